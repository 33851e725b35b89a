/*
 * Runnable that fills in the confirmation screen: it resolves the app name, shows the content to
 * sign, wires the buttons and finally calls checkCert. On the visible layout it looks the app ID
 * up, with dashes removed, in the local app-info store, storing a record, asking getAppValid or
 * taking the stored name. The shared static strResult is shown unchanged, as plain text, or
 * URL-decoded then Base64-decoded, one line per comma-separated item in list mode. A decode
 * failure clears contentShown, which on the visible layout withholds automatic signing and the OK
 * listener.
 */
package com.alderel.umplus.activity;

import codec.Base64Decoder;

import android.widget.ImageView;
import android.widget.TextView;

import com.alderel.umplus.dao.MResource;
import com.alderel.umplus.model.AppInfoEx;

import java.net.URLDecoder;

class DaoActivity$2$1 implements Runnable {
    final DaoActivity$2 this$1;

    DaoActivity$2$1(DaoActivity$2 this$1) {
        this.this$1 = this$1;
    }

    public void run() {
        AppInfoEx appInfoEx;
        boolean contentShown = true;
        // On the hidden layout no lookup and no progress dialog happen; the app name is just set
        // to a fixed display string.
        if (this.this$1.this$0.isLayoutInVisible) {
            DaoActivity.strAppName = "移证通";
        } else {
            this.this$1.this$0.showProgDlg("获取数据中...");
            // A true result from getAppInfoName skips every fallback below; on false the current
            // strAppName decides which fallback runs.
            if (!this.this$1.this$0.getAppInfoName(DaoActivity.strAPPID)) {
                // For this fixed name a local record is created once under the dashless app ID,
                // e.g. an ID "ab-cd" is stored as "abcd".
                if (DaoActivity.strAppName.equals("AlderelNetAssistant")) {
                    if (this.this$1.this$0.mAppInfoDao.getAppInfoByAppID(DaoActivity.strAPPID.replace("-", "")) == null) {
                        appInfoEx = new AppInfoEx();
                        appInfoEx.setAppidinfo(DaoActivity.strAPPID.replace("-", ""));
                        appInfoEx.setName("AlderelNetAssistant");
                        this.this$1.this$0.mAppInfoDao.addAPPInfo(appInfoEx);
                    }
                    this.this$1.this$0.closeProgDlg();
                } else if (this.this$1.this$0.mAppInfoDao.getAppInfoByAppID(DaoActivity.strAPPID.replace("-", "")) == null) {
                    this.this$1.this$0.getAppValid(DaoActivity.strAPPID);
                } else {
                    this.this$1.this$0.closeProgDlg();
                    DaoActivity.strAppName = this.this$1.this$0.mAppInfoDao.getAppInfoByAppID(DaoActivity.strAPPID.replace("-", "")).getName();
                }
            }
            // Closing again here means the dialog opened above is closed on every path, including
            // when getAppInfoName returns true.
            this.this$1.this$0.closeProgDlg();
        }
        TextView _textOrgView = (TextView) this.this$1.this$0.findViewById(MResource.getIdByName(this.this$1.this$0, "id", "textOrgView"));
        // strResult is decoded only when DaoActivity.access$1000 or access$1100 is true; otherwise
        // it is shown exactly as stored.
        if (DaoActivity.access$1000(this.this$1.this$0) || DaoActivity.access$1100(this.this$1.this$0)) {
            String _convertStr;
            try {
                String[] strArr;
                int i;
                // DaoActivity.access$1200 selects the comma-separated list form, where each item
                // becomes one line of the text view.
                if (DaoActivity.access$1200(this.this$1.this$0)) {
                    // This overwrites the shared strResult. As doSign does, only a trailing comma
                    // is dropped: "a,b," becomes "a,b", and a one-item list needs none.
                    if (DaoActivity.strResult.endsWith(",")) {
                        DaoActivity.strResult = DaoActivity.strResult.substring(0, DaoActivity.strResult.lastIndexOf(","));
                    }
                    _convertStr = "";
                    // The string is split again on each pass and items are taken by index, so
                    // "x,y" yields two lines; an empty strResult yields one empty item.
                    for (i = 0; i < DaoActivity.strResult.split(",").length; i++) {
                        if (DaoActivity.access$1300(this.this$1.this$0)) {
                            strArr = DaoActivity.strResult.split(",");
                            _convertStr = new StringBuilder(String.valueOf(_convertStr)).append(new String(strArr[i])).append("\n").toString();
                        } else {
                            // Each item is URL-decoded as UTF-8 first, then Base64-decoded, and
                            // the bytes become a String in the platform default charset.
                            String urlDecode = URLDecoder.decode(DaoActivity.strResult.split(",")[i], "UTF-8");
                            Base64Decoder decoder = new Base64Decoder();
                            _convertStr = _convertStr + new String(decoder.decode(urlDecode)) + "\n";
                        }
                    }
                    // Cutting at the last newline drops the one the loop appended after the final
                    // item, e.g. "x\ny\n" is shown as "x\ny".
                    _textOrgView.setText(_convertStr.substring(0, _convertStr.lastIndexOf("\n")));
                } else if (DaoActivity.access$1300(this.this$1.this$0)) {
                    _textOrgView.setText(new String(DaoActivity.strResult));
                } else {
                    String decodedStr1 = new String(new Base64Decoder().decode(URLDecoder.decode(DaoActivity.strResult, "UTF-8")));
                    _textOrgView.setText(decodedStr1);
                }
            } catch (Exception e) {
                // Any exception from decoding lands here before setText runs, so the text view
                // keeps whatever it showed earlier.
                contentShown = false;
                e.printStackTrace();
            }
        } else {
            _textOrgView.setText(DaoActivity.strResult);
        }
        // DaoActivity.access$1400 runs whether or not the content could be decoded.
        DaoActivity.access$1400(this.this$1.this$0);
        // Content that could not be shown is not signed on the visible screen; the hidden screen
        // (certificate and password passed) shows nothing anyway and signs as before.
        boolean canSign = contentShown || this.this$1.this$0.isLayoutInVisible;
        // Any strPwd other than the empty string, null included, starts signing at once without
        // waiting for the OK tap.
        if (canSign && !"".equals(DaoActivity.strPwd)) {
            this.this$1.this$0.doSign();
        }
        // Without this listener the OK button does nothing when tapped.
        if (canSign) {
            ((ImageView) this.this$1.this$0.findViewById(MResource.getIdByName(this.this$1.this$0, "id", "btn_ok"))).setOnClickListener(new DaoActivity$2$1$1(this));
        }
        ((ImageView) this.this$1.this$0.findViewById(MResource.getIdByName(this.this$1.this$0, "id", "btn_back"))).setOnClickListener(new DaoActivity$2$1$2(this));
        ((TextView) this.this$1.this$0.findViewById(MResource.getIdByName(this.this$1.this$0, "id", "textAppView"))).setText(DaoActivity.strAppName);
        // checkCert runs last, after the labels are filled and the button listeners are attached.
        this.this$1.this$0.checkCert();
    }
}
