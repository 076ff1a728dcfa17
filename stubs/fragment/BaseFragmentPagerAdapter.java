// Stand-in for androidx FragmentPagerAdapter (renamed fragment.BaseFragmentPagerAdapter).
package fragment;

import base.FragmentManagerBase;

public abstract class BaseFragmentPagerAdapter extends base.BaseFragmentPagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManagerBase fm) {
        super(fm);
    }
}
