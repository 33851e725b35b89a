/*
 * Runnable that forwards a request number, a DownloadCertResponse, a certificate type, a password
 * and two flags to UniTrustFunc.access$11 together with the outer object's UniTrustFunc. All of
 * these are fixed in final fields when the object is built, so running it later still uses exactly
 * the values the creator passed in.
 */
package com.alderel.umplus.func;

import com.alderel.umplus.model.DownloadCertResponse;

    class UniTrustFunc$34$4 implements Runnable {

        UniTrustFunc$34$4(UniTrustFunc$34 outer, String requestNumber, DownloadCertResponse fDcResponse, String certType, String certPwd, boolean isShowTip, boolean bPwdHash) {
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
            UniTrustFunc.access$11(outer.func, requestNumber, fDcResponse, certType, certPwd, isShowTip, bPwdHash);
        }

        private final String certPwd;
        private final String certType;
        private final DownloadCertResponse fDcResponse;
        private final boolean isShowTip, bPwdHash;
        private final UniTrustFunc$34 outer;
        private final String requestNumber;
    }
