/*
 * Butter Knife binding for InteractAdFragment that assigns the WebView and loading view from the
 * layout and nulls both on unbind.
 */
package com.lorveno.walk.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drinkwater.diary.earn.money.R;

public class InteractAdFragment_ViewBinding implements Unbinder {
  public InteractAdFragment target;

  @UiThread
  public InteractAdFragment_ViewBinding(InteractAdFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.fragment_interact_web, "field 'webView'", WebView.class);
    // Bound as a plain View because the fragment only changes its visibility.
    target.loadingView = Utils.findRequiredView(source, R.id.fragment_interact_loading, "field 'loadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InteractAdFragment target = this.target;
    // A second unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.loadingView = null;
  }
}
