package com.gardevik.appproduct.model;

/**
 * A tab of the home screen was clicked; eventId names the page (AppTabJSMethod) it is for.
 */
public class TabClickEvent {
    private final long eventId;
    private final TabType tabType;

    public TabClickEvent(long eventId, TabType tabType) {
        this.eventId = eventId;
        this.tabType = tabType;
    }

    public long getEventId() {
        return eventId;
    }

    public TabType getTabType() {
        return tabType;
    }

    @Override
    public String toString() {
        return "TabClickEvent{eventId=" + eventId + ", tabType=" + tabType + "}";
    }
}
