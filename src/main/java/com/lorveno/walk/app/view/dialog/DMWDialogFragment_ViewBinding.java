/*
 * Binds DMWDialogFragment's views from the inflated layout with ButterKnife's Utils helpers, and
 * routes clicks on four of them to the fragment's onClick. The constructor fills the fragment's
 * public view fields from source. unbind reverses this: it nulls those fields and detaches the
 * listeners, so the fragment's later callbacks see null views and skip their work.
 */
package com.lorveno.walk.app.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drinkwater.diary.earn.money.R;

public class DMWDialogFragment_ViewBinding implements Unbinder {
  public DMWDialogFragment target;

  /**
   * These four views are kept so unbind can remove the click listeners it attached.
   */
  public View closeView;

  public View doubleMoneyView;

  public View earnMoreView;

  public View closeBtnView;

  /**
   * Each required lookup throws if its id is missing from source, so the layout must contain every
   * id bound here.
   */
  @UiThread
  public DMWDialogFragment_ViewBinding(final DMWDialogFragment target, View source) {
    this.target = target;

    View view;
    // iv_close is the icon whose tap tries the close ad first; onClick tells it apart by view id.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    closeView = view;
    // DebouncingOnClickListener drops a repeat tap arriving before the previous one is handled, so
    // one quick double tap cannot start two reward requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvWin = Utils.findRequiredViewAsType(source, R.id.tv_win, "field 'tvWin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_1, "field 'doubleMoney' and method 'onClick'");
    target.doubleMoney = Utils.castView(view, R.id.btn_1, "field 'doubleMoney'", LinearLayout.class);
    doubleMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_2, "field 'earnMoreMoney' and method 'onClick'");
    target.earnMoreMoney = Utils.castView(view, R.id.btn_2, "field 'earnMoreMoney'", TextView.class);
    earnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.adsLayout = Utils.findRequiredViewAsType(source, R.id.ads_layout, "field 'adsLayout'", ViewGroup.class);
    // Bound as a plain View because the fragment only toggles its visibility.
    target.progressView = Utils.findRequiredView(source, R.id.alert_checkin_progress_view, "field 'progressView'");
    target.mLinearLayoutNoAd = Utils.findRequiredViewAsType(source, R.id.linear_layout_no_ad, "field 'mLinearLayoutNoAd'", LinearLayout.class);
    target.mRelativeLayoutAd = Utils.findRequiredViewAsType(source, R.id.relative_ad, "field 'mRelativeLayoutAd'", RelativeLayout.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", LinearLayout.class);
    target.closeTimerTextView = Utils.findRequiredViewAsType(source, R.id.tv_close_timer_text, "field 'closeTimerTextView'", TextView.class);
    // img_drink_close is the button revealed when the close-ad countdown ends; its click dismisses
    // the dialog.
    view = Utils.findRequiredView(source, R.id.img_drink_close, "field 'closeBtn' and method 'onClick'");
    target.closeBtn = Utils.castView(view, R.id.img_drink_close, "field 'closeBtn'", ImageView.class);
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Calling unbind twice throws, because target is cleared on the first call.
   */
  @Override
  @CallSuper
  public void unbind() {
    DMWDialogFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivClose = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvWin = null;
    target.doubleMoney = null;
    target.earnMoreMoney = null;
    target.adsLayout = null;
    target.progressView = null;
    target.mLinearLayoutNoAd = null;
    target.mRelativeLayoutAd = null;
    target.adContainer = null;
    target.closeTimerTextView = null;
    target.closeBtn = null;

    // Removing the listeners stops the detached views from holding the fragment through their
    // anonymous listeners.
    closeView.setOnClickListener(null);
    closeView = null;
    doubleMoneyView.setOnClickListener(null);
    doubleMoneyView = null;
    earnMoreView.setOnClickListener(null);
    earnMoreView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
