package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the WeChat OpenSDK (com.tencent.mm:wechat-sdk-android, package
 * com.tencent.mm.opensdk), whose work is the WeChat app, which is not here. The IWXAPI it makes
 * reports WeChat installed and plays the user's part: each sendReq is answered at once by starting
 * the app's own {package}.wxapi.WXEntryActivity (as WeChat does) with a response of the request's
 * type, built from the answer a run supplied beforehand with setNextAnswer:
 * - SendAuth.Req: the answer is the auth code;
 * - WXLaunchMiniProgram.Req: the answer is the mini program's extMsg (the step JSON);
 * - SendMessageToWX.Req: any answer means the share was sent.
 * With no answer supplied, the user cancelled (ERR_USER_CANCEL). An answer is used once. sendReq
 * returns false when the app has no WXEntryActivity to take the answer.
 */
public final class WXAPIFactory {

    private static final String TAG = "WXAPIFactory";

    private static final String EXTRA_COMMAND = "wx_stand_in_command";
    private static final String EXTRA_ERR_CODE = "wx_stand_in_err_code";
    private static final String EXTRA_AUTH_CODE = "wx_stand_in_auth_code";
    private static final String EXTRA_EXT_MSG = "wx_stand_in_ext_msg";

    private static String nextAnswer;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context.getApplicationContext(), appId);
    }

    /**
     * The user's answer to the next request (see the class comment); null takes a supplied answer
     * back.
     */
    public static synchronized void setNextAnswer(String answer) {
        nextAnswer = answer;
    }

    static synchronized String takeNextAnswer() {
        String answer = nextAnswer;
        nextAnswer = null;
        return answer;
    }

    static final class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            String pkg = context.getPackageName();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXEntryActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                Log.w(TAG, "sendReq: " + pkg + " has no wxapi.WXEntryActivity to answer");
                return false;
            }
            String answer = takeNextAnswer();
            intent.putExtra(EXTRA_COMMAND, req.getType());
            intent.putExtra(EXTRA_ERR_CODE, answer != null ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
            if (req instanceof SendAuth.Req) {
                intent.putExtra(EXTRA_AUTH_CODE, answer);
            } else if (req instanceof WXLaunchMiniProgram.Req) {
                intent.putExtra(EXTRA_EXT_MSG, answer);
            }
            Log.d(TAG, "sendReq type=" + req.getType() + " appId=" + appId + " answered "
                    + (answer != null ? "ok" : "cancelled"));
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_COMMAND)) {
                return false;
            }
            BaseResp resp;
            switch (intent.getIntExtra(EXTRA_COMMAND, 0)) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
                    resp = auth;
                    break;
                case ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM:
                    WXLaunchMiniProgram.Resp launch = new WXLaunchMiniProgram.Resp();
                    launch.extMsg = intent.getStringExtra(EXTRA_EXT_MSG);
                    resp = launch;
                    break;
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    resp = new SendMessageToWX.Resp();
                    break;
                default:
                    return false;
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            if (handler != null) {
                handler.onResp(resp);
            }
            return true;
        }
    }
}
