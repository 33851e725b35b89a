package com.gardevik.appproduct.model;

/**
 * Receives the expert e-sign page address.
 */
public interface ExpertSignCallback {
    void onResult(String result);
}
