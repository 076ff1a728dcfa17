// Stand-in for androidx.fragment.app.FragmentManager: wraps the platform's FragmentManager.
package androidx.fragment.app;

public class FragmentManager {

    final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }
}
