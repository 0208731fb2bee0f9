/*
 * Butter Knife binding for DrinkFragment that assigns the fragment's view fields by id and wires
 * thirteen clickable views to the fragment's single onClick. The clickable views are the four coin
 * groups and nine drink-time labels. Each one is fetched once as a plain View, cast into the typed
 * field, stored in a local field of this class, and given a debouncing listener. unbind nulls
 * every fragment field, then detaches each stored listener so no listener keeps a reference to the
 * fragment. Adding a clickable view means touching all three places: field, constructor, and
 * unbind.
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
import com.lorveno.walk.app.view.WaveBezierView;

public class DrinkFragment_ViewBinding implements Unbinder {
  public DrinkFragment target;

  /**
   * These View fields exist only so unbind can reach the same clickable views after the fragment's
   * own fields are nulled.
   */
  public View viewFirstCoinGroup;

  public View viewSecondCoinGroup;

  public View viewThirdCoinGroup;

  public View viewForthCoinGroup;

  /**
   * The drink-label views follow the same pattern as the coin groups; their order in the
   * constructor and in unbind does not matter, as long as each is both set and cleared.
   */
  public View viewTvDrink6;

  public View viewTvDrink8;

  public View viewTvDrink10;

  public View viewTvDrink12;

  public View viewTvDrink22;

  public View viewTvDrink20;

  public View viewTvDrink18;

  public View viewTvDrink16;

  public View viewTvDrink14;

  @UiThread
  public DrinkFragment_ViewBinding(final DrinkFragment target, View source) {
    this.target = target;

    View view;
    // Plain fields with no click handling are bound in one step with findRequiredViewAsType.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", RollPagerView.class);
    target.mWaveBezierView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'mWaveBezierView'", WaveBezierView.class);
    target.mImgToDrink = Utils.findRequiredViewAsType(source, R.id.img_to_drink, "field 'mImgToDrink'", ImageView.class);
    target.tvNextDrink = Utils.findRequiredViewAsType(source, R.id.tv_next_drink, "field 'tvNextDrink'", TextView.class);
    target.drinkTotal = Utils.findRequiredViewAsType(source, R.id.curr_step_count_tv, "field 'drinkTotal'", TextView.class);
    target.tvGoalDrink = Utils.findRequiredViewAsType(source, R.id.tv_goal_drink, "field 'tvGoalDrink'", TextView.class);
    // Clickable views are fetched untyped first, so the same View instance can be cast into the
    // field and also given the listener.
    view = Utils.findRequiredView(source, R.id.first_coin_group, "field 'firstCoinGroup' and method 'onClick'");
    // castView throws if the view is not a ConstraintLayout, naming the field in the message.
    target.firstCoinGroup = Utils.castView(view, R.id.first_coin_group, "field 'firstCoinGroup'", ConstraintLayout.class);
    // Kept here because unbind clears target.firstCoinGroup before it removes the listener.
    viewFirstCoinGroup = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
    // finished being handled, so rapid taps do not fire onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All thirteen listeners call the same target.onClick, so the fragment has to tell the
        // source apart by the View passed in.
        target.onClick(v);
      }
    });
    // Same lookup, cast, store and listener steps as the first coin group, repeated for the
    // second, third and fourth.
    view = Utils.findRequiredView(source, R.id.second_coin_group, "field 'secondCoinGroup' and method 'onClick'");
    target.secondCoinGroup = Utils.castView(view, R.id.second_coin_group, "field 'secondCoinGroup'", ConstraintLayout.class);
    viewSecondCoinGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.third_coin_group, "field 'thirdCoinGroup' and method 'onClick'");
    target.thirdCoinGroup = Utils.castView(view, R.id.third_coin_group, "field 'thirdCoinGroup'", ConstraintLayout.class);
    viewThirdCoinGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forth_coin_group, "field 'forthCoinGroup' and method 'onClick'");
    target.forthCoinGroup = Utils.castView(view, R.id.forth_coin_group, "field 'forthCoinGroup'", ConstraintLayout.class);
    viewForthCoinGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Question text, refresh layout and the "to drink" label are plain fields with no listener.
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.question_tv, "field 'tvQuestion'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvToDrink = Utils.findRequiredViewAsType(source, R.id.tv_to_drink, "field 'tvToDrink'", TextView.class);
    // Each drink label is both a TextView field and a click source that routes to onClick, like
    // the coin groups.
    view = Utils.findRequiredView(source, R.id.tv_drink_6, "field 'tvDrink6' and method 'onClick'");
    target.tvDrink6 = Utils.castView(view, R.id.tv_drink_6, "field 'tvDrink6'", TextView.class);
    viewTvDrink6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_drink_8, "field 'tvDrink8' and method 'onClick'");
    target.tvDrink8 = Utils.castView(view, R.id.tv_drink_8, "field 'tvDrink8'", TextView.class);
    viewTvDrink8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_drink_10, "field 'tvDrink10' and method 'onClick'");
    target.tvDrink10 = Utils.castView(view, R.id.tv_drink_10, "field 'tvDrink10'", TextView.class);
    viewTvDrink10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_drink_12, "field 'tvDrink12' and method 'onClick'");
    target.tvDrink12 = Utils.castView(view, R.id.tv_drink_12, "field 'tvDrink12'", TextView.class);
    viewTvDrink12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The 22 label is bound before 20, 18, 16 and 14; this order only needs to stay in line with
    // the matching blocks in unbind.
    view = Utils.findRequiredView(source, R.id.tv_drink_22, "field 'tvDrink22' and method 'onClick'");
    target.tvDrink22 = Utils.castView(view, R.id.tv_drink_22, "field 'tvDrink22'", TextView.class);
    viewTvDrink22 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_drink_20, "field 'tvDrink20' and method 'onClick'");
    target.tvDrink20 = Utils.castView(view, R.id.tv_drink_20, "field 'tvDrink20'", TextView.class);
    viewTvDrink20 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_drink_18, "field 'tvDrink18' and method 'onClick'");
    target.tvDrink18 = Utils.castView(view, R.id.tv_drink_18, "field 'tvDrink18'", TextView.class);
    viewTvDrink18 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_drink_16, "field 'tvDrink16' and method 'onClick'");
    target.tvDrink16 = Utils.castView(view, R.id.tv_drink_16, "field 'tvDrink16'", TextView.class);
    viewTvDrink16 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_drink_14, "field 'tvDrink14' and method 'onClick'");
    target.tvDrink14 = Utils.castView(view, R.id.tv_drink_14, "field 'tvDrink14'", TextView.class);
    viewTvDrink14 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DrinkFragment target = this.target;
    // Clearing target first makes any later unbind throw instead of touching views that have
    // already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are nulled first; the clickable views are still reachable through this
    // class's own fields below.
    target.banner = null;
    target.mWaveBezierView = null;
    target.mImgToDrink = null;
    target.tvNextDrink = null;
    target.drinkTotal = null;
    target.tvGoalDrink = null;
    target.firstCoinGroup = null;
    target.secondCoinGroup = null;
    target.thirdCoinGroup = null;
    target.forthCoinGroup = null;
    target.tvQuestion = null;
    target.swipeRefreshLayout = null;
    target.tvToDrink = null;
    target.tvDrink6 = null;
    target.tvDrink8 = null;
    target.tvDrink10 = null;
    target.tvDrink12 = null;
    target.tvDrink22 = null;
    target.tvDrink20 = null;
    target.tvDrink18 = null;
    target.tvDrink16 = null;
    target.tvDrink14 = null;

    // Removing each listener drops the anonymous class that captured target, and the View field is
    // nulled right after.
    viewFirstCoinGroup.setOnClickListener(null);
    viewFirstCoinGroup = null;
    viewSecondCoinGroup.setOnClickListener(null);
    viewSecondCoinGroup = null;
    viewThirdCoinGroup.setOnClickListener(null);
    viewThirdCoinGroup = null;
    viewForthCoinGroup.setOnClickListener(null);
    viewForthCoinGroup = null;
    viewTvDrink6.setOnClickListener(null);
    viewTvDrink6 = null;
    viewTvDrink8.setOnClickListener(null);
    viewTvDrink8 = null;
    viewTvDrink10.setOnClickListener(null);
    viewTvDrink10 = null;
    viewTvDrink12.setOnClickListener(null);
    viewTvDrink12 = null;
    viewTvDrink22.setOnClickListener(null);
    viewTvDrink22 = null;
    viewTvDrink20.setOnClickListener(null);
    viewTvDrink20 = null;
    viewTvDrink18.setOnClickListener(null);
    viewTvDrink18 = null;
    viewTvDrink16.setOnClickListener(null);
    viewTvDrink16 = null;
    viewTvDrink14.setOnClickListener(null);
    // This is the last clickable view; any new clickable view needs a matching pair of lines here.
    viewTvDrink14 = null;
  }
}
