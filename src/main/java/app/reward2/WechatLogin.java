/*
 * Drives a WeChat login. login sends an authorization request through the app's WeChat API and
 * stores a one-shot CodeCallback. The code later arrives as a StringHolder event on the main
 * thread through EventBus, and bindWechat then sends it to RewardApi.bindWx, logging the result to
 * Analytics and mapping it onto LoginCallback. The instance must be registered with EventBus
 * before the code arrives and unregistered afterwards; the constructor does neither.
 */
package app.reward2;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.lorveno.walk.app.App;

import com.lorveno.walk.app.report.Analytics;
import app.util.holder.StringHolder;
import app.net.response.data.UserInfo;
import app.net.response.data.UserInfoStore;
import app.util.StringUtil;
import app.util.ToastUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;

public class WechatLogin {

    public String source;

    /**
     * Both callbacks are consumed and cleared by the next non-empty code event.
     */
    public CodeCallback codeCallback = null;
    public CodeCallback pendingCallback = null;

    public WechatLogin(Context context, String source) {
        this.source = source;
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    public static boolean isWechatInstalled() {
        if (!App.getWeChatApi().isWXAppInstalled()) {
            return false;
        }
        return true;
    }

    /**
     * An empty code shows a not-authorized toast and leaves both callbacks in place, so a later
     * code still reaches them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXLoginCodeRetrieved(StringHolder holder) {
        String code = holder.value;
        if (StringUtil.isEmpty(code)) {
            ToastUtil.showToast("微信未授权");
            return;
        }
        Log.e("LSH", "onWXLoginCodeRetrieved");

        if (codeCallback != null) {
            codeCallback.onCode(code);
            codeCallback = null;
        }

        if (pendingCallback != null) {
            pendingCallback.onCode(code);
            pendingCallback = null;
        }
    }

    public void register() {
        EventBus.getDefault().register(this);
    }

    /**
     * When WeChat is not installed, returns after a toast without calling callback. codeCallback
     * is set after sendReq, and a second login replaces a callback that is still waiting.
     */
    public void login(RewardApi.LoadingHost context, LoginCallback callback) {
        if (!isWechatInstalled()) {
            ToastUtil.showToast("未检测到微信, 请下载并安装最新版微信");
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        App.getWeChatApi().sendReq(req);

        CodeCallback callbackInner = new CodeCallback() {
            @Override
            public void onCode(String code) {
                if (callback != null) {
                    callback.onCodeReceived();
                }
                bindWechat(context, code, callback);
            }
        };
        codeCallback = callbackInner;
    }

    /**
     * Maps bindWx failures by code: -19 to onCancelled, -18 to onNotBound, and anything else to
     * onError. On success the user info is saved before onBindSuccess, and each outcome is logged
     * as bind_wechat_status with source.
     */
    public final void bindWechat(RewardApi.LoadingHost context, String code, LoginCallback callback) {
        RewardApi.bindWx(context, "YOUR_WECHAT_APP_ID", code, new ResponseCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                try {
                    HashMap<String, String> kvs = new HashMap<>();
                    kvs.put("status", "ok");
                    kvs.put("from", source);
                    Analytics.getInstance().logEvent("bind_wechat_status", kvs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                UserInfoStore.saveUserInfo(data);
                Log.e("LSH", "user:" + data.toString());
                if (callback != null) {
                    callback.onBindSuccess();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                try {
                    HashMap<String, String> kvs = new HashMap<>();
                    kvs.put("status", code + "");
                    kvs.put("msg", msg);
                    kvs.put("from", source);
                    Analytics.getInstance().logEvent("bind_wechat_status", kvs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (code == -19) {
                    if (callback != null) {
                        callback.onCancelled(msg);
                    }
                } else if (code == -18) {
                    if (callback != null) {
                        callback.onNotBound(msg);
                    }
                } else {
                    if (callback != null) {
                        callback.onError(msg);
                    }
                }
            }
        });
    }

    public interface CodeCallback {
        public void onCode(String code);
    }

    public interface LoginCallback {

        public void onCodeReceived();

        public void onBindSuccess();

        public void onCancelled(String msg);

        public void onNotBound(String msg);

        public void onError(String msg);

    }
}
