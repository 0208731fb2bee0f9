/*
 * Drives an eight-cell prize wheel by moving a highlight from cell to cell on a main-looper
 * Handler. startSpin sends spin messages whose delay shrinks from 80 ms to a 50 ms floor. After
 * 2400 ms, stopAt swaps them for stop-check messages whose delay grows by 10 ms up to 150 ms. Once
 * the delay is 150 and the highlight reaches the target, spinning ends and the callback runs.
 * setData needs exactly eight entries and also binds the cells.
 */
package com.web.CircleNineWheel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.callback.Callback2;
import app.callback.Triple;
import d.t.res.ResIds;
import com.drinkwater.diary.earn.money.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class CircleLuckyMonkeyPanelView extends FrameLayout {

    /**
     * Message codes for uiHandler: the spin loop keeps speeding up, and the stop-check loop keeps
     * slowing until the stop condition holds.
     */
    public int spinMessage = 1;
    public int stopCheckMessage = 2;
    /**
     * Cells by index 0..7, filled by bindItemViews; position is the highlighted cell and
     * currentIndex the one being unfocused.
     */
    public CirclePanelItemView[] itemArray = new CirclePanelItemView[8];
    public int position = 0;
    public int currentIndex = 0;
    public int targetIndex = 0;
    public int spinDelay;
    public boolean spinning = false;
    public boolean decelerating = false;
    public long lastClickTime = 0;
    /**
     * Keeps uiHandler while the view is detached so that prepare can restore it.
     */
    private Handler detachedHandler;
    public Callback2 callback;
    public List<CirclePanelItemView> itemViews;
    public CirclePanelItemView itemOne;
    public CirclePanelItemView itemTwo;
    public CirclePanelItemView itemThree;
    public CirclePanelItemView itemFour;
    public CirclePanelItemView itemFive;
    public CirclePanelItemView itemSix;
    public CirclePanelItemView itemSeven;
    public CirclePanelItemView itemEight;
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            currentIndex = position;
            position = (++position) % 8;
            if (msg.what == spinMessage) {
                spinning = true;
                uiHandler.sendEmptyMessageDelayed(spinMessage, nextSpinDelay());
            } else if (msg.what == stopCheckMessage) {
                // Waiting for the 150 ms cap makes the wheel slow fully first: from 50 ms that
                // takes ten stop checks, after which it keeps stepping until position equals the
                // target.
                if (position == targetIndex && spinDelay == 150) {
                    spinning = false;
                    //通知
                    if (callback != null) {
                        callback.run();
                    }
                } else {
                    uiHandler.sendEmptyMessageDelayed(stopCheckMessage, nextSpinDelay());
                }
            }
            // The focus swap runs after the branch, so the final step also moves the highlight
            // onto the target cell.
            itemArray[currentIndex].setFocus(false);
            itemArray[position].setFocus(true);
        }
    };

    public CircleLuckyMonkeyPanelView(@NonNull Context context) {
        this(context, null);
    }

    public CircleLuckyMonkeyPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleLuckyMonkeyPanelView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.circle_view_lucky_mokey_panel, this);
    }

    /**
     * uiHandler is null only after a detach, so on the first attach this does nothing.
     */
    public final void prepare() {
        if (uiHandler == null) {
            uiHandler = detachedHandler;
        }
    }

    public final void resetFlags() {
        spinning = false;
        decelerating = false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        prepare();
    }

    @Override
    public void onDetachedFromWindow() {
        resetFlags();
        // Clearing the queue also drops a pending stopAt runnable, so nothing fires after detach.
        // startSpin and stopAt must not be called until the view is attached again, because uiHandler is null.
        uiHandler.removeCallbacksAndMessages(null);
        detachedHandler = uiHandler;
        uiHandler = null;
        super.onDetachedFromWindow();
    }

    public final void bindItemViews() {
        itemViews = new ArrayList<>();
        itemOne = findViewById(ResIds.item1);
        itemTwo = findViewById(ResIds.item2);
        itemThree = findViewById(ResIds.item3);
        itemFour = findViewById(ResIds.item4);
        itemFive = findViewById(ResIds.item5);
        itemSix = findViewById(ResIds.item6);
        itemSeven = findViewById(ResIds.item7);
        itemEight = findViewById(ResIds.item8);
        // Icons are turned back 45 degrees per cell index, and the titles of cells 4 to 6 are
        // rotated 180 degrees.
        itemOne.getAwardsIcon().setRotation(0);
        itemTwo.getAwardsIcon().setRotation(-45);
        itemThree.getAwardsIcon().setRotation(-90);
        itemFour.getAwardsIcon().setRotation(-135);
        itemFive.getAwardsIcon().setRotation(-180);
        itemSix.getAwardsIcon().setRotation(-225);
        itemSeven.getAwardsIcon().setRotation(-270);
        itemEight.getAwardsIcon().setRotation(-315);
        itemFour.getAwardsTitle().setRotation(180);
        itemFive.getAwardsTitle().setRotation(180);
        itemSix.getAwardsTitle().setRotation(180);
        itemViews.add(itemOne);
        itemViews.add(itemTwo);
        itemViews.add(itemThree);
        itemViews.add(itemFour);
        itemViews.add(itemFive);
        itemViews.add(itemSix);
        itemViews.add(itemSeven);
        itemViews.add(itemEight);
        itemArray[0] = itemOne;
        itemArray[1] = itemTwo;
        itemArray[2] = itemThree;
        itemArray[3] = itemFour;
        itemArray[4] = itemFive;
        itemArray[5] = itemSix;
        itemArray[6] = itemSeven;
        itemArray[7] = itemEight;
    }

    /**
     * Binds the cells on every call, then posts each cell's title, icon and background loads to
     * that cell's queue. Triple.first is the title text; second and third are Glide load sources.
     */
    public void setData(final List<Triple> list) {
        bindItemViews();
        // Any size other than eight throws after the cells are already bound, and nothing is
        // loaded.
        if (list.size() != 8) {
            throw new RuntimeException("list size is must lessThan 8");
        } else {
            for (int i = 0; i < list.size(); i++) {
                final CirclePanelItemView itemView = itemViews.get(i);
                final Triple award = list.get(i);
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        itemView.getAwardsTitle().setText(award.first);
                        Glide.with(CircleLuckyMonkeyPanelView.this).load(award.second).into(itemView.getAwardsIcon());
                        Glide.with(CircleLuckyMonkeyPanelView.this).load(award.third).into(itemView.getAwardsIconBg());
                    }
                });
            }
        }
    }

    public boolean isSpinning() {
        return spinning;
    }

    public void startSpin(final int target, Callback2 callback) {
        this.callback = callback;
        // A call within 500 ms of the last recorded click refreshes the timestamp and returns, so
        // rapid repeated taps keep extending the block. The callback above is still replaced.
        if (System.currentTimeMillis() < lastClickTime + 500) {
            lastClickTime = System.currentTimeMillis();
            return;
        }
        if (isSpinning()) {
            return;
        }
        // Targets outside 0..7 are ignored without touching lastClickTime or the flags.
        if (target >= 0 && target <= 7) {
            spinning = true;
            decelerating = false;
            lastClickTime = System.currentTimeMillis();
            spinDelay = 80;
            uiHandler.sendEmptyMessage(spinMessage);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopAt(target);
                }
            }, 2400);
        }
    }

    /**
     * Removing spinMessage first ensures that only the stop-check loop keeps running.
     */
    public void stopAt(int index) {
        targetIndex = index;
        decelerating = true;
        uiHandler.removeMessages(spinMessage);
        uiHandler.sendEmptyMessage(stopCheckMessage);
    }

    /**
     * Get the delay time
     */
    private long nextSpinDelay() {
        // Example: speeding up from 80 gives 70, 60, 50, 50…; slowing from 50 gives 60, 70 and so
        // on up to 150.
        if (decelerating) {
            spinDelay += 10;
            if (spinDelay > 150) {
                spinDelay = 150;
            }
        } else {
            spinDelay -= 10;
            if (spinDelay < 50) {
                spinDelay = 50;
            }
        }
        return spinDelay;
    }
}
