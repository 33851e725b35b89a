package com.garlator.dyrz.listener;

/**
 * Gets the outcome of an SDK flow: code "0" with the access token on success, "1" on cancel,
 * else a config.DYErrMacro code and message. photoData is the face photo (base64 JPEG) of the
 * face photo flow (auth type 10), else null or empty.
 */
public interface ResultListener {
    void onResult(String code, String message, String token, Integer authType, String photoData);
}
