/*
 * Runs the mobile-shield SDK's request models one command after another on values read from a JSON
 * input, and prints each answer. Every asynchronous call gets a single Answer listener, which
 * turns each callback into one value for Examples.async; the synchronous model's results go
 * straight to Examples.sync. postModels makes an RSA or SM2 key pair with Bouncy Castle and
 * records a self-signed certificate of it for two users. sxca and bjca build a BaseMSInfo from the
 * same input keys and walk the seal and certificate-order flows, where later steps reuse values
 * that earlier answers returned.
 */
package com.gardevik.appproduct.start;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;
import java.util.Date;

import quatetix.saas.mobileshield.sdk.cert.base.bean.BaseMSInfo;
import quatetix.saas.mobileshield.sdk.cert.base.bean.CertResponse;
import quatetix.saas.mobileshield.sdk.cert.gld.bjca.bean.request.ObtainCertRequest;
import quatetix.saas.mobileshield.sdk.cert.gld.bjca.bean.request.UpdateBusStatusRequest;
import quatetix.saas.mobileshield.sdk.cert.gld.bjca.bean.request.UploadKeyRequest;
import quatetix.saas.mobileshield.sdk.cert.gld.bjca.bean.request.apply.NewCertRequest;
import quatetix.saas.mobileshield.sdk.cert.gld.bjca.bean.response.BJCACertResponseData;
import quatetix.saas.mobileshield.sdk.cert.gld.bjca.define.IBJCACertRequestModelImpl;
import quatetix.saas.mobileshield.sdk.cert.gld.bjca.listener.IBJCACertBaseListener;
import quatetix.saas.mobileshield.sdk.postinfo.bean.CertBaseDataBean;
import quatetix.saas.mobileshield.sdk.postinfo.bean.CertInfoDataBean;
import quatetix.saas.mobileshield.sdk.postinfo.bean.InfoBaseDataBean;
import quatetix.saas.mobileshield.sdk.postinfo.bean.SignInfoListDataBean;
import quatetix.saas.mobileshield.sdk.postinfo.bean.jsonbody.BusRegisterBean;
import quatetix.saas.mobileshield.sdk.postinfo.define.PostModel;
import quatetix.saas.mobileshield.sdk.postinfo.define.PostModelimpl;
import quatetix.saas.mobileshield.sdk.postinfo.listener.ICertInfoReturnListener;
import quatetix.saas.mobileshield.sdk.postinfo.listener.ICertListReturnListener;
import quatetix.saas.mobileshield.sdk.postinfo.listener.IInfoListener;
import quatetix.saas.mobileshield.sdk.postinfo.listener.ILoginReturnListener;
import quatetix.saas.mobileshield.sdk.postinfo.listener.ISecretKeyListener;
import quatetix.saas.mobileshield.sdk.postinfo.listener.ISignInfoListReturnListener;
import quatetix.saas.mobileshield.sdk.postinfo.sync.define.SyncPostModelimpl;
import quatetix.saas.mobileshield.sdk.sxca.bean.SXCACertRequestData;
import quatetix.saas.mobileshield.sdk.sxca.bean.SXCACertResponseCert;
import quatetix.saas.mobileshield.sdk.sxca.bean.SXCACertResponseStr;
import quatetix.saas.mobileshield.sdk.sxca.define.EsealModelimpl;
import quatetix.saas.mobileshield.sdk.sxca.listener.SXCACertBaseListener;

/** The mobile-shield SDK (quatetix) against its stand-in, which the start runs (stubs/mobileshield). */
final class MobileShieldExamples {
    /**
     * One provider instance serves both key generation and certificate signing; it supplies the
     * sm2p256v1 curve and the SM3withSM2 signature that the SM2 path asks for.
     */
    private static final Provider BC = new BouncyCastleProvider();

    /**
     * Only static methods are used, so no instance is made.
     */
    private MobileShieldExamples() {
    }

    /** One listener for every call here: hands what it got to Examples.async. */
    private static class Answer implements ILoginReturnListener, ISecretKeyListener, ICertInfoReturnListener,
            ICertListReturnListener, ISignInfoListReturnListener, IInfoListener, SXCACertBaseListener,
            IBJCACertBaseListener {
        /**
         * The "error " prefix keeps a failure apart from plain string answers such as the secret
         * key in onSuccess(String).
         */
        @Override public void onError(String tips) { Examples.answer("error " + tips); }
        @Override public void onSuccess() { Examples.answer("ok"); }
        @Override public void onSuccess(String secretKey) { Examples.answer(secretKey); }
        @Override public void onSuccess(CertInfoDataBean certInfo) { Examples.answer(certInfo); }
        @Override public void onSuccess(CertBaseDataBean certList) { Examples.answer(certList); }
        @Override public void onSuccess(SignInfoListDataBean signInfoList) { Examples.answer(signInfoList); }
        @Override public void onSuccess(InfoBaseDataBean info) { Examples.answer(info); }
        /**
         * Only the response's data field is passed on, not the whole response object.
         */
        @Override public void onReqSuccess(SXCACertResponseStr response) { Examples.answer(response.data); }
        @Override public void onReqSuccess(BJCACertResponseData data) { Examples.answer(data); }
        /**
         * A failed certificate request is reported as its result code followed by its message.
         */
        @Override public void onReqError(CertResponse result) { Examples.answer("error " + result.getResult() + " " + result.getMsg()); }
    }

    /** The certificate the SXCA business-data request asks about. */
    static class HeldCert extends SXCACertResponseCert {
        /**
         * Filled from the answer to SXCAchangeCert, and then passed whole to SXCAGetBusinessData.
         */
        String cert;
    }

    /**
     * Every post-model command, async (PostModelimpl, for user) and sync (SyncPostModelimpl, for
     * syncUser), on a certificate of a key pair made here; a login with the password changed away.
     */
    static void postModels(Activity host, JSONObject in) throws Exception {
        String user = in.getString("user");
        String passwd = in.getString("passwd");
        String newPasswd = in.getString("newPasswd");
        String comname = in.getString("comname");
        String phone = in.getString("phone");
        String email = in.getString("email");
        String type = in.getString("type");
        // fastjson's getIntValue gives 0 when the key is absent. The value is used as the RSA key
        // size and is also sent as the length argument of every command; for SM2 the curve fixes
        // the size, so it is only sent.
        int length = in.getIntValue("algLength");
        // This one key pair backs the certificates of both the async user and the sync user.
        KeyPair key = keyPair(type, length);
        String cert = certificate(user, key);
        // The private key's standard encoding, as base64, goes only to the async recordCert; the
        // sync recordCert passes null in that place.
        String privateKey = Base64.getEncoder().encodeToString(key.getPrivate().getEncoded());
        Answer a = new Answer();

        System.out.println(" async, PostModelimpl:");
        // The company id and secret key come from the input and are used again for the sync model.
        PostModelimpl model = new PostModelimpl(host, in.getString("companyId"), in.getString("secretKey"));
        Examples.async("canRegisterUser", () -> model.canRegisterUser(user, a));
        // Answer implements both listener interfaces, so without the cast the register call would
        // be ambiguous; each cast picks one overload.
        Examples.async("register, secret-key listener", () -> model.register(user, passwd, comname, phone, email, (ISecretKeyListener) a));
        // The same registration, now sent through the login-listener overload.
        Examples.async("register, login listener", () -> model.register(user, passwd, comname, phone, email, (ILoginReturnListener) a));
        // Only the login id is set on the bean; every other field keeps its default.
        BusRegisterBean bean = new BusRegisterBean();
        bean.setLoginid(user);
        Examples.async("register (BusRegisterBean)", () -> model.register(bean, a));
        // Log in, change the password, then log in again with the old one; the second login tests
        // the changed password, so these three calls must stay in this order.
        Examples.async("login", () -> model.login(user, passwd, a));
        Examples.async("changePassword", () -> model.changePassword(user, passwd, newPasswd, a));
        Examples.async("login, old password", () -> model.login(user, passwd, a));
        // The new password is used here because changePassword has already run.
        Examples.async("getSecretKey1", () -> model.getSecretKey1(user, newPasswd, a));
        // The one self-signed certificate is passed for both certificate arguments.
        Examples.async("recordCert", () -> model.recordCert(user, length, type, PostModel.OPERATE_TYPE_C33, cert, cert, privateKey, a));
        Examples.async("getCert", () -> model.getCert(user, length, type, a));
        Examples.async("getCertInfo", () -> model.getCertInfo(user, length, type, a));
        Examples.async("getInfo", () -> model.getInfo(user, length, type, a));
        Examples.async("getSignInfoList", () -> model.getSignInfoList(user, a));
        // getCert runs again after deleteKey so the two answers show the record before and after
        // the delete.
        Examples.async("deleteKey", () -> model.deleteKey(user, length, type, a));
        Examples.async("getCert", () -> model.getCert(user, length, type, a));

        System.out.println(" sync, SyncPostModelimpl:");
        // A second user keeps the sync commands from acting on the async user's records; its
        // certificate carries that user's name in the subject and issuer but uses the same key
        // pair.
        String other = in.getString("syncUser");
        String otherCert = certificate(other, key);
        SyncPostModelimpl sync = new SyncPostModelimpl(host, in.getString("companyId"), in.getString("secretKey"));
        // These calls' results are not passed on; the lambda returns "ok" only once the call has
        // returned. canRegisterUser runs before and after register so both answers are shown.
        Examples.sync("canRegisterUser", () -> { sync.canRegisterUser(other); return "ok"; });
        Examples.sync("register", () -> { sync.register(other, passwd, comname, phone, email); return "ok"; });
        Examples.sync("canRegisterUser", () -> { sync.canRegisterUser(other); return "ok"; });
        Examples.sync("recordCert", () -> {
            sync.recordCert(other, length, type, PostModel.OPERATE_TYPE_C32_SIGN_CERT__ENC_CERT, otherCert, otherCert, null);
            return "ok";
        });
        Examples.sync("getCert", () -> sync.getCert(other, length, type));
        Examples.sync("getCertInfo", () -> sync.getCertInfo(other, length, type));
        Examples.sync("getInfo", () -> sync.getInfo(other, length, type));
        Examples.sync("getSignInfoList", () -> sync.getSignInfoList(other));
        Examples.sync("deleteKey", () -> { sync.deleteKey(other, length, type); return "ok"; });
        Examples.sync("getCert", () -> sync.getCert(other, length, type));
    }

    /** The SXCA seal jobs (EsealModelimpl), one with a wrong PIN, then the jobs the service recorded. */
    static void sxca(Activity host, JSONObject in) throws Exception {
        // null is passed as the model's second constructor argument.
        EsealModelimpl model = new EsealModelimpl(host, null);
        BaseMSInfo info = msInfo(in);
        // A second BaseMSInfo is built rather than copied, so changing its PIN leaves info
        // unchanged.
        BaseMSInfo wrongPin = msInfo(in);
        wrongPin.pin = in.getString("wrongPin");
        // One empty request object is shared by every seal job below.
        SXCACertRequestData data = new SXCACertRequestData();
        Answer a = new Answer();
        Examples.async("SXCAGetServerRandom", () -> model.SXCAGetServerRandom(a));
        Examples.async("SXCAgenerateCert", () -> model.SXCAgenerateCert(info, data, a));
        // Repeats the generation for a user who already has a certificate; the revoke at the end
        // is repeated the same way.
        Examples.async("SXCAgenerateCert", () -> model.SXCAgenerateCert(info, data, a));
        Examples.async("SXCAdelayCert, wrong PIN", () -> model.SXCAdelayCert(wrongPin, data, a));
        Examples.async("SXCAdelayCert", () -> model.SXCAdelayCert(info, data, a));
        HeldCert held = new HeldCert();
        // The answer that Examples.async returns for the change job becomes the certificate the
        // business-data request asks about.
        held.cert = Examples.async("SXCAchangeCert", () -> model.SXCAchangeCert(info, data, a));
        Examples.async("SXCAGetBusinessData", () -> model.SXCAGetBusinessData(held, a));
        Examples.async("SXCArevokeCert", () -> model.SXCArevokeCert(info, data, a));
        Examples.async("SXCArevokeCert", () -> model.SXCArevokeCert(info, data, a));
        // Lists the user's recorded jobs through the sync model, with the same company id, secret
        // key and user name the seal jobs used.
        Examples.sync("getSignInfoList", () -> new SyncPostModelimpl(host, info.companyId, info.secretKey).getSignInfoList(info.username));
    }

    /** A BJCA certificate (IBJCACertRequestModelImpl): order, key upload, issue (twice), status push. */
    static void bjca(Activity host, JSONObject in) throws Exception {
        IBJCACertRequestModelImpl model = new IBJCACertRequestModelImpl(host);
        BaseMSInfo info = msInfo(in);
        Answer a = new Answer();
        NewCertRequest order = new NewCertRequest();
        order.setUserId(in.getString("userId"));
        order.setTradeid(in.getString("tradeid"));
        // The paper type is fixed. The input's company fills both the unit name and the company.
        order.setPaperType("JJ");
        order.setPaperId(in.getString("paperId"));
        order.setUnitName(in.getString("company"));
        order.setCommonName(in.getString("commonName"));
        order.setCompany(in.getString("company"));
        order.setTaxserialno(in.getString("taxserialno"));
        order.setEmail(in.getString("email"));
        // Each later request takes its envelope serial from this answer, so the flow stops when
        // the answer is not a response object, for example the "error …" string from onReqError.
        Object opened = Examples.async("newCert", () -> model.newCert(info, order, a));
        if (!(opened instanceof BJCACertResponseData)) {
            return;
        }
        BJCACertResponseData envelope = (BJCACertResponseData) opened;
        UploadKeyRequest upload = new UploadKeyRequest();
        upload.setEnvSn(envelope.getEnvSn());
        upload.setEnvSnCode(envelope.getEnvSnCode());
        Examples.async("uploadKey", () -> model.uploadKey(info, upload, a));
        ObtainCertRequest obtain = new ObtainCertRequest();
        obtain.setEnvSn(envelope.getEnvSn());
        // The certificate is fetched twice, so the second answer shows a repeat fetch for the same
        // envelope.
        Examples.async("obtainCert", () -> model.obtainCert(info, obtain, a));
        Examples.async("obtainCert", () -> model.obtainCert(info, obtain, a));
        UpdateBusStatusRequest status = new UpdateBusStatusRequest();
        status.setEnvSn(envelope.getEnvSn());
        // Ext1 and Ext2 are fixed values; Ext3 carries the trade serial from the order's answer.
        status.setExt1("Y");
        status.setExt2("5");
        status.setExt3(envelope.getTradeSn());
        Examples.async("updateBusStatus", () -> model.updateBusStatus(info, status, a));
    }

    /**
     * Builds the credentials from the same input keys postModels reads: user, type, algLength,
     * companyId and secretKey, plus the PIN.
     */
    private static BaseMSInfo msInfo(JSONObject in) {
        BaseMSInfo info = new BaseMSInfo();
        info.username = in.getString("user");
        info.pin = in.getString("pin");
        info.keyType = in.getString("type");
        info.algLength = in.getIntValue("algLength");
        info.companyId = in.getString("companyId");
        info.secretKey = in.getString("secretKey");
        return info;
    }

    /**
     * Only the type "SM2" selects an EC generator on the sm2p256v1 curve. Any other type, such as
     * "RSA" with length 2048, makes an RSA pair of that many bits.
     */
    private static KeyPair keyPair(String type, int length) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("SM2".equals(type) ? "EC" : "RSA", BC);
        if ("SM2".equals(type)) {
            generator.initialize(new ECGenParameterSpec("sm2p256v1"));
        } else {
            generator.initialize(length);
        }
        return generator.generateKeyPair();
    }

    /** A certificate for the key, signed by itself (base64 DER). */
    private static String certificate(String user, KeyPair key) throws Exception {
        // One Date supplies the serial number (its milliseconds) and the start of validity, so
        // both match.
        Date now = new Date();
        // An RSA public key is signed with SHA256withRSA; an EC key from the SM2 path reports "EC"
        // and gets SM3withSM2.
        String algorithm = key.getPublic().getAlgorithm().equals("RSA") ? "SHA256withRSA" : "SM3withSM2";
        // Subject and issuer are the same name, making the certificate self-signed. The long
        // literal keeps 365 × 86,400,000 = 31,536,000,000 ms, one year, from overflowing int
        // arithmetic.
        return Base64.getEncoder().encodeToString(new JcaX509v3CertificateBuilder(new X500Name("CN=" + user + ",C=CN"),
                BigInteger.valueOf(now.getTime()), now, new Date(now.getTime() + 365L * 86400000L),
                new X500Name("CN=" + user + ",C=CN"), key.getPublic())
                .build(new JcaContentSignerBuilder(algorithm).setProvider(BC).build(key.getPrivate())).getEncoded());
    }
}
