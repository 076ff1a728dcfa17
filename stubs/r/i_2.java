// Stand-in for androidx.fragment.app.FragmentManager under its obfuscated name r.i_2.
package r;

import android.app.FragmentManager;

public class i_2 extends base.FragmentManagerBase {

    public i_2(FragmentManager manager) {
        super(manager);
    }
}
