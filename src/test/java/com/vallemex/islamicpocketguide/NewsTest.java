package com.vallemex.islamicpocketguide;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// News items (NewsDetail with its two tabs), their banners, the news grid, workshops, a comment.
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends StandInTest {
    static final String ITEM = "Judul Berita|5|bbappsa/?news=12|.|ic_1_03.png|Ringkasan|1 Jan|.|.|.|.|.";

    /** A small real JPEG picture file. */
    static File jpeg(File f) throws Exception {
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    /** Opens the app's article list (MainActivity) with these rows and taps the row that links to `link`. */
    static void openFromList(StandInTest t, String rows, String link) throws Exception {
        AppStart run = t.run;
        t.answer("ainfo", rows);
        Intent list = new Intent(t.app, MainActivity.class)
                .putExtra("overrideURL", CommonLibrary.baseUrl + "bbappsa/?ainfo=")
                .putExtra("intentLevel", 1).putExtra("backGroup", "Artikel & info|1|bbappsa/?ainfo=|.");
        run.stack.add(Robolectric.buildActivity(MainActivity.class, list).setup());
        assertTrue(run.runUntil(() -> row(run.top().getWindow().getDecorView(), link) != null, 8000));
        row(run.top().getWindow().getDecorView(), link).performClick();
    }

    static <T extends View> List<T> all(View v, Class<T> kind, List<T> out) {
        if (kind.isInstance(v)) out.add(kind.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), kind, out);
        return out;
    }

    /** All TextView texts under v, shown or not (pages other than the current one are hidden). */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        for (TextView t : all(v, TextView.class, new ArrayList<>())) out.add(t.getText().toString());
        return out;
    }

    static String html(Activity a) {
        StringBuilder s = new StringBuilder();
        for (WebView w : all(a.getWindow().getDecorView(), WebView.class, new ArrayList<>()))
            if (shadowOf(w).getLastLoadDataWithBaseURL() != null) s.append(shadowOf(w).getLastLoadDataWithBaseURL().data);
        return s.toString();
    }

    @Test
    public void newsItemShowsItsVideoIsMarkedReadAndCancelsItsNotification() throws Exception {
        String f = "Judul Berita|6|Isi berita lengkap|.|.|.|.|.|video/v1.mp4|.|.|.|.|.|.|.|thumb1.jpg";
        answer("news", f);
        answer("getCountComment", "3|komentar");
        answer("viewnewscomment", "Budi|2|bbappsa/?cmmtnewsid=7|.|.|1 Jan 2026|Bagus sekali");
        jpeg(new File(dir, "thumb1.jpg"));
        CommonLibrary.showNotification(app, "IPG", "IPG", "Berita baru", "root|1|./|.", "12", null, null, 2014062601);
        CommonLibrary.showNotification(app, "IPG", "IPG", "Promo", "root|1|./|.", "99", null, null, 2014062602);

        openFromList(this, ITEM, "bbappsa/?news=12");
        assertTrue(run.runUntil(() -> run.top() instanceof NewsDetail
                && server.requests.contains("GET /thumb1.jpg") && AppStart.texts(run.top()).contains("3"), 10000));
        Activity news = run.top();
        assertTrue(server.requests.containsAll(List.of("GET /bbappsa/?news=12", "GET /bbappsa/?getCountComment=12",
                "GET /bbappsa/?viewnewscomment=&newszid=12&tab2=yes")));
        assertTrue(html(news), html(news).contains("Isi berita lengkap"));
        assertTrue(AppStart.texts(news).contains("Judul Berita"));
        assertEquals("0", CommonLibrary.getEntry("readbbappsa/?news=12").value);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(2014062601));
        assertNotNull(shadowOf(nm).getNotification(2014062602));
        assertEquals("", CommonLibrary.getEntry("notif_2014062601").value);

        // the video's picture comes from the server; a tap plays the video
        DynamicImageView thumb = null;
        for (DynamicImageView d : all(news.getWindow().getDecorView(), DynamicImageView.class, new ArrayList<>())) thumb = d;
        assertTrue(thumb.getDrawable() instanceof BitmapDrawable);
        thumb.performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals(CommonLibrary.baseUrl + "video/v1.mp4", play.getDataString());

        // the Komentar tab lists the item's comments (under Robolectric its TabHost can't switch tabs)
        List<String> comments = texts(news.findViewById(R.id.news_ad_container2));
        assertTrue(comments.toString(), comments.containsAll(List.of("Budi", "1 Jan 2026", "Bagus sekali")));
    }

    @Test
    public void newsRowOfTheSerbaSerbiListTurnsReadWhenItsItemIsClosed() throws Exception {
        answer("gen3", ITEM);
        answer("news", "Judul Berita|1|Isi berita|.|.|.");
        run.launch();
        DrawerTest.next(); // the splash screen, left unstarted
        DrawerTest.tap((ActivityTemplate) run.top(), "Serba-Serbi");
        assertTrue(run.runUntil(() -> run.top() instanceof MainActivity
                && row(run.top().getWindow().getDecorView(), "bbappsa/?news=12") != null, 8000));
        Activity list = run.top();
        View tapped = row(list.getWindow().getDecorView(), "bbappsa/?news=12"), item = (View) tapped.getParent();
        TextView title = (TextView) item.findViewById(R.id.iTitle);
        assertEquals("unread", Typeface.BOLD, title.getTypeface().getStyle());
        tapped.performClick();
        assertTrue(run.runUntil(() -> run.top() instanceof NewsDetail, 8000));
        run.top().finish();
        assertTrue(run.runUntil(() -> run.top() == list, 5000));
        assertEquals("read", Typeface.NORMAL, title.getTypeface().getStyle());
        View badge = item.findViewById(R.id.badgeContainer); // its colour is the last step for a read row
        assertTrue("read badge", badge != null && ((ColorDrawable) badge.getBackground()).getColor() == 0xff4793ba);
    }

    @Test
    public void articleInPartsShowsItsBannerAndMissingAnswersLeaveItEmpty() throws Exception {
        answer("news", "Judul|1|<p>Bagian satu</p>{.NEWS.}bbappsa/?banner1=&id=5{.NEWS.}<p>Bagian dua</p>|.|.|.");
        answer("banner1", "Promo|.|.|.|.|http://shop.example/promo|.|.|.|.|.|.|ban1.jpg");
        jpeg(new File(dir, "ban1.jpg"));   // no getCountComment, no viewnewscomment: the stand-in answers 404
        openFromList(this, ITEM, "bbappsa/?news=12");
        assertTrue(run.runUntil(() -> server.requests.contains("GET /ban1.jpg")
                && server.requests.contains("GET /bbappsa/?viewnewscomment=&newszid=12&tab2=yes"), 10000));
        run.runUntil(() -> false, 300);
        Activity news = run.top();
        assertTrue(server.requests.contains("GET /bbappsa/?banner1=&id=5"));
        assertTrue(html(news).contains("Bagian satu") && html(news).contains("Bagian dua"));
        BannerViewImage banner = all(news.getWindow().getDecorView(), BannerViewImage.class, new ArrayList<>()).get(0);
        ImageView picture = (ImageView) banner.getChildAt(0);
        assertTrue(picture.getDrawable() instanceof BitmapDrawable);
        banner.performClick();
        assertEquals("http://shop.example/promo", shadowOf(app).getNextStartedActivity().getDataString());
        // no count and no comments: the count's progress bar goes, nothing is listed
        assertEquals(View.GONE, news.findViewById(R.id.progressBarHeight).getVisibility());
        assertEquals("", ((TextView) news.findViewById(R.id.textComment)).getText().toString());
        assertEquals(0, ((ViewGroup) news.findViewById(R.id.news_ad_container2)).getChildCount());
        assertEquals(View.GONE, news.findViewById(R.id.loadingLayout).getVisibility());
    }

    @Test
    public void newsGridShowsItsItemsAndOpensTheOneTapped() throws Exception {
        answer("ViewdashNews", "Kabar{|||}Terbaru{|||}bbappsa/?ViewdashNews=10&cpage=0&l=7{;;;}.{|||}"
                + CommonLibrary.serverUrl + "g1.jpg{|||}Ringkasan grid{|||}bbappsa/?news=12{|||}Judul Grid{|||}.{|||}Grid|5|bbappsa/?news=12|.");
        jpeg(new File(dir, "g1.jpg"));
        answer("news", "Judul Grid|1|Isi dari grid|.|.|.");
        // CommDetail, as its notification opens it; its "Live Feed" tab holds the news grid
        run.stack.add(Robolectric.buildActivity(CommDetail.class, new Intent(app, CommDetail.class)).setup());
        ((CommDetail) run.top()).selectTab(6);
        assertTrue(run.runUntil(() -> AppStart.texts(run.top()).contains("Judul Grid")
                && server.requests.contains("GET /g1.jpg"), 8000));
        run.runUntil(() -> false, 200);
        assertTrue(server.requests.contains("GET /bbappsa/?ViewdashNews=10&sizem=yes"));
        GridViewNews grid = (GridViewNews) run.top().findViewById(R.id.gridView);
        View item = grid.getChildAt(0);
        assertTrue(((ImageView) item.findViewById(R.id.item_image)).getDrawable() instanceof BitmapDrawable);
        assertEquals("7", CommonLibrary.getEntry("LastIdNews").value);
        item.findViewById(R.id.item_title).performClick();
        assertTrue(run.runUntil(() -> run.top() instanceof NewsDetail && html(run.top()).contains("Isi dari grid"), 8000));
        assertEquals(CommonLibrary.serverUrl + "bbappsa/?news=12", run.top().getIntent().getStringExtra("requestURL"));
    }

    @Test
    public void bannersLoadTheirPicturesFromTheServer() throws Exception {
        answer("banner1", "Promo|.|.|.|.|http://shop.example/promo|.|.|.|.|.|.|ban1.jpg");
        jpeg(new File(dir, "ban1.jpg"));
        answer("banner16", "<b>Pilihan</b>{|||}.{|||}http://shop.example/all#_wv{|||}0{;;;}Satu{|||}r1.png{|||}http://shop.example/1{|||}x");
        ImageIO.write(new BufferedImage(5, 5, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "r1.png"));
        // BannerImage: the top banner of WebDisplay (opened as JadwalActivity opens it), placeholder first
        Intent page = new Intent(app, WebDisplay.class).putExtra("requestURL", CommonLibrary.baseUrl + "bbappsa/?aboutz=")
                .putExtra("intentLevel", 2).putExtra("backGroup", "Tentang|1|bbappsa/?aboutz=|.");
        run.stack.add(Robolectric.buildActivity(WebDisplay.class, page).setup());
        ImageView top = (ImageView) run.top().findViewById(R.id.BannerHorizontal);
        assertNotNull(top.getDrawable());
        assertTrue(run.runUntil(() -> top.getDrawable() instanceof BitmapDrawable, 8000));
        assertTrue(server.requests.containsAll(List.of("GET /bbappsa/?banner1=", "GET /ban1.jpg")));
        // RollBanner, as HomeActivity puts it in its list for a "B1" row
        RollBanner roll = new RollBanner(app);
        roll.loadPage(CommonLibrary.baseUrl + "bbappsa/?banner16=", 1, false);
        ((ViewGroup) run.top().findViewById(R.id.BannerHorizontal).getParent()).addView(roll);
        assertTrue(run.runUntil(() -> server.requests.contains("GET /r1.png"), 8000));
        run.runUntil(() -> false, 200);
        assertEquals("Pilihan", ((TextView) roll.findViewById(R.id.banner_text)).getText().toString());
        NetImageView picture = all(roll, NetImageView.class, new ArrayList<>()).get(0);
        assertTrue(picture.getDrawable() instanceof BitmapDrawable);
        picture.performClick();
        assertEquals("http://shop.example/1", shadowOf(app).getNextStartedActivity().getDataString());
        // its "#_wv" header link opens the shop page in GeneralWebView, with the banner's title as crumb
        roll.findViewById(R.id.banner_link).performClick();
        run.stack.add(Robolectric.buildActivity(GeneralWebView.class, shadowOf(app).getNextStartedActivity()).setup());
        assertEquals("<b>Pilihan</b>", ((TextView) run.top().findViewById(R.id.txtBreadCrumb)).getText().toString());
    }

    @Test
    public void workshopShowsItsItemAndSharesAndCommentsOnIt() throws Exception {
        answer("wshopid", "Pelatihan Wudhu|1|Isi pelatihan|.|-6.2|.|.|.|.|.|.|.|http://ipg.example/w/5");
        answer("viewnewscomment", "Sari|2|bbappsa/?cmmtnewsid=8|.|.|3 Jan 2026|Terima kasih");
        openFromList(this, "Pelatihan Wudhu|17|bbappsa/?wshopid=5|.", "bbappsa/?wshopid=5");
        assertTrue(run.runUntil(() -> run.top() instanceof workshopDetail && html(run.top()).contains("Isi pelatihan")
                && texts(run.top().findViewById(R.id.news_ad_container2)).contains("Terima kasih"), 10000));
        Activity shop = run.top();
        assertTrue(server.requests.contains("GET /bbappsa/?viewnewscomment=&newszid=5&tab2=yes"));
        shop.findViewById(R.id.actionShare).performClick();
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Pelatihan Wudhu"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://ipg.example/w/5"));
        shop.findViewById(R.id.actionPost).performClick();
        assertTrue(run.runUntil(() -> run.top() instanceof PostCommentNews, 5000));
    }

    @Test
    public void newsCommentShowsAndItsReportReachesTheServer() throws Exception {
        answer("cmmtnewsid", "Budi|7|Komentar yang bagus|2 Jan 2026|.|" + CommonLibrary.serverUrl + "av.png|.|.|.|.|12");
        ImageIO.write(new BufferedImage(5, 5, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "av.png"));
        answer("NewsCommentReportAbuse", "OK|Laporan diterima");
        openFromList(this, "Budi|2|bbappsa/?cmmtnewsid=7|.", "bbappsa/?cmmtnewsid=7");
        assertTrue(run.runUntil(() -> run.top() instanceof DetailNewsComment
                && AppStart.texts(run.top()).contains("\"Komentar yang bagus\"") && server.requests.contains("GET /av.png"), 8000));
        Activity comment = run.top();
        assertTrue(AppStart.texts(comment).containsAll(List.of("Budi", "2 Jan 2026")));
        comment.findViewById(R.id.id_final_detail_news_comment_report).performClick();
        ok();
        assertTrue(run.runUntil(() -> server.requests.stream().anyMatch(r -> r.startsWith("POST /bbappsa/?NewsCommentReportAbuse=")
                && r.contains("newszid=12")), 5000));
        assertTrue(run.runUntil(() -> dialog().equals("Laporan diterima"), 5000));
        ok();
        assertTrue(run.runUntil(comment::isFinishing, 3000));
    }
}
