/*
 * Runs the withdrawal screen. It shows the coin balance divided by 10000, lets the user pick 20,
 * 50 or 100 and toggle agreement to the settlement terms, then checks agreement and balance before
 * opening WithdrawCheckActivity. onCreate binds views through WithdrawActivity_ViewBinding, fills
 * them in initViews, then finishes in checkLoginState when no user info is stored or its openid is
 * empty. Every bound click arrives in onViewClicked, which dispatches by view id, and the chosen
 * amount and agreement flag are fields shared by these methods.
 */
package com.lorveno.walk.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drinkwater.diary.earn.money.R;

import app.net.response.data.UserInfo;
import app.net.response.data.UserInfoStore;
import com.lorveno.walk.app.report.Analytics;
import app.util.SpanUtil;
import app.util.ToastUtil;

import java.util.HashMap;
import java.util.Locale;

public class WithdrawActivity
        extends _BaseActivity
{
    public static void start(Context context)
    {
        Intent intent = new Intent(context, WithdrawActivity.class);
        context.startActivity(intent);
    }

    public ImageView back;

    public TextView withdrawTotalMoney;

    public TextView withDrawMoneyTextView;

    public ImageView read;

    public LinearLayout withDraw20;

    public LinearLayout withDraw50;

    public LinearLayout withDraw100;

    public TextView withdrawAgreeUrl;

    /**
     * Kept from bind so onDestroy can release the view references and listeners.
     */
    public Unbinder unbinder;

    /**
     * Only selectAmount cases 1, 2 and 3 change this, so it stays 20 until a tile is tapped.
     */
    public int withDrawAmount = 20; //默认20元
    /**
     * Flipped by each tap on the read icon; withdraw refuses to continue while it is false.
     */
    public boolean agreed = false; //同意提现协议

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_withdraw_layout);
        unbinder = ButterKnife.bind(this);

        Analytics.getInstance().logEvent("withdraw_enter");

        // initViews runs before checkLoginState, so the balance and terms link are filled even
        // when the screen then finishes.
        initViews();
        checkLoginState();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unbinder.unbind();
    }

    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.read:
                agreed = !agreed;
                if (agreed)
                {
                    read.setImageResource(R.drawable.read_select);
                }
                else
                {
                    read.setImageResource(R.drawable.read_unselect);
                }
                break;
            case R.id.withDraw_20:
                // Tile numbers 1, 2 and 3 map to 20, 50 and 100 inside selectAmount.
                selectAmount(1);
                break;
            case R.id.withDraw_50:
                selectAmount(2);
                break;
            case R.id.withDraw_100:
                selectAmount(3);
                break;
            case R.id.with_draw_draw:
                withdraw();
                break;
        }
    }

    public final void withdraw()
    {
        // Checks run in order, agreement then balance. Each failure shows a message, logs
        // withdraw_goto_next with its status and returns, so only the passing path opens
        // WithdrawCheckActivity.
        if (!agreed)
        {
            ToastUtil.showToast("请先同意用户服务协议,隐私政策以及结算协议");

            // Analytics errors are caught and printed so a logging failure does not skip the
            // return below.
            try
            {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("status", "not agree privacy");
                Analytics.getInstance().logEventWithParams("withdraw_goto_next", hashMap);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return;
        }

        // For example, 350000 coins gives 35.0, so choosing 50 fails the check below while 20
        // passes.
        float balanceYuan = UserInfoStore.getCoin() / 10000.0f;

        // An equal balance passes: 200000 coins gives 20.0, and 20 > 20.0 is false.
        if (withDrawAmount > balanceYuan)
        {
            Toast.makeText(this, "金币余额不足，无法提现", Toast.LENGTH_SHORT).show();

            try
            {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("status", "not enough coin");
                Analytics.getInstance().logEventWithParams("withdraw_goto_next", hashMap);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return;
        }

        try
        {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("status", "ok");
            Analytics.getInstance().logEventWithParams("withdraw_goto_next", hashMap);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        startActivity(new Intent(this, WithdrawCheckActivity.class));

    }

    public final void initViews()
    {
        float balanceYuan = UserInfoStore.getCoin() / 10000.0f;
        // With the default locale, 12345 coins gives 1.2345, formatted as ¥1.23 where the locale
        // uses a dot separator.
        withdrawTotalMoney.setText(String.format(Locale.getDefault(), "¥%.2f", balanceYuan));

        //跳转到结算协议的webView
        String result = "我已阅读，理解并同意步步有宝结算协议";
        String selectText[] = {"结算协议"};
        // SpanUtil.highlightWithClick gets the sentence and the phrases in selectText; tapping the
        // highlighted phrase runs the lambda, which opens the terms in CommonWebActivity.
        CharSequence spannableString = SpanUtil.highlightWithClick(result, 0xFFF9B234, 1.0f, view ->
                {
                    CommonWebActivity.start(this, "结算协议", "http://www.app-host.example/terms/withdraw_agreement.html");
                },
                selectText);
        withdrawAgreeUrl.setText(spannableString);
        withdrawAgreeUrl.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final void checkLoginState()
    {
        selectAmount(0);

        // A null result means no stored user, and a user with an empty wechatOpenid is also turned
        // away; each case shows its own toast and finishes.
        UserInfo info = UserInfoStore.loadUserInfo();
        if (info == null)
        {
            ToastUtil.showToast("您还未登录, 请先登录");
            finish();
        }
        else
        {
            if (TextUtils.isEmpty(info.wechatOpenid))
            {
                ToastUtil.showToast("您还未绑定微信, 请先去绑定微信");
                finish();
            }
        }

    }

    public final void selectAmount(int which)
    {
        // Each case sets all three backgrounds so one tile looks selected, then updates the label
        // and withDrawAmount together; any other value, such as 0 from checkLoginState, changes
        // nothing.
        switch (which)
        {
            case 1:
                //20
                withDraw20.setBackgroundResource(R.drawable.with_draw_money_select);
                withDraw50.setBackgroundResource(R.drawable.with_draw_money_unselect);
                withDraw100.setBackgroundResource(R.drawable.with_draw_money_unselect);

                withDrawMoneyTextView.setText("20");
                withDrawAmount = 20;
                break;

            case 2:
                //50
                withDraw20.setBackgroundResource(R.drawable.with_draw_money_unselect);
                withDraw50.setBackgroundResource(R.drawable.with_draw_money_select);
                withDraw100.setBackgroundResource(R.drawable.with_draw_money_unselect);

                withDrawMoneyTextView.setText("50");
                withDrawAmount = 50;
                break;
            case 3:
                //100
                withDraw20.setBackgroundResource(R.drawable.with_draw_money_unselect);
                withDraw50.setBackgroundResource(R.drawable.with_draw_money_unselect);
                withDraw100.setBackgroundResource(R.drawable.with_draw_money_select);

                withDrawMoneyTextView.setText("100");
                withDrawAmount = 100;
                break;

        }
    }

}
