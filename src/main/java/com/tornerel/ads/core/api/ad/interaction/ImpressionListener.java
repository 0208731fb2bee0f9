package com.tornerel.ads.core.api.ad.interaction;

public interface ImpressionListener {
    /**
     * The view was seen on screen for the first time.
     */
    void onImpression();

    void onVisible();

    void onHiden();
}
