package com.IG.CallTricks;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
