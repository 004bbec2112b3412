package com.telrazo.bookshelf;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "io.reader.app.lx.release";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 10999;
  public static final String VERSION_NAME = "10999";
}
