/*
 * An image view built on NetImageView that, once it has a drawable, sets its height to keep the
 * drawable's aspect ratio at the width it is given. Network callbacks go straight to the parent.
 */
package com.vallemex.islamicpocketguide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class DynamicImageView extends NetImageView
{
    public DynamicImageView(Context context, AttributeSet attrs) 
	{
        super(context, attrs);
    }

    public DynamicImageView(Context context) 
	{
        super(context);
    }
	
	@Override
	public void HTTPRequestCallback(String data, String type, String request)
	{
		super.HTTPRequestCallback(data, type, request);
	}

    /**
     * Width comes from the spec size whatever its mode. A 600×400 drawable at width 300 gives
     * ceil(300×400/600) = 200.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
        Drawable d = getDrawable();

        if (d!=null)
		{
            // height follows the drawable's aspect ratio at the measured width, rounded up
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
