/*
 * Fetches an account's certificate from the UniTrust service and maps it into the app's own Cert
 * model. fetchAccountCert builds request parameters from the stored token and account plus the
 * target account id. It runs the lookup on a shared thread pool and then blocks on the Future, so
 * the call is synchronous for its caller. Lookup failures toast on the UI thread and yield null.
 * convertCert copies each field one to one into a new local Cert.
 */
package com.gardevik.shhyz.cert;

import android.app.Activity;
import android.widget.Toast;

import com.gardevik.shhyz.request.RequestBodyBuilder;
import com.gardevik.shhyz.request.UserPrefs;
import com.gardevik.shhyz.model.Cert;
import com.alderel.umplus.dao.UniTrust;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class AccountCertFetcher {
    /**
     * Static cached pool shared by all instances, which creates threads on demand and reuses idle
     * ones.
     */
    static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Copies field by field, so any field not listed keeps the local Cert's default. A null umCert
     * throws a NullPointerException at the first getter.
     */
    public Cert convertCert(com.alderel.umplus.model.Cert umCert) {
        Cert cert = new Cert();
        cert.setSdkID(umCert.getId());
        cert.setCertsn(umCert.getCertsn());
        cert.setEnvsn(umCert.getEnvsn());
        cert.setPrivatekey(umCert.getPrivatekey());
        cert.setCertificate(umCert.getCertificate());
        cert.setKeystore(umCert.getKeystore());
        cert.setEnccertificate(umCert.getEnccertificate());
        cert.setEnckeystore(umCert.getEnckeystore());
        cert.setCertchain(umCert.getCertchain());
        cert.setStatus(umCert.getStatus());
        cert.setAccountname(umCert.getAccountname());
        cert.setNotbeforetime(umCert.getNotbeforetime());
        cert.setValidtime(umCert.getValidtime());
        cert.setUploadstatus(umCert.getUploadstatus());
        cert.setCerttype(umCert.getCerttype());
        cert.setSignalg(umCert.getSignalg());
        cert.setContainerid(umCert.getContainerid());
        cert.setAlgtype(umCert.getAlgtype());
        cert.setSavetype(umCert.getSavetype());
        cert.setDevicesn(umCert.getDevicesn());
        cert.setCertname(umCert.getCertname());
        cert.setCerthash(umCert.getCerthash());
        cert.setFingertype(umCert.getFingertype());
        cert.setSealsn(umCert.getSealsn());
        cert.setSealstate(umCert.getSealstate());

        return cert;
    }

    private String placeholder = "";

    /**
     * The toast runs through runOnUiThread, so when the caller is itself on the UI thread it can
     * appear only after this method returns.
     */
    public com.alderel.umplus.model.Cert fetchAccountCert(final Activity activity, final String accountId) {
        final UniTrust uniTrust = new UniTrust(activity, false);

        Future<com.alderel.umplus.model.Cert> future = executor.submit(new Callable<com.alderel.umplus.model.Cert>() {
            @Override
            public com.alderel.umplus.model.Cert call() throws Exception {
                com.alderel.umplus.model.Cert cert = null;
                // The token and the logged-in account come from UserPrefs, and accountId is passed
                // as the third argument.
                String url = RequestBodyBuilder.buildCertBindParams(UserPrefs.getTokenId(activity.getApplicationContext()), UserPrefs.getAccount(activity.getApplicationContext()), accountId);

                try {
                    // Exceptions here are caught and the task still returns the null cert, so the
                    // Future completes normally.
                    cert = uniTrust.getAccountCertByID(url);
                } catch (Exception e) {
                    e.printStackTrace();

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "失败", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                return cert;
            }
        });

        try {
            // get blocks until call returns. An ExecutionException arises only from exceptions
            // thrown outside the inner try, such as while the parameters are built. Both caught
            // paths fall through to return null.
            com.alderel.umplus.model.Cert cert = future.get();
            return cert;
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;
    }
}
