/*
 * Collects the real-name, ID-card and phone details needed for a cash withdrawal, confirms the
 * phone with an SMS code, then submits the withdrawal. WeChat authorization comes first.
 * loadWeChatAuth reads the stored user and, once an openid is present, fills openId, cashAmount
 * and the status text; requestWeChatAuth runs the WeChat binding and reloads on success. SMS
 * results come in through SmsEventHandler, are posted to the main thread, and onSmsResult routes
 * them to the one-shot callback that onSendPhoneCodeAction or onDoneAction set just before calling
 * SMSSDK. A verified code leads to requestWithdraw, which updates the stored coin and cash and
 * closes the screen.
 */
package com.lorveno.walk.app.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.drinkwater.diary.earn.money.R;
import com.lorveno.walk.app.App;

import app.reward2.RewardApi;
import app.reward2.WechatLogin;
import app.reward2.ResponseCallback;
import app.net.response.CoinCashResponse;
import app.net.response.data.UserInfo;
import app.net.response.data.UserInfoStore;
import app.util.ThreadUtil;
import app.util.StringUtil;
import app.util.ToastUtil;
import app.walk.base.core.util.Validator;
import com.lorveno.walk.app.report.Analytics;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class WithdrawCheckActivity extends _BaseActivity {

    public TextView myCashText;

    public TextView weChatCheckStatusText;

    public EditText myNameInput;

    public EditText myIdNumberInput;

    public EditText myPhoneInput;

    public EditText myPhoneCodeInput;

    public TextView sendPhoneCodeBtn;

    public Unbinder unbinder;

    /**
     * Created in onCreate and registered with SMSSDK until onDestroy; it refers to this activity
     * only weakly.
     */
    public SmsEventHandler smsEventHandler = null;

    public interface WeChatAuthCallback extends WechatLogin.LoginCallback {
    }

    /**
     * Binds WeChat to the user; the openid it stores with the user is the one this screen uses.
     */
    public WechatLogin wechatAuth;

    /**
     * One-shot receiver for the result of a code request; onSmsResult calls it once and then
     * clears sendCodeCallback.
     */
    public interface SendCodeCallback {
        void onSendCodeResult(int event, int result, Object data);
    }
    public SendCodeCallback sendCodeCallback;

    public interface VerifyCodeCallback {
        void onVerifyCodeResult(int event, int result, Object data);
    }
    /**
     * Set by onDoneAction just before the code is submitted, so the matching submit event finds
     * it; it is cleared after it fires.
     */
    public VerifyCodeCallback verifyCodeCallback;

    /**
     * True only after loadWeChatAuth has found a stored openid; it gates both onCheckWeChatAction
     * and onDoneAction.
     */
    public boolean weChatAuthorized = false;
    public String openId;

    public int cashAmount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_withdraw_check_layout);
        // Views must be bound before loadWeChatAuth runs, because it writes to
        // weChatCheckStatusText, which is null until binding.
        unbinder = ButterKnife.bind(this);

        smsEventHandler = new SmsEventHandler(this);
        SMSSDK.registerEventHandler(smsEventHandler);
        loadWeChatAuth();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();

        // Stops SMSSDK delivering events to this screen's handler. wechatAuth exists only once
        // requestWeChatAuth has passed the install check, so it may still be null here.
        SMSSDK.unregisterEventHandler(smsEventHandler);
        if (wechatAuth != null) {
            wechatAuth.unregister();
        }
    }

    /**
     * A user bound to WeChat is authorized: the stored openid and cash fill this screen.
     */
    public final void loadWeChatAuth() {
        UserInfo info = UserInfoStore.loadUserInfo();
        // With no stored user or an empty openid, the screen stays unauthorized and cashAmount
        // keeps its previous value, 0 on first load.
        if (info == null || StringUtil.isEmpty(info.wechatOpenid)) {
            return;
        }
        weChatAuthorized = true;
        openId = info.wechatOpenid;
        // The int cast keeps whole units only, which matches the %d format in updateCashText.
        cashAmount = (int) info.cash;
        weChatCheckStatusText.setText(R.string.ml_wechat_authorized);
        updateCashText();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws from cashAmount only; it does not re-read the stored user.
        updateCashText();
    }

    public final void updateCashText(){
        // For example, a cashAmount of 15 is shown as ￥15.
        myCashText.setText(String.format("￥%d", cashAmount));
    }

    public void onNavBackAction() {
        finish();
    }

    // 历史记录
    public void onWithDrawRecordAction() {
    }

    public void onCheckWeChatAction() {
        if (weChatAuthorized) {
            return;
        }
        requestWeChatAuth();
    }

    public void onDoneAction() {
        if (!weChatAuthorized) {
            ToastUtil.showToast("请先去微信授权");
            return;
        }
        // Spaces are stripped from the name and ID number, so "A B" becomes "AB"; the phone and
        // code fields are used as typed.
        final String name = myNameInput.getText().toString().replace(" ", "");
        if (StringUtil.isEmpty(name)) {
            ToastUtil.showToast("请输入您的实名姓名");
            return;
        }
        final String idNumber = myIdNumberInput.getText().toString().replace(" ", "");
        if (StringUtil.isEmpty(idNumber)) {
            ToastUtil.showToast("请输入您的身份证号码");
            return;
        } else if (!Validator.isValidIdCard(idNumber)) {
            ToastUtil.showToast("请输入有效的身份证号码");
            return;
        }
        // openId is set together with weChatAuthorized, so this only catches an authorized state
        // that has no openid.
        if (StringUtil.isEmpty(openId)) {
            ToastUtil.showToast("状态异常, 请联系客服反馈");
            return;
        }
        final String phone = myPhoneInput.getText().toString();
        // The empty check short-circuits, so Validator never sees an empty phone string.
        if (StringUtil.isEmpty(phone) || !Validator.isValidPhone(phone)) {
            ToastUtil.showToast("请输入正确的手机号");
            return;
        }
        final String phoneCode = myPhoneCodeInput.getText().toString();
        if (StringUtil.isEmpty(phoneCode)) {
            ToastUtil.showToast("请输入手机验证码");
            return;
        }

        // 校验验证码
        verifyCodeCallback = new VerifyCodeCallback() {
            @Override
            public void onVerifyCodeResult(int event, int result, Object data) {
                // The loading dialog shown below is dismissed on any result, even when the screen
                // is finishing.
                dismissLoading();
                if (isFinishing()) {
                    return;
                }
                if (result == SMSSDK.RESULT_COMPLETE) {
                    ToastUtil.showToast("手机号验证成功");
                    // The space-stripped name and ID number go on to requestWithdraw, which reads
                    // openId from the field itself.
                    requestWithdraw(name, idNumber, phone);
                } else {
                    ToastUtil.showToast("验证码验证失败, 请稍检查后再试("+result+")");
                }
            }
        };

        // The answer comes back later as EVENT_SUBMIT_VERIFICATION_CODE through SmsEventHandler
        // and onSmsResult.
        SMSSDK.submitVerificationCode("86", phone, phoneCode);
        showLoadingDialog("正在验证手机号");

    }

    public void onSendPhoneCodeAction() {
        final String phone = myPhoneInput.getText().toString();
        if (StringUtil.isEmpty(phone) || !Validator.isValidPhone(phone)) {
            ToastUtil.showToast("请输入正确的手机号");
            return;
        }
        // Replaces any callback still waiting from an earlier tap, so only the latest request's
        // result is acted on.
        sendCodeCallback = new SendCodeCallback() {
            @Override
            public void onSendCodeResult(int event, int result, Object data) {
                if (isFinishing()) {
                    return;
                }
                if (result == SMSSDK.RESULT_COMPLETE) {
                    // A 60 s countdown with 1 s ticks; integer division shows 59980 ms as "59s".
                    // When it ends, the button text is restored and the button is enabled.
                    new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            long time = millisUntilFinished / 1000;
                            if (sendPhoneCodeBtn != null) {
                                sendPhoneCodeBtn.setText(time + "s");
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (sendPhoneCodeBtn != null) {
                                sendPhoneCodeBtn.setText("获取验证码");
                            }
                            if (sendPhoneCodeBtn != null) {
                                sendPhoneCodeBtn.setEnabled(true);
                            }
                        }
                    }.start();
                } else {
                    ToastUtil.showToast("验证码发送失败, 请稍后再试("+result+")");
                }
            }
        };
        // The result comes back as EVENT_GET_VERIFICATION_CODE, and onSmsResult hands it to
        // sendCodeCallback.
        SMSSDK.getVerificationCode("86", phone);
    }

    public final void requestWeChatAuth() {
        // Without the WeChat app, the user gets a hint and an analytics event is sent; any
        // tracking exception is only printed, so the early return still happens.
        if (!App.getWeChatApi().isWXAppInstalled()) {
            ToastUtil.showToast(getString(R.string.wechat_not_install_hint));
            try {
                HashMap<String, String> ev = new HashMap<>();
                ev.put("scene", "提现授权");
                Analytics.getInstance().trackEvent("wechat_not_install", ev);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // The helper sends the auth request and, subscribed, receives its code.
        wechatAuth = new WechatLogin(this, "withdraw");
        wechatAuth.register();
        wechatAuth.login(this, new WeChatAuthCallback() {
            @Override
            public void onCodeReceived() {
            }

            @Override
            public void onBindSuccess() {
                // Binding stores the openid with the user, so reloading switches this screen to
                // authorized and refreshes the cash.
                loadWeChatAuth();
            }

            @Override
            public void onCancelled(String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onNotBound(String msg) {
                ToastUtil.showToast(msg);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }

    public final void requestWithdraw(final String name, final String cardId, final String phone) {
        // 请求提现
        RewardApi.applyWithdraw(this, openId, name, cardId, phone, "无门槛红包提现", new ResponseCallback<CoinCashResponse>() {
            @Override
            public void onSuccess(CoinCashResponse response) {
                final CoinCashResponse.CoinCashData coinCashData = response.data;
                // The server's new coin and cash are stored before the screen finishes, so later
                // reads of UserInfoStore see the balance after withdrawal.
                UserInfoStore.updateCoinAndCash(coinCashData.currentCoin, coinCashData.currentCash);
                ToastUtil.showToast("恭喜您提现成功, 红包将会在3-7个工作日内审核发放");
                finish();
            }

            @Override
            public void onFailure(int status, String message) {
                // Status -7 gets its own message; every other status shows the generic failure
                // text.
                if (status == -7) {
                    ToastUtil.showToast("你已经完成过此提现, 去尝试其他额度的提现吧");
                } else {
                    ToastUtil.showToast("提现失败, 请检查您填写的实名信息, 如果信息无误, 请联系客服. 提现失败不会扣除您的金币");
                }

            }
        });
    }

    /**
     * Runs on the main thread, posted by SmsEventHandler. Each event type is tracked in analytics
     * and then passed to its waiting callback, which is cleared so it fires at most once; an event
     * with no waiting callback is only tracked.
     */
    public final void onSmsResult(int event, int result, Object data) {

        if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
            try {
                final HashMap<String, String> ev = new HashMap<>();
                ev.put("result", result + "");
                Analytics.getInstance().trackEvent("withdraw_next_request_phone_code", ev);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sendCodeCallback != null) {
                sendCodeCallback.onSendCodeResult(event, result, data);
                sendCodeCallback = null;
            }
        }

        if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
            try {
                final HashMap<String, String> ev = new HashMap<>();
                ev.put("result", result + "");
                Analytics.getInstance().trackEvent("withdraw_next_verify_phone_code", ev);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (verifyCodeCallback != null) {
                verifyCodeCallback.onVerifyCodeResult(event, result, data);
                verifyCodeCallback = null;
            }
        }

    }

    public static class SmsEventHandler extends EventHandler {
        /**
         * Weak, so the SMSSDK registration does not keep a destroyed activity reachable.
         */
        public WeakReference<WithdrawCheckActivity> activityRef;

        public SmsEventHandler(WithdrawCheckActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void afterEvent(final int event, final int result, final Object data) {
            super.afterEvent(event, result, data);

            // Results drive views and toasts, so they are posted to the main thread; if the
            // activity has already been collected, the event is dropped.
            ThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    WithdrawCheckActivity activity = activityRef.get();
                    if (activity != null) {
                        activity.onSmsResult(event, result, data);
                    }
                }
            });
        }
    }
}
