// Stand-in for androidx.drawerlayout.widget.DrawerLayout: children with a left/right layout_gravity are
// drawers, hidden until opened.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public interface DrawerListener {
        void onDrawerClosed(View drawerView);

        void onDrawerOpened(View drawerView);
    }

    private DrawerListener listener;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    // the shadow beside an open drawer is not drawn by this stand-in
    public void setDrawerShadow(int shadowDrawable, int gravity) {
    }

    public void openDrawer(View drawer) {
        if (drawer.getVisibility() != VISIBLE) {
            drawer.setVisibility(VISIBLE);
            if (listener != null) {
                listener.onDrawerOpened(drawer);
            }
        }
    }

    public void closeDrawer(View drawer) {
        if (drawer.getVisibility() == VISIBLE) {
            drawer.setVisibility(INVISIBLE);
            if (listener != null) {
                listener.onDrawerClosed(drawer);
            }
        }
    }

    public boolean isDrawerOpen(View drawer) {
        return drawer.getVisibility() == VISIBLE;
    }

    public View findDrawerWithGravity(int gravity) {
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int n = 0; n < getChildCount(); n++) {
            View child = getChildAt(n);
            if (isDrawer(child) && side(child) == side) {
                return child;
            }
        }
        return null;
    }

    private int side(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private boolean isDrawer(View child) {
        return ((LayoutParams) child.getLayoutParams()).gravity != LayoutParams.UNSPECIFIED_GRAVITY
                && (side(child) == Gravity.LEFT || side(child) == Gravity.RIGHT);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child)) {
            child.setVisibility(INVISIBLE);
        }
    }

    // a touch beside an open drawer closes it
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            for (int n = 0; n < getChildCount(); n++) {
                View child = getChildAt(n);
                if (isDrawer(child) && isDrawerOpen(child) && (ev.getX() < child.getLeft() || ev.getX() >= child.getRight())) {
                    closeDrawer(child);
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
