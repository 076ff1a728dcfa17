package com.vallemex.islamicpocketguide;

import android.content.Context;

public class SpecListTabFactory extends CommListTabFactory {
	public SpecListTabFactory(Context context) {
		super(context);
	}
}
