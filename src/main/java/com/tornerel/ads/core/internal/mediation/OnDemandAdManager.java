package com.tornerel.ads.core.internal.mediation;

import com.tornerel.ads.core.internal.base.AdInnerBase;
import com.tornerel.ads.core.internal.config.model.AdUnit;

/**
 * For units with mediation off: the line items are tried one at a time, in the unit's order,
 * until one loads.
 */
public class OnDemandAdManager<T extends AdInnerBase> extends LineItemMediator<T> {
    public OnDemandAdManager(AdUnit adUnit, AdCreator adCreator) {
        super(adUnit, adCreator);
    }

    @Override
    public void loadNextLineItems() {
        // A new config may set another maxConcurrent; one at a time holds whatever it says.
        maxConcurrent = 1;
        super.loadNextLineItems();
    }
}
