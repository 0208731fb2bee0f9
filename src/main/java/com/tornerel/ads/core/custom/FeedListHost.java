/*
 * Wraps a BaseFeedList adapter so the mediation can drive it as a CustomFeedList. The constructor
 * builds the adapter by reflection and gives it this host's feed listener, and every later call is
 * forwarded to the adapter. loadAd copies the host's network configs into the adapter first, so
 * the adapter sees the configs in force when the load starts.
 */
package com.tornerel.ads.core.custom;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.tornerel.ads.core.api.ad.feedlist.Feed;
import com.tornerel.ads.core.api.ad.feedlist.FeedType;
import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.api.listener.FeedAdListener;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.custom.base.BaseFeedList;

import java.util.List;

/**
 * Runs a BaseFeedList adapter as a feed list of the mediation: the adapter, built with
 * (Context, ILineItem, FeedAdListener), reports to this host's listener and gets its configs.
 */
public class FeedListHost<T> extends CustomFeedList<T> {
    public final BaseFeedList<T> feedList;

    public FeedListHost(Context context, ILineItem lineItem, Class<? extends BaseFeedList<T>> adapterClass)
            throws Exception {
        super(context, lineItem);
        // The adapter class needs a public (Context, ILineItem, FeedAdListener) constructor; a
        // missing or throwing constructor surfaces as the declared Exception.
        feedList = adapterClass.getConstructor(Context.class, ILineItem.class, FeedAdListener.class)
                .newInstance(context, lineItem, getFeedAdListener());
    }

    @Override
    public void loadAd() {
        feedList.networkConfigs = getNetworkConfigs();
        feedList.loadAd(getCount());
    }

    @Override
    public List<Feed<T>> getFeedList() {
        // Passes this host as the parent of the feeds the adapter returns.
        return feedList.getFeedList(this);
    }

    @Override
    public void destroy() {
        feedList.destroy();
    }

    @Override
    public FeedType getFeedType(@NonNull T entry) {
        return feedList.getFeedType(entry);
    }

    @Override
    public View getView(@NonNull T entry, FeedType type, NativeAdLayout layout) {
        return feedList.getView(entry, type, layout);
    }
}
