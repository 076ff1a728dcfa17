// Stand-in for androidx.fragment.app.FragmentPagerAdapter (renamed base.BaseFragmentPagerAdapter),
// over the platform's FragmentManager: pages are fragments added to the pager's container and detached when dropped.
package base;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class BaseFragmentPagerAdapter extends PagerAdapter {

    private final FragmentManagerBase fm;
    private FragmentTransaction transaction;

    public BaseFragmentPagerAdapter(FragmentManagerBase fm) {
        this.fm = fm;
    }

    public abstract androidx.fragment.app.Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fm.manager.beginTransaction();
        }
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = fm.manager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fm.manager.beginTransaction();
        }
        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
