/*
 * Wires TurntableTurnRedpacketDialog's views to its fields. Each required id is looked up in
 * source and cast to the field's type, and construction fails if any is absent. The cancel view
 * and six image views also get a debounced listener that passes the clicked view to viewClick.
 * Each of those seven views is kept in a viewSource field so unbind can later remove its listener.
 * rootLayout, the two text views, the header image and scrollView are bound as fields only, with
 * no listener.
 */
package com.lorveno.walk.app.acts.turntable.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drinkwater.diary.earn.money.R;

/**
 * Binds the dialog's views by id and sends seven image clicks to target.viewClick. unbind reverses
 * all of it and can run only once.
 */
public class TurntableTurnRedpacketDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first thing in unbind; null means the binding has already
   * been released.
   */
  public TurntableTurnRedpacketDialog target;
  /**
   * The seven viewSource fields hold the clicked views in binding order, cancel first and then the
   * six images, so unbind can detach exactly the listeners the constructor set.
   */
  public View viewSource;
  public View viewSource0;
  public View viewSource1;
  public View viewSource2;
  public View viewSource3;
  public View viewSource4;
  public View viewSource5;

  @UiThread
  public TurntableTurnRedpacketDialog_ViewBinding(TurntableTurnRedpacketDialog target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootLayout'", ConstraintLayout.class);
    target.turnRedPacketTimesTv = Utils.findRequiredViewAsType(source, R.id.turn_redPacket_times_tv, "field 'turnRedPacketTimesTv'", TextView.class);
    target.countDownTv = Utils.findRequiredViewAsType(source, R.id.count_down_tv, "field 'countDownTv'", TextView.class);
    // Cancel and the six image buttons all call the same viewClick, so the handler must tell them
    // apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.turn_redPacket_cancel_iv, "field 'cancelIv' and method 'viewClick'");
    target.cancelIv = Utils.castView(view, R.id.turn_redPacket_cancel_iv, "field 'cancelIv'", ImageView.class);
    viewSource = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // runs its posted re-enable step, so a quick double tap reaches viewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.turnRedPacketHeaderIv = Utils.findRequiredViewAsType(source, R.id.turn_redPacket_header_iv, "field 'turnRedPacketHeaderIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.gongxi_facai_iv, "field 'gongxiFacaiIv' and method 'viewClick'");
    target.gongxiFacaiIv = Utils.castView(view, R.id.gongxi_facai_iv, "field 'gongxiFacaiIv'", ImageView.class);
    viewSource0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.daji_dali_iv, "field 'dajiDaliIv' and method 'viewClick'");
    target.dajiDaliIv = Utils.castView(view, R.id.daji_dali_iv, "field 'dajiDaliIv'", ImageView.class);
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhaocai_jinbao_iv, "field 'zhaocaiJinbaoIv' and method 'viewClick'");
    target.zhaocaiJinbaoIv = Utils.castView(view, R.id.zhaocai_jinbao_iv, "field 'zhaocaiJinbaoIv'", ImageView.class);
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.caiyun_hengtong_iv, "field 'caiyunHengtongIv' and method 'viewClick'");
    target.caiyunHengtongIv = Utils.castView(view, R.id.caiyun_hengtong_iv, "field 'caiyunHengtongIv'", ImageView.class);
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bafang_laicai_iv, "field 'bafangLaicaiIv' and method 'viewClick'");
    target.bafangLaicaiIv = Utils.castView(view, R.id.bafang_laicai_iv, "field 'bafangLaicaiIv'", ImageView.class);
    viewSource4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fugui_youyu_iv, "field 'fuguiYouyuIv' and method 'viewClick'");
    target.fuguiYouyuIv = Utils.castView(view, R.id.fugui_youyu_iv, "field 'fuguiYouyuIv'", ImageView.class);
    viewSource5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled, so a second call hits
    // the check and throws instead of touching views again.
    TurntableTurnRedpacketDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.turnRedPacketTimesTv = null;
    target.countDownTv = null;
    target.cancelIv = null;
    target.turnRedPacketHeaderIv = null;
    target.gongxiFacaiIv = null;
    target.dajiDaliIv = null;
    target.zhaocaiJinbaoIv = null;
    target.caiyunHengtongIv = null;
    target.bafangLaicaiIv = null;
    target.fuguiYouyuIv = null;
    target.scrollView = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // dialog.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource0.setOnClickListener(null);
    viewSource0 = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
    viewSource4.setOnClickListener(null);
    viewSource4 = null;
    viewSource5.setOnClickListener(null);
    viewSource5 = null;
  }
}
