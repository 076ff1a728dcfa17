package com.vallemex.islamicpocketguide;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ProductDetailTabsPagerAdapter extends FragmentPagerAdapter {

	public ProductDetailTabsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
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
	public int getCount() {
		return 3;
	}
}
