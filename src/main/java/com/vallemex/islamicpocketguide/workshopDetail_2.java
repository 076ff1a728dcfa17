/*
 * A fragment that lists the comments for one news item, with paging. onViewCreated takes the news
 * id from the activity's "requestURL" extra and requests the first page, and HTTPRequestCallback
 * decodes the Base64 reply into rows split on "," and fields split on "|". Each row becomes a
 * "more" button (field 2 contains "&cpage="), a centred bold divider (field 2 is ".") or a comment
 * entry in commentContainer. Tapping the button requests the next page through the same callback,
 * which first removes that button. A failed page request resets the button's spinner so it can be
 * tapped again.
 */
package com.vallemex.islamicpocketguide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.reflect.Array;

import androidx.fragment.app.Fragment;

public class workshopDetail_2 extends Fragment { 
	public String	newsId;
	View	itemView;
	LinearLayout	itemLayout;
	String  htmlContent;
	
	private CommonLibrary commonLibrary;
	/**
	 * While this is null or "textmenu", the more button may send page requests.
	 */
	private String	menuType;
	private String	requestUrl;
	private URLHTTPDispatcher dispatcher;
	private LayoutInflater	inflater;
	Bundle savedState;	 
						     
	 /**
	  * Builds comment rows from the reply, where s is Base64 text and cmd is the requested URL.
	  */
	 public void HTTPRequestCallback(String s, String responseType, String cmd) {
			if (responseType.contains("text")) {
				byte[] data = Base64.decode(s, Base64.DEFAULT); 
				String response = new String(data);
				
				String[] rows = commonLibrary.splitString(response, ",");
				
				// For a follow-up page, the last child is the more button appended by the previous
				// page, so it is removed before new rows and a new button are added.
				if (cmd.contains("&cpage=")) {
					LinearLayout container = (LinearLayout) getActivity().findViewById(R.id.commentContainer);
					int lastIndex = container.getChildCount() - 1;
					container.removeViewAt(lastIndex);
				}
				
				for (int i=0;i<rows.length;i++) {
					String[] items = commonLibrary.splitString(rows[i], "|");
					
					LinearLayout container = (LinearLayout) getActivity().findViewById(R.id.commentContainer);

			    	LayoutInflater li = LayoutInflater.from(getActivity().getApplicationContext());
					if (i == 0) {
						container.getChildCount();
					}
					
					if (items[2].contains("&cpage=")) {
						itemView = li.inflate(R.layout.pagination_button_container, null);
				        itemLayout = (LinearLayout) itemView.findViewById(R.id.paginationButton);
				        // The row's fields are kept as the tag, and field 2 holds the next-page
				        // URL used on click.
				        itemLayout.setTag(items);
				        itemLayout.setOnClickListener(new View.OnClickListener() {
				            @Override
				            public void onClick(View v) {
				            	ProgressBar p = (ProgressBar) v.findViewById(R.id.waitCircle);
				            	if (menuType == null || menuType.equals("textmenu")) {
				            		// The "moreButtonOnProgress" tag marks a request in flight, so
				            		// repeated taps send only one request until the error branch
				            		// clears it.
				            		if (p.getTag() == null) {
						            	p.setVisibility(View.VISIBLE);
						            	p.setTag("moreButtonOnProgress");
						            	
						            	dispatcher = new URLHTTPDispatcher();
						            	dispatcher.dispatch(workshopDetail_2.this, getActivity().getApplicationContext(), commonLibrary.baseUrl + items[2], true);
				            		}
				            	}
				            }
				        });
				        container.addView(itemView);
					} else if (items[2].equalsIgnoreCase(".")) {
				        View chapterView = li.inflate(R.layout.top_view_divider, null);
				        LinearLayout divText = (LinearLayout) chapterView.findViewById(R.id.textDivLayout);
				        divText.setTag(items);

						TextView itemText;
						itemText = (TextView) chapterView.findViewById(R.id.mainText);
						itemText.setText(items[0]);
						itemText.setGravity(Gravity.CENTER);
						itemText.setTypeface(Typeface.DEFAULT_BOLD);
						container.addView(chapterView);
					} else {
						itemView = li.inflate(R.layout.comment_entry, null);
						itemLayout = (LinearLayout) itemView.findViewById(R.id.comentLayout);

						LinearLayout itemLayout2;
						itemLayout2 = (LinearLayout) itemView.findViewById(R.id.highLightLayout);
						// Rows alternate between #F7F7F7 for even i and white for odd i. i counts
						// every row, including dividers and buttons.
						if (i % 2 == 0) {
							itemLayout2.setBackgroundColor(Color.parseColor("#F7F7F7"));
						} else {
							itemLayout2.setBackgroundColor(Color.parseColor("#FFFFFF"));
						}

						itemLayout2.setTag(items);

						TextView itemText;
						itemText = (TextView) itemView.findViewById(R.id.mainText);
				        itemText.setText(items[0]);
				        
						itemText = (TextView) itemView.findViewById(R.id.subText);
				        // Field 5 goes to the sub text and field 6 to the date. Field 4 is a
				        // thumbnail URL, loaded only when longer than one character, so "." is
				        // skipped.
				        itemText.setText(items[5]);
				        
						itemText = (TextView) itemView.findViewById(R.id.subDate);
				        itemText.setText(items[6]);
				        
						if (items[4].length() > 1) {
	                         NetImageView thumbnailView = (NetImageView) itemView.findViewById(R.id.thumbnail);
	                         thumbnailView.loadUrl(items[4], false);
						}

				        // Both branches overwrite fields 0 and 1 of the tagged array with
				        // "JUSTGOBACK" and the 1-based row number. Row i = 2 stores "3", and the
				        // tag sees this because it is the same array.
				        if (responseType.contains("JUSTGOBACK")) {
	                         if (items[1].equalsIgnoreCase("1")) {
	                             Array.set(items, 0, new String("JUSTGOBACK"));
	                             Array.set(items, 1, new String(Integer.toString(i + 1)));
	                         } else {
	                             Array.set(items, 0, new String("JUSTGOBACK"));
	                             Array.set(items, 1, new String(Integer.toString(i + 1)));
	                         }
                         }
				        container.addView(itemView);
					}
				}
			} else if (responseType.contains("_ERROR_")) {
				// Only an exact "_ERROR_" body on a page request is handled. The spinner is found
				// by its tag inside contentHolder, hidden, and its tag cleared, which lets the
				// more button send again.
				if (s.equals("_ERROR_")) {
					if (cmd.contains("&cpage=")) {
						// layout that holds the "more" button while it is loading
						LinearLayout container = (LinearLayout) getActivity().findViewById(R.id.contentHolder);
						ProgressBar progressBar = (ProgressBar) container.findViewWithTag("moreButtonOnProgress");
						progressBar.setVisibility(View.INVISIBLE);
						progressBar.setTag(null);
					}
				}
			}
		}
		
	 	/**
	 	 * Inflates workshop_detail_comment, keeps the inflater and saved state, and enables the
	 	 * options menu.
	 	 */
	 	@Override public View     onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	 		this.inflater = inflater;
	 		setHasOptionsMenu(true);
	 		savedState = savedInstanceState;
	 		return inflater.inflate(R.layout.workshop_detail_comment, container, false);
	 	}
	 	
	 	@Override public void onDestroyView() {
	 		super.onDestroyView();
	 	}
	 	
	 	@Override public void onSaveInstanceState(Bundle savedInstanceState) {
	 	  super.onSaveInstanceState(savedInstanceState);
	 	  savedInstanceState.putString("html", htmlContent);
	 	}
		
	 	/**
	 	 * Takes the text after "bbappsa/", then the part after "=", as the news id;
	 	 * "bbappsa/?news=42" gives "42". If either split fails, newsId keeps its earlier value.
	 	 */
	 	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
			requestUrl = getActivity().getIntent().getExtras().getString("requestURL");
			try {
				String[] tempArray = commonLibrary.splitString(requestUrl, "bbappsa/");
				tempArray = commonLibrary.splitString(tempArray[1], "=");
				newsId = tempArray[1];
			} catch (Exception e) {}

			dispatcher = new URLHTTPDispatcher();
			// The first page of comments is requested here, and rows are added when the reply
			// reaches HTTPRequestCallback.
			dispatcher.dispatch(this, getActivity().getApplicationContext(), commonLibrary.baseUrl + "bbappsa/?viewnewscomment=&newszid=" + newsId + "&tab2=yes", true);
	 		
	 		super.onViewCreated(view, savedInstanceState);
	 	}
	
	/**
	 * Shows JavaScript alerts and confirms as dialogs over the owner's activity. The alert has
	 * only OK and cannot be cancelled, while the confirm maps OK and Cancel to the script's
	 * result.
	 */
	private class MyWebChromeClient extends WebChromeClient {
		workshopDetail_2 owner;
		
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
		    {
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

	/**
	 * Server links ending in ".mp4", checked case-insensitively, open as video. Every other link,
	 * on the server or not, is loaded in the same WebView, and the method returns true in all
	 * cases.
	 */
	private class MyWebViewClient extends WebViewClient {
		workshopDetail_2 owner;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Intent      videoIntent;

			if (url.contains(owner.commonLibrary.baseUrl)) {
				if (url.toLowerCase().endsWith(".mp4")) {
					Uri videoUri = Uri.parse(url);
					videoIntent = new Intent();
					// setPackage limits the video intent to activities inside this app's own
					// package.
					videoIntent.setAction(Intent.ACTION_VIEW).setPackage("com.vallemex.islamicpocketguide");
					videoIntent.setDataAndType(videoUri, "video/*");
					videoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					owner.startActivity(videoIntent);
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
	
}
