package com.vallemex.islamicpocketguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

// The navigation drawer and the action bar of ActivityTemplate, on the launcher screen HomeDetail.
@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends StandInTest {
    @Before
    public void launch() throws Exception {
        run.launch();
        next(); // the splash screen HomeDetail opens; left unstarted here
    }

    static void save(String key, String value) {
        CommonLibrary.createCacheTable(RuntimeEnvironment.getApplication());
        CommonLibrary.saveEntry(key, value, "0");
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps the visible drawer row with this title, as the user does. */
    static void tap(ActivityTemplate a, String title) {
        for (int i = 0; i < a.adapter.getCount(); i++) {
            View row = a.adapter.getView(i, null, a.drawerList);
            View layer = row.findViewById(R.id.normalRowLayer);
            if (layer.getVisibility() == View.VISIBLE
                    && title.equals(((TextView) row.findViewById(R.id.drawerKiriText)).getText().toString())) {
                layer.performClick();
                return;
            }
        }
        fail("no visible drawer row " + title);
    }

    /** What an intent opens: the app's screen and its overrideURL, or the action and its data. */
    static String target(Intent i) {
        if (i == null) return "nothing";
        if (Intent.ACTION_CHOOSER.equals(i.getAction()))
            return "chooser " + target((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT));
        String what = i.getComponent() != null ? i.getComponent().getClassName().replaceAll(".*\\.", "")
                : i.getAction().replace("android.intent.action.", "");
        String url = i.getStringExtra("overrideURL") != null ? i.getStringExtra("overrideURL")
                : i.getData() != null ? i.getData().toString() : "";
        return (what + " " + url.replace(CommonLibrary.baseUrl, "")).trim();
    }

    @Test
    public void eachDrawerItemOpensItsScreenOrDoesItsAction() throws Exception {
        HomeDetail home = (HomeDetail) run.top();
        CommonLibrary.deleteEntry("locationID"); // no place chosen yet: the place list, Jakarta kept meanwhile
        tap(home, "Jadwal Sholat");
        assertEquals("JadwalActivity bbappsa/?locate=", target(next()));
        assertEquals("Jakarta", CommonLibrary.getEntry("locationName").value);
        save("locationID", "7");
        save("locationName", "Bandung");
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        String[][] items = {
                {"Login", "LoginForm"},
                {"Komunitas", "CommList bbappsa/?viewdashfollow="},
                {"Jadwal Sholat", "JadwalActivity bbappsa/?jadwal=7"},
                {"Arah Kiblat", "MyCompassActivity"},
                {"Serba-Serbi", "MainActivity bbappsa/?gen3="},
                {"Belanja", "MainActivity bbappsa/?gen2="},
                {"Tentang IPG", "AboutUsScreen"},
                {"Pengaturan", "SettingScreen"},
                {"Bantuan", "VIEW bbappsA/bbhelp.cfm"},
                {"Hubungi", "chooser SENDTO mailto:support%40app.example"},
                {"Sebarluaskan", "chooser SEND"},
        };
        for (String[] item : items) {
            tap(home, item[0]);
            assertEquals(item[0], item[1], target(next()));
        }

        // logged in, the drawer shows Profil Saya and Logout instead of Login
        save("islogin", "1");
        save("namauser", "Aisyah");
        run.stack.get(0).pause().resume();
        tap(home, "Profil Saya");
        assertEquals("ViewProfile", target(next()));
        tap(home, "Logout"); // the server can't be reached: the user stays logged in
        assertTrue(run.runUntil(() -> server.requests.contains("GET /bbappsa/?logout="), 5000));
        run.runUntil(() -> false, 300);
        assertEquals("1", CommonLibrary.getEntry("islogin").value);
        answer("logout", "OK");
        tap(home, "Logout");
        assertTrue(run.runUntil(() -> CommonLibrary.getEntry("islogin").value.isEmpty(), 5000));
        assertEquals("", CommonLibrary.getEntry("namauser").value);
        assertEquals("Berhasil Logout", ShadowToast.getTextOfLatestToast());

        // Home, tapped on a screen opened from the drawer, goes back to the home screen
        tap(home, "Belanja");
        assertTrue(run.runUntil(() -> run.top() instanceof MainActivity, 5000));
        tap((MainActivity) run.top(), "Home");
        assertTrue(run.runUntil(() -> run.top() == home && run.stack.size() == 1, 5000));

        // Arah Kiblat without a location provider asks for the location settings
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        tap(home, "Arah Kiblat");
        assertEquals("nothing", target(next()));
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("GPS tidak menyala"));
    }

    /** Clicks the action view of a menu item, as the user taps the icon. */
    static String click(Menu menu, int id) {
        menu.findItem(id).getActionView().performClick();
        return target(next());
    }

    static String badge(Menu menu, int id) {
        View v = menu.findItem(id).getActionView();
        return v.findViewById(R.id.circleBadge).getVisibility() == View.VISIBLE
                ? ((TextView) v.findViewById(R.id.txt_banner)).getText().toString() : "none";
    }

    @Test
    public void actionBarMenuOpensItsScreensAndShowsTheBadges() throws Exception {
        Activity home = run.top();
        save("notifCount", "3");
        save("inboxCount", "0");
        Menu menu = shadowOf(home).getOptionsMenu();
        run.stack.get(0).pause().resume(); // the counts are read again when the screen comes back
        assertEquals("3", badge(menu, R.id.notif));
        assertEquals("none", badge(menu, R.id.inbox));
        save("inboxCount", "2");
        run.stack.get(0).pause().resume();
        assertEquals("2", badge(menu, R.id.inbox));

        assertEquals("MainActivity bbappsa/?viewactminewb=", click(menu, R.id.notif));
        assertEquals("SearchProd", click(menu, R.id.search));
        assertEquals("ShopWebView", click(menu, R.id.cart));
        assertEquals("LoginForm bbappsa/?login=", click(menu, R.id.inbox));
        assertEquals("LoginForm bbappsa/?login=", click(menu, R.id.wish));
        save("islogin", "1");
        assertEquals("MainActivity bbappsa/?viewchatmine=", click(menu, R.id.inbox));
        assertEquals("ProductList", click(menu, R.id.wish));
    }

    @Test
    public void actionBarShowsEachActionWithItsWordAndTheScreenBelowIt() throws Exception {
        Activity home = run.top();
        Menu menu = shadowOf(home).getOptionsMenu();
        run.runUntil(() -> false, 100);
        assertTrue(AppStart.texts(home).containsAll(Arrays.asList("Cari", "Notifikasi", "Pesan", "Wishlist", "Keranjang")));
        Set<Integer> colours = new HashSet<>();
        for (int id : new int[] {R.id.search, R.id.notif, R.id.inbox}) {
            ImageView icon = (ImageView) menu.findItem(id).getActionView().findViewById(R.id.IMG_badge);
            assertTrue(icon.getWidth() > 0 && icon.getGlobalVisibleRect(new Rect()));
            colours.add(((GradientDrawable) icon.getDrawable()).getColor().getDefaultColor());
        }
        assertEquals(3, colours.size());
        int[] content = new int[2];
        home.findViewById(android.R.id.content).getLocationOnScreen(content);
        assertTrue(content[1] >= home.getActionBar().getHeight());
    }
}
