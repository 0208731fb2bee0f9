package com.tornerel.ads.core.api.ad.nativeinteraction;

/**
 * Which part of a native ad answers clicks.
 */
public enum InteractionArea {
    ALL
}
