package com.vallemex.islamicpocketguide;

public class CommListTabsPagerAdapter extends r.m_2 {

    public CommListTabsPagerAdapter(r.i_2 fm) {
        super(fm);
    }

    @Override
    public r.d_2 p(int position) {
        switch (position) {
            case 0:
                return new CommList_1();
            case 1:
                return new CommList_2();
            default:
                return null;
        }
    }

    @Override
    public int d() {
        return 2;
    }
}
