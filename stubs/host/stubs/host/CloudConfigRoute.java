package stubs.host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the cloud config server (CloudMatch.URL.HOST_URL): answers GET /v1/app/{alias}
 * with every key and GET /v1/kv/{alias}/{ns}/{key} with one, in the JSON CloudMatch parses
 * ({success, msg, data} with entries {app, ns, k, v}; data null for a key it doesn't hold). The
 * values come from stubs/data/cloud_config.json, all in namespace "default". In that file
 * {{day:N}} stands for the date N days from today (yyyy-MM-dd), filled in when the route answers,
 * so the activities there run on any day, and {server} for this server's address; a value that
 * is not a string, and an object under a key ending in "JsonString", is sent as its JSON text.
 * Every answer is JSON, errors included. The activities' image URLs there name
 * /img/{kind}_RRGGBB.png on this server, which {@link #image} answers with a small PNG of that one
 * colour, each kind of image its own.
 */
final class CloudConfigRoute implements HttpHandler {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern DAY = Pattern.compile("\\{\\{day:([-+]?\\d+)}}");
    private static final Pattern COLOUR = Pattern.compile("/img/\\w+_([0-9A-Fa-f]{6})\\.png");

    private final String template;

    CloudConfigRoute() throws IOException {
        try (InputStream in = CloudConfigRoute.class.getResourceAsStream("/cloud_config.json")) {
            template = LocalServer.read(in);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        Map<String, Object> reply = new LinkedHashMap<>();
        int status = 200;
        try {
            Map<String, String> values = values(LocalServer.url(exchange));
            if (parts.length == 4 && parts[1].equals("v1") && parts[2].equals("app")) {
                List<Object> data = new ArrayList<>();
                for (Map.Entry<String, String> e : values.entrySet()) {
                    data.add(entry(parts[3], e.getKey(), e.getValue()));
                }
                reply(reply, true, "ok", data);
            } else if (parts.length == 6 && parts[1].equals("v1") && parts[2].equals("kv")) {
                String v = parts[4].equals("default") ? values.get(parts[5]) : null;
                reply(reply, true, v == null ? "no such key" : "ok", v == null ? null : entry(parts[3], parts[5], v));
            } else {
                status = 404;
                reply(reply, false, "unknown path", null);
            }
        } catch (RuntimeException e) {
            status = 500;
            reply(reply, false, e.toString(), null);
        }
        LocalServer.send(exchange, status, "application/json", GSON.toJson(reply));
    }

    /** The data file's keys and their values as text, with the dates and address filled in. */
    private Map<String, String> values(String server) {
        Matcher m = DAY.matcher(template.replace("{server}", server));
        StringBuffer text = new StringBuffer();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        while (m.find()) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1)));
            m.appendReplacement(text, format.format(day.getTime()));
        }
        m.appendTail(text);
        Map<String, String> values = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text.toString()).getAsJsonObject().entrySet()) {
            JsonElement v = inline(e.getValue());
            values.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : GSON.toJson(v));
        }
        return values;
    }

    /** Turns each object or array under a key ending in "JsonString" into its JSON text. */
    private static JsonElement inline(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(inline(item));
            }
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                JsonElement v = inline(f.getValue());
                boolean asText = f.getKey().endsWith("JsonString") && !v.isJsonPrimitive();
                out.add(f.getKey(), asText ? new JsonPrimitive(GSON.toJson(v)) : v);
            }
            return out;
        }
        return e;
    }

    /** GET /img/{kind}_RRGGBB.png: an 8 x 8 PNG all of that colour; any other path is not found. */
    static void image(HttpExchange exchange) throws IOException {
        Matcher m = COLOUR.matcher(exchange.getRequestURI().getPath());
        if (!m.matches()) {
            LocalServer.send(exchange, 404, "text/plain", "no such image");
            return;
        }
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64];
        Arrays.fill(pixels, Integer.parseInt(m.group(1), 16));
        image.setRGB(0, 0, 8, 8, pixels, 0, 8);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        LocalServer.send(exchange, 200, "image/png", png.toByteArray());
    }

    private static Map<String, String> entry(String app, String key, String value) {
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("app", app);
        entry.put("ns", "default");
        entry.put("k", key);
        entry.put("v", value);
        return entry;
    }

    private static void reply(Map<String, Object> reply, boolean success, String msg, Object data) {
        reply.put("success", success);
        reply.put("msg", msg);
        reply.put("data", data);
    }
}
