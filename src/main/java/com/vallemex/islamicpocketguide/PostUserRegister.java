/*
 * Runs a sign-up screen that collects name, nickname, address, email, phone, gender, birth date
 * and an optional profile photo, checks them, and posts them to the first server URL. onCreate
 * builds a breadcrumb row from the intent's backGroup chain, wires the inputs and prepares a date
 * picker. The gallery and camera buttons ask for permissions under codes 1 and 2, and
 * onActivityResult turns the chosen image into a rotated, 1024-pixel-wide JPEG in the cache
 * directory whose path is kept in photoPath. submitRegistration packs the fields into one string
 * passed through MC, builds the payload and hands it to PostURLHTTPDispatcher, whose reply comes
 * back through HTTPRequestCallback.
 */
package com.vallemex.islamicpocketguide;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Calendar;

/**
 * Acts as its own click listener only for the category layout registered in onCreate; every other
 * view gets an anonymous listener.
 */
public class PostUserRegister extends ActivityTemplate implements View.OnClickListener {
	/**
	 * Created fresh on each submit; onKeyDown drops the reference if back is pressed while a
	 * request is in flight.
	 */
	private PostURLHTTPDispatcher dispatcher;
	FrameLayout loadingLayout;
	ImageView cameraButton, galleryButton, photoView, submitButton;
	EditText fullNameInput, nicknameInput, addressInput, emailInput, phoneInput;
	RadioGroup genderGroup;
	Button birthDateButton;
	TextView photoPathView, termsLink;
	/**
	 * Filled in onCreate by splitting on '|': index 0 is the insertprof endpoint that
	 * submitRegistration posts to, index 1 the viewlogin endpoint.
	 */
	String[] serverUrls;
	String overrideUrl, requestUrl;
	/**
	 * Set just before the camera intent starts, so onActivityResult code 2 can read the capture
	 * back from the same URI that was passed as EXTRA_OUTPUT.
	 */
	Uri cameraImageUri;

	/**
	 * Sends every link a WebView would load to an ACTION_VIEW intent through its activity field;
	 * returning true stops the WebView from loading it itself.
	 */
	private class wvClient extends WebViewClient {
		PostUserRegister activity;
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
			return true;
		}
	}
	String[] currentParts;
	/**
	 * photoPath keeps the literal "unknown" until an image is picked, and submitRegistration
	 * leaves out the file part while it does; orientation holds a MediaStore or EXIF value as text
	 * and is sent as imageOrientation.
	 */
	String categoryLabel = "", photoPath = "unknown", orientation = "0";
	private CookieManager cookieManager;
	Calendar calendar;
	DatePickerDialog.OnDateSetListener dateSetListener;
	/**
	 * Hold the last picked date; dateSetListener copies them into calendar, which is what
	 * submitRegistration actually reads.
	 */
	int birthYear, birthMonth, birthDay;
	DatePickerDialog datePickerDialog;
	/**
	 * The default matches the manInput radio; the change listener switches between "Pria" and
	 * "Wanita".
	 */
	String gender = "Pria";
	private CommonLibrary commonLibrary5 = new CommonLibrary();
	ExifInterface exifReader;

	/**
	 * Shows the loading overlay, marks a request in flight and builds the payload from the current
	 * field values; it relies on the submit listener having checked them first.
	 */
	public void submitRegistration(){
		loadingLayout.setVisibility(View.VISIBLE);
		isSubmitting = true;
		String birthDateFull;
		// Calendar months are zero-based, so one is added; month and day are zero-padded, so 5
		// March 1990 becomes "1990/03/05".
		int monthInt = calendar.get(Calendar.MONTH) + 1;
		int dayInt = calendar.get(Calendar.DAY_OF_MONTH);
		birthDateFull = String.valueOf(calendar.get(Calendar.YEAR)) + "/";
		birthDateFull += monthInt < 10 ? "0" + String.valueOf(monthInt) : String.valueOf(monthInt);
		birthDateFull += "/";
		birthDateFull += dayInt < 10 ? "0" + String.valueOf(dayInt) : String.valueOf(dayInt);

		// Any value other than "Pria" is sent as "Female".
		String gender = this.gender.trim().equals("Pria") ? "Male" : "Female";

		/* CIPHER SECTION */
		String registrationCipher = commonLibrary5.md5("UPD-ID" + commonLibrary5.getMacAddress2(getApplicationContext()) + "EOF-ID");
		MC rc;
		String cipherRegistration, cipherKey, cipherVector;
		cipherRegistration = "";
		// The lowercased second digest is split in two: its first 16 characters become the key and
		// the next 16 the vector, so md5 must return at least 32 characters.
		cipherKey = commonLibrary5.md5(registrationCipher).toLowerCase().substring(0,16);
		cipherVector = commonLibrary5.md5(registrationCipher).toLowerCase().substring(16,32);
		rc = new MC(cipherKey, cipherVector);
		try {
			// Fields are joined with "{,,,}" in a fixed order, with a literal "+62" field between
			// email and phone; if this block throws, cipherRegistration stays empty and the
			// request still goes out.
			cipherRegistration = MC.encode (
							rc.encrypt( fullNameInput.getText().toString() + "{,,,}" + nicknameInput.getText().toString() + "{,,,}" + addressInput.getText().toString() + "{,,,}" + emailInput.getText().toString() + "{,,,}+62{,,,}" + phoneInput.getText().toString() + "{,,,}" + gender + "{,,,}" + birthDateFull )
							);
		} catch (Exception e) {
			e.printStackTrace();
		}
		/* END OF CIPHER SECTION */

		String photoPathIf = photoPath.equals("unknown") ? "" : "file=filename=" + photoPath;
		// Entries take the form field=name=value or file=name=path and are separated by "<^>"; the
		// packed registration string is URL-encoded because it travels as a field value.
		String requestPayload =   "field=param=" + URLEncoder.encode(cipherRegistration) + "<^>" +
															"field=submit_upload=0<^>" +
															"field=imageOrientation=" + orientation + "<^>" +
															photoPathIf;


		dispatcher = new PostURLHTTPDispatcher();
		// The last argument is the screen size as "/WIDTHxHEIGHT", for example "/1080x1920"; the
		// reply arrives in HTTPRequestCallback.
		dispatcher.executeWithAgent( this, getApplicationContext(), serverUrls[0], requestPayload, true, "/" + commonLibrary5.getDisplayWidth(this) + "x" + commonLibrary5.getDisplayHeight(this));
	}
	/**
	 * True from submitRegistration until a reply reaches HTTPRequestCallback; onKeyDown consults
	 * it.
	 */
	boolean isSubmitting = false;
	/**
	 * Set only when a registration reply starts with "OK".
	 */
	boolean registrationSucceeded = false;
	@Override
	public void HTTPRequestCallback(final String thisResponse, final String code, final String baseURL) {
		if ( baseURL.contains("?logout=") ){
			isSubmitting = false;
			// Blanks each cached profile entry, then reopens the table to set finishUntilLevel to
			// "1"; each createCacheTable is paired with closeDatabase.
			commonLibrary5.createCacheTable(getApplicationContext());
			commonLibrary5.saveEntry("islogin", "", "0");
			commonLibrary5.saveEntry("userid", "", "0");
			commonLibrary5.saveEntry("namauser", "", "0");
			commonLibrary5.saveEntry("membersince", "", "0");
			commonLibrary5.saveEntry("email", "", "0");
			commonLibrary5.saveEntry("phonenumber", "", "0");
			commonLibrary5.saveEntry("datebirth", "", "0");
			commonLibrary5.saveEntry("monthbirth", "", "0");
			commonLibrary5.saveEntry("yearbirth", "", "0");
			commonLibrary5.saveEntry("thumbads", "", "0");
			commonLibrary5.saveEntry("statprofz", "", "0");
			commonLibrary5.saveEntry("dcoin", "", "0");
			commonLibrary5.closeDatabase();
			commonLibrary5.createCacheTable(getApplicationContext());
			commonLibrary5.saveEntry("finishUntilLevel", "1", "0");
			commonLibrary5.closeDatabase();
			// Called directly so cookie sync restarts and the inherited adapter refreshes after
			// the cache was cleared.
			onResume();
			adapter.notifyDataSetChanged();
			String response = new String(Base64.decode(thisResponse, Base64.DEFAULT));
			AlertDialog alertDialog = new AlertDialog.Builder( this ).setTitle("IPG").setMessage("Berhasil Logout").setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) { onResume(); }} ).setCancelable(false).create();
			alertDialog.show();
			loadingLayout.setVisibility(View.GONE);
		}
		else {
			isSubmitting = false;
			// The decoded reply is read as "STATUS|message"; for example "OK|Saved" yields the
			// message "Saved".
			String response = new String(Base64.decode(thisResponse, Base64.DEFAULT));
			String messageDefault = "Maaf, pendaftaran Anda tidak berhasil";

			// On a non-OK reply the text after '|' replaces the default when present; with no '|'
			// there is no second element and the default text stays.
			if ( ! response.trim().startsWith("OK") ) {
				try {
					String[] splitter = commonLibrary5.splitString(response.trim(), "|");
					messageDefault = splitter[1];
				}
				catch(Exception e) {
				}
			}
			else{
				// This branch reads the second element directly, so an OK reply is required to
				// carry a message after '|'.
				String[] splitter2 = commonLibrary5.splitString(response.trim(), "|");
				messageDefault = splitter2[1];
			}

			if ( ! response.trim().startsWith("OK") ) {
				Toast.makeText(getApplicationContext(), messageDefault.trim(), Toast.LENGTH_LONG).show();
			}
			else{
				// Success shows a non-cancelable dialog whose OK button closes the screen; failure
				// shows only a toast and leaves the form open for another try.
				registrationSucceeded = true;
				AlertDialog alertDialog = new AlertDialog.Builder( this ).setTitle("IPG")
						.setMessage(messageDefault.trim())
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								finish();
							}} ).setCancelable(false).create();
				alertDialog.show();
			}
			loadingLayout.setVisibility(View.GONE);
		}
	}

	// Gambar
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the gallery pick and 2 the camera capture. Both paths scale the image
		// to 1024 pixels wide, rotate it by its orientation, save it as JPEG in the cache
		// directory and point photoPath at that copy, which is the file submitRegistration
		// uploads.
		System.gc();
		// Collects the gallery image's rotation, from MediaStore degrees or from the EXIF switch
		// below.
		Matrix matrix = new Matrix();
		if (requestCode == 1) {
			try {
				Uri uri = null;
				// A cancelled pick or missing data leaves uri null and returns with nothing
				// changed.
				if (data != null && resultCode == RESULT_OK) {
					uri = data.getData();
				}
				if (null == uri) {
					return;
				}
				String scheme = uri.getScheme().toString();
				if (scheme.compareTo(ContentResolver.SCHEME_CONTENT) == 0) {
					// For content URIs the file path comes from the DATA column; it is shown in
					// the label and, on API 23 and below, used to read the file directly.
					Cursor cursor = getContentResolver().query(uri,  new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);

					if (cursor.moveToFirst()) {
						photoPath = cursor.getString(0);
						cursor.close();
					}
					try {
						String[] proj = { MediaStore.Images.Media.ORIENTATION };
						// The MediaStore ORIENTATION column is in degrees, so it is applied
						// directly; if the query throws, or the column is null, orientation ends
						// up null and the EXIF fallback below runs.
						Cursor orientationCursor = getContentResolver().query(uri, proj, null, null, null);

						if( orientationCursor.moveToFirst() ) {
							String orientationFromMedia = orientationCursor.getString(0);
							orientation = orientationFromMedia;
							if (orientationFromMedia != null) { matrix.postRotate(Integer.parseInt(orientationFromMedia)); }
							orientationCursor.close();
						}

					} catch (Exception e) {
						orientation = null;
					}
				} else if (scheme.compareTo("file") == 0) {
					// A file URI already carries its path, only URL-decoded here; orientation
					// keeps its previous value in this case, so the EXIF block runs only if it was
					// null.
					photoPath = URLDecoder.decode(uri.getEncodedSchemeSpecificPart());
				}
				InputStream inputStream = getContentResolver().openInputStream(uri);
				Bitmap bitmap;
				bitmap = BitmapFactory.decodeStream(inputStream);
				// The EXIF fallback reads from the stream on API 24 and above and from the file
				// path otherwise; the path branch also decodes the bitmap again from that file.
				if ( orientation == null ) {
					if (Build.VERSION.SDK_INT > 23) {
						exifReader = new ExifInterface(getContentResolver().openInputStream(uri));
						orientation = String.valueOf(exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
					} else {
						bitmap = BitmapFactory.decodeFile(photoPath);
						orientation = readOrientation(photoPath);
					}

					// EXIF orientations 6, 3 and 8 map to 90, 180 and -90 degrees; any other
					// value, such as 0 or 1, leaves the image unrotated.
					switch (Integer.parseInt(orientation)) {
						case 6: matrix.postRotate(90);
							break;
						case 3: matrix.postRotate(180);
							break;
						case 8: matrix.postRotate(-90);
							break;
					}
				}
				double height = bitmap.getHeight();
				double width = bitmap.getWidth();
				// Scales to a fixed width of 1024 while keeping the aspect ratio: a 3000x4000
				// image gives 1024/3000 ≈ 0.3413 and a height of about 1365. Rotation is applied
				// after scaling, so a 90-degree turn yields 1365x1024.
				double measurement = 1024 / (width);
				height = measurement * height;
				Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmap, 1024, (int)height, true);
				Bitmap bitmapFinalResult = Bitmap.createBitmap(bitmapResized, 0, 0, bitmapResized.getWidth(), bitmapResized.getHeight(), matrix, true);

				File newFile = new File(photoPath);
				long photoSize = newFile.length();

				// The label shows the source path before photoPath is switched to the cache copy.
				photoPathView.setText(photoPath);

				/* OUTPUT PHOTO TO PATH */
				try {
					// The cache file is named by the current time in hex and written at JPEG
					// quality 80; photoPath changes only after compress returns.
					File f = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");
					OutputStream fOut = new FileOutputStream(f);
					bitmapFinalResult.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
					photoPath = f.getAbsolutePath().toString();
					fOut.flush();
					fOut.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The preview shows the toCircleBitmap result, while the file written above keeps
				// bitmapFinalResult as it is.
				photoView.setImageBitmap(commonLibrary5.toCircleBitmap(bitmapFinalResult));
			} catch (Exception e) {
			}
		}
		else if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				if (cameraImageUri != null) {
					// Tells observers that the content behind the capture URI changed, before the
					// bitmap is read from it.
					getContentResolver().notifyChange(cameraImageUri, null);
					ContentResolver cr = getContentResolver();
					Bitmap bitmap;
					try {
						// Any failure while loading, reading EXIF or parsing lands in the catch
						// below, which shows a toast and returns.
						bitmap = MediaStore.Images.Media.getBitmap(cr, cameraImageUri);
						String schemeAgain = cameraImageUri.getScheme().toString();
						if (schemeAgain.compareTo(ContentResolver.SCHEME_CONTENT) == 0) {
							Cursor cursor = getContentResolver().query(cameraImageUri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
							if (cursor.moveToFirst()) {
								photoPath = Environment.getExternalStorageDirectory() + "/Pic.jpg";
								cursor.close();
							}
						} else if (schemeAgain.compareTo("file") == 0) {
							photoPath = cameraImageUri.getEncodedSchemeSpecificPart();
						}
						photoPathView.setText(photoPath);
						Matrix matrixPic = new Matrix();

						// Unlike the gallery path, the camera path always reads EXIF, so
						// orientation is replaced on every capture.
						if (Build.VERSION.SDK_INT > 23) {
							InputStream inputStream = getContentResolver().openInputStream(cameraImageUri);
							exifReader = new ExifInterface(inputStream);
							orientation = String.valueOf(exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
						}
						else {
							orientation = readOrientation(photoPath);
						}

						switch (Integer.parseInt(orientation)) {
							case 6: matrixPic.postRotate(90);
								break;
							case 3: matrixPic.postRotate(180);
								break;
							case 8: matrixPic.postRotate(-90);
								break;
						}

						// The same width-1024 scaling as the gallery path; here the preview is set
						// before the JPEG is written.
						double height = bitmap.getHeight();
						double width = bitmap.getWidth();
						double measurement = 1024 / (width);
						height = measurement * height;

						Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmap, 1024, (int)height, true);
						Bitmap bitmapFinalResult = Bitmap.createBitmap(bitmapResized, 0, 0, bitmapResized.getWidth(), bitmapResized.getHeight(), matrixPic, true);
						photoView.setImageBitmap(commonLibrary5.toCircleBitmap(bitmapFinalResult));

						/* OUTPUT PHOTO TO PATH */
						try {
							File f = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");
							OutputStream fOut = new FileOutputStream(f);
							bitmapFinalResult.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
							photoPath = f.getAbsolutePath().toString();
							fOut.flush();
							fOut.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
						/* OUTPUT PHOTO TO PATH */

					} catch (Exception e) {
						Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}
		}
	}

	/**
	 * Reads the EXIF orientation tag from a file path and keeps the reader in exifReader; it
	 * returns "0" when the file cannot be read and the tag default 0 when the tag is absent, so
	 * the result always parses as an integer.
	 */
	public String readOrientation( String photoURL ) {
		String orientation = "0";
		try {
			exifReader = new ExifInterface(photoURL);
			orientation = String.valueOf(exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
		} catch (IOException e) {
			e.printStackTrace();
		}

		return orientation;
	}

	/**
	 * Registered only on the category layout; tapping it closes the screen.
	 */
	@Override
	public void onClick(View v) {
		try{
			finish();
		}
		catch(Exception e){
			Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Forwards configuration changes to the inherited drawerToggle after the framework has handled
	 * them.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * An exception anywhere in setup is caught by the outer block and logged with the line of its
	 * first stack frame, and the remaining setup steps are skipped.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
			setContentView(R.layout.postuserregister);

			try{
				// Two endpoints joined by '|' and split back into serverUrls.
				String serverIntent = commonLibrary5.baseUrl + "bbappsa/?insertprof=|" + commonLibrary5.baseUrl + "bbappsa/?viewlogin=";
				commonLibrary5.splitString(serverIntent,"|");
				serverUrls = commonLibrary5.splitString(serverIntent,"|");

				Intent intent = getIntent();
				overrideUrl = intent.getStringExtra("overrideURL");
				requestUrl = intent.getStringExtra("requestURL");
				// level defaults to 1 when the intent has no intentLevel; it feeds the breadcrumb
				// jump arithmetic below.
				level = intent.getIntExtra("intentLevel", 1);
				backGroup = getIntent().getStringExtra("backGroup");
				if ( backGroup==null ) backGroup = "";
				// backGroup is a comma-separated chain of breadcrumb entries, each '|'-separated
				// with the label first; this screen appends its own entry, so that entry is last.
				backGroup += ",Daftar Sekarang|1|bbappsa/?insertprof=|.|ic_1_01.png|res/st_bulletin_cpg.png";
			}
			catch(Exception e){}
			// Created here because onPause and onResume call getInstance to stop and start
			// syncing.
			CookieSyncManager.createInstance(this);
			setupDrawer(savedInstanceState);
			cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			categoryLabel = "Daftar Sekarang|7|bbappsa/?viewprofile=|.";
			currentParts = commonLibrary5.splitString(categoryLabel, "|");


			LinearLayout backGroundSettings;
			LayoutInflater inflater, inflater2;
			TextView tvUntil;
			backGroundSettings = (LinearLayout) findViewById(R.id.background_settings);
			inflater = (LayoutInflater) LayoutInflater.from(getApplicationContext());
			LinearLayout llCustomBackground = (LinearLayout) findViewById(R.id.backgroundLayout);
			inflater2 = (LayoutInflater) LayoutInflater.from(getApplicationContext());
			////////////////// HANDLED THE CUSTOM BACKGROUND
			categoryLabel = "";
			// Builds one breadcrumb view per chain entry; after the loop currentParts holds the
			// last entry, this screen's own.
			String[] groupOfBackGround = commonLibrary5.splitString(backGroup, ",");
			for ( int i=0; i<groupOfBackGround.length; i++ ) {
				currentParts = commonLibrary5.splitString(groupOfBackGround[i], "|");
				View tvBackground = inflater2.inflate(R.layout.template_background, null);
				categoryLabel += i < groupOfBackGround.length-1 ? currentParts[0] + " > " : "<b>" + currentParts[0] + "</b>";

				TextView tvBackground2 = (TextView) tvBackground.findViewById(R.id.level_back_ground);
				// The level_back_ground view stays visible only on the first entry and resets
				// finishUntilLevel to 1 before calling onResume.
				tvBackground2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						commonLibrary5.createCacheTable(getApplicationContext());
						commonLibrary5.saveEntry("finishUntilLevel", "1", "0");
						commonLibrary5.closeDatabase();
						onResume();
					}
				});
				tvBackground2.setTextColor(Color.parseColor("#555555"));
				final int thisLevelInt = i;

				tvUntil = (TextView) tvBackground.findViewById(R.id.levelHistory);
				tvUntil.setText(currentParts[0]);
				tvUntil.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						commonLibrary5.createCacheTable(getApplicationContext());
						// Saves the level to go back to: with level 3 and three entries, tapping
						// entry 0 stores 3 - (2 - 0) = 1, entry 1 stores 2 and the last entry
						// stores 3.
						commonLibrary5.saveEntry("finishUntilLevel", String.valueOf(level - (groupOfBackGround.length-1 - thisLevelInt)), "0");
						commonLibrary5.closeDatabase();
						onResume();
					}
				});
				tvUntil.setTextColor(Color.parseColor("#555555"));
				ImageView rs = (ImageView) tvBackground.findViewById(R.id.rightSpace);
				if ( i > groupOfBackGround.length - 1 ) rs.setVisibility(View.INVISIBLE);
				if ( i > 0 ) tvBackground2.setVisibility(View.GONE);
				llCustomBackground.addView(tvBackground);
				// A 10 dp spacer after the last entry leaves room at the right edge.
				if ( i == groupOfBackGround.length - 1 ) {
					Space sp = new Space(getApplicationContext());
					sp.setLayoutParams(new ActionBar.LayoutParams(commonLibrary5.dpToPx(getApplicationContext(), 10), ActionBar.LayoutParams.WRAP_CONTENT));
					llCustomBackground.addView(sp);
				}
			}

			final HorizontalScrollView hsv = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
			final Handler h = new Handler();
			// After half a second the row scrolls to its right end, bringing the newest breadcrumb
			// into view once the added views have had time to lay out.
			h.postDelayed(new Runnable(){
				@Override
				public void run() {
					hsv.smoothScrollTo( hsv.getRight(), 0 );
				}
			}, 500);

			/* BUTTON CATEGORY */
			categoryLabel = "<small>Kategori Produk :</small>";
			LinearLayout llCategory = (LinearLayout) findViewById(R.id.categoryLayout);
			TextView categoryName = (TextView) findViewById(R.id.headerTextView);
			categoryName.setText(currentParts[0]);
			// currentParts is this screen's appended entry, so field 1 is "1" and field 4 is
			// "ic_1_01.png"; the part before the dot names the drawable shown as the header image.
			if ( currentParts[1].equalsIgnoreCase("1") ) {
				ImageView headerImage = (ImageView) findViewById(R.id.headerImage);
				String iconHeader = currentParts[4];
				String[] iconHeaderSplit = commonLibrary5.splitString(iconHeader,".");
				String fileName = iconHeaderSplit[0];
				int id = getResources().getIdentifier(fileName, "drawable", getPackageName());
				headerImage.setImageDrawable(getResources().getDrawable(id));
			}
			llCategory.setTag(categoryLabel);
			llCategory.setOnClickListener(this);
			/* END OF BUTTON CATEGORY */

			fullNameInput = (EditText) findViewById(R.id.fullNameInput);
			nicknameInput = (EditText) findViewById(R.id.nicknameInput);
			addressInput = (EditText) findViewById(R.id.addressInput);
			emailInput = (EditText) findViewById(R.id.emailInput);
			phoneInput = (EditText) findViewById(R.id.phoneInput);
			genderGroup = (RadioGroup) findViewById(R.id.genderGroup);
			birthDateButton = (Button) findViewById(R.id.birthDateButton);
			cameraButton = (ImageView) findViewById(R.id.cameraButton);
			galleryButton = (ImageView) findViewById(R.id.galleryButton);
			photoView = (ImageView) findViewById(R.id.photoView);
			// A photo supplied by the layout is swapped for the toCircleBitmap result of its
			// bitmap.
			if ( photoView.getDrawable() != null ) {
				photoView.setImageBitmap(commonLibrary5.toCircleBitmap(((BitmapDrawable) photoView.getDrawable()).getBitmap()));
			}
			submitButton = (ImageView) findViewById(R.id.submitButton);
			photoPathView = (TextView) findViewById(R.id.photoPathView);
			loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);
			loadingLayout.setVisibility(View.GONE);
			termsLink = (TextView) findViewById(R.id.termsLink);
			termsLink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(commonLibrary5.secondaryUrl + "bbappsA/bbterms.cfm?ipg")));
				}
			});
			birthDateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					datePickerDialog.show();
				}
			});
			cameraButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
		        // Without the camera permission the request uses code 2, and
		        // onRequestPermissionsResult starts the capture once it is granted.
		        if ( ContextCompat.checkSelfPermission(PostUserRegister.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ) {
							ActivityCompat.requestPermissions(PostUserRegister.this, new String[]{ Manifest.permission.CAMERA }, 2);
		        } else {
							Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							// The capture target Pic.jpg in the app's external files directory is
							// exposed through the "<package>.provider" FileProvider authority.
							File photoFile = new File(getExternalFilesDir(null),"Pic.jpg");
							Uri imageUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", photoFile);
							takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
							cameraImageUri = imageUri;
							startActivityForResult(takePictureIntent, 2);
						}
				}
			});
			galleryButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// && binds tighter than ||, so each clause reads "denied and API below 33"; on
					// API 33 and above the pick starts without asking.
					if ( ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT < 33 ||
							 ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT < 33) {
							ActivityCompat.requestPermissions(PostUserRegister.this, new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
					} else {
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setType("image/*");
						startActivityForResult(intent, 1);
					}
				}
			});

			// Tapping the photo behaves exactly like the gallery button.
			photoView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ( ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT < 33 ||
							 ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT < 33 ) {
						ActivityCompat.requestPermissions(PostUserRegister.this, new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
					} else {
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setType("image/*");
						startActivityForResult(intent, 1);
					}
				}
			});

			// Swallows taps while the loading overlay is shown
			loadingLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

			submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean isError = false;
					String errorMessage = "";

					// Checks run in order and each failure overwrites errorMessage, so only the
					// last failing one is shown: with every field empty the user sees the nickname
					// message. The date check compares the button text with the literal "Tanggal
					// lahir", which onDateSet replaces.
					if ( birthDateButton.getText().toString().equals("Tanggal lahir") ) {
						isError = true;
						errorMessage = "silakan isi Tanggal Lahir Anda";
					}

					if ( phoneInput.getText().toString().trim().equals("") ) {
						isError = true;
						errorMessage = "silakan isi No. Ponsel Anda ";
					}

					// The email test only requires non-empty text containing both '@' and '.';
					// their order and position are not checked.
					if ( emailInput.getText().toString().trim().equals("") || ! emailInput.getText().toString().trim().contains("@") || ! emailInput.getText().toString().trim().contains(".") ) {
						isError = true;
						errorMessage = "silakan isi e-Mail Anda dengan format yang benar\n contoh : nama@perusahaan.com";
					}

					if ( fullNameInput.getText().toString().trim().equals("") ) {
						isError = true;
						errorMessage = "silakan isi Nama Lengkap Anda";
					}

					if ( nicknameInput.getText().toString().trim().equals("") ) {
						isError = true;
						errorMessage = "silakan isi Nama Panggilan Anda";
					}

					if ( isError ) {
						AlertDialog alertDialog = new AlertDialog.Builder( PostUserRegister.this ).setTitle(R.string.app_name).setMessage(errorMessage.trim()).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) { } } ).setCancelable(false).create();
						alertDialog.show();
					}
					else { submitRegistration(); }

				} });

			// calendar starts at today and only onDateSet changes it.
			calendar = Calendar.getInstance();
			birthYear = calendar.get(Calendar.YEAR);
			birthMonth = calendar.get(Calendar.MONTH);
			birthDay = calendar.get(Calendar.DAY_OF_MONTH);

			dateSetListener = new DatePickerDialog.OnDateSetListener() {
				// Writes the picked date into calendar for submitRegistration and shows it on the
				// button as unpadded day/month/year, for example "5/3/1990".
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) { birthYear = year; birthMonth = monthOfYear; birthDay = dayOfMonth; calendar.set(Calendar.YEAR, birthYear); calendar.set(Calendar.MONTH, birthMonth); calendar.set(Calendar.DAY_OF_MONTH, birthDay); birthDateButton.setText(Integer.toString(birthDay) + "/" + Integer.toString(birthMonth+1) + "/" + Integer.toString(birthYear)); }
			};

			// The picker opens on January 1 twenty years before the current year.
			datePickerDialog = new DatePickerDialog(this, dateSetListener, birthYear-20, 0, 1);
			genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			    @Override
			    public void onCheckedChanged(RadioGroup group, int checkedId) {
			        switch(checkedId) {
			            case R.id.manInput: gender = "Pria"; break;
			            case R.id.womanInput: gender = "Wanita"; break;
			        }
			    }

			});
		}
		catch(Exception e){
			Log.e("Post Register : ", e.getLocalizedMessage());
			Log.e("Post Register Line", " line : " + e.getStackTrace()[0].getLineNumber());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the screen and is consumed; while a request is in flight the
		// dispatcher reference is dropped first. Other keys are reported as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			if ( isSubmitting ) {
				dispatcher = null;
				if ( registrationSucceeded ) finish();
				else {
					finish();
				}
				return true;
			}
			else {
				finish();
				return true;
			}
		}
		return false;
	}

	/* DETECT PAUSE AND RESUME */
	@Override
	protected void onPause() {
		// Paired with startSync in onResume.
		CookieSyncManager.getInstance().stopSync();
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 1 starts the gallery pick and code 2 the camera capture when the first permission
		// in the result was granted; a denial does nothing.
		if (requestCode == 1) {
			if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, 1);
			}
		}
		else if (requestCode == 2) {
			if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ){
				Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File photoFile = new File(Environment.getExternalStorageDirectory(),"Pic.jpg");
				Uri imageUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", photoFile);
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				cameraImageUri = imageUri;
				startActivityForResult(takePictureIntent, 2);
			}
		}
	}

	@Override
	protected void onResume() {
		// Restarts cookie sync and refreshes the inherited adapter before the framework's
		// onResume; HTTPRequestCallback and the breadcrumb listeners also call this directly.
		CookieSyncManager.getInstance().startSync();
		adapter.notifyDataSetChanged();
		super.onResume();
	}
}
