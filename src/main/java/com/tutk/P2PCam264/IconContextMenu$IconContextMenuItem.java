/*
 * Holds one menu row's title, its optional icon and the tag reported when the row is tapped.
 */
package com.tutk.P2PCam264;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/** One row of an IconContextMenu. */
class IconContextMenu$IconContextMenuItem {

	final CharSequence text;
	final Drawable image;
	final int actionTag;

	IconContextMenu$IconContextMenuItem(Resources res, CharSequence title, int imageResourceId, int actionTag) {
		text = title;
		// Resource id 0 is never a valid resource, so it marks a row without an icon.
		image = imageResourceId == 0 ? null : res.getDrawable(imageResourceId);
		this.actionTag = actionTag;
	}
}
