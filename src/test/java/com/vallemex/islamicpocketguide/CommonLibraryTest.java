package com.vallemex.islamicpocketguide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.util.Base64;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The rules of CommonLibrary's cache, its strings and the cipher, as their callers use them.
@RunWith(RobolectricTestRunner.class)
public class CommonLibraryTest {

    @Test
    public void cacheUpsertsAnswersNullForMissingKeysAndExpiresOlderRowsOnly() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        CommonLibrary.createCacheTable(ctx);
        CommonLibrary.saveEntry("islogin", "1", "0");
        CommonLibrary.saveEntry("islogin", "", "0"); // as logout does
        CommonLibrary.saveEntry("bbappsa/?viewnewsz=7", "QUJD", "text/plain");
        assertEquals("", CommonLibrary.getEntry("islogin").value);
        assertEquals("text/plain", CommonLibrary.getEntry("bbappsa/?viewnewsz=7").type);
        assertEquals(2, CommonLibrary.getRecordCount(ctx));
        CommonLibrary.closeDatabase();

        CommonLibrary.open(ctx); // a key never saved: callers test value (and URLHTTPDispatcher text) for "_NULL_"
        CommonLibrary.URLConnectionDataString missing = CommonLibrary.getEntry("notif_2014062601");
        assertEquals("_NULL_", missing.value);
        assertEquals("_NULL_", missing.text);
        CommonLibrary.deleteEntry("islogin");
        assertEquals("_NULL_", CommonLibrary.getEntry("islogin").value);

        // expiry: the cutoff as AlarmReceiverT2 formats it; rows saved before it go, later (and re-saved) rows stay
        CommonLibrary.saveEntry("old", "1", "0");
        CommonLibrary.saveEntry("resaved", "1", "0");
        Thread.sleep(1100);
        String cutoff = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString();
        CommonLibrary.saveEntry("resaved", "2", "0");
        CommonLibrary.saveEntry("new", "1", "0");
        CommonLibrary.deleteExpiredEntries(cutoff);
        assertEquals("_NULL_", CommonLibrary.getEntry("old").value);
        assertEquals("_NULL_", CommonLibrary.getEntry("bbappsa/?viewnewsz=7").value);
        assertEquals("2", CommonLibrary.getEntry("resaved").value);
        assertEquals("1", CommonLibrary.getEntry("new").value);

        // AlarmReceiverT2 itself: TIMID3 minutes back, so rows of this minute stay; it counts its runs
        CommonLibrary.saveEntry("TIMID3", "1", "0");
        new AlarmReceiverT2().onReceive(ctx, new Intent());
        CommonLibrary.open(ctx);
        assertEquals("1", CommonLibrary.getEntry("new").value);
        assertEquals("1", CommonLibrary.getEntry("CounterT2").value);
        CommonLibrary.closeDatabase();
    }

    @Test
    public void splitAndJoinTakeSeparatorsLiterallyAndMd5IsLowerHex() {
        assertArrayEquals(new String[]{"Kabar", "Terbaru", "bbappsa/?x=&l=5"},
                CommonLibrary.splitString("Kabar{|||}Terbaru{|||}bbappsa/?x=&l=5", "{|||}"));
        assertArrayEquals(new String[]{"a|b", "c.d"}, CommonLibrary.splitString("a|b{;;;}c.d", "{;;;}"));
        assertArrayEquals(new String[]{"ic_1_11", "png"}, CommonLibrary.splitString("ic_1_11.png", "."));
        assertArrayEquals(new String[]{"whole"}, CommonLibrary.split("whole", "|"));
        // empty parts are dropped: a backGroup ",Title|1|url" is one crumb
        assertArrayEquals(new String[]{"Title|1|url"}, CommonLibrary.splitString(",Title|1|url", ","));
        String row = "Kajian|1|bbappsa/?viewnewsz=7|.|ic_1_01.png";
        assertEquals(row, CommonLibrary.joinStrings(CommonLibrary.splitString(row, "|"), "|"));
        assertEquals("a{;;;}b", CommonLibrary.join(new String[]{"a", "b"}, "{;;;}"));

        assertEquals("900150983cd24fb0d6963f7d28e17f72", CommonLibrary.md5("abc"));
        assertEquals("00411460f7c92d2124a67ea0f4cb5f85", CommonLibrary.md5("363")); // leading zero bytes kept
        assertTrue(CommonLibrary.md5("UPD-IDxEOF-ID").matches("[0-9a-f]{32}"));
    }

    @Test
    public void cipherRoundTripsAsLoginRegisterAndProfileUseIt() throws Exception {
        // the wire format: zero-padded AES-128-CBC as lower-case hex (checked against openssl)
        assertEquals("b5a43efd05a68593e90cd1ac0aef1c0e",
                MC.encode(new MC("0123456789abcdef", "fedcba9876543210").encrypt("abc")));

        // the callers' keys: md5(md5("UPD-ID" + device + "EOF-ID")) split in two halves
        String b = CommonLibrary.md5("UPD-ID" + CommonLibrary.getMacAddress2(RuntimeEnvironment.getApplication()) + "EOF-ID");
        String key = CommonLibrary.md5(b).substring(0, 16), iv = CommonLibrary.md5(b).substring(16, 32);
        for (String text : new String[]{"user{,,,}pass", "exactly16bytes!!", "Budi{,,,}Jl. Merdeka é{,,,}+62"}) {
            String hex = KeyedCipher.encode(new KeyedCipher(key, iv).encrypt(text)); // LoginForm
            assertTrue(hex.matches("([0-9a-f]{32})+"));
            assertEquals(text, new String(new MC(key, iv).decrypt(hex), "UTF-8"));
            // ViewProfile: the server answers Base64 of the hex, with a trailing newline
            String answer = Base64.encodeToString((hex + "\n").getBytes(), Base64.DEFAULT);
            assertEquals(text, new String(new MC(key, iv).decrypt(new String(Base64.decode(answer, Base64.DEFAULT))), "UTF-8"));
        }
    }
}
