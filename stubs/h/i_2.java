// Stand-in for androidx.core.content.FileProvider under its obfuscated name h.i_2 (e = getUriForFile).
package h;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class i_2 extends FileProvider {

    public static Uri e(Context context, String authority, File file) {
        return getUriForFile(context, authority, file);
    }
}
