package cn.talrolor.lib.webview.core.model;

/**
 * Posted when the user's auth token changes.
 */
public class UpdateTokenEvent {

    private final String token;

    public UpdateTokenEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
