/*
 * Holds the parameters of a file-download request as plain string fields, each with a getter and
 * setter, so a mapper can fill it. @Keep stops code shrinking from removing or renaming the class
 * and its members. The only rule the class enforces is in isValid: a request is accepted once url
 * is not empty.
 */
package cn.valvofen.lib.pdf.model;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.text.StringUtils;

@Keep
public class DownFileJSParameter {
    private String title;
    private String url;
    private String size;
    private String pdf_id;
    private String end_time;
    private String bidCode;
    private String pdfName;


    /**
     * Validity rests on url alone. Title, size, bidCode and the other fields may be empty and the
     * object still passes.
     */
    public boolean isValid() {
        return !StringUtils.isEmpty(url);
    }

    public String getBidCode() {
        return bidCode;
    }

    public void setBidCode(String bidCode) {
        this.bidCode = bidCode;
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

    @Override
    public String toString() {
        return "GotoDownPdfJSParameter{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", size='" + size + '\'' +
                ", pdf_id='" + pdf_id + '\'' +
                ", end_time='" + end_time + '\'' +
                ", pdfName='" + pdfName + '\'' +
                '}';
    }
}
