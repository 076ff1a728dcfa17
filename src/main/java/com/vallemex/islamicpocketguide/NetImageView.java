/*
 * An ImageView that fetches its picture over HTTP through URLHTTPDispatcher and can size itself as
 * a percentage of the width it is offered. Each load method ends in startRequest, which passes
 * this view to a new dispatcher as the target. The dispatcher's call to HTTPRequestCallback
 * decodes the result into a bitmap, records the URL for isLoaded, and then notifies the optional
 * OnURLLoadedEventListener. Style and size fields set before a load are read later, in the
 * callback and in onMeasure.
 */
package com.vallemex.islamicpocketguide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NetImageView extends ImageView  {
	private CommonLibrary commonLib = new CommonLibrary ();
	private URLHTTPDispatcher dispatcher;
	private String style = "";
	/**
	 * Holds a URL only after an image result from it has been shown; isLoaded compares against it.
	 */
	private String loadedUrl = "";
	private Context context;
	
	/**
	 * -1 turns percentage sizing off. onMeasure needs both values to be positive, though only
	 * widthPercent enters the calculation.
	 */
	private float widthPercent = -1;
	private float heightPercent = -1;
	
	public NetImageView(Context context) {
		super(context);
		this.context = context;
	}

	private void startRequest(String url, boolean isAsync)
	{
		dispatcher=new URLHTTPDispatcher();
		dispatcher.dispatchWithTag(this, context, url, isAsync, "");
		loadedUrl = "";
	}
	
	/**
	 * "_ERROR_" marks a failed request, and results whose MIME type lacks "image" are ignored. The
	 * listener is still called in every case, so it can run with no new picture drawn.
	 */
	public void HTTPRequestCallback(String result, String mimeType, String originUrl)
	{
		if (!result.equals("_ERROR_"))
		{
			if (mimeType.contains("image"))
			{
				// Checks for style
				if (style.toLowerCase().contains("roundbitmap"))
				{
					setImageBitmap(commonLib.toCircleBitmap(CommonLibrary.decodeBase64Bitmap(result)));
				}
				else
				{
					setImageBitmap(CommonLibrary.decodeBase64Bitmap(result));
				}
				loadedUrl = originUrl;
			}
			
		}
		if (urlLoadedListener!=null)
		{
			urlLoadedListener.onURLLoaded();
		}
	}
	
	public boolean isLoaded(String url)
	{
		// Exact string match, so the same image under a differently written URL counts as not
		// loaded.
		return loadedUrl.equals(url);
	}
	
	public void loadSized(String url, float width, float height, boolean isAsync)
	{
		widthPercent = width;
		heightPercent = height;
		loadUrl(url,isAsync);
	}
	
	public void loadUrl(String url, boolean isAsync)
	{
		startRequest(url,isAsync);
	}
	public void loadImage(String url, boolean isAsync) { loadUrl(url, isAsync); }
	public void load(String url, boolean isAsync) { loadUrl(url, isAsync); }
	
	public void loadWithPlaceholder(String url, boolean isAsync, int replaceableImage)
	{
		// 0 means no placeholder resource; otherwise it is shown until the fetched image replaces
		// it.
		if (replaceableImage!=0)
		{
			setImageResource(replaceableImage);
		}
		loadUrl(url,isAsync);
	}
	
	public void loadWithStyle(String _url, boolean _isAsync,String _style)
	{
		style = _style;
		loadUrl(_url,_isAsync);
	}
	
	public void setSizePercent(float width, float height)
	{
		widthPercent = width;
		heightPercent = height;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	    // Any exception during the custom sizing is swallowed, leaving the measurement from the
	    // first super.onMeasure call.
	    try
	    {
	    	final int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		    final int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
		    
		    int imgWidth = getDrawable().getIntrinsicWidth();
		    int imgHeight = getDrawable().getIntrinsicHeight();
		
		    // Check if proportionate sizing needed
		    if (getDrawable() != null && widthPercent>0 && heightPercent>0
		    		&& imgWidth>0 && imgHeight>0
		    		&& maxWidth>0 && maxHeight>0)
		    {
		    	// Scales the image so its width is widthPercent of the offered width. For example,
		    	// offered 1000 px, an image of 200x100 and widthPercent 50 give ratio 2.5 and a
		    	// size of 500x250.
		    	float ratio = ((float) maxWidth / (float) imgWidth) * (widthPercent/100);
		    	// The compound assignment truncates to int, so a very small ratio can give 0,
		    	// which the next check rejects.
		    	imgWidth *= ratio;
		    	imgHeight *= ratio;
		    	
		    	// Set actual image's size
		    	if (imgWidth>0 && imgHeight>0)
		    	{
			    	setMeasuredDimension(imgWidth, imgHeight);
			    	
			    	// Measuring again with EXACTLY specs makes ImageView lay out at the scaled
			    	// size.
			    	super.onMeasure(
					        MeasureSpec.makeMeasureSpec(imgWidth, MeasureSpec.EXACTLY),
					        MeasureSpec.makeMeasureSpec(imgHeight, MeasureSpec.EXACTLY));
		    	}
		    }
	    }
	    catch (Exception ex) {}
	}
	
	private OnURLLoadedEventListener urlLoadedListener;
	/**
	 * Only one listener is held, so each call replaces the previous one.
	 */
	public void setOnURLLoadedEventListener(OnURLLoadedEventListener listener) {
		   urlLoadedListener = listener;
	}
	
	public interface OnURLLoadedEventListener {
		   public void onURLLoaded();
	}

	public NetImageView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		this.context = ctx;
	}
	
}
