package com.google.firebase.messaging;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Rebuilds a messaging object from its parcelled bundle.
 */
public final class RemoteMessageCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel p) {
        int end = SafeParcelReader.validateObjectHeader(p);
        Bundle bundle = null;
        while (p.dataPosition() < end) {

            int header = SafeParcelReader.readHeader(p);
            int fieldId = SafeParcelReader.getFieldId(header);
            switch (fieldId) {
                case 2:
                    bundle = SafeParcelReader.createBundle(p, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(p, header);
                    continue;
            }
        }
        SafeParcelReader.ensureAtEnd(p, end);
        return new RemoteMessage(bundle);
    }

    @Override
    public final Object[] newArray(int size) {
        return new RemoteMessage[size];
    }

}
