/*
 * Stores and reads Account records in an "account" table through one of two helpers chosen per
 * instance: DBHelperConfig when the two-argument constructor gets true, otherwise DBHelper. Every
 * public method builds its where clause as text, runs one operation, closes any cursor and then
 * closes the helper, so no connection is kept between calls. Reads map cursor columns by position
 * 0 to 15 onto the Account setters, so the cursor's column order must stay id, name, password,
 * status, active, identityname, identitycode, copyidphoto, accounttype, appidinfo, orgname,
 * savetype, certtype, logintype, accountuid, mobile. The LOGIN_STATE threshold splits rows: status
 * at or above it reaches queryByName, count and getLoginAccount, below it only queryAllByName.
 */
package com.alderel.umplus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alderel.umplus.model.Account;

import java.util.ArrayList;
import java.util.List;

public class AccountDao {

	/**
	 * Fixed at 0 here, so a row with status 1 counts as at or above the threshold and a row with
	 * status -1 falls below it.
	 */
	private int LOGIN_STATE = 0;
	/**
	 * Selects which helper every method uses; only the matching helper is created, the other field
	 * stays null.
	 */
	private boolean bDbConfig = false;
	private DBHelper db;
	private DBHelperConfig dbConfig;

	public AccountDao(Context ctx) {
		// The flag is forced to false just before the test, so this constructor always builds a
		// DBHelper.
		bDbConfig = false;
		if (bDbConfig) {
			dbConfig = new DBHelperConfig(ctx);
		} else {
			db = new DBHelper(ctx);
		}
	}

	public AccountDao(Context ctx, boolean bConfig) {
		bDbConfig = bConfig;
		if (bDbConfig) {
			dbConfig = new DBHelperConfig(ctx);
		} else {
			db = new DBHelper(ctx);
		}
	}

	// Doubles single quotes so the value stays inside an SQL string literal
	private static String escape(String value) {
		// For example O'Neil becomes O''Neil, giving name='O''Neil' so the quote does not end the
		// literal early.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Writes every Account field except id, which is left for the table to assign, and returns the
	 * helper's insert result cast to int; the starting value 1 is overwritten on both branches.
	 */
	public int add(Account account) {
		int index = 1;
		ContentValues values = new ContentValues();
		values.put("name", account.getName());
		values.put("password", account.getPassword());
		values.put("status", account.getStatus());
		values.put("active", account.getActive());
		values.put("identityname", account.getIdentityName());
		values.put("identitycode", account.getIdentityCode());
		values.put("copyidphoto", account.getCopyIDPhoto());
		values.put("accounttype", account.getType());
		values.put("appidinfo", account.getAppIDInfo());
		values.put("orgname", account.getOrgName());
		values.put("savetype", account.getSaveType());
		values.put("certtype", account.getCertType());
		values.put("logintype", account.getLoginType());
		values.put("accountuid", account.getAccountuid());
		values.put("mobile", account.getMobile());
		if (bDbConfig) {
			index = (int) dbConfig.insert("account", values);
			dbConfig.close();
		} else {
			index = (int) db.insert("account", values);
			db.close();
		}
		return index;
	}

	/**
	 * The id is an int, so it is concatenated into the clause without escaping.
	 */
	public void delete(int id) {
		if (bDbConfig) {
			dbConfig.delete("account", "id=" + id);
			dbConfig.close();
		} else {
			db.delete("account", "id=" + id);
			db.close();
		}
	}

	/**
	 * Removes every row with this name, whatever its status.
	 */
	public void deleteByName(String strName) {
		if (bDbConfig) {
			dbConfig.delete("account", "name='" + escape(strName) + "'");
			dbConfig.close();
		} else {
			db.delete("account", "name='" + escape(strName) + "'");
			db.close();
		}
	}

	/**
	 * Writes the same fifteen columns as add onto the row whose id equals account.getId(); the id
	 * column itself is not changed.
	 */
	public void update(Account account) {
		ContentValues values = new ContentValues();
		values.put("name", account.getName());
		values.put("password", account.getPassword());
		values.put("status", account.getStatus());
		values.put("active", account.getActive());
		values.put("identityname", account.getIdentityName());
		values.put("identitycode", account.getIdentityCode());
		values.put("copyidphoto", account.getCopyIDPhoto());
		values.put("accounttype", account.getType());
		values.put("appidinfo", account.getAppIDInfo());
		values.put("orgname", account.getOrgName());
		values.put("savetype", account.getSaveType());
		values.put("certtype", account.getCertType());
		values.put("logintype", account.getLoginType());
		values.put("accountuid", account.getAccountuid());
		values.put("mobile", account.getMobile());
		if (bDbConfig) {
			dbConfig.update("account", values, "id=" + account.getId());
			dbConfig.close();
		} else {
			db.update("account", values, "id=" + account.getId());
			db.close();
		}
	}

	/**
	 * Returns null when no row has this id; if several match, only the first is read.
	 */
	public Account query(int id) {
		Account account = null;
		Cursor cursor = null;
		if (bDbConfig) {
			cursor = dbConfig.query("account", "id=" + id);
		} else {
			cursor = db.query("account", "id=" + id);
		}
		// On an empty cursor moveToFirst leaves it after the last row, which is how the
		// isAfterLast check tells no match from a match.
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			account = new Account();
			account.setId(cursor.getInt(0));
			account.setName(cursor.getString(1));
			account.setPassword(cursor.getString(2));
			account.setStatus(cursor.getInt(3));
			account.setActive(cursor.getInt(4));
			account.setIdentityName(cursor.getString(5));
			account.setIdentityCode(cursor.getString(6));
			account.setCopyIDPhoto(cursor.getString(7));
			account.setType(cursor.getInt(8));
			account.setAppIDInfo(cursor.getString(9));
			account.setOrgName(cursor.getString(10));
			account.setSaveType(cursor.getInt(11));
			account.setCertType(cursor.getInt(12));
			account.setLoginType(cursor.getInt(13));
			account.setAccountuid(cursor.getString(14));
			account.setMobile(cursor.getString(15));
		}
		cursor.close();
		if (bDbConfig) {
			dbConfig.close();
		} else {
			db.close();
		}
		return account;
	}

	/**
	 * Returns the first row with this name whose status is at or above LOGIN_STATE, or null when
	 * none qualifies.
	 */
	public Account queryByName(String name) {
		Account account = null;
		Cursor cursor = null;
		if (bDbConfig) {
			cursor = dbConfig.query("account", "name='" + escape(name) + "' and status >="
					+ LOGIN_STATE);
		} else {
			cursor = db.query("account", "name='" + escape(name) + "' and status >="
					+ LOGIN_STATE);
		}
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			account = new Account();
			account.setId(cursor.getInt(0));
			account.setName(cursor.getString(1));
			account.setPassword(cursor.getString(2));
			account.setStatus(cursor.getInt(3));
			account.setActive(cursor.getInt(4));
			account.setIdentityName(cursor.getString(5));
			account.setIdentityCode(cursor.getString(6));
			account.setCopyIDPhoto(cursor.getString(7));
			account.setType(cursor.getInt(8));
			account.setAppIDInfo(cursor.getString(9));
			account.setOrgName(cursor.getString(10));
			account.setSaveType(cursor.getInt(11));
			account.setCertType(cursor.getInt(12));
			account.setLoginType(cursor.getInt(13));
			account.setAccountuid(cursor.getString(14));
			account.setMobile(cursor.getString(15));
		}
		cursor.close();
		if (bDbConfig) {
			dbConfig.close();
		} else {
			db.close();
		}
		return account;
	}

	/**
	 * Narrower than the one-argument form: the identity code must match as well, and both values
	 * are escaped before being quoted.
	 */
	public Account queryByName(String name, String identityCode) {
		Account account = null;
		Cursor cursor = null;
		if (bDbConfig) {
			cursor = dbConfig.query("account", "name='" + escape(name) + "' and identitycode='"
					+ escape(identityCode) + "' and status >=" + LOGIN_STATE);
		} else {
			cursor = db.query("account", "name='" + escape(name) + "' and identitycode='"
					+ escape(identityCode) + "' and status >=" + LOGIN_STATE);
		}
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			account = new Account();
			account.setId(cursor.getInt(0));
			account.setName(cursor.getString(1));
			account.setPassword(cursor.getString(2));
			account.setStatus(cursor.getInt(3));
			account.setActive(cursor.getInt(4));
			account.setIdentityName(cursor.getString(5));
			account.setIdentityCode(cursor.getString(6));
			account.setCopyIDPhoto(cursor.getString(7));
			account.setType(cursor.getInt(8));
			account.setAppIDInfo(cursor.getString(9));
			account.setOrgName(cursor.getString(10));
			account.setSaveType(cursor.getInt(11));
			account.setCertType(cursor.getInt(12));
			account.setLoginType(cursor.getInt(13));
			account.setAccountuid(cursor.getString(14));
			account.setMobile(cursor.getString(15));
		}
		cursor.close();
		if (bDbConfig) {
			dbConfig.close();
		} else {
			db.close();
		}
		return account;
	}

	/**
	 * Passes an empty where clause and returns every row the helper yields, in cursor order,
	 * regardless of status.
	 */
	public List<Account> queryAll() {
		List<Account> list = new ArrayList<Account>();
		Cursor cursor = null;
		if (bDbConfig) {
			cursor = dbConfig.query("account", "");
		} else {
			cursor = db.query("account", "");
		}
		cursor.moveToFirst();

		// Starts at the first row and stops once past the last, so an empty table gives an empty
		// list rather than null.
		for (; !cursor.isAfterLast(); cursor.moveToNext()) {
			Account account = new Account();
			account.setId(cursor.getInt(0));
			account.setName(cursor.getString(1));
			account.setPassword(cursor.getString(2));
			account.setStatus(cursor.getInt(3));
			account.setActive(cursor.getInt(4));
			account.setIdentityName(cursor.getString(5));
			account.setIdentityCode(cursor.getString(6));
			account.setCopyIDPhoto(cursor.getString(7));
			account.setType(cursor.getInt(8));
			account.setAppIDInfo(cursor.getString(9));
			account.setOrgName(cursor.getString(10));
			account.setSaveType(cursor.getInt(11));
			account.setCertType(cursor.getInt(12));
			account.setLoginType(cursor.getInt(13));
			account.setAccountuid(cursor.getString(14));
			account.setMobile(cursor.getString(15));
			list.add(account);
		}
		cursor.close();
		if (bDbConfig) {
			dbConfig.close();
		} else {
			db.close();
		}
		return list;
	}

	/**
	 * Complement of queryByName: collects all rows with this name whose status is below
	 * LOGIN_STATE, for example status -1 when the threshold is 0.
	 */
	public List<Account> queryAllByName(String name) {
		List<Account> list = new ArrayList<Account>();
		Cursor cursor = null;
		if (bDbConfig) {
			cursor = dbConfig.query("account", "name='" + escape(name) + "' and status <"
					+ LOGIN_STATE);
		} else {
			cursor = db.query("account", "name='" + escape(name) + "' and status <"
					+ LOGIN_STATE);
		}
		cursor.moveToFirst();

		for (; !cursor.isAfterLast(); cursor.moveToNext()) {
			Account account = new Account();
			account.setId(cursor.getInt(0));
			account.setName(cursor.getString(1));
			account.setPassword(cursor.getString(2));
			account.setStatus(cursor.getInt(3));
			account.setActive(cursor.getInt(4));
			account.setIdentityName(cursor.getString(5));
			account.setIdentityCode(cursor.getString(6));
			account.setCopyIDPhoto(cursor.getString(7));
			account.setType(cursor.getInt(8));
			account.setAppIDInfo(cursor.getString(9));
			account.setOrgName(cursor.getString(10));
			account.setSaveType(cursor.getInt(11));
			account.setCertType(cursor.getInt(12));
			account.setLoginType(cursor.getInt(13));
			account.setAccountuid(cursor.getString(14));
			account.setMobile(cursor.getString(15));
			list.add(account);
		}
		cursor.close();
		if (bDbConfig) {
			dbConfig.close();
		} else {
			db.close();
		}
		return list;
	}

	/**
	 * count(*) always yields one row, so the result is the number of rows with status at or above
	 * LOGIN_STATE, 0 for an empty table.
	 */
	public int count() {
		int count = 0;
		Cursor cursor = null;
		if (bDbConfig) {
			cursor = dbConfig.rawQuery("select count(*) from account where status >= "
					+ LOGIN_STATE, null);
		} else {
			cursor = db.rawQuery(
					"select count(*) from account where status >= " + LOGIN_STATE, null);
		}
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		if (bDbConfig) {
			dbConfig.close();
		} else {
			db.close();
		}
		return count;
	}

	/**
	 * Reads the first row at or above LOGIN_STATE as the current login account, or returns null
	 * when there is none; unlike the other reads it shortens the name.
	 */
	public Account getLoginAccount() {
		Account account = null;
		Cursor cursor = null;
		if (bDbConfig) {
			cursor = dbConfig.query("account", "status >=" + LOGIN_STATE);
		} else {
			cursor = db.query("account", "status >=" + LOGIN_STATE);
		}
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			account = new Account();
			account.setId(cursor.getInt(0));

			// The stored name is cut at its first '&': user&1 is returned as user, while a name
			// without '&' is kept whole.
			if (cursor.getString(1).indexOf("&") != -1) {
				account.setName(cursor.getString(1).substring(0,
						cursor.getString(1).indexOf("&")));
			} else {
				account.setName(cursor.getString(1));
			}

			account.setPassword(cursor.getString(2));
			account.setStatus(cursor.getInt(3));
			account.setActive(cursor.getInt(4));
			account.setIdentityName(cursor.getString(5));
			account.setIdentityCode(cursor.getString(6));
			account.setCopyIDPhoto(cursor.getString(7));
			account.setType(cursor.getInt(8));
			account.setAppIDInfo(cursor.getString(9));
			account.setOrgName(cursor.getString(10));
			account.setSaveType(cursor.getInt(11));
			account.setCertType(cursor.getInt(12));
			account.setLoginType(cursor.getInt(13));
			account.setAccountuid(cursor.getString(14));
			account.setMobile(cursor.getString(15));
		}
		// The cursor is closed before its helper, matching the order used by every other read.
		cursor.close();
		if (bDbConfig) {
			dbConfig.close();
		} else {
			db.close();
		}
		return account;
	}

}
