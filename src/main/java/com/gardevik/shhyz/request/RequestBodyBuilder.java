package com.gardevik.shhyz.request;

import android.content.Context;

import com.alderel.umplus.util.WebUtil;

import org.json.JSONObject;

/** The request strings ("name=value&...", values URL-encoded) of the UniTrust calls. */
public class RequestBodyBuilder {

    /** The app's id at the CA service. */
    public static final String APP_ID = "YOUR_APP_ID";

    /** Personal certificates: the id number is the paper (type 1, identity card). */
    private static final String PAPER_TYPE = "1";

    private static String params(String... pairs) {
        return WebUtil.toURLRequest(pairs);
    }

    /** UniTrust.Scan of a scanned QR code's JSON with the certificate. */
    public static String buildQrCertScanParams(Context context, String qrContent, String certID, String certPwd) {
        return buildScanParams(context, qrContent, certID, certPwd);
    }

    /** UniTrust.Scan of scanned content with the certificate. */
    public static String buildScanParams(Context context, String qrContent, String certID, String certPwd) {
        return params("tokenID", UserPrefs.getTokenId(context), "appID", APP_ID, "QRContent", qrContent, "certID", certID,
                "certPWD", certPwd);
    }

    /** UniTrust.GetQRCodeInfo of the serial number a scanned QR code's JSON carries. */
    public static String buildQrCodeParams(Context context, String qrJson) {
        String qrCodeSN = "";
        try {
            qrCodeSN = new JSONObject(qrJson).optString("qrCodeSN");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params("tokenID", UserPrefs.getTokenId(context), "qrCodeSN", qrCodeSN);
    }

    /** UniTrust.ApplyCertNew for the signed-in person. */
    public static String buildCertApplyWithTokenParams(Context context, String certType, String commonName, String tokenID,
            String certPwd) {
        return params("tokenID", tokenID, "commonName", commonName, "paperType", PAPER_TYPE, "paperNO",
                UserPrefs.getIdNumber(context), "certType", certType, "certPWD", certPwd);
    }

    /** UniTrust.getAccountCertByID. */
    public static String buildCertBindParams(String tokenID, String accountName, String certID) {
        return params("tokenID", tokenID, "accountName", accountName, "certID", certID);
    }

    /** UniTrust.ChangeCertAlias. */
    public static String buildCertAliasParams(String tokenID, String certID, String alias) {
        return params("tokenID", tokenID, "certID", certID, "newCertAlias", alias);
    }

    /** UniTrust.ChangeCertPWD. */
    public static String buildCertPwdChangeParams(String tokenID, String certID, String oldPwd, String newPwd) {
        return params("tokenID", tokenID, "certID", certID, "oldCertPWD", oldPwd, "newCertPWD", newPwd);
    }

    /** UniTrust.RevokeCert. */
    public static String buildCertPwdParams(String tokenID, String certID, String certPwd) {
        return params("tokenID", tokenID, "certID", certID, "certPWD", certPwd);
    }

    /** UniTrust.GetMAC: a code of the type sent to the phone. */
    public static String buildMobileMacParams(String mobile, String macType) {
        return params("mobile", mobile, "MACType", macType, "appID", APP_ID);
    }

    /** UniTrust.VerifyMAC of the code sent for a password reset (type 5). */
    public static String buildMobileMacVerifyParams(String mobile, String mac) {
        return params("mobile", mobile, "MAC", mac, "MACType", "5", "appID", APP_ID);
    }

    /** UniTrust.MakeSeal of a drawn seal picture (base64 PNG). */
    public static String buildMakeSealParams(Context context, String picData, String certID, String certPwd, String sealName,
            String userName, String id, String userType) {
        return params("tokenID", UserPrefs.getTokenId(context), "certID", certID, "certPWD", certPwd, "sealName", sealName,
                "picData", picData, "picType", "png", "userName", userName, "id", id, "userType", userType);
    }

    /** UniTrust.LoginByNoPWD of a real-name account. */
    public static String buildRealNameParams(String accountName, String commonName, String paperNO) {
        return params("accountName", accountName, "commonName", commonName, "paperType", PAPER_TYPE, "paperNO", paperNO,
                "appID", APP_ID);
    }
}
