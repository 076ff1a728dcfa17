package com.vallemex.islamicpocketguide;

public class NewsDetailTabsPagerAdapter extends r.m_2
{
	public NewsDetailTabsPagerAdapter(r.i_2 fm)
	{
		super(fm);
	}

	@Override
	public int d()
	{
		return 2;
	}

	@Override
	public r.d_2 p(int position)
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
