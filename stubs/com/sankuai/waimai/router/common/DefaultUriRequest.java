// Stand-in for WMRouter's DefaultUriRequest (com.sankuai.waimai.router, served by no registry):
// a page URI to open from a context, with the extras handed to the page.
package com.sankuai.waimai.router.common;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public class DefaultUriRequest {

    private final Context context;
    private final Uri uri;
    private final Bundle extras = new Bundle();

    public DefaultUriRequest(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public DefaultUriRequest putExtra(String name, String value) {
        extras.putString(name, value);
        return this;
    }

    public Context getContext() {
        return context;
    }

    public Uri getUri() {
        return uri;
    }

    public Bundle getExtras() {
        return extras;
    }
}
