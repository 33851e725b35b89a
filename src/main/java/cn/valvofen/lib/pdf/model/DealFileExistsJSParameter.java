/*
 * Bean for a JS call that names a deal's files by code and name. Each file carries an isExists
 * flag.
 */
package cn.valvofen.lib.pdf.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * js调用参数: a deal and its files, isExists set per file.
 */
@Keep
public class DealFileExistsJSParameter {
    private List<FileListBean> fileList;

    public List<FileListBean> getFileList() {
        return fileList;
    }

    public void setFileList(List<FileListBean> fileList) {
        this.fileList = fileList;
    }

    @Keep
    public static class FileListBean {
        private String fileCode;
        private String fileName;
        /**
         * The getter is named isIsExists so that the bean property keeps the name "isExists" in
         * JSON.
         */
        private boolean isExists;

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

        public boolean isIsExists() {
            return isExists;
        }

        public void setIsExists(boolean isExists) {
            this.isExists = isExists;
        }

    }
}
