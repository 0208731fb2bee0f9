/*
 * Connects a RemindMarkDialogFragment to its inflated view: the constructor fills the fragment's
 * title and content TextViews and routes taps on the OK view to dismissSafely. unbind undoes both,
 * and it may run only once per binding object.
 */
package com.lorveno.walk.app.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drinkwater.diary.earn.money.R;

public class RemindMarkDialogFragment_ViewBinding implements Unbinder {
  public RemindMarkDialogFragment target;

  public View okView;

  @UiThread
  public RemindMarkDialogFragment_ViewBinding(final RemindMarkDialogFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.remind_mark_title_tv, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.remind_mark_content_tv, "field 'tvContent'", TextView.class);
    // The OK view is kept in a field so unbind can later remove its click listener.
    okView = Utils.findRequiredView(source, R.id.remind_mark_ok_tv, "method 'dismissSafely'");
    // A debouncing listener drops rapid repeat taps, so one burst of taps dismisses only once.
    okView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dismissSafely();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RemindMarkDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
