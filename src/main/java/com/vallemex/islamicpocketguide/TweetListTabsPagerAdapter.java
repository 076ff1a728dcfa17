/*
 * Supplies the pager's two pages: position 0 builds a NewsDetail_1 fragment, position 1 a
 * NewsDetail_2, and any other position returns null.
 */
package com.vallemex.islamicpocketguide;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

public class TweetListTabsPagerAdapter extends FragmentPagerAdapter {

	
	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
		case 0:
			fragment = new NewsDetail_1();
			break;
		case 1:
			fragment = new NewsDetail_2();
			break;
		}
		return fragment;
	}
	
	
	protected TweetListTabsPagerAdapter() {
		super(null);
	}

}
