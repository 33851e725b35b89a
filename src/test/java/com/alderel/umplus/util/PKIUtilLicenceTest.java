package com.alderel.umplus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import java.security.KeyPair;
import java.util.Base64;

import org.bouncycastle.openssl.PKCS8Generator;
import org.bouncycastle.openssl.jcajce.JcaPKCS8Generator;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8EncryptorBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alderel.scsk.LicenceServer;

@RunWith(RobolectricTestRunner.class)
public class PKIUtilLicenceTest {

    private LicenceServer licenceServer;
    private Context context;

    @Before
    public void pointAtTheLicenceServer() throws Exception {
        licenceServer = new LicenceServer(0).start();
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("alderel_settings", Context.MODE_PRIVATE).edit()
                .putString("safeEngineUrl", "http://127.0.0.1:" + licenceServer.getPort() + "/licence").commit();
    }

    @After
    public void stop() {
        licenceServer.stop();
    }

    @Test
    public void refusedLicenceStopsKeyOperations() throws Exception {
        KeyPair keys = PKIUtilTest.sm2Keys();
        String ucmKey = Base64.getEncoder().encodeToString(new JcaPKCS8Generator(keys.getPrivate(),
                new JceOpenSSLPKCS8EncryptorBuilder(PKCS8Generator.AES_256_CBC).setProvider(PKIUtilTest.BC)
                        .setPassword("12345678".toCharArray()).build()).generate().getContent());

        // the right key and PIN, as callers pass them (key first)
        assertFalse(PKIUtil.verifyPin(ucmKey, "12345678", context));
        assertEquals("", PKIUtil.signSM2("data".getBytes(), ucmKey, "12345678", context));
        assertEquals("", PKIUtil.changePin(ucmKey, "12345678", "87654321", context));
    }
}
