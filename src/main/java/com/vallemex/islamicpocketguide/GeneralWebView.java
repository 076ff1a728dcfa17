/*
 * Hosts a web page inside the app, loading the intent's requestURL with cookies synced, JavaScript
 * on, pinch zoom, and a user-agent suffix carrying device and screen details. onCreate reads the
 * intent extras, builds a breadcrumb row from the comma-separated backGroup extra, sets up the
 * category bar and loading overlay, then dispatches a login-check request. HTTPRequestCallback
 * takes a Base64 text response with its source URL and either wipes the stored user profile
 * (logout URLs) or shows the text as a toast. HelloWebViewClient decides where each clicked link
 * opens, and it shares the handler and hideOverlayTask fields between page start and page finish
 * so that a pending overlay-hide is cancelled when a new load begins. onActivityResult turns a
 * picked image into an upright JPEG, 1024 px wide, in the cache directory.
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
import android.view.ViewGroup;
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
import java.net.URLEncoder;

@SuppressLint("SetJavaScriptEnabled")

public class GeneralWebView extends ActivityTemplate implements View.OnClickListener {
	
	WebView webView;
	private CookieManager cookieManager;
	private CommonLibrary common = new CommonLibrary();
	FrameLayout loadingOverlay;
	URLHTTPDispatcher urlDispatcher;
	
	private PostURLHTTPDispatcher postDispatcher;
	String imagePath = "unknown";
	ExifInterface exif;
	String orientation = "0";
	ImageView previewImage;
	/**
	 * Returns the EXIF orientation tag of the image at src as a decimal string, and stores the
	 * ExifInterface in the exif field. It gives "0" both when the tag is absent and when the file
	 * can't be read, so callers can always pass the result to Integer.parseInt.
	 */
	public String getExifOrientation(String src) {
		try {
			exif = new ExifInterface(src);
			return String.valueOf(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "0";
	}
	String[] urlParts,itemParts;
	String overrideUrl,requestUrl;
	@Override
	public void HTTPRequestCallback(String decodeText,String file,String sourceURL) {
		// Clearing backPending means a later Back press finishes without first dropping
		// postDispatcher.
		backPending = false;
		// The response arrives Base64-encoded and is decoded to bytes, then to a String in the
		// platform default charset, before any check or display.
		byte[] data=Base64.decode(decodeText,Base64.DEFAULT);
		decodeText = new String(data);	
		// logout response: clear the stored user data
		if (sourceURL.contains("?logout=")) {
			
			// Every profile key is overwritten with an empty string and committed, then
			// finishUntilLevel is set to "1" in a second commit.
			common.openPreferences(getApplicationContext());
			common.setPreference("islogin", "", "0");
			common.setPreference("userid", "", "0");

			common.setPreference("namauser", "", "0");
			common.setPreference("membersince", "", "0");
			common.setPreference("email", "", "0");
			common.setPreference("phonenumber", "", "0");
			common.setPreference("datebirth", "", "0");
			common.setPreference("monthbirth", "", "0");
			common.setPreference("yearbirth", "", "0");
			common.setPreference("thumbads", "", "0");
			common.setPreference("statprofz", "", "0");
			common.setPreference("dcoin", "", "0");
			common.commitPreferences();

			common.openPreferences(getApplicationContext());
			common.setPreference("finishUntilLevel", "1", "0");
			common.commitPreferences();

			// Calling onResume directly restarts cookie sync and refreshes the inherited adapter
			// so the logged-out state is visible at once.
			onResume();
			
			adapter.notifyDataSetChanged();	
			
			// The dialog can't be cancelled, so OK is the only way out, and pressing it runs
			// onResume again.
			new AlertDialog.Builder(this)
				.setTitle(R.string.app_name)
				.setMessage("Berhasil Logout")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						onResume();
					}
				})
				.setCancelable(false)
				.create().show();
			
			// The overlay is hidden in both branches, so any response ends the loading state.
			loadingOverlay.setVisibility(View.GONE);
			
		} else {
			
			Toast.makeText(this, decodeText, Toast.LENGTH_LONG).show();
			loadingOverlay.setVisibility(View.GONE);
		}
	}
	
	String productId = "0";
	String categoryTag = "";
    @SuppressWarnings("deprecation")
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
        try {
        	
        	// Splitting on "|" yields two parts: the search URL with an empty groupsearch value,
        	// and the literal "url_callback".
        	String testVar = common.baseUrl + "bbsearchlist.cfm?groupsearch=|url_callback";
        	common.splitString(testVar, "|");
			urlParts = common.splitString(testVar, "|");
			
			Intent intentX = getIntent();
        	
			// Missing extras give null strings, and intentLevel defaults to 1; backGroup is turned
			// from null into "" so later splitting never sees null. Any exception here is
			// swallowed, which leaves the defaults in place.
			overrideUrl = intentX.getStringExtra("overrideURL");
			requestUrl = intentX.getStringExtra("requestURL");
        	level = intentX.getIntExtra("intentLevel", 1);
        	backGroup = getIntent().getStringExtra("backGroup");
        	
        	productId = intentX.getStringExtra("idprodz");
        	
        	if (backGroup==null) backGroup = "";
        } catch (Exception e) {}
        // The layout has to be set before setupDrawer and before any findViewById below, or those
        // lookups return null.
        setContentView(R.layout.load_preview2);
		setupDrawer(savedInstanceState);

        
        //Cookie
        CookieSyncManager.createInstance(this);
        // CookieSyncManager.createInstance must run before getInstance, which onPause and onResume
        // call later; getInstance throws if no instance exists.
        cookieManager= CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        CookieSyncManager.getInstance().startSync();
        webView = (WebView) findViewById(R.id.webVa); 
        webView.setWebViewClient(new HelloWebViewClient());
        webView.setWebChromeClient(new HelloWebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);

        // The suffix holds the Base64 device info, URL-encoded because Base64.DEFAULT adds line
        // breaks, plus screen size such as 1080x1920 and the app version.
        String uN = ";Android; SAMPLEJAVA/I/" + "1.0" + "/" + URLEncoder.encode(Base64.encodeToString((common.getDeviceInfo(getApplicationContext())).getBytes(), Base64.DEFAULT)) + "/"+ common.getScreenWidth(this)+"x"+common.getScreenHeight(this)+"; Mobile;ver" + common.appVersion + ";";

        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + uN); 
        
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        
        // Requesting focus on each down or up touch lets inputs inside the page get focus.
        // Returning false leaves scrolling and clicks to the WebView.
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
	
		// These fields are name, flag "1", path, ".", icon file and background image. They only
		// reach the code below if the backGroup loop makes no passes; otherwise itemParts ends up
		// holding the parts of the last breadcrumb entry.
		categoryTag = "Konfirmasi Pembayaran"+"|1|bbappsa/?s=|.|ic_1_11.png|res/st_newarrv.png";
		itemParts = common.splitString(categoryTag, "|");
		
		LinearLayout llBackGroup = (LinearLayout) findViewById(R.id.breadcrumb_row);
		LayoutInflater.from(getApplicationContext());
    	LinearLayout l = (LinearLayout) findViewById(R.id.breadcrumbLayout);
    	LayoutInflater li = LayoutInflater.from(getApplicationContext());
    	String breadString = "";
    	categoryTag = "";
    	
    	// build the breadcrumb row from the "name|..." entries of backGroup
    	String[] bg = common.splitString(backGroup, ",");
    	// Each entry is "name|...". breadString joins the names with " > " and bolds the last one,
    	// so "A|x,B|y" gives "A > <b>B</b>".
    	for (int i = 0; i<bg.length; i++) {
    		
    		itemParts = common.splitString(bg[i], "|");
			
    		View v = li.inflate(R.layout.bcrumb_item, null);
			
			breadString = breadString + ((i<bg.length-1)?itemParts[0] + " > ":"<b>" + itemParts[0] + "</b>");
			
			TextView qSource = (TextView) v.findViewById(R.id.textViewD1);
			// Only the first item keeps this source label visible. It resets finishUntilLevel to 1
			// and calls onResume.
			qSource.setOnClickListener(new View.OnClickListener() {
				@Override
		        public void onClick(View v) {
					common.openPreferences(getApplicationContext());

					common.setPreference("finishUntilLevel", "1", "0");
					common.commitPreferences();
					
					onResume();
				}
			});
			qSource.setTextColor(Color.parseColor("#555555"));
			
			TextView qTarget = (TextView) v.findViewById(R.id.textViewD2);
			qTarget.setText(itemParts[0]);
			// ifi is a final copy of i so the click listener below can capture it.
			final int ifi = i; 
			qTarget.setOnClickListener(new View.OnClickListener() {
				@Override
		        public void onClick(View v) {
					common.openPreferences(getApplicationContext());

					// The level is the current level minus the item's distance from the end. With
					// level 5 and three entries, tapping the first (ifi 0) stores 5-(2-0)=3, and
					// tapping the last stores 5.
					common.setPreference("finishUntilLevel", level-(((bg.length-1)-(ifi)))+"", "0");
					common.commitPreferences();
					
					onResume();
				}
			});
			qTarget.setTextColor(Color.parseColor("#555555"));
			
			if (i>bg.length-1) {
				ImageView bc = (ImageView) v.findViewById(R.id.imageViewChevron1);
				bc.setVisibility(View.INVISIBLE);
			}
			
			if (i>0) {
				qSource.setVisibility(View.GONE);
			}
				
			l.addView(v);
			
    		// A 10 dp spacer follows the last crumb only.
    		if (i == bg.length-1) {
    			View space = new Space(getApplicationContext());
				space.setLayoutParams(new RelativeLayout.LayoutParams(common.dpToPx(getApplicationContext(), 10), ViewGroup.LayoutParams.WRAP_CONTENT));
				l.addView(space);
    		}
    	}
    	
    	final HorizontalScrollView hS = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
    	Handler scrollHandler = new Handler();
    	// The 500 ms delay lets layout measure the crumbs before scrolling to the right end, so
    	// the last crumb is visible.
    	scrollHandler.postDelayed(new Runnable() {
    	    public void run() {
    	    	hS.smoothScrollTo(hS.getRight(), 0);
    	    }
    	}, 500);
    	
    	categoryTag = "<small>Kategori Produk :</small>";

    	
    	LinearLayout llz = (LinearLayout) findViewById(R.id.categoryBar);
		
        TextView tv = (TextView) findViewById(R.id.txtBreadCrumb);
		// Index 1 is always read. When the flag is "1", index 4 must exist too, so an entry with
		// fewer than five parts throws ArrayIndexOutOfBoundsException.
		tv.setText(itemParts[0]);
        if (itemParts[1].equalsIgnoreCase("1")) {
			ImageView cb = (ImageView) findViewById(R.id.imagePrimaryAds);
			
			String dName = itemParts[4];
			// The file extension is stripped for the resource lookup, so "ic_1_11.png" becomes
			// "ic_1_11". If no such drawable exists, getIdentifier returns 0 and getDrawable
			// throws Resources.NotFoundException.
			String[] nameX = common.splitString(dName, ".");

			int resID = getResources().getIdentifier(nameX[0], "drawable", getPackageName());
			cb.setImageDrawable(getResources().getDrawable(resID));
			
			ImageView ib = (ImageView) findViewById(R.id.imagePageBg2);
			ib.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams imgParamz = (android.widget.LinearLayout.LayoutParams) ib.getLayoutParams(); 
			ib.setLayoutParams(imgParamz);

			LinearLayout.LayoutParams imgParams = (android.widget.LinearLayout.LayoutParams) cb.getLayoutParams();
			cb.setLayoutParams(imgParams);
			cb.setVisibility(View.GONE);
			float density = getApplicationContext().getResources().getDisplayMetrics().density;
			// Margins are scaled to pixels from dp, so at density 2 the image gets 2 px on the
			// left and 10 px on the right.
			imgParams.setMargins((int) (1 * density), 0, (int) (5 * density), 0);
			
		}

		llz.setTag(categoryTag);
		// Tapping the category bar runs onClick, which finishes the activity.
		llz.setOnClickListener(this);
		llz.setPadding(0, common.dpToPx(getApplicationContext(), 10), 0, 0);
	
		loadingOverlay = ((FrameLayout) findViewById(R.id.forFrameLayout));
		loadingOverlay.setVisibility(View.GONE);
		// The empty listener consumes taps while the overlay is visible, so they don't reach the
		// WebView underneath.
		loadingOverlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// swallow clicks while the overlay is shown
			}
		});
		
		urlDispatcher = new URLHTTPDispatcher();
		urlDispatcher.dispatch(this, getApplicationContext(), (common.baseUrl+"bbappsA/aes.cfm?&isLogin"), true);
		 
    }

    /**
     * Both fields stay null until the first onPageFinished. That is why onPageStarted and
     * onDestroy wrap removeCallbacks in a try.
     */
    Handler handler;
    Runnable hideOverlayTask;
    private class HelloWebViewClient extends WebViewClient {
    	
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	
        	// loadOk is set back to true on every navigation; onReceivedError sets it to false.
        	loadOk = true;
        	
        	// The lower-cased URL is compared exactly with one fixed site address, and a match
        	// closes the activity instead of loading.
        	if (url.toLowerCase().equals("http://www.shop.example/m")) {
				finish();
				return true;
			}

        	if (url.toLowerCase().endsWith(".mp4")) {
        				        
				Uri intentUri = Uri.parse(url);

				Intent intent = new Intent();

				intent.setAction(Intent.ACTION_VIEW)
						.setPackage(
								"com.vallemex.islamicpocketguide");
				intent.setDataAndType(intentUri, "video/*");

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);

			return true;
			} else if (!url.contains(".shop.example/")) {
				
				Intent browserIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
				startActivity(browserIntent);
				
				return true;
			} else {
				// In-site URLs are loaded explicitly, and true is returned so the WebView doesn't
				// also load them itself.
				view.loadUrl(url);
				return true;
			}
        }
    
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	
			try {
				// Cancelling the pending hide keeps the previous page's delayed task from hiding
				// the overlay during this new load.
				handler.removeCallbacks(hideOverlayTask);
			} catch (Exception e) {
			}
        	loadingOverlay.setVisibility(View.VISIBLE);
    		// When offline, the cache mode falls back to cached copies before trying the network.
    		if (common.isNetworkConnected(getApplicationContext())) {
    			view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    		} else {
    			view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    		}
        	super.onPageStarted(view, url, favicon);
        }
        @Override
        public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {
        	
        	// The built-in error page is replaced with empty HTML, and loadOk records the failure.
        	view.loadData("", "text/html", "UTF-8");

        	loadOk = false;
        	
		    String summary = "";
		    webView.loadData(summary, "text/html; charset=UTF-8", null);
        	super.onReceivedError(view, errorCode, description, failingUrl);
        }
    
        @Override
        public void onPageFinished(WebView view, String url) {
        	// onResume is called directly on every finish, restarting cookie sync and refreshing
        	// the adapter.
        	onResume();
        	try {
            	// A new Handler and task are made on each finish and overwrite the old ones, so
            	// later removeCallbacks calls only reach the latest task. The overlay hides 500 ms
            	// after the page finishes.
            	handler = new Handler();
            	hideOverlayTask = new Runnable() {
            	    public void run() {
            	    	loadingOverlay.setVisibility(View.GONE);
            	    }
            	};
            	handler.postDelayed(hideOverlayTask, 500);
            } catch (Exception e) {}
        	super.onPageFinished(view, url);
        }

    }
    private class HelloWebChromeClient extends WebChromeClient {
    	@Override  
        public boolean onJsAlert(WebView view, String url, final String message, final JsResult result)  
        {  
            // Returning true marks the alert as handled. The page's script stays blocked until
            // result.confirm() runs, and the non-cancellable dialog makes OK the only exit.
            new AlertDialog.Builder(GeneralWebView.this) 
            	.setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
                        new AlertDialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            	result.confirm();
                            }
                        })
	                .setCancelable(false)
	                .create()
                .show();
              
            return true;  
        }  
        @Override  
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)   
            {
                                                           // OK confirms and Cancel cancels, so the page's
                                                           // confirm() returns true or false to match.
                                                           new AlertDialog.Builder(GeneralWebView.this)    
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
                        new AlertDialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            	result.confirm();
                            }
                        })
                .setNegativeButton(android.R.string.cancel,
                new AlertDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    	result.cancel();
                    }
             })
                .create()
                .show();
               return true;  
           }  
        
        }
    private class wvClient extends WebViewClient {
    	GeneralWebView activity;
    	@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
    		
        	Intent x = new Intent("android.intent.action.VIEW").setData(Uri.parse(url));
        	activity.startActivity(x);
        	return true;
        }
    }
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back first closes the drawer, then steps back through WebView history, and only then
	    // finishes. Both backPending branches finish, and the pending branch also drops
	    // postDispatcher.
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	    	
	    	if (drawerLayout.isDrawerOpen(drawerList)) {
				drawerLayout.closeDrawer(drawerList);
				return true;
			}
	    	
	        if (webView.canGoBack()) {
	        	webView.goBack();
	            return true;
	        }
	        if (backPending) {
		    	postDispatcher = null;
		    	finish();
		    	return true;
		    } else {
	        	finish();
	        	return true;
	        }
	    }
	    return false;
	}
	@Override
	public void onConfigurationChanged(Configuration personsConfig) {
		super.onConfigurationChanged(personsConfig);
		// The configuration change is passed on to the drawer toggle so it can update its state.
		drawerToggle.onConfigurationChanged(personsConfig);
	}
	@Override
	public void onClick(View view) {
		try {
			// The category bar is the only view given this listener here.
			finish();
		} catch (Exception e) {
			Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// picked image
        if (requestCode == 1) {
            Uri uri=null;
            if (data != null && resultCode == RESULT_OK) {
                uri = data.getData();
            }

            if (uri != null) {
            	// Content URIs are resolved to a file path through the MediaStore DATA column, and
            	// file URIs use their path part. If the cursor has no row, imagePath keeps its
            	// earlier value.
            	if (uri.getScheme().toString().compareTo("content")==0)
				  {      
				         Cursor cursor = this.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
				         if (cursor.moveToFirst()) 
				         { 
				            imagePath = cursor.getString(0);
				            cursor.close();
				         }   
				  } else if (uri.getScheme().compareTo("file")==0)
				  {
				        imagePath = uri.getEncodedSchemeSpecificPart();
				  }
				
				  orientation = getExifOrientation(imagePath);

				  Matrix matrix = new Matrix();
				  // EXIF value 3 rotates by 180, 6 by 90 and 8 by -90. Any other value, including
				  // 0, leaves the matrix as identity.
				  switch(Integer.parseInt(orientation)){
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
				Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
				if (bitmap == null) return;
				// Scaling keeps the aspect ratio at 1024 px wide, so 3000x2000 gives a ratio of
				// about 0.341 and a height of 682. Smaller images are scaled up. Rotation is
				// applied after scaling.
				double rasio = 1024.0/(double)bitmap.getWidth();
				bitmap = Bitmap.createScaledBitmap(bitmap, 1024, (int)(rasio*(double)bitmap.getHeight()), true);

				  bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix, true);

				int imageSize = (int)(new File(imagePath).length());
				if (true) {

					FileOutputStream out = null;
					try {
						// The file name is the current time in hex, and the JPEG is written at
						// quality 80. imagePath is then pointed at this compressed copy.
						File outfile = new File(this.getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");
						out = new FileOutputStream(outfile); 

						bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out); 
						
						imagePath = outfile.getAbsolutePath();
						
						out.flush(); 
						out.close();

					} catch (Exception e) { 
					    e.printStackTrace(); 
					}
				}
				// The preview is only updated when previewImage has been set.
				if (previewImage != null) previewImage.setImageBitmap(bitmap);  
				}
	        
        }}
    @Override
    protected void onPause() {
    	// Stopping sync here pairs with the startSync in onResume.
    	CookieSyncManager.getInstance().stopSync();
		super.onPause();
    }
    @Override
    protected void onResume() {
    	CookieSyncManager.getInstance().startSync();
        adapter.notifyDataSetChanged();
    	super.onResume();
    }
    
	@Override
	protected void onDestroy() {
		// Each teardown step has its own try, so a failure such as a null handler doesn't skip the
		// later steps. Removing hideOverlayTask keeps the delayed hide from running after destroy.
		try {
			webView.stopLoading();	
		} catch(Exception e) {}
		try {
			webView.setWebViewClient(null);
		} catch(Exception e) {}
		try {
			webView = null;
		} catch(Exception e) {}
		try {
			handler.removeCallbacks(hideOverlayTask);
		} catch(Exception e) {}
		try {
			handler = null;
		} catch(Exception e) {}
	    super.onDestroy();
	}
	/**
	 * backPending is cleared by HTTPRequestCallback and read on a Back press.
	 */
	boolean backPending = false;
	private boolean loadOk = true;
	boolean hasLoaded = false;
}
