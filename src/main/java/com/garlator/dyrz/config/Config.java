package com.garlator.dyrz.config;

/** Service paths (after "/v1") and the service setting. */
public class Config {
    public static final String auth_token = "/auth/token";
    public static final String auth_tencent = "/auth/tencent";
    public static final String auth_detect_info = "/auth/detectinfo";

    /**
     * Base URL of the identity service (for example "http://127.0.0.1:8480/sp"). When set, every
     * request goes to it instead of the hosts the code names for the build type.
     */
    public static String server_url = null;
}
