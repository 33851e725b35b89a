/*
 * Checks that key operations on a stored private key fail under the licence answer of a
 * LicenceServer started for each test, even with the right password. UniTrust is pointed at that
 * server through setSafeEngineUrl, a certificate holding an encrypted SM2 key is stored, and
 * CheckCertPWD, signSM2 and changePin are then called with PIN 12345678.
 */
package com.alderel.umplus.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.security.KeyPair;
import java.util.Base64;

import org.bouncycastle.openssl.PKCS8Generator;
import org.bouncycastle.openssl.jcajce.JcaPKCS8Generator;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8EncryptorBuilder;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.alderel.scsk.LicenceServer;
import com.alderel.umplus.dao.CertDao;
import com.alderel.umplus.dao.UniTrust;
import com.alderel.umplus.model.Cert;

@RunWith(RobolectricTestRunner.class)
public class PKIUtilLicenceTest {

    private LicenceServer licenceServer;

    @Before
    public void startLicenceServer() throws Exception {
        // Port 0 lets the server pick a free port, read back through getPort below.
        licenceServer = new LicenceServer(0).start();
    }

    @After
    public void stop() {
        licenceServer.stop();
    }

    @Test
    public void refusedLicenceFailsTheKeyOperations() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UniTrust uniTrust = new UniTrust(activity);
        // Sends the safe engine's licence requests to the local server.
        uniTrust.setSafeEngineUrl("http://127.0.0.1:" + licenceServer.getPort() + "/licence");

        KeyPair keys = PKIUtilTest.sm2Keys();
        // The private key is PKCS#8-encrypted with AES-256-CBC under 12345678 and Base64-encoded,
        // in the form the stored certificate holds.
        String ucmKey = Base64.getEncoder().encodeToString(new JcaPKCS8Generator(keys.getPrivate(),
                new JceOpenSSLPKCS8EncryptorBuilder(PKCS8Generator.AES_256_CBC).setProvider(PKIUtilTest.BC)
                        .setPassword("12345678".toCharArray()).build()).generate().getContent());
        Cert cert = new Cert();
        cert.setPrivatekey(ucmKey);
        // addCert returns the new row's id, used in the request.
        int id = new CertDao(activity, false).addCert(cert, "acct");

        // the right PIN for the stored key: only the refused licence makes the check fail
        JSONObject answer = new JSONObject(uniTrust.CheckCertPWD("certID=" + id + "&certPWD=12345678"));
        assertEquals("证书保护口令错误", answer.getString("returnMsg"));
        // Signing and changing the PIN both answer an empty string instead of throwing.
        assertEquals("", PKIUtil.signSM2("data".getBytes(), ucmKey, "12345678", activity));
        assertEquals("", PKIUtil.changePin(ucmKey, "12345678", "87654321", activity));
    }
}
