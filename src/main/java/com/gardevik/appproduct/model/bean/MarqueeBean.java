/*
 * Holds the marquee response as a list of DataBean entries, each a title to show and its data id.
 */
package com.gardevik.appproduct.model.bean;

import java.util.List;

/**
 * The home notice marquee (/complex/getNoticeCarousels).
 */
public class MarqueeBean {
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
        private String dataTitle;
        private String dataId;

        public String getDataTitle() {
            return dataTitle;
        }

        public void setDataTitle(String dataTitle) {
            this.dataTitle = dataTitle;
        }

        /**
         * Returned as received; this class does not check it for null or blank.
         */
        public String getDataId() {
            return dataId;
        }

        public void setDataId(String dataId) {
            this.dataId = dataId;
        }
    }
}
