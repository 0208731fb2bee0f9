/*
 * Stateless helpers for the HTTP layer: choosing a charset from an OkHttp media type, building
 * query strings, reading streams and checking connectivity.
 */
package com.tornerel.ads.core.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

import okhttp3.MediaType;

public class HttpUtils {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Falls back to UTF-8 both when no media type is given and when the media type names no
     * charset.
     */
    public static Charset getCharset(MediaType mediaType) {
        Charset charset = null;
        if (mediaType != null) {
            charset = mediaType.charset(UTF8);
        }
        if (charset == null) {
            charset = UTF8;
        }
        return charset;
    }

    /**
     * Adds each pair with '?' if the URL has none yet, else '&', so an existing query is extended:
     * "u?a=1" with b = "x y" gives "u?a=1&b=x+y". Only values are URL-encoded, taken via toString,
     * and empty keys are skipped.
     */
    public static String appendQuery(String url, Map<String, Object> params) {
        StringBuilder sb = new StringBuilder(url);
        if (params == null || params.size() == 0) {
            return url;
        }

        for (Map.Entry e : params.entrySet()) {
            final String key = (String) e.getKey();
            final String value = e.getValue().toString();
            if(!TextUtils.isEmpty(key)){
                if (sb.indexOf("?") == -1) {
                    sb.append("?");
                } else {
                    sb.append("&");
                }
                try {
                    sb.append(key + "=" +  URLEncoder.encode(value, UTF8.name()));
                } catch (Exception ex) {
                    // ignore and continue with other params
                }
            }
        }
        return sb.toString();
    }

    /**
     * Reads until end of stream and returns every byte; the input stream is not closed here.
     */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        copyStream(in, byteArrayOutputStream);
        byteArrayOutputStream.close();
        return byteArrayOutputStream.toByteArray();
    }

    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buf = new byte[4096];
        int len;
        while ((len = input.read(buf)) != -1) {
            output.write(buf, 0, len);
        }
    }

    /**
     * True only when an active network exists and is Wi-Fi or mobile; other types such as Ethernet
     * count as unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null &&
                (networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
    }
}
