package com.tornerel.ads.core.api.ad.feedlist;

import android.view.View;

import com.tornerel.ads.core.api.ad.nativead.layout.NativeAdLayout;
import com.tornerel.ads.core.internal.base.BaseFeedAd;

import java.util.List;

/**
 * One ad of a loaded feed list; its view is rendered by the feed list that loaded it.
 */
public class Feed<T> {
    public final BaseFeedAd<T> parent;
    public final T entry;

    public Feed(BaseFeedAd<T> parent, T entry) {
        this.parent = parent;
        this.entry = entry;
    }

    /**
     * The first feed of the list that holds the network's ad, or null.
     */
    public static <T> Feed<T> findFeed(T entry, List<Feed<T>> feeds) {
        if (feeds != null) {
            for (Feed<T> feed : feeds) {
                if (feed.entry == entry) {
                    return feed;
                }
            }
        }
        return null;
    }

    /**
     * Rendered in the layout the feed list was given for this feed's kind; null without one.
     */
    public View getView() {
        return parent.innerGetView(entry);
    }

    public View getView(NativeAdLayout layout) {
        return parent.innerGetView(entry, layout);
    }
}
