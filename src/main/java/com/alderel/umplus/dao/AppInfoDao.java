/*
 * Maps AppInfoEx to rows of the appinfo table, one column per field, and picks the database file
 * once, in the constructor. Each method opens the database from this helper and closes it in a
 * finally block, so no connection outlives a call.
 */
package com.alderel.umplus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alderel.umplus.model.AppInfoEx;

/**
 * Reads and writes the appinfo table (the names of the applications seen so far), in
 * DBHelperConfig's file when bConfig is set, else in DBHelper's.
 */
public class AppInfoDao {

    private final SQLiteOpenHelper helper;

    public AppInfoDao(Context ctx, boolean bConfig) {
        helper = bConfig ? new DBHelperConfig(ctx) : new DBHelper(ctx);
    }

    /** Stores the application and returns its new id, or -1 on failure. */
    public long addAPPInfo(AppInfoEx info) {
        ContentValues values = new ContentValues();
        values.put("appidinfo", info.getAppidinfo());
        values.put("name", info.getName());
        values.put("description", info.getDescription());
        values.put("contactperson", info.getContactperson());
        values.put("contactphone", info.getContactphone());
        values.put("contactemail", info.getContactemail());
        values.put("assigntime", info.getAssigntime());
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // insert returns the new row id, or -1 when SQLite rejects the row; the id column is
            // not written, so the database assigns it.
            return db.insert("appinfo", null, values);
        } finally {
            db.close();
        }
    }

    /** The newest application stored under this id, or null. */
    public AppInfoEx getAppInfoByAppID(String appID) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Ordering by id descending makes the first row the most recent insert when one appid was
        // stored more than once. The cursor closes before the finally block closes the database.
        try (Cursor c = db.query("appinfo", null, "appidinfo=?", new String[] {appID}, null, null, "id desc")) {
            if (!c.moveToFirst()) {
                return null;
            }
            AppInfoEx info = new AppInfoEx();
            // getColumnIndexOrThrow throws IllegalArgumentException when the table lacks a column,
            // rather than reading from a wrong index.
            info.setId(c.getInt(c.getColumnIndexOrThrow("id")));
            info.setAppidinfo(c.getString(c.getColumnIndexOrThrow("appidinfo")));
            info.setName(c.getString(c.getColumnIndexOrThrow("name")));
            info.setDescription(c.getString(c.getColumnIndexOrThrow("description")));
            info.setContactperson(c.getString(c.getColumnIndexOrThrow("contactperson")));
            info.setContactphone(c.getString(c.getColumnIndexOrThrow("contactphone")));
            info.setContactemail(c.getString(c.getColumnIndexOrThrow("contactemail")));
            info.setAssigntime(c.getString(c.getColumnIndexOrThrow("assigntime")));
            return info;
        } finally {
            db.close();
        }
    }
}
