/*
 * Shows a list of community forum entries fetched from the server, adding one row per entry to the
 * page layout. onViewCreated shows the loading overlay and sends the first request. The dispatcher
 * answers through HTTPRequestCallback, which decodes the Base64 reply, splits it into
 * comma-separated rows of pipe-separated fields, and inflates a banner, a result row or a "more"
 * button for each row. Tapping the more button requests the next page, and so does scrolling near
 * the bottom, because onTouch clicks the button. The reply to that request removes the old button
 * before its rows are added. Tapping a row opens DetailCommunity2 with that row's fields.
 */
package com.vallemex.islamicpocketguide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class CommDetail_1 extends Fragment implements View.OnTouchListener {

	private CommonLibrary commonLibrary;
	private URLHTTPDispatcher dispatcher;
	private String requestUrl;
	View rowView;
	FrameLayout loadingOverlay;
	/**
	 * Holds the last inflated row container or more button. onTouch reassigns it to the current
	 * more button just before clicking it.
	 */
	LinearLayout rowLayout;
	Bundle savedState;
	String html;
	public String statusQuery;
	private int intentLevel;
	private LayoutInflater inflater;

	/**
	 * Receives every reply from URLHTTPDispatcher. A bufferType containing "text" means buffer is
	 * Base64 text holding the rows. A type containing "_ERROR_" means the request failed. Any
	 * exception while building rows is logged and the overlay is hidden, so the screen does not
	 * stay blocked.
	 */
	public void HTTPRequestCallback(String buffer, String bufferType, String currentURL) {
		try {

			if (bufferType.contains("text")) {
				String string_a = new String(Base64.decode(buffer, Base64.DEFAULT));

				// Because rows are split on "," and fields on "|", field text cannot hold either
				// separator. Field positions used below: 0 is the plain title, 1 the row kind, 2 a
				// path appended to forumUrl, 4 the user image URL, 5 the description, 6 the time,
				// 8 the thumbnail URL and 10 the HTML title.
				String[] rows_a = commonLibrary.splitString(string_a, ",");

				// START cek moreButton ditekan atau tidak
				if (currentURL.contains("&cpage=")) {

					// A reply to a paged URL continues the list. The last child of the page layout
					// is the more button that sent the request, so it is removed before the new
					// rows, and possibly a new button, are added.
					LinearLayout pageLayout = (LinearLayout) getActivity().findViewById(R.id.frhpLayoutIsi);
					pageLayout.removeViewAt(pageLayout.getChildCount() - 1);

				}
				// AKHIR cek moreButton ditekan atau tidak

				for (int i = 0; i < rows_a.length; i++) {
					String[] p = commonLibrary.splitString(rows_a[i], "|");

					LinearLayout pageLayout = (LinearLayout) getActivity().findViewById(R.id.frhpLayoutIsi);
					LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());

					// START add moreButton di akhir result
					if (i == 0)
						pageLayout.getChildCount();
					{
						// A row whose path holds "&cpage=" links to the next page and is drawn as
						// the more button. Its tag keeps the row's fields.
						if (p[2].contains("&cpage=")) {

							rowView = inflater.inflate(R.layout.community_listbutton, null);

							rowLayout = (LinearLayout) rowView.findViewById(R.id.frhpResultButton);
							rowLayout.setTag(p);
							rowLayout.setBackgroundColor(Color.parseColor("#ECEBCC"));
							rowLayout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									View progressBar=(ProgressBar)v.findViewById(R.id.frhpProgressBar);
									// A tag on the progress bar marks a page request in flight.
									// While the tag is set, further clicks send nothing, including
									// the ones onTouch fires on each touch near the bottom. The
									// error branch clears the tag; on success the whole button is
									// removed instead.
									if (progressBar.getTag()==null){
									progressBar.setVisibility(View.VISIBLE);
									progressBar.setTag("moreButtonOnProgress");
									dispatcher = new URLHTTPDispatcher();
									dispatcher.dispatch(CommDetail_1.this, getActivity().getApplicationContext(), commonLibrary.forumUrl + p[2], true);
									};
								}
							});

							pageLayout.addView(rowView);
						} else {
							// Rows of kind "B" are banners whose image source is the path field. A
							// row whose path is "." is skipped and adds nothing.
							if (p[1].equals("B")) {
								BannerViewImage imageBanner = new BannerViewImage(getActivity().getApplicationContext(), p[2], 0);
								pageLayout.addView(imageBanner);
							} else if(!p[2].equalsIgnoreCase(".")) {
								// add row result
								rowView = inflater.inflate(R.layout.list_view_b1_d_b2, null);

								rowLayout = (LinearLayout) rowView.findViewById(R.id.mainRowAbout);

								LinearLayout mainR = (LinearLayout) rowView.findViewById(R.id.mainRow);
								// Even indexes get the grey background and odd ones white. The
								// index counts every row of this reply, banners and skipped rows
								// included, so the striping starts over with each page.
								if (i % 2 == 0)
									mainR.setBackgroundColor(Color.parseColor("#F7F7F7"));
								else
									mainR.setBackgroundColor(Color.parseColor("#FFFFFF"));

								mainR.setTag(p);

								mainR.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// The tag is read at click time and holds the same array
										// as p, so it already reflects the JUSTGOBACK rewrite
										// below.
										String[] row_tag = (String[]) mainR.getTag();

										// intentLevel is fixed here at 4, so the opened screen
										// always receives 5.
										intentLevel = 4;

					
											Intent intent = new Intent(getActivity().getApplicationContext(), DetailCommunity2.class);
											intent.putExtra("intentLevel", intentLevel + 1);
											intent.putExtra("overrideURL", commonLibrary.forumUrl + row_tag[2]);
											intent.putExtra("requestURL", commonLibrary.forumUrl + row_tag[2]);
											// Puts a fixed entry ahead of this row's fields,
											// rejoined with "|". A comma separates the two, just
											// as rows are separated in a reply.
											intent.putExtra("backGroup","Komunitas IPG|1|bbappsa/?rpgcom=|.|ic_1_4.png," + commonLibrary.joinStrings(row_tag, "|"));
											CommDetail_1.this.getActivity().startActivity(intent);
										

									}
								});

								TextView text1 = (TextView) rowView.findViewById(R.id.title);
								TextView text2 = (TextView) rowView.findViewById(R.id.description);
								TextView text3 = (TextView) rowView.findViewById(R.id.time);

								try{
									// If field 10 is missing or fails to render, the exception
									// falls back to the plain title in field 0.
									text1.setText(Html.fromHtml(p[10]));
								}catch(Exception e){
									text1.setText(p[0]);
								}

								text2.setText(p[5]);
								text3.setText(p[6]);

								// Description and time are filled in but stay hidden.
								text2.setVisibility(View.GONE);
								text3.setVisibility(View.GONE);

								// An image URL is loaded only when it is longer than one
								// character, so a one-character value counts as no image. In that
								// case the thumbnail view is hidden.
								if (p[4].length() > 1) {
									NetImageView userImageView = (NetImageView) rowView.findViewById(R.id.userImage);
									userImageView.loadUrl(p[4], false);
								}

								// download thumb image
								NetImageView thumbView = (NetImageView) rowView.findViewById(R.id.thumbImage);
								if (p[8].length() > 1) {
									thumbView.loadUrl(p[8], false);
									thumbView.setVisibility(View.VISIBLE);

								} else
									thumbView.setVisibility(View.GONE);

								// set tag to tag parameter
								if (bufferType.contains("JUSTGOBACK")) {
									// For replies whose type contains JUSTGOBACK, both branches
									// rewrite the first two fields of the tagged array. For
									// example, the row at index 2 becomes JUSTGOBACK|3|… with its
									// remaining fields unchanged.
									if (p[1].equalsIgnoreCase("1")) {
										java.lang.reflect.Array.set(p, 0, new String("JUSTGOBACK"));
										java.lang.reflect.Array.set(p, 1, new String(Integer.toString(i + 1)));
									} else {
										java.lang.reflect.Array.set(p, 0, new String("JUSTGOBACK"));
										java.lang.reflect.Array.set(p, 1, new String(Integer.toString(i + 1)));
									}
								}

								pageLayout.addView(rowView);
							}
						}
					}
					// AKHIR add moreButton di akhir result

				}
				// The overlay is hidden only after every row of the reply has been added.
				loadingOverlay.setVisibility(View.GONE);

			} else if (bufferType.contains("_ERROR_")) {
				if (buffer.equals("_ERROR_")) {
					loadingOverlay.setVisibility(View.GONE);
					// When a page request fails, the progress bar is found by its in-flight tag,
					// then hidden and untagged so the more button can be tapped again.
					if (currentURL.contains("&cpage=")) {
						View progressBar = (ProgressBar) ((LinearLayout) getActivity().findViewById(R.id.frhpLayoutContainer)).findViewWithTag(
								"moreButtonOnProgress");
						progressBar.setVisibility(View.INVISIBLE);
						progressBar.setTag(null);
					}
				} else {
					loadingOverlay.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			Log.e("HTTPCALLBACKERROR", String.valueOf(e.getLocalizedMessage()), e);
			loadingOverlay.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle debug) {
		this.inflater = inflater;
		setHasOptionsMenu(true);
		this.savedState = debug;
		View v = inflater.inflate(R.layout.common_holder, container, false);
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Runs on each touch of the scroll view. The content left below the viewport is the content
	 * height minus the scroll offset. When that is under 1.5 viewport heights, the more button is
	 * clicked without sound. Example: viewport 800, content 3000, scroll 1900 gives 1100 < 1200,
	 * so the next page is requested. With no more button present, the lookup yields null and the
	 * exception is ignored. Returning false lets the scroll view still handle the touch.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		LinearLayout pageLayout = (LinearLayout) v.findViewById(R.id.frhpLayoutIsi);

		try {
			int pagePosition = pageLayout.getHeight() - v.getScrollY();
			int animationPosition = v.getHeight() + (v.getHeight() / 2);
			if (pagePosition < animationPosition) {
				rowLayout = (LinearLayout) v.findViewById(R.id.frhpResultButton);
				rowLayout.setSoundEffectsEnabled(false);
				rowLayout.performClick();
			}
		} catch (Exception e) {

		}

		return false;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putString("html", html);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		// The launching intent must carry a "requestURL" extra; without extras this call throws.
		requestUrl = getActivity().getIntent().getExtras().getString("requestURL");

		loadingOverlay = (FrameLayout) getActivity().findViewById(R.id.frhpLoadingOverlay);
		// The overlay is shown before the request and hidden by HTTPRequestCallback when the reply
		// arrives.
		loadingOverlay.setVisibility(View.VISIBLE);

		try {
			String[] splittedURL = commonLibrary.splitString(requestUrl, "bbappsa/");
			String query = splittedURL[1];
			statusQuery = "?viewdashstatus2=";
			
		} catch (Exception e) {

		}

		dispatcher = new URLHTTPDispatcher();
		dispatcher.dispatch(this, getActivity().getApplicationContext(), commonLibrary.forumUrl + "bbappsa/" + statusQuery, true);

		ScrollView mainView = (ScrollView) getActivity().findViewById(R.id.frhpMainScrollView);
		// Registers onTouch, which loads the next page when the user scrolls close to the end.
		mainView.setOnTouchListener(this);


		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Hands every link to an ACTION_VIEW intent. Returning true keeps the WebView from loading the
	 * link itself. outerFragment must be set before a link is followed.
	 */
	private class myWebViewClient extends WebViewClient {
		CommDetail_1 outerFragment;

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			outerFragment.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
			return true;
		}
	}

	/**
	 * Shows JavaScript alert and confirm calls as native dialogs. Each result is confirmed or
	 * cancelled from a button, which lets the page script continue. Returning true tells the
	 * WebView the dialog is handled.
	 */
	private class MyWebChromeClient extends WebChromeClient {
		CommDetail_1 outerFragment;

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
			new AlertDialog.Builder(outerFragment.getActivity()).setTitle(R.string.info).setMessage(message)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).setCancelable(false).create().show();
			return true;
		};

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
			new AlertDialog.Builder(outerFragment.getActivity()).setTitle(R.string.info).setMessage(message)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							result.cancel();
						}
					}).create().show();
			return true;
		}
	}
}
