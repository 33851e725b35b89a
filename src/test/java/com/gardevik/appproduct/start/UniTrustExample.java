/*
 * Runs one UniTrust instance through an account, certificate, seal, organisation, QR and signing
 * sequence in a fixed order, reading every input from the JSONObject given to run. Each step goes
 * through call, which starts the SDK call with Examples.start and waits for it with Examples.done
 * before the next step begins. Later steps use values taken from earlier answers: tokenID from
 * LoginByPWD, certID and orderUID from ApplyCertNew, requestNumber from getApplyCertRequest,
 * sealID from ApplySeal and bizSN from GetQRCodeInfo, so the order of the steps matters. GetMobile
 * is the one step not awaited at once, so the code can complete the screen it opens first.
 */
package com.gardevik.appproduct.start;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import cn.talrolor.lib.shca.CaNodeInitializer;

import com.alderel.umplus.activity.GetSMSCodeActivity;
import com.alderel.umplus.dao.MResource;
import com.alderel.umplus.dao.UniTrust;
import com.alderel.umplus.util.WebUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * The CA SDK as a host app uses it (UniTrust, against the UMSP stand-in): each call on a thread of
 * its own, as UniTrust waits there for the MainActivity screen it opens, which the start follows.
 * GetMobile asks on the SDK's SMS screen, where the example does the user's part.
 */
final class UniTrustExample {
    /**
     * All members are static, and the private constructor keeps the class from being instantiated.
     */
    private UniTrustExample() {
    }

    /**
     * Callers pass alternating names and values, such as req("tokenID", token, "certID", certID),
     * and WebUtil.toURLRequest builds from them the request string that the UniTrust methods take.
     */
    private static String req(String... pairs) {
        return WebUtil.toURLRequest(pairs);
    }

    /**
     * Waits for the answer under the given label and parses it as JSON only when it begins with
     * "{". Any other answer becomes an empty JSONObject, so a chained getJSONObject("result") on
     * it gives null, and the lookup after it throws.
     */
    private static JSONObject call(String name, Callable<String> call) throws Exception {
        String answer = Examples.done(name, Examples.start(call));
        return answer.startsWith("{") ? JSON.parseObject(answer) : new JSONObject();
    }

    static void run(Activity host, JSONObject in) throws Exception {
        UniTrust ut = new UniTrust(host, false);
        String app = in.getString("appID"), account = in.getString("accountName"), name = in.getString("commonName");
        String paper = in.getString("paperNO"), certType = in.getString("certType"), certPWD = in.getString("certPWD");

        // LoadLicense runs first and its answer is only reported; the service URL comes from
        // CaNodeInitializer.UMSPURL, not from in.
        call("LoadLicense", () -> ut.LoadLicense(req("appID", app, "authKeyID", in.getString("authKeyID"), "appPackageName",
                host.getPackageName(), "appSecret", in.getString("appSecret"), "UMSPServiceURL", CaNodeInitializer.UMSPURL)));
        call("RegisterAccount", () -> ut.RegisterAccount(req("accountName", account, "commonName", name, "paperType", "1",
                "paperNO", paper, "appID", app, "PWD", in.getString("PWD"), "mobile", in.getString("mobile"))));
        // RegisterAccount is called a second time with only the name fields, paperType and appID,
        // leaving out paperNO, PWD and mobile.
        call("RegisterAccount, no paperNO", () -> ut.RegisterAccount(req("accountName", account, "commonName", name,
                "paperType", "1", "appID", app)));
        call("IsAccountExisted", () -> ut.IsAccountExisted(req("accountName", account, "appID", app)));
        // The tokenID from the login's result object is the key for every account, certificate and
        // seal call below, and the sequence logs in only once.
        String token = call("LoginByPWD", () -> ut.LoginByPWD(req("accountName", account, "PWD", in.getString("PWD"),
                "appID", app, "paperNO", paper))).getJSONObject("result").getString("tokenID");
        // The password moves from PWD to newPWD, and later steps keep the same token.
        call("ChangeUserPwd", () -> ut.ChangeUserPwd(req("tokenID", token, "accountName", account,
                "oldPwd", in.getString("PWD"), "newPwd", in.getString("newPWD"), "appID", app)));
        call("SetMobile", () -> ut.SetMobile(req("tokenID", token, "mobile", in.getString("newMobile"))));

        // GetMobile opens the SMS screen: the user types the mobile, asks for the code and types the code sent
        FutureTask<String> getMobile = Examples.start(() -> ut.GetMobile(req("appID", app)));
        // follow is given a test on the current activity, and here it returns the
        // GetSMSCodeActivity opened by the pending GetMobile call. Its views are found by resource
        // name through MResource.getIdByName.
        Activity sms = Examples.follow(current -> current instanceof GetSMSCodeActivity);
        ((EditText) sms.findViewById(MResource.getIdByName(sms, "id", "et_account"))).setText(in.getString("newMobile"));
        // Clicking btn_sms asks for the code, and the code then appears in text_mac, which is read
        // below.
        sms.findViewById(MResource.getIdByName(sms, "id", "btn_sms")).performClick();
        TextView sent = sms.findViewById(MResource.getIdByName(sms, "id", "text_mac"));
        // This test ignores the current activity and only waits until text_mac holds text.
        Examples.follow(current -> sent.length() > 0);
        System.out.println("  (SMS screen: mobile " + in.getString("newMobile") + ", code " + sent.getText() + ")");
        ((EditText) sms.findViewById(MResource.getIdByName(sms, "id", "et_sms"))).setText(sent.getText());
        // The code is copied from text_mac into et_sms before the confirm click, and GetMobile's
        // answer is awaited only after this step.
        sms.findViewById(MResource.getIdByName(sms, "id", "btn_set_password")).performClick();
        Examples.done("GetMobile", getMobile);

        // The result object is kept as applied because it supplies certID now and, near the end,
        // the orderUID for AliPay.
        JSONObject applied = call("ApplyCertNew", () -> ut.ApplyCertNew(req("tokenID", token, "commonName", name,
                "paperType", "1", "paperNO", paper, "certType", certType, "certPWD", certPWD, "validity", "12")))
                .getJSONObject("result");
        String certID = applied.getString("certID");
        // getApplyCertRequest's requestNumber is what DownloadCertNew needs to fetch the
        // certificate.
        String request = call("getApplyCertRequest", () -> ut.getApplyCertRequest(req("tokenID", token, "authKeyID",
                in.getString("authKeyID"), "commonName", name, "paperType", "1", "paperNo", paper, "certType", certType,
                "validity", "12"))).getJSONObject("result").getString("requestNumber");
        call("DownloadCertNew", () -> ut.DownloadCertNew(req("tokenID", token, "requestNumber", request,
                "commonName", name, "certType", certType, "certLevel", "3")));
        call("GetCertInfoList", () -> ut.GetCertInfoList(req("tokenID", token)));
        call("VerifyCert", () -> ut.VerifyCert(req("certID", certID)));

        // The seal is bound to certID under certPWD, and its sealID keys the four seal calls that
        // follow.
        String sealID = call("ApplySeal", () -> ut.ApplySeal(req("tokenID", token, "userType", "1", "userName", name,
                "id", paper, "sealName", in.getString("sealName"), "picData", in.getString("picData"), "picType", "PNG",
                "certID", certID, "certPWD", certPWD))).getJSONObject("result").getString("sealID");
        call("QuerySealStatus", () -> ut.QuerySealStatus(req("tokenID", token, "sealType", "1", "sealID", sealID)));
        call("GetSeal", () -> ut.GetSeal(req("tokenID", token, "sealType", "1", "sealID", sealID, "certID", certID)));
        // QuerySealStatus runs both before and after this call, so its two answers show the status
        // before and after the change.
        call("SetSealStatus", () -> ut.SetSealStatus(req("tokenID", token, "sealID", sealID, "sealType", "1",
                "certID", certID, "sealStatus", "3")));
        call("QuerySealStatus", () -> ut.QuerySealStatus(req("tokenID", token, "sealType", "1", "sealID", sealID)));

        call("AuthOrg", () -> ut.AuthOrg(req("tokenID", token, "orgName", in.getString("orgName"), "paperType", "2",
                "paperNO", in.getString("orgPaperNO"), "LRName", name, "LRPaperType", "1", "LRPaperNO", paper)));
        call("ApplyCertAPP", () -> ut.ApplyCertAPP(req("tokenID", token, "certID", certID, "appOIDs", in.getString("appOIDs"))));
        call("AuthorizeCertApplication", () -> ut.AuthorizeCertApplication(req("tokenID", token, "certID", certID,
                "certPWD", certPWD, "delegateeName", in.getString("delegateeName"), "delegateePaperType", "1",
                "delegateePaperNO", in.getString("delegateePaperNO"), "delegateeMobile", in.getString("delegateeMobile"),
                "commonName", in.getString("orgName"), "paperType", "2", "paperNO", in.getString("orgPaperNO"),
                "certType", in.getString("orgCertType"), "certLevel", "3")));

        JSONObject qr = call("GetQRCodeInfo", () -> ut.GetQRCodeInfo(req("tokenID", token, "qrCodeSN", in.getString("qrCodeSN"))));
        // The answer nests JSON inside strings: result is a JSON text whose actionInfo is another
        // JSON text, and bizSN is read from the inner one, as in
        // {"result":"{\"actionInfo\":\"{\\\"bizSN\\\":\\\"X\\\"}\"}"}, which gives X.
        String biz = JSON.parseObject(JSON.parseObject(qr.getString("result")).getString("actionInfo")).getString("bizSN");
        call("UploadSignValue", () -> ut.UploadSignValue(req("tokenID", token, "signBizNO", biz, "signValue", in.getString("signValue"))));
        // orderUID comes from the ApplyCertNew result read many steps earlier, not from in.
        call("AliPay", () -> ut.AliPay(req("tokenID", token, "orderUID", applied.getString("orderUID"), "amount", in.getString("amount"))));

        // SignUI and Sign share one request string, so both sign the same message with the same
        // certificate and bizSN.
        String sign = req("tokenID", token, "appID", app, "bizSN", in.getString("bizSN"), "message", in.getString("message"),
                "certID", certID, "certPWD", certPWD);
        call("SignUI", () -> ut.SignUI(sign));
        call("Sign", () -> ut.Sign(sign));
        // Revocation comes after every step that needs certID, and Logout comes last because every
        // call before it uses the token.
        call("RevokeCertNew", () -> ut.RevokeCertNew(req("tokenID", token, "certID", certID, "certPWD", certPWD)));
        call("Logout", () -> ut.Logout(req("tokenID", token)));
    }
}
