package com.galrilia.bc.svp;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
