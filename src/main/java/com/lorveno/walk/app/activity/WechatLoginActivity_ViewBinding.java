/*
 * Connects WechatLoginActivity's fields to the views in its layout, routes taps on the two login
 * options to its click methods, and undoes both in unbind. The constructor must receive a root
 * containing all three ids, since each lookup is required. unbind can run only once, as a second
 * call finds target null and throws.
 */
package com.lorveno.walk.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drinkwater.diary.earn.money.R;

public class WechatLoginActivity_ViewBinding
        implements Unbinder
{
    public WechatLoginActivity target;

    @UiThread
    public WechatLoginActivity_ViewBinding(WechatLoginActivity target, View source)
    {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming this description when the id is absent,
        // rather than leaving the field null.
        view = Utils.findRequiredView(source, R.id.login_wechat, "field 'loginWechat' and method 'onLoginWechatClicked'");
        target.loginWechat = Utils.castView(view, R.id.login_wechat, "field 'loginWechat'", LinearLayout.class);
        // Kept separately because unbind clears target.loginWechat first but still has to detach
        // this view's listener.
        loginWechatView = view;
        // DebouncingOnClickListener drops clicks that arrive before the previous click has been
        // handled, so a quick double tap does not start two logins.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View source)
            {
                target.onLoginWechatClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.login_tourist, "field 'loginTourist' and method 'onLoginTouristClicked'");
        target.loginTourist = Utils.castView(view, R.id.login_tourist, "field 'loginTourist'", TextView.class);
        loginTouristView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View source)
            {
                target.onLoginTouristClicked();
            }
        });
        // The policy text view gets no click binding; its links come from the spans set in
        // setupPolicyText.
        target.loginPolicyAgreeTextView = Utils.findRequiredViewAsType(source, R.id.login_policyAgree_textView, "field 'loginPolicyAgreeTextView'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        WechatLoginActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.loginWechat = null;
        target.loginTourist = null;
        target.loginPolicyAgreeTextView = null;

        loginWechatView.setOnClickListener(null);
        loginWechatView = null;
        loginTouristView.setOnClickListener(null);
        loginTouristView = null;
    }

    public View loginWechatView;
    public View loginTouristView;
}
