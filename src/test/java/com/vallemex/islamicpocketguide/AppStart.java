package com.vallemex.islamicpocketguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.vallemex.islamicpocketguide.server.StandInServer;

import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

// The README's start:  mvn -q test -Dtest=AppStart -Dipg.responses=examples/responses
// Starts the stand-in server on that folder, starts the manifest's launcher activity under Robolectric as
// Android would (then the activities and services it starts; broadcasts are delivered by Robolectric),
// lets the start run, and prints what the screen shows and the requests that reached the server.
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    /** The activities on screen, the top one last. */
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @Test
    public void start() throws Exception {
        String folder = System.getProperty("ipg.responses");
        Assume.assumeTrue("run with -Dipg.responses=FOLDER", folder != null);
        StandInServer server = new StandInServer(new File(folder));
        server.start(URI.create(CommonLibrary.serverUrl).getPort()); // the app's address setting, -Dipg.server=
        try {
            launch();
            // let the start run until 3 s pass with no new request and no activity coming or going (at most 20 s)
            long[] seen = {-1, 0};
            runUntil(() -> {
                long now = System.currentTimeMillis(), state = server.requests.size() * 100L + stack.size();
                if (state != seen[0]) { seen[0] = state; seen[1] = now; }
                return now - seen[1] > 3000;
            }, 20000);
            Activity top = top();
            System.out.println("=== screen: " + top.getClass().getSimpleName() + " ===");
            for (String t : texts(top)) System.out.println("  text: " + t);
            for (String u : webUrls(top)) System.out.println("  webview: " + u);
            System.out.println("=== requests that reached the stand-in (" + server.requests.size() + ") ===");
            for (String r : server.requests) System.out.println("  " + r);
        } finally {
            server.stop();
        }
    }

    /** Points CommonLibrary's one address setting at the stand-in on this port. */
    static void pointAt(int port) {
        CommonLibrary.setServer("http://127.0.0.1:" + port + "/");
    }

    /** Starts the manifest's launcher activity. */
    void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        stack.add(Robolectric.buildActivity(appClass(intent).asSubclass(Activity.class), intent).setup());
    }

    Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper (its clock keeping pace) and starts what the app starts, until done or timeout. */
    boolean runUntil(BooleanSupplier done, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
            Application app = RuntimeEnvironment.getApplication();
            Intent i;
            while ((i = shadowOf(app).getNextStartedService()) != null) {
                Class<?> c = appClass(i);
                if (c != null) Robolectric.buildService(c.asSubclass(Service.class), i).create().startCommand(0, 1);
            }
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                Class<?> c = appClass(i);
                if (c == null || !Activity.class.isAssignableFrom(c)) continue;
                stack.get(stack.size() - 1).pause().stop();
                stack.add(Robolectric.buildActivity(c.asSubclass(Activity.class), i).setup());
            }
            // a finished activity leaves the screen and the one below comes back
            while (stack.size() > 1 && top().isFinishing()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
                stack.get(stack.size() - 1).restart().resume();
            }
            if (done.getAsBoolean()) return true;
        }
        return false;
    }

    /** The app's class an intent names, or null (other apps, choosers). */
    static Class<?> appClass(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (Exception e) {
            return null;
        }
    }

    /** The texts of the visible TextViews, top to bottom of the view tree. */
    static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out, TextView.class);
        return out;
    }

    static List<String> webUrls(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out, WebView.class);
        return out;
    }

    private static void collect(View v, List<String> out, Class<?> kind) {
        if (v.getVisibility() != View.VISIBLE || (v.getWidth() > 0 && !v.getGlobalVisibleRect(new Rect()))) return;
        if (kind == WebView.class && v instanceof WebView && shadowOf((WebView) v).getLastLoadedUrl() != null)
            out.add(shadowOf((WebView) v).getLastLoadedUrl());
        if (kind == TextView.class && v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0)
            out.add(((TextView) v).getText().toString().trim());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out, kind);
    }
}
