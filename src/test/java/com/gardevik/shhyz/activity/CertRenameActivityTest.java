/*
 * Checks CertRenameActivity against a certificate stored by ShhyzTestCerts. The alias field starts
 * with the current name. A rename finishes the page with the success toast and changes certname in
 * the stored record. Without a stored certificate, the page finishes right after setup.
 */
package com.gardevik.shhyz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.gardevik.shhyz.R;
import com.gardevik.shhyz.ShhyzTestCerts;
import com.gardevik.shhyz.dao.CertDao;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The alias is changed through UniTrust.ChangeCertAlias and then in the local record. */
@RunWith(RobolectricTestRunner.class)
public class CertRenameActivityTest {

    @Test
    public void renameChangesTheAliasThroughUniTrust() throws Exception {
        Context context = ShhyzTestCerts.signIn();
        ShhyzTestCerts.storeCert(context, new Date(System.currentTimeMillis() + 30 * 86400000L));

        final CertRenameActivity page = Robolectric.buildActivity(CertRenameActivity.class).setup().get();
        EditText alias = page.findViewById(R.id.textCertPwd);
        assertEquals("张三RSA证书", alias.getText().toString());
        alias.setText("我的签名证书");
        page.findViewById(R.id.btnRename).performClick();
        // runUntil steps the looper and sets up any SDK screen the rename opens, stopping once the
        // page finishes or after its 200 rounds.
        ShhyzTestCerts.runUntil(() -> page.isFinishing());

        assertTrue(page.isFinishing());
        assertEquals("证书别名修改成功", ShadowToast.getTextOfLatestToast());
        // A fresh CertDao reads the record back from the database, so this checks the stored row
        // rather than the page's copy.
        assertEquals("我的签名证书", new CertDao(context).getOnlyCert(ShhyzTestCerts.ACCOUNT).getCertname());
    }

    @Test
    public void withoutAStoredCertificateTheScreenCloses() {
        ShhyzTestCerts.signIn();
        CertRenameActivity page = Robolectric.buildActivity(CertRenameActivity.class).setup().get();
        assertTrue(page.isFinishing());
    }
}
