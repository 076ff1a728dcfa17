/*
 * Supplies the two tabs of the post screen: index 0 is a new PostAddImageDetail, index 1 is a new
 * PostAddVideoDetail, and any other index returns null.
 */
package com.vallemex.islamicpocketguide;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentManager;

public class PostAddTabsPagerAdapter extends FragmentPagerAdapter {

	public PostAddTabsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Fragment getItem(int index) {
		switch (index) {
		case 0:
			return new PostAddImageDetail();
		case 1:
			return new PostAddVideoDetail();
		}

		return null;
	}

}
