package com.vallemex.islamicpocketguide;

import android.content.Context;

public class workshopDetailTabFactory extends CommListTabFactory {
	public workshopDetailTabFactory(Context context) {
		super(context);
	}
}
