package com.tornerel.ads.core.internal.utils;

import android.text.TextUtils;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.http.CallbackAdapter;
import com.tornerel.ads.core.http.HttpRequest;
import com.tornerel.ads.core.http.OkHttpRequest;
import com.tornerel.ads.core.http.ResponseData;
import com.tornerel.ads.core.http.ResponseListener;
import com.tornerel.ads.core.internal.config.model.AdUnit;

import org.json.JSONObject;

/**
 * Fetches an ad unit's config from the config server: GET {server}/tornerel/adunit with the app
 * id, the unit id and the ad type the loader asks for. The server's address is not in the app;
 * the setting drinkwater.server (a system property) gives it. Without it there is no server and
 * every request fails.
 */
public class AdUnitConfigRequester {
    public static final String TAG = "AdUnitConfigRequester";
    public static final String SERVER_SETTING = "drinkwater.server";
    public static final String CONFIG_PATH = "/tornerel/adunit";

    public static final OkHttpRequest TRANSPORT = new OkHttpRequest();

    public interface ConfigCallback<T> {
        void onSuccess(T result);

        void onFailed(int statusCode);
    }

    public static OkHttpRequest getTransport() {
        return TRANSPORT;
    }

    /**
     * The config server's address, or null when none is set.
     */
    public static String getServerUrl() {
        String server = System.getProperty(SERVER_SETTING);
        return TextUtils.isEmpty(server) ? null : server;
    }

    /**
     * The callback runs on the main thread, or at once when there is no server.
     */
    public static void request(String adUnitId, String adType, final ConfigCallback<AdUnit> callback) {
        String server = getServerUrl();
        if (server == null) {
            LogUtil.e(TAG, "No ad config server: set " + SERVER_SETTING);
            callback.onFailed(0);
            return;
        }
        TorneRelAds ads = TorneRelAds.getDefault();
        new HttpRequest.RequestBuilder(ads.getContext(), TRANSPORT)
                .setHttps(server.startsWith("https"))
                .setDomainUrl(server)
                .get(CONFIG_PATH)
                .addParam("app_id", ads.getAppId())
                .addParam("adunit_id", adUnitId == null ? "" : adUnitId)
                .addParam("ad_type", adType)
                .setCacheExpiration(0)
                .build()
                .execute(new CallbackAdapter<AdUnit>(new ResponseListener<AdUnit>() {
                    @Override
                    public <R extends ResponseData<AdUnit>> void onResponse(R responseData) {
                        callback.onSuccess(responseData.data);
                    }

                    @Override
                    public void onFailure(int statusCode, String message) {
                        callback.onFailed(statusCode);
                    }
                }) {
                    @Override
                    public AdUnit parseData(JSONObject json) {
                        return AdUnit.fromJson(json);
                    }
                });
    }
}
