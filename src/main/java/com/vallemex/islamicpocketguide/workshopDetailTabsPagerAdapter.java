package com.vallemex.islamicpocketguide;

public class workshopDetailTabsPagerAdapter extends r.m_2 {  
	public workshopDetailTabsPagerAdapter(r.i_2 fm) { 
		super(fm);  
	} 
	 
	@Override
	public r.d_2 p(int arg0) { 
		switch(arg0){
		case 0:
			return new NewsDetail_1();
		case 1:
			return new NewsDetail_2();
			 
		} 
		return null;
	} 

	@Override
	public int d() {  
		return 2; 
	}

}
