/*
 * Drives one QR-scan operation from start to finish. A caller fills the setters from the scanned
 * data, calls dealScan, and receives the outcome through the ScanResult callbacks. dealScan and
 * checkCert both branch on operatorType: checkCert loads the certificate into mCert, checks its
 * algorithm against AlgType, then hands off to login signing, single signing, batch signing,
 * envelope decryption or the seal flow. Every branch verifies the certificate password before
 * signing or decrypting, URL-encodes its results into a request and posts it to a server on a new
 * thread, so results arrive off the calling thread. The seal flow repeats doSealSign, carrying its
 * progress in scanSealNum, scanSignCount and strScanSealResult.
 */
package com.alderel.umplus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.alderel.umplus.ScanResult;
import com.alderel.umplus.dao.AccountDao;
import com.alderel.umplus.dao.CertDao;
import com.alderel.umplus.model.Account;
import com.alderel.umplus.model.Cert;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Holds the state of one scan in mutable fields, so one instance is meant to serve one dealScan
 * call at a time; background threads read the same fields after dealScan returns.
 */
public class ScanUtil {

    /**
     * Used for shared preferences, the DAOs and every PKIUtil call, including those made from
     * background threads.
     */
    Context mContext;
    /**
     * Receiver of every outcome; each report is guarded by a null check, so with no listener set
     * the operations still run but report nothing.
     */
    ScanResult scanResult;

    AccountDao accountDao = null;
    /**
     * Loaded once in the constructor from accountDao; its name, UID and identity code feed the
     * certificate lookup and the request bodies.
     */
    Account mAccount = null;

    CertDao certDao = null;
    /**
     * Set only by checkCert before any operation runs; every operation method reads it without a
     * null check and relies on that ordering.
     */
    Cert mCert = null;

    private String appId = "";
    private String certId = "";
    private String certSn = "";
    /**
     * Compared against the certificate type in checkCert: "1" rejects SM2 certificates, "2"
     * rejects non-SM2 certificates, and any other value, including this default "0", accepts both.
     */
    private String AlgType = "0";
    private String message = "";
    private int operatorType = 0;
    private String bizSN = "";
    private String certPwd = "";
    /**
     * Shared output slot: the sign methods store the signature here, and decrypt stores the
     * decrypted plaintext here, which it then sends as the message field.
     */
    private String signature = "";
    /**
     * Target of the first request in every flow; the seal flow sends its follow-up requests to
     * strScanSealResult instead.
     */
    private String serviceUrl = "";
    private String qrCodeSN = "";
    private String msgWrapper = "0";//1:BASE64，其他:非BASE64

    /**
     * Counts successful seal-sign responses in doSealSign; it is only incremented, never reset, so
     * the count runs across every seal round on this instance.
     */
    private int scanSealNum = 0;
    /**
     * Number of seal signings the server expects, taken from SignCount in the first seal response;
     * compared with scanSealNum to decide whether an empty PdfHash means success.
     */
    private int scanSignCount = 0;
    /**
     * URL for the next doSealSign request, replaced by each response's SignUrl; it stays "" if the
     * first response has none.
     */
    private String strScanSealResult = "";

    public String getMsgWrapper() {
        return msgWrapper;
    }

    public void setMsgWrapper(String msgWrapper) {
        this.msgWrapper = msgWrapper;
    }

    public String getQrCodeSN() {
        return qrCodeSN;
    }

    public void setQrCodeSN(String qrCodeSN) {
        this.qrCodeSN = qrCodeSN;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCertPwd() {
        return certPwd;
    }

    public void setCertPwd(String certPwd) {
        this.certPwd = certPwd;
    }

    public String getBizSN() {
        return bizSN;
    }

    public void setBizSN(String bizSN) {
        this.bizSN = bizSN;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getOperatorType() {
        return operatorType;
    }

    public void setOperatorType(int operatorType) {
        this.operatorType = operatorType;
    }

    public String getAlgType() {
        return AlgType;
    }

    public void setAlgType(String algType) {
        AlgType = algType;
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public String getCertSn() {
        return certSn;
    }

    public void setCertSn(String certSn) {
        this.certSn = certSn;
    }

    /**
     * Both DAOs receive the same flag, so certificates and accounts are always read from the same
     * store the setting selects.
     */
    public ScanUtil(Context context){
        mContext = context;

        SharedPreferences mShare = mContext.getSharedPreferences("alderel_settings", Context.MODE_PRIVATE);
        // A missing preference counts as false, so a fresh install uses the FALSE variant of both
        // DAOs.
        boolean appScheme = mShare.getBoolean("SETTINGS_DB_CONFIG",false);
        if(appScheme){
            certDao = new CertDao(mContext, Boolean.TRUE);
            accountDao =  new AccountDao(mContext,Boolean.TRUE);
        }
        else {
            certDao = new CertDao(mContext, Boolean.FALSE);
            accountDao =  new AccountDao(mContext,Boolean.FALSE);
        }

        // Read once here; a later change of login account is not seen by an existing instance.
        mAccount = accountDao.getLoginAccount();
    }

    //operatorType:
    //6：登录
    //7、13：签名
    //9：批量签名
    //10：扫码解密
    //11：签章认证
    public void dealScan(){

        // Each of the six supported types reaches the same checkCert, which branches on
        // operatorType again; an unknown type fails here without touching the certificate store.
        if(operatorType == 6){

            checkCert();

        }else if(operatorType == 7){

            checkCert();

        }else if(operatorType == 9){  //sign

            checkCert();

        }else if (operatorType ==13){
            checkCert();
        }else if(operatorType == 10){

            checkCert();

        }else if (operatorType == 11){

            checkCert();

        }
        else{

            if (scanResult != null){
                scanResult.qrCodeFail("扫码类型不存在");
            }
            return;
        }
    }

    /**
     * Produces a signature over message with the login certificate and posts it to serviceUrl
     * together with the account UID, the certificate and its serial number; requires mCert and
     * mAccount to be set.
     */
    private void doLogin(){

        // A wrong password fails fast here, before any signing attempt, with a dedicated message
        // instead of an exception text.
        if(!PKIUtil.verifyPin(mCert.getPrivatekey(),certPwd,mContext)){

            if (scanResult != null){
                scanResult.qrCodeFail("证书密码错误");
            }
            return;
        }

        // The algorithm is chosen by a case-insensitive substring test on the certificate type, so
        // for example "sm2" or "SM2_ENC" selects SM2 and anything else falls through to RSA.
        if(mCert.getCerttype().toUpperCase().contains("SM2")) {

            try {

                // With msgWrapper "1" the message is Base64 text and the raw decoded bytes are
                // signed; any other value signs the UTF-8 bytes of the text itself. Malformed
                // Base64 throws and ends in qrCodeFail.
                if ("1".equals(msgWrapper)) {
                    signature = PKIUtil.signSM2(Base64.decode(message, Base64.NO_WRAP), mCert.getPrivatekey(), certPwd, mContext);
                } else {
                    signature = PKIUtil.signSM2(message.getBytes("UTF-8"), mCert.getPrivatekey(), certPwd, mContext);
                }

            }catch (Exception e) {

                if (scanResult != null) {
                    scanResult.qrCodeFail(e.getMessage());
                }
                return;
            }
        }
        else {
            try {
                if ("1".equals(msgWrapper)) {
                    signature = PKIUtil.signRSA(Base64.decode(message, Base64.NO_WRAP), mCert.getPrivatekey(), certPwd, mContext);
                } else {
                    signature = PKIUtil.signRSA(message.getBytes("UTF-8"), mCert.getPrivatekey(), certPwd, mContext);
                }

            } catch (Exception e) {

                if (scanResult != null) {
                    scanResult.qrCodeFail(e.getMessage());
                }
                return;
            }
        }

        // A sign call that returns null or "" rather than throwing is still stopped here, so an
        // empty signature is never posted.
        if (TextUtils.isEmpty(signature)){
            if (scanResult!=null){
                scanResult.qrCodeFail("签名为空");
            }
            return;
        }

        final String finalPostHttpParams;

        // The name follows the same SM2 test used for signing, so the declared algorithm always
        // matches the one actually used.
        String alg = "SHA256WithRSA";
        if(mCert.getCerttype().toUpperCase().contains("SM2")) {
            alg = "SM3WithSM2";
        }
        try {

            // Form-encoded body in which every value is URL-encoded; the algorithm and the
            // signature are each sent under two field names with identical values. A null value
            // from the account or certificate makes encode throw and is reported through
            // qrCodeFail.
            finalPostHttpParams = "appID=" + URLEncoder.encode(appId, "UTF-8") + "&qrCodeSN=" + URLEncoder.encode(qrCodeSN, "UTF-8") + "&accountUID=" +
                    URLEncoder.encode(mAccount.getAccountuid(), "UTF-8") + "&cert=" +
                    URLEncoder.encode(mCert.getCertificate(), "UTF-8") + "&certSN=" + URLEncoder.encode(mCert.getCertsn(), "UTF-8") + "&idNumber=" +
                    URLEncoder.encode(mAccount.getIdentityCode(), "UTF-8") +
                    "&bizSN=" + URLEncoder.encode(bizSN, "UTF-8") +
                    "&sigAlg=" + URLEncoder.encode(alg, "UTF-8") +
                    "&signatureAlgorithm=" + URLEncoder.encode(alg, "UTF-8") +
                    "&signature=" + URLEncoder.encode(signature, "UTF-8") +
                    "&signatureValue=" + URLEncoder.encode(signature, "UTF-8");

        }catch (Exception e){

            if (scanResult != null){
                scanResult.qrCodeFail(e.getMessage());
            }
            return;
        }

        if (TextUtils.isEmpty(finalPostHttpParams)){
            if (scanResult != null){
                scanResult.qrCodeFail("请求参数拼接错误");
            }
            return;
        }

        // The network call runs on a raw thread, so qrCodeResult is called on that thread, not on
        // the caller's; listeners must switch threads themselves before touching the UI.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String deviceID = PKIUtil.getDeviceID(mContext);
                // 1000*60 evaluates to 60000 and is passed as the timeout together with the device
                // ID read on this thread.
                String resultData = WebClientUtil.postHttpClientJson(serviceUrl,finalPostHttpParams,1000*60,deviceID);

                if (scanResult != null){
                    // Whatever the post returns, including an empty string, is passed on as a
                    // result; this method does not inspect the server response.
                    scanResult.qrCodeResult(resultData);
                }
            }
        }).start();
    }

    /**
     * Handles operator types 7 and 13: it signs message like doLogin but sends the encryption
     * certificate instead of the account UID. For type 13 it also encrypts message and gives that
     * ciphertext, not the server reply, to the listener.
     */
    private void doSign(){

        if(!PKIUtil.verifyPin(mCert.getPrivatekey(),certPwd,mContext)){

            if (scanResult != null){
                scanResult.qrCodeFail("证书密码错误");
            }
            return;
        }

        String enc = "";
        // Encryption uses the certificate's encryption certificate and the raw message text,
        // whatever msgWrapper says; for type 7, enc stays "".
        if(operatorType == 13) {
            enc = PKIUtil.encryptDateNew(mCert.getEnccertificate(), message, mContext);
        }

        if(mCert.getCerttype().toUpperCase().contains("SM2")) {
            try {

                if ("1".equals(msgWrapper)) {
                    signature = PKIUtil.signSM2(Base64.decode(message, Base64.NO_WRAP), mCert.getPrivatekey(), certPwd, mContext);
                } else {
                    signature = PKIUtil.signSM2(message.getBytes("UTF-8"), mCert.getPrivatekey(), certPwd, mContext);
                }

            }catch (Exception e) {

                if (scanResult != null) {
                    scanResult.qrCodeFail(e.getMessage());
                }
                return;
            }
        }
        else {
            try {
                if ("1".equals(msgWrapper)) {
                    signature = PKIUtil.signRSA(Base64.decode(message, Base64.NO_WRAP), mCert.getPrivatekey(), certPwd, mContext);
                } else {
                    signature = PKIUtil.signRSA(message.getBytes("UTF-8"), mCert.getPrivatekey(), certPwd, mContext);
                }

            } catch (Exception e) {

                if (scanResult != null) {
                    scanResult.qrCodeFail(e.getMessage());
                }
                return;
            }
        }

        if (TextUtils.isEmpty(signature)){
            if (scanResult!=null){
                scanResult.qrCodeFail("签名不能为空");
            }
            return;
        }

        final String finalPostHttpParams;

        String alg = "SHA256WithRSA";
        if(mCert.getCerttype().toUpperCase().contains("SM2")) {
            alg = "SM3WithSM2";
        }
        // Copied into a final local so the background thread can hand it to the listener for type
        // 13.
        final String response = enc;
        try {

            finalPostHttpParams = "qrCodeSN=" + URLEncoder.encode(qrCodeSN, "UTF-8") + "&appID=" + URLEncoder.encode(appId, "UTF-8") +
                    "&cert=" + URLEncoder.encode(mCert.getCertificate(), "UTF-8") + "&certSN=" + URLEncoder.encode(mCert.getCertsn(), "UTF-8") +
                    "&encCert=" + URLEncoder.encode(mCert.getEnccertificate(), "UTF-8") + "&idNumber=" + URLEncoder.encode(mAccount.getIdentityCode(), "UTF-8") +
                    "&bizSN=" + URLEncoder.encode(bizSN, "UTF-8") +
                    "&sigAlg=" + URLEncoder.encode(alg, "UTF-8") +
                    "&signatureAlgorithm=" + URLEncoder.encode(alg, "UTF-8") +
                    "&signature=" + URLEncoder.encode(signature, "UTF-8") +
                    "&signatureValue=" + URLEncoder.encode(signature, "UTF-8");

        }catch (Exception e){

            if (scanResult != null){
                scanResult.qrCodeFail(e.getMessage());
            }
            return;
        }

        if (TextUtils.isEmpty(finalPostHttpParams)){
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                String deviceID = PKIUtil.getDeviceID(mContext);
                String resultData = WebClientUtil.postHttpClientJson(serviceUrl,finalPostHttpParams,1000*60,deviceID);
                if (scanResult != null){
                    // operatorType is read again on the background thread, so it must not be
                    // changed between dealScan and the end of the post.
                    if(operatorType == 13){
                        scanResult.qrCodeResult(response);
                    }else {
                        scanResult.qrCodeResult(resultData);
                    }
                }
            }
        }).start();

    }

    /**
     * Batch signing for type 9. The comma-separated message is split, each piece is signed
     * separately, and all signatures are sent as a JSON array in the signature field of a JSON
     * body.
     */
    private void doSignEx(){

        if(!PKIUtil.verifyPin(mCert.getPrivatekey(),certPwd,mContext)){

            if (scanResult != null){
                scanResult.qrCodeFail("证书密码错误");
            }
            return;
        }

        // String.split drops trailing empty pieces, so "a,b," signs two items, while an empty
        // message still gives one empty item, which is then signed.
        String[] msgs = message.split(",");
        ArrayList<String> signatures = new ArrayList<>();

        //逐条签名，结果依次放入列表
        for(int i = 0; i < msgs.length; i++){

            if(mCert.getCerttype().toUpperCase().contains("SM2")) {
                try {

                    if ("1".equals(msgWrapper)) {
                        signature = PKIUtil.signSM2(Base64.decode(msgs[i], Base64.NO_WRAP), mCert.getPrivatekey(), certPwd, mContext);
                    } else {
                        signature = PKIUtil.signSM2(msgs[i].getBytes("UTF-8"), mCert.getPrivatekey(), certPwd, mContext);
                    }

                }catch (Exception e) {

                    if (scanResult != null) {
                        scanResult.qrCodeFail(e.getMessage());
                    }
                    return;
                }
            }
            else {
                try {
                    if ("1".equals(msgWrapper)) {
                        signature = PKIUtil.signRSA(Base64.decode(msgs[i], Base64.NO_WRAP), mCert.getPrivatekey(), certPwd, mContext);
                    } else {
                        signature = PKIUtil.signRSA(msgs[i].getBytes("UTF-8"), mCert.getPrivatekey(), certPwd, mContext);
                    }

                } catch (Exception e) {

                    if (scanResult != null) {
                        scanResult.qrCodeFail(e.getMessage());
                    }
                    return;
                }
            }

            try {
                // Each signature is URL-encoded before it goes into the list, so the JSON array
                // holds encoded strings. If encoding fails, that entry is left out and the loop
                // continues.
                signatures.add(URLEncoder.encode(signature, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        final JSONObject params = new JSONObject();

        // Only the last item's signature is checked, since the field is overwritten on each pass;
        // an earlier empty signature would already be in the list.
        if (TextUtils.isEmpty(signature)){
            if (scanResult!=null){
                scanResult.qrCodeFail("签名不能为空");
            }
            return;
        }

        String alg = "SHA256WithRSA";
        if(mCert.getCerttype().toUpperCase().contains("SM2")) {
            alg = "SM3WithSM2";
        }

        try {

            // Scalar values are URL-encoded before being stored, so the JSON string values are
            // percent-encoded text rather than plain text.
            params.put("qrCodeSN", URLEncoder.encode(qrCodeSN, "UTF-8"));
            params.put("appID", URLEncoder.encode(appId, "UTF-8"));
            params.put("cert", URLEncoder.encode(mCert.getCertificate(), "UTF-8"));
            params.put("certSN", URLEncoder.encode(mCert.getCertsn(), "UTF-8"));
            params.put("encCert", URLEncoder.encode(mCert.getEnccertificate(), "UTF-8"));
            params.put("idNumber", URLEncoder.encode(mAccount.getIdentityCode(), "UTF-8"));
            params.put("bizSN", URLEncoder.encode(bizSN, "UTF-8"));
            params.put("sigAlg", URLEncoder.encode(alg, "UTF-8"));
            params.put("signatureAlgorithm", URLEncoder.encode(alg, "UTF-8"));

            // JSONObject.put with a Collection stores it as a JSON array, so the body has
            // signature as an array, in the same order as the split pieces.
            params.put("signature", signatures);
        }catch (Exception e){

            if (scanResult != null){
                scanResult.qrCodeFail(e.getMessage());
            }
            return;
        }

        if (TextUtils.isEmpty(params.toString())){
            return;
        }

        final String finalPostHttpParams = params.toString();

        new Thread(new Runnable() {
            @Override
            public void run() {

                String deviceID = PKIUtil.getDeviceID(mContext);

                try {

                    // This post sits in its own try, unlike the form-encoded posts elsewhere, so
                    // an exception from it reaches qrCodeFail.
                    String resultData = WebClientUtil.postJsonArray(serviceUrl,finalPostHttpParams,1000*60,deviceID);
                    if (scanResult != null){
                        scanResult.qrCodeResult(resultData);
                    }
                }catch (Exception e){

                    if (scanResult != null){
                        scanResult.qrCodeFail(e.getMessage());

                    }
                }
            }
        }).start();
    }

    /**
     * Opens the digital envelope in message with the certificate's encryption keystore and reports
     * the outcome to serviceUrl with result 1 and the plaintext, or result 0 and a fixed failure
     * text.
     */
    private void decrypt(){
        if(!PKIUtil.verifyPin(mCert.getPrivatekey(),certPwd,mContext)){

            if (scanResult != null){
                scanResult.qrCodeFail("证书密码错误");
            }
            return;
        }

        try {

            // The plaintext is stored in signature; it is sent later as the message field, not as
            // a signature.
            signature = PKIUtil.envelopeDecrypt(mCert.getPrivatekey(), message, mCert.getEnckeystore(), certPwd, mContext);

        } catch (Exception e) {

            final String finalPostHttpParams;

            try {
                // An exception during decryption still notifies the server, with result 0, so the
                // server learns of the failure as well as the listener.
                finalPostHttpParams = "qrCodeSN=" + URLEncoder.encode(qrCodeSN,"UTF-8")+
                        "&appID="+URLEncoder.encode(appId,"UTF-8")+
                        "&bizSN="+URLEncoder.encode(bizSN,"UTF-8")+
                        "&result="+URLEncoder.encode("0","UTF-8")+
                        "&certSN="+URLEncoder.encode(mCert.getCertsn(),"UTF-8")+
                        "&message="+URLEncoder.encode("解密失败", "UTF-8");
            }catch (Exception ex){

                if (scanResult!=null){
                    scanResult.qrCodeFail("解密证书不匹配");
                }
                return;
            }

            if (TextUtils.isEmpty(finalPostHttpParams)){
                return;
            }

            new Thread(new Runnable() {
                @Override
                public void run() {

                    String deviceID = PKIUtil.getDeviceID(mContext);

                    WebClientUtil.postHttpClientJson(serviceUrl,finalPostHttpParams,1000*60,deviceID);

                    // The listener receives a fixed failure after the post, whatever the server
                    // replied, so the server's answer is never passed on in this branch.
                    if (scanResult != null){
                        scanResult.qrCodeFail("解密证书不匹配");
                    }
                }
            }).start();

            return;
        }

        // A decryption that returns empty without throwing is treated like an exception: result 0
        // goes to the server and a failure goes to the listener.
        if (TextUtils.isEmpty(signature)){
            final String finalPostHttpParams;

            try {
                finalPostHttpParams = "qrCodeSN=" + URLEncoder.encode(qrCodeSN,"UTF-8")+
                        "&appID="+URLEncoder.encode(appId,"UTF-8")+
                        "&bizSN="+URLEncoder.encode(bizSN,"UTF-8")+
                        "&result="+URLEncoder.encode("0","UTF-8")+
                        "&certSN="+URLEncoder.encode(mCert.getCertsn(),"UTF-8")+
                        "&message="+URLEncoder.encode("解密失败", "UTF-8");
            }catch (Exception ex){

                if (scanResult!=null){
                    scanResult.qrCodeFail("解密证书不匹配");
                }
                return;
            }

            if (TextUtils.isEmpty(finalPostHttpParams)){
                return;
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    String deviceID = PKIUtil.getDeviceID(mContext);

                    WebClientUtil.postHttpClientJson(serviceUrl,finalPostHttpParams,1000*60,deviceID);

                    if (scanResult != null){
                        scanResult.qrCodeFail("解密证书不匹配");
                    }
                }
            }).start();

            return;
        }

        final String finalPostHttpParams;

        try {

            // Success path: result 1 and the decrypted text as message; here the listener gets the
            // server reply through qrCodeResult.
            finalPostHttpParams = "qrCodeSN=" + URLEncoder.encode(qrCodeSN,"UTF-8")+
                    "&appID="+URLEncoder.encode(appId,"UTF-8")+
                    "&bizSN="+URLEncoder.encode(bizSN,"UTF-8")+
                    "&result="+URLEncoder.encode("1","UTF-8")+
                    "&certSN="+URLEncoder.encode(mCert.getCertsn(),"UTF-8")+
                    "&message="+URLEncoder.encode(signature,"UTF-8");

        }catch (Exception e){

            if (scanResult != null){
                scanResult.qrCodeFail(e.getMessage());
            }
            return;
        }

        if (TextUtils.isEmpty(finalPostHttpParams)){
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                String deviceID = PKIUtil.getDeviceID(mContext);
                String resultData = WebClientUtil.postHttpClientJson(serviceUrl,finalPostHttpParams,1000*60,deviceID);
                if (scanResult != null){
                    scanResult.qrCodeResult(resultData);
                }
            }
        }).start();

    }

    /**
     * First step of seal signing (type 11). It authenticates to the seal service with the
     * certificate's seal serial number, receives a PDF hash to sign, signs it and starts the
     * doSealSign chain on the same background thread.
     */
    private void sealScan(){
        String sealSn = mCert.getSealsn();

        // A certificate without a seal serial number is rejected before the password is even
        // checked.
        if (TextUtils.isEmpty(sealSn)){

            if (scanResult!=null){
                scanResult.qrCodeFail("印章不存在");
            }
            return;
        }

        if (!PKIUtil.verifyPin(mCert.getPrivatekey(), certPwd, mContext)){

            if (scanResult!=null){
                scanResult.qrCodeFail("证书密码错误");
            }
            return;
        }

        //签章服务的appid和key
        String appid = "YOUR_APP_CODE";
        String key = "YOUR_APP_KEY";

        // The authentication source joins its parts with "&", for example appid "A", bizSN "B1",
        // seal "S9" and key "K" give "A&B1&S9&K"; its SHA-256 digest becomes SignatureValue.
        String hashStr = String.format("%s&%s&%s&%s", appid,bizSN, sealSn, key);

        final String finalPostHttpParams;

        try {
            String authToken = PKIUtil.getSHADigest(hashStr, "SHA-256","SUN");
            finalPostHttpParams = "AppCode="+ URLEncoder.encode(appid,"UTF-8")+
                    "&BizSN="+URLEncoder.encode(bizSN,"UTF-8")+
                    "&SealSN="+URLEncoder.encode(sealSn, "UTF-8")+
                    "&SignatureValue="+URLEncoder.encode(authToken, "UTF-8");

        }catch (Exception e){

            if (scanResult != null){
                scanResult.qrCodeFail(e.getMessage());
            }
            return;
        }

        if (TextUtils.isEmpty(finalPostHttpParams)){
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // An empty device ID is passed here and in doSealSign, unlike the other flows,
                // which send PKIUtil.getDeviceID.
                String resultData = WebClientUtil.postHttpClientJson(serviceUrl,finalPostHttpParams,1000*60,"");

                if (TextUtils.isEmpty(resultData)) {

                    if (scanResult != null) {
                        scanResult.qrCodeFail("请求为空");
                    }

                    return;
                }

                try {
                    JSONObject object = new JSONObject(resultData);

                    String errCode = "";
                    String errMsg = "";
                    String pdfHash = "";
                    String signUrl = "";

                    // Missing RetCode leaves errCode empty, which counts as failure below; only
                    // the exact string "1" counts as success.
                    if (object.has("RetCode")){
                        errCode = object.getString("RetCode");
                    }

                    if (object.has("RetMsg")){
                        errMsg = object.getString("RetMsg");
                    }

                    if ("1".equals(errCode)){

                        if (object.has("BizSN"))
                            object.getString("BizSN");

                        if (object.has("PdfHash"))
                            pdfHash = object.getString("PdfHash");

                        if (object.has("CertSN"))
                            object.getString("CertSN");

                        if (object.has("SignUrl"))
                            signUrl = object.getString("SignUrl");

                        // SignCount is read only here, so it controls the whole doSealSign chain
                        // that follows; without it, scanSignCount keeps its previous value, 0 on a
                        // new instance.
                        if(object.has("SignCount")){
                           scanSignCount = object.getInt("SignCount");
                        }

                        // Only a non-empty SignUrl replaces the target, so without one the first
                        // doSealSign posts to whatever strScanSealResult already holds.
                        if (!"".equals(signUrl)) {
                            strScanSealResult = signUrl;
                        }

                        String sign = "";

                        try {

                            if (mCert.getCerttype().toUpperCase().contains("SM2")){

                                // PdfHash is always Base64-decoded here, whatever msgWrapper says;
                                // an empty or missing PdfHash decodes to no bytes and is signed as
                                // such.
                                sign = PKIUtil.signSM2(Base64.decode(pdfHash, Base64.NO_WRAP),
                                        mCert.getPrivatekey(), certPwd, mContext);
                            }else{

                                sign = PKIUtil.signRSA(Base64.decode(pdfHash, Base64.NO_WRAP),
                                        mCert.getPrivatekey(), certPwd, mContext);
                            }

                        } catch (Exception e) {

                            if (scanResult != null) {
                                scanResult.qrCodeFail(e.getMessage());
                            }
                            return;
                        }

                        // Runs synchronously on this background thread, so every doSealSign
                        // request and its recursion stay off the calling thread. certSn is the
                        // value set through setCertSn, not the loaded certificate's own serial
                        // number.
                        doSealSign(bizSN,sign,certSn);

                    } else {
                        // The server's RetMsg is passed on as the failure text, and is empty if
                        // the response has none.
                        if (scanResult != null) {
                            scanResult.qrCodeFail(errMsg);
                        }
                    }

                } catch (Exception e) {

                    if (scanResult != null) {
                        scanResult.qrCodeFail(e.getMessage());
                    }
                }
            }
        }).start();

    }

    /**
     * Sends one seal signature to strScanSealResult and, while the server returns another PdfHash
     * and the count allows, signs it and calls itself again. Each call runs one network request in
     * turn on the thread that started sealScan.
     */
    private void doSealSign(String bizSN,String sign,String certSN){

        //签章服务的appid和key
        String appid = "YOUR_APP_CODE";
        String key = "YOUR_APP_KEY";

        String hashSign = sign;

        // Same digest scheme as sealScan with five parts, for example "A&B1&sig&SN1&K", so the
        // signature and certificate serial are covered by SignatureValue.
        String authSrc = String.format("%s&%s&%s&%s&%s",  appid,bizSN, hashSign, certSN, key);
        final String finalPostHttpParams;
        try {
            String authToken = PKIUtil.getSHADigest(authSrc, "SHA-256","SUN");
            finalPostHttpParams =    "AppCode=" + URLEncoder.encode(appid,"UTF-8")+
                    "&BizSN=" + URLEncoder.encode(bizSN,"UTF-8") +
                    "&HashSign=" + URLEncoder.encode(hashSign,"UTF-8") +
                    "&CertSN=" + URLEncoder.encode(certSN,"UTF-8") +
                    "&SignatureValue=" + URLEncoder.encode(authToken, "UTF-8");
        }catch (Exception e){

            if (scanResult != null){
                scanResult.qrCodeFail(e.getMessage());
            }
            return;
        }

        String resultData = "";
        try {
            // Posts to the URL from the previous response's SignUrl, not to serviceUrl.
            resultData = WebClientUtil.postHttpClientJson(strScanSealResult,finalPostHttpParams,1000*60,"");
            if (TextUtils.isEmpty(resultData)) {
                if (scanResult != null) {
                    scanResult.qrCodeFail("请求为空");
                }
                return;
            }

            JSONObject object = new JSONObject(resultData);

            String errCode = "";
            String errMsg = "";
            String retBizSN = "";
            String pdfHash = "";
            String signURL = "";

            if (object.has("RetCode")){
                errCode = object.getString("RetCode");
            }

            if (object.has("RetMsg")){
                errMsg = object.getString("RetMsg");
            }

            // A non-"1" RetCode reports a fixed failure text instead of RetMsg, unlike sealScan.
            if ("1".equals(errCode)){

                if (object.has("BizSN"))
                    retBizSN = object.getString("BizSN");

                if (object.has("PdfHash"))
                    pdfHash = object.getString("PdfHash");

                if (object.has("CertSN"))
                    object.getString("CertSN");

                if (object.has("SignUrl"))
                    signURL = object.getString("SignUrl");

                // Counted before the checks below, so each successful response counts once. For
                // example, with SignCount 2: the first reply carries a PdfHash, the count becomes
                // 1 and another signing follows; the second reply has no PdfHash, the count
                // becomes 2 and success is reported.
                scanSealNum++;
                // An empty PdfHash ends the chain: success if at least scanSignCount replies have
                // been counted, otherwise a failure, for example after only 1 of 2 expected
                // replies.
                if (TextUtils.isEmpty(pdfHash)){
                    if(scanResult != null){
                        if (scanSealNum >= scanSignCount) {
                            scanResult.qrCodeResult("签章成功");

                        }else{
                            scanResult.qrCodeFail("签章失败,PdfHash为空");
                        }
                    }
                    return;
                }


                //pdfHash不为空表示签名还未完成，继续签名
                if (!"".equals(pdfHash)) {
                    //如果scanSignCount小于0表示扫码传过来的签名有些问题，不能再签

                    if(scanSignCount < 0){
                        if(scanResult != null){
                            scanResult.qrCodeFail("签章失败,scanSignCount < 0");

                        }
                        return;
                    }

                    //签名次数
                    if(scanSealNum <= scanSignCount){
                            // The next request goes to this response's SignUrl, which may be "",
                            // in which case the next post gets an empty URL.
                            strScanSealResult = signURL;

                            String sign1 = getSealSignData(pdfHash);

                            if (TextUtils.isEmpty(sign1)){

                                if(scanResult != null){
                                    scanResult.qrCodeFail("签章失败，签名结果为空");

                                }
                                return;
                            }

                            // The BizSN returned by the server is carried forward in place of the
                            // original, and certSN is kept unchanged for the whole chain.
                            doSealSign(retBizSN, sign1, certSN);
                    }else{
                        if(scanResult != null){

                            scanResult.qrCodeFail(errMsg);
                        }
                    }

                } else {

                    //pdfHash为空，表示已经完成了签名
                    if (scanResult!=null){
                        scanResult.qrCodeResult("签章成功");
                    }
                }

            } else {
                // Reached whenever RetCode is missing or not "1", including a valid response that
                // simply reports an error.
                if(scanResult != null){
                    scanResult.qrCodeFail("返回结果为空");
                }
            }
        } catch (Exception e) {
            if(scanResult != null){

                scanResult.qrCodeFail(e.getMessage());
            }
        }
    }


    /**
     * Signs a PDF hash returned by the seal service and returns "" after reporting a failure,
     * which doSealSign checks for before continuing.
     */
    private String getSealSignData(String data){
        String sign = "";
        try{

            if (mCert.getCerttype().toUpperCase().contains("SM2")){

                // The "1" and "0" branches both Base64-decode data, so with the default msgWrapper
                // "0" the hash is treated as Base64; only other values sign its UTF-8 bytes.
                if("1".equals(msgWrapper)) {

                    sign = PKIUtil.signSM2(Base64.decode(data, Base64.NO_WRAP),
                            mCert.getPrivatekey(), certPwd, mContext);
                }else if("0".equals(msgWrapper)) {
                    sign = PKIUtil.signSM2(Base64.decode(data, Base64.NO_WRAP),
                            mCert.getPrivatekey(), certPwd, mContext);
                }else {
                    // Reached only when msgWrapper is neither "1" nor "0", for example a value set
                    // explicitly by a caller.
                    sign = PKIUtil.signSM2(data.getBytes("UTF-8"),
                            mCert.getPrivatekey(), certPwd, mContext);
                }
            }else{
                if("1".equals(msgWrapper)) {
                    sign = PKIUtil.signRSA(Base64.decode(data, Base64.NO_WRAP),
                            mCert.getPrivatekey(), certPwd, mContext);
                }else if("0".equals(msgWrapper)) {
                    sign = PKIUtil.signRSA(Base64.decode(data, Base64.NO_WRAP),
                            mCert.getPrivatekey(), certPwd, mContext);
                }else {
                    sign = PKIUtil.signRSA(data.getBytes("UTF-8"),
                            mCert.getPrivatekey(), certPwd, mContext);
                }
            }

        } catch (Exception e) {
            if(scanResult != null){
                scanResult.qrCodeFail(e.getMessage());
            }
        }

        // On failure the listener has already been told and "" is returned, so the caller must
        // treat an empty result as an ending without reporting a second failure.
        return sign;

    }

    private void checkCert(){
        //签章认证按证书序列号获取证书，其他按证书id获取
        if(operatorType == 11){
            mCert = certDao.getCertByCertsn(certSn.toUpperCase(),mAccount.getName());
        }else {
            // Integer.parseInt throws NumberFormatException for the default "" or any non-numeric
            // text, so certId must hold a decimal ID before dealScan for every type except 11.
            mCert = certDao.getCertByID(Integer.parseInt(certId));
        }

        if(mCert == null){
            if (scanResult != null){
                scanResult.qrCodeFail("证书不存在");
            }
            return;

        }else{
            // Uses the same case-insensitive SM2 test as the sign methods, so the check and the
            // later choice of algorithm always agree.
            if(mCert.getCerttype().toUpperCase().contains("SM2")) {
                if(AlgType.equals("1")) {
                    if (scanResult != null) {
                        scanResult.qrCodeFail("证书类型错误,该二维码仅支持RSA证书");
                        return;
                    }
                }
            }else {
                if(AlgType.equals("2")){
                    if (scanResult != null) {
                        scanResult.qrCodeFail("证书类型错误,该二维码仅支持SM2证书");
                        return;
                    }
                }
            }
        }

        // Second dispatch on operatorType, run after mCert is set; types 7 and 13 share doSign,
        // which tells them apart again internally.
        if(operatorType == 6){

            doLogin();

        }else if(operatorType == 7){

            doSign();

        }else if(operatorType == 13){

            doSign();

        }else if(operatorType == 10){

            decrypt();

        }else if(operatorType == 9){  //sign

            doSignEx();

        }else if (operatorType == 11){

            sealScan();

        }
        else{

            if (scanResult != null){
                scanResult.qrCodeFail("扫码类型不存在");
            }
            return;
        }
    }
}
