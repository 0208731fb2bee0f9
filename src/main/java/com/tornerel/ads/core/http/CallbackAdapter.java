/*
 * Turns a raw HTTP reply into a typed result for a ResponseListener. onResponse parses the body as
 * JSON and takes the status from its code field and a version from v. It then decrypts the data
 * string with the app id and hands the decrypted JSON to the subclass's parseData. The finally
 * block reports exactly once: a 2xx code goes to the listener's onResponse, anything else goes
 * through onFailure, which logs and forwards to the listener.
 */
package com.tornerel.ads.core.http;

import android.os.Looper;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.internal.utils.CryptoUtils;

import java.util.Map;

import org.json.JSONObject;

public abstract class CallbackAdapter<B> implements HttpCallback {
    public ResponseListener<B> responseListener;

    public CallbackAdapter(ResponseListener<B> responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    public final void onResponse(int code, Map<String, String> headers, String bodyString) {
        ResponseData<B> responseData = new ResponseData<B>();
        responseData.code = code;
        responseData.headers = headers;
        String errMsg = null;
        try {
            JSONObject jo = new JSONObject(bodyString);
            responseData.code = (int) JsonUtils.optValue(jo, "code");
            responseData.version = (int) JsonUtils.optValue(jo, "v");
            // A decrypt or parse failure in this block is absorbed, so data stays null while the
            // code and version already read are kept.
            try {
                String data = (String) JsonUtils.optValue(jo, "data");
                long startTime = System.currentTimeMillis();
                String decryptData = CryptoUtils.decrypt(data, TorneRelAds.getDefault().getAppId());
                HttpRequest.logDebug("decrypt cost: " + (System.currentTimeMillis() - startTime) + "ms");
                JSONObject dataJson = new JSONObject(decryptData);
                responseData.data = parseData(dataJson);
            } catch (Exception e) {
            }
        } catch (Exception e) {
            errMsg = e.getMessage();
        } finally {
            // Uses the body's code when it was read, else the HTTP status. For example, HTTP 200
            // with body code 500 gives 500 / 100 = 5 and counts as a failure, while body code 204
            // succeeds.
            if (responseData.code / 100 == 2) {
                HttpRequest.logDebug("Success to fetch data in " + (isMainThread() ? "main" : "background") + " thread: " + responseData.data);
                responseListener.onResponse(responseData);
            } else {
                onFailure(responseData.code, errMsg);
            }
        }

    }

    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public abstract B parseData(JSONObject json);

    @Override
    public final void onFailure(int statusCode, String message) {
        HttpRequest.logDebug("Failed to fetch response data[" + statusCode + "]: " + message);
        responseListener.onFailure(statusCode, message);
    }
}
