/*
 * An Android screen where the user types a verification code and posts it to a server endpoint,
 * optionally with an image picked from a file browser or camera. onCreate reads the intent extras,
 * builds the endpoint list and the breadcrumb bar, and wires the submit button. onActivityResult
 * prepares any chosen image and records its path and EXIF orientation in imagePath and
 * orientation. sendVerification later reads those two fields, shows a progress overlay and posts
 * the form. HTTPRequestCallback Base64-decodes the reply and shows a dialog; only a reply starting
 * with "OK" marks the screen verified and closes it.
 */
package com.vallemex.islamicpocketguide;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ContentResolver;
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
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

public class VerifiedCode extends ActivityTemplate implements OnClickListener{
	
	private CommonLibrary commonLibrary = new CommonLibrary();
	private CookieManager cookieManager;
	public String floatMsg = "silakan isi e-Mail Anda";
	EditText codeField;
	String requestUrl, overrideUrl;
	/**
	 * currentParts holds the pipe-separated fields of the last tag or breadcrumb string split;
	 * requestTargets holds the two endpoint URLs, and sendVerification uses index 0.
	 */
	String[] currentParts, requestTargets;
	ImageView submitButton, imagePreview;
	FrameLayout layoutUpload;
	TextView pathText;
	String currentTag = "";
	private PostURLHTTPDispatcher dispatcher;
	Uri photoUri;
	/**
	 * The value "unknown" means no image is attached, and sendVerification then leaves out the
	 * file field.
	 */
	String imagePath = "unknown";
	/**
	 * EXIF orientation as a numeric string; "0" when unknown.
	 */
	String orientation = "0";
	/**
	 * True from sendVerification until a reply arrives, so the back key knows a request is still
	 * outstanding.
	 */
	boolean bAsync = false;
	
	@Override
	public void HTTPRequestCallback(String response, String id, String url){
		// A URL carrying a logout query is handled as a sign-out; every other reply is treated as
		// the verification result.
		if (url.contains("?logout=")){
			bAsync = false;
			// Each cache write is bracketed by createCacheTable and closeDatabase; here every
			// stored user field is overwritten with an empty string.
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
			// A second open-write-close session resets finishUntilLevel to "1", the same value the
			// breadcrumb's first link writes.
			commonLibrary.createCacheTable(getApplicationContext());
			commonLibrary.saveEntry("finishUntilLevel", "1", "0");
			commonLibrary.closeDatabase();
			// onResume is called directly to restart cookie syncing and refresh the adapter with
			// the cleared state.
			onResume();
			adapter.notifyDataSetChanged();
			String message = new String(Base64.decode(response, 0));
			AlertDialog alert = new AlertDialog.Builder(this)
	        .setTitle(R.string.app_name)
	        .setMessage("Berhasil Logout")
	        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	onResume();
	            }
	        })
	        .setCancelable(false)
	        .create();
			alert.show();
			layoutUpload.setVisibility(View.GONE);
		}else{
			// Clears the busy flag and hides the overlay before any dialog appears.
			bAsync = false;
			layoutUpload.setVisibility(View.GONE);
			// The reply body is Base64 text; flag 0 is Base64.DEFAULT.
			String msgString = new String(Base64.decode(response, 0));
			String messageAlert = "Maaf, gagal memverifikasi.";
			// On success the dialog shows the part after the first "|", e.g. "OK|Done" shows
			// "Done"; otherwise the fixed failure message is shown.
			if (msgString.trim().startsWith("OK")){
				String[] responseConfirmParts = commonLibrary.splitString(msgString.trim(), "|");
				messageAlert = responseConfirmParts[1];
			}
        	AlertDialog alert = new AlertDialog.Builder(this)
        	.setTitle(R.string.app_name)
        	.setMessage(messageAlert.trim())
        	.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int which) {
        			// Only a successful reply sets verified and closes the screen when OK is
        			// pressed; after a failure the screen stays open so the code can be retried.
        			if (msgString.trim().startsWith("OK")){
        				verified = true;
        				finish();
					}
        		}
        	})
        	.setCancelable(false)
        	.create();
        	alert.show();
        	layoutUpload.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 returns a picked file in data, 2 returns a camera shot written to
		// photoUri, and 3 returns a camera image read as a stream from data.
		switch (requestCode) {
			case 1:     //file browser
				Uri uri3 = null;
				if ((data != null && resultCode == RESULT_OK)){ 
					uri3 = data.getData();
				}
				if (uri3 != null){
					// A content URI is resolved to a file path through the MediaStore DATA column;
					// a file URI uses its scheme-specific part directly.
					if (uri3.getScheme().toString().compareTo("content") == 0){            
						Cursor cursor = getContentResolver().query(uri3, new String[] {MediaStore.Images.ImageColumns.DATA}, null, null, null);
						if (cursor.moveToFirst()){
							imagePath = cursor.getString(0);
							cursor.close();
						}
					}else if (uri3.getScheme().compareTo("file") == 0){
						imagePath = uri3.getEncodedSchemeSpecificPart();
					}
                    // A null path restores the "unknown" sentinel so no file is sent, and the rest
                    // of the processing is skipped.
                    if (imagePath == null) {
                        imagePath = "unknown";
                        Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    orientation = getExifOrientation(imagePath);
                    Matrix matrix = new Matrix();
                    // EXIF values ROTATE_90 (6), ROTATE_180 (3) and ROTATE_270 (8) become
                    // rotations of 90, 180 and -90 degrees; any other value leaves the identity
                    // matrix.
                    switch(Integer.parseInt(orientation)){
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            matrix.postRotate(90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            matrix.postRotate(180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            matrix.postRotate(-90);
                            break;
                    }
                    Bitmap b = BitmapFactory.decodeFile(imagePath);
                    if (b == null) {
                        Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Scales to a fixed width of 1024 while keeping the aspect ratio, e.g.
                    // 3000x4000 gives ratio 0.3413 and height 1365, and 512x384 is enlarged to
                    // 1024x768.
                    double ratio = 1024/(double)b.getWidth();
                    int destHeight = (int)(ratio*(b.getHeight()));
                    Bitmap bOut = Bitmap.createScaledBitmap(b, 1024, destHeight, true);
                    // Rotation is applied after scaling, so a 90-degree image ends up destHeight
                    // wide and 1024 tall.
                    Bitmap rotatedBitmap = Bitmap.createBitmap(bOut, 0, 0, bOut.getWidth(), bOut.getHeight(), matrix, true);
                    File f = new File(imagePath);
                    long fileSize = f.length();
					// pathText shows the picked file's path, set before imagePath is switched to
					// the compressed copy.
					pathText.setText(imagePath);
					//-- compress           
					try {
						// The hex timestamp gives each pick its own cache file; after this block
						// imagePath points at the rotated JPEG (quality 80), which is what gets
						// uploaded.
						File output = new File(this.getCacheDir(),Long.toHexString(System.currentTimeMillis())+".jpg");
						OutputStream out = new FileOutputStream(output);
						rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
						imagePath = output.getAbsolutePath();
						out.flush();
						out.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					//-- compress
					imagePreview.setImageBitmap(rotatedBitmap);
				}
				break;
			case 2: //cam
                Uri uri2 = photoUri;
                // When photoUri is null or the capture was cancelled, the result is ignored.
                if (resultCode == RESULT_OK && uri2!=null) {
                	// Tells observers of this URI that its content changed before it is read back.
                	getContentResolver().notifyChange(uri2, null);
                    ContentResolver cr = getContentResolver();
                    Bitmap bitmap;
                    try {
                        // Any failure from here on, including the path lookup, shows the
                        // load-failure toast.
                        bitmap = android.provider.MediaStore.Images.Media
                        .getBitmap(cr, uri2);
                        //-- get real path
                        if (uri2.getScheme().toString().compareTo("content") == 0){            
                        	Cursor cursor = getContentResolver().query(uri2, new String[] {MediaStore.Images.ImageColumns.DATA}, null, null, null);
                        	if (cursor.moveToFirst()){
                        		imagePath = cursor.getString(0);
                        		cursor.close();
                        	}
                        }else if (uri2.getScheme().compareTo("file") == 0){
                        	imagePath = uri2.getEncodedSchemeSpecificPart();
                        }
                        pathText.setText(imagePath);
                        //-- real path
                       
                        orientation = getExifOrientation(imagePath);
                        Matrix matrix = new Matrix();
                        switch(Integer.parseInt(orientation)){
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                matrix.postRotate(90);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                matrix.postRotate(180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                matrix.postRotate(-90);
                                break;
                        }
                        
                        double ratio = 1024/(double)bitmap.getWidth();
                        int destHeight = (int)(ratio*(bitmap.getHeight()));
                        Bitmap bOut = Bitmap.createScaledBitmap(bitmap, 1024, destHeight, true);
                        Bitmap rotatedBitmap = Bitmap.createBitmap(bOut, 0, 0, bOut.getWidth(), bOut.getHeight(), matrix, true);
                        // Unlike the file-browser case, the preview is set before compression;
                        // imagePath is again replaced by the compressed cache copy.
                        imagePreview.setImageBitmap(rotatedBitmap);

                        //-- compress
                        
                        try {
							File output = new File(this.getCacheDir(),Long.toHexString(System.currentTimeMillis())+".jpg");
							OutputStream out = new FileOutputStream(output);
							rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
							imagePath = output.getAbsolutePath();
							out.flush();
							out.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
                        //-- compresss
                        
                    } catch (Exception e) {
                    	Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();

                    }
                }
                break;
			case 3: // Second Camera
                // Re-encodes the image at JPEG quality 40 into the fixed cache file cam.jpg, which
                // each shot overwrites, then decodes that file for the preview; no scaling or
                // rotation is applied, and only the orientation value is recorded.
                if (resultCode == RESULT_OK){
                	Bitmap camPhoto;
                	InputStream stream;
                    try {
                    	stream = getContentResolver().openInputStream(data.getData());
                    	camPhoto = BitmapFactory.decodeStream(stream);
                    	ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    	camPhoto.compress(Bitmap.CompressFormat.JPEG, 40, bos); 
                    	byte[] bitmapdata = bos.toByteArray();
                    	//write the bytes in file
                    	File f = new File(getCacheDir(), "cam.jpg");
                    	FileOutputStream fos = new FileOutputStream(f);
                    	try {
							fos.write(bitmapdata);
						} catch (IOException e) {
							e.printStackTrace();
						}
                    	try {
                    		String image = f.getAbsolutePath();
                    		Bitmap bMap = BitmapFactory.decodeFile(image);
                    		imagePreview.setImageBitmap(bMap);
                    		pathText.setText(image);
                    		imagePath = image;
                    		
                            fos.flush();
                            fos.close();
                            bos.close();
                            stream.close();
                            //-- get exif
                            orientation = getExifOrientation(image);
                            //-- exif
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
                    } catch (Exception e1) {
                    	Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
                    	e1.printStackTrace();
					}
                }
                break;
		}
	}
	
    /**
     * Sends every link a WebView tries to load to an external ACTION_VIEW intent and reports it
     * handled; the activity field must be set before a link is followed.
     */
    private class wvClient extends WebViewClient {
        VerifiedCode activity;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
        	activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
            return  true;
        }
    }

	/**
	 * Also serves as the header tag's listener, so tapping the header closes the screen.
	 */
	public void onClick(View vi) {
		try{
			this.finish();
		}catch(Exception e){
			Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void onConfigurationChanged (Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwards the change so the drawer toggle's state matches the new configuration.
		drawerToggle.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 
		setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
		
		try{
			// Two endpoints are joined with "|" and split apart: index 0 is the verification
			// endpoint and index 1 the login view.
			String postURL = commonLibrary.baseUrl+"bbappsa/?verifiedCode=|"+commonLibrary.baseUrl+"bbappsa/?viewlogin=";
			String[] reqURLParts = commonLibrary.splitString(postURL, "|");
			requestTargets = commonLibrary.splitString(postURL, "|");
			Intent i = getIntent();
			overrideUrl = i.getStringExtra("overrideURL");
			requestUrl = i.getStringExtra("requestURL");
			// The screen's depth defaults to 1 and is used in the breadcrumb level math below.
			level = i.getIntExtra("intentLevel", 1);
			// backGroup is a comma-separated trail of entries with pipe-separated fields
			// (title|flag|endpoint|.|icon|image); this screen appends its own entry as the last
			// crumb.
			backGroup = getIntent().getStringExtra("backGroup");
			if (backGroup==null)
				backGroup = "";
			backGroup += ","+"Masukkan Kode Verifikasi|1|bbappsa/?verifiedCode=|.|ic_1_01.png|res/st_bulletin_cpg.png";
		}catch(Exception e){
			
		}
		
		setContentView(R.layout.verifiedcode);
		setupDrawer(savedInstanceState);
        
        //-- prepare cookie
    	CookieSyncManager.createInstance(this);
    	cookieManager = CookieManager.getInstance();
    	cookieManager.setAcceptCookie(true);
    	
    	// The loop below reassigns currentParts for each crumb, so afterwards it holds the fields
    	// of the last entry, this screen's own.
    	currentTag = "Lupa Password|1|bbappsa/?searchart=|.|ic_1_11.png|res/st_searchart_cpg.png";
		currentParts = commonLibrary.splitString(currentTag, "|");
        
        LinearLayout layout = (LinearLayout) findViewById(R.id.fldNavigation);
        LayoutInflater li = LayoutInflater.from(this.getApplicationContext());
        final ViewGroup nav = (LinearLayout)findViewById(R.id.fldContentNav);
        LayoutInflater ai = LayoutInflater.from(this.getApplicationContext());
        
        String catString = "";
        currentTag = "";
        String[] breadcrumb = commonLibrary.splitString(backGroup, ",");
        
        // Each crumb inflates a footer row; only the first row shows the leading link, which
        // resets finishUntilLevel to 1.
        for (int i=0; i<breadcrumb.length; i++){
        	currentParts = commonLibrary.splitString(breadcrumb[i], "|");
        	View breadcrumbview = ai.inflate(R.layout.footer, null);
    	    catString += i<breadcrumb.length-1?currentParts[0]+" > ":"<b>"+currentParts[0]+"</b>";
        	TextView catView = (TextView)breadcrumbview.findViewById(R.id.BreadcrumbText);
        	catView.setOnClickListener(new OnClickListener() {
        	    public void onClick(View arg0) {
        	    	commonLibrary.createCacheTable(getApplicationContext());
        			commonLibrary.saveEntry("finishUntilLevel", "1", "0");
        			commonLibrary.closeDatabase();
        			onResume();
        	    }
        	});
        	catView.setTextColor(Color.parseColor("#555555"));
        	
        	TextView title = (TextView)breadcrumbview.findViewById(R.id.BreadcrumbText2);
    	    title.setText(currentParts[0]);
    	    final int ix = i;
    	    title.setOnClickListener(new OnClickListener() {
        	    public void onClick(View arg0) {
        	    	commonLibrary.createCacheTable(getApplicationContext());
        			// A crumb stores level minus the number of crumbs after it, e.g. level 3 with
        			// 3 crumbs: index 0 gives 1 and index 2 gives 3.
        			commonLibrary.saveEntry("finishUntilLevel", String.valueOf(level-(breadcrumb.length-1-ix)), "0");
        			commonLibrary.closeDatabase();
        			onResume();
        	    }
        	});
        	title.setTextColor(Color.parseColor("#555555"));
    	    if (i>breadcrumb.length-1){
    	    	ImageView arrow = (ImageView)breadcrumbview.findViewById(R.id.BreadcrumbArrow);
    	    	arrow.setVisibility(View.INVISIBLE);
    	    }
    	    if (i>0){
    	    	catView.setVisibility(View.GONE);
    	    }
    	    nav.addView(breadcrumbview);
            // A 10dp spacer after the last crumb keeps it clear of the scroll edge.
            if (i==breadcrumb.length-1){
            	View spacerBreadcrumb = new Space(this.getApplicationContext());
            	spacerBreadcrumb.setLayoutParams(new ActionBar.LayoutParams(commonLibrary.dpToPx(this.getApplicationContext(), 10), ActionBar.LayoutParams.WRAP_CONTENT));
            	nav.addView(spacerBreadcrumb);
            }
        }
        final HorizontalScrollView scroll = (HorizontalScrollView)findViewById(R.id.navigationScroll);
        final Handler handler = new Handler(); 
        // Delays 500 ms so the bar has been laid out before it scrolls to the end, bringing the
        // newest crumb into view.
        handler.postDelayed(new Runnable() { 
            public void run() { 
            	scroll.smoothScrollTo(scroll.getRight(), 0);
            } 
        }, 500); 
		
		currentTag = "<small>Kategori Produk :</small>";
		LinearLayout tv = (LinearLayout) findViewById(R.id.fldHeaderTag);

		TextView textTag = (TextView)findViewById(R.id.tagsText);
        DisplayMetrics metrics = this.getApplicationContext().getResources().getDisplayMetrics();
		float density = metrics.density;
		LinearLayout.LayoutParams r = (LinearLayout.LayoutParams) textTag.getLayoutParams();
		// Left margin 5dp and top margin 4dp, converted with the screen density.
		r.setMargins((int)(5*density), (int)(4*density), (int)(0*density), 0);
		
		// Shows the title of this screen's own crumb.
		textTag.setText(currentParts[0]);
		//-- insert image to overwrite left btn
        if (!currentParts[1].equalsIgnoreCase("1")){
        	
        }else{
        	ImageView btnLeft = (ImageView)findViewById(R.id.btnLogo);
    		String currentIcon = currentParts[4];
    		// The icon file name without its extension is the drawable name, e.g. "ic_1_01.png"
    		// gives "ic_1_01".
    		String iconPart = commonLibrary.splitString(currentIcon, ".")[0];
    		
    		int id = getResources().getIdentifier(iconPart, "drawable", getPackageName());
    		btnLeft.setImageDrawable(getResources().getDrawable(id));
    		// The logo receives the icon but is hidden, and the btnRef button is shown in its
    		// place.
    		btnLeft.setVisibility(View.GONE);
    		btnLeft = (ImageView)findViewById(R.id.btnRef);
    		btnLeft.setVisibility(View.VISIBLE);

        }
        //-- insert image to overwrite left btn
		
		tv.setTag(currentTag);
		tv.setOnClickListener(this);
		
		
		codeField = (EditText) findViewById(R.id.verfcodeField);
		submitButton = (ImageView)findViewById(R.id.btnFinish);
		// The overlay stays hidden until sendVerification shows it.
		layoutUpload = (FrameLayout)findViewById(R.id.fleaUploadProgressView);
        layoutUpload.setVisibility(View.GONE);
        layoutUpload.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	// consumes clicks on the progress overlay
            }
        });
	        
		submitButton.setOnClickListener(new OnClickListener() {
	        public void onClick(View v) {
	            // A blank code, after trimming, shows floatMsg instead of sending.
	            if (codeField.getText().toString().trim().equals("")){
	            	Toast.makeText(getApplicationContext(), floatMsg, Toast.LENGTH_LONG).show();
	            }else{
	            		sendVerification();
	            }
	        }
	    });
	}
	
	/**
	 * Set only when the user confirms a successful verification dialog.
	 */
	boolean verified = false;
	
	/**
	 * Fields are joined with "<^>" as field=name=value or file=filename=path; e.g. code "12 34",
	 * orientation "6" and no image send
	 * "field=VerfCode=12+34<^>field=submit_upload=0<^>field=imageOrientation=6<^>". The last
	 * argument is the screen size, such as "/1080x1920".
	 */
	public void sendVerification(){
        layoutUpload.setVisibility(View.VISIBLE);
        bAsync = true;
    	dispatcher = new PostURLHTTPDispatcher();
    	dispatcher.executeWithAgent(this, getApplicationContext(), requestTargets[0], "field=VerfCode="+URLEncoder.encode(codeField.getText().toString())+"<^>field=submit_upload=0<^>field=imageOrientation="+orientation+"<^>"+(!imagePath.equals("unknown")?"file=filename="+imagePath:""), true, "/"+commonLibrary.getDisplayWidth(this)+"x"+commonLibrary.getDisplayHeight(this));
	}	
	     
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back always closes the screen; while a request is outstanding it also drops the
    	// dispatcher reference first. Other keys return false so default handling continues.
    	if (keyCode == KeyEvent.KEYCODE_BACK){
    		if (bAsync){
    			dispatcher = null;
    	       	finish();
    	       	return true;
    		}
        	finish();
            return true;
        }
    	return false;
    }
    
	@Override
    protected void onPause()
    {
    	// Cookie syncing runs only while the screen is in the foreground; onResume restarts it.
    	CookieSyncManager.getInstance().stopSync();
        super.onPause();
    }
    
   @Override
   protected void onResume()
   {
	   CookieSyncManager.getInstance().startSync();
	   // The adapter is refreshed each time, so direct onResume calls after cache writes update
	   // the list.
	   adapter.notifyDataSetChanged();
	   super.onResume();
   }
   
   ExifInterface exifInterface;
   
   /**
    * Returns the TAG_ORIENTATION value as a string, or "0" when the tag is missing or the file
    * cannot be read; "0" falls through the rotation switches as no rotation. The last reader is
    * kept in exifInterface.
    */
   public String getExifOrientation(String path) {
       String orientation = "0";
       try {  
           exifInterface = new ExifInterface(path);
           orientation = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
           // images without an orientation tag count as unrotated
           if (orientation == null)
               orientation = "0";
       } catch (IOException e) {
           e.printStackTrace();
           orientation = "0";
       }  
       return orientation;
   }
}
