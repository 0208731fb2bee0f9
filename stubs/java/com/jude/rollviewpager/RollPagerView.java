package com.jude.rollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;

/**
 * Stand-in for RollViewPager's RollPagerView (the library is not on Maven Central): a pager that
 * shows its adapter's pages and rolls on to the next page every few seconds while resumed.
 */
public class RollPagerView extends FrameLayout {

    private static final long ROLL_DELAY_MS = 3000;

    private final ViewPager viewPager;

    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next < adapter.getCount() ? next : 0, true);
            }
            postDelayed(this, ROLL_DELAY_MS);
        }
    };

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        if (adapter instanceof LoopPagerAdapter && adapter.getCount() > 1) {
            // Start in the middle of the repeats on the first real page, so both ways can be swiped.
            int real = ((LoopPagerAdapter) adapter).getRealCount();
            int middle = adapter.getCount() / 2;
            viewPager.setCurrentItem(middle - middle % real, false);
        }
    }

    /** The app passes null (no page indicator), and this pager shows none. */
    public void setHintView(View hint) {
    }

    public void resume() {
        removeCallbacks(roll);
        postDelayed(roll, ROLL_DELAY_MS);
    }

    public void pause() {
        removeCallbacks(roll);
    }
}
