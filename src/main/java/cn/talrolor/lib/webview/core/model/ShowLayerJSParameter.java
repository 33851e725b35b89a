package cn.talrolor.lib.webview.core.model;

/**
 * showLayer's argument, e.g. {"cancelable":false}: whether the user may close the layer.
 */
public class ShowLayerJSParameter {

    private Boolean cancelable;

    public Boolean getCancelable() {
        return cancelable;
    }

    public void setCancelable(Boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    /** The page must say whether the layer is cancelable. */
    public boolean isValid() {
        return cancelable != null;
    }
}
