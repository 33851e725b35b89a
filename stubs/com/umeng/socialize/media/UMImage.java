/*
 * Stand-in for the UMeng share and login SDK (com.umeng.socialize), an outside service that no
 * registry serves. Only the members this project calls.
 */
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share, here an app resource. */
public class UMImage {

    private final int resourceId;

    public UMImage(Context context, int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
