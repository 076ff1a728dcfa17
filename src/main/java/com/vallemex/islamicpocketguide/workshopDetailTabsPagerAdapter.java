/*
 * Supplies the two detail pages in tab order: NewsDetail_1 at position 0 and NewsDetail_2 at
 * position 1.
 */
package com.vallemex.islamicpocketguide;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class workshopDetailTabsPagerAdapter extends FragmentPagerAdapter {  
	public workshopDetailTabsPagerAdapter(FragmentManager fm) { 
		super(fm);  
	} 
	 
	@Override
	public Fragment getItem(int arg0) { 
		switch(arg0){
		case 0:
			return new NewsDetail_1();
		case 1:
			return new NewsDetail_2();
			 
		} 
		// Any other position gets null. getCount limits the pager to positions 0 and 1.
		return null;
	} 

	@Override
	public int getCount() {  
		return 2; 
	}

}
