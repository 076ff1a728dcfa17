/*
 * Horizontal scroller that detects when scrolling stops by polling its scroll offset, and that
 * ignores focus requests from WebView children. startScrollCheck records the offset and posts a
 * checker every 100 ms. The checker reposts itself while the offset changes and reports to the
 * listener once two samples match.
 */
package com.vallemex.islamicpocketguide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewU extends HorizontalScrollView {
	private Runnable scrollChecker;
	
	private OnScrollStoppedListener scrollStoppedListener;
	
	private int pendingDelta = 0;
	private int lastScrollX;
	private int checkIntervalMs = 100;
	
	public HorizontalScrollViewU(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScrollChecker();
	}

	private void initScrollChecker() {
		scrollChecker = new Runnable() {
			public void run() {
				// check for scroll stopped
				int newScrollX = getScrollX();
				if (lastScrollX - newScrollX == 0) {
					// With no listener set, polling still stops here, but pendingDelta is kept.
					if (scrollStoppedListener != null) {
						scrollStoppedListener.onScrollStopped(HorizontalScrollViewU.this, pendingDelta);
						pendingDelta = 0;
					}
				} else {
					if (pendingDelta == 0) {
						// Only the first nonzero step is kept: moving from 300 to 260 gives 40, so
						// a positive delta means motion toward the start.
						pendingDelta = lastScrollX - newScrollX;
					}
					
					lastScrollX = HorizontalScrollViewU.this.getScrollX();
					HorizontalScrollViewU.this.postDelayed(scrollChecker, checkIntervalMs);
				}
			}
		};
	}

	public void startScrollCheck() {
		lastScrollX = this.getScrollX();
		this.postDelayed(scrollChecker, checkIntervalMs);
	}

	@Override
	public void requestChildFocus(View child, View focused) {
		// Ignoring the request stops the scroller from jumping to a WebView child when it gains
		// focus.
		if (focused instanceof WebView) {
			return;
		}
		super.requestChildFocus(child, focused);
	}

	public interface OnScrollStoppedListener {
		void onScrollStopped(View view, int pendingDelta);
	}
	public void setOnScrollStoppedListener(OnScrollStoppedListener listener) {
		scrollStoppedListener = listener;
	}
}
