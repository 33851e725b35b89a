/*
 * Wraps a native crypto kit for certificate and key operations: envelope encryption and
 * decryption, PIN checks and changes, RSA and SM2 signing, signature and certificate-chain checks,
 * digests, certificate field and extension reads, and local AES and RSA cipher helpers. Each
 * device-bound method builds a fresh AlderelCryptoDevice and licenses it with the URL from
 * getAlderelCryptoUrl and a JSON body holding the ID from getDeviceID. Only after that does it
 * call the device. Decryption and the device signers also verify the PIN on that same instance
 * before the real call. Most methods catch the kit's exceptions, print them and return an empty
 * string, false or 0, so callers must read those values as failure. The static fields are only
 * read, so no state changes between calls.
 */
package com.alderel.umplus.util;

import codec.Base64Decoder;
import codec.HexEncoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.alderel.scsk.EnumCertDetailNo;
import com.alderel.scsk.EnumCertVerifyMode;
import com.alderel.scsk.EnumGmAlgorithmID;
import com.alderel.scsk.ScskResultException;
import com.alderel.scsk.AlderelCryptoDevice;
import com.alderel.scsk.AlderelCryptoDeviceResponse;
import com.alderel.scsk.AlderelSecKit;
import com.alderel.umplus.dao.MResource;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;

public class PKIUtil {

    /**
     * The bytes of this string become the AES key for encryptAES through getSecretKeySpec. AES
     * accepts only 16, 24 or 32 byte keys, and any text change also changes every ciphertext
     * produced from then on.
     */
    private static final String PRIVITE_KEY = "YOUR_AES_KEY_16B"; // 本地key

    /**
     * getCipher requests this transformation for encryptAES. aesDecrypt does not use it: it passes
     * the bare AES_ALGORITHM, which leaves mode and padding to the provider's defaults.
     */
    private static final String AES_ALGORITHMS = "AES/ECB/PKCS7Padding";

    private static String ranAlg = "SHA1PRNG";
    private static String sAlg = "RSA";
    private static String storeType = "PKCS12";
    private static String provider = "SUN";
    private static String signProvider = "SunRsaSign";
    private static String algProvider = "SunJCE";

    private static String signAlg = "SHA256withRSA";

    private static String encAlg = "SDBI";
    /**
     * Transformation for priKeyDecrypt. With PKCS#1 v1.5 padding each ciphertext must be exactly
     * the key's modulus size, e.g. 256 bytes for a 2048-bit key.
     */
    private static String asAlg = "RSA/ECB/PKCS1Padding";
    private static String RSA_ALGORITHM = "RSA";
    /**
     * Bare algorithm name. It is used for every SecretKeySpec here and, in aesDecrypt, as the
     * whole Cipher transformation.
     */
    private static String AES_ALGORITHM = "AES";
    private static String digestAlg = "SHA-1";


    //-----------------------------------------------RSA非对称加密 解密  AppSever证书(公钥)加密 私钥解密----------------------------------------------------------------

    /**
     * View 信封加密
     *
     * @param data
     * @param certBase64
     * @return
     */
    public static String encryptDateNew(String data, String certBase64, Context context) {
        // Stays empty unless every step succeeds and the device answers code 0, so an empty return
        // means failure.
        String encodeData = "";//加密结果

        String deviceID= getDeviceID(context);
        AlderelCryptoDevice device= new AlderelCryptoDevice();
        //设置授权信息
        try {
            // Licensing must come before any other device call. Every licensing call in this class
            // sends a JSON object with only deviceID and passes 1 as the last argument.
            device.setLicenseWithURL(getAlderelCryptoUrl(context),"{\"deviceID\":\""+deviceID+"\"}",1);
            // NO_WRAP expects one unbroken Base64 string. Android's Base64.decode throws
            // IllegalArgumentException on bad input, and no catch clause below handles it, so it
            // reaches the caller.
            byte[] cert=Base64.decode(certBase64, Base64.NO_WRAP);
            // The plaintext is enveloped as UTF-8 bytes. A null data throws NullPointerException
            // here, before the device is asked.
            AlderelCryptoDeviceResponse response=device.encodeEnveloperWithCert(data.getBytes("utf-8"),cert);
            // Code 0 is the only success value, and any other code keeps the empty result.
            if (response.code ==0){
                encodeData=response.data;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ScskResultException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodeData;
    }

    /**
     * View 信封解密包括验证pin
     * @param userPin
     * @param encData
     * @param cipher
     * @return
     * @throws Exception
     */
    public static  String envelopeDecrypt(String userPin, String encData, String cipher,String ucmKey,Context context) throws Exception {
        String data="";
        String deviceID= getDeviceID(context);
        AlderelCryptoDevice device= new AlderelCryptoDevice();
        //设置授权信息
        try {
            // Licenses first, then verifies the PIN on this same instance before decrypting. Only
            // the decryption response code decides whether data is filled.
            device.setLicenseWithURL(getAlderelCryptoUrl(context),"{\"deviceID\":\""+deviceID+"\"}",1);
            device.verifyUserPinWithUcmKey(userPin,ucmKey);
            // encData arrives as Base64 and is decoded to envelope bytes, while cipher is handed
            // to the device unchanged.
            byte[] bytes=Base64.decode(encData, Base64.NO_WRAP);
            AlderelCryptoDeviceResponse response= device.decodeEnveloperWithCipher(bytes,cipher);
            if (response.code==0){
                data=response.data;
                // The device's data is itself Base64 and is decoded once more, e.g. "aGk=" becomes
                // "hi". The final String uses the platform default charset, and encoding or Base64
                // errors escape through the throws clause.
                byte[] bytes1=data.getBytes("utf-8");
                data=new String(Base64.decode(bytes1,Base64.NO_WRAP));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ScskResultException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * View 获取证书sn
     * @param certBase64
     * @return
     * @throws Exception
     */
    public static String getCertSNFromCertificate(String certBase64) throws Exception {
        // Malformed Base64 makes Base64Decoder throw IOException out of this method. A kit error
        // instead gives an empty string through getCertDetail.
        return getCertDetail(new Base64Decoder().decode(certBase64), EnumCertDetailNo.EnumCertDetailNoSN);
    }

    /**
     * Returns true only when the PIN check on a newly licensed device answers code 0, and false on
     * any other code or caught exception. The other PIN-protected methods each run their own check
     * on their own device.
     */
    public static boolean verifyPin(String userPin, String ucmKey,Context context) {
        boolean verifyResult=false;
        String safeEngineUrl=getAlderelCryptoUrl(context);
        String deviceID=getDeviceID(context);
        AlderelCryptoDevice device= new AlderelCryptoDevice();
        //1.设置授权信息
        try {
            device.setLicenseWithURL(safeEngineUrl,"{\"deviceID\":\""+deviceID+"\"}",1);
            AlderelCryptoDeviceResponse response=device.verifyUserPinWithUcmKey(userPin,ucmKey);
            if (response.code==0){
                verifyResult=true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ScskResultException e) {
            e.printStackTrace();
        }
        return verifyResult;
    }

    /**
     * View 修改密码
     *
     * @param ucmKey
     * @param oldPin 老密码
     * @param newPin 新密码
     * @return 返回的数据，失败时为空字符串
     */
    public static String changePin(String ucmKey,String oldPin, String newPin,Context context) {
        // Empty string means failure. On success it holds whatever the device returns in data.
        String changePINData="";
        String deviceID= getDeviceID(context);
        AlderelCryptoDevice device = new AlderelCryptoDevice();
        //设置授权信息
        try {
            device.setLicenseWithURL(getAlderelCryptoUrl(context), "{\"deviceID\":\"" + deviceID + "\"}", 1);
            // No separate verification runs first, because the old PIN goes straight into the
            // change call.
            AlderelCryptoDeviceResponse response = device.changeUserPinWithUcmKey(ucmKey,oldPin, newPin);
            if (response.code == 0) {
                changePINData=response.data;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ScskResultException e) {
            e.printStackTrace();
        }
        return changePINData;
    }

    /**
     * View 验证证书方法
     *
     * @param serverCertBase64  待验证的证书
     * @param chainCertBase64   证书链
     * @return                  验证结果，异常时为0
     */
    public static int verifyCertificate(String serverCertBase64, String chainCertBase64) {
        // Also returned when the kit throws ScskResultException, so 0 cannot be told apart from a
        // kit result of 0. Other values are the kit's own result codes.
        int result = 0;
        try {
            // A decoding failure leaves an empty array and the check still runs with it. Bad
            // Base64 therefore surfaces as a kit result or exception, not as a separate error.
            byte[] server = new byte[0];
            try {
                server = new Base64Decoder().decode(serverCertBase64);
            } catch (IOException e) {
                e.printStackTrace();
            }
            byte[] chain = new byte[0];
            try {
                chain = new Base64Decoder().decode(chainCertBase64);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The chain goes first and the certificate under test second, and the mode always asks
            // for an OCSP revocation check.
            result = AlderelSecKit.verifyCertificateWithCertChain(chain, server, EnumCertVerifyMode.WithOcsp);
        } catch (ScskResultException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The same check for callers that already hold DER bytes, again with the chain as the first
     * argument.
     */
    public static int verifyCertificate(byte[] serverCert, byte[] chainCert) {
        int result = 0;
        try {

            result = AlderelSecKit.verifyCertificateWithCertChain(chainCert, serverCert, EnumCertVerifyMode.WithOcsp);

        } catch (ScskResultException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * base64字符串转换成PrivateKey实例
     */
    private static PrivateKey getPrivateKey(String key) {
        // Any failure yields null, whether from bad Base64, bytes that are not PKCS#8 or a key
        // that is not RSA, so callers must test for null.
        PrivateKey privateKey = null;
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(new Base64Decoder().decode(key));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            privateKey = keyFactory.generatePrivate(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return privateKey;
    }

    /**
     * 字符串转换成公钥
     */
    private static PublicKey getPublicKey(String key) {
        // Any exception raised while decoding or building the key is printed and leaves null as
        // the result.
        PublicKey publicKey = null;
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(new Base64Decoder().decode(key));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return publicKey;
    }

    /**
     * View 生成rsa签名
     *
     * @param data
     * @param userPin
     * @param ucmKey
     * @return
     * @throws Exception
     */
    public static String signRSA(byte[] data, String userPin, String ucmKey, Context context) throws Exception {
        // Empty on failure, otherwise the device's signature text.
        String sign="";
        String safeEngineUrl=getAlderelCryptoUrl(context);
        String deviceID=getDeviceID(context);
        AlderelCryptoDevice device= new AlderelCryptoDevice();
        //1.设置授权信息
        try {
            device.setLicenseWithURL(safeEngineUrl,"{\"deviceID\":\""+deviceID+"\"}",1);
            // The PIN is checked on this instance before the key tied to ucmKey signs. Only the
            // signature response code is examined.
            device.verifyUserPinWithUcmKey(userPin,ucmKey);
            // SHA-256 is the digest choice passed to the device along with the data.
            AlderelCryptoDeviceResponse response=device.doRSAsignatureWithRaw(data,EnumGmAlgorithmID.SHA256);
            if (response.code==0){
                sign=response.data;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ScskResultException e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * View //用户私钥签名 base64Encoded
     *
     * @param dataStr
     * @param keyAlias
     * @return
     * @throws Exception
     */
    public static String signRSA(String dataStr, String keyAlias) throws Exception {
        // Needs no context, license or PIN because it signs through the kit's key-alias call
        // directly. It signs the UTF-8 bytes of dataStr, and any exception from that call reaches
        // the caller through the throws clause.
        String result = "";
        AlderelCryptoDeviceResponse response = AlderelSecKit.fKeyDoSignature(dataStr.getBytes("UTF-8"), EnumGmAlgorithmID.SHA256, keyAlias);
        if (response.code == 0) {
            result = response.data;
        }
        return result;
    }

    /**
     * View 生成sm2 的签名
     *
     * @param data
     * @param userPin
     * @param ucmKey
     * @return
     * @throws Exception
     */
    public static String signSM2(byte[] data, String userPin, String ucmKey, Context context) throws Exception {
        String signData="";
        String safeEngineUrl=getAlderelCryptoUrl(context);
        String deviceID=getDeviceID(context);
        AlderelCryptoDevice device= new AlderelCryptoDevice();
        //1.设置授权信息
        try {
            device.setLicenseWithURL(safeEngineUrl,"{\"deviceID\":\""+deviceID+"\"}",1);
            // Same order as the RSA signer: license, then PIN check, then sign on the same
            // instance.
            device.verifyUserPinWithUcmKey(userPin,ucmKey);

            // Unlike the RSA signer, no digest algorithm is passed here.
            AlderelCryptoDeviceResponse response=device.doSM2signatureWithRaw(data);
            if (response.code==0){
                signData=response.data;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ScskResultException e) {
            e.printStackTrace();
        }
        return signData;
    }

    public static int verifySM2Certificate(String serverCertBase64, String chainCertBase64) {
        // Delegates unchanged, so the same OCSP chain check and 0-on-error rule apply.
        return verifyCertificate(serverCertBase64, chainCertBase64);
    }

    /*-----------------------------------------------Hash同时进行HexEncoder----------------------------------------------------------------*/

    /**
     * View 摘要算法
     *
     * @param srcData
     * @return
     * @throws Exception
     */
    public static String getDigest(byte[] srcData) throws Exception {
        //摘要原文
        String orginalData = "";
        // Hashes with SHA-1 through the kit and hex-encodes the digest, so 20 bytes become 40
        // characters.
        try {
            //摘要原文
            byte[] orginalDataBei = AlderelSecKit.digestWithRawData(srcData, EnumGmAlgorithmID.SHA1);
            // A null digest or a caught kit error leaves the empty string.
            if (orginalDataBei != null) {
                orginalData = HexEncoder.encode(orginalDataBei);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ScskResultException e) {
            e.printStackTrace();
        }
        return orginalData;
    }

    public static String getDigest(byte[] srcData, String digestAlg) throws Exception {
        //摘要原文
        String orginalData = "";
        // Uses SHA-256, so 32 digest bytes become 64 hex characters. The result is empty when the
        // kit returns null or throws a caught error.
        try {
            //摘要原文
            byte[] orginalDataBei = AlderelSecKit.digestWithRawData(srcData, EnumGmAlgorithmID.SHA256);
            if (orginalDataBei != null) {
                orginalData = HexEncoder.encode(orginalDataBei);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ScskResultException e) {
            e.printStackTrace();
        }
        return orginalData;
    }

    /**
     * View SHA256 摘要
     *
     * @param data537
     * @param pubKey
     * @param userPin
     * @return
     * @throws Exception
     */
    public static String getSHADigest(String data537, String pubKey, String userPin) throws Exception {
        String orginalData = "";
        // data537 is converted with String.getBytes in the platform default charset, so non-ASCII
        // text can hash differently on another charset.
        try {
            //摘要原文
            byte[] orginalDataBei = AlderelSecKit.digestWithRawData(data537.getBytes(), EnumGmAlgorithmID.SHA256);
            if (orginalDataBei != null) {
                orginalData = HexEncoder.encode(orginalDataBei);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ScskResultException e) {
            e.printStackTrace();
        }
        return orginalData;
    }



    public static String aesDecrypt(String encryptData, String orginalKey) throws Exception {

        // The decoded key must be 16, 24 or 32 bytes or init throws InvalidKeyException. No error
        // in this method is caught.
        SecretKeySpec key = new SecretKeySpec(new Base64Decoder().decode(orginalKey), AES_ALGORITHM);
        Cipher cipher = Cipher.getInstance(AES_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] result = cipher.doFinal(new Base64Decoder().decode(encryptData));
        // Decrypted bytes become text in the platform default charset.
        return new String(result);
    }

    public static String priKeyDecrypt(String data, String priKey) throws Exception {
        // Parses the Base64 PKCS#8 RSA key inline instead of through getPrivateKey, so parse
        // errors throw rather than producing null.
        PrivateKey key = KeyFactory.getInstance(RSA_ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(new Base64Decoder().decode(priKey)));
        Cipher cipher = Cipher.getInstance(asAlg);
        // 2 is the value of Cipher.DECRYPT_MODE.
        cipher.init(2, key);
        byte[] result = cipher.doFinal(new Base64Decoder().decode(data));
        return new String(result);
    }

    /**
     * Throws when the certificate, the extension or certStr is missing. Otherwise it returns
     * whether the extension text, with dots removed, equals the hex SHA-1 of certStr.
     */
    public static boolean isAccountCert(String firstCert, String certStr) throws Exception {
        byte[] derValue = new Base64Decoder().decode(firstCert);
        if (derValue == null) {
            throw new Exception("证书不存在");
        }
        // The extension is looked up by this fixed dotted OID. getCertExtInfo gives an empty
        // string on a kit error, and the next check turns that into an exception.
        String extOid = "1.2.156.112570.12.103";
        String extInfo = getCertExtInfo(derValue, extOid);
        if (extInfo == null || "".equals(extInfo) || extInfo.length() == 0) {
            throw new Exception("扩展项1.2.156.112570.12.103不存在");
        }
        // Dots are stripped, e.g. "ab.cd" becomes "abcd". The result must then match HexEncoder's
        // output character for character, case included.
        String extInfoNoPoint = extInfo.replace(".", "");
        // A null certStr throws NullPointerException here instead of the message below.
        if (certStr.length() == 0) {
            throw new Exception("账户身份证不能为空");
        }
        // getBytes uses the platform default charset before hashing through getDigest.
        String ssss = getDigest(certStr.getBytes());
        boolean isAccountCheck = extInfoNoPoint.equals(ssss);
        return isAccountCheck;
    }

    /**
     * The kit's bytes for the field become text in the platform default charset. A caught kit
     * error gives an empty string.
     */
    public static String getCertDetail(byte[] cert, EnumCertDetailNo item) {
        String result = "";
        try {
            byte[] info = AlderelSecKit.certDetailWithCert(cert, item);
            result = new String(info);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ScskResultException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Maps the codes "1" to "19" onto certificate fields. An unknown code returns the fixed
     * not-found text and a kit error returns the exception's toString, so unlike the other
     * overload this one never returns an empty string on failure.
     */
    public static String getCertDetail(byte[] cert, String index) {
        byte[] detailByte = null;
        String result = "未找到此项";
        try {
            EnumCertDetailNo detailNo = null;
            // Codes must match exactly, so "01" or " 2" fall to default. A null index throws
            // NullPointerException at the switch.
            switch (index) {
                case "1":
                    //证书版本
                    detailNo = EnumCertDetailNo.EnumCertDetailNoVERSION;
                    break;
                case "2":
                    //证书序列号
                    detailNo = EnumCertDetailNo.EnumCertDetailNoSN;
                    break;
                case "3":
                    //证书签名算法
                    detailNo = EnumCertDetailNo.EnumCertDetailNoSignAlgo;
                    break;
                case "4":
                    //颁发者国家
                    detailNo = EnumCertDetailNo.EnumCertDetailNoIssuerC;
                    break;
                case "5":
                    //颁发者组织
                    detailNo = EnumCertDetailNo.EnumCertDetailNoIssuerO;
                    break;
                case "6":
                    //颁发者部门
                    detailNo = EnumCertDetailNo.EnumCertDetailNoIssuerOU;
                    break;
                case "7":
                    //颁发者省
                    detailNo = EnumCertDetailNo.EnumCertDetailNoIssuerST;
                    break;
                case "8":
                    //颁发者姓名
                    detailNo = EnumCertDetailNo.EnumCertDetailNoIssuerCN;
                    break;
                case "9":
                    //颁发者城市
                    detailNo = EnumCertDetailNo.EnumCertDetailNoIssuerL;
                    break;
                case "10":
                    //颁发者邮箱
                    detailNo = EnumCertDetailNo.EnumCertDetailNoIssuerE;
                    break;
                case "11":
                    //生效时间
                    detailNo = EnumCertDetailNo.EnumCertDetailNoNotBefore;
                    break;
                case "12":
                    //失效时间
                    detailNo = EnumCertDetailNo.EnumCertDetailNoNotAfter;
                    break;
                case "13":
                    //使用者国家
                    detailNo = EnumCertDetailNo.EnumCertDetailNoSubjectC;
                    break;
                case "14":
                    //使用者组织
                    detailNo = EnumCertDetailNo.EnumCertDetailNoSubjectO;
                    break;
                case "15":
                    //使用者部门
                    detailNo = EnumCertDetailNo.EnumCertDetailNoSubjectOU;
                    break;
                case "16":
                    //使用者省
                    detailNo = EnumCertDetailNo.EnumCertDetailNoSubjectST;
                    break;
                case "17":
                    //使用者姓名
                    detailNo = EnumCertDetailNo.EnumCertDetailNoSubjectCN;
                    break;
                case "18":
                    //使用者城市
                    detailNo = EnumCertDetailNo.EnumCertDetailNoSubjectL;
                    break;
                case "19":
                    //使用者邮箱
                    detailNo = EnumCertDetailNo.EnumCertDetailNoSubjectE;
                    break;
                default:
                    // Returns before any kit call.
                    return result;
            }
            detailByte = AlderelSecKit.certDetailWithCert(cert, detailNo);

            result = new String(detailByte);
        } catch (
                JSONException e) {
            e.printStackTrace();
            // The error text reaches the caller in place of a field value, so a result is not
            // necessarily certificate data.
            return e.toString();
        } catch (
                ScskResultException e) {
            e.printStackTrace();
            return e.toString();
        }

        return result;

    }


    /**
     * A caught kit error gives an empty string. Otherwise the extension bytes become text in the
     * platform default charset.
     */
    public static String getCertExtInfo(byte[] cert, String oid) {
        String result = "";
        try {
            byte[] extInfo = AlderelSecKit.certExtensionByOidWithCert(cert, oid);
            result = new String(extInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ScskResultException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取设备编号
     */
    public static String getDeviceID(Context context) {
        // This value is what every licensing JSON body carries, inserted as is between quotes.
        String androidId = Settings.System.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        return androidId;
    }

    public static String getAlderelCryptoUrl(Context context) {
        // A non-empty URL stored under safeEngineUrl in the private alderel_settings preferences
        // wins.
        SharedPreferences sp = context.getSharedPreferences("alderel_settings", Context.MODE_PRIVATE);

        String safeEngineUrl = sp.getString("safeEngineUrl", "");
        if (TextUtils.isEmpty(safeEngineUrl)) {
            // When the stored URL is missing or empty, the fallback is the string resource whose
            // id MResource returns for that name.
            safeEngineUrl = context.getString(MResource.getIdByName(context, "string", "UMSP_Service_AlderelCrypto"));
            return safeEngineUrl;
        }
        return safeEngineUrl;
    }

    /**
     * 利用AES加密明文
     *
     * @param content 明文
     * @return 密文
     */
    public static String encryptAES(String content) {
        // Each step catches its own exception and carries on. If getCipher fails, cipher stays
        // null and init throws NullPointerException. If doFinal fails, result stays empty and an
        // empty string is returned.
        Cipher cipher = null;
        try {
            cipher = getCipher();
        } catch (Exception e) {
            e.printStackTrace();
        }

        byte[] byteContent = new byte[0];
        try {
            byteContent = content.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            // Every call encrypts under the one key from getSecretKeySpec, and ECB takes no IV, so
            // init needs nothing more.
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKeySpec());
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }

        byte[] result = new byte[0];// 加密
        try {
            result = cipher.doFinal(byteContent);
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        // Output is Base64 without line breaks. For example, a 5-byte plaintext pads to one
        // 16-byte block, giving 24 characters.
        return Base64.encodeToString(result, Base64.NO_WRAP);// 通过Base64转码返回
    }

    private static Cipher getCipher() throws Exception {
        return Cipher.getInstance(AES_ALGORITHMS);
    }

    private static SecretKeySpec getSecretKeySpec() {
        // getBytes uses the platform default charset, so the key length is the encoded byte length
        // of PRIVITE_KEY.
        byte[] raw = PRIVITE_KEY.getBytes(); // 密钥
        return new SecretKeySpec(raw, AES_ALGORITHM);
    }

    /**
     * View 获取密码的哈希值
     *
     * @param password 密码
     * @return 哈希值
     */
    public static String getPWDHash(String password) {
        // Hex-encoded SHA-256 of the password's default-charset bytes, which is 64 characters. A
        // caught error gives an empty string.
        String pwdhash = "";
        try {
            byte[] hash = AlderelSecKit.digestWithRawData(password.getBytes(), EnumGmAlgorithmID.SHA256);
            if (hash != null) {
                pwdhash = HexEncoder.encode(hash);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ScskResultException e) {
            e.printStackTrace();
        }

        return pwdhash;
    }


    public static String envelopeByPublicKey(String pin,String pubKey) throws Exception {
        return "";
    }

    /**
     * 证书更新时间提示
     * @param cert
     * @return
     */
    public static boolean isCertUpdateValid(String cert) {
        //设置日期格式
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");

        // The current time is formatted to the second and parsed back, so both dates go through
        // the same pattern and time zone as the NotAfter text.
        Date currenttime = new Date();//得到系统当前时间

        String newcurrenttime = df.format(currenttime);

        //"20181129092745"

        SimpleDateFormat df2 = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
        int days = 0;
        Date btime = null;
        try {
            byte[] certByte = Base64.decode(cert, Base64.NO_WRAP);
            // NotAfter must come back as yyyyMMddHHmmss digits. Anything else makes parse throw,
            // and the catch returns false.
            String certificateInvalidTime = getCertDetail(certByte, EnumCertDetailNo.EnumCertDetailNoNotAfter);

            btime = df2.parse(certificateInvalidTime);//得到证书有效期时间
            Date d1 = df2.parse(newcurrenttime);
            // A certificate that is already expired, or expires this very second, gives false.
            if (d1.getTime() >= btime.getTime()) {
                return false;
            }

            Long newnowdate = d1.getTime();//格式为字长整型；
            Long invaliddate = btime.getTime();//格式为字长整型；
            // Whole days remaining, truncated. 90 days and 23 hours gives 90, which is not above
            // 90, so false, while 91 days gives true. The day length of 86,400,000 ms fits in an
            // int.
            days = (int) ((invaliddate - newnowdate) / (1000 * 3600 * 24));//获得天数
            if (days > 90) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }


    public static boolean isCertValid(String cert) {
        //设置日期格式
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");

        Date currenttime = new Date();//得到系统当前时间

        String newcurrenttime = df.format(currenttime);

        //"20181129092745"

        SimpleDateFormat df2 = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
        int days = 0;
        Date btime = null;
        try {
            byte[] certByte = Base64.decode(cert, Base64.NO_WRAP);
            // Reads and parses NotAfter as in isCertUpdateValid, and any failure returns false
            // through the catch.
            String certificateInvalidTime = getCertDetail(certByte, EnumCertDetailNo.EnumCertDetailNoNotAfter);

            btime = df2.parse(certificateInvalidTime);//得到证书有效期时间
            Date d1 = df2.parse(newcurrenttime);
            if (d1.getTime() >= btime.getTime()) {
                return false;
            }

            Long newnowdate = d1.getTime();//格式为字长整型；
            Long invaliddate = btime.getTime();//格式为字长整型；
            // Same computation with a threshold of 0. Less than one full day left truncates to 0,
            // so 23 hours remaining returns false.
            days = (int) ((invaliddate - newnowdate) / (1000 * 3600 * 24));//获得天数
            if (days > 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static int verifySign(Context context, String originaldata, String dataBase64, String certBase64, String rawFlag, int algorithmId) {
        // originaldata is decoded and passed as the kit's first argument, and certBase64 as its
        // third. Bad Base64 throws IllegalArgumentException, which is not caught.
        byte[] base64SchemeData = Base64.decode(originaldata, Base64.NO_WRAP);
        byte[] base64SignatureCert = Base64.decode(certBase64, Base64.NO_WRAP);

        getAlderelCryptoUrl(context);
        byte[] rawData = new byte[0];

        try {
            // rawFlag "1" means dataBase64 is Base64 and is decoded. Any other value, null
            // included, uses the text's UTF-8 bytes.
            if ("1".equals(rawFlag)) {
                rawData = Base64.decode(dataBase64, Base64.NO_WRAP);
            } else {
                rawData = dataBase64.getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        int verifyCode;
        try {
            verifyCode = AlderelSecKit.verifySignWithCert(base64SchemeData, rawData, base64SignatureCert, algorithmId);
        } catch (ScskResultException e) {
            // A kit exception becomes its error code, so kit failures return a code instead of
            // throwing.
            verifyCode = e.getErrorCode();
        }

        return verifyCode;
    }
}
