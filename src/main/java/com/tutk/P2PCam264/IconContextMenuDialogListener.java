/*
 * Dialog item listener for IconContextMenu: it looks up the tapped row's item in the menu's
 * adapter and passes that item's actionTag to the menu callback. It does nothing when no callback
 * is set.
 */
package com.tutk.P2PCam264;

import android.content.DialogInterface;

class IconContextMenuDialogListener implements DialogInterface.OnClickListener
{
	final IconContextMenu menu;

	IconContextMenuDialogListener(final IconContextMenu menu)
	{
		this.menu = menu;
	}

	public void onClick(final DialogInterface dialog, final int item)
	{
		final IconContextMenu$IconContextMenuItem menuItem = (IconContextMenu$IconContextMenuItem) menu.menuAdapter.getItem(item);

		if (menu.callback != null)
		{
			menu.callback.onClick(menuItem.actionTag);
		}
	}
}
