/*
 * Wraps a flat list of AppDataBean entries under data, without the titled groups ApplicationBean
 * uses.
 */
package com.gardevik.appproduct.model.bean;

import java.util.List;

public class NounApiBean {
    private List<AppDataBean> data;

    public List<AppDataBean> getData() {
        return data;
    }

    public void setData(List<AppDataBean> data) {
        this.data = data;
    }
}

