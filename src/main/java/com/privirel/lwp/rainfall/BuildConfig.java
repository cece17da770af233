package com.privirel.lwp.rainfall;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
