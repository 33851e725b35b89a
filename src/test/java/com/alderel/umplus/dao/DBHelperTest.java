package com.alderel.umplus.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alderel.umplus.model.Cert;
import com.alderel.umplus.model.SealInfo;

import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private static Set<String> columns(DBHelper helper, String table) {
        Set<String> names = new HashSet<>();
        try (Cursor c = helper.rawQuery("pragma table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
        }
        return names;
    }

    /**
     * Only checks that each expected name is present, so extra columns pass. A failure message
     * names both the table and the missing column.
     */
    private static void assertColumns(DBHelper helper, String table, String... expected) {
        Set<String> names = columns(helper, table);
        for (String column : expected) {
            assertTrue(table + " lacks " + column, names.contains(column));
        }
    }

    /** The tables of umplusdb hold every column that the DAOs write. */
    @Test
    public void createsTablesWithTheDaoColumns() {
        // The assertions below expect every table to exist as soon as the helper is made.
        DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
        assertColumns(helper, DBHelper.TBL_CERT, "accountname", "algtype", "certchain", "certhash",
                "certificate", "certlevel", "certname", "certorgtype", "certsn", "certtype", "containerid",
                "devicesn", "enccertificate", "enckeystore", "envsn", "fingertype", "keystore",
                "notbeforetime", "privatekey", "savetype", "sealsn", "sealsnList", "sealstate",
                "sealstateList", "signalg", "status", "uploadstatus", "validtime");
        assertColumns(helper, DBHelper.TBL_SEALINFO, "accountname", "cert", "certsn", "downloadstatus",
                "extensions", "issuercert", "notafter", "notbefore", "picdata", "picheight", "pictype",
                "picwidth", "sealType", "sealname", "sealsn", "signal", "status", "vid");
        assertColumns(helper, DBHelper.TBL_ACCOUNT, "accounttype", "accountuid", "active", "appidinfo",
                "certtype", "copyidphoto", "identitycode", "identityname", "logintype", "mobile", "name",
                "orgname", "password", "savetype", "status");
        assertColumns(helper, DBHelper.TBL_ORGINFO, "accountname", "accountuid", "certification",
                "commonname", "countryname", "creditnumber", "icregistrationnumber",
                "institutionsnumber", "insurancenumber", "localityname", "lrname", "lrpaperno",
                "lrpapertype", "organizationcode", "organizationuid", "orgtype", "paperno", "papertype",
                "phoneno", "provincename", "taxationnumber");
        assertColumns(helper, DBHelper.TBL_CERTAPPINFO, "accountname", "accountuid", "certappinfos",
                "certsn");
        assertColumns(helper, DBHelper.TBL_APPLICENCE, "appid", "apppackagename", "authkeyiD", "licence",
                "notAfter", "notBefore");
        // The log and app info tables are only checked to exist with more than one column.
        assertTrue(columns(helper, DBHelper.TBL_LOG).size() > 1);
        assertTrue(columns(helper, DBHelper.TBL_APPINFO).size() > 1);

        // Only certsn is given, so the read-back shows the schema default of 3 for certlevel.
        ContentValues values = new ContentValues();
        values.put("certsn", "01AB");
        assertTrue(helper.insert(DBHelper.TBL_CERT, values) > 0);
        try (Cursor c = helper.query(DBHelper.TBL_CERT, "certsn='01AB'")) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getInt(c.getColumnIndexOrThrow("certlevel")) == 3);
        }
        helper.close();
    }

    /** A file of version 3 (no certorgtype, seal lists or seal type) takes new certs and seals. */
    @Test
    public void upgradesAVersion3FileSoCertsAndSealsCanBeAdded() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Opens the raw file under the helper's name so it can be shaped like a version-3 database
        // before any DAO touches it.
        SQLiteDatabase v3 = ctx.openOrCreateDatabase(DBHelper.DB_NAME, 0, null);
        // The version-3 cert table, without certorgtype, sealsnList or sealstateList.
        v3.execSQL("create table cert(id integer primary key autoincrement, certsn text, envsn text,"
                + " privatekey text, certificate text, keystore text, enccertificate text, enckeystore text,"
                + " certchain text, status integer, accountname text, notbeforetime text, validtime text,"
                + " uploadstatus integer, certtype text, signalg integer, containerid text, algtype integer,"
                + " savetype integer, devicesn text, certname text, certhash text, fingertype integer,"
                + " sealsn text, sealstate integer, certlevel integer default 3)");
        // The version-3 seal table, without sealType.
        v3.execSQL("create table sealinfo(id integer primary key autoincrement, vid text, sealname text,"
                + " sealsn text, issuercert text, cert text, picdata text, pictype text, picwidth text,"
                + " picheight text, notbefore text, notafter text, signal text, extensions text,"
                + " accountname text, certsn text, status integer default 6, downloadstatus integer default 0)");
        // Stamping version 3 and closing the file makes the next open through the DAOs find an old
        // file.
        v3.setVersion(3);
        v3.close();

        Cert cert = new Cert();
        cert.setCertsn("0A1B");
        cert.setSealsnList("S1");
        // sealsnList is a column the version-3 file lacked, so storing and reading it back passes
        // only once the column exists.
        int id = new CertDao(ctx, false).addCert(cert, "alice");
        assertTrue(id > 0);
        assertEquals("S1", new CertDao(ctx, false).getCertByID(id).getSealsnList());
        SealInfo seal = new SealInfo();
        seal.setCertsn("0A1B");
        // sealType likewise exists only after the upgrade, and it must read back as 1.
        seal.setSealType(1);
        assertTrue(new SealInfoDao(ctx, false).addSeal(seal, "alice") > 0);
        assertEquals(1, new SealInfoDao(ctx, false).getSealsByCertsn("0A1B").get(0).getSealType());
    }
}
