// Stand-in for the CA's UMSP service (the UMSP_SERVER_URL setting, else UMSP_Base_Service), over
// HTTP on 127.0.0.1 only. It takes what UniTrustFunc.call posts, a form to <base>/<Operation>, and
// answers {returnCode, returnMsg, result} ("0" is success), computed from what it keeps in memory:
// accounts (name, password hash, paper, mobile), the tokens they sign in with (base64 of
// "name&secret&uuid", checked by CheckTokenID in that form or decoded, as the SDK sends it),
// validation codes, certificate orders and the certificates issued for them (a signing certificate
// and an encryption certificate with its key enveloped to the signing certificate, signed by a CA
// key made at start, SM2 or RSA as the certificate type says), revocations, seals with their
// pictures and status, organisations, certificate apps, authorisations, payments (never paid), and
// a small sample of QR code business data with its sign business, whose sign values it records.
// No app holds a licence here: GetAppLicence always refuses, and IsValidApplication answers "0".
package umsp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Takes the operation name from the last segment of the request path, so any path prefix reaches
 * it, and decodes the UTF-8 form body, where a later duplicate key overwrites an earlier one. The
 * `answer` call runs under a lock on the server object, so the shared maps change one request at a
 * time. Success and failure both go back with HTTP status 200: a `Failure` supplies its own code,
 * and any other exception becomes `E_OPERATION` with its message. Calls must come in order:
 * `start` after construction; `GetLoginRequest` before `UserLogin`, whose value works once; a
 * sign-in for the token that later operations pass; an apply operation before `DownloadCert`,
 * which issues each order once; and a sent code before the call that uses it up.
 */
public class UmspServer {
    private static final Provider BC = new BouncyCastleProvider();
    /** The identity-code extension that the certificate pages read. */
    private static final String OID_IDENTITY = "1.2.156.10260.4.1.1";
    private static final String SEAL_REVOKED = "3";

    /** The answer codes of this stand-in, besides 0. */
    static final int E_PARAM = 1001, E_TOKEN = 1002, E_ACCOUNT = 1003, E_CODE = 1004, E_CERT = 1005, E_SEAL = 1006,
            E_ORG = 1007, E_PAY = 1008, E_BIZ = 1009, E_LICENCE = 1010, E_OPERATION = 1099;

    static class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Account {
        String uid, name, pwdHash = "", commonName = "", paperType = "", paperNO = "", mobile = "", email = "", orgName = "",
                accountType = "", certification = "0", loginRequest;
    }

    static class Order {
        String requestNumber, orderUID, account, commonName, paperNO, certType, certLevel, devType, orgName,
                renewOf, certSN;
        int validityMonths;
        Date applyTime = new Date();
    }

    static class Cert {
        String certSN, requestNumber, account, commonName, paperNO, certType, userCert, pwdHash = "";
        Date notBefore, notAfter, revoked;
    }

    static class Seal {
        String sealID, account, userType, userName, sealName, picData, picType, certID, paperNO, status = "1";
        final Set<String> orders = new LinkedHashSet<>();
    }

    static class Payment {
        String id, account, orderUid, amount, paperNO;
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final KeyPair sm2Ca, rsaCa;
    private final X509Certificate sm2CaCert, rsaCaCert;
    private long serial = System.currentTimeMillis();

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** decoded token ("name&secret&uuid") -> account name */
    private final Map<String, String> tokens = new HashMap<>();
    /** mobile -> {type, code} of the last code sent there */
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Cert> certs = new LinkedHashMap<>();
    private final Map<String, Seal> seals = new LinkedHashMap<>();
    private final Map<String, JSONObject> orgs = new LinkedHashMap<>();
    /** account + "/" + certID -> the app oids opened for that certificate */
    private final Map<String, Set<String>> certApps = new LinkedHashMap<>();
    private final List<JSONObject> authorizations = new ArrayList<>();
    private final Map<String, Payment> payments = new LinkedHashMap<>();
    private final Map<String, JSONObject> qrCodes = new HashMap<>();
    private final Map<String, JSONObject> signBizs = new LinkedHashMap<>();
    private final List<JSONObject> records = new ArrayList<>();

    /** Port 0 picks a free port. */
    public UmspServer(int port) throws Exception {
        sm2Ca = keyPair(true);
        rsaCa = keyPair(false);
        sm2CaCert = caCert(sm2Ca, "SM2", "SM3withSM2");
        rsaCaCert = caCert(rsaCa, "RSA", "SHA256withRSA");
        // the sample sign business and the QR code that carries it
        JSONObject biz = new JSONObject(true);
        biz.put("signBizNO", "BIZ0001");
        biz.put("message", "合同编号 HT-0001 签署确认");
        biz.put("status", "0");
        signBizs.put("BIZ0001", biz);
        JSONObject action = new JSONObject(true);
        action.put("actionName", "QRSign");
        action.put("bizSN", "BIZ0001");
        action.put("appID", "YOUR_APP_ID");
        action.put("appAlg", "RSA");
        action.put("message", biz.getString("message"));
        JSONObject qr = new JSONObject(true);
        qr.put("qrCodeSN", "QR0001");
        qr.put("actionInfo", action.toJSONString());
        qrCodes.put("QR0001", qr);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public UmspServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The service address to give the CA SDK (UMSP_SERVER_URL, LoadLicense's UMSPServiceURL). */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/umsp";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String operation = path.substring(path.lastIndexOf('/') + 1);
        JSONObject reply = new JSONObject(true);
        try {
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Object result;
            synchronized (this) {
                result = answer(operation, form);
            }
            reply.put("returnCode", 0);
            reply.put("returnMsg", "成功");
            reply.put("result", result);
        } catch (Failure e) {
            reply.put("returnCode", e.code);
            reply.put("returnMsg", e.getMessage());
        } catch (Exception e) {
            reply.put("returnCode", E_OPERATION);
            reply.put("returnMsg", "服务处理失败:" + e.getMessage());
        }
        System.out.println("UMSP stand-in: " + operation + " -> " + reply.get("returnCode") + " " + reply.get("returnMsg"));
        byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private Object answer(String op, Map<String, String> f) throws Exception {
        switch (op) {
            // ---- the app and the session ----
            case "GetAppLicence":
                throw new Failure(E_LICENCE, "应用授权许可码非法或已过期，请联系商务重新申请");
            case "IsValidApplication":
                account(f);
                return "0";
            case "CheckTokenID":
                account(f);
                return "";
            case "RegisterAccount": {
                Account a = newAccount(f, need(f, "accountName"));
                a.pwdHash = need(f, "pwdHash");
                a.commonName = need(f, "commonName");
                a.paperType = opt(f, "paperType");
                a.paperNO = need(f, "paperNO");
                a.mobile = opt(f, "mobile");
                a.email = opt(f, "email");
                a.orgName = opt(f, "orgName");
                a.accountType = opt(f, "accountType");
                return obj("accountUID", a.uid);
            }
            case "RegisterPersonalAccount": {
                String mobile = need(f, "mobile");
                useCode(mobile, need(f, "validationCode"), null);
                Account a = newAccount(f, need(f, "accountName"));
                a.mobile = mobile;
                return obj("accountUID", a.uid);
            }
            case "GetLoginRequest": {
                Account a = byNameOrUid(need(f, "accountID"));
                a.loginRequest = UUID.randomUUID().toString();
                return a.loginRequest;
            }
            case "UserLogin": {
                Account a = byNameOrUid(need(f, "accountID"));
                if (a.loginRequest == null || !a.loginRequest.equals(need(f, "loginRequest"))) {
                    throw new Failure(E_ACCOUNT, "登录请求无效");
                }
                a.loginRequest = null;
                return signIn(a);
            }
            case "LoginByPWD": {
                Account a = byName(need(f, "accountName"));
                if (!a.pwdHash.equals(need(f, "pwdHash")) || !samePaper(a, f)) {
                    throw new Failure(E_ACCOUNT, "账户名或密码错误");
                }
                return signIn(a);
            }
            case "LoginByNoPWD": {
                // a real-name account: opened at its first sign-in, then held to its name and paper
                String name = need(f, "accountName");
                Account a = accounts.get(name);
                if (a == null) {
                    a = newAccount(f, name);
                    a.commonName = need(f, "commonName");
                    a.paperType = opt(f, "paperType");
                    a.paperNO = need(f, "paperNO");
                    a.certification = "1";
                } else if (!a.commonName.equals(need(f, "commonName")) || !a.paperNO.equals(need(f, "paperNO"))) {
                    throw new Failure(E_ACCOUNT, "实名信息与账户不符");
                }
                return signIn(a);
            }
            case "EblGetToken": {
                Account a = byName(need(f, "accountName"));
                if (!a.paperNO.equals(need(f, "paperNO"))) {
                    throw new Failure(E_ACCOUNT, "证件号码与账户不符");
                }
                return signIn(a);
            }
            case "GetLoginValidationCode":
                return sendCode(need(f, "mobile"), "login" + opt(f, "type"));
            case "UserLoginByValidationCode": {
                Account a = byName(need(f, "accountName"));
                String mobile = need(f, "mobile");
                if (!mobile.equals(a.mobile)) {
                    throw new Failure(E_ACCOUNT, "手机号码与账户不符");
                }
                useCode(mobile, need(f, "validationCode"), null);
                return signIn(a);
            }
            case "GetMAC":
                return sendCode(need(f, "mobile"), opt(f, "macType"));
            case "VerifyMAC":
                useCode(need(f, "mobile"), need(f, "MAC"), opt(f, "macType"));
                return "1";
            case "LoginByMAC": {
                Account a = byName(need(f, "accountName"));
                if (!opt(f, "paperNO").isEmpty() && !a.paperNO.equals(f.get("paperNO"))) {
                    throw new Failure(E_ACCOUNT, "证件号码与账户不符");
                }
                useCode(a.mobile, need(f, "MAC"), null);
                return signIn(a);
            }
            case "Logout": {
                account(f);
                tokens.remove(decode(f.get("tokenID")));
                return "";
            }
            case "ChangeUserPwd": {
                Account a = own(f);
                if (!a.pwdHash.equals(need(f, "oldPwdHash"))) {
                    throw new Failure(E_ACCOUNT, "原密码错误");
                }
                a.pwdHash = need(f, "pwdHash");
                return "";
            }
            case "ResetAccountPassword":
                own(f).pwdHash = need(f, "pwdHash");
                return "";
            case "SetNotLoginAccountPassword": {
                Account a = byName(need(f, "accountName"));
                if (!a.pwdHash.isEmpty()) {
                    throw new Failure(E_ACCOUNT, "账户密码已设置");
                }
                a.pwdHash = need(f, "pwdHash");
                return "1";
            }
            case "IsPwdSet":
                return byName(need(f, "accountName")).pwdHash.isEmpty() ? "0" : "1";
            case "IsAccountExisted": {
                Account a = accounts.get(need(f, "accountName"));
                return a != null && (opt(f, "paperNO").isEmpty() || a.paperNO.equals(f.get("paperNO"))) ? "1" : "0";
            }
            case "SetMobile":
                account(f).mobile = need(f, "mobile");
                return "";
            case "GetAccountCertification":
                return own(f).certification;
            case "SetAccountCertification": {
                Account a = account(f);
                a.commonName = need(f, "commonName");
                a.paperType = opt(f, "paperType");
                a.paperNO = need(f, "paperNO");
                a.certification = need(f, "certification");
                return "";
            }
            case "GetPersonalInfo": {
                Account a = account(f);
                JSONObject info = obj("accountName", a.name);
                info.put("accountUID", a.uid);
                info.put("commonName", a.commonName);
                info.put("paperType", a.paperType);
                info.put("paperNO", a.paperNO);
                info.put("mobile", a.mobile);
                info.put("email", a.email);
                info.put("orgName", a.orgName);
                info.put("certification", a.certification);
                return info;
            }
            case "GetClientLatestInfo": {
                // no client releases are kept here: the current version is the latest
                JSONObject info = obj("clientName", need(f, "clientName"));
                info.put("latestVersion", need(f, "currentVersion"));
                info.put("needUpdate", false);
                return info;
            }
            case "SendSMSNotify": {
                account(f);
                JSONObject record = obj("mobile", need(f, "mobile"));
                record.put("notifyMode", opt(f, "notifyMode"));
                records.add(record);
                return "1";
            }
            case "UploadRecord": {
                Account a = account(f);
                JSONObject record = obj("account", a.name);
                record.put("bizType", need(f, "bizType"));
                record.put("bizTime", opt(f, "bizTime"));
                record.put("message", opt(f, "message"));
                records.add(record);
                return "";
            }

            // ---- certificates ----
            case "ApplyCert":
            case "ApplyPersonCertLite":
            case "ApplyOrgCert":
            case "ApplyOrgCertLite":
            case "GetApplyCertRequest": {
                Order o = order(account(f), need(f, "commonName"), need(f, "paperNO"), need(f, "certType"), f);
                if (op.startsWith("ApplyOrg")) {
                    o.orgName = o.commonName;
                }
                return orderAnswer(o);
            }
            case "ReissueCert": {
                Cert old = cert(account(f), need(f, "certSN"));
                Order o = order(account(f), need(f, "commonName"), need(f, "paperNO"), need(f, "certType"), f);
                o.renewOf = old.certSN;
                return orderAnswer(o);
            }
            case "RenewCert":
            case "RenewCertApply":
            case "ModifyCert": {
                Cert old = usable(cert(account(f), need(f, "certSN")));
                Order o = order(account(f), op.equals("ModifyCert") ? need(f, "commonName") : old.commonName,
                        op.equals("ModifyCert") ? need(f, "paperNO") : old.paperNO, old.certType, f);
                o.renewOf = old.certSN;
                return orderAnswer(o);
            }
            case "DownloadCert": {
                Account a = account(f);
                Order o = orders.get(need(f, "requestNumber"));
                if (o == null || !o.account.equals(a.name)) {
                    throw new Failure(E_CERT, "证书申请不存在");
                }
                if (o.certSN != null) {
                    throw new Failure(E_CERT, "证书已下载");
                }
                return issue(o);
            }
            case "RevokeCert":
                revoke(usable(cert(account(f), need(f, "certSN"))));
                return "";
            case "RevokeCertByMobile": {
                // after the SMS check on the device: a certificate of an account of that organisation
                Cert c = certs.get(need(f, "certSN").toUpperCase());
                if (c == null || !accounts.get(c.account).orgName.equals(opt(f, "orgName"))) {
                    throw new Failure(E_CERT, "证书不存在");
                }
                revoke(usable(c));
                return "";
            }
            case "ResetCertPWD":
                usable(cert(account(f), need(f, "certSN"))).pwdHash = need(f, "pwdHash");
                return "";
            case "GetCertBizs": {
                Account a = account(f);
                JSONArray list = new JSONArray();
                for (Order o : orders.values()) {
                    if (o.account.equals(a.name)) {
                        Cert c = o.certSN == null ? null : certs.get(o.certSN);
                        JSONObject biz = obj("requestNumber", o.requestNumber);
                        biz.put("certSN", o.certSN == null ? "" : o.certSN);
                        biz.put("commonName", o.commonName);
                        biz.put("applyTime", time(o.applyTime));
                        biz.put("applyStatus", c == null ? "待下载" : status(c));
                        biz.put("certType", o.certType);
                        biz.put("orderUID", o.orderUID);
                        biz.put("deviceType", o.devType);
                        list.add(biz);
                    }
                }
                return list;
            }
            case "GetCertInfoList": {
                Account a = account(f);
                JSONArray list = new JSONArray();
                for (Cert c : certs.values()) {
                    if (c.account.equals(a.name)) {
                        JSONObject info = obj("certSN", c.certSN);
                        info.put("requestNumber", c.requestNumber);
                        info.put("commonName", c.commonName);
                        info.put("certType", c.certType);
                        info.put("notBefore", time(c.notBefore));
                        info.put("notAfter", time(c.notAfter));
                        info.put("certStatus", status(c));
                        list.add(info);
                    }
                }
                return obj("certInfos", list);
            }
            case "GetCertChain": {
                account(f);
                String issuer = opt(f, "issuerName");
                JSONArray chain = new JSONArray();
                for (X509Certificate ca : new X509Certificate[] {sm2CaCert, rsaCaCert}) {
                    if (ca.getSubjectX500Principal().getName().contains(issuer)) {
                        chain.add(Base64.getEncoder().encodeToString(ca.getEncoded()));
                    }
                }
                if (chain.isEmpty()) {
                    throw new Failure(E_CERT, "没有该颁发者的证书链");
                }
                return chain;
            }
            case "IsOrgCertFree": {
                account(f);
                String paperNO = need(f, "paperNO");
                for (Cert c : certs.values()) {
                    if (c.paperNO.equals(paperNO)) {
                        return "0";
                    }
                }
                return "1";
            }
            case "IsOrgCertFreeUpdate": {
                Cert c = cert(account(f), need(f, "certSN"));
                for (Order o : orders.values()) {
                    if (c.certSN.equals(o.renewOf)) {
                        return "0";
                    }
                }
                return "1";
            }
            case "AuthorizeCertApplication": {
                Account a = account(f);
                JSONObject auth = obj("authorizationID", "AU" + (++serial));
                auth.put("account", a.name);
                for (String key : new String[] {"certID", "delegateeName", "delegateePaperNO", "commonName", "paperNO", "certType"}) {
                    auth.put(key, need(f, key));
                }
                for (String key : new String[] {"partnerReqNO", "delegateePaperType", "delegateeMobile", "paperType", "certLevel",
                        "validity", "extInfos"}) {
                    auth.put(key, opt(f, key));
                }
                auth.put("authTime", time(new Date()));
                authorizations.add(auth);
                return obj("authorizationID", auth.getString("authorizationID"));
            }
            case "GetAuthorizations": {
                Account a = account(f);
                String certID = need(f, "certID");
                JSONArray list = new JSONArray();
                for (JSONObject auth : authorizations) {
                    if (auth.getString("account").equals(a.name) && auth.getString("certID").equals(certID)) {
                        list.add(auth);
                    }
                }
                return list;
            }

            // ---- certificate apps ----
            case "QueryAllCertApp": {
                Account a = account(f);
                JSONArray list = new JSONArray();
                for (Map.Entry<String, Set<String>> e : certApps.entrySet()) {
                    if (e.getKey().startsWith(a.name + "/") && !e.getValue().isEmpty()) {
                        JSONObject app = obj("certID", e.getKey().substring(a.name.length() + 1));
                        app.put("appOids", new JSONArray(new ArrayList<>(e.getValue())));
                        list.add(app);
                    }
                }
                return list;
            }
            case "QueryCertApp":
                return new JSONArray(new ArrayList<>(apps(account(f), need(f, "certID"))));
            case "ApplyCertAPP":
                apps(account(f), need(f, "certID")).addAll(oids(f));
                return "";
            case "RenewCertApp":
            case "RevokeCertApp": {
                Set<String> opened = apps(account(f), need(f, "certID"));
                List<String> asked = oids(f);
                if (!opened.containsAll(asked)) {
                    throw new Failure(E_CERT, "证书未开通该应用");
                }
                if (op.equals("RevokeCertApp")) {
                    opened.removeAll(asked);
                }
                return "";
            }

            // ---- seals ----
            case "GenerateImage":
                account(f);
                return sealPicture(need(f, "sealType"));
            case "ApplySeal":
            case "MakeSeal": {
                Account a = account(f);
                Seal s = new Seal();
                s.sealID = "S" + (++serial);
                s.account = a.name;
                s.userType = need(f, "userType");
                s.userName = opt(f, "userName");
                s.sealName = opt(f, "sealName");
                s.picData = need(f, "picData");
                s.picType = opt(f, "picType");
                s.certID = need(f, "certID");
                s.paperNO = a.paperNO;
                seals.put(s.sealID, s);
                return obj("sealID", s.sealID);
            }
            case "QuerySealStatus":
                return obj("sealStatus", seal(account(f), need(f, "sealID")).status);
            case "GetSeal":
            case "GetSealNew": {
                Seal s = seal(account(f), need(f, "sealID"));
                String orderId = opt(f, "orderId");
                if (!orderId.isEmpty() && !s.orders.add(orderId)) {
                    throw new Failure(E_SEAL, "该订单的商品序列号都已返回");
                }
                JSONObject seal = obj("sealID", s.sealID);
                seal.put("sealName", s.sealName);
                seal.put("sealStatus", Integer.parseInt(s.status));
                seal.put("picType", s.picType);
                seal.put("sealData", s.picData);
                return seal;
            }
            case "SetSealStatus": {
                Seal s = seal(account(f), need(f, "sealID"));
                String status = need(f, "status");
                if (!status.matches("[0-3]")) {
                    throw new Failure(E_PARAM, "印章状态不正确");
                }
                if (SEAL_REVOKED.equals(s.status)) {
                    throw new Failure(E_SEAL, "印章已撤销");
                }
                s.status = status;
                return "";
            }
            case "VerifySeal": {
                Seal s = seal(account(f), need(f, "sealID"));
                JSONObject result = obj("sealID", s.sealID);
                result.put("sealStatus", s.status);
                result.put("valid", "1".equals(s.status));
                return result;
            }
            case "GetSealPics": {
                account(f);
                String paperNO = need(f, "paperNO");
                JSONArray list = new JSONArray();
                for (Seal s : seals.values()) {
                    if (s.paperNO.equals(paperNO) && "1".equals(s.status)) {
                        JSONObject pic = obj("sealID", s.sealID);
                        pic.put("sealName", s.sealName);
                        pic.put("picdata", s.picData);
                        list.add(pic);
                    }
                }
                return list;
            }

            // ---- organisations ----
            case "AddOrgInfo": {
                account(f);
                JSONObject org = org(f);
                org.put("certification", need(f, "certification"));
                orgs.put(org.getString("paperNO"), org);
                return "";
            }
            case "AuthOrg": {
                // the organisation is authorised to an account that is its legal representative
                Account a = account(f);
                JSONObject org = org(f);
                boolean authed = a.commonName.equals(org.getString("LRName")) && a.paperNO.equals(org.getString("LRPaperNO"));
                org.put("certification", authed ? "1" : "0");
                orgs.put(org.getString("paperNO"), org);
                return obj("authed", authed);
            }
            case "VerifyOrg": {
                account(f);
                JSONObject asked = org(f);
                JSONObject org = orgs.get(asked.getString("paperNO"));
                if (org == null || !org.getString("orgName").equals(asked.getString("orgName"))
                        || !org.getString("LRName").equals(asked.getString("LRName"))
                        || !org.getString("LRPaperNO").equals(asked.getString("LRPaperNO"))) {
                    throw new Failure(E_ORG, "企业信息核验不通过");
                }
                return org;
            }
            case "GetOrgInfo":
                account(f);
                return orgByPaper(need(f, "paperNO"));
            case "AuthLRByMAC": {
                Account a = account(f);
                JSONObject org = orgByPaper(need(f, "paperNO"));
                useCode(a.mobile, need(f, "MAC"), null);
                org.put("LRAuthed", "1");
                return "1";
            }

            // ---- payments: nothing is ever paid here ----
            case "WeChatPayUnifiedorder": {
                Account a = account(f);
                Order o = orders.get(need(f, "requestNumber"));
                if (o == null || !o.account.equals(a.name)) {
                    throw new Failure(E_PAY, "证书申请不存在");
                }
                Payment p = payment(a, o.orderUID, "");
                JSONObject result = obj("outTradeNo", p.id);
                result.put("requestNumber", o.requestNumber);
                result.put("tradeState", "NOTPAY");
                return result;
            }
            case "WeChatPayQueryOrder": {
                Payment p = payments.get(need(f, "outTradeNo"));
                if (p == null || !p.account.equals(account(f).name)) {
                    throw new Failure(E_PAY, "支付订单不存在");
                }
                JSONObject result = obj("outTradeNo", p.id);
                result.put("tradeState", "NOTPAY");
                return result;
            }
            case "AliPay":
            case "WXPay": {
                Account a = account(f);
                String orderUid = need(f, "orderUid");
                boolean known = false;
                for (Order o : orders.values()) {
                    known |= o.account.equals(a.name) && orderUid.equals(o.orderUID);
                }
                if (!known) {
                    throw new Failure(E_PAY, "订单不存在");
                }
                Payment p = payment(a, orderUid, need(f, "amount"));
                JSONObject result = obj("orderUid", orderUid);
                result.put("payNO", p.id);
                result.put("amount", p.amount);
                result.put("payStatus", "NOTPAY");
                return result;
            }
            case "QueryPay": {
                Account a = account(f);
                String orderUid = need(f, "orderUid");
                for (Payment p : payments.values()) {
                    if (p.account.equals(a.name) && orderUid.equals(p.orderUid)) {
                        JSONObject result = obj("orderUid", orderUid);
                        result.put("payStatus", "NOTPAY");
                        return result;
                    }
                }
                throw new Failure(E_PAY, "订单未发起支付");
            }
            case "GetBankList":
                account(f);
                return new JSONArray();
            case "ApplyOrgPay": {
                Account a = account(f);
                JSONObject org = orgByPaper(need(f, "paperNO"));
                need(f, "orgBankNO");
                // a small sum the organisation is to confirm once it arrives
                Payment p = payment(a, "", String.valueOf(1 + random.nextInt(99)));
                p.paperNO = org.getString("paperNO");
                return obj("txSN", p.id);
            }
            case "AuthOrgPay": {
                Payment p = payments.get(need(f, "txSN"));
                need(f, "amount");
                if (p == null || !p.account.equals(account(f).name)) {
                    throw new Failure(E_PAY, "打款记录不存在");
                }
                throw new Failure(E_PAY, "打款未到账，无法核验金额");
            }
            case "QueryOrgPay": {
                Account a = account(f);
                String paperNO = need(f, "paperNO");
                Payment last = null;
                for (Payment p : payments.values()) {
                    if (p.account.equals(a.name) && paperNO.equals(p.paperNO)) {
                        last = p;
                    }
                }
                if (last == null) {
                    throw new Failure(E_PAY, "没有打款记录");
                }
                JSONObject result = obj("txSN", last.id);
                result.put("payStatus", "NOTPAY");
                return result;
            }

            // ---- QR codes and sign business ----
            case "GetQRCodeInfo": {
                account(f);
                JSONObject qr = qrCodes.get(need(f, "qrCodeSN"));
                if (qr == null) {
                    throw new Failure(E_BIZ, "二维码不存在或已失效");
                }
                return qr;
            }
            case "GetSignBizData":
                account(f);
                return biz(need(f, "signBizNO"));
            case "UploadSignValue": {
                account(f);
                JSONObject biz = biz(need(f, "signBizNO"));
                if (!"0".equals(biz.getString("status"))) {
                    throw new Failure(E_BIZ, "该业务已上传签名结果");
                }
                String errMsg = opt(f, "errMsg");
                if (errMsg.isEmpty()) {
                    biz.put("signValue", need(f, "signValue"));
                    biz.put("status", "1");
                } else {
                    biz.put("errMsg", errMsg);
                    biz.put("status", "2");
                }
                return "1";
            }
            default:
                throw new Failure(E_OPERATION, "不支持的操作:" + op);
        }
    }

    // ---- accounts and tokens ----

    private static String need(Map<String, String> f, String name) throws Failure {
        String value = f.get(name);
        if (value == null || value.isEmpty()) {
            throw new Failure(E_PARAM, "参数" + name + "不能为空");
        }
        return value;
    }

    private static String opt(Map<String, String> f, String name) {
        String value = f.get(name);
        return value == null ? "" : value;
    }

    private static JSONObject obj(String key, Object value) {
        JSONObject json = new JSONObject(true);
        json.put(key, value);
        return json;
    }

    private Account newAccount(Map<String, String> f, String name) throws Failure {
        if (accounts.containsKey(name)) {
            throw new Failure(E_ACCOUNT, "账户已存在");
        }
        Account a = new Account();
        a.name = name;
        a.uid = UUID.randomUUID().toString().replace("-", "");
        accounts.put(name, a);
        return a;
    }

    private Account byName(String name) throws Failure {
        Account a = accounts.get(name);
        if (a == null) {
            throw new Failure(E_ACCOUNT, "账户不存在");
        }
        return a;
    }

    private Account byNameOrUid(String id) throws Failure {
        for (Account a : accounts.values()) {
            if (a.uid.equals(id)) {
                return a;
            }
        }
        return byName(id);
    }

    private static boolean samePaper(Account a, Map<String, String> f) {
        return opt(f, "paperNO").isEmpty() || a.paperNO.equals(f.get("paperNO"));
    }

    /** A sign-in answer: a new token and the account it signs in. */
    private JSONObject signIn(Account a) {
        JSONObject result = obj("tokenID", token(a));
        result.put("accountName", a.name);
        result.put("accountUID", a.uid);
        result.put("commonName", a.commonName);
        result.put("paperNO", a.paperNO);
        result.put("mobile", a.mobile);
        result.put("orgName", a.orgName);
        return result;
    }

    /** A new token: base64 of "name&secret&uuid". */
    private String token(Account a) {
        byte[] secret = new byte[32];
        random.nextBytes(secret);
        String plain = a.name + "&" + Base64.getEncoder().encodeToString(secret) + "&" + UUID.randomUUID();
        tokens.put(plain, a.name);
        return Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
    }

    /** The token as issued (base64) or decoded, as the SDK sends it, in its decoded form. */
    private String decode(String token) {
        if (token == null || tokens.containsKey(token)) {
            return token;
        }
        try {
            return new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return token;
        }
    }

    /** The account the request's token signs in. */
    private Account account(Map<String, String> f) throws Failure {
        String name = tokens.get(decode(need(f, "tokenID")));
        if (name == null) {
            throw new Failure(E_TOKEN, "登录令牌非法或已过期");
        }
        return accounts.get(name);
    }

    /** The token's account, which must be the one the request names. */
    private Account own(Map<String, String> f) throws Failure {
        Account a = account(f);
        if (!a.name.equals(need(f, "accountName"))) {
            throw new Failure(E_ACCOUNT, "无权操作其他账户");
        }
        return a;
    }

    /** A six-digit code for the mobile, as the SMS would carry it (printed here), and its answer. */
    private String sendCode(String mobile, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, new String[] {type, code});
        System.out.println("UMSP stand-in: SMS to " + mobile + ": code " + code);
        return code;
    }

    /** Uses up the code last sent to the mobile; type null takes a code of any type. */
    private void useCode(String mobile, String code, String type) throws Failure {
        String[] sent = codes.get(mobile);
        if (sent == null || !sent[1].equals(code) || (type != null && !sent[0].equals(type))) {
            throw new Failure(E_CODE, "验证码错误或已失效");
        }
        codes.remove(mobile);
    }

    // ---- certificates ----

    private Order order(Account a, String commonName, String paperNO, String certType, Map<String, String> f) {
        Order o = new Order();
        o.requestNumber = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        o.orderUID = "O" + (++serial);
        o.account = a.name;
        o.commonName = commonName;
        o.paperNO = paperNO;
        o.certType = certType;
        o.certLevel = opt(f, "certLevel").isEmpty() ? "3" : f.get("certLevel");
        o.devType = opt(f, "devType");
        try {
            o.validityMonths = Integer.parseInt(opt(f, "validity"));
        } catch (NumberFormatException e) {
            o.validityMonths = 12;
        }
        orders.put(o.requestNumber, o);
        return o;
    }

    private static JSONObject orderAnswer(Order o) {
        JSONObject result = obj("requestNumber", o.requestNumber);
        result.put("orderUID", o.orderUID);
        return result;
    }

    private Cert cert(Account a, String certSN) throws Failure {
        Cert c = certs.get(certSN.toUpperCase());
        if (c == null || !c.account.equals(a.name)) {
            throw new Failure(E_CERT, "证书不存在");
        }
        return c;
    }

    private static Cert usable(Cert c) throws Failure {
        if (c.revoked != null) {
            throw new Failure(E_CERT, "证书已吊销");
        }
        return c;
    }

    private static void revoke(Cert c) {
        c.revoked = new Date();
    }

    private static String status(Cert c) {
        return c.revoked != null ? "已吊销" : c.notAfter.before(new Date()) ? "已过期" : "有效";
    }

    /**
     * Issues the order's certificates: a signing certificate and an encryption certificate, each
     * for a key pair made here (SM2 when the type names SM2, else RSA), and the encryption key's
     * PKCS#8 in a CMS envelope addressed to the signing certificate.
     */
    private JSONObject issue(Order o) throws Exception {
        boolean sm2 = o.certType.toUpperCase().contains("SM2");
        Calendar until = Calendar.getInstance();
        until.add(Calendar.MONTH, o.validityMonths);
        Cert c = new Cert();
        c.notBefore = new Date(System.currentTimeMillis() - 60000);
        c.notAfter = until.getTime();
        X509Certificate sign = subjectCert(o, sm2, keyPair(sm2), c);
        KeyPair encKey = keyPair(sm2);
        X509Certificate enc = subjectCert(o, sm2, encKey, c);
        JceKeyTransRecipientInfoGenerator recipient = sm2
                ? new JceKeyTransRecipientInfoGenerator(sign, new AlgorithmIdentifier(GMObjectIdentifiers.sm2encrypt_with_sm3))
                : new JceKeyTransRecipientInfoGenerator(sign);
        CMSEnvelopedDataGenerator envelope = new CMSEnvelopedDataGenerator();
        envelope.addRecipientInfoGenerator(recipient.setProvider(BC));
        byte[] encKeyEnvelope = envelope.generate(new CMSProcessableByteArray(encKey.getPrivate().getEncoded()),
                new JceCMSContentEncryptorBuilder(sm2 ? CMSAlgorithm.SM4_CBC : CMSAlgorithm.AES128_CBC).setProvider(BC).build())
                .getEncoded();

        c.certSN = sign.getSerialNumber().toString(16).toUpperCase();
        c.requestNumber = o.requestNumber;
        c.account = o.account;
        c.commonName = o.commonName;
        c.paperNO = o.paperNO;
        c.certType = o.certType;
        c.userCert = Base64.getEncoder().encodeToString(sign.getEncoded());
        certs.put(c.certSN, c);
        o.certSN = c.certSN;

        JSONObject result = obj("certSN", c.certSN);
        result.put("userCert", c.userCert);
        result.put("encCert", Base64.getEncoder().encodeToString(enc.getEncoded()));
        result.put("encKey", Base64.getEncoder().encodeToString(encKeyEnvelope));
        result.put("certLevel", o.certLevel);
        return result;
    }

    private X509Certificate subjectCert(Order o, boolean sm2, KeyPair key, Cert c) throws Exception {
        X500NameBuilder subject = new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.C, "CN");
        if (o.orgName != null) {
            subject.addRDN(BCStyle.O, o.orgName);
        }
        subject.addRDN(BCStyle.CN, o.commonName);
        X509Certificate ca = sm2 ? sm2CaCert : rsaCaCert;
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(X500Name.getInstance(
                ca.getSubjectX500Principal().getEncoded()), new BigInteger(64, random).setBit(63), c.notBefore, c.notAfter,
                subject.build(), key.getPublic());
        builder.addExtension(new ASN1ObjectIdentifier(OID_IDENTITY), false, new DERUTF8String(o.paperNO));
        return new JcaX509CertificateConverter().setProvider(BC).getCertificate(builder.build(
                new JcaContentSignerBuilder(sm2 ? "SM3withSM2" : "SHA256withRSA").setProvider(BC)
                        .build((sm2 ? sm2Ca : rsaCa).getPrivate())));
    }

    private X509Certificate caCert(KeyPair key, String alg, String signAlg) throws Exception {
        X500Name name = new X500Name("C=CN,O=UMSP Stand-in,CN=UMSP Stand-in " + alg + " CA");
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(++serial),
                new Date(now - 60000), new Date(now + 10 * 365L * 86400000L), name, key.getPublic());
        return new JcaX509CertificateConverter().setProvider(BC).getCertificate(
                builder.build(new JcaContentSignerBuilder(signAlg).setProvider(BC).build(key.getPrivate())));
    }

    private static KeyPair keyPair(boolean sm2) throws Exception {
        if (sm2) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", BC);
            generator.initialize(new ECGenParameterSpec("sm2p256v1"));
            return generator.generateKeyPair();
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    private static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    // ---- certificate apps, seals, organisations, payments, sign business ----

    private Set<String> apps(Account a, String certID) {
        return certApps.computeIfAbsent(a.name + "/" + certID, k -> new LinkedHashSet<>());
    }

    private static List<String> oids(Map<String, String> f) throws Failure {
        List<String> oids = new ArrayList<>();
        for (String oid : need(f, "appOids").split(",")) {
            if (!oid.trim().isEmpty()) {
                oids.add(oid.trim());
            }
        }
        return oids;
    }

    private Seal seal(Account a, String sealID) throws Failure {
        Seal s = seals.get(sealID);
        if (s == null || !s.account.equals(a.name)) {
            throw new Failure(E_SEAL, "没有对应的电子印章");
        }
        return s;
    }

    /** A seal picture (PNG, base64): a red ring, with a star for an organisation's seal (type 0). */
    private static String sealPicture(String sealType) throws IOException {
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.RED);
        g.setStroke(new BasicStroke(8));
        g.drawOval(10, 10, 180, 180);
        if ("0".equals(sealType)) {
            Polygon star = new Polygon();
            for (int i = 0; i < 10; i++) {
                double r = i % 2 == 0 ? 50 : 20, angle = Math.PI / 5 * i - Math.PI / 2;
                star.addPoint((int) (100 + r * Math.cos(angle)), (int) (100 + r * Math.sin(angle)));
            }
            g.fillPolygon(star);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    private static JSONObject org(Map<String, String> f) throws Failure {
        JSONObject org = obj("orgName", need(f, "orgName"));
        org.put("paperType", opt(f, "paperType"));
        org.put("paperNO", need(f, "paperNO"));
        org.put("LRName", need(f, "lrName"));
        org.put("LRPaperType", opt(f, "lrPaperType"));
        org.put("LRPaperNO", need(f, "lrPaperNO"));
        org.put("orgType", "1");
        return org;
    }

    private JSONObject orgByPaper(String paperNO) throws Failure {
        JSONObject org = orgs.get(paperNO);
        if (org == null) {
            throw new Failure(E_ORG, "企业信息不存在");
        }
        return org;
    }

    private Payment payment(Account a, String orderUid, String amount) {
        Payment p = new Payment();
        p.id = "P" + (++serial);
        p.account = a.name;
        p.orderUid = orderUid;
        p.amount = amount;
        payments.put(p.id, p);
        return p;
    }

    private JSONObject biz(String signBizNO) throws Failure {
        JSONObject biz = signBizs.get(signBizNO);
        if (biz == null) {
            throw new Failure(E_BIZ, "签名业务不存在");
        }
        return biz;
    }
}
