/*
 * Backend contract driven by HttpRequest: three request methods that report through
 * RequestCallback, plus setup calls that RequestBuilder makes directly.
 */
package com.tornerel.ads.core.http;

import android.content.Context;

import com.tornerel.ads.core.api.TorneRelAdsConfiguration;

import java.util.Map;

public interface IHttpRequest {
    void get(Context context, String url, Map<String, String> params, Map<String, Object> objectParams, HttpRequest.RequestCallback callback);

    void getWithParam(Context context, String url, String contentType, Map<String, String> params, String paramName, HttpRequest.RequestCallback callback);

    void post(Context context, String url, Map<String, String> params, Map<String, Object> objectParams, HttpRequest.RequestCallback callback);

    /**
     * If this throws, the builder's clientCreated stays false, and every later execute call fails.
     */
    void setHttpsCert(Context context, boolean isUseHttps, String pkeyFileName) throws TorneRelAdsConfiguration.TorneRelAdsException;

    void setCertValidation(Context context, boolean isCertValidation);

    void setCacheExpiration(Context context, long cacheExpirationSec);

    void setDebug(boolean enabled);
}
