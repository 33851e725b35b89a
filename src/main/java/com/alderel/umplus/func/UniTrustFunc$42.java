/*
 * Runnable that reads returnCode and returnMsg from the result of UniTrustFunc.access$2000 for
 * requestNumber. On code "0" it marks the stored records for requestNumber and requestNumber +
 * "-e" with STATUS_UPLOAD_CERT for the login account. It then publishes a result through
 * Result.setPayResult, notifies one thread waiting on UniTrust.sLock and calls finish on the
 * object from access$1200. Success carries code 0 and a certID; any failure uses code 10073.
 */
package com.alderel.umplus.func;

import com.alderel.umplus.dao.Result;
import com.alderel.umplus.dao.UniTrust;
import com.alderel.umplus.model.Cert;
import com.alderel.umplus.util.WebClientUtil;

import java.util.HashMap;
import java.util.Map;

import net.a.b.h;

class UniTrustFunc$42 implements Runnable {

    UniTrustFunc$42(UniTrustFunc func1, String s) {
        outer = func1;
        requestNumber = s;
    }

    public void run() {
        try {
            h rootAccount = h.c((Object) UniTrustFunc.access$2000(outer, requestNumber));
            String retCode = rootAccount.j("returnCode");
            String retMsg = rootAccount.j("returnMsg");
            String tip = WebClientUtil.getUMSPRetMsg(retCode, retMsg);

            // A non-"0" code publishes a failure result and wakes the waiter, then throws into the
            // empty catch.
            if (!retCode.equals("0")) {
                // The code 10073 and the message are built here, so this path publishes before the
                // throw and the catch below adds nothing.
                h failTmp = new h();
                failTmp.put("returnCode", 10073);
                failTmp.put("returnMsg", "证书重签失败:" + retCode + "，" + tip);
                Result.setPayResult(failTmp.toString());
                synchronized (UniTrust.sLock) {
                    try {
                        UniTrust.sLock.notify();
                    } catch (Exception e) {
                    }
                }
                UniTrustFunc.access$1200(outer).finish();
                // Throwing after finish skips the record updates that follow.
                throw new Exception("证书重签失败:" + retCode + "，" + tip);
            }

            Cert cert = null;
            // Each record is updated only if found; a missing one is skipped without affecting the
            // run.
            cert = UniTrustFunc.access$1000(outer).getCertByEnvsn(requestNumber, outer.mAccountDao.getLoginAccount().getName());
            if (cert != null) {
                cert.setUploadstatus(Cert.STATUS_UPLOAD_CERT);
                UniTrustFunc.access$1000(outer).updateCert(cert, outer.mAccountDao.getLoginAccount().getName());
            }
            
            // The record key is requestNumber with "-e" appended, so "R3" gives "R3-e"; it plays
            // no part in choosing the result.
            Cert encCert = UniTrustFunc.access$1000(outer).getCertByEnvsn(requestNumber + "-e", outer.mAccountDao.getLoginAccount().getName());
            if (encCert != null) {
                encCert.setUploadstatus(Cert.STATUS_UPLOAD_CERT);
                UniTrustFunc.access$1000(outer).updateCert(encCert, outer.mAccountDao.getLoginAccount().getName());
            }

            // A null main record or an id of "" leads to the else branch, which publishes 10073.
            if (cert != null && !"".equals(cert.getId())) {
                // The result map holds only certID; no order id is captured by this class.
                Map map = new HashMap<>();
                map.put("certID", cert.getId() + "");

                h result = h.c(map);

                retCode = "0";
                tip = "重签证书成功";
                h tmp = new h();
                tmp.put("returnCode", Integer.parseInt(retCode));
                tmp.put("returnMsg", tip);
                tmp.put("result", result);

                Result.setPayResult(tmp.toString());
                // notify needs sLock's monitor, which the synchronized block provides, and the
                // result is set first so it is ready when the waiter wakes.
                synchronized (UniTrust.sLock) {
                    try {
                        UniTrust.sLock.notify();
                    } catch (Exception e) {
                    }
                }
                UniTrustFunc.access$1200(outer).finish();
            } else {
                retCode = "10073";
                tip = "证书重签失败";
                h tmp = new h();
                tmp.put("returnCode", Integer.parseInt(retCode));
                tmp.put("returnMsg", tip);

                Result.setPayResult(tmp.toString());
                synchronized (UniTrust.sLock) {
                    try {
                        UniTrust.sLock.notify();
                    } catch (Exception e) {
                    }
                }
                UniTrustFunc.access$1200(outer).finish();
            }
        } catch (Exception e) {
        }
    }

    final UniTrustFunc outer;
    final String requestNumber;
}
