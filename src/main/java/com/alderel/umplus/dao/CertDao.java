/*
 * Stores and reads certificate records in a table named cert, mapping each row to and from a Cert
 * object. Each instance is bound at construction to either DBHelper or DBHelperConfig, and every
 * method branches on bDbConfig to send the same work to that helper, then closes it before
 * returning. Writes build ContentValues keyed by column name, while reads walk a Cursor and copy
 * 29 columns by position into Cert setters. Filters are WHERE strings built by concatenation, with
 * text values passed through escapeSql, and some list methods apply a second check in Java before
 * keeping a row.
 */
package com.alderel.umplus.dao;

import codec.Base64Decoder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alderel.scsk.EnumCertDetailNo;
import com.alderel.umplus.model.Cert;
import com.alderel.umplus.util.PKIUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Callers never receive a cursor or an open connection from this class: each public method
 * finishes its statement and closes the helper itself, and read methods return newly built Cert
 * objects filled from row values.
 */
public class CertDao {
    /**
     * Helper used when bDbConfig is false; it stays null otherwise.
     */
    private DBHelper db;
    /**
     * Helper used when bDbConfig is true; it stays null otherwise, so one instance creates only
     * one of the two helpers.
     */
    private DBHelperConfig dbConfig;
    /**
     * Selects the helper for every method; it is set only in the constructors and never
     * reassigned, so the choice lasts for the life of the DAO.
     */
    private boolean bDbConfig;

    /**
     * bDbConfig is set to false just before it is tested, so this constructor always creates a
     * DBHelper; only the two-argument form can bind to DBHelperConfig.
     */
    public CertDao(Context context) {
        bDbConfig = false;
        if (bDbConfig) {
            dbConfig = new DBHelperConfig(context);
        } else {
            db = new DBHelper(context);
        }
    }
    /**
     * true binds the instance to DBHelperConfig and false to DBHelper; the other helper field
     * stays null, so the store is chosen here once.
     */
    public CertDao(Context context, boolean bDB) {
        bDbConfig = bDB;
        if (bDbConfig) {
            dbConfig = new DBHelperConfig(context);
        } else {
            db = new DBHelper(context);
        }
    }

    // Doubles single quotes so a value can be embedded in an SQL string literal
    private static String escapeSql(String value) {
        // Example: it's becomes it''s, which SQL reads back as one quote inside the literal. A
        // null input returns null, and string concatenation then writes the text null between the
        // quotes, so the filter compares against the word null rather than SQL NULL.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Inserts a new row built from the Cert's fields and returns the row id reported by the
     * helper's insert, narrowed from long to int. The Cert's own id is not written, so the stored
     * id comes from the insert itself.
     */
    public int addCert(Cert cert, String accountName) {
        int id;
        ContentValues values = new ContentValues();
        values.put("certsn", cert.getCertsn());
        values.put("envsn", cert.getEnvsn());

        values.put("keystore", cert.getKeystore());
        values.put("privatekey", cert.getPrivatekey());

        values.put("certificate", cert.getCertificate());
        values.put("certchain", cert.getCertchain());
        values.put("status", cert.getStatus());

        values.put("enccertificate", cert.getEnccertificate());
        values.put("enckeystore", cert.getEnckeystore());

        // The parameter, not the account name already held in cert, decides which account owns the
        // row; every account-filtered read matches on this column.
        values.put("accountname", accountName);

        values.put("notbeforetime", cert.getNotbeforetime());
        values.put("validtime", cert.getValidtime());
        values.put("uploadstatus", cert.getUploadstatus());
        values.put("certtype", cert.getCerttype());
        values.put("signalg", cert.getSignalg());
        values.put("containerid", cert.getContainerid());
        values.put("algtype", cert.getAlgtype());

        values.put("savetype", cert.getSavetype());
        values.put("devicesn", cert.getDevicesn());

        values.put("certname", cert.getCertname());
        values.put("certhash", cert.getCerthash());
        values.put("fingertype", cert.getFingertype());
        values.put("sealsn", cert.getSealsn());
        values.put("sealstate", cert.getSealstate());
        values.put("certlevel", cert.getCertlevel());
        values.put("certorgtype", cert.getCertOrgType());
        values.put("sealsnList", cert.getSealsnList());
        values.put("sealstateList", cert.getSealstateList());

        // The helper is closed right after the insert, before the id is returned.
        if (bDbConfig) {
            id = (int) dbConfig.insert("cert", values);
            dbConfig.close();
        } else {
            id = (int) db.insert("cert", values);
            db.close();
        }
        return id;
    }

    /**
     * Looks up one row by its integer id; the id is concatenated as a number, so it needs no
     * quoting or escaping. Returns null when no row matches.
     */
    public Cert getCertByID(int id) {
        Cert cert = null;
        Cursor cursor;
        if (bDbConfig) {
            cursor = dbConfig.query("cert", "id=" + id);
        } else {
            cursor = db.query("cert", "id=" + id);
        }
        // The loop has no update clause and ends at the break below, so it acts as an if that
        // reads only the first row. On an empty cursor moveToFirst fails and isAfterLast is true,
        // so cert stays null.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); ) {
            cert = new Cert();
            // Columns are read by position, so this assumes the layout id 0, certsn 1, envsn 2,
            // privatekey 3, certificate 4, keystore 5, enccertificate 6, enckeystore 7, certchain
            // 8, status 9, accountname 10, through sealstateList at 28. Positions differ from the
            // put order in addCert, where keystore comes before privatekey; that order does not
            // matter for ContentValues but does here. Adding or moving a column means changing
            // every read method in this class.
            cert.setId(cursor.getInt(0));
            cert.setCertsn(cursor.getString(1));
            cert.setEnvsn(cursor.getString(2));

            cert.setPrivatekey(cursor.getString(3));

            cert.setCertificate(cursor.getString(4));

            cert.setKeystore(cursor.getString(5));

            cert.setEnccertificate(cursor.getString(6));
            cert.setEnckeystore(cursor.getString(7));

            cert.setCertchain(cursor.getString(8));
            // Status, uploadstatus, signalg, algtype, savetype, fingertype, sealstate, certlevel
            // and certorgtype are read with getInt; the other columns are read as strings.
            cert.setStatus(cursor.getInt(9));
            cert.setAccountname(cursor.getString(10));

            cert.setNotbeforetime(cursor.getString(11));
            cert.setValidtime(cursor.getString(12));
            cert.setUploadstatus(cursor.getInt(13));
            cert.setCerttype(cursor.getString(14));
            cert.setSignalg(cursor.getInt(15));
            cert.setContainerid(cursor.getString(16));
            cert.setAlgtype(cursor.getInt(17));

            cert.setSavetype(cursor.getInt(18));
            cert.setDevicesn(cursor.getString(19));

            cert.setCertname(cursor.getString(20));
            cert.setCerthash(cursor.getString(21));
            cert.setFingertype(cursor.getInt(22));
            cert.setSealsn(cursor.getString(23));
            cert.setSealstate(cursor.getInt(24));
            cert.setCertlevel(cursor.getInt(25));
            cert.setCertOrgType(cursor.getInt(26));
            cert.setSealsnList(cursor.getString(27));
            cert.setSealstateList(cursor.getString(28));

            break;
        }
        // The cursor is closed before the helper, the same order every read method follows, so the
        // cursor never outlives the connection it reads from.
        cursor.close();

        if (bDbConfig) {
            dbConfig.close();
        } else {
            db.close();
        }
        return cert;
    }

    /**
     * Returns the first row whose envsn and accountname both match, or null; if several rows
     * match, the one returned depends on the order the query yields them.
     */
    public Cert getCertByEnvsn(String envSn, String accountName) {
        Cert cert = null;
        Cursor cursor;
        if (bDbConfig) {
            // Example: envSn 7A and account a'b produce the filter envsn='7A' and
            // accountname='a''b'.
            cursor = dbConfig.query("cert", "envsn='" + escapeSql(envSn)+"' and accountname='"+escapeSql(accountName)+"'");
        } else {
            cursor = db.query("cert", "envsn='" + escapeSql(envSn)+"' and accountname='"+escapeSql(accountName)+"'");
        }
        // Same single-pass pattern as getCertByID: at most one row is read.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); ) {
            cert = new Cert();
            cert.setId(cursor.getInt(0));
            cert.setCertsn(cursor.getString(1));
            cert.setEnvsn(cursor.getString(2));

            cert.setPrivatekey(cursor.getString(3));

            cert.setCertificate(cursor.getString(4));

            cert.setKeystore(cursor.getString(5));

            cert.setEnccertificate(cursor.getString(6));
            cert.setEnckeystore(cursor.getString(7));

            cert.setCertchain(cursor.getString(8));
            cert.setStatus(cursor.getInt(9));
            cert.setAccountname(cursor.getString(10));

            cert.setNotbeforetime(cursor.getString(11));
            cert.setValidtime(cursor.getString(12));
            cert.setUploadstatus(cursor.getInt(13));
            cert.setCerttype(cursor.getString(14));
            cert.setSignalg(cursor.getInt(15));
            cert.setContainerid(cursor.getString(16));
            cert.setAlgtype(cursor.getInt(17));

            cert.setSavetype(cursor.getInt(18));
            cert.setDevicesn(cursor.getString(19));

            cert.setCertname(cursor.getString(20));
            cert.setCerthash(cursor.getString(21));
            cert.setFingertype(cursor.getInt(22));
            cert.setSealsn(cursor.getString(23));
            cert.setSealstate(cursor.getInt(24));
            cert.setCertlevel(cursor.getInt(25));
            cert.setCertOrgType(cursor.getInt(26));
            cert.setSealsnList(cursor.getString(27));
            cert.setSealstateList(cursor.getString(28));

            break;
        }
        cursor.close();

        if (bDbConfig) {
            dbConfig.close();
        } else {
            db.close();
        }
        return cert;
    }
    /**
     * Same as getCertByEnvsn but keyed on certsn within one account; returns the first match or
     * null.
     */
    public Cert getCertByCertsn(String certsn, String accountName) {
        Cert cert = null;
        Cursor cursor;
        if (bDbConfig) {
            cursor = dbConfig.query("cert", "certsn='" + escapeSql(certsn)+"' and accountname='"+escapeSql(accountName)+"'");
        } else {
            cursor = db.query("cert", "certsn='" + escapeSql(certsn)+"' and accountname='"+escapeSql(accountName)+"'");
        }
        // Column positions follow the layout described in getCertByID.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); ) {
            cert = new Cert();
            cert.setId(cursor.getInt(0));
            cert.setCertsn(cursor.getString(1));
            cert.setEnvsn(cursor.getString(2));

            cert.setPrivatekey(cursor.getString(3));

            cert.setCertificate(cursor.getString(4));

            cert.setKeystore(cursor.getString(5));

            cert.setEnccertificate(cursor.getString(6));
            cert.setEnckeystore(cursor.getString(7));

            cert.setCertchain(cursor.getString(8));
            cert.setStatus(cursor.getInt(9));
            cert.setAccountname(cursor.getString(10));

            cert.setNotbeforetime(cursor.getString(11));
            cert.setValidtime(cursor.getString(12));
            cert.setUploadstatus(cursor.getInt(13));
            cert.setCerttype(cursor.getString(14));
            cert.setSignalg(cursor.getInt(15));
            cert.setContainerid(cursor.getString(16));
            cert.setAlgtype(cursor.getInt(17));

            cert.setSavetype(cursor.getInt(18));
            cert.setDevicesn(cursor.getString(19));

            cert.setCertname(cursor.getString(20));
            cert.setCerthash(cursor.getString(21));
            cert.setFingertype(cursor.getInt(22));
            cert.setSealsn(cursor.getString(23));
            cert.setSealstate(cursor.getInt(24));
            cert.setCertlevel(cursor.getInt(25));
            cert.setCertOrgType(cursor.getInt(26));
            cert.setSealsnList(cursor.getString(27));
            cert.setSealstateList(cursor.getString(28));

            break;
        }
        cursor.close();

        if (bDbConfig) {
            dbConfig.close();
        } else {
            db.close();
        }
        return cert;
    }

    /**
     * All three conditions are text comparisons on quoted literals, so certType must match the
     * stored string exactly. Returns the first match or null.
     */
    public Cert getCertByDevicesn(String deviceSN, String accountName, String certType) {
        Cert cert = null;
        Cursor cursor;
        if (bDbConfig) {
            cursor = dbConfig.query("cert", "devicesn='" + escapeSql(deviceSN) + "' and accountname='" + escapeSql(accountName) + "' and certtype='" + escapeSql(certType) + "'");
        } else {
            cursor = db.query("cert", "devicesn='" + escapeSql(deviceSN) + "' and accountname='" + escapeSql(accountName) + "' and certtype='" + escapeSql(certType) + "'");
        }
        // Reads one row at most, as in the other single-row lookups.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); ) {
            cert = new Cert();
            cert.setId(cursor.getInt(0));
            cert.setCertsn(cursor.getString(1));
            cert.setEnvsn(cursor.getString(2));

            cert.setPrivatekey(cursor.getString(3));

            cert.setCertificate(cursor.getString(4));

            cert.setKeystore(cursor.getString(5));

            cert.setEnccertificate(cursor.getString(6));
            cert.setEnckeystore(cursor.getString(7));

            cert.setCertchain(cursor.getString(8));
            cert.setStatus(cursor.getInt(9));
            cert.setAccountname(cursor.getString(10));

            cert.setNotbeforetime(cursor.getString(11));
            cert.setValidtime(cursor.getString(12));
            cert.setUploadstatus(cursor.getInt(13));
            cert.setCerttype(cursor.getString(14));
            cert.setSignalg(cursor.getInt(15));
            cert.setContainerid(cursor.getString(16));
            cert.setAlgtype(cursor.getInt(17));

            cert.setSavetype(cursor.getInt(18));
            cert.setDevicesn(cursor.getString(19));

            cert.setCertname(cursor.getString(20));
            cert.setCerthash(cursor.getString(21));
            cert.setFingertype(cursor.getInt(22));
            cert.setSealsn(cursor.getString(23));
            cert.setSealstate(cursor.getInt(24));
            cert.setCertlevel(cursor.getInt(25));
            cert.setCertOrgType(cursor.getInt(26));
            cert.setSealsnList(cursor.getString(27));
            cert.setSealstateList(cursor.getString(28));

            break;
        }
        cursor.close();

        if (bDbConfig) {
            dbConfig.close();
        } else {
            db.close();
        }
        return cert;
    }

    /**
     * Returns the account's rows with status STATUS_DOWNLOAD_CERT whose envsn does not contain the
     * substring -e. The SQL selects by account and status, and the -e test runs in Java on each
     * row.
     */
    public List<Cert> getAllCertsWithoutEvsn(String accountName) {
        List<Cert> certs = new ArrayList<>();
        Cursor cursor;
        if (bDbConfig) {
            // The status constant is appended unquoted, so it is compared as a number.
            cursor = dbConfig.query("cert", "accountname = '"+escapeSql(accountName)+"' " + "and status ="+ Cert.STATUS_DOWNLOAD_CERT );
        } else {
            cursor = db.query("cert", "accountname = '"+escapeSql(accountName) +"' "+"and status ="+ Cert.STATUS_DOWNLOAD_CERT);
        }
        // Unlike the single-row lookups, this loop advances with moveToNext at the end of each
        // pass and stops once the cursor moves past the last row.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); ) {
            Cert cert = null;
            cert = new Cert();
            cert.setId(cursor.getInt(0));
            cert.setCertsn(cursor.getString(1));
            cert.setEnvsn(cursor.getString(2));

            cert.setPrivatekey(cursor.getString(3));

            cert.setCertificate(cursor.getString(4));

            cert.setKeystore(cursor.getString(5));

            cert.setEnccertificate(cursor.getString(6));
            cert.setEnckeystore(cursor.getString(7));

            cert.setCertchain(cursor.getString(8));
            cert.setStatus(cursor.getInt(9));
            cert.setAccountname(cursor.getString(10));

            cert.setNotbeforetime(cursor.getString(11));
            cert.setValidtime(cursor.getString(12));
            cert.setUploadstatus(cursor.getInt(13));
            cert.setCerttype(cursor.getString(14));
            cert.setSignalg(cursor.getInt(15));
            cert.setContainerid(cursor.getString(16));
            cert.setAlgtype(cursor.getInt(17));

            cert.setSavetype(cursor.getInt(18));
            cert.setDevicesn(cursor.getString(19));

            cert.setCertname(cursor.getString(20));
            cert.setCerthash(cursor.getString(21));
            cert.setFingertype(cursor.getInt(22));
            cert.setSealsn(cursor.getString(23));
            cert.setSealstate(cursor.getInt(24));
            cert.setCertlevel(cursor.getInt(25));
            cert.setCertOrgType(cursor.getInt(26));
            cert.setSealsnList(cursor.getString(27));
            cert.setSealstateList(cursor.getString(28));

            // Example: envsn 1234 is kept, while 1234-e is dropped, as is any value with -e
            // anywhere, such as ab-ec. getEnvsn() is dereferenced directly, so each selected row
            // needs a non-null envsn.
            if (cert.getEnvsn().indexOf("-e") == -1) {
                certs.add(cert);
            }
            // moveToNext is reached whether or not the row was kept; without it the loop would
            // revisit the same row and never end.
            cursor.moveToNext();
        }
        cursor.close();

        if (bDbConfig) {
            dbConfig.close();
        } else {
            db.close();
        }
        return certs;
    }
    /**
     * Returns every row of the account with status STATUS_DOWNLOAD_CERT and no further filter; an
     * account with no such rows yields an empty list, never null.
     */
    public List<Cert> getAllCerts(String accountName) {
        List<Cert> certs = new ArrayList<>();
        Cursor cursor;
        if (bDbConfig) {
            cursor = dbConfig.query("cert", "accountname = '"+escapeSql(accountName)+"' " + "and status ="+ Cert.STATUS_DOWNLOAD_CERT );
        } else {
            cursor = db.query("cert", "accountname = '"+escapeSql(accountName) +"' "+"and status ="+ Cert.STATUS_DOWNLOAD_CERT);
        }
        for (cursor.moveToFirst(); !cursor.isAfterLast(); ) {
            Cert cert = null;
            cert = new Cert();
            cert.setId(cursor.getInt(0));
            cert.setCertsn(cursor.getString(1));
            cert.setEnvsn(cursor.getString(2));

            cert.setPrivatekey(cursor.getString(3));

            cert.setCertificate(cursor.getString(4));

            cert.setKeystore(cursor.getString(5));

            cert.setEnccertificate(cursor.getString(6));
            cert.setEnckeystore(cursor.getString(7));

            cert.setCertchain(cursor.getString(8));
            cert.setStatus(cursor.getInt(9));
            cert.setAccountname(cursor.getString(10));

            cert.setNotbeforetime(cursor.getString(11));
            cert.setValidtime(cursor.getString(12));
            cert.setUploadstatus(cursor.getInt(13));
            cert.setCerttype(cursor.getString(14));
            cert.setSignalg(cursor.getInt(15));
            cert.setContainerid(cursor.getString(16));
            cert.setAlgtype(cursor.getInt(17));

            cert.setSavetype(cursor.getInt(18));
            cert.setDevicesn(cursor.getString(19));

            cert.setCertname(cursor.getString(20));
            cert.setCerthash(cursor.getString(21));
            cert.setFingertype(cursor.getInt(22));
            cert.setSealsn(cursor.getString(23));
            cert.setSealstate(cursor.getInt(24));
            cert.setCertlevel(cursor.getInt(25));
            cert.setCertOrgType(cursor.getInt(26));
            cert.setSealsnList(cursor.getString(27));
            cert.setSealstateList(cursor.getString(28));

            // Each pass builds a new Cert, so list entries never share an object.
            certs.add(cert);
            cursor.moveToNext();
        }
        cursor.close();

        if (bDbConfig) {
            dbConfig.close();
        } else {
            db.close();
        }
        return certs;
    }

    /**
     * Selects the same rows as getAllCerts, then keeps only those whose stored certificate text
     * PKIUtil.isAccountCert accepts for papaerID. The check runs in Java, so all of the account's
     * downloaded rows are read before filtering.
     */
    public List<Cert> getAllCertsByPaperID(String accountName, String papaerID) {

        List<Cert> certs = new ArrayList<>();
        Cursor cursor;
        if (bDbConfig) {
            cursor = dbConfig.query("cert", "accountname = '"+escapeSql(accountName)+"' " + "and status ="+ Cert.STATUS_DOWNLOAD_CERT );
        } else {
            cursor = db.query("cert", "accountname = '"+escapeSql(accountName) +"' "+"and status ="+ Cert.STATUS_DOWNLOAD_CERT);
        }
        for (cursor.moveToFirst(); !cursor.isAfterLast(); ) {
            // Column 4 holds the certificate text; a null or empty value cannot be checked, so the
            // row is skipped.
            String strCertStr = cursor.getString(4);
            boolean bIsAccountCert = false;
            if (strCertStr == null || 0 == strCertStr.length())
            {
                // Every skip path must call moveToNext before continue, because the for header has
                // no update and would otherwise loop on the same row forever.
                cursor.moveToNext();
                continue;
            }
            try {
                bIsAccountCert = PKIUtil.isAccountCert(strCertStr, papaerID);
                if (bIsAccountCert == false) {
                    cursor.moveToNext();
                    continue;
                }
            } catch (Exception e) {
                cursor.moveToNext();
                continue;
            }

            Cert cert = null;
            cert = new Cert();
            cert.setId(cursor.getInt(0));
            cert.setCertsn(cursor.getString(1));
            cert.setEnvsn(cursor.getString(2));

            cert.setPrivatekey(cursor.getString(3));

            cert.setCertificate(cursor.getString(4));

            cert.setKeystore(cursor.getString(5));

            cert.setEnccertificate(cursor.getString(6));
            cert.setEnckeystore(cursor.getString(7));

            cert.setCertchain(cursor.getString(8));
            cert.setStatus(cursor.getInt(9));
            cert.setAccountname(cursor.getString(10));

            cert.setNotbeforetime(cursor.getString(11));
            cert.setValidtime(cursor.getString(12));
            cert.setUploadstatus(cursor.getInt(13));
            cert.setCerttype(cursor.getString(14));
            cert.setSignalg(cursor.getInt(15));
            cert.setContainerid(cursor.getString(16));
            cert.setAlgtype(cursor.getInt(17));

            cert.setSavetype(cursor.getInt(18));
            cert.setDevicesn(cursor.getString(19));

            cert.setCertname(cursor.getString(20));
            cert.setCerthash(cursor.getString(21));
            cert.setFingertype(cursor.getInt(22));
            cert.setSealsn(cursor.getString(23));
            cert.setSealstate(cursor.getInt(24));
            cert.setCertlevel(cursor.getInt(25));
            cert.setCertOrgType(cursor.getInt(26));
            cert.setSealsnList(cursor.getString(27));
            cert.setSealstateList(cursor.getString(28));

            certs.add(cert);
            cursor.moveToNext();
        }
        cursor.close();

        if (bDbConfig) {
            dbConfig.close();
        } else {
            db.close();
        }
        return certs;
    }
    /**
     * Filters only on status, so downloaded certificates of every account are returned.
     */
    public List<Cert> getAllDownloadCerts() {
        List<Cert> certs = new ArrayList<>();
        Cursor cursor;
        if (bDbConfig) {
            cursor = dbConfig.query("cert", "status ="+ Cert.STATUS_DOWNLOAD_CERT);
        } else {
            cursor = db.query("cert",  "status ="+ Cert.STATUS_DOWNLOAD_CERT);
        }
        for (cursor.moveToFirst(); !cursor.isAfterLast(); ) {
            Cert cert = null;
            cert = new Cert();
            cert.setId(cursor.getInt(0));
            cert.setCertsn(cursor.getString(1));
            cert.setEnvsn(cursor.getString(2));

            cert.setPrivatekey(cursor.getString(3));

            cert.setCertificate(cursor.getString(4));

            cert.setKeystore(cursor.getString(5));

            cert.setEnccertificate(cursor.getString(6));
            cert.setEnckeystore(cursor.getString(7));

            cert.setCertchain(cursor.getString(8));
            cert.setStatus(cursor.getInt(9));
            cert.setAccountname(cursor.getString(10));

            cert.setNotbeforetime(cursor.getString(11));
            cert.setValidtime(cursor.getString(12));
            cert.setUploadstatus(cursor.getInt(13));
            cert.setCerttype(cursor.getString(14));
            cert.setSignalg(cursor.getInt(15));
            cert.setContainerid(cursor.getString(16));
            cert.setAlgtype(cursor.getInt(17));

            cert.setSavetype(cursor.getInt(18));
            cert.setDevicesn(cursor.getString(19));

            cert.setCertname(cursor.getString(20));
            cert.setCerthash(cursor.getString(21));
            cert.setFingertype(cursor.getInt(22));
            cert.setSealsn(cursor.getString(23));
            cert.setSealstate(cursor.getInt(24));
            cert.setCertlevel(cursor.getInt(25));
            cert.setCertOrgType(cursor.getInt(26));
            cert.setSealsnList(cursor.getString(27));
            cert.setSealstateList(cursor.getString(28));


            // sdkid receives the same column 0 value as id, so each returned Cert carries its row
            // id in both fields.
            cert.setSdkid(cursor.getInt(0));
            certs.add(cert);
            cursor.moveToNext();
        }
        cursor.close();

        if (bDbConfig) {
            dbConfig.close();
        } else {
            db.close();
        }
        return certs;
    }

    /**
     * Adds sealstate = STATUS_NO_SEAL to the getAllCerts filter, so only downloaded certificates
     * of the account in that seal state are returned.
     */
    public List<Cert> getAllCertsNoSeal(String accountName) {
        List<Cert> certs = new ArrayList<>();
        Cursor cursor;
        if (bDbConfig) {
            // Both constants are appended unquoted and compared as numbers; only the account name
            // is escaped.
            cursor = dbConfig.query("cert", "accountname = '"+escapeSql(accountName)+"' " + "and status ="+ Cert.STATUS_DOWNLOAD_CERT + " and sealstate =" + Cert.STATUS_NO_SEAL);
        } else {
            cursor = db.query("cert", "accountname = '"+escapeSql(accountName)+"' " + "and status ="+ Cert.STATUS_DOWNLOAD_CERT + " and sealstate =" + Cert.STATUS_NO_SEAL);
        }
        for (cursor.moveToFirst(); !cursor.isAfterLast(); ) {
            Cert cert = null;
            cert = new Cert();
            cert.setId(cursor.getInt(0));
            cert.setCertsn(cursor.getString(1));
            cert.setEnvsn(cursor.getString(2));

            cert.setPrivatekey(cursor.getString(3));

            cert.setCertificate(cursor.getString(4));

            cert.setKeystore(cursor.getString(5));

            cert.setEnccertificate(cursor.getString(6));
            cert.setEnckeystore(cursor.getString(7));

            cert.setCertchain(cursor.getString(8));
            cert.setStatus(cursor.getInt(9));
            cert.setAccountname(cursor.getString(10));

            cert.setNotbeforetime(cursor.getString(11));
            cert.setValidtime(cursor.getString(12));
            cert.setUploadstatus(cursor.getInt(13));
            cert.setCerttype(cursor.getString(14));
            cert.setSignalg(cursor.getInt(15));
            cert.setContainerid(cursor.getString(16));
            cert.setAlgtype(cursor.getInt(17));

            cert.setSavetype(cursor.getInt(18));
            cert.setDevicesn(cursor.getString(19));

            cert.setCertname(cursor.getString(20));
            cert.setCerthash(cursor.getString(21));
            cert.setFingertype(cursor.getInt(22));
            cert.setSealsn(cursor.getString(23));
            cert.setSealstate(cursor.getInt(24));
            cert.setCertlevel(cursor.getInt(25));
            cert.setCertOrgType(cursor.getInt(26));
            cert.setSealsnList(cursor.getString(27));
            cert.setSealstateList(cursor.getString(28));

            certs.add(cert);
            cursor.moveToNext();
        }
        cursor.close();

        if (bDbConfig) {
            dbConfig.close();
        } else {
            db.close();
        }
        return certs;
    }

    /**
     * Combines the SQL filter of getAllCertsNoSeal with the Java-side isAccountCert check of
     * getAllCertsByPaperID; rows with empty certificate text, a false result or an exception are
     * skipped.
     */
    public List<Cert> getAllCertsNoSealByPaperID(String accountName, String papaerID) {
        List<Cert> certs = new ArrayList<>();
        Cursor cursor;
        if (bDbConfig) {
            cursor = dbConfig.query("cert", "accountname = '"+escapeSql(accountName)+"' " + "and status ="+ Cert.STATUS_DOWNLOAD_CERT + " and sealstate =" + Cert.STATUS_NO_SEAL);
        } else {
            cursor = db.query("cert", "accountname = '"+escapeSql(accountName)+"' " + "and status ="+ Cert.STATUS_DOWNLOAD_CERT + " and sealstate =" + Cert.STATUS_NO_SEAL);
        }
        for (cursor.moveToFirst(); !cursor.isAfterLast(); ) {
            String strCertStr = cursor.getString(4);
            boolean bIsAccountCert = false;
            if (strCertStr == null || 0 == strCertStr.length())
            {
                // As in getAllCertsByPaperID, each skip must advance the cursor first or the loop
                // never ends.
                cursor.moveToNext();
                continue;
            }
            try {
                bIsAccountCert = PKIUtil.isAccountCert(strCertStr, papaerID);
                if (bIsAccountCert == false) {
                    cursor.moveToNext();
                    continue;
                }
            } catch (Exception e) {
                cursor.moveToNext();
                continue;
            }

            Cert cert = null;
            cert = new Cert();
            cert.setId(cursor.getInt(0));
            cert.setCertsn(cursor.getString(1));
            cert.setEnvsn(cursor.getString(2));

            cert.setPrivatekey(cursor.getString(3));

            cert.setCertificate(cursor.getString(4));

            cert.setKeystore(cursor.getString(5));

            cert.setEnccertificate(cursor.getString(6));
            cert.setEnckeystore(cursor.getString(7));

            cert.setCertchain(cursor.getString(8));
            cert.setStatus(cursor.getInt(9));
            cert.setAccountname(cursor.getString(10));

            cert.setNotbeforetime(cursor.getString(11));
            cert.setValidtime(cursor.getString(12));
            cert.setUploadstatus(cursor.getInt(13));
            cert.setCerttype(cursor.getString(14));
            cert.setSignalg(cursor.getInt(15));
            cert.setContainerid(cursor.getString(16));
            cert.setAlgtype(cursor.getInt(17));

            cert.setSavetype(cursor.getInt(18));
            cert.setDevicesn(cursor.getString(19));

            cert.setCertname(cursor.getString(20));
            cert.setCerthash(cursor.getString(21));
            cert.setFingertype(cursor.getInt(22));
            cert.setSealsn(cursor.getString(23));
            cert.setSealstate(cursor.getInt(24));
            cert.setCertlevel(cursor.getInt(25));
            cert.setCertOrgType(cursor.getInt(26));
            cert.setSealsnList(cursor.getString(27));
            cert.setSealstateList(cursor.getString(28));

            certs.add(cert);
            cursor.moveToNext();
        }
        cursor.close();

        if (bDbConfig) {
            dbConfig.close();
        } else {
            db.close();
        }
        return certs;
    }

    /**
     * Returns the account's downloaded certificates whose subject common name, read from the
     * stored certificate, equals commonName exactly, with case counted. commonName must not be
     * null, since equals is called on it.
     */
    public List<Cert> getAllCertsByCommonName(String accountName, String commonName) {
        Cert cert = null;
        String strSubjectCN = "";
        List<Cert> certs = new ArrayList<>();
        Cursor cursor;
        if (bDbConfig) {
            cursor = dbConfig.query("cert", "accountname = '"+escapeSql(accountName)+"' " + "and status ="+ Cert.STATUS_DOWNLOAD_CERT);
        } else {
            cursor = db.query("cert", "accountname = '"+escapeSql(accountName) +"' "+"and status ="+ Cert.STATUS_DOWNLOAD_CERT);
        }
        byte[] B_Cert = null;
        for (cursor.moveToFirst(); !cursor.isAfterLast(); ) {
            // Column 4 is Base64-decoded, and the subject CN is read from the resulting bytes.
            String strCert = cursor.getString(4);

            // A decode or detail failure is only printed, not rethrown. B_Cert and strSubjectCN
            // are declared outside the loop, so they are reset for each row.
            B_Cert = null;
            strSubjectCN = "";
            try {
                Base64Decoder decoder = new Base64Decoder();
                // If decoding throws IOException, B_Cert stays null and is still passed to
                // getCertDetail below; an exception there leaves strSubjectCN empty.
                B_Cert = decoder.decode(strCert);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                strSubjectCN = PKIUtil.getCertDetail(B_Cert, EnumCertDetailNo.EnumCertDetailNoSubjectCN);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty name, whether from a failed decode or a failed lookup, skips the row, so an
            // empty commonName always yields an empty list.
            if ("".equals(strSubjectCN)) {
                cursor.moveToNext();
                continue;
            }

            // If getCertDetail returns null instead of throwing, this comparison is false and the
            // row is skipped as well.
            if (commonName.equals(strSubjectCN)) {
                cert = new Cert();
                cert.setId(cursor.getInt(0));
                cert.setCertsn(cursor.getString(1));
                cert.setEnvsn(cursor.getString(2));

                cert.setPrivatekey(cursor.getString(3));

                cert.setCertificate(cursor.getString(4));

                cert.setKeystore(cursor.getString(5));

                cert.setEnccertificate(cursor.getString(6));
                cert.setEnckeystore(cursor.getString(7));

                cert.setCertchain(cursor.getString(8));
                cert.setStatus(cursor.getInt(9));
                cert.setAccountname(cursor.getString(10));

                cert.setNotbeforetime(cursor.getString(11));
                cert.setValidtime(cursor.getString(12));
                cert.setUploadstatus(cursor.getInt(13));
                cert.setCerttype(cursor.getString(14));
                cert.setSignalg(cursor.getInt(15));
                cert.setContainerid(cursor.getString(16));
                cert.setAlgtype(cursor.getInt(17));

                cert.setSavetype(cursor.getInt(18));
                cert.setDevicesn(cursor.getString(19));

                cert.setCertname(cursor.getString(20));
                cert.setCerthash(cursor.getString(21));
                cert.setFingertype(cursor.getInt(22));
                cert.setSealsn(cursor.getString(23));
                cert.setSealstate(cursor.getInt(24));
                cert.setCertlevel(cursor.getInt(25));
                cert.setCertOrgType(cursor.getInt(26));
                cert.setSealsnList(cursor.getString(27));
                cert.setSealstateList(cursor.getString(28));

                certs.add(cert);
            }

            // Reached for both matching and non-matching rows, keeping the loop moving.
            cursor.moveToNext();
        }
        cursor.close();

        if (bDbConfig) {
            dbConfig.close();
        } else {
            db.close();
        }
        return certs;
    }

    /**
     * Overwrites every listed column of the row whose id equals cert.getId() with the Cert's
     * current values, so any field the Cert holds as null is written as null. An id that matches
     * no row leaves the table unchanged. As in addCert, accountName replaces the stored account.
     */
    public void updateCert(Cert cert, String accountName) {
        ContentValues values = new ContentValues();
        values.put("certsn", cert.getCertsn());
        values.put("envsn", cert.getEnvsn());
        values.put("keystore", cert.getKeystore());
        values.put("privatekey", cert.getPrivatekey());

        values.put("certificate", cert.getCertificate());
        values.put("certchain", cert.getCertchain());
        values.put("status", cert.getStatus());

        values.put("enccertificate", cert.getEnccertificate());
        values.put("enckeystore", cert.getEnckeystore());

        values.put("accountname", accountName);

        values.put("notbeforetime", cert.getNotbeforetime());
        values.put("validtime", cert.getValidtime());
        values.put("uploadstatus", cert.getUploadstatus());
        values.put("certtype", cert.getCerttype());
        values.put("signalg", cert.getSignalg());
        values.put("containerid", cert.getContainerid());
        values.put("algtype", cert.getAlgtype());

        values.put("savetype", cert.getSavetype());
        values.put("devicesn", cert.getDevicesn());

        values.put("certname", cert.getCertname());
        values.put("certhash", cert.getCerthash());
        values.put("fingertype", cert.getFingertype());
        values.put("sealsn", cert.getSealsn());
        values.put("sealstate", cert.getSealstate());
        values.put("certlevel", cert.getCertlevel());
        values.put("certorgtype", cert.getCertOrgType());
        values.put("sealsnList", cert.getSealsnList());
        values.put("sealstateList", cert.getSealstateList());

        if (bDbConfig) {
            // The result of update is not returned, so callers cannot learn from this method
            // whether a row changed.
            dbConfig.update("cert", values, "id=" + cert.getId());
            dbConfig.close();
        } else {
            db.update("cert", values, "id=" + cert.getId());
            db.close();
        }
    }

    /**
     * Deletes the row with the given id; an id with no row leaves the table unchanged, and the
     * helper is closed afterwards as in every other method.
     */
    public void deleteCert(int id) {
        if (bDbConfig) {
            dbConfig.delete("cert", "id=" + id);
            dbConfig.close();
        } else {
            db.delete("cert", "id=" + id);
            db.close();
        }
    }
}
