/*
 * Fixed build constants for this library: release build type, debugging off, empty flavor, version
 * code 65 and version name 1.12.13.
 */
package cn.valvofen.lib.photo;

public final class PhotoBuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "cn.valvofen.lib.photo";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 65;
    public static final String VERSION_NAME = "1.12.13";
}
