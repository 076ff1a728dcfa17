package com.vallemex.islamicpocketguide;

public class SpecListTabsPagerAdapter extends r.m_2 {

	public SpecListTabsPagerAdapter(r.i_2 fm) {
		super(fm);
	}

	@Override
	public r.d_2 p(int position) {
		switch (position) {
		case 0:
			return new CommList_1();
		}
		return null;
	}

	@Override
	public int d() {
		return 1;
	}
}
