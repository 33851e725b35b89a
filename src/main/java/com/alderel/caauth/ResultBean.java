package com.alderel.caauth;

/**
 * The result that CaAuthManager holds and CaCallBack hands to the caller.
 */
public class ResultBean {
}
