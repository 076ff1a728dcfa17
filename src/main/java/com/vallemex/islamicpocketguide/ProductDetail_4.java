/*
 * Shows a two-column product grid for a category id taken from the host activity's intent extra
 * "requestURL". It loads that grid into the GridViewProd inside the layout once the view exists.
 * It also holds the same pair of web clients as the other product tabs: one sends .mp4 links on
 * the base URL to a video viewer, and one shows JavaScript alert and confirm calls as native
 * dialogs.
 */
package com.vallemex.islamicpocketguide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

public class ProductDetail_4 extends Fragment {

    /**
     * Provides baseUrl for both the grid request and the link check.
     */
    private CommonLibrary commonLibrary = new CommonLibrary();

    private LayoutInflater inflater;

    private Bundle savedInstanceState;

    // constructor
    public ProductDetail_4()   {
        // Required empty public constructor
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflater and saved state in fields. Neither is read again in this class.
        this.inflater = inflater;

        // Enable the options menu
        setHasOptionsMenu(true);

        // Save passed in incoming data for later use
        this.savedInstanceState = savedInstanceState;

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.product_detail_4, container, false);
    }

    // Any view setup should occur here.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Load the category grid

        GridViewProd homeWebView = (GridViewProd)getActivity().findViewById(R.id.homeWebView);

        // get callback extras
        Bundle callbackExtras = getActivity().getIntent().getExtras();
        // The extra is read as the category id for the grid query.
        String pid = callbackExtras.getString("requestURL");

        // Builds baseUrl + "bbappsa/?cathzid=" + id; unlike the detail tab it uses baseUrl rather
        // than androidAppUrl. The id is inserted as given, with no encoding.
        homeWebView.loadUrl(commonLibrary.baseUrl + "bbappsa/?cathzid=" + pid, true);

        // num columns
        homeWebView.setNumColumns(2);

        // Call the super implementation after this method
        super.onViewCreated(view, savedInstanceState);
    }

    // Custom Web View Client
    private class MyWebViewClient extends WebViewClient {

        MyWebViewClient() {}

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every branch returns true, so navigation is always handled here. A baseUrl link
            // ending in ".mp4", in any case, opens a video viewer, and every other link reloads in
            // the same view.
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
            // The dialog cannot be dismissed by back or outside taps, so OK and its confirm() is
            // the only way to unblock the script's alert.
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
            // OK confirms and Cancel cancels, returning true and false to the page's confirm()
            // call.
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
