/*
 * Lets the user attach a gallery or camera image and a required caption, and posts both to the
 * server. onViewCreated reads top_id from the host activity's "requestURL" extra, builds one table
 * row per image slot and wires its buttons. Each button stores its row in selectedIndex and starts
 * an activity for request code 1 (gallery) or 2 (camera). onActivityResult resolves the image's
 * file path, reads its EXIF orientation, scales it to 1024 pixels wide, rotates it, saves a JPEG
 * copy in the cache directory and records that path. submitPost sends currentImagePath,
 * orientation and topId through PostURLHTTPDispatcher, and HTTPRequestCallback handles the
 * Base64-encoded reply, so an image must be processed before submitting for it to be included.
 */
package com.vallemex.islamicpocketguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;

public class CommDetail_3 extends Fragment {

	
	PostURLHTTPDispatcher postDispatcher;
	/**
	 * currentImagePath "unknown" marks "no image", and submitPost leaves out the file part in that
	 * case; orientation keeps the last EXIF value read and is sent as imageOrientation.
	 */
	String savedHtml, orientation = "0", currentImagePath = "unknown", topIdTag[], topId;
	private String LastID, requestUrl;
	public String pathSuffix;
	
	/**
	 * imageCount sizes every per-row array. selectedIndex is the row whose button started the last
	 * picker or camera activity, and onActivityResult and HTTPRequestCallback use it to pick the
	 * row.
	 */
	int selectedIndex, imageCount = 1;
	
	private CommonLibrary commonLib = new CommonLibrary();
	/**
	 * Set just before the camera is launched; the request code 2 branch reads the photo from this
	 * URI instead of from the result intent.
	 */
	Uri m_cameraFileUri = null;
	FrameLayout loadingOverlay;
	private LayoutInflater inflater;
	EditText captionText;
	/**
	 * alreadyPosted becomes true only when the user dismisses the success dialog, not when the
	 * reply arrives.
	 */
	boolean uploadingPost = false, alreadyPosted = false;	
	ExifInterface exif;

	TableRow rows [];
	
	ImageView cameraBtns[], pickImgBtns[], previewImgBtns[], deletImgBtns[], submitPostBtn;
	TextView imagePath[], textViewDummy;
	String filePaths[];
	Bundle webviewBundleState;
	
	/**
	 * All arrays get length imageCount (1), so there is one image row; onViewCreated fills each
	 * slot.
	 */
	public CommDetail_3()
	{
		filePaths = new String[imageCount];
		rows = new TableRow[imageCount];
		cameraBtns = new ImageView[imageCount];
		pickImgBtns = new ImageView[imageCount];
		previewImgBtns = new ImageView[imageCount];
		imagePath = new TextView[imageCount];
		deletImgBtns = new ImageView[imageCount];
	}
	
	/**
	 * Returning true from shouldOverrideUrlLoading tells the WebView the host handled the link;
	 * since nothing else is done, navigation to any clicked URL is dropped.
	 */
	private class myWebViewClient extends WebViewClient {
		@Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return true;
		}
	}
	
	/**
	 * Shows JavaScript alert and confirm calls as native dialogs; owner must be assigned before a
	 * dialog opens, because its activity is the dialog context.
	 */
	private class MyWebChromeClient extends WebChromeClient {
		CommDetail_3  owner;
		@Override
		public boolean onJsAlert(WebView view, String url, final String message, final android.webkit.JsResult result)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
			builder.setTitle(R.string.app_name)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener(){
						public void onClick(DialogInterface dialog, int which)
						{
							// Confirming the JsResult releases the page that is blocked waiting on
							// alert().
							result.confirm();
						}
					})
					.setCancelable(false)
					.create()
					.show();

			return true;
		};
		@Override
		public boolean onJsConfirm(WebView view, String url, final String message, final android.webkit.JsResult result)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
			builder.setTitle(R.string.app_name)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener()
					{
								public void onClick(DialogInterface dialog, int which)
								{
									result.confirm();
								}
							})
							.setNegativeButton(android.R.string.cancel,	new AlertDialog.OnClickListener(){
								public void onClick(DialogInterface dialog, int which)
								{
									// Cancel makes the page's confirm() return false.
									result.cancel();
								}
							}).create().show();
			return true;
		};
	}




	/**
	 * Only content types containing "text" or "_ERROR_" are handled; any other type leaves the
	 * loading overlay as it is.
	 */
	public void HTTPRequestCallback(String startResult, String contentType, String requestUrl)
	{
		if(contentType.contains("text"))
		{
			// The reply body arrives Base64-encoded and is decoded with the platform default
			// charset.
			String result = new String(Base64.decode(startResult, Base64.DEFAULT));
			final String callbackResult = result;
			try 
			{
				// Element 2 of the split reply becomes LastID; if the split yields fewer than
				// three parts, the index error is swallowed and LastID keeps its previous value.
				String post_image[] = commonLib.splitString(callbackResult.trim(), "|");
				String post_id = post_image[1];
				LastID = post_image[2];
			} 
			catch (Exception err) 
			{
				
			}
			
			// The overlay is hidden before the dialog, whatever the outcome.
			loadingOverlay.setVisibility(FrameLayout.GONE);
			String postMessage = "tulisan Anda tidak berhasil dikirim";
			
			// Success depends only on the trimmed reply starting with "OK". The caption, preview
			// and stored path of the selected row are then cleared so the next post starts without
			// the old image.
			if(result.trim().startsWith("OK"))
			{
				captionText.setText("");
				previewImgBtns[selectedIndex].setImageBitmap(null);
				currentImagePath = "unknown";
				filePaths[selectedIndex] = "unknown";
				postMessage = "tulisan Anda telah berhasil dikirim";
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.app_name)
					.setMessage(postMessage.trim())
					.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener(){
						public void onClick(DialogInterface dialog, int which)
						{
							// callbackResult is final so the dialog listener can read it after
							// this method returns.
							if(callbackResult.trim().startsWith("OK"))
							{
								alreadyPosted = true;
							}
						}
					})
					.setCancelable(false)
					.create()
					.show();
		}
		else if(contentType.contains("_ERROR_"))
		{
			loadingOverlay.setVisibility(FrameLayout.GONE);
			Toast.makeText(getActivity(), "tulisan Anda tidak berhasil dikirim", Toast.LENGTH_LONG).show();
			
		}
	}
	

	/**
	 * Request code 1 is a gallery pick and 2 a camera capture; both produce a scaled, rotated JPEG
	 * in the cache directory whose path becomes the upload file.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	
	Bitmap img;

	if (requestCode == 1)
	{
		Uri imgPath = null;
		if (data != null && resultCode == Activity.RESULT_OK)
		{		
			imgPath = data.getData();
		}	
		if (imgPath !=null)
		{
			// Cleared so that a URI whose scheme is neither content nor file leaves no path;
			// decoding then fails below and the row's previous path is restored.
			currentImagePath = null;
			if(imgPath.getScheme().toString().compareTo("content") == 0)
			{
				// For a content URI, the first column of the first row of the "_data" query is the
				// image's file system path.
				Cursor cursor = getActivity().getContentResolver().query(imgPath,!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? new String[] { "_data" } : new String[]{"_data"}, null, null, null);
				if(cursor.moveToFirst()){
					currentImagePath = cursor.getString(0);
					cursor.close();
				}
			}
			else if(imgPath.getScheme().compareTo("file") == 0)
			{
				currentImagePath = imgPath.getEncodedSchemeSpecificPart();
			}
			
			/****** start of determine exif orientation ********/
			orientation = getExifOrientation(currentImagePath);
			
			Matrix matrix = new Matrix();
			// Only the three rotation EXIF codes change the matrix; "0", a missing tag or any
			// other code leaves it as identity. The 270 case rotates by -90, which is the same
			// turn.
			switch (Integer.parseInt(orientation))
			{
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
			
			/****** end of determine exif orientation ********/
			/****** scale image while keeping the ratio ********/
			Bitmap firstBitmap = BitmapFactory.decodeFile(currentImagePath);
			// If decoding fails, currentImagePath goes back to what the row held before (or
			// "unknown") and nothing else changes.
			if (firstBitmap == null)
			{
				currentImagePath = filePaths[selectedIndex];
				Toast.makeText(getActivity(), "Failed to load", Toast.LENGTH_SHORT).show();
				return;
			}
        	// Width is fixed at 1024 and height keeps the ratio: a 4000x3000 photo gives scale
        	// 0.256 and height 768. Images narrower than 1024 are enlarged.
        	int targetWidth = 1024;
        	double scale = (double) targetWidth / (double) firstBitmap.getWidth();
        	int targetHeight = (int) (firstBitmap.getHeight() * scale);
        	// Scaling runs before rotation so the matrix is applied to the smaller bitmap; a
        	// 90-degree turn makes 1024x768 become 768x1024.
        	Bitmap secondBitmap = Bitmap.createScaledBitmap(firstBitmap, targetWidth, targetHeight, true);
        	/****** end of scale image while keeping the ratio ********/
        	
        	/***** rotate bitmap image **********/	        	                 
            Bitmap rotatedBitmap = Bitmap.createBitmap(secondBitmap, 0, 0, secondBitmap.getWidth(), secondBitmap.getHeight(), matrix, true);
            /***** end of rotate bitmap image **********/
			
			File myFile = new File(currentImagePath);
			int fileSize = (int) myFile.length();
			
			/******* get image to be uploaded ************/
			try 
			{
				// The processed copy gets a name from the current time in hex. Because its path
				// replaces currentImagePath, the upload sends this JPEG (quality 80), not the
				// original file.
				File destinationFile = new File(getActivity().getCacheDir(),Long.toHexString(System.currentTimeMillis())+ ".jpg");
				OutputStream outputStream = new FileOutputStream(destinationFile);
            
				rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);	
	            currentImagePath = destinationFile.getAbsolutePath();
	            
	            filePaths[selectedIndex] = currentImagePath;
				imagePath[selectedIndex].setText(currentImagePath);
				// The path is also stored in the cache table under "filePaths" plus the row index,
				// e.g. "filePaths0"; the table is opened before and closed after the save.
				commonLib.createCacheTable(getActivity().getApplicationContext());
				commonLib.saveEntry("filePaths" + selectedIndex, currentImagePath, "0"); 
				commonLib.closeDatabase();
	            
				outputStream.flush();
				outputStream.close();
			} 
			catch (Exception err) 
			{
				err.printStackTrace();
			}
			/******* end of get image to be uploaded ************/
			
			previewImgBtns[selectedIndex].setImageBitmap(rotatedBitmap);
			
			try
			{
				// Shows the next row so another image can be added. With a single row, index 1 is
				// out of range and the empty catch leaves the layout unchanged.
				rows[selectedIndex + 1].setVisibility(TableRow.VISIBLE);
			}
			catch(Exception err)
			{
				
			}
		}         
    }	
	
	// The camera writes to m_cameraFileUri, so data is not read in this branch.
	if (requestCode == 2)
	{
		if (resultCode == Activity.RESULT_OK)
		{
			Uri capturedImage = m_cameraFileUri;

			if(capturedImage != null)
			{
				// The broadcast asks the media scanner to index the new photo so it appears in the
				// gallery; older versions send ACTION_MEDIA_MOUNTED instead.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) 
				{
					Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				    mediaScanIntent.setData(capturedImage);
				    getActivity().sendBroadcast(mediaScanIntent);
				} 
				else 
				{
				    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, capturedImage));
				}
				
				getActivity().getContentResolver().notifyChange(capturedImage, null);
				ContentResolver cr = getActivity().getContentResolver();
								
				// Any exception while loading, resolving or transforming the photo ends in the
				// "Failed to load" toast from the outer catch.
				try
				{
					// The bitmap comes through the content resolver; the path lookup below serves
					// only EXIF reading and the label.
					img = MediaStore.Images.Media.getBitmap(cr, capturedImage);
					
					if(capturedImage.getScheme().toString().compareTo("content") == 0)
					{
						Cursor cursor = getActivity().getContentResolver().query(capturedImage,!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? new String[] { "_data" } : new String[]{"_data"}, null, null, null);
						if(cursor.moveToFirst()){
							currentImagePath = cursor.getString(0);
							cursor.close();
						}
					}
					else if(capturedImage.getScheme().compareTo("file") == 0)
					{
						currentImagePath = capturedImage.getEncodedSchemeSpecificPart();
					}
					// Unlike the gallery branch, the label shows the camera file's own path, not
					// the cache copy made below.
					imagePath[selectedIndex].setText(currentImagePath);
					orientation = getExifOrientation(currentImagePath);
					
					Matrix matrix = new Matrix();
					switch (Integer.parseInt(orientation))
					{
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
					
					/******* scale image while keeping the ratio ********/
					Bitmap firstBitmap = img;
		        	int targetWidth = 1024;
		        	double scale = (double) targetWidth / (double) firstBitmap.getWidth();
		        	int targetHeight = (int) (firstBitmap.getHeight() * scale);
		        	Bitmap secondBitmap = Bitmap.createScaledBitmap(firstBitmap, targetWidth, targetHeight, true);
		        	/****** end of scale image while keeping the ratio ********/
		        	
		        	/***** rotate bitmap image **********/	        	                 
		            Bitmap rotatedBitmap = Bitmap.createBitmap(secondBitmap, 0, 0, secondBitmap.getWidth(), secondBitmap.getHeight(), matrix, true);
		            /***** end of rotate bitmap image **********/
		            
		            previewImgBtns[selectedIndex].setImageBitmap(rotatedBitmap);
		            
		            try
					{
						rows[selectedIndex + 1].setVisibility(TableRow.VISIBLE);
					}
					catch(Exception err)
					{
						
					}
					
					/******* get image to be uploaded ************/
					try 
					{
						File destinationFile = new File(getActivity().getCacheDir(),Long.toHexString(System.currentTimeMillis())+ ".jpg");
						OutputStream outputStream = new FileOutputStream(destinationFile);
		            
						rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);	
			            currentImagePath = destinationFile.getAbsolutePath();
			            
			            filePaths[selectedIndex] = currentImagePath;
			            commonLib.createCacheTable(getActivity().getApplicationContext());
						commonLib.saveEntry("filePaths" + selectedIndex, currentImagePath, "0");
						commonLib.closeDatabase();
			            
						outputStream.flush();
						outputStream.close();
					} 
					catch (Exception err) 
					{
						err.printStackTrace();
					}
					/******* end of get image to be uploaded ************/
	       }catch(Exception err){ Toast.makeText(getActivity(), "Failed to load", Toast.LENGTH_SHORT).show(); }
			}
		}
	}
	}
	
	/**
	 * The saved state is kept in webviewBundleState; views are wired later in onViewCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		this.inflater = inflater;
		setHasOptionsMenu(true);	
		webviewBundleState = savedInstanceState;
		
		View rootView = inflater.inflate(R.layout.comm_detail_3, container, false);

		return rootView;
	}

	
	@Override
    public void onDestroyView()
	{	
        super.onDestroyView();
    }
	
	/**
	 * Returns the raw EXIF orientation string and keeps the ExifInterface in the exif field. An
	 * unreadable file or null path gives "0", so callers' switch applies no rotation.
	 */
	public String getExifOrientation(String src)
	{
		String exifOrientation;
		try 
		{
			exif = new ExifInterface(src);
			exifOrientation = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
			
		} 
		catch (Exception e)
		{
			e.printStackTrace();
			exifOrientation = "0";
		}

		// Images without an orientation tag are treated as not rotated
		if (exifOrientation == null)
		{
			exifOrientation = "0";
		}

        return exifOrientation;
    }
	
	/**
	 * Only savedHtml is saved, under the key "html".
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);

	    outState.putString("html", savedHtml);
	}
	
	/**
	 * Shows the overlay and sets uploadingPost before dispatching. The user id is read from the
	 * cache table, which is closed right after so it isn't left open during the request.
	 */
	public void submitPost() {
			
		
		try
		{
			loadingOverlay.setVisibility(FrameLayout.VISIBLE);
			uploadingPost = true;
			postDispatcher = new PostURLHTTPDispatcher();
			
			commonLib.createCacheTable(getActivity().getApplicationContext());
			String userName = commonLib.getEntry("userid").value;
			commonLib.closeDatabase();
			
			StringBuilder postDataBuilder = new StringBuilder();

	        String filename = currentImagePath;
	 
	        // Create data variable for sent values to server

	        postDataBuilder.append("field=rStatus=").append(URLEncoder.encode(captionText.getText().toString()));
	        postDataBuilder.append("<^>field=top_id=").append(URLEncoder.encode(topId));
	        postDataBuilder.append("<^>field=submit_upload=0");
	        postDataBuilder.append("<^>field=u=").append(URLEncoder.encode(userName));
	        postDataBuilder.append("<^>field=imageOrientation=").append(orientation);
	        postDataBuilder.append("<^>");
	        // The file part "file=filename=path" is added only when an image path is set;
	        // otherwise the data ends with a bare "<^>".
	        postDataBuilder.append(!currentImagePath.equals("unknown") ? "file=filename=" + filename : "");
			
			// The last argument is "/" + display width + "x" + display height, e.g. "/1080x1920"
			// for a 1080 by 1920 display.
			postDispatcher.executeWithAgent(this, getActivity().getApplicationContext(), commonLib.baseUrl + "bbappsa/?insstatus=", postDataBuilder.toString(), true, "/" + commonLib.getDisplayWidth(getActivity()) + "x" + commonLib.getDisplayHeight(getActivity()));
		}
		catch(Exception err)
		{
			// A failure before dispatch undoes the overlay and the uploading flag and logs the
			// message and the top stack frame's line.
			loadingOverlay.setVisibility(FrameLayout.GONE);
			uploadingPost = false;
			Toast.makeText(getActivity(), "tulisan Anda tidak berhasil dikirim", Toast.LENGTH_LONG).show();
			Log.e("HTTPCALLBACKERROR 222", String.valueOf(err.getLocalizedMessage()));
			Log.e("HTTPCALLBACKERROR 222 line", " line : " + err.getStackTrace()[0].getLineNumber());
		}
	}
	
	/**
	 * Views are found through the activity, not the view argument, so the activity's layout must
	 * already contain them.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		requestUrl = getActivity().getIntent().getExtras().getString("requestURL");
		
		loadingOverlay = (FrameLayout) getActivity().findViewById(R.id.framelayout_commDetailLoadingOverlay);
		loadingOverlay.setVisibility(FrameLayout.GONE);
		LayoutInflater myInflater = LayoutInflater.from(getActivity().getApplicationContext());
		
		try
		{
			// pathSuffix is split part 1 of the URL around "bbappsa/"; if that fails it stays
			// null.
			pathSuffix = commonLib.splitString(requestUrl, "bbappsa/")[1];
		}
		catch(Exception err)
		{
			
		}
		
		try
		{
			// topId is everything after the first "top_id=", so "...?a=1&top_id=42&b=2" gives
			// "42&b=2"; with no "top_id=" the index error sets "0".
			topIdTag = requestUrl.split("top_id=");
			topId = topIdTag[1];
		}
		catch(Exception err)
		{
			topId = "0";
		}

		TableLayout tbLayout = (TableLayout) getActivity().findViewById(R.id.tablelayout_commDetail_3);
		
		
		for(int cnt = 0; cnt < imageCount; cnt++)
		{
			// Every slot starts with the "no image" marker that submitPost and the callback check.
			filePaths[cnt] = "unknown";
			
			rows[cnt] = (TableRow) myInflater.inflate(R.layout.subview_postcontrols, null);
			
			cameraBtns[cnt] = (ImageView) rows[cnt].findViewById(R.id.imageview_comm_addNewCamera);
			pickImgBtns[cnt] = (ImageView) rows[cnt].findViewById(R.id.imageview_comm_addNewPicture);
			previewImgBtns[cnt] = (ImageView) rows[cnt].findViewById(R.id.imageview_comm_PostImage);
			
			imagePath[cnt] = (TextView) rows[cnt].findViewById(R.id.textview_comm_PostImageName);
			deletImgBtns[cnt] = (ImageView) rows[cnt].findViewById(R.id.imageview_comm_deletePostImage);
			
			// The tag holds the row index, which the click handlers copy into selectedIndex before
			// starting an activity.
			cameraBtns[cnt].setTag(cnt);
			pickImgBtns[cnt].setTag(cnt);
			previewImgBtns[cnt].setTag(cnt);
			
			cameraBtns[cnt].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) 
				{
					System.gc();
				    String fileName = "Pic_PG_" + Long.toHexString(System.currentTimeMillis());
					
					// Create Intent camera application
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The folder name concatenates the integer value of the R.string.app_name
					// resource id, not the string's text.
					File outputFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/" + R.string.app_name);
					
					try{
							// mkdirs creates the DCIM subfolder if missing; any failure is ignored
							// and the camera launch goes ahead.
							outputFile.mkdirs();	
					} catch(Exception err){ }
					
			    	
			    	outputFile =  new File(Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DCIM + "/" + R.string.app_name), fileName+ ".jpg");
			    	// EXTRA_OUTPUT tells the camera where to write the full-size photo; the same
			    	// URI is kept for the request code 2 branch.
			    	intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
			    	m_cameraFileUri = Uri.fromFile(outputFile);
			    	selectedIndex = (Integer)v.getTag();
					startActivityForResult(intent, 2);
				}
			});
			
			pickImgBtns[cnt].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					System.gc();
					
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					
					selectedIndex = (Integer)v.getTag();
					startActivityForResult(intent, 1);
				}
			});
			
			// Tapping the preview opens the gallery again, replacing that row's image.
			previewImgBtns[cnt].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) 
				{
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					
					selectedIndex = (Integer)view.getTag();
					startActivityForResult(intent, 1);
				
				}
			});
			
			// All rows start hidden and each is added before the table's last child, keeping that
			// child at the bottom; only row 0 is then shown.
			rows[cnt].setVisibility(TableRow.GONE);
			tbLayout.addView(rows[cnt], tbLayout.getChildCount() - 1);
		}
		
		rows[0].setVisibility(TableRow.VISIBLE);
		
		captionText = (EditText) getActivity().findViewById(R.id.editText_comm_Caption);
		submitPostBtn = (ImageView) getActivity().findViewById(R.id.imageview_comm_PostToStreamSubmit);
		
		submitPostBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) 
			{
				boolean validationError = false;
		        StringBuilder validationErrorMessage = new StringBuilder("");
		        
		        // The caption is required and a whitespace-only one fails; the image is optional.
		        if (captionText.getText().toString().trim().equals(""))
		        {  
		            validationError = true;
		            validationErrorMessage.append("Caption tidak boleh kosong");
		        }
		        
		        if (!validationError)
	            {
		        	
		        	submitPost();
	            }
		        else
		        {
		        	Toast.makeText(getActivity().getApplicationContext(), validationErrorMessage.toString(), Toast.LENGTH_LONG).show();
		        }
			}
		});
		
		textViewDummy = new TextView(getActivity().getApplicationContext());
		// 0xffffff as an ARGB int has zero alpha, so both colours are fully transparent.
		textViewDummy.setBackgroundColor(0xffffff);
		textViewDummy.setTextColor(0xffffff);
		textViewDummy.setText("\n");
		textViewDummy.setVisibility(TextView.INVISIBLE);
		
		
		super.onViewCreated(view, savedInstanceState);
	}
}
