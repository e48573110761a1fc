/*
 * Pans and pinch-zooms an ImageView by editing one Matrix from touch events and applying it to the
 * view after every event. Each gesture starts by saving the current matrix. Moves then rebuild the
 * matrix from that saved copy plus one translation or one scale, so changes within a gesture do
 * not compound. The mode field carries the gesture state between events.
 */
package com.tutk.P2PCam264;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class Touch implements View.OnTouchListener{
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	
	/**
	 * 0 is idle, 1 is a one-finger drag and 2 is a two-finger pinch.
	 */
	int mode = 0;
	
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	float oldDistance = 1f;
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		ImageView view = (ImageView) v;
		logEvent(event);
		
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
	    	case MotionEvent.ACTION_DOWN:
	    		savedMatrix.set(matrix);
	    		startPoint.set(event.getX(), event.getY());
	    		mode = 1;
	    		break;
	    	
	    	case MotionEvent.ACTION_POINTER_DOWN:
	    		oldDistance = spacing(event);
	    		// A pinch begins only when the fingers are more than 10 px apart, which also keeps
	    		// the later division away from zero.
	    		if (oldDistance > 10f){
	    			savedMatrix.set(matrix);
	    			updateMidPoint(midPoint, event);
	    			mode = 2;
	    		}
	    		break;
	    	
	    	case MotionEvent.ACTION_UP:
	    	case MotionEvent.ACTION_POINTER_UP:
	    		mode = 0;
	    		break;
	    	
	    	case MotionEvent.ACTION_MOVE:
	    		if (mode == 1){
	    			matrix.set(savedMatrix);
	    			matrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
	    		}
	    		else if (mode == 2){
	    			float newDistance = spacing(event);
	    			if (newDistance > 10f) {
	    				matrix.set(savedMatrix);
	    				// Fingers moving from 100 px to 150 px apart give 1.5, applied around the
	    				// midpoint saved when the second finger went down.
	    				float scale = newDistance / oldDistance;
	    				matrix.postScale(scale, scale, midPoint.x, midPoint.y);    				
	    			}	    				
	    		}
	    		break;
		}
		
		view.setImageMatrix(matrix);		
		
		// Returning true consumes the event, so later moves of the gesture keep arriving.
		return true;
	}

	private void logEvent(MotionEvent event) {
		String[] actions = {
			"DOWN", 
			"UP", 
			"MOVE", 
			"CANCEL", 
			"OUTSIDE", 
			"POINTER_DOWN", 
			"POINTER_UP", 
			"7?", 
			"8?", 
			"9?"
		};
		StringBuilder sb = new StringBuilder();
		int action = event.getAction();
		int actionCode = action & MotionEvent.ACTION_MASK;
		sb.append("event ACTION_").append(actions[actionCode]);
		if (actionCode == MotionEvent.ACTION_POINTER_DOWN
				|| actionCode == MotionEvent.ACTION_POINTER_UP){
			sb.append("(pid ").append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
			sb.append(")");
		}
		sb.append("[");
		for (int i=0; i<event.getPointerCount(); i++){
			sb.append("#").append(i);
			sb.append("(pid ").append(event.getPointerId(i));
			sb.append(")=").append((int) event.getX(i));
			sb.append(",").append((int) event.getY(i));
			if (i+1 < event.getPointerCount()) sb.append(";");
		}
		sb.append("]");
	}
		
	/**
	 * Needs at least two pointers, because it reads indices 0 and 1.
	 */
	private float spacing(MotionEvent event){
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x*x + y*y);
	}
	
	private void updateMidPoint(PointF point, MotionEvent event){
		point.set(
			(event.getX(0) + event.getX(1))/2,
			(event.getY(0) + event.getY(1))/2
		);
	}

}
