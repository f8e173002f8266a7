package com.brarenex.majhong;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
