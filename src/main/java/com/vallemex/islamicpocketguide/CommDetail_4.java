/*
 * Shows a single-column list of items in a GridViewTweet loaded from a fixed baseUrl address, with
 * pull-to-refresh and a bar that cycles through three item layouts. onViewCreated restores the
 * layout choice and item width from the cache table, loads the first page and wires listeners. The
 * grid's loading and loaded events show and hide the overlay and stop the refresh spinner. Each
 * bar tap switches layout and saves the choice back to the cache table. refreshUrl, gridView and
 * commonLib are static, so every instance shares and overwrites them.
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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class CommDetail_4 extends Fragment {

	
	private URLHTTPDispatcher dispatcher;
	
	String savedHtml;
	/**
	 * layoutParamIndex 1, 2 or 3 selects the item layout and bar icon; testi is the width passed
	 * with it, -1, 150 or 120 when set by the bar.
	 */
	int layoutParamIndex = 1, itemLayoutParam = R.layout.subview_tweetlistview
			, layoutIconIndex = R.drawable.ic_tweest_listviewlayout_2, 
			testi = -1, pageIndex;
	
	static String refreshUrl;
	String filterString = "";
	String extraParams = "";
	private String menuKey = "textmenu";

	
	static CommonLibrary commonLib = new CommonLibrary();
	
	ImageView headerImg;
	static GridViewTweet gridView;
	FrameLayout loadingOverlay;
	private LayoutInflater inflater;
	
	public String sourceId = "0";
	
	Bundle webviewBundleState;
	
	SwipeRefreshLayout swipeRefreshLayout;
	
	public CommDetail_4(){}
	
	/**
	 * Loads every URL in the same WebView; only .mp4 links on baseUrl go to an external video
	 * viewer. owner must be set, since it starts that activity.
	 */
	private class MyWebViewClient extends WebViewClient
	{
        CommDetail_4 owner;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {

        	if(url.contains(commonLib.baseUrl))
    		{
        		// The extension check is case-insensitive, so ".MP4" also matches.
        		if(url.toLowerCase().endsWith(".mp4"))
        		{
        			 Uri uri = Uri.parse(url);
        			 Intent video = new Intent();
        			 video.setAction(Intent.ACTION_VIEW);
        			 video.setDataAndType(uri, "video/*");
        			 // NEW_TASK with SINGLE_TOP opens the viewer in its own task and avoids
        			 // stacking a duplicate on top.
        			 video.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        			 owner.startActivity(video);
        			 return true;
        		}
    			view.loadUrl(url);
    			return true;
    		}
    		else
    		{
    			view.loadUrl(url);
    			return true;
    		}
        }
    }

   private class MyWebChromeClient extends WebChromeClient
	{

		/**
		 * Assigned by whoever creates this client; its activity is the context of both dialogs.
		 */
		CommDetail_4  owner;
		public boolean onJsAlert(WebView view, String url, final String message, final android.webkit.JsResult result)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
			builder.setTitle(R.string.app_name)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener(){
						public void onClick(DialogInterface dialog, int which)
						{
							result.confirm();
						}
					})
					.setCancelable(false)
					.create()
					.show();

			return true;
		};
		@Override
		public boolean onJsConfirm(WebView view, String url, final String message, final android.webkit.JsResult result)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
			builder.setTitle(R.string.app_name)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener()
					{
								public void onClick(DialogInterface dialog, int which)
								{
									result.confirm();
								}
							})
							.setNegativeButton(android.R.string.cancel,	new AlertDialog.OnClickListener(){
								public void onClick(DialogInterface dialog, int which)
								{
									result.cancel();
								}
							}).create().show();
			return true;
		};
	}




	/**
	 * The argument is ignored; the URL is reset and the grid reloaded with layout 1 and width -1,
	 * whatever the bar last chose.
	 */
	public void refreshGrid(String refreshRequest)
	{
		refreshUrl = commonLib.baseUrl + "bbappsa/?ViewLtweetPic=yes&sizem=yes";
		gridView.loadFirstPageWithLayout(refreshUrl, pageIndex, filterString, true, R.layout.subview_tweetlistview, -1);
	}
	

	public void HTTPRequestCallback(String result, String contentType, String requestUrl)
	{

	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		this.inflater = inflater;
		setHasOptionsMenu(true);	
		webviewBundleState = savedInstanceState;
		
		View rootView = inflater.inflate(R.layout.comm_detail_4, container, false);

		return rootView;
	}

	
	@Override
    public void onDestroyView()
	{	
        super.onDestroyView();
    }
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);

	    outState.putString("html", savedHtml);
	}
	
	/**
	 * All setup sits in one try, so an exception logs its message and line and skips the remaining
	 * steps, including super.onViewCreated.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		try
		{
		
			dispatcher = new URLHTTPDispatcher();
			
			refreshUrl = commonLib.baseUrl + "bbappsa/?ViewLtweetPic=yes&sizem=yes";
			
			loadingOverlay = (FrameLayout) getActivity().findViewById(R.id.framelayout_detailsLoadingOverlay);
			loadingOverlay.setVisibility(FrameLayout.GONE);
			
			
			commonLib.createCacheTable(getActivity().getApplicationContext());
			
			// A missing or non-numeric saved value keeps the default of 1.
			try { layoutParamIndex = Integer.parseInt(commonLib.getEntry("tempListLayout").value); } catch(Exception err){}
			
			// Values outside 1 to 3 show layout 2, but layoutParamIndex keeps the odd value, so a
			// bar tap matches no branch and re-saves it unchanged.
			switch (layoutParamIndex)
			{
				case 1:
					itemLayoutParam = R.layout.subview_tweetlistview;
					layoutIconIndex = R.drawable.ic_tweest_listviewlayout_2;
					break;
				case 2:
					itemLayoutParam = R.layout.subview_tweetlistview_2;
					layoutIconIndex = R.drawable.ic_tweest_listviewlayout;
					break;
				case 3:
					itemLayoutParam = R.layout.subview_tweetlistview_3;
					layoutIconIndex = R.drawable.ic_tweest_listviewlayout_3;
					break;
				default:
					itemLayoutParam = R.layout.subview_tweetlistview_2;
					layoutIconIndex = R.drawable.ic_tweest_listviewlayout;
					break;
			}
			
			
			// testi is read from "imageListWidth"; when absent it stays -1.
			try { testi = Integer.parseInt(commonLib.getEntry("imageListWidth").value); } catch(Exception err) {}
			
			// The table stays open across both reads and is closed only after them.
			commonLib.closeDatabase();
			
			gridView = (GridViewTweet) getActivity().findViewById(R.id.gridviewDetailHome);
			
			// Uses the restored layout and width; a single column makes the grid behave as a list.
			gridView.loadFirstPageWithLayout(refreshUrl, pageIndex, filterString, false, itemLayoutParam, testi);
			gridView.setNumColumns(1);
			
			swipeRefreshLayout = ((SwipeRefreshLayout) getActivity().findViewById(R.id.swipeRefreshLayout_viewpager_1));
			swipeRefreshLayout.setColorScheme(R.color.colorgreen, R.color.colorBlue, R.color.colorred, R.color.colorYellow);
			swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				
				@Override
				public void onRefresh() {
					
					// Reloads the first page with the current layout and width; the overlay shown
					// next is hidden again by the loaded listener.
					gridView.loadFirstPageWithLayout(refreshUrl, pageIndex, filterString, true, itemLayoutParam, testi);
					loadingOverlay.setVisibility(FrameLayout.VISIBLE);
					
					CommDetail.hidePanel();
				}
			});
			
			RelativeLayout layoutSwitcherBar = (RelativeLayout) getActivity().findViewById(R.id.relativelayout_detailHomeLayout);
			final ImageView listIcon = (ImageView) getActivity().findViewById(R.id.imageview_layoutChooserListener);
			
			listIcon.setImageResource(layoutIconIndex);
			layoutSwitcherBar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) 
				{
					
					// Cycles 1 to 2 to 3 to 1. The assignments inside each call update
					// itemLayoutParam and testi, so the reload, later refreshes and the saved
					// values all agree.
					if(layoutParamIndex == 1)
					{
						gridView.refreshLayout(itemLayoutParam = R.layout.subview_tweetlistview_2, testi = 150);
						listIcon.setImageResource(R.drawable.ic_tweest_listviewlayout);
						layoutParamIndex = 2;
					}
					else if(layoutParamIndex == 2)
					{
						gridView.refreshLayout(itemLayoutParam = R.layout.subview_tweetlistview_3, testi = 120);
						listIcon.setImageResource(R.drawable.ic_tweest_listviewlayout_3);
						layoutParamIndex = 3;
					}
					else if(layoutParamIndex == 3)
					{
						gridView.refreshLayout(itemLayoutParam = R.layout.subview_tweetlistview, testi = -1);
						listIcon.setImageResource(R.drawable.ic_tweest_listviewlayout_2);
						layoutParamIndex = 1;
					}
					
					// Saved so the next onViewCreated restores the same layout and width.
					commonLib.createCacheTable(getActivity().getApplicationContext());
					
					commonLib.saveEntry("tempListLayout", String.valueOf(layoutParamIndex), "0");
					commonLib.saveEntry("imageListWidth", String.valueOf(testi), "0");
					
					commonLib.closeDatabase();
				}
			});
			
			gridView.setOnGridViewURLLoadingEventListener(new GridViewTweet.OnGridViewURLLoadingEventListener() {
				
				@Override
				public void onUrlLoading() {
					loadingOverlay.setVisibility(FrameLayout.VISIBLE);
				}
			});
			
			gridView.setOnGridViewURLLoadedEventListener(new GridViewTweet.OnGridViewURLLoadedEventListener() {
				
				@Override
				public void onUrlLoaded() {
					loadingOverlay.setVisibility(FrameLayout.GONE);
					// Ends the pull-to-refresh animation along with the overlay once a load
					// finishes.
					swipeRefreshLayout.setRefreshing(false);
				}
			});
			
			gridView.setOnGridViewItemRemovedEventListener(new GridViewTweet.OnGridViewItemRemovedEventListener()
			{
				@Override
				public void onItemRemoved()
				{
					// Removing an item calls onResume directly on this fragment.
					onResume();

				}
			});
			
			headerImg = (ImageView) getActivity().findViewById(R.id.imageview_detailHomeHeaderImage);
			
			// Consume taps so they do not reach the views underneath
			loadingOverlay.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {  } });
			RelativeLayout frameLayout = (RelativeLayout) getActivity().findViewById(R.id.relativelayout_detailFullImage);
			// The full-image container also swallows its taps.
			frameLayout.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { } });
			
			
			super.onViewCreated(view, savedInstanceState);
		}
		catch(Exception err)
		{
			Log.e("HTTPCALLBACKERROR_2", err.getLocalizedMessage());
			Log.e("HTTPCALLBACKERROR_2 2221 line", " line : " + err.getStackTrace()[0].getLineNumber());
		}
		
	}
	
	
	
}
