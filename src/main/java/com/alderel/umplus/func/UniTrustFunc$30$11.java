/*
 * Runnable that hands its stored request number and DownloadCertResponse to saveCertNew. It reads
 * the certificate type, password, tip flag and hash flag from the enclosing UniTrustFunc$30 when
 * it runs, not when it is built, so they take the values the outer object holds at that moment.
 */
package com.alderel.umplus.func;

import com.alderel.umplus.model.DownloadCertResponse;

    class UniTrustFunc$30$11 implements Runnable {

        UniTrustFunc$30$11(UniTrustFunc$30 outer, String requestNumber, DownloadCertResponse fDcResponse) {
            this.outer = outer;
            this.requestNumber = requestNumber;
            this.fDcResponse = fDcResponse;
        }

        @Override
        public void run() {
            this.outer.func.saveCertNew(this.requestNumber, this.fDcResponse, outer.certType, outer.certPwd, outer.isShowTip, outer.bPwdHash);
        }

        private final DownloadCertResponse fDcResponse;
        private final UniTrustFunc$30 outer;
        private final String requestNumber;
    }
