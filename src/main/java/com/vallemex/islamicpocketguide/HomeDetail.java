/*
 * Runs a feed screen that combines a WebView, a breadcrumb strip, a slide-down post menu, a torch
 * toggle and a GridViewTweet list loaded from the server. It also coordinates a stack of such
 * screens through values kept in CommonLibrary's cache table. onCreate reads the intent extras and
 * builds the views. When no overrideURL was passed, onCreate treats the instance as the root: it
 * resets the shared keys, may show the splash screen and loads a registration URL. onResume reads
 * the finishUntilLevel and getReopenData keys to decide whether to close this screen or open the
 * next queued one. HomeDetailReceiver turns local broadcasts into list refreshes, grid reloads or
 * torch toggles, and HTTPRequestCallback handles server replies for logout and search results.
 */
package com.vallemex.islamicpocketguide;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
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

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import java.net.URLEncoder;
import java.util.Calendar;

/**
 * Uses level, adapter and drawerToggle, which are not declared here and so are inherited through
 * ActivityTemplate, and registers itself as a click listener whose onClick closes the screen.
 */
public class HomeDetail
  extends ActivityTemplate
  implements View.OnClickListener
{
  SwipeRefreshLayout swipeRefresh;
  FrameLayout loadingLayout;
  private CookieManager cookieManager;
  private URLHTTPDispatcher urlDispatcher;
  private PostURLHTTPDispatcher postDispatcher;
  private CommonLibrary library = new CommonLibrary();
  /**
   * Holds the text after "bbappsa/" in the launching requestURL, as set in onCreate; it stays "0"
   * when that split throws.
   */
  public String currentPageId = "0";
  String[] urlParts;
  String requestUrl;
  WebView webView;
  LinearLayout bottomBar;
  private ViewPager viewPager;
  private HomeDetailReceiver receiver;
  RelativeLayout openMenuButton;
  FrameLayout menuOverlay;
  RelativeLayout postTweetButton;
  RelativeLayout postPicButton;
  RelativeLayout menuPanel;
  int pendingCount = 0;
  
  /**
   * Shows the loading overlay and sends overrideUrl through a new URLHTTPDispatcher, passing this
   * activity and the application context; the Boolean argument is not read here.
   */
  private void reloadPage(Boolean reload)
  {
    this.loadingLayout.setVisibility(View.VISIBLE);
    this.urlDispatcher = new URLHTTPDispatcher();
    this.urlDispatcher.dispatch(this, getApplicationContext(), this.overrideUrl, false);
  }
  
  /**
   * Empties the topLayoutGroup container first, so the replay below and the reload start from an
   * empty strip rather than adding to old crumbs.
   */
  private void refreshList()
  {
    ((LinearLayout)findViewById(R.id.topLayoutGroup)).removeAllViews();
    if (this.backGroup5.length() > 0)
    {
      // The trail is Base64-encoded to match what HTTPRequestCallback decodes, and the URL has no
      // "?logout=", so the call always takes the non-logout branch.
      HTTPRequestCallback(Base64.encodeToString(this.backGroup5.getBytes(), 0), "text/html; JUSTGOBACK", "bbappsa/?news=");
    }
    // Each listed fragment is a plain substring test on overrideUrl; a match sends true to
    // reloadPage and anything else sends false.
    if ((this.overrideUrl.contains("?viewcomment")) || (this.overrideUrl.contains("?catid")) || (this.overrideUrl.contains("needrealtime2")) || (this.overrideUrl.contains("searchart")) || (this.overrideUrl.contains("searchprodz")) || (this.overrideUrl.contains("trackorderz")) || (this.overrideUrl.contains("search")) || (this.overrideUrl.contains("viewnewscomment")) || (this.overrideUrl.contains("viewstatz")) || (this.overrideUrl.contains("viewdashpic")) || (this.overrideUrl.contains("cathz")) || (this.overrideUrl.contains("cathzid")) || (this.overrideUrl.contains("searchprodz")) || (this.overrideUrl.contains("searchprodzlist"))) {
      reloadPage(Boolean.valueOf(true));
    } else {
      reloadPage(Boolean.valueOf(false));
    }
  }

  /**
   * Handles a Base64-encoded server reply; the url argument only selects the branch, where
   * "?logout=" means logout and anything else is a result message.
   */
  @Override
  public void HTTPRequestCallback(String response, String contentType, String url)
  {
    if (url.contains("?logout="))
    {
      // Logout overwrites each stored profile key with an empty value in one cache session rather
      // than deleting it, so later getEntry calls still find the keys.
      this.isLoggingIn = false;
      this.library.createCacheTable(getApplicationContext());
      this.library.saveEntry("islogin", "", "0");
      this.library.saveEntry("userid", "", "0");
      this.library.saveEntry("namauser", "", "0");
      this.library.saveEntry("membersince", "", "0");
      this.library.saveEntry("email", "", "0");
      this.library.saveEntry("phonenumber", "", "0");
      this.library.saveEntry("datebirth", "", "0");
      this.library.saveEntry("monthbirth", "", "0");
      this.library.saveEntry("yearbirth", "", "0");
      this.library.saveEntry("thumbads", "", "0");
      this.library.saveEntry("statprofz", "", "0");
      this.library.saveEntry("dcoin", "", "0");
      this.library.closeDatabase();
      // A second cache session sets finishUntilLevel to 1; the onResume call after it makes every
      // screen with a level above 1 close itself in turn.
      this.library.createCacheTable(getApplicationContext());
      this.library.saveEntry("finishUntilLevel", "1", "0");
      this.library.closeDatabase();
      onResume();
      adapter.notifyDataSetChanged();
      new String(Base64.decode(response, 0));
      // The dialog cannot be dismissed by Back, so its button is the only way out, and pressing it
      // runs onResume again.
      new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage("Berhasil Logout").setPositiveButton(17039370, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int which)
          {
            HomeDetail.this.onResume();
          }
        }).setCancelable(false).create().show();
      this.loadingLayout.setVisibility(View.GONE);
    }
    else
    {
      this.isLoggingIn = false;
      // Clears the login flag before decoding; the decoded text is captured as final for the
      // dialog's click handler.
      final String message = new String(Base64.decode(response, 0));
      // the server answers "1|text" on success and "0|text" when nothing was found
      new AlertDialog.Builder(this).setTitle(R.string.app_name).setMessage(message.trim().substring(2)).setPositiveButton(17039370, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int which)
          {
            // The prefix test runs on the lower-cased, trimmed message only after the user presses
            // the button, so the screen stays open until the dialog is acknowledged.
            if (message.toLowerCase().trim().startsWith("1|"))
            {
              HomeDetail.this.resultOk = true;
              Intent resultIntent = new Intent();
              // Returns index 1 of urlParts to the caller, which is the part after the "|" in the
              // string onCreate splits.
              resultIntent.putExtra("params", HomeDetail.this.urlParts[1]);
              HomeDetail.this.setResult(RESULT_OK, resultIntent);
              HomeDetail.this.finish();
            }
            else if (message.toLowerCase().trim().startsWith("0|"))
            {
              Toast.makeText(HomeDetail.this, "Maaf data tidak ditemukan", Toast.LENGTH_SHORT).show();
            }
          }
        }).setCancelable(false).create().show();
      this.loadingLayout.setVisibility(View.GONE);
    }
  }
  
  /**
   * The share text and link are placed into the subject and body of the share intent built in
   * onCreate.
   */
  private String shareText = "Ada Aplikasi bagus nih, untuk menambah amal Anda.";
  private String shareUrl = "http://www.share-link.example/";

  /**
   * Closes the screen on any click routed here; an exception during finish only shows a short
   * toast.
   */
  public void onClick(View v)
  {
    try
    {
      finish();
    }
    catch (Exception e)
    {
      Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
    }
  }

  String deviceLabel = "unknown";
  String lastPageId = "0";
  boolean isLoggingIn = false;
  boolean resultOk = false;
  String originalRequestUrl = "0";
    /**
     * Comma-separated breadcrumb trail in which each entry is itself split on "|"; child screens
     * receive this trail plus "," and a new entry.
     */
    String backGroup5 = "";
  String titleHtml = "";
  public String lastQuery = "";
  public String lastFilter = "";
  String notificationId = "";
  String notificationContent = "";
  String notificationDescription = "";
  String notificationUrl = "";
  /**
   * In landscape the bottom bar and the action bar are hidden, and any other orientation shows
   * them again; the drawer toggle is told first so its icon state follows the new configuration.
   */
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);

    drawerToggle.onConfigurationChanged(newConfig);

    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      this.bottomBar.setVisibility(View.GONE);
        this.getActionBar().hide();


    } else
    {
      this.bottomBar.setVisibility(View.VISIBLE);
      this.getActionBar().show();
    }
  }

  /**
   * Builds the whole screen in one try block, so any exception that escapes the inner handlers
   * closes the activity through the catch at the end.
   */
  protected void onCreate(Bundle savedInstanceState)
  {
    try
    {
      super.onCreate(savedInstanceState);

      try {
        // The "|"-separated string yields urlParts, whose element 1 is returned to the caller on a
        // successful search result.
        String concatenatedText = this.library.baseUrl + "bbsearchlist.cfm?groupsearch=|url_callback";
        this.library.splitString(concatenatedText, "|");
        this.urlParts = this.library.splitString(concatenatedText, "|");

        Intent intent = getIntent();
        this.overrideUrl = intent.getStringExtra("overrideURL");
        this.requestUrl = intent.getStringExtra("requestURL");
        this.level = intent.getIntExtra("intentLevel", 1);
        this.backGroup5 = getIntent().getStringExtra("backGroup");
        this.originalRequestUrl = intent.getStringExtra("requestURL");
        // A missing backGroup extra is normalised to an empty string so later length and split
        // calls don't meet null.
        if (this.backGroup5 == null) {
          this.backGroup5 = "";
        }
      }
      catch (Exception e){
      }
      this.backGroup5 = "";



      setContentView(R.layout.home_detail);

      this.webView = ((WebView)findViewById(R.id.webView));
      this.webView.setWebViewClient(new HelloWebViewClient());
      this.webView.setWebChromeClient(new HelloWebChromeClient());
      this.webView.getSettings().setJavaScriptEnabled(true);
      this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setSupportZoom(true);

        // Appends an app identifier, a version, the Base64 of getMacAddress2's value, the display
        // width and height, and appVersion to the WebView user agent; URL-encoding covers the line
        // break that Base64 flag 0 adds.
        this.webView.getSettings().setUserAgentString(this.webView.getSettings().getUserAgentString()+";Android; APPCLIENTJAVA/I/"+"1.0"+"/"+ URLEncoder.encode(Base64.encodeToString(this.library.getMacAddress2(getApplicationContext()).getBytes(), 0))+"/"+this.library.getDisplayWidth(this)+"x"+this.library.getDisplayHeight(this)+"; Mobile;ver"+this.library.appVersion+";");
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
      // Requesting focus on touch down and up lets fields inside the page take keyboard input;
      // returning false leaves the event for the WebView to handle as usual.
      this.webView.setOnTouchListener(new View.OnTouchListener()
      {
        public boolean onTouch(View v, MotionEvent event)
        {
          int action = event.getAction();
          if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP)
            if (!v.hasFocus())
              v.requestFocus();
          return false;
        }
      });
      CookieSyncManager.createInstance(this);

      // Starts ServiceManager only when isServiceRunning reports it absent, so creating several
      // screens does not send repeated start requests.
      if (!this.library.isServiceRunning(com.vallemex.islamicpocketguide.ServiceManager.class, getApplicationContext()))
      {
        Intent i;
        i = new Intent(getApplicationContext(), com.vallemex.islamicpocketguide.ServiceManager.class);
        getApplicationContext().startService(i);
      }

      setupDrawer(savedInstanceState);
      this.cookieManager = CookieManager.getInstance();
      this.cookieManager.setAcceptCookie(true);

      // These notification extras are null on an ordinary launch; a non-empty notification id
      // later cancels that notification and may queue nURL for reopening.
      this.notificationId = getIntent().getStringExtra("notification");
      this.notificationContent = getIntent().getStringExtra("nContent");
      this.notificationDescription = getIntent().getStringExtra("nDescription");
      this.notificationUrl = getIntent().getStringExtra("nURL");
      this.level = getIntent().getIntExtra("intentLevel", 1);
      this.overrideUrl = getIntent().getStringExtra("overrideURL");
      this.backGroup5 = getIntent().getStringExtra("backGroup");
      if (this.backGroup5 == null)
        this.backGroup5 = "";
      this.backGroup5 = "";
      LinearLayout layout = (LinearLayout)findViewById(R.id.mainLayout);
      LayoutInflater inflater;
      inflater = LayoutInflater.from(getApplicationContext());

      titleHtml = "";
      // Renders one crumb view per trail entry except the last, because the loop stops at
      // temp.length - 1; with three entries, crumbs 0 and 1 are drawn.
      String[] temp = this.library.splitString(this.backGroup5, ",");
      for (int i = 0; i < temp.length - 1; i++)
      {
        String[] smallTemp = this.library.splitString(temp[i].toString(), "|");
        this.levelParts = smallTemp;
        View vi = inflater.inflate(R.layout.crumb_item, null);



        titleHtml = titleHtml + (i < temp.length - 1 ? smallTemp[0] + " > " : "<b>" + smallTemp[0] + "</b>");
        final TextView text1 = (TextView)vi.findViewById(R.id.topLabel);
        text1.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
            // The leading label asks every screen above level 1 to close, by storing
            // finishUntilLevel 1 and then running onResume.
            HomeDetail.this.library.createCacheTable(HomeDetail.this.getApplicationContext());
            HomeDetail.this.library.saveEntry("finishUntilLevel", "1", "0");
            HomeDetail.this.library.closeDatabase();
            HomeDetail.this.onResume();
          }
        });
        text1.setTextColor(Color.parseColor("#555555"));
        final TextView textLbl = (TextView)vi.findViewById(R.id.textLabel);
        textLbl.setText(smallTemp[0]);
        final int index = i;
          final String[] fintemp = temp;
        textLbl.setOnClickListener(new View.OnClickListener()
        {
          public void onClick(View v)
          {
            HomeDetail.this.library.createCacheTable(HomeDetail.this.getApplicationContext());
            // Computes the level to return to: with level 4 and a four-entry trail, tapping crumb
            // index 1 stores 4 - (3 - 1) = 2, so screens at levels 3 and 4 close.
            HomeDetail.this.library.saveEntry("finishUntilLevel", String.valueOf(HomeDetail.this.level - (fintemp.length - 1 - index)), "0");
            HomeDetail.this.library.closeDatabase();

            HomeDetail.this.onResume();
          }
        });
        textLbl.setTextColor(Color.parseColor("#555555"));
        if (i > temp.length - 2)
          ((ImageView)vi.findViewById(R.id.chevron)).setVisibility(View.INVISIBLE);
        // Only the first crumb keeps its leading topLabel, so it appears once at the start of the
        // strip.
        if (i > 0) {
          text1.setVisibility(View.GONE);
        }
        layout.addView(vi);

        // A 10 dp spacer follows the last drawn crumb so it does not sit against the strip's edge.
        if (i == temp.length - 2)
        {
          Space space = new Space(getApplicationContext());
          space.setLayoutParams(new RelativeLayout.LayoutParams(this.library.dpToPx(this.getApplicationContext(), 10), -2));
          layout.addView(space);
        }

      }

        final HorizontalScrollView scrollView = (HorizontalScrollView)findViewById(R.id.topBox);

        Handler handler = new Handler();
        // The 500 ms delay lets the strip lay out before scrolling to its right end, which keeps
        // the newest crumb in view.
        handler.postDelayed(new Runnable()
        {
            public void run()
            {
                scrollView.smoothScrollTo(scrollView.getRight(), 0);
            }
        }, 500L);
      titleHtml = "<small>"+"Artikel :" + "</small>";

      // Marks this page as read by storing "0" under "read" plus the URL path after baseUrl; the
      // key uses an empty path when requestUrl does not start with baseUrl.
      if (this.requestUrl != null) {
        String pageId = "";
          if (this.requestUrl.startsWith(this.library.baseUrl)) {
          pageId = this.requestUrl.substring(this.library.baseUrl.length(), this.requestUrl.length());
        }

        this.library.createCacheTable(getApplicationContext());
        this.library.saveEntry("read" + pageId, "0", "0");
        this.library.closeDatabase();

        String[] urlStr = this.library.splitString(this.requestUrl, "?");
        String script = this.library.baseUrl + urlStr[1];
      }
      this.bottomBar = ((LinearLayout)findViewById(R.id.bottomBar));

      ((TextView)findViewById(R.id.titleLabel)).setText(Html.fromHtml(titleHtml));

        this.openMenuButton = ((RelativeLayout)findViewById(R.id.menuButton));
        this.menuOverlay = ((FrameLayout)findViewById(R.id.toolbarOverlay));

        this.postTweetButton = ((RelativeLayout)findViewById(R.id.topshare_right_btn));
        this.postPicButton = ((RelativeLayout)findViewById(R.id.topshare_right_btn_picpost));

        this.menuPanel = ((RelativeLayout)findViewById(R.id.menupanel));
        // Makes the overlay visible, then slides the menu panel from minus the overlay's width to
        // 0 on translationY over 300 ms with an overshoot.
        this.openMenuButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                HomeDetail.this.menuOverlay.setVisibility(View.VISIBLE);

                OvershootInterpolator interpolator = new OvershootInterpolator();

                ObjectAnimator animator = ObjectAnimator.ofFloat(HomeDetail.this.menuPanel, "translationY", new float[] { HomeDetail.this.menuOverlay.getWidth() * -1, 0.0F });
                animator.setInterpolator(interpolator);
                animator.setDuration(300L).start();
            }
        });
        // Slides the panel out the opposite way and hides the overlay only when the animation
        // ends, so the panel stays visible while it moves.
        this.menuOverlay.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                AnticipateInterpolator interpolator = new AnticipateInterpolator();

                ObjectAnimator animator = ObjectAnimator.ofFloat(HomeDetail.this.menuPanel, "translationY", new float[] { 0.0F, HomeDetail.this.menuOverlay.getWidth() * 1 });
                animator.setInterpolator(interpolator);
                animator.addListener(new Animator.AnimatorListener()
                {
                    public void onAnimationCancel(Animator animation) {}
                    public void onAnimationEnd(Animator arg0)
                    {
                        HomeDetail.this.menuOverlay.setVisibility(View.INVISIBLE);
                    }
                    public void onAnimationRepeat(Animator animation) {}
                    public void onAnimationStart(Animator animation) {}
                });
                animator.setDuration(300L).start();
            }
        });
        // Closes the menu through the overlay's click handler, then reads the login flag; any
        // stored value other than "1" sends the user to LoginForm instead of PostTweet.
        this.postTweetButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                HomeDetail.this.menuOverlay.performClick();
                HomeDetail.this.library.createCacheTable(HomeDetail.this.getApplicationContext());
                String isLogin = HomeDetail.this.library.getEntry("islogin").value;
                HomeDetail.this.library.closeDatabase();

                if (isLogin.compareTo("1") != 0)
                {
                    Toast toast = Toast.makeText(HomeDetail.this.getApplicationContext(), "silakan Login terlebih dahulu", Toast.LENGTH_LONG);
                    toast.show();

                    Intent newIntent = new Intent(HomeDetail.this.getBaseContext().getApplicationContext(), LoginForm.class);
                    newIntent.putExtra("overrideURL", HomeDetail.this.library.baseUrl + "bbappsa/?login=");
                    newIntent.putExtra("requestURL", HomeDetail.this.library.baseUrl + "bbappsa/?login=");
                    newIntent.putExtra("intentLevel", HomeDetail.this.level + 1);
                    // Both the login and the post paths use request code 102, and the child is
                    // given level + 1 so the finishUntilLevel logic can tell it apart from this
                    // screen.
                    HomeDetail.this.startActivityForResult(newIntent, 102);
                }
                else
                {
                    Intent newIntent = new Intent(HomeDetail.this.getBaseContext().getApplicationContext(), PostTweet.class);
                    newIntent.putExtra("overrideURL", HomeDetail.this.library.baseUrl + "bbappsa/?posttweet=");
                    newIntent.putExtra("requestURL", HomeDetail.this.library.baseUrl + "bbappsa/?posttweet=");
                    newIntent.putExtra("intentLevel", HomeDetail.this.level + 1);
                    // The child's trail is this trail plus baseUrl, which extends the breadcrumb
                    // chain by one entry.
                    newIntent.putExtra("backGroup", HomeDetail.this.backGroup5 + "," + HomeDetail.this.library.baseUrl);
                    HomeDetail.this.startActivityForResult(newIntent, 102);
                }
            }
        });
        // Same login check and level handling as the text post button, but it opens PostTweetPic
        // with the picture-post URL.
        this.postPicButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                HomeDetail.this.menuOverlay.performClick();
                HomeDetail.this.library.createCacheTable(HomeDetail.this.getApplicationContext());
                String isLogin = HomeDetail.this.library.getEntry("islogin").value;
                HomeDetail.this.library.closeDatabase();

                if (isLogin.compareTo("1") != 0)
                {
                    Toast toast = Toast.makeText(HomeDetail.this.getApplicationContext(), "silakan Login terlebih dahulu", Toast.LENGTH_LONG);
                    toast.show();

                    Intent newIntent = new Intent(HomeDetail.this.getBaseContext().getApplicationContext(), LoginForm.class);
                    newIntent.putExtra("overrideURL", HomeDetail.this.library.baseUrl + "bbappsa/?login=");
                    newIntent.putExtra("requestURL", HomeDetail.this.library.baseUrl + "bbappsa/?login=");
                    newIntent.putExtra("intentLevel", HomeDetail.this.level + 1);
                    HomeDetail.this.startActivityForResult(newIntent, 102);
                }
                else
                {
                    Intent newIntent = new Intent(HomeDetail.this.getBaseContext().getApplicationContext(), PostTweetPic.class);
                    newIntent.putExtra("overrideURL", HomeDetail.this.library.baseUrl + "bbappsa/?posttweetpic=");
                    newIntent.putExtra("requestURL", HomeDetail.this.library.baseUrl + "bbappsa/?posttweetpic=");
                    newIntent.putExtra("intentLevel", HomeDetail.this.level + 1);
                    newIntent.putExtra("backGroup", HomeDetail.this.backGroup5 + "," + HomeDetail.this.library.baseUrl);
                    HomeDetail.this.startActivityForResult(newIntent, 102);
                }
            }
        });
      this.loadingLayout = ((FrameLayout)findViewById(R.id.loadingLayout));
      this.loadingLayout.setVisibility(View.GONE);

      this.receiver = new HomeDetailReceiver();
      // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from this app; onDestroy
      // unregisters it.
      ContextCompat.registerReceiver(this, this.receiver, new IntentFilter("com.vallemex.islamicpocketguide.CallToHomeDetail"), ContextCompat.RECEIVER_NOT_EXPORTED);

      // No overrideURL means this is the root screen, so the shared navigation state is reset and
      // root-only setup runs.
      if (this.overrideUrl == null) {
        String strLastDate = "";
        this.library.createCacheTable(getApplicationContext());
        strLastDate = this.library.getEntry("SplashLastDate").value;
        this.library.closeDatabase();
        String stringToday = (String)DateFormat.format("yyyyMMdd", Calendar.getInstance().getTime());
        // The splash screen opens only for a normal launch, meaning not from a notification, and
        // only while RadioService is not running.
        if (this.notificationId == null && !this.library.isServiceRunning(com.vallemex.islamicpocketguide.RadioService.class, getApplicationContext()))
        {
            Intent intent = new Intent(getApplicationContext(), SplashScreen.class);
            startActivity(intent);
        }

        // Clears finishUntilLevel and the reopen queue, and records whether RadioService is
        // running as "1" or "0" under radioIsON.
        this.library.createCacheTable(getApplicationContext());
        this.library.saveEntry("finishUntilLevel", "0", "0");

        this.library.saveEntry("getReopenData", "", "0");
        if (this.library.isServiceRunning(com.vallemex.islamicpocketguide.RadioService.class, getApplicationContext())) {
                this.library.saveEntry("radioIsON", "1", "0");
        }
        else {
                this.library.saveEntry("radioIsON", "0", "0");
        }
        this.library.closeDatabase();



        // Gives overrideUrl a value so that onResume, which calls startsWith and contains on it,
        // has a non-null string on the root screen.
        this.overrideUrl = (this.library.baseUrl + "bbappsA/");

          String generatedUrl = this.library.buildRegistrationUrl(getApplicationContext());
          this.webView.loadUrl(generatedUrl);

          this.library.buildRegistrationUrl(getApplicationContext());
        try
        {
            Intent intent = new Intent();
            // The explicit package keeps the MANUAL broadcast inside this app; a failure to send
            // is ignored.
            intent.setAction("com.vallemex.islamicpocketguide.AlarmReceiver").setPackage("com.vallemex.islamicpocketguide");
            intent.putExtra("MANUAL", true);
            sendBroadcast(intent);
        } catch (Exception e) {}
        // Only the root path marks the camera as ready, so FLASHTOGGLE broadcasts toggle the torch
        // only on a root instance.
        this.hasFlash = getApplicationContext().getPackageManager().hasSystemFeature("android.hardware.camera.flash");
        this.cameraReady = true;
      }


        // An empty click listener makes the loading overlay clickable, so taps on it do not reach
        // the views underneath.
        this.loadingLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {}
        });
        ((ImageView)findViewById(R.id.banner)).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {}
        });
        ((ImageView)findViewById(R.id.shareLabel)).setOnClickListener(new View.OnClickListener()
        {
            // Builds a plain-text share intent from shareText and shareUrl and shows the system
            // chooser; any failure is swallowed.
            public void onClick(View v)
            {
                try {
                    Intent sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setType("text/plain");
                    String msg = "Hi,\n\nTeman Anda ingin membagi informasi : " + HomeDetail.this.shareText + " dengan Anda." + "\n\nklik link dibawah ini :" + "\n" + HomeDetail.this.shareUrl;
                    sendIntent.putExtra("android.intent.extra.SUBJECT", "IPG - " + HomeDetail.this.shareText);
                    sendIntent.putExtra("android.intent.extra.TEXT", msg);
                    HomeDetail.this.startActivity(Intent.createChooser(sendIntent, "Share via"));
                }
                catch (Exception e)
                {
                }
            }
        });
      this.viewPager = ((ViewPager)findViewById(R.id.pager));

      try
      {
        // When requestUrl is null or lacks "bbappsa/", the exception is swallowed and
        // currentPageId keeps "0".
        String[] parts = this.library.splitString(this.requestUrl, "bbappsa/");
        this.currentPageId = parts[1];
      }
      catch (Exception localException1)
      {
      }

        try {
            // A notification launch cancels the notification by its parsed id and queues nURL when
            // it is longer than two characters. It then sets finishUntilLevel 1 and runs onResume,
            // so deeper screens close and the queued URL opens.
            if ((this.notificationId != null) && (this.notificationId.length() > 0))
        {
            this.library.cancelNotification(getApplicationContext(), Integer.parseInt(this.notificationId));

          this.library.createCacheTable(getApplicationContext());
          if (this.notificationUrl.length() > 2)
            this.library.saveEntry("getReopenData", this.notificationUrl, "0");
          this.library.saveEntry("finishUntilLevel", "1", "0");
          this.library.closeDatabase();
          onResume();
        }
        this.loadingLayout.setVisibility(View.INVISIBLE);
        clearPendingState();
      }
      catch (Exception e)
      {
        Log.e("HTTPCALLBACKERROR 222", e.getLocalizedMessage());
        Log.e("HTTPCALLBACKERROR 222 line", " line : " + e.getStackTrace()[0].getLineNumber());
      }
      this.library.createCacheTable(getApplicationContext());
      try
      {
        // An unreadable or non-numeric tempListLayout value leaves listLayoutMode at 1.
        this.listLayoutMode = Integer.parseInt(this.library.getEntry("tempListLayout").value);
      }
      catch (Exception e)
      {
      }
      // Maps mode 1 to the big list, 2 to the two-column grid and 3 to the three-column grid, and
      // any other value to the two-column grid.
      switch (this.listLayoutMode)
      {
        case 1:

          this.itemLayoutRes = R.layout.list_tweet_big;
          this.modeIconRes = R.drawable.ic_mode_big;

          break;
        case 2:

          this.itemLayoutRes = R.layout.grid_item_layout_2;
          this.modeIconRes = R.drawable.ic_mode_square;

          break;
        case 3:

          this.itemLayoutRes = R.layout.grid_item_layout_3;
          this.modeIconRes = R.drawable.ic_mode_list;

          break;
        default:
          this.itemLayoutRes = R.layout.grid_item_layout_2;
          this.modeIconRes = R.drawable.ic_mode_square;
      }


      try
      {
        this.imageListWidth = Integer.parseInt(this.library.getEntry("imageListWidth").value);
      }
      catch (Exception e){}
      this.library.closeDatabase();
      // requestUrl is replaced by the news feed URL only after it has been used for the read flag
      // and the page id; the swipe handler reads this new value.
      this.requestUrl = (this.library.baseUrl + "bbappsa/?ViewLtweetNews=&sizem=yes");

        tweetGrid = (GridViewTweet)findViewById(R.id.tweetGrid);

      // The grid is always loaded with the big list layout in one column, whatever the chosen
      // listLayoutMode.
      tweetGrid.loadFirstPageWithLayout(this.requestUrl, this.level, this.backGroup5, false, R.layout.list_tweet_big, -1);
      tweetGrid.setNumColumns(1);

        this.swipeRefresh = ((SwipeRefreshLayout)findViewById(R.id.swipe_tweet_container));
        this.swipeRefresh.setColorScheme(R.color.colorgreen, R.color.colorBlue, R.color.colorred, R.color.colorYellow);
        // A pull-to-refresh repeats the first-page load with its fourth argument set to true; the
        // loaded callback below stops the spinner.
        this.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            public void onRefresh()
            {
                HomeDetail.tweetGrid.loadFirstPageWithLayout(HomeDetail.this.requestUrl, HomeDetail.this.level, HomeDetail.this.backGroup5, true, R.layout.list_tweet_big, -1);
            }
        });

      // Writes the layout mode and the image width back, so a value that failed to parse is
      // replaced by the default used here.
      this.library.createCacheTable(getApplicationContext());
      this.library.saveEntry("tempListLayout", String.valueOf(this.listLayoutMode), "0");
      this.library.saveEntry("imageListWidth", String.valueOf(this.imageListWidth), "0");
      this.library.closeDatabase();

      // Mirrors the grid's network activity on the loading overlay: it is shown when a URL starts
      // loading and hidden when it finishes.
      tweetGrid.setOnGridViewURLLoadingEventListener(new GridViewTweet.OnGridViewURLLoadingEventListener()
      {
        public void onUrlLoading()
        {
          HomeDetail.this.loadingLayout.setVisibility(View.VISIBLE);
        }
      });
      tweetGrid.setOnGridViewURLLoadedEventListener(new GridViewTweet.OnGridViewURLLoadedEventListener()
      {
        public void onUrlLoaded()
        {
          HomeDetail.this.loadingLayout.setVisibility(View.GONE);
          HomeDetail.this.swipeRefresh.setRefreshing(false);
        }
      });
      // Running onResume after an item is removed re-applies the read flag and the level and
      // reopen checks.
      tweetGrid.setOnGridViewItemRemovedEventListener(new GridViewTweet.OnGridViewItemRemovedEventListener()
      {
        public void onItemRemoved()
        {
          HomeDetail.this.onResume();
        }
      });

    }
    catch (Exception e)
    {
      // Any failure during setup closes the screen first and then logs the message and the top
      // stack frame's line.
      finish();
      Log.e("HTTPCALLBACKERROR_2", e.getLocalizedMessage());
      Log.e("HTTPCALLBACKERROR_2 2221 line", " line : " + e.getStackTrace()[0].getLineNumber());
    }
  }

  /**
   * Static, so all instances share one grid reference, which is set by whichever onCreate ran
   * last.
   */
  static GridViewTweet tweetGrid;

  /**
   * Keeps every link inside this WebView and blanks the page when a load fails.
   */
  private class HelloWebViewClient extends WebViewClient
  {
    public void onPageFinished(WebView view, String url)
    {
      super.onPageFinished(view, url);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      // Picks one cache mode when the network is connected and another when it is not, so pages
      // can come from the cache while offline.
      if (HomeDetail.this.library.isNetworkConnected(HomeDetail.this.getApplicationContext())) {
        view.getSettings().setCacheMode(-1);
      } else {
        view.getSettings().setCacheMode(1);
      }
      super.onPageStarted(view, url, favicon);
    }

    /**
     * Replaces the failed page with empty HTML and sets pageLoadOk to false, which the next
     * in-view navigation sets back to true.
     */
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
      view.loadData("", "text/html", "UTF-8");
      HomeDetail.this.pageLoadOk = false;
      HomeDetail.this.webView.loadData("", "text/html; charset=UTF-8", null);

      super.onReceivedError(view, errorCode, description, failingUrl);
    }

    /**
     * Loading the URL here and returning true keeps navigation inside this WebView instead of
     * handing it to another app.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      HomeDetail.this.pageLoadOk = true;
      view.loadUrl(url);
      return true;
    }
  }

  /**
   * Passes each link to whatever app handles a VIEW intent for it, through the homeDetail field.
   */
  private class wvClient extends WebViewClient
  {
    HomeDetail homeDetail;

    private wvClient() {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      this.homeDetail.startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse(url)));

      return true;
    }
  }

  /**
   * Shows page JavaScript alerts and confirms as native dialogs; returning true tells the WebView
   * the dialog is being handled here.
   */
  private class HelloWebChromeClient extends WebChromeClient
  {
    private HelloWebChromeClient()
    {
    }

    /**
     * The alert cannot be cancelled, so the page stays blocked until the button confirms the
     * result.
     */
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
    {
      new AlertDialog.Builder(HomeDetail.this).setTitle(R.string.app_name).setMessage(message).setPositiveButton(17039370, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int which)
          {
            result.confirm();
          }
        }).setCancelable(false).create().show();

      return true;
    }

    /**
     * The positive button confirms and the negative button cancels, which gives the page's
     * confirm() call true or false.
     */
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
    {
      new AlertDialog.Builder(HomeDetail.this).setTitle(R.string.app_name).setMessage(message).setPositiveButton(17039370, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int which) {
            result.confirm();
          }
        }).setNegativeButton(17039360, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int which) {
            result.cancel();
          }
        }).create().show();

      return true;
    }
  }

  private boolean pageLoadOk = true;

  /**
   * Unregisters the broadcast receiver and releases any open camera, so the torch is switched off
   * and the camera is freed for other apps.
   */
  protected void onDestroy()
  {
    if (this.receiver != null) {
      unregisterReceiver(this.receiver);
    }
    if (this.camera != null)
    {
      this.camera.release();
      this.camera = null;
      this.flashOn = false;
    }
    super.onDestroy();
  }

  /**
   * Set to false in onResume for "?viewcomment" pages, which stops MANUAL broadcasts from clearing
   * pending state and changes how REFRESHLIST is handled.
   */
  private boolean refreshEnabled = true;

  /**
   * Back first closes an open menu and consumes the key; otherwise it drops postDispatcher when a
   * login is in progress, then finishes. Keys other than Back return false.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if ((keyCode == KeyEvent.KEYCODE_BACK))
    {
        if (this.menuOverlay.getVisibility() == View.VISIBLE) {
            HomeDetail.this.menuOverlay.performClick();

            return true;
        }

      if (this.isLoggingIn)
      {
        HomeDetail.this.postDispatcher = null;
        finish();
      }
      else {
        finish();
      }
      return true;
    }
    return false;
  }

  /**
   * Stops cookie syncing while the screen is hidden; onResume starts it again.
   */
  protected void onPause()
  {
    CookieSyncManager.getInstance().stopSync();
    super.onPause();
  }

  /**
   * cameraReady is true only on the root path of onCreate; flashOn tracks whether the torch is
   * lit.
   */
  private boolean cameraReady = false;
  private boolean flashOn = false;
  /**
   * clearPendingState reads pendingReset to decide whether resetLevel is kept or cleared, and
   * onResume reads resetLevel.
   */
  private int pendingReset = 0;
  private int resetLevel = 0;
  int defaultLevel = 8;

  public Camera camera;
  public Camera.Parameters cameraParams;
  private boolean hasFlash = false;

  String[] levelParts;

  /**
   * Opens the camera only when none is held; if another client holds it, the RuntimeException is
   * swallowed and camera stays null.
   */
  public void openCamera()
  {
    if (this.camera == null)
    {
      try
      {
        this.camera = Camera.open();
        this.cameraParams = this.camera.getParameters();
      }
      catch (RuntimeException e)
      {
      }
    }
  }

  /**
   * Switches between three cases: it lights the torch when it is off and the device has a flash,
   * and turns it off and releases the camera when it is on. On a device with no flash it shows a
   * toast.
   */
  public void toggleFlash()
  {
    if ((!this.flashOn) && (this.hasFlash))
    {
      try
      {
        // If openCamera fails, camera is null and the next line throws into the empty catch, so
        // flashOn stays false.
        openCamera();


        this.cameraParams = this.camera.getParameters();
        this.cameraParams.setFlashMode("torch");
        this.camera.setParameters(this.cameraParams);
        this.camera.startPreview();
        this.flashOn = true;
        clearPendingState();
      }
      catch (Exception e) {}
    }
    else if ((this.flashOn) && (this.hasFlash))
    {
      try
      {
        // Releasing the camera after stopping the preview lets the next toggle open it afresh
        // through openCamera.
        this.cameraParams = this.camera.getParameters();
        this.cameraParams.setFlashMode("off");
        this.camera.setParameters(this.cameraParams);
        this.camera.stopPreview();

        this.camera.release();
        this.camera = null;
        this.flashOn = false;
        clearPendingState();
      }
      catch (Exception e) {}
    }
    else if (!this.hasFlash)
    {
      Toast.makeText(getApplicationContext(), "Maaf, tidak ada fungsi flash", Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Reads the "readbbappsa/?ainfo=" flag that onResume writes and then settles the pending
   * counters. resetLevel is kept when pendingReset is positive and cleared when it is zero, and
   * pendingReset always ends at 0.
   */
  public void clearPendingState()
  {
    try
    {
      this.library.createCacheTable(getApplicationContext());
      String tmpString = this.library.getEntry("readbbappsa/?ainfo=").value;
      this.library.closeDatabase();
      if (!tmpString.equals("0")) {
        tmpString.equals("_NULL_");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // A negative pendingReset matches neither branch, so resetLevel keeps its value.
    if (this.pendingReset > 0)
    {
      this.resetLevel = this.resetLevel;
    }
    else if (this.pendingReset == 0) {
      this.resetLevel = 0;
    }
    this.pendingReset = 0;
  }

  /**
   * Depends on overrideUrl being non-null, which onCreate assures on the root path; it also runs
   * when onCreate, HTTPRequestCallback, crumb clicks and grid removals call it directly.
   */
  protected void onResume()
  {
    clearPendingState();
    adapter.notifyDataSetChanged();

    String pageId = "";
    // pageId is overrideUrl without the baseUrl prefix: baseUrl + "bbappsa/?ainfo=" gives
    // "bbappsa/?ainfo=", which produces the key clearPendingState reads.
    if (this.overrideUrl.startsWith(this.library.baseUrl)) {
      pageId = this.overrideUrl.substring(this.library.baseUrl.length(), this.overrideUrl.length());
    }

    // For the "?ainfo=" and "?other1=" pages the read flag is reset only while resetLevel is 0;
    // every other page is reset on each resume.
    if ((pageId.contains("?ainfo=")) || (pageId.contains("?other1="))) {
      if (this.resetLevel == 0)
      {
          this.library.createCacheTable(getApplicationContext());
          this.library.saveEntry("read" + pageId, "0", "0");
          this.library.closeDatabase();
      }
    } else {
      this.library.createCacheTable(getApplicationContext());
      this.library.saveEntry("read" + pageId, "0", "0");
      this.library.closeDatabase();
    }

    // A missing or non-numeric finishUntilLevel counts as 0, which means no screen closes.
    this.library.createCacheTable(getApplicationContext());
    int finishUntilLevel = 0;
    try {
      finishUntilLevel = Integer.parseInt(this.library.getEntry("finishUntilLevel").value);
    } catch (Exception e) {
    }
    this.library.closeDatabase();

    // screens deeper than the requested level close themselves until that level is reached
    if ((finishUntilLevel > 0) && (finishUntilLevel < this.level))
    {
      // With finishUntilLevel 2, a screen at level 4 finishes here, and the screen at level 3
      // finishes in turn when it resumes; super.onResume still runs because the activity lifecycle
      // requires it.
      finish();
      super.onResume();
      return;
    }if (finishUntilLevel == this.level)
    {
      // The screen at the target level clears the marker, so the unwinding stops at this screen.
      this.library.createCacheTable(getApplicationContext());
      this.library.saveEntry("finishUntilLevel", "0", "0");
      this.library.closeDatabase();
    }

    // getReopenData works as a comma-separated queue: "a|b|./x,c,d" gives urlStr "a|b|./x" and
    // parameters "c,d", and parameters are written back as the remaining queue.
    String urlStr = "";
    String parameters = "";
    try
    {
      this.library.createCacheTable(getApplicationContext());
      String[] tempData = this.library.splitString(this.library.getEntry("getReopenData").value, ",");
      this.library.closeDatabase();
      // An empty or unreadable entry makes this step throw; urlStr then stays empty, and the
      // checks below open nothing.
      urlStr = tempData[0];
      if (tempData.length > 1)
      {
        for (int i = 1; i < tempData.length; i++)
        {
          parameters = parameters + tempData[i];
          if (i < tempData.length - 1)
            parameters = parameters + ",";
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // Only entries containing "./" or "bbappsa/" open a screen: category URLs go to
    // ProductCategory and anything else goes to MainActivity.
    if ((urlStr.contains("./")) || (urlStr.contains("bbappsa/")))
    {
      Intent intent = null;
        if (urlStr.contains("bbappsa/?cathz=")) {
           intent = new Intent(getBaseContext(), ProductCategory.class);
      } else {
           intent = new Intent(getBaseContext(), MainActivity.class);
      }

      // The entry needs at least three "|" pieces because piece 2 is the path; "./" in it is
      // turned into "bbappsa/" before baseUrl is prepended.
      String[] tempList = this.library.splitString(urlStr, "|");

      tempList[2] = tempList[2].replace("./", "bbappsa/");
        intent.putExtra("overrideURL", this.library.baseUrl + tempList[2]);
      intent.putExtra("intentLevel", this.level + 1);
      // The whole entry is appended to the breadcrumb trail, and the child runs at level + 1.
      intent.putExtra("backGroup",this.backGroup5+","+this.library.joinStrings(tempList, "|"));

      this.library.createCacheTable(getApplicationContext());
      // Saving the remaining queue before startActivity means each resume consumes one entry, and
      // the child opens the next one when it resumes.
      this.library.saveEntry("getReopenData", parameters, "0");
      this.library.closeDatabase();

      startActivity(intent);
    } else if (urlStr.equals("EXIT")) {
      finish();
    }
    CookieSyncManager.getInstance().startSync();
    // Comment pages turn off broadcast-driven refreshes, and every other page turns them back on.
    if (this.overrideUrl.contains("?viewcomment"))
      this.refreshEnabled = false;
    else {
      this.refreshEnabled = true;
    }
    super.onResume();
  }

  String overrideUrl;
  /**
   * Reloads the grid with a different feed query and stores it in requestUrl, so later
   * pull-to-refresh gestures use the new URL.
   */
  public void refreshGrid(String lz)
  {
    this.requestUrl = (this.library.baseUrl + "bbappsa/?ViewLtweetNews=yes&sizem=yes");
    HomeDetail.tweetGrid.loadFirstPageWithLayout(this.requestUrl, this.level, this.backGroup5, true, R.layout.list_tweet_big, -1);
  }

  /**
   * Runs one action per broadcast, checked in order: MANUAL, then REFRESHLIST, then FLASHTOGGLE,
   * then REFRESHGRID; the first flag found wins and any exception is ignored.
   */
  public class HomeDetailReceiver
    extends BroadcastReceiver
  {
    public HomeDetailReceiver()
    {
    }

    public void onReceive(Context context, Intent intent)
    {
      try
      {
        // MANUAL, sent by the root screen to AlarmReceiver's action, only clears pending state
        // here and only while refreshing is enabled.
        if (intent.getBooleanExtra("MANUAL", false))
        {
            if (HomeDetail.this.refreshEnabled) {
                HomeDetail.this.clearPendingState();
            }
        }
        else if (intent.getBooleanExtra("REFRESHLIST", false)) {
            // After onResume has set refreshEnabled, refreshList runs once either way: through the
            // first test on ordinary pages and through the second on "?viewcomment" pages.
            if (HomeDetail.this.refreshEnabled) {
                HomeDetail.this.refreshList();
            }
            if (HomeDetail.this.overrideUrl.contains("?viewcomment")) {
                HomeDetail.this.refreshList();
            }
        }
          else if (intent.getBooleanExtra("FLASHTOGGLE", false))
        {
          // The torch is toggled only on an instance whose onCreate took the root path.
          if (HomeDetail.this.cameraReady)
            HomeDetail.this.toggleFlash();
        } else if (intent.getBooleanExtra("REFRESHGRID", false))
        {

            // Reads the LZ extra and passes it to refreshGrid, which reloads the shared grid.
            String lz = intent.getStringExtra("LZ");

            HomeDetail.this.refreshGrid(lz);
        }
      }
      catch (Exception e) {}
    }
  }

  /**
   * Holds the layout mode read from tempListLayout, with 1 as the fallback; onCreate maps it to
   * itemLayoutRes and modeIconRes.
   */
  int listLayoutMode = 1;
  int itemLayoutRes = R.layout.list_tweet_big;
    int modeIconRes = R.drawable.ic_mode_big;

  /**
   * Stays -1 unless imageListWidth parses from the cache, and onCreate writes it back either way.
   */
  int imageListWidth = -1;
}
