/*
 * Collects a new profile status text and an optional photo, posts them to the server, and acts on
 * the reply. onCreate sets up the header and the input, and wires the submit button: the submit
 * check rejects empty text, then calls submitStatus, which shows the blocking overlay, sets busy
 * and sends the form through PostURLHTTPDispatcher. The reply comes back in HTTPRequestCallback,
 * which decodes it and shows it in a dialog. On success the status is cached and the activity
 * finishes; on error code "1" the cached login data is cleared and LoginForm opens.
 * onActivityResult fills filePath and orientation from results for request codes 1, 2 and 3,
 * writing a re-encoded JPEG into the cache directory so that submitStatus uploads that copy.
 */
package com.vallemex.islamicpocketguide;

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

/**
  * This Activity lets the user change the profile status, optionally with an attached photo.
  *
  */
public class ChangeStatusProfile extends ActivityTemplate implements View.OnClickListener {

  /**
   * Supplies baseUrl, splitString and the key/value cache. Every cache write in this class is
   * wrapped in createCacheTable … closeDatabase.
   */
  private CommonLibrary commonLibrary2 = new com.vallemex.islamicpocketguide.CommonLibrary();
  /**
   * Kept as a field so the back key can drop the reference while a request is still running.
   */
  private PostURLHTTPDispatcher statusDispatcher;

  /**
   * Read only when request code 2 returns; that branch does nothing when it is null.
   */
  Uri cameraUri;
  EditText statusInput;
  ImageView photoView, submitButton;
  /**
   * "unknown" means no photo: submitStatus adds a file entry only when the value differs. After an
   * image result it points at the re-encoded JPEG in the cache directory.
   */
  String filePath = "unknown";
  /**
   * EXIF orientation tag as text, "0" when missing or unreadable; sent as the imageOrientation
   * form field.
   */
  String orientation = "0";
  TextView fileNameView;
  ExifInterface exif;
  FrameLayout overlay;
  private CookieManager cookieManager;
  /**
   * True from submitStatus until HTTPRequestCallback runs; the back key checks it.
   */
  boolean busy = false;
  boolean statusSaved = false;
  String viewTag = "";
  String[] titleParts, urlParts;
  String overrideUrl, requestUrl;
  /**
   * Third "|" field of a non-OK reply. It is overwritten only when that field exists, so a shorter
   * reply leaves the previous value in place.
   */
  String errorCode = "0";

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);

    // Any exception while reading the extras is swallowed, and layout setup continues with
    // whatever was assigned.
    try {

      String intentDataURL = commonLibrary2.baseUrl + "bbappsa/?editpw_todb=" + "|" + commonLibrary2.baseUrl + "bbappsa/?viewlogin=";
      commonLibrary2.splitString(intentDataURL, "|");
      urlParts = commonLibrary2.splitString(intentDataURL, "|");
      Intent receivedIntent = getIntent();
      overrideUrl = receivedIntent.getStringExtra("overrideURL");
      requestUrl = receivedIntent.getStringExtra("requestURL");

      // level and backGroup belong to ActivityTemplate; level + 1 and backGroup are forwarded to
      // LoginForm on a session error.
      level = receivedIntent.getIntExtra("intentLevel", 1);

      backGroup = getIntent().getStringExtra("backGroup");
      // Normalised to "" so that a non-null value is passed on in the LoginForm intent.
      if (backGroup == null) {
        backGroup = "";
      }
    } catch (Exception e) {
    }

    setContentView(R.layout.main_action_bar_mail_status_change);

    setupDrawer(savedInstanceState);

    // Must run before CookieSyncManager.getInstance() is used in onResume and onPause.
    CookieSyncManager.createInstance(this);

    cookieManager = CookieManager.getInstance();
	  
    cookieManager.setAcceptCookie(true);


		// "|" separated: element 0 becomes the header title, and the whole string is set as the
		// home button's tag.
		viewTag = "Perbaharui Status|11|bbappsa/?chgstatprof=|Home > Perbaharui Status|.";

		titleParts = commonLibrary2.splitString(viewTag, "|");

    LinearLayout myLayout = (LinearLayout) findViewById(R.id.container);
    LayoutInflater.from(getApplicationContext());

    LinearLayout homeButton = (LinearLayout) findViewById(R.id.homeButton);

    TextView headerText = (TextView) findViewById(R.id.titleTextView);

    // Converts dp to pixels; at density 2.0 the margins 5 and 4 become 10 px and 8 px.
    float scale = getApplicationContext().getResources().getDisplayMetrics().density;

    ((LinearLayout.LayoutParams) headerText.getLayoutParams()).setMargins((int) (5 * scale), (int) (4 * scale), (int) (0 * scale), 0);
		
    headerText.setText(titleParts[0]);

    ImageView headerTextIv = (ImageView) findViewById(R.id.titleFormerImageView);
			
		headerTextIv.setVisibility(View.VISIBLE);
		
    ViewGroup.MarginLayoutParams ivlp = (LinearLayout.LayoutParams)headerTextIv.getLayoutParams();

    scale = getApplicationContext().getResources().getDisplayMetrics().density;
			
    int marginPx = (int)(0 * scale);
		
	  ivlp.setMargins(marginPx,(int)(1 * scale),marginPx,0);
			
		headerTextIv.setLayoutParams(ivlp);

    ImageView headerTextImageView = (ImageView) findViewById(R.id.titleImageView);

    headerTextImageView.setVisibility(View.GONE);

    // Clicks go to this activity's onClick, which finishes the activity.
    homeButton.setTag(viewTag);
    
    homeButton.setOnClickListener(this);


    statusInput = (EditText) findViewById(R.id.rComment);
    photoView = (ImageView) findViewById(R.id.photoView);
    fileNameView = (TextView) findViewById(R.id.photoPathView);

    submitButton = (ImageView) findViewById(R.id.submitButton);


    overlay = (FrameLayout) findViewById(R.id.overlay);

    overlay.setVisibility(View.GONE);
    
    // An empty listener makes the overlay consume taps, so controls underneath can't be pressed
    // while a request is pending.
    overlay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

      }
    });

    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        boolean error = false;
        String errorMessage = "";

        // Trimming makes whitespace-only input count as empty.
        String errorStr = statusInput.getText().toString().trim();

        if(errorStr.equals("")) {
          error = true;
          errorMessage = "silakan lengkapi Status Baru Anda";
        }

        if (error) {

          Toast.makeText(getApplicationContext(),
                  errorMessage,
                  Toast.LENGTH_LONG).show();

        } else {

          submitStatus();

        }
      }
    });
    
  }

  /**
   * Builds the body as "<^>"-separated entries, with "field=name=value" for form fields and
   * "file=filename=path" for the upload. For "Hi there" and no photo it sends
   * "field=rComment=Hi+there<^>field=submit_upload=0<^>field=imageOrientation=0<^>". Only the
   * status text is URL-encoded. The last argument is "/" + width + "x" + height, e.g.
   * "/1080x1920".
   */
  public void submitStatus() {
    
    overlay.setVisibility(View.VISIBLE);
    busy = true;

    statusDispatcher = new PostURLHTTPDispatcher();
    statusDispatcher.executeWithAgent(this, getApplicationContext(),
            commonLibrary2.baseUrl + "bbappsa/?insstatprof=",
            "field=rComment=" + URLEncoder.encode(statusInput.getText().toString()) + "<^>field=submit_upload=0"
            + "<^>field=imageOrientation=" + orientation
            + "<^>"
            + (filePath.equals("unknown") ? "" : "file=filename=" + filePath), true,
            "/" + commonLibrary2.getDisplayWidth(this) + "x" + commonLibrary2.getDisplayHeight(this));
  }

  /**
   * Clears busy and the overlay first, then Base64-decodes the reply. The branch taken depends on
   * whether the request URL contained "?logout=".
   */
  @Override
  public void HTTPRequestCallback(String responseString, String requestTag, String referenceURL) {

    busy = false;
    overlay.setVisibility(View.GONE);
    String response = new String(android.util.Base64.decode(responseString, android.util.Base64.DEFAULT));

    // Logout reply: blanks the cached profile entries, stores finishUntilLevel "1", re-runs
    // onResume, refreshes the drawer adapter and confirms with a dialog.
    if(referenceURL.contains("?logout=")) {

      commonLibrary2.createCacheTable(getApplicationContext());

      commonLibrary2.saveEntry("islogin","","0");
      commonLibrary2.saveEntry("userid","","0");
      commonLibrary2.saveEntry("namauser","","0");
      commonLibrary2.saveEntry("membersince","","0");
		  commonLibrary2.saveEntry("email","","0");
		  commonLibrary2.saveEntry("phonenumber","","0");
      commonLibrary2.saveEntry("datebirth","","0");
      commonLibrary2.saveEntry("monthbirth","","0");
      commonLibrary2.saveEntry("yearbirth","","0");
		  commonLibrary2.saveEntry("thumbads", "", "0");
      commonLibrary2.saveEntry("statprofz", "", "0");
      commonLibrary2.saveEntry("dcoin", "", "0");
		  commonLibrary2.closeDatabase();
      
      commonLibrary2.createCacheTable(getApplicationContext());
		  commonLibrary2.saveEntry("finishUntilLevel", "1", "0");
		  commonLibrary2.closeDatabase();

      onResume();

      adapter.notifyDataSetChanged();

      response = new String(android.util.Base64.decode(responseString, android.util.Base64.DEFAULT));

      AlertDialog alertDialog = new AlertDialog.Builder(ChangeStatusProfile.this).create();

      alertDialog.setTitle(R.string.app_name);

      alertDialog.setMessage("Berhasil Logout");
      alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new AlertDialog.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {

          onResume();

        }
      });

      alertDialog.setCancelable(false);

      alertDialog.show();

      overlay.setVisibility(View.GONE);

    } else {

      String encStr = response;

      String successfulLogin = response;

      String response6;


      // Reply is split on "|", with element 1 taken as the message. For example, "ERR|Session
      // expired|1" gives the message "Session expired" and errorCode "1".
      if (successfulLogin.trim().startsWith("OK")) {

        String[] confirmedResponse = commonLibrary2.splitString(successfulLogin.trim(), "|");

        response6 = confirmedResponse[1];

      } else {

        // Separate try blocks keep the message even when the code field is missing. A reply with
        // no "|" falls back to the fixed failure text.
        try {

          String[] confirmedResponse = commonLibrary2.splitString(successfulLogin.trim(), "|");

          errorCode = confirmedResponse[2];

        } catch(Exception e) {
        }

        try {

          String[] confirmedResponse = commonLibrary2.splitString(successfulLogin.trim(), "|");

          response6 = confirmedResponse[1];

        } catch(Exception e) {

          response6 = "Maaf, Status anda tidak berhasil dikirim";

        }

      }

      // The dialog can't be cancelled, so the follow-up below runs only from its OK button.
      AlertDialog alertDialog = new AlertDialog.Builder(ChangeStatusProfile.this).create();

      alertDialog.setTitle(R.string.app_name);

      alertDialog.setMessage(response6.trim());
      alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok), new AlertDialog.OnClickListener() {

        public void onClick(DialogInterface dialog, int which) {

          // Success stores the typed text under "statprofz" so other screens can show it, then
          // closes this screen.
          if (encStr.trim().startsWith("OK")) {

            
            statusSaved = true;
            
            commonLibrary2.createCacheTable(getApplicationContext());

            commonLibrary2.saveEntry("statprofz", statusInput.getText().toString(), "0");

            commonLibrary2.closeDatabase();

            finish();
            

          } else {
            
            // Code "1" clears the same entries as logout and opens LoginForm with request code
            // 102. Other codes just close the dialog and leave the form for editing.
            if(errorCode.equals("1")) {
              
              commonLibrary2.createCacheTable(getApplicationContext());

              commonLibrary2.saveEntry("islogin","","0");
              commonLibrary2.saveEntry("userid","","0");
              commonLibrary2.saveEntry("namauser","","0");
              commonLibrary2.saveEntry("membersince","","0");
              commonLibrary2.saveEntry("email","","0");
              commonLibrary2.saveEntry("phonenumber","","0");
              commonLibrary2.saveEntry("datebirth","","0");
              commonLibrary2.saveEntry("monthbirth","","0");
              commonLibrary2.saveEntry("yearbirth","","0");
              commonLibrary2.saveEntry("thumbads", "", "0");
              commonLibrary2.saveEntry("statprofz", "", "0");
              commonLibrary2.saveEntry("dcoin", "", "0");

              commonLibrary2.closeDatabase();

              Toast.makeText(getApplicationContext(),
                      "silakan Login terlebih dahulu",
                      Toast.LENGTH_LONG).show();

              Intent intent = new Intent(getBaseContext().getApplicationContext(),
                      LoginForm.class);

              intent.putExtra("overrideURL", commonLibrary2.baseUrl + "bbappsa/?login=");
              intent.putExtra("requestURL", commonLibrary2.baseUrl + "bbappsa/?login=");
              intent.putExtra("intentLevel", level + 1);
              intent.putExtra("backGroup", backGroup);

              startActivityForResult(intent, 102);

            }
          }

        }
      });

      alertDialog.setCancelable(false);

      alertDialog.show();

      overlay.setVisibility(View.GONE);

    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    if(requestCode == 1) {
      Uri selectedImageUri = null;

      if (data != null && resultCode == RESULT_OK) {
        selectedImageUri = data.getData();
      }

      if (null != selectedImageUri) {

        // A content URI is resolved to a file path through its "_data" column; a file URI uses its
        // path part directly. Other schemes leave filePath unchanged.
        if (selectedImageUri.getScheme().toString().compareTo("content") == 0) {
          Cursor cursor = getContentResolver().query(selectedImageUri, new String[]{"_data"}, null, null, null);

          if (cursor.moveToFirst()) {
            filePath = cursor.getString(0);


            cursor.close();
          }
        } else if (selectedImageUri.getScheme().compareTo("file") == 0) {
          filePath = selectedImageUri.getEncodedSchemeSpecificPart();
        }

        // orientation is read from the picked file itself, before filePath is switched to the
        // cached copy below.
        orientation = readOrientation(filePath);

        Matrix matrixImage = new Matrix();

        // EXIF values 8, 6 and 3 map to -90°, 90° and 180°. Any other value, such as 1, keeps the
        // identity matrix.
        switch (Integer.parseInt(orientation)) {
          case 8:
            matrixImage.postRotate(-90);
            break;
          case 6:
            matrixImage.postRotate(90);
            break;
          case 3:
            matrixImage.postRotate(180);
            break;

        }

        Bitmap bitmap = BitmapFactory.decodeFile(filePath);

        // Scales to width 1024 while keeping the aspect ratio, e.g. 4000×3000 becomes 1024×768.
        // Narrower images are enlarged.
        bitmap = Bitmap.createScaledBitmap(bitmap,
                1024,
                (int)((double)bitmap.getHeight() * ((double)1024 / (double)bitmap.getWidth())),
                true);

        // Rotation is applied to the already scaled bitmap.
        Bitmap bmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(),
                bitmap.getHeight(), matrixImage, true);

        File mFile1 = new File(filePath);

        mFile1.length();

        fileNameView.setText(filePath);


        try {
          // Names the cache file with the hex of the current milliseconds and writes it at JPEG
          // quality 80. filePath then points at this rotated, scaled copy, which is what gets
          // uploaded.
          String fileName = Long.toHexString(System.currentTimeMillis()) + ".jpg";

          File outFile = new File(getCacheDir(), fileName);

          OutputStream os = new FileOutputStream(outFile);

          bmap.compress(Bitmap.CompressFormat.JPEG,
                  80, os);

          filePath = outFile.getAbsolutePath();
          
          os.flush();
          os.close();
          
        } catch(Exception e) {

          e.printStackTrace();

        }

        photoView.setImageBitmap(bmap);
      }

    } else if(requestCode == 2) { //CAMERA

      if (resultCode != RESULT_OK) {
        return;
      } else if(cameraUri != null) { //если URI не null файл

        // Request code 2 decodes the bitmap through MediaStore. Any failure in this block shows
        // "Failed to load" and leaves the earlier photo state.
        getContentResolver().notifyChange(cameraUri, null);

        ContentResolver cr = getContentResolver();
        Bitmap bitmap;

        try {

          bitmap = MediaStore.Images.Media.getBitmap(cr, cameraUri);



          if (cameraUri.getScheme().toString().compareTo("content") == 0) {
            Cursor cursor = getContentResolver().query(cameraUri, new String[] {"_data"}, null, null, null);

            if (cursor.moveToFirst()) {
              filePath = cursor.getString(0);

              cursor.close();
            }
          } else if (cameraUri.getScheme().compareTo("file") == 0) {
            filePath = cameraUri.getEncodedSchemeSpecificPart();
          }

          fileNameView.setText(filePath);

          orientation = readOrientation(filePath);

          Matrix matrixImage = new Matrix();

          switch (Integer.parseInt(orientation)) {
            case 8:
              matrixImage.postRotate(-90);
              break;
            case 6:
              matrixImage.postRotate(90);
              break;
            case 3:
              matrixImage.postRotate(180);
              break;

          }

          bitmap = Bitmap.createScaledBitmap(bitmap,
                  1024,
                  (int)((double)bitmap.getHeight() * ((double)1024 / (double)bitmap.getWidth())),
                  true);

          Bitmap bmap = Bitmap.createBitmap(bitmap, 0, 0,
                  bitmap.getWidth(),
                  bitmap.getHeight(), matrixImage, true);

          photoView.setImageBitmap(bmap);

          try {
            String fileName = Long.toHexString(System.currentTimeMillis()) + ".jpg";

            File outFile = new File(getCacheDir(), fileName);

            OutputStream os = new FileOutputStream(outFile);

            bmap.compress(Bitmap.CompressFormat.JPEG,
                    80, os);

            filePath = outFile.getAbsolutePath();

            os.flush();
            os.close();

          } catch(Exception e) {

            e.printStackTrace();

          }

        } catch (Exception e) {
          Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
        }

      }

    } else if(requestCode == 3) {

      // Request code 3 re-encodes the returned image at quality 40 into the fixed name "cam.jpg",
      // so each such result overwrites the last. This path does not scale or rotate the image.
      if (resultCode != RESULT_OK) {

        return;

      } else {

        try {

          InputStream stream = null;
          stream = getContentResolver().openInputStream(data.getData());
          Bitmap bitmap2 = BitmapFactory.decodeStream(stream);
          ByteArrayOutputStream bytes = new ByteArrayOutputStream();

          bitmap2.compress(Bitmap.CompressFormat.JPEG, 40, bytes);

          File f = new File(getCacheDir(), "cam.jpg");
          FileOutputStream fo = null;

          try {

            fo = new FileOutputStream(f);

            // a failed write still goes on to show the cached file
            try {
              fo.write(bytes.toByteArray());
            } catch (IOException e) {
              e.printStackTrace();
            }

            String camPath = f.getAbsolutePath();

            filePath = camPath;

            bitmap2 = BitmapFactory.decodeFile(camPath);

            photoView.setImageBitmap(bitmap2);

            fileNameView.setText(camPath);

            fo.flush();
            fo.close();
            bytes.close();
            stream.close();

            // Orientation is taken from the rewritten cache file, not from the source stream.
            orientation = readOrientation(camPath);

          } catch (FileNotFoundException e) {
            e.printStackTrace();
          } catch (IOException e) {
            e.printStackTrace();
          }
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }


      }

    }

  }

  /**
   * Only the home button is registered here; it closes the activity.
   */
  @Override
  public void onClick(View v) {
    try {
      finish();
    } catch (Exception e) {
      Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // drawerToggle comes from ActivityTemplate and needs the new configuration to resize its
    // indicator.
    drawerToggle.onConfigurationChanged(newConfig);
  }

  /**
   * Sends every link clicked in a WebView to an external viewer through ACTION_VIEW. Returning
   * true stops the WebView from loading the URL itself; it starts the intent through its activity
   * field.
   */
  private class wvClient extends WebViewClient {

    ChangeStatusProfile activity;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
      activity.startActivity(intent);
      return true;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Back always finishes the activity. When a request is pending, it first drops the dispatcher
    // reference. Other keys return false so default handling continues.
    switch (keyCode) {

      case KeyEvent.KEYCODE_BACK:

        if(busy) {

          statusDispatcher = null;

          finish();

          return true;

        } else {
		  
          finish();          
	
		  return true;

        }

      default:

        return false;
    }
  }

  @Override
  protected void onPause() {
    // Cookie syncing runs only while the activity is in the foreground and restarts in onResume.
    CookieSyncManager.getInstance().stopSync();
    super.onPause();
  }

  @Override
  protected void onResume() {
    CookieSyncManager.getInstance().startSync();
    super.onResume();
  }
  
  /**
   * Returns the EXIF orientation as text, and "0" if the file can't be opened or has no tag.
   * Callers parseInt the result, and it is also kept in the exif field.
   */
  public String readOrientation(String filePath) {


    try {
      exif = new ExifInterface(filePath);


    } catch (IOException e) {
      e.printStackTrace();
      return "0";
    }
    String value = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
    return value == null ? "0" : value;
  }
}
