package com.tornerel.ads.core.internal.mediation;

import com.tornerel.ads.core.internal.base.AdInnerBase;
import com.tornerel.ads.core.internal.config.model.AdUnit;
import com.tornerel.ads.core.internal.config.model.LineItem;
import com.tornerel.ads.core.internal.listener.AdEventListener;
import com.tornerel.ads.core.internal.listener.InnerAdListener;

import java.util.List;

/**
 * Loads the line items of one ad unit and reports the unit's result to its listener.
 */
public abstract class AbstractMediator<T extends AdInnerBase> {
    public abstract void start();

    /**
     * Starts a load run unless one is running.
     */
    public void loadAd() {
        start();
    }

    public abstract boolean isRunning();

    public abstract boolean hasReadyAd();

    public abstract T getReadyAd();

    public abstract List<T> getReadyAdapters();

    /**
     * The new config applies from the next run on.
     */
    public abstract void updateAdUnit(AdUnit adUnit);

    public abstract void setListener(InnerAdListener listener);

    /**
     * Used when no listener is set; it also hears which feed an event concerns.
     */
    public abstract void setFallbackListener(AdEventListener listener);

    public abstract LineItem getLineItem(String lineItemId);

    public abstract void destroy();
}
