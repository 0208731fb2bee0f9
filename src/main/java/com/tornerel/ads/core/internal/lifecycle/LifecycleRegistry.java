package com.tornerel.ads.core.internal.lifecycle;

import com.tornerel.ads.core.api.ad.lifecycle.LifecycleListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds the lifecycle listeners of the ads that are loading or loaded; an ad registers its
 * listener when it loads and removes it when destroyed. Null listeners are ignored.
 */
public class LifecycleRegistry {
    public static final LifecycleRegistry INSTANCE = new LifecycleRegistry();

    public final Set<LifecycleListener> listeners = new CopyOnWriteArraySet<>();

    public static LifecycleRegistry getInstance() {
        return INSTANCE;
    }

    public void register(LifecycleListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void unregister(LifecycleListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
