/*
 * Shows one content page inside a fragment. onViewCreated reads the "requestURL" extra, sends the
 * page request through URLHTTPDispatcher, and separately loads a comment count through
 * InetTrigger. HTTPRequestCallback takes the page reply. It Base64-decodes the reply, splits it on
 * "|" into detail fields, and fills linearLayout_tweetPanel with banners, one WebView per HTML
 * block, and for media entries an icon or a video thumbnail. A follow-up media request ends in
 * MediaRequestCallback, which plays MIDI data in-app under audio focus or passes MP3 and MP4 URLs
 * to an external viewer. The font buttons resize every WebView in the panel, and a WebViewClient
 * routes tapped links by their suffix.
 */
package com.vallemex.islamicpocketguide;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.util.Linkify;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class TweetList_1 extends Fragment implements AudioManager.OnAudioFocusChangeListener {
	
	String htmlContent;
	private LayoutInflater layoutInflater;
	private CommonLibrary commonLibrary;
	private URLHTTPDispatcher contentDispatcher;
	/**
	 * Depth passed on, plus one, to the product screens opened from tapped links.
	 */
	private int intentLevel;
	private String requestUrl;
	/**
	 * Part of requestURL after "bbappsa/"; it is appended to baseUrl after "bbappsa/" to build the
	 * content request.
	 */
	public String pagePath;
	/**
	 * Built from details[0] and details[12] of the page reply; stays null if either field is
	 * missing.
	 */
	public String shareMessage;
	public String shareTitle;
	/**
	 * Player created for each MIDI playback; onAudioFocusChange and onDestroy act on whatever
	 * instance was last assigned.
	 */
	MediaPlayer mediaPlayer;
	Bundle savedInstanceState;
	/**
	 * Points at the last WebView created by HTTPRequestCallback; the font buttons use it only as a
	 * guard and to read the starting size.
	 */
	WebView webView;
	WebSettings webSettings;
	FrameLayout loadingFrame;
	/**
	 * Icon shown while a MIDI or MP3 file loads; onPrepared hides it once the player is ready.
	 */
	DynamicImageView mediaImage;
	URLHTTPDispatcher mediaDispatcher;
	TextView spacerText;
	/**
	 * Kept so that playMidi can cancel the "loading" toast before it shows its own.
	 */
	Toast toast;
	Drawable mediaIcon;
	private String mediaType;
	
	/**
	 * Used as the first backGroup field when it is longer than 2 characters; otherwise "Produk" is
	 * used.
	 */
	private String backGroupTrail;
	/**
	 * 0 means the size has not been read from a WebView yet; the first button press seeds it.
	 */
	private int fontSize;

	/**
	 * Walks every child of the panel, not just the webView field, because HTTPRequestCallback adds
	 * one WebView per HTML block plus Space views in between.
	 */
	private void setFontSize(int currentFontSize) {
		LinearLayout parentPanel = (LinearLayout) getActivity().findViewById(R.id.linearLayout_tweetPanel);
		for (int c = 0; c < parentPanel.getChildCount(); c++) {
			View child = parentPanel.getChildAt(c);
			if (child instanceof WebView) {
				((WebView) child).getSettings().setDefaultFontSize(currentFontSize);
			}
		}
	}
	/**
	 * On the first press the size is seeded from the last WebView's default, for example 16, then
	 * stepped to 15 and applied to all WebViews. No lower bound is checked.
	 */
	private void decreaseFontSize() {
		if (webView == null) return;
		if (fontSize == 0) fontSize = webView.getSettings().getDefaultFontSize();
		fontSize--;
		setFontSize(fontSize);
	}
	private void increaseFontSize() {
		if (webView == null) return;
		if (fontSize == 0) fontSize = webView.getSettings().getDefaultFontSize();
		fontSize++;
		setFontSize(fontSize);
	}
	
	/**
	 * Requests full focus on STREAM_MUSIC or abandons it, with this fragment as the listener, so
	 * onAudioFocusChange receives later focus changes.
	 */
	private void setAudioFocus(boolean focus) {
		AudioManager audioManager = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
		if (focus) {
			audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		}
		else {
			audioManager.abandonAudioFocus(this);
		}
	}
	
	/**
	 * Writes the decoded bytes to the cache file "mid.mid", which is overwritten on every call,
	 * and feeds MediaPlayer that file's descriptor. Audio focus is taken and orientation locked to
	 * portrait before loading starts.
	 */
	private void playMidi(byte[] data) {
		try {
			setAudioFocus(true);
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			/*display toast*/
			toast.cancel();
			toast = Toast.makeText(getActivity(), "sedang memainkan musik..", Toast.LENGTH_SHORT);
			toast.show();
			File temp = new File(getActivity().getCacheDir(), "mid.mid");
			FileOutputStream fos = new FileOutputStream(temp);
			fos.write(data);
			fos.flush();
			fos.close();
			// The stream stays open while the player reads from its descriptor; the completion and
			// error listeners close it.
			final FileInputStream fis = new FileInputStream(temp);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				@SuppressWarnings("deprecation")
				public void onPrepared(MediaPlayer mp) {
					mediaImage.setVisibility(ImageView.INVISIBLE);
					mp.start();
				}
			});
			
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					try {
						releasePlayer(player);
						fis.close();
					} catch (Exception ex) { }
				}
			});
			
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer player, int what, int extra) {
					try {
						releasePlayer(player);
						fis.close();
					} catch (Exception ex) { }
					return false;
				}
			});
			
			try {
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(fis.getFD());
				// prepareAsync returns at once; playback begins only in onPrepared, which also
				// hides the media icon.
				mediaPlayer.prepareAsync();
			} catch (IllegalArgumentException e) { e.printStackTrace(); releasePlayer(mediaPlayer); 
			} catch (SecurityException e) { e.printStackTrace(); releasePlayer(mediaPlayer); 
			} catch (IllegalStateException e) { e.printStackTrace(); releasePlayer(mediaPlayer); 
			} catch (IOException e) { e.printStackTrace(); releasePlayer(mediaPlayer); }
			
		} catch (IOException e) { releasePlayer(mediaPlayer); }
	}
	
	/**
	 * Gives up audio focus first, then stops and frees the player. Every exception is swallowed,
	 * so a null player only abandons focus: stop throws a NullPointerException, which is caught.
	 * onDestroy relies on this when nothing was ever played.
	 */
	private void releasePlayer(MediaPlayer player) {
		try {
			setAudioFocus(false);
			player.stop();
			player.release();
		}
		catch (Exception ex) { }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutInflater = inflater;
		setHasOptionsMenu(true);
		// Stored for later use; the view itself is built only from the layout.
		this.savedInstanceState = savedInstanceState;
		View view = inflater.inflate(R.layout.b_a_i_tweetlist, container, false);
		return view;
	}
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
		// Requires the hosting activity's intent to carry extras with a "requestURL" string.
		requestUrl = getActivity().getIntent().getExtras().getString("requestURL");
		try {
			// Takes element 1 of the split on "bbappsa/". If the split throws, pagePath keeps its
			// previous value.
			pagePath = commonLibrary.splitString(requestUrl, "bbappsa/")[1];
		} catch (Exception ex) { }
		contentDispatcher = new URLHTTPDispatcher();
		contentDispatcher.dispatch(TweetList_1.this, getActivity().getApplicationContext(), commonLibrary.baseUrl + "bbappsa/" + pagePath, false);
		super.onViewCreated(view, savedInstanceState);
		
		ImageView imageViewDecreaseFontSize = (ImageView) getActivity().findViewById(R.id.imageView_decreaseFontSize);
		imageViewDecreaseFontSize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				decreaseFontSize();
			}
		});
		
		ImageView imageViewIncreaseFontSize = (ImageView) getActivity().findViewById(R.id.imageView_increaseFontSize);
		imageViewIncreaseFontSize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				increaseFontSize();
			}
		});

 		// The comment-count request uses element 1 of the split on "=", so requestURL must contain
 		// "=" or arr[1] throws.
 		String[] arr = commonLibrary.splitString(requestUrl, "=");
		final ProgressBar progressBar = (ProgressBar) getActivity().findViewById(R.id.progressBar_boxCommentCounter);
		final TextView countView = (TextView) getActivity().findViewById(R.id.boxCommentCounter);
		InetTrigger inetTrigger = new InetTrigger(getActivity().getApplicationContext(), commonLibrary.baseUrl + "bbappsa/" + "?getCountComment=" + arr[1], true);
		/*on url loaded*/
		inetTrigger.setOnURLLoadedListener(new InetTrigger.OnURLLoadedEventListener() {
			@Override
			public void onURLLoaded(String response, String type, String url) {
				// The spinner is hidden on every reply, whether it succeeded or failed.
				progressBar.setVisibility(android.view.View.GONE);
				/*success*/
				if (type.contains("text")) {
					/*decode Base64*/
				    String htmlResponse = new String(Base64.decode(response, Base64.DEFAULT));
				    
				    // The count is shown only when the decoded reply contains at least one "|";
				    // for "12|..." the view shows "12".
				    String[] displayedMessages = commonLibrary.splitString(htmlResponse, "|");
				    if (displayedMessages.length > 1) {
				    	countView.setText(displayedMessages[0]);
				    }
				    
				}
				/*something is wrong*/
				else if (type.contains("_ERROR_")) {
					/*nothing to do here*/
				}
			}
		});
		inetTrigger.load();
    }
	
	/**
	 * Handles the page reply. Text replies are decoded and split on "|" into detail fields;
	 * replies whose type contains "_ERROR_" leave the screen as it is.
	 */
	public void HTTPRequestCallback(String response, String type, String url) {
		/*success*/
		if (type.contains("text")) {
			/*decode Base64*/
		    String htmlResponse = new String(Base64.decode(response, Base64.DEFAULT));
		    commonLibrary.splitString(htmlResponse, "|");
		    // Each stored notification entry holds a URL suffix. When this page's URL ends with
		    // it, that notification is cancelled and its entry reset to "0". The same number is
		    // used as the notification id and as the suffix of the cache key.
		    try { /*get handle of notification status and cancel it*/
				commonLibrary.createCacheTable(getActivity().getApplicationContext());
				String notifAttr1 = commonLibrary.getEntry("notif_"+Integer.toString(2014062601)).value;
				String notifAttr2 = commonLibrary.getEntry("notif_"+Integer.toString(2014062602)).value;
				commonLibrary.closeDatabase();
				/*already being viewed*/
				if (url.endsWith(notifAttr1)) {
					/*cancel notification*/
					commonLibrary.cancelNotification(getActivity().getApplicationContext(), 2014062601);
					/*delete status*/
					commonLibrary.createCacheTable(getActivity().getApplicationContext());
					commonLibrary.saveEntry("notif_"+Integer.toString(2014062601), "", "0");
					commonLibrary.closeDatabase();
				}
				if (url.endsWith(notifAttr2)) {
					/*cancel notification*/
					commonLibrary.cancelNotification(getActivity().getApplicationContext(), 2014062602);
					/*delete status*/
					commonLibrary.createCacheTable(getActivity().getApplicationContext());
					commonLibrary.saveEntry("notif_"+Integer.toString(2014062602), "", "0");
					commonLibrary.closeDatabase();
				}
			} catch (Exception ex) { }
		    
		    // Fields read below: 0 title, 1 type code, 2 body, 5 banner path, 8 media path, 12
		    // share link, 16 video thumbnail. A value of "." marks an empty field.
		    String[] details = commonLibrary.splitString(htmlResponse, "|");
		    // The body is split on "{.NEWS.}" into blocks; each block is either a banner path or
		    // HTML.
		    String[] divs = commonLibrary.splitString(details[2], "{.NEWS.}");
		    try { shareTitle = details[0]; } catch (Exception ex) {};
		    
		    try {
		    	shareMessage = "Hi,\n\nTeman Anda ingin membagi informasi : " + details[0] + " dengan Anda.\n\nklik link dibawah ini :\n" + details[12];
		    } catch (Exception ex) { }
		    LinearLayout parentPanel = (LinearLayout) getActivity().findViewById(R.id.linearLayout_tweetPanel);
		    // Keeps the loading frame up for one second. If the fragment has detached by then,
		    // getActivity returns null and the exception is swallowed.
		    final Handler hdl = new Handler();
		    hdl.postDelayed(new Runnable() {
		        @Override
		        public void run() {
		            try { /*close loading frame*/
		            	loadingFrame = (FrameLayout) getActivity().findViewById(R.id.frameLayout_loading);
						loadingFrame.setVisibility(android.widget.FrameLayout.GONE);
					} 
		            catch (Exception ex) {
		            }
		        }
		    }, 1000); /*play loading 1 second*/
		    for (int i = 0 ; i < divs.length ; i++) {
		    	/*got banner attr*/
		    	if (divs[i].toLowerCase().startsWith("bbappsa/?banner")) {
		    		Space space = new Space(getActivity().getApplicationContext());
					space.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, commonLibrary.dpToPx(getActivity().getApplicationContext(), 13)));
					parentPanel.addView(space);
		    		parentPanel.addView(new BannerViewImage(getActivity().getApplicationContext(), divs[i], ((i==0) ? R.drawable.traxstripe : 0)));
		    	}
		    	/*got html*/
		    	else {
		    		/*single block: linkify and wrap in a justified page*/
		    		if (divs.length == 1) {
		    			String htmlText = divs[i].replaceAll("(?:\n|\r\n)", "<br>"); /*return carriage replace*/
			    	    Spannable span = (Spannable) Html.fromHtml(htmlText);
			    	    Linkify.addLinks(span, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES);
			    	    /*re-encode to html*/
			    	    divs[i] = Html.toHtml(span);
		    			divs[i] = "<html><head></head><body style=\"text-align:justify\"><table width=\"97%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\"><tr><td style=\"text-align:justify\" >"
		    					+ divs[i]
		    					+ "</b></td></tr></table></body></html>";
		    		}
		    		
		    		// Each HTML block gets its own WebView followed by a 30dp gap, so the webView
		    		// field ends up pointing at the last one.
		    		webView = new WebView(getActivity().getApplicationContext());
		    		webView.setWebViewClient(new myWebViewClient());
		    		parentPanel.addView(webView);
		    		Space space = new Space(getActivity().getApplicationContext());
					space.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, commonLibrary.dpToPx(getActivity().getApplicationContext(), 30)));
					parentPanel.addView(space);
					// Using baseUrl as the base lets relative links inside the block resolve, and
					// those URLs are what myWebViewClient compares against baseUrl.
					webView.loadDataWithBaseURL(commonLibrary.baseUrl, divs[i], "text/html", "utf-8", null);
					
					webSettings = webView.getSettings();
					
					webView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							/*do nothing*/
						}
					});
		    	}
		    }
		    
		    /*give feedback for trax order*/
		    if (url.contains("?trackingorderz=") && details[2].contains("data tidak ditemukan")) {
		    	Toast.makeText(getActivity().getApplicationContext(), "Maaf data tidak ditemukan", Toast.LENGTH_SHORT).show();
		    }
		    
		    /*banner*/
		    if (divs.length == 1 && !details[5].equals(".")) {
		    	parentPanel.addView(new BannerViewImage(getActivity().getApplicationContext(), details[5], 0), 1);
		    }
		    /*prevent empty .mid & .mp3 & .mp4*/
		    if (details[1].equals("6") && !details[8].equals(".")) {
		    	mediaType = "media";
		    	/*check is radio on*/
				commonLibrary.createCacheTable(getActivity().getApplicationContext());
				final String radioIsON = commonLibrary.getEntry("radioIsON").value;
				commonLibrary.closeDatabase();
			    // Inserts the icon at index 1 and shows a loading toast. The reply is then routed
			    // by extension inside MediaRequestCallback.
			    if (details[8].toLowerCase().endsWith(".mid")) {
					mediaImage = new DynamicImageView(getActivity().getApplicationContext());
					mediaIcon = getResources().getDrawable(R.drawable.traxstripeicon);
					mediaImage.setImageDrawable(mediaIcon);
					parentPanel.addView(mediaImage, 1);
					toast = Toast.makeText(getActivity().getApplicationContext(), "sedang memuat musik..", Toast.LENGTH_SHORT);
					toast.show();
					mediaDispatcher = new URLHTTPDispatcher();
					mediaDispatcher.dispatchWithCallback(TweetList_1.this, getActivity().getApplicationContext(), commonLibrary.baseUrl + details[8], false, "", "MediaRequestCallback");
			    }
			    else if (details[8].toLowerCase().endsWith(".mp3")) {
					mediaImage = new DynamicImageView(getActivity().getApplicationContext());
					mediaIcon = getResources().getDrawable(R.drawable.traxstripeicon);
					mediaImage.setImageDrawable(mediaIcon);
					parentPanel.addView(mediaImage, 1);
					toast = Toast.makeText(getActivity().getApplicationContext(), "sedang memuat musik..", Toast.LENGTH_SHORT);
					toast.show();
					mediaDispatcher = new URLHTTPDispatcher();
					mediaDispatcher.dispatchWithCallback(TweetList_1.this, getActivity().getApplicationContext(), commonLibrary.baseUrl + details[8], false, "", "MediaRequestCallback");
			    }
			    else if (details[8].toLowerCase().endsWith(".mp4")) {
					// No download for video: a thumbnail from details[16] is shown with the stripe
					// as its placeholder, and tapping it opens baseUrl plus the path in an
					// external video viewer.
					final String videoPath = details[8];
					final DynamicImageView mediaImage = new DynamicImageView(getActivity().getApplicationContext());
					mediaImage.loadWithPlaceholder(commonLibrary.baseUrl + details[16], false, R.drawable.traxstripe);
					mediaImage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Uri uri = Uri.parse(commonLibrary.baseUrl + videoPath);
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							intent.setDataAndType(uri, "video/*");
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(intent);
						}
					});
					
					// 15dp in pixels; at a density of 2.0 that is 30 px, used both for the spacer
					// heights and for the title's left padding.
					int dpi = (int)(15 * getActivity().getApplicationContext().getResources().getDisplayMetrics().density);
					/*text*/
					TextView txt = new TextView(getActivity().getApplicationContext());
					txt.setText(details[0]);
					txt.setTextColor(0xff7c587c);
					txt.setTextSize(16);
					txt.setTypeface(Typeface.DEFAULT_BOLD);
					txt.setPadding(dpi, 0, 0, 0);
					// The title is GONE and takes no space, while the three spacers still add
					// vertical gaps.
					txt.setVisibility(TextView.GONE);
					
					/*spacer*/
					Space spacer1 = new Space(getActivity().getApplicationContext());
					spacer1.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, dpi));
					
					Space spacer2 = new Space(getActivity().getApplicationContext());
					spacer2.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, dpi));
					
					Space spacer3 = new Space(getActivity().getApplicationContext());
					spacer3.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, dpi));
					
					// Indexes 1 to 5 put spacer, title, spacer, thumbnail and spacer in that order
					// just below the first child, pushing earlier views down.
					parentPanel.addView(spacer1, 1);
					parentPanel.addView(txt, 2);
					parentPanel.addView(spacer2, 3);
					parentPanel.addView(mediaImage, 4);
					parentPanel.addView(spacer3, 5);
			    }
		    }
		    spacerText = new TextView(getActivity().getApplicationContext());
		    spacerText.setBackgroundColor(0x00ffffff);
		    spacerText.setTextColor(0x00ffffff);
		    spacerText.setText("\n");
		    spacerText.setVisibility(TextView.INVISIBLE);
		}
		/*something is wrong*/
		else if (type.contains("_ERROR_")) {
			/*something is wrong*/
		}
	}
	
	/**
	 * Chooses by the URL's extension. MIDI data arrives Base64-encoded and is played in-app. For
	 * MP3 and MP4 only the URL is used: it is handed to an external viewer and the downloaded data
	 * is ignored.
	 */
	public void MediaRequestCallback(String data, String type, String url) {
		if (url.toLowerCase().endsWith(".mid")) {
			try { playMidi(Base64.decode(data, Base64.DEFAULT)); } 
			catch (Exception ex) { 
	    		Log.e("MediaRequestCallback", ex.getLocalizedMessage());
	    		// Logs the line number of the top stack frame of the failure.
	    		Log.e("MediaRequestCallback 2221 line", " line : " + ex.getStackTrace()[0].getLineNumber());
			}
		}
		/*play mp3 with default android media player*/
		else if (url.toLowerCase().endsWith(".mp3")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "audio/*");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		/*play mp4 with default android media player*/
		else if (url.toLowerCase().endsWith(".mp4")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "video/*");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}
	
	/**
	 * Either dispatcher may be null if its request was never started, so each cancel is wrapped on
	 * its own. The player is released after both cancels.
	 */
	@Override
    public void onDestroy() {
		try { contentDispatcher.cancelRequest(); } catch (Exception ex) {};
		try { mediaDispatcher.cancelRequest(); } catch (Exception ex) {};
		releasePlayer(mediaPlayer);
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onPause() {
		// Cookie syncing runs only while the fragment is resumed; onResume starts it again.
		CookieSyncManager.getInstance().stopSync();
		super.onPause();
	}
	
	@Override
	public void onResume() {
        CookieSyncManager.getInstance().startSync();
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under "html" after the superclass state.
		outState.putString("html", htmlContent);
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * Gain resumes playback at full volume, after a duck or a pause. Permanent loss stops the
	 * player, transient loss pauses it, and ducking drops both channels to 0.1.
	 */
	@Override
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				try {
					/*resume play back*/
					mediaPlayer.start();
					mediaPlayer.setVolume(1.0f, 1.0f);
				} 
				catch (Exception ex) { }
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
				if (mediaPlayer.isPlaying()) { mediaPlayer.stop(); }
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				if (mediaPlayer.isPlaying()) { mediaPlayer.pause(); }
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				if (mediaPlayer.isPlaying()) { mediaPlayer.setVolume(0.1f, 0.1f); /*very low volume*/ }
				break;
		}
	}
	
	/**
	 * Replaces JavaScript alert and confirm boxes with native dialogs. owner supplies the activity
	 * for the dialogs. Returning true tells the WebView the dialog is handled, so the page waits
	 * on the JsResult.
	 */
	private class MyWebChromeClient extends WebChromeClient {
		TweetList_1 owner;
	    @Override
	    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			// The alert cannot be dismissed with Back, so result.confirm is the only way out.
			new AlertDialog.Builder(owner.getActivity())
				.setTitle(R.string.error)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
				
					@Override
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
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			
			// OK maps to confirm and Cancel to cancel, which becomes the page's true or false.
			new AlertDialog.Builder(owner.getActivity())
				.setTitle(R.string.error)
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

	/*opens product links in-app, other links through an external viewer*/
	private class myWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * Always returns true, so the WebView never navigates by itself. URLs ending in "#_li"
		 * open ProductList and URLs ending in "#_de" open ProductDetail. Both assume the URL
		 * starts with baseUrl. Any other URL goes to an external viewer.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.endsWith("#_li")) {
				// The path after baseUrl still carries "#_li"; it is passed on with the prefix
				// "bbappsa/?".
				String containerURL = url.substring(commonLibrary.baseUrl.length());
				Intent intent = null;
				intent = new Intent(getActivity().getApplicationContext(), ProductList.class);
				intent.putExtra("requestURL", "bbappsa/?" + containerURL);
				intent.putExtra("intentLevel", intentLevel + 1);
				// backGroup is three fields joined by "{|||}": the trail or "Produk", a fixed
				// store address, and "1".
				intent.putExtra("backGroup", ((backGroupTrail != null && backGroupTrail.length() > 2) ? backGroupTrail : "Produk") + "{|||}http://www.store.example/m{|||}1");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			else if (url.endsWith("#_de")) {
				int begin = commonLibrary.baseUrl.length();
				int end = url.indexOf("#_de");
				// For url = baseUrl + "item9#_de", begin is the length of baseUrl and end is the
				// index of "#_de", giving "item9".
				String containerURL = url.substring(begin, end);
				Intent intent = null;
				intent = new Intent(getActivity().getApplicationContext(), ProductDetail.class);
				intent.putExtra("intentLevel", intentLevel + 1);
				intent.putExtra("requestURL", containerURL);
				// Like the list case, with "{,,,}" and the product path appended so the detail
				// screen's trail names the product.
				intent.putExtra("backGroup", ((backGroupTrail != null && backGroupTrail.length() > 2) ? backGroupTrail : "Produk") + "{|||}http://www.store.example/m{|||}1{,,,}" + containerURL);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			else {
				Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
		        startActivity(intent);
			}
			return true;
		
		}
	}
}
