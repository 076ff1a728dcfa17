package com.vallemex.islamicpocketguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Login, register, forgot password, verification code.
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AccountFixture {
    @Test
    public void loginSendsEncryptedFieldsStoresTheMemberAndTheDrawerShowsLoggedInItems() throws Exception {
        answer("login", "7|Budi|2021|budi@example.com|0812|.|.|15|8|1990|.|Sabar|.");
        LoginForm login = openLogin();
        type(login, R.id.etIntro1, "budi");
        type(login, R.id.etIntro3, "rahasia");
        login.findViewById(R.id.ivLoginSample).performClick();
        assertTrue(run.runUntil(() -> run.top() instanceof HomeDetail, WAIT));

        String post = request("POST /bbappsa/?login=");
        assertEquals("budi{,,,}rahasia", decrypt(field(post, "param")));
        assertEquals("0", field(post, "submit_upload"));
        CommonLibrary.createCacheTable(login);
        assertEquals("1", CommonLibrary.getEntry("islogin").value);
        assertEquals("7", CommonLibrary.getEntry("userid").value);
        assertEquals("Budi", CommonLibrary.getEntry("namauser").value);
        assertEquals("budi@example.com", CommonLibrary.getEntry("email").value);
        assertEquals("15", CommonLibrary.getEntry("datebirth").value);
        assertEquals("1990", CommonLibrary.getEntry("yearbirth").value);
        assertEquals("Sabar", CommonLibrary.getEntry("statprofz").value);
        assertEquals("Anda berhasil Login", ShadowToast.getTextOfLatestToast());

        openDrawer(run.top());
        List<String> drawer = AppStart.texts(run.top());
        assertTrue(drawer.toString(), drawer.contains("Hi Budi ,") && drawer.contains("Profil Saya") && drawer.contains("Logout"));
        assertFalse(drawer.toString(), drawer.contains("Login"));
    }

    @Test
    public void loginRefusesEmptyFieldsAndAServerRefusal() throws Exception {
        answer("login", "ERROR");
        LoginForm login = openLogin();
        login.findViewById(R.id.ivLoginSample).performClick();
        assertEquals("silakan isi Username Anda", dialog());
        type(login, R.id.etIntro1, "budi");
        login.findViewById(R.id.ivLoginSample).performClick();
        assertEquals("silakan isi Password Anda", dialog());
        assertEquals(null, request("POST"));

        type(login, R.id.etIntro3, "salah");
        login.findViewById(R.id.ivLoginSample).performClick();
        assertTrue(run.runUntil(() -> "Anda tidak berhasil Login".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        assertFalse(login.isFinishing());
        CommonLibrary.createCacheTable(login);
        assertEquals("_NULL_", CommonLibrary.getEntry("islogin").value);

        answer("login", "0|Password salah"); // a "0|" reply is a refusal too
        login.findViewById(R.id.ivLoginSample).performClick();
        assertTrue(run.runUntil(() -> login.findViewById(R.id.flLoading).getVisibility() == View.GONE, WAIT));
        assertEquals("_NULL_", CommonLibrary.getEntry("islogin").value);
    }

    PostUserRegister openRegister() throws Exception {
        openLogin().findViewById(R.id.ivRegister).performClick();
        assertTrue(run.runUntil(() -> run.top() instanceof PostUserRegister, WAIT));
        return (PostUserRegister) run.top();
    }

    static void fillRegister(PostUserRegister reg, String nick, String email) {
        type(reg, R.id.fullNameInput, "Budi Santoso");
        type(reg, R.id.nicknameInput, nick);
        type(reg, R.id.addressInput, "Jl. Melati 1");
        type(reg, R.id.emailInput, email);
        type(reg, R.id.phoneInput, "812345");
    }

    static void pickBirthDate(PostUserRegister reg) {
        reg.findViewById(R.id.birthDateButton).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(1990, 7, 15);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registerSendsTheEncryptedFormWithAGalleryPhoto() throws Exception {
        answer("insertprof", "OK|Pendaftaran berhasil, silakan cek e-Mail Anda");
        PostUserRegister reg = openRegister();
        fillRegister(reg, "Budi", "budi@example.com");
        pickBirthDate(reg);
        reg.findViewById(R.id.womanInput).performClick();
        File picked = jpeg(new File(tmp.getRoot(), "gallery/foto.jpg"), 0);
        reg.findViewById(R.id.galleryButton).performClick();
        returnPicture(reg, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(((TextView) reg.findViewById(R.id.photoPathView)).getText().toString().endsWith(picked.getPath()));

        reg.findViewById(R.id.submitButton).performClick();
        assertTrue(run.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && dialog().equals("Pendaftaran berhasil, silakan cek e-Mail Anda"), WAIT));
        String post = request("POST /bbappsa/?insertprof=");
        assertEquals("Budi Santoso{,,,}Budi{,,,}Jl. Melati 1{,,,}budi@example.com{,,,}+62{,,,}812345{,,,}Female{,,,}1990/08/15",
                decrypt(field(post, "param")));
        assertTrue(post, field(post, "filename").matches("<file [0-9a-f]+\\.jpg, [1-9][0-9]* bytes>"));
        ok();
        assertTrue(run.runUntil(() -> run.top() instanceof LoginForm, WAIT));
    }

    @Test
    public void registerChecksItsFieldsTakesACameraPhotoAndShowsARefusal() throws Exception {
        answer("insertprof", "0|Email sudah terdaftar");
        PostUserRegister reg = openRegister();
        reg.findViewById(R.id.submitButton).performClick();
        assertEquals("silakan isi Nama Panggilan Anda", dialog());
        fillRegister(reg, "Budi", "budi@examplecom");
        reg.findViewById(R.id.submitButton).performClick();
        assertTrue(dialog().startsWith("silakan isi e-Mail Anda dengan format yang benar"));
        type(reg, R.id.emailInput, "budi@example.com");
        reg.findViewById(R.id.submitButton).performClick();
        assertEquals("silakan isi Tanggal Lahir Anda", dialog());
        assertEquals(null, request("POST"));

        // the camera writes Pic.jpg where GenericFileProvider's content URI points
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        jpeg(new File(reg.getExternalFilesDir(null), "Pic.jpg"), 6);
        reg.findViewById(R.id.cameraButton).performClick();
        Intent capture = shadowOf(reg).peekNextStartedActivityForResult().intent;
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.vallemex.islamicpocketguide.provider/external_files/Pic.jpg", out.toString());
        returnPicture(reg, null);
        pickBirthDate(reg);
        reg.findViewById(R.id.submitButton).performClick();
        assertTrue(run.runUntil(() -> "Email sudah terdaftar".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        String post = request("POST /bbappsa/?insertprof=");
        assertEquals("6", field(post, "imageOrientation"));
        assertTrue(post, field(post, "filename").startsWith("<file "));
        assertTrue(decrypt(field(post, "param")).endsWith("{,,,}Male{,,,}1990/08/15"));
        assertFalse(reg.isFinishing());
    }

    ForgotPassword openForgot() throws Exception {
        openLogin().findViewById(R.id.ivForgotPassword).performClick();
        assertTrue(run.runUntil(() -> run.top() instanceof ForgotPassword, WAIT));
        return (ForgotPassword) run.top();
    }

    @Test
    public void forgotPasswordSendsTheChosenKindAndShowsTheServersAnswer() throws Exception {
        answer("forgotpassword", "0|Username tidak ditemukan");
        ForgotPassword fp = openForgot();
        fp.findViewById(R.id.submitButton).performClick();
        assertTrue(dialog().contains("e-Mail"));
        assertEquals(null, request("POST"));

        ((Spinner) fp.findViewById(R.id.spinnerType)).setSelection(1);
        type(fp, R.id.inputField, "budi");
        fp.findViewById(R.id.submitButton).performClick();
        assertTrue(run.runUntil(() -> "Username tidak ditemukan".equals(ShadowToast.getTextOfLatestToast()), WAIT));
        String post = request("POST /bbappsa/?forgotpassword=");
        assertEquals("budi", field(post, "forgotpass"));
        assertEquals("username", field(post, "type"));
        assertFalse(fp.isFinishing());

        answer("forgotpassword", "OK|Password baru telah dikirim ke e-Mail Anda");
        fp.findViewById(R.id.submitButton).performClick();
        assertTrue(run.runUntil(() -> run.top() instanceof LoginForm, WAIT));
        assertEquals("Password baru telah dikirim ke e-Mail Anda", ShadowToast.getTextOfLatestToast());
    }
}

/** Account helpers, shared by AccountTest and ProfileTest. */
abstract class AccountFixture extends StandInTest {
    static final int WAIT = 20000;

    /** The cipher the app keys with the device id (md5 halves of md5("UPD-ID" + id + "EOF-ID")). */
    static MC cipher() {
        String k = CommonLibrary.md5("UPD-ID" + CommonLibrary.getMacAddress2(RuntimeEnvironment.getApplication()) + "EOF-ID");
        return new MC(CommonLibrary.md5(k).substring(0, 16), CommonLibrary.md5(k).substring(16, 32));
    }

    static String decrypt(String hex) throws Exception {
        return new String(cipher().decrypt(hex), StandardCharsets.UTF_8);
    }

    /** The value of a form field in a request line as the stand-in records it. */
    static String field(String request, String name) {
        for (String f : request.substring(request.indexOf(" [") + 2, request.length() - 1).split(", (?=\\w+=)"))
            if (f.startsWith(name + "=")) return f.substring(name.length() + 1);
        return null;
    }

    /** Opens the drawer with the action bar's home button and clicks the row showing this title. */
    static void clickDrawer(Activity a, String title) {
        ListView list = openDrawer(a);
        for (int i = 0; i < list.getChildCount(); i++) {
            View layer = list.getChildAt(i).findViewById(R.id.normalRowLayer);
            TextView t = list.getChildAt(i).findViewById(R.id.drawerKiriText);
            if (layer.getVisibility() == View.VISIBLE && t.getText().toString().equals(title)) {
                layer.performClick();
                return;
            }
        }
        fail("no drawer row " + title + " in " + AppStart.texts(a));
    }

    static ListView openDrawer(Activity a) {
        shadowOf(a).clickMenuItem(android.R.id.home);
        shadowOf(Looper.getMainLooper()).idle();
        return a.findViewById(R.id.left_drawer);
    }

    LoginForm openLogin() throws Exception {
        run.launch();
        clickDrawer(run.top(), "Login");
        assertTrue(run.runUntil(() -> run.top() instanceof LoginForm, WAIT));
        return (LoginForm) run.top();
    }

    /** A small real JPEG, with an EXIF orientation tag when orientation > 0. */
    static File jpeg(File f, int orientation) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", out);
        byte[] j = out.toByteArray();
        byte[] exif = {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
                0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, (byte) orientation, 0, 0, 0, 0, 0, 0};
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(j, 0, 2);
            if (orientation > 0) o.write(exif);
            o.write(j, 2, j.length - 2);
        }
        return f;
    }

    /** Answers the picker or camera the activity started last. */
    static void returnPicture(Activity a, Intent data) {
        Intent asked = shadowOf(a).peekNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, data);
    }
}
