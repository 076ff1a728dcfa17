/*
 * Screen that takes a search keyword and opens MainActivity on a server URL built from it, and
 * also handles server replies and picked or captured images. onCreate builds the header from the
 * pipe-delimited searchConfig and wires the search button. The button's non-empty check gates
 * startSearch, which passes the encoded keyword URL and the next level to MainActivity.
 * HTTPRequestCallback gets Base64 replies: a logout URL wipes the cached login entries, any other
 * reply is shown in a dialog, and a "1|" reply returns RESULT_OK to the caller. onActivityResult
 * turns a chosen image into a preview, and for requests 1 and 2 it also scales to 1024 pixels
 * wide, rotates by EXIF and saves a cache JPEG whose path lands in imagePath.
 */
package com.vallemex.islamicpocketguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class SearchArt extends ActivityTemplate 
implements View.OnClickListener {
	/**
	 * Pipe-delimited header config: part 0 is the title, part 1 enables the icon when "1", and
	 * part 4 is the icon file name.
	 */
	String searchConfig;
	String[] configParts;
	/**
	 * Pieces of the callback string built in onCreate; element 1, the text after the pipe, is
	 * returned to the caller on a "1|" reply.
	 */
	String[] urlParts;
	FrameLayout loadingOverlay;
	EditText searchInput;
	ImageView searchButton;
	ExifInterface exif;
	private CommonLibrary commonLibrary8;
	TextView pathText;
	ImageView previewImage;
	/**
	 * Target of the camera capture, read back when request code 2 returns; request 2 does nothing
	 * while it is null.
	 */
	Uri pendingUri; 
	
	/**
	 * EXIF orientation tag as a string, or "0" when the tag is absent or the file cannot be read,
	 * so Integer.parseInt on it does not fail on a missing tag.
	 */
	String orientation;
	private PostURLHTTPDispatcher postDispatcher;
	/**
	 * Cleared by every server reply and by startSearch; onKeyDown only drops postDispatcher when
	 * it is true.
	 */
	boolean loggedIn;
	String overrideUrl;
	String requestUrl;
	private CookieManager cookieManager;
	/**
	 * First holds the source image path, then is replaced by the path of the resized JPEG written
	 * to the cache dir.
	 */
	String imagePath;
	/**
	 * Set to true just before finishing with RESULT_OK after a "1|" server reply.
	 */
	boolean resultOk;

	@Override
	public void onConfigurationChanged(Configuration ch) {
		super.onConfigurationChanged(ch);
		// Forwards the new configuration so the drawer toggle inherited from the parent class
		// stays in step with the screen.
		drawerToggle.onConfigurationChanged(ch);
	}

	@Override
	public void HTTPRequestCallback(final String returnedData,
			String callBacktag, String url) {
		// A logout URL takes this branch; any other URL is treated as a normal Base64 reply.
		if(url.contains("?logout=")) {

			loggedIn = false;

			// Each saveEntry sits between createCacheTable and closeDatabase; the login keys are
			// overwritten with empty values rather than removed.
			commonLibrary8
			.createCacheTable(getApplicationContext());
			commonLibrary8.saveEntry("islogin", "", "0");
			commonLibrary8.saveEntry("userid", "", "0");
			commonLibrary8.saveEntry("namauser", "", "0");
			commonLibrary8.saveEntry("membersince", "", "0");
			commonLibrary8.saveEntry("email", "", "0");
			commonLibrary8.saveEntry("phonenumber", "", "0");
			commonLibrary8.saveEntry("datebirth", "", "0");
			commonLibrary8.saveEntry("monthbirth", "", "0");
			commonLibrary8.saveEntry("yearbirth", "", "0");
			commonLibrary8.saveEntry("thumbads", "", "0");
			commonLibrary8.saveEntry("statprofz", "", "0");
			commonLibrary8.saveEntry("dcoin", "", "0");
			commonLibrary8.closeDatabase();
			// The table is reopened for a second batch that resets finishUntilLevel to 1.
			commonLibrary8
			.createCacheTable(getApplicationContext());
			commonLibrary8.saveEntry("finishUntilLevel", String.valueOf(1),"0");

			commonLibrary8.closeDatabase();

			// Called directly so cookie sync restarts and the drawer adapter redraws with the
			// logged-out state.
			onResume();
			adapter.notifyDataSetChanged();

			String decodedString = new String(
					Base64.decode(returnedData, Base64.DEFAULT));
			AlertDialog dialog = new AlertDialog.Builder(SearchArt.this).create();
			dialog.setTitle(R.string.loginsukses);
			dialog.setMessage("Berhasil Logout");
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getText(android.R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Refreshes the screen once more after the user dismisses the message.
					onResume();
				}

			});
			dialog.setCancelable(false);
			dialog.create();
			dialog.show();


			// Hidden only after the dialog is built, so the overlay keeps blocking taps until the
			// reply is handled.
			loadingOverlay.setVisibility(View.GONE);

		} else {                                                         
			loggedIn = false;
			final String decodedString = new String(Base64.decode(returnedData, Base64.DEFAULT));
			AlertDialog dialog = new AlertDialog.Builder(SearchArt.this).create();
			dialog.setTitle(R.string.loginsukses);
			// Drops the two-character status prefix after trimming, e.g. "1|Saved" is shown as
			// "Saved".
			dialog.setMessage(decodedString.trim().substring(2));
			dialog.setButton(DialogInterface.BUTTON_POSITIVE,getResources().getText(android.R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {                              
					// The check lowercases and trims the reply, so " 1|ok" also counts as success;
					// a "0|" reply just closes the dialog and keeps the screen open.
					if(decodedString.toLowerCase().trim().startsWith("1|")) {
						resultOk = true;
						Intent resultIntent = new Intent();
						resultIntent.putExtra("params", urlParts[1]);
						setResult(Activity.RESULT_OK, resultIntent);

						finish();
					}                    	
					else if (decodedString.toLowerCase().trim().startsWith("0|")) {
					}
				}

			});
			dialog.setCancelable(false);
			dialog.create();
			dialog.show();


			loadingOverlay.setVisibility(View.GONE);                                                                                                                                          
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request 1 resolves a gallery pick, 2 a camera shot written to pendingUri, and 3 a
		// picture read straight from the returned content stream.
		if (requestCode == 1) {

			Uri selectedImage = null;
			if(data != null) {
				if (resultCode == Activity.RESULT_OK) {
					selectedImage = data.getData();
				}
			}

			if(selectedImage != null) {
				// Content URIs are resolved to a file path through the MediaStore DATA column, and
				// file URIs use their path directly; any other scheme leaves imagePath with its
				// previous value.
				if(selectedImage.getScheme().toString().compareTo("content")==0)
				{
					Cursor cursor8 = getContentResolver().query(selectedImage, new String[] { android.provider.MediaStore.Images.ImageColumns.DATA }, null, null, null);
					if (cursor8.moveToFirst())
					{     
						imagePath = cursor8.getString(0);
						cursor8.close();
					}
				}
				else if (selectedImage.getScheme().compareTo("file")==0)
				{
					imagePath = selectedImage.getEncodedSchemeSpecificPart();
				}


				orientation = readOrientation(imagePath);
				Matrix m = new Matrix();
				
				// EXIF 6, 3 and 8 map to 90, 180 and 270 degree turns, the last done as -90; every
				// other value, including "0", leaves the matrix as identity.
				switch (Integer.parseInt(orientation)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					m.postRotate(90);
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					m.postRotate(180);
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					m.postRotate(-90);
					break;
			    }

				
				Bitmap originalImg=BitmapFactory.decodeFile(imagePath);
				if (originalImg == null) {
					Toast.makeText(SearchArt.this, "Failed to load", Toast.LENGTH_SHORT).show();
					return;
				}
				double originalHeight = originalImg.getHeight();
				double originalWidth = originalImg.getWidth();
				// The width is a double, so this is floating division: a 4000x3000 photo gives
				// 1024/4000 = 0.256 and a resized height of 768, which keeps the aspect ratio.
				double bitMapRatio = 1024/originalWidth;
				double resizedHeight = originalHeight*bitMapRatio;

				Bitmap resizedImg = Bitmap.createScaledBitmap(originalImg, 1024, (int)resizedHeight, true);
				// Rotation runs after scaling, so a 90 degree turn of that 1024x768 image produces
				// a 768x1024 bitmap.
				Bitmap rotatedBitmap = Bitmap.createBitmap(resizedImg, 0, 0, resizedImg.getWidth(), resizedImg.getHeight(), m, true);
				
				File f8 = new File(imagePath);
				long fileLength4 = f8.length();
				
				
				// Shows the source path before imagePath is swapped for the cache copy below.
				pathText.setText(imagePath);

				try {
					// Naming the file by the current time in hex gives each pick its own cache
					// file; JPEG quality 80 keeps the upload small.
					File tempfile = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");
					OutputStream fOut = new FileOutputStream(tempfile);
					rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
					imagePath =  tempfile.getAbsolutePath();
					fOut.flush();
					fOut.close();	
				} catch(Exception e) {
					e.printStackTrace();
				}	

				previewImage.setImageBitmap(rotatedBitmap);
			}
		} else if (requestCode == 2) {
			if(resultCode == Activity.RESULT_OK) {
				if(pendingUri != null) {
					// Tells content observers that the camera wrote new data to pendingUri before
					// it is read back.
					getContentResolver().notifyChange(pendingUri, null);
					ContentResolver cr = getContentResolver();
					Bitmap bitmap;
					try
					{	
						bitmap = android.provider.MediaStore.Images.Media.getBitmap(cr, pendingUri);

						if(pendingUri.getScheme().toString().compareTo("content")==0)
						{
							Cursor cursor8 = getContentResolver().query(pendingUri, new String[] { android.provider.MediaStore.Images.ImageColumns.DATA }, null, null, null);
							if (cursor8.moveToFirst())
							{     
								imagePath = cursor8.getString(0);
								cursor8.close();
							}
						}
						else if (pendingUri.getScheme().compareTo("file")==0)
						{
							imagePath = pendingUri.getEncodedSchemeSpecificPart();
						}

						pathText.setText(imagePath); 


						orientation = readOrientation(imagePath);
						Matrix m = new Matrix();
					
						switch (Integer.parseInt(orientation)) {
						case ExifInterface.ORIENTATION_ROTATE_90:
							m.postRotate(90);
							break;
						case ExifInterface.ORIENTATION_ROTATE_180:
							m.postRotate(180);
							break;
						case ExifInterface.ORIENTATION_ROTATE_270:
							m.postRotate(-90);
							break;
					    }
						
						
						// Same 1024-wide scaling and EXIF rotation as request 1, but applied to
						// the bitmap loaded through the content resolver.
						double originalHeight = bitmap.getHeight();
						double originalWidth = bitmap.getWidth();
						double bitMapRatio = 1024/originalWidth;
						double resizedHeight = originalHeight*bitMapRatio;

						Bitmap resizedImg = Bitmap.createScaledBitmap(bitmap, 1024, (int)resizedHeight, true);
						Bitmap rotatedBitmap = Bitmap.createBitmap(resizedImg, 0, 0, resizedImg.getWidth(), resizedImg.getHeight(), m, true);
						
						previewImage.setImageBitmap(rotatedBitmap);
						
						try {
							File tempfile = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");
							OutputStream fOut = new FileOutputStream(tempfile);
							rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
							imagePath =  tempfile.getAbsolutePath();
							fOut.flush();
							fOut.close();	
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
					catch(Exception e) { 
						// Any failure while loading, resolving or scaling the captured image ends
						// here with a short toast and no preview.
						Toast.makeText(SearchArt.this, "Failed to load", Toast.LENGTH_SHORT).show();
					}
				}                                      
			} 
		} else if (requestCode == 3 && resultCode == Activity.RESULT_OK) { 
            InputStream stream = null;
            
            try {
                stream = getContentResolver().openInputStream(data.getData());
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Compresses at quality 40 into memory and writes the bytes to a fixed cam.jpg, so
                // each request 3 result overwrites the previous one; no scaling or rotation is
                // done here.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bos);
                
                File tempfile = new File(getCacheDir(), "cam.jpg");
                FileOutputStream fileOutputStream = new FileOutputStream(tempfile);
                try {
                    fileOutputStream.write(bos.toByteArray());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                
                String absolutePath = tempfile.getAbsolutePath();
                // The preview is decoded back from the written file, so it shows the quality-40
                // result.
                Bitmap resizedBitmap = BitmapFactory.decodeFile(absolutePath);
                previewImage.setImageBitmap(resizedBitmap);
                
                pathText.setText(absolutePath);        	
                
                fileOutputStream.flush();
                fileOutputStream.close();
                bos.close();
                stream.close();
                
                orientation = readOrientation(absolutePath);
            
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }     
         } 
	}

	@Override
	public void onClick(View v) {

		try {
			// The header item is the only view using this listener, so tapping it closes the
			// screen.
			finish();
		} catch (Exception e) {
			Toast.makeText(SearchArt.this, "error", Toast.LENGTH_SHORT)
			.show();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView so the inflated layout picks up the Holo light theme.
		setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);

		// Any exception while reading extras is swallowed; level defaults to 1 and backGroup
		// becomes an empty string when absent.
		try {
			String groupSearch;

			groupSearch = commonLibrary8.baseUrl
					+ "bbsearchlist.cfm?groupsearch=|"
					+ "url_callback";
			commonLibrary8.splitString(groupSearch, "|");
			urlParts = commonLibrary8.splitString(groupSearch, "|");				

			Intent homeIntent = getIntent();
			overrideUrl = homeIntent
					.getStringExtra("overrideURL");
			requestUrl = homeIntent.getStringExtra("requestURL");
			level = homeIntent.getIntExtra("intentLevel", 1);
			backGroup = getIntent().getStringExtra("backGroup");
			if (backGroup == null) {
				backGroup = "";
			}
		} catch (Exception error) {
		}

		setContentView(R.layout.s_searchart_cpg);
		
		// createInstance must run before onResume and onPause call CookieSyncManager.getInstance.
		CookieSyncManager.createInstance(this);
		setupDrawer(savedInstanceState);

        // Cookie Mgr Define
 		cookieManager = CookieManager.getInstance();
 		cookieManager.setAcceptCookie(true);
 		
		searchConfig = "Cari Artikel|1|bbappsa/?searchart=|.|ic_1_11.png|res/st_searchart_cpg.png";
		
		configParts = commonLibrary8.splitString(searchConfig, "|");

		LinearLayout menuHolder = (LinearLayout) findViewById(R.id.station_home_object_sort);

		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

		LinearLayout menuItem = (LinearLayout) findViewById(R.id.menu_item);

		TextView title = (TextView) findViewById(R.id.texttitle);
		title.setText(configParts[0]);

		if (configParts[1].equalsIgnoreCase("1")) {
			
			ImageView menuIcon = (ImageView) findViewById(R.id.img_icon);
			
			String iconParts = configParts[4];
			String[] iconArray = commonLibrary8.splitString(iconParts, ".");

			// The icon name before the dot is looked up as a drawable in this package.
			int id = this.getResources().getIdentifier(iconArray[0], "drawable", this.getPackageName());
			menuIcon.setImageDrawable(this.getResources().getDrawable(id));
			
			ImageView menuArrow = (ImageView) findViewById(R.id.img_arrow);
			menuArrow.setVisibility(View.VISIBLE);
			menuArrow.setLayoutParams((LinearLayout.LayoutParams) menuArrow
					.getLayoutParams());
			
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) menuIcon
					.getLayoutParams();
			menuIcon.setLayoutParams(layoutParams);

			float scale = (float) getApplicationContext().getResources()
					.getDisplayMetrics().density;

			// Margins are given in dp and turned into pixels, e.g. density 2.0 gives 2 px on the
			// left and 10 px on the right; they are set on the icon's own params object.
			layoutParams.setMargins((int) (1 * scale), 0, (int) (5 * scale), 0);
			
		}

		menuItem.setTag(searchConfig);
		menuItem.setOnClickListener(this);
		
        searchInput = (EditText) findViewById(R.id.edittext_search);
        searchButton = (ImageView) findViewById(R.id.imgbutton_go_search);
        loadingOverlay = (FrameLayout) findViewById(R.id.loading_overlay);
        loadingOverlay.setVisibility(View.GONE);
        // Swallow taps so views under the overlay don't receive them
        loadingOverlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
        
        searchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String errorMessage = "Harap lengkapi data berikut:\n";
				boolean isError = false;
				
				// A keyword made only of spaces also counts as empty; the Indonesian message lists
				// each missing field on its own line.
				if (searchInput.getText().toString().trim().equals("")) { errorMessage += "- Search tidak boleh kosong\n"; isError = true; }
				
				if(isError) {
					Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
				} else {
					startSearch();
				}
			}
		});
        
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes the screen and is consumed by returning true; any other key returns
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			if(loggedIn) {
				postDispatcher = null;
				finish();
			} else {
				finish();
			}
			
			return true;
		}
		return false;
	}

	/**
	 * Sends every link to an external ACTION_VIEW activity and returns true, so the WebView itself
	 * never loads it.
	 */
	private class wvClient extends WebViewClient {
		SearchArt searchArt;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			searchArt.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri
					.parse(url)));
			return true;
		}
	}
 
	@Override
	protected void onPause()
	{
		// Paired with startSync in onResume so cookies sync only while the screen is in front.
		CookieSyncManager.getInstance().stopSync();
		super.onPause();		
	}

	@Override
	protected void onResume()
	{   
		CookieSyncManager.getInstance().startSync();
		// Redraws the drawer list on each resume, which the logout branch relies on when it calls
		// onResume.
		adapter.notifyDataSetChanged();
		super.onResume();
	}
	
	/**
	 * Returns the EXIF orientation tag as text, falling back to "0" when the tag is missing or the
	 * file cannot be read.
	 */
	public String readOrientation(String filePath) {
		String ori = "0";
		try {
			exif = new ExifInterface(filePath);
			ori = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
			if (ori == null) {
				ori = "0";
			}
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return ori;
	}
	
    public void startSearch() {
    	// The overlay stays hidden here because the search runs in MainActivity, not as a request
    	// from this screen.
    	loadingOverlay.setVisibility(View.GONE);
		loggedIn = false;
		
  
		Intent galleryIntent = new Intent (getBaseContext(), MainActivity.class);
		
		String baseUrl = commonLibrary8.baseUrl;
		URLEncoder.encode(searchInput.getText().toString());
		
		// The keyword is URL-encoded, e.g. "doa puasa" becomes "doa+puasa" and is appended after
		// keyword= on the base URL.
		String httpPost = commonLibrary8.baseUrl + "bbappsa/?searchart=&keyword=" + URLEncoder.encode(searchInput.getText().toString());
		
        galleryIntent.putExtra("overrideURL", httpPost);                
		// The next screen gets a level one deeper, e.g. 1 becomes 2.
		galleryIntent.putExtra("intentLevel", level + 1);
		galleryIntent.putExtra("backGroup", ",Cari Artikel|1|bbappsa/?searchart=|.|ic_1_11.png|res/st_search.png");
		startActivity(galleryIntent);
    }
}
