/*
 * Starts MainActivity with a request in its intent extras, after seeding an account with status 1
 * and one downloaded certificate. It then reads the JSON answer that ends up in Result. The answer
 * must carry returnCode 0 and list the seeded certificate under its row id.
 */
package com.alderel.umplus.dao;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;

import com.alderel.umplus.model.Account;
import com.alderel.umplus.model.Cert;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** MainActivity runs an operation through UniTrustFunc and hands the answer to Result. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void enumCertsAnswersTheLoginAccountsCertificates() throws Exception {
        Account account = new Account();
        account.setName("alice");
        account.setStatus(1);
        new AccountDao(RuntimeEnvironment.getApplication(), false).add(account);
        Cert cert = new Cert();
        cert.setStatus(Cert.STATUS_DOWNLOAD_CERT);
        int id = new CertDao(RuntimeEnvironment.getApplication(), false).addCert(cert, "alice");
        // Clears any earlier answer, so the wait below can tell when the new one arrives.
        Result.setPayResult("");

        // The extras give the operation code, a token, and NeedTip set to false.
        Intent intent = new Intent().putExtra("OperateState", "14").putExtra("tokenID", "t1").putExtra("NeedTip", false);
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Polls up to 100 times, 50 ms apart (about 5 seconds), idling the main looper each time,
        // until Result holds a non-empty answer.
        for (int i = 0; i < 100 && "".equals(Result.getPayResult()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        JSONObject answer = new JSONObject(Result.getPayResult());
        assertEquals(0, answer.getInt("returnCode"));
        // certID is the row id that addCert returned, as a string.
        assertEquals(String.valueOf(id), answer.getJSONObject("result").getJSONArray("certs").getJSONObject(0).getString("certID"));
    }
}
