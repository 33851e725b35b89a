/*
 * Carries the banner response as a list of slides, each a DataBean with an image path, a title, a
 * jump path and a data id.
 */
package com.gardevik.appproduct.model.bean;

import java.util.List;

/**
 * The home banner (/complex/queryNewsCarouselsFromCMS).
 */
public class BannerBean {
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

    public static class DataBean {
        private String imagePath;
        private String dataTitle;
        /**
         * Typed Object, so whatever JSON value sits here (text, object or null) is kept as the
         * parser produced it, and callers must check its runtime type before use.
         */
        private Object jumpPath;
        private String dataId;

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getDataTitle() {
            return dataTitle;
        }

        public void setDataTitle(String dataTitle) {
            this.dataTitle = dataTitle;
        }

        public Object getJumpPath() {
            return jumpPath;
        }

        public void setJumpPath(Object jumpPath) {
            this.jumpPath = jumpPath;
        }

        public String getDataId() {
            return dataId;
        }

        public void setDataId(String dataId) {
            this.dataId = dataId;
        }
    }
}
