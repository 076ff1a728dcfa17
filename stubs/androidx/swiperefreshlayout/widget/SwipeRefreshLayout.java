// Stand-in for androidx.swiperefreshlayout.widget.SwipeRefreshLayout: pulling its content down
// from the top by more than 64dp starts a refresh and calls the listener. No spinner is drawn.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    // colours of the spinner, which this stand-in does not draw
    public void setColorScheme(int... colorResIds) {
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pulled(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled(ev)) {
            setRefreshing(true);
            listener.onRefresh();
        }
        return true;
    }

    private boolean pulled(MotionEvent ev) {
        return !refreshing && listener != null && !getChildAt(0).canScrollVertically(-1)
                && ev.getY() - downY > 64 * getResources().getDisplayMetrics().density;
    }
}
