/*
 * Shows the signed-in user's profile page, fills it from a server reply, keeps a copy of the
 * profile in the local cache table and lists the user's own posts below it. onCreate wires the
 * views, breadcrumbs and navigation buttons. onResume reads the cached profile, requests a fresh
 * copy whose reply is handled by getFirstCall, and loads the post grid for the cached user id.
 * getFirstCall decrypts the reply, updates the views and rewrites the cache, while getSecondCall
 * handles the reply to the verification-code request and HTTPRequestCallback blanks the cached
 * profile after a logout reply. onActivityResult turns a picked or captured picture into a
 * rotated, resized JPEG in the cache directory, and every cache read or write sits between
 * createCacheTable and closeDatabase.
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
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ViewProfile extends ActivityTemplate implements OnClickListener {
    /**
     * Helper shared by all methods for cache-table access, splitting, hashing and display sizes;
     * each use of the cache opens it with createCacheTable and closes it with closeDatabase.
     */
    private CommonLibrary common = new CommonLibrary();
    private CookieManager cookieManager;
    /**
     * Sends the profile and verification-code requests; the last argument of each
     * dispatchWithCallback call is a tag equal to the name of the reply handler in this class,
     * getFirstCall or getSecondCall.
     */
    private URLHTTPDispatcher dispatcher;

    NetImageView avatarView, avatarImage;
    LinearLayout editLayout;
    FrameLayout loadingLayout;
    /**
     * Holds the ExifInterface of the last picture passed to getOrientation.
     */
    ExifInterface exif;
    android.net.Uri photoUri;
    SwipeRefreshLayout refreshLayout;
    ImageView photoView, statusIcon, verifyButton;
    ImageView badgeView;
    String headerText = "", viewProfileText = "", pendingText = "";
    /**
     * photoPath keeps the marker "unknown" until a picture is chosen, and afterwards points at the
     * re-encoded JPEG in the cache directory; orientation holds the EXIF orientation as text,
     * which callers parse to pick a rotation.
     */
    String photoPath = "unknown", orientation = "0";
    /**
     * Selects the post list layout in onResume: 1 is big, 2 square and 3 list; any other value
     * falls back to the square layout.
     */
    int	sizeMode	= 3;
    int imageSizeRes = R.drawable.ic_mode_list;
    int layoutRes = R.layout.grid_item_layout_3;
    /**
     * Starting width, kept when the cached imageListWidth2 entry is missing or not a number.
     */
    int imageWidth	= 120;
    /**
     * Cleared by each server reply handler; onKeyDown checks it to drop postDispatcher before
     * finishing.
     */
    boolean requestPending = false;
    /**
     * Set only when a non-logout reply is something other than ERROR and the user confirms its
     * dialog.
     */
    boolean loggedOut = false;
    /**
     * Copies of the cached profile; onResume reloads them from the cache table and getFirstCall
     * overwrites several of them from the server reply.
     */
    public String userName4, phoneNumber, memberSince, email, statProfile, thumbAds, bookmarkCount, followerCount, dCoin, verifyCode, userId;
    TextView nameView, statusView, extraView, editButton, bookmarkView, coinView, passwordView, followerView, infoView;
    LinearLayout bookmarkLayout, followerLayout, passwordLayout;
    private PostURLHTTPDispatcher postDispatcher;
    /**
     * overrideUrl and requestUrl come from the launching intent, and onResume only fetches the
     * profile when requestUrl is longer than two characters; tweetUrl is rebuilt in onResume from
     * the cached user id.
     */
    String overrideUrl = "",  requestUrl = "", tweetUrl = "";
    private GridViewTweet tweetGrid;
    TextView pathText;
    /**
     * Fields of the decrypted profile reply, split on "|"; the follower and bookmark click
     * handlers read index 0 later, so the array is kept on the instance rather than in a local.
     */
    public String[] profileFields;
    /**
     * Parts of the verification-code reply; index 0 holds the status and index 1 the message shown
     * to the user.
     */
    public String[] okParts;
    /**
     * Ends up holding the pipe-separated parts of the last breadcrumb built in onCreate.
     */
    String[] crumbParts;
    String[] loginUrlParts;
    String[] viewProfileParts;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass configuration changes to ActionBarDrawerToggle
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Reads the EXIF orientation tag of the file at pathName and returns it as text. A file that
     * cannot be read is logged and leaves the default "0", so a missing or unreadable picture is
     * handled as unrotated.
     */
    public String getOrientation(String pathName) {
        String orient = "0";
        try {
            exif = new ExifInterface(pathName);
            orient = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // images without an orientation tag are treated as not rotated
        if (orient == null) {
            orient = "0";
        }
        return orient;
    }

    /**
     * Asks the server to send a verification code; the request carries the screen size as a suffix
     * such as "/1080x1920", and its reply is tagged for getSecondCall.
     */
    public void requestVerificationCode(){
        dispatcher.dispatchWithCallback(ViewProfile.this, getApplicationContext(),common.baseUrl + "bbappsa/?getCodeVerified=", true,
                "/"+common.getDisplayWidth(ViewProfile.this)+"x"+common.getDisplayHeight(ViewProfile.this),
                "getSecondCall");
    }

    @Override
    public void HTTPRequestCallback(String result, String contentType, String tag) {
        // A logout reply clears the cached profile at once, sets finishUntilLevel to 1, refreshes
        // the screen and then shows a dialog whose OK button closes the activity; the dialog
        // cannot be cancelled, so OK is the only way out of it.
        if(tag.contains("?logout=")){
            requestPending = false;
            // Each cached profile key is overwritten with an empty string; the table is then
            // closed and reopened before finishUntilLevel is written as a separate step.
            common.createCacheTable(getApplicationContext());
            common.saveEntry("islogin", "", "0");
            common.saveEntry("userid", "", "0");
            common.saveEntry("namauser", "", "0");
            common.saveEntry("membersince", "", "0");
            common.saveEntry("email", "", "0");
            common.saveEntry("phonenumber", "", "0");
            common.saveEntry("datebirth", "", "0");
            common.saveEntry("monthbirth", "", "0");
            common.saveEntry("yearbirth", "", "0");
            common.saveEntry("thumbads", "", "0");
            common.saveEntry("statprofz", "", "0");
            common.saveEntry("dcoin", "", "0");
            common.saveEntry("verfcode", "", "0");
            common.closeDatabase();
            common.createCacheTable(getApplicationContext());
            common.saveEntry("finishUntilLevel", "1", "0");
            common.closeDatabase();
            // Rerunning onResume reloads the now blank cache into the fields and restarts the
            // profile and post requests.
            onResume();
            adapter.notifyDataSetChanged();

            String decoded = new String(Base64.decode(result, Base64.DEFAULT));

            new AlertDialog.Builder(ViewProfile.this)
                    .setTitle(R.string.app_name)
                    .setMessage("Berhasil Logout")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int whichButton){

                            finish();
                        }

                    }
                    )
                    .setCancelable(false)
                    .create()
                    .show();
            loadingLayout.setVisibility(View.GONE);
        }else{
            // Any other reply is decoded and shown in a non-cancellable dialog; the cache is only
            // cleared once the user presses OK.
            requestPending = false;
            final String   decoded = new String(Base64.decode(result, Base64.DEFAULT));

            if(decoded.trim().equalsIgnoreCase("ERROR")){
                // do nothing
            }else{
                // do nothing
            }

            new AlertDialog.Builder(ViewProfile.this)
                    .setTitle(R.string.app_name)
                    .setMessage("Berhasil Logout".trim())
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
                        public void onClick(DialogInterface dialog, int whichButton){
                            // Both branches blank the same keys, set finishUntilLevel to 1 and
                            // rerun onResume; the only difference is that a reply other than ERROR
                            // also sets loggedOut.
                            if(!decoded.trim().equalsIgnoreCase("ERROR")){
                                loggedOut = true;

                                common.createCacheTable(getApplicationContext());
                                common.saveEntry("islogin", "", "0");
                                common.saveEntry("userid", "", "0");
                                common.saveEntry("namauser", "", "0");
                                common.saveEntry("membersince", "", "0");
                                common.saveEntry("email", "", "0");
                                common.saveEntry("phonenumber", "", "0");
                                common.saveEntry("datebirth", "", "0");
                                common.saveEntry("monthbirth", "", "0");
                                common.saveEntry("yearbirth", "", "0");
                                common.saveEntry("thumbads", "", "0");
                                common.saveEntry("statprofz", "", "0");
                                common.saveEntry("dcoin", "", "0");
                                common.saveEntry("verfcode", "", "0");
                                common.closeDatabase();
                                common.createCacheTable(getApplicationContext());
                                common.saveEntry("finishUntilLevel", "1", "0");
                                common.closeDatabase();

                                onResume();
                            }else{
                                common.createCacheTable(getApplicationContext());
                                common.saveEntry("islogin", "", "0");
                                common.saveEntry("userid", "", "0");
                                common.saveEntry("namauser", "", "0");
                                common.saveEntry("membersince", "", "0");
                                common.saveEntry("email", "", "0");
                                common.saveEntry("phonenumber", "", "0");
                                common.saveEntry("datebirth", "", "0");
                                common.saveEntry("monthbirth", "", "0");
                                common.saveEntry("yearbirth", "", "0");
                                common.saveEntry("thumbads", "", "0");
                                common.saveEntry("statprofz", "", "0");
                                common.saveEntry("dcoin", "", "0");
                                common.saveEntry("verfcode", "", "0");
                                common.closeDatabase();
                                common.createCacheTable(getApplicationContext());
                                common.saveEntry("finishUntilLevel", "1", "0");
                                common.closeDatabase();
                                onResume();
                            }
                        }

                    }
                    )
                    .setCancelable(false)
                    .create()
                    .show();
            // The overlay is hidden right after the dialog is shown, before the user has pressed
            // OK.
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the profile reply requested in onResume. An image reply is shown in photoView and
     * decode errors are ignored; any other reply is Base64-decoded, passed through MC and split on
     * "|" into profileFields.
     */
    public void getFirstCall(String result, String contentType, String tag) {
        if(contentType.contains("image/")){
            try {
                photoView.setImageBitmap(CommonLibrary.decodeBase64Bitmap(result));
            } catch (Exception e) {
            }
        }else{
            requestPending = false;
            String   decoded = new String(Base64.decode(result, Base64.DEFAULT));
            // the cipher keys are derived from the device address
            String passkey = common.md5("UPD-ID"+common.getMacAddress2(getApplicationContext())+"EOF-ID");
            // The lowercase hex MD5 of passkey is 32 characters long: its first 16 and its last 16
            // characters become the two MC constructor arguments.
            String tahun_day = common.md5(passkey).toLowerCase().substring(0, 16);
            String time_year = common.md5(passkey).toLowerCase().substring(16, 32);
            MC MyCrypt = new MC(tahun_day, time_year);

            String Secret2;
            try {
                // A failure in this step is logged and leaves Secret2 empty instead of throwing.
                Secret2 = new String(
                        MyCrypt.decrypt(decoded), "UTF-8");
            } catch (Exception e) {
                Secret2 = "";
                e.printStackTrace();
            }

            if(Secret2.trim().equalsIgnoreCase("")
                    &&Secret2.trim().equalsIgnoreCase(".")){
                Toast.makeText(this, "failed load data" , Toast.LENGTH_SHORT).show();
                finish();
            }else{
                profileFields = common.splitString(Secret2.trim(), "|");

                // A reply with more than one field whose first field is empty, ".", "ERROR 1" or
                // "ERROR 2" only shows a toast and keeps the cached values on screen.
                if(profileFields.length>1){
                    if(profileFields[0].trim().equalsIgnoreCase("")
                            ||profileFields[0].trim().equalsIgnoreCase(".")
                            ||profileFields[0].trim().equals(
                            "ERROR 1")
                            ||profileFields[0].trim().equals(
                            "ERROR 2")){
                        Toast.makeText(this, "failed load data" , Toast.LENGTH_SHORT).show();
                    }else{
                        // The success branch reads fields up to index 17, so the reply must carry
                        // at least 18 fields: 0 user id, 1 name, 2 member since, 3 email, 4 phone,
                        // 7 to 9 birth day, month and year, 10 avatar, 11 status, 12 coin count,
                        // 13 stored as verfcode, 14 the verified flag, 16 followers and 17
                        // bookmarks.
                        coinView.setText(profileFields[12].trim());
                        nameView.setText(profileFields[1].trim());

                        loadingLayout.setVisibility(View.GONE);
                        // A single "." means no status: the text view is hidden here and an empty
                        // string is stored below.
                        if(!profileFields[11].trim().equalsIgnoreCase(".")){
                            statusView.setText(profileFields[11].trim());
                        }else{
                            statusView.setVisibility(View.GONE);
                        }
                        avatarImage.loadWithStyle(profileFields[10].trim(), false, "roundBitmap");
      	        				// The reply goes into the same keys that onResume reads and that
      	        				// logout blanks, so the next onResume starts from this data before
      	        				// any new reply arrives.
      	        				common.createCacheTable(getApplicationContext());
      	        				common.saveEntry("islogin", "1", "0");
      	        				common.saveEntry("userid", profileFields [0], "0");
      	        				common.saveEntry("namauser", profileFields [1], "0");
      	        				common.saveEntry("membersince", profileFields [2], "0");
      	        				common.saveEntry("email", profileFields [3], "0");
      	        				common.saveEntry("phonenumber", profileFields [4], "0");
      	        				common.saveEntry("datebirth", profileFields [7], "0");
      	        				common.saveEntry("monthbirth", profileFields [8], "0");
      	        				common.saveEntry("yearbirth", profileFields [9], "0");
      	        				common.saveEntry("thumbads", profileFields [10], "0");
      	        				common.saveEntry("dcoin", profileFields [12], "0");
      	        				common.saveEntry("verfcode", profileFields [13], "0");
                        String statValue;
                        if(profileFields[11].trim().toString().equals(".")){
                            statusIcon.setVisibility(View.GONE);
                            statValue = "";
                        }else{
                            statValue = profileFields [11];
                        }
                        common.saveEntry("statprofz", statValue, "0");
      	        				common.closeDatabase();

                        userId = profileFields [0];
                        userName4 = profileFields [1];
                        memberSince = profileFields [2];
                        email = profileFields [3];
                        phoneNumber = profileFields [4];
                        statProfile = (profileFields[11].trim().toString().equals(".")? "":profileFields [11]);
                        // Field 14 decides the badge: "." counts as "0" and only "1" sets the
                        // verified image; nothing in this method resets the badge for other
                        // values.
                        verifyCode = (profileFields[14].trim().toString().equals(".")? "0":profileFields [14].trim());
                        if(verifyCode.equals("1")){
                            badgeView.setImageResource(R.drawable.icon_verified);
                        }
                        avatarImage.loadWithStyle(profileFields [10], true, "roundBitmap");
                        // A count of "." is shown as "0", and a zero count attaches no click
                        // handler, so only non-empty lists can be opened; for example a follower
                        // field of "." shows 0 and leaves the row inert.
                        followerCount = (profileFields[16].trim().toString().equals(".")? "0":profileFields [16].trim());
                        followerView.setText(followerCount);
                        if(!followerCount.trim().equals("0")){
                            followerLayout.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    // Opens the follower list in MainActivity one level deeper,
                                    // appending a crumb in the same label|type|url|. form used in
                                    // onCreate; request code 102 is not handled by
                                    // onActivityResult.
                                    Intent openActivity = new Intent(getBaseContext().getApplicationContext(), MainActivity.class);

                                    openActivity.putExtra("overrideURL", common.baseUrl + "bbappsa/?viewmyfollower="+profileFields [0]);
                                    openActivity.putExtra("requestURL", common.baseUrl + "bbappsa/?viewmyfollower="+profileFields [0]);
                                    openActivity.putExtra("intentLevel", level+1);
                                    String	childItem = "Lihat Follower|7|bbappsa/?viewmyfollower="+profileFields [0]+"|.";
                                    openActivity.putExtra("backGroup", backGroup +
                                            ","+childItem);
                                    startActivityForResult(openActivity, 102);
                                }
                            });
                        }
                        bookmarkCount = (profileFields[17].trim().toString().equals(".")? "0":profileFields [17].trim());
                        bookmarkView.setText(bookmarkCount);
                        if(!bookmarkCount.trim().equals("0")){
                            bookmarkLayout.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    // Same navigation as the follower row, but for the bookmark
                                    // list.
                                    Intent openActivity = new Intent(getBaseContext().getApplicationContext(), MainActivity.class);

                                    openActivity.putExtra("overrideURL", common.baseUrl + "bbappsa/?viewmybooks="+profileFields [0]);
                                    openActivity.putExtra("requestURL", common.baseUrl + "bbappsa/?viewmybooks="+profileFields [0]);
                                    openActivity.putExtra("intentLevel", level+1);
                                    String	childItem = "Lihat Bookmark Doa|7|bbappsa/?viewmybooks="+profileFields [0]+"|.";
                                    openActivity.putExtra("backGroup", backGroup +
                                            ","+childItem);
                                    startActivityForResult(openActivity, 102);
                                }
                            });
                        }
                    }
                }else{
                    // A reply with fewer than two fields closes the activity without a message.
                    finish();
                }
            }

            // The overlay is hidden after every non-image reply, including the failure branches.
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the reply to requestVerificationCode. Images go to photoView; text replies are
     * decoded and split on "|", and a first part starting with "OK" shows part 1 in a dialog whose
     * OK button reruns onResume to reload the profile. Text replies that do not start with OK only
     * hide the overlay, and content types containing _ERROR_ are ignored.
     */
    public void getSecondCall(String result, String contentType, String tag) {
        if(contentType.contains("image/")){
            try {
                photoView.setImageBitmap(CommonLibrary.decodeBase64Bitmap(result));
            } catch (Exception e) {
            }
        }else{
            if(contentType.contains("text")){
                requestPending = false;
                String   decoded = new String(Base64.decode(result, Base64.DEFAULT));

                if(decoded.trim().equalsIgnoreCase("")
                        &&decoded.trim().equalsIgnoreCase(".")){
                    Toast.makeText(this, "failed load data" , Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    okParts = common.splitString(decoded.trim(), "|");
                    // okParts[1] is read only in the OK case, so an OK reply must contain at least
                    // one "|".
                    if(okParts[0].trim().startsWith("OK")){
                        final String $info = okParts[1].trim();
                        new AlertDialog.Builder(ViewProfile.this)
                                .setTitle(R.string.app_name)
                                .setMessage($info.trim())
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
                                    public void onClick(DialogInterface dialog, int whichButton){
                                        onResume();
                                    }

                                }
                                )
                                .setCancelable(false)
                                .create()
                                .show();
                    }
                }
                loadingLayout.setVisibility(View.GONE);
            }else if(contentType.contains("_ERROR_")){

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if(data != null && resultCode == android.app.Activity.RESULT_OK) {
                Uri selectedImage = data.getData();

                if (selectedImage != null) {

                    // A content URI is resolved through the MediaStore DATA column to a file path
                    // and a file URI gives its path directly; any other scheme leaves photoPath at
                    // its previous value.
                    if(selectedImage.getScheme().toString().compareTo("content")==0) {
                        Cursor cursor = getContentResolver().query(selectedImage, new String[]{android.provider.MediaStore.Images.ImageColumns.DATA}, null, null, null);

                        if(cursor.moveToFirst()){
                            photoPath = cursor.getString(0);
                            cursor.close();
                        }
                    }
                    else if (selectedImage.getScheme().compareTo("file")==0){
                        photoPath = selectedImage.getEncodedSchemeSpecificPart();
                    }
                    // A null DATA column becomes "unknown"; decodeFile returns null for a path it
                    // cannot read, which ends this branch with a toast.
                    if (photoPath == null) {
                        photoPath = "unknown";
                    }
                    orientation = getOrientation(photoPath);

                    Matrix matrix = new Matrix();
                    // EXIF orientation 3 is turned half a turn, 6 a quarter turn clockwise and 8 a
                    // quarter turn counterclockwise; every other value, including 1 and the
                    // default 0, leaves the matrix as the identity.
                    switch (Integer.parseInt(orientation)) {
                        case 3:
                            matrix.postRotate(180);
                            break;
                        case 8:
                            matrix.postRotate(-90);
                            break;
                        case 6:
                            matrix.postRotate(90);
                            break;
                    }

                    Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                    if (bitmap == null) {
                        Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    double picHeight = bitmap.getHeight();
                    double picWidth = bitmap.getWidth();
                    double heightScale;
                    int picMaxSize = picMaxSize = 1024;
                    // The width is forced to 1024 pixels and the height scaled by the same factor:
                    // a 4000 x 3000 photo gives 1024 / 4000 = 0.256 and a 1024 x 768 result, while
                    // a 512 x 384 one is enlarged to 1024 x 768. Rotation is applied after
                    // scaling, so orientation 6 or 8 turns 1024 x 768 into 768 x 1024.
                    heightScale = picMaxSize / picWidth;
                    Bitmap new_bitmap = Bitmap.createScaledBitmap(bitmap, picMaxSize, (int) (picHeight * heightScale), true);
                    Bitmap rotatedBitmap = Bitmap.createBitmap(new_bitmap, 0, 0, new_bitmap.getWidth(), new_bitmap.getHeight(), matrix, true);
                    File file = new File(photoPath);
                    long fileSize = file.length();
                    // The label shows the original path; photoPath is replaced by the cache copy
                    // just below.
                    pathText.setText(photoPath);

                    try{
                        // The file name is the current time in milliseconds as hex, so each pick
                        // writes a new file; photoPath switches to it as soon as compress returns,
                        // at JPEG quality 80.
                        File f = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");
                        FileOutputStream fo = new FileOutputStream(f);
                        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fo);
                        photoPath = f.getAbsolutePath();
                        fo.flush();
                        fo.close();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    photoView.setImageBitmap(rotatedBitmap);
                }
            }
        }else if (requestCode == 2){
            // A null photoUri or a result other than RESULT_OK skips the whole branch; notifying
            // the resolver first lets observers of that URI see the new picture.
            if(resultCode == android.app.Activity.RESULT_OK && photoUri != null){
                getContentResolver().notifyChange(photoUri, null);

                ContentResolver cr = getContentResolver();
                Bitmap bitmap;
                try {
                    // The bitmap is read through the resolver rather than from photoPath, so a URI
                    // whose scheme is neither content nor file is still shown; any failure in this
                    // block ends with the toast.
                    bitmap = android.provider.MediaStore.Images.Media.getBitmap(cr, photoUri);
                    if(photoUri.getScheme().toString().compareTo("content")==0)
                    {
                        Cursor cursor = getContentResolver().query(photoUri, new String[] { android.provider.MediaStore.Images.ImageColumns.DATA }, null, null, null);

                        if(cursor.moveToFirst())
                        {
                            photoPath = cursor.getString(0);
                            cursor.close();
                        }
                    }
                    else if (photoUri.getScheme().compareTo("file")==0)
                        photoPath = photoUri.getEncodedSchemeSpecificPart();

                    pathText.setText(photoPath);
                    orientation = getOrientation(photoPath);

                    Matrix matrix = new Matrix();
                    switch (Integer.parseInt(orientation)) {
                        case 3:
                            matrix.postRotate(180);
                            break;
                        case 8:
                            matrix.postRotate(-90);
                            break;
                        case 6:
                            matrix.postRotate(90);
                            break;
                    }

                    // Same 1024-pixel width scaling and EXIF rotation as request code 1; here the
                    // picture is shown before the cache copy is written.
                    double picHeight = bitmap.getHeight();
                    double picWidth = bitmap.getWidth();
                    double heightScale;
                    int picMaxSize = picMaxSize = 1024;
                    heightScale = picMaxSize / picWidth;
                    Bitmap new_bitmap = Bitmap.createScaledBitmap(bitmap, picMaxSize, (int) (picHeight * heightScale), true);
                    Bitmap rotatedBitmap = Bitmap.createBitmap(new_bitmap, 0, 0, new_bitmap.getWidth(), new_bitmap.getHeight(), matrix, true);
                    photoView.setImageBitmap(rotatedBitmap);

                    try{
                        File f = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");
                        FileOutputStream fo = new FileOutputStream(f);
                        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fo);
                        photoPath = f.getAbsolutePath();
                        fo.flush();
                        fo.close();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }catch(Exception e){
                    Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
                }
            }
        }else if(requestCode == 3){
            // Code 3 reads the data URI directly, re-encodes it at JPEG quality 40 and writes it
            // to cam.jpg in the cache directory, overwriting the previous copy each time; the
            // saved file is decoded again so photoView shows the compressed result.
            if(resultCode == android.app.Activity.RESULT_OK){
                try{
                    //getting selected image from gallery
                    InputStream stream = getContentResolver().openInputStream(data.getData());
                    Bitmap bitmap = BitmapFactory.decodeStream(stream);

                    //compress image
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);

                    //convert to file to get path later
                    File f = new File(getCacheDir(), "cam.jpg");
                    FileOutputStream fo = new FileOutputStream(f);
                    try {
                        fo.write(bytes.toByteArray());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    //let's read picture data

                    String filePath = f.getAbsolutePath();
                    Bitmap bitmap2 = BitmapFactory.decodeFile(filePath);

                    photoView.setImageBitmap(bitmap2);
                    pathText.setText(filePath);
                    fo.flush();
                    fo.close();
                    bytes.close();
                    stream.close();
                    orientation = getOrientation(filePath);

                }catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        String[] menuArgs = (String[]) v.getTag();

        try {
            if(menuArgs[2].contains("cpgcom=")){
                common.createCacheTable(getApplicationContext());
                common.saveEntry("finishUntilLevel", "1", "0");
                common.closeDatabase();
                finish();
            }else{
                finish();
            }
        } catch (Exception e) {
            Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {		
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
        try{
            // Both arrays come from the same two URLs joined by "|"; only loginUrlParts is kept on
            // the instance.
            String quirly1 = common.baseUrl + "bbappsa/?login=|"+common.baseUrl + "bbappsa/?viewprofile=";
            String[]	loginURLParts	= common.splitString(quirly1, "|");
            loginUrlParts = common.splitString(quirly1, "|");
            Intent intent = getIntent();
            overrideUrl = intent.getStringExtra("overrideURL");
            requestUrl = intent.getStringExtra("requestURL");
            // A missing level extra gives level 1, and a missing backGroup becomes an empty
            // string.
            level = intent.getIntExtra("intentLevel", 1);
            backGroup = getIntent().getStringExtra("backGroup");
            if(backGroup==null)
                backGroup = "";
            // Whatever backGroup the intent carried is replaced here, so the crumb path always
            // starts from this fixed profile entry in label|type|url|.|icon|image form.
            String	childItems = ",Profil Saya|1|bbappsa/?viewprofile=|.|ic_1_01.png|res/st_bulletin_cpg.png";
            backGroup = childItems;
        }
        catch(Exception e){

        }

        setContentView(R.layout.activity_view_profile);
        dispatcher = new URLHTTPDispatcher();
        coinView = (TextView) findViewById(R.id.coinPos);
        nameView = (TextView) findViewById(R.id.name);
        statusView = (TextView) findViewById(R.id.statProfile);
        avatarImage = (NetImageView) findViewById(R.id.avatarView);
        // A drawable set in the layout is cropped to a circle immediately, before any network
        // image arrives.
        if (avatarImage.getDrawable() != null) {
            avatarImage.setImageBitmap( common.toCircleBitmap(((BitmapDrawable) avatarImage.getDrawable()).getBitmap()));
        }
        badgeView = (ImageView) findViewById(R.id.verifiedView);
        verifyButton = (ImageView) findViewById(R.id.verifyButton);
        // The button offers two actions: the positive one sends a code through
        // requestVerificationCode, the negative one opens VerifiedCode one level deeper with
        // request code 102.
        verifyButton.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                try{
                    AlertDialog.Builder dialog = new AlertDialog.Builder(ViewProfile.this);

		            	            dialog.setTitle(R.string.app_name)
		            	           .setIcon(R.drawable.ic_launcher)
		            	           .setMessage("Terima kasih, kami akan memverifikasi Anda, Anda bisa melengkapi data diri Anda dan memasukkan kode kedalam halaman inpuit kode verifikasi yang akan dikirimkan ke email Anda.\n\n")
		            	           .setCancelable(true)
		            	           .setPositiveButton("Kirim Kode Verifikasi ke email", new DialogInterface.OnClickListener() {
		            	               public void onClick(DialogInterface dialog, int id){
		            	                   requestVerificationCode();
		            	               }
		            	               
		            	           })
		            	           .setNegativeButton("Masukkan Kode Verifikasi", new DialogInterface.OnClickListener() {
		            	               public void onClick(DialogInterface dialog, int id){
		            	            	   Intent openActivity = new Intent(getBaseContext().getApplicationContext(), VerifiedCode.class);
	            	            	  		
		            	   	        	   //Pass the relevant arguments and URL, then open activity
	            	            	  		openActivity.putExtra("overrideURL", common.baseUrl + "?verifiedCode=");
	            	            	  		openActivity.putExtra("requestURL", common.baseUrl + "?verifiedCode=");
	            	            	  		openActivity.putExtra("intentLevel", level+1);
		            	   	        	   openActivity.putExtra("backGroup", backGroup);
		            	   	        	   startActivityForResult(openActivity, 102);
		            	               }
		            	           });
		            	            
	            	            dialog.create().show();
                }catch(Exception L){
                    Log.e("proddet 222" , L.getLocalizedMessage());
                    Log.e("proddet 22 line" , " line : " +L.getStackTrace()[0].getLineNumber()+"");
                }
            }

        });
        // CookieSyncManager must be created before onPause and onResume call getInstance on it,
        // which throws if createInstance has not run.
        CookieSyncManager.createInstance(this);
        setupDrawer(savedInstanceState);

        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // headerText and crumbParts are set to a community crumb here, but both are overwritten
        // below: headerText is cleared and crumbParts is reassigned for each breadcrumb.
        headerText = "Lihat Profil Saya|0|bbappsa/?cpgcom=|.|ic_1_04.png|res/st_komunitas_cpg.png";
        crumbParts = common.splitString(headerText.trim(), "|");
        viewProfileText = "Lihat Profil Saya|7|bbappsa/?viewprofile=|.";
        viewProfileParts = common.splitString(viewProfileText.trim(), "|");

        LinearLayout listHolder = (LinearLayout) findViewById(R.id.listHolder);
        LayoutInflater mInflater2 = LayoutInflater.from(getApplicationContext());
        LinearLayout crumbContainer = (LinearLayout) findViewById(R.id.crumbContainer);
        LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());
        String	minusCrumb = "";
        headerText = "";
        // One crumb view is inflated for each comma-separated entry of backGroup; only the first
        // pipe-separated part, the label, is shown.
        String[] lastBackGroup = common.splitString(backGroup, ",");

        for (int i = 0; i < lastBackGroup.length; i++) {
            // The index and array are copied into final locals so the click handlers made in this
            // pass keep their own values.
            final int crumbIndex = i;
            final String[] crumbChildItem = lastBackGroup;
            crumbParts = common.splitString(lastBackGroup[i], "|");

            View crumbView = mInflater.inflate(R.layout.crumb_item, null);
            // Builds a text such as "Home > <b>Profile</b>" for two crumbs, with every label but
            // the last followed by " > " and the last one bold.
            minusCrumb = minusCrumb + ((i<(lastBackGroup.length-1))? crumbParts[0]+ " > " :"<b>"+ crumbParts[0]+"</b>");
            TextView moreCrumb = (TextView) crumbView.findViewById(R.id.moreCrumb);
            moreCrumb.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View arg0) {
                    common.createCacheTable(getApplicationContext());
                    common.saveEntry("finishUntilLevel", "1", "0");
                    common.closeDatabase();
                    onResume();
                }

            });
            moreCrumb.setTextColor(Color.parseColor("#555555"));
            TextView crumb = (TextView) crumbView.findViewById(R.id.crumb);

            crumb.setText(crumbParts[0]);
            crumb.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View v) {
                    // go back to the level of the clicked crumb
                    common.createCacheTable(getApplicationContext());
                    // The stored level steps back one for each crumb to the right of the clicked
                    // one: with level 3 and three crumbs, clicking index 0 stores 3 - (2 - 0) = 1
                    // and clicking the last stores 3.
                    common.saveEntry("finishUntilLevel", (level - ((crumbChildItem.length-1)-crumbIndex))+"", "0");
                    common.closeDatabase();
                    onResume();
                }

            });
            crumb.setTextColor(Color.parseColor("#555555"));

            if( (crumbIndex) > (lastBackGroup.length-1)){
                ImageView carrot	= (ImageView)	crumbView.findViewById(R.id.carrot);
                carrot.setVisibility(View.INVISIBLE);
            }
            // Only the first crumb keeps its extra button, whose handler stores level 1.
            if( (crumbIndex) > (0) ){
                moreCrumb.setVisibility(View.GONE);
            }
            crumbContainer.addView(crumbView);
            if ((i)==lastBackGroup.length-1){
                // A 10 dp spacer after the last crumb leaves a margin when the row is scrolled
                // fully right.
                View spacer = new Space(getApplicationContext());  // add this as last item
                spacer.setLayoutParams(new ActionBar.LayoutParams(common.dpToPx(getApplicationContext(), 10), ActionBar.LayoutParams.WRAP_CONTENT));
                crumbContainer.addView(spacer);
            }
        }

        final HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.scrollViewForCrumb);

        Handler handler = new Handler();
        // Scrolling waits half a second so the crumbs are laid out first and the scroll reaches
        // the last one.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                scrollView.smoothScrollTo(scrollView.getRight(), 0);
            }
        }, 500L);
        headerText = "<small>Kategori Produk :</small>";
        statusIcon = (ImageView) findViewById(R.id.statIcon);

        editLayout = (LinearLayout) findViewById(R.id.editLayout);
        // The edit row and the edit button open the same PostUserEditProfile screen with identical
        // extras and request code 102.
        editLayout.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View arg0) {
                Intent openActivity = new Intent(getBaseContext().getApplicationContext(), PostUserEditProfile.class);

                //Pass the relevant arguments and URL, then open activity
                openActivity.putExtra("overrideURL", common.baseUrl + "bbappsa/?getProf");
                openActivity.putExtra("requestURL", common.baseUrl + "bbappsa/?getProf");
                openActivity.putExtra("intentLevel", level + 1);
                openActivity.putExtra("backGroup", backGroup);
                startActivityForResult(openActivity, 102);
            }
        });
        editButton = (TextView) findViewById(R.id.editButton);
        editButton.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View arg0) {
                Intent openActivity = new Intent(getBaseContext().getApplicationContext(), PostUserEditProfile.class);

                //Pass the relevant arguments and URL, then open activity
                openActivity.putExtra("overrideURL", common.baseUrl + "bbappsa/?getProf");
                openActivity.putExtra("requestURL", common.baseUrl + "bbappsa/?getProf");
                openActivity.putExtra("intentLevel", level + 1);
                openActivity.putExtra("backGroup", backGroup);
                startActivityForResult(openActivity, 102);
            }
        });
        followerLayout = (LinearLayout) findViewById(R.id.followerLayout);
        infoView = (TextView) findViewById(R.id.infoView);
        followerView = (TextView) findViewById(R.id.followerView);
        bookmarkLayout = (LinearLayout) findViewById(R.id.bookmarkLayout);
        extraView = (TextView) findViewById(R.id.extraView);
        bookmarkView = (TextView) findViewById(R.id.bookmarkView);
        loadingLayout = (FrameLayout) findViewById(R.id.loadingLayout);

        // An empty click listener makes the loading overlay clickable, so taps on it are consumed
        // instead of reaching the views beneath.
        loadingLayout.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {

            }});
        passwordLayout = (LinearLayout) findViewById(R.id.passwordLayout);

        // The password row and its label both open ChangePassword one level deeper with identical
        // extras.
        passwordLayout.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View arg0) {
                Intent openActivity = new Intent(getBaseContext().getApplicationContext(), ChangePassword.class);

                //Pass the relevant arguments and URL, then open activity
                openActivity.putExtra("overrideURL", common.baseUrl + "bbappsa/?changepassword=");
                openActivity.putExtra("requestURL", common.baseUrl + "bbappsa/?changepassword=");
                openActivity.putExtra("intentLevel", level + 1);
                openActivity.putExtra("backGroup", backGroup);
                startActivityForResult(openActivity, 102);
            }
        });
        passwordView = (TextView) findViewById(R.id.passwordView);

        passwordView.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View arg0) {
                Intent openActivity = new Intent(getBaseContext().getApplicationContext(), ChangePassword.class);

                //Pass the relevant arguments and URL, then open activity
                openActivity.putExtra("overrideURL", common.baseUrl + "bbappsa/?changepassword=");
                openActivity.putExtra("requestURL", common.baseUrl + "bbappsa/?changepassword=");
                openActivity.putExtra("intentLevel", level + 1);
                openActivity.putExtra("backGroup", backGroup);
                startActivityForResult(openActivity, 102);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       	if (keyCode == KeyEvent.KEYCODE_BACK) {
       		if(requestPending){
                   postDispatcher = null;
       			finish();
       			return true;
       		}else{
       			finish();
       			return true;
       		}
       	}else {
              return false;
          }
    }

    @Override
    protected void onPause() {
        // Cookie syncing stops while the screen is hidden and starts again at the end of onResume.
        CookieSyncManager.getInstance().stopSync();
        super.onPause();
    }

    @Override
    protected void onResume() {
        adapter.notifyDataSetChanged();

        try{
            // A failed cache read is ignored and leaves the fields with their previous values.
            common.createCacheTable(getApplicationContext());
            userId 		= common.getEntry("userid").value;
            userName4 		= common.getEntry("namauser").value;
            memberSince 	= common.getEntry("membersince").value;
            email 			= common.getEntry("email").value;
            phoneNumber 	= common.getEntry("phonenumber").value;
            statProfile 	= common.getEntry("statprofz").value;
            thumbAds 		= common.getEntry("thumbads").value;
            dCoin 			= common.getEntry("dcoin").value;
            verifyCode 		= common.getEntry("verfcode").value;
            common.closeDatabase();
        }catch(Exception e2){

        }
        if(verifyCode.equals("1")){
            badgeView.setImageResource(R.drawable.icon_verified);
        }
        // The profile is only fetched when the launching intent supplied a requestUrl; otherwise
        // the overlay is hidden and the cached avatar is shown.
        if(requestUrl.length()>2){
            loadingLayout.setVisibility(View.VISIBLE);
            dispatcher.dispatchWithCallback(ViewProfile.this, getApplicationContext(),common.baseUrl + "bbappsa/?getProf=", true,
                    "/"+common.getDisplayWidth(ViewProfile.this)+"x"+common.getDisplayHeight(ViewProfile.this),
                    "getFirstCall");
        }else{
            loadingLayout.setVisibility(View.GONE);
            avatarImage.loadWithStyle(thumbAds, false, "roundBitmap");
        }
        try {
            // The post query uses the user id read from the cache at the start of this call, not
            // the one from the profile reply, which getFirstCall handles separately.
            tweetUrl = common.baseUrl + "bbappsa/?ViewLtweetPicMine="+userId+"&sizem=yes&myprof=yes";
            // The overlay is looked up again and shown while the grid loads; the loaded listener
            // below hides it.
            loadingLayout = 	(FrameLayout)		this.findViewById(R.id.loadingLayout);
            loadingLayout.setVisibility(View.VISIBLE);
            common.createCacheTable(getApplicationContext());

            try {
                // pick the list item layout and image for the size mode
                switch (sizeMode) {

                    case 1:
                        layoutRes		= R.layout.grid_item_layout;
                        imageSizeRes 	= R.drawable.ic_mode_big;
                        break;

                    case 2:
                        layoutRes		= R.layout.grid_item_layout_2;
                        imageSizeRes 	= R.drawable.ic_mode_square;
                        break;

                    case 3:
                        layoutRes		= R.layout.grid_item_layout_3;
                        imageSizeRes 	= R.drawable.ic_mode_list;
                        break;

                    default:
                        layoutRes		= R.layout.grid_item_layout_2;
                        imageSizeRes 	= R.drawable.ic_mode_square;
                        break;
                }

            } catch (Exception e) {};

            try {
                // A missing or non-numeric imageListWidth2 entry keeps the previous imageWidth,
                // 120 at first.
                String _imageWidth = common.getEntry("imageListWidth2").value;
                imageWidth  = Integer.parseInt(_imageWidth);
            }
            catch (Exception L){
            }
            common.closeDatabase();
            tweetGrid = (GridViewTweet) findViewById(R.id.image_grid2);
            // The grid is given the big list item layout and one column, independent of the
            // sizeMode choice above.
            tweetGrid.loadFirstPageWithLayout(tweetUrl, level, backGroup, false, R.layout.list_tweet_big, -1);
            tweetGrid.setNumColumns(1);

            refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
            refreshLayout.setColorScheme(R.color.colorgreen, R.color.colorBlue,
                    R.color.colorred, R.color.colorYellow);

            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

                @Override
                public void onRefresh() {
                    // A pull to refresh reloads the first page with the flag set to true and shows
                    // the overlay until the loaded listener clears both the overlay and the
                    // spinner.
                    tweetGrid.loadFirstPageWithLayout(tweetUrl, level,
                            backGroup, true, R.layout.list_tweet_big, -1);

                    loadingLayout.setVisibility(View.VISIBLE);
                }
            });

            tweetGrid.setOnGridViewURLLoadingEventListener(new GridViewTweet.OnGridViewURLLoadingEventListener(){

                @Override
                public void onUrlLoading() {
                    loadingLayout.setVisibility(View.VISIBLE);
                }                   });
            tweetGrid.setOnGridViewURLLoadedEventListener(new GridViewTweet.OnGridViewURLLoadedEventListener(){

                @Override
                public void onUrlLoaded() {
                    loadingLayout.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                }                       });
            tweetGrid.setOnGridViewItemRemovedEventListener(new GridViewTweet.OnGridViewItemRemovedEventListener(){

                @Override
                public void onItemRemoved() {
                }                       });
            // The empty listener is set again on each resume, keeping the overlay clickable after
            // it was looked up anew.
            loadingLayout.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {

                }});

        }catch(Exception L){
            // Any failure while setting up the grid is logged with the line of its first stack
            // frame and skipped, and the cookie sync below still starts.
            Log.e("HTTPCALLBACKERROR_2", L.getLocalizedMessage());
            Log.e("HTTPCALLBACKERROR_2 2221 line" , " line : " +L.getStackTrace()[0].getLineNumber()+"");
        }
        CookieSyncManager.getInstance().startSync();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Hands every link the WebView would load to an external app through ACTION_VIEW, started from
     * the activity field, and returns true so the WebView itself does not load it.
     */
    private class wvClient extends WebViewClient {
        ViewProfile activity;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
            activity.startActivity(intent);

            return true;
        }   }
}
