/*
 * Runs on the DaoActivity side to resolve the app name and fill the screen from shared static
 * fields. Unless the access$100 flag is set, it shows a progress message and asks getAppInfoName
 * for strAPPID. If that returns false, it checks the local DAO, adding a record, calling
 * getAppValid or reading the stored name. It then writes strResult into textOrgView, optionally
 * split on commas and URL-decoded then Base64-decoded per part. Last, it signs when strPwd is
 * non-empty, wires the OK and back buttons, shows strAppName and calls checkCert.
 */
package com.alderel.umplus.activity;

import codec.Base64Decoder;

import android.widget.ImageView;
import android.widget.TextView;

import com.alderel.umplus.dao.MResource;
import com.alderel.umplus.model.AppInfoEx;

import java.net.URLDecoder;

class DaoActivity$3$1 implements Runnable {
    final /* synthetic */ DaoActivity$3 this$1;

    DaoActivity$3$1(DaoActivity$3 this$1) {
        this.this$1 = this$1;
    }

    public void run() {
        if (!DaoActivity.access$100(this.this$1.this$0)) {
            DaoActivity.access$000(this.this$1.this$0, "获取数据中...");
            // A false result from getAppInfoName sends the lookup to the local DAO; a true result
            // skips straight to closing the progress dialog.
            if (!this.this$1.this$0.getAppInfoName(DaoActivity.strAPPID)) {
                if (DaoActivity.strAppName.equals("AlderelNetAssistant")) {
                    // The DAO key is the id with dashes stripped, so "ab-cd-ef" is looked up and
                    // stored as "abcdef".
                    if (this.this$1.this$0.mAppInfoDao.getAppInfoByAppID(DaoActivity.strAPPID.replace("-", "")) == null) {
                        AppInfoEx info = new AppInfoEx();
                        info.setAppidinfo(DaoActivity.strAPPID.replace("-", ""));
                        info.setName("AlderelNetAssistant");
                        this.this$1.this$0.mAppInfoDao.addAPPInfo(info);
                    }
                    this.this$1.this$0.closeProgDlg();
                } else if (this.this$1.this$0.mAppInfoDao.getAppInfoByAppID(DaoActivity.strAPPID.replace("-", "")) == null) {
                    // getAppValid receives the id with its dashes still in place, unlike the DAO
                    // calls.
                    this.this$1.this$0.getAppValid(DaoActivity.strAPPID);
                } else {
                    this.this$1.this$0.closeProgDlg();
                    DaoActivity.strAppName = this.this$1.this$0.mAppInfoDao.getAppInfoByAppID(DaoActivity.strAPPID.replace("-", "")).getName();
                }
            }
            // Runs after every branch above, so the dialog is closed even when a branch already
            // closed it.
            this.this$1.this$0.closeProgDlg();
        } else {
            DaoActivity.strAppName = "移证通";
        }
        TextView txtQiandaText = (TextView) this.this$1.this$0.findViewById(MResource.getIdByName(this.this$1.this$0, "id", "textOrgView"));
        if (DaoActivity.access$1000(this.this$1.this$0) || DaoActivity.access$1100(this.this$1.this$0)) {
            try {
                String showValue = "";
                if (DaoActivity.access$1200(this.this$1.this$0)) {
                    // Drops everything from the last comma, so "a,b," becomes "a,b". With no
                    // comma, lastIndexOf gives -1 and substring throws, which the catch below
                    // swallows and leaves the text unset.
                    DaoActivity.strResult = DaoActivity.strResult.substring(0, DaoActivity.strResult.lastIndexOf(","));
                    // The split is redone on each pass; "a,b" yields two parts, each followed by a
                    // newline.
                    for (int i = 0; i < DaoActivity.strResult.split(",").length; i++) {
                        if (DaoActivity.access$1300(this.this$1.this$0)) {
                            showValue = (showValue + new String(DaoActivity.strResult.split(",")[i])) + "\n";
                        } else {
                            // Each part is URL-decoded as UTF-8, then Base64-decoded, and the
                            // bytes are turned into a String with the platform default charset.
                            showValue = (showValue + new String(new Base64Decoder().decode(URLDecoder.decode(DaoActivity.strResult.split(",")[i], "UTF-8")))) + "\n";
                        }
                    }
                    // Cuts the newline appended after the final part, so "x\ny\n" is shown as
                    // "x\ny".
                    txtQiandaText.setText(showValue.substring(0, showValue.lastIndexOf("\n")));
                } else if (DaoActivity.access$1300(this.this$1.this$0)) {
                    txtQiandaText.setText(new String(DaoActivity.strResult));
                } else {
                    txtQiandaText.setText(new String(new Base64Decoder().decode(URLDecoder.decode(DaoActivity.strResult, "UTF-8"))));
                }
            } catch (Exception e) {
                // A decode failure is only printed; the view keeps whatever text it had.
                e.printStackTrace();
            }
        } else {
            // With neither flag set, the raw result is shown without decoding.
            txtQiandaText.setText(DaoActivity.strResult);
        }
        DaoActivity.access$1400(this.this$1.this$0);
        // A non-empty stored password triggers signing at once, without waiting for the OK button.
        if (!"".equals(DaoActivity.strPwd)) {
            this.this$1.this$0.doSign();
        }
        ((ImageView) this.this$1.this$0.findViewById(MResource.getIdByName(this.this$1.this$0, "id", "btn_ok"))).setOnClickListener(new DaoActivity$3$1$1(this));
        ((ImageView) this.this$1.this$0.findViewById(MResource.getIdByName(this.this$1.this$0, "id", "btn_back"))).setOnClickListener(new DaoActivity$3$1$2(this));
        ((TextView) this.this$1.this$0.findViewById(MResource.getIdByName(this.this$1.this$0, "id", "textAppView"))).setText(DaoActivity.strAppName);
        // Certificate check runs last, after every view on the screen has been filled.
        this.this$1.this$0.checkCert();
    }
}
