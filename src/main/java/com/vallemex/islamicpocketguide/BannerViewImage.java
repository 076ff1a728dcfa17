/*
 * Builds a banner as a RelativeLayout holding one DynamicImageView and starts loading in the
 * constructor. It uses the same two-step scheme as BannerImage: a Base64 text record split on "|"
 * whose field 12 names the image, then the image itself, with field 5 as the tap target. Taps are
 * routed by suffix: "#_li" opens ProductList, "#_de" opens ProductDetail, and anything else goes
 * to the system viewer.
 */
package com.vallemex.islamicpocketguide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

public class BannerViewImage extends RelativeLayout 
{
	private CommonLibrary lib = new CommonLibrary ();
	private URLHTTPDispatcher handler;
	private String state = "text";
	private String[] parsing;
	private Context c;
	private DynamicImageView image;
	private Object self = this;
	private int altResId;
    
	public BannerViewImage (Context c, String url, int altResId)
    {
        super (c);
        this.c = c;
        this.altResId = altResId;
        
        // The image view is added before loadUrl runs, so the placeholder can be set on it right
        // away.
        image = new DynamicImageView (this.c);
		image.setAdjustViewBounds (true);
        addView (image);
        
        // A pipe-separated spec is loaded from its third field, and a plain path is loaded as is.
        if (url.contains ("|") == true)
        {
        	String[] props = lib.splitString (url, "|");
        	loadUrl (props[2], false);
        }
        else
			loadUrl (url, false);
        
        LayoutParams lp = new RelativeLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setBackgroundColor (Color.MAGENTA);
        lp.setMargins (5, 5, 5, 5);
        setLayoutParams (lp);
        setGravity (Gravity.CENTER);
    }
    
    private void loadUrl (String url, Boolean httpHeader)
    {
    	if (altResId != 0)
    		image.setImageResource (altResId);
    	
        handler = new URLHTTPDispatcher ();
        
    	// Image paths containing "ba10/images/cat/subcath" come from mediaUrl, other image paths
    	// come from feedUrl, and non-image paths go to baseUrl. For example, "x.png" is fetched
    	// from feedUrl + "x.png".
    	if (url.contains ("ba10/images/cat/subcath"))
        {
    		if (url.endsWith (".jpg") || url.endsWith (".png") || url.endsWith (".gif"))
    			handler.dispatchWithTag (this, c, lib.mediaUrl + url, httpHeader, "");
    		else
    			handler.dispatchWithTag (this, c, lib.baseUrl + url, httpHeader, "");
        }
        else
        {
        	if (url.endsWith (".jpg") || url.endsWith (".png") || url.endsWith (".gif"))
        		handler.dispatchWithTag (this, c, lib.feedUrl + url, httpHeader, "");
        	else
        		handler.dispatchWithTag (this, c, lib.baseUrl + url, httpHeader, "");
        }
    }
    
    public void HTTPRequestCallback (String response, String contentType, String handlerTag)
    {
    	// An error reply is ignored only for tags containing "&cpage=".
    	if (response.equals ("_ERROR_"))
    	{
    		if (handlerTag.contains ("&cpage="))
    			return;
    	}
    	
    	// The first text reply moves state to "image" and requests field 12. An image reply in
    	// either state is shown at wrap-content size.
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
    			Bitmap bmp = CommonLibrary.decodeBase64Bitmap (response);
    			image.setImageBitmap (bmp);
    			image.setLayoutParams (new RelativeLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    		}
    	}
    	else if (state.equals ("image"))
    	{
    		if (contentType.contains ("image"))
    		{
    			Bitmap bmp = CommonLibrary.decodeBase64Bitmap (response);
    			image.setImageBitmap (bmp);
    			image.setLayoutParams (new RelativeLayout.LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    			
    			if (parsing[5].length () > 2)
    			{
	    			this.setOnClickListener (new OnClickListener () 
	    			{
	    				@Override
	    		        public void onClick(View v) 
	    				{
	    					Intent i;
	    					
	    					try
	    					{
	    						String categoryUrl = parsing[5];
	    						
	    						// A "#_li" link passes the whole string, suffix included, after
	    						// "bbappsa/?" to ProductList. A "#_de" link drops the suffix, so
	    						// "item/42#_de" becomes "item/42", and that URL is also appended
	    						// to the backGroup value.
	    						if (categoryUrl.endsWith ("#_li"))
    							{
	    								i = new Intent (c, ProductList.class);
			    						i.putExtra ("requestURL", "bbappsa/?" + categoryUrl);
			    						i.putExtra ("intentLevel", 2);
			    						i.putExtra ("backGroup", "Produk{|||}http://www.shop.example/m{|||}1");
			    						// The new-task flag is set because the context may not be
			    						// an activity.
			    						i.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
					    				c.startActivity (i);
    								}
	    						else if (categoryUrl.endsWith ("#_de"))
    							{
	    							String url = categoryUrl.substring (0, categoryUrl.indexOf ("#_de"));
	    							
	    							i = new Intent (c, ProductDetail.class);
	    							i.putExtra ("intentLevel", 2);
		    						i.putExtra ("requestURL", url);
		    						i.putExtra ("backGroup", "Produk{|||}http://www.shop.example/m{|||}1{,,,}" + url);
		    						i.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
				    				c.startActivity (i);
    							}
	    						else
	    						{
	    							i = new Intent (android.content.Intent.ACTION_VIEW, Uri.parse (categoryUrl));
			    					i.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
				    				c.startActivity (i);
	    						}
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
