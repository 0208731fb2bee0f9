package com.tornerel.ads.core.custom;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.tornerel.ads.core.api.listener.AdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.internal.base.BaseAd;

/**
 * Base of the interstitial adapters of the networks: they report through getAdListener() and
 * implement show(); an adapter that needs the Activity overrides show(Activity).
 */
public abstract class CustomInterstitial extends BaseAd {
    public CustomInterstitial(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }

    public AdListener getAdListener() {
        return getListener();
    }

    @Override
    public void show(@Nullable Activity activity) {
        show();
    }
}
