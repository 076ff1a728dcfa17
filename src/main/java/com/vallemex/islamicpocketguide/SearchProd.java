/*
 * Runs a product-search screen: it builds a breadcrumb row and a header from pipe- and
 * comma-delimited group strings, then starts ProductList with the typed keyword appended to a
 * search URL. It also accepts images in onActivityResult under three request codes, fixes their
 * EXIF rotation, scales or recompresses them into the cache directory and shows a preview.
 * HTTPRequestCallback handles Base64 server replies. A logout reply clears the cached user
 * entries. Any other reply shows the server message and, on a "1|" prefix, returns a callback
 * parameter to the caller. onCreate must run first, because it binds the views and callbackParts
 * that the later handlers use.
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
import android.provider.MediaStore.Images;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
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
import java.net.URLEncoder;

/**
 * drawerToggle, adapter, level, backGroup, setupDrawer and the HTTPRequestCallback hook are used
 * here without being declared, so they come from ActivityTemplate.
 */
public class SearchProd extends ActivityTemplate implements View.OnClickListener {
	private PostURLHTTPDispatcher dispatcher;

	private CommonLibrary library;
	FrameLayout loadingOverlay;
	ImageView previewImage;
	ImageView searchButton;
	EditText searchInput;
	TextView filePathLabel;
	/**
	 * Read only by the request-code-2 branch; it must already point at the capture target when
	 * that result arrives, otherwise the branch does nothing.
	 */
	Uri cameraUri;
	/**
	 * Holds the source image path first, then the path of the JPEG written to the cache directory.
	 */
	String imagePath;

	ExifInterface exifInterface;
	String orientation;

	/**
	 * Pieces of the callback URL split on "|"; index 1 is sent back as the "params" extra when a
	 * reply starts with "1|".
	 */
	String[] callbackParts;
	boolean requestPending;
	boolean resultSet;

	String overrideUrl;
	String requestUrl;
	private CookieManager cookieManager;
	
	/**
	 * Reused for three strings in turn: the fixed category record, the breadcrumb text and the
	 * header tag.
	 */
	String categoryHtml;
	String[] groupParts;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 receives an image URI in data and is ignored unless the result is RESULT_OK
		// with a non-null URI.
		if (requestCode == 1) {
			Uri imageUri = null;
			if (data != null && resultCode == RESULT_OK) {
				imageUri = data.getData();
			}
			if (imageUri != null) {
				Matrix matrix = new Matrix();
				// A content URI is turned into a filesystem path through the MediaStore DATA
				// column; a file URI already carries the path in its scheme-specific part.
				if (imageUri.getScheme().toString().compareTo("content") == 0) {
					Cursor cursor = getContentResolver().query(imageUri,
							new String[] { Images.ImageColumns.DATA }, null,
							null, null);
					if (cursor.moveToFirst()) {
						int column_index = cursor
								.getColumnIndexOrThrow(Images.ImageColumns.DATA);
						imagePath = cursor.getString(column_index);
						cursor.close();
					}
				} else if (imageUri.getScheme().compareTo("file") == 0) {
					imagePath = imageUri.getEncodedSchemeSpecificPart();
				}

				// EXIF value 8 rotates by -90, 6 by 90 and 3 by 180; any other value, including
				// the "0" fallback, leaves the identity matrix.
				orientation = readOrientation(imagePath);
				switch (Integer.parseInt(orientation)) {
				case 8:
					matrix.postRotate(-90);
					break;

				case 6:
					matrix.postRotate(90);
					break;

				case 3:
					matrix.postRotate(180);
					break;
				}

				Bitmap image = BitmapFactory.decodeFile(imagePath);
				if (image == null) {
					Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				int width2 = 0;
				int height2 = 0;
				width2 = image.getWidth();
				height2 = image.getHeight();
				// Scales to a width of 1024 and keeps the aspect ratio: 3000x2000 gives a ratio of
				// 0.3413 and a height of 682, so 1024x682.
				int newWidth = 1024;
				double ratio = 0;
				ratio = (double) 1024 / width2;
				height2 = (int) (ratio * height2);
				Bitmap resized = Bitmap.createScaledBitmap(image, newWidth,
						height2, true);

				int width = resized.getWidth();
				int height = resized.getHeight();

				// The rotation is applied after scaling, so a 90-degree turn makes a 1024x682
				// bitmap 682x1024.
				resized = Bitmap.createBitmap(resized, 0, 0, width, height,
						matrix, true);

				filePathLabel.setText(imagePath);
				
				try {
					// Naming the file with the current milliseconds in hex makes each pick write a
					// new cache file.
					final File file = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis())+".jpg"); 
					FileOutputStream out = new FileOutputStream(file); 
					resized.compress(Bitmap.CompressFormat.JPEG, 80, out); 
					imagePath = file.getAbsolutePath();
					out.flush(); 
					out.close(); 
				} catch (Exception e) { 
					e.printStackTrace(); 
				} 
				
				previewImage.setImageBitmap(resized);
			}
		} else if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				if (cameraUri != null) {
					getContentResolver().notifyChange(cameraUri, null);
					ContentResolver cr = getContentResolver();
					Bitmap bitmap = null;
					try {
						// getBitmap throws when the image can't be read; the outer catch then
						// shows the failure toast.
						bitmap = android.provider.MediaStore.Images.Media.getBitmap(cr, cameraUri);
						Matrix matrix = new Matrix();
						if (cameraUri.getScheme().toString()
								.compareTo("content") == 0) {
							Cursor cursor = getContentResolver().query(
									cameraUri,
									new String[] { Images.ImageColumns.DATA },
									null, null, null);
							if (cursor.moveToFirst()) {
								int column_index = cursor
										.getColumnIndexOrThrow(Images.ImageColumns.DATA);
								imagePath = cursor.getString(column_index);
								cursor.close();
							}
						} else if (cameraUri.getScheme().compareTo("file") == 0) {
							imagePath = cameraUri.getEncodedSchemeSpecificPart();
						}

						filePathLabel.setText(imagePath);
						orientation = readOrientation(imagePath);
						switch (Integer.parseInt(orientation)) {
						case 8:
							matrix.postRotate(-90);
							break;

						case 6:
							matrix.postRotate(90);
							break;

						case 3:
							matrix.postRotate(180);
							break;
						}

						int width2 = 0;
						int height2 = 0;
						width2 = bitmap.getWidth();
						height2 = bitmap.getHeight();
						int newWidth = 1024;
						double ratio = 0;
						ratio = (double) 1024 / width2;
						height2 = (int) (ratio * height2);
						bitmap = Bitmap.createScaledBitmap(bitmap, newWidth,
								height2, true);

						int width = bitmap.getWidth();
						int height = bitmap.getHeight();

						bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
								matrix, true);
						previewImage.setImageBitmap(bitmap);
						
						try {
							final File file = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis())+".jpg"); 
							FileOutputStream out = new FileOutputStream(file); 
							bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out); 
							imagePath = file.getAbsolutePath();
							out.flush(); 
							out.close(); 
							
						} catch (Exception e) { 
							e.printStackTrace(); 
						} 
					} catch (Exception e) {
						Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		} else if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				try {
					InputStream stream = getContentResolver().openInputStream(
							data.getData());

					Bitmap bitmap = BitmapFactory.decodeStream(stream);

					ByteArrayOutputStream bytes = new ByteArrayOutputStream();

					bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);

					File file = new File(getCacheDir(), "cam.jpg");
					FileOutputStream fo = new FileOutputStream(file);
					try {
						fo.write(bytes.toByteArray());
					} catch (IOException e) {
						e.printStackTrace();
					}

					String path = file.getAbsolutePath();
					Bitmap loadedBitmap = BitmapFactory.decodeFile(path);
					previewImage.setImageBitmap(loadedBitmap);
					filePathLabel.setText(path);

					fo.flush();
					fo.close();
					bytes.close();
					stream.close();

					orientation = readOrientation(path);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		try {

			finish();
		} catch (Exception ex) {
			Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The drawer toggle has to be told about configuration changes to keep its indicator in
		// step.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);

		String callbackUrl = "";
		try{
		// Splitting on "|" gives the base search URL and "url_callback" as the two parts. Any
		// exception in this block is swallowed, so the fields keep their defaults.
		callbackUrl = library.baseUrl+"bbsearchlist.cfm?groupsearch=|url_callback";
		callbackParts = library.splitString(callbackUrl, "|");
		Intent intent = getIntent();
		overrideUrl = intent.getStringExtra("overrideURL");
		requestUrl = intent.getStringExtra("requestURL");
		level = intent.getIntExtra("intentLevel", 1);
		backGroup = getIntent().getStringExtra("backGroup");
		if(backGroup==null) backGroup = "";
		// Whatever the extra held, backGroup ends up as this fixed string, which begins with a
		// comma.
		backGroup=",Cari Produk|1|bbappsa/?searchprodz=|.|ic_1_11.png|res/st_newarrv.png";
		}
		catch(Exception ex){}
		
		setContentView(R.layout.activity_search_prod);

		// The sync manager instance must exist before onPause and onResume call getInstance.
		CookieSyncManager.createInstance(this);

		setupDrawer(savedInstanceState);

		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		// Field 0 is the title, field 1 is a flag whose value "1" enables the icon, and field 4 is
		// the icon file name.
		categoryHtml = "Cari Produk|1|bbappsa/?searchprodz=|.|ic_1_11.png|res/st_newarrv.png";
		groupParts = library.splitString(categoryHtml, "|");
		
		LinearLayout part = null;
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		
		part = (LinearLayout)findViewById(R.id.linPart);
		inflater = LayoutInflater.from(getApplicationContext());
		
		LinearLayout scrollIn = (LinearLayout)findViewById(R.id.scrollIn);
		inflater = LayoutInflater.from(getApplicationContext());
		categoryHtml = "";
		// Each comma-separated group becomes one inflated breadcrumb row.
		String[] groups = library.splitString(backGroup, ",");
		for(int i=0;i<groups.length;i++){
			groupParts = library.splitString(groups[i], "|");
			View view = inflater.inflate(R.layout.config_scroll_row, null);
			// Groups before the last are joined with " > " and the last one is bold; e.g. two
			// groups A and B give "A > <b>B</b>".
			categoryHtml+=(i<groups.length-1?groupParts[0]+" > ":"<b>"+groupParts[0]+"</b>");
			TextView butName = (TextView)view.findViewById(R.id.txtBack);
			// Copies the loop index into a final local so the click listener below can read it.
			final int b = i;
			butName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stores finishUntilLevel as "1" in the cache table, then calls onResume
					// directly.
					library.createCacheTable(getApplicationContext());
					library.saveEntry("finishUntilLevel", "1", "0");
					library.closeDatabase();
					onResume();
				}
			});
			butName.setTextColor(Color.parseColor("#555555"));
			
			TextView butName2 = (TextView)view.findViewById(R.id.txtBack2);
			
			butName2.setText(groupParts[0]);
			
			butName2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Maps a crumb to a level: with level 3 and two groups, crumb 0 gives 3 - (1 -
					// 0) = 2, and the last crumb gives level itself.
					int last = level - (groups.length-1 - b);
					library.createCacheTable(getApplicationContext());
					library.saveEntry("finishUntilLevel", String.valueOf(last), "0");
					library.closeDatabase();
					onResume();
				}
			});
			
			butName2.setTextColor(Color.parseColor("#555555"));
			if(i>groups.length-1){
				ImageView ln = (ImageView)view.findViewById(R.id.linBack2);
				ln.setVisibility(View.INVISIBLE);
			}
			// Only the first row keeps its txtBack view.
			if(i>0){
				TextView txtBack = (TextView)view.findViewById(R.id.txtBack);
				txtBack.setVisibility(View.GONE);	
			}
			scrollIn.addView(view);
			// A 10dp spacer after the last row keeps the final crumb from sitting against the
			// edge.
			if(i==groups.length-1){
				Space space = new Space(getApplicationContext());
				space.setLayoutParams(new ActionBar.LayoutParams(library.dpToPx(getApplicationContext(), 10), ViewGroup.LayoutParams.WRAP_CONTENT));
				scrollIn.addView(space);	
			}
		}
		final HorizontalScrollView mainScroll = (HorizontalScrollView)findViewById(R.id.mainScroll);
		// The 500 ms delay lets the layout finish before scrolling to the right end, where the
		// newest crumb is.
		new Handler().postDelayed(new Runnable() {
	        public void run() {
	        	mainScroll.smoothScrollTo(mainScroll.getRight(), 0);
	        }
	    }, 500L);
		categoryHtml = "<small>Kategori Produk :</small>";
		 
		LinearLayout clickableHeader = (LinearLayout)findViewById(R.id.webView1);
		
		TextView header = (TextView)findViewById(R.id.txtThatCategory);
		// groupParts now holds the last group split inside the loop, so the header shows the
		// deepest crumb.
		header.setText(groupParts[0]);
		
		if(groupParts[1].equalsIgnoreCase("1")){
			ImageView imgIcon = (ImageView)findViewById(R.id.imageIcon);
			// The drawable name is the file name up to its first "."; "ic_1_11.png" becomes
			// "ic_1_11".
			String drwName = groupParts[4];
			drwName = library.splitString(drwName, ".")[0];
			int imageResource = getResources().getIdentifier(drwName, "drawable", getPackageName());
			imgIcon.setImageDrawable(getResources().getDrawable(imageResource));
			
			ImageView imgNext = (ImageView)findViewById(R.id.imageNext);
			imgNext.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams lyParam = (LinearLayout.LayoutParams)imgNext.getLayoutParams();
			imgNext.setLayoutParams(lyParam);
			
			ViewGroup.MarginLayoutParams buttomParams = (LinearLayout.LayoutParams)imgIcon.getLayoutParams();

			imgIcon.setLayoutParams(buttomParams);
			
			// Margins are given in dp and converted with the density; at density 2, 1dp and 5dp
			// become 2px and 10px.
			float density = getApplicationContext().getResources().getDisplayMetrics().density;
			int leftDps = (int) (1 * density);
		    int rightDps = (int) (5 * density);
			buttomParams.setMargins(leftDps, 0, rightDps, 0);
		}
		clickableHeader.setTag(categoryHtml);
		clickableHeader.setOnClickListener(this);
		clickableHeader.setPadding(0, library.dpToPx(getApplicationContext(), 10), 0, 0);
		
		searchInput = (EditText) findViewById(R.id.editText1);
		// Only the IME search action is consumed; other actions return false so default handling
		// goes on.
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
	            	boolean error = false;
	        		String alert = "Harap lengkapi data berikut:\n";
	    			// An input that is only whitespace counts as empty and blocks the search.
	    			if(searchInput.getText().toString().trim().equals("")){
	    				alert+="- Search tidak boleh kosong\n";
	    				error=true;
	    			}
	    			if(error){
	    				Toast.makeText(getApplicationContext(), alert, Toast.LENGTH_LONG).show();
	    				}
	    			else {
	    				searchProducts();
	    			}
	    			return true;
	            }
	            return false;
	        }
	    });
		searchButton = (ImageView) findViewById(R.id.searchButton);
		loadingOverlay = (FrameLayout) findViewById(R.id.loadingOverlay);
		loadingOverlay.setVisibility(View.GONE);

		// The empty listener makes the overlay take taps so views under it don't receive them.
		loadingOverlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});

		// Runs the same empty-input check as the keyboard search action.
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean error = false;
        		String alert = "Harap lengkapi data berikut:\n";
    			if(searchInput.getText().toString().trim().equals("")){
    				alert+="- Search tidak boleh kosong\n";
    				error=true;
    			}
    			if(error){
    				Toast.makeText(getApplicationContext(), alert, Toast.LENGTH_LONG).show();
    				}
    			else {
    				searchProducts();
    			}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back always finishes. When a request is pending, the dispatcher reference is dropped
			// first.
			if (requestPending) {
				dispatcher = null;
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
	protected void onPause() {
		// Cookie syncing stops while the screen is paused and restarts in onResume.
		CookieSyncManager.getInstance().stopSync();

		super.onPause();
	}

	@Override
	protected void onResume() {
		CookieSyncManager.getInstance().startSync();

		// Runs on every resume, including the direct calls from the breadcrumb listeners, and each
		// time refocuses the search box and asks for the soft keyboard.
		adapter.notifyDataSetChanged();
		searchInput.requestFocus();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		super.onResume();
	}

	/**
	 * Returns the EXIF orientation as a string. A missing tag or any exception gives "0", so the
	 * callers' Integer.parseInt gets a number.
	 */
	public String readOrientation(String path) {
		String orientation = "";
		try {
			exifInterface = new ExifInterface(path);
			orientation = exifInterface
					.getAttribute(ExifInterface.TAG_ORIENTATION);
			if (orientation == null) {
				orientation = "0";
			}
		} catch (Exception e) {
			e.printStackTrace();
			orientation = "0";
		}

		return orientation;
	}

	@Override
	public void HTTPRequestCallback(String result, String userCookie
			, String referrer) {
		// A referrer containing "?logout=" means a logout reply. Each cached user entry is set to
		// "", finishUntilLevel is set to "1", and a confirmation dialog is shown.
		if (referrer.contains("?logout=")) {
			requestPending = false;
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
			
			library.createCacheTable(getApplicationContext());
			library.saveEntry("finishUntilLevel", "1", "0");
			library.closeDatabase();
			
			this.onResume();
			adapter.notifyDataSetChanged();
			String response = new String(Base64.decode(result, Base64.DEFAULT));

			AlertDialog alert = new AlertDialog.Builder(SearchProd.this)
					.setTitle(R.string.app_name)
					.setMessage("Berhasil Logout")
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() 
					{
				public void onClick(DialogInterface dialog, int which) { 
					onResume();
				}
			}).setCancelable(false).create();
			alert.show();
			loadingOverlay.setVisibility(View.GONE);
		} else {
			requestPending = false;
			// The reply is Base64. It starts with a status such as "1|" or "0|", and the dialog
			// text is what follows the first two characters after trimming; "1|Done" shows "Done".
			final String answer = new String(Base64
					.decode(result, Base64.DEFAULT));
			AlertDialog alert = new AlertDialog.Builder(SearchProd.this)
					.setTitle(R.string.app_name)
					.setMessage(answer.trim().substring(2))
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// A "1|" status marks the result as set and returns RESULT_OK
									// with callbackParts[1] before finishing; "0|" only shows a
									// toast.
									if (answer.toLowerCase().trim().startsWith("1|")) {
										resultSet = true;

										Intent returnIntent = new Intent();
										returnIntent.putExtra("params", callbackParts[1]);
										setResult(RESULT_OK, returnIntent);

										finish();
									} else if (answer.toLowerCase().trim()
											.startsWith("0|")) {
										Toast.makeText(SearchProd.this,
												"Maaf data tidak ditemukan",
												Toast.LENGTH_SHORT).show();
									}
								}
							}).setCancelable(false).create();
			alert.show();
			loadingOverlay.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends every URL to an ACTION_VIEW intent and returns true so the WebView does not load it;
	 * activity must be assigned before a link is followed.
	 */
	private class wvClient extends WebViewClient {
		SearchProd activity;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
					.parse(url));

			activity.startActivity(intent);
			return true;
		}
	}

	/**
	 * Hides the overlay, clears the pending flag and opens ProductList one level deeper. The
	 * keyword is URL-encoded into both the override URL and the frmwish record, so "kurma madu"
	 * becomes "kurma+madu".
	 */
	public void searchProducts() {
		loadingOverlay.setVisibility(View.GONE);

		requestPending = false;
              
		Intent i = new Intent(getBaseContext(), ProductList.class);
		i.putExtra("overrideURL", library.baseUrl+"bbappsa/?searchprodz=&keyword="+URLEncoder.encode(searchInput.getText().toString()));
		i.putExtra("intentLevel", level+1);
		i.putExtra("backGroup", ",Cari Produk|1|bbappsa/?searchprodz=|.|ic_1_11.png|res/st_search.png");
		i.putExtra("frmwish", "Cari Produk|1|bbappsa/?searchprodz=&keyword="+URLEncoder.encode(searchInput.getText().toString())+"|.|ic_1_11.png|res/st_newarrv.png");
		startActivity(i);
	}
}
