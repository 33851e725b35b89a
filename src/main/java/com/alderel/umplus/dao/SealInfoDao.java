/*
 * Stores and reads seal records in the "sealinfo" table through one of two helper databases,
 * chosen once per instance by a flag. Writes map each SealInfo field to a named column, while
 * reads rebuild objects by column position 0 to 18, with id at position 0. Every method opens work
 * on the helper, copies rows into model objects, then closes the cursor and the helper before
 * returning. The certsn list queries drop rows whose status is 3; the per-account queries keep
 * them, and the paper-ID query filters certificates in Java.
 */
package com.alderel.umplus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alderel.umplus.model.SealInfo;
import com.alderel.umplus.model.SimpleSealInfo;
import com.alderel.umplus.util.PKIUtil;

import java.util.ArrayList;
import java.util.List;

public class SealInfoDao {

    /**
     * Chooses the backing helper: only one of dbConfig or db is created by a constructor, the
     * other stays null, so every method must branch on this same flag before touching a helper.
     */
    private boolean bDbConfig = false;
    private DBHelperConfig dbConfig;
    private DBHelper db;

    /**
     * The flag is set to false before it is tested, so this constructor always builds a DBHelper
     * and never a DBHelperConfig.
     */
    public SealInfoDao(Context context) {
        bDbConfig = false;
        if(bDbConfig) {
            dbConfig = new DBHelperConfig(context);
        } else {
            db = new DBHelper(context);
        }
    }

    /**
     * The flag is only assigned in the constructors, so the helper chosen here is fixed for the
     * life of the instance.
     */
    public SealInfoDao(Context context, boolean bDbConfig) {
        this.bDbConfig = bDbConfig;
        if(bDbConfig) {
            dbConfig = new DBHelperConfig(context);
        } else {
            db = new DBHelper(context);
        }
    }

    // Doubles single quotes so a value can be placed inside a quoted SQL literal.
    private static String sqlEscape(String value) {
        // Example: O'Brien becomes O''Brien. A null input returns null, which string concatenation
        // in the callers turns into the text null, so the filter then compares against the literal
        // 'null' rather than SQL NULL.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * The id is not put into the values, so seal.getId() is ignored and the row id comes from the
     * insert; the helper's long result is narrowed to int. The accountname argument is stored
     * instead of the seal's own account name.
     */
    public int addSeal(SealInfo seal, String accountname){
        int id = 0;

        ContentValues cv = new ContentValues();
        cv.put("vid", seal.getVid());
        cv.put("sealname", seal.getSealname());
        cv.put("sealsn", seal.getSealsn());
        cv.put("issuercert", seal.getIssuercert());
        cv.put("cert", seal.getCert());
        cv.put("picdata", seal.getPicdata());
        cv.put("pictype", seal.getPictype());
        cv.put("picwidth", seal.getPicwidth());
        cv.put("picheight", seal.getPicheight());
        cv.put("notbefore", seal.getNotbefore());
        cv.put("notafter", seal.getNotafter());
        cv.put("signal", seal.getSignal());
        cv.put("extensions", seal.getExtensions());
        cv.put("accountname", accountname);
        cv.put("certsn", seal.getCertsn());
        // The model's state is written to the status column, which the read methods fetch back at
        // position 16.
        cv.put("status", seal.getState());
        cv.put("downloadstatus", seal.getDownloadstatus());
        cv.put("sealType", seal.getSealType());

        // The helper is closed right after the insert, so each call opens and releases the
        // database on its own.
        if(bDbConfig) {
            id = (int) dbConfig.insert("sealinfo", cv);
            dbConfig.close();
        } else {
            id = (int) db.insert("sealinfo", cv);
            db.close();
        }

        return id;
    }

    /**
     * The int id is concatenated without quotes, which needs no escaping; returns null when no row
     * matches and uses only the first row otherwise.
     */
    public SealInfo getSealByID(int id) {
        SealInfo seal = null;
        Cursor cursor;
        if(bDbConfig) {
            cursor = dbConfig.query("sealinfo", "id=" + id);
        } else {
            cursor = db.query("sealinfo", "id=" + id);
        }

        // On an empty cursor isAfterLast is true after moveToFirst, so the block is skipped and
        // seal stays null.
        cursor.moveToFirst();
        if(!cursor.isAfterLast()){
            seal = new SealInfo();

            // Positions 0 to 18 assume the table's column order: id, vid, sealname, sealsn,
            // issuercert, cert, picdata, pictype, picwidth, picheight, notbefore, notafter,
            // signal, extensions, accountname, certsn, status, downloadstatus, sealType.
            // Reordering columns would silently put values into the wrong fields.
            seal.setId(cursor.getInt(0));
            seal.setVid(cursor.getString(1));
            seal.setSealname(cursor.getString(2));
            seal.setSealsn(cursor.getString(3));
            seal.setIssuercert(cursor.getString(4));
            seal.setCert(cursor.getString(5));
            seal.setPicdata(cursor.getString(6));
            seal.setPictype(cursor.getString(7));
            seal.setPicwidth(cursor.getString(8));
            seal.setPicheight(cursor.getString(9));
            seal.setNotbefore(cursor.getString(10));
            seal.setNotafter(cursor.getString(11));
            seal.setSignal(cursor.getString(12));
            seal.setExtensions(cursor.getString(13));
            seal.setAccountname(cursor.getString(14));
            seal.setCertsn(cursor.getString(15));
            seal.setState(cursor.getInt(16));
            seal.setDownloadstatus(cursor.getInt(17));
            seal.setSealType(cursor.getInt(18));
        }

        cursor.close();
        if(bDbConfig) {
            dbConfig.close();
        } else {
            db.close();
        }
        return seal;
    }

    /**
     * Both the seal serial and the account must match; if several rows match, only the first is
     * returned, and null is returned when none do.
     */
    public SealInfo getSealBySealsn(String sealsn, String accountname) {
        SealInfo seal = null;
        Cursor cursor;
        if(bDbConfig) {
            cursor = dbConfig.query("sealinfo", "sealsn='" + sqlEscape(sealsn) + "' and accountname='" + sqlEscape(accountname) + "'");
        } else {
            cursor = db.query("sealinfo", "sealsn='" + sqlEscape(sealsn) + "' and accountname='" + sqlEscape(accountname) + "'");
        }

        cursor.moveToFirst();
        if(!cursor.isAfterLast()){
            seal = new SealInfo();

            seal.setId(cursor.getInt(0));
            seal.setVid(cursor.getString(1));
            seal.setSealname(cursor.getString(2));
            seal.setSealsn(cursor.getString(3));
            seal.setIssuercert(cursor.getString(4));
            seal.setCert(cursor.getString(5));
            seal.setPicdata(cursor.getString(6));
            seal.setPictype(cursor.getString(7));
            seal.setPicwidth(cursor.getString(8));
            seal.setPicheight(cursor.getString(9));
            seal.setNotbefore(cursor.getString(10));
            seal.setNotafter(cursor.getString(11));
            seal.setSignal(cursor.getString(12));
            seal.setExtensions(cursor.getString(13));
            seal.setAccountname(cursor.getString(14));
            seal.setCertsn(cursor.getString(15));
            seal.setState(cursor.getInt(16));
            seal.setDownloadstatus(cursor.getInt(17));
            seal.setSealType(cursor.getInt(18));
        }

        cursor.close();
        if(bDbConfig) {
            dbConfig.close();
        } else {
            db.close();
        }
        return seal;
    }

    /**
     * Same lookup as by seal serial but keyed on the certificate serial plus account, returning
     * the first matching row or null.
     */
    public SealInfo getSealByCertsn(String certsn, String accountname) {
        SealInfo seal = null;
        Cursor cursor;
        if(bDbConfig) {
            cursor = dbConfig.query("sealinfo", "certsn='" + sqlEscape(certsn) + "' and accountname='" + sqlEscape(accountname) + "'");
        } else {
            cursor = db.query("sealinfo", "certsn='" + sqlEscape(certsn) + "' and accountname='" + sqlEscape(accountname) + "'");
        }

        cursor.moveToFirst();
        if(!cursor.isAfterLast()){
            seal = new SealInfo();

            seal.setId(cursor.getInt(0));
            seal.setVid(cursor.getString(1));
            seal.setSealname(cursor.getString(2));
            seal.setSealsn(cursor.getString(3));
            seal.setIssuercert(cursor.getString(4));
            seal.setCert(cursor.getString(5));
            seal.setPicdata(cursor.getString(6));
            seal.setPictype(cursor.getString(7));
            seal.setPicwidth(cursor.getString(8));
            seal.setPicheight(cursor.getString(9));
            seal.setNotbefore(cursor.getString(10));
            seal.setNotafter(cursor.getString(11));
            seal.setSignal(cursor.getString(12));
            seal.setExtensions(cursor.getString(13));
            seal.setAccountname(cursor.getString(14));
            seal.setCertsn(cursor.getString(15));
            seal.setState(cursor.getInt(16));
            seal.setDownloadstatus(cursor.getInt(17));
            seal.setSealType(cursor.getInt(18));
        }

        cursor.close();
        if(bDbConfig) {
            dbConfig.close();
        } else {
            db.close();
        }
        return seal;
    }

    /**
     * Searches every account for rows with this certificate serial, returning an empty list, never
     * null, when none qualify.
     */
    public List<SealInfo> getSealsByCertsn(String certsn) {
        List<SealInfo> sealInfos = new ArrayList<SealInfo>();
        Cursor cursor;
        if(bDbConfig) {
            cursor = dbConfig.query("sealinfo", "certsn='" + sqlEscape(certsn) + "'");
        } else {
            cursor = db.query("sealinfo", "certsn='" + sqlEscape(certsn) + "'");
        }

        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            SealInfo seal = new SealInfo();

            seal.setId(cursor.getInt(0));
            seal.setVid(cursor.getString(1));
            seal.setSealname(cursor.getString(2));
            seal.setSealsn(cursor.getString(3));
            seal.setIssuercert(cursor.getString(4));
            seal.setCert(cursor.getString(5));
            seal.setPicdata(cursor.getString(6));
            seal.setPictype(cursor.getString(7));
            seal.setPicwidth(cursor.getString(8));
            seal.setPicheight(cursor.getString(9));
            seal.setNotbefore(cursor.getString(10));
            seal.setNotafter(cursor.getString(11));
            seal.setSignal(cursor.getString(12));
            seal.setExtensions(cursor.getString(13));
            seal.setAccountname(cursor.getString(14));
            seal.setCertsn(cursor.getString(15));
            seal.setState(cursor.getInt(16));
            seal.setDownloadstatus(cursor.getInt(17));
            seal.setSealType(cursor.getInt(18));

            // Rows whose status column holds 3 are built but left out, so callers never see them;
            // for example two matching rows with statuses 1 and 3 yield a one-element list.
            if(cursor.getInt(16) != 3) {
                sealInfos.add(seal);
            }

            cursor.moveToNext();
        }

        cursor.close();
        if(bDbConfig) {
            dbConfig.close();
        } else {
            db.close();
        }
        return sealInfos;
    }

    /**
     * Returns a lighter SimpleSealInfo per row holding only id, name, picture data, state and seal
     * type, with the same status-3 exclusion as getSealsByCertsn.
     */
    public List<SimpleSealInfo> getSimpleSealsByCertsn(String certsn) {
        List<SimpleSealInfo> sealInfos = new ArrayList<SimpleSealInfo>();
        Cursor cursor;
        if(bDbConfig) {
            cursor = dbConfig.query("sealinfo", "certsn='" + sqlEscape(certsn) + "'");
        } else {
            cursor = db.query("sealinfo", "certsn='" + sqlEscape(certsn) + "'");
        }

        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            SimpleSealInfo seal = new SimpleSealInfo();

            seal.setId(cursor.getInt(0));
            seal.setSealname(cursor.getString(2));
            seal.setPicdata(cursor.getString(6));
            seal.setState(cursor.getInt(16));
            seal.setSealType(cursor.getInt(18));

            // The status is read again from position 16, the same value just stored through
            // setState.
            if(cursor.getInt(16) != 3) {
                sealInfos.add(seal);
            }

            cursor.moveToNext();
        }

        cursor.close();
        if(bDbConfig) {
            dbConfig.close();
        } else {
            db.close();
        }
        return sealInfos;
    }

    /**
     * Unlike the certsn queries, no status filter is applied, so rows with status 3 are included.
     */
    public List<SealInfo> getAllSealInfos(String accountName) {
        List<SealInfo> sealInfos = new ArrayList<SealInfo>();
        Cursor cursor;
        if(bDbConfig) {
            cursor = dbConfig.query("sealinfo", "accountname = '" + sqlEscape(accountName) + "'");
        } else {
            cursor = db.query("sealinfo", "accountname = '" + sqlEscape(accountName) + "'");
        }

        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            SealInfo seal = new SealInfo();

            seal.setId(cursor.getInt(0));
            seal.setVid(cursor.getString(1));
            seal.setSealname(cursor.getString(2));
            seal.setSealsn(cursor.getString(3));
            seal.setIssuercert(cursor.getString(4));
            seal.setCert(cursor.getString(5));
            seal.setPicdata(cursor.getString(6));
            seal.setPictype(cursor.getString(7));
            seal.setPicwidth(cursor.getString(8));
            seal.setPicheight(cursor.getString(9));
            seal.setNotbefore(cursor.getString(10));
            seal.setNotafter(cursor.getString(11));
            seal.setSignal(cursor.getString(12));
            seal.setExtensions(cursor.getString(13));
            seal.setAccountname(cursor.getString(14));
            seal.setCertsn(cursor.getString(15));
            seal.setState(cursor.getInt(16));
            seal.setDownloadstatus(cursor.getInt(17));
            seal.setSealType(cursor.getInt(18));

            sealInfos.add(seal);
            cursor.moveToNext();
        }

        cursor.close();
        if(bDbConfig) {
            dbConfig.close();
        } else {
            db.close();
        }
        return sealInfos;
    }

    /**
     * Filtering by paper ID happens in Java, not SQL: every row of the account is loaded and only
     * those whose certificate PKIUtil.isAccountCert accepts for paperID are kept.
     */
    public List<SealInfo> getAllSealInfosByPaperID(String accountName, String paperID) {
        List<SealInfo> sealInfos = new ArrayList<SealInfo>();
        Cursor cursor;
        if(bDbConfig) {
            cursor = dbConfig.query("sealinfo", "accountname = '" + sqlEscape(accountName) + "'");
        } else {
            cursor = db.query("sealinfo", "accountname = '" + sqlEscape(accountName) + "'");
        }

        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            // Every skip path must call moveToNext before continue; without it the loop would test
            // the same row forever.
            String cert = cursor.getString(5);
            // Rows with a null or empty cert are skipped before PKIUtil is called.
            if(cert == null || cert.length() == 0) {
                cursor.moveToNext();
                continue;
            }
            try {
                if(!PKIUtil.isAccountCert(cert, paperID)) {
                    cursor.moveToNext();
                    continue;
                }
            } catch (Exception e) {
                cursor.moveToNext();
                continue;
            }

            SealInfo seal = new SealInfo();
            seal.setId(cursor.getInt(0));
            seal.setVid(cursor.getString(1));
            seal.setSealname(cursor.getString(2));
            seal.setSealsn(cursor.getString(3));
            seal.setIssuercert(cursor.getString(4));
            seal.setCert(cursor.getString(5));
            seal.setPicdata(cursor.getString(6));
            seal.setPictype(cursor.getString(7));
            seal.setPicwidth(cursor.getString(8));
            seal.setPicheight(cursor.getString(9));
            seal.setNotbefore(cursor.getString(10));
            seal.setNotafter(cursor.getString(11));
            seal.setSignal(cursor.getString(12));
            seal.setExtensions(cursor.getString(13));
            seal.setAccountname(cursor.getString(14));
            seal.setCertsn(cursor.getString(15));
            seal.setState(cursor.getInt(16));
            seal.setDownloadstatus(cursor.getInt(17));
            seal.setSealType(cursor.getInt(18));

            sealInfos.add(seal);
            cursor.moveToNext();
        }

        cursor.close();
        if(bDbConfig) {
            dbConfig.close();
        } else {
            db.close();
        }
        return sealInfos;
    }

    /**
     * Rewrites all eighteen data columns of the row with seal.getId(), so every value the seal's
     * getters return, null included, replaces the stored value, and accountname replaces the
     * seal's own account name.
     */
    public void updateSealInfo(SealInfo seal, String accountname) {
        ContentValues cv = new ContentValues();
        cv.put("vid", seal.getVid());
        cv.put("sealname", seal.getSealname());
        cv.put("sealsn", seal.getSealsn());
        cv.put("issuercert", seal.getIssuercert());
        cv.put("cert", seal.getCert());
        cv.put("picdata", seal.getPicdata());
        cv.put("pictype", seal.getPictype());
        cv.put("picwidth", seal.getPicwidth());
        cv.put("picheight", seal.getPicheight());
        cv.put("notbefore", seal.getNotbefore());
        cv.put("notafter", seal.getNotafter());
        cv.put("signal", seal.getSignal());
        cv.put("extensions", seal.getExtensions());
        cv.put("accountname", accountname);
        cv.put("certsn", seal.getCertsn());
        cv.put("status", seal.getState());
        cv.put("downloadstatus", seal.getDownloadstatus());
        cv.put("sealType", seal.getSealType());

        if(bDbConfig) {
            // The numeric id is placed straight into the where clause; when no row has that id
            // nothing is changed and no error is raised here.
            dbConfig.update("sealinfo", cv, "id=" + seal.getId());
            dbConfig.close();
        } else {
            db.update("sealinfo", cv, "id=" + seal.getId());
            db.close();
        }
    }

    /**
     * Removes the row with this id, if any, then closes the helper like every other method.
     */
    public void deleteSeal(int id) {
        if(bDbConfig) {
            dbConfig.delete("sealinfo", "id=" + id);
            dbConfig.close();
        } else {
            db.delete("sealinfo", "id=" + id);
            db.close();
        }
    }
}
