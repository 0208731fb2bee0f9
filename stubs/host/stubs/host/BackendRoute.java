/*
 * Requests reach handle only after register has put this handler under its five path prefixes.
 * handle reads the request's parameters and has answer pick the endpoint by its exact path,
 * holding this object's lock so that the server's threads change users, records, challenges and
 * prize stock one at a time. A Refused becomes its code and message. A runtime failure becomes -3,
 * such as a bonus that is not a number or a settings entry that is absent.
 */
package stubs.host;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend (the base of app.reward2.ApiUrls): its fifteen endpoints, with
 * users, coins, mission records, challenges and prize stock kept in memory while the server runs.
 * Every reply is {code, msg, data}, code 0 on success. Error codes: -2 unknown user, -3 a
 * parameter missing or unknown path, -7 already done once (one-time mission, withdraw level), -8
 * already done today (once-a-day mission), -9 out of stock, -10 coins short, -14 multiply of a
 * record from an earlier day, -15 unknown record, -18 WeChat not bound (the account is bound to
 * another user), -19 WeChat authorization cancelled (no code). The sign is not checked. Amounts
 * and mission rules come from stubs/data/backend.json.
 */
final class BackendRoute implements HttpHandler {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final long DAY_MS = 24L * 3600 * 1000;

    private final JsonObject settings;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, int[]> prizes = new HashMap<>();
    private final Map<String, Challenge> challenges = new HashMap<>();
    private int nextId = 10001;

    private static final class User {
        String id, name, deviceId, wechatOpenid, installedAt;
        int coin;
        final Map<String, String> values = new HashMap<>();
        final List<Record> records = new ArrayList<>();
        final Set<String> withdrawn = new HashSet<>();

        /** The coins in whole yuan, by the app's rule: 10000 coins a yuan. */
        int cash() {
            return coin / 10000;
        }
    }

    private static final class Record {
        String id, mission;
        int bonus, credited;
        long time;
    }

    private static final class Challenge {
        final Set<String> applied = new HashSet<>();
        final Set<String> qualified = new HashSet<>();
    }

    /** A refused request: its code and message. */
    private static final class Refused extends Exception {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    BackendRoute() throws IOException {
        try (InputStream in = BackendRoute.class.getResourceAsStream("/backend.json")) {
            settings = new JsonParser().parse(LocalServer.read(in)).getAsJsonObject();
        }
    }

    void register(LocalServer server) {
        for (String path : new String[]{"/app_login/", "/mission/", "/withdraw/", "/challenge/", "/activity/"}) {
            server.route(path, this);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        Map<String, String> p = LocalServer.params(exchange);
        try {
            Object data;
            synchronized (this) {
                data = answer(exchange.getRequestURI().getPath(), p);
            }
            reply.put("code", 0);
            reply.put("msg", "ok");
            reply.put("data", data);
        } catch (Refused r) {
            reply.put("code", r.code);
            reply.put("msg", r.getMessage());
            reply.put("data", null);
        } catch (RuntimeException e) {
            reply.put("code", -3);
            reply.put("msg", e.toString());
            reply.put("data", null);
        }
        LocalServer.sendJson(exchange, GSON.toJson(reply));
    }

    private Object answer(String path, Map<String, String> p) throws Refused {
        switch (path) {
            case "/app_login/api/v1/register":
                return userJson(register(p));
            case "/app_login/api/v1/user_info":
                return userJson(user(p));
            case "/app_login/api/v1/bind":
                return userJson(bind(user(p), p.get("bind_code")));
            case "/app_login/api/v1/store_data":
                user(p).values.put(required(p, "key"), p.get("value"));
                return null;
            case "/app_login/api/v1/retrieve_data":
                return map("value", user(p).values.get(required(p, "key")));
            case "/mission/api/v1/submit":
                return submit(user(p), required(p, "mission_id"), number(p.get("bonus")), number(p.get("cost")));
            case "/mission/api/v1/query":
                return query(user(p), required(p, "mission_id"), Math.max(1, number(p.get("days"))));
            case "/mission/api/v1/multiply":
                return multiply(user(p), required(p, "record_id"), number(p.get("multiple")));
            case "/withdraw/api/v1/request_withdraw":
                return withdraw(user(p), required(p, "mission_id"));
            case "/challenge/api/v1/request_apply":
            case "/challenge/api/v1/report_qualified":
            case "/challenge/api/v1/get_status":
                return challenge(path, user(p), required(p, "challenge_id"), required(p, "day"));
            case "/activity/api/v1/get_prize_status":
                return stockJson(stock(required(p, "prize_id")));
            case "/activity/api/v1/report_collect_prize":
            case "/activity/api/v1/report_claim_prize":
                user(p);
                int[] stock = stock(required(p, "prize_id"));
                int which = path.endsWith("collect_prize") ? 0 : 1;
                if (stock[which] <= 0) {
                    throw new Refused(-9, "奖品已领完");
                }
                stock[which]--;
                return stockJson(stock);
            default:
                throw new Refused(-3, "unknown path " + path);
        }
    }

    /** The user of this device, made on its first registration. */
    private User register(Map<String, String> p) throws Refused {
        String deviceId = required(p, "device_id");
        for (User u : users.values()) {
            if (deviceId.equals(u.deviceId)) {
                return u;
            }
        }
        User u = new User();
        u.id = String.valueOf(nextId++);
        u.name = "游客" + u.id;
        u.deviceId = deviceId;
        u.coin = number(p.get("initial_coin"));
        String ts = p.get("installed_ts");
        long installed = ts == null || ts.isEmpty() ? System.currentTimeMillis() : Long.parseLong(ts);
        u.installedAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(installed));
        users.put(u.id, u);
        return u;
    }

    /** WeChat gives one openid per account; here it is derived from the auth code. */
    private User bind(User u, String code) throws Refused {
        if (code == null || code.isEmpty()) {
            throw new Refused(-19, "微信授权已取消");
        }
        String openid = "o" + sha1(code).substring(0, 27);
        for (User other : users.values()) {
            if (other != u && openid.equals(other.wechatOpenid)) {
                throw new Refused(-18, "该微信已绑定其他账号");
            }
        }
        u.wechatOpenid = openid;
        return u;
    }

    private Object submit(User u, String mission, int bonus, int cost) throws Refused {
        for (Record r : u.records) {
            if (r.mission.equals(mission) && matches(mission, "one_time_missions")) {
                throw new Refused(-7, "任务已完成");
            }
            if (r.mission.equals(mission) && matches(mission, "once_a_day_missions") && r.time >= today()) {
                throw new Refused(-8, "今日已领取");
            }
        }
        // Refused only when what the mission takes exceeds the balance with what it pays.
        if (u.coin + bonus < cost) {
            throw new Refused(-10, "金币余额不足");
        }
        u.coin += bonus - cost;
        Record r = new Record();
        r.id = "r" + (nextId++);
        r.mission = mission;
        r.bonus = bonus;
        r.credited = bonus;
        r.time = System.currentTimeMillis();
        u.records.add(r);
        Map<String, Object> data = map("coin_delta", bonus - cost);
        data.put("current_coin", u.coin);
        data.put("current_cash", u.cash());
        data.put("rest_bonus", 0);
        data.put("record", map("id", r.id));
        return data;
    }

    /** This mission's records of the last days (1: today). */
    private Object query(User u, String mission, int days) {
        long from = today() - (days - 1) * DAY_MS;
        List<Object> records = new ArrayList<>();
        for (Record r : u.records) {
            if (r.mission.equals(mission) && r.time >= from) {
                Map<String, Object> item = map("id", r.id);
                item.put("bonus", r.bonus);
                records.add(item);
            }
        }
        return map("records", records);
    }

    /**
     * Brings a record's credit up to bonus x multiple; asking again for the same multiple credits
     * nothing more. coin_delta is what the multiple adds to the bonus.
     */
    private Object multiply(User u, String recordId, int multiple) throws Refused {
        Record r = null;
        for (Record each : u.records) {
            if (each.id.equals(recordId)) {
                r = each;
            }
        }
        if (r == null) {
            throw new Refused(-15, "记录不存在");
        }
        if (r.time < today()) {
            throw new Refused(-14, "翻倍时间已超出");
        }
        int add = Math.max(0, r.bonus * multiple - r.credited);
        r.credited += add;
        u.coin += add;
        Map<String, Object> data = map("coin_delta", Math.max(0, r.bonus * (multiple - 1)));
        data.put("current_coin", u.coin);
        data.put("current_cash", u.cash());
        return data;
    }

    /**
     * Pays out the user's cash (the amount the withdraw check shows) from the coins, once per level.
     * The level is the key the client sends as mission_id: WithdrawCheckActivity sends the user's
     * WeChat openid, so its no-threshold withdrawal goes once to each WeChat account.
     */
    private Object withdraw(User u, String level) throws Refused {
        if (!u.withdrawn.add(level)) {
            throw new Refused(-7, "该额度已提现");
        }
        u.coin -= u.cash() * 10000;
        Map<String, Object> data = map("current_cash", u.cash());
        data.put("current_coin", u.coin);
        return data;
    }

    /** Apply, report qualified or read one day of a challenge; the pool is shared among the qualified. */
    private Object challenge(String path, User u, String challengeId, String day) {
        Challenge c = challenges.get(challengeId + "/" + day);
        if (c == null) {
            c = new Challenge();
            challenges.put(challengeId + "/" + day, c);
        }
        if (path.endsWith("request_apply")) {
            c.applied.add(u.id);
        } else if (path.endsWith("report_qualified") && c.applied.contains(u.id)) {
            c.qualified.add(u.id);
        }
        JsonObject rules = settings.getAsJsonObject("challenge");
        int pool = rules.get("base_pool").getAsInt() + rules.get("pool_per_applicant").getAsInt() * c.applied.size();
        Map<String, Object> status = map("sequence_no", day.replace("-", ""));
        status.put("applied_count", c.applied.size());
        status.put("applied_reward", rules.get("applied_reward").getAsInt());
        status.put("reward_pool", pool);
        status.put("qualified_count", c.qualified.size());
        status.put("qualified_reward", pool / Math.max(1, c.qualified.size()));
        Map<String, Object> data = map("status", status);
        data.put("is_applied", c.applied.contains(u.id));
        data.put("is_qualified", c.qualified.contains(u.id));
        return data;
    }

    private int[] stock(String prizeId) {
        int[] stock = prizes.get(prizeId);
        if (stock == null) {
            JsonObject start = settings.getAsJsonObject("prize_stock");
            stock = new int[]{start.get("collect").getAsInt(), start.get("claim").getAsInt()};
            prizes.put(prizeId, stock);
        }
        return stock;
    }

    private static Object stockJson(int[] stock) {
        Map<String, Object> data = map("rest_collect_number", stock[0]);
        data.put("rest_claim_number", stock[1]);
        return data;
    }

    private static Object userJson(User u) {
        Map<String, Object> data = map("id", u.id);
        data.put("name", u.name);
        data.put("avatar", "");
        data.put("device_id", u.deviceId);
        data.put("wechat_openid", u.wechatOpenid);
        data.put("coin", u.coin);
        data.put("cash", u.cash());
        data.put("installed_at", u.installedAt);
        data.put("inviter_id", null);
        return data;
    }

    private User user(Map<String, String> p) throws Refused {
        User u = users.get(p.get("user_id"));
        if (u == null) {
            throw new Refused(-2, "用户不存在");
        }
        return u;
    }

    /** Whether the mission starts with a match of one of the rule's patterns (regular expressions). */
    private boolean matches(String mission, String rule) {
        for (JsonElement pattern : settings.getAsJsonArray(rule)) {
            if (mission.matches(pattern.getAsString() + ".*")) {
                return true;
            }
        }
        return false;
    }

    private static String required(Map<String, String> p, String name) throws Refused {
        String v = p.get(name);
        if (v == null || v.isEmpty()) {
            throw new Refused(-3, "缺少参数 " + name);
        }
        return v;
    }

    private static int number(String v) {
        return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    private static long today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
