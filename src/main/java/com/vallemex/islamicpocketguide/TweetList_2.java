/*
 * Builds the comment list for one news item as rows inside contents_layout. onViewCreated takes
 * the news id from the activity's requestURL extra and asks URLHTTPDispatcher for the comment
 * page, which later calls HTTPRequestCallback by name with a Base64 body. The callback splits the
 * decoded text into comma-separated records and pipe-separated fields, and field 2 picks the row
 * kind: a more button, a centred label or a full comment card. Pressing the more button dispatches
 * the next page, and its reply replaces that button with new rows, so pages append in order. The
 * two nested WebView client classes reach the fragment through their page field to show JavaScript
 * dialogs and route link clicks.
 */
package com.vallemex.islamicpocketguide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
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

import androidx.fragment.app.Fragment;

import java.lang.reflect.Array;

public class TweetList_2 extends Fragment  {
	 private CommonLibrary library;
 	  /**
 	   * Last inflated row and its cell; these shared fields are overwritten for each card or
 	   * more-button row, so they only hold the most recent one.
 	   */
 	  View rowView;
	   LinearLayout ll;

	 /**
	  * Dispatcher of the latest request, replaced on the first load and on each more-button press.
	  */
	 private URLHTTPDispatcher dc;
     private String requestUrl;
	 private LayoutInflater layoutInflater;

	   String html;
	 	public String newsId;
	    /**
	     * Only a null value or "textmenu" lets the more button fetch the next page.
	     */
	    private String menuType;

	private Bundle saveState;

	     // Stores the page HTML in the saved state.
	     @Override
	     public void onSaveInstanceState(Bundle outState) {
	           super.onSaveInstanceState(outState);
	            outState.putString("html", html);
	     }
	     /**
	      * The page field must point at an attached fragment, because its activity is the context
	      * for every dialog shown here.
	      */
	     private class MyWebChromeClient extends WebChromeClient {
				  TweetList_2 page;
		
	      @Override
	       public boolean onJsAlert(WebView view, String url, String message, 
	                final JsResult result) {
	           // Not cancelable, so OK is the only way out, and it confirms the JsResult so the
	           // page's script can continue.
	           new AlertDialog.Builder(page.getActivity())
	                .setTitle(R.string.app_name)
	                .setMessage(message)
	                .setPositiveButton(android.R.string.ok,
	                        new AlertDialog.OnClickListener() {
	                         public void onClick(DialogInterface dialog, int which) {
	                            result.confirm();
	                        }
	                 })
	                .setCancelable(false)
	                .create()
	                .show();
	 
	           // Returning true tells WebView the app shows the alert and resolves the result
	           // itself.
	           return true;
	        };
	 
	     /**
	      * OK confirms and Cancel cancels, which the page's script sees as confirm() returning
	      * true or false.
	      */
	     @Override
	      public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
	    	  // Confirm dialog.
	            new AlertDialog.Builder(page.getActivity())
	                .setTitle(R.string.app_name)
	                .setMessage(message)
	                .setPositiveButton(android.R.string.ok,
	                        new DialogInterface.OnClickListener() {
	                            @Override
	                           public void onClick(DialogInterface dialog, int which) {
	                              result.confirm();
	                          }
	                  })
	                 .setNegativeButton(android.R.string.cancel,
	                          new DialogInterface.OnClickListener() {
	                              @Override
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
	 	 * Videos on the app's server open in an external player; every other link loads in the
	 	 * same WebView.
	 	 */
	 	private class MyWebViewClient extends WebViewClient {
	 	TweetList_2 page;
 
	        @Override
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        	 
	        	if (url.contains(page.library.baseUrl)) {
	        		// Lower-casing first makes the check match ".MP4" as well as ".mp4".
	        		if (url.toLowerCase().endsWith(".mp4")) {
	                     Uri uri = Uri.parse(url);
	                     Intent playMedia = new Intent();
	                     playMedia.setAction(Intent.ACTION_VIEW);
	                     playMedia.setDataAndType(uri, "video/*");
	                     playMedia.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	                     page.startActivity(playMedia);         	    
	                     return true;       			
	        		} else {
	                     view.loadUrl(url);
	                     return true;
	                }
	        	} else {
	        		  
	        			  // Links outside the base URL also load in place; returning true in each
	        			  // branch means WebView never loads a clicked URL on its own.
	        			  view.loadUrl(url);
	        			  return true;
	        	}
	         } 
	    
	 } 

	 // Called by name from URLHTTPDispatcher with the Base64 body, its content type and the request URL.
	 public void HTTPRequestCallback (String result, String type, String url) {
			int counter;

	        // Cached and network replies both arrive here; an error reply has type "_ERROR_",
	        // which lacks "text", so it falls to the else branch.
	        if (type.contains("text")) {
	    		   // The dispatcher Base64-encodes the raw bytes, so decoding returns the response
	    		   // text, read with the platform default charset.
	    		   String decoded =new String(Base64.decode(result, Base64.DEFAULT));
	    		   String [] lines;
	    		   
	    		   lines = library.splitString(decoded, ",");

	   			   // A next-page reply follows a list that ends with its more button, so removing
	   			   // the last child drops that button before new rows are added; for example, 10
	   			   // rows plus the button become 10 rows, and the new page appends after them.
	   			   if (url.contains("&cpage=")) {
	    				LinearLayout linearLayout =(LinearLayout) this.getActivity().findViewById(R.id.contents_layout);
	      				linearLayout.removeViewAt(linearLayout.getChildCount()-1);
	     		   }
	    		      			  	
		    	   for (counter=0;counter < lines.length;counter++) {
		    		   final String[] args = library.splitString(lines[counter], "|");

		    		   final LinearLayout linearLayout =(LinearLayout) this.getActivity().findViewById(R.id.contents_layout);
		    		   LayoutInflater layoutInflater = LayoutInflater.from(this.getActivity().getApplicationContext());

	   		    	   if (counter==0) {
		    				linearLayout.getChildCount();
		    		   }
	   		    	   
		    	       // Field 2 chooses the row kind: a link containing "&cpage=" makes a more
		    	       // button, a lone "." a centred bold label, anything else a comment card;
		    	       // each record needs at least three fields, and cards read up to field 6.
		    	       if (args[2].contains("&cpage=")) {
		    	    	       // Show More Button
			               rowView = layoutInflater.inflate(R.layout.custom_grid_more_button_block, null);
			               
		                   ll=(LinearLayout)rowView.findViewById(R.id.moreButton);
			               ll.setTag(args);
			               ll.setOnClickListener(new View.OnClickListener()  {
			            	    @Override
			            	    public void onClick(View v) {
		                		      // The progress bar's tag doubles as an in-flight flag: while
		                		      // it is set, further taps are ignored, so one press sends
		                		      // one request.
		                		      if (menuType == null || menuType.equals("textmenu")) {
						    	    	   ProgressBar pb = (ProgressBar) v.findViewById(R.id.progress_bar_more_button);
			 	        		    	   if (pb.getTag()!=null) {
			            	    	       } else {
			            	    	    	   pb.setVisibility(View.VISIBLE);
				            	    	       pb.setTag("moreButtonOnProgress");
				  						       // Forcing the network skips the cache lookup; the
				  						       // reply comes back to HTTPRequestCallback with this
				  						       // URL, whose "&cpage=" triggers removal of the
				  						       // button.
				  						       dc=new URLHTTPDispatcher();
				  						       dc.dispatch(TweetList_2.this, 
				  						    		       TweetList_2.this.getActivity().getApplicationContext(),
				            	    	      		       library.baseUrl + args[2],
				            	    	      		       true
				            	                   	      );

			            	    	       }
		            	    	    }
			            	    }
			               });
			    	           // Added as the last child, which the removal step for the next page
			    	           // relies on.
			    	           linearLayout.addView(rowView);
		    	       
		    	       } else if (args[2].equalsIgnoreCase(".")) {
			    	       // Dot Block
			               View rowView = layoutInflater.inflate(R.layout.custom_grid_dot_block, null);
		                    
		                   // These locals shadow the rowView and ll fields, so a dot row leaves
		                   // the fields pointing at the previous row.
		                   LinearLayout ll=(LinearLayout)rowView.findViewById(R.id.dot);
			               ll.setTag(args);
		    	           TextView dot=((TextView) rowView.findViewById(R.id.txtLabel)) ;
		    	           dot.setText(args[0]);
		    	           dot.setGravity(Gravity.CENTER);
		    	           dot.setTypeface(Typeface.DEFAULT_BOLD);
		    	           linearLayout.addView(rowView);
		    	    	   
	   		           } else {
			    	       // All Other Menu Blocks
			               rowView = layoutInflater.inflate(R.layout.custom_grid_five_rows_type3_block, null);
			               ll=(LinearLayout)rowView.findViewById(R.id.theCell);
			               LinearLayout ll2=(LinearLayout)rowView.findViewById(R.id.theCell_category_name_block);
			               // Alternates the strip shade by record position within the reply:
			               // counters 0, 2, 4 get #F7F7F7 and 1, 3, 5 white, restarting at 0 for
			               // each page.
			               if (counter % 2 == 0) {
			            	   ll2.setBackgroundColor(Color.parseColor("#F7F7F7"));
			               } else {
			            	   ll2.setBackgroundColor(Color.parseColor("#FFFFFF"));			            	   
			               }
			               // The tag holds the field array itself, the same array later
			               // overwritten in the JUSTGOBACK case.
			               ll2.setTag(args);
		    	           TextView tt=((TextView) rowView.findViewById(R.id.txtLabel)) ;
		    	           TextView tt2=((TextView) rowView.findViewById(R.id.txtLabel2)) ;
		    	           TextView tt3=((TextView) rowView.findViewById(R.id.txtLabel3)) ;

		    	           // Field 10 is shown as HTML; if reading or parsing it throws, for
		    	           // example when a record has only ten fields, the plain text in field 0
		    	           // is used instead.
		    	           try {
		   		    	       tt.setText(Html.fromHtml(args[10]));
		   		    	   } catch (Exception ee) {
		   		    		   tt.setText(args[0]);
		   		    	   }

			    	       tt2.setText(args[5]);
			    	       tt3.setText(args[6]);
			    	       
			    	       // Only a photo value longer than one character is loaded, so empty or
			    	       // one-character values leave the image view unset.
			    	       if (args[4].length() > 1) {
			    		    	((NetImageView) rowView.findViewById(R.id.photo)).
			    		        loadUrl(
			 		           			args[4],
			 		           			false);
			    	       }
			    	       // When the reply type contains JUSTGOBACK, fields 0 and 1 of the tagged
			    	       // array become "JUSTGOBACK" and the one-based row position, e.g. the
			    	       // third record (counter 2) gets "3".
			    	       if (type.contains("JUSTGOBACK")) {
			    	    	   if (args[1].equalsIgnoreCase("1")) {
			                       Array.set(args, 0,new String("JUSTGOBACK"));
			                       Array.set(args, 1,new String(Integer.toString((counter+1))));
			    	    	   } else {
			                       Array.set(args, 0,new String("JUSTGOBACK"));
			                       Array.set(args, 1,new String(Integer.toString((counter+1))));
			    	    	   }
			    	       }
			    	       
			    	       linearLayout.addView(rowView);
			           }
		    	       

		    	   }   	    	   

					       
		      } else if (type.contains("_ERROR_")) {
					    // Only a failed next-page request needs cleanup: the busy progress bar is
					    // found under box0 by its tag, hidden and untagged, so the more button can
					    // be pressed again.
					    if (result.equals("_ERROR_")) {
					    	if (url.contains("&cpage=")) {
								    	   ProgressBar pb = (ProgressBar) ((LinearLayout) this.getActivity().findViewById(R.id.box0)).findViewWithTag("moreButtonOnProgress");
					    		           pb.setVisibility(View.INVISIBLE);
					    		           pb.setTag(null);	    
					    	}
					     } 
	        } 

	 }
	 

	 // Inflates the tweet list layout.
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  {
		 // The layout is returned unattached because the fragment manager adds the returned view
		 // to container itself.
		 this.layoutInflater = inflater;
	     setHasOptionsMenu(true);
	     this.saveState=savedInstanceState;
	     return inflater.inflate(R.layout.tweetlist, container, false);
	 }
	 @Override
	 public void onDestroyView() {
		 super.onDestroyView();
	 }
			  // Takes the news id from the request URL and loads its comments.
			  @Override
	      public void onViewCreated(View layoutView, Bundle savedInstanceState) {
					    // The hosting activity's intent must carry extras, since getExtras() is
					    // used without a null check.
					    requestUrl= this.getActivity().getIntent().getExtras().getString("requestURL");
					    try {
					      // Takes the second piece after splitting on "bbappsa/", then the second
					      // piece of that after splitting on "="; if this throws, newsId keeps its
					      // earlier value, null on a first run, and the URL below then contains
					      // the text null.
					      newsId = library.splitString(library.splitString(requestUrl,"bbappsa/")[1],"=")[1];
					    } catch (Exception ee) {
					    	
					    }

					    
			            dc=new URLHTTPDispatcher();
					    // Forced to the network, so the comment list is not read from the cache;
					    // the reply arrives later through HTTPRequestCallback.
					    dc.dispatch(this, this.getActivity().getApplicationContext(), library.baseUrl + "bbappsa/?viewnewscomment=&newszid="+newsId+"&tab2=yes", true);

		      
				super.onViewCreated(layoutView, savedInstanceState);
		  }



	 }
