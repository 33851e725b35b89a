package cn.valvofen.lib.pay;

/**
 * Automatic generation build configuration information, please do not modify
 */
final public class PayBuildConfig {
  // Fields from default config.
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.valvofen.lib.pay";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 65;
  public static final String VERSION_NAME = "1.12.13";
}
