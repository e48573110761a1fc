/*
 * A custom view painted over the camera preview. onDraw works out a centred square from the
 * current size and darkens everything outside it with four non-overlapping rectangles. It then
 * scales the last result bitmap into the square, if there is one, and strokes the square's border
 * on top. drawViewfinder and drawResultBitmap only swap resultBitmap and request a redraw.
 */
package com.tutk.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview: a dimmed mask around a centred square frame to aim with, and,
 * once a code is read, the frame it was read from in that square.
 */
public final class ViewfinderView extends View {

	private static final int MASK_COLOR = 0x60000000;
	private static final int FRAME_COLOR = 0xFF399AD1;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap resultBitmap;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** A square of five eighths of the shorter side, in the middle of the view. */
	private Rect framingRect() {
		// Example: a 1080×1920 view gives side 675, left 202 and top 622 (integer division), so
		// the square is Rect(202, 622, 877, 1297).
		int side = Math.min(getWidth(), getHeight()) * 5 / 8;
		int left = (getWidth() - side) / 2;
		int top = (getHeight() - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect frame = framingRect();
		int width = getWidth();
		int height = getHeight();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(MASK_COLOR);
		// A full-width top band, left and right strips between frame.top and frame.bottom, then a
		// full-width bottom band. Together they cover everything but the frame.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);
		if (resultBitmap != null) {
			paint.setColor(Color.WHITE);
			// With a null source rect, the whole bitmap is stretched into the frame.
			canvas.drawBitmap(resultBitmap, null, frame, paint);
		}
		// The paint is shared between fill and stroke, so its style is set again on every draw.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4f);
		paint.setColor(FRAME_COLOR);
		canvas.drawRect(frame, paint);
	}

	/** Back to the empty frame while scanning. */
	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	/** Shows the frame a code was read from. */
	public void drawResultBitmap(Bitmap barcode) {
		resultBitmap = barcode;
		invalidate();
	}
}
