package com.tornerel.ads.core.api.ad.interaction;

/**
 * An ImpressionListener for callers that need only some of its calls.
 */
public class SimpleImpressionListener implements ImpressionListener {
    @Override
    public void onImpression() {
    }

    @Override
    public void onVisible() {
    }

    @Override
    public void onHiden() {
    }
}
