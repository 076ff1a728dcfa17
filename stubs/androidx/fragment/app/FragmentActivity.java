// Stand-in for androidx.fragment.app.FragmentActivity: its fragment manager is the platform's.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
