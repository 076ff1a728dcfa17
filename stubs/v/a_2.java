// Stand-in for androidx.localbroadcastmanager.content.LocalBroadcastManager under its obfuscated name v.a_2:
// b = getInstance, c = registerReceiver, d = sendBroadcast, e = unregisterReceiver.
// Broadcasts are delivered to the matching registered receivers on the main looper.
package v;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.util.ArrayList;

public class a_2 {

    private static a_2 instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Pair<BroadcastReceiver, IntentFilter>> receivers = new ArrayList<>();

    private a_2(Context context) {
        this.context = context;
    }

    public static synchronized a_2 b(Context context) {
        if (instance == null) {
            instance = new a_2(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void c(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(new Pair<>(receiver, filter));
    }

    public synchronized void e(BroadcastReceiver receiver) {
        for (int n = receivers.size() - 1; n >= 0; n--) {
            if (receivers.get(n).first == receiver) {
                receivers.remove(n);
            }
        }
    }

    public synchronized boolean d(final Intent intent) {
        final ArrayList<BroadcastReceiver> targets = new ArrayList<>();
        for (Pair<BroadcastReceiver, IntentFilter> entry : receivers) {
            if (entry.second.match(intent.getAction(), intent.resolveTypeIfNeeded(context.getContentResolver()),
                    intent.getScheme(), intent.getData(), intent.getCategories(), "a_2") >= 0) {
                targets.add(entry.first);
            }
        }
        if (targets.isEmpty()) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BroadcastReceiver receiver : targets) {
                    receiver.onReceive(context, intent);
                }
            }
        });
        return true;
    }
}
