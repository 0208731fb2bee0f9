/*
 * Shares the app's launcher icon as an image message to a WeChat chat session. If WeChat is not
 * installed, it shows a toast and logs a wechat_not_install event instead. Otherwise it builds the
 * image object, a 108x192 thumbnail and a request, then sends the request through the app's WeChat
 * API.
 */
package app.reward2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drinkwater.diary.earn.money.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.lorveno.walk.app.App;

import com.lorveno.walk.app.report.Analytics;
import app.util.ImageUtils;
import app.util.ToastUtil;

import java.util.HashMap;

public class ShareHelper {

    public static void shareImageToWeChat(Activity activity) {
        if (!App.getWeChatApi().isWXAppInstalled()) {
            ToastUtil.showToast("请先安装并登陆微信");
            try {
                // An analytics failure is caught, so it cannot stop the early return after the
                // toast.
                final HashMap<String, String> map = new HashMap<>();
                map.put("scene", "分享");
                Analytics.getInstance().logEvent("wechat_not_install", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // 创建图片消息
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
        WXImageObject imageObject = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        msg.description = "";

        // 缩略图
        Bitmap scaledThumbBmp = Bitmap.createScaledBitmap(bitmap, 108, 192, true);
        msg.thumbData = ImageUtils.toBytes(scaledThumbBmp);
        // The thumbnail is scaled and encoded first, because both steps need the source bitmap
        // before it is recycled.
        bitmap.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "shareUrlImage";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        App.getWeChatApi().sendReq(req);
    }

}
