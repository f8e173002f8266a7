package com.evdavan.sdktv;

/**
 * Marker interface with no methods, implemented by EvdavanTVPlatform.
 */
public interface Proguard {
}
