/*
 * The banner sizes a line item can ask for, parsed case-insensitively from the config's
 * banner_size; a null name also gives BANNER_320_50, since equalsIgnoreCase(null) is false.
 */
package com.tornerel.ads.core.internal.config.model;

public enum BannerAdSize {
    BANNER_320_50, BANNER_320_100, BANNER_300_250, BANNER_728_90, BANNER_468_60, SMART_BANNER;

    /**
     * An unknown or missing name gives BANNER_320_50.
     */
    public static BannerAdSize fromName(String name) {
        for (BannerAdSize size : values()) {
            if (size.name().equalsIgnoreCase(name)) {
                return size;
            }
        }
        return BANNER_320_50;
    }
}
