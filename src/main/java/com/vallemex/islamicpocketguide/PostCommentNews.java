/*
 * An Android screen where a user writes a comment on one news item and sends it to the server,
 * with a clickable breadcrumb trail above the form. onCreate reads the intent extras and derives
 * newsId from the last breadcrumb entry. It then builds the breadcrumb views and wires the submit
 * button, which validates the text, shows the overlay and calls submitComment to post the form
 * through a PostURLHTTPDispatcher. HTTPRequestCallback decodes the Base64 reply, finishes the
 * screen on an OK status and hides the overlay again. onActivityResult turns a chosen or captured
 * picture into a JPEG in the cache directory and shows it in the preview. Navigation listeners
 * write a finishUntilLevel entry through CommonLibrary's cache table, opening and closing it
 * around every write.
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
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import java.io.OutputStream;
import java.net.URLEncoder;

/**
 * Implements OnClickListener for the category button only, whose tag is the String[] stored in
 * productInfo.
 */
public class PostCommentNews extends ActivityTemplate implements OnClickListener {
	
	/**
	 * Helper for the base URLs, string splitting, display size and a key/value cache table that is
	 * opened with createCacheTable and closed with closeDatabase around each access.
	 */
	private CommonLibrary library = new CommonLibrary();
	private PostURLHTTPDispatcher dispatcher;
    
    
    String overrideUrl;
    String requestUrl;
    
    private CookieManager cookieManager;
    
    /**
     * Starts as the split default label, but the breadcrumb loop in onCreate overwrites it with
     * each entry, so afterwards it holds the last entry's "|" fields: [0] text, [1] icon flag, [2]
     * link, [4] icon file.
     */
    String[] productInfo;
    String label;
    String[] loginParts;
    String profileEntry;
    String[] profileInfo;
    
    /**
     * Covers the form while a post is in progress; its empty click listener in onCreate swallows
     * taps meant for the views underneath.
     */
    FrameLayout progressOverlay;
    
    Uri photoUri;
    EditText commentField;
    EditText emailField;
    ImageView submitButton;
    /**
     * Stays "unknown" until a picture is chosen; after request 1 or 2 it points at the rescaled
     * JPEG copy in the cache directory, or at the source path if writing that copy fails.
     */
    String imagePath="unknown";
    TextView termsLink;
    
    /**
     * EXIF orientation kept as a string of digits, because readOrientation returns "0" when the
     * tag is missing and callers run Integer.parseInt on it.
     */
    String orientation = "0";
    ImageView photoPreview;
    TextView pathText;
    /**
     * Read by onKeyDown to decide whether to drop the dispatcher before finishing; submitComment
     * and HTTPRequestCallback reset it to false.
     */
    boolean submitting= false;
    boolean commentPosted = false;
    
 
    ExifInterface exif;
    
    /**
     * Stays "0" unless onCreate can pull an id out of the backGroup extra.
     */
    private String newsId="0";
    
    /**
     * Builds a body of "field=name=value" pairs joined by "<^>", with each value URL-encoded. The
     * email field is sent as an encoded "." while the typed address is only stored locally by the
     * submit handler.
     */
    public void submitComment(){
    	 submitting = false;
    	 
    	 String actionUrl = library.baseUrl + "bbappsa/?insnewscomment=";
	        
    	 String postData = "field=rComment=" + URLEncoder.encode(commentField.getText().toString()) +
		     		"<^>field=rEmail_usr_post=" + URLEncoder.encode(".")+
		     		"<^>field=newsid=" + URLEncoder.encode(newsId.toString())+
		     		"<^>field=submit_upload=0";

		     // Screen size appended to the agent, e.g. "/1080x1920" on a 1080 by 1920 display.
		     String userAgent = "/"+library.getDisplayWidth(this)+"x"+library.getDisplayHeight(this);
			dispatcher = new PostURLHTTPDispatcher();
			dispatcher.executeWithAgent(this, this.getApplicationContext(), actionUrl, postData, true, userAgent);
    }
    
	@Override
	public void HTTPRequestCallback(String result, String params, String actionUrl) {
    	// Logout replies blank every stored profile entry, reset finishUntilLevel to 1, refresh
    	// the screen and show a confirmation dialog whose OK button calls onResume again.
    	if (actionUrl.contains("?logout=")){
    		submitting = false;
	  		library.createCacheTable(getApplicationContext());
	  		library.saveEntry("islogin","","0");
	  		library.saveEntry("userid","","0");
	  		library.saveEntry("namauser","","0");
	  		library.saveEntry("membersince","","0");
	  		library.saveEntry("email","","0");
	  		library.saveEntry("phonenumber","","0");
	  		library.saveEntry("datebirth","","0");
	  		library.saveEntry("monthbirth","","0");
	  		library.saveEntry("yearbirth","","0");
	  		library.saveEntry("thumbads","","0");
	  		library.saveEntry("statprofz","","0");
	  		library.saveEntry("dcoin","","0");
	  		library.closeDatabase();

	  		// The table is opened a second time because closeDatabase above ended the first
	  		// session.
	  		library.createCacheTable(getApplicationContext());
	  		library.saveEntry("finishUntilLevel","1","0");
	  		library.closeDatabase();
	  		onResume();
			adapter.notifyDataSetChanged();
			String XMLContent = new String(Base64.decode(result, Base64.DEFAULT));
			String message ="Berhasil Logout";
			new AlertDialog.Builder(PostCommentNews.this)
				.setTitle(R.string.app_name)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
			    onResume();
			  }
			        })
				.setCancelable(false)
				.create().show();
			progressOverlay.setVisibility(View.GONE);
    		return;
    	}
    	submitting = false;
    	// A normal reply decodes to "status|info", e.g. "OK|Sent" gives status "OK" and info
    	// "Sent"; the info text is shown whatever the status.
    	String XMLContent = new String(Base64.decode(result, Base64.DEFAULT));
    	
    	String[] xmlString = library.splitString(XMLContent, "|");
    	String info = xmlString[1];
    	String status = xmlString[0].trim();
    	
    	// startsWith accepts any status beginning with OK. finish() does not return, so the toast
    	// and overlay reset below still run before the screen closes.
    	if(status.startsWith("OK")) {
    		commentPosted = true;
    		finish();
    	}
        
		Toast.makeText(getApplicationContext(), info.trim(), Toast.LENGTH_LONG).show();
		
    	progressOverlay.setVisibility(View.GONE);
    }
    

    /**
     * Handles three request codes: 1 reads the URI in the returned data, 2 reads the photoUri
     * field, and 3 streams the returned URI straight into a fixed cache file.
     */
    @SuppressWarnings("deprecation")
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data)  
    {  
        if (requestCode == 1)
        {
			Uri selectedImageUri = null;
            
            if (data != null && resultCode == RESULT_OK)  
            {
                selectedImageUri = data.getData();
            }
            
		if (selectedImageUri != null)
		{
			String filemanagerstring = null;
			String uriScheme = selectedImageUri.getScheme();
			// A content URI is resolved to a file path through the MediaStore DATA column, and a
			// file URI uses its scheme-specific part; any other scheme leaves imagePath at its
			// earlier value.
			if (uriScheme.toString().compareTo("content") == 0) {
				Cursor c_cursor = getContentResolver().query(
						selectedImageUri, new String[]{ android.provider.MediaStore.Images.ImageColumns.DATA }, 
						null, null, null);
				if (c_cursor.moveToFirst()) {
					filemanagerstring = c_cursor.getString(0);
					c_cursor.close();
					imagePath = filemanagerstring;
				}
			} else if (uriScheme.compareTo("file") == 0) {
				filemanagerstring = selectedImageUri.getEncodedSchemeSpecificPart();
				imagePath = filemanagerstring;
			}
			
			// Maps the EXIF tag to a rotation: ROTATE_90 (6) turns 90 degrees, ROTATE_180 (3)
			// turns 180 and ROTATE_270 (8) turns -90. "0", NORMAL and any other value leave the
			// matrix as identity.
			orientation = readOrientation(imagePath);
			Matrix matrix = new Matrix();
			
			switch(Integer.parseInt(orientation)) {
            case ExifInterface.ORIENTATION_NORMAL:
                break;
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
			Bitmap photo = BitmapFactory.decodeFile(imagePath);
			if (photo == null) {
				Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
				return;
			}
			
			
			// Width is fixed at 1024 and height keeps the aspect ratio: 3000x2000 gives ratio
			// 0.3413 and height (int)682.67 = 682, while a smaller 800x600 image is enlarged to
			// 1024x768.
			int newWidth=1024;
		    double ratio=0;
		    double oldWidth=0;
		    double oldHeight=0;
		    int newHeight=0;
		    
		    oldHeight=photo.getHeight();
		    oldWidth=photo.getWidth();
		    
		    ratio=(double)newWidth/oldWidth;
		    
		    newHeight=(int)(oldHeight*ratio);
		    Bitmap scaledBitmap= Bitmap.createScaledBitmap(photo, newWidth, newHeight, true);
			// Rotation runs after scaling, so a 90-degree turn of 1024x682 yields a 682-wide,
			// 1024-tall bitmap.
			Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
			
			File file = new File(imagePath);

			
			long length = file.length();
			// The label shows the source path, before imagePath is switched to the cache copy
			// below.
			pathText.setText(imagePath);
			try
            {
				// The name is the current time in hex, so each pick writes a new file; quality 80
				// is used for the JPEG.
				File f = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis())+".jpg");
                OutputStream fOut = new FileOutputStream(f);
                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
                // imagePath changes only once the stream has opened, so a failure here keeps the
                // source path.
                imagePath = f.getAbsolutePath();
                fOut.flush();
                fOut.close();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
			photoPreview.setImageBitmap(rotatedBitmap);
			}

        }
        else if (requestCode == 2) {
			if (resultCode == RESULT_OK && photoUri != null) {
				getContentResolver().notifyChange(photoUri, null);
				ContentResolver cr = getContentResolver();
				Bitmap bitmap;
				try {
					// Loads the full-size picture behind photoUri before resolving its file path
					// for the EXIF lookup.
					bitmap = android.provider.MediaStore.Images.Media.getBitmap(cr, photoUri);
					String filemanagerstring = null;
					String uriScheme = photoUri.getScheme();
					if (uriScheme.toString().compareTo("content") == 0) {
						Cursor c_cursor = getContentResolver().query(
								photoUri, new String[]{ android.provider.MediaStore.Images.ImageColumns.DATA }, 
								null, null, null);
						if (c_cursor.moveToFirst()) {
							filemanagerstring = c_cursor.getString(0);
							c_cursor.close();
							imagePath = filemanagerstring;
						}
					} else if (uriScheme.compareTo("file") == 0) {
						filemanagerstring = photoUri.getEncodedSchemeSpecificPart();
						imagePath = filemanagerstring;
					} 
					pathText.setText(imagePath);
					
					orientation = readOrientation(imagePath);
					Matrix matrix = new Matrix();
					
					// Same orientation mapping and 1024-wide scaling as request 1, but here the
					// preview is set before the cache copy is written.
					switch(Integer.parseInt(orientation)) {
		            case ExifInterface.ORIENTATION_NORMAL:
		                break;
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
					
					int newWidth=1024;
				    double ratio=0;
				    double oldWidth=0;
				    double oldHeight=0;
				    int newHeight=0;
				    
				    oldHeight=bitmap.getHeight();
				    oldWidth=bitmap.getWidth();
				    
				    ratio=(double)newWidth/oldWidth;
				    
				    newHeight=(int)(oldHeight*ratio);
				    
				    Bitmap scaledBitmap= Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
					Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);

					photoPreview.setImageBitmap(rotatedBitmap);
					try
		            {
						File f = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis())+".jpg");
		                OutputStream fOut = new FileOutputStream(f);
		                rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
		                imagePath = f.getAbsolutePath();
		                fOut.flush();
		                fOut.close();
		            }
		            catch(Exception e)
		            {
		                e.printStackTrace();
		            }
				} catch (Exception e) {
					Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (requestCode == 3) { 
            if (resultCode == RESULT_OK) {
            	try {
            		// Request 3 re-encodes at quality 40 into memory and writes it to "cam.jpg",
            		// overwriting the previous capture; it neither scales nor rotates and leaves
            		// imagePath unchanged.
            		InputStream stream = getContentResolver().openInputStream(data.getData());
        			Bitmap photo = BitmapFactory.decodeStream(stream);
        			ByteArrayOutputStream bos = new ByteArrayOutputStream();
    				
    				photo.compress(Bitmap.CompressFormat.JPEG, 40, bos);
    				 
    				File f = new File(getCacheDir(), "cam.jpg");
    				FileOutputStream fos;
					try {
						fos = new FileOutputStream(f);
					
    				try {
    					// a failed write is only logged; the preview is still loaded
    					try {
	    					fos.write(bos.toByteArray());
    					} catch (IOException e) {
    						e.printStackTrace();
    					}
	    				
						String filemanagerstring = f.getAbsolutePath();
						// FileOutputStream writes without buffering, so the bytes are already in
						// the file when decodeFile reads it back, before the flush and close
						// below.
						Bitmap photoe = BitmapFactory.decodeFile(filemanagerstring);
						photoPreview.setImageBitmap(photoe);
	    				
	    				pathText.setText(filemanagerstring);
						
	    				fos.flush();
						fos.close();
						
						bos.close();
			            if (stream != null) {
			                stream.close();
			            }
			            
			            String filemanagerstringe = f.getAbsolutePath();
						// Only records the orientation of the re-encoded file; this branch applies
						// no rotation.
						orientation = readOrientation(filemanagerstringe);
						
					} catch (IOException e) {
						e.printStackTrace();
					}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
            	} catch (FileNotFoundException e) {
        			e.printStackTrace();
        		}
            }
            
    }
    }
	
	/**
	 * Sends every link to an external ACTION_VIEW activity and returns true so the WebView itself
	 * never loads it; it uses the activity field, which must be set before a link is clicked.
	 */
	private class wvClient extends WebViewClient {
		PostCommentNews activity;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)  {
			Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(myIntent);
			return true;
		}
		
	}
	
    /**
     * The tag is the productInfo array set in onCreate; a link containing "cpgcom=" also resets
     * finishUntilLevel to 1. A null or short tag throws inside the try and shows the "error"
     * toast.
     */
    @Override
    public void onClick(View view)
    {
    	String[] instructions = (String[])view.getTag();
    	try {
		    if (instructions[2].contains("cpgcom="))
	    	{
	    		library.createCacheTable(getApplicationContext());
				library.saveEntry("finishUntilLevel","1","0");
				library.closeDatabase();
				PostCommentNews.this.finish();

	    	} else {
		    	PostCommentNews.this.finish();
	    	}
		    
    	} catch(Exception e)
    	{
    		  Toast.makeText(this, "error",
    		          Toast.LENGTH_SHORT).show();
    	}
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
		
		try
		{
			// Two URLs joined with "|" and split again, giving the login and profile addresses in
			// that order.
			String string = library.baseUrl + "bbappsa/?login=|" + library.baseUrl + "bbappsa/?viewprofile=";
			String[] s = library.splitString(string, "|");
			loginParts = library.splitString(string, "|");
			Intent intentGet = getIntent();
			overrideUrl = intentGet.getStringExtra("overrideURL");
			requestUrl = intentGet.getStringExtra("requestURL");
			// level and backGroup are inherited fields; backGroup becomes "" when the extra is
			// absent so later splits get a string.
			level = intentGet.getIntExtra("intentLevel",1);
			backGroup = getIntent().getStringExtra("backGroup");
			if (backGroup==null)backGroup="";
		} catch (Exception e) {
		}
		// backGroup holds comma-separated entries of "|" fields. From a last entry
		// "News|2|bbappsa/?commentnews=57", crumb[2] split on "=" gives "57".
		try {			
			String[] trail = library.splitString(backGroup, ",");
			String[] crumb = library.splitString(trail[(trail.length)-1], "|");
			
			String[] commentnewsUrlId = library.splitString(crumb[2], "="); 
			newsId = commentnewsUrlId[1];
		} catch (Exception e){
			
			// Fallback when the last entry has no third field or no "=": its first field is used,
			// so an entry "57" gives "57"; if this fails too, newsId stays "0".
			try {			
				String[] trail = library.splitString(backGroup, ",");
				String[] commentnewsUrlId = library.splitString(trail[(trail.length)-1], "|"); 
				newsId = commentnewsUrlId[0];
			} catch (Exception ex){
				
			}
			
		}
		
		
		setContentView(R.layout.post_comment_news);

		// createInstance must come before CookieSyncManager.getInstance in onPause and onResume.
		CookieSyncManager.createInstance(this);


		setupDrawer(savedInstanceState);
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		
		// Default category fields; they survive only if the breadcrumb loop below makes no pass.
		label = "Login|1|bbappsa/?cpgcom=|.|ic_1_04.png|res/st_komunitas_cpg.png";
		productInfo = library.splitString(label, "|");
		
		profileEntry = "Profil Saya|7|bbappsa/?viewprofile=|.";
		profileInfo = library.splitString(profileEntry, "|");
		
		final LinearLayout backgroundPanel = (LinearLayout)this.findViewById(R.id.wv_background);
		
		LayoutInflater inflater = LayoutInflater.from(this.getApplicationContext());
		
		label = "";
		
		final LinearLayout breadcrumbs = (LinearLayout)findViewById(R.id.breadcrumbs);
		inflater = LayoutInflater.from(this.getApplicationContext());
		final String[] backGroupItems = library.splitString(backGroup, ",");
		label = "";
		String breadcrumbsString = "";
		// One breadcrumb view per backGroup entry, in order; only the first keeps its leading
		// button (tv), which resets finishUntilLevel to 1.
		for (int i=0; i<backGroupItems.length; i++) {
			String[] breadcrumbsEntry = library.splitString(backGroupItems[i],"|");
			productInfo = breadcrumbsEntry;
			final int index = i;
			
			View inflatedView = inflater.inflate(R.layout.list_detail_level_arrow, null);
			
			breadcrumbsString+= (i<(backGroupItems.length-1) ? breadcrumbsEntry[0] + " > " : "<b>" + breadcrumbsEntry[0] + "</b>");
			
			TextView tv = (TextView)inflatedView.findViewById(R.id.button1);
			tv.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					library.createCacheTable(getApplicationContext());
					library.saveEntry("finishUntilLevel","1","0");
					library.closeDatabase();
					onResume();
				}
				
				
			});
			tv.setTextColor(Color.parseColor("#555555"));
			
			TextView tvc = (TextView)inflatedView.findViewById(R.id.button3);
			// The third crumb always gets the fixed comment label; otherwise the entry name is
			// used when there are two or more entries, and a lone entry shows its fifth field.
			if (i==2){
				tvc.setText("Berikan Komentar");
			}
			else if(backGroupItems.length >= 2)
			{
				tvc.setText(breadcrumbsEntry[0]);
			} 
			else
			{
				tvc.setText(productInfo[4]);
    		}
			tvc.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					library.createCacheTable(getApplicationContext());
					// Steps back by the crumb's distance from the end: with level 5 and 3 entries,
					// index 0 stores 2 and index 2 stores 4.
					library.saveEntry("finishUntilLevel",String.valueOf(level-(backGroupItems.length-index)),"0");
					library.closeDatabase();
					onResume();
				}
			});
			tvc.setTextColor(Color.parseColor("#555555"));
			
			if (i>backGroupItems.length-1) {
				ImageView ivac = (ImageView)inflatedView.findViewById(R.id.button2);
				ivac.setVisibility(View.INVISIBLE);
			}
			if (i>0)
				tv.setVisibility(View.GONE);
    		breadcrumbs.addView(inflatedView);
    		// A 10dp space follows the last crumb.
    		if (i==(backGroupItems.length-1))
    		{
    			final Space space = new Space(this.getApplicationContext());
        		space.setLayoutParams(new ActionBar.LayoutParams(library.dpToPx(getApplicationContext(), 10), ActionBar.LayoutParams.WRAP_CONTENT));
        		breadcrumbs.addView(space);
    		}
		}
		final HorizontalScrollView backGroundScroll = (HorizontalScrollView)findViewById(R.id.wv_background_scroll);
		
		final Handler handler = new Handler();
	    // The 500 ms delay lets the trail lay out before scrolling to its right end, so the newest
	    // crumb is visible.
	    handler.postDelayed(new Runnable() {
	      @Override
	      public void run() {
	    	  backGroundScroll.smoothScrollTo(backGroundScroll.getRight(), 0);
	      }
	    }, 500L);
	    
		label = "<small>Kategori Produk :</small>";
		
		LinearLayout container = (LinearLayout)findViewById(R.id.catButtonLayout);
		TextView ts = (TextView)findViewById(R.id.catButtonText);
		ts.setText(productInfo[0]);
		

		// Flag "1" loads the drawable named by the icon file without its extension, so
		// "ic_1_04.png" looks up "ic_1_04".
		if (productInfo[1].equalsIgnoreCase("1")) {
			ImageView iv = (ImageView)findViewById(R.id.catButtonImage);
			String filename = productInfo[4];
			String[] aright = library.splitString(filename, ".");
			
            int imageId = getResources().getIdentifier(aright[0],"drawable", getPackageName());
            Drawable drawable = getResources().getDrawable(imageId);
            iv.setImageDrawable(drawable);
            
            ImageView arrow = (ImageView)findViewById(R.id.catButtonArrow);
            arrow.setVisibility(View.VISIBLE);
            
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrow.getLayoutParams();  
            arrow.setLayoutParams(params);
            
            LinearLayout.LayoutParams ivparams = (LinearLayout.LayoutParams) iv.getLayoutParams();  
            iv.setLayoutParams(ivparams);
            // Margins of 1dp and 5dp converted with screen density; at density 2.0 they become 2
            // and 10 pixels.
            final float scale = getApplicationContext().getResources().getDisplayMetrics().density;

            // convert the DP into pixel
            int pixels = (int) (1 * scale);
            int pixels2 = (int) (5 * scale);

            ivparams.setMargins(pixels, 0, pixels2, 0);
		}
		
		container.setTag(productInfo);
	    
		container.setOnClickListener(this);
		
		commentField = (EditText) findViewById(R.id.commentField);
		emailField = (EditText) findViewById(R.id.keyEmail);
		
		submitButton = (ImageView) findViewById(R.id.submitButton);
		
		library.createCacheTable(getApplicationContext());
		// Pre-fills the email box from the stored "email" entry.
		String emailusrcom = library.getEntry("email").value;
		library.closeDatabase();
		
		emailField.setText(emailusrcom);
		
		progressOverlay = (FrameLayout) findViewById(R.id.post_comment_news_overlay);
		progressOverlay.setVisibility(View.GONE);
		
		progressOverlay.setOnClickListener(new View.OnClickListener() {  
		    @Override  
		    public void onClick(View v) {  
		    }  
		});
		
		// Only an empty trimmed comment is rejected with a dialog; otherwise the typed email is
		// stored under "emailusrcomtz", the overlay is shown and the post starts.
		submitButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				String err = "";
				boolean errored = false;
				String commentField_ = commentField.getText().toString().trim();
				if (commentField_.equals("")){
					errored=true;
					err +="silakan isi Komentar Anda ";
				}
				
				if (!errored)
				{
					library.createCacheTable(getApplicationContext());
					library.saveEntry("emailusrcomtz",emailField.getText().toString().trim(),"0");
					library.closeDatabase();
					
					progressOverlay.setVisibility(View.VISIBLE);
					
					submitComment();
				}else {
					String message = err.trim();
					
					new AlertDialog.Builder(PostCommentNews.this)
						.setTitle(R.string.app_name)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						      public void onClick(DialogInterface dialog,  int which) {
						    return;
						  }
					})
						.setCancelable(false)
						.create().show();
				}
			}
		});
		
		
		termsLink = (TextView) findViewById(R.id.termsLink);
		termsLink.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(library.secondaryUrl+"bbappsA/bbterms.cfm?ipg"));
				startActivity(myIntent);
				return;
			}
		});
		

	}
	
	@Override 
	public boolean onKeyDown(int KeyCode,KeyEvent event){
		Boolean handled=false;
		if (KeyCode==KeyEvent.KEYCODE_BACK){
			if (!submitting){
			PostCommentNews.this.finish();
			handled=true;
			} else {
				dispatcher = null;
				PostCommentNews.this.finish();
				handled=true;
			}
		} 
		return handled;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Keeps the inherited drawer toggle in step with rotation and other configuration changes.
		drawerToggle.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onPause() {
		// Pairs with startSync in onResume so cookie syncing only runs while the screen is in
		// front.
		CookieSyncManager.getInstance().stopSync();
    	super.onPause();
	}

	@Override
	protected void onResume() {
		CookieSyncManager.getInstance().startSync();
		// Refreshes the inherited adapter each time the screen resumes, including the direct
		// onResume calls made by the navigation listeners.
		adapter.notifyDataSetChanged();
		super.onResume();
	}
	
	/**
	 * Returns the EXIF orientation tag as text, or "0" when the tag is absent or the file can't be
	 * read; the parsed ExifInterface stays in the exif field.
	 */
	public String readOrientation(String file) {
		try {
			exif = new ExifInterface(file);
			String value = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
			// images without an orientation tag are treated as unrotated
			return value != null ? value : "0";
        } catch (IOException e) {
            e.printStackTrace();
        }
		return "0";
   }
}
