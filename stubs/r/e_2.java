// Stand-in for androidx.fragment.app.FragmentActivity under its obfuscated name r.e_2.
package r;

import android.app.Activity;

public class e_2 extends Activity {

    public i_2 h() {
        return new i_2(getFragmentManager());
    }

    public i_2 getSupportFragmentManager() {
        return h();
    }
}
