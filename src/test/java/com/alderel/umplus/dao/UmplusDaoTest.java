/*
 * Round-trip tests for the umplus DAOs: each stores a model through one DAO instance and reads it
 * back through another. Depending on the DAO, rows are found by account name, cert serial, common
 * name or app id. The boolean given to each DAO selects between two stores. The tests show that a
 * row written with one value is not found with the other.
 */
package com.alderel.umplus.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.alderel.umplus.model.Account;
import com.alderel.umplus.model.AppInfoEx;
import com.alderel.umplus.model.AppLicence;
import com.alderel.umplus.model.Cert;
import com.alderel.umplus.model.OperationLog;
import com.alderel.umplus.model.OrgInfo;
import com.alderel.umplus.model.SealInfo;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The umplus DAOs store rows and read them back, in DBHelper's file and DBHelperConfig's. */
@RunWith(RobolectricTestRunner.class)
public class UmplusDaoTest {

    /**
     * Every DAO in these tests opens against this application context.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void accountsAreStoredAndTheLoggedInOneIsFound() {
        Account account = new Account();
        account.setName("alice");
        account.setStatus(1);
        account.setMobile("13800000000");
        account.setAccountuid("UM1");
        // Status 1 marks the account that getLoginAccount returns.
        new AccountDao(ctx, false).add(account);
        Account read = new AccountDao(ctx, false).getLoginAccount();
        assertEquals("alice", read.getName());
        assertEquals("13800000000", read.getMobile());
        assertEquals("UM1", new AccountDao(ctx, false).queryByName("alice").getAccountuid());
        // The store selected by true holds no accounts here, so the same query finds none.
        assertNull(new AccountDao(ctx, true).getLoginAccount());
    }

    @Test
    public void certificatesAndTheirSealsAreStoredPerAccount() {
        Cert cert = new Cert();
        cert.setCertsn("0A1B");
        cert.setCertificate("MIIB");
        cert.setStatus(Cert.STATUS_DOWNLOAD_CERT);
        int id = new CertDao(ctx, false).addCert(cert, "alice");
        assertEquals("0A1B", new CertDao(ctx, false).getCertByID(id).getCertsn());
        // Certs are listed per account, so a different account name sees none.
        assertEquals(1, new CertDao(ctx, false).getAllCerts("alice").size());
        assertEquals(0, new CertDao(ctx, false).getAllCerts("bob").size());

        SealInfo seal = new SealInfo();
        seal.setSealname("公章");
        seal.setCertsn("0A1B");
        seal.setSealType(1);
        // Seals are linked to their certificate through certsn, which getSealsByCertsn filters on.
        // sealType reads back as it was set.
        int sealId = new SealInfoDao(ctx, false).addSeal(seal, "alice");
        assertEquals("公章", new SealInfoDao(ctx, false).getSealByID(sealId).getSealname());
        List<SealInfo> seals = new SealInfoDao(ctx, false).getSealsByCertsn("0A1B");
        assertEquals(1, seals.size());
        assertEquals(1, seals.get(0).getSealType());
    }

    @Test
    public void organisationsCertAppInfosAndLicencesAreStored() {
        OrgInfo org = new OrgInfo();
        org.setCommonName("Acme");
        org.setPaperNo("91310000X");
        // The account name and uid are passed separately from the model, and the name reads back
        // on it as accountName.
        new OrgInfoDao(ctx, false).addOrgInfo(org, "alice", "UM1");
        OrgInfo readOrg = new OrgInfoDao(ctx, false).getOrgInfoByCommonName("Acme");
        assertEquals("91310000X", readOrg.getPaperNo());
        assertEquals("alice", readOrg.getAccountName());

        // The app info text is stored as given and found again by cert serial.
        new CertAppInfoDao(ctx, false).addCertAppInfo("[\"app1\"]", "alice", "UM1", "0A1B");
        assertEquals("[\"app1\"]", new CertAppInfoDao(ctx, false).getCertAppInfoByCertSN("0A1B").getCertAppInfos());

        AppLicence licence = new AppLicence();
        licence.setAppid("app1");
        licence.setLicence("L-1");
        new AppLicenceDao(ctx, false).addAPPLicence(licence);
        assertEquals("L-1", new AppLicenceDao(ctx, false).getAppLicenceByAppID("app1").getLicence());
    }

    @Test
    public void logsAndAppInfosAreStoredUpdatedAndRead() {
        OperationLog log = new OperationLog();
        log.setType(OperationLog.LOG_TYPE_DAO_SIGN);
        log.setCertsn("0A1B");
        log.setIsupload(0);
        new LogDao(ctx, false).addLog(log, "alice");
        OperationLog read = new LogDao(ctx, false).getAllLogs("alice").get(0);
        assertEquals(OperationLog.LOG_TYPE_DAO_SIGN, read.getType());
        // updateLog writes the changed upload flag over the stored row, as the re-read shows.
        read.setIsupload(1);
        new LogDao(ctx, false).updateLog(read, "alice");
        assertEquals(1, new LogDao(ctx, false).getAllLogs("alice").get(0).getIsupload());
        // An account name holding a single quote still runs the query and finds nothing.
        assertEquals(0, new LogDao(ctx, false).getAllLogs("bob'").size());

        AppInfoEx app = new AppInfoEx();
        app.setAppidinfo("0001");
        app.setName("Bank");
        // Written to the store selected by true, so the store selected by false has no such app.
        new AppInfoDao(ctx, true).addAPPInfo(app);
        assertEquals("Bank", new AppInfoDao(ctx, true).getAppInfoByAppID("0001").getName());
        assertNull(new AppInfoDao(ctx, false).getAppInfoByAppID("0001"));
    }

    @Test
    public void certificatesAreFoundByTheirSubjectCommonName() throws Exception {
        // Builds a self-signed certificate with a subject common name, valid for one day (86400000
        // ms = 24 × 60 × 60 × 1000).
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        KeyPair keys = gen.generateKeyPair();
        Date now = new Date();
        byte[] der = new JcaX509v3CertificateBuilder(new X500Name("CN=Test CA,C=CN"), BigInteger.ONE,
                now, new Date(now.getTime() + 86400000L), new X500Name("CN=Alice,C=CN"), keys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())).getEncoded();
        Cert cert = new Cert();
        cert.setCertsn("01");
        // Stored as Base64 of the DER bytes; the lookup below must decode it to match the subject
        // common name within the account.
        cert.setCertificate(Base64.getEncoder().encodeToString(der));
        cert.setKeystore("MIIB");
        cert.setStatus(Cert.STATUS_DOWNLOAD_CERT);
        new CertDao(ctx, false).addCert(cert, "alice");
        List<Cert> found = new CertDao(ctx, false).getAllCertsByCommonName("alice", "Alice");
        assertEquals(1, found.size());
        assertEquals("01", found.get(0).getCertsn());
    }

    @Test
    public void sealsWithoutACertificateAreSkippedWhenListedByPaperId() {
        SealInfo seal = new SealInfo();
        seal.setSealname("公章");
        new SealInfoDao(ctx, false).addSeal(seal, "alice");
        // The seal has neither certificate nor certsn, so listing by paper ID returns an empty
        // list instead of failing on it.
        assertEquals(0, new SealInfoDao(ctx, false).getAllSealInfosByPaperID("alice", "110101199003070011").size());
    }
}
