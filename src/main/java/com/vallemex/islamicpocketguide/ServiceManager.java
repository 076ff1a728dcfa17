/*
 * Runs as a long-lived Android service that registers in-app broadcast receivers, arms three
 * alarms (a main one, a second one, and a short "Tdoa" tick every rescheduleDelaySeconds), and
 * keeps itself in the foreground with an ongoing notification when the stored notify-bar switch is
 * "1". PGServiceReceiver is the command entry point: extras on its broadcast start or stop an
 * audio alert, vibrate, re-arm the main alarm, or re-arm the Tdoa alarm and, after a delay, send
 * Tdoa and day-change broadcasts. Settings held by CommonLibrary are accessed by opening the cache
 * table, then reading or saving, then closing it. Audio goes through the single mediaPlayer field
 * under audio focus, and stopAlert tears that player down before each new play, on completion, and
 * when the screen turns off.
 */
package com.vallemex.islamicpocketguide;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

import androidx.core.app.NotificationCompat;

public class ServiceManager extends Service implements AudioManager.OnAudioFocusChangeListener {

    /**
     * Pending intent for the main AlarmReceiver. It is rebuilt each time the main alarm is
     * re-armed, and the cancel before re-arming depends on this field holding the one that was
     * last scheduled.
     */
    PendingIntent alarmPendingIntent;
    AlarmManager alarmManager;
    PendingIntent alarmPendingIntentT2;
    Intent alarmIntentT2;
    Intent alarmIntent;
    AlarmManager alarmManagerT2;
    /**
     * Settings store shared by onCreate, both receivers and the delayed handler; each use opens it
     * with createCacheTable and closes it with closeDatabase.
     */
    private CommonLibrary settings = new CommonLibrary();
    Notification notification;
    private PGServiceReceiver serviceReceiver;

    // MediaPlayer
    private MediaPlayer mediaPlayer;

    /**
     * Receivers registered at runtime in onCreate and unregistered in onDestroy; their own logic
     * lives in their classes.
     */
    AlarmReceiver alarmReceiver;
    AlarmReceiverT2 alarmReceiverT2;
    AlarmReceiverTdoa alarmReceiverTdoa;

    /**
     * Minutes between main alarms. It defaults to 60 and is replaced in onCreate by the "TIMID"
     * setting when that parses as an integer. Because the field is a long, 60 * 60 * 1000 =
     * 3,600,000 ms is computed without int overflow.
     */
    private long alarmIntervalMinutes = 60;
    /**
     * Same as alarmIntervalMinutes for the second alarm, read from "TIMID2".
     */
    private long alarmIntervalT2Minutes = 60;

    /**
     * Seconds used both as the Tdoa alarm period and as the Handler delay in PGServiceReceiver; 30
     * gives 30,000 ms.
     */
    private long rescheduleDelaySeconds = 30;
    /**
     * The rescheduleTimer value recorded the last time the delayed handler sent Tdoa. It starts at
     * 0, so the first comparison passes for any value above 29,000.
     */
    private long lastRescheduleTime = 0;

    Intent tdoaIntent;
    PendingIntent tdoaPendingIntent;
    AlarmManager tdoaAlarmManager;

    String statusText = "";

    /**
     * The type argument is ignored: setAlarmClock always takes a wall-clock trigger time, so
     * callers pass System.currentTimeMillis() based values. The same pending intent serves as both
     * the fired intent and the alarm-clock show intent.
     */
    private void scheduleAlarmClock(AlarmManager alarmManager, int type, long triggerAtMillis, PendingIntent pendingIntent) {
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerAtMillis,
                pendingIntent), pendingIntent);
    }

    /**
     * Inexact alarm that may still fire during Doze; it is used only for the first arming of the
     * main and second alarms on API 23 and up.
     */
    private void scheduleWhileIdle(AlarmManager alarmManager, int type, long triggerAtMillis, PendingIntent pendingIntent) {
        alarmManager.setAndAllowWhileIdle(type,triggerAtMillis,pendingIntent);
    }

    /**
     * Of the four wrappers, only this one checks for a null pending intent and swallows scheduling
     * exceptions, logging them under "AMSE_ERR". It is used on the API 19–20 branches.
     */
    private void scheduleExact(AlarmManager alarmManager, int type, long triggerAtMillis, PendingIntent pendingIntent) {
        if (pendingIntent != null) {
            try {
                alarmManager.setExact(type, triggerAtMillis, pendingIntent);
            } catch (Exception e) {
                String exceptionError = "AMSE_ERR";
                Log.e(exceptionError, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Exact alarm allowed during Doze (API 23+). Exceptions are not caught here and reach the
     * caller's handler, which in PGServiceReceiver is the outer catch.
     */
    private void scheduleExactWhileIdle(AlarmManager alarmManager, int type, long triggerAtMillis, PendingIntent pendingIntent) {
        alarmManager.setExactAndAllowWhileIdle(type,triggerAtMillis,pendingIntent);
    }

    /**
     * Returning null makes this a start-only service that clients cannot bind to.
     */
    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * Receives the app's "PGServiceReceiver" action. One broadcast may carry several extras, and
     * they are handled in the order below. Every call ends by syncing the foreground notification
     * with the stored "switchNotifyBarOn" flag, even if command handling threw.
     */
    public class PGServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // -1 marks the extra as absent. Any other value is treated as a raw resource id
                // and matched inside playAlert. Playback is followed by a 5-second vibration.
                if (intent.getIntExtra("playAlert", -1) != -1) {
                    playAlert(intent.getIntExtra("playAlert", -1));
                    vibrate3(5000);
                }

                // Stopping the alert also stores "AlertOffSahur" as "1", the same thing the
                // screen-off handler does.
                if (intent.getIntExtra("stopAlert", -1) != -1) {
                    stopAlert();
                    settings.createCacheTable(getApplicationContext());
                    settings.saveEntry("AlertOffSahur", "1", "0");
                    settings.closeDatabase();
                }

                if (intent.getIntExtra("playVibrate", -1) != -1) {
                    vibrate3(5000);
                }

                // The value is parsed with Long.parseLong and later compared in milliseconds. A
                // non-numeric value throws before the rescheduleAlarm and Tdoa re-arm blocks, so
                // the outer catch skips both.
                if (intent.getStringExtra("rescheduleTimer") != null) {
                    if (intent.getStringExtra("rescheduleTimer").length() > 0) {
                        final long rescheduleTime = Long.parseLong(intent.getStringExtra("rescheduleTimer"));
                        // new Handler() binds to the looper of the thread running onReceive, so
                        // the runnable runs on that thread 30,000 ms later, well after onReceive
                        // has returned. It uses the rescheduleTime captured now.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // With the 30-second delay the threshold is 29,000 ms. For
                                // example, with lastRescheduleTime 100,000, a value of 129,500
                                // gives 29,500 > 29,000 and sends Tdoa, while 128,000 gives 28,000
                                // and sends nothing.
                                try {
                                    // Fire the Tdoa receiver at most once per reschedule interval
                                    if (rescheduleTime - lastRescheduleTime > (rescheduleDelaySeconds * 1000) - 1000) {
                                        tdoaIntent = new Intent(getApplicationContext(), AlarmReceiverTdoa.class).setPackage("com.vallemex.islamicpocketguide");
                                        tdoaPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 18052016, tdoaIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                        tdoaPendingIntent.send();
                                        lastRescheduleTime = rescheduleTime;
                                    }

                                    // The current day of month is formatted as two digits
                                    // ("01"–"31"). When it differs from the stored
                                    // "LastT1Counter", the new day is saved first and the main
                                    // AlarmReceiver is then sent at once, so at most one broadcast
                                    // follows each change of day.
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(new Date());
                                    String currentDate = (String) DateFormat.format("dd", calendar.getTime());

                                    settings.createCacheTable(getApplicationContext());
                                    try {
                                        if (!settings.getEntry("LastT1Counter").value.equals(currentDate)) {
                                            settings.saveEntry("LastT1Counter", currentDate, "0");
                                            alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
                                            alarmPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 18052016, alarmIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                            alarmPendingIntent.send();
                                        }
                                    } catch (Exception ex) {
                                        Log.i("error resultCounter", "error resultCounter : " + alarmIntervalMinutes);
                                    }
                                    settings.closeDatabase();
                                } catch (PendingIntent.CanceledException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, rescheduleDelaySeconds * 1000);
                    }
                }

                // Any non-empty value re-arms the main alarm one interval from now, for example
                // now + 3,600,000 ms at 60 minutes. The old pending intent is cancelled first so
                // the earlier alarm does not fire as well. The API checks pick the alarm kind:
                // Doze-exact on 23+, an alarm clock on 21–22, exact elapsed-realtime on 19–20, and
                // plain set before that.
                if (intent.getStringExtra("rescheduleAlarm") != null) {
                    if (intent.getStringExtra("rescheduleAlarm").length() > 0) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            alarmManager.cancel(alarmPendingIntent);
                            alarmIntent = new Intent(context, AlarmReceiver.class);
                            alarmPendingIntent = PendingIntent.getBroadcast(context, 18052016, alarmIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                            scheduleExactWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (alarmIntervalMinutes * 60 * 1000), alarmPendingIntent);
                        } else if (Build.VERSION.SDK_INT >= 21) {
                            alarmManager.cancel(alarmPendingIntent);
                            alarmIntent = new Intent(context, AlarmReceiver.class);
                            alarmPendingIntent = PendingIntent.getBroadcast(context, 18052016, alarmIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                            scheduleAlarmClock(alarmManager, AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (alarmIntervalMinutes * 60 * 1000), alarmPendingIntent);
                        } else if (Build.VERSION.SDK_INT >= 19) {
                            alarmManager.cancel(alarmPendingIntent);
                            alarmIntent = new Intent(context, AlarmReceiver.class);
                            alarmPendingIntent = PendingIntent.getBroadcast(context, 18052016, alarmIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                            scheduleExact(alarmManager, AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + (alarmIntervalMinutes * 60 * 1000), alarmPendingIntent);
                        } else {
                            alarmManager.cancel(tdoaPendingIntent);
                            alarmIntent = new Intent(context, AlarmReceiver.class);
                            alarmPendingIntent = PendingIntent.getBroadcast(context, 18052016, alarmIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + (alarmIntervalMinutes * 60 * 1000), alarmPendingIntent);
                        }
                    }
                }

                // The same extra is checked again here to re-arm the Tdoa alarm
                // rescheduleDelaySeconds ahead. One rescheduleTimer broadcast therefore both
                // schedules a Tdoa alarm and, through the Handler above, may send Tdoa directly
                // after the same delay. Only the API 23+ branch sets the package on the intent.
                if (intent.getStringExtra("rescheduleTimer") != null) {
                    if (intent.getStringExtra("rescheduleTimer").length() > 0) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            tdoaAlarmManager.cancel(tdoaPendingIntent);
                            tdoaIntent = new Intent(context, AlarmReceiverTdoa.class).setPackage("com.vallemex.islamicpocketguide");
                            tdoaPendingIntent = PendingIntent.getBroadcast(context, 18052016, tdoaIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                            scheduleExactWhileIdle(tdoaAlarmManager, AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (rescheduleDelaySeconds * 1000), tdoaPendingIntent);
                        } else if (Build.VERSION.SDK_INT >= 21) {
                            tdoaAlarmManager.cancel(tdoaPendingIntent);
                            tdoaIntent = new Intent(context, AlarmReceiverTdoa.class);
                            tdoaPendingIntent = PendingIntent.getBroadcast(context, 18052016, tdoaIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                            scheduleAlarmClock(tdoaAlarmManager, AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (rescheduleDelaySeconds * 1000), tdoaPendingIntent);
                        } else if (Build.VERSION.SDK_INT >= 19) {
                            tdoaAlarmManager.cancel(tdoaPendingIntent);
                            tdoaIntent = new Intent(context, AlarmReceiverTdoa.class);
                            tdoaPendingIntent = PendingIntent.getBroadcast(context, 18052016, tdoaIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                            scheduleExact(tdoaAlarmManager, AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + (rescheduleDelaySeconds * 1000), tdoaPendingIntent);
                        } else {
                            tdoaAlarmManager.cancel(tdoaPendingIntent);
                            tdoaIntent = new Intent(context, AlarmReceiverTdoa.class);
                            tdoaPendingIntent = PendingIntent.getBroadcast(context, 18052016, tdoaIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                            tdoaAlarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + (rescheduleDelaySeconds * 1000), tdoaPendingIntent);
                        }
                    }
                }
            } catch (Exception ex) {
                // Command errors are only logged, and control continues into the notification
                // update below.
                String exceptionError =
                        "dam.setExact Error";
                Log.e(exceptionError, "dam.setExact " + ex.getLocalizedMessage());
            }

            // The flag defaults to "0", and a stored "_NULL_" is treated as unset, keeping "0".
            // Any exception while reading the settings is swallowed, leaving the default.
            String notifyFlag = "0";
            try {
                settings.createCacheTable(getApplicationContext());
                String storedFlag = settings.getEntry("switchNotifyBarOn").value;
                try {
                    if (!storedFlag.equals("_NULL_")) {
                        notifyFlag = storedFlag;
                    }
                } catch (Exception e) {
                    notifyFlag = storedFlag;
                }
                settings.closeDatabase();
            } catch (Exception e) {
            }
            // This local shadows the notification field built in onCreate. It stays an empty
            // Notification unless the flag is "1" and the builder succeeds.
            Notification notification = new Notification();
            try {
                // The content intent opens CommDetail and clears its task. On API 26+ the channel
                // is created again on each broadcast with the same id and IMPORTANCE_NONE;
                // re-creating an existing channel id does not reset settings the user has changed.
                if (notifyFlag.equals("1")) {
                    Intent intTemp = new Intent(getApplicationContext(), CommDetail.class).setPackage("com.vallemex.islamicpocketguide");
                    intTemp.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PendingIntent activity = PendingIntent.getActivity(getApplicationContext(), 0, intTemp, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

                    if (Build.VERSION.SDK_INT >= 26) {
                        String NOTIFICATION_CHANNEL_ID = "com.vallemex.islamicpocketguide";
                        String channelName = "IPG Notification";
                        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                        notificationManager.createNotificationChannel(chan);
                    }


                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "com.vallemex.islamicpocketguide");
                    mBuilder.setSmallIcon(R.drawable.logo);

                    // The title comes from the "nextCountdownTime" extra. If the extra is absent,
                    // getStringExtra returns null, length() throws, and the catch sets "IPG
                    // Aktif". An empty string sets no title.
                    try {
                        if (intent.getStringExtra("nextCountdownTime").length() > 0) {
                            mBuilder.setContentTitle(intent.getStringExtra("nextCountdownTime"));
                        }
                    } catch (Exception e) {
                        mBuilder.setContentTitle("IPG Aktif");
                    }

                    mBuilder.setContentIntent(activity);
                    mBuilder.setOngoing(true);
                    notification = mBuilder.build();
                }
            } catch (Exception ex) {
                String notChan = "notChan";
                Log.e(notChan, ex.getLocalizedMessage());
            }
            try {
                // When the flag is "1", startForeground uses the same id as onCreate, so this
                // notification replaces the one posted there. API 34 needs the service-type
                // argument. Otherwise the service leaves the foreground and the notification with
                // that id is also cancelled.
                if (notifyFlag.equals("1")) {
                    if (Build.VERSION.SDK_INT >= 34) {
                        startForeground(2014062606, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
                    } else {
                        startForeground(2014062606, notification);
                    }
                } else {
                    stopForeground(true);
                    NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(getApplicationContext().NOTIFICATION_SERVICE);
                    notificationManager.cancel(2014062606);
                }
            } catch (Exception ex) {
                String startFore = "startFore";
                Log.e(startFore, ex.getLocalizedMessage());
            }
        }
    }

    public void playAlert(int resID) {
        stopAlert();

        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        Log.i("IPG_SM", "------------------------->>>> play ");
        if (resID == R.raw.adzan_preset1_1) {

            try {
                mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/am"));
                mediaPlayer.prepare();
            } catch (Exception e) {
                stopAlert();
            }

        } else if (resID == R.raw.adzan_preset1_2) {

            try {
                mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/as"));
                mediaPlayer.prepare();
            } catch (Exception e) {
                stopAlert();
            }
        } else if (resID == R.raw.adzan_preset1_9) {
            try {
                mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/sa"));
                mediaPlayer.prepare();
            } catch (Exception e) {
                stopAlert();
            }
        } else if (resID == R.raw.adzan_preset2_1) {
            try {
                mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/ss1"));
                mediaPlayer.prepare();
            } catch (Exception e) {
                stopAlert();
            }
        } else if (resID == R.raw.adzan_preset2_5) {
            try {
                mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/ss3"));
                mediaPlayer.prepare();
            } catch (Exception e) {
                stopAlert();
            }
        } else if (resID == R.raw.adzan_preset2_6) {
            try {
                mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/ss4"));
                mediaPlayer.prepare();
            } catch (Exception e) {
                stopAlert();
            }
        } else if (resID == R.raw.adzan_preset2_7) {
            try {
                mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/ss5"));
                mediaPlayer.prepare();
            } catch (Exception e) {
                stopAlert();
            }
        } else if (resID == R.raw.adzan_preset2_8) {
            try {
                mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/ss6"));
                mediaPlayer.prepare();
            } catch (Exception e) {
                stopAlert();
            }
        } else if (resID == R.raw.adzan_preset1_4) {
            try {
                mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/tn"));
                mediaPlayer.prepare();
            } catch (Exception e) {
                stopAlert();
            }
        }
        // Focus is requested before start as transient with ducking allowed. The completion
        // listener calls stopAlert, which releases the player and abandons focus once the clip
        // ends.
        setAudioFocus(true);
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopAlert();
            }
        });
    }

    /**
     * The service itself is the focus listener, so focus changes arrive in onAudioFocusChange.
     * Passing false abandons focus for the same listener.
     */
    public void setAudioFocus(boolean focusGain) {
        AudioManager am = (AudioManager) getApplicationContext().getSystemService(
                Context.AUDIO_SERVICE);
        if (focusGain) {

            am.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        } else {
            am.abandonAudioFocus(this);
        }
    }

    /**
     * Each step has its own try, so a stop failure (for example, a null or unprepared player) does
     * not skip release or nulling. With no player, the exceptions are logged and focus is still
     * abandoned at the end.
     */
    public void stopAlert() {
        try {
            mediaPlayer.stop();

        } catch (Exception e) {
            Log.i("IPG_SM", "------------------------->>>> stop  " + e.getMessage());
        }
        try {
            mediaPlayer.release();

        } catch (Exception e) {
            Log.i("IPG_SM", "------------------------->>>> release  " + e.getMessage());
        }
        try {
            mediaPlayer = null;
        } catch (Exception e) {
            Log.i("IPG_SM", "------------------------->>>> null  " + e.getMessage());
        }

        setAudioFocus(false);
    }


    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // resume playback
                try {
                    mediaPlayer.start();
                    mediaPlayer.setVolume(1.0f, 1.0f);
                } catch (Exception ex){}

                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                // Lost focus for an unbounded amount of time: stop playback
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Lost focus for a short time: pause playback without
                // releasing the media player
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Lost focus for a short time, but it's ok to keep playing
                // at an attenuated level
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.setVolume(0.1f, 0.1f);
                }
                break;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        settings.createCacheTable(getApplicationContext());
        try {
            alarmIntervalMinutes = Integer.parseInt(settings.getEntry("TIMID").value);
        } catch (Exception ex) {
        }
        try {
            alarmIntervalT2Minutes = Integer.parseInt(settings.getEntry("TIMID2").value);
        } catch (Exception ex) {
        }
        // "ringring" is written as "-2" each time the service is created.
        settings.saveEntry("ringring", "-2", "0");
        settings.closeDatabase();

        // On API 26+ the receiver is registered with RECEIVER_NOT_EXPORTED, so only broadcasts
        // from within the app reach it; older versions use the flagless overload.
        alarmReceiver = new AlarmReceiver();
        if (Build.VERSION.SDK_INT >= 26) {
            registerReceiver(alarmReceiver, new IntentFilter("com.vallemex.islamicpocketguide.AlarmReceiver"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(alarmReceiver, new IntentFilter("com.vallemex.islamicpocketguide.AlarmReceiver"));
        }

        // First arming of the main alarm. Only the pre-21 branch uses setRepeating, starting now
        // with the interval as its period. On newer versions the alarm is one-shot and is re-armed
        // through the rescheduleAlarm extra. For example, TIMID "15" gives 15 * 60 * 1000 =
        // 900,000 ms ahead.
        alarmIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
        alarmPendingIntent = PendingIntent.getBroadcast(this, 18052016, alarmIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= 23) {
            scheduleWhileIdle(alarmManager, AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (alarmIntervalMinutes * 60 * 1000), alarmPendingIntent);
        } else if (Build.VERSION.SDK_INT >= 21) {
            scheduleAlarmClock(alarmManager, AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (alarmIntervalMinutes * 60 * 1000), alarmPendingIntent);
        } else {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), alarmIntervalMinutes * 60 * 1000, alarmPendingIntent);
        }

        alarmReceiverT2 = new AlarmReceiverT2();
        if (Build.VERSION.SDK_INT >= 26) {
            registerReceiver(alarmReceiverT2, new IntentFilter("com.vallemex.islamicpocketguide.AlarmReceiver2"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(alarmReceiverT2, new IntentFilter("com.vallemex.islamicpocketguide.AlarmReceiver2"));
        }

        alarmManagerT2 = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmIntentT2 = new Intent(getApplicationContext(), AlarmReceiverT2.class);
        // This uses the same request code as the other pending intents, but its target component
        // differs, so the system keeps it as a separate pending intent.
        alarmPendingIntentT2 = PendingIntent.getBroadcast(this, 18052016, alarmIntentT2, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= 23) {
            scheduleWhileIdle(alarmManagerT2, AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (alarmIntervalT2Minutes * 60 * 1000), alarmPendingIntentT2);
        } else if (Build.VERSION.SDK_INT >= 21) {
            scheduleAlarmClock(alarmManagerT2, AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (alarmIntervalT2Minutes * 60 * 1000), alarmPendingIntentT2);
        } else {
            alarmManagerT2.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), alarmIntervalT2Minutes * 60 * 1000, alarmPendingIntentT2);
        }

        // Besides its own alarm action, the Tdoa receiver is registered for screen on and off, so
        // it also runs on each screen state change.
        alarmReceiverTdoa = new AlarmReceiverTdoa();
        IntentFilter filter = new IntentFilter("com.vallemex.islamicpocketguide.AlarmReceiverTdoa");
        filter.addAction("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        if (Build.VERSION.SDK_INT >= 26) {
            registerReceiver(alarmReceiverTdoa,  filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(alarmReceiverTdoa,  filter);
        }

        tdoaIntent = new Intent(getApplicationContext(), AlarmReceiverTdoa.class).setPackage("com.vallemex.islamicpocketguide");
        tdoaPendingIntent = PendingIntent.getBroadcast(this, 18052016, tdoaIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        tdoaAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The first Tdoa tick is 30 s from now. The pre-21 branch uses RTC_WAKEUP here, unlike the
        // elapsed-realtime fallback in PGServiceReceiver.
        if (Build.VERSION.SDK_INT >= 23) {
            scheduleExactWhileIdle(tdoaAlarmManager, AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (rescheduleDelaySeconds * 1000), tdoaPendingIntent);
        } else if (Build.VERSION.SDK_INT >= 21) {
            scheduleAlarmClock(tdoaAlarmManager, AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (rescheduleDelaySeconds * 1000), tdoaPendingIntent);
        } else {
            tdoaAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (rescheduleDelaySeconds * 1000), tdoaPendingIntent);
        }

        // The initial notification says "IPG" / "IPG Aktif". The service enters the foreground
        // only if "switchNotifyBarOn" is "1"; otherwise it runs as an ordinary started service
        // until a PGServiceReceiver broadcast updates it.
        Intent intent = new Intent(getApplicationContext(), CommDetail.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent activity = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= 26) {
            String NOTIFICATION_CHANNEL_ID = "com.vallemex.islamicpocketguide";
            String channelName = "IPG Notification";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            chan.setLightColor(Color.parseColor("#C29B45"));
            chan.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(chan);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "com.vallemex.islamicpocketguide");
        mBuilder.setSmallIcon(R.drawable.logo);
        mBuilder.setContentTitle("IPG");
        mBuilder.setContentText("IPG Aktif");
        mBuilder.setContentIntent(activity);
        mBuilder.setOngoing(true);

        mBuilder.setColor(Color.parseColor("#C29B45"));
        notification = mBuilder.build();
        settings.createCacheTable(getApplicationContext());
        if (settings.getEntry("switchNotifyBarOn").value.equals("1")) {
            if (Build.VERSION.SDK_INT >= 34) {
                startForeground(2014062606, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            } else {
                startForeground(2014062606, notification);
            }
        }

        settings.closeDatabase();

        // This is registered after the alarm managers and pending intents are set, because the
        // command handling dereferences alarmManager and tdoaAlarmManager.
        serviceReceiver = new PGServiceReceiver();
        if (Build.VERSION.SDK_INT >= 26) {
            registerReceiver(serviceReceiver, new IntentFilter("com.vallemex.islamicpocketguide.PGServiceReceiver"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(serviceReceiver, new IntentFilter("com.vallemex.islamicpocketguide.PGServiceReceiver"));
        }

        // Screen on and off are only delivered to receivers registered in code, which is why this
        // listener is added at runtime.
        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, screenStateFilter);

    }

    @Override
    public void onDestroy() {
        // Each unregister is in its own try, so a receiver that was never registered does not stop
        // the others from being removed.
        try {
            unregisterReceiver(alarmReceiverTdoa);
        } catch (Exception ex) {
        }
        try {
            unregisterReceiver(alarmReceiverT2);
        } catch (Exception ex) {
        }
        try {
            unregisterReceiver(alarmReceiver);
        } catch (Exception ex) {
        }
        try {
            unregisterReceiver(serviceReceiver);
        } catch (Exception ex) {
        }
        try {
            unregisterReceiver(screenReceiver);
        } catch (Exception ex) {
        }

        super.onDestroy();
    }

    /**
     * Vibrates once for the given number of milliseconds; callers pass 5000, which is 5 seconds.
     */
    public void vibrate3(int time) {
        Vibrator v = ( Vibrator ) getApplicationContext().getSystemService( Context.VIBRATOR_SERVICE );

        v.vibrate(time);
    }

    /**
     * Only screen-off is handled: it stores "AlertOffSahur" as "1" and stops any playing alert.
     * Screen-on falls through the switch with no action.
     */
    BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_OFF:
                    settings.createCacheTable(getApplicationContext());
                    settings.saveEntry("AlertOffSahur", "1", "0");
                    settings.closeDatabase();
                    stopAlert();
                    break;
            }

        }
    };
}
