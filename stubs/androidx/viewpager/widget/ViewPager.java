// Stand-in for androidx.viewpager.widget.ViewPager: keeps the adapter's pages within the offscreen limit
// of the current item as children and shows the current one; page changes are told to the listener.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ViewPager extends FrameLayout {

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }

    private final HashMap<Integer, Object> items = new HashMap<>();
    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private int current;
    private int limit = 1;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        populate();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setOffscreenPageLimit(int limit) {
        this.limit = Math.max(1, limit);
        populate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != current;
        current = item;
        populate();
        if (changed && listener != null) {
            listener.onPageSelected(item);
            listener.onPageScrolled(item, 0f, 0);
        }
    }

    private void populate() {
        if (adapter == null) {
            return;
        }
        int first = Math.max(0, current - limit);
        int last = Math.min(adapter.getCount() - 1, current + limit);
        for (Iterator<Map.Entry<Integer, Object>> it = items.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Object> item = it.next();
            if (item.getKey() < first || item.getKey() > last) {
                adapter.destroyItem(this, item.getKey(), item.getValue());
                it.remove();
            }
        }
        for (int position = first; position <= last; position++) {
            if (!items.containsKey(position)) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
        adapter.finishUpdate(this);
        for (int n = 0; n < getChildCount(); n++) {
            show(getChildAt(n));
        }
    }

    private void show(View child) {
        Object page = items.get(current);
        child.setVisibility(page != null && adapter.isViewFromObject(child, page) ? VISIBLE : GONE);
    }

    // fragment pages add their views later, when their fragment reaches its view
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (adapter != null) {
            show(child);
        }
    }
}
