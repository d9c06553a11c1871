package com.torvelin.android.irx;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
