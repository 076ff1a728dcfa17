// Stand-in for androidx.drawerlayout.widget.DrawerLayout: children with a left/right layout_gravity are
// drawers, hidden until opened. Obfuscated names: M = openDrawer, f = closeDrawer, D = isDrawerOpen,
// U = setDrawerShadow; the listener's c = onDrawerClosed, d = onDrawerOpened.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public interface DrawerListener {
        void c(View drawerView);

        void d(View drawerView);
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
    public void U(int shadowDrawable, int gravity) {
    }

    public void M(View drawer) {
        if (drawer.getVisibility() != VISIBLE) {
            drawer.setVisibility(VISIBLE);
            if (listener != null) {
                listener.d(drawer);
            }
        }
    }

    public void f(View drawer) {
        if (drawer.getVisibility() == VISIBLE) {
            drawer.setVisibility(INVISIBLE);
            if (listener != null) {
                listener.c(drawer);
            }
        }
    }

    public boolean D(View drawer) {
        return drawer.getVisibility() == VISIBLE;
    }

    public boolean isDrawerOpen(View drawer) {
        return D(drawer);
    }

    public void closeDrawer(View drawer) {
        f(drawer);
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
                if (isDrawer(child) && D(child) && (ev.getX() < child.getLeft() || ev.getX() >= child.getRight())) {
                    f(child);
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
