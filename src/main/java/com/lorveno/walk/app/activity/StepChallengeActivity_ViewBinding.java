/*
 * Looks up each required view of the step challenge screen by id and casts it into the activity's
 * public fields; a missing view or wrong type fails with the given description. The back view is
 * wired to onViewClicked through a debouncing listener. unbind reverses all of this: it clears
 * every field, detaches the back listener, and throws if called a second time.
 */
package com.lorveno.walk.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drinkwater.diary.earn.money.R;

public class StepChallengeActivity_ViewBinding implements Unbinder {
  public StepChallengeActivity target;

  /**
   * Kept separately so unbind can still detach the listener after target.back has been cleared.
   */
  public View backClickView;

  @UiThread
  public StepChallengeActivity_ViewBinding(final StepChallengeActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so a missing view is reported
    // for both of its uses.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backClickView = view;
    // ButterKnife's debouncing listener ignores rapid repeated taps, so one burst of taps leads to
    // a single finish call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.stepChallengePeriodTextVIew = Utils.findRequiredViewAsType(source, R.id.step_challenge_period_textVIew, "field 'stepChallengePeriodTextVIew'", TextView.class);
    target.stepChallengeLastPeriodTextVIew = Utils.findRequiredViewAsType(source, R.id.step_challenge_last_period_textVIew, "field 'stepChallengeLastPeriodTextVIew'", TextView.class);
    target.stepChallengeTotalCoinTextVIew = Utils.findRequiredViewAsType(source, R.id.step_challenge_total_coin_textVIew, "field 'stepChallengeTotalCoinTextVIew'", TextView.class);
    target.stepChallengeSignCountTextVIew = Utils.findRequiredViewAsType(source, R.id.step_challenge_sign_count_textVIew, "field 'stepChallengeSignCountTextVIew'", TextView.class);
    target.stepChallengeSignCountLayout = Utils.findRequiredViewAsType(source, R.id.step_challenge_sign_count_layout, "field 'stepChallengeSignCountLayout'", LinearLayout.class);
    target.stepChallengeStepCountTextVIew = Utils.findRequiredViewAsType(source, R.id.step_challenge_step_count_textVIew, "field 'stepChallengeStepCountTextVIew'", TextView.class);
    target.stepChallengeTimeCountTextVIew = Utils.findRequiredViewAsType(source, R.id.step_challenge_time_count_textVIew, "field 'stepChallengeTimeCountTextVIew'", TextView.class);
    target.stepChallengeWechatSyncStepTextView = Utils.findRequiredViewAsType(source, R.id.step_challenge_wechat_sync_step_textView, "field 'stepChallengeWechatSyncStepTextView'", TextView.class);
    target.stepChallengeRuleTextView = Utils.findRequiredViewAsType(source, R.id.step_challenge_rule_textView, "field 'stepChallengeRuleTextView'", TextView.class);
    target.periodTotalCoinTextView = Utils.findRequiredViewAsType(source, R.id.period_total_coin_textView, "field 'periodTotalCoinTextView'", TextView.class);
    target.periodQualifiedCountTextView = Utils.findRequiredViewAsType(source, R.id.period_qualified_count_textView, "field 'periodQualifiedCountTextView'", TextView.class);
    target.periodAwardTextView = Utils.findRequiredViewAsType(source, R.id.period_award_textView, "field 'periodAwardTextView'", TextView.class);
    target.getPeriodAwardTextView = Utils.findRequiredViewAsType(source, R.id.get_period_award_textView, "field 'getPeriodAwardTextView'", TextView.class);
    target.stepChallengePeriodInfoLayout = Utils.findRequiredViewAsType(source, R.id.step_challenge_period_info_layout, "field 'stepChallengePeriodInfoLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StepChallengeActivity target = this.target;
    // The target is cleared on the first unbind, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.stepChallengePeriodTextVIew = null;
    target.stepChallengeLastPeriodTextVIew = null;
    target.stepChallengeTotalCoinTextVIew = null;
    target.stepChallengeSignCountTextVIew = null;
    target.stepChallengeSignCountLayout = null;
    target.stepChallengeStepCountTextVIew = null;
    target.stepChallengeTimeCountTextVIew = null;
    target.stepChallengeWechatSyncStepTextView = null;
    target.stepChallengeRuleTextView = null;
    target.periodTotalCoinTextView = null;
    target.periodQualifiedCountTextView = null;
    target.periodAwardTextView = null;
    target.getPeriodAwardTextView = null;
    target.stepChallengePeriodInfoLayout = null;

    // Detaching the listener drops the anonymous listener's reference to the activity, so the view
    // no longer keeps it alive.
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
