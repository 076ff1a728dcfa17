package com.vallemex.islamicpocketguide;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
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

public class LoginForm extends ActivityTemplate implements OnClickListener {

	private CommonLibrary library = new CommonLibrary();
	
	private CookieManager cookieManager;
	private PostURLHTTPDispatcher dispatcher;
	
	ImageView photoView;
	TextView filePathView;
	FrameLayout loadingOverlay;
	
	EditText usernameInput;
	EditText passwordInput;
	ImageView loginButton;
	ImageView forgotPasswordButton;
	ImageView registerButton;
	
	String imagePath = "unknown";
	Uri photoUri;
	String orientation = "0";
	ExifInterface exif;
	
	String[] endpointUrls;
	String overrideUrl;
	String requestUrl;
	
	String[] currentItemParts;
	String[] profileItemParts;
	String currentMenuItem="";
	String profileMenuItem="";
	boolean loggingIn = false;
	boolean loggedIn3 = false;
	
	public void submitUpload() {
        loadingOverlay.setVisibility(View.VISIBLE);
        loggingIn = true;
        
		String macAddress = library.getMacAddress2(getApplicationContext());
		String keyr2Orig = ("UPD-ID" + macAddress + "EOF-ID");
		String keyr2 = library.md5(keyr2Orig);
		String key = library.md5(keyr2).toLowerCase().substring(0, 16);
		String iv = library.md5(keyr2).toLowerCase().substring(16, 32);
		KeyedCipher kc = new KeyedCipher(key, iv); 

        String encPartnumber = "";
		try {
			encPartnumber = KeyedCipher.encode(kc.encrypt(usernameInput.getText().toString() + "{,,,}" + passwordInput.getText().toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		dispatcher = new PostURLHTTPDispatcher();
		
        if (!imagePath.equals("unknown")) {
        	dispatcher.executeWithAgent(this, getApplicationContext(), endpointUrls[0], "field=submit_upload=0<^>field=param="+encPartnumber+"<^>field=imageOrientation="+orientation+"<^>file=filename="+imagePath, true, "/"+library.getDisplayWidth(this)+"x"+library.getDisplayHeight(this));
        }
        else {
        	dispatcher.executeWithAgent(this, getApplicationContext(), endpointUrls[0], "field=submit_upload=0<^>field=param="+encPartnumber+"<^>field=imageOrientation="+orientation+"<^>", true, "/"+library.getDisplayWidth(this)+"x"+library.getDisplayHeight(this));
        }
	}
	   
	private class wvClient extends WebViewClient {
		LoginForm activity;
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    	activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
	    	return true;
	    }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent imageReturnedIntent) {
	    if (requestCode == 1) {
	    	Uri selectedImage = null;
	        if (imageReturnedIntent != null && resultCode == RESULT_OK) {
	            selectedImage = imageReturnedIntent.getData();
	        }
	        if (selectedImage != null) {
	            if (selectedImage.getScheme().toString().compareTo("content")==0){
	                Cursor cursor = getContentResolver().query(selectedImage, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
	                if (cursor.moveToFirst())
	                {
	                    imagePath = cursor.getString(0);
	                    cursor.close();
	                }
	            }
	            else if (selectedImage.getScheme().compareTo("file")==0) {
	                imagePath = selectedImage.getEncodedSchemeSpecificPart();
	            }
	            
	            // DETECT ORIENTATION
	            orientation = readOrientation(imagePath);
	            Matrix matrix = new Matrix();
	            
	            // REMATRIX BASED ON ORIENTATION
	            switch (Integer.parseInt(orientation)) {
				case ExifInterface.ORIENTATION_NORMAL:
				
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					matrix.postRotate(-90);
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					matrix.postRotate(90);
					break;
				case ExifInterface.ORIENTATION_ROTATE_180: 
					matrix.postRotate(180);
					break;
				default:
					break; 
				}
	            
	            Bitmap originalBitmap = BitmapFactory.decodeFile(imagePath);
	            
	            // RESCALE ORIGINAL IMAGE
     	        double originalHeight = originalBitmap.getHeight();
	            double originalWidth = originalBitmap.getWidth();
		     	  
	            double ratio = 1024.0/originalWidth;
				double targetHeight = ratio*originalHeight;
		        
		        Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, 1024, (int)targetHeight, true);
		        Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
				long sizeInBytes = new File(imagePath).length();
		        filePathView.setText(imagePath);
		        
		        try {
		            File path = getCacheDir();
		            File out = new File(path, Long.toHexString(System.currentTimeMillis())+".jpg");
		            OutputStream stream = new FileOutputStream(out);
		            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
		            imagePath = out.getAbsolutePath();
		            stream.flush();
		            stream.close();
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		        
	            photoView.setImageBitmap(rotatedBitmap);
	        }
	    }
	    else if (requestCode == 2) {
	      if (resultCode == RESULT_OK) {
	        Uri photo = photoUri;
	        if (photo != null) {
          		getContentResolver().notifyChange(photo, null);

          		ContentResolver cr = getContentResolver();
          	    Bitmap originalBitmap;
          	    try {
          	    	// LOAD ORIGINAL IMAGE
          	    	originalBitmap = MediaStore.Images.Media.getBitmap(cr, photo);
          	        if (photo.getScheme().toString().compareTo("content")==0){
          	            Cursor cursor = getContentResolver().query(photo, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
    	                if (cursor.moveToFirst())
    	                {
    	                    imagePath = cursor.getString(0);
    	                    cursor.close();
    	                }
          	        }
          	        else if (photo.getScheme().compareTo("file")==0) {
          	        	imagePath = photo.getEncodedSchemeSpecificPart();
		            }
         	        filePathView.setText(imagePath);

		            // DETECT ORIENTATION
         	        orientation = readOrientation(imagePath);
         	       
      	            Matrix matrix = new Matrix();
      	          	// REMATRIX BASED ON ORIENTATION
		            switch (Integer.parseInt(orientation)) {
					case ExifInterface.ORIENTATION_NORMAL:
					
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						matrix.postRotate(-90);
						break;
					case ExifInterface.ORIENTATION_ROTATE_90:
						matrix.postRotate(90);
						break;
					case ExifInterface.ORIENTATION_ROTATE_180: 
						matrix.postRotate(180);
						break;
					default:
						break; 
					}
          	        
          	        // RESCALE ORIGINAL IMAGE
         	        double originalHeight = originalBitmap.getHeight();
		            double originalWidth = originalBitmap.getWidth();
			     	  
		            double ratio = 1024.0/originalWidth;
					double targetHeight = ratio*originalHeight;

					Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, 1024, (int)targetHeight, true);
			        Bitmap rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
		            photoView.setImageBitmap(rotatedBitmap);

          	        try {
        	            File path = getCacheDir();
        	            File out = new File(path, Long.toHexString(System.currentTimeMillis())+".jpg");
        	            OutputStream stream = new FileOutputStream(out);
        	            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        	            imagePath = out.getAbsolutePath();
        	            stream.flush();
        	            stream.close();
        	        } catch (Exception e) {
        	            e.printStackTrace();
        	        }
          	    } catch (Exception e) {
          	    	Toast.makeText(this,"Failed to load",Toast.LENGTH_SHORT).show();
          	    }
          	}
	      }
	    } 
	    else if (requestCode == 3 && resultCode == RESULT_OK) {
            InputStream stream;
			try {
				stream = getContentResolver().openInputStream(imageReturnedIntent.getData());
            	Bitmap bitmap = BitmapFactory.decodeStream(stream);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);

                FileOutputStream fo;
                try {
                  File cacheDir = getCacheDir(); 
                  File out = new File(cacheDir, "cam.jpg");
                  fo = new FileOutputStream(out);
                  try {
                      fo.write(baos.toByteArray());
                  } catch (IOException e) {
                      e.printStackTrace();
                  }
                  String cachedPath = out.getAbsolutePath();
                  bitmap = BitmapFactory.decodeFile(cachedPath);
                  photoView.setImageBitmap(bitmap);
	              filePathView.setText(cachedPath);
                  fo.flush();
                  fo.close();
	              baos.close();
	              stream.close();
	              orientation = readOrientation(cachedPath);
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

	@Override
	public void onClick(View v) {
    	String[] buttonAttr = (String[]) v.getTag();
        try {
			
			if (buttonAttr[2].contains("cpgcom=")) {
				library.createCacheTable(getApplicationContext());
				library.saveEntry("finishUntilLevel", "1", "0");
				library.closeDatabase();
				finish();
			}
			else {
				finish();
			}
		}
		catch (Exception e) {
			Toast.makeText(this,"error",Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration config){
		super.onConfigurationChanged(config);
		drawerToggle.onConfigurationChanged(config);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
		
		try {
			endpointUrls = library.splitString((library.baseUrl+"bbappsa/?login=" + "|" + library.baseUrl +"bbappsa/?viewprofile="),"|");
			endpointUrls = library.splitString((library.baseUrl+"bbappsa/?login=" + "|" + library.baseUrl +"bbappsa/?viewprofile="),"|");

			Intent intent = getIntent();
        	overrideUrl = intent.getStringExtra("overrideURL");
        	requestUrl = intent.getStringExtra("requestURL");
        	level = intent.getIntExtra("intentLevel", 1);
        	backGroup = getIntent().getStringExtra("backGroup");
        	
        	if (backGroup == null) {
        		backGroup = "";
	        }
        	backGroup = ","+"Login|1|bbappsa/?login=|.|ic_1_01.png|res/st_bulletin_cpg.png";
		}
		catch (Exception e) {
			
		}
		setContentView(R.layout.activity_profile);
        
        CookieSyncManager.createInstance(this);
        setupDrawer(savedInstanceState);
        
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true); 
        
        currentMenuItem = "Login|1|bbappsa/?cpgcom=|.|ic_1_04.png|res/st_komunitas_cpg.png";
        currentItemParts = library.splitString(currentMenuItem, "|");

        profileMenuItem = "Profil Saya|7|bbappsa/?viewprofile=|.";
        profileItemParts = library.splitString(profileMenuItem, "|");
        
        LinearLayout LO1;
        LO1 = (LinearLayout) findViewById(R.id.container);
        
        LayoutInflater li = LayoutInflater.from(getApplicationContext());
        
        LinearLayout ll = (LinearLayout) findViewById(R.id.llBreadcrumbs);
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        String backPath = "";
        currentMenuItem = "";
        
        String[] bgSplit = library.splitString(backGroup, ",");
        for (int x=0;x<bgSplit.length;x++) {
            currentItemParts = library.splitString(bgSplit[x], "|");
            
            View rView = inflater.inflate(R.layout.row_breadcrumb, null);
            backPath += (x<bgSplit.length-1 ? currentItemParts[0]+" > " : "<b>"+currentItemParts[0]+"</b>");
            
            TextView tv1 = (TextView) rView.findViewById(R.id.btnBackChrumbs);
        	tv1.setOnClickListener(new OnClickListener() { 
			    @Override
			    public void onClick(View v) {
					library.createCacheTable(getApplicationContext());
					library.saveEntry("finishUntilLevel", "1", "0");
					library.closeDatabase();
			    	onResume();
			     }
			});
            tv1.setTextColor(Color.parseColor("#555555"));
            
            TextView tv2 = (TextView) rView.findViewById(R.id.tvTitle);
            tv2.setText(currentItemParts[0]);
            final int index = x;
        	tv2.setOnClickListener(new OnClickListener() { 
			    @Override
			    public void onClick(View v) {
					library.createCacheTable(getApplicationContext());
					library.saveEntry("finishUntilLevel", String.valueOf(level-(bgSplit.length-1-index)), "0");
					library.closeDatabase();
			    	onResume();
			     }
			});
        	tv2.setTextColor(Color.parseColor("#555555"));
        	
            if (x>bgSplit.length-1) {
                ImageView iv = (ImageView) rView.findViewById(R.id.ivArrow);
                iv.setVisibility(View.INVISIBLE);            	
            }
            
            if (x>0) {
            	tv1.setVisibility(View.GONE);
            }
                                 
            ll.addView( rView );                    
                
            // Add a trailing space after the last breadcrumb
            if (x==bgSplit.length-1) {
            	Space spacer = new Space(getApplicationContext());
                spacer.setLayoutParams(new ActionBar.LayoutParams(library.dpToPx(getApplicationContext(), 10) , ActionBar.LayoutParams.WRAP_CONTENT));
                ll.addView( spacer );
            }
        };

        final HorizontalScrollView scroller = (HorizontalScrollView) findViewById(R.id.hsvBreadcrumbs);
        
        Handler h = new Handler();
        Runnable r = new Runnable() { 
            public void run() { 
            	scroller.smoothScrollTo(scroller.getRight(), 0);	
            	}
        };
        h.postDelayed(r, 500);
        
	    currentMenuItem = "<small>Kategori Produk :</small>";
	    
        LinearLayout LO2 = (LinearLayout) findViewById(R.id.llCategoryHolder);
        TextView tv1;
        
        tv1 = (TextView) findViewById(R.id.tvCategoryTitle);
        tv1.setText(currentItemParts[0]);
	    
        if (currentItemParts[1].equalsIgnoreCase("1")) {
        	ImageView iv1 = (ImageView) findViewById(R.id.ivImage);
            String thumbName = currentItemParts[4];
            String cleanThumbName = library.splitString(thumbName, ".")[0];
            int imageResource = getResources().getIdentifier(cleanThumbName, "drawable", getPackageName());
            iv1.setImageDrawable(getResources().getDrawable(imageResource));
            
            ImageView iv2 = (ImageView) findViewById(R.id.ivCategoryArrow);
            iv2.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams rLayoutparams = (LinearLayout.LayoutParams)  iv2.getLayoutParams();
            iv2.setLayoutParams(rLayoutparams);
            
			Resources res = getApplicationContext().getResources();
			float px1 = 1 * res.getDisplayMetrics().density;
			float px5 = 5 * res.getDisplayMetrics().density;
			LinearLayout.LayoutParams viewLayoutparams = (LinearLayout.LayoutParams) iv1.getLayoutParams();
			iv1.setLayoutParams(viewLayoutparams);
			viewLayoutparams.setMargins((int) px1, 0, (int) px5 , 0);
        }
        LO2.setTag(currentItemParts);
        LO2.setOnClickListener(this);
        
        usernameInput = (EditText)findViewById(R.id.etIntro1);
        passwordInput = (EditText)findViewById(R.id.etIntro3);
        loginButton = (ImageView)findViewById(R.id.ivLoginSample);
        registerButton = (ImageView)findViewById(R.id.ivRegister);
        registerButton.setOnClickListener(new OnClickListener() { 
		    @Override
		    public void onClick(View v) { 	
				Intent myIntent = new Intent(getBaseContext().getApplicationContext(), PostUserRegister.class);
			  	myIntent.putExtra("overrideURL", (library.baseUrl+"?insertprof="));
			  	myIntent.putExtra("requestURL", (library.baseUrl+"?insertprof="));
			  	myIntent.putExtra("intentLevel", level+1);
			  	myIntent.putExtra("backGroup", backGroup);
			  	startActivityForResult(myIntent,102);
		    }
		});
        forgotPasswordButton = (ImageView)findViewById(R.id.ivForgotPassword);
        forgotPasswordButton.setOnClickListener(new OnClickListener() { 
		    @Override
		    public void onClick(View v) { 	
				Intent myIntent = new Intent(getBaseContext().getApplicationContext(), ForgotPassword.class);
			  	myIntent.putExtra("overrideURL", (library.baseUrl+"?forgtpassw="));
			  	myIntent.putExtra("requestURL", (library.baseUrl+"?forgtpassw="));
			  	myIntent.putExtra("intentLevel", level+1);
			  	myIntent.putExtra("backGroup", backGroup);
			  	startActivityForResult(myIntent,102);
		    }
		});
        loadingOverlay = (FrameLayout)findViewById(R.id.flLoading);
        loadingOverlay.setVisibility(View.GONE);
        loadingOverlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
        });
        loginButton.setOnClickListener(new OnClickListener() { 
		    @Override
		    public void onClick(View v) { 
		    	String message = "";
		    	boolean error1 = false;
		    	
		    	if (passwordInput.getText().toString().trim().equals("")) {
		    		error1 = true;
		    		message = "silakan isi Password Anda ";
		    	}
		    	if (usernameInput.getText().toString().trim().equals("")) {
		    		error1 = true;
		    		message = "silakan isi Username Anda";
		    	}
		    	
		    	if (error1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(LoginForm.this);
					builder.setTitle(R.string.app_name);
					builder.setMessage(message.trim())
		    			.setPositiveButton(android.R.string.ok,
		   	    			new DialogInterface.OnClickListener() {
		   	        			@Override
		   	        			public void onClick(DialogInterface dialogInterface, int which) {		        			     	
		   	        				// Do nothing
		   	        			}
		   	    			}
		   	    		)
		   	    		.setCancelable(false)
		   	    		.create()
		   	    		.show();
		    	}
		    	else {
		    		submitUpload();
		    	}
		    }
		});
	}

	@Override
	protected void onResume() {
		CookieSyncManager.getInstance().startSync();
		adapter.notifyDataSetChanged();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		CookieSyncManager.getInstance().stopSync();
		super.onPause();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if (loggingIn) {
				dispatcher = null;
				finish();
				return true;
			}
		    else {
				finish();
				return true;      
		    }
		}
		return false;
	}

	@Override
	public void HTTPRequestCallback(String result,String requestId,String origRequestUrl) {
		if (origRequestUrl.contains("?logout=")) {
        	library.createCacheTable(getApplicationContext());
	    	library.saveEntry("islogin", "", "0");
	    	library.saveEntry("userid", "", "0");
	    	library.saveEntry("namauser", "", "0");
            library.saveEntry("membersince", "", "0");
            library.saveEntry("email", "", "0");
            library.saveEntry("phonenumber", "", "0");
            library.saveEntry("datebirth", "", "0");
            library.saveEntry("monthbirth", "", "0");
            library.saveEntry("yearbirth", "", "0");
            library.saveEntry("thumbads", "", "0");
            library.saveEntry("statprofz", "", "0");
        	library.saveEntry("dcoin", "", "0");
        	library.closeDatabase();
        	
	    	library.createCacheTable(getApplicationContext());
        	library.saveEntry("finishUntilLevel", "1", "0");
        	library.closeDatabase();
        	
	    	onResume();
	    	adapter.notifyDataSetChanged();
	    	
	    	String redirectResult = new String(Base64.decode(result.getBytes(),Base64.DEFAULT));
			AlertDialog.Builder builder1 = new AlertDialog.Builder(LoginForm.this);
			builder1.setTitle(R.string.app_name);

			builder1.setMessage("Berhasil Logout")
				.setPositiveButton(android.R.string.ok,
	    			new DialogInterface.OnClickListener() {
	        			public void onClick(DialogInterface dialogInterface, int which) {		        			     	
	        				onResume();
	        			}
	    			}
	    		)
	    		.setCancelable(false)
	    		.create()
	    		.show();    			
        	
        	loadingOverlay.setVisibility(View.GONE);
		}
		else {
			loggingIn = false;

			String message = "";
	    	String redirectResult = new String(Base64.decode(result.getBytes(),Base64.DEFAULT));
			boolean loginFailed = redirectResult.trim().equalsIgnoreCase("ERROR") || redirectResult.trim().equals("")
					|| redirectResult.toLowerCase().trim().startsWith("0|")
					|| library.splitString(redirectResult.trim(), "|").length < 12;
			if (loginFailed) {
		    	message = "Anda tidak berhasil Login";
	        }
	        else {
		        try {
		 		  Intent intent = new Intent();
				  intent.setAction("com.vallemex.islamicpocketguide.AlarmReceiver");
				  intent.putExtra("MANUAL", true);
				  sendBroadcast(intent);
			  	} catch (Exception e) {
			  		
			  	}
	        	message = "Anda berhasil Login";
	        }
			
			if (!loginFailed) {
				loggedIn3 = true;
				
				library.createCacheTable(getApplicationContext());
				String[] statprof = library.splitString(redirectResult.trim(), "|");
        		String statprofz = "";
        		
		    	library.saveEntry("islogin", "1", "0");
		    	library.saveEntry("userid", statprof[0], "0");
		    	library.saveEntry("namauser", statprof[1], "0");
                library.saveEntry("membersince", statprof[2], "0");
                library.saveEntry("email", statprof[3], "0");
                library.saveEntry("phonenumber", statprof[4], "0");
                library.saveEntry("datebirth", statprof[7], "0");
                library.saveEntry("monthbirth", statprof[8], "0");
                library.saveEntry("yearbirth", statprof[9], "0");
                library.saveEntry("thumbads", statprof[10], "0");
                if (!statprof[11].trim().toString().equals(".")) {
                	statprofz = statprof[11];
                }
                library.saveEntry("statprofz", statprofz, "0");
            	library.closeDatabase();
            	
            	Intent intent = new Intent();
				intent.setAction("com.vallemex.islamicpocketguide.CallToCommDetail");
				intent.putExtra("REFRESHGRID", true);
				intent.putExtra("LZ", statprof[0]);
				sendBroadcast(intent);
				
				Intent intent3 = new Intent();
				intent3.setAction("com.vallemex.islamicpocketguide.CallToCommList");
				intent3.putExtra("REFRESHGRID", true);
				intent3.putExtra("LZ", statprof[0]);
				sendBroadcast(intent3);
				
                finish();
	        }
	        else if (redirectResult.toLowerCase().trim().startsWith("0|")){
	        }
			Toast.makeText(getApplicationContext(),message.trim(),Toast.LENGTH_LONG).show();
        	loadingOverlay.setVisibility(View.GONE);
		}
	}
	
	public String readOrientation(String filePath) {
		String orientation = "0";
		try {
			// DETECT ORIENTATION
			exif = new ExifInterface(filePath);
	        String tagValue = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
	        if (tagValue != null) {
	        	orientation = tagValue;
	        }
		} catch (IOException e) {
			e.printStackTrace();
		}
		return orientation;
	}
}
