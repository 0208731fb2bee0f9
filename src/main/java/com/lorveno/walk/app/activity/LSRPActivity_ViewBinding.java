/*
 * Binds LSRPActivity's views the Butter Knife way: the constructor finds ad_container,
 * ad_close_btn and ad_close_timer_text in source and puts them into the activity's fields. It also
 * routes the close button's debounced click to onAdClose. unbind nulls those fields and the click
 * listener, and it may run only once.
 */
package com.lorveno.walk.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drinkwater.diary.earn.money.R;

public class LSRPActivity_ViewBinding implements Unbinder {
  public LSRPActivity target;

  /**
   * Kept here as well, so unbind can still clear the click listener after the activity's own field
   * is nulled.
   */
  public View viewAdCloseBtn;

  @UiThread
  public LSRPActivity_ViewBinding(final LSRPActivity target, View source) {
    this.target = target;

    View view;
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", ViewGroup.class);
    // findRequiredView throws if the id is missing; the string names the field and method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.ad_close_btn, "field 'adCloseBtn' and method 'onAdClose'");
    target.adCloseBtn = view;
    viewAdCloseBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAdClose();
      }
    });
    target.adCloseTimerText = Utils.findRequiredViewAsType(source, R.id.ad_close_timer_text, "field 'adCloseTimerText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LSRPActivity target = this.target;
    // Nulling target before the cleanup makes a second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainer = null;
    target.adCloseBtn = null;
    target.adCloseTimerText = null;

    viewAdCloseBtn.setOnClickListener(null);
    viewAdCloseBtn = null;
  }
}
