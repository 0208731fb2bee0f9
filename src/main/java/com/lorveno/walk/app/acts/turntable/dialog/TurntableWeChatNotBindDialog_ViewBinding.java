/*
 * Connects the WeChat-not-bound dialog's two buttons to its handlers: cancel to onCancelAction and
 * done to onDoBindAction, each through a debounced listener. No view fields are set on the dialog.
 * The buttons are kept only in viewSource and viewSource0 so unbind can detach them.
 */
package com.lorveno.walk.app.acts.turntable.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drinkwater.diary.earn.money.R;

public class TurntableWeChatNotBindDialog_ViewBinding implements Unbinder {
  public TurntableWeChatNotBindDialog target;
  public View viewSource;
  public View viewSource0;

  @UiThread
  public TurntableWeChatNotBindDialog_ViewBinding(TurntableWeChatNotBindDialog target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.summer_wechat_nobind_alert_cancel_btn, "method 'onCancelAction'");
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.summer_wechat_nobind_alert_done_btn, "method 'onDoBindAction'");
    viewSource0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoBindAction(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled before the listeners are cleared, so a repeat call throws here before
    // reaching the already nulled viewSource fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource0.setOnClickListener(null);
    viewSource0 = null;
  }
}
