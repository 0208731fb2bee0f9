package com.tornerel.ads.core.api.ad.lifecycle;

/**
 * Marks an object an ad keeps in the LifecycleRegistry while it is loaded.
 */
public interface LifecycleListener {
}
