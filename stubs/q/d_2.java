// Stand-in for androidx ExifInterface under its obfuscated name q.d_2 (e = getAttribute).
package q;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public class d_2 extends ExifInterface {

    public d_2(String filename) throws IOException {
        super(filename);
    }

    public d_2(InputStream inputStream) throws IOException {
        super(inputStream);
    }

    public String e(String tag) {
        return getAttribute(tag);
    }
}
