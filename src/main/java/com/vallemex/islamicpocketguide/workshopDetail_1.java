/*
 * A fragment that shows one page fetched from the server by page id. onViewCreated takes the id
 * from the activity's "requestURL" extra and sends the request, and the reply comes back to
 * HTTPRequestCallback as Base64 text. The decoded text is split on "|" into fields, and field 2 is
 * split again on "{.NEWS.}" into paragraphs. Each paragraph becomes a banner image or a WebView in
 * the mainPaneWorkshop container, and type "6" pages also get media views. Link taps inside those
 * WebViews go through myWebViewClient, which opens a product list, a product detail screen or an
 * outside viewer.
 */
package com.vallemex.islamicpocketguide;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.util.Linkify;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class workshopDetail_1 extends Fragment {
	
	/**
	 * Set from field 0 of the reply. shareText is built from fields 0 and 12, and each assignment
	 * is in its own try so a short reply leaves it unset.
	 */
	public	String	title;
	public	String	pageId;
	public	String	shareText;
	FrameLayout frame;
	TextView blankText;	
	
	/**
	 * Passed on to each opened screen as intentLevel + 1.
	 */
	private int intentLevel;
	/**
	 * Used as the back label only when it is longer than 2 characters; otherwise "Produk" is sent.
	 */
	private String backGroupTitle;
	String  htmlContent;
	private CommonLibrary commonLibrary;
	private String	menuType;
	private String	requestUrl;
	private URLHTTPDispatcher dispatcher;
	DynamicImageView	musicImage;
	Drawable			musicDrawable;
	Toast			loadingToast;
	URLHTTPDispatcher	mediaDispatcher;
	private LayoutInflater	inflater;
	Bundle savedState;	 
						     
	 /**
	  * Handles the reply to the page request, where s is Base64 text. Only response types
	  * containing "text" build views, and error replies change nothing.
	  */
	 public void HTTPRequestCallback(String s, String responseType, String cmd) {
			if (responseType.contains("text")) {
				byte[] data = Base64.decode(s, Base64.DEFAULT); 
				String response = new String(data);
				commonLibrary.splitString(response, "|");   
				
				// Reads the stored ids of the two fixed notifications, and cancels each one whose
				// id ends the request command, resetting its entry to "0". Any exception is
				// swallowed so the page still renders.
				try {
					// SHUT OFF NOTIF
					commonLibrary.createCacheTable(getActivity().getApplicationContext());
					String notifID1 = commonLibrary.getEntry("notif_" + Integer.toString(2014062601)).value;
					String notifID2 = commonLibrary.getEntry("notif_" + Integer.toString(2014062602)).value;
					commonLibrary.closeDatabase();
					
					if (cmd.endsWith(notifID1)) {
						commonLibrary.cancelNotification(getActivity().getApplicationContext(), 2014062601);
						commonLibrary.createCacheTable(getActivity().getApplicationContext());
						commonLibrary.saveEntry("notif_" + Integer.toString(2014062601), "", "0");
						commonLibrary.closeDatabase();
					}
					if (cmd.endsWith(notifID2)) {
						commonLibrary.cancelNotification(getActivity().getApplicationContext(), 2014062602);
						commonLibrary.createCacheTable(getActivity().getApplicationContext());
						commonLibrary.saveEntry("notif_" + Integer.toString(2014062602), "", "0");
						commonLibrary.closeDatabase();
					}
				} catch (Exception e) {}
					
				
				String items[];
				// Field indexes used below are 0 title, 1 page type, 2 body, 5 banner, 6 media
				// file, 8 media link, 12 share link and 16 video thumbnail. Field 2 is read
				// outside any try, so a reply with fewer than three fields throws here.
				items = commonLibrary.splitString(response, "|");

				String[] allparragraf = commonLibrary.splitString(items[2], "{.NEWS.}");

				try {
					title = items[0];
				} catch (Exception e) {}

				try {
					shareText = "Hi,\n\nTeman Anda ingin membagi informasi : " + items[0] + " dengan Anda.\n\nklik link dibawah ini :\n" +  items[12];
				} catch (Exception e) {}

				// Views are looked up in the activity, so the fragment must still be attached when
				// the reply arrives.
				LinearLayout container = (LinearLayout) getActivity().findViewById(R.id.mainPaneWorkshop);
				
				 // Hides the wallpaperMainSelectLayer overlay one second after the reply. If the
				 // activity is gone by then, the exception is ignored.
				 new Handler().postDelayed(new Runnable() {
					 public void run() {
					 	try {
					 		frame = (FrameLayout) getActivity().findViewById(R.id.wallpaperMainSelectLayer);
					 		frame.setVisibility(View.GONE);
					 	} catch (Exception e_pre) {}
					 }
				 }, 1000);

				for (int i = 0; i < allparragraf.length; i++) {
					// A banner paragraph gets a 13dp space above it. Only the first paragraph (i
					// == 0) passes the small loader drawable as placeholder, and later ones pass
					// 0.
					if (allparragraf[i].toLowerCase().startsWith("bbappsa/?banner")) {
						Space sp = new Space(getActivity().getApplicationContext());
						sp.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, commonLibrary.dpToPx(getActivity().getApplicationContext(), 13)));
						container.addView(sp);
						container.addView(new BannerViewImage(getActivity()
                                .getApplicationContext(), allparragraf[i], i == 0 ? R.drawable.rounded_image_loader_small
								: 0));
					} else  {
						String html_parse = allparragraf[i];
						// Only a single-paragraph page is reformatted. Its newlines become <br>,
						// plain links are linkified, and the text is wrapped in a justified table
						// 97% wide; multi-paragraph pages are loaded as raw HTML.
						if (allparragraf.length == 1) {
							allparragraf[i] = allparragraf[i].replaceAll("(?:\n|\r\n)","<br>");
							
							// setup linkify
							Spannable spannable = (Spannable) Html.fromHtml(allparragraf[i]);
							int mask = Linkify.ALL;
							Linkify.addLinks(spannable, mask);
							allparragraf[i] = Html.toHtml(spannable);
							html_parse = "<html>" + 
										 "<head></head>" + 
								 		 "<body style=\"text-align:justify\">" + 
									     "<table width=\"97%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">" + 
								 		 "<tr>" +
										 "<td style=\"text-align:justify\" >" + allparragraf[i] + "</b></td>" + 
								 		 "</tr>" + 
								 		 "</table>" + 
								 		 "</body>" + 
								 		 "</html>";
						}

						WebView webview = new WebView(getActivity()
								.getApplicationContext());
						// Link taps in this WebView are routed by myWebViewClient.
						webview.setWebViewClient(new myWebViewClient());
						container.addView(webview);

						Space sp = new Space(getActivity().getApplicationContext());
						// Each WebView is followed by a 30dp space.
						sp.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, commonLibrary.dpToPx(getActivity().getApplicationContext(), 30)));
						container.addView(sp);
						
						// With commonLibrary.baseUrl as base, relative links resolve to full
						// server URLs, and shouldOverrideUrlLoading depends on that prefix when it
						// cuts it off.
						webview.loadDataWithBaseURL(commonLibrary.baseUrl, html_parse,
								"text/html", "utf-8", null);

						webview.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
					}
				}	
				
				// A tracking-order request whose body holds the server's not-found text also shows
				// a short toast.
				if (cmd.contains("?trackingorderz=") && items[2].contains("data tidak ditemukan")) {
					Toast.makeText(getActivity().getApplicationContext(), "Maaf data tidak ditemukan", Toast.LENGTH_SHORT).show();
				}

				// For single-paragraph pages, field 5 holds a banner reference, and "." means no
				// banner. The banner is inserted at child index 1 of the container.
				if (allparragraf.length == 1) {
					if (!items[5].equals(".")) {
						container.addView(new BannerViewImage(getActivity().getApplicationContext(), items[5], 0), 1);
					}
				}

				// Type "6" is a media page, and "." in field 8 means no media.
				if (items[1].equals("6")) {
					// open media
					if (!items[8].equals(".")) {
					    menuType = "media";
					    
						commonLibrary.createCacheTable(getActivity().getApplicationContext());
						final String  radioIsON = commonLibrary.getEntry("radioIsON").value;
						commonLibrary.closeDatabase();
						
					    // The extension of field 6 picks the view, case-insensitively. For ".mid"
					    // a pulse image and a loading toast are shown and the file is fetched with
					    // the "MediaRequestCallback" callback. For ".mp3" only the image and toast
					    // are shown, and ".mp4" builds a clickable thumbnail.
					    if (items[6].toLowerCase().endsWith(".mid")) {
					    	musicImage = new DynamicImageView(getActivity().getApplicationContext());
					    	musicDrawable = getResources().getDrawable(R.drawable.heart_pulse);
					    	musicImage.setImageDrawable(musicDrawable);
					    	container.addView(musicImage, 1);
					    	loadingToast = Toast.makeText(getActivity().getApplicationContext(), "sedang memuat musik..", Toast.LENGTH_SHORT);
					    	loadingToast.show();
					    	mediaDispatcher = new URLHTTPDispatcher();
					    	mediaDispatcher.dispatchWithCallback(this, getActivity().getApplicationContext(), commonLibrary.baseUrl + items[6], false, "", "MediaRequestCallback");
					    } else if (items[6].toLowerCase().endsWith(".mp3")) {
							musicImage = new DynamicImageView(getActivity().getApplicationContext());
							musicDrawable = getResources().getDrawable(R.drawable.heart_pulse);
							musicImage.setImageDrawable(musicDrawable);
							container.addView(musicImage, 1);
							loadingToast = Toast .makeText(getActivity().getApplicationContext(), "sedang memuat musik..", Toast.LENGTH_SHORT);
							loadingToast.show();
					    } else if (items[6].toLowerCase().endsWith(".mp4")) {
					        // Both the video link (field 8) and the thumbnail (field 16) are
					        // relative to baseUrl.
					        final String    videoUrl = items[8];
                            final DynamicImageView  videoImage = new DynamicImageView(getActivity().getApplicationContext());
                            videoImage.loadWithPlaceholder(commonLibrary.baseUrl + items[16], false, R.drawable.rounded_image_loader_small);
                            
                            videoImage.setOnClickListener(new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   Uri videoUri = Uri.parse(commonLibrary.baseUrl + videoUrl);
                                   Intent    videoIntent = new Intent();
                                   videoIntent.setAction(Intent.ACTION_VIEW);
                                   videoIntent.setDataAndType(videoUri, "video/*");
                                   // NEW_TASK is needed to start the viewer from here, and
                                   // SINGLE_TOP reuses a viewer already on top.
                                   videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                   startActivity(videoIntent);
                               }
                            });
                            
                            // 15dp is converted to pixels; with density 2.0 it becomes 30px. That
                            // value is used both as the title's left padding and as the height of
                            // the three spacers.
                            int    leftOffSet = 15;
                                leftOffSet = (int) ( leftOffSet * getActivity().getApplicationContext().getResources().getDisplayMetrics().density);
                            TextView titleLayout = new TextView(getActivity().getApplicationContext());
                            titleLayout.setText(items[0]);
                            titleLayout.setTextColor(0xff7c587c);
                            titleLayout.setTextSize(16);
                            titleLayout.setTypeface(Typeface.DEFAULT_BOLD);
                            titleLayout.setPadding(leftOffSet, 0, 0, 0);

                            Space    spaceTop = new Space(getActivity().getApplicationContext());
                            spaceTop.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, leftOffSet));
                            Space spaceMiddle = new Space(getActivity().getApplicationContext());
                            spaceMiddle.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, leftOffSet));
                            Space spaceBottom = new Space(getActivity().getApplicationContext());
                            spaceBottom.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, leftOffSet));
                            
                            // Inserting at 1 through 5 in turn places spacer, title, spacer,
                            // thumbnail and spacer together, in that order, right after the
                            // container's first child.
                            container.addView(spaceTop, 1);
                            container.addView(titleLayout, 2);
                            container.addView(spaceMiddle, 3);
                            container.addView(videoImage, 4);
                            container.addView(spaceBottom, 5);
					    }
					}
				}
				
				blankText = new TextView(getActivity().getApplicationContext());
	  	        // 0xffffff has a zero alpha byte, so this colour is fully transparent.
	  	        blankText.setBackgroundColor(0xffffff);
	  	        blankText.setTextColor(0xffffff);
	  	        blankText.setText("\n");
	  	        blankText.setVisibility(View.INVISIBLE);			
			} else if (responseType.contains("_ERROR_")) {
			}
		}
		
	 	/**
	 	 * Inflates workshop_detail, keeps the inflater and saved state, and enables the options
	 	 * menu.
	 	 */
	 	@Override public View     onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	 		this.inflater = inflater;
	 		setHasOptionsMenu(true);
	 		savedState = savedInstanceState;
	 		return inflater.inflate(R.layout.workshop_detail, container, false);
	 	}
	 	
	 	@Override public void onDestroyView() {
	 		super.onDestroyView();
	 	}
	 	
	 	/**
	 	 * htmlContent is stored under the key "html".
	 	 */
	 	@Override public void onSaveInstanceState(Bundle savedInstanceState) {
	 	  super.onSaveInstanceState(savedInstanceState);
	 	  savedInstanceState.putString("html", htmlContent);
	 	}
		
	 	/**
	 	 * Requires a "requestURL" extra, and pageId is the text after "bbappsa/". For example
	 	 * "bbappsa/?page=7" gives "?page=7", which is requested as baseUrl + "bbappsa/?page=7". A
	 	 * URL without that part leaves pageId unchanged.
	 	 */
	 	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
			requestUrl = getActivity().getIntent().getExtras().getString("requestURL");
			try {
				String[] tempArray = commonLibrary.splitString(requestUrl, "bbappsa/");
				pageId = tempArray[1];                                         	
			} catch (Exception e) {}

			dispatcher = new URLHTTPDispatcher();
			// The request is sent here, and the page is built later when the reply reaches
			// HTTPRequestCallback.
			dispatcher.dispatch(this, getActivity().getApplicationContext(), commonLibrary.baseUrl + "bbappsa/" + pageId, false);
	 		
	 		super.onViewCreated(view, savedInstanceState);
	 	}
	 	
	 	
	    /**
	     * Intercepts every link tapped inside the page WebViews, and the URL suffix decides the
	     * target screen.
	     */
	    private class myWebViewClient extends WebViewClient {
	    	
	    	@Override
	    	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	    		super.onPageStarted(view, url, favicon);
	    	}
	    	
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	if (url.endsWith("#_li")) {
            		// Assumes the URL starts with baseUrl. For baseUrl + "cat=5#_li", actualURL is
            		// "cat=5#_li", and the list gets "bbappsa/?cat=5#_li" with the marker kept.
            		String  actualURL = url.substring(commonLibrary.baseUrl.length());
            		
            		String	backGroupTitleTemp = "Produk";
            		
            		Intent producList = new Intent(getActivity().getApplicationContext(), ProductList.class);
            		producList.putExtra("requestURL", "bbappsa/?" + actualURL);
                    producList.putExtra("intentLevel", intentLevel + 1);
                    // The back-group value joins the label, a fixed address and "1" with "{|||}"
                    // separators.
                    producList.putExtra("backGroup", ((backGroupTitle != null && backGroupTitle.length() > 2) ? backGroupTitle : backGroupTitleTemp) + "{|||}http://www.storefront.example/m{|||}1");
            		producList.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            		
					startActivity(producList);
            	} else if (url.endsWith("#_de")) {
                    // Keeps only the text between baseUrl and the marker; baseUrl + "item=9#_de"
                    // gives "item=9". That text is also appended to the back-group after "{,,,}".
                    String    parameterURL = url.substring(commonLibrary.baseUrl.length(), url.indexOf("#_de"));
                    Intent    produkDetailIntent = new Intent(getActivity().getApplicationContext(), ProductDetail.class);
                    produkDetailIntent.putExtra("intentLevel", intentLevel + 1);
                    produkDetailIntent.putExtra("requestURL", parameterURL);
                    
                    String    backGroupTitleTemp = "Produk";
                    produkDetailIntent.putExtra("backGroup", ((backGroupTitle != null && backGroupTitle.length() > 2) ? backGroupTitle : backGroupTitleTemp) + "{|||}http://www.storefront.example/m{|||}1{,,,}" + parameterURL);
                    
                    produkDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(produkDetailIntent);
            	} else {
					// Any other link is handed to the system with ACTION_VIEW.
					startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            	}
            	// Returning true keeps the WebView from navigating on its own for every link.
            	return true;
	        }
	    }   
	
	
	/**
	 * Shows JavaScript alerts and confirms as dialogs over the owner's activity, with the app
	 * title.
	 */
	private class MyWebChromeClient extends WebChromeClient {
	  	workshopDetail_1 owner;
	  	
	  	@Override
	  	public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
	  	    {
	  	      // The dialog cannot be cancelled, so the alert is completed only through the OK
	  	      // button.
	  	      new AlertDialog.Builder(owner.getActivity())
	  	        .setTitle(R.string.ipg_app_title)
	  	        .setMessage(message)
	  	        .setPositiveButton(android.R.string.ok,
	  	            new DialogInterface.OnClickListener() {
	  	                public void onClick(DialogInterface dialog, int which) {
	  	                    result.confirm();
	  	                }
	  	            })
	  	        .setCancelable(false)
	  	        .create()
	  	        .show();

	  	      return true;
	  	    };

	  	    @Override
	  	    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
	  	    {
	  	      // OK confirms the script's question and Cancel rejects it.
	  	      new AlertDialog.Builder(owner.getActivity())
	  	          .setTitle(R.string.ipg_app_title)
	  	          .setMessage(message)
	  	          .setPositiveButton(android.R.string.ok,
	  	              new DialogInterface.OnClickListener() {
	  	                  public void onClick(DialogInterface dialog, int which) {
	  	                      result.confirm();
	  	                  }
	  	              })
	  	          .setNegativeButton(android.R.string.cancel,
	  	              new DialogInterface.OnClickListener() {
	  	                  public void onClick(DialogInterface dialog, int which) {
	  	                      result.cancel();
	  	                  }
	  	              })
	  	          .create()
	  	          .show();

	  	      return true;
	  	    };
	  	
	}
}
