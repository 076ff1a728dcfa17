// Stand-in for a renamed androidx Fragment (support.BaseFragment), named API only.
package support;

public class BaseFragment extends androidx.fragment.app.Fragment {
}
