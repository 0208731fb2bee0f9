/*
 * Builds and runs one HTTP call through a pluggable IHttpRequest backend. A RequestBuilder
 * collects the context, backend, base URL, path, method and parameters. get or post picks the
 * method and resets per-request state, addParam and addObjectParam stage extras, and build takes
 * over the builder's field references. execute checks that HTTPS setup succeeded and that a method
 * was chosen, joins base URL and path, merges the staged extras into the parameter maps, then
 * dispatches to the backend with a RequestCallback that relays the result to an HttpCallback.
 */
package com.tornerel.ads.core.http;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.tornerel.ads.core.api.TorneRelAdsConfiguration;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest {
    public int method;
    public String path;
    public String contentType;
    public String paramName;
    public Map<String, String> params;
    public Map<String, Object> objectParams;
    public Context context;
    public IHttpRequest httpRequest;
    public boolean clientCreated;
    public String domainUrl;
    public Map<String, String> extraParams;
    public Map<String, Object> extraObjectParams;
    /**
     * Process-wide switch read by logDebug and by RequestBuilder.setCacheExpiration.
     */
    public static boolean debugEnabled;


    public static boolean setDebugEnabled(boolean debugEnabled) {
        return HttpRequest.debugEnabled = debugEnabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Logs at verbose level under the tag sdk-http when the flag is on, or when the platform
     * already allows verbose output for that tag.
     */
    public static void logDebug(String message) {
        if (debugEnabled || Log.isLoggable("sdk-http", Log.VERBOSE)) {
            Log.v("sdk-http", message);
        }
    }

    /**
     * Takes the builder's values as they are, so the parameter maps are the same objects the
     * builder holds. Only a missing backend is rejected here; the other checks wait for execute.
     */
    private HttpRequest(RequestBuilder builder) {
        context = RequestBuilder.getContext(builder);
        httpRequest = RequestBuilder.getHttpRequest(builder);
        if (httpRequest == null) {
            throw new TorneRelAdsConfiguration.TorneRelAdsRuntimeException("IHttpRequest is null!");
        }

        clientCreated = RequestBuilder.isClientCreated(builder);
        domainUrl = RequestBuilder.getDomainUrl(builder);
        path = RequestBuilder.getPath(builder);
        contentType = RequestBuilder.getContentType(builder);
        paramName = RequestBuilder.getParamName(builder);
        params = RequestBuilder.getParams(builder);
        objectParams = RequestBuilder.getObjectParams(builder);
        extraParams = RequestBuilder.getExtraParams(builder);
        extraObjectParams = RequestBuilder.getExtraObjectParams(builder);
        method = RequestBuilder.getMethod(builder);
    }

    /**
     * clientCreated stays false unless a setHttps call returned normally, and method is still -1
     * if neither get nor post was called, so both cases fail before any URL is built.
     */
    public void execute(HttpCallback callback) {
        if (!clientCreated) {
            throw new TorneRelAdsConfiguration.TorneRelAdsRuntimeException("Failed to createHttpClient.");
        }
        if (method == -1) {
            throw new TorneRelAdsConfiguration.TorneRelAdsRuntimeException("You must be call post/get method!");
        }
        String url = buildUrl(domainUrl, path);

        try {
            // Staged extras overwrite same-named keys in params, and because params is the
            // builder's own map, the merged entries stay in it until the next get or post replaces
            // it.
            for (String key : extraParams.keySet()) {
                String value = extraParams.get(key);
                params.put(key, value);
            }
        } catch (Exception e) {
        }

        try {
            for (String key : extraObjectParams.keySet()) {
                Object value = extraObjectParams.get(key);
                objectParams.put(key, value);
            }
        } catch (Exception e) {
        }

        // 0 is set by get(), 1 by post()
        switch (method) {
            case 0:
                // reset sets a non-empty JSON content type, so unless contentType is cleared, the
                // named-parameter form is chosen exactly when setParamName was called after get.
                // Otherwise the plain get receives both maps.
                if (!TextUtils.isEmpty(contentType) && !TextUtils.isEmpty(paramName)) {
                    getWithParam(url, contentType, params, paramName, new RequestCallback(callback));
                } else {
                    get(url, params, objectParams, new RequestCallback(callback));
                }
                break;
            case 1:
                post(url, params, objectParams, new RequestCallback(callback));
                break;
            default:
                throw new TorneRelAdsConfiguration.TorneRelAdsRuntimeException("Call unknown http method: " + method);
        }
    }

    /**
     * Joins by plain concatenation without adding a separator: base "api" with path "/ads" gives
     * "api/ads", and an empty or null path yields the base alone.
     */
    private String buildUrl(String domainUrl, String path) {
        if (TextUtils.isEmpty(domainUrl)) {
            throw new TorneRelAdsConfiguration.TorneRelAdsRuntimeException("DomainUrl is null");
        }
        if (!TextUtils.isEmpty(path)) {
            return domainUrl + path;
        }
        return domainUrl;
    }

    private void post(String url, Map<String, String> params, Map<String, Object> objectParams, RequestCallback callback) {
        httpRequest.post(context, url, params, objectParams, callback);
    }

    private void get(String url, Map<String, String> params, Map<String, Object> objectParams, RequestCallback callback) {
        httpRequest.get(context, url, params, objectParams, callback);
    }

    private void getWithParam(String url, String contentType, Map<String, String> params, String paramName, RequestCallback callback) {
        httpRequest.getWithParam(context, url, contentType, params, paramName, callback);
    }


    /**
     * Chainable configuration whose fields build reads through the static getters below. setDebug,
     * setHttps, setCertValidation and setCacheExpiration act on the backend at once rather than at
     * build time.
     */
    public static class RequestBuilder {
        //=== Required ===
        public Context context;
        public IHttpRequest httpRequest;

        //=== Optional/Default ===
        public boolean clientCreated;
        public String domainUrl;

        //Default
        public int method = -1;

        public String path;
        public String contentType;
        public String paramName;
        public Map<String, String> params;
        public Map<String, Object> objectParams;
        /**
         * Created once and never cleared by reset, so parameters added here carry over to every
         * later request from this builder and may be added before or after get or post.
         */
        public Map<String, String> extraParams = new LinkedHashMap<String, String>();
        public Map<String, Object> extraObjectParams = new LinkedHashMap<String, Object>();

        public RequestBuilder(Context context, IHttpRequest iHttpRequest) {
            this.context = context;
            httpRequest = iHttpRequest;
        }

        /**
         * Still goes through setHttpsCert with isHttps false, which is how clientCreated gets set.
         * Building with no setHttps call at all leaves the flag false, and execute then throws.
         */
        public RequestBuilder useHttp() {
            return setHttps(false);
        }

        /**
         * Changes the static flag for every HttpRequest, not only for requests from this builder.
         */
        public RequestBuilder setDebug(boolean debugEnabled) {
            HttpRequest.setDebugEnabled(debugEnabled);
            httpRequest.setDebug(debugEnabled);
            return this;
        }

        /**
         * Runs at the start of get and post, so a paramName or params set before choosing the
         * method are lost; set them afterwards.
         */
        private void reset() {
            method = -1;
            path = null;
            contentType = "application/json; charset=UTF-8";
            paramName = null;
            params = new LinkedHashMap<String, String>();
            objectParams = new LinkedHashMap<String, Object>();
        }

        public RequestBuilder setHttps(boolean enable) {
            return setHttps(enable, null);
        }

        /**
         * clientCreated records only that setHttpsCert returned without throwing, whatever isHttps
         * is. On failure the flag stays false and execute will throw.
         */
        public RequestBuilder setHttps(boolean isHttps, @Nullable String pkeyFileName) {
            try {
                httpRequest.setHttpsCert(context, isHttps, pkeyFileName);
                clientCreated = true;
            } catch (TorneRelAdsConfiguration.TorneRelAdsException e) {
            }
            return this;
        }

        public RequestBuilder setCertValidation(boolean enable) {
            httpRequest.setCertValidation(context, enable);
            return this;
        }

        public RequestBuilder setDomainUrl(String domainUrl) {
            this.domainUrl = domainUrl;
            return this;
        }

        public RequestBuilder setParamName(String paramName) {
            this.paramName = paramName;
            return this;
        }

        public RequestBuilder post() {
            return post("");
        }

        public RequestBuilder post(String path) {
            reset();
            method = 1;
            this.path = path;
            return this;
        }

        public RequestBuilder get() {
            return get("");
        }

        public RequestBuilder get(String path) {
            reset();
            method = 0;
            this.path = path;
            return this;
        }

        public RequestBuilder addParam(String key, String value) {
            extraParams.put(key, value);
            return this;
        }

        public RequestBuilder addObjectParam(String key, Object value) {
            extraObjectParams.put(key, value);
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }


        /**
         * Debug mode replaces any value with 30 seconds; otherwise 0 becomes the 900-second
         * default. For example, debug off with 0 gives 900, debug off with 60 stays 60, and debug
         * on with 0 gives 30. Negative values pass through unchanged.
         */
        public RequestBuilder setCacheExpiration(long cacheExpirationSec) {
            if (HttpRequest.isDebugEnabled()) {
                cacheExpirationSec = 30;
            }
            //default config setting
            if (cacheExpirationSec == 0) {
                cacheExpirationSec = 15 * 60L;
            }
            HttpRequest.logDebug("cacheExpirationSec: " + cacheExpirationSec + "s");
            httpRequest.setCacheExpiration(context, cacheExpirationSec);
            return this;
        }

        public static Context getContext(RequestBuilder builder) {
            return builder.context;
        }

        public static IHttpRequest getHttpRequest(RequestBuilder builder) {
            return builder.httpRequest;
        }

        public static boolean isClientCreated(RequestBuilder builder) {
            return builder.clientCreated;
        }

        public static String getDomainUrl(RequestBuilder builder) {
            return builder.domainUrl;
        }

        public static String getPath(RequestBuilder builder) {
            return builder.path;
        }

        public static String getContentType(RequestBuilder builder) {
            return builder.contentType;
        }

        public static String getParamName(RequestBuilder builder) {
            return builder.paramName;
        }

        /**
         * The raw Map return types let the constructor assign these to its typed fields through an
         * unchecked conversion.
         */
        public static Map getParams(RequestBuilder builder) {
            return builder.params;
        }

        public static Map getObjectParams(RequestBuilder builder) {
            return builder.objectParams;
        }

        public static Map getExtraParams(RequestBuilder builder) {
            return builder.extraParams;
        }

        public static Map getExtraObjectParams(RequestBuilder builder) {
            return builder.extraObjectParams;
        }

        public static int getMethod(RequestBuilder builder) {
            return builder.method;
        }

    }


    /**
     * The backend reports to this adapter, which drops the URL and forwards status, headers and
     * body to the wrapped HttpCallback.
     */
    public static class RequestCallback {
        public HttpCallback callback;

        public RequestCallback(HttpCallback callback) {
            this.callback = callback;
        }

        public void onFailure(String url, int statusCode, String message) {
            callback.onFailure(statusCode, message);
        }

        public void onResponse(String url, int statusCode, Map<String, String> headers, String bodyString) {
            callback.onResponse(statusCode, headers, bodyString);
        }
    }
}
