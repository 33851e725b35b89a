/*
 * Keeps certificate application data per account in the certappinfo table, looked up by id,
 * account name, account uid or certificate serial number. The constructor picks DBHelperConfig or
 * DBHelper once. Each public method then runs one insert, query, update or delete on that helper
 * and calls close on it before returning. Each lookup returns the first matching row, mapping
 * columns 0 to 4 to id, account name, account uid, certAppInfos and certSN, or returns null when
 * nothing matches. The updates change only the certappinfos data, since any key column they also
 * write gets the same value that selected the row.
 */
package com.alderel.umplus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alderel.umplus.model.CertAppInfo;

public class CertAppInfoDao {
    private DBHelper db;
    private DBHelperConfig dbConfig;
    /**
     * Selects the helper for every method; only the helper that matches this flag is built, and
     * the other field stays null.
     */
    private boolean bDbConfig = false;

    public CertAppInfoDao(Context context)
    {
        // Forced to false here, so this constructor always uses DBHelper.
        bDbConfig = false;
        if (bDbConfig)
            dbConfig = new DBHelperConfig(context);
        else
            db = new DBHelper(context);
    }

    public CertAppInfoDao(Context context, boolean bEncryption)
    {
        bDbConfig = bEncryption;
        if (bDbConfig)
            dbConfig = new DBHelperConfig(context);
        else
            db = new DBHelper(context);
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escape(String value) {
        // A null key is returned unchanged and then concatenates as the text null, so it matches
        // only rows that hold that text, not NULL columns.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * The parameters come in a different order from the columns: the data string first, then name,
     * uid and serial. The insert result is narrowed to int, and id is left for the table to
     * assign.
     */
    public int addCertAppInfo( String certAppInfos, String accountName, String accountUid, String certSN){
        int num = 0;
        ContentValues values = new ContentValues();
        values.put("accountname", accountName);
        values.put("accountuid", accountUid);
        values.put("certappinfos", certAppInfos);
        values.put("certsn", certSN);
        if (bDbConfig)
        {
            num = (int)dbConfig.insert("certappinfo", values);
            dbConfig.close();
        }
        else
        {
            num = (int)db.insert("certappinfo", values);
            db.close();
        }

        return num;
    }

    public CertAppInfo getCertAppInfoByID(int id){
        CertAppInfo certAppInfo = null;
        Cursor cursor = null;
        if (bDbConfig)
            cursor = dbConfig.query("certappinfo", "id="+id);
        else
            cursor = db.query("certappinfo", "id="+id);
        // An empty result leaves isAfterLast true after moveToFirst, so an unknown id returns null
        // instead of failing on a read.
        cursor.moveToFirst();
        if(!cursor.isAfterLast()){
            certAppInfo = new CertAppInfo();
            // The reads are positional, so they depend on the query returning id, accountname,
            // accountuid, certappinfos and certsn in that order.
            certAppInfo.setId(cursor.getInt(0));
            certAppInfo.setAccountName(cursor.getString(1));
            certAppInfo.setAccountUid(cursor.getString(2));
            certAppInfo.setCertAppInfos(cursor.getString(3));
            certAppInfo.setCertSN(cursor.getString(4));
        }
        cursor.close();
        if (bDbConfig)
            dbConfig.close();
        else
            db.close();
        return certAppInfo;
    }

    /**
     * When several rows share an account name, only the first row the query yields is returned.
     */
    public CertAppInfo getCertAppInfoByActName(String actName){
        CertAppInfo certAppInfo = null;
        Cursor cursor = null;
        if (bDbConfig)
            cursor = dbConfig.query("certappinfo", "accountname='"+escape(actName)+"'");
        else
            cursor = db.query("certappinfo", "accountname='"+escape(actName)+"'");
        cursor.moveToFirst();
        if(!cursor.isAfterLast()){
            certAppInfo = new CertAppInfo();
            certAppInfo.setId(cursor.getInt(0));
            certAppInfo.setAccountName(cursor.getString(1));
            certAppInfo.setAccountUid(cursor.getString(2));
            certAppInfo.setCertAppInfos(cursor.getString(3));
            certAppInfo.setCertSN(cursor.getString(4));
        }
        cursor.close();
        if (bDbConfig)
            dbConfig.close();
        else
            db.close();
        return certAppInfo;
    }

    /**
     * Works like the name lookup, but on the accountuid column; the uid is escaped and quoted as
     * text.
     */
    public CertAppInfo getCertAppInfoByActUid(String actUid){
        CertAppInfo certAppInfo = null;
        Cursor cursor = null;
        if (bDbConfig)
            cursor = dbConfig.query("certappinfo", "accountuid='"+escape(actUid)+"'");
        else
            cursor = db.query("certappinfo", "accountuid='"+escape(actUid)+"'");
        cursor.moveToFirst();
        if(!cursor.isAfterLast()){
            certAppInfo = new CertAppInfo();
            certAppInfo.setId(cursor.getInt(0));
            certAppInfo.setAccountName(cursor.getString(1));
            certAppInfo.setAccountUid(cursor.getString(2));
            certAppInfo.setCertAppInfos(cursor.getString(3));
            certAppInfo.setCertSN(cursor.getString(4));
        }
        cursor.close();
        if (bDbConfig)
            dbConfig.close();
        else
            db.close();
        return certAppInfo;
    }

    public CertAppInfo getCertAppInfoByCertSN(String certSN){
        CertAppInfo certAppInfo = null;
        Cursor cursor = null;
        if (bDbConfig)
            cursor = dbConfig.query("certappinfo", "certsn='"+escape(certSN)+"'");
        else
            cursor = db.query("certappinfo", "certsn='"+escape(certSN)+"'");
        cursor.moveToFirst();
        if(!cursor.isAfterLast()){
            certAppInfo = new CertAppInfo();
            certAppInfo.setId(cursor.getInt(0));
            certAppInfo.setAccountName(cursor.getString(1));
            certAppInfo.setAccountUid(cursor.getString(2));
            certAppInfo.setCertAppInfos(cursor.getString(3));
            certAppInfo.setCertSN(cursor.getString(4));
        }
        cursor.close();
        if (bDbConfig)
            dbConfig.close();
        else
            db.close();
        return certAppInfo;
    }

    /**
     * Matches only rows whose certsn is the empty string, so rows with a NULL certsn are not
     * found; it returns the first such row, or null.
     */
    public CertAppInfo getAllCertAppInfo(){
        CertAppInfo certAppInfo = null;
        Cursor cursor = null;
        if (bDbConfig)
            cursor = dbConfig.query("certappinfo", "certsn=''");
        else
            cursor = db.query("certappinfo", "certsn=''");
        cursor.moveToFirst();
        if(!cursor.isAfterLast()){
            certAppInfo = new CertAppInfo();
            certAppInfo.setId(cursor.getInt(0));
            certAppInfo.setAccountName(cursor.getString(1));
            certAppInfo.setAccountUid(cursor.getString(2));
            certAppInfo.setCertAppInfos(cursor.getString(3));
            certAppInfo.setCertSN(cursor.getString(4));
        }
        cursor.close();
        if (bDbConfig)
            dbConfig.close();
        else
            db.close();
        return certAppInfo;
    }

    /**
     * accountname is written back with the same value used to match, so only certappinfos actually
     * changes, and it changes on every row with that name.
     */
    public void updateCertAppInfoByActName(String certAppInfos, String accountName){
        ContentValues values = new ContentValues();
        values.put("accountname", accountName);
        values.put("certappinfos", certAppInfos);
        if (bDbConfig)
        {
            dbConfig.update("certappinfo", values, "accountname='"+escape(accountName)+"'");
            dbConfig.close();
        }
        else
        {
            db.update("certappinfo", values, "accountname='"+escape(accountName)+"'");
            db.close();
        }

    }

    /**
     * Follows the same pattern keyed on account uid; every row with that uid gets the new
     * certappinfos.
     */
    public void updateCertAppInfoByActUid(String certAppInfos, String accountUid){
        ContentValues values = new ContentValues();
        values.put("accountuid", accountUid);
        values.put("certappinfos", certAppInfos);
        if (bDbConfig)
        {
            dbConfig.update("certappinfo", values, "accountuid='"+escape(accountUid)+"'");
            dbConfig.close();
        }
        else
        {
            db.update("certappinfo", values, "accountuid='"+escape(accountUid)+"'");
            db.close();
        }

    }

    /**
     * Only certappinfos is written, so the serial number that selects the rows stays as it is.
     */
    public void updateCertAppInfoByCertSN(String certAppInfos, String certSN){
        ContentValues values = new ContentValues();
        values.put("certappinfos", certAppInfos);
        if (bDbConfig)
        {
            dbConfig.update("certappinfo", values, "certsn='"+escape(certSN)+"'");
            dbConfig.close();
        }
        else
        {
            db.update("certappinfo", values, "certsn='"+escape(certSN)+"'");
            db.close();
        }

    }

    /**
     * Deletes by an integer id, which needs no quoting; an id with no row deletes nothing.
     */
    public void deleteCertAppInfo(int id){
        if (bDbConfig)
        {
            dbConfig.delete("certappinfo", "id="+id);
            dbConfig.close();
        }
        else
        {
            db.delete("certappinfo", "id="+id);
            db.close();
        }
    }

    /**
     * Removes every row whose certsn matches, not just the first.
     */
    public void deleteCertAppInfoByCertSN(String certSN){
        if (bDbConfig)
        {
            dbConfig.delete("certappinfo", "certsn='"+escape(certSN)+"'");
            dbConfig.close();
        }
        else
        {
            db.delete("certappinfo", "certsn='"+escape(certSN)+"'");
            db.close();
        }
    }

}
