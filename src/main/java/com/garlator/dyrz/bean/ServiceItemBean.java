package com.garlator.dyrz.bean;

/** One service of the home menu: its id, name and icon (a drawable resource id). */
public class ServiceItemBean {
    private final int id;
    private final String text;
    private final int pictureId;

    public ServiceItemBean(int id, String text, int pictureId) {
        this.id = id;
        this.text = text;
        this.pictureId = pictureId;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getPictureId() {
        return pictureId;
    }
}
