package com.tornerel.ads.core.custom.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.ad.networkconfig.NetworkConfigs;
import com.tornerel.ads.core.api.listener.FeedAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.CustomFeedList;

import java.util.List;

/**
 * A feed-list adapter that is not itself a CustomFeedList: the SDK runs it inside a feed-list
 * host (FeedListHost), which hands it the listener to report to and its network configs.
 */
public abstract class BaseFeedList<T> {
    public final String TAG = getClass().getSimpleName();
    public FeedAdListener feedAdListener;
    public NetworkConfigs networkConfigs;

    public BaseFeedList(Context context, ILineItem lineItem, FeedAdListener feedAdListener) {
        this.feedAdListener = feedAdListener;
    }

    public FeedAdListener getFeedAdListener() {
        return feedAdListener;
    }

    public <C> C getNetworkConfigOrGlobal(Class<C> configClass) {
        return networkConfigs != null ? networkConfigs.getNetworkConfigOrGlobal(configClass)
                : NetworkConfigs.getGlobalNetworkConfig(configClass);
    }

    /**
     * The loaded ads, as feeds of the host.
     */
    public abstract List<Feed<T>> getFeedList(CustomFeedList<T> parent);

    public abstract void loadAd(int count);

    public abstract void destroy();

    public abstract FeedType getFeedType(@NonNull T entry);

    public abstract View getView(@NonNull T entry, FeedType type, NativeAdLayout layout);
}
