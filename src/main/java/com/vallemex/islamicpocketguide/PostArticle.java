/*
 * Lets the user compose an article with a title, body text, an optional photo and an optional
 * video, and posts it to the server. onCreate reads the breadcrumb trail passed in the intent to
 * build the navigation bar and find the category id, then wires every button. Picked or captured
 * media comes back through onActivityResult. Images are rotated upright, scaled to 1024 pixels
 * wide and saved as JPEG copies in the cache, and videos are previewed in place. Submitting either
 * uploads at once or first re-encodes the video through EncodeDispatcher, whose stop listener then
 * calls uploadArticle. A partial wake lock is held across encoding and upload and is released by
 * the reply callback, by the failure paths or by onDestroy.
 */
package com.vallemex.islamicpocketguide;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;

/**
 * Path fields use the string "unknown" to mean no file is chosen, and every check compares against
 * that string rather than null, so clearing a file must reset its field to "unknown".
 */
public class PostArticle extends ActivityTemplate {
    private CommonLibrary commonLibrary = new CommonLibrary();
    private boolean isReady = true;
    private boolean isEnabled = true;
    private boolean isHidden = false;
    private boolean isPending = false;
    public String statusCode = "0";
    String notification = "";
    String nContent = "";
    String nDescription = "";
    String nURL = "";
    String currentItem = "";
    String categoryId = "";
    MediaPlayer mediaPlayer = null;
    public boolean active = true;

    private String menuType = "textmenu";
    /**
     * Absolute path of the chosen video, set in onActivityResult and reset to "unknown" by the
     * clear-video button.
     */
    String videoPath = "unknown";
    /**
     * Cache path that submitArticle gives the encoder as its output; uploadArticle uses it only
     * once the encoder reports progressPercent -2.
     */
    String encodedVideoPath = "unknown";
    String selectedPath = "unknown";
    Uri imageUri;
    String imageFilePath = "unknown";
    String image2FilePath = "unknown";
    String image3FilePath = "unknown";
    String image4FilePath = "unknown";
    String[] backGroupItems;
    /**
     * EXIF orientation string from readOrientation; it is sent as the imageOrientation field even
     * though the saved JPEG has already been rotated by it.
     */
    String orientation = "0";
    String[] categoryParts;
    ExifInterface exifInterface;
    String html = null;

    boolean uploading = false;
    /**
     * Upload size ceiling in bytes: 10 × 1024 × 1024 = 10485760, shown to the user as 10MB.
     */
    long maxFileSize = 10*1024L*1024L;
    long directLimit = 480; //direct uploaded if lower than 480
    /**
     * Seconds for the camera's duration-limit extra: 3 × 60 = "180", kept as a String.
     */
    String durationLimit = String.valueOf(3*60);
    String[] levelParts;
    String overrideUrl;
    ImageView playButton;
    ImageView pauseButton;

    LinearLayout encodeProgressLayout;
    EncodeDispatcher encodeDispatcher;

    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;

    CheckBox compressCheckBox;
    FrameLayout loadingLayout;
    ImageView submitButton;

    NetImageView imagePreview;
    ImageView clearImageButton;
    ImageView captureImageButton;
    ImageView pickImageButton;
    TextView imagePathText;
    TextView image2PathText;
    TextView image3PathText;
    TextView image4PathText;

    ImageView clearVideoButton;
    ImageView captureVideoButton;
    ImageView pickVideoButton;
    ImageView addVideoButton;
    ARVideoView videoView;
    RelativeLayout videoContainer;
    RelativeLayout videoLoadingLayout;

    TextView encodeProgressText;
    ProgressBar videoProgressBar;

    EditText titleEdit;
    EditText contentEdit;

    TextView termsLink;

    /**
     * Set only after the server answers with an OK status, just before the activity finishes.
     */
    boolean finished = false;

    PostURLHTTPDispatcher uploadDispatcher;

    /**
     * Builds the multipart description of the post and starts the HTTP upload; runs either
     * straight from submitArticle or from the encoder's stop listener after a successful encode.
     */
    public void uploadArticle(){
        uploading = true;
        String filePath = videoPath;
        // A progressPercent of -2 is the value the stop listener also treats as a finished encode,
        // so the re-encoded file is sent in place of the original.
        if(encodeDispatcher.progressPercent==-2)
            filePath = encodedVideoPath;
        // With no video, size stays -1 and can never exceed maxFileSize, so text-and-image posts
        // skip the size check.
        long size = -1L;
        if(!filePath.equals("unknown")) {
            File file = new File( filePath );
            size = file.length();
        }
        // Reference comparison: filePath is the same object as videoPath unless the branch above
        // swapped in encodedVideoPath, so this is true only after encoding.
        if(videoPath!=filePath){
            //warn if the encoded video is shorter than the original
            long[] videoProperties = encodeDispatcher.getVideoMetadata(videoPath);
            long[] encodedProperties = encodeDispatcher.getVideoMetadata(filePath);
            if(videoProperties[2]>encodedProperties[2]){
                Toast.makeText(PostArticle.this, "Maaf, Video Anda terlalu panjang, sehingga tidak ter-upload sepenuhnya.", Toast.LENGTH_LONG).show();
            }
        }
        // Every early exit must hide the overlay, clear the uploading flag and release the wake
        // lock taken before encoding, or the screen stays blocked and the lock stays held.
        if(size>maxFileSize){
            Toast.makeText(PostArticle.this,"Maaf,  besar file tidak boleh lebih dari "+ maxFileSize/(1024L*1024L)+"MB", Toast.LENGTH_SHORT).show();
            loadingLayout.setVisibility(View.GONE);
            uploading=false;
            releaseWakeLock();
            return;
        }
        //upload videoPath
        String targetUrl = commonLibrary.baseUrl+"bbappsa/?insttweet=";
        // Entries are joined with "<^>"; "field=name=value" carries form text and "file=NAME=path"
        // names a local file to attach, so the image and video entries appear only when their
        // paths are set.
        String postString = "field=title="+ URLEncoder.encode(titleEdit.getText().toString())+"<^>"+
                "field=content="+URLEncoder.encode(contentEdit.getText().toString())+"<^>"+
                "field=catid="+URLEncoder.encode(categoryId.toString())+"<^>field=submit_upload=0<^>field=imageOrientation="+orientation+(!imageFilePath.equals("unknown")?"<^>file=FILENAME="+imageFilePath:"")+
                (!filePath.equals("unknown")?"<^>file=FILENAME1_VID="+filePath:"");
        // After an encode the lock from submitArticle is still held and is reused; a direct upload
        // takes a fresh partial lock so the CPU keeps running if the screen turns off.
        if(wakeLock == null || !wakeLock.isHeld()) {
            powerManager = (PowerManager) getSystemService( POWER_SERVICE );
            wakeLock = this.powerManager.newWakeLock( PowerManager.PARTIAL_WAKE_LOCK, "EncodeUpload" );
            this.wakeLock.acquire();
        }
        uploadDispatcher = new PostURLHTTPDispatcher();
        // The last argument is the display size in the form "/WIDTHxHEIGHT", for example
        // "/1080x1920".
        uploadDispatcher.executeWithAgent(this, this, targetUrl,postString, true, "/"+ commonLibrary.getDisplayWidth(PostArticle.this)+"x"+ commonLibrary.getDisplayHeight(PostArticle.this));
    }

    /**
     * Decides between a direct upload and a re-encode first. Without a video, or with one whose
     * metadata is within directLimit and maxFileSize, it uploads now; otherwise it starts encoding
     * and returns, and the upload happens later from the stop listener.
     */
    public void submitArticle(){
        if(!videoPath.equals("unknown")){
            long[] videoProperties = encodeDispatcher.getVideoMetadata(videoPath);
            // Index 0 of the metadata is checked against directLimit and index 3 against
            // maxFileSize; failing either check sends the video through the encoder.
            if(videoProperties[0]>directLimit || videoProperties[3]>maxFileSize){
                if(!videoPath.equals("unknown")){
                    powerManager = (PowerManager) getSystemService( POWER_SERVICE );
                    wakeLock = this.powerManager.newWakeLock( PowerManager.PARTIAL_WAKE_LOCK, "EncodeUpload" );
                    this.wakeLock.acquire();
                    // The output name keeps the source file name: "/sdcard/DCIM/a.mp4" becomes
                    // "<cacheDir>/enc_vid_a.mp4".
                    String tmpFileName = videoPath.substring(videoPath.lastIndexOf("/")+1).trim();
                    encodedVideoPath = getBaseContext().getCacheDir().getPath()+"/enc_vid_"+tmpFileName;
                    // When only the file size is over the limit, index 0 is passed on to
                    // startEncodingWithSize instead of the default encode.
                    if(videoProperties[0]>directLimit ) {
                        encodeDispatcher.startEncoding(PostArticle.this, getApplicationContext(), videoPath, encodedVideoPath);
                    } else {
                        encodeDispatcher.startEncodingWithSize(PostArticle.this, getApplicationContext(), videoPath, encodedVideoPath, (int)videoProperties[0]);
                    }
                }
                return;
            }
            loadingLayout.setVisibility(View.VISIBLE);
            uploadArticle();
        } else {
            //upload without video
            loadingLayout.setVisibility(View.VISIBLE);
            uploadArticle();
        }
    }

    /**
     * Handles the upload reply: releases the wake lock, hides the overlay, and for text replies
     * shows the server's message in a dialog that cannot be dismissed without pressing OK.
     */
    @Override
    public void HTTPRequestCallback(String result, String resultType, String articleId){
        releaseWakeLock();
        loadingLayout.setVisibility(View.GONE);
        if(resultType.contains("text") ){
            // The body is Base64 text that decodes to "status|message"; at least two "|" parts are
            // needed or parts[1] throws.
            byte[] decode = Base64.decode(result, Base64.DEFAULT);
            String htmlString = new String(decode);
            String[] parts = commonLibrary.splitString(htmlString, "|");
            final String message = parts[1];

            new AlertDialog.Builder(PostArticle.this)
                    .setTitle(R.string.app_name)
                    .setMessage(message.trim())
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // A status starting with "OK" ends the screen; any other status leaves
                            // the form filled in so the user can fix it and resubmit.
                            if(!parts[0].trim().startsWith("OK")){
                                loadingLayout.setVisibility(View.GONE);
                            } else {
                                finished = true;
                                PostArticle.this.finish();
                            }
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        } else if(resultType.contains("_ERROR_")){
        }
    }

    /**
     * Handles the results of the four pickers started in onCreate: 1 is a gallery image, 2 is a
     * camera photo written to imageUri, 15 is a gallery video and 25 is a camera video. A
     * cancelled or empty result returns without changing state, and any exception ends up in the
     * outer catch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            System.gc();
            if (requestCode==1) {
                // tmpPath keeps the original path for display, because selectedPath is later
                // pointed at the cache copy that is uploaded.
                String tmpPath = selectedPath;
                Uri uri = null;
                if (intent != null && resultCode == RESULT_OK)
                    uri = intent.getData();
                if (uri != null) {
                    // Content URIs are resolved to a file path through the DATA column; file URIs
                    // are URL-decoded from their scheme-specific part.
                    if (uri.getScheme().toString().compareTo("content")==0){
                        Cursor cursor = getContentResolver().query(uri, new String[] {
                                MediaStore.Images.ImageColumns.DATA }, null,
                                null, null);
                        if (cursor.moveToFirst()){
                            tmpPath = cursor.getString(0);
                            selectedPath = tmpPath;
                            cursor.close();
                        }
                    } else if (uri.getScheme().compareTo("file")==0) {
                        tmpPath = java.net.URLDecoder.decode(uri.getEncodedSchemeSpecificPart());
                        selectedPath = tmpPath;
                    }
                    this.orientation = readOrientation(selectedPath);
                } else
                    return;

                //orientation
                Matrix matrix = new Matrix();
                // The EXIF codes turn into rotations: 3 is 180°, 6 is 90° and 8 is -90°. Any other
                // value, including the "0" fallback, leaves the matrix as identity.
                switch (Integer.parseInt(this.orientation)) {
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

                Bitmap bm1 = BitmapFactory.decodeFile(selectedPath);
                double orgHeight = bm1.getHeight();
                double orgWidth = bm1.getWidth();
                // Scales to a fixed width of 1024 and keeps the aspect ratio; a 4000×3000 photo
                // gives ratio 0.256 and a new height of 768.
                double ratio = 1024 / orgWidth;
                int newHeight = (int) (orgHeight * ratio);
                Bitmap bm2 = Bitmap.createScaledBitmap(bm1, 1024, newHeight, true);
                // Rotation is applied after scaling, so a 90° image ends up 1024 pixels tall
                // rather than wide.
                Bitmap bm3 = Bitmap.createBitmap(bm2,0,0,bm2.getWidth(),bm2.getHeight(),matrix,true);

                long filesize=(new File( selectedPath ).length());
                try {
                    // The name comes from the current time in hex, so each pick writes a new JPEG
                    // at quality 80 into the cache instead of overwriting the last one.
                    File photo = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");
                    OutputStream os = new FileOutputStream(photo);
                    bm3.compress(Bitmap.CompressFormat.JPEG, 80, os);
                    selectedPath = photo.getAbsolutePath();
                    switch (requestCode) {
                        case 1:
                            imageFilePath = selectedPath;
                            imagePathText.setText(tmpPath);
                            break;
                        case 12:
                            image2FilePath = selectedPath;
                            image2PathText.setText(tmpPath);
                            break;
                        case 13:
                            image3FilePath = selectedPath;
                            image3PathText.setText(tmpPath);
                            break;
                        case 14:
                            image4FilePath = selectedPath;
                            image4PathText.setText(tmpPath);
                            break;
                        default:
                    }

                    os.flush();
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Preview and clear button are updated even if saving the JPEG failed; in that
                // case imageFilePath keeps its previous value.
                if (requestCode == 1) {
                    imagePreview.setImageBitmap(bm3);
                    clearImageButton.setVisibility(View.VISIBLE);
                }
            } else if (requestCode==2){
                if (resultCode == RESULT_OK) {
                    if (imageUri==null)
                        return;
                    // From KitKat on, a single-file media scan is requested so the new photo shows
                    // up in the gallery; older versions get the media-mounted broadcast instead.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(imageUri);
                        this.sendBroadcast(mediaScanIntent);
                    } else {
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, imageUri));
                    }

                    getContentResolver().notifyChange(imageUri, null);
                    ContentResolver cr = getContentResolver();
                    Bitmap original = null;
                    try {
                        // The bitmap is loaded through the content resolver; if it cannot be read,
                        // the catch below shows the failure toast and nothing else changes.
                        original = android.provider.MediaStore.Images.Media.getBitmap(cr, imageUri);

                        String tmpPath = selectedPath;
                        Uri uri = imageUri;
                        if (uri.getScheme().toString().compareTo("content")==0){
                            Cursor cursor = getContentResolver().query(uri, new String[] {
                                    MediaStore.Images.ImageColumns.DATA }, null,
                                    null, null);
                            if (cursor.moveToFirst()){
                                tmpPath = cursor.getString(0);
                                selectedPath = tmpPath;
                                cursor.close();
                            }
                        } else if (uri.getScheme().compareTo("file")==0) {
                            // imageUri comes from Uri.fromFile, so this file branch is the one
                            // taken; unlike request 1, the path is not URL-decoded here.
                            tmpPath = uri.getEncodedSchemeSpecificPart();
                            selectedPath = tmpPath;
                        }
                        orientation = readOrientation(selectedPath);
                        Matrix matrix = new Matrix();
                        switch (Integer.parseInt(orientation)) {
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

                        double orgHeight = original.getHeight();
                        double orgWidth = original.getWidth();
                        // Same fixed 1024-pixel width as the gallery path, so both image sources
                        // upload at the same size.
                        int newHeight = (int)(orgHeight*(1024/orgWidth));
                        original = Bitmap.createScaledBitmap(original, 1024, newHeight, true);
                        Bitmap rotated = Bitmap.createBitmap(original,0,0,original.getWidth(),original.getHeight(),matrix,true);

                        try {
                            File photo = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");
                            OutputStream os = new FileOutputStream(photo);
                            rotated.compress(Bitmap.CompressFormat.JPEG, 80, os);
                            selectedPath = photo.getAbsolutePath();
                            imageFilePath = selectedPath;
                            imagePathText.setText(tmpPath);

                            os.flush();
                            os.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        imagePreview.setImageBitmap(rotated);
                        clearImageButton.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (requestCode==15 || requestCode==25) {
                // Both video branches only set videoPath, and tmpPath for display; the preview
                // code after them is shared.
                String tmpPath = "";
                if(requestCode==15){
                    Uri uri = null;
                    if (intent != null && resultCode == RESULT_OK)
                        uri = intent.getData();
                    if (uri != null) {
                        if (uri.getScheme().toString().compareTo("content")==0){
                            Cursor cursor = getContentResolver().query(uri, new String[] {
                                    MediaStore.Images.ImageColumns.DATA }, null,
                                    null, null);
                            if(cursor.moveToFirst()){
                                tmpPath	= cursor.getString(0);
                                videoPath = tmpPath;
                                cursor.close();
                            }
                        } else if(uri.getScheme().compareTo("file")==0){
                            tmpPath = java.net.URLDecoder.decode(uri.getEncodedSchemeSpecificPart());
                            videoPath = tmpPath;
                        }
                    } else
                        return;
                } else if(requestCode==25){
                    if(resultCode == RESULT_OK){
                        // The camera video result is read from intent.getData() with no null check
                        // on intent, unlike request 15.
                        Uri uri = intent.getData();
                        if(uri.getScheme().toString().compareTo("content")==0){
                            Cursor cursor = getContentResolver().query(uri, new String[]
                                    { MediaStore.Images.ImageColumns.DATA }, null, null, null);
                            if(cursor.moveToFirst()){
                                tmpPath	= cursor.getString(0);
                                videoPath = tmpPath;
                                cursor.close();
                            }
                        } else if(uri.getScheme().compareTo("file")==0){
                            tmpPath = uri.getEncodedSchemeSpecificPart();
                            videoPath = tmpPath;
                        }
                    } else
                        return;
                } else
                    return;

                try {
                    // The first frame is read only to size the preview box; if the retriever
                    // fails, the empty catch keeps the view's current dimensions and playback
                    // still starts.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                    videoLoadingLayout.setVisibility(View.VISIBLE);
                    addVideoButton.setVisibility(View.INVISIBLE);
                    try {
                        retriever.setDataSource(videoPath);
                        Bitmap bmFrame = retriever.getFrameAtTime();
                        float bit_width = bmFrame.getWidth();
                        float bit_height = bmFrame.getHeight();
                        float old_width = 100;
                        float old_height = 100;
                        // The box is 100dp on each side; at density 2.0 it is 200 pixels.
                        float screen_density = getApplicationContext().getResources().getDisplayMetrics().density;
                        old_width = old_width*screen_density;
                        old_height = old_height*screen_density;
                        int new_width = 100;
                        int new_height = 100;
                        //fit the preview to a 100dp box, keeping the frame's aspect ratio
                        if(bit_width>bit_height){
                            if(bit_width>old_width){
                                new_height = (int) (bit_height/bit_width*old_width);
                                new_width = (int) old_width;
                            } else {
                                new_width = (int) (bit_width/bit_height*old_height);
                                new_height = (int) old_height;
                            }
                        } else {
                            if(bit_height>old_height){
                                new_height = (int) old_height;
                                new_width = (int) (bit_width/bit_height*old_width);
                            } else {
                                new_height = (int) (bit_height/bit_width*old_height);
                                new_width = (int) old_height;
                            }
                        }
                        videoView.setDimensions(new_width,new_height);
                    } catch (Exception e){}
                    videoView.setVisibility(View.VISIBLE);
                    videoContainer.setVisibility(View.VISIBLE);
                    clearVideoButton.setVisibility(View.VISIBLE);
                    videoView.setVideoPath(videoPath);
                    videoView.setBackgroundColor(Color.TRANSPARENT);
                    videoView.requestFocus();
                    videoView.start();
                    // videoPlaying keeps progressRunnable rescheduling itself; onDestroy clears it
                    // to stop the loop.
                    videoPlaying = true;
                    progressHandler.post(progressRunnable);

                } catch (Exception e){
                    Log.e("add video", e.getLocalizedMessage());
                    Log.e("add video 2221 line", " line : "+e.getStackTrace()[0].getLineNumber() );
                }

            }
        } catch(Exception e){
            Log.e("add video", e.getLocalizedMessage());
            Log.e("add video 2221 line", " line : "+e.getStackTrace()[0].getLineNumber() );
        }
    }

    /**
     * Keeps navigation inside the WebView, except for .mp4 links on the app's own server, which
     * open in an external video player. Every branch returns true, so the WebView never handles a
     * URL by itself.
     */
    private class MyWebViewClient extends WebViewClient {
        PostArticle activity;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(url.contains(activity.commonLibrary.baseUrl)){
                // The lower-case check means ".MP4" also goes to the external player.
                if(url.toLowerCase().endsWith(".mp4")){
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "video/*");
                    // NEW_TASK lets the player start from a non-activity context, and SINGLE_TOP
                    // reuses an open player instance.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                    return true;
                } else {
                    view.loadUrl(url);
                    return true;
                }
            } else {
                view.loadUrl(url);
                return true;
            }
        }
    }

    /**
     * Replaces page JavaScript dialogs with native dialogs; returning true tells the WebView the
     * dialog is handled here and that the page waits for the JsResult.
     */
    private class MyWebChromeClient extends WebChromeClient {
        PostArticle activity;

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(activity.getApplicationContext())
                    .setTitle(R.string.app_name)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The page stays blocked until confirm() is called, which is why the
                            // dialog cannot be cancelled.
                            result.confirm();
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
            return true;
        };

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(activity.getApplicationContext())
                    .setTitle(R.string.app_name)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel makes the page's confirm() return false.
                            result.cancel();
                        }
                    })
                    .create()
                    .show();
            return true;
        };
    }

    private CookieManager cookieManager;
    /**
     * Every step runs inside one try block, so an exception, for example a bad breadcrumb index,
     * logs an error and leaves the views after that point unbound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The CookieSyncManager instance is created before CookieManager is used, as older
            // WebView versions need.
            CookieSyncManager.createInstance(PostArticle.this);
            cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            setContentView(R.layout.post_articles);

            notification = getIntent().getStringExtra("notification");
            nContent = getIntent().getStringExtra("nContent");
            nDescription = getIntent().getStringExtra("nDescription");
            nURL = getIntent().getStringExtra("nURL");
            level = getIntent().getIntExtra("intentLevel", 1);
            overrideUrl = getIntent().getStringExtra("overrideURL");

            // backGroup is a comma-separated trail of entries whose fields are split on "|"; the
            // first field is the label shown in the navigation bar.
            backGroup = getIntent().getStringExtra("backGroup");
            if (backGroup == null)
                backGroup = "";
            backGroupItems = commonLibrary.splitString(backGroup, ",");
            // level must be at least 2 and the trail must have at least level-1 entries, or this
            // index throws.
            currentItem = backGroupItems[level - 2];
            levelParts = commonLibrary.splitString(currentItem, "|");
            // Scans the ancestor entries; for each one whose second field is "4", the part after
            // "?" in its third field becomes categoryId, so the last such entry wins.
            for(int i=0;i<level-1; i++){
                String item = backGroupItems[i];
                String[] parts = commonLibrary.splitString(item, "|");
                if(parts[1].equals("4")){
                    categoryParts = commonLibrary.splitString(parts[2],"?");
                    categoryId = categoryParts[1];
                }
            }
            levelParts = commonLibrary.splitString(currentItem, "|");

            //back navigation
            ViewGroup navbarRow1 = (LinearLayout) findViewById(R.id.navbar_row1);
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            String title = "";
            currentItem = "";
            final String[] backgroundParts = commonLibrary.splitString(backGroup, ",");
            for (int k=0;k<backgroundParts.length;k++){
                levelParts = commonLibrary.splitString(backgroundParts[k],"|");
                View navbarItem = inflater.inflate(R.layout.navbar_item, null);
                // Builds "A > B > <b>C</b>" with the last label in bold; title is not used after
                // this loop.
                title += (k<backgroundParts.length-1?levelParts[0]+" > ":"<b>"+levelParts[0]+"</b>");
                final int lk = k;
                TextView rootItem = ((TextView) navbarItem.findViewById(R.id.rootItem));
                rootItem.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        commonLibrary.openDatabase(getApplicationContext());
                        // The root link stores level 1 under finishUntilLevel and then calls
                        // onResume.
                        commonLibrary.saveEntry("finishUntilLevel", "1", "0");
                        commonLibrary.closeDatabase();
                        onResume();
                    }
                });
                rootItem.setTextColor(Color.parseColor("#555555"));
                TextView navbarText = ((TextView) navbarItem.findViewById(R.id.navbarText));
                navbarText.setText(levelParts[0]);
                navbarText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        commonLibrary.openDatabase(getApplicationContext());
                        // Stores which level to return to: with level 4 and three entries, tapping
                        // index 0 stores 4 - (2 - 0) = 2, and tapping the last entry stores 4.
                        commonLibrary.saveEntry("finishUntilLevel", String.valueOf(level-(backgroundParts.length-1 - lk)), "0");
                        commonLibrary.closeDatabase();
                        onResume();
                    }
                });
                navbarText.setTextColor(Color.parseColor("#555555"));
                if(lk>backgroundParts.length-1) {
                    ImageView rs = (ImageView) navbarItem.findViewById(R.id.rightSeparator);
                    rs.setVisibility(View.INVISIBLE);
                }
                // Only the first item keeps its root link, so it appears once at the start of the
                // bar.
                if(lk>0) {
                    rootItem.setVisibility(View.GONE);
                }
                navbarRow1.addView(navbarItem);
                if(lk==backgroundParts.length-1){
                    Space spacer = new Space(getApplicationContext());
                    // A 10dp spacer after the last item leaves room at the scroll end.
                    spacer.setLayoutParams(new ActionBar.LayoutParams(commonLibrary.dpToPx(getApplicationContext(), 10), ViewGroup.LayoutParams.WRAP_CONTENT));
                    navbarRow1.addView(spacer);
                }
            }
            final HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
            Handler handler = new Handler();
            // Scrolls to the right end after 500 ms, once layout has run, so the current level is
            // in view.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(scrollView.getRight(), 0);
                }
            }, 500);
            setupDrawer(savedInstanceState);

            titleEdit = (EditText) findViewById(R.id.post_title_edittext);
            contentEdit = (EditText) findViewById(R.id.post_edittext);

            clearVideoButton = (ImageView) findViewById(R.id.post_clear_video_button);
            captureVideoButton = (ImageView) findViewById(R.id.post_camera_button);
            pickVideoButton = (ImageView) findViewById(R.id.post_gallery_button);
            addVideoButton = (ImageView) findViewById(R.id.post_add_video_button);
            videoView = (ARVideoView) findViewById(R.id.post_video_view);
            videoLoadingLayout = (RelativeLayout) findViewById(R.id.post_video_loading_layout);
            videoContainer = (RelativeLayout) findViewById(R.id.post_video_container);
            playButton = (ImageView) findViewById(R.id.play2Button);
            pauseButton = (ImageView) findViewById(R.id.pauseButton);

            clearVideoButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Resetting videoPath to "unknown" is what removes the video from the next
                    // submit; the views are reset to the empty-picker state.
                    addVideoButton.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.INVISIBLE);
                    videoContainer.setVisibility(View.INVISIBLE);
                    videoProgressBar.setVisibility(View.INVISIBLE);
                    videoView.stopPlayback();
                    videoPath = "unknown";
                    clearVideoButton.setVisibility(View.GONE);
                }
            });
            captureVideoButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    System.gc();
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    // The resolveActivity check below skips the launch when no camera app can
                    // handle the intent.
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, durationLimit);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, 25);
                    }
                }
            });
            pickVideoButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    System.gc();
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("video/*");
                    startActivityForResult(intent,  15);
                }
            });
            addVideoButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    System.gc();
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("video/*");
                    startActivityForResult(intent,  15);
                }
            });

            videoView.setOnTouchListener(new View.OnTouchListener(){
                public boolean onTouch(View v, MotionEvent m) {
                    // Tapping the preview while it is paused opens the video picker, and returning
                    // true consumes every touch, so the view never passes it on.
                    if (m.getAction() == MotionEvent.ACTION_UP && !videoView.isPlaying()){
                        System.gc();
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("video/*");
                        startActivityForResult(intent,  15);
                    }
                    return true;
                }
            });
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    // The preview loops, so playback never stops by itself.
                    mp.setLooping(true);
                }
            });

            playButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Play always restarts from the beginning rather than resuming.
                    videoView.seekTo(0);
                    videoView.start();
                }
            });

            pauseButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    videoView.pause();
                }
            });

            clearImageButton = (ImageView) findViewById(R.id.post_clear_preview_button);
            captureImageButton = (ImageView) findViewById(R.id.post_capture_preview_button);
            pickImageButton = (ImageView) findViewById(R.id.post_gallery_preview_button);
            imagePreview = (NetImageView) findViewById(R.id.post_preview_image);
            imagePathText = (TextView) findViewById(R.id.post_image_path_text);

            clearImageButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    imagePreview.setImageResource(R.drawable.ic_action_camera);
                    imageFilePath = "unknown";
                    clearImageButton.setVisibility(View.GONE);
                }
            });
            captureImageButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    System.gc();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File dirPhotos = null;
                    // Photos go into a DCIM folder named after the app; mkdirs has no effect if
                    // the folder already exists.
                    dirPhotos = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM+"/"+getResources().getString(R.string.app_name));
                    try {
                        dirPhotos.mkdirs();
                    } catch (Exception ex) {
                    }
                    File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM+"/"+getResources().getString(R.string.app_name)),"Pic_PG_"+Long.toHexString(System.currentTimeMillis())+".jpg");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
                    // The camera result does not carry the file location, so it is kept in
                    // imageUri for request code 2 to read.
                    imageUri = Uri.fromFile(photo);
                    startActivityForResult(intent, 2);
                }
            });
            pickImageButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    System.gc();
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent,  1);
                }
            });
            imagePreview.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    System.gc();
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 1);
                }
            });

            loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);

            termsLink = (TextView) findViewById(R.id.post_terms_link);
            termsLink.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse(commonLibrary.secondaryUrl+"bbappsA/bbterms.cfm?ipg")));
                }
            });

            submitButton = (ImageView) findViewById(R.id.post_submit_button);
            submitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String message = "";
                    boolean showMessage = false;
                    // Title and body must both be non-blank after trimming; the messages for both
                    // empty fields are joined into one toast.
                    if(titleEdit.getText().toString().trim().equals("")){
                        message += "silakan isi Judul Artikel Anda \n";
                        showMessage = true;
                    }
                    if(contentEdit.getText().toString().trim().equals("")){
                        message += "silakan isi Artikel Anda \n";
                        showMessage = true;
                    }
                    if(showMessage){
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    } else {
                        submitArticle();
                    }
                }
            });

            encodeProgressLayout = (LinearLayout) findViewById(R.id.post_encode_progress_layout);
            encodeProgressLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Tapping the progress panel cancels the encode, which then reaches the stop
                    // listener with a status other than -2.
                    encodeDispatcher.cancelEncoding();
                }
            });
            compressCheckBox = (CheckBox) findViewById(R.id.post_compress_checkbox);
            encodeProgressText = (TextView) findViewById(R.id.post_encode_progress_percent);
            encodeDispatcher = new EncodeDispatcher();
            encodeDispatcher.setStartListener(new EncodeDispatcher.OnStartEventListener(){
                public void onStart(){
                    encodeProgressLayout.setVisibility(View.VISIBLE);
                }
            });
            encodeDispatcher.setProgressListener(new EncodeDispatcher.OnProgressEventListener(){
                public void onProgress(){
                    // Only positive percentages are shown, so setup and status values at zero or
                    // below leave the text unchanged.
                    if(encodeDispatcher.progressPercent>0)
                        encodeProgressText.setText(String.valueOf(encodeDispatcher.progressPercent) + "%");
                }
            });
            encodeDispatcher.setStopListener(new EncodeDispatcher.OnStopEventListener(){
                public void onStop(){
                    // -2 is the finished-encode status, so the upload continues; any other value
                    // counts as a failure and releases the lock that submitArticle took.
                    if(encodeDispatcher.progressPercent==-2){
                        loadingLayout.setVisibility(View.VISIBLE);
                        uploadArticle();
                    } else {
                        Toast.makeText(getApplicationContext(),"gagal mengecilkan Video",Toast.LENGTH_SHORT).show();
                        releaseWakeLock();
                    }
                    encodeProgressLayout.setVisibility(View.GONE);
                }
            });
            videoProgressBar = (ProgressBar) findViewById(R.id.post_custom_seekbar);
            videoProgressBar.setOnTouchListener(new View.OnTouchListener(){
                public boolean onTouch(View v, MotionEvent m) {
                    // Maps the touch position to a playback time: a tap at x 250 on a 500-pixel
                    // bar of a 60000 ms video seeks to 30000 ms. Returning false lets the bar
                    // handle the touch as usual.
                    videoView.seekTo((int) ((m.getX() / v.getWidth()) * videoView.getDuration()));
                    return false;
                }
            });

            progressHandler = new Handler();
            // Redraws the seek bar every 25 ms for as long as videoPlaying is true.
            progressRunnable = new Runnable() {
                @Override
                public void run() {
                    videoProgressBar.setVisibility(View.VISIBLE);
                    videoProgressBar.setMax(videoView.getDuration());
                    videoProgressBar.setProgress(videoView.getCurrentPosition());
                    if(videoPlaying){
                        progressHandler.postDelayed(progressRunnable, 25);
                    }
                }
            };

        } catch(Exception e){
            Log.e("postadd 111", e.getLocalizedMessage());
            Log.e("postadd 11 line", " line : "+e.getStackTrace()[0].getLineNumber() );
        }
    }

    Handler progressHandler;
    Runnable progressRunnable;
    boolean videoPlaying;

    /**
     * Stops the progress loop and any running encode, then releases the wake lock; each step is
     * wrapped so a missing dispatcher or lock does not stop super.onDestroy.
     */
    @Override
    public void onDestroy() {
        videoPlaying = false;
        try {
            encodeDispatcher.cancelEncoding();
        } catch (Exception ex){
        }
        try {
            this.wakeLock.release();
        } catch (Exception ex){
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("html", html);
    }

    /**
     * Returns the EXIF orientation tag as a string, or "0" when the tag is absent or the file
     * cannot be read, so callers can always parse it as an integer.
     */
    public String readOrientation(String src){
        String orientation = "0";
        try {
            exifInterface = new ExifInterface(src);
            orientation = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
            if (orientation == null)
                orientation = "0";
        } catch (IOException e) {
            e.printStackTrace();
        }
        return orientation;
    }

    /**
     * Checks isHeld first, so it can be called on every failure and reply path even when no lock
     * was taken or it was already released.
     */
    private void releaseWakeLock() {
        if(wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
    }

}
