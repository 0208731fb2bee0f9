package cn.smssdk;

import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for MobTech SMSSDK (cn.smssdk.SMSSDK), not on Maven Central and sending its codes by
 * MobTech's SMS servers. getVerificationCode makes a random 4-digit code for that country and
 * phone, logs it (tag SMSSDK) instead of texting it and keeps it for the run to read
 * (getSentCode); submitVerificationCode accepts only that code, once. Each step answers every
 * registered EventHandler through afterEvent: RESULT_COMPLETE, or RESULT_ERROR with a Throwable
 * as data.
 */
public class SMSSDK {

    public static final int RESULT_ERROR = 0;
    public static final int RESULT_COMPLETE = -1;

    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final String TAG = "SMSSDK";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final Map<String, String> sentCodes = new HashMap<>();

    public static void registerEventHandler(EventHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        synchronized (sentCodes) {
            sentCodes.put(key(country, phone), code);
        }
        Log.i(TAG, "verification code for +" + country + " " + phone + ": " + code);
        afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String sent;
        synchronized (sentCodes) {
            sent = sentCodes.get(key(country, phone));
            if (sent != null && sent.equals(code)) {
                sentCodes.remove(key(country, phone));
            }
        }
        if (sent != null && sent.equals(code)) {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
        } else {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new IllegalStateException(sent == null ? "no code was sent to this phone" : "wrong verification code"));
        }
    }

    /** The code last sent to that country and phone and not yet verified, or null. */
    public static String getSentCode(String country, String phone) {
        synchronized (sentCodes) {
            return sentCodes.get(key(country, phone));
        }
    }

    private static String key(String country, String phone) {
        return country + " " + phone;
    }

    private static void afterEvent(int event, int result, Object data) {
        for (EventHandler handler : handlers) {
            handler.afterEvent(event, result, data);
        }
    }
}
