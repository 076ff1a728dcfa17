/*
 * Indicator image that hides itself when the cached entry under "read" plus its key equals its
 * value, and shows itself otherwise. The check runs when the view is attached, with the cache
 * table opened and closed around it, and again on every draw. Setting the key or value turns
 * drawing on and schedules a redraw 1.5 s later, so the check runs again. Both strings must be set
 * and non-empty; otherwise the resulting exception is printed and visibility stays as it was.
 */
package com.vallemex.islamicpocketguide;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ImageView;

public class IndiImageView extends ImageView {  
  private String indicatorValue;
  private String indicatorKey;
  private CommonLibrary library;
  private Context context;
 @Override
 protected void onAttachedToWindow() {
	  super.onAttachedToWindow();
   try {	   
    	if(indicatorKey.length() > 0 && indicatorValue.length() > 0){ 
    		library.createCacheTable(context);
    	    CacheObject cacheObj = library.getEntry("read" + indicatorKey);
    	    	    			if(cacheObj.value.equals(indicatorValue) == true){
    	    	    				IndiImageView.this.setVisibility(ImageView.INVISIBLE);
    	    	    			} else {
    	    	    				IndiImageView.this.setVisibility(ImageView.VISIBLE);
    	    	    			}
    	    		library.closeDatabase();
    	    }}catch(Exception e){e.printStackTrace();}
 }
 @Override
 protected void onDraw(Canvas canvas){
  super.onDraw(canvas);
  try {
	  if(indicatorKey.length() > 0 && indicatorValue.length() > 0){
		  // Unlike the attach check, this read doesn't open or close the cache table around it.
		  CacheObject cacheObj = library.getEntry("read" + indicatorKey);
		  	  			if(cacheObj.value.equals(indicatorValue) == true){
		  	  				IndiImageView.this.setVisibility(ImageView.INVISIBLE);
		  	  			} else {
		  	  				IndiImageView.this.setVisibility(ImageView.VISIBLE); 
		  	  			}
	  }}catch(Exception e){e.printStackTrace();}
 }
 public void setIndicatorKey(String key){
   indicatorKey = key;
   setWillNotDraw(false);
   postInvalidateDelayed(1500);
 } 
 
 public void setIndicatorValue(String component){
   indicatorValue = component;
   setWillNotDraw(false);
   postInvalidateDelayed(1500);
 } 

 protected IndiImageView() {
   super(null);
 }
}
