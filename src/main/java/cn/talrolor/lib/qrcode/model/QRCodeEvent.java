/*
 * Plain mutable carrier for a scan outcome: the action type, the id of the event it targets and a
 * data string. Its first two fields share names with the extras that scan puts on the
 * QRCodeScanActivity intent.
 */
package cn.talrolor.lib.qrcode.model;

public class QRCodeEvent {

    private int actionType;
    private long targetEventId;
    private String data;

    /**
     * Leaves actionType and targetEventId at 0 and data null, to be filled in by the setters.
     */
    public QRCodeEvent() {
    }

    public QRCodeEvent(int actionType, long targetEventId, String data) {
        this.actionType = actionType;
        this.targetEventId = targetEventId;
        this.data = data;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public long getTargetEventId() {
        return targetEventId;
    }

    public void setTargetEventId(long targetEventId) {
        this.targetEventId = targetEventId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "QRCodeEvent{" +
                "actionType=" + actionType +
                ", targetEventId=" + targetEventId +
                ", data='" + data + '\'' +
                '}';
    }
}
