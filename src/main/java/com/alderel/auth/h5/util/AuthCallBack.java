/*
 * Single-method callback interface that hands an AuthResultBean to its implementer.
 */
package com.alderel.auth.h5.util;

public interface AuthCallBack {

    void authResult(AuthResultBean authResultBean);
}
