// Stand-in for the Tencent face verification SDK (com.tencent.authsdk), a vendor engine no
// registry serves: only the members TencentAuthManager calls.
package com.tencent.authsdk;

/** The verification page's settings: the service's biz token and the SDK's package name. */
public class AuthConfig {

    private final String bizToken;
    private final String packageName;

    private AuthConfig(Builder builder) {
        this.bizToken = builder.bizToken;
        this.packageName = builder.packageName;
    }

    public static class Builder {
        private final String bizToken;
        private String packageName;

        public Builder(String bizToken) {
            this.bizToken = bizToken;
        }

        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public AuthConfig build() {
            return new AuthConfig(this);
        }
    }
}
