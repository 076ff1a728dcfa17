/*
 * Plays an internet radio stream as a foreground service. onStartCommand toggles the service: the
 * first start records radioIsON, shows the notification, requests audio focus and asks
 * URLHTTPDispatcher for the stream URL, and the next start stops everything. The Base64 reply
 * reaches HTTPRequestCallback, which either starts MediaPlayer through startPlayback or schedules
 * a new lookup after 30 seconds. startPlayback and stopPlayback acquire and release the wifi lock,
 * player and dispatcher as a set, while CommonLibrary's radioIsON entry records whether the radio
 * is meant to be on.
 */
package com.vallemex.islamicpocketguide;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Base64;
import android.widget.Toast;

import java.io.IOException;

import androidx.core.app.NotificationCompat;

public class RadioService extends Service implements AudioManager.OnAudioFocusChangeListener {
	
    MediaPlayer player;
    WifiManager.WifiLock wifiLock;
    private URLHTTPDispatcher dispatcher;
    private CommonLibrary library;
    /**
     * This is the only handler cleared in onDestroy, so only the error-retry check is cancelled
     * there; the 30-second lookup retries post to handlers of their own.
     */
    private final Handler retryHandler = new Handler();
    String streamUrl;
    /**
     * retrying blocks a second error retry while one is pending; started decides whether the next
     * onStartCommand turns the radio on or off.
     */
    boolean retrying, started;
    Toast toast;

    /**
     * Cancels the current lookup and sends a new one, but only when a dispatcher exists; after
     * stopPlayback has set it to null, this does nothing.
     */
    private void fetchStreamUrl() {
	    if (this.dispatcher != null) {
		    try {
		    	this.dispatcher.cancelRequest();
		    } catch (Exception cne) {
		    }
		    try {
		    	this.dispatcher = null;
		    } catch (Exception e) {
		    }
	    	this.dispatcher = new URLHTTPDispatcher();
			this.dispatcher.dispatchWithTag(RadioService.this, this.getApplicationContext(), library.baseUrl + "bbappsa/?radioz=", true, "; SAMPLEAPPJAVA; Mobile;ver" + library.appVersion + ";");
	    }
    }
    
    /**
     * Releases the current player without stopping the service and builds a new one from the
     * stored streamUrl.
     */
    private void restartPlayback(MediaPlayer mp) {
    	try {
	    	stopPlayback(mp, false);
	    	startPlayback();
    	} catch (Exception e) {
    	}
    }

    /**
     * On API 26 and above the channel is created first, and creating an existing channel again has
     * no effect. Each startForeground call with the same id replaces the one ongoing notification,
     * and tapping it opens CommDetail.
     */
    private void showNotification(String titles, String messages) {
    	Intent notificationIntent = new Intent(getApplicationContext(), CommDetail.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent pd = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		if (Build.VERSION.SDK_INT >= 26) ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel("ipg_radio", "IPG Radio", NotificationManager.IMPORTANCE_LOW));
		startForeground(2014062607, new NotificationCompat.Builder(getApplicationContext(), "ipg_radio").setSmallIcon(R.drawable.logo)
				.setContentTitle(titles).setContentText(messages).setContentIntent(pd).setOngoing(true).build());
    }
    
    /**
     * Each release step sits in its own try, so one failure doesn't skip the rest. With
     * stopService true it also abandons audio focus, stores radioIsON as 0, updates the
     * notification and toast, and calls stopSelf.
     */
    private void stopPlayback(MediaPlayer mp, boolean stopService) {
    	try {
    		mp.stop();
    	} catch (Exception e) {
    	}
    	try {
    		mp.release();
    	} catch (Exception e) {
    	}
    	try {
    		dispatcher.cancelRequest();
    	} catch (Exception e) {
    	}
    	try {
    		dispatcher = null;
    	} catch (Exception e) {
    	}
    	try {
    		wifiLock.release();
    	} catch (Exception e) {
    	}
    	if (stopService) {
	    	try {
		    	((AudioManager)getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);
				library.createCacheTable(getApplicationContext());
				library.saveEntry("radioIsON", "0", "0");
				library.closeDatabase();
				showNotification("IPG", "mematikan Radio IPG...");
				toast.cancel();
		        toast = Toast.makeText(getApplicationContext(), "mematikan Radio IPG...", Toast.LENGTH_LONG);
		        toast.show();
				stopSelf();
	    	} catch (Exception e) {
	    	}
    	}
    }
    
    private void startPlayback() {
		try {
			// The wifi lock is held while streaming and released in stopPlayback.
			wifiLock = ((WifiManager)getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "radioCPGLock");
			wifiLock.acquire();
	        player = new MediaPlayer();
	        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
				@Override
				public void onPrepared(MediaPlayer mp) {
					// Playback starts only once asynchronous preparation has finished, and only
					// then does the notification say the radio is on.
					mp.start();
					library.createCacheTable(getApplicationContext());
					library.saveEntry("radioIsON", "1", "0");
					library.closeDatabase();
			    	showNotification("IPG", "Radio IPG sedang menyala...");
				}
	        });
	        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
						library.createCacheTable(getApplicationContext());
						library.saveEntry("radioIsON", "1", "0");
						library.closeDatabase();
					}
					return false;
				}
	        });
	        // When the stream ends, the player is rebuilt from streamUrl.
	        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					try {
						restartPlayback(mp);
					} catch (Exception e) {
						
					}
				}
	        });
	        // The first error stores radioIsON as 1 and schedules a check 30 seconds later; if
	        // nothing is playing by then, DialogAlert opens in a new task, which a service context
	        // requires. Returning true marks the error as handled, so MediaPlayer does not go on
	        // to call onCompletion.
	        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if (!retrying) {
				    	try {
				    		library.createCacheTable(getApplicationContext());
				    		library.saveEntry("radioIsON", "1", "0");
				    		library.closeDatabase();
				        	retrying = true;
				        	Handler handler = retryHandler;
				            handler.postDelayed(new Runnable() {
				                public void run() {
				                	retrying = false;
				                	if (!player.isPlaying()) {
				                		Intent i = new Intent(getApplicationContext(), DialogAlert.class);
				                		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				                		startActivity(i);
				                	}
				                }
				            }, 30000L);
				    	} catch (Exception e) {
				    		e.printStackTrace();
				    	}
					}
					return true;
				}
	        });
	        
	        try {
	            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
	            player.setDataSource(streamUrl);
	            // prepareAsync returns at once and onPrepared starts playback; any exception
	            // during setup stops the service.
	            player.prepareAsync();
	            player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
	        } catch (IllegalArgumentException e) {
	        	e.printStackTrace();
	        	stopPlayback(player, true);
	        } catch (SecurityException e) {
	        	e.printStackTrace();
	        	stopPlayback(player, true);
	        } catch (IllegalStateException e) {
	        	e.printStackTrace();
	        	stopPlayback(player, true);
	        } catch (IOException e) {
	        	e.printStackTrace();
	        	stopPlayback(player, true);
	        }
        } catch (Exception e) {
        	stopPlayback(player, true);
        }
    }
    
    /**
     * A text reply decodes to the stream URL, and a length of 1 or less counts as unavailable, so
     * the service stops and started is reset. Any other reply, or any exception, schedules a new
     * lookup in 30 seconds.
     */
    public void HTTPRequestCallback(String result, String requestId, String contextId) {
		try {
	        if (requestId.contains("text")) {
	        	byte[] data = Base64.decode(result, Base64.DEFAULT);
	        	streamUrl = new String(data);
	        	if (streamUrl.length() > 1) {
	        		startPlayback();
	        	} else {
	        		toast.cancel();
	    	        toast = Toast.makeText(getApplicationContext(), "Maaf, saat ini Radio Streaming sedang tidak tersedia...", Toast.LENGTH_LONG);
	    	        toast.show();
	    	        stopPlayback(player, true);
	    	        started = false;
	        	}
	        } else {
	        	Handler handler = new Handler();
	            handler.postDelayed(new Runnable() {
	                public void run() {
	                	fetchStreamUrl();
	                }
	            }, 30000L);
	        }
		} catch (Exception e) {
			Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                	fetchStreamUrl();
                }
            }, 30000L);
		}
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                restartPlayback(player);
                player.setVolume(1.0f, 1.0f);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                if (player.isPlaying()) player.stop();
                player.release();
                player = null;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (player.isPlaying()) player.pause();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (player.isPlaying()) player.setVolume(0.1f, 0.1f);
                break;
        }

    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onDestroy() {
        retryHandler.removeCallbacksAndMessages(null);
        toast.cancel();
        toast = null;
        stopPlayback(player, true);
        stopForeground(true);
        super.onDestroy();
    }

    @Override
	public int onStartCommand(Intent intent, int flag, int startId) {
    	toast = new Toast(this.getApplicationContext());
    	if (!started) {
    		started = true;
			library.createCacheTable(getApplicationContext());
			library.saveEntry("radioIsON", "1", "0");
			library.closeDatabase();
	    	showNotification("IPG", "menyalakan Radio IPG...");
    		toast.cancel();
	        toast = Toast.makeText(getApplicationContext(), "menyalakan Radio IPG...", Toast.LENGTH_LONG);
	        toast.show();
	    	AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	        this.dispatcher = new URLHTTPDispatcher();
			this.dispatcher.dispatchWithTag(RadioService.this, this.getApplicationContext(), library.baseUrl + "bbappsa/?radioz=", true, "; SAMPLEAPPJAVA; Mobile;ver" + library.appVersion + ";");
    	} else {
    		stopPlayback(player, true);
    		started = false;
    	}
        return super.onStartCommand(intent, flag, startId);
    }
}
