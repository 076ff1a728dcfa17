/*
 * Shows one community post fetched from the server and lets a logged-in user like, dislike or
 * report it, open the author's post list, or reply with a comment that can carry a photo. onCreate
 * reads the intent extras (requestURL, intentLevel, backGroup), starts the first request, builds
 * the breadcrumb bar and wires the buttons. getFirstCall decodes the Base64 reply, splits it on
 * "|" and fills the views and the ids (commentId, topId, otherUserId) that later posts send. Every
 * action posts a "<^>"-joined field list through a fresh PostURLHTTPDispatcher, and
 * HTTPRequestCallback turns a text reply into a dialog. The loading flag, fileName and orientation
 * are shared between the photo handling, the posting methods and the back-key guard.
 */
package com.vallemex.islamicpocketguide;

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
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.InputFilter;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.Calendar;

/**
 * Implements View.OnClickListener only so that the header row registered in onCreate can close the
 * screen through onClick.
 */
public class DetailCommunity extends ActivityTemplate implements View.OnClickListener {

	/**
	 * Replaced with a new instance before every post, so each request has its own dispatcher.
	 */
	private PostURLHTTPDispatcher postDispatcher;
	/**
	 * Used once in onCreate for the first load, whose reply goes to getFirstCall.
	 */
	private URLHTTPDispatcher dispatcher;
	private CookieManager cookieManager;
	/**
	 * Supplies the base URLs, the "|" and "," splitting, display size and the cached key/value
	 * entries; each cache access is wrapped in createCacheTable then closeDatabase.
	 */
	private CommonLibrary library = new CommonLibrary();
	
	/**
	 * Its length is capped in getFirstCall so that the mention prefix plus the text fit in 160
	 * characters.
	 */
	EditText commentInput;
	/**
	 * "unknown" is the sentinel for no attachment: every post leaves out the file part while
	 * fileName still holds it, and orientation is the EXIF orientation sent with it.
	 */
	String fileName = "unknown", orientation = "0";
	ImageView photoPreview;
	TextView filePathText;

	/**
	 * The camera branch of onActivityResult only reads it, and ignores the result while it is
	 * null.
	 */
	Uri imageUri;

	/**
	 * Matched in onActivityResult; the LoginForm launches use request code 102, which that method
	 * does not handle.
	 */
	static final int REQUEST_CODE_PICK_IMAGE = 1;
	static final int REQUEST_CODE_TAKE_PICTURE = 2;

	// overrriden url
	String overrideUrl, requestUrl;
	/**
	 * Set to "@" plus the author name and ": " once the post loads; it is prepended to every
	 * comment and counted in the 160 character limit.
	 */
	public String mentionPrefix;

	/**
	 * navPath is a comma-separated list of breadcrumb entries, each of them "|"-separated with the
	 * label first; it is passed on as "backGroup" to every screen opened from here.
	 */
	String levelPath = "", navPath = "", headerTag = "";

	String[] navParts, urls, itemParts;

	/**
	 * level2 keeps the intent level, and screens opened from here receive level2 + 1.
	 */
	int year, month, day, level2;

	Calendar calendar;

	FrameLayout loadingLayout;
	ExifInterface exif;
	/**
	 * loading stays true from the start of a request until its reply is handled, and the back key
	 * is refused meanwhile; posted becomes true only on an "OK" reply.
	 */
	boolean loading = false, posted = false;

	/**
	 * These defaults hold until getFirstCall parses the post, and they are restored there if any
	 * of the id fields is missing.
	 */
	String gender = "Pria", userId = "0",
			likeStatus = "0", commentId="0",viewCount="0",
			ownerFlag = "0", followFlag = "0", authorTitle="", topId="0",
			parentId="0", imageFlag="0", otherUserId="0", extraValue="0",extraValue2="0",extraValue3="0";

	public String authorName="";
	/**
	 * Holds the "|"-separated parts of the post reply, indexed by position in getFirstCall.
	 */
	String[] fields;
	TextView titleText,quoteText,titleHeaderText,infoText,likesText,rankText,levelText,taglineText, termsText;
	
	NetImageView firstImage, secondImage;
	
	ImageView sendButton, likeButton, dislikeButton, threadButton,reportButton;

	/**
	 * Taken from the third "|" part of a failed reply; "1" makes the confirm button log the user
	 * out and open LoginForm.
	 */
	String loginRequired = "0";
	
	
	/**
	 * Returns the EXIF TAG_ORIENTATION text, or "0" when the tag is absent or the file cannot be
	 * read. Callers parse it as an int and rotate only for 3, 6 and 8. The reader is kept in the
	 * exif field.
	 */
	public String readExifOrientation(String path) {

		String o = "0";

		try {
			exif = new ExifInterface(path);
			String v = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
			if (v != null)
				o = v;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return o;

	}

	
	/**
	 * Shows the loading overlay and posts the comment to the inscomment endpoint. Each field is
	 * written as "field=name=value" and the fields are joined with "<^>". The last argument is "/"
	 * followed by the display width, "x" and the height. A "file=filename=path" part is added only
	 * when a photo has been prepared.
	 */
	public void sendComment() {

		loadingLayout.setVisibility(View.VISIBLE);

		loading = true;
		int moonth, day;
		String date, tahun;

		day = calendar.get(Calendar.DAY_OF_MONTH);

		// moonth ista 0-11
		moonth = calendar.get(Calendar.MONTH) + 1;

		tahun = String.valueOf(calendar.get(Calendar.YEAR)) + "/";

		date = tahun + (moonth < 10 ? "0" : "") + (String.valueOf(moonth));

		date = date + "/";

		date = date + (String.valueOf(day));

		// Only the ids and this text are URL-encoded, while orientation and the file path go into
		// the body as they are.
		String pendingText = mentionPrefix + commentInput.getText().toString();
		
		postDispatcher = new PostURLHTTPDispatcher();
		
		postDispatcher.postData(this, getApplicationContext(),
				library.baseUrl + "bbappsa/?inscomment",
				
				"field=TOP_ID=" + URLEncoder.encode(topId) +
				"<^>field=commentid="+ URLEncoder.encode(commentId)+
				"<^>field=cont_desc="+ URLEncoder.encode(pendingText)+
				"<^>" + "field=submit_upload=0"
						+ "<^>field=imageOrientation=" + orientation + "<^>"
						+ (fileName.equals("unknown") ? "": "file=filename=" + fileName),
				true,
				"/" + library.getDisplayWidth(this) + "x"
						+ library.getDisplayHeight(this) );

	}

	/**
	 * Asks for confirmation in a dialog that cannot be cancelled; "Ya" posts commentId as cmmtid
	 * to likeforum=0, and "Tidak" only closes the dialog.
	 */
	public void showDislikeDialog(){
		
		String date, tahun;
		int moonth, day;

		day = calendar.get(Calendar.DAY_OF_MONTH);

		// moonth ista 0-11
		moonth = calendar.get(Calendar.MONTH) + 1;

		tahun = String.valueOf(calendar.get(Calendar.YEAR)) + "/";

		date = tahun + (moonth < 10 ? "0" : "") + (String.valueOf(moonth));
		date = date + "/";
		date = date + (String.valueOf(day));
		
		new AlertDialog.Builder(this)
        .setTitle("Tidak Suka dengan tulisan ini")
        .setMessage("Anda Tidak suka dengan tulisan ini?")
        .setCancelable(false)
        .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	
					loadingLayout.setVisibility(View.VISIBLE);
					
					loading = true;
					postDispatcher = new PostURLHTTPDispatcher();
					postDispatcher.postData(DetailCommunity.this, getApplicationContext(),
							library.baseUrl + "bbappsa/?likeforum=0",
							"field=cmmtid=" + URLEncoder.encode(commentId) + "<^>" + "field=submit_upload=0"
							+ "<^>field=imageOrientation=" + orientation
							+ "<^>"
							+ (fileName.equals("unknown") ? ""
									: "file=filename=" + fileName), true, "/"
									+ library.getDisplayWidth(DetailCommunity.this)
									+ "x"
									+ library.getDisplayHeight(DetailCommunity.this) );
            	
            }})
      .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            
            	/* User clicked Cancel */
            	
            }
        }).create().show();
		
	}
	
	/**
	 * Same flow as showDislikeDialog, but it posts to likeforum=1.
	 */
	public void showLikeDialog(){
		
		String date, tahun;
		int moonth, day;

		day = calendar.get(Calendar.DAY_OF_MONTH);

		// moonth ista 0-11
		moonth = calendar.get(Calendar.MONTH) + 1;

		tahun = String.valueOf(calendar.get(Calendar.YEAR)) + "/";

		date = tahun + (moonth < 10 ? "0" : "") + (String.valueOf(moonth));
		date = date + "/";
		date = date + (String.valueOf(day));
		
		new AlertDialog.Builder(this)
        .setTitle("Suka dengan tulisan ini")
        .setMessage("Anda suka dengan tulisan ini?")
        .setCancelable(false)
        .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	
					loadingLayout.setVisibility(View.VISIBLE);
					
					loading = true;
					postDispatcher = new PostURLHTTPDispatcher();
					postDispatcher.postData(DetailCommunity.this, getApplicationContext(),
							library.baseUrl + "bbappsa/?likeforum=1",
							"field=cmmtid=" + URLEncoder.encode(commentId) + "<^>" + "field=submit_upload=0"
							+ "<^>field=imageOrientation=" + orientation
							+ "<^>"
							+ (fileName.equals("unknown") ? ""
									: "file=filename=" + fileName), true, "/"
									+ library.getDisplayWidth(DetailCommunity.this)
									+ "x"
									+ library.getDisplayHeight(DetailCommunity.this) );
            	
            }})
      .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            
            	/* User clicked Cancel */
            	
            }
        }).create().show();
		
	}
	
	
	/**
	 * Same confirmation flow, but it posts commentId under the field name statusid to the
	 * reportAbuse endpoint.
	 */
	public void showReportDialog(){
		
		String date, tahun;
		int moonth, day;

		day = calendar.get(Calendar.DAY_OF_MONTH);

		// moonth ista 0-11
		moonth = calendar.get(Calendar.MONTH) + 1;

		tahun = String.valueOf(calendar.get(Calendar.YEAR)) + "/";

		date = tahun + (moonth < 10 ? "0" : "") + (String.valueOf(moonth));
		date = date + "/";
		date = date + (String.valueOf(day));
		
		
		new AlertDialog.Builder(this)
        .setTitle("Laporkan tulisan ini")
        .setMessage("Anda ingin melaporkan tulisan ini?")
        .setCancelable(false)
        .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	
					loadingLayout.setVisibility(View.VISIBLE);
					
					loading = true;
					postDispatcher = new PostURLHTTPDispatcher();
					postDispatcher.postData(DetailCommunity.this, getApplicationContext(),
							library.baseUrl + "bbappsa/?reportAbuse",
							"field=statusid=" + URLEncoder.encode(commentId) + "<^>" + "field=submit_upload=0"
							+ "<^>field=imageOrientation=" + orientation
							+ "<^>"
							+ (fileName.equals("unknown") ? ""
									: "file=filename=" + fileName), true, "/"
									+ library.getDisplayWidth(DetailCommunity.this)
									+ "x"
									+ library.getDisplayHeight(DetailCommunity.this) );
            	
            }})
      .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            
            	/* User clicked Cancel */
            	
            }
        }).create().show();
		
	}
	
	/**
	 * An image content type is decoded into photoPreview, and decode errors are ignored. Any other
	 * reply is Base64 text that starts with "OK" on success, and this branch always ends in a
	 * dialog that the user must confirm.
	 */
	@Override
	public void HTTPRequestCallback(String sk, String contentType, String other) {
		if (contentType.contains("image/")) {

			try {
				photoPreview.setImageBitmap(CommonLibrary.decodeBase64Bitmap(sk));
			} catch (Exception e) {

			}
		} else {

			loading = false;

			final String sustr = new String(Base64.decode(sk,
					Base64.DEFAULT));
			// The default message depends on the "OK" prefix, but the second "|" part replaces it
			// whenever one exists; for example "OK|Saved" shows "Saved".
			String body = "tidak berhasil dikirim";
			if (sustr.trim().startsWith("OK")){
				body = "telah berhasil dikirim";
			}

			try {
				body = library.splitString(sustr, "|")[1];
			} catch (Exception e) {
			}

			// the third part tells whether the session has expired
			if (!sustr.trim().startsWith("OK")) {
				try {
					loginRequired = library.splitString(sustr, "|")[2];
				} catch (Exception e) {
				}
			}

			new AlertDialog.Builder(this)
			.setTitle(R.string.app_name)
			.setMessage(body.trim())
			.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(
								DialogInterface dialog,
								int whichButton) {
							
							// On success the post is marked as done and the screen closes. On
							// failure with loginRequired "1", every cached profile entry is reset
							// to "0" and LoginForm opens one level deeper with the same
							// breadcrumb. Any other failure only closes the dialog.
							if (!sustr.trim().startsWith("OK")) {
								if (loginRequired.equals("1")) {
									library.createCacheTable(getApplicationContext());
									library.saveEntry("islogin", "",
											"0");
									library.saveEntry("userid", "",
											"0");
									library.saveEntry("namauser",
											"", "0");
									library.saveEntry("membersince",
											"", "0");
									library.saveEntry("email", "",
											"0");
									library.saveEntry("phonenumber",
											"", "0");
									library.saveEntry("datebirth",
											"", "0");

									library.saveEntry("monthbirth",
											"", "0");
									library.saveEntry("yearbirth",
											"", "0");
									library.saveEntry("thumbads",
											"", "0");
									library.saveEntry("statprofz",
											"", "0");

									library.closeDatabase();

									Toast.makeText(
											getApplicationContext(),
											"silakan Login terlebih dahulu",
											Toast.LENGTH_LONG)
											.show();
									Intent i = new Intent(
											getBaseContext()
													.getApplicationContext(),
													LoginForm.class);
									i.putExtra("overrideURL",
											library.baseUrl
											+ "bbappsa/?login=");
									i.putExtra("requestURL",
											library.baseUrl
											+ "bbappsa/?login=");
									i.putExtra("intentLevel",
											(level2 + 1));

									i.putExtra("backGroup", navPath);

									startActivityForResult(i, 102);
								}

							} else {
								posted = true;
								finish();
							}

						}
					}).setCancelable(false).create().show();

			// The overlay is hidden as soon as the dialog appears, not when the user confirms it.
			loadingLayout.setVisibility(View.GONE);

		}
	}

	/**
	 * Receives the first load by name, through dispatchWithCallback in onCreate. An empty or "."
	 * reply closes the screen. Otherwise the "|" parts fill the views: 0 author, 1 user id, 2
	 * quote, 3 title, 5 and 11 image URLs, 15 info, 16 likes, 19 rank, 21 level, 22 tagline, 23
	 * other user id.
	 */
	public void getFirstCall(String ek, String contentType, String other) {
		if (contentType.contains("image/")) {

			try {
				photoPreview.setImageBitmap(CommonLibrary.decodeBase64Bitmap(ek));
			} catch (Exception e) {

			}
		} else {

			loading = false;

			String sustr = new String(Base64.decode(ek, Base64.DEFAULT));

			if (sustr.trim().equalsIgnoreCase("")
					|| sustr.trim().equalsIgnoreCase(".")) {

				Toast.makeText(this, "failed load data", Toast.LENGTH_SHORT).show();
				finish();

			} else {
				fields = library.splitString(sustr.trim(), "|");
			
				authorName = fields[0];
				mentionPrefix = "@"+fields[0]+ ": ";
				userId = fields[1];
				titleText.setText(fields[0]);
				infoText.setText(fields[15]); 
				likesText.setText(fields[16]);
				titleHeaderText.setText(fields[3]);
				
				// For example, author "Ali" gives the prefix "@Ali: " of 6 characters, so the
				// input accepts 154.
				int maxLength = 160 - mentionPrefix.length();
				
				// limit comment to 160 chars
				commentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
				
				quoteText.setText("\""+fields[2]+"\"");
				
				// Replies with fewer than 22 parts fall back to "Newbie" and level "1".
				try{
					rankText.setText(fields[19]);
					levelText.setText(fields[21]);
				} catch (Exception e){
					rankText.setText("Newbie");
					levelText.setText("1");
				}
				// A "." in the reply stands for an empty value, and here, as with a missing part,
				// the tagline is hidden.
				try
				{
					if(fields[22].trim().equals(".")){
						taglineText.setVisibility(View.GONE);
					} else {
						taglineText.setText("\""+fields[22]+"\"");
					}
					
				}catch(Exception e){
					taglineText.setVisibility(View.GONE);
				}
				
				try
				{
					if(fields[23].trim().equals(".")){
						otherUserId = "0";
					} else {
						otherUserId = fields[23];
					}
					
				}catch(Exception e){
					otherUserId = "0";
				}
				
				// All or nothing: if any index up to 17 is missing, every one of these fields goes
				// back to its default, even those already assigned.
				try {
					likeStatus = fields[9];
					commentId = fields[10];
					viewCount = fields[6];
					ownerFlag = fields[8];
					followFlag = fields[7];
					authorTitle = fields[3];
					topId =  fields[12];
					parentId = fields[13];
					imageFlag = fields[17];
				} catch (Exception e) {
					likeStatus = "0";
					commentId="0";
					viewCount="0";
					ownerFlag = "0";
					followFlag = "0";
					authorTitle = "";
					topId="0";
					parentId="0";
					imageFlag = "0";
				}
				
				// In both branches an owner flag other than "0" hides like and dislike; the report
				// button is hidden only when likeStatus is not "0".
				try{
					if(likeStatus.compareTo("0") != 0){
						

						if(!ownerFlag.equals("0")){
							likeButton.setVisibility(View.GONE);
							dislikeButton.setVisibility(View.GONE);
						}
						
						reportButton.setVisibility(View.GONE);
						
					} else {
						

						if(!ownerFlag.equals("0")){
							likeButton.setVisibility(View.GONE);
							dislikeButton.setVisibility(View.GONE);
						}
					}
				} catch (Exception e){
					
				}
				
				// The first image is always requested, and its caption is hidden when a real URL
				// is present. When part 11 is ".", the second image and its caption are hidden.
				try{
					firstImage.loadUrl(fields[5], false);
					if(!fields[5].equals(".") && !fields[5].equals("")){
						TextView captionAuthor;
						captionAuthor = (TextView) findViewById(R.id.tvListCaption);
						captionAuthor.setVisibility(View.GONE);
					}
					
					TextView captionCommon;
					captionCommon = (TextView) findViewById(R.id.tvList2Caption);
					
					if(!fields[11].equalsIgnoreCase(".")){
					secondImage.loadUrl(fields[11], false);
				} else {
					captionCommon.setVisibility(View.GONE);
					secondImage.setVisibility(View.GONE);
				}
					
				} catch (Exception e){}

			}

			loadingLayout.setVisibility(View.GONE);

		}
	}
	
	/**
	 * The picker and camera results both resolve a file path, rotate the image by its EXIF
	 * orientation, scale it to 1024 px wide, preview it, and save it as a quality 80 JPEG in the
	 * cache directory. fileName then points at that copy, so the posts upload the re-encoded
	 * image.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_PICK_IMAGE) {
			Uri uri = null;
			if (data != null && resultCode == RESULT_OK) {
				uri = data.getData();
			} else {
				return;
			}
			if (uri != null) {

				// For content: URIs the path comes from the MediaStore DATA column, and for file:
				// URIs from the encoded scheme-specific part.
				String sscheme = uri.getScheme().toString();
				
				if( sscheme.compareTo("content")  == 0){
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					Cursor cursor = getContentResolver().query(uri,
							filePathColumn, null, null, null);
					if (cursor.moveToFirst()) {
						fileName = cursor.getString(0);
						cursor.close();
					}
				} else if( sscheme.compareTo("file") == 0) {
					fileName = uri.getEncodedSchemeSpecificPart();
				}
				
				orientation = readExifOrientation(fileName);
				// resize image
				int k = 0;

				Matrix matrix = new Matrix();

				// EXIF 3 gives 180 degrees, 6 gives 90 and 8 gives -90; every other value,
				// including the default "0", leaves the matrix unrotated.
				switch (Integer.parseInt(orientation)) {
				case 3:
					k += 180;
					break;
				case 6:
					k += 90;
					break;
				case 8:
					k += -90;
					break;
				}

				if (k != 0)
					matrix.postRotate(k);
				Bitmap a = BitmapFactory.decodeFile(fileName);
				// An undecodable file resets fileName to "unknown", so no attachment is sent.
				if (a == null) {
					fileName = "unknown";
					Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
					return;
				}
				// The width is scaled to 1024 and the height keeps the aspect ratio; for example
				// 3000x2000 gives a ratio of about 0.3413 and a height of 682.
				double ratio = (double)1024/a.getWidth();

				a = Bitmap.createScaledBitmap(a, 1024,  (int) ((double)a.getHeight()*ratio), true);
				
				// The rotation is applied after scaling, so a 90 degree turn of that example
				// yields 682x1024.
				Bitmap new_bitmap = Bitmap.createBitmap(a, 0, 0,
						a.getWidth(), a.getHeight(),
						matrix, true);

				File f = new File(fileName);
				long sizefile = f.length();

				// Shows the original path, which is set before fileName is switched to the cache
				// copy.
				filePathText.setText(fileName);

				// open output stream
				try {
					FileOutputStream out;
					// A hex timestamp names each cache copy, so repeated picks write separate
					// files.
					File cacheFile = new File(getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");
					out = new FileOutputStream(cacheFile);

					new_bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
					fileName = cacheFile.getAbsolutePath();
					out.flush();
					out.close();

				} catch (Exception e) {
					e.printStackTrace();
				}

				photoPreview.setImageBitmap(new_bitmap);
			}
		} else if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
			if (resultCode == RESULT_OK) {
				if (imageUri != null) {

					// notify the gallery.
					getContentResolver().notifyChange(imageUri, null);

					// getting bitmap of the image
					ContentResolver cr = getContentResolver();
					Bitmap bitmap;
					String sscheme;
					try {
						// Reads the full bitmap through the content resolver; any failure in this
						// block shows the "Failed to load" toast.
						bitmap = android.provider.MediaStore.Images.Media
								.getBitmap(cr, imageUri);

						sscheme = imageUri.getScheme().toString();
						
						if( sscheme.compareTo("content")  == 0){
							String[] filePathColumn = { MediaStore.Images.Media.DATA };

							Cursor cursor = getContentResolver().query(imageUri,
									filePathColumn, null, null, null);
							if (cursor.moveToFirst()) {
								fileName = cursor.getString(0);
								cursor.close();
							}
						} else if( sscheme.compareTo("file") == 0) {
							fileName = imageUri.getEncodedSchemeSpecificPart();
						}

						filePathText.setText(fileName);
						orientation = readExifOrientation(fileName);
						// resize image

						int k = 0;

						Matrix matrix = new Matrix();

						switch (Integer.parseInt(orientation)) {
						case 3:
							k += 180;
							break;
						case 6:
							k += 90;
							break;
						case 8:
							k += -90;
							break;
						}

						if (k != 0)
							matrix.postRotate(k);
						
						double ratio = (double)1024/bitmap.getWidth();

						// The same 1024 px scaling as the picker branch, but here the preview is
						// set before the copy is written.
						bitmap = Bitmap.createScaledBitmap(bitmap, 1024,  (int) ((double)bitmap.getHeight()*ratio), true);
						
						Bitmap new_bitmap = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), bitmap.getHeight(),
								matrix, true);
						
						photoPreview.setImageBitmap(new_bitmap);

						try {
							FileOutputStream out;

							File cacheFile = new File(
									getCacheDir(),
									Long.toHexString(System.currentTimeMillis())
											+ ".jpg");
							out = new FileOutputStream(cacheFile);

							new_bitmap.compress(Bitmap.CompressFormat.JPEG, 80,
									out);

							fileName = cacheFile.getAbsolutePath();
							out.flush();
							out.close();

						} catch (Exception e) {
							e.printStackTrace();
						}

					} catch (Exception e) {
						Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
					}

				}

			}

		}
	}

	
	/**
	 * Only the header row registers this activity as its listener, so tapping the header closes
	 * the screen.
	 */
	@Override
	public void onClick(View v) {
		try {
			finish();
		} catch (Exception e) {
			Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwards the change to the drawer toggle that setupDrawer prepares.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Opens every link in an external viewer through ACTION_VIEW and returns true, so the WebView
	 * itself never loads it.
	 */
	private class wvClient extends WebViewClient {
		DetailCommunity activity;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri
					.parse(url)));

			return true;

		}

	}

	/**
	 * Applies the theme before setContentView, reads the intent extras, sets up the drawer and
	 * cookies, starts the first load, then builds the breadcrumbs, the header and the button
	 * handlers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);

		setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);

		setContentView(R.layout.comment_view);

		try {
			String defaultUrls = library.baseUrl + "bbappsa/?forgotpassword=|" + library.baseUrl
					+ "bbappsa/?viewlogin=";

			library.splitString(defaultUrls, "|");
			urls = library.splitString(defaultUrls, "|");
			Intent i = getIntent();
			// obtain overrided url
			overrideUrl = i.getStringExtra("overrideURL");
			// obtain origin url
			requestUrl = i.getStringExtra("requestURL");
			// Sets both the inherited level and level2, with 1 as the default.
			level = level2 = i.getIntExtra("intentLevel", 1);
			navPath = getIntent().getStringExtra("backGroup");

			// A missing backGroup becomes "", so the later splits on "," get a string.
			if (navPath == null) {
				navPath = "";
			}

		} catch (Exception e) {
		}

		setupDrawer(savedInstanceState);

		calendar = Calendar.getInstance();

		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		CookieSyncManager.createInstance(this);
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		dispatcher = new URLHTTPDispatcher();
		
		// the response is delivered to getFirstCall
		dispatcher.dispatchWithCallback(DetailCommunity.this,
				getApplicationContext(),
				requestUrl, true,"/"
				+ library.getDisplayWidth(DetailCommunity.this) + "x"
				+ library.getDisplayHeight(DetailCommunity.this),
				"getFirstCall");

		
		titleText = (TextView) findViewById(R.id.tvFullName);
		quoteText = (TextView) findViewById(R.id.tvQuoteF);
		titleHeaderText = (TextView) findViewById(R.id.tvTitleH);
		infoText = (TextView) findViewById(R.id.tvCmtInfo);
		likesText = (TextView) findViewById(R.id.tvForumLikes);
		rankText = (TextView) findViewById(R.id.tvForumRank);
		levelText = (TextView) findViewById(R.id.tvForumLevel);
		taglineText = (TextView) findViewById(R.id.tvSlumber);
		commentInput = (EditText) findViewById(R.id.editText1);
		
		firstImage = (NetImageView) findViewById(R.id.first_image_view);
		secondImage = (NetImageView) findViewById(R.id.second_image_view);
		
		loadingLayout = ((FrameLayout) findViewById(R.id.loadinglayout));
		loadingLayout.setVisibility(View.VISIBLE);

		navParts = library.splitString(navPath, ",");

		if (navParts.length > 1) {
			headerTag = navParts[level2 - 2];
		}

		headerTag = "Versi App ini|1|bbappsa/?aboutz=|.|ic_1_17.png|res/st_about_cpg.png";

		itemParts = library.splitString(headerTag, "|");

		LinearLayout menuLayout = (LinearLayout) findViewById(R.id.menu_ll);
		LayoutInflater.from(getApplicationContext());

		LinearLayout breadcrumbHolder = (LinearLayout) findViewById(R.id.logo_ll);

		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

		headerTag = "";

			String b = "";
			// Inflates one node per navPath entry, and only the first node keeps its
			// templatetextreg view. Tapping that view stores finishUntilLevel "1". Tapping a title
			// stores level2 minus the entry's distance from the last entry; for example level2 4
			// with 3 entries and index 0 gives 2. Both then call onResume directly.
			final String[] pathParts = library.splitString(navPath, ",");
			for (int i = 0; i < pathParts.length; i++) {

				itemParts = library.splitString(
						pathParts[i], "|");

				View convertView = inflater.inflate(R.layout.template_txt_node,
						null);

				b += (i < pathParts.length - 1 ? itemParts[0] + " > "
						: "<b>" + itemParts[0] + "</b>");
				TextView reg = (TextView) convertView
						.findViewById(R.id.templatetextreg);
				reg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						library.createCacheTable(getApplicationContext());
						library.saveEntry("finishUntilLevel",
								"1", "0");

						library.closeDatabase();

						onResume();

					}

				});

				reg.setTextColor(Color.parseColor("#555555"));

				TextView regTitle = ((TextView) convertView
						.findViewById(R.id.templatetextTitle));
				
				regTitle
						.setText(itemParts[0]);

				final int index = i;
				regTitle.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						library.createCacheTable(getApplicationContext());
						library.saveEntry(
								"finishUntilLevel",
								""+((level2 - ((pathParts.length - 1) - index))),
								"0");

						library.closeDatabase();

						onResume();

					}

				});

				regTitle.setTextColor(Color.parseColor("#555555"));

				if (i > (pathParts.length - 1))
					((ImageView) convertView.findViewById(R.id.arrowIcon))
							.setVisibility(View.INVISIBLE);

				if(i > 0)
				convertView.findViewById(R.id.templatetextreg).setVisibility(View.GONE);

				breadcrumbHolder.addView(convertView);

				// Adds a 10 dp spacer after the last node.
				if (i == pathParts.length - 1) {
					Space h = new Space(getApplicationContext());
					h.setLayoutParams(new RelativeLayout.LayoutParams(
							library.dpToPx(getApplicationContext(), 10),
							RelativeLayout.LayoutParams.WRAP_CONTENT));
					breadcrumbHolder.addView(h);
				}
			}

			HorizontalScrollView sview = (HorizontalScrollView) findViewById(R.id.insideblack);

			final HorizontalScrollView scrollview = sview;

			// Scrolls to the right end after 500 ms, once the nodes are laid out, so the current
			// entry shows.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollview.smoothScrollTo(scrollview.getRight(), 0);
				}
			}, 500);

		

		headerTag = "<small>Kategori Produk :</small>";
		
		View header = (LinearLayout) findViewById(R.id.llHeadro);

		TextView tv1 = (TextView) findViewById(R.id.tvHeadright);

		// Density turns dp into pixels; for example 5 dp at density 2 gives 10 px.
		final float scale = getApplicationContext().getResources().getDisplayMetrics().density;

             // convert the DP into pixel
		((LinearLayout.LayoutParams) tv1
				.getLayoutParams()).setMargins(
				(int)(5 * scale), (int)(4 * scale), (int)(0 * scale), 0);

		// At this point itemParts holds the last navPath entry split on "|", so that entry must
		// have at least 12 parts.
		tv1.setText(itemParts[11]);
		ImageView ip = (ImageView) findViewById(R.id.ivHeadIconMenu);

		ip.setVisibility(View.VISIBLE);

		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) ip.getLayoutParams();

		final float scalei = getApplicationContext().getResources().getDisplayMetrics().density;
		llp.setMargins((int)(0 * scalei),  (int)(1 * scalei ), (int)(0 * scalei), 0);
		ip.setLayoutParams(llp);
		
		header.setTag(headerTag);
		header.setOnClickListener(this);

		
		sendButton = (ImageView) findViewById(R.id.btnSend);

		// The send icon does not post: a logged-in user opens MainActivity listing the author's
		// posts through otherUserId, with a new breadcrumb entry "label |7|path|." appended to
		// navPath. Without "islogin" equal to "1", LoginForm opens instead.
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				library.createCacheTable(getApplicationContext());

				String islog = library.getEntry("islogin").value;

				library.closeDatabase();
				
				if(islog.compareTo("1") != 0){
					Toast.makeText(getApplicationContext(), "silakan Login terlebih dahulu", Toast.LENGTH_LONG)
					.show();
	
					Intent i = new Intent(getBaseContext().getApplicationContext(),
							LoginForm.class);
					i.putExtra("overrideURL",
							library.baseUrl + "bbappsa/?login=");
					i.putExtra("requestURL",
							library.baseUrl + "bbappsa/?login=");
					i.putExtra("intentLevel", level2+1);
					
					
					i.putExtra("backGroup", navPath);
					
	
					startActivityForResult(i, 102);
				} else {
	
					String b = "Daftar Tulisan "+authorName  + " |7|" + "bbappsa/?viewcomment=&u_oth_id="+ otherUserId+"|.";
					
					Intent newIntent = new Intent(getBaseContext(),
							MainActivity.class);
					
					newIntent.putExtra("overrideURL", library.baseUrl + "bbappsa/?viewcomment=&u_oth_id="+ otherUserId);
					newIntent.putExtra("intentLevel", level2+1);
					newIntent.putExtra("backGroup", navPath + ","+b);
					
					startActivity(newIntent);
				}
			
			}
		});

		likeButton = (ImageView) findViewById(R.id.likeButton);

		// Checks the cached login first, then either opens LoginForm or asks for confirmation
		// before liking.
		likeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				library.createCacheTable(getApplicationContext());

				String islog = library.getEntry("islogin").value;

				library.closeDatabase();

				if(islog.compareTo("1") != 0){
					Toast.makeText(getApplicationContext(), "silakan Login terlebih dahulu", Toast.LENGTH_LONG)
					.show();

					Intent i = new Intent(getBaseContext().getApplicationContext(),
							LoginForm.class);
					i.putExtra("overrideURL",
							library.baseUrl + "bbappsa/?login=");
					i.putExtra("requestURL",
							library.baseUrl + "bbappsa/?login=");
					i.putExtra("intentLevel", level2+1);

					i.putExtra("backGroup", navPath);

					startActivityForResult(i, 102);
				} else {
					showLikeDialog();
				}
			}
		});

		dislikeButton = (ImageView) findViewById(R.id.dislikeButton);

		dislikeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				library.createCacheTable(getApplicationContext());

				String islog = library.getEntry("islogin").value;

				library.closeDatabase();

				if(islog.compareTo("1") != 0){
					Toast.makeText(getApplicationContext(), "silakan Login terlebih dahulu", Toast.LENGTH_LONG)
					.show();

					Intent i = new Intent(getBaseContext().getApplicationContext(),
							LoginForm.class);
					i.putExtra("overrideURL",
							library.baseUrl + "bbappsa/?login=");
					i.putExtra("requestURL",
							library.baseUrl + "bbappsa/?login=");
					i.putExtra("intentLevel", level2+1);

					i.putExtra("backGroup", navPath);

					startActivityForResult(i, 102);
				} else {
					showDislikeDialog();
				}
			}
		});

		reportButton = (ImageView) findViewById(R.id.reportButton);

		reportButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				library.createCacheTable(getApplicationContext());

				String islog = library.getEntry("islogin").value;

				library.closeDatabase();

				if(islog.compareTo("1") != 0){
					Toast.makeText(getApplicationContext(), "silakan Login terlebih dahulu", Toast.LENGTH_LONG)
					.show();

					Intent i = new Intent(getBaseContext().getApplicationContext(),
							LoginForm.class);
					i.putExtra("overrideURL",
							library.baseUrl + "bbappsa/?login=");
					i.putExtra("requestURL",
							library.baseUrl + "bbappsa/?login=");
					i.putExtra("intentLevel", level2+1);

					i.putExtra("backGroup", navPath);

					startActivityForResult(i, 102);
				} else {
					showReportDialog();
				}
			}
		});
		
		termsText = (TextView) findViewById(R.id.tvFooter);
		
		// Opens the terms page from secondaryUrl in an external viewer, without a login check.
		termsText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

					Intent newIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(library.secondaryUrl + "bbappsA/bbterms.cfm?ipg"));
					
					startActivity(newIntent);
					
			}
		});
		
			commentInput.setHint("isi komentar Anda disini");
			commentInput.setHint(Html.fromHtml("<font color='#CACACA'><small><i>"
					+"isi komentar Anda disini"
					+ "</i></small></font> "));
		
		
		threadButton = (ImageView) findViewById(R.id.btnVwCmmnt);
		
		// After the login check, this posts the comment only if it is non-blank and the prefix
		// plus the text stay within 160 characters. Both error messages are joined into one toast
		// when both checks fail.
		threadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
				library.createCacheTable(getApplicationContext());

				String islog = library.getEntry("islogin").value;

				library.closeDatabase();
				
				if(islog.compareTo("1") != 0){
					Toast.makeText(getApplicationContext(), "silakan Login terlebih dahulu", Toast.LENGTH_LONG)
					.show();
	
					Intent i = new Intent(getBaseContext().getApplicationContext(),
							LoginForm.class);
					i.putExtra("overrideURL",
							library.baseUrl + "bbappsa/?login=");
					i.putExtra("requestURL",
							library.baseUrl + "bbappsa/?login=");
					i.putExtra("intentLevel", level2+1);
					
					
					i.putExtra("backGroup", navPath);
					
	
					startActivityForResult(i, 102);
				} else {
					
					String errStr = "";
					boolean cancel = false;
					
					if (commentInput.getText().toString().trim().equals("")) {
						errStr+="Harap lengkapi Quote anda.";
						cancel = true;
					}
					
					if(commentInput.getText().length()+mentionPrefix.length() > 160){
						errStr+="Komentar tidak boleh lebih besar dari 160";
						cancel = true;
					}
		
					
					if (cancel) {
						Toast.makeText(getApplicationContext(), errStr, Toast.LENGTH_LONG).show();
					} else {
						sendComment();
					}
				}
			}
		}); 

	}

 
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Consumes the back key and refuses it while a request is loading. Every other key returns
	 * false without reaching the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			if(loading){
				Toast.makeText(this, "harap tunggu sampai proses selesai", Toast.LENGTH_SHORT).show();
				return true;
			}
			
			
			finish();

			return true;
		}

		return false;

	}

	@Override
	protected void onPause() {
		// Cookie syncing stops on pause and restarts in onResume, which the breadcrumb taps also
		// call directly.
		CookieSyncManager.getInstance().stopSync();
		super.onPause();
	}

	@Override
	protected void onResume() {

		CookieSyncManager.getInstance().startSync();
		super.onResume();
	}
}
