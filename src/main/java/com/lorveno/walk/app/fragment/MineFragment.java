/*
 * Shows the user's profile page: name and avatar, coin count and its cash value, the app version,
 * and entries for WeChat binding, withdrawal, coin strategy, support chat, about and upgrade.
 * onCreateView binds the views through ButterKnife, then sets the avatar tap, fills in the user
 * info and shows the version. onFragmentVisible refills the user info each time the page is shown
 * again. Tapping the avatar or the bind text starts a WechatLogin flow whose callbacks report
 * problems by toast and, on success, record the binding and open MainActivity at page index 2.
 */
package com.lorveno.walk.app.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drinkwater.diary.earn.money.R;
import com.tencent.bugly.beta.Beta;
import com.lorveno.walk.app.activity.AboutActivity;
import com.lorveno.walk.app.activity.CoinStrategyActivity;
import com.lorveno.walk.app.activity.MainActivity;
import com.lorveno.walk.app.activity.WithdrawActivity;

import module.feedback.client.api.impl.helper.ContactHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import app.ui.dialog.AlertFragment;
import app.reward2.WechatLogin;
import app.net.response.data.UserInfo;
import app.net.response.data.UserInfoStore;
import com.lorveno.walk.app.report.Analytics;
import app.util.PrefsUtil;
import app.util.ToastUtil;

import java.util.Locale;

public class MineFragment extends AlertFragment {

    public ImageView mainMineAvatarImg;
    public TextView mainMineNameText;
    public TextView mainMineTodayCoin;
    public TextView mainMineAllCoin;
    public TextView updateVersionText;
    public TextView bindWechatText;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView. Unbinding nulls
     * the view fields, so the helpers here must not run after that.
     */
    public Unbinder unbinder;

    /**
     * Null until bindWechat first runs; onDestroy unregisters it only if it was created.
     */
    public WechatLogin loginHelper;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_mine_layout, container, false);
        // Binding must come before the three calls below, which all dereference the bound view
        // fields.
        unbinder = ButterKnife.bind(this, view);
        bindAvatarClick();
        refreshUserInfo();
        showAppVersion();
        return view;
    }

    @Override
    public void onFragmentHidden() {
        super.onFragmentHidden();
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // Reloads the stored user info, so the name, avatar and coin figures reflect changes made
        // while the page was hidden.
        refreshUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginHelper != null) {
            loginHelper.unregister();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public final void bindWechat() {
        // A helper is created and registered on every call and stored in the field, so onDestroy
        // can unregister it.
        loginHelper = new WechatLogin(getActivity(), "login");
        loginHelper.register();
        loginHelper.login(this, new WechatLogin.LoginCallback() {
            @Override
            public void onCodeReceived() {
            }

            @Override
            public void onNotBound(String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onCancelled(String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(msg);
                Analytics.getInstance().logEvent("user_bind_wechat_fail");
            }

            @Override
            public void onBindSuccess() {
                Analytics.getInstance().logEvent("user_bind_wechat_succ");
                // After a successful bind, the bind entry is hidden and the avatar tap is removed,
                // so neither can start another binding. The flag is then persisted under
                // sp_wechat_is_bind.
                bindWechatText.setVisibility(View.GONE);
                mainMineAvatarImg.setOnClickListener(null);
                PrefsUtil.putBoolean("sp_wechat_is_bind", true);
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("extra_page_index", 2);
                startActivity(intent);
            }
        });
    }

    public final void refreshUserInfo() {
        UserInfo userInfo = UserInfoStore.loadUserInfo();

        // The name text and its click listener are reset on every refresh, before either branch
        // fills them in.
        mainMineNameText.setText("");
        mainMineNameText.setOnClickListener(null);
        // With no stored user, the page shows a login prompt and the launcher icon. It then
        // returns before the coin texts, which keep whatever they showed before.
        if (userInfo == null) {
            mainMineNameText.setText("立即登录");
            mainMineAvatarImg.setImageResource(R.mipmap.ic_launcher);
            return;
        } else {
            mainMineNameText.setText(userInfo.name);
            // Glide loads the avatar URL asynchronously into the image view.
            RequestBuilder<Drawable> imageRequest = Glide.with(this).load(userInfo.avatar);
            imageRequest.apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher));
            imageRequest.into(mainMineAvatarImg);
        }

        int coinCount = UserInfoStore.getCoin();
        mainMineTodayCoin.setText(coinCount + "");
        // The cash figure divides the coin count by 10000 as a float and formats it with two
        // decimals after a ¥ sign, so 25000 coins shows ¥2.50. The other text shows the raw count.
        mainMineAllCoin.setText(String.format (Locale.getDefault(), "¥%.2f", coinCount / 10000f));
    }

    public final void showAppVersion() {
        // The version text is a fixed string, not read from the installed package.
        String versionName = "1.0.1";
        updateVersionText.setText(versionName);
    }

    /*======================== 点击响应 ========================*/
    public final void bindAvatarClick() {
        // This tap is removed again in onBindSuccess once binding has succeeded.
        mainMineAvatarImg.setOnClickListener(view -> bindWechat());
    }

    public void onTodayCoinLayoutClicked() {

    }

    public void onAllCoinLayoutClicked() {
        // Reached from the coin-total row through MineFragment_ViewBinding.
        WithdrawActivity.start(getContext());
    }

    public void onBindWechatClicked() {
        bindWechat();
    }

    public void onMainMineGotoCoinRlClicked() {
        Intent intent = new Intent(getActivity(), CoinStrategyActivity.class);
        startActivity(intent);
    }

    public void onMainMineGotoProblemRlClicked() {
        // When a user is stored, the chat is tagged with their id; otherwise it opens without one.
        UserInfo userInfo = UserInfoStore.loadUserInfo();
        if(userInfo != null){
            ContactHelper.setUserId(userInfo.id);
        }

        ContactHelper.openChat();
    }

    public void onMainMineGotoContactRlClicked() {
        // Same steps as the problem entry: tag the chat with the stored user's id if there is one,
        // then open it.
        UserInfo userInfo = UserInfoStore.loadUserInfo();
        if(userInfo != null){
            ContactHelper.setUserId(userInfo.id);
        }
        ContactHelper.openChat();
    }

    public void onMainMineGotoAboutRlClicked() {
        AboutActivity.start(getContext());
    }

    public void onMainMineGotoUpdateRlClicked() {
        // 10001 is the version code of the installed build
        if (Beta.getUpgradeInfo() != null && Beta.getUpgradeInfo().versionCode > 10001) {
            // The upgrade check runs only when upgrade info has been fetched and its version code
            // is higher. No info yet, or an equal or lower version, leads to the toast.
            Beta.checkUpgrade(true, false);
        } else {
            ToastUtil.showToast("已经是最新版本了");
        }
    }
}
