/*
 * Shows one news comment loaded from a URL given in the launching intent, lets the user report it,
 * and lets the user attach a picked or camera photo that is scaled, turned upright from its EXIF
 * orientation and saved as a JPEG in the cache directory. onCreate reads the intent extras, starts
 * the first request, whose reply is handled in getFirstCall, and builds a breadcrumb bar from the
 * comma-separated backGroup extra. The report dialog posts through PostURLHTTPDispatcher.
 * HTTPRequestCallback decodes the Base64 reply, shows its message, and clears the cached login
 * entries after a logout or when the reply asks for it. The fields fileName and orientation are
 * shared between the photo handling in onActivityResult and the report request, which sends a file
 * only while fileName is not "unknown".
 */
package com.vallemex.islamicpocketguide;

import android.app.AlertDialog;
import android.content.ContentResolver;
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
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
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
import java.util.Calendar;


/**
 * The activity is also the click listener for the breadcrumb bar, so the onClick below handles
 * that tap.
 */
public class DetailNewsComment extends ActivityTemplate implements View.OnClickListener {
	
    String gender = "Pria";
    private URLHTTPDispatcher urlDispatcher;
	private CookieManager cookieManager;
	public String replyPrefix;
    NetImageView avatarView;
    NetImageView thumbView;
	int day, month,year;
	TextView authorView;
	TextView quoteView;
	TextView dateView;
    EditText commentInput;   
    ImageView reportButton;
    /**
     * Progress overlay, shown in onCreate and when a report is sent, and hidden again once a reply
     * is handled.
     */
    FrameLayout loadingLayout;
    TextView fileNameView;
    /**
     * Target of the camera request (code 2); onActivityResult reads the image from it only when it
     * is non-null.
     */
    Uri pendingUri;
    ExifInterface exifInterface;
    
    /**
     * Filled in onCreate by splitting a two-URL string on "|": the forgot-password URL is at index
     * 0 and the login-view URL at index 1.
     */
    String[] loginUrls;
    
    String extraText = "";
    String title = "";
	String itemId = "0";
	String spareOne = "0";
	String spareTwo = "0";
	String spareThree = "0";
	String spareFour = "0";
	String spareFive = "0";
	String spareText = "";
	String spareSix = "0";
	String spareSeven = "0";
	String spareEight = "0";
	String spareNine = "0";
	String spareTen = "0";
	String spareEleven = "0";
	/**
	 * Taken from field 10 of the first reply and sent URL-encoded as the newszid field of the
	 * report.
	 */
	public String newsId = "0";
	
	String overrideUrl;
	/**
	 * Address of the first load, read from the "requestURL" intent extra.
	 */
	String requestUrl;
	private PostURLHTTPDispatcher postDispatcher;
	/**
	 * True from the moment a report is posted until a text reply arrives; onKeyDown checks it on
	 * back.
	 */
	boolean requestPending = false;
	private CommonLibrary commonLibrary = new CommonLibrary();
	
	Calendar calendar;
	
	/**
	 * Returns the raw EXIF orientation tag as a string and falls back to "0" when the tag is
	 * absent or the file cannot be read, so callers can pass the result straight to
	 * Integer.parseInt.
	 */
	public String getExifOrientation(String filepath) {
	    String degree;
	 
	    try {
	        exifInterface = new ExifInterface(filepath);
	        degree = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
	        // images without an orientation tag are treated as unrotated
	        if (degree == null)
	        	degree = "0";
	    } catch (Exception ex) {
	    	ex.printStackTrace();
	    	degree = "0";
	    }
	    
	    return degree;
	    
	}
	
	/**
	 * Asks for confirmation. On "Ya" it shows the overlay, sets requestPending and posts the
	 * report; "Tidak" only closes the dialog. The date string has the form year/month/day with
	 * only the month zero-padded: month 3, day 7 gives ".../03/7".
	 */
	public void showReportDialog() {
        
		int mday = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from zero, so one is added to get the calendar month.
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        
		String date = String.valueOf(year) + "/";
		date = date  + (month < 10 ? "0" : "") + String.valueOf(month);
		date = date + "/";
		date = date + String.valueOf(mday);

		AlertDialog.Builder builder = new AlertDialog.Builder(DetailNewsComment.this);
		
		builder.setTitle("Laporkan tulisan ini")
			   .setMessage("Anda ingin melaporkan tulisan ini?")
			   .setCancelable(false)
			   .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, int which) {
					
					loadingLayout.setVisibility(View.VISIBLE);
					requestPending = true;
					
					postDispatcher = new PostURLHTTPDispatcher();
					
					// The body packs entries as "field=name=value" joined by "<^>". The file entry
					// is added only when a photo path is stored. The last argument is the screen
					// size as "/widthxheight", for example "/1080x1920".
					postDispatcher.executeWithAgent(DetailNewsComment.this, 
							getApplicationContext(), 
							commonLibrary.baseUrl + "bbappsa/?NewsCommentReportAbuse=", 
							"field=newszid="+URLEncoder.encode(newsId.toString()) + "<^>" +
							"field=submit_upload=0<^>field=imageOrientation="+orientation+"<^>" +
							(!fileName.equals("unknown") ? "file=filename=" + fileName : ""), true, 
									"/"+commonLibrary.getDisplayWidth(DetailNewsComment.this)+"x"+commonLibrary.getDisplayHeight(DetailNewsComment.this));
				}
			}).setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Routes a reply by its type and URL. Image data is decoded into photoView. A reply to a
	 * logout URL clears the cached user entries and confirms the logout. Any other reply is
	 * handled as the answer to a post such as the report.
	 */
	@Override
	public void HTTPRequestCallback(String dataString, String dataType, String requestURL) {
		if ( dataType.contains("image/") ) {
			try {
				Bitmap bmp = CommonLibrary.decodeBase64Bitmap(dataString);
				photoView.setImageBitmap(bmp);
			} catch (Exception e) { }
		} 
		else if ( requestURL.contains("?logout=") ){
			requestPending = false;
			
			// Each saveEntry overwrites a cached user field with an empty value, which logs the
			// user out locally. The table is created before each batch and the database is closed
			// after it.
			commonLibrary.createCacheTable(getApplicationContext());
            commonLibrary.saveEntry("islogin", "", "0");
			commonLibrary.saveEntry("userid", "", "0");
			commonLibrary.saveEntry("namauser", "", "0");
			commonLibrary.saveEntry("membersince", "", "0");
			commonLibrary.saveEntry("email", "", "0");
			commonLibrary.saveEntry("phonenumber", "", "0");
			commonLibrary.saveEntry("datebirth", "", "0");
			commonLibrary.saveEntry("monthbirth", "", "0");
			commonLibrary.saveEntry("yearbirth", "", "0");
			commonLibrary.saveEntry("thumbads", "", "0");
			commonLibrary.saveEntry("statprofz", "", "0");
			commonLibrary.saveEntry("dcoin", "", "0");
			commonLibrary.closeDatabase();
			
		    // finishUntilLevel "1" is written in its own open-close cycle; the breadcrumb handlers
		    // write the same key.
		    commonLibrary.createCacheTable(getApplicationContext());
		    commonLibrary.saveEntry("finishUntilLevel", "1", "0");
		    commonLibrary.closeDatabase();
		    
		    // onResume is called directly to restart cookie sync and refresh the adapter after the
		    // cached user data changed.
		    onResume();
		    adapter.notifyDataSetChanged();
			
			
			
			String resultz = new String(Base64.decode(dataString, Base64.DEFAULT));
			String txt = "Berhasil Logout";


			AlertDialog.Builder builder = new AlertDialog.Builder(DetailNewsComment.this);
			builder.setTitle(R.string.app_name)
				   .setMessage(txt)
				   .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {	

							onResume();
						}
					}).setCancelable(false);
			AlertDialog alert = builder.create();
			alert.show();
				
			loadingLayout.setVisibility(View.GONE);
		} else {
			requestPending = false;

			// The decoded reply has the form status|message|loginFlag. For example, "OK|Terkirim"
			// shows "Terkirim", while "ERR|msg|1" shows "msg" and sets loginRequired to "1".
			final String resultz = new String(Base64.decode(dataString, Base64.DEFAULT));
			
			String txt = "tidak berhasil dikirim";
			
			// If a field is missing, the empty catch blocks leave the default text or the previous
			// loginRequired value in place.
			if ( resultz.trim().startsWith("OK")) {
				txt = "telah berhasil dikirim";
				try {
					txt = commonLibrary.splitString(resultz, "|")[1];
				} catch (Exception e) { }
				
			} else {
				try {
					txt = commonLibrary.splitString(resultz, "|")[1];
				} catch (Exception e) { }
				
				try {
					loginRequired = commonLibrary.splitString(resultz, "|")[2];
				} catch (Exception e) { }
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(DetailNewsComment.this);
			builder.setTitle(R.string.app_name)
				   .setMessage(txt.trim())
				   .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {	
							
							// Success sets commentPosted and closes the activity. On failure with
							// the login flag "1", the cached login fields are cleared and a toast
							// asks the user to log in, and the screen stays open.
							if ( resultz.trim().startsWith("OK")) {
								commentPosted = true;
								finish();
							} else {
								if ( loginRequired.equals("1")) {
									commonLibrary.createCacheTable(getApplicationContext());
									commonLibrary.saveEntry("islogin", "", "0");
									commonLibrary.saveEntry("userid", "", "0");
									commonLibrary.saveEntry("namauser", "", "0");
									commonLibrary.saveEntry("membersince", "", "0");
									commonLibrary.saveEntry("email", "", "0");
									commonLibrary.saveEntry("phonenumber", "", "0");
									commonLibrary.saveEntry("datebirth", "", "0");
									commonLibrary.saveEntry("monthbirth", "", "0");
									commonLibrary.saveEntry("yearbirth", "", "0");
									commonLibrary.saveEntry("thumbads", "", "0");
									commonLibrary.saveEntry("statprofz", "", "0");
									commonLibrary.saveEntry("dcoin", "", "0");
									commonLibrary.closeDatabase();
						            
									Toast.makeText(getApplicationContext(), "silakan Login terlebih dahulu", Toast.LENGTH_LONG).show();
								}
							}
						}
					}).setCancelable(false);
			AlertDialog alert = builder.create();
			alert.show();
				
			loadingLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Handles the reply to the first request; onCreate names this method by string in its dispatch
	 * call. A blank or "." text reply closes the activity with a toast. Otherwise the
	 * "|"-separated fields fill the header: 0 author, 1 item id, 2 comment text, 3 date, 5 avatar
	 * URL, 10 news id.
	 */
	public void getFirstCall(String dataString, String dataType, String requestURL) {
		if ( dataType.contains("image/") ) {
			try {
				Bitmap bmp = CommonLibrary.decodeBase64Bitmap(dataString);
				photoView.setImageBitmap(bmp);
			} catch (Exception e) { }
		} else {
			requestPending = false;

			String resultz = new String(Base64.decode(dataString, Base64.DEFAULT));
			
			if ( resultz.trim().equalsIgnoreCase("") || resultz.trim().equalsIgnoreCase(".")) {
				Toast.makeText(DetailNewsComment.this, "failed load data", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// The reply must carry at least eleven fields, because index 10 is read outside
				// any try block.
				commentParts = commonLibrary.splitString(resultz.trim(), "|");

				replyPrefix = "@" + commentParts[0] + ": ";
				itemId = commentParts[1];
				authorView.setText(commentParts[0]);
				dateView.setText(commentParts[3]);
				newsId = commentParts[10];
				// The comment text is shown wrapped in double quotes, so Hello appears as "Hello".
				quoteView.setText("\""+commentParts[2]+"\"");
				
				try {
					avatarView.loadUrl(commentParts[5], false);
					// When an avatar URL is present (neither "" nor "."), the latest-comment label
					// is hidden.
					if ( !commentParts[5].equals(".") && !commentParts[5].equals("") ) {
						TextView latestCommentTxt = (TextView)findViewById(R.id.id_15_feed_comment_01);
						latestCommentTxt.setVisibility(View.GONE);
					}
				} catch (Exception e) { }

			}
			
			loadingLayout.setVisibility(View.GONE);
		}
	}
	
	String[] commentParts;
	
	String[] backGroupItems;
	
    /**
     * Request code 1 handles a picked image and code 2 a camera shot stored at pendingUri. Both
     * resolve a file path, read the EXIF orientation, scale the bitmap to 1024 pixels wide, rotate
     * it and show it. They then save it as a JPEG at quality 80 in the cache directory, and
     * fileName then points to that copy for the report upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = null;
        
        if ( requestCode == 1 ) {
            if (data != null && resultCode == RESULT_OK) {
                uri = data.getData();
            }
	        
            if (uri != null )
            {
            	// A content URI is turned into a file path through the MediaStore DATA column; a
            	// file URI already holds the path after its scheme.
            	if (uri.getScheme().toString().compareTo("content")==0)
            	{
            		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
            		if (cursor.moveToFirst()) 
            		{
            			fileName = cursor.getString(0);
            			cursor.close();
            		}
            	}
            	else if (uri.getScheme().compareTo("file")==0)
            	{
            		fileName = uri.getEncodedSchemeSpecificPart();
            	}

                	orientation = getExifOrientation(fileName); 
                	
                	Matrix mat = new Matrix();

            		// EXIF orientation 3 needs a 180-degree turn, 6 a 90-degree clockwise turn and
            		// 8 a 90-degree counter-clockwise turn. Any other value leaves the matrix as
            		// the identity.
            		switch (Integer.parseInt(orientation)) {
					case 3:
						mat.postRotate(180);
						break;
					case 6:
						mat.postRotate(90);
						break;
					case 8:
						mat.postRotate(-90);
						break;
					}
                

            		Bitmap photo = BitmapFactory.decodeFile(fileName);
            		// A path that cannot be decoded resets fileName to "unknown", so the report
            		// will not try to attach it.
            		if (photo == null) {
            			fileName = "unknown";
            			Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
            			return;
            		}
            		
            		// Height is scaled by the same factor as width: a 4000x3000 photo becomes
            		// 1024x768, since 3000 * (1024 / 4000) = 768.
            		Bitmap resizedBitmap = Bitmap.createScaledBitmap(photo, 1024, (int) (photo.getHeight() * (1024.0 / photo.getWidth())), true);
            		// Rotation is applied after scaling, so with orientation 6 a 1024x768 bitmap
            		// becomes 768x1024.
            		Bitmap resizedBitmaped = Bitmap.createBitmap(resizedBitmap, 0, 0, resizedBitmap.getWidth(), resizedBitmap.getHeight(), mat, true);
            		
        			new File(fileName).length();

        			fileNameView.setText(fileName);
            	
            	try {
            		// The file is named after the current time in hex, so each photo gets a new
            		// cache file. fileName switches to it only once compress has returned without
            		// throwing.
            		final File file = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");
            		final OutputStream out = new FileOutputStream(file);
            		resizedBitmaped.compress(Bitmap.CompressFormat.JPEG, 80, out);
            		fileName = file.getAbsolutePath();
            		out.flush();
            		out.close();
            	} catch (Exception e) {
            		e.printStackTrace();
            	}

            	photoView.setImageBitmap(resizedBitmaped);
            }
        } else if ( requestCode == 2 ) {
	        if ( resultCode == RESULT_OK ) 
	        {
	        	if ( pendingUri != null ) {
	        		
	        		Uri imageUri = pendingUri;
	        		
	    		    getContentResolver().notifyChange(imageUri, null);
	    		    ContentResolver cr = getContentResolver();
	    		    Bitmap bitmap;
	    		    try
		        		{
		        			// Any failure from here on, in reading, resolving or scaling, is
		        			// caught below and shown as a "Failed to load" toast.
		        			bitmap = android.provider.MediaStore.Images.Media
		        					.getBitmap(cr, imageUri);

		        			if (imageUri.getScheme().toString().compareTo("content")==0)
		        	    	{
		        	    		Cursor cursor = getContentResolver().query(imageUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		        	    		if (cursor.moveToFirst()) 
		        	    		{
		        	    			fileName = cursor.getString(0);
		        	    			cursor.close();
		        	    		}
		        	    	}
		        	    	else if (imageUri.getScheme().compareTo("file")==0)
		        	    	{
		        	    		fileName = imageUri.getEncodedSchemeSpecificPart();
		        	    	}
		        			
		        			fileNameView.setText(fileName);

		        			Matrix mat = new Matrix();

		        			orientation = getExifOrientation(fileName);
		        			switch (Integer.parseInt(orientation)) {
							case 3:
								mat.postRotate(180);
								break;
							case 6:
								mat.postRotate(90);
								break;
							case 8:
								mat.postRotate(-90);
								break;
							}
		        			
		        			// Same scaling as for picked images: width 1024, height kept in
		        			// proportion.
		        			Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, 1024, (int) (bitmap.getHeight() * (1024.0 / bitmap.getWidth())), true);
		                		
		            		Bitmap resizedBitmaped = Bitmap.createBitmap(resizedBitmap, 0, 0, resizedBitmap.getWidth(), resizedBitmap.getHeight(), mat, true);
		        			
		            		photoView.setImageBitmap(resizedBitmaped);

		            		try {
		                		final File file = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");
		                		final OutputStream out = new FileOutputStream(file);
		                		resizedBitmaped.compress(Bitmap.CompressFormat.JPEG, 80, out);
		                		fileName = file.getAbsolutePath();
		                		out.flush();
		                		out.close();
		                	} catch (Exception e) {
		                		e.printStackTrace();
		                	}

		        		}
	    		    
		    		    catch (Exception e) { 
		    		    	Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();  
		    		    }
	        	}
	        }
        }
    }

	/**
	 * The tap on the breadcrumb bar closes this screen.
	 */
	@Override
	public void onClick(View v) {
		try {
			finish();
		} catch (Exception e) {
			Toast.makeText(DetailNewsComment.this, "error", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Sends every URL a WebView tries to load to an external ACTION_VIEW handler. It returns true
	 * so the WebView does not load the URL itself. The activity field has to be set before use.
	 */
	private class wvClient extends WebViewClient {
		DetailNewsComment activity;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
			activity.startActivity(intent);
			return true;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Order matters here: the layout is set before any findViewById, the intent extras are read
	 * before requestUrl is dispatched, and backGroup defaults to "" so the breadcrumb split gets a
	 * string. level defaults to 1 when the extra is missing.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String crumbText = "";
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
		setContentView(R.layout.id_15_feed_write_comment_layout);	        
        
        try {
        	String loginUrlz = commonLibrary.baseUrl+"bbappsa/?forgotpassword=|"+commonLibrary.baseUrl+"bbappsa/?viewlogin=";
        	
        	commonLibrary.splitString(loginUrlz, "|");
        	
        	loginUrls = commonLibrary.splitString(loginUrlz, "|");
        	
			Intent intent = getIntent();
			
			overrideUrl = intent.getStringExtra("overrideURL");
			requestUrl = intent.getStringExtra("requestURL");
			
			level = intent.getIntExtra("intentLevel", 1);
			
			backGroup = getIntent().getStringExtra("backGroup");
			if ( backGroup == null )
			{
				backGroup = "";	
			} 
		} catch (Exception e) { }
        
        setupDrawer(savedInstanceState);
        calendar = Calendar.getInstance();
        
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        
        CookieSyncManager.createInstance(this);
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        
    	urlDispatcher = new URLHTTPDispatcher();
        
        // The reply is delivered to getFirstCall, which is named here as a string; the screen size
        // goes along as "/widthxheight".
        urlDispatcher.dispatchWithCallback(this, getApplicationContext(), requestUrl, true, "/"+commonLibrary.getDisplayWidth(this)+"x"+commonLibrary.getDisplayHeight(this), "getFirstCall");        
        
        authorView = (TextView) findViewById(R.id.id_1_feed_detail_news_comment_01);
        quoteView = (TextView) findViewById(R.id.id_1_feed_detail_news_comment_02);
        dateView = (TextView) findViewById(R.id.id_1_feed_detail_news_comment_03);
        
        commentInput = (EditText)findViewById(R.id.id_comment_input);
        
        avatarView = (NetImageView)findViewById(R.id.id_15_feed_write_comment_06);
        thumbView = (NetImageView)findViewById(R.id.id_15_feed_write_comment_07);
    	
        loadingLayout = ((FrameLayout)findViewById(R.id.id_progress));
        
        // The overlay stays up until getFirstCall hides it.
        loadingLayout.setVisibility(View.VISIBLE);
        
        
        
        backGroupItems = commonLibrary.splitString(backGroup, ",");
		
		// With more than one group, title takes the entry at level - 2, so level 3 picks index 1.
		if ( backGroupItems.length > 1 ) {
			title = backGroupItems[(level - 2)];
		}
		
		String categoryItem = "Versi App ini"+"|1|bbappsa/?aboutz=|.|ic_1_17.png|res/st_about_cpg.png";
		title = categoryItem;
		
		// Field 0 of this entry is "Versi App ini"; the loop below replaces crumbParts with each
		// group's fields.
		crumbParts = commonLibrary.splitString(categoryItem, "|");
		
	  	LinearLayout layout = (LinearLayout)findViewById(R.id.id_container_container);
	  		
	  	
	  	LayoutInflater mInflater;
	  	Context context = getApplicationContext();
	  	
	  	
	  		
	    mInflater = LayoutInflater.from(context);
	  		
	  		    LinearLayout container = (LinearLayout)findViewById(R.id.id_detail_breadcrumb_container);
	  		    
	  		    View breadcrumb = null;

	  		    mInflater = LayoutInflater.from(context);
	  		    
	  		    
	  		    title = "";
	  		    
	  		    // backGroup holds comma-separated groups whose fields are "|"-separated with the
	  		    // name first, so "Home|..,News|.." yields two crumbs.
	  		    final String[] parts = commonLibrary.splitString(backGroup, ",");
	  		    
	  		    for ( int x = 0; x < parts.length; x++ ) {
	  		    	crumbParts = commonLibrary.splitString(parts[x], "|");
	  		    	
	    		    breadcrumb = mInflater.inflate(
	    		            R.layout.template_breadcrumb, null);
	    		    
	    		    // crumbText grows as "A > B > <b>C</b>", with only the last group in bold.
	    		    crumbText = crumbText +( x < parts.length - 1 ? crumbParts[0]+" > " : "<b>"+crumbParts[0]+"</b>");
	    		    
	    		    TextView breadCrumbLink = (TextView)breadcrumb.findViewById(R.id.id_4_detail_breadcrumb_06_01);
					breadCrumbLink.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							commonLibrary.createCacheTable(getApplicationContext());
						    commonLibrary.saveEntry("finishUntilLevel", "1", "0");
						    commonLibrary.closeDatabase();
						    
						    onResume();
						}
					});
					breadCrumbLink.setTextColor(Color.parseColor("#555555"));
					
					TextView breadCumbDetail = (TextView)breadcrumb.findViewById(R.id.id_4_detail_breadcrumb_06_02);
					breadCumbDetail.setText(crumbParts[0]);
					final int index = x;
					breadCumbDetail.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							commonLibrary.createCacheTable(getApplicationContext());
						    // Tapping the crumb at index asks the stack to unwind to level -
						    // (count - 1 - index). With level 4 and three crumbs, index 0 writes 2
						    // and the last crumb writes 4.
						    commonLibrary.saveEntry("finishUntilLevel", String.valueOf((level - (parts.length - 1 - index))), "0");							    
						    commonLibrary.closeDatabase();
						    
						    onResume();							    
						}
					});
					breadCumbDetail.setTextColor(Color.parseColor("#555555"));
					
					if ( x > parts.length - 1 )
						((ImageView)breadcrumb.findViewById(R.id.id_4_detail_breadcrumb_07)).setVisibility(View.INVISIBLE);
					
					// Only the first crumb keeps its link label; later crumbs show just their
					// names.
					if ( x > 0 )
						breadCrumbLink.setVisibility(View.GONE);
	    		    
		    		container.addView(breadcrumb);
		    		// A 10dp space follows the last crumb.
		    		if ( x == parts.length - 1 ) {
		    			Space space = new Space(getApplicationContext());
		    	        space.setLayoutParams(new RelativeLayout.LayoutParams(commonLibrary.dpToPx(getApplicationContext(), 10), RelativeLayout.LayoutParams.WRAP_CONTENT));
				        container.addView(space);
		    		}
	    		}

			    final HorizontalScrollView scrollView = (HorizontalScrollView)findViewById(R.id.id_scroll_horizontal);
			    Handler handler = new Handler(); 
			    // After 500 ms the breadcrumb strip scrolls to its right end, bringing the last
			    // crumb into view.
			    handler.postDelayed(new Runnable() {  
			         public void run() {  
			        	 scrollView.smoothScrollTo(scrollView.getRight(), 0);
			         }   
			    }, 500);   
	    
	    title = "<small>Kategori Produk :</small>";
	  			
	  			// The display density turns dp into pixels for the margins, so 5dp at density 2
	  			// becomes 10px.
	  			final float scale = getApplicationContext().getResources().getDisplayMetrics().density;
	  			
	  			TextView txtDetail = ((TextView) findViewById(R.id.id_detail_txt_category));
	  			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) txtDetail.getLayoutParams();
	  			lp.setMargins((int)(5 * scale), (int)(4 * scale), (int)(0 * scale), 0);
	  			// After the loop, crumbParts holds the fields of the last group processed.
	  			txtDetail.setText(crumbParts[0]);
	  			
	  			final ImageView ivLogo = ((ImageView) findViewById(R.id.id_detail_img_category));
	  			ivLogo.setVisibility(View.VISIBLE);
	  			LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) ivLogo.getLayoutParams();
	  			lp2.setMargins((int)(0 * scale), (int)(1 * scale), (int)(0 * scale), 0);
	  			ivLogo.setLayoutParams(lp2);
	  			
	  			LinearLayout llDetail = ((LinearLayout) findViewById(R.id.id_detail_bar_breadcrumb_container));
	  			// The bar carries title as its tag and routes taps to this activity's onClick.
	  			llDetail.setTag(title);
	  			llDetail.setOnClickListener(this);
	  			llDetail.setPadding(0, commonLibrary.dpToPx(getApplicationContext(), 10), 0, 0);
	  			
	  			reportButton = (ImageView)findViewById(R.id.id_final_detail_news_comment_report);
        // The report button reads the cached login entry and then opens the report confirmation.
        reportButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commonLibrary.createCacheTable(getApplicationContext());
				String isLogin = commonLibrary.getEntry("islogin").value;
				commonLibrary.closeDatabase();
				
				showReportDialog();
			}
		});
        
	}
	
	
	
	ImageView photoView;

	String loginRequired = "0";
	String[] crumbParts;
	String fileName = "unknown";	String orientation = "0";

	boolean commentPosted = false;

	
	/**
	 * Back always closes the screen and is consumed. If a post is still pending, the dispatcher
	 * reference is dropped first. Other keys return false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ( requestPending ) {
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

	/**
	 * Cookie syncing stops while paused and is restarted in onResume.
	 */
	@Override
	protected void onPause() {
		CookieSyncManager.getInstance().stopSync();
		
		super.onPause();
	}

	/**
	 * Besides the lifecycle, this runs directly after a logout and from the breadcrumb handlers,
	 * to restart sync and refresh the adapter.
	 */
	@Override
	protected void onResume() {
		CookieSyncManager.getInstance().startSync();
		
		adapter.notifyDataSetChanged();
		
		super.onResume();
	}
}
