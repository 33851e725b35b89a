/*
 * Serializable bean for one file sent by a page. Each H5 caller names the file with its own set of
 * fields, so all of them are kept side by side. isExists is filled in by the existence queries,
 * and isValid tells whether any naming field is set.
 */
package cn.valvofen.lib.pdf.model;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.text.StringUtils;

import java.io.Serializable;

/**
 * js调用参数: one file as H5 names it (attachId/attachName/originalName, or attachmentId/fileName,
 * fileCode/fileName/filepath, filecode/filename/filepath/filesize, projectCode/pdfName), with
 * isExists set by the existence queries.
 */
@Keep
public class GotoPDFReaderJSParameter implements Serializable {
    /**
     * Not checked by isValid, so a request that sets only this field is invalid.
     */
    private String attachName;
    private String originalName;
    private String attachId;
    private String downloadUrl;
    private String fileCode;
    private String fileSizeStr;
    private String attachmentId;
    private String fileName;
    /**
     * Kept apart from fileName; the two differ only in letter case.
     */
    private String filename;
    /**
     * Kept apart from fileCode; the two differ only in letter case.
     */
    private String filecode;
    private String filepath;
    /**
     * A size text in the lowercase scheme, stored apart from fileSizeStr.
     */
    private String filesize;
    private String projectCode;
    private String pdfName;
    private String packageId;
    /**
     * The getter is named isIsExists so that the bean property keeps the name "isExists".
     */
    private boolean isExists;

    public String getAttachName() {
        return attachName;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public String getAttachId() {
        return attachId;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileCode() {
        return fileCode;
    }

    public void setFileCode(String fileCode) {
        this.fileCode = fileCode;
    }

    public String getFileSizeStr() {
        return fileSizeStr;
    }

    public void setFileSizeStr(String fileSizeStr) {
        this.fileSizeStr = fileSizeStr;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilecode() {
        return filecode;
    }

    public void setFilecode(String filecode) {
        this.filecode = filecode;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getProjectCode() {
        return projectCode;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public String getPdfName() {
        return pdfName;
    }

    public void setPdfName(String pdfName) {
        this.pdfName = pdfName;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public boolean isIsExists() {
        return isExists;
    }

    public void setIsExists(boolean isExists) {
        this.isExists = isExists;
    }

    /**
     * Valid when it names a file under one of its naming schemes.
     */
    public boolean isValid() {
        // Only originalName, fileName, filename and pdfName are checked. For example, a request
        // with only attachName and attachId is invalid, while one with only pdfName "a.pdf" is
        // valid.
        return !StringUtils.isEmpty(originalName) || !StringUtils.isEmpty(fileName)
                || !StringUtils.isEmpty(filename) || !StringUtils.isEmpty(pdfName);
    }
}
