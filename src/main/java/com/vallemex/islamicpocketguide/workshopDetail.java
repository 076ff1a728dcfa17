/*
 * Shows one article's detail screen: a two-tab pager for the article and its comments, a
 * breadcrumb trail built from the "backGroup" extra, and toolbar buttons for posting a comment,
 * sharing and opening a map. onCreate reads the intent extras, builds the breadcrumb and views,
 * then requests the article record through InetTrigger. The Base64, pipe-separated reply fills
 * shareTitle, shareLink and the coordinates, which the share and map buttons read later.
 * HTTPRequestCallback handles dispatcher replies, and onActivityResult rotates, scales and
 * re-encodes a picked photo into the cache directory. Breadcrumb taps store "finishUntilLevel" and
 * then call onResume.
 */
package com.vallemex.islamicpocketguide;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Locale;

public class workshopDetail extends ActivityTemplate implements View.OnClickListener {
	private PostURLHTTPDispatcher httpDispatcher;

	private CommonLibrary commonLibrary13;

	WebView webView;
	private boolean linkNavigating;

	LinearLayout toolbarLayout;

	FrameLayout loadingOverlay;

	ImageView photoView;

	String[] urlParts;

	boolean resultOk;

	String overrideUrl;

	String requestUrl;

	boolean isBusy;

	private CookieManager cookieManager;

	public String articleId;

	private String shareTitle;

	private String shareLink;

	private String mapLatitude;

	private String mapLongitude;

	
	/**
	 * The branch depends on the request URL, not on the reply. A URL containing "?logout=" blanks
	 * each stored session key, sets finishUntilLevel to 1 in a second create/close database
	 * session, and refreshes through onResume before showing the logout message.
	 */
	@Override
	public void HTTPRequestCallback(String outPutHTML, String contentMimeType,
			String contentURL) {
		if (contentURL.contains("?logout="))
		{
			isBusy = false;
			commonLibrary13.createCacheTable(getApplicationContext());
			commonLibrary13.saveEntry("islogin", "", "0");
			commonLibrary13.saveEntry("userid", "", "0");
			commonLibrary13.saveEntry("namauser", "", "0");
			commonLibrary13.saveEntry("membersince", "", "0");
			commonLibrary13.saveEntry("email", "", "0");
			commonLibrary13.saveEntry("phonenumber", "", "0");
			commonLibrary13.saveEntry("datebirth", "", "0");
			commonLibrary13.saveEntry("monthbirth", "", "0");
			commonLibrary13.saveEntry("yearbirth", "", "0");
			commonLibrary13.saveEntry("thumbads", "", "0");
			commonLibrary13.saveEntry("statprofz", "", "0");
			commonLibrary13.saveEntry("dcoin", "", "0");
			commonLibrary13.closeDatabase();
			commonLibrary13.createCacheTable(getApplicationContext());
			commonLibrary13.saveEntry("finishUntilLevel", "1", "0");
			commonLibrary13.closeDatabase();
			this.onResume();
			adapter.notifyDataSetChanged();

			String dispVal = new String(Base64.decode(outPutHTML, 0));

			new AlertDialog.Builder(this)
					.setTitle(R.string.app_name)
					.setMessage("Berhasil Logout")
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									onResume();
								}
							})
					.setCancelable(false)
					.create().show();
			loadingOverlay.setVisibility(View.GONE);
		}
		else
		{
			isBusy = false;
			// Replies are a status prefix followed by text. For example "1|Saved" is shown as
			// "Saved", because substring(2) drops the first two characters of the trimmed reply.
			final String dispVal = new String(Base64.decode(outPutHTML, 0));

			new AlertDialog.Builder(this)
					.setTitle(R.string.app_name)
					.setMessage(dispVal.trim().substring(2))
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// The status is only acted on when OK is pressed. "1|" returns
									// urlParts[1] as the "params" extra with RESULT_OK and closes
									// the screen. "0|" shows a not-found toast and the screen
									// stays open. Any other prefix just dismisses the dialog.
									if (dispVal.toLowerCase().trim()
											.startsWith("1|")) {
										resultOk = true;

										Intent returnIntent = new Intent();
										returnIntent.putExtra("params",
												urlParts[1]);
										setResult(RESULT_OK, returnIntent);
										finish();
									}
									else if (dispVal.toLowerCase().trim()
											.startsWith("0|")) {
										Toast.makeText(workshopDetail.this, 
												"Maaf data tidak ditemukan",
												Toast.LENGTH_SHORT).show();
									}
								}
							}).setCancelable(false).create().show();
			loadingOverlay.setVisibility(View.GONE);
		}
	}

	/**
	 * Only request code 1 is handled. The picked image's path is resolved, rotated by its EXIF
	 * orientation, scaled to width 1024, saved as a JPEG at quality 80 in the cache directory and
	 * shown in photoView. Afterwards photoPath points at the new cache file.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		if (requestCode == 1) {

	        Uri imageUri = null;
	        if (intent != null)
	        {
	            if (resultCode == RESULT_OK)
	            {
	                 imageUri = intent.getData();
	            } 
	        }
	        if (imageUri != null){

				// Content URIs are resolved to a file path through the MediaStore DATA column, and
				// file URIs use their path directly. Any other scheme leaves photoPath unchanged.
				if (imageUri.getScheme().toString().compareTo("content") == 0) {
					Cursor cursor = getContentResolver()
							.query(imageUri,
									new String[] { android.provider.MediaStore.Images.ImageColumns.DATA },
									null, null, null);
					if (cursor.moveToFirst()) {
						photoPath = cursor.getString(0);
						cursor.close();
					}
				} else if (imageUri.getScheme().compareTo("file") == 0) {
					photoPath = imageUri.getEncodedSchemeSpecificPart();
				}
				
				photoOrientation = this.readExifOrientation(photoPath);
				
				// rotate according to the EXIF orientation value
				Matrix matrix = new Matrix();
				
				// Under the EXIF standard, 6 needs a 90° clockwise turn, 8 needs 90°
				// counter-clockwise and 3 needs 180°. Any other value, including a missing tag
				// (null, mapped to 0), leaves the matrix as identity.
				switch(photoOrientation == null ? 0 : Integer.parseInt(photoOrientation)){
				case 6:
					matrix.postRotate(90);
					break;
				case 8:
					matrix.postRotate(-90);
					break;
				case 3:
					matrix.postRotate(180);
					break;
				default:
					break;
				}
			  
				Bitmap b = BitmapFactory.decodeFile(photoPath);
				
			   int targetWidth = 1024;
			   // The height keeps the aspect ratio. For a 3000×2000 photo, (1024/3000)*2000 =
			   // 682.67, which truncates to 682.
			   int maxHeight = (int)(((double)targetWidth / (double)b.getWidth())*b.getHeight()); 
			
			   b = Bitmap.createScaledBitmap(b, targetWidth, maxHeight, true);
			   
		       // Rotation is applied after scaling, so a photo rotated by 90° comes out 682 wide
		       // and 1024 tall.
		       Bitmap bOutput = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);

				File photo2 = new File(photoPath);
				long sizee = photo2.length();
				try {
					// The file name is the current time in hex, so each pick writes a new cache
					// file.
					File imgFile = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis())+".jpg");
					
		            OutputStream fout = new FileOutputStream(imgFile);
		            bOutput.compress(Bitmap.CompressFormat.JPEG, 80, fout);
		            photoPath = imgFile.getAbsolutePath();
		            fout.flush();
		            fout.close();

				} catch (Exception o) {
					// If writing fails before photoPath is reassigned, photoPath keeps the source
					// path. The rotated bitmap is still displayed below.
					o.printStackTrace();
				}

				photoView.setImageBitmap(bOutput);
	        }
		}
	}
	
	@Override
	public void onClick(View v) {
		try {
			this.finish();
		} catch (Exception e) {
			Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Landscape hides both the toolbar row and the action bar, and portrait shows them again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		drawerToggle.onConfigurationChanged(newConfig);
		
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
             toolbarLayout.setVisibility(View.GONE);
             getActionBar().hide();
        } else {
        	toolbarLayout.setVisibility(View.VISIBLE); 
        	getActionBar().show();
        }
	}

	String headerHtml;

	private ViewPager viewPager; 
	
	private workshopDetailTabsPagerAdapter tabsAdapter;
	
	private TabHost tabHost;
	
	private HorizontalScrollView tabScroll;
	
	String[] breadcrumbParts;
	
	/**
	 * Creates the Artikel and Komentar tabs and keeps them in step with viewPager. A tab change
	 * moves the pager, and the pager's scroll listener in onCreate moves the tab. viewPager must
	 * already be assigned because the listener reads it, and the tab order must match the
	 * adapter's positions 0 and 1.
	 */
	private void setupTabs() {  
		this.tabHost = (TabHost)findViewById(android.R.id.tabhost);
		this.tabScroll = (HorizontalScrollView) this.findViewById(R.id.tabScroll);
		this.tabHost.setup();
		  
		addTab(this, this.tabHost, this.tabHost.newTabSpec("Artikel").setIndicator("Artikel"));
		addTab(this, this.tabHost, this.tabHost.newTabSpec("Komentar").setIndicator("Komentar"));

		this.tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) { 
				int pos = tabHost.getCurrentTab();
				viewPager.setCurrentItem(pos); 
				
				// keep the selected tab centered in the scroll view
				View currentTab = tabHost.getCurrentTabView();  
				 // This centres the selected tab. With the tab's left edge at 300, a tab width of
				 // 100 and a scroller width of 400, the result is 300 - (400-100)/2 = 150.
				 int scrollPos = currentTab.getLeft()-(tabScroll.getWidth()-currentTab.getWidth())/2;
				          
				tabScroll.smoothScrollTo(scrollPos, 0);
			}  
		});
		
		// Restyles each tab title as small, non-bold and not all-caps, and gives it the bare
		// indicator background.
		ViewGroup tabContent = this.tabHost.getTabWidget();
		for (int j1 = 0; j1 < tabContent.getChildCount(); j1++) {
			View v1 = tabContent.getChildAt(j1);
			TextView tv1 = (TextView) v1.findViewById(android.R.id.title);
			if (tv1 != null) {
				tv1.setAllCaps(false);
				tv1.setTypeface(null, Typeface.NORMAL);
				
				tv1.setTextAppearance(this, android.R.style.TextAppearance_Holo_Small);
				
				v1.setBackgroundResource(R.drawable.tab_indicator_ab_bare);
			}
		}
		
	}

	private static void addTab(workshopDetail activity, TabHost tabHost, TabHost.TabSpec tabSpec){ 
		tabSpec.setContent(new workshopDetailTabFactory(activity)); 
		tabHost.addTab(tabSpec);
	} 
	
	public String[] detailParts;
	
	/**
	 * Order matters here. Intent extras are read before the breadcrumb splits backGroup,
	 * setContentView runs before every findViewById, and viewPager is assigned before setupTabs.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		
		// Any failure while reading the extras is ignored. A null backGroup becomes empty so that
		// the split below receives a string.
		try
		{
			// Split on "|", this gives urlParts[1] = "url_callback", which HTTPRequestCallback
			// returns as the "params" result extra.
			String dispURL = commonLibrary13.baseUrl + "bbsearchlist.cfm?"+"groupsearch=|url_callback";
			commonLibrary13.splitString(dispURL, "|");
			urlParts = commonLibrary13.splitString(dispURL, "|");
			
			Intent intent = getIntent();
			overrideUrl = intent.getStringExtra("overrideURL");
			requestUrl = intent.getStringExtra("requestURL");
			level = intent.getIntExtra("intentLevel", 1);
			backGroup = (String) getIntent().getStringExtra("backGroup");
			
			requestUrlCopy = intent.getStringExtra("requestURL");
			
			if (backGroup == null)
			{
				backGroup = "";
			}
		}
		catch (Exception e)
		{
		}

		setContentView(R.layout.news_detail);

		CookieSyncManager.createInstance(this);
		
		setupDrawer(savedInstanceState);

        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        webView = (WebView) this.findViewById(R.id.webkit); 
		webView.setWebViewClient(new HelloWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(true);
		
		// Appends to the user agent an app tag, the URL-encoded Base64 of getMacAddress2's value,
		// the display size as WIDTHxHEIGHT, and the app version.
		webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString()+";Android; ACMEAPPSJAVA/I/1.0/"+
		URLEncoder.encode(Base64.encodeToString(commonLibrary13.getMacAddress2(getApplicationContext()).getBytes(), 0))+"/"+
			commonLibrary13.getDisplayWidth(this)+
			"x"+
			commonLibrary13.getDisplayHeight(this)+"; Mobile;ver"+
			commonLibrary13.appVersion+";");
		
		 
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true); 
		
		// A touch down or up gives the WebView focus if it lacks it. Returning false lets the
		// WebView still process the touch itself.
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				int action = event.getAction();
				 switch (action) {
				 case MotionEvent.ACTION_DOWN:
				 case MotionEvent.ACTION_UP:
				     if (!view.hasFocus()) {
				         view.requestFocus();
				     }
				     break;
				 }
				return false;
			}
			
		});
		
		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.backTree);
		LayoutInflater inflater0 = LayoutInflater.from(getApplicationContext());
		
		headerHtml = "";
		String group = "";
		
		// backGroup is a comma-separated list of crumbs, each beginning with its label before a
		// "|". The loop covers every element of the split except the last.
		final String[] breadCrumARR = commonLibrary13.splitString(backGroup, ",");
		for (int h=0;h<breadCrumARR.length-1;h++)
		{
			breadcrumbParts = commonLibrary13.splitString(breadCrumARR[h], "|");
			
			View lv = inflater0.inflate(R.layout.back_tree_widget, null);
			
			group = group + (h < breadCrumARR.length-1? breadcrumbParts[0] + " > " : "<b>"+breadcrumbParts[0]+"</b>");
			TextView tv = (TextView) lv.findViewById(R.id.firstNode);
			final int finalI = h;

			tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The first-node label always resets to level 1.
					commonLibrary13.createCacheTable(getApplicationContext());
					commonLibrary13.saveEntry("finishUntilLevel", "1", "0");
					commonLibrary13.closeDatabase();
					onResume();
				}
			});
			tv.setTextColor(Color.parseColor("#555555"));
				
			TextView tvm = (TextView) lv.findViewById(R.id.middleNode);
			tvm.setText(breadcrumbParts[0]);
			tvm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					commonLibrary13.createCacheTable(getApplicationContext());
					// Tapping a crumb stores how many levels to keep. With level 4 and a split
					// length of 4, the first crumb (finalI 0) stores 4-(4-1-0) = 1 and the third
					// (finalI 2) stores 3.
					commonLibrary13.saveEntry("finishUntilLevel", String.valueOf(level-(breadCrumARR.length-1-finalI)), "0");
					commonLibrary13.closeDatabase();
					onResume();
				}
			});
			tvm.setTextColor(Color.parseColor("#555555"));
				
			// The last crumb hides its arrow, and only the first crumb keeps its first-node label.
			if (h >breadCrumARR.length-2)
			{
				ImageView iv = (ImageView) lv.findViewById(R.id.angleRight);
				iv.setVisibility(View.INVISIBLE);
			}
			if (h >0)
			{
				tv.setVisibility(View.GONE);
			}
			
			mainLayout.addView(lv);
			
			// Adds a 10dp spacer after the last crumb to pad the end of the trail.
			if (h == breadCrumARR.length-2)
			{
				Space space = new Space(getApplicationContext());
				space.setLayoutParams (new RelativeLayout.LayoutParams(commonLibrary13.dpToPx(getApplicationContext(), 10), ViewGroup.LayoutParams.WRAP_CONTENT));
				mainLayout.addView(space);
			}
		}
		
		final HorizontalScrollView scroll = (HorizontalScrollView) findViewById(R.id.backtreeScroll);
		
		// After a 500 ms delay, scrolls the trail toward its right end so the latest crumbs are
		// visible.
		new Handler().postDelayed(new Runnable() {

            public void run() {
                scroll.smoothScrollTo(scroll.getRight(), 0);
            }
        }, 500L);
		
        headerHtml = "<small>Artikel :</small>";
		
		if (requestUrl != null)
		{
			String articleID = "";
			// The article ID is the part of requestUrl after baseUrl. With any other prefix the ID
			// stays empty and the key saved is just "read".
			if (requestUrl.startsWith(commonLibrary13.baseUrl))
			{
				articleID = requestUrl.substring(commonLibrary13.baseUrl.length(), requestUrl.length());
			}
			// mark the article as read
			commonLibrary13.createCacheTable(getApplicationContext());
			commonLibrary13.saveEntry("read"+articleID, "0", "0");
			commonLibrary13.closeDatabase();

			String[] requestStr = commonLibrary13.splitString(requestUrl, "?"); 

			String fullURLRequst = commonLibrary13.baseUrl+requestStr[1];
		}
		toolbarLayout =  (LinearLayout) findViewById(R.id.toolBarWorkshop);
		
		TextView tvHeader = (TextView) findViewById(R.id.headerTitle);
		tvHeader.setText(Html.fromHtml(headerHtml)); 
		
		loadingOverlay = (FrameLayout) findViewById(R.id.loadingFG);
		loadingOverlay.setVisibility(View.GONE);
		
		// An empty click listener makes the overlay consume taps while it is visible, so the views
		// beneath it don't receive them.
		loadingOverlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		
		ImageView postView = (ImageView) findViewById(R.id.actionPost);
		  
		postView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { 
				
				// Opens the comment form one level deeper and passes on the same breadcrumb
				// string.
				Intent iii = new Intent(getBaseContext().getApplicationContext(),
						PostCommentNews.class);
				
				iii.putExtra("overrideURL", commonLibrary13.baseUrl+"bbappsa/?insnewscomment=");
				iii.putExtra("requestURL", commonLibrary13.baseUrl+"bbappsa/?insnewscomment=");
				iii.putExtra("intentLevel", level+1);
				iii.putExtra("backGroup", backGroup);
				
				startActivityForResult(iii, 105);

			}
			
		});
		
		

		ImageView shareView = (ImageView) findViewById(R.id.actionShare);
		  
		shareView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { 
				
				try {
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					
					// shareTitle and shareLink are only set once the detail request returns.
					// Before that, string concatenation inserts "null" into the message.
					String shareMessage = "Hi,\n\nTeman Anda ingin membagi informasi : "+shareTitle+" dengan Anda.\n\nklik link dibawah ini :\n"+shareLink;
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "IPG - "+shareTitle);
					sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

					startActivity(Intent.createChooser(sharingIntent, "Share via"));
					
					
				}catch(Exception e){}
				

			}
			
		});
		
		ImageView mapView = (ImageView) findViewById(R.id.actionMap);
		  
		mapView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) { 
				
				try {
					// Builds a directions URL to mapLatitude,mapLongitude, labelled with
					// shareTitle. setClassName targets the maps app directly, so if that app is
					// absent, startActivity throws and the catch ignores the tap.
					String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%s,%s (%s)", mapLatitude, mapLongitude, shareTitle);
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
					intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
				
					startActivity(intent);
				}catch (Exception u){}

			}
			
		});
		
		
		
		this.viewPager = (ViewPager) findViewById(R.id.viewPager);  
		setupTabs();
		this.tabsAdapter = new workshopDetailTabsPagerAdapter(getSupportFragmentManager());
		
		viewPager.setAdapter(this.tabsAdapter);   
		  
		// A limit of 3 exceeds the two pages, so both tab fragments stay alive.
		viewPager.setOffscreenPageLimit(3);
		
		  
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) { 
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

				// Each scroll step sets the tab to the pager's current item, which fires
				// onTabChanged and sets the pager to that same page.
				int pos = viewPager.getCurrentItem();
				tabHost.setCurrentTab(pos); 
				
			}

			@Override
			public void onPageScrollStateChanged(int state) { 
				
			}
			
		});

		try
		{
			// articleId is the text after "bbappsa/" in requestUrl. If requestUrl is null or lacks
			// that part, the exception is ignored and articleId stays null, so the request URL
			// ends in "null".
			articleId = commonLibrary13.splitString(requestUrl, "bbappsa/")[1];
		}catch(Exception iu){}
		InetTrigger trigger = new InetTrigger(getApplicationContext(),
				   commonLibrary13.baseUrl+"bbappsa/"+articleId, false);
		
		trigger.setOnURLLoadedListener(new InetTrigger.OnURLLoadedEventListener() {
			@Override
			public void onURLLoaded(String url, String httpStatusMessage,
					String errorMessage) {
				
				// For a text reply, url holds the Base64 body. Decoded and split on "|", field 0
				// is the title, fields 4 and 5 are the coordinates and field 12 is the share link.
				if (httpStatusMessage.contains("text"))
	            {
					String outStr = new String(Base64.decode(url, 0));
	            	detailParts = commonLibrary13.splitString(outStr, "|");
	            	
	            	if (detailParts.length > 1)
	            	{
	            		mapLatitude = detailParts[4];
	            		mapLongitude = detailParts[5];
	            		shareTitle = detailParts[0];
	            		shareLink = detailParts[12];
	            	}
	            }
				else if (httpStatusMessage.contains("_ERROR_"))
	            {
	            	
	            }

			}
		});
		trigger.load();
	}
	

	/**
	 * Back always closes the activity and reports the key as handled. While a dispatcher request
	 * is in progress, it first drops the dispatcher reference.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (this.isBusy) {
				this.httpDispatcher = null;
				this.finish();
				return true;
			}

			this.finish();
			return true;
		}
		return false;
	}
	
	/**
	 * Picks the cache mode at each page start: normal loading when the network is connected,
	 * cached copies first when it is not. Followed links load inside this same WebView.
	 */
	private class HelloWebViewClient extends WebViewClient {
		
		public void onPageFinished(WebView view, String url)
	    {
	        super.onPageFinished(view, url);
	    }
		
		public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
			if (commonLibrary13.isNetworkConnected(getApplicationContext()))
			{
				view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			}
			else
			{
				view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
			super.onPageStarted(view, url, favicon);
		}
		
	    /**
	     * On a load error the page is replaced with an empty document and linkNavigating is
	     * cleared.
	     */
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	    	view.loadData("", "text/html", "UTF-8");
	    	linkNavigating = false;
	    	webView.loadData("", "text/html; charset=UTF-8", null);
	    	super.onReceivedError(view, errorCode, description, failingUrl);
	     }

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Marks that a link inside the page was followed. onReceivedError clears the flag.
			linkNavigating = true;
			view.loadUrl(url);
			return true;
		}
	
	} 
	
	/**
	 * Cookie syncing only runs while the activity is in the foreground. It stops here and restarts
	 * in onResume.
	 */
	@Override
	protected void onPause() {
	    	CookieSyncManager.getInstance().stopSync();
		
	        super.onPause();
	}
	@Override
	protected void onResume() {
			CookieSyncManager.getInstance().startSync();
	        adapter.notifyDataSetChanged();
			super.onResume();
	}
	
	/**
	 * Returns the EXIF orientation tag as a string: null when the tag is absent, or "0" when the
	 * file can't be read. The last reader is kept in exifInfo.
	 */
	public String readExifOrientation(String path) {
		 
		try {
			exifInfo = new ExifInterface(path);
			String orientation = exifInfo.getAttribute(ExifInterface.TAG_ORIENTATION);
		    return orientation;
		} catch (IOException e) {
			e.printStackTrace();
			return "0";
		}
		 
	}
	
	String photoPath;
	
	ExifInterface exifInfo;
	
	String photoOrientation;
	
	
    private class wvClient extends WebViewClient {
        workshopDetail activity;
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView w, String url) {
            activity.startActivity( new Intent( Intent.ACTION_VIEW ).setData( Uri.parse( url )));
            return true;
        }
    }

    String requestUrlCopy;

}
