/*
 * Shows one level of a server-driven menu, plus a day-by-day time schedule for ?jadwal= pages, in
 * a stack of JadwalActivity instances that each take their intentLevel and breadcrumb trail from
 * the intent. refreshContent renders the trail by passing it, Base64-encoded, to
 * HTTPRequestCallback as a JUSTGOBACK answer. loadPage then fetches url, whose Base64 rows of
 * "|"-separated fields come back through the same callback and become row views tagged with their
 * fields. onClick reads a row's tag to open a deeper screen or to write cache entries such as
 * finishUntilLevel and getReopenData, and every instance's onResume reads those entries to unwind
 * the stack or replay queued pages.
 */
package com.vallemex.islamicpocketguide;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class JadwalActivity extends ActivityTemplate implements SearchView.OnQueryTextListener, View.OnClickListener, View.OnTouchListener, AdapterView.OnItemSelectedListener {

	/**
	 * Index 0 is empty so that Calendar.DAY_OF_WEEK values, which run from 1 to 7, index the array
	 * directly; for example Calendar.MONDAY, which is 2, selects "Senin".
	 */
	static final String[] DAY_NAMES = {"", "Minggu", "Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu"};
	/**
	 * Zero-based like Calendar.MONTH, so Calendar.JANUARY, which is 0, selects "Januari".
	 */
	static final String[] MONTH_NAMES = {"Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus", "September",
			"Oktober", "November", "Desember"};
	/**
	 * Request code passed to requestPermissions for coarse location, and the value
	 * onRequestPermissionsResult compares against.
	 */
	static int locationRequestCode = 56;

	GPSTracker gpsTracker;
	/**
	 * Set for a file chooser; onActivityResult delivers the picked Uri for request code 1 and then
	 * clears it, so each callback receives one answer.
	 */
	private ValueCallback<Uri> filePathCallback;
	/**
	 * Replaced by every loadPage call and reused by next-page clicks and by .mid/.mp3 link
	 * fetches, so those paths need loadPage to have run first; onCreate reaches it through
	 * refreshContent.
	 */
	private URLHTTPDispatcher pageDispatcher;
	/**
	 * Sends the coordinates lookup whose answer is routed to getCallLoLa by name.
	 */
	private URLHTTPDispatcher locationDispatcher;
	private CookieManager cookieManager;

	String[] currentCrumb;
	WebView webView;
	/**
	 * Page path from the overrideURL extra; onCreate reduces a full server URL under lib.baseUrl
	 * to its relative part and sets the root menu path when the extra is absent.
	 */
	String url;
	/**
	 * Depth of this instance in the stack: 1 for the root, one more for each child opened with
	 * intentLevel + 1. onResume compares it with the finishUntilLevel cache entry.
	 */
	int intentLevel;
	/**
	 * When true, refreshContent always asks for a fresh copy; a ?jadwal= answer sets it so later
	 * refreshes of the schedule are not served from cache.
	 */
	boolean forceUpdate;

	FrameLayout loadingContainer;

	ImageView mainIcon;
	ImageView actionIcon;
	ImageView statusIcon;
	ImageView promptIcon;

	Drawable mainDrawable;
	Drawable overlayDrawable;
	Drawable promptDrawable;

	View itemView;
	LinearLayout itemLayout;

	public Camera camera;
	public Camera.Parameters cameraParameters;

	private float latitude;
	private float longitude;

	private CommonLibrary lib = new CommonLibrary();
	private boolean pageLoadSucceeded = true;
	private boolean visible = true;
	private boolean initialized = false;
	private boolean cameraActive = false;

	String articleLabel = "";
	/**
	 * Comma-separated breadcrumb trail, each crumb "label|type|url|..."; a child gets this string
	 * plus "," and the clicked row's fields joined by "|".
	 */
	String backGroup6 = "";
	/**
	 * Notification id from the intent; HTTPRequestCallback parses it as an int to cancel that
	 * notification, so it must be numeric when present.
	 */
	String notification = "";
	String notificationContent = "";
	String notificationDescription = "";
	String notificationUrl = "";

	MediaPlayer mediaPlayer = null;
	public boolean active = true;
	public int selectedIndex = 0;
	/**
	 * Original label and type of the latest breadcrumb row, recorded before those fields are
	 * overwritten with JUSTGOBACK and the row's position.
	 */
	public String lastLabel = "";
	public String lastItemType = "";

	private String[] savedItems = new String[0];
	private String[] savedValues = new String[0];
	/**
	 * Position in the content holder of the row that held the spinning more button, recorded when
	 * its next page arrives.
	 */
	private int moreButtonIndex = 0;
	private int pageReadCount = 0;
	private String menuMode = "textmenu";
	private int pageCounter = 0;
	private boolean hasFlash = false;
	/**
	 * Row index of today's schedule day and the number of rows in that answer; onResume scrolls to
	 * highlightIndex / itemTotal of the list height.
	 */
	private int highlightIndex = 0;
	private int itemTotal = 0;
	public String currentUrl = "";
	/**
	 * Decoded answer of the coordinates lookup, "|"-separated; stays empty until getCallLoLa runs,
	 * and onClick checks for that.
	 */
	private String locationData = "";
	/**
	 * 0 until the coordinates lookup is sent, then 1, so each instance sends it at most once.
	 */
	private int locationFetchState = 0;

	// Shifts an "HH:mm" time by the given number of minutes, zero-padding both parts.
	private String addMinutesToTime(String time, int minutes) {
		String[] parts = lib.splitString(time, ":");
		// Converts to minutes since midnight and back: "04:35" with 3 gives 4*60+35+3 = 278, then
		// 278/60 = 4 and 278%60 = 38, padded to "04:38". Both parts must parse as integers;
		// otherwise the exception reaches HTTPRequestCallback's catch.
		int total = Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]) + minutes;
		parts[0] = String.valueOf(total / 60);
		parts[1] = String.valueOf(total % 60);
		if (parts[0].length() == 1) {
			parts[0] = "0" + parts[0];
		}
		if (parts[1].length() == 1) {
			parts[1] = "0" + parts[1];
		}
		return parts[0] + ":" + parts[1];
	}

	/**
	 * Shows the loading overlay and sends url through a new URLHTTPDispatcher; the answer is
	 * turned into rows by HTTPRequestCallback, which hides the overlay again. forceRefresh comes
	 * from refreshContent and is passed on unchanged.
	 */
	private void loadPage(Boolean forceRefresh) {
		loadingContainer.setVisibility(View.VISIBLE);
		if (url.contains("app.server.example")) {
			pageDispatcher = new URLHTTPDispatcher();
			pageDispatcher.dispatch(this, getApplicationContext(), url, forceRefresh);
		} else {
			pageDispatcher = new URLHTTPDispatcher();
			pageDispatcher.dispatch(this, getApplicationContext(), url, forceRefresh);
		}
	}

	/**
	 * Stops and frees the player; every exception is swallowed, including the NullPointerException
	 * for a player never created and the IllegalStateException for one already released, so page
	 * starts, link clicks, back and stop can all call it unconditionally.
	 */
	final void releasePlayer(MediaPlayer mediaPlayer) {
	    try {
	    	mediaPlayer.stop();
		    mediaPlayer.release();
		} catch (Exception e) {}
	}

	// The answer to the GPS lookup (?locate=&latitude=&longitude=), "name|3|locationID|.": the row
	// "sedang mencari" shows the place found, and a click on it opens that place's schedule.
	public void getCallLoLa(String response, String contentType, String sourceUrl) {
		// An error answer leaves locationData empty and the "sedang mencari" rows unchanged, so
		// onClick keeps ignoring those rows.
		if (contentType.contains("_ERROR_")) return;
		// onClick later splits this text on "|" and uses field 0 as the place name and field 2 as
		// its location ID.
		locationData = new String(Base64.decode(response, Base64.DEFAULT)).trim();
		LinearLayout holder = (LinearLayout) findViewById(R.id.contentHolder);
		// Checks every row because the placeholder's position is not stored; rows without an
		// iTitle view are skipped by the null check.
		for (int i = 0; i < holder.getChildCount(); i++) {
			TextView text = (TextView) holder.getChildAt(i).findViewById(R.id.iTitle);
			if (text != null && text.getText().toString().contains("sedang mencari")) text.setText(lib.splitString(locationData, "|")[0]);
		}
	}

	/**
	 * Rebuilds the screen: clears the content holder, renders the breadcrumb rows locally, then
	 * requests the page itself.
	 */
	private void refreshContent(){

		LinearLayout topMenuArea = (LinearLayout) findViewById(R.id.contentHolder);
		topMenuArea.removeAllViews();

		if (backGroup6.length() > 0){

			String bg ;

			bg = backGroup6;

			// The trail is Base64-encoded so it passes through the same decode-and-split path as a
			// server answer; the JUSTGOBACK content type marks the rows as breadcrumbs, and the
			// "?news=" source URL keeps them out of the paging, viewstatz= and ?jadwal= branches.
			bg = Base64.encodeToString(bg.getBytes(), Base64.DEFAULT);

			HTTPRequestCallback(bg,"text/html; JUSTGOBACK", "bbappsa/?news=");

		}

		// A cached answer is allowed only while forceUpdate is off and url carries none of these
		// markers; any one of them, such as "?locate" or "search", makes loadPage ask for a fresh
		// copy.
		if (forceUpdate == false && ! url.contains("?viewcomment") && ! url.contains("?locate") &&  ! url.contains("?viewallstatus") && ! url.contains("?viewstatus") && ! url.contains("?viewmyfav") && ! url.contains("?view_u_status") && ! url.contains("?catid") && ! url.contains("needrealtime2") && ! url.contains("searchart") && ! url.contains("search") && ! url.contains("viewnewscomment") && ! url.contains("viewstatz") ){
			loadPage(false);
		} else {
			loadPage(true);
		}

	}

	/**
	 * Decoded rows are comma-separated and each row is "|"-separated: field 0 is the label, field
	 * 1 a type code, field 2 a relative URL, and later fields hold icons and subtitles by
	 * position. Any exception while building rows, such as a row with too few fields, goes to the
	 * catch at the end, which logs and finishes the activity.
	 */
	@Override
	public void HTTPRequestCallback(String response,String contentType, String sourceUrl) {

		try {

			String[] items = null;
			List<String> pendingRefreshes = new ArrayList<String>() ;

			// A failed next-page request only resets the spinner: hiding it and clearing its
			// moreButtonOnProgress tag lets a tap or the scroll check in onTouch send the request
			// again.
			if (response.equals("_ERROR_") && sourceUrl.contains("&cpage=") ){

				ProgressBar pb = (ProgressBar)((LinearLayout) findViewById(R.id.contentHolder)).findViewWithTag("moreButtonOnProgress");
				pb.setVisibility(View.INVISIBLE);
				pb.setTag(null);

				return;
			}

			if (contentType.contains("text")){
					// Text answers are decoded and trimmed before splitting, so surrounding
					// whitespace does not end up in the first or last row.
					String newbase64 = new String(Base64.decode(response, Base64.DEFAULT) );
					items = lib.splitString((newbase64).trim(), ",");
			} else {
				if (contentType.contains("_ERROR_")){
					return;
				}
				// a .mid/.mp3 fetched by shouldOverrideUrlLoading: played from a file
				File audio = new File(getCacheDir(), "jadwal_audio");
				FileOutputStream out = new FileOutputStream(audio);
				out.write(Base64.decode(response, Base64.DEFAULT));
				out.close();
				CompletionListener done = new CompletionListener();
				ErrorListener error = new ErrorListener();
				done.activity = error.activity = this;
				done.stream = error.stream = new FileInputStream(audio);
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnPreparedListener(new PreparedListener());
				mediaPlayer.setOnCompletionListener(done);
				mediaPlayer.setOnErrorListener(error);
				mediaPlayer.setDataSource(done.stream.getFD());
				// prepareAsync returns at once and PreparedListener receives the prepared event;
				// the player stays in mediaPlayer so releasePlayer can stop it on page start, link
				// clicks, back and stop.
				mediaPlayer.prepareAsync();
				return;
			}

			// viewstatz= answers become thumbnail rows with a network image instead of the menu
			// layouts used below.
			if ( sourceUrl.contains("viewstatz=")){

				if ( sourceUrl.contains("&cpage=")){

					// On a next-page answer the last child, the previous page's more row, is
					// removed before the new rows are appended; a more row in this answer takes
					// its place at the end.
					LinearLayout topHolder = (LinearLayout) findViewById(R.id.contentHolder);
					topHolder.removeViewAt(topHolder.getChildCount()-1);
				}

				for (int i=0;i<items.length;i++){

					String[] values = lib.splitString(items[i],"|");

					LinearLayout topHolder = (LinearLayout) findViewById(R.id.contentHolder);
					LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

					if( i == 0){ topHolder.getChildCount(); }

					// A row whose URL field holds "&cpage=" is the link to the next page; its
					// fields stay in the tag so onClick can dispatch that URL.
					if (values[2].contains("&cpage=")) {
						itemView = inflater.inflate(R.layout.item_morebutton, null);
						itemLayout = (LinearLayout)itemView.findViewById(R.id.moreButton);
						itemLayout.setTag(values);
						itemLayout.setOnClickListener(this);

						topHolder.addView(itemView);

					}
					else if (values[2].equalsIgnoreCase(".") ){

						// A "." URL field marks an empty result: a fixed "tidak ada data" row with
						// its own styling is added and the rest of the loop body is skipped.
						View emptyView = inflater.inflate(R.layout.layout_070020, null);
						((LinearLayout)emptyView.findViewById(R.id.itemNCLayout)).setTag(values);
						TextView itemText = (TextView)emptyView.findViewById(R.id.iTitle);
						itemText.setText("tidak ada data");
						itemText.setTextColor(Color.parseColor("#663300"));
						itemText.setTypeface(Typeface.DEFAULT_BOLD);
						mainIcon = (ImageView)emptyView.findViewById(R.id.mainIcon);
						mainDrawable = (getResources().getDrawable(R.drawable.new_icon_arrow3));
						mainIcon.setImageDrawable(mainDrawable);
						LinearLayout.LayoutParams cps = (LinearLayout.LayoutParams)mainIcon.getLayoutParams();
						cps.setMargins(10, 2, 0, 0);

						topHolder.addView(emptyView);

						continue;

					} else {

						itemView = inflater.inflate(R.layout.item_image_thumbs, null);

						itemLayout = (LinearLayout)itemView.findViewById(R.id.itemIndexLayout);

						LinearLayout hoverLayout = (LinearLayout)itemView.findViewById(R.id.background);

						// Backgrounds alternate by loop index over all rows, more and empty rows
						// included: even positions get #F7F7F7, odd ones white.
						if( (i % 2) == 0 ){
							hoverLayout.setBackgroundColor(Color.parseColor("#F7F7F7"));
						} else {
							hoverLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
						}

						itemLayout.setTag(values);
						itemLayout.setOnClickListener(this);

						hoverLayout.setTag(values);
						hoverLayout.setOnClickListener(this);

						TextView itemText = (TextView)itemView.findViewById(R.id.iTitle);
						TextView item2Title = (TextView)itemView.findViewById(R.id.iSubTitle);
						TextView item3Title = (TextView)itemView.findViewById(R.id.iSubTitle2);

						itemText.setText(values[0]);
						// Fields 5 and 6 fill the two subtitles, so a thumbnail row needs at least
						// seven fields; fewer throw and the activity finishes through the catch.
						item2Title.setText(values[5]);
						item3Title.setText(values[6]);

						// Only an image URL longer than one character is loaded, so "." and other
						// one-character placeholders leave the image empty.
						if (values[4].length() > 1){
							NetImageView networkImage = ((NetImageView)itemView.findViewById(R.id.networkImage));
							networkImage.loadUrl(values[4],false);
						}

						// The tag set above is this same array, so overwriting label and type with
						// JUSTGOBACK and the 1-based position i+1 is what onClick later reads.
						if (contentType.contains("JUSTGOBACK")){

							if (values[1].equalsIgnoreCase("1")){

								values[0] = new String("JUSTGOBACK");
								values[1] = new String(Integer.toString(i+1));

							} else {

								values[0] = new String("JUSTGOBACK");
								values[1] = new String(Integer.toString(i+1));
							}
						}

						topHolder.addView(itemView);
					}
				}
			} else {

				// moreButtonIndex is the index of the row three parents above the spinning
				// progress bar, found before the last child is removed.
				if ( sourceUrl.contains("&cpage=")){

					LinearLayout topHolder = (LinearLayout) findViewById(R.id.contentHolder);

					View loadProgress = topHolder.findViewWithTag("moreButtonOnProgress");

					moreButtonIndex = topHolder.indexOfChild((LinearLayout)loadProgress.getParent().getParent().getParent());

					topHolder.removeViewAt(topHolder.getChildCount()-1);

				} else
					if ( sourceUrl.contains("?jadwal=") ){

						// A ?jadwal= answer is a schedule: an item_table header is added to the
						// scheduleTable layout and shown, forceUpdate is set, and every day is
						// written to the cache.
						LinearLayout topHolder = (LinearLayout) findViewById(R.id.contentHolder);

						itemView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_table, null);

						LinearLayout scheduleLayout = (LinearLayout)findViewById(R.id.scheduleTable);
						scheduleLayout.addView(itemView);
						scheduleLayout.setVisibility(View.VISIBLE);

						String bg ="";
						String dayName = "";

						forceUpdate = true;

						lib.createCacheTable(getApplicationContext());

						// Each day is cached under its date field; the first row's date is also
						// saved as scheduleBeginDay and the last row's as scheduleEndDay. A
						// one-row answer sets only scheduleBeginDay, since the else-if is not
						// reached when i is 0. A malformed row is skipped alone by its own catch.
						for (int i=0,l=items.length;i<l;i++){

							try {

								String[] values = lib.splitString(items[i],"|");

								if (i == 0){
									 lib.saveEntry("scheduleBeginDay", values[0], "0");
								} else
								if (i == l-1){

									 lib.saveEntry("scheduleEndDay", values[0], "0");
								}

								bg = "";
								dayName = values[0];

								// Fields 2 to 8 are joined with a comma after each, so fields t2
								// to t8 are stored as "t2,t3,t4,t5,t6,t7,t8,".
								for(int x=2;x<=8;x++){
									bg += values[x] + ",";
								}

								 lib.saveEntry(dayName, bg, "0");

							} catch (Exception e){}
						}

						lib.closeDatabase();
				}

				// Cleared for every answer; the breadcrumb branches below set them from the row
				// being built, so the placement checks see that row's original type.
				lastLabel = "";
				lastItemType = "";

				for (int i=0;i<items.length;i++){

					String[] values = lib.splitString(items[i],"|");

					// topHolder is the schedule table and topHolder1 the general content holder;
					// the placement code after the row is built chooses between them.
					LinearLayout topHolder = (LinearLayout) findViewById(R.id.scheduleTable);
					LinearLayout topHolder1 = (LinearLayout) findViewById(R.id.contentHolder);
					LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

					if( i == 0){ topHolder1.getChildCount(); }

					// Types 8, 4 and 5 use the second more-button style, whose moreButton2 id
					// onTouch also looks for.
					if (values[2].contains("&cpage=")) {

						if (values[1].equalsIgnoreCase("8") || (values[1].equalsIgnoreCase("4") || values[1].equalsIgnoreCase("5")) ){
							itemView = inflater.inflate(R.layout.item_morebutton_2, null);
							itemLayout = (LinearLayout)itemView.findViewById(R.id.moreButton2);

						} else {
							itemView = inflater.inflate(R.layout.item_morebutton, null);
							itemLayout = (LinearLayout)itemView.findViewById(R.id.moreButton);
						}

						itemLayout.setTag(values);
						itemLayout.setOnClickListener(this);

					}
					else
						if (values[1].equalsIgnoreCase("2") == false){

							if (values[1].equalsIgnoreCase("1")){

								if (values[2].contains("contactz=")){
									itemView = inflater.inflate(R.layout.item_settinglist, null);
								} else if (url.equals(lib.baseUrl + "bbappsA/")){
									itemView = inflater.inflate(R.layout.layout_07001c, null);
								} else {
									itemView = inflater.inflate(R.layout.item_settinglist, null);
								}

							} else
								if (values[1].equalsIgnoreCase("4") || values[1].equalsIgnoreCase("4W")){

									if ( values[2].contains("search=") && contentType.contains("JUSTGOBACK")){
										itemView = inflater.inflate(R.layout.layout_07001c, null);
									} else {
										itemView = inflater.inflate(R.layout.item_settinglist, null);
									}

							} else
								if (values[1].equalsIgnoreCase("3") || values[1].equalsIgnoreCase("7")){

									if ( values[2].contains("search=") && contentType.contains("JUSTGOBACK")){
										itemView = inflater.inflate(R.layout.layout_07001c, null);
									} else if (values[0].contains("mencari") && values[1].equalsIgnoreCase("3")){
										itemView = inflater.inflate(R.layout.layout_070023, null);
									} else {
										itemView = inflater.inflate(R.layout.layout_07001d, null);
									}

							} else
								if (values[1].equalsIgnoreCase("14") ){

									if ( values[2].contains("search=") && contentType.contains("JUSTGOBACK")){
										itemView = inflater.inflate(R.layout.layout_07001c, null);
									} else {
										itemView = inflater.inflate(R.layout.layout_07001d, null);
									}

							} else
								if (values[1].equalsIgnoreCase("5") ){

									if ( values[2].contains("searchartlist=") == false && values[2].contains("searchprodzlist=") == false){
										if (values[2].contains("&cpage=")){
											itemView = inflater.inflate(R.layout.layout_070028, null);
										} else {
											itemView = inflater.inflate(R.layout.layout_070028, null);
										}
									} else {
										itemView = inflater.inflate(R.layout.item_chat_layout, null);
									}

							} else
								if (values[1].equalsIgnoreCase("8") ){

									if (values[2].contains("addtopic=")){
										itemView = inflater.inflate(R.layout.layout_070020, null);
									} else {
										itemView = inflater.inflate(R.layout.layout_07001e, null);
									}

							} else
								if (values[1].equalsIgnoreCase("15") ){

									if ( values[2].contains("searchartlist=") == false && values[2].contains("searchprodzlist=") == false){
										itemView = inflater.inflate(R.layout.layout_07001e, null);
									} else {
										itemView = inflater.inflate(R.layout.item_chat_layout, null);
									}

							} else {
								itemView = inflater.inflate(R.layout.item_settinglist, null);
							}

							// Each of these layouts has to contain itemNCLayout and iTitle,
							// because the click target and the label are looked up by those ids.
							itemLayout = (LinearLayout)itemView.findViewById(R.id.itemNCLayout);
							itemLayout.setOnClickListener(this);

							TextView itemText = (TextView)itemView.findViewById(R.id.iTitle);

							// Breadcrumb rows that lead to the schedule or location page show the
							// cached locationName saved when a place was chosen; every other row
							// shows field 0.
							if (url.contains("?locate=") && (values[2].contains("?jadwal=") && contentType.contains("JUSTGOBACK")  ) )
							{
								lib.createCacheTable(getApplicationContext());

								String lastLocationName = lib.getEntry("locationName").value;

								lib.closeDatabase();

								itemText.setText("Lokasi Anda saat ini: " + lastLocationName );

							}else
							if (url.contains("?jadwal=") && (values[2].contains("?jadwal=") && contentType.contains("JUSTGOBACK")  ) )
							{
								lib.createCacheTable(getApplicationContext());

								String lastLocationName = lib.getEntry("locationName").value;

								lib.closeDatabase();

								itemText.setText("Jadwal Sholat " + lastLocationName );

							}else
							if (url.contains("?jadwal=") && (values[2].contains("?locate=") && contentType.contains("JUSTGOBACK") ) )
							{
								lib.createCacheTable(getApplicationContext());

								String lastLocationName = lib.getEntry("locationName").value;

								lib.closeDatabase();

								itemText.setText("Jadwal Sholat " + lastLocationName );

							} else

							if (values[1].equals("3") && (url.contains("?jadwal") && contentType.contains("JUSTGOBACK") ) ){

								lib.createCacheTable(getApplicationContext());

								String lastLocationName = lib.getEntry("locationName").value;

								lib.closeDatabase();

								// Long names are cut to ten characters plus an ellipsis: a
								// 14-character name keeps its first 10, trimmed, followed by "…".
								if (lastLocationName.length()  > 10){
									lastLocationName = lastLocationName.substring(0, 10).trim();
									lastLocationName = lastLocationName + "…";
								}

								itemText.setText("Lokasi Anda saat ini : " + lastLocationName );

							}
							else {

								itemText.setText(values[0]);
							}

							// The coordinates lookup starts only on a ?locate= page with more than
							// three rows, for the type 3 row whose field 3 is ".", and only while
							// locationFetchState is 0.
							if (items.length > 3 && values[1].equals("3") &&
									(url.contains("?locate=") && (values[3].equals(".") && locationFetchState == 0))
									){

								// Without coarse-location permission the system request is shown,
								// a toast explains it and the activity is finished.
								if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
										!= PackageManager.PERMISSION_GRANTED) {

									ActivityCompat.requestPermissions(this,
											new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
											locationRequestCode);

									Toast.makeText(this, "Mohon berikan izin kepada IPG untuk mendapatkan lokasi Anda terlebih dahulu." , Toast.LENGTH_LONG).show();
									finish();
								}

						        // When the tracker cannot get a location the settings prompt is
						        // shown and latitude and longitude keep their earlier values, 0 in
						        // a new instance; the lookup is sent in both cases.
						        gpsTracker = new GPSTracker(JadwalActivity.this);

						        if(gpsTracker.canGetLocation()){

						        	latitude = (float)gpsTracker.getLatitude();
						            longitude = (float)gpsTracker.getLongitude();

						        }else{
						            gpsTracker.showSettingsAlert();
						        }

						        // The answer is routed to getCallLoLa by its name; the other
						        // argument appends the display size as "/" then width "x" height.
						        String theCurrentUrl = lib.baseUrl + "bbappsA/?locate=&" + "latitude=" + latitude
										+ "&longitude=" + longitude;

								 locationDispatcher = new URLHTTPDispatcher();
								 locationDispatcher.dispatchWithCallback(this,   getApplicationContext(), theCurrentUrl, true,"/" + lib.getDisplayWidth(this) + "x" + lib.getDisplayHeight(this) , "getCallLoLa");

								 // Marks the lookup as sent so later rows of this or a later
								 // answer do not start another one.
								 locationFetchState = 1;

							}

							if (values[1].equalsIgnoreCase("1")){

								// A type 1 row labelled "root", or any type 1 row in an answer
								// whose source URL ends in "bbappsa/" while intentLevel is above
								// 1, closes this activity instead of being drawn.
								if (values[0].equals("root") || sourceUrl.endsWith("bbappsa/") && intentLevel > 1 ){
									finish();
									return;
								}

								if (values[4].equalsIgnoreCase(".") == false){

									mainIcon = (ImageView)itemView.findViewById(R.id.mainIcon);

									// Field 4 names a drawable by file name: "ic_1_08.png" is
									// split on "." and "ic_1_08" is looked up; an unknown name
									// gives 0 and falls back to ic_1_1.
									String[] parts = lib.splitString(values[4], ".");
									int drawableResource = getResources().getIdentifier(parts[0], "drawable", getPackageName());
									if (drawableResource == 0)
										drawableResource = getResources().getIdentifier("ic_1_1", "drawable", getPackageName());

									mainDrawable = (getResources().getDrawable(drawableResource));
									mainIcon.setImageDrawable(mainDrawable);
								}

								// Type 1 rows hide the action icon except for contactz= links; for
								// the remaining rows with an icon, the main icon gets a 2dp left
								// and 5dp right margin.
								if ( values[2].contains("searchartlist=") ){

									actionIcon = ((ImageView)itemView.findViewById(R.id.actionIcon));
									actionIcon.setVisibility(View.GONE);

								} else
									if ( values[2].contains("searchprodzlist=") ){

									actionIcon = ((ImageView)itemView.findViewById(R.id.actionIcon));
									actionIcon.setVisibility(View.GONE);

								}
								else
								if ( values[2].contains("contactz=") ){

									actionIcon = ((ImageView)itemView.findViewById(R.id.actionIcon));

								} else {

									actionIcon = ((ImageView)itemView.findViewById(R.id.actionIcon));
									actionIcon.setVisibility(View.GONE);

									if (values[4].equalsIgnoreCase(".") == false){
										LinearLayout.LayoutParams cps = (LinearLayout.LayoutParams)mainIcon.getLayoutParams();
										cps.setMargins(lib.dpToPx(getApplicationContext(), 2), 0, lib.dpToPx(getApplicationContext(), 5), 0);
									}
								}

							}

							// Types 4 and 3 show an arrow; on a ?jadwal= page their breadcrumb
							// rows also show an accept mark, and the "mencari" placeholder on a
							// ?locate= page shows a refresh mark.
							if (values[1].equalsIgnoreCase("4") ||  values[1].equalsIgnoreCase("3") ){

								mainIcon = (ImageView)itemView.findViewById(R.id.mainIcon);
								mainDrawable = (getResources().getDrawable(R.drawable.new_icon_arrow2));
								mainIcon.setImageDrawable(mainDrawable);

								if (url.contains("?jadwal=") && contentType.contains("JUSTGOBACK")){
									promptIcon = (ImageView)itemView.findViewById(R.id.promptIcon);
									promptDrawable = (getResources().getDrawable(R.drawable.st_accept));
									promptIcon.setImageDrawable(promptDrawable);
									promptIcon.setVisibility(View.VISIBLE);
								} else
									if (url.contains("?locate=") && values[0].contains("mencari") && values[1].equalsIgnoreCase("3")){
										promptIcon = (ImageView)itemView.findViewById(R.id.promptIcon);
										promptDrawable = (getResources().getDrawable(R.drawable.st_refresh));
										promptIcon.setImageDrawable(promptDrawable);
										promptIcon.setVisibility(View.VISIBLE);
									}

							} else
								if (values[1].equalsIgnoreCase("5") ){

									// Type 5 searchartlist= rows show field 5 as a subtitle; other
									// type 5 rows hide the comment icon, its frame and the
									// subtitle, and move the icon 18dp right unless the URL holds
									// renunganid=.
									if (values[2].contains("searchartlist=")){

										mainIcon = (ImageView)itemView.findViewById(R.id.mainIcon);
										mainDrawable = (getResources().getDrawable(R.drawable.new_icon_arrow2));
										mainIcon.setImageDrawable(mainDrawable);

										TextView info = (TextView)itemView.findViewById(R.id.iSubTitle);
										info.setText(values[5]);
										info.setVisibility(View.VISIBLE);

									} else {

										mainIcon = (ImageView)itemView.findViewById(R.id.mainIcon);
										mainDrawable = (getResources().getDrawable(R.drawable.new_icon_arrow3));
										mainIcon.setImageDrawable(mainDrawable);

										if (values[2].contains("renunganid=") == false){

											 LinearLayout.LayoutParams cps = (LinearLayout.LayoutParams)mainIcon.getLayoutParams();
											 cps.setMargins(lib.dpToPx(getApplicationContext(), 18), 0, -2 ,0);
										}

										RelativeLayout ciLayout = (RelativeLayout)itemView.findViewById(R.id.commentIconLayout);
										ImageView commentIcon = (ImageView)itemView.findViewById(R.id.commentIcon);
										TextView info = (TextView)itemView.findViewById(R.id.iSubTitle);

										commentIcon.setVisibility(View.GONE);
										ciLayout.setVisibility(View.GONE);
										info.setVisibility(View.GONE);

									}
								} else
									if (values[1].equalsIgnoreCase("8") ){

										// Type 8 addtopic= rows use their own icon and margins;
										// viewcomment=&statusid= rows show field 7 as a subtitle,
										// so they need at least eight fields.
										if (values[2].contains("addtopic=")){

											mainIcon = (ImageView)itemView.findViewById(R.id.mainIcon);
											mainDrawable = (getResources().getDrawable(R.drawable.mpart2));
											mainIcon.setImageDrawable(mainDrawable);

											LinearLayout.LayoutParams cps = (LinearLayout.LayoutParams)mainIcon.getLayoutParams();
											cps.setMargins(lib.dpToPx(getApplicationContext(), 8), 0, lib.dpToPx(getApplicationContext(), 3), 0);

										} else
											if (values[2].contains("viewcomment=&statusid=") ){

												mainIcon = (ImageView)itemView.findViewById(R.id.mainIcon);
												mainDrawable = (getResources().getDrawable(R.drawable.new_icon_arrow2));
												mainIcon.setImageDrawable(mainDrawable);

												TextView info = (TextView)itemView.findViewById(R.id.iSubTitle);
												info.setText(values[7]);
												info.setVisibility(View.VISIBLE);

												ImageView commentIcon = (ImageView)itemView.findViewById(R.id.commentIcon);

												commentIcon.setVisibility(View.GONE);

											} else {
												mainIcon = (ImageView)itemView.findViewById(R.id.mainIcon);
												mainDrawable = (getResources().getDrawable(R.drawable.new_icon_arrow2));
												mainIcon.setImageDrawable(mainDrawable);

												ImageView commentIcon = (ImageView)itemView.findViewById(R.id.commentIcon);

												commentIcon.setVisibility(View.GONE);
										}

									} else
										if (values[1].equalsIgnoreCase("7") ){

											// Type 7 takes its icon from the first URL marker that
											// matches in this chain, so a URL holding both
											// viewcomment= and viewstatus= gets the viewcomment=
											// icon.
											mainIcon = (ImageView)itemView.findViewById(R.id.mainIcon);

											if (values[2].contains("viewcomment=")){

												if (values[2].contains("userid=")){
													mainDrawable = (getResources().getDrawable(R.drawable.new_icon_user));
												} else if (values[2].contains("u_oth_id=")){
													mainDrawable = (getResources().getDrawable(R.drawable.new_icon_user));
												} else {
													mainDrawable = (getResources().getDrawable(R.drawable.detail_orang));

													statusIcon = (ImageView)itemView.findViewById(R.id.promptIcon);
													overlayDrawable = (getResources().getDrawable(R.drawable.st_more));
													statusIcon.setImageDrawable(overlayDrawable);

													statusIcon.setVisibility(View.GONE);
												}

											} else
												if (values[2].contains("viewallstatus=")){

													if (values[2].contains("userid=")){
														mainDrawable = (getResources().getDrawable(R.drawable.new_icon_user));
													} else if (values[2].contains("u_oth_id=")){
														mainDrawable = (getResources().getDrawable(R.drawable.new_icon_user));
													} else {

														mainDrawable = (getResources().getDrawable(R.drawable.detail_orang));

														statusIcon = (ImageView)itemView.findViewById(R.id.promptIcon);
														overlayDrawable = (getResources().getDrawable(R.drawable.st_more));
														statusIcon.setImageDrawable(overlayDrawable);

														statusIcon.setVisibility(View.VISIBLE);
													}

												} else
													if (values[2].contains("viewallstatus=") ){

														mainDrawable = (getResources().getDrawable(R.drawable.detail_orang));

													} else
														if (values[2].contains("viewstatus=")){

															mainDrawable = (getResources().getDrawable(R.drawable.new_icon_comment));

														} else
															if (values[2].contains("hottopic=")){

																mainDrawable = (getResources().getDrawable(R.drawable.st_icon_hot));

															} else
																if (values[2].contains("viewstatz=")){

																	mainDrawable = (getResources().getDrawable(R.drawable.new_icon_comment));

																} else
																	if (values[2].contains("search=")){

																		mainDrawable = (getResources().getDrawable(R.drawable.detail_search));

																	} else
																		if (values[2].contains("profile=")){

																			mainDrawable = (getResources().getDrawable(R.drawable.new_icon_profile_0));

																	} else
																		if (values[2].contains("viewmyfav=")){
																			mainDrawable = (getResources().getDrawable(R.drawable.st_icon_hot));
																		} else
																			if (values[2].contains("addstatus=")){
																				mainDrawable = (getResources().getDrawable(R.drawable.new_icon_user));
																			} else
																				if (values[2].contains("viewprofile=")){
																					mainDrawable = (getResources().getDrawable(R.drawable.new_icon_profile_0));

																					statusIcon = (ImageView)itemView.findViewById(R.id.promptIcon);
																					overlayDrawable = (getResources().getDrawable(R.drawable.ic_row_badge));
																					statusIcon.setImageDrawable(overlayDrawable);

																					// For viewprofile= rows the cached login state
																					// decides: when islogin is not "1" a badge is shown,
																					// otherwise the title gets ": " and the cached user
																					// name appended.
																					lib.createCacheTable(getApplicationContext());

																					String isLogin = lib.getEntry("islogin").value;
																					String usrname = lib.getEntry("namauser").value;
																					lib.closeDatabase();

																					if (isLogin.compareTo("1") != 0){

																						statusIcon.setVisibility(View.VISIBLE);

																					} else {

																						itemText.setText(values[0] + ": " + usrname);

																						statusIcon.setVisibility(View.INVISIBLE);

																					}

																				}

											mainIcon.setImageDrawable(mainDrawable);

											LinearLayout.LayoutParams cps = (LinearLayout.LayoutParams)mainIcon.getLayoutParams();
											cps.setMargins(5, 0, lib.dpToPx(getApplicationContext(), 18), 0);

										} else
											if (values[1].equalsIgnoreCase("1") && values[2].contains("viewallstatus=")){

												mainIcon = (ImageView)itemView.findViewById(R.id.mainIcon);
												mainDrawable = (getResources().getDrawable(R.drawable.new_icon_arrow3));
												mainIcon.setImageDrawable(mainDrawable);

												if (values[2].contains("renunganid=") == false){

													 LinearLayout.LayoutParams cps = (LinearLayout.LayoutParams)mainIcon.getLayoutParams();
													 cps.setMargins(lib.dpToPx(getApplicationContext(), 18), 0, -2 ,0);
												}
											}

							// Breadcrumb rows: each branch records the original label and type,
							// then overwrites fields 0 and 1 with JUSTGOBACK and the position i+1,
							// which onClick saves as finishUntilLevel. Example: tapping the third
							// crumb saves "3", so instances above level 3 finish as they resume.
							if(contentType.contains("JUSTGOBACK")){

								if (values[1].equalsIgnoreCase("1")){

									lastLabel = values[0];
									lastItemType = values[1];

									values[0] = new String("JUSTGOBACK");
									values[1] = new String(Integer.toString(i+1));

									// A crumb that links to the schedule hides its action icon;
									// other type 1 crumbs show it.
									if (values[2].contains("jadwal=")){
										actionIcon = ((ImageView)itemView.findViewById(R.id.actionIcon));
										actionIcon.setVisibility(View.GONE);
									} else {
										actionIcon = ((ImageView)itemView.findViewById(R.id.actionIcon));
										actionIcon.setVisibility(View.VISIBLE);
									}

									LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)actionIcon.getLayoutParams();
									actionIcon.setLayoutParams(params);

									if (values[4].equalsIgnoreCase(".") == false){

										LinearLayout.LayoutParams cps = (LinearLayout.LayoutParams)mainIcon.getLayoutParams();

										LinearLayout.LayoutParams cps2 = (LinearLayout.LayoutParams)mainIcon.getLayoutParams();
										mainIcon.setLayoutParams(cps2);
										cps2.setMargins(lib.dpToPx(getApplicationContext(), 1), 0, lib.dpToPx(getApplicationContext(), 5), 0);

									} else {

											mainIcon = (ImageView)itemView.findViewById(R.id.mainIcon);
											mainIcon.setVisibility(View.GONE);
									}

									itemLayout.setBackgroundColor(Color.parseColor("#EBEACA"));

								} else
									if (values[1].equalsIgnoreCase("4")){

										// Types 4, 8 and 9 replace the row built above with a
										// fresh item_imageicon_layout holding only the label and
										// an arrow; itemLayout is pointed at the new row so the
										// tag set after this chain reaches it.
										itemView = inflater.inflate(R.layout.item_imageicon_layout, null);

										TextView itemText2 = (TextView)itemView.findViewById(R.id.iTitle);
										itemText2.setText(values[0]);

										mainIcon = (ImageView)itemView.findViewById(R.id.mainIcon);
										mainDrawable = (getResources().getDrawable(R.drawable.new_icon_arrow2));
										mainIcon.setImageDrawable(mainDrawable);

										itemLayout = (LinearLayout)itemView.findViewById(R.id.itemNCLayout);
										itemLayout.setOnClickListener(this);

										lastLabel = values[0];
										lastItemType = values[1];

										values[0] = new String("JUSTGOBACK");
										values[1] = new String(Integer.toString(i+1));

									} else
										if (values[1].equalsIgnoreCase("6")){

											TextView itemText2 = (TextView)itemView.findViewById(R.id.iTitle);
											itemText2.setText(values[0]);

											mainIcon = (ImageView)itemView.findViewById(R.id.mainIcon);
											mainIcon.setVisibility(View.GONE);

											actionIcon = ((ImageView)itemView.findViewById(R.id.actionIcon));
											mainDrawable = (getResources().getDrawable(R.drawable.ic_row_image));
											actionIcon.setImageDrawable(mainDrawable);
											actionIcon.setVisibility(View.VISIBLE);

											itemLayout = (LinearLayout)itemView.findViewById(R.id.itemNCLayout);
											itemLayout.setBackgroundColor(Color.parseColor("#EBEACA"));
											itemLayout.setOnClickListener(this);

											lastLabel = values[0];
											lastItemType = values[1];

											values[0] = new String("JUSTGOBACK");
											values[1] = new String(Integer.toString(i+1));

										} else
											if (values[1].equalsIgnoreCase("7")){

												if (values[2].contains("hottopic=") || values[2].contains("viewcomment=") || values[2].contains("viewstatz=")){

													mainIcon = (ImageView)itemView.findViewById(R.id.mainIcon);
													mainDrawable = (getResources().getDrawable(R.drawable.ic_row_image));
													mainIcon.setImageDrawable(mainDrawable);

													mainIcon.setLayoutParams( new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

													LinearLayout.LayoutParams cps = (LinearLayout.LayoutParams)mainIcon.getLayoutParams();

													cps.setMargins(lib.dpToPx(getApplicationContext(), 0), lib.dpToPx(getApplicationContext(), 4), lib.dpToPx(getApplicationContext(), 0), 0);

													LinearLayout.LayoutParams cps2 = (LinearLayout.LayoutParams)itemText.getLayoutParams();

													cps2.setMargins(lib.dpToPx(getApplicationContext(), 5), lib.dpToPx(getApplicationContext(), 4), lib.dpToPx(getApplicationContext(), 0), 0);
												}

												itemLayout.setBackgroundColor(Color.parseColor("#EBEACA"));

												lastLabel = values[0];
												lastItemType = values[1];

												values[0] = new String("JUSTGOBACK");
												values[1] = new String(Integer.toString(i+1));

											} else if (values[1].equalsIgnoreCase("8")){

												itemView = inflater.inflate(R.layout.item_imageicon_layout, null);

												TextView itemText2 = (TextView)itemView.findViewById(R.id.iTitle);
												itemText2.setText(values[0]);

												mainIcon = (ImageView)itemView.findViewById(R.id.mainIcon);
												mainDrawable = (getResources().getDrawable(R.drawable.new_icon_arrow2));
												mainIcon.setImageDrawable(mainDrawable);

												itemLayout = (LinearLayout)itemView.findViewById(R.id.itemNCLayout);
												itemLayout.setBackgroundColor(Color.parseColor("#EBEACA"));
												itemLayout.setOnClickListener(this);

												lastLabel = values[0];
												lastItemType = values[1];

												values[0] = new String("JUSTGOBACK");
												values[1] = new String(Integer.toString(i+1));

											} else
												if (values[1].equalsIgnoreCase("9")){

													itemView = inflater.inflate(R.layout.item_imageicon_layout, null);

													TextView itemText2 = (TextView)itemView.findViewById(R.id.iTitle);
													itemText2.setText(values[0]);

													mainIcon = (ImageView)itemView.findViewById(R.id.mainIcon);
													mainDrawable = (getResources().getDrawable(R.drawable.new_icon_arrow2));
													mainIcon.setImageDrawable(mainDrawable);

													itemLayout = (LinearLayout)itemView.findViewById(R.id.itemNCLayout);
													itemLayout.setOnClickListener(this);

													lastLabel = values[0];
													lastItemType = values[1];

													values[0] = new String("JUSTGOBACK");
													values[1] = new String(Integer.toString(i+1));

												} else {

													lastLabel = values[0];
													lastItemType = values[1];

													values[0] = new String("JUSTGOBACK");
													values[1] = new String(Integer.toString(i+1));

											}
							}

							// Set after the breadcrumb rewrite, so clicks on breadcrumb rows see
							// JUSTGOBACK and the position while other rows keep the server's
							// fields.
							itemLayout.setTag(values);

					} else {

						// Type "2" rows are schedule days: field 0 is a year-month-day date, split
						// on "-" into c2 and compared with the current date in c.
						itemView = inflater.inflate(R.layout.schedule_row_normal, null);

						 Calendar c = Calendar.getInstance();
						 Calendar c2 = Calendar.getInstance();

						 String[] dateComps = lib.splitString(values[0], "-");

						 c2.set(Calendar.YEAR, Integer.parseInt(dateComps[0]));
						 // Calendar months are zero-based, hence the minus one: a month field of
						 // "03" becomes 2, Calendar.MARCH.
						 c2.set(Calendar.MONTH, Integer.parseInt(dateComps[1])-1);
						 c2.set(Calendar.DATE, Integer.parseInt(dateComps[2]));

						TextView dateText = (TextView)itemView.findViewById(R.id.iTitle);
						TextView subht1 = (TextView)itemView.findViewById(R.id.iSubTitle);
						TextView subht2 = (TextView)itemView.findViewById(R.id.subhtTime2);
						TextView subht3 = (TextView)itemView.findViewById(R.id.subhtTime3);
						TextView subht4 = (TextView)itemView.findViewById(R.id.subhtTime4);
						TextView subht5 = (TextView)itemView.findViewById(R.id.subhtTime5);
						TextView subht6 = (TextView)itemView.findViewById(R.id.subhtTime6);

						if( ((c.get(Calendar.DATE) == c2.get(Calendar.DATE) &&
							 (c.get(Calendar.MONTH) == c2.get(Calendar.MONTH) &&
						 	 c.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) ))) {

								LinearLayout highlightLayout1 = (LinearLayout)itemView.findViewById(R.id.highlightLayout1);
								LinearLayout highlightLayout2 = (LinearLayout)itemView.findViewById(R.id.highlightLayout2);
								LinearLayout highlightLayout3 = (LinearLayout)itemView.findViewById(R.id.highlightLayout3);
								LinearLayout highlightLayout4 = (LinearLayout)itemView.findViewById(R.id.highlightLayout4);
								LinearLayout highlightLayout5 = (LinearLayout)itemView.findViewById(R.id.highlightLayout5);
								LinearLayout highlightLayout6 = (LinearLayout)itemView.findViewById(R.id.highlightLayout6);
								LinearLayout highlightLayout7 = (LinearLayout)itemView.findViewById(R.id.highlightLayout7);

								 highlightLayout1.setBackgroundColor(Color.parseColor("#F0D096"));
								 highlightLayout2.setBackgroundColor(Color.parseColor("#F7DCAA"));
								 highlightLayout3.setBackgroundColor(Color.parseColor("#F0D096"));
								 highlightLayout4.setBackgroundColor(Color.parseColor("#F7DCAA"));
								 highlightLayout5.setBackgroundColor(Color.parseColor("#F0D096"));
								 highlightLayout6.setBackgroundColor(Color.parseColor("#F7DCAA"));
								 highlightLayout7.setBackgroundColor(Color.parseColor("#F0D096"));

								 dateText.setTypeface(dateText.getTypeface(), Typeface.BOLD);
								 subht1.setTypeface(subht1.getTypeface(), Typeface.BOLD);
								 subht2.setTypeface(subht2.getTypeface(), Typeface.BOLD);
								 subht3.setTypeface(subht3.getTypeface(), Typeface.BOLD);
								 subht4.setTypeface(subht4.getTypeface(), Typeface.BOLD);
								 subht5.setTypeface(subht5.getTypeface(), Typeface.BOLD);
								 subht6.setTypeface(subht6.getTypeface(), Typeface.BOLD);

								 // These feed the delayed scroll in onResume; if no row matches
								 // today they keep their earlier values, 0 in a new instance, and
								 // 0 / 0 gives NaN, whose int cast scrolls to 0.
								 highlightIndex = i;
								 itemTotal = items.length;

						}

						if( ((c.get(Calendar.DATE) == c2.get(Calendar.DATE) &&
							 (c.get(Calendar.MONTH) == c2.get(Calendar.MONTH) &&
						 	 c.get(Calendar.YEAR) == c2.get(Calendar.YEAR)) ))) {

								 dateText.setTextColor(Color.parseColor("#695425") );
								 subht1.setTextColor(Color.parseColor("#695425") );
								 subht2.setTextColor(Color.parseColor("#695425") );
								 subht3.setTextColor(Color.parseColor("#695425") );
								 subht4.setTextColor(Color.parseColor("#695425") );
								 subht5.setTextColor(Color.parseColor("#695425") );
								 subht6.setTextColor(Color.parseColor("#695425") );

						}

						// The date column shows day then month from the raw fields, for example
						// "05/03".
						dateText.setText(dateComps[2] + "/" + dateComps[1]);

						lib.createCacheTable(getApplicationContext());
						// Six times are shown from fields 2, 3, 5, 6, 7 and 8, each shifted by its
						// cached minute adjustment dtimeAdj1, 2, 4, 5, 6 and 7; field 4 is not
						// displayed. A missing or non-numeric adjustment leaves the shift at 0.
						String ADJ = lib.getEntry("dtimeAdj1").value;
						int adj = 0;
						try{
							adj = Integer.parseInt(ADJ);
						} catch (Exception e){
						}
						subht1.setText(addMinutesToTime(values[2],adj));
						ADJ = lib.getEntry("dtimeAdj2").value;
						adj = 0;
						try{
							adj = Integer.parseInt(ADJ);
						} catch (Exception e){
						}
						subht2.setText(addMinutesToTime(values[3],adj));
						ADJ = lib.getEntry("dtimeAdj4").value;
						adj = 0;
						try{
							adj = Integer.parseInt(ADJ);
						} catch (Exception e){
						}
						subht3.setText(addMinutesToTime(values[5],adj));
						ADJ = lib.getEntry("dtimeAdj5").value;
						adj = 0;
						try{
							adj = Integer.parseInt(ADJ);
						} catch (Exception e){
						}
						subht4.setText(addMinutesToTime(values[6],adj));
						ADJ = lib.getEntry("dtimeAdj6").value;
						adj = 0;
						try{
							adj = Integer.parseInt(ADJ);
						} catch (Exception e){
						}
						subht5.setText(addMinutesToTime(values[7],adj));
						ADJ = lib.getEntry("dtimeAdj7").value;
						adj = 0;
						try{
							adj = Integer.parseInt(ADJ);
						} catch (Exception e){
						}
						subht6.setText(addMinutesToTime(values[8],adj));

						lib.closeDatabase();

					}

					// Decides, from the breadcrumb depth and the parent item type, where (or whether) the row is shown.
					if (contentType.contains("JUSTGOBACK")){

						// For breadcrumbs, placement depends on the trail length items.length and
						// the recorded type; with one crumb, type 1 crumbs for ainfo=, contactz=,
						// mypm= and jadwal= pages are left out and the rest go to the content
						// holder.
						if (items.length == 1) {

							if ((lastItemType.equalsIgnoreCase("1") == false || values[2].contains("ainfo=") == false)
									&& (lastItemType.equalsIgnoreCase("1") == false || values[2].contains("contactz=") == false)
									&& (lastItemType.equalsIgnoreCase("1") == false || values[2].contains("mypm=") == false)
									&& (lastItemType.equalsIgnoreCase("1") == false || values[2].contains("jadwal=") == false)){
								topHolder1.addView(itemView);
							}

						} else
							if (items.length == 2){

								// With two crumbs, type 1 crumbs for rpgcom=, ainfo=, mypm= and
								// contactz= are dropped, and the rest go to topHolder, the
								// schedule table layout, except a ?jadwal= crumb on a ?jadwal=
								// page and a type 4 crumb for gen2=, gen6=, news= or ndownl=.
								if (lastItemType.equalsIgnoreCase("1") == false || (values[2].contains("rpgcom=") == false
										&& values[2].contains("ainfo=") == false && values[2].contains("mypm=") == false
										&& values[2].contains("contactz=") == false)){

									if ((lastItemType.equalsIgnoreCase("4") == false || values[2].contains("cathzid=") == false)
											&& (values[2].contains("?jadwal=") == false || values[0].equals("JUSTGOBACK") == false)
											&& (lastItemType.equalsIgnoreCase("14") == false || values[2].contains("cathzid=") == false)){

										if (lastItemType.equalsIgnoreCase("3") && values[0].contains("mencari")){

											topHolder.addView(itemView);

										} else
										if ((lastItemType.equalsIgnoreCase("5") == false || values[2].contains("searchprodzlist=") == false)
												&& lastItemType.equalsIgnoreCase("15")){

											values[2].contains("searchprodzlist=");
										}
									}

									if (url.contains("?jadwal=") && (values[2].contains("?jadwal=") && contentType.contains("JUSTGOBACK")  ) )
									{

									} else
									if (lastItemType.equalsIgnoreCase("4")){

										if (values[2].contains("gen2=") || values[2].contains("gen6=")	|| values[2].contains("news=") || values[2].contains("ndownl=")){

										} else {
										topHolder.addView(itemView);
										}

									} else
									topHolder.addView(itemView);
								}
							}
						else
							if (items.length == 3){

								if ((lastItemType.equalsIgnoreCase("1") == false || values[2].contains("cpgcom=") == false)
										&& (lastItemType.equalsIgnoreCase("1") == false || values[2].contains("locate=") == false)
										&& (lastItemType.equalsIgnoreCase("1") == false || values[2].contains("jadwal=") == false)
										&& (lastItemType.equalsIgnoreCase("7") == false || values[2].contains("viewcomment=") == false)
										&& (lastItemType.equalsIgnoreCase("7") == false || values[2].contains("hottopic=") == false)
										&& (lastItemType.equalsIgnoreCase("4") == false || values[2].contains("catid=") == false)
										&& (lastItemType.equalsIgnoreCase("7") == false || values[2].contains("search=") == false)
										&& (lastItemType.equalsIgnoreCase("7") == false || values[2].contains("view_u_status=") == false)
										&& (lastItemType.equalsIgnoreCase("5") == false || url.contains("viewnewscomment=") == false)
										&& (lastItemType.equalsIgnoreCase("1") == false || url.contains("viewnewscomment=") == false)
										&& lastItemType.contains("http://APP.server.example/images") == false){

									values[1].contains("http://APP.server.example/images");
								}

							} else
								if (items.length == 4){

									// With four crumbs, rows go to the content holder unless they
									// match one of the listed type and URL pairs, such as type 7
									// crumbs for search=, viewstatz= or viewallstatus=.
									if ((lastItemType.equalsIgnoreCase("1") == false || values[2].contains("cpgcom=") == false)
											&& (lastItemType.equalsIgnoreCase("1") == false || values[2].contains("rpgcom=") == false)){

										if (lastItemType.equalsIgnoreCase("7") && values[2].contains("search=")){

										} else
										if (lastItemType.equalsIgnoreCase("7") && values[2].contains("viewstatz=")){

										} else
										if (lastItemType.equalsIgnoreCase("7") && values[2].contains("viewallstatus=")){

										} else
										if ((lastItemType.equalsIgnoreCase("5") == false || url.contains("viewnewscomment=") == false)
												&& (lastItemType.equalsIgnoreCase("5") == false || url.contains("viewnewscomment=") == false)
												&& (lastItemType.equalsIgnoreCase("9") == false || values[2].contains("statid=") == false)
												&& (lastItemType.equalsIgnoreCase("19") == false || values[2].contains("profidz=") == false)
												&& (lastItemType.equalsIgnoreCase("1") == false || url.contains("viewnewscomment=") == false)){
											topHolder1.addView(itemView);
										}
									}

								} else
									if (items.length == 5){

										// With five crumbs the same approach applies with its own
										// list of excluded type and URL pairs; accepted rows go to
										// the content holder.
										if (lastItemType.equalsIgnoreCase("1") == false || values[2].contains("cpgcom=") == false){

											if (lastItemType.equalsIgnoreCase("7") && values[2].contains("search=")){

											} else
											if (lastItemType.equalsIgnoreCase("7") && values[2].contains("hottopic=")){

											} else
											if (lastItemType.equalsIgnoreCase("7") == false || values[2].contains("viewcomment=") == false
													|| values[2].contains("u_oth_id=")){

												if (lastItemType.equalsIgnoreCase("4") && values[2].contains("search=")){

												} else
												if (lastItemType.equalsIgnoreCase("4") && values[2].contains("catid=")){

												} else
												if (lastItemType.equalsIgnoreCase("9") && values[2].contains("cmmtid=")){

												} else
												if (lastItemType.equalsIgnoreCase("9") && values[2].contains("viewcomment=")){

												} else
												if ((lastItemType.equalsIgnoreCase("3") == false || values[2].contains("viewcomment=") == false)
														&& (lastItemType.equalsIgnoreCase("8") == false || values[2].contains("viewcomment=") == false)){
													topHolder1.addView(itemView);
												}
											}
										}

									} else
										if (items.length == 6){

											// With six crumbs, type 7 crumbs for search=,
											// hottopic=, viewallstatus=, view_u_status= and
											// viewmyfav= are left out, along with the further
											// listed pairs; accepted rows go to the content
											// holder.
											if ((lastItemType.equalsIgnoreCase("1") == false || values[2].contains("cpgcom=") == false)
													&& (lastItemType.equalsIgnoreCase("1") == false || values[2].contains("rpgcom=") == false)){

												if (lastItemType.equalsIgnoreCase("7") && (values[2].contains("search=")
														|| values[2].contains("hottopic=") || values[2].contains("viewallstatus=")
														|| values[2].contains("view_u_status=") || values[2].contains("viewmyfav="))){

												} else
												if (lastItemType.equalsIgnoreCase("7") == false || values[2].contains("viewcomment=") == false
														|| values[2].contains("viewmyfav=") == false || values[2].contains("view_u_status=") == false
														|| values[2].contains("u_oth_id=") || values[2].contains("statusid=")){

													if (lastItemType.equalsIgnoreCase("4") && (values[2].contains("search=") || values[2].contains("catid="))){

													} else
													if (lastItemType.equalsIgnoreCase("9") && (values[2].contains("cmmtid=")
															|| values[2].contains("viewcomment=") || values[2].contains("statid="))){

													} else
													if ((lastItemType.equalsIgnoreCase("3") == false || values[2].contains("viewcomment=") == false)
															&& (lastItemType.equalsIgnoreCase("8") == false || values[2].contains("viewcomment=") == false)){
														topHolder1.addView(itemView);
													}
												}
											}

										} else
				            if (values[2].contains("?jadwal=")){

				            	// Longer trails place crumbs that link to ?jadwal= in the schedule
				            	// table and all other crumbs in the content holder.
				            	LinearLayout scheduleLayout = (LinearLayout)findViewById(R.id.scheduleTable);

				            	scheduleLayout.addView(itemView);

				            } else {
						            topHolder1.addView(itemView);
				            }

					} else
						if (values[1].equals("B")){

							// Type B rows are banners: banner12 gets 20dp of space above and 30dp
							// below, banner2 gets 5dp below, any other banner none.
							if (values[2].contains("banner12")){

								View topSpace = new Space(getApplicationContext());
								topSpace.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
										lib.dpToPx(getApplicationContext(), 20)));
								topHolder1.addView(topSpace);
								topHolder1.addView(new BannerViewImage(getApplicationContext(), values[2], 0));
								View bottomSpace = new Space(getApplicationContext());
								bottomSpace.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
										lib.dpToPx(getApplicationContext(), 30)));
								topHolder1.addView(bottomSpace);

							} else if (values[2].contains("banner2")){

								topHolder1.addView(new BannerViewImage(getApplicationContext(), values[2], 0));
								View bottomSpace = new Space(getApplicationContext());
								bottomSpace.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
										lib.dpToPx(getApplicationContext(), 5)));
								topHolder1.addView(bottomSpace);

							} else {
								topHolder1.addView(new BannerViewImage(getApplicationContext(), values[2], 0));
							}

						} else {
							// Every other row of a server answer, schedule days included, goes to
							// the content holder in answer order.
							topHolder1.addView(itemView);
						}

				}
			}

		} catch (Exception e){

			// Logs the message and the line of the top stack frame, then closes the activity, so a
			// malformed answer leaves the screen instead of showing a half-built list; the return
			// also skips the tail below.
			Log.e("HTTPCALLBACKERROR 222",e.getLocalizedMessage());

			 String errorString = "";

			  errorString += " line : " + e.getStackTrace()[0].getLineNumber();

			  Log.e("HTTPCALLBACKERROR 222 line",errorString);

			  finish();

			  return;
		}

		// Runs after every answer that built rows, the breadcrumb pass from refreshContent
		// included: the scroll view gets this activity's onTouch for paging, a notification launch
		// is handled, and the loading overlay is hidden.
		try {

			((ScrollView)((FrameLayout)findViewById(R.id.containerFrame)).findViewById(R.id.tMain)).setOnTouchListener(this);

					if (notification != null && notification.length() > 0) {

						// The notification is cancelled, its URL is queued as getReopenData when
						// longer than two characters, and finishUntilLevel 1 with the direct
						// onResume call unwinds the stack to level 1, whose onResume takes the
						// queued entry.
						lib.cancelNotification(getApplicationContext(), Integer.parseInt(notification));

						lib.createCacheTable(getApplicationContext());

						if (notificationUrl.length() > 2)
						lib.saveEntry("getReopenData", notificationUrl, "0");

						lib.saveEntry("finishUntilLevel", "1", "0");

						lib.closeDatabase();

						onResume();
					}

						loadingContainer.setVisibility(View.INVISIBLE);

		} catch (Exception e){}

	}

	public void releaseCamera() {

		// Acts only while cameraActive: the flash is turned off before the preview stops and the
		// camera is released, then camera and cameraActive are cleared so another call does
		// nothing. Exceptions are ignored.
		if (cameraActive)
			try {

				cameraParameters = camera.getParameters();
				cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(cameraParameters);

					camera.stopPreview();

					camera.release();
					camera = null;

					cameraActive = false;

			} catch (Exception e) {

				}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 belongs to a file chooser: the picked Uri, or null when cancelled or
		// without data, is handed over and the callback cleared.
		if (requestCode == 1) {
			if (filePathCallback==null) {
				return;
			}
			Uri result = null;
			if (data != null && resultCode == Activity.RESULT_OK){
				result = data.getData();
			}
			filePathCallback.onReceiveValue(result);
			filePathCallback = null;
		} else if (requestCode == 101 || requestCode == 102 || requestCode == 103 || requestCode == 104) {
			if (resultCode == Activity.RESULT_OK) {
				String params = data.getStringExtra("params");
				webView.loadUrl(params);
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Every clickable row carries its fields as a String[] tag; a null view throws here,
		// before the try, and onTouch catches that when no more button exists.
		String[] values = (String[]) v.getTag();

		try {

			// The progress bar's tag works as an in-flight flag, so repeated taps or scroll
			// triggers send one request until HTTPRequestCallback removes the row or clears the
			// tag after an error.
			if ( values[2].contains("cpage=") ){
				ProgressBar loadProgress = (ProgressBar)v.findViewById(R.id.loadingProgress);

				if ( (menuMode.equals("textmenu")) && (loadProgress.getTag() == null) ){

					loadProgress.setVisibility(View.VISIBLE);
					loadProgress.setTag("moreButtonOnProgress");

					 pageDispatcher.dispatch(this, getApplicationContext(), lib.baseUrl + values[2], false);

				}
			} else if (values[1].equalsIgnoreCase("5") ){
					// Type 5 rows: searchartlist= opens another list one level deeper, u_oth_id=
					// saves this row's type field as finishUntilLevel and closes, anything else
					// opens WebDisplay on the full URL.
					if (values[2].contains("?searchartlist=")){

						Intent callIntent = new Intent(getBaseContext(),JadwalActivity.class);
						callIntent.putExtra("overrideURL", lib.baseUrl + values[2]);
						callIntent.putExtra("intentLevel", intentLevel + 1);
						callIntent.putExtra("backGroup",backGroup6 + "," + lib.joinStrings(values, "|"));

						startActivity(callIntent);

					} else if (values[2].contains("u_oth_id=") ){

						lib.createCacheTable(getApplicationContext());
						lib.saveEntry("finishUntilLevel", values[1], "0");

						lib.closeDatabase();

						finish();

				}  else {

					Intent callIntent = new Intent(getBaseContext(),WebDisplay.class);
					callIntent.putExtra("requestURL", lib.baseUrl + values[2]);
					callIntent.putExtra("intentLevel", intentLevel + 1);
					callIntent.putExtra("backGroup",backGroup6 + "," + lib.joinStrings(values, "|"));

					startActivity(callIntent);

				}

			} else if ( values[1].equalsIgnoreCase("3") && values[3].equalsIgnoreCase(".") ){
				// Type 3 location rows: the placeholder with URL "0" uses locationData once
				// getCallLoLa has retitled it. Choosing a place opens its schedule at the same
				// intentLevel and finishes this activity, so the new screen replaces this one
				// instead of stacking on it.
				if (values[2].equalsIgnoreCase("0") && locationData.equals("") == false ){

					TextView itemText = (TextView)v.findViewById(R.id.iTitle);

					if (itemText.getText().toString().trim().contains("sedang mencari") == false){

							String []ldParts = lib.splitString(locationData, "|");

							// ldParts[2] is the found location ID; when it is "0", the row's own
							// fields are cached and the ?jadwal= page is queued as getReopenData
							// with finishUntilLevel 1.
							if(!ldParts[2].trim().equalsIgnoreCase("0") )
							{

									lib.createCacheTable(getApplicationContext());

									lib.saveEntry("locationID", ldParts[2].trim() , "0");
									lib.saveEntry("locationName", ldParts[0].trim() , "0");

									lib.saveEntry("hardcodedJadwal", "0", "0");

									lib.closeDatabase();

									Intent callIntent = new Intent(getBaseContext(),JadwalActivity.class);

									callIntent.putExtra("overrideURL", lib.baseUrl + "bbappsa/?jadwal=" + ldParts[2].trim() );
									callIntent.putExtra("intentLevel", intentLevel);
									callIntent.putExtra("backGroup","Jadwal Sholat|1|" + lib.baseUrl + "bbappsa/?jadwal=" + ldParts[2].trim() + "|.|ic_1_08.png|res/st_contact.png," + lib.joinStrings(ldParts, "|") );

									startActivity(callIntent);

									finish();

							}else
							{
								lib.createCacheTable(getApplicationContext());

								lib.saveEntry("locationID", values[2] , "0");
								lib.saveEntry("locationName", values[0] , "0");

								lib.saveEntry("hardcodedJadwal", "0", "0");

								lib.closeDatabase();

								lib.saveEntry("getReopenData", "Jadwal Sholat|1|" + lib.baseUrl + "bbappsa/?jadwal=" + ldParts[2].trim() + "|.|ic_1_08.png|res/st_contact.png" , "0");
								lib.saveEntry("finishUntilLevel", "1", "0");

								lib.closeDatabase();

							}
					}

				} else {

						// Other type 3 rows open their schedule directly, except while the label
						// still reads "sedang mencari" or the URL field is "0".
						if (values[2].equalsIgnoreCase("0") || values[0].trim().contains("sedang mencari")){
							return;
						}

						lib.createCacheTable(getApplicationContext());

						lib.saveEntry("locationID", values[2] , "0");
						lib.saveEntry("locationName", values[0] , "0");

						lib.saveEntry("hardcodedJadwal", "0", "0");

						lib.closeDatabase();

						Intent callIntent = new Intent(getBaseContext(),JadwalActivity.class);

						callIntent.putExtra("overrideURL", lib.baseUrl + "bbappsa/?jadwal=" + values[2] );
						callIntent.putExtra("intentLevel", intentLevel);
						callIntent.putExtra("backGroup","Jadwal Sholat|1|" + lib.baseUrl + "bbappsa/?jadwal=" + values[2].trim() + "|.|ic_1_08.png|res/st_contact.png," + lib.joinStrings(values, "|") );

						startActivity(callIntent);

						finish();
				}

				} else
					if (values[1].equalsIgnoreCase("3") && values[5].equalsIgnoreCase("0") ){

						Toast.makeText(this, "data tidak ditemukan", Toast.LENGTH_SHORT).show();

					}
				else
				if (values[2].contains("?menucompz=")){

					// ?menucompz= rows open the navigation drawer instead of a page.
					drawerLayout.openDrawer(drawerList);

				}
				else
				if(values[0].contains("JUSTGOBACK") && values[1].equals("2") && url.contains("?jadwal")){

					// On a schedule page, the second crumb queues the location page as
					// getReopenData, sets hardcodedJadwal to "1" so the root is not closed, and
					// unwinds to level 1 through onResume, where the root opens ?locate=.
					lib.createCacheTable(getApplicationContext());

					String lastLocationName = lib.getEntry("locationName").value;

					lib.saveEntry("getReopenData", "Lokasi Anda saat ini: " + lastLocationName  + "|1|bbappsa/?locate=|.|ic_1_2.png," , "0");
					lib.saveEntry("finishUntilLevel", "1", "0");

					lib.saveEntry("hardcodedJadwal", "1", "0");

					lib.closeDatabase();

					onResume();

				} else
				if (values[0].contains("JUSTGOBACK")){

					// Any other crumb saves its position as finishUntilLevel and finishes; each
					// instance's onResume then finishes those deeper than that level.
					lib.createCacheTable(getApplicationContext());

					lib.saveEntry("finishUntilLevel", values[1], "0");

					lib.closeDatabase();

					finish();

				}
				else

					if (values[2].contains("?jadwal=")){

						lib.createCacheTable(getApplicationContext());

						// The code treats "_NULL_" as no saved location: then a default ID and
						// name are cached and the location page opens at the same level. Otherwise
						// the saved ID is appended to the URL and a crumb "name|3|ID|." is added.
						String lastLocationID = lib.getEntry("locationID").value;

						String lastLocationName = lib.getEntry("locationName").value;

						lib.closeDatabase();

						if (lastLocationID.equals("_NULL_"))
						{
							Intent callIntent = new Intent(getBaseContext(),JadwalActivity.class);

							lib.createCacheTable(getApplicationContext());

							lib.saveEntry("locationID", "3", "0");
							lib.saveEntry("locationName", "Jakarta" , "0");

							lib.closeDatabase();

							callIntent.putExtra("overrideURL", lib.baseUrl + "bbappsa/?locate=" );
							callIntent.putExtra("intentLevel", intentLevel);
							callIntent.putExtra("backGroup",backGroup6 + "," + lib.joinStrings(values, "|"));

							startActivity(callIntent);
						}
						else
						{
							Intent callIntent = new Intent(getBaseContext(),JadwalActivity.class);

							callIntent.putExtra("overrideURL", lib.baseUrl + values[2] + lastLocationID);
							callIntent.putExtra("intentLevel", intentLevel + 1);
							callIntent.putExtra("backGroup",backGroup6 + "," + lib.joinStrings(values, "|") + "," + lastLocationName + "|3|" + lastLocationID + "|.");

							startActivity(callIntent);
						}

			} else if ( values[2].contains("?arahkiblat=")) {

				// ?arahkiblat= opens MyCompassActivity for result 105 only when GPSTracker can get
				// a location; otherwise its settings prompt is shown.
				GPSTracker tracker = new GPSTracker(JadwalActivity.this);
				if(tracker.canGetLocation() == false){

					tracker.showSettingsAlert();

				}else{

		             Intent callIntent = new Intent(getBaseContext().getApplicationContext(),MyCompassActivity.class);

					callIntent.putExtra("overrideURL", lib.baseUrl + values[2] );
					callIntent.putExtra("requestURL", lib.baseUrl + values[2] );
					callIntent.putExtra("intentLevel",intentLevel + 1);
					callIntent.putExtra("backGroup", backGroup6 + "," + lib.joinStrings(values,"|"));

					startActivityForResult(callIntent, 105);
			        }

			}
			else
				if ( values[2].contains("?counterZikir=")) {

				             Intent callIntent = new Intent(getBaseContext().getApplicationContext(),MyCompassActivity.class);

							callIntent.putExtra("overrideURL", lib.baseUrl + values[2] );
							callIntent.putExtra("requestURL", lib.baseUrl + values[2] );
							callIntent.putExtra("intentLevel",intentLevel + 1);
							callIntent.putExtra("backGroup", backGroup6 + "," + lib.joinStrings(values,"|"));

							startActivityForResult(callIntent, 105);

				} else

				if ( values[2].contains("?todaysdealdm=")) {

					// These two markers open fixed web pages outside the app through ACTION_VIEW.
					Intent i = new Intent(Intent.ACTION_VIEW);
			        i.setData(Uri.parse("http://www.shop.example/PromoHariIni"));
			        startActivity(i);

				} else
				if ( values[2].contains("?newarrivaldm=")) {

					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("http://www.shop.example/NewArrival"));
			        startActivity(i);

				} else

				if ( values[2].contains("?viewmyfav=") || values[2].contains("?viewstatus=")){

					lib.createCacheTable(getApplicationContext());

					String userID = lib.getEntry("userid").value;

					lib.closeDatabase();

					// A cached userid of "0" is treated as no profile: a toast asks for one and
					// the profile editor opens for result 102, whose params answer
					// onActivityResult loads into the WebView.
					if (userID.compareTo("0") == 0){

						Toast.makeText(getApplicationContext(), "silakan mengisi Profil Anda terlebih dahulu", Toast.LENGTH_LONG).show();
						 Intent callIntent = new Intent(getBaseContext().getApplicationContext(),PostUserEditProfile.class);

						callIntent.putExtra("overrideURL", lib.baseUrl + "bbappsa/?profile" );
						callIntent.putExtra("requestURL", lib.baseUrl + "bbappsa/?profile" );
						callIntent.putExtra("intentLevel",intentLevel + 1);
						callIntent.putExtra("backGroup", backGroup6);

						startActivityForResult(callIntent, 102);

					}
					else
					{

							Intent callIntent = new Intent(getBaseContext(),JadwalActivity.class);

							callIntent.putExtra("overrideURL", lib.baseUrl + values[2] );
							callIntent.putExtra("intentLevel",intentLevel + 1);
							callIntent.putExtra("backGroup", backGroup6 + "," + lib.joinStrings(values,"|"));

							startActivity(callIntent);
					}

				}
				else if ( values[2].contains("?profile=")) {

					lib.createCacheTable(getApplicationContext());

					String isLogin = lib.getEntry("islogin").value;

					lib.closeDatabase();

					Intent callIntent = new Intent(getBaseContext().getApplicationContext(),PostUserEditProfile.class);

					callIntent.putExtra("overrideURL", lib.baseUrl + "bbappsa/?profile" );
					callIntent.putExtra("requestURL", lib.baseUrl + "bbappsa/?profile" );
					callIntent.putExtra("intentLevel",intentLevel + 1);
					callIntent.putExtra("backGroup", backGroup6 + "," + lib.joinStrings(values,"|"));

					startActivityForResult(callIntent, 102);

				} else if ( values[2].contains("?addstatus=")) {

					lib.createCacheTable(getApplicationContext());

					String userID = lib.getEntry("userid").value;

					lib.closeDatabase();

			} else if (values[2].contains("?statid=") ) {

			lib.createCacheTable(getApplicationContext());

			String isLogin = lib.getEntry("islogin").value;

			lib.closeDatabase();

			{

				// ?statid= and cmmtid= rows open DetailCommunity2 and ?rpgcom= rows open
				// NewsDetail, each one level deeper with the row appended to the trail.
				Intent callIntent = new Intent(getBaseContext(),DetailCommunity2.class);

				callIntent.putExtra("overrideURL", lib.baseUrl + values[2]);
				callIntent.putExtra("requestURL", lib.baseUrl + values[2]);
				callIntent.putExtra("intentLevel",intentLevel + 1);
				callIntent.putExtra("backGroup", backGroup6 + "," + lib.joinStrings(values, "|"));

				startActivity(callIntent);
		    }

			} else if (values[2].contains("cmmtid=") ) {

						Intent callIntent = new Intent(getBaseContext(),DetailCommunity2.class);

						callIntent.putExtra("overrideURL", lib.baseUrl + values[2]);
						callIntent.putExtra("requestURL", lib.baseUrl + values[2]);
						callIntent.putExtra("intentLevel",intentLevel + 1);
						callIntent.putExtra("backGroup", backGroup6 + "," + lib.joinStrings(values, "|"));

						startActivity(callIntent);

			} else if (values[2].contains("?rpgcom=") ) {

					Intent callIntent = new Intent(getBaseContext(),NewsDetail.class);

					callIntent.putExtra("overrideURL", lib.baseUrl + values[2]);
					callIntent.putExtra("requestURL", lib.baseUrl + values[2]);
					callIntent.putExtra("intentLevel",intentLevel + 1);
					callIntent.putExtra("backGroup", backGroup6 + "," + lib.joinStrings(values, "|"));

					startActivity(callIntent);

			} else {

				// Every other row opens another JadwalActivity one level deeper for its URL, with
				// its fields appended to the trail.
				Intent callIntent = new Intent(getBaseContext(),JadwalActivity.class);

				callIntent.putExtra("overrideURL", lib.baseUrl + values[2]);
				callIntent.putExtra("intentLevel",intentLevel + 1);
				callIntent.putExtra("backGroup", backGroup6 + "," + lib.joinStrings(values, "|"));

				startActivity(callIntent);

			}

		} catch (Exception comebackLater){

		}
	}

	/**
	 * Reads the intent, builds the WebView and the breadcrumb bar, does first-launch work when no
	 * URL was given, and ends with refreshContent, which starts the page load.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CookieSyncManager.createInstance(this);
		cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		notification = getIntent().getStringExtra("notification");
		notificationContent = getIntent().getStringExtra("nContent");
		notificationDescription = getIntent().getStringExtra("nDescription");
		notificationUrl = getIntent().getStringExtra("nURL");

		// Defaults to 1, so an activity started without the extra is treated as the root of the
		// stack.
		intentLevel = getIntent().getIntExtra("intentLevel",1);

		url = getIntent().getStringExtra("overrideURL");

		// A URL that contains the server host and starts with lib.baseUrl keeps only the part
		// after it; for example lib.baseUrl plus "bbappsa/?jadwal=3" becomes "bbappsa/?jadwal=3".
		if (url != null && url.contains("app.server.example") && url.startsWith(lib.baseUrl)){

			url = url.substring(lib.baseUrl.length(),url.length());

		}

		forceUpdate = getIntent().getBooleanExtra("forceUpdate", false);
		backGroup6 = getIntent().getStringExtra("backGroup");

		if (backGroup6 == null){backGroup6 = "";};

		{

			setContentView(R.layout.activity_main);

			setupDrawer(savedInstanceState);

			webView = (WebView) findViewById(R.id.webView1);

			webView.setWebViewClient(new HelloWebViewClient());
			webView.setWebChromeClient(new HelloWebChromeClient());

			{
				webView.getSettings().setJavaScriptEnabled(true);

				webView.getSettings().setBuiltInZoomControls(true);

				webView.getSettings().setDisplayZoomControls(false);
				webView.getSettings().setSupportZoom(true);
				// The user agent is extended with a client tag, the URL-encoded Base64 of
				// lib.getMacAddress2, the display size as width x height, and lib.appVersion.
				webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + ";" + "Android" + "; " +
						"CLIENTJAVA/I/1.0/" + URLEncoder.encode(Base64.encodeToString(lib.getMacAddress2(getApplicationContext()).getBytes(),Base64.DEFAULT)) + "/" + lib.getDisplayWidth(JadwalActivity.this) + "x" + lib.getDisplayHeight(JadwalActivity.this) + "; Mobile;" + "ver" + lib.appVersion + ";");
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.getSettings().setUseWideViewPort(true);
			}

			webView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

				    int action = event.getAction();

				    // Taking focus on touch down or up lets the page's input fields get keyboard
				    // input; returning false leaves the WebView's own touch handling in place.
				    if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && !v.hasFocus()) {
				        v.requestFocus();
				    }

					return false;
				}
			});

			// Hidden until loadPage shows it for the first request.
			loadingContainer = (FrameLayout) findViewById(R.id.loadingContainer);

			loadingContainer.setVisibility(View.GONE);

			articleLabel = "";

			LinearLayout breadcrumbHolder = (LinearLayout) findViewById(R.id.breadcrumbHolder);
			LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

			// Each comma-separated crumb becomes one bar entry; only the first shows the backText
			// link, and each entry's small label jumps back to its own level.
			String[] breadCrumbs = lib.splitString(backGroup6, ",");

			String breadCrumbLabel = "";

			for (int i = 0, l = breadCrumbs.length; i < l; i++)
			{

				currentCrumb = lib.splitString(breadCrumbs[i], "|");

				View bodyView  = inflater.inflate(R.layout.item_breadcrumbbar_layout, null);

				breadCrumbLabel = breadCrumbLabel + (i < breadCrumbs.length -1 ? currentCrumb[0] + " > " : "<b>" + currentCrumb[0] + "</b>");

				TextView breadCrumbText = (TextView) bodyView.findViewById(R.id.backText);

				breadCrumbText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						lib.createCacheTable(getApplicationContext());

						// The first crumb's back text always unwinds to level 1 through
						// finishUntilLevel and a direct onResume call.
						lib.saveEntry("finishUntilLevel", "1", "0");

						lib.closeDatabase();

						onResume();

					}
				});
				breadCrumbText.setTextColor(Color.parseColor("#555555"));

				final int b = i;

				TextView breadCrumbText2 = (TextView) bodyView.findViewById(R.id.smallarrowlabel);
				breadCrumbText2.setText(currentCrumb[0]);

				breadCrumbText2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						lib.createCacheTable(getApplicationContext());

						// The target is intentLevel minus the number of crumbs after this one:
						// with intentLevel 4 and four crumbs, b = 1 gives 4 - (3 - 1) = 2. b is a
						// final copy of i for use in the listener.
						lib.saveEntry("finishUntilLevel", Integer.toString(intentLevel - ( (breadCrumbs.length-1) - b )), "0");

						lib.closeDatabase();

						onResume();

					}
				});
				breadCrumbText2.setTextColor(Color.parseColor("#555555"));

				if (i > breadCrumbs.length-1){

					ImageView breadCArrow = (ImageView) bodyView.findViewById(R.id.backArrow);

					breadCArrow.setVisibility(View.INVISIBLE);
				}

				if (i > 0){

					breadCrumbText.setVisibility(View.GONE);
				}

				breadcrumbHolder.addView(bodyView);

				// A 10dp spacer follows the last crumb.
				if (i == breadCrumbs.length-1){

					View bodyView2  = new Space(getApplicationContext());

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(lib.dpToPx(getApplicationContext(), 10), ViewGroup.LayoutParams.WRAP_CONTENT);

					bodyView2.setLayoutParams(params);

					breadcrumbHolder.addView(bodyView2);

				}

			}

			final HorizontalScrollView scroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);

			Handler handler = new Handler();

			// Half a second later the bar scrolls to its right end so the newest crumb is in view.
			handler.postDelayed(new Runnable()
				{
				   public void run()
				    {
				      scroll.smoothScrollTo(scroll.getRight(), 0);
				     }
				 }, 500);

			articleLabel =  "<small>Artikel :</small>";

			// No overrideURL means a root launch: first-launch work is done here and url is set to
			// the root menu.
			if ( url == null ){

				// The splash screen is skipped when launched from a notification or while
				// RadioService is running.
				if (notification == null
						&& lib.isServiceRunning(RadioService.class, getApplicationContext()) == false){
					Intent in = new Intent(getApplicationContext(), SplashScreen.class);
					startActivity(in);
				}

				// Clears the unwind level and the reopen queue and records whether RadioService is
				// running.
				lib.createCacheTable(getApplicationContext());
				lib.saveEntry("finishUntilLevel", "0", "0");
				lib.saveEntry("getReopenData", "", "0");

				if (lib.isServiceRunning(RadioService.class, getApplicationContext()) == true)
				{
					lib.saveEntry("radioIsON","1", "0");

				} else {

					lib.saveEntry("radioIsON","0", "0");

				}

				lib.closeDatabase();

				url = lib.baseUrl + "bbappsA/";

				// The WebView loads the registration URL built by lib.buildRegistrationUrl.
				webView.loadUrl(lib.buildRegistrationUrl(getApplicationContext()));

				lib.buildRegistrationUrl(getApplicationContext());

				 try{

					 // Sends a broadcast for the AlarmReceiver action, limited to this package,
					 // with MANUAL set; any failure is ignored.
					 Intent i2 = new Intent();
					 i2
					  .setAction("com.vallemex.islamicpocketguide.AlarmReceiver")
					 .setPackage("com.vallemex.islamicpocketguide");

					 i2.putExtra("MANUAL", true);

					 sendBroadcast(i2);

					}catch(Exception e){}

				// Records whether the device has a camera flash.
				hasFlash = getApplicationContext().getPackageManager()
				        .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

				initialized = true;
			}
		}

		refreshContent();

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		// The spinner's tag holds raw "label|type|url" entries; the chosen one is split and,
		// unless its URL is ".", opened one level deeper with the raw entry appended to the trail.
		// Exceptions are ignored.
		String[] translatedValues = (String [])arg0.getTag();
		String[] values = translatedValues;

		values = lib.splitString(values[position],"|");

		try {

		if (values[2].equals(".") == false){

				Intent callIntent = new Intent(getBaseContext(),JadwalActivity.class);

				callIntent.putExtra("overrideURL", lib.baseUrl + values[2]);
				callIntent.putExtra("intentLevel",intentLevel + 1);
				callIntent.putExtra("backGroup",backGroup6 + "," + translatedValues[position]);

				startActivity(callIntent);

		}
		} catch (Exception e){}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops audio, then closes the drawer if it is open, otherwise finishes; true marks
		// the key as handled, and all other keys return false.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {

			releasePlayer(mediaPlayer);

			  if (drawerLayout.isDrawerOpen(drawerList)) {
				  drawerLayout.closeDrawer(drawerList);
			      return true;
			    }

			finish();

				return true;
		}

		return false;
	}

	@Override
	protected void onPause() {

		// Stops CookieSyncManager syncing while the activity is paused.
		CookieSyncManager.getInstance().stopSync();

		super.onPause();
	}

	@Override
	public boolean onQueryTextSubmit(String str) {

		// Closes the drawer and toggles the soft keyboard; returning false leaves the SearchView's
		// default submit handling in place.
		drawerLayout.closeDrawer(drawerList);

		InputMethodManager inputMethodManager=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    if (requestCode == locationRequestCode && grantResults.length > 0) {
	        int result = grantResults[0];
	    }
	}

	@Override
	protected void onResume() {

		 // Unwinds the stack and replays queued navigation from cache entries shared by all
		 // instances: finishUntilLevel, hardcodedJadwal, logohardcodedJadwal and getReopenData.
		 // The code also calls it directly right after writing those entries.
		 boolean forceNoRefresh = url.startsWith(lib.baseUrl);
		 boolean forceNoRefresh2 = false;

		 String newsId = "";

		 if (forceNoRefresh){
			 newsId = url.substring(lib.baseUrl.length(),url.length());
		 }

		 // For ?ainfo= and ?other1= pages the "read" entry is reset only while pageReadCount is 0;
		 // for every other page it is reset on each resume, under "read" alone when newsId is
		 // empty.
		 if (newsId.contains("?ainfo=") || newsId.contains("?other1="))
		 {
			 forceNoRefresh2 = true;

		 }

		 if (forceNoRefresh2 == true){

			if ( pageReadCount == 0){

				lib.createCacheTable(getApplicationContext());

				lib.saveEntry("read" + newsId, String.valueOf(0), "0");

				lib.closeDatabase();

			}

		} else {

			lib.createCacheTable(getApplicationContext());

			lib.saveEntry("read" + newsId, String.valueOf(0), "0");

			lib.closeDatabase();
		}

		lib.createCacheTable(getApplicationContext());

		int destroyIntent = 0;

		try {

			destroyIntent = Integer.parseInt(lib.getEntry("finishUntilLevel").value);

		} catch (Exception buntis){}

		lib.closeDatabase();

		// finishUntilLevel N finishes each instance deeper than N as it resumes; the instance at
		// level N resets it to 0 and carries on. With N = 2, levels 4 and 3 finish and level 2
		// stays. A missing or non-numeric value counts as 0, meaning no unwinding.
		if (destroyIntent > 0){

			if (destroyIntent < intentLevel){

				finish();

				super.onResume();

				return;

			} else

			if (destroyIntent == intentLevel){

				lib.createCacheTable(getApplicationContext());

				lib.saveEntry("finishUntilLevel", "0", "0");

				lib.closeDatabase();

			}

		}
	   lib.createCacheTable(getApplicationContext());

		String tmpDestroyIntent1 = lib.getEntry("hardcodedJadwal").value.trim();

		String tmpDestroyIntent2 = lib.getEntry("logohardcodedJadwal").value.trim();

		lib.closeDatabase();

		// At the root with no unwinding in progress, hardcodedJadwal "0" closes the activity.
		if (tmpDestroyIntent1.equals("0") && destroyIntent == 0 && intentLevel == 1 ){
			finish();

			super.onResume();
			return;

		}

		// logohardcodedJadwal "0" is changed to "1" and the activity closes, so this happens once
		// until "0" is stored again.
		if (tmpDestroyIntent2.equals("0")){

			lib.createCacheTable(getApplicationContext());

			lib.saveEntry("logohardcodedJadwal", "1", "0");

			lib.closeDatabase();

			finish();

			super.onResume();
			return;
		}

		String tempReopenData = "";
		String newData = "";

		try {

			lib.createCacheTable(getApplicationContext());

			// getReopenData is a comma-separated queue: the first entry is taken and the rest
			// rejoined. "A|1|./x|.,B|1|./y" gives tempReopenData "A|1|./x|." and newData
			// "B|1|./y"; branches that open a page write newData back, so the next resume takes
			// the next entry.
			String[] reOpenData = lib.splitString(lib.getEntry("getReopenData").value, ",");

			lib.closeDatabase();

			tempReopenData = reOpenData[0];

			if (reOpenData.length > 1){

				for(int i=1;i<reOpenData.length;i++)
				{
					newData += reOpenData[i];

					if (i < reOpenData.length - 1){
						newData += ",";
					}
				}

			}

		} catch (Exception e){
			e.printStackTrace();

		};

		// A compass entry opens MyCompassActivity one level deeper when GPSTracker can get a
		// location, otherwise shows its settings prompt.
		if (tempReopenData.contains("?arahkiblat=")) {

			GPSTracker tracker = new GPSTracker(JadwalActivity.this);

			lib.createCacheTable(getApplicationContext());

			lib.saveEntry("getReopenData", newData, "0");

			lib.closeDatabase();

	        if(tracker.canGetLocation() == false){

	        	tracker.showSettingsAlert();

	        }else{

	            Intent callIntent = new Intent(getBaseContext().getApplicationContext(),MyCompassActivity.class);

	            callIntent.putExtra("intentLevel", intentLevel + 1);

				startActivity(callIntent);
	        }

	    } else {

			// Entries for these pages only finish this activity.
			if ( tempReopenData.contains("?renungan=") ||
			     tempReopenData.contains("?gen3=") ||
			     tempReopenData.contains("?gen2=") ||
			     tempReopenData.contains("?other1=") ||
			     tempReopenData.contains("?ainfo=")  ){

				finish();

			} else {

				if ( tempReopenData.contains("./")  ||
					    tempReopenData.contains("bbappsa/"))
				{

					Intent callIntent = new Intent(getBaseContext(),JadwalActivity.class);

					String[] parts = lib.splitString(tempReopenData, "|");

					// A "./" URL is rewritten to "bbappsa/", and the entry opens one level deeper
					// with itself appended to the trail.
					parts[2] = parts[2].replace("./", "bbappsa/");

					callIntent.putExtra("overrideURL", lib.baseUrl + parts[2]);
					callIntent.putExtra("intentLevel", intentLevel + 1);
					callIntent.putExtra("backGroup",backGroup6 + "," + lib.joinStrings(parts, "|") );

					lib.createCacheTable(getApplicationContext());

					lib.saveEntry("getReopenData", newData, "0");

					lib.closeDatabase();

					startActivity(callIntent);

				} else if ( tempReopenData.equals("EXIT") ){

					finish();
				}

			}

    	}

		super.onResume();

		// Scrolls the schedule so that today's row is in view.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Only schedule pages scroll: today's row at highlightIndex out of itemTotal sets
				// the fraction of the content height, so 14 of 30 rows with a 3000px list gives
				// 0.4667 × 3000 = 1400.
				if (url.contains("?jadwal=")){
					View containerFrame = (FrameLayout) findViewById(R.id.containerFrame);
					ScrollView scroller = ((ScrollView) containerFrame.findViewById(R.id.tMain));
					View holdlayout = (LinearLayout) containerFrame.findViewById(R.id.contentHolder);
					float ratio = (float)((float)highlightIndex / (float)itemTotal);
					int offset = (int)(ratio * (float)holdlayout.getHeight());
					scroller.smoothScrollTo(0,offset);
				}
			}
		}, 1000);
	}

	@Override
	protected void onStop() {

		// Stops audio and marks the activity not visible; the camera is released only in the root
		// instance, where initialized is set, and only while it is active.
		releasePlayer(mediaPlayer);

		visible = false;
		super.onStop();

		if (initialized){
			if (cameraActive){

						releaseCamera();
						}
		}
	}

	// Loads the next page when the list is scrolled close to its end.
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// When the content below the scroll position is less than one and a half viewport heights,
		// the more button is clicked: content 3000, viewport 800 and scrollY 1900 give 1100 <
		// 1200. Each button style is tried separately, and when one is absent onClick throws and
		// the catch ignores it. Returns false so scrolling continues.
		View holdlayout = (LinearLayout) v.findViewById(R.id.contentHolder);
		try {
			if (holdlayout.getHeight() - v.getScrollY() < v.getHeight() + v.getHeight() / 2) {
				itemLayout = (LinearLayout) v.findViewById(R.id.moreButton);
				onClick(itemLayout);
			}
		} catch (Exception e) {}
		try {
			if (holdlayout.getHeight() - v.getScrollY() < v.getHeight() + v.getHeight() / 2) {
				itemLayout = (LinearLayout) v.findViewById(R.id.moreButton2);
				onClick(itemLayout);
			}
		} catch (Exception e) {}
		return false;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public boolean onQueryTextChange(String str) {
		return false;
	}

	/**
	 * Decides where each link opens and adapts the cache mode to connectivity.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

				// Offline, cached copies are used even when stale; online the default policy
				// applies. Any playing audio stops when a page starts.
				if (lib.isNetworkConnected(getApplicationContext()) == true){

					view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
				    } else {
					view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
				    }

			 	super.onPageStarted(view, url, favicon);

			 	releasePlayer(mediaPlayer);

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			releasePlayer(mediaPlayer);

			pageLoadSucceeded = true;
			// Links under lib.baseUrl: .mp4 opens a video viewer within this package, .mid and
			// .mp3 are fetched through pageDispatcher and played from HTTPRequestCallback, the
			// rest load here. All other links go out through ACTION_VIEW. Every path returns true,
			// so the WebView never follows a link by itself.
			if (url.contains(lib.baseUrl)){

			   if (url.toLowerCase().endsWith(".mp4"))
			    {
			        Uri uri = Uri.parse(url);
			        Intent intent = new Intent();
			        intent
			        .setAction(Intent.ACTION_VIEW)
			        .setPackage("com.vallemex.islamicpocketguide");
			        intent.setDataAndType(uri, "video/*");
			        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					        |Intent.FLAG_ACTIVITY_NEW_TASK);
				    startActivity(intent);

			        return true;
			    }
			   else
			if (url.toLowerCase().endsWith(".mid"))
		    {
				pageDispatcher.dispatch(JadwalActivity.this,
						getApplicationContext(),
						url,
						false);

				return true;
		    }
		    else
		    if (url.toLowerCase().endsWith(".mp3"))
		    {
				pageDispatcher.dispatch(JadwalActivity.this,
						getApplicationContext(),
						url,
						false);

				return true;
		    }
		   else {

			   view.loadUrl(url);

		        return true;
		   }

		   } else {

			   Intent callIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
			        startActivity(callIntent);
			     return true;
		 }
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			// On a load error the page is blanked and pageLoadSucceeded is cleared.
			view.loadData("", "text/html", "UTF-8");

				pageLoadSucceeded = false;

				webView.loadData("", "text/html; charset=UTF-8", null);

				super.onReceivedError(view, errorCode, description, failingUrl);

			}

	}

	private class HelloWebChromeClient extends WebChromeClient {

		/**
		 * Shows a JavaScript alert as a non-cancelable dialog that confirms the JsResult on OK;
		 * returning true tells the WebView that the app shows the dialog.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
		    new AlertDialog.Builder(JadwalActivity.this)
		    .setTitle(R.string.app_name)
		    .setMessage(message)
		    .setPositiveButton(android.R.string.ok,
		            new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                    result.confirm();
		                }
		            })
		    .setCancelable(false)
		    .create()
		    .show();
		    return true;
		}

		/**
		 * OK confirms and Cancel cancels the JsResult, so the page script receives true or false.
		 */
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		    new AlertDialog.Builder(JadwalActivity.this)
		    .setTitle(R.string.app_name)
		    .setMessage(message)
		    .setPositiveButton(android.R.string.ok,
		            new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                    result.confirm();
		                }
		            })
		    .setNegativeButton(android.R.string.cancel,
		            new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                    result.cancel();
		                }
		            })
		    .create()
		    .show();
		    return true;
		}
	}

	/**
	 * Spinner rows with grey 16sp text; context, items and activity must be assigned before use,
	 * since they feed the inflater, the labels and the dp conversion.
	 */
	private class SpinnerAdapter extends ArrayAdapter<String> {
	    Context context;
	    String[] items;
	    JadwalActivity activity;

	    protected SpinnerAdapter() {
	        super(null, 0);
	    }

	    @Override
	    public View getDropDownView(int position, View convertView,ViewGroup parent) {
	        // A given convertView is reused; only a null one is inflated from simple_spinner_item.
	        if (convertView == null) {
	            LayoutInflater inflater = LayoutInflater.from(context);
	            convertView = inflater.inflate(
	                    android.R.layout.simple_spinner_item, parent, false);
	        }

	        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
	        tv.setText(items[position]);
	     	tv.setTextColor(Color.parseColor("#555555"));

	        // Dropdown entries get a 35dp height and 7dp padding on the left, top and bottom.
	        tv.setHeight(activity.lib.dpToPx(activity.getApplicationContext(), 35));
	        tv.setTextSize(16);

	        tv.setTop(activity.lib.dpToPx(activity.getApplicationContext(), 7));
	        tv.setPadding(activity.lib.dpToPx(activity.getApplicationContext(), 7),activity.lib.dpToPx(activity.getApplicationContext(), 7),0,activity.lib.dpToPx(activity.getApplicationContext(), 7) );

	        return convertView;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        if (convertView == null) {
	            LayoutInflater inflater = LayoutInflater.from(context);
	            convertView = inflater.inflate(
	                    android.R.layout.simple_spinner_item, parent, false);
	        }
	        TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
		        tv.setText(items[position]);
		     	tv.setTextColor(Color.parseColor("#555555"));
		     	tv.setTextSize(16);
	        return convertView;
	    }
	}
}
