/*
 * Shows a news feed (?ViewdashNews=3) in a one-column GridViewTweet, with a toggle that cycles
 * three item layouts and saves the choice in the CommonLibrary cache table. The library, the grid,
 * the login row and the overlay are static, so every instance shares them and they point at the
 * views found by the most recent onViewCreated. refreshGrid relies on those statics, so it must
 * not run before onViewCreated has assigned them. onViewCreated loads the first page and connects
 * swipe refresh, the toggle and the grid's loading and loaded events to the progress panel. The
 * login row starts LoginForm with request code 102, and the overlay sends the host CommDetail back
 * to tab 0.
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
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CommDetail_6 extends Fragment {
	/**
	 * This one static instance serves every fragment instance and refreshGrid.
	 */
	static CommonLibrary commonLibrary = new CommonLibrary();
	private URLHTTPDispatcher dispatcher;
	private LayoutInflater layoutInflater;
	
	static RelativeLayout loginButton;
	static RelativeLayout overlayLayout;
	
	FrameLayout loadingOverlay;

	String htmlContent;
	String backGroup;
	int pageLevel;
	
	static GridViewTweet newsGrid;
	SwipeRefreshLayout swipeRefresh;
	
	/**
	 * Mode 1 falls back to list_tweet_big here, not the grid layout that CommDetail_5 uses. The
	 * width falls back to -1.
	 */
	int layoutMode = 1, itemLayoutRes = R.layout.list_tweet_big, modeIconRes = R.drawable.ic_mode_big, imageListWidth = -1;

	ImageView toggleIcon;
	
	public CommDetail_6() {
	}

	Bundle savedState;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutInflater = inflater;
		setHasOptionsMenu(true);
		savedState = savedInstanceState;
		return inflater.inflate(R.layout.comm_detail_6, container, false);
	}

	/**
	 * The baseUrl is read from the static library, so owner is only needed for startActivity and
	 * must be set before a video link is followed.
	 */
	private class MyWebViewClient extends WebViewClient {
		CommDetail_6 owner;
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.contains(commonLibrary.baseUrl)){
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
	 * The alert and confirm dialogs work the same way as in CommDetail_5: OK confirms, Cancel
	 * cancels, and the alert can only be closed with OK.
	 */
	private class MyWebChromeClient extends WebChromeClient {
		CommDetail_6 owner;
	 
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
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
	
	/**
	 * newsUrl is rebuilt with the same value at load, on refresh, after each loaded event and in
	 * refreshGrid.
	 */
	static String newsUrl;
	/**
	 * Reloads with list_tweet_big and width -1 whatever mode is stored, and passes true where the
	 * first load passes false. passCode is not read.
	 */
	public void refreshGrid(String passCode){
		newsUrl = commonLibrary.baseUrl + "bbappsa/?ViewdashNews=3&sizem=yes";
		loginButton.setVisibility(View.GONE);
		newsGrid.loadFirstPageWithLayout(newsUrl, pageLevel, backGroup, true, R.layout.list_tweet_big, -1);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("html", htmlContent);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		loginButton = (RelativeLayout)getActivity().findViewById(R.id.layoutLogin);
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity().getApplicationContext(), LoginForm.class);
				intent.putExtra("overrideURL", commonLibrary.baseUrl + "bbappsa/?login=");          
				intent.putExtra("requestURL", commonLibrary.baseUrl + "bbappsa/?login=");
				intent.putExtra("intentLevel", pageLevel+1);
				// LoginForm gets backGroup with ",baseUrl" appended. FLAG_ACTIVITY_CLEAR_TOP
				// removes activities above an existing LoginForm instead of stacking another one.
				intent.putExtra("backGroup", backGroup  + "," + commonLibrary.baseUrl);
		   	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
	        	startActivityForResult(intent, 102);
			}
		});
		
		overlayLayout = (RelativeLayout)getActivity().findViewById(R.id.layoutOverlay);
		// The overlay starts hidden and is hidden again after every page load.
		overlayLayout.setVisibility(View.GONE);
		// The click casts the host activity to CommDetail, so this fragment works only inside that
		// activity.
		overlayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CommDetail) getActivity()).selectTab(0);
			}
		});
		
		try{
			dispatcher = new URLHTTPDispatcher();
			commonLibrary.createCacheTable(this.getActivity().getApplicationContext());
			String userId = commonLibrary.getEntry("userid").value;
			String isLogin = commonLibrary.getEntry("islogin").value;
			commonLibrary.closeDatabase();
			// The login row is hidden here whatever values are cached.
			loginButton.setVisibility(View.GONE);
			newsUrl = commonLibrary.baseUrl + "bbappsa/?ViewdashNews=3&sizem=yes";
			
			loadingOverlay = (FrameLayout) getActivity().findViewById(R.id.progressPanel);
			// The progress panel starts hidden and appears on the grid's loading event.
			loadingOverlay.setVisibility(View.GONE);
			
			commonLibrary.createCacheTable(this.getActivity().getApplicationContext());
			try {
				// grid item layout and matching toggle icon for the stored list layout mode
				layoutMode = Integer.parseInt(commonLibrary.getEntry("tempListLayout").value);
				switch(layoutMode){
					case 1:
						itemLayoutRes = R.layout.list_tweet_big;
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
				// This is the same key the toggle writes, so the last width chosen is restored
				// here.
				imageListWidth = Integer.parseInt(commonLibrary.getEntry("imageListWidth").value);
			} catch (Exception E) {}
			commonLibrary.closeDatabase();
			
			newsGrid = (GridViewTweet)getActivity().findViewById(R.id.productGridView);
			newsGrid.loadFirstPageWithLayout(newsUrl, pageLevel, backGroup, false, itemLayoutRes, imageListWidth);
			newsGrid.setNumColumns(1);
			
			swipeRefresh = (SwipeRefreshLayout)getActivity().findViewById(R.id.commDetailSwipe);
			swipeRefresh.setColorScheme(R.color.colorgreen, R.color.colorBlue, R.color.colorred, R.color.colorYellow);
			swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// The cache is read again, then the current itemLayoutRes and imageListWidth
					// are used, so a layout picked with the toggle survives a refresh.
					commonLibrary.createCacheTable(getActivity().getApplicationContext());
					String userId = commonLibrary.getEntry("userid").value;
					String isLogin = commonLibrary.getEntry("islogin").value;
					commonLibrary.closeDatabase();
					newsUrl = commonLibrary.baseUrl + "bbappsa/?ViewdashNews=3&sizem=yes";
					newsGrid.loadFirstPageWithLayout(newsUrl, pageLevel, backGroup, true, itemLayoutRes, imageListWidth);
					loadingOverlay.setVisibility(View.VISIBLE);
				}
			});
			
			RelativeLayout layoutToggleIcon = (RelativeLayout)getActivity().findViewById(R.id.layoutToggleIcon);
			final ImageView toggleImage = (ImageView)getActivity().findViewById(R.id.iconToggleLayout);
			// The icon shows the stored mode before the first tap.
			toggleImage.setImageResource(modeIconRes);
			// cycles the list layout 1 -> 2 -> 3 -> 1 and stores the choice
			layoutToggleIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Mode 1 goes to 2 at width 150, mode 2 to 3 at width 120, and mode 3 to 1 at
					// width -1. Any other value matches no case, so nothing changes, but the
					// values are still saved.
					switch(layoutMode){
						case 1:
							newsGrid.refreshLayout(R.layout.grid_item_layout_2, 150);
							toggleImage.setImageResource(R.drawable.ic_mode_square);
							layoutMode = 2;
							itemLayoutRes = R.layout.grid_item_layout_2;
							imageListWidth = 150;
							break;
						case 2:
							newsGrid.refreshLayout(R.layout.grid_item_layout_3, 120);
							toggleImage.setImageResource(R.drawable.ic_mode_list);
							layoutMode = 3;
							itemLayoutRes = R.layout.grid_item_layout_3;
							imageListWidth = 120;
							break;
						case 3:
							newsGrid.refreshLayout(R.layout.list_tweet_big, -1);
							toggleImage.setImageResource(R.drawable.ic_mode_big);
							layoutMode = 1;
							itemLayoutRes = R.layout.list_tweet_big;
							imageListWidth = -1;
							break;
					}
					// Saving both keys makes the next onViewCreated start in the same layout and
					// width.
					commonLibrary.createCacheTable(getActivity().getApplicationContext());
					commonLibrary.saveEntry("tempListLayout", String.valueOf(layoutMode), "0");
					commonLibrary.saveEntry("imageListWidth", String.valueOf(imageListWidth), "0");
					commonLibrary.closeDatabase();
				}
			});
			
			newsGrid.setOnGridViewURLLoadingEventListener(new GridViewTweet.OnGridViewURLLoadingEventListener() {
				@Override
				public void onUrlLoading() {
					loadingOverlay.setVisibility(View.VISIBLE);
				}
			});
			newsGrid.setOnGridViewURLLoadedEventListener(new GridViewTweet.OnGridViewURLLoadedEventListener() {
				@Override
				public void onUrlLoaded() {
					// After each page loads, the panel and spinner are cleared, the cache is read
					// again, newsUrl is rebuilt and the overlay is hidden.
					loadingOverlay.setVisibility(View.GONE);
					swipeRefresh.setRefreshing(false);
					
					commonLibrary.createCacheTable(getActivity().getApplicationContext());
					String userId = commonLibrary.getEntry("userid").value;
					String isLogin = commonLibrary.getEntry("islogin").value;
					commonLibrary.closeDatabase();
					newsUrl = commonLibrary.baseUrl + "bbappsa/?ViewdashNews=3&sizem=yes";
					overlayLayout.setVisibility(View.GONE);
				}
			});
			newsGrid.setOnGridViewItemRemovedEventListener(new GridViewTweet.OnGridViewItemRemovedEventListener() {
				@Override
				public void onItemRemoved() {
					onResume();
				}
			});	
			
			toggleIcon = (ImageView)getActivity().findViewById(R.id.menuIcon);
			// The empty handlers on the progress panel and the tweet row consume taps, so they
			// don't reach the views below.
			loadingOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
			
			RelativeLayout layoutTweet = (RelativeLayout)getActivity().findViewById(R.id.layoutTweet);
			layoutTweet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
			
			super.onViewCreated(view, savedInstanceState);
		} catch (Exception e) { 
			// Setup stops at the first exception, and whatever was wired before it stays in place.
			Log.e("HTTPCALLBACKERROR_2", e.getLocalizedMessage());
			Log.e("HTTPCALLBACKERROR_2 2221 line"," line : "+e.getStackTrace()[0].getLineNumber());
		} 
	}

	/**
	 * This method has no body, so a reply delivered here changes nothing.
	 */
	public void HTTPRequestCallback(String httpStatus, String requestData, String requestMethod) {
	}
}
