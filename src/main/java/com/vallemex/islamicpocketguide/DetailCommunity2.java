/*
 * Displays one community post and its comments, and lets the user act on the post. onCreate reads
 * the intent extras, requests requestURL with getFirstCall named as the handler, binds the views,
 * builds a breadcrumb bar from backGroup and wires the action buttons. getFirstCall splits the
 * Base64 text reply into statusFields, fills the views, picks which actions to show and, unless
 * actions are hidden, loads the comment list. Actions post a form through PostURLHTTPDispatcher
 * and HTTPRequestCallback reports the reply. isBusy blocks the back key while a request is
 * pending, and a success sets shouldRefresh so onDestroy broadcasts a list refresh.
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
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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

import com.vallemex.islamicpocketguide.InetTrigger.OnURLLoadedEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Calendar;

/**
 * Implements OnClickListener so the activity itself can serve as the listener of the header row
 * registered in onCreate; its onClick just closes the screen.
 */
public class DetailCommunity2 extends ActivityTemplate implements OnClickListener {
	/**
	 * Full-screen overlay made visible in onCreate and by every post action, and hidden again once
	 * a text reply has been handled.
	 */
	FrameLayout loadingOverlay;
	ImageView likeButton;
	ImageView dislikeButton;
	ImageView reportStatusButton;
	ImageView commentsLinkButton;
	ImageView viewCommentsButton;
	ImageView viewAuthorButton;
	ImageView addFavoriteButton;
	ImageView deleteStatusButton;
	ImageView deleteCommentButton;
	ImageView reportCommentButton;
	ImageView removeFavoriteButton;
	ImageView sendCommentButton;
	LinearLayout commentBody;
	
	ImageView noDataImage;
	Drawable noDataDrawable;
	
	/**
	 * Taken from field 9 of the status record, defaulting to "0" when the record is too short; any
	 * other value selects the branch that hides the report button and offers delete actions
	 * instead.
	 */
	String ownStatusFlag;
	/**
	 * Id of the loaded record from field 10, or "0" when the record is too short; URL-encoded into
	 * every posted form and into the comment-list request. It is only set once getFirstCall has
	 * run.
	 */
	String statusId;
	/**
	 * Field 8 of the record; "2" hides the action row and comment links and shows a single comment
	 * action, while other values, for a record that is not flagged as own, choose between the
	 * remove-favorite button (non-"0") and the add-favorite button ("0").
	 */
	String statusMode;
	String statusKind; 
	String statusRating;
	String authorRank;
	String authorBadge;
	String statusThumb;
	/**
	 * Pipe-split fields of the first reply. Indices read: 0 author, 1 kind, 2 quoted text, 3 date,
	 * 5 avatar URL, 6 author user id, 7 rating, 8 mode, 9 own flag, 10 id, 11 attachment URL, 12
	 * hidden-actions code, 13 badge, 15 and 16 stats, 17 rank, 19 level text, 22 signature, 23
	 * signature flag.
	 */
	String statusFields[];
	/**
	 * Field 12 of the record; any value other than "0" hides the like bar, badge, share and report
	 * rows and sets actionsHidden to "1".
	 */
	String actionsHiddenCode;
	String authorUserId;
	/**
	 * Comma-split records of the comment-list reply; each record is split again on "|" before its
	 * row is built.
	 */
	String[] commentRecords;
	/**
	 * Reused: first holds the parts of the backGroup entry at intentLevel - 4, then each
	 * breadcrumb entry in turn, so after the breadcrumb loop it holds the last entry, whose title
	 * becomes the header text.
	 */
	String[] currentParts;
	String requestURL;
	/**
	 * The camera branch of onActivityResult reads the image from this URI rather than from the
	 * returned Intent.
	 */
	Uri fileUri;
	String[] levelParts;
	String currentLevel;
	String overrideURL;
	String signatureFlag;
	/**
	 * Raw EXIF orientation tag of the chosen image, or "0" while no image is chosen; sent as the
	 * imageOrientation field of every post.
	 */
	String orientation = "0";
	/**
	 * "unknown" means no attachment, and every form then omits the file part; after a gallery or
	 * camera result it holds the path of the re-encoded JPEG in the cache directory.
	 */
	String imagePath = "unknown";
	/**
	 * Third pipe field of a failed reply; when it is "1" the OK button of the result dialog opens
	 * profile editing.
	 */
	String profileRequired = "0";
	ExifInterface exif;
	
	/**
	 * Navigation depth from the intent, default 1; child screens receive intentLevel + 1, and the
	 * breadcrumb handlers compute their target level from it.
	 */
	int intentLevel;
	
	/**
	 * Comma-separated breadcrumb trail, each entry pipe-separated with its title first; screens
	 * opened from here receive backGroup plus "," plus a new entry, while the profile screen
	 * receives it unchanged.
	 */
	String backGroup;
	
	ImageView imageView1;
	TextView authornameTextView;
	TextView quoteTextView;
	TextView signatureTextView;
	TextView dateTextView;
	TextView statusCountTextView;
	TextView levelView;
	TextView statView1;
	TextView statView2;
	TextView hiddenBadge;
	TextView fileNameTextView;
	
	TextView termsLink;
	
	/**
	 * Its maximum length is set in getFirstCall, once the reply prefix is known, so that prefix
	 * plus text stays within 100000 characters.
	 */
	EditText commentInput;
	
	/**
	 * Created once in onCreate; year, month and day hold its values at that moment and are not
	 * refreshed later.
	 */
	Calendar calendar;
	int year;
	int month;
	int day;
	
	/**
	 * Used once in onCreate for the initial load of requestURL.
	 */
	private URLHTTPDispatcher urlDispatcher;
	/**
	 * Replaced by a fresh instance for each post, so the field refers only to the latest request.
	 */
	private PostURLHTTPDispatcher postDispatcher;
	private CommonLibrary lib;
	
	/**
	 * Request codes matched in onActivityResult; the profile-editing screen is started with 102,
	 * which has no branch there.
	 */
	private static final int PICK_FROM_GALLERY = 1;
	private static final int CAPTURE_FROM_CAMERA = 2;
	
	LinearLayout likeBar;
	LinearLayout actionRow;
	LinearLayout shareRow;
	LinearLayout reportRow;
	LinearLayout commentContainer;
	
	/**
	 * Set true when any request starts and cleared when either handler receives a text reply;
	 * while true the back key shows a wait message instead of closing the screen.
	 */
	boolean isBusy;
	/**
	 * Set only after a successful post; onDestroy reads it to decide whether to broadcast refresh
	 * requests.
	 */
	boolean shouldRefresh;
	
	View commentRow;
	
	/**
	 * Both are filled by URL from the record: the avatar from field 5, the attachment from field
	 * 11.
	 */
	NetImageView avatarImage;
	NetImageView attachmentImage;
	
	LayoutInflater layoutInflater;
	
	/**
	 * Switched to "1" in getFirstCall when the record's hidden-actions code is not "0"; then the
	 * comment list is not fetched.
	 */
	public String actionsHidden = "0"; 
	public String authorName; 
	/**
	 * "@" + author + ": ", built from field 0 in getFirstCall and prepended to every comment sent.
	 */
	public String replyPrefix; 
	
	private CookieManager cookieManager;
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      drawerToggle.onConfigurationChanged(newConfig);
    }
	
	/**
	 * Returns the raw TAG_ORIENTATION string of the file, or "0" when the tag is absent or the
	 * file cannot be read; the ExifInterface is kept in the exif field. Callers parse the result
	 * as an int, so for example "6" maps to ORIENTATION_ROTATE_90 and a 90 degree rotation.
	 */
	public String getExifOrientation(String filepath){
	    String orientString = "0";

	    try {
	        exif = new ExifInterface(filepath);
	        String tagValue = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
	        if (tagValue != null) {
	            orientString = tagValue;
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    }

	    return orientString;
	}
	
	/**
	 * Confirmation dialog for adding the author to favourites; only the positive button acts, and
	 * the dialog cannot be dismissed by tapping outside because it is not cancelable.
	 */
	public void showAddFavoriteDialog(){
		int userid2 = 0;
		
		userid2 = calendar.get(Calendar.DAY_OF_MONTH);
		String year = String.valueOf(calendar.get(Calendar.YEAR)) + "/";
		
		String month = year + ((calendar.get(Calendar.MONTH) + 1 < 10) ? "0" : "") + String.valueOf(calendar.get(Calendar.MONTH) + 1);
        
		String day = month + "/" + String.valueOf(userid2);
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog
				.setTitle("Laporkan tulisan ini")
				.setMessage("Anda ingin memasukkan penulis ini ke dalam daftar favorit ?")
				.setCancelable(false)
				.setPositiveButton("Ya",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// Overlay and busy flag are raised before posting so the back key is
						// blocked until a text reply clears isBusy.
						loadingOverlay.setVisibility(View.VISIBLE);
						isBusy = true;
						
						postDispatcher = new PostURLHTTPDispatcher();
						
						// Form body: fields joined by "<^>", each as "field=name=value", plus
						// "file=filename=path" only when imagePath is not "unknown"; the last
						// argument is "/" + display width + "x" + display height.
						postDispatcher.executeWithAgent(DetailCommunity2.this, getApplicationContext(), lib.baseUrl + "bbappsa/?addfavorit=", "field=statusid=" + URLEncoder.encode(statusId) + "<^>field=submit_upload=0<^>field=imageOrientation=" + orientation + "<^>" + (!imagePath.equals("unknown") ? "file=filename=" + imagePath : ""), true, "/" + lib.getDisplayWidth(DetailCommunity2.this) + "x" + lib.getDisplayHeight(DetailCommunity2.this));
					}
				})
				.setNegativeButton("Tidak",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						
					}
				});

		AlertDialog alertDialog = dialog.create();

		alertDialog.show();
	}
	
	
	/**
	 * Confirmation dialog for deleting; the button opening it is shown only for a record flagged
	 * as own with mode "2".
	 */
	public void showDeleteCommentDialog(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog
		.setTitle("Hapus komentar ini")
		.setMessage("Anda ingin menghapus komentar ini?")
		.setCancelable(false)
		.setPositiveButton("Ya",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				loadingOverlay.setVisibility(View.VISIBLE);
				isBusy = true;
				
				postDispatcher = new PostURLHTTPDispatcher();
				
				// The loaded record's id is what is sent under the name commentid.
				postDispatcher.executeWithAgent(DetailCommunity2.this, getApplicationContext(), lib.baseUrl + "bbappsa/?delcmmt=", "field=commentid=" + URLEncoder.encode(statusId) + "<^>field=submit_upload=0<^>field=imageOrientation=" + orientation + "<^>" + (!imagePath.equals("unknown") ? "file=filename=" + imagePath : ""), true, "/" + lib.getDisplayWidth(DetailCommunity2.this) + "x" + lib.getDisplayHeight(DetailCommunity2.this));
			}
		})
		.setNegativeButton("Tidak",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						
					}
				});

		AlertDialog alertDialog = dialog.create();

		alertDialog.show();
	}
	
	/**
	 * Confirmation dialog for removing the author from favourites; its button is shown only when
	 * the record is not own, mode is neither "2" nor "0".
	 */
	public void showRemoveFavoriteDialog(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog
		.setTitle("Hapus dari favorit")
		.setMessage("Anda ingin menghapus penulis ini dari favorit ?")
		.setCancelable(false)
		.setPositiveButton("Ya",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				loadingOverlay.setVisibility(View.VISIBLE);
				isBusy = true;
				
				postDispatcher = new PostURLHTTPDispatcher();
				
				postDispatcher.executeWithAgent(DetailCommunity2.this, getApplicationContext(), lib.baseUrl + "bbappsa/?delfavorit=", "field=statusid=" + URLEncoder.encode(statusId) + "<^>field=submit_upload=0<^>field=imageOrientation=" + orientation + "<^>" + (!imagePath.equals("unknown") ? "file=filename=" + imagePath : ""), true, "/" + lib.getDisplayWidth(DetailCommunity2.this) + "x" + lib.getDisplayHeight(DetailCommunity2.this));
			}
		})
		.setNegativeButton("Tidak",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						
					}
				});

		AlertDialog alertDialog = dialog.create();

		alertDialog.show();
	}
	
	/**
	 * Confirmation dialog for deleting the loaded record; its button is shown for an own record
	 * whose mode is not "2".
	 */
	public void showDeleteStatusDialog(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog
		.setTitle("Hapus tulisan ini")
		.setMessage("Anda ingin menghapus tulisan ini?")
		.setCancelable(false)
		.setPositiveButton("Ya",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				loadingOverlay.setVisibility(View.VISIBLE);
				isBusy = true;
				
				postDispatcher = new PostURLHTTPDispatcher();
				
				postDispatcher.executeWithAgent(DetailCommunity2.this, getApplicationContext(), lib.baseUrl + "bbappsa/?delstatus=", "field=statusid=" + URLEncoder.encode(statusId) + "<^>field=submit_upload=0<^>field=imageOrientation=" + orientation + "<^>" + (!imagePath.equals("unknown") ? "file=filename=" + imagePath : ""), true, "/" + lib.getDisplayWidth(DetailCommunity2.this) + "x" + lib.getDisplayHeight(DetailCommunity2.this));
			}
		})
		.setNegativeButton("Tidak",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int id) {
						
					}
				});

		AlertDialog alertDialog = dialog.create();

		alertDialog.show();
	}
	
	
	/**
	 * Posts the typed comment straight away without a confirmation dialog; the send button's
	 * handler has already rejected blank input and users without a stored id.
	 */
	public void sendComment(){
		int userid2 = 0;
		loadingOverlay.setVisibility(View.VISIBLE);
		isBusy = true;
		
		userid2 = calendar.get(Calendar.DAY_OF_MONTH);
		String year = String.valueOf(calendar.get(Calendar.YEAR)) + "/";
		String month = year + ((calendar.get(Calendar.MONTH) + 1 < 10) ? "0" : "") + String.valueOf(calendar.get(Calendar.MONTH) + 1);
		String day = month + "/" + String.valueOf(userid2);
		
		// For an author named "Ali" the prefix is "@Ali: " (6 characters), so typing "hello" sends
		// "@Ali: hello"; the input filter was set to 100000 - 6 = 99994 characters to keep the
		// total within 100000.
		String actualComment = replyPrefix + commentInput.getText().toString();
		
		postDispatcher = new PostURLHTTPDispatcher();
		
		// The comment text is URL-encoded as rComment next to the record id; the rest of the form
		// matches the dialog posts.
		postDispatcher.executeWithAgent(this, getApplicationContext(), lib.baseUrl + "bbappsa/?inscomment=", "field=statusid=" + URLEncoder.encode(statusId) + "<^>field=rComment=" + URLEncoder.encode(actualComment) + "<^>field=submit_upload=0<^>field=imageOrientation=" + orientation + "<^>" + (!imagePath.equals("unknown") ? "file=filename=" + imagePath : ""), true, "/" + lib.getDisplayWidth(this) + "x" + lib.getDisplayHeight(this));
	}
	
	/**
	 * Same flow as showLikeDialog except the URL ends in likeforum=0 instead of 1; both send the
	 * record id as cmmtid.
	 */
	public void showDislikeDialog(){
		int userid2 = 0;
		
		userid2 = calendar.get(Calendar.DAY_OF_MONTH);
		String year = String.valueOf(calendar.get(Calendar.YEAR)) + "/";
		
		String month = year + ((calendar.get(Calendar.MONTH) + 1 < 10) ? "0" : "") + String.valueOf(calendar.get(Calendar.MONTH) + 1);
        
		String day = month + "/" + String.valueOf(userid2);
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog
				.setTitle("Tidak Suka dengan tulisan ini")
				.setMessage("Anda Tidak suka dengan tulisan ini?")
				.setCancelable(false)
				.setPositiveButton("Ya",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						loadingOverlay.setVisibility(View.VISIBLE);
						isBusy = true;
						
						postDispatcher = new PostURLHTTPDispatcher();
						
						postDispatcher.executeWithAgent(DetailCommunity2.this, getApplicationContext(), lib.baseUrl + "bbappsa/?likeforum=0", "field=cmmtid=" + URLEncoder.encode(statusId) + "<^>field=submit_upload=0<^>field=imageOrientation=" + orientation + "<^>" + (!imagePath.equals("unknown") ? "file=filename=" + imagePath : ""), true, "/" + lib.getDisplayWidth(DetailCommunity2.this) + "x" + lib.getDisplayHeight(DetailCommunity2.this));
					}
				})
				.setNegativeButton("Tidak",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						
					}
				});

		AlertDialog alertDialog = dialog.create();

		alertDialog.show();
	}
	
	/**
	 * Handles the reply to a posted form. An image reply is decoded into imageView1; a text reply
	 * is Base64-decoded and counts as success when, after trimming, it starts with "OK". The
	 * second "|" field becomes the dialog message: "OK|Saved" shows "Saved", and tapping OK then
	 * finishes the screen with shouldRefresh set.
	 */
	@Override
	public void HTTPRequestCallback(String response,String status,String requestURL){
		final String completeResponse = response;
		String msgTitle = "";
		
		// Image replies leave isBusy and the overlay unchanged; decode errors are swallowed.
		if(status.contains("image/")){
			try{
				imageView1.setImageBitmap(CommonLibrary.decodeBase64Bitmap(response));
			}catch(Exception E){
				
			}
		}else{
			isBusy = false;
			
			String hlp = null;
	
			// The decoded text is kept final so the dialog's button handler can test it again.
			hlp = new String(Base64.decode(completeResponse, Base64.DEFAULT));
			final String decoded = hlp;
			
			
			if(decoded.trim().startsWith("OK")==false){
				
				msgTitle = "tidak berhasil dikirim";
				
				try{
					// A reply without a second field keeps the default failure message, because
					// the exception is swallowed.
					msgTitle = lib.splitString(decoded,"|")[1];
				}catch(Exception E){
					
				}
				
				try{
					// With a reply such as "ERR|Please fill profile|1" this stores "1", and the OK
					// button then opens profile editing.
					profileRequired = lib.splitString(decoded,"|")[2];
				}catch(Exception E){
					
				}
			}else{
				
				msgTitle = "telah berhasil dikirim";
				
				try{
					msgTitle = lib.splitString(decoded,"|")[1];
				}catch(Exception E){
					
				}
			}
			
			(new AlertDialog.Builder(this))
			.setTitle(R.string.info_dialog_title)
			.setMessage((msgTitle.trim()))
			.setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							// Failure closes only the dialog unless profileRequired is "1";
							// success marks the list for refresh and closes this screen.
							if(decoded.trim().startsWith("OK")==false){
								
								if(profileRequired.equals("1")){
									lib.createCacheTable(getApplicationContext());
									String userId = lib.getEntry("userid").value;
							    	lib.closeDatabase();
							    	
							    	Toast.makeText(getApplicationContext(), "silakan mengisi Profil Anda terlebih dahulu", Toast.LENGTH_LONG).show();
							    	
									Intent i = new Intent(getBaseContext().getApplicationContext(), PostUserEditProfile.class);
									i.putExtra("overrideURL", lib.baseUrl + "bbappsa/?profile");
									i.putExtra("requestURL", lib.baseUrl + "bbappsa/?profile");
									i.putExtra("intentLevel",intentLevel + 1);
									i.putExtra("backGroup", backGroup);
									// Request code 102 is not handled by onActivityResult, so
									// returning from the profile screen changes nothing here.
									startActivityForResult(i, 102);
								}	
							}else{
								shouldRefresh = true;
								finish();
							}
						}
					}).setCancelable(false)
					.create()
					.show();
			
			// Hidden right after the dialog is shown, not when it is dismissed.
			loadingOverlay.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Confirmation dialog that posts likeforum=1 for the loaded record; the like and dislike
	 * buttons are hidden by getFirstCall after each load.
	 */
	public void showLikeDialog(){
		int userid2 = 0;
		
		userid2 = calendar.get(Calendar.DAY_OF_MONTH);
		String year = String.valueOf(calendar.get(Calendar.YEAR)) + "/";
		
		String month = year + ((calendar.get(Calendar.MONTH) + 1 < 10) ? "0" : "") + String.valueOf(calendar.get(Calendar.MONTH) + 1);
        
		String day = month + "/" + String.valueOf(userid2);
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog
				.setTitle("Suka dengan tulisan ini")
				.setMessage("Anda suka dengan tulisan ini?")
				.setCancelable(false)
				.setPositiveButton("Ya",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						loadingOverlay.setVisibility(View.VISIBLE);
						isBusy = true;
						
						postDispatcher = new PostURLHTTPDispatcher();
						
						postDispatcher.executeWithAgent(DetailCommunity2.this, getApplicationContext(), lib.baseUrl + "bbappsa/?likeforum=1", "field=cmmtid=" + URLEncoder.encode(statusId) + "<^>field=submit_upload=0<^>field=imageOrientation=" + orientation + "<^>" + (!imagePath.equals("unknown") ? "file=filename=" + imagePath : ""), true, "/" + lib.getDisplayWidth(DetailCommunity2.this) + "x" + lib.getDisplayHeight(DetailCommunity2.this));
					}
				})
				.setNegativeButton("Tidak",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						
					}
				});

		AlertDialog alertDialog = dialog.create();

		alertDialog.show();
	}
	
	/**
	 * Confirmation dialog that reports the loaded record under CommentReportAbuse; its button is
	 * shown for a record not flagged as own with mode "2".
	 */
	public void showReportCommentDialog(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog
				.setTitle("Laporkan komentar ini")
				.setMessage("Anda ingin melaporkan komentar ini?")
				.setCancelable(false)
				.setPositiveButton("Ya",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						loadingOverlay.setVisibility(View.VISIBLE);
						isBusy = true;
						
						postDispatcher = new PostURLHTTPDispatcher();
						
						postDispatcher.executeWithAgent(DetailCommunity2.this, getApplicationContext(), lib.baseUrl + "bbappsa/?CommentReportAbuse=", "field=statusid=" + URLEncoder.encode(statusId) + "<^>field=submit_upload=0<^>field=imageOrientation=" + orientation + "<^>" + (!imagePath.equals("unknown") ? "file=filename=" + imagePath : ""), true, "/" + lib.getDisplayWidth(DetailCommunity2.this) + "x" + lib.getDisplayHeight(DetailCommunity2.this));
					}
				})
				.setNegativeButton("Tidak",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								
							}
						});

		AlertDialog alertDialog = dialog.create();

		alertDialog.show();
	}
	
	/**
	 * Confirmation dialog that reports the loaded record under reportAbuse; its button is shown
	 * for a record not flagged as own whose mode is not "2".
	 */
	public void showReportStatusDialog(){
		int userid2 = 0;
		
		userid2 = calendar.get(Calendar.DAY_OF_MONTH);
		String year = String.valueOf(calendar.get(Calendar.YEAR)) + "/";
		
		String month = year + ((calendar.get(Calendar.MONTH) + 1 < 10) ? "0" : "") + String.valueOf(calendar.get(Calendar.MONTH) + 1);
        
		String day = month + "/" + String.valueOf(userid2);
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog
				.setTitle("Laporkan tulisan ini")
				.setMessage("Anda ingin melaporkan tulisan ini?")
				.setCancelable(false)
				.setPositiveButton("Ya",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						loadingOverlay.setVisibility(View.VISIBLE);
						isBusy = true;
						
						postDispatcher = new PostURLHTTPDispatcher();
						
						postDispatcher.executeWithAgent(DetailCommunity2.this, getApplicationContext(), lib.baseUrl + "bbappsa/?reportAbuse=", "field=statusid=" + URLEncoder.encode(statusId) + "<^>field=submit_upload=0<^>field=imageOrientation=" + orientation + "<^>" + (!imagePath.equals("unknown") ? "file=filename=" + imagePath  : ""), true, "/" + lib.getDisplayWidth(DetailCommunity2.this) + "x" + lib.getDisplayHeight(DetailCommunity2.this));
					}
				})
				.setNegativeButton("Tidak",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								
							}
						});

		AlertDialog alertDialog = dialog.create();

		alertDialog.show();
	}
	
	/**
	 * Handler for the initial load named in onCreate. A blank or "." reply shows a toast and
	 * finishes. Otherwise the record is split on "|" and bound to the views, with each group of
	 * fields in its own try block so a short record falls back to defaults group by group. Button
	 * visibility follows the own flag, mode and hidden-actions code, and the comment list is
	 * requested when actionsHidden is still "0".
	 */
	public void getFirstCall(String response,String status,String requestURL){
		String hlp = null;
		
		if(status.contains("image/")){
			try{
				imageView1.setImageBitmap(CommonLibrary.decodeBase64Bitmap(response));
			}catch(Exception E){
				
			}
		}else{
			isBusy = false;
			
			hlp = new String(Base64.decode(response, Base64.DEFAULT));
			
			// A reply of "." after trimming is treated the same as an empty one.
			if(hlp.trim().equalsIgnoreCase("") || hlp.trim().equalsIgnoreCase(".")){
				Toast.makeText(this, "failed load data", Toast.LENGTH_SHORT).show();
				finish();
			}else{
				// Splitting the trimmed text means leading or trailing whitespace never reaches
				// field 0 or the last field.
				statusFields = lib.splitString(hlp.trim(),"|");
				authorName = statusFields[0];
				replyPrefix = "@" + statusFields[0] + ": ";
				statusKind = statusFields[1];
				authornameTextView.setText(statusFields[0]);
				dateTextView.setText(statusFields[3]);
				// The input limit leaves room for the prefix: author "Ali" gives "@Ali: " of
				// length 6 and a limit of 99994.
				commentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100000 - replyPrefix.length())});
				quoteTextView.setText('"' + statusFields[2] + '"');
				// Fields 13 to 19 are optional: a record shorter than 20 fields shows "Newbie"
				// with empty stats and rank and badge "0".
				try{
					levelView.setText(statusFields[19]);
					statView1.setText(statusFields[15]);
					statView2.setText(statusFields[16]);
					authorRank = statusFields[17];
					authorBadge = statusFields[13];
				}catch(Exception E){
					levelView.setText("Newbie");
					statView1.setText("");
					statView2.setText("");
					authorRank = "0";
					authorBadge = "0";
				}
				
				try{
					// "." or a missing field 22 hides the signature line instead of showing empty
					// quotes.
					if(statusFields[22].trim().equals(".") == true){
						signatureTextView.setVisibility(View.GONE);
					}else{
						signatureTextView.setText('"' + statusFields[22] + '"');
					}
				}catch(Exception E){
					signatureTextView.setVisibility(View.GONE);
				}
				
				try{
					if(statusFields[23].trim().equals(".") == true){
						signatureFlag = "0";
					}else{
						signatureFlag = statusFields[23];
					}
				}catch(Exception E){
					signatureFlag = "0";
				}
				
				// A record shorter than 13 fields sets every value in this block to its default
				// and shows a rating of "1".
				try{
					ownStatusFlag = statusFields[9];
					statusId = statusFields[10];
					authorUserId = statusFields[6];
					statusMode = statusFields[8];
					statusRating = statusFields[7];
					statusThumb = statusFields[3];
					actionsHiddenCode = statusFields[12];
					statusCountTextView.setText(statusRating);
				}catch(Exception E){
					ownStatusFlag = "0";
					statusId = "0";
					authorUserId = "0";
					statusMode = "0";
					statusRating = "0";
					statusThumb = "";
					actionsHiddenCode = "0";
					statusCountTextView.setText("1");
				}
				
				
				
				try{
					// Own record: mode "2" shows only delete-comment, otherwise the action row
					// with comment links and delete-status; report is hidden either way. Other
					// record: mode "2" shows only report-comment, otherwise comment links, report,
					// view-author and one favourite button, remove for a non-"0" mode and add for
					// "0".
					if(ownStatusFlag.compareTo("0") != 0){
						if(statusMode.equals("2") == true){
							actionRow.setVisibility(View.GONE);
							commentsLinkButton.setVisibility(View.GONE);
							viewCommentsButton.setVisibility(View.GONE);
							deleteCommentButton.setVisibility(View.VISIBLE);
						}else{
							actionRow.setVisibility(View.VISIBLE);
							viewCommentsButton.setVisibility(View.VISIBLE);
							deleteStatusButton.setVisibility(View.VISIBLE);
							commentsLinkButton.setVisibility(View.VISIBLE);
						}
						
						reportStatusButton.setVisibility(View.GONE);
						}else {
							if(statusMode.equals("2") == false){
								actionRow.setVisibility(View.VISIBLE);
								commentsLinkButton.setVisibility(View.VISIBLE);
								viewCommentsButton.setVisibility(View.VISIBLE);
								reportStatusButton.setVisibility(View.VISIBLE);
								viewAuthorButton.setVisibility(View.VISIBLE);
								if(statusMode.compareTo("0") != 0){
									removeFavoriteButton.setVisibility(View.VISIBLE);
								}else{
									addFavoriteButton.setVisibility(View.VISIBLE);
								}
								
							}else{
								actionRow.setVisibility(View.GONE);
								commentsLinkButton.setVisibility(View.GONE);
								viewCommentsButton.setVisibility(View.GONE);
								reportCommentButton.setVisibility(View.VISIBLE);
							}
						}
				
						// Hiding these rows also sets actionsHidden, which stops the comment fetch
						// below.
						if(actionsHiddenCode.equals("0") != true){
							likeBar.setVisibility(View.GONE);
							hiddenBadge.setVisibility(View.GONE);
							shareRow.setVisibility(View.GONE);
							reportRow.setVisibility(View.GONE);
							actionsHidden = "1";
						}
					}catch(Exception E){
						
					}
				
				try{
					// The avatar URL is loaded even when it is "."; only the layout spacer depends
					// on it being real.
					avatarImage.loadUrl(statusFields[5], false);
					
					// A real avatar URL removes the spacer reserved for the missing picture.
					if(statusFields[5].equals(".") == false && statusFields[5].equals("") == false){
						findViewById(R.id.communityProfilePicLayoutSpacer).setVisibility(View.GONE);
					}
					
					TextView shadow = (TextView)findViewById(R.id.statusImageShadow);
					
					// "." in field 11 means no attachment: the image and its shadow are removed
					// from the layout.
					if(statusFields[11].equalsIgnoreCase(".") == false){
						attachmentImage.loadUrl(statusFields[11], false);
					}else{
						shadow.setVisibility(View.GONE);
						attachmentImage.setVisibility(View.GONE);
					}
					
				}catch(Exception E){
					
				}
				
				// Like and dislike are hidden on every successful load, whatever the visibility
				// branches chose.
				likeButton.setVisibility(View.GONE);
				dislikeButton.setVisibility(View.GONE);
			}
			
			// Runs after both the empty-reply and the normal path, as long as no hidden-actions
			// code was seen.
			if(actionsHidden.equals("0")){
				//Fetch comments also
				
				InetTrigger trigger = new InetTrigger(getApplicationContext(), lib.forumUrl + "bbappsa/?viewcomment=&statusid=" + statusId, true);
				
				trigger.setOnURLLoadedListener(new OnURLLoadedEventListener(){
					@Override
					public void onURLLoaded(String data, String status,
							String requestURL) {
						try{
							// Only a reply whose status contains "text" is parsed; any other reply
							// leaves the comment area empty.
							if(status.contains("text")){
								String decoded = new String(Base64.decode(data, Base64.DEFAULT));
								
								// Records are separated by ",", fields inside a record by "|": 0
								// author, 2 no-data marker, 4 avatar URL, 5 date, 6 text, 8
								// attachment URL.
								commentRecords = lib.splitString(decoded, ",");
								
								for(int index = 0;index<commentRecords.length;index++){
									String[] comments = lib.splitString(commentRecords[index], "|");
									
									// A "." in field 2 marks an empty list and produces a single
									// "no data" row tagged with the record.
									if(comments[2].equalsIgnoreCase(".") == true){
										
										View stubView = layoutInflater.inflate(R.layout.zlistitem_nodata, null);
										
										LinearLayout touchContainer = (LinearLayout)stubView.findViewById(R.id.rowTouchContainer);
										
										touchContainer.setTag(comments);
										
										TextView warningTextView = ((TextView)stubView.findViewById(R.id.titleTextView));
										warningTextView.setText("tidak ada data");
										warningTextView.setTextColor(Color.parseColor("#663300"));
										warningTextView.setTypeface(Typeface.DEFAULT_BOLD);
										
										noDataImage = (ImageView)stubView.findViewById(R.id.nodataImage);
										noDataDrawable = getResources().getDrawable(R.drawable.nodata_icon);
										noDataImage.setImageDrawable(noDataDrawable);
										LinearLayout.LayoutParams imageLayout = (LinearLayout.LayoutParams)noDataImage.getLayoutParams();
										
										// Margins are in pixels: 10 left and 2 top for the no-data
										// icon.
										imageLayout.setMargins(10, 2, 0, 0);
										
										commentContainer.addView(stubView);
									}else{
										commentRow = layoutInflater.inflate(R.layout.community_comment_item, null);
										
										commentBody = (LinearLayout)commentRow.findViewById(R.id.clistitem_content);
										
										LinearLayout rowTouchContainer = ((LinearLayout)commentRow.findViewById(R.id.commentTouchContainer));
										
										// Rows alternate shades by record index: index 0 gets
										// #F7F7F7, index 1 white, index 2 #F7F7F7 again.
										if(index % 2 == 0){
											rowTouchContainer.setBackgroundColor(Color.parseColor("#F7F7F7"));
										}else{
											rowTouchContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));	
										}
										
										
										// requestURL here is the listener's parameter, not the
										// field; rows are tagged with their record unless that URL
										// contains "u_oth_id".
										if(requestURL.contains("u_oth_id") == false){
											rowTouchContainer.setTag(comments);
										}
										
										
										TextView author = (TextView)commentRow.findViewById(R.id.titleTextView);
										TextView dateStamp = (TextView)commentRow.findViewById(R.id.datestampTextView);
										TextView rComment = (TextView)commentRow.findViewById(R.id.ratedCommentView);
										TextView signature = ((TextView)commentRow.findViewById(R.id.signatureTextView));
										
										signature.setVisibility(View.GONE);
										
										author.setText(comments[0]);
										dateStamp.setText(comments[5]);
										rComment.setText(comments[6]);
										
										// URLs of one character or less, such as ".", are treated
										// as absent: no avatar is loaded and the attachment view
										// is removed.
										if(comments[4].length() > 1){
											((NetImageView)commentRow.findViewById(R.id.commenterImage)).loadUrl(comments[4], false);
										}

										NetImageView attachment = ((NetImageView)commentRow.findViewById(R.id.commentReference));

										if(comments[8].length() > 1){
											attachment.loadUrl(comments[8], false);
											attachment.setVisibility(View.VISIBLE);
										}else{
											attachment.setVisibility(View.GONE);
										}
										
										// For a status containing "JUSTGOBACK" the record array,
										// already set as the row's tag, is rewritten in place to
										// the marker and the 1-based row index, for example "2"
										// for index 1.
										if(status.contains("JUSTGOBACK") == true){
											
											if(comments[1].equalsIgnoreCase("1")){
												comments[0] = new String("JUSTGOBACK");
												comments[1] = new String(Integer.toString(index+1));
											}else{
												comments[0] = new String("JUSTGOBACK");
												comments[1] = new String(Integer.toString(index+1));
											}
										}
										
										commentContainer.addView(commentRow);
										
										// A 30 dp spacer follows each comment row.
										Space disClaimerSpacer = new Space(getApplicationContext());
										LayoutParams params = new ActionBar.LayoutParams(LayoutParams.WRAP_CONTENT, lib.dpToPx(getApplicationContext(), 30));
										disClaimerSpacer.setLayoutParams(params);
										
										commentContainer.addView(disClaimerSpacer);	
									}
								}
							}
						}catch(Exception E){
							// Any failure while building rows is logged with the first stack
							// frame's line; rows added before it stay visible.
							Log.e("HTTPCALLBACKERROR 222", E.getLocalizedMessage());
							Log.e("HTTPCALLBACKERROR 222 line", " line : " + E.getStackTrace()[0].getLineNumber());
						}
					}});
				// The listener above must be registered before load() so the reply has somewhere
				// to go.
				trigger.load();
			}
			
			// Hidden whether or not the comment list was requested.
			loadingOverlay.setVisibility(View.GONE);
		}
	}
	
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_FROM_GALLERY) {
        	Uri selectedImageUri = null;
        	
        	if(data != null && resultCode == RESULT_OK){
        		selectedImageUri = data.getData();
        	}
            
        	if(selectedImageUri != null){
        		// The copy always goes to the same name in the files directory, so each pick
        		// overwrites the previous one.
        		File tmpFile = new File(getFilesDir().getAbsolutePath(), "temp_image");

    			try {
    				tmpFile.createNewFile();
    				InputStream selectedImage = getContentResolver().openInputStream(
    						selectedImageUri);
    				
    				OutputStream out = new FileOutputStream(tmpFile);
    				byte[] buf = new byte[1024];
    				int len;

    				// read returns -1 at the end of the stream, so the loop copies up to 1024
    				// bytes at a time until then.
    				while ((len = selectedImage.read(buf)) > 0) {
    					out.write(buf, 0, len);
    				}

    				selectedImage.close();
    				out.close();
    				
    			} catch (IOException e) {
    				
    			}
        		
        		Uri tmpFileUri = Uri.fromFile(tmpFile);
    			
    			// The path part of a file URI, so EXIF reading and decoding below use the private
    			// copy.
    			imagePath = tmpFileUri.getEncodedSchemeSpecificPart();
    			orientation = getExifOrientation(imagePath);

                Matrix mtx = new Matrix();
                
                // The tag string from getExifOrientation is always numeric text or "0"; "0" and
                // tags other than 6, 3 and 8 leave the matrix as identity.
                int orienation = Integer.parseInt(orientation);
                
                switch(orienation){
                	case ExifInterface.ORIENTATION_ROTATE_90:
                		mtx.postRotate(90);
                		break;
                	case ExifInterface.ORIENTATION_ROTATE_180:
                		mtx.postRotate(180);
                		break;
                	case ExifInterface.ORIENTATION_ROTATE_270:
                		// Rotating by -90 turns the image counter-clockwise, the same end position
                		// as the 270 degree tag describes.
                		mtx.postRotate(-90);
                		break;
                }
                
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                
                double originalHeight = bitmap.getHeight();   
        		double originalWidth = bitmap.getWidth();   

        		// Width is forced to 1024 and height follows: a 3000 x 2000 photo gives a ratio of
        		// 0.3413 and a height of 682.67, truncated to 682.
        		double widthRatio = (double) 1024 / originalWidth;            
        		double newHeight = widthRatio * originalHeight;   

        		bitmap = Bitmap.createScaledBitmap(bitmap, 1024, (int) newHeight, true);
    			
    			// Rotation is applied after scaling, so a 90 degree tag turns the 1024 x 682
    			// bitmap into 682 x 1024.
    			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);
    			
    			File fileObj = new File(imagePath);
                
    			// The label shows the private copy's path, set before imagePath is moved to the
    			// cache file below.
    			fileNameTextView.setText(imagePath);
                
    			try {
    				// Named by the current time in hex, so each pick writes a new cache file
    				// rather than replacing the last.
    				File cacheDir = new File(this.getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");
    				OutputStream out = new FileOutputStream(cacheDir);
    				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
    				
    				// From here on every posted form carries this JPEG as its file part.
    				imagePath = cacheDir.getAbsolutePath();
    				
    				out.flush();
    				out.close(); 
    			}
    			catch (Exception e) {
    				e.printStackTrace();
    			}
                
                imageView1.setImageBitmap(bitmap);
              }
    	
        } else if (requestCode == CAPTURE_FROM_CAMERA && resultCode == RESULT_OK) {
        	    // The camera result is read from fileUri; an OK result with no fileUri does
        	    // nothing.
        	    Uri selectedImageUri = fileUri;
        	    
        	    if(selectedImageUri != null){
            	    getContentResolver().notifyChange(selectedImageUri, null);
            	    
            	    ContentResolver cr = getContentResolver();
            	    Bitmap bitmap;
            	    
            	    try {
            	        bitmap = android.provider.MediaStore.Images.Media
            	        .getBitmap(cr,selectedImageUri);
            	        
            	        // A content URI is resolved to a file path through the DATA column; a file
            	        // URI is used as its path directly. Any other scheme leaves imagePath as
            	        // it was.
            	        if(selectedImageUri.getScheme().toString().compareTo("content")==0)
            	        {
            	        	Cursor cursor = getContentResolver().query(selectedImageUri, new String[] { android.provider.MediaStore.Images.ImageColumns.DATA }, null, null, null);
            	        	
            	        	if (cursor.moveToFirst())
            	        	{
            	        		imagePath = cursor.getString(0);
            	        		cursor.close();
            	        	}
            	        }    
            	        else if(selectedImageUri.getScheme().compareTo("file")==0)
            	          imagePath = selectedImageUri.getEncodedSchemeSpecificPart();
            	        
            	        fileNameTextView.setText(imagePath);
            	        
            	        // EXIF is read from the original capture before the bitmap is re-encoded,
            	        // because the JPEG written below carries no orientation tag.
            	        orientation = getExifOrientation(imagePath);

		                Matrix mtx = new Matrix();
		                
		                int orienation = Integer.parseInt(orientation);
		                
		                switch(orienation){
		                	case ExifInterface.ORIENTATION_ROTATE_90:
		                		mtx.postRotate(90);
		                		break;
		                	case ExifInterface.ORIENTATION_ROTATE_180:
		                		mtx.postRotate(180);
		                		break;
		                	case ExifInterface.ORIENTATION_ROTATE_270:
		                		mtx.postRotate(-90);
		                		break;
		                }
		                
		                double originalHeight = bitmap.getHeight();   
                		double originalWidth = bitmap.getWidth();   

                		double widthRatio = (double) 1024 / originalWidth;            
                		double newHeight = widthRatio * originalHeight;  

		                // Same 1024-pixel width scaling as the gallery branch: 4000 x 3000 gives a
		                // height of 768.
		                bitmap = Bitmap.createScaledBitmap(bitmap, 1024, (int) newHeight, true);
            			
		                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);
		                
		                // Here the preview is set before saving, so it appears even if writing the
		                // cache file fails.
		                imageView1.setImageBitmap(bitmap);
		                
            			try {
            				File cacheDir = new File(this.getCacheDir(), Long.toHexString(System.currentTimeMillis()) + ".jpg");
            				OutputStream out = new FileOutputStream(cacheDir);
            				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            				
            				imagePath = cacheDir.getAbsolutePath();
            				
            				out.flush();
            				out.close();

            				
            			}
            			catch (Exception e) {
            				e.printStackTrace();
            			}
            	    } catch (Exception e) 
            	    {
            	    	// Any failure while loading, scaling or rotating shows a short toast;
            	    	// imagePath may already have been updated to the capture's path.
            	    	Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
            	    }
        	    }
        }
    }
	
	@Override
	public void onClick(View V) {
		try{
				finish();
				
		}
		catch(Exception E)
		{
			Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
		}
	}
	
	String[] urlParts;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
		
		setContentView(R.layout.community_detail_v2_temp_1);
		
		try{
			try{
				String url = lib.baseUrl + "bbappsa/?forgotpassword=|" + lib.baseUrl + "bbappsa/?viewlogin=";
				lib.splitString(url,"|");
				
				urlParts = lib.splitString(url,"|");
				
				Intent thisIntent = this.getIntent();
				overrideURL = thisIntent.getStringExtra("overrideURL");
				requestURL = thisIntent.getStringExtra("requestURL");
				// level is inherited and kept equal to intentLevel.
				level = intentLevel = thisIntent.getIntExtra("intentLevel", 1);
				// A missing backGroup becomes an empty string so the splits below get a non-null
				// value.
				if((backGroup = getIntent().getStringExtra("backGroup")) == null){
					backGroup = "";
				}	
			}
			catch(Exception E){}
			
			
			// Sets up the inherited drawer; onConfigurationChanged relies on the toggle this
			// creates.
			setupDrawer(savedInstanceState);
			
			
			calendar= Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
	        month = calendar.get(Calendar.MONTH); 
	        day = calendar.get(Calendar.DAY_OF_MONTH);
	        
	        // The sync manager is created here so onPause and onResume can call getInstance on it.
	        CookieSyncManager.createInstance(this);
	        cookieManager = CookieManager.getInstance();
	        cookieManager.setAcceptCookie(true);
	        
	        urlDispatcher = new URLHTTPDispatcher();

			// The reply is handed to getFirstCall, which writes to the views bound below, so those
			// views must be bound before the reply is handled.
			urlDispatcher.dispatchWithCallback(DetailCommunity2.this,getApplicationContext(), requestURL, true, "/" + lib.getDisplayWidth(this) + "x" + lib.getDisplayHeight(this), "getFirstCall");
			
			authornameTextView = (TextView)findViewById(R.id.authornameTextView);
			quoteTextView = (TextView)findViewById(R.id.quoteTextView);
			dateTextView = (TextView)findViewById(R.id.dateTextView);
			statView1 = (TextView)findViewById(R.id.statView1);
			statView2 = (TextView)findViewById(R.id.statView2);
			levelView = (TextView)findViewById(R.id.levelView);
			statusCountTextView = (TextView)findViewById(R.id.statusCountTextView); 
			signatureTextView = (TextView)findViewById(R.id.statusSignatureTextView);
			
			
			commentInput = (EditText)findViewById(R.id.commentInput);
			avatarImage = (NetImageView)findViewById(R.id.avatarImage);
			attachmentImage = (NetImageView)findViewById(R.id.statusReference);
			
			loadingOverlay = ((FrameLayout)findViewById(R.id.loadingOverlayLayout));
			// Stays visible until getFirstCall hides it.
			loadingOverlay.setVisibility(View.VISIBLE);
			
			
			// Takes the backGroup entry at intentLevel - 4: at intentLevel 5 that is the second
			// entry, split into its "|" parts.
			currentLevel = (levelParts = lib.splitString(backGroup,","))[intentLevel - 4];
			currentParts = lib.splitString(currentLevel, "|");
			
			likeBar = (LinearLayout)findViewById(R.id.likeCommentBarLayout);
			actionRow = (LinearLayout)findViewById(R.id.actionLayout);
			shareRow = (LinearLayout)findViewById(R.id.shareTextLayout);
			reportRow = (LinearLayout)findViewById(R.id.reportTextLayout);
			hiddenBadge = (TextView)findViewById(R.id.hiddenBadge);
			commentContainer = (LinearLayout) findViewById(R.id.statusCommentLayout);
			layoutInflater = LayoutInflater.from(getApplicationContext());
			
			
			
			
			//Generate Breadcrumbs
			ViewGroup breadCrumbContainer = (LinearLayout) findViewById(R.id.breadCrumbLayout);
			LayoutInflater breadCrumbInflater = LayoutInflater.from(getApplicationContext());
			
			//Render breadcrumbs
			currentLevel = "";
			String output = "";
			
			// One breadcrumb item is inflated per backGroup entry, showing the entry's title.
			String[] requestLevels = lib.splitString(backGroup,",");
			
			for(int index = 0;index<requestLevels.length;index++){
				currentParts = lib.splitString(requestLevels[index], "|");
				
				View breadCrumbItem = breadCrumbInflater.inflate(R.layout.extended_titlebar_2, null);
				
				output += (index < requestLevels.length - 1) ? currentParts[0] + " > " : "<b>" + currentParts[0] + "</b>";
				
				TextView dashboardLabel = (TextView)breadCrumbItem.findViewById(R.id.backTextView_2);
				// The dashboard label stores finishUntilLevel "1" in the cache table and then
				// calls onResume directly, which runs this class's and the base class's onResume
				// right away.
				dashboardLabel.setOnClickListener(new OnClickListener (){
					@Override
					public void onClick(View arg0) {
						lib.createCacheTable(getApplicationContext());
						
			    		lib.saveEntry("finishUntilLevel", "1", "0");
			        	lib.closeDatabase();
			    		
			    		onResume();
					}});
				dashboardLabel.setTextColor(Color.parseColor("#555555"));
				
				TextView breadCrumbLabel = (TextView)breadCrumbItem.findViewById(R.id.titleTextView_2);
				breadCrumbLabel.setText(currentParts[0]);
				// Copied into a final local so the click handler can compute the level of its own
				// crumb.
				final int offset = index;
				breadCrumbLabel.setOnClickListener(new OnClickListener (){
					
					@Override
					public void onClick(View arg0) {
						lib.createCacheTable(getApplicationContext());
						
			    		// Target level is intentLevel minus the crumbs after this one: with
			    		// intentLevel 6 and three crumbs, the first gives 6 - 2 = 4 and the last
			    		// gives 6.
			    		lib.saveEntry("finishUntilLevel", String.valueOf(intentLevel - ((requestLevels.length - 1) - offset)), "0");
			        	lib.closeDatabase();
			    		
			    		onResume();
					}
					
				});
				breadCrumbLabel.setTextColor(Color.parseColor("#555555"));
			
				if(index > requestLevels.length - 1){
					ImageView li = (ImageView)breadCrumbItem.findViewById(R.id.actionBarChevron);
					li.setVisibility(View.INVISIBLE);
				}
				
				// Only the first crumb keeps its dashboard label.
				if(index > 0){
					dashboardLabel.setVisibility(View.GONE);
				}
				
				
				breadCrumbContainer.addView(breadCrumbItem);
				
				
				// A 10 dp spacer after the last crumb gives it room at the right edge when
				// scrolled.
				if(index == requestLevels.length - 1){
					   Space breadcrumbSpacer = new Space(getApplicationContext());
					   LayoutParams params = new ActionBar.LayoutParams(lib.dpToPx(getApplicationContext(), 10), LayoutParams.WRAP_CONTENT);
					   breadcrumbSpacer.setLayoutParams(params);
					   
					   breadCrumbContainer.addView(breadcrumbSpacer);
				}
			}
			
			final HorizontalScrollView view = ((HorizontalScrollView)findViewById(R.id.breadCrumbViewScroller));
			   
			final Handler handler = new Handler();
			   
			   // After 500 ms the bar scrolls to its right end, bringing the newest crumb into
			   // view once layout has finished.
			   handler.postDelayed(new Runnable() {
				       @Override
				       public void run() {
				       view.smoothScrollTo(view.getRight(), 0);
				       }
			   },500);
			
			LinearLayout Hook = (LinearLayout)findViewById(R.id.rowTouchContainer);
			
			//Change header titles
			TextView currentTextView = (TextView)findViewById(R.id.titleTextView);
			
			float scale = getApplicationContext().getResources().getDisplayMetrics().density;
			// dp to pixel conversion with rounding: at density 2.0, 5 dp gives 10 pixels.
			int dpAsPixels = (int) (5*scale + 0.5f);
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)currentTextView.getLayoutParams();
			// Left and top margins of 5 dp and 4 dp, for example 10 and 8 pixels at density 2.0;
			// the header then shows the last breadcrumb's title.
			params.setMargins((int) (5*scale), (int) (4*scale), (int) (0*scale), 0);
			currentTextView.setText(currentParts[0]);
			
			//Change Level Indicator
			ImageView LevelIndicator = (ImageView)findViewById(R.id.levelIndicatorImageView);
			LevelIndicator.setVisibility(View.VISIBLE);
			params = (LinearLayout.LayoutParams)LevelIndicator.getLayoutParams();
			scale = getApplicationContext().getResources().getDisplayMetrics().density;
			dpAsPixels = (int) (0*scale + 0.5f);
			params.setMargins(dpAsPixels, (int) (1*scale), dpAsPixels, 0);
			LevelIndicator.setLayoutParams(params);
			
			
			//Tag row for back action
			Hook.setTag(currentLevel);
			Hook.setOnClickListener(this);
			
			viewAuthorButton = ((ImageView)findViewById(R.id.viewMoreFromAuthorButton));
			// Opens the main list with the author's posts, one level deeper, appending a new
			// breadcrumb entry.
			viewAuthorButton.setOnClickListener(new OnClickListener (){
				
				@Override
				public void onClick(View arg0) {
					lib.createCacheTable(getApplicationContext());
		        	String userId = lib.getEntry("userid").value;
		        	
		        	lib.closeDatabase();
		    		
					// Entry format is title|7|path|. with the author's user id from field 6 in the
					// path.
					String localBackGroup = "Lihat Tulisan Lain Dari Penulis Ini|7|bbappsa/?view_u_status=&usrid=" + authorUserId + "|" + ".";
					Intent i = new Intent(getBaseContext(), MainActivity.class);
					i.putExtra("overrideURL", lib.baseUrl + "bbappsa/?view_u_status=&usrid=" + authorUserId);
					i.putExtra("intentLevel", intentLevel + 1);
					i.putExtra("backGroup", backGroup + "," + localBackGroup);
					startActivity(i);
				}});
			
			 viewCommentsButton = (ImageView)findViewById(R.id.viewCommentsTextView);
			 // Opens the comment list for the loaded record, provided the stored user id is not
			 // "0".
			 viewCommentsButton.setOnClickListener(new OnClickListener (){
				@Override
				public void onClick(View arg0) {
					lib.createCacheTable(getApplicationContext());
		        	String userId = lib.getEntry("userid").value;
		        	
		        	lib.closeDatabase();
		        	
		        	// A stored user id of "0" means no profile yet: the user is sent to profile
		        	// editing with the same backGroup instead.
		        	if(userId.compareTo("0") == 0){
						Toast.makeText(getApplicationContext(), "silakan mengisi Profil Anda terlebih dahulu", Toast.LENGTH_LONG).show();
						
						Intent i = new Intent(getBaseContext().getApplicationContext(), PostUserEditProfile.class);
						i.putExtra("overrideURL", lib.baseUrl + "bbappsa/?profile");
						i.putExtra("requestURL", lib.baseUrl + "bbappsa/?profile");
						i.putExtra("intentLevel",intentLevel + 1);
						i.putExtra("backGroup", backGroup);
						startActivityForResult(i, 102);						
					}
		        	else
		        	{
		        		// The new crumb points at the comment list for the record id loaded by
		        		// getFirstCall.
		        		String localBackGroup = "Lihat Komentar|7|bbappsa/?viewcomment=&statusid=" + statusId + "|" + ".";
						Intent i = new Intent(getBaseContext(), MainActivity.class);
						i.putExtra("overrideURL", lib.baseUrl + "bbappsa/?viewcomment=&statusid=" + statusId);
						i.putExtra("intentLevel", intentLevel + 1);
						i.putExtra("backGroup", backGroup + "," + localBackGroup);
						startActivity(i);
		        	}
				}});
			 
			commentsLinkButton = (ImageView)findViewById(R.id.commentsLinkTextView);
			// Identical behaviour to the view-comments button, attached to a second button.
			commentsLinkButton.setOnClickListener(new OnClickListener (){
					@Override
					public void onClick(View arg0) {
						lib.createCacheTable(getApplicationContext());
			        	String userId = lib.getEntry("userid").value;
			        	
			        	lib.closeDatabase();
			        	
			        	if(userId.compareTo("0") == 0){
							Toast.makeText(getApplicationContext(), "silakan mengisi Profil Anda terlebih dahulu", Toast.LENGTH_LONG).show();
							
							Intent i = new Intent(getBaseContext().getApplicationContext(), PostUserEditProfile.class);
							i.putExtra("overrideURL", lib.baseUrl + "bbappsa/?profile");
							i.putExtra("requestURL", lib.baseUrl + "bbappsa/?profile");
							i.putExtra("intentLevel",intentLevel + 1);
							i.putExtra("backGroup", backGroup);
							startActivityForResult(i, 102);						
						}
			        	else
			        	{
			        		String localBackGroup = "Lihat Komentar|7|bbappsa/?viewcomment=&statusid=" + statusId + "|" + ".";
							Intent i = new Intent(getBaseContext(), MainActivity.class);
							i.putExtra("overrideURL", lib.baseUrl + "bbappsa/?viewcomment=&statusid=" + statusId);
							i.putExtra("intentLevel", intentLevel + 1);
							i.putExtra("backGroup", backGroup + "," + localBackGroup);
							startActivity(i);
			        	}
					}});
				likeButton = (ImageView)findViewById(R.id.likeLinkTextView);
				// Like, dislike, report, favourite and delete buttons below all repeat the same
				// stored user id check before opening their confirmation dialog.
				likeButton.setOnClickListener(new OnClickListener (){
					@Override
					public void onClick(View arg0) {
						lib.createCacheTable(getApplicationContext());
			        	String userId = lib.getEntry("userid").value;
			        	
			        	lib.closeDatabase();
			        	
			        	if(userId.compareTo("0") == 0){
							Toast.makeText(getApplicationContext(), "silakan mengisi Profil Anda terlebih dahulu", Toast.LENGTH_LONG).show();
							
							Intent i = new Intent(getBaseContext().getApplicationContext(), PostUserEditProfile.class);
							i.putExtra("overrideURL", lib.baseUrl + "bbappsa/?profile");
							i.putExtra("requestURL", lib.baseUrl + "bbappsa/?profile");
							i.putExtra("intentLevel",intentLevel + 1);
							i.putExtra("backGroup", backGroup);
							startActivityForResult(i, 102);						
						}
			        	else
			        	{
			        		showLikeDialog();
			        	}
					}});
				dislikeButton = (ImageView)findViewById(R.id.dislikeLinkTextView);
				dislikeButton.setOnClickListener(new OnClickListener (){
					@Override
					public void onClick(View arg0) {
						lib.createCacheTable(getApplicationContext());
			        	String userId = lib.getEntry("userid").value;
			        	
			        	lib.closeDatabase();
			        	
			        	if(userId.compareTo("0") == 0){
							Toast.makeText(getApplicationContext(), "silakan mengisi Profil Anda terlebih dahulu", Toast.LENGTH_LONG).show();
							
							Intent i = new Intent(getBaseContext().getApplicationContext(), PostUserEditProfile.class);
							i.putExtra("overrideURL", lib.baseUrl + "bbappsa/?profile");
							i.putExtra("requestURL", lib.baseUrl + "bbappsa/?profile");
							i.putExtra("intentLevel",intentLevel + 1);
							i.putExtra("backGroup", backGroup);
							startActivityForResult(i, 102);						
						}
			        	else
			        	{
			        		showDislikeDialog();
			        	}
					}});
				
				reportStatusButton = (ImageView)findViewById(R.id.reportStatusTextView);
				reportStatusButton.setOnClickListener(new OnClickListener (){
					@Override
					public void onClick(View arg0) {
						lib.createCacheTable(getApplicationContext());
			        	String userId = lib.getEntry("userid").value;
			        	
			        	lib.closeDatabase();
			        	
			        	if(userId.compareTo("0") == 0){
							Toast.makeText(getApplicationContext(), "silakan mengisi Profil Anda terlebih dahulu", Toast.LENGTH_LONG).show();
							
							Intent i = new Intent(getBaseContext().getApplicationContext(), PostUserEditProfile.class);
							i.putExtra("overrideURL", lib.baseUrl + "bbappsa/?profile");
							i.putExtra("requestURL", lib.baseUrl + "bbappsa/?profile");
							i.putExtra("intentLevel",intentLevel + 1);
							i.putExtra("backGroup", backGroup);
							startActivityForResult(i, 102);						
						}
			        	else
			        	{
			        		showReportStatusDialog();
			        	}
					}});
				addFavoriteButton = (ImageView)findViewById(R.id.addFavoriteTextView);
				addFavoriteButton.setOnClickListener(new OnClickListener (){
					@Override
					public void onClick(View arg0) {
						lib.createCacheTable(getApplicationContext());
			        	String userId = lib.getEntry("userid").value;
			        	
			        	lib.closeDatabase();
			        	
			        	if(userId.compareTo("0") == 0){
							Toast.makeText(getApplicationContext(), "silakan mengisi Profil Anda terlebih dahulu", Toast.LENGTH_LONG).show();
							
							Intent i = new Intent(getBaseContext().getApplicationContext(), PostUserEditProfile.class);
							i.putExtra("overrideURL", lib.baseUrl + "bbappsa/?profile");
							i.putExtra("requestURL", lib.baseUrl + "bbappsa/?profile");
							i.putExtra("intentLevel",intentLevel + 1);
							i.putExtra("backGroup", backGroup);
							startActivityForResult(i, 102);						
						}
			        	else
			        	{
			        		showAddFavoriteDialog();
			        	}
					}});
				deleteStatusButton = (ImageView)findViewById(R.id.deleteStatusTextView);
				deleteStatusButton.setOnClickListener(new OnClickListener (){
					@Override
					public void onClick(View arg0) {
						lib.createCacheTable(getApplicationContext());
			        	String userId = lib.getEntry("userid").value;
			        	
			        	lib.closeDatabase();
			        	
			        	if(userId.compareTo("0") == 0){
							Toast.makeText(getApplicationContext(), "silakan mengisi Profil Anda terlebih dahulu", Toast.LENGTH_LONG).show();
							
							Intent i = new Intent(getBaseContext().getApplicationContext(), PostUserEditProfile.class);
							i.putExtra("overrideURL", lib.baseUrl + "bbappsa/?profile");
							i.putExtra("requestURL", lib.baseUrl + "bbappsa/?profile");
							i.putExtra("intentLevel",intentLevel + 1);
							i.putExtra("backGroup", backGroup);
							startActivityForResult(i, 102);						
						}
			        	else
			        	{
			        		showDeleteStatusDialog();
			        	}
					}});
				
				deleteCommentButton = (ImageView)findViewById(R.id.deleteCommentTextView);
				deleteCommentButton.setOnClickListener(new OnClickListener (){
					@Override
					public void onClick(View arg0) {
						lib.createCacheTable(getApplicationContext());
			        	String userId = lib.getEntry("userid").value;
			        	
			        	lib.closeDatabase();
			        	
			        	if(userId.compareTo("0") == 0){
							Toast.makeText(getApplicationContext(), "silakan mengisi Profil Anda terlebih dahulu", Toast.LENGTH_LONG).show();
							
							Intent i = new Intent(getBaseContext().getApplicationContext(), PostUserEditProfile.class);
							i.putExtra("overrideURL", lib.baseUrl + "bbappsa/?profile");
							i.putExtra("requestURL", lib.baseUrl + "bbappsa/?profile");
							i.putExtra("intentLevel",intentLevel + 1);
							i.putExtra("backGroup", backGroup);
							startActivityForResult(i, 102);						
						}
			        	else
			        	{
			        		showDeleteCommentDialog();
			        	}
					}});
				
				reportCommentButton = (ImageView)findViewById(R.id.reportCommentTextView);
				reportCommentButton.setOnClickListener(new OnClickListener (){
					@Override
					public void onClick(View arg0) {
						lib.createCacheTable(getApplicationContext());
			        	String userId = lib.getEntry("userid").value;
			        	
			        	lib.closeDatabase();
			        	
			        	if(userId.compareTo("0") == 0){
							Toast.makeText(getApplicationContext(), "silakan mengisi Profil Anda terlebih dahulu", Toast.LENGTH_LONG).show();
							
							Intent i = new Intent(getBaseContext().getApplicationContext(), PostUserEditProfile.class);
							i.putExtra("overrideURL", lib.baseUrl + "bbappsa/?profile");
							i.putExtra("requestURL", lib.baseUrl + "bbappsa/?profile");
							i.putExtra("intentLevel",intentLevel + 1);
							i.putExtra("backGroup", backGroup);
							startActivityForResult(i, 102);						
						}
			        	else
			        	{
			        		showReportCommentDialog();
			        	}
					}});
				
				removeFavoriteButton = (ImageView)findViewById(R.id.removeFavoriteTextView);
				removeFavoriteButton.setOnClickListener(new OnClickListener (){
					@Override
					public void onClick(View arg0) {
						lib.createCacheTable(getApplicationContext());
			        	String userId = lib.getEntry("userid").value;
			        	
			        	lib.closeDatabase();
			        	
			        	if(userId.compareTo("0") == 0){
							Toast.makeText(getApplicationContext(), "silakan mengisi Profil Anda terlebih dahulu", Toast.LENGTH_LONG).show();
							
							Intent i = new Intent(getBaseContext().getApplicationContext(), PostUserEditProfile.class);
							i.putExtra("overrideURL", lib.baseUrl + "bbappsa/?profile");
							i.putExtra("requestURL", lib.baseUrl + "bbappsa/?profile");
							i.putExtra("intentLevel",intentLevel + 1);
							i.putExtra("backGroup", backGroup);
							startActivityForResult(i, 102);						
						}
			        	else
			        	{
			        		showRemoveFavoriteDialog();
			        	}
					}});
				
				termsLink = (TextView)findViewById(R.id.termsTextView);
	   	        termsLink.setOnClickListener(new OnClickListener (){

					@Override
					public void onClick(View arg0) {
						Intent browser;
						
						// Opens the terms page from secondaryUrl in an external viewer.
						browser = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(lib.secondaryUrl + "bbappsA/bbterms.cfm?ipg"));
			   	        startActivity(browser);
						
					}
	   	        });
	   	        
	   	    commentInput.setHint("isi komentar Anda disini");
	   	    // The second call replaces the plain hint with a small grey italic one.
	   	    commentInput.setHint(Html.fromHtml("<font color='#CACACA'><small><i>isi komentar Anda disini</i></small></font> "));
	   	    	
		    sendCommentButton = (ImageView)findViewById(R.id.sendComment);
		    // Sends only when a profile exists and the trimmed text is not empty.
		    sendCommentButton.setOnClickListener(new OnClickListener (){
		    	@Override
		    	public void onClick(View arg0) {
		    		lib.createCacheTable(getApplicationContext());
		        	String userId = lib.getEntry("userid").value;
		        	
		        	lib.closeDatabase();
		        	
		        	if(userId.compareTo("0") == 0){
						Toast.makeText(getApplicationContext(), "silakan mengisi Profil Anda terlebih dahulu", Toast.LENGTH_LONG).show();
						
						Intent i = new Intent(getBaseContext().getApplicationContext(), PostUserEditProfile.class);
						i.putExtra("overrideURL", lib.baseUrl + "bbappsa/?profile");
						i.putExtra("requestURL", lib.baseUrl + "bbappsa/?profile");
						i.putExtra("intentLevel",intentLevel + 1);
						i.putExtra("backGroup", backGroup);
						startActivityForResult(i, 102);						
					}
		        	else
		        	{
		        		
		        		String messageString = "";
		        		boolean hasErrors = false;
		        		
		        		String commentInputText = commentInput.getText().toString().trim();
		        		
		        		// Input that is blank after trimming is rejected with a toast; the
		        		// untrimmed text is what sendComment posts.
		        		if(commentInputText.equals(""))
						{
							hasErrors=true;
							messageString = messageString + "Harap lengkapi Komentar Anda.";
						}
		        		
		        		if(hasErrors)
						{
							Toast.makeText(getApplicationContext(), messageString, Toast.LENGTH_LONG).show();
						}else
						{
							sendComment();			
						}	
		        	}
		    	}});
		}catch(Exception E){
			// Logs the message and the line of the first stack frame for any setup failure.
			Log.e("HTTPCALLBACKERROR 222", E.getLocalizedMessage());
			Log.e("HTTPCALLBACKERROR 222 line", " line : " + E.getStackTrace()[0].getLineNumber());
		}
	}
	
	 /**
	  * WebView client that sends every link to an external viewer through its activity field.
	  */
	 private class wvClient extends WebViewClient
	    {
	    	DetailCommunity2 activity;
	    	
	    	@Override
	    	public boolean shouldOverrideUrlLoading(WebView view,String url)
	    	{
	    		Intent browser = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
				activity.startActivity(browser);
				
				// Returning true tells the WebView it must not load the URL itself.
				return true;
	    	}
	    }
	 
	 @Override
		protected void onDestroy() {
			if(shouldRefresh){
				
				// One Intent is reused: only the action changes between broadcasts, and the same
				// extra is set again each time.
				Intent i = new Intent();
				i.setAction("com.vallemex.islamicpocketguide.CallToHomeActivity");
				i.putExtra("REFRESHLIST", true);
				sendBroadcast(i);
				
				i.setAction("com.vallemex.islamicpocketguide.CallToMainActivity");
				i.putExtra("REFRESHLIST", true);
				sendBroadcast(i);
				
				i.setAction("com.vallemex.islamicpocketguide.CallToCommDetail");
				i.putExtra("REFRESHLIST", true);
				sendBroadcast(i);
				
				i.setAction("com.vallemex.islamicpocketguide.CallToHomeDetail");
				i.putExtra("REFRESHLIST", true);
				
				sendBroadcast(i);
			}
			
			super.onDestroy();
		}
	    
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if ((keyCode == KeyEvent.KEYCODE_BACK) ) {
	        	if(isBusy == true){
	        		Toast.makeText(this,"harap tunggu sampai proses selesai", Toast.LENGTH_SHORT).show();
	        	}else{
	        		finish();
	        	}
	            
	            return true;
	        }

	        // Other keys report false without calling super.
	        return false;
	    }
	    
	    @Override
		protected void onPause() {
			CookieSyncManager.getInstance().stopSync();
			
			super.onPause();
		}
		
		@Override
		protected void onResume() {
			CookieSyncManager.getInstance().startSync();
			
			super.onResume();
		}
}
