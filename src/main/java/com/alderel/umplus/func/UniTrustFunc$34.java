/*
 * Runnable that passes its stored request number, response, cert, cert type, password and order id
 * to saveCertRenewCertNew, taking the save type from the stored Cert. Any Exception raised while
 * doing so is caught and dropped, so run always returns normally.
 */
package com.alderel.umplus.func;

import com.alderel.umplus.model.Cert;
import com.alderel.umplus.model.DownloadCertResponse;

    class UniTrustFunc$34 implements Runnable {

        UniTrustFunc$34(UniTrustFunc func, String fstrENVSN, DownloadCertResponse fDcResponse, Cert mCert, int actCertType, String sPwd, String fstrOrderID) {
            this.func = func;
            this.fstrENVSN = fstrENVSN;
            this.fDcResponse = fDcResponse;
            this.mCert = mCert;
            this.actCertType = actCertType;
            this.sPwd = sPwd;
            this.fstrOrderID = fstrOrderID;
        }

        @Override
        public void run() {
            try {
                // mCert.getSavetype() is evaluated at run time; if mCert is null the resulting
                // NullPointerException lands in the empty catch and no save call happens.
                func.saveCertRenewCertNew(this.fstrENVSN, this.fDcResponse, this.mCert.getSavetype(), this.actCertType, this.mCert, this.sPwd, this.fstrOrderID);
            } catch (Exception e) {
            }
        }

        final UniTrustFunc func;
        final DownloadCertResponse fDcResponse;
        final String fstrENVSN;
        final String fstrOrderID;
        final Cert mCert;
        final int actCertType;
        final String sPwd;
    }
