/*
 * Composes a text post with one optional photo and one optional video, then sends it to the server
 * as one delimited request string. Photos picked from the gallery or taken with the camera come
 * back through onActivityResult, where they are scaled to 1024 pixels wide, turned upright from
 * their EXIF orientation and saved again as JPEG in the cache directory; picked or recorded videos
 * are shown in a looping preview player. On submit, prepareVideoAndUpload checks the video against
 * the size limits and either calls startUpload directly or hands the video to the encoder, whose
 * stop listener calls startUpload once encoding succeeds. Path fields use the string "unknown" to
 * mean nothing is attached, and a partial wake lock is held from the start of encoding or upload
 * until the reply, a failure path or onDestroy releases it.
 */
package com.vallemex.islamicpocketguide;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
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
import java.net.URLDecoder;
import java.net.URLEncoder;

public class PostTweet extends ActivityTemplate {
    /**
     * Gives the base URLs, string splitting and the key-value cache; each cache access in this
     * class is wrapped in createCacheTable and closeDatabase.
     */
    private CommonLibrary helper = new CommonLibrary();
    public String userName2, thumbUrl, defaultOrientation = "0";
    private boolean isFirstLaunch = true, isResumed = true, isEncoding = false, isSubmitting = false;
    /**
     * A new dispatcher is created for each upload in startUpload, so an earlier request's instance
     * is simply replaced.
     */
    PostURLHTTPDispatcher httpDispatcher;
    private CookieManager cookieManager;

    //post pray
    EditText titleInput, descriptionInput;
    ImageView submitButton;
    NetImageView avatarImage;
    TextView userNameLabel, termsLink;

    //post video attaching and playing
    RelativeLayout videoControls, videoLoading;
    ARVideoView videoView;
    ProgressBar videoProgress;
    ImageView clearVideoButton, replayButton, pauseButton, recordVideoButton, pickVideoButton, pickVideoPlaceholder;

    //post pray image input and preview
    ImageView clearImageButton, captureImageButton, pickImageButton;
    NetImageView imagePreview;
    TextView imageFileLabel, secondImageLabel, thirdImageLabel, fourthImageLabel;

    //FOR VIDEO ENCODING
    CheckBox optionCheckBox;
    LinearLayout encodingPanel;
    TextView encodingPercent;

    /**
     * These start as empty strings but are overwritten in onCreate by intent extras, which gives
     * null for any extra the caller did not supply.
     */
    String notificationTitle = "", notificationContent = "", notificationDescription = "", notificationUrl = "",
            overrideUrl, currentLevelLabel = "", pendingLevel = "";
    String[] levelParts, defaultLevels;
    FrameLayout progressOverlay;
    MediaPlayer mediaPlayer = null;
    public boolean ready = true;
    private String menuType = "textmenu";
    /**
     * Every path field starts as "unknown" and is set back to it when cleared; the upload code
     * tests for this exact string with equals, so any other value, even an empty one, is treated
     * as a real file path.
     */
    String selectedVideoPath = "unknown", encodedVideoPath = "unknown",
            selectedImagePath = "unknown", imagePath = "unknown", imageOrientation = "0" ;
    String secondImagePath = "unknown", thirdImagePath = "unknown", fourthImagePath = "unknown";
    String savedHtml = null;
    /**
     * While playing is true, progressUpdater posts itself again every 25 ms; onDestroy sets it to
     * false, which ends that loop.
     */
    boolean uploading = false, playing;
    PowerManager powerManager;
    Handler progressHandler;
    Runnable progressUpdater;
    EncodeDispatcher videoEncoder;
    ExifInterface exifInfo;
    /**
     * Set by the camera button just before request code 2 is launched, and read when that result
     * arrives.
     */
    Uri captureUri;

    /**
     * maxFileSize is in bytes and caps the uploaded video; maxDirectSize is compared against index
     * 0 of the encoder's video metadata to decide whether to encode.
     */
    long maxFileSize, maxDirectSize;
    String maxVideoDuration;
    PowerManager.WakeLock wakeLock;
    boolean uploadSucceeded = false;

    /**
     * Sets the limits: 1024 * 1024 * 10 gives 10,485,760 bytes, 480 is the direct threshold for
     * metadata index 0, and the duration limit is kept as the string "180" for the recorder
     * intent.
     */
    public PostTweet() {
        maxFileSize = 1024 * 1024 * 10;
        maxDirectSize = 480;
        maxVideoDuration = String.valueOf(180);
    }
    /**
     * Builds the request from the title, the image path and the chosen video, and sends it. When
     * the encoder has finished successfully it uploads the encoded copy instead of the original.
     * If the file is too large, everything set up for the upload is undone first: overlay, flag,
     * button and wake lock.
     */
    public void startUpload() {
        uploading = true;
        String videoToUpload = selectedVideoPath;
        long videoNewSize = -1;
        // A progressPercent of -2 is the same value the stop listener in onCreate treats as a
        // successful encode, so only then does the encoded file replace the original.
        if (videoEncoder.progressPercent == -2)
            videoToUpload = encodedVideoPath;
        // With no video the size stays -1, so the size check below always passes for text-only or
        // image-only posts.
        if (!videoToUpload.equals("unknown"))
            videoNewSize = (new File(videoToUpload).length());

        // videoToUpload starts out as the same String reference as selectedVideoPath, so this
        // reference comparison is true only when the encoded path was chosen above.
        if (selectedVideoPath != videoToUpload) {
            long[] oriVideoMetadata = videoEncoder.getVideoMetadata(selectedVideoPath);
            long[] encodedVideoMetadata = videoEncoder.getVideoMetadata(videoToUpload);
            // Index 2 of the original's metadata is compared with the encoded copy's; a larger
            // original value only shows a warning toast, and the upload still goes ahead.
            if (oriVideoMetadata[2] > encodedVideoMetadata[2])
                Toast.makeText(this, "Maaf, Video Anda terlalu panjang, sehingga tidak ter-upload sepenuhnya.",
                        Toast.LENGTH_LONG).show();
        }
        // For example, a 12 MB file is 12,582,912 bytes, which is more than 10,485,760; the toast
        // then shows 10485760 / 1048576 = "10MB". The overlay, uploading flag, submit button and
        // wake lock are then reset, so the user can submit again.
        if (videoNewSize > maxFileSize) {
            Toast.makeText(this, "Maaf,  besar file tidak boleh lebih dari " + (maxFileSize / (1024 * 1024)) + "MB",
                    Toast.LENGTH_SHORT).show();
            progressOverlay.setVisibility(View.GONE);
            uploading = false;
            submitButton.setEnabled(true);
            releaseWakeLock();
            return;
        }
        // The request URL is the helper's base URL plus a fixed query; the whole payload travels
        // in postData, not in the query string.
        String parametersUrl = helper.baseUrl + "bbappsa/?instweettext=";
        // Entries are joined by "<^>", text fields use "field=name=value" and attachments use
        // "file=name=path". For example, title "Hi there" with one photo gives
        // "field=title=Hi+there<^>field=submit_upload=0<^>field=imageOrientation=6<^>file=FILENAME=<cache
        // jpg>", because URLEncoder turns spaces into "+". Empty attachments are left out.
        String postData =
                "field=title=" + URLEncoder.encode(titleInput.getText().toString()) +
                        "<^>field=submit_upload=0" +
                        "<^>field=imageOrientation=" + imageOrientation +
                        (imagePath.equals("unknown") ? "" : "<^>file=FILENAME=" + imagePath) +
                        (videoToUpload.equals("unknown") ? "" : "<^>file=FILENAME1_VID=" + videoToUpload);
        // The field is about to be overwritten, so a lock still held from encoding is released
        // first; otherwise that earlier lock could no longer be reached and would stay held.
        releaseWakeLock();
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "EncodeUpload");
        wakeLock.acquire();
        httpDispatcher = new PostURLHTTPDispatcher();
        // The last argument is the screen size in pixels, for example "/1080x1920" on a 1080 by
        // 1920 display.
        httpDispatcher.executeWithAgent(this, this, parametersUrl, postData, true,
                "/"+helper.getDisplayWidth(this)+"x"+helper.getDisplayHeight(this));
    }

    /**
     * Chooses between uploading at once and encoding first. Encoding happens only when a video is
     * attached and either its metadata index 0 exceeds maxDirectSize or its index 3 exceeds
     * maxFileSize. When encoding starts, this method returns without uploading, and the encoder's
     * stop listener then shows the overlay and calls startUpload.
     */
    public void prepareVideoAndUpload() {
        long[] videoMetaData;
        if (!selectedVideoPath.equals("unknown")) {
            videoMetaData = videoEncoder.getVideoMetadata(selectedVideoPath);
            // For example, index 0 = 720 is more than 480, so encoding is needed; index 0 = 360
            // with index 3 = 15,000,000 bytes is also encoded, because the size limit is exceeded.
            if (videoMetaData[0] > maxDirectSize || videoMetaData[3] > maxFileSize) {
                if (!selectedVideoPath.equals("unknown")) {
                    // This wake lock keeps the CPU running during encoding and is released in
                    // startUpload, in the encoder's failure path or in onDestroy.
                    powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                            "EncodeUpload");
                    wakeLock.acquire();
                    String videoFileName =
                            selectedVideoPath.substring(selectedVideoPath.lastIndexOf("/") + 1)
                                    .trim();
                    // The encoded copy keeps the source file name behind an "enc_vid_" prefix in
                    // the app cache; for example, /DCIM/Camera/clip.mp4 becomes
                    // <cache>/enc_vid_clip.mp4.
                    encodedVideoPath = getBaseContext().getCacheDir().getPath() + "/enc_vid_" + videoFileName;

                    // When index 0 is above 480, plain startEncoding is used; otherwise index 0 is
                    // passed on as an int to startEncodingWithSize, so a video that is only too
                    // large in bytes keeps that value.
                    if (videoMetaData[0] > maxDirectSize)
                        videoEncoder.startEncoding(this, getApplicationContext(), selectedVideoPath,
                                encodedVideoPath);
                    else videoEncoder.startEncodingWithSize(this, getApplicationContext(),
                            selectedVideoPath, encodedVideoPath, (int) videoMetaData[0]);
                }
            }
            else {
                // On both direct paths the overlay is shown here; on the encoding path it is shown
                // only after encoding stops successfully.
                progressOverlay.setVisibility(View.VISIBLE);
                startUpload();
            }
        }
        else {
            progressOverlay.setVisibility(View.VISIBLE);
            startUpload();
        }
    }

    private class MyWebViewClient extends WebViewClient {
        PostTweet activity;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains(activity.helper.baseUrl)) {
                if (url.toLowerCase().endsWith(".mp4")) {
                    Uri path = Uri.parse(url);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(path, "video/*");
                    // NEW_TASK and SINGLE_TOP make the player start as a separate task, and reuse
                    // an existing top instance rather than stacking a new copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivity(intent);
                    return true;
                }
                else view.loadUrl(url);
            }
            else view.loadUrl(url);
            return true;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        PostTweet activity;

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 final JsResult result) {
            // Shows page alerts as a native dialog titled with the app name; it cannot be
            // cancelled, so the only way out is OK, which confirms the JsResult and lets the
            // page's script continue.
            new AlertDialog.Builder(activity.getApplicationContext())
                    .setTitle(R.string.app_name)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    result.confirm();
                                }
                            })
                    .setCancelable(false)
                    .create()
                    .show();
            // Returning true tells the WebView the app is showing its own dialog, so the default
            // browser dialog is not shown.
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {
            // OK confirms and Cancel cancels the JsResult, so the page's confirm() returns true or
            // false based on the button pressed.
            new AlertDialog.Builder(activity.getApplicationContext())
                    .setTitle(R.string.app_name)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    result.confirm();
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    result.cancel();
                                }
                            })
                    .create()
                    .show();
            return true;
        }
    }

    /**
     * Handles the upload reply. The overlay and wake lock are cleared before anything else, so
     * they end whatever the reply says.
     */
    @Override
    public void HTTPRequestCallback(String result, String urlCode, String extras) {
        progressOverlay.setVisibility(View.GONE);
        releaseWakeLock();
        // Only replies whose urlCode contains "text" are parsed; any other reply just re-enables
        // the submit button.
        if (urlCode != null && urlCode.contains("text")) {
            // The body is Base64 text; flag 0 is Base64.DEFAULT, and the decoded bytes are turned
            // into a String with the platform charset.
            result = new String(Base64.decode(result, 0));
            // The decoded reply must have at least two "|"-separated parts; for example,
            // "OK|Tersimpan" gives status "OK" and message "Tersimpan".
            String[] resultParts = helper.splitString(result, "|");
	        String message = resultParts[1];
	        // The status part is trimmed before the prefix test, so " OK " and "OK_DONE" both
	        // count as success.
	        if (resultParts[0].trim().startsWith("OK")) {
                uploadSucceeded = true;
                submitButton.setEnabled(true);
                // The posting user's id is read from the cache, and the database is closed
                // straight after the single read.
                helper.createCacheTable(this.getApplicationContext());
                String postedBy = helper.getEntry("userid").value;
                helper.closeDatabase();

                // Two broadcasts with the same extras, REFRESHGRID true and the user id under
                // "LZ", are sent to the two custom actions so receivers can refresh their lists.
                Intent intentRefreshGrid = new Intent();
                intentRefreshGrid.setAction("com.vallemex.islamicpocketguide.CallToCommDetail");
                intentRefreshGrid.putExtra("REFRESHGRID", true);
                intentRefreshGrid.putExtra("LZ", postedBy);
                sendBroadcast(intentRefreshGrid);

                intentRefreshGrid = new Intent();
                intentRefreshGrid.setAction("com.vallemex.islamicpocketguide.CallToCommList");
                intentRefreshGrid.putExtra("REFRESHGRID", true);
                intentRefreshGrid.putExtra("LZ", postedBy);
                sendBroadcast(intentRefreshGrid);

                // Closing the screen happens before the toast line below, but the toast still
                // shows because it uses the application context.
                finish();
            }
            else {
                progressOverlay.setVisibility(View.GONE);
                submitButton.setEnabled(true);
            }
            // The server's message is shown on both success and failure, trimmed of surrounding
            // whitespace.
            Toast.makeText(getApplicationContext(),
		        message.trim(), Toast.LENGTH_LONG)
                .show();
        } else {
            submitButton.setEnabled(true);
        }
    }

    /**
     * Handles four request codes: 1 gallery image, 2 camera image, 15 gallery video and 25
     * recorded video. Image results set imagePath and imageOrientation, which startUpload sends;
     * video results set selectedVideoPath and start the preview. Any exception in the whole method
     * is caught at the end and logged, so a bad result leaves the earlier selection in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Matrix matrix;
            Bitmap bitmap;
            // Asks for a garbage collection before full-size bitmaps are decoded, to leave room
            // for them in memory.
            System.gc();
            if (requestCode == 1) {
                // A cancelled pick or a missing data Intent gives a null Uri, and the whole image
                // branch is then skipped.
                Uri selectedUri;
                if ((data != null) && (resultCode == RESULT_OK)) {
                    selectedUri = data.getData();
                }
                else {
                    selectedUri = null;
                }
                if (selectedUri != null) {
                    // Content Uris are turned into a file path through the MediaStore DATA column;
                    // if the cursor has no first row, selectedImagePath keeps its earlier value.
                    if (selectedUri.getScheme().toString().compareTo("content") == 0) {
                        Cursor cursor = getContentResolver().query(selectedUri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
                        if (cursor.moveToFirst()) {
                            selectedImagePath = cursor.getString(0);
                            cursor.close();
                        }
                    }
                    else {
                        if (selectedUri.getScheme().compareTo("file") == 0) {
                            // File Uris are URL-decoded so that escaped characters such as %20
                            // become real path characters.
                            selectedImagePath = URLDecoder.decode(selectedUri.getEncodedSchemeSpecificPart());
                        }
                    }
                    // Orientation is read from the original file, because the re-encoded JPEG
                    // written below carries no EXIF data.
                    imageOrientation = readExifOrientation(selectedImagePath);
                    matrix = new Matrix();
                    // These are the standard EXIF orientation codes: 6 needs a 90-degree clockwise
                    // turn, 3 needs 180 degrees and 8 needs 90 degrees counter-clockwise; "0", 1
                    // and any other value leave the image unrotated. parseInt throws for a
                    // non-numeric tag, which the outer catch handles.
                    switch (Integer.parseInt(imageOrientation)) {
                        case 6:
                            matrix.postRotate(90);
                            break;
                        case 3:
                            matrix.postRotate(180);
                            break;
                        case 8:
                            matrix.postRotate(-90);
                            break;
                        default:
                            break;
                    }
                    bitmap = BitmapFactory.decodeFile(selectedImagePath);
                    double currentHeight = bitmap.getHeight(), currentWidth = bitmap.getWidth();
                    // Every image is scaled to exactly 1024 pixels wide, with height in
                    // proportion: a 4000 by 3000 photo gives a factor of 0.256 and a height of
                    // 768, while a 512-wide image is scaled up by 2.
                    double scaleFactor = 1024 / currentWidth;
                    currentHeight *= scaleFactor;
                    bitmap = Bitmap.createScaledBitmap(bitmap, 1024, (int) currentHeight, true);
                    // Rotation is applied after scaling, so an orientation-6 photo of 4000 by 3000
                    // ends up 768 wide and 1024 tall.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap
                        .getHeight(), matrix, true);
                    File beforeSize = new File(selectedImagePath);
                    long beforeFileSize = beforeSize.length();
                    String originalPath = selectedImagePath;
                    try {
                        // Each result gets a new cache file named after the current time in hex
                        // milliseconds, for example "18c2f4a1b20.jpg", so earlier picks are not
                        // overwritten.
                        File storageDirectory = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");
                        FileOutputStream outputStream = new FileOutputStream(storageDirectory);
                        // Saved as JPEG at quality 80; this cache copy, not the user's original,
                        // is what gets uploaded.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                        String filePath = storageDirectory.getAbsolutePath();
                        selectedImagePath = filePath;
                        if (requestCode != 1) {
                            switch (requestCode) {
                                case 12:
                                    secondImagePath = filePath;
                                    secondImageLabel.setText(originalPath);
                                    break;
                                case 13:
                                    thirdImagePath = filePath;
                                    thirdImageLabel.setText(originalPath);
                                    break;
                                case 14:
                                    fourthImagePath = filePath;
                                    fourthImageLabel.setText(originalPath);
                                    break;
                                default:
                                    break;
                            }
                        }
                        else {
                            // The upload path becomes the new cache JPEG, while the label shows
                            // the path the user picked.
                            imagePath = filePath;
                            imageFileLabel.setText(originalPath);
                        }
                        // flush and close run only when compress succeeded; an exception on the
                        // way skips them and is only printed.
                        outputStream.flush();
                        outputStream.close();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The preview shows the scaled, rotated bitmap, and the clear button appears
                    // so the attachment can be removed.
                    if (requestCode == 1) {
                        imagePreview.setImageBitmap(bitmap);
                        clearImageButton.setVisibility(View.VISIBLE);
                    }
                }
            }
            else if (requestCode == 15) {
                // Gallery video result: resolves the Uri to a file path, sizes the preview from
                // its first frame and starts looping playback.
                Uri selectedUri;
                if ((data != null) && (resultCode == RESULT_OK))
                    selectedUri = data.getData();
                else selectedUri = null;

                if (selectedUri != null) {
                    // Content Uris are resolved through the MediaStore video DATA column; a cursor
                    // with no row leaves selectedVideoPath unchanged.
                    if (selectedUri.getScheme().toString().compareTo("content") == 0) {
                        Cursor cursor = getContentResolver().query(selectedUri,
                                new String[] {MediaStore.Video.Media.DATA}, null, null, null);
                        if (cursor.moveToFirst()) {
                            selectedVideoPath = cursor.getString(0);
                            cursor.close();
                        }
                    }
                    else if (selectedUri.getScheme().compareTo("file") == 0) {
                        selectedVideoPath = URLDecoder.decode(selectedUri.getEncodedSchemeSpecificPart());
                    }
                    if (requestCode == 15) {
                        MediaMetadataRetriever metaDataRetriever = new MediaMetadataRetriever();
                        // The loading layer is shown and the placeholder hidden before the frame
                        // is read; neither is changed back here.
                        videoLoading.setVisibility(View.VISIBLE);
                        pickVideoPlaceholder.setVisibility(View.INVISIBLE);
                        try {
                            metaDataRetriever.setDataSource(selectedVideoPath);
                            Bitmap videoBitmapPreview = metaDataRetriever.getFrameAtTime();
                            float videoPreviewWidth = videoBitmapPreview.getWidth(),
                                    videoPreviewHeight = videoBitmapPreview.getHeight(),
                                    maxThumbSize, finalThumbWidth, finalThumbHeight, density;
                            // The density turns the 100dp box into pixels; at density 2.0 the box
                            // is 200 px.
                            density = getApplicationContext().getResources().getDisplayMetrics().density;
                            // the preview is sized against a 100dp box
                            maxThumbSize = density * 100;
                            // The longer side is fitted to the box. For example, a 1920 by 1080
                            // frame with a 200 px box gives a width of 200 and a height of 1080 /
                            // 1920 * 200 = 112.5, which is cut to 112. When the longer side
                            // already fits, the shorter side is set to the box size instead, and
                            // the other side is scaled by the same ratio.
                            if (videoPreviewWidth > videoPreviewHeight) {
                                if (videoPreviewWidth > maxThumbSize) {
                                    finalThumbWidth = maxThumbSize;
                                    finalThumbHeight = videoPreviewHeight / videoPreviewWidth * maxThumbSize;
                                }
                                else {
                                    finalThumbHeight = maxThumbSize;
                                    finalThumbWidth = videoPreviewWidth / videoPreviewHeight * maxThumbSize;
                                }
                            }
                            else {
                                // For a portrait frame of 1080 by 1920 with a 200 px box, the
                                // height becomes 200 and the width 112.
                                if (videoPreviewHeight > maxThumbSize) {
                                    finalThumbHeight = maxThumbSize;
                                    finalThumbWidth = videoPreviewWidth / videoPreviewHeight * maxThumbSize;
                                }
                                else {
                                    finalThumbWidth = maxThumbSize;
                                    finalThumbHeight = videoPreviewHeight / videoPreviewWidth * maxThumbSize;
                                }
                            }
                            videoView.setDimensions((int) finalThumbWidth, (int) finalThumbHeight);
                        }
                        catch (Exception e) {

                        }
                        videoView.setVisibility(View.VISIBLE);
                        videoControls.setVisibility(View.VISIBLE);
                        clearVideoButton.setVisibility(View.VISIBLE);
                        // Playback starts at once; the prepared listener set in onCreate turns on
                        // looping.
                        videoView.setVideoPath(selectedVideoPath);
                        videoView.setBackgroundColor(Color.TRANSPARENT);
                        videoView.requestFocus();
                        videoView.start();
                        playing = true;
                        // Starts the 25 ms progress loop, which keeps running for as long as
                        // playing stays true.
                        progressHandler.post(progressUpdater);
                    }
                }
            }
            else if (requestCode == 25) {
                // Recorded-video result: data is read without a null check, so a missing Intent
                // with RESULT_OK throws and lands in the outer catch.
                if (resultCode == RESULT_OK) {
                    Uri selectedUri = data.getData();
                    if (selectedUri.getScheme().toString().compareTo("content") == 0) {
                        Cursor cursor = getContentResolver().query(selectedUri,
                                new String[] {MediaStore.Video.Media.DATA}, null, null, null);
                        if (cursor.moveToFirst()) {
                            selectedVideoPath = cursor.getString(0);
                            cursor.close();
                        }
                    }
                    else if (selectedUri.getScheme().compareTo("file") == 0) {
                        // Unlike the gallery branch, the file Uri's encoded part is used as it is,
                        // without URL decoding.
                        selectedVideoPath = selectedUri.getEncodedSchemeSpecificPart();
                    }
                    if (requestCode == 25) {
                        // Sizes and starts the preview in the same way as the gallery-video branch
                        // above.
                        MediaMetadataRetriever metaDataRetriever = new MediaMetadataRetriever();
                        videoLoading.setVisibility(View.VISIBLE);
                        pickVideoPlaceholder.setVisibility(View.INVISIBLE);
                        try {
                            metaDataRetriever.setDataSource(selectedVideoPath);
                            Bitmap videoBitmapPreview = metaDataRetriever.getFrameAtTime();
                            float videoPreviewWidth = videoBitmapPreview.getWidth(),
                                    videoPreviewHeight = videoBitmapPreview.getHeight(),
                                    maxThumbSize, finalWidth, finalHeight, density;
                            density = getApplicationContext().getResources().getDisplayMetrics().density;
                            // the preview is sized against a 100dp box
                            maxThumbSize = density * 100;
                            if (videoPreviewWidth > videoPreviewHeight) {
                                if (videoPreviewWidth > maxThumbSize) {
                                    finalWidth = maxThumbSize;
                                    finalHeight = videoPreviewHeight / videoPreviewWidth * maxThumbSize;
                                }
                                else {
                                    finalHeight = maxThumbSize;
                                    finalWidth = videoPreviewWidth / videoPreviewHeight * maxThumbSize;
                                }
                            }
                            else {
                                if (videoPreviewHeight > maxThumbSize) {
                                    finalHeight = maxThumbSize;
                                    finalWidth = videoPreviewWidth / videoPreviewHeight * maxThumbSize;
                                }
                                else {
                                    finalWidth = maxThumbSize;
                                    finalHeight = videoPreviewHeight / videoPreviewWidth * maxThumbSize;
                                }
                            }
                            videoView.setDimensions((int) finalWidth, (int) finalHeight);
                        }
                        catch (Exception e) {

                        }
                        videoControls.setVisibility(View.VISIBLE);
                        videoView.setVisibility(View.VISIBLE);
                        clearVideoButton.setVisibility(View.VISIBLE);
                        videoView.setVideoPath(selectedVideoPath);
                        videoView.setBackgroundColor(Color.TRANSPARENT);
                        videoView.requestFocus();
                        videoView.start();
                        playing = true;
                        progressHandler.post(progressUpdater);
                    }
                }
            }
            else if (requestCode == 2) {
                if (resultCode == RESULT_OK) {
                    // With no remembered Uri, for example after the activity was recreated, there
                    // is nothing to load and the result is ignored.
                    if (captureUri == null) {
                        return;
                    }
                    // From API 19 the single file is passed to the media scanner; older versions
                    // get a media-mounted broadcast instead, so the new photo shows up in the
                    // gallery.
                    if (Build.VERSION.SDK_INT >= 19) {
                        Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScannerIntent.setData(captureUri);
                        sendBroadcast(mediaScannerIntent);
                    }
                    else {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, captureUri));
                    }
                    getContentResolver().notifyChange(captureUri, null);
                    ContentResolver resolver = getContentResolver();
                    try {
                        // The bitmap is loaded through the content resolver from the remembered
                        // Uri; a failure here jumps to the "Failed to load" toast.
                        bitmap = MediaStore.Images.Media.getBitmap(resolver, captureUri);
                        if (captureUri.getScheme().toString().compareTo("content") == 0) {
                            Cursor cursor = getContentResolver().query(captureUri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
                            if (cursor.moveToFirst()) {
                                selectedImagePath = cursor.getString(0);
                                cursor.close();
                            }
                        }
                        else if (captureUri.getScheme().compareTo("file") == 0) {
                            // A file Uri's encoded part is used as the path; it is also read for
                            // orientation.
                            selectedImagePath = captureUri.getEncodedSchemeSpecificPart();
                        }
                        String originalPath = selectedImagePath;
                        imageOrientation = readExifOrientation(originalPath);
                        matrix = new Matrix();
                        switch (Integer.parseInt(imageOrientation)) {
                            case 6:
                                matrix.postRotate(90);
                                break;
                            case 3:
                                matrix.postRotate(180);
                                break;
                            case 8:
                                matrix.postRotate(-90);
                                break;
                            default:
                                break;
                        }
                        // Same scaling to 1024 pixels wide and the same rotation as the gallery
                        // branch; for example, a 3264 by 2448 capture becomes 1024 by 768 before
                        // rotation.
                        double currentHeight = bitmap.getHeight(), currentWidth = bitmap.getWidth();
                        double scaleFactor = 1024 / currentWidth;
                        currentHeight *= scaleFactor;
                        bitmap = Bitmap.createScaledBitmap(bitmap, 1024, (int) currentHeight, true);
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap
                            .getHeight(), matrix, true);
                        // The preview is set before the JPEG is written, so it shows even if
                        // saving to the cache then fails.
                        if (requestCode == 2) {
                            imagePreview.setImageBitmap(bitmap);
                            clearImageButton.setVisibility(View.VISIBLE);
                        }
                        try {
                            File storageDirectory = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");
                            FileOutputStream outputStream = new FileOutputStream(storageDirectory);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                            String filePath = storageDirectory.getAbsolutePath();
                            selectedImagePath = filePath;
                            if (requestCode == 2) {
                                imagePath = filePath;
                                imageFileLabel.setText(originalPath);
                            }
                            outputStream.flush();
                            outputStream.close();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    catch (Exception e) {
                        Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        catch (Exception e) {
            // Logs the message and the line number from the first stack frame; the catch keeps a
            // bad result from closing the activity.
            Log.e("add video", e.getLocalizedMessage());
            Log.e("add video 2221 line", " line : " + e.getStackTrace()[0].getLineNumber());
        }
    }

    /**
     * Builds the screen: cookie setup, intent extras, the breadcrumb top bar, the user's avatar
     * and name, and listeners for video, image, submit and encoding. The encoder and the progress
     * loop are created here, so the upload and preview code needs onCreate to have finished. Any
     * exception is logged, and the screen is left partly set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The sync manager instance is created before CookieManager is used, as older WebView
            // versions require, and cookies are accepted for this screen.
            CookieSyncManager.createInstance(this);
            cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            setContentView(R.layout.ipg_posttweet);
            notificationTitle = getIntent().getStringExtra("notification");
            notificationContent = getIntent().getStringExtra("nContent");
            notificationDescription = getIntent().getStringExtra("nDescription");
            notificationUrl = getIntent().getStringExtra("nURL");
            // Without the extra the level defaults to 1.
            level = getIntent().getIntExtra("intentLevel", 1);
            overrideUrl = getIntent().getStringExtra("overrideURL");
            backGroup = getIntent().getStringExtra("backGroup");
            String breadcrumb = "";
            if (backGroup == null) backGroup = "";
    	    // Whatever the caller passed, backGroup is replaced by this fixed list; each
    	    // "|"-separated entry starts with the label shown in the top bar.
    	    backGroup = ",Post Tulisan|1|bbappsa/?postpray=|.|ic_1_17.png|res/st_about_cpg.png";

            defaultLevels = helper.splitString(backGroup, ",");
            try {
                // With the default level 1 the index is -1, which throws, so the first entry is
                // used instead.
                currentLevelLabel = defaultLevels[level-2];
            }
            catch (Exception e) {
                currentLevelLabel = defaultLevels[0];
            }
    	    levelParts = helper.splitString(currentLevelLabel, "|");

            levelParts = helper.splitString(currentLevelLabel, "|");
            LinearLayout topBar = (LinearLayout) findViewById (R.id.topBar);
            LayoutInflater actionBarLayoutInflater = LayoutInflater.from(getApplicationContext());
            // The label is cleared again once the parts have been taken from it.
            currentLevelLabel = "";
            String[] levels = helper.splitString(backGroup, ",");
            // Each entry adds one inflated top-bar item, and the breadcrumb text marks the last
            // entry in bold: entries "A" and "B" give "A > <b>B</b>".
            for (int index = 0; index < levels.length; index++) {
        	    levelParts = helper.splitString(levels[index], "|");
                View topBarLayout = actionBarLayoutInflater.inflate(R.layout.top_bar_layout, null);
                breadcrumb += (index < levels.length - 1 ? (levelParts[0] + " > ") : "<b>" + levelParts[0] + "</b>");

                TextView topBarEmptyLink = (TextView) topBarLayout.findViewById(R.id.topBarEmptyLink);
                // The leading link stores finishUntilLevel "1" in the cache and then calls
                // onResume directly, so that the stored value is acted on straight away.
                topBarEmptyLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helper.createCacheTable(getApplicationContext());
                        helper.saveEntry("finishUntilLevel", "1", "0");
                        helper.closeDatabase();
                        onResume();
                    }
                });
                topBarEmptyLink.setTextColor(Color.parseColor("#555555"));

                TextView topBarLink = (TextView) topBarLayout.findViewById(R.id.topBarLink);
                topBarLink.setText(levelParts[0]);
                // A final copy of the loop index is needed for the anonymous listener to capture
                // it.
                final int currentValue = index;
                // Stores how many levels to go back to: with level 3, three entries and index 0,
                // it saves 3 - (2 - 0) = 1; the last entry saves the current level.
                topBarLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helper.createCacheTable(getApplicationContext());
                        helper.saveEntry("finishUntilLevel", String.valueOf(level - (levels.length - 1 - currentValue)), "0");
                        helper.closeDatabase();
                        onResume();
                    }
                });
                topBarLink.setTextColor(Color.parseColor("#555555"));

                if (index > levels.length - 1) {
                    ImageView arrowImageView = (ImageView) topBarLayout.findViewById(R.id.arrowImageView);
                    arrowImageView.setVisibility(View.INVISIBLE);
                }
                // Only the first item keeps the leading empty link.
                if (index > 0) {
                    topBarEmptyLink.setVisibility(View.GONE);
                }
                topBar.addView(topBarLayout);

                // A 10dp space after the last item keeps it away from the bar's edge.
                if (index == levels.length - 1) {
                    Space space = new Space(getApplicationContext());
                    space.setLayoutParams(new ActionBar.LayoutParams(helper.dpToPx(getApplicationContext(), 10),
                            ActionBar.LayoutParams.WRAP_CONTENT));
                    topBar.addView(space);
                }
            }

            final HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.actionBar);
            Handler mHandler = new Handler();
            // The 500 ms delay lets the bar lay out its items first, so that scrolling to its
            // right edge brings the last breadcrumb into view.
            mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(scrollView.getRight(), 0);
                    }
            }, 500L);
            setupDrawer(savedInstanceState);

            avatarImage = (NetImageView) findViewById(R.id.avatarImage);
            try {
                // The user name and avatar URL come from the cache; any failure is ignored, so
                // userName2 may stay null.
                helper.createCacheTable(getApplicationContext());
                userName2 = helper.getEntry("namauser").value;
                thumbUrl = helper.getEntry("thumbads").value;
                helper.closeDatabase();
                avatarImage.loadWithStyle(thumbUrl, false, "roundBitmap");
            }
            catch (Exception e) {
            }
            userNameLabel = (TextView) findViewById(R.id.userNameLabel);
            userNameLabel.setText(userName2);
            titleInput = (EditText) findViewById(R.id.titleInput);
            descriptionInput = (EditText) findViewById(R.id.descriptionInput);

            clearVideoButton = (ImageView) findViewById(R.id.clearVideoButton);
            recordVideoButton = (ImageView) findViewById(R.id.recordVideoButton);
            pickVideoButton = (ImageView) findViewById(R.id.pickVideoButton);
            pickVideoPlaceholder = (ImageView) findViewById(R.id.pickVideoPlaceholder);
            videoView = (ARVideoView) findViewById(R.id.videoView);
            videoLoading = (RelativeLayout) findViewById(R.id.videoLoading);
            videoControls = (RelativeLayout) findViewById(R.id.videoControls);
            replayButton = (ImageView) findViewById(R.id.replayButton);
            pauseButton = (ImageView) findViewById(R.id.pauseButton);
            // Clearing the video stops playback, hides the player and its controls, and sets the
            // path back to "unknown" so nothing is uploaded; the playing flag is left unchanged.
            clearVideoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickVideoPlaceholder.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.INVISIBLE);
                    videoControls.setVisibility(View.INVISIBLE);
                    videoProgress.setVisibility(View.INVISIBLE);
                    videoView.stopPlayback();
                    selectedVideoPath = "unknown";
                    clearVideoButton.setVisibility(View.GONE);
                }
            });
            // Launches the recorder with request code 25 only when an app can handle video
            // capture; otherwise the tap does nothing.
            recordVideoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.gc();
                    Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxVideoDuration);
                    if(intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, 25);
                    }
                }
            });
            // The pick button, the placeholder and an idle player all open the gallery with
            // request code 15.
            pickVideoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.gc();
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("video/*");
                    startActivityForResult(intent, 15);
                }
            });
            pickVideoPlaceholder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.gc();
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("video/*");
                    startActivityForResult(intent, 15);
                }
            });
            videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // A tap on a paused or stopped player opens the gallery again, while a playing
                    // one ignores it; returning true consumes every touch event on the view.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (!videoView.isPlaying()) {
                            System.gc();
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("video/*");
                            startActivityForResult(intent, 15);
                        }
                    }
                    return true;
                }
            });
            // Looping makes the short preview repeat until it is paused or cleared.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                }
            });
            replayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replay goes back to the start and plays again, which also resumes after a
                    // pause.
                    videoView.seekTo(0);
                    videoView.start();
                }
            });
            pauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoView.pause();
                }
            });

            clearImageButton = (ImageView) findViewById(R.id.clearImageButton);
            captureImageButton = (ImageView) findViewById(R.id.captureImageButton);
            pickImageButton = (ImageView) findViewById(R.id.pickImageButton);
            imagePreview = (NetImageView) findViewById(R.id.imagePreview);
            imageFileLabel = (TextView) findViewById(R.id.imageFileLabel);
            // Clearing puts the placeholder back and sets imagePath to "unknown"; imageOrientation
            // keeps its last value and is still sent.
            clearImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imagePreview.setImageResource(R.drawable.avatar_placeholder);
                    imagePath = "unknown";
                    clearImageButton.setVisibility(View.GONE);
                }
            });
    	    // Before the camera starts, the photo's target is created under DCIM/IPG in public
    	    // storage, and its Uri is kept in captureUri for the request-2 result.
    	    captureImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
        		    System.gc();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File path = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_DCIM + "/IPG");
                    try {
                        path.mkdirs();
                    } catch (Exception e) {}

                    // The name is "Pic_PG_" plus the current time in hex milliseconds, so each
                    // capture gets a new file.
                    File storageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/IPG"),
                            "Pic_PG_" + Long.toHexString(System.currentTimeMillis()) + ".jpg");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(storageDirectory));
                    captureUri = Uri.fromFile(storageDirectory);
                    startActivityForResult(intent, 2);
                }
            });
            // The pick button and a tap on the preview both open the gallery with request code 1.
            pickImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
		            System.gc();
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 1);
                }
            });
            imagePreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
        		    System.gc();
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, 1);
                }
            });

            progressOverlay = (FrameLayout) findViewById(R.id.progressOverlay);

            termsLink = (TextView) findViewById(R.id.termsLink);
            // Opens the terms page in an external browser, using the helper's secondary URL.
            termsLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse(helper.secondaryUrl + "bbappsA/bbterms.cfm?ipg")));
                }
            });
            submitButton = (ImageView) findViewById(R.id.submitButton);
            // Checks that the trimmed title is not empty, then disables the button and starts
            // prepareVideoAndUpload. Each later end of the flow turns the button back on: a
            // too-large file, failed encoding, an error reply, or a reply not marked "text".
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
            		boolean allowSubmission = true;
            		String trimmedTitle = titleInput.getText().toString().trim(), errorMessage = "";

        		    // A title made only of spaces counts as empty, and only the error dialog is
        		    // shown.
        		    if (trimmedTitle.equals("")) {
        			    allowSubmission = false;
        			    errorMessage = "silakan isi Tulisan Anda \n";
        		    }
        		    if (!allowSubmission) {
                        new AlertDialog.Builder(PostTweet.this)
                            .setTitle(R.string.app_name)
                            .setMessage(errorMessage.trim())
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setCancelable(false)
                            .create()
                            .show();
                    }
                    else {
        		    	submitButton.setEnabled(false);
                        prepareVideoAndUpload();
                    }
                }
            });
            encodingPanel = (LinearLayout) findViewById(R.id.encodingPanel);
            // A tap on the encoding panel cancels the running encode; the stop listener then
            // handles the outcome.
            encodingPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
            		videoEncoder.cancelEncoding();
                }
            });
            optionCheckBox = (CheckBox) findViewById(R.id.optionCheckBox);
            encodingPercent = (TextView) findViewById(R.id.encodingPercent);
            // The encoder is created here, before the upload code uses it; startUpload reads its
            // progressPercent even when no video was encoded.
            videoEncoder = new EncodeDispatcher();

            videoEncoder.setStartListener(new EncodeDispatcher.OnStartEventListener() {
                @Override
                public void onStart() {
                	encodingPanel.setVisibility(View.VISIBLE);
                }
            });
            videoEncoder.setProgressListener(new EncodeDispatcher.OnProgressEventListener() {
                @Override
                public void onProgress() {
                	// Only positive percentages are shown, so values of zero or below, including
                	// the finished marker -2, leave the text unchanged.
                	if (videoEncoder.progressPercent > 0)
                		encodingPercent.setText(String.valueOf(videoEncoder.progressPercent) + "%");
                }
            });
            videoEncoder.setStopListener(new EncodeDispatcher.OnStopEventListener() {
                @Override
                public void onStop() {
                	// -2 means encoding finished, and the encoded file is uploaded; any other
                	// value shows a failure toast, releases the wake lock and turns the submit
                	// button back on. The panel is hidden in both cases.
                	if (videoEncoder.progressPercent == -2) {
                		progressOverlay.setVisibility(View.VISIBLE);
                        startUpload();
                	}
                	else {
                        Toast.makeText(getApplicationContext(), "gagal mengecilkan Video",
                            Toast.LENGTH_SHORT).show();
                        releaseWakeLock();
                        submitButton.setEnabled(true);
                    }
                	encodingPanel.setVisibility(View.GONE);
                }
            });

            videoProgress = (ProgressBar) findViewById(R.id.videoProgress);
            // Seeks in proportion to where the bar was touched: x = 150 on a 300 px bar with a
            // 60,000 ms video seeks to 30,000 ms. Returning false leaves the event to the bar.
            videoProgress.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    videoView.seekTo((int) (event.getX() / v.getWidth() * videoView.getDuration()));
                    return false;
                }
            });
            progressHandler = new Handler();
            // Refreshes the bar's maximum and position from the player on each run, and
            // reschedules itself after 25 ms until playing becomes false.
            progressUpdater = new Runnable() {
                @Override
                public void run() {
                    videoProgress.setVisibility(View.VISIBLE);
                    videoProgress.setMax(videoView.getDuration());
                    videoProgress.setProgress(videoView.getCurrentPosition());
                    if (playing)
                        progressHandler.postDelayed(progressUpdater, 25);
                }
            };
        }
        catch (Exception e) {
            // Logs the message and the line of the first stack frame.
            Log.e("posttweet 111", e.getLocalizedMessage());
            Log.e("posttweet 11 line", " line : " + e.getStackTrace()[0].getLineNumber());
        }
    }

    /**
     * Stops the progress loop, cancels any encoding and releases the wake lock; each step's
     * exception is ignored, so a missing encoder or lock does not stop super.onDestroy.
     */
    @Override
    public void onDestroy() {
        playing = false;
        try {videoEncoder.cancelEncoding();}
        catch (Exception e) {}
        try {wakeLock.release();}
        catch (Exception e) {}
        super.onDestroy();
    }

    /**
     * Saves savedHtml under the key "html" in the instance state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("html", savedHtml);
    }

    /**
     * Returns the EXIF orientation tag as text, or "0" when the file cannot be read or has no tag;
     * callers parse it as an int.
     */
    public String readExifOrientation(String orientationPath) {
        String orientationResult = "0";
        try {
            exifInfo = new ExifInterface(orientationPath);
            orientationResult = exifInfo.getAttribute(ExifInterface.TAG_ORIENTATION);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // images without an orientation tag count as not rotated
        if (orientationResult == null) {
            orientationResult = "0";
        }
        return orientationResult;
    }

    /**
     * Releases only a lock that exists and is held, so this can be called on every path without
     * throwing.
     */
    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
