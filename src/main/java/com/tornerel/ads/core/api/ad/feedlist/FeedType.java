package com.tornerel.ads.core.api.ad.feedlist;

/**
 * The creative kind of a feed, which picks its layout.
 */
public enum FeedType {
    LARGE_IMAGE, SMALL_IMAGE, SMALL_IMAGE_VERTICAL, GROUP_IMAGE, VIDEO, UNKNOWN
}
