// Stand-in for androidx FragmentManager (renamed base.FragmentManagerBase): wraps the platform's FragmentManager.
package base;

import android.app.FragmentManager;

public class FragmentManagerBase {

    final FragmentManager manager;

    public FragmentManagerBase(FragmentManager manager) {
        this.manager = manager;
    }
}
