/*
 * Binds a task-list fragment's layout views into the fragment's fields and wires click handling,
 * in the Butter Knife generated-binding style. The constructor looks up each required view under
 * the given root and assigns it to the matching field on the target. For six text views it also
 * installs a debouncing listener that forwards the clicked view to the target's single viewClick
 * handler. Those six views are kept in this object's own fields so unbind can detach their
 * listeners after the fragment's fields are cleared, and unbind may run only once.
 */
package com.lorveno.walk.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drinkwater.diary.earn.money.R;
import com.lorveno.walk.app.view.TimerTextView;

public class TaskListFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  public TaskListFragment target;

  /**
   * Holds the bound view apart from the fragment field so its listener can still be removed in
   * unbind after the fragment's field is cleared.
   */
  public View viewBindWechatTv;

  public View viewWatchVideoTv;

  public View viewWechatShareTv;

  public View viewActTv;

  public View viewWelfareTv;

  public View viewSignInTv;

  /**
   * Must run on the UI thread after source has been inflated; a missing id or a view of the wrong
   * class makes the Utils lookups throw with the quoted field name, so a layout change fails here
   * at bind time instead of leaving a null field.
   */
  @UiThread
  public TaskListFragment_ViewBinding(final TaskListFragment target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error message; it names both the field and the click
    // method so a missing view points to both bindings.
    view = Utils.findRequiredView(source, R.id.bind_wechat_tv, "field 'bindWechatTv' and method 'viewClick'");
    target.bindWechatTv = Utils.castView(view, R.id.bind_wechat_tv, "field 'bindWechatTv'", TextView.class);
    viewBindWechatTv = view;
    // The anonymous listener captures target, so this view keeps a reference to the fragment until
    // unbind clears the listener; viewClick receives the tapped view, so a tap on welfare_tv
    // arrives with v.getId() equal to R.id.welfare_tv and the handler can branch on that id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.watch_video_tv, "field 'watchVideoTv' and method 'viewClick'");
    target.watchVideoTv = Utils.castView(view, R.id.watch_video_tv, "field 'watchVideoTv'", TextView.class);
    viewWatchVideoTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_share_tv, "field 'wechatShareTv' and method 'viewClick'");
    target.wechatShareTv = Utils.castView(view, R.id.wechat_share_tv, "field 'wechatShareTv'", TextView.class);
    viewWechatShareTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.act_tv, "field 'actTv' and method 'viewClick'");
    target.actTv = Utils.castView(view, R.id.act_tv, "field 'actTv'", TextView.class);
    viewActTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.welfare_tv, "field 'welfareTv' and method 'viewClick'");
    target.welfareTv = Utils.castView(view, R.id.welfare_tv, "field 'welfareTv'", TextView.class);
    viewWelfareTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    // Display-only views bound without listeners; each lookup is independent, so their order among
    // the clickable bindings does not matter.
    target.watchAwardVideoTimestv = Utils.findRequiredViewAsType(source, R.id.watch_award_video_times_tv, "field 'watchAwardVideoTimestv'", TextView.class);
    target.wechatShareTimesTv = Utils.findRequiredViewAsType(source, R.id.wechat_share_times_tv, "field 'wechatShareTimesTv'", TextView.class);
    target.watchVideoTimer = Utils.findRequiredViewAsType(source, R.id.watch_video_timer, "field 'watchVideoTimer'", TimerTextView.class);
    target.newUserWelfareLayout = Utils.findRequiredViewAsType(source, R.id.new_user_welfare_layout, "field 'newUserWelfareLayout'", ConstraintLayout.class);
    target.bindWechatLayout = Utils.findRequiredViewAsType(source, R.id.bind_wechat_layout, "field 'bindWechatLayout'", ConstraintLayout.class);
    target.actLayout = Utils.findRequiredViewAsType(source, R.id.act_layout, "field 'actLayout'", ConstraintLayout.class);
    target.wechatShareLayout = Utils.findRequiredViewAsType(source, R.id.wechat_share_layout, "field 'wechatShareLayout'", ConstraintLayout.class);
    target.taskListLl = Utils.findRequiredViewAsType(source, R.id.task_list_ll, "field 'taskListLl'", LinearLayout.class);
    target.wechatCoinAwardTv = Utils.findRequiredViewAsType(source, R.id.wechat_coin_num_tv, "field 'wechatCoinAwardTv'", TextView.class);
    target.watchVideoCoinAwardTv = Utils.findRequiredViewAsType(source, R.id.watch_video_num_tv, "field 'watchVideoCoinAwardTv'", TextView.class);
    target.wechatShareCoinAwardTv = Utils.findRequiredViewAsType(source, R.id.wechat_share_num_tv, "field 'wechatShareCoinAwardTv'", TextView.class);
    target.stepActCoinTv = Utils.findRequiredViewAsType(source, R.id.act_num_tv, "field 'stepActCoinTv'", TextView.class);
    target.welfareCoinAwardTv = Utils.findRequiredViewAsType(source, R.id.welfare_num_tv, "field 'welfareCoinAwardTv'", TextView.class);
    target.signInNumTv = Utils.findRequiredViewAsType(source, R.id.sign_in_num_tv, "field 'signInNumTv'", TextView.class);
    // Sign-in is the sixth clickable view, bound after the display fields but wired the same way
    // as the first five.
    view = Utils.findRequiredView(source, R.id.sign_in_tv, "field 'signInTv' and method 'viewClick'");
    target.signInTv = Utils.castView(view, R.id.sign_in_tv, "field 'signInTv'", TextView.class);
    viewSignInTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.signInLayout = Utils.findRequiredViewAsType(source, R.id.sign_in_layout, "field 'signInLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local before clearing the field so the rest of the method can still null
    // the fragment's fields; a second unbind finds the field null and throws.
    TaskListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bindWechatTv = null;
    target.watchVideoTv = null;
    target.wechatShareTv = null;
    target.actTv = null;
    target.welfareTv = null;
    target.watchAwardVideoTimestv = null;
    target.wechatShareTimesTv = null;
    target.watchVideoTimer = null;
    target.newUserWelfareLayout = null;
    target.bindWechatLayout = null;
    target.actLayout = null;
    target.wechatShareLayout = null;
    target.taskListLl = null;
    target.wechatCoinAwardTv = null;
    target.watchVideoCoinAwardTv = null;
    target.wechatShareCoinAwardTv = null;
    target.stepActCoinTv = null;
    target.welfareCoinAwardTv = null;
    target.signInNumTv = null;
    target.signInTv = null;
    target.signInLayout = null;

    // Clearing the listeners drops the views' hold on the fragment captured by the anonymous
    // classes; these fields are set by a constructor that throws before returning if any lookup
    // fails, so they are not null on the first call.
    viewBindWechatTv.setOnClickListener(null);
    viewBindWechatTv = null;
    viewWatchVideoTv.setOnClickListener(null);
    viewWatchVideoTv = null;
    viewWechatShareTv.setOnClickListener(null);
    viewWechatShareTv = null;
    viewActTv.setOnClickListener(null);
    viewActTv = null;
    viewWelfareTv.setOnClickListener(null);
    viewWelfareTv = null;
    viewSignInTv.setOnClickListener(null);
    viewSignInTv = null;
  }
}
