package com.tornerel.ads.core.internal.mediation;

import com.tornerel.ads.core.internal.base.AdInnerBase;
import com.tornerel.ads.core.internal.config.model.AdUnit;

/**
 * Keeps an ad ready: up to cacheSize line items load at once, and when a shown ad is closed the
 * next load starts at once, without waiting for the app.
 */
public class CachedAdManager<T extends AdInnerBase> extends LineItemMediator<T> {
    public int cacheSize;

    public CachedAdManager(AdUnit adUnit, int cacheSize, AdCreator adCreator) {
        super(adUnit, adCreator);
        this.cacheSize = cacheSize;
    }

    @Override
    public void loadNextLineItems() {
        maxConcurrent = Math.max(cacheSize, 1);
        super.loadNextLineItems();
    }

    @Override
    public void onAdClosed(String lineItemId) {
        super.onAdClosed(lineItemId);
        start();
    }
}
