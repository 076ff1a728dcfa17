// Stand-in for androidx.core.app.ActivityCompat under its obfuscated name g.c_2 (j = requestPermissions).
package g;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class c_2 {

    public static void j(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
