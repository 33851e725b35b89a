package com.gardevik.shhyz.dao;

import android.content.Context;

import com.gardevik.shhyz.cert.AccountCertFetcher;
import com.gardevik.shhyz.model.Cert;
import com.alderel.umplus.util.PKIUtil;

import java.util.List;

/** The CA SDK's cert table, read as the app's Cert (sdkID = the row id). */
public class CertDao extends com.alderel.umplus.dao.CertDao {

    public CertDao(Context context) {
        super(context);
    }

    /** The account's certificate: the first of its usable certificates, or null. */
    public Cert getOnlyCert(String accountName) {
        List<com.alderel.umplus.model.Cert> certs = getAllCerts(accountName);
        return certs.isEmpty() ? null : toCert(certs.get(0));
    }

    @Override
    public Cert getCertByCertsn(String certsn, String accountName) {
        return toCert(super.getCertByCertsn(certsn, accountName));
    }

    /**
     * Saves the certificate for the account. One the CA SDK has stored in this table already (the
     * same serial number) is that row, updated.
     */
    @Override
    public int addCert(com.alderel.umplus.model.Cert cert, String accountName) {
        com.alderel.umplus.model.Cert held = super.getCertByCertsn(cert.getCertsn(), accountName);
        if (held == null) {
            return super.addCert(cert, accountName);
        }
        cert.setId(held.getId());
        updateCert(cert, accountName);
        return held.getId();
    }

    /** 0 while the certificate is within its validity, else 1. */
    public int verifyCert(Cert cert) {
        return PKIUtil.isCertValid(cert.getCertificate()) ? 0 : 1;
    }

    private static Cert toCert(com.alderel.umplus.model.Cert umCert) {
        if (umCert == null) {
            return null;
        }
        Cert cert = new AccountCertFetcher().convertCert(umCert);
        cert.setId(umCert.getId());
        cert.setCertlevel(umCert.getCertlevel());
        cert.setCertOrgType(umCert.getCertOrgType());
        cert.setSealsnList(umCert.getSealsnList());
        cert.setSealstateList(umCert.getSealstateList());
        return cert;
    }
}
