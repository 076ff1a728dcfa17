/*
 * Shows a one-column grid of tweet items loaded from a URL under commonLibrary.baseUrl, with a
 * progress overlay, pull-to-refresh and a button that cycles through three item layouts.
 * onViewCreated reads backGroup from the launch intent and restores the stored layout mode and
 * image width from the cache table. It then loads the first page and wires the grid's events to
 * the overlay and spinner. A swipe refresh reloads the grid and broadcasts a request carrying the
 * REFRESHGRID and LZ extras. refreshGrid reloads with the big tweet layout whatever mode is
 * current. All views come from the host activity's hierarchy.
 */
package com.vallemex.islamicpocketguide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CommList_1 extends Fragment {
    private URLHTTPDispatcher dispatcher;
    private LayoutInflater inflater;
    /**
     * Static, so all instances share the URL, grid and library object; listeners and refreshGrid
     * use the grid set by the latest onViewCreated.
     */
    static String pageUrl;
    static GridViewTweet gridView;
    static CommonLibrary commonLibrary = new CommonLibrary();
    ImageView headerImage;
    FrameLayout progressLayout;
    SwipeRefreshLayout swipeRefresh;
    /**
     * layoutMode 1, 2 and 3 select the big, square and list tweet layouts; itemLayoutId and
     * toggleIconId must stay paired with it, and the defaults match mode 1.
     */
    int layoutMode = 1, itemLayoutId = R.layout.list_grid_content_tweet, toggleIconId = R.drawable.ic_switch_to_big;
    /**
     * -1 with the big layout, 150 with square, 120 with list.
     */
    int imageWidth = -1;
    String backGroup = "";
    /**
     * Never assigned here, so every load passes 0.
     */
    int pageIndex;
    /**
     * Hands .mp4 links containing baseUrl to an external video player and loads every other URL in
     * the same WebView, returning true in each branch.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webview, String url) {

            if (url.contains(commonLibrary.baseUrl)) {
                // The lowercase check also matches ".MP4".
                if (url.toLowerCase().endsWith(".mp4")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "video/*");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    return true;
                } else {
                    webview.loadUrl(url);
                    return true;
                }
            } else {
                webview.loadUrl(url);
                return true;
            }
        }
    }
    /**
     * Shows the page's JavaScript alert and confirm as native dialogs titled with the app's name
     * string.
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
        {
            // Not cancelable, so only OK closes it, which releases the waiting script.
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.name)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    result.confirm();
                                }
                            })
                    .setCancelable(false)
                    .create()
                    .show();

            // true means the dialog is handled here and the WebView shows none of its own.
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // OK answers confirm() with true, Cancel with false.
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.name)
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        this.inflater = inflater;
        // Registers the fragment to take part in the host's options menu.
        setHasOptionsMenu(true);
        this.savedState=savedInstanceState;
        return inflater.inflate(R.layout.activity_comm_list_1, container, false);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    /**
     * Reloads the first page with the big tweet layout at width -1 but leaves layoutMode, the icon
     * and the stored mode unchanged; category is not read.
     */
    public void refreshGrid(String category)
    {
        pageUrl= commonLibrary.baseUrl+"bbappsa/?ViewLtweetPic=yes&sizem=yes";
        gridView.loadFirstPageWithLayout(pageUrl, pageIndex,backGroup, true,R.layout.list_grid_content_tweet,-1);
    }
    String htmlContent = null;
    Bundle savedState;
    String secondaryText = "";
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the HTML source to be used on restoring.
        outState.putString("html", htmlContent);
    }
    public String defaultCode="0";
    private String menuType="textmenu";

    public void HTTPRequestCallback(String callbackurl, String httpstatus, String content) {

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Read from the host activity's launch intent extras, before the try block.
        backGroup=getActivity().getIntent().getExtras().getString("backGroup");
        try{
            dispatcher = new URLHTTPDispatcher();
            // Rebuilt on each view creation; the refresh listener reads it through the static
            // field.
            pageUrl= commonLibrary.baseUrl+"bbappsa/?ViewLtweetPic=yes&sizem=yes";
            // This tab uses its own progress holder, pantabprogressholder.
            progressLayout = (FrameLayout) getActivity().findViewById(R.id.pantabprogressholder);


            progressLayout.setVisibility(View.GONE);

            // The table is opened before the reads and closed after the last one.
            commonLibrary.createCacheTable(getActivity().getApplicationContext());
            try {
                // On a failed read or parse the catch keeps the current fields, starting as mode
                // 1; a stored value outside 1 to 3 picks the square layout while layoutMode keeps
                // that value.
                layoutMode = Integer.parseInt(commonLibrary.getEntry("tempListLayout").value);
                if (layoutMode == 1) {
                    itemLayoutId = R.layout.list_grid_content_tweet;
                    toggleIconId = R.drawable.ic_switch_to_big;
                } else if (layoutMode == 2) {
                    itemLayoutId = R.layout.list_grid_content_square_tweet;
                    toggleIconId = R.drawable.ic_switch_to_square;
                } else if (layoutMode == 3) {
                    itemLayoutId = R.layout.list_grid_content_list_tweet;
                    toggleIconId = R.drawable.ic_switch_to_list;
                } else {
                    itemLayoutId = R.layout.list_grid_content_square_tweet;
                    toggleIconId = R.drawable.ic_switch_to_square;
                }
            } catch (Exception ex) {

            }
            try {
                // Parsed on its own, so a bad width keeps -1.
                imageWidth = Integer.parseInt(commonLibrary.getEntry("imageListWidth").value);

            } catch (Exception ex) {

            }
            commonLibrary.closeDatabase();
            gridView = (GridViewTweet) getActivity().findViewById(R.id.commListGrid);
            // The initial load passes false as the fourth argument; the swipe refresh passes true.
            gridView.loadFirstPageWithLayout(pageUrl,pageIndex,backGroup, false,itemLayoutId,imageWidth);
            // One column whatever item layout is active.
            gridView.setNumColumns(1);

            swipeRefresh = (SwipeRefreshLayout) getActivity().findViewById(R.id.commListSwipe);
            swipeRefresh.setColorScheme(R.color.colorgreen, R.color.colorBlue, R.color.colorred, R.color.colorYellow);

            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Keeps the current layout and width, so a refresh respects the toggle.
                    gridView.loadFirstPageWithLayout(pageUrl,pageIndex, backGroup, true,itemLayoutId,imageWidth);
                    progressLayout.setVisibility(View.VISIBLE);
                    // Hides the slide panel before asking the detail side to refresh.
                    CommList.hideSlidePanel();
                    // The broadcast goes to receivers of the CallToCommDetail action, with
                    // REFRESHGRID true and LZ set to "-1".
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction("com.vallemex.islamicpocketguide.CallToCommDetail");
                    broadcastIntent.putExtra("REFRESHGRID", true);
                    broadcastIntent.putExtra("LZ", "-1");
                    getActivity().sendBroadcast(broadcastIntent);
                }
            });

            final RelativeLayout toggleLayout = (RelativeLayout) getActivity().findViewById(R.id.btn_toggle_wrapper);

            final ImageView toggleIcon = (ImageView) getActivity().findViewById(R.id.btn_toggle);
            toggleIcon.setImageResource(toggleIconId);
            // Cycles big -> square -> list -> big and stores the chosen layout
            toggleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Example: from mode 1 a tap switches to the square tweet layout at width 150
                    // and sets mode 2; from mode 3 it returns to big at -1.
                    if (layoutMode == 1) {
                        gridView.refreshLayout(R.layout.list_grid_content_square_tweet, 150);
                        toggleIcon.setImageResource(R.drawable.ic_switch_to_square);
                        layoutMode = 2;
                        itemLayoutId = R.layout.list_grid_content_square_tweet;
                        imageWidth = 150;

                    } else if (layoutMode == 2) {
                        gridView.refreshLayout(R.layout.list_grid_content_list_tweet, 120);
                        toggleIcon.setImageResource(R.drawable.ic_switch_to_list);
                        layoutMode = 3;
                        itemLayoutId = R.layout.list_grid_content_list_tweet;
                        imageWidth = 120;
                    } else if (layoutMode == 3) {
                        gridView.refreshLayout(R.layout.list_grid_content_tweet, -1);
                        toggleIcon.setImageResource(R.drawable.ic_switch_to_big);
                        layoutMode = 1;
                        itemLayoutId = R.layout.list_grid_content_tweet;
                        imageWidth = -1;
                    }
                    // Persisted so the next onViewCreated restores the mode and width; the table
                    // is reopened and closed around the writes.
                    commonLibrary.createCacheTable(getActivity().getApplicationContext());
                    commonLibrary.saveEntry("tempListLayout", String.valueOf(layoutMode), "0");
                    commonLibrary.saveEntry("imageListWidth", String.valueOf(imageWidth), "0");
                    commonLibrary.closeDatabase();
                }
            });
            gridView.setOnGridViewURLLoadingEventListener(new GridViewTweet.OnGridViewURLLoadingEventListener() {
                @Override
                public void onUrlLoading() {
                    progressLayout.setVisibility(View.VISIBLE);

                }
            });
            gridView.setOnGridViewURLLoadedEventListener(new GridViewTweet.OnGridViewURLLoadedEventListener() {
                @Override
                public void onUrlLoaded() {
                    // Clears both the overlay and the swipe spinner once a load ends.
                    progressLayout.setVisibility(View.GONE);

                    swipeRefresh.setRefreshing(false);
                }
            });
            gridView.setOnGridViewItemRemovedEventListener(new GridViewTweet.OnGridViewItemRemovedEventListener() {
                @Override
                public void onItemRemoved() {
                    // Calls the lifecycle method directly when the grid reports a removed item.
                    onResume();

                }
            });
            headerImage = (ImageView) getActivity().findViewById(R.id.homepagenews_bar_header_main_title);
            // An empty listener lets the overlay swallow taps so views underneath get none.
            progressLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // The same tap-absorbing listener is set on the lock screen cover.
            RelativeLayout lockedscreenprotect = (RelativeLayout) getActivity().findViewById(R.id.lockscreenprotect);
            lockedscreenprotect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Reached only if every step above succeeded.
            super.onViewCreated(view, savedInstanceState);
            }catch(Exception ex2){
            Log.e("HTTPCALLBACKERROR_2",ex2.getLocalizedMessage());
            // Logs the top stack frame's line number next to the message.
            Log.e("HTTPCALLBACKERROR_2 2221 line"," line : "+ex2.getStackTrace()[0].getLineNumber());
        }
    }

}
