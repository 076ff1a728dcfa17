/*
 * Drives one screen of a server-driven menu or list. onCreate reads the target URL, level and
 * breadcrumb trail (backGroup) from the starting Intent, builds the breadcrumb bar and sets up a
 * WebView. It then either fetches the list through reloadList and fetchPage or, for the picture
 * and follow dashboards, hands a filtered URL to a GridViewItem. HTTPRequestCallback receives each
 * reply as Base64 text, splits it into rows and fields, and inflates a row layout per URL family
 * into contentHolder, tagging every clickable row with its field array so onClick and
 * updateItemStates can read its type code (field 1) and relative URL (field 2). Deeper screens
 * start with level + 1 and a longer backGroup; going back several levels works through a
 * finishUntilLevel value in the CommonLibrary cache, which every onResume compares with its own
 * level.
 */
package com.vallemex.islamicpocketguide;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;


import java.lang.reflect.Array;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The activity is itself the listener for row clicks, scroll touches, search submits and spinner
 * selections, so views built in HTTPRequestCallback can pass this. onClick is the single router
 * for every row tap, and it tells rows apart only by the String array stored as each view's tag.
 */
@SuppressLint({"NewApi", "SetJavaScriptEnabled", "InflateParams"})
public class MainActivity extends ActivityTemplate implements SearchView.OnQueryTextListener, View.OnClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener {
	/**
	 * Receiver untuk broadcast internal aplikasi
	 */
	private MainActivityReceiver receiver;
	
	/**
	 * Variable untuk webview 
	 */
    WebView webView;

    private String message = "";
    
    // Replaced by a fresh dispatcher in fetchPage and in the grid setup of onCreate. The WebView
    // client and the more-button branch of onClick reuse whichever instance was assigned last, so
    // one of those must have run before they fire.
    private URLHTTPDispatcher httpDispatcher;
    // Shared helper for base URLs, string splitting, dp conversion and the key/value cache. In
    // this class every cache read or write sits between createCacheTable and closeDatabase, and
    // the same keys (finishUntilLevel, getReopenData, read plus URL, radioIsON) are shared with
    // the other screens on the stack.
    private CommonLibrary common = new CommonLibrary();
    // Set to true when the WebView follows a link and to false when it reports a load error.
    private boolean pageLoaded = true;
    // Gates the receiver's refreshes. onStop clears it. onResume sets it again, except on comment,
    // status, follower, activity, book and liked-by pages, whose content stays as loaded.
    private boolean autoRefresh = true;
    public boolean showToolbar = true;
    public int pendingCount = 0;
    String lastLayoutValue = "0";
    
    String userAgentTag = "unknown";
    // URL of the list this screen shows. It comes from the overrideURL extra, or is set to the
    // base menu URL on the root screen, and it is matched by substring throughout to choose how to
    // fetch, render and refresh.
    String currentUrl;
    // Fields of the crumb currently being built in onCreate, split from one backGroup entry by
    // '|'.
    String[] breadcrumbItem;
    boolean loadFailed = false;
    // Clickable part of the most recently inflated row. onTouch also stores the more button it
    // finds here before passing it to onClick.
    LinearLayout itemLayout;
    // Referring page URL from the requestURL2 extra; onCreate marks it read in the cache.
    String requestUrl2;
    
    private CookieManager cookieManager;
    
    // Name of the latest row rewritten as a back row while the main menu renders, saved before
    // field 0 is replaced with JUSTGOBACK.
    public String lastItemName = "";
    // Original type code of that back row; the crumb filter at the end of the main-menu loop
    // compares it against the row's link.
    public String lastItemType = "";
    // Tab labels and their values; both start empty.
    private String[] tabTitles = new String[0];
    private String[] tabValues = new String[0]; 
    // Child index in contentHolder where updateItemStates starts scanning. A paged load sets it to
    // the position of the pressed more button so only the new rows are rescanned, and every scan
    // resets it to 0.
    private int scrollChildIndex = 0;
    // Number of rows whose unread badge is visible. onResume marks ainfo and other1 pages read
    // only while this is 0.
    private int newItemCount = 0; 
    // The more button starts a next-page request only while this equals "textmenu".
    private String menuMode = "textmenu";
    
    ImageView menuIcon;
    
    private int selectedIndex = 0;
    // Grid used for the picture and follow dashboards; it loads its own URL and reports progress
    // through the listeners set in onCreate.
    private GridViewItem gridView;
    private PostURLHTTPDispatcher postDispatcher;
    
    // Comment text field and its send button; both are bound by showCommentBox on comment screens
    // only.
    EditText commentInput;
    ImageView sendButton;

    // Saved grid style, persisted as tempListLayout3. 1 selects grid_item_layout and 3 selects
    // grid_item_layout_3; any other saved value falls back to grid_item_layout_2.
    int layoutMode = 3;
    // Row layout handed to the grid; it always matches layoutMode.
    int listLayoutId = R.layout.grid_item_layout_3;
    int listIconId = R.drawable.ic_mode_big;
    // Image width handed to the grid: 120 in the grid_item_layout_3 mode and -1 after the other
    // layout button is pressed. It is persisted as imageListWidth3.
    int imageWidth = 120;
    // Dashboard URL with "&filter" inserted; built in onCreate.
    String filteredUrl = "";
    
    // Read from the camera.flash system feature on the root screen only. On every other screen it
    // stays false.
    private boolean hasFlash = false;
    // The camera held for the torch. It is non-null only while the torch is on or after openCamera
    // succeeds.
    public Camera camera;
    public Camera.Parameters cameraParams; 
    // True only on the root screen. The receiver and onStop touch the torch only when this is set.
    private boolean cameraReady = false;
    // Torch state. updateItemStates reads it to choose the flashlight row's icon and title.
    private boolean flashOn = false;
    
    // Passed to releasePlayer on page starts, link taps, back presses and onStop; any exception
    // there, including a null player, is swallowed.
    MediaPlayer mediaPlayer = null;
    
    // Must be 0 for the nearest-workshop branch of onClick to run.
    private int nearestRequestCount = 0;
    // Last known coordinates, read from GPSTracker when it can provide a location. They keep their
    // previous values otherwise and start at 0.
    private float latitude;
    private float longitude;
    GPSTracker gpsTracker;
    
    // Full-screen loading overlay. It is shown while fetching or posting, hidden after a reply is
    // rendered, and its empty click listener consumes taps meant for the rows beneath.
    FrameLayout loadingLayout;
    // Smaller progress panel shown while the grid loads more items and hidden when it reports
    // loaded.
    FrameLayout gridLoadingLayout;
	
    /**
     * Kemungkinan Kondisi
     * #1 - notification, != null
     * #2 - currentURL, != null
     * #3 - notification & currentURL, != null
     */
    String notificationExtra = "";
    // Notification extras read in onCreate. notificationExtra holds the notification id to cancel,
    // and notificationUrl holds the queued target that HTTPRequestCallback stores for onResume.
    String notificationContent = "";
    String notificationDescription = "";
    String notificationUrl = "";
    // Cleared and then set with a small HTML label in onCreate.
    String categoryTitle = "";
    
	// Handles the app's CallToMainActivity broadcast, registered in onCreate and not exported on
	// API 26 and later. A MANUAL broadcast only repaints existing rows. Otherwise REFRESHLIST
	// reloads the list, and failing that FLASHTOGGLE toggles the torch when this screen owns the
	// camera. Any exception, for example a null currentUrl, is swallowed.
	public class MainActivityReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			try{
				boolean callType = intent.getBooleanExtra("MANUAL", false);

				if(callType){
					// A manual call sends no request; it only refreshes read badges and the radio
					// and torch rows from stored state.
					if(autoRefresh) updateItemStates();
				}else{
					boolean refreshList = intent.getBooleanExtra("REFRESHLIST", false);

					if(refreshList){
						if(autoRefresh) reloadList();
						// These pages reload even while autoRefresh is off, which onResume sets
						// for most of them, so new comments, followers, notifications and messages
						// still appear. A page in both groups with autoRefresh on reloads twice.
						if (currentUrl.contains("?viewcomment") == true || 
							currentUrl.contains("?viewmyfollower") == true ||
							currentUrl.contains("?viewhisfollower") == true ||
							currentUrl.contains("?viewactivity") == true || 
							currentUrl.contains("?viewcommentpic") == true ||	
							currentUrl.contains("?viewcommenttweet") == true ||
							currentUrl.contains("?viewdashstatus2") == true || 
							currentUrl.contains("?viewmybooks") == true || 							
							currentUrl.contains("?ViewlikeTweet") == true || 
							currentUrl.contains("?viewactmine") == true || 							
							currentUrl.contains("?viewchatmine") == true || 
							currentUrl.contains("?viewactminewb") == true){
							reloadList();
						}						
					}else{
						boolean flashToggle = intent.getBooleanExtra("FLASHTOGGLE", false);

						// cameraReady is true only on the root screen, so other screens ignore the
						// toggle.
						if (flashToggle && cameraReady) {
							toggleFlash();							
						}
					}
				}
			}
			catch(Exception e){}
	    }		
	}
	
	
	// Draws spinner rows from items in grey 16sp text. The drop-down rows also get a 35dp height
	// and 7dp padding. items, activity and context are read directly by both views and must be
	// assigned before the spinner draws.
	private class SpinnerAdapter extends ArrayAdapter<String> {
	    String[] items;
	    MainActivity activity;
	    Context context; 

	    protected SpinnerAdapter() {
	       super(null, 0); 
	    } 

	    @Override
	    public View getDropDownView(int position, View convertView, ViewGroup parent) {
	        // Reuses a recycled convertView when the spinner supplies one and inflates the
	        // platform simple_spinner_item only when it does not.
	        if (convertView == null) {
	           LayoutInflater inflater = LayoutInflater.from(context);
	           convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
	        }

	        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
	        textView.setText(items[position]);
	        textView.setTextColor(Color.parseColor("#555555")); 
	        textView.setHeight(activity.common.dpToPx(activity.getApplicationContext(), 35));
	        textView.setTextSize(16);
	        textView.setTop(activity.common.dpToPx(activity.getApplicationContext(), 7));
	        textView.setPadding(activity.common.dpToPx(activity.getApplicationContext(), 7), activity.common.dpToPx(activity.getApplicationContext(), 7), 0, activity.common.dpToPx(activity.getApplicationContext(), 7));

	        return convertView;
	    }      

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        if (convertView == null) {
	           LayoutInflater inflater = LayoutInflater.from(context);
	           convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
	        }

	        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
	        textView.setText(items[position]);
	        textView.setTextColor(Color.parseColor("#555555"));
	        textView.setTextSize(16);	        
	        
	        return convertView;
	    }             
	} 	

	// Flips the torch. When off, it opens the camera if needed, sets torch mode and starts the
	// preview. When on, it sets flash off, stops the preview and releases the camera. Both paths
	// end with updateItemStates so the flashlight row's icon and title follow flashOn, and an
	// exception before that leaves flashOn as it was.
	public void toggleFlash(){
		/**
	 	 * Fitur Senter
	 	 */
		if(!flashOn && hasFlash){
			try{
				// openCamera keeps a camera already held. If opening fails, camera stays null, the
				// next line throws, and the catch leaves the torch off.
				openCamera();
 				cameraParams = camera.getParameters();
				cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		        
				camera.setParameters(cameraParams);
				camera.startPreview();
				flashOn = true;							        	
	    		updateItemStates();					       
			}catch(Exception e){}
		}else if(flashOn && hasFlash){
			try{
				cameraParams = camera.getParameters();
				cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	        	
				camera.setParameters(cameraParams);
				camera.stopPreview();
				// Releasing and clearing the reference lets the next toggle reopen the camera,
				// because openCamera opens one only when camera is null.
				camera.release();
				camera = null;
	        	
				flashOn = false; 
	    		updateItemStates();
			}catch(Exception e){}
		}else if(!hasFlash){
			// Without a flash unit the user only gets a long toast.
			Toast.makeText(getApplicationContext(), "Maaf, tidak ada fungsi flash", Toast.LENGTH_LONG).show();
		}			
	}
	
	// Scratch references reused while HTTPRequestCallback builds rows; after a render they point
	// at the last row built.
	View itemView;
	ImageView iconView;
	ImageView arrowView;
	ImageView badgeView;
	Drawable iconDrawable;
	Drawable altDrawable;
	
    // Clears contentHolder and requests the current list again. When a breadcrumb trail exists, it
    // is first rendered synchronously as a back-row response, so the back rows sit above the
    // fetched rows. URLs of the listed families fetch with storeData true and all others with
    // false.
    private void reloadList(){
    	ViewGroup layout = (LinearLayout) this.findViewById(R.id.contentHolder);
    	layout.removeAllViews();
    	
    	if(backGroup.length() > 0){
			// The trail is Base64-encoded because HTTPRequestCallback decodes every text result.
			// The "?news=" URL matches none of its special branches, so the trail lands in the
			// main-menu renderer, and the JUSTGOBACK content type turns each entry into a back row
			// and enables the crumb filter.
			HTTPRequestCallback(Base64.encodeToString(backGroup.getBytes(), Base64.DEFAULT), "text/html; JUSTGOBACK", "bbappsa/?news=");
    	}
    	
    	// Plain substring tests: any URL containing one of these fragments fetches with storeData
    	// true. For example "...?searchartlist=..." qualifies through "search".
    	if (currentUrl.contains("?viewcomment") == true || 
			currentUrl.contains("?viewmyfollower") == true ||
			currentUrl.contains("?viewhisfollower") == true ||
			currentUrl.contains("?viewactivity") == true || 
			currentUrl.contains("?viewcommentpic") == true ||	
			currentUrl.contains("?catid") == true ||
			currentUrl.contains("needrealtime2") == true || 
			currentUrl.contains("searchart") == true || 
			currentUrl.contains("searchprodz") == true || 
			currentUrl.contains("trackorderz") == true || 
			currentUrl.contains("search") == true ||
			currentUrl.contains("viewnewscomment") == true ||
			currentUrl.contains("viewstatz") == true || 
			currentUrl.contains("viewdashpic") == true || 
			currentUrl.contains("viewdashfollow") == true || 
			currentUrl.contains("cathz") == true  || 
			currentUrl.contains("cathzid") == true || 
			currentUrl.contains("searchprodz") == true || 
			currentUrl.contains("searchprodzlist") == true ||
			currentUrl.contains("viewdashstatus2") == true ||
			currentUrl.contains("?viewcommenttweet") == true ||
			currentUrl.contains("?viewmybooks") == true ||
			currentUrl.contains("?ViewlikeTweet") == true ||
			currentUrl.contains("?viewactmine") == true || 							
			currentUrl.contains("?viewchatmine") == true || 
			currentUrl.contains("?viewactminewb") == true){
			fetchPage(Boolean.TRUE);			
		}else{
			fetchPage(Boolean.FALSE);
		}    	
    }    
    
    // Shows the loading overlay and starts a new request with the given storeData flag.
    // viewdashstatus2 pages are fetched from the fixed forum path instead of currentUrl, so any
    // extra query parameters in currentUrl are not sent.
    private void fetchPage(Boolean storeData){
		loadingLayout.setVisibility(View.VISIBLE);
		
		httpDispatcher = new URLHTTPDispatcher();
		
		if(currentUrl.contains("viewdashstatus2")){
			httpDispatcher.dispatch(this, this.getApplicationContext(), common.forumUrl+"bbappsa/?viewdashstatus2=", storeData);
		}else httpDispatcher.dispatch(this, this.getApplicationContext(), currentUrl, storeData);
	}

    // Posts the text in commentInput for the item id that follows "tweetid=" in currentUrl.
    // Without that marker it hides the overlay and returns. The id is cut at "&typefg=" when
    // present, so "...tweetid=42&typefg=1" gives 42. HTTPRequestCallback's addcommenttweet branch
    // confirms the post and finishes the screen.
    private void sendComment(){    	
    	loadingLayout.setVisibility(View.VISIBLE);
    	
    	String[] parse1 = null;
    	
    	if(currentUrl.trim().contains("tweetid")){
    		parse1 = common.splitString(currentUrl, "tweetid=");    		
    	}    		
    	if(parse1 == null){
    		loadingLayout.setVisibility(View.GONE);
    		return;
    	}
    	if(parse1[1].trim().contains("&typefg=")) parse1[1] = common.splitString(parse1[1], "&typefg=")[0];
    	
    	// Fields are "field=name=value" pairs joined by "<^>"; only the comment is URL-encoded, so
    	// the id is sent exactly as it appears in the URL.
    	String fields = "field=rcomment="+URLEncoder.encode(commentInput.getText().toString())+"<^>field=rpicid="+parse1[1];
    	String postUrl = common.baseUrl+"bbappsa/?addcommenttweet=";
    	
		postDispatcher = new PostURLHTTPDispatcher();
    	// The screen size is passed as an agent suffix of the form "/WIDTHxHEIGHT".
    	postDispatcher.executeWithAgent(this, this.getApplicationContext(), postUrl, fields, true, "/"+common.getDisplayWidth(this)+"x"+common.getDisplayHeight(this));
    }
    
    // Stops and releases the player and ignores any exception, including one from a null or
    // already released player. The caller's reference is left as it is.
    final void releasePlayer(MediaPlayer player){
    	try{
    		player.stop();
    		player.release();
    	}catch(Exception e){}
    }
    
    // Keeps links on the base site inside this WebView. It sends .mp4 files to a VIEW intent
    // limited to this app's package, hands .mid and .mp3 files to the HTTP dispatcher, and opens
    // every other URL in an outside app. Media playing in this activity is released at each
    // navigation.
    private class HelloWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        	// Offline, the WebView prefers cached copies so pages seen before can still show;
        	// online it uses the normal cache policy.
        	if (common.isNetworkConnected(getApplicationContext())) {
        		view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        	} else {
        		view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        	}
        	
            super.onPageStarted(view, url, favicon);

            releasePlayer(mediaPlayer);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	releasePlayer(mediaPlayer);
            pageLoaded = true;

            if (url.contains(common.baseUrl)) {
                // The extension tests run on the lower-cased URL, so ".MP4" and ".mp4" are treated
                // alike.
                if(url.toLowerCase().endsWith(".mp4")){	
                    Uri videoUri = Uri.parse(url);
                    
                    Intent i = new Intent();
                    i.setAction("android.intent.action.VIEW").setPackage("com.vallemex.islamicpocketguide");
    	                	
                    i.setDataAndType(videoUri, "video/*");
                    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(i);
                
                    return true;
                }else if(url.toLowerCase().endsWith(".mid")){
                    // Audio links go through the shared dispatcher with storeData false instead of
                    // loading into the WebView.
                    httpDispatcher.dispatch(MainActivity.this, MainActivity.this.getApplicationContext(), url, false);
                    
                    return true;
                }else if(url.toLowerCase().endsWith(".mp3")){

                    httpDispatcher.dispatch(MainActivity.this, MainActivity.this.getApplicationContext(), url, false);

                    return true;
                }
                
                view.loadUrl(url);
                
                return true;
            } else {
                MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
                return true;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            // Loading empty content on both references replaces the WebView's own error page with
            // a blank page.
            view.loadData("", "text/html", "UTF-8");
            pageLoaded = false;

            webView.loadData("", "text/html; charset=UTF-8", null);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }
    
    // Replaces JavaScript alert and confirm with dialogs titled with the app name. Returning true
    // tells the WebView the dialog is handled, so the page waits until confirm or cancel is called
    // on result. The alert cannot be dismissed without OK.
    private class HelloWebChromeClient extends WebChromeClient {

	    @Override
	    public boolean onJsAlert(WebView view, String url, String message, final JsResult result)  {
	        new AlertDialog.Builder(MainActivity.this)
	            .setTitle(R.string.app_name)
	            .setMessage(message)
	            .setPositiveButton(android.R.string.ok,
	                    new DialogInterface.OnClickListener() {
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
	    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
	        new AlertDialog.Builder(MainActivity.this)
	            .setTitle(R.string.app_name)
	            .setMessage(message)
	            .setPositiveButton(android.R.string.ok,
	                    new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int which) {
	                            result.confirm();
	                        }
	                    })
	            .setNegativeButton(android.R.string.cancel,
	                    new DialogInterface.OnClickListener() {
	                        public void onClick(DialogInterface dialog, int which) {
	                            result.cancel();
	                        }
	                    })
	            .create()
	            .show();

	        return true;
	    }
	}

    // Pending WebView file-chooser callback. onActivityResult with request code 1 delivers the
    // chosen Uri, or null, and clears it.
    private ValueCallback fileCallback;
    
    // Builds the screen from the starting Intent in a fixed order: cookies, notification extras,
    // level, target URL and trail; marking the referring page read; layout and background service;
    // breadcrumb bar; WebView; receiver. The root screen, which has no overrideURL, then resets
    // navigation state, loads the start page and enables the torch. Ordinary lists are fetched and
    // the method returns early. Only the picture and follow dashboards continue to the grid setup
    // in the second try block, and an exception in the first part logs and stops.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	try{
    		// Default crumb title for the liked-by page; it changes when the liked item is a
    		// written post.
    		String likedTitle = "Member yang menyukai gambar";
    		super.onCreate(savedInstanceState);
    		
    		// The sync manager must exist before onPause and onResume call
    		// CookieSyncManager.getInstance to stop and start syncing.
    		CookieSyncManager.createInstance(this);
    		cookieManager = CookieManager.getInstance();
    		cookieManager.setAcceptCookie(true);
    		
    		notificationExtra = getIntent().getStringExtra("notification");
    		notificationContent = getIntent().getStringExtra("nContent");
    		notificationDescription = getIntent().getStringExtra("nDescription");
    		notificationUrl = getIntent().getStringExtra("nURL");
    		// Depth of this screen in the app's own stack, 1 when the extra is absent; deeper
    		// screens receive level + 1 and compare it with finishUntilLevel.
    		level = getIntent().getIntExtra("intentLevel", 1);
    		currentUrl = getIntent().getStringExtra("overrideURL");
    		
    		backGroup = getIntent().getStringExtra("backGroup");
    		// A missing trail becomes empty so the concatenations below and reloadList's length
    		// check work.
    		if(backGroup == null) backGroup = "";
    		
    		// Notification, message and liked-by pages get a fixed single crumb that replaces any
    		// trail from the Intent. Each crumb is '|'-separated with the name first, the type
    		// code second and the relative URL third.
    		if(currentUrl == null){
    		}else if(currentUrl.contains("?viewactmine=")){
    			backGroup = ",Notifikasi|1|bbappsa/?viewactmine=|.|ic_1_01.png|res/st_bulletin_cpg.png";
    		}else if(currentUrl.contains("?viewactminewb=")){
    			backGroup = ",Notifikasi|1|bbappsa/?viewactminewb=|.|ic_1_01.png|res/st_bulletin_cpg.png";
    		}else if(currentUrl.contains("?viewchatmine=")){
    			backGroup = ",Pesan|1|bbappsa/?viewchatmine=|.|ic_1_01.png|res/st_bulletin_cpg.png";
    		}else if(currentUrl.contains("?ViewlikeTweet=")){
    			try{
    				// A URL without "typetweet=" throws here and keeps the default title.
    				if(common.splitString(currentUrl, "typetweet=")[1].contains("Komentar")) likedTitle = "Member yang menyukai tulisan";
    			}catch(Exception e){}
    			backGroup = ","+likedTitle+"|27|bbappsa/?ViewlikeTweet=&iddetpic=|.|ic_1_01.png|res/st_bulletin_cpg.png";
    		}
    		
    		// Tandai halaman asal sebagai sudah dibaca
    		try{
    			requestUrl2 = getIntent().getStringExtra("requestURL2");
    			// "_NULL_" is treated like an empty value here.
    			if(requestUrl2 != null && !requestUrl2.trim().equals("") && !requestUrl2.trim().equals("_NULL_")){
    				// The read key is the URL relative to baseUrl, so a URL outside baseUrl is
    				// stored under plain "read". "0" is the value updateItemStates treats as read.
    				String readKey = requestUrl2.startsWith(common.baseUrl) ? requestUrl2.substring(common.baseUrl.length(), requestUrl2.length()) : "";
    				common.createCacheTable(getApplicationContext());
    				common.saveEntry("read"+readKey, "0", "0");
    				common.closeDatabase();
    			}
    		}catch(Exception e){}
    		
    		setContentView(R.layout.activity_main);
    		
    		// The background service is started only if it is not already running.
    		if(!common.isServiceRunning(ServiceManager.class, getApplicationContext())){
    			Intent intent = new Intent(getApplicationContext(), ServiceManager.class);
    			getApplicationContext().startService(intent);
    		}
    		
    		setupDrawer(savedInstanceState);
    		categoryTitle = "";
    		
    		// Breadcrumb
    		ViewGroup crumbLayout = (LinearLayout) findViewById(R.id.breadcrumbHolder);
    		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
    		final String[] crumbs = common.splitString(backGroup, ",");
    		
    		int crumbCount;
    		// On news comment pages the last crumb is not drawn.
    		if(currentUrl != null && currentUrl.contains("viewnewscomment=")) crumbCount = crumbs.length - 1;
    		else crumbCount = crumbs.length;
    		
    		String crumbText = "";
    		for(int i=0; i < crumbCount; i++){
    			breadcrumbItem = common.splitString(crumbs[i], "|");
    			View crumbView = inflater.inflate(R.layout.crumb_item, null);
    			
    			// Every crumb except the last ends with " > ", and the last one is wrapped in <b>,
    			// so three crumbs give "A > B > <b>C</b>".
    			if(i < crumbs.length - 1) crumbText = crumbText + breadcrumbItem[0] + " > ";
    			else crumbText = crumbText + "<b>" + breadcrumbItem[0] + "</b>";
    			
    			TextView homeView = (TextView) crumbView.findViewById(R.id.topLabel);
    			homeView.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View view) {
    					common.createCacheTable(getApplicationContext());
    					// The home label asks every screen above level 1 to close. Each onResume
    					// finishes its screen while its level is above the stored value, and the
    					// direct onResume call applies the rule to this screen at once.
    					common.saveEntry("finishUntilLevel", "1", "0");
    					common.closeDatabase();
    					MainActivity.this.onResume();
    				}
    			});
    			homeView.setTextColor(Color.parseColor("#555555"));
    			
    			TextView titleView = (TextView) crumbView.findViewById(R.id.textLabel);
    			titleView.setText(breadcrumbItem[0]);
    			final int position = i;
    			titleView.setOnClickListener(new View.OnClickListener() {
    				@Override
    				public void onClick(View view) {
    					common.createCacheTable(getApplicationContext());
    					// Tapping crumb p keeps the screen at that depth: target = level -
    					// (crumbs.length - 1 - p). For example, at level 4 with 4 crumbs, tapping
    					// p = 1 stores 2, so levels 3 and 4 finish and level 2 resets the key to
    					// 0.
    					common.saveEntry("finishUntilLevel", String.valueOf(level - (crumbs.length - 1 - position)), "0");
    					common.closeDatabase();
    					MainActivity.this.onResume();
    				}
    			});
    			titleView.setTextColor(Color.parseColor("#555555"));
    			
    			if(i > crumbs.length - 1){
    				((ImageView) crumbView.findViewById(R.id.chevron)).setVisibility(View.INVISIBLE);
    			}
    			// Only the first crumb shows the home label.
    			if(i > 0) homeView.setVisibility(View.GONE);
    			
    			crumbLayout.addView(crumbView);
    			
    			// A 10dp spacer after the last crumb keeps it off the right edge when the bar is
    			// scrolled to the end.
    			if(i == crumbs.length - 1){
    				View spacer = new Space(getApplicationContext());
    				spacer.setLayoutParams(new RelativeLayout.LayoutParams(common.dpToPx(getApplicationContext(), 10), -2));
    				crumbLayout.addView(spacer);
    			}
    		}
    		
    		final HorizontalScrollView crumbScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
    		// The half-second delay lets the bar lay out before it scrolls to its right end, so
    		// the current crumb is in view.
    		new Handler().postDelayed(new Runnable() {
    			@Override
    			public void run() {
    				crumbScroll.smoothScrollTo(crumbScroll.getRight(), 0);
    			}
    		}, 500L);
    		
    		categoryTitle = "<small>Kategori Produk :</small>";
    		
    		webView = (WebView) findViewById(R.id.webView1);
    		webView.setWebViewClient(new HelloWebViewClient());
    		webView.setWebChromeClient(new HelloWebChromeClient());
    		webView.getSettings().setJavaScriptEnabled(true);
    		webView.getSettings().setBuiltInZoomControls(true);
    		webView.getSettings().setDisplayZoomControls(false);
    		webView.getSettings().setSupportZoom(true);
    		// The user agent gains a client tag, the device id encoded as Base64 and then
    		// URL-encoded, the screen size as WIDTHxHEIGHT and the app version.
    		webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString()+";Android; APPCLIENTJAVA/I/1.0/"
    				+URLEncoder.encode(Base64.encodeToString(common.getDeviceId(getApplicationContext()).getBytes(), Base64.DEFAULT))+"/"
    				+common.getDisplayWidth(this)+"x"+common.getDisplayHeight(this)+"; Mobile;ver"+common.appVersion+";");
    		webView.getSettings().setLoadWithOverviewMode(true);
    		webView.getSettings().setUseWideViewPort(true);
    		// Requesting focus on touch lets input fields in the page receive keyboard input.
    		// Returning false leaves the touch to the WebView.
    		webView.setOnTouchListener(new View.OnTouchListener() {
    			@Override
    			public boolean onTouch(View view, MotionEvent event) {
    				int action = event.getAction();
    				if((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && !view.hasFocus()){
    					view.requestFocus();
    				}
    				return false;
    			}
    		});
    		
    		loadingLayout = (FrameLayout) findViewById(R.id.loadingContainer);
    		gridLoadingLayout = (FrameLayout) findViewById(R.id.progressPanel);
    		loadingLayout.setVisibility(View.GONE);
    		
    		receiver = new MainActivityReceiver();
    		// API 26 and later register the receiver as not exported, so only this app's
    		// broadcasts reach it.
    		if(Build.VERSION.SDK_INT >= 26){
    			registerReceiver(receiver, new IntentFilter("com.vallemex.islamicpocketguide.CallToMainActivity"), Context.RECEIVER_NOT_EXPORTED);
    		}else{
    			registerReceiver(receiver, new IntentFilter("com.vallemex.islamicpocketguide.CallToMainActivity"));
    		}
    		
    		// Root screen only. It shows the splash unless launched from a notification or while
    		// the radio service runs, clears finishUntilLevel and the reopen queue, and records
    		// whether the radio is on for the radio row's icon.
    		if(currentUrl == null){
    			if(notificationExtra == null && !common.isServiceRunning(RadioService.class, getApplicationContext())){
    				startActivity(new Intent(getApplicationContext(), SplashScreen.class));
    			}
    			
    			common.createCacheTable(getApplicationContext());
    			common.saveEntry("finishUntilLevel", "0", "0");
    			common.saveEntry("getReopenData", "", "0");
    			if(common.isServiceRunning(RadioService.class, getApplicationContext())){
    				common.saveEntry("radioIsON", "1", "0");
    			}else{
    				common.saveEntry("radioIsON", "0", "0");
    			}
    			common.closeDatabase();
    			
    			// From here on the root screen's currentUrl is the base menu URL, which the
    			// main-menu renderer does not add as rows.
    			currentUrl = common.baseUrl+"bbappsA/";
    			webView.loadUrl(common.getStartUrl(getApplicationContext()));
    			common.getStartUrl(getApplicationContext());
    			
    			// Sends the alarm receiver an explicit broadcast limited to this package and
    			// flagged MANUAL; a failure is ignored.
    			try{
    				Intent i = new Intent();
    				i.setAction("com.vallemex.islamicpocketguide.AlarmReceiver").setPackage("com.vallemex.islamicpocketguide");
    				i.putExtra("MANUAL", true);
    				sendBroadcast(i);
    			}catch(Exception e){}
    			
    			// Only the root screen learns whether a flash exists and marks the camera as
    			// usable.
    			hasFlash = getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.camera.flash");
    			cameraReady = true;
    		}
    		
    		// Every URL except the picture and follow dashboards is rendered as a list, and
    		// comment pages also get the comment box. The return skips the grid setup below.
    		if(!currentUrl.contains("viewdashpic") && !currentUrl.contains("viewdashfollow")){
    			reloadList();
    			
    			if(currentUrl.contains("viewcommentpic") || currentUrl.contains("viewcommenttweet")){
    				showCommentBox();
    			}
    			return;
    		}
    	}catch(Exception e){
    		Log.e("Main Activity : ", e.getLocalizedMessage());
    		Log.e("Main Activity 2221 line", " line : " + e.getStackTrace()[0].getLineNumber());
    		return;
    	}
    	
    	// Tampilan grid untuk daftar gambar
    	try{
    		// Dashboard path. "&filter" is inserted before any '#' fragment, so "a?x=1#top"
    		// becomes "a?x=1&filter#top", and forumUrl is prefixed unless the URL already contains
    		// the full host checked below.
    		httpDispatcher = new URLHTTPDispatcher();
    		
    		String url = currentUrl;
    		if(url != null){
    			int hashIndex = url.indexOf("#");
    			if(hashIndex > -1){
    				filteredUrl = url.substring(0, hashIndex)+"&filter"+url.substring(hashIndex, url.length());
    			}else{
    				filteredUrl = currentUrl+"&filter";
    			}
    			
    			if(filteredUrl.contains("http://androidapp2.store.example")){
    				httpDispatcher.dispatch(this, getApplicationContext(), filteredUrl, true);
    			}else{
    				httpDispatcher.dispatch(this, getApplicationContext(), common.forumUrl+filteredUrl, true);
    			}
    		}
    		
    		((LinearLayout) findViewById(R.id.topContainer)).setVisibility(View.VISIBLE);
    		
    		// Picture dashboards are switched to the sized picture URL before the grid loads;
    		// follow dashboards keep their URL.
    		if(!currentUrl.contains("viewdashfollow")){
    			currentUrl = common.forumUrl+"bbappsa/?viewdashpic=&sizem=yes";
    		}
    		
    		loadingLayout = (FrameLayout) findViewById(R.id.loadingContainer);
    		loadingLayout.setVisibility(View.GONE);
    		
    		final ImageView gridModeButton = (ImageView) findViewById(R.id.gridModeButton);
    		final ImageView listModeButton = (ImageView) findViewById(R.id.listModeButton);
    		
    		common.createCacheTable(getApplicationContext());
    		try{
    			// Restores the saved grid mode. A missing or non-numeric entry throws here and
    			// keeps the field defaults.
    			int savedLayout = Integer.parseInt(common.getEntry("tempListLayout3").text);
    			layoutMode = savedLayout;
    			
    			if(savedLayout == 1){
    				listLayoutId = R.layout.grid_item_layout;
    				listIconId = R.drawable.ic_mode_big;
    				listModeButton.setImageResource(R.drawable.ic_mode_list_on);
    				gridModeButton.setImageResource(R.drawable.ic_mode_grid_on);
    			}else if(savedLayout == 3){
    				listLayoutId = R.layout.grid_item_layout_3;
    				listIconId = R.drawable.ic_mode_list;
    				gridModeButton.setImageResource(R.drawable.ic_mode_grid_off);
    				listModeButton.setImageResource(R.drawable.ic_mode_list_off);
    			}else{
    				listLayoutId = R.layout.grid_item_layout_2;
    				listIconId = R.drawable.ic_mode_square;
    			}
    		}catch(Exception e){}
    		
    		try{
    			// Restores the saved image width; a bad entry keeps 120.
    			imageWidth = Integer.parseInt(common.getEntry("imageListWidth3").text);
    		}catch(Exception e){}
    		common.closeDatabase();
    		
    		gridView = (GridViewItem) findViewById(R.id.productGridView);
    		gridView.setVisibility(View.VISIBLE);
    		// The grid receives the URL, level, trail, layout and width; setNumColumns(1) then
    		// fixes a single column.
    		gridView.loadWithLayout(currentUrl, level, backGroup, true, listLayoutId, imageWidth);
    		gridView.setNumColumns(1);
    		
    		loadingLayout.setVisibility(View.VISIBLE);
    		
    		((RelativeLayout) findViewById(R.id.layoutTypeBtn0)).setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View view) {
    				// Switches to grid_item_layout with width -1 and stores both values so the
    				// next dashboard opens the same way.
    				gridView.reloadLayout(R.layout.grid_item_layout, -1);
    				listModeButton.setImageResource(R.drawable.ic_mode_list_on);
    				gridModeButton.setImageResource(R.drawable.ic_mode_grid_on);
    				
    				layoutMode = 1;
    				listLayoutId = R.layout.grid_item_layout;
    				imageWidth = -1;
    				
    				common.createCacheTable(getApplicationContext());
    				common.saveEntry("tempListLayout3", String.valueOf(layoutMode), "0");
    				common.saveEntry("imageListWidth3", String.valueOf(imageWidth), "0");
    				common.closeDatabase();
    			}
    		});
    		
    		gridModeButton.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View view) {
    				// Switches to grid_item_layout_3 at 120 wide and stores that choice.
    				gridView.reloadLayout(R.layout.grid_item_layout_3, 120);
    				gridModeButton.setImageResource(R.drawable.ic_mode_grid_off);
    				listModeButton.setImageResource(R.drawable.ic_mode_list_off);
    				
    				layoutMode = 3;
    				listLayoutId = R.layout.grid_item_layout_3;
    				imageWidth = 120;
    				
    				common.createCacheTable(getApplicationContext());
    				common.saveEntry("tempListLayout3", String.valueOf(layoutMode), "0");
    				common.saveEntry("imageListWidth3", String.valueOf(imageWidth), "0");
    				common.closeDatabase();
    			}
    		});
    		
    		gridView.setOnGridViewURLLoadingEventListener(new GridViewItem.OnGridViewURLLoadingEventListener() {
    			@Override
    			public void onLoading() {
    				gridLoadingLayout.setVisibility(View.VISIBLE);
    			}
    		});
    		
    		gridView.setOnGridViewURLLoadedEventListener(new GridViewItem.OnGridViewURLLoadedEventListener() {
    			@Override
    			public void onLoaded() {
    				loadingLayout.setVisibility(View.GONE);
    				gridLoadingLayout.setVisibility(View.GONE);
    			}
    		});
    		
    		gridView.setOnGridViewItemRemovedEventListener(new GridViewItem.OnGridViewItemRemovedEventListener() {
    			@Override
    			public void onItemRemoved() {
    				// Removing an item re-runs onResume, which refreshes row state and applies any
    				// pending finishUntilLevel.
    				MainActivity.this.onResume();
    			}
    		});
    		
    		menuIcon = (ImageView) findViewById(R.id.menuIcon);
    		
    		// Tahan sentuhan selama loading tampil
    		loadingLayout.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View view) {}
    		});
    	}catch(Exception e){}
    }
    
    /**
     * Menampilkan kotak komentar dan tombol kirim
     */
    private void showCommentBox(){
    	((LinearLayout) findViewById(R.id.sendingMessageContainer)).setVisibility(View.VISIBLE);
    	// The views are bound on every call, and sendComment reads commentInput later.
    	sendButton = (ImageView) findViewById(R.id.btnSend);
    	commentInput = (EditText) findViewById(R.id.etSendingMessage);
    	
    	sendButton.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View view) {
    			// loggedIn comes from the base class. Logged-out users go to LoginForm with
    			// request code 102, and onActivityResult loads the URL it returns into the
    			// WebView.
    			if(loggedIn.compareTo("1") != 0){
    				Toast.makeText(getApplicationContext(), "silakan Login terlebih dahulu", Toast.LENGTH_LONG).show();
    				
    				Intent i = new Intent(getBaseContext().getApplicationContext(), LoginForm.class);
    				i.putExtra("overrideURL", common.baseUrl+"bbappsa/?login=");
    				i.putExtra("requestURL", common.baseUrl+"bbappsa/?login=");
    				i.putExtra("intentLevel", level + 1);
    				startActivityForResult(i, 102);
    			}else{
    				String comment = commentInput.getText().toString().trim();
    				String errorMessage = "";
    				boolean hasError = false;
    				
    				// The text is trimmed first, so a comment of only spaces is rejected too.
    				if(comment.equals("")){
    					errorMessage = "silakan isi Komentar Anda ";
    					hasError = true;
    				}
    				
    				if(hasError){
    					Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
    				}else{
    					sendComment();
    				}
    			}
    		}
    	});
    }
    
    // Request code 1 completes a WebView file chooser. Codes 101 to 104 load the URL returned as
    // "params" into the WebView when the result is OK. Other codes, such as 105 used for the
    // search and about screens, are ignored.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        if (requestCode == 1)
        {
            if (null == fileCallback) return;

            // A cancelled pick or a result without data yields null, which the chooser takes as no
            // file.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();

            fileCallback.onReceiveValue(result);
            fileCallback = null;
        }
        else if(requestCode == 101){
			if(resultCode == RESULT_OK){  
		        String newData = intent.getStringExtra("params");  

				webView.loadUrl(newData);
			}
		}
		else if(requestCode == 102){
			if(resultCode == RESULT_OK){  
		        String newData = intent.getStringExtra("params");  

				webView.loadUrl(newData);
			}
		}
		else if(requestCode == 103){
			if(resultCode == RESULT_OK){  
		        String newData = intent.getStringExtra("params");  

				webView.loadUrl(newData);
			}
		}
		else if(requestCode == 104){
			if(resultCode == RESULT_OK){  
		        String newData = intent.getStringExtra("params");  

				webView.loadUrl(newData);
			}
		}         
    }	
	
	// Routes a tap on any row using the field array in the view's tag: field 0 is the title, 1 the
	// type code and 2 the relative URL, and some rows carry more fields (15 an event code, 16 to
	// 20 ids and names). Tests run top to bottom and the first match wins, so the type-code
	// branches 5, 3, 10, 14, 15 and 17 take precedence over the URL-fragment branches below. Most
	// branches start a screen one level deeper with the trail extended by this row. Any exception,
	// such as a row with too few fields, shows an "error" toast.
	@Override
	public void onClick(View view) {
		String[] param = (String[])view.getTag();
		
		try{		
			// A paging URL loads the next page into this list unless a request is already running,
			// which the progress bar's tag records. HTTPRequestCallback clears that tag when the
			// request fails.
			if(param[2].contains("cpage=")){			
				View mb = (ProgressBar)view.findViewById(R.id.loadingProgress);
				if(menuMode.equals("textmenu") && mb.getTag() == null){
					mb.setVisibility(View.VISIBLE);			
					mb.setTag("moreButtonOnProgress");
					
					httpDispatcher.dispatch(this, this.getApplicationContext(), common.baseUrl+param[2], false);
				}
			}
			/**
			 * Search Product/Article Level2
			 */
			else if(param[1].equalsIgnoreCase("5")){
			
				if(param[2].contains("?searchartlist=")){					
					Intent i = new Intent(this.getBaseContext(), MainActivity.class);
					i.putExtra("overrideURL", common.baseUrl+param[2]);
					i.putExtra("intentLevel", level + 1);
					i.putExtra("backGroup", backGroup+","+common.joinStrings(param, "|"));								
					startActivity(i);
				}
				else if(param[2].contains("?searchprodzlist=")){
					Intent i = new Intent(this.getBaseContext(), MainActivity.class);
					i.putExtra("overrideURL", common.baseUrl+param[2]);
					i.putExtra("intentLevel", level + 1);
					i.putExtra("backGroup", backGroup+","+common.joinStrings(param, "|"));								
					startActivity(i);			
				}
				else if(param[2].contains("u_oth_id=")){
		    		
					// u_oth_id rows act as a back link: they store field 1 as the level to unwind
					// to and finish.
					common.createCacheTable(getApplicationContext());
					common.saveEntry("finishUntilLevel", param[1], "0");
					common.closeDatabase();
					this.finish();	
		    	}		
				else if(param[2].contains("?pricelistid=") || param[2].contains("?pricelist_mcid=")){
					Intent i = new Intent(this.getBaseContext(), MainActivity.class);
					i.putExtra("overrideURL", common.baseUrl+param[2]);
					i.putExtra("intentLevel", level + 1);
					i.putExtra("backGroup", backGroup+","+common.joinStrings(param, "|"));								
					startActivity(i);
				}else if(param[2].equals(".")){
					Toast.makeText(this.getApplicationContext(), "Maaf, data tidak ditemukan", Toast.LENGTH_LONG).show();	
				}
				else if(param[2].contains("mtelpid=")){
					Intent i = new Intent(this.getBaseContext(), MainActivity.class);
					i.putExtra("overrideURL", common.baseUrl+param[2]);
					i.putExtra("intentLevel", level + 1);
					i.putExtra("backGroup", backGroup+","+common.joinStrings(param, "|"));								
					startActivity(i);						
				}else{			
	 			    // Type 5 rows that match none of the list URLs open the news detail screen.
	 			    Intent i = new Intent(this.getBaseContext(), NewsDetail.class);
					
					i.putExtra("requestURL", common.baseUrl+param[2]);
					i.putExtra("intentLevel", level + 1);
					i.putExtra("backGroup", backGroup+","+common.joinStrings(param, "|"));      		
					startActivity(i);
				}						
			}					
			//menghandle 3 bagian item detail
			else if(param[1].equalsIgnoreCase("3")){
				// A sixth field of "0" means no data. Rows with fewer fields throw here, and only
				// then does an other1group link unwind to its level.
				try{
					if(param[5].equalsIgnoreCase("0")){
						Toast.makeText(this, "data tidak ditemukan" , Toast.LENGTH_SHORT).show();	
					}					
				}catch(Exception e){
					if(param[2].contains("other1group=")){
						common.createCacheTable(getApplicationContext());
						common.saveEntry("finishUntilLevel", param[1], "0");
						common.closeDatabase();
						this.finish();	
					}
				}									
			}
	        else if(param[1].equalsIgnoreCase("10")){
	        	// ACTION_CALL dials directly and needs the call permission. Without it
	        	// startActivity throws and the outer catch shows the error toast.
	        	Intent intent = new Intent(Intent.ACTION_CALL);
	        	intent.setData(Uri.parse("tel:"+param[2]));
	        	startActivity(intent);
	        }			        
			/**
			 * Product
			 */
	        else if(param[1].equalsIgnoreCase("14")){
				if(param[2].contains("?subcathz=")){		
					Intent i = new Intent(this.getBaseContext(), MainActivity.class);
					i.putExtra("overrideURL", common.baseUrl+param[2]);
					i.putExtra("intentLevel", level + 1);
					i.putExtra("backGroup", backGroup+","+common.joinStrings(param, "|"));
					startActivity(i);						
				}else{
					Intent i = new Intent(this.getBaseContext().getApplicationContext(), ProductList.class);
					
					i.putExtra("requestURL", common.baseUrl+param[2]);
					i.putExtra("intentLevel", level + 1);
					i.putExtra("backGroup", productTrail(param));
					
					startActivity(i);					
				}
	        }
			/**
			 * Product by category
			 */
	        else if(param[1].equalsIgnoreCase("15")){
				if(param[2].contains("?cathzid=")){							
					Intent i = new Intent(this.getBaseContext().getApplicationContext(), ProductList.class);
					i.putExtra("requestURL", common.baseUrl+param[2]);
					i.putExtra("intentLevel", level + 1);
					i.putExtra("backGroup", productTrail(param));   
					startActivity(i);						
				}else{
					// Type 15 rows without a category link open field 6 as an outside link.
					startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(param[6].trim())));					
				}
	        }
			/**
			 * Workshop
			 */
	        else if(param[1].equalsIgnoreCase("17")){
				Intent i = new Intent(this.getBaseContext(), workshopDetail.class);
				
				i.putExtra("requestURL", common.baseUrl+param[2]);
				i.putExtra("intentLevel", level + 1);
				i.putExtra("backGroup", backGroup+","+common.joinStrings(param, "|"));      		
				startActivity(i);
	        }
			/**
			 * Senter
			 */
			else if(param[2].contains("?flight=")){
	 			// The flashlight row broadcasts FLASHTOGGLE to the detail screen's action, not to
	 			// this class's CallToMainActivity receiver.
	 			Intent i = new Intent();
	 			i.setAction("com.vallemex.islamicpocketguide.CallToHomeDetail").setPackage("com.vallemex.islamicpocketguide");
	 			i.putExtra("FLASHTOGGLE", true);
	 			sendBroadcast(i);
			}
			/**
			 * Ketentuan Accordion Menu
			 */
	        else if(param[2].contains("?menucompz=")){
	        	drawerLayout.openDrawer(drawerList);
			}
						
			/**
			 * Ketentuan Back dari menu level 1
			 */
			else if(param[0].contains("JUSTGOBACK")){ 	
				common.createCacheTable(getApplicationContext());
				common.saveEntry("finishUntilLevel", param[1], "0");
				common.closeDatabase();
				
			    this.finish();			
			}
			/**
			 * Ketentuan List menu lanjutan
			 */
			else if(param[2].contains("?searchart=")){
				
				// Search, product search and order tracking screens start with request code 105,
				// which onActivityResult ignores.
				Intent i = new Intent(this.getBaseContext().getApplicationContext(), SearchArt.class);
				i.putExtra("overrideURL", common.baseUrl+param[2]);
				i.putExtra("requestURL", common.baseUrl+param[2]);
				i.putExtra("intentLevel", level + 1);
				i.putExtra("backGroup", backGroup+","+common.joinStrings(param, "|"));								
				startActivityForResult(i, 105);
			}
	    	else if(param[2].contains("?searchprodz=")){
				
				Intent i = new Intent(this.getBaseContext().getApplicationContext(), SearchProd.class);
				i.putExtra("overrideURL", common.baseUrl+param[2]);
				i.putExtra("requestURL", common.baseUrl+param[2]);
				i.putExtra("intentLevel", level + 1);
				i.putExtra("backGroup", backGroup+","+common.joinStrings(param, "|"));								
				startActivityForResult(i, 105);
	    	}
	    	else if(param[2].contains("?trackorderz=")){
				
				Intent i = new Intent(this.getBaseContext().getApplicationContext(), TrackOrd.class);
				i.putExtra("overrideURL", common.baseUrl+param[2]);
				i.putExtra("requestURL", common.baseUrl+param[2]);
				i.putExtra("intentLevel", level + 1);
				i.putExtra("backGroup", backGroup+","+common.joinStrings(param, "|"));								
				startActivityForResult(i, 105);
	    	}
	    	else if(param[2].contains("?radioz=")){	
	    		// Row icons are refreshed from the radioIsON value stored before the service
	    		// starts.
	    		updateItemStates();//proses cepat pengupdate icon
				startService(new Intent(getApplicationContext(), RadioService.class));		
	    	}			
			else if(param[2].contains("?search=")){
			}
	    	else if(param[2].contains("?shwmenuz=")){
	    		drawerLayout.openDrawer(drawerList);
	    	}	    	
	        else if(param[2].contains("?todaysdealdm=")){
				startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://www.store.example/PromoHariIni")));
	        }
	        else if(param[2].contains("?newarrivaldm=")){
				startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://www.store.example/NewArrival")));
	        }				        
	        else if(param[2].contains("?calldm=")){
	        	Intent intent = new Intent(Intent.ACTION_CALL);
	        	intent.setData(Uri.parse("tel:0800000000"));
	        	startActivity(intent);		        	
	        }		        
	        else if(param[2].contains("?emzdm=")){
				// Builds a feedback mail to a fixed support address, with the app version, Android
				// release, brand and model as the body. The mail is aimed at one specific mail
				// app's compose activity; if that app is absent, startActivity throws and the
				// error toast shows.
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/plain");
				
				String versionTxt =  common.appVersion+"-"+Build.VERSION.RELEASE+"-"+Build.BRAND.toString()+"-"
						+Build.MODEL.toString()+"\n--------------\n\n";
				
				i.setType("message/rfc822");
				
				i.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
				i.putExtra(Intent.EXTRA_SUBJECT, "[store.example APPS] Komentar untuk store.example APPS (Android)");
				i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@store.example"});
				
				i.putExtra(Intent.EXTRA_TEXT, versionTxt);
				startActivity(i);		        	
	        }	        
	        else if(param[2].contains("?aboutdm=")){
				startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(common.baseUrl+"help")));
	        }	        
	        else if(param[2].contains("?appsvers=")){
				Intent i = new Intent(this.getBaseContext().getApplicationContext(), AboutUsScreen.class);
				i.putExtra("overrideURL", common.baseUrl);
				i.putExtra("requestURL", common.baseUrl);
				i.putExtra("intentLevel", level + 1);
				i.putExtra("backGroup", backGroup+","+common.baseUrl);								
				startActivityForResult(i, 105);
	        }
	        else if(param[2].contains("?advicedm=")){
				// Same feedback mail as the branch above.
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/plain");
				
				String versionTxt =  common.appVersion+"-"+Build.VERSION.RELEASE+"-"+Build.BRAND.toString()+"-"
						+Build.MODEL.toString()+"\n--------------\n\n";
				
				i.setType("message/rfc822");
				
				i.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
				i.putExtra(Intent.EXTRA_SUBJECT, "[store.example APPS] Komentar untuk store.example APPS (Android)");
				i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@store.example"});
				
				i.putExtra(Intent.EXTRA_TEXT, versionTxt);
				startActivity(i);		        	
	        }
	        else if(param[2].contains("?sharedm=")){
				// Shares a fixed promotional text through the system chooser.
				Intent i = new Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/plain");
				
				i.putExtra(Intent.EXTRA_SUBJECT, "Dapatkan Promo & Diskon Harian dari STORE.example dengan Aplikasi ini !");
				i.putExtra(Intent.EXTRA_TEXT, "STORE.example adalah eCommerce terdepan & terpercaya dengan motto \"Belanja Online Bebas Resiko\", dan berperingkat sebagai eCommerce produk gadget terbesar dan terlengkap, dengan testimoni fantastis dari para pelanggan.\n\n" +
						"Langsung download aplikasinya di : http://androidapp.store.example\n\nDapatkan Promo & Diskon Harian dari STORE.example dengan Aplikasi ini !");
				startActivity(Intent.createChooser(i, "Share via"));				
	        }
			else if(param[2].contains("?addcomment=")){
			}
			/**
			 * Detail Article
			 */
			else if(param[2].contains("?addartikel=")){
				// Reads islogin from the cache rather than the inherited flag; only "1" counts as
				// logged in. Both outcomes use request code 102, so the returned URL loads into
				// the WebView.
				common.createCacheTable(getApplicationContext());
				String loggedIn = common.getEntry("islogin").text;
				common.closeDatabase();
				
				if(loggedIn.compareTo("1") ==0) { 
				
					Intent i = new Intent(this.getBaseContext().getApplicationContext(), PostArticle.class);					
					i.putExtra("overrideURL", common.baseUrl+"?insertprof=");
					i.putExtra("requestURL", common.baseUrl+"?insertprof=");
					i.putExtra("intentLevel", level + 1);
					i.putExtra("backGroup", backGroup+","+common.joinStrings(param, "|"));							
					startActivityForResult(i, 102);	
					
				}
				else {
					Toast.makeText(this.getApplicationContext(),"silakan Login terlebih dahulu", Toast.LENGTH_LONG).show();				    			
	
					Intent i = new Intent(this.getBaseContext().getApplicationContext(), LoginForm.class);
					
					i.putExtra("overrideURL", common.baseUrl+"bbappsa/?login=");
					i.putExtra("requestURL", common.baseUrl+"bbappsa/?login=");
					i.putExtra("intentLevel", level + 1);
					i.putExtra("backGroup", backGroup+","+common.joinStrings(param, "|"));								
					startActivityForResult(i, 102);			
				}
				
	        }
			else if(param[2].contains("?addtopic=")){
			    
			}			
		
			/**
			 * menuju ke halaman Aktivitas
			 */			
		    else if(param[2].contains("?viewactivity=")){
		    	// Activity rows use the code at index 15 and the id at index 16. 301 and 302 open
		    	// the picture detail, 402 the picture's comment list, and 401, 701 and 702 another
		    	// member's profile two levels deeper. Unknown codes do nothing, and short rows
		    	// throw and are ignored.
		    	try{
		    		if(param[15].equals("302") || param[15].equals("301")){
		    			Intent i = new Intent(this.getBaseContext().getApplicationContext(), DetailCommunity3.class);
		    			i.putExtra("intentLevel", level + 1);
		    			i.putExtra("iddetpic", param[16]);
		    			i.putExtra("overrideURL", common.forumUrl+"bbappsA/?viewdetpic="+param[16]+"&iddetpic="+param[16]);
		    			i.putExtra("requestURL", common.forumUrl+"bbappsA/?viewdetpic="+param[16]+"&iddetpic="+param[16]);
		    			i.putExtra("backGroup", backGroup+","+param[0]+"|26|bbappsA/?viewdetpic="+param[16]+"&iddetpic="+param[16]+"|.|ic_1_4.png");
		    			startActivityForResult(i, 102);
		    		}else if(param[15].equals("402")){
		    			Intent i = new Intent(this.getBaseContext().getApplicationContext(), MainActivity.class);
		    			i.putExtra("overrideURL", common.forumUrl+"bbappsA/?viewcommentpic=&vidid="+param[16]+"&typefg=2");
		    			i.putExtra("requestURL", common.forumUrl+"bbappsA/?viewcommentpic=&vidid="+param[16]+"&typefg=2");
		    			i.putExtra("intentLevel", level + 1);
		    			i.putExtra("backGroup", backGroup+","+common.joinStrings(param, "|"));
		    			startActivityForResult(i, 102);
		    		}else if(param[15].equals("401")){
		    			Intent i = new Intent(this.getBaseContext().getApplicationContext(), ViewProfileOth.class);
		    			i.putExtra("overrideURL", common.baseUrl+"bbappsa/?getProf2="+param[16]);
		    			i.putExtra("requestURL", common.baseUrl+"bbappsa/?getProf2="+param[16]);
		    			i.putExtra("intentLevel", level + 2);
		    			i.putExtra("backGroup", backGroup+","+common.joinStrings(param, "|"));
		    			startActivityForResult(i, 102);
		    		}else if(param[15].equals("702") || param[15].equals("701")){
		    			Intent i = new Intent(this.getBaseContext().getApplicationContext(), ViewProfileOth.class);
		    			i.putExtra("overrideURL", common.baseUrl+"bbappsa/?getProf2="+param[16]);
		    			i.putExtra("requestURL", common.baseUrl+"bbappsa/?getProf2="+param[16]);
		    			i.putExtra("intentLevel", level + 2);
		    			i.putExtra("backGroup", backGroup+","+common.joinStrings(param, "|"));
		    			startActivityForResult(i, 102);
		    		}
		    	}catch(Exception e){}
			}
		    else if(param[2].contains("?viewactminedet=")){
	    		// Same routing for the notification list, with more codes. requestURL2 carries
	    		// this row's URL so the opened screen can mark it read, as this class's onCreate
	    		// does.
	    		try{
	    			if(param[15].equals("302") || param[15].equals("301")){
	    				Intent i = new Intent(this.getBaseContext().getApplicationContext(), DetailCommunity3.class);
	    				i.putExtra("intentLevel", level + 1);
	    				i.putExtra("iddetpic", param[16]);
	    				i.putExtra("overrideURL", common.forumUrl+"bbappsA/?viewdetpic="+param[16]+"&iddetpic="+param[16]);
	    				i.putExtra("requestURL", common.forumUrl+"bbappsA/?viewdetpic="+param[16]+"&iddetpic="+param[16]);
	    				i.putExtra("requestURL2", common.baseUrl+param[2]);
	    				i.putExtra("backGroup", backGroup+","+param[0]+"|26|bbappsA/?viewdetpic="+param[16]+"&iddetpic="+param[16]+"|.|ic_1_4.png");
	    				startActivityForResult(i, 102);
	    			}else if(param[15].equals("402")){
	    				Intent i = new Intent(this.getBaseContext().getApplicationContext(), MainActivity.class);
	    				i.putExtra("overrideURL", common.forumUrl+"bbappsA/?viewcommentpic=&vidid="+param[16]+"&typefg=2");
	    				i.putExtra("requestURL", common.forumUrl+"bbappsA/?viewcommentpic=&vidid="+param[16]+"&typefg=2");
	    				i.putExtra("requestURL2", common.baseUrl+param[2]);
	    				i.putExtra("intentLevel", level + 1);
	    				i.putExtra("backGroup", backGroup+","+common.joinStrings(param, "|"));
	    				startActivityForResult(i, 102);
	    			}else if(param[15].equals("906") || param[15].equals("907") || param[15].equals("904") || param[15].equals("905")){
	    				Intent i = new Intent(this.getBaseContext().getApplicationContext(), DetailCommunity3.class);
	    				i.putExtra("overrideURL", common.forumUrl+"bbappsA/?ViewDetTweet="+param[18]+"&iddetpic="+param[18]);
	    				i.putExtra("requestURL", common.forumUrl+"bbappsA/?ViewDetTweet="+param[18]+"&iddetpic="+param[18]);
	    				i.putExtra("requestURL2", common.baseUrl+param[2]);
	    				i.putExtra("intentLevel", level + 2);
	    				i.putExtra("backGroup", backGroup+","+param[20]+"|26|bbappsA/?ViewDetTweet="+param[18]+"&iddetpic="+param[18]+"|.|ic_1_4.png");
	    				startActivityForResult(i, 102);
	    			}else if(param[15].equals("702") || param[15].equals("701") || param[15].equals("801")){
	    				Intent i = new Intent(this.getBaseContext().getApplicationContext(), ViewProfileOth.class);
	    				i.putExtra("overrideURL", common.baseUrl+"bbappsa/?getProf2="+param[19]);
	    				i.putExtra("requestURL", common.baseUrl+"bbappsa/?getProf2="+param[19]);
	    				i.putExtra("requestURL3", common.baseUrl+param[2]);
	    				i.putExtra("intentLevel", level + 2);
	    				i.putExtra("backGroup", backGroup+","+common.joinStrings(param, "|"));
	    				startActivityForResult(i, 102);
	    			}
	    		}catch(Exception e){}     	
		    }		    
		    else if(param[2].contains("?viewchatminedet=")){
	    		try{
					// Only codes 1000 and 1001 open a chat, with the partner id from index 19 and
					// the row title as crumb name.
					if(param[15].equals("1000") || param[15].equals("1001")){
			            String message2 ="";
			            message2 = message2+param[0];

						Intent i = new Intent(this.getBaseContext().getApplicationContext(), ChatActivity.class);
						i.putExtra("overrideURL", common.baseUrl+"bbappsa/?checkroomchat=yes&iduserto="+param[19]);
						i.putExtra("requestURL", common.baseUrl+param[2]);
						i.putExtra("intentLevel", level + 1);
						i.putExtra("backGroup", backGroup+","+message2+"|28|bbappsa/?checkroomchat=yes&iduserto="+param[19]+"|.|.|.|.|.|.|0|1");								
						startActivityForResult(i, 102);
					}
	    		}catch(Exception e){}    	
		    }		    
			/**
			 * Sub-Menu Area    			
			 */	    		    
		    else if(param[2].contains("?viewprofile=")){
 				// Logged-out users are sent to login first; logged-in users open their own
 				// profile.
 				common.createCacheTable(getApplicationContext());
				String loggedIn = common.getEntry("islogin").text;
				common.closeDatabase();

				if(loggedIn.compareTo("1") !=0){
					Intent i = new Intent(this.getBaseContext().getApplicationContext(), LoginForm.class);
					
					i.putExtra("overrideURL", common.baseUrl+"bbappsa/?login=");
					i.putExtra("requestURL", common.baseUrl+"bbappsa/?login=");
					i.putExtra("intentLevel", level + 1);
					i.putExtra("backGroup", backGroup+","+common.joinStrings(param, "|"));								
					startActivityForResult(i, 102);				
				}
				else{
					Intent i = new Intent(this.getBaseContext().getApplicationContext(), ViewProfile.class);
					
					i.putExtra("overrideURL", common.baseUrl+"bbappsa/viewprofile");
					i.putExtra("requestURL", common.baseUrl+"bbappsa/viewprofile");
					i.putExtra("intentLevel", level + 1);
					i.putExtra("backGroup", backGroup+","+common.joinStrings(param, "|"));								
					startActivityForResult(i, 102);	
				}
		    }
		    else if(param[2].contains("?statidz=")){

		    }
		    else if(param[2].contains("?cmmtid=")){
				Intent i = new Intent(this.getBaseContext(), DetailCommunity.class);
								
				i.putExtra("overrideURL", common.baseUrl+param[2]);
				i.putExtra("requestURL", common.baseUrl+param[2]);
				i.putExtra("intentLevel", level + 1);
				i.putExtra("backGroup", backGroup+","+common.joinStrings(param, "|"));
				startActivity(i);
		    }
		    else if(param[2].contains("cmmtnewsid=")){
				Intent i = new Intent(this.getBaseContext(), DetailNewsComment.class);
								
				i.putExtra("overrideURL", common.baseUrl+param[2]);
				i.putExtra("requestURL", common.baseUrl+param[2]);
				i.putExtra("intentLevel", level + 1);
				i.putExtra("backGroup", backGroup+","+common.joinStrings(param, "|"));
				startActivity(i);		    	
		    }
		    else if((param[2].contains("?viewcomment=") && param[2].contains("userid=0")) ||
		    		(param[2].contains("?viewcomment=") && param[2].contains("u_oth_id"))){
		    	
		    }
		   	else if(param[2].contains("?nearestWorkshop=") && nearestRequestCount == 0){
	   			gpsTracker = new GPSTracker(this);
	   			
	   	        // check if GPS enabled     
	   	        if(gpsTracker.canGetLocation()){
	   	        	latitude = (float) gpsTracker.getLatitude();
	   	        	longitude = (float) gpsTracker.getLongitude(); 
	   	        }else{
	   	        	gpsTracker.showSettingsAlert();			   	            
	   	        }
	   	        
	   			String url = common.baseUrl+"bbappsA/?nearestWorkshop=&latitude="
	   			+latitude+"&longitude="+longitude;
					
				Intent i = new Intent(this.getBaseContext(), MainActivity.class);
				i.putExtra("overrideURL", url);
				i.putExtra("intentLevel", level + 1);
				i.putExtra("backGroup", backGroup+","+common.joinStrings(param, "|"));								
				startActivity(i);
	   	        
	   	        // GPS updates stop right after the list screen starts, since only one reading is
	   	        // needed.
	   	        gpsTracker.stopUsingGPS();
		    }		    		    
		   	else if(param[1].equalsIgnoreCase("4W")){

				// 4W rows pass field 2 unchanged as requestURL, so their link must already be
				// absolute.
				Intent i = new Intent(this.getBaseContext().getApplicationContext(), GeneralWebView.class);
				
				i.putExtra("overrideURL", common.baseUrl);
				i.putExtra("requestURL", param[2]);
				i.putExtra("intentLevel", level + 1);
				i.putExtra("backGroup", backGroup+","+common.joinStrings(param, "|"));								
				startActivity(i);				
		   	}
		   	else if(param[2].contains("?viewmyfollower=")){
		   		
		   	}
		   		    	
			else{
				// Fallback: any other row opens a new list screen for its URL one level deeper.
				Intent i = new Intent(this.getBaseContext(), MainActivity.class);				
				i.putExtra("overrideURL", common.baseUrl+param[2]);
				i.putExtra("intentLevel", level + 1);
				i.putExtra("backGroup", backGroup+","+common.joinStrings(param, "|"));								
				startActivity(i);
			}
		}catch(Exception e){
			Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
		}
	}

	// Back closes the drawer when it is open and otherwise finishes this screen, releasing media
	// in both cases. Other keys return false without being handled here.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
	          releasePlayer(mediaPlayer);
	          
	          if (drawerLayout.isDrawerOpen(drawerList)) {
	              drawerLayout.closeDrawer(drawerList);
	              
	              return true;
	          } else {
	              MainActivity.this.finish();
	              
	              return true;
	          }
		}
		
		return false;
	}

	// Opens the default camera only when none is held. Camera.open throws a RuntimeException when
	// the camera is busy or missing, and then camera stays null.
	public void openCamera() {
		if(camera == null){
			try{								
				camera = Camera.open();
				cameraParams = camera.getParameters();
			}catch(RuntimeException e){ }
		}							
	}
		
	// Repaints state on rows already in contentHolder, starting at scrollChildIndex. For each row
	// it looks up "read" plus the row URL and radioIsON in the cache. Types 1 and 4 show the radio
	// or torch state or the unread badge, type 5 changes title weight, badge and image placement,
	// and type 9 bolds unread message and notification rows. A failing row is logged and skipped,
	// and rows whose badge it makes visible are counted into newItemCount.
	public void updateItemStates(){ 
		int counter = 0;
		
		try{			
			LinearLayout layout = (LinearLayout) findViewById(R.id.contentHolder);
			
			for(int i=scrollChildIndex; i < layout.getChildCount(); i++){
				try{
					View c = layout.getChildAt(i);
					// The field array is read from the first child of each row's first child. Rows
					// without that shape, such as spacers, banners or the more button, throw and
					// are skipped by the inner catch.
					LinearLayout d = (LinearLayout) ((ViewGroup) c).getChildAt(0);

					String[] param = (String[])d.getTag(); 
					
					// The cache is opened and closed once per row.
					common.createCacheTable(getApplicationContext());
					CommonLibrary.URLConnectionDataString cds = common.getEntry("read"+param[2]);
			    	String radioIsOn = common.getEntry("radioIsON").text;
					common.closeDatabase();			    	
						
					if(param[1].equals("1") || param[1].equals("4")){
						//Checking action for radio switch
						boolean action = param[2].contains("radioz");
						if(action){
							if(radioIsOn.compareTo("1")==0){
								ImageView iv =(ImageView)c.findViewById(R.id.mainIcon);
								// Icons are looked up by name, so drawables with these exact names
								// must exist.
								int imageResourceRadioOn= getResources().getIdentifier("ic_1_14_on", "drawable", getPackageName());						
								iv.setImageDrawable(getResources().getDrawable(imageResourceRadioOn));
								iv.setLayoutParams(new LinearLayout.LayoutParams(common.dpToPx(getApplicationContext(), 39), LinearLayout.LayoutParams.MATCH_PARENT));
								
								TextView tv = (TextView)c.findViewById(R.id.iTitle);		
								tv.setText("Radio sedang menyala...");
								
								LinearLayout.LayoutParams iv2= (LinearLayout.LayoutParams) iv.getLayoutParams();
								iv2.setMargins(common.dpToPx(getApplicationContext(), 10), 0, common.dpToPx(getApplicationContext(), 5), 0);
								
								iv = (ImageView)c.findViewById(R.id.actionIcon);
								iv.setVisibility(View.INVISIBLE);
							}else{
								ImageView iv =(ImageView)c.findViewById(R.id.mainIcon);
								int imageResourceRadioOn = getResources().getIdentifier("ic_1_14", "drawable", getPackageName());							
								iv.setImageDrawable(getResources().getDrawable(imageResourceRadioOn));
								iv.setLayoutParams(new LinearLayout.LayoutParams(common.dpToPx(getApplicationContext(), 39), LinearLayout.LayoutParams.MATCH_PARENT));

								TextView tv = (TextView)c.findViewById(R.id.iTitle);		
								tv.setText("Radio");
								
								LinearLayout.LayoutParams iv2= (LinearLayout.LayoutParams) iv.getLayoutParams();
								iv2.setMargins(common.dpToPx(getApplicationContext(), 10), 0, common.dpToPx(getApplicationContext(), 5), 0);
								
								iv = (ImageView)c.findViewById(R.id.actionIcon);
								iv.setVisibility(View.INVISIBLE);
							}
						}else{
							boolean action2 = param[2].contains("flight");
							if(action2){							
								if(flashOn){
									ImageView iv =(ImageView)c.findViewById(R.id.mainIcon);
									int imageResourceRadioOn= getResources().getIdentifier("ic_1_6_on", "drawable", getPackageName());							
									iv.setImageDrawable(getResources().getDrawable(imageResourceRadioOn));
									iv.setLayoutParams(new LinearLayout.LayoutParams(common.dpToPx(getApplicationContext(), 39), LinearLayout.LayoutParams.MATCH_PARENT));
									
									TextView tv = (TextView)c.findViewById(R.id.iTitle);		
									tv.setText("Lampu Senter sedang menyala...");
									
									LinearLayout.LayoutParams iv2= (LinearLayout.LayoutParams) iv.getLayoutParams();
									iv2.setMargins(common.dpToPx(getApplicationContext(), 10), 0, common.dpToPx(getApplicationContext(), 5), 0);
									
									iv = (ImageView)c.findViewById(R.id.actionIcon);
									iv.setVisibility(View.INVISIBLE);
								}else{
									ImageView iv =(ImageView)c.findViewById(R.id.mainIcon);
									int imageResourceRadioOn= getResources().getIdentifier("ic_1_6", "drawable", getPackageName());							
									iv.setImageDrawable(getResources().getDrawable(imageResourceRadioOn));
									iv.setLayoutParams(new LinearLayout.LayoutParams(common.dpToPx(getApplicationContext(), 39), LinearLayout.LayoutParams.MATCH_PARENT));
									
									TextView tv = (TextView)c.findViewById(R.id.iTitle);		
									tv.setText("Lampu Senter");
									
									LinearLayout.LayoutParams iv2= (LinearLayout.LayoutParams) iv.getLayoutParams();
									iv2.setMargins(common.dpToPx(getApplicationContext(), 10), 0, common.dpToPx(getApplicationContext(), 5), 0);
									
									iv = (ImageView)c.findViewById(R.id.actionIcon);
									iv.setVisibility(View.GONE);
								}							
							}else{
								ImageView iv = (ImageView)c.findViewById(R.id.commentIcon);
								// A read value of "0" hides the badge. Any other value except
								// "_NULL_" shows it and counts as new, unless the row is a back
								// row; "_NULL_" leaves the badge as inflated.
								if(cds.text.equals("0")){
									iv.setVisibility(View.INVISIBLE);
								}else if(!cds.text.equals("_NULL_") && !param[0].contains("JUSTGOBACK")){
									iv.setVisibility(View.VISIBLE);
									counter++;
								}							
							}					
						}
					}
				    
					else if(param[1].equals("5")){
						TextView tv = (TextView)c.findViewById(R.id.iTitle);
						ImageView iv = (ImageView)c.findViewById(R.id.networkImage);
						
						// Read type 5 rows get a normal title, a 20dp right margin, a hidden badge
						// and the image pinned right. Unread rows, apart from back, search-result
						// and product rows, get a bold title, a 46dp margin and a visible badge.
						if(cds.text.equals("0")){ 
							tv.setTypeface(Typeface.DEFAULT);
							
						    try{	
								LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
								lp.rightMargin=common.dpToPx(getApplicationContext(), 20);
								
								tv.setLayoutParams(lp);
						    }catch(Exception e){}
							  
						    try{				 			
						    	ImageView iv5 =(ImageView)c.findViewById(R.id.commentIcon);
						    	iv5.setVisibility(View.GONE);
						    }catch(Exception e){} 
						    
						    try{			 			
						    	RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams)iv.getLayoutParams(); 
						    	lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);			
						    	iv.setLayoutParams(lp2);
						    }catch(Exception e){}
						    
						    RelativeLayout ll = (RelativeLayout)c.findViewById(R.id.badgeContainer); 
							ll.setBackgroundColor(0xff4793ba);
						}else if(!param[0].contains("JUSTGOBACK") && !param[2].contains("searchartlist") && !param[2].contains("searchprodzlist") && !param[2].contains("prodzid")){
							tv.setTypeface(Typeface.DEFAULT_BOLD);
						    try{	
						    	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
								lp.rightMargin=common.dpToPx(getApplicationContext(), 46);
								
								tv.setLayoutParams(lp);						    	
						    }catch(Exception e){} 	
						    
						    try{			    	
						    	ImageView iv5 =(ImageView)c.findViewById(R.id.commentIcon);
						    	iv5.setVisibility(View.VISIBLE);
						    }catch(Exception e){} 			   
						 	
						    try{ 	
						    	RelativeLayout ll = (RelativeLayout)c.findViewById(R.id.badgeContainer); 
								ll.setBackgroundColor(0xff4793ba);
						    }catch(Exception e){}				 			
						}				
					} 

					else if(param[1].equals("9")){
						// Message and notification rows are bold until their read value becomes
						// "0".
						if(param[2].contains("viewchatmine") || param[2].contains("viewactmine") || param[2].contains("viewactminewb")){
							TextView tv = (TextView)c.findViewById(R.id.iTitle);
							//jika isinya 0 maka dianggap sudah dibaca
							if(cds.text.equals("0")){
								tv.setTypeface(Typeface.DEFAULT);
							}else{
								tv.setTypeface(Typeface.DEFAULT_BOLD);
							}   					    			
						}
					}
				}catch(Exception e){
					e.printStackTrace();
					Log.e("toggleerror_11", e.getLocalizedMessage());
					Log.e("toggleerror_11  line", " line : " + e.getStackTrace()[0].getLineNumber());
				}
			}
		}catch(Exception e){
			e.printStackTrace();
    		Log.e("toggleerror_33", e.getLocalizedMessage());
    		Log.e("toggleerror_33  line", " line : " + e.getStackTrace()[0].getLineNumber());		
		}
		
		//update header layout (nunjukan status baru di header)
		if(scrollChildIndex > 0){ // yg baru refresh
			// After a paged load only the new rows were scanned, so their count is added; a scan
			// from 0 covers every row and replaces the total. For example, 3 unread rows followed
			// by a page with 2 more gives 5.
			newItemCount += counter;
		}else if(scrollChildIndex == 0){ //yang baru terbuka
			newItemCount = counter;
		}		 
		
		// Resets the start index so the next scan covers everything unless a paged load sets it
		// again.
		scrollChildIndex = 0;		
	}
	
	// Turns the torch off and releases the camera without repainting rows; onStop uses it when the
	// screen leaves the foreground.
	public void turnOffFlash(){
		if(flashOn){			
			try{
				cameraParams = camera.getParameters();
				cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	        	
				camera.setParameters(cameraParams);
				camera.stopPreview();
				camera.release();
				camera = null;
	        	
				flashOn = false;                           
			}catch(Exception e){}
		}
	}	
	
	// Leaving the foreground releases media, stops receiver-driven refreshes, turns the torch off
	// and stops GPS. The tracker exists only after the nearest-workshop tap, and the catch absorbs
	// its absence.
	@Override
	protected void onStop() {
		releasePlayer(mediaPlayer);
		
		autoRefresh = false;
		
		super.onStop();

	    if(cameraReady && flashOn) turnOffFlash();
	    
	    try{gpsTracker.stopUsingGPS();}catch(Exception e){}
	}

	@Override
	protected void onPause() {
	    // Cookie syncing stops while paused, and onResume starts it again.
	    CookieSyncManager.getInstance().stopSync();
	    
		super.onPause();
	}	

	@Override
	protected void onDestroy() {
        // unregisterReceiver throws if the receiver was never registered, for example after an
        // early failure in onCreate; the catch ignores that.
        try{unregisterReceiver(receiver);}catch(Exception e){}
		
		System.gc();
		
		super.onDestroy();
	}	
	
	// Runs on every return to this screen and also when row, crumb, dialog and grid handlers call
	// it directly. It refreshes row state, marks the current page read, applies the cross-screen
	// finish level, opens one queued target from getReopenData, restarts cookie syncing and
	// decides whether the receiver may auto-refresh.
	@Override 
	protected void onResume() {
		try{
			updateItemStates();//proses cepat pengupdate icon
			// adapter is inherited; notifying it redraws the data it shows.
			adapter.notifyDataSetChanged();	     	 	       
	    
		    String url = currentUrl;
			String urlString = "";
			
			// The read key is the URL relative to baseUrl; a URL outside baseUrl leaves the suffix
			// empty.
			if(url.startsWith(common.baseUrl)) urlString = url.substring(common.baseUrl.length(),url.length());
		    // ainfo and other1 pages count as read only when none of their rows is still unread;
		    // every other page is marked read on each resume.
		    if((urlString.contains("?ainfo=") == true) || (urlString.contains("?other1=") == true) ){
		    	if(newItemCount==0){
		    		common.createCacheTable(getApplicationContext());
					common.saveEntry("read"+urlString, "0", "0");
					common.closeDatabase();	 		    		
		    	}
		    }else{
	    		common.createCacheTable(getApplicationContext());
				common.saveEntry("read"+urlString, "0", "0");
				common.closeDatabase();				    	
		    } 
			
			/** 
			 * Agar finish bisa terlaksana pada level yang lebih rendah
			 * tanpa perlu melestarikan perjalanan
			 */
			int finUntil = 0;
			common.createCacheTable(getApplicationContext());
			try{
				finUntil = Integer.parseInt(common.getEntry("finishUntilLevel").text);
			}catch(Exception e){}
			common.closeDatabase();
			
			// A target above 0 and below this level closes this screen. Each screen on the stack
			// does the same as it resumes, until the one at the target level resets the key to 0.
			// A value of 0 leaves all screens open.
			if(finUntil > 0 && finUntil < level){
				this.finish(); 
				super.onResume();
				
				return;
			}
			/**
			 * Reset jika sudah dieksekusi;
			 */
			else if(finUntil > 0 && finUntil == level){
				common.createCacheTable(getApplicationContext());
				common.saveEntry("finishUntilLevel", "0", "0");
				common.closeDatabase();
			}					
		 
			String finURL = "";
			String finURLP = "";
			
			/**
			 * Jika di notifikasi ditekan kembali, buka halaman yg diinginkan
			 */
			try{
				common.createCacheTable(getApplicationContext());
				// getReopenData is a comma-separated queue of '|'-separated rows. The first entry
				// is taken now, and the rest are written back when a screen is opened for it, so
				// "A|..,B|.." opens A and leaves "B|..".
				String[] tmpStr_ = common.splitString(common.getEntry("getReopenData").text, ",");
				common.closeDatabase();
				
				finURL = tmpStr_[0];
				
				if(tmpStr_.length > 1){
					for(int p=1; p < tmpStr_.length; p++){
						finURLP += tmpStr_[p];
						
						if(p<tmpStr_.length-1) finURLP += ",";
					}
				}
			}catch(Exception e){ e.printStackTrace(); }
			
			// Only entries whose URL contains "./" or "bbappsa/" are opened. In field 2, "./" is
			// replaced by "bbappsa/" before use.
			if(finURL.contains("./") || finURL.contains("bbappsa/")){
    			Intent i = null;

    			// Entries containing this full host open ProductCategory with field 2 as an
    			// absolute URL. cathz entries open it relative to baseUrl, and everything else
    			// opens a new list screen.
    			if(finURL.contains("http://androidapp2.store.example")){
    				i = new Intent(this.getBaseContext(), ProductCategory.class); 
    				String[] urlparam = common.splitString(finURL, "|");
    											
    				urlparam[2] = urlparam[2].replace("./", "bbappsa/");
					i.putExtra("overrideURL", urlparam[2]);
					
					i.putExtra("intentLevel", level + 1);
					
					i.putExtra("backGroup", backGroup+","+common.joinStrings(urlparam, "|")); 
					
					//menghapus data finURL setelah selesai
					common.createCacheTable(getApplicationContext());
					common.saveEntry("getReopenData", finURLP, "0");
					common.closeDatabase();						

					startActivity(i);	
    			}else if(finURL.contains("bbappsa/?cathz=")){
    				i = new Intent(this.getBaseContext(), ProductCategory.class); 
    				String[] urlparam = common.splitString(finURL, "|");
    											
    				urlparam[2] = urlparam[2].replace("./", "bbappsa/");
					i.putExtra("overrideURL", common.baseUrl+urlparam[2]);
					
					i.putExtra("intentLevel", level + 1);
					
					i.putExtra("backGroup", backGroup+","+common.joinStrings(urlparam, "|")); 
					
					//menghapus data finURL setelah selesai
					common.createCacheTable(getApplicationContext());
					common.saveEntry("getReopenData", finURLP, "0");
					common.closeDatabase();						

					startActivity(i);	
    			}else{
    				i = new Intent(this.getBaseContext(), MainActivity.class); 

    				String[] urlparam = common.splitString(finURL, "|");
    											
    				urlparam[2] = urlparam[2].replace("./", "bbappsa/");   				
    				
					i.putExtra("overrideURL", common.baseUrl+urlparam[2]);
					
					i.putExtra("intentLevel", level + 1);
					
					i.putExtra("backGroup", backGroup+","+common.joinStrings(urlparam, "|")); 
					
					//menghapus data finURL setelah selesai
					common.createCacheTable(getApplicationContext());
					common.saveEntry("getReopenData", finURLP, "0");
					common.closeDatabase();						

					startActivity(i);	
    			}
			}else if(finURL.equals("EXIT")){
				this.finish();
			}		   
			
			CookieSyncManager.getInstance().startSync();
			
			// These pages keep their content when the receiver fires; all others allow automatic
			// refresh.
			if (currentUrl.contains("?viewcomment") == true || 		
				currentUrl.contains("?viewdashstatus2") == true || 		
				currentUrl.contains("?viewcommentpic") == true ||
				currentUrl.contains("?viewcommenttweet") == true ||				
				currentUrl.contains("?viewactivity") == true || 
				currentUrl.contains("?viewmyfollower") == true || 				
				currentUrl.contains("?viewhisfollower") == true || 
				currentUrl.contains("?viewmybooks") == true || 							
				currentUrl.contains("?ViewlikeTweet") == true){
				autoRefresh = false;
			}else autoRefresh = true;
			
		    super.onResume();
		}catch(Exception e){Log.e("ONRESUMEERROR_2", e.getLocalizedMessage());		    Log.e("ONRESUME 2221 line", " line : " + e.getStackTrace()[0].getLineNumber());}		
	}

	// Renders a reply into contentHolder. A text content type decodes the Base64 result and splits
	// rows by ',' (by "{;;;}" for URLs containing androidapp2). The branch is chosen by URL
	// fragment in a fixed order, so a URL matching several takes the first; for example
	// "viewcommentpic=" is caught by the comment-list branch before the later "viewcomment=" test.
	// A JUSTGOBACK content type turns rows into back rows, and any exception while rendering
	// finishes the screen.
	@Override
	public void HTTPRequestCallback(String result, String contentType, final String urlString){
			try{				
				ArrayList<String> indexList = new ArrayList<String>();
				
				// A failed paging request only resets the spinning more button, so it can be
				// pressed again.
				if(result.equals("_ERROR_") && urlString.contains("&cpage=")){			
					LinearLayout layout = (LinearLayout) findViewById(R.id.contentHolder);
											
					ProgressBar view = (ProgressBar)layout.findViewWithTag("moreButtonOnProgress");
					view.setVisibility(View.INVISIBLE);		
					view.setTag(null);
					return;
				}
				
				String[] paramx = null;
						
				if(contentType.contains( "text")){
					String mTemp = new String(Base64.decode(result, Base64.DEFAULT));  
					
					if(urlString.contains("androidapp2")){
						paramx = common.splitString(mTemp, "{;;;}");	
					}
					else paramx = common.splitString(mTemp, ",");
				}
				else if(contentType.contains( "_ERROR_")){
					// Replies with an _ERROR_ content type render nothing.
					return;
				}
				
				// Logout clears every stored profile value and sets finishUntilLevel to 1, so the
				// onResume run by OK unwinds the stack to the first level.
				if(urlString.contains("?logout=") == true){
					common.createCacheTable(getApplicationContext());
					common.saveEntry("islogin", "", "0");
					common.saveEntry("userid", "", "0");
					common.saveEntry("namauser", "", "0");
					common.saveEntry("membersince", "", "0");
					common.saveEntry("email", "", "0");
					common.saveEntry("phonenumber", "", "0");
					common.saveEntry("datebirth", "", "0");
					common.saveEntry("monthbirth", "", "0");
					common.saveEntry("yearbirth", "", "0");
					common.saveEntry("thumbads", "", "0");
	
					common.saveEntry("statprofz", "", "0");
					common.saveEntry("dcoin", "", "0");
					common.closeDatabase();
					
				    common.createCacheTable(getApplicationContext());
					common.saveEntry("finishUntilLevel", "1", "0");
					common.closeDatabase();
					
					adapter.notifyDataSetChanged();
					
					String mTemp = new String(Base64.decode(result, Base64.DEFAULT));  

					AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			        builder2.setTitle(R.string.app_name);
			        
			        builder2.setMessage("Berhasil Logout");
			        builder2.setPositiveButton(android.R.string.ok,
			                new DialogInterface.OnClickListener() {
			                	
			                    public void onClick(DialogInterface dialog, int which) {
			                      onResume();
			                    }
			                })
			                
			                .setCancelable(false)
			                .create()
			                .show();
					
				    loadingLayout.setVisibility(View.GONE);
				}
				else if(urlString.contains("?addcommentpic=") == true){
					// A posted picture comment is confirmed, and OK finishes this comment screen.
					String mTemp = new String(Base64.decode(result, Base64.DEFAULT));  

					AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			        builder2.setTitle(R.string.app_name);
			        
			        builder2.setMessage("Berhasil dikirim");
			        builder2.setPositiveButton(android.R.string.ok,
			                new DialogInterface.OnClickListener() {
			                	
			                    public void onClick(DialogInterface dialog, int which) {
			                    	MainActivity.this.finish();
			                    }
			                })
			                
			                .setCancelable(false)
			                .create()
			                .show();
					
				    loadingLayout.setVisibility(View.GONE);
				}
				else if(urlString.contains("?addcommenttweet=") == true){
					// Same confirmation for a posted comment, which sendComment sends.
					String mTemp = new String(Base64.decode(result, Base64.DEFAULT));  

					AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			        builder2.setTitle(R.string.app_name);
			        
			        builder2.setMessage("Berhasil dikirim");
			        builder2.setPositiveButton(android.R.string.ok,
			                new DialogInterface.OnClickListener() {
			                	
			                    public void onClick(DialogInterface dialog, int which) {
			                    	MainActivity.this.finish();
			                    }
			                })
			                
			                .setCancelable(false)
			                .create()
			                .show();
					
				    loadingLayout.setVisibility(View.GONE);
				}						
				else if(urlString.contains("?jadwal=") == true){
					// Schedule rows hold a date in field 0 as year-month-day-hour-minute-second
					// separated by '-', shown as the title, with field 1 as the subtitle. Rows
					// whose field 1 is "B" are banners built from field 2.
					for(int i=0; i<paramx.length; i++){
						ViewGroup layout = (LinearLayout) this.findViewById(R.id.contentHolder);	
						String[] param = common.splitString(paramx[i], "|");
						
						if(param[1].equals("B")){ 
							View bv = new BannerViewImage(this.getApplicationContext(), param[2], 0);					
							layout.addView(bv);
						}else{						   										
							String[] wakty = common.splitString(param[0], "-");
							
			 				Calendar cal = Calendar.getInstance();
		 					// The month in the data is 1-based, and Calendar counts from 0, so a
		 					// month of 3 becomes index 2, March.
		 					cal.set(Integer.valueOf(wakty[0]),Integer.valueOf(wakty[1])-1,Integer.valueOf(wakty[2])
									,Integer.valueOf(wakty[3]),Integer.valueOf(wakty[4]),Integer.valueOf(wakty[5]));
		 					
			 				LayoutInflater inflater = LayoutInflater.from(this.getApplicationContext());
							
							itemView = inflater.inflate(R.layout.layout_07003d, null);
			    	        itemLayout = (LinearLayout) itemView.findViewById(R.id.rowItemLayout);
			    		    itemLayout.setTag(param);
			    		    
			    		    // Only the first row keeps its header background.
			    		    if(i >= 1){
			    		    	LinearLayout ll = (LinearLayout) itemView.findViewById(R.id.rowItemBackground);	
			    		    	ll.setVisibility(View.GONE);				    		    				    		    				    		    	
			    		    }
			    			TextView tv = (TextView)itemView.findViewById(R.id.iTitle);
							tv.setText(DateFormat.format("dd MMM yyyy", cal.getTime()));
							
							TextView tv2 = (TextView)itemView.findViewById(R.id.iSubTitle);
							tv2.setText(param[1]);
							
			    		    // Colours alternate by row index: even rows get the first pair and odd
			    		    // rows the second.
			    		    if(i % 2 == 0){
			    		    	tv.setBackgroundColor(Color.parseColor("#A5F7D6"));
			    		    	tv2.setBackgroundColor(Color.parseColor("#CEFBFF"));				    		    				    		    
			    		    }else{ 
			    		    	tv.setBackgroundColor(Color.parseColor("#C6FBEF"));
			    		    	tv2.setBackgroundColor(Color.parseColor("#DEFBFF"));		
			    		    }
		    			    
			    		    layout.addView(itemView);								
						}						
					}						
				}
				else if(urlString.contains("?pricelistid=") == true || urlString.contains("?pricelist_mcid=") == true){
					// Price list rows use the same banner, header and colour rules as the
					// schedule, with text taken directly from fields 0 and 1.
					for(int i=0; i<paramx.length; i++){
						ViewGroup layout = (LinearLayout) this.findViewById(R.id.contentHolder);	
						String[] param = common.splitString(paramx[i], "|");
						
						if(param[1].equals("B")){ 
							View bv = new BannerViewImage(this.getApplicationContext(), param[2], 0);					
							layout.addView(bv);
						}else{
							LayoutInflater inflater = LayoutInflater.from(this.getApplicationContext());
							
							itemView = inflater.inflate(R.layout.layout_07003f, null);
			    	        itemLayout = (LinearLayout) itemView.findViewById(R.id.rowItemLayout);
			    		    itemLayout.setTag(param);
			    		    
			    		    if(i >= 1){
			    		    	LinearLayout ll = (LinearLayout) itemView.findViewById(R.id.rowItemBackground);	
			    		    	ll.setVisibility(View.GONE);				    		    				    		    				    		    	
			    		    }
			    			TextView tv = (TextView)itemView.findViewById(R.id.iTitle);
							tv.setText(param[0]);
							
							TextView tv2 = (TextView)itemView.findViewById(R.id.iSubTitle);
							tv2.setText(param[1]);
							
			    		    if(i % 2 == 0){
			    		    	tv.setBackgroundColor(Color.parseColor("#A5F7D6"));
			    		    	tv2.setBackgroundColor(Color.parseColor("#CEFBFF"));				    		    				    		    
			    		    }else{ 
			    		    	tv.setBackgroundColor(Color.parseColor("#C6FBEF"));
			    		    	tv2.setBackgroundColor(Color.parseColor("#DEFBFF"));		
			    		    }
		    			    
			    		    layout.addView(itemView);
						}						
					}						
				}					
				else if(urlString.contains("viewstatz=") == true){
					// A paging reply first removes the last child, the more button that asked for
					// it, and then appends the new rows and any new more button.
					if(urlString.contains("&cpage=")){				
						LinearLayout layout = (LinearLayout) findViewById(R.id.contentHolder);
						layout.removeViewAt(layout.getChildCount()-1);			
					}
					
					for(int i=0; i<paramx.length; i++){							
						String[] param = common.splitString(paramx[i], "|");
						
						ViewGroup layout = (LinearLayout) this.findViewById(R.id.contentHolder);	
						LayoutInflater inflater = LayoutInflater.from(this.getApplicationContext());
						
						if(i == 0){
							layout.getChildCount();
						}
						
						if(param[2].contains("&cpage=") == true){
							itemView = inflater.inflate(R.layout.item_morebutton, null);
					        itemLayout = (LinearLayout) itemView.findViewById(R.id.moreButton);
						    itemLayout.setTag(param);
						    itemLayout.setOnClickListener(this);
						    
						    layout.addView(itemView);									
						}
						else if(param[2].equalsIgnoreCase(".")){	
							// "." in the URL field produces a single "no data" row.
							View emptyView = inflater.inflate(R.layout.layout_070020, null);
							
					    	LinearLayout ll = (LinearLayout) emptyView.findViewById(R.id.itemNCLayout);
					    	ll.setTag(param);
					    	
			    			TextView tv = (TextView)emptyView.findViewById(R.id.iTitle);
					    	tv.setText("tidak ada data");			    	
					    	tv.setTextColor(Color.parseColor("#4B4F54"));	
					    	tv.setTypeface(Typeface.DEFAULT_BOLD);	

			    			iconView = (ImageView)emptyView.findViewById(R.id.mainIcon);
							iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow3);
			    			iconView.setImageDrawable(iconDrawable);
			    			
						    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)iconView.getLayoutParams();
							params.setMargins(10, 2, 0, 0);						    	
				    	
							layout.addView(emptyView);		
						}
						else{
						    // Both the row and its background carry the field array and this click
						    // listener, so a tap on either reaches onClick.
						    itemView = inflater.inflate(R.layout.layout_07003e, null);
						    itemLayout = (LinearLayout) itemView.findViewById(R.id.rowitem);
						    
						    LinearLayout ll = (LinearLayout) itemView.findViewById(R.id.background);						    	
						    if(i%2 ==0) ll.setBackgroundColor(Color.parseColor("#F7F7F7"));
						    else ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
						    
						    itemLayout.setTag(param);
					    	itemLayout.setOnClickListener(this);
					    	
					    	ll.setTag(param);
					    	ll.setOnClickListener(this);
					    	
							TextView tv = (TextView)itemView.findViewById(R.id.iTitle);
							TextView tv2 = (TextView)itemView.findViewById(R.id.iSubTitle);
							TextView tv3 = (TextView)itemView.findViewById(R.id.iSubTitle2);
							
							tv.setText(param[0]);
							tv2.setText(param[5]);
							tv3.setText(param[6]);
					    	
					        // Field 4 is an image URL; values of one character or less show no
					        // image.
					        if(param[4].length()>1){
					        	NetImageView mImageLoader = (NetImageView) itemView.findViewById(R.id.networkImage);
					            mImageLoader.load(param[4], false);							            
						    }
							
					        // Array.set rewrites the array that is already this row's tag, so
					        // onClick sees JUSTGOBACK and the 1-based position.
					        if(contentType.contains("JUSTGOBACK")){
					        	if(param[1].equalsIgnoreCase("1")){
					        		Array.set(param, 0, new String("JUSTGOBACK"));
									Array.set(param, 1, new String(Integer.toString(i+1)));									
					        	}else {
									Array.set(param, 0, new String("JUSTGOBACK"));
									Array.set(param, 1, new String(Integer.toString(i+1)));	
					        	}
					        }							    								    	
					        
						    layout.addView(itemView);	
						}
					}												
				}
				else if(urlString.contains("viewdashpic=") == true || urlString.contains("viewdashfollow=") == true){
					// daftar gambar ditangani oleh gridView
				}					
				else if(urlString.contains("mtelpid=") == true){			    	
					// Phone lists follow the same paging and "no data" rules, with a title and a
					// prompt icon per row.
					if(urlString.contains("&cpage=")){				
						LinearLayout layout = (LinearLayout) findViewById(R.id.contentHolder);
						layout.removeViewAt(layout.getChildCount()-1);			
					}
					
					for(int i=0; i < paramx.length ; i++) {
						String[] param = common.splitString(paramx[i], "|");

						ViewGroup layout = (LinearLayout) this.findViewById(R.id.contentHolder);	
						LayoutInflater inflater = LayoutInflater.from(this.getApplicationContext());
						
						if(i == 0){
							layout.getChildCount();
						}
						
						if(param[2].contains("&cpage=") == true){
							itemView = inflater.inflate(R.layout.item_morebutton, null);
					        itemLayout = (LinearLayout) itemView.findViewById(R.id.moreButton);
						    itemLayout.setTag(param);
						    itemLayout.setOnClickListener(this);

						    layout.addView(itemView);
						}
						else if(param[2].equalsIgnoreCase(".")){	
							View emptyView = inflater.inflate(R.layout.layout_070020, null);
							
					    	LinearLayout ll = (LinearLayout) emptyView.findViewById(R.id.itemNCLayout);
					    	ll.setTag(param);
					    	
			    			TextView tv = (TextView)emptyView.findViewById(R.id.iTitle);
					    	tv.setText("tidak ada data");			    	
					    	tv.setTextColor(Color.parseColor("#4B4F54"));	
					    	tv.setTypeface(Typeface.DEFAULT_BOLD);	

			    			iconView = (ImageView)emptyView.findViewById(R.id.mainIcon);
							iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow3);
			    			iconView.setImageDrawable(iconDrawable);
			    			
						    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)iconView.getLayoutParams();
							params.setMargins(10, 2, 0, 0);						    	
				    	
							layout.addView(emptyView);		
						}
						else{
						    itemView = inflater.inflate(R.layout.layout_070028, null);
						    itemLayout = (LinearLayout) itemView.findViewById(R.id.itemNCLayout);							    				
					    	itemLayout.setTag(param);
					    	itemLayout.setOnClickListener(this);

							TextView tv = (TextView)itemView.findViewById(R.id.iTitle);
				    		iconView = (ImageView)itemView.findViewById(R.id.promptIcon);								    		
				    		iconView.setVisibility(View.VISIBLE);
	    			 	    tv.setText(param[0]);
					       
					        if(contentType.contains("JUSTGOBACK")){
					        	if(param[1].equalsIgnoreCase("1")){
					        		Array.set(param, 0, new String("JUSTGOBACK"));
									Array.set(param, 1, new String(Integer.toString(i+1)));	
					        	}else {
									Array.set(param, 0, new String("JUSTGOBACK"));
									Array.set(param, 1, new String(Integer.toString(i+1)));	
					        	}
					        }							    							    
					        
						    layout.addView(itemView);
						}  
					}					
				}					
				else if(urlString.contains("infolalin_cat=") == true){			    	
					// Traffic category rows show field 5 as the title and field 0 as the subtitle,
					// and hide the image when field 4 is empty.
					if(urlString.contains("&cpage=")){				
						LinearLayout layout = (LinearLayout) findViewById(R.id.contentHolder);
						layout.removeViewAt(layout.getChildCount()-1);			
					}
					
					for(int i=0; i < paramx.length ; i++) {
						String[] param = common.splitString(paramx[i], "|");

						ViewGroup layout = (LinearLayout) this.findViewById(R.id.contentHolder);	
						LayoutInflater inflater = LayoutInflater.from(this.getApplicationContext());
						
						if(i == 0){
							layout.getChildCount();
						}
						
						if(param[2].contains("&cpage=") == true){
							itemView = inflater.inflate(R.layout.item_morebutton, null);
					        itemLayout = (LinearLayout) itemView.findViewById(R.id.moreButton);
						    itemLayout.setTag(param);
						    itemLayout.setOnClickListener(this);

						    layout.addView(itemView);
						}
						else if(param[0].equalsIgnoreCase(".")){	
							// In this list the "no data" marker is "." in field 0, not field 2.
							View emptyView = inflater.inflate(R.layout.layout_070028, null);
							
					    	LinearLayout ll = (LinearLayout) emptyView.findViewById(R.id.itemNCLayout);
					    	ll.setTag(param);
					    	
			    			TextView tv = (TextView)emptyView.findViewById(R.id.iTitle);
					    	tv.setText("tidak ada data");			    	
					    	tv.setTextColor(Color.parseColor("#4B4F54"));	
					    	tv.setTypeface(Typeface.DEFAULT_BOLD);	

			    			iconView = (ImageView)emptyView.findViewById(R.id.mainIcon);
							iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow3);
			    			iconView.setImageDrawable(iconDrawable);
				    	
							layout.addView(emptyView);		
						}
						else{
						    itemView = inflater.inflate(R.layout.layout_07003e, null);
						    itemLayout = (LinearLayout) itemView.findViewById(R.id.rowitem);
						    
						    LinearLayout ll = (LinearLayout) itemView.findViewById(R.id.background);						    	
						    if(i%2 ==0) ll.setBackgroundColor(Color.parseColor("#F7F7F7"));
						    else ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
						    
						    ll.setTag(param);
					    	ll.setOnClickListener(this);

							TextView tv = (TextView)itemView.findViewById(R.id.iTitle);
							TextView tv2 = (TextView)itemView.findViewById(R.id.iSubTitle);
							TextView tv3 = (TextView)itemView.findViewById(R.id.iSubTitle2);
							
							tv.setText(param[5]);
							tv2.setText(param[0]);
							tv3.setText(param[6]);
					    	
							NetImageView mImageLoader = (NetImageView) itemView.findViewById(R.id.networkImage);
					        if(param[4].length()>1){
					            mImageLoader.load(param[4], false);		
					        }else{
					        	mImageLoader.setVisibility(View.GONE);		
						    }	
					       
					        if(contentType.contains("JUSTGOBACK")){
					        	if(param[1].equalsIgnoreCase("1")){
					        		Array.set(param, 0, new String("JUSTGOBACK"));
									Array.set(param, 1, new String(Integer.toString(i+1)));	
					        	}else {
									Array.set(param, 0, new String("JUSTGOBACK"));
									Array.set(param, 1, new String(Integer.toString(i+1)));	
					        	}
					        }							    								    								    
						    layout.addView(itemView);
						}
					}					
				}					
				else if(urlString.contains("viewnewscomment=") || urlString.contains("viewcommentpic=")
						|| urlString.contains("viewcommenttweet=") || urlString.contains("viewactivity=")
						|| urlString.contains("viewmyfollower=") || urlString.contains("viewhisfollower=")
						|| urlString.contains("viewmybooks=") || urlString.contains("ViewlikeTweet=")
						|| urlString.contains("viewactmine=") || urlString.contains("viewchatmine=")
						|| urlString.contains("viewactminewb=")){
					// Daftar komentar, aktivitas, follower dan pesan
					if(urlString.contains("&cpage=")){				
						// A paging reply removes the more button that requested it before the new
						// rows are appended.
						LinearLayout layout = (LinearLayout) findViewById(R.id.contentHolder);
						layout.removeViewAt(layout.getChildCount()-1);			
					}
					
					// One loop renders comment, activity, follower, liked-by, book, notification
					// and message lists. Layout, clickability and the fields shown depend on which
					// fragment the URL contains.
					for(int i=0; i<paramx.length; i++){	
						final String[] param = common.splitString(paramx[i], "|");
						
						ViewGroup layout = (LinearLayout) this.findViewById(R.id.contentHolder);	
						LayoutInflater inflater = LayoutInflater.from(this.getApplicationContext());
						
						if(i == 0){
							layout.getChildCount();
						}
						
						if(param[2].contains("&cpage=")){
							itemView = inflater.inflate(R.layout.item_morebutton, null);
					        itemLayout = (LinearLayout) itemView.findViewById(R.id.moreButton);
						    itemLayout.setTag(param);
						    itemLayout.setOnClickListener(this);

						    layout.addView(itemView);
						}
						else if(param[2].contains("?gen2") || param[2].contains("?other1") || param[2].contains("?renungan") || param[2].contains("?gen3")){
							// Rows linking to gen2, other1, renungan or gen3 pages use the
							// notification layout, with HTML title and subtitle from fields 0 and
							// 3 and a round image.
							itemView = inflater.inflate(R.layout.layout_070034, null);
							itemLayout = (LinearLayout) itemView.findViewById(R.id.rowitem);
							
							LinearLayout ll = (LinearLayout) itemView.findViewById(R.id.background);
							if(i%2 ==0) ll.setBackgroundColor(Color.parseColor("#F7F7F7"));
						    else ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
							
							ll.setTag(param);
							ll.setOnClickListener(this);
							
							TextView tv = (TextView)itemView.findViewById(R.id.iTitle);
							TextView tv2 = (TextView)itemView.findViewById(R.id.iSubTitle);
							TextView tv3 = (TextView)itemView.findViewById(R.id.iSubTitle2);
							
							tv.setText(Html.fromHtml(param[0]));
							tv2.setText(Html.fromHtml(param[3]));
							tv3.setText(param[5]);
							itemLayout.setTag(param);
							
							if(param[4].length()>1){
								((NetImageView) itemView.findViewById(R.id.networkImage)).loadWithStyle(param[4], false, "roundBitmap");
							}
							
							layout.addView(itemView);
						}
						else if(param[2].equalsIgnoreCase(".")){
							// Empty comment and follower lists show a single "-" row; the others
							// show "no data".
							if(urlString.contains("viewcommenttweet=") || urlString.contains("viewmyfollower=") || urlString.contains("viewhisfollower=")){
								View emptyView = inflater.inflate(R.layout.layout_070036, null);
								TextView tv = (TextView)emptyView.findViewById(R.id.iSubTitle);
								tv.setText("-");
								tv.setTextColor(Color.parseColor("#666666"));
								layout.addView(emptyView);
							}else{
								View emptyView = inflater.inflate(R.layout.layout_070028, null);
								
						    	LinearLayout ll = (LinearLayout) emptyView.findViewById(R.id.itemNCLayout);
						    	ll.setTag(param);
						    	
				    			TextView tv = (TextView)emptyView.findViewById(R.id.iTitle);
						    	tv.setText("tidak ada data");			    	
						    	tv.setTextColor(Color.parseColor("#4B4F54"));	
						    	tv.setTypeface(Typeface.DEFAULT_BOLD);	

				    			iconView = (ImageView)emptyView.findViewById(R.id.mainIcon);
								iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow3);
				    			iconView.setImageDrawable(iconDrawable);
					    	
								layout.addView(emptyView);
							}
						}
						else{
							// tandai pesan/notifikasi yang belum pernah dibaca
							if(urlString.contains("viewactmine=") || urlString.contains("viewchatmine=") || urlString.contains("viewactminewb=")){
								// Notification and message rows without a read entry get an empty
								// one, which updateItemStates shows as unread. Existing values,
								// including "0" for read, are kept.
								common.createCacheTable(getApplicationContext());
								String readState = common.getEntry("read"+param[2]).text;
								if(readState.trim().equals("") || readState.trim().equals("_NULL_")){
									common.saveEntry("read"+param[2], "", "0");
								}
								common.closeDatabase();
							}
							
							if(urlString.contains("viewcommentpic=")) itemView = inflater.inflate(R.layout.layout_070030, null);
							else if(urlString.contains("viewactivity=")) itemView = inflater.inflate(R.layout.layout_070032, null);
							else if(urlString.contains("viewmyfollower=")) itemView = inflater.inflate(R.layout.layout_070033, null);
							else if(urlString.contains("viewhisfollower=")) itemView = inflater.inflate(R.layout.layout_070033, null);
							else if(urlString.contains("viewcommenttweet=")) itemView = inflater.inflate(R.layout.layout_070030, null);
							else if(urlString.contains("viewmybooks=")) itemView = inflater.inflate(R.layout.layout_070038, null);
							else if(urlString.contains("ViewlikeTweet=")) itemView = inflater.inflate(R.layout.layout_070033, null);
							else if(urlString.contains("viewactmine=")) itemView = inflater.inflate(R.layout.layout_070034, null);
							else if(urlString.contains("viewchatmine=")) itemView = inflater.inflate(R.layout.layout_070034, null);
							else if(urlString.contains("viewactminewb=")) itemView = inflater.inflate(R.layout.layout_070034, null);
							else itemView = inflater.inflate(R.layout.layout_07003e, null);
							
							itemLayout = (LinearLayout) itemView.findViewById(R.id.rowitem);
							
							LinearLayout ll = (LinearLayout) itemView.findViewById(R.id.background);
							if(i%2 ==0) ll.setBackgroundColor(Color.parseColor("#F7F7F7"));
						    else ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
							
							ll.setTag(param);
							// Comment, follower and liked-by rows are not clickable as a whole;
							// avatars of the follower and liked-by rows open a profile below.
							if(!urlString.contains("viewcommentpic=") && !urlString.contains("viewcommenttweet=")
									&& !urlString.contains("viewmyfollower=") && !urlString.contains("viewhisfollower=")
									&& !urlString.contains("ViewlikeTweet=")){
								ll.setOnClickListener(this);
							}
							
							TextView tv = (TextView)itemView.findViewById(R.id.iTitle);
							TextView tv2 = (TextView)itemView.findViewById(R.id.iSubTitle);
							TextView tv3 = (TextView)itemView.findViewById(R.id.iSubTitle2);
							tv.setText(param[0]);
							
							// Activity, comment, book and liked-by rows use field 14 as the title,
							// falling back to field 0 on shorter rows, and hide both subtitles.
							if(!urlString.contains("viewactivity=") && !urlString.contains("viewcommentpic=")
									&& !urlString.contains("viewcommenttweet=") && !urlString.contains("viewmybooks=")
									&& !urlString.contains("ViewlikeTweet=")){
								if(!urlString.contains("viewactmine=") && !urlString.contains("viewchatmine=") && !urlString.contains("viewactminewb=")){
									tv.setText(param[0]);
									tv2.setText(param[5]);
									tv3.setText(param[6]);
								}else{
									tv.setText(Html.fromHtml(param[0]));
									tv2.setText(Html.fromHtml(param[5]));
									tv3.setText(param[6]);
									itemLayout.setTag(param);
									
									// Opening the message list clears the stored inbox count, its
									// notification and the inbox badge; the notification lists
									// clear the notification count the same way.
									if(!urlString.contains("viewactmine=") && !urlString.contains("viewactminewb=")){
										common.createCacheTable(getApplicationContext());
										common.saveEntry("inboxCount", "0", "0");
										common.closeDatabase();
										common.cancelNotification(getApplicationContext(), 2014062605);
										updateInboxBadge(0);
									}else{
										common.createCacheTable(getApplicationContext());
										common.saveEntry("notifCount", "0", "0");
										common.closeDatabase();
										common.cancelNotification(getApplicationContext(), 2014062604);
										updateNotifBadge(0);
									}
								}
							}else{
								if(!urlString.contains("viewmyfollower=") && !urlString.contains("viewhisfollower=")){
									try{
										tv.setText(Html.fromHtml(param[14]));
									}catch(Exception e){
										tv.setText(param[0]);
									}
								}else{
									try{
										tv.setText(param[14]);
									}catch(Exception e){
										tv.setText(param[0]);
									}
								}
								tv2.setVisibility(View.GONE);
								tv3.setVisibility(View.GONE);
							}
							
							if(param[4].length()>1){
								NetImageView mImageLoader = (NetImageView) itemView.findViewById(R.id.networkImage);
								mImageLoader.loadWithStyle(param[4], false, "roundBitmap");
								
								if(urlString.contains("viewactmine=") || urlString.contains("viewchatmine=")
										|| urlString.contains("ViewlikeTweet=") || urlString.contains("viewmyfollower=")
										|| urlString.contains("viewhisfollower=") || urlString.contains("viewactminewb=")){
									// buka profil pemilik foto
									mImageLoader.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											common.createCacheTable(getApplicationContext());
											String myUserId = common.getEntry("userid").text;
											common.closeDatabase();
											
											// The profile id is taken from field 19 in every case.
											// It opens the own profile when it equals the stored
											// userid and another member's profile otherwise.
											String profileId = param[19];
											if(!urlString.contains("viewactmine=") && !urlString.contains("viewchatmine=") && !urlString.contains("viewactminewb=")){
												if(urlString.contains("ViewlikeTweet=")){
													profileId = param[19];
												}else if(urlString.contains("viewmyfollower=") || urlString.contains("viewhisfollower=")){
													profileId = param[19];
												}
											}
											
											Intent i;
											if(!profileId.trim().equals(myUserId)){
												i = new Intent(getApplicationContext(), ViewProfileOth.class);
											}else{
												i = new Intent(getApplicationContext(), ViewProfile.class);
											}
											i.putExtra("overrideURL", common.baseUrl+"bbappsa/?getProf2="+param[19]);
											i.putExtra("requestURL", common.baseUrl+"bbappsa/?getProf2="+param[19]);
											i.putExtra("intentLevel", level + 1);
											i.putExtra("backGroup", ","+backGroup+","+common.joinStrings(param, "|"));
											startActivity(i);
										}
									});
								}
							}
							
							// Activity rows show the posted picture from field 8 when present;
							// follower, book and liked-by rows hide that image.
							if(urlString.contains("viewactivity=")){
								NetImageView mImageLoader = (NetImageView) itemView.findViewById(R.id.contact_postedicon);
								if(param[8].length()>1){
									mImageLoader.load(param[8], false);
									mImageLoader.setVisibility(View.VISIBLE);
								}else{
									mImageLoader.setVisibility(View.GONE);
								}
							}else if(urlString.contains("viewmyfollower=") || urlString.contains("viewhisfollower=")
									|| urlString.contains("viewmybooks=") || urlString.contains("ViewlikeTweet=")){
								((NetImageView) itemView.findViewById(R.id.contact_postedicon)).setVisibility(View.GONE);
							}
							
					        if(contentType.contains("JUSTGOBACK")){
					        	if(param[1].equalsIgnoreCase("1")){
					        		Array.set(param, 0, new String("JUSTGOBACK"));
									Array.set(param, 1, new String(Integer.toString(i+1)));	
					        	}else {
									Array.set(param, 0, new String("JUSTGOBACK"));
									Array.set(param, 1, new String(Integer.toString(i+1)));	
					        	}
					        }
							
							layout.addView(itemView);
						}
					}
				}
				else if(urlString.contains("viewcomment=") || urlString.contains("viewdashstatus2=")){
					// Status comment lists: "B" rows become banners, addcomment rows an add
					// button, and "." a "no data" row. Other rows prefer the HTML title in field
					// 10 and show the posted picture from field 8.
					if(urlString.contains("&cpage=")){				
						LinearLayout layout = (LinearLayout) findViewById(R.id.contentHolder);
						layout.removeViewAt(layout.getChildCount()-1);			
					}
					
					for(int i=0; i<paramx.length; i++){
						String[] param = common.splitString(paramx[i], "|");
						
						ViewGroup layout = (LinearLayout) this.findViewById(R.id.contentHolder);	
						LayoutInflater inflater = LayoutInflater.from(this.getApplicationContext());
						
						if(i == 0){
							layout.getChildCount();
						}
						
						if(param[2].contains("&cpage=")){
							itemView = inflater.inflate(R.layout.item_morebutton, null);
					        itemLayout = (LinearLayout) itemView.findViewById(R.id.moreButton);
						    itemLayout.setTag(param);
						    itemLayout.setOnClickListener(this);

						    layout.addView(itemView);
						}
						else if(param[1].equals("B")){
							layout.addView(new BannerViewImage(getApplicationContext(), param[2], 0));
						}
						else if(param[2].contains("?addcomment=")){	
							View addView = inflater.inflate(R.layout.layout_070020, null);
							
					    	LinearLayout ll = (LinearLayout) addView.findViewById(R.id.itemNCLayout);
					    	ll.setTag(param);
					    	ll.setOnClickListener(this);
					    	
					    	TextView tv = (TextView)addView.findViewById(R.id.iTitle);
					    	tv.setText(param[0]);

			    			iconView = (ImageView)addView.findViewById(R.id.mainIcon);							    		
							iconDrawable = getResources().getDrawable(R.drawable.ic_row_add);
			    			iconView.setImageDrawable(iconDrawable);
			    			
						    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)iconView.getLayoutParams();
							params.setMargins(10, 2, 0, 0);						    	
							
							layout.addView(addView);		
						}
						else if(param[2].equalsIgnoreCase(".")){	
							View emptyView = inflater.inflate(R.layout.layout_070020, null);
							
					    	LinearLayout ll = (LinearLayout) emptyView.findViewById(R.id.itemNCLayout);
					    	ll.setTag(param);
					    	
			    			TextView tv = (TextView)emptyView.findViewById(R.id.iTitle);
					    	tv.setText("tidak ada data");			    	
					    	tv.setTextColor(Color.parseColor("#4B4F54"));	
					    	tv.setTypeface(Typeface.DEFAULT_BOLD);	

			    			iconView = (ImageView)emptyView.findViewById(R.id.mainIcon);
							iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow3);
			    			iconView.setImageDrawable(iconDrawable);
			    			
						    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)iconView.getLayoutParams();
							params.setMargins(10, 2, 0, 0);						    	
				    	
							layout.addView(emptyView);		
						}
						else{
						    itemView = inflater.inflate(R.layout.layout_07002f, null);
						    itemLayout = (LinearLayout) itemView.findViewById(R.id.rowitem);
						    
						    LinearLayout ll = (LinearLayout) itemView.findViewById(R.id.background);						    	
						    if(i%2 ==0) ll.setBackgroundColor(Color.parseColor("#F7F7F7"));
						    else ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
						    
						    // Rows on another member's comment list (u_oth_id) are not clickable.
						    if(!urlString.contains("u_oth_id")){
						    	ll.setTag(param);
						    	ll.setOnClickListener(this);
						    }
					    	
							TextView tv = (TextView)itemView.findViewById(R.id.iTitle);
							TextView tv2 = (TextView)itemView.findViewById(R.id.iSubTitle);
							TextView tv3 = (TextView)itemView.findViewById(R.id.iSubTitle2);
							
							tv.setText(param[0]);
							tv2.setText(param[5]);
							tv3.setText(param[6]);
							
							try{
								tv.setText(Html.fromHtml(param[10]));
							}catch(Exception e){
								tv.setText(param[0]);
							}
					    	
					        if(param[4].length()>1){
					        	NetImageView mImageLoader = (NetImageView) itemView.findViewById(R.id.networkImage);
					            mImageLoader.load(param[4], false);							            
						    }
					        
					        NetImageView picLoader = (NetImageView) itemView.findViewById(R.id.contact_postedicon);
					        if(param[8].length()>1){
					        	picLoader.load(param[8], false);
					        	picLoader.setVisibility(View.VISIBLE);
					        }else{
					        	picLoader.setVisibility(View.GONE);
					        }
							
					        if(contentType.contains("JUSTGOBACK")){
					        	if(param[1].equalsIgnoreCase("1")){
					        		Array.set(param, 0, new String("JUSTGOBACK"));
									Array.set(param, 1, new String(Integer.toString(i+1)));									
					        	}else {
									Array.set(param, 0, new String("JUSTGOBACK"));
									Array.set(param, 1, new String(Integer.toString(i+1)));	
					        	}
					        }							    								    	
					        
						    layout.addView(itemView);	
						}
					}
				}
				else{
					// Daftar menu utama
					if(urlString.contains("&cpage=")){
						// Main-menu lists. For a paging reply, scrollChildIndex becomes the index
						// of the row holding the busy more button, so updateItemStates rescans
						// only from there, and the last child, that button, is removed.
						LinearLayout layout = (LinearLayout) findViewById(R.id.contentHolder);
						scrollChildIndex = layout.indexOfChild((LinearLayout) layout.findViewWithTag("moreButtonOnProgress").getParent().getParent().getParent());
						layout.removeViewAt(layout.getChildCount()-1);
					}
					
					// The back-row markers are cleared before each render; the crumb filter below
					// relies on them.
					lastItemName = "";
					lastItemType = "";
					
					for(int i=0; i<paramx.length; i++){
						String[] item;
						// URLs containing androidapp2 separate fields with "{|||}".
						if(urlString.contains("androidapp2")){
							item = common.splitString(paramx[i], "{|||}");
						}else{
							item = common.splitString(paramx[i], "|");
						}
						
						ViewGroup layout = (LinearLayout) this.findViewById(R.id.contentHolder);	
						LayoutInflater inflater = LayoutInflater.from(this.getApplicationContext());
						
						if(i == 0){
							layout.getChildCount();
						}
						
						// Paging rows of types 8, 4, 5, 14 and 15 use the second more-button
						// layout, which is why onTouch looks for both button ids.
						if(item[2].contains("&cpage=")){
							if(item[1].equalsIgnoreCase("8") || item[1].equalsIgnoreCase("4") || item[1].equalsIgnoreCase("5")
									|| item[1].equalsIgnoreCase("14") || item[1].equalsIgnoreCase("15")){
								itemView = inflater.inflate(R.layout.item_morebutton_2, null);
								itemLayout = (LinearLayout) itemView.findViewById(R.id.moreButton2);
							}else{
								itemView = inflater.inflate(R.layout.item_morebutton, null);
								itemLayout = (LinearLayout) itemView.findViewById(R.id.moreButton);
							}
							itemLayout.setTag(item);
							itemLayout.setOnClickListener(this);
						}
						else if(!item[2].contains("?getCarousel")){
							// Add-article rows get the add icon and hide the badge and subtitle;
							// the icon margin is skipped for renunganid links.
							if(item[2].contains("?addartikel=")){
								itemView = inflater.inflate(R.layout.layout_07002a, null);
								itemLayout = (LinearLayout) itemView.findViewById(R.id.itemNCLayout);
								itemLayout.setTag(item);
								itemLayout.setOnClickListener(this);
								
								((TextView) itemView.findViewById(R.id.iTitle)).setText(item[0]);
								
								iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
								iconDrawable = getResources().getDrawable(R.drawable.ic_row_add);
								iconView.setImageDrawable(iconDrawable);
								
								if(!item[2].contains("renunganid=")){
									((LinearLayout.LayoutParams) iconView.getLayoutParams()).setMargins(common.dpToPx(getApplicationContext(), 18),
											common.dpToPx(getApplicationContext(), 1), -2, 0);
								}
								iconView.setVisibility(View.VISIBLE);
								
								RelativeLayout badgeBox = (RelativeLayout) itemView.findViewById(R.id.commentIconLayout);
								ImageView newBadge = (ImageView) itemView.findViewById(R.id.commentIcon);
								TextView subtitle = (TextView) itemView.findViewById(R.id.iSubTitle);
								newBadge.setVisibility(View.GONE);
								badgeBox.setVisibility(View.GONE);
								subtitle.setVisibility(View.GONE);
							}else{
								// pilih layout sesuai tipe item
								if(item[1].equalsIgnoreCase("1")){
									// The layout is chosen by type code. Types 4/4W and 3/7/14 get
									// back-row variants in JUSTGOBACK mode, 5 and 15 a result
									// layout for search lists, 8 an add-topic or add-article
									// layout, and other types the plain row.
									if(item[2].contains("contactz=")){
										itemView = inflater.inflate(R.layout.layout_07002b, null);
									}else{
										itemView = inflater.inflate(R.layout.layout_07002b, null);
									}
								}else if(item[1].equalsIgnoreCase("4") || item[1].equalsIgnoreCase("4W")){
									if(item[2].contains("search=") && contentType.contains("JUSTGOBACK")){
										itemView = inflater.inflate(R.layout.layout_07001c, null);
									}else if(!item[2].contains("search=") && contentType.contains("JUSTGOBACK")){
										itemView = inflater.inflate(R.layout.layout_07002c, null);
									}else{
										itemView = inflater.inflate(R.layout.layout_07002b, null);
									}
								}else if(item[1].equalsIgnoreCase("3") || item[1].equalsIgnoreCase("7") || item[1].equalsIgnoreCase("14")){
									if(item[2].contains("search=") && contentType.contains("JUSTGOBACK")){
										itemView = inflater.inflate(R.layout.layout_07001c, null);
									}else{
										itemView = inflater.inflate(R.layout.layout_07001d, null);
									}
								}else if(item[1].equalsIgnoreCase("5")){
									if(item[2].contains("searchartlist=") || item[2].contains("searchprodzlist=")){
										itemView = inflater.inflate(R.layout.layout_070021, null);
									}else if(item[2].contains("&cpage=")){
										itemView = inflater.inflate(R.layout.layout_070028, null);
									}else if(item[2].contains("mtelpid=") && contentType.contains("JUSTGOBACK")){
										itemView = inflater.inflate(R.layout.layout_07002b, null);
									}else{
										itemView = inflater.inflate(R.layout.layout_070028, null);
									}
								}else if(item[1].equalsIgnoreCase("8")){
									if(item[2].contains("addtopic=")){
										itemView = inflater.inflate(R.layout.layout_070020, null);
									}else if(item[2].contains("addartikel=")){
										itemView = inflater.inflate(R.layout.layout_07002a, null);
									}else{
										itemView = inflater.inflate(R.layout.layout_07001e, null);
									}
								}else if(item[1].equalsIgnoreCase("15")){
									if(item[2].contains("searchartlist=") || item[2].contains("searchprodzlist=")){
										itemView = inflater.inflate(R.layout.layout_070021, null);
									}else{
										itemView = inflater.inflate(R.layout.layout_07001e, null);
									}
								}else{
									itemView = inflater.inflate(R.layout.layout_07002b, null);
								}
								
								itemLayout = (LinearLayout) itemView.findViewById(R.id.itemNCLayout);
								itemLayout.setOnClickListener(this);
								
								TextView titleView = (TextView) itemView.findViewById(R.id.iTitle);
								titleView.setText(item[0]);
								
								if(item[1].equalsIgnoreCase("1")){
									// A type 1 row named "root", or the base menu URL on a screen
									// deeper than level 1, closes this screen and stops rendering.
									if(item[0].equals("root") || (urlString.endsWith("bbappsa/") && level > 1)){
										finish();
										return;
									}
									
									if(!item[4].equalsIgnoreCase(".")){
										iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
										String iconName = common.splitString(item[4], ".")[0];
										if(getResources().getIdentifier(iconName, "drawable", getPackageName()) == 0){
											getResources().getIdentifier("ic_1_1", "drawable", getPackageName());
										}
									}
									
									if(item[2].contains("searchartlist=")){
										arrowView = (ImageView) itemView.findViewById(R.id.actionIcon);
										arrowView.setVisibility(View.GONE);
									}else if(item[2].contains("searchprodzlist=")){
										arrowView = (ImageView) itemView.findViewById(R.id.actionIcon);
										arrowView.setVisibility(View.GONE);
									}else if(item[2].contains("contactz=")){
										arrowView = (ImageView) itemView.findViewById(R.id.actionIcon);
									}else{
										arrowView = (ImageView) itemView.findViewById(R.id.actionIcon);
										arrowView.setVisibility(View.GONE);
										if(!item[4].equalsIgnoreCase(".")){
											((LinearLayout.LayoutParams) iconView.getLayoutParams()).setMargins(common.dpToPx(getApplicationContext(), 10), 0,
													common.dpToPx(getApplicationContext(), 5), 0);
										}
									}
								}
								
								// ikon sesuai tipe item
								if(!item[1].equalsIgnoreCase("3") && !item[1].equalsIgnoreCase("14")){
									// Icons by type: 5 and 15 use arrows and show field 5 as the
									// subtitle for search results, 8 uses the add or arrow icon,
									// and 7 picks a person, profile, user or detail icon from the
									// link. Types 3 and 14 use the plain arrow.
									if(item[1].equalsIgnoreCase("5")){
										if(item[2].contains("searchartlist=")){
											iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
											iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow2);
											iconView.setImageDrawable(iconDrawable);
											TextView subtitle = (TextView) itemView.findViewById(R.id.iSubTitle);
											subtitle.setText(item[5]);
											subtitle.setVisibility(View.VISIBLE);
										}else if(item[2].contains("searchprodzlist=")){
											iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
											iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow2);
											iconView.setImageDrawable(iconDrawable);
											TextView subtitle = (TextView) itemView.findViewById(R.id.iSubTitle);
											subtitle.setText(item[5]);
											subtitle.setVisibility(View.VISIBLE);
										}else if(!item[2].contains("mtelpid=") || !contentType.contains("JUSTGOBACK")){
											iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
											iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow3);
											iconView.setImageDrawable(iconDrawable);
											if(!item[2].contains("renunganid=")){
												((LinearLayout.LayoutParams) iconView.getLayoutParams()).setMargins(common.dpToPx(getApplicationContext(), 18), 0, -2, 0);
											}
											RelativeLayout badgeBox = (RelativeLayout) itemView.findViewById(R.id.commentIconLayout);
											ImageView newBadge = (ImageView) itemView.findViewById(R.id.commentIcon);
											TextView subtitle = (TextView) itemView.findViewById(R.id.iSubTitle);
											newBadge.setVisibility(View.GONE);
											badgeBox.setVisibility(View.GONE);
											subtitle.setVisibility(View.GONE);
										}
									}else if(item[1].equalsIgnoreCase("8")){
										if(item[2].contains("addtopic=")){
											iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
											iconDrawable = getResources().getDrawable(R.drawable.ic_row_add);
											iconView.setImageDrawable(iconDrawable);
											((LinearLayout.LayoutParams) iconView.getLayoutParams()).setMargins(common.dpToPx(getApplicationContext(), 8), 0,
													common.dpToPx(getApplicationContext(), 3), 0);
										}else if(item[2].contains("viewcomment=&statusid=")){
											iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
											iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow2);
											iconView.setImageDrawable(iconDrawable);
											TextView subtitle = (TextView) itemView.findViewById(R.id.iSubTitle);
											subtitle.setText(item[7]);
											subtitle.setVisibility(View.VISIBLE);
											((ImageView) itemView.findViewById(R.id.commentIcon)).setVisibility(View.GONE);
										}else{
											iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
											iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow2);
											iconView.setImageDrawable(iconDrawable);
											((ImageView) itemView.findViewById(R.id.commentIcon)).setVisibility(View.GONE);
										}
									}else if(item[1].equalsIgnoreCase("7")){
										iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
										if(item[2].contains("viewcomment=")){
											if(item[2].contains("userid=")){
												iconDrawable = getResources().getDrawable(R.drawable.ic_row_user_alt);
											}else if(item[2].contains("u_oth_id=")){
												iconDrawable = getResources().getDrawable(R.drawable.ic_row_user_alt);
											}else{
												iconDrawable = getResources().getDrawable(R.drawable.ic_row_person);
												badgeView = (ImageView) itemView.findViewById(R.id.promptIcon);
												altDrawable = getResources().getDrawable(R.drawable.ic_row_more);
												badgeView.setImageDrawable(altDrawable);
												badgeView.setVisibility(View.VISIBLE);
											}
										}else if(item[2].contains("hottopic=")){
											iconDrawable = getResources().getDrawable(R.drawable.ic_row_profile);
										}else if(item[2].contains("viewstatz=")){
											iconDrawable = getResources().getDrawable(R.drawable.ic_row_user);
										}else if(item[2].contains("search=")){
											iconDrawable = getResources().getDrawable(R.drawable.ic_row_detail);
										}else if(item[2].contains("viewprofile=")){
											iconDrawable = getResources().getDrawable(R.drawable.ic_row_profile_alt);
											
											common.createCacheTable(getApplicationContext());
											String loggedIn = common.getEntry("islogin").text;
											common.closeDatabase();
											
											badgeView = (ImageView) itemView.findViewById(R.id.promptIcon);
											altDrawable = getResources().getDrawable(R.drawable.ic_row_badge);
											badgeView.setImageDrawable(altDrawable);
											
											// Logged-out users see the badge on the profile row;
											// logged-in users see their name appended to its
											// title.
											if(loggedIn.compareTo("1") != 0){
												badgeView.setVisibility(View.VISIBLE);
											}else{
												titleView.setText(item[0]+": "+userName);
												badgeView.setVisibility(View.INVISIBLE);
											}
										}
										iconView.setImageDrawable(iconDrawable);
										((LinearLayout.LayoutParams) iconView.getLayoutParams()).setMargins(5, 0,
												common.dpToPx(getApplicationContext(), 18), 0);
									}else if(item[1].equalsIgnoreCase("15")){
										if(item[2].contains("searchartlist=")){
											iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
											iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow2);
											iconView.setImageDrawable(iconDrawable);
											TextView subtitle = (TextView) itemView.findViewById(R.id.iSubTitle);
											subtitle.setText(item[5]);
											subtitle.setVisibility(View.VISIBLE);
										}else if(item[2].contains("searchprodzlist=")){
											iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
											iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow2);
											iconView.setImageDrawable(iconDrawable);
											TextView subtitle = (TextView) itemView.findViewById(R.id.iSubTitle);
											subtitle.setText(item[5]);
											subtitle.setVisibility(View.VISIBLE);
										}else{
											iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
											iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow3);
											iconView.setImageDrawable(iconDrawable);
											if(!item[2].contains("renunganid=")){
												((LinearLayout.LayoutParams) iconView.getLayoutParams()).setMargins(common.dpToPx(getApplicationContext(), 18), 0, -2, 0);
											}
											RelativeLayout badgeBox = (RelativeLayout) itemView.findViewById(R.id.commentIconLayout);
											ImageView newBadge = (ImageView) itemView.findViewById(R.id.commentIcon);
											TextView subtitle = (TextView) itemView.findViewById(R.id.iSubTitle);
											newBadge.setVisibility(View.GONE);
											badgeBox.setVisibility(View.GONE);
											subtitle.setVisibility(View.GONE);
										}
									}
								}else{
									iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
									iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow2);
									iconView.setImageDrawable(iconDrawable);
								}
								
								// item kembali (breadcrumb)
								if(contentType.contains("JUSTGOBACK")){
									// Back rows save their original name and type in lastItemName
									// and lastItemType, then rewrite fields 0 and 1 so onClick
									// unwinds to this crumb's position. Types 4, 8, 9 and 14 may
									// be rebuilt with a different layout first.
									if(item[1].equalsIgnoreCase("1")){
										lastItemName = item[0];
										lastItemType = item[1];
										Array.set(item, 0, new String("JUSTGOBACK"));
										Array.set(item, 1, new String(Integer.toString(i+1)));
										
										if(!item[2].contains("contactz=")){
											arrowView = (ImageView) itemView.findViewById(R.id.actionIcon);
											arrowView.setVisibility(View.INVISIBLE);
											LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
											arrowView.setLayoutParams(arrowParams);
										}
										
										if(!item[4].equalsIgnoreCase(".")){
											LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
											iconView.setLayoutParams(iconParams);
											iconParams.setMargins(common.dpToPx(getApplicationContext(), 1), 0,
													common.dpToPx(getApplicationContext(), 5), 0);
										}else{
											iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
											iconView.setVisibility(View.GONE);
										}
										itemLayout.setBackgroundColor(Color.parseColor("#F3F4F5"));
									}else if(item[1].equalsIgnoreCase("4")){
										if(item[2].contains("search=") && contentType.contains("JUSTGOBACK")){
											itemLayout.setBackgroundColor(Color.parseColor("#F3F4F5"));
											arrowView = (ImageView) itemView.findViewById(R.id.actionIcon);
											arrowView.setVisibility(View.VISIBLE);
											LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
											arrowView.setLayoutParams(arrowParams);
											iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
											iconView.setVisibility(View.GONE);
										}else if(contentType.contains("JUSTGOBACK")){
											itemView = inflater.inflate(R.layout.layout_07002d, null);
											itemView = inflater.inflate(R.layout.layout_07002c, null);
										}else{
											itemView = inflater.inflate(R.layout.layout_07001f, null);
										}
										
										((TextView) itemView.findViewById(R.id.iTitle)).setText(item[0]);
										iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
										iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow2);
										iconView.setImageDrawable(iconDrawable);
										itemLayout = (LinearLayout) itemView.findViewById(R.id.itemNCLayout);
										itemLayout.setOnClickListener(this);
										
										lastItemName = item[0];
										lastItemType = item[1];
										Array.set(item, 0, new String("JUSTGOBACK"));
										Array.set(item, 1, new String(Integer.toString(i+1)));
									}else if(item[1].equalsIgnoreCase("6")){
										((TextView) itemView.findViewById(R.id.iTitle)).setText(item[0]);
										iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
										iconView.setVisibility(View.GONE);
										
										arrowView = (ImageView) itemView.findViewById(R.id.actionIcon);
										iconDrawable = getResources().getDrawable(R.drawable.ic_row_image);
										arrowView.setImageDrawable(iconDrawable);
										if(currentUrl.contains("viewnewscomment=")){
											arrowView.setVisibility(View.INVISIBLE);
										}else{
											arrowView.setVisibility(View.VISIBLE);
										}
										
										itemLayout = (LinearLayout) itemView.findViewById(R.id.itemNCLayout);
										itemLayout.setBackgroundColor(Color.parseColor("#F3F4F5"));
										itemLayout.setOnClickListener(this);
										
										lastItemName = item[0];
										lastItemType = item[1];
										Array.set(item, 0, new String("JUSTGOBACK"));
										Array.set(item, 1, new String(Integer.toString(i+1)));
									}else if(item[1].equalsIgnoreCase("7")){
										if(item[2].contains("hottopic=") || item[2].contains("viewcomment=") || item[2].contains("viewstatz=")
												|| item[2].contains("viewdashpic=") || item[2].contains("viewdashfollow=")){
											iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
											iconDrawable = getResources().getDrawable(R.drawable.ic_row_image);
											iconView.setImageDrawable(iconDrawable);
											iconView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
											((LinearLayout.LayoutParams) iconView.getLayoutParams()).setMargins(common.dpToPx(getApplicationContext(), 0),
													common.dpToPx(getApplicationContext(), 4), common.dpToPx(getApplicationContext(), 0), 0);
											((LinearLayout.LayoutParams) titleView.getLayoutParams()).setMargins(common.dpToPx(getApplicationContext(), 5),
													common.dpToPx(getApplicationContext(), 4), common.dpToPx(getApplicationContext(), 0), 0);
										}
										itemLayout.setBackgroundColor(Color.parseColor("#F3F4F5"));
										
										lastItemName = item[0];
										lastItemType = item[1];
										Array.set(item, 0, new String("JUSTGOBACK"));
										Array.set(item, 1, new String(Integer.toString(i+1)));
									}else if(item[1].equalsIgnoreCase("8")){
										itemView = inflater.inflate(R.layout.layout_07001f, null);
										((TextView) itemView.findViewById(R.id.iTitle)).setText(item[0]);
										iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
										iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow2);
										iconView.setImageDrawable(iconDrawable);
										itemLayout = (LinearLayout) itemView.findViewById(R.id.itemNCLayout);
										itemLayout.setBackgroundColor(Color.parseColor("#F3F4F5"));
										itemLayout.setOnClickListener(this);
										
										lastItemName = item[0];
										lastItemType = item[1];
										Array.set(item, 0, new String("JUSTGOBACK"));
										Array.set(item, 1, new String(Integer.toString(i+1)));
									}else if(item[1].equalsIgnoreCase("9")){
										// Type 9 back rows show field 11 as their title.
										itemView = inflater.inflate(R.layout.layout_07001f, null);
										((TextView) itemView.findViewById(R.id.iTitle)).setText(item[11]);
										iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
										iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow2);
										iconView.setImageDrawable(iconDrawable);
										itemLayout = (LinearLayout) itemView.findViewById(R.id.itemNCLayout);
										itemLayout.setOnClickListener(this);
										
										lastItemName = item[0];
										lastItemType = item[1];
										Array.set(item, 0, new String("JUSTGOBACK"));
										Array.set(item, 1, new String(Integer.toString(i+1)));
									}else if(item[1].equalsIgnoreCase("14")){
										if(item[2].contains("search=") && contentType.contains("JUSTGOBACK")){
											itemLayout.setBackgroundColor(Color.parseColor("#F3F4F5"));
											arrowView = (ImageView) itemView.findViewById(R.id.actionIcon);
											arrowView.setVisibility(View.VISIBLE);
											LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
											arrowView.setLayoutParams(arrowParams);
											iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
											iconView.setVisibility(View.GONE);
										}else{
											itemView = inflater.inflate(R.layout.layout_07001f, null);
										}
										
										((TextView) itemView.findViewById(R.id.iTitle)).setText(item[0]);
										iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
										iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow2);
										iconView.setImageDrawable(iconDrawable);
										itemLayout = (LinearLayout) itemView.findViewById(R.id.itemNCLayout);
										itemLayout.setOnClickListener(this);
										
										lastItemName = item[0];
										lastItemType = item[1];
										Array.set(item, 0, new String("JUSTGOBACK"));
										Array.set(item, 1, new String(Integer.toString(i+1)));
									}else{
										lastItemName = item[0];
										lastItemType = item[1];
										Array.set(item, 0, new String("JUSTGOBACK"));
										Array.set(item, 1, new String(Integer.toString(i+1)));
									}
								}
								// The tag is set after all rewrites, so onClick reads the final
								// values.
								itemLayout.setTag(item);
							}
						}
						
						// In JUSTGOBACK mode rows are filtered by how many crumbs the trail has (1
						// to 5; more adds all). type is lastItemType, normally the original type
						// of this row, and link is its URL. Each clause "(!type is X || !link
						// contains Y)" hides a crumb of type X whose link contains Y. For example,
						// a one-crumb trail of type 1 linking to "ainfo=" adds nothing, because
						// the list already shows that level.
						if(contentType.contains("JUSTGOBACK")){
							// sembunyikan item breadcrumb yang sudah tampil pada level sebelumnya
							String type = lastItemType;
							String link = item[2];
							
							if(paramx.length == 1){
								if((!type.equalsIgnoreCase("1") || !link.contains("ainfo="))
										&& (!type.equalsIgnoreCase("1") || !link.contains("contactz="))
										&& (!type.equalsIgnoreCase("1") || !link.contains("infolalin="))
										&& (!type.equalsIgnoreCase("1") || !link.contains("workshopdash"))
										&& (!type.equalsIgnoreCase("7") || !link.contains("viewactivity"))
										&& (!type.equalsIgnoreCase("9") || !link.contains("viewactivity"))
										&& (!type.equalsIgnoreCase("1") || !link.contains("viewprofile"))
										&& (!type.equalsIgnoreCase("1") || !link.contains("other1="))
										&& (!type.equalsIgnoreCase("25") || !link.contains("viewcommentpic="))
										&& (!type.equalsIgnoreCase("25") || !link.contains("viewcommenttweet="))
										&& (!type.equalsIgnoreCase("27") || !link.contains("ViewlikeTweet="))
										&& (!type.equalsIgnoreCase("1") || !link.contains("viewactmine"))
										&& (!type.equalsIgnoreCase("1") || !link.contains("viewchatmine"))
										&& (!type.equalsIgnoreCase("1") || !link.contains("viewactminewb"))
										&& (!type.equalsIgnoreCase("27") || !link.contains("ViewlikeTweet"))){
									// One crumb: hides top-level sections such as ainfo, contactz,
									// infolalin, profile and the notification lists.
									layout.addView(itemView);
								}
							}else if(paramx.length == 2){
								// Two crumbs: hides a longer set of section, category and
								// dashboard links.
								if((!type.equalsIgnoreCase("1") || (!link.contains("rpgcom=") && !link.contains("cpgcom=")
												&& !link.contains("ainfo=") && !link.contains("workshopdash")
												&& !link.contains("infolalin=") && !link.contains("contactz=")
												&& !link.contains("mtelp=") && !link.contains("viewprofile=")
												&& !link.contains("other1=")))
										&& (!type.equalsIgnoreCase("4") || !link.contains("infolalin_cat="))
										&& (!type.equalsIgnoreCase("4") || !link.contains("other1="))
										&& (!type.equalsIgnoreCase("2") || !link.contains("workshop="))
										&& (!type.equalsIgnoreCase("2") || !link.contains("nearestWorkshop="))
										&& (!type.equalsIgnoreCase("7") || !link.contains("viewdashpic="))
										&& (!type.equalsIgnoreCase("7") || !link.contains("viewdashfollow="))
										&& (!type.equalsIgnoreCase("7") || !link.contains("viewhisfollower="))
										&& (!type.equalsIgnoreCase("7") || !link.contains("viewmyfollower="))
										&& (!type.equalsIgnoreCase("7") || !link.contains("viewactivity="))
										&& (!type.equalsIgnoreCase("9") || !link.contains("viewactivity="))
										&& (!type.equalsIgnoreCase("25") || !link.contains("viewcommentpic="))
										&& (!type.equalsIgnoreCase("25") || !link.contains("viewcommenttweet="))
										&& (!type.equalsIgnoreCase("26") || !link.contains("ViewDetTweet="))
										&& (!type.equalsIgnoreCase("7") || !link.contains("viewmybooks="))
										&& (!type.equalsIgnoreCase("7") || !link.contains("ViewlikeTweet="))
										&& (!type.equalsIgnoreCase("1") || !link.contains("viewactmine"))
										&& (!type.equalsIgnoreCase("1") || !link.contains("viewchatmine"))
										&& (!type.equalsIgnoreCase("1") || !link.contains("viewactminewb"))
										&& (!type.equalsIgnoreCase("B2") || !link.contains("other1"))
										&& (!type.equalsIgnoreCase("27") || !link.contains("ViewlikeTweet"))){
									if((!type.equalsIgnoreCase("4") || !link.contains("cathzid="))
											&& (!type.equalsIgnoreCase("14") || !link.contains("cathzid="))
											&& (!type.equalsIgnoreCase("5") || !link.contains("searchprodzlist="))
											&& type.equalsIgnoreCase("15")){
										link.contains("searchprodzlist=");
									}
									layout.addView(itemView);
								}
							}else if(paramx.length == 3){
								// Three crumbs: hides category, comment and dashboard levels, and
								// also types 1, 5 and 15 whenever this screen is a news comment
								// page.
								if((!type.equalsIgnoreCase("1") || !link.contains("cpgcom="))
										&& (!type.equalsIgnoreCase("7") || !link.contains("viewcomment="))
										&& (!type.equalsIgnoreCase("7") || !link.contains("hottopic="))
										&& (!type.equalsIgnoreCase("4") || !link.contains("catid="))
										&& (!type.equalsIgnoreCase("4") || !link.contains("infolalin_cat="))
										&& (!type.equalsIgnoreCase("4") || !link.contains("workshop="))
										&& (!type.equalsIgnoreCase("4") || !link.contains("workshopdash"))
										&& (!type.equalsIgnoreCase("4") || !link.contains("other1="))
										&& (!type.equalsIgnoreCase("7") || !link.contains("search="))
										&& (!type.equalsIgnoreCase("1") || !link.contains("ainfo="))
										&& (!type.equalsIgnoreCase("4") || !link.contains("pricelist="))
										&& (!type.equalsIgnoreCase("14") || !link.contains("catid="))
										&& (!type.equalsIgnoreCase("7") || !link.contains("viewdashpic="))
										&& (!type.equalsIgnoreCase("7") || !link.contains("viewdashfollow="))
										&& (!type.equalsIgnoreCase("1") || !link.contains("rpgcom="))
										&& (!type.equalsIgnoreCase("5") || !currentUrl.contains("viewnewscomment="))
										&& (!type.equalsIgnoreCase("1") || !currentUrl.contains("viewnewscomment="))
										&& (!type.equalsIgnoreCase("15") || !currentUrl.contains("viewnewscomment="))
										&& (!type.equalsIgnoreCase("25") || !link.contains("viewcommentpic="))
										&& (!type.equalsIgnoreCase("25") || !link.contains("viewcommenttweet="))
										&& (!type.equalsIgnoreCase("26") || !link.contains("viewdetpic="))
										&& (!type.equalsIgnoreCase("7") || !link.contains("viewactivity="))
										&& (!type.equalsIgnoreCase("1") || !link.contains("viewactmine"))
										&& (!type.equalsIgnoreCase("1") || !link.contains("viewchatmine"))
										&& (!type.equalsIgnoreCase("1") || !link.contains("viewactminewb"))
										&& (!type.equalsIgnoreCase("B2") || !link.contains("other1"))
										&& (!type.equalsIgnoreCase("26") || !link.contains("ViewDetTweet="))
										&& (!type.equalsIgnoreCase("27") || !link.contains("ViewlikeTweet"))){
									layout.addView(itemView);
								}
							}else if(paramx.length == 4){
								// Four crumbs: hides search, status and dashboard links of type 7,
								// plus news-comment ancestors.
								if((!type.equalsIgnoreCase("1") || !link.contains("cpgcom="))
										&& (!type.equalsIgnoreCase("7") || (!link.contains("search=") && !link.contains("viewstatz=")
												&& !link.contains("viewdashpic=") && !link.contains("viewdashfollow=")))
										&& (!type.equalsIgnoreCase("5") || !currentUrl.contains("viewnewscomment="))
										&& (!type.equalsIgnoreCase("4") || !currentUrl.contains("viewnewscomment="))
										&& (!type.equalsIgnoreCase("4") || !link.contains("infolalin_cat="))
										&& (!type.equalsIgnoreCase("19") || !link.contains("profidz="))
										&& (!type.equalsIgnoreCase("1") || !currentUrl.contains("viewnewscomment="))
										&& (!type.equalsIgnoreCase("14") || !link.contains("catid="))
										&& (!type.equalsIgnoreCase("15") || !currentUrl.contains("viewnewscomment="))
										&& (!type.equalsIgnoreCase("27") || !link.contains("ViewlikeTweet"))){
									layout.addView(itemView);
								}
							}else if(paramx.length == 5){
								// Five crumbs: hides search, hot topic and comment levels; type 7
								// comment links stay when they carry u_oth_id.
								if((!type.equalsIgnoreCase("1") || !link.contains("cpgcom="))
										&& (!type.equalsIgnoreCase("7") || (!link.contains("search=") && !link.contains("hottopic=")))
										&& (!type.equalsIgnoreCase("7") || !link.contains("viewcomment=") || link.contains("u_oth_id="))
										&& (!type.equalsIgnoreCase("4") || (!link.contains("search=") && !link.contains("catid=")))
										&& (!type.equalsIgnoreCase("9") || (!link.contains("cmmtid=") && !link.contains("viewcomment=")))
										&& (!type.equalsIgnoreCase("3") || !link.contains("viewcomment="))
										&& (!type.equalsIgnoreCase("8") || !link.contains("viewcomment="))
										&& (!type.equalsIgnoreCase("14") || (!link.contains("search=") && !link.contains("catid=")))
										&& (!type.equalsIgnoreCase("27") || !link.contains("ViewlikeTweet"))){
									layout.addView(itemView);
								}
							}else{
								// Trails longer than five crumbs add every row.
								layout.addView(itemView);
							}
						}else{
							// In normal lists "B" rows become spacers, 5dp for banner12 and 10dp
							// otherwise. No rows are added for URLs ending in "bbappsA/", and
							// carousel rows are skipped.
							if(item[1].equals("B")){
								View spacer = new Space(getApplicationContext());
								if(item[2].contains("banner12")){
									spacer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, common.dpToPx(getApplicationContext(), 5)));
								}else{
									spacer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, common.dpToPx(getApplicationContext(), 10)));
								}
								layout.addView(spacer);
							}else if(!item[2].contains("?getCarousel") && !urlString.endsWith("bbappsA/")){
								layout.addView(itemView);
							}
						}
					}
				}
			}catch(Exception e) { finish(); return; }
			
			
			// After rendering, this enables the scroll listener that loads further pages, handles
			// a pending notification launch, hides the overlay and refreshes row state. On API 33
			// and later it also asks for the notification permission when the first page of that
			// notification list opens without it.
			try{
	    		FrameLayout root = (FrameLayout) findViewById(R.id.containerFrame);    			
	    		ScrollView sc = (ScrollView)root.findViewById(R.id.tMain);
	    		sc.setOnTouchListener(this);
	    		
				// A notification launch cancels that notification by its id, queues
				// notificationUrl (when longer than two characters) for onResume and unwinds to
				// level 1. The direct onResume call then acts on both.
				if(notificationExtra != null && notificationExtra.length() > 0){
					common.cancelNotification(getApplicationContext(), Integer.parseInt(notificationExtra));
					
					//Untuk menentukan finish pada level berapa
					common.createCacheTable(getApplicationContext());
					
					if(notificationUrl.length() > 2) common.saveEntry("getReopenData", notificationUrl, "0");
					
					common.saveEntry("finishUntilLevel", "1", "0");
					common.closeDatabase();
					
					onResume();
				}
				
				loadingLayout.setVisibility(View.INVISIBLE);

				// Repaints badges, radio and torch rows for the rows just added.
				updateItemStates();

	    		if(urlString.contains("viewactminewb=") == true && urlString.contains("cpage=") == false && Build.VERSION.SDK_INT >= 33
	    				&& ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED){
    				ActivityCompat.requestPermissions(this,
	                        new String[] { Manifest.permission.POST_NOTIFICATIONS },
	                        53445);	    					    				
	    		}
	    	}catch(Exception e) {}   		
	}
	    	
	// Spinner tags hold raw row strings. The chosen one is split by '|' and, unless its URL is
	// ".", opens as a new list screen one level deeper with that row appended to the trail.
	@Override
	public void onItemSelected(AdapterView adapter, View spinner, int pos, long id){		
		String[] param = (String[])adapter.getTag();
		String[] param3 = common.splitString(param[pos], "|");
		
		try{			
			if(!param3[2].equals(".")){
				/**
				 * Ketentuan List menu lanjutan
				 */
				Intent i = new Intent(this.getBaseContext(), MainActivity.class);
				i.putExtra("overrideURL", common.baseUrl+param3[2]);
				i.putExtra("intentLevel", level + 1);
				i.putExtra("backGroup", backGroup+","+param[pos]);								
				startActivity(i);
			}
		}catch(Exception e){
			Toast.makeText(this, "errorspinner", Toast.LENGTH_SHORT).show();
		}
	}
		 
	@Override
	public void onNothingSelected(AdapterView arg0) {
	}
	
	/**
	 * query filter
	 */
	@Override
	public boolean onQueryTextChange(String newText) {

		// Text changes are not handled; returning false leaves the SearchView's default behaviour.
		return false;
	}
	
	// Closes the drawer and toggles the soft keyboard. Returning false lets the SearchView carry
	// out its default submit.
	@Override
	public boolean onQueryTextSubmit(String query) {
		drawerLayout.closeDrawer(drawerList);
		
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
		
		return false;
	}
	
	// Infinite scroll. On each touch of the list's ScrollView, when less than 1.5 view heights of
	// content remain below, it presses whichever more button exists by calling onClick directly.
	// For example, with 3000px of content and an 800px view, scrollY 1700 leaves 1300, which is
	// not below 1200, so nothing loads until scrollY passes 1800.
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.contentHolder);
		
		try{
			if(layout.getHeight() - view.getScrollY() < view.getHeight()+(view.getHeight()/2)){
				// A missing button throws and is ignored. onClick's tag check stops a second
				// request while one is running.
				onClick(itemLayout = (LinearLayout) view.findViewById(R.id.moreButton));
			}
		}catch(Exception e){}
				
		try{
			if(layout.getHeight() - view.getScrollY() < view.getHeight()+(view.getHeight()/2)){
				onClick(itemLayout = (LinearLayout) view.findViewById(R.id.moreButton2));
			}
		}catch(Exception e){}
		
		// Returning false keeps normal scrolling.
		return false;
	}	
}
