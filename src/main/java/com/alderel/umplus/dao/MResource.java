package com.alderel.umplus.dao;

import android.content.Context;

/**
 * Finds resource ids by type and name, so the SDK's screens need no R class of their own. The
 * names are looked up in the package set by setPackageNamet, or else in the app's own package.
 */
public class MResource {

    private static String packageName = null;

    public static void setPackageNamet(String name) {
        packageName = name;
    }

    /** The id of the resource, or 0 when the package has no such resource. */
    public static int getIdByName(Context context, String className, String name) {
        String pkg = (packageName == null || packageName.length() == 0) ? context.getPackageName() : packageName;
        return context.getResources().getIdentifier(name, className, pkg);
    }
}
