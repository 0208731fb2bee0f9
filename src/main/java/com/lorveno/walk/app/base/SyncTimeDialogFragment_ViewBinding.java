/*
 * Binds SyncTimeDialogFragment's title, content text, two buttons and progress bar to its fields,
 * failing at construction if any required id is missing or of another type. btn_1 calls click and
 * btn_2 calls finish through debounced listeners, and both buttons are kept here so unbind can
 * detach them. unbind nulls every field it set on the fragment. Code that runs afterwards, such as
 * the fragment's delayed callbacks, must therefore check those fields for null.
 */
package com.lorveno.walk.app.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drinkwater.diary.earn.money.R;

public class SyncTimeDialogFragment_ViewBinding implements Unbinder {
  public SyncTimeDialogFragment target;
  public View viewSource;
  public View viewSource0;

  @UiThread
  public SyncTimeDialogFragment_ViewBinding(SyncTimeDialogFragment target, View source) {
    this.target = target;

    View view;
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'tvContent'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // btn_1 is a LinearLayout used as a button; castView throws if the view with this id has
    // another type.
    view = Utils.findRequiredView(source, R.id.btn_1, "field 'btn_1' and method 'click'");
    target.btn_1 = Utils.castView(view, R.id.btn_1, "field 'btn_1'", LinearLayout.class);
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click();
      }
    });
    // finish is the fragment's own method, which kills the process rather than closing an
    // activity.
    view = Utils.findRequiredView(source, R.id.btn_2, "field 'btn_2' and method 'finish'");
    target.btn_2 = Utils.castView(view, R.id.btn_2, "field 'btn_2'", TextView.class);
    viewSource0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finish();
      }
    });
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SyncTimeDialogFragment target = this.target;
    // The local copy allows the fields to be cleared after this.target is nulled, so a second
    // unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.tvTitle = null;
    target.btn_1 = null;
    target.btn_2 = null;
    target.progressbar = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource0.setOnClickListener(null);
    viewSource0 = null;
  }
}
