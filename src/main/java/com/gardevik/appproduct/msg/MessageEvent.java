package com.gardevik.appproduct.msg;

/**
 * The message summary: the unread count for the home screen's badge and the summary JSON
 * (secretaryList, backlogList, superviseMsgList with their ...Num counts) for the message tab.
 * An empty data text (after a logout) clears both.
 */
public class MessageEvent {
    private final int unreadCount;
    private final String data;

    public MessageEvent(int unreadCount, String data) {
        this.unreadCount = unreadCount;
        this.data = data;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "MessageEvent{unreadCount=" + unreadCount + ", data=" + data + "}";
    }
}
