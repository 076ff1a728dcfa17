package com.vallemex.islamicpocketguide;

import base.BaseFragment;
import base.BaseFragmentPagerAdapter;
import base.FragmentManagerBase;

public class PostAddTabsPagerAdapter extends BaseFragmentPagerAdapter {

	public PostAddTabsPagerAdapter(FragmentManagerBase fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public BaseFragment getItem(int index) {
		switch (index) {
		case 0:
			return new PostAddImageDetail();
		case 1:
			return new PostAddVideoDetail();
		}

		return null;
	}

}
