package com.sollevo.en.eights;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
