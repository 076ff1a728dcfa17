/*
 * Shows a full-screen alert dialog over the lock screen, with a sound or vibration, for an alert
 * described by the launching intent's extras. onCreate may first drop the alert when the current
 * HH:mm differs from "playOnlyOnTime". It then takes a wake lock and branches on "alertType" to
 * pick a sound from cached settings and the "ringring" index, and builds the dialog. playSound and
 * stopSound share one MediaPlayer and the audio focus, and the close paths pair stopSound with
 * finish. A screen-off receiver also closes the alert, and onDestroy unregisters the receiver and
 * releases the wake lock.
 */
package com.vallemex.islamicpocketguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.Window;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DialogAlert extends Activity implements AudioManager.OnAudioFocusChangeListener 
{
	/**
	 * Settings store: createCacheTable opens it, getEntry returns a CacheEntry whose value field
	 * is read, saveEntry writes, and closeDatabase closes it.
	 */
	private CommonLibrary commonLibrary = new CommonLibrary();
	/**
	 * Indexed by ringIndex in the dialog messages; indexes 0 and 2 get the "Saatnya waktu " prefix
	 * and the notify sound instead of a prayer sound.
	 */
	public String[] prayerNames = { "Imsak","Subuh","Fajar","Dzuhur","Ashar","Maghrib","Isya" };	

	/**
	 * Shared by playSound, stopSound and onAudioFocusChange; stopSound sets it to null.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Milliseconds passed to vibrate2 by playSound and by the vibration-only modes.
	 */
	private int vibrateDuration = 2000;
	private int soundResId = 0;
	
	/**
	 * Stops any earlier player first so only one sound plays, vibrates, then maps an R.id value to
	 * a raw resource of this app. ring_ss1 maps to raw/ss1, while ring_ss2 through ring_ss5 map to
	 * raw/ss3 through raw/ss6.
	 */
	public void playSound(int soundResId) 
	{
		stopSound();
		
		vibrate2(vibrateDuration);
		
		mediaPlayer = new MediaPlayer();
		mediaPlayer.reset();
		
		if (soundResId==R.id.ring_adzan1)
		{
			try { mediaPlayer.setDataSource( getApplicationContext(), Uri.parse("android.resource://" +  getApplicationContext().getPackageName() + "/raw/am") ); mediaPlayer.prepare(); } catch (Exception e) {stopSound();}
		}
		else if (soundResId==R.id.ring_adzan2) 
		{
			try { mediaPlayer.setDataSource( getApplicationContext(), Uri.parse("android.resource://" +  getApplicationContext().getPackageName() + "/raw/as") ); mediaPlayer.prepare(); } catch (Exception e) {stopSound();}
		}
		else if (soundResId==R.id.ring_adzan3) 
		{
			try { mediaPlayer.setDataSource( getApplicationContext(), Uri.parse("android.resource://" +  getApplicationContext().getPackageName() + "/raw/sa") ); mediaPlayer.prepare(); } catch (Exception e) {stopSound();}
		}
		else if (soundResId==R.id.ring_ss1) 
		{
			try { mediaPlayer.setDataSource( getApplicationContext(), Uri.parse("android.resource://" +  getApplicationContext().getPackageName() + "/raw/ss1") ); mediaPlayer.prepare(); } catch (Exception e) {stopSound();}
		}
		else if (soundResId==R.id.ring_ss2) 
		{
			try { mediaPlayer.setDataSource( getApplicationContext(), Uri.parse("android.resource://" +  getApplicationContext().getPackageName() + "/raw/ss3") ); mediaPlayer.prepare(); } catch (Exception e) {stopSound();}
		}
		else if (soundResId==R.id.ring_ss3) 
		{
			try { mediaPlayer.setDataSource( getApplicationContext(), Uri.parse("android.resource://" +  getApplicationContext().getPackageName() + "/raw/ss4") ); mediaPlayer.prepare(); } catch (Exception e) {stopSound();}
		}
		else if (soundResId==R.id.ring_ss4) 
		{
			try { mediaPlayer.setDataSource( getApplicationContext(), Uri.parse("android.resource://" +  getApplicationContext().getPackageName() + "/raw/ss5") ); mediaPlayer.prepare(); } catch (Exception e) {stopSound();}
		}
		else if (soundResId==R.id.ring_ss5) 
		{
			try { mediaPlayer.setDataSource( getApplicationContext(), Uri.parse("android.resource://" +  getApplicationContext().getPackageName() + "/raw/ss6") ); mediaPlayer.prepare(); } catch (Exception e) {stopSound();}
		}
		else if (soundResId==R.id.ring_notify) 
		{
			try { mediaPlayer.setDataSource( getApplicationContext(), Uri.parse("android.resource://" +  getApplicationContext().getPackageName() + "/raw/tn") ); mediaPlayer.prepare(); } catch (Exception e) {stopSound();}
		}

		// Transient focus that lets other apps duck, requested before playback starts.
		setAudioFocus(true);	// request audio focus
		
		mediaPlayer.start();
		
		// release the mem
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
		{
            public void onCompletion(MediaPlayer mp) 
            {
            	stopSound();
				finish();
            }
        });
	}
	/**
	 * Passes this activity as the listener, so focus changes arrive in onAudioFocusChange until
	 * focus is abandoned.
	 */
	public void setAudioFocus(boolean focusOn) 
	{
		AudioManager audioManager = (AudioManager)getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		
		if (focusOn) {
			audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
		}
		else {
			audioManager.abandonAudioFocus(this);  
		}
	}
	/**
	 * Close paths can call this several times, from button, dismiss, completion and receiver. Each
	 * step swallows its own exception so a null or released player does not stop the rest. Focus
	 * is abandoned on every call.
	 */
	public void stopSound() 
	{
		try { mediaPlayer.stop(); } catch (Exception e) {}
		try { mediaPlayer.release(); } catch (Exception e) {}
		try { mediaPlayer = null; } catch (Exception e) {}
		
		setAudioFocus(false);
	}
	public void vibrate2(int duration) 
	{
		Vibrator vibrator = (Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(duration);
	}
	/**
	 * Gain resumes at full volume, loss stops, a duckable loss drops volume to 0.1 and a transient
	 * loss pauses. Only the gain case swallows exceptions.
	 */
	@Override
	public void onAudioFocusChange (int focusChange) 
	{
		switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
			// resume my activity 
			try { mediaPlayer.start(); mediaPlayer.setVolume(1.0f,1.0f); } catch (Exception e) {}
			break;
			case AudioManager.AUDIOFOCUS_LOSS:
			// stop my activity 
			if (mediaPlayer.isPlaying()) mediaPlayer.stop();
			break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			// reduce my volume
			if (mediaPlayer.isPlaying()) mediaPlayer.setVolume(.1f,.1f);
			break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			// pause my activity 
			if (mediaPlayer.isPlaying()) mediaPlayer.pause();
			break;
		}
	}
	
	/**
	 * Registered for both screen on and off, but acts only on off: turning the screen off stops
	 * the sound and closes the alert.
	 */
	BroadcastReceiver screenReceiver = new BroadcastReceiver() 
	{
        @Override
        public void onReceive(Context context, Intent intent) 
		{
			if (!intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) return; 
			
			stopSound();
			finish();
        }
    };

	/**
	 * "sa", a prefix of "adzan", a prefix of "ssadzan", or "na". Any other value shows no dialog
	 * and plays nothing. "ssadzan..." does not start with "adzan", so branch order does not
	 * matter.
	 */
	private String alertType;
	
	/**
	 * Index into prayerNames that also selects the sound.
	 */
	private int ringIndex;
	private String soundCode;
	private int testMode;
	
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
		
		// only continue when the current time matches playOnlyOnTime
		
		alertType = getIntent().getStringExtra("alertType");

		// Compared with the current time as zero-padded 24-hour HH:mm; 7:05 becomes "07:05". On a
		// mismatch the activity finishes before the wake lock and the receiver exist, which is why
		// onDestroy wraps both releases in try blocks.
		String playOnlyOnTime = getIntent().getStringExtra("playOnlyOnTime");
		if (playOnlyOnTime != null)
		{
			// HH:mm
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			
			int _hour = calendar.get(Calendar.HOUR_OF_DAY);		// 24 hours
			String _hourStr = _hour < 10 ? "0"+String.valueOf(_hour) : String.valueOf(_hour);
			
			int _minute = calendar.get(Calendar.MINUTE);
			String _minuteStr = _minute < 10 ? "0"+String.valueOf(_minute) : String.valueOf(_minute);

			String _timeStr = _hourStr+":"+_minuteStr;
			
			if (!_timeStr.equals(playOnlyOnTime))
			{
				finish();
				return;
			}
		}
		
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Wakes the device and keeps the screen on until released in onDestroy; ON_AFTER_RELEASE
        // keeps the screen lit briefly after that.
        wakeLock = powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK 
				| PowerManager.ACQUIRE_CAUSES_WAKEUP 
				| PowerManager.ON_AFTER_RELEASE
				, "ipg:Temp_Wake_Lock");
        wakeLock.acquire();
		
		// The positive button stores "AlertOffSahur" before closing; the negative button only
		// closes.
		if (alertType.equals("sa"))	// sahur
		{
	        Window window = this.getWindow();
	        // These flags let the dialog appear over the keyguard, turn the screen on and keep it
	        // on.
	        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);			// will dismiss keyguard..
	        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        
	        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			// API 26 and later need the overlay window type; older releases use the system-error
			// type.
			if (Build.VERSION.SDK_INT >= 26) window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
			else window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			Dialog dialog = builder.setTitle("IPG").setIcon(R.drawable.us_ipg)
							.setMessage("Saatnya Sahur!")
							.setPositiveButton("Stop Alarm", new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog, int which) 
								{
									// The table must be opened before saveEntry and closed
									// afterwards.
									commonLibrary.createCacheTable(getApplicationContext());
									commonLibrary.saveEntry("AlertOffSahur", "1", "0");
									commonLibrary.closeDatabase();
									
									stopSound();
									finish();
								}
							})
							.setNegativeButton("Close", new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog, int which) 
								{
									stopSound();
									finish();
								}
							})
							.create();
			
			// Also covers dismissal by back key or outside touch. It fires after a button click
			// too, so stopSound and finish can run twice.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
			{
				public void onDismiss(DialogInterface arg0) 
				{
					stopSound();
					finish();
				}
			});
			
			dialog.show();
			
			// Sound starts after the dialog is shown.
			playSound(R.id.ring_adzan3);
		}
		else if ( alertType.startsWith("adzan") ) 
		{
			// Defaults kept if the cache lookup throws.
			ringIndex = 0;
			soundCode = "1";
			
			try 
			{
				// The settings key is "adzan" plus ringring+1, so ringring 3 reads "adzan4"; a
				// missing extra (default -2) reads "adzan-1".
				int prayerCode = getIntent().getIntExtra("ringring", -2) + 1;
				String adzanCodeName = "adzan" + prayerCode;
				
				commonLibrary.createCacheTable(getApplicationContext());
				CacheEntry cacheEntry = commonLibrary.getEntry(adzanCodeName);
				soundCode = cacheEntry.value;
				commonLibrary.closeDatabase();
				
				// Set in both the success and the exception path, so ringIndex always comes from
				// the extra.
				ringIndex = getIntent().getIntExtra("ringring", -2);
			} catch (Exception e) { ringIndex = getIntent().getIntExtra("ringring", -2); }

			try { testMode = getIntent().getIntExtra("TestAdzan", 0); } catch (Exception e) { testMode = 0; }
			// Test mode forces the "a1" sound set.
			if (testMode == 1)
				soundCode = "a1";

			// ringIndex 0 or 2 plays notify, 1 plays adzan2, and any other index plays adzan1.
			if (soundCode.equals("a1"))	// adzan-1
			{
				if ("a1".equals("a1"))
				{
					soundResId = R.id.ring_adzan1;
					if (ringIndex == 0 || ringIndex == 2) soundResId = R.id.ring_notify;
					else if (ringIndex==1) soundResId = R.id.ring_adzan2;
					
					playSound(soundResId);
				}
					
			}
			else if (soundCode.equals("a2"))	// sound short
			{
				// 0 or 2 plays notify, 1 plays ss1, and 3 to 6 play ring_ss2 to ring_ss5; other
				// indexes keep ss1.
				soundResId = R.id.ring_ss1;
				
				if (ringIndex == 0 || ringIndex == 2) soundResId = R.id.ring_notify;
				else if (ringIndex == 1) soundResId = R.id.ring_ss1;
				else if (ringIndex == 3) soundResId = R.id.ring_ss2;
				else if (ringIndex == 4) soundResId = R.id.ring_ss3;
				else if (ringIndex == 5) soundResId = R.id.ring_ss4;
				else if (ringIndex == 6) soundResId = R.id.ring_ss5;
				
				playSound(soundResId);
			}
			else if (soundCode.equals("a3"))	// vibration only
			{
				// Vibration only, and the alert closes by itself after 5000 ms. A soundCode other
				// than a1, a2 or a3 shows the dialog silently.
				vibrate2(vibrateDuration);
				
				final Handler handler = new Handler();
		        handler.postDelayed(new Runnable() 
				{
		          @Override
		          public void run() 
				  {
					stopSound();
					finish();
		          }
		        }, 5000);
			}
			
			// Stays empty if formatting throws; the pattern "dd MMMM yyyy, HH:mm" uses the default
			// locale.
			String nowTimeStr = "";
			try
			{
				Calendar calendar = Calendar.getInstance();
				Date nowStr = calendar.getTime();
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy, HH:mm"); // format date & time..
				nowTimeStr = dateFormat.format(nowStr);
			} catch (Exception e) {}
			
	        Window window = this.getWindow();
	        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);			// will dismiss keyguard..
	        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        
	        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			if (Build.VERSION.SDK_INT >= 26) window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
			else window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// ringIndex 3 gives "Saatnya sholat Dzuhur " followed by the date and time; ringIndex
			// 0 uses "Saatnya waktu ".
			Dialog dialog = builder.setTitle("IPG").setIcon(R.drawable.us_ipg)
							.setMessage( (ringIndex==0||ringIndex==2 ? "Saatnya waktu " : "Saatnya sholat ") + prayerNames[ringIndex]+" "+nowTimeStr)
							.setNeutralButton("Close", new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog, int which) 
								{
									stopSound();
									finish();
								}
							})
							.create();
			
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
			{
				public void onDismiss(DialogInterface arg0) 
				{
					stopSound();
					finish();
				}
			});
			
			dialog.show();
		}
		else if ( alertType.startsWith("ssadzan") ) 
		{
			// Codes in this branch are "1", "2" and "3", not the "a1" to "a3" of the adzan branch;
			// "2" is the default.
			ringIndex = 0;
			soundCode = "2";
			
			try 
			{
				String adzanCodeName = alertType;
				
				// The settings key is the alertType itself; any exception keeps the default "2".
				CacheEntry cacheEntry = commonLibrary.getEntry(adzanCodeName);
				soundCode = cacheEntry.value;
			}
			catch (Exception e) 
			{
			}
			// Defaults to 1 and is raised to at least 1, so outside test mode index 0 is never
			// used here.
			ringIndex = getIntent().getIntExtra("ringring", 1);
			if (ringIndex < 1) ringIndex = 1;
			
			try { testMode = getIntent().getIntExtra("TestAdzan", 0); } catch (Exception e) { testMode = 0; }
			if (testMode == 1)
			{
				soundCode = "2";
				// Test mode re-reads the raw extra with default -2 and does not apply the lower
				// bound.
				ringIndex = getIntent().getIntExtra("ringring", -2);
			}

			// Same index-to-sound mapping as the "a1" case above.
			if (soundCode.equals("1"))	// adzan-1
			{
				soundResId = R.id.ring_adzan1;
				if (ringIndex == 0 || ringIndex == 2) soundResId = R.id.ring_notify;
				else if (ringIndex==1) soundResId = R.id.ring_adzan2;
				
				playSound(soundResId);
			}
			else if (soundCode.equals("2"))	// sound short
			{
				soundResId = R.id.ring_ss1;
				
				if (ringIndex == 0 || ringIndex == 2) soundResId = R.id.ring_notify;
				else if (ringIndex == 1) soundResId = R.id.ring_ss1;
				else if (ringIndex == 3) soundResId = R.id.ring_ss2;
				else if (ringIndex == 4) soundResId = R.id.ring_ss3;
				else if (ringIndex == 5) soundResId = R.id.ring_ss4;
				else if (ringIndex == 6) soundResId = R.id.ring_ss5;
				
				playSound(soundResId);
			}
			else if (soundCode.equals("3"))	// vibration only
			{
				// Vibration only; unlike the adzan branch, nothing closes the alert automatically.
				vibrate2(vibrateDuration);
			}
			
	        Window window = this.getWindow();
	        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);			// will dismiss keyguard..
	        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        
	        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			if (Build.VERSION.SDK_INT >= 26) window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
			else window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			Dialog dialog = builder.setTitle("IPG").setIcon(R.drawable.us_ipg)
							.setMessage("Saatnya sholat "+prayerNames[ringIndex]+"!")
							.setNeutralButton("Close", new DialogInterface.OnClickListener() 
							{
								public void onClick(DialogInterface dialog, int which) 
								{
									stopSound();
									finish();
								}
							})
							.create();
			
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
			{
				public void onDismiss(DialogInterface arg0) 
				{
					stopSound();
					finish();
				}
			});
			
			dialog.show();
		}
		else if (alertType.equals("na")) 
		{
			// The message is shown exactly as passed in the "minuteLeft" extra.
			String notificationMessage = getIntent().getStringExtra("minuteLeft");

			// Uses the same "adzan"+(ringring+1) key as the adzan branch, e.g. ringring 5 reads
			// "adzan6".
			int prayerCode = getIntent().getIntExtra("ringring", -2) + 1;
			String adzanCodeName = "adzan" + prayerCode;
			
			commonLibrary.createCacheTable(getApplicationContext());
			CacheEntry cacheEntry = commonLibrary.getEntry(adzanCodeName);
			soundCode = cacheEntry.value;
			
			// The notice appears only when the stored code is not "_NULL_", empty, or "d";
			// otherwise the activity just finishes.
			if ( ! ( soundCode.equals("_NULL_") || soundCode.equals("") || soundCode.equals("d") ) )
			{
				Window window = this.getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);			// will dismiss keyguard..
				window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
				window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
				window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				
				window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				if (Build.VERSION.SDK_INT >= 26) window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
				else window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ERROR);
				
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				Dialog dialog = builder.setTitle("IPG").setIcon(R.drawable.us_ipg)
								.setMessage(notificationMessage)
								.setNeutralButton("Close", new DialogInterface.OnClickListener() 
								{
									public void onClick(DialogInterface dialog, int which) 
									{
										stopSound();
										finish();
									}
								})
								.create();
				
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
				{
					public void onDismiss(DialogInterface arg0) 
					{
						stopSound();
						finish();
					}
				});
				
				dialog.show();
				
				playSound(R.id.ring_notify);
			}
			else
			{
				// onCreate still continues to register the receiver, which onDestroy unregisters.
				finish();
			}
		}
		
        // Registered after every branch, including when the "na" branch has just called finish.
        IntentFilter screenIntentFilter = new IntentFilter();
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, screenIntentFilter);
    }
	@Override
	protected void onDestroy() 
	{
		// Each release is wrapped on its own, because the early time-mismatch return leaves both
		// unset.
		try { unregisterReceiver(screenReceiver); } catch (Exception e) { }
        try { wakeLock.release(); } catch (Exception e) { }

        super.onDestroy();
	}
	
}
