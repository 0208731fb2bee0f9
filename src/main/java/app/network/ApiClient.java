/*
 * Builds and caches one shared OkHttpClient for network calls. getInstance hands out a single
 * ApiClient through a nested holder class. getClient returns the cached client, or calls
 * createClient, which sets timeouts, a connection pool, certificate pins for the API host and a
 * logging interceptor, then stores the result in the client field and returns it. Logging
 * verbosity is read from the Android log settings once, when the client is built.
 */
package app.network;

import android.util.Log;

import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.CertificatePinner;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class ApiClient {
    public OkHttpClient client;

    /**
     * The holder's static field is initialised when InstanceHolder is first touched, which is
     * normally the first getInstance call, so one ApiClient exists for the whole process.
     */
    public static class InstanceHolder{
        public static ApiClient instance = new ApiClient();
        public static ApiClient getInstance(){
            return instance;
        }
    }

    public static ApiClient getInstance(){
        return InstanceHolder.getInstance();
    }

    /**
     * Three pins for the same host: OkHttp accepts a connection to that host when any one pinned
     * key hash matches a certificate in the served chain. Hosts not listed are not pinned.
     */
    public final CertificatePinner createCertificatePinner(){
        return new CertificatePinner.Builder()
                .add("api.rewards.example", "sha256/YGM/Li2uLS7jtzIwQJk1E5AAF87GgB5hDCwVEBVNaWM=")
                .add("api.rewards.example", "sha256/GI75anSEdkuHj05mreE0Sd9jE6dVqUIzzXRHHlZBVbI=")
                .add("api.rewards.example", "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E=")
                .build();
    }

    /**
     * A new client is built only while the field is still null; createClient assigns the field, so
     * later calls return that same instance.
     */
    public OkHttpClient getClient() {
        return null == client ?  createClient() : client;
    }

    public final OkHttpClient createClient() {
        TrustManager trustManager = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }

        };
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{ trustManager }, new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The socket factory is not passed to the client builder below
        sslContext.getSocketFactory();

        // Keeps at most 5 idle connections, each evicted after 30 seconds unused.
        ConnectionPool connectionPool = new ConnectionPool(5, 30, TimeUnit.SECONDS);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Log.d("WALK-HTTP", message);
            }
        });
        // BODY level writes request and response lines, headers and full bodies to logcat under
        // the WALK-HTTP tag; it is used only when DEBUG logging is enabled for that tag.
        loggingInterceptor.setLevel(Log.isLoggable("WALK-HTTP", Log.DEBUG)
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        // The connect limit is 20 seconds, while reads and writes each allow 15 seconds of
        // inactivity. As a network interceptor, the logger sees each request actually sent on the
        // wire, including redirects and retries.
        client = new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .connectionPool(connectionPool)
                .certificatePinner(createCertificatePinner())
                .addNetworkInterceptor(loggingInterceptor)
                .build();

        return client;
    }


}
