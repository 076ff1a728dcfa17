/*
 * Lets the user compose a post with a title, an optional photo and an optional video, and uploads
 * it to the server. Picked or captured photos pass through onActivityResult, which scales them to
 * 1024 px wide, rotates them upright and saves a JPEG copy in the cache directory. Picked or
 * recorded videos are previewed in a looping player with a seekable progress bar. The post button
 * calls prepareVideoAndUpload, which either re-encodes an oversized video through EncodeDispatcher
 * or goes straight to uploadPost. The encoder's stop listener calls uploadPost, and
 * HTTPRequestCallback handles the server reply. A partial wake lock is held from encoding until
 * the reply arrives.
 */
package com.vallemex.islamicpocketguide;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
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

/**
 * level, backGroup and setupDrawer are inherited from ActivityTemplate, and HTTPRequestCallback
 * overrides an inherited hook.
 */
public class PostTweetPic extends ActivityTemplate {

    /**
     * Shared helper for cache-table reads and writes, string splitting, display size, dp
     * conversion and base URLs. Each cache access in this class opens with createCacheTable and
     * ends with closeDatabase.
     */
    private CommonLibrary common = new CommonLibrary();
    public String rotation = "0";
    private CookieManager cookieManager;
    /**
     * Reused by both EXIF reads, so it holds whichever image was parsed last.
     */
    ExifInterface exif;
    /**
     * When true, onActivityResult re-encodes each picked or captured photo as a quality-80 JPEG in
     * the cache directory and points photoPath at that copy. When false, those branches leave
     * photoPath untouched.
     */
    private boolean compressImages = true;
    private boolean autoSend = true;
    private boolean isVideoTooLong = false;
    private boolean isUploadCancelled = false;
    String notificationTitle = "";
    String notificationContent = "";
    String notificationDescription = "";
    String notificationUrl = "";
    String levelTitle = "";
    String lastTitle = "";
    MediaPlayer mediaPlayer = null;
    public boolean isActive = true;
    private String menuType = "textmenu";

    /**
     * Every path field uses the literal "unknown" to mean nothing is selected. uploadPost and
     * prepareVideoAndUpload compare against it to decide whether a file part is attached.
     */
    String videoPath = "unknown";
    /**
     * Destination of a re-encoded video in the cache directory. uploadPost prefers it over
     * videoPath only when encodeDispatcher.progressPercent is -2.
     */
    String encodedVideoPath = "unknown";
    String imagePath = "unknown";
    String photoPath = "unknown";
    String photoPath1 = "unknown";
    String photoPath2 = "unknown";
    String photoPath3 = "unknown";
    /**
     * Sent to the server as imageOrientation. Depending on which branch set it, it holds a
     * MediaStore degree value such as "90" or an EXIF tag code such as "6".
     */
    String orientation = "0";
    TextView userNameText;
    CheckBox checkBox;
    NetImageView avatarView;
    TextView progressText;
    ProgressBar videoProgressBar;
    String savedHtml = null;
    boolean uploading = false;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes. Above this a video is re-encoded before upload, and
     * uploadPost refuses a file that is still larger.
     */
    long maxFileBytes = 10 * 1024 * 1024; //10MB
    /**
     * 480 seconds, that is 8 minutes. A video longer than this is re-encoded with startEncoding
     * rather than startEncodingWithSize.
     */
    long maxDurationSeconds = 480;
    /**
     * Passed to the video recorder as its duration-limit extra in string form, 180 seconds.
     */
    String maxRecordDuration = String.valueOf(180);
    ImageView postButton;
    FrameLayout loadingOverlay;
    /**
     * Set only when the server answers with OK, just before the activity finishes.
     */
    boolean postSucceeded = false;
    String overrideUrl;
    TextView termsLink;
    TextView photoPathText, photoPathText1, photoPathText2, photoPathText3;
    ImageView addVideoButton;
    ImageView cameraButton;
    ImageView galleryButton;
    RelativeLayout videoLoadingLayout;
    ARVideoView videoView;
    RelativeLayout videoContainer;
    EditText titleInput;
    EditText descriptionInput;
    NetImageView imagePreview;
    ImageView clearImageButton;
    ImageView clearVideoButton;
    ImageView playButton;
    ImageView pauseButton;
    ImageView recordButton;
    ImageView pickVideoButton;
    ImageView videoPlaceholder;
    LinearLayout progressLayout;
    EncodeDispatcher encodeDispatcher;
    PostURLHTTPDispatcher uploadDispatcher;
    PowerManager powerManager;
    /**
     * Partial wake lock that keeps the CPU running through encoding and upload. It is released by
     * releaseWakeLock on size rejection, encode failure and server reply, and again in onDestroy.
     */
    PowerManager.WakeLock wakeLock;
    /**
     * Set just before the photo camera starts, because the camera writes to this EXTRA_OUTPUT
     * target and the result branch for code 2 reads the image from here rather than from the
     * returned Intent.
     */
    Uri cameraOutputUri;

    // Progress bar
    Handler handler;
    /**
     * Updates the video progress bar and re-posts itself every 25 ms while progressTracking is
     * true.
     */
    Runnable progressUpdater;
    /**
     * Clearing this stops progressUpdater after its next run. onDestroy clears it.
     */
    boolean progressTracking;

    /**
     * Comma-separated breadcrumb entries; each entry is itself a "|"-separated record whose first
     * part is the shown title.
     */
    String[] menuLevels;
    String[] itemParts;
    public String userName3;
    public String thumbUrl;

    /**
     * Builds the multipart-style post body from the title, photoPath and the chosen video, then
     * hands it to PostURLHTTPDispatcher. It runs either directly from prepareVideoAndUpload or
     * from the encoder's stop listener once re-encoding has finished.
     */
    public void uploadPost() {
        uploading = true;

        // Select video, original or encoded
        String videoPath2 = videoPath;
        // A progressPercent of -2 is what the stop listener treats as a finished encode, so the
        // re-encoded file is sent instead of the original.
        if (encodeDispatcher.progressPercent == -2) {
            videoPath2 = encodedVideoPath;
        }
        // Stays -1 when no video is attached, so the size check below can never reject a post that
        // has no video.
        long videoPathLength = -1;
        if (videoPath2.equals("unknown") != true) {
            videoPathLength = new File(videoPath2).length();
        }

        // Work out if video was trimmed, message user
        if (videoPath != videoPath2) {
            long[] originalNumbers = encodeDispatcher.getVideoMetadata(videoPath);
            long[] encodedNumbers = encodeDispatcher.getVideoMetadata(videoPath2);

            if (originalNumbers[2] > encodedNumbers[2]) {
                Toast toast = Toast.makeText(this, "Maaf, Video Anda terlalu panjang, sehingga tidak ter-upload sepenuhnya.", Toast.LENGTH_LONG);
                toast.show();
            }
        }

        // Reject files above the size limit
        if (videoPathLength > maxFileBytes) {
            Toast toast = Toast.makeText(this, "Maaf,  besar file tidak boleh lebih dari " + (maxFileBytes / (1024 * 1024)) + "MB", Toast.LENGTH_SHORT);
            toast.show();

            loadingOverlay.setVisibility(View.GONE);
            uploading = false;
            postButton.setEnabled(true);
            releaseWakeLock();

            return;
        }

        // Setup upload
        String postUrl = common.baseUrl + "bbappsa/?instweettext=";
        // Parts are joined with "<^>"; a plain field is "field=name=value" and a file is
        // "file=NAME=path". Example: the title "Hi there" with a photo gives
        // "field=title=Hi+there<^>field=submit_upload=0<^>field=imageOrientation=0<^>file=FILENAME=/cache/ab.jpg",
        // and a video adds "<^>file=FILENAME1_VID=..." only when its path is not "unknown".
        String postBody = "field=title=" + URLEncoder.encode(titleInput.getText().toString()) + "<^>field=submit_upload=0<^>field=imageOrientation="+orientation
                + (photoPath.equals("unknown") != true ? "<^>file=FILENAME=" + photoPath : "")
                + (videoPath2.equals("unknown") != true ? "<^>file=FILENAME1_VID=" + videoPath2 : "");

        // Prevent sleeping
        if (wakeLock == null || !wakeLock.isHeld()) {
            powerManager = (PowerManager)getSystemService(POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "EncodeUpload");
            wakeLock.acquire();
        }

        // Send for uploading
        uploadDispatcher = new PostURLHTTPDispatcher();
        uploadDispatcher.executeWithAgent(this, this, postUrl, postBody, true, "/" + common.getDisplayWidth(this) + "x" + common.getDisplayHeight(this));
    }

    /**
     * Decides whether the video must be re-encoded before upload. Without a video, or with one
     * within both limits, it shows the loading overlay and uploads at once. Otherwise it starts an
     * asynchronous encode and returns; the encoder's stop listener continues with uploadPost.
     */
    public void prepareVideoAndUpload() {

        // Re-encode the video first when it exceeds the limits
        if (videoPath.equals("unknown") != true) {

            // Element 0 is compared with the duration limit in seconds, and element 3 with the
            // byte limit.
            long[] numbers = encodeDispatcher.getVideoMetadata(videoPath);
            if (numbers[0] > maxDurationSeconds || numbers[3] > maxFileBytes) {
                if (videoPath.equals("unknown") != true) {

                    // Prevent sleeping
                    powerManager = (PowerManager)getSystemService(POWER_SERVICE);
                    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "EncodeUpload");
                    wakeLock.acquire();

                    // Create new filename
                    String videoFile = videoPath.substring(videoPath.lastIndexOf("/") + 1).trim();
                    encodedVideoPath = getBaseContext().getCacheDir().getPath() + "/enc_vid_" + videoFile;

                    // Encode video
                    if (numbers[0] > maxDurationSeconds) {
                        encodeDispatcher.startEncoding(this, getApplicationContext(), videoPath, encodedVideoPath);
                    } else {
                        encodeDispatcher.startEncodingWithSize(this, getApplicationContext(), videoPath, encodedVideoPath, (int)numbers[0]);
                    }
                }
            } else {
                // The overlay is shown before uploadPost because HTTPRequestCallback and the
                // size-rejection path both hide it again.
                loadingOverlay.setVisibility(View.VISIBLE);
                uploadPost();
            }
        } else {
            loadingOverlay.setVisibility(View.VISIBLE);
            uploadPost();
        }
    }

    /**
     * Handles the upload reply: a text body is a Base64 string that decodes to "status|message".
     * Example: "OK|Posted" marks a success, refreshes the community screens and closes this
     * activity. Any other status leaves the form open for another try. Either way, the message
     * part is shown as a toast.
     */
    @Override
    public void HTTPRequestCallback(String result, String contentType, String exceptionMessage) {

        // Hidden and unlocked first, so that every outcome below, including an unexpected content
        // type, leaves no spinner or wake lock behind.
        loadingOverlay.setVisibility(View.GONE);
        releaseWakeLock();

        if (contentType.contains("text")) {
            String resultText = new String(Base64.decode(result, Base64.DEFAULT));
            String[] zcdData = common.splitString(resultText, "|");
            // Element 1 is the message shown to the user; element 0 carries the status.
            String uploadMessage = zcdData[1];

            // Leading whitespace is trimmed before the check, so " OK" also counts as success.
            if (zcdData[0].trim().startsWith("OK")) {
                postSucceeded = true;
                postButton.setEnabled(true);

                common.createCacheTable(getApplicationContext());
                // The stored "userid" entry is read from the cache table and sent as the LZ extra
                // of both broadcasts.
                String currentTime = common.getEntry("userid").value;
                common.closeDatabase();

                // These two broadcasts, with REFRESHGRID set, ask the listening detail and list
                // screens to reload so the new post appears.
                Intent tempIntent = new Intent();
                tempIntent.setAction("com.vallemex.islamicpocketguide.CallToCommDetail");
                tempIntent.putExtra("REFRESHGRID", true);
                tempIntent.putExtra("LZ",  currentTime);
                sendBroadcast(tempIntent);

                Intent tempIntent2 = new Intent();
                tempIntent2.setAction("com.vallemex.islamicpocketguide.CallToCommList");
                tempIntent2.putExtra("REFRESHGRID", true);
                tempIntent2.putExtra("LZ",  currentTime);
                sendBroadcast(tempIntent2);

                finish();
            } else {
                loadingOverlay.setVisibility(View.GONE);
                postButton.setEnabled(true);
            }

            // This toast is shown on both the success and the failure path; on success it outlives
            // the finished activity because it uses the application context.
            Toast toast = Toast.makeText(getApplicationContext(), uploadMessage.trim(), Toast.LENGTH_LONG);
            toast.show();
        } else if (contentType.contains("_ERROR_")) {
            postButton.setEnabled(true);
            Toast toast = Toast.makeText(getApplicationContext(), "Failed to load", Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Request codes: 1 is the image gallery, 2 the photo camera, 15 the video gallery and 25 the
     * video recorder. Any exception escaping a branch is caught and logged at the end, so a failed
     * import leaves the form unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Asks for a collection before decoding full-size bitmaps, which can be large.
            System.gc();
            if (requestCode == 1) { // Image Gallery
                Uri selectedImage;
                // A cancelled picker returns no data or a non-OK result, and then the branch
                // returns without changing anything.
                if ((data != null) && (resultCode == RESULT_OK)) {
                    selectedImage = data.getData();
                } else {
                    selectedImage = null;
                }

                Matrix mtx = new Matrix();

                if (selectedImage == null) {
                    return;
                }

                Bitmap realImage;
                String filemanagerstring = "";

                // For a content URI, the file path comes from the MediaStore DATA column and is
                // needed later for the size and EXIF reads.
                if (selectedImage.getScheme().toString().compareTo("content") == 0) {
                    Cursor cursor
                            = getContentResolver().query(selectedImage, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    if (cursor.moveToFirst()) {
                        filemanagerstring = cursor.getString(0);
                        imagePath = filemanagerstring;
                        cursor.close();
                    }

                    // MediaStore also keeps a rotation in degrees. If it is present, the matrix is
                    // rotated by that amount and the EXIF step below is skipped. If the query
                    // throws, orientation becomes null so that EXIF is used instead.
                    try {

                        Cursor orien
                                = getContentResolver().query(selectedImage, new String[]{MediaStore.Images.Media.ORIENTATION}, null, null, null);
                        if (orien.moveToFirst()) {
                            orientation = orien.getString(0);

                            if (orientation != null) {
                                int degree = Integer.parseInt(orientation);
                                mtx.postRotate(degree);
                            }

                            orien.close();
                        }
                    } catch (Exception e) {
                        // Cannot read orientation
                        orientation=null;
                    }

                } else if (selectedImage.getScheme().compareTo("file") == 0) {
                    // A file URI carries its path in the scheme-specific part, still URL-encoded,
                    // so "%20" is decoded back to a space.
                    filemanagerstring = selectedImage.getEncodedSchemeSpecificPart();
                    imagePath = URLDecoder.decode(filemanagerstring);
                }

                // The bitmap is decoded through the content resolver, so it works for both URI
                // schemes.
                InputStream stream = getContentResolver().openInputStream(selectedImage);
                realImage = BitmapFactory.decodeStream(stream);

                // Runs only when orientation is null. For a file URI, orientation keeps whatever
                // value it held before, so this step only runs if that value was already null.
                if (orientation==null) {
                    int rotateAngle = 0;
                    // Read EXIF orientation from the stream on API 24+, from the file path otherwise
                    if (Build.VERSION.SDK_INT > 23) {
                        // From API 24 the EXIF data is read from a resolver stream. Older versions
                        // read it by file path, and re-decode the bitmap from that path as well.
                        exif = new ExifInterface(getContentResolver().openInputStream(selectedImage));
                        orientation = exif.getAttribute("Orientation");
                    } else {
                        realImage = BitmapFactory.decodeFile(imagePath);
                        orientation = readExifOrientation(imagePath);
                    }
                    // Standard EXIF codes: 6 means the image must turn 90 degrees clockwise, 3
                    // means 180 and 8 means 90 counter-clockwise. Any other code leaves the angle
                    // at 0.
                    switch (Integer.parseInt(orientation)) {
                        case 6:
                            rotateAngle = 90;
                            break;
                        case 3:
                            rotateAngle = 180;
                            break;
                        case 8:
                            rotateAngle = -90;
                            break;
                    }
                    mtx.postRotate(rotateAngle);
                }

                // Every image is scaled to a width of 1024 while keeping its aspect ratio.
                // Example: 4000x3000 gives a ratio of 0.256, so the result is 1024x768. A narrower
                // image is scaled up, so 800x600 also becomes 1024x768.
                double height = realImage.getHeight();
                double width = realImage.getWidth();

                double ratio = 1024 / width;
                height = height * ratio;
                width = 1024;

                realImage = Bitmap.createScaledBitmap(realImage, (int)width, (int)height, true);
                // Rotation is applied after scaling, so a 90-degree turn of the 1024x768 bitmap
                // yields 768x1024.
                Bitmap rotatedBitmap = Bitmap.createBitmap(realImage, 0, 0, realImage.getWidth(), realImage.getHeight(), mtx, true);

                // Compress image
                File outFile1;
                long l;
                // l and path1 keep the size and path of the original file; path1 is shown to the
                // user while photoPath points at the compressed copy.
                if (compressImages == true) {
                    l = new File(imagePath).length();
                    String path1 = imagePath;

                    try {
                        // Names the copy after the current time in hex, so 255 ms would give
                        // "ff.jpg". Repeated imports therefore get distinct names.
                        outFile1 = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");
                        OutputStream os = new FileOutputStream(outFile1);
                        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
                        imagePath = outFile1.getAbsolutePath();

                        if (requestCode == 1) {
                            photoPath = imagePath;
                            photoPathText.setText(path1);
                        } else if (requestCode == 12) {
                            photoPath1 = imagePath;
                            photoPathText1.setText(path1);
                        } else if (requestCode == 13) {
                            photoPath2 = imagePath;
                            photoPathText2.setText(path1);
                        } else if (requestCode == 14) {
                            photoPath3 = imagePath;
                            photoPathText3.setText(path1);
                        }

                        // The stream is flushed and closed only after the fields are set; if
                        // compress or the file open throws, the exception is printed and photoPath
                        // keeps its previous value.
                        os.flush();
                        os.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The preview shows the rotated bitmap even when compression failed.
                if (requestCode == 1) {
                    imagePreview.setImageBitmap(rotatedBitmap);
                    clearImageButton.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == 15) {// Video Gallery

                // Picks a video from the gallery. Its path is resolved the same way as for images,
                // then a preview is laid out and playback starts with the progress bar tracking
                // it.
                if ((data != null) && (resultCode == RESULT_OK)) {
                    Uri import_uri = data.getData();

                    if (import_uri != null) {
                        String filemanagerstring1 = "";

                        if (import_uri.getScheme().toString().compareTo("content") == 0) {
                            Cursor cursor1
                                    = getContentResolver().query(import_uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                            if (cursor1.moveToFirst()) {
                                filemanagerstring1 = cursor1.getString(0);
                                videoPath = filemanagerstring1;
                                cursor1.close();
                            }
                        } else if (import_uri.getScheme().compareTo("file") == 0) {
                            filemanagerstring1 = import_uri.getEncodedSchemeSpecificPart();
                            videoPath = URLDecoder.decode(filemanagerstring1);
                        }


                        if (requestCode == 15) { // Show the video preview

                            // The first frame is used only to size the preview; if the retriever
                            // fails, the catch below skips sizing and playback still starts.
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            videoLoadingLayout.setVisibility(View.VISIBLE);
                            videoPlaceholder.setVisibility(View.INVISIBLE);

                            try {
                                retriever.setDataSource(videoPath);
                                Bitmap thumbnail = retriever.getFrameAtTime();

                                float sw = (float)thumbnail.getWidth();
                                float sh = (float)thumbnail.getHeight();
                                float nsh;
                                float nsw;

                                float densityMultipler = getApplicationContext().getResources().getDisplayMetrics().density;

                                // The longer side is set to 100 dp. Example: at density 2, a
                                // 1920x1080 frame gives nsw = 200, and since 1920 > 200, nsh =
                                // 1080 / 1920 * 200 = 112.5, so the view is 200x112. When the
                                // longer side is already under 100 dp, the other side is set to
                                // 100 dp and the longer side is scaled up from it.
                                if (sw > sh) {
                                    nsw = 100 * densityMultipler;

                                    // Scale against the 100dp preview size
                                    if (sw > nsw) {
                                        nsh = (sh / sw) * nsw;
                                    } else {
                                        nsh = nsw;
                                        nsw = (sw / sh) * nsh;
                                    }
                                } else {
                                    nsh = 100 * densityMultipler;

                                    // Scale against the 100dp preview size
                                    if (sh > nsh) {
                                        nsw = (sw / sh) * nsh;
                                    } else {
                                        nsw = nsh;
                                        nsh = (sh / sw) * nsw;
                                    }
                                }

                                videoView.setVideoDimensions((int)nsw, (int)nsh);

                            } catch (Exception e) {

                            }

                            // Playback begins straight away and progressUpdater starts its 25 ms
                            // polling of the player position.
                            videoView.setVisibility(View.VISIBLE);
                            videoContainer.setVisibility(View.VISIBLE);
                            clearVideoButton.setVisibility(View.VISIBLE);
                            videoView.setVideoPath(videoPath);
                            videoView.setBackgroundColor(Color.TRANSPARENT);
                            videoView.requestFocus();
                            videoView.start();
                            progressTracking = true;
                            handler.post(progressUpdater);
                        }

                    }
                }
            } else if (requestCode == 25) {// Video Camera
                // The recorder returns its result as a URI in the Intent data, which is resolved
                // to a file path just as for the gallery.
                if (resultCode == RESULT_OK) {
                    Uri import_uri = data.getData();
                    String filemanagerstring1 = "";
                    if (import_uri.getScheme().toString().compareTo("content") == 0) {
                        Cursor cursor1
                                = getContentResolver().query(import_uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                        if (cursor1.moveToFirst()) {
                            filemanagerstring1 = cursor1.getString(0);
                            videoPath = filemanagerstring1;
                            cursor1.close();
                        }
                    } else if (import_uri.getScheme().compareTo("file") == 0) {
                        // Unlike the gallery branch, this file path is kept in its URL-encoded
                        // form.
                        String filemanagerstring2 = import_uri.getEncodedSchemeSpecificPart();
                        videoPath = filemanagerstring2;
                    }

                    if (requestCode == 25) { // Show the video preview
                        // Preview sizing and playback follow the same steps as the video-gallery
                        // branch.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        videoLoadingLayout.setVisibility(View.VISIBLE);
                        videoPlaceholder.setVisibility(View.INVISIBLE);

                        try {
                            retriever.setDataSource(videoPath);
                            Bitmap thumbnail = retriever.getFrameAtTime();

                            float sw = (float)thumbnail.getWidth();
                            float sh = (float)thumbnail.getHeight();
                            float nsh;
                            float nsw;

                            float densityMultipler = getApplicationContext().getResources().getDisplayMetrics().density;

                            if (sw > sh) {
                                nsw = 100 * densityMultipler;

                                // Scale against the 100dp preview size
                                if (sw > nsw) {
                                    nsh = (sh / sw) * nsw;
                                } else {
                                    nsh = nsw;
                                    nsw = (sw / sh) * nsh;
                                }
                            } else {
                                nsh = 100 * densityMultipler;

                                // Scale against the 100dp preview size
                                if (sh > nsh) {
                                    nsw = (sw / sh) * nsh;
                                } else {
                                    nsw = nsh;
                                    nsh = (sh / sw) * nsw;
                                }
                            }

                            videoView.setVideoDimensions((int)nsw, (int)nsh);

                        } catch (Exception e) {

                        }

                        videoContainer.setVisibility(View.VISIBLE);
                        videoView.setVisibility(View.VISIBLE);
                        clearVideoButton.setVisibility(View.VISIBLE);
                        videoView.setVideoPath(videoPath);
                        videoView.setBackgroundColor(Color.TRANSPARENT);
                        videoView.requestFocus();
                        videoView.start();
                        progressTracking = true;
                        handler.post(progressUpdater);
                    }
                }
                return;
            } else if (requestCode == 2) { // Photo Camera
                // The photo camera wrote its image to cameraOutputUri, so that URI is read rather
                // than the returned Intent; without it there is nothing to import.
                if (resultCode == RESULT_OK) {
                    // Imports the image from the file pointed to by cameraOutputUri
                    Uri selectedUri = cameraOutputUri;
                    if (selectedUri == null) {
                        return;
                    }

                    // Announces the new image so that it shows up in the device media index. From
                    // API 19 this uses a scan-file broadcast; older versions broadcast a
                    // media-mounted event.
                    int SDK_INT = android.os.Build.VERSION.SDK_INT;
                    if (SDK_INT >= 19) {
                        // notify the Media Scanner that there is a new image to be
                        // added into the file system database
                        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        mediaScanIntent.setData(selectedUri);
                        sendBroadcast(mediaScanIntent);
                    } else {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, selectedUri));
                    }
                    getContentResolver().notifyChange(selectedUri, null);
                    ContentResolver cr = getContentResolver();
                    Bitmap bitmap;
                    try
                    {
                        bitmap = MediaStore.Images.Media.getBitmap(cr, selectedUri);

                        Matrix mtx = new Matrix();
                        String path;
                        // For a content URI that has a DATA row, imagePath is set to "Pic.jpg"
                        // under external storage, which is the path the older EXIF reader below
                        // uses.
                        if (selectedUri.getScheme().toString().compareTo("content") == 0)
                        {

                            Cursor cursor = getContentResolver().query(selectedUri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);

                            if (cursor.moveToFirst())
                            {
                                imagePath = Environment.getExternalStorageDirectory()+"/Pic.jpg";

                                cursor.close();
                            }
                        }
                        else if (selectedUri.getScheme().compareTo("file") == 0)
                        {
                            path = selectedUri.getEncodedSchemeSpecificPart();
                            imagePath = path;
                        }

                        path = imagePath;
                        int rotateAngle = 0;
                        if (SDK_INT>23)
                        {
                            // From API 24 the EXIF data is read from the URI stream; older
                            // versions read it by path with readExifOrientation.
                            InputStream exifinputx=getContentResolver().openInputStream(selectedUri);
                            exif = new ExifInterface(exifinputx);
                            orientation = exif.getAttribute("Orientation");
                        }
                        else orientation = readExifOrientation(path);

                        // Uses the same EXIF mapping as the gallery branch: 6 gives 90, 3 gives
                        // 180, 8 gives -90, and anything else gives 0.
                        switch (Integer.parseInt(orientation))
                        {
                            case 6:
                                rotateAngle = 90;
                                break;
                            case 3:
                                rotateAngle = 180;
                                break;
                            case 8:
                                rotateAngle = -90;
                                break;
                        }
                        mtx.postRotate(rotateAngle);

                        // Compress image
                        double height = bitmap.getHeight();
                        // Scaled to 1024 wide exactly as in the gallery branch, so 3264x2448
                        // becomes 1024x768 before rotation.
                        double width = bitmap.getWidth();

                        double ratio = 1024 / width;
                        height = height * ratio;
                        width = 1024;

                        try {
                            bitmap = Bitmap.createScaledBitmap(bitmap, (int)width, (int)height, true);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);

                            File outFile;
                            // Writes the rotated bitmap to a time-named JPEG in the cache
                            // directory and points photoPath at it; the on-screen text shows the
                            // pre-compression path.
                            if (compressImages == true) {
                                String path1 = imagePath;
                                try {
                                    outFile = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");

                                    OutputStream os = new FileOutputStream(outFile);
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
                                    imagePath = outFile.getAbsolutePath();

                                    if (requestCode == 2) {
                                        photoPath = imagePath;
                                        photoPathText.setText(path1);
                                    }

                                    os.flush();
                                    os.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (requestCode == 2) {
                                imagePreview.setImageBitmap(bitmap);
                                clearImageButton.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            // The inner catch covers scaling and preview; the outer one covers
                            // loading and EXIF. Both show the same toast and leave photoPath
                            // unchanged.
                            Toast toast = Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                    catch (Exception e)
                    {
                        Toast toast = Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            }
        } catch (Exception e) {
            // Logs the message and the position of the top stack frame for failures that no branch
            // handled.
            Log.e("add video", e.getLocalizedMessage());
            Log.e("add video 2221 line", " line : "+e.getStackTrace()[0].getLineNumber());
        }

    }


    /**
     * Binds every view and wires its listener, builds the breadcrumb title bar, loads the user's
     * avatar and name from the cache table, and registers the encoder listeners. Everything sits
     * in one try, so an early failure is logged and leaves the later views unbound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // Cookies are enabled for this activity's web requests before the layout is inflated.
            CookieSyncManager.createInstance(this);
            cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            setContentView(R.layout.post_tweetpic);

            // The notification extras and overrideURL are stored for later use; level defaults to
            // 1 when the extra is missing.
            notificationTitle = getIntent().getStringExtra("notification");
            notificationContent = getIntent().getStringExtra("nContent");
            notificationDescription = getIntent().getStringExtra("nDescription");
            notificationUrl = getIntent().getStringExtra("nURL");
            level = getIntent().getIntExtra("intentLevel", 1);

            overrideUrl = getIntent().getStringExtra("overrideURL");
            backGroup = getIntent().getStringExtra("backGroup");
            String menuTitle = "";

            if (backGroup == null) {
                backGroup = "";
            }
            // The breadcrumb string is replaced by a fixed entry whatever the intent supplied, so
            // the title bar always shows this page's label.
            backGroup = ",Post Gambar|1|bbappsa/?postpray=|.|ic_1_17.png|res/st_about_cpg.png";
            menuLevels = common.splitString(backGroup, ",");

            // Index level - 2 selects the parent entry. With the default level of 1 the index is
            // -1, which throws, so the first entry is used instead.
            try {
                levelTitle = menuLevels[level - 2];
            }
            catch (Exception e) {
                levelTitle = menuLevels[0];
            }

            itemParts = common.splitString(levelTitle, "|");
            itemParts = common.splitString(levelTitle, "|");

            // Add menu items to title bar
            LinearLayout linearLayout = findViewById(R.id.menuLayout);
            LayoutInflater inflater = LayoutInflater.from(this.getApplicationContext());
            levelTitle = "";
            String[] levels = common.splitString(backGroup, ",");
            // Each comma-separated entry becomes one inflated title item showing its first "|"
            // part. menuTitle builds "A > B > <b>C</b>" with the last entry in bold.
            for (int i = 0; i < levels.length; i += 1) {
                itemParts = common.splitString(levels[i], "|");
                View view = inflater.inflate(R.layout.bb_title_item, null);
                menuTitle = menuTitle + (i < (levels.length - 1) ? (itemParts[0] + " > ") : ("<b>"+itemParts[0]+"</b>"));

                TextView back = view.findViewById(R.id.title_back);
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                        public void onClick(View v) {
                        // The back arrow stores finishUntilLevel as "1" in the cache table and
                        // then calls onResume, where the inherited navigation acts on it.
                        common.createCacheTable(getApplicationContext());
                        common.saveEntry("finishUntilLevel", "1", "0");
                        common.closeDatabase();
                        onResume();
                    }
                });
                back.setTextColor(Color.parseColor("#555555"));

                TextView title = view.findViewById(R.id.title_menu);
                title.setText(itemParts[0]);
                final int finalI = i;
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                        public void onClick(View v) {
                        common.createCacheTable(getApplicationContext());
                        // The target level counts back from the current one. Example: at level 3
                        // with 2 entries, tapping item 0 stores 3 - (1 - 0) = 2, and tapping the
                        // last item stores 3.
                        common.saveEntry("finishUntilLevel", String.valueOf(level - (levels.length-1 - finalI)), "0");
                        common.closeDatabase();
                        onResume();
                    }
                });
                title.setTextColor(Color.parseColor("#555555"));

                if (i > (levels.length - 1)) {
                    ImageView img = view.findViewById(R.id.title_img);
                    img.setVisibility(View.INVISIBLE);
                }
                // Only the first item keeps its back arrow.
                if (i > 0) {
                    back.setVisibility(View.GONE);
                }
                linearLayout.addView(view);

                // A 10 dp spacer after the last item keeps it clear of the bar's right edge.
                if (i == (levels.length - 1)) {
                    Space space = new Space(getApplicationContext());
                    space.setLayoutParams(new ActionBar.LayoutParams(common.dpToPx(getApplicationContext(), 10), ActionBar.LayoutParams.WRAP_CONTENT));
                    linearLayout.addView(space);
                }
            }

            final HorizontalScrollView scrollView = findViewById(R.id.horizontalScrollView);
            // After 500 ms, once the inflated items have a width, the bar scrolls to its right end
            // so the current page is in view.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                scrollView.smoothScrollTo(scrollView.getRight(), 0);
                }
            }, 500);

            this.setupDrawer(savedInstanceState);

            avatarView = (NetImageView)findViewById(R.id.profilpic);
            // The name and thumbnail URL come from the cache table; if reading or loading fails,
            // the avatar stays empty and the error is swallowed.
            try {
                common.createCacheTable(getApplicationContext());
                userName3 = common.getEntry("namauser").value;
                thumbUrl = common.getEntry("thumbads").value;
                common.closeDatabase();

                avatarView.loadWithStyle(thumbUrl, false, "roundBitmap");
            } catch (Exception e1) {

            }

            // Set user name
            userNameText = (TextView)findViewById(R.id.userName);
            userNameText.setText(userName3);

            titleInput = (EditText)findViewById(R.id.txt_title);
            descriptionInput = (EditText)findViewById(R.id.txt_desc);

            // Video things
            clearVideoButton = (ImageView)findViewById(R.id.vidClearButton);
            recordButton = (ImageView)findViewById(R.id.videoRecordButton);
            pickVideoButton = (ImageView)findViewById(R.id.videoPickButton);
            videoPlaceholder = (ImageView)findViewById(R.id.videoplaceholder);
            videoView = (ARVideoView)findViewById(R.id.videoView1);
            videoLoadingLayout = (RelativeLayout)findViewById(R.id.videoLoadingLayout);
            videoContainer = (RelativeLayout)findViewById(R.id.videoContainer);
            playButton = (ImageView)findViewById(R.id.playbutton);
            pauseButton = (ImageView)findViewById(R.id.pausebutton);

            // Restores the placeholder and stops the player. Resetting videoPath to "unknown"
            // means the next upload carries no video.
            clearVideoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                    public void onClick(View view) {
                    videoPlaceholder.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.INVISIBLE);
                    videoContainer.setVisibility(View.INVISIBLE);
                    videoProgressBar.setVisibility(View.INVISIBLE);
                    videoView.stopPlayback();
                    videoPath = "unknown";
                    clearVideoButton.setVisibility(View.GONE);
                }
            });
            // The recorder is only launched when some app can handle the capture intent, so
            // nothing happens on a device without one.
            recordButton.setOnClickListener(new View.OnClickListener() {
                @Override
                    public void onClick(View view) {
                    System.gc();
                    Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxRecordDuration);

                    if (videoIntent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(videoIntent, 25);
                    }
                }
            });
            // The button, the placeholder and a tap on a paused video all open the same video
            // picker, with result code 15.
            pickVideoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                    public void onClick(View view) {
                    System.gc();
                    Intent videoIntent = new Intent(Intent.ACTION_PICK);
                    videoIntent.setType("video/*");
                    startActivityForResult(videoIntent, 15);
                }
            });
            videoPlaceholder.setOnClickListener(new View.OnClickListener() {
                @Override
                    public void onClick(View view) {
                    System.gc();
                    Intent videoIntent = new Intent(Intent.ACTION_PICK);
                    videoIntent.setType("video/*");
                    startActivityForResult(videoIntent, 15);
                }
            });

            // Returns true so the video view consumes every touch; a tap while playing does
            // nothing.
            videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (!videoView.isPlaying()) {
                            System.gc();
                            Intent videoIntent = new Intent(Intent.ACTION_PICK);
                            videoIntent.setType("video/*");
                            startActivityForResult(videoIntent, 15);
                        }
                    }

                    return true;
                }
            });

            // Looping is set once the player is prepared, so the preview repeats until it is
            // cleared.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.setLooping(true);
                }
            });
            // Play always restarts from the beginning rather than resuming.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoView.seekTo(0);
                    videoView.start();
                }
            });
            pauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoView.pause();
                }
            });

            clearImageButton = (ImageView)findViewById(R.id.imgClearButton);
            cameraButton = (ImageView)findViewById(R.id.cameraButton);
            galleryButton = (ImageView)findViewById(R.id.galleryButton);
            imagePreview = (NetImageView)findViewById(R.id.imageplaceholder);
            photoPathText = (TextView)findViewById(R.id.photoPathText);

            // Resets the preview to the default drawable; photoPath becomes "unknown" so the next
            // post has no image.
            clearImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                    public void onClick(View view) {
                    imagePreview.setImageResource(R.drawable.appdrawable);
                    photoPath = "unknown";
                    clearImageButton.setVisibility(View.GONE);
                }
            });

            // Below API 33 the storage permissions are also required, from API 33 only CAMERA.
            // Missing ones are requested with code 2, and onRequestPermissionsResult then launches
            // the camera.
            cameraButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.gc();
                    if (ContextCompat.checkSelfPermission(PostTweetPic.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT < 33) || (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT < 33)){
                        ActivityCompat.requestPermissions(PostTweetPic.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, 2);
                    }
                    else {
                        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");

                        // The camera writes to "Pic.jpg" in the app's external files directory,
                        // shared through the ".provider" FileProvider authority; the URI is kept
                        // for the result branch.
                        File photo = new File(PostTweetPic.this.getExternalFilesDir(null), "Pic.jpg");
                        Uri outputFileUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", photo);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                        cameraOutputUri = outputFileUri;
                        startActivityForResult(cameraIntent, 2);
                    }
                }
            });


            // One listener serves both the gallery button and a tap on the preview. Below API 33
            // it first requests the storage permissions with code 1.
            View.OnClickListener galleryListener = new View.OnClickListener() {
                @Override
                    public void onClick(View view) {
                    System.gc();
                    if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT < 33) || (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT < 33)) {
                        ActivityCompat.requestPermissions(PostTweetPic.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                    else {
                        Intent pickIntent = new Intent(Intent.ACTION_PICK);
                        pickIntent.setType("image/*");
                        startActivityForResult(pickIntent, 1);
                    }
                }
            };
            galleryButton.setOnClickListener(galleryListener);
            imagePreview.setOnClickListener(galleryListener);

            loadingOverlay = (FrameLayout)findViewById(R.id.loadingContainer);

            termsLink = (TextView)findViewById(R.id.link_text);
            termsLink.setOnClickListener(new View.OnClickListener() {
                @Override
                    public void onClick(View view) {
                    // Opens the terms page in an external viewer.
                    startActivity(new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse(common.secondaryUrl + "bbappsA/bbterms.cfm?ipg")));
                }
            });

            postButton = (ImageView)findViewById(R.id.writepostbutton);
            // Disabled at once so a second tap cannot start a parallel upload; every failure path
            // re-enables it.
            postButton.setOnClickListener(new View.OnClickListener() {
                @Override
                    public void onClick(View view) {
                    postButton.setEnabled(false);
                    prepareVideoAndUpload();
                }
            });

            // Encoding progress tracking
            progressLayout = (LinearLayout)findViewById(R.id.progressLayout);
            // Tapping the encoding progress bar cancels the encode; the stop listener then takes
            // its failure path.
            progressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                    public void onClick(View view) {
                    encodeDispatcher.cancelEncoding();
                }
            });
            checkBox = (CheckBox)findViewById(R.id.isCompress);
            progressText = (TextView)findViewById(R.id.percentProgress);

            // The encoder reports through three listeners: start shows the progress bar, progress
            // updates the percentage, and stop either uploads or restores the form.
            encodeDispatcher = new EncodeDispatcher();
            encodeDispatcher.setStartListener(new EncodeDispatcher.OnStartEventListener() {
                @Override
                public void onStart() {
                    progressLayout.setVisibility(View.VISIBLE);
                }
            });
            encodeDispatcher.setProgressListener(new EncodeDispatcher.OnProgressEventListener() {
                @Override
                public void onProgress() {
                    // Only positive percentages are shown, so 0 and the negative status values
                    // never appear as text.
                    if (encodeDispatcher.progressPercent > 0) {
                        progressText.setText(String.valueOf(encodeDispatcher.progressPercent) + "%");
                    }
                }
            });
            encodeDispatcher.setStopListener(new EncodeDispatcher.OnStopEventListener() {
                @Override
                public void onStop() {
                    // Check encoding was not cancelled
                    if (encodeDispatcher.progressPercent == -2) {
                        loadingOverlay.setVisibility(View.VISIBLE);
                        uploadPost();
                    }
                    else {
                        Toast toast = Toast.makeText(getApplicationContext(),"gagal mengecilkan Video",Toast.LENGTH_SHORT);
                        toast.show();
                        postButton.setEnabled(true);
                        releaseWakeLock();
                    }

                    // The progress bar is hidden on both outcomes.
                    progressLayout.setVisibility(View.GONE);
                }
            });

            // Set up progress bar
            videoProgressBar = (ProgressBar)findViewById(R.id.progressBar);
            videoProgressBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Maps the touch x position to a playback position. Example: a touch at 150 px
                    // on a 300 px bar for a 60,000 ms video seeks to 30,000 ms. Returning false
                    // lets the bar handle the touch too.
                    videoView.seekTo((int) ((motionEvent.getX() / view.getWidth()) * videoView.getDuration()));
                    return false;
                }
            });
            handler = new Handler();
            progressUpdater = new Runnable() {
                @Override
                public void run() {
                    videoProgressBar.setVisibility(View.VISIBLE);
                    // The maximum is reset on every run, because the duration is only known after
                    // the player has prepared.
                    videoProgressBar.setMax(videoView.getDuration());
                    videoProgressBar.setProgress(videoView.getCurrentPosition());

                    if (progressTracking) {
                        handler.postDelayed(progressUpdater, 25);
                    }
                }
            };
        } catch (Exception e) {
            Log.e("posttweet 111", e.getLocalizedMessage());
            Log.e("posttweet 11 line", " line : "+e.getStackTrace()[0].getLineNumber());
        }
    }

    @Override
    public void onDestroy() {
        // Stops the progress polling before the views go away. Each cleanup step has its own try,
        // so a missing encoder or a null lock does not skip super.onDestroy.
        progressTracking = false;
        try {
            encodeDispatcher.cancelEncoding();
        } catch (Exception e) {
        }

        try {
            wakeLock.release();
        } catch (Exception e) {
        }

        super.onDestroy();
    }

    /**
     * Resumes the action that was waiting for permissions. Code 1 opens the image picker once the
     * first result is granted; code 2 opens the camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, 1);
            }
        }
        else if (requestCode == 2) {
            // At least three results are needed. From API 33 the CAMERA result at index 2 is
            // checked, and below that the read-storage result at index 0. The photo goes to
            // "Pic.jpg" under external storage.
            if (grantResults.length > 2 && grantResults[Build.VERSION.SDK_INT >= 33 ? 2 : 0] == PackageManager.PERMISSION_GRANTED) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File photo = new File(android.os.Environment.getExternalStorageDirectory(), "Pic.jpg");
                Uri outputFileUri = FileProvider.getUriForFile(getApplicationContext(),getApplicationContext().getPackageName() + ".provider", photo);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                cameraOutputUri = outputFileUri;
                startActivityForResult(cameraIntent, 2);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // savedHtml is stored under the "html" key.
        outState.putString("html", savedHtml);
    }

    /**
     * Shows page JavaScript alerts and confirms as native dialogs; returning true tells the
     * WebView the app has taken over the dialog.
     */
    private class MyWebChromeClient extends WebChromeClient {
        PostTweetPic activity;

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // The dialog cannot be dismissed without a button, so OK is the only way
            // result.confirm() is reached and the page resumes.
            new AlertDialog.Builder(activity.getApplicationContext())
                    .setTitle("IPG")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                result.confirm();
                            }
                        })
                    .setCancelable(false)
                    .create()
                    .show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // OK confirms and Cancel cancels, which the page sees as true or false.
            new AlertDialog.Builder(activity.getApplicationContext())
                .setTitle("IPG")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            result.confirm();
                            }
                    })
                    .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                result.cancel();
                            }
                        })
                    .create()
                    .show();
            return true;
        }
    }

    private class MyWebViewClient extends WebViewClient {
        PostTweetPic activity;

        /**
         * Video links on the app's own host are handed to an external player, while every other
         * URL loads in the same WebView. Returning true stops the WebView from also loading the
         * URL itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains(activity.common.baseUrl)) {
                // The extension check is case-insensitive, so ".MP4" also matches. The new-task
                // flag is added for the external player.
                if (url.toLowerCase().endsWith(".mp4")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "video/*");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }

    /**
     * Releases only when the lock exists and is held, so it is harmless to call from more than one
     * exit path.
     */
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Reads the EXIF Orientation tag from a file path, returning "0" if the file cannot be read.
     */
    public String readExifOrientation(String filepath) {
        String tag = "0";

        try {
            exif = new ExifInterface(filepath);
            tag = exif.getAttribute("Orientation");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return tag;
    }
}
