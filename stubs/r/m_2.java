// Stand-in for androidx.fragment.app.FragmentPagerAdapter under its obfuscated name r.m_2 (p = getItem, d = getCount).
package r;

public abstract class m_2 extends base.BaseFragmentPagerAdapter {

    public m_2(i_2 fm) {
        super(fm);
    }

    public abstract d_2 p(int position);

    public abstract int d();

    @Override
    public d_2 getItem(int position) {
        return p(position);
    }

    @Override
    public int getCount() {
        return d();
    }
}
