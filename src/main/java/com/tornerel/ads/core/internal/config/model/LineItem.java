package com.tornerel.ads.core.internal.config.model;

import android.support.annotation.NonNull;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.model.Network;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One network placement of an ad unit, as the config server sends it. Two line items are equal
 * when the server sent the same config for them. Sorting puts the higher eCPM, then the higher
 * weight, first.
 */
public class LineItem implements ILineItem, Comparable<LineItem> {
    public String id;
    public Network network;
    public String adapterClassName;
    public AdType adType;
    public int weight;
    public float ecpm;
    /**
     * Milliseconds the mediator waits for this line item before trying the next.
     */
    public long requestTimeOut;
    /**
     * Milliseconds a loaded ad stays usable; 0 keeps it until it is shown.
     */
    public long expireTime;
    /**
     * Milliseconds after a failed load before this line item may load again.
     */
    public long retryInterval;
    public int loadStrategy;
    public BannerAdSize bannerAdSize;
    public int bannerRefreshInterval;
    public Map<String, String> serverExtras;
    public String adUnitId;
    public String adUnitName;
    public String source;

    public static LineItem fromJson(JSONObject json, String adUnitId, String adUnitName) {
        LineItem lineItem = new LineItem();
        lineItem.id = json.optString("id");
        lineItem.network = Network.fromId(json.optInt("network"));
        lineItem.adapterClassName = json.optString("adapter");
        lineItem.adType = AdType.fromName(json.optString("ad_type"));
        lineItem.weight = json.optInt("weight");
        lineItem.ecpm = (float) json.optDouble("ecpm", 0);
        lineItem.requestTimeOut = json.optLong("request_timeout", 10000);
        lineItem.expireTime = json.optLong("expire_time");
        lineItem.retryInterval = json.optLong("retry_interval");
        lineItem.loadStrategy = json.optInt("load_strategy");
        lineItem.bannerAdSize = BannerAdSize.fromName(json.optString("banner_size"));
        lineItem.bannerRefreshInterval = json.optInt("banner_refresh_interval");
        Map<String, String> extras = new HashMap<>();
        JSONObject extrasJson = json.optJSONObject("server_extras");
        if (extrasJson != null) {
            Iterator<String> keys = extrasJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extras.put(key, extrasJson.optString(key));
            }
        }
        lineItem.serverExtras = Collections.unmodifiableMap(extras);
        lineItem.adUnitId = adUnitId;
        lineItem.adUnitName = adUnitName;
        lineItem.source = adUnitId + "|" + json.toString();
        return lineItem;
    }

    public String getId() {
        return id;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    @Override
    public Map<String, String> getServerExtras() {
        return serverExtras;
    }

    public String getAdapterClassName() {
        return adapterClassName;
    }

    public AdType getAdType() {
        return adType;
    }

    public int getWeight() {
        return weight;
    }

    public float getEcpm() {
        return ecpm;
    }

    public long getRequestTimeOut() {
        return requestTimeOut;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getRetryInterval() {
        return retryInterval;
    }

    public int getLoadStrategy() {
        return loadStrategy;
    }

    public BannerAdSize getBannerAdSize() {
        return bannerAdSize;
    }

    public int getBannerRefreshInterval() {
        return bannerRefreshInterval;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdUnitName() {
        return adUnitName;
    }

    /**
     * The network's own placement id from the server extras, or "" when there is none.
     */
    public String getNetworkPlacementId() {
        for (String key : new String[]{"pos_id", "adplace_id", "adunit_id"}) {
            String value = serverExtras.get(key);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return "";
    }

    /**
     * One log line naming the line item.
     */
    public String getParamsString() {
        return "[id: " + id + ", network: " + network.getNetworkName() + ", type: " + adType
                + ", ecpm: " + ecpm + ", weight: " + weight + ", adapter: " + adapterClassName + "]";
    }

    /**
     * The fields an event about this line item carries.
     */
    public Map<String, String> getEventParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("adunit_id", adUnitId);
        params.put("adunit_name", adUnitName);
        params.put("ad_type", adType != null ? adType.getName() : "");
        params.put("lineitem_id", id);
        params.put("network", String.valueOf(network.getNetworkId()));
        return params;
    }

    /**
     * Takes over the config of a newer copy of this line item, in place.
     */
    public void update(LineItem other) {
        network = other.network;
        adapterClassName = other.adapterClassName;
        adType = other.adType;
        weight = other.weight;
        ecpm = other.ecpm;
        requestTimeOut = other.requestTimeOut;
        expireTime = other.expireTime;
        retryInterval = other.retryInterval;
        loadStrategy = other.loadStrategy;
        bannerAdSize = other.bannerAdSize;
        bannerRefreshInterval = other.bannerRefreshInterval;
        serverExtras = other.serverExtras;
        adUnitId = other.adUnitId;
        adUnitName = other.adUnitName;
        source = other.source;
    }

    @Override
    public int compareTo(@NonNull LineItem other) {
        if (ecpm != other.ecpm) {
            return Float.compare(other.ecpm, ecpm);
        }
        return other.weight - weight;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LineItem && source.equals(((LineItem) o).source);
    }

    @Override
    public int hashCode() {
        return source.hashCode();
    }

    @Override
    public String toString() {
        return "LineItem" + getParamsString();
    }
}
