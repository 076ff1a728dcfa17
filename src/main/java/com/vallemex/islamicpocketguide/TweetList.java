/*
 * Runs an item detail screen: two tabs kept in step with a view pager, a breadcrumb bar built from
 * the "backGroup" extra, buttons to post or view comments, and a share action. onCreate reads the
 * intent extras, builds the header and breadcrumbs, and sets up the WebView, tabs and pager. It
 * then fetches baseUrl + "bbappsa/" + pageId through InetTrigger, and the reply fills promoText
 * and shareUrl for the share button. Breadcrumb taps and logout write a "finishUntilLevel" cache
 * entry and then call onResume. HTTPRequestCallback shows Base64-decoded server replies in a
 * dialog, and onActivityResult turns a picked photo into an upright, scaled JPEG in the cache
 * directory.
 */
package com.vallemex.islamicpocketguide;

import android.app.Activity;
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
import android.provider.MediaStore;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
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

public class TweetList extends ActivityTemplate implements View.OnClickListener {
	private PostURLHTTPDispatcher postDispatcher;
	/**
	 * Holds the text after "bbappsa/" in requestUrl and is appended to the fetch URL; it stays "0"
	 * when requestUrl is null or has no such part.
	 */
	public String pageId;
	/**
	 * Holds the pipe-separated fields of the decoded fetch reply: field 0 becomes promoText and
	 * field 12 becomes shareUrl.
	 */
	public String[] responseParts;
	private HorizontalScrollView tabScroller;
	
	/**
	 * Both get defaults in onCreate and are replaced by fetched values only if the reply has
	 * enough fields; the share button reads whatever they hold when tapped.
	 */
	private String promoText, shareUrl;
	private boolean loadOk;
	ImageView photoView;
	String photoPath;
	FrameLayout loadingOverlay;
	String exifOrientation;
	WebView webView;
	ExifInterface exifInfo;
	LinearLayout contentLayout;
	/**
	 * busy is reset to false whenever a server callback arrives, and onKeyDown checks it; resultOk
	 * is set only when a "1|" reply is confirmed.
	 */
	boolean busy, resultOk;
	String originalRequestUrl, headerHtml;
	private ViewPager viewPager;
	private NewsDetailTabsPagerAdapter adapter;
	private TabHost tabHost;
	
	
	/**
	 * Called from onCreate only after viewPager has been looked up, because the tab-change
	 * listener moves viewPager to the chosen tab.
	 */
	private void setupTabs() {
		tabHost = (TabHost) this.findViewById(android.R.id.tabhost);
		tabScroller = (HorizontalScrollView) this.findViewById(R.id.tabScroller);
		tabHost.setup();// Jangan lupa panggil ini sebelum add tab sama modify
		tabHost.setBackgroundColor(Color.parseColor("#FFFFFF")); // background
																	// dibawah
																	// tab
		addTab(this, tabHost, tabHost.newTabSpec("Artikel").setIndicator("Artikel"));
		addTab(this, tabHost, tabHost.newTabSpec("Komentar").setIndicator("Komentar"));

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				int pos = tabHost.getCurrentTab();
				viewPager.setCurrentItem(pos);
				View currentTabView = tabHost.getCurrentTabView();
				// Centers the selected tab in the scroller: a tab at left 300 and width 358 in a
				// 720-wide scroller gives 300 - (720 - 358) / 2 = 119.
				int scrollPos = currentTabView.getLeft()
						- (tabScroller.getWidth() - currentTabView.getWidth()) / 2;
				tabScroller.smoothScrollTo(scrollPos, 0);
			}
		});

		final ViewGroup tabWidget = tabHost.getTabWidget();
		// Styles each tab's title and background; the sizing inside the loop always targets tabs 0
		// and 1, so every pass sets the same two widths.
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			// tabWidget.getChildAt(i); --> buat ngambil layout HOLDER TEXT DAN
			// ICON yang ada di holder TABS
			View tab = tabWidget.getChildAt(i);
			int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			// Each tab gets half the screen less 2 px, so both fit side by side; a 1080-px screen
			// gives 538 px per tab, 40 dp high.
			int widthOfEachTab = screenWidth / 2 - 2;
			this.tabHost.getTabWidget().getChildAt(0).setLayoutParams(new LinearLayout.LayoutParams(widthOfEachTab, commonLibrary11.dpToPx(getApplicationContext(), 40)));
			this.tabHost.getTabWidget().getChildAt(1).setLayoutParams(new LinearLayout.LayoutParams(widthOfEachTab, commonLibrary11.dpToPx(getApplicationContext(), 40)));
			// layout holder text
			final TextView timeTitleText = (TextView) tab .findViewById(android.R.id.title);
			// Only tabs whose indicator view contains the standard title TextView are styled.
			if (timeTitleText != null) {
				timeTitleText.setAllCaps(false);
				timeTitleText.setTypeface(null, Typeface.NORMAL);
				timeTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25.0f);// setting size text diatas tab kanan kiri to 'SP'
				timeTitleText.setTextAppearance(this, android.R.style.TextAppearance_Holo_Small);

				// The color is set after setTextAppearance, which would otherwise apply the
				// style's own color.
				timeTitleText.setTextColor(Color.parseColor("#6E6E6E"));

				tab.setBackgroundResource(R.drawable.selector);

			}
		}
	}

	/**
	 * The TabHost only switches tabs; each tab's content comes from a NewsDetailTabFactory, while
	 * the visible pages live in the ViewPager.
	 */
	private static void addTab(TweetList activity, TabHost tabHost, TabHost.TabSpec tabSpec) {

		tabSpec.setContent(new NewsDetailTabFactory(activity));

		tabHost.addTab(tabSpec);
	}
	
	
	@Override
	public void HTTPRequestCallback(String content, String contenttype, String URLPath) {

		// A URL containing "?logout=" marks the logout reply: every stored user entry is blanked,
		// and finishUntilLevel is reset to 1.
		if (URLPath.contains("?logout=")) {
			busy = false;
			commonLibrary11.createCacheTable(getApplicationContext());
			commonLibrary11.saveEntry("islogin", "","0"); 
			commonLibrary11.saveEntry("userid", "","0");
			commonLibrary11.saveEntry("namauser", "","0");
			commonLibrary11.saveEntry("membersince", "","0");
			commonLibrary11.saveEntry("email", "","0");
			commonLibrary11.saveEntry("phonenumber", "","0");
			commonLibrary11.saveEntry("datebirth", "","0");
			commonLibrary11.saveEntry("monthbirth", "","0");
			commonLibrary11.saveEntry("yearbirth", "","0");
			
			commonLibrary11.saveEntry("thumbads", "","0");      
			commonLibrary11.saveEntry("statprofz", "","0");  
			commonLibrary11.saveEntry("dcoin", "","0");  
			commonLibrary11.closeDatabase();
			// saveEntry is always called between createCacheTable and closeDatabase, so the table
			// is reopened after the first close for the second write.
			commonLibrary11.createCacheTable(getApplicationContext());
			 
			commonLibrary11.saveEntry("finishUntilLevel", "1", "0");  
			commonLibrary11.closeDatabase();
			onResume();
			// This refreshes the adapter of the parent class, not the pager adapter field of this
			// activity.
			super.adapter.notifyDataSetChanged();
			String outputString = new String(Base64.decode(content, Base64.DEFAULT));
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage("Berhasil Logout")
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									onResume();
									
									
								}
							}).setCancelable(false).create();
			dialog.show();
			loadingOverlay.setVisibility(View.GONE);
		} else {
			busy = false;
			final String decoded = new String(Base64.decode(content, Base64.DEFAULT)).trim();

			// Replies look like a status character, a "|", then the message; the first two
			// characters are dropped, so "1|Saved" is shown as "Saved". A reply shorter than two
			// characters cannot be cut this way.
			final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(decoded.trim().substring(2))
																										// tampilkan respon 1||...
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									// Confirming a "1|" reply returns RESULT_OK with urlParts[1]
									// as "params" and closes the screen. Confirming a "0|" reply
									// only shows a toast, and any other reply just closes the
									// dialog.
									if (decoded.toLowerCase().trim().startsWith("1|")) {
										resultOk = true;
										
										final Intent intent = new Intent();
										intent.putExtra("params", urlParts[1]);
										setResult(Activity.RESULT_OK, intent);
										finish();
									} else if (decoded.toLowerCase().trim().startsWith("0|")) {
										Toast.makeText(TweetList.this, "Maaf data tidak ditemukan", Toast.LENGTH_SHORT).show();
									}
								}     
							}).setCancelable(false).create();
			dialog.show();
			loadingOverlay.setVisibility(View.GONE);
		}
	}

	/**
	 * Filled in onCreate by splitting baseUrl + "bbsearchlist.cfm?groupsearch=|url_callback" on
	 * "|", so index 1 is "url_callback" when baseUrl itself has no "|".
	 */
	String[] urlParts;
	String overrideUrl, requestUrl;
	/**
	 * Holds the split of the most recent breadcrumb entry built in onCreate; its label is at index
	 * 0.
	 */
	String[] backGroupPart;

	/**
	 * Returns the image's EXIF orientation tag as a string, which is "0" when the tag is absent or
	 * the file cannot be read, and keeps the reader in exifInfo.
	 */
	public String readOrientation(String imagePath) 
	  { 
	   String exifOrientation = "0";
	   try
	   { 
	   exifInfo = new ExifInterface(imagePath);
	   exifOrientation = String.valueOf(exifInfo.getAttributeInt("Orientation", 0));
	   }
	   catch (IOException e)
	   { 
	      e.printStackTrace();
	   } 

	   return exifOrientation; 
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {

		
		// Only request code 1 (a picked photo) is handled; a cancelled pick or missing data leaves
		// selectedImage null and nothing changes.
		if (requestCode == 1) { // foto
			Uri selectedImage = null;
			
			if (imageReturnedIntent != null && resultCode == Activity.RESULT_OK) {
			    selectedImage = imageReturnedIntent.getData(); 
			}
			if(selectedImage != null){
				// A content URI is resolved through its DATA column to a file path, and a file URI
				// uses its path directly; any other scheme keeps the earlier photoPath.
				if(selectedImage.getScheme().toString().compareTo("content")==0)
				{
				      Cursor cursor = getContentResolver().query(selectedImage, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
				      if (cursor.moveToFirst())
				      {
				         photoPath = cursor.getString(0);
				         cursor.close();
				      }
				}
				else if(selectedImage.getScheme().compareTo("file")==0)
				{
				         photoPath = selectedImage.getEncodedSchemeSpecificPart();
				}
	
				exifOrientation = readOrientation(photoPath);
	
				Matrix matrix = new Matrix();
	
				// Orientation 3 turns the image 180 degrees, 6 turns it 90 clockwise, 8 turns it
				// 90 counter-clockwise, and any other value leaves it as is.
				switch (Integer.parseInt(exifOrientation))
	            {
	                    case 3: matrix.postRotate(180); break;
	                    case 6: matrix.postRotate(90); break;
	                    case 8: matrix.postRotate(-90);
	            }//rotating the image depending on Orientation values.
	
	            Bitmap bmp1 = BitmapFactory.decodeFile(photoPath);
	            int orWidth = 1024;
	            // Height keeps the aspect ratio at a width of 1024: a 3000x4000 photo becomes 1024
	            // x (1024/3000 x 4000) = 1365.
	            int orHeight = (int) ((double) (1024.0 / (double) bmp1.getWidth()) * (double) bmp1.getHeight());
				Bitmap bmp =  Bitmap.createScaledBitmap(bmp1, orWidth, orHeight, true);
	            // The rotation is applied after scaling, so a 6-oriented 1024x1365 image ends up
	            // 1365x1024.
	            Bitmap bmRotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
	            new File(photoPath).length();
	
				try {
					// The JPEG is written to the cache directory at quality 80, with the current
					// time in hex as its name, so each pick gets a new file.
					File outputFile = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");
				    OutputStream outputStream = new FileOutputStream(outputFile);
					bmRotated.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);

					// From here on photoPath points to the scaled and rotated copy, not the picked
					// original.
					photoPath = outputFile.getAbsolutePath();
					outputStream.flush();
				    outputStream.close();
				} catch (Exception e) {
				    e.printStackTrace();
				}
	            
	            photoView.setImageBitmap(bmRotated);
			}
		}
	}

	@Override
	public void onClick(View view) {
		try {
			finish();
		} catch (Exception e1) {
			Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
            
		}

	}
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        drawerToggle.onConfigurationChanged(newConfig);
        // In landscape the content panel and action bar are hidden so the pager fills the screen;
        // portrait brings both back.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            contentLayout.setVisibility(View.GONE);
            getActionBar().hide();
        }else{
            contentLayout.setVisibility(View.VISIBLE);
            getActionBar().show();
        }
    }
	  /**
	   * This field is set when the object is built, before onCreate runs, so onCreate can use it
	   * at once.
	   */
	  private CommonLibrary commonLibrary11 = new CommonLibrary();
	  @Override
		protected void onCreate(Bundle savedInstanceState) {
		  // These defaults are set before super.onCreate, so they are in place for anything the
		  // parent class does during creation.
		  pageId = "0"; responseParts= null;
		  promoText = "Dapatkan Promo & Diskon Harian dari TOKOKITA.example dengan Aplikasi ini !";
		  shareUrl = "http://www.tokokita.example/";
		  loadOk = true;
		  photoPath = "unknown";
		  exifOrientation = "0";
		  busy = false;resultOk = false;;
		  originalRequestUrl = "0";
		  headerHtml = "";
		  
			super.onCreate(savedInstanceState);
		
			
			
			try{
			 String tmpURL = commonLibrary11.baseUrl+"bbsearchlist.cfm?groupsearch=|url_callback";
             commonLibrary11.splitString(tmpURL,"|");
             urlParts = commonLibrary11.splitString(tmpURL,"|");
             
             Intent myIntent = getIntent();
             
             overrideUrl = myIntent.getStringExtra("overrideURL");
             requestUrl = myIntent.getStringExtra("requestURL");
             // level defaults to 1 and is passed on as level + 1 to every screen started from
             // here.
             level =  myIntent.getIntExtra("intentLevel",1);
             backGroup = getIntent().getStringExtra("backGroup");
             originalRequestUrl = myIntent.getStringExtra("requestURL");;
             
             // An absent backGroup becomes "" so the breadcrumb split below has a string to work
             // on.
             if(backGroup == null){
            	 backGroup = "";
             }
			}catch(Exception e){
				   
				  }

			setContentView(R.layout.newsdetail_layout);
			// Creating the sync manager here lets onPause and onResume use getInstance later.
			CookieSyncManager.createInstance(this);
			
			setupDrawer(savedInstanceState);

			cookieManager = CookieManager.getInstance();
		    cookieManager.setAcceptCookie(true);

			webView = (WebView) findViewById(R.id.webView1);
			// HelloWebViewClient keeps clicked links inside this WebView instead of opening a
			// browser.
			webView.setWebViewClient(new HelloWebViewClient());

			/**
			 * Enable Javascript
			 */
			webView.getSettings().setJavaScriptEnabled(true);

			webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
			webView.getSettings().setSupportZoom(true);
			
			
			// Appends to the default user agent an app tag, the URL-encoded Base64 of the value
			// from getMacAddress2, the screen size as WIDTHxHEIGHT, and the app version.
			webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString()+";Android; APPSTUDIOJAVA/I/1.0/" + URLEncoder.encode(Base64.encodeToString(commonLibrary11.getMacAddress2(getApplicationContext()).getBytes(), Base64.DEFAULT)) + "/"+commonLibrary11.getDisplayWidth(this)+"x"+commonLibrary11.getDisplayHeight(this)+"; Mobile;ver"+commonLibrary11.appVersion+";");

			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
        	
        	
            // Taking focus on touch down or up lets form fields in the page accept typing;
            // returning false leaves the touch for the WebView to handle.
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                    }
                    return false;
                }
            });
            
             
			LinearLayout breadCrumbs = (LinearLayout) findViewById(R.id.breadcrumbs);
			LayoutInflater vi = (LayoutInflater) LayoutInflater
					.from(getApplicationContext());
			String homeBack = "";
			headerHtml = "";
	
			// backGroup is a comma-separated list of "label|..." entries, and the loop shows all
			// but the last: "Home|a,News|b,Item|c" yields crumbs for "Home" and "News".
			String[] backGroupParts = commonLibrary11.splitString(backGroup, ",");
		    int lengthBackGroup = backGroupParts.length;
		    for(int i = 0; i < lengthBackGroup -1; i++){
		    	backGroupPart = commonLibrary11.splitString(backGroupParts[i],"|");
		      	final View view = vi.inflate(R.layout.ad_subheader, null);
		      	homeBack += (i < lengthBackGroup - 1) ? backGroupPart[0]+" > " : "<b>" + backGroupPart[0]+"</b>"; 
		      	
		      	final TextView backTextView =  (TextView) view.findViewById(R.id.breadcrumItem1);
		      	// The extra back label shows only on the first crumb, since later ones hide it; a
		      	// tap stores finishUntilLevel 1.
		      	backTextView.setOnClickListener(new View.OnClickListener(){
				    	public void onClick(View v) {
				    		commonLibrary11.createCacheTable(getApplicationContext());
							commonLibrary11.saveEntry("finishUntilLevel", "1", "0");  
							commonLibrary11.closeDatabase();
							onResume();
				    	}
				    });
		      	
		      	
		      backTextView.setTextColor(Color.parseColor("#555555"));
		      TextView ResourceIconTextViews =  (TextView) view.findViewById(R.id.breadcrumItem);
		      ResourceIconTextViews.setText(backGroupPart[0]);
		      
		      final int indexValue =  i;
		      ResourceIconTextViews.setOnClickListener(new View.OnClickListener(){
			    	public void onClick(View v) {
			    		try {
			    			// close the screens above the tapped breadcrumb level
			    			commonLibrary11.createCacheTable(getApplicationContext());
							// Stores the level of the tapped crumb: at level 4 with 3 entries,
							// index 0 gives 4 - (2 - 0) = 2 and index 1 gives 3.
							commonLibrary11.saveEntry("finishUntilLevel", String.valueOf((level-((backGroupParts.length-1)-indexValue))), "0");  
							commonLibrary11.closeDatabase();
							onResume();
			    		} catch (Exception e) {
						    Log.e("Newsdetail : ", e.getLocalizedMessage());
						    Log.e("Newsdetail 2221 line", " line : " + e.getStackTrace()[0].getLineNumber());
						}
			    	}
			    });
		      ResourceIconTextViews.setTextColor(Color.parseColor("#555555"));
		        // buat next button +++++++++++++++++++++++++++++++++++++
		        if(i > backGroupParts.length -2){
		        	ImageView ResourceNextIconTextViews =  (ImageView) view.findViewById(R.id.nextButtonItem);
		        	ResourceNextIconTextViews.setVisibility(View.INVISIBLE);
		        }

		        if(i > 0){
		        	backTextView.setVisibility(View.GONE);
		        }
		      breadCrumbs.addView(view);
				// A 10 dp spacer follows the last crumb drawn.
				if(i == backGroupParts.length -2 ){
					Space spaces = new Space(getApplicationContext());
					spaces.setLayoutParams(new RelativeLayout.LayoutParams(commonLibrary11.dpToPx(getApplicationContext(), 10), RelativeLayout.LayoutParams.WRAP_CONTENT));
					breadCrumbs.addView(spaces);
				}
		    
		    }
		    
		    
		    
		    final HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		    
		      Handler handler = new Handler();
		      // The scroll waits 500 ms so the bar has been laid out before it scrolls to its
		      // right end, where the newest crumb sits.
		      handler.postDelayed(new Runnable() {
		        @Override
		        public void run() {
		          scrollView.smoothScrollTo(scrollView.getRight(), 0);
		          
		        }
		      }, 500L);
		      String contenId = "";
		      headerHtml = "<small>Artikel :</small>";
		      if(requestUrl != null){
		    	   // contenId is requestUrl without the baseUrl prefix, such as "bbappsa/?x=5",
		    	   // and "read" + contenId is stored as "0"; a URL with another prefix stores
		    	   // "read" alone.
		    	   if(requestUrl.startsWith(commonLibrary11.baseUrl)){
				      contenId = requestUrl.substring(commonLibrary11.baseUrl.length(), requestUrl.length());
				    }
				    	     			
	    			commonLibrary11.createCacheTable(getApplicationContext());
		  			commonLibrary11.saveEntry("read"+contenId, "0","0");  
		  			commonLibrary11.closeDatabase();
		    	 
			      String[] namaPartX = commonLibrary11.splitString(requestUrl, "?");
					String namaUrl = commonLibrary11.baseUrl;
					String namaPart = namaPartX[1];
				 }

			contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
			
			TextView titleLabel = (TextView) findViewById(R.id.titleLabel);
			titleLabel.setText(Html.fromHtml(headerHtml));
			
			loadingOverlay = (FrameLayout) findViewById(R.id.loadingOverlay);
			loadingOverlay.setVisibility(View.GONE);

			// The empty listener takes taps on the overlay, so views beneath it get nothing while
			// it is showing.
			loadingOverlay.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

				}
			});
			RelativeLayout cmdNewComment = (RelativeLayout) findViewById(R.id.cmdNewComment);
            cmdNewComment.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	// Users whose loggedIn value is not "1" are sent to the login form (request
                	// 102); the rest go to the comment form (request 105). Both receive the next
                	// level and the same breadcrumb trail.
                	if(loggedIn.compareTo("1") != 0){
                		Toast.makeText(getApplicationContext(), "silakan Login terlebih dahulu", Toast.LENGTH_LONG).show();
                		final Intent myIntent = new Intent(getBaseContext()
                				.getApplicationContext(), LoginForm.class);
                		myIntent.putExtra("overrideURL", commonLibrary11.baseUrl+"bbappsa/?login=");
                		myIntent.putExtra("requestURL", commonLibrary11.baseUrl+"bbappsa/?login=");
                		myIntent.putExtra("intentLevel", level + 1);
                   	 	myIntent.putExtra("backGroup", backGroup);
                   	 	startActivityForResult(myIntent, 102);
                	}else{
                		 	final Intent myIntent = new Intent(getBaseContext()
                		 			.getApplicationContext(), PostCommentNews.class);
                    	 	myIntent.putExtra("overrideURL", commonLibrary11.baseUrl+"bbappsa/?insnewscomment=");
                    		myIntent.putExtra("requestURL", commonLibrary11.baseUrl+"bbappsa/?insnewscomment=");
                    		myIntent.putExtra("intentLevel", level + 1);
                    	 	myIntent.putExtra("backGroup", backGroup);
                    	 	startActivityForResult(myIntent, 105);
                	}
                }
            });
            RelativeLayout cmdViewComment = (RelativeLayout) findViewById(R.id.cmdViewComment);
            cmdViewComment.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                
                	// Selecting tab 1 fires the tab listener, which moves the pager to the
                	// comments page.
                	tabHost.setCurrentTab(1);
                }
            });
            
            ImageView cmdshareText = (ImageView) findViewById(R.id.cmdShareText);
            cmdshareText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	try {
						Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
						sharingIntent.setType("text/plain");
						String shareBody = "Hi,\n\nTeman Anda ingin membagi informasi : "+promoText+" dengan Anda.\n\nklik link dibawah ini :\n"+shareUrl;
						sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "tokokita.example - "+promoText);
						sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
						startActivity(Intent.createChooser(sharingIntent, "Share via"));
                	} catch (Exception e) {
					}
                }
            });
            
            // The pager must be found before setupTabs, whose tab listener uses it.
            viewPager = (ViewPager) findViewById(R.id.viewPagerHorizontal);
            setupTabs();
            adapter = new NewsDetailTabsPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);
            // A limit of 3 is more than the two pages, so both fragments stay alive while the user
            // swipes.
            viewPager.setOffscreenPageLimit(3);
    		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
    			@Override
    			public void onPageSelected(int arg0) {
    			}
    			@Override
    			public void onPageScrolled(int arg0, float arg1, int arg2) {
    				// Keeps the tab in step with the pager while it scrolls; the tab listener then
    				// sets the pager to the item it already shows.
    				int currentPos = viewPager.getCurrentItem();
    				tabHost.setCurrentTab(currentPos);
    			}
    			@Override
    			public void onPageScrollStateChanged(int arg0) {
    			}
    		});
            
    		try{
    			String tmpURL = requestUrl;
             	// Splitting on "bbappsa/" turns baseUrl + "bbappsa/?news=12" into pageId
             	// "?news=12"; a null or unmatched URL leaves pageId as "0".
             	String[] params = commonLibrary11.splitString(tmpURL,"bbappsa/");
            	pageId = params[1];
            }catch(Exception e){
             	
            }
	        InetTrigger inetTrigger = new InetTrigger(getApplicationContext(), commonLibrary11.baseUrl+"bbappsa/"+pageId, false);
	        InetTrigger.OnURLLoadedEventListener event = new InetTrigger.OnURLLoadedEventListener() {
	            @Override
	            public void onURLLoaded(String content, String contenttype, String Response) {
	            	// A "text" reply is decoded and split on "|". At least 2 fields update
	            	// promoText and at least 13 update shareUrl; "_ERROR_" replies keep the
	            	// defaults.
	            	if(contenttype.contains("text")){
	            		String decodedContent = new String(Base64.decode(content, Base64.DEFAULT));;
	            		responseParts = commonLibrary11.splitString(decodedContent,"|");
	            		if(responseParts.length > 1){
	            			promoText  = responseParts[0];
	            			if(responseParts.length > 12){
	            				shareUrl  = responseParts[12];
	            			}
	            		}
	            	}else if(contenttype.contains("_ERROR_")){
	            		
	            	}
	            }
	           };
	           inetTrigger.setOnURLLoadedListener(event);
	           inetTrigger.load();
	           
		}
		
		/**
		 * Hands every link to an ACTION_VIEW intent instead of loading it here; activity must be
		 * set before a link is followed.
		 */
		private class wvClient extends WebViewClient{
			TweetList activity;
			@Override	
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
				return true;
			}
		}
	
	private class HelloWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			
			super.onPageFinished(view, url);
		}
		

	  @Override
	  public void onPageStarted(final WebView view, String url, Bitmap favicon) {
		  
		  // When online, pages load normally; offline, cached copies are used first so pages seen
		  // before can still open.
		  if(commonLibrary11.isNetworkConnected(getApplicationContext()) == true){ 
	        	view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
	      }else{
	        	view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	      }

		  
		  
		  super.onPageStarted(view, url, favicon);
	  }
	  
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            //Stop loading of error page
            view.loadData("", "text/html", "UTF-8");
            loadOk = false;
			webView.loadData("", "text/html; charset=UTF-8", null);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
           // Every link loads inside the same WebView and marks the load as good until an error
           // says otherwise.
           loadOk = true;
           view.loadUrl(url);
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Check if the key event was the Back button
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Back always closes the screen; while a request is busy, its dispatcher reference is
			// dropped first. Other keys return false and are not handled here.
			if(busy){
				postDispatcher = null;
				finish();
				return true;
			}else{
				finish();
				return true;
			}
		}
		return false;
	}
	@Override
	protected void onPause() {
	   // Cookie syncing stops while paused and starts again in onResume.
	   CookieSyncManager.getInstance().stopSync();
	   super.onPause();
	}
	private CookieManager cookieManager;
	@Override
	protected void onResume() {
		try {
			CookieSyncManager.getInstance().startSync();
			// The parent's list is refreshed before super.onResume. Any exception is caught and
			// logged with the line of its first stack frame, so this method never throws.
			super.adapter.notifyDataSetChanged();
			super.onResume();
		}catch (Exception e) {
		    Log.e("Newsdetail onresume : ", e.getLocalizedMessage());
		    Log.e("Newsdetail onresume 2221 line", " line : " + e.getStackTrace()[0].getLineNumber());
		}
		
	}
}
