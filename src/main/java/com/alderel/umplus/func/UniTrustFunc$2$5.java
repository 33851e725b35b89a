/*
 * Runnable that holds a request number and download response and, on run, passes them with the
 * outer flow's cert type, password and tip flag to UniTrustFunc.access$1500.
 */
package com.alderel.umplus.func;

import com.alderel.umplus.model.DownloadCertResponse;

class UniTrustFunc$2$5 implements Runnable {
    final UniTrustFunc$2 outer;
    final String requestNumber;
    final DownloadCertResponse fDcResponse;

    UniTrustFunc$2$5(UniTrustFunc$2 outer, String requestNumber, DownloadCertResponse fDcResponse) {
        this.outer = outer;
        this.requestNumber = requestNumber;
        this.fDcResponse = fDcResponse;
    }

    @Override
    public void run() {
        // The last argument is always the literal false here, rather than a flag read from the
        // outer object.
        UniTrustFunc.access$1500(this.outer.func, this.requestNumber, this.fDcResponse, this.outer.certType, this.outer.certPwd, this.outer.isShowTip, false);
    }
}
