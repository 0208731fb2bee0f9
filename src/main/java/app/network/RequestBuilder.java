package app.network;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class RequestBuilder {

    /**
     * The one setting that points every server URL at another address (for instance
     * http://127.0.0.1:18080): the request keeps its path and query and goes to that scheme, host
     * and port instead. Unset, the URL is used as given.
     */
    public static final String SERVER_SETTING = "drinkwater.server";

    /**
     * A GET of url with params appended to its query, encoded. Entries with a null value are left
     * out.
     */
    public static Request build(String url, HashMap<String, String> params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        String server = System.getProperty(SERVER_SETTING);
        if (server != null && !server.isEmpty()) {
            HttpUrl local = HttpUrl.get(server);
            builder.scheme(local.scheme()).host(local.host()).port(local.port());
        }
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    builder.addQueryParameter(e.getKey(), e.getValue());
                }
            }
        }
        return new Request.Builder().url(builder.build()).get().build();
    }
}
