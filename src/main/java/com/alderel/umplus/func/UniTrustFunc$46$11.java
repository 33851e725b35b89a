/*
 * Runnable that calls UniTrustFunc.access$1100 with the captured requestNumber and
 * downloadResponse, plus certType, certPwd, isShowTip and bPwdHash, which are read from outer only
 * when run executes.
 */
package com.alderel.umplus.func;

import com.alderel.umplus.model.DownloadCertResponse;

class UniTrustFunc$46$11 implements Runnable {

    public void run() {
        UniTrustFunc.access$1100(outer.func, requestNumber, downloadResponse, outer.certType,
                outer.certPwd, outer.isShowTip, outer.bPwdHash);
    }

    final UniTrustFunc$46 outer;
    final String requestNumber;
    final DownloadCertResponse downloadResponse;

    UniTrustFunc$46$11(UniTrustFunc$46 o, String s, DownloadCertResponse downloadcertresponse) {
        outer = o;
        requestNumber = s;
        downloadResponse = downloadcertresponse;
    }
}
