// Stand-in for a renamed androidx Fragment (fragment.BaseFragment); r.d_2 extends it.
package fragment;

public class BaseFragment extends androidx.fragment.app.Fragment {
}
