/*
 * Stores and reads organization records in the orginfo table through one of two helpers picked
 * when the object is built: DBHelperConfig when the flag is true, DBHelper otherwise. Every method
 * checks that same flag to pick the helper for its query, insert, update or delete, and closes
 * that helper once the operation ends. Reads walk the returned cursor by column position and copy
 * each row into an OrgInfo, so every reader relies on one 22-column order, with id first and
 * orgtype last. Text filters are built by string concatenation after escapeSql doubles any single
 * quotes.
 */
package com.alderel.umplus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alderel.umplus.model.OrgInfo;

import java.util.ArrayList;
import java.util.List;

public class OrgInfoDao {

	/**
	 * Only one of db and dbConfig is set, chosen by bDbConfig at construction; the other stays
	 * null, so every method must branch on the flag before touching either helper.
	 */
	private DBHelper db;
	private DBHelperConfig dbConfig;
	/**
	 * Set only in the constructors; no shown method changes it afterward, so all calls on one
	 * instance go to the same helper.
	 */
	private boolean bDbConfig = false;

	/**
	 * Sets the flag to false before the branch, so this constructor builds a DBHelper; the
	 * two-argument form is the way to get DBHelperConfig.
	 */
	public OrgInfoDao(Context context) {

		bDbConfig = false;

		if(bDbConfig) {
			dbConfig = new DBHelperConfig(context);
		} else {
			db = new DBHelper(context);
		}
	}

	/**
	 * Passing true sends every later call to DBHelperConfig; passing false behaves like the
	 * one-argument constructor and uses DBHelper.
	 */
	public OrgInfoDao(Context context, boolean bDBConfig) {

		bDbConfig = bDBConfig;

		if(bDbConfig) {
			dbConfig = new DBHelperConfig(context);
		} else {
			db = new DBHelper(context);
		}
	}

	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSql(String value) {
		// Null passes through as null, and string concatenation then turns it into the text null,
		// giving a filter such as commonname='null'. Example: it's becomes it''s, so the filter
		// reads commonname='it''s' and the quote stays part of the value.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Writes one row from the object's fields, but the account name and uid come from the
	 * arguments, not from the object. The id is not put, so the helper and table supply it.
	 * Returns whatever the helper's insert returns, narrowed from long to int.
	 */
	public int addOrgInfo(OrgInfo orgInfo, String actName, String actUid){
		ContentValues contentValue = new ContentValues();
		contentValue.put("commonname", orgInfo.getCommonName());
		contentValue.put("papertype", orgInfo.getPaperType());
		contentValue.put("paperno", orgInfo.getPaperNo());
		contentValue.put("certification", orgInfo.getCertification());
		contentValue.put("lrname", orgInfo.getLrName());
		contentValue.put("lrpapertype", orgInfo.getLrPaperType());
		contentValue.put("lrpaperno", orgInfo.getLrPaperNo());
		contentValue.put("countryname", orgInfo.getCountryName());
		contentValue.put("provincename", orgInfo.getProvinceName());
		contentValue.put("localityname", orgInfo.getLocalityName());
		contentValue.put("creditnumber", orgInfo.getCreditNumber());
		contentValue.put("organizationcode", orgInfo.getOrganizationCode());
		contentValue.put("icregistrationnumber", orgInfo.getIcRegistrationNumber());
		contentValue.put("taxationnumber", orgInfo.getTaxationNumber());
		contentValue.put("institutionsnumber", orgInfo.getInstitutionsNumber());
		contentValue.put("insurancenumber", orgInfo.getInsuranceNumber());
		contentValue.put("organizationuid", orgInfo.getOrganizationUid());
		contentValue.put("accountname", actName);
		contentValue.put("accountuid", actUid);
		contentValue.put("phoneno", orgInfo.getPhoneno());
		contentValue.put("orgtype", orgInfo.getOrgType());

		int rid = 0;

		if(bDbConfig) {
			rid = (int) dbConfig.insert("orginfo", contentValue);
			dbConfig.close();
		} else {
			rid = (int) db.insert("orginfo", contentValue);
			db.close();
		}

		return rid;
	}
	
	/**
	 * Builds an unquoted numeric filter such as id=7. Returns null when no row matches, and only
	 * the first row when more than one does.
	 */
	public OrgInfo getOrgInfoByID(int infoID){
		Cursor cursor = null;

		if(bDbConfig) {
			cursor = dbConfig.query("orginfo", "id="+infoID);
		} else {
			cursor = db.query("orginfo", "id="+infoID);
		}

		// On an empty cursor moveToFirst leaves it past the end, so the isAfterLast check below is
		// what turns no match into a null result.
		cursor.moveToFirst();
		OrgInfo orgInfo = null;
		if (!cursor.isAfterLast()) {
			
				orgInfo = new OrgInfo();
					// Columns are read by position: 0 is id, 1 is commonname and so on through 21
					// for orgtype. A change to the table's column order, or to the columns query
					// returns, shifts every field in all seven readers.
					orgInfo.setId(cursor.getInt(0));
					orgInfo.setCommonName(cursor.getString(1));
					orgInfo.setPaperType(cursor.getInt(2));
					orgInfo.setPaperNo(cursor.getString(3));
					orgInfo.setCertification(cursor.getInt(4));
					orgInfo.setLrName(cursor.getString(5));
					orgInfo.setLrPaperType(cursor.getInt(6));
					orgInfo.setLrPaperNo(cursor.getString(7));
					orgInfo.setCountryName(cursor.getString(8));
					orgInfo.setProvinceName(cursor.getString(9));
					orgInfo.setLocalityName(cursor.getString(10));
					orgInfo.setCreditNumber(cursor.getString(11));
					orgInfo.setOrganizationCode(cursor.getString(12));
					orgInfo.setIcRegistrationNumber(cursor.getString(13));
					orgInfo.setTaxationNumber(cursor.getString(14));
					orgInfo.setInstitutionsNumber(cursor.getString(15));
					orgInfo.setInsuranceNumber(cursor.getString(16));
					orgInfo.setOrganizationUid(cursor.getString(17));
					orgInfo.setAccountName(cursor.getString(18));
					orgInfo.setAccountUid(cursor.getString(19));
					orgInfo.setPhoneno(cursor.getString(20));
					orgInfo.setOrgType(cursor.getInt(21));
		}

		// Cursor first, then helper; the OrgInfo already holds copied values, so nothing from the
		// cursor is used after these closes.
		cursor.close();
		if(bDbConfig) {
			dbConfig.close();
		} else {
			db.close();
		}

		return orgInfo;
	}
	
	/**
	 * Matches commonname exactly after quote escaping. Like the id lookup, it yields null when
	 * nothing matches and the first row when several rows share the name.
	 */
	public OrgInfo getOrgInfoByCommonName(String commonName){
		Cursor cursor = null;

		if(bDbConfig) {
			cursor = dbConfig.query("orginfo", "commonname='"+escapeSql(commonName)+"'");
		} else {
			cursor = db.query("orginfo", "commonname='"+escapeSql(commonName)+"'");
		}

		// The same empty check as the id lookup: a name with no row leaves orgInfo null.
		cursor.moveToFirst();
		OrgInfo orgInfo = null;
		if (!cursor.isAfterLast()) {

			orgInfo = new OrgInfo();
			orgInfo.setId(cursor.getInt(0));
			orgInfo.setCommonName(cursor.getString(1));
			orgInfo.setPaperType(cursor.getInt(2));
			orgInfo.setPaperNo(cursor.getString(3));
			orgInfo.setCertification(cursor.getInt(4));
			orgInfo.setLrName(cursor.getString(5));
			orgInfo.setLrPaperType(cursor.getInt(6));
			orgInfo.setLrPaperNo(cursor.getString(7));
			orgInfo.setCountryName(cursor.getString(8));
			orgInfo.setProvinceName(cursor.getString(9));
			orgInfo.setLocalityName(cursor.getString(10));
			orgInfo.setCreditNumber(cursor.getString(11));
			orgInfo.setOrganizationCode(cursor.getString(12));
			orgInfo.setIcRegistrationNumber(cursor.getString(13));
			orgInfo.setTaxationNumber(cursor.getString(14));
			orgInfo.setInstitutionsNumber(cursor.getString(15));
			orgInfo.setInsuranceNumber(cursor.getString(16));
			orgInfo.setOrganizationUid(cursor.getString(17));
			orgInfo.setAccountName(cursor.getString(18));
			orgInfo.setAccountUid(cursor.getString(19));
			orgInfo.setPhoneno(cursor.getString(20));
			orgInfo.setOrgType(cursor.getInt(21));
		}

		cursor.close();
		if(bDbConfig) {
			dbConfig.close();
		} else {
			db.close();
		}

		return orgInfo;
	}

	/**
	 * Same single-row pattern keyed on paperno. Paper type is not part of the filter, so rows with
	 * equal numbers but different types all match and only the first is returned.
	 */
	public OrgInfo getOrgInfoByPaperNo(String paperNo){
		Cursor cursor = null;

		if(bDbConfig) {
			cursor = dbConfig.query("orginfo", "paperno='"+escapeSql(paperNo)+"'");
		} else {
			cursor = db.query("orginfo", "paperno='"+escapeSql(paperNo)+"'");
		}

		cursor.moveToFirst();
		OrgInfo orgInfo = null;
		if (!cursor.isAfterLast()) {

			orgInfo = new OrgInfo();
			orgInfo.setId(cursor.getInt(0));
			orgInfo.setCommonName(cursor.getString(1));
			orgInfo.setPaperType(cursor.getInt(2));
			orgInfo.setPaperNo(cursor.getString(3));
			orgInfo.setCertification(cursor.getInt(4));
			orgInfo.setLrName(cursor.getString(5));
			orgInfo.setLrPaperType(cursor.getInt(6));
			orgInfo.setLrPaperNo(cursor.getString(7));
			orgInfo.setCountryName(cursor.getString(8));
			orgInfo.setProvinceName(cursor.getString(9));
			orgInfo.setLocalityName(cursor.getString(10));
			orgInfo.setCreditNumber(cursor.getString(11));
			orgInfo.setOrganizationCode(cursor.getString(12));
			orgInfo.setIcRegistrationNumber(cursor.getString(13));
			orgInfo.setTaxationNumber(cursor.getString(14));
			orgInfo.setInstitutionsNumber(cursor.getString(15));
			orgInfo.setInsuranceNumber(cursor.getString(16));
			orgInfo.setOrganizationUid(cursor.getString(17));
			orgInfo.setAccountName(cursor.getString(18));
			orgInfo.setAccountUid(cursor.getString(19));
			orgInfo.setPhoneno(cursor.getString(20));
			orgInfo.setOrgType(cursor.getInt(21));
		}

		cursor.close();
		if(bDbConfig) {
			dbConfig.close();
		} else {
			db.close();
		}

		return orgInfo;
	}
	
	/**
	 * Collects every row whose accountname equals actName, in the order the cursor yields them. An
	 * account with no rows gives an empty list, never null, so callers can iterate without a
	 * check.
	 */
	public List<OrgInfo> getOrgInfosByActName(String actName){
		List<OrgInfo> orgInfosList = new ArrayList<OrgInfo>();
        
		Cursor cursor = null;

		if(bDbConfig) {
			cursor = dbConfig.query("orginfo", "accountname='"+escapeSql(actName)+"'");
		} else {
			cursor = db.query("orginfo", "accountname='"+escapeSql(actName)+"'");
		}

		cursor.moveToFirst();
		// Starts from the row moveToFirst selected; on an empty cursor the loop body never runs.
		while (!cursor.isAfterLast()) {
			
				OrgInfo orgInfo = new OrgInfo();
					orgInfo.setId(cursor.getInt(0));
					orgInfo.setCommonName(cursor.getString(1));
					orgInfo.setPaperType(cursor.getInt(2));
					orgInfo.setPaperNo(cursor.getString(3));
					orgInfo.setCertification(cursor.getInt(4));
					orgInfo.setLrName(cursor.getString(5));
					orgInfo.setLrPaperType(cursor.getInt(6));
					orgInfo.setLrPaperNo(cursor.getString(7));
					orgInfo.setCountryName(cursor.getString(8));
					orgInfo.setProvinceName(cursor.getString(9));
					orgInfo.setLocalityName(cursor.getString(10));
					orgInfo.setCreditNumber(cursor.getString(11));
					orgInfo.setOrganizationCode(cursor.getString(12));
					orgInfo.setIcRegistrationNumber(cursor.getString(13));
					orgInfo.setTaxationNumber(cursor.getString(14));
					orgInfo.setInstitutionsNumber(cursor.getString(15));
					orgInfo.setInsuranceNumber(cursor.getString(16));
					orgInfo.setOrganizationUid(cursor.getString(17));
					orgInfo.setAccountName(cursor.getString(18));
					orgInfo.setAccountUid(cursor.getString(19));
					orgInfo.setPhoneno(cursor.getString(20));
					orgInfo.setOrgType(cursor.getInt(21));
			orgInfosList.add(orgInfo);
			
			// Advancing at the end of each pass is what ends the loop; without it the first row
			// would be read again forever.
			cursor.moveToNext();
		}

		cursor.close();
		if(bDbConfig) {
			dbConfig.close();
		} else {
			db.close();
		}
		
		return orgInfosList;
	}

	/**
	 * Uses the same account filter as getOrgInfosByActName, but the certification column decides
	 * what goes in the list. Example: three rows with certification 0, 1 and 2 give a list of the
	 * last two, since any non-zero value is kept.
	 */
	public List<OrgInfo> getAuthOrgInfosByActName(String actName){
		List<OrgInfo> orgInfosList = new ArrayList<OrgInfo>();

		Cursor cursor = null;

		if(bDbConfig) {
			cursor = dbConfig.query("orginfo", "accountname='"+escapeSql(actName)+"'");
		} else {
			cursor = db.query("orginfo", "accountname='"+escapeSql(actName)+"'");
		}

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			// Skip organizations that are not certified
			if(cursor.getInt(4) != 0) {
				OrgInfo orgInfo = new OrgInfo();
				orgInfo.setId(cursor.getInt(0));
				orgInfo.setCommonName(cursor.getString(1));
				orgInfo.setPaperType(cursor.getInt(2));
				orgInfo.setPaperNo(cursor.getString(3));
				orgInfo.setCertification(cursor.getInt(4));
				orgInfo.setLrName(cursor.getString(5));
				orgInfo.setLrPaperType(cursor.getInt(6));
				orgInfo.setLrPaperNo(cursor.getString(7));
				orgInfo.setCountryName(cursor.getString(8));
				orgInfo.setProvinceName(cursor.getString(9));
				orgInfo.setLocalityName(cursor.getString(10));
				orgInfo.setCreditNumber(cursor.getString(11));
				orgInfo.setOrganizationCode(cursor.getString(12));
				orgInfo.setIcRegistrationNumber(cursor.getString(13));
				orgInfo.setTaxationNumber(cursor.getString(14));
				orgInfo.setInstitutionsNumber(cursor.getString(15));
				orgInfo.setInsuranceNumber(cursor.getString(16));
				orgInfo.setOrganizationUid(cursor.getString(17));
				orgInfo.setAccountName(cursor.getString(18));
				orgInfo.setAccountUid(cursor.getString(19));
				orgInfo.setPhoneno(cursor.getString(20));
				orgInfo.setOrgType(cursor.getInt(21));
				orgInfosList.add(orgInfo);
			}

			// Runs whether or not the row was kept, so skipped rows do not stall the loop.
			cursor.moveToNext();
		}

		cursor.close();
		if(bDbConfig) {
			dbConfig.close();
		} else {
			db.close();
		}

		return orgInfosList;
	}
	
	/**
	 * Same list pattern keyed on accountuid instead of accountname; a uid with no rows gives an
	 * empty list.
	 */
	public List<OrgInfo> getOrgInfosByActUid(String actUid){
		List<OrgInfo> orgInfosList = new ArrayList<OrgInfo>();

		Cursor cursor = null;

		if(bDbConfig) {
			cursor = dbConfig.query("orginfo", "accountuid='"+escapeSql(actUid)+"'");
		} else {
			cursor = db.query("orginfo", "accountuid='"+escapeSql(actUid)+"'");
		}

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			OrgInfo orgInfo = new OrgInfo();
			orgInfo.setId(cursor.getInt(0));
			orgInfo.setCommonName(cursor.getString(1));
			orgInfo.setPaperType(cursor.getInt(2));
			orgInfo.setPaperNo(cursor.getString(3));
			orgInfo.setCertification(cursor.getInt(4));
			orgInfo.setLrName(cursor.getString(5));
			orgInfo.setLrPaperType(cursor.getInt(6));
			orgInfo.setLrPaperNo(cursor.getString(7));
			orgInfo.setCountryName(cursor.getString(8));
			orgInfo.setProvinceName(cursor.getString(9));
			orgInfo.setLocalityName(cursor.getString(10));
			orgInfo.setCreditNumber(cursor.getString(11));
			orgInfo.setOrganizationCode(cursor.getString(12));
			orgInfo.setIcRegistrationNumber(cursor.getString(13));
			orgInfo.setTaxationNumber(cursor.getString(14));
			orgInfo.setInstitutionsNumber(cursor.getString(15));
			orgInfo.setInsuranceNumber(cursor.getString(16));
			orgInfo.setOrganizationUid(cursor.getString(17));
			orgInfo.setAccountName(cursor.getString(18));
			orgInfo.setAccountUid(cursor.getString(19));
			orgInfo.setPhoneno(cursor.getString(20));
			orgInfo.setOrgType(cursor.getInt(21));
			orgInfosList.add(orgInfo);

			cursor.moveToNext();
		}

		cursor.close();
		if(bDbConfig) {
			dbConfig.close();
		} else {
			db.close();
		}

		return orgInfosList;
	}
	
	/**
	 * Lists every row whose lrname equals the argument. No account filter is added, so matches
	 * from all accounts come back together.
	 */
	public List<OrgInfo> getOrgInfosByLRName(String lr){
		List<OrgInfo> orgInfosList = new ArrayList<OrgInfo>();

		Cursor cursor = null;

		if(bDbConfig) {
			cursor = dbConfig.query("orginfo", "lrname='"+escapeSql(lr)+"'");
		} else {
			cursor = db.query("orginfo", "lrname='"+escapeSql(lr)+"'");
		}

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			OrgInfo orgInfo = new OrgInfo();
			orgInfo.setId(cursor.getInt(0));
			orgInfo.setCommonName(cursor.getString(1));
			orgInfo.setPaperType(cursor.getInt(2));
			orgInfo.setPaperNo(cursor.getString(3));
			orgInfo.setCertification(cursor.getInt(4));
			orgInfo.setLrName(cursor.getString(5));
			orgInfo.setLrPaperType(cursor.getInt(6));
			orgInfo.setLrPaperNo(cursor.getString(7));
			orgInfo.setCountryName(cursor.getString(8));
			orgInfo.setProvinceName(cursor.getString(9));
			orgInfo.setLocalityName(cursor.getString(10));
			orgInfo.setCreditNumber(cursor.getString(11));
			orgInfo.setOrganizationCode(cursor.getString(12));
			orgInfo.setIcRegistrationNumber(cursor.getString(13));
			orgInfo.setTaxationNumber(cursor.getString(14));
			orgInfo.setInstitutionsNumber(cursor.getString(15));
			orgInfo.setInsuranceNumber(cursor.getString(16));
			orgInfo.setOrganizationUid(cursor.getString(17));
			orgInfo.setAccountName(cursor.getString(18));
			orgInfo.setAccountUid(cursor.getString(19));
			orgInfo.setPhoneno(cursor.getString(20));
			orgInfo.setOrgType(cursor.getInt(21));
			orgInfosList.add(orgInfo);

			cursor.moveToNext();
		}

		cursor.close();
		if(bDbConfig) {
			dbConfig.close();
		} else {
			db.close();
		}

		return orgInfosList;
	}

	/**
	 * Finds the row by the object's id, not by account name, and rewrites every column listed
	 * here. The stored account name and uid are replaced with the arguments. An id that matches no
	 * row changes nothing, and since the method returns void the caller cannot tell.
	 */
	public void updateOrgInfoByActName(OrgInfo orgInfo, String actName, String actUid){
		ContentValues contentValue = new ContentValues();
		contentValue.put("commonname", orgInfo.getCommonName());
		contentValue.put("papertype", orgInfo.getPaperType());
		contentValue.put("paperno", orgInfo.getPaperNo());
		contentValue.put("certification", orgInfo.getCertification());
		contentValue.put("lrname", orgInfo.getLrName());
		contentValue.put("lrpapertype", orgInfo.getLrPaperType());
		contentValue.put("lrpaperno", orgInfo.getLrPaperNo());
		contentValue.put("countryname", orgInfo.getCountryName());
		contentValue.put("provincename", orgInfo.getProvinceName());
		contentValue.put("localityname", orgInfo.getLocalityName());
		contentValue.put("creditnumber", orgInfo.getCreditNumber());
		contentValue.put("organizationcode", orgInfo.getOrganizationCode());
		contentValue.put("icregistrationnumber", orgInfo.getIcRegistrationNumber());
		contentValue.put("taxationnumber", orgInfo.getTaxationNumber());
		contentValue.put("institutionsnumber", orgInfo.getInstitutionsNumber());
		contentValue.put("insurancenumber", orgInfo.getInsuranceNumber());
		contentValue.put("organizationuid", orgInfo.getOrganizationUid());
		contentValue.put("accountname", actName);
		contentValue.put("accountuid", actUid);
		contentValue.put("phoneno", orgInfo.getPhoneno());
		contentValue.put("orgtype", orgInfo.getOrgType());

		if(bDbConfig) {
			// The filter is id= followed by the number, so an OrgInfo whose id was never set from
			// a stored row matches whatever row has that default value.
			dbConfig.update("orginfo", contentValue, "id="+orgInfo.getId());
			dbConfig.close();
		} else {
			db.update("orginfo", contentValue, "id="+orgInfo.getId());
			db.close();
		}
	}
	
	/**
	 * Removes the rows whose id equals the argument; an id with no row leaves the table unchanged.
	 */
	public void deleteOrgInfo(int orginfoID) {
		if(bDbConfig) {
			dbConfig.delete("orginfo", "id=" + orginfoID);
			dbConfig.close();
		} else {
			db.delete("orginfo", "id=" + orginfoID);
			db.close();
		}
	}

	/**
	 * Removes every row with that commonname, while getOrgInfoByCommonName reads only the first. A
	 * null name becomes the filter commonname='null'.
	 */
	public void deleteOrgInfoByCommonName(String commonname) {
		if(bDbConfig) {
			dbConfig.delete("orginfo", "commonname='"+escapeSql(commonname)+"'");
			dbConfig.close();
		} else {
			db.delete("orginfo", "commonname='"+escapeSql(commonname)+"'");
			db.close();
		}
	}
	
}
