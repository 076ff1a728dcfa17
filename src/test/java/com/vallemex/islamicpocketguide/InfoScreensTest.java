package com.vallemex.islamicpocketguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

// "Tentang IPG", the diagnostic screen and "Pengaturan".
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens a screen with the extras the drawer puts (level 2, backGroup, URLs). */
    private <T extends Activity> T open(Class<T> screen, String requestUrl) {
        Intent i = new Intent(app, screen).putExtra("intentLevel", 2).putExtra("backGroup", "," + CommonLibrary.baseUrl)
                .putExtra("overrideURL", CommonLibrary.baseUrl).putExtra("requestURL", requestUrl);
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    @Test
    public void aboutScreenShowsTheVersionAndItsBreadcrumb() {
        AboutUsScreen about = open(AboutUsScreen.class, CommonLibrary.baseUrl); // "Tentang IPG"
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        assertTrue(AppStart.texts(about).toString(), AppStart.texts(about).contains("V1.0 (c) 2010-" + year + " Sample Studio"));
        assertTrue(AppStart.texts(about).contains("Tentang Sample Studio"));
        about.shareButton.performClick();
        Intent check = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, check.getAction());
        assertEquals(CommonLibrary.secondaryUrl + "bbappsa/?checkversionand=1.0", check.getDataString());

        AboutUsScreen invite = open(AboutUsScreen.class, CommonLibrary.baseUrl + "bbappsa/?invitefriendsz="); // "Invite"
        assertTrue(AppStart.texts(invite).contains("Invite"));
    }

    @Test
    public void diagnosticScreenShowsTheCountersAndTheCacheFigures() throws Exception {
        // what the feed (TIMID3), AlarmReceiver (CounterT1) and the push service leave in the cache
        CommonLibrary.createCacheTable(app);
        for (String[] e : new String[][]{{"TIMID3", "43200"}, {"CounterT1", "4"}, {"LastT1", "1767225600000"}, {"pushCount", "2"}})
            CommonLibrary.saveEntry(e[0], e[1], "0");
        CommonLibrary.closeDatabase();
        new AlarmReceiverT2().onReceive(app, new Intent());
        new AlarmReceiverT2().onReceive(app, new Intent());

        // TrackOrd's hidden triple tap opens it without extras
        DiagnosticScreen d = Robolectric.buildActivity(DiagnosticScreen.class, new Intent(app, DiagnosticScreen.class)).setup().get();
        assertTrue(((TextView) d.findViewById(R.id.tv1)).getText().toString().startsWith("T1 : 4, 20"));
        assertTrue(((TextView) d.findViewById(R.id.tv2)).getText().toString().startsWith("T2 : 2, 20"));
        assertEquals("P-UNREG, 2, ", ((TextView) d.findViewById(R.id.tv4)).getText().toString());
        String before = figures();
        assertEquals(before, ((TextView) d.findViewById(R.id.tv3)).getText().toString());

        CommonLibrary.open(app);
        CommonLibrary.saveEntry("bbappsa/?viewnewsz=7", "QUJD", "text/plain");
        CommonLibrary.close();
        d.findViewById(R.id.btDontTouch).performClick();
        assertEquals(figures(), ((TextView) d.findViewById(R.id.tv3)).getText().toString());
        assertFalse(before.equals(figures()));
    }

    /** The cache's row count and file size, read from the database file itself. */
    private String figures() {
        File f = app.getDatabasePath(CommonLibrary.DB_NAME);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(f.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        long rows = DatabaseUtils.queryNumEntries(db, "cache");
        db.close();
        return "Ver :1.0\nRec Count : " + rows + " | Rec Size : " + f.length();
    }

    @Test
    public void aSettingChangedOnTheScreenIsWhatTheServiceReads() {
        SettingScreen settings = open(SettingScreen.class, CommonLibrary.baseUrl); // "Pengaturan"
        CheckBox notifyBar = settings.findViewById(R.id.settingNotifyBar);
        assertFalse(notifyBar.isChecked());
        ServiceController<ServiceManager> off = Robolectric.buildService(ServiceManager.class).create();
        assertEquals(null, shadowOf(off.get()).getLastForegroundNotification());
        off.destroy();

        notifyBar.performClick();
        ServiceController<ServiceManager> on = Robolectric.buildService(ServiceManager.class).create();
        assertTrue(shadowOf(on.get()).getLastForegroundNotification() != null); // the schedule in the notification bar
        on.destroy();
        assertTrue(((CheckBox) open(SettingScreen.class, CommonLibrary.baseUrl).findViewById(R.id.settingNotifyBar)).isChecked());
    }
}
