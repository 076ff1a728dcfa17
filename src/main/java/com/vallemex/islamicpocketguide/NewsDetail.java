/*
 * Shows one news item on a screen with two swipeable pages labelled "Artikel" and "Komentar", a
 * breadcrumb bar, a configured WebView, and buttons for commenting, sharing and opening the
 * comment page. onCreate reads the intent extras first, then builds the views, the tabs and the
 * pager. The TabHost and ViewPager drive each other: a tab change moves the pager, and a pager
 * scroll selects the tab. Logout and breadcrumb taps write a "finishUntilLevel" cache entry and
 * then call onResume directly, which refreshes the inherited adapter. Server replies arrive
 * Base64-encoded in HTTPRequestCallback, and a picked photo comes back through onActivityResult
 * with request code 1.
 */
package com.vallemex.islamicpocketguide;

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
import android.provider.MediaStore.Images;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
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
import java.net.URLEncoder;

public class NewsDetail extends ActivityTemplate implements View.OnClickListener
{
	/**
	 * Set up in onCreate, where HelloWebViewClient is attached so that tapped links load inside
	 * this view.
	 */
	WebView webView;
	/**
	 * Only touched in onKeyDown, where it is set to null if the back key arrives while a request
	 * is pending.
	 */
	private PostURLHTTPDispatcher postDispatcher;
	private CookieManager cookieManager;
	private CommonLibrary commonLibrary4 = new CommonLibrary();
	/**
	 * Pieces of the callback URL split on "|". Element 1 goes back to the caller as the "params"
	 * extra when a "1|" reply is confirmed.
	 */
	String[] urlCallbackParts;
	String overrideUrl;
	String requestUrl;
	String[] crumbParts;
	/**
	 * Holds the text of requestUrl after "bbappsa/", set at the end of onCreate. It keeps "0" if
	 * that split throws, because the exception is swallowed there.
	 */
	public String appPath = "0";
	public String[] extraParts = null;
	private TabHost tabHost;	
	private NewsDetailTabsPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private HorizontalScrollView tabScrollView;
	LinearLayout contentLayout;
	
	private String defaultShareText = "IPG\n\nHai, Ada aplikasi bagus nih untuk jadwal dan pengingat Sholat 5 waktu, dan berbagi doa dan tulisan dengan sesama umat muslim.\n\nFitur-fitur :\n- Suara Adzan Maghrib dan Adzan Subuh yang lengkap\n- Ukuran kecil, hemat memori,dan hemat baterai\n- Pengaturan Jadwal Sholat yang dapat disesuaikan dengan lokasi Anda\n- Penghitung waktu mundur untuk setiap jadwal Sholat\n- Notifikasi alert menggunakan Icon, Suara Adzan, Fitur Getar, dan Voice Guide\n- Penetuan lokasi untuk jadwal sholat yang cepat dan akurat dengan Teknologi GPS dan LBS\n- Berbagi doa dengan sesama pengguna IPG\n- Sangat mudah digunakan\n- Akses dan loading data yang cepat.\n\nSilakan download di http://www.prayerguide.example";
	/**
	 * Text placed in EXTRA_TEXT by the share button.
	 */
	private String shareText = "IPG\n\nHai, Ada aplikasi bagus nih untuk jadwal dan pengingat Sholat 5 waktu, dan berbagi doa dan tulisan dengan sesama umat muslim.\n\nFitur-fitur :\n- Suara Adzan Maghrib dan Adzan Subuh yang lengkap\n- Ukuran kecil, hemat memori,dan hemat baterai\n- Pengaturan Jadwal Sholat yang dapat disesuaikan dengan lokasi Anda\n- Penghitung waktu mundur untuk setiap jadwal Sholat\n- Notifikasi alert menggunakan Icon, Suara Adzan, Fitur Getar, dan Voice Guide\n- Penetuan lokasi untuk jadwal sholat yang cepat dan akurat dengan Teknologi GPS dan LBS\n- Berbagi doa dengan sesama pengguna IPG\n- Sangat mudah digunakan\n- Akses dan loading data yang cepat.\n\nSilakan download di http://www.prayerguide.example";
	private String baseUrl = "http://www2.prayerguide.example/";
	/**
	 * Becomes false when a page load fails, and true again when a link is followed inside the
	 * WebView.
	 */
	private boolean pageLoaded = true;
	/**
	 * Path of the picked image. After a successful re-encode it is replaced by the path of the
	 * JPEG copy in the cache directory.
	 */
	String imagePath = "unknown";
	/**
	 * EXIF orientation tag kept as a string, "0" when it could not be read.
	 */
	String orientation = "0";
	boolean requestPending = false;
	boolean resultOk = false;
	/**
	 * Hidden in onCreate and again after each reply dialog. Its empty click listener consumes taps
	 * so views underneath get none while it is visible.
	 */
	FrameLayout overlayLayout;
	ImageView photoView;
	String originalRequestUrl = "0";
	ExifInterface exif;
	/**
	 * HTML for the title TextView, built in onCreate.
	 */
	String titleHtml = "";
	
	/**
	 * Hands each link to another app through an ACTION_VIEW intent and returns true, so the
	 * WebView itself does not load it. onCreate installs HelloWebViewClient instead of this class.
	 */
	private class wvClient extends WebViewClient 
	{
		NewsDetail activity;
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
	    {
	        activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
	        return true;
	    }
	}
	
	/**
	 * Keeps navigation inside the WebView and picks the cache mode from connectivity before each
	 * page starts.
	 */
	private class HelloWebViewClient extends WebViewClient 
	{
		@Override
	    public void onPageFinished(WebView view, final String url)
	    {
	        super.onPageFinished(view, url);
	    }

	    @Override
	    public void onPageStarted(WebView view, final String url, Bitmap favicon)
	    {
			// When online, normal cache rules apply. When offline, a cached copy is used even if
			// stale, and the network is tried only when nothing is cached.
			if(commonLibrary4.isNetworkConnected(getApplicationContext()) == true)
			{
		    		view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			}
			else
			{
		    		view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}

			super.onPageStarted(view, url, favicon);
	    }
	    
		@Override
	    @SuppressWarnings("deprecation")
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	    {
	    	// Swaps the error page for an empty document and marks the load as failed.
	    	view.loadData("", "text/html", "UTF-8");
	    	pageLoaded = false;
			webView.loadData("","text/html; charset=UTF-8", null);	// kosongkan screen
	        super.onReceivedError(view, errorCode, description, failingUrl);
	    }
	    
		@Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url)
	    {
			// Loads the link in this same WebView; returning true stops the system from opening
			// another app for it.
			pageLoaded = true;
			view.loadUrl(url);

	        return true;
	    }
	}
	
	/**
	 * Builds the two tabs, each with content from NewsDetailTabFactory. A tab change moves the
	 * pager to the same index and scrolls the tab strip so the selected tab is centred.
	 */
	private void setupTabs()
	{
	    this.tabHost = (TabHost)findViewById(android.R.id.tabhost);
	    tabScrollView = (HorizontalScrollView) findViewById(R.id.newsdetailsTabScrollView);

	    this.tabHost.setup();
	    this.tabHost.setBackgroundColor(Color.parseColor("#FFFFFF")); // set warna white pada tab bar
	    
	    addTab(this, this.tabHost, this.tabHost.newTabSpec("Artikel").setIndicator("Artikel"));
	    addTab(this, this.tabHost, this.tabHost.newTabSpec("Komentar").setIndicator("Komentar"));
	    this.tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
	    {
			@Override
			public void onTabChanged(String tabId) 
			{
				int selI = tabHost.getCurrentTab();
				viewPager.setCurrentItem(selI);
				
				View tabView = tabHost.getCurrentTabView();
			     // Centres the tab in the scroll view. Example: tab left 300, scroll width 720,
			     // tab width 358 gives 300 - (720 - 358) / 2 = 119.
			     int scrollPos = tabView.getLeft() - (tabScrollView.getWidth() - tabView.getWidth()) / 2;
			     tabScrollView.smoothScrollTo(scrollPos, 0);				
			}
	    });
	    
	    // Each pass sizes both tabs to half the display width minus 2 px and 36 dp high (a 1080 px
	    // display gives 538), then styles the current tab's title.
	    for(int i=0;i<tabHost.getTabWidget().getChildCount();i++) 
	    {

	    	View tab = tabHost.getTabWidget().getChildAt(i);
	    	Display display = getWindowManager().getDefaultDisplay();
	    	int width = display.getWidth()/2-2;
	    	tabHost.getTabWidget().getChildAt(0).setLayoutParams(new LinearLayout.LayoutParams(width, commonLibrary4.dpToPx(getApplicationContext(), 36))); 
	    	tabHost.getTabWidget().getChildAt(1).setLayoutParams(new LinearLayout.LayoutParams(width, commonLibrary4.dpToPx(getApplicationContext(), 36)));
	    	TextView tv = (TextView) tab.findViewById(android.R.id.title);
	    	if(tv != null)
	    	{
		    	tv.setAllCaps(false);
		    	tv.setTypeface(null, Typeface.NORMAL);
		    	tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
		    	tv.setTextScaleX(0.88f);
		    	tv.setTextAppearance(this, android.R.style.TextAppearance_Holo_Small);
		    	tv.setTextColor(Color.parseColor("#6E6E6E"));
		    	tab.setBackgroundResource(R.drawable.newsdetails_list_bg);
	    	}
	    }

	}
	
	/**
	 * Static helper, so the content factory receives the activity explicitly.
	 */
	private static void addTab(NewsDetail activity, TabHost tabHost, TabHost.TabSpec tabSpec)
	{
		tabSpec.setContent(new NewsDetailTabFactory(activity));
	    tabHost.addTab(tabSpec);
	}
	
	/**
	 * Returns the EXIF TAG_ORIENTATION value as a string. The result is "0" when the tag is absent
	 * or reading throws IOException. The ExifInterface is also kept in the exif field.
	 */
	public String readExifOrientation(String path)
	{
		String orientstr = "0";
		
		try
		{
		    exif = new ExifInterface(path);
		    orientstr = String.valueOf(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		return orientstr;
	}
	
	/**
	 * Handles server replies. A URL containing "?logout=" clears the stored login fields, resets
	 * finishUntilLevel to "1", refreshes the screen and confirms the logout. Any other reply is
	 * Base64 text of the form "status|message": the dialog shows the message, and the status is
	 * acted on only when OK is tapped.
	 */
	@Override
	public void HTTPRequestCallback(String value, String params, String url)
	{
		final String callBackPrefix2;
		final String message;
		final String message2;
		final String val;
		
		callBackPrefix2 = "?logout=";
		
		if(url.contains(callBackPrefix2) == true)
		{
	    	requestPending = false;
	    	val = value;
	    	
	    	// Each saveEntry here writes an empty second argument for one login-related key,
	    	// inside a single open and close of the cache table.
	    	commonLibrary4.createCacheTable(getApplicationContext());
	    	commonLibrary4.saveEntry("islogin", "", "0");
			commonLibrary4.saveEntry("userid", "", "0");
			commonLibrary4.saveEntry("namauser", "", "0");
			commonLibrary4.saveEntry("membersince", "", "0");
			commonLibrary4.saveEntry("email", "", "0");
			commonLibrary4.saveEntry("phonenumber", "", "0");
			commonLibrary4.saveEntry("datebirth", "", "0");
			commonLibrary4.saveEntry("monthbirth", "", "0");
			commonLibrary4.saveEntry("yearbirth", "", "0");
			commonLibrary4.saveEntry("thumbads", "", "0");
			commonLibrary4.saveEntry("statprofz", "", "0");
			commonLibrary4.saveEntry("dcoin", "", "0");
			commonLibrary4.closeDatabase();
			
			// Written in its own open and close of the table; the breadcrumb handlers in onCreate
			// write the same key.
			commonLibrary4.createCacheTable(getApplicationContext());
			commonLibrary4.saveEntry("finishUntilLevel", "1", "0");
			commonLibrary4.closeDatabase();
			
	    	// Called directly to rerun the refresh in onResume; the adapter is then notified
	    	// again.
	    	onResume();
	    	adapter.notifyDataSetChanged();
	    	
	    	message2 = new String(Base64.decode(val, Base64.DEFAULT));
		    new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage("Berhasil Logout")
		    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		    {
		    	public void onClick(DialogInterface dialog, int which)
		        {
		    		onResume();
		        }
		    })
		    .setCancelable(false)
		    .create().show();
		    overlayLayout.setVisibility(View.GONE);
		}
		else
		{
	    	requestPending = false;

	    	message = new String(Base64.decode(value, Base64.DEFAULT));

		    // Drops the two-character status prefix. Example: "1|Saved" after trimming shows
		    // "Saved".
		    new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(message.trim().substring(2))
		    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
		    {
		        public void onClick(DialogInterface dialog, int which)
		        {
		        	// The status is checked only after OK is tapped. A "1|" reply returns
		        	// RESULT_OK to the caller and closes this screen; a "0|" reply shows a
		        	// not-found toast and stays open.
		        	if(message.toLowerCase().trim().startsWith("1|") == true)
		        	{
			    		resultOk = true;
			    		
			    		Intent returnIntent = new Intent();
			    		returnIntent.putExtra("params", urlCallbackParts[1]);
		                setResult(RESULT_OK,returnIntent);
		                finish();
		        	}
		        	else if(message.toLowerCase().trim().startsWith("0|") == true)
		        	{
						Toast.makeText(NewsDetail.this, "Maaf data tidak ditemukan", Toast.LENGTH_SHORT ).show();
		        	}
		        }
		    })
		    .setCancelable(false)
		    .create().show();
		    overlayLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Only request code 1 is handled here. The picked image's path is resolved, EXIF rotation is
	 * read, the image is scaled to 1024 px wide and rotated, saved as a JPEG in the cache
	 * directory and shown in photoView. Results for codes 102 and 105, launched from onCreate,
	 * fall through untouched.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if(requestCode==1)
		{
			Uri imageUri = null;
			
			if (data != null && resultCode == RESULT_OK)
			{   
				//the image URI
				imageUri = data.getData(); 
			}
			
			if (imageUri != null)
			{
				Bitmap yourSelectedImage = null;
				
				// A content URI is resolved through the MediaStore DATA column, and a file URI
				// uses its path part. Any other scheme leaves imagePath as it was.
				if(imageUri.getScheme().toString().compareTo("content") == 0)
				{
					Cursor cursor = getContentResolver().query(imageUri, new String[] {Images.Media.DATA}, null, null, null);

				    if (cursor.moveToFirst())
				    {
				        imagePath = cursor.getString(0);
						cursor.close();
				    }
				}
				else if(imageUri.getScheme().compareTo("file") == 0)
				{
					imagePath = imageUri.getEncodedSchemeSpecificPart();
				}
				
				orientation = readExifOrientation(imagePath);
				Matrix matrix = new Matrix();
				
				// EXIF orientation 3 means rotate 180°, 6 means 90° clockwise and 8 means 90°
				// counter-clockwise. Other values leave the matrix as identity.
				switch(Integer.parseInt(orientation))
				{
					case 3:
						matrix.postRotate(180);
						break;
					case 6:
						matrix.postRotate(90);
						break;
					case 8:
						matrix.postRotate(-90);
						break;
				}
				
				yourSelectedImage = BitmapFactory.decodeFile(imagePath);
				if (yourSelectedImage == null)
				{
					return;
				}
				
				int width = yourSelectedImage.getWidth();
				int height = yourSelectedImage.getHeight();

				// Width is fixed at 1024 and height keeps the aspect ratio. Example: 4000x3000
				// gives 1024 x (3000 * 1024 / 4000) = 768. Smaller images are scaled up.
				Bitmap resizedBitmap = Bitmap.createScaledBitmap(yourSelectedImage, 1024, (int)((double)height * ((double)1024 / (double)width)), true);
				// Rotation runs on the already scaled bitmap. With a 90° turn, the 1024x768
				// example becomes 768x1024.
				Bitmap rotatedBitmap = Bitmap.createBitmap(resizedBitmap, 0, 0, resizedBitmap.getWidth(), resizedBitmap.getHeight(), matrix, true);
			
				File f = new File(imagePath);
				long fileSize = f.length();

				FileOutputStream out = null;

				try
				{
					// The file name is the current time in milliseconds in hex, so successive
					// picks get different names.
					f = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");
					out = new FileOutputStream(f);
					rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);

					// From here imagePath points at the rotated, resized copy rather than the
					// source file.
					imagePath = f.getAbsolutePath();
					
					out.flush();
					out.close();
				}
				catch (Exception e)
				{
					// A failed write only logs; the bitmap is still shown below.
					e.printStackTrace();
				}
	
				photoView.setImageBitmap(rotatedBitmap);
			}
		}
	}
	
	/**
	 * Any click dispatched to the activity itself closes it.
	 */
	public void onClick(View v)
	{
		try
		{
			this.finish();
		}
		catch(Exception e)
		{
			Toast.makeText(this, "error", Toast.LENGTH_SHORT ).show();
		}
	}
	 
	/**
	 * The inherited drawerToggle must get the new configuration too. Landscape hides contentLayout
	 * and the action bar, and portrait shows them again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
	    if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
	    {
	    	contentLayout.setVisibility(View.GONE);
	    	getActionBar().hide();
	    }
	    else
	    {
	    	contentLayout.setVisibility(View.VISIBLE);
	    	getActionBar().show();
	    }
	}

	    /**
	     * Order matters: intent extras are read before setContentView, the drawer is set up after
	     * the layout exists, and viewPager is looked up before setupTabs because the tab listener
	     * reads it.
	     */
	    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	    try
	    {	    	String[] parts;
	    	String callbackUrl;
	    	Intent extras;
	    	
	    	// Splitting on "|" gives the pieces stored in urlCallbackParts, used later by
	    	// HTTPRequestCallback.
	    	callbackUrl = commonLibrary4.baseUrl + "bbsearchlist.cfm?groupsearch=|url_callback";
			parts = commonLibrary4.splitString(callbackUrl, "|");
	    	urlCallbackParts = commonLibrary4.splitString(callbackUrl, "|");

	    	extras = getIntent();
	    	overrideUrl = extras.getStringExtra("overrideURL");
	    	requestUrl = extras.getStringExtra("requestURL");
	    	// level and backGroup are inherited fields. backGroup defaults to "" below so it can
	    	// be split without a null check, and any exception while reading extras is ignored.
	    	level = getIntent().getIntExtra("intentLevel", 1);
	    	backGroup = getIntent().getStringExtra("backGroup");
	    	originalRequestUrl = extras.getStringExtra("requestURL");
	    	
	    	if(backGroup == null)
	    	{
	    		backGroup = "";
	    	}
	    }
	    catch(Exception e)
	    {
	    }
	    
	    setContentView(R.layout.newsdetails);

	    // Must run before the CookieSyncManager.getInstance calls in onPause and onResume, which
	    // throw IllegalStateException without it.
	    CookieSyncManager.createInstance(this);
		
		this.setupDrawer(savedInstanceState);
		
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		webView = (WebView) findViewById(R.id.webView1);
	    webView.setWebViewClient(new HelloWebViewClient());	//ini penting supaya saat user klik browser selain webview kita tidak bisa langsung melaluinya
	    WebSettings settings = webView.getSettings();
	    settings.setJavaScriptEnabled(true);
	    settings.setBuiltInZoomControls(true);
	    settings.setDisplayZoomControls(false);
	    settings.setSupportZoom(true);
	    // Appends to the user agent a Base64- then URL-encoded value from getMacAddress2, the
	    // display size as WIDTHxHEIGHT and the app version.
	    settings.setUserAgentString(settings.getUserAgentString() + ";Android; ACMEJAVA/I/1.0/" + URLEncoder.encode(Base64.encodeToString(commonLibrary4.getMacAddress2(getApplicationContext()).getBytes(), Base64.DEFAULT)) + "/" + commonLibrary4.getDisplayWidth(this) + "x" + commonLibrary4.getDisplayHeight(this) + "; Mobile;ver" + commonLibrary4.appVersion + ";");
	    settings.setLoadWithOverviewMode(true);
	    settings.setUseWideViewPort(true);
		// Gives the WebView focus on touch down and up so it can take key input. Returning false
		// lets the WebView still handle the touch itself.
		webView.setOnTouchListener(new View.OnTouchListener()
		{
		    @Override
		    public boolean onTouch(View v, MotionEvent event)
		    {
		        switch (event.getAction())
		        {
		        	case MotionEvent.ACTION_DOWN:
		        	case MotionEvent.ACTION_UP:
		        		
		        		if(v.hasFocus() == false)
		        		{
		        			v.requestFocus();
		        		}
		        		
		            break;
		        }
		        
		        return false;
		    }
		});
	    
	    LinearLayout breadMenuLayout;
	    LayoutInflater inflater;
	    
		breadMenuLayout = (LinearLayout) findViewById(R.id.breadMenuLayout);
		inflater = LayoutInflater.from(getApplicationContext());
    	titleHtml = "";
		// backGroup holds comma-separated entries whose first "|" piece is the crumb label. The
		// loop builds crumbs for all but the last entry, so three entries give two crumbs.
		String[] groupParts = commonLibrary4.splitString(backGroup, ",");
		String s = "";
		int u = 0;
	    
	    for(int i = 0; i < groupParts.length - 1; i++)
	    {
	    	crumbParts = commonLibrary4.splitString(groupParts[i], "|");

	    	View v = inflater.inflate(R.layout.newsdetails_header, null);
    		s = s + (i < groupParts.length - 1 ? (crumbParts[0] + " > ") : "<b>" + crumbParts[0] + "</b>");

    		TextView tv = (TextView)v.findViewById(R.id.textOpen);
    		u = i;

    		// Tapping the first label stores finishUntilLevel "1" and refreshes.
    		tv.setOnClickListener(new View.OnClickListener()
    		{
	    		@Override
	    		public void onClick(View v)
	    		{
	    			commonLibrary4.createCacheTable(getApplicationContext());
	    			commonLibrary4.saveEntry("finishUntilLevel", "1", "0");
	    			commonLibrary4.closeDatabase();
	    			onResume();
	    		}
	    	});

    		tv.setTextColor(Color.parseColor("#555555"));
    		tv = (TextView)v.findViewById(R.id.textTarget);
    		tv.setText(crumbParts[0]);
    		// Final copies let the listener capture the values; u changes on every pass.
    		final String[] groupParts2 = groupParts;
    		final int u2 = u;
    		tv.setOnClickListener(new View.OnClickListener()
    		{
	    		@Override
	    		public void onClick(View v)
	    		{
	    			try
	    			{
		    			commonLibrary4.createCacheTable(getApplicationContext());
		    			// The target level counts back from the current one. Example: level 4 with
		    			// 3 entries gives 4 - (2 - 0) = 2 for the first crumb and 3 for the
		    			// second.
		    			commonLibrary4.saveEntry("finishUntilLevel", String.valueOf(level - (groupParts2.length - 1 - u2)), "0");
		    			commonLibrary4.closeDatabase();
				    	onResume();
	    			}
	    			catch(Exception e)
	    			{
	    				Log.e("Newsdetail : ", e.getLocalizedMessage());
	    		    	Log.e("Newsdetail 2221 line", " line : " + e.getStackTrace()[0].getLineNumber());
	    			}
	    		}
	    	});

    		tv.setTextColor(Color.parseColor("#555555"));
    		
    		if(u > groupParts.length - 2)
    		{
        		ImageView im = (ImageView)v.findViewById(R.id.imageView7);
    			im.setVisibility(View.INVISIBLE);
    		}
    		
    		// Only the first crumb keeps its textOpen label.
    		if(u > 0)
    		{
        		TextView t = (TextView)v.findViewById(R.id.textOpen);
    			t.setVisibility(View.GONE);
    		}
    		
	    	breadMenuLayout.addView(v);
	    	
    		// After the last crumb, a 10 dp spacer is appended.
    		if(i == groupParts.length - 2)
    		{
	    		Space sp = new Space(getApplicationContext());
	    		
	    		RelativeLayout.LayoutParams spParam = new RelativeLayout.LayoutParams(commonLibrary4.dpToPx(getApplicationContext(), 10), ViewGroup.LayoutParams.WRAP_CONTENT );

	    		sp.setLayoutParams(spParam);
	    		breadMenuLayout.addView(sp);
	    	}
    	}
	    
	    final HorizontalScrollView scrollView;

	    scrollView = (HorizontalScrollView)findViewById(R.id.breadMenuHorizontalScrollView);

	    Handler handler = new Handler();

	    // Runs 500 ms later, once the crumbs are laid out, so the strip scrolls to its end and the
	    // newest crumb is visible.
	    handler.postDelayed(new Runnable()
	    {
			@Override
			public void run()
			{  
				scrollView.smoothScrollTo(scrollView.getRight(),0);    
			}
		}, 500);

		titleHtml += "<small>Artikel :</small>";
		
		// Marks the item in the cache under "read" plus the path after baseUrl. If the URL does
		// not start with baseUrl, the key is just "read".
		if(requestUrl != null)
		{
			String origUrl = "";
			
			if(requestUrl.startsWith(commonLibrary4.baseUrl) == true)
			{
				origUrl = requestUrl.substring(commonLibrary4.baseUrl.length(), requestUrl.length());
			}
			
			commonLibrary4.createCacheTable(getApplicationContext());
			commonLibrary4.saveEntry("read" + origUrl, "0", "0");
			commonLibrary4.closeDatabase();
			
			String newsid = commonLibrary4.splitString(requestUrl, "?")[1];
		}

		contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
	    
	    TextView titleText = (TextView) findViewById(R.id.textCopyBookmarkTitle);
	    titleText.setText(Html.fromHtml(titleHtml));
	    
	    overlayLayout = (FrameLayout)findViewById(R.id.overlayLayout);
	    overlayLayout.setVisibility(View.GONE);
	    overlayLayout.setOnClickListener(new View.OnClickListener()
	    {
	    	@Override
	        public void onClick(View v)
	    	{
	        }
	    });

	    RelativeLayout Komentar;
	    
	    Komentar = (RelativeLayout) findViewById(R.id.BtnKomentar);
	    // Users whose inherited loggedIn is not "1" are sent to LoginForm (request 102); others go
	    // to PostCommentNews (request 105). Both pass level + 1 and backGroup so the next screen
	    // continues the breadcrumb chain.
	    Komentar.setOnClickListener(new View.OnClickListener() 
	    {		     
	    	@Override
	    	public void onClick(View v) 
	    	{
		       	if(loggedIn.compareTo("1") != 0)
		       	{
			       	Toast.makeText(getApplicationContext(), "silakan Login terlebih dahulu", Toast.LENGTH_LONG).show();
			       	Intent loginForm = new Intent(getBaseContext().getApplicationContext(), LoginForm.class);
					
					loginForm.putExtra("overrideURL", commonLibrary4.baseUrl + "bbappsa/?login=");
					loginForm.putExtra("requestURL", commonLibrary4.baseUrl + "bbappsa/?login=");
					loginForm.putExtra("intentLevel", level + 1);
					loginForm.putExtra("backGroup", backGroup);
					
					startActivityForResult(loginForm, 102);
		        }
		       	else
		       	{
		       		Intent postComment = new Intent(getBaseContext().getApplicationContext(), PostCommentNews.class);
		       		postComment.putExtra("overrideURL", commonLibrary4.baseUrl + "bbappsa/?insnewscomment=");
		       		postComment.putExtra("requestURL", commonLibrary4.baseUrl + "bbappsa/?insnewscomment=");
		       		postComment.putExtra("intentLevel", level + 1);
		       		postComment.putExtra("backGroup", backGroup);
		       		startActivityForResult(postComment, 105);
		       	}
	    	}
	    });
	    
	    RelativeLayout JumlahKomen;
	    
	    JumlahKomen = (RelativeLayout) findViewById(R.id.layoutKomen);
	    JumlahKomen.setOnClickListener(new View.OnClickListener() 
	    {		     
	    	@Override
	    	public void onClick(View v) 
	    	{
		       	// Jumps to tab 1, the "Komentar" page.
		       	tabHost.setCurrentTab(1);
	    	}
	    });
	    
	    ImageView shareButton;
	    
	    shareButton = (ImageView) findViewById(R.id.ShareBtn);
		shareButton.setOnClickListener(new View.OnClickListener() 
	    {		     
	    	@Override
	    	public void onClick(View v) 
	    	{
	    		// Opens a share chooser with the fixed subject and shareText; failures are
	    		// ignored.
	    		try
	    		{
	    			Intent Shareintent = new Intent(Intent.ACTION_SEND);
	    			Shareintent.setType("text/plain");
	    			Shareintent.putExtra(Intent.EXTRA_SUBJECT, "IPG");
	    			Shareintent.putExtra(Intent.EXTRA_TEXT, shareText);
	    			startActivity(Intent.createChooser(Shareintent, "Share via"));
	    		}
	    		catch(Exception e)
	    		{
	    		}			       	
	    	}
	    });
		 
		 viewPager = (ViewPager) findViewById(R.id.newsdetailsViewPager);
		 setupTabs();
		 
		 this.pagerAdapter = new NewsDetailTabsPagerAdapter(getSupportFragmentManager());
		 this.viewPager.setAdapter(this.pagerAdapter);

		 // With only two pages, a limit of 2 keeps both fragments alive while swiping.
		 viewPager.setOffscreenPageLimit(2);
		 viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		 {
		     @Override
		     public void onPageSelected(int value)
		     {
		     }

		     @Override
		     public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		     {
		    	// Selects the tab matching the pager during swipes. Together with onTabChanged,
		    	// this keeps tabs and pages in step.
		    	int selI = viewPager.getCurrentItem();
				tabHost.setCurrentTab(selI);
		     }

		     @Override
		     public void onPageScrollStateChanged(int value)
		     {
		     }
		 });
		
		try
		{
			// If requestUrl is null or the split fails, appPath keeps its previous value.
			appPath = commonLibrary4.splitString(requestUrl, "bbappsa/")[1];
		}
		catch(Exception e)
		{
		}
	}
	    /**
	     * Back closes the screen and is consumed. With a request pending, the dispatcher reference
	     * is dropped first. Other keys return false without calling super.
	     */
	    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	if(requestPending == true)
	    	{
	    		postDispatcher = null;
	    		finish();
	    		
	    		return true;
	    	}
	    	
	    	this.finish();
    		return true;
	    }
	    return false;
	}

	@Override
	protected void onPause()
	{
	    // Cookie syncing stops while paused and restarts in onResume.
	    CookieSyncManager.getInstance().stopSync();
	    super.onPause();
	}

	@Override
	protected void onResume()
	{
		// Also called directly by the logout and breadcrumb handlers to refresh the inherited
		// adapter after finishUntilLevel is written. Exceptions are logged, not thrown.
		try
		{
		    CookieSyncManager.getInstance().startSync();
		    this.adapter.notifyDataSetChanged();
		    super.onResume();
		}
		catch(Exception e)
		{
			Log.e("Newsdetail onresume : ", e.getLocalizedMessage());
	    	Log.e("Newsdetail onresume 2221 line", " line : " + e.getStackTrace()[0].getLineNumber());
		}
	}
}
