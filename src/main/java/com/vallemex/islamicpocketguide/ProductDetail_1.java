/*
 * Shows the first tab of a product detail. It requests the product's tab1 data for the requestURL
 * extra of the host activity's intent, then fills the title, a tappable preview image and a
 * JavaScript-enabled WebView from the reply. The reply is base64 text split on {|||}, read at
 * index 0 for the title HTML, 2 for the image URL and 5 for the body HTML. The body HTML is kept
 * in html and saved with the instance state, so a recreated fragment shows the saved copy instead
 * of the one just fetched. Tapping the image opens ProductDetailImageViewer for the same product.
 */
package com.vallemex.islamicpocketguide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class ProductDetail_1 extends  Fragment {
	
	private URLHTTPDispatcher dispatcher;
	private CommonLibrary common = new CommonLibrary();
	private LayoutInflater inflater;
	private String requestUrl;
	/**
	 * Body HTML last shown; written to the saved state under the key html.
	 */
	String html=null;
	/**
	 * State bundle handed to onCreateView; when it is non-null, html is restored from it rather
	 * than taken from the reply.
	 */
	Bundle savedHTML;

	/**
	 * Receives the tab1 reply. The views are looked up in the host activity, not in this
	 * fragment's own view.
	 */
	public void HTTPRequestCallback(String response, String contentType,final String newURL) {
		
		
		String[] response1 = null;
		
		if ( contentType.contains("text") ){
			
			final String htmlString = new String(Base64.decode(response, Base64.DEFAULT));
			
			response1 = common.splitString(htmlString,"{|||}");
			
		} else {
			
			// A content type containing _ERROR_ ends the callback with nothing shown.
			if (contentType.contains("_ERROR_")){
				
				return;
			}
			
		}
		
		//title
		TextView txtTitolo = (TextView) getActivity().findViewById(R.id.txtTitolo);
		Spanned spannedString = Html.fromHtml(response1[0]);
		
		txtTitolo.setText(spannedString);
		
		
		//html
		final WebView webView = (WebView) getActivity().findViewById(R.id.webView);
		
		final NetImageView nivImage = (NetImageView) getActivity().findViewById(R.id.calendarImage);
		
		final ProgressBar progressBar = (ProgressBar) getActivity().findViewById(R.id.imageProgress);
		
		nivImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View bimba) {
            	
        		// Passes the same requestURL on, so the viewer fetches tab3 for this product.
        		final Intent intentA = new Intent(getActivity().getApplicationContext(), ProductDetailImageViewer.class);
        		intentA.putExtra("requestURL",requestUrl);
    			
    			getActivity().startActivity(intentA);
            	
            }		
		
		});		
		
		nivImage.setOnURLLoadedEventListener(new NetImageView.OnURLLoadedEventListener() {
        	@Override
            public void onURLLoaded() {
            	progressBar.setVisibility(View.GONE);
            	
        	    // The image having loaded also hides the activity's thumbnail loading overlay.
        	    FrameLayout loadingView = (FrameLayout) getActivity().findViewById(R.id.thumbnailLoadingView);
        	         
        	    
        	    loadingView.setVisibility(View.GONE);	                
                
            }
         });		
		
		nivImage.loadUrl(response1[2],false);
		
		// Enable Javascript
        WebSettings webSettings = webView.getSettings();
 		webSettings.setJavaScriptEnabled(true);
 		
 		// Force links and redirects to open in the WebView instead of in a browser
 		webView.setWebViewClient(new ProductDetail_1.MyWebViewClient());
 		webView.setWebChromeClient(new ProductDetail_1.MyWebChromeClient());
 		
 		// Long presses are consumed and long-click is switched off, so the WebView's own
 		// long-press handling does not run.
 		webView.setOnLongClickListener(new View.OnLongClickListener() {

		    @Override
		    public boolean onLongClick(View v) {
		         return true;
		    }
		});
 		webView.setLongClickable(false);
 		
 		// A restored state takes precedence over the reply, so the saved html is shown even though
 		// a new request was made.
 		if (savedHTML==null){
 			html =response1[5];
 		} else html=savedHTML.getString("html");
 		
 		// With a null base URL, relative links in the HTML resolve against about:blank.
 		webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		
	}	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater=inflater;
		
		this.setHasOptionsMenu(true);
		
		
		// Kept for HTTPRequestCallback, which runs only after the request returns.
		savedHTML=savedInstanceState;
		
		return inflater.inflate(R.layout.product_detail_1, container, false);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Stores the html currently shown, which is null if no reply has arrived yet.
		savedInstanceState.putString("html", html);
	}
	

	@Override
	public void onViewCreated(View view, Bundle bundle) {
		
			
		// requestURL comes from the activity's intent extras, not from fragment arguments, so the
		// intent must carry extras.
		Intent intent = getActivity().getIntent();
		Bundle b = intent.getExtras();
		
		requestUrl = b.getString("requestURL");

		dispatcher = new URLHTTPDispatcher();
		


		// dispatch is given this fragment together with the tab1 URL built from requestUrl.
		dispatcher.dispatch(this, getActivity().getApplicationContext(), common.androidAppUrl + "bbappsa/?prodzid=" + requestUrl + "&tab1",true);		

		super.onViewCreated(view, bundle);
	}
	
	private class MyWebViewClient extends WebViewClient{

		/**
		 * Links containing common.baseUrl and ending in .mp4, in any case, go to an external video
		 * app. Every other link, on that host or not, loads inside the same WebView. Returning
		 * true tells the WebView the app has handled the navigation.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			if (url.contains(common.baseUrl)){
				
				if (url.toLowerCase().endsWith(".mp4")){
	   	 			Uri uri = Uri.parse(url);
	   	 			Intent videoIntent = new Intent();
	   	 			videoIntent.setAction(Intent.ACTION_VIEW);
	   	 			videoIntent.setDataAndType(uri, "video/*");
	   	 			videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	   	 			startActivity(videoIntent);  
	   	 			return true;
				}
				view.loadUrl(url);
				return true;
			} else view.loadUrl(url);
			
			return true;
		}
		
	};
	
	/**
	 * Replaces JavaScript alert and confirm with native dialogs titled with the app name;
	 * returning true tells the WebView to wait for the JsResult.
	 */
	private class MyWebChromeClient extends WebChromeClient
    {

        public boolean onJsAlert(WebView view, String url, final String message, final JsResult result)
        {                
            AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
            b.setTitle(R.string.app_name);
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });

            // The dialog cannot be cancelled, so the only way out is OK, which confirms the alert.
            b.setCancelable(false);
            b.create().show();                
            return true;
        }

        public boolean onJsConfirm(final WebView view, final String url, final String message, final JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
            b.setTitle( R.string.app_name );
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            // OK confirms and Cancel cancels the page's confirm() call.
            b.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
            b.create().show();                
            return true;                
        }
        
    }   
	

}
