/*
 * Draws a splash surface. Each time the surface size changes, it stretches a background drawable
 * over the whole surface and writes the version text near the bottom-left corner. Drawing happens
 * only in surfaceChanged, so a later setVersion shows only after the next size change.
 */
package com.tutk.P2PCam264;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tutk.P2PCamLive.Pixord.R;

import java.io.IOException;
import java.io.InputStream;

public class Splash extends SurfaceView implements SurfaceHolder.Callback{
	private SurfaceHolder holder = null;   
	private Context context;
	/**
	 * These start at 1 and take the surface size in surfaceChanged.
	 */
	private int width = 1;
	private int height = 1;
	private String version;
	
	public Splash(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		holder = getHolder();   
        holder.addCallback(this);
	}
	   
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		width = w;
		height = h;
		TextPaint textPaint = new TextPaint();
		textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		textPaint.setTextSize(20.0f);
		textPaint.setAntiAlias(true);
		textPaint.setARGB(0xC8, 0xFF, 0xFF, 0xFF);
		// The bitmap is decoded again on every size change and scaled into the full surface
		// rectangle.
		Bitmap btmBg = getTextureFromBitmapResource(context, R.drawable.bg_askpop);
		Rect leftRect = new Rect(0, 0, width, height);
		// lockCanvas returns null while the surface cannot be drawn, and then this change draws
		// nothing.
		Canvas c = this.holder.lockCanvas(null);
		if (c != null) {
			c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
			c.drawBitmap(btmBg, null, leftRect, new Paint());
			// The text baseline sits 20 px from the left and 30 px above the bottom edge.
			c.drawText(version, 20, height - 30, textPaint);
			this.holder.unlockCanvasAndPost(c);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Decodes a raw resource stream into a bitmap and closes the stream even when decoding throws.
	 * A failed close is ignored, and data that cannot be decoded yields null.
	 */
	public static Bitmap getTextureFromBitmapResource(Context context, int resourceId) {
        InputStream is = context.getResources().openRawResource(resourceId);
        Bitmap bitmap = null;
        try 
        {
            bitmap = BitmapFactory.decodeStream(is);
        } 
        finally 
        {
            try 
            {
                is.close();
            } 
            catch (IOException e) 
            {
            }
        }

        return bitmap;
    }

	public void setVersion(String version) {
		this.version = version;
	}

}
