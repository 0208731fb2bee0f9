package com.tornerel.ads.core.internal.config.model;

/**
 * The ad format of a unit or line item. The name is what the config server and the logs use; the
 * id is the type code the tracker passes on to analytics.
 */
public enum AdType {
    Banner(1),
    Interstitial(2),
    Native(3),
    RewardedVideo(4),
    MixView(5),
    MixFullScreen(6),
    FeedList(7),
    Splash(8);

    public final int id;

    AdType(int id) {
        this.id = id;
    }

    public String getName() {
        return name();
    }

    public int getId() {
        return id;
    }

    /**
     * An unknown name gives null.
     */
    public static AdType fromName(String name) {
        for (AdType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
