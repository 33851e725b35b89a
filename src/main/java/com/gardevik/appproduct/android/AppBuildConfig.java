/*
 * Holds fixed build values as compile-time constants. EnvNode reads ENV_NAME, and this value
 * matches neither "test" nor "uat", so EnvNode takes its final branch.
 */
package com.gardevik.appproduct.android;

public final class AppBuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.gardevik.shhyz";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "shengchan";
    public static final int VERSION_CODE = 65;
    public static final String VERSION_NAME = "1.12.13";
    public static final String ENV_NAME = "release";
}
