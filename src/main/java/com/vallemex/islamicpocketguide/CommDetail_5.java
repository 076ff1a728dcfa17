/*
 * Shows the signed-in member's own posts in a one-column GridViewTweet, under a profile header
 * with name, status, post count and avatar. onCreateView only inflates the layout. onViewCreated
 * then finds the views through the host activity and starts the ?profile2 request, whose reply
 * fills the header in getFirstCall2. It also reads the user id and layout settings from the
 * CommonLibrary cache table and loads the first page of that user's dashboard URL. The grid's
 * loading and loaded events show and hide the loading overlay and stop the swipe-refresh spinner.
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
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CommDetail_5 extends Fragment {
	/**
	 * Each group of cache reads on this library is wrapped in createCacheTable and closeDatabase.
	 */
	private CommonLibrary commonLibrary = new CommonLibrary();
	private URLHTTPDispatcher profileDispatcher;
	private LayoutInflater layoutInflater;
	
	NetImageView avatarImage;
	TextView nameText;
	TextView statusText;
	TextView countText;
	
	private URLHTTPDispatcher filterDispatcher;
	
	FrameLayout loadingOverlay;
	
	String htmlContent;
	String backGroup;
	/**
	 * pageLevel and backGroup are not assigned in this class, so they keep 0 and null unless other
	 * code sets them; both are passed on to the grid and the edit screen.
	 */
	int pageLevel;
	
	private GridViewTweet tweetGrid;
	SwipeRefreshLayout swipeRefresh;

	/**
	 * These are the fallbacks when the cache has no usable entry: mode 1 with the big grid item
	 * layout, and -1 for the image width.
	 */
	int layoutMode = 1, itemLayoutRes = R.layout.grid_item_layout, modeIconRes = R.drawable.ic_mode_big, imageListWidth = -1;
	
	public String userId;
	String filteredUrl;
	private String dashUrl;
	
	TextView profileButton;
	/**
	 * Fragments are re-created through this public no-argument constructor, so it must stay.
	 */
	public CommDetail_5() {
	}

	Bundle savedState;
	
	LinearLayout profileLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutInflater = inflater;
		setHasOptionsMenu(true);
		savedState = savedInstanceState;
		return inflater.inflate(R.layout.comm_detail_5, container, false);
	}

	/**
	 * A URL that contains baseUrl and ends in ".mp4", in any letter case, opens in an external
	 * video viewer; every other URL loads in the same WebView. It returns true on every path, so
	 * this method decides each navigation. owner must be set before a link is followed, because
	 * owner is dereferenced.
	 */
	private class MyWebViewClient extends WebViewClient {
		CommDetail_5 owner;
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.contains(owner.commonLibrary.baseUrl)){
				if (url.toLowerCase().endsWith(".mp4")){
					Uri uri = Uri.parse(url);
	                Intent intent = new Intent();
	                intent.setAction(Intent.ACTION_VIEW);
	                intent.setDataAndType(uri, "video/*");
	                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	                owner.startActivity(intent);
	                return true;
				}
				else{
					view.loadUrl(url);
					return true;
				}
			}
			else{
				view.loadUrl(url);
				return true;
			}
		}
	}
	
	/**
	 * Shows JavaScript alert and confirm calls as native dialogs titled with the app name.
	 * Returning true tells the WebView that the dialog will settle the JsResult.
	 */
	private class MyWebChromeClient extends WebChromeClient {
		CommDetail_5 owner;
	 
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			// The alert cannot be cancelled, so OK, which confirms the result, is its only way
			// out.
			new AlertDialog.Builder(owner.getActivity())
					.setTitle(R.string.app_name)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
						new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						})
				.setCancelable(false).create().show();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			new AlertDialog.Builder(owner.getActivity())
					.setTitle(R.string.app_name)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new AlertDialog.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									result.confirm();
								}
							})
					.setNegativeButton(android.R.string.cancel,
							new AlertDialog.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									result.cancel();
								}
							})
					.create().show();
			return true;
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The page HTML is kept under the "html" key across re-creation.
		outState.putString("html", htmlContent);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
		// Views are looked up through the host activity, not through the view passed in.
		avatarImage = (NetImageView)getActivity().findViewById(R.id.imageAvatar);
		nameText = (TextView)getActivity().findViewById(R.id.txtname);
		statusText = (TextView)getActivity().findViewById(R.id.txtstatus);
		countText = (TextView)getActivity().findViewById(R.id.txtallpost);
		profileLayout = (LinearLayout)getActivity().findViewById(R.id.layoutProfile);
		profileLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity().getBaseContext().getApplicationContext(), PostUserEditProfile.class);
				// The edit screen gets the ?profile page as both its override URL and its request
				// URL, and a page level one deeper than this fragment's.
				intent.putExtra("overrideURL", commonLibrary.baseUrl + "bbappsa/?profile");                
				intent.putExtra("requestURL",  commonLibrary.baseUrl + "bbappsa/?profile");
				intent.putExtra("intentLevel", pageLevel+1);
	            intent.putExtra("backGroup", backGroup);
	           	startActivityForResult(intent, 102);
	        }
	    });
		
		profileButton = (TextView)getActivity().findViewById(R.id.textViewProfile);
		profileButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This repeats the header's click handler, so both controls open the same edit
				// screen with request code 102.
				Intent intent = new Intent(getActivity().getBaseContext().getApplicationContext(), PostUserEditProfile.class);
				intent.putExtra("overrideURL", commonLibrary.baseUrl + "bbappsa/?profile");                
				intent.putExtra("requestURL",  commonLibrary.baseUrl + "bbappsa/?profile");
				intent.putExtra("intentLevel", pageLevel+1);
	            intent.putExtra("backGroup", backGroup);
	           	startActivityForResult(intent, 102);
	        }
	    });
		
		profileDispatcher = new URLHTTPDispatcher();
		String profileUrl = commonLibrary.baseUrl + "bbappsa/?profile2";
		// The fifth argument is the screen size as "/WIDTHxHEIGHT", for example "/1080x1920", and
		// the last names getFirstCall2 as the method that receives the reply. This call runs
		// outside the try block, so anything it throws is not caught below.
		profileDispatcher.dispatchWithCallback(this, this.getActivity().getApplicationContext(), profileUrl, true, "/" + commonLibrary.getDisplayWidth(getActivity()) + "x" + commonLibrary.getDisplayHeight(getActivity()), "getFirstCall2");
		try{
			filterDispatcher = new URLHTTPDispatcher();
			commonLibrary.createCacheTable(this.getActivity().getApplicationContext());
			userId = commonLibrary.getEntry("userid").value;
			commonLibrary.closeDatabase();
			// For userid 42 this gives baseUrl + "bbappsa/?ViewDashPicMine=42&sizem=yes".
			dashUrl = commonLibrary.baseUrl + "bbappsa/?ViewDashPicMine="+userId+"&sizem=yes";
			
			loadingOverlay = (FrameLayout) getActivity().findViewById(R.id.layoutLoading);
			// The overlay stays up until the grid's loaded event hides it.
			loadingOverlay.setVisibility(View.VISIBLE);
			
			commonLibrary.createCacheTable(this.getActivity().getApplicationContext());
			try {
				// grid item layout and matching toggle icon for the stored list layout mode
				layoutMode = Integer.parseInt(commonLibrary.getEntry("tempListLayout").value);
				switch(layoutMode){
					case 1:
						itemLayoutRes = R.layout.grid_item_layout;
						modeIconRes = R.drawable.ic_mode_big;
						break;
					case 2:
						itemLayoutRes = R.layout.grid_item_layout_2;
						modeIconRes = R.drawable.ic_mode_square;
						break;
					case 3:
						itemLayoutRes = R.layout.grid_item_layout_3;
						modeIconRes = R.drawable.ic_mode_list;
						break;
					default:
						itemLayoutRes = R.layout.grid_item_layout_2;
						modeIconRes = R.drawable.ic_mode_square;
						break;					
				}
			} catch (Exception E) {}
			try {
				// This reads the "imageListWidth2" key, not the "imageListWidth" key that
				// CommDetail_6 writes. If the read fails, the width stays -1.
				imageListWidth = Integer.parseInt(commonLibrary.getEntry("imageListWidth2").value);
			} catch (Exception E) {}
			commonLibrary.closeDatabase();
			
			tweetGrid = (GridViewTweet)getActivity().findViewById(R.id.gridHotNews);
			if (dashUrl.contains("http://shop.example")){
				tweetGrid.loadFirstPageWithLayout(dashUrl, pageLevel, backGroup, true, itemLayoutRes, imageListWidth);
			}else{
				tweetGrid.loadFirstPageWithLayout(dashUrl, pageLevel, backGroup, true, itemLayoutRes, imageListWidth);
			}
			// The grid uses one column whatever layout mode is chosen.
			tweetGrid.setNumColumns(1);
			
			swipeRefresh = (SwipeRefreshLayout)getActivity().findViewById(R.id.swipe_refresh_layout);
			swipeRefresh.setColorScheme(R.color.colorgreen, R.color.colorBlue, R.color.colorred, R.color.colorYellow);
			swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// A pull reloads the first page and shows the overlay. The spinner stops in
					// onUrlLoaded.
					tweetGrid.loadFirstPageWithLayout(dashUrl, pageLevel, backGroup, true, itemLayoutRes, imageListWidth);
					loadingOverlay.setVisibility(View.VISIBLE);
				}
			});
			
			tweetGrid.setOnGridViewURLLoadingEventListener(new GridViewTweet.OnGridViewURLLoadingEventListener() {
				@Override
				public void onUrlLoading() {
					loadingOverlay.setVisibility(View.VISIBLE);
				}
			});
			tweetGrid.setOnGridViewURLLoadedEventListener(new GridViewTweet.OnGridViewURLLoadedEventListener() {
				@Override
				public void onUrlLoaded() {
					loadingOverlay.setVisibility(View.GONE);
					swipeRefresh.setRefreshing(false);
				}
			});
			tweetGrid.setOnGridViewItemRemovedEventListener(new GridViewTweet.OnGridViewItemRemovedEventListener() {
				@Override
				public void onItemRemoved() {
					onResume();
				}
			});
			
			// The empty handler consumes taps, so while the overlay is visible they don't reach
			// the views below it.
			loadingOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

			if (dashUrl != null) {
				// the filter flag goes before any anchor part of the URL
				int anchorPos = dashUrl.indexOf("#");
				if (anchorPos > -1) {
					// For example, "x?a=1#top" becomes "x?a=1&filter#top", and "x?a=1" with no
					// anchor becomes "x?a=1&filter".
					filteredUrl = dashUrl.substring(0, anchorPos) + "&filter" + dashUrl.substring(anchorPos, dashUrl.length());
				} else {
					filteredUrl = dashUrl + "&filter";
				}

				String filterUrl;
				// A URL that already contains baseUrl is sent as it is; any other URL is prefixed
				// with forumUrl first.
				if (filteredUrl.contains(commonLibrary.baseUrl)){
					filterDispatcher.dispatch(this, this.getActivity().getApplicationContext(), filteredUrl, true);
				}else{
					filterUrl = commonLibrary.forumUrl + filteredUrl;
					filterDispatcher.dispatch(this, this.getActivity().getApplicationContext(), filterUrl, true);
				}
			}
			
			super.onViewCreated(view, savedInstanceState);
		} catch (Exception e) { 
			// Setup stops at the first exception, and whatever was wired before it stays in place.
			Log.e("HTTPCALLBACKERROR_2", e.getLocalizedMessage());
			Log.e("HTTPCALLBACKERROR_2 2221 line"," line : "+e.getStackTrace()[0].getLineNumber());
		} 
	}

	// the answer of ?profile2: the member's record as ?profile gives it (encrypted, "|"-separated), its post count last
	public void getFirstCall2(String result, String contentType, String url) {
		// A reply whose content type carries "_ERROR_" leaves the header as it is.
		if (contentType.contains("_ERROR_")) return;
		try {
			// The key comes from the device's getMacAddress2 value between "UPD-ID" and "EOF-ID",
			// hashed with md5. Hashing that again and lowercasing it gives 32 characters: the
			// first 16 and the next 16 are the two arguments to MC.
			String passkey = commonLibrary.md5("UPD-ID" + commonLibrary.getMacAddress2(getActivity().getApplicationContext()) + "EOF-ID");
			MC cipher = new MC(commonLibrary.md5(passkey).toLowerCase().substring(0, 16), commonLibrary.md5(passkey).toLowerCase().substring(16, 32));
			// The reply is Base64-decoded, decrypted, read as UTF-8, trimmed and split on "|".
			String[] fields = commonLibrary.splitString(new String(cipher.decrypt(new String(Base64.decode(result, Base64.DEFAULT))), "UTF-8").trim(), "|");
			// At least 12 fields are required because indexes 10 and 11 are read below.
			if (fields.length < 12 || fields[0].trim().equals("") || fields[0].trim().equals(".") || fields[0].startsWith("ERROR")) return;
			nameText.setText(fields[1].trim());
			// A status of "." means there is none, so the existing text is kept.
			if (!fields[11].trim().equals(".")) statusText.setText(fields[11].trim());
			// The count is always the last field, so with 14 fields it is fields[13].
			countText.setText(fields[fields.length - 1].trim());
			avatarImage.loadWithStyle(fields[10].trim(), false, "roundBitmap");
		} catch (Exception e) {
			// The "" prefix means a null message is never passed to Log.e.
			Log.e("HTTPCALLBACKERROR_2", "" + e.getLocalizedMessage());
		}
	}

	/**
	 * This method has no body, so a reply delivered here changes nothing.
	 */
	public void HTTPRequestCallback(String httpStatus, String requestData, String requestMethod) {

	}
}
