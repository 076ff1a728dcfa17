package app.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import reader.ParcelReader;

/**
 * Rebuilds a messaging object from its parcelled bundle.
 */
public final class MessageCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel p) {
        int end = ParcelReader.readObjectHeader(p);
        Bundle bundle = null;
        while (p.dataPosition() < end) {

            int header = ParcelReader.readHeader(p);
            int fieldId = ParcelReader.getFieldId(header);
            switch (fieldId) {
                case 2:
                    bundle = ParcelReader.readBundle(p, header);
                    break;
                default:
                    ParcelReader.skipField(p, header);
                    continue;
            }
        }
        ParcelReader.ensureAtEnd(p, end);
        return new com.google.firebase.messaging.a_2(bundle);
    }

    @Override
    public final Object[] newArray(int size) {
        return new com.google.firebase.messaging.a_2[size];
    }

}
