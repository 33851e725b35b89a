/*
 * Runnable that finishes a certificate re-sign. It passes the request number to access$2000 and
 * requires the returned returnCode to be "0". It then marks the matching stored Cert with
 * STATUS_UPLOAD_CERT and saves it. The success branch, the id-check failure branch and the catch
 * block each publish an outcome through Result.setPayResult, wake one thread waiting on
 * UniTrust.sLock, and call finish() on the object returned by access$1200.
 */
package com.alderel.umplus.func;

import com.alderel.umplus.dao.Result;
import com.alderel.umplus.dao.UniTrust;
import com.alderel.umplus.model.Cert;
import com.alderel.umplus.util.WebClientUtil;

import java.util.HashMap;
import java.util.Map;

import net.a.b.h;

    class UniTrustFunc$39 implements Runnable {

        public void run() {
            try {

                // Any exception from here on is caught by the outer catch. In that case a failure
                // result is published and the waiter is notified.
                String response = UniTrustFunc.access$2000(this.func, this.requestNumber);

                h object = h.c((Object) response);
                String returnCode = object.j("returnCode");

                String returnMsg = object.j("returnMsg");
                returnMsg = WebClientUtil.getUMSPRetMsg(returnCode, returnMsg);
                // Any code other than "0", for example "2", throws here; the catch then publishes
                // returnCode 10073 with the fixed message "证书重签失败" (certificate re-sign failed).
                if (!returnCode.equals("0")) {
                    Exception e = new Exception("证书重签失败：" + returnCode + "，" + returnMsg);
                    throw e;
                }

                // The certificate is found by request number under the logged-in account's name.
                // If there is none, the failure is handled by the outer catch.
                Cert cert = UniTrustFunc.access$1000(this.func).getCertByEnvsn(this.requestNumber, this.func.mAccountDao.getLoginAccount().getName());
                if (cert == null)
                    throw new Exception("证书重签失败");
                // The status change is saved through updateCert before any result is published.
                cert.setUploadstatus(Cert.STATUS_UPLOAD_CERT);
                UniTrustFunc.access$1000(this.func).updateCert(cert, this.func.mAccountDao.getLoginAccount().getName());


                if (!"".equals(cert.getId())) {
                    // The success result holds only certID, with returnCode 0 and "重签证书成功"
                    // (re-sign succeeded); unlike the update flow, no order id is returned.
                    Map<String, String> result = new HashMap<String, String>();
                    result.put("certID", "" + cert.getId());

                    h resultJson = h.c(result);
                    h json = new h();
                    json.put("returnCode", 0);
                    json.put("returnMsg", "重签证书成功");
                    json.put("result", resultJson);

                    // The result is set before notify, so the woken thread can read it.
                    Result.setPayResult(json.toString());
                    // notify must run while holding the monitor of UniTrust.sLock, otherwise Java
                    // throws IllegalMonitorStateException; it wakes at most one waiting thread.
                    synchronized (UniTrust.sLock) {
                        try {
                            UniTrust.sLock.notify();
                        } catch (Exception e) {
                        }
                    }


                    UniTrustFunc.access$1200(this.func).finish();
                } else {
                    h json = new h();
                    json.put("returnCode", 10073);
                    json.put("returnMsg", "证书重签失败");
                    Result.setPayResult(json.toString());
                    synchronized (UniTrust.sLock) {
                        try {
                            UniTrust.sLock.notify();
                        } catch (Exception e) {
                        }
                    }

                    UniTrustFunc.access$1200(this.func).finish();
                }


            } catch (Exception e) {
                // Building and publishing the failure result is wrapped in its own try, so even if
                // that step throws, the waiter is still notified and finish() still runs.
                try {
                    h json = new h();
                    json.put("returnCode", 10073);
                    json.put("returnMsg", "证书重签失败");
                    Result.setPayResult(json.toString());
                } catch (Exception ex) {
                }
                synchronized (UniTrust.sLock) {
                    try {
                        UniTrust.sLock.notify();
                    } catch (Exception ex) {
                    }
                }
                UniTrustFunc.access$1200(this.func).finish();
            }
        }

        /**
         * requestNumber selects both the access$2000 call and the stored Cert to update.
         */
        UniTrustFunc$39(UniTrustFunc func, String requestNumber) {
            this.func = func;
            this.requestNumber = requestNumber;
        }

        private final UniTrustFunc func;
        private final String requestNumber;
    }
