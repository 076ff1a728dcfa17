// Stand-in for the Google Play services SafeParcelReader: reads the
// field-header format that RemoteMessageCreator expects, handing on to android.os.Parcel.
package com.google.android.gms.common.internal.safeparcel;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;

public class SafeParcelReader {

    public static int readHeader(Parcel p) {
        return p.readInt();
    }

    public static int getFieldId(int header) {
        return header & 0xFFFF;
    }

    private static int readSize(Parcel p, int header) {
        return (header & 0xFFFF0000) != 0xFFFF0000 ? header >>> 16 : p.readInt();
    }

    public static int validateObjectHeader(Parcel p) {
        int header = readHeader(p);
        int size = readSize(p, header);
        int start = p.dataPosition();
        if (getFieldId(header) != 20293) {
            throw new BadParcelableException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        int end = start + size;
        if (end < start || end > p.dataSize()) {
            throw new BadParcelableException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    public static Bundle createBundle(Parcel p, int header) {
        int size = readSize(p, header);
        int pos = p.dataPosition();
        if (size == 0) {
            return null;
        }
        Bundle bundle = p.readBundle();
        p.setDataPosition(pos + size);
        return bundle;
    }

    public static void skipUnknownField(Parcel p, int header) {
        int size = readSize(p, header);
        p.setDataPosition(p.dataPosition() + size);
    }

    public static void ensureAtEnd(Parcel p, int end) {
        if (p.dataPosition() != end) {
            throw new BadParcelableException("Overread allowed size end=" + end);
        }
    }
}
