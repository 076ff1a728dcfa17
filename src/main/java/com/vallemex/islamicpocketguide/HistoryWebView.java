/*
 * Shows a web page in a WebView under a breadcrumb action bar and drawer, and handles what that
 * page triggers. onCreate reads the target URL from the intent, sets up the WebView and cookie
 * sync, and builds breadcrumbs from a pipe-separated descriptor. It then sends a login-check
 * request, whose Base64 reply comes back through HTTPRequestCallback. HelloWebViewClient and
 * onDestroy share hideHandler and hideRunnable: a loading overlay shows while a page loads and
 * hides 500 ms after it finishes. onActivityResult turns a picked image into an upright JPEG 1024
 * pixels wide in the cache directory and previews it.
 */
package com.vallemex.islamicpocketguide;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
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
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;

public class HistoryWebView extends ActivityTemplate implements View.OnClickListener  {
	ImageView previewImage;
	WebView webView;
	ExifInterface exif;
	URLHTTPDispatcher urlDispatcher;
	String requestUrl;
	private CommonLibrary library;
	/**
	 * imagePath first holds the picked image's source path, then the path of the processed cache
	 * copy.
	 */
	String imagePath, overrideUrl;
	String orientation;
	private CookieManager cookieManager;
	FrameLayout loadingOverlay;
	private PostURLHTTPDispatcher postDispatcher;
	boolean loggedOut;
	/**
	 * Set true each time the page navigates through shouldOverrideUrlLoading, and false after a
	 * load error.
	 */
	private boolean urlLoaded;
	String[] urlParts;
	String[] categoryParts;	
	/**
	 * Shared by onPageStarted, onPageFinished and onDestroy; it stays null until the first page
	 * finishes, so calls on it before then throw and are caught.
	 */
	Runnable hideRunnable;
	Handler hideHandler; 
	String productId;
	/**
	 * Returns the file's EXIF orientation tag as text, or "0" when the file can't be read; the tag
	 * can also come back null when absent, which onActivityResult treats as no rotation.
	 */
	public String getOrientation(String orientationData){
		String attribute;
		try{
			exif = new ExifInterface(orientationData);
			attribute = exif.getAttribute(ExifInterface.TAG_ORIENTATION);

		}catch(IOException ioe){

			ioe.printStackTrace();
			attribute = "0";
		}

		return attribute;
	}
	String pageTitle; 


	/**
	 * Receives the Base64 reply to each dispatched request. A reply to a URL containing "?logout="
	 * blanks the stored login fields, resets finishUntilLevel to 1, refreshes the drawer and
	 * confirms in a dialog that only OK can close. Any other reply is decoded and shown as a long
	 * toast. Either way the loading overlay is hidden.
	 */
	@Override
	public void HTTPRequestCallback(String result,String bindId, String request_url) {
		loggedOut = false;
		// new String(byte[]) decodes with the platform default charset.
		String resultDecoded = new String(Base64.decode(result, Base64.DEFAULT));
		if(request_url.contains("?logout=")){
			library.createCacheTable(this.getApplicationContext());
			library.saveEntry("islogin", "", "0"); 
			library.saveEntry("userid", "", "0"); 
			library.saveEntry("namauser", "", "0");
			library.saveEntry("membersince", "", "0");
			library.saveEntry("email", "", "0");
			library.saveEntry("phonenumber", "", "0");
			library.saveEntry("datebirth", "", "0");
			library.saveEntry("monthbirth", "", "0");
			library.saveEntry("yearbirth", "", "0");
			library.saveEntry("thumbads", "", "0");
			library.saveEntry("statprofz", "", "0");
			library.saveEntry("dcoin", "", "0");
			// The table is closed after the login fields and opened again before finishUntilLevel,
			// so each batch of saves runs between its own create and close.
			library.closeDatabase();
			library.createCacheTable(this.getApplicationContext());
			library.saveEntry("finishUntilLevel", "1", "0");
			library.closeDatabase();
			// onResume is called directly here, not as a lifecycle step, to restart cookie sync
			// and refresh the drawer list.
			onResume();
			adapter.notifyDataSetChanged();
			AlertDialog alert = new AlertDialog.Builder(this)
			.setTitle(R.string.dialog_title)
			.setMessage("Berhasil Logout")
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					onResume();
				}
			})
			.setCancelable(false).
			create();
			alert.show();
			loadingOverlay.setVisibility(View.GONE);
		} else {
			Toast.makeText(HistoryWebView.this, resultDecoded, Toast.LENGTH_LONG).show();
			loadingOverlay.setVisibility(View.GONE);
		}
	}
	/**
	 * Handles only request code 1, an image pick. A content URI is resolved to a file path through
	 * the MediaStore DATA column, and a file URI gives its path directly; other schemes keep the
	 * previous imagePath.
	 */
	@SuppressLint("NewApi") @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {       
		switch(requestCode) {    	
		case 1:
			Uri selectedImage = null;
			// A cancelled pick or a missing intent leaves selectedImage null, and nothing else
			// happens.
			if(imageReturnedIntent != null && resultCode == RESULT_OK){
				selectedImage = imageReturnedIntent.getData();
			}

			if(selectedImage != null){
				if(selectedImage.getScheme().toString().compareTo("content")==0) {
					Cursor cursor =getContentResolver().query(selectedImage, new String[]{MediaStore.Images.ImageColumns.DATA},null,null,null);               
					if(cursor.moveToFirst()){ 
						imagePath =cursor.getString(0);
						cursor.close();
					} 
				} else if(selectedImage.getScheme().compareTo("file")==0) {
					imagePath =selectedImage.getEncodedSchemeSpecificPart();
				}

				orientation = imagePath == null ? null : getOrientation(imagePath);
				Matrix matrix = new Matrix();

				// Only the three rotation values add a turn; any other value, including a missing
				// tag mapped to 0, leaves the matrix as identity.
				switch(orientation == null ? 0 : Integer.parseInt(orientation)){
				case ExifInterface.ORIENTATION_NORMAL:
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					matrix.postRotate(90);
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					matrix.postRotate(180);
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					// -90 is the same turn as 270 degrees clockwise.
					matrix.postRotate(-90);
					break;
				}

				Bitmap bm = (BitmapFactory.decodeFile(imagePath) );
				// A file that can't be decoded ends the case here and leaves the preview
				// untouched.
				if (bm == null) {
					break;
				}
				int bmwidth = bm.getWidth();                                       
				int bmheight = bm.getHeight();
				 // Width is forced to 1024 and height keeps the aspect ratio. A 3000x2000 image
				 // becomes 1024x682, since 2000 * (1024.0 / 3000) is about 682.7 and the cast
				 // truncates. Smaller images are scaled up.
				 bm = Bitmap.createScaledBitmap(bm, 1024, (int)(bmheight * (1024.0 / bmwidth)), true);
				// Rotation runs after scaling, on the smaller bitmap; a 90-degree turn of 1024x682
				// gives 682x1024.
				Bitmap rotatedBitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);

				File imgFile = new File(imagePath);
				long imageFileSize = imgFile.length();

				try {              
							// The copy goes in the app cache directory, named from the current
							// time in hex milliseconds, written as JPEG at quality 80; imagePath
							// then points at it.
							File file = new File(this.getCacheDir(),Long.toHexString(System.currentTimeMillis())+".jpg");

							OutputStream os;
							os = new FileOutputStream(file); 
							rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
							imagePath = file.getAbsolutePath();
							os.flush();
							os.close();
				}catch(Exception e) {
					e.printStackTrace();
				}

				previewImage.setImageBitmap(rotatedBitmap);
			}
		}
	}
	/**
	 * Listener for the breadcrumb bar registered in onCreate; tapping the bar closes this screen.
	 */
	@Override
	public void onClick(View v) {
		try {
			finish();
		}catch(Exception ex) {
			Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Passes the change to the drawer toggle as well as to the base activity.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);

		setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
		Intent intent;
		String breadcrumbTrail = "";
		// Intent extras and URL parts are read inside one try. Any exception here is swallowed,
		// and setup continues with whatever fields were already set.
		try {	
		String bbSearchPart = library.baseUrl + "bbsearchlist.cfm?groupsearch=|";
		String callBack = "url_callback";
		library.splitString(bbSearchPart + callBack, "|");



		// The base search URL plus the callback name is split on the pipe that follows
		// groupsearch=.
		urlParts = library.splitString(bbSearchPart + callBack, "|");

		intent = this.getIntent();
		overrideUrl = intent.getStringExtra("overrideURL");
		requestUrl = intent.getStringExtra("requestURL");
		// level is inherited; the breadcrumb clicks below count back from it, and it defaults to
		// 1.
		level = intent.getIntExtra("intentLevel", 1);
		backGroup = this.getIntent().getStringExtra("backGroup");
productId = intent.getStringExtra("idprodz");
		if(backGroup == null) {
			backGroup = "";
		}

		// When this line runs, backGroup is replaced by this fixed descriptor whatever the extra
		// held, so the loop below sees one entry with no comma.
		backGroup =  "Konfirmasi Pembayaran|1|bbappsa/?s=|.|ic_1_11.png|res/st_newarrv.png";
		}catch(Exception e) {}
		setContentView(R.layout.activity_history_web_view);
		// createInstance must run before the getInstance calls here and in onPause and onResume.
		CookieSyncManager.createInstance(HistoryWebView.this);
		
		setupDrawer(savedInstanceState);

		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		CookieSyncManager.getInstance().startSync();

		webView = (WebView) findViewById(R.id.mobileWebWebview);
		webView.setWebViewClient(new HelloWebViewClient());

		webView.setWebChromeClient(new HelloWebChromeClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
webView.getSettings().setSupportZoom(true);
			
			// The default user agent is extended with an app marker and a MAC-derived value,
			// Base64-encoded and then URL-encoded. It also gets the display size as widthxheight
			// and the app version.
			webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + ";Android; ACMEJAVA/I/1.0/" + URLEncoder.encode(Base64.encodeToString(library.getMacAddress2(getApplicationContext()).getBytes(), Base64.DEFAULT)) + "/" + library.getDisplayWidth(this) + "x" + library.getDisplayHeight(this) + "; Mobile;ver" + library.appVersion + ";");
		
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			// Requesting focus on press and release lets form fields in the page take input;
			// returning false leaves the touch to the WebView itself.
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
webView.loadUrl(requestUrl);
			// Descriptor fields are pipe-separated: [0] is the text shown, [1] equal to "1" turns
			// on the icon block, and [4] is the icon's file name; other fields are not read here.
			pageTitle = "Konfirmasi Pembayaran|1|bbappsa/?s=|.|ic_1_11.png|res/st_newarrv.png";
			categoryParts = library.splitString(pageTitle, "|");
			
			

			LinearLayout defaultBreadCrumb = (LinearLayout) findViewById(R.id.categoryBreadcrumbViewDefault);
			LayoutInflater.from(getApplicationContext());

			LinearLayout actionBarView = (LinearLayout) findViewById(R.id.actionBarView);
			LayoutInflater inflater2 = LayoutInflater.from(getApplicationContext());
			pageTitle = "";
			
			
			// Entries are comma-separated, and each one becomes one breadcrumb.
			String[] backGroupParts = library.splitString(backGroup, ",");

			for (int count2 = 0; count2 < backGroupParts.length; count2++) {

				categoryParts = library.splitString(backGroupParts[count2], "|");
				View rootView = inflater2.inflate(R.layout.breadcrumbs_item, null);
				breadcrumbTrail += count2 < backGroupParts.length - 1 ? categoryParts[0] + " > " : "<b>" + categoryParts[0] + "</b>";
								
				TextView breadcrumbDivider1 = (TextView) rootView.findViewById(R.id.breadcrumbDivider1);
				// The leading divider resets finishUntilLevel to 1 and refreshes through onResume.
				breadcrumbDivider1.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {

						library.createCacheTable(getApplicationContext());
						library.saveEntry("finishUntilLevel", "1", "0");
						library.closeDatabase();

						onResume();
					}
				});

				breadcrumbDivider1.setTextColor(Color.parseColor("#555555"));

				TextView breadcrumbText = (TextView) rootView.findViewById(R.id.breadcrumbText);
				breadcrumbText.setText(categoryParts[0]);

				// This local level shadows the activity's field inside the listener, which reaches
				// the outer value through HistoryWebView.this.level.
				final int level = count2;
				breadcrumbText.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {

						library.createCacheTable(getApplicationContext());
						// The stored value counts back from the current depth by the crumb's
						// distance from the end. With level 3 and three crumbs, the first stores 3
						// - (2 - 0) = 1 and the last stores 3.
						library.saveEntry("finishUntilLevel", String.valueOf(HistoryWebView.this.level - ((backGroupParts.length - 1) - level)), "0");
						library.closeDatabase();

						onResume();
					}
				});

				breadcrumbText.setTextColor(Color.parseColor("#555555"));

				if (count2 > backGroupParts.length - 1) {

					ImageView breadcrumbDivider = (ImageView) rootView.findViewById(R.id.breadcrumbDivider);
					breadcrumbDivider.setVisibility(View.INVISIBLE);
				}

				// Only the first crumb keeps the leading divider.
				if (count2 > 0) {

					breadcrumbDivider1.setVisibility(View.GONE);
				}

				actionBarView.addView(rootView);
				
				if (count2 == backGroupParts.length - 1) {
					
					View view = new Space(getApplicationContext());
					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(library.dpToPx(getApplicationContext(), 10), RelativeLayout.LayoutParams.WRAP_CONTENT);
					
					view.setLayoutParams(layoutParams);
					
					actionBarView.addView(view);
				}
			}

			final HorizontalScrollView scrollView = (HorizontalScrollView)findViewById(R.id.scrollViewBreadcrumb);
			// Scrolling to the right edge after 500 ms, once layout has run, brings the last crumb
			// into view.
			new Handler().postDelayed(new Runnable() {	

				public void run() {

					scrollView.smoothScrollTo(scrollView.getRight(), 0);
				}
			}, 500);
			pageTitle = "<small>Kategori Produk :</small>";

			
			LinearLayout actionBarViewBreadcrumb = (LinearLayout) findViewById(R.id.actionBarViewBreadcrumb);

			TextView pageTitleView = ((TextView)findViewById(R.id.pageTitleView));
			// After the loop, categoryParts holds the last entry, so the title shows the last
			// crumb's text.
			pageTitleView.setText(categoryParts[0]);

			if (categoryParts[1].equalsIgnoreCase("1")) {

				final ImageView mainIconView = (ImageView) findViewById(R.id.mainIconView);

				// The drawable name is the file name before the dot, so ic_1_11.png resolves to
				// ic_1_11. That drawable must exist, since getIdentifier returns 0 for unknown
				// names.
				String[] filename = library.splitString(categoryParts[4], ".");

				int gambar = this.getResources().getIdentifier(filename[0], "drawable", this.getPackageName());

				mainIconView.setImageDrawable(this.getResources().getDrawable(gambar));

				ImageView extraEvent = (ImageView) findViewById(R.id.extraEvent);
				extraEvent.setVisibility(View.VISIBLE);

				LinearLayout.LayoutParams linearLayout = (LinearLayout.LayoutParams) extraEvent.getLayoutParams();

				extraEvent.setLayoutParams(linearLayout);

				// These are the view's own params, so the margins set below change them in place.
				LinearLayout.LayoutParams layoutParams =  (LinearLayout.LayoutParams) mainIconView.getLayoutParams();
				mainIconView.setLayoutParams(layoutParams);
				mainIconView.setVisibility(View.GONE);

				Context context = getApplicationContext();
				float density = context.getResources().getDisplayMetrics().density;
				layoutParams.setMargins((int) (1 * density), 0, (int) ((1 + 4) * density), 0);

			}

			actionBarViewBreadcrumb.setTag(pageTitle);
			actionBarViewBreadcrumb.setOnClickListener(this);
			actionBarViewBreadcrumb.setPadding(0, library.dpToPx(getApplicationContext(), 10), 0, 0);					

		// The overlay starts hidden; onPageStarted shows it, and the delayed runnable from
		// onPageFinished hides it.
		loadingOverlay = (FrameLayout) findViewById(R.id.loadingOverlay);
		loadingOverlay.setVisibility(View.GONE);
		loadingOverlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swallows taps while the overlay is shown
			}
		});

		// The login-check URL lacks "?logout=", so its reply takes the toast path in
		// HTTPRequestCallback.
		urlDispatcher = new URLHTTPDispatcher();  
		urlDispatcher.dispatch(HistoryWebView.this, getApplicationContext(), library.baseUrl + "bbappsA/aes.cfm?&isLogin", true);  
	}
	
	/**
	 * Each teardown step has its own try, so one failure doesn't skip the rest. Removing
	 * hideRunnable keeps a pending hide from running after destroy.
	 */
	@Override
	protected void onDestroy() {
		try {
			webView.stopLoading();
		}catch(Exception e){}
		try {
			webView.setWebViewClient(null);
		}catch(Exception e){}
		try {
			webView = null;
		}catch(Exception e){}
		try {
			hideHandler.removeCallbacks(hideRunnable); 
		}catch(Exception e){}
		try {
			hideHandler = null;
		}catch(Exception e){}
		super.onDestroy();
	}
	
	/**
	 * Back closes an open drawer first, then steps back in the page history, and only then
	 * finishes; it is consumed in every case. Other keys return false without reaching the base
	 * class.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {    
			if (drawerLayout.isDrawerOpen(drawerList)) {
				drawerLayout.closeDrawer(drawerList);
			} else {
				if(webView.canGoBack() == true){
					webView.goBack();
				}else{

					if(loggedOut == true){
						postDispatcher = null;
						finish();

					}else{
						finish();
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Cookie syncing stops while paused and restarts in onResume.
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

private class HelloWebViewClient extends WebViewClient {
		
		@Override
		public void onPageFinished(WebView view, String url) {
			onResume();
			try {
				hideHandler = new Handler();
				hideRunnable = new Runnable() {
					@Override
					public void run() { 
						HistoryWebView.this.loadingOverlay.setVisibility(View.GONE);
					}
				};
				hideHandler.postDelayed(hideRunnable, 500);
			}catch(Exception e) {
			}
			super.onPageFinished(view, url);

		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) { 
			try { 
				hideHandler.removeCallbacks(hideRunnable);
			}catch(Exception e) {}
			HistoryWebView.this.loadingOverlay.setVisibility(View.VISIBLE);
			// Offline, cached copies are used when present and the network is tried otherwise;
			// online, normal cache rules apply.
			if (library.isNetworkConnected(HistoryWebView.this.getApplicationContext()) == false) {
				view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}else {
				view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			}

			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl)  
		{

			// Blanks the page so the WebView's error page is not shown, and marks the URL as not
			// loaded.
			view.loadData("", "text/html", "UTF-8");
			urlLoaded = false;

			webView.loadData("", "text/html; charset=UTF-8", null);

			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		/**
		 * Comparisons are case-insensitive. Two fixed addresses close this activity, and links
		 * ending in .mp4 open in an external video player in a new task. Every other URL loads in
		 * this same WebView. Each branch returns true, so the WebView never follows a link on its
		 * own.
		 */
		@SuppressLint("NewApi")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) { 
			urlLoaded = true;
			if (url.toLowerCase().equals("http://www.shop.example/m")) {
				HistoryWebView.this.finish();
				return true;
			} else if (url.toLowerCase().equals("http://www.shop.example/promohariini")) {
				HistoryWebView.this.finish();
				return true;
			} else if(url.toLowerCase().endsWith(".mp4")) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setDataAndType(uri, "video/*");
                                // Adding the two flags equals OR-ing them, since they share no
                                // bits.
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP + Intent.FLAG_ACTIVITY_NEW_TASK); 
                                startActivity(intent);
                                return true;
			} else {
				view.loadUrl(url);
				return true;
			}
		}
	}

/**
 * Shows native dialogs for page JavaScript dialogs; returning true tells the WebView the dialog is
 * handled, and the script waits for the JsResult.
 */
private class HelloWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			// Not cancelable, so OK is the only way out and confirm is always reached.
			new AlertDialog.Builder(HistoryWebView.this)
			.setTitle(R.string.dialog_title)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			})
			.setCancelable(false).
			create().
			show();
			return true;
		};

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			new AlertDialog.Builder(HistoryWebView.this)
			.setTitle(R.string.dialog_title)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			})
			.create()
			.show();
			return true;
		};
	}
	/**
	 * Sends every link to an external viewer through host, which must be assigned before any
	 * navigation reaches it.
	 */
	private class wvClient extends WebViewClient {
	    HistoryWebView host;
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        host.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));

	        return true;
	    }
	}

}
