/*
 * Binds a MineFragment to its layout when MineFragment.onCreateView calls ButterKnife.bind. The
 * constructor stores the avatar, name, coin, version and bind-entry views in the fragment's
 * fields. It also attaches a debouncing click listener to eight views, each forwarding to its own
 * no-argument handler on the fragment. The avatar is bound here only as a field; its tap is set by
 * the fragment itself. unbind, called from onDestroyView, clears the fragment's fields, then
 * removes each listener and drops the view references; a second call throws.
 */
package com.lorveno.walk.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drinkwater.diary.earn.money.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; a null value is how a repeated unbind is detected.
   */
  public MineFragment target;

  /**
   * The eight fields below keep the click targets so unbind can reach their listeners. Seven of
   * them have no field in the fragment, so these are their only references.
   */
  public View viewBindWechat;

  public View viewGotoCoin;

  public View viewGotoProblem;

  public View viewGotoContact;

  public View viewGotoAbout;

  public View viewGotoUpdate;

  public View viewTodayCoin;

  public View viewAllCoin;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.mainMineAvatarImg = Utils.findRequiredViewAsType(source, R.id.main_mine_avatar_img, "field 'mainMineAvatarImg'", ImageView.class);
    target.mainMineNameText = Utils.findRequiredViewAsType(source, R.id.main_mine_name_text, "field 'mainMineNameText'", TextView.class);
    target.mainMineTodayCoin = Utils.findRequiredViewAsType(source, R.id.main_mine_today_coin, "field 'mainMineTodayCoin'", TextView.class);
    target.mainMineAllCoin = Utils.findRequiredViewAsType(source, R.id.main_mine_all_coin, "field 'mainMineAllCoin'", TextView.class);
    target.updateVersionText = Utils.findRequiredViewAsType(source, R.id.main_mine_goto_update_version_text, "field 'updateVersionText'", TextView.class);
    // The bind text is looked up once as a View, cast into bindWechatText and kept for unbind. The
    // text the fragment hides after a successful bind is therefore the same view whose tap calls
    // onBindWechatClicked.
    view = Utils.findRequiredView(source, R.id.main_mine_bind_wechat_text, "field 'bindWechatText' and method 'onBindWechatClicked'");
    target.bindWechatText = Utils.castView(view, R.id.main_mine_bind_wechat_text, "field 'bindWechatText'", TextView.class);
    viewBindWechat = view;
    // The debouncing listener ignores a tap that follows a handled one too closely, so a quick
    // double tap does not call onBindWechatClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBindWechatClicked();
      }
    });
    // The rows from here on need no field, so they are looked up without a cast. If an id is
    // absent from the layout, findRequiredView throws, and the description names the method that
    // would have been wired.
    view = Utils.findRequiredView(source, R.id.main_mine_goto_coin_rl, "method 'onMainMineGotoCoinRlClicked'");
    viewGotoCoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMainMineGotoCoinRlClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_mine_goto_problem_rl, "method 'onMainMineGotoProblemRlClicked'");
    viewGotoProblem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMainMineGotoProblemRlClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_mine_goto_contact_rl, "method 'onMainMineGotoContactRlClicked'");
    viewGotoContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMainMineGotoContactRlClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_mine_goto_about_rl, "method 'onMainMineGotoAboutRlClicked'");
    viewGotoAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMainMineGotoAboutRlClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_mine_goto_update_rl, "method 'onMainMineGotoUpdateRlClicked'");
    viewGotoUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMainMineGotoUpdateRlClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_mine_today_coin_ll, "method 'onTodayCoinLayoutClicked'");
    viewTodayCoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTodayCoinLayoutClicked();
      }
    });
    // The coin-total row leads to onAllCoinLayoutClicked, which opens the withdraw screen.
    view = Utils.findRequiredView(source, R.id.main_mine_all_coin_rl, "method 'onAllCoinLayoutClicked'");
    viewAllCoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAllCoinLayoutClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Throws on a second call, instead of failing later on the already-cleared listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainMineAvatarImg = null;
    target.mainMineNameText = null;
    target.mainMineTodayCoin = null;
    target.mainMineAllCoin = null;
    target.updateVersionText = null;
    target.bindWechatText = null;

    // Each anonymous listener holds the fragment, so it is removed before the view reference is
    // dropped. Nulling the field first would make this call throw.
    viewBindWechat.setOnClickListener(null);
    viewBindWechat = null;
    viewGotoCoin.setOnClickListener(null);
    viewGotoCoin = null;
    viewGotoProblem.setOnClickListener(null);
    viewGotoProblem = null;
    viewGotoContact.setOnClickListener(null);
    viewGotoContact = null;
    viewGotoAbout.setOnClickListener(null);
    viewGotoAbout = null;
    viewGotoUpdate.setOnClickListener(null);
    viewGotoUpdate = null;
    viewTodayCoin.setOnClickListener(null);
    viewTodayCoin = null;
    viewAllCoin.setOnClickListener(null);
    viewAllCoin = null;
  }
}
