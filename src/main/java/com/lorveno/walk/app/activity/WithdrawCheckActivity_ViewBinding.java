/*
 * Connects WithdrawCheckActivity to its layout. The constructor looks up each required view by id,
 * stores the text and input views in the activity's fields, and attaches debounced click listeners
 * that call the activity's action methods. The five clickable views are kept so that unbind can
 * detach their listeners; unbind also nulls the activity's view fields so they are not used after
 * teardown.
 */
package com.lorveno.walk.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drinkwater.diary.earn.money.R;

public class WithdrawCheckActivity_ViewBinding implements Unbinder {
  public WithdrawCheckActivity target;

  public View weChatActionView;

  public View sendPhoneCodeView;

  public View recordView;

  public View navBackView;

  public View doneView;

  @UiThread
  public WithdrawCheckActivity_ViewBinding(final WithdrawCheckActivity target, View source) {
    this.target = target;

    View view;
    target.myCashText = Utils.findRequiredViewAsType(source, R.id.withdraw_check_real_money, "field 'myCashText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.withdraw_check_check_weChat_action, "field 'weChatCheckStatusText' and method 'onCheckWeChatAction'");
    target.weChatCheckStatusText = Utils.castView(view, R.id.withdraw_check_check_weChat_action, "field 'weChatCheckStatusText'", TextView.class);
    weChatActionView = view;
    // A debounced listener ignores a second tap that arrives before the first has been handled, so
    // a quick double tap does not run an action such as onDoneAction twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckWeChatAction();
      }
    });
    target.myNameInput = Utils.findRequiredViewAsType(source, R.id.withdraw_check_name_input, "field 'myNameInput'", EditText.class);
    target.myIdNumberInput = Utils.findRequiredViewAsType(source, R.id.withdraw_check_idcard_input, "field 'myIdNumberInput'", EditText.class);
    target.myPhoneInput = Utils.findRequiredViewAsType(source, R.id.withdraw_check_phone_input, "field 'myPhoneInput'", EditText.class);
    target.myPhoneCodeInput = Utils.findRequiredViewAsType(source, R.id.withdraw_check_phone_code_input, "field 'myPhoneCodeInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.withdraw_check_send_phone_code_btn, "field 'sendPhoneCodeBtn' and method 'onSendPhoneCodeAction'");
    target.sendPhoneCodeBtn = Utils.castView(view, R.id.withdraw_check_send_phone_code_btn, "field 'sendPhoneCodeBtn'", TextView.class);
    sendPhoneCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendPhoneCodeAction();
      }
    });
    // The record, back and done views only get click listeners; the activity has no fields for
    // them.
    view = Utils.findRequiredView(source, R.id.withdraw_check_record_rl, "method 'onWithDrawRecordAction'");
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWithDrawRecordAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.withdraw_check_nav_back_btn, "method 'onNavBackAction'");
    navBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavBackAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.withdraw_check_done_btn, "method 'onDoneAction'");
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared at the start, so a second unbind call finds it null and throws instead
    // of clearing twice.
    WithdrawCheckActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myCashText = null;
    target.weChatCheckStatusText = null;
    target.myNameInput = null;
    target.myIdNumberInput = null;
    target.myPhoneInput = null;
    target.myPhoneCodeInput = null;
    target.sendPhoneCodeBtn = null;

    // Detaching the listeners means these views no longer reach the activity through the anonymous
    // listener classes.
    weChatActionView.setOnClickListener(null);
    weChatActionView = null;
    sendPhoneCodeView.setOnClickListener(null);
    sendPhoneCodeView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    navBackView.setOnClickListener(null);
    navBackView = null;
    doneView.setOnClickListener(null);
    doneView = null;
  }
}
