/*
 * Carries the script-supplied parameters for opening a PDF download: title, url, size, an id, an
 * end time, a project code, a PDF name and an authorisation flag. These are plain mutable
 * properties with getters and setters for a mapper to fill. isValid accepts the object once url is
 * not empty.
 */
package cn.valvofen.lib.pdf.model;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.text.StringUtils;

/**
 * js调用参数
 *
 */
@Keep
public class GotoDownPdfJSParameter {
    private String title;
    private String url;
    private String size;
    private String pdf_id;
    private String end_time;
    private String projectCode;
    private String pdfName;
    /**
     * Starts as true, so a freshly constructed object reports true until setNeedAuth(false) is
     * called.
     */
    private boolean needAuth = true;

    /**
     * Only url is checked; projectCode, pdfName and the rest may be empty.
     */
    public boolean isValid() {
        return !StringUtils.isEmpty(url);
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

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }


    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPdf_id() {
        return pdf_id;
    }

    public void setPdf_id(String pdf_id) {
        this.pdf_id = pdf_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

    @Override
    public String toString() {
        return "GotoDownPdfJSParameter{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", size='" + size + '\'' +
                ", pdf_id='" + pdf_id + '\'' +
                ", end_time='" + end_time + '\'' +
                ", pdfName='" + pdfName + '\'' +
                ", needAuth=" + needAuth +
                '}';
    }
}
