package cn.talrolor.lib.webview.core.model;

/**
 * A page to open: its url, and the type and id that the pop calls know it by.
 */
public class NewPageParameter {

    private String url;
    private String type;
    private String id;

    public NewPageParameter() {
    }

    public NewPageParameter(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
