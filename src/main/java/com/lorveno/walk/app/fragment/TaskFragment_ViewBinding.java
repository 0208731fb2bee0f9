/*
 * Connects TaskFragment to its layout. The constructor looks up each required view, stores the
 * text views and four seven-element arrays on the fragment, and sends clicks on the day icons and
 * the earn-method view to viewClick. Clicks pass through DebouncingOnClickListener, which drops
 * clicks that arrive in quick succession. unbind reverses all of this once, clearing the
 * fragment's view fields and detaching every listener; a second call throws. Each array runs from
 * day one to day seven, the order the fragment's index arithmetic assumes.
 */
package com.lorveno.walk.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drinkwater.diary.earn.money.R;

public class TaskFragment_ViewBinding implements Unbinder {
	/**
	 * Set until unbind, where a null target is how a repeated unbind is detected.
	 */
	public TaskFragment target;

	/**
	 * Click sources are held here, not on the fragment, so unbind can detach their listeners.
	 */
	public View oneSignDayView;
	public View twoSignDayView;
	public View threeSignDayView;
	public View fourSignDayView;
	public View fiveSignDayView;
	public View sixSignDayView;
	public View sevenSignDayView;
	public View earnMethodView;

	/**
	 * Must run on the UI thread with source being the inflated fragment view. The findRequired
	 * calls fail with the given description when an id is missing or has the wrong type, so a
	 * layout lacking any of these views fails at bind time.
	 */
	@UiThread
	public TaskFragment_ViewBinding(final TaskFragment target, View source) {
		this.target = target;

		target.coinCountTv = Utils.findRequiredViewAsType(source, R.id.coin_count_tv, "field 'coinCountTv'", TextView.class);
		target.cashTv = Utils.findRequiredViewAsType(source, R.id.cash_tv, "field 'cashTv'", TextView.class);
		target.signInDayCountTv = Utils.findRequiredViewAsType(source, R.id.sign_day_count_tv, "field 'signInDayCountTv'", TextView.class);
		target.tomorrowCoinTv = Utils.findRequiredViewAsType(source, R.id.tomorrow_coin_tv, "field 'tomorrowCoinTv'", TextView.class);
		// Each day icon is looked up twice: here as a click source and below as a signCoinList
		// entry, so one view serves both roles.
		oneSignDayView = Utils.findRequiredView(source, R.id.one_sign_day_iv, "method 'viewClick'");
		// The clicked view is forwarded so viewClick can tell the icons apart by id.
		oneSignDayView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View doClick) {
				target.viewClick(doClick);
			}
		});
		twoSignDayView = Utils.findRequiredView(source, R.id.two_sign_day_iv, "method 'viewClick'");
		twoSignDayView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View doClick) {
				target.viewClick(doClick);
			}
		});
		threeSignDayView = Utils.findRequiredView(source, R.id.three_sign_day_iv, "method 'viewClick'");
		threeSignDayView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View doClick) {
				target.viewClick(doClick);
			}
		});
		fourSignDayView = Utils.findRequiredView(source, R.id.four_sign_day_iv, "method 'viewClick'");
		fourSignDayView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View doClick) {
				target.viewClick(doClick);
			}
		});
		fiveSignDayView = Utils.findRequiredView(source, R.id.five_sign_day_iv, "method 'viewClick'");
		fiveSignDayView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View doClick) {
				target.viewClick(doClick);
			}
		});
		sixSignDayView = Utils.findRequiredView(source, R.id.six_sign_day_iv, "method 'viewClick'");
		sixSignDayView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View doClick) {
				target.viewClick(doClick);
			}
		});
		sevenSignDayView = Utils.findRequiredView(source, R.id.seven_sign_day_iv, "method 'viewClick'");
		sevenSignDayView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View doClick) {
				target.viewClick(doClick);
			}
		});
		// Routed through the same viewClick, which opens the strategy screen for this id.
		earnMethodView = Utils.findRequiredView(source, R.id.earn_method_view, "method 'viewClick'");
		earnMethodView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View doClick) {
				target.viewClick(doClick);
			}
		});
		// Index 0 is the first day's doubling badge through index 6 for the seventh, matching the
		// day icons above.
		target.signClList = Utils.arrayOf(new ConstraintLayout[]{Utils.findRequiredViewAsType(source, R.id.one_double_sign_cl,
				"field 'signClList'", ConstraintLayout.class),
				Utils.findRequiredViewAsType(source, R.id.two_double_sign_cl, "field 'signClList'", ConstraintLayout.class),
				Utils.findRequiredViewAsType(source, R.id.three_double_sign_cl, "field 'signClList'", ConstraintLayout.class),
				Utils.findRequiredViewAsType(source, R.id.four_double_sign_cl, "field 'signClList'", ConstraintLayout.class),
				Utils.findRequiredViewAsType(source, R.id.five_double_sign_cl, "field 'signClList'", ConstraintLayout.class),
				Utils.findRequiredViewAsType(source, R.id.six_double_sign_cl, "field 'signClList'", ConstraintLayout.class),
				Utils.findRequiredViewAsType(source, R.id.seven_double_sign_cl, "field 'signClList'", ConstraintLayout.class)});
		// The same views registered for clicks above, now typed as ImageView so the fragment can
		// swap their drawables.
		target.signCoinList = Utils.arrayOf(new ImageView[]{Utils.findRequiredViewAsType(source, R.id.one_sign_day_iv,
				"field 'signCoinList'", ImageView.class),
				Utils.findRequiredViewAsType(source, R.id.two_sign_day_iv, "field 'signCoinList'", ImageView.class),
				Utils.findRequiredViewAsType(source, R.id.three_sign_day_iv, "field 'signCoinList'", ImageView.class),
				Utils.findRequiredViewAsType(source, R.id.four_sign_day_iv, "field 'signCoinList'", ImageView.class),
				Utils.findRequiredViewAsType(source, R.id.five_sign_day_iv, "field 'signCoinList'", ImageView.class),
				Utils.findRequiredViewAsType(source, R.id.six_sign_day_iv, "field 'signCoinList'", ImageView.class),
				Utils.findRequiredViewAsType(source, R.id.seven_sign_day_iv, "field 'signCoinList'", ImageView.class)});
		// Day captions that updateSignViews rewrites as claimed or doublable.
		target.signTvList = Utils.arrayOf(new TextView[]{Utils.findRequiredViewAsType(source, R.id.one_sign_day_tv,
				"field 'signTvList'", TextView.class),
				Utils.findRequiredViewAsType(source, R.id.two_sign_day_tv, "field 'signTvList'", TextView.class),
				Utils.findRequiredViewAsType(source, R.id.three_sign_day_tv, "field 'signTvList'", TextView.class),
				Utils.findRequiredViewAsType(source, R.id.four_sign_day_tv, "field 'signTvList'", TextView.class),
				Utils.findRequiredViewAsType(source, R.id.five_sign_day_tv, "field 'signTvList'", TextView.class),
				Utils.findRequiredViewAsType(source, R.id.six_sign_day_tv, "field 'signTvList'", TextView.class),
				Utils.findRequiredViewAsType(source, R.id.seven_sign_day_tv, "field 'signTvList'", TextView.class)});
		// Reward amount labels filled by setAwardTexts from the weekly table.
		target.signAwardTvList = Utils.arrayOf(new TextView[]{Utils.findRequiredViewAsType(source, R.id.one_sign_award_tv,
				"field 'signAwardTvList'", TextView.class),
				Utils.findRequiredViewAsType(source, R.id.two_sign_award_tv, "field 'signAwardTvList'", TextView.class),
				Utils.findRequiredViewAsType(source, R.id.three_sign_award_tv, "field 'signAwardTvList'", TextView.class),
				Utils.findRequiredViewAsType(source, R.id.four_sign_award_tv, "field 'signAwardTvList'", TextView.class),
				Utils.findRequiredViewAsType(source, R.id.five_sign_award_tv, "field 'signAwardTvList'", TextView.class),
				Utils.findRequiredViewAsType(source, R.id.six_sign_award_tv, "field 'signAwardTvList'", TextView.class),
				Utils.findRequiredViewAsType(source, R.id.seven_sign_award_tv, "field 'signAwardTvList'", TextView.class)});
	}

	@Override
	@CallSuper
	public void unbind() {
		// A local copy lets target be cleared before the fields are nulled, so a later call always
		// sees null and throws.
		TaskFragment unbinder = target;
		if (unbinder == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		target = null;
		// Clears the fragment's view fields so the destroyed view tree is not retained;
		// awardCoins, doubleAnimation and unbinder are left as they are.
		unbinder.coinCountTv = null;
		unbinder.cashTv = null;
		unbinder.signInDayCountTv = null;
		unbinder.tomorrowCoinTv = null;
		unbinder.signClList = null;
		unbinder.signCoinList = null;
		unbinder.signTvList = null;
		unbinder.signAwardTvList = null;
		// Each listener is detached before its reference is dropped, so the views no longer call
		// back into the fragment.
		oneSignDayView.setOnClickListener(null);
		oneSignDayView = null;
		twoSignDayView.setOnClickListener(null);
		twoSignDayView = null;
		threeSignDayView.setOnClickListener(null);
		threeSignDayView = null;
		fourSignDayView.setOnClickListener(null);
		fourSignDayView = null;
		fiveSignDayView.setOnClickListener(null);
		fiveSignDayView = null;
		sixSignDayView.setOnClickListener(null);
		sixSignDayView = null;
		sevenSignDayView.setOnClickListener(null);
		sevenSignDayView = null;
		earnMethodView.setOnClickListener(null);
		earnMethodView = null;
	}
}
