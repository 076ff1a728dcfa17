// Stand-in for androidx.core.content.ContextCompat under its obfuscated name h.g_2 (a = checkSelfPermission).
package h;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class g_2 {

    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
