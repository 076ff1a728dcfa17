// Stand-in for com.google.firebase.messaging.RemoteMessage under its obfuscated name a_2, as built by app/parcel/MessageCreator.
package com.google.firebase.messaging;

import android.os.Bundle;

public class a_2 extends RemoteMessage {

    public a_2(Bundle bundle) {
        super(bundle);
    }
}
