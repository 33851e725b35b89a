// Stand-in for the Tencent face verification SDK (com.tencent.authsdk), see AuthConfig.
package com.tencent.authsdk.callback;

import android.content.Intent;

/** Told when the face capture page ends; the vendor's shrunk name "a" is what callers override. */
public interface IdentityCallback {
    void a(Intent data);
}
