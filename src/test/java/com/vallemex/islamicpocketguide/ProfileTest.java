package com.vallemex.islamicpocketguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

// Own and another member's profile, edit profile, status, password, verification code.
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AccountFixture {
    // the profile as getProf answers it: id|name|since|email|phone|.|.|day|month|year|thumb|status|coin|...
    static final String PROFILE = "7|Budi|2021|budi@example.com|0812|.|.|15|8|1990|.|Sabar selalu|120|Male|1|.|3|2|.|4";

    static String encrypted(String plain) throws Exception {
        return MC.encode(cipher().encrypt(plain));
    }

    static void seedLogin() {
        CommonLibrary.createCacheTable(RuntimeEnvironment.getApplication());
        CommonLibrary.saveEntry("islogin", "1", "0");
        CommonLibrary.saveEntry("userid", "7", "0");
        CommonLibrary.saveEntry("namauser", "Budi", "0");
    }

    boolean shows(String... texts) throws Exception {
        return run.runUntil(() -> AppStart.texts(run.top()).containsAll(java.util.Arrays.asList(texts)), WAIT);
    }

    ViewProfile openOwnProfile() throws Exception {
        answer("getProf", encrypted(PROFILE));
        answer("ViewLtweetPicMine", "Doa{|||}Saya{|||}bbappsa/?x=&cpage=0&l=5{;;;}" + tweet("Budi", "7", "Doa pagi Budi"));
        seedLogin();
        run.launch();
        clickDrawer(run.top(), "Profil Saya");
        assertTrue(run.runUntil(() -> run.top() instanceof ViewProfile, WAIT));
        return (ViewProfile) run.top();
    }

    @Test
    public void ownProfileShowsTheDecryptedDataTheGridAndOpensTheFollowerList() throws Exception {
        ViewProfile vp = openOwnProfile();
        assertTrue(AppStart.texts(vp).toString(), shows("Budi", "120", "Sabar selalu", "3", "Doa pagi Budi"));
        assertTrue(server.requests.contains("GET /bbappsa/?getProf="));
        assertTrue(server.requests.contains("GET /bbappsa/?ViewLtweetPicMine=7&sizem=yes&myprof=yes"));
        CommonLibrary.createCacheTable(vp);
        assertEquals("120", CommonLibrary.getEntry("dcoin").value);
        assertEquals("Sabar selalu", CommonLibrary.getEntry("statprofz").value);

        vp.findViewById(R.id.followerLayout).performClick();
        Intent followers = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), followers.getComponent().getClassName());
        assertTrue(followers.getStringExtra("requestURL").endsWith("bbappsa/?viewmyfollower=7"));
    }

    static void clickDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    boolean dialogSays(String message) throws Exception {
        return run.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && dialog().equals(message), WAIT);
    }

    boolean toastSays(String message) throws Exception {
        return run.runUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()), WAIT);
    }

    @Test
    public void verificationCodeIsAskedForAndSentFromTheProfile() throws Exception {
        answer("getCodeVerified", "OK|Kode verifikasi telah dikirim ke e-Mail Anda");
        answer("verifiedCode", "0|Kode salah");
        ViewProfile vp = openOwnProfile();
        assertTrue(shows("Budi"));
        vp.findViewById(R.id.verifyButton).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialogSays("Kode verifikasi telah dikirim ke e-Mail Anda"));
        assertTrue(server.requests.contains("GET /bbappsa/?getCodeVerified="));

        vp.findViewById(R.id.verifyButton).performClick();
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(run.runUntil(() -> run.top() instanceof VerifiedCode, WAIT));
        VerifiedCode vc = (VerifiedCode) run.top();
        vc.findViewById(R.id.btnFinish).performClick();
        assertEquals("silakan isi e-Mail Anda", ShadowToast.getTextOfLatestToast());
        assertEquals(null, request("POST"));
        type(vc, R.id.verfcodeField, "123456");
        vc.findViewById(R.id.btnFinish).performClick();
        assertTrue(dialogSays("Maaf, gagal memverifikasi."));
        assertEquals("123456", field(request("POST /bbappsa/?verifiedCode="), "VerfCode"));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(vc.isFinishing());

        answer("verifiedCode", "OK|Akun Anda telah terverifikasi");
        vc.findViewById(R.id.btnFinish).performClick();
        assertTrue(dialogSays("Akun Anda telah terverifikasi"));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(run.runUntil(() -> run.top() instanceof ViewProfile, WAIT));
    }

    @Test
    public void changePasswordChecksTheFieldsAndPostsThemLikeItsSisterForms() throws Exception {
        answer("changepassword", "0|Password lama salah");
        ViewProfile vp = openOwnProfile();
        vp.findViewById(R.id.passwordLayout).performClick();
        assertTrue(run.runUntil(() -> run.top() instanceof ChangePassword, WAIT));
        ChangePassword cp = (ChangePassword) run.top();
        cp.findViewById(R.id.changePasswordSubmit).performClick();
        assertEquals("silakan isi Password lama Anda", ShadowToast.getTextOfLatestToast());
        type(cp, R.id.oldPassword, "lama");
        type(cp, R.id.newPassword, "baru1");
        type(cp, R.id.confirmPassword, "baru2");
        cp.findViewById(R.id.changePasswordSubmit).performClick();
        assertEquals("Konfirmasi Password tidak sama", ShadowToast.getTextOfLatestToast());
        assertEquals(null, request("POST"));

        type(cp, R.id.confirmPassword, "baru1");
        cp.findViewById(R.id.changePasswordSubmit).performClick();
        assertTrue(toastSays("Password lama salah"));
        String post = request("POST /bbappsa/?changepassword=");
        assertEquals("lama", field(post, "oldpassword"));
        assertEquals("baru1", field(post, "newpassword"));
        assertEquals("baru1", field(post, "confirmpassword"));
        assertEquals("0", field(post, "submit_upload"));
        assertEquals("0", field(post, "imageOrientation"));
        assertFalse(cp.isFinishing());

        answer("changepassword", "OK|Password berhasil diubah");
        cp.findViewById(R.id.changePasswordSubmit).performClick();
        assertTrue(run.runUntil(() -> run.top() instanceof ViewProfile, WAIT));
        assertEquals("Password berhasil diubah", ShadowToast.getTextOfLatestToast());
    }

    // getProf as the edit form reads it: id|name|.|user id|member since|.|.|day|month|year|thumb|phone|.|gender|...|church
    static final String EDIT = "7|Budi|.|budi77|2021-01-01|.|.|15|8|1990|.|0812345|.|Male|.|.|.|.|.|Masjid Raya";

    PostUserEditProfile openEdit() throws Exception {
        answer("getchurch", "4|Masjid Raya,5|Masjid Agung");
        ViewProfile vp = openOwnProfile();
        assertTrue(shows("Budi"));
        answer("getProf", encrypted(EDIT));
        vp.findViewById(R.id.editButton).performClick();
        assertTrue(run.runUntil(() -> run.top() instanceof PostUserEditProfile, WAIT));
        PostUserEditProfile ed = (PostUserEditProfile) run.top();
        Spinner church = ed.findViewById(R.id.sp_churchdrop);
        assertTrue(run.runUntil(() -> "15/8/1990".equals(((TextView) ed.findViewById(R.id.bt_birthdate)).getText().toString())
                && church.getSelectedItemPosition() == 1, WAIT));
        return ed;
    }

    @Test
    public void editProfileShowsTheDecryptedDataAndPostsTheEditWithAPhoto() throws Exception {
        answer("editprof", encrypted("OK|Profil berhasil diperbaharui|foto_7.jpg"));
        PostUserEditProfile ed = openEdit();
        assertTrue(server.requests.contains("GET /bbappsa/?getProf"));
        assertTrue(server.requests.contains("GET /bbappsa/?getchurch=yes"));
        assertEquals("budi77", ((EditText) ed.findViewById(R.id.et_userid)).getText().toString());
        assertEquals("0812345", ((EditText) ed.findViewById(R.id.et_userphone)).getText().toString());
        type(ed, R.id.et_username, "Budi Santoso");
        ed.findViewById(R.id.iv_gallerylogo).performClick();
        returnPicture(ed, new Intent().setData(Uri.fromFile(jpeg(new File(tmp.getRoot(), "foto.jpg"), 0))));
        ed.findViewById(R.id.iv_savebt).performClick();
        assertTrue(run.runUntil(() -> run.top() instanceof ViewProfile, WAIT));

        String post = request("POST /bbappsa/?editprof=");
        assertEquals("Budi Santoso{,,,}0812345{,,,}2021-01-01{,,,}budi77{,,,}Male{,,,}1990/08/15{,,,}4", decrypt(field(post, "param")));
        assertTrue(post, field(post, "filename").startsWith("<file "));
        assertEquals("Profil berhasil diperbaharui", ShadowToast.getTextOfLatestToast());
        CommonLibrary.createCacheTable(ed);
        assertEquals("Budi Santoso", CommonLibrary.getEntry("namauser").value);
        assertEquals("foto_7.jpg", CommonLibrary.getEntry("thumbads").value);
    }

    @Test
    public void editProfileRefusesAnEmptyNameAndSendsAnExpiredSessionToLogin() throws Exception {
        answer("editprof", encrypted("0|Sesi Anda telah habis|1"));
        PostUserEditProfile ed = openEdit();
        type(ed, R.id.et_username, " ");
        ed.findViewById(R.id.iv_savebt).performClick();
        assertEquals("silakan isi Nama lengkap Anda", dialog());
        assertEquals(null, request("POST"));

        type(ed, R.id.et_username, "Budi");
        ed.findViewById(R.id.iv_savebt).performClick();
        assertTrue(run.runUntil(() -> run.top() instanceof LoginForm, WAIT));
        assertEquals("Sesi Anda telah habis", ShadowToast.getTextOfLatestToast());
        CommonLibrary.createCacheTable(ed);
        assertEquals("", CommonLibrary.getEntry("islogin").value);
    }

    static String tweet(String name, String id, String text) {
        return name + "{|||}.{|||}5{|||}" + text + "{|||}1 Jan 2026{|||}.{|||}.{|||}.{|||}1{|||}.{|||}" + id
                + "{|||}.{|||}.{|||}.{|||}.{|||}.{|||}.{|||}deny";
    }

    // another member: id|user name|city|address|phone|.|.|day|month|year|thumb|bio|display name|.|verified|follow state|followers
    static final String OTHER = "9|siti|Bandung|Jl. Mawar|0813|.|.|1|1|1995|.|Bismillah|Siti Aminah|.|1|.|4";

    @Test
    public void anotherMembersProfileOpensFromTheGridShowsItAndFollows() throws Exception {
        answer("ViewLtweetNews", "Kabar{|||}Terbaru{|||}bbappsa/?x=&cpage=0&l=5{;;;}" + tweet("Siti", "9", "Salam dari Siti"));
        answer("getProf2", encrypted(OTHER));
        answer("ViewLtweetPicMine", "Doa{|||}Siti{|||}bbappsa/?x=&cpage=0&l=5{;;;}" + tweet("Siti", "9", "Doa malam Siti"));
        answer("requestFollow", "OK|Anda mengikuti Siti|1");
        seedLogin();
        run.launch();
        assertTrue(shows("Salam dari Siti"));
        run.top().findViewById(R.id.rowComName).performClick();
        assertTrue(run.runUntil(() -> run.top() instanceof ViewProfileOth, WAIT));
        ViewProfileOth oth = (ViewProfileOth) run.top();
        assertTrue(AppStart.texts(oth).toString(), shows("Siti Aminah", "siti", "Bismillah", "4", "follow", "Doa malam Siti"));
        assertTrue(server.requests.contains("GET /bbappsa/?getProf2=9"));
        assertTrue(server.requests.contains("GET /bbappsa/?ViewLtweetPicMine=9&sizem=yes"));

        oth.findViewById(R.id.followLayout).performClick();
        assertTrue(shows("following", "5"));
        assertTrue(toastSays("Anda mengikuti Siti"));
        assertTrue(server.requests.contains("GET /bbappsa/?requestFollow=yes&idUserwfollow=9"));

        answer("unRequestFollow", "OK|Anda berhenti mengikuti Siti|0"); // a second tap unfollows
        oth.findViewById(R.id.followLayout).performClick();
        assertTrue(toastSays("Anda berhenti mengikuti Siti"));
        assertTrue(shows("follow", "4"));
        assertTrue(server.requests.contains("GET /bbappsa/?unRequestFollow=yes&idUserwfollow=9"));

        answer("requestFollow", "0|Gagal"); // a refused follow puts the button back
        oth.findViewById(R.id.followLayout).performClick();
        assertTrue(run.runUntil(() -> oth.findViewById(R.id.followLayout).isEnabled(), WAIT));
        assertTrue(shows("follow", "4"));
    }

    ViewProfileOth openOther() throws Exception {
        run.launch();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ViewProfileOth.class)
                .putExtra("overrideURL", CommonLibrary.baseUrl + "bbappsa/?getProf2=9")
                .putExtra("requestURL", CommonLibrary.baseUrl + "bbappsa/?getProf2=9")
                .putExtra("intentLevel", 3).putExtra("backGroup", "," + tweet("Siti", "9", "Salam").replace("{|||}", "|"));
        run.stack.add(Robolectric.buildActivity(ViewProfileOth.class, i).setup());
        return (ViewProfileOth) run.top();
    }

    @Test
    public void anotherMembersProfileUnfollowsSendsGuestsToLoginAndLeavesOnAnUnreadableAnswer() throws Exception {
        answer("getProf2", encrypted(OTHER.replace("|.|1|.|4", "|.|1|1|4")));
        answer("unRequestFollow", "OK|Anda berhenti mengikuti Siti|0");
        seedLogin();
        ViewProfileOth oth = openOther();
        assertTrue(shows("Siti Aminah", "following", "4"));
        oth.findViewById(R.id.followLayout).performClick();
        assertTrue(toastSays("Anda berhenti mengikuti Siti"));
        assertTrue(shows("follow", "3"));
        assertTrue(server.requests.contains("GET /bbappsa/?unRequestFollow=yes&idUserwfollow=9"));

        CommonLibrary.createCacheTable(oth);
        CommonLibrary.saveEntry("islogin", "", "0");
        answer("getProf2", encrypted(OTHER));
        oth = openOther();
        assertTrue(shows("Siti Aminah", "follow"));
        oth.findViewById(R.id.followLayout).performClick();
        assertEquals("silakan Login terlebih dahulu", ShadowToast.getTextOfLatestToast());
        assertTrue(run.runUntil(() -> run.top() instanceof LoginForm, WAIT));

        answer("getProf2", ".");
        ViewProfileOth bad = openOther();
        assertTrue(toastSays("failed load data"));
        assertTrue(bad.isFinishing());
    }

    ChangeStatusProfile openStatus() throws Exception {
        seedLogin();
        run.launch();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChangeStatusProfile.class)
                .putExtra("intentLevel", 2).putExtra("backGroup", "");
        run.stack.add(Robolectric.buildActivity(ChangeStatusProfile.class, i).setup());
        return (ChangeStatusProfile) run.top();
    }

    @Test
    public void statusIsPostedWithAnOptionalPhotoAndStored() throws Exception {
        answer("insstatprof", "OK|Status berhasil diperbaharui");
        ChangeStatusProfile st = openStatus();
        type(st, R.id.rComment, "Alhamdulillah");
        File photo = jpeg(new File(tmp.getRoot(), "status.jpg"), 0);
        st.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        st.findViewById(R.id.submitButton).performClick();
        assertTrue(dialogSays("Status berhasil diperbaharui"));
        String post = request("POST /bbappsa/?insstatprof=");
        assertEquals("Alhamdulillah", field(post, "rComment"));
        assertTrue(post, field(post, "filename").startsWith("<file "));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(st.isFinishing());
        CommonLibrary.createCacheTable(st);
        assertEquals("Alhamdulillah", CommonLibrary.getEntry("statprofz").value);
    }

    @Test
    public void statusRefusesAnEmptyTextAndSendsAnExpiredSessionToLogin() throws Exception {
        answer("insstatprof", "0|Silakan login kembali|1");
        ChangeStatusProfile st = openStatus();
        st.findViewById(R.id.submitButton).performClick();
        assertEquals("silakan lengkapi Status Baru Anda", ShadowToast.getTextOfLatestToast());
        assertEquals(null, request("POST"));
        type(st, R.id.rComment, "Alhamdulillah");
        st.findViewById(R.id.submitButton).performClick();
        assertTrue(dialogSays("Silakan login kembali"));
        assertEquals(null, field(request("POST /bbappsa/?insstatprof="), "filename"));
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(run.runUntil(() -> run.top() instanceof LoginForm, WAIT));
        CommonLibrary.createCacheTable(st);
        assertEquals("", CommonLibrary.getEntry("islogin").value);
    }
}
