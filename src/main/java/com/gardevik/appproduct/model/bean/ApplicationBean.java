/*
 * Holds the app list as groups: each DataBean pairs a title with its AppDataBean entries.
 */
package com.gardevik.appproduct.model.bean;

import java.util.List;

/**
 * The app manager's "more" list (/usermoreapp/getAppList): apps in titled groups.
 */
public class ApplicationBean {
    /**
     * Null until setData runs, so callers check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One titled group, whose entries have the same AppDataBean shape used elsewhere.
     */
    public static class DataBean {
        private String title;
        private List<AppDataBean> list;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<AppDataBean> getList() {
            return list;
        }

        public void setList(List<AppDataBean> list) {
            this.list = list;
        }
    }
}
