/*
 * Runnable that reads returnCode and returnMsg from the result of UniTrustFunc.access$2000 for
 * requestNumber. On code "0" it marks the stored records for requestNumber and requestNumber +
 * "-e" with STATUS_UPLOAD_CERT for the login account. It publishes a result through
 * Result.setPayResult, notifies one thread waiting on UniTrust.sLock and calls finish on the
 * object from access$1200. Success carries code 0 with certID and orderUID; any other outcome uses
 * code 10041.
 */
package com.alderel.umplus.func;

import com.alderel.umplus.dao.Result;
import com.alderel.umplus.dao.UniTrust;
import com.alderel.umplus.model.Cert;
import com.alderel.umplus.util.WebClientUtil;

import java.util.HashMap;
import java.util.Map;

import net.a.b.h;

class UniTrustFunc$41 implements Runnable {

    UniTrustFunc$41(UniTrustFunc func1, String s, String s1) {
        outer = func1;
        requestNumber = s;
        orderId = s1;
    }

    public void run() {
        try {
            h rootAccount = h.c((Object) UniTrustFunc.access$2000(outer, requestNumber));
            String retCode = rootAccount.j("returnCode");
            String retMsg = rootAccount.j("returnMsg");
            String tip = WebClientUtil.getUMSPRetMsg(retCode, retMsg);

            // A non-"0" code throws into the catch below, which publishes a failure result and
            // notifies the waiter.
            if (!retCode.equals("0")) {
                throw new Exception("证书更新失败:" + retCode + "，" + tip);
            }

            Cert cert = null;
            // The login account's name is fetched again for each lookup and update, and a record
            // that is not found is simply skipped.
            cert = UniTrustFunc.access$1000(outer).getCertByEnvsn(requestNumber, outer.mAccountDao.getLoginAccount().getName());
            if (cert != null) {
                cert.setUploadstatus(Cert.STATUS_UPLOAD_CERT);
                UniTrustFunc.access$1000(outer).updateCert(cert, outer.mAccountDao.getLoginAccount().getName());
            }
            
            // Keyed by requestNumber plus "-e", so "R7" looks up "R7-e"; this record does not
            // affect which result is published.
            Cert encCert = UniTrustFunc.access$1000(outer).getCertByEnvsn(requestNumber + "-e", outer.mAccountDao.getLoginAccount().getName());
            if (encCert != null) {
                encCert.setUploadstatus(Cert.STATUS_UPLOAD_CERT);
                UniTrustFunc.access$1000(outer).updateCert(encCert, outer.mAccountDao.getLoginAccount().getName());
            }

            // Only the main record decides success; a null record or an id of "" publishes 10041
            // from the else branch.
            if (cert != null && !"".equals(cert.getId())) {
                Map map = new HashMap<>();
                map.put("certID", cert.getId() + "");
                map.put("orderUID", orderId);

                h result = h.c(map);

                // Integer.parseInt("0") gives the numeric returnCode 0.
                retCode = "0";
                tip = "更新证书成功";
                h tmp = new h();
                tmp.put("returnCode", Integer.parseInt(retCode));
                tmp.put("returnMsg", tip);
                tmp.put("result", result);

                Result.setPayResult(tmp.toString());
                // The monitor of sLock has to be held for notify to succeed, and setting the
                // result first means it is ready when the waiter wakes.
                synchronized (UniTrust.sLock) {
                    try {
                        UniTrust.sLock.notify();
                    } catch (Exception e) {
                    }
                }
                UniTrustFunc.access$1200(outer).finish();
            } else {
                retCode = "10041";
                tip = "更新证书失败";
                h res = new h();
                res.put("returnCode", Integer.parseInt(retCode));
                res.put("returnMsg", tip);

                Result.setPayResult(res.toString());
                synchronized (UniTrust.sLock) {
                    try {
                        UniTrust.sLock.notify();
                    } catch (Exception e) {
                    }
                }
                UniTrustFunc.access$1200(outer).finish();
            }
        } catch (Exception e) {
            // One try covers publishing, notifying and finishing, so a throw at any of these steps
            // skips the steps after it; returnMsg is the caught exception's message.
            try {
                h res = new h();
                res.put("returnCode", 10041);
                res.put("returnMsg", e.getMessage());
                Result.setPayResult(res.toString());
                synchronized (UniTrust.sLock) {
                    UniTrust.sLock.notify();
                }
                UniTrustFunc.access$1200(outer).finish();
            } catch (Exception ignored) {
            }
        }
    }

    final UniTrustFunc outer;
    final String requestNumber;
    final String orderId;
}
