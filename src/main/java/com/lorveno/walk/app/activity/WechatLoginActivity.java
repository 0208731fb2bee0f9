/*
 * Shows the login screen. Tapping the bound login layout starts a WechatLogin flow. Each callback
 * outcome except onCodeReceived opens MainActivity with extra_page_index 2 and closes this screen,
 * while the tourist option only logs an event and closes. ButterKnife.bind in onCreate attaches
 * views and click handlers through WechatLoginActivity_ViewBinding, so the view fields are null
 * before that call. setupPolicyText must run after binding because it writes to
 * loginPolicyAgreeTextView.
 */
package com.lorveno.walk.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drinkwater.diary.earn.money.R;

import app.reward2.WechatLogin;
import com.lorveno.walk.app.report.Analytics;
import app.util.PrefsUtil;
import app.util.ToastUtil;
import app.ui.widget.LinkColorSpan;

public class WechatLoginActivity
        extends _BaseActivity
{
    /**
     * Null until the first login click, which is why onDestroy checks it before calling
     * unregister.
     */
    public WechatLogin wechatAuth;

    public LinearLayout loginWechat;

    public TextView loginTourist;

    public TextView loginPolicyAgreeTextView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_layout);
        // Fills the view fields and click listeners; the returned Unbinder is not kept in this
        // class.
        ButterKnife.bind(this);

        setupPolicyText();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (wechatAuth != null)
        {
            wechatAuth.unregister();
        }
    }

    public void onLoginWechatClicked()
    {
        Analytics.getInstance().logEvent("wechat_login_stat");

        // A new helper replaces the field on each click; register is called before login, and
        // onDestroy calls the matching unregister on whichever helper the field holds last.
        wechatAuth = new WechatLogin(this, "login");
        wechatAuth.register();
        wechatAuth.login(this, new WechatLogin.LoginCallback()
        {
            @Override
            public void onCodeReceived()
            {
            }

            @Override
            public void onBindSuccess()
            {
                // Only the success path writes this flag; the other outcomes also go to
                // MainActivity but leave it unchanged.
                PrefsUtil.putBoolean("sp_wechat_is_bind", true);

                Intent intent = new Intent(WechatLoginActivity.this, MainActivity.class);
                // All four outcome handlers pass page index 2, so every path lands on the same
                // MainActivity page.
                intent.putExtra("extra_page_index", 2);
                startActivity(intent);

                Analytics.getInstance().logEvent("user_bind_wechat_succ");

                // Calling finish after startActivity removes this login screen from the back
                // stack, so Back from MainActivity does not return here.
                finish();
            }

            @Override
            public void onNotBound(String openid)
            {
                ToastUtil.showToast(openid);

                Intent intent = new Intent(WechatLoginActivity.this, MainActivity.class);
                intent.putExtra("extra_page_index", 2);
                startActivity(intent);

                finish();
            }

            @Override
            public void onError(String errMsg)
            {
                ToastUtil.showToast(errMsg);

                Intent intent = new Intent(WechatLoginActivity.this, MainActivity.class);
                intent.putExtra("extra_page_index", 2);
                startActivity(intent);

                Analytics.getInstance().logEvent("user_bind_wechat_succ");
                finish();
            }

            @Override
            public void onCancelled(String errCode)
            {
                ToastUtil.showToast(errCode);

                Intent intent = new Intent(WechatLoginActivity.this, MainActivity.class);
                intent.putExtra("extra_page_index", 2);
                startActivity(intent);

                finish();
            }
        });
    }

    public void onLoginTouristClicked()
    {
        Analytics.getInstance().logEvent("visitor_login_stat");
        // Closes without starting another activity, so the screen that launched this one is shown
        // again.
        finish();
    }

    public final void setupPolicyText()
    {
        // setting text
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("登录即已同意《用户协议》和《隐私政策》");
        // setting span
        LinkColorSpan userColorSpan = new LinkColorSpan(Color.parseColor("#fff9b234"))
        {
            @Override
            public void onClick(@NonNull View widget)
            {
                String url = "http://www.app-host.example/terms/user_service.html";
                CommonWebActivity.start(WechatLoginActivity.this, "用户协议", url);
            }
        };

        LinkColorSpan privacyColorSpan = new LinkColorSpan(Color.parseColor("#fff9b234"))
        {
            @Override
            public void onClick(@NonNull View widget)
            {
                String url = "http://www.app-host.example/terms/user_privacy.html";
                CommonWebActivity.start(WechatLoginActivity.this, "隐私协议", url);
            }
        };

        // The text is 19 characters long. Range 6 to 12 covers the first bracketed title
        // (characters 6–11) and 13 to 19 covers the second (13–18), leaving 和 at 12 unlinked.
        // Editing the text above means recomputing these offsets.
        builder.setSpan(userColorSpan, 6, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(privacyColorSpan, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // setting view
        loginPolicyAgreeTextView.setMovementMethod(LinkMovementMethod.getInstance());
        loginPolicyAgreeTextView.setText(builder);
    }
}
