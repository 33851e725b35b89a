package cn.talrolor.lib.network.net.model;

import cn.talrolor.lib.network.net.request.ResponseValidator;

/**
 * App-wide settings of requests: the validator every response goes through first.
 */
public class NetConfig {

    private ResponseValidator appValidator;

    public ResponseValidator getAppValidator() {
        return appValidator;
    }

    public void setAppValidator(ResponseValidator appValidator) {
        this.appValidator = appValidator;
    }
}
