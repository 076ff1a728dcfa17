package com.vallemex.islamicpocketguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

// The prayer schedule (JadwalActivity) for the GPS place or a chosen one, and the qibla (MyCompassActivity).
@RunWith(RobolectricTestRunner.class)
public class PrayerTest extends StandInTest {
    /** The schedule answer: days from 'from' to 'to' around today, each "yyyy-MM-dd|2|" and the seven times. */
    static String schedule(int from, int to, String times) {
        StringBuilder sb = new StringBuilder();
        for (int d = from; d <= to; d++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, d);
            sb.append(String.format(",%tF|2|%s", c, times));
        }
        return sb.substring(1);
    }

    static String today(int add) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, add);
        return String.format("%td/%tm", c, c);
    }

    /** Puts the device at this place, as the GPS reports it. */
    void gpsAt(double lat, double lon) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
    }

    /** Clicks the drawer item with this title. */
    static void drawer(Activity a, String title) {
        ListView list = a.findViewById(R.id.left_drawer);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView t = row.findViewById(R.id.drawerKiriText);
            if (t != null && t.getText().toString().equals(title)) {
                row.findViewById(R.id.normalRowLayer).performClick();
                return;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }

    /** Clicks the row (its itemNCLayout) whose title contains this text. */
    static void clickRow(Activity a, String text) {
        View v = findContaining(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no row " + text + " in " + AppStart.texts(a));
        while (v.getId() != R.id.itemNCLayout) v = (View) v.getParent();
        v.performClick();
    }

    static View findContaining(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findContaining(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    static final String TIMES = "04:30|04:40|05:55|11:50|15:10|17:50|19:00"; // Imsak Subuh Terbit Dzuhur Ashar Maghrib Isya

    void place(String id, String name) { // as the app keeps the user's place and the drawer marks the schedule
        CommonLibrary.createCacheTable(app);
        CommonLibrary.saveEntry("hardcodedJadwal", "1", "0");
        CommonLibrary.saveEntry("locationID", id, "0");
        CommonLibrary.saveEntry("locationName", name, "0");
        CommonLibrary.closeDatabase();
    }

    static String entry(String key) {
        return CommonLibrary.getEntry(key).value;
    }

    /** Runs until the screen shows this text; the ScrollView's animation is stepped as frames would (Robolectric draws none). */
    boolean shows(String text, long ms) throws Exception {
        return run.runUntil(() -> {
            ScrollView sv = run.top().findViewById(R.id.tMain);
            if (sv != null) sv.computeScroll();
            return AppStart.texts(run.top()).contains(text);
        }, ms);
    }

    JadwalActivity openSchedule(String id, String name) { // as the drawer's "Jadwal Sholat" opens it
        place(id, name);
        Intent i = new Intent(app, JadwalActivity.class).putExtra("overrideURL", CommonLibrary.baseUrl + "bbappsa/?jadwal=" + id)
                .putExtra("requestURL", CommonLibrary.baseUrl).putExtra("intentLevel", "0")
                .putExtra("backGroup", "Jadwal Sholat|1|bbappsa/?jadwal=3|.|ic_1_2.png," + name + "|3|" + id + "|.");
        run.stack.add(Robolectric.buildActivity(JadwalActivity.class, i).setup());
        return (JadwalActivity) run.top();
    }

    @Test
    public void scheduleForTheGpsPlaceWithTodayInViewAndItsRowsOpenTheirScreens() throws Exception {
        answer("jadwal", "Arah Kiblat|1|bbappsa/?arahkiblat=|.|ic_1_2.png," + schedule(-12, 17, TIMES));
        answer("locate", "Lokasi Anda: sedang mencari...|3|0|.,Jakarta|3|3|.,Bandung|3|5|.,Surabaya|3|7|.");
        answer("locate&latitude&longitude", "Jakarta Selatan|3|9|.");
        gpsAt(-6.2615, 106.8106);
        place("3", "Jakarta"); // where AlarmReceiver's first run puts the user

        run.launch();
        drawer(run.top(), "Jadwal Sholat");
        assertTrue(shows(today(0), 8000)); // today's row scrolled into view, the first days out of it
        assertFalse(AppStart.texts(run.top()).contains(today(-12)));
        assertTrue(AppStart.texts(run.top()).contains("Lokasi Anda saat ini : Jakarta"));
        assertTrue(server.requests.contains("GET /bbappsa/?jadwal=3"));

        // the place row opens the place list, which asks the server for the GPS position's place
        clickRow(run.top(), "Lokasi Anda saat ini");
        assertTrue(shows("Jakarta Selatan", 5000));
        assertTrue(server.requests.toString(), server.requests.contains("GET /bbappsA/?locate=&latitude=-6.2615&longitude=106.8106"));
        clickRow(run.top(), "Jakarta Selatan");
        assertTrue(shows("Lokasi Anda saat ini : Jakarta Se\u2026", 5000));
        assertTrue(shows(today(0), 3000));
        assertTrue(server.requests.contains("GET /bbappsa/?jadwal=9"));
        assertEquals("Jakarta Selatan", entry("locationName"));

        // a row of the schedule opens its screen: the qibla from the device's position
        clickRow(run.top(), "Arah Kiblat");
        assertTrue(run.runUntil(() -> run.top() instanceof MyCompassActivity, 3000));
        assertTrue(AppStart.texts(run.top()).contains("Arah Kiblat: 295.2\u00b0 dari Utara"));
        assertEquals(295.18, ((ImageView) run.top().findViewById(R.id.compassArrow)).getRotation(), 0.01);
    }

    @Test
    public void scheduleAppliesTheSettingsAdjustmentsKeepsTheDaysAndAChosenPlaceOpensItsOwn() throws Exception {
        answer("jadwal", schedule(0, 1, TIMES));
        answer("locate", "Lokasi Anda: sedang mencari...|3|0|.,Jakarta|3|3|.,Bandung|3|5|.,Surabaya|3|7|.");
        CookieSyncManager.createInstance(app); // as the app's first screen does (SettingScreen doesn't)
        // minutes typed on SettingScreen, per prayer: Imsak -35, Dzuhur +12, Isya +65
        Intent s = new Intent(app, SettingScreen.class).putExtra("intentLevel", 2).putExtra("requestURL", CommonLibrary.baseUrl);
        ViewGroup prayers = Robolectric.buildActivity(SettingScreen.class, s).setup().get().findViewById(R.id.settingPrayerList);
        String[] minutes = {"-35", "", "", "12", "", "", "65"};
        for (int k = 0; k < 7; k++) ((EditText) ((ViewGroup) prayers.getChildAt(k)).getChildAt(2)).setText(minutes[k]);

        openSchedule("3", "Jakarta");
        assertTrue(shows(today(0), 5000));
        View holder = run.top().findViewById(R.id.contentHolder), row = findContaining(holder, today(0));
        while (row.getParent() != holder) row = (View) row.getParent();
        List<String> shown = new ArrayList<>();
        for (int id : new int[]{R.id.iSubTitle, R.id.subhtTime2, R.id.subhtTime3, R.id.subhtTime4, R.id.subhtTime5, R.id.subhtTime6})
            shown.add(((TextView) row.findViewById(id)).getText().toString());
        assertEquals(Arrays.asList("03:55", "04:40", "12:02", "15:10", "17:50", "20:05"), shown);
        // the days are kept for AlarmReceiverTdoa, unadjusted, under their dates
        assertEquals("04:30,04:40,05:55,11:50,15:10,17:50,19:00,", entry(String.format("%tF", Calendar.getInstance())));

        // the place row opens the list; with the GPS off the app offers its settings; a chosen place opens its own schedule
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        clickRow(run.top(), "Lokasi Anda saat ini");
        assertTrue(shows("Bandung", 5000));
        assertEquals("Buka Settings", ShadowAlertDialog.getLatestAlertDialog().getButton(-1).getText().toString());
        clickRow(run.top(), "Bandung");
        assertTrue(run.runUntil(() -> server.requests.contains("GET /bbappsa/?jadwal=5"), 5000));
        assertEquals("5", entry("locationID"));

        // no schedule from the server ("_ERROR_"): the screen stays, empty
        new File(dir, "jadwal").delete();
        JadwalActivity empty = openSchedule("7", "Surabaya");
        run.runUntil(() -> server.requests.contains("GET /bbappsa/?jadwal=7"), 5000);
        run.runUntil(() -> false, 300);
        assertFalse(empty.isFinishing());
        assertFalse(AppStart.texts(empty).contains(today(0)));
    }

    @Test
    public void anAudioLinkOfThePageIsPlayedAndLetGo() throws Exception {
        answer("jadwal", schedule(0, 0, TIMES));
        answer("adzan.mp3", "ID3 stand-in audio");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        JadwalActivity jadwal = openSchedule("3", "Jakarta");
        assertTrue(shows(today(0), 5000));
        shadowOf(jadwal.webView).getWebViewClient().shouldOverrideUrlLoading(jadwal.webView, CommonLibrary.baseUrl + "bbappsa/adzan.mp3");
        assertTrue(run.runUntil(() -> jadwal.mediaPlayer != null && shadowOf(jadwal.mediaPlayer).getState() == ShadowMediaPlayer.State.STARTED, 5000));
        MediaPlayer player = jadwal.mediaPlayer;
        assertTrue(run.runUntil(() -> shadowOf(player).getState() == ShadowMediaPlayer.State.END, 5000));
        assertFalse(jadwal.isFinishing());
    }

    @Test
    public void qiblaFromOtherPlacesAndWithoutAFix() {
        assertEquals(119.0, MyCompassActivity.qiblaBearing(51.5074, -0.1278), 0.1); // London
        assertEquals(58.5, MyCompassActivity.qiblaBearing(40.7128, -74.0060), 0.1); // New York
        assertEquals(277.5, MyCompassActivity.qiblaBearing(-33.8688, 151.2093), 0.1); // Sydney
        Intent i = new Intent(app, MyCompassActivity.class).putExtra("intentLevel", 2); // as the drawer's "Arah Kiblat"
        MyCompassActivity compass = Robolectric.buildActivity(MyCompassActivity.class, i).setup().get();
        assertTrue(AppStart.texts(compass).contains("Lokasi Anda belum ditemukan"));
    }
}
