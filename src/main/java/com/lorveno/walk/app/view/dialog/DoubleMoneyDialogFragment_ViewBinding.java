/*
 * Binds DoubleMoneyDialogFragment's five view fields from the inflated layout with ButterKnife's
 * Utils helpers. No click listeners are attached here; the fragment sets its own in initData and
 * loadNativeAd.
 */
package com.lorveno.walk.app.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.drinkwater.diary.earn.money.R;

public class DoubleMoneyDialogFragment_ViewBinding implements Unbinder {
  public DoubleMoneyDialogFragment target;

  @UiThread
  public DoubleMoneyDialogFragment_ViewBinding(DoubleMoneyDialogFragment target, View source) {
    this.target = target;

    target.tvGetCoin = Utils.findRequiredViewAsType(source, R.id.tv_get_coin, "field 'tvGetCoin'", TextView.class);
    target.tvNoAd = Utils.findRequiredViewAsType(source, R.id.tv_no_ad, "field 'tvNoAd'", TextView.class);
    target.imgNoAd = Utils.findRequiredViewAsType(source, R.id.img_no_ad, "field 'imgNoAd'", ImageView.class);
    target.rewardsTv = Utils.findRequiredViewAsType(source, R.id.reward_tv, "field 'rewardsTv'", TextView.class);
    target.adLayoutContainer = Utils.findRequiredViewAsType(source, R.id.ad_layout_container, "field 'adLayoutContainer'", LinearLayout.class);
  }

  /**
   * A second call throws because target is cleared on the first; the fragment's fields are nulled
   * afterward.
   */
  @Override
  @CallSuper
  public void unbind() {
    DoubleMoneyDialogFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvGetCoin = null;
    target.tvNoAd = null;
    target.imgNoAd = null;
    target.rewardsTv = null;
    target.adLayoutContainer = null;
  }
}
