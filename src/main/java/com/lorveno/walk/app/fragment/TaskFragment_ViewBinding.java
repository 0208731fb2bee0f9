package com.lorveno.walk.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import c.a.a_2;
import c.a.b_2;

import com.drinkwater.diary.earn.money.R;

/**
 * This binds TaskFragment's views and click handlers from an inflated layout. TaskFragment keeps
 * the instance as its unbinder.
 */
public class TaskFragment_ViewBinding implements Unbinder {
	public TaskFragment target;

	/**
	 * These are kept so that unbind can remove their click listeners.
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
	 * This must be built on the UI thread, with the inflated layout as source. Every day slot and
	 * the earn-method view send clicks to viewClick, which tells them apart by view id.
	 */
	@UiThread
	public TaskFragment_ViewBinding(final TaskFragment target, View source) {
		this.target = target;

		target.coinCountTv = b_2.b(source, R.id.coin_count_tv, "field 'coinCountTv'", TextView.class);
		target.cashTv = b_2.b(source, R.id.cash_tv, "field 'cashTv'", TextView.class);
		target.signInDayCountTv = b_2.b(source, R.id.sign_day_count_tv, "field 'signInDayCountTv'", TextView.class);
		target.tomorrowCoinTv = b_2.b(source, R.id.tomorrow_coin_tv, "field 'tomorrowCoinTv'", TextView.class);
		oneSignDayView = b_2.a(source, R.id.one_sign_day_iv, "method 'viewClick'");
		oneSignDayView.setOnClickListener(new a_2() {
			@Override
			public void a(View doClick) {
				target.viewClick(doClick);
			}
		});
		twoSignDayView = b_2.a(source, R.id.two_sign_day_iv, "method 'viewClick'");
		twoSignDayView.setOnClickListener(new a_2() {
			@Override
			public void a(View doClick) {
				target.viewClick(doClick);
			}
		});
		threeSignDayView = b_2.a(source, R.id.three_sign_day_iv, "method 'viewClick'");
		threeSignDayView.setOnClickListener(new a_2() {
			@Override
			public void a(View doClick) {
				target.viewClick(doClick);
			}
		});
		fourSignDayView = b_2.a(source, R.id.four_sign_day_iv, "method 'viewClick'");
		fourSignDayView.setOnClickListener(new a_2() {
			@Override
			public void a(View doClick) {
				target.viewClick(doClick);
			}
		});
		fiveSignDayView = b_2.a(source, R.id.five_sign_day_iv, "method 'viewClick'");
		fiveSignDayView.setOnClickListener(new a_2() {
			@Override
			public void a(View doClick) {
				target.viewClick(doClick);
			}
		});
		sixSignDayView = b_2.a(source, R.id.six_sign_day_iv, "method 'viewClick'");
		sixSignDayView.setOnClickListener(new a_2() {
			@Override
			public void a(View doClick) {
				target.viewClick(doClick);
			}
		});
		sevenSignDayView = b_2.a(source, R.id.seven_sign_day_iv, "method 'viewClick'");
		sevenSignDayView.setOnClickListener(new a_2() {
			@Override
			public void a(View doClick) {
				target.viewClick(doClick);
			}
		});
		earnMethodView = b_2.a(source, R.id.earn_method_view, "method 'viewClick'");
		earnMethodView.setOnClickListener(new a_2() {
			@Override
			public void a(View doClick) {
				target.viewClick(doClick);
			}
		});
		// Array order runs from day one to day seven. TaskFragment indexes these arrays by day and
		// by awardCoins position, so the order must not change.
		target.signClList = b_2.a(new ConstraintLayout[]{b_2.b(source, R.id.one_double_sign_cl,
				"field 'signClList'", ConstraintLayout.class),
				b_2.b(source, R.id.two_double_sign_cl, "field 'signClList'", ConstraintLayout.class),
				b_2.b(source, R.id.three_double_sign_cl, "field 'signClList'", ConstraintLayout.class),
				b_2.b(source, R.id.four_double_sign_cl, "field 'signClList'", ConstraintLayout.class),
				b_2.b(source, R.id.five_double_sign_cl, "field 'signClList'", ConstraintLayout.class),
				b_2.b(source, R.id.six_double_sign_cl, "field 'signClList'", ConstraintLayout.class),
				b_2.b(source, R.id.seven_double_sign_cl, "field 'signClList'", ConstraintLayout.class)});
		// These use the same ids as the clickable day views bound above.
		target.signCoinList = b_2.a(new ImageView[]{b_2.b(source, R.id.one_sign_day_iv,
				"field 'signCoinList'", ImageView.class),
				b_2.b(source, R.id.two_sign_day_iv, "field 'signCoinList'", ImageView.class),
				b_2.b(source, R.id.three_sign_day_iv, "field 'signCoinList'", ImageView.class),
				b_2.b(source, R.id.four_sign_day_iv, "field 'signCoinList'", ImageView.class),
				b_2.b(source, R.id.five_sign_day_iv, "field 'signCoinList'", ImageView.class),
				b_2.b(source, R.id.six_sign_day_iv, "field 'signCoinList'", ImageView.class),
				b_2.b(source, R.id.seven_sign_day_iv, "field 'signCoinList'", ImageView.class)});
		target.signTvList = b_2.a(new TextView[]{b_2.b(source, R.id.one_sign_day_tv,
				"field 'signTvList'", TextView.class),
				b_2.b(source, R.id.two_sign_day_tv, "field 'signTvList'", TextView.class),
				b_2.b(source, R.id.three_sign_day_tv, "field 'signTvList'", TextView.class),
				b_2.b(source, R.id.four_sign_day_tv, "field 'signTvList'", TextView.class),
				b_2.b(source, R.id.five_sign_day_tv, "field 'signTvList'", TextView.class),
				b_2.b(source, R.id.six_sign_day_tv, "field 'signTvList'", TextView.class),
				b_2.b(source, R.id.seven_sign_day_tv, "field 'signTvList'", TextView.class)});
		target.signAwardTvList = b_2.a(new TextView[]{b_2.b(source, R.id.one_sign_award_tv,
				"field 'signAwardTvList'", TextView.class),
				b_2.b(source, R.id.two_sign_award_tv, "field 'signAwardTvList'", TextView.class),
				b_2.b(source, R.id.three_sign_award_tv, "field 'signAwardTvList'", TextView.class),
				b_2.b(source, R.id.four_sign_award_tv, "field 'signAwardTvList'", TextView.class),
				b_2.b(source, R.id.five_sign_award_tv, "field 'signAwardTvList'", TextView.class),
				b_2.b(source, R.id.six_sign_award_tv, "field 'signAwardTvList'", TextView.class),
				b_2.b(source, R.id.seven_sign_award_tv, "field 'signAwardTvList'", TextView.class)});
	}

	/**
	 * This may be called only once, because a second call throws when target is already null.
	 * Nulling the fragment's fields and removing the listeners drops the links between the views
	 * and the fragment, since each listener holds target.
	 */
	@Override
	@CallSuper
	public void unbind() {
		TaskFragment unbinder = target;
		if (unbinder == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// target is cleared before anything else, so a repeat call fails the check even if a later
		// step throws.
		target = null;
		unbinder.coinCountTv = null;
		unbinder.cashTv = null;
		unbinder.signInDayCountTv = null;
		unbinder.tomorrowCoinTv = null;
		unbinder.signClList = null;
		unbinder.signCoinList = null;
		unbinder.signTvList = null;
		unbinder.signAwardTvList = null;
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
