package com.vallemex.islamicpocketguide;

import android.content.Context;

public class NewsDetailTabFactory extends CommListTabFactory {
	public NewsDetailTabFactory(Context context) {
		super(context);
	}
}
