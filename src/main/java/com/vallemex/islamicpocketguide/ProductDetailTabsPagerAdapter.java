package com.vallemex.islamicpocketguide;

public class ProductDetailTabsPagerAdapter extends r.m_2 {

	public ProductDetailTabsPagerAdapter(r.i_2 fm) {
		super(fm);
	}

	@Override
	public r.d_2 p(int position) {
		switch (position) {
		case 0:
			return new ProductDetail_1();
		case 1:
			return new ProductDetail_2();
		case 2:
			return new ProductDetail_5();
		}
		return null;
	}

	@Override
	public int d() {
		return 3;
	}
}
