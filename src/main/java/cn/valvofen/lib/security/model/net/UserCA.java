package cn.valvofen.lib.security.model.net;

/**
 * One of the user's existing certificates: its expiry (epoch milliseconds).
 */
public class UserCA {
    private long toTime;

    public long getToTime() {
        return toTime;
    }

    public void setToTime(long toTime) {
        this.toTime = toTime;
    }
}
