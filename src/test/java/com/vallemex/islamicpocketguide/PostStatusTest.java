package com.vallemex.islamicpocketguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

// Posting a status from the community screen: text (PostTweet), photo and video (PostTweetPic);
// the video is shrunk by EncodeDispatcher (res/raw/ffmpeg, which hands on to /usr/bin/ffmpeg) before the upload.
@RunWith(RobolectricTestRunner.class)
public class PostStatusTest extends StandInTest {
    @Before
    public void openCacheAndFeed() throws Exception {
        CommonLibrary.createCacheTable(app);
        answer("ViewLtweetPic", "Komunitas{|||}Live{|||}.{;;;}" + CommunityTest.row("7", "Ahmad", "Salam semua"));
    }

    String lastPost() {
        return new ArrayList<>(server.requests).stream().filter(r -> r.startsWith("POST ")).reduce((a, b) -> b).orElse("");
    }

    /** Clicks a CommList menu button and returns the form it opens. */
    Activity form(Activity commList, int button, Class<?> form) throws Exception {
        commList.findViewById(button).performClick();
        assertTrue(run.runUntil(() -> form.isInstance(run.top()), 5000));
        return run.top();
    }

    /** Picks a file for the request the button starts, as the gallery answers. */
    static void pick(Activity a, int button, File file) {
        a.findViewById(button).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** A tiny video made by ffmpeg; the gallery reports it this wide. */
    File video(String name, int width) throws Exception {
        File v = new File(tmp.getRoot(), name);
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=d=1:s=64x64",
                "-pix_fmt", "yuv420p", v.getPath()).inheritIO().start();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS) && p.exitValue() == 0);
        ShadowMediaMetadataRetriever.addMetadata(Uri.fromFile(v).getEncodedSchemeSpecificPart(),
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        return v;
    }

    @Test
    public void textStatusFromTheCommunityMenuReachesTheServerAndRefreshesTheFeeds() throws Exception {
        Activity c = CommunityTest.commList(run);
        c.findViewById(R.id.postTweetButton).performClick(); // logged out: the login form instead
        assertEquals("silakan Login terlebih dahulu", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginForm.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());

        CommunityTest.login();
        Activity p = form(c, R.id.postTweetButton, PostTweet.class);
        p.findViewById(R.id.submitButton).performClick();
        assertEquals("silakan isi Tulisan Anda", dialog());
        ((EditText) p.findViewById(R.id.titleInput)).setText("Doa pagi");
        answer("instweettext", "OK|Tulisan terkirim");
        p.findViewById(R.id.submitButton).performClick();
        assertTrue(run.runUntil(p::isFinishing, 5000));
        assertEquals("Tulisan terkirim", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("POST /bbappsa/?instweettext= [title=Doa pagi, submit_upload=0, imageOrientation=0]"));
        // the posted status makes the open community feeds load again (the following one now the member's own)
        assertTrue(server.requests.toString(), run.runUntil(() -> count("GET /bbappsa/?ViewLtweetPic=yes&sizem=yes") == 2
                && count("GET /bbappsa/?ViewfoltweetPicMine=9&sizem=yes") == 1, 5000));

        Activity again = form(c, R.id.postTweetButton, PostTweet.class);
        ((EditText) again.findViewById(R.id.titleInput)).setText("Doa");
        answer("instweettext", "0|Tulisan terlalu pendek");
        again.findViewById(R.id.submitButton).performClick();
        assertTrue(run.runUntil(() -> "Tulisan terlalu pendek".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(again.isFinishing());
        assertEquals(View.GONE, again.findViewById(R.id.progressOverlay).getVisibility());
        assertTrue(again.findViewById(R.id.submitButton).isEnabled()); // the user can send again
        again.findViewById(R.id.submitButton).performClick();
        assertTrue(run.runUntil(() -> count("POST /bbappsa/?instweettext= [title=Doa, submit_upload=0, imageOrientation=0]") == 2, 5000));
    }

    @Test
    public void photoStatusUploadsThePickedPhoto() throws Exception {
        CommunityTest.login();
        Activity p = form(CommunityTest.commList(run), R.id.postTweetPicButton, PostTweetPic.class);
        File photo = tmp.newFile("foto.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        pick(p, R.id.galleryButton, photo);
        assertTrue(((TextView) p.findViewById(R.id.photoPathText)).getText().toString().endsWith("foto.jpg"));
        ((EditText) p.findViewById(R.id.txt_title)).setText("Foto masjid");
        answer("instweettext", "OK|Gambar terkirim");
        p.findViewById(R.id.writepostbutton).performClick();
        assertTrue(run.runUntil(p::isFinishing, 5000));
        String post = lastPost();
        assertTrue(post, post.startsWith("POST /bbappsa/?instweettext= [title=Foto masjid, submit_upload=0, imageOrientation=0, FILENAME=<file "));
        assertTrue(post, post.matches(".*\\.jpg, [1-9][0-9]* bytes>\\]"));
        assertEquals("Gambar terkirim", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoStatusIsShrunkByFfmpegThenUploaded() throws Exception {
        CommunityTest.login();
        Activity c = CommunityTest.commList(run);
        Activity p = form(c, R.id.postTweetPicButton, PostTweetPic.class);
        pick(p, R.id.videoPickButton, video("klip.mp4", 640)); // wider than 480: encoded first
        ((EditText) p.findViewById(R.id.txt_title)).setText("Video kajian");
        answer("instweettext", "OK|Video terkirim");
        p.findViewById(R.id.writepostbutton).performClick();
        assertTrue(run.runUntil(p::isFinishing, 60000));
        String post = lastPost();
        assertTrue(post, post.matches("POST /bbappsa/\\?instweettext= \\[title=Video kajian, submit_upload=0, imageOrientation=0, "
                + "FILENAME1_VID=<file enc_vid_klip.mp4, [1-9][0-9]* bytes>\\]"));
        assertTrue(new File(p.getFilesDir(), "ffmpeg").canExecute());

        // the user stops the encoding by tapping its progress: nothing is uploaded
        Activity q = form(c, R.id.postTweetPicButton, PostTweetPic.class);
        pick(q, R.id.videoPickButton, video("batal.mp4", 640));
        q.findViewById(R.id.writepostbutton).performClick();
        q.findViewById(R.id.progressLayout).performClick();
        assertTrue(run.runUntil(() -> "gagal mengecilkan Video".equals(ShadowToast.getTextOfLatestToast()), 60000));
        assertEquals(1, new ArrayList<>(server.requests).stream().filter(r -> r.startsWith("POST ")).count());
        assertFalse(q.isFinishing());
    }
}
