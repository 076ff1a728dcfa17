/*
 * Shows a scrollable image feed in a GridViewItem and lets the user change its item layout,
 * refresh it and search it. onViewCreated reads the saved layout mode and image width from the
 * cache table and loads the grid. It then wires the layout toggle, swipe refresh and search
 * button, links the grid's loading events to the overlay, and sends a filter request through
 * URLHTTPDispatcher. The toggle cycles mode 1 → 2 → 3 → 1 and writes the new mode and width back
 * to the same two entries, so the next visit starts in that mode. Search posts its fields through
 * PostURLHTTPDispatcher, and replies come back through HTTPRequestCallback.
 */
package com.vallemex.islamicpocketguide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.net.URLEncoder;

public class CommDetail_2 extends Fragment {
	private CommonLibrary commonLibrary;
	private LayoutInflater inflater;
	private String pageUrl;
	private URLHTTPDispatcher dispatcher;
	FrameLayout loadingOverlay;
	private GridViewItem gridView;
	/**
	 * Layout mode 1, 2 or 3. Each mode maps to one item layout, toggle icon and image width, kept
	 * in gridLayoutRes, iconRes and imageWidth, and all four must change together.
	 */
	int layoutMode = 1;
	int gridLayoutRes = R.layout.grid_item_layout;
	int iconRes = R.drawable.ic_border;
	/**
	 * -1 gives full-width items (match_parent), as noted where the grid is loaded.
	 */
	int imageWidth = -1;
	ImageView headerImage;
	String html;
	Bundle savedState;
	String filterUrl;
	ImageView searchButton;
	EditText searchInput;
	/**
	 * While this stays "unknown", searches send no file field.
	 */
	String uploadFileName = "unknown";
	String imageOrientation = "0";
	private PostURLHTTPDispatcher postDispatcher;
	SwipeRefreshLayout refreshLayout;
	/**
	 * pageIndex and sortKey are passed unchanged to every grid load, both the first one and each
	 * refresh.
	 */
	int pageIndex = 0;
	String sortKey;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		setHasOptionsMenu(true);

		this.savedState = savedInstanceState;

		View rootView = inflater.inflate(R.layout.common_holder_2, container, false);

		return rootView;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		savedInstanceState.putString("html", html);
	}
	
									

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		try {
			
			dispatcher = new URLHTTPDispatcher();
			pageUrl = commonLibrary.baseUrl + "bbappsa/?viewdashpic=&sizem=yes";

			loadingOverlay = (FrameLayout) getActivity(). findViewById(R.id.imLoadingOverlay);
			loadingOverlay.setVisibility(View.VISIBLE);


			// The cache table is opened before entries are read and closed afterwards. The toggle
			// handler repeats the same open/close pairing around its writes.
			commonLibrary.createCacheTable(getActivity().
					getApplicationContext());
			try {
				// A missing or non-numeric entry throws and is ignored, leaving the field
				// defaults: mode 1, full layout, border icon. A stored number outside 1–3 uses the
				// mode-2 resources, while layoutMode keeps the stored number.
				layoutMode = Integer.parseInt(commonLibrary
						.getEntry("tempListLayout").value);
				switch (layoutMode) {
				case 1:
					gridLayoutRes = R.layout.grid_item_layout;
					iconRes = R.drawable.ic_border;
					break;
				case 2:
					gridLayoutRes = R.layout.grid_item_layout_2;
					iconRes = R.drawable.ic_square;
					break;
				case 3:
					gridLayoutRes = R.layout.grid_item_layout_3;
					iconRes = R.drawable.ic_list;
					break;
				default:
					gridLayoutRes = R.layout.grid_item_layout_2;
					iconRes = R.drawable.ic_square;
					break;
				}
			} catch (Exception e) {
			}
			// A missing or unparsable width leaves imageWidth at -1.
			try {
				imageWidth = Integer.parseInt(commonLibrary.getEntry(
						"imageListWidth").value);
			} catch (Exception e) {
			}
			commonLibrary.closeDatabase();
			gridView = (GridViewItem) getActivity().findViewById(R.id.gridviewImages);
			gridView.loadWithLayout(pageUrl, pageIndex, sortKey, true,
					gridLayoutRes, imageWidth); // -1 = match_parent
			// The grid shows one column in every layout mode.
			gridView.setNumColumns(1); 

			refreshLayout = (SwipeRefreshLayout) getActivity().
					findViewById(R.id.index_swipe_container);
			// A pull-to-refresh reloads the same URL, page and sort key with the current layout
			// and shows the overlay. The spinner stops in the onLoaded listener below.
			refreshLayout.setColorScheme(

			R.color.colorgreen,
					R.color.colorBlue,
					R.color.colorred,
					R.color.colorYellow);
			refreshLayout
					.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

						@Override
						public void onRefresh() {
							gridView.loadWithLayout(pageUrl, pageIndex, sortKey,
									true, gridLayoutRes, imageWidth);
							loadingOverlay.setVisibility(View.VISIBLE);

						}

					});

			final RelativeLayout layoutToggle = (RelativeLayout) getActivity().
					findViewById(R.id.layoutToggle);
			final ImageView layoutIcon = (ImageView) getActivity().
					findViewById(R.id.layoutToggleIc);
			layoutIcon.setImageResource(iconRes);
			layoutToggle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cycle table: mode 1 → 2 with width 150, mode 2 → 3 with width 120, mode 3 →
					// 1 with width -1. The grid is relaid with the new values before they are
					// stored.
					if (layoutMode == 1) {
						gridView.reloadLayout(R.layout.grid_item_layout_2, 150);
						layoutIcon.setImageResource(R.drawable.ic_square);
						layoutMode = 2;
						gridLayoutRes = R.layout.grid_item_layout_2;
						imageWidth = 150;
					} else if (layoutMode == 2) {
						gridView.reloadLayout(R.layout.grid_item_layout_3, 120);
						layoutIcon.setImageResource(R.drawable.ic_list);
						layoutMode = 3;
						gridLayoutRes = R.layout.grid_item_layout_3;
						imageWidth = 120;
					} else if (layoutMode == 3) {
						gridView.reloadLayout(R.layout.grid_item_layout, -1);
						layoutIcon.setImageResource(R.drawable.ic_border);
						layoutMode = 1;
						gridLayoutRes = R.layout.grid_item_layout;
						imageWidth = -1;
					}
					// Persists the new mode and width so the next onViewCreated reads them back.
					commonLibrary.createCacheTable(
							getActivity().getApplicationContext());
					commonLibrary.saveEntry("tempListLayout",
							String.valueOf(layoutMode), "0");
					commonLibrary.saveEntry("imageListWidth",
							String.valueOf(imageWidth), "0");
					commonLibrary.closeDatabase();
				}
			});

			searchInput = (EditText) getActivity().findViewById(R.id.searchEditText);
			searchButton = (ImageView) getActivity().findViewById(R.id.searchButton);
			searchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String errKey = "";
					boolean errStatus = false;
					// A keyword that is blank after trimming is rejected with a toast, and nothing
					// is sent.
					if (searchInput.getText().toString().trim().equals("")) {
						errKey = "searching tidak boleh kosong\n";
						errStatus = true;
					}

					if (errStatus)
						Toast.makeText(getActivity().getApplicationContext(), errKey,
								Toast.LENGTH_LONG).show();
					else {
						String recordTerpisah = "";
						String uniqueFile = (!uploadFileName.equals("unknown")) ? "file=filename="
								+ uploadFileName
								: "";
						// Fields are joined with "<^>". Example: keyword "doa pagi" with
						// orientation "0" and no file gives
						// field=keyword=doa+pagi<^>field=submit_upload=0<^>field=imageOrientation=0<^>.
						recordTerpisah = "field=keyword="
								+ URLEncoder.encode(searchInput.getText()
										.toString())
								+ "<^>field=submit_upload=0<^>field=imageOrientation="
								+ imageOrientation
								+ "<^>"
								+ uniqueFile;
						postDispatcher = new PostURLHTTPDispatcher();
						// The last argument is "/" + display width + "x" + display height, e.g.
						// "/1080x1920".
						postDispatcher.executeWithAgent(CommDetail_2.this,
								getActivity().getApplicationContext(),
								commonLibrary.baseUrl + "bbappsa/?search=",
								recordTerpisah, true, "/"
										+ commonLibrary
												.getDisplayWidth(getActivity()) + "x"
										+ commonLibrary
												.getDisplayHeight(getActivity()));
					}
				}
			});
			// Grid loading events drive the overlay: it is shown while a URL loads and hidden once
			// loading ends. The loaded event also stops the refresh spinner.
			gridView.setOnGridViewURLLoadingEventListener(new GridViewItem.OnGridViewURLLoadingEventListener() {
				@Override
				public void onLoading() {
					loadingOverlay.setVisibility(View.VISIBLE);
				}
			});
			gridView.setOnGridViewURLLoadedEventListener(new GridViewItem.OnGridViewURLLoadedEventListener() {
				@Override
				public void onLoaded() {
					loadingOverlay.setVisibility(View.GONE);
					refreshLayout.setRefreshing(false);
				}
			});
			gridView.setOnGridViewItemRemovedEventListener(new GridViewItem.OnGridViewItemRemovedEventListener() {
				@Override
				public void onItemRemoved() {
					// Removing an item calls onResume directly on this fragment.
					onResume();
				}
			});

			headerImage = (ImageView) getActivity(). findViewById(R.id.gd_headerImage);

			loadingOverlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// DO NOTHING. THIS WILL DISABLE MULTITOUCH ON PROGRESS
				}
			});

			RelativeLayout loadingOverlay2 = (RelativeLayout) getActivity(). findViewById(R.id.imOverlay);
			loadingOverlay2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// DO NOTHING. THIS WILL DISABLE MULTITOUCH ON PROGRESS
				}
			});

			if (pageUrl != null) {
				// "&filter" goes before any "#" part, otherwise at the end. Example:
				// "…&sizem=yes#top" becomes "…&sizem=yes&filter#top". A URL already containing
				// baseUrl is sent as is; any other URL is prefixed with forumUrl.
				int jmlHuruf = pageUrl.indexOf("#");
				if (jmlHuruf > -1) {
					String awalHuruf = pageUrl.substring(0, jmlHuruf);
					String akhirHuruf = pageUrl.substring(jmlHuruf,
							pageUrl.length());
					filterUrl = awalHuruf + "&filter" + akhirHuruf;
				} else
					filterUrl = pageUrl + "&filter";
				if (filterUrl.contains(commonLibrary.baseUrl)) {
					dispatcher.dispatch(this, getActivity().
							getApplicationContext(), filterUrl, true);
				} else
					dispatcher.dispatch(this, getActivity().
							getApplicationContext(), commonLibrary.forumUrl
							+ filterUrl, true);

			}
			super.onViewCreated(view, savedInstanceState);

		} catch (Exception e) {
			// Any setup failure is logged with the position of the innermost stack frame, and the
			// remaining setup steps are skipped.
			Log.e("HTTPCALLBACKERROR_2", e.getLocalizedMessage());
			Log.e("HTTPCALLBACKERROR_2 2221 line",
					" line : " + e.getStackTrace()[0].getLineNumber());
		}
		// Runs whether or not setup succeeded. The grid's loading listener shows the overlay again
		// while content loads.
		loadingOverlay.setVisibility(View.GONE);
	}

	/**
	 * Links under baseUrl that end in ".mp4", in any letter case, open as a video view intent
	 * limited to this app's package, as a new task that reuses an activity already on top. Every
	 * other link loads in the same WebView, and returning true marks it handled.
	 */
	private class MyWebViewClient extends WebViewClient {
		CommDetail_2 outerFragment;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.contains(outerFragment.commonLibrary.baseUrl)) {
				if (url.toLowerCase().endsWith(".mp4")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW).setPackage(
							"com.vallemex.islamicpocketguide");
					intent.setDataAndType(uri, "video/*");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					outerFragment.startActivity(intent);
					return true;
				} else {
					view.loadUrl(url);
					return true;
				}
			} else {
				view.loadUrl(url);
				return true;
			}
		}
	}

	/**
	 * Shows JavaScript alert and confirm calls as native dialogs. The alert cannot be dismissed
	 * without OK. Confirm maps OK and Cancel to result.confirm and result.cancel, and returning
	 * true marks the dialog as handled.
	 */
	private class MyWebChromeClient extends WebChromeClient {
		CommDetail_2 outerFragment;

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final android.webkit.JsResult result) {
			new AlertDialog.Builder(outerFragment.getActivity()).setTitle(R.string.info)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							}).setCancelable(false).create().show();
			return true;
		};

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final android.webkit.JsResult result) {
			new AlertDialog.Builder(outerFragment.getActivity()).setTitle(R.string.info)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
								}
							})
					.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									result.cancel();
								}
							}).create().show();
			return true;
		}
	}

	/**
	 * Text replies are Base64-decoded and split into rows on ",". An "_ERROR_" reply whose buffer
	 * is exactly "_ERROR_" resets a page request in flight.
	 */
	public void HTTPRequestCallback(String b, String t, String c) {
		String buffer = b;
		String bufferType = t;
		String currentURL = c;
		try {
			if (bufferType.contains("text")) {
				String string_a = new String(Base64.decode(buffer,
						Base64.DEFAULT));
				String[] rows_a = commonLibrary.splitString(string_a, ",");
			} else if (bufferType.contains("_ERROR_")) {

				if (buffer.equals("_ERROR_")) {
					// START cek moreButton ditekan atau tidak
					if (currentURL.contains("&cpage=")) {
						// The progress bar tagged as in flight is hidden and untagged, so another
						// page request can start.
						ProgressBar progressBar = (ProgressBar) ((LinearLayout) getActivity(). findViewById(
								R.id.frhpLayoutContainer)).findViewWithTag(
								"moreButtonOnProgress");
						progressBar.setVisibility(View.INVISIBLE);
						progressBar.setTag(null);
					}
				}
			}
		} catch (Exception e) {
			Log.e("HTTPCALLBACKERROR", e.getLocalizedMessage());
			Log.e("HTTPCALLBACKERROR 2221 line", " line : "
					+ e.getStackTrace()[0].getLineNumber());
		}

	}
}
