// Stand-in for androidx ExifInterface under a renamed helper (exif.ExifReader, readAttribute = getAttribute).
package exif;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public class ExifReader extends ExifInterface {

    public ExifReader(String filename) throws IOException {
        super(filename);
    }

    public ExifReader(InputStream inputStream) throws IOException {
        super(inputStream);
    }

    public String readAttribute(String tag) {
        return getAttribute(tag);
    }
}
