/*
 * Reports whether a view has become visible or hidden.
 */
package com.tornerel.ads.core.api.listener;

public interface VisibilityChangeListener {
    void onVisibilityChange(boolean visible);
}
