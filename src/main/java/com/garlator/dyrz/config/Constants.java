package com.garlator.dyrz.config;

/**
 * The identity service's certificates (PEM): server_cert for the production service,
 * server_cert_t for the test service (build type DYRZSDK.BUILD_DEBUG). Requests are encrypted to
 * them and answers are checked against them. They are the service's, so they are set with it;
 * while empty, every request fails before it is sent.
 */
public class Constants {
    public static String server_cert = "";
    public static String server_cert_t = "";
}
