/*
 * Lets the signed-in user view and edit their profile. onCreate builds the breadcrumb header and
 * wires the form, then asks the dispatcher for the stored profile; getFirstCall decodes the reply,
 * splits it on '|' and fills the fields. onResume fetches the church list and rebuilds the
 * spinner, reselecting savedChurchId. A gallery pick (request 1) or camera shot (request 2) is
 * scaled, rotated and cached as a JPEG whose path goes into photoPath. Saving joins the form into
 * one MC-processed string and posts it with that photo, and HTTPRequestCallback either finishes
 * the screen or clears the cached login and opens LoginForm.
 */
package com.vallemex.islamicpocketguide;

import android.Manifest;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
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
import android.media.ExifInterface;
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
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PostUserEditProfile extends ActivityTemplate implements View.OnClickListener{

	/**
	 * Accepts cookies; its sync is started in onResume and stopped in onPause.
	 */
	private CookieManager cookieManager;
	private CommonLibrary commonLib=new CommonLibrary();
	FrameLayout loadingOverlay;
	ImageView cameraButton,galleryButton,saveButtonImage;
	NetImageView profileImage;
	EditText nameField, phoneField, userIdField, memberSinceField;
	RadioGroup genderGroup;
	Button birthDateButton;
	TextView photoPathView;
	/**
	 * Starts as "Male" and changes only through the radio group listener. That listener also fires
	 * when getFirstCall calls check() on a different button, so a loaded profile updates it too.
	 */
	String gender="Male";
	Uri cameraOutputUri;
	/**
	 * The value "unknown" means no photo was chosen, and uploadProfile then leaves out the file
	 * part. After a pick it holds the path of the cached JPEG that gets uploaded.
	 */
	String photoPath="unknown";
	/**
	 * Sent with the upload as a plain field. It holds either the MediaStore orientation in degrees
	 * (gallery content URIs) or the raw EXIF orientation tag value.
	 */
	String imageOrientation="0";
	/**
	 * Holds the birth date that uploadProfile formats.
	 */
	Calendar calendar;
	DatePickerDialog birthDatePicker;
	DatePickerDialog.OnDateSetListener dateSetListener;
	/**
	 * birthMonth is 0-based when it comes from Calendar or the date picker and 1-based when it
	 * comes from the server reply. Each place that uses it converts to match.
	 */
	int birthYear, birthMonth, birthDay;
	private URLHTTPDispatcher dispatcher;
	private PostURLHTTPDispatcher postDispatcher;
	/**
	 * Set when an upload starts and cleared when a text reply comes back; onKeyDown reads it.
	 */
	boolean submitting=false;
	boolean profileSaved=false;
	String requestUrl;
	androidx.exifinterface.media.ExifInterface exifReader;

	String overrideUrl;
	String[] urlParts;
	String[] menuParts;
	/**
	 * Indices read from the profile reply: 0 status, 1 name, 3 user id, 4 member since, 7 day, 8
	 * month, 9 year, 10 picture, 11 phone, 13 gender, 19 church.
	 */
	String[] profileFields;
	String menuTag="";

	TextView termsLink, helpLink, deleteAccountLink;
	Spinner churchSpinner;

	/**
	 * Rebuilt on each church-list reply in onResume; getFirstCall and the delayed reselect use it
	 * only once it exists.
	 */
	private SpinnerAdapter churchAdapter;
	/**
	 * Three parallel lists filled in step: the full "code|name" entry, the code alone, and the
	 * name alone.
	 */
	List churchEntries=new ArrayList();
	List churchCodes=new ArrayList();
	List churchNames=new ArrayList();
	/**
	 * Sent as the last field of the upload; it stays "0" until the spinner listener picks an
	 * entry.
	 */
	String selectedChurchId = "0";
	String selectedChurchValue = "";

	int retryCount = 0;
	/**
	 * The church to select once the spinner adapter exists. It comes from profile field 19 or from
	 * the AddedChurch cache entry.
	 */
	String savedChurchId = null;
	/**
	 * Third field of the save reply; when it is "1" on a failed save, the local login is cleared.
	 */
	String loginFlag = "0";
	/**
	 * The names array passed as objects is handed to super and kept as both values and labels, so
	 * getPosition compares against names. The lists argument is not stored.
	 */
	private class SpinnerAdapter extends ArrayAdapter<String> {
		String[] values;
		String[] labels;
		String[] codes;
		Context context;

		public SpinnerAdapter(Context ctx, int txtViewResourceId, String[] lists, String[] objects,  String[] codeObjects) {
			super(ctx, txtViewResourceId, objects);
			this.values=objects;
			this.labels=objects;
			this.codes=codeObjects;
			context = ctx;
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			// A new row is inflated only when no recycled view is passed in.
			if (cnvtView==null){
				cnvtView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, prnt, false);
			}
			TextView textView = (TextView) cnvtView.findViewById(android.R.id.text1);
			textView.setText(labels[position]);
			textView.setTextColor(Color.parseColor("#666666"));
			textView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			// Each drop-down row is 35dp high with 7dp padding, converted to pixels by
			// commonLib.dpToPx.
			textView.setHeight(commonLib.dpToPx(getApplicationContext(),35));
			textView.setTextSize(16);
			textView.setTop(commonLib.dpToPx(getApplicationContext(),7));
			textView.setPadding(commonLib.dpToPx(getApplicationContext(),7),commonLib.dpToPx(getApplicationContext().getApplicationContext(),7),0,commonLib.dpToPx(getApplicationContext(),7));
			return cnvtView;
		}

		@Override
		public View getView(int position, View cnvtView, ViewGroup prnt) {
			if (cnvtView==null){
				cnvtView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, prnt, false);
			}
			TextView textView = (TextView) cnvtView.findViewById(android.R.id.text1);
			textView.setText(labels[position]);
			textView.setTextColor(Color.parseColor("#666666"));
			textView.setTextSize(16);
			return cnvtView;
		}
	}

	/**
	 * Sends every URL to an external viewer through ACTION_VIEW and returns true so the WebView
	 * does not load it itself. activity starts as null and must be assigned before any URL is
	 * handled.
	 */
	private class wvClient extends WebViewClient {
		PostUserEditProfile activity=null;
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url){
			Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
			activity.startActivity(intent);
			return true;
	    }
	}
	
	/**
	 * Reads the EXIF orientation tag from a file path. It returns "0" if the file cannot be read
	 * and the library's null if the tag is absent. The reader is kept in the shared exifReader
	 * field.
	 */
	public String readOrientation(String imagePath){
		String cOrientation="0";
		try{
			exifReader=new androidx.exifinterface.media.ExifInterface(imagePath);
			cOrientation=exifReader.getAttribute(ExifInterface.TAG_ORIENTATION);
		} catch (IOException e) {e.printStackTrace();}
		return cOrientation;
	}

	/**
	 * Shows the blocking overlay, marks the upload as in progress, then builds and posts the
	 * payload.
	 */
	public void uploadProfile(){
		loadingOverlay.setVisibility(View.VISIBLE);
		submitting=true;

		int aDay, aMonth, aYear;
		String birthDateString="";

		aDay=calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar months are 0-based, hence the +1. For example, 5 March 1990 becomes
		// "1990/03/05".
		aMonth=calendar.get(Calendar.MONTH)+1;
		aYear=calendar.get(Calendar.YEAR);

		birthDateString=String.valueOf(aYear)+"/";
		birthDateString+=((aMonth<10)?"0":"")+String.valueOf(aMonth)+"/";
		birthDateString+=((aDay<10)?"0":"")+String.valueOf(aDay);

		commonLib.createCacheTable(getApplicationContext());
		// Stages the new name so HTTPRequestCallback can copy it into namauser only after a
		// successful save.
		commonLib.saveEntry("namauserTemp",this.nameField.getText().toString(),"0");
		commonLib.closeDatabase();
		
		// Key material is the md5 of the device MAC wrapped in "UPD-ID"/"EOF-ID", hashed again and
		// lowercased. The result is split into two 16-character halves, so it needs at least 32
		// characters. Both callbacks rebuild the same pair to read replies.
		String b1 = commonLib.md5("UPD-ID"+commonLib.getMacAddress2(getApplicationContext())+"EOF-ID");
		String cKey1 = commonLib.md5(b1).toLowerCase().substring(0,16);
		String cKey2 = commonLib.md5(b1).toLowerCase().substring(16,32);

		MC kCipher=new MC(cKey1,cKey2);

		// Field order is name, phone, member since, user id, gender, birth date, church id, joined
		// by "{,,,}". The receiving side reads them by position.
		String userData = nameField.getText().toString()+"{,,,}"+phoneField.getText().toString()
			+"{,,,}"+memberSinceField.getText().toString()+"{,,,}"+userIdField.getText().toString()+
			"{,,,}"+gender+"{,,,}"+birthDateString+"{,,,}"+this.selectedChurchId.trim();

		try {
			// Replaces the joined string with MC.bytesToString of the kCipher result.
			userData=MC.bytesToString(kCipher.encrypt(userData));
		} catch (Exception e) {e.printStackTrace();}

		String postData;
		// Parts are separated by "<^>". Form fields are "field=name=value" and the photo is
		// "file=filename=path", added only when photoPath is not "unknown".
		postData="field=param="+
				URLEncoder.encode(userData)+
				"<^>field=submit_upload=0"+
				"<^>field=imageOrientation="+imageOrientation+"<^>"+
				((!photoPath.equals("unknown"))?"file=filename="+photoPath:"");

		postDispatcher=new PostURLHTTPDispatcher();
		// The last argument is the screen size, such as "/1080x1920".
		postDispatcher.executeWithAgent(this, getApplicationContext(),commonLib.baseUrl+"bbappsa/?editprof=", postData, true, "/"+commonLib.getDisplayWidth(this)+"x"+commonLib.getDisplayHeight(this));
	}

	@Override
	public void HTTPRequestCallback(String output,String mimeType,String url) {
		try{
		if(!mimeType.contains("image/")){

			// Logout branch: clears every cached login entry, sets finishUntilLevel to "1", runs
			// onResume and shows a non-cancelable dialog.
			if(url.contains("?logout=")){
				submitting=false;

				commonLib.createCacheTable(getApplicationContext());
				commonLib.saveEntry("islogin","","0");
				commonLib.saveEntry("userid","","0");
		        commonLib.saveEntry("namauser","","0");
		        commonLib.saveEntry("membersince","","0");
		        commonLib.saveEntry("email","","0");
		        commonLib.saveEntry("phonenumber","","0");
		        commonLib.saveEntry("datebirth","","0");
		        commonLib.saveEntry("monthbirth","","0");
		        commonLib.saveEntry("yearbirth","","0");
		        commonLib.saveEntry("thumbads","","0");
		        commonLib.saveEntry("statprofz","","0");
		        commonLib.saveEntry("dcoin","","0");
		        
		        commonLib.closeDatabase();
		        
		        commonLib.createCacheTable(getApplicationContext());
		        commonLib.saveEntry("finishUntilLevel", "1", "0");
				commonLib.closeDatabase();
		        this.onResume();
		        adapter.notifyDataSetChanged();
		        
				output=new String(Base64.decode(output, Base64.DEFAULT));
				new AlertDialog.Builder(this)
					.setTitle("IPG")
					.setMessage("Berhasil Logout")
			    .setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
				  @Override
				  public void onClick(DialogInterface dialog, int which) {
					  PostUserEditProfile.this.onResume();
				  }
				})
			    .setCancelable(false)
			    .create()
			    .show();
		        
				loadingOverlay.setVisibility(View.GONE);
				return;
			}

			submitting=false;

			output=new String(Base64.decode(output, Base64.DEFAULT));
			// Same key pair as uploadProfile; it must match for kCipher.decrypt to give readable
			// text.
			String b1 = commonLib.md5("UPD-ID"+commonLib.getMacAddress2(getApplicationContext())+"EOF-ID");
			String cKey1 = commonLib.md5(b1).toLowerCase().substring(0,16);
			String cKey2 = commonLib.md5(b1).toLowerCase().substring(16,32);
			MC kCipher=new MC(cKey1, cKey2);

			String aOut="";
			try {
				aOut = new String(kCipher.decrypt(output), "UTF-8");
			} catch (Exception e) {e.printStackTrace();}

			String[] authResults=commonLib.splitString(aOut,"|");
			// The reply must have at least two '|' parts or this throws into the outer catch. For
			// example, "OK|Saved|x" gives status "OK", message "Saved" and third field "x".
			String authMsg=authResults[1].trim();

			if(!authResults[0].trim().startsWith("OK")){
				authMsg=authResults[1].trim();

				//Saving Internally..
				commonLib.createCacheTable(getApplicationContext());
				// On failure the staged name is cleared so a later success cannot apply it.
				commonLib.saveEntry("namauserTemp","","0");
				commonLib.closeDatabase();
			}
			else{
				authMsg=authResults[1].trim();
				//Saving Internally..
				commonLib.createCacheTable(getApplicationContext());
				// On success the staged name becomes namauser. The optional third field is stored
				// as thumbads, and a missing index is ignored.
				String tmpUserName=commonLib.getEntry("namauserTemp").value;
				commonLib.saveEntry("namauser",tmpUserName,"0");
				
				try{
					String thumbAds=authResults[2].trim();
					commonLib.saveEntry("thumbads",thumbAds,"0");
				} catch(Exception e){}

				commonLib.closeDatabase();
			}
			try{
			// Stays at its previous value when the reply has no third field. It is only checked
			// when the status is not OK.
			loginFlag=authResults[2];
			}
			catch(Exception e){}
			
			if(!authResults[0].trim().startsWith("OK")){
				
				// Clears the cached login, leaving dcoin unlike the logout branch. It then opens
				// LoginForm one level deeper with request code 102, carrying the breadcrumb trail.
				if(loginFlag.equals("1")){
					
					commonLib.createCacheTable(getApplicationContext());
					commonLib.saveEntry("islogin","","0");
					commonLib.saveEntry("userid","","0");
			        commonLib.saveEntry("namauser","","0");
			        commonLib.saveEntry("membersince","","0");
			        commonLib.saveEntry("email","","0");
			        commonLib.saveEntry("phonenumber","","0");
			        commonLib.saveEntry("datebirth","","0");
			        commonLib.saveEntry("monthbirth","","0");
			        commonLib.saveEntry("yearbirth","","0");
			        commonLib.saveEntry("thumbads","","0");
			        commonLib.saveEntry("statprofz","","0");
			        
			        commonLib.closeDatabase();
					
					
					Toast.makeText(getApplicationContext(),"silakan Login terlebih dahulu", Toast.LENGTH_LONG).show();
					
					String newOverrideUrl=commonLib.baseUrl+"bbappsa/?login=";
					String menuItemUrl=commonLib.baseUrl+"bbappsa/?login=";
					
					Intent cIntent=new Intent(getBaseContext().getApplicationContext(),LoginForm.class).setPackage("com.vallemex.islamicpocketguide");
					cIntent.putExtra("overrideURL", newOverrideUrl);
					cIntent.putExtra("requestURL",menuItemUrl);
					cIntent.putExtra("intentLevel",level+1);
					cIntent.putExtra("backGroup",backGroup);
					startActivityForResult(cIntent, 102);
				}
				
			}
			else{
				// The toast below still appears after finish because it uses the application
				// context.
				profileSaved=true;
			    finish();
			}
			Toast.makeText(getApplicationContext(),authMsg.trim(), Toast.LENGTH_LONG).show();
			loadingOverlay.setVisibility(View.GONE);
		}else{
			try{
				Bitmap b = commonLib.toCircleBitmap(CommonLibrary.decodeBase64Bitmap(output));
				profileImage.setImageBitmap(b);
				}catch(Exception e){}
		}
		}
		catch(Exception e){
			loadingOverlay.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "Maaf, silakan coba beberapa saat lagi.", Toast.LENGTH_LONG).show();
			Log.e("HTTPCALLBACKERROR_3", e.getLocalizedMessage());	        
    		Log.e("HTTPCALLBACKERROR_3 2221 line", " line : "+e.getStackTrace()[0].getLineNumber());	        
		}
	}
	
	//callback of the initial profile request, invoked by name
	public void getFirstCall(String output,String mimeType,String url) {
		try{
			
			loadingOverlay.setVisibility(View.GONE);
			if(!mimeType.contains("image/")){
				submitting=false;

				output=new String(Base64.decode(output, Base64.DEFAULT));
				String b1 = commonLib.md5("UPD-ID"+commonLib.getMacAddress2(getApplicationContext())+"EOF-ID");
				String cKey1 = commonLib.md5(b1).toLowerCase().substring(0,16);
				String cKey2 = commonLib.md5(b1).toLowerCase().substring(16,32);
				MC kCipher=new MC(cKey1, cKey2);

				String aOut="";
				try {
					aOut = new String(kCipher.decrypt(output), "UTF-8");
				} catch (Exception e) {e.printStackTrace();}

				profileFields=commonLib.splitString(aOut,"|");

				// An empty or "." status field means no profile, so the screen closes.
				if(profileFields[0].trim().equalsIgnoreCase("") || profileFields[0].trim().equalsIgnoreCase(".")){
					Toast.makeText(this, "failed load data", Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
				
				nameField.setText(profileFields[1]);
				// The phone field is only overwritten when field 11 has a value other than ".".
				if(!profileFields[11].trim().equalsIgnoreCase("") && !profileFields[11].trim().equalsIgnoreCase(".")){
					phoneField.setText(profileFields[11]);
				}
				memberSinceField.setText(profileFields[4].trim());
				userIdField.setText(profileFields[3].trim());
				
				genderGroup=(RadioGroup)findViewById(R.id.rg_gender);
				
				try{
				// The test is case-sensitive, so "Female" does not contain "Male" and checks the
				// female button.
				if(profileFields[13].trim().contains("Male")){genderGroup.check(R.id.rb_male);}
				else{genderGroup.check(R.id.rb_female);}
				}catch(Exception e){}
				
				//church of the user
				try{
				// savedChurchId is kept so onResume's church callback can select it once its
				// adapter is built. Any error here, such as no adapter yet, is swallowed.
				if(profileFields[19].trim().contains(".") && profileFields[19].trim().contains("")){
					savedChurchId=profileFields[19].trim();
				}else{
					savedChurchId = profileFields[19].trim();
					if(!savedChurchId.trim().equals(null)){
						int churchItemSelect = churchAdapter.getPosition(savedChurchId.trim());
						churchSpinner.setSelection(churchItemSelect);

					}
				}
				}catch(Exception e){}
				
				// Non-numeric date fields throw into the outer catch, and the picture below is
				// then not loaded. For example, day "5", month "3", year "1990" shows "5/3/1990"
				// and sets the calendar month to 2.
				birthYear= Integer.parseInt(profileFields[9]);
				birthMonth=Integer.parseInt(profileFields[8]);
				birthDay=Integer.parseInt(profileFields[7]);

				calendar.set(Calendar.YEAR, birthYear);
				calendar.set(Calendar.MONTH, birthMonth-1);
				calendar.set(Calendar.DAY_OF_MONTH, birthDay);

				birthDateButton.setText(String.valueOf(birthDay)+"/"+String.valueOf(birthMonth)+"/"+String.valueOf(birthYear));
				birthDatePicker.getDatePicker().updateDate(birthYear, birthMonth-1, birthDay);
				profileImage.loadWithStyle(profileFields[10],false,"roundBitmap");

				loadingOverlay.setVisibility(View.GONE);
				return;
			}else{

				try{
					Bitmap b = commonLib.toCircleBitmap(CommonLibrary.decodeBase64Bitmap(output));
					profileImage.setImageBitmap(b);
					}catch(Exception e){}

			}
		}
		catch(Exception e){
			Log.e("HTTPCALLBACKERROR_2", e.getLocalizedMessage());	        
    		Log.e("HTTPCALLBACKERROR_2 2221 line", " line : "+e.getStackTrace()[0].getLineNumber());	        
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		System.gc();
		int cWidth=0,cHeight=0;
		// Every result is scaled to this width with the aspect ratio kept. For example, 3000x4000
		// becomes 1024x1365 (1024/3000*4000 = 1365.33, truncated).
		int maxWidth=1024;
		Bitmap bb=null,bc=null;

		Matrix matrix = new Matrix();
		
		if(requestCode==1){
			try{
				
				Uri pickedUri=null;

				if(data!=null && resultCode==RESULT_OK){
					pickedUri=data.getData();
				}
				if(pickedUri==null)
					return;
				// For content URIs the file path comes from the DATA column and the rotation from
				// the ORIENTATION column, already in degrees. A query failure sets
				// imageOrientation to null, which sends the code to the EXIF path below.
				if(pickedUri.getScheme().toString().compareTo("content")==0){
			        Cursor cursor = getContentResolver().query(pickedUri, new String[]{MediaStore.Images.ImageColumns.DATA},null, null, null);
			        if (cursor.moveToFirst()){
			        	photoPath = cursor.getString(0);
			        	cursor.close();
			        }

					//read orientation and change coordinate
			        try{
			        	Cursor cursor2 = getContentResolver().query(pickedUri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
			        	if(cursor2.moveToFirst()){

			        		imageOrientation=cursor2.getString(0);
			        		if(imageOrientation!=null){
			        			matrix.postRotate(Integer.parseInt(imageOrientation));
			        		}

			        		cursor2.close();
			        	}
			        }
			        catch(Exception e){imageOrientation=null;}
				}
				else if(pickedUri.getScheme().compareTo("file")==0){
					// For file URIs the path is the decoded scheme-specific part.
					photoPath = URLDecoder.decode(pickedUri.getEncodedSchemeSpecificPart());
				}
		        InputStream is=null;
		              
              is=getContentResolver().openInputStream(pickedUri);

		        bb = BitmapFactory.decodeStream(is);
		        // With no orientation yet, EXIF is read instead. Above API 23 the stream is
		        // reopened because decodeStream has consumed it; otherwise the file is decoded and
		        // read by path.
		        if(imageOrientation==null){
		        	if (android.os.Build.VERSION.SDK_INT > 23) {
		        		//get EXIF read from stream pickedUri
		        		is.close();
		        		is=getContentResolver().openInputStream(pickedUri);
		        		exifReader=new androidx.exifinterface.media.ExifInterface(is);
		        		imageOrientation=exifReader.getAttribute(ExifInterface.TAG_ORIENTATION);
		        	}
		        	else{
		        		//read orientation is a local image
			        	bb = BitmapFactory.decodeFile(photoPath);
						imageOrientation=readOrientation(photoPath);
		        	}
					// EXIF tag values map to degrees: ROTATE_90 to 90, ROTATE_180 to 180,
					// ROTATE_270 to -90. Any other value leaves the matrix unchanged.
					switch(Integer.parseInt(imageOrientation)){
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
		        }

				cHeight=bb.getHeight();
				cWidth=bb.getWidth();
				double rawSize=cWidth;
		   		double otherSize=(((double)maxWidth/(double)rawSize)*cHeight);
		   				   		
		   		bc=Bitmap.createScaledBitmap(bb,maxWidth,(int)(otherSize),true);
		   		
		   		// Rotation is applied after scaling, so a 90-degree turn of 1024x1365 gives
		   		// 1365x1024.
		   		Bitmap mahbb=Bitmap.createBitmap(bc,0, 0, bc.getWidth(), bc.getHeight(), matrix, true);
		   		
				File f=new File(photoPath);
				long fileLength=f.length();
		   		
				// Shows the source path before photoPath is switched to the cached copy.
				photoPathView.setText(photoPath);

				//save the compressed image to the cache directory
				try
				{
					// The name is the current time in hex. photoPath then points to this JPEG at
					// quality 80, which uploadProfile sends.
					File cacheFile=new File(getCacheDir(), Long.toHexString(System.currentTimeMillis())+".jpg");
					OutputStream os=new FileOutputStream(cacheFile);
					mahbb.compress(Bitmap.CompressFormat.JPEG, 80, os);
					photoPath=cacheFile.getAbsolutePath();
					os.flush();
					os.close();
				}
				catch (Exception e)
				{
					 e.printStackTrace();
				}
			   
			    profileImage.setImageBitmap(commonLib.toCircleBitmap(mahbb));
			}catch(Exception e){}
		}
		else if(requestCode==2 && resultCode==RESULT_OK && cameraOutputUri!=null){
			this.getContentResolver().notifyChange(cameraOutputUri, null);
			ContentResolver cr = this.getContentResolver();
			try {
				bb = android.provider.MediaStore.Images.Media.getBitmap(cr, cameraOutputUri);

		        if(cameraOutputUri.getScheme().toString().compareTo("content")==0){
			        Cursor cursor = getContentResolver().query(cameraOutputUri, new String[]{MediaStore.Images.ImageColumns.DATA},null, null, null);
			        if (cursor.moveToFirst()){
			        	// Only an interim value; once the JPEG below is cached, photoPath holds
			        	// the cache path.
			        	photoPath = Environment.getExternalStorageDirectory()+"/Pic.jpg";
			        	cursor.close();
			        }
				}
				else if(cameraOutputUri.getScheme().compareTo("file")==0){
					photoPath = cameraOutputUri.getEncodedSchemeSpecificPart();
				}
				photoPathView.setText(photoPath);
					// Same EXIF reading rule as the gallery path: from the stream above API 23,
					// otherwise through readOrientation on photoPath.
					if (android.os.Build.VERSION.SDK_INT > 23) {
						
							InputStream is=getContentResolver().openInputStream(cameraOutputUri);
							exifReader=new androidx.exifinterface.media.ExifInterface(is);
							imageOrientation=exifReader.getAttribute(ExifInterface.TAG_ORIENTATION);
						} else {imageOrientation=readOrientation(photoPath);
					}
			        switch(Integer.parseInt(imageOrientation)){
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
			        int cHeightImg=bb.getHeight();
			        int cWidthImg=bb.getWidth();
				    double rawSize2=cWidthImg;
			   	    double otherSize2=(((double)maxWidth/(double)rawSize2)*cHeightImg);
					// Same 1024-wide scaling followed by rotation as the gallery path.
					bc=Bitmap.createScaledBitmap(bb,maxWidth,(int)(otherSize2),true);
			   		Bitmap mahbb2=Bitmap.createBitmap(bc,0, 0, bc.getWidth(), bc.getHeight(), matrix, true);

				    profileImage.setImageBitmap(commonLib.toCircleBitmap(mahbb2));
				    
				    //save the compressed image to the cache directory
				    try
				    {
				    	File cacheFile=new File(getCacheDir(), Long.toHexString(System.currentTimeMillis())+".jpg");
				    	OutputStream os=new FileOutputStream(cacheFile);
				    	mahbb2.compress(Bitmap.CompressFormat.JPEG, 80, os);
				    	photoPath=cacheFile.getAbsolutePath();
				    	os.flush();
				    	os.close();
				    }
				    catch (Exception e)
				    {
				    	 e.printStackTrace();
				    }

			}catch(Exception e){Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();}
		}

	}

	@Override
	public void onClick(View v) {
		try{
			finish();
		}catch(Exception e){
			Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
		}
	}
    

	@Override
	    protected void onCreate(Bundle savedInstanceState) {
		 try{
        super.onCreate(savedInstanceState);

		  setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
        setContentView(R.layout.ac_post_usereditprofile);
 		try{
			String intentUrlParts=commonLib.baseUrl+"bbappsa/?forgotpassword=|"+commonLib.baseUrl+"bbappsa/?viewlogin=";
			commonLib.splitString(intentUrlParts, "|");
			urlParts=commonLib.splitString(intentUrlParts, "|");
			Intent cIntent=getIntent();
			overrideUrl = cIntent.getStringExtra("overrideURL");
			requestUrl = cIntent.getStringExtra("requestURL");
			
			// level defaults to 1. This screen's own crumb, "name|flag|url|.|icon|image", is
			// appended to the comma-separated trail.
			level=cIntent.getIntExtra("intentLevel",1);
			
			//get from intent
			backGroup=getIntent().getStringExtra("backGroup");
			if(backGroup==null)backGroup="";
			backGroup+=",Perbaharui Profil|1|bbappsa/?viewlogin=|.|"+"ic_1_01.png|"+"res/st_bulletin_cpg.png";

		}catch(Exception e){}
		dispatcher=new URLHTTPDispatcher();
		// The profile request starts here; its reply goes to the method named "getFirstCall".
		dispatcher.dispatchWithCallback(this, getApplicationContext(), requestUrl, true,"/"+commonLib.getDisplayWidth(this)+"x"+commonLib.getDisplayHeight(this),"getFirstCall");

		loadingOverlay=(FrameLayout)findViewById(R.id.frw_loadingoverlay);
		loadingOverlay.setVisibility(View.VISIBLE);

		// Defaults the birth date to today, with a 0-based month.
		calendar=Calendar.getInstance();
		birthYear=calendar.get(Calendar.YEAR);
		birthMonth=calendar.get(Calendar.MONTH);
		birthDay=calendar.get(Calendar.DAY_OF_MONTH);
		
		CookieSyncManager.createInstance(this);
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

		menuTag="Perbaharui Profil|1|bbappsa/?viewprofile=|.|"+"ic_1_01.png|"+"res/st_bulletin_cpg.png";
		menuParts=commonLib.splitString(menuTag, "|");

		String tempString="";
		LinearLayout menuHeaders=(LinearLayout)findViewById(R.id.ll_menuheaders);
		LayoutInflater.from(getApplicationContext());

		//INFLATING LINE STARTS
		menuHeaders=(LinearLayout)findViewById(R.id.ll_breadcrumbs);
		LayoutInflater inflater= LayoutInflater.from(getApplicationContext());
		
		
		menuTag="";
		// One row per crumb. Only the first row keeps its back arrow, and the last crumb gets a
		// 10dp spacer after it.
		String[] breadCrumbLists=commonLib.splitString(this.backGroup, ",");
		for(int j=0;j<breadCrumbLists.length;j++){
			menuParts=commonLib.splitString(breadCrumbLists[j], "|");
			View menuRow=inflater.inflate(R.layout.view_menulist_breadcrumbitem,null);
			
			tempString+=(j<breadCrumbLists.length-1)?menuParts[0]+" > ":"<b>"+menuParts[0]+"</b>";
			TextView cBackMenu=(TextView)menuRow.findViewById(R.id.tv_backmenu);
			
			cBackMenu.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// The back arrow asks to unwind to level 1, then runs onResume again.
					commonLib.createCacheTable(getApplicationContext());
			        commonLib.saveEntry("finishUntilLevel", "1", "0");
					commonLib.closeDatabase();
					
					PostUserEditProfile.this.onResume();
				}});
			
				cBackMenu.setTextColor(Color.parseColor("#555555"));
			
			final int index = j;
			TextView cMenu=(TextView)menuRow.findViewById(R.id.tv_menucrumbname);
				cMenu.setText(menuParts[0]);
				cMenu.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						commonLib.createCacheTable(getApplicationContext());
				        // Target level is level minus the crumbs after this one. For example, with
				        // level 3 and three crumbs, tapping index 0 gives 3-2 = 1 and tapping the
				        // last gives 3.
				        commonLib.saveEntry("finishUntilLevel", String.valueOf(level-(breadCrumbLists.length-1-index)), "0");
						commonLib.closeDatabase();
						
						PostUserEditProfile.this.onResume();
					}});
				cMenu.setTextColor(Color.parseColor("#555555"));
			
			ImageView cMenuSub1=(ImageView)menuRow.findViewById(R.id.tv_submenu);
			if(j>breadCrumbLists.length-1)cMenuSub1.setVisibility(View.INVISIBLE);
			if(j>0)cBackMenu.setVisibility(View.GONE);
			menuHeaders.addView(menuRow);
			
			if(j==breadCrumbLists.length-1){
				View space=new Space(getApplicationContext());
				 ActionBar.LayoutParams mLayoutParams = new ActionBar.LayoutParams( commonLib.dpToPx(getApplicationContext(),10),
						 ViewGroup.LayoutParams.WRAP_CONTENT);
				space.setLayoutParams(mLayoutParams);
				menuHeaders.addView(space);
			}
		}
		
		final HorizontalScrollView scroll=(HorizontalScrollView)findViewById(R.id.hsv_breadcrumbsscroll);


			final Handler h=new Handler();
			// The 500 ms delay lets the crumbs lay out before scrolling to the right end, which
			// shows the current crumb.
			h.postDelayed(new Runnable(){
				@Override
				public void run() {
					scroll.smoothScrollTo(scroll.getRight(),0);
				}},500);
			
			//INFLATING LINE ENDS
			
			menuTag="<small>Kategori Produk :</small>";
			LinearLayout menuMainHeader=(LinearLayout)findViewById(R.id.ll_mainmenuheader);
			TextView cMainmenu=(TextView)findViewById(R.id.tv_mainmenutext);
			// menuParts now holds the last crumb, which is this screen's own entry appended to
			// backGroup.
			cMainmenu.setText(menuParts[0]);
			if(menuParts[1].equalsIgnoreCase("1")){
				ImageView imv=(ImageView)findViewById(R.id.iv_mainimg);
				String resourceName=menuParts[4];
				String[] psLoc=commonLib.splitString(resourceName, ".");
				// The drawable name is the icon file name without its extension, so "ic_1_01.png"
				// becomes "ic_1_01".
				int componentOne=this.getResources().getIdentifier(psLoc[0],"drawable", this.getPackageName());
				imv.setImageDrawable(this.getResources().getDrawable(componentOne));
				
			}
			menuMainHeader.setTag(menuTag);
			menuMainHeader.setOnClickListener(this);
			
			termsLink=(TextView)findViewById(R.id.tv_terms);
			termsLink.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					startActivity(new Intent(Intent.ACTION_VIEW)
					.setData(Uri.parse(commonLib.secondaryUrl+"bbappsA/bbterms.cfm" + "?ipg")));
				}});

			//DELETE ACCOUNT
			deleteAccountLink=(TextView) findViewById(R.id.tv_delacct);
			deleteAccountLink.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {

					// Requests account deletion. A text reply with at least two '|' parts shows
					// the first part in a dialog; otherwise a retry toast appears. An "_ERROR_"
					// mime type also shows the toast.
					InetTrigger trg = new InetTrigger(getApplicationContext(),commonLib.baseUrl+"bbappsa/?bbdelacc",true);

					trg.setOnURLLoadedListener(new InetTrigger.OnURLLoadedEventListener() {
						@Override
						public void onURLLoaded(String respData,
								String mimeType,
								String urlString) {
							if(mimeType.contains("text")){

								String[] dataDelete = commonLib.splitString(new String(Base64.decode(respData, Base64.DEFAULT)), "|");
								if(dataDelete.length>1){
									AlertDialog alertDialog;
									alertDialog=new AlertDialog.Builder(PostUserEditProfile.this)
													.setTitle(R.string.app_name)
													.setIcon(R.drawable.ic_warning)
													.setMessage(dataDelete[0])
													.setCancelable(false)
													.setPositiveButton(android.R.string.ok, null)
													.create();
									alertDialog.show();
								}
								else{
									Toast.makeText(getApplicationContext(), "Maaf, silakan coba beberapa saat lagi.", Toast.LENGTH_LONG).show();
								}
								return;
							
							}else if(mimeType.contains("_ERROR_")){

							Toast.makeText(getApplicationContext(), "Maaf, silakan coba beberapa saat lagi.", Toast.LENGTH_LONG).show();
							}

							return;
						}});
					trg.load();

				}
				
			});
			setupDrawer(savedInstanceState);

		cookieManager = CookieManager.getInstance();
	    cookieManager.setAcceptCookie(true);
	    
		nameField=(EditText)findViewById(R.id.et_username);
		phoneField=(EditText)findViewById(R.id.et_userphone);

		userIdField=(EditText)findViewById(R.id.et_userid);
		// User id and member-since are display-only.
		userIdField.setEnabled(false);

		memberSinceField=(EditText)findViewById(R.id.et_membersince);
		memberSinceField.setEnabled(false);

		genderGroup=(RadioGroup)findViewById(R.id.rg_gender);
		birthDateButton=(Button)findViewById(R.id.bt_birthdate);
		cameraButton=(ImageView)findViewById(R.id.iv_cameralogo);
		galleryButton=(ImageView)findViewById(R.id.iv_gallerylogo);
		profileImage=(NetImageView)findViewById(R.id.iv_profileimage);

		// A drawable set by the layout is redrawn as a circle.
		if(profileImage.getDrawable()!=null){
			profileImage.setImageBitmap(commonLib.toCircleBitmap(((BitmapDrawable)profileImage.getDrawable()).getBitmap()));
		}

		saveButtonImage=(ImageView)findViewById(R.id.iv_savebt);
		photoPathView=(TextView)findViewById(R.id.tv_photopath);


		birthDateButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				birthDatePicker.show();
			}
		});


		// The camera needs all three permissions; otherwise they are requested with code 2, and
		// onRequestPermissionsResult opens the camera. The shot goes to Pic.jpg in the app's
		// external files dir through the packageName+".provider" FileProvider.
		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.gc();
				String[] permissions={Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
				if(ContextCompat.checkSelfPermission(PostUserEditProfile.this,permissions[0])==PackageManager.PERMISSION_GRANTED &&
						ContextCompat.checkSelfPermission(PostUserEditProfile.this,permissions[1])==PackageManager.PERMISSION_GRANTED &&ContextCompat.checkSelfPermission(PostUserEditProfile.this,permissions[2])==PackageManager.PERMISSION_GRANTED){
					Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File imageDirectory=new File(getExternalFilesDir(null),"Pic.jpg");
					Uri fileUri=FileProvider.getUriForFile(getApplicationContext(),getApplicationContext().getPackageName()+".provider",imageDirectory);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					cameraOutputUri=fileUri;
					startActivityForResult(intent, 2);
				}else{
					ActivityCompat.requestPermissions(PostUserEditProfile.this, permissions, 2);
				}
			}
		});
		galleryButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				System.gc();
				// && binds tighter than ||, so each denial only counts below API 33. From API 33
				// the picker always opens directly.
				if(ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT<33|| ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT<33){
					ActivityCompat.requestPermissions(PostUserEditProfile.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},1);

				}else{
					Intent intent=new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					
					startActivityForResult(intent, 1);	
				}

			}
		});
		// Tapping the picture behaves like the gallery button.
		profileImage.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				System.gc();
				if(ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.READ_EXTERNAL_STORAGE)==PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT<33|| ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_DENIED && Build.VERSION.SDK_INT<33){
					ActivityCompat.requestPermissions(PostUserEditProfile.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},1);

				}else{
					Intent intent=new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					
					startActivityForResult(intent, 1);	
				}
			}
		});
		
		// An empty handler, so taps on the overlay do not reach the form beneath it.
		loadingOverlay.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//swallow touches while loading
			}
		});

		saveButtonImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each failed check overwrites error, so only the last message shows. With both
				// fields empty, the birth date message appears.
				boolean hasError=false;
				String error="";

				if(nameField.getText().toString().trim().equals("")){
					error="silakan isi Nama lengkap Anda\n";
					hasError=true;
				}

				if(birthDateButton.getText().toString().equals("Tanggal lahir")){
					error="silakan isi Tanggal Lahir Anda\n";
					hasError=true;
				}

				if(hasError){
					
					new AlertDialog.Builder(PostUserEditProfile.this)
					.setTitle(R.string.app_name).setMessage(error.trim())
					.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							  @Override
							  public void onClick(DialogInterface dialog, int which) {
							  }
								  })
								  .setCancelable(false)
								  .create()
								  .show();
				}
				else{
					uploadProfile();
				}
			}
		});
		
		// The picker gives a 0-based month, shown +1. Picking 5 March 1990 shows "5/3/1990".
		dateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month,
					int dayOfMonth) {
				birthYear=year;
				birthMonth=month;
				birthDay=dayOfMonth;

				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, birthMonth);
				calendar.set(Calendar.DAY_OF_MONTH, birthDay);
				
				birthDateButton.setText(Integer.toString(birthDay)+"/"+Integer.toString(birthMonth+1)+"/"+Integer.toString(birthYear));
				
			}
		};
		
		// Opens on today; getFirstCall later moves it to the stored birth date.
		birthDatePicker=new DatePickerDialog(this, dateSetListener, birthYear, birthMonth, birthDay);

		genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				switch (checkedId)
				{
					case R.id.rb_male :
			    		gender="Male";
			        break;
					case R.id.rb_female :
			    		gender="Female";
			        break;
			        
				}
			}
		});
		
		helpLink=(TextView)findViewById(R.id.tv_userguide);
		helpLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});

		//church spinner, filled from the server in onResume
		churchSpinner = (Spinner)findViewById(R.id.sp_churchdrop);

		// Clears the lists; onResume's church callback fills them again.
		churchEntries.clear();
		churchCodes.clear();
		churchNames.clear();

		adapter.notifyDataSetChanged();

		}
		 catch(Exception e){
				Log.e("HTTPCALLBACKERROR_2", e.getLocalizedMessage());	        
	    		Log.e("HTTPCALLBACKERROR_2 2221 line", " line : "+e.getStackTrace()[0].getLineNumber());	        
			}
		}
	    

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode==KeyEvent.KEYCODE_BACK){

			if(submitting){
				postDispatcher=null;
				finish();
				return true;
			}

			finish();
	        return true;
	     }
	    return false;
	}

	@Override
    protected void onPause() {
        CookieSyncManager.getInstance().stopSync();
        super.onPause();
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String []permissions, int []grantResults){
		switch(requestCode){
			case 1:{
				if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
					Intent intent=new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					
					startActivityForResult(intent, 1);
				}
				break;
			}

			case 2:{
				if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
					Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File imageDirectory=new File(getExternalFilesDir(null),"Pic.jpg");
					Uri fileUri=FileProvider.getUriForFile(getApplicationContext(),getApplicationContext().getPackageName()+".provider",imageDirectory);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					cameraOutputUri=fileUri;
					startActivityForResult(intent, 2);	
				}

				break;
			}
			
			default:{
				
			}
		}
	}

	@Override
    protected void onResume() {
        CookieSyncManager.getInstance().startSync();
        try{

			loadingOverlay.setVisibility(View.VISIBLE);
			InetTrigger trg = new InetTrigger(getApplicationContext(),commonLib.baseUrl+"bbappsa/?getchurch=yes",true);

			trg.setOnURLLoadedListener(new InetTrigger.OnURLLoadedEventListener() {
				@Override
				public void onURLLoaded(String respData,
						String mimeType,
						String urlString) {
					loadingOverlay.setVisibility(View.GONE);

					String outputString;
					if(respData.equals("_ERROR_")){ 
						//failed to load, keep the current list
						
					}else{
					outputString=new String(Base64.decode(respData, Base64.DEFAULT));
					if(outputString.trim().equals(".") || outputString.trim().equals("")){
						churchEntries.clear();
						churchCodes.clear();
						churchNames.clear();

						String churchEntries_ = "0|pilih gereja,0|tidak ada gereja";
						 String[] tempList = commonLib.splitString(churchEntries_, ",");

						for(int ii=0;ii<tempList.length;ii++){
							// Entries of one character or less, such as a trailing empty piece,
							// are skipped.
							if(tempList[ii].trim().length()>1){
								String[] dataChurches = commonLib.splitString(tempList[ii], "|");
								churchEntries.add(tempList[ii]);
								churchCodes.add(dataChurches[0]);
								churchNames.add(dataChurches[1]);
							}
						}

						String[] churchEntriesFinal = (String[])churchEntries.toArray(new String[churchEntries.size()]);
						String[] churchCodesFinal = (String[]) churchCodes.toArray(new String[churchCodes.size()]);
						String[] churchNamesFinal = (String[]) churchNames.toArray(new String[churchNames.size()]);

						churchAdapter = new SpinnerAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, churchEntriesFinal, churchNamesFinal,  churchCodesFinal);
						churchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						churchSpinner.setAdapter(churchAdapter);

						if(savedChurchId!=null && !savedChurchId.trim().equals(null)){
							final int churchItemSelect = churchAdapter.getPosition(savedChurchId.trim());
							churchSpinner.setSelection(churchItemSelect);
						}

						// The tag holds the full entries. The listener splits the entry at the
						// chosen position and stores its code, ignoring ".". For example, a reply
						// "12|A,15|B" makes position 2 set selectedChurchId to "15".
						churchSpinner.setTag(churchEntriesFinal);
						churchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(
									AdapterView<?> parentView,
									View selectedItemView, int position,
									long id) {

								try{
									String[] tv2=(String[])parentView.getTag();

									String[] dataSplit = commonLib.splitString(tv2[position],"|");

									if(dataSplit[0].equals("."))
										return;								

									selectedChurchId = dataSplit[0];
									selectedChurchValue = selectedChurchId;

								}catch(Exception e){
									Toast.makeText(getApplicationContext(), "errorspinnergereja", Toast.LENGTH_SHORT).show();	        

								}
							}

							@Override
							public void onNothingSelected(
									AdapterView<?> parentView) {
							}
						});

					}
					else{ //if have churches
						String churchEntries_ = "0|pilih gereja,"+new String(Base64.decode(respData, Base64.DEFAULT));
						 String[] tempList2 = commonLib.splitString(churchEntries_, ",");

						churchEntries.clear();
						churchCodes.clear();
						churchNames.clear();

						for(int ii=0;ii<tempList2.length;ii++){
							if(tempList2[ii].trim().length()>1){
							String[] dataChurches = commonLib.splitString(tempList2[ii], "|");
							churchEntries.add(tempList2[ii]);
							churchCodes.add(dataChurches[0]);
							churchNames.add(dataChurches[1]);
							}
						}

						String[] yourRealArray = (String[])churchEntries.toArray(new String[churchEntries.size()]);
						String[] churchCodes_ = (String[]) churchCodes.toArray(new String[churchCodes.size()]);
						String[] chureNames = (String[]) churchNames.toArray(new String[churchNames.size()]);

						churchAdapter = new SpinnerAdapter(getApplicationContext(), android.R.layout.simple_spinner_item, yourRealArray, chureNames, churchCodes_);
						churchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				  		churchSpinner.setAdapter(churchAdapter);

				  		if(savedChurchId!=null && !savedChurchId.trim().equals(null)){
							final int churchItemSelect = churchAdapter.getPosition(savedChurchId.trim());
							churchSpinner.setSelection(churchItemSelect);
						}

				  		//CHANGE TAG SPINNER
				  		churchSpinner.setTag(yourRealArray);
				  		churchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(
									AdapterView<?> parentView,
									View selectedItemView, int position,
									long id) {

								try{
									String[] tv2=(String[])parentView.getTag();

									String[] dataSplit = commonLib.splitString(tv2[position],"|");

									if(dataSplit[0].equals("."))
										return;								

									selectedChurchId = dataSplit[0];
									selectedChurchValue = selectedChurchId;

								}catch(Exception e){
									Toast.makeText(getApplicationContext(), "errorspinnergereja", Toast.LENGTH_SHORT).show();	        
								}
							}
							@Override
							public void onNothingSelected(
									AdapterView<?> parentView) {
							}
						});

				  		//END CHANGE TAG SPINNER
					
					}

					commonLib.createCacheTable(getApplicationContext());
					// The entry is read once and deleted. "_NULL_" means nothing was added;
					// otherwise the new church is selected after 1000 ms.
					String newAddedChurch=commonLib.getEntry("AddedChurch").value;
					commonLib.deleteEntry("AddedChurch");
					commonLib.closeDatabase();

					if(!newAddedChurch.equals("_NULL_")){
						savedChurchId=newAddedChurch.trim();

						Handler handler2 = new Handler();
						// select the newly added church after a delay
						handler2.postDelayed(new Runnable() {
						    @Override
						    public void run() {
						    	int churchItemSelect2 = churchAdapter.getPosition(savedChurchId.trim());
								churchSpinner.setSelection(churchItemSelect2);
						    }
						}, 1000);


					}

					churchAdapter.notifyDataSetChanged();
					}//if ERROR
					return;
					}
						});

						trg.load();

			adapter.notifyDataSetChanged();
		}catch(Exception e){
			Log.e("onResume_poue_2", e.getLocalizedMessage());	        
    		Log.e("onResume_poue_2 2221 line", " line : "+e.getStackTrace()[0].getLineNumber());	        
		}
		// Runs last; errors above are only logged, so the base class still resumes.
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Keeps the drawer toggle in step with rotation and other configuration changes.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	}
