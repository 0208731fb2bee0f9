package com.tornerel.ads.core.custom;

import android.content.Context;

import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.internal.base.ViewAdBase;

/**
 * Base of the splash adapters of the networks: they report through getAdListener() and give
 * their view from getAdView().
 */
public abstract class CustomSplash extends ViewAdBase {
    public CustomSplash(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    public AdListener getAdListener() {
        return getListener();
    }
}
