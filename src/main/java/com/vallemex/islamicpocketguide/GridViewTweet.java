/*
 * Shows a scrolling grid of feed posts. It fetches pages from a server, parses a delimiter-based
 * text format, and builds each row with like, reply, follow, report and delete actions. Each load
 * method records the url, navigation level and back-navigation string, then hands the request to a
 * new URLHTTPDispatcher along with this view. HTTPRequestCallback decodes a Base64 response, reads
 * the header fields including the next page url, and either replaces the adapter or appends to it
 * depending on isReplacing. The scroll listener starts loadNextPage once the last row is visible,
 * and canLoadMore plus lastPageUrl stop it from requesting the same page, or a further page,
 * before the pending one has been parsed. The inner DataListAdapter keeps rows as raw strings and
 * caches downloaded bitmaps in an LRU cache; its row actions call the server through InetTrigger
 * and open other screens with intents that carry intentLevel and backGroup.
 */
package com.vallemex.islamicpocketguide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.LruCache;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Column layout is driven by columnWidthDp. A positive value is a target column width in dp, used
 * to derive how many whole columns fit the screen. The value -1 selects a single column as wide as
 * the screen.
 */
public class GridViewTweet extends GridView {
    /**
     * Null until the first response with an item section is parsed. Replacing loads install a new
     * adapter here and next-page loads append to it. The delete action in a row calls
     * notifyDataSetChanged through this field.
     */
    public DataListAdapter dataAdapter;
    /**
     * Notified at the end of HTTPRequestCallback, including when the response is the error marker.
     * It is not notified when parsing throws.
     */
    private OnGridViewURLLoadedEventListener loadedListener;
    /**
     * Notified at the start of every load method, before the request is dispatched.
     */
    private OnGridViewURLLoadingEventListener loadingListener;
    /**
     * Notified after each delete, follow, report or like request made from a row has returned,
     * whether it succeeded or not.
     */
    private OnGridViewItemRemovedEventListener itemRemovedListener;
    /**
     * Context from the constructor. It is used for display metrics, inflating rows, toasts,
     * dialogs, broadcasts and starting activities.
     */
    private Context context;
    /**
     * Layout inflated for every row. loadFirstPageWithLayout and refreshLayout replace it.
     */
    private int itemLayoutRes = R.layout.row_com_tweet;
    private int thumbWidthRes = R.layout.layout_070062;
    private int thumbHeightRes = R.layout.layout_070062;
    /**
     * Target column width in dp, or -1 for a single full-width column. With 175, a screen 392 dp
     * wide gets 392 / 175 = 2 columns after truncation.
     */
    private int columnWidthDp = 175;
    private int columnCount = 2;
    /**
     * Helper used here for splitting and joining delimited strings, for the key-value cache table,
     * and for the base urls of requests.
     */
    private CommonLibrary common = new CommonLibrary();
    /**
     * Gate for the scroll listener. It is cleared when a next page is requested and set again only
     * when a response with an item section is parsed. An error response therefore leaves it
     * cleared.
     */
    private boolean canLoadMore = true;
    /**
     * Passed as the ignoreCache argument by refreshLayout. Nothing in this class changes it from
     * false.
     */
    private boolean useCache = false;
    /**
     * Set by HTTPRequestCallback when the requested url contains a profile-list marker.
     */
    private boolean isProfileList = false;
    /**
     * Url of the last first-page or page load. refreshLayout reloads it, and getView checks it to
     * decide whether the main image opens the detail screen.
     */
    public String currentUrl = "";
    /**
     * Next-page url the scroll listener has already requested. Comparing against it stops a second
     * request for the same page. It is cleared at the start of every response.
     */
    private String lastPageUrl = "";
    /**
     * Url of the last response whose item section was parsed into rows.
     */
    private String lastRequest = "";
    /**
     * Back-navigation string passed to child screens, each of which appends its own entry after a
     * comma. When it is non-empty, refreshLayout reloads through loadFirstPage so it is kept.
     */
    private String backGroup = "";
    /**
     * True while a first-page or page load is pending, so that its response builds a new adapter.
     * loadNextPage clears it so that its response is appended instead.
     */
    private boolean isReplacing = false;
    /**
     * A fresh dispatcher is created for every request, so the field always refers to the latest
     * one.
     */
    private URLHTTPDispatcher dispatcher;
    private int columnWidthPx = 0;
    /**
     * Header fields from the first section of a parsed response, in this order: title, subtitle,
     * then next page url.
     */
    private String headerTitle = "";
    private String headerSubtitle = "";
    /**
     * Next page url from the last parsed header. It is cleared at the start of each response, so
     * after a failed response the scroll listener sees no further page until another load
     * succeeds.
     */
    private String nextPageUrl = "";
    /**
     * Navigation depth of this screen. Child screens receive it plus one, two or three depending
     * on the target.
     */
    private int intentLevel = 1;
    /**
     * Row labels shared by all rows. getView overwrites them for each row it binds, so a click
     * handler that reads one later sees the value left by the most recently bound row.
     */
    private String replyLabel = "Beri Komentar";
    private String replyLabelAlt = "Beri Komentar";
    private String likeLabel = "Suka";
    private String itemKindLabel = "Komentar";
    /**
     * Reassigned to the action label of each row getView binds, so it refers to the last row
     * bound.
     */
    TextView actionView;
    private int itemCount;
    private int pageCount;
    /**
     * Working copy of the stored LastIdTweet entry. It is read and compared while a default-format
     * response is parsed.
     */
    private String lastIdTweet = "0";
    /**
     * Current user id, reloaded from the cache table on each default-format response. getView
     * compares it with each row's author id to choose between the own-profile and other-profile
     * screens, and to decide whether report or delete is offered.
     */
    private String userId = "0";
    /**
     * Login flag from the cache table. Any value other than "1" makes follow, report and like open
     * the login screen instead of calling the server.
     */
    private String loginState = "0";

    /**
     * context must be assigned before setupScrollAndColumns runs, because that method reads the
     * display metrics through it.
     */
    public GridViewTweet(Context context, AttributeSet attributeSet) {
        super(context,attributeSet);
        this.itemCount = 0;
        this.pageCount = 0;
        this.context = context;
        setupScrollAndColumns();
    }

    /**
     * Installs the infinite-scroll listener and sizes the columns from the screen width in dp.
     * setOnScrollListener replaces any earlier listener, so calling this again after a layout
     * change still leaves one listener installed.
     */
    private void setupScrollAndColumns() {
        setOnScrollListener(new OnScrollListener() {
            public void onScrollStateChanged(AbsListView arg0, int arg1) {

            }

            // Starts a next-page load once the last adapter row is on screen. Example: first
            // visible 10, 6 visible and 16 total gives 16 >= 16, so the load starts if canLoadMore
            // is set and the next url is new. A next url shorter than two characters, or one
            // containing "&cpage=0", counts as no further page.
            public void onScroll(AbsListView arg0, int firstVisible, int visibleCount, int totalCount) {
                // check loading condition and start loading
                if (firstVisible + visibleCount >= totalCount
                        && canLoadMore
                        && nextPageUrl.length() > 1
                        && !nextPageUrl.contains("&cpage=0") && !lastPageUrl.equals(nextPageUrl)) {
                    // Cleared before loading so that further scroll events do not repeat the
                    // request. HTTPRequestCallback sets it again after parsing items.
                    canLoadMore = false;
                    // Remembered so the same url is not requested twice, even once canLoadMore has
                    // been restored.
                    lastPageUrl = nextPageUrl;
                    loadNextPage(nextPageUrl, true);
                }
            }
        });
        // Screen width in dp is pixels divided by density. For example, 1080 px at density 2.75
        // gives about 392.7 dp.
        float density = context.getResources()
                .getDisplayMetrics().density;
        float screenWidth =  context.getResources()
                .getDisplayMetrics().widthPixels;
        float dp = (screenWidth/density);

        // The value -1 means one column as wide as the screen. dp * density converts back to
        // pixels, which gives the full screen width.
        if (columnWidthDp == -1) {
            setColumnWidth((int)(dp*density));
            columnCount = 1;
            // In single-column mode, columnWidthPx is taken from the display's horizontal dpi.
            columnWidthPx =(int) getResources().getDisplayMetrics().xdpi;
        } else {
            // Number of whole columns that fit. For example, 392.7 / 175 = 2.24, truncated to 2. A
            // screen narrower than columnWidthDp gives 0; the float division on the next step then
            // yields infinity, which the int cast turns into Integer.MAX_VALUE.
            columnCount = (int) (dp/columnWidthDp);
            // The width set on the grid is xdpi divided by the column count. With an xdpi of 400
            // and 2 columns, each column is set to 200 px.
            columnWidthPx = (int) (getResources().getDisplayMetrics().xdpi / (columnCount));
            setColumnWidth((int) columnWidthPx);
        }
    }

    /**
     * Starts a replacing load. It notifies the loading listener, records the url, level and
     * back-navigation string, and dispatches the request. Because isReplacing is set, the response
     * builds a new adapter instead of appending to the old one.
     */
    public void loadFirstPage(String url, int level, String groupId, boolean ignoreCache) {
        if (loadingListener != null) {
            loadingListener.onUrlLoading();
        }
        isReplacing = true;
        currentUrl = url;
        intentLevel = level;
        backGroup = groupId;
        dispatcher = new URLHTTPDispatcher();
        dispatcher.dispatch(this, context, url, ignoreCache);
    }

    /**
     * Same as loadFirstPage, but it also switches the row layout and column mode. Columns are
     * recomputed, and the scroll listener reinstalled, after the request has been dispatched.
     */
    public void loadFirstPageWithLayout(String url, int level, String groupId, boolean ignoreCache, int layoutResId, int layoutType) {
        if (loadingListener != null) {
            loadingListener.onUrlLoading();
        }
        isReplacing = true;
        currentUrl = url;
        intentLevel = level;
        backGroup = groupId;
        itemLayoutRes = layoutResId;
        columnWidthDp = layoutType;
        dispatcher = new URLHTTPDispatcher();
        dispatcher.dispatch(this, context, url, ignoreCache);
        setupScrollAndColumns();
    }

    /**
     * Replacing load that leaves the current backGroup as it is.
     */
    public void loadPage(String url, int level, boolean ignoreCache) {
        if (loadingListener != null) {
            loadingListener.onUrlLoading();
        }
        isReplacing = true;
        currentUrl = url;
        intentLevel = level;
        dispatcher = new URLHTTPDispatcher();
        dispatcher.dispatch(this, context, url, ignoreCache);
    }

    /**
     * Switches the row layout and column mode, then reloads the current url. If no adapter exists
     * yet, notifyDataSetChanged throws a NullPointerException that the empty catch absorbs, so
     * nothing is reloaded.
     */
    public void refreshLayout(int layoutResId, int layoutType) {
        try {
            dataAdapter.notifyDataSetChanged();
            itemLayoutRes = layoutResId;
            columnWidthDp = layoutType;
            setupScrollAndColumns();
            // A non-empty backGroup goes through loadFirstPage, which writes the same value back;
            // otherwise loadPage is used.
            if (!backGroup.equals("")) {
                loadFirstPage(currentUrl, intentLevel, backGroup, useCache);
            } else {
                loadPage(currentUrl, intentLevel, useCache);
            }
        } catch (Exception ex) {}
    }

    /**
     * Parses a response for url. postStatus is either the marker "_ERROR_" or Base64 text. The
     * format is chosen by substrings of url, checked in this order: "searchprodz", "viewdetpic",
     * "ViewDetTweet", then a default feed format. Any exception is logged, and the loaded listener
     * is then not notified.
     */
    protected void HTTPRequestCallback(String postStatus, String responseCode, String url) {
        try {
            // Both page urls are cleared first. Any response that does not supply a new header
            // therefore leaves the scroll listener with no next page.
            lastPageUrl = "";
            nextPageUrl = "";
            // On the error marker the loaded listener is still notified. canLoadMore keeps its
            // value, so after a failed next-page request the scroll listener stays off until a
            // later load parses items.
            if (postStatus.equals("_ERROR_")) {
                if (loadedListener != null) {
                    loadedListener.onUrlLoaded();
                }
                return;
            }

            // new String(bytes) decodes the Base64 result with the platform default charset.
            String jsonStr =new String(Base64.decode(postStatus, Base64.DEFAULT));
            // Profile-list urls set isProfileList; nothing in this method clears it.
            if (url.contains("?listwshid=")) isProfileList = true;
            if (url.contains("myprof=")) isProfileList = true;
            // Search format. The body is split on "{;;;}" into a header section and an item
            // section, and the header is split on "{|||}" into title, subtitle and next page url.
            if (url.contains("searchprodz")) {
                String[] dataArr = common.splitString(jsonStr, "{;;;}");
                // Fewer than two sections means the response has no items. The adapter is left as
                // it was and canLoadMore is not restored.
                if (dataArr.length > 1) {
                    String[] header = common.splitString(dataArr[0], "{|||}");
                    headerTitle = header[0];
                    headerSubtitle = header[1];
                    nextPageUrl = header[2];
                    lastRequest = url;
                    canLoadMore = true;
                    // Appends when an adapter exists and this was a next-page load. Otherwise it
                    // installs a new adapter, which also discards the old adapter's bitmap cache,
                    // and clears isReplacing.
                    if (dataAdapter != null && !isReplacing) {
                        dataAdapter.appendJson(dataArr[1]);
                    } else {
                        dataAdapter = new DataListAdapter(dataArr[1]);
                        setAdapter(dataAdapter);
                        isReplacing = false;
                    }
                    // Called directly with true to recompute the number of columns once the new
                    // rows are set.
                    onWindowFocusChanged(true);
                } else {
                    String[] dataArrEl = common.splitString(dataArr[0], "|");
                }
            } else {
                // Detail format, which has no separate header section. The whole body is split on
                // "{|||}" and its first three fields become the header. The whole body is then
                // handed to the adapter, which splits it on "{,,,}" into rows.
                if (url.contains("viewdetpic")) {
                    String[] dataArr = common.splitString(jsonStr, "{|||}");
                    if (dataArr.length > 1) {
                        String[] header = common.splitString(jsonStr, "{|||}");
                        headerTitle = header[0];
                        headerSubtitle = header[1];
                        nextPageUrl = header[2];
                        lastRequest = url;
                        canLoadMore = true;
                        if (dataAdapter != null && !isReplacing) {
                            dataAdapter.appendJson(jsonStr);
                        } else {
                            dataAdapter = new DataListAdapter(jsonStr);
                            setAdapter(dataAdapter);
                            isReplacing = false;
                        }
                        onWindowFocusChanged(true);
                    } else {
                        String[] dataArrEl = common.splitString(dataArr[0], "|");
                    }
                } else {
                    // Post-detail format, parsed in the same way as the detail format above.
                    if (url.contains("ViewDetTweet")) {
                        String[] dataArr = common.splitString(jsonStr, "{|||}");
                        if (dataArr.length > 1) {
                            String[] header = common.splitString(jsonStr, "{|||}");
                            headerTitle = header[0];
                            headerSubtitle = header[1];
                            nextPageUrl = header[2];
                            lastRequest = url;
                            canLoadMore = true;
                            if (dataAdapter != null && !isReplacing) {
                                dataAdapter.appendJson(jsonStr);
                            } else {
                                dataAdapter = new DataListAdapter(jsonStr);
                                setAdapter(dataAdapter);
                                isReplacing = false;
                            }
                            onWindowFocusChanged(true);
                        } else {
                            String[] dataArrEl = common.splitString(dataArr[0], "|");
                        }
                    } else {
                        // Default feed format. It uses the same two sections as the search format,
                        // and additionally tracks the highest id and refreshes the user id and
                        // login flag from the cache table.
                        String[] dataArr = common.splitString(jsonStr, "{;;;}");
                        if (dataArr.length > 1) {
                            String[] header = common.splitString(dataArr[0], "{|||}");
                            headerTitle = header[0];
                            headerSubtitle = header[1];
                            nextPageUrl = header[2];

                            // store the highest tweet id found in the next page url
                            common.createCacheTable(this.getContext());
                            // The number after "&l=" in the next page url is the value compared
                            // with the stored one. Example: a next url ending in "&l=120" with a
                            // stored "95" saves "120"; a stored "150" is kept.
                            String splitter = "&l=";
                            String[] nextpage = common.splitString(nextPageUrl, splitter);
                            try {
                                // An empty or "_NULL_" stored value counts as 0. Any exception
                                // here, for example a non-numeric value, is logged and skips only
                                // this bookkeeping; the page is still shown.
                                lastIdTweet = common.getEntry("LastIdTweet").value;
                                final int l = Integer.parseInt(nextpage[1].trim());
                                if (lastIdTweet.trim().equals("") || lastIdTweet.trim().equals("_NULL_")){
                                    lastIdTweet = "0";
                                }
                                if (l > Integer.parseInt(lastIdTweet.trim())) {
                                    common.saveEntry("LastIdTweet", ""+l, "0");
                                }
                            } catch (Exception ex){
                                Log.e("GRIDVIEWERR 0001 tweet", ex.getLocalizedMessage());
                                Log.e("GRIDVIEWERR 0001 tweet line", " line : " + ex.getStackTrace()[0].getLineNumber());
                            }

                            // Read after createCacheTable and before closeDatabase, which is the
                            // order these cache calls follow throughout this class. getView takes
                            // per-row snapshots of these values.
                            userId = common.getEntry("userid").value;
                            loginState = common.getEntry("islogin").value;
                            common.closeDatabase();
                            lastRequest = url;
                            canLoadMore = true;
                            // Same append-or-replace rule as in the search format.
                            if (dataAdapter != null && !isReplacing) {
                                dataAdapter.appendJson(dataArr[1]);
                            } else {
                                dataAdapter = new DataListAdapter(dataArr[1]);
                                setAdapter(dataAdapter);
                                isReplacing = false;
                            }
                            onWindowFocusChanged(true);
                        } else {
                            String[] dataArrEl = common.splitString(dataArr[0], "|");
                        }
                    }
                }
            }
            // Reached only when no exception was thrown above.
            if (loadedListener != null) {
                loadedListener.onUrlLoaded();
            }
        } catch (Exception ex) {
            Log.e("grid view HTTPCALLBACKERROR_3", ex.getLocalizedMessage());
            Log.e("grid view HTTPCALLBACKERROR_3 33331 line", " line : " + ex.getStackTrace()[0].getLineNumber());
        }
    }

    /**
     * Recomputes the columns when the configuration changes and keeps the first visible row in
     * view. The column count given to the grid comes from newConfig.screenWidthDp, while
     * columnCount and columnWidthPx use the display metrics read here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Captured before the column change, so setSelection can scroll back to the same row
        // afterwards.
        int last = getFirstVisiblePosition();
        float density = context.getResources().getDisplayMetrics().density;
        float screenWidth =  context.getResources()
                .getDisplayMetrics().widthPixels;
        float dp = (screenWidth/density);
        if (columnWidthDp == -1) {
            setNumColumns(1);
            // A single column as wide as the new screen width, converted from dp to pixels.
            setColumnWidth((int)(newConfig.screenWidthDp*density));
            columnCount = 1;
            columnWidthPx = (int) getResources().getDisplayMetrics().xdpi;
        } else {
            // Integer division: a width of 600 dp / 175 gives 3 columns.
            setNumColumns(newConfig.screenWidthDp/columnWidthDp);
            columnCount = (int) (dp/columnWidthDp);
            columnWidthPx = (int) (getResources().getDisplayMetrics().xdpi/(columnCount));
            setColumnWidth((int) columnWidthPx);
        }
        // Restored before calling the superclass, after the column settings have changed.
        setSelection(last);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Also called directly by HTTPRequestCallback, with true, after new rows are set. In both
     * cases it sets the column count from the current screen width in dp.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        float density = context.getResources().getDisplayMetrics().density;
        float screenWidth =  context.getResources()
                .getDisplayMetrics().widthPixels;
        float dp = (screenWidth/density);
        if (columnWidthDp == -1) {
            setNumColumns(1);
        } else {
            // Truncated the same way as in setupScrollAndColumns, so 392.7 / 175 gives 2 columns.
            setNumColumns((int) (dp/columnWidthDp));
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void setOnGridViewItemRemovedEventListener(OnGridViewItemRemovedEventListener listener) {
        this.itemRemovedListener = listener;
    }

    public void setOnGridViewURLLoadedEventListener(OnGridViewURLLoadedEventListener listener) {
        this.loadedListener = listener;
    }

    public void setOnGridViewURLLoadingEventListener(OnGridViewURLLoadingEventListener listener) {
        this.loadingListener = listener;
    }

    /**
     * Appending load. Clearing isReplacing makes the response add rows to the existing adapter.
     * Unlike the other loads, it keeps currentUrl, the level and backGroup unchanged.
     */
    public void loadNextPage(String url, boolean ignoreCache) {
        if (loadingListener != null) {
            loadingListener.onUrlLoading();
        }
        isReplacing = false;
        dispatcher = new URLHTTPDispatcher();
        dispatcher.dispatch(this, context, url, ignoreCache);
    }

    /**
     * Callback fired after a row action's server request has returned.
     */
    public interface OnGridViewItemRemovedEventListener {
        void onItemRemoved();
    }

    /**
     * Callback fired when any load starts.
     */
    public interface OnGridViewURLLoadingEventListener {
        void onUrlLoading();
    }

    /**
     * Callback fired once a response has been handled.
     */
    public interface OnGridViewURLLoadedEventListener {
        void onUrlLoaded();
    }

    /**
     * Holds rows as raw delimited strings: rows are separated by "{,,,}", and fields within a row
     * by "{|||}". Field positions used below are 0 name, 1 main image url, 2 post id, 3 text, 4
     * date, 5 avatar url, 8 type flag, 9 media url, 10 author id, 11 like count, 12 reply count,
     * 13 liked flag and 17 follow permission. A "." marks an empty field.
     */
    private class DataListAdapter extends BaseAdapter {
        /**
         * The cache budget is an eighth of the maximum heap, measured in KiB. For example, a 256
         * MiB heap is 262144 KiB, which gives a budget of 32768 KiB.
         */
        final int cacheKb =
                (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheLimitKb = cacheKb / 8;
        private LruCache bitmapCache = new LruCache(cacheLimitKb) {
            @Override
            protected int sizeOf(Object key, Object bitmap) {
                return sizeOfBitmap((String) key, (Bitmap) bitmap);
            }
            protected int sizeOfBitmap(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
        /**
         * Row strings. appendJson and the delete action replace the whole array, and the like
         * action rewrites a single entry.
         */
        String[] items;
        /**
         * Raw text of the most recent page handed to this adapter.
         */
        String currentJson;

        /**
         * Splits the item section into one string per row.
         */
        public DataListAdapter(String itemsJson) {
            currentJson = itemsJson;
            items = common.splitString(itemsJson, "{,,,}");
        }

        /**
         * Appends the rows of a next page. Both arrays are copied into a new array, old rows
         * first, and the grid is then notified. For example, 20 rows plus 10 new ones gives 30,
         * with the new rows at positions 20 to 29.
         */
        public void appendJson(String newData) {

            currentJson = newData;
            String[] toAdd = common.splitString(newData, "{,,,}");
            String[] newList = new String[items.length + toAdd.length];
            System.arraycopy(items, 0, newList, 0, items.length);
            System.arraycopy(toAdd, 0, newList, items.length, toAdd.length);

            items = newList;
            notifyDataSetChanged();
        }

        /**
         * Stores the bitmap only when the key is absent, so the first bitmap cached for a url is
         * kept until it is evicted.
         */
        public void cacheBitmap(String key, Bitmap bitmap){
            if(getCachedBitmap(key) == null){
                bitmapCache.put(key, bitmap);
            }
        }

        /**
         * Keyed by image url. Returns null when the key was never stored or has been evicted.
         */
        public Bitmap getCachedBitmap(String key){
            return (Bitmap) bitmapCache.get(key);
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Builds a row from items[position]. A new view is inflated on every call and convertView
         * is not reused, so each call wires fresh listeners. Click handlers capture the row
         * fields, the position, and the user id and login flag as they were at bind time.
         * Exceptions are logged and the partly built view is returned; a failure in the image
         * section hides the row.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = LayoutInflater.from(context).inflate(itemLayoutRes, null);
            try {
                // Fields of this row. The like action changes this array in place and writes it
                // back to items.
                final String[] row = common.splitString(items[position], "{|||}");

                isProfileList = false;
                if (isProfileList) {
                    final ImageView deleteButton = (ImageView) v.findViewById(R.id.deleteButton);
                    deleteButton.setVisibility(View.VISIBLE);
                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder db = new AlertDialog.Builder(
                                    context);
                            db.setTitle(R.string.dialogRadTitle)
                                    .setIcon(R.drawable.ic_launcher)
                                    .setMessage("Hapus ?\n")
                                    .setPositiveButton("Ya",new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            InetTrigger urlReq = new InetTrigger(
                                                    context, common.baseUrl + "bbappsa/?deltweet=yes&tweetid=" + row[2] + "&typeFg=" + row[8], true);
                                            urlReq.setOnURLLoadedListener(new InetTrigger.OnURLLoadedEventListener() {
                                                public void onURLLoaded(String postStatus, String responseCode, String url) {
                                                    if (!postStatus.equals("_ERROR_")) {
                                                        String jsonStr =new String(Base64.decode(postStatus, Base64.DEFAULT));
                                                        String[] dataArr = common.splitString(jsonStr, "|");
                                                        if (dataArr[2].trim().equals("1")) {
                                                            Toast.makeText(context,
                                                                    dataArr[1], Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            Toast.makeText(context, dataArr[1],
                                                                    Toast.LENGTH_SHORT).show();
                                                        }

                                                        common.createCacheTable(context);

                                                        String cacheUsId = common.getEntry("userid").value;
                                                        common.closeDatabase();
                                                        Intent consoleIntent = new Intent(
                                                                "com.vallemex.islamicpocketguide.CallToCommDetail");
                                                        consoleIntent.putExtra("REFRESHGRID",
                                                                true);
                                                        consoleIntent.putExtra("LZ", cacheUsId);
                                                        context.sendBroadcast(consoleIntent);

                                                        Intent consoleIntent4 = new Intent(
                                                                "com.vallemex.islamicpocketguide.CallToCommList");
                                                        consoleIntent4.putExtra("REFRESHGRID",
                                                                true);
                                                        consoleIntent4.putExtra("LZ", cacheUsId);
                                                        context.sendBroadcast(consoleIntent4);
                                                    } else {
                                                        Toast.makeText(context, "Gagal menghapus.",
                                                                Toast.LENGTH_SHORT).show();
                                                    }
                                                    if (itemRemovedListener != null) {
                                                        itemRemovedListener.onItemRemoved();
                                                    }
                                                }
                                            });
                                            urlReq.load();
                                        }
                                    })
                                    .setNegativeButton("Tidak",new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                        }
                                    });
                            db.show();
                        }
                    });
                }

                // Snapshots taken so that later handlers use the user id and login flag as of this
                // bind, even after a newer response updates the fields.
                final String userCacheId = userId;
                final String loginCacheState = loginState;

                try {
                    // Popup anchored on the row's action button. Its entries are added below
                    // depending on the follow permission, the author, and the login flag.
                    final PopupMenu popup = new PopupMenu(v.getContext(), (ImageView)v.findViewById(R.id.actionButton));
                    final NetImageView imageView1 = (NetImageView)v.findViewById(R.id.imageView1);
                    final ProgressBar progressBar1 = (ProgressBar)v.findViewById(R.id.progressBar1);
                    final NetImageView imageView2 = (NetImageView)v.findViewById(R.id.imageView2);
                    final ProgressBar progressBar2 = (ProgressBar)v.findViewById(R.id.progressBar1);
                    final TextView likeText = (TextView)v.findViewById(R.id.rowComLikeText);
                    final LinearLayout likeLayout = (LinearLayout)v.findViewById(R.id.rowLikesLayout);
                    final TextView replyText = (TextView)v.findViewById(R.id.rowComReplyText);
                    final LinearLayout replyLayout = (LinearLayout)v.findViewById(R.id.rowReplysLayout);
                    actionView = (TextView)v.findViewById(R.id.rowMoreButtonLabel);

                    // The row is stretched to fill its grid cell.
                    LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
                    v.setLayoutParams(new GridView.LayoutParams(layoutParam));

                    // A main image url of "." or "0" hides the image and its progress bar, and
                    // sets the item kind label to the text form used in menu titles.
                    if (row[1].equals(".") || row[1].equals("0") || row[1].equals(".")){
                        imageView1.setVisibility(View.GONE);
                        progressBar1.setVisibility(View.GONE);
                        replyLabel = "Beri Komentar";
                        replyLabelAlt = "Komentar";
                        likeLabel = "Suka";
                        itemKindLabel = "Tulisan";
                        actionView.setText(likeLabel);
                    } else {
                        // When the main image finishes loading, the bitmap it shows is cached
                        // under its url so that a later bind can skip the download.
                        imageView1.setOnURLLoadedEventListener(new NetImageView.OnURLLoadedEventListener() {
                            @Override
                            public void onURLLoaded() {
                                progressBar1.setVisibility(View.GONE);
                                cacheBitmap(row[1], ((BitmapDrawable) imageView1.getDrawable()).getBitmap());
                            }
                        });
                        replyLabel = "Beri Komentar";
                        replyLabelAlt = "Komentar";
                        likeLabel = "Suka";
                        itemKindLabel = "Gambar";
                        actionView.setText(likeLabel);
                    }
                    TextView replyLabelView = (TextView)v.findViewById(R.id.rowComReplyLabel);
                    replyLabelView.setText(replyLabel);

                    // The same empty check is applied to the avatar url; only a real url gets a
                    // listener that caches the loaded bitmap.
                    if (row[5].equals(".") || row[5].equals("0") || row[5].equals(".")){
                    } else {
                        imageView2.setOnURLLoadedEventListener(new NetImageView.OnURLLoadedEventListener() {
                            @Override
                            public void onURLLoaded() {
                                progressBar2.setVisibility(View.GONE);
                                cacheBitmap(row[5], ((BitmapDrawable) imageView2.getDrawable()).getBitmap());
                            }
                        });
                    }

                    TextView nameLabel = (TextView)v.findViewById(R.id.rowComName);
                    nameLabel.setText(Html.fromHtml(row[0]));
                    // Opens ViewProfileOth for another author and ViewProfile for the current
                    // user, chosen by comparing field 10 with the captured user id.
                    nameLabel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try{
                                Intent newIntent = null;
                                if (!row[10].trim().equals(userCacheId)) {
                                    newIntent = new Intent(context.getApplicationContext(), ViewProfileOth.class);
                                } else {
                                    newIntent = new Intent(context.getApplicationContext(), ViewProfile.class);
                                }
                                // Commas are stripped before the row is joined with "|" and
                                // appended to backGroup. This keeps the appended entry free of
                                // commas, which is the separator between backGroup entries.
                                final String[] mRow = common.splitString(items[position].replaceAll(",",""), "{|||}");
                                newIntent.putExtra("overrideURL", common.baseUrl+"bbappsa/?getProf2="+row[10]);
                                newIntent.putExtra("requestURL", common.baseUrl+"bbappsa/?getProf2="+row[10]);
                                // The profile screen is opened three levels deeper.
                                newIntent.putExtra("intentLevel", intentLevel+3);
                                newIntent.putExtra("backGroup", backGroup+","+common.joinStrings(mRow,"|"));
                                context.startActivity(newIntent);
                            } catch (Exception ex){
                                Log.e("GRIDVIEWERR 555", ex.getLocalizedMessage());
                                Log.e("GRIDVIEWERR 555 line", " line : " + ex.getStackTrace()[0].getLineNumber());
                            }
                        }
                    });

                    // Follow is offered only when field 17 is "allow". Without a login flag of
                    // "1", the entry shows a toast and opens the login screen one level deeper
                    // instead of sending the request.
                    if (row[17].trim().equals("allow")){
                        if(loginCacheState.compareTo("1")!=0) {
                            popup.getMenu().add("Follow User").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem menuItem) {
                                    Toast.makeText(context, "silakan Login terlebih dahulu",Toast.LENGTH_LONG).show();
                                    Intent newIntent = null;
                                    newIntent = new Intent(context,LoginForm.class);
                                    newIntent.putExtra("overrideURL", common.baseUrl + "bbappsa/?login=");
                                    newIntent.putExtra("requestURL", common.baseUrl + "bbappsa/?login=");
                                    newIntent.putExtra("intentLevel", intentLevel+1);
                                    newIntent.putExtra("backGroup", backGroup+","+common.baseUrl);
                                    context.startActivity(newIntent);
                                    return false;
                                }
                            });
                        } else {
                            popup.getMenu().add("Follow User").setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem menuItem) {
                                    // The response body is Base64 text split on "|": field 1 is
                                    // the message shown in a toast, and field 2 is the status.
                                    // Both status branches show the same message.
                                    InetTrigger urlReq = new InetTrigger(context, common.baseUrl+"bbappsa/?requestFollow=yes&idUserwfollow="+row[10].trim(), true);
                                    urlReq.setOnURLLoadedListener(new InetTrigger.OnURLLoadedEventListener() {
                                        @Override
                                        public void onURLLoaded(String postStatus, String responseCode, String url) {
                                            if (!postStatus.equals("_ERROR_")) {
                                                String jsonStr =new String(Base64.decode(postStatus, Base64.DEFAULT));
                                                String[] dataArr = common.splitString(jsonStr, "|");
                                                if(dataArr[2].trim().equals("1")){
                                                    Toast.makeText(context, dataArr[1],Toast.LENGTH_SHORT).show();
                                                }else{
                                                    Toast.makeText(context, dataArr[1],Toast.LENGTH_SHORT).show();
                                                }
                                            }else{
                                                Toast.makeText(context, "Gagal Follow User.",Toast.LENGTH_SHORT).show();
                                            }
                                            if (itemRemovedListener != null) {
                                                itemRemovedListener.onItemRemoved();
                                            }
                                        }
                                    });
                                    urlReq.load();
                                    return false;
                                }
                            });
                        }
                    }
                    // Report is offered only for rows whose author id differs from the current
                    // user id. As with follow, it requires a login flag of "1".
                    if(!row[10].trim().equals(userCacheId)) {
                        if(loginCacheState.compareTo("1")!=0) {
                            popup.getMenu().add("Laporkan "+itemKindLabel).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem menuItem) {
                                    Toast.makeText(context, "silakan Login terlebih dahulu",Toast.LENGTH_LONG).show();
                                    Intent newIntent = null;
                                    newIntent = new Intent(context,LoginForm.class);
                                    newIntent.putExtra("overrideURL", common.baseUrl + "bbappsa/?login=");
                                    newIntent.putExtra("requestURL", common.baseUrl + "bbappsa/?login=");
                                    newIntent.putExtra("intentLevel", intentLevel+1);
                                    newIntent.putExtra("backGroup", backGroup+","+common.baseUrl);
                                    context.startActivity(newIntent);
                                    return false;
                                }
                            });
                        } else {
                            popup.getMenu().add("Laporkan "+itemKindLabel).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                                @Override
                                public boolean onMenuItemClick(MenuItem menuItem) {
                                    // Sends the post id and type flag taken from fields 2 and 8.
                                    InetTrigger urlReq = new InetTrigger(context, common.baseUrl + "bbappsa/?reporttweet=yes&tweetid=" + row[2] + "&typeFg=" + row[8], true);
                                    urlReq.setOnURLLoadedListener(new InetTrigger.OnURLLoadedEventListener() {
                                        @Override
                                        public void onURLLoaded(String postStatus, String responseCode, String url) {
                                            if (!postStatus.equals("_ERROR_")) {
                                                String jsonStr =new String(Base64.decode(postStatus, Base64.DEFAULT));
                                                String[] dataArr = common.splitString(jsonStr, "|");
                                                if (dataArr[2].trim().equals("1")) {
                                                    Toast.makeText(context,
                                                            dataArr[1], Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(context, dataArr[1],
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            }else{
                                                Toast.makeText(context, "Gagal Laporkan.",Toast.LENGTH_SHORT).show();
                                            }
                                            if (itemRemovedListener != null) {
                                                itemRemovedListener.onItemRemoved();
                                            }
                                        }
                                    });
                                    urlReq.load();
                                    return false;
                                }
                            });
                        }
                    }

                    // Delete is offered only for the current user's own rows; both ids are trimmed
                    // before they are compared.
                    if (row[10].trim().equals(userCacheId.trim())){
                        popup.getMenu().add("Hapus "+itemKindLabel).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem menuItem) {
                                AlertDialog.Builder db = new AlertDialog.Builder(
                                        context);
                                db.setTitle(R.string.dialogRadTitle)
                                        .setIcon(R.drawable.ic_launcher)
                                        .setMessage("Anda ingin menghapus ?\n")
                                        .setPositiveButton("Ya",new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                // drop the row locally before asking the server to delete it
                                                ArrayList<String> curList = new ArrayList<String>(Arrays.asList(items));
                                                // Removes the entry at the position captured at bind
                                                // time and rebuilds items as a new array. For
                                                // example, deleting position 3 of 10 leaves 9 rows,
                                                // with the former rows 4 to 9 shifted down by one.
                                                curList.remove(position);
                                                items = curList.toArray(new String[curList.size()]);
                                                // Notifies through the outer field, which refers to
                                                // this adapter unless a replacing load has since
                                                // installed another one.
                                                dataAdapter.notifyDataSetChanged();

                                                // The server request is sent after the local
                                                // removal. On failure only a toast is shown, and the
                                                // row stays removed.
                                                InetTrigger urlReq = new InetTrigger(
                                                        context, common.baseUrl + "bbappsa/?deltweet=yes&tweetid=" + row[2] + "&typeFg=" + row[8], true);
                                                urlReq.setOnURLLoadedListener(new InetTrigger.OnURLLoadedEventListener() {
                                                    public void onURLLoaded(String postStatus, String responseCode, String url) {
                                                        if (!postStatus.equals("_ERROR_")) {
                                                            String jsonStr =new String(Base64.decode(postStatus, Base64.DEFAULT));
                                                            String[] dataArr = common.splitString(jsonStr, "|");
                                                            if (dataArr[2].trim().equals("1")) {
                                                                Toast.makeText(context,
                                                                        dataArr[1], Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                Toast.makeText(context, dataArr[1],
                                                                        Toast.LENGTH_SHORT).show();
                                                            }
                                                        } else {
                                                            Toast.makeText(context, "Gagal menghapus.",
                                                                    Toast.LENGTH_SHORT).show();
                                                        }
                                                        if (itemRemovedListener != null) {
                                                            itemRemovedListener.onItemRemoved();
                                                        }
                                                    }
                                                });
                                                urlReq.load();
                                            }
                                        })
                                        .setNegativeButton("Tidak",new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                            }
                                        });
                                db.show();
                                return false;
                            } });
                    }

                    ((ImageView)v.findViewById(R.id.actionButton)).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popup.show();
                        }
                    });

                    // Name, text and date fields are HTML and are rendered with Html.fromHtml.
                    TextView descLabel = (TextView)v.findViewById(R.id.rowComDesc);
                    descLabel.setText(Html.fromHtml(row[3]));
                    TextView dateLabel = (TextView)v.findViewById(R.id.rowComDate);
                    dateLabel.setText(Html.fromHtml(row[4]));
                    // The date, the row body, the reply counter and the more button all open the
                    // post detail screen three levels deeper, with the same url and backGroup
                    // extras.
                    dateLabel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent newIntent = new Intent(context.getApplicationContext(), DetailCommunity3.class);
                            newIntent.putExtra("intentLevel", intentLevel+3);
                            newIntent.putExtra("iddetpic",row[2]);
                            newIntent.putExtra("overrideURL", common.forumUrl+"bbappsA/?ViewDetTweet="+row[2]+"&iddetpic="+row[2]);
                            newIntent.putExtra("requestURL", common.forumUrl+"bbappsA/?ViewDetTweet="+row[2]+"&iddetpic="+row[2]);
                            newIntent.putExtra("backGroup",  backGroup+","+row[0]+"|26|"+"bbappsA/?ViewDetTweet="+row[2]+"&iddetpic="+row[2]+"|.|ic_1_4.png");
                            context.startActivity(newIntent);
                        }
                    });

                    float density = context.getResources()
                            .getDisplayMetrics().density;
                    // The avatar height is fixed at 40 dp; at density 2.75 that is 110 px.
                    imageView2.getLayoutParams().height = (int) (40 * density);
                    imageView2.requestLayout();

                    ((LinearLayout)v.findViewById(R.id.rowComBody)).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent newIntent = new Intent(context.getApplicationContext(), DetailCommunity3.class);
                            newIntent.putExtra("intentLevel", intentLevel+3);
                            newIntent.putExtra("iddetpic",row[2]);
                            newIntent.putExtra("overrideURL", common.forumUrl+"bbappsA/?ViewDetTweet="+row[2]+"&iddetpic="+row[2]);
                            newIntent.putExtra("requestURL", common.forumUrl+"bbappsA/?ViewDetTweet="+row[2]+"&iddetpic="+row[2]);
                            newIntent.putExtra("backGroup",  backGroup+","+row[0]+"|26|"+"bbappsA/?ViewDetTweet="+row[2]+"&iddetpic="+row[2]+"|.|ic_1_4.png");
                            context.startActivity(newIntent);
                        }
                    });

                    final ImageView actionImage = (ImageView)v.findViewById(R.id.rowLikeButton);
                    final LinearLayout rowLikeButtonLayout = (LinearLayout)v.findViewById(R.id.rowLikeButtonLayout);
                    final ImageView commentImage = (ImageView)v.findViewById(R.id.rowMoreButton);
                    final LinearLayout rowMoreButontLayout = (LinearLayout)v.findViewById(R.id.rowMoreButtonLayout);

                    try{
                        // Field 11 holds the like count or ".". A count shows the like counter,
                        // which opens the list of likers two levels deeper.
                        if (!row[11].trim().equals(".")) {
                            likeText.setText(Html.fromHtml(row[11]) + " " + likeLabel);
                            likeLayout.setVisibility(View.VISIBLE);
                            likeLayout.setOnClickListener(new  OnClickListener() {
                                public void onClick(android.view.View p1) {
                                    Intent newIntent = new Intent(context.getApplicationContext(), MainActivity.class);
                                    newIntent.putExtra("intentLevel", intentLevel+2);
                                    newIntent.putExtra("iddetpic",row[2]);
                                    // replyLabelAlt is read at click time, so the url carries the
                                    // value that the most recently bound row left there.
                                    newIntent.putExtra("overrideURL", common.forumUrl+"bbappsA/?ViewlikeTweet="+row[2]+"&iddetpic="+row[2]+"&typetweet="+replyLabelAlt);
                                    newIntent.putExtra("requestURL", common.forumUrl+"bbappsA/?ViewlikeTweet="+row[2]+"&iddetpic="+row[2]+"&typetweet="+replyLabelAlt);
                                    newIntent.putExtra("backGroup",  backGroup+","+row[0]+"|27|"+"bbappsA/?ViewlikeTweet="+row[2]+"&iddetpic="+row[2]+"|.|ic_1_4.png");
                                    context.startActivity(newIntent);
                                }
                            });
                        }
                    } catch (Exception ex){
                    }

                    try{
                        // Field 12 holds the reply count or "."; a count shows the reply counter.
                        if (!row[12].trim().equals(".")) {
                            replyText.setText(Html.fromHtml(row[12])+ " " + replyLabelAlt);
                            replyLayout.setVisibility(View.VISIBLE);
                            replyLayout.setOnClickListener(new  OnClickListener() {
                                @Override
                                public void onClick(android.view.View p1) {
                                    Intent newIntent = new Intent(context.getApplicationContext(), DetailCommunity3.class);
                                    newIntent.putExtra("intentLevel", intentLevel+3);
                                    newIntent.putExtra("iddetpic",row[2]);
                                    newIntent.putExtra("overrideURL", common.forumUrl+"bbappsA/?ViewDetTweet="+row[2]+"&iddetpic="+row[2]);
                                    newIntent.putExtra("requestURL", common.forumUrl+"bbappsA/?ViewDetTweet="+row[2]+"&iddetpic="+row[2]);
                                    newIntent.putExtra("backGroup",  backGroup+","+row[0]+"|26|"+"bbappsA/?ViewDetTweet="+row[2]+"&iddetpic="+row[2]+"|.|ic_1_4.png");
                                    context.startActivity(newIntent);
                                }
                            });
                        }
                    } catch (Exception ex){
                    }

                    // The icon starts as ic_feed_like; any field 13 value other than "." switches
                    // it to ic_feed_unlike below.
                    if (row[1].equals(".") || row[1].equals("0") || row[1].equals(".")){
                        actionImage.setImageResource(R.drawable.ic_feed_like);
                    } else {
                        actionImage.setImageResource(R.drawable.ic_feed_like);
                    }

                    try{
                        if (!row[13].trim().equals(".")) {
                            if (row[1].equals(".") || row[1].equals("0") || row[1].equals(".")){
                                actionImage.setImageResource(R.drawable.ic_feed_unlike);
                            } else {
                                actionImage.setImageResource(R.drawable.ic_feed_unlike);
                            }
                        }
                    } catch (Exception ex){}

                    try{
                        // A reply count switches the more button to the comment icon.
                        if (!row[12].trim().equals(".")){
                            commentImage.setImageResource(R.drawable.ic_feed_comment);
                        }
                    } catch (Exception ex){}

                    try{
                        // The combined likes-and-replies bar is shown only when there is a like
                        // count.
                        if (!row[11].trim().equals(".")){
                            ((LinearLayout)v.findViewById(R.id.likesAndReplys)).setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex){}


                    // Like action. Without a login flag of "1", it opens the login screen.
                    // Otherwise, when field 13 is not "1", it updates the row at once and then
                    // sends the request. Tapping a row already marked "1" does nothing.
                    rowLikeButtonLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(loginCacheState.compareTo("1")!=0) {
                                Toast.makeText(context, "silakan Login terlebih dahulu",Toast.LENGTH_LONG).show();
                                Intent intentMain = new Intent(context,LoginForm.class);
                                intentMain.putExtra("overrideURL", common.baseUrl+"bbappsa/?login=");
                                intentMain.putExtra("requestURL", common.baseUrl+"bbappsa/?login=");
                                intentMain.putExtra("intentLevel", intentLevel+1);
                                intentMain.putExtra("backGroup", backGroup+","+common.baseUrl);
                                context.startActivity(intentMain);
                            }
                            else
                            {
                                if (!row[13].trim().equals("1")) {
                                    actionImage.setImageResource(R.drawable.ic_feed_unlike);
                                    // A "." count becomes "1"; otherwise the count is incremented,
                                    // so "4" becomes "5". A non-numeric count throws at the parse
                                    // step.
                                    if (row[11].trim().equals(".")) {
                                        row[11] = "1";
                                        row[13] = "1";
                                    } else {
                                        int lv = Integer.parseInt(row[11]);
                                        lv++;
                                        row[11] = Integer.toString(lv);
                                        row[13] = "1";
                                    }
                                    if (row[1].equals(".") || row[1].equals("0") || row[1].equals(".")){
                                        likeLabel = "Suka";
                                        itemKindLabel = "Tulisan";
                                        actionImage.setImageResource(R.drawable.ic_feed_unlike);
                                    } else {
                                        likeLabel = "Suka";
                                        itemKindLabel = "Gambar";
                                        actionImage.setImageResource(R.drawable.ic_feed_unlike);
                                    }
                                    likeText.setText(Html.fromHtml(row[11]) + " " + likeLabel);
                                    likeLayout.setVisibility(View.VISIBLE);

                                    // Writes the changed fields back into items, so a later rebind
                                    // shows the new count and the liked state.
                                    items[position] = outerView().common.joinStrings(row,"{|||}");

                                    // The request goes to forumUrl with the post id and type flag.
                                    InetTrigger urlReq = new InetTrigger(context, common.forumUrl+"bbappsA/?liketweet=&tweetid=" + row[2] + "&typeFg=" + row[8], true);
                                    urlReq.setOnURLLoadedListener(new InetTrigger.OnURLLoadedEventListener() {
                                        public void onURLLoaded(String postStatus, String responseCode, String url) {
                                            if (!postStatus.equals("_ERROR_")) {
                                                String jsonStr =new String(Base64.decode(postStatus, Base64.DEFAULT));
                                                String[] dataArr = common.splitString(jsonStr, "|");
                                                // A status of "1" keeps the liked icon. Any other
                                                // status reverts only the icon, while the count and
                                                // flag stored in items stay updated. An error
                                                // response leaves everything as it was set.
                                                if (dataArr[2].trim().equals("1")) {
                                                    if (row[1].equals(".") || row[1].equals("0") || row[1].equals(".")){
                                                        actionImage.setImageResource(R.drawable.ic_feed_unlike);
                                                    } else {
                                                        actionImage.setImageResource(R.drawable.ic_feed_unlike);
                                                    }
                                                } else {
                                                    if (row[1].equals(".") || row[1].equals("0") || row[1].equals(".")){
                                                        actionImage.setImageResource(R.drawable.ic_feed_like);
                                                    } else {
                                                        actionImage.setImageResource(R.drawable.ic_feed_like);
                                                    }
                                                }
                                            }
                                            if (itemRemovedListener != null) {
                                                itemRemovedListener.onItemRemoved();
                                            }
                                        }
                                    });
                                    urlReq.load();
                                }
                            }
                        }});
                    rowMoreButontLayout.setOnClickListener(new OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            Intent newIntent = new Intent(context.getApplicationContext(), DetailCommunity3.class);
                            newIntent.putExtra("intentLevel", intentLevel+3);
                            newIntent.putExtra("iddetpic",row[2]);
                            newIntent.putExtra("overrideURL", common.forumUrl+"bbappsA/?ViewDetTweet="+row[2]+"&iddetpic="+row[2]);
                            newIntent.putExtra("requestURL", common.forumUrl+"bbappsA/?ViewDetTweet="+row[2]+"&iddetpic="+row[2]);
                            newIntent.putExtra("backGroup",  backGroup+","+row[0]+"|26|"+"bbappsA/?ViewDetTweet="+row[2]+"&iddetpic="+row[2]+"|.|ic_1_4.png");
                            context.startActivity(newIntent);
                        }
                    });

                    // Image section. A cached bitmap is used when present; otherwise the url is
                    // loaded, and the listener set earlier caches the result. Any exception here
                    // hides the whole row.
                    try{
                        Bitmap bitmap1 = null;
                        Bitmap bitmap2 = null;

                        // A field of "." is never looked up in the cache.
                        if (row[1].trim().equals(".")) {
                        } else {
                            bitmap1 = getCachedBitmap(row[1]);
                        }
                        if (row[5].trim().equals(".")) {
                        } else {
                            bitmap2 = getCachedBitmap(row[5]);
                        }

                        // In full-width mode, the main image is sized to fill its area.
                        if(columnWidthDp==-1){
                            imageView1.setSizePercent(100, 100);
                        }

                        if (bitmap1!=null) {

                            imageView1.setImageBitmap(bitmap1);
                            progressBar1.setVisibility(View.GONE);
                            // A media url ending in ".mp4" shows the player overlay, and a tap
                            // plays the video through an ACTION_VIEW intent limited to this app's
                            // package.
                            if(row[9].toLowerCase().endsWith(".mp4")){
                                ((RelativeLayout)v.findViewById(R.id.rowPlayer)).setVisibility(View.VISIBLE);
                                imageView1.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Uri videoURL = Uri.parse(row[9]);
                                        Intent intent = new Intent();
                                        intent.setAction(android.content.Intent.ACTION_VIEW).setPackage("com.vallemex.islamicpocketguide");
                                        intent.setDataAndType(videoURL, "video/*");
                                        // FLAG_ACTIVITY_NEW_TASK is needed when the context used
                                        // to start the activity is not an activity.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        context.startActivity(intent);
                                    }
                                });
                            } else {
                                // When the current url is a detail page, the main image gets no
                                // click handler; elsewhere, a tap opens the post detail screen.
                                if(!currentUrl.contains("viewdetpic")){
                                    imageView1.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent newIntent = new Intent(context.getApplicationContext(), DetailCommunity3.class);
                                            newIntent.putExtra("intentLevel", intentLevel+3);
                                            newIntent.putExtra("iddetpic",row[2]);
                                            newIntent.putExtra("overrideURL", common.forumUrl+"bbappsA/?ViewDetTweet="+row[2]+"&iddetpic="+row[2]);
                                            newIntent.putExtra("requestURL", common.forumUrl+"bbappsA/?ViewDetTweet="+row[2]+"&iddetpic="+row[2]);
                                            newIntent.putExtra("backGroup",  backGroup+","+row[0]+"|26|"+"bbappsA/?ViewDetTweet="+row[2]+"&iddetpic="+row[2]+"|.|ic_1_4.png");
                                            context.startActivity(newIntent);
                                        }
                                    });
                                }
                            }
                        } else {
                            if (row[1].trim().equals(".")){
                                imageView1.setVisibility(View.GONE);
                            } else {
                                // Loads the main image from its url; the listener set earlier
                                // caches it once it has loaded.
                                imageView1.loadUrl(row[1], false);
                                if(row[9].toLowerCase().endsWith(".mp4")){
                                    ((RelativeLayout)v.findViewById(R.id.rowPlayer)).setVisibility(View.VISIBLE);
                                    imageView1.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Uri videoURL = Uri.parse(row[9]);
                                            Intent intent = new Intent();
                                            intent.setAction(android.content.Intent.ACTION_VIEW).setPackage("com.vallemex.islamicpocketguide");
                                            intent.setDataAndType(videoURL, "video/*");
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            context.startActivity(intent);
                                        }
                                    });
                                } else {
                                    if(!currentUrl.contains("viewdetpic")){
                                        imageView1.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent newIntent = new Intent(context.getApplicationContext(), DetailCommunity3.class);
                                                newIntent.putExtra("intentLevel", intentLevel+3);
                                                newIntent.putExtra("iddetpic",row[2]);
                                                newIntent.putExtra("overrideURL", common.forumUrl+"bbappsA/?ViewDetTweet="+row[2]+"&iddetpic="+row[2]);
                                                newIntent.putExtra("requestURL", common.forumUrl+"bbappsA/?ViewDetTweet="+row[2]+"&iddetpic="+row[2]);
                                                newIntent.putExtra("backGroup",  backGroup+","+row[0]+"|26|"+"bbappsA/?ViewDetTweet="+row[2]+"&iddetpic="+row[2]+"|.|ic_1_4.png");
                                                context.startActivity(newIntent);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                        // Avatar. A cached bitmap is shown directly; otherwise it is loaded with
                        // the "roundBitmap" style. On both paths a tap opens the author's profile,
                        // choosing the screen the same way as the name label.
                        if (bitmap2!=null) {
                            imageView2.setImageBitmap(bitmap2);
                            progressBar2.setVisibility(View.GONE);
                            imageView2.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try{
                                        Intent newIntent = null;
                                        if (!row[10].trim().equals(userCacheId)) {
                                            newIntent = new Intent(context.getApplicationContext(), ViewProfileOth.class);
                                        } else {
                                            newIntent = new Intent(context.getApplicationContext(), ViewProfile.class);
                                        }
                                        final String[] mRow = common.splitString(items[position].replaceAll(",",""), "{|||}");
                                        newIntent.putExtra("overrideURL", common.baseUrl+"bbappsa/?getProf2="+row[10]);
                                        newIntent.putExtra("requestURL", common.baseUrl+"bbappsa/?getProf2="+row[10]);
                                        newIntent.putExtra("intentLevel", intentLevel+3);
                                        newIntent.putExtra("backGroup", backGroup+","+common.joinStrings(mRow,"|"));
                                        context.startActivity(newIntent);
                                    } catch (Exception ex){
                                        Log.e("GRIDVIEWERR 555", ex.getLocalizedMessage());
                                        Log.e("GRIDVIEWERR 555 line", " line : " + ex.getStackTrace()[0].getLineNumber());
                                    }
                                }
                            });
                        } else {
                            if (row[5].trim().equals(".")){
                                imageView2.setVisibility(View.GONE);
                            } else {
                                imageView2.loadWithStyle(row[5], false, "roundBitmap");
                                imageView2.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try{
                                            Intent newIntent = null;
                                            if (!row[10].trim().equals(userCacheId)) {
                                                newIntent = new Intent(context.getApplicationContext(), ViewProfileOth.class);
                                            } else {
                                                newIntent = new Intent(context.getApplicationContext(), ViewProfile.class);
                                            }
                                            final String[] mRow = common.splitString(items[position].replaceAll(",",""), "{|||}");
                                            newIntent.putExtra("overrideURL", common.baseUrl+"bbappsa/?getProf2="+row[10]);
                                            newIntent.putExtra("requestURL", common.baseUrl+"bbappsa/?getProf2="+row[10]);
                                            newIntent.putExtra("intentLevel", intentLevel+3);
                                            newIntent.putExtra("backGroup", backGroup+","+common.joinStrings(mRow,"|"));
                                            context.startActivity(newIntent);
                                        } catch (Exception ex){
                                            Log.e("GRIDVIEWERR 555", ex.getLocalizedMessage());
                                            Log.e("GRIDVIEWERR 555 line", " line : " + ex.getStackTrace()[0].getLineNumber());
                                        }
                                    }
                                });
                            }
                        }

                    } catch (Exception ex) {
                        // A row whose image section fails is hidden rather than shown half-built.
                        v.setVisibility(View.GONE);
                        Log.e("GRIDVIEWtweetERR 111", ex.getLocalizedMessage());
                        Log.e("GRIDVIEWtweetERR 111 line", " line : " + ex.getStackTrace()[0].getLineNumber());
                    }
                } catch (Exception ex) {
                    Log.e("GRIDVIEWERR 222", ex.getLocalizedMessage());
                    Log.e("GRIDVIEWERR 222 line", " line : " + ex.getStackTrace()[0].getLineNumber());
                }
            } catch (Exception ex) {
                Log.e("grid view HTTPCALLBACKERROR_4", ex.getLocalizedMessage());
                Log.e("grid view HTTPCALLBACKERROR_4 44441 line", " line : " + ex.getStackTrace()[0].getLineNumber());
            }
            // The inflated view is always returned, even when binding failed.
            return v;
        }

        /**
         * Returns the enclosing grid. The like action uses it to reach the grid's string helper.
         */
        final GridViewTweet outerView() {
            return GridViewTweet.this;
        }
    }
}
