/*
 * Stand-in for the Tencent TBS (X5) web engine SDK, which no registry serves. It runs on the
 * platform android.webkit engine and carries only the members this project calls.
 */
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClientExtension {
    boolean onPermissionRequest(String origin, long resources, MediaAccessPermissionsCallback callback);
}
