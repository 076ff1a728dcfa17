/*
 * About screen showing a brand, website and version line plus a breadcrumb bar built from a
 * comma-separated trail. onCreate reads requestURL from the launching intent and picks one fixed
 * trail entry for backGroup. It splits that trail by commas into crumbs and each crumb by pipes
 * into fields, the first of which is the label. Crumb taps write finishUntilLevel to the cache
 * table and call onResume, which restarts cookie sync and refreshes the inherited adapter. Back
 * and a tap on the filter bar both finish the activity.
 */
package com.vallemex.islamicpocketguide;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

public class AboutUsScreen extends ActivityTemplate implements View.OnClickListener {
    /**
     * Supplies baseUrl, secondaryUrl, appVersion, splitString, dpToPx and the cache-table calls
     * used below.
     */
    private CommonLibrary commonLibrary14 = new CommonLibrary();
    private PostURLHTTPDispatcher dispatcher;
    FrameLayout frameLayout;
    String requestURL, overrideURL, gender = "Pria", memberType = "unknown", userLevel = "0";
    boolean clearOnBack = false, loggedIn5 = false;
    TextView brandText, websiteText, versionText;
    ImageView shareButton;
    int year, month, day;
    String menuParts[], prefix = "", sectionTitle = "", scoreText = "0", countText = "0", pointsText = "0", rankText = "0", prayerText = "0", courageText = "0", titleText = "";
    String urls[];
    String[] partParts;
    String likeCount = "0", shareCount = "0", inviteCount = "0", viewCount = "0", memberCount = "0", postCount = "0", lastId = "0";
    Calendar calendar;
    private CookieManager cookieManager;

    /**
     * Only filterBar registers this activity as its listener, so tapping the bar closes the
     * screen. A failure shows a short toast instead.
     */
    public void onClick(View view) {
        try {
            finish();
        } catch (Exception e) {
            Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the inherited drawer toggle in step with the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    protected void onCreate(Bundle savedInstanceState) {
        String breadcrumb = "";
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
        setContentView(R.layout.chat_main);
        try {
            // Two URLs joined by a pipe, then split on that pipe into urls.
            String allUrl = commonLibrary14.baseUrl + "bbappsa/?forgotpassword=|"
                    + commonLibrary14.baseUrl + "bbappsa/?viewlogin=";
            commonLibrary14.splitString(allUrl, "|");
            urls = commonLibrary14.splitString(allUrl, "|");
            final Intent intent = getIntent();
            overrideURL = intent.getStringExtra("overrideURL");
            requestURL = intent.getStringExtra("requestURL");
            // level falls back to 1 when the intent carries no intentLevel extra.
            level = intent.getIntExtra("intentLevel", 1);
            backGroup = getIntent().getStringExtra("backGroup");
            if (backGroup == null) {
                backGroup = "";
            }
            // A null requestURL throws here, and the empty catch then leaves backGroup as read
            // from the intent, or empty.
            if (requestURL.contains("?postpray=")) {
                // Each branch replaces the whole trail with one crumb: a leading comma, then
                // pipe-separated fields of which only the first, the label, is read in this class.
                backGroup = ",Minta Didoakan|1|bbappsa/?postpray=|.|ic_1_17.png|res/st_about_cpg.png";
            } else if (requestURL.contains("?postcourage=")) {
                backGroup = ",Menguatkan|1|bbappsa/?postcourage=|.|ic_1_17.png|res/st_about_cpg.png";
            } else if (requestURL.contains("?viewpray=")) {
                backGroup = ",View Postingan|1|bbappsa/?viewpray=|.|ic_1_17.png|res/st_about_cpg.png";
            } else if (requestURL.contains("?viewmember=")) {
                backGroup = ",Membership|1|bbappsa/?viewmember=|.|ic_1_17.png|res/st_about_cpg.png";
            } else if (requestURL.contains("?shareappsz=")) {
                backGroup = ",Share|1|bbappsa/?shareappsz=|.|ic_1_17.png|res/st_about_cpg.png";
            } else if (requestURL.contains("?invitefriendsz=")) {
                backGroup = ",Invite|1|bbappsa/?invitefriendsz=|.|ic_1_17.png|res/st_about_cpg.png";
            } else {
                // Any request not matched above gets the about crumb.
                backGroup = ",Tentang Sample Studio|1|bbappsa/?aboutz=|.|ic_1_17.png|res/st_about_cpg.png";
            }
        } catch (Exception e) {
        }
        setupDrawer(savedInstanceState);
        calendar = Calendar.getInstance();
        year = this.calendar.get(Calendar.YEAR);
        month = this.calendar.get(Calendar.MONTH);
        day = this.calendar.get(Calendar.DAY_OF_MONTH);

        // createInstance must run before onPause and onResume call CookieSyncManager.getInstance,
        // which throws if no instance exists.
        CookieSyncManager.createInstance(AboutUsScreen.this);
        // create a cookie manager instance
        cookieManager = CookieManager.getInstance();
        // this will start the session to accept cookies
        cookieManager.setAcceptCookie(true);

        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        // Set Texts
        brandText = (TextView) findViewById(R.id.brandText);
        brandText.setText("Sample Studio");

        TextView createdByText = (TextView) findViewById(R.id.createdByText);
        websiteText = (TextView) findViewById(R.id.websiteText);
        websiteText.setText("http://www.samplestudio.example");

        versionText = (TextView) findViewById(R.id.versionText);
        // Reads as "V" plus appVersion, then "(c) 2010-" and the current year, then the brand
        // name.
        versionText.setText("V" + commonLibrary14.appVersion + " (c) 2010-" + String.valueOf(Calendar.getInstance().get(Calendar.YEAR)) + " Sample Studio");

        shareButton = (ImageView) findViewById(R.id.shareButton);
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens the version-check address, with the app version appended, through an
                // ACTION_VIEW intent.
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(commonLibrary14.secondaryUrl + "bbappsa/?checkversionand=" + commonLibrary14.appVersion)));
            }
        });

        menuParts = commonLibrary14.splitString(backGroup, ",");
        if (menuParts.length > 1) {
            sectionTitle = menuParts[level - 2];
        }
        // This fixed string overwrites whatever was picked above. Its split fields supply the
        // title only if the crumb loop below runs zero times.
        sectionTitle = "Versi App ini|1|bbappsa/?aboutz=|.|ic_1_17.png|res/st_about_cpg.png";
        partParts = commonLibrary14.splitString(sectionTitle, "|");

        LinearLayout linearInner = (LinearLayout) findViewById(R.id.linearOuter);
        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        LinearLayout linearMenu = (LinearLayout) findViewById(R.id.linearMenu);
        LayoutInflater bb = LayoutInflater.from(getApplicationContext());
        sectionTitle = "";
        String menuCrumbs[] = commonLibrary14.splitString(backGroup, ",");
        // Builds one inflated crumb view per comma-separated part of backGroup, in trail order.
        for (int i = 0; i < menuCrumbs.length; i++) {
            partParts = commonLibrary14.splitString(menuCrumbs[i], "|");
            View view = bb.inflate(R.layout.simple_c, null);
            // Earlier labels get " > " appended and the last is wrapped in bold tags. For three
            // crumbs this gives A > B > <b>C</b>.
            breadcrumb += (i < menuCrumbs.length - 1) ? partParts[0] + " > " : "<b>" + partParts[0] + "</b>";

            TextView menuHome = (TextView) view.findViewById(R.id.menuHome);
            menuHome.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The home link saves finishUntilLevel as 1, then calls onResume directly so
                    // the adapter refresh happens at once.
                    commonLibrary14.createCacheTable(getApplicationContext());
                    commonLibrary14.saveEntry("finishUntilLevel", "1", "0");
                    commonLibrary14.closeDatabase();
                    onResume();
                }
            });
            menuHome.setTextColor(Color.parseColor("#555555"));
            // A copy is needed because the listener can only capture an effectively final value,
            // and i changes each pass.
            final int j = i;
            TextView menuTitle = (TextView) view.findViewById(R.id.menuTitle);
            menuTitle.setText(partParts[0]);
            menuTitle.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    commonLibrary14.createCacheTable(getApplicationContext());
                    // Example: level 5 with three crumbs. Tapping the first (j = 0) saves 5 - 2 =
                    // 3, and tapping the last saves 5.
                    commonLibrary14.saveEntry("finishUntilLevel", String.valueOf(level - (menuCrumbs.length - 1 - j)), "0");
                    commonLibrary14.closeDatabase();
                    onResume();
                }
            });
            menuTitle.setTextColor(Color.parseColor("#555555"));
            if (i > menuCrumbs.length - 1) {
                ImageView menuDivider = (ImageView) view.findViewById(R.id.menuDivider);
                menuDivider.setVisibility(View.INVISIBLE);
            }
            // Only the first crumb keeps its home link visible.
            if (i > 0) {
                menuHome.setVisibility(View.GONE);
            }
            linearMenu.addView(view);
            // A 10dp spacer follows the last crumb.
            if (i == menuCrumbs.length - 1) {
                Space p = new Space(getApplicationContext());
                p.setLayoutParams(new RelativeLayout.LayoutParams(
                        commonLibrary14.dpToPx(getApplicationContext(), 10),
                        RelativeLayout.LayoutParams.WRAP_CONTENT));
                linearMenu.addView(p);
            }
        }

        final HorizontalScrollView horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);

        final Handler h = new Handler();
        // Half a second after creation the crumb bar scrolls to its right edge, where the last
        // crumb sits.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.smoothScrollTo(horizontalScrollView.getRight(), 0);
            }
        }, 500L);
        sectionTitle = "<small>Kategori Produk :</small>";
        final LinearLayout filterBar = (LinearLayout) findViewById(R.id.filterBar);
        TextView titleText = (TextView) findViewById(R.id.titleText);
        float scale = getApplicationContext().getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleText.getLayoutParams();
        // Margins are in dp times density. Density 2.0 gives a 10px left and 8px top margin.
        lp.setMargins((int) (5 * scale), (int) (4 * scale), (int) (0 * scale), 0);

        // partParts still holds the last crumb's fields from the loop, so the title shows that
        // crumb's label.
        titleText.setText(partParts[0]);
        ImageView commentIcon = (ImageView) findViewById(R.id.commentIcon);
        commentIcon.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) commentIcon.getLayoutParams();
        scale = getApplicationContext().getResources().getDisplayMetrics().density;
        lp2.setMargins((int) (0 * scale), (int) (1 * scale), (int) (0 * scale), 0);
        commentIcon.setLayoutParams(lp2);
        // The tag holds the small caption markup. A tap on the bar goes to this activity's
        // onClick.
        filterBar.setTag(sectionTitle);
        filterBar.setOnClickListener(this);
        filterBar.setPadding(0, commonLibrary14.dpToPx(getApplicationContext(), 10), 0, 0);
        Space p = new Space(getApplicationContext());
        // Adds a 30dp tall spacer at the end of linearOuter.
        p.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                (int) (30 * getApplicationContext().getResources().getDisplayMetrics().density)));
        linearInner.addView(p);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes and reports the key as handled. With clearOnBack set, the
        // dispatcher reference is dropped first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (clearOnBack) {
                dispatcher = null;
                finish();
                return true;
            } else {
                finish();
                return true;
            }
        } else {
            // Any other key is reported as not handled.
            return false;
        }
    }

    private class wvClient extends WebViewClient {
        AboutUsScreen activity = null;

        /**
         * Each requested URL is handed to an ACTION_VIEW intent, and returning true stops the
         * WebView loading it. activity must be assigned first, since it is dereferenced here.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
            return true;
        }
    }

    protected void onPause() {
        // Sync is stopped while paused and restarted in onResume.
        CookieSyncManager.getInstance().stopSync();
        super.onPause();
    }

    protected void onResume() {
        CookieSyncManager.getInstance().startSync();
        // adapter comes from ActivityTemplate. Crumb taps reach this refresh through their direct
        // onResume calls.
        adapter.notifyDataSetChanged();
        super.onResume();
    }
}
