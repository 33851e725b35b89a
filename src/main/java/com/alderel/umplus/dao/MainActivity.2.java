package com.alderel.umplus.dao;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import com.alderel.umplus.func.UniTrustFunc;
import java.net.URLDecoder;

/**
 * Entry activity that runs one operation per launch, picked by the integer "OperateState" extra.
 * Each branch copies its own extras into fields, shows the shared launch layout with a wait
 * message, and then starts the matching step. Fields are shared across operations, and several
 * hold values under another field's name (see the branches that read envSN, sealSN or certPWD).
 */
@SuppressWarnings("deprecation")
public class MainActivity extends Activity {
    public static boolean m_bIsInited;
    private SharedPreferences sharedPrefs;
    private String strAccountID = "";
    String strAccountName = "";
    private String strAccountType = "1";
    private String strResult = "";
    private String strServiecNo = "";
    private String strCertSN = "";
    private String strCertType = "";
    private String strContainerID = "";
    private String strAppName = "";
    private String strUniCode = "";
    private String strAccName = "";
    private String strMsgWrapper = "";
    private String strQRContent = "";
    private String strMobile = "";
    private String strValiationCode = "";
    private String strPwdHash = "";
    private String strPwd = "";
    private String strOldPwd = "";
    private String strEmail = "";
    private String strOrgName = "";
    private String strNotifyMode = "";
    private String strMACType = "2";
    private String strCertAlias = "";
    private String strCertAppInfo = "";
    private String strLicence = "";
    private String strLoginRequest = "";
    private String strAuthKeyID = "";
    private String strSignAlg = "";
    private String strSignature = "";
    String strTokenID = "";
    private String strCommonName = "";
    private String strPaperType = "";
    private String strPaperNo = "";
    private String strLRName = "";
    private String strLRPaperType = "";
    private String strLRPaperNO = "";
    private String strCreditNumber = "";
    private String strOrganizationCode = "";
    private String strIcRegistrationNumber = "";
    private String strTaxationNumber = "";
    private String strInstitutionsNumber = "";
    private String strInsuranceNumber = "";
    private String strAgentName = "";
    private String strAgentMobile = "";
    private String strAgentPaperType = "1";
    private String strAgentPaperNO = "";
    private String strAgentEmail = "";
    private String strValidity = "3";
    private String strCertPwd = "";
    private String strDevType = "1";
    String strCertID = "";
    private String strOldCertPwd = "";
    private String strNewCertPwd = "";
    private String strOCRFlag = "";
    private String strOCRKey = "";
    private String strPackageName = "";
    private String strRequestNumber = "";
    private String strExtInfos = "";
    /**
     * Every branch of onCreate assigns this from the NeedTip extra. Bundle.getBoolean returns
     * false when the key is absent, so a caller that omits NeedTip gets false, not this
     * initializer.
     */
    Boolean bNeedTip = true;
    private Boolean bNeedFaceAuth = false;
    private Boolean bIsDebug = false;
    private String strBGColor = "";
    private String strTextColor = "";
    private String strSignPri = "";
    private String strPubKey = "";
    private String strCertification = "";
    private String strCientName = "";
    private String strCurrentVersion = "";
    private String strUMSPServerUrl = "";
    private String strUCMServerUrl = "";
    private String strUMSPServerUrlOld = "";
    private String strUCMServerUrlOld = "";
    private String strIssuerName = "";
    private String strQRCodeSN = "";
    private String strSignBizNO = "";
    private String strSignValue = "";
    private String strErrMsg = "";
    private Boolean bPwdHash = false;
    private String strIsBar = "1";
    private String strUserType = "";
    private String strUserName = "";
    private String strSealID = "";
    private String strSealName = "";
    private String strSealStatus = "";
    private String strPicData = "";
    private String strPicType = "";
    private String strOutTradeNo = "";
    private String strIFAAReq = "";
    private String strAppOids = "";
    private String strOrderUid = "";
    private String strAmount = "";
    private String strOrgBankName = "";
    private String strOrgBankNO = "";
    private String strBankID = "";
    private String strTxSN = "";
    private String strPartnerReqNO = "";
    private String strDelegateeName = "";
    private String strDelegateePaperType = "";
    private String strDelegateePaperNO = "";
    private String strDelegateeMobile = "";
    private String strCertLevel = "";
    private String strSealState = "";
    private String strScanAlgType = "0";
    private String strBizType = "";
    private String strBizTime = "";
    private String strSealPicPath = "";
    private String strSealType = "";
    private String strOrderId = "";
    private String strMerchId = "";
    private String strPersonNameEditFlag = "true";
    private String strPersonIDEditFlag = "true";
    private String strPersonIDDisplayFlag = "false";
    UniTrustFunc uniTrustFunc = null;
    int operateState;
    private boolean isSealEx;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, which every branch below calls. Android refuses
        // window features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏显示
        View view = this.getWindow().getDecorView();
        // SYSTEM_UI_FLAG_FULLSCREEN hides the status bar. LAYOUT_FULLSCREEN lays content out as if
        // the bar were already hidden, so the content does not shift when the bar toggles.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);

        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        // OperateState is required and must be a decimal integer string. getExtras() returns null
        // when the intent has no extras, and Integer.parseInt throws NumberFormatException on a
        // missing or non-numeric value, so the activity cannot start without it.
        operateState = Integer.parseInt(bundle.getString("OperateState"));
        strResult = "";
        strServiecNo = "";
        strAppName = "";
        // These defaults differ from the field initializers: certificate type, delegatee paper
        // type "1", cert level "3" and seal state "0". The other assignments restate the
        // initializer values.
        strCertType = "个人移动证书_ALDEREL";
        strContainerID = "";
        strAccountID = "";
        strCertID = "";
        strCertPwd = "";
        strOCRKey = "";
        strPackageName = "";
        strAgentPaperType = "1";
        strDelegateePaperType = "1";
        strCertLevel = "3";
        strSealState = "0";
        strScanAlgType = "0";
        isSealEx = false;
        // Created before the branch dispatch, so every operation path has an instance. The
        // activity is passed for both constructor arguments.
        uniTrustFunc = new UniTrustFunc(this,this);
        // This runs for every operation code, before any extras are parsed.
        getCertChain();
        // MODE_PRIVATE limits the "alderel_settings" file to this app's user id.
        sharedPrefs = getSharedPreferences("alderel_settings", MODE_PRIVATE);// 本地存储
        boolean m_bIsInited = MainActivity.m_bIsInited;

        if (operateState == 20) {
            // The single-argument URLDecoder.decode uses the platform default charset, turns '+'
            // into a space and throws IllegalArgumentException on a malformed %-escape. A null
            // argument throws, so any key decoded here without a null check is mandatory for that
            // operation code.
            strAppName = URLDecoder.decode(bundle.getString("appID"));
            strAuthKeyID = URLDecoder.decode(bundle.getString("authKeyID"));
            strPackageName = URLDecoder.decode(bundle.getString("appPackageName"));
            if (bundle.getString("sigAlg") != null) {
                strSignAlg = URLDecoder.decode(bundle.getString("sigAlg"));
            }
            if (bundle.getString("signature") != null) {
                strSignature = URLDecoder.decode(bundle.getString("signature"));
            }
            bNeedTip = bundle.getBoolean("NeedTip");
            bNeedFaceAuth = bundle.getBoolean("NeedFaceAuth");
            strSignPri = URLDecoder.decode(bundle.getString("SignPri"));
            // PubKey, UCMServer, UMSPServerOld and UCMServerOld are stored exactly as passed,
            // without URL decoding. SignPri and UMSPServer in this branch are decoded.
            strPubKey = bundle.getString("PubKey");
            strUMSPServerUrl = URLDecoder.decode(bundle.getString("UMSPServer"));
            strUCMServerUrl = bundle.getString("UCMServer");
            strUMSPServerUrlOld = bundle.getString("UMSPServerOld");
            strUCMServerUrlOld = bundle.getString("UCMServerOld");

            // Every branch loads the same layout by name through MResource rather than through a
            // generated R id.
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("正在获取应用授权许可中,请耐心等待...", false);
            showGetAppLicenceActivity();

        } else if (operateState == 1) {
            strAccountID = URLDecoder.decode(bundle.getString("accountUID"));
            bNeedTip = bundle.getBoolean("NeedTip");
            bNeedFaceAuth = bundle.getBoolean("NeedFaceAuth");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("正在获取登录请求中,请耐心等待...", false);
            showLoginRequestActivity();

        } else if (operateState == 31) {
            if (bundle.getString("accountType") != null) {
                strAccountType = URLDecoder.decode(bundle.getString("accountType"));
            }
            strAccountName = URLDecoder.decode(bundle.getString("accountName"));
            strAppName = URLDecoder.decode(bundle.getString("appID"));
            strCommonName = URLDecoder.decode(bundle.getString("commonName"));
            strPaperType = URLDecoder.decode(bundle.getString("paperType"));
            strPaperNo = URLDecoder.decode(bundle.getString("paperNO"));
            bNeedFaceAuth = bundle.getBoolean("NeedFaceAuth");
            if (bundle.getString("pwdHash") != null) {
                strPwdHash = URLDecoder.decode(bundle.getString("pwdHash"));
            }
            if (bundle.getString("PWD") != null) {
                strPwd = URLDecoder.decode(bundle.getString("PWD"));
            }
            if (bundle.getString("mobile") != null) {
                strMobile = URLDecoder.decode(bundle.getString("mobile"));
            }
            if (bundle.getString("email") != null) {
                strEmail = URLDecoder.decode(bundle.getString("email"));
            }
            if (bundle.getString("orgName") != null) {
                strOrgName = URLDecoder.decode(bundle.getString("orgName"));
            }
            if (bundle.getString("licence") != null) {
                strLicence = URLDecoder.decode(bundle.getString("licence"));
            }
            if (bundle.getString("authKeyID") != null) {
                strAuthKeyID = URLDecoder.decode(bundle.getString("authKeyID"));
            }
            if (bundle.getString("sigAlg") != null) {
                strSignAlg = URLDecoder.decode(bundle.getString("sigAlg"));
            }
            if (bundle.getString("signature") != null) {
                strSignature = URLDecoder.decode(bundle.getString("signature"));
            }
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("正在注册账户中,请耐心等待...", false);
            showUserRegisterActivity();

        } else if (operateState == 2) {
            strAccountID = URLDecoder.decode(bundle.getString("accountUID"));
            strLoginRequest = URLDecoder.decode(bundle.getString("loginRequest"));
            strAuthKeyID = URLDecoder.decode(bundle.getString("authKeyID"));
            strSignAlg = URLDecoder.decode(bundle.getString("sigAlg"));
            strSignature = URLDecoder.decode(bundle.getString("signature"));
            bNeedTip = bundle.getBoolean("NeedTip");
            bNeedFaceAuth = bundle.getBoolean("NeedFaceAuth");
            // SignPri is stored undecoded for code 2, while code 20 decodes the same key. A caller
            // must encode it accordingly for each code.
            strSignPri = bundle.getString("SignPri");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("正在登录中,请耐心等待...", false);
            showUserLoginActivity();

        } else if (operateState == 3) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("正在退出中,请耐心等待...", true);
            showUserLogoutActivity();
        } else if (operateState == 152) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strCommonName = URLDecoder.decode(bundle.getString("commonName"));
            strPaperType = URLDecoder.decode(bundle.getString("paperType"));
            strPaperNo = URLDecoder.decode(bundle.getString("paperNO"));
            strCertType = URLDecoder.decode(bundle.getString("certType"));
            bNeedTip = bundle.getBoolean("NeedTip");
            if (bundle.getString("validity") != null) {
                strValidity = URLDecoder.decode(bundle.getString("validity"));
            }
            if (bundle.getString("certPWD") != null) {
                strCertPwd = URLDecoder.decode(bundle.getString("certPWD"));
            }
            if (bundle.getString("orderId") != null) {
                strOrderId = URLDecoder.decode(bundle.getString("orderId"));
            }
            if (bundle.getString("merchId") != null) {
                strMerchId = URLDecoder.decode(bundle.getString("merchId"));
            }
            if (bundle.getString("devType") != null) {
                strDevType = URLDecoder.decode(bundle.getString("devType"));
            }
            if (bundle.getString("extInfos") != null) {
                strExtInfos = URLDecoder.decode(bundle.getString("extInfos"));
            }

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingApplyCertView("申请证书中,请耐心等待...");
            // A non-empty certPWD goes straight to the operation. Otherwise the user is sent to
            // the set-password step, which is given this branch's operate code (152). The same
            // pattern, with their own codes, is used by 79, 82, 34, 150 and 80.
            if (!("".equals(strCertPwd)) && strCertPwd.length() > 0) {
                showApplyCertActivityNew();
            } else {
                showSetCertPwdActivity(152);
            }

        } else if (operateState == 79) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strCertSN = URLDecoder.decode(bundle.getString("tbrCertSN"));
            strCommonName = URLDecoder.decode(bundle.getString("commonName"));
            strPaperType = URLDecoder.decode(bundle.getString("paperType"));
            strPaperNo = URLDecoder.decode(bundle.getString("paperNO"));
            strCertType = URLDecoder.decode(bundle.getString("certType"));
            bNeedTip = bundle.getBoolean("NeedTip");
            if (bundle.getString("certPWD") != null) {
                strCertPwd = URLDecoder.decode(bundle.getString("certPWD"));
            }
            if (bundle.getString("devType") != null) {
                strDevType = URLDecoder.decode(bundle.getString("devType"));
            }
            if (bundle.getString("extInfos") != null) {
                strExtInfos = URLDecoder.decode(bundle.getString("extInfos"));
            }

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("证书重签中,请耐心等待...", false);
            if (!("".equals(strCertPwd)) && strCertPwd.length() > 0) {
                showReissueCertActivity();
            } else {
                showSetCertPwdActivity(79);
            }
        } else if (operateState == 95) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strAuthKeyID = URLDecoder.decode(bundle.getString("authKeyID"));
            strCommonName = URLDecoder.decode(bundle.getString("commonName"));
            strPaperType = URLDecoder.decode(bundle.getString("paperType"));
            strPaperNo = URLDecoder.decode(bundle.getString("paperNO"));
            strCertType = URLDecoder.decode(bundle.getString("certType"));
            bNeedTip = bundle.getBoolean("NeedTip");
            if (bundle.getString("validity") != null) {
                strValidity = URLDecoder.decode(bundle.getString("validity"));
            }
            if (bundle.getString("certPWD") != null) {
                strCertPwd = URLDecoder.decode(bundle.getString("certPWD"));
            }
            if (bundle.getString("devType") != null) {
                strDevType = URLDecoder.decode(bundle.getString("devType"));
            }
            if (bundle.getString("extInfos") != null) {
                strExtInfos = URLDecoder.decode(bundle.getString("extInfos"));
            }

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingApplyCertView("申请证书中,请耐心等待...");
            showApplyCertLiteActivity();
        } else if (operateState == 157) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strSealType = URLDecoder.decode(bundle.getString("sealType"));
            strSealName = URLDecoder.decode(bundle.getString("sealName"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取印模图片中,请耐心等待...", false);
            showMakeSealPicActivity();
        } else if (operateState == 156) {
            if (bundle.getString("paperNO") != null) {
                strPaperNo = URLDecoder.decode(bundle.getString("paperNO"));
            }
            if (bundle.getString("personName") != null) {
                strAccountName = URLDecoder.decode(bundle.getString("personName"));
            }
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("正在账户登录中,请耐心等待...", false);
            showEblGetTokenActivity();
        } else if (operateState == 82) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strCommonName = URLDecoder.decode(bundle.getString("commonName"));
            strPaperType = URLDecoder.decode(bundle.getString("paperType"));
            strPaperNo = URLDecoder.decode(bundle.getString("paperNO"));
            strCertType = URLDecoder.decode(bundle.getString("certType"));
            bNeedTip = bundle.getBoolean("NeedTip");
            // 企业
            if (bundle.getString("agentName") != null) {
                strAgentName = URLDecoder.decode(bundle.getString("agentName"));
            }
            if (bundle.getString("agentMobile") != null) {
                strAgentMobile = URLDecoder.decode(bundle.getString("agentMobile"));
            }
            // 设置合作方订单编号
            if (bundle.getString("partnerReqNO") != null) {
                strPartnerReqNO = URLDecoder.decode(bundle.getString("partnerReqNO"));
            }
            // 信用代码
            if (bundle.getString("creditNumber") != null) {
                strCreditNumber = URLDecoder.decode(bundle.getString("creditNumber"));
            }
            // 组织机构代码
            if (bundle.getString("organizationCode") != null) {
                strOrganizationCode = URLDecoder.decode(bundle.getString("organizationCode"));
            }
            // 工商登记号
            if (bundle.getString("icRegistrationNumber") != null) {
                strIcRegistrationNumber = URLDecoder.decode(bundle.getString("icRegistrationNumber"));
            }
            // 税务登记号
            if (bundle.getString("taxationNumber") != null) {
                strTaxationNumber = URLDecoder.decode(bundle.getString("taxationNumber"));
            }
            // 事业单位
            if (bundle.getString("institutionsNumber") != null) {
                strInstitutionsNumber = URLDecoder.decode(bundle.getString("institutionsNumber"));
            }
            // 社保编号
            if (bundle.getString("insuranceNumber") != null) {
                strInsuranceNumber = URLDecoder.decode(bundle.getString("insuranceNumber"));
            }
            // 委托代理人
            if (bundle.getString("agentPaperType") != null) {
                strAgentPaperType = URLDecoder.decode(bundle.getString("agentPaperType"));
            }
            if (bundle.getString("agentPaperNO") != null) {
                strAgentPaperNO = URLDecoder.decode(bundle.getString("agentPaperNO"));
            }
            if (bundle.getString("agentEmail") != null) {
                strAgentEmail = URLDecoder.decode(bundle.getString("agentEmail"));
            }
            if (bundle.getString("validity") != null) {
                strValidity = URLDecoder.decode(bundle.getString("validity"));
            }
            if (bundle.getString("certLevel") != null) {
                strCertLevel = URLDecoder.decode(bundle.getString("certLevel"));
            }
            if (bundle.getString("certPWD") != null) {
                strCertPwd = URLDecoder.decode(bundle.getString("certPWD"));
            }
            if (bundle.getString("orderId") != null) {
                strOrderId = URLDecoder.decode(bundle.getString("orderId"));
            }
            if (bundle.getString("merchId") != null) {
                strMerchId = URLDecoder.decode(bundle.getString("merchId"));
            }
            if (bundle.getString("devType") != null) {
                strDevType = URLDecoder.decode(bundle.getString("devType"));
            }
            if (bundle.getString("extInfos") != null) {
                strExtInfos = URLDecoder.decode(bundle.getString("extInfos"));
            }

            // An explicitly empty agentPaperType is treated like an absent one and falls back to
            // "1". Code 96 does the same.
            if ("".equals(strAgentPaperType)) {
                strAgentPaperType = "1";
            }

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingApplyCertView("申请单位证书中,请耐心等待...");
            if (!("".equals(strCertPwd)) && strCertPwd.length() > 0) {
                showApplyOrgCertActivity();
            } else {
                showSetCertPwdActivity(82);
            }
        } else if (operateState == 96) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strCommonName = URLDecoder.decode(bundle.getString("commonName"));
            strPaperType = URLDecoder.decode(bundle.getString("paperType"));
            strPaperNo = URLDecoder.decode(bundle.getString("paperNO"));
            strCertType = URLDecoder.decode(bundle.getString("certType"));
            strAgentName = URLDecoder.decode(bundle.getString("agentName"));
            strAgentMobile = URLDecoder.decode(bundle.getString("agentMobile"));
            bNeedTip = bundle.getBoolean("NeedTip");

            if (bundle.getString("authKeyID") != null) {
                strAuthKeyID = URLDecoder.decode(bundle.getString("authKeyID"));
            }
            if (bundle.getString("accountUID") != null) {
                strAccountID = URLDecoder.decode(bundle.getString("accountUID"));
            }
            // 设置合作方订单编号
            if (bundle.getString("partnerReqNO") != null) {
                strPartnerReqNO = URLDecoder.decode(bundle.getString("partnerReqNO"));
            }
            // 信用代码
            if (bundle.getString("creditNumber") != null) {
                strCreditNumber = URLDecoder.decode(bundle.getString("creditNumber"));
            }
            // 组织机构代码
            if (bundle.getString("organizationCode") != null) {
                strOrganizationCode = URLDecoder.decode(bundle.getString("organizationCode"));
            }
            // 工商登记号
            if (bundle.getString("icRegistrationNumber") != null) {
                strIcRegistrationNumber = URLDecoder.decode(bundle.getString("icRegistrationNumber"));
            }
            // 税务登记号
            if (bundle.getString("taxationNumber") != null) {
                strTaxationNumber = URLDecoder.decode(bundle.getString("taxationNumber"));
            }
            // 事业单位
            if (bundle.getString("institutionsNumber") != null) {
                strInstitutionsNumber = URLDecoder.decode(bundle.getString("institutionsNumber"));
            }
            // 社保编号
            if (bundle.getString("insuranceNumber") != null) {
                strInsuranceNumber = URLDecoder.decode(bundle.getString("insuranceNumber"));
            }
            // 委托代理人
            if (bundle.getString("agentPaperType") != null) {
                strAgentPaperType = URLDecoder.decode(bundle.getString("agentPaperType"));
            }
            if (bundle.getString("agentPaperNO") != null) {
                strAgentPaperNO = URLDecoder.decode(bundle.getString("agentPaperNO"));
            }
            if (bundle.getString("agentEmail") != null) {
                strAgentEmail = URLDecoder.decode(bundle.getString("agentEmail"));
            }
            if (bundle.getString("certLevel") != null) {
                strCertLevel = URLDecoder.decode(bundle.getString("certLevel"));
            }
            if (bundle.getString("validity") != null) {
                strValidity = URLDecoder.decode(bundle.getString("validity"));
            }
            if (bundle.getString("certPWD") != null) {
                strCertPwd = URLDecoder.decode(bundle.getString("certPWD"));
            }
            if (bundle.getString("devType") != null) {
                strDevType = URLDecoder.decode(bundle.getString("devType"));
            }
            if (bundle.getString("extInfos") != null) {
                strExtInfos = URLDecoder.decode(bundle.getString("extInfos"));
            }
            if (bundle.getString("picData") != null) {
                strPicData = URLDecoder.decode(bundle.getString("picData"));
            }

            if ("".equals(strAgentPaperType)) {
                strAgentPaperType = "1";
            }

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingApplyCertView("申请单位证书中,请耐心等待...");
            showApplyOrgCertLiteActivity();
        } else if (operateState == 5) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strCertType = URLDecoder.decode(bundle.getString("certType"));
            strOCRFlag = URLDecoder.decode(bundle.getString("OCRFlag"));
            bNeedTip = bundle.getBoolean("NeedTip");
            // The bgcolor and textcolor values are stored as passed, without URL decoding. They
            // become null when absent.
            strBGColor = bundle.getString("bgcolor");
            strTextColor = bundle.getString("textcolor");
            bIsDebug = bundle.getBoolean("IsDebug");
            if (bundle.getString("authKeyID") != null) {
                strAuthKeyID = URLDecoder.decode(bundle.getString("authKeyID"));
            }
            if (bundle.getString("validity") != null) {
                strValidity = URLDecoder.decode(bundle.getString("validity"));
            }
            if (bundle.getString("certPWD") != null) {
                strCertPwd = URLDecoder.decode(bundle.getString("certPWD"));
            }
            if (bundle.getString("devType") != null) {
                strDevType = URLDecoder.decode(bundle.getString("devType"));
            }
            if (bundle.getString("OCRKey") != null) {
                strOCRKey = URLDecoder.decode(bundle.getString("OCRKey"));
            }
            //姓名
            if (bundle.getString("personName") != null) {
                // For code 5, personName goes to strAccName and personID to strUniCode. Code 156
                // instead puts personName into strAccountName.
                strAccName = URLDecoder.decode(bundle.getString("personName"));
            }
            //身份证号
            if (bundle.getString("personID") != null) {
                strUniCode = URLDecoder.decode(bundle.getString("personID"));
            }
            //姓名编辑框是否可编辑
            if (bundle.getString("personNameEditFlag") != null) {
                // The edit and display flags are kept as strings. When absent they default to
                // "true" (name editable), "true" (ID editable) and "false" (ID display).
                strPersonNameEditFlag = URLDecoder.decode(bundle.getString("personNameEditFlag"));
            }
            //身份证号编辑框是否可编辑
            if (bundle.getString("personIDEditFlag") != null) {
                strPersonIDEditFlag = URLDecoder.decode(bundle.getString("personIDEditFlag"));
            }
            //身份证号编辑框是否可见
            if (bundle.getString("personIDDisplayFlag") != null) {
                strPersonIDDisplayFlag = URLDecoder.decode(bundle.getString("personIDDisplayFlag"));
            }

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("人脸识别申请证书中,请耐心等待...", false);
            showApplyCertByFaceActivity();
        } else if (operateState == 6) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strCertID = URLDecoder.decode(bundle.getString("certID"));
            strOldCertPwd = URLDecoder.decode(bundle.getString("oldCertPWD"));
            strNewCertPwd = URLDecoder.decode(bundle.getString("newCertPWD"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("修改证书口令中,请耐心等待...", false);

            showChangeCertPwdActivity();
        } else if (operateState == 7) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strCertID = URLDecoder.decode(bundle.getString("certID"));
            if (bundle.getString("certPWD") != null) {
                strCertPwd = URLDecoder.decode(bundle.getString("certPWD"));
            }
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("删除证书中,请耐心等待...", false);
            showDeleteCertActivity();
        } else if (operateState == 8) {
            // tokenID is optional for 8, 9 and 14, and becomes "" when absent. For code 64, an
            // absent tokenID leaves the field at its initializer "".
            if (bundle.getString("tokenID") != null) {
                strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            } else {
                strTokenID = "";
            }
            strAppName = URLDecoder.decode(bundle.getString("appID"));
            strServiecNo = URLDecoder.decode(bundle.getString("bizSN"));
            // strResult carries the operation's input payload, not a result. Examples are
            // randomNumber here, message or messages for 9, 21, 58, 129 and 148, and encryptData
            // for 22 and 149.
            strResult = URLDecoder.decode(bundle.getString("randomNumber"));
            bNeedTip = bundle.getBoolean("NeedTip");
            if (bundle.getString("certID") != null) {
                strCertID = URLDecoder.decode(bundle.getString("certID"));
            }
            if (bundle.getString("certPWD") != null) {
                strCertPwd = URLDecoder.decode(bundle.getString("certPWD"));
            }

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("证书登录中,请耐心等待...", true);
            // An empty certID skips the password gate and calls the operation directly. Only when
            // a certID is given does an empty certPWD route to the set-password step. Codes 9 and
            // 58 follow the same rule.
            if (!("".equals(strCertID))) {
                if (!("".equals(strCertPwd)) && strCertPwd.length() > 0) {
                    showCertLoginActivity();
                } else {
                    showSetCertPwdActivity(8);
                }
            } else {
                showCertLoginActivity();
            }

        } else if (operateState == 9) {
            if (bundle.getString("tokenID") != null) {
                strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            } else {
                strTokenID = "";
            }
            strAppName = URLDecoder.decode(bundle.getString("appID"));
            strServiecNo = URLDecoder.decode(bundle.getString("bizSN"));
            strResult = URLDecoder.decode(bundle.getString("message"));
            strMsgWrapper = URLDecoder.decode(bundle.getString("msgWrapper"));
            bNeedTip = bundle.getBoolean("NeedTip");
            if (bundle.getString("certID") != null) {
                strCertID = URLDecoder.decode(bundle.getString("certID"));
            }
            if (bundle.getString("certPWD") != null) {
                strCertPwd = URLDecoder.decode(bundle.getString("certPWD"));
            }

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("证书签名中,请耐心等待...", true);
            if (!("".equals(strCertID))) {
                if (!("".equals(strCertPwd)) && strCertPwd.length() > 0) {
                    showSignActivity();
                } else {
                    showSetCertPwdActivity(9);
                }
            } else {
                showSignActivity();
            }

        } else if (operateState == 58) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strAppName = URLDecoder.decode(bundle.getString("appID"));
            strServiecNo = URLDecoder.decode(bundle.getString("bizSN"));
            strResult = URLDecoder.decode(bundle.getString("messages"));
            strMsgWrapper = URLDecoder.decode(bundle.getString("msgWrapper"));
            bNeedTip = bundle.getBoolean("NeedTip");
            if (bundle.getString("certID") != null) {
                strCertID = URLDecoder.decode(bundle.getString("certID"));
            }
            if (bundle.getString("certPWD") != null) {
                strCertPwd = URLDecoder.decode(bundle.getString("certPWD"));
            }

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("证书批量签名中,请耐心等待...", true);
            if (!("".equals(strCertID))) {
                if (!("".equals(strCertPwd)) && strCertPwd.length() > 0) {
                    showSignExActivity();
                } else {
                    showSetCertPwdActivity(58);
                }
            } else {
                showSignExActivity();
            }

        } else if (operateState == 10) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            bNeedTip = bundle.getBoolean("NeedTip");
            if (bundle.getString("QRContent") != null) {
                strQRContent = URLDecoder.decode(bundle.getString("QRContent"));
            }
            if (bundle.getString("certID") != null) {
                strCertID = URLDecoder.decode(bundle.getString("certID"));
            }
            if (bundle.getString("certPWD") != null) {
                strCertPwd = URLDecoder.decode(bundle.getString("certPWD"));
            }

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("证书扫码中,请耐心等待...", false);
            // Unlike codes 8, 9 and 58, this gate ignores certID. TextUtils.isEmpty treats "" and
            // null alike, so any empty password goes to the set-password step with code 10.
            if (!TextUtils.isEmpty(strCertPwd)) {
                showScanActivity();
            } else {
                showSetCertPwdActivity(10);
            }
        } else if (operateState == 14) {
            if (bundle.getString("tokenID") != null) {
                strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            } else {
                strTokenID = "";
            }
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("枚举证书中,请耐心等待...", false);
            showEnumCertIDsActivity();
        } else if (operateState == 15) {
            strCertID = URLDecoder.decode(bundle.getString("certID"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取证书中,请耐心等待...", false);
            showGetCertByIDActivity();
        } else if (operateState == 18) {
            strCertID = URLDecoder.decode(bundle.getString("certID"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("验证证书中,请耐心等待...", false);
            showVerifyCertActivity();
        } else if (operateState == 21) {
            strResult = URLDecoder.decode(bundle.getString("message"));
            strCertID = URLDecoder.decode(bundle.getString("certID"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("数据加密中,请耐心等待...", false);
            showEncryptActivity();
        } else if (operateState == 148) {
            strResult = URLDecoder.decode(bundle.getString("message"));
            strCertID = URLDecoder.decode(bundle.getString("certID"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("数据加密中,请耐心等待...", false);
            showEncryptActivityNew();
        } else if (operateState == 22) {
            strResult = URLDecoder.decode(bundle.getString("encryptData"));
            strCertID = URLDecoder.decode(bundle.getString("certID"));
            strCertPwd = URLDecoder.decode(bundle.getString("certPWD"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("数据解密中,请耐心等待...", false);
            showDecryptActivity();
        } else if (operateState == 149) {
            strResult = URLDecoder.decode(bundle.getString("encryptData"));
            strCertID = URLDecoder.decode(bundle.getString("certID"));
            strCertPwd = URLDecoder.decode(bundle.getString("certPWD"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("数据解密中,请耐心等待...", false);
            showDecryptActivityNew();
        } else if (operateState == 24) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("正在获取证书列表中,请耐心等待...", false);
            showGetCertInfoListActivity();
        } else if (operateState == 147) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strRequestNumber = URLDecoder.decode(bundle.getString("requestNumber"));
            strCommonName = URLDecoder.decode(bundle.getString("commonName"));
            strCertType = URLDecoder.decode(bundle.getString("certType"));
            // When certLevel or validity is absent, both fall back explicitly to "3". This matches
            // the defaults, so the result is the same either way.
            if (bundle.getString("certLevel") != null) {
                strCertLevel = URLDecoder.decode(bundle.getString("certLevel"));
            } else {
                strCertLevel = "3";
            }
            if (bundle.getString("validity") != null) {
                strValidity = URLDecoder.decode(bundle.getString("validity"));
            } else {
                strValidity = "3";
            }
            bNeedTip = bundle.getBoolean("NeedTip");
            // An absent IsPwdHash reads as false.
            bPwdHash = bundle.getBoolean("IsPwdHash");
            if (bundle.getString("certPWD") != null) {
                strCertPwd = URLDecoder.decode(bundle.getString("certPWD"));
            }
            if (bundle.getString("devType") != null) {
                strDevType = URLDecoder.decode(bundle.getString("devType"));
            }

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("下载证书中,请耐心等待...", false);
            showDownloadCertActivityNew();
        } else if (operateState == 29) {
            strMobile = URLDecoder.decode(bundle.getString("mobile"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("正在 获取登录短信验证码中,请耐心等待...", false);
            showGetLoginValidationCodeActivity();
        } else if (operateState == 30) {
            // The login and password codes (30, 52, 153, 38, 155) read accountName into
            // strAccName. Most other codes read it into strAccountName.
            strAccName = URLDecoder.decode(bundle.getString("accountName"));
            strValiationCode = URLDecoder.decode(bundle.getString("valiationCode"));

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("正在 短信验证码登录中,请耐心等待...", false);
            showUserLoginByValidationCodeActivity();
        } else if (operateState == 51) {// 获取短信验证码
            strMobile = URLDecoder.decode(bundle.getString("mobile"));
            // MACType is mandatory here and replaces the field default "2".
            strMACType = URLDecoder.decode(bundle.getString("MACType"));
            strAppName = URLDecoder.decode(bundle.getString("appID"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("正在 获取短信验证码中,请耐心等待...", false);
            showGetMacActivity();
        } else if (operateState == 52) {// 验证短信验证码登录
            strAccName = URLDecoder.decode(bundle.getString("accountName"));
            // The MAC extra is stored in strValiationCode. Codes 30, 53, 116, 137 and 153 use the
            // same field.
            strValiationCode = URLDecoder.decode(bundle.getString("MAC"));

            strAppName = URLDecoder.decode(bundle.getString("appID"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("正在 短信验证码登录中,请耐心等待...", false);
            showLoginByMacActivity();
        } else if (operateState == 153) {// 验证短信验证码登录
            strAccName = URLDecoder.decode(bundle.getString("accountName"));
            strValiationCode = URLDecoder.decode(bundle.getString("MAC"));

            strAppName = URLDecoder.decode(bundle.getString("appID"));
            bNeedTip = bundle.getBoolean("NeedTip");
            strPaperNo = URLDecoder.decode(bundle.getString("paperNO"));

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("正在 短信验证码登录中,请耐心等待...", false);
            showLoginByMacActivityNew();
        } else if (operateState == 48) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strUserType = URLDecoder.decode(bundle.getString("userType"));
            strUserName = URLDecoder.decode(bundle.getString("userName"));
            strSealID = URLDecoder.decode(bundle.getString("id"));
            if (bundle.getString("sealName") != null) {
                strSealName = URLDecoder.decode(bundle.getString("sealName"));
            }
            if (bundle.getString("picData") != null) {
                strPicData = URLDecoder.decode(bundle.getString("picData"));
            }
            strPicType = URLDecoder.decode(bundle.getString("picType"));
            strCertID = URLDecoder.decode(bundle.getString("certID"));
            strCertPwd = URLDecoder.decode(bundle.getString("certPWD"));
            if (bundle.getString("orderId") != null) {
                strOrderId = URLDecoder.decode(bundle.getString("orderId"));
            }
            if (bundle.getString("merchId") != null) {
                strMerchId = URLDecoder.decode(bundle.getString("merchId"));
            }
            // SealPicPath is stored as passed, without URL decoding.
            strSealPicPath = bundle.getString("SealPicPath");
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingApplySealView("申请制章中,请耐心等待...");
            showMakeSeal();

        } else if (operateState == 39) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strUserType = URLDecoder.decode(bundle.getString("userType"));
            strUserName = URLDecoder.decode(bundle.getString("userName"));
            strSealID = URLDecoder.decode(bundle.getString("id"));
            if (bundle.getString("sealName") != null) {
                strSealName = URLDecoder.decode(bundle.getString("sealName"));
            }
            strPicData = URLDecoder.decode(bundle.getString("picData"));
            strPicType = URLDecoder.decode(bundle.getString("picType"));
            strCertID = URLDecoder.decode(bundle.getString("certID"));
            strCertPwd = URLDecoder.decode(bundle.getString("certPWD"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingApplySealView("申请印章中,请耐心等待...");
            showApplySeal();

        } else if (operateState == 43) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("枚举印章中,请耐心等待...", false);
            showEnumSealIDsActivity();
        } else if (operateState == 38) {
            // 账户密码登录
            strAccName = URLDecoder.decode(bundle.getString("accountName"));
            strPwd = URLDecoder.decode(bundle.getString("PWD"));
            strAppName = URLDecoder.decode(bundle.getString("appID"));
            if (bundle.getString("paperType") != null) {
                strPaperType = URLDecoder.decode(bundle.getString("paperType"));
            }
            if (bundle.getString("paperNO") != null) {
                strPaperNo = URLDecoder.decode(bundle.getString("paperNO"));
            }

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("正在账户登录中,请耐心等待...", false);
            showUserLoginByPwdActivity();
        } else if (operateState == 155) {
            // 账户免密登录
            strAccName = URLDecoder.decode(bundle.getString("accountName"));
            strCommonName = URLDecoder.decode(bundle.getString("commonName"));
            strAppName = URLDecoder.decode(bundle.getString("appID"));
            if (bundle.getString("paperType") != null) {
                strPaperType = URLDecoder.decode(bundle.getString("paperType"));
            }
            if (bundle.getString("paperNO") != null) {
                strPaperNo = URLDecoder.decode(bundle.getString("paperNO"));
            }

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("正在账户登录中,请耐心等待...", false);
            showUserLoginByNoPwdActivity();
        } else if (operateState == 34) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strCertID = URLDecoder.decode(bundle.getString("certID"));
            if (bundle.getString("certPWD") != null) {
                strCertPwd = URLDecoder.decode(bundle.getString("certPWD"));
            }
            if (bundle.getString("validity") != null) {
                strValidity = URLDecoder.decode(bundle.getString("validity"));
            }
            if (bundle.getString("orderId") != null) {
                strOrderId = URLDecoder.decode(bundle.getString("orderId"));
            }
            if (bundle.getString("merchId") != null) {
                strMerchId = URLDecoder.decode(bundle.getString("merchId"));
            }
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("更新证书中,请耐心等待...", false);
            if (!("".equals(strCertPwd)) && strCertPwd.length() > 0) {
                showRenewCertActivity();
            } else {
                showSetCertPwdActivity(34);
            }
        } else if (operateState == 150) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strCertID = URLDecoder.decode(bundle.getString("certID"));
            if (bundle.getString("certPWD") != null) {
                strCertPwd = URLDecoder.decode(bundle.getString("certPWD"));
            }
            if (bundle.getString("validity") != null) {
                strValidity = URLDecoder.decode(bundle.getString("validity"));
            }
            if (bundle.getString("orderId") != null) {
                strOrderId = URLDecoder.decode(bundle.getString("orderId"));
            }
            if (bundle.getString("merchId") != null) {
                strMerchId = URLDecoder.decode(bundle.getString("merchId"));
            }
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("更新证书中,请耐心等待...", false);
            if (!("".equals(strCertPwd)) && strCertPwd.length() > 0) {
                showRenewCertActivityNew();
            } else {
                showSetCertPwdActivity(150);
            }
        } else if (operateState == 35) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));

            if (bundle.getString("certID") != null) {
                strCertID = URLDecoder.decode(bundle.getString("certID"));
            }
            if (bundle.getString("certPWD") != null) {
                strCertPwd = URLDecoder.decode(bundle.getString("certPWD"));
            }
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("撤销证书中,请耐心等待...", false);
            // Revocation runs only when both a password and a certID were supplied. If either is
            // empty, the flow goes to showGetCertBizs instead. Code 151 uses the same rule.
            if ("".equals(strCertPwd) || strCertPwd.length() <= 0 || "".equals(strCertID)) {
                showGetCertBizs();
            } else {
                showRevokeCertActivity();
            }
        } else if (operateState == 151) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));

            if (bundle.getString("certID") != null) {
                strCertID = URLDecoder.decode(bundle.getString("certID"));
            }
            if (bundle.getString("certPWD") != null) {
                strCertPwd = URLDecoder.decode(bundle.getString("certPWD"));
            }
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("撤销证书中,请耐心等待...", false);
            if ("".equals(strCertPwd) || strCertPwd.length() <= 0 || "".equals(strCertID)) {
                showGetCertBizs();
            } else {
                showRevokeCertActivityNew();
            }
        } else if (operateState == 80) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));

            strCertID = URLDecoder.decode(bundle.getString("certID"));
            if (bundle.getString("extensions") != null) {
                // The "extensions" key is stored in strExtInfos, the same field other codes fill
                // from "extInfos".
                strExtInfos = URLDecoder.decode(bundle.getString("extensions"));
            }
            if (bundle.getString("certPWD") != null) {
                strCertPwd = URLDecoder.decode(bundle.getString("certPWD"));
            }
            if (bundle.getString("commonName") != null) {
                strCommonName = URLDecoder.decode(bundle.getString("commonName"));
            }
            if (bundle.getString("paperType") != null) {
                strPaperType = URLDecoder.decode(bundle.getString("paperType"));
            }
            // This branch reads the key "paperNo" with a lower-case o, whereas most branches use
            // "paperNO". Code 71 also uses "paperNo".
            if (bundle.getString("paperNo") != null) {
                strPaperNo = URLDecoder.decode(bundle.getString("paperNo"));
            }
            if (bundle.getString("orderId") != null) {
                strOrderId = URLDecoder.decode(bundle.getString("orderId"));
            }
            if (bundle.getString("merchId") != null) {
                strMerchId = URLDecoder.decode(bundle.getString("merchId"));
            }

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("变更证书中,请耐心等待...", false);
            if (!("".equals(strCertPwd)) && strCertPwd.length() > 0) {
                showModifyCertActivity();
            } else {
                showSetCertPwdActivity(80);
            }
        } else if (operateState == 44) {
            // 查询账户是否存在
            strAccountName = URLDecoder.decode(bundle.getString("accountName"));
            strAppName = URLDecoder.decode(bundle.getString("appID"));
            if (bundle.getString("paperType") != null) {
                strPaperType = URLDecoder.decode(bundle.getString("paperType"));
            }
            if (bundle.getString("paperNO") != null) {
                strPaperNo = URLDecoder.decode(bundle.getString("paperNO"));
            }
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("查询账户是否存在中,请耐心等待...", false);
            showIsAccountExistedActivity();
        } else if (operateState == 45) {
            // 获取手机号
            strAppName = URLDecoder.decode(bundle.getString("appID"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取手机号中,请耐心等待...", false);
            showGetMobileActivity();
        } else if (operateState == 46) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));

            strCertID = URLDecoder.decode(bundle.getString("certID"));
            if (bundle.getString("newCertPWD") != null) {
                strNewCertPwd = URLDecoder.decode(bundle.getString("newCertPWD"));
            }
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("重置证书口令中,请耐心等待...", false);
            // Here the gate checks newCertPWD, not certPWD. An absent or empty new password routes
            // to the set-password step with code 46.
            if (!("".equals(strNewCertPwd)) && strNewCertPwd.length() > 0) {
                showResetCertPwdActivity();
            } else {
                showSetCertPwdActivity(46);
            }
        } else if (operateState == 47) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));

            strMobile = URLDecoder.decode(bundle.getString("mobile"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("重置手机号中,请耐心等待...", false);
            showSetMobileActivity();
        } else if (operateState == 49) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));

            // sealType is stored in strUserType. The same holds for codes 50, 154, 97 and 107,
            // while codes 48 and 39 put userType there.
            strUserType = URLDecoder.decode(bundle.getString("sealType"));
            strSealID = URLDecoder.decode(bundle.getString("sealID"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("查询电子印章状态中,请耐心等待...", false);
            showQuerySealStatusActivity();
        } else if (operateState == 50) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));

            strUserType = URLDecoder.decode(bundle.getString("sealType"));
            strSealID = URLDecoder.decode(bundle.getString("sealID"));
            strCertID = URLDecoder.decode(bundle.getString("certID"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取电子印章中,请耐心等待...", false);
            showGetSealActivity();
        } else if (operateState == 154) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));

            strUserType = URLDecoder.decode(bundle.getString("sealType"));
            strCertID = URLDecoder.decode(bundle.getString("certID"));
            if (bundle.getString("sealID") != null) {
                strSealID = URLDecoder.decode(bundle.getString("sealID"));
            }
            bNeedTip = bundle.getBoolean("NeedTip");
            if (bundle.getString("orderId") != null) {
                strOrderId = URLDecoder.decode(bundle.getString("orderId"));
            }
            if (bundle.getString("merchId") != null) {
                strMerchId = URLDecoder.decode(bundle.getString("merchId"));
            }

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取电子印章中,请耐心等待...", false);
            showGetSealActivityNew();
        } else if (operateState == 33) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));

            strAccountName = URLDecoder.decode(bundle.getString("accountName"));
            strAppName = URLDecoder.decode(bundle.getString("appID"));
            strPwd = URLDecoder.decode(bundle.getString("PWD"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("重置账户密码中,请耐心等待...", false);
            showResetUserPasswordActivity();
        } else if (operateState == 32) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));

            strAccountName = URLDecoder.decode(bundle.getString("accountName"));
            strAppName = URLDecoder.decode(bundle.getString("appID"));
            strOldPwd = URLDecoder.decode(bundle.getString("oldPwd"));
            strPwd = URLDecoder.decode(bundle.getString("newPwd"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("重置账户密码中,请耐心等待...", false);
            showChangeUserPasswordActivity();
        } else if (operateState == 53) {
            strAccountName = URLDecoder.decode(bundle.getString("accountName"));
            strAppName = URLDecoder.decode(bundle.getString("appID"));
            strValiationCode = URLDecoder.decode(bundle.getString("MAC"));
            if (bundle.getString("mobile") != null) {
                strMobile = URLDecoder.decode(bundle.getString("mobile"));
            }

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("账户短信验证码注册中,请耐心等待...", false);
            showRegisterPersonalAccountActivity();
        } else if (operateState == 54) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));

            strAccountName = URLDecoder.decode(bundle.getString("accountName"));
            strAppName = URLDecoder.decode(bundle.getString("appID"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取账户认证等级中,请耐心等待...", false);
            showGetAccountCertificationActivity();
        } else if (operateState == 55) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));

            strCommonName = URLDecoder.decode(bundle.getString("commonName"));
            strPaperType = URLDecoder.decode(bundle.getString("paperType"));
            strPaperNo = URLDecoder.decode(bundle.getString("paperNO"));
            strCertification = URLDecoder.decode(bundle.getString("certification"));

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("设置账户认证等级中,请耐心等待...", false);
            showSetAccountCertificationActivity();
        } else if (operateState == 57) {
            strCientName = URLDecoder.decode(bundle.getString("clientName"));
            strCurrentVersion = URLDecoder.decode(bundle.getString("currentVersion"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取客户端最新信息中,请耐心等待...", false);
            showGetClientLatestInfoActivity();
        } else if (operateState == 58) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取账户信息中,请耐心等待...", false);
            showGetPersonalInfoActivity();
        } else if (operateState == 59) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strAccountName = URLDecoder.decode(bundle.getString("accountName"));

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取已登录账户信息中,请耐心等待...", false);
            showGetAccountActivity();
        } else if (operateState == 64) {
            // tokenID is optional here, while accountName, paperNO and appID are required.
            if (bundle.getString("tokenID") != null) {
                strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            }
            strAccountName = URLDecoder.decode(bundle.getString("accountName"));
            strPaperNo = URLDecoder.decode(bundle.getString("paperNO"));
            strAppName = URLDecoder.decode(bundle.getString("appID"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取已登录账户信息中,请耐心等待...", false);
            showGetAccountExActivity();
        } else if (operateState == 77) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strAccountName = URLDecoder.decode(bundle.getString("accountName"));

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取已登录账户信息中,请耐心等待...", false);
            showGetLoginAccountActivity();
        } else if (operateState == 60) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strAccountName = URLDecoder.decode(bundle.getString("accountName"));
            strPaperNo = URLDecoder.decode(bundle.getString("paperNO"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取账户所有证书中,请耐心等待...", false);
            showGetAccountAllCertActivity();
        } else if (operateState == 73) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strAccountName = URLDecoder.decode(bundle.getString("accountName"));
            strPaperNo = URLDecoder.decode(bundle.getString("paperNO"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取账户所有证书中,请耐心等待...", false);
            showGetAccountAllCertNoSealActivity();
        } else if (operateState == 61) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strAccountName = URLDecoder.decode(bundle.getString("accountName"));
            strPaperNo = URLDecoder.decode(bundle.getString("paperNO"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取账户所有印章中,请耐心等待...", false);
            showGetAccountAllSealActivity();
        } else if (operateState == 62) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strCertID = URLDecoder.decode(bundle.getString("certID"));
            strAccountName = URLDecoder.decode(bundle.getString("accountName"));

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取账户指定证书中,请耐心等待...", false);
            showGetAccountCertByIDActivity();
        } else if (operateState == 74) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            // envSN is stored in strCertID. Codes 75 (certSN) and 76 (deviceSN) reuse the same
            // field, so its meaning depends on the operate code.
            strCertID = URLDecoder.decode(bundle.getString("envSN"));
            strAccountName = URLDecoder.decode(bundle.getString("accountName"));

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取账户指定证书中,请耐心等待...", false);
            showGetAccountCertByEnvSNActivity();
        } else if (operateState == 75) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strCertID = URLDecoder.decode(bundle.getString("certSN"));
            strAccountName = URLDecoder.decode(bundle.getString("accountName"));

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取账户指定证书中,请耐心等待...", false);
            showGetAccountCertByCertSNActivity();
        } else if (operateState == 76) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strCertID = URLDecoder.decode(bundle.getString("deviceSN"));
            strCertType = URLDecoder.decode(bundle.getString("certType"));
            strAccountName = URLDecoder.decode(bundle.getString("accountName"));

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取账户指定证书中,请耐心等待...", false);
            showGetAccountCertByDeviceSNActivity();
        } else if (operateState == 63) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strSealID = URLDecoder.decode(bundle.getString("sealID"));
            strAccountName = URLDecoder.decode(bundle.getString("accountName"));

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取账户指定印章中,请耐心等待...", false);
            showGetAccountSealByIDActivity();
        } else if (operateState == 65) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            // sealSN is stored in strSealID. Code 72 also puts certSN there.
            strSealID = URLDecoder.decode(bundle.getString("sealSN"));
            strAccountName = URLDecoder.decode(bundle.getString("accountName"));

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取账户指定印章中,请耐心等待...", false);
            showGetAccountSealBySealSNActivity();
        } else if (operateState == 72) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strSealID = URLDecoder.decode(bundle.getString("certSN"));
            strAccountName = URLDecoder.decode(bundle.getString("accountName"));

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取账户指定印章中,请耐心等待...", false);
            showGetAccountSealByCertSNActivity();
        } else if (operateState == 66) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strRequestNumber = URLDecoder.decode(bundle.getString("requestNumber"));

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("微信支付统一下单中,请耐心等待...", false);
            showWeChatPayUnifiedorderActivity();
        } else if (operateState == 67) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strOutTradeNo = URLDecoder.decode(bundle.getString("out_trade_no"));

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("微信支付查询订单中,请耐心等待...", false);
            showWeChatPayQueryOrderActivity();
        } else if (operateState == 71) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strAuthKeyID = URLDecoder.decode(bundle.getString("authKeyID"));
            strCommonName = URLDecoder.decode(bundle.getString("commonName"));
            strPaperType = URLDecoder.decode(bundle.getString("paperType"));
            strPaperNo = URLDecoder.decode(bundle.getString("paperNo"));
            strCertType = URLDecoder.decode(bundle.getString("certType"));
            bNeedTip = bundle.getBoolean("NeedTip");
            bIsDebug = bundle.getBoolean("IsDebug");
            if (bundle.getString("validity") != null) {
                strValidity = URLDecoder.decode(bundle.getString("validity"));
            }

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("生成证书请求中,请耐心等待...", false);
            showGetApplyCertRequestActivity();
        } else if (operateState == 78) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            // newCertAlias is stored in strCertAlias. All three keys are mandatory here.
            strCertID = URLDecoder.decode(bundle.getString("certID"));
            strCertAlias = URLDecoder.decode(bundle.getString("newCertAlias"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("修改证书别名中,请耐心等待...", false);
            showChangeCertAliasActivity();
        } else if (operateState == 81) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("账户自动登录中,请耐心等待...", false);
            showUserAutoLoginActivity();
        } else if (operateState == 83) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            if (bundle.getString("ifaaReq") != null) {
                strIFAAReq = URLDecoder.decode(bundle.getString("ifaaReq"));
            }
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("ifaa注册中,请耐心等待...", false);
            showIFAARegisterActivity();
        } else if (operateState == 84) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            if (bundle.getString("ifaaReq") != null) {
                strIFAAReq = URLDecoder.decode(bundle.getString("ifaaReq"));
            }
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("ifaa认证中,请耐心等待...", false);
            showIFAAAuthActivity();
        } else if (operateState == 85) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            if (bundle.getString("ifaaReq") != null) {
                strIFAAReq = URLDecoder.decode(bundle.getString("ifaaReq"));
            }
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("ifaa注销中,请耐心等待...", false);
            showIFAADeRegisterActivity();
        } else if (operateState == 86) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            if (bundle.getString("ifaaReq") != null) {
                strIFAAReq = URLDecoder.decode(bundle.getString("ifaaReq"));
            }
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("查询ifaa注册状态中,请耐心等待...", false);
            showCheckIFAAStatusActivity();
        } else if (operateState == 87) {
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("检测设备是否支持ifaa中,请耐心等待...", false);
            showIsSupportIFAAActivity();
        } else if (operateState == 36) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("生物认证中,请耐心等待...", false);
            showTouchIDAuthActivity();
        } else if (operateState == 88) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strAccountName = URLDecoder.decode(bundle.getString("accountName"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取账户所有单位信息中,请耐心等待...", false);
            showGetAccountAllOrgInfoActivity();
        } else if (operateState == 106) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strAccountName = URLDecoder.decode(bundle.getString("accountName"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取账户所有单位信息中,请耐心等待...", false);
            showGetAccountAllAuthOrgInfoActivity();
        } else if (operateState == 89) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strCommonName = URLDecoder.decode(bundle.getString("commonName"));
            strAccountName = URLDecoder.decode(bundle.getString("accountName"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取账户指定单位信息中,请耐心等待...", false);
            showGetAccountOrgInfoByNameActivity();
        } else if (operateState == 90) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strCommonName = URLDecoder.decode(bundle.getString("commonName"));
            strAccountName = URLDecoder.decode(bundle.getString("accountName"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("删除账户指定单位信息中,请耐心等待...", false);
            showDeleteOrgInfoByNameActivity();
        } else if (operateState == 91) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strCertSN = URLDecoder.decode(bundle.getString("certSN"));
            strAccountName = URLDecoder.decode(bundle.getString("accountName"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取证书对应的开通应用中,请耐心等待...", false);
            showGetCertAppInfoByCertSNActivity();
        } else if (operateState == 92) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strCertID = URLDecoder.decode(bundle.getString("certID"));
            strAccountName = URLDecoder.decode(bundle.getString("accountName"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取证书对应的开通应用中,请耐心等待...", false);
            showGetCertAppInfoByCertIDActivity();
        } else if (operateState == 93) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strAccountName = URLDecoder.decode(bundle.getString("accountName"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取所有证书开通应用中,请耐心等待...", false);
            showGetAllCertAppInfoActivity();
        } else if (operateState == 94) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strOrgName = URLDecoder.decode(bundle.getString("orgName"));
            strPaperType = URLDecoder.decode(bundle.getString("paperType"));
            strPaperNo = URLDecoder.decode(bundle.getString("paperNO"));
            strLRName = URLDecoder.decode(bundle.getString("LRName"));
            strLRPaperType = URLDecoder.decode(bundle.getString("LRPaperType"));
            strLRPaperNO = URLDecoder.decode(bundle.getString("LRPaperNO"));

            bNeedTip = bundle.getBoolean("NeedTip");
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("单位信息认证中,请耐心等待...", false);
            showAuthOrgActivity();
        } else if (operateState == 109) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strOrgName = URLDecoder.decode(bundle.getString("orgName"));
            strPaperType = URLDecoder.decode(bundle.getString("paperType"));
            strPaperNo = URLDecoder.decode(bundle.getString("paperNO"));
            // Code 109 accepts the legal-representative fields as optional. Codes 94 and 112
            // require all three.
            if (bundle.getString("LRName") != null) {
                strLRName = URLDecoder.decode(bundle.getString("LRName"));
            }
            if (bundle.getString("LRPaperType") != null) {
                strLRPaperType = URLDecoder.decode(bundle.getString("LRPaperType"));
            }
            if (bundle.getString("LRPaperNO") != null) {
                strLRPaperNO = URLDecoder.decode(bundle.getString("LRPaperNO"));
            }

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("单位信息认证中,请耐心等待...", false);
            showVerifyOrgActivity();
        } else if (operateState == 131) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strPaperType = URLDecoder.decode(bundle.getString("paperType"));
            strPaperNo = URLDecoder.decode(bundle.getString("paperNO"));

            bNeedTip = bundle.getBoolean("NeedTip");
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("单位信息认证中,请耐心等待...", false);
            showGetOrgInfoActivity();
        } else if (operateState == 112) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strOrgName = URLDecoder.decode(bundle.getString("orgName"));
            strPaperType = URLDecoder.decode(bundle.getString("paperType"));
            strPaperNo = URLDecoder.decode(bundle.getString("paperNO"));
            strCertification = URLDecoder.decode(bundle.getString("certification"));
            strLRName = URLDecoder.decode(bundle.getString("LRName"));
            strLRPaperType = URLDecoder.decode(bundle.getString("LRPaperType"));
            strLRPaperNO = URLDecoder.decode(bundle.getString("LRPaperNO"));

            bNeedTip = bundle.getBoolean("NeedTip");
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("添加单位信息中,请耐心等待...", false);
            showAddOrgInfoActivity();
        } else if (operateState == 97) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strSealID = URLDecoder.decode(bundle.getString("sealID"));
            strUserType = URLDecoder.decode(bundle.getString("sealType"));
            strCertID = URLDecoder.decode(bundle.getString("certID"));
            strSealStatus = URLDecoder.decode(bundle.getString("sealStatus"));
            bNeedTip = bundle.getBoolean("NeedTip");
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("设置印章状态中,请耐心等待...", false);
            showSetSealStatusActivity();
        } else if (operateState == 107) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strSealID = URLDecoder.decode(bundle.getString("sealID"));
            strUserType = URLDecoder.decode(bundle.getString("sealType"));
            strCertID = URLDecoder.decode(bundle.getString("certID"));
            bNeedTip = bundle.getBoolean("NeedTip");
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("撤销电子印章中,请耐心等待...", false);
            showRevokeSealActivity();
        } else if (operateState == 101) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            bNeedTip = bundle.getBoolean("NeedTip");
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("查询所有应用列表中,请耐心等待...", false);
            showQueryAllCertAppActivity();
        } else if (operateState == 102) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strCertID = URLDecoder.decode(bundle.getString("certID"));
            bNeedTip = bundle.getBoolean("NeedTip");
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("查询已开通应用列表中,请耐心等待...", false);
            showQueryCertAppActivity();
        } else if (operateState == 108) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strCertSN = URLDecoder.decode(bundle.getString("certSN"));
            strCertAppInfo = URLDecoder.decode(bundle.getString("certAPPInfo"));
            bNeedTip = bundle.getBoolean("NeedTip");
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("设置指定证书的开通应用中,请耐心等待...", false);
            showSetCertAppInfoByCertSNActivity();
        } else if (operateState == 103) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strCertID = URLDecoder.decode(bundle.getString("certID"));
            strAppOids = URLDecoder.decode(bundle.getString("appOIDs"));
            bNeedTip = bundle.getBoolean("NeedTip");
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("开通应用中,请耐心等待...", false);
            showApplyCertAppActivity();
        } else if (operateState == 104) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strCertID = URLDecoder.decode(bundle.getString("certID"));
            strAppOids = URLDecoder.decode(bundle.getString("appOIDs"));
            bNeedTip = bundle.getBoolean("NeedTip");
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("更新应用中,请耐心等待...", false);
            showRenewCertAppActivity();
        } else if (operateState == 105) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strCertID = URLDecoder.decode(bundle.getString("certID"));
            strAppOids = URLDecoder.decode(bundle.getString("appOIDs"));
            bNeedTip = bundle.getBoolean("NeedTip");
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("撤销应用中,请耐心等待...", false);
            showRevokeCertAppActivity();
        } else if (operateState == 115) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strAccountName = URLDecoder.decode(bundle.getString("accountName"));
            strCommonName = URLDecoder.decode(bundle.getString("commonName"));
            bNeedTip = bundle.getBoolean("NeedTip");
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取账户所有证书中,请耐心等待...", false);
            showGetAccountAllCertByOrgNameActivity();
        } else if (operateState == 98) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strOrderUid = URLDecoder.decode(bundle.getString("orderUID"));
            strAmount = URLDecoder.decode(bundle.getString("amount"));
            bNeedTip = bundle.getBoolean("NeedTip");
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("支付宝支付中,请耐心等待...", false);
            showAliPayActivity();
        } else if (operateState == 99) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strOrderUid = URLDecoder.decode(bundle.getString("orderUID"));
            strAmount = URLDecoder.decode(bundle.getString("amount"));
            bNeedTip = bundle.getBoolean("NeedTip");
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("微信支付中,请耐心等待...", false);
            showWXPayActivity();
        } else if (operateState == 100) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strOrderUid = URLDecoder.decode(bundle.getString("orderUID"));
            bNeedTip = bundle.getBoolean("NeedTip");
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("查询支付结果中,请耐心等待...", false);
            showQueryPayActivity();

        } else if (operateState == 113) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            bNeedTip = bundle.getBoolean("NeedTip");
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取银行列表中,请耐心等待...", false);
            showGetBankListActivity();

        } else if (operateState == 110) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strPaperType = URLDecoder.decode(bundle.getString("paperType"));
            strPaperNo = URLDecoder.decode(bundle.getString("paperNO"));
            strOrgBankName = URLDecoder.decode(bundle.getString("orgBankName"));
            strOrgBankNO = URLDecoder.decode(bundle.getString("orgBankNO"));
            strBankID = URLDecoder.decode(bundle.getString("bankID"));
            bNeedTip = bundle.getBoolean("NeedTip");
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("申请对公打款中,请耐心等待...", false);
            showApplyOrgPayActivity();

        } else if (operateState == 111) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strTxSN = URLDecoder.decode(bundle.getString("txSN"));
            strAmount = URLDecoder.decode(bundle.getString("amount"));
            bNeedTip = bundle.getBoolean("NeedTip");
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("认证对公打款中,请耐心等待...", false);
            showAuthOrgPayActivity();

        } else if (operateState == 114) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strPaperType = URLDecoder.decode(bundle.getString("paperType"));
            strPaperNo = URLDecoder.decode(bundle.getString("paperNO"));
            bNeedTip = bundle.getBoolean("NeedTip");
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("查询对公打款中,请耐心等待...", false);
            showQueryOrgPayActivity();

        } else if (operateState == 116) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strPaperType = URLDecoder.decode(bundle.getString("paperType"));
            strPaperNo = URLDecoder.decode(bundle.getString("paperNO"));
            strValiationCode = URLDecoder.decode(bundle.getString("MAC"));
            bNeedTip = bundle.getBoolean("NeedTip");
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("验证法定代表人中,请耐心等待...", false);
            showAuthLRByMACActivity();

        } else if (operateState == 117) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strSealID = URLDecoder.decode(bundle.getString("sealID"));
            bNeedTip = bundle.getBoolean("NeedTip");
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("验证法定代表人中,请耐心等待...", false);
            showVerifySealActivity();

        } else if (operateState == 118) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strPaperType = URLDecoder.decode(bundle.getString("paperType"));
            strPaperNo = URLDecoder.decode(bundle.getString("paperNO"));
            bNeedTip = bundle.getBoolean("NeedTip");
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("验证法定代表人中,请耐心等待...", false);
            showIsOrgCertFreeActivity();

        } else if (operateState == 119) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strMobile = URLDecoder.decode(bundle.getString("mobile"));
            // The notifyType key is stored in strNotifyMode.
            strNotifyMode = URLDecoder.decode(bundle.getString("notifyType"));
            bNeedTip = bundle.getBoolean("NeedTip");
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("验证法定代表人中,请耐心等待...", false);
            showSendSMSNotifyActivity();

        } else if (operateState == 120) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strCertSN = URLDecoder.decode(bundle.getString("tbrCertSN"));
            bNeedTip = bundle.getBoolean("NeedTip");
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("验证法定代表人中,请耐心等待...", false);
            showIsOrgCertFreeUpdateActivity();

        } else if (operateState == 121) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strCertSN = URLDecoder.decode(bundle.getString("tbrCertSN"));
            if (bundle.getString("validity") != null) {
                strValidity = URLDecoder.decode(bundle.getString("validity"));
            }
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("验证法定代表人中,请耐心等待...", false);
            showRenewCertApplyActivity();

        } else if (operateState == 122) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strRequestNumber = URLDecoder.decode(bundle.getString("requestNumber"));
            strCertSN = URLDecoder.decode(bundle.getString("tbrCertSN"));
            // For 122 and 123 the certPWD extra lands in strPwd, not strCertPwd. No password gate
            // is applied on these paths.
            strPwd = URLDecoder.decode(bundle.getString("certPWD"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("验证法定代表人中,请耐心等待...", false);
            showRenewCertDownloadActivity();
        } else if (operateState == 123) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strCertID = URLDecoder.decode(bundle.getString("certID"));
            strPwd = URLDecoder.decode(bundle.getString("certPWD"));
            if (bundle.getString("partnerReqNO") != null) {
                strPartnerReqNO = URLDecoder.decode(bundle.getString("partnerReqNO"));
            }
            strDelegateeName = URLDecoder.decode(bundle.getString("delegateeName"));
            strDelegateePaperType = URLDecoder.decode(bundle.getString("delegateePaperType"));
            strDelegateePaperNO = URLDecoder.decode(bundle.getString("delegateePaperNO"));
            strDelegateeMobile = URLDecoder.decode(bundle.getString("delegateeMobile"));

            strCommonName = URLDecoder.decode(bundle.getString("commonName"));
            strPaperType = URLDecoder.decode(bundle.getString("paperType"));
            strPaperNo = URLDecoder.decode(bundle.getString("paperNO"));
            strCertType = URLDecoder.decode(bundle.getString("certType"));
            // certLevel is mandatory here and overrides the default "3". validity and extInfos
            // remain optional.
            strCertLevel = URLDecoder.decode(bundle.getString("certLevel"));

            if (bundle.getString("validity") != null) {
                strValidity = URLDecoder.decode(bundle.getString("validity"));
            }
            if (bundle.getString("extInfos") != null) {
                strExtInfos = URLDecoder.decode(bundle.getString("extInfos"));
            }

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("验证法定代表人中,请耐心等待...", false);
            showAuthorizeCertApplicationActivity();

        } else if (operateState == 124) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strCertID = URLDecoder.decode(bundle.getString("certID"));
            bNeedTip = bundle.getBoolean("NeedTip");
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("验证法定代表人中,请耐心等待...", false);
            showGetAuthorizationsActivity();

        } else if (operateState == 125) {
            strAccountName = URLDecoder.decode(bundle.getString("accountName"));
            strAppName = URLDecoder.decode(bundle.getString("appID"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("验证法定代表人中,请耐心等待...", false);
            showIsPwdSetActivity();

        } else if (operateState == 126) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strAccountName = URLDecoder.decode(bundle.getString("accountName"));
            strCommonName = URLDecoder.decode(bundle.getString("commonName"));

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取账户所有证书中,请耐心等待...", false);
            showGetAccountCertsByCommonNameActivity();

        } else if (operateState == 127) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strCertID = URLDecoder.decode(bundle.getString("certID"));
            strSealState = URLDecoder.decode(bundle.getString("sealState"));

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取账户所有证书中,请耐心等待...", false);
            showSetSealStateActivity();

        } else if (operateState == 128) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strAppName = URLDecoder.decode(bundle.getString("appID"));

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取账户所有证书中,请耐心等待...", false);
            showIsValidApplicationActivity();

        } else if (operateState == 129) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strBizType = URLDecoder.decode(bundle.getString("bizType"));
            strBizTime = URLDecoder.decode(bundle.getString("bizTime"));
            // message and appID are optional. When absent, strResult keeps the "" set at the top
            // of onCreate.
            if (bundle.getString("message") != null) {
                strResult = URLDecoder.decode(bundle.getString("message"));
            }

            if (bundle.getString("appID") != null) {
                strAppName = URLDecoder.decode(bundle.getString("appID"));
            }
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取账户所有证书中,请耐心等待...", false);
            showUploadRecordActivity();

        } else if (operateState == 130) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strPaperType = URLDecoder.decode(bundle.getString("paperType"));
            strPaperNo = URLDecoder.decode(bundle.getString("paperNO"));

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取账户所有证书中,请耐心等待...", false);
            showGetSealPicsActivity();

        } else if (operateState == 132) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strIssuerName = URLDecoder.decode(bundle.getString("issuerName"));

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取账户所有证书中,请耐心等待...", false);
            showGetCertChainActivity();

        } else if (operateState == 133) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strQRCodeSN = URLDecoder.decode(bundle.getString("qrCodeSN"));

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取账户所有证书中,请耐心等待...", false);
            showGetQRCodeSNActivity();

        } else if (operateState == 134) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strSignBizNO = URLDecoder.decode(bundle.getString("signBizNO"));

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取账户所有证书中,请耐心等待...", false);
            showGetSignBizDataActivity();

        } else if (operateState == 135) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strSignBizNO = URLDecoder.decode(bundle.getString("signBizNO"));
            if (bundle.getString("signValue") != null) {
                strSignValue = URLDecoder.decode(bundle.getString("signValue"));
            }
            if (bundle.getString("errMsg") != null) {
                strErrMsg = URLDecoder.decode(bundle.getString("errMsg"));
            }
            bNeedTip = bundle.getBoolean("NeedTip");
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取账户所有证书中,请耐心等待...", false);
            showUploadSignValueActivity();

        } else if (operateState == 136) {
            strTokenID = URLDecoder.decode(bundle.getString("tokenID"));
            strBizType = URLDecoder.decode(bundle.getString("bizType"));
            // isBar keeps its default "1" when absent.
            if (bundle.getString("isBar") != null) {
                strIsBar = URLDecoder.decode(bundle.getString("isBar"));
            }
            if (bundle.getString("QRContent") != null) {
                strQRContent = URLDecoder.decode(bundle.getString("QRContent"));
            }
            if (bundle.getString("creditNumber") != null) {
                strCreditNumber = URLDecoder.decode(bundle.getString("creditNumber"));
            }

            bNeedTip = bundle.getBoolean("NeedTip");
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取账户所有证书中,请耐心等待...", false);
            showEBLManageActivity();

        } else if (operateState == 137) {
            strMobile = URLDecoder.decode(bundle.getString("mobile"));
            strMACType = URLDecoder.decode(bundle.getString("MACType"));
            strAppName = URLDecoder.decode(bundle.getString("appID"));
            strValiationCode = URLDecoder.decode(bundle.getString("MAC"));
            bNeedTip = bundle.getBoolean("NeedTip");
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("验证短信验证码中,请耐心等待...", false);
            showVerifyMACActivity();

        } else if (operateState == 138) {
            strAccountName = URLDecoder.decode(bundle.getString("accountName"));
            strPwd = URLDecoder.decode(bundle.getString("PWD"));
            strAppName = URLDecoder.decode(bundle.getString("appID"));
            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("设置账户口令中,请耐心等待...", false);
            showSetNotLoginAccountPasswordActivity();

        } else if (operateState == 139) {

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取IFAA私钥中,请耐心等待...", false);
            showGetPriKeyActivity();

        } else if (operateState == 140) {
            strPaperNo = URLDecoder.decode(bundle.getString("paperNO"));

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取IFAA私钥中,请耐心等待...", false);
            showSetAccountIDCodeActivity();

        } else if (operateState == 141) {
            strAppName = URLDecoder.decode(bundle.getString("appID"));

            bNeedTip = bundle.getBoolean("NeedTip");

            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("获取IFAA私钥中,请耐心等待...", false);
            showSetAppIDActivity();

        } else {
            // Any code not matched above ends here. Only NeedTip is read, every other field keeps
            // the defaults set at the top of onCreate, and certificate login runs.
            bNeedTip = bundle.getBoolean("NeedTip");
            setContentView(MResource.getIdByName(this, "layout", "alderel_launch_activity"));

            // 启动后需要处理的代码
            showLoadingView("数据加载中,请耐心等待...", false);
            showCertLoginActivity();
        }
    }

}
