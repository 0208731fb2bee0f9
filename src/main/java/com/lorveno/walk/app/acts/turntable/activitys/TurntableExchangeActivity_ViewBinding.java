/*
 * Binds TurntableExchangeActivity's five view fields to views found by id in the given root view,
 * failing if a required view is missing or has the wrong type. unbind clears those fields and the
 * target reference.
 */
package com.lorveno.walk.app.acts.turntable.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.drinkwater.diary.earn.money.R;

public class TurntableExchangeActivity_ViewBinding implements Unbinder {
    public TurntableExchangeActivity target;

    @UiThread
    public TurntableExchangeActivity_ViewBinding(TurntableExchangeActivity target, View source) {
        this.target = target;

        target.tvActivityDate = Utils.findRequiredViewAsType(source, R.id.tv_activity_date, "field 'tvActivityDate'", TextView.class);
        target.llAwards = Utils.findRequiredViewAsType(source, R.id.ll_awards, "field 'llAwards'", LinearLayout.class);
        target.ivExBg = Utils.findRequiredViewAsType(source, R.id.iv_ex_bg, "field 'ivExBg'", ImageView.class);
        target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
        target.ivHint = Utils.findRequiredViewAsType(source, R.id.iv_hint, "field 'ivHint'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TurntableExchangeActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvActivityDate = null;
        target.llAwards = null;
        target.ivExBg = null;
        target.ivTitle = null;
        target.ivHint = null;
    }
}
