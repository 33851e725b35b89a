/*
 * Stores and reads app licence records in the applicence table through one of two helpers, chosen
 * once at construction: DBHelperConfig when the flag is set, DBHelper otherwise. Every public
 * method builds its ContentValues or where clause, runs one insert, query, update, delete or
 * rawQuery on the chosen helper, and then calls close on it before returning. Because of this, the
 * caller needs no open or close step and no order of calls. Rows map to AppLicence by position,
 * with id in column 0 and the six licence strings in columns 1 to 6.
 */
package com.alderel.umplus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alderel.umplus.model.AppLicence;

import java.util.ArrayList;
import java.util.List;

public class AppLicenceDao {
    private DBHelper db;
    private DBHelperConfig dbConfig;
    /**
     * Selects the helper for every method; only the helper that matches this flag is created, and
     * the other field stays null.
     */
    private boolean bDbConfig = false;

    public AppLicenceDao(Context context)
    {
        // This constructor forces the flag to false, so it always builds a DBHelper.
        bDbConfig = false;
        if (bDbConfig)
            dbConfig = new DBHelperConfig(context);
        else
            db = new DBHelper(context);
    }

    public AppLicenceDao(Context context, boolean bEncryption)
    {
        bDbConfig = bEncryption;
        if (bDbConfig)
            dbConfig = new DBHelperConfig(context);
        else
            db = new DBHelper(context);
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String escape(String value) {
        // For example, O'Brien becomes O''Brien; a null is returned unchanged and then
        // concatenates as the text null inside the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * The helper's insert result is narrowed from long to int, so a value above Integer.MAX_VALUE
     * would wrap; id is not put, so the table assigns it.
     */
    public int addAPPLicence(AppLicence appLicence){
        int num = 0;
        ContentValues values = new ContentValues();
        values.put("appid", appLicence.getAppid());
        values.put("apppackagename", appLicence.getApppackagename());
        values.put("authkeyiD", appLicence.getAuthkeyiD());
        values.put("licence", appLicence.getLicence());
        values.put("notBefore", appLicence.getNotBefore());
        values.put("notAfter", appLicence.getNotAfter());
        if (bDbConfig)
        {
            num = (int)dbConfig.insert("applicence", values);
            dbConfig.close();
        }
        else
        {
            num = (int)db.insert("applicence", values);
            db.close();
        }
        return num;
    }

    public AppLicence getAppLicenceByID(int id){
        AppLicence appLicence = null;
        Cursor cursor = null;
        if (bDbConfig)
            cursor = dbConfig.query("applicence", "id="+id);
        else
            cursor = db.query("applicence", "id="+id);
        // For an empty cursor, isAfterLast is true after moveToFirst, so an unknown id skips the
        // block and the method returns null.
        cursor.moveToFirst();
        if(!cursor.isAfterLast()){
            appLicence = new AppLicence();
            // Columns are read by position, so this relies on the query returning id, appid,
            // apppackagename, authkeyiD, licence, notBefore and notAfter in that order.
            appLicence.setId(cursor.getInt(0));
            appLicence.setAppid(cursor.getString(1));
            appLicence.setApppackagename(cursor.getString(2));
            appLicence.setAuthkeyiD(cursor.getString(3));
            appLicence.setLicence(cursor.getString(4));
            appLicence.setNotBefore(cursor.getString(5));
            appLicence.setNotAfter(cursor.getString(6));
        }
        cursor.close();
        if (bDbConfig)
            dbConfig.close();
        else
            db.close();
        return appLicence;
    }

    public AppLicence getAppLicenceByAppID(String appid){
        AppLicence appLicence = null;
        Cursor cursor = null;
        if (bDbConfig)
            cursor = dbConfig.query("applicence", "appid='"+escape(appid)+"'");
        else
            cursor = db.query("applicence", "appid='"+escape(appid)+"'");
        cursor.moveToFirst();
        if(!cursor.isAfterLast()){
            appLicence = new AppLicence();
            appLicence.setId(cursor.getInt(0));
            appLicence.setAppid(cursor.getString(1));
            appLicence.setApppackagename(cursor.getString(2));
            appLicence.setAuthkeyiD(cursor.getString(3));
            appLicence.setLicence(cursor.getString(4));
            appLicence.setNotBefore(cursor.getString(5));
            appLicence.setNotAfter(cursor.getString(6));
        }
        cursor.close();
        if (bDbConfig)
            dbConfig.close();
        else
            db.close();
        return appLicence;
    }

    public  void deleteAppLicenceByAppID(String appid){
        if (bDbConfig)
        {
            dbConfig.delete("applicence", "appid='"+escape(appid)+"'");
            dbConfig.close();
        }
        else
        {
            db.delete("applicence", "appid='"+escape(appid)+"'");
            db.close();
        }
    }

    /**
     * Every column except id is overwritten, so a null getter value writes NULL; the row is chosen
     * by getId, and an id with no row changes nothing.
     */
    public void updateAppLicence(AppLicence appLicence){
        ContentValues values = new ContentValues();
        values.put("appid", appLicence.getAppid());
        values.put("apppackagename", appLicence.getApppackagename());
        values.put("authkeyiD", appLicence.getAuthkeyiD());
        values.put("licence", appLicence.getLicence());
        values.put("notBefore", appLicence.getNotBefore());
        values.put("notAfter", appLicence.getNotAfter());
        if (bDbConfig)
        {
            dbConfig.update("applicence", values, "id="+appLicence.getId());
            dbConfig.close();
        }
        else
        {
            db.update("applicence", values, "id="+appLicence.getId());
            db.close();
        }

    }

    /**
     * The empty where string selects all rows; each row is built into the list, but only the first
     * is returned.
     */
    public AppLicence queryAppLicence(){
        List<AppLicence> appLicences = new ArrayList<>();
        AppLicence appLicence = new AppLicence();
        Cursor cursor = null;
        if (bDbConfig)
            cursor = dbConfig.query("applicence", "");
        else
            cursor = db.query("applicence", "");
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            appLicence = new AppLicence();
            appLicence.setId(cursor.getInt(0));
            appLicence.setAppid(cursor.getString(1));
            appLicence.setApppackagename(cursor.getString(2));
            appLicence.setAuthkeyiD(cursor.getString(3));
            appLicence.setLicence(cursor.getString(4));
            appLicence.setNotBefore(cursor.getString(5));
            appLicence.setNotAfter(cursor.getString(6));
            appLicences.add(appLicence);
            cursor.moveToNext();
        }
        cursor.close();
        if (bDbConfig)
            dbConfig.close();
        else
            db.close();
        if(appLicences.size()>0){
            return appLicences.get(0);
        }

        // Reached only when the table is empty, and returns a fresh AppLicence with no fields set
        // instead of null, so a null check cannot detect that no licence is stored.
        return appLicence;
    }

    public int getCount()
    {
        int num = 0;
        Cursor cursor = null;
        // count(*) always yields exactly one row, so num becomes the row count, which is 0 for an
        // empty table.
        String sql = "select count(*) from applicence";
        if (bDbConfig)
            cursor = dbConfig.rawQuery(sql, null);
        else
            cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();
        if(!cursor.isAfterLast()){
            num = cursor.getInt(0);
        }
        cursor.close();
        if (bDbConfig)
            dbConfig.close();
        else
            db.close();

        return num;
    }

}
