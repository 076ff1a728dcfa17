/*
 * Shows a horizontally scrolling strip of remote images with an optional HTML title and link
 * button, filled from Base64 text responses and extended page by page. loadPage sends a request
 * through a new URLHTTPDispatcher, handing it this view; HTTPRequestCallback decodes a response,
 * appends its items to the image container and wires the touch and scroll-stop listeners. When
 * scrolling stops near the end of the strip and a next page URL is known, the listener calls
 * loadPage again, with the loading flag blocking overlapping requests. Taps on the link or an
 * image open a screen picked by the URL's suffix.
 */
package com.vallemex.islamicpocketguide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class RollBanner extends LinearLayout
{
   /**
    * Screen density factor, set in initViews, used to turn the 10 dp thumbnail margin into pixels.
    */
   float density;
   
	private Context context;
	private CommonLibrary helper = new CommonLibrary();
	private View bannerView;
	private boolean enabled = true;
	private TextView titleView, linkButton;
	private String cacheKey = "", imageBase = "", lastKey = "";
	private boolean hasError = false;
	private String titleHtml = "";
	private String nextPageUrl = "", extra = "", linkUrl = "";
	/**
	 * Start value handed to NetImageView.loadSized, parsed as a float for each item.
	 */
	private String startOffset = "-1";
	/**
	 * Level given to the last loadPage call; screens opened from this banner get level + 1 as
	 * intentLevel.
	 */
	private int level = 1;
	private URLHTTPDispatcher dispatcher;
	/**
	 * True from the moment a next page is requested until a text response arrives, so repeated
	 * scroll stops do not queue duplicate requests.
	 */
	private boolean loading = false;
	
	public RollBanner(Context context)
	{
		super(context);
		this.context = context;
		
		initViews();
	}

   private void initViews()
   {
      this.density = this.context.getResources().getDisplayMetrics().density;
      
      LayoutInflater inflater = LayoutInflater.from(context);
      
      // Inflating with a null root leaves the layout unattached; addView below inserts it with
      // this LinearLayout's default params.
      bannerView = inflater.inflate(R.layout.roll_banner, null);
      titleView = (TextView) bannerView.findViewById(R.id.banner_text);
      linkButton = (TextView) bannerView.findViewById(R.id.banner_link);

      // Title and link stay hidden until a response shows whether they have content.
      titleView.setVisibility(View.INVISIBLE);
      linkButton.setVisibility(View.INVISIBLE);
      
      this.addView(bannerView);
   }
   
   /**
    * Handles one response, decoding the body as Base64 text when the tag contains "text". The
    * decoded data splits on {;;;} into a header and an item list; the header splits on {|||} into
    * title HTML, next page URL, link URL and start offset, and the item list splits on {,,,} into
    * records of title, image path, target URL and extra.
    */
   public void HTTPRequestCallback(String body, final String responseTag, final String requestURL)
   {      
      // Any exception, including a missing field in a short record, silently stops processing,
      // keeping whatever views were already changed.
      try
      {
         // An error on a paging request (URL containing &cpage=) is dropped before any view is
         // touched, so pages already shown stay.
         if (body.equals("_ERROR_") && requestURL.contains("&cpage=")) return;

   		View.OnTouchListener touchListener = new View.OnTouchListener()
         {
            public boolean onTouch(View v, MotionEvent event)
            {
               // On finger lift the scroll view starts its stop check; returning false lets the
               // scroll view still handle the touch itself.
               if(event.getAction() == MotionEvent.ACTION_UP)
               {
                  final HorizontalScrollViewU scrollView = (HorizontalScrollViewU) v;
                  scrollView.startScrollCheck();
               }

               return false;
            }
         };
         
         // Loads the next page once the scroll stops near the end of the images
         HorizontalScrollViewU.OnScrollStoppedListener mScrollListener = new HorizontalScrollViewU.OnScrollStoppedListener()
         {
            public void onScrollStopped(View view, int l)
            {  
               final HorizontalScrollViewU scrollView = (HorizontalScrollViewU) view;
               
               int offset = scrollView.getScrollX();
               LinearLayout imageContainer = (LinearLayout)scrollView.findViewById(R.id.ads_img_container);

               // Pages when less than two view widths of content remain to the right; e.g.
               // container 3000 px, scrollX 2200, view 500 px: 800 < 1000, so the next page loads.
               if (imageContainer.getWidth() - scrollView.getScrollX() < (scrollView.getWidth() * 2))
               {
                  // Lengths of two characters or fewer count as no next page.
                  if (nextPageUrl.length() > 2 && !loading)
                  {
                     loading = true;

                     loadPage(nextPageUrl, level, false);
                  }
               }
            }
         };
         
   		if (responseTag.contains("text"))
   		{
   			String sourceData = new String(Base64.decode(body, 0));
   			String[] temp1 = helper.splitString(sourceData, "{;;;}");
   			String[] tempH = helper.splitString(temp1[0], "{|||}");
   			
   			// A response ends any pending page request so the next scroll stop may page again.
   			loading = false;
   			
   			titleHtml = tempH[0];
   			nextPageUrl = tempH[1];
   			linkUrl = tempH[2];
   			startOffset = tempH[3];
   			
   			String[] items = helper.splitString(temp1[1], "{,,,}");
   			
   			HorizontalScrollViewU hsv = (HorizontalScrollViewU)bannerView.findViewById(R.id.ads_scrollview);
   			RelativeLayout container = (RelativeLayout)bannerView.findViewById(R.id.ads_banner_container);
   			
   			// A title longer than two characters gives the banner a light grey background and
   			// extra vertical padding.
   			if (titleHtml.length() > 2)
   			{
   			   container.setBackgroundColor(Color.parseColor("#eeeeee"));
   			   container.setPadding(0, helper.dpToPx(context, 3), 0, helper.dpToPx(context, 3));
   			   hsv.setPadding(0, helper.dpToPx(context, 5), 0, helper.dpToPx(context, 5));
   			}

   			final LinearLayout imageContainer = (LinearLayout)bannerView.findViewById(R.id.ads_img_container);
   			
   			// One params object with a 10 dp right margin is shared by every thumbnail of this
   			// response.
   			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
   			lp1.setMargins(0, 0, (int) (10 * density), 0);

   			// When the previous page had a next page URL, the last child is the spinner appended
   			// at its end; removing it lets the new items follow the earlier ones directly.
   			if (imageContainer.getChildCount() > 0)
   			{
               View lastPrg = imageContainer.getChildAt(imageContainer.getChildCount() - 1);
               
               try
               {
                  imageContainer.removeView(lastPrg);
               }
               catch (Exception ex) {}
   			}

   			if (titleHtml.length() > 2)
   			{
   			   titleView.setText(Html.fromHtml(titleHtml));
            	titleView.setVisibility(View.VISIBLE);
   			}
   			else
   			{
               titleView.setVisibility(View.GONE);
   			}
   			
         // The first-load spinner is hidden once any text response is handled.
         ProgressBar firstprogress = (ProgressBar)bannerView.findViewById(R.id.ads_first_prg);
      	firstprogress.setVisibility(View.GONE);
      	
   			// The click handler reads linkUrl only when tapped, so a later page's link replaces
   			// the earlier one.
   			if (linkUrl.length() > 2)
   			{
   				linkButton.setVisibility(View.VISIBLE);
   				linkButton.setOnClickListener(new OnClickListener() {
   					public void onClick(View v) {
   						
   						 // The URL suffix picks the target: #_li a product list, #_de a product
   						 // detail with the suffix cut off, #_wv the in-app web view, anything else
   						 // the system viewer via ACTION_VIEW. Each intent carries an intentLevel
   						 // one above this banner's level.
   						 if (linkUrl.endsWith("#_li"))
   					      {             
   					         Intent intent = new Intent(context, ProductList.class);
   					         intent.putExtra("requestURL", linkUrl);
   					         intent.putExtra("intentLevel", level + 1);
   					         intent.putExtra("backGroup", (titleHtml.length() > 2 ? titleHtml : "Produk") + "{|||}http://www.shop.example/m{|||}1");
   					         // NEW_TASK lets the start work even when context is not an Activity.
   					         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
   					         context.startActivity(intent);
   					      }
   					      else if (linkUrl.endsWith("#_de"))
   					      {
   					         // Cuts at the first #_de, e.g. "item?id=7#_de" gives "item?id=7".
   					         String detailUrl = linkUrl.substring(0, linkUrl.indexOf("#_de"));
   					         
   					         Intent intent = new Intent(context, ProductDetail.class);
   				            intent.putExtra("intentLevel", level + 1);
                           intent.putExtra("requestURL", detailUrl);
                           intent.putExtra("backGroup", (titleHtml.length() > 2 ? titleHtml : "Produk") + "{|||}http://www.shop.example/m{|||}1{,,,}" + detailUrl);
   				            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
   				            context.startActivity(intent);
   					      }
   					      else if (linkUrl.endsWith("#_wv"))
                        {
   					         Intent intent = new Intent(context, GeneralWebView.class);
   					         intent.putExtra("intentLevel", level + 1);
   					         intent.putExtra("requestURL", linkUrl);
   					         intent.putExtra("backGroup", (titleHtml.length() > 2 ? titleHtml : ".") + "|" + linkUrl + "|1");
   					         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
   					         context.startActivity(intent);
   					      }
   					      else
   					      {
   					         context.startActivity(new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setData(Uri.parse(linkUrl)));
   					      }
   						
   					}
   				});
   			}
   			else
   			{
   				linkButton.setVisibility(View.GONE);
   			}

         LayoutInflater inflater = LayoutInflater.from(context);
   			
   			// Each record becomes one inflated item appended after those from earlier pages.
   			for (int i=0; i < items.length; i++)
   			{
   				String item = items[i];
   				String[] itemValues = helper.splitString(item, "{|||}");
   			
   				// Records whose image path has two characters or fewer are skipped and show
   				// nothing.
   				if (itemValues[1].length() > 2)
   				{
   					final View adsItem = inflater.inflate(R.layout.roll_banner_item, null);  
   					
   					final NetImageView thumb = (NetImageView)adsItem.findViewById(R.id.ads_img);   					
   					final ProgressBar progress = (ProgressBar)adsItem.findViewById(R.id.ads_img_prg);   
   					
   					final String imgTitle = itemValues[0];
   					// Image paths are relative to the helper's content URL.
   					String imgUrl = helper.contentUrl + itemValues[1];
   					final String itemUrl = itemValues[2];
   					final String itemExtra = itemValues[3];
   					
      		      thumb.measure(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);
      		      thumb.setLayoutParams(lp1);
      		      thumb.setAdjustViewBounds(true);

         		   imageContainer.addView(adsItem);

         		   thumb.setOnClickListener(new OnClickListener()
   				   {
   					   public void onClick(View v)
   					   {
   					   	if (itemUrl.endsWith("#_li"))
   					      {        					         
   					         Intent intent = new Intent(context, ProductList.class);
   					         // List targets from items get a fixed relative path prefix, unlike
   					         // the link button's list URL.
   					         intent.putExtra("requestURL", "bbappsa/?" + itemUrl);
   					         intent.putExtra("intentLevel", level + 1);
                           intent.putExtra("backGroup", (imgTitle.length() > 2 ? imgTitle : "Produk") + "{|||}http://www.shop.example/m{|||}1");
   					         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
   					         context.startActivity(intent);
   					      }
   					      else if (itemUrl.endsWith("#_de"))
   					      {
   					         String detailUrl = itemUrl.substring(0, itemUrl.indexOf("#_de"));
   					         
   					         Intent intent = new Intent(context, ProductDetail.class);
   				            intent.putExtra("intentLevel", level + 1);
                           intent.putExtra("requestURL", detailUrl);
                           intent.putExtra("backGroup", "Produk{|||}http://www.shop.example/m{|||}1{,,,}" + detailUrl);
   				            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
   				            context.startActivity(intent);
   					      }
   					      else if (itemUrl.endsWith("#_wv"))
   					      {
   					         Intent intent = new Intent(context, GeneralWebView.class);
   					         intent.putExtra("intentLevel", level + 1);
   					         intent.putExtra("requestURL", itemUrl);
   					         // The web view back group uses the item's extra field rather than its
   					         // title.
   					         intent.putExtra("backGroup", itemExtra + "|" + itemUrl + "|1");
   					         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
   					         context.startActivity(intent);
   					      }
   					      else
   					      {
   					         context.startActivity(new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setData(Uri.parse(itemUrl)));
   					      }
   					   }
   				   });
      		      
      		      thumb.setOnURLLoadedEventListener(new NetImageView.OnURLLoadedEventListener()
                  {
                     public void onURLLoaded()
                     {
                        // An empty result hides the whole item; a loaded image just hides its
                        // spinner.
                        if (thumb.getDrawable() == null)
                        {
                           adsItem.setVisibility(View.GONE);
                        }
                        else
                        {
                           progress.setVisibility(View.GONE);
                           thumb.measure(View.MeasureSpec.EXACTLY, View.MeasureSpec.EXACTLY);
                        }
                     }

                  });

      		      float startFrom = 0f;
      		      
      		      try
      		      {
      		         // A non-numeric offset falls back to 0; the default "-1" parses as -1.
      		         startFrom = Float.valueOf(startOffset);
      		      }
      		      catch (Exception ex) {}
      		      
      		      thumb.loadSized(imgUrl, (float)startFrom, (float)1, false);
   				}
   			}
   			
   			// A spinner at the end marks that more pages exist; it copies the container's params
   			// and centers vertically.
   			if (nextPageUrl.length() > 2)
   			{
   				ProgressBar prg = (ProgressBar) inflater.inflate(R.layout.custom_progress, null);  

   				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageContainer.getLayoutParams());
   				params.gravity = Gravity.CENTER_VERTICAL;
   				prg.setLayoutParams(params);
   				imageContainer.addView(prg);   				
   			}

            // Listeners are set again on each response; they read nextPageUrl and level from
            // fields, so they use the latest page's values.
            hsv.setOnTouchListener(touchListener);  
            hsv.setOnScrollStoppedListener(mScrollListener);
   		}
   		else if (responseTag.contains("_ERROR_"))
   		{
   
   		}
      }
      catch (Exception ex)
      {

      }
   }
   
   /**
    * Each call makes a fresh dispatcher and passes this view to it; scroll paging passes
    * allowCache false. The stored level is the base for the intentLevel of screens opened from
    * this banner.
    */
   public void loadPage(final String url, int level, boolean allowCache)
   {
   	dispatcher = new URLHTTPDispatcher();
   	this.level = level;
   	dispatcher.dispatch(this, this.context, url, allowCache);
   }
}
