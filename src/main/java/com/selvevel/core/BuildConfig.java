package com.selvevel.core;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String LIBRARY_PACKAGE_NAME = "com.selvevel.core";
    public static final String BUILD_TYPE = "debug";
    public static final String server = "https://channel.gameplatform.example";
    public static final String wkServer = "https://sdkapi.gameplatform.example";
}
