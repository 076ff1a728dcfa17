package com.vallemex.islamicpocketguide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Array;

/**
 * Fifth product tab: builds one row per record into namesGroup. When a record asks for it, a
 * "more" row is added that fetches the next page into the same group.
 */
public class ProductDetail_5 extends Fragment {

    // Local instance variables
    private CommonLibrary commonLibrary = new CommonLibrary();
    private URLHTTPDispatcher dispatcher;
    private LayoutInflater inflater;

    // data fields
    View itemView;
    LinearLayout itemLayout;
    Bundle savedInstanceState;

    // Pagination control
    public String currentPage = "0";

    // Menu Type
    private String menuType = "textmenu";

    // remember id
    private String requestId;

    // HTML Content
    String html = null;

    /**
     * Handles a reply. The decoded body is comma-separated records with "|"-separated fields, so
     * field values cannot contain "," or "|". Field 2 picks the row kind. If it contains "&cpage="
     * the row is a more button, if it is "." the row is a title, and otherwise it is an item that
     * reads fields 0, 4, 5 and 6, so item records need at least seven fields.
     */
    public void HTTPRequestCallback(String response, String contentType, String urlText) {
        if (contentType.contains("text")) {
            byte[] data = null;
            // Decode message.
            data = Base64.decode(response, Base64.DEFAULT);
            // Create a new string from the message data.
            String base64String = new String(data);

            // Menu array
            String[] rowData = commonLibrary.splitString(base64String, ",");

            // sbout to load (more button) add in a sec to menu
            if (urlText.contains("&cpage=")) {
                // remove more layout from group
                LinearLayout nameGroup = (LinearLayout) getActivity().findViewById(R.id.namesGroup);
                nameGroup.removeViewAt(nameGroup.getChildCount()-1);
            }

            // For each inner array
            for (int i=0; i < rowData.length; i++) {
                // Get the current row
                String[] currentRow = commonLibrary.splitString(rowData[i], "|");
                // Get the names group
                LinearLayout nameGroup1 = (LinearLayout) getActivity().findViewById(R.id.namesGroup);
                if (i == 0) {
                    // Store the last index
                    int nameGroupGetChildCount = nameGroup1.getChildCount();
                }
                // Instantiate physical item view
                Context appContext = getActivity().getApplicationContext();
                LayoutInflater inflater1 = LayoutInflater.from(appContext);

                if (currentRow[2].contains("&cpage=")) {
                    // instantiate item view
                    itemView = inflater1.inflate(R.layout.app_category_more_button, null);
                    // Process
                    itemLayout = (LinearLayout) itemView.findViewById(R.id.moreButtonGroup);
                    // store previous page and nexpage url and tobeparsed into this layout group
                    itemLayout.setTag(currentRow);
                    // apply onclick listner to the rootView of the item
                    itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // show progress bar
                            ProgressBar pb = (ProgressBar) v.findViewById(R.id.moreButtonProgress);
                            // The spinner's tag guards against repeat requests. Once it holds
                            // "moreButtonOnProgress", taps do nothing until the error path clears
                            // it.
                            if (menuType.equals("textmenu") && pb.getTag() == null) {
                                pb.setVisibility(View.VISIBLE);
                                pb.setTag("moreButtonOnProgress");
                                // dispatch: call dispatcher to load the next content
                                dispatcher = new URLHTTPDispatcher();
                                // Field 2 is appended to baseUrl. It contains "&cpage=", which is
                                // what the callback checks before removing this button.
                                dispatcher.dispatch(ProductDetail_5.this, getActivity().getApplicationContext(), commonLibrary.baseUrl + currentRow[2], true);
                            }
                        }
                    });
                    // Add the inflated layout into namesGroup group
                    nameGroup1.addView(itemView);
                    // continue
                    continue;
                } else if (currentRow[2].equalsIgnoreCase(".")) {
                    // instantiate title view
                    View categoryView = inflater1.inflate(R.layout.app_uncategory_category_name, null);
                    // Inflate the correct container for this Holder
                    LinearLayout itemLayout = (LinearLayout) categoryView.findViewById(R.id.namesTitle);
                    // store id in a tag object
                    itemLayout.setTag(currentRow);
                    // Set the correct text
                    TextView tv = (TextView) categoryView.findViewById(R.id.catNameText);
                    tv.setText(currentRow[0]);
                    tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    tv.setTypeface(Typeface.DEFAULT_BOLD);

                    // Add the inflated layout into namesGroup group
                    nameGroup1.addView(categoryView);

                } else {
                    // instantiate item view
                    itemView = inflater1.inflate(R.layout.listitemdetail, null);

                    // Inflate the correct container for this Holder
                    itemLayout = (LinearLayout) itemView.findViewById(R.id.entireitem);

                    // Inflate whole row base on modulo
                    LinearLayout rootView = (LinearLayout) itemView.findViewById(R.id.rowInfo);
                    // Stripes follow the record index i, which also counts title and more rows,
                    // and restarts at 0 for every page. For example, i = 0 is grey and i = 1 is
                    // white.
                    if ((i % 2) == 0) {
                        rootView.setBackgroundColor(Color.parseColor("#F7F7F7")); // grey
                    } else {
                        rootView.setBackgroundColor(Color.parseColor("#FFFFFF")); // white
                    }

                    // store the data for further processing
                    rootView.setTag(currentRow);

                    // Set the correct text
                    TextView nameHolder = (TextView) itemView.findViewById(R.id.catNameText);
                    TextView semiTitle = (TextView) itemView.findViewById(R.id.suraZiAyahSemiTitle);
                    TextView revelationZone = (TextView) itemView.findViewById(R.id.ayahsemi);
                    nameHolder.setText(currentRow[0]);
                    semiTitle.setText(currentRow[5]);
                    revelationZone.setText(currentRow[6]);

                    // load image, if any
                    if (!(currentRow[4].length() > 1)) {
                        // do nothing
                    } else {
                        // suraimage
                        NetImageView suraimage = (NetImageView) itemView.findViewById(R.id.suraimage);
                        suraimage.loadUrl(currentRow[4], false);
                    }

                    // condition to replace, i.e. previous, next page
                    if (contentType.contains("JUSTGOBACK")) {
                        // rootView's tag is this same array, so the change reaches the tag, while
                        // the text already set is left as it was. Field 0 becomes "JUSTGOBACK" and
                        // field 1 becomes the 1-based position, e.g. i = 2 gives "3".
                        if (currentRow[1].equalsIgnoreCase("1")) {
                            // CCDCID
                            Array.set(currentRow, 0, new String("JUSTGOBACK"));
                            // CID
                            Array.set(currentRow, 1, new String(Integer.toString(i+1)));
                        } else {
                            // CCDCID
                            Array.set(currentRow, 0, new String("JUSTGOBACK"));
                            // CID
                            Array.set(currentRow, 1, new String(Integer.toString(i+1)));
                        }
                    }

                    // Add the inflated layout into namesGroup group
                    nameGroup1.addView(itemView);
                }

            }

        } else if (contentType.contains("_ERROR_") && response.equals("_ERROR_") && urlText.contains("&cpage=")) {
            // more button on error: remove progressbar
            LinearLayout nameGroup = (LinearLayout) getActivity().findViewById(R.id.namesContainer);
            // Error on a page request: the spinner tagged "moreButtonOnProgress" is looked up
            // under namesContainer and hidden, and the more button stays in place. A spinner with
            // that tag must exist.
            ProgressBar pb = (ProgressBar) nameGroup.findViewWithTag("moreButtonOnProgress");
            pb.setVisibility(View.INVISIBLE);
            // Clearing the tag lets the more button send a request again.
            pb.setTag(null); // no longer on progress

        }

    }

    // constructor
    public ProductDetail_5()   {
        // Required empty public constructor
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;

        // Enable the options menu
        setHasOptionsMenu(true);

        // Save passed in incoming data for later use
        this.savedInstanceState = savedInstanceState;

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.product_detail_5, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    // Manual save of instance state
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the html field is saved; the rows built in namesGroup are not.
        outState.putString("html", html);

    }

    // Any view setup should occur here.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // get callback extras
        Bundle callbackExtras = getActivity().getIntent().getExtras();
        // The activity's intent must carry extras with "requestURL", because getExtras() returns
        // null when there are none.
        requestId = callbackExtras.getString("requestURL");

        // web call
        dispatcher = new URLHTTPDispatcher();
        // Initial list request. Its address has no "&cpage=" unless the id contains it, so no row
        // is removed when the reply arrives.
        dispatcher.dispatch(this, getActivity().getApplicationContext(), commonLibrary.androidAppUrl + "bbappsa/?viewrevprodz=yes&revprodidz=" + requestId, true);

        // Call the super implementation after this method
        super.onViewCreated(view, savedInstanceState);
    }

    // Custom Web View Client
    private class MyWebViewClient extends WebViewClient {

        MyWebViewClient() {}

        /**
         * Opens .mp4 links under baseUrl with an external video player; all other URLs load in the
         * same WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Load URL inside web view
            if (url.contains(commonLibrary.baseUrl)) {
                if (url.toLowerCase().endsWith(".mp4")) {
                    Uri path = Uri.parse(url);
                    Intent videoIntent = new Intent();
                    videoIntent.setAction(Intent.ACTION_VIEW);
                    videoIntent.setDataAndType(path, "video/*"); // set MIME type
                    videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    startActivity(videoIntent);
                    return true;
                }
                view.loadUrl(url);
                return true;
            } else {
                view.loadUrl(url);
                return true;
            }
        }

    }

    // Custom WebChromeClient to handle HTML alert()
    private class MyWebChromeClient extends WebChromeClient {

        MyWebChromeClient() {}

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true means this dialog owns the result. It cannot be cancelled, so the
            // page's script resumes only when OK calls confirm().
            new AlertDialog.Builder(getActivity()).setTitle(R.string.app_name).setMessage(message).setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            }).setCancelable(false).create().show();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // OK makes the JavaScript confirm() return true, and Cancel makes it return false.
            new AlertDialog.Builder(getActivity()).setTitle(R.string.app_name).setMessage(message).setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            }).setNegativeButton(android.R.string.cancel, new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            }).create().show();
            return true;
        }

    }

}
