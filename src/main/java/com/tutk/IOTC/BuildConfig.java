package com.tutk.IOTC;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tutk.IOTC";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "v2_1_3";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "30.11.15";
}
