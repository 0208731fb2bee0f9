package com.tornerel.ads.core.api.model;

import java.util.Map;

/**
 * What a network adapter and the app may read of a line item.
 */
public interface ILineItem {
    /**
     * The network's own settings for this line item (app id, placement id ...).
     */
    Map<String, String> getServerExtras();

    Network getNetwork();
}
