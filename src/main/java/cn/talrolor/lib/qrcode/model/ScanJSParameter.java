package cn.talrolor.lib.qrcode.model;

/**
 * scan's argument, e.g. {"actionType":1}: what the scanned code is for.
 */
public class ScanJSParameter {

    private int actionType;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }
}
