package com.vallemex.islamicpocketguide;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

public class workshopDetailTabFactory implements TabHost.TabContentFactory {
	private final Context context;

	public workshopDetailTabFactory(Context context) {
		this.context = context;
	}

	@Override
	public View createTabContent(String tag) {
		View v = new View(context);
		v.setMinimumWidth(0);
		v.setMinimumHeight(0);
		return v;
	}
}
