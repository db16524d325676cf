package com.obtania.obtania;

/**
 * Build settings that code reads. Written by hand in place of the file the Android build would
 * generate; ENVIRONMENT picks the back-end (Dev, Qa, Staging or Prod), FLAVOR names the product flavor.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.obtania.obtania";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "Dev";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String ENVIRONMENT = "Dev";
}
