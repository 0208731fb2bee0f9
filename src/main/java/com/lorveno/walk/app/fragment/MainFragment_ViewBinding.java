/*
 * Binds a MainFragment to its layout. The constructor resolves the progress arc, the step and coin
 * text views, the four coin groups, the banner, the hint image and the swipe-refresh container by
 * id into the fragment's fields. It also attaches a debouncing click listener to seven views.
 * Every one of those listeners calls the same viewClick(v) with the tapped view, so the fragment
 * must tell them apart from v. Each clickable view is also held in a field here, so unbind can
 * detach its listener after clearing the fragment's fields.
 */
package com.lorveno.walk.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drinkwater.diary.earn.money.R;
import com.jude.rollviewpager.RollPagerView;
import com.lorveno.walk.app.view.ArcProgressBar;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as proof that it already ran.
   */
  public MainFragment target;

  /**
   * The seven view fields below hold the click targets. Six of them, all but the get-coin image,
   * have no matching field in the fragment, so these are the only references through which unbind
   * can reach their listeners.
   */
  public View viewGetCoin;

  public View viewQuestion;

  public View viewSyncWechat;

  public View viewFirstCoin;

  public View viewSecondCoin;

  public View viewThirdCoin;

  public View viewForthCoin;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ArcProgressBar.class);
    // getCoinIv is both a field and a click target. It is found once as a plain View, cast into
    // the field and kept in viewGetCoin, so the field and the listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.get_coin_iv, "field 'getCoinIv' and method 'viewClick'");
    target.getCoinIv = Utils.castView(view, R.id.get_coin_iv, "field 'getCoinIv'", ImageView.class);
    viewGetCoin = view;
    // The debouncing listener ignores a tap that arrives too soon after a handled one, so a quick
    // double tap runs viewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.todayStepTv = Utils.findRequiredViewAsType(source, R.id.today_step_tv, "field 'todayStepTv'", TextView.class);
    target.yesterdayStepTv = Utils.findRequiredViewAsType(source, R.id.yesterday_step_tv, "field 'yesterdayStepTv'", TextView.class);
    target.weekStepTv = Utils.findRequiredViewAsType(source, R.id.week_step_tv, "field 'weekStepTv'", TextView.class);
    target.currStepCountTv = Utils.findRequiredViewAsType(source, R.id.curr_step_count_tv, "field 'currStepCountTv'", TextView.class);
    target.firstCoinTv = Utils.findRequiredViewAsType(source, R.id.first_coin_tv, "field 'firstCoinTv'", TextView.class);
    target.firstCoinGroup = Utils.findRequiredViewAsType(source, R.id.first_coin_group, "field 'firstCoinGroup'", ConstraintLayout.class);
    target.secondCoinTv = Utils.findRequiredViewAsType(source, R.id.second_coin_tv, "field 'secondCoinTv'", TextView.class);
    target.secondCoinGroup = Utils.findRequiredViewAsType(source, R.id.second_coin_group, "field 'secondCoinGroup'", ConstraintLayout.class);
    target.thirdCoinTv = Utils.findRequiredViewAsType(source, R.id.third_coin_tv, "field 'thirdCoinTv'", TextView.class);
    target.thirdCoinGroup = Utils.findRequiredViewAsType(source, R.id.third_coin_group, "field 'thirdCoinGroup'", ConstraintLayout.class);
    target.forthCoinTv = Utils.findRequiredViewAsType(source, R.id.forth_coin_tv, "field 'forthCoinTv'", TextView.class);
    target.forthCoinGroup = Utils.findRequiredViewAsType(source, R.id.forth_coin_group, "field 'forthCoinGroup'", ConstraintLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", RollPagerView.class);
    target.getCoinStatusTv = Utils.findRequiredViewAsType(source, R.id.get_coin_status_tv, "field 'getCoinStatusTv'", TextView.class);
    target.handTipIv = Utils.findRequiredViewAsType(source, R.id.hand_tip_iv, "field 'handTipIv'", ImageView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // From here on the views are only click targets, so findRequiredView is used without a cast.
    // The description names just the method and shows up in the exception thrown when the id is
    // absent from the layout.
    view = Utils.findRequiredView(source, R.id.question_tv, "method 'viewClick'");
    viewQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sync_wechat_iv, "method 'viewClick'");
    viewSyncWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.first_coin_iv, "method 'viewClick'");
    viewFirstCoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.second_coin_iv, "method 'viewClick'");
    viewSecondCoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_coin_iv, "method 'viewClick'");
    viewThirdCoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forth_coin_iv, "method 'viewClick'");
    viewForthCoin = view;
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
    MainFragment target = this.target;
    // A second unbind fails here with a clear message, instead of with a NullPointerException on
    // the already-cleared listener views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.getCoinIv = null;
    target.todayStepTv = null;
    target.yesterdayStepTv = null;
    target.weekStepTv = null;
    target.currStepCountTv = null;
    target.firstCoinTv = null;
    target.firstCoinGroup = null;
    target.secondCoinTv = null;
    target.secondCoinGroup = null;
    target.thirdCoinTv = null;
    target.thirdCoinGroup = null;
    target.forthCoinTv = null;
    target.forthCoinGroup = null;
    target.banner = null;
    target.getCoinStatusTv = null;
    target.handTipIv = null;
    target.swipeRefreshLayout = null;

    // Listeners are removed before each view field is nulled; the reverse order would throw. Each
    // anonymous listener captures the fragment, so leaving it on a view that outlives the binding
    // would keep the fragment reachable.
    viewGetCoin.setOnClickListener(null);
    viewGetCoin = null;
    viewQuestion.setOnClickListener(null);
    viewQuestion = null;
    viewSyncWechat.setOnClickListener(null);
    viewSyncWechat = null;
    viewFirstCoin.setOnClickListener(null);
    viewFirstCoin = null;
    viewSecondCoin.setOnClickListener(null);
    viewSecondCoin = null;
    viewThirdCoin.setOnClickListener(null);
    viewThirdCoin = null;
    viewForthCoin.setOnClickListener(null);
    viewForthCoin = null;
  }
}
