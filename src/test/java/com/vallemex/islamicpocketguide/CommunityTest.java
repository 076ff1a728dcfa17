package com.vallemex.islamicpocketguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

// The community feeds (CommList, CommDetail and their tabs), a post with its comments
// (DetailCommunity, DetailCommunity2, DetailCommunity3) and TweetList, against the stand-in server.
@RunWith(RobolectricTestRunner.class)
public class CommunityTest extends StandInTest {
    @Before
    public void openCache() {
        CommonLibrary.createCacheTable(app);
    }

    static void login() {
        CommonLibrary.saveEntry("islogin", "1", "0");
        CommonLibrary.saveEntry("userid", "9", "0");
    }

    /** A feed row as GridViewTweet reads it: name, image, id, text, date, avatar, .., typeFg, video, user, likes, replies, liked, .., allow. */
    static String row(String id, String name, String text) {
        return name + "{|||}.{|||}" + id + "{|||}" + text + "{|||}1 Jan{|||}.{|||}.{|||}.{|||}1{|||}.{|||}4{|||}2{|||}3{|||}.{|||}.{|||}.{|||}.{|||}deny";
    }

    /** Opens CommList with the extras of the drawer's "Komunitas" item. */
    static Activity commList(AppStart run) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CommList.class)
                .putExtra("overrideURL", CommonLibrary.baseUrl + "bbappsa/?viewdashfollow=")
                .putExtra("requestURL", CommonLibrary.baseUrl + "bbappsa/?viewdashfollow=")
                .putExtra("intentLevel", 2).putExtra("backGroup", ",Komunitas|5|bbappsa/?viewdashfollow=|.|ic_1_4.png");
        run.stack.add(Robolectric.buildActivity(CommList.class, i).setup());
        return run.top();
    }

    /** Clicks the drawer item with this title, as the user does. */
    static void drawer(Activity a, String title) {
        ListView list = a.findViewById(R.id.left_drawer);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = find(list.getAdapter().getView(i, null, list), title);
            if (v == null) continue;
            while (!v.hasOnClickListeners()) v = (View) v.getParent();
            v.performClick();
            return;
        }
        throw new AssertionError("no drawer item " + title);
    }

    /** Every text of the screen, scrolled out of sight or not. */
    static List<String> all(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The texts of a grid's rows, laid out or not. */
    static List<String> rows(Activity a, int grid) {
        GridView g = a.findViewById(grid);
        List<String> out = new ArrayList<>();
        for (int i = 0; g.getAdapter() != null && i < g.getAdapter().getCount(); i++) collect(g.getAdapter().getView(i, null, g), out);
        return out;
    }

    static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Pulls the content down from the top, as the user does to refresh. */
    static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 500, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 500, 0));
    }

    @Test
    public void komunitasFromTheDrawerShowsBothFeedsPagesRefreshesAndKeepsTheLayout() throws Exception {
        String live = "GET /bbappsa/?ViewLtweetPic=yes&sizem=yes";
        String page2 = CommonLibrary.baseUrl + "bbappsa/?cpage=1&ViewLtweetPic=yes&l=7";
        answer("ViewLtweetPic", "Komunitas{|||}Live{|||}" + page2 + "{;;;}" + row("7", "Ahmad", "Salam semua")
                + "{,,,}" + row("6", "Budi", "Doa pagi"));
        answer("cpage", "Komunitas{|||}Live{|||}" + CommonLibrary.baseUrl + "bbappsa/?ViewLtweetPic=yes&cpage=0&l=5{;;;}"
                + row("5", "Citra", "Halaman dua"));
        answer("ViewfoltweetPic", "Komunitas{|||}Following{|||}.{;;;}" + row("4", "Dewi", "Yang diikuti"));
        answer("checklastidtweet", "OK|7"); // no newer post than the feed's
        run.launch();
        assertTrue(run.runUntil(() -> run.top() instanceof HomeDetail, 8000));
        drawer(run.top(), "Komunitas");
        assertTrue("requests: " + server.requests, run.runUntil(() -> run.top() instanceof CommList
                && rows(run.top(), R.id.commListGrid).contains("Halaman dua") && rows(run.top(), R.id.gridview).contains("Yang diikuti"), 8000));
        Activity c = run.top();
        assertEquals(3, ((GridView) c.findViewById(R.id.commListGrid)).getAdapter().getCount());
        assertTrue(AppStart.texts(c).contains("Salam semua"));
        assertEquals(1, count(live));
        assertEquals(1, count("GET /bbappsa/?cpage=1&ViewLtweetPic=yes&l=7")); // no page after "&cpage=0"
        assertEquals(1, count("GET /bbappsa/?ViewfoltweetPic=&sizem=yes"));     // logged out: the public following feed
        assertEquals(View.VISIBLE, c.findViewById(R.id.txtLogin).getVisibility());
        assertEquals("7", CommonLibrary.getEntry("LastIdTweet").value);
        assertEquals(View.INVISIBLE, c.findViewById(R.id.add_lead_slide_overlay).getVisibility());

        pull(c.findViewById(R.id.commListSwipe));
        assertTrue(run.runUntil(() -> count(live) == 2, 5000));

        c.findViewById(R.id.btn_toggle_wrapper).performClick();
        assertEquals(R.drawable.ic_switch_to_square, icon(c, R.id.btn_toggle));
        assertEquals("2", CommonLibrary.getEntry("tempListLayout").value);
        assertEquals("150", CommonLibrary.getEntry("imageListWidth").value);

        // opened again, both tabs read the stored layout back, and a newer post than the feed's shows the panel
        answer("checklastidtweet", "OK|9");
        drawer(c, "Komunitas");
        assertTrue(run.runUntil(() -> run.top() != c && "9".equals(CommonLibrary.getEntry("LastIdTweet").value), 5000));
        Activity again = run.top();
        assertEquals(R.drawable.ic_switch_to_square, icon(again, R.id.btn_toggle));
        assertEquals(R.drawable.list_view, icon(again, R.id.imgListType));
        assertEquals(View.VISIBLE, again.findViewById(R.id.add_lead_slide_overlay).getVisibility());
    }

    @Test
    public void feedsTellAnErrorAndAnEmptyListApart() throws Exception {
        login();
        answer("ViewfoltweetPicMine", "Komunitas{|||}Following{|||}."); // no rows; no file for the live feed: 404
        Activity c = commList(run);
        assertTrue(run.runUntil(() -> c.findViewById(R.id.txtEmptyMessage).getVisibility() == View.VISIBLE, 5000));
        assertTrue(server.requests.contains("GET /bbappsa/?ViewfoltweetPicMine=9&sizem=yes"));
        SwipeRefreshLayout swipe = c.findViewById(R.id.commListSwipe);
        pull(swipe); // the live feed again: loading shows, then the error ends it with nothing to show
        assertEquals(View.VISIBLE, c.findViewById(R.id.pantabprogressholder).getVisibility());
        assertTrue(run.runUntil(() -> !swipe.isRefreshing(), 5000));
        assertEquals(View.GONE, c.findViewById(R.id.pantabprogressholder).getVisibility());
        assertEquals(2, count("GET /bbappsa/?ViewLtweetPic=yes&sizem=yes"));
        assertNull(((GridView) c.findViewById(R.id.commListGrid)).getAdapter());
        assertNull(((GridView) c.findViewById(R.id.gridview)).getAdapter());
        assertEquals(View.VISIBLE, c.findViewById(R.id.txtEmptyMessage).getVisibility());
        assertEquals(View.GONE, c.findViewById(R.id.txtLogin).getVisibility());
    }

    @Test
    public void commDetailOpenedByTheNotificationLoadsEveryTabAndMore() throws Exception {
        answer("viewdashstatus2", "Ahmad|1|bbappsa/?statid=5|.|.|d|t|.|.|.|<b>Judul status</b>,more|.|bbappsa/?viewdashstatus2=&cpage=1");
        answer("viewdashpic", "Foto{|||}x{|||}.{;;;}Fotografer{|||}.{|||}3{|||}2 Jan{|||}Foto bagus{|||}.{|||}.{|||}.{|||}.{|||}.{|||}.{|||}.{|||}.{|||}.");
        answer("ViewLtweetPic", "Live{|||}x{|||}.{;;;}" + row("7", "Ahmad", "Live satu"));
        answer("ViewDashPicMine", "Saya{|||}x{|||}.{;;;}" + row("8", "Saya", "Post saya"));
        answer("ViewdashNews", "Berita{|||}x{|||}.{;;;}" + row("9", "Redaksi", "Berita tweet"));
        Intent notification = new Intent(RuntimeEnvironment.getApplication(), CommDetail.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        run.stack.add(Robolectric.buildActivity(CommDetail.class, notification).setup());
        CommDetail cd = (CommDetail) run.top();
        // "more" on the Komunitas tab: a failed page leaves the button ready again, the next one replaces it
        assertTrue(run.runUntil(() -> cd.findViewById(R.id.frhpResultButton) != null, 5000));
        new File(dir, "viewdashstatus2").delete();
        cd.findViewById(R.id.frhpResultButton).performClick();
        assertTrue(run.runUntil(() -> count("GET /bbappsa/?viewdashstatus2=&cpage=1") == 1
                && cd.findViewById(R.id.frhpProgressBar).getTag() == null, 5000));
        assertEquals(View.INVISIBLE, cd.findViewById(R.id.frhpProgressBar).getVisibility());
        answer("viewdashstatus2", "Budi|1|bbappsa/?statid=6|.|.|d|t|.|.|.|<b>Status kedua</b>");
        cd.findViewById(R.id.frhpResultButton).performClick();
        assertTrue(run.runUntil(() -> all(cd).contains("Status kedua"), 5000));
        assertNull(cd.findViewById(R.id.frhpResultButton));
        assertTrue(all(cd).contains("Judul status"));

        String[] shown = {"Judul status", "Fotografer", null, "Live satu", "Post saya", "Berita tweet", "1 Jan", "1 Jan", "1 Jan"};
        for (int t = 0; t < shown.length; t++) {
            cd.selectTab(t);
            String text = shown[t];
            assertTrue("tab " + t + ": " + AppStart.texts(cd), run.runUntil(() -> text == null || AppStart.texts(cd).contains(text), 5000));
        }
        for (String r : new String[] {"viewdashstatus2=", "viewdashpic=&sizem=yes", "ViewLtweetPic=yes&sizem=yes",
                "ViewDashPicMine=_NULL_&sizem=yes", "ViewdashNews=3&sizem=yes", "ViewdashNews=10&sizem=yes", "ViewdashNews=9&sizem=yes"})
            assertTrue(r + " in " + server.requests, server.requests.contains("GET /bbappsa/?" + r));

        // with no layout stored yet, the first toggle of a tab moves to the second layout and stores it
        cd.selectTab(5);
        cd.findViewById(R.id.layoutToggleIcon).performClick();
        assertEquals("2", CommonLibrary.getEntry("tempListLayout").value);

        // the Tulis tab refuses an empty status and sends a written one
        cd.selectTab(2);
        cd.findViewById(R.id.imageview_comm_PostToStreamSubmit).performClick();
        assertEquals("Caption tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        ((EditText) cd.findViewById(R.id.editText_comm_Caption)).setText("Jumat berkah");
        answer("insstatus", "OK|1|2");
        cd.findViewById(R.id.imageview_comm_PostToStreamSubmit).performClick();
        assertTrue(run.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        assertEquals("tulisan Anda telah berhasil dikirim", dialog());
        assertTrue(server.requests.toString(), request("POST /bbappsa/?insstatus= [rStatus=Jumat berkah, top_id=0,").endsWith(", imageOrientation=0]"));

        // the Foto tab's search: its answer reaches the fragment's callback (a missing one is printed as NoSuchMethodException)
        cd.selectTab(1);
        ((EditText) cd.findViewById(R.id.searchEditText)).setText("doa");
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            answer("search", "Hasil|1|bbappsa/?statid=7|.");
            cd.findViewById(R.id.searchButton).performClick();
            assertTrue(run.runUntil(() -> server.requests.contains("POST /bbappsa/?search= [keyword=doa, submit_upload=0, imageOrientation=0]"), 5000));
            run.runUntil(() -> false, 1000);
        } finally {
            System.setErr(stderr);
        }
        assertFalse(err.toString(), err.toString().contains("NoSuchMethodException"));
    }

    @Test
    public void commDetailsKomunitasTabLetsGoOfTheScreenWhenItsFirstPageFails() throws Exception {
        run.stack.add(Robolectric.buildActivity(CommDetail.class, new Intent(app, CommDetail.class)).setup()); // no answer: 404
        CommDetail cd = (CommDetail) run.top();
        assertTrue(run.runUntil(() -> server.requests.contains("GET /bbappsa/?viewdashstatus2=")
                && cd.findViewById(R.id.frhpLoadingOverlay).getVisibility() == View.GONE, 5000));
    }

    /** Opens CommDetail on its "Saya" tab, once the tab has asked for the member's header. */
    CommDetail saya() throws Exception {
        long asked = count("GET /bbappsa/?profile2");
        run.stack.add(Robolectric.buildActivity(CommDetail.class, new Intent(app, CommDetail.class)).setup());
        CommDetail cd = (CommDetail) run.top();
        cd.selectTab(4);
        assertTrue(run.runUntil(() -> count("GET /bbappsa/?profile2") > asked, 5000));
        return cd;
    }

    @Test
    public void sayaTabFillsTheMembersHeaderAndKeepsItOnAnErrorAnswer() throws Exception {
        answer("profile2", ProfileTest.encrypted("ERROR 1|Sesi Anda telah habis"));
        CommDetail refused = saya();
        run.runUntil(() -> false, 500);
        assertEquals("", ((TextView) refused.findViewById(R.id.txtname)).getText().toString());

        String avatar = CommonLibrary.baseUrl + "bbappsa/ava.png";
        answer("profile2", ProfileTest.encrypted(ProfileTest.PROFILE.replace("|.|Sabar", "|" + avatar + "|Sabar") + "|12"));
        CommDetail cd = saya();
        assertTrue(run.runUntil(() -> ((TextView) cd.findViewById(R.id.txtname)).getText().toString().equals("Budi"), 5000));
        assertEquals("Sabar selalu", ((TextView) cd.findViewById(R.id.txtstatus)).getText().toString());
        assertEquals("12", ((TextView) cd.findViewById(R.id.txtallpost)).getText().toString());
        assertTrue(run.runUntil(() -> server.requests.contains("GET /bbappsa/ava.png"), 5000));
    }

    @Test
    public void statusFromTheKomunitasTabShowsCommentsAndTakesOne() throws Exception {
        answer("viewdashstatus2", "Ahmad|1|bbappsa/?statid=5|.|.|d|t|.|.|.|<b>Judul status</b>");
        answer("statid", "Ahmad|1|Isi status|2 Jan|.|.|4|5|1|0|55|.|0|.|.|10|20|.|.|Lv");
        answer("viewcomment", "Budi|1|c1|.|.|3 Jan|Aamiin ya Allah|.|.");
        run.stack.add(Robolectric.buildActivity(CommDetail.class, new Intent(RuntimeEnvironment.getApplication(), CommDetail.class)).setup());
        assertTrue(run.runUntil(() -> AppStart.texts(run.top()).contains("Judul status"), 5000));
        run.top().findViewById(R.id.mainRow).performClick();
        assertTrue(run.runUntil(() -> run.top() instanceof DetailCommunity2 && all(run.top()).contains("Aamiin ya Allah"), 5000));
        Activity d = run.top();
        assertTrue(all(d).contains("\"Isi status\""));
        assertTrue(server.requests.contains("GET /bbappsa/?statid=5"));
        assertTrue(server.requests.contains("GET /bbappsa/?viewcomment=&statusid=55"));

        d.findViewById(R.id.sendComment).performClick();
        assertEquals("Harap lengkapi Komentar Anda.", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.commentInput)).setText("Semoga");
        answer("inscomment", "OK|Komentar terkirim");
        d.findViewById(R.id.sendComment).performClick();
        assertTrue(run.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        assertTrue(server.requests.contains("POST /bbappsa/?inscomment= [statusid=55, rComment=@Ahmad: Semoga, submit_upload=0, imageOrientation=0]"));
        assertEquals("Komentar terkirim", dialog());
        ok();
        assertTrue(run.runUntil(d::isFinishing, 2000));
    }

    @Test
    public void statusFromAFeedRowShowsItsCommentsLikesAndTakesAComment() throws Exception {
        login();
        answer("ViewLtweetPic", "Komunitas{|||}Live{|||}.{;;;}" + row("7", "Ahmad", "Salam semua"));
        answer("ViewDetTweet", "Ahmad{|||}.{|||}7{|||}Salam semua{|||}1 Jan{|||}.{|||}.{|||}.{|||}1{|||}.{|||}4{|||}2{|||}3"
                + "{|||}.{|||}.{|||}.{|||}deny{|||}.{|||}.");
        answer("viewcommenttweet", "Budi{|||}.{|||}c1{|||}.{|||}.{|||}Aamiin{|||}2 Jan{|||}.{|||}.{|||}.{|||}.{|||}.{|||}.{|||}.{|||}.{|||}.{|||}4");
        answer("liketweet", "x|Disukai|1");
        Activity c = commList(run);
        GridView grid = c.findViewById(R.id.commListGrid);
        assertTrue(run.runUntil(() -> grid.getChildCount() > 0, 5000));
        grid.getChildAt(0).findViewById(R.id.rowComBody).performClick();
        assertTrue(run.runUntil(() -> run.top() instanceof DetailCommunity3 && all(run.top()).contains("Aamiin"), 5000));
        Activity d = run.top();
        assertTrue(server.requests.contains("GET /bbappsA/?ViewDetTweet=7&iddetpic=7"));
        assertTrue(server.requests.contains("GET /bbappsA/?viewcommenttweet=&tweetid=7&typefg=1"));
        assertEquals("Salam semua", ((TextView) d.findViewById(R.id.tBodyId)).getText().toString());

        d.findViewById(R.id.likeShareContainerId).performClick();
        assertEquals("3 Suka", ((TextView) d.findViewById(R.id.likeName)).getText().toString());
        assertTrue(run.runUntil(() -> server.requests.contains("GET /bbappsA/?liketweet=&tweetid=7&typeFg=1"), 5000));

        d.findViewById(R.id.commentSendTempatId).performClick();
        assertEquals("silakan isi Komentar Anda ", ShadowToast.getTextOfLatestToast());
        EditText input = d.findViewById(R.id.typeCommentId);
        input.setText("Semoga berkah");
        answer("addcommenttweet", "0|Komentar ditolak");
        d.findViewById(R.id.commentSendTempatId).performClick();
        assertTrue(run.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        assertEquals("Komentar ditolak", dialog());
        assertFalse(d.isFinishing());
        answer("addcommenttweet", "OK|Komentar terkirim");
        d.findViewById(R.id.commentSendTempatId).performClick();
        assertTrue(run.runUntil(d::isFinishing, 5000));
        assertEquals("Komentar terkirim", ShadowToast.getTextOfLatestToast());
        assertEquals(2, count("POST /bbappsa/?addcommenttweet= [rcomment=Semoga berkah, rpicid=7]"));
    }

    @Test
    public void videoCommentPageSendsNoCommentItHasNoTweetFor() throws Exception {
        login();
        answer("viewcommentpic", ".|1|.|.|."); // no comments yet
        String page = CommonLibrary.forumUrl + "bbappsA/?viewcommentpic=&vidid=9&typefg=2";
        for (Class<? extends Activity> screen : List.of(MainActivity.class, ChatActivity.class)) {
            Intent i = new Intent(app, screen) // as either opens a video row of the notifications
                    .putExtra("overrideURL", page).putExtra("requestURL", page).putExtra("intentLevel", 3)
                    .putExtra("backGroup", ",Notifikasi|1|bbappsa/?viewactmine=|.");
            run.stack.add(Robolectric.buildActivity(screen, i).setup());
            Activity m = run.top();
            assertTrue(run.runUntil(() -> all(m).contains("tidak ada data"), 5000));
            type(m, R.id.etSendingMessage, "Masya Allah");
            m.findViewById(R.id.btnSend).performClick();
            run.runUntil(() -> false, 300);
            assertNull(request("POST"));
            View loading = m.findViewById(R.id.loadingContainer); // MainActivity's
            assertTrue(loading == null || loading.getVisibility() == View.GONE);
        }
    }

    @Test
    public void forumPostFromAListRowTakesAComment() throws Exception {
        login();
        answer("cmmtid", "Citra|4|Kutipan doa|Judul doa|.|.|12|0|0|0|77|.|3|0|.|Info|5 suka|0|.|Rank|.|2|.|4");
        String listRow = "Doa Citra|.|bbappsa/?cmmtid=77|.|.|.|.|.|.|.|.|Doa Citra|.";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailCommunity.class) // as MainActivity opens a "?cmmtid=" row
                .putExtra("overrideURL", CommonLibrary.baseUrl + "bbappsa/?cmmtid=77").putExtra("requestURL", CommonLibrary.baseUrl + "bbappsa/?cmmtid=77")
                .putExtra("intentLevel", 3).putExtra("backGroup", ",Komunitas|5|bbappsa/?viewdashfollow=|.|ic_1_4.png," + listRow);
        run.stack.add(Robolectric.buildActivity(DetailCommunity.class, i).setup());
        Activity d = run.top();
        assertTrue(server.requests + " " + all(d), run.runUntil(() -> all(d).contains("Judul doa"), 5000));
        assertTrue(all(d).contains("\"Kutipan doa\""));

        d.findViewById(R.id.btnVwCmmnt).performClick();
        assertEquals("Harap lengkapi Quote anda.", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.editText1)).setText("Aamiin");
        answer("inscomment", "OK|Komentar terkirim");
        d.findViewById(R.id.btnVwCmmnt).performClick();
        assertTrue(run.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        assertTrue(server.requests.contains("POST /bbappsa/?inscomment [TOP_ID=3, commentid=77, cont_desc=@Citra: Aamiin, submit_upload=0, imageOrientation=0]"));
        ok();
        assertTrue(run.runUntil(d::isFinishing, 2000));
    }

    @Test
    public void tweetListAsksForItsItemAndSharesIt() throws Exception {
        answer("rpgcom", "Judul kabar|a|b|c|d|e|f|g|h|i|j|k|http://127.0.0.1/kabar");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TweetList.class) // nothing opens it: the extras its siblings get
                .putExtra("overrideURL", CommonLibrary.baseUrl + "bbappsa/?rpgcom=7").putExtra("requestURL", CommonLibrary.baseUrl + "bbappsa/?rpgcom=7")
                .putExtra("intentLevel", 2).putExtra("backGroup", ",Kabar|1|bbappsa/?rpgcom=7|.");
        run.stack.add(Robolectric.buildActivity(TweetList.class, i).setup());
        Activity t = run.top();
        assertTrue(run.runUntil(() -> server.requests.contains("GET /bbappsa/?rpgcom=7"), 5000));
        run.runUntil(() -> false, 300);
        t.findViewById(R.id.cmdShareText).performClick();
        Intent share = shadowOf(t).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("Judul kabar"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://127.0.0.1/kabar"));
    }
}
