/*
 * Provides a diagnostics screen that shows stored counters and timestamps, processes login and
 * logout responses, and loads images into a preview. onCreate reads the intent extras, builds the
 * screen and fills the counters through refreshStats; a button re-runs refreshStats and plays the
 * notification sound. HTTPRequestCallback decodes a Base64 response and either clears or stores
 * the profile fields in the library's key-value store, then shows a non-cancelable dialog.
 * onActivityResult handles three request codes that each produce a bitmap for imageView and a path
 * for pathView. The fields imagePath and orientation are shared by the image steps.
 */
package com.vallemex.islamicpocketguide;

import android.annotation.SuppressLint;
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
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

@SuppressLint({ "DefaultLocale", "NewApi" })
public class DiagnosticScreen extends ActivityTemplate  implements OnClickListener
{    
	// Filled in onCreate by splitting linksz: index 0 is the login URL and index 1 is the
	// view-profile URL.
	String[] urls;
	// Comes from the starting intent's "requestURL" extra, and is null when that extra is absent.
	String requestUrl;
    private CookieManager cookieManager;
    // Each getValue and setValue call in this class happens between library.open(...) and
    // library.close().
    private CommonLibrary library=new CommonLibrary();
    private PostURLHTTPDispatcher dispatcher;
	// Hidden after every HTTP callback; its empty click listener consumes taps, so views
	// underneath get none while it is visible.
	FrameLayout loadingOverlay;
	
	ImageView imageView;
	// imagePath first holds the picked image's source path and is then replaced by the cache JPEG
	// path once the rescaled copy is written. orientation holds the EXIF orientation tag as a
	// string, and "0" when there is none.
	String imagePath="unknown", orientation="0";
	TextView pathView;
	// Read only by the request-code-2 branch of onActivityResult, which does nothing while it is
	// null.
	Uri pendingUri;
	ExifInterface exifInterface;
	
	// Stored timestamps are epoch milliseconds formatted as "yyyy-MM-dd kk:mm:ss", where kk runs
	// from 1 to 24. The counter parses for CounterT1 and TIMID3 are not wrapped in a try, so a
	// non-numeric value there throws out of the method.
	protected void refreshStats(){
		Calendar c = Calendar.getInstance(); 
		TextView tv1 = (TextView) findViewById(R.id.tv1);
		TextView tv2 = (TextView) findViewById(R.id.tv2);
		TextView tv3 = (TextView) findViewById(R.id.tv3);
		TextView tv4 = (TextView) findViewById(R.id.tv4);
		library.open(getApplicationContext());
		String T1=library.getValue("LastT1").value;
		int T1N=Integer.parseInt(library.getValue("CounterT1").value);
		String T1D="";
		try{
			c=Calendar.getInstance();
			// An empty or non-numeric LastT1 makes the parse throw; the exception is ignored and
			// T1D stays "", so the line shows only the counter.
			c.setTimeInMillis(Long.parseLong(T1));
			T1D=(String)DateFormat.format("yyyy-MM-dd kk:mm:ss",c.getTime());
		}catch(Exception e){
			
		}
		tv1.setText("T1 : " + T1N + ", " + T1D);
		
		String T2N=library.getValue("CounterT2").value;
		
		String T2=library.getValue("LastT2").value;
		String T2D="";
		try{
			c=Calendar.getInstance();
			c.setTimeInMillis(Long.parseLong(T2));
			T2D=(String)DateFormat.format("yyyy-MM-dd kk:mm:ss",c.getTime());
		}catch(Exception e){
			
		}
		
		long TIMID3=Long.parseLong(library.getValue("TIMID3").value);
		
		// Moves c back by TIMID3 minutes; for example, 5 subtracts 5*60*1000 = 300000 ms.
		c.setTimeInMillis(c.getTimeInMillis()-(TIMID3*60*1000));
		
		tv2.setText("T2 : " + T2N + ", " + T2D);
		// Shows the library version together with the record count and size that the library
		// reports for this context.
		tv3.setText("Ver :"+library.version+"\nRec Count : "+ library.getRecordCount(getApplicationContext())+" | Rec Size : "+library.getRecordSize(getApplicationContext()));
		
		String P=library.getValue("pushCount").value;
		String PT=library.getValue("LastPush").value;
		library.close();
		String PD="";
		try{
			c=Calendar.getInstance();
			c.setTimeInMillis(Long.parseLong(PT));
			PD=(String)DateFormat.format("yyyy-MM-dd kk:mm:ss",c.getTime());
		}catch(Exception e){
			
		}
		
		tv4.setText("P-UNREG, "+P+", "+PD);
	}
	// Set to false in both branches of HTTPRequestCallback; only onKeyDown reads it.
	private boolean loggedIn2 = false;
	boolean loginSucceeded=false;
	String pendingText="";
	String pendingTag="";
	
    @Override
    public void HTTPRequestCallback(String hresult, String header, String requestType) {
    	if(requestType.contains("?logout=")){
    		loggedIn2=false;
    		// Logout blanks each profile key by writing "" with "0" as the third argument, which
    		// is the same key set the login branch fills.
    		library.open(getApplicationContext());
    		library.setValue("islogin", "", "0");
    		library.setValue("userid", "", "0");
    		library.setValue("namauser", "", "0");

    		library.setValue("membersince","" , "0");
    		library.setValue("email", "", "0");
    		library.setValue("phonenumber", "", "0");

    		library.setValue("datebirth", "", "0");
    		library.setValue("monthbirth", "", "0");
    		library.setValue("yearbirth", "", "0");
    		library.setValue("thumbads", "", "0");
    		library.setValue("statprofz", "", "0");

    		library.setValue("dcoin", "", "0");
    		
    		library.close();
    		
    		// A separate open/close pair sets finishUntilLevel to "1", the same write that onClick
    		// makes for a "cpgcom=" tag.
    		library.open(getApplicationContext());
    		library.setValue("finishUntilLevel", "1", "0");
    		library.close();
    		
    		
    		
    		// Calling onResume directly restarts cookie sync and refreshes the adapter; the
    		// dialog's OK button calls it again.
    		this.onResume();
        	adapter.notifyDataSetChanged();
    		
    		// the decoded response is not used for the logout message
    		new String(Base64.decode(hresult, Base64.DEFAULT));
            
            String message="Berhasil Logout";
            
            new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(message).
               setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface d, int i)
                        {
                        	DiagnosticScreen.this.onResume();
                        }
                    }
                   ).setCancelable(false).create().show();
            
    		// The overlay is hidden right after the dialog is shown. Because the dialog is
    		// non-cancelable, only OK dismisses it.
    		loadingOverlay.setVisibility(View.GONE);
    	}else{
    		loggedIn2=false;
        	
            // Only a body that equals "ERROR" after trimming, ignoring case, selects the failure
            // message; any other body counts as success.
            String decoded = new String(Base64.decode(hresult, Base64.DEFAULT));
            
            String message="berhasil Login";
            
            if(decoded.trim().equalsIgnoreCase("ERROR"))message="tidak berhasil Login";
            
            
            // The anonymous listener below can only capture a final local, so the decoded text is
            // copied here.
            final String decoded1=decoded;
            
            new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(message.trim()).
               setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface d, int i)
                        {
                        	String decoded=decoded1;
                        	
                        	// On "ERROR", nothing is stored and the activity stays open.
                        	if(decoded.trim().equalsIgnoreCase("ERROR")){
                        		decoded.toLowerCase().trim().startsWith("0|");
                        	}else{
                        		loginSucceeded=true;
                        		
                        		library.open(getApplicationContext());

                        		// The body is pipe-separated, and at least 12 fields are needed or
                        		// the splitter[11] access throws. For "a|b|c|d|e|f|g|h|i|j|k|l",
                        		// userid=a, namauser=b, datebirth=h, yearbirth=j and statprofz=l,
                        		// while f and g are not stored.
                        		String[] splitter=library.split(decoded.trim(), "|");

                        		library.setValue("islogin", "1", "0");
                        		library.setValue("userid", splitter[0], "0");
                        		library.setValue("namauser", splitter[1], "0");
                        		
                        		library.setValue("membersince",splitter[2] , "0");
                        		library.setValue("email", splitter[3], "0");
                        		library.setValue("phonenumber", splitter[4], "0");
                        		
                        		library.setValue("datebirth", splitter[7], "0");
                        		library.setValue("monthbirth", splitter[8], "0");
                        		library.setValue("yearbirth", splitter[9], "0");
                        		
                        		library.setValue("thumbads", splitter[10], "0");
                        		library.setValue("statprofz", splitter[11], "0");
                        		
                        		// dcoin is cleared on login, just as on logout.
                        		library.setValue("dcoin", "", "0");
                        		
                        		library.close();
                        		
                        		// The screen closes only after all login fields have been written.
                        		DiagnosticScreen.this.finish();
                        	}
                        }
                    }
                   ).setCancelable(false).create().show();
            
            loadingOverlay.setVisibility(View.GONE);
    	}
    }
   
    // Request code 1 reads the URI returned in the intent, code 2 reads pendingUri, and code 3
    // opens a stream on the intent's data.
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	if (requestCode == 1) {
	        Uri returnedUri = null;
	
	        // When the result is canceled or there is no intent, returnedUri stays null and the
	        // branch does nothing.
	        if (intent == null || resultCode != RESULT_OK) {
	        } else {
	            returnedUri = intent.getData();
	        }
	
	        if (returnedUri != null) {
	            // A content URI is resolved through the MediaStore DATA column, and a file URI
	            // uses its encoded part after the scheme. Any other scheme keeps the previous
	            // imagePath.
	            if(returnedUri.getScheme().toString().compareTo("content")==0)
	            {
	                Cursor cursor = getContentResolver().query(returnedUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
	                	                
	                if (cursor.moveToFirst())
	                {
	                    imagePath = cursor.getString(0);
	                    cursor.close();
	                }
	            }
	            else if(returnedUri.getScheme().compareTo("file")==0)
	            {
	            	imagePath=returnedUri.getEncodedSchemeSpecificPart();
	            }
	            
	            orientation = getExifOrientation(imagePath);
	
	        	Matrix matrix = new Matrix();
	        	
        		// EXIF values 3, 6 and 8 map to rotations of 180, 90 and -90 degrees; any other
        		// value, including the "0" default, leaves the identity matrix.
        		switch(Integer.parseInt(orientation))
        		{
        		case 3:
    	    		matrix.postRotate(180);
    	    		break;
        		case 6:
    	    		matrix.postRotate(90);
    	            break;
        		case 8:
    	    		matrix.postRotate(-90);
    	    		break;
        		default:
        		}
	            
	            
	            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
	            if (bitmap == null) {
	            	Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
	            	return;
	            }
	           
	            // The width is forced to 1024 and the height keeps the aspect ratio, so 3000x4000
	            // becomes 1024x1365 (4000*1024/3000 = 1365.33, truncated). Smaller images are
	            // upscaled; for example, 512x384 becomes 1024x768.
	            double isize=1024D;
	            double iwidth=(double)bitmap.getWidth();
	            double iheight=(double)bitmap.getHeight();
	            
	            bitmap=Bitmap.createScaledBitmap(bitmap, (int)isize, (int)(iheight*(isize/iwidth)), true);
	            
	            // Rotation runs after scaling, so a 90-degree turn of 1024x1365 yields 1365x1024.
	            bitmap=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

	        	long l=new File(imagePath).length();
	        	
	        	// pathView shows the source path, set before imagePath is replaced by the cache
	        	// path.
	        	pathView.setText(imagePath);
	        	
	        	try {
					// The file is named with the current millis in hex plus ".jpg". If opening or
					// compressing throws, imagePath keeps the source path.
					File f = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");
					OutputStream fOut = new FileOutputStream(f);

					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
					imagePath=f.getAbsolutePath();
					
					fOut.flush();
					fOut.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
	            
	        	
	        	imageView.setImageBitmap(bitmap);
	        }
    	}
    	else if(requestCode==2)
    	{
    		if (resultCode == RESULT_OK && pendingUri!=null) {
    		    if (pendingUri != null) {
    		        // Notifies observers of pendingUri before its content is read back.
    		        getContentResolver().notifyChange(pendingUri, null);
    		        ContentResolver cr = getContentResolver();
    		        Bitmap bitmap = null;
    		        
    		        try {
						// Any exception from this decode through the path lookup and rescaling is
						// caught by the outer handler, which shows the "Failed to load" toast.
						bitmap=MediaStore.Images.Media.getBitmap(cr, pendingUri);
			            
			            if(pendingUri.getScheme().toString().compareTo("content")==0)
			            {
			                Cursor cursor = getContentResolver().query(pendingUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			                	                
			                if (cursor.moveToFirst())
			                {
			                    imagePath = cursor.getString(0);
			                    cursor.close();
			                }
			            }
			            else if(pendingUri.getScheme().compareTo("file")==0)
			            {
			            	imagePath=pendingUri.getEncodedSchemeSpecificPart();
			            }
			            
			            // Unlike request code 1, this branch sets pathView before reading EXIF and
			            // shows the bitmap before writing the cache copy.
			            pathView.setText(imagePath);
			            
			            orientation = getExifOrientation(imagePath);
			
			        	Matrix matrix = new Matrix();
			        	
		        		switch(Integer.parseInt(orientation))
		        		{
		        		case 3:
		    	    		matrix.postRotate(180);
		    	    		break;
		        		case 6:
		    	    		matrix.postRotate(90);
		    	            break;
		        		case 8:
		    	    		matrix.postRotate(-90);
		    	    		break;
		        		default:
		        		}
			           
			            double isize=1024D;
			            double iwidth=(double)bitmap.getWidth();
			            double iheight=(double)bitmap.getHeight();
			            
			            bitmap=Bitmap.createScaledBitmap(bitmap, (int)isize, (int)(iheight*(isize/iwidth)), true);
			            
			            bitmap=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			        	
			        	imageView.setImageBitmap(bitmap);
	        	
			        	try {
							File f = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");
							OutputStream fOut = new FileOutputStream(f);
		
							bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
							imagePath=f.getAbsolutePath();
							
							fOut.flush();
							fOut.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
    		        }catch(Exception e){
    		        	Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
    		        }
    		    }
    		}
    	}else if (requestCode == 3){
			// The stream is decoded without scaling or rotation and recompressed at quality 40
			// into the fixed cache file "cam.jpg", which each call overwrites. The preview is then
			// decoded again from that file.
			if (resultCode == RESULT_OK ){
				try {
					InputStream is = getContentResolver().openInputStream(intent.getData());
					
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					if (bitmap == null) {
						if (is != null) is.close();
						Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
						return;
					}
					
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);

					File f = new File(getCacheDir(), "cam.jpg");
					FileOutputStream fo=new FileOutputStream(f);
					try {
						// A write failure is logged and the flow continues, decoding whatever
						// reached the file.
						fo.write(bytes.toByteArray());
					} catch (IOException e) {
						e.printStackTrace();
					}
					   
					String p=f.getAbsolutePath();
					
					Bitmap bitmapT = BitmapFactory.decodeFile(p);
					
					imageView.setImageBitmap(bitmapT);
					
					pathView.setText(p);
					fo.flush();
					fo.close();
					bytes.close();
					is.close();
					
					// The orientation is read only into the field here; no rotation is applied to
					// the preview.
					orientation = getExifOrientation(p);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
			}
	     }
    }


    @Override
    public void onClick(View v)
    {
    	// The clicked view's tag must be a String[] with at least three entries. A null tag or a
    	// shorter array throws, and the catch shows the "error" toast instead of closing.
    	String[] header=(String[])v.getTag();
    	try{
	    	// A third entry containing "cpgcom=" also stores finishUntilLevel as "1" before the
	    	// screen closes; any other value just closes it.
	    	if(header[2].contains("cpgcom="))
	    	{
	    		library.open(getApplicationContext());
	    		library.setValue("finishUntilLevel", "1", "0");
	    		library.close();
	
	            finish();
	    	}else{
	        	finish();
	    	}
    	}catch(Exception e){
    		Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
    	}
    }

 
    @Override
    public void onConfigurationChanged(Configuration cf)
    {
        super.onConfigurationChanged(cf);
        // Passes the new configuration to drawerToggle as well.
        drawerToggle.onConfigurationChanged(cf);
    }


  
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
         		
		// The theme is set before setContentView so that the inflated views use it.
		setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
        
        try{
	    	// Two URLs are joined with "|" and split back apart. An exception anywhere in this
	    	// block is ignored, leaving level and backGroup unchanged.
	    	String linksz=library.baseUrl+"bbappsa/?login=|"+library.baseUrl+"bbappsa/?viewprofile=";
	        
	        @SuppressWarnings("unused")
			String[] cc=library.split(linksz, "|");
	        
	        urls=library.split(linksz, "|");
	        
	        Intent oi = getIntent();
	        
                    
	        requestUrl=oi.getStringExtra("requestURL");
	        // level defaults to 1 when the extra is missing, and a missing backGroup becomes "".
	        level=oi.getIntExtra("intentLevel",1);
	        backGroup=getIntent().getStringExtra("backGroup");
	        if(backGroup==null)backGroup="";
        }catch(Exception e){}
                
        
        
        setContentView(R.layout.diagnostic_screen);
        
        // Creating the sync manager here lets the later getInstance() calls in onResume and
        // onPause find it.
        CookieSyncManager.createInstance(this);
                
        // setupDrawer runs after setContentView so that the drawer's views already exist.
        setupDrawer(savedInstanceState);
    
        cookieManager = CookieManager.getInstance();
   		cookieManager.setAcceptCookie(true);
   		

        loadingOverlay = (FrameLayout) findViewById(R.id.loadingOverlay1);
       	
       	loadingOverlay.setVisibility(View.GONE);
       	
       	loadingOverlay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
       	
       	
       	// The counters are filled once at creation. Each tap on btDontTouch refreshes them again
       	// and plays the default notification sound, ignoring any failure to play it.
       	refreshStats();
       	final Button btDontTouch = (Button) findViewById(R.id.btDontTouch);
       	
       	btDontTouch.setOnClickListener(new View.OnClickListener() {
	  		
	     	public void onClick(View v) {
	     		
	     		refreshStats();
	     		
	     		try
	     		{
	     			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	     			Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
	     			r.play();
	     		}
	     		catch (Exception e) {
	     			
	     		}
	     	}
		});
    }

    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{		
		// The back key always finishes the activity and consumes the event; loggedIn2 only decides
		// whether dispatcher is cleared first. Other keys return false, reporting them as
		// unhandled, without calling super.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			
			if (loggedIn2) {				
				dispatcher = null;
				this.finish();
				return true;
			}
			else{
				this.finish();
				return true;
			}
		}
		return false;
	}
	
	// Returning true from shouldOverrideUrlLoading keeps every URL out of the WebView and hands it
	// to an ACTION_VIEW intent started through the activity field.
	private class wvClient extends WebViewClient
    {
    	DiagnosticScreen activity;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
           Intent i = new Intent(Intent.ACTION_VIEW);
           i.setData(Uri.parse(url));
           activity.startActivity(i);
           return true;
        }
    }

    
    @Override
    protected void onPause()
    {    	
        // Cookie sync is stopped on pause and restarted in onResume.
        CookieSyncManager.getInstance().stopSync();
        super.onPause();
    }
    

    @Override
    protected void onResume()
    {    	
        CookieSyncManager.getInstance().startSync();
        
    	// The adapter is refreshed before super.onResume runs.
    	adapter.notifyDataSetChanged();
        
        super.onResume();
    }
    
    
    // Returns the orientation tag as a string, or "0" when the tag is missing or the file cannot
    // be read. The last ExifInterface created is also kept in the exifInterface field.
    public String getExifOrientation(String filepath) 
    {  
        String exifOrientation="0";
        
        try 
        {  
            exifInterface = new ExifInterface(filepath);  
            exifOrientation = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);          
            // images without an orientation tag are treated as unrotated
            if(exifOrientation==null) exifOrientation="0";
        } 
        catch (Exception e) 
        {  
            e.printStackTrace();
            exifOrientation="0";
        }  
        
        return exifOrientation;
    }  
}
