/*
 * Connects a LockScreenFragment to its inflated layout. The constructor looks up eight required
 * views by id, casts each to its field's type and stores it in the fragment, and routes taps on
 * the switch control to onViewClicked. unbind undoes this: it nulls those fields and removes the
 * listener.
 */
package com.lorveno.walk.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drinkwater.diary.earn.money.R;
import com.lorveno.walk.app.view.CustomCircleProgress;

public class LockScreenFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value here is how a repeated unbind is
   * detected.
   */
  public LockScreenFragment target;

  /**
   * Kept so unbind can still detach the click listener after the fragment's own field has been
   * cleared.
   */
  public View viewSwitchControl;

  @UiThread
  public LockScreenFragment_ViewBinding(final LockScreenFragment target, View source) {
    this.target = target;

    View view;
    target.adContainerLayout = Utils.findRequiredViewAsType(source, R.id.ll_ad_container, "field 'adContainerLayout'", ViewGroup.class);
    target.clockTopTextView = Utils.findRequiredViewAsType(source, R.id.lock_screen_clock_top_text, "field 'clockTopTextView'", TextView.class);
    target.clockBottomTextView = Utils.findRequiredViewAsType(source, R.id.lock_screen_clock_bottom_text, "field 'clockBottomTextView'", TextView.class);
    target.memoryTv = Utils.findRequiredViewAsType(source, R.id.memory_tv, "field 'memoryTv'", TextView.class);
    target.batteryTv = Utils.findRequiredViewAsType(source, R.id.battery_tv, "field 'batteryTv'", TextView.class);
    target.memoryProgress = Utils.findRequiredViewAsType(source, R.id.memory_progress, "field 'memoryProgress'", CustomCircleProgress.class);
    target.batteryProgress = Utils.findRequiredViewAsType(source, R.id.battery_progress, "field 'batteryProgress'", CustomCircleProgress.class);
    // Looked up once as a plain View so that the same instance is cast into the field and also
    // gets the listener. If the id is missing from the layout, the lookup throws, and the quoted
    // description appears in the message.
    view = Utils.findRequiredView(source, R.id.lock_screen_switch_control, "field 'lockScreenSwitchControl' and method 'onViewClicked'");
    target.lockScreenSwitchControl = Utils.castView(view, R.id.lock_screen_switch_control, "field 'lockScreenSwitchControl'", ImageView.class);
    viewSwitchControl = view;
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
    LockScreenFragment target = this.target;
    // Rejects a second call here; otherwise the later setOnClickListener would hit the
    // already-nulled viewSwitchControl.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adContainerLayout = null;
    target.clockTopTextView = null;
    target.clockBottomTextView = null;
    target.memoryTv = null;
    target.batteryTv = null;
    target.memoryProgress = null;
    target.batteryProgress = null;
    target.lockScreenSwitchControl = null;

    viewSwitchControl.setOnClickListener(null);
    viewSwitchControl = null;
  }
}
