package com.vallemex.islamicpocketguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TabHost;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

// Posting an ad with a picture (Picture tab) or a video (Video tab), from the drawer's "Posting Artikel".
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp")
public class AdPostTest {
    final ShopTest shop = new ShopTest();

    @Before
    public void start() throws Exception {
        shop.tmp.create();
        shop.startServer();
        shop.start();
    }

    @After
    public void stop() {
        shop.stopServer();
        shop.tmp.delete();
    }

    Activity postAd() {
        CommonLibrary.saveEntry("islogin", "1", "0");
        // as the drawer's "Posting Artikel" opens it for a logged-in user
        Activity ad = shop.open(PostAdd.class, ShopTest.extras("overrideURL", shop.base, "requestURL", shop.base, "intentLevel", 2, "backGroup", "," + shop.base));
        TabHost tabs = ad.findViewById(android.R.id.tabhost);
        assertTrue(shadowOf(tabs).getSpecByTag("Picture") != null && shadowOf(tabs).getSpecByTag("Video") != null);
        return ad;
    }

    static Fragment page(Activity ad, int n) {
        return ad.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.graphicadd_pager + ":" + n);
    }

    @Test
    public void pictureAdPostsCaptionAndPhoto() throws Exception {
        shop.answer("insstatus", "ERR|Gagal mengirim");
        Activity ad = postAd();
        shop.click(R.id.submitButton);
        assertEquals("silakan isi Caption Anda ", ShadowToast.getTextOfLatestToast());

        File photo = shop.tmp.newFile("foto.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the gallery hands back the picked picture
        page(ad, 0).onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(((android.widget.TextView) ad.findViewById(R.id.mainPhotoCaption)).getText().toString().endsWith(photo.getPath()));
        ShopTest.type(ad, R.id.captionEdit, "Jual gamis katun");
        shop.click(R.id.submitButton);
        assertTrue(shop.run.runUntil(() -> shop.request(
                "POST /bbappsa/?insstatus= [rStatus=Jual gamis katun, submit_upload=0, imageOrientation=0, FILENAME=<file ") != null, 8000));
        assertTrue(shop.run.runUntil(() -> ShadowAlertDialog.getLatestDialog() != null && "Gagal mengirim".equals(ShopTest.dialog()), 8000));
        ShopTest.ok();
        shop.run.runUntil(() -> false, 300);
        assertEquals(android.view.View.GONE, ad.findViewById(R.id.loadingOverlay).getVisibility());
        assertFalse(ad.isFinishing());

        shop.answer("insstatus", "OK|Iklan Anda terkirim");
        shop.click(R.id.submitButton);
        assertTrue(shop.run.runUntil(() -> "Iklan Anda terkirim".equals(ShopTest.dialog()), 8000));
        ShopTest.ok();
        assertTrue(shop.run.runUntil(ad::isFinishing, 3000));
    }

    @Test
    public void videoAdNeedsAVideoAndPostsIt() throws Exception {
        shop.answer("insstatus", "OK|Video Anda terkirim");
        Activity ad = postAd();
        EditText caption = ad.findViewById(R.id.videoDetailCaption);
        caption.setText("Video toko");
        shop.click(R.id.videoDetailSubmit);
        assertEquals("silakan pilih Video Anda ", ShadowToast.getTextOfLatestToast());

        File clip = shop.tmp.newFile("klip.mp4");
        java.nio.file.Files.write(clip.toPath(), "VIDEO-BYTES".getBytes());
        page(ad, 1).onActivityResult(15, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        assertEquals(clip.getPath(), ((android.widget.TextView) ad.findViewById(R.id.videoDetailPath)).getText().toString());
        shop.click(R.id.videoDetailSubmit);
        assertTrue(shop.asked("POST /bbappsa/?insstatus= [rStatus=Video toko, submit_upload=0, FILENAME=<file klip.mp4, 11 bytes>]"));
        assertTrue(shop.run.runUntil(() -> ShadowAlertDialog.getLatestDialog() != null && "Video Anda terkirim".equals(ShopTest.dialog()), 8000));
        ShopTest.ok();
        assertTrue(shop.run.runUntil(ad::isFinishing, 3000));
    }
}
