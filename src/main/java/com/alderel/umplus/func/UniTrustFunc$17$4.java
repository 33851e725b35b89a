/*
 * Runnable that stores a request number and download response and, on run, hands them to
 * saveCertNew with the outer flow's cert type, password, tip and hash flags.
 */
package com.alderel.umplus.func;

import com.alderel.umplus.model.DownloadCertResponse;

class UniTrustFunc$17$4 implements Runnable {
    final UniTrustFunc$17 outer;
    final String requestNumber;
    final DownloadCertResponse fDcResponse;

    UniTrustFunc$17$4(UniTrustFunc$17 outer, String requestNumber, DownloadCertResponse fDcResponse) {
        this.outer = outer;
        this.requestNumber = requestNumber;
        this.fDcResponse = fDcResponse;
    }

    @Override
    public void run() {
        // certType, certPwd, isShowTip and bPwdHash come from the outer object at run time, not at
        // construction.
        this.outer.func.saveCertNew(this.requestNumber, this.fDcResponse, this.outer.certType, this.outer.certPwd, this.outer.isShowTip, this.outer.bPwdHash);
    }
}
