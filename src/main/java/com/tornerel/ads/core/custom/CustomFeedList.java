package com.tornerel.ads.core.custom;

import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.internal.base.BaseFeedAd;

/**
 * Base of the feed-list adapters of the networks; T is the network's own ad object.
 */
public abstract class CustomFeedList<T> extends BaseFeedAd<T> {
    public CustomFeedList(Context context, ILineItem lineItem) {
        super(context, lineItem);
    }
}
