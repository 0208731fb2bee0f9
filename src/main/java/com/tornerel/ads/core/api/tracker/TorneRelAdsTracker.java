/*
 * Fans each line item's ad event out to every registered TrackerListener. Each track method hands
 * dispatch a line item, an optional error and an Event that calls the matching listener method.
 * dispatch builds one TrackerInfo and passes it to all listeners in turn, on the calling thread.
 * The single shared instance holds the listener list for the whole process.
 */
package com.tornerel.ads.core.api.tracker;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.config.model.LineItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes every line item's ad events to the registered TrackerListeners, on the caller's thread.
 * A listener that throws does not keep the others from hearing the event.
 */
public class TorneRelAdsTracker {
    public static final TorneRelAdsTracker INSTANCE = new TorneRelAdsTracker();

    /**
     * CopyOnWriteArrayList iteration runs over a snapshot, so a listener registered while an event
     * is being sent hears only later events.
     */
    public final List<TrackerListener> listeners = new CopyOnWriteArrayList<>();

    public static TorneRelAdsTracker getInstance() {
        return INSTANCE;
    }

    public void registerListener(TrackerListener listener) {
        // A null listener is ignored, and a listener already in the list (by equals) is not added
        // a second time, so it never hears an event twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    interface Event {
        void send(TrackerListener listener, TrackerInfo info);
    }

    private void dispatch(ILineItem lineItem, AdError error, Event event) {
        // Only the internal LineItem has the data TrackerInfo reads, so any other ILineItem, null
        // included, sends no event.
        if (!(lineItem instanceof LineItem)) {
            return;
        }
        TrackerInfo info = new TrackerInfo((LineItem) lineItem, error);
        for (TrackerListener listener : listeners) {
            // One listener's exception is logged and the loop goes on to the next listener.
            try {
                event.send(listener, info);
            } catch (Exception e) {
                LogUtil.e("TorneRelAdsTracker", "listener failed: " + e);
            }
        }
    }

    public void trackAdRequest(LineItem lineItem) {
        dispatch(lineItem, null, (l, i) -> l.onAdRequest(i));
    }

    public void trackAdLoaded(LineItem lineItem) {
        dispatch(lineItem, null, (l, i) -> l.onAdLoaded(i));
    }

    public void trackAdFailedToLoad(LineItem lineItem, AdError error) {
        dispatch(lineItem, error, (l, i) -> l.onAdFailedToLoad(i));
    }

    /**
     * The only track method that takes the public ILineItem type; dispatch still drops line items
     * that are not LineItem.
     */
    public void trackAdCallShow(ILineItem lineItem) {
        dispatch(lineItem, null, (l, i) -> l.onAdCallShow(i));
    }

    public void trackAdShown(LineItem lineItem) {
        dispatch(lineItem, null, (l, i) -> l.onAdShown(i));
    }

    public void trackAdClicked(LineItem lineItem) {
        dispatch(lineItem, null, (l, i) -> l.onAdClicked(i));
    }

    public void trackAdClosed(LineItem lineItem) {
        dispatch(lineItem, null, (l, i) -> l.onAdClosed(i));
    }

    public void trackRewarded(LineItem lineItem) {
        dispatch(lineItem, null, (l, i) -> l.onRewarded(i));
    }

    public void trackRewardFailed(LineItem lineItem) {
        dispatch(lineItem, null, (l, i) -> l.onRewardFailed(i));
    }

    public void trackVideoStarted(LineItem lineItem) {
        dispatch(lineItem, null, (l, i) -> l.onVideoStarted(i));
    }

    public void trackVideoCompleted(LineItem lineItem) {
        dispatch(lineItem, null, (l, i) -> l.onVideoCompleted(i));
    }
}
