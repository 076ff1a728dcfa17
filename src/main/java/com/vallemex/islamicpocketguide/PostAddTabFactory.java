package com.vallemex.islamicpocketguide;

import android.content.Context;

public class PostAddTabFactory extends CommListTabFactory {
	public PostAddTabFactory(Context context) {
		super(context);
	}
}
