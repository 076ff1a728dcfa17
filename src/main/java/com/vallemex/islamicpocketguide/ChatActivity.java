/*
 * Shows one level of a server-driven list screen that also works as a chat room and a comment
 * thread. onCreate reads the page address, level and breadcrumb trail from the Intent, builds the
 * breadcrumb bar, and then either loads a picture grid or calls refreshList, which fetches the
 * page through URLHTTPDispatcher. Each response returns to HTTPRequestCallback, which
 * Base64-decodes it, splits it into records of pipe-separated fields, and inflates one row per
 * record, choosing the layout from the URL and the record's type field; the field array becomes
 * the row's tag. onClick reads that tag and opens the next screen at intentLevel plus one, with
 * the trail extended by the record. Screens coordinate through cache entries: finishUntilLevel
 * makes onResume close every screen above that level, and getReopenData queues screens to reopen.
 */
package com.vallemex.islamicpocketguide;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Array;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ChatActivity extends ActivityTemplate implements SearchView.OnQueryTextListener, View.OnClickListener,
		View.OnTouchListener, AdapterView.OnItemSelectedListener {
	ImageView headerIcon;
	/**
	 * Set only on dashboard picture and follow pages, where onCreate loads the page into this grid
	 * instead of the row list.
	 */
	private GridViewItem gridView;
	/**
	 * Replaced by fetchPage before each list load and by the grid branch of onCreate; onClick's
	 * paging and the web client's audio downloads reuse whichever instance was made last.
	 */
	private URLHTTPDispatcher httpDispatcher;
	private CookieManager cookieManager;
	ImageView sendButton;
	EditText messageInput;
	/**
	 * Pending file-chooser callback; onActivityResult with request code 1 passes it the picked
	 * Uri, or null when nothing was picked, and then clears it so it is answered only once.
	 */
	private ValueCallback filePathCallback;
	/**
	 * Registered in onCreate for the CallToChatActivity action and unregistered in onDestroy; it
	 * lets other screens and this one trigger reloads by broadcast.
	 */
	private ChatActivityReceiver chatReceiver;
	private PostURLHTTPDispatcher postDispatcher;
	WebView webView;
	/**
	 * Address of the listed page. Its query keys (viewstatz=, checkroomchat=, viewcommentpic= and
	 * so on) select the rendering path in HTTPRequestCallback, the input bar in onCreate and the
	 * refresh policy in onResume. When the Intent carries none, onCreate sets it to the base list
	 * address.
	 */
	String overrideURL;
	/**
	 * Used in onCreate to mark the opened chat or tweet thread as read under its path relative to
	 * common.baseUrl.
	 */
	String requestURL;
	/**
	 * Fields of the breadcrumb entry being added to the bar; reassigned on each pass of the loops
	 * in onCreate.
	 */
	String[] currentParts;
	/**
	 * Covers the screen while a list or post request runs; HTTPRequestCallback hides it when the
	 * response has been handled.
	 */
	FrameLayout progressOverlay;
	/**
	 * Shown while the picture grid loads a further page and hidden together with progressOverlay
	 * when the grid reports it has loaded.
	 */
	FrameLayout loadingOverlay;
	ImageView iconView;
	ImageView fwdIcon;
	ImageView badgeView;
	Drawable iconDrawable;
	Drawable badgeDrawable;
	View itemView;
	LinearLayout itemLayout;
	/**
	 * Last GPS fix in degrees, narrowed to float. It keeps its previous value, 0 at first, when no
	 * location can be read, so the nearestWorkshop query then carries 0.0.
	 */
	private float latitude;
	private float longitude;
	GPSTracker gpsTracker;
	private CommonLibrary common = new CommonLibrary();
	/**
	 * Cleared when the web view reports a load error and set again whenever a link is followed.
	 */
	private boolean webLoadOk = true;
	/**
	 * Gates broadcast reloads: onResume clears it for comment, activity, follower, book and like
	 * pages, onStop clears it, and ChatActivityReceiver reloads a non-chat list only while it is
	 * true.
	 */
	private boolean canRefresh = true;
	private boolean initialized = false;
	private boolean flashOn = false;
	/**
	 * Notification id passed in the Intent; HTTPRequestCallback parses it as an int, cancels that
	 * notification once and then empties it.
	 */
	String notification = "";
	String notificationContent = "";
	String notificationDescription = "";
	/**
	 * Address queued in getReopenData after a notification-launched page has loaded, if it is
	 * longer than two characters.
	 */
	String notificationUrl = "";
	String categoryLabel = "";
	MediaPlayer mediaPlayer = null;
	public boolean firstLoad = true;
	public int pageCount = 0;
	String selectedId = "0";
	String statusText = "unknown";
	boolean loading = false;
	/**
	 * Title and type of the record most recently rewritten as a breadcrumb row; reset before each
	 * general render and read by the duplicate filters that decide whether a breadcrumb row is
	 * added.
	 */
	public String lastItemTitle = "";
	public String lastItemType = "";
	private String[] menuTitles = new String[0];
	private String[] menuLinks = new String[0];
	/**
	 * Index of the first row of the newest page. It is set when a "more" page arrives so
	 * updateToggleStates only scans the new rows and adds their unread count; the scan resets it
	 * to 0.
	 */
	private int listStartIndex = 0;
	/**
	 * Number of rows currently carrying the unread marker; onResume marks ainfo= and other1= pages
	 * as read only while it is 0.
	 */
	private int unreadCount = 0;
	/**
	 * Paging through "more" rows runs only while this is "textmenu".
	 */
	private String menuMode = "textmenu";
	private int menuPosition = 0;
	private boolean hasFlash = false;
	/**
	 * The nearestWorkshop branch of onClick only runs while this is 0; otherwise such a tap falls
	 * through to the later checks.
	 */
	private int workshopRequestCount = 0;
	private String lastQuery = "";
	/**
	 * Grid presentation for dashboard pages: mode 1 uses the full item layout, mode 3 the
	 * thumbnail layout and any other value the square layout. It is restored from tempListLayout3
	 * in onCreate and saved when a mode button is tapped.
	 */
	int layoutMode = 3;
	int itemLayoutRes = R.layout.grid_item_layout_3;
	int modeIconRes = R.drawable.ic_mode_big;
	/**
	 * Item image width in dp passed to the grid; the full layout saves -1 and the thumbnail layout
	 * saves 120, both under imageListWidth3.
	 */
	int imageWidth = 120;// dp
	/**
	 * overrideURL with "&filter" inserted before any "#" fragment, as sent for the first grid
	 * page.
	 */
	String filteredUrl = "";
	/**
	 * Topic posted with each chat message; the chat room renderer sets it from field 3 of every
	 * record, so it ends up holding the last record's value.
	 */
	private String topicId = "0";
	/**
	 * Chat partner posted with each message; onCreate takes it from the text after "iduserto=" in
	 * a chat room address and keeps "0" otherwise.
	 */
	private String recipientId = "0";

	/**
	 * Shows the progress overlay and starts an asynchronous load whose result arrives in
	 * HTTPRequestCallback; the reload flag goes to the dispatcher unchanged.
	 */
	private void fetchPage(Boolean reload) {
		progressOverlay.setVisibility(View.VISIBLE);
		httpDispatcher = new URLHTTPDispatcher();
		// Any address containing viewdashstatus2 is replaced by the fixed forum address, so the
		// parameters it carried are not sent.
		if (overrideURL.contains("viewdashstatus2")) {
			httpDispatcher.dispatch(this, getApplicationContext(), common.forumUrl + "bbappsa/?viewdashstatus2=", reload);
		} else {
			httpDispatcher.dispatch(this, getApplicationContext(), overrideURL, reload);
		}
	}

	/**
	 * Posts the typed message to the chat endpoint. The body is a list of field=name=value items
	 * joined by "<^>", and only the message text is URL-encoded, using the platform default
	 * charset of the one-argument URLEncoder.encode. Example: "hi you" to recipient 12 in topic 7
	 * gives field=rchat=hi+you<^>field=iduserto=12<^>field=topic_chatidz=7. The reply comes back
	 * to HTTPRequestCallback under ?addchat=.
	 */
	private void sendChatMessage() {
		String dataPost;
		String url;
		dataPost = "field=rchat=" + URLEncoder.encode(messageInput.getText().toString()) + "<^>" + "field=iduserto=" + recipientId
				+ "<^>" + "field=topic_chatidz=" + topicId;
		url = common.baseUrl + "bbappsa/?addchat=";
		postDispatcher = new PostURLHTTPDispatcher();

		// The last argument is the screen size in pixels with a leading slash, for example
		// "/720x1280".
		postDispatcher.executeWithAgent(this, getApplicationContext(), url, dataPost, true,
				"/" + common.getDisplayWidth(this) + "x" + common.getDisplayHeight(this));
	}

	/**
	 * Posts a comment on the picture or tweet whose id follows "tweetid=" in overrideURL; any text
	 * from "&typefg=" on is cut off, so "...tweetid=55&typefg=2" posts id 55. Without "tweetid" in
	 * the address nothing is sent. The reply is handled under ?addcommenttweet=, which confirms
	 * and closes the screen.
	 */
	private void sendComment() {
		String[] typePst;
		if (overrideURL.trim().contains("tweetid")) {
			typePst = common.splitString(overrideURL, "tweetid=");
		} else {
			typePst = null;
			return;
		}

		if (typePst[1].trim().contains("&typefg=")) {
			typePst[1] = common.splitString(typePst[1], "&typefg=")[0];
		}

		String dataPost;
		String url;
		dataPost = "field=rcomment=" + URLEncoder.encode(messageInput.getText().toString()) + "<^>field=rpicid=" + typePst[1];
		url = common.baseUrl + "bbappsa/?addcommenttweet=";
		postDispatcher = new PostURLHTTPDispatcher();

		postDispatcher.executeWithAgent(this, getApplicationContext(), url, dataPost, true,
				"/" + common.getDisplayWidth(this) + "x" + common.getDisplayHeight(this));
	}

	/**
	 * Clears every row, replays the breadcrumb trail through HTTPRequestCallback as if it were a
	 * server response tagged JUSTGOBACK, and then fetches the page again. The replay runs
	 * synchronously on this thread, so the breadcrumb rows are already in place above the page
	 * rows that arrive later.
	 */
	private void refreshList() {
		LinearLayout tl = (LinearLayout) findViewById(R.id.newsListContainer);
		tl.removeAllViews();

		// rebuild the breadcrumb rows before the page content
		if (backGroup.length() > 0) {
			// The trail is Base64-encoded because HTTPRequestCallback decodes every text response;
			// the "bbappsa/?news=" address matches none of the specific keys, so the trail records
			// go through the general renderer.
			HTTPRequestCallback(Base64.encodeToString(backGroup.getBytes(), Base64.DEFAULT), "text/html; JUSTGOBACK", "bbappsa/?news=");
		}
		// Chat rooms pass true as the reload flag; every other page passes false.
		if (overrideURL.contains("?checkroomchat")) {
			fetchPage(true);
		} else {
			fetchPage(false);
		}
	}

	/**
	 * Stops and frees a player and ignores any exception, including the one thrown for a null
	 * player. The field keeps its reference afterwards, so a later call on the same player is
	 * absorbed by the catch.
	 */
	final void releasePlayer(MediaPlayer player) {
		try {
			player.stop();
			player.release();
		} catch (Exception ex) {
		}
	}

	/**
	 * Receives every response from the dispatchers and the breadcrumb replay from refreshList.
	 * Non-text content is played as audio; text is Base64-decoded, split into records and then
	 * routed by the url: logout, post confirmations, status lists, comment, activity and follower
	 * lists, the chat room, and a general renderer for everything else. In each record field 0 is
	 * the title, 1 the type, 2 the link and 4 the image, with more fields per page. Any exception
	 * outside the final block is logged and finishes the screen.
	 */
	@Override
	public void HTTPRequestCallback(String response, String contentType, String url) {
		try {
			ArrayList<String> list = new ArrayList<String>();

			// A failed "more" page hides the spinner and clears its tag; onClick dispatches only
			// while that tag is null, so clearing it lets the row be tapped again.
			if (response.equals("_ERROR_") && url.contains("&cpage=")) {
				LinearLayout tl = (LinearLayout) findViewById(R.id.newsListContainer);
				ProgressBar pb = (ProgressBar) tl.findViewWithTag("moreButtonOnProgress");
				pb.setVisibility(View.INVISIBLE);
				pb.setTag(null);
				return;
			}

			String ar[];
			// Only text content types carry record data; addresses containing "androidapp2"
			// separate records with "{;;;}", all others with a comma.
			if (contentType.contains("text")) {
				String decodedData = new String(Base64.decode(response, Base64.DEFAULT));
				if (url.contains("androidapp2")) {
					ar = common.splitString(decodedData, "{;;;}");
				} else {
					ar = common.splitString(decodedData, ",");
				}
			} else {
				// An _ERROR_ content type ends the callback; for a chat post the send button,
				// disabled before sending, is enabled again so the user can retry.
				if (contentType.contains("_ERROR_")) {
					if (url.contains("?addchat=")) {
						sendButton.setEnabled(true);
					}
					return;
				}
				ar = null;
				// plays the .mid/.mp3 that a page's link fetched
				File audio = new File(getCacheDir(), "mid.mid");
				FileOutputStream out = new FileOutputStream(audio);
				out.write(Base64.decode(response, Base64.DEFAULT));
				out.close();
				ChatActivityCompletionListener completion = new ChatActivityCompletionListener();
				ChatActivityErrorListener error = new ChatActivityErrorListener();
				// Both listeners receive the activity and the same open input stream on that file.
				completion.activity = error.activity = this;
				completion.stream = error.stream = new FileInputStream(audio);
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnPreparedListener(new ChatActivityPreparedListener());
				mediaPlayer.setOnCompletionListener(completion);
				mediaPlayer.setOnErrorListener(error);
				mediaPlayer.setDataSource(completion.stream.getFD());
				// prepareAsync returns at once; the prepared listener is called when the player is
				// ready.
				mediaPlayer.prepareAsync();
				return;
			}

			// Logout blanks each stored profile entry, then sets finishUntilLevel to 1 so that the
			// onResume call from the dialog's OK button closes this screen whenever its level is
			// above 1.
			if (url.contains("?logout=")) {
				// Every cache access in this class is bracketed by createCacheTable and
				// closeDatabase.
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
				common.closeDatabase();

				common.createCacheTable(getApplicationContext());
				common.saveEntry("finishUntilLevel", "1", "0");
				common.closeDatabase();

				adapter.notifyDataSetChanged();

				new String(Base64.decode(response, Base64.DEFAULT));
				new AlertDialog.Builder(this).setTitle(R.string.dialog_title).setMessage("Berhasil Logout")
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// onResume is called directly so the stored finishUntilLevel takes
								// effect at once.
								onResume();
							}
						}).setCancelable(false).create().show();

				this.progressOverlay.setVisibility(View.GONE);
			} else if (url.contains("?addcommentpic=")) {
				new String(Base64.decode(response, Base64.DEFAULT));
				new AlertDialog.Builder(this).setTitle(R.string.dialog_title).setMessage("Berhasil dikirim")
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}).setCancelable(false).create().show();
				this.progressOverlay.setVisibility(View.GONE);
			} else if (url.contains("?addcommenttweet=")) {
				new String(Base64.decode(response, Base64.DEFAULT));
				new AlertDialog.Builder(this).setTitle(R.string.dialog_title).setMessage("Berhasil dikirim")
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}).setCancelable(false).create().show();
				this.progressOverlay.setVisibility(View.GONE);
			} else if (url.contains("?addchat=")) {
				new String(Base64.decode(response, Base64.DEFAULT));
				sendButton.setEnabled(true);
				Toast.makeText(getApplicationContext(), "Berhasil dikirim", Toast.LENGTH_LONG).show();
				Intent chatIntent = new Intent();
				chatIntent.setAction("com.vallemex.islamicpocketguide.CallToChatActivity");
				chatIntent.putExtra("REFRESHGRID", true);
				sendBroadcast(chatIntent);

				messageInput.setText("");
				this.progressOverlay.setVisibility(View.GONE);
			} else if (url.contains("viewstatz=")) {
				// For a "more" page the last row is the "more" row that asked for it, so it is
				// removed before the new rows, possibly including a new "more" row, are appended.
				if (url.contains("&cpage=")) {
					LinearLayout tl = (LinearLayout) findViewById(R.id.newsListContainer);
					tl.removeViewAt(tl.getChildCount() - 1);
				}

				for (int u = 0; u < ar.length; u++) {
					String ar0[] = common.splitString(ar[u], "|");

					LinearLayout tl = (LinearLayout) findViewById(R.id.newsListContainer);
					LayoutInflater vi = LayoutInflater.from(getApplicationContext());
					int childCounter = 0;
					if (u == 0) {
						childCounter = tl.getChildCount();
					}

					// A record whose link holds "&cpage=" becomes the next "more" row, and its tag
					// carries that link for onClick.
					if (ar0[2].contains("&cpage=")) {
						itemView = vi.inflate(R.layout.newslist_morelistitem_cardview, null);
						itemLayout = (LinearLayout) itemView.findViewById(R.id.listitm);
						itemLayout.setTag(ar0);
						itemLayout.setOnClickListener(this);

						tl.addView(itemView);
					} else if (ar0[2].equalsIgnoreCase(".")) {
						View v = vi.inflate(R.layout.layout_070020, null);
						LinearLayout valueLayout = (LinearLayout) v.findViewById(R.id.itemNCLayout);
						valueLayout.setTag(ar0);
						TextView newsTitle = (TextView) v.findViewById(R.id.iTitle);
						newsTitle.setText("tidak ada data");
						newsTitle.setTextColor(Color.parseColor("#4B4F54"));
						newsTitle.setTypeface(Typeface.DEFAULT_BOLD);
						iconView = (ImageView) v.findViewById(R.id.mainIcon);
						iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow3);
						iconView.setImageDrawable(iconDrawable);
						LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) iconView.getLayoutParams();
						params2.setMargins(10, 2, 0, 0);

						tl.addView(v);
					} else {
						itemView = vi.inflate(R.layout.layout_07003e, null);
						itemLayout = (LinearLayout) itemView.findViewById(R.id.rowitem);
						LinearLayout listItem2 = (LinearLayout) itemView.findViewById(R.id.background);

						// Rows alternate white and light grey; u counts records within this
						// response, so the pattern restarts with each page.
						if (!(u % 2 == 0)) {
							listItem2.setBackgroundColor(Color.parseColor("#FFFFFF"));
						} else {
							listItem2.setBackgroundColor(Color.parseColor("#F7F7F7"));
						}

						itemLayout.setTag(ar0);
						itemLayout.setOnClickListener(this);

						listItem2.setTag(ar0);
						listItem2.setOnClickListener(this);

						TextView newsTitle = (TextView) itemView.findViewById(R.id.iTitle);
						TextView infoTitle = (TextView) itemView.findViewById(R.id.iSubTitle);
						TextView dateTextView = (TextView) itemView.findViewById(R.id.iSubTitle2);

						newsTitle.setText(ar0[0]);
						infoTitle.setText(ar0[5]);
						dateTextView.setText(ar0[6]);

						// An image field longer than one character is loaded into the thumbnail;
						// "." or an empty field leaves it blank.
						if (ar0[4].length() > 1) {
							NetImageView thumbView = (NetImageView) itemView.findViewById(R.id.networkImage);
							thumbView.loadUrl(ar0[4], false);
						}

						// In a breadcrumb replay fields 0 and 1 become "JUSTGOBACK" and the
						// 1-based position, which onClick stores as finishUntilLevel; the third
						// record, for example, becomes ["JUSTGOBACK", "3", ...]. The row's tag is
						// this same array, so the change reaches onClick.
						if (contentType.contains("JUSTGOBACK")) {
							if (ar0[1].equalsIgnoreCase("1")) {
								Array.set(ar0, 0, new String("JUSTGOBACK"));
								Array.set(ar0, 1, new String(Integer.toString(u + 1)));
							} else {
								Array.set(ar0, 0, new String("JUSTGOBACK"));
								Array.set(ar0, 1, new String(Integer.toString(u + 1)));
							}
						}

						tl.addView(itemView);
					}
				}
			} else if (url.contains("viewdashpic=") || url.contains("viewdashfollow=")) {
				// dashboard pictures are shown by the grid view
			} else if (url.contains("viewnewscomment=") || url.contains("viewcommentpic=") || url.contains("viewcommenttweet=")
					|| url.contains("viewactivity=") || url.contains("viewmyfollower=") || url.contains("viewhisfollower=")
					|| url.contains("viewmybooks=") || url.contains("ViewlikeTweet=") || url.contains("viewactmine=")) {
				// Same paging rule as the status list: the last row, the "more" row that requested
				// this page, is removed first.
				if (url.contains("&cpage=")) {
					LinearLayout tl = (LinearLayout) findViewById(R.id.newsListContainer);
					tl.removeViewAt(tl.getChildCount() - 1);
				}

				for (int u = 0; u < ar.length; u++) {
					final String ar0[] = common.splitString(ar[u], "|");

					LinearLayout tl = (LinearLayout) findViewById(R.id.newsListContainer);
					LayoutInflater vi = LayoutInflater.from(getApplicationContext());
					int childCounter = 0;
					if (u == 0) {
						childCounter = tl.getChildCount();
					}

					if (ar0[2].contains("&cpage=")) {
						itemView = vi.inflate(R.layout.newslist_morelistitem_cardview, null);
						itemLayout = (LinearLayout) itemView.findViewById(R.id.listitm);
						itemLayout.setTag(ar0);
						itemLayout.setOnClickListener(this);

						tl.addView(itemView);
					} else if (ar0[2].equalsIgnoreCase(".")) {
						// Tweet comment and follower lists show a dash row when empty; the other
						// pages in this branch show a title row with an arrow icon.
						if (!url.contains("viewcommenttweet=") && !url.contains("viewmyfollower=") && !url.contains("viewhisfollower=")) {
							View v = vi.inflate(R.layout.layout_070028, null);
							LinearLayout valueLayout = (LinearLayout) v.findViewById(R.id.itemNCLayout);
							valueLayout.setTag(ar0);
							TextView newsTitle = (TextView) v.findViewById(R.id.iTitle);
							newsTitle.setText("tidak ada data");
							newsTitle.setTextColor(Color.parseColor("#4B4F54"));
							newsTitle.setTypeface(Typeface.DEFAULT_BOLD);
							iconView = (ImageView) v.findViewById(R.id.mainIcon);
							iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow3);
							iconView.setImageDrawable(iconDrawable);

							tl.addView(v);
						} else {
							View v = vi.inflate(R.layout.list_empty_cardview, null);
							TextView newsTitle = (TextView) v.findViewById(R.id.iSubTitle);
							newsTitle.setText("-");
							newsTitle.setTextColor(Color.parseColor("#666666"));

							tl.addView(v);
						}
					} else {
						// The url decides the row layout: picture and tweet comments share one
						// layout, followers and likes another, with separate layouts for activity,
						// own notifications and books.
						if (url.contains("viewcommentpic=")) {
							itemView = vi.inflate(R.layout.layout_070030, null);
						} else if (url.contains("viewactivity=")) {
							itemView = vi.inflate(R.layout.layout_070032, null);
						} else if (url.contains("viewmyfollower=")) {
							itemView = vi.inflate(R.layout.layout_070033, null);
						} else if (url.contains("viewhisfollower=")) {
							itemView = vi.inflate(R.layout.layout_070033, null);
						} else if (url.contains("viewcommenttweet=")) {
							itemView = vi.inflate(R.layout.layout_070030, null);
						} else if (url.contains("viewmybooks=")) {
							itemView = vi.inflate(R.layout.layout_070038, null);
						} else if (url.contains("ViewlikeTweet=")) {
							itemView = vi.inflate(R.layout.layout_070033, null);
						} else if (url.contains("viewactmine=")) {
							itemView = vi.inflate(R.layout.layout_070034, null);
						} else {
							itemView = vi.inflate(R.layout.layout_07003e, null);
						}

						itemLayout = (LinearLayout) itemView.findViewById(R.id.rowitem);
						LinearLayout lnrChatContainer = (LinearLayout) itemView.findViewById(R.id.background);
						if (u % 2 == 0) {
							lnrChatContainer.setBackgroundColor(Color.parseColor("#F7F7F7"));
						} else {
							lnrChatContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
						}
						lnrChatContainer.setTag(ar0);
						// Rows of comment, follower and like lists get no click listener; in those
						// lists only the avatar can be tapped, further down.
						if (!url.contains("viewcommentpic=") && !url.contains("viewcommenttweet=") && !url.contains("viewmyfollower=")
								&& !url.contains("viewhisfollower=") && !url.contains("ViewlikeTweet=")) {
							lnrChatContainer.setOnClickListener(this);
						}

						TextView newsTitle = (TextView) itemView.findViewById(R.id.iTitle);
						TextView infoTitle = (TextView) itemView.findViewById(R.id.iSubTitle);
						TextView dateTextView = (TextView) itemView.findViewById(R.id.iSubTitle2);

						newsTitle.setText(ar0[0]);
						// Activity, comment, book and like pages skip this branch and show field
						// 14 instead; the remaining pages show fields 0, 5 and 6.
						if (!url.contains("viewactivity=") && !url.contains("viewcommentpic=") && !url.contains("viewcommenttweet=")
								&& !url.contains("viewmybooks=") && !url.contains("ViewlikeTweet=")) {
							// Opening the own-notification list counts as reading it: field 5 is
							// shown as HTML, the stored notification count is set to "0", a fixed
							// notification id is cancelled and the badge is cleared, once per
							// rendered row.
							if (url.contains("viewactmine=")) {
								newsTitle.setText(ar0[0]);
								newsTitle.setVisibility(View.GONE);
								infoTitle.setText(Html.fromHtml(ar0[5]));
								dateTextView.setText(ar0[6]);

								common.createCacheTable(getApplicationContext());
								common.saveEntry("notifCount", "0", "0");
								common.closeDatabase();
								common.cancelNotification(getApplicationContext(), 2014062604);
								updateNotifBadge(0);
							} else {
								newsTitle.setText(ar0[0]);
								infoTitle.setText(ar0[5]);
								dateTextView.setText(ar0[6]);
							}
						} else {
							// Field 14 holds the body text; a record with fewer fields throws here
							// and the title in field 0 is shown instead.
							if (!url.contains("viewmyfollower=") && !url.contains("viewhisfollower=")) {
								try {
									newsTitle.setText(Html.fromHtml(ar0[14]));
								} catch (Exception e) {
									newsTitle.setText(ar0[0]);
								}
							} else {
								try {
									newsTitle.setText(ar0[14]);
								} catch (Exception e) {
									newsTitle.setText(ar0[0]);
								}
							}

							infoTitle.setVisibility(View.GONE);
							dateTextView.setVisibility(View.GONE);
						}

						// Avatars are drawn round; on notification, like and follower lists
						// tapping one opens the member's profile.
						if (ar0[4].length() > 1) {
							NetImageView iconViewA = (NetImageView) itemView.findViewById(R.id.networkImage);
							iconViewA.loadWithStyle(ar0[4], false, "roundBitmap");
							if (url.contains("viewactmine=") || url.contains("ViewlikeTweet=") || url.contains("viewmyfollower=")
									|| url.contains("viewhisfollower=")) {
								// tapping the avatar opens the member's profile
								iconViewA.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// The stored user id decides which profile screen opens:
										// ViewProfile when field 19, the member id, equals it,
										// ViewProfileOth otherwise.
										common.createCacheTable(getApplicationContext());
										String userId = common.getEntry("userid").text;
										common.closeDatabase();

										String prfId = ar0[19];
										if (url.contains("viewactmine=")) {
											prfId = ar0[19];
										} else if (url.contains("ViewlikeTweet=")) {
											prfId = ar0[19];
										} else if (url.contains("viewmyfollower=") || url.contains("viewhisfollower=")) {
											prfId = ar0[19];
										}

										Intent viewResultActivityIntent;
										if (!prfId.trim().equals(userId)) {
											viewResultActivityIntent = new Intent(getApplicationContext(), ViewProfileOth.class);
										} else {
											viewResultActivityIntent = new Intent(getApplicationContext(), ViewProfile.class);
										}
										viewResultActivityIntent.putExtra("overrideURL", common.baseUrl + "bbappsa/?getProf2=" + ar0[19]);
										viewResultActivityIntent.putExtra("requestURL", common.baseUrl + "bbappsa/?getProf2=" + ar0[19]);
										// Like every navigation in this class, the new screen gets
										// level + 1 and the trail extended by this record, which
										// its breadcrumb bar and the finishUntilLevel logic rely
										// on.
										viewResultActivityIntent.putExtra("intentLevel", level + 1);
										viewResultActivityIntent.putExtra("backGroup",
												"," + backGroup + "," + common.joinStrings(ar0, "|"));
										startActivity(viewResultActivityIntent);
									}
								});
							}
						}

						// Activity rows show a second icon from field 8 when that field is longer
						// than one character; follower, book and like rows always hide it.
						if (url.contains("viewactivity=")) {
							NetImageView iconViewB = (NetImageView) itemView.findViewById(R.id.contact_postedicon);
							if (ar0[8].length() > 1) {
								iconViewB.loadUrl(ar0[8], false);
								iconViewB.setVisibility(View.VISIBLE);
							} else {
								iconViewB.setVisibility(View.GONE);
							}
						} else if (url.contains("viewmyfollower=") || url.contains("viewhisfollower=") || url.contains("viewmybooks=")
								|| url.contains("ViewlikeTweet=")) {
							NetImageView iconViewB = (NetImageView) itemView.findViewById(R.id.contact_postedicon);
							iconViewB.setVisibility(View.GONE);
						}

						if (contentType.contains("JUSTGOBACK")) {
							if (ar0[1].equalsIgnoreCase("1")) {
								Array.set(ar0, 0, new String("JUSTGOBACK"));
								Array.set(ar0, 1, new String(Integer.toString(u + 1)));
							} else {
								Array.set(ar0, 0, new String("JUSTGOBACK"));
								Array.set(ar0, 1, new String(Integer.toString(u + 1)));
							}
						}

						tl.addView(itemView);
					}
				}
			} else if (url.contains("checkroomchat=")) {
				// Same paging rule as the other lists: the "more" row at the end is removed before
				// the new page is appended.
				if (url.contains("&cpage=")) {
					LinearLayout tl = (LinearLayout) findViewById(R.id.newsListContainer);
					tl.removeViewAt(tl.getChildCount() - 1);
				}

				for (int u = 0; u < ar.length; u++) {
					final String ar0[] = common.splitString(ar[u], "|");

					LinearLayout tl = (LinearLayout) findViewById(R.id.newsListContainer);
					LayoutInflater vi = LayoutInflater.from(getApplicationContext());
					int childCounter = 0;
					if (u == 0) {
						childCounter = tl.getChildCount();
					}
					// Read for every record, including "more" and empty rows, so topicId ends up
					// holding field 3 of the last record.
					topicId = ar0[3];
					if (ar0[2].contains("&cpage=")) {
						itemView = vi.inflate(R.layout.newslist_morelistitem_cardview, null);
						itemLayout = (LinearLayout) itemView.findViewById(R.id.listitm);
						itemLayout.setTag(ar0);
						itemLayout.setOnClickListener(this);

						tl.addView(itemView);
						// Focus is moved to the list after each added row.
						if (!tl.hasFocus()) {
							tl.requestFocus();
						}
					} else if (ar0[2].equalsIgnoreCase(".")) {
						if (url.contains("checkroomchat=")) {
							View v = vi.inflate(R.layout.list_empty_cardview, null);
							TextView newsTitle = (TextView) v.findViewById(R.id.iSubTitle);
							newsTitle.setText("-");
							newsTitle.setTextColor(Color.parseColor("#666666"));
							newsTitle.setVisibility(View.GONE);

							tl.addView(v);
							if (!tl.hasFocus()) {
								tl.requestFocus();
							}
						} else {
							View v = vi.inflate(R.layout.layout_070028, null);
							LinearLayout valueLayout = (LinearLayout) v.findViewById(R.id.itemNCLayout);
							valueLayout.setTag(ar0);
							TextView newsTitle = (TextView) v.findViewById(R.id.iTitle);
							newsTitle.setText("tidak ada data");
							newsTitle.setTextColor(Color.parseColor("#4B4F54"));
							newsTitle.setTypeface(Typeface.DEFAULT_BOLD);
							iconView = (ImageView) v.findViewById(R.id.mainIcon);
							iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow3);
							iconView.setImageDrawable(iconDrawable);

							tl.addView(v);
							if (!tl.hasFocus()) {
								tl.requestFocus();
							}
						}
					} else {
						// The stored user id is read once per message to compare with field 19,
						// the sender id.
						common.createCacheTable(getApplicationContext());
						String userId = common.getEntry("userid").text;
						common.closeDatabase();
						// own messages and the other member's messages use different bubbles
						if (url.contains("checkroomchat=")) {
							if (!ar0[19].trim().equals(userId)) {
								itemView = vi.inflate(R.layout.layout_070030, null);
							} else {
								itemView = vi.inflate(R.layout.layout_070031, null);
							}
						} else {
							itemView = vi.inflate(R.layout.layout_07003e, null);
						}
						itemLayout = (LinearLayout) itemView.findViewById(R.id.rowitem);
						LinearLayout lnrChatContainer = (LinearLayout) itemView.findViewById(R.id.background);
						if (!ar0[19].trim().equals(userId)) {
							lnrChatContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
						} else {
							lnrChatContainer.setBackgroundColor(Color.parseColor("#F7F7F7"));
						}

						lnrChatContainer.setTag(ar0);
						// Within this branch the url always contains checkroomchat=, so messages
						// get no click listener and show field 14 as HTML with the date from field
						// 6.
						if (!url.contains("checkroomchat=")) {
							lnrChatContainer.setOnClickListener(this);
						}

						TextView newsTitle = (TextView) itemView.findViewById(R.id.iTitle);
						TextView infoTitle = (TextView) itemView.findViewById(R.id.iSubTitle);
						TextView dateTextView = (TextView) itemView.findViewById(R.id.iSubTitle2);

						newsTitle.setText(ar0[0]);
						if (url.contains("checkroomchat=")) {
							try {
								newsTitle.setText(Html.fromHtml(ar0[14]));
							} catch (Exception e) {
								newsTitle.setText(ar0[0]);
							}

							dateTextView.setText(ar0[6]);
							infoTitle.setVisibility(View.GONE);
						} else {
							newsTitle.setText(ar0[0]);
							infoTitle.setText(ar0[5]);
							dateTextView.setText(ar0[6]);
						}

						// Sender avatars load from field 4 when it is longer than one character,
						// drawn round.
						if (ar0[4].length() > 1) {
							NetImageView iconViewA = (NetImageView) itemView.findViewById(R.id.networkImage);
							iconViewA.loadWithStyle(ar0[4], false, "roundBitmap");
							if (url.contains("viewactmine=") || url.contains("ViewlikeTweet=") || url.contains("viewmyfollower=")
									|| url.contains("viewhisfollower=")) {
								iconViewA.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										common.createCacheTable(getApplicationContext());
										String userId = common.getEntry("userid").text;
										common.closeDatabase();

										String prfId = ar0[19];
										if (url.contains("viewactmine=")) {
											prfId = ar0[19];
										} else if (url.contains("ViewlikeTweet=")) {
											prfId = ar0[19];
										} else if (url.contains("viewmyfollower=") || url.contains("viewhisfollower=")) {
											prfId = ar0[19];
										}

										Intent viewResultActivityIntent;
										if (!prfId.trim().equals(userId)) {
											viewResultActivityIntent = new Intent(getApplicationContext(), ViewProfileOth.class);
										} else {
											viewResultActivityIntent = new Intent(getApplicationContext(), ViewProfile.class);
										}
										viewResultActivityIntent.putExtra("overrideURL", common.baseUrl + "bbappsa/?getProf2=" + ar0[19]);
										viewResultActivityIntent.putExtra("requestURL", common.baseUrl + "bbappsa/?getProf2=" + ar0[19]);
										viewResultActivityIntent.putExtra("intentLevel", level + 1);
										viewResultActivityIntent.putExtra("backGroup",
												"," + backGroup + "," + common.joinStrings(ar0, "|"));
										startActivity(viewResultActivityIntent);
									}
								});
							}
						}

						if (contentType.contains("JUSTGOBACK")) {
							if (ar0[1].equalsIgnoreCase("1")) {
								Array.set(ar0, 0, new String("JUSTGOBACK"));
								Array.set(ar0, 1, new String(Integer.toString(u + 1)));
							} else {
								Array.set(ar0, 0, new String("JUSTGOBACK"));
								Array.set(ar0, 1, new String(Integer.toString(u + 1)));
							}
						}

						tl.addView(itemView);
					}
				}
			} else {
				// For a "more" page the spinner tagged moreButtonOnProgress sits three parent
				// levels below the row that was added to the list, so that ancestor's index is
				// where the new page begins and where updateToggleStates starts scanning. The old
				// "more" row, always the last child, is then removed.
				if (url.contains("&cpage=")) {
					LinearLayout tl = (LinearLayout) findViewById(R.id.newsListContainer);
					View pb = tl.findViewWithTag("moreButtonOnProgress");

					// the newly loaded page starts where the "more" row was
					listStartIndex = tl.indexOfChild((LinearLayout) pb.getParent().getParent().getParent());

					tl.removeViewAt(tl.getChildCount() - 1);
				}
				// Cleared so the duplicate filters below only see breadcrumb values set during
				// this response.
				lastItemTitle = "";
				lastItemType = "";
				for (int u = 0; u < ar.length; u++) {
					String ar0[];
					// Records from "androidapp2" addresses separate their fields with "{|||}", all
					// others with "|".
					if (url.contains("androidapp2")) {
						ar0 = common.splitString(ar[u], "{|||}");
					} else {
						ar0 = common.splitString(ar[u], "|");
					}

					LinearLayout tl = (LinearLayout) findViewById(R.id.newsListContainer);
					LayoutInflater vi = LayoutInflater.from(getApplicationContext());
					int childCounter = 0;
					if (u == 0) {
						childCounter = tl.getChildCount();
					}

					// Types 8, 4, 5, 14 and 15 use the wide "more" layout, whose clickable view
					// has the id listitmz; onTouch looks up both ids when auto-paging.
					if (ar0[2].contains("&cpage=")) {
						if (ar0[1].equalsIgnoreCase("8") == true || ar0[1].equalsIgnoreCase("4") == true
								|| ar0[1].equalsIgnoreCase("5") == true || ar0[1].equalsIgnoreCase("14") == true
								|| ar0[1].equalsIgnoreCase("15") == true) {
							itemView = vi.inflate(R.layout.newslist_morelistitem_wide_cardview, null);
							itemLayout = (LinearLayout) itemView.findViewById(R.id.listitmz);
						} else {
							itemView = vi.inflate(R.layout.newslist_morelistitem_cardview, null);
							itemLayout = (LinearLayout) itemView.findViewById(R.id.listitm);
						}

						itemLayout.setTag(ar0);
						itemLayout.setOnClickListener(this);
					} else if (ar0[2].contains("?getCarousel")) {
						// no row is built for carousel entries
					} else if (ar0[2].contains("?addartikel=")) {
						// An "add article" entry gets the plus icon and hides its badge and
						// subtitle; links containing renunganid= keep the icon's default margins.
						itemView = vi.inflate(R.layout.d_more_fulllist_item, null);
						itemLayout = (LinearLayout) itemView.findViewById(R.id.itemNCLayout);
						itemLayout.setTag(ar0);
						itemLayout.setOnClickListener(this);

						TextView newsTitle = (TextView) itemView.findViewById(R.id.iTitle);
						newsTitle.setText(ar0[0]);
						iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
						iconDrawable = getResources().getDrawable(R.drawable.ic_row_add);
						iconView.setImageDrawable(iconDrawable);
						if (!ar0[2].contains("renunganid=")) {
							LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
							iconLayoutParams.setMargins(common.dpToPx(getApplicationContext(), 18),
									common.dpToPx(getApplicationContext(), 1), -2, 0);
						}
						iconView.setVisibility(View.VISIBLE);

						RelativeLayout badgelayout = (RelativeLayout) itemView.findViewById(R.id.badgecover);
						ImageView badgeiconView = (ImageView) itemView.findViewById(R.id.commentIcon);
						TextView addtxtValue = (TextView) itemView.findViewById(R.id.iSubTitle);

						badgeiconView.setVisibility(View.GONE);
						badgelayout.setVisibility(View.GONE);
						addtxtValue.setVisibility(View.GONE);
					} else {
						// Layout choice by type: 1 and unlisted types use the chat button row; 4,
						// 3, 7 and 14 use the search layout when a breadcrumb replay carries a
						// search= link; 5 and 15 use a two-line layout for article and product
						// search links; 8 depends on its link.
						if (ar0[1].equalsIgnoreCase("1") == true) {
							if (ar0[2].contains("contactz=") == true) {
								itemView = vi.inflate(R.layout.d_list_item_button_chat, null);
							} else {
								itemView = vi.inflate(R.layout.d_list_item_button_chat, null);
							}
						} else if (ar0[1].equalsIgnoreCase("4") == true || ar0[1].equalsIgnoreCase("4W") == true) {
							if (ar0[2].contains("search=") && contentType.contains("JUSTGOBACK")) {
								itemView = vi.inflate(R.layout.layout_07001c, null);
							} else if (ar0[2].contains("search=") == false && contentType.contains("JUSTGOBACK")) {
								itemView = vi.inflate(R.layout.d_list_item_3sub_button_one, null);
							} else {
								itemView = vi.inflate(R.layout.d_list_item_button_chat, null);
							}
						} else if (ar0[1].equalsIgnoreCase("3") == true || ar0[1].equalsIgnoreCase("7") == true
								|| ar0[1].equalsIgnoreCase("14") == true) {
							if (ar0[2].contains("search=") && contentType.contains("JUSTGOBACK")) {
								itemView = vi.inflate(R.layout.layout_07001c, null);
							} else {
								itemView = vi.inflate(R.layout.d_list_item_button_back, null);
							}
						} else if (ar0[1].equalsIgnoreCase("5") == true) {
							if (ar0[2].contains("searchartlist=") || ar0[2].contains("searchprodzlist=")) {
								itemView = vi.inflate(R.layout.contact_button_one2, null);
							} else {
								if (ar0[2].contains("&cpage=") == true) {
									itemView = vi.inflate(R.layout.layout_070028, null);
								} else if (ar0[2].contains("mtelpid=") && contentType.contains("JUSTGOBACK")) {
									itemView = vi.inflate(R.layout.d_list_item_button_chat, null);
								} else {
									itemView = vi.inflate(R.layout.layout_070028, null);
								}
							}
						} else if (ar0[1].equalsIgnoreCase("8") == true) {
							if (ar0[2].contains("addtopic=") == true) {
								itemView = vi.inflate(R.layout.layout_070020, null);
							} else if (ar0[2].contains("addartikel=") == true) {
								itemView = vi.inflate(R.layout.d_more_fulllist_item, null);
							} else {
								itemView = vi.inflate(R.layout.layout_07001e, null);
							}
						} else if (ar0[1].equalsIgnoreCase("15") == true) {
							if (ar0[2].contains("searchartlist=") || ar0[2].contains("searchprodzlist=")) {
								itemView = vi.inflate(R.layout.contact_button_one2, null);
							} else {
								itemView = vi.inflate(R.layout.layout_07001e, null);
							}
						} else {
							itemView = vi.inflate(R.layout.d_list_item_button_chat, null);
						}

						// Every layout above must expose itemNCLayout and iTitle. The tag is set
						// only at the end of this branch, after the breadcrumb rewrite, and it
						// lands on whichever itemLayout the rewrite left, which may belong to a
						// freshly inflated row.
						itemLayout = (LinearLayout) itemView.findViewById(R.id.itemNCLayout);
						itemLayout.setOnClickListener(this);

						TextView newsTitle = (TextView) itemView.findViewById(R.id.iTitle);
						newsTitle.setText(ar0[0]);

						// A type 1 record titled "root", or the base list address opened above
						// level 1, closes this screen and stops rendering; a level 2 screen whose
						// url ends in "bbappsa/" finishes here.
						if (ar0[1].equalsIgnoreCase("1")) {
							if (ar0[0].equals("root") == true || (url.endsWith("bbappsa/") && level > 1)) {
								finish();
								return;
							} else {
								if (!ar0[4].equalsIgnoreCase(".")) {
									iconView = (ImageView) itemView.findViewById(R.id.mainIcon);

									// The image field is a file name whose part before the first
									// dot names a drawable; getIdentifier returns 0 when no such
									// drawable exists, and ic_1_1 is used instead.
									String[] resName = common.splitString(ar0[4], ".");

									int imageResource = getResources().getIdentifier(resName[0], "drawable", getPackageName());

									if (imageResource == 0) {
										imageResource = getResources().getIdentifier("ic_1_1", "drawable", getPackageName());
									}
								}
							}

							// Article and product search links hide the forward arrow; contact
							// links keep it as inflated.
							if (ar0[2].contains("searchartlist=")) {
								fwdIcon = (ImageView) itemView.findViewById(R.id.chat_forward);
								fwdIcon.setVisibility(View.GONE);
							} else if (ar0[2].contains("searchprodzlist=")) {
								fwdIcon = (ImageView) itemView.findViewById(R.id.chat_forward);
								fwdIcon.setVisibility(View.GONE);
							} else if (ar0[2].contains("contactz=")) {
								fwdIcon = (ImageView) itemView.findViewById(R.id.chat_forward);
							} else {
								fwdIcon = (ImageView) itemView.findViewById(R.id.chat_forward);
								fwdIcon.setVisibility(View.GONE);
								// Guarded by the same "." check as the icon lookup above, so
								// iconView is this row's icon when its margins are set to 10 dp
								// left and 5 dp right.
								if (!ar0[4].equalsIgnoreCase(".")) {
									LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
									params.setMargins(common.dpToPx(getApplicationContext(), 10), 0,
											common.dpToPx(getApplicationContext(), 5), 0);
								}
							}
						}

						// Types 3 and 14 always show the large arrow icon.
						if ((ar0[1].equalsIgnoreCase("3") == true) || (ar0[1].equalsIgnoreCase("14") == true)) {
							iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
							iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow2);
							iconView.setImageDrawable(iconDrawable);
						} else if (ar0[1].equalsIgnoreCase("5") == true) {
							if (ar0[2].contains("searchartlist=")) {
								iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
								iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow2);
								iconView.setImageDrawable(iconDrawable);
								TextView bottomBar = (TextView) itemView.findViewById(R.id.iSubTitle);
								bottomBar.setText(ar0[5]);
								bottomBar.setVisibility(View.VISIBLE);
							} else if (ar0[2].contains("searchprodzlist=")) {
								iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
								iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow2);
								iconView.setImageDrawable(iconDrawable);
								TextView bottomBar = (TextView) itemView.findViewById(R.id.iSubTitle);
								bottomBar.setText(ar0[5]);
								bottomBar.setVisibility(View.VISIBLE);
							} else if (!ar0[2].contains("mtelpid=") || !contentType.contains("JUSTGOBACK")) {
								iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
								iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow3);
								iconView.setImageDrawable(iconDrawable);
								if (!ar0[2].contains("renunganid=")) {
									LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) iconView.getLayoutParams();
									params2.setMargins(common.dpToPx(getApplicationContext(), 18), 0, -2, 0);
								}

								RelativeLayout badgelayout = (RelativeLayout) itemView.findViewById(R.id.badgecover);
								ImageView badgeiconView = (ImageView) itemView.findViewById(R.id.commentIcon);
								TextView addtxtValue = (TextView) itemView.findViewById(R.id.iSubTitle);

								badgeiconView.setVisibility(View.GONE);
								badgelayout.setVisibility(View.GONE);
								addtxtValue.setVisibility(View.GONE);
							}
						} else if (ar0[1].equalsIgnoreCase("8") == true) {
							// Type 8 rows: add-topic links get the plus icon, status comment links
							// show field 7 as a subtitle, and all others only the large arrow,
							// with the comment badge hidden in both of the last two.
							if (ar0[2].contains("addtopic=") == true) {
								iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
								iconDrawable = getResources().getDrawable(R.drawable.ic_row_add);
								iconView.setImageDrawable(iconDrawable);
								LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) iconView.getLayoutParams();
								params2.setMargins(common.dpToPx(getApplicationContext(), 8), 0,
										common.dpToPx(getApplicationContext(), 3), 0);
							} else if (ar0[2].contains("viewcomment=&statusid=")) {
								iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
								iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow2);
								iconView.setImageDrawable(iconDrawable);
								TextView bottomBar = (TextView) itemView.findViewById(R.id.iSubTitle);
								bottomBar.setText(ar0[7]);
								bottomBar.setVisibility(View.VISIBLE);
								ImageView badgeiconView = (ImageView) itemView.findViewById(R.id.commentIcon);
								badgeiconView.setVisibility(View.GONE);
							} else {
								iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
								iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow2);
								iconView.setImageDrawable(iconDrawable);
								ImageView badgeiconView = (ImageView) itemView.findViewById(R.id.commentIcon);
								badgeiconView.setVisibility(View.GONE);
							}
						} else if (ar0[1].equalsIgnoreCase("7") == true) {
							// Type 7 picks its icon by link kind; a comment link without userid=
							// or u_oth_id= also gets a "more" badge.
							iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
							if (ar0[2].contains("viewcomment=")) {
								if (ar0[2].contains("userid=")) {
									iconDrawable = getResources().getDrawable(R.drawable.ic_row_user_alt);
								} else if (ar0[2].contains("u_oth_id=")) {
									iconDrawable = getResources().getDrawable(R.drawable.ic_row_user_alt);
								} else {
									iconDrawable = getResources().getDrawable(R.drawable.ic_row_person);

									badgeView = (ImageView) itemView.findViewById(R.id.contact_iconbadgeb);
									badgeDrawable = getResources().getDrawable(R.drawable.ic_row_more);
									badgeView.setImageDrawable(badgeDrawable);
									badgeView.setVisibility(View.VISIBLE);
								}
							} else if (ar0[2].contains("hottopic=")) {
								iconDrawable = getResources().getDrawable(R.drawable.ic_row_profile);
							} else if (ar0[2].contains("viewstatz=")) {
								iconDrawable = getResources().getDrawable(R.drawable.ic_row_user);
							} else if (ar0[2].contains("search=")) {
								iconDrawable = getResources().getDrawable(R.drawable.ic_row_detail);
							} else if (ar0[2].contains("viewprofile=")) {
								iconDrawable = getResources().getDrawable(R.drawable.ic_row_profile_alt);
								common.createCacheTable(getApplicationContext());
								String _tmplogin = common.getEntry("islogin").text;
								common.closeDatabase();

								badgeView = (ImageView) itemView.findViewById(R.id.contact_iconbadgeb);
								badgeDrawable = getResources().getDrawable(R.drawable.ic_row_badge);
								badgeView.setImageDrawable(badgeDrawable);

								// Logged out, the profile row shows a badge; logged in, it appends
								// the inherited userName to the title.
								if (_tmplogin.compareTo("1") != 0) {
									badgeView.setVisibility(View.VISIBLE);
								} else {
									newsTitle.setText(ar0[0] + ": " + userName);
									badgeView.setVisibility(View.INVISIBLE);
								}
							}

							iconView.setImageDrawable(iconDrawable);
							LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) iconView.getLayoutParams();
							// Left margin is 5 raw pixels while the right margin is 18 dp
							// converted.
							params2.setMargins(5, 0, common.dpToPx(getApplicationContext(), 18), 0);
						} else if (ar0[1].equalsIgnoreCase("15") == true) {
							if (ar0[2].contains("searchartlist=")) {
								iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
								iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow2);
								iconView.setImageDrawable(iconDrawable);
								TextView bottomBar = (TextView) itemView.findViewById(R.id.iSubTitle);
								bottomBar.setText(ar0[5]);
								bottomBar.setVisibility(View.VISIBLE);
							} else if (ar0[2].contains("searchprodzlist=")) {
								iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
								iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow2);
								iconView.setImageDrawable(iconDrawable);
								TextView bottomBar = (TextView) itemView.findViewById(R.id.iSubTitle);
								bottomBar.setText(ar0[5]);
								bottomBar.setVisibility(View.VISIBLE);
							} else {
								iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
								iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow3);
								iconView.setImageDrawable(iconDrawable);
								if (!ar0[2].contains("renunganid=")) {
									LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) iconView.getLayoutParams();
									params2.setMargins(common.dpToPx(getApplicationContext(), 18), 0, -2, 0);
								}

								RelativeLayout badgelayout = (RelativeLayout) itemView.findViewById(R.id.badgecover);
								ImageView badgeiconView = (ImageView) itemView.findViewById(R.id.commentIcon);
								TextView addtxtValue = (TextView) itemView.findViewById(R.id.iSubTitle);

								badgeiconView.setVisibility(View.GONE);
								badgelayout.setVisibility(View.GONE);
								addtxtValue.setVisibility(View.GONE);
							}
						}

						// breadcrumb rows jump back to their level when clicked
						if (contentType.contains("JUSTGOBACK")) {
							// Each breadcrumb type saves its title and original type in
							// lastItemTitle and lastItemType before rewriting fields 0 and 1, so
							// the duplicate filter below compares against this record's original
							// type.
							if (ar0[1].equalsIgnoreCase("1")) {
								lastItemTitle = ar0[0];
								lastItemType = ar0[1];
								Array.set(ar0, 0, new String("JUSTGOBACK"));
								Array.set(ar0, 1, new String(Integer.toString(u + 1)));

								// Breadcrumb rows keep their forward arrow invisible except for
								// contact links.
								if (ar0[2].contains("contactz=") == false) {
									fwdIcon = (ImageView) itemView.findViewById(R.id.chat_forward);
									fwdIcon.setVisibility(View.INVISIBLE);

									LinearLayout.LayoutParams DescParam = (LinearLayout.LayoutParams) fwdIcon.getLayoutParams();
									fwdIcon.setLayoutParams(DescParam);
								}

								// Rows without an image hide the icon; rows with one get 1 dp left
								// and 5 dp right margins. The breadcrumb row is tinted light grey.
								if (!ar0[4].equalsIgnoreCase(".")) {
									LinearLayout.LayoutParams DescParamb = (LinearLayout.LayoutParams) iconView.getLayoutParams();
									iconView.setLayoutParams(DescParamb);
									LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) iconView.getLayoutParams();

									params2.setMargins(common.dpToPx(getApplicationContext(), 1), 0,
											common.dpToPx(getApplicationContext(), 5), 0);
								} else {
									iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
									iconView.setVisibility(View.GONE);
								}

								itemLayout.setBackgroundColor(Color.parseColor("#F3F4F5"));
							} else if (ar0[1].equalsIgnoreCase("4")) {
								// A type 4 breadcrumb with a search link keeps its row, tinted,
								// with the forward arrow shown; otherwise the row is replaced by a
								// newly inflated layout and the earlier view is not used.
								if (ar0[2].contains("search=") && contentType.contains("JUSTGOBACK")) {
									itemLayout.setBackgroundColor(Color.parseColor("#F3F4F5"));
									fwdIcon = (ImageView) itemView.findViewById(R.id.chat_forward);
									fwdIcon.setVisibility(View.VISIBLE);
									LinearLayout.LayoutParams DescParamb = (LinearLayout.LayoutParams) fwdIcon.getLayoutParams();
									fwdIcon.setLayoutParams(DescParamb);

									iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
									iconView.setVisibility(View.GONE);
								} else if (contentType.contains("JUSTGOBACK")) {
									itemView = vi.inflate(R.layout.d_list_item_2sub_header, null);
									itemView = vi.inflate(R.layout.d_list_item_3sub_button_one, null);
								} else {
									itemView = vi.inflate(R.layout.layout_07001f, null);
								}

								TextView newsTitleb = (TextView) itemView.findViewById(R.id.iTitle);
								newsTitleb.setText(ar0[0]);

								iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
								iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow2);
								iconView.setImageDrawable(iconDrawable);

								itemLayout = (LinearLayout) itemView.findViewById(R.id.itemNCLayout);
								itemLayout.setOnClickListener(this);
								lastItemTitle = ar0[0];
								lastItemType = ar0[1];
								Array.set(ar0, 0, new String("JUSTGOBACK"));
								Array.set(ar0, 1, new String(Integer.toString(u + 1)));
							} else if (ar0[1].equalsIgnoreCase("6")) {
								TextView newsTitleb = (TextView) itemView.findViewById(R.id.iTitle);
								newsTitleb.setText(ar0[0]);

								iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
								iconView.setVisibility(View.GONE);

								fwdIcon = (ImageView) itemView.findViewById(R.id.chat_forward);
								iconDrawable = getResources().getDrawable(R.drawable.ic_row_image);
								fwdIcon.setImageDrawable(iconDrawable);
								// The image icon stays invisible on news comment pages.
								if (overrideURL.contains("viewnewscomment=")) {
									fwdIcon.setVisibility(View.INVISIBLE);
								} else {
									fwdIcon.setVisibility(View.VISIBLE);
								}

								itemLayout = (LinearLayout) itemView.findViewById(R.id.itemNCLayout);
								itemLayout.setBackgroundColor(Color.parseColor("#F3F4F5"));
								itemLayout.setOnClickListener(this);
								lastItemTitle = ar0[0];
								lastItemType = ar0[1];
								Array.set(ar0, 0, new String("JUSTGOBACK"));
								Array.set(ar0, 1, new String(Integer.toString(u + 1)));
							} else if (ar0[1].equalsIgnoreCase("7")) {
								// Type 7 breadcrumbs for topic, comment, status and dashboard
								// links get an image icon stretched to the row height, with a 4 dp
								// top margin on both icon and title.
								if (ar0[2].contains("hottopic=") || ar0[2].contains("viewcomment=") || ar0[2].contains("viewstatz=")
										|| ar0[2].contains("viewdashpic=") || ar0[2].contains("viewdashfollow=")) {
									iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
									iconDrawable = getResources().getDrawable(R.drawable.ic_row_image);
									iconView.setImageDrawable(iconDrawable);
									iconView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
											LinearLayout.LayoutParams.MATCH_PARENT));
									LinearLayout.LayoutParams DescParam = (LinearLayout.LayoutParams) iconView.getLayoutParams();
									DescParam.setMargins(common.dpToPx(getApplicationContext(), 0),
											common.dpToPx(getApplicationContext(), 4), common.dpToPx(getApplicationContext(), 0), 0);

									LinearLayout.LayoutParams DescParamb = (LinearLayout.LayoutParams) newsTitle.getLayoutParams();
									DescParamb.setMargins(common.dpToPx(getApplicationContext(), 5),
											common.dpToPx(getApplicationContext(), 4), common.dpToPx(getApplicationContext(), 0), 0);
								}

								itemLayout.setBackgroundColor(Color.parseColor("#F3F4F5"));

								lastItemTitle = ar0[0];
								lastItemType = ar0[1];
								Array.set(ar0, 0, new String("JUSTGOBACK"));
								Array.set(ar0, 1, new String(Integer.toString(u + 1)));
							} else if (ar0[1].equalsIgnoreCase("8")) {
								itemView = vi.inflate(R.layout.layout_07001f, null);

								TextView newsTitleb = (TextView) itemView.findViewById(R.id.iTitle);
								newsTitleb.setText(ar0[0]);
								iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
								iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow2);
								iconView.setImageDrawable(iconDrawable);

								itemLayout = (LinearLayout) itemView.findViewById(R.id.itemNCLayout);
								itemLayout.setBackgroundColor(Color.parseColor("#F3F4F5"));
								itemLayout.setOnClickListener(this);
								lastItemTitle = ar0[0];
								lastItemType = ar0[1];
								Array.set(ar0, 0, new String("JUSTGOBACK"));
								Array.set(ar0, 1, new String(Integer.toString(u + 1)));
							} else if (ar0[1].equalsIgnoreCase("9")) {
								itemView = vi.inflate(R.layout.layout_07001f, null);

								TextView newsTitleb = (TextView) itemView.findViewById(R.id.iTitle);
								// Type 9 breadcrumbs show field 11 as their title while
								// lastItemTitle still saves field 0.
								newsTitleb.setText(ar0[11]);
								iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
								iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow2);
								iconView.setImageDrawable(iconDrawable);

								itemLayout = (LinearLayout) itemView.findViewById(R.id.itemNCLayout);
								itemLayout.setOnClickListener(this);
								lastItemTitle = ar0[0];
								lastItemType = ar0[1];
								Array.set(ar0, 0, new String("JUSTGOBACK"));
								Array.set(ar0, 1, new String(Integer.toString(u + 1)));
							} else if (ar0[1].equalsIgnoreCase("14")) {
								// A type 14 breadcrumb with a search link keeps its tinted row
								// with the forward arrow; any other is replaced by a new layout.
								if (ar0[2].contains("search=") && contentType.contains("JUSTGOBACK")) {
									itemLayout.setBackgroundColor(Color.parseColor("#F3F4F5"));
									fwdIcon = (ImageView) itemView.findViewById(R.id.chat_forward);
									fwdIcon.setVisibility(View.VISIBLE);
									LinearLayout.LayoutParams DescParamb = (LinearLayout.LayoutParams) fwdIcon.getLayoutParams();
									fwdIcon.setLayoutParams(DescParamb);

									iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
									iconView.setVisibility(View.GONE);
								} else {
									itemView = vi.inflate(R.layout.layout_07001f, null);
								}

								TextView newsTitleb = (TextView) itemView.findViewById(R.id.iTitle);
								newsTitleb.setText(ar0[0]);
								iconView = (ImageView) itemView.findViewById(R.id.mainIcon);
								iconDrawable = getResources().getDrawable(R.drawable.new_icon_arrow2);
								iconView.setImageDrawable(iconDrawable);

								itemLayout = (LinearLayout) itemView.findViewById(R.id.itemNCLayout);
								itemLayout.setOnClickListener(this);

								lastItemTitle = ar0[0];
								lastItemType = ar0[1];
								Array.set(ar0, 0, new String("JUSTGOBACK"));
								Array.set(ar0, 1, new String(Integer.toString(u + 1)));
							} else {
								lastItemTitle = ar0[0];
								lastItemType = ar0[1];
								Array.set(ar0, 0, new String("JUSTGOBACK"));
								Array.set(ar0, 1, new String(Integer.toString(u + 1)));
							}
						}
						itemLayout.setTag(ar0);
					}

					// In a breadcrumb replay a row is added only if its saved type and link are
					// not in the list kept for this trail length, one to five records; with six or
					// more every row is added. Example: in a two-record trail, a record of type 1
					// whose link contains contactz= is not added.
					if (contentType.contains("JUSTGOBACK")) {
						if (ar.length == 1) {
							// One-record trails: several type 1 links, activity links under types
							// 7 and 9, comment links under type 25 and like links under type 27
							// are not added.
							if (!(lastItemType.equalsIgnoreCase("1") && ar0[2].contains("ainfo=") == true)
									&& !(lastItemType.equalsIgnoreCase("1") && ar0[2].contains("contactz=") == true)
									&& !(lastItemType.equalsIgnoreCase("1") && ar0[2].contains("infolalin=") == true)
									&& !(lastItemType.equalsIgnoreCase("1") && ar0[2].contains("workshopdash") == true)
									&& !(lastItemType.equalsIgnoreCase("7") && ar0[2].contains("viewactivity") == true)
									&& !(lastItemType.equalsIgnoreCase("9") && ar0[2].contains("viewactivity") == true)
									&& !(lastItemType.equalsIgnoreCase("1") && ar0[2].contains("viewprofile") == true)
									&& !(lastItemType.equalsIgnoreCase("1") && ar0[2].contains("other1=") == true)
									&& !(lastItemType.equalsIgnoreCase("25") && ar0[2].contains("viewcommentpic=") == true)
									&& !(lastItemType.equalsIgnoreCase("25") && ar0[2].contains("viewcommenttweet=") == true)
									&& !(lastItemType.equalsIgnoreCase("27") && ar0[2].contains("ViewlikeTweet=") == true)
									&& !(lastItemType.equalsIgnoreCase("1") && ar0[2].contains("viewactmine") == true)
									&& !(lastItemType.equalsIgnoreCase("27") && ar0[2].contains("ViewlikeTweet") == true)) {
								tl.addView(itemView);
							} else {
								// filter if similar to previous cell
							}
						} else if (ar.length == 2) {
							// Two-record trails have the longest list, covering types 1, 2, 4, 7,
							// 9 and 25 to 28; a match is not added.
							if (!(lastItemType.equalsIgnoreCase("1") && ar0[2].contains("rpgcom=") == true)
									&& !(lastItemType.equalsIgnoreCase("1") && ar0[2].contains("cpgcom=") == true)
									&& !(lastItemType.equalsIgnoreCase("1") && ar0[2].contains("ainfo=") == true)
									&& !(lastItemType.equalsIgnoreCase("1") && ar0[2].contains("workshopdash") == true)
									&& !(lastItemType.equalsIgnoreCase("1") && ar0[2].contains("infolalin=") == true)
									&& !(lastItemType.equalsIgnoreCase("1") && ar0[2].contains("contactz=") == true)
									&& !(lastItemType.equalsIgnoreCase("1") && ar0[2].contains("mtelp=") == true)
									&& !(lastItemType.equalsIgnoreCase("1") && ar0[2].contains("viewprofile=") == true)
									&& !(lastItemType.equalsIgnoreCase("1") && ar0[2].contains("other1=") == true)
									&& !(lastItemType.equalsIgnoreCase("4") && ar0[2].contains("infolalin_cat=") == true)
									&& !(lastItemType.equalsIgnoreCase("4") && ar0[2].contains("other1=") == true)
									&& !(lastItemType.equalsIgnoreCase("2") && ar0[2].contains("workshop=") == true)
									&& !(lastItemType.equalsIgnoreCase("2") && ar0[2].contains("nearestWorkshop=") == true)
									&& !(lastItemType.equalsIgnoreCase("7") && ar0[2].contains("viewdashpic=") == true)
									&& !(lastItemType.equalsIgnoreCase("7") && ar0[2].contains("viewdashfollow=") == true)
									&& !(lastItemType.equalsIgnoreCase("7") && ar0[2].contains("viewhisfollower=") == true)
									&& !(lastItemType.equalsIgnoreCase("7") && ar0[2].contains("viewmyfollower=") == true)
									&& !(lastItemType.equalsIgnoreCase("7") && ar0[2].contains("viewactivity=") == true)
									&& !(lastItemType.equalsIgnoreCase("9") && ar0[2].contains("viewactivity=") == true)
									&& !(lastItemType.equalsIgnoreCase("25") && ar0[2].contains("viewcommentpic=") == true)
									&& !(lastItemType.equalsIgnoreCase("25") && ar0[2].contains("viewcommenttweet=") == true)
									&& !(lastItemType.equalsIgnoreCase("26") && ar0[2].contains("ViewDetTweet=") == true)
									&& !(lastItemType.equalsIgnoreCase("7") && ar0[2].contains("viewmybooks=") == true)
									&& !(lastItemType.equalsIgnoreCase("7") && ar0[2].contains("ViewlikeTweet=") == true)
									&& !(lastItemType.equalsIgnoreCase("1") && ar0[2].contains("viewactmine") == true)
									&& !(lastItemType.equalsIgnoreCase("1") && ar0[2].contains("viewchatmine") == true)
									&& !(lastItemType.equalsIgnoreCase("27") && ar0[2].contains("ViewlikeTweet") == true)
									&& !(lastItemType.equalsIgnoreCase("28") && ar0[2].contains("checkroomchat") == true)) {
								if ((lastItemType.equalsIgnoreCase("4") && ar0[2].contains("cathzid=") == true)
										|| (lastItemType.equalsIgnoreCase("14") && ar0[2].contains("cathzid=") == true)
										|| (lastItemType.equalsIgnoreCase("5") && ar0[2].contains("searchprodzlist=") == true)
										|| (lastItemType.equalsIgnoreCase("15") && ar0[2].contains("searchprodzlist=") == true)) {
									tl.addView(itemView);
								} else {
									tl.addView(itemView);
								}
							} else {
								// filter if similar to previous cell
							}
						} else if (ar.length == 3) {
							// Three-record trails also check overrideURL itself: types 1, 5 and 15
							// are not added at all on news comment pages.
							if (!(lastItemType.equalsIgnoreCase("1") && ar0[2].contains("cpgcom=") == true)
									&& !(lastItemType.equalsIgnoreCase("7") && ar0[2].contains("viewcomment=") == true)
									&& !(lastItemType.equalsIgnoreCase("7") && ar0[2].contains("hottopic=") == true)
									&& !(lastItemType.equalsIgnoreCase("4") && ar0[2].contains("catid=") == true)
									&& !(lastItemType.equalsIgnoreCase("4") && ar0[2].contains("infolalin_cat=") == true)
									&& !(lastItemType.equalsIgnoreCase("4") && ar0[2].contains("workshop=") == true)
									&& !(lastItemType.equalsIgnoreCase("4") && ar0[2].contains("workshopdash") == true)
									&& !(lastItemType.equalsIgnoreCase("4") && ar0[2].contains("other1=") == true)
									&& !(lastItemType.equalsIgnoreCase("7") && ar0[2].contains("search=") == true)
									&& !(lastItemType.equalsIgnoreCase("1") && ar0[2].contains("ainfo=") == true)
									&& !(lastItemType.equalsIgnoreCase("4") && ar0[2].contains("pricelist=") == true)
									&& !(lastItemType.equalsIgnoreCase("14") && ar0[2].contains("catid=") == true)
									&& !(lastItemType.equalsIgnoreCase("7") && ar0[2].contains("viewdashpic=") == true)
									&& !(lastItemType.equalsIgnoreCase("7") && ar0[2].contains("viewdashfollow=") == true)
									&& !(lastItemType.equalsIgnoreCase("1") && ar0[2].contains("rpgcom=") == true)
									&& !(lastItemType.equalsIgnoreCase("5") && overrideURL.contains("viewnewscomment=") == true)
									&& !(lastItemType.equalsIgnoreCase("1") && overrideURL.contains("viewnewscomment=") == true)
									&& !(lastItemType.equalsIgnoreCase("15") && overrideURL.contains("viewnewscomment=") == true)
									&& !(lastItemType.equalsIgnoreCase("25") && ar0[2].contains("viewcommentpic=") == true)
									&& !(lastItemType.equalsIgnoreCase("25") && ar0[2].contains("viewcommenttweet=") == true)
									&& !(lastItemType.equalsIgnoreCase("26") && ar0[2].contains("viewdetpic=") == true)
									&& !(lastItemType.equalsIgnoreCase("7") && ar0[2].contains("viewactivity=") == true)
									&& !(lastItemType.equalsIgnoreCase("1") && ar0[2].contains("viewactmine") == true)
									&& !(lastItemType.equalsIgnoreCase("26") && ar0[2].contains("ViewDetTweet=") == true)
									&& !(lastItemType.equalsIgnoreCase("27") && ar0[2].contains("ViewlikeTweet") == true)
									&& !(lastItemType.equalsIgnoreCase("28") && ar0[2].contains("checkroomchat") == true)) {
								tl.addView(itemView);
							} else {
								// filter if similar to previous cell
							}
						} else if (ar.length == 4) {
							// Four-record trails: type 7 search, status and dashboard links and
							// profile links under type 19 are among those not added.
							if (!(lastItemType.equalsIgnoreCase("1") && ar0[2].contains("cpgcom=") == true)
									&& !(lastItemType.equalsIgnoreCase("7")
											&& (ar0[2].contains("search=") == true || ar0[2].contains("viewstatz=") == true
													|| ar0[2].contains("viewdashpic=") == true
													|| ar0[2].contains("viewdashfollow=") == true))
									&& !(lastItemType.equalsIgnoreCase("5") && overrideURL.contains("viewnewscomment=") == true)
									&& !(lastItemType.equalsIgnoreCase("4") && overrideURL.contains("viewnewscomment=") == true)
									&& !(lastItemType.equalsIgnoreCase("4") && ar0[2].contains("infolalin_cat=") == true)
									&& !(lastItemType.equalsIgnoreCase("19") && ar0[2].contains("profidz=") == true)
									&& !(lastItemType.equalsIgnoreCase("1") && overrideURL.contains("viewnewscomment=") == true)
									&& !(lastItemType.equalsIgnoreCase("14") && ar0[2].contains("catid=") == true)
									&& !(lastItemType.equalsIgnoreCase("15") && overrideURL.contains("viewnewscomment=") == true)
									&& !(lastItemType.equalsIgnoreCase("27") && ar0[2].contains("ViewlikeTweet") == true)
									&& !(lastItemType.equalsIgnoreCase("28") && ar0[2].contains("checkroomchat") == true)) {
								tl.addView(itemView);
							} else {
								// filter if similar to previous cell
							}
						} else if (ar.length == 5) {
							// Five-record trails: for example a type 7 comment link is not added
							// unless it contains u_oth_id=.
							if (!(lastItemType.equalsIgnoreCase("1") && ar0[2].contains("cpgcom=") == true)
									&& !(lastItemType.equalsIgnoreCase("7")
											&& (ar0[2].contains("search=") == true || ar0[2].contains("hottopic=") == true))
									&& !(lastItemType.equalsIgnoreCase("7") && ar0[2].contains("viewcomment=") == true
											&& ar0[2].contains("u_oth_id=") == false)
									&& !(lastItemType.equalsIgnoreCase("4")
											&& (ar0[2].contains("search=") == true || ar0[2].contains("catid=") == true))
									&& !(lastItemType.equalsIgnoreCase("9")
											&& (ar0[2].contains("cmmtid=") == true || ar0[2].contains("viewcomment=") == true))
									&& !(lastItemType.equalsIgnoreCase("3") && ar0[2].contains("viewcomment=") == true)
									&& !(lastItemType.equalsIgnoreCase("8") && ar0[2].contains("viewcomment=") == true)
									&& !(lastItemType.equalsIgnoreCase("14")
											&& (ar0[2].contains("search=") == true || ar0[2].contains("catid=") == true))
									&& !(lastItemType.equalsIgnoreCase("27") && ar0[2].contains("ViewlikeTweet") == true)
									&& !(lastItemType.equalsIgnoreCase("28") && ar0[2].contains("checkroomchat") == true)) {
								tl.addView(itemView);
							} else {
								// filter if similar to previous cell
							}
						} else {
							tl.addView(itemView);
						}
					} else {
						// Outside a replay, type B records add only vertical space: 5 dp when the
						// link contains banner12, 10 dp otherwise.
						if (ar0[1].equals("B")) {// banner spacer
							if (ar0[2].contains("banner12") == true) {
								Space whiteSpace = new Space(getApplicationContext());
								whiteSpace.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
										common.dpToPx(getApplicationContext(), 5)));

								tl.addView(whiteSpace);
							} else {
								Space whiteSpace = new Space(getApplicationContext());
								whiteSpace.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
										common.dpToPx(getApplicationContext(), 10)));

								tl.addView(whiteSpace);
							}
						} else {
							// Carousel records are not added, and nothing is added when the url
							// ends in "bbappsA/"; endsWith is case-sensitive, so "bbappsa/" is
							// still shown.
							if (ar0[2].contains("?getCarousel") || url.endsWith("bbappsA/")) {

							} else {
								tl.addView(itemView);
							}
						}
					}
				}
			}

			try {
				// After any branch the list's scroll view gets this activity as touch listener,
				// for auto-paging in onTouch, and is scrolled to the bottom after 500 ms so the
				// newest message or page is in view.
				FrameLayout flScroll = (FrameLayout) findViewById(R.id.newsImageContainer);
				final ScrollView sv1 = (ScrollView) flScroll.findViewById(R.id.newsContainerScroll);
				sv1.setOnTouchListener(this);
				Handler d = new Handler();
				d.postDelayed(new Runnable() {
					@Override
					public void run() {
						sv1.fullScroll(ScrollView.FOCUS_DOWN);
					}
				}, 500);

				// A screen opened from a notification handles it once: it cancels that
				// notification, queues notificationUrl for reopening when longer than two
				// characters, sets finishUntilLevel to 1 and calls onResume, which closes screens
				// above level 1 and opens the queued page.
				if (notification != null) {
					if (notification.length() > 0) {
						common.cancelNotification(getApplicationContext(), Integer.parseInt(notification));
						notification = "";

						common.createCacheTable(getApplicationContext());
						if (notificationUrl.length() > 2) {
							common.saveEntry("getReopenData", notificationUrl, "0");
						}
						common.saveEntry("finishUntilLevel", "1", "0");
						common.closeDatabase();

						onResume();
					}
				}

				this.progressOverlay.setVisibility(View.INVISIBLE);
			} catch (Exception e) {
				// Errors in this final step are only logged; the rows already built stay on
				// screen.
				Log.e("HTTPCALLBACKERROR 222", e.getLocalizedMessage());
				Log.e("HTTPCALLBACKERROR 222 line", " line : " + e.getStackTrace()[0].getLineNumber());
			}

		} catch (Exception e) {
			// Any failure while decoding or building rows closes this screen.
			Log.e("HTTPCALLBACKERROR 111", e.getLocalizedMessage());
			Log.e("HTTPCALLBACKERROR 111 line", " line : " + e.getStackTrace()[0].getLineNumber());
			finish();
		}
	}

	/**
	 * Walks the rows from listStartIndex and updates each from the cache: radio and flashlight
	 * rows show their on or off state, other type 1 and 4 rows show an unread marker, and type 5
	 * rows switch between plain and bold styling. The marked rows are added to unreadCount after a
	 * "more" page or replace it after a full scan. A failing row is logged and the scan goes on.
	 */
	public void updateToggleStates() {
		int badgeCount = 0;
		try {
			LinearLayout tl = (LinearLayout) findViewById(R.id.newsListContainer);

			for (int c = listStartIndex; c < tl.getChildCount(); c++) {
				try {
					// The record is read from the tag of the row's first child; spacers,
					// placeholders and rows without such a tag throw and are skipped by the inner
					// catch.
					LinearLayout v = (LinearLayout) ((ViewGroup) tl.getChildAt(c)).getChildAt(0);
					String[] tmpMyArr = (String[]) v.getTag();

					common.createCacheTable(getApplicationContext());
					// Read state is stored under "read" plus the record's link; onResume and
					// onCreate write "0" there for pages that have been opened.
					CommonLibrary.URLConnectionDataString readValue = common.getEntry("read" + tmpMyArr[2]);
					String radioOnValue = common.getEntry("radioIsON").text;
					common.closeDatabase();

					if (tmpMyArr[1].equals("1") || tmpMyArr[1].equals("4")) {
						if (tmpMyArr[2].contains("radioz")) {
							// The radio row follows the radioIsON entry: "1" shows the on icon and
							// a running label, anything else the plain icon and label; both get a
							// 39 dp icon and hide the forward arrow.
							if (radioOnValue.compareTo("1") == 0) {
								ImageView iconView = (ImageView) ((ViewGroup) tl.getChildAt(c)).findViewById(R.id.mainIcon);
								int imageResource = getResources().getIdentifier("ic_1_14_on", "drawable", getPackageName());
								iconView.setImageDrawable(getResources().getDrawable(imageResource));

								iconView.setLayoutParams(new LinearLayout.LayoutParams(common.dpToPx(getApplicationContext(), 39),
										LinearLayout.LayoutParams.MATCH_PARENT));

								TextView catTxtObjectb = (TextView) ((ViewGroup) tl.getChildAt(c)).findViewById(R.id.iTitle);
								catTxtObjectb.setText("Radio sedang menyala...");

								LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
								params.setMargins(common.dpToPx(getApplicationContext(), 10), 0,
										common.dpToPx(getApplicationContext(), 5), 0);

								ImageView fwdIcon = (ImageView) ((ViewGroup) tl.getChildAt(c)).findViewById(R.id.chat_forward);
								fwdIcon.setVisibility(View.INVISIBLE);
							} else {
								ImageView iconView = (ImageView) ((ViewGroup) tl.getChildAt(c)).findViewById(R.id.mainIcon);
								int imageResource = getResources().getIdentifier("ic_1_14", "drawable", getPackageName());
								iconView.setImageDrawable(getResources().getDrawable(imageResource));

								iconView.setLayoutParams(new LinearLayout.LayoutParams(common.dpToPx(getApplicationContext(), 39),
										LinearLayout.LayoutParams.MATCH_PARENT));

								TextView catTxtObjectb = (TextView) ((ViewGroup) tl.getChildAt(c)).findViewById(R.id.iTitle);
								catTxtObjectb.setText("Radio");

								LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
								params.setMargins(common.dpToPx(getApplicationContext(), 10), 0,
										common.dpToPx(getApplicationContext(), 5), 0);

								ImageView fwdIcon = (ImageView) ((ViewGroup) tl.getChildAt(c)).findViewById(R.id.chat_forward);
								fwdIcon.setVisibility(View.INVISIBLE);
							}
						} else if (tmpMyArr[2].contains("flight")) {
							// The flashlight row follows the flashOn flag in the same way; when
							// off, its forward arrow is GONE rather than INVISIBLE.
							if (flashOn) {
								ImageView iconView = (ImageView) ((ViewGroup) tl.getChildAt(c)).findViewById(R.id.mainIcon);
								int imageResource = getResources().getIdentifier("ic_1_6_on", "drawable", getPackageName());
								iconView.setImageDrawable(getResources().getDrawable(imageResource));

								iconView.setLayoutParams(new LinearLayout.LayoutParams(common.dpToPx(getApplicationContext(), 39),
										LinearLayout.LayoutParams.MATCH_PARENT));

								TextView catTxtObjectb = (TextView) ((ViewGroup) tl.getChildAt(c)).findViewById(R.id.iTitle);
								catTxtObjectb.setText("Lampu Senter sedang menyala...");

								LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
								params.setMargins(common.dpToPx(getApplicationContext(), 10), 0,
										common.dpToPx(getApplicationContext(), 5), 0);

								ImageView fwdIcon = (ImageView) ((ViewGroup) tl.getChildAt(c)).findViewById(R.id.chat_forward);
								fwdIcon.setVisibility(View.INVISIBLE);
							} else {
								ImageView iconView = (ImageView) ((ViewGroup) tl.getChildAt(c)).findViewById(R.id.mainIcon);
								int imageResource = getResources().getIdentifier("ic_1_6", "drawable", getPackageName());
								iconView.setImageDrawable(getResources().getDrawable(imageResource));

								iconView.setLayoutParams(new LinearLayout.LayoutParams(common.dpToPx(getApplicationContext(), 39),
										LinearLayout.LayoutParams.MATCH_PARENT));

								TextView catTxtObjectb = (TextView) ((ViewGroup) tl.getChildAt(c)).findViewById(R.id.iTitle);
								catTxtObjectb.setText("Lampu Senter");

								LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconView.getLayoutParams();
								params.setMargins(common.dpToPx(getApplicationContext(), 10), 0,
										common.dpToPx(getApplicationContext(), 5), 0);

								ImageView fwdIcon = (ImageView) ((ViewGroup) tl.getChildAt(c)).findViewById(R.id.chat_forward);
								fwdIcon.setVisibility(View.GONE);
							}
						} else {
							// unread marker
							ImageView newBadge = (ImageView) ((ViewGroup) tl.getChildAt(c)).findViewById(R.id.commentIcon);
							// "0" hides the marker and "_NULL_" or a breadcrumb row leaves it as
							// it is; any other value shows it and counts as unread.
							if (readValue.text.equals("0")) {
								newBadge.setVisibility(View.INVISIBLE);
							} else if (readValue.text.equals("_NULL_") || tmpMyArr[0].contains("JUSTGOBACK")) {

							} else {
								newBadge.setVisibility(View.VISIBLE);
								badgeCount = badgeCount + 1;
							}
						}
					} else if (tmpMyArr[1].equals("5")) {
						TextView catTxtObjectb = (TextView) ((ViewGroup) tl.getChildAt(c)).findViewById(R.id.iTitle);
						ImageView catImageObjectb = (ImageView) ((ViewGroup) tl.getChildAt(c)).findViewById(R.id.networkImage);

						// Read type 5 rows get a plain title with a 20 dp right margin, no badge
						// and the image aligned right; unread ones, other than breadcrumbs and
						// search or product results, get a bold title and a 46 dp margin that
						// leaves room for the visible badge.
						if (readValue.text.equals("0")) {
							catTxtObjectb.setTypeface(Typeface.DEFAULT);

							try {
								LinearLayout.LayoutParams catTxtParams = (LinearLayout.LayoutParams) catTxtObjectb.getLayoutParams();
								catTxtParams.rightMargin = common.dpToPx(getApplicationContext(), 20);
								catTxtObjectb.setLayoutParams(catTxtParams);
							} catch (Exception e) {
							}

							try {
								ImageView iconViewBadge = (ImageView) ((ViewGroup) tl.getChildAt(c)).findViewById(R.id.commentIcon);
								iconViewBadge.setVisibility(View.GONE);
							} catch (Exception e) {
							}

							try {
								ImageView iconViewb = (ImageView) ((ViewGroup) tl.getChildAt(c)).findViewById(R.id.networkImage);
								RelativeLayout.LayoutParams catImageRightParams = (RelativeLayout.LayoutParams) iconViewb
										.getLayoutParams();
								catImageRightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
								iconViewb.setLayoutParams(catImageRightParams);
							} catch (Exception e) {
							}

							RelativeLayout c_tv = (RelativeLayout) ((ViewGroup) tl.getChildAt(c)).findViewById(R.id.badgeContainer);
							c_tv.setBackgroundColor(0xFF4793BA);
						} else {
							if (!tmpMyArr[0].contains("JUSTGOBACK") && !tmpMyArr[2].contains("searchartlist")
									&& !tmpMyArr[2].contains("searchprodzlist") && !tmpMyArr[2].contains("prodzid")) {
								catTxtObjectb.setTypeface(Typeface.DEFAULT_BOLD);

								try {
									LinearLayout.LayoutParams catTxtParams = (LinearLayout.LayoutParams) catTxtObjectb.getLayoutParams();
									catTxtParams.rightMargin = common.dpToPx(getApplicationContext(), 46);
									catTxtObjectb.setLayoutParams(catTxtParams);
								} catch (Exception e) {
								}

								try {
									ImageView iconViewBadge = (ImageView) ((ViewGroup) tl.getChildAt(c)).findViewById(R.id.commentIcon);
									iconViewBadge.setVisibility(View.VISIBLE);
								} catch (Exception e) {
								}

								RelativeLayout c_tv = (RelativeLayout) ((ViewGroup) tl.getChildAt(c)).findViewById(R.id.badgeContainer);
								c_tv.setBackgroundColor(0xFF4793BA);
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					Log.e("toggleerror_11", ex.getLocalizedMessage());
					Log.e("toggleerror_11  line", " line : " + ex.getStackTrace()[0].getLineNumber());
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.e("toggleerror_33", ex.getLocalizedMessage());
			Log.e("toggleerror_33  line", " line : " + ex.getStackTrace()[0].getLineNumber());
		}

		// Example: a full scan that marks 3 rows sets unreadCount to 3, and a later "more" page
		// that marks 2 raises it to 5.
		if (listStartIndex > 0) {
			unreadCount = unreadCount + badgeCount;
		} else if (listStartIndex == 0) {
			unreadCount = badgeCount;
		}

		// Reset so the next call scans the whole list unless a "more" page sets it again.
		listStartIndex = 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 answers the web view's file chooser with the picked Uri, or null when
		// cancelled or when no data came back.
		if (requestCode == 1) {
			if (filePathCallback == null) {
				return;
			}

			Uri result = null;

			if (data != null && resultCode == RESULT_OK) {
				result = data.getData();
			}

			filePathCallback.onReceiveValue(result);
			filePathCallback = null;
		} else if (requestCode == 101) {
			if (resultCode == RESULT_OK) {
				String params = data.getStringExtra("params");
				webView.loadUrl(params);
			}
		} else if (requestCode == 102) {
			if (resultCode == RESULT_OK) {
				String params = data.getStringExtra("params");
				webView.loadUrl(params);
			}
		} else if (requestCode == 103) {
			if (resultCode == RESULT_OK) {
				String params = data.getStringExtra("params");
				webView.loadUrl(params);
			}
		} else if (requestCode == 104) {
			if (resultCode == RESULT_OK) {
				String params = data.getStringExtra("params");
				webView.loadUrl(params);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches a row tap using the record stored in the view's tag. Checks run in order and
		// the first match wins: paging links, then types 5, 3, 10, 14, 15 and 17, then link keys
		// and finally a new ChatActivity for the link. Most branches open a screen at level + 1
		// with the trail extended by the joined record. An exception inside the try shows an error
		// toast.
		String tmpMyArr[] = (String[]) v.getTag();

		try {
			// A link with cpage= marks a "more" row and is handled here whatever its type; the
			// dispatch reuses httpDispatcher, so a list must have been fetched first.
			if (tmpMyArr[2].contains("cpage=")) {
				ProgressBar myProgressBar = (ProgressBar) v.findViewById(R.id.pbar1b);
				if (menuMode.equals("textmenu")) {
					// only the first tap on the "more" row loads the next page
					if (myProgressBar.getTag() == null) {
						myProgressBar.setVisibility(View.VISIBLE);
						myProgressBar.setTag("moreButtonOnProgress");

						httpDispatcher.dispatch(this, getApplicationContext(), common.baseUrl + tmpMyArr[2], true);
					}
				}

				return;
			}
			if (tmpMyArr[1].equalsIgnoreCase("5")) {
				if (tmpMyArr[2].contains("?searchartlist=")) {
					Intent viewResultActivityIntent = new Intent(getBaseContext(), ChatActivity.class);
					viewResultActivityIntent.putExtra("overrideURL", common.baseUrl + tmpMyArr[2]);
					viewResultActivityIntent.putExtra("intentLevel", level + 1);
					viewResultActivityIntent.putExtra("backGroup", backGroup + "," + common.joinStrings(tmpMyArr, "|"));
					startActivity(viewResultActivityIntent);
				} else if (tmpMyArr[2].contains("?searchprodzlist=")) {
					Intent viewResultActivityIntent = new Intent(getBaseContext(), ChatActivity.class);
					viewResultActivityIntent.putExtra("overrideURL", common.baseUrl + tmpMyArr[2]);
					viewResultActivityIntent.putExtra("intentLevel", level + 1);
					viewResultActivityIntent.putExtra("backGroup", backGroup + "," + common.joinStrings(tmpMyArr, "|"));
					startActivity(viewResultActivityIntent);
				} else if ((tmpMyArr[2].contains("u_oth_id=") == true)) {
					common.createCacheTable(getApplicationContext());
					common.saveEntry("finishUntilLevel", tmpMyArr[1], "0");
					common.closeDatabase();

					finish();
				} else if ((tmpMyArr[2].contains("?pricelistid=") == true) || (tmpMyArr[2].contains("?pricelist_mcid=") == true)) {
					Intent viewResultActivityIntent = new Intent(getBaseContext(), ChatActivity.class);
					viewResultActivityIntent.putExtra("overrideURL", common.baseUrl + tmpMyArr[2]);
					viewResultActivityIntent.putExtra("intentLevel", level + 1);
					viewResultActivityIntent.putExtra("backGroup", backGroup + "," + common.joinStrings(tmpMyArr, "|"));
					startActivity(viewResultActivityIntent);
				} else if (tmpMyArr[2].equals(".")) {
					Toast.makeText(getApplicationContext(), "Maaf, data tidak ditemukan", Toast.LENGTH_LONG).show();
				} else if ((tmpMyArr[2].contains("mtelpid=") == true)) {
					Intent viewResultActivityIntent = new Intent(getBaseContext(), ChatActivity.class);
					viewResultActivityIntent.putExtra("overrideURL", common.baseUrl + tmpMyArr[2]);
					viewResultActivityIntent.putExtra("intentLevel", level + 1);
					viewResultActivityIntent.putExtra("backGroup", backGroup + "," + common.joinStrings(tmpMyArr, "|"));
					startActivity(viewResultActivityIntent);
				} else {
					Intent viewResultActivityIntent = new Intent(getBaseContext(), NewsDetail.class);
					viewResultActivityIntent.putExtra("requestURL", common.baseUrl + tmpMyArr[2]);
					viewResultActivityIntent.putExtra("intentLevel", level + 1);
					viewResultActivityIntent.putExtra("backGroup", backGroup + "," + common.joinStrings(tmpMyArr, "|"));
					startActivity(viewResultActivityIntent);
				}
			} else if (tmpMyArr[1].equalsIgnoreCase("3")) {
				// Type 3: when field 5 is "0" a no-data toast appears; when the record has no
				// field 5 the index exception is caught, and other1group links close screens above
				// level 3.
				try {
					if (tmpMyArr[5].equalsIgnoreCase("0")) {
						Toast.makeText(this, "data tidak ditemukan", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception ex) {
					if (tmpMyArr[2].contains("other1group=") == true) {
						common.createCacheTable(getApplicationContext());
						common.saveEntry("finishUntilLevel", tmpMyArr[1], "0");
						common.closeDatabase();

						finish();
					}
				}
			} else if (tmpMyArr[1].equalsIgnoreCase("10")) {
				// Type 10 dials the link field as a phone number; ACTION_CALL needs the CALL_PHONE
				// permission.
				Intent call = new Intent(Intent.ACTION_CALL);
				call.setData(Uri.parse("tel:" + tmpMyArr[2]));
				startActivity(call);
			} else if (tmpMyArr[1].equalsIgnoreCase("14")) {
				if (tmpMyArr[2].contains("?subcathz=")) {
					Intent viewResultActivityIntent = new Intent(getBaseContext(), ChatActivity.class);
					viewResultActivityIntent.putExtra("overrideURL", common.baseUrl + tmpMyArr[2]);
					viewResultActivityIntent.putExtra("intentLevel", level + 1);
					viewResultActivityIntent.putExtra("backGroup", backGroup + "," + common.joinStrings(tmpMyArr, "|"));
					startActivity(viewResultActivityIntent);
				} else {
					Intent viewResultActivityIntent = new Intent(getBaseContext().getApplicationContext(), ProductList.class);
					viewResultActivityIntent.putExtra("requestURL", common.baseUrl + tmpMyArr[2]);
					viewResultActivityIntent.putExtra("intentLevel", level + 1);
					viewResultActivityIntent.putExtra("backGroup", productTrail(tmpMyArr));
					startActivity(viewResultActivityIntent);
				}
			} else if (tmpMyArr[1].equalsIgnoreCase("15")) {
				// Type 15 category links open the product list; any other type 15 row opens field
				// 6 as an address in an external viewer.
				if (tmpMyArr[2].contains("?cathzid=")) {
					Intent viewResultActivityIntent = new Intent(getBaseContext().getApplicationContext(), ProductList.class);
					viewResultActivityIntent.putExtra("requestURL", common.baseUrl + tmpMyArr[2]);
					viewResultActivityIntent.putExtra("intentLevel", level + 1);
					viewResultActivityIntent.putExtra("backGroup", productTrail(tmpMyArr));
					startActivity(viewResultActivityIntent);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(tmpMyArr[6].trim())));
				}
			} else if (tmpMyArr[1].equalsIgnoreCase("17")) {
				Intent viewResultActivityIntent = new Intent(getBaseContext(), workshopDetail.class);
				viewResultActivityIntent.putExtra("requestURL", common.baseUrl + tmpMyArr[2]);
				viewResultActivityIntent.putExtra("intentLevel", level + 1);
				viewResultActivityIntent.putExtra("backGroup", backGroup + "," + common.joinStrings(tmpMyArr, "|"));
				startActivity(viewResultActivityIntent);
			} else if (tmpMyArr[2].contains("?flight=") == true) {
				// toggle the flashlight
				Intent chatIntent = new Intent();
				// The flashlight itself is toggled by whichever receiver handles this action; this
				// screen only sends the broadcast.
				chatIntent.setAction("com.vallemex.islamicpocketguide.CallToHomeDetail");
				chatIntent.putExtra("FLASHTOGGLE", true);
				sendBroadcast(chatIntent);
			} else if (tmpMyArr[2].contains("?menucompz=") == true) {
				drawerLayout.openDrawer(drawerList);
			} else if (tmpMyArr[0].contains("JUSTGOBACK")) {
				common.createCacheTable(getApplicationContext());
				common.saveEntry("finishUntilLevel", tmpMyArr[1], "0");
				common.closeDatabase();

				finish();
			} else if ((tmpMyArr[2].contains("?searchart=") == true)) {
				Intent viewResultActivityIntent = new Intent(getBaseContext().getApplicationContext(), SearchArt.class);
				viewResultActivityIntent.putExtra("overrideURL", common.baseUrl + tmpMyArr[2]);
				viewResultActivityIntent.putExtra("requestURL", common.baseUrl + tmpMyArr[2]);
				viewResultActivityIntent.putExtra("intentLevel", level + 1);
				viewResultActivityIntent.putExtra("backGroup", backGroup + "," + common.joinStrings(tmpMyArr, "|"));
				// Search, product search and order tracking screens are started with request code
				// 105.
				startActivityForResult(viewResultActivityIntent, 105);
			} else if ((tmpMyArr[2].contains("?searchprodz=") == true)) {
				Intent viewResultActivityIntent = new Intent(getBaseContext().getApplicationContext(), SearchProd.class);
				viewResultActivityIntent.putExtra("overrideURL", common.baseUrl + tmpMyArr[2]);
				viewResultActivityIntent.putExtra("requestURL", common.baseUrl + tmpMyArr[2]);
				viewResultActivityIntent.putExtra("intentLevel", level + 1);
				viewResultActivityIntent.putExtra("backGroup", backGroup + "," + common.joinStrings(tmpMyArr, "|"));
				startActivityForResult(viewResultActivityIntent, 105);
			} else if ((tmpMyArr[2].contains("?trackorderz=") == true)) {
				Intent viewResultActivityIntent = new Intent(getBaseContext().getApplicationContext(), TrackOrd.class);
				viewResultActivityIntent.putExtra("overrideURL", common.baseUrl + tmpMyArr[2]);
				viewResultActivityIntent.putExtra("requestURL", common.baseUrl + tmpMyArr[2]);
				viewResultActivityIntent.putExtra("intentLevel", level + 1);
				viewResultActivityIntent.putExtra("backGroup", backGroup + "," + common.joinStrings(tmpMyArr, "|"));
				startActivityForResult(viewResultActivityIntent, 105);
			} else if (tmpMyArr[2].contains("?radioz=") == true) {
				// Refreshes the toggle rows before starting RadioService, so the radio row
				// reflects the stored radioIsON value at the time of the tap.
				updateToggleStates();

				startService(new Intent(getApplicationContext(), RadioService.class));
			} else if (tmpMyArr[2].contains("?search=") == true) {
				return;
			} else if (tmpMyArr[2].contains("?shwmenuz=") == true) {
				drawerLayout.openDrawer(drawerList);
			} else if ((tmpMyArr[2].contains("?todaysdealdm=") == true)) {
				startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://www.examplestore.example/PromoHariIni")));
			} else if ((tmpMyArr[2].contains("?newarrivaldm=") == true)) {
				startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("http://www.examplestore.example/NewArrival")));
			} else if ((tmpMyArr[2].contains("?calldm=") == true)) {
				Intent call = new Intent(Intent.ACTION_CALL);

				call.setData(Uri.parse("tel:08000000000"));
				startActivity(call);
			} else if ((tmpMyArr[2].contains("?emzdm=") == true)) {
				// Builds a feedback mail with app version, OS release, brand and model; the second
				// setType replaces text/plain. setClassName names one mail app, so without it
				// startActivity throws and the catch shows the error toast.
				Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				String messagez = common.appVersion + "-" + Build.VERSION.RELEASE + "-" + Build.BRAND.toString() + "-"
						+ Build.MODEL.toString() + "\n" + "--------------" + "\n\n";

				sendIntent.setType("message/rfc822");

				sendIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
				sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"[examplestore.example APPS] Komentar untuk examplestore.example APPS (Android)");
				sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@examplestore.example" });
				sendIntent.putExtra(Intent.EXTRA_TEXT, messagez);
				startActivity(sendIntent);
			} else if ((tmpMyArr[2].contains("?aboutdm=") == true)) {
				startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(common.baseUrl + "help")));
			} else if ((tmpMyArr[2].contains("?appsvers=") == true)) {
				Intent viewResultActivityIntent = new Intent(getBaseContext().getApplicationContext(), AboutUsScreen.class);
				viewResultActivityIntent.putExtra("overrideURL", common.baseUrl);
				viewResultActivityIntent.putExtra("requestURL", common.baseUrl);
				viewResultActivityIntent.putExtra("intentLevel", level + 1);
				viewResultActivityIntent.putExtra("backGroup", backGroup + "," + common.baseUrl);
				startActivityForResult(viewResultActivityIntent, 105);
			} else if ((tmpMyArr[2].contains("?advicedm=") == true)) {
				Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				String messagez = common.appVersion + "-" + Build.VERSION.RELEASE + "-" + Build.BRAND.toString() + "-"
						+ Build.MODEL.toString() + "\n" + "--------------" + "\n\n";

				sendIntent.setType("message/rfc822");

				sendIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
				sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"[examplestore.example APPS] Komentar untuk examplestore.example APPS (Android)");
				sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@examplestore.example" });
				sendIntent.putExtra(Intent.EXTRA_TEXT, messagez);
				startActivity(sendIntent);
			} else if ((tmpMyArr[2].contains("?sharedm=") == true)) {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Dapatkan Promo & Diskon Harian dari EXAMPLESTORE.example dengan Aplikasi ini !");
				sendIntent.putExtra(Intent.EXTRA_TEXT,
						"EXAMPLESTORE.example adalah eCommerce terdepan & terpercaya dengan motto \"Belanja Online Bebas Resiko\", dan berperingkat sebagai eCommerce produk gadget terbesar dan terlengkap, dengan testimoni fantastis dari para pelanggan.\n\n"
								+ "Langsung download aplikasinya di : http://androidapp.examplestore.example\n\n"
								+ "Dapatkan Promo & Diskon Harian dari EXAMPLESTORE.example dengan Aplikasi ini !");
				startActivity(Intent.createChooser(sendIntent, "Share via"));
			} else if ((tmpMyArr[2].contains("?addcomment=") == true)) {

			} else if ((tmpMyArr[2].contains("?addartikel=") == true)) {
				// The islogin entry is "1" when logged in; otherwise the login form opens first,
				// and both screens are started with request code 102.
				common.createCacheTable(getApplicationContext());
				String islogin = common.getEntry("islogin").text;
				common.closeDatabase();

				if (islogin.compareTo("1") != 0) {
					Toast.makeText(getApplicationContext(), "silakan Login terlebih dahulu", Toast.LENGTH_LONG).show();
					Intent viewResultActivityIntent = new Intent(getBaseContext().getApplicationContext(), LoginForm.class);
					viewResultActivityIntent.putExtra("overrideURL", common.baseUrl + "bbappsa/?login=");
					viewResultActivityIntent.putExtra("requestURL", common.baseUrl + "bbappsa/?login=");
					viewResultActivityIntent.putExtra("intentLevel", level + 1);
					viewResultActivityIntent.putExtra("backGroup", backGroup + "," + common.joinStrings(tmpMyArr, "|"));
					startActivityForResult(viewResultActivityIntent, 102);
				} else {
					Intent viewResultActivityIntent = new Intent(getBaseContext().getApplicationContext(), PostArticle.class);
					viewResultActivityIntent.putExtra("overrideURL", common.baseUrl + "?insertprof=");
					viewResultActivityIntent.putExtra("requestURL", common.baseUrl + "?insertprof=");
					viewResultActivityIntent.putExtra("intentLevel", level + 1);
					viewResultActivityIntent.putExtra("backGroup", backGroup + "," + common.joinStrings(tmpMyArr, "|"));
					startActivityForResult(viewResultActivityIntent, 102);
				}
			} else if ((tmpMyArr[2].contains("?addtopic=") == true)) {

			} else if ((tmpMyArr[2].contains("?viewactivity=") == true)) {
				try {
					// Field 15 is an activity code and field 16 its target id: 301 and 302 open
					// DetailCommunity3, 402 the picture comment list, and 401, 701 and 702
					// ViewProfileOth at level + 2. Other codes, or records with fewer fields, do
					// nothing.
					if (tmpMyArr[15].equals("302") || tmpMyArr[15].equals("301")) {
						Intent viewResultActivityIntent = new Intent(getBaseContext().getApplicationContext(), DetailCommunity3.class);
						viewResultActivityIntent.putExtra("intentLevel", level + 1);
						viewResultActivityIntent.putExtra("iddetpic", tmpMyArr[16]);
						viewResultActivityIntent.putExtra("overrideURL", common.forumUrl + "bbappsA/?viewdetpic=" + tmpMyArr[16]
								+ "&iddetpic=" + tmpMyArr[16]);
						viewResultActivityIntent.putExtra("requestURL", common.forumUrl + "bbappsA/?viewdetpic=" + tmpMyArr[16]
								+ "&iddetpic=" + tmpMyArr[16]);
						// The trail entry is built by hand in title|type|link|image|icon form with
						// type 26, matching what the duplicate filters test.
						viewResultActivityIntent.putExtra("backGroup", backGroup + "," + tmpMyArr[0] + "|" + "26" + "|" + "bbappsA/?"
								+ "viewdetpic=" + tmpMyArr[16] + "&iddetpic=" + tmpMyArr[16] + "|" + "." + "|" + "ic_1_4.png");

						startActivityForResult(viewResultActivityIntent, 102);
					} else if (tmpMyArr[15].equals("402")) {
						Intent viewResultActivityIntent = new Intent(getBaseContext().getApplicationContext(), ChatActivity.class);
						viewResultActivityIntent.putExtra("overrideURL",
								common.forumUrl + "bbappsA/?viewcommentpic=&vidid=" + tmpMyArr[16] + "&typefg=2");
						viewResultActivityIntent.putExtra("requestURL",
								common.forumUrl + "bbappsA/?viewcommentpic=&vidid=" + tmpMyArr[16] + "&typefg=2");
						viewResultActivityIntent.putExtra("intentLevel", level + 1);
						viewResultActivityIntent.putExtra("backGroup", backGroup + "," + common.joinStrings(tmpMyArr, "|"));

						startActivityForResult(viewResultActivityIntent, 102);
					} else if (tmpMyArr[15].equals("401")) {
						Intent viewResultActivityIntent = new Intent(getBaseContext().getApplicationContext(), ViewProfileOth.class);
						viewResultActivityIntent.putExtra("overrideURL", common.baseUrl + "bbappsa/?getProf2=" + tmpMyArr[16]);
						viewResultActivityIntent.putExtra("requestURL", common.baseUrl + "bbappsa/?getProf2=" + tmpMyArr[16]);
						viewResultActivityIntent.putExtra("intentLevel", level + 2);
						viewResultActivityIntent.putExtra("backGroup", backGroup + "," + common.joinStrings(tmpMyArr, "|"));

						startActivityForResult(viewResultActivityIntent, 102);
					} else if (tmpMyArr[15].equals("702") || tmpMyArr[15].equals("701")) {
						Intent viewResultActivityIntent = new Intent(getBaseContext().getApplicationContext(), ViewProfileOth.class);
						viewResultActivityIntent.putExtra("overrideURL", common.baseUrl + "bbappsa/?getProf2=" + tmpMyArr[16]);
						viewResultActivityIntent.putExtra("requestURL", common.baseUrl + "bbappsa/?getProf2=" + tmpMyArr[16]);
						viewResultActivityIntent.putExtra("intentLevel", level + 2);
						viewResultActivityIntent.putExtra("backGroup", backGroup + "," + common.joinStrings(tmpMyArr, "|"));

						startActivityForResult(viewResultActivityIntent, 102);
					}
				} catch (Exception e) {
				}
			} else if ((tmpMyArr[2].contains("?viewactminedet=") == true)) {
				try {
					// Same codes as the activity list, plus 904 to 907 opening a tweet detail from
					// field 18 with field 20 as the trail title, and 801 sharing the profile path,
					// which takes field 19.
					if (tmpMyArr[15].equals("302") || tmpMyArr[15].equals("301")) {
						Intent viewResultActivityIntent = new Intent(getBaseContext().getApplicationContext(), DetailCommunity3.class);
						viewResultActivityIntent.putExtra("intentLevel", level + 1);
						viewResultActivityIntent.putExtra("iddetpic", tmpMyArr[16]);
						viewResultActivityIntent.putExtra("overrideURL", common.forumUrl + "bbappsA/?viewdetpic=" + tmpMyArr[16]
								+ "&iddetpic=" + tmpMyArr[16]);
						viewResultActivityIntent.putExtra("requestURL", common.forumUrl + "bbappsA/?viewdetpic=" + tmpMyArr[16]
								+ "&iddetpic=" + tmpMyArr[16]);
						viewResultActivityIntent.putExtra("backGroup", backGroup + "," + tmpMyArr[0] + "|" + "26" + "|" + "bbappsA/?"
								+ "viewdetpic=" + tmpMyArr[16] + "&iddetpic=" + tmpMyArr[16] + "|" + "." + "|" + "ic_1_4.png");

						startActivityForResult(viewResultActivityIntent, 102);
					} else if (tmpMyArr[15].equals("402")) {
						Intent viewResultActivityIntent = new Intent(getBaseContext().getApplicationContext(), ChatActivity.class);
						viewResultActivityIntent.putExtra("overrideURL",
								common.forumUrl + "bbappsA/?viewcommentpic=&vidid=" + tmpMyArr[16] + "&typefg=2");
						viewResultActivityIntent.putExtra("requestURL",
								common.forumUrl + "bbappsA/?viewcommentpic=&vidid=" + tmpMyArr[16] + "&typefg=2");
						viewResultActivityIntent.putExtra("intentLevel", level + 1);
						viewResultActivityIntent.putExtra("backGroup", backGroup + "," + common.joinStrings(tmpMyArr, "|"));

						startActivityForResult(viewResultActivityIntent, 102);
					} else if (tmpMyArr[15].equals("906") || tmpMyArr[15].equals("907") || tmpMyArr[15].equals("904")
							|| tmpMyArr[15].equals("905")) {
						Intent viewResultActivityIntent = new Intent(getBaseContext().getApplicationContext(), DetailCommunity3.class);
						viewResultActivityIntent.putExtra("overrideURL",
								common.forumUrl + "bbappsA/?ViewDetTweet=" + tmpMyArr[18] + "&iddetpic=" + tmpMyArr[18]);
						viewResultActivityIntent.putExtra("requestURL",
								common.forumUrl + "bbappsA/?ViewDetTweet=" + tmpMyArr[18] + "&iddetpic=" + tmpMyArr[18]);
						viewResultActivityIntent.putExtra("intentLevel", level + 2);
						viewResultActivityIntent.putExtra("backGroup", backGroup + "," + tmpMyArr[20] + "|" + "26" + "|" + "bbappsA/?"
								+ "ViewDetTweet=" + tmpMyArr[18] + "&iddetpic=" + tmpMyArr[18] + "|" + "." + "|" + "ic_1_4.png");
						startActivityForResult(viewResultActivityIntent, 102);
					} else if (tmpMyArr[15].equals("702") || tmpMyArr[15].equals("701") || tmpMyArr[15].equals("801")) {
						Intent viewResultActivityIntent = new Intent(getBaseContext().getApplicationContext(), ViewProfileOth.class);
						viewResultActivityIntent.putExtra("overrideURL", common.baseUrl + "bbappsa/?getProf2=" + tmpMyArr[19]);
						viewResultActivityIntent.putExtra("requestURL", common.baseUrl + "bbappsa/?getProf2=" + tmpMyArr[19]);
						viewResultActivityIntent.putExtra("intentLevel", level + 2);
						viewResultActivityIntent.putExtra("backGroup", backGroup + "," + common.joinStrings(tmpMyArr, "|"));

						startActivityForResult(viewResultActivityIntent, 102);
					}
				} catch (Exception e) {
				}
			} else if ((tmpMyArr[2].contains("?viewprofile=") == true)) {
				// The profile row opens the own profile when logged in and the login form
				// otherwise.
				common.createCacheTable(getApplicationContext());
				String islogin = common.getEntry("islogin").text;
				common.closeDatabase();
				if (islogin.compareTo("1") != 0) {
					Intent viewResultActivityIntent = new Intent(getBaseContext().getApplicationContext(), LoginForm.class);
					viewResultActivityIntent.putExtra("overrideURL", common.baseUrl + "bbappsa/?login=");
					viewResultActivityIntent.putExtra("requestURL", common.baseUrl + "bbappsa/?login=");
					viewResultActivityIntent.putExtra("intentLevel", level + 1);
					viewResultActivityIntent.putExtra("backGroup", backGroup + "," + common.joinStrings(tmpMyArr, "|"));
					startActivityForResult(viewResultActivityIntent, 102);
				} else {
					Intent viewResultActivityIntent = new Intent(getBaseContext().getApplicationContext(), ViewProfile.class);
					viewResultActivityIntent.putExtra("overrideURL", common.baseUrl + "bbappsa/viewprofile");
					viewResultActivityIntent.putExtra("requestURL", common.baseUrl + "bbappsa/viewprofile");
					viewResultActivityIntent.putExtra("intentLevel", level + 1);
					viewResultActivityIntent.putExtra("backGroup", backGroup + "," + common.joinStrings(tmpMyArr, "|"));
					startActivityForResult(viewResultActivityIntent, 102);
				}
			} else if ((tmpMyArr[2].contains("?statidz=") == true)) {

			} else if ((tmpMyArr[2].contains("?cmmtid=") == true)) {
				Intent viewResultActivityIntent = new Intent(getBaseContext(), DetailCommunity.class);
				viewResultActivityIntent.putExtra("overrideURL", common.baseUrl + tmpMyArr[2]);
				viewResultActivityIntent.putExtra("requestURL", common.baseUrl + tmpMyArr[2]);
				viewResultActivityIntent.putExtra("intentLevel", level + 1);
				viewResultActivityIntent.putExtra("backGroup", backGroup + "," + common.joinStrings(tmpMyArr, "|"));
				startActivity(viewResultActivityIntent);
			} else if ((tmpMyArr[2].contains("cmmtnewsid=") == true)) {
				Intent viewResultActivityIntent = new Intent(getBaseContext(), DetailNewsComment.class);
				viewResultActivityIntent.putExtra("overrideURL", common.baseUrl + tmpMyArr[2]);
				viewResultActivityIntent.putExtra("requestURL", common.baseUrl + tmpMyArr[2]);
				viewResultActivityIntent.putExtra("intentLevel", level + 1);
				viewResultActivityIntent.putExtra("backGroup", backGroup + "," + common.joinStrings(tmpMyArr, "|"));
				startActivity(viewResultActivityIntent);
			} else if (((tmpMyArr[2].contains("?viewcomment=") == true) && (tmpMyArr[2].contains("userid=0") == true))
					|| ((tmpMyArr[2].contains("?viewcomment=") == true) && (tmpMyArr[2].contains("u_oth_id") == true))) {

			} else if (tmpMyArr[2].contains("?nearestWorkshop=") && workshopRequestCount == 0) {
				// The location is read once; when it cannot be read a settings prompt is shown and
				// the query still goes out with the previous coordinates. GPS is stopped after the
				// new screen starts.
				gpsTracker = new GPSTracker(this);

				if (gpsTracker.canGetLocation()) {
					latitude = (float) gpsTracker.getLatitude();
					longitude = (float) gpsTracker.getLongitude();
				} else {
					gpsTracker.showSettingsAlert();
				}

				String url = common.baseUrl + "bbappsA/?nearestWorkshop=&latitude=" + latitude + "&longitude=" + longitude;

				Intent viewResultActivityIntent = new Intent(getBaseContext(), ChatActivity.class);
				viewResultActivityIntent.putExtra("overrideURL", url);
				viewResultActivityIntent.putExtra("intentLevel", level + 1);
				viewResultActivityIntent.putExtra("backGroup", backGroup + "," + common.joinStrings(tmpMyArr, "|"));
				startActivity(viewResultActivityIntent);

				gpsTracker.stopUsingGPS();
			} else if (tmpMyArr[1].equalsIgnoreCase("4W")) {
				// Type 4W opens the link field unchanged in GeneralWebView, without the baseUrl
				// prefix.
				Intent viewResultActivityIntent = new Intent(getBaseContext().getApplicationContext(), GeneralWebView.class);
				viewResultActivityIntent.putExtra("overrideURL", common.baseUrl);
				viewResultActivityIntent.putExtra("requestURL", tmpMyArr[2]);
				viewResultActivityIntent.putExtra("intentLevel", level + 1);
				viewResultActivityIntent.putExtra("backGroup", backGroup + "," + common.joinStrings(tmpMyArr, "|"));
				startActivity(viewResultActivityIntent);
			} else if ((tmpMyArr[2].contains("?viewmyfollower=") == true)) {

			} else {
				// Every unmatched row opens another instance of this screen for its link.
				Intent viewResultActivityIntent = new Intent(getBaseContext(), ChatActivity.class);
				viewResultActivityIntent.putExtra("overrideURL", common.baseUrl + tmpMyArr[2]);
				viewResultActivityIntent.putExtra("intentLevel", level + 1);
				viewResultActivityIntent.putExtra("backGroup", backGroup + "," + common.joinStrings(tmpMyArr, "|"));
				startActivity(viewResultActivityIntent);
			}

		} catch (Exception e) {
			Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Reads navigation state from the Intent, builds the breadcrumb bar, sets up the web view
		// and receiver, then takes one path: dashboard picture and follow pages load a grid with
		// the saved layout mode, while other pages call refreshList and show the input bar for
		// picture comments, tweet comments and chat rooms. Exceptions are logged and leave the
		// screen partly built.
		try {
			super.onCreate(savedInstanceState);

			// Cookies are accepted for the web view; CookieSyncManager syncing is started in
			// onResume and stopped in onPause.
			CookieSyncManager.createInstance(this);
			cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);

			notification = getIntent().getStringExtra("notification");
			notificationContent = getIntent().getStringExtra("nContent");
			notificationDescription = getIntent().getStringExtra("nDescription");
			notificationUrl = getIntent().getStringExtra("nURL");

			// The first screen counts as level 1; each screen opened from here passes its own
			// level plus one.
			level = getIntent().getIntExtra("intentLevel", 1);

			overrideURL = getIntent().getStringExtra("overrideURL");

			requestURL = getIntent().getStringExtra("requestURL");

			backGroup = getIntent().getStringExtra("backGroup");

			// A missing trail becomes empty so the split and concatenations below work on a
			// string.
			if (backGroup == null) {
				backGroup = "";
			}

			// Notification pages replace the trail with a fixed one-entry trail. Like pages do the
			// same with type 27, titled according to whether the text after "typetweet=" contains
			// one fixed word. Chat rooms keep the trail and take recipientId from after
			// "iduserto=".
			if (overrideURL.contains("?viewactmine=")) {
				backGroup = "," + "Notifikasi" + "|" + "1" + "|" + "bbappsa/?viewactmine=" + "|" + "." + "|" + "ic_1_01.png" + "|"
						+ "res/" + "st_bulletin_cpg.png";
			} else if (overrideURL.contains("?ViewlikeTweet=")) {
				String textWord = "";
				String[] strcoumy = null;
				try {
					strcoumy = common.splitString(overrideURL, "typetweet=");
					if (strcoumy[1].contains("Doa")) {
						textWord = "Member yang menyukai tulisan";
					} else {
						textWord = "Member yang menyukai gambar";
					}
				} catch (Exception ex) {
					textWord = "Member yang menyukai gambar";
				}
				backGroup = "," + textWord + "|" + "27" + "|" + "bbappsa/?ViewlikeTweet=&iddetpic=" + "|" + "." + "|" + "ic_1_01.png" + "|"
						+ "res/" + "st_bulletin_cpg.png";
			} else if (overrideURL.contains("?checkroomchat=")) {
				try {
					String recipientId1 = common.splitString(overrideURL, "iduserto=")[1];
					recipientId = recipientId1.toString().trim();
				} catch (Exception ex) {
				}
			}

			setContentView(R.layout.chat_room_full_fragment);

			// Starts ServiceManager when it is not already running.
			if (!common.isServiceRunning(ServiceManager.class, getApplicationContext())) {
				Intent callAlarmReceiver = new Intent(getApplicationContext(), ServiceManager.class);
				getApplicationContext().startService(callAlarmReceiver);
			}

			setupDrawer(savedInstanceState);

			categoryLabel = "";

			LinearLayout linlayContainer = (LinearLayout) findViewById(R.id.catBarContainer);

			LayoutInflater vi = LayoutInflater.from(getApplicationContext());

			// The trail holds comma-separated entries in title|type|link|image form; each entry
			// becomes one tappable item in the bar.
			final String[] parts = common.splitString(backGroup, ",");
			String overrideURLz = "";

			View v;

			// breadcrumb bar; tapping an entry closes the activities above that level
			if (overrideURL.contains("viewnewscomment=")) {
				// News comment pages leave the last trail entry out of the bar.
				for (int i = 0; i < parts.length - 1; i++) {
					currentParts = common.splitString(parts[i], "|");
					v = vi.inflate(R.layout.categorybar_customv2, null);

					overrideURLz += (i < parts.length - 1) ? currentParts[0] + " > " : "<b>" + currentParts[0] + "</b>";

					TextView nm1 = (TextView) v.findViewById(R.id.catListItmz);
					// The first item's leading label stores finishUntilLevel 1 and calls onResume,
					// closing this screen whenever its level is above 1; later items hide that
					// label.
					nm1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							common.createCacheTable(getApplicationContext());
							common.saveEntry("finishUntilLevel", "1", "0");
							common.closeDatabase();

							onResume();
						}
					});
					nm1.setTextColor(Color.parseColor("#555555"));

					TextView nm2 = (TextView) v.findViewById(R.id.catListItm);

					nm2.setText(currentParts[0]);

					final int index = i;

					nm2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							common.createCacheTable(getApplicationContext());
							// Entry i maps to level minus the entries after it. Example: on a
							// level 4 screen with three entries, entry 0 stores 2 and entry 2
							// stores 4, which only resets the flag on this screen.
							common.saveEntry("finishUntilLevel", String.valueOf(level - ((parts.length - 1) - index)), "0");
							common.closeDatabase();

							onResume();
						}
					});
					nm2.setTextColor(Color.parseColor("#555555"));

					if (i > parts.length - 1) {
						ImageView templ = (ImageView) v.findViewById(R.id.catImg1);
						templ.setVisibility(View.INVISIBLE);
					}
					if (i > 0) {
						nm1.setVisibility(View.GONE);
					}
					linlayContainer.addView(v);

					if (i == parts.length - 1) {
						final Space whiteSpace = new Space(getApplicationContext());
						whiteSpace.setLayoutParams(new RelativeLayout.LayoutParams(common.dpToPx(getApplicationContext(), 10),
								ViewGroup.LayoutParams.WRAP_CONTENT));

						linlayContainer.addView(whiteSpace);
					}
				}
			} else {
				for (int i = 0; i < parts.length; i++) {
					currentParts = common.splitString(parts[i], "|");
					v = vi.inflate(R.layout.categorybar_customv2, null);

					// Builds a text path such as "A > B > <b>C</b>", with the last entry in bold.
					overrideURLz += (i < parts.length - 1) ? currentParts[0] + " > " : "<b>" + currentParts[0] + "</b>";

					TextView nm1 = (TextView) v.findViewById(R.id.catListItmz);
					nm1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							common.createCacheTable(getApplicationContext());
							common.saveEntry("finishUntilLevel", "1", "0");
							common.closeDatabase();

							onResume();
						}
					});
					nm1.setTextColor(Color.parseColor("#555555"));

					TextView nm2 = (TextView) v.findViewById(R.id.catListItm);

					nm2.setText(currentParts[0]);

					final int index = i;

					nm2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							common.createCacheTable(getApplicationContext());
							common.saveEntry("finishUntilLevel", String.valueOf(level - ((parts.length - 1) - index)), "0");
							common.closeDatabase();

							onResume();
						}
					});
					nm2.setTextColor(Color.parseColor("#555555"));

					if (i > parts.length - 1) {
						ImageView templ = (ImageView) v.findViewById(R.id.catImg1);
						templ.setVisibility(View.INVISIBLE);
					}
					if (i > 0) {
						nm1.setVisibility(View.GONE);
					}
					linlayContainer.addView(v);

					// A 10 dp spacer is added after the last entry.
					if (i == parts.length - 1) {
						final Space whiteSpace = new Space(getApplicationContext());
						whiteSpace.setLayoutParams(new RelativeLayout.LayoutParams(common.dpToPx(getApplicationContext(), 10),
								ViewGroup.LayoutParams.WRAP_CONTENT));

						linlayContainer.addView(whiteSpace);
					}
				}
			}

			final HorizontalScrollView page = (HorizontalScrollView) findViewById(R.id.horizontalscroll);

			final Handler d0 = new Handler();
			// After 500 ms the bar scrolls to its right end so the deepest entries are visible.
			d0.postDelayed(new Runnable() {
				@Override
				public void run() {
					page.smoothScrollTo(page.getRight(), 0);
				}
			}, 500);

			categoryLabel = "<small>Kategori Produk :</small>";

			webView = (WebView) findViewById(R.id.newsContainerWebView);
			webView.setWebViewClient(new HelloWebViewClient());
			webView.setWebChromeClient(new HelloWebChromeClient());
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDisplayZoomControls(false);
			webView.getSettings().setSupportZoom(true);
			// The user agent is the default one plus a value from getMacAddress2, Base64-encoded
			// then URL-encoded, the screen size and the app version.
			webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + ";Android; EXAMPLEJAVA/I/1.0/"
					+ URLEncoder.encode(Base64.encodeToString(common.getMacAddress2(getApplicationContext()).getBytes(), Base64.DEFAULT))
					+ "/" + common.getDisplayWidth(this) + "x" + common.getDisplayHeight(this) + "; Mobile;ver"
					+ common.appVersion + ";");

			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);

			// Touching the web view gives it focus, so its input fields can take the keyboard;
			// returning false lets the web view handle the event as usual.
			webView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
						if (!v.hasFocus()) {
							v.requestFocus();
						}
						break;
					}
					return false;
				}
			});

			progressOverlay = (FrameLayout) findViewById(R.id.loadingPanel);
			loadingOverlay = (FrameLayout) findViewById(R.id.progressPanel);
			progressOverlay.setVisibility(View.GONE);

			chatReceiver = new ChatActivityReceiver();
			// Receives REFRESHLIST, REFRESHGRID and MANUAL broadcasts until onDestroy unregisters
			// it.
			registerReceiver(chatReceiver, new IntentFilter("com.vallemex.islamicpocketguide.CallToChatActivity"));

			// No address means this is the entry screen: it opens the splash screen unless
			// launched from a notification or while the radio plays, resets finishUntilLevel and
			// the reopen queue, records whether the radio runs, points overrideURL at the base
			// list and loads the registration page into the web view.
			if (overrideURL == null) {
				if (notification == null) {
					// send the user to the splash screen first
					if (!common.isServiceRunning(RadioService.class, getApplicationContext())) {
						Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
						startActivity(intent);
					}
				}

				common.createCacheTable(getApplicationContext());
				common.saveEntry("finishUntilLevel", "0", "0");
				common.saveEntry("getReopenData", "", "0");
				if (common.isServiceRunning(RadioService.class, getApplicationContext())) {
					common.saveEntry("radioIsON", "1", "0");
				} else {
					common.saveEntry("radioIsON", "0", "0");
				}
				common.closeDatabase();
				overrideURL = common.baseUrl + "bbappsA/";
				webView.loadUrl(common.buildRegistrationUrl(getApplicationContext()));

				common.buildRegistrationUrl(getApplicationContext());

				try {
					// Sends a MANUAL broadcast on the alarm action; failures are ignored.
					Intent mIntent = new Intent();
					mIntent.setAction("com.vallemex.islamicpocketguide.AlarmReceiver");
					mIntent.putExtra("MANUAL", true);
					sendBroadcast(mIntent);
				} catch (Exception ex) {
				}
				hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
				initialized = true;
			}

			messageInput = (EditText) findViewById(R.id.etSendingMessage);

			// Dashboard picture and follow pages use the grid instead of the row list.
			if (overrideURL.contains("viewdashpic") == true || overrideURL.contains("viewdashfollow") == true) {
				final ImageView thumbModeBtn;
				final ImageView fullModeBtn;
				try {
					httpDispatcher = new URLHTTPDispatcher();
					if (overrideURL != null) {
						// The filter flag goes before any "#" fragment: "u#x" becomes "u&filter#x"
						// and "u" becomes "u&filter".
						int indexOffilter = overrideURL.indexOf("#");
						if (indexOffilter > -1) {
							String Url2 = overrideURL.substring(0, indexOffilter);
							String Url3 = overrideURL.substring(indexOffilter, overrideURL.length());
							filteredUrl = Url2 + "&filter" + Url3;
						} else {
							filteredUrl = overrideURL + "&filter";
						}
						// Full addresses on the fixed second host are dispatched unchanged; all
						// others are taken as relative to common.forumUrl.
						if (filteredUrl.contains("http://androidapp2.examplestore.example")) {
							httpDispatcher.dispatch(this, getApplicationContext(), filteredUrl, true);
						} else {
							httpDispatcher.dispatch(this, getApplicationContext(), common.forumUrl + filteredUrl, true);
						}
					}

					LinearLayout ln = (LinearLayout) findViewById(R.id.topContainer);
					ln.setVisibility(View.VISIBLE);

					// Picture dashboards switch to the fixed picture dashboard address with
					// sizem=yes before the grid loads it.
					if (!overrideURL.contains("viewdashfollow")) {
						overrideURL = common.forumUrl + "bbappsa/?viewdashpic=&sizem=yes";
					}
					progressOverlay = (FrameLayout) findViewById(R.id.loadingPanel);
					progressOverlay.setVisibility(View.GONE);
					thumbModeBtn = (ImageView) findViewById(R.id.gridModeButton);
					fullModeBtn = (ImageView) findViewById(R.id.listModeButton);
					// The cache stays open for the two reads below and is closed just before the
					// grid loads.
					common.createCacheTable(getApplicationContext());
				} catch (Exception ex) {
					Log.e("Thumbnail Alun-alun : ", ex.getLocalizedMessage());
					Log.e("Thumbnail Alun-alun 2221 line", " line : " + ex.getStackTrace()[0].getLineNumber());
					return;
				}
				try {
					// A missing or non-numeric saved mode throws and keeps the defaults: mode 3,
					// the thumbnail layout and 120 dp. Mode 2 changes the layout but leaves the
					// button images as they are.
					layoutMode = Integer.parseInt(common.getEntry("tempListLayout3").text);
					switch (layoutMode) {
					case 1:
						itemLayoutRes = R.layout.grid_item_layout;
						modeIconRes = R.drawable.ic_mode_big;
						fullModeBtn.setImageResource(R.drawable.ic_mode_list_on);
						thumbModeBtn.setImageResource(R.drawable.ic_mode_grid_on);
						break;
					case 2:
						itemLayoutRes = R.layout.grid_item_layout_2;
						modeIconRes = R.drawable.ic_mode_square;
						break;
					case 3:
						itemLayoutRes = R.layout.grid_item_layout_3;
						modeIconRes = R.drawable.ic_mode_list;
						thumbModeBtn.setImageResource(R.drawable.ic_mode_grid_off);
						fullModeBtn.setImageResource(R.drawable.ic_mode_list_off);
						break;
					default:
						itemLayoutRes = R.layout.grid_item_layout_2;
						modeIconRes = R.drawable.ic_mode_square;
						break;
					}
				} catch (Exception ex) {
				}

				try {
					imageWidth = Integer.parseInt(common.getEntry("imageListWidth3").text);
				} catch (Exception ex) {
				}
				try {
					common.closeDatabase();
					gridView = (GridViewItem) findViewById(R.id.productGridView);
					gridView.setVisibility(View.VISIBLE);
					gridView.loadWithLayout(overrideURL, level, backGroup, true, itemLayoutRes, imageWidth);
					// Whatever the saved mode, the grid shows a single column.
					gridView.setNumColumns(1);
					progressOverlay.setVisibility(View.VISIBLE);

					final RelativeLayout layoutTypeBtn0 = (RelativeLayout) findViewById(R.id.layoutTypeBtn0);
					// The full mode button reloads the grid with the full layout and width -1 and
					// saves both; the thumbnail button saves mode 3 and 120 dp.
					layoutTypeBtn0.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							gridView.reloadLayout(R.layout.grid_item_layout, -1);
							fullModeBtn.setImageResource(R.drawable.ic_mode_list_on);
							thumbModeBtn.setImageResource(R.drawable.ic_mode_grid_on);

							layoutMode = 1;
							itemLayoutRes = R.layout.grid_item_layout;
							imageWidth = -1;

							common.createCacheTable(getApplicationContext());
							common.saveEntry("tempListLayout3", String.valueOf(layoutMode), "0");
							common.saveEntry("imageListWidth3", String.valueOf(imageWidth), "0");
							common.closeDatabase();
						}
					});
					thumbModeBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							gridView.reloadLayout(R.layout.grid_item_layout_3, 120);
							thumbModeBtn.setImageResource(R.drawable.ic_mode_grid_off);
							fullModeBtn.setImageResource(R.drawable.ic_mode_list_off);

							layoutMode = 3;
							itemLayoutRes = R.layout.grid_item_layout_3;
							imageWidth = 120;

							common.createCacheTable(getApplicationContext());
							common.saveEntry("tempListLayout3", String.valueOf(layoutMode), "0");
							common.saveEntry("imageListWidth3", String.valueOf(imageWidth), "0");
							common.closeDatabase();
						}
					});

					gridView.setOnGridViewURLLoadingEventListener(new GridViewItem.OnGridViewURLLoadingEventListener() {
						@Override
						public void onLoading() {
							loadingOverlay.setVisibility(View.VISIBLE);
						}
					});
					gridView.setOnGridViewURLLoadedEventListener(new GridViewItem.OnGridViewURLLoadedEventListener() {
						@Override
						public void onLoaded() {
							progressOverlay.setVisibility(View.GONE);
							loadingOverlay.setVisibility(View.GONE);
						}
					});
					// Removing a grid item calls onResume, which applies finishUntilLevel and the
					// reopen queue again.
					gridView.setOnGridViewItemRemovedEventListener(new GridViewItem.OnGridViewItemRemovedEventListener() {
						@Override
						public void onItemRemoved() {
							onResume();
						}
					});
					headerIcon = (ImageView) findViewById(R.id.menuIcon);
					// swallow taps while the overlay is shown
					progressOverlay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				} catch (Exception ex) {
					Log.e("Thumbnail Alun-alun : ", ex.getLocalizedMessage());
					Log.e("Thumbnail Alun-alun 2221 line", " line : " + ex.getStackTrace()[0].getLineNumber());
				}

			} else {
				refreshList();

				if (overrideURL.contains("viewcommentpic")) {
					LinearLayout ln = (LinearLayout) findViewById(R.id.sendingMessageContainer);
					ln.setVisibility(View.VISIBLE);
					sendButton = (ImageView) findViewById(R.id.btnSend);
					sendButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// loggedIn, inherited from the template, is "1" when the user is
							// logged in; otherwise the login form opens with request code 102.
							if (loggedIn.compareTo("1") != 0) {
								Toast.makeText(getApplicationContext(), "silakan Login terlebih dahulu", Toast.LENGTH_LONG).show();
								Intent viewResultActivityIntent = new Intent(getBaseContext().getApplicationContext(), LoginForm.class);
								viewResultActivityIntent.putExtra("overrideURL", common.baseUrl + "bbappsa/?login=");
								viewResultActivityIntent.putExtra("requestURL", common.baseUrl + "bbappsa/?login=");

								viewResultActivityIntent.putExtra("intentLevel", level + 1);
								startActivityForResult(viewResultActivityIntent, 102);
							} else {
								String errMess = "";
								boolean isFieldEmpty = false;

								// A message that is empty after trimming shows an error toast and
								// nothing is sent.
								if (messageInput.getText().toString().trim().equals("")) {
									isFieldEmpty = true;
									errMess = "silakan isi Pesan Anda ";
								}

								if (isFieldEmpty == true) {
									Toast.makeText(getApplicationContext(), errMess, Toast.LENGTH_LONG).show();
								} else {
									sendComment();
								}
							}
						}
					});

				} else if (overrideURL.contains("viewcommenttweet") || overrideURL.contains("checkroomchat")) {
					String tempCacheId = "";
					// Opening a tweet comment thread or chat room marks it read under its path
					// relative to baseUrl; when requestURL is outside baseUrl, the entry stored is
					// just "read".
					if (requestURL != null) {
						if (requestURL.startsWith(common.baseUrl)) {
							tempCacheId = requestURL.substring(common.baseUrl.length(), requestURL.length());
						}
						common.createCacheTable(getApplicationContext());
						common.saveEntry("read" + tempCacheId, "0", "0");
						common.closeDatabase();

						String[] tmpMyArr = common.splitString(requestURL, "?");
						String newUrl = common.baseUrl + tmpMyArr[1];
					}

					LinearLayout ln = (LinearLayout) findViewById(R.id.sendingMessageContainer);
					ln.setVisibility(View.VISIBLE);
					sendButton = (ImageView) findViewById(R.id.btnSend);
					sendButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (loggedIn.compareTo("1") != 0) {
								Toast.makeText(getApplicationContext(), "silakan Login terlebih dahulu", Toast.LENGTH_LONG).show();
								Intent viewResultActivityIntent = new Intent(getBaseContext().getApplicationContext(), LoginForm.class);
								viewResultActivityIntent.putExtra("overrideURL", common.baseUrl + "bbappsa/?login=");
								viewResultActivityIntent.putExtra("requestURL", common.baseUrl + "bbappsa/?login=");

								viewResultActivityIntent.putExtra("intentLevel", level + 1);
								startActivityForResult(viewResultActivityIntent, 102);
							} else {
								String errMess = "";
								boolean isFieldEmpty = false;

								if (messageInput.getText().toString().trim().equals("")) {
									isFieldEmpty = true;
									errMess = "silakan isi Pesan Anda ";
								}

								if (isFieldEmpty == true) {
									Toast.makeText(getApplicationContext(), errMess, Toast.LENGTH_LONG).show();
								} else {
									// Chat rooms disable the send button until the reply arrives
									// in HTTPRequestCallback; tweet comment pages post through
									// sendComment instead.
									if (overrideURL.contains("checkroomchat")) {
										// re-enabled when the server confirms the message
										sendButton.setEnabled(false);

										sendChatMessage();
									} else {
										sendComment();
									}
								}
							}
						}
					});
				}
			}

		} catch (Exception ex) {
			Log.e("Main Activity : ", ex.getLocalizedMessage());
			Log.e("Main Activity 2221 line", " line : " + ex.getStackTrace()[0].getLineNumber());
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(chatReceiver);
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The spinner's tag is an array of trail-format records indexed like its items; picking
		// one whose link is not "." opens it as a new level with that record added to the trail.
		String[] tag = (String[]) parent.getTag();
		String[] itemParts = common.splitString(tag[position], "|");
		try {
			if (!itemParts[2].equals(".")) {
				Intent viewResultActivityIntent = new Intent(getBaseContext(), ChatActivity.class);
				viewResultActivityIntent.putExtra("overrideURL", common.baseUrl + itemParts[2]);
				viewResultActivityIntent.putExtra("intentLevel", level + 1);
				viewResultActivityIntent.putExtra("backGroup", backGroup + "," + tag[position]);
				startActivity(viewResultActivityIntent);
			}
		} catch (Exception e) {
			Toast.makeText(this, "errorspinner", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops any playing clip, then closes the drawer if it is open, otherwise finishes
		// this screen; other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			releasePlayer(mediaPlayer);
			if (drawerLayout.isDrawerOpen(drawerList)) {
				drawerLayout.closeDrawer(drawerList);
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
		// Pairs with startSync in onResume.
		CookieSyncManager.getInstance().stopSync();
		super.onPause();
	}

	@Override
	public boolean onQueryTextSubmit(String address2) {
		// Closes the drawer and toggles the soft keyboard; returning false lets the search view
		// run its default action.
		drawerLayout.closeDrawer(drawerList);
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		return false;
	}

	@Override
	protected void onResume() {
		// Runs on every return to this screen and also when called directly after dialogs,
		// breadcrumb taps and grid removals. It clears the inbox counter, marks this page read,
		// applies finishUntilLevel, opens the next queued page and sets canRefresh. On any
		// exception it still calls super.onResume, which Android requires.
		try {
			messageInput.requestFocus();
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

			adapter.notifyDataSetChanged();

			String url = "";
			// The read entry is keyed by the path after baseUrl; an address outside baseUrl leaves
			// url empty, so the entry stored is just "read".
			if (overrideURL.startsWith(common.baseUrl)) {
				url = overrideURL.substring(common.baseUrl.length(), overrideURL.length());
			}

			common.createCacheTable(getApplicationContext());
			common.saveEntry("inboxCount", "0", "0");
			common.closeDatabase();

			common.cancelNotification(getApplicationContext(), 2014062605);
			updateInboxBadge(0);

			// Pages with ainfo= or other1= are marked read only while no row shows an unread
			// marker.
			if (url.contains("?ainfo=") == true || url.contains("?other1=") == true) {
				if (unreadCount == 0) {
					common.createCacheTable(getApplicationContext());
					common.saveEntry("read" + url, "0", "0");
					common.closeDatabase();
				}
			} else {
				common.createCacheTable(getApplicationContext());
				common.saveEntry("read" + url, "0", "0");
				common.closeDatabase();
			}

			common.createCacheTable(getApplicationContext());
			int finishUntilLevel = 0;
			try {
				finishUntilLevel = Integer.parseInt(common.getEntry("finishUntilLevel").text);
			} catch (Exception ex) {
				finishUntilLevel = 0;
			}
			common.closeDatabase();

			// close every activity above the requested level
			if (finishUntilLevel > 0) {
				// Example: with finishUntilLevel 2, a level 4 screen finishes here, and the level
				// 2 screen later resets the entry to 0 so the closing stops there. super.onResume
				// runs before the early return because Android requires it.
				if (finishUntilLevel < level) {
					finish();
					super.onResume();
					return;
				}
				if (finishUntilLevel == level) {
					common.createCacheTable(getApplicationContext());
					common.saveEntry("finishUntilLevel", "0", "0");
					common.closeDatabase();
				}
			}

			// the first stored entry is reopened now, the rest is kept for later
			String oldUrl = "";
			// Example of the queue: "A,B,C" opens A and saves "B,C", so the next onResume opens B.
			String readReact = "";
			try {
				common.createCacheTable(getApplicationContext());
				String[] initialUrlArr = common.splitString(common.getEntry("getReopenData").text, ",");
				common.closeDatabase();

				oldUrl = initialUrlArr[0];

				if (initialUrlArr.length > 1) {
					for (int i = 1; i < initialUrlArr.length; i++) {
						readReact = readReact + initialUrlArr[i];
						if (i < initialUrlArr.length - 1) {
							readReact = readReact + ",";
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Only entries containing "./" or "bbappsa/" are reopened, and "./" in the link field
			// becomes "bbappsa/". Entries on the second host or with cathz= links open
			// ProductCategory, all others this screen. "EXIT" just finishes.
			if (oldUrl.contains("./") == true || oldUrl.contains("bbappsa/") == true) {
				Intent viewResultActivityIntent = null;

				if (oldUrl.contains("http://androidapp2.examplestore.example")) {
					viewResultActivityIntent = new Intent(getBaseContext(), ProductCategory.class);
				} else if (oldUrl.contains("bbappsa/?cathz=")) {
					viewResultActivityIntent = new Intent(getBaseContext(), ProductCategory.class);
				} else {
					viewResultActivityIntent = new Intent(getBaseContext(), ChatActivity.class);
				}

				String[] reopenUrl = common.splitString(oldUrl, "|");
				reopenUrl[2] = reopenUrl[2].replace("./", "bbappsa/");
				if (oldUrl.contains("http://androidapp2.examplestore.example")) {
					viewResultActivityIntent.putExtra("overrideURL", reopenUrl[2]);
				} else {
					viewResultActivityIntent.putExtra("overrideURL", common.baseUrl + reopenUrl[2]);
				}
				viewResultActivityIntent.putExtra("intentLevel", level + 1);
				viewResultActivityIntent.putExtra("backGroup", backGroup + "," + common.joinStrings(reopenUrl, "|"));

				common.createCacheTable(getApplicationContext());
				// The rest of the queue is saved before the new screen starts, so its onResume
				// finds the next entry.
				common.saveEntry("getReopenData", readReact, "0");
				common.closeDatabase();

				startActivity(viewResultActivityIntent);
			} else if (oldUrl.equals("EXIT")) {
				finish();
			}

			CookieSyncManager.getInstance().startSync();

			// These pages ignore MANUAL and REFRESHLIST broadcasts; every other page accepts them.
			if (overrideURL.contains("?viewcomment") || overrideURL.contains("?viewdashstatus2") || overrideURL.contains("?viewcommentpic")
					|| overrideURL.contains("?viewcommenttweet") || overrideURL.contains("?viewactivity")
					|| overrideURL.contains("?viewmyfollower") || overrideURL.contains("?viewhisfollower")
					|| overrideURL.contains("?viewmybooks") || overrideURL.contains("?ViewlikeTweet")) {
				canRefresh = false;
			} else {
				canRefresh = true;
			}
			super.onResume();
		} catch (Exception ex) {
			super.onResume();
			Log.e("ONRESUMEERROR_2", ex.getLocalizedMessage());
			Log.e("ONRESUME 2221 line", " line : " + ex.getStackTrace()[0].getLineNumber());
		}
	}

	@Override
	protected void onStop() {
		// Stops audio, blocks broadcast reloads while hidden and stops GPS; without a tracker the
		// call throws and the catch ignores it.
		releasePlayer(mediaPlayer);
		canRefresh = false;
		super.onStop();
		try {
			gpsTracker.stopUsingGPS();
		} catch (Exception ex) {
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Attached to the list's scroll view. Paging starts when list height minus scroll offset
		// is under one and a half viewport heights, that is when less than half a viewport of
		// content remains below. Example: viewport 1000 px, list 3000 px, scroll 1600 gives 1400 <
		// 1500, so the "more" row is clicked. onClick's spinner tag stops repeated loads.
		LinearLayout listContainer = (LinearLayout) v.findViewById(R.id.newsListContainer);
		// near the bottom of the list the "more" row is triggered
		try {
			if (listContainer.getHeight() - v.getScrollY() < v.getHeight() + v.getHeight() / 2) {
				itemLayout = (LinearLayout) v.findViewById(R.id.listitm);
				onClick(itemLayout);
			}
		} catch (Exception ex) {
		}
		// The wide "more" row uses the id listitmz; when a row is not found the call throws and
		// the catch ignores it.
		try {
			if (listContainer.getHeight() - v.getScrollY() < v.getHeight() + v.getHeight() / 2) {
				itemLayout = (LinearLayout) v.findViewById(R.id.listitmz);
				onClick(itemLayout);
			}
		} catch (Exception ex) {
		}

		// Returning false leaves the touch to the scroll view, so scrolling keeps working.
		return false;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}

	private class HelloWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Online pages load normally; offline pages are served from the cache when possible.
			if (common.isNetworkConnected(getApplicationContext())) {
				view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			} else {
				view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
			super.onPageStarted(view, url, favicon);
			// Any clip still playing is stopped when a new page starts.
			releasePlayer(mediaPlayer);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// A failed page is replaced by a blank one and the error is recorded in webLoadOk.
			view.loadData("", "text/html", "UTF-8");
			webLoadOk = false;
			webView.loadData("", "text/html; charset=UTF-8", null);

			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			releasePlayer(mediaPlayer);
			webLoadOk = true;
			// Links on the base host stay in the app: .mp4 files go to an external video player,
			// while .mid and .mp3 files are fetched through httpDispatcher and reach
			// HTTPRequestCallback as non-text content, which plays them. Other links load in this
			// view, and links on other hosts open externally.
			if (url.contains(common.baseUrl)) {
				if (url.toLowerCase().endsWith(".mp4")) {
					Uri videoUri = Uri.parse(url);

					Intent videoIntent = new Intent();
					videoIntent.setAction(Intent.ACTION_VIEW);
					videoIntent.setDataAndType(videoUri, "video/*");
					videoIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

					startActivity(videoIntent);
				} else if (url.toLowerCase().endsWith(".mid")) {
					httpDispatcher.dispatch(ChatActivity.this, getApplicationContext(), url, false);
				} else if (url.toLowerCase().endsWith(".mp3")) {
					httpDispatcher.dispatch(ChatActivity.this, getApplicationContext(), url, false);
				} else {
					view.loadUrl(url);
				}
			} else {
				startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
			}

			// Returning true means the web view never navigates on its own; every link goes
			// through the rules above.
			return true;
		}
	}

	private class HelloWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			// JavaScript alerts become native dialogs; the page's script waits until result is
			// confirmed, which the only button does.
			new AlertDialog.Builder(ChatActivity.this).setTitle(R.string.dialog_title).setMessage(message)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).setCancelable(false).create().show();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			// Confirm dialogs map OK to confirm and Cancel to cancel.
			new AlertDialog.Builder(ChatActivity.this).setTitle(R.string.dialog_title).setMessage(message)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							result.cancel();
						}
					}).create().show();
			return true;
		}
	}

	public class ChatActivityReceiver extends BroadcastReceiver {

		public ChatActivityReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getBooleanExtra("MANUAL", false)) {
					if (canRefresh) {
						updateToggleStates();
					}
				} else if (intent.getBooleanExtra("REFRESHLIST", false)) {
					if (canRefresh) {
						refreshList();
					} else if (overrideURL.contains("?checkroomchat")) {
						refreshList();
					}
				} else if (intent.getBooleanExtra("REFRESHGRID", false)) {
					refreshList();
				}
			} catch (Exception ex) {
			}
		}
	}

	private class SpinnerAdapter extends ArrayAdapter<String> {
		Context context;
		String[] items;
		ChatActivity act;

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
			}

			TextView tv = (TextView) convertView.findViewById(android.R.id.text1);

			tv.setText(items[position]);
			tv.setTextColor(Color.parseColor("#555555"));
			tv.setHeight(act.common.dpToPx(act.getApplicationContext(), 35));
			tv.setTextSize(16);
			tv.setTop(act.common.dpToPx(act.getApplicationContext(), 7));
			tv.setPadding(act.common.dpToPx(act.getApplicationContext(), 7), act.common.dpToPx(act.getApplicationContext(), 7), 0,
					act.common.dpToPx(act.getApplicationContext(), 7));

			return convertView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
			}

			TextView tv = (TextView) convertView.findViewById(android.R.id.text1);

			tv.setText(items[position]);
			tv.setTextColor(Color.parseColor("#555555"));
			tv.setTextSize(16);

			return convertView;
		}

		protected SpinnerAdapter() {
			super(null, 0);
		}
	}

}
