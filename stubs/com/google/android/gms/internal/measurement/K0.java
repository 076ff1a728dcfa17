// Stand-in for play-services-measurement's obfuscated protobuf InvalidProtocolBufferException (K0), thrown by I1.
package com.google.android.gms.internal.measurement;

import java.io.IOException;

public class K0 extends IOException {

    K0(String message) {
        super(message);
    }

    static K0 i() {
        return new K0("Protocol message had invalid UTF-8.");
    }
}
