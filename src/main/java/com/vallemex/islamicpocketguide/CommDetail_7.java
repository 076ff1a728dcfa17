/*
 * Shows a news feed, fetched from a fixed server query, in a GridViewNews with pull-to-refresh and
 * a button that cycles among three item layouts. onCreateView only inflates the layout.
 * onViewCreated reads the last layout mode and image width from the CommonLibrary cache table and
 * loads the feed with them. It then wires listeners so GridViewNews loading events show or hide a
 * progress overlay. The mode button saves its choice back under the same cache keys that
 * CommDetail_8 reads. Two nested WebView clients turn page JavaScript dialogs into AlertDialogs
 * and route link clicks.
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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CommDetail_7 extends Fragment {
/**
 * Returns true from both dialog hooks, which tells the WebView the page dialog is handled here.
 * The page's script then waits until the JsResult is confirmed or cancelled by a button below.
 */
private class MyWebChromeClient extends WebChromeClient {
    @Override
    public boolean onJsAlert(
                             WebView view,
                             String url,
                             String message,
                             final android.webkit.JsResult result) {
        // Not cancelable, so OK is the only way to close it, and OK always confirms the result and
        // releases the page's alert call.
        new AlertDialog.Builder(getActivity())
            .setTitle(R.string.app_name)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok,
                               new DialogInterface.OnClickListener() {
                                   public void onClick(DialogInterface dialog, int which) {
                                       result.confirm();
                                   }
                               }
                               )
            .setCancelable(false)
            .create()
            .show();
        return true;
    };

    @Override
    public boolean onJsConfirm(WebView view,
                               String url,
                               String message,
                               final android.webkit.JsResult result) {
        // OK confirms and Cancel cancels, so the page's confirm() returns true or false to match
        // the button pressed.
        new AlertDialog.Builder(getActivity())
            .setTitle(R.string.app_name)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok,
                               new DialogInterface.OnClickListener() {
                                   public void onClick(DialogInterface dialog, int which) {
                                       result.confirm();
                                   }
                               }
                               )
            .setNegativeButton(android.R.string.cancel,
                               new DialogInterface.OnClickListener() {
                                   public void onClick(DialogInterface dialog, int which) {
                                       result.cancel();
                                   }
                               }
                               )
            .create()
            .show();
        return true;
    }
}

/**
 * Keeps navigation inside the same WebView for every URL, except .mp4 links that contain baseUrl,
 * which are handed to an outside video player.
 */
private class MyWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String weburl) {
        // contains, not startsWith, so baseUrl anywhere in the link counts; lowercasing makes
        // "clip.MP4" match as well as "clip.mp4".
        if (weburl.contains(commonLibrary.baseUrl)) {
            if (weburl.toLowerCase().endsWith(".mp4")) {
                Uri uri = Uri.parse(weburl);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/*");
                // NEW_TASK lets the player start as its own task; SINGLE_TOP reuses a player
                // already on top instead of stacking another.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                return true;
            } else {
                view.loadUrl(weburl);
                return true;
            }
        } else {
            view.loadUrl(weburl);
            return true;
        }
    }

}

private URLHTTPDispatcher httpDispatcher;
private LayoutInflater layoutInflater;

/**
 * Keeps the inflater and saved bundle in fields, and inflates comm_details_7 without attaching it,
 * since the fragment manager adds the returned view itself.
 */
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    layoutInflater = inflater;
    setHasOptionsMenu(true);

    savedState = savedInstanceState;

    return inflater.inflate(R.layout.comm_details_7, container, false);
}
Bundle savedState;

/**
 * Stores savedHtml under the key "html"; a null value is stored as null.
 */
@Override
public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    //Save the fragment's state here
    outState.putString("html", savedHtml);
}

/**
 * All setup runs in one try block. If any step throws, the later listeners are left unset and
 * super.onViewCreated, placed last, is skipped.
 */
@Override
public void onViewCreated(View view, Bundle savedInstanceState) {
    try {

        httpDispatcher = new URLHTTPDispatcher();
        // Static, so every instance of this class shares the last URL built here; the feed is
        // selected by ViewdashNews=10.
        newsUrl = commonLibrary.baseUrl + "bbappsa/?ViewdashNews=10&sizem=yes";

        // Views are looked up in the activity, not in this fragment's own view, so the IDs must
        // exist in the activity's hierarchy.
        progressLayout = (FrameLayout) getActivity().findViewById(R.id.progress_container);
        progressLayout.setVisibility(View.GONE);

        // The cache table is opened here and closed after both reads; getEntry is only called
        // between these two calls.
        commonLibrary.createCacheTable(getActivity().getApplicationContext());
        try {
            // If reading or parsing fails, the catch leaves the field defaults: mode 1, news_item,
            // ic_list and width -1. A stored "2", for example, selects news_item2 with the ic_line
            // icon.
            String cacheString = commonLibrary.getEntry("tempListLayout").value;
            layoutMode = Integer.parseInt(cacheString);
            switch (layoutMode) {
            case 1:
                itemLayoutId = R.layout.news_item;
                toggleIconRes = R.drawable.ic_list;
                break;
            case 2:
                itemLayoutId = R.layout.news_item2;
                toggleIconRes = R.drawable.ic_line;
                break;
            case 3:
                itemLayoutId = R.layout.news_item3;
                toggleIconRes = R.drawable.ic_grid;
                break;
            default:
                itemLayoutId = R.layout.news_item2;
                toggleIconRes = R.drawable.ic_line;
                break;
            }
        } catch (Exception ex) {
            // no cached layout: keep the defaults
        }

        try {
            String cacheString = commonLibrary.getEntry("imageListWidth").value;
            imageWidth = Integer.parseInt(cacheString);
        } catch (Exception ex) {
            // no cached width: keep the default
        }

        commonLibrary.closeDatabase();

        newsGridView = (GridViewNews) getActivity().findViewById(R.id.gridView);

        // false on first load, while the swipe handler passes true; pageIndex starts at 0.
        newsGridView.loadWithLayout(newsUrl, pageIndex, query, false,
                                    itemLayoutId, imageWidth);
        newsGridView.setNumColumns(1);
        // Injects Pull refresh functionality into an existing gridview.
        swipeRefresh = (SwipeRefreshLayout) getActivity().findViewById(R.id.swipe_container);
        swipeRefresh.setColorScheme(R.color.colorgreen,
                                    R.color.colorBlue,
                                    R.color.colorred,
                                    R.color.colorYellow);
        // Reloads with the current mode's layout and width, shows the overlay and hides the
        // CommDetail panel; onLoaded later hides the overlay and stops the spinner.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // toggle pull refresh
                newsGridView.loadWithLayout(newsUrl, pageIndex, query, true,
                                            itemLayoutId, imageWidth);
                progressLayout.setVisibility(View.VISIBLE);
                CommDetail.hidePanel();
            }
        });
        final RelativeLayout modeButton = (RelativeLayout) getActivity().findViewById(R.id.modeButton);
        final ImageView toggleIcon = (ImageView) getActivity().findViewById(R.id.toggleIcon);
        toggleIcon.setImageResource(toggleIconRes);
        // Cycles 1 → 2 → 3 → 1 and sets the icon for the new mode. For example, mode 2 becomes
        // mode 3 with news_item3, width 120 and ic_grid, and mode 3 returns to news_item with
        // width -1.
        modeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (layoutMode == 1) {
                    newsGridView.refresh(R.layout.news_item2, 150);
                    toggleIcon.setImageResource(R.drawable.ic_line);
                    layoutMode = 2;
                    itemLayoutId = R.layout.news_item2;
                    imageWidth = 150;
                } else if (layoutMode == 2) {
                    newsGridView.refresh(R.layout.news_item3, 120);
                    toggleIcon.setImageResource(R.drawable.ic_grid);
                    layoutMode = 3;
                    itemLayoutId = R.layout.news_item3;
                    imageWidth = 120;
                } else if (layoutMode == 3) {
                    newsGridView.refresh(R.layout.news_item, -1);
                    toggleIcon.setImageResource(R.drawable.ic_list);
                    layoutMode = 1;
                    itemLayoutId = R.layout.news_item;
                    imageWidth = -1;
                }

                // Persists both values, so the next onViewCreated of either feed fragment starts
                // in the chosen mode.
                commonLibrary.createCacheTable(getActivity().getApplicationContext());
                commonLibrary.saveEntry("tempListLayout", String.valueOf(layoutMode), "0");
                commonLibrary.saveEntry("imageListWidth", String.valueOf(imageWidth), "0");
                commonLibrary.closeDatabase();
            }
        });


        newsGridView.setOnGridViewURLLoadingEventListener(new GridViewNews.OnGridViewURLLoadingEventListener() {

            @Override
            public void onLoading() {
                progressLayout.setVisibility(View.VISIBLE);
            }
        });

        newsGridView.setOnGridViewURLLoadedEventListener(new GridViewNews.OnGridViewURLLoadedEventListener() {

            @Override
            public void onLoaded() {

                progressLayout.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);

            }
        });

        newsGridView.setOnGridViewItemRemovedEventListener(new GridViewNews.OnGridViewItemRemovedEventListener() {

            @Override
            public void onItemRemoved() {
                // Calls this fragment's own onResume directly whenever the grid reports a removed
                // item.
                onResume();
            }
        });

        headerImage = (ImageView) getActivity().findViewById(R.id.headerImage);

        // to disable touch event on progress bar
        progressLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // The empty listener makes the comment area take its taps, so they do not fall through to
        // views beneath it.
        RelativeLayout commentAreaLayout = (RelativeLayout) getActivity().findViewById(R.id.commentArea);
        commentAreaLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        // Runs only when every step above succeeded.
        super.onViewCreated(view, savedInstanceState);

    } catch (Exception ex) {
        // The tag and the first stack frame's line number identify where the setup failed.
        Log.e("HTTPCALLBACKERROR_2", ex.getLocalizedMessage());
        Log.e("HTTPCALLBACKERROR_2 2221 line", " line : " + ex.getStackTrace()[0].getLineNumber());

    }
}

@Override
public void onDestroyView() {
    super.onDestroyView();
}

public void HTTPRequestCallback(String result, String urlSource, String urlCache) {
}

/**
 * Static, shared by all instances; its cache table is opened and closed around each read or save.
 */
static CommonLibrary commonLibrary = new CommonLibrary();
FrameLayout progressLayout;
static String newsUrl;
/**
 * Static, so the refresh and mode listeners act on whichever grid the latest onViewCreated stored.
 */
static GridViewNews newsGridView;
SwipeRefreshLayout swipeRefresh;
int pageIndex;
public String sortKey = "0";
String query = "";
ImageView headerImage;
String sourceTag = "";
private String menuKey = "textmenu";
/**
 * Valid values are 1 to 3, paired with itemLayoutId, toggleIconRes and imageWidth as set by the
 * mode button.
 */
int layoutMode = 1;
int itemLayoutId = R.layout.news_item;
int toggleIconRes = R.drawable.ic_list;
/**
 * -1 goes with mode 1; modes 2 and 3 use 150 and 120.
 */
int imageWidth = -1;
String savedHtml = null;
}
