package com.zs.game;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fkhxb.zsml";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fkhxbFkhxbzs";
  public static final String FLAVOR_app = "fkhxb";
  public static final String FLAVOR_channel = "fkhxbzs";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
}
