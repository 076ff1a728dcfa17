package com.vallemex.islamicpocketguide;

import static com.vallemex.islamicpocketguide.NewsTest.jpeg;
import static com.vallemex.islamicpocketguide.NewsTest.openFromList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// Posting a comment on a news item, an article, a piece of writing; searching the articles.
@RunWith(RobolectricTestRunner.class)
public class ArticlePostTest extends StandInTest {
    List<String> posts() {
        return server.requests.stream().filter(r -> r.startsWith("POST")).collect(Collectors.toList());
    }

    static void login() {
        CommonLibrary.openDatabase(RuntimeEnvironment.getApplication());
        CommonLibrary.saveEntry("islogin", "1", "0");
    }

    /** Taps `button`, which asks for a picture or video, and answers with this file as the picked item. */
    static void pick(Activity a, int button, File file) {
        a.findViewById(button).performClick();
        Intent asked = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void commentOnNewsItemReachesTheServerOnceWritten() throws Exception {
        answer("news", "Judul Berita|1|Isi berita|.|.|.");
        answer("insnewscomment", "OK|Komentar Anda telah terkirim");
        openFromList(this, NewsTest.ITEM, "bbappsa/?news=12");
        assertTrue(run.runUntil(() -> run.top() instanceof NewsDetail, 8000));
        Activity news = run.top();
        // not logged in: the login form opens instead
        news.findViewById(R.id.BtnKomentar).performClick();
        assertEquals(LoginForm.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        login();
        run.stack.get(run.stack.size() - 1).pause().resume();
        news.findViewById(R.id.BtnKomentar).performClick();
        assertTrue(run.runUntil(() -> run.top() instanceof PostCommentNews, 5000));
        Activity form = run.top();
        form.findViewById(R.id.submitButton).performClick();   // an empty comment is refused
        run.runUntil(() -> false, 300);
        assertEquals("silakan isi Komentar Anda", dialog());
        assertTrue(posts().isEmpty());
        ((EditText) form.findViewById(R.id.commentField)).setText("Masya Allah");
        form.findViewById(R.id.submitButton).performClick();
        assertTrue(run.runUntil(form::isFinishing, 5000));
        assertEquals("[POST /bbappsa/?insnewscomment= [rComment=Masya Allah, rEmail_usr_post=., newsid=12, submit_upload=0]]",
                posts().toString());
        assertEquals("Komentar Anda telah terkirim", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void articleWithPictureAndVideoIsPosted() throws Exception {
        answer("insttweet", "OK|Artikel Anda telah terkirim");
        login();
        answer("ainfo", "Tulis Artikel|1|bbappsa/?addartikel=|.");
        Intent list = new Intent(app, MainActivity.class).putExtra("overrideURL", CommonLibrary.baseUrl + "bbappsa/?ainfo=")
                .putExtra("intentLevel", 1).putExtra("backGroup", "Artikel|4|bbappsa/?catid=3|.");
        run.stack.add(Robolectric.buildActivity(MainActivity.class, list).setup());
        assertTrue(run.runUntil(() -> row(run.top().getWindow().getDecorView(), "bbappsa/?addartikel=") != null, 8000));
        row(run.top().getWindow().getDecorView(), "bbappsa/?addartikel=").performClick();
        assertTrue(run.runUntil(() -> run.top() instanceof PostArticle, 5000));
        Activity form = run.top();
        form.findViewById(R.id.post_submit_button).performClick();   // no title, no text: refused
        assertTrue(ShadowToast.getTextOfLatestToast().contains("silakan isi Judul Artikel Anda"));
        assertTrue(posts().isEmpty());
        pick(form, R.id.post_gallery_preview_button, jpeg(tmp.newFile("foto.jpg")));
        File video = tmp.newFile("klip.mp4");
        Files.write(video.toPath(), new byte[2048]);
        pick(form, R.id.post_gallery_button, video);
        ((EditText) form.findViewById(R.id.post_title_edittext)).setText("Adab Makan");
        ((EditText) form.findViewById(R.id.post_edittext)).setText("Bismillah dulu");
        form.findViewById(R.id.post_submit_button).performClick();
        assertTrue(run.runUntil(() -> posts().size() == 1, 8000));
        String post = posts().get(0);
        assertTrue(post, post.startsWith("POST /bbappsa/?insttweet= [title=Adab Makan, content=Bismillah dulu, catid=catid=3,"));
        assertTrue(post, post.matches(".*FILENAME=<file [0-9a-f]+\\.jpg, [1-9][0-9]* bytes>, FILENAME1_VID=<file klip.mp4, 2048 bytes>.*"));
        assertTrue(run.runUntil(() -> dialog().equals("Artikel Anda telah terkirim"), 5000));
        ok();
        assertTrue(run.runUntil(form::isFinishing, 3000));
    }

    @Test
    public void writingWithPictureIsPosted() throws Exception {
        answer("insstatus", "OK|Tulisan Anda telah terkirim");
        login();
        Intent i = new Intent(app, PostTulisan.class).putExtra("intentLevel", 2).putExtra("backGroup", "Komunitas|1|bbappsa/?cpgcom=|.");
        run.stack.add(Robolectric.buildActivity(PostTulisan.class, i).setup());
        Activity form = run.top();
        form.findViewById(R.id.btnSubmit).performClick();   // no caption: refused
        assertEquals("silakan isi caption Anda ", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.imageButton2, jpeg(tmp.newFile("doa.jpg")));
        ((EditText) form.findViewById(R.id.caption)).setText("Doa pagi");
        form.findViewById(R.id.btnSubmit).performClick();
        assertTrue(run.runUntil(() -> dialog().equals("Tulisan Anda telah terkirim"), 8000));
        assertEquals(1, posts().size());
        assertTrue(posts().get(0), posts().get(0).matches(
                "POST /bbappsa/\\?insstatus= \\[rStatus=Doa pagi, submit_upload=0, imageOrientation=0, filename=<file [0-9a-f]+\\.jpg, [1-9][0-9]* bytes>\\]"));
        ok();
        assertTrue(run.runUntil(form::isFinishing, 3000));
    }

    @Test
    public void articleSearchShowsResultsThatOpen() throws Exception {
        answer("searchart", "Doa Pagi Hari|5|bbappsa/?news=21|.|ic_1_03.png|.|.|.|.|.|.|.");
        answer("news", "Doa Pagi Hari|1|Isi doa pagi|.|.|.");
        openFromList(this, "Cari Artikel|1|bbappsa/?searchart=|.|ic_1_11.png|.", "bbappsa/?searchart=");
        assertTrue(run.runUntil(() -> run.top() instanceof SearchArt, 5000));
        Activity search = run.top();
        search.findViewById(R.id.imgbutton_go_search).performClick();   // nothing to search: refused
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Search tidak boleh kosong"));
        ((EditText) search.findViewById(R.id.edittext_search)).setText("doa pagi");
        search.findViewById(R.id.imgbutton_go_search).performClick();
        assertTrue(run.runUntil(() -> run.top() instanceof MainActivity
                && row(run.top().getWindow().getDecorView(), "bbappsa/?news=21") != null, 8000));
        assertTrue(server.requests.contains("GET /bbappsa/?searchart=&keyword=doa+pagi"));
        assertTrue(AppStart.texts(run.top()).contains("Doa Pagi Hari"));
        row(run.top().getWindow().getDecorView(), "bbappsa/?news=21").performClick();
        assertTrue(run.runUntil(() -> run.top() instanceof NewsDetail && NewsTest.html(run.top()).contains("Isi doa pagi"), 8000));
    }
}
