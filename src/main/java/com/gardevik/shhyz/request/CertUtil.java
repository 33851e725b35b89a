/*
 * Static wrappers around PKIUtil that take certificates and images as base64 text, decode it
 * without line wrapping and pass the bytes on. Several methods only delegate to another:
 * verifyCertPassword and verifyP12Password to verifyPassword, reEncryptPrivateKey to
 * changeP12Password, checkValidity to compareNotAfterWithNow, and base64ToBitmap to decodeBitmap.
 * A change in behaviour therefore belongs in the method they delegate to, and it reaches every
 * alias at once.
 */
package com.gardevik.shhyz.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.alderel.scsk.EnumCertDetailNo;
import com.alderel.umplus.util.PKIUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Certificate helpers over PKIUtil for base64 certificates and PIN-protected private keys
 * (the key first, then the PIN).
 */
public class CertUtil {

    public static byte[] base64Decode(String base64) {
        // Android's Base64.decode throws IllegalArgumentException on malformed input, and every
        // wrapper here that decodes passes that on to its caller.
        return Base64.decode(base64, Base64.NO_WRAP);
    }

    public static String getCertDetail(String certBase64, EnumCertDetailNo item) {
        return PKIUtil.getCertDetail(base64Decode(certBase64), item);
    }

    public static String getCertExtInfo(String oid, String certBase64) {
        return PKIUtil.getCertExtInfo(base64Decode(certBase64), oid);
    }

    public static boolean verifyPassword(String privateKey, String pin, Context context) {
        return PKIUtil.verifyPin(privateKey, pin, context);
    }

    public static boolean verifyCertPassword(String privateKey, String pin, Context context) {
        return verifyPassword(privateKey, pin, context);
    }

    public static boolean verifyP12Password(String privateKey, String pin, Context context) {
        return verifyPassword(privateKey, pin, context);
    }

    /** The key under the new PIN, or "" when it cannot be changed. */
    public static String changeP12Password(String privateKey, String oldPin, String newPin, Context context) {
        return PKIUtil.changePin(privateKey, oldPin, newPin, context);
    }

    public static String reEncryptPrivateKey(String privateKey, String oldPin, String newPin, Context context) {
        return changeP12Password(privateKey, oldPin, newPin, context);
    }

    /** The certificate's notAfter against now: negative once expired. */
    public static int compareNotAfterWithNow(String certBase64) throws ParseException {
        // The notAfter detail is parsed as yyyyMMddHHmmss in the device's default time zone; text
        // in any other layout throws ParseException.
        Date notAfter = new SimpleDateFormat("yyyyMMddHHmmss")
                .parse(getCertDetail(certBase64, EnumCertDetailNo.EnumCertDetailNoNotAfter));
        // Date.compareTo gives -1, 0 or 1, so callers test the sign; 0 comes only when notAfter
        // equals now to the millisecond.
        return notAfter.compareTo(new Date());
    }

    public static int checkValidity(String certBase64) throws ParseException {
        return compareNotAfterWithNow(certBase64);
    }

    /** Whole days from now until the date (yyyy-MM-dd). */
    public static long getDaysUntil(String date) throws ParseException {
        Date end = new SimpleDateFormat("yyyy-MM-dd").parse(date);
        // Integer division truncates toward zero: a date parsed as today's midnight, checked at
        // noon, gives -43200000 / 86400000 = 0, and a date 36 hours ahead gives 1.
        return (end.getTime() - System.currentTimeMillis()) / (24L * 3600 * 1000);
    }

    public static Bitmap decodeBitmap(String base64) {
        byte[] bytes = base64Decode(base64);
        // BitmapFactory.decodeByteArray returns null when the bytes are not an image it can
        // decode, so callers check the result.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap base64ToBitmap(String base64) {
        return decodeBitmap(base64);
    }
}
