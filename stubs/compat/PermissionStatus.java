// Stand-in for ContextCompat.checkSelfPermission under a renamed helper (compat.PermissionStatus.check).
package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class PermissionStatus {

    public static int check(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
