/*
 * Plain bean wrapping the data list of DataBean entries, each with a stamp id, a stamp type given
 * as text and a status. data stays null when it is never set.
 */
package cn.talrolor.lib.shca.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 印章列表 (/stamp/initList): the stamps of the user and device.
 */
@Keep
public class SignNetParameter {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Keep
    public static class DataBean {

        private String stampId;
        /**
         * 1 手签, 2 企业章, 3 个人章
         */
        private String stampType;
        /**
         * An Integer, so a status that is never set stays null; unboxing it into an int would
         * throw.
         */
        private Integer status;

        public String getStampId() {
            return stampId;
        }

        public void setStampId(String stampId) {
            this.stampId = stampId;
        }

        public String getStampType() {
            return stampType;
        }

        public void setStampType(String stampType) {
            this.stampType = stampType;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }
    }
}
