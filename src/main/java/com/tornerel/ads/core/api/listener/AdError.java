package com.tornerel.ads.core.api.listener;

import com.tornerel.ads.core.api.model.Network;

/**
 * Why an ad failed to load. The factories give a fresh error with its code; the inner* setters
 * add where it happened (network, ad unit, line item) as it is passed up, and appendError adds
 * the network's own reason to the message.
 */
public class AdError {
    public static final int CODE_INTERNAL_ERROR = 0;
    public static final int CODE_INVALID_REQUEST = 1;
    public static final int CODE_NETWORK_ERROR = 2;
    public static final int CODE_NO_FILL = 3;
    public static final int CODE_TIMEOUT = 4;

    public int code;
    public String message;
    public String innerMessage;
    public Network network;
    public String adUnitId;
    public String adUnitName;
    public String lineItemParams;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static AdError INTERNAL_ERROR() {
        return new AdError(CODE_INTERNAL_ERROR, "Internal Error");
    }

    public static AdError INVALID_REQUEST() {
        return new AdError(CODE_INVALID_REQUEST, "Invalid Request");
    }

    public static AdError NETWORK_ERROR() {
        return new AdError(CODE_NETWORK_ERROR, "Network Error");
    }

    public static AdError NO_FILL() {
        return new AdError(CODE_NO_FILL, "No Fill");
    }

    public static AdError TIMEOUT() {
        return new AdError(CODE_TIMEOUT, "Timeout");
    }

    public int getCode() {
        return code;
    }

    /**
     * The message with the appended reasons, then the SDK's own note when there is one.
     */
    public String getMessage() {
        return innerMessage == null ? message : message + ", " + innerMessage;
    }

    public boolean isNetworkError() {
        return code == CODE_NETWORK_ERROR;
    }

    public AdError appendError(String error) {
        message = message + ": " + error;
        return this;
    }

    public AdError appendError(int errorCode, String error) {
        return appendError("[" + errorCode + "] " + error);
    }

    public AdError innerMessage(String innerMessage) {
        this.innerMessage = innerMessage;
        return this;
    }

    public AdError innerNetwork(Network network) {
        this.network = network;
        return this;
    }

    public AdError innerAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public AdError innerAdUnitName(String adUnitName) {
        this.adUnitName = adUnitName;
        return this;
    }

    public AdError innerLineItemParams(String lineItemParams) {
        this.lineItemParams = lineItemParams;
        return this;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + getMessage()
                + (network != null ? ", network=" + network.getNetworkName() : "")
                + (adUnitId != null ? ", adUnitId=" + adUnitId : "")
                + (adUnitName != null ? ", adUnitName=" + adUnitName : "")
                + (lineItemParams != null ? ", lineItem=" + lineItemParams : "") + "}";
    }
}
