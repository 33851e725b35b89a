/*
 * Holds a list of bid-opening rows, each a DataBean giving the project name and the opening
 * address and time.
 */
package com.gardevik.appproduct.model.bean;

import java.util.List;

/**
 * A user's bid openings.
 */
public class BidBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String projectName;
        private String bidOpeningAddress;
        /**
         * Kept as the text the server sends; nothing here parses it or handles time zones, so
         * formatting or comparing falls to the caller.
         */
        private String bidOpeningTime;

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }

        public String getBidOpeningAddress() {
            return bidOpeningAddress;
        }

        public void setBidOpeningAddress(String bidOpeningAddress) {
            this.bidOpeningAddress = bidOpeningAddress;
        }

        public String getBidOpeningTime() {
            return bidOpeningTime;
        }

        public void setBidOpeningTime(String bidOpeningTime) {
            this.bidOpeningTime = bidOpeningTime;
        }
    }
}
