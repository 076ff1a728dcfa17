/*
 * Shows a product's image gallery. A fetch of the product's tab3 data yields a title and a list of
 * image URLs. The URLs become a strip of tappable thumbnails, and once the first thumbnail has
 * loaded, a swipeable pager of zoomable full-size images. The pager and the strip share the
 * currentPage index and keep each other in step: tapping a thumbnail moves the pager, and a page
 * change scrolls the strip and moves the highlight. imageUrls is filled by the fetch callback
 * before buildThumbnails runs, and initPager runs from a thumbnail load, after thumbnailStrip and
 * thumbnailScroll are set.
 */
package com.vallemex.islamicpocketguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class ProductDetailImageViewer extends Activity {

	String title;
	private ViewPager pager;
	String requestUrl;
	/**
	 * Index of the highlighted thumbnail and the shown page; starts at 0, matching the first
	 * thumbnail, which is the only one left at full opacity.
	 */
	private int currentPage;
	/**
	 * Image URLs parsed from the tab3 reply; buildThumbnails replaces the array with one holding
	 * only entries longer than two characters, and the adapter is built on that array.
	 */
	String[] imageUrls;
	private FullScreenImageAdapter adapter;
	ImageView spinner;
	/**
	 * swingRight and swingLeft chain into a single swing-and-hide of the spinner; see their
	 * listeners in onCreate.
	 */
	RotateAnimation swingRight;
	RotateAnimation swingLeft;
    HorizontalScrollViewU thumbnailScroll;
    FrameLayout loadingView;  
    LinearLayout thumbnailStrip;
    /**
     * Set once the first thumbnail finishes loading, so initPager runs only once however many
     * thumbnails load.
     */
    boolean pagerInitialized;
    private CommonLibrary common;	    

    
	/**
	 * Builds the pager over imageUrls and keeps the thumbnail strip in step with the selected
	 * page.
	 */
	protected void initPager(){
		adapter = new FullScreenImageAdapter(getApplicationContext(),imageUrls);

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		// Keeps up to three pages on each side of the current one alive, so swiping back to a
		// nearby page does not rebuild it and fetch its image again.
		pager.setOffscreenPageLimit(3);
		
		
		  pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	            
	            @Override
	            public void onPageScrollStateChanged(int state) {}
	            
	            @Override
	            public void onPageScrolled(int position, float offset, int offsetPixels) {}
	            
	            // pos2 is the left edge of the newly selected thumbnail inside the strip. If it
	            // lies left of the visible window, the strip scrolls so the thumbnail sits one
	            // thumbnail width in from the left edge. If it lies past the right edge less one
	            // width, the strip moves forward two widths. Example: width 150, view 600, scrollX
	            // 0, pos2 480 gives 0+600-150=450 < 480, so the strip scrolls by 300.
	            @Override
	            public void onPageSelected(int pos) {
	                
	                
	                 View attuale=thumbnailStrip.getChildAt(currentPage);
	                 
	                 View next = thumbnailStrip.getChildAt(pos);
	                 
	                 // The highlight and currentPage change only when a thumbnail exists at pos.
	                 if (next!=null){
	                	 
	                	 int pos2 = next.getLeft();
	                 
	                	 int larghezzaNext = next.getWidth();
	                
		                 int scrolled=thumbnailScroll.getScrollX();
		                 
		                 int larghezzaScroll = thumbnailScroll.getWidth();

			                //scroll back
			                if (scrolled>pos2){
			                    thumbnailScroll.smoothScrollTo(0+pos2-larghezzaNext, 0);
			                }
			                
			                //scroll forward
			                if (scrolled+larghezzaScroll-larghezzaNext<pos2){
			                    thumbnailScroll.smoothScrollBy(0+larghezzaNext+larghezzaNext, 0);
			                }				                
		                 
		                 
		                 // Dims the previous thumbnail and brightens the new one, using the same
		                 // 0.5 and 1.0 opacities that buildThumbnails sets. currentPage is updated
		                 // after this so that attuale still referred to the old selection.
		                 attuale.setAlpha(0.5f);
		                 next.setAlpha((float)1f);
		                 currentPage=pos;
	                 }
	            }
	        });		
	}
	
    
    /**
     * Supplies one page per image URL; each page fetches its image through InetTrigger and shows
     * it inside a zoomable WebView.
     */
    public class FullScreenImageAdapter extends PagerAdapter {
         
        private String[] imageUrls;
        private Context context;
     
        public FullScreenImageAdapter(Context context, String[] imageUrls) {
            this.context = context;
            this.imageUrls=imageUrls;
        }
     
        @Override  
        public int getCount() {
            return this.imageUrls.length;
        }
     
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own root view, which is what instantiateItem returns.
            return view == ((View) object);
        }
     
        /**
         * Inflates a page, starts its image fetch and adds the page to the container at once; the
         * WebView is filled later, when the fetch reports back.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int i) {
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            final View viewLayout = inflater.inflate(R.layout.product_detail_image, container, false);
             
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            final WebView webView = (WebView) viewLayout.findViewById(R.id.webView);
            final ProgressBar progressBar = (ProgressBar) viewLayout.findViewById(R.id.progress);
            
            // Pinch zoom works without on-screen zoom buttons. The wide viewport with overview
            // mode lets the page start zoomed out to fit the screen.
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            
    		InetTrigger inetTrigger = new InetTrigger(getApplicationContext(),imageUrls[i],false);
            
    		inetTrigger.setOnURLLoadedListener(new InetTrigger.OnURLLoadedEventListener() {
                @Override
                public void onURLLoaded(String response, String contentType,final String newURL) {
               	
                	  // On any reply other than the _ERROR_ marker, the reply is embedded as a
                	  // base64 JPEG data URI in a page whose table centres it vertically and whose
                	  // style caps its width at the screen width.
                	  if (!response.equals("_ERROR_")){
	               			webView.loadData("<html><meta name='viewport' content='initial-scale=1, minimum-scale=1,user-scalable=1'><style>img{display: inline; height: auto; max-width: 100%;}</style><body><table style=\"width:100%;height:100%;\"><tr><td style=\"vertical-align:middle;align:center;\">" +
	               					"<img src=\"data:image/jpeg;base64," + response + "\">" + 
	               					"</td></tr></table></body></html>", "text/html", "utf-8");
	           		}
                	  // The progress bar is hidden whether or not the fetch failed.
                	  progressBar.setVisibility(View.GONE);	           	          
                }
             }); 
     			
    		inetTrigger.load();   
             
            ((ViewPager) container).addView(viewLayout, 0);
             
            return viewLayout;
        }
     
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        	try{
        		((ViewPager) container).removeView((View) object); 
        	} catch (Exception ex){
        		//do nothing
        	}
        }
 
    }
    
	
	/**
	 * Returns a new array holding only the entries longer than two characters, in their original
	 * order; an empty input gives an empty array.
	 */
	private String[] dropShortUrls(String[] urls){
		ArrayList<String> kept = new ArrayList<String>();
		for (String u : urls) if (u.length()>2) kept.add(u);
		return kept.toArray(new String[0]);
	}

	/**
	 * Turns imageUrls into thumbnail views in thumbnailStrip, in URL order. Each view's tag holds
	 * its index, so a tap can move the pager. Runs from the tab3 callback after the URLs are
	 * parsed.
	 */
	protected void buildThumbnails(){

        float scale = getApplicationContext().getResources().getDisplayMetrics().density;
        
        loadingView.setVisibility(View.GONE);
         
	    thumbnailScroll = (HorizontalScrollViewU)findViewById(R.id.productThumbnailHScroll);
	    
	    thumbnailStrip = (LinearLayout)findViewById(R.id.productThumbnailStrip);		    
	    
		RelativeLayout.LayoutParams layoutParams =  new RelativeLayout.LayoutParams(
	    		RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);	
		
		// Margins stay in raw pixels while the size is 75 dp, so at density 2.0 each thumbnail is
		// 150 by 150 pixels. This one params object is shared by every thumbnail.
		layoutParams.setMargins(10,10,10,10);
		layoutParams.width = (int) (75 * scale);
		layoutParams.height = (int) (75 * scale);

	    // After this, every entry is longer than two characters, so the length check in the loop
	    // always passes. Thumbnail indexes therefore match imageUrls indexes and pager positions.
	    imageUrls = dropShortUrls(imageUrls);

	    for (int p=0; p<imageUrls.length; p++){
	    	
	    	if (imageUrls[p].length()>2){
	    		
			    LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
			    final View viewLayout = inflater.inflate(R.layout.product_detail_image_thumbnail, null);
			    NetImageView yourCustomView = (NetImageView) viewLayout.findViewById(R.id.thumbNailimageView);
			    final ProgressBar progressBar = (ProgressBar) viewLayout.findViewById(R.id.thumbNailprogress); 
			  
			    viewLayout.setLayoutParams(layoutParams);
	    	
			    yourCustomView.setOnURLLoadedEventListener(new NetImageView.OnURLLoadedEventListener() {
			    	@Override
		            public void onURLLoaded() {
		            	// Whichever thumbnail loads first creates the pager; later loads only hide
		            	// their own progress bar.
		            	if (!pagerInitialized){
		            		initPager();
		            		pagerInitialized=true;
		            	}
		            	progressBar.setVisibility(View.GONE);	           	          
		            }
		         });		    
		    
			    // Only the first thumbnail starts fully opaque, matching currentPage's starting
			    // value of 0.
			    if (p>0) viewLayout.setAlpha(0.5f); 
			    viewLayout.setBackgroundResource(R.drawable.repeatable);
			    // The index is read back in onClick to choose the page.
			    viewLayout.setTag(new Integer(p));

			    viewLayout.setOnClickListener(new View.OnClickListener() {
	
		            @Override
		            public void onClick(final View bimba) {
		            	
		            	// Tapping dims the currently highlighted thumbnail and brightens the
		            	// tapped one before the pager moves.
		            	thumbnailStrip.getChildAt(currentPage).setAlpha(0.5f);
		            	bimba.setAlpha((float)1f);
		            	
		            	// pager is assigned only once a thumbnail has finished loading; any
		            	// exception from this block is swallowed.
		            	try{
			            	currentPage=(Integer)bimba.getTag();			            	
			                pager.setCurrentItem(currentPage);
		            	} catch (Exception ex){
		            		//do nothing
		            	}
		            	
		            }
		         });			    
			    yourCustomView.loadUrl(imageUrls[p],false);			 
			   
			    thumbnailStrip.addView(viewLayout);
	    	
			    // Each thumbnail posts its own delayed start, so with N thumbnails the spinner is
			    // shown and given swingRight N times, about a second after the strip is built.
			    final Handler handler = new Handler();
			    handler.postDelayed(new Runnable() {
			      @Override
			      public void run() {
				  		spinner.setVisibility(View.VISIBLE);
				  		spinner.setAnimation(swingRight);
			      }
			    }, 1000);
	    	}
	    	
	    }	    
	    
	}	
    
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}

	/**
	 * Reads the product id, wires up the spinner swing and the close button, then fetches the tab3
	 * data; the fetch callback builds the thumbnails.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail_image_viewer);
		
		Intent intent = getIntent();
		
		requestUrl = intent.getStringExtra("requestURL");
		
		// finish() only schedules the close; the rest of onCreate still runs.
		if (requestUrl==null){
			  finish();
		}	
		
		spinner = (ImageView) findViewById(R.id.spinner);
		
        // Swings from -25 to 25 degrees over one second, pivoting on the point (88, 175) in pixels
        // from the spinner's top-left corner; swingLeft runs the same arc back.
        swingRight = new RotateAnimation(-25, 25, 88 , 175);

        swingRight.setDuration(1000);

        swingLeft = new RotateAnimation(25, -25, 88 , 175);

		swingLeft.setDuration(1000);	        
		
		// When the right swing ends, the spinner swings back, and when that ends it is hidden, so
		// each start gives one back-and-forth of about two seconds.
		swingRight.setAnimationListener(new Animation.AnimationListener() {

		    @Override
		    public void onAnimationEnd(Animation animation) {
		        spinner.setAnimation(swingLeft);
		    }

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

		});		
		
		swingLeft.setAnimationListener(new Animation.AnimationListener() {

		    @Override
		    public void onAnimationEnd(Animation animation) {
		        spinner.setVisibility(View.GONE);
		    }

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

		});			
		
		ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);
	    buttonClose.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(final View bimba) {
	            	
	            	ProductDetailImageViewer.this.finish();
	            	
	            }		
		
	    });	     
	    
	    // Stays visible until buildThumbnails hides it.
	    loadingView = (FrameLayout) findViewById(R.id.thumbnailLoadingView);
	    
	    loadingView.setVisibility(View.VISIBLE);	    
	    
		// prodzid carries requestUrl, and tab3 selects this screen's data, as tab1 and tab2 do for
		// the two detail fragments.
		InetTrigger inetTrigger = new InetTrigger(getApplicationContext(),common.androidAppUrl + "bbappsa/?prodzid=" + requestUrl + "&tab3",true);
		
		inetTrigger.setOnURLLoadedListener(new InetTrigger.OnURLLoadedEventListener() {
			@Override
			public void onURLLoaded(String response, String contentType,final String newURL) {

				String[] response1 = null;
				
				// Only a text reply is parsed; any other content type leaves the loading view up.
				// The decoded body has sections separated by {;;;}. The first {|||} item of the
				// first section is the title, and the second section lists image URLs separated by
				// {|||}.
				if ( contentType.contains("text") ){
					
					final String htmlString = new String(Base64.decode(response, Base64.DEFAULT));
					response1 = common.splitString(htmlString,"{;;;}");
					
					String[] images = common.splitString(response1[0],"{|||}");
					
					title = images[0];
					
					// The replace rewrites each ll.jpg_mm.jpg as ll.jpg.jpg. The loop then removes
					// every trailing {|||} (5 characters each), so the list ends on a URL:
					// a{|||}b{|||}{|||} becomes a{|||}b.
					response1[1]=response1[1].replace("ll.jpg_mm.jpg", "ll.jpg.jpg").trim();
					while (response1[1].endsWith("{|||}")){
						response1[1]=response1[1].substring(0, response1[1].length()-5);
					}
					
					imageUrls = common.splitString(response1[1],"{|||}");
					
					buildThumbnails();
					
				}		  
				
			}
		});	
		
		inetTrigger.load();		

	}
	
}
