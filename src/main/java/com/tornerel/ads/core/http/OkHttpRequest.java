/*
 * Builds OkHttp requests from the SDK's param maps and sends them all through send, which checks
 * the in-memory cache for GETs, enqueues the call and reposts every outcome to the main thread.
 * The OkHttpClient is built lazily and dropped whenever cert validation or debug changes, so the
 * next request picks up the new settings. The cache map is shared between the caller's thread and
 * OkHttp's callback threads, so each access to it holds its lock.
 */
package com.tornerel.ads.core.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The SDK's transport over OkHttp. GET sends the params in the query; getWithParam sends them as
 * one JSON query parameter; POST sends them as a JSON body. Answers come back on the main
 * thread. GET answers are kept for the cache expiration last set, and a repeated GET within that
 * time is answered from memory.
 */
public class OkHttpRequest extends HttpsSetupBase {
    public static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by the full url including the query, so the same GET with different params is a
     * separate entry; an expired entry stays in the map and is only skipped at lookup or
     * overwritten.
     */
    public final Map<String, CachedResponse> cache = new HashMap<>();
    /**
     * At 0, the default, send stores nothing, because it caches only when this is positive.
     */
    public long cacheExpirationMillis;
    public boolean certValidation = true;
    public boolean debug;
    public OkHttpClient client;

    public static class CachedResponse {
        public final int code;
        public final Map<String, String> headers;
        public final String body;
        public final long expiresAt;

        public CachedResponse(int code, Map<String, String> headers, String body, long expiresAt) {
            this.code = code;
            this.headers = headers;
            this.body = body;
            this.expiresAt = expiresAt;
        }
    }

    /**
     * synchronized so that concurrent first requests build a single client.
     */
    public synchronized OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS);
            if (!certValidation) {
                builder.hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return true;
                    }
                });
            }
            if (debug) {
                builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
            }
            client = builder.build();
        }
        return client;
    }

    @Override
    public void get(Context context, String url, Map<String, String> params, Map<String, Object> objectParams,
                    HttpRequest.RequestCallback callback) {
        // LinkedHashMap keeps the params in insertion order in the url and so in the cache key;
        // objectParams go in after params, so on a duplicate key the object value wins.
        Map<String, Object> query = new LinkedHashMap<>();
        if (params != null) {
            query.putAll(params);
        }
        if (objectParams != null) {
            query.putAll(objectParams);
        }
        send(new Request.Builder().url(HttpUtils.appendQuery(url, query)).get().build(), true, callback);
    }

    @Override
    public void getWithParam(Context context, String url, String contentType, Map<String, String> params, String paramName,
                             HttpRequest.RequestCallback callback) {
        Map<String, Object> query = new LinkedHashMap<>();
        // All params become one JSON string under paramName; a null map sends an empty JSON
        // object.
        query.put(paramName, new JSONObject(params == null ? new HashMap<String, String>() : params).toString());
        send(new Request.Builder().url(HttpUtils.appendQuery(url, query)).header("Content-Type", contentType).get().build(),
                true, callback);
    }

    @Override
    public void post(Context context, String url, Map<String, String> params, Map<String, Object> objectParams,
                     HttpRequest.RequestCallback callback) {
        Map<String, Object> body = new LinkedHashMap<>();
        if (params != null) {
            body.putAll(params);
        }
        if (objectParams != null) {
            body.putAll(objectParams);
        }
        RequestBody requestBody = RequestBody.create(JSON, new JSONObject(body).toString());
        // false: POST answers are never cached or served from the cache.
        send(new Request.Builder().url(url).post(requestBody).build(), false, callback);
    }

    @Override
    public void setCertValidation(Context context, boolean isCertValidation) {
        certValidation = isCertValidation;
        // With the field cleared, getClient rebuilds the client with the new setting on the next
        // request.
        client = null;
    }

    @Override
    public void setCacheExpiration(Context context, long cacheExpirationSec) {
        // Seconds to milliseconds, e.g. 300 gives 300000. Entries already stored keep their old
        // expiresAt.
        cacheExpirationMillis = cacheExpirationSec * 1000;
    }

    @Override
    public void setDebug(boolean enabled) {
        debug = enabled;
        client = null;
    }

    private void send(final Request request, final boolean cacheable, final HttpRequest.RequestCallback callback) {
        final String url = request.url().toString();
        if (cacheable) {
            final CachedResponse cached;
            synchronized (cache) {
                cached = cache.get(url);
            }
            // An expired entry falls through to the network and is overwritten if the new answer
            // is cached.
            if (cached != null && cached.expiresAt > System.currentTimeMillis()) {
                HttpRequest.logDebug("from cache: " + url);
                // Posted rather than called directly so that cached answers also arrive on the
                // main thread, after send returns, like network answers.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(url, cached.code, cached.headers, cached.body);
                    }
                });
                return;
            }
        }
        // Read once before enqueueing, so the answer is stored with the expiration in force when
        // the request was sent.
        final long expiration = cacheExpirationMillis;
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A transport failure has no HTTP status, so it reports code 0.
                        callback.onFailure(url, 0, e.toString());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final Map<String, String> headers = new HashMap<>();
                // A header sent several times keeps one value, the last one, which is what
                // response.header returns.
                for (String name : response.headers().names()) {
                    headers.put(name, response.header(name));
                }
                final String body;
                try {
                    // The body is read on OkHttp's callback thread, not the main thread; a missing
                    // body becomes an empty string.
                    body = response.body() != null ? response.body().string() : "";
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(url, code, e.toString());
                        }
                    });
                    return;
                } finally {
                    // Runs whether or not the read succeeded, so the response is released on both
                    // paths.
                    response.close();
                }
                // Only 2xx answers are cached: with expiration 60000, a 200 at time t is served
                // from memory until t+60000, while a 404 or 500 is fetched again each time.
                if (cacheable && response.isSuccessful() && expiration > 0) {
                    synchronized (cache) {
                        cache.put(url, new CachedResponse(code, headers, body, System.currentTimeMillis() + expiration));
                    }
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(url, code, headers, body);
                    }
                });
            }
        });
    }
}
