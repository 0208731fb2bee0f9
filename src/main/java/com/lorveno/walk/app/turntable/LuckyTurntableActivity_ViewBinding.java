/*
 * Binds the lucky-turntable activity's layout views into its fields and wires seven click targets,
 * in the Butter Knife generated-binding style. The constructor looks up each required view under
 * source, casts it to the field's type and assigns it to the activity. The back button, the five
 * chest images and the start icon also get debouncing listeners, each calling its own no-argument
 * handler on the activity. Those seven views are kept in this object's own fields so unbind can
 * remove their listeners after the activity's fields are cleared. Binding happens once per
 * inflated layout, and unbind may be called only once.
 */
package com.lorveno.walk.app.turntable;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.drinkwater.diary.earn.money.R;
import com.lorveno.walk.app.view.turntable.WheelSurfView;

public class LuckyTurntableActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views; unbind sets this to null, which lets a repeated unbind be
   * detected.
   */
  public LuckyTurntableActivity target;

  public View viewTurntableBack;

  /**
   * One field per chest index, 0 to 4, each holding the chest image with the same index whose
   * listener calls the matching onCountAward handler.
   */
  public View viewTurntableChest0;

  public View viewTurntableChest1;

  public View viewTurntableChest2;

  public View viewTurntableChest3;

  public View viewTurntableChest4;

  public View viewTurntableStartIcon;

  /**
   * Runs on the UI thread after the layout is inflated; a missing id or a view of the wrong class
   * throws from Utils with the quoted field name, so layout mismatches fail here instead of
   * producing a null field later.
   */
  @UiThread
  public LuckyTurntableActivity_ViewBinding(final LuckyTurntableActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.turntable_back, "field 'turntableBack' and method 'onBackAction'");
    target.turntableBack = Utils.castView(view, R.id.turntable_back, "field 'turntableBack'", ImageView.class);
    viewTurntableBack = view;
    // The anonymous listener captures target, so the back view references the activity until
    // unbind clears the listener; the handler takes no arguments, so the clicked view is not
    // passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackAction();
      }
    });
    target.turntableTittleRl = Utils.findRequiredViewAsType(source, R.id.turntable_tittle_rl, "field 'turntableTittleRl'", RelativeLayout.class);
    target.turntableTimes = Utils.findRequiredViewAsType(source, R.id.turntable_times, "field 'turntableTimes'", TextView.class);
    target.currCoinTotal = Utils.findRequiredViewAsType(source, R.id.curr_coin_total, "field 'currCoinTotal'", TextView.class);
    // Field and id differ in name: the view stored as turntableNextTimes comes from the
    // turntable_next_box id, so a layout edit must keep that id.
    target.turntableNextTimes = Utils.findRequiredViewAsType(source, R.id.turntable_next_box, "field 'turntableNextTimes'", TextView.class);
    // Chest indices map one to one, so a tap on turntable_chest2 calls onCountAward2Action; the
    // chests are bound in ascending order from 0 to 4.
    view = Utils.findRequiredView(source, R.id.turntable_chest0, "field 'turntableChest0' and method 'onCountAward0Action'");
    target.turntableChest0 = Utils.castView(view, R.id.turntable_chest0, "field 'turntableChest0'", ImageView.class);
    viewTurntableChest0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountAward0Action();
      }
    });
    view = Utils.findRequiredView(source, R.id.turntable_chest1, "field 'turntableChest1' and method 'onCountAward1Action'");
    target.turntableChest1 = Utils.castView(view, R.id.turntable_chest1, "field 'turntableChest1'", ImageView.class);
    viewTurntableChest1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountAward1Action();
      }
    });
    view = Utils.findRequiredView(source, R.id.turntable_chest2, "field 'turntableChest2' and method 'onCountAward2Action'");
    target.turntableChest2 = Utils.castView(view, R.id.turntable_chest2, "field 'turntableChest2'", ImageView.class);
    viewTurntableChest2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountAward2Action();
      }
    });
    view = Utils.findRequiredView(source, R.id.turntable_chest3, "field 'turntableChest3' and method 'onCountAward3Action'");
    target.turntableChest3 = Utils.castView(view, R.id.turntable_chest3, "field 'turntableChest3'", ImageView.class);
    viewTurntableChest3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountAward3Action();
      }
    });
    view = Utils.findRequiredView(source, R.id.turntable_chest4, "field 'turntableChest4' and method 'onCountAward4Action'");
    target.turntableChest4 = Utils.castView(view, R.id.turntable_chest4, "field 'turntableChest4'", ImageView.class);
    viewTurntableChest4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountAward4Action();
      }
    });
    // The animated backgrounds are bound per chest index with no listener, so this binding does
    // not handle taps on them.
    target.turntableChestAnimBg0 = Utils.findRequiredViewAsType(source, R.id.turntable_chest0_anim_bg, "field 'turntableChestAnimBg0'", ImageView.class);
    target.turntableChestAnimBg1 = Utils.findRequiredViewAsType(source, R.id.turntable_chest1_anim_bg, "field 'turntableChestAnimBg1'", ImageView.class);
    target.turntableChestAnimBg2 = Utils.findRequiredViewAsType(source, R.id.turntable_chest2_anim_bg, "field 'turntableChestAnimBg2'", ImageView.class);
    target.turntableChestAnimBg3 = Utils.findRequiredViewAsType(source, R.id.turntable_chest3_anim_bg, "field 'turntableChestAnimBg3'", ImageView.class);
    target.turntableChestAnimBg4 = Utils.findRequiredViewAsType(source, R.id.turntable_chest4_anim_bg, "field 'turntableChestAnimBg4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.turntable_start_icon, "field 'turntableStartIcon' and method 'onStartLotteryAction'");
    target.turntableStartIcon = Utils.castView(view, R.id.turntable_start_icon, "field 'turntableStartIcon'", ImageView.class);
    viewTurntableStartIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStartLotteryAction();
      }
    });
    // Bound as a plain View without a cast, so any view class in the layout satisfies it;
    // fullAdCloseBtn below is bound the same way.
    target.turntableProcess = Utils.findRequiredView(source, R.id.turntable_process, "field 'turntableProcess'");
    // None of the full-screen ad views, including the close button, gets a listener from this
    // binding.
    target.fullAdLayout = Utils.findRequiredViewAsType(source, R.id.turntable_full_ad_layout, "field 'fullAdLayout'", ViewGroup.class);
    target.fullAdContainer = Utils.findRequiredViewAsType(source, R.id.turntable_full_ad_container, "field 'fullAdContainer'", ViewGroup.class);
    target.fullInteractAdContainer = Utils.findRequiredViewAsType(source, R.id.turntable_full_interact_ad_container, "field 'fullInteractAdContainer'", ViewGroup.class);
    target.fullAdCloseTimerText = Utils.findRequiredViewAsType(source, R.id.turntable_full_ad_close_timer_text, "field 'fullAdCloseTimerText'", TextView.class);
    target.fullAdCloseBtn = Utils.findRequiredView(source, R.id.turntable_full_ad_close_btn, "field 'fullAdCloseBtn'");
    target.fullAdCloseLayout = Utils.findRequiredViewAsType(source, R.id.turntable_full_ad_close_layout, "field 'fullAdCloseLayout'", ViewGroup.class);
    target.fullAdOpenAnimView = Utils.findRequiredViewAsType(source, R.id.turntable_full_ad_open_anim_view, "field 'fullAdOpenAnimView'", LottieAnimationView.class);
    target.turntableCenterAnim = Utils.findRequiredViewAsType(source, R.id.turntable_center_anim, "field 'turntableCenterAnim'", LottieAnimationView.class);
    // The wheel is read from the wheelSurfView2 id.
    target.wheelSurfView = Utils.findRequiredViewAsType(source, R.id.wheelSurfView2, "field 'wheelSurfView'", WheelSurfView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target locally before clearing the field, so a second call sees null and throws
    // IllegalStateException while this call can still null all twenty-six view fields.
    LuckyTurntableActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.turntableBack = null;
    target.turntableTittleRl = null;
    target.turntableTimes = null;
    target.currCoinTotal = null;
    target.turntableNextTimes = null;
    target.turntableChest0 = null;
    target.turntableChest1 = null;
    target.turntableChest2 = null;
    target.turntableChest3 = null;
    target.turntableChest4 = null;
    target.turntableChestAnimBg0 = null;
    target.turntableChestAnimBg1 = null;
    target.turntableChestAnimBg2 = null;
    target.turntableChestAnimBg3 = null;
    target.turntableChestAnimBg4 = null;
    target.turntableStartIcon = null;
    target.turntableProcess = null;
    target.fullAdLayout = null;
    target.fullAdContainer = null;
    target.fullInteractAdContainer = null;
    target.fullAdCloseTimerText = null;
    target.fullAdCloseBtn = null;
    target.fullAdCloseLayout = null;
    target.fullAdOpenAnimView = null;
    target.turntableCenterAnim = null;
    target.wheelSurfView = null;

    // Detaching the listeners drops the references these views hold to the activity through the
    // anonymous classes; all seven fields were set by a constructor that throws before returning
    // if any lookup fails, so none is null on the first call.
    viewTurntableBack.setOnClickListener(null);
    viewTurntableBack = null;
    viewTurntableChest0.setOnClickListener(null);
    viewTurntableChest0 = null;
    viewTurntableChest1.setOnClickListener(null);
    viewTurntableChest1 = null;
    viewTurntableChest2.setOnClickListener(null);
    viewTurntableChest2 = null;
    viewTurntableChest3.setOnClickListener(null);
    viewTurntableChest3 = null;
    viewTurntableChest4.setOnClickListener(null);
    viewTurntableChest4 = null;
    viewTurntableStartIcon.setOnClickListener(null);
    viewTurntableStartIcon = null;
  }
}
