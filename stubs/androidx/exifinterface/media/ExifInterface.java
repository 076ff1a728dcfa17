// Stand-in for androidx.exifinterface.media.ExifInterface: the platform's android.media.ExifInterface reads the tags.
package androidx.exifinterface.media;

import java.io.IOException;
import java.io.InputStream;

public class ExifInterface extends android.media.ExifInterface {

    public ExifInterface(String filename) throws IOException {
        super(filename);
    }

    public ExifInterface(InputStream inputStream) throws IOException {
        super(inputStream);
    }
}
