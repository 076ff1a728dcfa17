/*
 * A ScrollView that skips focus requests from a WebView, so a focused WebView does not make it
 * scroll to that child; other focus requests behave normally.
 */
package com.vallemex.islamicpocketguide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

public class ScrollViewU extends ScrollView
{

	public ScrollViewU(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void requestChildFocus(View child, View focused) 
	{
		if (focused instanceof android.webkit.WebView)
		{
			/* Do nothing */
		}
		else
		{
		    super.requestChildFocus(child, focused);
		}
	}
}
