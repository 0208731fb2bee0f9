/*
 * Wires TurntableLotteryTestOfActivity to its layout. The constructor looks up five views into the
 * activity's fields and attaches a debounced click on the run view that calls onViewClicked;
 * unbind reverses both. The binding must be built after the layout is set, and unbind may be
 * called only once.
 */
package com.lorveno.walk.app.acts.turntable.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drinkwater.diary.earn.money.R;

/**
 * Binds TurntableLotteryTestOfActivity's fields and its run button from its layout.
 */
public class TurntableLotteryTestOfActivity_ViewBinding implements Unbinder {
    public TurntableLotteryTestOfActivity target;

    /**
     * Kept so that unbind can remove the listener, which holds target.
     */
    public View runView;

    @UiThread
    public TurntableLotteryTestOfActivity_ViewBinding(final TurntableLotteryTestOfActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, naming the field
        // in the message.
        target.title = Utils.findRequiredViewAsType(source, R.id.lottery_test_title_tv, "field 'title'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.lottery_test_content_tv, "field 'content'", TextView.class);
        target.etCoin = Utils.findRequiredViewAsType(source, R.id.et_coin, "field 'etCoin'", EditText.class);
        target.etTestTimes = Utils.findRequiredViewAsType(source, R.id.et_test_times, "field 'etTestTimes'", EditText.class);
        target.etTestActid = Utils.findRequiredViewAsType(source, R.id.et_test_actid, "field 'etTestActid'", EditText.class);
        runView = Utils.findRequiredView(source, R.id.lottery_test_run_tv, "method 'onViewClicked'");
        // The debouncing listener drops clicks that arrive before the previous click has been
        // handled, so a double tap runs onViewClicked once.
        runView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TurntableLotteryTestOfActivity target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields stops the activity from keeping the views after unbinding.
        target.title = null;
        target.content = null;
        target.etCoin = null;
        target.etTestTimes = null;
        target.etTestActid = null;

        // Removing the listener drops its reference to target.
        runView.setOnClickListener(null);
        runView = null;
    }
}
