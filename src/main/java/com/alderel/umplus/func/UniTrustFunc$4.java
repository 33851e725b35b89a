/*
 * Runnable that calls outer's saveCertNew with the captured values, passing certType as its
 * decimal string (2 becomes "2") and false as the last argument; any exception from that call is
 * dropped.
 */
package com.alderel.umplus.func;

import com.alderel.umplus.model.DownloadCertResponse;

class UniTrustFunc$4 implements Runnable {

    UniTrustFunc$4(UniTrustFunc func1, String s1, DownloadCertResponse dcr, int i, String s2, boolean flag) {
        outer = func1;
        envSn = s1;
        downloadResponse = dcr;
        certType = i;
        pwd = s2;
        showTip = flag;
    }

    public void run() {
        try {
            outer.saveCertNew(envSn, downloadResponse, "" + certType, pwd, showTip, false);
        } catch (Exception e) {
        }
    }

    final UniTrustFunc outer;
    final String envSn;
    final DownloadCertResponse downloadResponse;
    final int certType;
    final String pwd;
    final boolean showTip;
}
