package tg.truckuser;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "tg.truckuser";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 4194413;
  public static final String VERSION_NAME = "4.5.1";
}
