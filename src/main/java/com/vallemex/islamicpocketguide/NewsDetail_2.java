/*
 * Shows the comment list for one news item inside a fragment. Once its view exists, it takes a
 * news id from the hosting activity's requestURL extra and asks the dispatcher for that item's
 * comments. The dispatcher answers through HTTPRequestCallback with Base64 text. That text is
 * split into comma-separated records of pipe-separated fields, and each record becomes a "more"
 * button, a dot separator or an article row in the news_ad_container2 layout. A more button
 * requests the next page with the same callback. The nested WebView clients handle URL routing and
 * turn JavaScript alert and confirm calls into native dialogs.
 */
package com.vallemex.islamicpocketguide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Array;

public class NewsDetail_2 extends Fragment {

	private CommonLibrary commonLib = new CommonLibrary();
	/**
	 * Only the value "textmenu" lets a more-button click start a request.
	 */
	private String menuMode = "textmenu";
	private URLHTTPDispatcher dispatcher;
	private LayoutInflater inflater;
	Bundle savedState;
	private String requestUrl;
	View itemView;
	LinearLayout listItem;
	FrameLayout loadingOverlay;
	public String newsId = "0";

	// html kept for the saved instance state
	String savedHtml = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		setHasOptionsMenu(true);
		savedState = savedInstanceState;
		return inflater.inflate(R.layout.frag_2, container, false);
	}

	public void HTTPRequestCallback(String result, String mode,
			String requestURL) {
		// The loading overlay is hidden for every mode, including errors, before the result is
		// examined.
		loadingOverlay.setVisibility(View.GONE);

		// check if decoding
		if (mode.contains("text")) {
			// decode the string result
			final String decodeResult = new String(Base64.decode(result,
					Base64.DEFAULT));
			// separate string with ,
			final String[] resultArray = commonLib.splitString(decodeResult,
					",");

			// if more button then remove last index
			if (requestURL.contains("&cpage=")) {

				// A page fetched through a more button drops the container's last child before new
				// rows are added, so the button that was clicked does not stay above the next
				// page.
				LinearLayout linearLayout = (LinearLayout) getActivity()
						.findViewById(R.id.news_ad_container2);
				linearLayout.removeViewAt(linearLayout.getChildCount() - 1);
			}

			// for each separated string separate with |
			for (int i = 0; i < resultArray.length; i++) {
				// Fields used per record: 0 headline, 1 flag, 2 link or command, 4 icon URL, 5
				// date, 6 info. Article rows read up to index 6, so a record with fewer than seven
				// fields throws.
				final String[] lineArray = commonLib.splitString(
						resultArray[i], "|");

				// if more button then add next button. check with html
				// attribute for command 2nd array 2
				LinearLayout linearLayout = (LinearLayout) getActivity().findViewById(
						R.id.news_ad_container2);
				LayoutInflater inflater = LayoutInflater.from(getActivity()
						.getApplicationContext());
				if (i == 0) {
					linearLayout.getChildCount();
				}

				// Field 2 picks the row kind: a paging link gives a more button, a single "."
				// gives a separator, and anything else gives an article.
				if (lineArray[2].contains("&cpage=")) {

					itemView = inflater.inflate(R.layout.list_layout_news_more,
							null);
					listItem = (LinearLayout) itemView
							.findViewById(R.id.more_button_show);
					// The whole field array rides on the view as its tag, so the click handler and
					// later code can reach the record.
					listItem.setTag(lineArray);
					listItem.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// define progressbar
							ProgressBar loadingAnimation = (ProgressBar) view
									.findViewById(R.id.profile_image_progressbar);
							// check if list on click
							if (menuMode.equals("textmenu")) {
								// check is progressbar on
								if (loadingAnimation.getTag() == null) {

									// set tag so repeated clicks don't start
									// a duplicate request till the first one
									// ended
									loadingAnimation.setVisibility(View.VISIBLE);
									// The tag also marks the request as in flight; the error
									// branch looks the progress bar up by this exact tag to reset
									// it.
									loadingAnimation
											.setTag("moreButtonOnProgress");

									// A fresh dispatcher replaces the field on each click, and its
									// result comes back through this fragment's
									// HTTPRequestCallback.
									dispatcher = new URLHTTPDispatcher();
									dispatcher
											.dispatch(
													NewsDetail_2.this,
													getActivity().getApplicationContext(),
													commonLib.baseUrl
															+ lineArray[2],
													true);

								}

							}

						}
					});
					linearLayout.addView(itemView);
				} else if (lineArray[2].equalsIgnoreCase(".")) {
					// show a dot separator

					View dotItem;
					// initialize view using inflater
					dotItem = inflater.inflate(R.layout.list_layout_dot, null);
					// set tag for onclick
					LinearLayout listItem2 = (LinearLayout) dotItem
							.findViewById(R.id.dot_layout);
					listItem2.setTag(lineArray);
					// define TextView
					TextView headlineTextView = (TextView) dotItem
							.findViewById(R.id.listnews_headtext);

					headlineTextView.setText("-");
					headlineTextView.setGravity(Gravity.CENTER);
					// add view
					linearLayout.addView(dotItem);

				} else {
					// display the item from server as article
					itemView = inflater.inflate(R.layout.list_layout_contents,
							null);

					listItem = (LinearLayout) itemView
							.findViewById(R.id.listNewsNormal);
					// zebra list background
					LinearLayout topLayout = (LinearLayout) itemView
							.findViewById(R.id.listnews_topLayout);
					// The stripe follows the record index, which also counts dots and buttons:
					// record 0 gets the grey shade and record 1 gets white.
					if ((i % 2) == 0) {
						topLayout.setBackgroundColor(Color
								.parseColor("#F7F7F7"));

					} else {
						topLayout.setBackgroundColor(Color
								.parseColor("#FFFFFF"));

					}

					// attach the item data as tag
					topLayout.setTag(lineArray);

					// defined each label
					TextView menuLabel = (TextView) itemView
							.findViewById(R.id.listnews_headtext);
					TextView dateLabel = (TextView) itemView
							.findViewById(R.id.listnews_datetext);
					TextView infoLabel = (TextView) itemView
							.findViewById(R.id.listnews_infotext);
					menuLabel.setText(lineArray[0]);
					dateLabel.setText(lineArray[5]);
					infoLabel.setText(lineArray[6]);

					// load the icon if it exists
					if (lineArray[4].length() > 1) {
						NetImageView imageView = (NetImageView) itemView
								.findViewById(R.id.profile_image);
						imageView.loadWithStyle(lineArray[4], false,
								"roundBitmap");
					}
					// in JUSTGOBACK mode the tag holds the mode and the
					// item position
					if (mode.contains("JUSTGOBACK")) {
						// Both branches overwrite fields 0 and 1 with the marker and the 1-based
						// position; for i = 3 the tag becomes ["JUSTGOBACK", "4", ...]. The
						// headline text was set earlier, so it still shows the original field 0.
						if (lineArray[1].equalsIgnoreCase("1")) {
							Array.set(lineArray, 0, new String("JUSTGOBACK"));
							Array.set(lineArray, 1,
									new String(Integer.toString(i + 1)));
						} else {
							Array.set(lineArray, 0, new String("JUSTGOBACK"));
							Array.set(lineArray, 1,
									new String(Integer.toString(i + 1)));
						}
					}

					linearLayout.addView(itemView);

				}

			}
			// no connection available
		} else if (mode.contains("_ERROR_")) {
			// if error then reset the more button so it can be clicked again
			if (result.equals("_ERROR_") && requestURL.contains("&cpage=")) {
				LinearLayout container = (LinearLayout) getActivity().findViewById(
						R.id.news_ad_container);
				ProgressBar loadingAnimation = (ProgressBar) container
						.findViewWithTag("moreButtonOnProgress");
				loadingAnimation.setVisibility(View.INVISIBLE);
				loadingAnimation.setTag(null);
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Bundle extras = getActivity().getIntent().getExtras();
		// Requires the activity to carry a requestURL extra.
		requestUrl = extras.getString("requestURL");

		// get the news id from the request url
		try {
			String string1 = null;
			// Keeps the text after "bbappsa/", then the second "="-separated piece. For
			// "…/bbappsa/?id=42" the pieces are "?id" and "42", so newsId is "42". Any failure
			// leaves newsId at "0".
			String[] stringSplitted = commonLib.splitString(requestUrl,
					"bbappsa/");
			string1 = stringSplitted[1];
			stringSplitted = commonLib.splitString(string1, "=");

			newsId = stringSplitted[1];
		} catch (Exception e2) {
		}

		loadingOverlay = (FrameLayout) getActivity().findViewById(R.id.loading_overlay);
		loadingOverlay.setVisibility(View.GONE);
		// The overlay stays visible until the callback hides it.
		loadingOverlay.setVisibility(View.VISIBLE);
		dispatcher = new URLHTTPDispatcher();
		// The fetched URL asks for the comment view of newsId with tab2=yes.
		dispatcher.dispatch(NewsDetail_2.this,
				getActivity().getApplicationContext(), commonLib.baseUrl
						+ "bbappsa/?viewnewscomment=&newszid=" + newsId
						+ "&tab2=yes", true);

		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("html", savedHtml);
	}

	/**
	 * Video links on the app's base URL go to an external player. Every other URL, on or off the
	 * base host, is loaded in the same WebView. owner must be assigned before the first
	 * navigation.
	 */
	private class MyWebViewClient extends WebViewClient {
		NewsDetail_2 owner;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.contains(owner.commonLib.baseUrl)) {
				if (url.toLowerCase().endsWith(".mp4")) {
					Uri myUri = Uri.parse(url);
					Intent myVideoIntent = new Intent();
					myVideoIntent.setAction(Intent.ACTION_VIEW);
					myVideoIntent.setDataAndType(myUri, "video/*");
					// NEW_TASK lets the intent start from outside an activity task, and SINGLE_TOP
					// reuses a player already on top.
					myVideoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					owner.startActivity(myVideoIntent);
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

	/**
	 * Returning true from both callbacks tells the WebView the dialog is handled here. The script
	 * stays blocked until result.confirm or result.cancel is called.
	 */
	private class MyWebChromeClient extends WebChromeClient {
		NewsDetail_2 owner;

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// The alert is not cancelable, so OK, and with it confirm, is the only way out.
			new AlertDialog.Builder(owner.getActivity())
					.setTitle(R.string.app_name)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which)
								{ result.confirm();
								}
							})
					.setCancelable(false)
					.create()
					.show();

			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			new AlertDialog.Builder(owner.getActivity())
					.setTitle(R.string.app_name)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which)
								{ result.confirm();
								}
							})
					.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which)
								{ result.cancel();
								}
							})
					.create()
					.show();

			return true;
		}
	}
}
