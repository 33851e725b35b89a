/*
 * Opens the local SQLite file "umplusdb" at schema version 4 and gives the rest of the program
 * thin insert, delete, update, query and raw-query wrappers over it. Android's SQLiteOpenHelper
 * calls onCreate the first time the file is opened, which builds eight tables: certificates,
 * signing logs, accounts, app info, licences, seal info, organisations and per-certificate app
 * info. When an older file is found, it calls onUpgrade instead, which adds the columns and tables
 * a version 1, 2 or 3 file lacks. Each access method first fetches a handle from the helper and
 * stores it in the shared db field. close() later acts on whichever handle was stored last, and
 * every Cursor returned belongs to the caller.
 */
package com.alderel.umplus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Extends SQLiteOpenHelper, so the framework decides whether to create or upgrade by comparing the
 * file's stored version with DB_VERSION. Nothing is opened until the first getWritableDatabase or
 * getReadableDatabase call inside one of the access methods.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * File name in the app's database directory. DBHelperConfig uses a different name with the
     * same table layout, so the two helpers keep separate files whose rows never mix.
     */
    public static final String DB_NAME = "umplusdb";
    /**
     * Raising this makes the framework call onUpgrade with the old stored version on the next
     * open. Each new value needs a branch there that brings every older file to the columns
     * onCreate builds. For example, a file stored at 3 and opened here runs only the oldVersion ==
     * 3 block.
     */
    private static final int DB_VERSION = 4;

    /**
     * Table-name constants for the table argument of insert, delete, update and query. Each must
     * equal the name in its create statement, because the string goes straight into the SQL.
     */
    public static final String TBL_CERT = "cert";
    public static final String TBL_SEALINFO = "sealinfo";
    public static final String TBL_ACCOUNT = "account";
    public static final String TBL_APPLICENCE = "applicence";
    public static final String TBL_LOG = "log";
    public static final String TBL_APPINFO = "appinfo";
    public static final String TBL_ORGINFO = "orginfo";
    public static final String TBL_CERTAPPINFO = "certappinfo";
    //增加证书信息表
    private static final String CREATE_TBL_CERT = " create table if not exists cert(" +
            "id integer primary key autoincrement," +
            "certsn text," +   //certsn
            "envsn text," +   //envsn
            "privatekey text," +   //privatekey
            "certificate text," +     //certificate
            "keystore text," +     //keystore
            "enccertificate text," +     //enccertificate
            "enckeystore text," +     //enckeystore
            "certchain text," +     //certchain
            "status integer," +   //status 默认为0；1是有效，2是导入，3是其他证书端申请，4是从服务器拉取的，5表示从备份中导入的
            "accountname text," +    //账号
            "notbeforetime text," +   //证书生效时间
            "validtime text," +  //证书有效期
            "uploadstatus integer," +  //上传状态 0=未上传，1=已上传，2=不允许上传，3=备份导入不上传
            "certtype text default ('个人移动证书_ALDEREL')," +
            "signalg integer default 1," +         //签名算法,1代表RSA算法，2代表国密算法
            "containerid text default ('')," +   //rsa的为containerid,国密容器为sealName
            "algtype integer default 1," +     //算法类型
            "savetype integer default 1," +      //存储类型 1代表软件，2代表eutoken，3代表guseturekey，4代表长安通，5代表相碧链盾
            "devicesn text default ('')," +      // 设备序列号
            "certname text default ('')," +  //证书别名
            "certhash text default ('')," +      //证书hash值
            "fingertype integer default 0," +      //指纹类型,0代表不支持指纹，1代表touchid指纹，2代表faceid指纹
            "sealsn text default ('')," +  //印章序列号
            "sealstate integer default 0," +   //印章使用状态 0:未使用 1:默认 2:使用
            "certlevel integer default 3," +   //证书级别：1:省级CA（jsca）;2:市级CA;3:系统个人CA（alderel）;4:系统企业CA（alderel）
            "certorgtype integer default 0," +  //证书机构类型：0:个人 ;1:企业
            "sealsnList text default ('')," +    //印章序列号列表
            "sealstateList text default ('')" +    //印章使用状态列表 0:未使用 1:默认 2:使用
            ") ";
    //增加log表格信息
    private static final String CREATE_TBL_LOG = " create table if not exists log(" +
            "id integer primary key autoincrement," +
            "certsn text," +   //certsn
            "type integer," +   //type  类型为0代表签名，1代表验签
            "sign text," +   //sign
            "message text," +     //message
            "createtime text," +     //createtime
            "accountname text," +
            "invoker text," +     //调用方
            "signalg integer," +         //签名算法,1代表RSA算法，2代表国密算法
            "isupload integer," +         //是否上传，-1代表在线签署，0代表还未上传服务器，1代表已经上传服务器，2代表不允许上传
            "invokerappid text default ('')" +     //调用方appid
            ") ";
    //增加account表
    private static final String CREATE_TBL_ACCOUNT = " create table if not exists account(" +
            "id integer primary key autoincrement," +
            " name text," +   //name
            " password text," +   //password
            " status integer default 0," +     //status 默认为0,0表示不能用，1表示可以用
            "active integer," +     //active 默认为1,1表示上一次正常登录的账号，0表示上一次不正常登录的账号
            "identityname text," +
            "identitycode text," +     //identitycode
            "copyidphoto text default ('')," +         //身份证照片
            "accounttype integer default 1," +      //1-表示个人；2-表示企业；3-表示垂易签企业；4-表示垂易签个人
            "appidinfo text default ('YOUR_APP_ID')," +      //appid1,appid2,appid3
            "orgname text default ('')," +
            "savetype integer default 1," +  //1:软证书；2：硬证书
            "certtype integer default 2," +  //1:实名证书；2：匿名证书
            "logintype integer default 1," +  //1:手机登录；2：授权登录
            "accountuid text default ('')," +  //accountuid,对应界面上的UM+number
            "mobile text default ('')" +  //mobile
            ") ";
    //增加APPINFO信息表
    private static final String CREATE_TBL_APPINFO = " create table if not exists appinfo(" +
            "id integer primary key autoincrement," +
            " appidinfo text," +   //appidinfo
            "name text," +   //name
            " description text," +   //description
            " contactperson text," +     //contactperson
            "contactphone text," +     //contactphone
            "contactemail text," +     //contactemail
            "assigntime text" +
            ") ";
    //增加APPLICENCE信息表
    private static final String CREATE_TBL_LICENCE = " create table if not exists applicence(" +
            "id integer primary key autoincrement," +
            " appid text," +   //appid
            "apppackagename text," +   //apppackagename
            " authkeyiD text," +   //authkeyiD
            "licence text," +     //licence
            "notBefore text," +     //notBefore
            "notAfter text" +     //notAfter
            ") ";
    //增加SEALINFO信息表
    private static final String CREATE_TBL_SEALINFO = " create table if not exists sealinfo(" +
            "id integer primary key autoincrement," +
            " vid text," +   //vid
            "sealname text," +   //sealName
            " sealsn text," +     //sealsn
            " issuercert text," +     //issuercert
            "cert text," +     //cert
            "picdata text," +     //picdata
            "pictype text," +     //pictype
            "picwidth text," +     //picwidth
            "picheight text," +     //picheight
            "notbefore text," +     //notbefore
            "notafter text," +     //notafter
            "signal text," +     //signal
            "extensions text," +     //extensions
            "accountname text," +   //accountname
            "certsn text default ('')," +         //证书序列号
            "status integer default 6," +         //印章状态
            "downloadstatus integer default 0," +         //印章下载状态
            "sealType integer default 0" +         //0:电子印章;1:系统印章
            ") ";
    //增加机构信息表
    private static final String CREATE_TBL_ORGINFO = " create table if not exists orginfo(" +
            "id integer primary key autoincrement," +
            " commonname text," +   //机构名称
            " papertype integer default 1," +   //证件类型
            "paperno text default ('')," +   //证件号码
            "certification integer default 1," +
            "lrname text," +   //法人姓名
            "lrpapertype integer default 1," +   //法人证件类型
            "lrpaperno text default ('')," +   //法人证件号码
            "countryname text default ('')," +
            "provincename text default ('')," +
            "localityname text default ('')," +
            "creditnumber text default ('')," +   //统一社会信用代码
            "organizationcode text default ('')," +   //组织机构代码
            "icregistrationnumber text default ('')," +   //工商注册号
            "taxationnumber text default ('')," +   //税务登记号
            "institutionsnumber text default ('')," +
            "insurancenumber text default ('')," +
            "organizationuid text," +
            "accountname text," +
            "accountuid text," +
            "phoneno text default ('')," +
            "orgtype integer default 1" +
            ") ";
    //增加证书应用信息表
    private static final String CREATE_TBL_CERTAPPINFO = " create table if not exists certappinfo(" +
            "id integer primary key autoincrement," +
            " accountname text," +
            "accountuid text," +
            "certappinfos text," +
            "certsn text default ('')" +
            ")";

    //增加本地用户表
    private static final String CREATE_TBL_USER = " create table if not exists umuser(" +
            "id integer primary key autoincrement," +
            " useruid text," +   //useruid-唯一标识
            " name text default ('')," +   //name
            "papernumber text default ('')," +     //papernumber
            "papertype integer default 1," +     //papertype
            "mobile text default ('')" +           //手机号码
            ") ";
    //增加本地用户证书表
    private static final String CREATE_TBL_CERTEX = " create table if not exists umcert(" +
            "id integer primary key autoincrement," +
            " accountid integer," +   //accountid-账号id
            " signcertsn text default ('')," +   //signcertsn-签名证书序列号
            "encryptcertsn text default ('')," +     //encryptcertsn-加密证书序列号
            "certcontainerid text default ('')," +     //certcontainerid-容器ID
            "certapplysn text default ('')," +     //certapplysn-证书申请流水号
            "certapplysn text default ('')," +     //certapplysn-印章申请流水号
            "certtype text default ('个人移动证书_ALDEREL')," +     //certtype-证书介质类型
            "mediumtype text default ('1')," +     //1代表手机，2代表eutoken，3代表guseturekey
            "certalias text default ('')," +     //certalias-证书别名
            "signcert text default ('')," +     //signcert-签名证书
            "encryptcert text default ('')," +     //encryptcert-加密证书
            "certalg text default ('')," +     //certalg-证书算法
            "certpwdhash text default ('')," +     //certpwdhash-证书pin码hash值
            "certvaliditystart text default ('')," +     //certvaliditystart-证书有效期起始时间
            "certvalidityend text default ('')," +     //certvalidityend-证书有效期结束时间
            "certverifyid text default ('')," +     //certverifyid-证书认证ID
            "certstatus integer default 0," +     //certstatus-证书状态
            "certchain text default ('')," +     //certchain-签名证书链
            "hasapplyseal integer default 0," +     //用来标识是否申请过印章
            "signkeystore text default ('')," +     //signkeystore-软件签名私钥
            "encryptkeystore text default ('')," +     //encryptkeystore-软件加密私钥
            "devicesn text default ('')";           //设备序列号

    //增加本地印章表
    private static final String CREATE_TBL_SEALEX = " create table if not exists umseal(" +
            "id integer primary key autoincrement," +
            " certid integer," +   //证书表id
            " sealsn text default ('')," +   //印章序列号
            "sealalias text default ('')," +   //印章别名
            "sealsignpicture text default ('')," +   //印章图片
            "sealpicturetype text default ('PNG')," +   //印章图片类型
            "sealstatus integer default 0," +   //印章状态
            "sealvaliditystart text default ('')," +   //印章有效期起始时间
            "sealvalidityend text default ('')," +   //印章有效期结束时间
            "sealdata text default ('')," +   //印章数据
            "hasdownloadseal integer default 0" +   //是否已下载印章
            ") ";

    //增加本地应用令牌表
    private static final String CREATE_TBL_LICENSEEX = " create table if not exists umlicense(" +
            "id integer primary key autoincrement," +
            " appuid text," +   //appuid-应用ID
            "apppackagename text," +     //apppackagename-包名
            " authkeyiD text," +     //authkeyiD-授权序列号
            "license text," +     //license-令牌
            "licenseproperty integer default 0," +     //license-令牌属性
            "authvaliditystart text default ('')," +     //authvaliditystart-授权有效期起始时间
            "authvalidityend text default ('')" +           //authvalidityend-授权有效期结束时间
            ") ";

    //增加本地账户表
    private static final String CREATE_TBL_ACCOUNTEX = " create table if not exists umaccount(" +
            "id integer primary key autoincrement," +
            " userid integer," +   //用户表id
            " accountuid text," +  //账户uid，用来标记本地UM账户
            "accountname text default ('')," +   //accountname
            "accountpwdhash text default ('')," +   //accountpwdhash
            "active integer default 0," +  //active
            "authlevel integer default 0," +     //authlevel
            "touchidon integer default 0," +   //touchidon
            "faceidon integer default 0," +      //faceidon
            "hassetguseture integer default 0," +       //hassetguseture
            "gusetureon integer default 0," +         //gusetureon
            "guseturepwdhash text default ('')" +               //guseturepwdhash
            ") ";

    /**
     * The null CursorFactory gives the framework's default cursors. Constructing the helper does
     * not touch the file; that waits for the first handle request.
     */
    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Shared handle, set by onCreate or onUpgrade during opening and replaced by every access
     * method. close() closes only the handle held here.
     */
    private SQLiteDatabase db;

    /**
     * Runs only when the file has no schema yet, inside the framework's open transaction. Every
     * statement uses "if not exists", so running it over existing tables changes nothing. The
     * create strings already contain every column onUpgrade adds, so a fresh file needs no upgrade
     * step.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Points the shared field at the handle being built. The next access method overwrites it
        // with the handle that getWritableDatabase or getReadableDatabase returns.
        this.db = db;
        db.execSQL(CREATE_TBL_CERT);
        db.execSQL(CREATE_TBL_LOG);
        db.execSQL(CREATE_TBL_ACCOUNT);
        db.execSQL(CREATE_TBL_APPINFO);
        db.execSQL(CREATE_TBL_LICENCE);
        db.execSQL(CREATE_TBL_SEALINFO);
        db.execSQL(CREATE_TBL_ORGINFO);
        db.execSQL(CREATE_TBL_CERTAPPINFO);
    }

    /**
     * Returns the new row's id, or -1 when SQLite rejects the row, since SQLiteDatabase.insert
     * reports failure that way instead of throwing. Because nullColumnHack is null, an empty
     * ContentValues cannot form a valid INSERT and also yields -1.
     */
    public long insert(String table, ContentValues values) {
        // The first writable open is what triggers onCreate or onUpgrade, so the first insert on a
        // new install also pays for building the schema.
        db = getWritableDatabase();
        return db.insert(table, null, values);
    }

    /**
     * The clause is raw SQL with no bound arguments, so any value must be written into it with SQL
     * quoting. A null clause deletes every row of the table, and the deleted-row count is
     * discarded.
     */
    public void delete(String table, String whereClause) {
        db = getWritableDatabase();
        db.delete(table, whereClause, null);
    }

    /**
     * Same clause rules as delete: a null clause updates every row. The affected-row count is
     * dropped, so callers cannot tell whether any row matched.
     */
    public void update(String table, ContentValues values, String whereClause) {
        db = getWritableDatabase();
        db.update(table, values, whereClause, null);
    }

    /**
     * Returns all columns of rows matching the raw selection, or the whole table when it is null.
     * Rows come newest first because autoincrement ids rise and are sorted descending; for
     * example, ids 1, 2 and 5 come back as 5, 2, 1. The caller must close the Cursor.
     */
    public Cursor query(String table, String selection) {
        db = getReadableDatabase();
        return db.query(table, null, selection, null, null, null, "id desc");
    }

    /**
     * The only wrapper with bound "?" arguments: selectionArgs fill the placeholders in order and
     * may be null when the SQL has none. The caller owns the returned Cursor and must close it.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        db = getReadableDatabase();
        return db.rawQuery(sql, selectionArgs);
    }

    /**
     * Closes just the handle stored in db. If no method has run yet, db is null and nothing
     * happens.
     */
    @Override
    public void close() {
        if (db != null) {
            db.close();
        }
    }

    /**
     * Each branch matches one exact old version and none fall through, so each branch must carry
     * the whole path from its version to DB_VERSION; that is why versions 1 and 2 repeat the same
     * ten statements. ALTER TABLE ADD fails when the column already exists, so a branch may add
     * only columns its version lacked. The defaults here must match the create strings, so that
     * upgraded and fresh files agree.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        this.db = db;
        if (oldVersion == 1) {
            // Adds the column that is last in CREATE_TBL_ACCOUNT, and the default fills it with ''
            // on every existing account row.
            db.execSQL("alter table account add mobile text default ('')");
            // Creates these two tables whole rather than altering them. "If not exists" turns each
            // call into a no-op when the table is already present.
            db.execSQL(CREATE_TBL_ORGINFO);
            db.execSQL(CREATE_TBL_CERTAPPINFO);
            // Existing certificates receive certlevel 3, the same value a new row gets from
            // CREATE_TBL_CERT.
            db.execSQL("alter table cert add certlevel integer default 3");
            // Old seal rows get status 6, and on the next line downloadstatus 0, matching the
            // CREATE_TBL_SEALINFO defaults.
            db.execSQL("alter table sealinfo add status integer default 6");
            db.execSQL("alter table sealinfo add downloadstatus integer default 0");
            // These last four statements equal the whole oldVersion == 3 branch, so a file from
            // version 1, 2 or 3 ends with the same cert and sealinfo columns.
            db.execSQL("alter table cert add certorgtype integer default 0");
            db.execSQL("alter table cert add sealsnList text default ('')");
            db.execSQL("alter table cert add sealstateList text default ('')");
            db.execSQL("alter table sealinfo add sealType integer default 0");
        }

        // Same ten statements as the version-1 branch, since going by these steps a version-2 file
        // lacks the same columns and tables.
        if (oldVersion == 2) {
            db.execSQL("alter table account add mobile text default ('')");
            db.execSQL(CREATE_TBL_ORGINFO);
            db.execSQL(CREATE_TBL_CERTAPPINFO);
            db.execSQL("alter table cert add certlevel integer default 3");
            db.execSQL("alter table sealinfo add status integer default 6");
            db.execSQL("alter table sealinfo add downloadstatus integer default 0");
            db.execSQL("alter table cert add certorgtype integer default 0");
            db.execSQL("alter table cert add sealsnList text default ('')");
            db.execSQL("alter table cert add sealstateList text default ('')");
            db.execSQL("alter table sealinfo add sealType integer default 0");
        }

        // A version-3 file is treated as already having account.mobile, orginfo, certappinfo,
        // certlevel and the two sealinfo status columns. Opening one here runs just these four
        // statements, after which the framework records version 4.
        if (oldVersion == 3) {
            db.execSQL("alter table cert add certorgtype integer default 0");
            db.execSQL("alter table cert add sealsnList text default ('')");
            db.execSQL("alter table cert add sealstateList text default ('')");
            db.execSQL("alter table sealinfo add sealType integer default 0");
        }
    }
}
