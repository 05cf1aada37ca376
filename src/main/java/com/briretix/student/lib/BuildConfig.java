package com.briretix.student.lib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.briretix.jssr";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "custom";
  public static final int VERSION_CODE = 5120170;
  public static final String VERSION_NAME = "5.12.017";
  public static final String PERMISSION_NAME = com.briretix.student.lib.Manifest.permission.P_jssr;
}
