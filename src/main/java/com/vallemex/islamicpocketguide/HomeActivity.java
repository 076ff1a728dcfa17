/*
 * Builds a home screen that mixes a native list with two WebViews. The list is drawn from server
 * responses that URLHTTPDispatcher delivers to HTTPRequestCallback as Base64 text made of
 * comma-separated records with pipe-separated fields. The WebView clients send in-app links to
 * other activities. Navigation between activity levels runs through the cache entries
 * "finishUntilLevel" and "getReopenData": click handlers write them and then call onResume, which
 * reads them to close deeper levels or to start a queued screen. A broadcast receiver, registered
 * in onCreate and unregistered in onDestroy, lets other components trigger a refresh, a list
 * rebuild or the torch. Audio responses are written to the cache directory and played with
 * MediaPlayer, which is stopped on back, on stop and on page navigation.
 */
package com.vallemex.islamicpocketguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Base64;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class HomeActivity extends ActivityTemplate implements
		SearchView.OnQueryTextListener, View.OnClickListener,View.OnTouchListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * WebView driven by HelloWebViewClient; both WebView clients blank it with empty data when a
	 * load fails, and the activity results 101 to 104 load their URL into it.
	 */
	WebView mainWebView;
	/**
	 * Second WebView, driven by HelloWebViewMainClient. It loads the index page or the site URL,
	 * receives the javascript on_webfinished calls from notifyWebFinished, and supplies the
	 * back-key history.
	 */
	WebView webView;
	/**
	 * Comes from the overrideURL extra, or is set to the base URL plus the root path when that
	 * extra is absent. onResume, rebuildList and the receiver read it, so it has a value once
	 * onCreate has run.
	 */
	String currentUrl;
	/**
	 * Shown by startRequest and hidden again at the start of HTTPRequestCallback, so the overlay
	 * stays visible until the dispatcher answers.
	 */
	FrameLayout loadingOverlay;
	/**
	 * Footer view most recently passed to onClick by onTouch.
	 */
	LinearLayout touchTarget;

	/**
	 * Opened lazily by openCamera. toggleFlash and releaseCamera set it back to null after
	 * release, so the next openCamera call opens a fresh instance.
	 */
	public Camera camera;
	public Camera.Parameters cameraParameters;

	/**
	 * Created by startRequest, and lazily by the audio-link branch of HelloWebViewClient; the
	 * next-page branch of onClick reuses whatever instance is already stored here.
	 */
	private URLHTTPDispatcher dispatcher;

	/**
	 * Receives the picked image Uri in onActivityResult for request code 1, and is then cleared so
	 * it is answered only once.
	 */
	private ValueCallback filePathCallback;
	/**
	 * Every cache access in this class opens the table with createCacheTable and closes it with
	 * closeDatabase around its reads and writes.
	 */
	private CommonLibrary commonLibrary3 = new CommonLibrary();
	private CookieManager cookieManager;
	/**
	 * Set false when either WebView fails to load and true again on the next intercepted link. The
	 * back key walks webView history only while it is true.
	 */
	private boolean mainWebOk = true;
	/**
	 * The receiver acts on MANUAL and REFRESHLIST broadcasts only while this is true. onStop
	 * clears it, and onResume clears it for viewcomment pages and sets it for all others.
	 */
	private boolean refreshEnabled = true;
	/**
	 * Set only in the onCreate branch for the root instance (no overrideURL); FLASHTOGGLE
	 * broadcasts are ignored elsewhere.
	 */
	private boolean flashSetupDone = false;
	/**
	 * True while the torch is lit. toggleFlash uses it to choose between on and off, and
	 * releaseCamera and onStop check it before releasing the camera.
	 */
	private boolean flashOn = false;
	/**
	 * Notification id string from the launching intent, or null when absent. It is parsed as an
	 * int and reset to "" after handling, so the handling runs once.
	 */
	String notification = "";
	String notificationContent = "";
	String notificationDescription = "";
	String notificationUrl = "";
	/**
	 * Current audio player. It stays null until an audio response arrives, and stopPlayer
	 * tolerates that.
	 */
	MediaPlayer player = null;
	public boolean loaded = true;
	public int count = 0;

	String selectedIndex = "0";
	String networkState = "unknown";
	boolean pending = false;
	public String message = "";
	public String subtitle = "";

	private String[] spinnerItems = new String[] {};
	private String[] spinnerValues = new String[] {};
	/**
	 * notifyWebFinished resets readStatus to 0 only when this is 0, and then always sets it back
	 * to 0.
	 */
	private int pendingLevel = 0;

	/**
	 * onResume resets the read flag of ?ainfo= and ?other1= pages only while this is 0.
	 */
	private int readStatus = 0;
	private String menuMode = "textmenu";
	private int scrollPosition = 0;
	/**
	 * Filled from PackageManager in the root branch of onCreate; toggleFlash only shows a toast
	 * while it is false.
	 */
	private boolean hasFlash = false;

	private String cachedUrl = "";
	private String cachedTitle = "";
	private String cachedBody = "";

	/**
	 * Kept so onDestroy can unregister the same instance that onCreate registered.
	 */
	private HomeActivityReceiver receiver;

	
	//Define a Broadcast receiver for differential tasks
	public class HomeActivityReceiver extends BroadcastReceiver {
		  /**
		   * The extras are tested in the order MANUAL, REFRESHLIST, FLASHTOGGLE, and only the
		   * first one that is true acts. Any exception, for example from a null currentUrl, is
		   * swallowed so the broadcast never crashes the activity.
		   */
		  @Override
		  public void onReceive(Context context, Intent intent) {
			  try{
					  if (intent.getBooleanExtra("MANUAL", false)==true){
						  if(refreshEnabled==true)
							{
								notifyWebFinished();
							}
					  }else if (intent.getBooleanExtra("REFRESHLIST", false)==true){
						  if(refreshEnabled==true)
							{
								rebuildList();
							}
							// This runs regardless of refreshEnabled, so a viewcomment page still
							// rebuilds even though onResume turns refreshing off for it. When
							// refreshing is on it rebuilds a second time.
							if(currentUrl.contains("?viewcomment"))
							{
								rebuildList();
							}
					  }else if(intent.getBooleanExtra("FLASHTOGGLE", false)==true){
						  	if(flashSetupDone==true){
							 	toggleFlash();
						  	}
					  }
			  }catch(Exception e){
			  
			  }
		  }
	}
	
	// Method to obtain server data
	private void startRequest(Boolean refresh) {
		// A new dispatcher is created for every request, and its answer arrives in
		// HTTPRequestCallback, which hides the overlay again.
		loadingOverlay.setVisibility(View.VISIBLE);
		this.dispatcher = new URLHTTPDispatcher();
		this.dispatcher.dispatch(this, getApplicationContext(), this.currentUrl,
				false);
	}

	/**
	 * Clears the list, replays the breadcrumb trail through the normal response parser, and then
	 * requests the current page again.
	 */
	private void rebuildList() {

		LinearLayout listLayout = (LinearLayout) findViewById(R.id.layoutList);
		listLayout.removeAllViews();

		// The trail is Base64-encoded and passed to HTTPRequestCallback as if it were a text
		// response, so the same comma and pipe parser renders it before the network data arrives.
		if (this.backGroup.length() > 0) {
			String encoded = Base64.encodeToString(this.backGroup.getBytes(),
					Base64.DEFAULT);
			HTTPRequestCallback(encoded, "text/html; JUSTGOBACK",
					"bbappsa/?news=");
		}

		// Pages whose URL contains any of these substrings request with refresh true, and all
		// other pages with false.
		if (this.currentUrl.contains("?viewcomment")
				|| this.currentUrl.contains("?catid")
				|| this.currentUrl.contains("needrealtime2")
				|| this.currentUrl.contains("searchart")
				|| this.currentUrl.contains("searchprodz")
				|| this.currentUrl.contains("trackorderz")
				|| this.currentUrl.contains("search")
				|| this.currentUrl.contains("viewnewscomment")
				|| this.currentUrl.contains("viewstatz")
				|| this.currentUrl.contains("viewdashpic")
				|| this.currentUrl.contains("cathz")
				|| this.currentUrl.contains("cathzid")
				|| this.currentUrl.contains("searchprodz")
				|| this.currentUrl.contains("searchprodzlist")) {
			startRequest(true);
		} else {
			startRequest(false);
		}
	}

	/**
	 * Exceptions are swallowed, so a null player (NullPointerException) or a player that was
	 * already released (IllegalStateException) are both harmless here. That lets back, stop and
	 * navigation call this freely.
	 */
	final void stopPlayer(MediaPlayer mp) {
		// Stop the music player
		try {
			mp.stop();
			mp.release();
		} catch (Exception m) {

		}
	}

	// ////////////// LED MANAGEMENT
	public void openCamera() {
		// Opens the camera only when none is held. A RuntimeException, for example when the camera
		// is busy, leaves camera null, so the next getParameters call in toggleFlash throws and is
		// caught there.
		if (this.camera == null) {
			try {
				this.camera = Camera.open();
				cameraParameters = this.camera.getParameters();
			} catch (RuntimeException rex) {
			}
		}
	}

	// Handles the data returned by the HTTP dispatcher
	@Override
	public void HTTPRequestCallback(String contents, String responseType,
			String originalURL) {
		// Any exception in the parsing below, such as a record with fewer than three pipe fields
		// or an unparseable notification id, finishes the activity.
		try {

			// Remove progress dialog
			loadingOverlay.setVisibility(View.GONE);

			// Prepare variables
			LinearLayout listLayout = (LinearLayout) findViewById(R.id.layoutList);
			List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();

			// A failed next-page request restores the progress bar that onClick marked. Clearing
			// its tag lets onClick dispatch the page again on a later attempt.
			if (contents.equals("_ERROR_")
					&& originalURL.contains("&cpage=")) {
				// on progress next page error, restore on more button
				ProgressBar pbar = (ProgressBar) listLayout
						.findViewWithTag("moreButtonOnProgress");
				pbar.setVisibility(View.INVISIBLE);
				pbar.setTag(null);
				return;
			}

			// Every response type without "text" is treated as Base64 audio, except the error
			// type, which is silently ignored.
			if (responseType.contains("text") == false) {

				if (responseType.contains("_ERROR_")) {

				} else {
					// plays the .mid/.mp3 that a page's link fetched
					File audio = new File(getCacheDir(), "mid.mid");
					// The decoded bytes overwrite the same cache file each time, so only the
					// latest clip is kept.
					FileOutputStream out = new FileOutputStream(audio);
					out.write(Base64.decode(contents, Base64.DEFAULT));
					out.close();
					HomeActivityCompletionListener completion = new HomeActivityCompletionListener();
					HomeActivityErrorListener error = new HomeActivityErrorListener();
					// Both listeners receive the same activity and the same input stream over the
					// cached file.
					completion.homeActivity = error.homeActivity = this;
					completion.audioStream = error.audioStream = new FileInputStream(audio);
					player = new MediaPlayer();
					player.setOnPreparedListener(new HomeActivityPreparedListener());
					player.setOnCompletionListener(completion);
					player.setOnErrorListener(error);
					// The file descriptor of that stream is the data source. prepareAsync returns
					// before preparation ends, and the prepared listener set above is notified
					// when it does.
					player.setDataSource(completion.audioStream.getFD());
					player.prepareAsync();
				}
				return;
			}

			// Logout blanks every stored user field, then sets finishUntilLevel to 1. onResume
			// then finishes all levels above 1, and at level 1 it resets the value to 0 and stays.
			if (originalURL.contains("?logout=")) {
				// Delete userid data
				commonLibrary3.createCacheTable(getApplicationContext());
				commonLibrary3.saveEntry("islogin", "", "0");
				commonLibrary3.saveEntry("userid", "", "0");
				commonLibrary3.saveEntry("namauser", "", "0");
				commonLibrary3.saveEntry("membersince", "", "0");
				commonLibrary3.saveEntry("email", "", "0");
				commonLibrary3.saveEntry("phonenumber", "", "0");
				commonLibrary3.saveEntry("datebirth", "", "0");
				commonLibrary3.saveEntry("monthbirth", "", "0");
				commonLibrary3.saveEntry("yearbirth", "", "0");
				commonLibrary3.saveEntry("thumbads", "", "0");
				commonLibrary3.saveEntry("statprofz", "", "0");
				commonLibrary3.saveEntry("dcoin", "", "0");
				commonLibrary3.closeDatabase();
				// Set level finish until level 1
				commonLibrary3.createCacheTable(getApplicationContext());
				commonLibrary3.saveEntry("finishUntilLevel", "1", "0");
				commonLibrary3.closeDatabase();

				// Called directly so the new finishUntilLevel is applied and the adapter redraws
				// without waiting for a real resume.
				onResume();
				this.adapter.notifyDataSetChanged();

				// Get message

				String decodedContents = new String(Base64.decode(contents,
						Base64.DEFAULT));
				new AlertDialog.Builder(this)
						.setTitle(R.string.app_name)
						.setMessage("Berhasil Logout")
						.setPositiveButton(android.R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										// Runs onResume once more after the user acknowledges the
										// logout dialog.
										onResume();
									}
								}).setCancelable(false).create().show();

				loadingOverlay.setVisibility(View.GONE);
			} else {

				// Each comma-separated record is split on "|". Field 1 selects the type: "B1" is a
				// banner, "C1" is a card with a grid, and "1" is a menu row; other codes add
				// nothing. For example, "Blog|1|bbappsa/?ainfo=|..." gives title "Blog", type "1"
				// and path "bbappsa/?ainfo=".
				String decodedContents = new String(Base64.decode(contents,
						Base64.DEFAULT));
				String[] items = commonLibrary3.splitString(decodedContents, ",");
				LayoutInflater inflater = LayoutInflater
						.from(getApplicationContext());

				for (int i = 0; i < items.length; i++) {
					// Parse content and set item
					String[] itemData = commonLibrary3
							.splitString(items[i], "|");

					// Process item value by code
					if (itemData[1].equals("B1")) {
						// Banner item
						RollBanner banner = new RollBanner(
								getApplicationContext());
						// The banner page is the base URL plus field 2, loaded with this
						// activity's level.
						banner.loadPage(commonLibrary3.baseUrl
								+ itemData[2], this.level, false);
						listLayout.addView(banner);
						// With either branch, a 13 dp white spacer follows the banner.
						if (itemData[2].contains("banner16")) {
							// Display a space following a smart banner
							Space mySpace = new Space(getApplicationContext());
							mySpace.setLayoutParams(new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT, commonLibrary3
											.dpToPx(
													getApplicationContext(), 13)));
							mySpace.setBackgroundColor(Color
									.parseColor("#Ffffff"));
							listLayout.addView(mySpace);
						} else {
							// Display a space following a smart banner
							Space mySpace = new Space(getApplicationContext());
							mySpace.setLayoutParams(new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT, commonLibrary3
											.dpToPx(
													getApplicationContext(), 13)));
							mySpace.setBackgroundColor(Color
									.parseColor("#Ffffff"));
							listLayout.addView(mySpace);

						}
					} else if (itemData[1].equals("C1")) {
						// Content card with a grid
						View cardView = inflater.inflate(
								R.layout.layoutupcontent, null);
						TextView txt = (TextView) cardView
								.findViewById(R.id.txtTEXTCONTENT);
						txt.setText(itemData[0]);

						TextView txtbttn = (TextView) cardView
								.findViewById(R.id.txtSEEALL);

						// Copied into final locals so the click listener can use them later. The
						// whole record is rejoined so the next screen's trail becomes backGroup, a
						// comma, then this record.
						final String surl = itemData[4];
						final String cbgroup = commonLibrary3.joinStrings(
								itemData, "|");
						txtbttn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getBaseContext(),
										ProductCategory.class);
								intent.putExtra("overrideURL",
										commonLibrary3.baseUrl + surl);
								intent.putExtra("intentLevel", level + 1);
								intent.putExtra("backGroup", backGroup + ","
										+ cbgroup);
								startActivity(intent);
							}
						});

						final ProgressBar pb = (ProgressBar) cardView
								.findViewById(R.id.progress);
						GridViewCat1 gv = (GridViewCat1) cardView
								.findViewById(R.id.gridViewNew1);
						// The card's progress bar is hidden once the grid has finished loading its
						// URL.
						gv.setOnGridViewURLLoadedEventListener(new GridViewCat1.OnGridViewURLLoadedEventListener() {
							@Override
							public void onLoaded() {
								pb.setVisibility(View.GONE);
							}
						});
						gv.reloadURL(commonLibrary3.baseUrl
								+ itemData[2], false);
						listLayout.addView(cardView);
						// Display a space following a bottom content
						Space mySpace2 = new Space(getApplicationContext());
						mySpace2.setLayoutParams(new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, commonLibrary3
										.dpToPx(getApplicationContext(),
												13)));
						mySpace2.setBackgroundColor(Color.parseColor("#Ffffff"));
						listLayout.addView(mySpace2);
					} else if (itemData[1].equals("1")) {
						// Menu item
						View menuView;
						menuView = (View) inflater
								.inflate(R.layout.layoutupmenu, null);

						LinearLayout list = (LinearLayout) menuView
								.findViewById(R.id.menuListLayout);
						TextView mtitle = (TextView) menuView
								.findViewById(R.id.txtTEXTCONTENT);

						// Process item value by code
						if (itemData[0].equals("Category")) {
							// Display a space preceding a bottom category
							Space mySpace4 = new Space(getApplicationContext());
							mySpace4.setLayoutParams(new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT, commonLibrary3
											.dpToPx(
													getApplicationContext(), 13)));
							mySpace4.setBackgroundColor(Color
									.parseColor("#Ffffff"));
							listLayout.addView(mySpace4);

							mtitle.setText(itemData[0]);
							menuView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									commonLibrary3
											.createCacheTable(getApplicationContext());
									commonLibrary3.saveEntry(
											"getReopenData",
											"Lihat Kategori Produk|1|bbappsa/?cathz=|.|ic_1_09.png|res/st_cath.png",
											"0");

									commonLibrary3.saveEntry("finishUntilLevel",
											"1", "0");
									commonLibrary3.closeDatabase();
									onResume();
								}
							});
						} else if (itemData[0].equals("Berita dan Info")) {
							final String pathcontent = itemData[2];
							mtitle.setText(itemData[0]);
							menuView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									commonLibrary3
											.createCacheTable(getApplicationContext());
									// Resets the "read" plus path key, the same key format that
									// onResume writes and that notifyWebFinished reads for
									// "readbbappsa/?ainfo=".
									commonLibrary3.saveEntry("read"
											+ pathcontent, "0", "0");
									commonLibrary3.closeDatabase();

									commonLibrary3
											.createCacheTable(getApplicationContext());
									commonLibrary3
											.saveEntry(
													"getReopenData",
													"Blog|1|bbappsa/?ainfo=|.|ic_1_03.png|res/st_newcorn.png",
													"0");
									commonLibrary3.saveEntry("finishUntilLevel",
											"1", "0");
									commonLibrary3.closeDatabase();

									onResume();
								}
							});
						} else if (itemData[0].equals("Blog")) {
							final String pathcontent = itemData[2];
							mtitle.setText(itemData[0]);
							menuView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									commonLibrary3
											.createCacheTable(getApplicationContext());
									commonLibrary3.saveEntry("read"
											+ pathcontent, "0", "0");
									commonLibrary3.closeDatabase();

									commonLibrary3
											.createCacheTable(getApplicationContext());
									commonLibrary3
											.saveEntry(
													"getReopenData",
													"Blog|1|bbappsa/?ainfo=|.|ic_1_03.png|res/st_newcorn.png",
													"0");
									commonLibrary3.saveEntry("finishUntilLevel",
											"1", "0");
									commonLibrary3.closeDatabase();

									onResume();
								}
							});
						}

						// The parsed record is kept as a view tag, the form onClick expects when
						// it casts a tag to String[].
						list.setTag(itemData);
						listLayout.addView(menuView);
						// Only the Blog row is followed by a spacer.
						if (itemData[0].equals("Blog")) {
							// Display a space following a bottom menu
							Space mySpace3 = new Space(getApplicationContext());
							mySpace3.setLayoutParams(new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT, commonLibrary3
											.dpToPx(
													getApplicationContext(), 13)));
							mySpace3.setBackgroundColor(Color
									.parseColor("#Ffffff"));
							listLayout.addView(mySpace3);
						}
					}
				}

				// Display a space at the bottom of the list
				Space mySpace = new Space(getApplicationContext());
				mySpace.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, commonLibrary3.dpToPx(
								getApplicationContext(), 20)));
				mySpace.setBackgroundColor(Color.parseColor("#Ffffff"));
				listLayout.addView(mySpace);

				// Process notification if any
				if (notification != null) {
					if (notification.length() > 0) {
						// Clear notification number
						commonLibrary3.cancelNotification(
								getApplicationContext(),
								Integer.parseInt(notification));
						// Set to navigate
						commonLibrary3.createCacheTable(getApplicationContext());
						if (notificationUrl.length() > 2) {
							commonLibrary3.saveEntry("getReopenData",
									notificationUrl, "0");
						}
						// Set level finish until level 1
						commonLibrary3.saveEntry("finishUntilLevel", "1", "0");
						commonLibrary3.closeDatabase();
						notification = "";
						onResume();
					}
				}
			}

		} catch (Exception e) {
			// Error
			finish();
		}
	}

	// ///////////// Common implementation

	//Flash method
	public void toggleFlash() {
		// Three cases: turn on when off and a flash exists, turn off when on, or show a toast when
		// there is no flash. A swallowed exception leaves flashOn unchanged, so the next toggle
		// tries the same direction again.
		if (flashOn == false && hasFlash == true) {
			try {
				// Torch mode is set on the parameters and the preview is started.
				// notifyWebFinished then lets the page update its state.
				openCamera();
				cameraParameters = camera.getParameters();
				cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				camera.setParameters(cameraParameters);
				camera.startPreview();
				flashOn = true;
				notifyWebFinished();

			} catch (Exception e) {

			}
		} else if (flashOn == true && hasFlash == true) {
			// Set flash off
			try {
				// Turning off also releases the camera and clears the reference, so the next
				// toggle reopens it through openCamera.
				cameraParameters = camera.getParameters();
				cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(cameraParameters);
				camera.stopPreview();
				camera.release();
				camera = null;
				flashOn = false;
				notifyWebFinished();

			} catch (Exception e2) {

			}
		} else {
			if (hasFlash == false) {
				Toast.makeText(getApplicationContext(),
						"Maaf, tidak ada fungsi flash", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	// Method to notify API that JS is finished
	public void notifyWebFinished() {
		// Reads the stored read flag for the article list. "0" calls on_webfinished(0) in webView,
		// "_NULL_" calls nothing, and any other value calls on_webfinished(1). Failures are only
		// printed, so the readStatus handling below always runs.
		try {
			// For now only do it for article listing Webview after article is
			// read
			commonLibrary3.createCacheTable(getApplicationContext());
			String currentReadStatus = commonLibrary3.getEntry(
					"readbbappsa/?ainfo=").value;
			commonLibrary3.closeDatabase();
			if (currentReadStatus.equals("0")) {
				webView.loadUrl("javascript:on_webfinished(0)");
			} else if (currentReadStatus.equals("_NULL_")) {
			} else {
				webView.loadUrl("javascript:on_webfinished(1)");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// readStatus returns to 0 only when no level is pending, and the pending level is then
		// cleared either way.
		if (this.pendingLevel > 0) {
			readStatus = readStatus;
		} else if (this.pendingLevel == 0) {
			readStatus = 0;
		}
		this.pendingLevel = 0;
	}

	/** Turns the flash off and releases the camera if the flash is on. */
	public void releaseCamera() {
		// Same shutdown as the off branch of toggleFlash, without notifying the page. It does
		// nothing unless the torch is on.
		if (flashOn == true) {
			try {
				cameraParameters = camera.getParameters();
				cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(cameraParameters);
				camera.stopPreview();
				camera.release();
				camera = null;
				flashOn = false;
			} catch (Exception e) {
			}
		}
	}

	// Handle results of started activities
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Request 1 answers the WebView file chooser. It passes the picked Uri, or null when the
		// user cancelled or no data came back, and then drops the callback so it cannot be
		// answered twice.
		if (requestCode == 1) {
			if (this.filePathCallback == null) {
				return;
			}

			Uri selectedImage = null;
			if (intent != null) {
				if (resultCode == Activity.RESULT_OK) {
					selectedImage = intent.getData();
				}
			}
			this.filePathCallback.onReceiveValue(selectedImage);
			this.filePathCallback = null;
		} else if(requestCode == 101) {
			if(resultCode == Activity.RESULT_OK) {
				String url = intent.getStringExtra("params");
				this.mainWebView.loadUrl(url);
			}
		} else if(requestCode == 102) {
			if(resultCode == Activity.RESULT_OK) {
				String url = intent.getStringExtra("params");
				this.mainWebView.loadUrl(url);
			}
		} else if(requestCode == 103) {
			if(resultCode == Activity.RESULT_OK) {
				String url = intent.getStringExtra("params");
				this.mainWebView.loadUrl(url);
			}
		} else if(requestCode == 104) {
			if(resultCode == Activity.RESULT_OK) {
				String url = intent.getStringExtra("params");
				this.mainWebView.loadUrl(url);
			}
		}
	}


	//Click handler for list items
	@Override
	public void onClick(View v) {
		// Handling event for clicked item
		String[] menuItemData = (String[]) v.getTag();
		// The clicked view's tag must be a String[] record with at least three fields. Any
		// failure, such as a missing tag or a short record, shows an error toast. Checks run in
		// order: next-page marker, type codes 5, 3, 14 and 15, then path substrings, so the first
		// match wins.
		try {

			// The progress bar's tag works as an in-progress lock. A second press, or a repeated
			// onTouch, does not dispatch again until HTTPRequestCallback clears it after an error.
			if (menuItemData[2].contains("cpage=")) {
				// On progress pressed for next page
				ProgressBar pbar = (ProgressBar) v
						.findViewById(R.id.progressNextPage);
				if (this.menuMode.equals("textmenu") == true
						&& pbar.getTag() == null) {
					pbar.setVisibility(View.VISIBLE);
					pbar.setTag("moreButtonOnProgress");
					dispatcher.dispatch(this, getApplicationContext(),
							commonLibrary3.baseUrl + menuItemData[2], false);
				}
			} else {
				// Type 5 records open search results, close levels, or show the page in
				// WebDisplay.
				if (menuItemData[1].equalsIgnoreCase("5")) {
					// List type data
					if (menuItemData[2].contains("?searchartlist=")) {
						// Article search result
						Intent intent = new Intent(getBaseContext(),
								MainActivity.class);
						intent.putExtra("overrideURL", commonLibrary3.baseUrl
								+ menuItemData[2]);
						intent.putExtra("intentLevel", this.level + 1);
						intent.putExtra("backGroup", this.backGroup + ","
								+ commonLibrary3.joinStrings(menuItemData, "|"));
						startActivity(intent);
					} else if (menuItemData[2].contains("?searchprodzlist=")) {
						// Product search result
						Intent intent = new Intent(getBaseContext(),
								MainActivity.class);
						intent.putExtra("overrideURL", commonLibrary3.baseUrl
								+ menuItemData[2]);
						intent.putExtra("intentLevel", this.level + 1);
						intent.putExtra("backGroup", this.backGroup + ","
								+ commonLibrary3.joinStrings(menuItemData, "|"));
						startActivity(intent);
					} else if (menuItemData[2].contains("u_oth_id=")) {
						// Reduce level and close
						commonLibrary3.createCacheTable(getApplicationContext());
						commonLibrary3.saveEntry("finishUntilLevel",
								menuItemData[1], "0");
						commonLibrary3.closeDatabase();
						finish();
						return;
					} else {
						// Display data
						Intent intent = new Intent(getBaseContext(),
								WebDisplay.class);
						intent.putExtra("requestURL", commonLibrary3.baseUrl
								+ menuItemData[2]);
						intent.putExtra("intentLevel", this.level + 1);
						intent.putExtra("backGroup", this.backGroup + ","
								+ commonLibrary3.joinStrings(menuItemData, "|"));
						startActivity(intent);
					}
				} else if (menuItemData[1].equalsIgnoreCase("3") && menuItemData[5].equalsIgnoreCase("0")) {
					// article
					Toast.makeText(this, "data tidak ditemukan", Toast.LENGTH_SHORT).show();

				}
				else if (menuItemData[1].equalsIgnoreCase("14")) {
					// List type data
					if (menuItemData[2].contains("?subcathz=")) {
						Intent intent = new Intent(getBaseContext(), MainActivity.class);
						intent.putExtra("overrideURL", commonLibrary3.baseUrl + menuItemData[2]);
						intent.putExtra("intentLevel", this.level + 1);
						intent.putExtra("backGroup", this.backGroup + "," + commonLibrary3.joinStrings(menuItemData, "|"));
						startActivity(intent);
					} else {
						// Handle product list
						Intent intent = new Intent(getBaseContext().getApplicationContext(), ProductList.class);
						intent.putExtra("requestURL", commonLibrary3.baseUrl + menuItemData[2]);
						intent.putExtra("intentLevel", this.level + 1);
						intent.putExtra("backGroup", productTrail(menuItemData));
						startActivity(intent);
					}
				}else if (menuItemData[1].equalsIgnoreCase("15")) {
					// List type data

					if (menuItemData[2].contains("?cathzid=")) {
						Intent intent = new Intent(getBaseContext().getApplicationContext(), ProductList.class);
						intent.putExtra("requestURL", commonLibrary3.baseUrl + menuItemData[2]);
						intent.putExtra("intentLevel", this.level + 1);
						intent.putExtra("backGroup", productTrail(menuItemData));
						startActivity(intent);
					}else{
						Intent browser = new Intent(Intent.ACTION_VIEW)
						.setData(Uri
								.parse(menuItemData[6].trim()));
						startActivity(browser);
					}
				} else if (menuItemData[2].contains("?flight=")) {
					// Flash switch
					Intent intent = new Intent();
					intent.setAction("com.vallemex.islamicpocketguide.CallToHomeActivity");
					intent.putExtra("FLASHTOGGLE", true);
					sendBroadcast(intent);
				} else if (menuItemData[2].contains("?menucompz=")) {
					// Show menu
					drawerLayout.openDrawer(drawerList);
				} else if (menuItemData[0].contains("JUSTGOBACK")) {
					// Just go back, reduce one level
					commonLibrary3.createCacheTable(getApplicationContext());
					commonLibrary3.saveEntry("finishUntilLevel",
							menuItemData[1], "0");
					commonLibrary3.closeDatabase();
					finish();
				} else if (menuItemData[2].contains("?searchart=")) {
					Intent intent = new Intent(getBaseContext()
							.getApplicationContext(), SearchArt.class);
					intent.putExtra("overrideURL", commonLibrary3.baseUrl
							+ menuItemData[2]);
					intent.putExtra("requestURL", commonLibrary3.baseUrl
							+ menuItemData[2]);
					intent.putExtra("intentLevel", this.level + 1);
					intent.putExtra("backGroup", this.backGroup + ","
							+ commonLibrary3.joinStrings(menuItemData, "|"));
					startActivityForResult(intent, 105);
				} else if (menuItemData[2].contains("?searchprodz=")) {
					Intent intent = new Intent(getBaseContext()
							.getApplicationContext(),
							SearchProd.class);
					intent.putExtra("overrideURL", commonLibrary3.baseUrl
							+ menuItemData[2]);
					intent.putExtra("requestURL", commonLibrary3.baseUrl
							+ menuItemData[2]);
					intent.putExtra("intentLevel", this.level + 1);
					intent.putExtra("backGroup", this.backGroup + ","
							+ commonLibrary3.joinStrings(menuItemData, "|"));
					startActivityForResult(intent, 105);
				} else if (menuItemData[2].contains("?trackorderz=")) {
					Intent intent = new Intent(getBaseContext()
							.getApplicationContext(),
							TrackOrd.class);
					intent.putExtra("overrideURL", commonLibrary3.baseUrl
							+ menuItemData[2]);
					intent.putExtra("requestURL", commonLibrary3.baseUrl
							+ menuItemData[2]);
					intent.putExtra("intentLevel", this.level + 1);
					intent.putExtra("backGroup", this.backGroup + ","
							+ commonLibrary3.joinStrings(menuItemData, "|"));
					startActivityForResult(intent, 105);
				} else if (menuItemData[2].contains("?radioz=")) {
					// The page is notified first, then RadioService is started; onCreate of the
					// root instance records whether that service is running.
					notifyWebFinished();
					
					// Start Radio
					Intent intent = new Intent(getApplicationContext(),
							RadioService.class);
					startService(intent);
					
				} else if (menuItemData[2].contains("?search=")) {
				} else if (menuItemData[2].contains("?shwmenuz=")) {
					// Show menu
					drawerLayout.openDrawer(drawerList);
				} else if (menuItemData[2].contains("?todaysdealdm=")) {
					// Todays deal
					Intent browser = new Intent(Intent.ACTION_VIEW)
							.setData(Uri
									.parse("http://www.shopsite.example/PromoHariIni"));
					startActivity(browser);
				} else if (menuItemData[2].contains("?newarrivaldm=")) {
					// New arrival
					Intent browser = new Intent(Intent.ACTION_VIEW)
							.setData(Uri
									.parse("http://www.shopsite.example/NewArrival"));
					startActivity(browser);
				} else if (menuItemData[2].contains("?calldm=")) {
					// Call
					Intent intent = new Intent(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:08001234567"));
					startActivity(intent);
				} else if (menuItemData[2].contains("?emzdm=")) {
					// Email
					final Intent emailIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					// The body starts with the app version, OS release, brand and model. The
					// second setType replaces the first. The intent names one specific mail app
					// component, so if that app is absent startActivity throws and the catch shows
					// the toast.
					String emailBody = commonLibrary3.appVersion + "-"
							+ android.os.Build.VERSION.RELEASE + "-"
							+ android.os.Build.BRAND.toString() + "-"
							+ android.os.Build.MODEL.toString() + "\n"
							+ "--------------" + "\n\n";
					emailIntent.setType("text/plain");
					emailIntent.setType("message/rfc822");
					emailIntent.setClassName("com.google.android.gm",
							"com.google.android.gm.ComposeActivityGmail");
					emailIntent
							.putExtra(
									android.content.Intent.EXTRA_SUBJECT,
									"[shopsite.example APPS] Komentar untuk shopsite.example APPS (Android)");
					emailIntent
							.putExtra(android.content.Intent.EXTRA_EMAIL,
									new String[] { "support@shopsite.example" });
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							emailBody);
					startActivity(emailIntent);
					return;
				} else if (menuItemData[2].contains("?addcomment=")
						|| menuItemData[2].contains("?addartikel=")
						|| menuItemData[2].contains("?addtopic=")
						|| menuItemData[2].contains("?viewprofile=")
						|| menuItemData[2].contains("?statidz=")
						|| menuItemData[2].contains("?cmmtid=")) {
					// Allow pass

				} else if (menuItemData[2].contains("cmmtnewsid=")) {
					// Detail Comment
					Intent intent = new Intent(getBaseContext(),
							DetailNewsComment.class);
					intent.putExtra("overrideURL", commonLibrary3.baseUrl+ menuItemData[2]);
					intent.putExtra("requestURL", commonLibrary3.baseUrl+ menuItemData[2]);
					intent.putExtra("intentLevel", this.level + 1);
					intent.putExtra("backGroup", this.backGroup + ","+ commonLibrary3.joinStrings(menuItemData, "|"));
					startActivity(intent);
				} else if ((menuItemData[2].contains("?viewcomment=") && menuItemData[2].contains("userid=0")) || (menuItemData[2].contains("?viewcomment=") &&menuItemData[2].contains("u_oth_id"))){
				} else {
					Intent intent = new Intent(getBaseContext(),
							MainActivity.class);
					intent.putExtra("overrideURL", commonLibrary3.baseUrl
							+ menuItemData[2]);
					intent.putExtra("intentLevel", this.level + 1);
					intent.putExtra("backGroup", this.backGroup + ","
							+ commonLibrary3.joinStrings(menuItemData, "|"));
					startActivity(intent);
				}
			}
		} catch (Exception ggg) {
			Toast.makeText(this,"error", Toast.LENGTH_SHORT).show();
		}

	}
	
	//Create webview

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Setup order matters: cookies and intent data first, then the layout, so views can be
		// found. setupDrawer must run before any drawer use, the receiver is registered before
		// broadcasts can arrive, and notification handling comes last, once both WebViews exist.
		super.onCreate(savedInstanceState);
		
		CookieSyncManager.createInstance(this);
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
		
		// Check for notification data
		this.notification = getIntent().getStringExtra("notification");
		this.notificationContent = getIntent().getStringExtra("nContent");
		this.notificationDescription = getIntent().getStringExtra(
				"nDescription");
		this.notificationUrl = getIntent().getStringExtra("nURL");

		// Check the data and set the title by analyzing the passed parameters
		this.level = getIntent().getIntExtra("intentLevel", 1);
		this.currentUrl = getIntent().getStringExtra("overrideURL");

		// The trail defaults to "" so that appending "," plus a record and the length check in
		// rebuildList never meet null.
		this.backGroup = getIntent().getStringExtra("backGroup");

		if (this.backGroup == null) {
			this.backGroup = "";
		}

		// Recover content view
		setContentView(R.layout.activity_main);

		// Check if service is running
		boolean isServiceRunning = commonLibrary3.isServiceRunning(ServiceManager.class,getApplicationContext());

		// Start service if is not running
		if (isServiceRunning == false) {
			// Start Item manager service
			Intent intent = new Intent(getApplicationContext(),ServiceManager.class);
			getApplicationContext().startService(intent);
		}
		
		// Create nav drawer
		setupDrawer(savedInstanceState);
		
		// Set up the main webview
		this.mainWebView = (WebView) this.findViewById(R.id.mainWebView);
		mainWebView.setWebViewClient(new HelloWebViewClient());
		mainWebView.setWebChromeClient(new HelloWebChromeClient());
		mainWebView.getSettings().setJavaScriptEnabled(true);
		mainWebView.getSettings().setBuiltInZoomControls(true);
		mainWebView.getSettings().setDisplayZoomControls(false);
		mainWebView.getSettings().setSupportZoom(true);
		// The user agent carries the device identifier from getMacAddress2, Base64-encoded and
		// then URL-encoded, plus the screen size and app version. The trailing newline that
		// Base64.DEFAULT adds is URL-encoded with the rest.
		String originalUA = mainWebView.getSettings().getUserAgentString();
		mainWebView.getSettings().setUserAgentString(
				originalUA
						+ ";Android; APPMAKERJAVA/I/1.0/"
						+ URLEncoder.encode(Base64.encodeToString(commonLibrary3
								.getMacAddress2(getApplicationContext()).getBytes(),Base64.DEFAULT))
						+ "/"+ commonLibrary3.getDisplayWidth(this) + "x"
						+ commonLibrary3.getDisplayHeight(this)+ "; Mobile;ver"+ commonLibrary3.appVersion+ ";");
		mainWebView.getSettings().setLoadWithOverviewMode(true);
		mainWebView.getSettings().setUseWideViewPort(true);
		
		
		// Define the object
		loadingOverlay = (FrameLayout) findViewById(R.id.loadingOverlay);
		
		// Hide the loading overlay
		loadingOverlay.setVisibility(View.GONE);

		//Register broadcast receiver
		receiver = new HomeActivityReceiver();
		registerReceiver(receiver, new IntentFilter("com.vallemex.islamicpocketguide.CallToHomeActivity"));

		//First load content set and regexp, basic webview setting
		if (this.currentUrl == null) {
			commonLibrary3.createCacheTable(getApplicationContext());
			String pref = commonLibrary3.getEntry("SplashLastDate").value;
			commonLibrary3.closeDatabase();

			final String dFormat = "yyyyMMdd";
			final Calendar cal = Calendar.getInstance();
			final String cis = (String) DateFormat.format(dFormat,
					cal.getTime());

			// The splash screen is skipped when the activity was opened from a notification or the
			// radio is already playing.
			if (this.notification == null) {
				if (!commonLibrary3.isServiceRunning(RadioService.class,getApplicationContext())) {
					Intent intent = new Intent(getApplicationContext(),SplashScreen.class);
					startActivity(intent);
				}
			}
			
			// Clears the navigation entries left over from an earlier session so onResume does not
			// act on them, and records whether the radio is running.
			commonLibrary3.createCacheTable(getApplicationContext());
			commonLibrary3.saveEntry("finishUntilLevel", "0", "0");
			commonLibrary3.saveEntry("getReopenData", "", "0");
			
			if(commonLibrary3.isServiceRunning(RadioService.class,getApplicationContext())){
				commonLibrary3.saveEntry("radioIsON", "1", "0");
			}else{
				commonLibrary3.saveEntry("radioIsON", "0", "0");
			}
			
			commonLibrary3.closeDatabase();

			// Loading the default URL to webview
			this.currentUrl = commonLibrary3.baseUrl + "bbappsA/";
			mainWebView.loadUrl(commonLibrary3.buildRegistrationUrl(getApplicationContext()));
			String referr = commonLibrary3.buildRegistrationUrl(getApplicationContext());
			
			// Trigger the alarm receiver manually
			try {
				// Fires the alarm broadcast with the MANUAL extra, the same extra
				// HomeActivityReceiver checks, and ignores any failure.
				Intent intent = new Intent();
				intent.setAction("com.vallemex.islamicpocketguide.AlarmReceiver");
				intent.putExtra("MANUAL", true);
				sendBroadcast(intent);
			} catch (Exception ffx) {
			}
			
			// Check for flash
			PackageManager pm = getApplicationContext().getPackageManager();

			// The flash capability is checked only here, and flashSetupDone marks that FLASHTOGGLE
			// broadcasts may now act.
			hasFlash = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

			flashSetupDone = true;
		}
		
		//Set up the second webview
		this.webView = (WebView) this.findViewById(R.id.myWebView);
		webView.setWebViewClient(new HelloWebViewMainClient());
		webView.setWebChromeClient(new HelloWebChromeClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(true);
		String originalUA2 = webView.getSettings().getUserAgentString();
		webView.getSettings().setUserAgentString(originalUA2+ ";Android; APPMAKERJAVA/I/1.0/"
		+ URLEncoder.encode(Base64.encodeToString(commonLibrary3.getMacAddress2(getApplicationContext()).getBytes(),
		Base64.DEFAULT))+ "/"
		+ commonLibrary3.getDisplayWidth(this)+ "x"+ commonLibrary3.getDisplayHeight(this)
		+ "; Mobile;ver"+ commonLibrary3.appVersion
		+ ";");
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		// Focus is requested on touch down and up so form fields in the page can receive the
		// keyboard. Returning false leaves the event to the WebView.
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
		
		
		// A missing extra gives null, so equals throws and the catch sets "0"; the literal text
		// "null" also becomes "0". Only the exact value "1" loads the site URL, and any other
		// value loads the index page.
		String fromShopNow = "0";
		try{
			fromShopNow = getIntent().getStringExtra("fromShopNow");
		}catch(Exception fromShopNowx){
		}
		try{
			if (fromShopNow.equals("null")){
				fromShopNow = "0";
			}
		}catch(Exception fromShopNowx2){
			fromShopNow = "0";
		}
		if(fromShopNow.compareTo("1")!=0){
			this.webView.loadUrl(commonLibrary3.baseUrl + "bbappsa/index_pg.cfm");
		}else{
			this.webView.loadUrl(commonLibrary3.siteUrl);
		}
		
		// Check for remaining notifications data
		// Process notification if any
		if (this.notification != null) {
			if (this.notification.length() > 0) {
				// Clear notification number
				commonLibrary3.cancelNotification(
						getApplicationContext(),
						Integer.parseInt(this.notification));
				// Set to navigate
				commonLibrary3.createCacheTable(getApplicationContext());
				if (this.notificationUrl.length() > 2) {
					commonLibrary3.saveEntry("getReopenData",
							this.notificationUrl, "0");
				}
				// Set level finish until level 1
				commonLibrary3.saveEntry("finishUntilLevel","1", "0");
				commonLibrary3.closeDatabase();
				this.notification = "";
				// Called directly so the reopen data and finish level just written take effect
				// immediately.
				onResume();

			}

		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Renders items as grey 16 sp text, and dropdown rows also get a 35 dp height and 7 dp
	 * padding. The context, items and activity fields are read by position, so they must be
	 * assigned before the adapter is shown.
	 */
	private class SpinnerAdapter extends ArrayAdapter<String> {
		Context context;
		String[] items;
		HomeActivity activity;

		// Display data in list
		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						android.R.layout.simple_spinner_item, parent, false);
			}
			TextView tv = (TextView) convertView
					.findViewById(android.R.id.text1);
			tv.setText(items[position]);
			tv.setTextColor(Color.parseColor("#555555"));
			tv.setHeight(activity.commonLibrary3.dpToPx(
					activity.getApplicationContext(), 35));
			tv.setTextSize(16);
			tv.setTop(activity.commonLibrary3.dpToPx(
					activity.getApplicationContext(), 7));
			tv.setPadding(activity.commonLibrary3.dpToPx(
					activity.getApplicationContext(), 7),
					activity.commonLibrary3.dpToPx(activity
							.getApplicationContext(), 7), 0,
					activity.commonLibrary3.dpToPx(activity
							.getApplicationContext(), 7));
			return convertView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						android.R.layout.simple_spinner_item, parent, false);
			}
			TextView tv = (TextView) convertView
					.findViewById(android.R.id.text1);
			tv.setText(items[position]);
			tv.setTextColor(Color.parseColor("#555555"));
			tv.setTextSize(16);
			return convertView;
		}

		protected SpinnerAdapter() {
			super(null, 0);
		}
	}

	// Method for Spinner item selected
	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		// The spinner's tag holds the raw records, and the selected one is split on "|". A field 2
		// of "." means no target. For example, "Blog|1|bbappsa/?ainfo=|..." opens MainActivity at
		// the base URL plus "bbappsa/?ainfo=".
		String[] spinnerData = (String[]) parent.getTag();
		String[] itemData = commonLibrary3.splitString(spinnerData[position],
				"|");
		try {
			if (itemData[2].equals(".") == false) {
				// Spinner with valid URL, then navigate
				Intent intent = new Intent(getBaseContext(), MainActivity.class);
				intent.putExtra("overrideURL", commonLibrary3.baseUrl
						+ itemData[2]);
				intent.putExtra("intentLevel", this.level + 1);
				intent.putExtra("backGroup", this.backGroup + ","
						+ spinnerData[position]);
				startActivity(intent);
			}
		} catch (Exception spinnerx) {
			Toast.makeText(this,"errorspinner", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

	// Method for pressing back button
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always stops audio. It then closes an open drawer first, otherwise goes back in
		// webView history while the last load succeeded, otherwise finishes. The back key is
		// always consumed; other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			stopPlayer(this.player);

			if (drawerLayout.isDrawerOpen(drawerList)) {
				drawerLayout.closeDrawer(drawerList);
				return true;
			} else if (this.webView.canGoBack()==true && this.mainWebOk==true) {
				this.webView.goBack();
				return true;
			}

			finish();

			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onPause() {
        // Cookie syncing stops here and restarts in onResume.
        CookieSyncManager.getInstance().stopSync();
        super.onPause();
	}

	// Method to execute search
	@Override
	public boolean onQueryTextSubmit(String query) {

		// Submitting closes the drawer and toggles the soft keyboard. Returning false leaves the
		// SearchView's own handling in place.
		drawerLayout.closeDrawer(drawerList);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		return false;
	}

	/**
	 * The steps run in order: notify the page, mark the current page read, apply finishUntilLevel,
	 * take one queued redirect, restart cookie sync and set refreshEnabled. super.onResume is
	 * called on every path, including the early return.
	 */
	@Override
	protected void onResume() {

		// Execute to notify that web is ready
		notifyWebFinished();

		this.adapter.notifyDataSetChanged();
		
		String currentUrlPath = "";
		// The key path is relative to the base URL, and "" when the URL lies outside it. For
		// example, base URL plus "bbappsa/?ainfo=" gives the key "readbbappsa/?ainfo=", the key
		// notifyWebFinished reads.
		if (currentUrl.startsWith(commonLibrary3.baseUrl)) {
			currentUrlPath = currentUrl.substring(
					commonLibrary3.baseUrl.length(), currentUrl.length());
		}

		// Article list pages reset their read flag only while readStatus is 0, and every other
		// page always does.
		if (currentUrlPath.contains("?ainfo=")
				|| currentUrlPath.contains("?other1=")) {
			if (this.readStatus == 0) {
				commonLibrary3.createCacheTable(getApplicationContext());
				commonLibrary3.saveEntry("read" + currentUrlPath, "0",
						"0");
				commonLibrary3.closeDatabase();
			}
		} else {
			commonLibrary3.createCacheTable(getApplicationContext());
			commonLibrary3.saveEntry("read" + currentUrlPath, "0", "0");
			commonLibrary3.closeDatabase();
		}

		// Check whether the last activity should be the current activity. If
		// yes then activity will be closed immediately
		commonLibrary3.createCacheTable(getApplicationContext());
		// A missing or non-numeric value leaves 0, which means no levels are closed. With value 1,
		// a level 3 screen finishes and returns, while the level 1 screen resets the value to 0
		// and continues.
		int finishUntilLevel = 0;
		try {
			finishUntilLevel = Integer.parseInt(commonLibrary3.getEntry(
					"finishUntilLevel").value);
		} catch (Exception exu) {
		}
		commonLibrary3.closeDatabase();
		if (finishUntilLevel > 0) {
			if (finishUntilLevel < this.level) {
				finish();
				super.onResume();
				return;
			} else if (finishUntilLevel == this.level) {
				// Reset the finish level
				commonLibrary3.createCacheTable(getApplicationContext());
				commonLibrary3.saveEntry("finishUntilLevel", "0",
						"0");
				commonLibrary3.closeDatabase();
			}
		}

		// Grab redirect data
		String redirectPath = "";
		String redirectParam = "";

		// The first comma-separated record is the redirect, and the rest are rejoined with commas
		// and stored back as the next pending redirect, so a queue advances one step per resume.
		// For example, "A|1|./x,B|1|bbappsa/y" opens x now and leaves "B|1|bbappsa/y".
		try {
			commonLibrary3.createCacheTable(getApplicationContext());
			String[] redirectData = commonLibrary3.splitString(commonLibrary3
					.getEntry("getReopenData").value, ",");
			commonLibrary3.closeDatabase();
			redirectPath = redirectData[0];

			if (redirectData.length > 1) {
				for (int dataCount = 1; dataCount < redirectData.length; dataCount++) {
					redirectParam += redirectData[dataCount];
					if (dataCount < redirectData.length - 1) {
						redirectParam += ",";
					}

				}
			}
		} catch (Exception edsx) {
			edsx.printStackTrace();
		}

		// Redirect if redirection parameter exists
		if (redirectPath.contains("./") || redirectPath.contains("bbappsa/")) {
			Intent intent = null;
			if (redirectPath.contains("bbappsa/?cathz=")) {
				intent = new Intent(getBaseContext(), ProductCategory.class);
			} else {
				intent = new Intent(getBaseContext(), MainActivity.class);
			}
			String[] rdd = commonLibrary3.splitString(redirectPath, "|");
			rdd[2] = rdd[2].replace("./", "bbappsa/");
			intent.putExtra("overrideURL", commonLibrary3.baseUrl + rdd[2]);
			intent.putExtra("intentLevel", this.level + 1);
			intent.putExtra("backGroup", this.backGroup + ","
					+ commonLibrary3.joinStrings(rdd, "|"));

			commonLibrary3.createCacheTable(getApplicationContext());
			commonLibrary3.saveEntry("getReopenData", redirectParam, "0");
			commonLibrary3.closeDatabase();
			startActivity(intent);
		} else if (redirectPath.equals("EXIT")) {
			finish();
		}
        CookieSyncManager.getInstance().startSync();
		
		// viewcomment pages stop reacting to MANUAL and REFRESHLIST broadcasts through
		// refreshEnabled, but the viewcomment rebuild in the receiver still runs.
		if (currentUrl.contains("?viewcomment")) {
			refreshEnabled = false;
		} else {
			refreshEnabled = true;
		}
		
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Audio stops and broadcast refreshes are disabled while the screen is stopped; onResume
		// turns refreshing back on. A lit torch is released so the camera is not held in the
		// background.
		stopPlayer(this.player);
		refreshEnabled = false;
		super.onStop();
		if (this.flashSetupDone == true && this.flashOn == true) {

			releaseCamera();
		}
	}

	// Click the footer views when scrolled close to the end of the list
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// When less than one and a half viewport heights of list remain below the top of the
		// scroll, both footer buttons are clicked. For example, a 3000 px list scrolled to 1600 in
		// a 1000 px view leaves 1400, which is under 1500, so it fires. Each attempt has its own
		// try, so a missing button does not block the other.
		LinearLayout listLayout = (LinearLayout) v.findViewById(R.id.layoutList);
		try {
			if (listLayout.getHeight() - v.getScrollY() < v.getHeight() + v.getHeight() / 2) {
				touchTarget = (LinearLayout) v.findViewById(R.id.moreButton);
				onClick(touchTarget);
			}
		} catch (Exception e) {
		}
		try {
			if (listLayout.getHeight() - v.getScrollY() < v.getHeight() + v.getHeight() / 2) {
				touchTarget = (LinearLayout) v.findViewById(R.id.moreButton2);
				onClick(touchTarget);
			}
		} catch (Exception e) {
		}
		// Returning false lets the scroll view keep handling the touch.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String oldQueryText) {
		return false;
	}

	/**
	 * Client for mainWebView.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Offline loads fall back to LOAD_CACHE_ELSE_NETWORK, so cached pages are used first.
			if (commonLibrary3.isNetworkConnected(getApplicationContext()) == true) {
				view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			} else {
				view.getSettings().setCacheMode(
						WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}

			super.onPageStarted(view, url, favicon);
			// Implicitly stop music
			stopPlayer(player);

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			
		    // Both views are blanked on error, and mainWebOk turns false so the back key no longer
		    // walks webView history.
		    view.loadData("", "text/html", "UTF-8");
			mainWebOk = false;
			mainWebView.loadData("",
					"text/html; charset=UTF-8", null);

			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		/**
		 * Every URL is handled here and true is always returned. Links under the base URL open
		 * .mp4 files in an external video player, send .mid and .mp3 files through the dispatcher
		 * to the audio path of HTTPRequestCallback, and load everything else in place. Links
		 * outside the base URL go to an external viewer.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Implicitly stop music
			stopPlayer(player);
			mainWebOk = true;
			
			// Support open media url
			if (url.contains(commonLibrary3.baseUrl)) {
				if (url.toLowerCase().endsWith(".mp4")) {
					// Open the video in an external player
					Uri uri = Uri.parse(url);
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType( uri, "video/*" );
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 
				    Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					return true;
				} else if (url.toLowerCase().endsWith(".mid") == true
						|| url.toLowerCase().endsWith(".mp3")) {
					// Let the dispatcher handle audio files
					if (dispatcher == null) {
						dispatcher = new URLHTTPDispatcher();
					}
					dispatcher.dispatch(HomeActivity.this,getApplicationContext(), url, false);
					return true;
				} else {
					view.loadUrl(url);
					return true;
				}

			} else {
				startActivity(new Intent(Intent.ACTION_VIEW)
						.setData(Uri.parse(url)));
				return true;
			}
		}
	}

	/**
	 * JavaScript alert and confirm are shown as native dialogs. The JsResult is answered from a
	 * button, and the alert dialog cannot be cancelled, so it is always confirmed.
	 */
	private class HelloWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			new AlertDialog.Builder(HomeActivity.this)
					.setTitle(R.string.app_name).setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							}).setCancelable(false).create().show();

			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			new AlertDialog.Builder(HomeActivity.this)
					.setTitle(R.string.app_name).setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							})
					.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									result.cancel();
								}
							}).create().show();
			return true;
		}
	}

	/**
	 * Client for webView. Each finished page calls notifyWebFinished, which reports the stored
	 * read flag back to this page through on_webfinished.
	 */
	private class HelloWebViewMainClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {

			// Execute to notify that web is ready
			notifyWebFinished();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
		    // Shows a connection toast, blanks both views and clears mainWebOk, like the error
		    // handler of the other client.
		    view.loadData("", "text/html", "UTF-8");
			Toast.makeText(HomeActivity.this,"IPG : Silakan cek koneksi internet Anda.", Toast.LENGTH_SHORT).show();					
			mainWebOk = false;
			mainWebView.loadData("", "text/html; charset=UTF-8",
					null);

			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Implicitly stop music
			stopPlayer(player);
			mainWebOk = true;
			
			// Product links open ProductDetail at level 2 with the id that follows the marker.
			// FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the application
			// context.
			if (url.contains("vproddet.cfm?vpp_id=")){	                
			String[] dataSplit = commonLibrary3.splitString(url,"vproddet.cfm?vpp_id=");
			String lvproddet =dataSplit[1];
			Intent intent = new Intent(getApplicationContext(),ProductDetail.class);
			intent.putExtra("intentLevel", 2);	
			intent.putExtra("requestURL", lvproddet);
			intent.putExtra("backGroup","Produk{|||}http://www.shopsite.example/m{|||}1{,,,}"+ lvproddet);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplicationContext().startActivity(intent);
		    return true;
	            	}else if(url.endsWith("#_de") == true){
					String[] dataSplit = commonLibrary3.splitString(url,"/");
					String lvproddet = dataSplit[dataSplit.length - 1];
 
					lvproddet = lvproddet.substring(0, lvproddet.indexOf("#_de")); // strip the marker
					Intent intent = new Intent(getApplicationContext(),ProductDetail.class);
					intent.putExtra("intentLevel", 2);	
					intent.putExtra("requestURL", lvproddet);
					intent.putExtra("backGroup","Produk{|||}http://www.shopsite.example/m{|||}1{,,,}"+ lvproddet);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(intent);
					return true;	
	            	}else if(url.endsWith("#_li") == true){
					String[] dataSplit = commonLibrary3.splitString(url,"/");
					String lvproddet = dataSplit[dataSplit.length - 1];
 
					Intent intent = new Intent(getApplicationContext(),ProductList.class);
					intent.putExtra("requestURL", "bbappsa/?"+lvproddet);
					intent.putExtra("intentLevel", 2);
					intent.putExtra("backGroup","Produk{|||}http://www.shopsite.example/m{|||}1");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(intent);
					return true;
				} else if (url.endsWith("http://blog.shopsite.example/")) {
					commonLibrary3.createCacheTable(getApplicationContext());
					commonLibrary3.saveEntry("readbbappsa/?ainfo=", "0", "0");
					commonLibrary3.closeDatabase();

					commonLibrary3
							.createCacheTable(getApplicationContext());
					commonLibrary3
							.saveEntry(
									"getReopenData",
									"Blog|1|bbappsa/?ainfo=|.|ic_1_03.png|res/st_newcorn.png",
									"0");
					commonLibrary3.saveEntry("finishUntilLevel",
							"1", "0");
					commonLibrary3.closeDatabase();

					onResume();
					return true;
				} else if (url.endsWith("#_nwde") == true) {
					// article
					url = URLDecoder.decode(url);
					String[] tempSt = commonLibrary3.splitString(url,"/bbappsa/");
					String[] dataSplit = commonLibrary3.splitString(
							tempSt[1], "{;;;}");
					String rr = "";
					String xxry = "";
					for(int i= 0;i<2;i++){
						rr = rr+","+commonLibrary3.joinStrings(dataSplit, "|");
						xxry = dataSplit[2];
					}
					
					xxry = dataSplit[2];
					Intent intentArt = new Intent(getApplicationContext(),
							NewsDetail.class);
					intentArt.putExtra("requestURL", commonLibrary3.baseUrl+ xxry);
					intentArt.putExtra("intentLevel", 2);
					intentArt.putExtra("backGroup", rr);
					intentArt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentArt);
					return true;
				} else if (url.endsWith("#_nwde1") == true) {
					// article
					url = URLDecoder.decode(url);
					String[] tempSt = commonLibrary3.splitString(url,"/bbappsa/");
					String[] dataSplit = commonLibrary3.splitString(
							tempSt[1], "{;;;}");

					Intent intentArt = new Intent(getApplicationContext(),
							NewsDetail.class);
					intentArt
							.putExtra("requestURL", commonLibrary3.baseUrl+ dataSplit[2]);
					intentArt.putExtra("intentLevel", 2);
					intentArt.putExtra("backGroup", backGroup+ ","
							+ commonLibrary3.joinStrings(dataSplit, "|"));
					intentArt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(intentArt);

					return true;
				} else if (url.endsWith("#_nwde2") == true) {
					// article
					url = URLDecoder.decode(url);
					String[] tempSt = commonLibrary3.splitString(url,"/bbappsa/");
					String[] dataSplit = commonLibrary3.splitString(
							tempSt[1], "{;;;}");

					Intent intentArt = new Intent(getApplicationContext(),
							NewsDetail.class);
					intentArt
							.putExtra("requestURL", commonLibrary3.baseUrl+ dataSplit[2]);
					intentArt.putExtra("intentLevel", 3);
					intentArt.putExtra("backGroup", backGroup+ ","
							+ commonLibrary3.joinStrings(dataSplit, "|"));
					intentArt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(intentArt);

					return true;
				} else if (url.endsWith("#_nwli") == true) {
					// list article
					url = URLDecoder.decode(url);
					String[] tempSt = commonLibrary3.splitString(url,"/bbappsa/");
					String[] dataSplit = commonLibrary3.splitString(
							tempSt[1], "{;;;}");

					Intent intentArt = new Intent(getApplicationContext(),
							MainActivity.class);
					intentArt.putExtra("overrideURL", commonLibrary3.baseUrl+ dataSplit[2]);
					intentArt.putExtra("requestURL", commonLibrary3.baseUrl+ dataSplit[2]);
					intentArt.putExtra("intentLevel", 2);
					intentArt.putExtra("backGroup", backGroup+ ","	+ commonLibrary3.joinStrings(dataSplit, "|"));
					intentArt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(intentArt);
					return true;
				} else {
					view.loadUrl(url);
					return true;
				}
		}
		}
}
