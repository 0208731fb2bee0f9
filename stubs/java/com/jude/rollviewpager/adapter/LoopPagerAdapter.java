package com.jude.rollviewpager.adapter;

import com.jude.rollviewpager.RollPagerView;

/**
 * Stand-in for RollViewPager's LoopPagerAdapter (the library is not on Maven Central): its
 * {@link #getRealCount()} pages repeat, so the pager can be swiped or rolled on past the last.
 */
public abstract class LoopPagerAdapter extends StaticPagerAdapter {

    /** How often the real pages repeat. */
    private static final int LOOPS = 1000;

    public LoopPagerAdapter(RollPagerView viewPager) {
    }

    public abstract int getRealCount();

    @Override
    int pageAt(int position) {
        return position % getRealCount();
    }

    @Override
    public int getCount() {
        int real = getRealCount();
        return real > 1 ? real * LOOPS : real;
    }
}
