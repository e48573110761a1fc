/*
 * Stand-in for the LDrawer library's DrawerArrowDrawable (not served by any registry): three bars
 * that fold into an arrow as the drawer opens, pointing left, or right when isLayoutRtl() says so.
 */
package com.ikimuhendis.ldrawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawerArrowDrawable extends Drawable {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float progress;

	public DrawerArrowDrawable(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		paint.setColor(0xFFFFFFFF);
		paint.setStrokeWidth(3 * density);
		paint.setStrokeCap(Paint.Cap.SQUARE);
	}

	public boolean isLayoutRtl() {
		return false;
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		float left = b.left + b.width() * 0.2f, right = b.right - b.width() * 0.2f;
		float top = b.top + b.height() * 0.3f, middle = b.exactCenterY(), bottom = b.bottom - b.height() * 0.3f;
		float tip = isLayoutRtl() ? right : left;
		float tail = isLayoutRtl() ? left : right;
		// Open, the outer bars run from the middle bar's tip half way back: an arrow head.
		float barEnd = tail + (tip - tail) * 0.5f * progress;
		canvas.drawLine(tip, middle, tail, middle, paint);
		canvas.drawLine(tip, top + (middle - top) * progress, barEnd, top, paint);
		canvas.drawLine(tip, bottom - (bottom - middle) * progress, barEnd, bottom, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
