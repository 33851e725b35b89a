/*
 * Stand-in for the Tencent TBS (X5) web engine SDK, which no registry serves. It runs on the
 * platform android.webkit engine and carries only the members this project calls.
 */
package com.tencent.smtt.export.external.extension.proxy;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClientExtension;
import com.tencent.smtt.export.external.interfaces.MediaAccessPermissionsCallback;

public class ProxyWebChromeClientExtension implements IX5WebChromeClientExtension {

    /** Not handled here: the request is left to the engine, which refuses it. */
    @Override
    public boolean onPermissionRequest(String origin, long resources, MediaAccessPermissionsCallback callback) {
        return false;
    }
}
