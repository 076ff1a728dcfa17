/*
 * Shows one news item inside a fragment. onViewCreated builds a request from the activity's
 * requestURL extra, starts fetching the item and, separately, its comment count, and wires the
 * font-size buttons. HTTPRequestCallback decodes the Base64 reply and splits it on '|' into
 * fields. It then fills the mainContainer layout with banner images and one WebView per body
 * segment, adding a music icon or a video thumbnail when field 1 is "6". Audio is fetched a second
 * time and reaches MediaRequestCallback: MIDI is written to a cache file and played by a
 * MediaPlayer that follows audio focus, while MP3 and MP4 open a view intent. Links tapped in a
 * WebView are routed by myWebViewClient, and onDestroy cancels requests and frees the player and
 * the last WebView.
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

/**
 * Also serves as the audio-focus listener that setAudioFocus registers and releases.
 */
public class NewsDetail_1 extends Fragment implements AudioManager.OnAudioFocusChangeListener
{

	/**
	 * Shared helper for splitting strings, cache-table entries, notifications, dp conversion and
	 * the base and feed URLs used below.
	 */
	private CommonLibrary commonLibrary = new CommonLibrary();
	public String appName = "IPG";
	public String aboutText = "IPG\n\nHai, Ada aplikasi bagus nih untuk jadwal dan pengingat Sholat 5 waktu, dan berbagi doa dan tulisan dengan sesama umat muslim.\n\nFitur-fitur :\n- Suara Adzan Maghrib dan Adzan Subuh yang lengkap\n- Ukuran kecil, hemat memori,dan hemat baterai\n- Pengaturan Jadwal Sholat yang dapat disesuaikan dengan lokasi Anda\n- Penghitung waktu mundur untuk setiap jadwal Sholat\n- Notifikasi alert menggunakan Icon, Suara Adzan, Fitur Getar, dan Voice Guide\n- Penetuan lokasi untuk jadwal sholat yang cepat dan akurat dengan Teknologi GPS dan LBS\n- Berbagi doa dengan sesama pengguna IPG\n- Sangat mudah digunakan\n- Akses dan loading data yang cepat.\n\nSilakan download di http://www.app-download.example";
	/**
	 * Path that follows "bbappsa/" in the request URL; it stays "0" when onViewCreated cannot
	 * split one out.
	 */
	public String productId = "0";
	URLHTTPDispatcher contentDispatcher;
	/**
	 * Switched from "text" to "media" when the reply carries a type-6 media item.
	 */
	private String contentType = "text";
	/**
	 * Music icon shown while a MIDI or MP3 loads; it is hidden once the MIDI player is prepared.
	 */
	DynamicImageView mediaImage;
	Drawable mediaDrawable;
	private LayoutInflater inflater;
	private String requestUrl;
	String html = null;
	/**
	 * Navigation label passed on by myWebViewClient; a value of two characters or fewer is
	 * replaced by a default label.
	 */
	private String backGroup = "";
	private String previousTitle = "";
	private String currentTitle = "";
	/**
	 * Holds only the most recently created body WebView, which is the one onDestroy destroys.
	 */
	WebView webView;
	private String noSelection = "-1";
	URLHTTPDispatcher mediaDispatcher;
	WebSettings webSettings;
	/**
	 * Opened product screens receive this depth plus one.
	 */
	private int intentLevel = 1;

	FrameLayout loadingLayout;
	/**
	 * Shared by the loading and playing messages, so playMidi can cancel the loading toast before
	 * showing its own.
	 */
	Toast toast;
	Bundle savedState;
	/**
	 * Stays null until a MIDI download is played; the focus listener and stopPlayer act on it.
	 */
	MediaPlayer mediaPlayer = null;
	TextView blankText;
	/**
	 * Default WebView text size; each button tap changes it by one, so two taps on increase give
	 * 18.
	 */
	private int fontSize = 16;
	/**
	 * Walks the direct children of mainContainer and sets the default font size on each child
	 * whose class simple name is exactly "WebView". Banners and spaces are skipped, and so is any
	 * WebView subclass.
	 */
	private void applyFontSize(int size)
	{
		LinearLayout llc = (LinearLayout) getActivity().findViewById(R.id.mainContainer);
		for(int i=0; i<llc.getChildCount(); i++)
		{
			if(llc.getChildAt(i).getClass().getSimpleName().equals("WebView"))
			{
				((WebView)llc.getChildAt(i)).getSettings().setDefaultFontSize(size);
			}
		}
	}
	private void decreaseFontSize()
	{
		// Pre-decrement keeps the stored size and the applied size equal.
		applyFontSize(--fontSize);
	}
	private void increaseFontSize()
	{
		applyFontSize(++fontSize);
	}
	/**
	 * When true, requests music-stream focus with this fragment as the listener; when false,
	 * releases it. onAudioFocusChange then receives the focus changes.
	 */
	private void setAudioFocus(boolean b)
	{
		AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
		if(b)
			am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		else
			am.abandonAudioFocus(this);
	}
	/**
	 * Plays raw MIDI bytes by first writing them to a cache file, because the player is given a
	 * file descriptor rather than a byte array.
	 */
	private void playMidi(byte[] data)
	{
		try
		{
			setAudioFocus(true);

			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			// Cancels the loading toast created in HTTPRequestCallback before showing the playing
			// message.
			toast.cancel();
			toast = Toast.makeText(getActivity(), "sedang memainkan musik..", Toast.LENGTH_SHORT);
			toast.show();

			// Fixed file name, so each play overwrites the previous MIDI in the cache directory.
			final File m = new File(this.getActivity().getCacheDir(), "mid.mid");
			FileOutputStream fileOutPutStream = new FileOutputStream(m);
			fileOutPutStream.write(data);
			fileOutPutStream.flush();
			fileOutPutStream.close();
			// This stream is not closed here: its descriptor is the player's data source, so only
			// the completion or error listener closes it.
			final FileInputStream input = new FileInputStream(m);

			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
			{
				@Override
				public void onPrepared(MediaPlayer mp)
				{
					// Hides the music icon once the audio is ready, then starts playback.
					mediaImage.setVisibility(View.INVISIBLE);
					mp.start();
				}
			});
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					try
					{
						stopPlayer(mp);
						input.close();
						
					}
					catch (Exception e)
					{
					}
				}
			});
			// Stops the player and closes the input, then returns false so the error counts as
			// unhandled.
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
			{
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra)
				{
					try
					{
						stopPlayer(mp);
						input.close();
						
					}
					catch (Exception e)
					{
					}
					return false;
				}
			});
			// prepareAsync returns at once and playback starts in onPrepared. Each setup failure
			// is printed, and the player is then stopped and released.
			try {
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource( input.getFD() );
				mediaPlayer.prepareAsync();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				stopPlayer(mediaPlayer);
			} catch (SecurityException e) {
				e.printStackTrace();
				stopPlayer(mediaPlayer);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				stopPlayer(mediaPlayer);
			} catch (IOException e) {
				e.printStackTrace();
				stopPlayer(mediaPlayer);
			}
		}
		catch (IOException e)
		{
			// Covers failures while writing or opening the cache file. The player may not exist
			// yet, and stopPlayer swallows the exception that causes.
			stopPlayer(mediaPlayer);
		}
	}
	/**
	 * Gives up audio focus, then stops and releases the player. Any exception, including one from
	 * a null or already released player, is swallowed, so listeners and onDestroy can call this
	 * without guarding.
	 */
	private void stopPlayer(MediaPlayer mp)
	{
		try
		{
			setAudioFocus(false);
			mp.stop();
			mp.release();
		}
		catch (Exception e)
		{
		}
	}
	/**
	 * Builds the page from the item reply. Text content is Base64 text whose '|' fields are read
	 * by index: field 2 is the body split on "{.NEWS.}", field 5 a banner, field 8 a media path
	 * and field 16 a video thumbnail, with "." marking an empty field. Any other content type only
	 * hides the loading layout.
	 */
	public void HTTPRequestCallback(String result, String contentType, final String requestedUrl)
	{
		loadingLayout.setVisibility(View.GONE);


		if(contentType.contains("text"))
		{
			//decode from Base64 String
			byte[] d = Base64.decode(result, Base64.DEFAULT);
			result = new String(d);

			//begin delete news notification if exists
			commonLibrary.splitString(result, "|");
			try
			{
				// Reads the two stored notification URLs. If the requested URL ends with either,
				// cancels that notification and blanks its entry. The table is opened and closed
				// around each access, and any failure here is swallowed so the page still renders.
				commonLibrary.createCacheTable(getActivity().getApplicationContext());
				String newPeBKURLExisting = commonLibrary.getEntry("notif_"+Integer.toString(2014062601)).value;
				String newPrBKURLExisting = commonLibrary.getEntry("notif_"+Integer.toString(2014062602)).value;
				commonLibrary.closeDatabase();


				if (requestedUrl.endsWith(newPeBKURLExisting))
				{
					commonLibrary.cancelNotification(getActivity().getApplicationContext(), 2014062601);
					commonLibrary.createCacheTable(getActivity().getApplicationContext());
					commonLibrary.saveEntry("notif_"+Integer.toString(2014062601), "", "0");
					commonLibrary.closeDatabase();
				}
				if (requestedUrl.endsWith(newPrBKURLExisting))
				{
					commonLibrary.cancelNotification(getActivity().getApplicationContext(), 2014062602);
					commonLibrary.createCacheTable(getActivity().getApplicationContext());
					commonLibrary.saveEntry("notif_"+Integer.toString(2014062602), "", "0");
					commonLibrary.closeDatabase();
				}
			}
			catch (Exception e) {
			}
			//end delete news notification if exists


			final String[] seperatedString = commonLibrary.splitString(result, "|");
			// Example: a body "A{.NEWS.}bbappsa/?banner=1{.NEWS.}B" gives three segments, namely a
			// WebView, a banner and another WebView. Neither text segment is wrapped or linkified,
			// since that happens only for a single segment.
			final String[] newsSegment = commonLibrary.splitString(seperatedString[2], "{.NEWS.}");

			LinearLayout llc = (LinearLayout) getActivity().findViewById(R.id.mainContainer);
			//hide loading layout
			final Handler handler = new Handler();
			// Hides the loading layout again after one second, looking it up afresh; the try
			// swallows the failure if the fragment is detached by then.
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						loadingLayout = (FrameLayout) getActivity().findViewById(R.id.loadingLayout);
						loadingLayout.setVisibility(View.GONE);
					}
					catch (Exception e)
					{
					}
				}
			}, 1000);

			for(int i=0; i<newsSegment.length; i++)
			{
				String tmpStr;
				// The prefix check is case-insensitive, so "BBAPPSA/?Banner" also counts as a
				// banner.
				if(newsSegment[i].toLowerCase().startsWith("bbappsa/?banner"))
				{
					// only the first banner gets a loading placeholder
					int tmpdrawable = 0;
					if (i == 0)
						tmpdrawable = R.drawable.loading_default;
					final Space sp1 = new Space(getActivity().getApplicationContext());
					// 13 dp gap above each banner, converted to pixels for the current screen.
					sp1.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, commonLibrary.dpToPx(getActivity().getApplicationContext(), 13)));
					llc.addView(sp1);
					llc.addView(new BannerViewImage(getActivity().getApplicationContext(), newsSegment[i], tmpdrawable));
				}
				else
				{
					tmpStr = newsSegment[i];

					// Only a single-segment body is treated as plain text: line breaks become
					// <br>, links are detected, and the result is wrapped in a justified table 97%
					// wide. With several segments, each is loaded as given.
					if (newsSegment.length == 1)
					{
						tmpStr = newsSegment[i].replaceAll("(?:\n|\r\n)", "<br>");

						// The fromHtml output is cast to Spannable so Linkify can add link spans,
						// and toHtml turns those spans back into anchor tags.
						Spannable s = (Spannable) Html.fromHtml(tmpStr);
						Linkify.addLinks(s, Linkify.ALL);
						tmpStr = Html.toHtml(s);
						tmpStr = "<html><head></head><body style=\"text-align:justify\"><table width=\"97%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\"><tr><td style=\"text-align:justify\" >" + tmpStr+ "</b></td></tr></table></body></html>";
					}
					// Each text segment gets its own WebView, with JavaScript on and link taps
					// handled by myWebViewClient.
					webView = new WebView(getActivity().getApplicationContext());
					webView.setWebViewClient(new myWebViewClient());
					webView.getSettings().setJavaScriptEnabled(true);

					llc.setPadding(0, 0, commonLibrary.dpToPx(getActivity().getApplicationContext(),5),0);
					
					llc.addView(webView);

					final Space sp2 = new Space(getActivity().getApplicationContext());
					sp2.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, commonLibrary.dpToPx(getActivity().getApplicationContext(), 30)));
					llc.addView(sp2);

					// baseUrl is the base, so relative links and images inside the segment resolve
					// against the server, and myWebViewClient can strip it by length.
					webView.loadDataWithBaseURL(commonLibrary.baseUrl, tmpStr, "text/html", "utf-8", null);
					webSettings = webView.getSettings();

					webView.setOnClickListener(new View.OnClickListener()
					{						
						@Override
						public void onClick(View v)
						{
						}
					});
				}
			}
			//check for tracking order...if nothing found then show a toast
			if(requestedUrl.contains("?trackingorderz="))
			{
				// The body has already been added above, so this toast comes with it rather than
				// replacing it.
				if(seperatedString[2].contains("data tidak ditemukan"))
				{
					Toast.makeText(getActivity().getApplicationContext(), "Maaf data tidak ditemukan", Toast.LENGTH_SHORT).show();
				}
			}
			//single-segment news: insert the header banner right below the first view
			if(newsSegment.length==1)
				if(!seperatedString[5].equals("."))
					llc.addView(new BannerViewImage(getActivity().getApplicationContext(), seperatedString[5], 0), 1);

			// Media is added only when field 1 is "6" and field 8 is not ".". The extension of
			// field 8 picks the handling, and any other extension adds nothing.
			if((seperatedString[1].equals("6")) && !seperatedString[8].equals("."))
			{
				this.contentType = "media";

				commonLibrary.createCacheTable(getActivity().getApplicationContext());
				String url = commonLibrary.getEntry("radioIsON").value;
				commonLibrary.closeDatabase();

				// MIDI and MP3 take the same steps: a music icon at index 1, a loading toast, and
				// a second fetch of feedUrl plus the path, whose reply goes to the method named
				// MediaRequestCallback.
				if(seperatedString[8].toLowerCase().endsWith(".mid"))
				{
					mediaImage = new DynamicImageView(getActivity().getApplicationContext());
					mediaDrawable = getResources().getDrawable(R.drawable.music);
					mediaImage.setImageDrawable(mediaDrawable);
					llc.addView(mediaImage,1);

					toast = Toast.makeText(getActivity().getApplicationContext(), "sedang memuat musik..", Toast.LENGTH_SHORT);
					toast.show();

					mediaDispatcher = new URLHTTPDispatcher();
					mediaDispatcher.dispatchWithCallback(this, getActivity().getApplicationContext(), commonLibrary.feedUrl+seperatedString[8], false, "", "MediaRequestCallback");
				}
				else if(seperatedString[8].toLowerCase().endsWith(".mp3"))
				{
					mediaImage = new DynamicImageView(getActivity().getApplicationContext());
					mediaDrawable = getResources().getDrawable(R.drawable.music);
					mediaImage.setImageDrawable(mediaDrawable);
					llc.addView(mediaImage,1);

					toast = Toast.makeText(getActivity().getApplicationContext(), "sedang memuat musik..", Toast.LENGTH_SHORT);
					toast.show();

					mediaDispatcher = new URLHTTPDispatcher();
					mediaDispatcher.dispatchWithCallback(this, getActivity().getApplicationContext(), commonLibrary.feedUrl+seperatedString[8], false, "", "MediaRequestCallback");
				}
				else if(seperatedString[8].toLowerCase().endsWith(".mp4"))
				{
					// Video is not downloaded. A thumbnail from feedUrl plus field 16 is shown,
					// and tapping it asks this app's own package to view baseUrl plus the path as
					// video.
					final String mediaPath = seperatedString[8];

					DynamicImageView thumb = new DynamicImageView(getActivity().getApplicationContext());
					thumb.loadWithPlaceholder(commonLibrary.feedUrl+seperatedString[16], false, R.drawable.loading_default);
					thumb.setOnClickListener(new View.OnClickListener()
					{
						
						@Override
						public void onClick(View v)
						{
							Uri uri = Uri.parse(commonLibrary.baseUrl+mediaPath);
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW).setPackage("com.vallemex.islamicpocketguide");
							intent.setDataAndType(uri, "video/*");
							// The two flags are separate bits, so adding them equals or-ing them.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_SINGLE_TOP);
							startActivity(intent);
						}
					});
					// 15 dp in pixels; at density 2.0 this is 30 px. It is used for the title's
					// left padding and the three gaps.
					int paddingSpace = (int)((15)*getActivity().getApplicationContext().getResources().getDisplayMetrics().density); 
					TextView tv = new TextView(getActivity().getApplicationContext());
					tv.setText(seperatedString[0]);
					tv.setTextColor(0xff2F86A8);
					tv.setTextSize(16f);
					tv.setTypeface(Typeface.DEFAULT_BOLD);
					tv.setPadding(paddingSpace, 0, 0, 0);
					Space sp = new Space(getActivity().getApplicationContext());
					sp.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, paddingSpace));
					Space sp2 = new Space(getActivity().getApplicationContext());
					sp2.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, paddingSpace));
					Space sp3 = new Space(getActivity().getApplicationContext());
					sp3.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, paddingSpace));

					// Inserted at indexes 1 to 5 in order, so the gap, title, gap, thumbnail and
					// gap sit right after the first child and push the body down.
					llc.addView(sp, 1);
					llc.addView(tv,2);
					llc.addView(sp2,3);
					llc.addView(thumb,4);
					llc.addView(sp3,5);
				}

				
			}
			blankText = new TextView(getActivity().getApplicationContext()); 
			blankText.setBackgroundColor(0x00FFFFFF);
			blankText.setTextColor(0x00FFFFFF);
			blankText.setText("\n");
			blankText.setVisibility(View.INVISIBLE);
		}
		else if(contentType.contains("_ERROR_"))
		{
		}      
	}
	/**
	 * Chooses by the extension of the requested URL. MIDI bytes arrive Base64 encoded and are
	 * played in place, while MP3 and MP4 URLs go to a view intent restricted to this app's
	 * package, and their result text is not read.
	 */
	public void MediaRequestCallback(String result, String contentType, String url)
	{
		if(url.toLowerCase().endsWith(".mid"))
		{
			try
			{
				byte[] data = Base64.decode(result, Base64.DEFAULT);
				playMidi(data);
			}
			catch (Exception e)
			{
				// A failure is only logged, and the music icon stays visible because only
				// onPrepared hides it.
				Log.e("MediaRequestCallback", e.getLocalizedMessage());
				Log.e("MediaRequestCallback 2221 line", " line : " +e.getStackTrace()[0].getLineNumber());
			}
		}
		else if(url.toLowerCase().endsWith(".mp3"))
		{
			Uri uri = Uri.parse(url);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW).setPackage("com.vallemex.islamicpocketguide").setPackage("com.vallemex.islamicpocketguide");
			intent.setDataAndType(uri, "audio/*");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
		else if(url.toLowerCase().endsWith(".mp4"))
		{
			Uri uri = Uri.parse(url);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW).setPackage("com.vallemex.islamicpocketguide");
			intent.setDataAndType(uri, "video/*");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
		}
	}
	/**
	 * Only inflates news_view and keeps the inflater and saved state; content is built later, in
	 * onViewCreated, once the view exists.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		this.inflater = inflater;

		setHasOptionsMenu(true);

		this.savedState = savedInstanceState;
		return inflater.inflate(R.layout.news_view, container, false);
	}

	/**
	 * Each cleanup step has its own try, so a null dispatcher, WebView or player skips just that
	 * step and super.onDestroy still runs.
	 */
	@Override
	public void onDestroy()
	{
		try
		{
			contentDispatcher.cancelRequest();
		}catch (Exception e) { }
		try
		{
			mediaDispatcher.cancelRequest();
		}
		catch (Exception e)
		{
		}
		try
		{
			webView.destroy();
		} catch (Exception e) { }
		try
		{
			stopPlayer(mediaPlayer);

		} catch (Exception e) { }
		super.onDestroy();
	}
	@Override
	public void onDestroyView()
	{
		
		super.onDestroyView();
	}
	@Override
	public void onPause()
	{
		// Cookie syncing is paused here and restarted in onResume, matching the time the fragment
		// is active.
		CookieSyncManager.getInstance().stopSync();
		
		super.onPause();
	}
	@Override
	public void onAudioFocusChange(int focusChange)
	{
		// Follows focus for the MIDI player: a gain resumes at full volume, a permanent loss
		// stops, a short loss pauses, and a duckable loss drops the volume to 0.1 until a gain
		// restores 1.0.
		switch (focusChange)
		{
			case AudioManager.AUDIOFOCUS_GAIN:
				// resume playback
				try
				{
					mediaPlayer.start();
					mediaPlayer.setVolume(1.0f, 1.0f);
					
				}
				catch (Exception e) { }
				break;

			case AudioManager.AUDIOFOCUS_LOSS:
				// Lost focus for an unbounded amount of time: stop playback
				if (mediaPlayer.isPlaying()) mediaPlayer.stop();
				break;

			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				// Lost focus for a short time: pause playback
				if (mediaPlayer.isPlaying()) mediaPlayer.pause();
				break;

			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				// Lost focus for a short time, but it's ok to keep playing
				// at an attenuated level
				if (mediaPlayer.isPlaying()) mediaPlayer.setVolume(0.1f, 0.1f);
				break;
		}
	}
	@Override
	public void onResume()
	{
		CookieSyncManager.getInstance().startSync();
		
		super.onResume();
	}
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		outState.putString("html", html);
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}
	/**
	 * Starts both network loads and wires the font buttons. Example: a requestURL extra of
	 * "bbappsa/?news=12" gives productId "?news=12", a page request to baseUrl plus
	 * "bbappsa/?news=12", and a comment-count request for 12.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		requestUrl = getActivity().getIntent().getExtras().getString("requestURL");

		try
		{
			// If nothing follows "bbappsa/", the index lookup throws and productId keeps "0".
			productId = commonLibrary.splitString(requestUrl, "bbappsa/")[1];
		}
		catch (Exception err)
		{
		}
		loadingLayout = (FrameLayout) getActivity().findViewById(R.id.loadingLayout);
		// The loading overlay is shown before the dispatch, and HTTPRequestCallback hides it.
		loadingLayout.setVisibility(View.VISIBLE);

		contentDispatcher = new URLHTTPDispatcher();
		contentDispatcher.dispatch(this, getActivity().getApplicationContext(), commonLibrary.baseUrl+"bbappsa/"+productId, false);

		super.onViewCreated(view, savedInstanceState);


		ImageView decSize = (ImageView) getActivity().findViewById(R.id.decreaseFontSize);
		decSize.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				decreaseFontSize();
			}
		});
		ImageView incSize = (ImageView) getActivity().findViewById(R.id.increaseFontSize);
		incSize.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				increaseFontSize();
			}
		});

		//menghitung jumlah comment
		final String[] request = this.commonLibrary.splitString(this.requestUrl, "=");

		final ProgressBar pb = (ProgressBar) getActivity().findViewById(R.id.progressBarHeight);
		final TextView count = (TextView) getActivity().findViewById(R.id.textComment);

		// Needs requestURL to contain "="; the part after the first one is sent as the item id.
		InetTrigger it = new InetTrigger(getActivity().getApplicationContext(), commonLibrary.baseUrl+"bbappsa/?getCountComment="+request[1], true);
		it.setOnURLLoadedListener(new InetTrigger.OnURLLoadedEventListener()
		{
			@Override
			public void onURLLoaded(String result, String contentType, String error)
			{
				// The progress bar is hidden on any outcome. The count shows only for a decoded
				// text reply with at least two '|' fields, and it is taken from field 0.
				pb.setVisibility(View.GONE);

				if(contentType.contains("text"))
				{
					//decode from Base64 String
					byte[] d = Base64.decode(result, Base64.DEFAULT);
					result = new String(d);

					final String[] seperatedString = commonLibrary.splitString(result, "|");
					if(seperatedString.length>1)
						count.setText(seperatedString[0]);
				}
				else if(contentType.contains("_ERROR_"))
				{
				}      
			}
		});
		it.load();	    
	}
	/**
	 * Intercepts every link tapped in a body WebView and always returns true, so the WebView
	 * itself never navigates.
	 */
	private class myWebViewClient extends WebViewClient
	{
		@SuppressWarnings("unused")
		@Override
		public void onPageStarted(WebView view, String url,Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// A link ending in "#_li" opens ProductList: the part after baseUrl, marker included,
			// gets "bbappsa/?" in front, so baseUrl plus "cat=3#_li" becomes "bbappsa/?cat=3#_li".
			// The prefix is cut by length, so the link is expected to start with baseUrl.
			if ((url.endsWith("#_li")))
			{
				String tmpURL = url.substring(commonLibrary.baseUrl.length());
				Intent intent = new Intent(getActivity().getApplicationContext(), ProductList.class);
				intent.putExtra("requestURL", "bbappsa/?"+tmpURL);
				intent.putExtra("intentLevel", intentLevel+1);
				// The navigation string joins the group label, a fixed address and 1 with "{|||}";
				// a label of two characters or fewer falls back to "Produk".
				intent.putExtra("backGroup", (backGroup.length()>2?backGroup:"Produk")+"{|||}http://www.online-shop.example/m{|||}1");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			else if( url.endsWith("#_de") )
			{
				// For "#_de" the marker is cut off as well: baseUrl plus "p=5#_de" gives "p=5" as
				// the ProductDetail request, which is also appended after "{,,,}" in the
				// navigation string.
				String detailURL = url.substring(commonLibrary.baseUrl.length(), url.indexOf("#_de"));
				Intent intent = new Intent(getActivity().getApplicationContext(), ProductDetail.class);
				intent.putExtra("intentLevel", intentLevel+1);
				intent.putExtra("requestURL", detailURL);
				intent.putExtra("backGroup", (backGroup.length()>2?backGroup:"Produk")+"{|||}http://www.online-shop.example/m{|||}1{,,,}"+detailURL);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			else
			{
				// Any other link goes to whatever app handles a view intent for it.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			return true;
		}
	}
	/**
	 * Shows page alert and confirm calls as native dialogs titled with the app name, using owner
	 * for the activity. Returning true tells the WebView the call is handled here, and the page
	 * waits for the JsResult.
	 */
	private class MyWebChromeClient extends WebChromeClient
	{
		NewsDetail_1 owner;

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result)
		{
			// The dialog cannot be dismissed by back or an outside touch, only by OK, which
			// confirms the result.
			new AlertDialog.Builder(owner.getActivity())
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
			return true;
		};

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
		{
			// OK maps to confirm and Cancel maps to cancel.
			new AlertDialog.Builder(owner.getActivity())
					.setTitle(R.string.app_name)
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
