package com.vallemex.islamicpocketguide;

import android.content.Context;

public class ProductDetailTabFactory extends CommListTabFactory {
	public ProductDetailTabFactory(Context context) {
		super(context);
	}
}
