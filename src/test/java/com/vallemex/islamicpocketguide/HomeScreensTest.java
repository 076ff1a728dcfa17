package com.vallemex.islamicpocketguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

// The start (MainActivity, HomeActivity, ChatActivity) and ChatActivity's messages.
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest extends StandInTest {
    void broadcast(String action, String extra) throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra(extra, true));
        run.runUntil(() -> false, 200);
    }

    boolean shows(String text) throws Exception {
        return run.runUntil(() -> AppStart.texts(run.top()).contains(text), 5000);
    }

    /** Taps the list row that shows this text (its nearest view, up the tree, that handles taps). */
    static void tapRow(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    static String tweets(String text) {
        return "Kabar{|||}Terbaru{|||}bbappsa/?x=&cpage=0&l=5{;;;}Stand-in{|||}.{|||}5{|||}" + text
                + "{|||}1 Jan 2026{|||}.{|||}.{|||}.{|||}1{|||}.{|||}9{|||}.{|||}.{|||}.{|||}.{|||}.{|||}.{|||}deny";
    }

    @Test
    public void coldStartShowsTheSplashThenTheHomeScreenThatAnswersItsBroadcasts() throws Exception {
        answer("ViewLtweetNews", tweets("Salam pertama"));
        run.launch();
        Activity home = run.top();
        assertEquals("[" + CommonLibrary.baseUrl + "bbappsA/]", AppStart.webUrls(home).toString());
        assertTrue(run.runUntil(() -> run.top() instanceof SplashScreen, 3000));
        assertTrue(AppStart.texts(run.top()).contains("V1.0"));
        assertTrue("the splash closes itself", run.runUntil(() -> run.top() == home, 5000));
        assertEquals(DateFormat.format("yyyyMMdd", new Date()).toString(), CommonLibrary.getEntry("SplashLastDate").value);
        assertTrue(shows("Salam pertama"));
        // its MANUAL broadcast reaches the AlarmReceiver, which asks for the feed
        assertTrue(run.runUntil(() -> server.requests.contains("GET /bbappsA/?update=0&lo=3&ed=2014-01-01"), 5000));

        // REFRESHGRID, as the posting screens send it, reloads the status grid
        answer("ViewLtweetNews", tweets("Salam kedua"));
        broadcast("com.vallemex.islamicpocketguide.CallToHomeDetail", "REFRESHGRID");
        assertTrue(shows("Salam kedua"));
        assertTrue(server.requests.contains("GET /bbappsa/?ViewLtweetNews=yes&sizem=yes"));
        // REFRESHLIST, as DetailCommunity2 sends it, asks for the start page again and shows its answer
        answer("bbappsA", "0|Belum ada kabar");
        broadcast("com.vallemex.islamicpocketguide.CallToHomeDetail", "REFRESHLIST");
        assertTrue(run.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        assertEquals("Belum ada kabar", dialog());
    }

    /** Opens the Serba-Serbi list from the drawer of a fresh start and taps its torch row. */
    HomeDetail tapTorchRow() throws Exception {
        answer("gen3", "Lampu Senter|1|bbappsa/?flight=|.|.");
        run.launch();
        HomeDetail home = (HomeDetail) run.top();
        DrawerTest.next(); // the splash screen, left unstarted
        DrawerTest.tap(home, "Serba-Serbi");
        assertTrue(run.runUntil(() -> run.top() instanceof MainActivity, 5000));
        assertTrue(shows("Lampu Senter"));
        tapRow(run.top(), "Lampu Senter");
        run.runUntil(() -> false, 200);
        return home;
    }

    @Test
    public void torchRowOfAListTogglesTheFlashWhereTheDeviceHasOne() throws Exception {
        tapTorchRow();
        assertEquals("Maaf, tidak ada fungsi flash", ShadowToast.getTextOfLatestToast());
        run.stack.remove(1).pause().stop().destroy();
        run.stack.remove(0).destroy();

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        HomeDetail home = tapTorchRow();
        assertEquals("torch", home.camera.getParameters().getFlashMode());
        ShadowCamera camera = shadowOf(home.camera);
        assertTrue(camera.isPreviewing());
        tapRow(run.top(), "Lampu Senter");
        run.runUntil(() -> false, 200);
        assertTrue(camera.isReleased());
        assertNull(home.camera);
    }

    @Test
    public void mainActivityListFromTheDrawerOpensEachKindOfItemAndPagesOn() throws Exception {
        DrawerTest.save("islogin", "1");
        answer("gen3", "Artikel Pilihan|5|bbappsa/?renunganid=12|.|.|Ringkas,Alun - Alun|7|bbappsa/?viewdashpic=|.|.,"
                + "Keluar|1|bbappsa/?logout=|.|.,Berikutnya|8|bbappsa/?gen3=&cpage=1|.");
        run.launch();
        DrawerTest.next(); // the splash screen, left unstarted
        DrawerTest.tap((ActivityTemplate) run.top(), "Serba-Serbi");
        assertTrue(run.runUntil(() -> run.top() instanceof MainActivity, 5000));
        Activity list = run.top();
        assertTrue(shows("Artikel Pilihan"));
        assertTrue(server.requests.contains("GET /bbappsa/?gen3="));

        // "more": the next page takes the more row's place
        answer("gen3", "Artikel Lain|5|bbappsa/?renunganid=13|.|.|x,Berikutnya|8|bbappsa/?gen3=&cpage=2|.");
        list.findViewById(R.id.moreButton2).performClick();
        assertTrue(shows("Artikel Lain"));
        assertTrue(AppStart.texts(list).contains("Artikel Pilihan"));
        // a page that fails leaves the more row ready for another tap
        new File(dir, "gen3").delete();
        View more = list.findViewById(R.id.moreButton2);
        more.performClick();
        View progress = more.findViewById(R.id.loadingProgress);
        assertTrue(run.runUntil(() -> progress.getTag() == null
                && server.requests.get(server.requests.size() - 1).endsWith("?gen3=&cpage=2"), 5000));
        assertEquals(View.INVISIBLE, progress.getVisibility());

        tapRow(list, "Artikel Lain");
        assertEquals("NewsDetail", DrawerTest.target(DrawerTest.next()));

        // a picture list: its "{;;;}" answer fills the grid, which asks for the next page when it reaches the end
        answer("viewdashpic", "Alun-alun{|||}Foto{|||}" + CommonLibrary.baseUrl + "bbappsa/?viewdashpic=&sizem=yes&cpage=1{;;;}"
                + "Fatimah{|||}.{|||}55{|||}kemarin{|||}Masjid di pagi hari{|||}.{|||}.{|||}.{|||}1{|||}.{|||}42"
                + "{|||}.{|||}.{|||}.{|||}.");
        tapRow(list, "Alun - Alun");
        assertTrue(run.runUntil(() -> run.top() != list, 5000));
        assertTrue(shows("Masjid di pagi hari"));
        assertTrue(run.runUntil(() -> server.requests.contains("GET /bbappsa/?viewdashpic=&sizem=yes&cpage=1"), 5000));
        tapRow(run.top(), "Masjid di pagi hari");
        assertEquals("MainActivity bbappsA/?viewcommentpic=&picid=55&typefg=1", DrawerTest.target(DrawerTest.next()));
        run.stack.remove(run.stack.size() - 1).pause().stop().destroy();

        // Keluar: the logout answer clears the stored user
        answer("logout", "OK");
        tapRow(list, "Keluar");
        assertTrue(run.runUntil(() -> CommonLibrary.getEntry("islogin").value.isEmpty(), 5000));
        assertEquals("Berhasil Logout", dialog());
    }

    @Test
    public void homeActivityBuildsItsListAndPlaysTheAudioThatAPageLinks() throws Exception {
        answer("bbappsA", "Promo|B1|bbappsa/?banner16=|.,Terlaris|C1|bbappsa/?gridcat=|.|bbappsa/?cathz=,Blog|1|bbappsa/?ainfo=|.");
        answer("adzan.mp3", "ID3 stand-in audio");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // as the root screen (no extras): nothing in the app opens it otherwise but Shop Now, no longer in the drawer
        run.stack.add(Robolectric.buildActivity(HomeActivity.class).setup());
        HomeActivity shop = (HomeActivity) run.top();
        DrawerTest.next(); // the splash screen, left unstarted
        // a page's .mp3 link before the list is built is played too
        shadowOf(shop.mainWebView).getWebViewClient().shouldOverrideUrlLoading(shop.mainWebView,
                CommonLibrary.baseUrl + "bbappsa/adzan.mp3");
        assertTrue(run.runUntil(() -> shop.player != null && shadowOf(shop.player).getState() == ShadowMediaPlayer.State.STARTED, 5000));
        MediaPlayer first = shop.player;
        assertTrue(run.runUntil(() -> shadowOf(first).getState() == ShadowMediaPlayer.State.END, 5000));
        broadcast("com.vallemex.islamicpocketguide.CallToHomeActivity", "REFRESHLIST");
        assertTrue(shows("Terlaris"));
        assertTrue(server.requests.contains("GET /bbappsA/"));
        assertTrue(run.runUntil(() -> server.requests.contains("GET /bbappsa/?banner16=")
                && server.requests.contains("GET /bbappsa/?gridcat="), 5000));
        shop.findViewById(R.id.txtSEEALL).performClick();
        assertEquals("ProductCategory bbappsa/?cathz=", DrawerTest.target(DrawerTest.next()));
        tapRow(shop, "Blog");
        assertEquals("MainActivity bbappsa/?ainfo=", DrawerTest.target(DrawerTest.next()));
        View product = new View(shop);
        product.setTag(new String[] {"Gamis", "14", "bbappsa/?cathzid2=9", "."});
        shop.onClick(product);
        assertEquals("{,,,}Gamis{|||}14{|||}bbappsa/?cathzid2=9{|||}.", DrawerTest.next().getStringExtra("backGroup"));

        // a page's .mp3 link: the answer is played, and the player let go when it ends
        shadowOf(shop.mainWebView).getWebViewClient().shouldOverrideUrlLoading(shop.mainWebView,
                CommonLibrary.baseUrl + "bbappsa/adzan.mp3");
        assertTrue(run.runUntil(() -> shop.player != null && shadowOf(shop.player).getState() == ShadowMediaPlayer.State.STARTED, 5000));
        MediaPlayer player = shop.player;
        assertTrue(run.runUntil(() -> shadowOf(player).getState() == ShadowMediaPlayer.State.END, 5000));
    }

    @Test
    public void chatFromTheInboxShowsTheMessagesAndSendsOne() throws Exception {
        DrawerTest.save("islogin", "1");
        DrawerTest.save("userid", "7");
        answer("viewchatmine", ".|1|.|.|.");
        run.launch();
        DrawerTest.next(); // the splash screen, left unstarted
        shadowOf(run.top()).getOptionsMenu().findItem(R.id.inbox).getActionView().performClick();
        assertTrue(run.runUntil(() -> run.top() instanceof MainActivity, 5000));
        assertTrue("an empty list", shows("tidak ada data"));
        answer("viewchatmine", "Fatimah|9|bbappsa/?viewchatminedet=&idchat=5|.|.|Assalamualaikum|2 Jan|.|.|.|.|.|.|.|.|1000|.|.|.|42");
        broadcast("com.vallemex.islamicpocketguide.CallToMainActivity", "REFRESHLIST");
        assertTrue(shows("Assalamualaikum"));
        Activity inbox = run.top();
        assertEquals("unread", Typeface.BOLD, ((TextView) find(inbox.getWindow().getDecorView(), "Fatimah")).getTypeface().getStyle());

        answer("checkroomchat", "Fatimah|1|bbappsa/?chatid=1|77|.|.|08:00|.|.|.|.|.|.|.|Salam dari Fatimah|.|.|.|.|42,"
                + "Sebelumnya|1|bbappsa/?checkroomchat=yes&iduserto=42&cpage=2|77");
        tapRow(run.top(), "Fatimah");
        assertTrue(run.runUntil(() -> run.top() instanceof ChatActivity, 5000));
        ChatActivity chat = (ChatActivity) run.top();
        assertTrue(shows("Salam dari Fatimah"));
        assertTrue(server.requests.contains("GET /bbappsa/?checkroomchat=yes&iduserto=42"));
        answer("checkroomchat", "Aisyah|1|bbappsa/?chatid=0|77|.|.|07:00|.|.|.|.|.|.|.|Pesan lama|.|.|.|.|7");
        chat.findViewById(R.id.listitm).performClick(); // older messages
        assertTrue(shows("Pesan lama"));

        // a page's .mp3 link is played, and the chat stays open
        answer("adzan.mp3", "ID3 stand-in audio");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        shadowOf(chat.webView).getWebViewClient().shouldOverrideUrlLoading(chat.webView, CommonLibrary.baseUrl + "bbappsa/adzan.mp3");
        assertTrue(run.runUntil(() -> chat.mediaPlayer != null
                && shadowOf(chat.mediaPlayer).getState() == ShadowMediaPlayer.State.STARTED, 5000));
        assertFalse(chat.isFinishing());

        chat.sendButton.performClick();
        assertEquals("silakan isi Pesan Anda ", ShadowToast.getTextOfLatestToast());
        answer("addchat", "OK");
        chat.messageInput.setText("Insya Allah");
        chat.sendButton.performClick();
        assertFalse(chat.sendButton.isEnabled());
        assertTrue(run.runUntil(() -> chat.sendButton.isEnabled(), 5000));
        String post = request("POST /bbappsa/?addchat=");
        assertTrue(post, post.contains("rchat=Insya Allah") && post.contains("iduserto=42") && post.contains("topic_chatidz=77"));
        assertEquals("Berhasil dikirim", ShadowToast.getTextOfLatestToast());
        assertEquals("", chat.messageInput.getText().toString());
        // and the conversation is asked for again
        assertTrue(run.runUntil(() -> count("GET /bbappsa/?checkroomchat=yes&iduserto=42") == 2, 5000));
        chat.finish();
        assertTrue(run.runUntil(() -> run.top() == inbox, 5000));
        assertEquals("read", Typeface.NORMAL, ((TextView) find(inbox.getWindow().getDecorView(), "Fatimah")).getTypeface().getStyle());
    }
}
