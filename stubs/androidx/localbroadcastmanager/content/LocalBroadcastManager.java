// Stand-in for androidx.localbroadcastmanager.content.LocalBroadcastManager.
// Broadcasts are delivered to the matching registered receivers on the main looper.
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.util.ArrayList;

public class LocalBroadcastManager {

    private static LocalBroadcastManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Pair<BroadcastReceiver, IntentFilter>> receivers = new ArrayList<>();

    private LocalBroadcastManager(Context context) {
        this.context = context;
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(new Pair<>(receiver, filter));
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        for (int n = receivers.size() - 1; n >= 0; n--) {
            if (receivers.get(n).first == receiver) {
                receivers.remove(n);
            }
        }
    }

    public synchronized boolean sendBroadcast(final Intent intent) {
        final ArrayList<BroadcastReceiver> targets = new ArrayList<>();
        for (Pair<BroadcastReceiver, IntentFilter> entry : receivers) {
            if (entry.second.match(intent.getAction(), intent.resolveTypeIfNeeded(context.getContentResolver()),
                    intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcastManager") >= 0) {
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
