package com.vallemex.islamicpocketguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

// The app on a phone of 360 by 740 dp, drawn natively: from the first screen, each way in is followed by touches at
// the places where the controls are drawn, and on each screen reached every control the code uses has a size, lies
// on the screen (or in a list or scroll view) and is the view that a touch at its middle reaches.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class TouchWalkTest extends StandInTest {
    @Test
    public void fromTheFirstScreenEachWayInFitsThePhoneAndTakesItsTouches() throws Exception {
        answer("ViewLtweetNews", new String(Files.readAllBytes(Paths.get("examples/responses/ViewLtweetNews")), "UTF-8"));
        answer("ViewLtweetPic", "Komunitas{|||}Live{|||}.{;;;}" + CommunityTest.row("7", "Ahmad", "Salam semua"));
        answer("ViewDetTweet", "Admin IPG{|||}.{|||}2{|||}Assalamualaikum{|||}1 Jan{|||}.{|||}.{|||}.{|||}1{|||}.{|||}4{|||}2{|||}3"
                + "{|||}.{|||}.{|||}.{|||}deny{|||}.{|||}.");
        answer("viewcommenttweet", "Budi{|||}.{|||}c1{|||}.{|||}.{|||}Aamiin{|||}2 Jan{|||}.{|||}.{|||}.{|||}.{|||}.{|||}.{|||}.{|||}.{|||}.{|||}4");
        answer("jadwal", "Arah Kiblat|1|bbappsa/?arahkiblat=|.|ic_1_2.png," + PrayerTest.schedule(-1, 1, PrayerTest.TIMES));
        DrawerTest.save("locationID", "7");
        DrawerTest.save("locationName", "Bandung");
        run.launch();
        assertTrue(run.runUntil(() -> run.top() instanceof HomeDetail && AppStart.texts(run.top()).contains("Admin IPG"), 10000));
        HomeDetail home = (HomeDetail) run.top();
        fits(home);

        // sign-in: the drawer, its Login row, the form and its dialog, and the register form behind it
        open(home, "Login", LoginForm.class);
        touch(run.top().findViewById(R.id.ivLoginSample));
        assertEquals("silakan isi Username Anda", dialog());
        fits(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        touch(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        touch(run.top().findViewById(R.id.ivRegister));
        assertTrue(run.runUntil(() -> run.top() instanceof PostUserRegister, 5000));
        fits(run.top());
        back(home);

        // the post menu over the feed: its first item asks a visitor to sign in
        touch(home.findViewById(R.id.menuButton));
        View menu = home.findViewById(R.id.toolbarOverlay);
        assertTrue(run.runUntil(() -> menu.isShown() && home.findViewById(R.id.menupanel).getTranslationY() == 0, 2000));
        fits(menu);
        touch(home.findViewById(R.id.topshare_right_btn));
        assertTrue(run.runUntil(() -> run.top() instanceof LoginForm, 5000));
        back(home);

        // lists: a feed row's comments, the community feed, the prayer times
        touch(find(home.getWindow().getDecorView(), "Beri Komentar"));
        assertTrue(run.runUntil(() -> run.top() instanceof DetailCommunity3 && AppStart.texts(run.top()).contains("Aamiin"), 5000));
        fits(run.top());
        back(home);
        open(home, "Komunitas", CommList.class);
        back(home);
        open(home, "Jadwal Sholat", JadwalActivity.class);
        back(home);

        // the action bar: search
        touch(home.searchLayout);
        assertTrue(run.runUntil(() -> run.top() instanceof SearchProd, 5000));
        fits(run.top());
    }

    /** Opens the drawer by its button, taps its row with this title, and checks the screen that opens. */
    void open(HomeDetail home, String row, Class<?> screen) throws Exception {
        touch(home.getWindow().getDecorView().findViewById(android.R.id.home));
        assertTrue(home.drawerLayout.isDrawerOpen(home.drawerList));
        fits(home.drawerList);
        touch(find(home.drawerList, row));
        assertTrue(run.runUntil(() -> screen.isInstance(run.top()), 5000));
        fits(run.top());
    }

    /** Leaves the screens above the home screen. */
    void back(HomeDetail home) throws Exception {
        while (run.top() != home) {
            run.top().finish();
            run.runUntil(() -> true, 1000);
        }
    }

    /** Touches the middle of v where it is drawn, as a finger does, once it has a size and lies on the screen. */
    void touch(View v) throws Exception {
        assertNotNull(v);
        Rect r = onScreen(v);
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        run.runUntil(() -> true, 1000);
    }

    /** Every shown control of the screen has a size, lies on it unless in a list or scroll view, and takes a touch at its middle. */
    static void fits(Activity a) {
        fits(a.getWindow().getDecorView());
    }

    /** The same for the controls in v (a drawer, a dialog) only. */
    static void fits(View v) {
        check(v.getRootView(), v, false);
    }

    private static void check(View root, View v, boolean scrolled) {
        if (!v.isShown()) return;
        if ((v.hasOnClickListeners() || v instanceof EditText) && showsSomething(v)) {
            String what = a(v);
            assertTrue(what + " has no size", v.getWidth() > 0 && v.getHeight() > 0);
            if (!scrolled) {
                Rect r = onScreen(v);
                View hit = hit(root, r.centerX(), r.centerY());
                assertEquals(what + ": a touch at its middle reaches " + a(hit), v, hit);
            }
        }
        boolean inner = scrolled || v instanceof AbsListView || v instanceof ScrollView || v instanceof HorizontalScrollView;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) check(root, ((ViewGroup) v).getChildAt(i), inner);
    }

    /**
     * Whether v has anything to show: a text, a picture, a background or a child that does. A listener on an empty
     * frame or picture (HomeDetail's banner, CommList's lockscreenprotect) or on one whose content the code hid (a post
     * with no avatar) only catches taps; the walk touches the buttons it needs.
     */
    static boolean showsSomething(View v) {
        if (v instanceof TextView || v.getBackground() != null || (v instanceof ImageView && ((ImageView) v).getDrawable() != null))
            return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (((ViewGroup) v).getChildAt(i).getVisibility() != View.GONE && showsSomething(((ViewGroup) v).getChildAt(i))) return true;
        return false;
    }

    /** Where v is drawn, failing when it has no size or goes past the screen's edges. */
    static Rect onScreen(View v) {
        Rect r = new Rect();
        int[] p = new int[2];
        v.getLocationOnScreen(p);
        r.set(p[0], p[1], p[0] + v.getWidth(), p[1] + v.getHeight());
        View root = v.getRootView();
        if (r.isEmpty() || r.left < 0 || r.top < 0 || r.right > root.getWidth() || r.bottom > root.getHeight())
            fail(a(v) + " is not on the " + root.getWidth() + "x" + root.getHeight() + " screen: " + r);
        return r;
    }

    /** The view that takes a touch at (x, y): the topmost clickable one there, as ViewGroup dispatches it. */
    static View hit(View v, int x, int y) {
        Rect r = new Rect();
        if (!v.isShown() || !v.getGlobalVisibleRect(r) || !r.contains(x, y)) return null;
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View h = hit(((ViewGroup) v).getChildAt(i), x, y);
            if (h != null) return h;
        }
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    static String a(View v) {
        if (v == null) return "nothing";
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        return v.getClass().getSimpleName() + " " + id + " of " + v.getContext().getClass().getSimpleName();
    }
}
