/*
 * Injects TurntableCoinDialog's four views into its public fields and wires back_btn_tv to
 * onCloseAction; unbind clears the fields and that listener. Utils.findRequired* fails when an id
 * is missing from reward_turntable_dialog.
 */
package com.lorveno.walk.app.view.turntable;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drinkwater.diary.earn.money.R;

public class TurntableCoinDialog_ViewBinding implements Unbinder {
	public TurntableCoinDialog target;

	public View backBtnView;

	@UiThread
	public TurntableCoinDialog_ViewBinding(TurntableCoinDialog target, View source) {
		this.target = target;

		target.mainTV = Utils.findRequiredViewAsType(source, R.id.main_text, "field 'mainTV'", TextView.class);
		target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'adContainer'", ViewGroup.class);
		View view;

		// The same view is both the backTv field and the close click target; castView checks that
		// it is a TextView.
		view = Utils.findRequiredView(source, R.id.back_btn_tv, "field 'backTv' and method 'onCloseAction'");
		target.backTv = Utils.castView(view, R.id.back_btn_tv, "field 'backTv'", TextView.class);
		backBtnView = view;
		// The debounced listener keeps a fast double tap from running onCloseAction twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onCloseAction();
			}
		});
		target.turntableNext = Utils.findRequiredViewAsType(source, R.id.turntable_next_box, "field 'turntableNext'", TextView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		TurntableCoinDialog target = this.target;
		// A second unbind throws rather than nulling fields of a cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mainTV = null;
		target.adContainer = null;
		target.backTv = null;
		target.turntableNext = null;

		// The listener is removed so that queued clicks cannot reach the dialog after its views
		// are cleared.
		backBtnView.setOnClickListener(null);
		backBtnView = null;
	}
}
