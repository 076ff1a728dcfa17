/*
 * Runs a password-reset screen where the user picks e-mail, username or phone number in a spinner,
 * types a value and submits it. onCreate builds a breadcrumb strip from the "backGroup" intent
 * extra, fills the spinner and wires the submit button. A non-empty input goes to
 * sendForgotPassword, which shows the progress overlay, sets requestPending and posts a
 * "<^>"-separated field list to the first entry of forgotPasswordUrls. HTTPRequestCallback
 * Base64-decodes the reply, hides the overlay, finishes on an "OK" prefix and toasts the text
 * after the first "|". onActivityResult turns a picked or captured photo into a scaled, rotated
 * JPEG in the cache directory, and the next request includes its path and EXIF orientation.
 */
package com.vallemex.islamicpocketguide;

import android.annotation.SuppressLint;
import android.app.ActionBar;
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
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.Spinner;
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
import java.util.ArrayList;
import java.util.List;

public class ForgotPassword extends ActivityTemplate implements OnClickListener {
	/**
	 * Gives the base URL, string splitting, display size and dp conversion, and a key/value cache
	 * table that is opened with createCacheTable and closed with closeDatabase around each group
	 * of saveEntry calls.
	 */
	private CommonLibrary commonLib = new CommonLibrary();
	/**
	 * A new dispatcher is created for every request; the back key drops the reference while a
	 * request is pending.
	 */
	private PostURLHTTPDispatcher dispatcher;
	private CookieManager cookieManager;
	
	// layout related
	FrameLayout progressLayout;
	TextView fileNameView;

	// misc
	Uri cameraUri;
	/**
	 * Reassigned on every getOrientation call, so it only reflects the most recently inspected
	 * image.
	 */
	ExifInterface exif;
	/**
	 * Filled in onCreate by splitting two "|"-joined URLs; index 0 is the forgot-password endpoint
	 * that sendForgotPassword posts to.
	 */
	String[] forgotPasswordUrls;
	String overrideUrl, requestUrl;
	/**
	 * Fields of one breadcrumb entry split on "|": [0] title, [1] flag, [4] icon file; after the
	 * loop in onCreate it holds the last trail entry.
	 */
	String[] crumbParts;
	String breadcrumb = "";
	
	public Spinner typeSpinner;
	/**
	 * Text of the alert shown on empty input; the listener that the submit button attaches
	 * replaces it per spinner choice.
	 */
	public String hintMessage = "silakan lengkapi e-Mail Anda";
	ImageView photoPreview, submitButton;
	EditText inputField;
	
	/**
	 * "unknown" means no attachment, and sendForgotPassword then leaves out the file part;
	 * orientation keeps the raw EXIF value as a decimal string.
	 */
	String imagePath = "unknown", orientation = "0";
	/**
	 * requestPending is set when a request is sent and cleared by HTTPRequestCallback.
	 */
	boolean requestPending = false, finishRequested = false;
	
	/**
	 * Returns the EXIF orientation tag as a string; an unreadable file or a missing tag gives "0",
	 * so the Integer.parseInt calls in onActivityResult get a number whenever the tag is absent.
	 */
	public String getOrientation(String imgPath) {
		String orientationStr = "0";
		try
		{
			exif = new ExifInterface(imgPath);
			orientationStr = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		// images without an orientation tag count as not rotated
		if (orientationStr == null) {
			orientationStr = "0";
		}
		return orientationStr;
	}

	/**
	 * Sends the reset request without checking input; the submit handler rejects blank text before
	 * calling this.
	 */
	public void sendForgotPassword() {
		progressLayout.setVisibility(View.VISIBLE);
		
		requestPending = true;
		String searchParam = "";
		// Input that is exactly the third spinner label is sent as "phone"; any other text is sent
		// trimmed.
		if ((inputField.getText().toString()).equals("No. Ponsel")){
			   searchParam = "phone";
		}
		else {
			   searchParam = (inputField.getText().toString()).trim();
		}
		
		dispatcher = new PostURLHTTPDispatcher();
		dispatcher.executeWithAgent(ForgotPassword.this, getApplicationContext(), forgotPasswordUrls[0], 
			"field=forgotpass=" + URLEncoder.encode(searchParam.toString()) + 
			"<^>field=type=" + URLEncoder.encode(String.valueOf(typeSpinner.getSelectedItem()).toLowerCase()) +
			"<^>field=submit_upload=0" + 
			"<^>field=imageOrientation=" + orientation +
			"<^>" +
			((!imagePath.equals("unknown")) ? "file=filename=" + imagePath : ""), true, 
			"/" + commonLib.getDisplayWidth(ForgotPassword.this) + "x" + commonLib.getDisplayHeight(ForgotPassword.this));
	}

	/**
	 * A caller containing "?logout=" takes the logout branch; every other caller is treated as the
	 * reset reply.
	 */
	public void HTTPRequestCallback(String resultURL, String dataStr, String caller) {
		if (caller.contains("?logout=")) {
			requestPending = false;

			// Blanks each stored profile key by saving an empty value, then closes the table
			// before it is reopened for the level reset.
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

			//reset level status
			commonLib.createCacheTable(getApplicationContext());
			// Sets finishUntilLevel to "1" in its own open/close cycle.
			commonLib.saveEntry("finishUntilLevel", "1", "0");
			commonLib.closeDatabase();
			
			// Called directly to restart cookie sync and refresh the drawer adapter, which
			// onResume also does.
			onResume();
			adapter.notifyDataSetChanged();

			resultURL = new String(Base64.decode(resultURL, Base64.DEFAULT));
			new AlertDialog.Builder(ForgotPassword.this)
			.setTitle(R.string.dialog_error_title)
			.setMessage("Berhasil Logout")
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					onResume();
				}
			})
			.setCancelable(false)
			.create()
			.show();
			progressLayout.setVisibility(View.GONE);
			
		} else {
			requestPending = false;
			progressLayout.setVisibility(View.GONE);

			resultURL = new String(Base64.decode(resultURL, Base64.DEFAULT));
			// The reply is read as "STATUS|message" and element 1 is the message, e.g. "OK|Mail
			// sent" gives "Mail sent".
			String resultFeedback = resultURL.trim().startsWith("OK") ? commonLib.splitString(resultURL.trim(), "|")[1] : commonLib.splitString(resultURL.trim(), "|")[1];

			// Only an "OK" prefix closes the screen; the toast below still shows because it uses
			// the application context.
			if (resultURL.trim().startsWith("OK")) {
				finishRequested = true;
				this.finish();
			} 
			
			Toast.makeText(getApplicationContext(), resultFeedback.trim(), Toast.LENGTH_LONG).show();
			progressLayout.setVisibility(View.GONE);
		}
	}
	
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 is a gallery pick; without RESULT_OK or data the URI stays null and nothing
		// changes.
		if (requestCode == 1) {
			// gallery
			Uri selectedImageUri = null;
			if(data!=null && resultCode == RESULT_OK) {
				selectedImageUri  = data.getData();
			}
			
			if(null!=selectedImageUri) {
				// A content URI is resolved to a file path through the MediaStore DATA column; a
				// file URI uses its path part directly.
				if (selectedImageUri.getScheme().toString().compareTo("content")==0) {
					Cursor cursor = getContentResolver().query(selectedImageUri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);

					if (cursor.moveToFirst()) {
						imagePath  = cursor.getString(0);
						cursor.close();
					}
				} else if (selectedImageUri.getScheme().compareTo("file")==0) {
					imagePath = selectedImageUri.getEncodedSchemeSpecificPart();
				}
								
				orientation = getOrientation(imagePath);

				Matrix matrix = new Matrix();
				// EXIF values 3, 6 and 8 map to 180, 90 and -90 degrees; any other value keeps the
				// identity matrix.
				switch(Integer.parseInt(orientation)) {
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
				
				Bitmap bm = BitmapFactory.decodeFile(imagePath);

				double bHeight = (double) bm.getHeight();
				double bWidth = (double) bm.getWidth();
				// Scales to a width of 1024 and keeps the aspect ratio: a 3000x4000 image gives
				// factor 0.3413 and height 1365.
				double compress = (double) 1024 / (double) bWidth;
				bHeight = compress * bHeight;

				Bitmap rsbmp = bm.createScaledBitmap(bm, 1024, (int) bHeight, true);
				// Rotation is applied after scaling, so orientation 6 turns a 1024x1365 bitmap
				// into 1365x1024.
				Bitmap bitmap = Bitmap.createBitmap(rsbmp, 0, 0, rsbmp.getWidth(), rsbmp.getHeight(), matrix, true);
				
				File file = new File(imagePath);
				long length = file.length();
				
				// Shows the source path; imagePath is replaced by the cache copy just below.
				fileNameView.setText(imagePath);
				
				try
				{
					// The file is named after the current time in hex and written as quality-80
					// JPEG; imagePath then points at this processed copy, so the upload sends it
					// instead of the source.
					File outputFile = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");

					OutputStream outputStream = new FileOutputStream(outputFile);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
					
					imagePath = outputFile.getAbsolutePath();
						
					outputStream.flush();
					outputStream.close();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				
				photoPreview.setImageBitmap(bitmap);
			}
		} else if (requestCode == 2) {
			// camera
			if (resultCode == RESULT_OK && null != cameraUri) {
				// Request 2 is a camera capture into cameraUri; the path lookup, rotation, scaling
				// and cache copy match the gallery branch.
				getContentResolver().notifyChange(cameraUri, null);
				ContentResolver cr = getContentResolver();
				try {
					Bitmap bitmap = android.provider.MediaStore.Images.Media.getBitmap(cr, cameraUri);
					if(cameraUri.getScheme().toString().compareTo("content")==0) {
						Cursor cursor = getContentResolver().query(cameraUri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);

						if (cursor.moveToFirst()) {
							imagePath  = cursor.getString(0);
							cursor.close();
						}
					} else if (cameraUri.getScheme().compareTo("file")==0) {
						imagePath = cameraUri.getEncodedSchemeSpecificPart();
					}
					
					fileNameView.setText(imagePath);

					orientation = getOrientation(imagePath);

					Matrix matrix = new Matrix();
					switch(Integer.parseInt(orientation)) {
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
					
					double bHeight = (double) bitmap.getHeight();
					double bWidth = (double) bitmap.getWidth();
					double compress = (double) 1024 / (double) bWidth;
					bHeight = compress * bHeight;
					
					bitmap = bitmap.createScaledBitmap(bitmap, 1024, (int) bHeight, true);                   
					
					Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					
					photoPreview.setImageBitmap(rotatedBitmap);
					
					try
					{
						File outputFile = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");

						OutputStream outputStream = new FileOutputStream(outputFile);
						rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
						imagePath = outputFile.getAbsolutePath();
						outputStream.flush();
						outputStream.close();
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				} catch (Exception e) {
					// Any failure while loading or processing the capture shows a short toast and
					// leaves the previous image state.
					Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
				}  
			}
		} else if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				InputStream imageStream = null;

				try {
					imageStream = getContentResolver().openInputStream(data.getData());

					Bitmap bm = BitmapFactory.decodeStream(imageStream);

					ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
					bm.compress(Bitmap.CompressFormat.JPEG, 40, bytearrayoutputstream);

					File file = new File(getCacheDir(), "cam.jpg");
					FileOutputStream fileoutputstream = new FileOutputStream(file);

					try {
						fileoutputstream.write(bytearrayoutputstream.toByteArray());
					} catch (IOException e) {
						e.printStackTrace();
					}

					String path = file.getAbsolutePath();

					bm = BitmapFactory.decodeFile(path);
					photoPreview.setImageBitmap(bm);
					
					fileNameView.setText(path);

					fileoutputstream.flush();
					fileoutputstream.close();
					bytearrayoutputstream.close();
					imageStream.close();

					orientation = getOrientation(path);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Handles taps on the stretched breadcrumb row registered in onCreate by closing the screen.
	 */
	public void onClick(final View viewObj) {
		try {
			finish();
		} catch (Exception ex) {
			Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
		}
	}

	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Keeps the inherited drawer toggle in step with rotation and other configuration changes.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@SuppressWarnings("unused")
	@SuppressLint({ "NewApi"  })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);

		try {
			String  passingGroup = commonLib.baseUrl + "bbappsa/?forgotpassword=|" + commonLib.baseUrl + "bbappsa/?viewlogin=";
			String[] intentUrls = commonLib.splitString(passingGroup, "|");

			forgotPasswordUrls = commonLib.splitString(passingGroup, "|");

			final Intent openerIntent = getIntent();
			overrideUrl = openerIntent.getStringExtra("overrideURL");
			requestUrl = openerIntent.getStringExtra("requestURL");

			// Current navigation depth, default 1; the breadcrumb click handlers use it to compute
			// finishUntilLevel.
			level = openerIntent.getIntExtra("intentLevel", 1);

			backGroup = getIntent().getStringExtra("backGroup");
			backGroup = (backGroup==null) ? "" : backGroup;
			// Appends this screen to the comma-separated trail; each entry is
			// "title|flag|path|.|icon|background".
			backGroup = backGroup + "," + "Lupa Password|1|bbappsa/?forgotpassword=|.|ic_1_01.png|res/st_bulletin_cpg.png";

		} catch (Exception ex) { }

		setContentView(R.layout.forgotpassword);

		setupDrawer(savedInstanceState);

		CookieSyncManager.createInstance(this);
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		
		//Implementing category bar
		String actTitle = "Lupa Password", iconFile = "ic_1_11.png", bgFile = "res/st_searchart_cpg.png";

		breadcrumb = actTitle + "|1|bbappsa/?searchart=|.|" + iconFile + "|" + bgFile;
		crumbParts = commonLib.splitString(breadcrumb, "|");

		LinearLayout mainTable = (LinearLayout) findViewById(R.id.bdTable);
		LayoutInflater breadCrumbInflater = LayoutInflater.from(getApplicationContext());
		LinearLayout compoundLayout = (LinearLayout) findViewById(R.id.breadcrumbLayout);
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

		breadcrumb = "";
		// Builds one breadcrumb item per trail entry, in trail order.
		final String[] grps = commonLib.splitString(backGroup, ",");
		for (int f=0;f < grps.length;f++) {
			crumbParts = commonLib.splitString(grps[f], "|");

			View myLayout = inflater.inflate(R.layout.displayboardtemplate_item, null);

			// Every entry but the last gets " > " after it and the last is bold, e.g. "Home >
			// <b>Lupa Password</b>".
			breadcrumb = breadcrumb + ((f < grps.length - 1) ? crumbParts[0] + " > " : "<b>" + crumbParts[0] + "</b>");

			TextView dummyTitle = (TextView) myLayout.findViewById(R.id.dummyTitle);
			dummyTitle.setOnClickListener(new OnClickListener() {
				public void onClick(View viewObj) {
					//reset level status
					commonLib.createCacheTable(getApplicationContext());
					commonLib.saveEntry("finishUntilLevel", "1", "0");
					commonLib.closeDatabase();

					onResume();
				}
			});

			dummyTitle.setTextColor(Color.parseColor("#555555"));

			TextView titleView = (TextView) myLayout.findViewById(R.id.titleHeader);
			titleView.setText(crumbParts[0]);

			final int positionIndex = f;
			titleView.setOnClickListener(new OnClickListener() {
				public void onClick(View viewObj) {
					//otw reset to n level
					commonLib.createCacheTable(getApplicationContext());
					// Stores how many levels to keep: with level 3 and three entries, index 0
					// gives 3-(2-0)=1 and the last index gives 3.
					commonLib.saveEntry("finishUntilLevel", String.valueOf(level - ((grps.length - 1) - positionIndex)), "0");
					commonLib.closeDatabase();

					onResume();
				}
			});

			titleView.setTextColor(Color.parseColor("#555555"));
			if (f > grps.length - 1) {
				ImageView arrowIcon = (ImageView) myLayout.findViewById(R.id.arrowIcon);
				arrowIcon.setVisibility(View.INVISIBLE);
			}

			// Only the first item keeps its dummy title.
			if (f > 0)
				dummyTitle.setVisibility(View.GONE);

			compoundLayout.addView(myLayout);  // add item
			// Adds a 10 dp spacer after the last item.
			if (f == grps.length - 1) {
				Space spacing = new Space(getApplicationContext());
				spacing.setLayoutParams(new ActionBar.LayoutParams(commonLib.dpToPx(getApplicationContext(), 10), ViewGroup.LayoutParams.WRAP_CONTENT));
				compoundLayout.addView(spacing);  // add spacing
			}
		}

		final HorizontalScrollView crumbScrollArea = (HorizontalScrollView) findViewById(R.id.breadcrumbScrollArea);
		final Handler bcRefresher = new Handler();

		Runnable toBottom = new Runnable() {
			public void run() {
				crumbScrollArea.smoothScrollTo(crumbScrollArea.getRight(), 0);
			}
		};
		// Scrolls to the right end after 500 ms, once layout is done, so the newest crumb is
		// visible.
		bcRefresher.postDelayed(toBottom, 500);

		// This label replaces the built trail text and is stored only as the row's tag.
		breadcrumb = "<small>Kategori Produk :</small>";
		
		LinearLayout strechedCrumb = (LinearLayout) findViewById(R.id.stretchedCrumb);
		TextView titleView = (TextView) findViewById(R.id.titleView);

		Context myContext = getApplicationContext();
		float factor = myContext.getResources().getDisplayMetrics().density;
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
		lParams.setMargins((int)(5 * factor), (int)(4 * factor), (int)(0 * factor), 0);

		// crumbParts normally holds this screen's own entry, the last one appended to the trail.
		titleView.setText(crumbParts[0]);

		if (crumbParts[1].equalsIgnoreCase("1")) {
			ImageView bgImageView = (ImageView) findViewById(R.id.bgImageView);
			String iconName = crumbParts[4];
			String[] iconTitle = commonLib.splitString(iconName, ".");
			// Looks up the drawable by the icon name before its first ".", e.g. "ic_1_01.png"
			// becomes "ic_1_01".
			int iconResourceId = getResources().getIdentifier(iconTitle[0], "drawable", getPackageName());
			Drawable iconDrawable;
			iconDrawable = getResources().getDrawable(iconResourceId);

			bgImageView.setImageDrawable(iconDrawable);
			bgImageView.setVisibility(View.GONE);

			ImageView cornerLogo = (ImageView) findViewById(R.id.logoHeader);
			cornerLogo.setVisibility(View.VISIBLE);
		}

		strechedCrumb.setTag(breadcrumb);
		strechedCrumb.setOnClickListener(this);

		setupSpinner();
		
		inputField = (EditText)this.findViewById(R.id.inputField);
		submitButton = (ImageView)this.findViewById(R.id.submitButton);

		progressLayout = (FrameLayout) findViewById(R.id.progressLayout);
		progressLayout.setVisibility(View.GONE);

		// The empty listener makes the overlay consume taps, so views under it cannot be clicked
		// while a request runs.
		progressLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View viewObj) {
			}
		});

		submitButton.setOnClickListener(new OnClickListener() {
			public void onClick(View viewObj) {
				// Each submit replaces the spinner listener from setupSpinner, so later spinner
				// changes update hintMessage instead of the input hint.
				typeSpinner = (Spinner) findViewById(R.id.spinnerType);
				   typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					   
				    // overriding onItemSelected method
				    public void onItemSelected(AdapterView parent, View view, int position, long id) {  
				      
				     // changing the hint text depending on selected item
					 String selectedItem = String.valueOf(parent.getSelectedItem());
					 
					 if(selectedItem.equals("e-Mail")){
						 hintMessage = "silakan isi e-Mail Anda";
					 }
					 else if(selectedItem.equals("Username")){
						 hintMessage = "silakan isi Username Anda";
					 }
					 else if(selectedItem.equals("No. Ponsel")){
						 hintMessage = "silakan isi No. Ponsel Anda";
					 }
				    }
				    public void onNothingSelected(AdapterView parentView) {  
				  
				    }
				   });
				// Blank or whitespace-only input shows the hint alert and sends nothing.
				if (inputField.getText().toString().trim().equals("")) {
					new AlertDialog.Builder(ForgotPassword.this)
					.setTitle(R.string.dialog_error_title)
					.setMessage(hintMessage.trim())
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
						}
					})
					.setCancelable(false)
					.create()
					.show();
					
				} else {
					sendForgotPassword();
				}

			}
		});
	}
	  
	    //Using device back button for navigation
	    public boolean onKeyDown(int iCode, KeyEvent keyObj) {
			// Back always finishes the screen; when a request is pending, the dispatcher reference
			// is dropped first.
			switch (iCode) {
			case KeyEvent.KEYCODE_BACK:
				if (requestPending) {
					dispatcher = null;
					this.finish();
					return true;
				} else {
					this.finish();
					return true;
				}
			}
			return false;
		}
		
	protected void onPause() {
		// Cookie syncing runs only while the screen is in the foreground, matching startSync in
		// onResume.
		CookieSyncManager.getInstance().stopSync();
		super.onPause();
	}

	protected void onResume() {
		CookieSyncManager.getInstance().startSync();
		
		// Refreshes the inherited drawer adapter each time the screen returns.
		adapter.notifyDataSetChanged();
		super.onResume();
	}
	
	/**
	 * Opens every link in an external viewer through ACTION_VIEW and keeps the WebView on its
	 * current page.
	 */
	private class wvClient extends WebViewClient {
		ForgotPassword activity;
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
			return true;
		}
	}
	
	/**
	 * Fills the spinner with three labels; sendForgotPassword sends the selected label lowercased
	 * as the type, e.g. "no. ponsel".
	 */
	public void setupSpinner() {
		// Spinner element
		typeSpinner = (Spinner) findViewById(R.id.spinnerType);
     
        // Spinner Drop down elements
        List<String> types = new ArrayList<String>();
        types.add("e-Mail");
        types.add("Username");
        types.add("No. Ponsel");
     
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, types);
     
        // Drop down layout style
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
     
        // attaching data adapter to spinner
        typeSpinner.setAdapter(dataAdapter);
        
	     // The initial listener changes the input field's hint to match the selected type.
	     typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		   
		    // overriding onItemSelected method
		    public void onItemSelected(AdapterView parent, View view, int position, long id) {  
		      
		     // changing the hint text depending on selected item
			 String selectedItem = String.valueOf(parent.getSelectedItem());
			 
			 if(selectedItem.equals("e-Mail")){
				 inputField.setHint("isi e-Mail Anda disini");
			 }
			 else if(selectedItem.equals("Username")){
				 inputField.setHint("isi Username Anda disini");
			 }
			 else if(selectedItem.equals("No. Ponsel")){
				 inputField.setHint("isi No. Ponsel Anda disini");
			 }
		    }
		    public void onNothingSelected(AdapterView parentView) {  
		  
		    }
		   });
	}
}
