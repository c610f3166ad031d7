package de.dallavex.autoidapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.dallavex.autoidapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "others";
  public static final int VERSION_CODE = 200100083;
  public static final String VERSION_NAME = "2.3.36";
}
