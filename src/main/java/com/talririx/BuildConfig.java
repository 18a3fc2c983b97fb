package com.talririx;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
