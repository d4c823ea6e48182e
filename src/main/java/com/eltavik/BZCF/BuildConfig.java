package com.eltavik.BZCF;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
