/*
 * fromJson reads every field with a default for a missing key, builds each line item with this
 * unit's id and name, and keeps the parsed JSON text in source, which equals and hashCode compare.
 * Mediation defaults to on with one concurrent load, and the fill policy is TIME unless the value
 * is ECPM. Units from fromJson always have non-null tracking and line item lists, which the
 * getters hand out as copies or read-only views.
 */
package com.tornerel.ads.core.internal.config.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An ad unit's config as the config server sends it: how its line items are mediated, the
 * tracking urls pinged on request and fill, and the line items. Two units are equal when the
 * server sent the same config.
 */
public class AdUnit {
    public String id;
    public String name;
    public AdType adType;
    public boolean mediationEnabled;
    public int maxConcurrent;
    public LineItemOrdering.FillPolicy fillPolicy;
    public LineItemOrdering.OrderType orderType;
    public boolean useCacheFirst;
    public boolean reuseAdapter;
    public List<String> requestTracking;
    public List<String> fillTracking;
    public boolean autoRefreshEnabled;
    public int refreshInterval;
    public List<LineItem> lineItems;
    /**
     * Set by the loader before each load; events about the unit carry it.
     */
    public boolean flag;
    public String source;

    public static AdUnit fromJson(JSONObject json) {
        AdUnit adUnit = new AdUnit();
        adUnit.id = json.optString("id");
        adUnit.name = json.optString("name");
        // An unknown or missing type leaves adType null; getAdTypeName then reports "Unknown".
        adUnit.adType = AdType.fromName(json.optString("type"));
        adUnit.mediationEnabled = json.optBoolean("mediation", true);
        adUnit.maxConcurrent = json.optInt("max_concurrent", 1);
        // Compared case-insensitively; any other value, including a missing key, gives TIME.
        adUnit.fillPolicy = "ECPM".equalsIgnoreCase(json.optString("fill_policy"))
                ? LineItemOrdering.FillPolicy.ECPM : LineItemOrdering.FillPolicy.TIME;
        adUnit.orderType = LineItemOrdering.OrderType.fromName(json.optString("order_type"));
        adUnit.useCacheFirst = json.optBoolean("use_cache_first");
        adUnit.reuseAdapter = json.optBoolean("reuse_adapter");
        adUnit.requestTracking = strings(json.optJSONArray("request_tracking"));
        adUnit.fillTracking = strings(json.optJSONArray("fill_tracking"));
        adUnit.autoRefreshEnabled = json.optBoolean("auto_refresh");
        adUnit.refreshInterval = json.optInt("refresh_interval");
        adUnit.lineItems = new ArrayList<>();
        JSONArray items = json.optJSONArray("line_items");
        // A missing line_items array leaves the list empty, so hasLineItem is false.
        for (int i = 0; items != null && i < items.length(); i++) {
            adUnit.lineItems.add(LineItem.fromJson(items.optJSONObject(i), adUnit.id, adUnit.name));
        }
        // Set last, from the parsed object, so two units are equal exactly when their
        // re-serialized config text matches.
        adUnit.source = json.toString();
        return adUnit;
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        // A null array gives an empty list; optString turns non-string entries into their text.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAdTypeName() {
        return adType != null ? adType.getName() : "Unknown";
    }

    public boolean hasLineItem() {
        return !lineItems.isEmpty();
    }

    /**
     * A copy, so a mediator may reorder it.
     */
    public List<LineItem> getLineItems() {
        return new ArrayList<>(lineItems);
    }

    public LineItem getLineItem(String lineItemId) {
        for (LineItem lineItem : lineItems) {
            // Returns the first match; ids from fromJson are never null, so a null lineItemId
            // finds nothing.
            if (lineItem.getId().equals(lineItemId)) {
                return lineItem;
            }
        }
        return null;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isMediationEnabled() {
        return mediationEnabled;
    }

    public int getMaxConcurrent() {
        return maxConcurrent;
    }

    public LineItemOrdering.FillPolicy getFillPolicy() {
        return fillPolicy;
    }

    public LineItemOrdering.OrderType getOrderType() {
        return orderType;
    }

    public boolean isUseCacheFirst() {
        return useCacheFirst;
    }

    public boolean isReuseAdapter() {
        return reuseAdapter;
    }

    public List<String> getRequestTracking() {
        // A read-only view, not a copy: later changes to the field's list show through it.
        return Collections.unmodifiableList(requestTracking);
    }

    public List<String> getFillTracking() {
        return Collections.unmodifiableList(fillTracking);
    }

    public boolean isAutoRefreshEnabled() {
        return autoRefreshEnabled;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    @Override
    public boolean equals(Object o) {
        // flag is not part of source, so units that differ only in flag are equal.
        return o instanceof AdUnit && source.equals(((AdUnit) o).source);
    }

    @Override
    public int hashCode() {
        return source.hashCode();
    }
}
