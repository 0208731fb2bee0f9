package stubs.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the ad SDK's config server (com.tornerel.ads AdUnitConfigRequester, EventReporter,
 * ImpressionTracker), under /tornerel/:
 * <ul>
 * <li>GET adunit?app_id=&adunit_id=&ad_type= answers {code, v, data}: data is the unit's config
 * JSON, AES/CBC/PKCS5Padding under the SHA-256 of the app id, the random IV in front, in Base64
 * (the encoding the SDK's CryptoUtils reads). The units come from stubs/data/ads/adunits.json.
 * An id the data does not hold (the app passes "" and placeholders such as
 * "YOUR_SPLASH_AD_ID") gets the unit the data names for the ad type asked ("by_type"), under the
 * id asked; with no such unit, or without an app id, the code is 404 or 400 and data is empty.
 * "{server}" in the data (the tracking urls) becomes this server's address.</li>
 * <li>POST event (JSON body: event, app_id and the event's fields) records the event.</li>
 * <li>GET track?... records the ping with its query.</li>
 * </ul>
 * A test reads what was recorded with events() and pings().
 */
public final class AdUnitRoute implements HttpHandler {
    public static final String PATH = "/tornerel/";

    private static final List<Map<String, String>> EVENTS = Collections.synchronizedList(new ArrayList<>());
    private static final List<Map<String, String>> PINGS = Collections.synchronizedList(new ArrayList<>());

    private final JSONObject data;

    public AdUnitRoute() {
        try (InputStream in = AdUnitRoute.class.getResourceAsStream("/ads/adunits.json")) {
            data = new JSONObject(LocalServer.read(in));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("ads/adunits.json", e);
        }
    }

    /** The ad events received ("event" holds the name), oldest first. */
    public static List<Map<String, String>> events() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    /** The tracking pings received (their query parameters), oldest first. */
    public static List<Map<String, String>> pings() {
        synchronized (PINGS) {
            return new ArrayList<>(PINGS);
        }
    }

    public static void clear() {
        EVENTS.clear();
        PINGS.clear();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            answer(exchange);
        } catch (JSONException e) {
            LocalServer.send(exchange, 400, "text/plain", e.toString());
        }
    }

    private void answer(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/adunit")) {
            LocalServer.sendJson(exchange, adUnit(LocalServer.params(exchange), LocalServer.url(exchange)).toString());
        } else if (path.endsWith("/event")) {
            EVENTS.add(strings(new JSONObject(LocalServer.read(exchange.getRequestBody()))));
            LocalServer.sendJson(exchange, "{\"code\":200}");
        } else if (path.endsWith("/track")) {
            PINGS.add(LocalServer.params(exchange));
            LocalServer.send(exchange, 200, "text/plain", "ok");
        } else {
            LocalServer.send(exchange, 404, "text/plain", "not found");
        }
    }

    private JSONObject adUnit(Map<String, String> params, String server) throws JSONException {
        String appId = params.get("app_id");
        String id = params.getOrDefault("adunit_id", "");
        JSONObject units = data.getJSONObject("units");
        String key = units.has(id) ? id : data.getJSONObject("by_type").optString(params.getOrDefault("ad_type", ""), null);
        JSONObject envelope = new JSONObject().put("v", 1).put("data", "");
        if (appId == null || appId.isEmpty()) {
            return envelope.put("code", 400);
        }
        if (key == null || !units.has(key)) {
            return envelope.put("code", 404);
        }
        JSONObject unit = new JSONObject(units.getJSONObject(key).toString().replace("{server}", server));
        unit.put("id", id);
        return envelope.put("code", 200).put("data", encrypt(unit.toString(), appId));
    }

    private static Map<String, String> strings(JSONObject json) throws JSONException {
        Map<String, String> out = new LinkedHashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String k = keys.next();
            out.put(k, json.optString(k));
        }
        return out;
    }

    static String encrypt(String plain, String appId) {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(appId.getBytes(StandardCharsets.UTF_8));
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, 16 + body.length);
            System.arraycopy(body, 0, out, 16, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
