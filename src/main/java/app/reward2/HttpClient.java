/*
 * Sends OkHttp GET requests through a shared client and reports each outcome twice. An optional
 * global ApiListener hears it on the OkHttp callback thread, and a per-request ResponseCallback
 * hears it on the main thread via mainHandler. get builds the request with RequestBuilder, and
 * execute enqueues it. Each response is tracked in analytics, read into a status and body text,
 * and parsed with Gson into the callback's declared type. Network failures go to onFailure; every
 * response that arrives, 2xx or not, goes to onSuccess together with the success flag.
 */
package app.reward2;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import com.lorveno.walk.app.report.Analytics;
import app.network.ApiClient;
import app.network.RequestBuilder;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClient {
    public static HttpClient instance;
    public ApiListener listener;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ApiListener {
        void onError(String url, Exception error);

        void onFailure(String url, int code, String body);

        void onSuccess(String url, int code, String body);
    }

    /**
     * Subclass with a concrete type argument, as in new ResponseCallback<UserInfo>() {...}, so
     * deliverSuccess can read that type back through reflection.
     */
    public static abstract class ResponseCallback<T> {
        public abstract void onFailure(Exception e);

        public abstract void onSuccess(boolean successful, T data);

        public static void dispatchSuccess(ResponseCallback cb, Handler handler, Call call, boolean isSucc, String data) {
            cb.deliverSuccess(handler, call, isSucc, data);
        }

        public static void dispatchFailure(ResponseCallback cb, Handler handler, Call call, IOException e) {
            cb.deliverFailure(handler, call, e);
        }

        public final void deliverFailure(Handler handler, final Call call, final IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ResponseCallback.this.onFailure(e);
                }
            });
        }

        public final void deliverSuccess(Handler handler, final Call call, final boolean isSucc, final String data) {
            T oriData = null;
            try {
                // parse into the callback's type argument, or a plain object when there is none
                Type superClass = getClass().getGenericSuperclass();
                Type type = superClass instanceof ParameterizedType
                        ? ((ParameterizedType) superClass).getActualTypeArguments()[0] : Object.class;
                // A body that fails to parse, or is null, leaves oriData null. onSuccess is still
                // posted, so the caller always gets an answer.
                oriData = new Gson().fromJson(data, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final T finalData = oriData;

            handler.post(new Runnable() {
                @Override
                public void run() {
                    ResponseCallback.this.onSuccess(isSucc, finalData);
                }
            });
        }
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public void setListener(ApiListener listener) {
        this.listener = listener;
    }

    public void get(String url, HashMap<String, String> params, ResponseCallback callback) {
        execute(RequestBuilder.build(url, params), callback);
    }

    public final void execute(final Request request, final ResponseCallback callback) {
        ApiClient.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException err) {
                err.printStackTrace();
                if (HttpClient.this.listener != null) {
                    HttpClient.this.listener.onError(request.url().toString(), err);
                }
                if (callback != null) {
                    // dispatchFailure is static, so here the receiver and the first argument are
                    // the same callback.
                    callback.dispatchFailure(callback, HttpClient.this.mainHandler, call, err);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Tracks "api_status_ok" for every response received, error codes included. A
                // failure in tracking is swallowed so that delivery still happens.
                try {
                    HashMap attrs = new HashMap();
                    attrs.put("code", "" + response.code());
                    Analytics.getInstance().track("api_status_ok", attrs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Starts from false, -1 and null, with one try around all three reads. A failure
                // while reading the body therefore keeps the status already read and leaves
                // bodyStr null.
                boolean isSucc = false;
                int code = -1;
                String bodyStr = null;
                try {
                    isSucc = response.isSuccessful();
                    code = response.code();
                    bodyStr = response.body().string();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                if (HttpClient.this.listener != null) {
                    // Catches listener exceptions so they cannot stop the per-request callback
                    // below.
                    try {
                        if (isSucc) {
                            HttpClient.this.listener.onSuccess(request.url().toString(), code, bodyStr);
                        } else {
                            HttpClient.this.listener.onFailure(request.url().toString(), code, bodyStr);
                        }
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                if (callback != null) {
                    callback.dispatchSuccess(callback, HttpClient.this.mainHandler, call, isSucc, bodyStr);
                }
            }
        });
    }
}
