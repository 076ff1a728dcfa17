// Stand-in for a renamed androidx Fragment (base.BaseFragment), named API plus startIntent.
package base;

import android.content.Intent;

public class BaseFragment extends androidx.fragment.app.Fragment {

    public void startIntent(Intent intent) {
        startActivity(intent);
    }
}
