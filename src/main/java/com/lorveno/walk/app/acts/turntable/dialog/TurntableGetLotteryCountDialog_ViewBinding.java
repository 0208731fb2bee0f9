/*
 * Binds the spin dialog's layout to its fields. It looks up the ad container and the two Groups,
 * assigns them to the dialog, then wires four buttons to the dialog's viewClick through debounced
 * click listeners. unbind reverses this by clearing the dialog's fields and every listener, and it
 * may run only once.
 */
package com.lorveno.walk.app.acts.turntable.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drinkwater.diary.earn.money.R;

public class TurntableGetLotteryCountDialog_ViewBinding implements Unbinder {
  /**
   * Dialog being bound; unbind sets this to null, which marks the binding as cleared.
   */
  public TurntableGetLotteryCountDialog target;

  public View videoGetView;

  public View coinGetView;

  public View awardVideoGetLotteryView;

  public View cancelView;

  @UiThread
  public TurntableGetLotteryCountDialog_ViewBinding(final TurntableGetLotteryCountDialog target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or of another type, so the dialog never
    // receives a missing view.
    target.getLotteryAdContainer = Utils.findRequiredViewAsType(source, R.id.get_lottery_ad_container, "field 'getLotteryAdContainer'", RelativeLayout.class);
    target.videoAndCoinGroup = Utils.findRequiredViewAsType(source, R.id.video_and_coin_group, "field 'videoAndCoinGroup'", Group.class);
    target.onlyAwardVideoGroup = Utils.findRequiredViewAsType(source, R.id.only_award_video_group, "field 'onlyAwardVideoGroup'", Group.class);
    view = Utils.findRequiredView(source, R.id.video_get_iv, "method 'viewClick'");
    // View references are kept so unbind can detach their listeners.
    videoGetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.coin_get_iv, "method 'viewClick'");
    coinGetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.award_video_get_lottery_iv, "method 'viewClick'");
    awardVideoGetLotteryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_lottery_cancel_iv, "method 'viewClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TurntableGetLotteryCountDialog target = this.target;
    // A second unbind fails here; the dialog's dismiss avoids that by nulling its unbinder after
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the dialog's fields is why dialog code that runs after dismiss must check them for
    // null.
    target.getLotteryAdContainer = null;
    target.videoAndCoinGroup = null;
    target.onlyAwardVideoGroup = null;

    videoGetView.setOnClickListener(null);
    videoGetView = null;
    coinGetView.setOnClickListener(null);
    coinGetView = null;
    awardVideoGetLotteryView.setOnClickListener(null);
    awardVideoGetLotteryView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
