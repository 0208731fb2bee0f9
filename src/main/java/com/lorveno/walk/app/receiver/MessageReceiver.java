/*
 * Receives push-service callbacks and acts only on pass-through text messages. Their content is
 * parsed as JSON into a UserProfile record stamped with today's date, saved through
 * PushInfoManager, and then posted on the default EventBus so current subscribers to that type
 * receive it. Every other callback is empty.
 */
package com.lorveno.walk.app.receiver;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import app.db.manager.PushInfoManager;
import app.db.model.UserProfile;
import app.util.DateUtil;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
    /**
     * Registration, unregistration and tag results are ignored, including their error codes.
     */
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tag) {
    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tag) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        String xgMsg = message.getContent();
        Log.d("zh", "xgMsg_" + xgMsg);
        Log.d("MessageReceiver", "onTextMessage: " + xgMsg);
        try {
            // Every key read below is required: content that is not a JSON object, a missing
            // content, start_time or end_time key, or an isShow value that cannot be read as a
            // boolean throws JSONException, which is caught so nothing is saved or posted.
            JSONObject jsonObject = new JSONObject(xgMsg);
            String content = jsonObject.getString("content");
            String startTime = jsonObject.getString("start_time");
            String endTime = jsonObject.getString("end_time");
            boolean isShow = jsonObject.getBoolean("isShow");
            //保存推送信息
            UserProfile pushInfoTable = new UserProfile();
            pushInfoTable.setContent(content);
            pushInfoTable.setStartTime(startTime);
            pushInfoTable.setEndTime(endTime);
            pushInfoTable.setIsShow(isShow);
            // The stored date comes from the device clock when the message arrives, not from the
            // payload; the start and end times are kept as the raw strings sent.
            pushInfoTable.setTime(DateUtil.nowFormatted(DateUtil.dateOnlyFormat));
            PushInfoManager.getInstance().savePushInfo(pushInfoTable);
            //发送event
            EventBus.getDefault().post(pushInfoTable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Notification click and display results are ignored as well.
     */
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {

    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult message) {

    }
}
