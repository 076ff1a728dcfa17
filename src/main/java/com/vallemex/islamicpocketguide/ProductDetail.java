/*
 * Shows one product's detail screen: a breadcrumb bar built from the backGroup extra, three tabs
 * tied to a ViewPager, a WebView that carries add-to-cart requests, and buttons for cart,
 * wishlist, share and review. At creation an InetTrigger fetches the product record,
 * Base64-decodes it and splits it into productDetails, which the cart and share buttons read
 * later. HTTPRequestCallback handles POST replies, clearing the stored profile on logout or
 * decoding a status-prefixed message that may end the screen with a result. Several handlers write
 * a finishUntilLevel entry to the cache table and then call onResume directly.
 */
package com.vallemex.islamicpocketguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

public class ProductDetail extends ActivityTemplate implements OnClickListener{
	LinearLayout flipLayout,headerLayout;
	/**
	 * productDetails stays null until the product request started in onCreate returns; the cart
	 * and share handlers catch the resulting exceptions while it is still null.
	 */
	String[] urlCallbackParts,productDetails;
	private PostURLHTTPDispatcher postDispatcher;
	private ViewPager tabPager;
	private HorizontalScrollView tabScroll;
	private CookieManager cookieManager;
	private ProductDetailTabsPagerAdapter tabsAdapter;
	String breadcrumbHtml,productId,overrideUrl,requestUrl,imagePath,orientation;
	ImageView previewImage;
	String[] crumbParts;
	WebView webView;
	AlertDialog dialog;
	ExifInterface exif;
	/**
	 * resultOk is set when a 1| reply is confirmed; requestPending only changes the back-key path,
	 * where postDispatcher is dropped.
	 */
	boolean resultOk,requestPending;
	private boolean overrideLoading;
	ProgressBar progressBar;
	/**
	 * Counts finished loads of the cart page since the last add-to-cart tap, which resets it to 0.
	 */
	int cartPageLoads;
	
	/**
	 * handler and resumeRunnable exist only after a cart page has finished, so onPageStarted and
	 * onDestroy wrap their removal in try blocks for when they are still null.
	 */
	Handler handler;
	Runnable resumeRunnable;
	
	private CommonLibrary commonLibrary6 = new CommonLibrary();
	FrameLayout progressOverlay;
	
	private TabHost tabHost;
	 
    /**
     * Builds three tabs whose content comes from ProductDetailTabFactory and makes a tab change
     * move tabPager and scroll the strip to centre the chosen tab. tabPager must already be
     * assigned, as onCreate does, before any tab change fires; the pager-to-tab direction is wired
     * in onCreate.
     */
    private void setupTabs() {
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabScroll = (HorizontalScrollView)findViewById(R.id.tabScroll);
        tabHost.setup();
        tabHost.setBackgroundColor(Color.parseColor("#FFFFFF"));
        addTab(this, this.tabHost, tabHost.newTabSpec("Gambar").setIndicator("Gambar")); 
        addTab(this, this.tabHost, tabHost.newTabSpec("Spesifikasi").setIndicator("Spesifikasi")); 
        addTab(this, this.tabHost, tabHost.newTabSpec("Review").setIndicator("Review"));
        
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                int selectedItem = tabHost.getCurrentTab();
                tabPager.setCurrentItem(selectedItem);
                
                View currentTab = tabHost.getCurrentTabView();
                // Centres the tab in the strip: with the tab's left at 300, strip width 400 and
                // tab width 100, scrollPos is 300 - (400-100)/2 = 150.
                int scrollPos = currentTab.getLeft() - (tabScroll.getWidth() - currentTab.getWidth()) / 2;
                tabScroll.smoothScrollTo(scrollPos, 0);
            }
        });

        ViewGroup tw = tabHost.getTabWidget();
        // Restyles each tab's title and background; a tab without a title view keeps its default
        // look.
        for ( int i=0; i < tw.getChildCount(); i++) {
            View child = tw.getChildAt(i);

            TextView tv = (TextView)child.findViewById(android.R.id.title);
            if (tv != null) {
                tv.setAllCaps(false);
                tv.setTypeface(null,0);
                tv.setTextAppearance(this, android.R.style.TextAppearance_Holo_Small);
                    
                child.setBackgroundResource(R.drawable.custom_tab_indicator_holo);
            }
        }
    }
    
    /**
     * Each tab gets its own ProductDetailTabFactory bound to this activity before it is added.
     */
    private static void addTab(ProductDetail activity, TabHost tabHost, TabHost.TabSpec tabSpec) {
        tabSpec.setContent(new ProductDetailTabFactory(activity));
        tabHost.addTab(tabSpec);
    }
    
    /**
     * Returns the EXIF orientation tag as text, or "0" if the file cannot be read; getAttribute
     * returns null when the tag is absent, so callers must handle null too. The reader is also
     * kept in the exif field.
     */
    public String readOrientation(String path) {
	    String orientation = "0";
	 
	    try {
	        exif = new ExifInterface(path);   
	        orientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	 
	    return orientation;
	}
		
	public void addToWishlist(){
		try {
			progressOverlay.setVisibility(View.GONE);
			requestPending=false;
			postDispatcher =  new PostURLHTTPDispatcher();
			// The overlay is hidden first so the screen stays usable while the POST runs. The body
			// carries the URL-encoded requestUrl followed by the <^> marker, and the agent suffix
			// is the display size, e.g. /1080x1920. Since this URL contains inswishprod=yes, a 0|
			// reply gets no not-found toast in HTTPRequestCallback. Exceptions are swallowed, so a
			// failed start shows nothing.
			postDispatcher.executeWithAgent(this, getApplicationContext(), commonLibrary6.baseUrl + "bbappsa/?inswishprod=yes", "field=view_detail="+URLEncoder.encode(requestUrl)+"<^>",true,"/" + commonLibrary6.getDisplayWidth(this) + "x" + commonLibrary6.getDisplayHeight(this));
		} catch (Exception ex){
		}
	}
	
	@Override
	public void HTTPRequestCallback(String postResponse, String dataMimeType, final String requestUrl) {
		if (requestUrl.contains("?logout=")) {
			progressOverlay.setVisibility(View.GONE);
			// Logout clears each stored profile entry to an empty value, then writes
			// finishUntilLevel = 1 in a second open and close of the cache table, then calls
			// onResume directly.
			commonLibrary6.createCacheTable(getApplicationContext());
            commonLibrary6.saveEntry("islogin", "", "0");
            commonLibrary6.saveEntry("userid", "", "0");
            commonLibrary6.saveEntry("namauser", "", "0");
            commonLibrary6.saveEntry("membersince", "", "0");
            commonLibrary6.saveEntry("email", "", "0");
            commonLibrary6.saveEntry("phonenumber", "", "0");
            commonLibrary6.saveEntry("datebirth", "", "0");
            commonLibrary6.saveEntry("monthbirth", "", "0");
            commonLibrary6.saveEntry("yearbirth", "", "0");
            commonLibrary6.saveEntry("thumbads", "", "0");
            commonLibrary6.saveEntry("statprofz", "", "0");
            commonLibrary6.saveEntry("dcoin", "", "0");
            commonLibrary6.closeDatabase();
            
    	   	commonLibrary6.createCacheTable(getApplicationContext());
	  		commonLibrary6.saveEntry("finishUntilLevel",String.valueOf(1),"0");
	  		commonLibrary6.closeDatabase();
            onResume();
            adapter.notifyDataSetChanged();
            
            final String decoded = new String(Base64.decode(postResponse,Base64.DEFAULT));
            
    	  	new AlertDialog.Builder(ProductDetail.this)
			  .setTitle(R.string.alert)
			  .setMessage("Berhasil Logout")
			  .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			      // Dismissing the logout dialog runs onResume a second time.
			      public void onClick(DialogInterface dialog, int whichButton) {
			          onResume();
			      }
			  })
			  .setCancelable(false)
			  
			  .create()
			  .show();
            
			requestPending=false;
		} 
		else {
			
			requestPending=false;
			// The dialog shows the decoded text with its status stripped: "1|Saved" trims to
			// itself and substring(2) gives "Saved".
			final String decoded = new String(Base64.decode(postResponse,Base64.DEFAULT));
			new AlertDialog.Builder(ProductDetail.this)
			  .setTitle(R.string.alert)
			  .setMessage(decoded.trim().substring(2))
			  .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			      public void onClick(DialogInterface dialog, int whichButton) {
			    	   // Acts only when OK is tapped: a 1| reply sets resultOk, returns
			    	   // urlCallbackParts[1] as the params extra with RESULT_OK and closes the
			    	   // screen; a 0| reply shows a not-found toast unless it answered a wishlist
			    	   // insert.
			    	   if (decoded.toLowerCase().trim().startsWith("1|")) {
			    		   resultOk=true;
			    		   Intent intent = new Intent();
		            	   intent.putExtra("params", urlCallbackParts[1]);
		            	   setResult(RESULT_OK, intent);
				           finish();
			    	   } else if(decoded.toLowerCase().trim().startsWith("0|")) {
			    		   if (!requestUrl.contains("inswishprod=yes")) {
			    			   Toast.makeText(ProductDetail.this, "Maaf data tidak ditemukan", Toast.LENGTH_SHORT).show();
			    		   }
			    	   }
			    	   
			      }
			  })
			  .setCancelable(false)
			  
			  .create()
			  .show();
			// The overlay is hidden as soon as the dialog is shown, not when it is dismissed.
			progressOverlay.setVisibility(View.GONE);
		}
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // For request code 1, loads the picked image, rotates it per its EXIF orientation, scales
	    // it to 1024 px wide, writes a JPEG copy to the cache directory and shows it in
	    // previewImage.
	    if(requestCode == 1) {
	         Uri selectedImage = null;
	         
	         if (data!=null && resultCode==Activity.RESULT_OK)
	         	 selectedImage = data.getData(); 
	
				if (selectedImage!=null) {
					 
					// content URIs are resolved to a file path through the MediaStore DATA column;
					// file URIs already carry the path. For any other scheme imagePath keeps its
					// previous value.
					if (selectedImage.getScheme().toString().compareTo("content")==0) {      
						 Cursor cursor = getContentResolver().query(selectedImage, new String[] {MediaStore.Images.ImageColumns.DATA }, null, null, null);    
						 if(cursor.moveToFirst()) {
						     imagePath = cursor.getString(0);
						     cursor.close();
						 }      
					 } else if (selectedImage.getScheme().compareTo("file")==0) {
							imagePath = selectedImage.getEncodedSchemeSpecificPart();
					 }
		         
					// The orientation is parsed as an int, so a null from a missing tag becomes
					// "0", which matches no case and leaves the matrix as identity.
					orientation = readOrientation(imagePath);
					if (orientation == null)
						orientation = "0";
					Matrix matrix = new Matrix();
				    switch (Integer.parseInt(orientation)) {
			        case ExifInterface.ORIENTATION_ROTATE_90:
			            matrix.postRotate(90);
			            break;
			        case ExifInterface.ORIENTATION_ROTATE_180:
			            matrix.postRotate(180);
			            break;
			        case ExifInterface.ORIENTATION_ROTATE_270:
			            // Rotating by -90 equals the 270 degrees the tag asks for.
			            matrix.postRotate(-90);
			            break;
				    }

					Bitmap rawImage = BitmapFactory.decodeFile(imagePath);
					
					// Keeps the aspect ratio at a fixed 1024 px width; newwidth holds the new
					// height. A 2048x1536 photo gives ratio 0.5 and a 1024x768 bitmap, while a
					// 512-wide image is scaled up by 2.
					int width=1024;
					double height=rawImage.getHeight();
					double imageWidth=rawImage.getWidth();
					double ratio = width/imageWidth;
					int newwidth = (int)(height*ratio);
					Bitmap resized = Bitmap.createScaledBitmap(rawImage,width,newwidth,true);
					
					// Rotation is applied after scaling, so a ROTATE_90 photo from the example
					// above ends up 768x1024.
					Bitmap rotatedImage = Bitmap.createBitmap(resized, 0, 0, resized.getWidth(), resized.getHeight(), matrix, true);
								
					double imageSize = new File(imagePath).length();
					
					 try {
					  // Names the copy from the current time in hex; imagePath switches to the
					  // copy only after compression at quality 80 returns.
					  File f = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");		

					  FileOutputStream fos = new FileOutputStream(f);
					  rotatedImage.compress(Bitmap.CompressFormat.JPEG, 80, fos);
					  imagePath=f.getAbsolutePath();
					  fos.flush();
					  fos.close();
					 } catch (Exception ex) {
						 ex.printStackTrace();
					 }
		         Bitmap bm = rotatedImage;
		         // The preview shows the rotated bitmap even if writing the file failed.
		         previewImage.setImageBitmap(bm);
		         
		    }         
	    }            
	}
	
	@Override
	public void onClick(View v) {
		try {
			finish();
		}
		catch (Exception e) {
			Toast.makeText(ProductDetail.this, "error", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override 
	  public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		    // Checks the orientation of the screen
		    drawerToggle.onConfigurationChanged(newConfig);
		    
		    // Landscape hides both the header bar and the action bar; portrait shows them again.
		    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		        headerLayout.setVisibility(View.GONE);
		        getActionBar().hide();
		    } else {
		        headerLayout.setVisibility(View.VISIBLE);
		        getActionBar().show();
		    }
	  }
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		try {
			
			// urlCallbackParts is split from this fixed text; its second element is later returned
			// as the result extra when a 1| reply is confirmed.
			String params = commonLibrary6.baseUrl + "bbsearchlist.cfm?groupsearch="+"|url_callback";
      		commonLibrary6.splitString(params, "|");
      		urlCallbackParts = commonLibrary6.splitString(params, "|");
		
            
	        Intent intent = getIntent();
	        // requestUrl and productId both come from the requestURL extra; requestUrl serves as
	        // the product id in the detail request and the wishlist body. Any exception in this
	        // block is swallowed, so later code may see null fields.
	        overrideUrl = intent.getStringExtra("overrideURL");
	        requestUrl = intent.getStringExtra("requestURL");
	        level=intent.getIntExtra("intentLevel", 1);
	        backGroup=getIntent().getStringExtra("backGroup");
	        productId = intent.getStringExtra("requestURL");
	        
		  	if (backGroup==null)
		  		backGroup="";
	        
		} catch (Exception exception) {
			
		}
        setContentView(R.layout.activity_productdetail);
        
        // CookieSyncManager must be created here because onPause and onResume call getInstance on
        // it.
        CookieSyncManager.createInstance(this);
        setupDrawer(savedInstanceState);
        
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        
        webView = (WebView) findViewById(R.id.webkit);
        webView.setWebViewClient(new HelloWebViewClient());
 
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        
	    // Extends the default user agent with a tag holding the URL-encoded Base64 of
	    // getMacAddress2's value, the display size and appVersion. Base64.DEFAULT ends its text
	    // with a newline, which URLEncoder turns into %0A.
	    webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + ";Android; SHOPAPPJAVA/I/1.0/" + URLEncoder.encode(Base64.encodeToString(commonLibrary6.getMacAddress2(getApplicationContext()).getBytes(),Base64.DEFAULT)) + "/" + commonLibrary6.getDisplayWidth(this) + "x" + commonLibrary6.getDisplayHeight(this) + "; Mobile;ver" + commonLibrary6.appVersion + ";");
		
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
	    
	    // Gives the WebView focus on press and release so its text fields can take input;
	    // returning false leaves the event to the WebView's own handling.
	    webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
              
        LinearLayout layout = (LinearLayout)findViewById(R.id.scrollLayout);
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		
		//setup catname
		breadcrumbHtml="";
		
		String params="";
		// backGroup holds crumbs separated by {,,,}, each with fields separated by {|||}, field 0
		// being the label. The loop stops one short of the last element, so four elements draw
		// three crumbs.
		String[] catNames = commonLibrary6.splitString(backGroup,"{,,,}");
		for (int i1=0; i1< catNames.length-1; i1++ ) {
			crumbParts=commonLibrary6.splitString(catNames[i1],"{|||}");
			//Insert View to Layout based on Breadcrumb List
	        View navItem = inflater.inflate(R.layout.navigatorcrumb, null);
	        // A final copy of the loop counter so the click listener below can capture it.
	        int index=i1;
			
			params += (i1<(catNames.length-1))?crumbParts[0]+" > ":"<b>"+crumbParts[0]+"</b>";
			
			TextView iconView = (TextView)navItem.findViewById(R.id.itemImage);
			// The home icon, kept visible only on the first crumb, writes finishUntilLevel = 1 and
			// calls onResume.
			iconView.setOnClickListener(new OnClickListener() {
			    @Override
			    public void onClick(View v) {
			    	commonLibrary6.createCacheTable(getApplicationContext());
			  		commonLibrary6.saveEntry("finishUntilLevel",String.valueOf(1),"0");
			  		commonLibrary6.closeDatabase();
			    	onResume();
			    }
			});
			iconView.setTextColor(Color.parseColor("#555555"));
			
			TextView catName = (TextView)navItem.findViewById(R.id.lblListItem);
			catName.setText(crumbParts[0]);
			// Tapping a label writes the level to unwind to, then calls onResume. With level 4 and
			// four backGroup elements, index 0 stores 4-(3-0) = 1 and index 2 stores 4-(3-2) = 3.
			catName.setOnClickListener(new OnClickListener() {
			    @Override
			    public void onClick(View v) {
			    	commonLibrary6.createCacheTable(getApplicationContext());
			    	//level minus the difference of the array length minus breadcrumb position
			    	
			    	commonLibrary6.saveEntry("finishUntilLevel",String.valueOf(level-(catNames.length-1-index)),"0");
			  		commonLibrary6.closeDatabase();
			    	onResume();
			    }
			});
			catName.setTextColor(Color.parseColor("#555555"));		
			
			if (index>catNames.length-2) {
			    ImageView ivArrow = (ImageView)navItem.findViewById(R.id.ivArrow);
			    ivArrow.setVisibility(View.INVISIBLE);
			}
			if (index>0) {
				iconView.setVisibility(View.GONE);
			}
			
			layout.addView(navItem);
			//Add Spacer after the second last item
			if (i1==catNames.length-2) {
				View spacer = new Space(getApplicationContext());
				RelativeLayout.LayoutParams spacerLP = new RelativeLayout.LayoutParams(commonLibrary6.dpToPx(getApplicationContext(), 10),RelativeLayout.LayoutParams.WRAP_CONTENT);
				
				
				spacer.setLayoutParams(spacerLP);
				layout.addView(spacer);
			}

		}	

		HorizontalScrollView horizontalScrollView= (HorizontalScrollView)findViewById(R.id.hsTopView);
		
		final HorizontalScrollView scroll = horizontalScrollView;
		// Waits 500 ms so the bar has been laid out and has a width before scrolling to its right
		// end, keeping the newest crumb in view.
		new Handler().postDelayed(new Runnable() {
		    public void run() {

		        scroll.smoothScrollTo(scroll.getRight(),0);
		    }
		}, 500L);
		      
		breadcrumbHtml = "<small>Kategori Produk :</small>"; 
		headerLayout = (LinearLayout)findViewById(R.id.headerBar);
		((TextView)findViewById(R.id.totalProdView)).setText(Html.fromHtml(breadcrumbHtml));
		
		// crumbParts still holds the fields of the last crumb drawn by the loop; when field 1 is
		// "1", field 4 is split on "." and its first piece is looked up as a drawable for the
		// category image.
		if (crumbParts[1].equalsIgnoreCase("1")==true) {
			ImageView imgCat = (ImageView)findViewById(R.id.imageCat);
			String imgName = crumbParts[4];
			String[] splitResult = commonLibrary6.splitString(imgName, ".");
			int id = getResources().getIdentifier(splitResult[0], "drawable", getPackageName());
			imgCat.setImageDrawable(getResources().getDrawable(id));
			ImageView addicon = (ImageView)findViewById(R.id.imageAdd);
			addicon.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams iconParam = (LinearLayout.LayoutParams)addicon.getLayoutParams();
			addicon.setLayoutParams(iconParam);
			LinearLayout.LayoutParams imageLp = (LinearLayout.LayoutParams)imgCat.getLayoutParams();
			imgCat.setLayoutParams(imageLp);

			// Margins are 1 dp left and 5 dp right converted with the display density; at density
			// 2 they become 2 px and 10 px.
			float dip = 1f;
			float dip2 = 5f;
			Resources r = getApplicationContext().getResources();
			float px = dip * r.getDisplayMetrics().density;
			float px2 = dip2 * r.getDisplayMetrics().density;
			imageLp.setMargins((int)px, 0, (int)px2,  0);
		}

		// The header carries the breadcrumb HTML as its tag and closes the screen when tapped,
		// through onClick.
		headerLayout.setTag(breadcrumbHtml);
		headerLayout.setOnClickListener(this);
		headerLayout.setPadding(0, commonLibrary6.dpToPx(getApplicationContext(), 10), 0, 0);
		
		flipLayout = (LinearLayout)findViewById(R.id.flipLayout);
		progressBar = (ProgressBar)findViewById(R.id.progressbar); 
		
		ImageView addWishListView = (ImageView)findViewById(R.id.addWishlist);
        // Add-to-cart button: a status in productDetails[7] longer than one character counts as
        // out of stock and shows a dialog; otherwise the cart URL loads in the WebView and
        // HelloWebViewClient shows the result. If productDetails has not arrived, the exception is
        // logged and prodStat stays empty, so the add goes ahead.
        addWishListView.setOnClickListener(new OnClickListener(){
	        public void onClick(View v) {

		    	//Checks stock status
	        	String prodStat = "";
	        	try {
	                prodStat = productDetails[7].trim();
	        	} catch (Exception exploder) {
	        		Log.e("proddet 000", exploder.getLocalizedMessage());
	        		Log.e("proddet 00 line", " line : " + exploder.getStackTrace()[0].getLineNumber());
	        	}
	        	try {
	        		if (prodStat.length()>1) {
	
	            		AlertDialog.Builder messageDialog = new AlertDialog.Builder(ProductDetail.this);
	      			  	messageDialog.setTitle(R.string.alert)
	      			  		.setIcon(R.drawable.perhatian)
	      			  		.setMessage("Maaf, stok produk yang Anda pilih tidak tersedia (out of stock).")
	      			  		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	      			  			public void onClick(DialogInterface dialog, int whichButton) {
	      			  				onResume();
	      			  			}
	      			  		})	  			  			
	  			  			.setCancelable(false);
	      			  	messageDialog.create()
	      			  		.show();
	
	            	} else {
	                	try {
				        	progressBar.setVisibility(View.VISIBLE);		
		    			    webView.loadUrl(commonLibrary6.androidAppUrl + "bbappsA/?addtocartand=yes&idprodz=" + productId);
		    			    // Restarts the count that onPageFinished uses to decide when to show
		    			    // the added-to-cart dialog.
		    			    cartPageLoads=0;
	                	} catch (Exception exploder2) {
	                		Log.e("proddet 111", exploder2.getLocalizedMessage());
	                		Log.e("proddet 11 line", " line : " + exploder2.getStackTrace()[0].getLineNumber());
	                	}				    			    
	            	}
	        	} catch (Exception exploder3) {
	        		Log.e("proddet 222", exploder3.getLocalizedMessage());
	        		Log.e("proddet 22 line", " line : " + exploder3.getStackTrace()[0].getLineNumber());
	        	}            	
	        }
        });
        
        ImageView wishListView = (ImageView)findViewById(R.id.wishList);
        wishListView.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v) {
    	   	commonLibrary6.createCacheTable(getApplicationContext());
            String isLogin = commonLibrary6.getEntry("islogin").value;
            commonLibrary6.closeDatabase();
            
            // Any islogin value other than "1" opens LoginForm with request code 102 and level+1;
            // otherwise a Yes/No dialog guards addToWishlist.
            if (isLogin.compareTo("1")!=0) {
            	Toast.makeText(getApplicationContext(), "silakan Login terlebih dahulu", Toast.LENGTH_LONG).show();
            	Intent feedbackIntent = new Intent(getBaseContext().getApplicationContext(), LoginForm.class);
        		feedbackIntent.putExtra("overrideURL", commonLibrary6.baseUrl + "bbappsa/?login=");
        		feedbackIntent.putExtra("requestURL", commonLibrary6.baseUrl + "bbappsa/?login=");
        		feedbackIntent.putExtra("intentLevel", level+1);
          		feedbackIntent.putExtra("backGroup",backGroup+","+commonLibrary6.baseUrl);
          		startActivityForResult(feedbackIntent, 102);
            } 
            
            else {
            		AlertDialog.Builder messageDialog = new AlertDialog.Builder(ProductDetail.this);
  			  		messageDialog.setTitle(R.string.alert)
  			  			.setIcon(R.drawable.perhatian)
  			  			.setMessage("Masukkan Produk ke Wishlist Anda\n")
  			  			.setCancelable(false)
  			  			.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
  			  				public void onClick(DialogInterface dialog, int which) {

  			  					addToWishlist();					
  			  				}
  			  			})
  			  			.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
  			  				public void onClick(DialogInterface dialog, int which) {
  			  				}});
  			  		messageDialog.create()
  			  			.show();
     		}
           }
        });
        
        ImageView shareView = (ImageView)findViewById(R.id.shareView);
        shareView.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v) {
            	try {
					// Shares fields 5 and 6 of productDetails as plain text, with field 5 also in
					// the subject. While productDetails is null the exception is swallowed and the
					// tap does nothing.
					if (productDetails.length>0) {
	        	Intent shareIntent = new Intent("android.intent.action.SEND");
				shareIntent.setType("text/plain");
				
				String content = "\n"+"Hi, coba lihat produk menarik dari shop.example ini: "+"\n"+
						productDetails[5]+"\n"+
						productDetails[6];
				
				shareIntent.putExtra("android.intent.extra.SUBJECT", "shop.example - " + productDetails[5]);
				shareIntent.putExtra("android.intent.extra.TEXT", content);
				
				startActivity(Intent.createChooser(shareIntent, "Share via"));
        		
                return;
					}
            	} catch (Exception exp){
            		
            	}
			}
        });
	       
       
        ImageView commentView = (ImageView)findViewById(R.id.commentView);
        commentView.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v) {
            	commonLibrary6.createCacheTable(getApplicationContext());
                String isLogin = commonLibrary6.getEntry("islogin").value;
                commonLibrary6.closeDatabase();
	          
                // Opens PostReviewProd for this product with request code 105, whether or not the
                // user is logged in.
                Intent feedbackIntent = new Intent(getBaseContext().getApplicationContext(), PostReviewProd.class);
            	feedbackIntent.putExtra("overrideURL", commonLibrary6.baseUrl +"bbappsa/?insnewsrevz=");
            	feedbackIntent.putExtra("requestURL", commonLibrary6.baseUrl +"bbappsa/?insnewsrevz=");
            	feedbackIntent.putExtra("intentLevel", level+1);
            	feedbackIntent.putExtra("backGroup",backGroup);
            	feedbackIntent.putExtra("idprodz",productId);
            	startActivityForResult(feedbackIntent, 105);
        	}
        });
	        
        progressOverlay = (FrameLayout)findViewById(R.id.progressOverlay);
        // The overlay starts visible and stays until addToWishlist or HTTPRequestCallback hides
        // it.
        progressOverlay.setVisibility(View.VISIBLE);
        // Swallows touches so that views below the overlay stay inactive
        progressOverlay.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
			}

        });

		
		tabPager = (ViewPager)findViewById(R.id.tabpager);
        setupTabs();
 
        tabsAdapter = new ProductDetailTabsPagerAdapter(getSupportFragmentManager());
        tabPager.setAdapter(tabsAdapter);
        // A limit of 3 keeps all three tab pages alive.
        tabPager.setOffscreenPageLimit(3);
       
        tabPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
				int current = tabPager.getCurrentItem();
                tabHost.setCurrentTab(current);
			}
			@Override
			public void onPageSelected(int position) {
			}
        });
        
        // Fetches the general product record; a text reply is Base64-decoded and split on {|||}
        // into productDetails. A reply whose MIME type lacks "text" leaves productDetails
        // unchanged.
        InetTrigger btnProdDet = new InetTrigger(getApplicationContext(),commonLibrary6.baseUrl + "bbappsa/?prodzid=" + requestUrl + "&general",true);
        btnProdDet.setOnURLLoadedListener(new InetTrigger.OnURLLoadedEventListener(){
		 	public void onURLLoaded(String urlContent, String mimeType, String errorString){     
		 	if (mimeType.contains("text")){
	     			final String decoded = new String(Base64.decode(urlContent,Base64.DEFAULT));
	     			final String[] prodz_fields = commonLibrary6.splitString(decoded, "{|||}");
	     			productDetails=prodz_fields;
	     		} else if (mimeType.contains("_ERROR_")) {
		     		
	     		}
	  	    }
		 });	
		btnProdDet.load();
    }
	
	@Override
	protected void onDestroy()
	{
		// Each teardown step is wrapped on its own so one failure does not skip the rest; removing
		// resumeRunnable keeps a queued onResume from running after destruction.
		try { 
			webView.stopLoading();
			} catch (Exception e) {
			}
		try {		
			webView.setWebViewClient(null); 
			} catch (Exception e) {
			}

		try { 
			 webView = null;
			 } catch (Exception e) {
			 }
		
		try { handler.removeCallbacks(resumeRunnable); } catch (Exception exception) {};
		try { handler = null; } catch (Exception exception) {};
		
		super.onDestroy();
	}
	
	/**
	 * Drives the add-to-cart flow: each page start cancels a pending delayed onResume and picks
	 * the cache mode from connectivity, and each finish of the cart page counts toward the success
	 * dialog.
	 */
	private class HelloWebViewClient extends android.webkit.WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			AlertDialog.Builder messageDialog = new AlertDialog.Builder(ProductDetail.this);
			// Only URLs containing this cart path with a vps_id count. The first finish after a
			// tap is skipped and the dialog appears from the second on, since the cart button
			// resets cartPageLoads to 0.
			if (url.contains("http://www.shop.example/m/vtransaksi.cfm?view_cart=yes&vps_id=")) {
				cartPageLoads++;
        		if (cartPageLoads>1) {
        		try {
					progressBar.setVisibility(View.GONE);
					
					// A fresh handler schedules onResume 500 ms later; a new page start cancels
					// it.
					handler = new Handler();
					resumeRunnable = new Runnable() {
						public void run() {
							try {
								onResume();
							} catch (Exception exp) {
								
							}
						}
					}; 
					handler.postDelayed(resumeRunnable, 500);	
					
					messageDialog.setTitle(R.string.alert)
	  			  		.setIcon(R.drawable.perhatian)
	  			  		.setMessage("Produk berhasil ditambahkan ke keranjang belanja Anda\n")
	  			  		.setPositiveButton("Lihat Keranjang Belanja", new DialogInterface.OnClickListener() {
	  			  			// View-cart opens ShopWebView on the cart page with
	  			  			// FLAG_ACTIVITY_CLEAR_TOP and level+1.
	  			  			public void onClick(DialogInterface dialog, int which) {
	  			  				Intent orderIntent = new Intent(getBaseContext().getApplicationContext(),ShopWebView.class);
	  							orderIntent.putExtra("overrideURL", commonLibrary6.baseUrl);
	  							orderIntent.putExtra("requestURL", commonLibrary6.mobileSiteUrl + "vtransaksi.cfm?view_cart=yes");
	  							orderIntent.putExtra("idprodz", productId);
	  							orderIntent.putExtra("intentLevel",level+1);
	  							orderIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	  							orderIntent.putExtra("backGroup",backGroup+","+commonLibrary6.baseUrl);
	  							startActivity(orderIntent);	    						
	  			  				
	  			  			}
	  			  		})
		                .setNegativeButton("Lihat produk lainnya ", new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
		                    	commonLibrary6.createCacheTable(getApplicationContext());
		                    	// Browse-more writes finishUntilLevel = level-1, e.g. 2 when this
		                    	// screen is at level 3, then calls onResume.
		                    	commonLibrary6.saveEntry("finishUntilLevel",String.valueOf(level-1),"0");
		                    	commonLibrary6.closeDatabase();
		                        onResume();
		                    }
		                });
						dialog = messageDialog.create();
	  			  		dialog.show();
				}
        		catch (Exception exploder) {
        			
        		}
        		}
			}
			super.onPageFinished(view, url);
		}
		
	      @Override
	      public boolean shouldOverrideUrlLoading(WebView view, String url)
	      {
	    	  // Every link loads in this same WebView rather than being handed to another app.
	    	  overrideLoading=true;
	    	  view.loadUrl(url);  
	         return true;
	         
	      }     
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			try { handler.removeCallbacks(resumeRunnable); } catch (Exception exp) {}
        	
	    		// Offline, cached copies are used even when stale; online, normal cache rules
	    		// apply.
	    		if(commonLibrary6.isNetworkConnected(getApplicationContext())) {
	    			view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
	    		}
	    		else {
	    			view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	    		}
			


				super.onPageStarted(view, url, favicon);
        }
		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
			// On error the page is blanked through both the failing view and the webView field,
			// and the spinner is hidden.
			view.loadData("","text/html", "UTF-8");
	    	overrideLoading=false;
	    	progressBar.setVisibility(View.GONE);
			webView.loadData("", "text/html; charset=UTF-8", null);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
    }
	
	private class wvClient extends WebViewClient
	{
	   ProductDetail activity = null;

	   @Override
	   public boolean shouldOverrideUrlLoading(WebView view, String url) 
	   { 
	      activity.startActivity(
	        new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
	      return true;
	   }   
	}   
	
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Back always closes the screen and is consumed, dropping the dispatcher reference
	        // first when a request is pending; other keys are reported as unhandled.
	        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	        	if (requestPending) {
			    		postDispatcher=null;
			    		finish();
			    		return true;
			    	} else {
			    		finish();
				    	return true;
			    	}
	        }
	        else {
	        return false;
	        }
	    }
	 
	@Override
	protected void onPause(){
	 // Cookie syncing pauses while the screen is not in front and restarts in onResume.
	 CookieSyncManager.getInstance().stopSync();
	super.onPause();
	}
	
	@Override
	protected void onResume()  {
		
		// Also runs whenever handlers here call onResume directly, so each of those calls
		// refreshes adapter as well.
		CookieSyncManager.getInstance().startSync();
	adapter.notifyDataSetChanged();
	super.onResume();
	
	}

	}
