/*
 * Fetches one product's details and shows them as a main picture, an HTML text block and a strip
 * of image thumbnails. onViewCreated reads the product id from the host activity's intent extras,
 * builds a request URL and passes it, together with this fragment, to URLHTTPDispatcher.
 * HTTPRequestCallback takes a Base64 response whose content type contains "text", splits it into
 * HTML and image URLs, and fills the views. It also wires the thumbnail strip so that tapping a
 * thumbnail swaps the main picture and a stopped scroll snaps to a thumbnail edge. The two nested
 * client classes send .mp4 links on the base URL to an external video viewer and show JavaScript
 * alert and confirm calls as native dialogs.
 */
package com.vallemex.islamicpocketguide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class ProductDetail_3 extends Fragment {

    /**
     * Supplies splitString and the base URLs used to build request and link checks.
     */
    private CommonLibrary commonLibrary = new CommonLibrary();
    private Bundle savedInstanceState;

    private URLHTTPDispatcher dispatcher;
    private LayoutInflater inflater;

    /**
     * Holds the HTML segment of the most recent text response, kept after the callback returns.
     */
    private String html;

    /**
     * Reads views through getActivity(), so it must run while the fragment is attached and its
     * layout is inflated. A content type containing "_ERROR_" leaves every view unchanged.
     */
    public void HTTPRequestCallback(String response, String contentType, String urlText) {

        if (contentType.contains("text")) {
            byte[] data = null;
            // Decode message.
            data = Base64.decode(response, Base64.DEFAULT);
            // Create a new string from the message data.
            String base64String = new String(data);

            // Separate html and image data
            String[] theSplits = commonLibrary.splitString(base64String, "{;;;}");
            // The decoded text must contain the "{;;;}" separator so that index 1 exists. The
            // first part carries the HTML, and the second carries the image list.
            String htmlAndUnusedParts = theSplits[0];
            String imagesPart = theSplits[1];

            // Let's get the html and move on
            html = commonLibrary.splitString(htmlAndUnusedParts, "{|||}")[0];

            // Load image url
            String[] imageList = commonLibrary.splitString(imagesPart, "{|||}");

            // Get the device density
            Context context = getActivity().getApplicationContext();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Density converts the 75 dp thumbnail size to pixels. At density 2.0 each thumbnail
            // is 150 px square, and at 1.5 it is 112 px after the int cast truncates.
            float displayDensity = metrics.density;

            // Load the default image, 0
            NetImageView imageView = (NetImageView) getActivity().findViewById(R.id.ProductPicture);
            // The first image URL becomes the main picture before any thumbnail is tapped.
            imageView.loadUrl(imageList[0], false);

            // Load the html
            TextView textWithHTML = (TextView) getActivity().findViewById(R.id.productHTML);
            textWithHTML.setText(Html.fromHtml(html));

            // Image thumbnails below horizontal slider
            LinearLayout wholeLayout = (LinearLayout) getActivity().findViewById(R.id.insideHSV);
            // This single LayoutParams object is shared by every thumbnail, so a change to it
            // affects them all.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(10, 10, 10, 10);
            lp.width = (int)(75*displayDensity);
            lp.height = (int)(75*displayDensity);

            // Image thumbnail on click listener
            final NetImageView simgv = imageView;

            for (int i = 0; i < imageList.length; i++) {
                // Entries of two characters or fewer, such as empty segments between separators,
                // produce no thumbnail.
                if (imageList[i].length() > 2) {
                    // image view
                    NetImageView ___imgv = new NetImageView(getActivity().getApplicationContext());
                    // set margin
                    ___imgv.setLayoutParams(lp);
                    // final var
                    final NetImageView imgv = ___imgv;
                    // load image
                    imgv.loadUrl(imageList[i], false);
                    imgv.setBackgroundResource(R.drawable.rounded_corner);

                    // link listener
                    imgv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reuses the drawable the thumbnail already shows instead of loading
                            // its URL again.
                            simgv.setImageDrawable(imgv.getDrawable());
                        }
                    });

                    // add to linearlayout
                    wholeLayout.addView(___imgv);

                }
            }

            // Horizontal Scroller
            final HorizontalScrollViewU hsv = (HorizontalScrollViewU) getActivity().findViewById(R.id.horizontal);
            // startScrollCheck is started only when the finger lifts. Returning false lets the
            // scroll view still handle the touch itself.
            hsv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    int action = motionEvent.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_UP:
                            hsv.startScrollCheck();
                            break;
                    }
                    return false;
                }
            });
            // Looks for the child whose horizontal span contains the scroll position and nudges
            // the strip to one of that child's edges. Example: with 150 px thumbnails and 10 px
            // margins, child 1 has left = 180. If scrollX = 200, a positive direction scrolls by
            // 180 - 200 = -20, and any other direction scrolls by 330 - 200 = 130.
            hsv.setOnScrollStoppedListener(new HorizontalScrollViewU.OnScrollStoppedListener() {
                @Override
                public void onScrollStopped(View v, final int direction) {

                    // Detect the end of scroll event
                    final int currentScrollX = hsv.getScrollX();
                    // Get horizontal scroll view child count
                    LinearLayout layoutWithHorizontalScrollChilds = (LinearLayout) hsv.findViewById(R.id.insideHSV);
                    int cc = layoutWithHorizontalScrollChilds.getChildCount();
                    // Loop throug all childs of horizontal layout
                    for (int i = 0; i < cc; i++) {
                        View imgView = layoutWithHorizontalScrollChilds.getChildAt(i);

                        final int left = imgView.getLeft();
                        final int right = left + imgView.getWidth();
                        // left and right are in the inner layout's coordinates, which match the
                        // scroll view's scrollX.
                        final int widgetWidth = imgView.getWidth();

                        // check if current scroll position is within bound of each image child
                        if (currentScrollX >= left && currentScrollX <= right) {
                            //Handler to give the view time to scroll
                            if (hsv.getScrollX() != 0 && hsv.getScrollX() < layoutWithHorizontalScrollChilds.getWidth() - hsv.getWidth() ) {
                                Handler handler = new Handler();
                                // The 50 ms delay lets the current fling settle before
                                // smoothScrollBy applies the offset.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //scroll to left coordinate of the current image view
                                        if (direction > 0) {
                                            hsv.smoothScrollBy(left - currentScrollX, 0);
                                        } else { //scroll to the right of the child
                                            hsv.smoothScrollBy((left + widgetWidth) - currentScrollX, 0);
                                        }
                                    }
                                }, 50);
                                // break
                                break;
                            }
                        }
                    }
                }
            });

        } else if (contentType.contains("_ERROR_")) {

        }

    }

    // constructor
    public ProductDetail_3()   {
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
        return inflater.inflate(R.layout.product_detail_3, container, false);
    }

    // Any view setup should occur here.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        String urlText = "";

        // get callback extras
        Bundle callbackExtras = getActivity().getIntent().getExtras();
        // The "requestURL" extra carries the product id that is appended to the query.
        String pid = callbackExtras.getString("requestURL");

        // Create the URL text to request
        urlText = pid;

        // Request the product details
        dispatcher = new URLHTTPDispatcher();
        // Builds androidAppUrl + "bbappsa/?prodzid=" + id + "&tab3". The id is inserted as given,
        // with no encoding.
        dispatcher.dispatch(this, getActivity().getApplicationContext(), commonLibrary.androidAppUrl + "bbappsa/?prodzid=" + urlText + "&tab3", true);

        // Call the super implementation after this method
        super.onViewCreated(view, savedInstanceState);
    }

    // Custom Web View Client
    private class MyWebViewClient extends WebViewClient {

        MyWebViewClient() {}

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every branch returns true, so this client always decides the navigation itself. A
            // link containing baseUrl and ending in ".mp4", in any letter case, goes to a video
            // viewer, and every other link loads in the same WebView.
            if (url.contains(commonLibrary.baseUrl)) {
                if (url.toLowerCase().endsWith(".mp4")) {
                    Uri path = Uri.parse(url);
                    Intent videoIntent = new Intent();
                    videoIntent.setAction(Intent.ACTION_VIEW);
                    videoIntent.setDataAndType(path, "video/*"); // set MIME type
                    // NEW_TASK is included because the intent may start outside the current
                    // activity's task, and SINGLE_TOP reuses a viewer already on top.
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
            // The dialog cannot be dismissed by back or outside taps, so OK and its
            // result.confirm() is the only way to release the page's blocked alert call.
            new AlertDialog.Builder(getActivity()).setTitle(R.string.app_name).setMessage(message).setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            }).setCancelable(false).create().show();
            // Returning true tells WebView that this client shows the dialog and will complete the
            // JsResult itself.
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // OK maps to result.confirm() and Cancel to result.cancel(), which become true and
            // false for the page's confirm() call.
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
