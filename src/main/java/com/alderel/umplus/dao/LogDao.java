/*
 * Stores OperationLog rows per account: addLog and updateLog write the same columns through
 * values(), and getAllLogs reads them back, highest id first. Every method opens the database from
 * the helper chosen in the constructor and closes it in a finally block.
 */
package com.alderel.umplus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alderel.umplus.model.OperationLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the log table, in DBHelperConfig's file when bConfig is set, else in DBHelper's.
 */
public class LogDao {

    private final SQLiteOpenHelper helper;

    public LogDao(Context ctx, boolean bConfig) {
        helper = bConfig ? new DBHelperConfig(ctx) : new DBHelper(ctx);
    }

    /**
     * Both insert and update use this, so they write the same columns. The account column takes
     * the accountName argument, not the log's own account name. The id column is left out, so an
     * update never changes the row key.
     */
    private static ContentValues values(OperationLog log, String accountName) {
        ContentValues values = new ContentValues();
        values.put("certsn", log.getCertsn());
        values.put("type", log.getType());
        values.put("sign", log.getSign());
        values.put("message", log.getMessage());
        values.put("createtime", log.getCreatetime());
        values.put("accountname", accountName);
        values.put("invoker", log.getInvoker());
        values.put("signalg", log.getSignalg());
        values.put("isupload", log.getIsupload());
        // The log's invokerid is stored in the invokerappid column, and getAllLogs reads it back
        // from there.
        values.put("invokerappid", log.getInvokerid());
        return values;
    }

    /** Stores the log under the account and returns its new id, or -1 on failure. */
    public long addLog(OperationLog log, String accountName) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            return db.insert("log", null, values(log, accountName));
        } finally {
            db.close();
        }
    }

    /** Overwrites the row with the log's id. */
    public void updateLog(OperationLog log, String accountName) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // Matches on the log's id; when no row has that id, nothing is written and no error is
            // raised.
            db.update("log", values(log, accountName), "id=?", new String[] {String.valueOf(log.getId())});
        } finally {
            db.close();
        }
    }

    /** The account's logs, newest first. */
    public List<OperationLog> getAllLogs(String accountName) {
        List<OperationLog> logs = new ArrayList<OperationLog>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Highest id first means newest insert first; the cursor closes before the finally block
        // closes the database, and an account with no rows yields an empty list.
        try (Cursor c = db.query("log", null, "accountname=?", new String[] {accountName}, null, null, "id desc")) {
            while (c.moveToNext()) {
                OperationLog log = new OperationLog();
                log.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                log.setCertsn(c.getString(c.getColumnIndexOrThrow("certsn")));
                log.setType(c.getInt(c.getColumnIndexOrThrow("type")));
                log.setSign(c.getString(c.getColumnIndexOrThrow("sign")));
                log.setMessage(c.getString(c.getColumnIndexOrThrow("message")));
                log.setCreatetime(c.getString(c.getColumnIndexOrThrow("createtime")));
                log.setAccountname(c.getString(c.getColumnIndexOrThrow("accountname")));
                log.setInvoker(c.getString(c.getColumnIndexOrThrow("invoker")));
                log.setSignalg(c.getInt(c.getColumnIndexOrThrow("signalg")));
                log.setIsupload(c.getInt(c.getColumnIndexOrThrow("isupload")));
                log.setInvokerid(c.getString(c.getColumnIndexOrThrow("invokerappid")));
                logs.add(log);
            }
        } finally {
            db.close();
        }
        return logs;
    }
}
