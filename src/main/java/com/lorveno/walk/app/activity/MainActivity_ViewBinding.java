/*
 * Binds MainActivity's pager and its four tab buttons. main_tab_btn_1 to main_tab_btn_4 go into
 * array indexes 0 to 3, which initTabs maps to pages 0 to 3. unbind nulls both fields and throws
 * if it is called again.
 */
package com.lorveno.walk.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.drinkwater.diary.earn.money.R;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mainViewPager = Utils.findRequiredViewAsType(source, R.id.main_view_pager, "field 'mainViewPager'", ViewPager.class);
    // Array order is fixed here, so reordering these lookups would change which page each tab
    // opens.
    target.mainViewPagerButtons = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.main_tab_btn_1, "field 'mainViewPagerButtons'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.main_tab_btn_2, "field 'mainViewPagerButtons'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.main_tab_btn_3, "field 'mainViewPagerButtons'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.main_tab_btn_4, "field 'mainViewPagerButtons'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainViewPager = null;
    target.mainViewPagerButtons = null;

  }
}
