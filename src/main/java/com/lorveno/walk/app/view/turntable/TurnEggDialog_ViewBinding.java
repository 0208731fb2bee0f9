/*
 * Wires TurnEggDialog's layout: it looks up the required views by id into the dialog's public
 * fields and sends clicks from the six egg views and the cancel view to viewClick. unbind clears
 * those fields and listeners. The Utils.findRequired* lookups fail when an id is absent from the
 * inflated layout, so the layout and these ids must match.
 */
package com.lorveno.walk.app.view.turntable;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drinkwater.diary.earn.money.R;

/**
 * Holds the dialog and every view that received a listener, so unbind can detach them later.
 */
public class TurnEggDialog_ViewBinding implements Unbinder {

	public TurnEggDialog target;

	/**
	 * The views are kept only so unbind can remove their click listeners.
	 */
	public View eggView1;
	public View eggView2;
	public View eggView3;
	public View eggView4;
	public View eggView5;
	public View eggView6;
	public View cancelView;

	@UiThread
	public TurnEggDialog_ViewBinding(TurnEggDialog target, View source) {
		this.target = target;

		// Each assignment goes straight into a public field of the dialog, which the dialog then
		// uses as rootLayout, adsLayout and so on.
		target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootLayout'", ConstraintLayout.class);
		target.dialogLayout = Utils.findRequiredViewAsType(source, R.id.dialog_layout, "field 'dialogLayout'", ConstraintLayout.class);
		target.adsLayout = Utils.findRequiredViewAsType(source, R.id.ads_layout, "field 'adsLayout'", FrameLayout.class);
		target.adsRootLayout = Utils.findRequiredViewAsType(source, R.id.ad_root, "field 'adsRootLayout'", RelativeLayout.class);
		target.turnEggsTimesTv = Utils.findRequiredViewAsType(source, R.id.turn_eggs_times_tv, "field 'turnEggsTimesTv'", TextView.class);

		target.eggEmptyLayout = Utils.findRequiredViewAsType(source, R.id.egg_empty_layout, "field 'eggEmptyLayout'", RelativeLayout.class);
		target.closeEmptyTv = Utils.findRequiredViewAsType(source, R.id.close_empty, "field 'closeEmptyTv'", TextView.class);


		target.adCloseTimerText = Utils.findRequiredViewAsType(source, R.id.ad_close_timer_text, "field 'adCloseTimerText'", TextView.class);
		target.adCloseBtn = Utils.findRequiredView(source, R.id.ad_close_btn, "field 'adCloseBtn'");
		target.adCloseLayout = Utils.findRequiredViewAsType(source, R.id.ad_close_layout, "field 'adCloseLayout'", ViewGroup.class);

		// All six eggs and the cancel button call viewClick, which tells them apart by id; only
		// turn_eggs_cancel_iv is handled separately.
		View eggIv1 =
				Utils.findRequiredView(source, R.id.egg_iv1, "method 'viewClick'");
		eggView1 = eggIv1;
		// DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a
		// fast double tap cannot call viewClick twice and take two turns.
		eggIv1.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.viewClick(v);
			}
		});
		View eggIv2 =
				Utils.findRequiredView(source, R.id.egg_iv2, "method 'viewClick'");
		eggView2 = eggIv2;
		eggIv2.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.viewClick(v);
			}
		});
		View eggIv3 =
				Utils.findRequiredView(source, R.id.egg_iv3, "method 'viewClick'");
		eggView3 = eggIv3;
		eggIv3.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.viewClick(v);
			}
		});
		View eggIv4 =
				Utils.findRequiredView(source, R.id.egg_iv4, "method 'viewClick'");
		eggView4 = eggIv4;
		eggIv4.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.viewClick(v);
			}
		});
		View eggIv5 =
				Utils.findRequiredView(source, R.id.egg_iv5, "method 'viewClick'");
		eggView5 = eggIv5;
		eggIv5.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.viewClick(v);
			}
		});
		View eggIv6 =
				Utils.findRequiredView(source, R.id.egg_iv6, "method 'viewClick'");
		eggView6 = eggIv6;
		eggIv6.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.viewClick(v);
			}
		});
		View cancelIv =
				Utils.findRequiredView(source, R.id.turn_eggs_cancel_iv, "method 'viewClick'");
		cancelView = cancelIv;
		// The cancel view shares the egg handler; viewClick tells it apart by its id.
		cancelIv.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.viewClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		TurnEggDialog target = this.target;
		// A second unbind throws instead of acting on a cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Clearing target first makes the double-unbind check fire even if the steps below throw.
		this.target = null;

		// The dialog's timer and ad callbacks null-check these views, so they do nothing once the
		// views are cleared here.
		target.rootLayout = null;
		target.dialogLayout = null;
		target.adsLayout = null;
		target.adsRootLayout = null;
		target.turnEggsTimesTv = null;

		target.eggEmptyLayout = null;
		target.closeEmptyTv = null;

		target.adCloseTimerText = null;
		target.adCloseBtn = null;
		target.adCloseLayout = null;

		// Removing the listeners stops clicks that are already queued from reaching a dialog whose
		// views are now null.
		eggView1.setOnClickListener(null);
		eggView1 = null;
		eggView2.setOnClickListener(null);
		eggView2 = null;
		eggView3.setOnClickListener(null);
		eggView3 = null;
		eggView4.setOnClickListener(null);
		eggView4 = null;
		eggView5.setOnClickListener(null);
		eggView5 = null;
		eggView6.setOnClickListener(null);
		eggView6 = null;
		cancelView.setOnClickListener(null);
		cancelView = null;
	}
}
