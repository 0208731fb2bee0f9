package com.tornerel.ads.core.internal.base;

import com.tornerel.ads.core.api.listener.AdError;

/**
 * The load state of one ad adapter. A load may start while none is running (a load older than
 * requestTimeOut no longer counts), no ready ad is held, and, after a failure, once retryInterval
 * has passed. An ad is ready while it is loaded, neither consumed nor closed, and not older than
 * expireTime (0: no expiry).
 */
public class AdStatus {
    /**
     * Load strategy that lets a new load replace an ad that is still ready.
     */
    public static final int LOAD_STRATEGY_REPLACE_READY = 1;

    public static final int IDLE = 0;
    public static final int LOADING = 1;
    public static final int LOADED = 2;
    public static final int FAILED = 3;

    public final long requestTimeOut;
    public final long expireTime;
    public final long retryInterval;
    public int loadStrategy;

    public int state = IDLE;
    public boolean consumed;
    public boolean closed;
    public long loadStartTime;
    public long loadedTime;
    public long failedTime;

    public AdStatus(long requestTimeOut, long expireTime, long retryInterval) {
        this.requestTimeOut = requestTimeOut;
        this.expireTime = expireTime;
        this.retryInterval = retryInterval;
    }

    public void setLoadStrategy(int loadStrategy) {
        this.loadStrategy = loadStrategy;
    }

    public synchronized boolean canLoad() {
        if (isLoading()) {
            return false;
        }
        if (isReady() && loadStrategy != LOAD_STRATEGY_REPLACE_READY) {
            return false;
        }
        return state != FAILED || now() - failedTime >= retryInterval;
    }

    public synchronized void onLoading() {
        state = LOADING;
        loadStartTime = now();
    }

    /**
     * Loading and not yet past requestTimeOut.
     */
    public synchronized boolean isLoading() {
        return state == LOADING && now() - loadStartTime < requestTimeOut;
    }

    /**
     * True while a load this SDK started has had no result: a result arriving otherwise comes
     * from the network reloading on its own.
     */
    public synchronized boolean isManualLoad() {
        return state == LOADING;
    }

    public synchronized void onLoaded() {
        state = LOADED;
        loadedTime = now();
        consumed = false;
        closed = false;
    }

    /**
     * A fill the network loaded on its own: it counts as a load that started and ended now.
     */
    public synchronized void onAutoRequestLoaded() {
        loadStartTime = now();
        onLoaded();
    }

    public synchronized void onLoadFailed(AdError error) {
        state = FAILED;
        failedTime = now();
    }

    public synchronized void onClosed() {
        closed = true;
    }

    public synchronized void setConsumed() {
        consumed = true;
    }

    public synchronized boolean isReady() {
        return state == LOADED && !consumed && !closed
                && (expireTime <= 0 || now() - loadedTime < expireTime);
    }

    public synchronized long getLoadedTime() {
        return loadedTime;
    }

    public synchronized boolean isLoadStarted() {
        return state != IDLE;
    }

    public synchronized boolean isLoadFinished() {
        return isLoadStarted() && !isLoading();
    }

    public synchronized long getLoadSuccessSpentTime() {
        return loadedTime - loadStartTime;
    }

    public synchronized long getLoadFailedSpentTime() {
        return failedTime - loadStartTime;
    }

    public long now() {
        return System.currentTimeMillis();
    }
}
