/*
 * Shows a photo feed in a GridViewTweet: one URL serves the public feed and another serves the
 * signed-in user's own posts. The choice depends on the "islogin" and "userid" entries read from
 * CommonLibrary's cache table. onCreateView inflates the layout, and onViewCreated then finds the
 * widgets in the activity's layout and chooses the feed URL. It also restores the saved list
 * layout, loads the first page and wires the swipe-refresh, layout-toggle and loading listeners.
 * The static fields gridView, loginLayout, emptyLayout, movementsURL and commonLib are shared by
 * every instance, which lets refreshGrid reach the views. Each cache access follows the order
 * createCacheTable, then getEntry or saveEntry, then closeDatabase.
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
import android.view.View.OnClickListener;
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

public class CommList_2 extends Fragment {
	 /**
	  * Holds the state bundle passed to onCreateView.
	  */
	 Bundle receivedSavedInstanceState;
	
	 @Override
	 public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	  inflate = inflater;
	  // Lets this fragment take part in the host activity's options menu.
	  setHasOptionsMenu(true);
	  receivedSavedInstanceState = savedInstanceState;
	  // Inflate the layout for this fragment
	  return inflater.inflate(R.layout.comm_list, container, false);
	 }
	 
	 private LayoutInflater inflate;
	 /**
	  * One CommonLibrary shared by all instances of this fragment, so its open or closed database
	  * state is shared as well.
	  */
	 static CommonLibrary commonLib = new CommonLibrary();

	 /**
	  * Layout modes: 1 is the grid, 2 is the list and 3 is the large list. The fields below hold
	  * the matching layout resource, toggle icon and image width.
	  */
	 int layoutMode = 1;
	 int listLayout = R.layout.photo_news_grid;
	 int listImage = R.drawable.grid_view;
	 /**
	  * The image width is -1 in grid mode, 150 in list mode and 120 in large-list mode, as the
	  * toggle listener sets it.
	  */
	 int imageListWidth = -1;
	 
	 static GridViewTweet gridView;
	 FrameLayout loadingLayout;
	 static RelativeLayout loginLayout;
	 static RelativeLayout emptyLayout;
	 
	 SwipeRefreshLayout swipeRefresh;
	 
	 int intentLevel;

	 /**
	  * The current feed address, rebuilt each time the login state is read.
	  */
	 static String movementsURL;
	 ImageView imageView;
	 
	 /**
	  * Taken from the host activity's intent extras and passed on to the grid and the login form.
	  */
	 String backGroup;
	 
	 String pendingText = "";
	 public String selectedTab = "0";
	 
	 @Override
	 public void onViewCreated(View v, Bundle savedInstanceState) {		     	 
		    // These views are looked up in the activity's layout, not in the fragment's view v.
		    loginLayout = (RelativeLayout)this.getActivity().findViewById(R.id.txtLogin);
	        loginLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent startcommpage = new Intent(getActivity().getApplicationContext(), LoginForm.class);
					startcommpage.putExtra("overrideURL", commonLib.baseUrl + "bbappsa/?login=");
					startcommpage.putExtra("requestURL", commonLib.baseUrl + "bbappsa/?login=");
	
					// The login form is started one level deeper than this screen.
					startcommpage.putExtra("intentLevel", intentLevel + 1);
					startcommpage.putExtra("frmviewpost", "1");
					// The base URL is appended to the back-group list that the login form
					// receives.
					startcommpage.putExtra("backGroup", backGroup + "," + commonLib.baseUrl);
	 	  	
					startcommpage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						 
					// Request code 102 identifies the login form's result.
					startActivityForResult(startcommpage, 102);
				}
			});
	        emptyLayout = (RelativeLayout)this.getActivity().findViewById(R.id.txtEmptyMessage);
	        emptyLayout.setVisibility(View.GONE);
	        emptyLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					((CommList)getActivity()).selectTab(0);			
				}
			});
	        backGroup = this.getActivity().getIntent().getExtras().getString("backGroup");
	        
	     // An exception anywhere in this block stops the rest of the setup, and the catch below
	     // logs it.
	     try{  
	    	 dispatcher = new URLHTTPDispatcher();
	    		
		     commonLib.createCacheTable(this.getActivity().getApplicationContext());
		     
		     String userID = commonLib.getEntry("userid").value;
		     
		     String isLogin = commonLib.getEntry("islogin").value;
		     // Closed here and reopened below, because the layout settings need a second read.
		     commonLib.closeDatabase();
		     
		     // Not logged in: show the login prompt and the public feed
		     if(isLogin.compareTo("1") != 0)
		     {
		    	loginLayout.setVisibility(View.VISIBLE);
		    	movementsURL = commonLib.baseUrl + "bbappsa/?ViewfoltweetPic=&sizem=yes";
			 }
		     else
		     {
		    	 loginLayout.setVisibility(View.GONE);
		    	 // For example, a userID of "42" gives baseUrl +
		    	 // "bbappsa/?ViewfoltweetPicMine=42&sizem=yes".
		    	 movementsURL = commonLib.baseUrl + "bbappsa/?ViewfoltweetPicMine=" + userID + "&sizem=yes";
		     }

	     loadingLayout = (FrameLayout)getActivity().findViewById(R.id.ProgressBar01);
	     
	     loadingLayout.setVisibility(View.GONE);
	     
		 commonLib.createCacheTable(this.getActivity().getApplicationContext());
		        
	     try
	     {
	    	 // If the stored value is not a number, the empty catch keeps the defaults: mode 1
	    	 // with the grid layout.
	    	 layoutMode = Integer.parseInt(commonLib.getEntry("tempListLayout").value);
	    	 
	    	 // Restore the saved list layout and its toggle icon
	    	 switch (layoutMode) {
				case 1:
					listLayout = R.layout.photo_news_grid;
					listImage = R.drawable.grid_view;
		        	break;
				case 2:
					listLayout = R.layout.photo_news_list;
					listImage = R.drawable.list_view;
		        	break;
				case 3:
					listLayout = R.layout.photo_news_list_large;
					listImage = R.drawable.list_view_2;
		        	break;
				default:
					listLayout = R.layout.photo_news_list;
					listImage = R.drawable.list_view;
					break;
			}
	     }
	    	 catch(Exception e)
	     {
	    	 
	     }	     	
	     
	     try
	     {	            
	    	 // Stays at -1 when no numeric width is stored.
	    	 imageListWidth = Integer.parseInt(commonLib.getEntry("imageListWidth").value);
	     }
	    	 catch(Exception e)
	     {
	    	 
	     }	        		        	 
	    commonLib.closeDatabase();
	    
	     gridView = (GridViewTweet)this.getActivity().findViewById(R.id.gridview);
	     gridView.loadFirstPageWithLayout(movementsURL, intentLevel, backGroup, true, listLayout, imageListWidth);
	     
	     // The grid always uses one column, whatever the layout mode.
	     gridView.setNumColumns(1);
	        
	        
	     swipeRefresh = (SwipeRefreshLayout)this.getActivity().findViewById(R.id.swipe_refresh_layout);

	     // Sets the colours of the refresh spinner.
	     swipeRefresh.setColorScheme(R.color.register_form_background, R.color.ipg, R.color.darkishBlue, R.color.textwhite);
	        // Now attach the refresh listener
	     swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
	            @Override
	            public void onRefresh() {
	        	    // The login state is read again because signing in or out may have changed it
	        	    // since the view was set up. Unlike onViewCreated, this listener leaves the
	        	    // login prompt alone; onUrlLoaded updates it.
	        	    commonLib.createCacheTable(getActivity().getApplicationContext());
	    		    
	   		     	String userID = commonLib.getEntry("userid").value;
		   		     
		   		     String isLogin = commonLib.getEntry("islogin").value;
		   		     commonLib.closeDatabase();
	   		     
	   		     if(isLogin.compareTo("1") != 0)
	   		     {
	   		    	movementsURL = commonLib.baseUrl + "bbappsa/?ViewfoltweetPic=&sizem=yes";
	   			 }
	   		     else
	   		     {
	   		    	 movementsURL = commonLib.baseUrl + "bbappsa/?ViewfoltweetPicMine=" + userID + "&sizem=yes";
	   		     }
		    	    
	        	    gridView.loadFirstPageWithLayout(movementsURL, intentLevel, backGroup, true, listLayout, imageListWidth);     
	        	    // The overlay stays up until onUrlLoaded hides it.
	        	    loadingLayout.setVisibility(View.VISIBLE);
	            }
	        });     
	        
	     RelativeLayout toggleButton = (RelativeLayout)this.getActivity().findViewById(R.id.txtToggle);
	     final ImageView toggleIcon = (ImageView)this.getActivity().findViewById(R.id.imgListType);
		     	        
		 toggleIcon.setImageResource(listImage);
	     
	     // Cycles grid -> list -> large list and stores the choice
	     toggleButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// Steps one mode forward and wraps round. For example, mode 2 becomes 3, which
					// selects the large list with a width of 120. The grid is redrawn at once and
					// both values are stored.
					if(layoutMode == 1)
					{
						layoutMode = 2;
						listLayout = R.layout.photo_news_list;
						gridView.refreshLayout(listLayout, 150);
						toggleIcon.setImageResource(R.drawable.list_view);
						
						imageListWidth = 150;
					}
					else if(layoutMode == 2)
					{
						layoutMode = 3;
						listLayout = R.layout.photo_news_list_large;
						gridView.refreshLayout(listLayout,120);
			        	toggleIcon.setImageResource(R.drawable.list_view_2);
						imageListWidth = 120;
					}
					else if(layoutMode == 3)
					{
						layoutMode = 1;
						listLayout = R.layout.photo_news_grid;
						gridView.refreshLayout(listLayout, -1);
			        	toggleIcon.setImageResource(R.drawable.grid_view);
						imageListWidth = -1;
					}
					
	   	 	 	   commonLib.createCacheTable(getActivity().getApplicationContext());
	   	 	 	   
		           // Saved so the next onViewCreated restores the same mode and width.
		           commonLib.saveEntry("tempListLayout", String.valueOf(layoutMode), "0");
		           commonLib.saveEntry("imageListWidth", String.valueOf(imageListWidth), "0");
		           commonLib.closeDatabase();
				}
			});
	        
	      gridView.setOnGridViewURLLoadingEventListener(new GridViewTweet.OnGridViewURLLoadingEventListener() {
				
				@Override
				public void onUrlLoading() {
					// Covers the screen as soon as the grid starts fetching.
					loadingLayout.setVisibility(View.VISIBLE);		
				}
			});
			
	      gridView.setOnGridViewURLLoadedEventListener(new GridViewTweet.OnGridViewURLLoadedEventListener() {
				

				@Override
				public void onUrlLoaded() {
					loadingLayout.setVisibility(View.GONE);
					// Stops the spinner that a swipe started.
					swipeRefresh.setRefreshing(false);
		        	   
					commonLib.createCacheTable(getActivity().getApplicationContext());
	    		    
			     	String userID = commonLib.getEntry("userid").value;
			   		     
			   		String isLogin = commonLib.getEntry("islogin").value;
			   		commonLib.closeDatabase();
			     
			   		// Refreshes the login prompt and feed URL after every load, so a sign-in
			   		// during the load is reflected.
			   		if(isLogin.compareTo("1") != 0)
			   		{
		   		    	loginLayout.setVisibility(View.VISIBLE);
		   		    	movementsURL = commonLib.baseUrl + "bbappsa/?ViewfoltweetPic=&sizem=yes";
		   			 }
			   		else
			   		{
			   			loginLayout.setVisibility(View.GONE);
			   			movementsURL = commonLib.baseUrl + "bbappsa/?ViewfoltweetPicMine=" + userID + "&sizem=yes";
			   		}
					
					// The empty message appears only for a signed-in user whose grid has no
					// adapter. Signed-out users see the login prompt instead.
					if(gridView.getAdapter() == null && isLogin.equals("1"))						
					{
						emptyLayout.setVisibility(View.VISIBLE);
					}		        		        	 
					else
					{
						emptyLayout.setVisibility(View.GONE);	
					}
				}
		   });
	      
	      gridView.setOnGridViewItemRemovedEventListener(new GridViewTweet.OnGridViewItemRemovedEventListener() {
 			@Override
 			public void onItemRemoved() {
 				// Removing an item re-runs this fragment's onResume.
 				onResume();		
 			}
 		});
	        	        
	      imageView = (ImageView) 	this.getActivity().findViewById(R.id.imgReelImage);
			
	 	    // Swallows clicks while loading
	 	    loadingLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
				}
			});
	 	     
		    ((RelativeLayout)this.getActivity().findViewById(R.id.imageSurHolder)).setOnClickListener(new OnClickListener() {
					
				@Override
				public void onClick(View arg0) {
				}
			});	 
	        
	         super.onViewCreated(v, savedInstanceState);
	     }
	     catch(Exception e)
	     {
	    	 Log.e("HTTPCALLBACKERROR_2",e.getLocalizedMessage());	
	    	 // Logs the line number of the top stack frame.
	    	 Log.e("HTTPCALLBACKERROR_2 2221 line", " line : " + e.getStackTrace()[0].getLineNumber());
	     }

	 }
	 
	 /**
	  * A userID of "-1" means signed out: the adapter is cleared and the public feed is loaded.
	  * Any other ID loads that user's own posts. Both cases reload with the grid layout and width
	  * -1, not the saved mode.
	  */
	 public void refreshGrid(String userID)
	 {
		 if(userID.equals("-1"))
	     {
	         movementsURL = commonLib.baseUrl + "bbappsa/?ViewfoltweetPic=&sizem=yes";	
	         loginLayout.setVisibility(View.VISIBLE);
	         gridView.setAdapter(null);
	     }
	     else
	     {
	         movementsURL = commonLib.baseUrl + "bbappsa/?ViewfoltweetPicMine=" + userID + "&sizem=yes";
	         loginLayout.setVisibility(View.GONE);
	     }
	       
		 gridView.loadFirstPageWithLayout(movementsURL, intentLevel, backGroup, true, R.layout.photo_news_grid, -1);     
	 }

	 @Override
	 public void onDestroyView() {
	  super.onDestroyView();
	 }
	 
	 public void HTTPRequestCallback(String id, String resultVal, String tag)
	 {   
		 
	 }
	 
	 private URLHTTPDispatcher dispatcher;
	 String htmlContent = null;
	 
	 @Override
	 public void onSaveInstanceState(Bundle outState) {
	     super.onSaveInstanceState(outState);
	     // Stores htmlContent under the key "html".
	     outState.putString("html", htmlContent);
	 }
	 
	 /**
	  * Shows JavaScript alert and confirm calls from a WebView as native dialogs titled with the
	  * app name. The field fragment supplies the activity for each dialog.
	  */
	 private class MyWebChromeClient extends WebChromeClient {

		 CommList_2 fragment;
		 
		 @Override
		 public boolean onJsAlert(WebView view, String url, String message,
				 final JsResult result) {
			 // The dialog cannot be cancelled, so the OK button is the only way to confirm the
			 // result and free the page's script.
			 new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.app_name)
			 .setMessage(message)
			 .setPositiveButton(android.R.string.ok,
					 new AlertDialog.OnClickListener() {
				 public void onClick(DialogInterface dialog,
						 int which) {
					 result.confirm();
				 }
			 }).setCancelable(false).create().show();
			 // Returning true tells the WebView the alert is handled, so it shows no dialog of its
			 // own.
			 return true;
		 }

		 @Override
		 public boolean onJsConfirm(WebView view, String url, String message,
				 final JsResult result) {
			 // OK confirms the result and Cancel cancels it, which gives the page's confirm call
			 // its true or false answer.
			 new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.app_name)
			 .setMessage(message)
			 .setPositiveButton(android.R.string.ok,
					 new AlertDialog.OnClickListener() {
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
			 })
			 .create()
			 .show();

			 return true;
		 }
	 }
	 
	 /**
	  * Keeps link navigation inside the WebView, except .mp4 files on the app's own site, which
	  * open in an external video player.
	  */
	 private class MyWebViewClient extends WebViewClient { 
		 CommList_2 fragment;
		 
		 @Override
		 public boolean shouldOverrideUrlLoading(WebView view, String url) {   
			 
			 // A plain substring test, so any URL containing baseUrl anywhere in it is matched.
			 if(url.contains(commonLib.baseUrl))
			 {
				 // Hand own-site videos to an external player
				 if (url.toLowerCase().endsWith(".mp4")) 
				 {			                    	
					 Uri uri = Uri.parse(url);                    
					 Intent intent = new Intent();
					 intent.setAction(Intent.ACTION_VIEW);
					 intent.setDataAndType(uri, "video/*");
					 // NEW_TASK allows the player to start from this client; SINGLE_TOP reuses the
					 // player if it is already on top.
					 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					 fragment.startActivity(intent);                    
					 return true;
				 }
				 else
				 {
					 view.loadUrl(url);   
				 }
			 }
			 else
			 {
			     view.loadUrl(url);   
	
			 }
	
			 // Returns true in every branch, because each branch either loads the URL itself or
			 // hands it to the player.
			 return true;                
		 }
	 }
	 
	 private String menuTag = "textmenu";
}
