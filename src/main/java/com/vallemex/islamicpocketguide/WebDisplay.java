/*
 * Activity that shows one news entry fetched from the server, with an optional audio or video item
 * and a comment form. onCreate reads the intent extras, builds a breadcrumb row from backGroup,
 * marks the entry as read in the cache table and sends requestUrl through pageDispatcher.
 * HTTPRequestCallback then decodes the Base64, pipe-separated reply, fills BannerPlaceLayout1 with
 * banners and WebViews, starts media handling and wires up the comment controls. Comment counting,
 * comment posting and MIDI download each use their own dispatcher, and each reply arrives in the
 * callback method whose name is passed in. Several handlers step back through screens by saving a
 * finishUntilLevel entry and calling onResume.
 */
package com.vallemex.islamicpocketguide;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.util.Linkify;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.net.URLEncoder;

public class WebDisplay extends ActivityTemplate implements OnAudioFocusChangeListener{
	
	/**
	 * Every cache access follows the same pattern: createCacheTable, then saveEntry or getEntry,
	 * then closeDatabase. The library also supplies baseUrl, splitString and the size helpers.
	 */
	private CommonLibrary library = new CommonLibrary();
	
	//web display info
	FrameLayout loadingOverlay;
	String sourceName = "unknown";
	String requestUrl;
	/**
	 * Comma-separated crumbs, each pipe-separated. The code reads part 0 as the title, part 1 as
	 * the level and part 2 as "key=newsId". It becomes "" when the extra is absent, so later
	 * length checks never see null.
	 */
	String backGroup;
	String commentTotal = "0";
	//generic
	String overrideUrl;
	/**
	 * Loads the main entry, and its reply arrives in HTTPRequestCallback. It stays null when
	 * requestUrl is null, and onDestroy tolerates that.
	 */
	URLHTTPDispatcher pageDispatcher;
	
	//ads
	BannerImage bannerImage;
	
	//bread crumb
	String[] levelParts;
	
	//level combined bundle group
	String categoryHeader = "";
	
	//navbar style
	public ImageView backIcon;
	public ImageView commentIcon;
	
	//submit comment
	public EditText emailInput;
	public EditText commentInput;
	private PostURLHTTPDispatcher postDispatcher;
	public ImageView submitButton;
	public LinearLayout commentSection;
	public TextView commentTitle;
	public TextView commentCountText;
	public Space commentSpacer;
	private CookieManager cookieManager;
	/**
	 * Set in submitComment and cleared in PostRequestCallback. While it is true, the back key
	 * shows a wait toast instead of calling finish.
	 */
	public boolean submitting = false;
	/**
	 * Stays "0" unless the last crumb's third part yields an id. It is used for the comment count,
	 * the comment list and the posted comment.
	 */
	public String newsId = "0";
	public TextView commentHeader;
	public TextView commentsLink;
	public TextView termsLink;
	public TextView captionText;
	/**
	 * Set when either comment callback gets a reply that starts with OK.
	 */
	boolean commentPosted = false;
	
	TextView blankText;
	
	//download file
	URLHTTPDispatcher midiDispatcher;
	
	/**
	 * Shared so that each new status message can cancel the one before it. It is first assigned in
	 * HTTPRequestCallback, before playMidi or playMp3 call cancel on it.
	 */
	Toast toast;
	
	//audio play
	MediaPlayer mediaPlayer = null;
	
	//music
	DynamicImageView musicImage;
	Drawable musicDrawable;
	
	/**
	 * Starts as "text" and becomes "media" once a type-6 entry with a media path is shown.
	 * HTTPRequestCallback renders only while it is "text", and its error path finishes the
	 * activity only in that state.
	 */
	private String mediaType = "text";
	
	private boolean playEnabled = true;
	
	/**
	 * Fields of the decoded reply, split on "|". By how the code uses them: 0 is the title, 1 is
	 * the type, 2 is the body, 5 is an image path or ".", 8 is a media path or ".", 12 is the
	 * share link and 16 is the video thumbnail path.
	 */
	public String[] newsFields;
	/**
	 * The body field split on "{.NEWS.}". Each part becomes either a banner or a WebView.
	 */
	public String[] newsParts;
	
	//comment request callback
	URLHTTPDispatcher commentCountDispatcher;
	
	//share
	public String shareSubject = "IPG";
	/**
	 * Default share text. It is replaced once a reply supplies a title and link.
	 */
	public String shareMessage = "IPG\n\n" +
			"Hai, Ada aplikasi bagus nih untuk jadwal dan pengingat Sholat 5 waktu, dan berbagi doa dan tulisan dengan sesama umat muslim.\n" +
			"\n" +
			"Fitur-fitur :\n" +
			"- Suara Adzan Maghrib dan Adzan Subuh yang lengkap\n" +
			"- Ukuran kecil, hemat memori,dan hemat baterai\n" +
			"- Pengaturan Jadwal Sholat yang dapat disesuaikan dengan lokasi Anda\n" +
			"- Penghitung waktu mundur untuk setiap jadwal Sholat\n" +
			"- Notifikasi alert menggunakan Icon, Suara Adzan, Fitur Getar, dan Voice Guide\n" +
			"- Penetuan lokasi untuk jadwal sholat yang cepat dan akurat dengan Teknologi GPS dan LBS\n" +
			"- Berbagi doa dengan sesama pengguna IPG\n" +
			"- Sangat mudah digunakan\n" +
			"- Akses dan loading data yang cepat.\n" +
			"\n" +
			"Silakan download di http://www.sholat-app.example";
	
	/**
	 * Requests permanent focus on the music stream with this activity as the listener, or gives
	 * that focus up, so focus changes reach onAudioFocusChange.
	 */
	private void setAudioFocus(boolean focus) {
	    AudioManager am = (AudioManager)getSystemService(AUDIO_SERVICE);

	    if (focus) {
	        am.requestAudioFocus(this,
	                            AudioManager.STREAM_MUSIC,
	                            AudioManager.AUDIOFOCUS_GAIN);
	    } else {
	        am.abandonAudioFocus(this);
	    }
	}
	
	/**
	 * Writes the downloaded MIDI bytes to a cache file, opens it and hands its descriptor to a new
	 * MediaPlayer. Playback starts in onPrepared. Completion or error releases the player and
	 * closes the stream.
	 */
	private void playMidi(byte[] bytes) {
	    try {	    	
	        setAudioFocus(true);
	        // Locks the screen to portrait. Nothing in this activity unlocks it again.
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        toast.cancel();
	        toast = Toast.makeText(WebDisplay.this, "sedang memainkan musik..", Toast.LENGTH_SHORT);
	        toast.show();
	    	// The file name is fixed, so each call overwrites the file from the previous track.
	    	File temp = new File(getCacheDir(), "mid.mid");
			FileOutputStream stream = new FileOutputStream(temp);
		    stream.write(bytes);
		    stream.flush();
		    stream.close();
		    // The stream must stay open while the player reads from its descriptor. It is closed
		    // only in the completion and error listeners.
		    final FileInputStream input = new FileInputStream(temp);
	        mediaPlayer = new MediaPlayer();

	        //listen for when the mediaPlayer has loaded the data source
	        mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

	            @Override
	            public void onPrepared(MediaPlayer mp) {
	            	musicImage.setVisibility(View.INVISIBLE);
	                mp.start();
	            }
	        });

	        //listen for when the mediaPlayer has finished playing
	        mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

	            @Override
	            public void onCompletion(MediaPlayer mp) {
	                try {
	                    releasePlayer(mp);
	                    input.close();
	                } catch (Exception e) {
	                }
	            }
	        });

	        //listen for when we get an error while playing music
	        mediaPlayer.setOnErrorListener(new OnErrorListener() {

	            @Override
	            public boolean onError(MediaPlayer mp, int what, int extra) {
	                try {
	                    releasePlayer(mp);
	                    input.close();
	                } catch (Exception e) {
	                }
	                // Returning false lets the framework go on to call the completion listener.
	                // Any exception from acting on the already released player is swallowed there.
	                return false;
	            }
	        });

	        try {
	            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	            mediaPlayer.setDataSource(input.getFD());
	            // Returns at once. Playback begins only when onPrepared fires.
	            mediaPlayer.prepareAsync();
	        } catch (IllegalArgumentException e) {
	            e.printStackTrace();
	            releasePlayer(mediaPlayer);
	        } catch (SecurityException e) {
	            e.printStackTrace();
	            releasePlayer(mediaPlayer);
	        } catch (IllegalStateException e) {
	            e.printStackTrace();
	            releasePlayer(mediaPlayer);
	        } catch (IOException e) {
	            e.printStackTrace();
	            releasePlayer(mediaPlayer);
	        }
	    } catch (IOException e) {
	        // Reached when writing or opening the cache file fails. mediaPlayer may then be null
	        // or an older player, and releasePlayer swallows either case.
	        releasePlayer(mediaPlayer);
	    }
	}

	/**
	 * Streams an MP3 straight from the server without saving a file. The status toast and start
	 * both wait for onPrepared.
	 */
	private void playMp3(String filePath) {
	    try {
	    	final String filePath1 = filePath;
	        setAudioFocus(true);
	        mediaPlayer = new MediaPlayer();

	        //listen for when the mediaPlayer has loaded the data source
	        mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

	            @Override
	            public void onPrepared(MediaPlayer mp) {
	            	musicImage.setVisibility(View.INVISIBLE);
	            	toast.cancel();
	    	        toast = Toast.makeText(WebDisplay.this, "sedang memainkan musik..", Toast.LENGTH_SHORT);
	    	        toast.show();
	                mp.start();
	            }
	        });

	        //listen for when the mediaPlayer has finished playing
	        mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

	            @Override
	            public void onCompletion(MediaPlayer mp) {
	                try {
	                    releasePlayer(mp);
	                } catch (Exception e) {
	                }
	            }
	        });

	        //listen for when we get an error while playing music
	        mediaPlayer.setOnErrorListener(new OnErrorListener() {

	            @Override
	            public boolean onError(MediaPlayer mp, int what, int extra) {
	                try {
	                    releasePlayer(mp);
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	                return false;
	            }
	        });

	        try {
	            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	            // The server path is appended to baseUrl, so "media/a.mp3" becomes baseUrl +
	            // "media/a.mp3".
	            mediaPlayer.setDataSource(library.baseUrl + filePath1);
	            mediaPlayer.prepareAsync();
	        } catch (IllegalArgumentException e) {
	            e.printStackTrace();
	            releasePlayer(mediaPlayer);
	        } catch (SecurityException e) {
	            e.printStackTrace();
	            releasePlayer(mediaPlayer);
	        } catch (IllegalStateException e) {
	            e.printStackTrace();
	            releasePlayer(mediaPlayer);
	        } catch (IOException e) {
	            e.printStackTrace();
	            releasePlayer(mediaPlayer);
	        }
	    } catch (Exception e) {
	        releasePlayer(mediaPlayer);
	    }
	}

	/**
	 * Gives up audio focus first, then stops and releases the player. Every exception, including a
	 * null or already released player, is swallowed, so the method can be called on any state.
	 */
	private void releasePlayer(MediaPlayer mp) {
	    try {
	        setAudioFocus(false);
	        mp.stop();
	        mp.release();
	    } catch (Exception e) {
	    }
	}
	
	@Override
	public void onConfigurationChanged(Configuration config) {
	    super.onConfigurationChanged(config);
	    // Keeps the drawer toggle inherited from ActivityTemplate in step with the new
	    // configuration.
	    drawerToggle.onConfigurationChanged(config);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.templates_web_display);
			
			//load banner ad
			bannerImage = (BannerImage) findViewById(R.id.BannerHorizontal);
			String bannerUrl = "bbappsa/?banner1=";
			bannerImage.loadWithPlaceholder(bannerUrl,false,R.drawable.banner_placeholder);
			
			// Tapping the banner saves finishUntilLevel 1 and calls onResume, the same path the
			// breadcrumb header uses.
			bannerImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					library.createCacheTable(getApplicationContext());
					library.saveEntry("finishUntilLevel", "1", "0");
					library.closeDatabase();
					onResume();
				}
			});

			//show hide drawer
			setupDrawer(savedInstanceState);
			
			//capture web action
			CookieSyncManager.createInstance(this);
	        cookieManager = CookieManager.getInstance();
	        cookieManager.setAcceptCookie(true);
	        //initialize variable
	        Intent i = getIntent();
	        overrideUrl = i.getStringExtra("overrideURL");
			requestUrl = i.getStringExtra("requestURL");
			// level is inherited from ActivityTemplate and defaults to 1 for the first screen.
			level = i.getIntExtra("intentLevel", 1);
			backGroup = getIntent().getStringExtra("backGroup");
			if (backGroup==null) {
				backGroup = "";
			}
			
			//create breadcrumb
			LinearLayout linearLayout = (LinearLayout)  findViewById(R.id.BreadCrumbLinearLayout);
			LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());
			categoryHeader = "";
			// The loop stops before the last crumb, so the current entry gets no view. For
			// "A|1|a=1,B|2|b=2" only crumb A is drawn.
			final String[] keys = library.splitString(backGroup, ",");
			String breadcrumbText = "";
			for(int i1=0;i1<keys.length-1;i1++) {
				final int index1 = i1;
		       levelParts = library.splitString(keys[i1], "|");
		       	View convertView = mInflater.inflate(R.layout.template_category_bar, null);
		       	breadcrumbText = breadcrumbText + ((i1<keys.length-1) ? levelParts[0]+" > " : "<b>"+levelParts[0]+"</b>");
		       	TextView header = (TextView) convertView.findViewById(R.id.CategoryListHeader);
		       	header.setOnClickListener(new OnClickListener() {
		 			
		 			@Override
		 			public void onClick(View v) {
		 				library.createCacheTable(getApplicationContext());
		            	library.saveEntry("finishUntilLevel", "1", "0");
		            	library.closeDatabase();
		            	onResume();
		 			}
		 		});
		       	header.setTextColor(Color.parseColor("#555555"));
				TextView listitem = (TextView) convertView.findViewById(R.id.CategoryListItem);
	            listitem.setText(levelParts[0]);
				listitem.setOnClickListener(new OnClickListener() {
		 			
		 			@Override
		 			public void onClick(View v) {
		 				//go back as many levels as this crumb is away from the current one
		 				int backLevel = level-((keys.length-1)-index1);
		 				// Example: at level 4 with three crumbs (keys.length 3), tapping index 0
		 				// saves 4-(2-0)=2, and tapping index 1 saves 3.
		 				library.createCacheTable(getApplicationContext());
		 				library.saveEntry("finishUntilLevel", Integer.toString(backLevel), "0");
		 				library.closeDatabase();
		 				onResume();
		 				
		 			}
		 		});
				listitem.setTextColor(Color.parseColor("#555555"));
		         if (i1 > keys.length-1) {
		        	 ImageView backwardIcon = (ImageView) convertView.findViewById(R.id.CategoryBackwardBlank);
					backwardIcon.setVisibility(View.INVISIBLE);
		         }
				// Only the first crumb keeps its header label.
				if (i1 > 0) {
					header.setVisibility(View.GONE);
		         }
		        linearLayout.addView(convertView);
		        if (i1==keys.length-1) {
		        	Space space = new Space(getApplicationContext());        
		        	space.setLayoutParams(new ActionBar.LayoutParams(library.dpToPx(getApplicationContext(),10), ActionBar.LayoutParams.WRAP_CONTENT));
		        	linearLayout.addView(space);
		        }
		     }
			
			final HorizontalScrollView scrollList = (HorizontalScrollView) findViewById(R.id.HorizontalScroll);
			Handler handler = new Handler();
			// Runs after 500 ms, once the crumbs have been laid out. Scrolling to getRight() then
			// brings the end of the row into view.
			handler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	            	scrollList.smoothScrollTo(scrollList.getRight(), 0);
	            }
	        }, 500);
			
			categoryHeader = "<small>Kategori Produk :</small>";
			
			// With no requestUrl nothing is requested, and the overlay shown at the end of
			// onCreate stays up.
			if (requestUrl!=null) {
				String pro_temp = "";
				// The read marker key is "read" plus the URL after baseUrl. For example, baseUrl +
				// "x?id=5" gives "readx?id=5", and a foreign URL gives just "read".
				if (requestUrl.startsWith(library.baseUrl)) {
					pro_temp = requestUrl.substring(library.baseUrl.length(), requestUrl.length());
				}
				else {
					pro_temp = "";
				}

				library.createCacheTable(getApplicationContext());
				//mark as read
				library.saveEntry("read"+pro_temp,"0","0");		
				library.closeDatabase();
				String[] arrRequestUrl = library.splitString(requestUrl,"?");
				String baseUrl = library.baseUrl;
				String requestQuery = arrRequestUrl[1];
				
				if (backGroup.length()>0) {
					try {
						String[] arrGroup = library.splitString(backGroup, ",");
						// The last crumb describes this entry's parent. Its third part, e.g.
						// "id=57", yields newsId "57", and a missing part leaves newsId at "0".
						String[] arrParent = library.splitString(arrGroup[arrGroup.length-1], "|");
						try {
							newsId = library.splitString(arrParent[2], "=")[1];
						} catch (Exception e) {}
						String parentTitle = arrParent[0];
						String parentLevel = arrParent[1];
						Array.set(arrParent, 0, new String("JUSTGOBACK"));
						Array.set(arrParent, 1, new String(Integer.toString(level)));
						
						//parent category item
						LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.BannerPlaceLayout1);
						View backItem = LayoutInflater.from(getApplicationContext()).inflate(R.layout.template_category_item, null);
						TextView backTitle = (TextView) backItem.findViewById(R.id.CategoryItemTitle);
						backTitle.setText(parentTitle);
						LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) backTitle.getLayoutParams();
						float density = getApplicationContext().getResources().getDisplayMetrics().density;
						// dp to px conversion: 5 dp at density 2.0 gives 10 px.
						int margin = (int) (5 * density);
						float noMargin = 0;
						titleParams.setMargins(margin, margin, (int) (density * noMargin), 0);
						((ImageView) backItem.findViewById(R.id.CategoryItemIcon)).setImageDrawable(getResources().getDrawable(R.drawable.btn_category_back));
						((ImageView) backItem.findViewById(R.id.CategoryItemArrow)).setVisibility(View.GONE);
						ImageView backArrow = (ImageView) backItem.findViewById(R.id.CategoryItemBack);
						backArrow.setVisibility(View.VISIBLE);
						LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) backArrow.getLayoutParams();
						float density1 = getApplicationContext().getResources().getDisplayMetrics().density;
						int arrowMargin = (int) (noMargin * density1);
						arrowParams.setMargins(arrowMargin, (int) (4 * density1), arrowMargin, 0);
						backArrow.setLayoutParams(arrowParams);
						((ImageView) backItem.findViewById(R.id.CategoryItemIcon)).setVisibility(View.GONE);
						LinearLayout backItemLayout = (LinearLayout) backItem.findViewById(R.id.CategoryItemLayout);
						backItemLayout.setBackgroundColor(Color.parseColor("#F3F4F5"));
						backItemLayout.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Tapping the parent item closes this screen.
								finish();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				this.pageDispatcher = new URLHTTPDispatcher();
				// Only order-tracking URLs are dispatched with the flag set to true.
				// HTTPRequestCallback checks the same marker later.
				if (requestUrl.contains("trackingorderz=")) {
					pageDispatcher.dispatch(WebDisplay.this, getApplicationContext(), requestUrl, true);
				} else {
					pageDispatcher.dispatch(WebDisplay.this, getApplicationContext(), requestUrl, false);
				}
			}
			
			loadingOverlay = (FrameLayout)  findViewById(R.id.LoadingOverlay);
			// Shown until HTTPRequestCallback hides it, either after a one-second delay or in the
			// logout branch.
			loadingOverlay.setVisibility(View.VISIBLE);
			
		} catch (Exception e) {
			Log.e("web display : ",e.getLocalizedMessage());
			Log.e("web display 2221 line", " line : "+e.getStackTrace()[0].getLineNumber());
		}
        
    }
	
	@Override
	protected void onDestroy() {
		// Each cancel has its own try, so a dispatcher that was never created does not stop the
		// others from being cancelled.
		try {
		    pageDispatcher.cancelRequest();
		} catch (Exception e) { }
		try {
		    midiDispatcher.cancelRequest();
		} catch (Exception e) { }
		try {
		    commentCountDispatcher.cancelRequest();
		} catch (Exception e) { }
		
		releasePlayer(mediaPlayer);

	    super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	// While a comment is being sent, the toast replaces finish. super.onKeyDown still runs
	    	// in both cases.
	    	if (submitting==true) {
				Toast.makeText(this, "harap tunggu sampai proses selesai", Toast.LENGTH_SHORT).show();			
			} else {								
				this.finish();
			}
	        return super.onKeyDown(keyCode, event);
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Hands every link tapped inside the content WebViews to an external ACTION_VIEW handler.
	 * Returning true keeps the WebView from loading the link itself.
	 */
	private class myWebViewClient extends  WebViewClient{
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
	        return true;
	    }
	}

	@Override
	protected void onResume() {
	    // Starts cookie syncing while the screen is in front, and onPause stops it.
	    CookieSyncManager.getInstance().startSync();        
	    super.onResume();           
	}
	
	@Override
	protected void onPause() {
		CookieSyncManager.getInstance().stopSync();
	    super.onPause();
	}

	@Override
	protected void onStop(){
		super.onStop();
       }
	
	/**
	 * Sends the comment form as "field=name=value" pairs joined by "<^>". Each value is
	 * URL-encoded with the platform default charset, so "a b" is sent as "a+b". The reply is
	 * routed to PostRequestCallback by name.
	 */
	public void submitComment() {
		loadingOverlay.setVisibility(View.VISIBLE);
		submitting = true;
		this.postDispatcher = new PostURLHTTPDispatcher();
		postDispatcher.executeWithCallback(WebDisplay.this, getApplicationContext(), library.baseUrl+"bbappsa/?insnewscomment=",
		"field=rComment=" + URLEncoder.encode(commentInput.getText().toString())+
		"<^>field=rEmail_usr_post="+ URLEncoder.encode(emailInput.getText().toString())+
		"<^>field=newsid="+ URLEncoder.encode(newsId.toString())+
		"<^>field=submit_upload=0",
		true,"/"+library.getDisplayWidth(this)+"x"+library.getDisplayHeight(this),"PostRequestCallback");
	}
	
	/**
	 * Expects Base64 of "STATUS|message" and shows the message in a dialog. Confirming a status
	 * that starts with OK closes the screen. The overlay and submitting flag are reset even when
	 * decoding fails.
	 */
	public void PostRequestCallback(String result, String command, String param) {
		try {
			String decodedResult = new String(Base64.decode(result, Base64.DEFAULT));
			final String[] arrGroups = library.splitString(decodedResult, "|");
			String message = arrGroups[1];
			new AlertDialog.Builder(WebDisplay.this)
            .setTitle(R.string.app_name)
            .setMessage(message.trim())
            .setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
     			@Override
     			public void onClick(DialogInterface dialog, int which) {
     				// Read when OK is tapped, not when the dialog is built, which is why arrGroups
     				// is final.
     				if (arrGroups[0].trim().startsWith("OK")) {
     					commentPosted = true;
     					finish();
     				}
     				
     			}
     		})
     		.setCancelable(false)
            .create()
            .show();
            loadingOverlay.setVisibility(View.GONE);
            
		} catch (Exception e) {}
		loadingOverlay.setVisibility(View.GONE);
		submitting = false;
		
	}
	
	
	/**
	 * Expects Base64 of "OK|count|flag". "OK|3|1" shows "(3)" and reveals the comment section,
	 * while "OK|0|0" hides the count and spacer and leaves the section as it is.
	 */
	public void CommentRequestCallback(String result, String command, String param) {
		try {
			
			String decodedResult = new String(Base64.decode(result, Base64.DEFAULT));
			String[] arrGroups = library.splitString(decodedResult, "|");
			String comments = arrGroups[1];
			if (arrGroups[0].trim().startsWith("OK")) {
				commentPosted = true;
				if (!arrGroups[1].trim().equals("0")) {
					commentCountText.setText("("+arrGroups[1]+")");
					if (arrGroups[2].trim().equals("1")) {
						commentSection.setVisibility(View.VISIBLE);
					}
				} else {
					if (arrGroups[2].trim().equals("1")) {
						commentSection.setVisibility(View.VISIBLE);
					} 
					commentCountText.setVisibility(View.GONE);
					commentSpacer.setVisibility(View.GONE);
				}
			}
				
		} catch (Exception e) {
			
		}
	}
	
	@Override
	public void HTTPRequestCallback(String result, String command, String param) {
		try {
			
			if (param.contains("?logout=")) {
				submitting = false;
				// Logging out saves an empty value for each profile key. A separate open then
				// saves finishUntilLevel 1 so the screens step back to the first level.
				library.createCacheTable(getApplicationContext());
				library.saveEntry("islogin", "", "0");
				library.saveEntry("userid", "", "0");
				library.saveEntry("namauser", "", "0");
				library.saveEntry("membersince", "", "0");
				library.saveEntry("email", "", "0");
				library.saveEntry("phonenumber", "", "0");
				library.saveEntry("datebirth", "", "0");
				library.saveEntry("monthbirth", "", "0");
				library.saveEntry("yearbirth", "", "0");
				library.saveEntry("thumbads", "", "0");
				library.saveEntry("statprofz", "", "0");
				library.saveEntry("dcoin", "", "0");
				library.closeDatabase();
				library.createCacheTable(getApplicationContext());
				library.saveEntry("finishUntilLevel", "1", "0");
				library.closeDatabase();
				onResume();
				
				String decodedResult = new String(Base64.decode(result, Base64.DEFAULT));
								
				 new AlertDialog.Builder(WebDisplay.this)
		            .setTitle(R.string.app_name)
		            .setMessage("Berhasil Logout")
		            .setPositiveButton(android.R.string.ok,new DialogInterface.OnClickListener() {
		     			@Override
		     			public void onClick(DialogInterface dialog, int which) {
		     				onResume();
		     			}
		     		})
		     		.setCancelable(false)
		            .create()
		            .show();
		        loadingOverlay.setVisibility(View.GONE);
			} else {
				try {
					if (mediaType.equals("text")) {
						
						String decodedResult = new String(Base64.decode(result, Base64.DEFAULT));
					
						try {
							library.createCacheTable(getApplicationContext());
							// Each notif_ entry holds a URL suffix. When the loaded URL ends with
							// it, the matching notification is cancelled and the entry is emptied.
							String notiRequest1 = library.getEntry("notif_"+Integer.toString(2014062601)).value;
							String notiRequest2 = library.getEntry("notif_"+Integer.toString(2014062602)).value;
							library.closeDatabase();
							if (param.endsWith(notiRequest1)) {
								library.cancelNotification(getApplicationContext(), 2014062601);
								library.createCacheTable(getApplicationContext());
								library.saveEntry("notif_"+Integer.toString(2014062601), "", "0");
								library.closeDatabase();
							}
							if (param.endsWith(notiRequest2)) {
								library.cancelNotification(getApplicationContext(), 2014062602);
								library.createCacheTable(getApplicationContext());
								library.saveEntry("notif_"+Integer.toString(2014062602), "", "0");
								library.closeDatabase();
							}
								
						} catch (Exception e) {}
						
						newsFields = library.splitString(decodedResult, "|");
						newsParts = library.splitString(newsFields[2], "{.NEWS.}");
						try {
							shareSubject = newsFields[0];
						} catch (Exception e) {}
						try {
							shareMessage = 	"Hi,\n" +
											"\n" +
											"Teman Anda ingin membagi informasi : "+newsFields[0]+" dengan Anda.\n" +
											"\n" + 
											"klik link dibawah ini :\n"+
											newsFields[12];
						} catch (Exception e) {}
						
						LinearLayout linearLayout = (LinearLayout)  findViewById(R.id.BannerPlaceLayout1);
						// The overlay is looked up again and hidden after 1000 ms. Exceptions
						// there are ignored.
						new Handler().postDelayed(new Runnable() {
				            @Override
				            public void run() {
				    			try {
				    				loadingOverlay = (FrameLayout)  findViewById(R.id.LoadingOverlay);
						            loadingOverlay.setVisibility(View.GONE);
					    		} catch (Exception e) { }
				            }
				        }, 1000);
						
						for (int i=0;i<newsParts.length;i++) {
							final int index = i;
							// Parts beginning with the banner path (in any letter case) become
							// banner images, and only the first part gets a placeholder. Every
							// other part goes into its own WebView.
							if (newsParts[i].toLowerCase().startsWith("bbappsa/?banner")) {
								final BannerViewImage image = new BannerViewImage(getApplicationContext(),newsParts[i],index == 0 ? R.drawable.placeholder : 0);
								linearLayout.addView(image);
							} 
							else
							{
							String htmlText = newsParts[i];
								// Only a single-part body gets reformatted. Multi-part bodies are
								// loaded exactly as sent.
								if (newsParts.length==1) {
									// Turns each line break into a tag, so "a\r\nb" becomes
									// "a<br>b". Linkify then wraps the bare URLs and emails, and
									// the result is converted back to HTML.
									newsParts[i] = newsParts[i].replaceAll("(?:\n|\r\n)", "<br>");
									Spannable sWeb = (Spannable) Html.fromHtml(newsParts[i]);
									Linkify.addLinks(sWeb, Linkify.ALL);
									newsParts[i] = Html.toHtml(sWeb);
									htmlText = "<html><head></head><body style=\"text-align:justify\"><table width=\"97%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\"><tr><td style=\"text-align:justify\" >"
											+ newsParts[i] +"</b></td></tr></table></body></html>";
									
								}
								WebView webView = new WebView(getApplicationContext());
								webView.setWebViewClient(new myWebViewClient());
								linearLayout.addView(webView);
								// A null base URL loads the HTML as plain data, so links are
								// resolved only when tapped, through myWebViewClient.
								webView.loadDataWithBaseURL(null, htmlText, "text/html", "utf-8", null);
							}
						}
						
						if (param.contains("?trackingorderz=")) {
							// A tracking reply whose body says the data was not found shows a
							// toast and closes the screen.
							if (newsFields[2].contains("data tidak ditemukan")) {
								Toast.makeText(this, "Maaf data tidak ditemukan", Toast.LENGTH_SHORT).show();
								finish();
							} 
						}
						
						// Inserted at position 1, just after the first content view, and only for
						// single-part bodies with a real image path.
						if (newsParts.length==1 && !newsFields[5].equals(".")) {
							final BannerViewImage image = new BannerViewImage(getApplicationContext(),newsFields[5],0);
							linearLayout.addView(image,1);
						}
						
						// Type "6" entries with a media path switch the screen to media mode. The
						// radio service is started only when the stored radioIsON flag is "1".
						if (newsFields[1].equals("6") && !newsFields[8].equals(".")) {
							mediaType = "media";
							library.createCacheTable(getApplicationContext());
							String isRadioON = library.getEntry("radioIsON").value;
							library.closeDatabase();
							if (isRadioON.equals("1")) {
								startService(new Intent(getApplicationContext(), RadioService.class));
							}
							// MIDI files are downloaded through midiDispatcher, and their Base64
							// bytes come back in MediaRequestCallback for playMidi.
							if (newsFields[8].toLowerCase().endsWith(".mid")) {						
								musicImage = new DynamicImageView(getApplicationContext());
								musicDrawable = getResources().getDrawable(R.drawable.btn_play);
		                	    musicImage.setImageDrawable(musicDrawable);
		                	    linearLayout.addView(musicImage,1);
								toast = Toast.makeText(WebDisplay.this, "sedang memuat musik..", Toast.LENGTH_SHORT);
						        toast.show();
								midiDispatcher = new URLHTTPDispatcher();
								midiDispatcher.dispatchWithCallback(WebDisplay.this, getApplicationContext(),library.baseUrl + newsFields[8], false, "", "MediaRequestCallback");
							} else if (newsFields[8].toLowerCase().endsWith(".mp3")) {						
								musicImage = new DynamicImageView(getApplicationContext());
								musicDrawable = getResources().getDrawable(R.drawable.btn_play);
		                	    musicImage.setImageDrawable(musicDrawable);
		                	    linearLayout.addView(musicImage,1);
		                	    toast = Toast.makeText(WebDisplay.this, "sedang memuat musik..", Toast.LENGTH_SHORT);
						        toast.show();
								playMp3(newsFields[8]);
							} else if (newsFields[8].toLowerCase().endsWith(".mp4")) {						
								final String videoUrl = newsFields[8];
								DynamicImageView videoView = new DynamicImageView(getApplicationContext());
								videoView.loadWithPlaceholder(library.baseUrl + newsFields[16],false, R.drawable.placeholder);
								videoView.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View view) {
										Uri uri = Uri.parse(library.baseUrl + videoUrl);
								        Intent intent = new Intent();
								        intent.setAction(Intent.ACTION_VIEW);
								        intent.setDataAndType(uri, "video/*");
								        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
										startActivity(intent);
									}
								});
				        		
						        int padSize = (int) (15 * getApplicationContext().getResources().getDisplayMetrics().density);
						        TextView img1  = new TextView(getApplicationContext());
						        img1.setText( newsFields[0]);
						        img1.setTextColor(0xff7c587c);
						        img1.setTextSize(16f);
						        img1.setTypeface(Typeface.DEFAULT_BOLD);
						        img1.setPadding(padSize, 0, 0, 0);
						        
						        Space spacer = new Space(getApplicationContext());
								spacer.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,padSize));
								
								Space spacer1 = new Space(getApplicationContext());        
						        spacer1.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,padSize));
								
								Space spacer2 = new Space(getApplicationContext());        
						        spacer2.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,padSize));
						        // These fixed indexes stack spacer, title, spacer, thumbnail and
						        // spacer in order after the first child of the layout.
						        linearLayout.addView(spacer,1);
						        linearLayout.addView(img1,2);
						        linearLayout.addView(spacer1,3);
						        linearLayout.addView(videoView,4);
						        linearLayout.addView(spacer2,5);
							}
						} 
						
						blankText = new TextView(getApplicationContext());
					    blankText.setBackgroundColor(0x00FFFFFF);
					    blankText.setTextColor(0x00FFFFFF);
					    blankText.setText("\n");
					    blankText.setVisibility(View.INVISIBLE);				    
					    commentSection = (LinearLayout)  findViewById(R.id.LayoutCommentSection);
					    commentCountDispatcher = new URLHTTPDispatcher();
						// Requests the comment count for newsId. The reply drives
						// CommentRequestCallback, which needs commentCountText and commentSpacer,
						// and those are assigned further down in this method.
						commentCountDispatcher.dispatchWithCallback(WebDisplay.this, getApplicationContext(),library.baseUrl + "bbappsa/?countnewscomment=&newszid=" + newsId, true,"","CommentRequestCallback");
					    commentHeader= (TextView) findViewById(R.id.LabelCommentHeader);
	
						// Shared by the back icon, the comment icon, the comments link and the
						// count label. It opens MainActivity one level deeper on the comment list,
						// with this entry appended to the breadcrumb.
						View.OnClickListener onClickListener = new View.OnClickListener() {
						 @Override
						 public void onClick(View v) {
						 	Intent r = new Intent(getBaseContext(), MainActivity.class);
							r.putExtra("overrideURL", library.baseUrl+ "bbappsa/?viewnewscomment=&newszid=" + newsId);
							r.putExtra("intentLevel", level+1);
							//rebuild the news entry with its content replaced by "."
							String temp = "";
							// Rebuilds the entry with its body replaced by ".". Fields
							// ["T","6","long body","x"] become "T|6|.|x", so the crumb stays
							// short.
							for(int i=0;i<newsFields.length;i++) {
								temp = i==0 ? newsFields[i] :
									 i==2 ? temp + "|" + "." : 
									temp + "|" +newsFields[i];
							}
							String[] arrTemp = library.splitString(temp, "|");
							String screenTitle = library.joinStrings(arrTemp, "|");
							r.putExtra("backGroup", backGroup + "," + screenTitle);
							startActivity(r);
						 }
						};
						backIcon = (ImageView) findViewById(R.id.IconBackward);
						backIcon.setOnClickListener(onClickListener);
						commentsLink = (TextView) findViewById(R.id.LabelSeeAllComments);
						commentsLink.setOnClickListener(onClickListener);					
						commentIcon = (ImageView) findViewById(R.id.IconComment);
						commentIcon.setOnClickListener(onClickListener);
						
						View.OnClickListener shareClick = new View.OnClickListener() {
							 @Override
							 public void onClick(View view) {
							 }
						};
						
						commentSpacer = (Space) findViewById(R.id.SpaceComment);
						commentCountText = (TextView) findViewById(R.id.LabelCommentCount);
						commentCountText.setOnClickListener(onClickListener);
						commentTitle = (TextView) findViewById(R.id.LabelCommentTitle);
						
						commentInput  = (EditText) findViewById(R.id.MainTextField);
						commentInput.setHint(Html.fromHtml("<font color='#CACACA'>"+"<small><i>"+"isi komentar Anda disini"+"</i></small>"+"</font> "));
						
						emailInput  = (EditText) findViewById(R.id.MainTextEmail);
						
						library.createCacheTable(getApplicationContext());
						// The email saved by an earlier submit. Both "" and "_NULL_" count as
						// absent and show the hint instead.
						String emailUsrCom = library.getEntry("emailusrcomtz").value;
			           	library.closeDatabase();
						if (emailUsrCom.equals("") || emailUsrCom.equals("_NULL_")) {
							emailInput.setHint(Html.fromHtml("<font color='#CACACA'>"+"<small><i>"+"isi e-Mail Anda disini"+"</i></small>"+"</font> "));
						} else {
							emailInput.setText(emailUsrCom);
						}
						
						captionText = (TextView) findViewById(R.id.LabelCaption);
						submitButton = (ImageView) findViewById(R.id.IconSubmit);
						OnClickListener clickButton0 = new OnClickListener()
						 {
						 @Override
						 public void onClick(View view)
						 {
							// Only the first failing check is reported, and the email is checked
							// before the comment. "a@b" fails because it has no dot.
							int errorId = 0;
							String text = "";
							if(emailInput.getText().toString().trim().equals("") || !emailInput.getText().toString().trim().contains("@") || !emailInput.getText().toString().trim().contains(".")) {
								errorId++;
								text = "silakan isi e-Mail Anda dengan format yang benar\n contoh : nama@perusahaan.com";
							} else if (commentInput.getText().toString().trim().equals("")) {
								errorId++;
								text = "silakan isi Komentar Anda";
							}
							if (errorId!=0) {
								Toast toast = Toast.makeText(getApplicationContext(),text, Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
								toast.show();
							} else {
								// The trimmed email is saved before sending, so the next screen
								// pre-fills it.
								library.createCacheTable(getApplicationContext());
						        library.saveEntry("emailusrcomtz", emailInput.getText().toString().trim(), "0");
						        library.closeDatabase();
								submitComment();
							}
						 }
						 };
						 submitButton.setOnClickListener(clickButton0); 
						 
						 termsLink = (TextView)  findViewById(R.id.LabelTerms);
						 termsLink.setOnClickListener(new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
										// The terms page opens in an external viewer from the
										// secondary server.
										startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(library.secondaryUrl+"bbappsA/bbterms.cfm?ipg")));
								}
							});
						 
						// An invisible line added last, after all content, as bottom padding.
						linearLayout.addView(blankText);
					}
				} catch(Exception e) {
					// Rendering errors close the screen only for text entries and only when the
					// dispatcher did not return "_ERROR_".
					if (mediaType.equals("text") && !result.equals("_ERROR_")) finish();
				}
			}
			
        } catch(Exception e) {
    		Log.e("web display : ",e.getLocalizedMessage());
    		Log.e("web display 3331 line", " line : "+e.getStackTrace()[0].getLineNumber());
        }
	}
	
	/**
	 * Branches on the file suffix of the requested URL. MIDI bytes are decoded and played here,
	 * while MP3 and MP4 URLs are handed to an external player with an audio or video type.
	 */
	public void MediaRequestCallback(String result, String command, String param) {
		if (param.toLowerCase().endsWith(".mid")) {
			try {
				playMidi(Base64.decode(result, Base64.DEFAULT));
			} catch (Exception e) {
	        }
		} else if (param.toLowerCase().endsWith(".mp3")) {
			 Uri uri = Uri.parse(param);
			 Intent intent = new Intent();
			 intent.setAction(Intent.ACTION_VIEW);
			 intent.setDataAndType(uri, "audio/*");
			 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			 startActivity(intent);
		} else if (param.toLowerCase().endsWith(".mp4")) {
			 Uri uri = Uri.parse(param);
			 Intent intent = new Intent();
			 intent.setAction(Intent.ACTION_VIEW);
			 intent.setDataAndType(uri, "video/*");
			 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			 startActivity(intent);
		}
		
	}
	
	/**
	 * Regaining focus restarts the player at full volume. A full loss stops it, a transient loss
	 * pauses it, and a loss that allows ducking drops both channels to 0.1.
	 */
	@Override
	public void onAudioFocusChange(int focusChange) {
	    switch (focusChange) {
	    //regain focus and restart paused audio
	        case AudioManager.AUDIOFOCUS_GAIN :
	            try { 
	            	mediaPlayer.start();
	                mediaPlayer.setVolume(1, 1);
	            } catch (Exception e) {}
	            break;
        //stop audio playback              
	        case AudioManager.AUDIOFOCUS_LOSS :
	            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
	            break;
	        //pause audio    
	        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT :
	            if (mediaPlayer.isPlaying()) mediaPlayer.pause();
	            break;
	        //reduce audio volume to 10%
	        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK :
	            if (mediaPlayer.isPlaying()) mediaPlayer.setVolume(0.1f, 0.1f);

	            break;
	    }
	}
}
