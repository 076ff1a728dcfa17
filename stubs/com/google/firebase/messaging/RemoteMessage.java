// Stand-in for com.google.firebase.messaging.RemoteMessage: a message over its Bundle of extras
// ("from", data as the other string extras, notification when "gcm.n.e" is "1" with body "gcm.n.body").
// It is parcelled in the SafeParcelable form that RemoteMessageCreator (its CREATOR) reads back.
package com.google.firebase.messaging;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage implements Parcelable {

    public static final Parcelable.Creator CREATOR = new RemoteMessageCreator();

    final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public Notification getNotification() {
        return "1".equals(bundle.getString("gcm.n.e")) ? new Notification(bundle.getString("gcm.n.body")) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(0xFFFF0000 | 20293);
        out.writeInt(0);
        int start = out.dataPosition();
        out.writeInt(0xFFFF0000 | 2);
        out.writeInt(0);
        int bundleStart = out.dataPosition();
        out.writeBundle(bundle);
        writeSize(out, bundleStart);
        writeSize(out, start);
    }

    private static void writeSize(Parcel out, int start) {
        int end = out.dataPosition();
        out.setDataPosition(start - 4);
        out.writeInt(end - start);
        out.setDataPosition(end);
    }

    public static class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
