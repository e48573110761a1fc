/*
 * Lets the user adjust a crop rectangle kept in x1, y1, x2, y2, drawn as a border over a dimmed
 * area sized maxWidth by maxHeight. A one-finger drag moves the edge or corner it started near, or
 * else the whole frame; two fingers grow or shrink the frame about its own center. The touch
 * handler only records a pending change in movedDistanceX/Y or scaleRatio, sets status and
 * invalidates. onDraw then applies that change through drawMove or drawZoom, draws the frame and
 * returns status to STATUS_INIT. While locked, moves are ignored and the border is gray.
 */
package com.tutk.P2PCam264;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ZoomImageView extends View {
	   /**
	    * These tell onDraw which pending change to apply; any value other than zoom or move only
	    * redraws the frame.
	    */
	   public static final int STATUS_INIT = 1;
	   public static final int STATUS_ZOOM_OUT = 2;
	   public static final int STATUS_ZOOM_IN = 3;
	   public static final int STATUS_MOVE = 4;
	   private int status;
	   private int viewWidth;
	   private int viewHeight;
	   private float mid_X;
	   private float mid_Y;
	   private String TAG = "ZoomImage";
	   private Bitmap image;
	   private Matrix matrix = new Matrix();
	   /**
	    * -1 in both marks a drag with no anchor yet; the next one-finger move sets the anchor and
	    * picks the touch region.
	    */
	   private float downX = -1;
	   private float downY = -1;
	   /**
	    * Running total of the moves applied by drawMove; drawZoom sets it back to 0.
	    */
	   private float translateXLast;
	   private float translateYLast;
	   /**
	    * Deltas gathered by moves and not yet applied; drawMove adds them to the frame and clears
	    * them.
	    */
	   private float movedDistanceX;
	   private float movedDistanceY;
	   
	   /**
	    * One of the region constants, or 99 when the drag started near no edge, which moves the
	    * whole frame.
	    */
	   private int touchRegion;
	   private final int regionTopLeft 		= 0;
	   private final int regionTopRight 	= 1;
	   private final int regionBottomLeft 	= 2;
	   private final int regionBottomRight 	= 3;
	   private final int regionTop 		= 4;
	   private final int regionRight 	= 5;
	   private final int regionLeft 	= 6;
	   private final int regionBottom 	= 7;
	   
	   
	   private float scale ;
	   private float minScale = 1f;
	   /**
	    * Pending size factor, where 1 means no change; drawZoom resets it to 1 after use.
	    */
	   private float scaleRatio = 1;
	   /**
	    * Finger spacing taken when the second finger lands, then again after each accepted pinch
	    * step.
	    */
	   private double lastFingerDis;
	   /**
	    * Frame corners in view pixels, left-top and right-bottom; the frame starts as a 250 px
	    * square at 100,100.
	    */
	   private int x1 = 100;
	   private int y1 = 100;
	   private int x2 = 350;
	   private int y2 = 350;
	   /**
	    * Limits for the right and bottom sides and the extent of the dimmed area; they change
	    * through setWidth and setHeight.
	    */
	   private int maxHeight = 1860;
	   private int maxWidth = 1080;
	   private boolean locked;
	   
	   public void setImageBitmap(Bitmap bitmap){
		   this.image = bitmap;
		   invalidate();
	   }
	   
	   public void setWidth(int width){
		   maxWidth = width;
	   }
	   
	   public void setHeight(int height){
		   maxHeight = height;
	   }
	   
	   public float getX1(){
		   return (float)x1;
	   }
	   
	   public float getX2(){
		   return (float)x2;
	   }
	   
	   public float getY1(){
		   return (float)y1;
	   }
	   
	   public float getY2(){
		   return (float)y2;
	   }
	   
	   /**
	    * The corner setters only store the value, which shows at the next draw.
	    */
	   public void setX1(int x1){
		   this.x1 = x1;
	   }
	   
	   public void setX2(int x2){
		   this.x2 = x2;
	   }
	   
	   public void setY1(int y1){
		   this.y1 = y1;
	   }
	   
	   public void setY2(int y2){
		   this.y2 =  y2;
	   }
	   
	   public ZoomImageView(Context context, AttributeSet attrs) {
	      super(context, attrs);
	      status = STATUS_INIT;
	   }
	
	   
	   public void lockStatus(boolean locked){
		   this.locked = locked;
		   // Redraws so the border color follows the new lock state.
		   invalidate();
	   }

	 
	   @Override
	   protected void onLayout(boolean changed, int left, int top, int right,
	         int bottom) {
	      super.onLayout(changed, left, top, right, bottom);
	      if (changed) {
	         viewWidth = getWidth();
	         viewHeight = getHeight();
	      }
	   }

	 
	   @Override
	   public boolean onTouchEvent(MotionEvent event) {
	      float xDownPoint;
	      float yDownPoint;
	      
	      switch (event.getActionMasked()) {
	         case MotionEvent.ACTION_UP:
	        	 // Clearing the anchor makes the next drag pick its touch region afresh.
	        	 downX = -1;
	        	 downY = -1;
	        	 break;
	         case MotionEvent.ACTION_POINTER_UP:
	        	 // Two pointers before this up means one finger stays. Clearing the anchor lets
	        	 // its next move start from its own spot instead of jumping by the gap to the old
	        	 // anchor.
	        	 if (event.getPointerCount() == 2) {
	        		 downX = -1;
	            	 downY = -1;
	        	 }
	        	 break;

	         case MotionEvent.ACTION_POINTER_DOWN:
	            // Only the change to exactly two fingers sets the baseline spacing.
	            if (event.getPointerCount() == 2)
	              lastFingerDis = spacing (event);
	            break;
	         case MotionEvent.ACTION_MOVE:
	        	 // A locked frame ignores all moves, while up and down events still reset the
	        	 // anchor and the spacing.
	        	 if(!locked){	            
		            if (event.getPointerCount() == 1){
		            	xDownPoint = event.getX();
		            	yDownPoint = event.getY();
		            	
		            	// The first move after a reset anchors at the current point, so its delta
		            	// is 0. The region comes from that point and holds for the whole drag, so
		            	// an edge moved quickly out of its band keeps following the finger.
		            	if ((downX == -1)
		            			&& (downY == -1)) {
		            		downX = xDownPoint;
			            	downY = yDownPoint;	
			            	touchRegion = checkTouchRegion(xDownPoint, yDownPoint);
		            	}
		            	
		            	Log.e(TAG, "xMove:"+String.valueOf(xDownPoint));
		            	// Makes the coming draw run drawMove.
		            	status = STATUS_MOVE;
		            	
		            	// The delta is measured from the previous move event, because the anchor
		            	// is reset to the current point below; it adds to what the next draw has
		            	// not applied yet.
		            	movedDistanceY +=  yDownPoint - downY;
		            	movedDistanceX +=  xDownPoint - downX;
		            	Log.e(TAG,"movedDistanceY:"+ String.valueOf(movedDistanceY));
		            	Log.e(TAG,"movedDistanceX:"+ String.valueOf(movedDistanceX));
		            	
		            	// A delta is zeroed when it would push the affected side past 0, maxWidth
		            	// or maxHeight, or a side moved alone onto or past the opposite side.
		            	switch(touchRegion) {
		            	case regionTop:
		            		if(checkIfToBeOutOfBoundary(y1, movedDistanceY, "top"))
		            			movedDistanceY = 0;
		            		break;
		            	case regionRight:
		            		if(checkIfToBeOutOfBoundary(x2, movedDistanceX, "right"))
		            			movedDistanceX = 0;
		            		break;
		            	case regionLeft:
		            		if(checkIfToBeOutOfBoundary(x1, movedDistanceX, "left"))
		            			movedDistanceX = 0;
		            		break;
		            	case regionBottom:
		            		if(checkIfToBeOutOfBoundary(y2, movedDistanceY, "bottom"))
		            			movedDistanceY = 0;
		            		break;
		            	
		            	case regionTopLeft:
		            		if(checkIfToBeOutOfBoundary(x1, movedDistanceX, "left"))
		            			movedDistanceX = 0;
		            		if(checkIfToBeOutOfBoundary(y1, movedDistanceY, "top"))
		            			movedDistanceY = 0;	            		
		            		break;
		            	case regionTopRight:	
		            		if(checkIfToBeOutOfBoundary(x2, movedDistanceX, "right"))
		            			movedDistanceX = 0;
		            		if(checkIfToBeOutOfBoundary(y1, movedDistanceY, "top"))
		            			movedDistanceY = 0;	
		            		break;
		            	case regionBottomLeft:
		            		if(checkIfToBeOutOfBoundary(x1, movedDistanceX, "left"))
		            			movedDistanceX = 0;
		            		if(checkIfToBeOutOfBoundary(y2, movedDistanceY, "bottom"))
		            			movedDistanceY = 0;	
		            		break;
		            	case regionBottomRight:
		            		if(checkIfToBeOutOfBoundary(x2, movedDistanceX, "right"))
		            			movedDistanceX = 0;
		            		if(checkIfToBeOutOfBoundary(y2, movedDistanceY, "bottom"))
		            			movedDistanceY = 0;
		            		break;
		            	// A whole-frame move tests both sides of each axis against the outer
		            	// limits only. For example, with x1 100, x2 350 and maxWidth 1080, a
		            	// pending X of -120 would put the left side at -20, so X drops to 0.
		            	default:
		            		if(checkIfToBeOutOfBoundary(x1, movedDistanceX, "left")
			            			|| checkIfToBeOutOfBoundary(x2, movedDistanceX, "right"))
			            		movedDistanceX = 0;
		            		
		            		if(checkIfToBeOutOfBoundary(y1, movedDistanceY, "top")
			            			|| checkIfToBeOutOfBoundary(y2, movedDistanceY, "bottom"))
			            		movedDistanceY = 0;
		            		break;
		            	}
		            	invalidate();
		            	// Re-anchoring after each event makes the next delta cover only the motion
		            	// since this event.
		            	downX = xDownPoint;
		            	downY = yDownPoint;
		            	
		            }else if (event.getPointerCount() == 2) {	
		            	Log.i(TAG, "偵測到兩根手指");
		            
		            	// The midpoint is stored, but drawZoom scales about the frame's own
		            	// center.
		            	updateMidPoint(event);
		            	
		                double fingerDis = spacing(event);
		                // Growing spacing sets ZOOM_OUT, which enlarges the frame; equal or
		                // smaller spacing sets ZOOM_IN.
		                if (fingerDis > lastFingerDis) {
		                  status = STATUS_ZOOM_OUT;
		                } else {
		                  status = STATUS_ZOOM_IN;
		                }
		                // 進行縮放倍數檢查
		                if ((status == STATUS_ZOOM_OUT && scale < 1000 * minScale)
		                		|| (status == STATUS_ZOOM_IN && (x2 - x1) > 50 && (y2 - y1) > 50)) {
		                  Log.i(TAG,"scaledRatio");
		                  // The ratio is taken against the last accepted spacing: 200 px to 220 px
		                  // gives 1.1. It multiplies what the next draw has not applied yet.
		                  scaleRatio *= (float) (fingerDis / lastFingerDis);
		                  scale = scale * scaleRatio;
		                  if (scale > 1000 * minScale) {
		                    scale = 1000 * minScale;
		                  } 
		                  else if((x2 - x1) > 50) {
		                	scale = minScale;
		                  }
		                  invalidate();
		                  // Shrinking is accepted only while both sides exceed 50 px. After a
		                  // refused step the frame grows again only once the fingers are wider
		                  // than at the last accepted step.
		                  lastFingerDis = fingerDis;
		                }
		            }
	        	 }
	            break;	         
	      }
	      // Every event is consumed, so the view keeps getting the moves of a gesture.
	      return true;
	   }
	   
	   /**
	    * top and left must stay >= 0, right <= maxWidth and bottom <= maxHeight; a side that moves
	    * without the whole frame must also stay short of the opposite side. An unknown side name
	    * returns false.
	    */
	   private boolean checkIfToBeOutOfBoundary(float position, float movedDistance, String side) {
		    // touchRegion 99 is a whole-frame move; every edge or corner drag counts as one side
		    // moving alone.
		    boolean alone = touchRegion != 99;
		    if (side.equals("top") && ((position + movedDistance) < 0 || (alone && (position + movedDistance) >= y2))){
	    		return true;	    		
	    	}
	    	else if (side.equals("left") && ((position + movedDistance) < 0 || (alone && (position + movedDistance) >= x2))){
	    		return true;	    		
	    	}
	    	else if (side.equals("right") && ((position + movedDistance) > maxWidth || (alone && (position + movedDistance) <= x1))){
	    		return true;	    		
	    	}
	    	else if (side.equals("bottom") && ((position + movedDistance) > maxHeight || (alone && (position + movedDistance) <= y1))){
	    		return true;	    		
	    	}
	    	return false;	    	
	}


	/**
	 * Tests left, then top, then right, then bottom, so in a frame narrower than 40 px a point
	 * near both sides resolves to the left one. Each test uses one coordinate only, so x equal to
	 * x1 with y far outside the frame still counts as the left side. With the starting frame,
	 * (105, 345) is near x1 and y2, giving regionBottomLeft.
	 */
	private int checkTouchRegion(float xDownPoint, float yDownPoint) {
		   if (isNearDistance(x1, xDownPoint)) {  //near left side
			   if (isNearDistance(y1, yDownPoint))  //near top side
				   return regionTopLeft;
			   else if (isNearDistance(y2, yDownPoint))  //near bottom side
				   return regionBottomLeft;
			   else
				   return regionLeft;			   
		   }
		   
		   else if (isNearDistance(y1, yDownPoint)) {  //near top side
			   if (isNearDistance(x2, xDownPoint))  //near right side
				   return regionTopRight;
			   else
				   return regionTop;	    			   		   
		   }
		   
		   else if (isNearDistance(x2, xDownPoint)) {  //near right side
			   if (isNearDistance(y2, yDownPoint))  //near bottom side
				   return regionBottomRight;
			   else
				   return regionRight;	    			   		   
		   }
		   else if (isNearDistance(y2, yDownPoint))  //near bottom side
			   return regionBottom;
		   
		   return 99;
	}


	/**
	 * The band is open at both ends: for a target of 100, 80.5 and 119.9 are near, while 80 and
	 * 120 are not.
	 */
	private boolean isNearDistance(float target, float position) {
		return (target + 20 > position) && (target - 20 < position);
	}


	/**
	 * Move and zoom states change the frame geometry here before it is drawn, once: the status
	 * is reset after.
	 */
	@Override
	   protected void onDraw(Canvas canvas) {
	      super.onDraw(canvas);
	      switch (status) {
	      case STATUS_INIT:
	    	  drawCropFrame(canvas);
	    	  break;
	      default:
	          drawCropFrame(canvas);
	    	  break;
	      case STATUS_ZOOM_OUT:
	      case STATUS_ZOOM_IN:
	    	  drawZoom(canvas);
	    	  break;
	      case STATUS_MOVE:
	    	 drawMove(canvas);
	    	 break;
	      }
	      // Resetting keeps a redraw from another cause, such as lockStatus, from applying a
	      // change twice.
	      status = STATUS_INIT;
	}

	private void drawCropFrame(Canvas canvas) {
		Log.d(TAG, "Canvas");
        Paint p = new Paint();
        p.setColor(Color.BLACK); 
        p.setAlpha(125);
        // The top and bottom bands span the whole width, while the left and right bands fill only
        // between y1 and y2, so the four do not overlap; alpha 125 of 255 dims about half.
        RectF top = new RectF(0, 0, maxWidth, y1);
        RectF left = new RectF(0, y1, x1, y2);
        RectF right = new RectF(x2, y1, maxWidth, y2);
        RectF bottom = new RectF(0, y2, maxWidth, maxHeight);
        canvas.drawRect(top, p);//上
        canvas.drawRect(left, p);//左
        canvas.drawRect(right, p);//右
        canvas.drawRect(bottom, p);//下
        Paint selWidthp = new Paint();
        if (locked) selWidthp.setColor(Color.GRAY);
        else selWidthp.setColor(Color.WHITE); 
        
        selWidthp.setAlpha(255);
        // The 9 px stroke is centered on each line, so the border spreads to both sides of the
        // frame edge.
        selWidthp.setStrokeWidth(9);
        Log.e(TAG, "x1, y1, x2, y2 : "
        		+String.valueOf(x1)+";"
        		+String.valueOf(y1)+";"
        		+String.valueOf(x2)+";"
        		+String.valueOf(y2)
        );
        canvas.drawLine(x1, y1, x2, y1, selWidthp);//上
        canvas.drawLine(x2, y2, x2, y1, selWidthp);//右
        canvas.drawLine(x1, y2, x2, y2, selWidthp);//下
        canvas.drawLine(x1, y1, x1, y2, selWidthp);//左
	}

	private void drawMove(Canvas canvas) {

		Log.e(TAG, "move");
		// The move totals are kept in translateXLast/YLast; only the switch below changes the
		// frame itself.
		float translateCurrentX = translateXLast + movedDistanceX;
    	float translateCurrentY = translateYLast + movedDistanceY;
    	Log.e(TAG, "translateX:" + String.valueOf(translateCurrentX));
		// Only the sides of the touched region take the deltas. The int cast drops fractions, so
		// 100 plus 2.7 becomes 102, and the 0.7 is lost once the deltas are cleared.
		switch(touchRegion) {
    	case regionTop:
    		y1 = (int) (y1 + movedDistanceY);
    		break;
    	case regionRight:
    		x2 = (int) (x2 + movedDistanceX);
    		break;
    	case regionLeft:
    		x1 = (int) (x1 + movedDistanceX);
    		break;
    	case regionBottom:
    		y2 = (int) (y2 + movedDistanceY);
    		break;
    	
    	case regionTopLeft:
    		x1 = (int) (x1 + movedDistanceX);  		
    		y1 = (int) (y1 + movedDistanceY);	            		
    		break;
    	case regionTopRight:	
    		x2 = (int) (x2 + movedDistanceX);
    		y1 = (int) (y1 + movedDistanceY);	
    		break;
    	case regionBottomLeft:
    		x1 = (int) (x1 + movedDistanceX);
    		y2 = (int) (y2 + movedDistanceY);	
    		break;
    	case regionBottomRight:
    		x2 = (int) (x2 + movedDistanceX);
    		y2 = (int) (y2 + movedDistanceY);
    		break;
    	default:
    		x1 = (int) (x1 + movedDistanceX);
    		x2 = (int) (x2 + movedDistanceX);
    		y1 = (int) (y1 + movedDistanceY);
    		y2 = (int) (y2 + movedDistanceY);
    		break;		            		
    	}
		
		translateXLast = translateCurrentX;
		translateYLast = translateCurrentY;
		movedDistanceX = 0;
		movedDistanceY = 0;
		drawCropFrame(canvas);
	}

	private void drawZoom(Canvas canvas) {
		//set zoom
		Log.e(TAG,"zoom!!!!!!");
		float zoomedWidth;
		float zoomedHeight;
		float zoomedBalanceX;
		float zoomedBalanceY;
		
		// With a 250 px wide frame and scaleRatio 1.1, the new width is 275 and each side moves
		// 12.5. After truncation, x1 100 becomes 87 and x2 350 becomes 362.
		zoomedWidth = (x2 - x1);
		zoomedHeight = (y2 - y1);
		zoomedWidth = zoomedWidth * scaleRatio;
		zoomedHeight = zoomedHeight * scaleRatio;
		
		zoomedBalanceX = (zoomedWidth - (x2 - x1))/2;
		zoomedBalanceY = (zoomedHeight - (y2 - y1))/2;
        
		x1 = (int) (x1 - zoomedBalanceX);
        x2 = (int) (x2 + zoomedBalanceX);
        y1 = (int) (y1 -zoomedBalanceY);
        y2 = (int) (y2 + zoomedBalanceY); 
        
        // Each side is clamped on its own, so at a border the frame keeps growing only on the far
        // side and stops being centered on its old center.
        if(y1 < 0)
        	y1 = 0;
        
        if(x1 < 0)
        	x1 = 0;
        
        if(x2 > maxWidth)
        	x2 = maxWidth;
        
        if(y2 > maxHeight)
        	y2 = maxHeight;
        
        translateXLast = 0;
    	translateYLast = 0;
    	// Resetting the factor stops the next draw from scaling again.
    	scaleRatio = 1;
    	drawCropFrame(canvas);
	}

	   
	   // 計算兩根手指之間的距離。
	   private double spacing(MotionEvent event) {
	      
	      float x = Math.abs(event.getX(0) - event.getX(1));
	      float y = Math.abs(event.getY(0) - event.getY(1));
	      // Pointers 120 px apart across and 160 px apart down give 200 px; at least two pointers
	      // are needed.
	      return Math.sqrt(x * x + y * y);
	   }

	   private  void updateMidPoint (MotionEvent event) {
	      float x = event.getX(0);
	      float y = event.getY(0);
	      float x2 = event.getX(1);
	      float y2 = event.getY(1);
	      
	      // The average of pointers 0 and 1.
	      mid_X = (x + x2)/2;
	      mid_Y = (y + y2)/2;
	   }
	   
}
