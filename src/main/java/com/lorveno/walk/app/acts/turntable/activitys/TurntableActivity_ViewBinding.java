/*
 * Generated ButterKnife binding for TurntableActivity. The constructor looks up each required view
 * in the source tree, assigns it to the activity's fields and wires three click targets through
 * debouncing listeners. unbind reverses this, nulling the fields and detaching the listeners, and
 * may run only once.
 */
package com.lorveno.walk.app.acts.turntable.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drinkwater.diary.earn.money.R;
import com.web.CircleNineWheel.CircleLuckyMonkeyPanelView;

public class TurntableActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    public TurntableActivity target;

    /**
     * The clickable views are kept so unbind can detach their listeners.
     */
    public View backView;

    public View summerRuleView;

    public View summerRewardView;

    @UiThread
    public TurntableActivity_ViewBinding(final TurntableActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted name is used in that error message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.nineWheelBg = Utils.findRequiredViewAsType(source, R.id.nine_wheel_bg, "field 'nineWheelBg'", ImageView.class);
        target.summerTitle = Utils.findRequiredViewAsType(source, R.id.summer_title, "field 'summerTitle'", ImageView.class);
        target.vCover = Utils.findRequiredView(source, R.id.v_cover, "field 'vCover'");
        target.startTimeTextView = Utils.findRequiredViewAsType(source, R.id.summer_activity_start_time_textView, "field 'startTimeTextView'", TextView.class);
        target.exchangeTimeTextView = Utils.findRequiredViewAsType(source, R.id.summer_activity_exchange_time_textView, "field 'exchangeTimeTextView'", TextView.class);
        target.summerLotteryChanceTextView = Utils.findRequiredViewAsType(source, R.id.summer_lottery_chance_textView, "field 'summerLotteryChanceTextView'", TextView.class);
        target.luckyPanelView = Utils.findRequiredViewAsType(source, R.id.CircleLuckyMonkeyPanelView, "field 'luckyPanelView'", CircleLuckyMonkeyPanelView.class);
        target.ivActBg = Utils.findRequiredViewAsType(source, R.id.iv_act_bg, "field 'ivActBg'", ImageView.class);
        target.collectTitleIV = Utils.findRequiredViewAsType(source, R.id.summer_collect_debris_desc_imageView, "field 'collectTitleIV'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.summer_rule, "method 'onViewClicked'");
        summerRuleView = view;
        // The debouncing listener drops rapid repeat clicks before forwarding to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.summer_reward, "method 'onViewClicked'");
        summerRewardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The back icon calls the no-argument overload, which finishes the activity.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TurntableActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.nineWheelBg = null;
        target.summerTitle = null;
        target.vCover = null;
        target.startTimeTextView = null;
        target.exchangeTimeTextView = null;
        target.summerLotteryChanceTextView = null;
        target.luckyPanelView = null;
        target.ivActBg = null;
        target.collectTitleIV = null;

        // Listeners are cleared so these views no longer hold references to the activity.
        summerRuleView.setOnClickListener(null);
        summerRuleView = null;
        summerRewardView.setOnClickListener(null);
        summerRewardView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
