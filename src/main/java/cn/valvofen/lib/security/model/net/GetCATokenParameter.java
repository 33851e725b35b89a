package cn.valvofen.lib.security.model.net;

/**
 * Body of the caToken request: the order path and the session token.
 */
public class GetCATokenParameter {
    private String path;
    private String token;

    public GetCATokenParameter(String path, String token) {
        this.path = path;
        this.token = token;
    }

    public String getPath() {
        return path;
    }

    public String getToken() {
        return token;
    }
}
