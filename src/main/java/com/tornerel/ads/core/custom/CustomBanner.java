package com.tornerel.ads.core.custom;

import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.internal.base.BaseBannerAd;

/**
 * Base of the banner adapters of the networks.
 */
public abstract class CustomBanner extends BaseBannerAd {
    public CustomBanner(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }
}
