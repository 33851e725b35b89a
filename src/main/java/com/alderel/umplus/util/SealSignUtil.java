/*
 * Signs the text in strOrgDate with a stored certificate, using static fields as both the input
 * and the output. A caller first sets context, strCertSN, strAccountName and strOrgDate, then
 * calls sealPdfSign. That method reads the settings, loads the matching Cert, copies its fields
 * into the static strings and picks SM2 or RSA signing from the cert type. The result is left in
 * strSignDate.
 */
package com.alderel.umplus.util;

import codec.Base64Decoder;

import android.content.Context;
import android.content.SharedPreferences;

import com.alderel.umplus.dao.CertDao;
import com.alderel.umplus.model.Cert;

public class SealSignUtil {
	
	/**
	 * Must be set before sealPdfSign runs, since it is used for the preferences, the CertDao and
	 * every PKIUtil call.
	 */
	public static Context context;
	private static SharedPreferences sharedPrefs;
	
	/**
	 * Data to sign; it is Base64-decoded when strMsgWrapper is "1" or "0", otherwise it is signed
	 * as its UTF-8 bytes.
	 */
	public static String strOrgDate = "";
	public static String strUniID = "";
	public static String strCertSN = "";
	public static String strAppID = "";
	public static String strAccountName = "";
	/**
	 * Output of the last signing; it is empty when signing threw.
	 */
	public static String strSignDate = "";
	public static String strSaveType = "";
	public static String strCert = "";
	public static String strBizSN = "";
	public static String strCertType = "";
	public static String strCertPwd = "";
	
	public static String strMsgWrapper = "";

	private static CertDao certDao;

    public static void sealPdfSign() {

		//账户中证书操作
		sharedPrefs = context.getSharedPreferences("alderel_settings", Context.MODE_PRIVATE);
		// The stored flag becomes the second CertDao constructor argument, choosing how
		// certificates are looked up.
		boolean useDbFlag = sharedPrefs.getBoolean("SETTINGS_DB_CONFIG", false);
		if(useDbFlag){
			certDao = new CertDao(context, true);
		}else{
			certDao = new CertDao(context, false);
		}

		// The lookup matches on both the serial number and the account name.
		Cert signCert = certDao.getCertByCertsn(strCertSN, strAccountName);
		
		strCert = signCert.getCertificate();
		strCertType = signCert.getCerttype();
		strSaveType = signCert.getSavetype()+"";
		strCertPwd = sharedPrefs.getString("SETTINGS_CERT_PWD", "");
		strMsgWrapper = sharedPrefs.getString("SETTINGS_MSG_WRAPPER", "");
		
		// Case-insensitive substring test, so "sm2" and "SM2withSM3" both take the SM2 path and
		// every other type takes RSA; the returned string is ignored here because strSignDate
		// already holds it.
		if (signCert.getCerttype().toUpperCase().contains("SM2")) {
			getSM2Sign(signCert);
		} else {
			getRSASign(signCert);
		}
        
    }

    public static String getRSASign(Cert signCert) {
    	String strInfo = strOrgDate;
    	String signData = "";
		try {
			// "1" and "0" both decode strOrgDate as Base64; any other value, including the empty
			// default, signs the raw UTF-8 bytes.
			if ("1".equals(strMsgWrapper)) {
				signData = PKIUtil.signRSA(new Base64Decoder().decode(strInfo), signCert.getPrivatekey(), strCertPwd, context);
			} else if ("0".equals(strMsgWrapper)) {
				signData = PKIUtil.signRSA(new Base64Decoder().decode(strInfo), signCert.getPrivatekey(), strCertPwd, context);
			} else {
				signData = PKIUtil.signRSA(strInfo.getBytes("UTF-8"), signCert.getPrivatekey(), strCertPwd, context);
			}
			strSignDate = signData;
		} catch (Exception e) {
			strSignDate = "";
		}
		return strSignDate;
	}

    /**
	 * SM2签名
	 * @param signCert
	 */
    public static String getSM2Sign(Cert signCert) {
    	// Same input choice as getRSASign, but it calls PKIUtil.signSM2 and also returns "" on any
    	// exception.
    	String strInfo = strOrgDate;
    	String signData = "";
		try {
			if ("1".equals(strMsgWrapper)) {
				signData = PKIUtil.signSM2(new Base64Decoder().decode(strInfo), signCert.getPrivatekey(), strCertPwd, context);
			} else if ("0".equals(strMsgWrapper)) {
				signData = PKIUtil.signSM2(new Base64Decoder().decode(strInfo), signCert.getPrivatekey(), strCertPwd, context);
			} else {
				signData = PKIUtil.signSM2(strInfo.getBytes("UTF-8"), signCert.getPrivatekey(), strCertPwd, context);
			}
			strSignDate = signData;
		} catch (Exception e) {
			strSignDate = "";
		}
		return strSignDate;
	}
    
	
    
   
}
