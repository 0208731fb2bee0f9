package com.tornerel.ads.core.custom;

import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.internal.base.BaseNetworkAd;

/**
 * Base of the native adapters of the networks.
 */
public abstract class CustomNative extends BaseNetworkAd {
    public CustomNative(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }
}
