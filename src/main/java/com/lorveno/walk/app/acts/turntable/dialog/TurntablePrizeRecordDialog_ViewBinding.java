/*
 * Binds the prize record dialog. It assigns the recycler to the dialog and routes the cancel and
 * confirm buttons, through debounced click listeners, to the dialog's viewClick. unbind clears the
 * recycler field and both listeners, and it throws if called a second time.
 */
package com.lorveno.walk.app.acts.turntable.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drinkwater.diary.earn.money.R;

public class TurntablePrizeRecordDialog_ViewBinding implements Unbinder {
  public TurntablePrizeRecordDialog target;

  public View cancelView;

  public View sureView;

  @UiThread
  public TurntablePrizeRecordDialog_ViewBinding(final TurntablePrizeRecordDialog target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout has no prize_record_recycler of type RecyclerView.
    target.prizeRecordRecycler = Utils.findRequiredViewAsType(source, R.id.prize_record_recycler, "field 'prizeRecordRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.prize_record_cancel_iv, "method 'viewClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.prize_record_sure_iv, "method 'viewClick'");
    sureView = view;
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
    TurntablePrizeRecordDialog target = this.target;
    // Guards against a double unbind; the dialog's dismiss sets its unbinder to null after one
    // call, so this is not reached from there.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prizeRecordRecycler = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    sureView.setOnClickListener(null);
    sureView = null;
  }
}
