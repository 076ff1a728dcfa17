// Stand-in for FileProvider.getUriForFile under a renamed helper (compat.FileUriProvider.getUri).
package compat;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUriProvider {

    public static Uri getUri(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
