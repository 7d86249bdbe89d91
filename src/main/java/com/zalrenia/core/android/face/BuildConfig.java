package com.zalrenia.core.android.face;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.zalrenia.core.android.face";
  public static final String BUILD_TYPE = "release";
}
