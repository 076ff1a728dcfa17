package com.vallemex.islamicpocketguide;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class SpecListTabsPagerAdapter extends FragmentPagerAdapter {

	public SpecListTabsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new CommList_1();
		}
		return null;
	}

	@Override
	public int getCount() {
		return 1;
	}
}
