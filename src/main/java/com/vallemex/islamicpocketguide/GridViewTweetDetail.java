/*
 * Shows a server-fed feed of posts as a grid of cells and handles the actions on each cell.
 * `HTTPRequestCallback` takes a Base64 response and its URL. It decodes the response, splits it on
 * custom delimiters into header values and row strings, and either creates the inner adapter or
 * appends the rows to it. The adapter splits each row into fields, binds the fields to an inflated
 * cell, and keeps downloaded bitmaps in a shared memory cache keyed by URL. Taps on a cell start
 * other screens, or send delete, like and retweet requests through `InetTrigger`, after which the
 * item-removed listener fires. Column count follows `itemWidthDp` and is recomputed on
 * configuration and focus changes.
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
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.LruCache;

/**
 * Every method reads `context` and `commonLibrary` without a null check, so both must be set
 * before `load` is called or any layout, focus or configuration event reaches the grid.
 */
public class GridViewTweetDetail extends GridView {
    /**
     * Supplies the delimiter helpers `splitString` and `joinStrings`, the `baseUrl` and `forumUrl`
     * prefixes, and the cached login flag read by the like and retweet handlers.
     */
    private CommonLibrary commonLibrary;
    /**
     * A new dispatcher is created on every `load` call, so this always refers to the most recent
     * request.
     */
    private URLHTTPDispatcher dispatcher;
    /**
     * Held in dp: `getView` multiplies it by the display density before applying it to the avatar
     * image, while `onConfigurationChanged` sets it from the horizontal dpi.
     */
    private int imageHeight;
    /**
     * Layout resource inflated for every cell. It must contain every view id that `getView` looks
     * up.
     */
    private int itemLayout;
    private String requestUrl;
    /**
     * Navigation depth. Launched screens receive it plus 1 or plus 2 as "intentLevel". The comment
     * tap handler overwrites it with 4, so every later launch from this grid sends 5 or 6.
     */
    private int level;
    /**
     * Stays null until the first response with more than one section arrives. After that, later
     * responses append to it instead of replacing it.
     */
    public DataListAdapter adapter;
    /**
     * Fired after the server answers a delete, like or retweet request, whether or not the request
     * succeeded, so the host can refresh.
     */
    private OnGridViewItemRemovedEventListener itemRemovedListener;
    private OnGridViewURLLoadedEventListener urlLoadedListener;
    private OnGridViewURLLoadingEventListener urlLoadingListener;
    private Context context;
    /**
     * Third header value of the latest parsed response; it is cleared to an empty string at the
     * start of each callback.
     */
    String extra;
    /**
     * Read while binding cells to decide whether a tap on a non-video image opens the detail
     * screen. It must be non-null by then, or the exception is caught and the cell is hidden.
     */
    public String currentUrl;
    String pendingTag;
    /**
     * Becomes true once a response has been parsed into header and rows.
     */
    boolean loaded;
    private String title;
    private String subtitle;
    /**
     * Target cell width in dp. The value -1 selects a single full-width column; any other value
     * gives the column count as screen width divided by this number.
     */
    private int itemWidthDp;
    private int columnCount;
    /**
     * Start of the "backGroup" extra. Each launched screen gets this prefix plus a comma and a
     * descriptor of the tapped item, so the trail grows by one comma-separated entry per level.
     */
    private String backGroupPrefix;
    /**
     * Turned on when the response URL contains "?listwshid=" or "myprof=". This class never turns
     * it off, so delete icons stay visible for later responses too.
     */
    private boolean showDelete;
    /**
     * When true, the next parsed response replaces the adapter instead of appending to it; `load`
     * clears it before every request.
     */
    private boolean resetAdapter;
    boolean canLoadMore = true; String nextUrl = "", lastUrl = "";

    protected GridViewTweetDetail() {
        super(null);
    }

    /**
     * Holds the rows as raw strings separated by "{,,,}" and splits each one into "{|||}" fields
     * only when its cell is bound. The handlers below use these field indexes: 0 display HTML, 1
     * avatar URL, 2 item id, 3 and 4 text, 5 image URL, 8 type flag, 9 media URL, 10 profile id,
     * 11 and 15 counters, 12 comment count, 13 and 16 flags.
     */
    private class DataListAdapter extends BaseAdapter {
        /**
         * Heap limit converted to KiB. For a 256 MiB heap this gives 262144 KiB, and the cache
         * below is allowed one eighth of it, 32768 KiB.
         */
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;
        private LruCache cache = new LruCache(cacheSize) {
            @Override
            protected int sizeOf(Object key, Object value) {
                // Reports each entry's size in KiB so that it matches the KiB budget passed to the
                // cache.
                return sizeOfBitmap((String) key, (Bitmap) value);
            }

            protected int sizeOfBitmap(String key, Bitmap value) {
                // Integer division by 1024: a 100x100 ARGB_8888 bitmap has 40000 bytes and counts
                // as 39 KiB, and a bitmap under 1 KiB counts as 0.
                return value.getByteCount() / 1024;
            }
        };
        /**
         * One raw row per entry, indexed by grid position. The like and retweet handlers write
         * updated rows back here so that rebinding a cell shows the new counts.
         */
        String[] items;
        /**
         * Keeps only the most recently received chunk, not the accumulated rows.
         */
        String rawData;

        public DataListAdapter(String rawItems) {
            rawData = rawItems;
            // Rows are separated by "{,,,}"; the fields inside each row are split later, in
            // `getView`.
            this.items = GridViewTweetDetail.this.commonLibrary.splitString(rawItems, "{,,,}");
        }

        /**
         * Appends a page of rows after the existing ones. With 3 rows held and 2 received, the new
         * array has 5 entries and the new rows sit at positions 3 and 4. `notifyDataSetChanged`
         * then makes the grid rebind.
         */
        public void addData(String newData) {
            this.rawData = newData;
            String[] newItems = GridViewTweetDetail.this.commonLibrary.splitString(newData, "{,,,}");
            String[] tmpItems = new String[(this.items.length + newItems.length)];
            System.arraycopy(this.items, 0, tmpItems, 0, this.items.length);
            System.arraycopy(newItems, 0, tmpItems, this.items.length, newItems.length);
            this.items = tmpItems;
            notifyDataSetChanged();
        }

        /**
         * The first bitmap stored under a URL wins, so a later load of the same URL does not
         * replace the cached entry.
         */
        public void cacheBitmap(String key, Bitmap bitmap) {
            if (getCachedBitmap(key) == null) {
                this.cache.put(key, bitmap);
            }
        }

        /**
         * A hit also marks the entry as recently used, which keeps it from being evicted first.
         */
        public Bitmap getCachedBitmap(String key) {
            return (Bitmap) this.cache.get(key);
        }

        @Override
        public int getCount() {
            return this.items.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position serves as one.
            return (long) position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated on every call and `convertView` is ignored. Each cell
            // therefore starts from the layout defaults, and the bitmap cache is what avoids
            // downloading images again when a cell is rebound.
            final View v = LayoutInflater.from(GridViewTweetDetail.this.context).inflate(GridViewTweetDetail.this.itemLayout, null);
            try {
                // Declared final so the click handlers below capture this row's own array. Those
                // handlers update it in place and join it back into `items`.
                final String[] fields = GridViewTweetDetail.this.commonLibrary.splitString(this.items[position], "{|||}");
                // The delete icon is shown only in delete mode; otherwise it keeps its layout
                // visibility and has no listener.
                if (GridViewTweetDetail.this.showDelete) {
                    ImageView tempSet3 = (ImageView) v.findViewById(R.id.tempSet3);
                    tempSet3.setVisibility(android.view.View.VISIBLE);
                    tempSet3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogInterface.OnClickListener dialogClick = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The delete request identifies the post by field 2 and its
                                    // type by field 8.
                                    InetTrigger is = new InetTrigger(GridViewTweetDetail.this.context, GridViewTweetDetail.this.commonLibrary.baseUrl + "bbappsa/?deltweet=yes&tweetid=" + fields[2] + "&typeFg=" + fields[8], true);
                                    is.setOnURLLoadedListener(new InetTrigger.OnURLLoadedEventListener() {
                                        @Override
                                        public void onURLLoaded(String data, String url, String tag) {
                                            String message;
                                            // "_ERROR_" is the sentinel for a failed request; the
                                            // response is decoded only when it is absent.
                                            if (data.equals("_ERROR_")) {
                                                message = "Gagal menghapus.";
                                                Toast.makeText(GridViewTweetDetail.this.context, message, Toast.LENGTH_SHORT).show();
                                            } else {
                                                // A successful answer is Base64 text separated by
                                                // "|". Index 1 holds the message shown to the user,
                                                // and the same toast appears whichever status index
                                                // 2 holds.
                                                String[] result = GridViewTweetDetail.this.commonLibrary.splitString(new String(Base64.decode(data, 0)), "|");
                                                message = result[1];
                                                if (result[2].trim().equals("1")) {
                                                    Toast.makeText(GridViewTweetDetail.this.context, message, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(GridViewTweetDetail.this.context, message, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            // Notifies the host after every answer, including
                                            // failures.
                                            if (GridViewTweetDetail.this.itemRemovedListener != null) {
                                                GridViewTweetDetail.this.itemRemovedListener.onItemRemoved();
                                            }
                                        }
                                    });
                                    is.load();
                                }
                            };
                            // Asks for confirmation first; the request is sent only from the
                            // positive button, and the negative button just dismisses the dialog.
                            new AlertDialog.Builder(GridViewTweetDetail.this.context).setTitle(R.string.app_name).setIcon(R.drawable.ic_launcher).setMessage("Hapus ?\n").setPositiveButton("Ya", dialogClick).setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();
                        }
                    });
                }
                try {
                    final NetImageView netImageView = (NetImageView) v.findViewById(R.id.netImageView);
                    final ProgressBar progressAvatar = (ProgressBar) v.findViewById(R.id.progressAvatar);
                    final NetImageView netImageViewImage = (NetImageView) v.findViewById(R.id.netImageViewImage);
                    final ProgressBar progressImage = (ProgressBar) v.findViewById(R.id.progressAvatar);
                    final TextView textListCount2 = (TextView) v.findViewById(R.id.textListCount2);
                    final LinearLayout itemListCount2 = (LinearLayout) v.findViewById(R.id.itemListCount2);
                    final TextView textListComment = (TextView) v.findViewById(R.id.textListComment);
                    final LinearLayout itemListComment = (LinearLayout) v.findViewById(R.id.itemListComment);
                    final TextView textListLike = (TextView) v.findViewById(R.id.textListLike);
                    final LinearLayout itemListLike = (LinearLayout) v.findViewById(R.id.itemListLike);
                    // Makes the cell fill its grid slot in both directions.
                    v.setLayoutParams(new AbsListView.LayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)));
                    // An avatar field of "." or "0" means the row has no avatar, so both the
                    // avatar image and its spinner are hidden and no load listener is attached.
                    if (fields[1].equals(".") || fields[1].equals("0") || fields[1].equals(".")) {
                        netImageView.setVisibility(android.view.View.GONE);
                        progressAvatar.setVisibility(android.view.View.GONE);
                    } else {
                        // Once the avatar arrives, its spinner is hidden and the bitmap is cached
                        // under its URL so that rebinding can skip the download. The cast assumes
                        // the loaded drawable is a `BitmapDrawable`.
                        netImageView.setOnURLLoadedEventListener(new NetImageView.OnURLLoadedEventListener() {
                            @Override
                            public void onURLLoaded() {
                                progressAvatar.setVisibility(android.view.View.GONE);
                                DataListAdapter.this.cacheBitmap(fields[1], ((BitmapDrawable) netImageView.getDrawable()).getBitmap());
                            }
                        });
                    }
                    // Same caching for the content image, keyed by its URL in field 5.
                    netImageViewImage.setOnURLLoadedEventListener(new NetImageView.OnURLLoadedEventListener() {
                        @Override
                        public void onURLLoaded() {
                            progressImage.setVisibility(android.view.View.GONE);
                            DataListAdapter.this.cacheBitmap(fields[5], ((BitmapDrawable) netImageViewImage.getDrawable()).getBitmap());
                        }
                    });
                    TextView textListName = (TextView) v.findViewById(R.id.textListName);
                    // Tapping the name opens the author's profile for the id in field 10, two
                    // levels deeper. The back trail entry is the whole row joined with "|".
                    textListName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(GridViewTweetDetail.this.context.getApplicationContext(), ViewProfileOth.class);
                                intent.putExtra("overrideURL", GridViewTweetDetail.this.commonLibrary.baseUrl + "bbappsa/?getProf2=" + fields[10]);
                                intent.putExtra("requestURL", GridViewTweetDetail.this.commonLibrary.baseUrl + "bbappsa/?getProf2=" + fields[10]);
                                intent.putExtra("intentLevel", GridViewTweetDetail.this.level + 2);
                                intent.putExtra("backGroup", GridViewTweetDetail.this.backGroupPrefix + "," + GridViewTweetDetail.this.commonLibrary.joinStrings(fields, "|"));
                                GridViewTweetDetail.this.context.startActivity(intent);
                            } catch (Exception ex) {
                                // Failures to launch are only logged, so a bad row cannot crash a
                                // tap.
                                Log.e("GRIDVIEWERR 555", ex.getLocalizedMessage());
                                Log.e("GRIDVIEWERR 555 line", " line : " + ex.getStackTrace()[0].getLineNumber());
                            }
                        }
                    });
                    TextView textListFriendCount = (TextView) v.findViewById(R.id.textListFriendCount);
                    TextView textListPostCount = (TextView) v.findViewById(R.id.textListPostCount);
                    TextView listRank = (TextView) v.findViewById(R.id.listRank);
                    TextView listTextPlace = (TextView) v.findViewById(R.id.listTextPlace);
                    TextView listTextPlace2 = (TextView) v.findViewById(R.id.listTextPlace);
                    LinearLayout listLinearMutual = (LinearLayout) v.findViewById(R.id.listLinearMutual);
                    float displayScale = GridViewTweetDetail.this.context.getResources().getDisplayMetrics().density;
                    if (!(fields[1].equals(".") || fields[1].equals("0") || fields[1].equals("."))) {
                        // Converts the dp height to pixels: an `imageHeight` of 160 at density 2.0
                        // gives 320 px. The height is skipped for rows without an avatar, because
                        // their avatar view is gone.
                        netImageView.getLayoutParams().height = (int) (((float) GridViewTweetDetail.this.imageHeight) * displayScale);
                        netImageView.requestLayout();
                    }
                    // The content image always gets a fixed 40 dp height, which is 80 px at
                    // density 2.0.
                    netImageViewImage.getLayoutParams().height = (int) (displayScale * 40.0f);
                    netImageViewImage.requestLayout();
                    // The listener has no action; setting it only makes the mutual area clickable.
                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    };
                    listLinearMutual.setOnClickListener(clickListener);
                    final ImageView imageListLike = (ImageView) v.findViewById(R.id.imageListLike);
                    final ImageView imageListRetweet = (ImageView) v.findViewById(R.id.imageListRetweet);
                    LinearLayout listItemLike = (LinearLayout) v.findViewById(R.id.listItemLike);
                    LinearLayout listItemRetweet = (LinearLayout) v.findViewById(R.id.listItemRetweet);
                    ImageView listImg = (ImageView) v.findViewById(R.id.listImg);
                    LinearLayout itemListComment2 = (LinearLayout) v.findViewById(R.id.itemListComment2);
                    try {
                        // Field 0 is rendered as HTML. Any failure in this block only leaves the
                        // header unbound and does not stop the rest of the cell.
                        TextView textListHeader = (TextView) v.findViewById(R.id.textListHeader);
                        String header = fields[0];
                        textListHeader.setText(Html.fromHtml(header));
                        textListHeader.setTag(this.items);
                        textListHeader.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent intent = new Intent(GridViewTweetDetail.this.context.getApplicationContext(), ViewProfileOth.class);
                                    intent.putExtra("overrideURL", GridViewTweetDetail.this.commonLibrary.baseUrl + "bbappsa/?getProf2=" + fields[10]);
                                    intent.putExtra("requestURL", GridViewTweetDetail.this.commonLibrary.baseUrl + "bbappsa/?getProf2=" + fields[10]);
                                    intent.putExtra("intentLevel", GridViewTweetDetail.this.level + 2);
                                    intent.putExtra("backGroup", GridViewTweetDetail.this.backGroupPrefix + "," + GridViewTweetDetail.this.commonLibrary.joinStrings(fields, "|"));
                                    GridViewTweetDetail.this.context.startActivity(intent);
                                } catch (Exception ex) {
                                    Log.e("GRIDVIEWERR 555", ex.getLocalizedMessage());
                                    Log.e("GRIDVIEWERR 555 line", " line : " + ex.getStackTrace()[0].getLineNumber());
                                }
                            }
                        });
                    } catch (Exception localException) {
                    }
                    try {
                        // "." marks an absent counter. A present one is shown with its label, and
                        // tapping it opens the detail screen for the post id in field 2.
                        if (!fields[11].trim().equals(".")) {
                            textListCount2.setText(Html.fromHtml(fields[11]) + " pendoa");
                            itemListCount2.setTag(this.items);
                            itemListCount2.setVisibility(android.view.View.VISIBLE);
                            itemListCount2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(GridViewTweetDetail.this.context.getApplicationContext(), DetailCommunity3.class);
                                    intent.putExtra("intentLevel", GridViewTweetDetail.this.level + 1);
                                    intent.putExtra("iddetpic", fields[2]);
                                    intent.putExtra("overrideURL", GridViewTweetDetail.this.commonLibrary.forumUrl + "bbappsA/?ViewDetTweet=" + fields[2] + "&iddetpic=" + fields[2]);
                                    intent.putExtra("requestURL", GridViewTweetDetail.this.commonLibrary.forumUrl + "bbappsA/?ViewDetTweet=" + fields[2] + "&iddetpic=" + fields[2]);
                                    // The back trail entry has the form display text | 26 | detail
                                    // path | . | icon, with fields separated by "|".
                                    intent.putExtra("backGroup", GridViewTweetDetail.this.backGroupPrefix + "," + fields[0] + "|26|bbappsA/?ViewDetTweet=" + fields[2] + "&iddetpic=" + fields[2] + "|.|ic_1_4.png");
                                    GridViewTweetDetail.this.context.startActivity(intent);
                                }
                            });
                        }
                    } catch (Exception localException1) {
                    }
                    try {
                        if (!fields[15].trim().equals(".")) {
                            // Counter from field 15; tapping it also opens the detail screen for
                            // field 2.
                            textListLike.setText(Html.fromHtml(fields[15]) + " suka kembali");
                            itemListLike.setTag(this.items);
                            itemListLike.setVisibility(android.view.View.VISIBLE);
                            itemListLike.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(GridViewTweetDetail.this.context.getApplicationContext(), DetailCommunity3.class);
                                    intent.putExtra("intentLevel", GridViewTweetDetail.this.level + 1);
                                    intent.putExtra("iddetpic", fields[2]);
                                    intent.putExtra("overrideURL", GridViewTweetDetail.this.commonLibrary.forumUrl + "bbappsA/?ViewDetTweet=" + fields[2] + "&iddetpic=" + fields[2]);
                                    intent.putExtra("requestURL", GridViewTweetDetail.this.commonLibrary.forumUrl + "bbappsA/?ViewDetTweet=" + fields[2] + "&iddetpic=" + fields[2]);
                                    intent.putExtra("backGroup", GridViewTweetDetail.this.backGroupPrefix + "," + fields[0] + "|26|bbappsA/?ViewDetTweet=" + fields[2] + "&iddetpic=" + fields[2] + "|.|ic_1_4.png");
                                    GridViewTweetDetail.this.context.startActivity(intent);
                                }
                            });
                        }
                    } catch (Exception localException2) {
                    }
                    try {
                        if (!fields[12].trim().equals(".")) {
                            // Comment count from field 12, linked to the same detail screen.
                            textListComment.setText(Html.fromHtml(fields[12]) + " komentar");
                            itemListComment.setTag(this.items);
                            itemListComment.setVisibility(android.view.View.VISIBLE);
                            itemListComment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(GridViewTweetDetail.this.context.getApplicationContext(), DetailCommunity3.class);
                                    intent.putExtra("intentLevel", GridViewTweetDetail.this.level + 1);
                                    intent.putExtra("iddetpic", fields[2]);
                                    intent.putExtra("overrideURL", GridViewTweetDetail.this.commonLibrary.forumUrl + "bbappsA/?ViewDetTweet=" + fields[2] + "&iddetpic=" + fields[2]);
                                    intent.putExtra("requestURL", GridViewTweetDetail.this.commonLibrary.forumUrl + "bbappsA/?ViewDetTweet=" + fields[2] + "&iddetpic=" + fields[2]);
                                    intent.putExtra("backGroup", GridViewTweetDetail.this.backGroupPrefix + "," + fields[0] + "|26|bbappsA/?ViewDetTweet=" + fields[2] + "&iddetpic=" + fields[2] + "|.|ic_1_4.png");
                                    GridViewTweetDetail.this.context.startActivity(intent);
                                }
                            });
                        }
                    } catch (Exception localException3) {
                    }
                    try {
                        // Any value other than "." in field 13 switches the like icon to its liked
                        // state when the cell is bound.
                        if (!fields[13].trim().equals(".")) {
                            imageListLike.setImageResource(R.drawable.ic_tweet_unlike);
                        }
                    } catch (Exception localException4) {
                    }
                    try {
                        // Likewise, any value other than "." in field 16 switches the retweet icon
                        // to its active state.
                        if (!fields[16].trim().equals(".")) {
                            imageListRetweet.setImageResource(R.drawable.ic_tweet_retweet_off);
                        }
                    } catch (Exception localException5) {
                    }
                    try {
                        if (!fields[12].trim().equals(".")) {
                            listImg.setImageResource(R.drawable.ic_tweet_comment);
                        }
                    } catch (Exception localException6) {
                    }
                    try {
                        // `itemListLike` is also made visible when field 11 is present, even if
                        // field 15 is ".".
                        if (!fields[11].trim().equals(".")) {
                            ((LinearLayout) v.findViewById(R.id.itemListLike)).setVisibility(android.view.View.VISIBLE);
                        }
                    } catch (Exception localException7) {
                    }
                    listItemLike.setTag(this.items);
                    listItemLike.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The login flag is read from the local cache table on every tap, and
                            // the database is closed again right after the read.
                            GridViewTweetDetail.this.commonLibrary.createCacheTable(GridViewTweetDetail.this.context);
                            String isLoggedIn = GridViewTweetDetail.this.commonLibrary.getEntry("islogin").value;
                            GridViewTweetDetail.this.commonLibrary.closeDatabase();
                            // Any value other than "1" counts as logged out, and the user is sent
                            // to the login screen instead of the action.
                            if (isLoggedIn.compareTo("1") != 0) {
                                Toast.makeText(GridViewTweetDetail.this.context, "silakan Login terlebih dahulu", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(GridViewTweetDetail.this.context, LoginForm.class);
                                intent.putExtra("overrideURL", GridViewTweetDetail.this.commonLibrary.baseUrl + "bbappsa/?login=");
                                intent.putExtra("requestURL", GridViewTweetDetail.this.commonLibrary.baseUrl + "bbappsa/?login=");
                                intent.putExtra("intentLevel", GridViewTweetDetail.this.level + 1);
                                intent.putExtra("backGroup", GridViewTweetDetail.this.backGroupPrefix + "," + GridViewTweetDetail.this.commonLibrary.baseUrl);
                                GridViewTweetDetail.this.context.startActivity(intent);
                            } else if (!fields[13].trim().equals("1")) {
                                imageListLike.setImageResource(R.drawable.ic_tweet_unlike);
                                if (fields[11].trim().equals(".")) {
                                    fields[11] = "1";
                                    fields[13] = "1";
                                } else {
                                    String[] strArr = fields;
                                    strArr[11] = Integer.toString(Integer.parseInt(strArr[11]) + 1);
                                    fields[13] = "1";
                                }
                                textListCount2.setText(Html.fromHtml(fields[11]) + " pendoa");
                                itemListCount2.setVisibility(android.view.View.VISIBLE);
                                // Writes the updated fields back into the row so the new count
                                // survives rebinding and scrolling.
                                DataListAdapter.this.items[position] = GridViewTweetDetail.this.commonLibrary.joinStrings(fields, "{|||}");
                                // When the server answers, a status of "1" keeps the liked icon
                                // and any other status restores the unliked icon. A failed request
                                // leaves the optimistic icon and count as they are.
                                InetTrigger inetTrigger = new InetTrigger(GridViewTweetDetail.this.context, GridViewTweetDetail.this.commonLibrary.forumUrl + "bbappsA/?liketweet=&tweetid=" + fields[2] + "&typeFg=" + fields[8], true);
                                inetTrigger.setOnURLLoadedListener(new InetTrigger.OnURLLoadedEventListener() {
                                    @Override
                                    public void onURLLoaded(String data, String url, String tag) {
                                        if (!data.equals("_ERROR_")) {
                                            String[] result = GridViewTweetDetail.this.commonLibrary.splitString(new String(Base64.decode(data, 0)), "|");
                                            if (result[2].trim().equals("1")) {
                                                imageListLike.setImageResource(R.drawable.ic_tweet_unlike);
                                            } else {
                                                imageListLike.setImageResource(R.drawable.ic_tweet_like);
                                            }
                                        }
                                        // Fires after every answer, including "_ERROR_".
                                        if (GridViewTweetDetail.this.itemRemovedListener != null) {
                                            GridViewTweetDetail.this.itemRemovedListener.onItemRemoved();
                                        }
                                    }
                                });
                                inetTrigger.load();
                            }
                        }
                    });
                    listItemRetweet.setTag(this.items);
                    listItemRetweet.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GridViewTweetDetail.this.commonLibrary.createCacheTable(GridViewTweetDetail.this.context);
                            String isLoggedIn = GridViewTweetDetail.this.commonLibrary.getEntry("islogin").value;
                            GridViewTweetDetail.this.commonLibrary.closeDatabase();
                            if (isLoggedIn.compareTo("1") != 0) {
                                Toast.makeText(GridViewTweetDetail.this.context, "silakan Login terlebih dahulu", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(GridViewTweetDetail.this.context, LoginForm.class);
                                intent.putExtra("overrideURL", GridViewTweetDetail.this.commonLibrary.baseUrl + "bbappsa/?login=");
                                intent.putExtra("requestURL", GridViewTweetDetail.this.commonLibrary.baseUrl + "bbappsa/?login=");
                                intent.putExtra("intentLevel", GridViewTweetDetail.this.level + 1);
                                intent.putExtra("backGroup", GridViewTweetDetail.this.backGroupPrefix + "," + GridViewTweetDetail.this.commonLibrary.baseUrl);
                                GridViewTweetDetail.this.context.startActivity(intent);
                            } else if (!fields[16].trim().equals("1")) {
                                imageListRetweet.setImageResource(R.drawable.ic_tweet_retweet_off);
                                if (fields[15].trim().equals(".")) {
                                    fields[15] = "1";
                                    fields[16] = "1";
                                } else {
                                    String[] strArr = fields;
                                    strArr[15] = Integer.toString(Integer.parseInt(strArr[15]) + 1);
                                    fields[16] = "1";
                                }
                                textListLike.setText(Html.fromHtml(fields[15]) + " suka kembali");
                                itemListLike.setVisibility(android.view.View.VISIBLE);
                                // Persists the incremented counter and flag in `items`, as the
                                // like handler does.
                                DataListAdapter.this.items[position] = GridViewTweetDetail.this.commonLibrary.joinStrings(fields, "{|||}");
                                // Status "1" keeps the active retweet icon; any other status
                                // restores the inactive one.
                                InetTrigger inetTrigger = new InetTrigger(GridViewTweetDetail.this.context, GridViewTweetDetail.this.commonLibrary.forumUrl + "bbappsA/?retweet=&picid=" + fields[2] + "&typeFg=" + fields[8], true);
                                inetTrigger.setOnURLLoadedListener(new InetTrigger.OnURLLoadedEventListener() {
                                    @Override
                                    public void onURLLoaded(String data, String url, String tag) {
                                        if (!data.equals("_ERROR_")) {
                                            String[] result = GridViewTweetDetail.this.commonLibrary.splitString(new String(Base64.decode(data, 0)), "|");
                                            if (result[2].trim().equals("1")) {
                                                imageListRetweet.setImageResource(R.drawable.ic_tweet_retweet_off);
                                            } else {
                                                imageListRetweet.setImageResource(R.drawable.ic_tweet_retweet_on);
                                            }
                                        }
                                        if (GridViewTweetDetail.this.itemRemovedListener != null) {
                                            GridViewTweetDetail.this.itemRemovedListener.onItemRemoved();
                                        }
                                    }
                                });
                                inetTrigger.load();
                            }
                        }
                    });
                    itemListComment2.setTag(this.items);
                    itemListComment2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String homeUrl;
                            String homePath;
                            // Type flag "1" addresses the item as "picid"; any other value
                            // addresses it as "vidid". Both use the post id in field 2.
                            if (fields[8].trim().equals("1")) {
                                homeUrl = GridViewTweetDetail.this.commonLibrary.forumUrl + "bbappsA/?viewcommenttweet=&picid=" + fields[2] + "&typefg=" + fields[8].trim();
                                homePath = "bbappsA/?viewcommenttweet=&picid=" + fields[2] + "&typefg=" + fields[8].trim();
                            } else {
                                homeUrl = GridViewTweetDetail.this.commonLibrary.forumUrl + "bbappsA/?viewcommenttweet=&vidid=" + fields[2] + "&typefg=" + fields[8].trim();
                                homePath = "bbappsA/?viewcommenttweet=&vidid=" + fields[2] + "&typefg=" + fields[8].trim();
                            }
                            // Sets the shared level to 4 before the launch, so the comment screen
                            // gets level 5, and every later launch from this grid is based on 4
                            // too.
                            GridViewTweetDetail.this.level = 4;
                            Intent intent = new Intent(GridViewTweetDetail.this.context.getApplicationContext(), MainActivity.class);
                            intent.putExtra("intentLevel", GridViewTweetDetail.this.level + 1);
                            intent.putExtra("overrideURL", homeUrl);
                            intent.putExtra("requestURL", homeUrl);
                            intent.putExtra("backGroup", GridViewTweetDetail.this.backGroupPrefix + ",Beri Komentar|25|" + homePath + "|.|ic_1_4.png");
                            GridViewTweetDetail.this.context.startActivity(intent);
                        }
                    });
                    try {
                        // Both images are looked up in the cache by URL first, so a rebound cell
                        // shows them at once without a network request.
                        Bitmap avatar = getCachedBitmap(fields[1]);
                        Bitmap image = getCachedBitmap(fields[5]);
                        if (GridViewTweetDetail.this.itemWidthDp == -1) {
                            // In single-column mode the avatar is sized to 100 percent in both
                            // directions.
                            netImageView.setSizePercent(100.0f, 100.0f);
                        }
                        if (avatar != null) {
                            netImageView.setImageBitmap(avatar);
                            progressAvatar.setVisibility(android.view.View.GONE);
                        } else {
                            // On a cache miss the avatar is hidden when its URL is ".", and a load
                            // is started otherwise.
                            if (fields[1].trim().equals(".")) {
                                netImageView.setVisibility(android.view.View.GONE);
                            }
                            netImageView.loadUrl(fields[1], false);
                        }
                        if (image != null) {
                            netImageViewImage.setImageBitmap(image);
                            progressImage.setVisibility(android.view.View.GONE);
                        } else {
                            // A cache miss loads the content image with the "roundBitmap" style.
                            netImageViewImage.loadWithStyle(fields[5], false, "roundBitmap");
                        }
                        netImageViewImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent intent = new Intent(GridViewTweetDetail.this.context.getApplicationContext(), ViewProfileOth.class);
                                    intent.putExtra("overrideURL", GridViewTweetDetail.this.commonLibrary.baseUrl + "bbappsa/?getProf2=" + fields[10]);
                                    intent.putExtra("requestURL", GridViewTweetDetail.this.commonLibrary.baseUrl + "bbappsa/?getProf2=" + fields[10]);
                                    intent.putExtra("intentLevel", GridViewTweetDetail.this.level + 2);
                                    intent.putExtra("backGroup", GridViewTweetDetail.this.backGroupPrefix + "," + GridViewTweetDetail.this.commonLibrary.joinStrings(fields, "|"));
                                    GridViewTweetDetail.this.context.startActivity(intent);
                                } catch (Exception ex) {
                                    Log.e("GRIDVIEWERR 555", ex.getLocalizedMessage());
                                    Log.e("GRIDVIEWERR 555 line", " line : " + ex.getStackTrace()[0].getLineNumber());
                                }
                            }
                        });
                        if (fields[9].toLowerCase().endsWith(".mp4")) {
                            ((RelativeLayout) v.findViewById(R.id.listItemRoot)).setVisibility(android.view.View.VISIBLE);
                            View.OnClickListener videoClickablePlay = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Uri videoUri = Uri.parse(fields[9]);
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW").setPackage("com.vallemex.islamicpocketguide");
                                    intent.setDataAndType(videoUri, "video/*");
                                    // `FLAG_ACTIVITY_NEW_TASK` lets the start succeed even when
                                    // `context` is not an Activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    GridViewTweetDetail.this.context.startActivity(intent);
                                }
                            };
                            netImageView.setOnClickListener(videoClickablePlay);
                        } else if (!GridViewTweetDetail.this.currentUrl.contains("viewdetpic")) {
                            netImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(GridViewTweetDetail.this.context.getApplicationContext(), DetailCommunity3.class);
                                    intent.putExtra("intentLevel", GridViewTweetDetail.this.level + 1);
                                    intent.putExtra("iddetpic", fields[2]);
                                    intent.putExtra("overrideURL", GridViewTweetDetail.this.commonLibrary.forumUrl + "bbappsA/?ViewDetTweet=" + fields[2] + "&iddetpic=" + fields[2]);
                                    intent.putExtra("requestURL", GridViewTweetDetail.this.commonLibrary.forumUrl + "bbappsA/?ViewDetTweet=" + fields[2] + "&iddetpic=" + fields[2]);
                                    intent.putExtra("backGroup", GridViewTweetDetail.this.backGroupPrefix + "," + fields[0] + "|26|bbappsA/?ViewDetTweet=" + fields[2] + "&iddetpic=" + fields[2] + "|.|ic_1_4.png");
                                    GridViewTweetDetail.this.context.startActivity(intent);
                                }
                            });
                        }
                        // Fields 0, 3 and 4 are rendered as HTML text.
                        textListName.setText(Html.fromHtml(fields[0]));
                        textListFriendCount.setText(Html.fromHtml(fields[3]));
                        textListPostCount.setText(Html.fromHtml(fields[4]));
                        textListPostCount.setTag(this.items);
                        textListPostCount.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(GridViewTweetDetail.this.context.getApplicationContext(), DetailCommunity3.class);
                                intent.putExtra("intentLevel", GridViewTweetDetail.this.level + 1);
                                intent.putExtra("iddetpic", fields[2]);
                                intent.putExtra("overrideURL", GridViewTweetDetail.this.commonLibrary.forumUrl + "bbappsA/?ViewDetTweet=" + fields[2] + "&iddetpic=" + fields[2]);
                                intent.putExtra("requestURL", GridViewTweetDetail.this.commonLibrary.forumUrl + "bbappsA/?ViewDetTweet=" + fields[2] + "&iddetpic=" + fields[2]);
                                intent.putExtra("backGroup", GridViewTweetDetail.this.backGroupPrefix + "," + fields[0] + "|26|bbappsA/?ViewDetTweet=" + fields[2] + "&iddetpic=" + fields[2] + "|.|ic_1_4.png");
                                GridViewTweetDetail.this.context.startActivity(intent);
                            }
                        });
                        listTextPlace.setTag(this.items);
                        listRank.setVisibility(android.view.View.GONE);
                        // Normal exit. The catch blocks below also return the same view, so the
                        // grid never receives null.
                        return v;
                    } catch (Exception ex2) {
                        // A failure while binding hides the cell instead of showing it
                        // half-filled.
                        v.setVisibility(android.view.View.GONE);
                        Log.e("GridViewTweetDetailERR 111", ex2.getLocalizedMessage());
                        Log.e("GridViewTweetDetailERR 111 line", " line : " + ex2.getStackTrace()[0].getLineNumber());
                    }
                } catch (Exception ex22) {
                    try {
                        Log.e("GRIDVIEWERR 222", ex22.getLocalizedMessage());
                        Log.e("GRIDVIEWERR 222 line", " line : " + ex22.getStackTrace()[0].getLineNumber());
                        // Errors outside the inner binding block are only logged, and the partly
                        // bound view is returned as is.
                        return v;
                    } catch (Exception ex3) {
                        Log.e("grid view HTTPCALLBACKERROR_4", ex3.getLocalizedMessage());
                        Log.e("grid view HTTPCALLBACKERROR_4 44441 line", " line : " + ex3.getStackTrace()[0].getLineNumber());
                    }
                }
            } catch (Exception ex32) {
                Log.e("grid view HTTPCALLBACKERROR_4", ex32.getLocalizedMessage());
                Log.e("grid view HTTPCALLBACKERROR_4 44441 line", " line : " + ex32.getStackTrace()[0].getLineNumber());
            }
            return v;
        }
    }

    public interface OnGridViewItemRemovedEventListener {
        void onItemRemoved();
    }

    public interface OnGridViewURLLoadedEventListener {
        void onLoaded();
    }

    public interface OnGridViewURLLoadingEventListener {
        void onLoading();
    }

    /**
     * The loaded listener fires before parsing, even for "_ERROR_". Search results and the default
     * case expect a header section and a rows section separated by "{;;;}", where the header gives
     * title, subtitle and extra through "{|||}". Decoded "A{|||}B{|||}C{;;;}r1{,,,}r2" gives title
     * A and two rows. Detail responses are one "{|||}" row; its first three fields fill the
     * header, and the whole payload goes to the adapter.
     */
    protected void HTTPRequestCallback(String oldData, String oldTag, String oldUrl) {
        try {
            extra = "";
            pendingTag = "";
            if (this.urlLoadedListener != null) {
                this.urlLoadedListener.onLoaded();
            }
            if (!oldData.equals("_ERROR_")) {
                String url = oldUrl;
                String data = new String(Base64.decode(oldData, 0));
                String[] dataSplit;
                // Delete mode is turned on before parsing, so it applies to the cells bound from
                // this response.
                if (url.contains("?listwshid=") || url.contains("myprof=")) {
                    this.showDelete = true;
                }
                if (url.contains("searchprodz")) {
                    dataSplit = this.commonLibrary.splitString(data, "{;;;}");
                    // Only one section means the response carries a message, not data. Its first
                    // "|" piece is shown as a long toast.
                    if (dataSplit.length > 1) {
                        String[] headerSplit = this.commonLibrary.splitString(dataSplit[0], "{|||}");
                        this.title = headerSplit[0];
                        this.subtitle = headerSplit[1];
                        this.extra = headerSplit[2];
                        this.requestUrl = url;
                        this.loaded = true;
                        // Creates the adapter on the first response or when a reset was requested;
                        // otherwise the rows are appended as a further page.
                        if (this.adapter == null || this.resetAdapter) {
                            this.adapter = new DataListAdapter(dataSplit[1]);
                            setAdapter(this.adapter);
                            this.resetAdapter = false;
                        } else {
                            this.adapter.addData(dataSplit[1]);
                        }
                        // Calling the focus handler directly recomputes the column count for the
                        // new data.
                        onWindowFocusChanged(true);
                    } else {
                        Toast.makeText(this.context, this.commonLibrary.splitString(dataSplit[0], "|")[0], Toast.LENGTH_LONG).show();
                    }
                } else if (url.contains("viewdetpic")) {
                    // On a detail page the whole decoded payload is one "{|||}" row; the check
                    // below only needs more than one field.
                    dataSplit = this.commonLibrary.splitString(data, "{|||}");
                    if (dataSplit.length > 1) {
                        String[] strings = this.commonLibrary.splitString(data, "{|||}");
                        this.title = strings[0];
                        this.subtitle = strings[1];
                        this.extra = strings[2];
                        this.requestUrl = url;
                        this.loaded = true;
                        if (this.adapter == null || this.resetAdapter) {
                            // The entire decoded payload is passed on, so it becomes a single cell
                            // unless it contains "{,,,}".
                            this.adapter = new DataListAdapter(data);
                            setAdapter(this.adapter);
                            this.resetAdapter = false;
                        } else {
                            this.adapter.addData(data);
                        }
                        onWindowFocusChanged(true);
                    } else {
                        Toast.makeText(this.context, this.commonLibrary.splitString(dataSplit[0], "|")[0], Toast.LENGTH_LONG).show();
                    }
                } else if (url.contains("ViewDetTweet")) {
                    // Parsed the same way as the "viewdetpic" branch.
                    dataSplit = this.commonLibrary.splitString(data, "{|||}");
                    if (dataSplit.length > 1) {
                        String[] strings2 = this.commonLibrary.splitString(data, "{|||}");
                        this.title = strings2[0];
                        this.subtitle = strings2[1];
                        this.extra = strings2[2];
                        this.requestUrl = url;
                        this.loaded = true;
                        if (this.adapter == null || this.resetAdapter) {
                            this.adapter = new DataListAdapter(data);
                            setAdapter(this.adapter);
                            this.resetAdapter = false;
                        } else {
                            this.adapter.addData(data);
                        }
                        onWindowFocusChanged(true);
                    } else {
                        Toast.makeText(this.context, this.commonLibrary.splitString(dataSplit[0], "|")[0], Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Any other URL uses the same layout as the search branch: header and rows
                    // separated by "{;;;}".
                    dataSplit = this.commonLibrary.splitString(data, "{;;;}");
                    if (dataSplit.length > 1) {
                        String[] headerSplitz = this.commonLibrary.splitString(dataSplit[0], "{|||}");
                        this.title = headerSplitz[0];
                        this.subtitle = headerSplitz[1];
                        this.extra = headerSplitz[2];
                        this.requestUrl = url;
                        this.loaded = true;
                        if (this.adapter == null || this.resetAdapter) {
                            this.adapter = new DataListAdapter(dataSplit[1]);
                            setAdapter(this.adapter);
                            this.resetAdapter = false;
                        } else {
                            this.adapter.addData(dataSplit[1]);
                        }
                        onWindowFocusChanged(true);
                    } else {
                        Toast.makeText(this.context, this.commonLibrary.splitString(dataSplit[0], "|")[0], Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (Exception ex) {
            // Any parsing failure, such as a header with fewer than three fields, is only logged.
            // The listener has already fired and the grid keeps its previous content.
            Log.e("grid view HTTPCALLBACKERROR_3", ex.getLocalizedMessage());
            Log.e("grid view HTTPCALLBACKERROR_3 33331 line", " line : " + ex.getStackTrace()[0].getLineNumber());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The first visible position is saved here and restored after the column changes, so the
        // user stays at the same item.
        int index = getFirstVisiblePosition();
        float scale = this.context.getResources().getDisplayMetrics().density;
        float screenWidth = ((float) this.context.getResources().getDisplayMetrics().widthPixels) / scale;
        // In single-column mode the column takes the full new width in pixels, and `imageHeight`
        // is the horizontal dpi, about one inch of dp.
        if (this.itemWidthDp == -1) {
            setNumColumns(1);
            setColumnWidth((int) (((float) newConfig.screenWidthDp) * scale));
            this.columnCount = 1;
            this.imageHeight = (int) getResources().getDisplayMetrics().xdpi;
        } else {
            // Example: a 360 dp screen with 120 dp cells gives 3 columns. With an xdpi of 320,
            // `imageHeight` becomes 320 / 3 = 106, and the same value is also used as the column
            // width in pixels.
            setNumColumns(newConfig.screenWidthDp / this.itemWidthDp);
            this.columnCount = (int) (screenWidth / ((float) this.itemWidthDp));
            this.imageHeight = (int) (getResources().getDisplayMetrics().xdpi / ((float) this.columnCount));
            setColumnWidth(this.imageHeight);
        }
        setSelection(index);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Measure with the largest AT_MOST height so every row is laid out at full height
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(16777215, Integer.MIN_VALUE));
        // Storing the full measured height in the layout params makes the grid take its whole
        // content height in its parent, so it has nothing left to scroll internally.
        getLayoutParams().height = getMeasuredHeight();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Column counts are recomputed from the current width in dp. A 411 dp screen with 130 dp
        // cells gives 3.16, which truncates to 3 columns.
        float scale = this.context.getResources().getDisplayMetrics().density;
        float screenWidth = ((float) this.context.getResources().getDisplayMetrics().widthPixels) / scale;
        if (this.itemWidthDp == -1) {
            setNumColumns(1);
        } else {
            setNumColumns((int) (screenWidth / ((float) this.itemWidthDp)));
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Starts a request for `url`. The loading listener fires first, then `resetAdapter` is
     * cleared, so the answer appends to an existing adapter. The grid itself is handed to a new
     * dispatcher together with the context, URL and retry flag.
     */
    public void load(String url, boolean isRetry) {
        if (this.urlLoadingListener != null) {
            this.urlLoadingListener.onLoading();
        }
        this.resetAdapter = false;
        this.dispatcher = new URLHTTPDispatcher();
        this.dispatcher.dispatch(this, this.context, url, isRetry);
    }

    public void setOnGridViewItemRemovedEventListener(OnGridViewItemRemovedEventListener listener) {
        // Pass null to stop notifications; every call site checks for null before firing.
        this.itemRemovedListener = listener;
    }

    public void setOnGridViewURLLoadedEventListener(OnGridViewURLLoadedEventListener listener) {
        // Called at the start of every response callback, before the payload is parsed.
        this.urlLoadedListener = listener;
    }

    public void setOnGridViewURLLoadingEventListener(OnGridViewURLLoadingEventListener listener) {
        // Called at the start of every `load`, before the dispatcher is created.
        this.urlLoadingListener = listener;
    }
}
