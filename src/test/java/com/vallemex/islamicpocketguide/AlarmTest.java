package com.vallemex.islamicpocketguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Looper;
import android.webkit.CookieSyncManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

// ServiceManager and its alarms (the feed, expiry, the adzan), RadioService and the push messages.
@RunWith(RobolectricTestRunner.class)
public class AlarmTest extends StandInTest {
    final TimeZone zone = TimeZone.getDefault();
    final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void trackPlayers() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    static void save(String key, String value) {
        CommonLibrary.createCacheTable(RuntimeEnvironment.getApplication());
        CommonLibrary.saveEntry(key, value, "0");
        CommonLibrary.closeDatabase();
    }

    static String entry(String key) {
        CommonLibrary.createCacheTable(RuntimeEnvironment.getApplication());
        try {
            return CommonLibrary.getEntry(key).value;
        } finally {
            CommonLibrary.closeDatabase();
        }
    }

    static String today() {
        return String.format("%tF", Calendar.getInstance());
    }

    /** The device's local time becomes this time of day ("HH:mm:ss") of the UTC date: the app reads the time through Calendar. */
    static void clockAt(String time) {
        String[] p = time.split(":");
        long want = ((Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1])) * 60 + Integer.parseInt(p[2])) * 1000L;
        TimeZone.setDefault(new SimpleTimeZone((int) (want - Math.floorMod(System.currentTimeMillis(), 86400000L)), "IPG"));
    }

    /** The feed AlarmReceiver asks for: "key{AaA}value" lines joined by "{BbB}". */
    static String feed(String... lines) {
        return String.join("{BbB}", lines);
    }

    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    ShadowAlarmManager.ScheduledAlarm alarm(Class<?> receiver) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms())
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) return a;
        throw new AssertionError("no alarm for " + receiver);
    }

    /** Fires the scheduled alarm of this receiver, as the alarm manager does when its time comes. */
    ShadowAlarmManager.ScheduledAlarm fire(Class<?> receiver) throws Exception {
        ShadowAlarmManager.ScheduledAlarm a = alarm(receiver);
        a.operation.send();
        return a;
    }

    Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    static String title(Notification n) {
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    /** Runs the main looper without starting services (a running service keeps its instance). */
    static boolean waitFor(BooleanSupplier done, long ms) throws Exception {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) return true;
        }
        return false;
    }

    static final String DAY = "04:30|04:40|05:55|12:00|15:10|17:50|19:00"; // Imsak Subuh Terbit Dzuhur Ashar Maghrib Isya
    static final String TIMES = DAY.replace('|', ',') + ","; // as the app keeps them by date

    @Test
    public void homeStartsTheServiceWhichSchedulesTheAlarmsAndTheFeedBecomesNotifications() throws Exception {
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DATE, 1);
        String news = String.join("|", Collections.nCopies(17, ".")) + "|Kajian Subuh|Besok di masjid raya|ic.png|pic.png";
        answer("update", feed("EOF-ID{AaA}77",
                "bbappsa/?jadwal=3{AaA}" + today() + "|2|" + DAY + String.format(",%tF|2|", last) + DAY,
                "bbappsa/?gen3id=5{AaA}" + news,
                "NOTIFCIDZ{AaA}1{|||}Ada 3 pemberitahuan baru{|||}3{|||}1{|||}42"));
        run.launch();
        // ServiceManager, started by the home screen, schedules the feed and expiry (TIMID, TIMID2: 60 min) and the prayer check (30 s)
        assertTrue(run.runUntil(() -> alarms().getScheduledAlarms().size() == 3, 8000));
        long now = System.currentTimeMillis();
        assertEquals(30, (alarm(AlarmReceiverTdoa.class).triggerAtTime - now) / 1000, 5);

        // the home screen's start fetches the feed: its news and notices become notifications, its days are kept
        assertTrue(server.requests.contains("GET /bbappsA/?update=0&lo=3&ed=2014-01-01"));
        assertTrue(run.runUntil(() -> notification(2014062601) != null && notification(2014062604) != null, 5000));
        assertEquals("Kajian Subuh", title(notification(2014062601)));
        assertEquals("Besok di masjid raya", notification(2014062601).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Ada 3 pemberitahuan baru", notification(2014062604).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("3", entry("notifCount"));
        assertEquals(TIMES, entry(today())); // the prayer times AlarmReceiverTdoa reads
        // the alarm, an hour on, asks from the feed's end on, and is set again an hour on
        assertEquals(3600, (fire(AlarmReceiver.class).triggerAtTime - now) / 1000, 60);
        assertTrue(run.runUntil(() -> server.requests.contains("GET /bbappsA/?update=77&lo=3&ed=" + String.format("%tF", last)), 5000));
        assertEquals(3600, (alarm(AlarmReceiver.class).triggerAtTime - System.currentTimeMillis()) / 1000, 60);
    }

    /** The playAlert sounds sent to ServiceManager and the alert types of the DialogAlerts started, since the last call. */
    List<String> alerts() {
        List<String> out = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents())
            if (i.hasExtra("playAlert")) out.add(app.getResources().getResourceEntryName(i.getIntExtra("playAlert", 0)));
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) out.add(i.getStringExtra("alertType"));
        shadowOf(app).clearBroadcastIntents();
        return out;
    }

    /** AlarmReceiverTdoa's run at this time of day (ServiceManager fires it every 30 s). */
    List<String> tdoaAt(String time) {
        clockAt(time);
        save(today(), TIMES);
        new AlarmReceiverTdoa().onReceive(app, new Intent());
        return alerts();
    }

    @Test
    public void adzanAtDzuhurWithTheSoundChosenOnTheSettingScreenAndTheCountdownBeforeIt() throws Exception {
        CookieSyncManager.createInstance(app); // as the app's first screen does (SettingScreen doesn't)
        // SettingScreen: Dzuhur's sound "Adzan" (a1), the schedule shown in the notification bar
        Intent s = new Intent(app, SettingScreen.class).putExtra("intentLevel", 2).putExtra("requestURL", CommonLibrary.baseUrl);
        run.stack.add(Robolectric.buildActivity(SettingScreen.class, s).setup());
        ViewGroup dzuhur = (ViewGroup) ((ViewGroup) run.top().findViewById(R.id.settingPrayerList)).getChildAt(3);
        ((Spinner) dzuhur.getChildAt(1)).setSelection(1);
        ((CheckBox) run.top().findViewById(R.id.settingNotifyBar)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clockAt("11:59:05");
        save(today(), TIMES);
        ServiceController<ServiceManager> service = Robolectric.buildService(ServiceManager.class).create();

        fire(AlarmReceiverTdoa.class); // a minute before: the countdown, in the notification bar
        assertTrue(waitFor(() -> entry("ringring").equals("3"), 3000));
        assertEquals("<B>Kurang dari satu menit</B> menjelang <B>Dzuhur</B>", entry("nextCountdownTime"));
        assertEquals("Kurang dari satu menit menjelang Dzuhur", title(shadowOf(service.get()).getLastForegroundNotification()));
        assertTrue(players.isEmpty());

        clockAt("12:00:05"); // at the time: ServiceManager plays the chosen sound and DialogAlert shows and plays it
        fire(AlarmReceiverTdoa.class);
        assertTrue(run.runUntil(() -> run.top() instanceof DialogAlert, 5000));
        String message = dialog();
        assertTrue(message, message.startsWith("Saatnya sholat Dzuhur ") && message.endsWith(", 12:00"));
        assertEquals(2, players.size());
        for (MediaPlayer p : players) {
            assertEquals("android.resource://com.vallemex.islamicpocketguide/raw/am", String.valueOf(shadowOf(p).getSourceUri()));
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(p).getState());
        }
        assertEquals("4", entry("ringring"));
    }

    @Test
    public void countdownToTheNextPrayerTimeWithTheMinutesSet() throws Exception {
        save("ringring", "-2"); // as ServiceManager starts
        save("dtimeAdj2", "25"); // SettingScreen's minutes: Subuh 04:40 -> 05:05, Dzuhur 12:00 -> 12:10
        save("dtimeAdj4", "10");
        String[][] cases = {
                {"03:00:05", "1 jam 29 menit menjelang Imsak"},
                {"04:50:05", "14 menit menjelang Subuh"},
                {"05:30:05", "6 jam 39 menit menjelang Dzuhur"}, // Terbit is next: the countdown runs to Dzuhur
                {"12:05:05", "4 menit menjelang Dzuhur"},
                {"13:00:05", "2 jam 9 menit menjelang Ashar"},
                {"20:00:05", ""}}; // after Isya: none
        for (String[] c : cases) {
            tdoaAt(c[0]);
            assertEquals(c[0], c[1], entry("nextCountdownTime").replaceAll("</?B>", ""));
        }
    }

    @Test
    public void sahurAndPreAlertsRingAsSetAndSilentPrayersDoNot() throws Exception {
        save("ringring", "-2");
        save("SahurTime", "03:10"); // SettingScreen's keys
        save("sahur", "a1");
        save("switchPreAlertOn", "1");
        save("adzan4", "a2");
        save("adzan5", "d");
        // sahur: at its time (the run a minute before arms it), until stopped on its dialog
        assertEquals(new ArrayList<>(), tdoaAt("03:09:05"));
        assertEquals(Arrays.asList("adzan_preset1_9", "sa"), tdoaAt("03:10:05"));
        DialogAlert sahur = Robolectric.buildActivity(DialogAlert.class, new Intent(app, DialogAlert.class)
                .putExtra("alertType", "sa").putExtra("playOnlyOnTime", String.format("%tR", Calendar.getInstance()))).setup().get();
        assertEquals("Saatnya Sahur!", dialog());
        ok(); // Stop Alarm
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sahur.isFinishing());
        assertEquals(new ArrayList<>(), tdoaAt("03:11:05"));

        // five minutes before Dzuhur (short sounds, a2) the pre-alert, once; at the time its short sound
        tdoaAt("11:54:05");
        assertEquals(Arrays.asList("adzan_preset1_4", "na"), tdoaAt("11:55:05"));
        assertEquals(new ArrayList<>(), tdoaAt("11:56:05"));
        assertEquals(Arrays.asList("adzan_preset2_5", "adzan4"), tdoaAt("12:00:05"));
        // Ashar is off (d): nothing
        tdoaAt("15:09:05");
        assertEquals(new ArrayList<>(), tdoaAt("15:10:05"));
        assertEquals("5", entry("ringring"));
    }

    @Test
    public void expiredCacheEntriesGoWhenTheExpiryAlarmFires() throws Exception {
        Robolectric.buildService(ServiceManager.class).create();
        save("bbappsa/?news=1", "old");
        save("bbappsa/?news=2", "new");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("ipgcache.db").getPath(), null, 0);
        db.execSQL("UPDATE cache SET created_at = '2000-01-01 00:00:00' WHERE key = 'bbappsa/?news=1'");
        db.close();
        fire(AlarmReceiverT2.class); // without TIMID3 (the feed's keep-minutes) nothing goes
        waitFor(() -> false, 300);
        assertEquals("old", entry("bbappsa/?news=1"));
        save("TIMID3", "1440");
        fire(AlarmReceiverT2.class);
        assertTrue(waitFor(() -> entry("bbappsa/?news=1").equals("_NULL_"), 3000));
        assertEquals("new", entry("bbappsa/?news=2"));
        assertEquals("1440", entry("TIMID3"));
    }

    @Test
    public void radioFromAListRowStreamsWithItsNotificationAndStops() throws Exception {
        String stream = CommonLibrary.baseUrl + "live/ipg.mp3";
        answer("gen3", "Radio IPG|1|bbappsa/?radioz=|.|ic_1_2.png");
        answer("radioz", ""); // no stream at first
        Intent list = new Intent(app, MainActivity.class).putExtra("overrideURL", CommonLibrary.baseUrl + "bbappsa/?gen3=")
                .putExtra("intentLevel", 2).putExtra("backGroup", "Serba-Serbi|1|bbappsa/?gen3=|.|ic_1_2.png");
        run.stack.add(Robolectric.buildActivity(MainActivity.class, list).setup()); // "Serba-Serbi"
        assertTrue(run.runUntil(() -> row(run.top().getWindow().getDecorView(), "bbappsa/?radioz=") != null, 8000));

        ServiceController<RadioService> radio = tapRadio(null);
        assertTrue(waitFor(() -> ShadowToast.showedToast("Maaf, saat ini Radio Streaming sedang tidak tersedia..."), 5000));
        assertTrue(shadowOf(radio.get()).isStoppedBySelf());
        assertEquals("0", entry("radioIsON"));
        radio.destroy();

        answer("radioz", stream);
        radio = tapRadio(null);
        assertTrue(waitFor(() -> players.size() == 1 && shadowOf(players.get(0)).getState() == ShadowMediaPlayer.State.STARTED, 5000));
        assertEquals(DataSource.toDataSource(stream), shadowOf(players.get(0)).getDataSource());
        assertEquals("Radio IPG sedang menyala...", notification(2014062607).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("1", entry("radioIsON"));
        assertEquals(2, count("GET /bbappsa/?radioz="));

        tapRadio(radio); // the same row again stops it
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals("mematikan Radio IPG...", ShadowToast.getTextOfLatestToast());
        assertEquals("0", entry("radioIsON"));
        assertTrue(shadowOf(radio.get()).isStoppedBySelf());
        radio.destroy();
        assertNull(notification(2014062607));
    }

    /** Taps the list's radio row; Android starts RadioService, or hands the start to the running one. */
    ServiceController<RadioService> tapRadio(ServiceController<RadioService> running) {
        row(run.top().getWindow().getDecorView(), "bbappsa/?radioz=").performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(RadioService.class.getName(), start.getComponent().getClassName());
        return (running != null ? running : Robolectric.buildService(RadioService.class, start).create()).startCommand(0, 1);
    }

    @Test
    public void pushMessagesBecomeTheBroadcastsTheCodeMakesOfThem() throws Exception {
        answer("update", feed("NOTIFCIDZ{AaA}1{|||}Pesan dari admin{|||}1{|||}1{|||}7"));
        push("{\"dis\":\"tinctive\"}"); // distinguished: a tone, and the feed fetched
        assertTrue(run.runUntil(() -> notification(2014062604) != null, 5000));
        assertEquals("Pesan dari admin", notification(2014062604).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(server.requests.contains("GET /bbappsA/?update=0&lo=3&ed=2014-01-01"));
        assertTrue(sent("DISTINGUISHED").getBooleanExtra("DISTINGUISHED", false));
        push("{\"msg\":\"notif\"}"); // a message notice: its content is the word itself, which AlarmReceiver shows nothing of
        assertEquals("notif", sent("MSGNOTIF").getStringExtra("MSGCONTENT"));
        push("{\"id\":\"9\"}");
        assertTrue(sent("MANUAL").getBooleanExtra("MANUAL", false));
        assertEquals("3", entry("pushCount"));
    }

    /** Delivers a push message with this "notification" data, as Firebase starts the service. */
    void push(String json) {
        app.startService(new Intent(app, FirebaseMessagingServiceClass.class).putExtra("from", "ipg").putExtra("notification", json));
    }

    /** Waits for the broadcast to AlarmReceiver that carries this extra. */
    Intent sent(String extra) throws Exception {
        Intent[] found = new Intent[1];
        assertTrue(extra, run.runUntil(() -> {
            for (Intent i : shadowOf(app).getBroadcastIntents())
                if (i.hasExtra(extra) && "com.vallemex.islamicpocketguide.AlarmReceiver".equals(i.getAction())) found[0] = i;
            return found[0] != null;
        }, 5000));
        return found[0];
    }
}
