package com.evdavan.sdktv;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean(null);
}
