package com.drinkwater.diary.earn.money.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lorveno.walk.app.App;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import app.util.holder.Marker;
import app.util.holder.StringHolder;
import app.util.holder.TextHolder;

/**
 * WeChat answers the app's requests by starting this page. It hands each answer on as an EventBus
 * event and closes: the login code as StringHolder (null when the user refused, which WechatLogin
 * reports), the mini program's step JSON as TextHolder, and a finished share as Marker.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getWxApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        App.getWxApi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("WXEntryActivity", "onResp type=" + resp.getType() + " errCode=" + resp.errCode);
        boolean ok = resp.errCode == BaseResp.ErrCode.ERR_OK;
        if (resp instanceof SendAuth.Resp) {
            EventBus.getDefault().post(new StringHolder(ok ? ((SendAuth.Resp) resp).code : null));
        } else if (resp instanceof WXLaunchMiniProgram.Resp) {
            EventBus.getDefault().post(new TextHolder(((WXLaunchMiniProgram.Resp) resp).extMsg));
        } else if (resp instanceof SendMessageToWX.Resp) {
            if (ok) {
                EventBus.getDefault().post(new Marker());
            }
        }
    }
}
