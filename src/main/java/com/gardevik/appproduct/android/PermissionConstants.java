/*
 * Keeps two permission-name strings as compile-time constants, grouped under the nested Names
 * class so callers reach them by one qualified name.
 */
package com.gardevik.appproduct.android;

public final class PermissionConstants {
    public static final class Names {
        public static final String MIPUSH_RECEIVE_PERMISSION = "com.gardevik.shhyz.permission.MIPUSH_RECEIVE";
        public static final String BROADCAST_PERMISSION = "com.gardevik.shhyz.permissions.brocast";
    }
}
