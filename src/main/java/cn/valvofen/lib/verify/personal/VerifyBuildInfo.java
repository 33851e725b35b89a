/*
 * Build-time constants for this library: its package name, a release build type with debugging
 * off, an empty flavor, and version code and name.
 */
package cn.valvofen.lib.verify.personal;

public final class VerifyBuildInfo {
    
    public static final boolean DEBUG = false;
    
    public static final String LIBRARY_PACKAGE_NAME = "cn.valvofen.lib.verify.personal";
    
    public static final String BUILD_TYPE = "release";
    
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 65;
    public static final String VERSION_NAME = "1.12.13";
}
