package com.norsalia.zt.client.main;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
