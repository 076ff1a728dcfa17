/*
 * Builds a screen where the user types an order code and opens the tracking result in WebDisplay,
 * under a breadcrumb bar and a navigation bar. onCreate builds the breadcrumb from the fixed
 * backGroup string and wires the search button, whose click calls openTrackingResult with the
 * URL-encoded code. onActivityResult turns a picked or captured image into a rotated, width-scaled
 * JPEG in the cache directory, then shows it in selectedPhoto and pathLabel. HTTPRequestCallback
 * handles Base64 server replies: a logout reply clears the stored profile entries, and other
 * replies show a dialog keyed on a 1| or 0| status prefix. Several handlers save finishUntilLevel
 * and then call onResume to refresh the screen.
 */
package com.vallemex.islamicpocketguide;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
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

/**
 * The activity is its own listener for the navigation bar. Its onClick closes the screen.
 */
public class TrackOrd extends ActivityTemplate implements OnClickListener{

	/**
	 * Only ever set to null here, by the back key while a request is pending.
	 */
	private PostURLHTTPDispatcher dispatcher;
	private CookieManager cookieManager;
	FrameLayout uiblock;
	ImageView selectedPhoto;
	ImageView btn0;
	TextView pathLabel;
	/**
	 * True while a server request is in flight. openTrackingResult, both branches of
	 * HTTPRequestCallback and onKeyDown read or clear it.
	 */
	boolean requestPending;
	private CommonLibrary commonLib;
	/**
	 * Counts long presses made while the diagnostic code is entered. It is never reset, so presses
	 * add up for the life of the activity.
	 */
	int tapcount;
	/**
	 * Holds the source image path at first, then the absolute path of the JPEG copy written to the
	 * cache directory.
	 */
	String pathUri;
	Uri fileUri;
	String OVerrideURL;
	String requestURL;
	
	/**
	 * Sends every link the WebView tries to follow to an external viewer through ACTION_VIEW. The
	 * activity field must point to a running activity before the first navigation.
	 */
	private class wvClient extends WebViewClient {
		TrackOrd activity;
		@Override
		 public boolean shouldOverrideUrlLoading (WebView view, String url) 
		{
            activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
			// Returning true stops the WebView from loading the URL itself.
			return true;
		}
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		// Request code 1 is a picked image, 2 is the image behind fileUri, and 3 is an image
		// stream compressed to a fixed cache file.
		switch(requestCode) {   
		case 1:
			Uri selectedImage=null;
			if (data != null && resultCode == RESULT_OK) {   
				selectedImage = data.getData();	
			} 

			// If nothing was returned or the result was not OK, selectedImage stays null and
			// nothing happens.
			if (selectedImage != null)
			{
				
				// A content URI is resolved to a file path through the MediaStore DATA column. A
				// file URI gives its path directly from the scheme-specific part.
				if ((selectedImage.getScheme().toString()).compareTo("content")==0)
				{
					Cursor cursor = getContentResolver().query(selectedImage,  new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);   
					if (cursor.moveToFirst()) {    
						String imgPath = cursor.getString(0);
						pathUri = imgPath;
						cursor.close();
					}
				} 
				else if ((selectedImage.getScheme().compareTo("file"))==0)
				{
					pathUri =  selectedImage.getEncodedSchemeSpecificPart();
				}    

				String filePath = pathUri;
				
				// The EXIF orientation is stored in the orientation field as a numeric string, and
				// "0" when there is no tag.
				orientation = readOrientation(filePath);
				
				Matrix matrix = new Matrix();
				
				// Builds the rotation matrix from the EXIF value. For example, tag 6 is
				// ORIENTATION_ROTATE_90 and adds a 90 degree turn. Any value not listed leaves the
				// identity matrix.
				switch (Integer.parseInt(orientation))
				{
				
				case ExifInterface.ORIENTATION_ROTATE_90:
				   matrix.postRotate(90);
				   break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					   matrix.postRotate(180);
					   break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					matrix.postRotate(-90);
				 default:
				   break;
				}
				
				
						   			
				Bitmap bmp0 = BitmapFactory.decodeFile(filePath);
				// A file that cannot be decoded shows a toast and leaves the switch. No scaling,
				// caching or display happens then.
				if (bmp0 == null) {
					Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
					break;
				}

				
				double width0 = 1024;
				// The image is scaled to 1024 pixels wide and keeps its aspect ratio. A 2048x1536
				// photo gives factor 0.5 and a height of 768.
				double factor = width0 / bmp0.getWidth();
				double height0  = bmp0.getHeight() * factor;
				
				
				
				Bitmap bmp1 = Bitmap.createScaledBitmap(bmp0, (int) width0, (int) height0, true);
				// Rotation is applied after scaling. A 1024x768 bitmap turned 90 degrees comes out
				// as 768x1024.
				Bitmap bmp = Bitmap.createBitmap(bmp1, 0, 0, bmp1.getWidth(), bmp1.getHeight(), matrix, true);
				
				
				File myImg = new File(filePath);
				long size0 = myImg.length();
				
				// The label shows the original source path, not the cached copy.
				pathLabel.setText(filePath);
				
				
				try {
					
					// The cache file is named from the current time in hex. At 1000 milliseconds,
					// for example, it would be 3e8.jpg, so each pick writes a new file.
					File destination = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");
	
					OutputStream out = new FileOutputStream(destination);
					 
		            bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
		 
		            // From here on pathUri points to the compressed JPEG rather than to the source
		            // image.
		            pathUri = destination.getAbsolutePath();
		 
		            out.flush();
		            out.close();
		            
		                   } catch (Exception fnfe1) {
		                      fnfe1.printStackTrace();
		                   }
				
				selectedPhoto.setImageBitmap(bmp);  

			}
			break;  
		case 2:
			
			if (resultCode == RESULT_OK) {     
		        // Gambar berhasil di ambil. Gunakan gambar di semua lokasi yang diinginkan.
				if (fileUri != null) {
					
					// Tells content observers that the image at fileUri has changed before it is
					// read back.
					getContentResolver().notifyChange(fileUri, null);  
					 ContentResolver cr = getContentResolver();  
					 Bitmap bitmap;  
					 try {  
						 // Any failure in this block, such as a missing or unreadable image, lands
						 // in the outer catch and shows a toast.
						 bitmap = android.provider.MediaStore.Images.Media  
								 .getBitmap(cr, fileUri);  
						 
						 if (fileUri.getScheme().toString().compareTo("content")==0)
							{
								Cursor cursor = getContentResolver().query(fileUri,  new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);   
								if (cursor.moveToFirst()) {    
									String imgPath = cursor.getString(0);
									pathUri = imgPath;
									cursor.close();
								}
							} 
							else if ((fileUri.getScheme().compareTo("file"))==0)
							{
								pathUri =  fileUri.getEncodedSchemeSpecificPart();
							}    
	  
						 // Unlike case 1, the label is set before pathUri is replaced by the cache
						 // copy.
						 pathLabel.setText(pathUri);
						 orientation = readOrientation(pathUri);
						 
						 Matrix matrix = new Matrix();
							
							switch (Integer.parseInt(orientation))
							{
							
							case ExifInterface.ORIENTATION_ROTATE_90:
							   matrix.postRotate(90);
							   break;
							case ExifInterface.ORIENTATION_ROTATE_180:
								   matrix.postRotate(180);
								   break;
							case ExifInterface.ORIENTATION_ROTATE_270:
								matrix.postRotate(-90);
							 default:
							   break;
							}
							
						 
						 
						 
						 // Uses the same 1024-pixel-wide scaling and matrix rotation as case 1.
						 double width0 = 1024;
						 
						 double factor = width0 / bitmap.getWidth();
							
						 double height0  = bitmap.getHeight() * factor;
							
							
							
						 Bitmap bmp1 = Bitmap.createScaledBitmap(bitmap, (int) width0, (int) height0, true);
						 Bitmap bmp = Bitmap.createBitmap(bmp1, 0, 0, bmp1.getWidth(), bmp1.getHeight(), matrix, true);
						 
						 selectedPhoto.setImageBitmap(bmp);
						 
						 try {
								
								File destination = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");
				
								OutputStream out = new FileOutputStream(destination);
								 
					            bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
					 
					            pathUri = destination.getAbsolutePath();
					 
					            out.flush();
					            out.close();
					            
					                   } catch (Exception fnfe1) {
					                      fnfe1.printStackTrace();
					                   }
						 
						 } catch (Exception e) {  
						      Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT)  
						          .show();  

				 }
				}
		     }
			
			break;
		case 3:
			if (resultCode == RESULT_OK) {     
					InputStream imageStream;
					FileOutputStream outstream= null;
					ByteArrayOutputStream o;
					
					// decode the image
					try {
						// This case reads data.getData() as a stream instead of resolving a file
						// path.
						imageStream = getContentResolver().openInputStream(data.getData());
						Bitmap theImage = BitmapFactory.decodeStream(imageStream);
						o = new ByteArrayOutputStream();
						// Compresses at quality 40 into memory, lower than the 80 used by the
						// other two cases.
						theImage.compress(Bitmap.CompressFormat.JPEG, 40, o);
                    	
                    	
                    	// Uses a fixed file name, so each capture overwrites the previous cam.jpg.
                    	File destination = new File(getCacheDir(), "cam.jpg");
                    	outstream = new FileOutputStream(destination);
                   
                        try {
                        	outstream.write(o.toByteArray());
                            }

                        catch (IOException e) {
                        	e.printStackTrace();
                            }
                    	
						String camPath = destination.getAbsolutePath();
						// Decoding the written file back means the preview shows the compressed
						// result.
						Bitmap theImage1 = BitmapFactory.decodeFile(camPath);
                        selectedPhoto.setImageBitmap(theImage1);
                        pathLabel.setText(camPath);
                        outstream.flush();
                        outstream.close();
                        o.close();
						imageStream.close();
						
						// Only the orientation field is updated here. No rotation matrix is built
						// in this case.
						orientation = readOrientation(camPath);
						
	                    	 } catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
		     }
			break;
		} 


	}

	String orientation;
	
	public String readOrientation(String url)
    {   
        
        // Stays "0" when the file has no orientation tag or cannot be read. The callers pass the
        // result to Integer.parseInt, and "0" matches no rotation case.
        String orientation = "0";
		try {
			// The ExifInterface is kept in the exifInfo field and replaced on every call.
			exifInfo = new ExifInterface(url);
	        String tag = exifInfo.getAttribute(ExifInterface.TAG_ORIENTATION);
	        if (tag != null)
	        	orientation = tag;
		} catch (Exception e) {
			e.printStackTrace();
		}
        return orientation;   
    }

	
	ExifInterface exifInfo;
	
	boolean resultReturned;
	/**
	 * Filled in onCreate by splitting the search link on "|". Element 1 is returned as the
	 * "params" result on success.
	 */
	String[] callbackParams;
	
	
	
	
	public void openTrackingResult()
	{
		
		// Hides the loading overlay and clears the pending flag before leaving for the result
		// screen.
		uiblock.setVisibility(View.GONE);
		requestPending = false;
		Intent intent = new Intent(getBaseContext(), WebDisplay.class);
		
		// The typed code is URL-encoded into the trackord parameter. For example, "AB 12" becomes
		// AB+12.
		String track_link = commonLib.baseUrl + "bbappsa/?trackingorderz=&trackord=" + URLEncoder.encode(textbox.getText().toString());
		
		String apilink =   track_link;
		intent.putExtra("requestURL", apilink);
		// Passes level plus one, so the next screen's breadcrumb taps can work out how many levels
		// to close.
		intent.putExtra("intentLevel", level+1);
    	// Gives WebDisplay the breadcrumb entry for this screen, in the same comma-led,
    	// pipe-separated form that onCreate splits.
    	intent.putExtra("backGroup", ",Cek Status Pesanan Saya|1|bbappsa/?trackingorderz=|.|ic_1_07.png|res/st_track.png");
    	
    	
    	startActivity(intent);
    	
	}
	
	@Override
	public void HTTPRequestCallback(final String message, String displabel, String requestStr)
	{
		
		// A reply to a logout request is recognised only by the logout marker in the request
		// string, not by the reply body.
		if (requestStr.contains("?logout="))
		{
			requestPending = false;
	    	commonLib.createCacheTable(getApplicationContext());
	    	// Clears each stored profile value by saving an empty string under its key.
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
			// Writing finishUntilLevel 1 before onResume lets the refresh close screens back down
			// to level 1.
			commonLib.saveEntry("finishUntilLevel", "1", "0");
			commonLib.closeDatabase();
			
			// onResume is called directly so cookie sync restarts and the list adapter redraws
			// with the cleared login data.
			this.onResume();
			
			adapter.notifyDataSetChanged();
			String decodeResult = new String(
				    Base64.decode(message,0));

    		new AlertDialog.Builder(this)
					
	    	  .setTitle(R.string.confirm)
	    	  .setMessage("Berhasil Logout")
	    	  .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
	    		
	    	      @Override
	    	      public void onClick(DialogInterface dialog, int which) {
	    	    	  
	    	    	  onResume();
	    	    	 
	    	      }
	    	  })
	    	  .setCancelable(false)
	    	  .create()
	    	  .show();
			
			uiblock.setVisibility(View.GONE);
			
			
		}
		else
		{
		
		requestPending = false;
		// Base64 flag 0 is DEFAULT. The decoded reply starts with a status prefix such as 1| or
		// 0|.
		final String decodeResult = new String(
			    Base64.decode(message,0));  			    
		
		
			 // Copied into a final local so the dialog's click handler can read it.
			 final String message0 = decodeResult;
	    	
	    	AlertDialog d = new AlertDialog.Builder(this)
					
	    	  .setTitle(R.string.confirm)
	    	  .setMessage(message0.trim().substring(2))
	    	  .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
	    		
	    	      @Override
	    	      public void onClick(DialogInterface dialog, int which) {

	    	    	  // On a 1| reply, OK returns RESULT_OK with callbackParams[1] under "params"
	    	    	  // and closes the screen. On 0| it shows a not-found toast. Any other prefix
	    	    	  // only closes the dialog.
	    	    	  if (message0.toLowerCase().trim().startsWith("1|"))
	    	    	  {
	    	    		  resultReturned = true;
	    	    		  Intent returnIntent = new Intent();
		        		    returnIntent.putExtra("params",callbackParams[1]);
		        		    setResult(RESULT_OK,returnIntent);
		        		    finish();
	    	    	  }
	    	    	  else if (message0.toLowerCase().trim().startsWith("0|"))
		    	      {
	    	    		  Toast msg1 = Toast.makeText(TrackOrd.this, "Maaf data tidak ditemukan", Toast.LENGTH_SHORT);
	    	    		  msg1.show();
		    	      }
	    	      }
	    	  })
	    	  .setCancelable(false)
	    	  .create();
			d.show();			 
			
			uiblock.setVisibility(View.GONE);
		}
		
	}
	
	/* Ketika navbar dipencet */
	@Override
	public void onClick(View v)
	{
		try {
		// A navigation bar tap always closes this activity and shows a toast if finishing throws.
		finish();
		} catch (Exception e)
		{
			Toast msg = Toast.makeText(TrackOrd.this, "error", Toast.LENGTH_SHORT);
			msg.show();
		}
		
	}
	
	

	String pageTag;
	String[] categoryParts;
	
	@Override
	public void onConfigurationChanged(Configuration config) {
	    super.onConfigurationChanged(config);
	    // The drawer toggle must see configuration changes to keep its indicator in step.
	    drawerToggle.onConfigurationChanged(config);
	}  
	
	EditText textbox;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		
		 setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
		 try {
		    // If anything in this block throws, the rest of it is skipped silently and the fixed
		    // backGroup below is not applied either.
		    String apilink = commonLib.searchBaseUrl + "bbsearchlist.cfm?groupsearch=|url_callback";
		    String[] params0 = commonLib.splitString(apilink, "|");
		    
		   
		    callbackParams = commonLib.splitString(apilink, "|");
		    Intent x = this.getIntent();
		    OVerrideURL = x.getStringExtra("overrideURL");
		    requestURL =  x.getStringExtra("requestURL");
		    // Defaults to level 1 when the launching intent gives no level.
		    level =  x.getIntExtra("intentLevel", 1);
		    
	 	    backGroup =  getIntent().getStringExtra("backGroup");	
	 	   
	 	    if (backGroup == null)
	 	    	backGroup = "";
	 	    // Whatever arrived in the extra, the breadcrumb trail is then replaced by this fixed
	 	    // string.
	 	    backGroup = ",Cek Status Pesanan Saya|1|bbappsa/?trackorderz=|.|ic_1_07.png|res/st_track.png";
	 	   
		 }catch (Exception err){}
	    // The layout must be set before any findViewById call below.
	    setContentView(R.layout.layout_track_resi);
	    
	    // The CookieSyncManager instance must exist before onResume and onPause call getInstance
	    // on it.
	    CookieSyncManager.createInstance(this);
	    setupDrawer(savedInstanceState);
	        
	        cookieManager = CookieManager.getInstance();
	        cookieManager.setAcceptCookie(true);
	        
	        /* Breadcrumb preparation */
	    	
            String breadcURL = "";
     	     
     		pageTag = "Cek Status Pesanan Saya|1|bbappsa/?trackorderz=|.|ic_1_07.png|res/st_track.png";
     		categoryParts = commonLib.splitString(pageTag, "|");
     		
	        
            
            // Buat Breadcrumb
            // Preparation
            LinearLayout lnlOuter = (LinearLayout)findViewById(R.id.linearLayout6);
		    LayoutInflater lif = LayoutInflater.from(this.getApplicationContext());
		            ViewGroup root0 = (LinearLayout)findViewById(R.id.linearLayout5);
		            LayoutInflater lif0 = LayoutInflater.from(this.getApplicationContext());
		            TextView tvw0,tvw00;
		            ImageView imgVw;
		            
		            // Looping dan make breadcrumb
		            pageTag = "";
		            
		            // Each comma-separated piece of backGroup is one crumb. Inside a crumb, the
		            // pipe-separated fields are name, icon flag, link, a dot, icon file and state
		            // image.
		            final String[] catg = commonLib.splitString(backGroup, 	",");
		        
		            for (int i=0;i<catg.length;i++)
		            {
		              categoryParts = commonLib.splitString(catg[i], "|");
		            	  
		              View wrapper = lif0.inflate(R.layout.categoryparts_item, null);
		              // Builds the crumb text with " > " between names and the last name in bold.
		              // Crumbs A and B give "A > <b>B</b>". The string is built but not shown
		              // here.
		              breadcURL += ( i < catg.length - 1 ) ? categoryParts[0] + " > " : "<b>" +  categoryParts[0] + "</b>" ;
		              tvw0 = (TextView)wrapper.findViewById(R.id.imageView6);
		              tvw0.setOnClickListener(
		            		new OnClickListener()  
		            		{ 
							@Override
							public void onClick(View v) {
								
								// The home icon always asks for screens to be closed down to level
								// 1.
								commonLib.createCacheTable(getApplicationContext());
								commonLib.saveEntry("finishUntilLevel", "1", "0");
							    	commonLib.closeDatabase();
							    	TrackOrd.this.onResume();
								
								
							}
		            		
		            		});
		      
		             	  
		              tvw0.setTextColor(Color.parseColor("#555555"));
		              tvw00 = (TextView)wrapper.findViewById(R.id.textView4);
		              tvw00.setText(categoryParts[0]);
		              final int pos = i;

		              tvw00.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View arg0) {
							commonLib.createCacheTable(getApplicationContext());
							// Works out the level to close down to from the crumb's distance to
							// the end. With level 3, two crumbs and pos 0, toLevel is 3 - 1 = 2.
							int toLevel = level -(catg.length-1-pos); 
			            	commonLib.saveEntry("finishUntilLevel", toLevel + "", "0");
					    	commonLib.closeDatabase();
	            			
	            			TrackOrd.this.onResume();
							
							
						}});
		              
		              tvw00.setTextColor(Color.parseColor("#555555"));
		              
			          if (i > (catg.length-1))
			          {
			        	  imgVw = (ImageView)wrapper.findViewById(R.id.imageView7);
			        	  imgVw.setVisibility(View.INVISIBLE);
			          }
		              
		              // Only the first crumb keeps its home icon.
		              if (i > 0)
		              {
		            	  tvw0.setVisibility(View.GONE);
		              }
		              
		              root0.addView(wrapper);
		              // A 10 dp spacer after the last crumb keeps it clear of the bar's edge.
		              if (i == (catg.length-1))
		              {
		            	  final Space b0 = new Space(this.getApplicationContext());
		            	  ActionBar.LayoutParams a00 =  new ActionBar.LayoutParams(commonLib.dpToPx(getApplicationContext(), 10), ActionBar.LayoutParams.WRAP_CONTENT);
		            	  
		            	  b0.setLayoutParams(a00);
		            	  root0.addView(b0);
		            	  
		              }
		            }
		            
		            final HorizontalScrollView scv0 = (HorizontalScrollView)findViewById(R.id.horizontalScrollView1);
		            
		            final Handler b = new Handler(); 
		            
		            // Half a second later the bar scrolls to its right end, so the current crumb
		            // is in view once the layout has been measured.
		            b.postDelayed(new Runnable() {  
		                @Override
						public void run() {
		                	scv0.smoothScrollTo((int)scv0.getRight(), 0);
		                    
		                } 
		            }, 500);
		            
		            
		            /* breadcrumb */
	    	
		            pageTag = "<small>Kategori Produk :</small>";
		            LinearLayout bnav = (LinearLayout)findViewById(R.id.LinearLayoutNavBar);
		            TextView cTV = (TextView)findViewById(R.id.textView2);
		            // After the loop, categoryParts holds the last crumb's fields, so the
		            // navigation bar shows the current screen's name.
		            cTV.setText(categoryParts[0]);
		            // An icon flag of 1 loads the drawable named by the first dot-separated piece
		            // of the icon field. With ic_1_07.png that name is ic_1_07.
		            if (categoryParts[1].equalsIgnoreCase("1"))
		            {
		            	ImageView cIV = (ImageView)findViewById(R.id.imageViewNavcIcon);
		            	String imgName = categoryParts[4];
		            	String imgName0 = commonLib.splitString(imgName, ".")[0];
		            	
		            	int imgRes = getResources().getIdentifier(
		            		imgName0 , "drawable", getPackageName());
		            	
		            	Drawable img = getResources().getDrawable(imgRes);
		            	
		            	cIV.setImageDrawable(img);
		            	
		            	ImageView navLevelIndicator = (ImageView)findViewById(R.id.imageViewNavLvlInd);
		            	navLevelIndicator.setVisibility(View.VISIBLE);
		            	
		            	
		            	
		            	LinearLayout.LayoutParams layoutparam = (LinearLayout.LayoutParams)navLevelIndicator.getLayoutParams();
		            	
		            	navLevelIndicator.setLayoutParams(layoutparam);
		            	
		            	LinearLayout.LayoutParams layoutparam2 = (LinearLayout.LayoutParams)cIV.getLayoutParams();
		            	cIV.setLayoutParams(layoutparam2);
		            	Resources r = getApplicationContext().getResources();
		            	float density = r.getDisplayMetrics().density;
		    			
		    			// Margins are 1 dp and 5 dp turned into pixels. At density 2.0 they become
		    			// 2 and 10 pixels.
		    			int px =  (int)(1 * density);
		            	int px1 =  (int)(5 * density);
		    			layoutparam2.setMargins(px, 0, px1, 0);
		            	
		            }
		            bnav.setTag(pageTag);
		            
		            bnav.setOnClickListener(this);
		            // The top padding of 10 dp is converted to pixels through commonLib.
		            bnav.setPadding(0, commonLib.dpToPx(getApplicationContext(), 10), 0, 0 );
	        
	    	
			 textbox = (EditText)findViewById(R.id.editText1);
	    	
			  btn0 = (ImageView)findViewById(R.id.imageButton2);
			  
			  uiblock = (FrameLayout)findViewById(R.id.loadingOverlay);
			  uiblock.setVisibility(View.GONE);
			  uiblock.setOnClickListener(new OnClickListener()
			  {

				@Override
				public void onClick(View v) {
					// Consume clicks so the views beneath the loading overlay stay inactive
				}
				  
			  });
			  
			  
			  btn0.setOnClickListener(
			    		new OnClickListener()  
			    		{ 
						@Override
						public void onClick(View v) {
						    // The code is trimmed before the empty check, so a code of only spaces
						    // is rejected with a toast.
						    String text = textbox.getText().toString().trim();
						    boolean isFieldsEmpty = false;
					    	
					    	String requiredTexts = "";
						    
						    if (text.equals(""))
						    {
						    	isFieldsEmpty = true;
						    	requiredTexts += "Silakan masukkan kode pesanan terlebih dahulu";
						    }
						    
						    if (isFieldsEmpty)
						    {
					    	Toast msg = Toast.makeText(getApplicationContext(), requiredTexts, Toast.LENGTH_LONG);
				    		msg.show();
						    }
						    else {
						    	// go to link
						    	openTrackingResult();
						    }
							
							
							
						}
				    		
				    		});
			  
			  // Long-pressing three times with the diagnostic code entered opens the diagnostic screen
			  btn0.setOnLongClickListener(new OnLongClickListener(){

				@Override
				public boolean onLongClick(View arg0) {
					String text = textbox.getText().toString();
					// Only a long press while the box holds exactly this fixed code counts toward
					// opening the diagnostic screen.
					if (text.equals("VLDl46DM"))
					{
						tapcount++;
						try
						{
							 Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
							    
							    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
							    // Each counted press plays the default notification sound. A
							    // failure to play is ignored.
							    r.play();
						} catch (Exception e)
						{
							
						}
						// The third counted press opens DiagnosticScreen and closes this activity.
						if (tapcount == 3)
						{
				    	  Intent intent = new Intent(getBaseContext().getApplicationContext(), DiagnosticScreen.class);
				    	  
				    	  startActivity(intent);
				    	  finish();
						}
						
					}
					// Returns false, so the long press is not reported as consumed.
					return false;
				}
    		
					
				});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
	    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
	    	// Back always closes the screen and consumes the key. While a request is pending, the
	    	// dispatcher reference is dropped first.
	    	if (requestPending)
	    	{
	    		dispatcher = null;
	    		this.finish();
	    		return true;
	    	} else {
	    		this.finish();
	    		return true;
	    		
	    	}
	    }
	    // Otherwise defer to system default behavior.
	    return false;
	}

	

	  @Override
	  protected void onPause() {
	    // Cookie sync stops while the activity is paused and restarts in onResume.
	    CookieSyncManager.getInstance().stopSync();
	    super.onPause(); 
	  }
	  
	  @Override
	  protected void onPostCreate(Bundle savedInstanceState)
	  {
		  super.onPostCreate(savedInstanceState);
		  drawerToggle.syncState();
	  }
	  @Override
	  protected void onResume() {
	    CookieSyncManager.getInstance().startSync();
	    
	    // Refreshes the list adapter on every resume, including the direct onResume calls made
	    // after saving finishUntilLevel.
	    adapter.notifyDataSetChanged();
	 
	    super.onResume();
	  }
	
}
