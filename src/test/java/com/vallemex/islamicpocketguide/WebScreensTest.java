package com.vallemex.islamicpocketguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

// The web screens load their page with the app's cookies and handle the links they intercept.
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest extends StandInTest {
    /** Opens a screen with the extras its caller puts (intentLevel 2, then name/value pairs). */
    private <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent i = new Intent(app, screen).putExtra("intentLevel", 2);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        run.stack.add(Robolectric.buildActivity(screen, i).setup());
        return screen.cast(run.top());
    }

    /** Asks the screen's WebViewClient about a link; returns the activity it started, if any. */
    private Intent click(WebView w, String url) {
        WebViewClient client = shadowOf(w).getWebViewClient();
        assertTrue(url, client.shouldOverrideUrlLoading(w, url));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void shopCartLoadsWithTheCookiesAndKeepsShopLinksInside() throws Exception {
        // a server that notes each request's Cookie header (the stand-in has no file for "aes.cfm?&isLogin")
        List<String> seen = Collections.synchronizedList(new ArrayList<String>());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            seen.add(ex.getRequestURI() + " Cookie=" + ex.getRequestHeaders().getFirst("Cookie"));
            byte[] b = "Anda sudah login".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(b); }
        });
        server.start();
        AppStart.pointAt(server.getAddress().getPort());
        try {
            // the session cookie the web pages left in the WebView's store
            CookieManager.getInstance().setCookie(CommonLibrary.baseUrl, "CFID=42");
            // as the cart icon of the action bar opens it
            ShopWebView shop = open(ShopWebView.class, "overrideURL", CommonLibrary.baseUrl,
                    "requestURL", CommonLibrary.mobileSiteUrl + "vtransaksi.cfm?view_cart=yes", "backGroup", "," + CommonLibrary.baseUrl);
            assertEquals(CommonLibrary.mobileSiteUrl + "vtransaksi.cfm?view_cart=yes", shadowOf(shop.webView).getLastLoadedUrl());
            assertTrue(CookieManager.getInstance().acceptCookie());
            assertTrue("requests: " + seen, run.runUntil(() -> "Anda sudah login".equals(ShadowToast.getTextOfLatestToast()), 10000));
            assertTrue("requests: " + seen, seen.contains("/bbappsA/aes.cfm?&isLogin Cookie=CFID=42"));

            // the first page starts, and asks for the counting script on the WebView's own thread before it finishes
            WebViewClient client = shadowOf(shop.webView).getWebViewClient();
            client.onPageStarted(shop.webView, CommonLibrary.mobileSiteUrl + "vtransaksi.cfm?view_cart=yes", null);
            assertEquals(View.VISIBLE, shop.loadingOverlay.getVisibility());
            assertTrue(run.runUntil(() -> !shop.loadingOverlay.isLayoutRequested(), 1000)); // laid out on the screen
            Throwable[] thrown = new Throwable[1];
            Thread webThread = new Thread(() -> {
                try {
                    client.shouldInterceptRequest(shop.webView, CommonLibrary.mobileSiteUrl + "trbe.cfm?countshop=yes");
                } catch (Throwable t) {
                    thrown[0] = t;
                }
            });
            webThread.start();
            webThread.join();
            assertEquals(null, thrown[0]);
            assertTrue(run.runUntil(() -> shop.loadingOverlay.getVisibility() == View.GONE, 1000));

            String next = CommonLibrary.mobileSiteUrl + "vtransaksi.cfm?checkout=yes";
            assertEquals(null, click(shop.webView, next));
            assertEquals(next, shadowOf(shop.webView).getLastLoadedUrl());
            Intent video = click(shop.webView, CommonLibrary.baseUrl + "res/cara_bayar.mp4");
            assertEquals(Intent.ACTION_VIEW, video.getAction());
            assertEquals("video/*", video.getType());
            assertFalse(shop.isFinishing());
            click(shop.webView, "http://www.shop.example/M");
            assertTrue(shop.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void generalAndHistoryWebViewsHandleTheirLinks() throws Exception {
        // a "4W" list item of MainActivity/ChatActivity: its URL in field 2
        String[] item = {"Konfirmasi Pembayaran", "4W", "http://www.shop.example/konfirmasi.cfm", ".", "ic_1_11.png", "res/st.png"};
        GeneralWebView general = open(GeneralWebView.class, "overrideURL", CommonLibrary.baseUrl, "requestURL", item[2],
                "backGroup", "," + CommonLibrary.joinStrings(item, "|"));
        assertEquals(item[2], shadowOf(general.webView).getLastLoadedUrl());
        assertTrue(AppStart.texts(general).contains("Konfirmasi Pembayaran"));
        assertEquals(null, click(general.webView, "http://www.shop.example/bayar.cfm?id=3")); // the shop's pages stay inside
        assertEquals("http://www.shop.example/bayar.cfm?id=3", shadowOf(general.webView).getLastLoadedUrl());
        Intent browser = click(general.webView, "http://www.example.org/bank");             // others go to the browser
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.example.org/bank", browser.getDataString());
        Intent video = click(general.webView, "http://www.shop.example/v/cara.mp4");
        assertEquals("video/*", video.getType());
        click(general.webView, "http://www.shop.example/m");
        assertTrue(general.isFinishing());

        HistoryWebView history = open(HistoryWebView.class, "requestURL", CommonLibrary.mobileSiteUrl + "vhistory.cfm");
        assertEquals(CommonLibrary.mobileSiteUrl + "vhistory.cfm", shadowOf(history.webView).getLastLoadedUrl());
        assertEquals(null, click(history.webView, "http://www.example.org/resi"));
        assertEquals("http://www.example.org/resi", shadowOf(history.webView).getLastLoadedUrl());
        click(history.webView, "http://www.shop.example/promohariini");
        assertTrue(history.isFinishing());
    }

    @Test
    public void webDisplayShowsTheNewsItsCommentsAndPostsAComment() throws Exception {
        answer("viewnewsz", "Kajian Subuh|1|<p>Isi kajian pagi</p>|.|.|.|.|.|.|.|.|.|http://www.app.example/k7");
        answer("countnewscomment", "OK|3|1");
        answer("insnewscomment", "OK|Komentar Anda terkirim");
        // as HomeActivity opens a news item of its list
        String[] item = {"Kajian Subuh", "1", "bbappsa/?viewnewsz=7", ".", "ic_1_01.png", "res/st.png"};
        WebDisplay news = open(WebDisplay.class, "requestURL", CommonLibrary.baseUrl + item[2],
                "backGroup", "," + CommonLibrary.joinStrings(item, "|"));
        assertTrue("requests: " + server.requests, run.runUntil(() -> news.commentCountText.getText().toString().equals("(3)"), 10000));
        assertTrue(server.requests.contains("GET /bbappsa/?countnewscomment=&newszid=7"));
        assertEquals(View.VISIBLE, news.commentSection.getVisibility());
        WebView page = (WebView) ((ViewGroup) news.findViewById(R.id.BannerPlaceLayout1)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Isi kajian pagi"));
        Intent link = click(page, "http://www.example.org/doa");
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://www.example.org/doa", link.getDataString());

        news.emailInput.setText("hamba@contoh.id");
        news.submitButton.performClick();
        assertEquals("silakan isi Komentar Anda", ShadowToast.getTextOfLatestToast());
        news.commentInput.setText("Bagus");
        news.submitButton.performClick();
        assertTrue(run.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        String post = server.requests.get(server.requests.size() - 1);
        assertTrue(post, post.startsWith("POST /bbappsa/?insnewscomment=") && post.contains("rComment=Bagus")
                && post.contains("newsid=7"));
        assertEquals("Komentar Anda terkirim", dialog());
        ok();
        assertTrue(run.runUntil(news::isFinishing, 2000));
    }

    @Test
    public void webDisplayClosesOnAnUnknownOrderAndOnAnUnreadableAnswer() throws Exception {
        answer("trackingorderz", "Status Pesanan|1|Maaf, data tidak ditemukan|.|.|.");
        answer("viewnewsz", "rusak");
        // as TrackOrd opens the tracking result
        WebDisplay track = open(WebDisplay.class, "requestURL", CommonLibrary.baseUrl + "bbappsa/?trackingorderz=&trackord=INV9",
                "backGroup", ",Cek Status Pesanan Saya|1|bbappsa/?trackingorderz=|.|ic_1_07.png|res/st_track.png");
        assertTrue(run.runUntil(track::isFinishing, 10000));
        assertEquals("Maaf data tidak ditemukan", ShadowToast.getTextOfLatestToast());
        run.stack.clear();

        WebDisplay bad = open(WebDisplay.class, "requestURL", CommonLibrary.baseUrl + "bbappsa/?viewnewsz=8",
                "backGroup", ",Kajian|1|bbappsa/?viewnewsz=8|.|.|.");
        assertTrue(run.runUntil(bad::isFinishing, 10000));
        assertTrue(server.requests.contains("GET /bbappsa/?viewnewsz=8"));
    }
}
