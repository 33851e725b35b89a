/*
 * Parsed reply for a bid's file list. DownPdfAdpter takes its DataBean list as its rows.
 */
package cn.valvofen.lib.pdf.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Reply of the /bidFile/getBid*List calls: the files of a bid.
 */
@Keep
public class DownPdfBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Keep
    public static class DataBean {
        /**
         * Joined with fileName as code_name, this gives the local file name, so two rows with the
         * same code and name share one file.
         */
        private String fileCode;
        private String fileName;
        /**
         * Used as the download URL and passed to the reader as the download link. Rows where it is
         * null never download and are ignored by allDone.
         */
        private String filePath;
        /**
         * Shown as given, after "文件大小: ". A null value shows nothing.
         */
        private String fileSize;

        public String getFileCode() {
            return fileCode;
        }

        public void setFileCode(String fileCode) {
            this.fileCode = fileCode;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

    }
}
