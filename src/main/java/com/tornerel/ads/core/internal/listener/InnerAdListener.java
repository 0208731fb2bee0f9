package com.tornerel.ads.core.internal.listener;

import com.tornerel.ads.core.api.listener.AdError;

/**
 * How an ad adapter reports to its mediator, and a mediator to its loader. Each call names the
 * line item by id; a failure of a whole ad unit names none ("").
 */
public interface InnerAdListener {
    void onAdLoaded(String lineItemId);

    void onAdFailedToLoad(String lineItemId, AdError error);

    void onAdShown(String lineItemId);

    void onAdClicked(String lineItemId);

    void onAdClosed(String lineItemId);
}
