package de.tk.apps.android.husteblume;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.tk.apps.android.husteblume";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "live";
  public static final int VERSION_CODE = 205;
  public static final String VERSION_NAME = "2.5.1";
  public static final String ServerURL = "https://api.service.example/";
}
