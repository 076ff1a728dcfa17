/*
 * Hosts a post screen: a WebView set up with a custom user agent, a breadcrumb bar built from the
 * backGroup extra, and a two-tab TabHost kept in step with a ViewPager. It also has icons that
 * open a comment form or share the app. Navigation state is shared through the cache table: crumbs
 * and logout write finishUntilLevel, then call onResume. Server replies reach HTTPRequestCallback,
 * which either clears the stored login on logout or shows the message and, on a "1|" status,
 * finishes with RESULT_OK. level, backGroup, adapter and drawerToggle are inherited from
 * ActivityTemplate.
 */
package com.vallemex.islamicpocketguide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import java.net.URLEncoder;

public class PostAdd extends ActivityTemplate implements View.OnClickListener {
	/**
	 * Holds the callback URL and "url_callback". Index 1 is returned as the "params" extra on
	 * success.
	 */
	String[] urlParts;
	private CommonLibrary commonLib = new CommonLibrary();
	private PostURLHTTPDispatcher postDispatcher;

	FrameLayout loadingOverlay;
	String requestUrl;
	String overrideUrl;
	String[] crumbParts;


	LinearLayout breadcrumbBar;
	WebView webView;

	private CookieManager cookieManager;

	public String currentId = "0";
	public String[] paramParts = null;

	/**
	 * Subject and body text used by the share icon's intent.
	 */
	private String shareText = "Dapatkan Promo & Diskon Harian dari PROMOSHOP.example dengan Aplikasi ini !";
	private String shareUrl = "http://www.promoshop.example/";
	/**
	 * Set true when a link is followed and false after a load error.
	 */
	private boolean pageLoaded = true;
	String currentTitle = "unknown";
	String pendingId = "0";
	/**
	 * Cleared by every server reply; on back it also drops the post dispatcher.
	 */
	boolean loginPending = false;
	/**
	 * Set only when a server reply starts with "1|".
	 */
	boolean resultOk = false;
	String initialUrl = "0";

    private HorizontalScrollView tabScroll;

    // defined html
    String htmlText = "";

    private TabHost tabHost;
    private ViewPager viewPager;
    private PostAddTabsPagerAdapter pagerAdapter;

    /**
     * Hands every URL to an external viewer via ACTION_VIEW. activity must be set before use.
     */
    private class wvClient extends WebViewClient
    {
        PostAdd activity;
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            activity.startActivity(i);
            return true;
        }
    };

	/**
	 * Keeps followed links inside the WebView and picks the cache policy for each page load.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			pageLoaded = true;
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Online, pages load normally; offline, LOAD_CACHE_ELSE_NETWORK serves cached copies
			// even if they are stale.
			if (commonLib.isNetworkConnected(getApplicationContext())) {
				view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			} else {
				view.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
			// Both the view reporting the error and the webView field are blanked, so the default
			// error page is not left showing.
			view.loadData("", "text/html", "UTF-8");
			pageLoaded = false;

			webView.loadData("", "text/html; charset=UTF-8", null);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	// initialization tabs
    private void setupTabs() {
        // initialing tabhost
        tabHost = (TabHost)findViewById(android.R.id.tabhost);
        // implement horizontalscroll
        tabScroll = (HorizontalScrollView) findViewById(R.id.tab_horizontal_scroll);

        // A TabHost found with findViewById must be set up before any tab is added.
        tabHost.setup();

        // add tab
        TabHost.TabSpec specs = tabHost.newTabSpec("Picture");
        specs.setIndicator("Picture");
		// Tab contents come from PostAddTabFactory, while the real pages live in the ViewPager.
		PostAdd.addTab(this, this.tabHost, specs);


        specs = tabHost.newTabSpec("Video");
        specs.setIndicator("Video");
		PostAdd.addTab(this, this.tabHost, specs);


        // change event from tab
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
                // The tab index is used directly as the pager page. The tab is then centred: with
                // left 540, scroll width 1080 and tab width 538, the offset is 271, so it scrolls
                // to 269.
                int pos = tabHost.getCurrentTab();
                viewPager.setCurrentItem(pos);

                View tabView = tabHost.getCurrentTabView();

                //get the distance the selected tab is from the left edge of the scrollview
                int scroll_pos = tabView.getLeft();
                //get half the distance of the scrollview display area
                int h_display_area_offset = (tabScroll.getWidth() - tabView.getWidth())/2;
                //we subtract this offset from the tab position so it is centered in the display area
                scroll_pos -= h_display_area_offset;

                //tell the scrollview to scroll itself to the appropriate position and be done
                tabScroll.smoothScrollTo(scroll_pos, 0 /*we don't care*/);
            }
        });

        TabWidget tabWidget = tabHost.getTabWidget();
        // Each pass resizes children 0 and 1 to half the display width minus 2 px and 40 dp high
        // (1080 px gives 538). This assumes the widget has at least two children.
        for(int i=0; i<tabWidget.getChildCount(); i++) {
            View v = tabWidget.getChildAt(i);

			int width = getWindowManager().getDefaultDisplay().getWidth();
			tabHost.getTabWidget().getChildAt(0).setLayoutParams(new LinearLayout.LayoutParams((width / 2)-2, commonLib.dpToPx(getApplicationContext(), 40)));
			tabHost.getTabWidget().getChildAt(1).setLayoutParams(new LinearLayout.LayoutParams((width / 2)-2, commonLib.dpToPx(getApplicationContext(), 40)));

            // Look for the title view to ensure this is an indicator and not a divider.
            TextView tv = (TextView)v.findViewById(android.R.id.title);
            // Dividers have no title view and keep their default style.
            if(tv == null) {
                continue;
            }
            tv.setAllCaps(false);
            tv.setTypeface(null, Typeface.NORMAL);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
            tv.setTextAppearance(PostAdd.this, android.R.style.TextAppearance_Holo_Small);
            // The colour is set after setTextAppearance so the style's own colour does not replace
            // it.
            tv.setTextColor(Color.parseColor("#6E6E6E"));
            v.setBackgroundResource(R.drawable.tab_indicator_bg);
        }
    }

    /**
     * Every tab gets a new factory bound to this activity.
     */
    private static void addTab(PostAdd activity, TabHost tabHost, TabHost.TabSpec tabSpec) {
		tabSpec.setContent(new PostAddTabFactory(activity));
        tabHost.addTab(tabSpec);
    }

	/**
	 * Any view that registers this activity as its listener closes the screen.
	 */
	@Override
	public void onClick(View v) {

		try {
			finish();
		} catch (Exception e) {
			Toast.makeText(PostAdd.this, "error", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception in setup is logged with the first stack frame's line number, and the
		// remaining setup steps are skipped.
		try
		{
			super.onCreate(savedInstanceState);

			try {

				// Appending "|url_callback" lets the split below give two parts: the search URL
				// and the callback name.
				String decodedString = this.commonLib.baseUrl
						+ "bbsearchlist.cfm?groupsearch=|url_callback";

				String[] tmp = commonLib.splitString(decodedString, "|");

				urlParts = commonLib.splitString(decodedString, "|");

				Intent intent = getIntent();
				overrideUrl = intent.getStringExtra("overrideURL");
				requestUrl = intent.getStringExtra("requestURL");
				// level defaults to 1, and a missing backGroup becomes empty below.
				level = intent.getIntExtra("intentLevel", 1);
				backGroup = getIntent().getStringExtra("backGroup");

				initialUrl = intent.getStringExtra("requestURL");
				if (backGroup == null)
					backGroup = "";

			} catch (Exception e) {
			}

			setContentView(R.layout.activity_postadd);
            // This instance must exist before onPause and onResume call
            // CookieSyncManager.getInstance.
            CookieSyncManager.createInstance(this);
			setupDrawer(savedInstanceState);
            cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

			webView = (WebView) findViewById(R.id.webViewPostAdd);
			webView.setWebViewClient(new HelloWebViewClient());
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDisplayZoomControls(false);
			webView.getSettings().setSupportZoom(true);
			// The user agent gets an app tag, the URL-encoded Base64 of the device identifier (the
			// DEFAULT flag ends it with a newline, encoded as %0A), the display size as WxH, and
			// the app version.
			webView.getSettings()
					.setUserAgentString(
							webView.getSettings().getUserAgentString()
									+ ";" + "Android; APPCLIENTJAVA/I/1.0/"
									+ URLEncoder.encode(Base64.encodeToString(commonLib.getMacAddress2(getApplicationContext()).getBytes(), Base64.DEFAULT)) + "/"
									+ commonLib.getDisplayWidth(this) + "x" + commonLib.getDisplayHeight(this) + "; Mobile;ver" + commonLib.appVersion + ";");
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			// Touching the page gives it focus so page inputs can take the keyboard. Returning
			// false still lets the WebView handle the touch.
			webView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(final View v, final MotionEvent event) {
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

			// dynamically define breadcrumb
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.crumb_container);
			LayoutInflater inflater = LayoutInflater
					.from(getApplicationContext());
			// current title for breadcrumb
			htmlText = "";
			// backGroup holds comma-separated crumbs, each "name|…". The loop stops at length - 2,
			// so the last entry is never drawn: "A|x,B|y,C|z" draws A and B.
			final String[] crumbArray = commonLib.splitString(backGroup, ",");

			String decodeResult = "";

			for (int k = 0; k < crumbArray.length - 1; k++) {
				crumbParts = commonLib.splitString(crumbArray[k], "|");

				View itemView = inflater.inflate(R.layout.list_layout_crumb,
						null);

				decodeResult = decodeResult
						+ (k < crumbArray.length - 1 ? (crumbParts[0] + " > ")
								: "<b>" + crumbParts[0] + "</b>");

				// bind crumb to home
				TextView crumb_info_icon = (TextView) itemView
						.findViewById(R.id.crumb_menu_home_icon);
				// The home icon stores finishUntilLevel = 1 and calls onResume directly instead of
				// waiting for the lifecycle.
				crumb_info_icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						commonLib.createCacheTable(getApplicationContext());
						commonLib.saveEntry("finishUntilLevel", "1", "0");
						commonLib.closeDatabase();

						onResume();
					}

				});

				crumb_info_icon.setTextColor(Color.parseColor("#555555"));

				// bind crumb to previous back menu
				final int index = k;
				TextView crumb_info = (TextView) itemView
						.findViewById(R.id.crumb_menu_name);
				crumb_info.setText(crumbParts[0]);
				crumb_info.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Target level is the current level minus the steps back to this crumb:
						// with level 4 and three entries, crumb 0 gives 4 - (2 - 0) = 2 and crumb
						// 1 gives 3.
						commonLib.createCacheTable(getApplicationContext());
						// current level minus the number of steps back
						commonLib.saveEntry("finishUntilLevel", String
								.valueOf((level)
										- ((crumbArray.length - 1) - index)),
								"0");
						commonLib.closeDatabase();

						onResume();
					}

				});
				crumb_info.setTextColor(Color.parseColor("#555555"));

				// bind decoration level style
				if (k > crumbArray.length - 2) {
					ImageView level_icon = (ImageView) itemView
							.findViewById(R.id.crumb_level_icon_arrowright);
					level_icon.setVisibility(View.INVISIBLE);
				}

				// Only the first crumb keeps the home icon.
				if (k > 0) {
					crumb_info_icon.setVisibility(View.GONE);
				}
				linearLayout.addView(itemView);

				// insert spacer after the last crumb
				if (k == crumbArray.length - 2) {
					Space spacer = new Space(getApplicationContext());
					spacer.setLayoutParams(new RelativeLayout.LayoutParams(
							commonLib.dpToPx(getApplicationContext(), 10),
							RelativeLayout.LayoutParams.WRAP_CONTENT));
					linearLayout.addView(spacer);
				}
			}
			// scroll the breadcrumb to its end
			final HorizontalScrollView sv = (HorizontalScrollView) findViewById(R.id.crumb_horizondal_scroll);
			// The 500 ms delay lets the bar lay out before it scrolls to its right end.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					sv.smoothScrollTo(sv.getRight(), 0);
				}
			}, 500);

			htmlText = "<small>Artikel :</small>";

			// Marks the article as read under "read" plus the URL path after the base URL. baseUrl
			// + "x?id=5" gives key "readx?id=5", and a URL outside the base gives plain "read".
			if (requestUrl != null) {
				String append = "";
				if (requestUrl.startsWith(commonLib.baseUrl)) {
					append = requestUrl.substring(commonLib.baseUrl.length(),
							requestUrl.length());
				}

				this.commonLib.createCacheTable(getApplicationContext());
				this.commonLib.saveEntry("read" + append, "0", "0");
				this.commonLib.closeDatabase();
				commonLib.splitString(requestUrl, "?");
				String baseUrl = commonLib.baseUrl;
			}

			breadcrumbBar = ((LinearLayout) findViewById(R.id.dot_layout));
			((TextView) findViewById(R.id.listnews_headtext)).setText(Html.fromHtml(htmlText));

			loadingOverlay = (FrameLayout) findViewById(R.id.loading_overlay_globalpostadd);
			loadingOverlay.setVisibility(View.GONE);

			// swallow clicks on the loading overlay
			loadingOverlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

			// open the comment form
			((ImageView) findViewById(R.id.menu_add_icon)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the comment form one level deeper with the same backGroup, so its
						// breadcrumb continues this chain. Request code 105 is passed to
						// onActivityResult.
						Intent newActivity = new Intent(
								getBaseContext().getApplicationContext(),
								PostCommentNews.class);
						newActivity.putExtra("overrideURL", commonLib.baseUrl
								+ "bbappsa/?insnewscomment=");
						newActivity.putExtra("requestURL", commonLib.baseUrl
								+ "bbappsa/?insnewscomment=");
						newActivity.putExtra("intentLevel", level + 1);
						newActivity.putExtra("backGroup", backGroup);
						startActivityForResult(newActivity, 105);
					}
				});

			// adding sharing
			((ImageView) findViewById(R.id.menu_share_icon)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						try {
							// Share failures, such as no app taking ACTION_SEND, are ignored.
							Intent sharingIntent = new Intent(
									android.content.Intent.ACTION_SEND);
							sharingIntent.setType("text/plain");
							String shareBody = "Hi,\n\n"
									+ "Teman Anda ingin membagi informasi : "
									+ shareText
									+ " dengan Anda.\n\n"
									+ "klik link dibawah ini :\n" + shareUrl;
							sharingIntent.putExtra(
									android.content.Intent.EXTRA_SUBJECT,
									"promoshop.example - " + shareText);
							sharingIntent.putExtra(
									android.content.Intent.EXTRA_TEXT, shareBody);
							startActivity(Intent.createChooser(sharingIntent,
									"Share via"));
						} catch (Exception e1) {
						}
					}
				});

            //tabs instantiate
            this.viewPager = (ViewPager) findViewById(R.id.graphicadd_pager);

			// The tab listener reads viewPager, which is assigned just above, before any tab
			// change can fire.
			this.setupTabs();
			this.pagerAdapter = new PostAddTabsPagerAdapter(getSupportFragmentManager());

            this.viewPager.setAdapter(this.pagerAdapter);
            // A limit of 3 keeps both tab pages alive while switching.
            this.viewPager.setOffscreenPageLimit(3);

            // keep the selected tab in sync with the pager
            this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int i) {
                }

                @Override
                public void onPageScrolled(int position, float offset, int offsetPixels) {
                    // Syncs the tab while scrolling. The tab listener then sets the pager to the
                    // same page it already shows.
                    int pageposition = viewPager.getCurrentItem();
					tabHost.setCurrentTab(pageposition);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });

            // end tabs instantiate

		}catch (Exception e) {
			Log.e("postadd 111", String.valueOf(e.getLocalizedMessage()));
			Log.e("postadd 11 line"," line : " + e.getStackTrace()[0].getLineNumber());
		}
	}

	@Override
	protected void onPause() {
        // The cookie sync is stopped here and restarted in onResume; both rely on the instance
        // created in onCreate.
        CookieSyncManager.getInstance().stopSync();
		super.onPause();
	}

	@Override
	protected void onResume() {
        CookieSyncManager.getInstance().startSync();
		// The inherited adapter is refreshed each time the screen resumes, including the direct
		// onResume calls made by the crumbs.
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	// handling when back button of device is pressed
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes, and also drops the dispatcher when a login is pending. Other keys
		// return false so default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// next to close activity
			if (loginPending) {
				postDispatcher = null;
				finish();
				return true;
			}
			finish();
			return true;
		} else {
			return false;
		}
	}

	// HTTPRequestCallback
	@Override
	public void HTTPRequestCallback(String result, String mode,
									String requestURL) {

		// if return result for logout, then do logoff and save setting
		if (requestURL.contains("?logout=")) {

			loginPending = false;
			commonLib.createCacheTable(getApplicationContext());
			commonLib.saveEntry("islogin", "", "0");
			commonLib.saveEntry("userid", "", "0");
			commonLib.saveEntry("namauser", "", "0");
			commonLib.saveEntry("membersince", "", "0");
			commonLib.saveEntry("email", "", "0");
			commonLib.saveEntry("phonenumber", "", "0");
			commonLib.saveEntry("datebirth", "", "0");
			commonLib.saveEntry("monthbirth", "", "0");
			commonLib.saveEntry("yearbirth", "", "0");
			commonLib.saveEntry("thumbads", "", "0");
			commonLib.saveEntry("statprofz", "", "0");
            commonLib.saveEntry("dcoin", "", "0");
			commonLib.closeDatabase();

			// reset the finish level
			commonLib.createCacheTable(getApplicationContext());
			commonLib.saveEntry("finishUntilLevel", "1", "0");
			commonLib.closeDatabase();
			onResume();
			adapter.notifyDataSetChanged();

			// decode and create as single string
			String decodeResult = new String(Base64.decode(result,
					Base64.DEFAULT));

			// show the logout message
			new AlertDialog.Builder(this)
					.setTitle(R.string.app_name)
					.setMessage("Berhasil Logout")
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									// reload activity
									onResume();
								}
							}).setCancelable(false).create().show();

			// The overlay is hidden after the dialog is shown.
			this.loadingOverlay.setVisibility(View.GONE);

		}
	else {
			loginPending = false;

			// decode and create as single string
			String decodeResult = new String(Base64.decode(result,
					Base64.DEFAULT));

			final String message = decodeResult;

			// show the server message as alert
			new AlertDialog.Builder(this)
					.setTitle(R.string.app_name)
					.setMessage(message.trim().length() >= 2 ? message.trim().substring(2) : message.trim())
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {

									// The "1|" status returns urlParts[1] as "params" with
									// RESULT_OK and finishes. "0|" shows a not-found toast. Any
									// other reply just closes the dialog.
									if (message.toLowerCase()
											.trim()
											.startsWith("1|")) {
										resultOk = true;

										// finish activity with the result
										Intent returnIntent = new Intent();
										returnIntent
												.putExtra(
														"params",
														urlParts[1]);
										setResult(RESULT_OK,
												returnIntent);
										finish();
									} else if (message.toLowerCase()
											.trim()
											.startsWith("0|")) {
										Toast.makeText(
												PostAdd.this,
												"Maaf data tidak ditemukan",
												Toast.LENGTH_SHORT)
												.show();
									}

								}
							}).setCancelable(false).create().show();

			this.loadingOverlay.setVisibility(View.GONE);
		}
	}

	// handle orientation change
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
		// Landscape hides the breadcrumb bar and action bar to give the content the full height;
		// portrait shows them again.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// hide the breadcrumb in landscape
			breadcrumbBar.setVisibility(View.GONE);
			getActionBar().hide();
		} else {
			// show the breadcrumb again
			breadcrumbBar.setVisibility(View.VISIBLE);
			getActionBar().show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results, including request 105 from the comment form, are only passed to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
