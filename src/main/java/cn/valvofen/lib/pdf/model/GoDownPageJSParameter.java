/*
 * Carries the script-supplied parameters for opening the download page: a bid code, a telephone, a
 * type and a title stored in the field named titile. isValid asks only for a non-empty bidCode.
 */
package cn.valvofen.lib.pdf.model;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.text.StringUtils;

/**
 * js调用参数
 *
 */
@Keep
public class GoDownPageJSParameter {
    private String bidCode;
    private String telephone;
    private String type;
    private String titile;

    public String getTitile() {
        return titile;
    }

    public void setTitile(String titile) {
        this.titile = titile;
    }

    /**
     * Unlike the two PDF parameter classes, this class checks bidCode rather than url. Telephone,
     * type and titile are never checked.
     */
    public boolean isValid() {
        return !StringUtils.isEmpty(bidCode);
    }

    public String getBidCode() {
        return bidCode;
    }

    public void setBidCode(String bidCode) {
        this.bidCode = bidCode;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "GoDownPageJSParameter{" +
                "bidCode='" + bidCode + '\'' +
                ", telephone='" + telephone + '\'' +
                ", type='" + type + '\'' +
                ", titile='" + titile + '\'' +
                '}';
    }
}
