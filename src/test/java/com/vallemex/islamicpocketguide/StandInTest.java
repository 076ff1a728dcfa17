package com.vallemex.islamicpocketguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.vallemex.islamicpocketguide.server.StandInServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The stand-in server on a fresh response folder with the app pointed at it, and the helpers the tests share. */
abstract class StandInTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    final Application app = RuntimeEnvironment.getApplication();
    final String address = CommonLibrary.serverUrl;
    final AppStart run = new AppStart();
    File dir;
    StandInServer server;

    @Before
    public void startServer() throws Exception {
        dir = tmp.newFolder();
        server = new StandInServer(dir);
        AppStart.pointAt(server.start(0));
    }

    @After
    public void stopServer() {
        server.stop();
        CommonLibrary.setServer(address);
    }

    /** Writes the stand-in's answer for requests whose first query key (or file name) is `name`. */
    void answer(String name, String body) throws Exception {
        Files.write(new File(dir, name).toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** The first request that begins with `start`, or null. */
    String request(String start) {
        for (String r : new ArrayList<>(server.requests)) if (r.startsWith(start)) return r;
        return null;
    }

    long count(String request) {
        return new ArrayList<>(server.requests).stream().filter(request::equals).count();
    }

    /** The message of the latest dialog, "" when none. */
    static String dialog() {
        return ShadowAlertDialog.getLatestAlertDialog() == null ? ""
                : String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Taps OK (the positive button) of the dialog on screen. */
    static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The first TextView under v showing exactly this text. */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The view whose tag is a list row (String[]) with this link. */
    static View row(View v, String link) {
        if (v.getTag() instanceof String[] && ((String[]) v.getTag()).length > 2 && ((String[]) v.getTag())[2].equals(link)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = row(((ViewGroup) v).getChildAt(i), link);
            if (f != null) return f;
        }
        return null;
    }
}
