/*
 * Carries the bid-opening response as groups (DataBean), each holding a list of ListBean rows; a
 * row gives a bid section's name and code and its opening room, time and state. Reaching a row
 * takes getData() and then getList() on a group, and either list is null until set.
 */
package com.gardevik.appproduct.model.bean;

import java.util.List;

/**
 * Today's bid openings, in groups.
 */
public class OpenBidBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A group holds no title or key of its own, only its rows, so anything that tells groups apart
     * must come from the rows.
     */
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * Free text from the server; this class does not restrict it to a set of values.
             */
            private String openbidState;
            private String openbidRoom;
            private String bidSectionName;
            /**
             * Unparsed text like every field here; ordering rows by it is left to the caller.
             */
            private String openbidTime;
            private String bidSectionCode;

            public String getOpenbidState() {
                return openbidState;
            }

            public void setOpenbidState(String openbidState) {
                this.openbidState = openbidState;
            }

            public String getOpenbidRoom() {
                return openbidRoom;
            }

            public void setOpenbidRoom(String openbidRoom) {
                this.openbidRoom = openbidRoom;
            }

            public String getBidSectionName() {
                return bidSectionName;
            }

            public void setBidSectionName(String bidSectionName) {
                this.bidSectionName = bidSectionName;
            }

            public String getOpenbidTime() {
                return openbidTime;
            }

            public void setOpenbidTime(String openbidTime) {
                this.openbidTime = openbidTime;
            }

            public String getBidSectionCode() {
                return bidSectionCode;
            }

            public void setBidSectionCode(String bidSectionCode) {
                this.bidSectionCode = bidSectionCode;
            }
        }
    }
}
