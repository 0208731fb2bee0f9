package com.tornerel.ads.core.internal.mediation;

/**
 * Marks a mediator that runs inside another one: the outer mediator has already sent the unit's
 * request tracking and "arequest" event, so it sends none of its own.
 */
public interface ChildMediator {
}
