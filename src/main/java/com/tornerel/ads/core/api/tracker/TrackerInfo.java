/*
 * Snapshots the values of a line item that analytics needs when one ad event is tracked, with the
 * error for a failure. The fields are final and read once in the constructor, so later changes to
 * the line item do not show up in an info already sent.
 */
package com.tornerel.ads.core.api.tracker;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.internal.config.model.LineItem;

/**
 * One tracked event's line item: its eCPM, network id, the network's placement id, the ad type
 * code and our ad unit id; a failure also carries its error.
 */
public class TrackerInfo {
    public final float eCPM;
    public final int networkId;
    public final String lineitemAdUnitId;
    public final int adType;
    public final String adUnitId;
    public final String lineItemId;
    public final AdError error;

    public TrackerInfo(LineItem lineItem, AdError error) {
        eCPM = lineItem.getEcpm();
        networkId = lineItem.getNetwork().getNetworkId();
        lineitemAdUnitId = lineItem.getNetworkPlacementId();
        // A line item without an ad type gives 0.
        adType = lineItem.getAdType() != null ? lineItem.getAdType().getId() : 0;
        adUnitId = lineItem.getAdUnitId();
        lineItemId = lineItem.getId();
        this.error = error;
    }

    public float geteCPM() {
        return eCPM;
    }

    public int getNetworkId() {
        return networkId;
    }

    public String getLineitemAdUnitId() {
        return lineitemAdUnitId;
    }

    public int getAdType() {
        return adType;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Lists every field, and adds the error's own toString only for a failure.
     */
    @Override
    public String toString() {
        return "TrackerInfo{adUnitId=" + adUnitId + ", lineItemId=" + lineItemId + ", networkId=" + networkId
                + ", lineitemAdUnitId=" + lineitemAdUnitId + ", adType=" + adType + ", eCPM=" + eCPM
                + (error != null ? ", error=" + error : "") + "}";
    }
}
