package com.tornerel.ads.core.internal.event;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.internal.config.model.AdUnit;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds an ad event ("arequest", "afill" ...) with the fields of the unit or line item it is
 * about. A fill event carries its result: "0" on success, else the error code and message.
 */
public class EventBuilder {
    public final String name;
    public final Map<String, String> params = new LinkedHashMap<>();

    public EventBuilder(String name) {
        this.name = name;
    }

    /**
     * A null unit (the config could not be had) gives an event without unit fields.
     */
    public static EventBuilder create(String name, AdUnit adUnit) {
        EventBuilder builder = new EventBuilder(name);
        if (adUnit != null) {
            builder.params.put("adunit_id", adUnit.getId());
            builder.params.put("adunit_name", adUnit.getName());
            builder.params.put("ad_type", adUnit.getAdTypeName());
            builder.params.put("flag", String.valueOf(adUnit.flag));
        }
        return builder;
    }

    public static EventBuilder create(String name, Map<String, String> params) {
        EventBuilder builder = new EventBuilder(name);
        if (params != null) {
            builder.params.putAll(params);
        }
        return builder;
    }

    public static EventBuilder createSuccess(String name, AdUnit adUnit) {
        return create(name, adUnit).setError("0");
    }

    public static String formatError(AdError error) {
        return String.valueOf(error.getCode());
    }

    public EventBuilder setError(String errorCode) {
        params.put("error", errorCode);
        return this;
    }

    public EventBuilder setMessage(String message) {
        params.put("message", message == null ? "" : message);
        return this;
    }

    public Event build() {
        return new Event(name, new LinkedHashMap<>(params));
    }

    public static class Event {
        public final String name;
        public final Map<String, String> params;

        public Event(String name, Map<String, String> params) {
            this.name = name;
            this.params = params;
        }
    }
}
