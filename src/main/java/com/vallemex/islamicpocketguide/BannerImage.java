/*
 * Shows a banner fetched in two steps through URLHTTPDispatcher, which reports back through
 * HTTPRequestCallback. A text reply is Base64-decoded and split on "|"; field 12 gives the image
 * URL, and state switches to "image". The image reply is decoded into a bitmap, and field 5, when
 * longer than two characters, becomes a link opened on tap. If the first reply is already an
 * image, it is simply shown.
 */
package com.vallemex.islamicpocketguide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;

public class BannerImage extends DynamicImageView
{
	private CommonLibrary lib = new CommonLibrary ();
	private URLHTTPDispatcher handler2;
	private String state = "text";
	private String[] parsing;
	private int altResId = 0;
	private Context c;
	
	public BannerImage (Context c, AttributeSet attrs) 
	{
		super (c, attrs);
		this.c = c;
	}
	
	/**
	 * The placeholder is shown first. Image paths ending in .jpg, .png or .gif are requested from
	 * contentUrl, and any other path from baseUrl.
	 */
	public void loadUrl (String url, boolean httpHeader)
	{
		if (altResId != 0)
			setImageResource (altResId);
		
		handler2 = new URLHTTPDispatcher ();
		
		if (url.endsWith (".jpg") || url.endsWith (".png") || url.endsWith (".gif"))
			handler2.dispatchWithTag (this, c, lib.contentUrl + url, httpHeader, "");
		else
			handler2.dispatchWithTag (this, c, lib.baseUrl + url, httpHeader, "");
	}
	
	@Override
	public void loadImage (String url, boolean adjustWidth)
	{
        // A pipe-separated spec is loaded from its third field, and a plain path is loaded as is.
        if (url.contains ("|") == true)
        {
        	String[] props = lib.splitString (url, "|");
        	loadUrl (props[2], false);
        }
        else
			loadUrl (url, false);
	}
	
	@Override
	public void loadWithPlaceholder (String url, boolean adjustWidth, int altResId)
	{
		this.altResId = altResId;
		
        if (url.contains ("|") == true)
        {
        	String[] props = lib.splitString (url, "|");
        	loadUrl (props[2], false);
        }
        else
			loadUrl (url, false);
	}
	
	@Override 
	public void HTTPRequestCallback (String response, String contentType, String handlerTag)
	{
		// An error reply is dropped only for tags containing "&cpage="; otherwise it falls through
		// to the content-type checks.
		if (response.equals ("_ERROR_"))
		{
			if (handlerTag.contains ("&cpage="))
				return;
		}
		
		if (state.equals ("text"))
		{
			if (contentType.contains ("text"))
			{
				response = new String (Base64.decode (response, Base64.DEFAULT));
				parsing = lib.splitString (response, "|");
				
				state = "image";
				loadUrl (parsing[12], false);
			}
			else if (contentType.contains ("image"))
			{
				Bitmap image = CommonLibrary.decodeBase64Bitmap (response);
				setImageBitmap (image);
			}
		}
		else if (state.equals ("image"))
		{
			if (contentType.contains ("image"))
			{
				Bitmap image = CommonLibrary.decodeBase64Bitmap (response);
				setImageBitmap (image);
				
				// The link opens with ACTION_VIEW in a new task because the view's context may not
				// be an activity.
				if (parsing[5].length () > 2)
				{
					this.setOnClickListener (new OnClickListener () 
					{
						@Override
				        public void onClick (View v) 
						{
							Intent i;
							
							try
							{
								i = new Intent (android.content.Intent.ACTION_VIEW, Uri.parse (parsing[5]));
								i.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
								c.startActivity (i);
							}
							catch (Exception e)
							{
								e.printStackTrace ();
							}
				        }
					});
				}
			}
		}
	}
}
