/*
 * Shows a shopping page in a WebView, with a side drawer, a breadcrumb row built from a
 * pipe-and-comma encoded group string, and an overlay shown while pages load. onCreate reads the
 * intent extras and sets up cookies, JavaScript, zoom and a user agent suffix. It then loads
 * requestUrl, builds the breadcrumb and sends a login-state request whose reply comes back in
 * HTTPRequestCallback. The nested web view client shows the overlay when a page starts and hides
 * it 500 ms after the page finishes, through the shared delayHandler and hideRunnable, which each
 * event cancels and replaces. Breadcrumb taps write a finishUntilLevel cache entry and call
 * onResume. Picked images come back through onActivityResult, where they are rotated, scaled,
 * saved as JPEG and previewed.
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
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import android.webkit.WebResourceResponse;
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

public class ShopWebView extends ActivityTemplate implements View.OnClickListener {
	private PostURLHTTPDispatcher postDispatcher;
	WebView webView;
	private boolean urlOverridden;
	
	String overrideUrl,productId;
	
	boolean dispatching;
	FrameLayout loadingOverlay;
	
	//Handler and task for delayed updates after page events
	Handler delayHandler;
	Runnable hideRunnable;
	
	String requestUrl;
	String breadcrumbTag;
	String[] breadcrumbParts;
	
	URLHTTPDispatcher urlDispatcher;
	private CookieManager cookieManager;  
	private CommonLibrary commonLibrary10;
	
	//For picked image handling
	ImageView previewImage;
	ExifInterface exifInterface;
	String imagePath;
	String orientation;
	String[] searchParts;
	
	 /**
	  * Returns the raw EXIF orientation tag as a string and keeps the reader in exifInterface; "0"
	  * comes back only when the file can't be read, and null when the tag is absent, which the
	  * caller treats as 0.
	  */
	 public String readExifOrientation(String filePath) {
	        String orientation = "0";

	        try {
	            exifInterface = new ExifInterface(filePath);
	            orientation = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
	        } catch (IOException e) {
	            e.printStackTrace();
	        }

	        return orientation;
	    }
	
	@Override
	public void HTTPRequestCallback(String HTTPResponse, String HTTPdata,String callbackUrl) {
		
		// Cleared here because onKeyDown reads this flag when back leaves the activity.
		dispatching = false;
		
		// The reply arrives Base64-encoded and is decoded with the platform default charset into
		// the text shown in the toast.
		byte[] data = Base64.decode(HTTPResponse, Base64.DEFAULT);
		String text = new String(data);
		
		// Only a callback URL carrying a logout parameter resets the cache; any other reply, such
		// as the login check sent from onCreate, is just shown as a toast.
		if(callbackUrl.contains("?logout=")){
			
			loadingOverlay.setVisibility(View.GONE);
			
			// Each profile key is overwritten with an empty value inside a single open/close of
			// the cache table.
			commonLibrary10.createCacheTable(getApplicationContext());
			commonLibrary10.saveEntry("islogin", "", "0");
			commonLibrary10.saveEntry("userid","", "0");
			commonLibrary10.saveEntry("namauser","","0");
			commonLibrary10.saveEntry("membersince","", "0");
			commonLibrary10.saveEntry("email","", "0");
			commonLibrary10.saveEntry("phonenumber","", "0");
			commonLibrary10.saveEntry("datebirth","", "0");
			commonLibrary10.saveEntry("monthbirth","", "0");
			commonLibrary10.saveEntry("yearbirth","", "0");
			commonLibrary10.saveEntry("thumbads","", "0");
			commonLibrary10.saveEntry("statprofz","", "0");
			commonLibrary10.saveEntry("dcoin","", "0");
			commonLibrary10.closeDatabase();
			
			// The table is reopened to reset finishUntilLevel to 1, the same value the first
			// breadcrumb link writes.
			commonLibrary10.createCacheTable(getApplicationContext());
			commonLibrary10.saveEntry("finishUntilLevel", "1", "0");
			commonLibrary10.closeDatabase();
			
			// onResume is called directly as a refresh; it restarts cookie sync and refreshes the
			// drawer adapter.
			onResume();
			adapter.notifyDataSetChanged();
			
			// The dialog can't be cancelled, so the user must press OK, which refreshes through
			// onResume once more.
			new AlertDialog.Builder(this)
			.setTitle(R.string.app_name)
			.setMessage("Berhasil Logout")
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					onResume();
				}})
			
			.setCancelable(false)
			.create()
			.show();
	
		} else{
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
			loadingOverlay.setVisibility(View.GONE);
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		// Only request code 1 is handled; results for any other code are ignored.
		switch (requestCode) {
		case 1:
			Uri selectedImage = null;
			// selectedImage stays null when there is no intent or the result isn't OK, and then
			// the whole block is skipped.
			if(imageReturnedIntent!=null) {
				if (resultCode == RESULT_OK) {
					selectedImage = imageReturnedIntent.getData();
				}
			}
			
			if (selectedImage != null) {
					// Content URIs are resolved to a file path through the MediaStore DATA column,
					// and file URIs use their scheme-specific part; with any other scheme
					// imagePath keeps its previous value.
					if(selectedImage.getScheme().toString().compareTo("content")==0) {
						Cursor cursor = getContentResolver().query(selectedImage, new String[] {android.provider.MediaStore.Images.ImageColumns.DATA}, null, null, null);
						if (cursor.moveToFirst()) {
							imagePath = cursor.getString(0);
							cursor.close();
						}
					
					}
					else if(selectedImage.getScheme().compareTo("file")==0) {
						imagePath = selectedImage.getEncodedSchemeSpecificPart();
					}
					
					orientation = readExifOrientation(imagePath);
					Matrix matrix = new Matrix();
					// EXIF values 3, 6 and 8 map to rotations of 180, 90 and -90 degrees; any
					// other value leaves the matrix as identity. For example, "6" gives a 90
					// degree turn.
					switch(orientation == null ? 0 : Integer.parseInt(orientation)) {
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
					
				
					Bitmap bmpImage = BitmapFactory.decodeFile(imagePath);
					if (bmpImage == null) {
						break;
					}
					// The image is scaled to a width of 1024, keeping its aspect ratio. A
					// 3000x2000 image gets height 2000*1024/3000 = 682.67, truncated to 682.
					// Narrower images are scaled up.
					int MAX_IMAGE_DIMENSION = 1024;
					int resizedHeight = (int) (((double)bmpImage.getHeight()) * (((double)MAX_IMAGE_DIMENSION)/((double)bmpImage.getWidth())));
					Bitmap bmpResized = Bitmap.createScaledBitmap(bmpImage, MAX_IMAGE_DIMENSION, resizedHeight, true);
					
					// Rotation is applied after scaling, so with a 90 degree turn the 1024x682
					// bitmap becomes 682 wide by 1024 tall.
					Bitmap bmp = Bitmap.createBitmap(bmpResized, 0, 0, bmpResized.getWidth(), bmpResized.getHeight(), matrix, true);
					
					
					File file = new File(imagePath);
					long fileSize = file.length();
					
					try {
							 // The cache file is named after the current time in hex milliseconds,
							 // so each pick gets a new name unless two happen in the same
							 // millisecond.
							 file = new File(getCacheDir(), Long.toHexString(System
								.currentTimeMillis()) + ".jpg");
								
								OutputStream out = new FileOutputStream(file);
								// Saved at JPEG quality 80; after a successful save, imagePath
								// points at the cache copy instead of the picked file.
								bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
								imagePath = file.getAbsolutePath();
								out.flush();
								out.close();
								
							}
							catch(Exception e){
								e.printStackTrace();
							}
				
					// The preview shows the rotated bitmap even when saving threw.
					previewImage.setImageBitmap(bmp);
					
				}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		try
		{
			finish();
		}
		catch(Exception e)
		{
			Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
		}
	}

	public void onConfigurationChanged(Configuration config) {
		
		super.onConfigurationChanged(config);
		// The drawer toggle gets the new configuration so its indicator stays in step.
		drawerToggle.onConfigurationChanged(config);
		
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Change Theme
			setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
			
			try
			{
				// The search template is prefixed with the base URL and split on the pipe,
				// separating the URL from its callback name.
				String str = "bbsearchlist.cfm?groupsearch=|url_callback";
				
				str = commonLibrary10.baseUrl + str;
				commonLibrary10.splitString(str, "|");
				searchParts = commonLibrary10.splitString(str, "|");
				
				Intent intent = getIntent();	
				// Reads the extras; requestURL is the page loaded further down, and intentLevel
				// defaults to 1 and is used in the breadcrumb level arithmetic.
				overrideUrl = intent.getStringExtra("overrideURL");
				requestUrl = intent.getStringExtra("requestURL");
				level = intent.getIntExtra("intentLevel", 1);
				backGroup = getIntent().getStringExtra("backGroup");
				productId = intent.getStringExtra("idprodz");
				
				if(backGroup==null)
				{
					backGroup = "";
				}
				// Whatever backGroup came from the intent, it is replaced here by a fixed single
				// breadcrumb entry.
				backGroup= ",Shopping Cart|1|bbappsa/?s=|.|ic_1_11.png|res/st_newarrv.png";
			}
			catch(Exception e)
			{
				
			}

			// The layout must be set before setupDrawer and the findViewById calls below.
			setContentView(R.layout.activity_webviewonly);	
		
			// The sync manager instance has to exist before getInstance is used here, in onPause
			// and in onResume.
			CookieSyncManager.createInstance(this);
			
			//Adding menu drawer - begin
			setupDrawer(savedInstanceState);
			//Adding menu drawer - end
			
			//Exposing how webview handles cookies
			cookieManager = CookieManager.getInstance();  
			cookieManager.setAcceptCookie(true);  
			CookieSyncManager.getInstance().startSync();
			
			webView = (WebView) findViewById(R.id.webView);
			
			webView.setWebViewClient(new HelloWebViewClient());
			
			webView.setWebChromeClient(new HelloWebChromeClient());
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDisplayZoomControls(false);
			webView.getSettings().setSupportZoom(true);
			// Appends a suffix to the default user agent with the device identifier (Base64 then
			// URL-encoded), the display width x height and the app version.
			String userAgentSuffix = ";Android; SHOPCLIENTJAVA/I/1.0/"+ URLEncoder.encode(Base64.encodeToString(commonLibrary10.getMacAddress2(getApplicationContext()).getBytes(),Base64.DEFAULT)) +"/"+ commonLibrary10.getDisplayWidth(this) +"x"+ commonLibrary10.getDisplayHeight(this) +"; Mobile;ver" + commonLibrary10.appVersion + ";";
			webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + userAgentSuffix);
			
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			
			// Focus is requested on touch down and up so that fields in the page can take input;
			// returning false lets the WebView still handle the touch.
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
			
		
		breadcrumbTag = "Shopping Cart|1|bbappsa/?s=|.|ic_1_11.png|res/st_newarrv.png";
		breadcrumbParts = commonLibrary10.splitString(breadcrumbTag, "|");
		
		String backGrouplabel = "";
		
		LinearLayout database = (LinearLayout) this.findViewById(R.id.database);
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		View view = null;
		
		HorizontalScrollView scroll = (HorizontalScrollView) findViewById(R.id.scrollView);
      
		LinearLayout searchFragment = (LinearLayout) this.findViewById(R.id.searchFragment);
		LayoutInflater inflater2 = LayoutInflater.from(getApplicationContext());
		
		breadcrumbTag = "";
		
		// Each comma-separated entry becomes one breadcrumb view, with pipe-separated fields whose
		// field 0 is the label. Labels build up in backGrouplabel: entries A and B give "A >
		// <b>B</b>".
		String[] backGrouparts = commonLibrary10.splitString(backGroup,",");
		for(int i=0;i<backGrouparts.length;i++)
		{
			breadcrumbParts = commonLibrary10.splitString(backGrouparts[i],"|");
			
			view = inflater2.inflate(R.layout.adapter_breadcrumb, null);
			backGrouplabel += i < backGrouparts.length-1 ? 
					
					breadcrumbParts[0] + " > " :
					 "<b>" + breadcrumbParts[0] + "</b>";
			
			// i is always below the length here, so labelNav is always field 0.
			String labelNav = i < backGrouparts.length ? breadcrumbParts[0] : "";
			{
				
	    			final TextView level = (TextView) view.findViewById(R.id.txtLevel);
	    			level.setOnClickListener(new View.OnClickListener() {

	    				@Override
	    				public void onClick(View v) {
	    					commonLibrary10.createCacheTable(getApplicationContext());
	    	    			commonLibrary10.saveEntry("finishUntilLevel", String.valueOf(1), "0");
	    	    			commonLibrary10.closeDatabase();
	    	    			onResume();
	    				}
	    			});
	    			level.setTextColor(Color.parseColor("#555555"));
	    			
					final TextView txtLevel2 = (TextView) view.findViewById(R.id.txtLevel2);
					txtLevel2.setText(labelNav);
					// levelProduk fixes i for the listener. A tap writes level minus the number of
					// entries after this one: with level 3 and three entries, index 0 writes
					// 3-(3-1-0)=1 and index 2 writes 3.
					final int levelProduk = i;
					txtLevel2.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							commonLibrary10.createCacheTable(getApplicationContext());
	    	    			commonLibrary10.saveEntry("finishUntilLevel", String.valueOf(ShopWebView.this.level-(backGrouparts.length-1-levelProduk)), "0");
	    	    			commonLibrary10.closeDatabase();
	    	    			onResume();
							
						}
					});
					txtLevel2.setTextColor(Color.parseColor("#555555"));
					
    			}
			
			if(i > backGrouparts.length - 1) {
				ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
	    		arrow.setVisibility(View.INVISIBLE);
			}
			
			// Only the first breadcrumb view keeps the txtLevel root link.
			if(i > 0) {
				final TextView level = (TextView) view.findViewById(R.id.txtLevel);
				level.setVisibility(View.GONE);
			}
			searchFragment.addView(view);
			
			// A 10 dp spacer follows the last entry so it doesn't touch the edge.
			if(i == backGrouparts.length - 1) {
				View space = new Space(getApplicationContext());
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( commonLibrary10.dpToPx(getApplicationContext(), 10), ViewGroup.LayoutParams.WRAP_CONTENT);
				space.setLayoutParams(params);
				searchFragment.addView(space);
		
			}
		}
		
		
				
			// Scrolls to the right end after 500 ms, once layout has run, so the last crumb is
			// visible.
			final HorizontalScrollView finalScroll = scroll;
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
			        @Override
			        public void run() {
			        	finalScroll.smoothScrollTo(finalScroll.getRight(), 0);
			        }
			}, 500);
			breadcrumbTag = "<small>Kategori Produk :</small>";
			LinearLayout container = (LinearLayout) findViewById(R.id.container);
			
			TextView sLabel = (TextView) this.findViewById(R.id.sLabel);
			// After the loop, breadcrumbParts holds the last entry's fields, so its label titles
			// the page.
			sLabel.setText(breadcrumbParts[0]);
			
			// When field 1 is "1", the text of field 4 before the dot names a drawable, so
			// "ic_1_11.png" looks up "ic_1_11". That image is set on level_1, but level_1 is then
			// hidden and level_2 shown.
			if(    breadcrumbParts[1].equalsIgnoreCase("1") ) {
				
				ImageView level_1 = (ImageView) findViewById(R.id.level_1);        	
	        	String filenameWithoutExtension = breadcrumbParts[4].toString();
	        	String []filenameWithoutExtension2 = commonLibrary10.splitString(filenameWithoutExtension, ".");
	        	
	        	int image = getResources().getIdentifier(filenameWithoutExtension2[0], "drawable", getPackageName());
	        	level_1.setImageDrawable(getResources().getDrawable(image));
	        	
	        	ImageView level_2 = (ImageView) findViewById(R.id.level_2);        	
	        	level_2.setVisibility(View.VISIBLE);
	        	level_2.setLayoutParams((LinearLayout.LayoutParams) level_2.getLayoutParams());
				
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) level_1.getLayoutParams();
				level_1.setLayoutParams(param);
				level_1.setVisibility(View.GONE);
				float scale = getApplicationContext().getResources().getDisplayMetrics().density;
				param.setMargins((int)(1*scale), 0, (int)(5*scale), 0);
	        	
			}
			
			// The tag holds label markup; taps on the container go to onClick, which closes the
			// activity.
			container.setTag(breadcrumbTag);
			container.setOnClickListener(this);
			container.setPadding(0, commonLibrary10.dpToPx(getApplicationContext(), 10), 0, 0);
			
		loadingOverlay = (FrameLayout) findViewById(R.id.loadingOverlay);
		loadingOverlay.setVisibility(View.GONE);
		// The empty listener takes taps, so while the overlay is visible touches don't reach the
		// views beneath it.
		loadingOverlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		// Checks the login state on the server
		urlDispatcher = new URLHTTPDispatcher();
		// The reply to this request arrives in HTTPRequestCallback.
		urlDispatcher.dispatch(this,getApplicationContext(),commonLibrary10.baseUrl + "bbappsA/aes.cfm?&isLogin", true);
	}
	
	
	@Override  
	protected void onDestroy() {
	  // Each teardown step has its own try so that one failure can't skip the others; for example,
	  // delayHandler is still null if no page ever finished.
	  try {
	    webView.stopLoading();
	  } catch (Exception ignored) {}

	  try {
	    webView.setWebViewClient(null);
	  } catch (Exception ignored) {}

	  try {
	    webView = null;
	  } catch (Exception ignored) {}
	  try {
		  delayHandler.removeCallbacks(hideRunnable);
	  } catch (Exception ignored) {}
	
	  try {
			delayHandler = null;
		} catch (Exception ignored) {
		}

	  super.onDestroy();
	  
	  
	}
	
	
	
	//The listener method to make sure that the back button inside the WebView can be used
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back closes an open drawer first, then steps back in web history, and only then closes
		// the activity; both dispatching branches finish, and the first also drops postDispatcher.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if(drawerLayout.isDrawerOpen(drawerList)) {
				drawerLayout.closeDrawer(drawerList);
				return true;
			} else {
				if (webView.canGoBack()) {
					webView.goBack();
					return true;
				}else{
					if(dispatching) {
						postDispatcher = null;
						finish();
						return true;
					} else{
						
							finish();
							return true;
						
					}
				}
			}
		}
		// Other keys return false without going to the superclass.
		return false;
	}
	
	@Override
	protected void onPause() {
		// Cookie sync stops while the activity is paused and starts again in onResume.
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
			
			try {
				  // Cancels any pending task before scheduling a new one, so only the latest page
				  // finish hides the overlay.
				  delayHandler.removeCallbacks(hideRunnable);
			  } catch (Exception ignored) {}
			
			try {
				// A new Handler is made on each page finish, on the UI thread, replacing the
				// previous one.
				delayHandler = new Handler();
				hideRunnable = new Runnable() {
					public void run() {
						try {
							loadingOverlay.setVisibility(View.GONE);
							onResume();
						} catch (Exception e) {
						}
					}
				};

				delayHandler.postDelayed(hideRunnable, 500);
				
			}catch(Exception e){
			}
			
			super.onPageFinished(view, url);
			
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			
			// Stops a pending hide from an earlier page finish so the overlay stays up for this
			// load; before the first finish there is no handler, and the resulting exception is
			// ignored.
			try {
				  delayHandler.removeCallbacks(hideRunnable);
			  } catch (Exception ignored) { }
			
			loadingOverlay.setVisibility(View.VISIBLE);
			
			// When connected, pages load without cache; offline, cached copies are used first.
			if(commonLibrary10.isNetworkConnected(getApplicationContext())){
				 view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
					
			} else {
				view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// After an error the page is replaced with an empty HTML document, and urlOverridden
			// is cleared.
			view.loadData("", "text/html", "UTF-8");
			
			urlOverridden = false;
			webView.loadData("", "text/html; charset=UTF-8", null);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(final WebView view,String url) {
			
			// This callback runs off the UI thread. For the cart-count request it replaces the
			// pending task with one that only calls onResume after 1000 ms; if that fails, the
			// overlay is hidden through runOnUiThread.
			if(url.contains("trbe.cfm?countshop=yes")){
			
				try {
					  delayHandler.removeCallbacks(hideRunnable);
				 } catch (Exception ignored) {}
				
				try {
					hideRunnable = new Runnable() {
						public void run() {
							try {
								onResume();
							} catch (Exception e) {
							}
						}
					};

					delayHandler.postDelayed(hideRunnable, 1000);
					
				}catch(Exception e){
					runOnUiThread(new Runnable() {
						public void run() {
							loadingOverlay.setVisibility(View.GONE);
						}
					});
				}
			
			}
			
			// Returning the superclass result lets the WebView fetch every request itself.
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			urlOverridden = true;
			
			// These two addresses close the activity instead of loading.
			if (url.toLowerCase().equals("http://www.shop.example/m")) {
				finish();
				return true;
			}
			
			if (url.toLowerCase().equals("http://www.shop.example/promohariini")) {
				finish();
				return true;
			}
				
			//Checking mp4 links
			if (url.toLowerCase().endsWith(".mp4")) {
				Uri uri = Uri.parse(url);
				Intent mIntent = new Intent();
				mIntent.setAction(Intent.ACTION_VIEW);
				mIntent.setDataAndType(uri,"video/*");
				mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(mIntent);
				
				return true;
			}
			
			// Every other URL loads in this WebView; returning true tells it the load was already
			// handled.
			view.loadUrl(url);
			
			return true;
		}
	}
	
	private class HelloWebChromeClient extends WebChromeClient
	{
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
		{
			// JavaScript alerts become native dialogs that can't be cancelled, so the page waits
			// until OK confirms the result; returning true tells the WebView the dialog is
			// handled.
			new AlertDialog.Builder(ShopWebView.this)
			.setTitle(R.string.app_name)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
			{ 
			  public void onClick(DialogInterface dialog, int which) 
			  { 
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
		    // OK confirms and Cancel cancels, so the page's confirm() gets true or false.
		    new AlertDialog.Builder(ShopWebView.this)
			.setTitle(R.string.app_name)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
			{ 
			  public void onClick(DialogInterface dialog, int which) 
			  { 
				  result.confirm();
			  } 
			})
			.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() { 
				  public void onClick(DialogInterface dialog, int which) 
				  { 
					  result.cancel();
				  }
			})
			.setCancelable(false)
			.create()
			.show(); 
			return true;
		}
	}
	
	/**
	 * Opens every navigated URL in an external ACTION_VIEW activity started through shopWebView,
	 * and returns true so nothing loads in the WebView itself.
	 */
	private class wvClient extends WebViewClient {
		ShopWebView shopWebView;
		
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			
			Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
			shopWebView.startActivity(intent);
			return true;
		}
	
	}
}
