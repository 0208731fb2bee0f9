/*
 * Sends requests built by RequestBuilder through the shared OkHttp client asynchronously and
 * delivers results on the Android main thread. get builds the request, makeRequest enqueues it,
 * and the OkHttp callback hands the outcome to HttpManagerCallback. That callback parses the body
 * with Gson into the type argument of its concrete subclass, then posts onSuccess or onFailure to
 * the main-looper handler. A parse failure still reaches onSuccess, with a null bean.
 */
package com.cyriria.cloudmatch.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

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

public class CloudHttpManager {

    public static CloudHttpManager sInstance;
    public Handler mainLooperHandler = new Handler(Looper.getMainLooper());

    /**
     * Created lazily on the first call; later calls return the same instance and share its
     * main-looper handler.
     */
    public static CloudHttpManager get() {
        if (sInstance == null) {
            sInstance = new CloudHttpManager();
        }
        return sInstance;
    }

    /**
     * 发送异步请求
     */
    private void makeRequest(Request request, HttpManagerCallback callback) {
        ApiClient.getInstance().getClient().newCall(request).enqueue(new Callback() {

            // Network failures are moved to the main thread by handleFailure; with a null callback
            // the outcome is dropped.
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.handleFailure(mainLooperHandler, call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null) {
                    callback.handleResponse(mainLooperHandler, call, response);
                }
            }
        });
    }

    public void get(String url, HashMap<String, String> map, HttpManagerCallback callback) {
        makeRequest(RequestBuilder.build(url, map), callback);
    }

    /**
     * 自定义参考OkHttp的回调，未知类型的时候，T=Object
     */
    public static abstract class HttpManagerCallback<T> {
        public static final String TAG = "CM-WALK-HTTP";

        private void handleFailure(Handler handler, Call call, final IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onFailure(e);
                }
            });
        }

        @SuppressWarnings("unchecked")
        private void handleResponse(Handler handler, Call call, Response response) {
            //这里得到泛型的真实的类型
            T data;
            try {
                // T is read from the subclass's generic superclass, so the callback must be
                // subclassed with a concrete type argument. For example, new
                // HttpManagerCallback<CloudBean>(){...} yields CloudBean; a subclass of the raw
                // type makes Gson parse into Object.
                Type genType = getClass().getGenericSuperclass();
                Type type = genType instanceof ParameterizedType
                        ? ((ParameterizedType) genType).getActualTypeArguments()[0]
                        : Object.class;
                // Any failure while reading or parsing the body, including a null body, is caught
                // below and becomes a null result instead of an onFailure call.
                String body = response.body().string();
                Log.d(TAG, body);
                Gson parser = new Gson();
                data = (T) parser.fromJson(body, type);
            } catch (Exception e) {
                e.printStackTrace();
                data = null;
            }
            final T result = data;
            // onSuccess is always posted, even when data is null, so implementations must
            // null-check bean.
            handler.post(() -> onSuccess(result));
        }

        public abstract void onFailure(Exception e);

        public abstract void onSuccess(T bean);
    }
}
