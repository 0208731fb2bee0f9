package com.tornerel.ads.core.internal.factory;

import android.content.Context;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.custom.FeedListHost;
import com.tornerel.ads.core.custom.base.BaseFeedList;
import com.tornerel.ads.core.internal.base.AdInnerBase;
import com.tornerel.ads.core.internal.config.model.LineItem;

/**
 * Builds the network adapter a line item names (its adapter class name, from the config
 * server). Adapters take (Context, ILineItem); a BaseFeedList adapter gets a feed-list host around
 * it. Null when the class is missing or cannot be built.
 */
public class AdInstanceFactory {
    public static final String TAG = "AdInstanceFactory";

    @SuppressWarnings("unchecked")
    public static AdInnerBase create(Context context, LineItem lineItem) {
        try {
            Class<?> adapterClass = Class.forName(lineItem.getAdapterClassName());
            if (BaseFeedList.class.isAssignableFrom(adapterClass)) {
                return new FeedListHost<>(context, lineItem, (Class<? extends BaseFeedList<Object>>) adapterClass);
            }
            return (AdInnerBase) adapterClass.getConstructor(Context.class, ILineItem.class)
                    .newInstance(context, lineItem);
        } catch (Exception | Error e) {
            LogUtil.e(TAG, "Failed to create " + lineItem.getAdapterClassName() + ": " + e);
            return null;
        }
    }
}
