/*
 * Fetches a product-category list, shows it as tappable banners, and opens deeper product screens;
 * the screen also processes an image-pick result. onCreate reads the intent extras, builds the
 * layout and search row, then asks URLHTTPDispatcher to fetch overrideUrl with this activity as
 * the callback target. HTTPRequestCallback receives the Base64 body. For a URL containing
 * "?logout=" it clears stored user entries and shows a dialog; otherwise it parses a header and
 * category entries and adds one BannerViewImage per entry. onActivityResult turns a picked photo
 * into an upright 1024-pixel-wide JPEG in the cache directory and shows it in photoView.
 */
package com.vallemex.islamicpocketguide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProductCategory extends ActivityTemplate  implements View.OnClickListener {
    private CookieManager cookieManager;
    TextView logoutButton;
    private URLHTTPDispatcher dispatcher;
    private PostURLHTTPDispatcher postDispatcher;
    FrameLayout progressLayout;
    private CommonLibrary lib;
    String overrideUrl;
    /**
     * searchEntry split on "|": index 1 is a show flag and index 4 an icon file name.
     */
    String[] itemParts   ;
    String searchEntry;
    String requestUrl;
    String[] menuParts;
    /**
     * Cleared whenever a response arrives; onKeyDown checks it.
     */
    boolean busy;
    String headerTitle, headerSubtitle, headerExtra;
    ImageView photoView;
    /**
     * Path of the picked image, replaced by the path of the compressed copy once it is written.
     */
    String photoPath;
    ExifInterface exif;
    String orientation;

    @Override
    public void HTTPRequestCallback(String content,String type, String fieldname){
        if (fieldname.contains("?logout=")) {
            busy = false;
            lib.createCacheTable(getApplicationContext());
            lib.saveEntry("islogin","","0");
            lib.saveEntry("userid","","0");
            lib.saveEntry("namauser","","0");
            lib.saveEntry("membersince","","0");
            lib.saveEntry("email","","0");
            lib.saveEntry("phonenumber","","0");
            lib.saveEntry("datebirth","","0");
            lib.saveEntry("monthbirth","","0");
            lib.saveEntry("yearbirth","","0");
            lib.saveEntry("thumbads","","0");
            lib.saveEntry("statprofz","","0");
            lib.saveEntry("dcoin","","0");
            lib.closeDatabase();



             // After the user entries are blanked, finishUntilLevel is stored as "1" in its own
             // open and close of the cache table.
             lib.createCacheTable(getApplicationContext());
            lib.saveEntry("finishUntilLevel", "1", "0");
            lib.closeDatabase();


            // onResume restarts cookie sync and refreshes the adapter so views reflect the cleared
            // login.
            onResume();
            adapter.notifyDataSetChanged();
            String serverOutput = new String(Base64.decode(content,Base64.DEFAULT));
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage("Berhasil Logout")

                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            onResume();

                        }
                    })
                    .setCancelable(false).create();

            alertDialog.show();
            progressLayout.setVisibility(View.GONE);
        } else {
            busy = false;
            List<String> imagePool = new ArrayList<String>();
            String[]      categoryList = null;
            // The text body is the header and list joined by "{;;;}"; the header is
            // "title{|||}subtitle{|||}extra", list entries are joined by "{,,,}", and each entry's
            // fields by "{|||}" with [1] the link and [2] the image path.
            if (type.contains("text"))  {
                String categoryString = new String(Base64.decode(content, Base64.DEFAULT));
                String[] wrapperArray = lib.splitString(categoryString,"{;;;}");
                String[] headerArray = lib.splitString(wrapperArray[0],"{|||}");

                headerTitle = headerArray[0];
                headerSubtitle = headerArray[1];
                headerExtra = headerArray[2];

                categoryList = lib.splitString(wrapperArray[1],"{,,,}");

            } else {
                // An error reply returns here without hiding progressLayout or adding banners.
                if (type.contains("_ERROR_")) {
                    return;
                }
            }
            LayoutInflater    layoutInflater = null;
            layoutInflater = LayoutInflater.from(getApplicationContext());

            LinearLayout productList = (LinearLayout) findViewById(R.id.pg_menu_list);


            for (int i=0; i<categoryList.length;i++) {
                String[] categoryEntry = lib.splitString(categoryList[i], "{|||}");


                // Derives the drawable name from the image path: "res/st_newarrv.png" gives
                // "res/st_newarrv" and then "st_newarrv"; getIdentifier returns 0 when no such
                // drawable exists.
                String[] displaySplit = lib.splitString(categoryEntry[2],".");
                String[] separator = lib.splitString(displaySplit[0],"/");
                BannerViewImage productI = new BannerViewImage(getApplicationContext(), categoryEntry[2], getResources().getIdentifier(separator[separator.length - 1], "drawable", getPackageName() ));
                productList.addView(productI);
                // Final copies let the click listener capture this entry's link and raw text.
                final String url = categoryEntry[1];
                final String item = categoryList[i];
                productI.setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View view) {

                            // Links containing "cathzid2=" open ProductList and the rest open
                            // ProductSubCategory; both get level + 1, the full URL and a backGroup
                            // string that carries the raw entry.
                            if (url.contains("cathzid2=")){
                                Intent stdIntent = new Intent(getApplicationContext(), ProductList.class);
                                stdIntent.putExtra("intentLevel", level + 1);
                                stdIntent.putExtra("requestURL", lib.androidAppUrl + url);
                                stdIntent.putExtra("backGroup", "Kategori Produk{|||}" + 0 + "{,,,}" + item);
                                startActivity(stdIntent);
                            } else {
                                Intent stdIntent = new Intent(getApplicationContext(), ProductSubCategory.class);
                                stdIntent.putExtra("intentLevel", level + 1);
                                stdIntent.putExtra("requestURL", lib.androidAppUrl + url);
                                stdIntent.putExtra("backGroup", "Kategori Produk{|||}" + 0 + "{,,,}" + item);
                                startActivity(stdIntent);
                            }

                            }
                        }
                    );
            }

            progressLayout.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the image pick; a cancelled or empty result gives a null Uri and
        // nothing happens.
        if (requestCode == 1) {
            Uri selectedImage = (data!=null) && (resultCode==RESULT_OK)?data.getData():null;
            if (selectedImage !=null) {
                // content Uris are resolved through the MediaStore DATA column and file Uris use
                // their path directly; any other scheme leaves photoPath as it was.
                if (selectedImage.getScheme().toString().compareTo("content")==0)
                {
                    Cursor cursor = getContentResolver().query(selectedImage, new String[]{android.provider.MediaStore.Images.ImageColumns.DATA}, null, null, null);
                    if (cursor.moveToFirst())
                    {
                        photoPath = cursor.getString(0);
                        cursor.close();
                    }
                }
                else if (selectedImage.getScheme().compareTo("file")==0)
                {
                    photoPath = selectedImage.getEncodedSchemeSpecificPart();
                }



                // modifyOrientation

                if (photoPath == null) return;
                // EXIF gives a numeric code as a string; null (tag absent) is treated as 0,
                // meaning no rotation. Rotating by -90 is the same turn as 270.
                orientation = getPhotoOrientation(photoPath);
                android.graphics.Matrix matrix = new android.graphics.Matrix();
                switch (orientation == null ? 0 : Integer.parseInt(orientation)) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.postRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.postRotate(180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        matrix.postRotate(-90);
                        break;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                if (bitmap == null) return;

                // Width is forced to 1024 and height kept in proportion: a 4000x3000 photo gives
                // ratio 0.256 and 1024x768. Rotation is applied after scaling, so a 90° photo ends
                // up 768x1024.
                double ratio = (double)1024 / bitmap.getWidth();

                int resizeHeight = (int)(ratio * bitmap.getHeight());

                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 1024, resizeHeight, true);


                Bitmap resized = Bitmap.createBitmap( scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), matrix, true);

                File test = new File(photoPath);
                final long sizebefore = test.length();

                try{


                    // The current time in hex gives each pick its own cache file name.
                    File resizedFile = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");

                    FileOutputStream outputStream = new FileOutputStream(resizedFile);
                    resized.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);

                    // If opening or compressing the output fails, this line is skipped and
                    // photoPath still points at the original file.
                    photoPath = resizedFile.getAbsolutePath();
                    outputStream.flush();
                    outputStream.close();

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

               // The rotated bitmap is shown even if saving the copy failed.
               photoView.setImageBitmap(resized);

            }

        }
    }

    @Override
    public void onClick(View v) {
        try {
            this.finish();

        } catch (Exception ex){
            Toast.makeText(this, "error",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Sends every link to an external ACTION_VIEW handler and returns true so the WebView does not
     * load it; activity must be assigned before any link is followed.
     */
    private class wvClient extends  WebViewClient {
        ProductCategory activity;
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));

            return true;
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            // Any exception in this block, such as missing extras, is swallowed so the layout is
            // still built; level then defaults to 1.
            String searchString = lib.baseUrl + "bbsearchlist.cfm?groupsearch=" + "|url_callback" ;

            String[] parts = lib.splitString(searchString, "|");
            menuParts = lib.splitString(searchString, "|");

            final Intent myIntent = getIntent();
            overrideUrl = myIntent.getStringExtra("overrideURL");
            requestUrl =  myIntent.getStringExtra("requestURL");
            level =   myIntent.getIntExtra("intentLevel", 1);
            backGroup = getIntent().getStringExtra("backGroup");
            // backGroup is never null after this point.
            if (backGroup == null) backGroup = "";
        } catch (Exception ex){

        }
        setContentView(R.layout.general_product_menu);

        logoutButton = (TextView) findViewById(R.id.pg_menu_logout);
        logoutButton.setOnClickListener(new View.OnClickListener()
                                                {
                                                    public void onClick(View v) {
                                                        // The logout button only records finishUntilLevel
                                                        // "1" and calls onResume; it sends no request
                                                        // itself.
                                                        lib.createCacheTable(getApplicationContext());
                                                        lib.saveEntry("finishUntilLevel", "1", "0");
                                                        lib.closeDatabase();
                                                        onResume();
                                                    }
                                                });

        // The sync manager must exist before onPause and onResume call getInstance.
        CookieSyncManager.createInstance(this);
        setupDrawer(savedInstanceState);
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Pipe-separated search entry: label, show flag, search path, and later fields holding
        // icon and image names.
        searchEntry = "Cari Produk|1|bbappsa/?searchprodz=|.|ic_1_11.png|res/st_newarrv.png";
        itemParts = lib.splitString(searchEntry, "|");
        LinearLayout productList = (LinearLayout) findViewById(R.id.pg_menu_list);

        LayoutInflater    layoutInflater = null;
        layoutInflater = LayoutInflater.from(getApplicationContext());

        LinearLayout searchTextEntry = (LinearLayout) findViewById(R.id.ipg_sub_select_search);



        if (itemParts[1].equalsIgnoreCase("1")) {



            ImageView modeImageView = (ImageView) findViewById(R.id.ipg_sub_search_icon);

            String rawImageName = itemParts[4];


            String[] rawNameParts= lib.splitString(rawImageName, ".");

            String modIdentifier = rawNameParts[0];

        }

        // The tag holds the whole entry; the click goes to onClick, which finishes the activity.
        searchTextEntry.setTag(searchEntry);
        searchTextEntry.setOnClickListener(this);
        searchTextEntry.setPadding(0,lib.dpToPx(getApplicationContext(),10),0,0);

        progressLayout = (FrameLayout) findViewById(R.id.pg_menu_progress);

        dispatcher = new URLHTTPDispatcher();

        // The reply arrives in HTTPRequestCallback because this activity is passed as the target.
        dispatcher.dispatch(this,getApplicationContext(),overrideUrl,false);

        // The empty listener makes the overlay consume taps, so views underneath cannot be pressed
        // while it shows.
        progressLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }
        );

        // Starts INVISIBLE here; the category callback sets it to GONE once banners are built.
        progressLayout.setVisibility(View.INVISIBLE);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes and consumes the key; when busy, the postDispatcher reference is
        // dropped first. Other keys return false and are not handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK)   {
            if (busy){

                postDispatcher = null;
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
        // Cookie syncing stops while the screen is in the background and restarts in onResume.
        CookieSyncManager.getInstance().stopSync();
        super.onPause();
    }

    @Override
    protected void onResume() {
        CookieSyncManager.getInstance().startSync();
        adapter.notifyDataSetChanged();

        super.onResume();



    }

    /**
     * Returns "0" if the file cannot be read; otherwise returns the raw EXIF orientation string,
     * which is null when the tag is absent. The ExifInterface is kept in exif.
     */
    public String getPhotoOrientation(String imagePath) {

        String result = "0";

        try {
            exif = new ExifInterface(imagePath);
            result = exif.getAttribute(ExifInterface.TAG_ORIENTATION);

            } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

}
