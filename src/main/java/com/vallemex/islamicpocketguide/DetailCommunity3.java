/*
 * Shows one community post together with its comment list, and lets the signed-in user comment on,
 * like, bookmark, follow, report or delete it. onCreate reads the intent extras, works out tweetId
 * from the request URL, and asks for the post header, which comes back through getFirstCall. It
 * then builds the breadcrumb bar and asks for the comment list, which comes back through
 * HTTPRequestCallback. Text replies are Base64-decoded and split on "|", "{|||}" or "{,,,}". The
 * parsed header lives in detail and is shared by all the click listeners. Picked or captured
 * photos come back through onActivityResult, which rotates and scales them and saves a JPEG copy.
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
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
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
import android.widget.PopupMenu;
import android.widget.ProgressBar;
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
 * Implements OnClickListener so that comment rows and the header layout can both hand their taps
 * to the single onClick below, which closes the screen.
 */
public class DetailCommunity3 extends ActivityTemplate implements OnClickListener{

	/**
	 * overrideUrl only serves as a non-null check before the comment list request. requestUrl is
	 * the source of tweetId. requestUrl2 holds a notification URL that is marked as read.
	 */
	String overrideUrl, idDetPic, requestUrl, requestUrl2;
	/**
	 * Copy of the intentLevel extra. Child screens get level+1, level+2 or level+3, and the
	 * breadcrumb taps subtract from it to pick a finishUntilLevel.
	 */
	int level;
	private CookieManager cookieManager;
	/**
	 * backGroup is the breadcrumb trail: entries separated by commas, each with fields separated
	 * by "|", the first field being the label. detail holds the post header fields parsed in
	 * getFirstCall.
	 */
	String backGroup = "", backGroupItems[], extraInfo = "", backGroupTag = "", backGroupEntry[], detail[];
	ImageView switchTypeIcon, sendCommentButton, replyIcon, unlikeIcon, bookmarkIcon, menuButton, previewImage;
	FrameLayout loadingLayer;
	LinearLayout likeShareContainer, commentShareContainer, replyShareContainer,  bookmarkShareContainer, avatarContainer, bookmarkContainer, itemContainer, itemLayout, likeContainer;
	TextView bookmarkCountText, likeCountText, commentTypeLabel,  commentListLabel, imagePathText;
	CommonLibrary commonLib = new CommonLibrary();
	private URLHTTPDispatcher dispatcher;
	PostURLHTTPDispatcher postDispatcher;
	Uri cameraImageUri;
	/**
	 * While busy is true the back key is consumed. Every text reply clears it, and submitted is
	 * set once a post reply starts with OK.
	 */
	boolean busy = false, submitted = false;
	ExifInterface exif;
	public String statusCode = "0";
	/**
	 * imagePath starts as "unknown", becomes the path of a picked or captured image, then the path
	 * of its cached JPEG copy. orientation holds the EXIF orientation as a string.
	 */
	String gender = "Pria", imagePath = "unknown", orientation = "0", loginUrls[];
	Calendar calendar;
	int year, month, day;
	LayoutInflater layoutInflater;
	View rowView;
	ImageView likeIcon;

	EditText commentInput;
	String profileRequired = "0", pageFlag = "0";

	int indicatorLayout = R.layout.ws_indicator, moreButtonDrawable = R.drawable.more_button_animation, selectedIndex = -1, pageNumber = 1;
	String pendingText = "";
	PopupMenu popupMenu;
	/**
	 * tweetId keeps its default of "1" unless requestUrl contains iddetpic. Everything after
	 * "iddetpic=" becomes the id, so that parameter has to come last in the URL.
	 */
	String requestParts[] = null, tweetId = "1";
	/**
	 * Load-more taps only send a request while menuMode equals "textmenu".
	 */
	private String menuMode = "textmenu";
	/**
	 * Defaults that getFirstCall overwrites depending on whether the post has an image. postType
	 * also ends up in menu labels and in the likers-list URL.
	 */
	private String commentLabel = "Doakan", likeLabel = "Suka", postType = "Doa", commentCountLabel = "Doa", commentListTitle = "Member yang memberikan komentar";

	/**
	 * Sends the text of commentInput as a form post to addcommenttweet. The tag joins two
	 * "field=name=value" pairs with "<^>". Typing "a b" for post 42 gives
	 * "field=rcomment=a+b<^>field=rpicid=42". Single-argument URLEncoder.encode uses the platform
	 * default charset. The loading overlay is shown first; the callbacks hide it again.
	 */
	private void postComment () {
		loadingLayer.setVisibility(View.VISIBLE);
		// tweetId is derived from requestUrl again here, so a comment always targets the post this
		// screen was opened for.
		if (requestUrl.trim().contains("iddetpic")) {
			requestParts = commonLib.split(requestUrl.trim(), "iddetpic=");
			tweetId = requestParts[1];
		}

		String tag = "field="+"rcomment=" + URLEncoder.encode(commentInput.getText().toString()) 
			+ "<^>field="+"rpicid=" + tweetId;
		String url = commonLib.baseUrl + "bbappsa/?" + "addcommenttweet=";
		postDispatcher = new PostURLHTTPDispatcher();	
		// The last argument is the screen size in the form "/WIDTHxHEIGHT", for example
		// "/1080x1920".
		postDispatcher.executeWithAgent(DetailCommunity3.this,getApplicationContext(), url , tag,true, "/" + commonLib.getScreenWidth(DetailCommunity3.this)
				+ "x" + commonLib.getScreenHeight(DetailCommunity3.this));
	}

	/**
	 * Returns the EXIF TAG_ORIENTATION value as a string, or "0" when the file can't be read or
	 * has no such tag. Callers run Integer.parseInt on the result, and "0" equals
	 * ExifInterface.ORIENTATION_UNDEFINED, so such images are left unrotated.
	 */
	public String readOrientation(String path) {
		String orientString = "0";
		try {
			exif = new ExifInterface(path);
			orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
		} catch (IOException e) {
			e.printStackTrace();
			orientString = "0";
		}
		// images without an orientation tag count as not rotated
		if (orientString == null) {
			orientString = "0";
		}
	    return orientString;
	}
	/**
	 * Handles replies for the comment list, the load-more pages and a posted comment. An image
	 * type only sets previewImage. Text replies are Base64-decoded and then branch on two things:
	 * whether they start with "OK", and which endpoint marker the URL holds. The OK test comes
	 * first, so a comment list body must not start with OK. If it did, it would be treated as a
	 * successful post and the screen would close.
	 */
	@Override
	public void HTTPRequestCallback(String rawResponse, String targetType,
			String URL) {
		// use targetType to validate what type of data we are about to display 
		if ( targetType.contains("image/")) {
			try {
				previewImage.setImageBitmap(CommonLibrary.decodeBitmap(rawResponse));
			} catch (Exception e) {
			}

		} else {
			// assume as text, and decode it
			busy = false;
			// new String(byte[]) decodes with the platform default charset.
			String response = new String(Base64.decode(rawResponse, Base64.DEFAULT));
			if ( !response.trim().startsWith("OK") ) {
				String ErrorDescription = "tidak berhasil dikirim";
				try {
					// The second "|" field is the server's message. A reply with no such field
					// keeps the default text, because the index error is swallowed.
					ErrorDescription = commonLib.split(response, "|")[1];
				} catch (Exception e) {
				}
				// Any non-OK reply that isn't a comment list counts as a failed post and gets an
				// error dialog.
				if ( !URL.contains("viewcommenttweet=") ) {
					try {

						// The third "|" field set to "1" means the user has to complete their
						// profile. The value stays in the field for later replies.
						profileRequired = commonLib.split(response, "|")[2];
					} catch (Exception e) {
					}

					AlertDialog.Builder alertBuilder;

					alertBuilder = new AlertDialog.Builder(DetailCommunity3.this)
						.setTitle(R.string.error_message)
						.setMessage(ErrorDescription.trim())
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

							// When OK is tapped and the server asked for a profile, the profile
							// editor opens with request code 102. Its entry sits one level deeper
							// and reuses the current breadcrumb.
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (!response.trim().startsWith("OK")) {
									if (profileRequired.equals("1")) {
										commonLib.openPrefs(getApplicationContext());
										String UserID = commonLib.getPref("userid").value;
										commonLib.closePrefs();
										Toast.makeText(getApplicationContext(), "silakan mengisi Profil Anda terlebih dahulu", Toast.LENGTH_LONG).show();

										Intent newView;

										newView = new Intent(getBaseContext().getApplicationContext(), PostUserEditProfile.class);
										newView.putExtra("overrideURL", commonLib.baseUrl
												+ "bbappsa/?" + "profile");
										newView.putExtra("requestURL", commonLib.baseUrl
												+ "bbappsa/?" + "profile");
										newView.putExtra("intentLevel", level + 1);
										newView.putExtra("backGroup", backGroup);
										startActivityForResult(newView, 102);

									}
								} else {
									submitted = true;
									finish();
								}
							} // end of onClick

						})// end of positive button
						.setCancelable(false);
						AlertDialog alert;
						alert = alertBuilder.create();

						alert.show();
					loadingLayer.setVisibility(View.GONE);
				} else {
					// comment list content
					String rows[] = commonLib.split(response, "{,,,}");

					// A paged reply replaces the old load-more row and the trailing spacer. With
					// children [row, row, more, spacer] (count 4), index 2 (more) is removed
					// first, leaving 3 children. Index 2 is then the spacer and is removed too.
					// Reversing the two removals would take out a comment row instead.
					if ( URL.contains("&cpage=") ) {
						// drop the previous load-more row and the trailing spacer
						itemContainer = (LinearLayout) findViewById(R.id.lx_info_item_container);
						itemContainer.removeViewAt(itemContainer.getChildCount()-2);
						itemContainer.removeViewAt(itemContainer.getChildCount()-1);
						
					}

				    for (int i = 0; i < rows.length; i++) {
				   		String nf[] = commonLib.split(rows[i], "{|||}");
				        itemContainer = (LinearLayout) findViewById(R.id.lx_info_item_container); 
				    	layoutInflater = LayoutInflater.from(getApplicationContext());
						int idx = 0;
				        if (i == idx) {
							idx = itemContainer.getChildCount();
						}
				        // A row whose third field contains &cpage= is a load-more row. That field
				        // is a relative path, which is appended to baseUrl when tapped.
				        if ( nf[2].contains("&cpage=")) {
				        	// load-more row
							rowView = layoutInflater.inflate(R.layout.caption_history_row_result_morebutton, null);
				        	itemLayout = (LinearLayout) rowView.findViewById(R.id.showMoreButtonId);
			        		itemLayout.setTag(nf);
			        		itemLayout.setOnClickListener(new OnClickListener() {
			        			
			        			@Override
			        			public void onClick(View v) {
			        				ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.showMoreButtonProgressId);
			        					
		        					// The progress bar's tag guards against a double tap. It is
		        					// never cleared on this view, because the whole row is dropped
		        					// once the next page arrives.
		        					if ( menuMode.equals("textmenu") && progressBar.getTag() == null ) {
		
				        				progressBar.setVisibility(View.VISIBLE);
				        				progressBar.setTag("moreButtonOnProgress");
		
										// The requested URL contains &cpage=, because nf[2] does.
										// The paging branch above tests for that marker.
										dispatcher.dispatch(DetailCommunity3.this,getApplicationContext(), commonLib.baseUrl + nf[2], true);
										
			        				}
			        				
			        			}
			        		});
			        		itemContainer.addView(rowView);
				        } else {
			        		// normal row
				        	
				        	if ( nf[2].equalsIgnoreCase(".") ) {

								commentListLabel.setVisibility (View.GONE);

								LayoutInflater mInflater = LayoutInflater.from(DetailCommunity3.this.getApplicationContext());
								View itemView = mInflater.inflate(R.layout.caption_history_row_notfound, null);

								TextView tView = (TextView) itemView.findViewById(R.id.latest_value_Id);
								tView.setText("-");
								tView.setTextColor(Color.parseColor("#666666"));
								
							} else {
								
								commentListLabel.setVisibility (View.VISIBLE);

								// The row layout depends on the first endpoint marker found in the
								// URL, so the order of these tests matters.
								if (URL.contains("viewcommentpic=")) {
									rowView = layoutInflater.inflate(R.layout.caption_history_row_result_itemphotoonly, null);
									
								} else if (URL.contains("viewactivity=")) {
									rowView = layoutInflater.inflate(R.layout.caption_history_row_result_itemactivity, null);
									
								} else if (URL.contains("viewmyfollower=")) {
									rowView = layoutInflater.inflate(R.layout.caption_history_row_result_itemphotoonly_follower, null);
									
								} else if (URL.contains("viewhisfollower=")) {
									rowView = layoutInflater.inflate(R.layout.caption_history_row_result_itemphotoonly_follower, null);
									
								} else  if (URL.contains("viewcommenttweet=")) {
									rowView = layoutInflater.inflate(R.layout.caption_history_row_result_itemphotoonly_commentPic, null);
									
								} else {
									rowView = layoutInflater.inflate(R.layout.caption_history_row_result_item, null);
								} 
								itemLayout = (LinearLayout) rowView.findViewById(R.id.item_Id);
								LinearLayout layoutItem = (LinearLayout) rowView .findViewById(R.id.container_Id);

									// Rows alternate in colour: even indexes get #F7F7F7 and odd
									// ones white. For example, the third row (i = 2) is light
									// grey.
									if ( i%2 == 0 ) {
										layoutItem.setBackgroundColor(Color.parseColor("#F7F7F7"));
									} else {
										layoutItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
									}

								layoutItem.setTag(nf);
								// Rows in photo-comment and tweet-comment lists don't respond to
								// taps. In the other lists a tap goes to this activity's onClick.
								if ( !URL.contains("viewcommentpic=") 
										&& !URL.contains("viewcommenttweet=")) {
									
									layoutItem.setOnClickListener(DetailCommunity3.this);
									
								}
								
								TextView tTitle = (TextView) rowView.findViewById(R.id.text_row_id_title);
								TextView tBody = (TextView) rowView.findViewById(R.id.latest_value_Id);
								TextView tDate = (TextView) rowView.findViewById(R.id.rowDateId);
								tTitle.setText( nf[0] );
								
								// Activity and follower lists use field 14 as an HTML title and
								// hide the body and date. If the row has fewer than 15 fields, the
								// catch falls back to field 0.
								if (URL.contains("viewactivity=")
										|| URL.contains("viewmyfollower=")
										|| URL.contains("viewhisfollower=")
										|| URL.contains("viewcommentpic=")
										) {
									try {
										
										tTitle.setText(Html.fromHtml(nf[14]));
									} catch (Exception e) {
										tTitle.setText( nf[0] );
									}
									tBody.setVisibility(View.GONE);
									tDate.setVisibility(View.GONE);
								} else {
									tTitle.setText( nf[0] );
									tBody.setText( nf[5] );
									tDate.setText( nf[6] );
									
								}

								// An avatar is loaded only when field 4 is longer than one
								// character, so placeholders such as "." or "" are skipped.
								if (nf[4].length() > 1 ) {
									NetImageView avatar = (NetImageView) rowView.findViewById(R.id.netImageId_tempat);
									avatar.loadWithStyle(nf[4], false, "roundBitmap");
									avatar.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											try {
												
												// load view data individual profile.
												Intent itemViewDetail;
												
												commonLib.openPrefs(getApplicationContext());
												String UserID = commonLib.getPref("userid").value;
												commonLib.closePrefs();
												// Field 16 holds the row author's user id. A match
												// with the stored user id opens the own-profile
												// screen, and any other value opens the other-user
												// screen.
												if (!nf[16].trim().equals(UserID)) {
													// untuk akun publik
													itemViewDetail = new Intent(getApplicationContext(), ViewProfileOth.class);
												} else {
													// untuk akun pribadi
													itemViewDetail = new Intent(getApplicationContext(), ViewProfile.class);
												}

												itemViewDetail.putExtra("overrideURL", commonLib.baseUrl + "bbappsa/?" + "getProf2=" + nf[16]);
												itemViewDetail.putExtra("requestURL", commonLib.baseUrl + "bbappsa/?" + "getProf2=" + nf[16]);
												itemViewDetail.putExtra("intentLevel", level+3);
												// The whole row, joined with "|", is appended to the
												// breadcrumb as a new comma-separated entry.
												itemViewDetail.putExtra("backGroup", backGroup + "," + commonLib.join(nf, "|"));
												
												startActivity(itemViewDetail);
												
										
											} catch (Exception e) {
												Log.e("GRIDVIEWERR 555", e.getLocalizedMessage());
												Log.e("GRIDVIEWERR 555 line", " line : " + e.getStackTrace()[0].getLineNumber() );
											}
										};
									});
								}
								// Activity lists show a level icon from field 8 only when it is
								// longer than one character. Follower lists always hide it.
								if (URL.contains("viewactivity=")) {
									NetImageView lvIcon = (NetImageView) rowView.findViewById(R.id.lvIconId);
									if ( nf[8].length() > 1 ) {
										lvIcon.loadImage(nf[8], false);
										lvIcon.setVisibility(View.VISIBLE);
									} else {
										lvIcon.setVisibility(View.GONE);
									}
								} else if (URL.contains("viewmyfollower=")
										|| URL.contains("viewhisfollower=")) {
									NetImageView lvIcon = (NetImageView) rowView.findViewById(R.id.lvIconId);
									lvIcon.setVisibility(View.GONE);
									
								}
								// Because the layout's tag holds this same nf array, rewriting
								// nf[0] and nf[1] changes what a later tap sees. nf[1] becomes the
								// 1-based position, so the third row (i = 2) gets "3".
								if (targetType.contains("JUSTGOBACK")) {
									if ( nf[1].equalsIgnoreCase("1") ) {
										
										nf[0] = new String ("JUSTGOBACK");
										nf[1] = new String (Integer.toString(i + 1 ));
									} else {
										nf[0] = new String ("JUSTGOBACK");
										nf[1] = new String (Integer.toString(i + 1 ));
									}
								}


					        	itemContainer.addView(rowView);

				        	}
				        	
				        }
				    }
				    // add the space buffer to the list view
					Space spr = new Space(getApplicationContext());
					// A 10 dp spacer closes each batch. The paging branch removes it before the
					// next page is appended.
					spr.setLayoutParams (new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, commonLib.dpToPx(getApplicationContext(), 10) ) );
					itemContainer.addView(spr);
					
				}
				
			} else {
				// This branch runs only for replies starting with OK and for URLs without
				// viewcommenttweet=. The second "|" field replaces the default message when there
				// is one.
				String  Msg = "telah berhasil dikirim";
				// response valid
					try {
						Msg = commonLib.split(response, "|")[1];
					} catch (Exception e) {
					}
				if ( !response.trim().startsWith("OK") ) {
					if (profileRequired.equals("1")) {
						commonLib.openPrefs(getApplicationContext());
						String UserID = commonLib.getPref("userid").value;
						commonLib.closePrefs();
						Toast.makeText(getApplicationContext(), "silakan mengisi Profil Anda terlebih dahulu", Toast.LENGTH_LONG).show();

						Intent newView;

						newView = new Intent(getBaseContext().getApplicationContext(), PostUserEditProfile.class);
						newView.putExtra("overrideURL", commonLib.baseUrl
								+ "bbappsa/?" + "profile");
						newView.putExtra("requestURL", commonLib.baseUrl
								+ "bbappsa/?" + "profile");
						newView.putExtra("intentLevel", level + 1);
						newView.putExtra("backGroup", backGroup);
						startActivityForResult(newView, 102);

					}
				} else {
					// A successful post is flagged, its message is shown, and the screen closes.
					submitted = true;
					Toast.makeText(getApplicationContext(), Msg, Toast.LENGTH_LONG).show();
					finish();
					
				}
				
				loadingLayer.setVisibility(View.GONE);
			}
		} // end if bitmap targetType parser
	}

	/**
	 * Handles the reply for the post header, called by the name "getFirstCall" given to
	 * dispatchWithCallback in onCreate. It uses views such as commentInput, likeIcon and
	 * commentListLabel, which onCreate only looks up after that call. It therefore has to run
	 * after onCreate has finished. An empty or "." reply closes the screen.
	 */
	public void getFirstCall(String rawResponse, String targetType,
			String URL) {
		// use targetType to validate what type of data we are about to display 
		if ( targetType.contains("image/")) {
			try {
				previewImage.setImageBitmap(CommonLibrary.decodeBitmap(rawResponse));
			} catch (Exception e) {
			}

		} else {
			busy = false;
			// assume as text, and decode it
			String response = new String(Base64.decode(rawResponse, Base64.DEFAULT));
			if ( response.trim().equalsIgnoreCase("") 
					|| response.trim().equalsIgnoreCase(".") 
					) {
		    	
				Toast.makeText(DetailCommunity3.this, "failed load data", Toast.LENGTH_SHORT).show();
				finish();
				
			} else {
			    // construct data header here, since we are going to display it on screen soon.
				detail = commonLib.split(response.trim(), "{|||}");
				// Any exception in here stops the rest of the header setup, so later listeners
				// stay unattached. The loading overlay is still hidden afterwards.
				try {
					NetImageView mainImage = (NetImageView) findViewById(R.id.help_img_id);
					ProgressBar progressImageLoader = (ProgressBar) findViewById(R.id.singleLoadImageItem);

					NetImageView avatar = (NetImageView) findViewById(R.id.avatarImage_id);
					ProgressBar progressAvatarLoader = (ProgressBar) findViewById(R.id.singleLoadImageItem);
					// Field 1 decides between a text post and an image post. It sets the comment
					// label, the input hint and, further down, postType.
					if (detail[1].trim().equals(".") || detail[1].trim().equals("0") 
							|| detail[1].trim().equals("") ) {
						mainImage.setVisibility(View.GONE);
						
						commentLabel = "Doakan";
						commentInput.setHint( "Ingin mendoakan ? Silakan isi disini" );
					} else {
						mainImage.loadImage( detail[1], false);
						mainImage.setSizePercent(100, 100);
						
						commentLabel = "Beri Komentar";
						commentInput.setHint( "Ingin mengomentari ? Silakan isi disini" );
					}
					commentTypeLabel.setText( commentLabel );

					if (detail[5].trim().equals(".") || detail[5].trim().equals("0") 
							|| detail[5].trim().equals("") ) {
						avatar.setVisibility(View.GONE);
						progressAvatarLoader.setVisibility(View.GONE);
					} else {
						avatar.loadWithStyle(detail[5], false, "roundBitmap");
						progressAvatarLoader.setVisibility(View.GONE);
					}


					commonLib.openPrefs(getApplicationContext());
					// The stored user id is read once and captured by the listeners below. It
					// decides between the own-profile and other-profile screens, and which menu
					// items appear.
					final String UserID = commonLib.getPref("userid").value;
					commonLib.closePrefs();
					avatarContainer.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							try {
								
								// load view data individual profile.
								Intent itemViewDetail;
								
								if (!detail[10].trim().equals(UserID)) {
									// untuk akun publik
									itemViewDetail = new Intent(getApplicationContext(), ViewProfileOth.class);
								} else {
									// untuk akun pribadi
									itemViewDetail = new Intent(getApplicationContext(), ViewProfile.class);
								}

								itemViewDetail.putExtra("overrideURL", commonLib.baseUrl + "bbappsa/?" + "getProf2=" + detail[10]);
								itemViewDetail.putExtra("requestURL", commonLib.baseUrl + "bbappsa/?" + "getProf2=" + detail[10]);
								itemViewDetail.putExtra("intentLevel", level+2);
								// Commas inside the joined header become ";", because a comma
								// would start a new breadcrumb entry in backGroup.
								itemViewDetail.putExtra("backGroup", backGroup + "," + commonLib.join(detail, "|").replace(",", ";"));
								
								startActivity(itemViewDetail);
								
						
							} catch (Exception e) {
								Log.e("GRIDVIEWERR 555", e.getLocalizedMessage());
								Log.e("GRIDVIEWERR 555 line", " line : " + e.getStackTrace()[0].getLineNumber() );
							}
						}
					});
				
					TextView tvTitle = (TextView)  findViewById(R.id.tTitleId);
					tvTitle.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
					TextView tvBody = (TextView)  findViewById(R.id.tBodyId);
					TextView tvDate = (TextView)  findViewById(R.id.tDateId);
					TextView tvTempat = (TextView)  findViewById(R.id.tempatContainer);
					TextView likeTypeTv = (TextView)  findViewById(R.id.likeTypeId);
					
					
					if (detail[1].trim().equals(".") || detail[1].trim().equals("0")
							|| detail[1].trim().equals("") ) {
						likeLabel = "Suka";
						postType = "Tulisan";
						commentCountLabel = "Komentar";
						commentListTitle = "Member yang memberikan komentar";
					} else {
						likeLabel = "Suka";
						postType = "Gambar";
						commentCountLabel = "Komentar";
						commentListTitle = "Member yang memberikan komentar";
					}
					likeTypeTv.setText( likeLabel );

					LinearLayout searchLayout = (LinearLayout) findViewById(R.id.titleContainerId);

					float density = getResources().getDisplayMetrics().density;
					
					commentListLabel.setText( commentListTitle );
					    
					    menuButton = (ImageView)findViewById(R.id.item_detail_act_button_up);
					    // The popup menu is anchored on the header's menu button, and its items
					    // depend on the author and the login state. The button shows it at the end
					    // of this block.
					    popupMenu = new PopupMenu(DetailCommunity3.this, menuButton);
					    
					    // Follow is offered only when field 16 equals "allow". A loggedIn value
					    // other than "1" counts as logged out, and the item then leads to the
					    // login form instead.
					    if ( detail[16].trim().equals("allow") ) {
					    	
						    if (loggedIn.compareTo("1") != 0) {
						    	popupMenu.getMenu().add("Follow User").setOnMenuItemClickListener(new OnMenuItemClickListener() {
							    	
						    	    @Override
						    	    public boolean onMenuItemClick(MenuItem item) {
					            	Toast.makeText(getApplicationContext(), "silakan Login terlebih dahulu",
					            			Toast.LENGTH_LONG).show();
					        		Intent loadForm;
					        		
					        		loadForm = new Intent(getApplicationContext(), LoginForm.class);
									loadForm.putExtra("overrideURL", commonLib.baseUrl + "bbappsa/?" + "login=");
									loadForm.putExtra("requestURL", commonLib.baseUrl + "bbappsa/?" + "login=");
									loadForm.putExtra("intentLevel", level+1);
									loadForm.putExtra("backGroup", backGroup + "," + commonLib.baseUrl);
									
									startActivity(loadForm);
					                return false;
						    	    }
						    	});
						    } else {
						    	popupMenu.getMenu().add("Follow User").setOnMenuItemClickListener(new OnMenuItemClickListener() {
							    	
						    	    @Override
						    	    public boolean onMenuItemClick(MenuItem item) {
						        		
						        		// ---------- InetTrigger schedule in background here
						        		InetTrigger offlinefollowTrigger = new InetTrigger(getApplicationContext(), commonLib.baseUrl + "bbappsa/?" + "requestFollow=yes&idUserwfollow=" + detail[10].trim(), true);
						        		offlinefollowTrigger.setOnURLLoadedListener(new OnURLLoadedEventListener() {
											
											@Override
											public void onURLLoaded(String rawResponse, String targetType, String URL) {
												if ( !rawResponse.equals("_ERROR_")) {
													
													String response = new String(Base64.decode(rawResponse, Base64.DEFAULT));
													String Cell[] = commonLib.split(response, "|");
													if (Cell[2].trim().equals("1")) {
														Toast.makeText(getApplicationContext(), Cell[1], Toast.LENGTH_SHORT).show();
													} else {
														Toast.makeText(getApplicationContext(), Cell[1], Toast.LENGTH_SHORT).show();
													}			

												} else {
													// failed to send
													Toast.makeText(getApplicationContext(), "Gagal Follow User.", Toast.LENGTH_SHORT).show();
												}
											}
										});
						        		offlinefollowTrigger.load();
						                return false;
						    	    }
						    	});
						    }
					    }




						    // Report appears only for posts whose author differs from the stored
						    // user id. Logged-out users are sent to the login form instead.
						    if (!detail[10].trim().equals(UserID)) {
					    	// not your tweets
					    	
							    if (loggedIn.compareTo("1") != 0) {
							    	popupMenu.getMenu().add("Laporkan " + postType).setOnMenuItemClickListener(new OnMenuItemClickListener() {
								    	
								    	@Override
								    	public boolean onMenuItemClick(MenuItem item) {
										Toast.makeText(getApplicationContext(), "silakan Login terlebih dahulu",
												Toast.LENGTH_LONG).show();
						        		Intent loadForm;
						        		
						        		loadForm = new Intent(getApplicationContext(), LoginForm.class);
										loadForm.putExtra("overrideURL", commonLib.baseUrl + "bbappsa/?" + "login=");
										loadForm.putExtra("requestURL", commonLib.baseUrl + "bbappsa/?" + "login=");
										loadForm.putExtra("intentLevel", level+1);
										loadForm.putExtra("backGroup", backGroup + "," + commonLib.baseUrl);
										
										startActivity(loadForm);
								        return false;
								    	}
								    });
							    } else {
							    	popupMenu.getMenu().add("Laporkan " + postType).setOnMenuItemClickListener(new OnMenuItemClickListener() {
								    	
								    	    @Override
								    	    public boolean onMenuItemClick(MenuItem item) {
						        		
						        		// ---------- InetTrigger schedule in background here
						        		InetTrigger tweetTweetTrigger = new InetTrigger(getApplicationContext(), commonLib.baseUrl + "bbappsa/?" + "reporttweet=yes&tweetid=" + detail[2]
												+ "&typeFg=" + detail[8], true);
						        		tweetTweetTrigger.setOnURLLoadedListener(new OnURLLoadedEventListener() {
											
											@Override
											public void onURLLoaded(String rawResponse, String targetType, String URL) {
												if ( !rawResponse.equals("_ERROR_")) {
													
													String response = new String(Base64.decode(rawResponse, Base64.DEFAULT));
													String ResponseExtract[] = commonLib.split(response, "|");
													if (ResponseExtract[2].trim().equals("1")) {
														Toast.makeText(getApplicationContext(), ResponseExtract[1], Toast.LENGTH_SHORT).show();
														
													} else {
														Toast.makeText(getApplicationContext(), ResponseExtract[1], Toast.LENGTH_SHORT).show();
													}			

												} else {
													// failed to send
													Toast.makeText(getApplicationContext(), "Gagal Laporkan Tulisan.", Toast.LENGTH_SHORT).show();
												}
											}
										});
						        		tweetTweetTrigger.load();
								        return false;
								    	}
								    });
							    }

						    }


						    // Delete appears only on the user's own posts. A reply flag of "1"
						    // closes the screen, since the post no longer exists.
						    if (detail[10].trim().equals(UserID.trim())) {
						    	// your post tweet
						    	popupMenu.getMenu().add("Hapus " + postType).setOnMenuItemClickListener(new OnMenuItemClickListener() {
							    	
							    	    @Override
							    	    public boolean onMenuItemClick(MenuItem item) {

					        		// ---------- InetTrigger schedule in background here
					        		InetTrigger tweetTweetTrigger = new InetTrigger(getApplicationContext(), commonLib.baseUrl + "bbappsa/?" + "deltweet=yes&tweetid=" + detail[2]
											+ "&typeFg=" + detail[8], true);
					        		tweetTweetTrigger.setOnURLLoadedListener(new OnURLLoadedEventListener() {
										
										@Override
										public void onURLLoaded(String rawResponse, String targetType, String URL) {
											if ( !rawResponse.equals("_ERROR_")) {
												
												String response = new String(Base64.decode(rawResponse, Base64.DEFAULT));
												String ResponseExtract[] = commonLib.split(response, "|");
												if (ResponseExtract[2].trim().equals("1")) {
													Toast.makeText(getApplicationContext(), ResponseExtract[1], Toast.LENGTH_SHORT).show();
													finish();
													
												} else {
													Toast.makeText(getApplicationContext(), ResponseExtract[1], Toast.LENGTH_SHORT).show();
												}			
	
											} else {
												// failed to send
												Toast.makeText(getApplicationContext(), "Gagal menghapus.", Toast.LENGTH_SHORT).show();
											}
										}
									});
					        		tweetTweetTrigger.load();
							        return false;
							    	}
							    });

						    }		

						    menuButton.setOnClickListener(new OnClickListener() {
						        @Override
						        public void onClick(View v) {
						            popupMenu.show();			            
						        }
						    });						

						    
					   
					try {
						TextView tempatText = (TextView)  findViewById(R.id.item_content_value);
						// The content line shows field 0 as HTML. A tap opens the author's profile
						// through the other-user screen, whoever the author is.
						tempatText.setText(Html.fromHtml(detail[0]));
						tempatText.setTag(detail);
						tempatText.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								try {
									
									// load view data individual profile.
									Intent itemViewDetail;
									
									
										// untuk akun publik
										itemViewDetail = new Intent(getApplicationContext(), ViewProfileOth.class);
	
										itemViewDetail.putExtra("overrideURL", commonLib.baseUrl + "bbappsa/?" + "getProf2=" + detail[10]);
										itemViewDetail.putExtra("requestURL", commonLib.baseUrl + "bbappsa/?" + "getProf2=" + detail[10]);
										itemViewDetail.putExtra("intentLevel", level+2);
										itemViewDetail.putExtra("backGroup", backGroup + "," + commonLib.join(detail, "|"));
									
									startActivity(itemViewDetail);
									
	
									
								} catch (Exception e) {
									Log.e("GRIDVIEWERR 555", e.getLocalizedMessage());
									Log.e("GRIDVIEWERR 555 line", " line : " + e.getStackTrace()[0].getLineNumber() );
								}
							}
						});
							
					} catch (Exception e) {
					}
					
					
					try { // like count
						// A like count of "." means there are no likes. Otherwise the count is
						// shown, and a tap opens the likers list in MainActivity for post id field
						// 2.
						if ( ! detail[11].trim().equals(".") ) 
						{
							likeCountText.setText( Html.fromHtml(detail[11]) + " " + likeLabel );
							
							likeContainer.setVisibility(View.VISIBLE);
							likeContainer.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent2;
									
										intent2 = new Intent(getApplicationContext(), MainActivity.class);
		
										intent2.putExtra("intentLevel", level+1);
										intent2.putExtra("iddetpic", detail[2]);

										intent2.putExtra("overrideURL", commonLib.mobileBaseUrl + "bbappsA/?" + "ViewlikeTweet="
												+ detail[2] + "&iddetpic="
												+ detail[2] + "&typetweet=" + postType);
										intent2.putExtra("requestURL", commonLib.mobileBaseUrl + "bbappsA/?" + "ViewlikeTweet="
												+ detail[2] + "&iddetpic="
												+ detail[2] + "&typetweet=" + postType);

										// The new breadcrumb entry follows the
										// "label|code|path|.|icon" layout, for example
										// "Title|27|bbappsA/?ViewlikeTweet=42&iddetpic=42|.|ic_1_4.png".
										intent2.putExtra("backGroup", backGroup + "," 
												+ detail[0]
														+ "|27|" + "bbappsA/?" + "ViewlikeTweet="
														+ detail[2] + "&iddetpic="
														+ detail[2] + "|.|ic_1_4.png");
									
									startActivity(intent2);
									
								}
							});
							
						}					
					} catch (Exception e) {
					}
					
					try { // unlikeIconId
						// Field 12 other than "." switches the unlike icon to its shared image.
						if ( ! detail[12].trim().equals(".") ) 
						{
							unlikeIcon.setImageResource(R.drawable.circle_icon_share);
						}
					} catch (Exception e) {
					}
					
					
					if (detail[1].trim().equals(".") || detail[1].trim().equals("0")
							|| detail[1].trim().equals("") ) {
						likeIcon.setImageResource(R.drawable.bullet_listview_list_stdf);
					} else {
						likeIcon.setImageResource(R.drawable.bullet_listview_list_stdf);
						
					}

					
					try {
						// The liked icon replaces the default one only when field 13 is not ".".
						if ( ! detail[13].trim().equals(".") ) 
						{
							if (detail[1].trim().equals(".") || detail[1].trim().equals("0")
									|| detail[1].trim().equals("") ) {
								likeIcon.setImageResource(R.drawable.bullet_listview_list_cmmf);
							} else {
								likeIcon.setImageResource(R.drawable.bullet_listview_list_cmmf);
								
							}
						}
					} catch (Exception e) {
					}
					
					
					try { // bookmark count
						// The bookmark text is filled in, but its container stays hidden.
						if ( ! detail[17].trim().equals(".") ) 
						{
							bookmarkCountText.setText(Html.fromHtml(detail[17]) + " Bookmark");
							bookmarkContainer.setVisibility(View.GONE);
						}
					} catch (Exception e) {
					}
					
					
					try { // bookmarkcompIconId
						if ( ! detail[18].trim().equals(".") ) 
						{
							bookmarkIcon.setImageResource(R.drawable.bookmark_icon_share);
						}
					} catch (Exception e) {
					}
					
					try { // replyName
						// The reply text is filled in, but its container stays hidden.
						if ( ! detail[14].trim().equals(".") ) 
						{
							TextView tReplyName = (TextView)  findViewById(R.id.replyName);
							LinearLayout tReplyContainer = (LinearLayout) findViewById(R.id.replyContainer);
							tReplyName.setText( Html.fromHtml(detail[14]) + " doakan kembali" );
							tReplyContainer.setVisibility(View.GONE);
							
						}
					} catch (Exception e) {
					}
					
					try { // iconReplyIconId
						if ( ! detail[15].trim().equals(".") ) 
						{
							replyIcon.setImageResource(R.drawable.reply_icon_share);
						}
					} catch (Exception e) {
					}
					
					
					try { // userId
						// The footer is shown whenever the post has an author id.
						if ( ! detail[10].trim().equals(".") ) 
						{
							((LinearLayout) findViewById(R.id.footerId)).setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
					}
					
					try { // comment count
						// Field 12 is the comment count, shown with commentCountLabel.
						if ( ! detail[12].trim().equals(".") ) 
						{
							TextView tCommentName = (TextView)  findViewById(R.id.comment);
							LinearLayout tCommentContainer = (LinearLayout) findViewById(R.id.commentContainer);
							tCommentName.setText( Html.fromHtml(detail[12]) + " " + commentCountLabel);
							tCommentContainer.setVisibility(View.VISIBLE);
							tCommentContainer.setTag(detail);
							tCommentContainer.setOnClickListener(new OnClickListener() {
								
									@Override
									public void onClick(View v) {
									}
								});

						}
					} catch (Exception e) {
					}

					likeIcon.setTag( detail );
					replyIcon.setTag( detail );
					unlikeIcon.setTag( detail );
					tvTitle.setText(Html.fromHtml(detail[0]));
					tvBody.setText(Html.fromHtml(detail[3]));
					tvDate.setText(Html.fromHtml(detail[4]));
					tvDate.setTag(detail);
					tvDate.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
					
					
					likeTypeTv.setTag( detail );
					
					tvTempat.setVisibility( View.GONE );
					

					// A like updates the screen before the request finishes. The icon turns to
					// liked, and the count becomes detail[11] + 1: "7" shows "8 Suka", while "0",
					// "." or "" show "1 Suka". Field 11 itself isn't updated, so a second tap
					// shows the same number. A non-numeric count would throw from parseInt.
					likeShareContainer.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (loggedIn.compareTo("1") != 0) {
								Toast.makeText(getApplicationContext(), "silakan Login terlebih dahulu",
										Toast.LENGTH_LONG).show();
				        		Intent loadForm;
				        		
				        		loadForm = new Intent(getApplicationContext(), LoginForm.class);
								loadForm.putExtra("overrideURL", commonLib.baseUrl + "bbappsa/?" + "login=");
								loadForm.putExtra("requestURL", commonLib.baseUrl + "bbappsa/?" + "login=");
								loadForm.putExtra("intentLevel", level+1);
								loadForm.putExtra("backGroup", backGroup + "," + commonLib.baseUrl);
								
								startActivity(loadForm);
							
							} else {
								
								if (requestUrl.trim().contains("iddetpic")) {
									requestParts = commonLib.split(requestUrl.trim(), "iddetpic=");
									tweetId = requestParts[1];
								}
								
								
								if (detail[1].trim().equals(".") || detail[1].trim().equals("0") 
										|| detail[1].trim().equals("") ) {
									
									likeIcon.setImageResource(R.drawable.bullet_listview_list_cmmf);
								} else {
									likeIcon.setImageResource(R.drawable.bullet_listview_list_cmmf);
								}
								

								if (detail[11].trim().equals("0") || detail[11].trim().equals(".") || detail[11].trim().equals("")) {
									likeCountText.setText( (1) + " " + likeLabel);
								} else {
									
									likeCountText.setText( Integer.parseInt(detail[11].trim()) + 1 + " " + likeLabel );
								}
								likeContainer.setVisibility(View.VISIBLE);
								
								// ---------- InetTrigger schedule in background here
				        		InetTrigger tweetTweetTrigger = new InetTrigger(getApplicationContext(), commonLib.mobileBaseUrl + "bbappsA/?" + "liketweet=&tweetid=" + tweetId
										+ "&typeFg=" + "1", true);
				        		tweetTweetTrigger.setOnURLLoadedListener(new OnURLLoadedEventListener() {
									
									@Override
									public void onURLLoaded(String rawResponse, String targetType, String URL) {
										// A reply flag of "1" keeps the liked icon, and any other
										// flag turns it back to unliked. On "_ERROR_" the icon
										// stays as it was set.
										if ( !rawResponse.equals("_ERROR_")) {
											
											String response = new String(Base64.decode(rawResponse, Base64.DEFAULT));
											String ResponseExtract[] = commonLib.split(response, "|");
											if (ResponseExtract[2].trim().equals("1")) {

												if (detail[1].trim().equals(".") || detail[1].trim().equals("0") 
														|| detail[1].trim().equals("") ) {
													likeIcon.setImageResource(R.drawable.bullet_listview_list_cmmf);
												} else {
													likeIcon.setImageResource(R.drawable.bullet_listview_list_cmmf);
												}
											} else {
												if (detail[1].trim().equals(".") || detail[1].trim().equals("0") 
														|| detail[1].trim().equals("") ) {
													likeIcon.setImageResource(R.drawable.bullet_listview_list_stdf);
												} else {
													likeIcon.setImageResource(R.drawable.bullet_listview_list_stdf);
												}
											 }			

										}
									}
								});
				        		tweetTweetTrigger.load();
							}
						}
					});
					
					
					
					// Bookmarking works the same way as the like. The icon changes at once and the
					// count shows detail[17] + 1, so "12" becomes "13 Bookmark". The container
					// stays hidden, and the reply sets the icon to bookmarked or not.
					bookmarkShareContainer.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (loggedIn.compareTo("1") != 0) {
								Toast.makeText(getApplicationContext(), "silakan Login terlebih dahulu",
										Toast.LENGTH_LONG).show();
				        		Intent loadForm;
				        		
				        		loadForm = new Intent(getApplicationContext(), LoginForm.class);
								loadForm.putExtra("overrideURL", commonLib.baseUrl + "bbappsa/?" + "login=");
								loadForm.putExtra("requestURL", commonLib.baseUrl + "bbappsa/?" + "login=");
								loadForm.putExtra("intentLevel", level+1);
								loadForm.putExtra("backGroup", backGroup + "," + commonLib.baseUrl);
								
								startActivity(loadForm);
								
							} else {
								bookmarkIcon.setImageResource(R.drawable.bookmark_icon_share);

								if (detail[17].trim().equals("0") || detail[17].trim().equals(".") || detail[17].trim().equals("")) {
									bookmarkCountText.setText( (1) + "");
								} else {
									
									bookmarkCountText.setText( Integer.parseInt(detail[17].trim()) + 1 + " Bookmark" );
								}
								bookmarkContainer.setVisibility(View.GONE);
								
								// ---------- book it
				        		InetTrigger tweetTweetTrigger = new InetTrigger(getApplicationContext(), commonLib.mobileBaseUrl + "bbappsA/?" + "booktweet=&tweetid=" + tweetId
										+ "&typeFg=" + "1", true);
				        		tweetTweetTrigger.setOnURLLoadedListener(new OnURLLoadedEventListener() {
									
									@Override
									public void onURLLoaded(String rawResponse, String targetType, String URL) {
										if ( !rawResponse.equals("_ERROR_")) {
											
											String response = new String(Base64.decode(rawResponse, Base64.DEFAULT));
											String ResponseExtract[] = commonLib.split(response, "|");
											if (ResponseExtract[2].trim().equals("1")) {
												bookmarkIcon.setImageResource(R.drawable.bookmark_icon_share);
											} else {
												bookmarkIcon.setImageResource(R.drawable.bookmark_icon);
											 }			
	
										}
									}
								});
				        		tweetTweetTrigger.load();
							}
						}
					});
					
				} catch (Exception e) {
					Log.e("DEtail Community First call 222", e.getLocalizedMessage());
					Log.e("DEtail Community First call 222 line", " line : " + e.getStackTrace()[0].getLineNumber() );
				}
			}
			   // The overlay is hidden after every text reply, including the empty reply that
			   // closes the screen.
			   loadingLayer.setVisibility(View.GONE);
		} // end if bitmap targetType parser
	}

	/**
	 * Request code 1 returns a gallery pick and code 2 a camera shot. Other codes, such as the 102
	 * used for login and the profile editor, are ignored. Both paths end with a copy rotated by
	 * EXIF orientation, scaled to 1024 px wide and saved as a JPEG.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		if (requestCode == 1) {
			Uri selectedImage = null;
			// handles the callback from the intent (get image from gallery)
			if (imageReturnedIntent != null && resultCode == RESULT_OK)
				selectedImage = imageReturnedIntent.getData();
			if (selectedImage != null) {
				// we transfer the photo content into local URI
				Matrix matrix = new Matrix();
				// The picked content is copied to files/temp_image in 1024-byte chunks. The copy
				// gives ExifInterface and BitmapFactory a plain file path to read.
				File tempFile = new File(getFilesDir().getAbsolutePath(),
						"temp_image");
				InputStream input = null;
				OutputStream output = null;
				try {
					tempFile.createNewFile();
					input = getContentResolver()
							.openInputStream(selectedImage);
					output = new FileOutputStream(tempFile);
					byte[] data = new byte[1024];
					int bytesRead = 0;
					while ((bytesRead = input.read(data)) > 0) {
						output.write(data, 0, bytesRead);
					}
					input.close();
					output.close();
				} catch (IOException e) {
					// the picked image could not be copied, nothing to show
					Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
					// After a failed copy, the finally block still closes both streams before the
					// method returns.
					return;
				} finally {
					try {
						if (input != null) input.close();
					} catch (IOException e) {
					}
					try {
						if (output != null) output.close();
					} catch (IOException e) {
					}
				}

				imagePath = Uri.fromFile(tempFile).getEncodedSchemeSpecificPart()
						.toString();
				orientation = readOrientation(imagePath);
				// The EXIF codes 6, 3 and 8 become rotations of 90, 180 and -90 degrees.
				// Undefined, normal and the mirrored codes leave the matrix unrotated.
				switch (Integer.parseInt(orientation)) {

				case ExifInterface.ORIENTATION_UNDEFINED:
					break;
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

					Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
							// The height keeps the aspect ratio at a width of 1024. A 3000×4000
							// image becomes 1024 × (int)(4000 × 1024 / 3000) = 1024×1365. A 90°
							// rotation afterwards gives 1365×1024.
							Bitmap bitTemp = Bitmap.createScaledBitmap(bitmap, 1024, (int)(bitmap.getHeight() * (1024.0 / bitmap.getWidth())), true);
							Bitmap bbb=Bitmap.createBitmap(bitTemp, 0, 0, bitTemp.getWidth(), bitTemp.getHeight(), matrix, true);
							float fileSize = new File(imagePath).length();
												
							// The label shows the temp copy's path. imagePath moves on to the
							// cached JPEG only if the save below succeeds.
							imagePathText.setText(imagePath);
							try {
								// save the rotated, scaled copy into the cache
								File filesDir = getCacheDir();
								// The cached file is named after the current time in milliseconds,
								// written in hex, with ".jpg" added.
								File imageFile = new File(filesDir,
										Long.toHexString(System
												.currentTimeMillis())
												+ ".jpg");

								OutputStream os = new FileOutputStream(imageFile);
								bbb.compress(Bitmap.CompressFormat.JPEG, 80, os);
								imagePath = imageFile.getAbsolutePath();
								os.flush();
								os.close();
							} catch (Exception e) {
								e.printStackTrace();
							}

							previewImage.setImageBitmap(bbb);
		
			}

		} else if (requestCode == 2) {
			// Nothing is processed unless cameraImageUri was set before the camera was launched.
			if (resultCode == RESULT_OK && cameraImageUri != null) {
				this.getContentResolver().notifyChange(cameraImageUri, null);
				ContentResolver cr = this.getContentResolver();
				
				Bitmap bitmap;
				try {
					bitmap = MediaStore.Images.Media.getBitmap(cr, cameraImageUri);
					// A content URI is resolved to a file path through MediaStore's DATA column,
					// and a file URI gives its path part directly. Any other scheme leaves
					// imagePath unchanged.
					if (cameraImageUri.getScheme().toString()
							.compareTo("content") == 0) {
						Cursor cursor = getContentResolver()
								.query(cameraImageUri,
										new String[] { android.provider.MediaStore.Images.ImageColumns.DATA },
										null, null, null);
						if (cursor.moveToFirst()) {
							imagePath = cursor.getString(0);
							cursor.close();
						}
					} else if (cameraImageUri.getScheme()
							.compareTo("file") == 0) {
						imagePath = cameraImageUri
								.getEncodedSchemeSpecificPart()
								.toString();
					}
					imagePathText.setText(imagePath);
					orientation = readOrientation(imagePath);
				    Matrix matrix = new Matrix();
					switch (Integer.parseInt(orientation)) {

					case ExifInterface.ORIENTATION_UNDEFINED:
						break;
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

						Bitmap bitTemp = Bitmap.createScaledBitmap(bitmap, 1024, (int)(bitmap.getHeight() * (1024.0 / bitmap.getWidth())), true);
						Bitmap bbb=Bitmap.createBitmap(bitTemp, 0, 0, bitTemp.getWidth(), bitTemp.getHeight(), matrix, true);

						previewImage.setImageBitmap(bbb);
						
						try {
							// save the rotated, scaled copy into the cache
							File filesDir = getCacheDir();
							File imageFile = new File(filesDir,
									Long.toHexString(System
											.currentTimeMillis())
											+ ".jpg");

							OutputStream os = new FileOutputStream(imageFile);
							bbb.compress(Bitmap.CompressFormat.JPEG, 80, os);
							imagePath = imageFile.getAbsolutePath();
							os.flush();
							os.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
				} catch (Exception e) {
					// Any failure in reading, rotating or saving the camera image ends in the same
					// short toast.
					Toast.makeText(this, "Failed to load", Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	/**
	 * Shared tap handler for list rows and the header layout: it closes this screen.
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
		// Keeps the navigation drawer toggle from ActivityTemplate in step with rotation and other
		// configuration changes.
		drawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Opens every link clicked in a WebView with an ACTION_VIEW intent and returns true so that
	 * the WebView itself doesn't load it. Its activity field is null until set, so it must be
	 * assigned before a link is clicked.
	 */
	private class wvClient extends WebViewClient
	{
		DetailCommunity3 activity = null;
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));       
			return true;
		}
	}


	/**
	 * Steps run in order: layout, intent extras, breadcrumb normalising, the read marker, tweetId,
	 * the drawer, the header request, the breadcrumb bar, view lookups, the comment list request
	 * and the send button. The views the callbacks use are looked up after the requests are sent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String itemBackGroupMenu = "";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ltweet_detail_scv);
		
		try {

			String PREGLOGIN = commonLib.baseUrl + "bbappsa/?" + "forgotpassword=" 
					+ "|" + commonLib.baseUrl + "bbappsa/?" + "viewlogin=";
			commonLib.split(PREGLOGIN, "|");
			loginUrls = commonLib.split(PREGLOGIN, "|");

			Intent intent = getIntent();
			overrideUrl = intent.getStringExtra("overrideURL");
			idDetPic = intent.getStringExtra("iddetpic");

			requestUrl = intent.getStringExtra("requestURL");
			
			// The level is stored both in ActivityTemplate and here, and defaults to 1 when the
			// extra is missing.
			super.level = level = intent.getIntExtra("intentLevel", 1);

			backGroup = getIntent().getStringExtra("backGroup");
			if ( backGroup == null ) {
				backGroup = "";
			}	
			// A non-empty trail collapses to a single entry. Its first field is "Komunitas : "
			// followed by the label of the second incoming entry, or of the first when only one
			// exists. If parsing fails, the fixed "Doa" entry is used.
			if ( !backGroup.equals("") ) {
				try {
					String backGroupParts[] = commonLib.split(backGroup, ",");
					// keep a single breadcrumb entry for the community page
					if ( backGroupParts.length > 1 ) {
						String labelParts[] = commonLib.split(backGroupParts[1], ",");
						backGroup = ",Komunitas : " + labelParts[0] + "|26|"+ "bbappsA/?" +"ViewDetTweet=|.|ic_1_01.png|res/st_bulletin_cpg.png";
					} else {
						String labelParts[] = commonLib.split(backGroupParts[0], ",");
						backGroup = ",Komunitas : " + labelParts[0] + "|26|"+ "bbappsA/?" +"ViewDetTweet=|.|ic_1_01.png|res/st_bulletin_cpg.png";
						
					}
				} catch (Exception e) {
					backGroup = ",Doa|26|"+ "bbappsA/?" +"ViewDetTweet=|.|ic_1_01.png|res/st_bulletin_cpg.png";
				}
			}
		} catch (Exception e) {
		}

		// mark the notification target as read
		try {
			
			requestUrl2 = getIntent().getStringExtra("requestURL2");
			// A notification URL marks its target as read: the baseUrl prefix is cut off and the
			// preference "read" plus the rest is set to "0". A URL without that prefix produces
			// the key "read" alone.
			if ( requestUrl2 != null && !requestUrl2.trim().equals("") && !requestUrl2.trim().equals("_NULL_") ) {

				String parse = "";
				
				if ( requestUrl2.startsWith(commonLib.baseUrl) ) {
					parse = requestUrl2.substring(commonLib.baseUrl.length(), requestUrl2.length() );
				}
				
				commonLib.openPrefs(getApplicationContext());
				commonLib.setPref("read" + parse, "0", "0");
				commonLib.closePrefs();
 					
			}
		} catch (Exception e) {
		}

		try {
			
			if (requestUrl.trim().contains("iddetpic")) {
				requestParts = commonLib.split(requestUrl.trim(), "iddetpic=");
				tweetId = requestParts[1];
			}
			
	    	// tweetId has to be known before the comment list request further down and before any
	    	// like or bookmark.
	    	setupDrawer(savedInstanceState);

			calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);
			
			do {

			// CookieSyncManager.createInstance has to run before the getInstance calls in onResume
			// and onPause, otherwise getInstance throws.
			CookieSyncManager.createInstance(this);
			cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);

			dispatcher = new URLHTTPDispatcher();
			// The header reply is delivered to getFirstCall by name, not to HTTPRequestCallback.
			dispatcher.dispatchWithCallback(DetailCommunity3.this, getApplicationContext(), requestUrl, 
					true, "/" + commonLib.getScreenWidth(DetailCommunity3.this)
					+ "x" + commonLib.getScreenHeight(DetailCommunity3.this), "getFirstCall");
			
		    // display the progress bar here.
		    loadingLayer =  (FrameLayout) findViewById(R.id.loadingLayer);
			loadingLayer.setVisibility(View.VISIBLE);
			
			} while (false);
			
		    // navigation bar creations
			backGroupItems = commonLib.split(backGroup, ",");
			backGroupEntry = commonLib.split(backGroupTag, "|");
		    itemContainer = (LinearLayout) findViewById(R.id.lx_info_item_container); 
		    layoutInflater = LayoutInflater.from(getApplicationContext());
			
			LinearLayout  menuOuter = (LinearLayout) findViewById(R.id.textHorizontalLayout);
	    	LayoutInflater inflaterOuter = LayoutInflater.from(getApplicationContext());
				backGroupTag = "";
				
				// Each breadcrumb entry becomes a tappable item labelled with its first "|" field.
				String backGroupParts[] = commonLib.split(backGroup, ",");
				for (int i = 0; i < backGroupParts.length; i++) {
					
					backGroupEntry = commonLib.split(backGroupParts[i], "|");
					View tx = inflaterOuter.inflate(R.layout.backgroup_info_item_basedon_framelayoutmenu, null);
					if (i < (backGroupParts.length - 1)) {
						itemBackGroupMenu += backGroupEntry[0] + " > ";
					} else {
						itemBackGroupMenu += "<b>" + backGroupEntry[0] + "</b>";
					}
					
					TextView botPanel = (TextView) tx.findViewById(R.id.text_row_id_clicker_spacerpanel);
		    		// The leading panel jumps back to level 1. The choice is stored in the
		    		// finishUntilLevel preference, and then onResume is called, which restarts
		    		// cookie syncing and runs ActivityTemplate's onResume.
		    		botPanel.setOnClickListener(new OnClickListener() {
		    			
		    			@Override
		    			public void onClick(View v) {
		    				commonLib.openPrefs(getApplicationContext());
		    				commonLib.setPref("finishUntilLevel", "1" , "0");
		    				commonLib.closePrefs();
		    				
		    				onResume();
		    			}
		    		});
		    		botPanel.setTextColor(Color.parseColor("#555555"));
		    		final int index = i;
		    		TextView botSpacer = (TextView) tx.findViewById(R.id.text_row_id_clicker);
		    		botSpacer.setText(backGroupEntry[0]);
		    		botSpacer.setOnClickListener(new OnClickListener() {
		    			
		    			final int position = index;
		    			@Override
		    			public void onClick(View v) {
		    				// close the activities above the chosen breadcrumb level
		    				commonLib.openPrefs(getApplicationContext());
		    				// Tapping entry position p keeps the screens up to level - (count - 1
		    				// - p). With level 5 and three entries, tapping the first gives 3 and
		    				// tapping the last gives 5.
		    				commonLib.setPref("finishUntilLevel", Integer.toString(level - (backGroupParts.length - 1 - position) ) , "0");
		    				commonLib.closePrefs();
		    				
		    				onResume();

		    			}
		    		});
		    		botSpacer.setTextColor(Color.parseColor("#555555"));
		    		
		    		if ( i > backGroupParts.length - 1) {
						((ImageView) tx.findViewById(R.id.textPanelDarkSpacer)).setVisibility(View.INVISIBLE);
		    		}
		    		// Only the first item keeps its leading panel.
		    		if ( i > 0 ) {
						botPanel.setVisibility(View.GONE);
		    		}
		    		
		    		menuOuter.addView(tx);
		    		if ( i + 1 == backGroupParts.length ) {
						Space spr = new Space(DetailCommunity3.this.getApplicationContext());
						spr.setLayoutParams (new ActionBar.LayoutParams(commonLib.dpToPx(DetailCommunity3.this.getApplicationContext(), 10), ActionBar.LayoutParams.WRAP_CONTENT) );
						menuOuter.addView(spr);
		    		}
				}
				final HorizontalScrollView outerScrollVerview = (HorizontalScrollView) findViewById(R.id.textScrollView);
				
		    	Handler handler = new Handler();
			    // The 500 ms delay gives the breadcrumb row time to be laid out, so that the
			    // scroll reaches its real right edge and shows the last entry.
			    handler.postDelayed(new Runnable() {
		            @Override
		            public void run() {
		    			outerScrollVerview.smoothScrollTo (outerScrollVerview.getRight(), 0);
		            }
		        },500);

		   View  item = (LinearLayout) findViewById(R.id.browse_content_main_detail_layoutId);
			   // fix the title here.
	   		   TextView overrideTitle = (TextView) findViewById(R.id.text_row_id_title);
	   		   float layDensity = getApplicationContext().getResources().getDisplayMetrics().density;
	   		   LinearLayout.LayoutParams intendTitle = (LinearLayout.LayoutParams) overrideTitle.getLayoutParams();
	   		   intendTitle.setMargins( (int) (5 * layDensity),(int) (4 * layDensity), (int) (0 * layDensity),(int) (0 * layDensity));
	   		   
	   		// After the loop, backGroupEntry holds the last breadcrumb entry, so the title is that
	   		// entry's label.
	   		overrideTitle.setText(backGroupEntry[0]);
	   		
			ImageView lay_sub_content_icon_manual = (ImageView) findViewById(R.id.lay_sub_content_icon);
			lay_sub_content_icon_manual.setVisibility(View.VISIBLE);
	   		   
			float content_icon_manual = getApplicationContext().getResources().getDisplayMetrics().density;
			LinearLayout.LayoutParams intendcontent_icon_manual = (LinearLayout.LayoutParams) lay_sub_content_icon_manual.getLayoutParams();
			intendcontent_icon_manual.setMargins( (int) (0 * content_icon_manual),(int) (1 * content_icon_manual), (int) (0 * content_icon_manual),(int) (0 * content_icon_manual));
			lay_sub_content_icon_manual.setLayoutParams(intendcontent_icon_manual);
			   
	   		   item.setTag( backGroupTag );
	   		   item.setOnClickListener(this);
			

	    try {
			dispatcher =  new URLHTTPDispatcher();
			// overrideUrl is assigned right here, so the non-null check below always passes and
			// the comment list request is always sent.
			overrideUrl = commonLib.baseUrl + "bbappsa/?" + "ViewLtweetPic=&sizem=yes";
			loadingLayer =  (FrameLayout) findViewById(R.id.loadingLayer);
			loadingLayer.setVisibility(View.GONE);

			switchTypeIcon = (ImageView) findViewById(R.id.switchTypeIcon);
			loadingLayer.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});

			replyIcon = (ImageView) findViewById(R.id.iconReplyIconId);
			unlikeIcon = (ImageView) findViewById(R.id.unlikeIconId);
			bookmarkIcon = (ImageView) findViewById(R.id.bookmarkCompIconId);
			bookmarkCountText = (TextView) findViewById(R.id.bookMarkName);
			bookmarkContainer = (LinearLayout) findViewById(R.id.bookmarkContainer);
			likeIcon = (ImageView) findViewById(R.id.likeIconId);
			likeCountText = (TextView) findViewById(R.id.likeName);

			likeContainer = (LinearLayout) findViewById(R.id.likeContainer);
			
			
			likeShareContainer = (LinearLayout) findViewById(R.id.likeShareContainerId);
			commentShareContainer = (LinearLayout) findViewById(R.id.commentShareContainerId);
			
			
			commentTypeLabel = (TextView) findViewById(R.id.commentTypeId);

			replyShareContainer = (LinearLayout) findViewById(R.id.replyShareContainerId);
			bookmarkShareContainer = (LinearLayout) findViewById(R.id.bookmarkShareContainerId);
			avatarContainer = (LinearLayout) findViewById(R.id.avatarShareContainerId);
			
			
			
			if ( overrideUrl != null ) {
				// The comment list request sends the post id, for example
				// "viewcommenttweet=&tweetid=42&typefg=1". A reply carrying this URL takes
				// HTTPRequestCallback's list branch and not the error-dialog branch.
				dispatcher.dispatch(DetailCommunity3.this,getApplicationContext(), commonLib.mobileBaseUrl + "bbappsA/?" + "viewcommenttweet=&tweetid=" + tweetId
						+ "&typefg=" + "1", true);
				
			}
			
			sendCommentButton = (ImageView) findViewById(R.id.commentSendTempatId);
			commentInput = (EditText) findViewById(R.id.typeCommentId);
			sendCommentButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A logged-out user is sent to the login form with request code 102, and
					// nothing is posted.
					if (loggedIn.compareTo("1") != 0) {
						Toast.makeText(getApplicationContext(), "silakan Login terlebih dahulu",
								Toast.LENGTH_LONG).show();
		        		Intent loadForm;
		        		
		        		loadForm = new Intent(getBaseContext().getApplicationContext(), LoginForm.class);
						loadForm.putExtra("overrideURL", commonLib.baseUrl + "bbappsa/?" + "login=");
						loadForm.putExtra("requestURL", commonLib.baseUrl + "bbappsa/?" + "login=");
						loadForm.putExtra("intentLevel", level+1);
			        	startActivityForResult(loadForm, 102); // forward back return to this class
						
					} else {
						
						do {
							int errorHook = 0;
							String myMessage = "";
							
							// A blank or whitespace-only comment is rejected with a toast before
							// any request is made.
							if ( commentInput.getText().toString().trim().equals("") ) {
								myMessage = "silakan isi Komentar Anda ";
								errorHook++;
							}
							
							
							if (errorHook != 0) {

								Toast.makeText(getApplicationContext(), myMessage, Toast.LENGTH_LONG).show();
							
							} else {

								postComment();
								
							}
					
						} while (false);
					
					}
				
				}
			});
			
			
			// The list callbacks show or hide this label, so it has to be assigned before their
			// replies arrive.
			commentListLabel = (TextView) findViewById(R.id.commentButtonLabelId);
			
	    } catch (Exception e) {
			Log.e("komunitas Det Alun-alun : ", e.getLocalizedMessage());
			Log.e("komunitas Det Alun-alun 2221 line", " line : " + e.getStackTrace()[0].getLineNumber() );
		}
			
		
		} catch (Exception e) {
			Log.e("komunitas  111", e.getLocalizedMessage());
			Log.e("komunitas  111 line", " line : " + e.getStackTrace()[0].getLineNumber() );
		}
	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
	    // While busy, the back key is consumed and a please-wait toast is shown. Otherwise the
	    // screen closes. Returning false for other keys leaves them to the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	if ( busy ) {
	    		Toast.makeText(DetailCommunity3.this, "harap tunggu sampai proses selesai", Toast.LENGTH_SHORT).show();
	    		return true;
	    	}
	    	
			finish();	   
			return true;
	    }
	    return false;
	}

	@Override
	protected void onPause() {
		// Cookie syncing is paused while the screen is in the background and restarted in
		// onResume.
		CookieSyncManager.getInstance().stopSync();
		super.onPause();
	}

	@Override
	protected void onResume() {
		CookieSyncManager.getInstance().startSync();
		super.onResume();  
	}

}
