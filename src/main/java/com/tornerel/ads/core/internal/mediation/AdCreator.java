package com.tornerel.ads.core.internal.mediation;

import com.tornerel.ads.core.internal.base.AdInnerBase;
import com.tornerel.ads.core.internal.config.model.LineItem;

/**
 * Builds the adapter of one line item for a mediator; null when it cannot.
 */
public interface AdCreator {
    AdInnerBase create(LineItem lineItem);
}
