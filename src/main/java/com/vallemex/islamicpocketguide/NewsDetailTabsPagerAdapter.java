/*
 * Supplies the two pager pages in the same order as NewsDetail's tabs: a new NewsDetail_1 at
 * position 0 and a new NewsDetail_2 at position 1, with null for any other position.
 */
package com.vallemex.islamicpocketguide;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class NewsDetailTabsPagerAdapter extends FragmentPagerAdapter
{
	public NewsDetailTabsPagerAdapter(FragmentManager fm)
	{
		super(fm);
	}

	@Override
	public int getCount()
	{
		return 2;
	}

	@Override
	public Fragment getItem(int position)
	{
		switch (position)
		{
		case 0:
			return new NewsDetail_1();
		case 1:
			return new NewsDetail_2();
		}

		return null;
	}
}
