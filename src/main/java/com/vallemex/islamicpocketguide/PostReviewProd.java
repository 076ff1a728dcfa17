/*
 * Android screen that collects a product review and posts it to the server. onCreate reads the
 * product id and a breadcrumb trail from the launching intent and builds the breadcrumb tabs. It
 * also fills name and email from the local cache table and wires the submit button. A valid submit
 * calls submitReview, and the Base64 reply is handled in HTTPRequestCallback, which shows the
 * server message and finishes the screen on an OK status. onActivityResult turns a picked or
 * captured photo into a scaled, EXIF-rotated JPEG in the cache directory and records its path in
 * imagePath. Breadcrumb clicks write "finishUntilLevel" into the cache table and then call
 * onResume.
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
import android.text.Html;
import android.util.Base64;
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
import android.widget.RatingBar;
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
 * Silences warnings for the deprecated platform calls used here, such as CookieSyncManager,
 * getDrawable and single-argument URLEncoder.encode.
 */
@SuppressWarnings("deprecation")
public class PostReviewProd extends ActivityTemplate implements OnClickListener{
	/**
	 * Shows the photo after onActivityResult has scaled and rotated it.
	 */
	ImageView previewImage;

	/**
	 * Read only for request code 2; if it is null when that result arrives, the result is ignored.
	 */
	Uri cameraUri;
	/**
	 * Starts as "unknown", then gets the source file path and finally the path of the re-encoded
	 * cache JPEG.
	 */
	String imagePath = "unknown";
	/**
	 * Raw EXIF orientation text from readOrientation; it must stay numeric because it is passed to
	 * Integer.parseInt.
	 */
	String orientation = "0";
	TextView pathText;

	/**
	 * Replaced on every readOrientation call.
	 */
	ExifInterface exif;
	ImageView submitView;
	EditText nameInput;
	EditText emailInput;
	EditText titleInput;
	EditText commentInput;
	RatingBar ratingBar;
	FrameLayout overlayLayout;
	/**
	 * Cleared when a submit starts and when a reply arrives; onKeyDown checks it to decide whether
	 * to drop the dispatcher.
	 */
	boolean busy = false;
	/**
	 * Set just before finish when the server status starts with "OK".
	 */
	boolean submitted = false;
	String[] loginParts;
	String[] profileParts;
	/**
	 * Reassigned once per breadcrumb entry in onCreate, so afterwards it holds the last entry,
	 * which supplies the title and the container's click tag.
	 */
	String[] categoryParts;
	/**
	 * Reused as a scratch string: it first holds a default entry, then is cleared, then set to a
	 * label.
	 */
	String pageLabel = "";
	String profileEntry = "";
	/**
	 * A new dispatcher is created for each submit and set to null when back is pressed while busy.
	 */
	private PostURLHTTPDispatcher dispatcher;
    private CookieManager cookieManager;

    /**
     * Replaced by the "idprodz" intent extra in onCreate and sent as ProdRevzid.
     */
    private String productId = "0";
    
    String requestUrl;
    String overrideUrl;
    /**
     * Supplies the base URL, string splitting and a key/value cache table; each cache access here
     * opens with createCacheTable and ends with closeDatabase.
     */
    private CommonLibrary library = new CommonLibrary();

    /**
     * Packs all form values into one body string in the form "field=name=value", with fields
     * joined by "<^>". Each value is URL-encoded, so a name of "Ali Ahmad" is sent as
     * rNameUser=Ali+Ahmad and a rating of 4 stars as rvalRating=4.0. The last argument carries the
     * screen size, for example "/1080x1920".
     */
    public void submitReview(){
    	busy = false;
		dispatcher = new PostURLHTTPDispatcher();
		dispatcher.executeWithAgent(PostReviewProd.this, getApplicationContext(),
					 library.baseUrl +"bbappsa/?insnewsrevz="
					 ,"field=rComment="+URLEncoder.encode(commentInput.getText().toString())
					 +"<^>field=rEmail_usr_post="+URLEncoder.encode(emailInput.getText().toString())
					 +"<^>field=rNameUser="+URLEncoder.encode(nameInput.getText().toString())
					 +"<^>field=rtitlerevz="+URLEncoder.encode(titleInput.getText().toString())
					 +"<^>field=rvalRating="+URLEncoder.encode(String.valueOf(ratingBar.getRating()))
					 +"<^>field=ProdRevzid="+URLEncoder.encode(productId.toString())
					 +"<^>field=submit_upload=0"
					 ,true, "/"+library.getDisplayWidth(PostReviewProd.this)+"x"+library.getDisplayHeight(PostReviewProd.this));
    }

	@Override
	public void HTTPRequestCallback(String response, String lastModified, final String url) {
		// Reply to a logout request: blanks twelve cached profile keys, then sets finishUntilLevel
		// to 1 so the screens above level 1 can close.
		if(url.contains("?logout=")){
			busy = false;
			library.createCacheTable(getApplicationContext());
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
			library.closeDatabase();
			
			// The table is reopened for a separate write because it was closed just before.
			library.createCacheTable(getApplicationContext());

			library.saveEntry("finishUntilLevel","1", "0");
			library.closeDatabase();
			// Called directly to restart cookie sync and refresh the drawer adapter after the
			// profile keys were cleared.
			onResume();
			adapter.notifyDataSetChanged();
			
			// The reply is decoded, but the dialog shows fixed text.
			String s = new String(Base64.decode(response, Base64.DEFAULT));
			new AlertDialog.Builder(PostReviewProd.this)
			.setTitle(R.string.app_name)
			.setMessage("Berhasil Logout")
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					onResume();
				}
			})
			.setCancelable(false)
			.create().show();
			
			overlayLayout.setVisibility(View.GONE);
		}else{
			// Any other reply is expected to decode to "status|message". For example, "OK|Terima
			// kasih" shows "Terima kasih", and OK then closes the screen.
			busy = false;
			final String string = new String(Base64.decode(response, Base64.DEFAULT));
			final String[] parts = library.splitString( string , "|");
			final String text = parts[1];
			
			new AlertDialog.Builder(PostReviewProd.this)
			.setTitle(R.string.app_name)
			.setMessage(text.trim())
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					// Only a status that starts with "OK" after trimming closes the screen; any
					// other status just dismisses the dialog and leaves the form for another try.
					if(parts[0].trim().startsWith("OK")){
						submitted = true;
						finish();
					}
				}
			})
			.setCancelable(false)
			.create().show();
			
			// The overlay is hidden as soon as the dialog appears.
			overlayLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Code 1 reads an image Uri from the result, code 2 reads the image at cameraUri, and code 3
	 * reads an image stream from the result's Uri.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			Uri sourceUri = null;
			if (data != null && resultCode == RESULT_OK) {
				sourceUri = data.getData();
			}

			if (sourceUri != null) {
				// A "content" Uri is resolved to a file path through the MediaStore DATA column; a
				// "file" Uri already carries its path in the scheme-specific part.
				if(sourceUri.getScheme().toString().compareTo("content")==0)
				  {
				      Cursor cursor =getContentResolver().query(sourceUri, new String[] { android.provider.MediaStore.Images.ImageColumns.DATA }, null, null, null);
				      if (cursor.moveToFirst())
				      {
				         imagePath = cursor.getString(0);
				         cursor.close();
				      }
				    }
					else if(sourceUri.getScheme().compareTo("file")==0)
					{
					     imagePath = sourceUri.getEncodedSchemeSpecificPart();
					}
				// Orientation is read from the source file because the decoded Bitmap carries no
				// EXIF data.
				orientation = readOrientation(imagePath); 
	        	Matrix matrix = new Matrix(); 
		        // Maps the EXIF codes for 90, 180 and 270 degrees to matrix rotations; 270 is
		        // written as -90. Any other value, including "0" or a mirrored code, leaves the
		        // matrix unrotated.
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
		        default:
		        break;
		        }
				Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
				double bw = bitmap.getWidth();
		        // Width is forced to 1024 and height keeps the aspect ratio. For example,
		        // 4000x3000 gives a ratio of 0.256 and 1024x768, while a 512-wide image is
		        // doubled. Rotation happens after scaling, so a 90-degree photo ends as 768x1024.
		        double scaleRatio = 1024.0 / bw;
		        int reqWidth = 1024;
		        int reqHeight = (int)(bitmap.getHeight()*scaleRatio);
        		bitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);

		        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); 
		       
		        // Measured on the source file, before imagePath is replaced.
		        long fileSize = 0;
		        fileSize = new File(imagePath).length();
				pathText.setText(imagePath);

					try {
						// The file is named after the current time in milliseconds written as hex,
						// for example 1000 ms gives "3e8.jpg", so each pick gets a new cache file.
						File imageFile = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");
					    OutputStream os = new FileOutputStream(imageFile);
					    
					    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
					    
					    // From here imagePath points at the re-encoded copy, while pathText still
					    // shows the source path.
					    imagePath = imageFile.getAbsolutePath();
				        
					    os.flush();
					    os.close();
					} catch (Exception e) {
					    e.printStackTrace();
					}
				 
				previewImage.setImageBitmap(rotatedBitmap);
			}
		} else if (requestCode == 2) {

			if (resultCode == RESULT_OK && cameraUri != null) {
				getContentResolver().notifyChange(cameraUri, null);
		        Bitmap bitmapImage = null;
		        ContentResolver cr = this.getContentResolver();
		        Bitmap bitmap;
				try {
					// Any failure in this whole block, from loading to path lookup, ends in the
					// "Failed to load" toast.
					bitmap = android.provider.MediaStore.Images.Media.getBitmap(cr, cameraUri);
					if(cameraUri.getScheme().toString().compareTo("content")==0)
					  {
					      Cursor cursor =getContentResolver().query(cameraUri, new String[] { android.provider.MediaStore.Images.ImageColumns.DATA }, null, null, null);
					      if (cursor.moveToFirst())
					      {
					         imagePath = cursor.getString(0);
					         cursor.close();
					      }
					    }
						else if(cameraUri.getScheme().compareTo("file")==0)
						{
						     imagePath = cameraUri.getEncodedSchemeSpecificPart();
						}
					// Set before re-encoding, so the label shows the source path, not the cache
					// copy.
					pathText.setText(imagePath);
		        	orientation = readOrientation(imagePath); 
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
			        default:
			        break;
			        }
					double bw = bitmap.getWidth();
			        double scaleRatio = 1024.0 / bw;
			        int reqWidth = 1024;
			        int reqHeight = (int)(bitmap.getHeight()*scaleRatio);
		        	bitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
	
			        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); 
				    bitmapImage = rotatedBitmap;
					previewImage.setImageBitmap(bitmapImage);

					try {
						File imageFile = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");
					    OutputStream os = new FileOutputStream(imageFile);
					    
					    bitmapImage.compress(Bitmap.CompressFormat.JPEG, 80, os);
					    
					    imagePath = imageFile.getAbsolutePath();
				        
					    os.flush();
					    os.close();
					} catch (Exception e) {
					    e.printStackTrace();
					}
		
				} catch (Exception e) {
					Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
				}

			}
		}else if (requestCode == 3) {


			// Code 3 writes the image to the fixed name cam.jpg at JPEG quality 40, so each result
			// overwrites the last. It then decodes that file again, so the preview shows the
			// compressed result. Unlike codes 1 and 2, it does no 1024 scaling or rotation and
			// leaves imagePath unchanged.
			if (resultCode == RESULT_OK) {
				    
		        InputStream in;
		        
				try {
					in = getContentResolver().openInputStream(data.getData());
			    	Bitmap bitmap = BitmapFactory.decodeStream(in);
					
			    	ByteArrayOutputStream bytes = new ByteArrayOutputStream();  
			    	bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
			    	File photo = new File(getCacheDir(),"cam.jpg");
					FileOutputStream fo;
					try {
						fo = new FileOutputStream(photo);
				       
						try {
					        fo.write(bytes.toByteArray());
						} catch (IOException e) {
							e.printStackTrace();
						} 
			    	bitmap = BitmapFactory.decodeFile(photo.getAbsolutePath());
					previewImage.setImageBitmap(bitmap);
					pathText.setText(photo.getAbsolutePath());

					fo.flush();
					fo.close();
					bytes.close();
					in.close();
					// Orientation is read from the re-encoded file, not from the source stream.
					orientation = readOrientation(photo.getAbsolutePath());
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} 
				} catch (FileNotFoundException e3) {
					e3.printStackTrace();
				}

				
				
			}
		}
	}
	
	/**
	 * Opens every link a WebView tries to load in an external ACTION_VIEW handler and returns
	 * true, so the WebView itself never navigates.
	 */
	private class wvClient extends WebViewClient
    {
		/**
		 * Must be assigned before the client handles a link, because startActivity is called on
		 * it.
		 */
		PostReviewProd activity;

        @Override 
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		final String url1 = url;
            	activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url1)));
        		return true;
        }
    }
	
	/**
	 * Handles clicks on containerLayout, whose tag is the categoryParts array set in onCreate. If
	 * field 2 contains "cpgcom=", finishUntilLevel is first set to 1. Both paths finish the
	 * screen, and any exception, such as a tag with fewer than three fields, only shows an "error"
	 * toast.
	 */
	@Override
	public void onClick(View v) {
		final String[] cat = (String[])v.getTag();
		try{
			if(cat[2].contains("cpgcom=")){
				
				library.createCacheTable(getApplicationContext());
				library.saveEntry("finishUntilLevel","1", "0");
				library.closeDatabase();
				finish();
			}else{
				finish();
			}
		}catch(Exception e){
			Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
		}
	}

	
    /**
     * Passes the change to the inherited drawer toggle so its indicator stays in step.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        drawerToggle.onConfigurationChanged(newConfig);
    }

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Exceptions while reading the extras are swallowed, so later steps run with whatever was
		// assigned before the failure.
		super.onCreate(savedInstanceState);
		try{
			// Applied before setContentView so the layout is inflated with this theme.
			setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
			
			loginParts = library.splitString(library.baseUrl +"bbappsa/?login=|"+library.baseUrl +"bbappsa/?viewprofile=", "|");
			Intent intent = getIntent();
			overrideUrl = intent.getStringExtra("overrideURL");
			requestUrl = intent.getStringExtra("requestURL");
			// level and backGroup come from ActivityTemplate and drive the breadcrumb levels
			// below.
			level = intent.getIntExtra("intentLevel", 1);
			backGroup = getIntent().getStringExtra("backGroup");
			productId = getIntent().getStringExtra("idprodz");
			// Replaced with an empty string so the split below never gets null.
			if(backGroup == null){
				backGroup = "";
			}
		}catch(Exception e){
			
		}
		setContentView(R.layout.activity_post_review_prod);

		// Creates the sync manager that onPause and onResume later fetch with getInstance.
		CookieSyncManager cookieSyncManager = CookieSyncManager
					.createInstance(this);
		setupDrawer(savedInstanceState);
		
		cookieManager = CookieManager.getInstance();
	    
	    cookieManager.setAcceptCookie(true);
		
		// Default entry fields: label, level, path, ".", icon, image. It stays in categoryParts
		// only if the breadcrumb loops run zero times.
		pageLabel = "Login|1|bbappsa/?cpgcom=|.|ic_1_04.png|res/st_komunitas_cpg.png";
		categoryParts = library.splitString(pageLabel, "|");
		
		profileEntry = "Profil Saya|7|bbappsa/?viewprofile=|.";
		profileParts = library.splitString(profileEntry, "|");
		
		LinearLayout customNav = (LinearLayout) findViewById(R.id.customNav);
		LayoutInflater l_Inflater = LayoutInflater.from(getApplicationContext());
		
		ViewGroup tabTextAll = (LinearLayout) findViewById(R.id.tabTextAll);

		LayoutInflater l_Inflater2 = LayoutInflater.from(getApplicationContext());

		pageLabel = "";
		// backGroup lists entries separated by "{,,,}", and each entry splits on "{|||}" with the
		// label in field 0. For example, "Home{|||}a{,,,}Produk{|||}b" gives two entries.
		final String[] backGroups = library.splitString(backGroup, "{,,,}");
		// With four or more entries, the last one is labelled "Berikan Review" and only the first
		// four rows are attached.
		if(backGroups.length >=4){
			int i = 0;
			String parent = "";
			for(i = 0; i < backGroups.length; i++){
				categoryParts = library.splitString(backGroups[i], "{|||}");
				View view = l_Inflater2.inflate(R.layout.tab_means_row, null);
				parent += (i<backGroups.length?categoryParts[0]+" > ":"<b>"+categoryParts[0]+"</b>");
	
				TextView tabText2 = (TextView)view.findViewById(R.id.tabText2);
	
				// Each crumb jumps back by its distance from the end. For example, with level 5,
				// six entries and b = 2, finishUntilLevel becomes 5 - (6 - 2) = 1.
				final int b = i;
				// The leading arrow always returns to level 1.
				tabText2.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						library.createCacheTable(getApplicationContext());
						library.saveEntry("finishUntilLevel",String.valueOf(1),"0");
						library.closeDatabase();
						onResume();
					}
				});
	
				tabText2.setTextColor(Color.parseColor("#555555"));
	
				TextView tabText = (TextView)view.findViewById(R.id.tabText);
				if(i==backGroups.length-1){
					tabText.setText("Berikan Review");
				}else{
					tabText.setText(categoryParts[0]);
				}
				tabText.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						library.createCacheTable(getApplicationContext());
						library.saveEntry("finishUntilLevel",String.valueOf(level-(backGroups.length-b)),"0");
						library.closeDatabase();
						onResume();
					}
				});
				tabText.setTextColor(Color.parseColor("#555555"));

				if(i>backGroups.length){
					ImageView imageTab = (ImageView)view.findViewById(R.id.imageTab);
					imageTab.setVisibility(View.INVISIBLE);
				}
					
				// Only the first row keeps the leading arrow view.
				if(i>0){
					tabText2.setVisibility(View.GONE);
				}

				// Rows with an index of 4 or more are built but never attached.
				if(i < 4)
					tabTextAll.addView(view);
	
				if(i==backGroups.length){
					Space spc = new Space(getApplicationContext());
					spc.setLayoutParams(new ActionBar.LayoutParams(library.dpToPx(getApplicationContext(), 10), ViewGroup.LayoutParams.WRAP_CONTENT));
					tabTextAll.addView(spc);
				}
			}
		}else{
			// With fewer than four entries, index 1 is labelled "Berikan Review". An entry whose
			// label contains "<font" gets no text, no click and no row.
			int i = 0;
			String parent = "";
			for(i = 0; i < backGroups.length; i++){
				categoryParts = library.splitString(backGroups[i], "{|||}");
				View view = l_Inflater2.inflate(R.layout.tab_means_row, null);

				parent += (i<backGroups.length?categoryParts[0]+" > ":"<b>"+categoryParts[0]+"</b>");
	
				TextView tabText2 = (TextView)view.findViewById(R.id.tabText2);
	
				tabText2.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						library.createCacheTable(getApplicationContext());
						library.saveEntry("finishUntilLevel",String.valueOf(1),"0");
						library.closeDatabase();
						onResume();
					}
				});
				TextView tabText = (TextView)view.findViewById(R.id.tabText);

				if(i==1){
					tabText.setText("Berikan Review");
				}else if(!categoryParts[0].contains("<font")){
					tabText.setText(categoryParts[0]!=null?categoryParts[0]:"");
				}
				
				if(!categoryParts[0].contains("<font")){
					final int b = i;
					tabText.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							library.createCacheTable(getApplicationContext());
							// Here the jump targets b + 1. For example, with level 3, two entries
							// and b = 0, finishUntilLevel becomes 3 - (2 - 1) = 2.
							library.saveEntry("finishUntilLevel",String.valueOf(level-(backGroups.length-(b+1))),"0");
							library.closeDatabase();
							onResume();
						}
					});
				}

				if(!categoryParts[0].contains("<font")){
	
					if(i>backGroups.length){
						ImageView imageTab = (ImageView)view.findViewById(R.id.imageTab);
						imageTab.setVisibility(View.INVISIBLE);
					}
						
					if(i>0){
						tabText2.setVisibility(View.GONE);
					}
		
					tabTextAll.addView(view);
		
					if(i==backGroups.length){
						Space spc = new Space(getApplicationContext());
						spc.setLayoutParams(new ActionBar.LayoutParams(library.dpToPx(getApplicationContext(), 10), ViewGroup.LayoutParams.WRAP_CONTENT));
						tabTextAll.addView(spc);
					}
				}
			}
		}
		final HorizontalScrollView tagScroll = (HorizontalScrollView)findViewById(R.id.tagScroll);
		android.os.Handler handler = new android.os.Handler(); 
		// Waits 500 ms so the rows are laid out before scrolling to the right end, which keeps the
		// newest crumb in view.
		handler.postDelayed(new Runnable() {            
		    @Override         
		    public void run() {
		    	tagScroll.smoothScrollTo(tagScroll.getRight(),0);
		    }    
	    }, 500);

		pageLabel = "<small>Kategori Produk :</small>";

		LinearLayout containerLayout = (LinearLayout) findViewById(R.id.containerLayout);
		TextView postTitle = (TextView) findViewById(R.id.postTitle);
		// categoryParts now holds the last breadcrumb entry, or the default entry, and field 0
		// becomes the title.
		postTitle.setText(categoryParts[0]);
		
		// When the label is "1", field 4 names the drawable by its part before the first ".", so
		// "ic_1_04.png" becomes "ic_1_04". This needs at least five fields.
		if(categoryParts[0].equalsIgnoreCase("1")){
			ImageView postPhoto = (ImageView) findViewById(R.id.postPhoto);
			String categoryImg = categoryParts[4];
			String[] catParts = library.splitString(categoryImg, ".");
			int imageResource = getResources().getIdentifier(catParts[0], "drawable", getPackageName());
			postPhoto.setImageDrawable(getResources().getDrawable(imageResource));
			ImageView prodKategori = (ImageView) findViewById(R.id.prodKategori);
			prodKategori.setVisibility(View.VISIBLE);
	        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)prodKategori.getLayoutParams();
	        prodKategori.setLayoutParams(params);
			
			LinearLayout.LayoutParams tparams = (LinearLayout.LayoutParams)postPhoto.getLayoutParams();
			
			postPhoto.setLayoutParams(tparams);
			
	        final float scale = getApplicationContext().getResources().getDisplayMetrics().density;
	        // convert the DP into pixel
	        int pixel3 = (int)(1 * scale);

	        // Margins are converted from dp with the screen density: 1 dp left and 5 dp right,
	        // which is 2 px and 10 px at density 2.
	        tparams.setMargins(pixel3, 0, (int)(5 * scale), 0);
		}
		// onClick(View) reads this tag.
		containerLayout.setTag(categoryParts);
		containerLayout.setOnClickListener(this);
		
		nameInput = (EditText) findViewById(R.id.rNameUser);
		emailInput = (EditText) findViewById(R.id.emailInput);
		titleInput = (EditText) findViewById(R.id.titleInput);
		commentInput = (EditText) findViewById(R.id.commentInput);
		ratingBar = (RatingBar) findViewById(R.id.rvalRating);
		submitView = (ImageView) findViewById(R.id.submitView);
	
		library.createCacheTable(getApplicationContext());
		// Prefills the form from the cache; the stored values "", "_NULL_" and, for the name, "."
		// and "bb" are treated as empty and show a hint instead.
		String savedEmail = library.getEntry("email").value;
		String savedName = library.getEntry("namauser").value;
		library.closeDatabase();
		
		
		if(savedEmail.equals("") || savedEmail.equals("_NULL_")){
			emailInput.setHint(Html.fromHtml("<font color='#CACACA'><small><i>isi e-Mail Anda disini</i></small></font> "));
		}else{
			emailInput.setText(savedEmail);
		}
        if(savedName.equals("") || savedName.equals("_NULL_") || savedName.equals(".") || savedName.equals("bb")){
    		nameInput.setHint(Html.fromHtml("<font color='#CACACA'><small><i>isi nama Anda disini</i></small></font> "));
		}else{
			nameInput.setText(savedName);
		}
        
		titleInput.setHint(Html.fromHtml("<font color='#CACACA'><small><i>isi Judul review Anda disini</i></small></font> "));
		commentInput.setHint(Html.fromHtml("<font color='#CACACA'><small><i>isi Komentar Anda disini</i></small></font> "));

		overlayLayout = (FrameLayout) findViewById(R.id.overlay);

		// Starts hidden; the reply handler hides it again.
		overlayLayout.setVisibility(View.GONE);
		// swallow clicks so the overlay blocks the form underneath
		overlayLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			}
		});

		submitView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Each failed check overwrites the message, so the last failing check wins: name,
				// then empty email, then email format, then comment. For example, an empty name
				// and an empty comment report only the name. The format check only needs an "@"
				// and a "." somewhere in the email.
				boolean isError = false;
				String errorMesssage = "";
				if(commentInput.getText().toString().trim().equals("")){
					isError = true;
					errorMesssage = "silakan isi Review Anda ";
				}
				if(emailInput.getText().toString().trim().equals("") 
						|| !emailInput.getText().toString().trim().contains("@") 
						|| !emailInput.getText().toString().trim().contains(".")){
					isError = true;
					errorMesssage = "silakan isi e-Mail Anda dengan format yang benar\n contoh : nama@perusahaan.com";
				}
				if(emailInput.getText().toString().trim().equals("")){
					isError = true;
					errorMesssage = "silakan isi e-Mail Anda";
				}
				if(nameInput.getText().toString().trim().equals("") ){
					isError = true;
					errorMesssage = "silakan isi Nama Anda";
				}
				if(isError){
					Toast.makeText(getApplicationContext(), errorMesssage, Toast.LENGTH_LONG).show();
				}else{
					// Stores the trimmed email under "emailusrcomtz" before sending.
					library.createCacheTable(getApplicationContext());
					library.saveEntry("emailusrcomtz",emailInput.getText().toString().trim(),"0");
					library.closeDatabase();
					submitReview();
				}
			}
		});
	    
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes the screen and is consumed; while busy, the dispatcher reference is
		// dropped first. Other keys return false, so default handling applies.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if(busy){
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
	protected void onPause() {
		// Pairs with startSync in onResume, so cookie syncing runs only while the screen is in
		// front.
		CookieSyncManager.getInstance().stopSync();
		super.onPause();
	}

	@Override
	protected void onResume() {
		CookieSyncManager.getInstance().startSync();
		// Also runs when onResume is called directly from the reply and breadcrumb handlers, which
		// refreshes the drawer list.
		adapter.notifyDataSetChanged();
		super.onResume();
	}
	

	/**
	 * Returns the raw EXIF orientation text, or "0" when the tag is missing or the file cannot be
	 * read. Callers parse the result with Integer.parseInt.
	 */
	public String readOrientation(String pathOfJpegFile) {
		String defaultVal = "0";
		 try {
		        exif = new ExifInterface(pathOfJpegFile);
		        String attribute = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
		        if (attribute != null) {
		        	defaultVal = attribute;
		        }
		 
		 } catch (IOException e) {
		   e.printStackTrace();
		 }
		 return defaultVal;
	}


}
