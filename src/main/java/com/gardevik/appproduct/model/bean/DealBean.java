/*
 * Models a doubly nested wrapper: the outer data field is a DataBeanX, and its own data field is
 * the list of announcement rows. Reaching the rows takes getData().getData(), and either level is
 * null until set, so callers check both.
 */
package com.gardevik.appproduct.model.bean;

import java.util.List;

/**
 * The home trade announcements (/tender/getTenderMessage): {data: {data: [...]}}.
 */
public class DealBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * Holds nothing but the row list, matching the inner data object of the response one to one.
     */
    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One announcement row; every field is a String, so the publish time and the noticeType
         * and dataType codes arrive unparsed and unchecked.
         */
        public static class DataBean {
            private String dataTitle;
            private String projectCode;
            private String companyName;
            /**
             * Raw text: sorting rows by this string matches time order only while the server sends
             * one fixed-width format.
             */
            private String publishTime;
            private String tenderTypeName;
            private String noticeType;
            /**
             * Neither dataId nor dataType is validated here; a null or blank value reaches the
             * caller as it came.
             */
            private String dataId;
            private String dataType;

            public String getDataTitle() {
                return dataTitle;
            }

            public void setDataTitle(String dataTitle) {
                this.dataTitle = dataTitle;
            }

            public String getProjectCode() {
                return projectCode;
            }

            public void setProjectCode(String projectCode) {
                this.projectCode = projectCode;
            }

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public String getPublishTime() {
                return publishTime;
            }

            public void setPublishTime(String publishTime) {
                this.publishTime = publishTime;
            }

            public String getTenderTypeName() {
                return tenderTypeName;
            }

            public void setTenderTypeName(String tenderTypeName) {
                this.tenderTypeName = tenderTypeName;
            }

            public String getNoticeType() {
                return noticeType;
            }

            public void setNoticeType(String noticeType) {
                this.noticeType = noticeType;
            }

            public String getDataId() {
                return dataId;
            }

            public void setDataId(String dataId) {
                this.dataId = dataId;
            }

            public String getDataType() {
                return dataType;
            }

            public void setDataType(String dataType) {
                this.dataType = dataType;
            }
        }
    }
}
