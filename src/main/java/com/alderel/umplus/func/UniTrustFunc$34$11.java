/*
 * Runnable that forwards a request number, a DownloadCertResponse, a certificate type, a password
 * and two flags to UniTrustFunc.access$11 together with the outer object's UniTrustFunc. Every
 * argument is stored in a final field by the constructor, so the call uses the values given at
 * construction, not whatever the enclosing object holds when run executes.
 */
package com.alderel.umplus.func;

import com.alderel.umplus.model.DownloadCertResponse;

    class UniTrustFunc$34$11 implements Runnable {

        UniTrustFunc$34$11(UniTrustFunc$34 outer, String requestNumber, DownloadCertResponse fDcResponse, String certType, String certPwd, boolean isShowTip, boolean bPwdHash) {
            this.outer = outer;
            this.requestNumber = requestNumber;
            this.fDcResponse = fDcResponse;
            this.certType = certType;
            this.certPwd = certPwd;
            this.isShowTip = isShowTip;
            this.bPwdHash = bPwdHash;
        }

        @Override
        public void run() {
            UniTrustFunc.access$11(outer.func, this.requestNumber, this.fDcResponse, this.certType, this.certPwd, this.isShowTip, this.bPwdHash);
        }

        private final String certPwd;
        private final String certType;
        private final DownloadCertResponse fDcResponse;
        private final boolean isShowTip, bPwdHash;
        private final UniTrustFunc$34 outer;
        private final String requestNumber;
    }
