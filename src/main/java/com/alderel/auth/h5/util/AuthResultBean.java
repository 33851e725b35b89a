package com.alderel.auth.h5.util;

/**
 * The result of the authentication page, handed to AuthCallBack.
 */
public class AuthResultBean {
}
