/*
 * Lets the user write a caption, attach a photo from the gallery or the camera, and post both to
 * the server. Each picked image is rotated by its EXIF orientation, scaled to 1024 px wide,
 * recompressed as JPEG into the cache directory, and its path is kept in imagePaths and the local
 * cache table. submitPost sends the caption, orientation and file path through
 * PostURLHTTPDispatcher, and the reply arrives in HTTPRequestCallback, which shows it in a dialog
 * and closes the screen on an OK status. Breadcrumb, category and logout actions write a
 * "finishUntilLevel" cache entry and then run onResume.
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
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;

public class PostTulisan extends ActivityTemplate implements android.view.View.OnClickListener{
	private PostURLHTTPDispatcher postDispatcher;
	private CommonLibrary commonLib = new CommonLibrary();
	/**
	 * imagePath holds "unknown" until an image is picked, and submitPost adds the file entry only
	 * when it differs from that value. orientation is the raw EXIF orientation text, "0" when none
	 * was read.
	 */
	String imagePath="unknown",orientation="0";
	private CookieManager cookieManager;
	
	/**
	 * uploading is read by the back key handler. posted becomes true only after the server answers
	 * with an OK status and the user confirms the dialog.
	 */
	boolean 		uploading = false, posted = false;
	String[] urlParts;
	String 			overrideUrl;
	String 			requestUrl;
	String 			headerText = "";
	ImageView 		submitButton;
	EditText 		captionField;
	String[] categoryParts;
	String profileItem="";
	String[] profileParts;
	/**
	 * Set when the camera is launched, because the capture intent is told which file to write and
	 * the result handler reads the photo back from this URI.
	 */
	Uri cameraImageUri;
	private String 	backLevel = "0";
	ExifInterface exifInterface;
	
	int selectedIndex = 0;
	/**
	 * Sizes every per-slot array below, which are built from it at construction, so it has to be
	 * set here rather than later.
	 */
	int imageSlotCount = 1;
	TableRow[] rows = new TableRow[imageSlotCount];
	ImageView[] cameraButtons = new ImageView[imageSlotCount];
	ImageView[] galleryButtons = new ImageView[imageSlotCount];
	ImageView[] previews = new ImageView[imageSlotCount];
	ImageView[] clearButtons = new ImageView[imageSlotCount];
	TextView[] pathLabels = new TextView[imageSlotCount];
	FrameLayout loadingLayout;
	
	/**
	 * Cached path per slot, "unknown" until that slot gets an image. It is copied back into
	 * imagePath when a newly picked file can't be decoded.
	 */
	String[] imagePaths = new String[imageSlotCount];
	
	public void submitPost(){
		uploading = false;		
		String data, destURL;    
		
    	// Fields are joined with "<^>" in the form kind=name=value, and only the caption is
    	// URL-encoded. For example, caption "Salam" with no image gives
    	// "field=rStatus=Salam<^>field=submit_upload=0<^>field=imageOrientation=0<^>".
    	data	= "field=rStatus=" + URLEncoder.encode(captionField.getText().toString())	    		
	    		+ "<^>"		    		
	    		+ "field=submit_upload=" + "0"
	    		+ "<^>"
	    		+ "field=imageOrientation=" + orientation
	    		+ "<^>"
	    		+ (!imagePath.equals("unknown") ? "file=filename=" + imagePath : "");
    	destURL = commonLib.baseUrl + "bbappsa/?insstatus=";
    	
    	String secondaryData = data;

    	String secondaryUrl = destURL; 
    	
		postDispatcher = new PostURLHTTPDispatcher();
		// The last argument is the screen size as "/widthxheight", for example "/1080x1920". The
		// reply comes back through HTTPRequestCallback.
		postDispatcher.executeWithAgent(PostTulisan.this, getApplicationContext(), secondaryUrl, secondaryData, true, "/"+commonLib.getDisplayWidth(this)+"x"+commonLib.getDisplayHeight(this));
	}
	@Override
	public void HTTPRequestCallback(String url, String content, String originalUrl){

		// Hides the overlay that the submit button showed, whatever the outcome.
		loadingLayout.setVisibility(View.GONE);
		
		if(originalUrl.contains("?logout=")) {
			uploading = false;
			
			// Blanks each stored profile entry, then stores finishUntilLevel as 1 in a separate
			// open and close of the cache table.
			commonLib.createCacheTable(getApplicationContext());
			commonLib.saveEntry("islogin", "", "0");
        	commonLib.saveEntry("userid", "", "0");
        	commonLib.saveEntry("namauser", "", "0");
	    	commonLib.saveEntry("membersince", "", "0");
	    	commonLib.saveEntry("email", "", "0");
	    	commonLib.saveEntry("phonenumber", "", "0");
	    	commonLib.saveEntry("datebirth", "", "0");
	    	commonLib.saveEntry("monthbirth", "", "0");
	    	commonLib.saveEntry("yearbirth", "", "0");
	    	commonLib.saveEntry("thumbads", "", "0");
	    	commonLib.saveEntry("statprofz", "", "0");
	    	commonLib.saveEntry("dcoin", "", "0");
	    	commonLib.closeDatabase();
	    	
	    	commonLib.createCacheTable(getApplicationContext());
	    	commonLib.saveEntry("finishUntilLevel", "1", "0");
			commonLib.closeDatabase();
			
			// Reruns the resume steps so the cookie sync and adapter refresh follow the cleared
			// login.
			onResume();
        	this.adapter.notifyDataSetChanged();
	    	
        	byte[] data = Base64.decode(url, Base64.DEFAULT);
        	
			String text = new String(data);
	    	AlertDialog.Builder adb2 = new AlertDialog.Builder(this);
	    	adb2.setTitle(R.string.app_name);
	    	adb2.setMessage("Berhasil Logout");
	    	adb2.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	onResume();
	            }
	        });
	    	adb2.setCancelable(false);
	    	adb2.create().show();
	    	loadingLayout.setVisibility(View.GONE);
	    	
		}
		else {
			
			uploading = false;
	    	
	    	// The url argument carries the Base64 reply. Decoded, it must read status|message with
	    	// at least one "|" so that parts[1] exists. For example, "OK|Saved" shows "Saved" and
	    	// closes the screen after the user taps OK, while any other status keeps the screen
	    	// open.
	    	byte[] data = Base64.decode(url, Base64.DEFAULT);
        	
			String text = new String(data);
			String[] parts = commonLib.splitString(text, "|");	    	
			String msg = parts[1];
	    	AlertDialog.Builder adb = new AlertDialog.Builder(this);
	    	adb.setTitle(R.string.app_name);
	    	adb.setMessage(msg.trim());
	    	adb.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	// Checked inside the button handler so the screen closes only after the user
	            	// has read the message.
	            	if (parts[0].trim().startsWith("OK")) {
	            		posted = true;
	            		finish();
	            	}
	            }
	        });
	    	adb.setCancelable(false);
	    	adb.create().show();
		}
		
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 1 comes from the gallery button or a tap on the preview, and 2 comes from
		// the camera button.
		if (requestCode == 1) {
			Uri selectedImage;
			if (data!=null && resultCode==RESULT_OK) { 
				selectedImage = data.getData();
			}
			else {
				selectedImage = null;
			}
			
			if (selectedImage != null) {								
				
				// A content URI is resolved to a file path through the media DATA column, while a
				// file URI already carries the path. If the cursor has no row, imagePath keeps its
				// previous value.
				if (selectedImage.getScheme().toString().compareTo("content")==0) 
	            {
	                Cursor cursor = getContentResolver().query(selectedImage, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
	                if (cursor.moveToFirst()) 
	                {    
	                	imagePath = cursor.getString(0);
	                	cursor.close();
	                }
	            }
	            else if (selectedImage.getScheme().compareTo("file")==0) 
	            {
	            	imagePath = selectedImage.getEncodedSchemeSpecificPart();
	            }
				
				
				// EXIF values 6, 3 and 8 map to 90, 180 and 270 degrees; -90 here is the same turn
				// as 270. Any other value, including the "0" fallback, leaves the matrix
				// unrotated.
				orientation = readOrientation(imagePath);
				
				// rotate according to the EXIF orientation
				Matrix mtx = new Matrix();
				
	    		switch (Integer.parseInt(orientation)) {	            			
	    			case ExifInterface.ORIENTATION_ROTATE_90:
	    				mtx.postRotate(90);
	    				break;
	    			case ExifInterface.ORIENTATION_ROTATE_180:
	    				mtx.postRotate(180);
	    				break;
	    			case ExifInterface.ORIENTATION_ROTATE_270:
	    				mtx.postRotate(-90);
	    				break;
	    			default:	            				
	    				break;
	    		}
				
				Bitmap bm = BitmapFactory.decodeFile(imagePath);
				// A file that won't decode restores the slot's previous path, so a failed pick
				// leaves the earlier image in place.
				if (bm == null) {
					imagePath = imagePaths[selectedIndex];
					Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Width is forced to 1024 and height is scaled by the same ratio, so smaller
				// images are scaled up. For example, 4000x3000 gives ratio 0.256 and 1024x768, and
				// the rotation applied afterwards turns a 90 degree case into 768x1024.
				double imgRatio = (double)1024 / bm.getWidth();// scale to 1024 px wide
        		bm = Bitmap.createScaledBitmap(bm,1024,(int)(bm.getHeight()*imgRatio),true);
        		bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), mtx, true);
        			        		
				//-------------kompres
				
				File f = new File(imagePath);
				long length = f.length();

				try {	
					// Writes a JPEG at quality 80 into the app cache, named by the current time in
					// hex. That copy, not the picked original, is the path that gets uploaded.
					f = new File (getCacheDir(), Long.toHexString(System.currentTimeMillis())+".jpg");
					OutputStream out = new FileOutputStream(f);
					
					bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
									
					imagePath = f.getAbsolutePath();
					
	            	imagePaths[selectedIndex] = imagePath;
	            	
	            	pathLabels[selectedIndex].setText(imagePath);
	            	
	            	commonLib.createCacheTable(getApplicationContext());
	    			// The key is "filePaths" plus the slot index, for example "filePaths0".
	    			commonLib.saveEntry("filePaths" + (selectedIndex), imagePath, "0");
	    			commonLib.closeDatabase();
	    			    					
					out.flush();
					out.close();						
				} catch (Exception e) {

					e.printStackTrace();
				}
				previews[selectedIndex].setImageBitmap(bm);
				// Reveals the next slot's row. With one slot, rows[1] is past the end and the
				// exception is swallowed.
				try { rows[selectedIndex+1].setVisibility(View.VISIBLE);	} catch (Exception x) {}
				 
			}			
		}
		else if (requestCode == 2) {// camera
				if (resultCode == RESULT_OK) {
					if (cameraImageUri != null) {						
						// Asks the media scanner to index the new photo. API 19 and later scan the
						// single file, and older versions send the mounted broadcast instead.
						if (android.os.Build.VERSION.SDK_INT >= 19){
							Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							mediaScanIntent.setData(cameraImageUri);
							this.sendBroadcast(mediaScanIntent);
						}
						else {
							sendBroadcast(new Intent(
									Intent.ACTION_MEDIA_MOUNTED,
									cameraImageUri));
						}
						getContentResolver().notifyChange(cameraImageUri, null);
					    ContentResolver cr = getContentResolver();    								
		            	Uri selectedImage = cameraImageUri;
		                Bitmap bitmap;	        			            	
		                try 
		                {	
		                	// Any failure from here on, in loading, resolving or scaling, lands in
		                	// the outer catch and shows a toast.
		                	bitmap = MediaStore.Images.Media.getBitmap(cr, selectedImage);				                		

		                    // cameraImageUri is built with Uri.fromFile, so the file branch is the
		                    // one normally taken.
		                    if (cameraImageUri.getScheme().toString().compareTo("content")==0) 
		                    {
		                        Cursor cursor = getContentResolver().query(cameraImageUri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
		                        if (cursor.moveToFirst()) 
		                        {    
		                        	imagePath = cursor.getString(0);
		                        	cursor.close();
		                        }
		                    }
		                    else if (cameraImageUri.getScheme().compareTo("file")==0) 
		                    {
		                    	imagePath = cameraImageUri.getEncodedSchemeSpecificPart();
		                    }

		                    // The label shows the camera file's path, while imagePaths later gets
		                    // the compressed cache copy.
		                    pathLabels[selectedIndex].setText(imagePath);
		                    		                    
	                		orientation = readOrientation(imagePath);
	                		
	                		//-------normalisasi bitmap
	                    	Matrix mtx = new Matrix();
	                		switch (Integer.parseInt(orientation)) {	            			
	                			case ExifInterface.ORIENTATION_ROTATE_90:
	                				mtx.postRotate(90);
	                				break;
	                			case ExifInterface.ORIENTATION_ROTATE_180:
	                				mtx.postRotate(180);
	                				break;
	                			case ExifInterface.ORIENTATION_ROTATE_270:
	                				mtx.postRotate(-90);
	                				break;
	                			default:	            				
	                				break;
	                		}
	                		double imgRatio = (double)1024 / bitmap.getWidth();// scale to 1024 px wide
	                		bitmap = Bitmap.createScaledBitmap(bitmap,1024,(int)(bitmap.getHeight()*imgRatio),true);
	                		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);
	                		//-------normalisasi bitmap--------------end
	                		
		            		previews[selectedIndex].setImageBitmap(bitmap);
		            		
		            		try { rows[selectedIndex+1].setVisibility(View.VISIBLE);	} catch (Exception x) {}
		            		
		            		File f = null;
		            		
		            		try {	
		            			// Same compression as the gallery path: JPEG at quality 80 in the
		            			// cache directory, with the path saved per slot both in memory and
		            			// in the cache table.
		            			f = new File (getCacheDir(), Long.toHexString(System.currentTimeMillis())+".jpg");
				    			OutputStream out = new FileOutputStream(f);				    								    			
				    			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				    			
				    			imagePath = f.getAbsolutePath();
				            	imagePaths[selectedIndex] = imagePath;
				    
				    			commonLib.createCacheTable(getApplicationContext());
				    			commonLib.saveEntry("filePaths" + (selectedIndex), imagePath, "0");
				    			commonLib.closeDatabase();
				    			out.flush();
				    			out.close();				    			
				    		} catch (Exception e) {
				
				    			e.printStackTrace();
				    		}
		            		
		                } 
		                catch (Exception e) 
		                {
		                    Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
		                }
					}
				}
		}
	}
	@Override
	public void onClick(View v) {	
		String[] viewHolder;
	    // The category row is the view registered here, and its tag is a String[] of crumb fields
	    // whose third element is the link path. A missing tag or a short array falls to the catch
	    // and shows an error toast.
	    viewHolder	= (String[])v.getTag();
	    try {
	    	// For a "cpgcom=" link, finishUntilLevel is set to 1 before closing; every other link
	    	// just closes.
	    	if (viewHolder[2].contains("cpgcom=")) {
	    		commonLib.createCacheTable(getApplicationContext());
		    	commonLib.saveEntry("finishUntilLevel", "1", "0");
				commonLib.closeDatabase();
	    		finish();
			}
	    	else {
	    		finish();
			}
		} catch (Exception e) {
			Toast.makeText(this, "error" , Toast.LENGTH_SHORT).show();
		}
	    
	}
	/**
	 * Sends every link the WebView tries to open to an external viewer via ACTION_VIEW, and
	 * returns true so the WebView itself loads nothing.
	 */
	private class wvClient extends WebViewClient {
		PostTulisan activity;
			
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    activity.startActivity(new Intent(Intent.ACTION_VIEW)
			.setData(Uri.parse(url)));				
		    
		    return true;
		}
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
		// Keeps the drawer toggle in step with rotation and other configuration changes.
		drawerToggle.onConfigurationChanged(newConfig);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String last = "";
		try {
			super.onCreate(savedInstanceState);	
			
			setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
			String catParts = "";
			try {
				// Two URLs are joined with "|" and split again, giving the login and profile
				// addresses.
				catParts = commonLib.baseUrl + "bbappsa/?login=|" + commonLib.baseUrl + "bbappsa/?viewprofile=";
				String[] aparts = commonLib.splitString(catParts, "|");
				urlParts = commonLib.splitString(catParts, "|");
				
				Intent intent = getIntent();
				overrideUrl = intent.getStringExtra("overrideURL");
				requestUrl = intent.getStringExtra("requestURL");
				// level comes from the intent, default 1, and is later used to work out how far
				// back each breadcrumb goes.
				level = intent.getIntExtra("intentLevel", 1);
				backGroup = getIntent().getStringExtra("backGroup");
				if (backGroup == null) backGroup = "";
				
				// Whatever backGroup came in is replaced by this fixed crumb string, so the header
				// always shows the same trail.
				backGroup = ","+"Posting Artikel|1|bbappsa/?login=|.|ic_1_01.png|res/st_bulletin_cpg.png";
			}
			catch (Exception ei){
			}
			
			
			
			try {
				// Takes the last crumb, then its third "|" field, then the text after "=" as
				// backLevel. Any missing piece throws and leaves backLevel at "0".
				String[] arParts = commonLib.splitString(backGroup, ",");
				String part = arParts[arParts.length - 1];
				
				String[] parts2 = commonLib.splitString(part, "|");
				
				String[] parts3 = commonLib.splitString(parts2[2], "=");
				backLevel = parts3[1];
			} catch (Exception e) {
			}
			
			setContentView(R.layout.activity_post_tweet_pic);
	
			// CookieSyncManager must exist before onPause and onResume call getInstance on it.
			CookieSyncManager.createInstance(this);
	
			setupDrawer(savedInstanceState);
	
			cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			
			catParts = "Login|1|bbappsa/?cpgcom=|.|ic_1_04.png|res/st_komunitas_cpg.png";			
			headerText = catParts;
			categoryParts = commonLib.splitString(catParts, "|");
			profileItem = "Profil Saya|7|bbappsa/?viewprofile=|.";
			profileParts = commonLib.splitString(profileItem, "|");
			
			LinearLayout landscapeHighlight = (LinearLayout) findViewById(R.id.landscapeHighlight);
			LayoutInflater inflaterMenu = LayoutInflater.from(getApplicationContext());
			
			ViewGroup vg = (LinearLayout) findViewById(R.id.headerLayout);
			LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
			headerText = "";
			
			
			String[] arParts = commonLib.splitString(backGroup, ",");
			// breadcrumb header
			for (int i = 0; i < arParts.length; i++) {
				categoryParts = commonLib.splitString(arParts[i], "|");
				View view = inflater.inflate(R.layout.crumb_item, null);
				// Builds the crumb text with " > " between names and the last name in bold.
				last += (i < arParts.length - 1) ? categoryParts[0] + " > " : "<b>" + categoryParts[0] + "</b>";
				
				TextView homeText = (TextView) view.findViewById(R.id.topLabel);
				homeText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						commonLib.createCacheTable(getApplicationContext());
						commonLib.saveEntry("finishUntilLevel", "1", "0");
						commonLib.closeDatabase();
						onResume();
					}
				});
				homeText.setTextColor(Color.parseColor("#555555"));
				
				TextView crumbText = (TextView) view.findViewById(R.id.textLabel);
				// The third crumb always shows this fixed label instead of its own name.
				if (i == 2) {
					crumbText.setText("Berikan Komentar");
				}
				else {
					crumbText.setText(categoryParts[0]);
				}
				final int index = i;
				crumbText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						commonLib.createCacheTable(getApplicationContext());
						// Goes back by the crumb's distance from the end. For example, with level
						// 3 and two crumbs, index 0 stores 1 and index 1 stores 2.
						commonLib.saveEntry("finishUntilLevel", String.valueOf(level - (arParts.length - index)), "0");
						commonLib.closeDatabase();
						onResume();
					}
				});
				crumbText.setTextColor(Color.parseColor("#555555"));
				
				if (i > arParts.length - 1) {
					((ImageView) view.findViewById(R.id.chevron)).setVisibility(View.INVISIBLE);
				}
				// Only the first crumb shows the home label.
				if (i > 0) {
					homeText.setVisibility(View.GONE);
				}
				vg.addView(view);
				
				if (i == arParts.length - 1) {
					View spacer = new Space(getApplicationContext());
					spacer.setLayoutParams(new ActionBar.LayoutParams(commonLib.dpToPx(getApplicationContext(), 10), ViewGroup.LayoutParams.WRAP_CONTENT));
					vg.addView(spacer);
				}
			}
			
			HorizontalScrollView hsv = (HorizontalScrollView)findViewById(R.id.headerScrollView);
			// Delayed by half a second so the crumbs are laid out before scrolling to the right
			// edge, which keeps the newest crumb visible.
			new Handler().postDelayed(new Runnable() {
	            @Override
	            public void run() {
	                hsv.smoothScrollTo(hsv.getRight(), 0);
	            }
	        }, 500L);
			
			headerText = "<small>Kategori Produk :</small>";
			
			
			LinearLayout categoryLayout = (LinearLayout) findViewById(R.id.categoryPick);
		    TextView categoryTV = (TextView) findViewById(R.id.categoryTextView);	    
		    // categoryParts now holds the last crumb from the loop. Its name labels the category
		    // row, and its fields become the tag that onClick reads.
		    categoryTV.setText(categoryParts[0]);
	
		    categoryLayout.setTag(categoryParts);
		    categoryLayout.setOnClickListener(this);
				
			
    		captionField = (EditText) findViewById(R.id.caption);
		    submitButton = (ImageView)findViewById(R.id.btnSubmit);
		
		    TableLayout imageTable = (TableLayout) findViewById(R.id.btnPick);
		    
	        for (int i = 0; i < imageSlotCount ; i++) {
	            imagePaths[i] = "unknown";
	            // Each slot's buttons and preview carry the slot index as their tag. The click
	            // handlers copy it into selectedIndex before starting a picker, and
	            // onActivityResult writes into that slot.
	            rows[i]  = (TableRow)inflaterMenu.inflate(R.layout.android_button_imagepath, null);
	            cameraButtons[i] = (ImageView) rows[i].findViewById(R.id.imageButton1);
	            galleryButtons[i] = (ImageView) rows[i].findViewById(R.id.imageButton2);
	            previews[i] = (ImageView) rows[i].findViewById(R.id.imagePreview);
	            pathLabels[i] = (TextView) rows[i].findViewById(R.id.imagePath);
	            clearButtons[i] = (ImageView) rows[i].findViewById(R.id.clearButton);
	            cameraButtons[i].setTag(i); 
	            galleryButtons[i].setTag(i);
	            previews[i].setTag(i);
	            cameraButtons[i].setOnClickListener(new View.OnClickListener() {
	
	                @Override
	                public void onClick(View v) {
	                    System.gc();
	
	                    final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	                    
	                    // Creates the album folder if needed and points the camera's output file
	                    // there. The result intent is not read; the photo is found again through
	                    // cameraImageUri.
	                    File albumPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM+"/"+R.string.app_name);
	    				try {
	    					albumPath.mkdirs();
	    				} catch (Exception e) {
	    				}
	                    
	                    
	                    File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM+"/"+R.string.app_name),
	                            "Pic_DM_"+Long.toHexString(System.currentTimeMillis())+".jpg");
	                    
	                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
	                    cameraImageUri = Uri.fromFile(photo);
	                    selectedIndex = (Integer)(v.getTag());
	
	                    startActivityForResult(intent, 2);
	                }
	
	            });
	            galleryButtons[i].setOnClickListener(new View.OnClickListener() {
	
	                @Override
	                public void onClick(View v) {
	                    System.gc();
	
	                    Intent intent = new Intent(Intent.ACTION_PICK);
	                    intent.setType("image/*");
	                    selectedIndex = (Integer)(v.getTag());
	                    startActivityForResult(intent, 1);
	                }
	
	            });
	            previews[i].setOnClickListener(new View.OnClickListener() {
	
	                @Override
	                public void onClick(View v) {
	                    Intent intent = new Intent(Intent.ACTION_PICK);
	                    intent.setType("image/*");
	                    selectedIndex = (Integer)(v.getTag());
	                    startActivityForResult(intent, 1);
	                }
	
	            });
	            rows[i].setVisibility(View.GONE);
	            // Inserted before the table's last child so that child stays at the bottom. All
	            // rows start hidden, and only the first is shown afterwards.
	            imageTable.addView(rows[i], imageTable.getChildCount()-1);
	        }
	        rows[0].setVisibility(View.VISIBLE);
	        
	        loadingLayout = (FrameLayout) findViewById(R.id.loadingmap_layout);
	        loadingLayout.setVisibility(View.GONE);
	        // swallow touches while the loading overlay is shown
	        loadingLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
	        
			submitButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Only a blank trimmed caption blocks sending; an image is optional.
					String caption = captionField.getText().toString().trim();
					
					
					String errMsg = "";
					boolean error = false;
					
		            if (caption.equals("")) {
						errMsg = "silakan isi caption Anda ";
						error = true;
					}
					
					if (error) {
						Toast.makeText(getApplicationContext(), errMsg , Toast.LENGTH_LONG).show();					
					}
					else {
						submitPost();
						// The overlay stays up until HTTPRequestCallback hides it.
						loadingLayout.setVisibility(View.VISIBLE);
					}
	
				}
	
			});
			
		} catch (Exception e) {
			Log.e("POST TULISAN", e.getLocalizedMessage());
			Log.e("POST TULISAN 2221 line", " line : " + e.getStackTrace()[0].getLineNumber());
		}
	}
		 
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back always closes the screen and is consumed; during an upload the dispatcher reference
        // is dropped first. Other keys return false without calling super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
        	if (uploading) {
				postDispatcher = null;
				finish();
				return true;
			}
        	finish();
			return true;
        }
        else {
        	return false;
        }

    }
	
	@Override
	protected void onPause() {
		
		// Cookie syncing runs only while the screen is in the foreground.
		CookieSyncManager.getInstance().stopSync();
		super.onPause();
	}
	@Override
	protected void onResume() {
		
		CookieSyncManager.getInstance().startSync();

		// Also runs when called directly after logout or a crumb tap.
		this.adapter.notifyDataSetChanged();
		super.onResume();
	}
	/**
	 * Returns the EXIF orientation as text, or "0" when the file can't be opened or has no
	 * orientation tag. The parsed file also stays in exifInterface.
	 */
	public String readOrientation(String filename) {

	    try {
	        exifInterface = new ExifInterface(filename);
	    } catch (Exception e) {
	        e.printStackTrace();
	        return "0";
	    }

	    String attribute = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
	    return attribute != null ? attribute : "0";
	}
}
