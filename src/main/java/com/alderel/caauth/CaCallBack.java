/*
 * Single-method callback interface that hands a ResultBean to its implementer.
 */
package com.alderel.caauth;

public interface CaCallBack {

    void caResult(ResultBean resultBean);
}
