package com.alderel.umplus.dao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import com.alderel.umplus.func.UniTrustFunc;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import java.net.URLDecoder;
import android.app.ActivityManager;
import android.os.Handler;
import android.view.KeyEvent;
import codec.Base64Decoder;
import com.alderel.umplus.service.GetAppLicenceService;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.Toast;
import com.alderel.umplus.activity.CertBizsListActivity;
import com.alderel.umplus.activity.DaoActivity;
import com.alderel.umplus.activity.GetSMSCodeActivity;
import com.alderel.umplus.activity.SetCertPwdActivity;
import com.alderel.umplus.model.CertBizs;
import java.lang.reflect.Field;
import java.util.ArrayList;
import codec.StringDecoder;
import org.json.JSONArray;
import com.alderel.umplus.ScanResult;
import com.alderel.umplus.util.ScanUtil;
import android.util.Log;
import com.alderel.umplus.model.Account;
import com.alderel.umplus.model.Cert;
import com.alderel.umplus.model.SealInfo;
import com.alderel.umplus.util.WebClientUtil;
import com.alderel.umplus.model.CertAppInfo;
import com.alderel.umplus.model.OrgInfo;
import android.widget.Button;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.widget.LinearLayout;
import com.alderel.umplus.util.WebUtil;
import java.io.InputStream;
import java.util.Properties;

/**
 * The string state below starts as empty strings, not null, so reading a field before it has been
 * assigned yields "".
 */
@SuppressWarnings("deprecation")
public class MainActivity extends Activity {
	
	/**
	 * Being static, this flag is shared by every instance of this activity and survives the
	 * activity being recreated. It goes back to false only when the process restarts.
	 */
	public	static		boolean						m_bIsInited = false;		// The flag indicate if the umplus libs is initialized.
	
	/**
	 * 储存一些参数
	 */
	private SharedPreferences sharedPrefs;
	
	/**
	 * Failure and success use the distinct values 1 and 2 so that one result can never be read as
	 * the other.
	 */
	private static final int		LOGIN_SIGN_FAILURE = 1;		// Login signing failed
	private static final int		LOGIN_SIGN_SUCCESS = 2;		// Login signing succeeded
	
	private String							strAccountID = "";			// The account ID;	
	/**
	 * This field has no access modifier, so any class in com.alderel.umplus.dao can read and write
	 * it directly.
	 *
	 * 用户账号
	 *
	 * 账户名称
	 *
	 * Input fields are read when the worker thread runs, not when a method is called, so values
	 * changed in between are the ones used.
	 *
	 * This is used for the certificate lookup and passed back with the certificate list.
	 */
	String									strAccountName = "";		// The account Name;
	/**
	 * Several settings hold numbers or flags as strings ("1", "2", "3", "10", "0", "true",
	 * "false"). They must be compared with equals(), because == compares references, not text.
	 */
	private String							strAccountType = "1";	// The account type;
	/**
	 * 被签名内容原文
	 *
	 * Input text for the encrypt and decrypt calls: plaintext for encryption and ciphertext for
	 * decryption. It is not an output field.
	 *
	 * Holds the caller's input (the login random number or the text to sign) until a success
	 * branch reads it into the map. It is then overwritten with the JSON reply, so the map must be
	 * built before the reassignment.
	 *
	 * 接口返回数据
	 */
	private String							strResult = "";        		// The return results of signatures.
	/**
	 * 返回证书签名值
	 */
	private String							strSign = "";        		// The return signature result.
	/**
	 * 业务编号
	 *
	 * 业务流水号
	 */
	private String							strServiecNo = "";		// The return value of the solution number.
	/**
	 * 签名证书序列号
	 *
	 * 证书序列号
	 *
	 * These fields are read and written by the worker threads; verifyOrg and getOrgInfo overwrite
	 * the legal-representative fields that later operations send.
	 *
	 * 证书sn号
	 *
	 * 返回证书Sn
	 */
	private String							strCertSN = "";					// certSN
	/**
	 * 证书类型
	 */
	private String							strCertType = "";			// certType
	/**
	 * 返回容器Id
	 */
	private String							strContainerID = "";		// containerId
	/**
	 * 根据证书sn，返回用户证书
	 */
	private String							strCert = "";
	/**
	 * 应用名称
	 */
	private String							strAppName = "";
	private String							strAppURL = "";		
	private String							strSource = "";
	/**
	 * 身份证号码
	 */
	private String							strUniCode = "";			//signature data
	/**
	 * 账号
	 *
	 * 用户账号
	 */
	private String							strAccName = "";			//account
	private String							strAccPwd = "";				//password
	private String							strMsgWrapper = "";		//Message wrapper
	private String							strCallbackURL = "";		//APP Callback URL
	private String							strScanMode = "";			//Scan code mode
	private String							strScanType = "";
	private String							strDecryptMsg = "";		//APP ciphertext data
	private String							strQRContent = "";
	/**
	 * 手机号码
	 *
	 * 手机号
	 */
	private String							strMobile = "";
	/**
	 * 验证码
	 *
	 * 短信验证码
	 *
	 * This is passed to authLRByMAC as the fourth argument.
	 */
	private String							strValiationCode = "";
	private String							strPwdHash = "";
	/**
	 * 用户密码
	 */
	private String							strPwd = "";
	private String							strOldPwd = "";				//The original password of the changed password
	private String							strEmail = "";
	private String							strOrgName = "";
	private String							strNotifyMode = "";
	/**
	 * 短信验证码类型
	 */
	private String							strMACType = "2";
	private String							strCertAlias = "";			//certalias
	private String							strCertAppInfo = "";		//certAppInfo
	private String							strLicence = "";
	private String							strLoginRequest = "";	//Unified login data
	private String							strAuthKeyID = "";			//Public key ID
	/**
	 * 签名算法
	 */
	private String							strSignAlg = "";
	private String							strSignature = "";		//Cert Signature
	/**
	 * This field is package-private like the account name, so it is shared with other classes in
	 * this package.
	 *
	 * 令牌
	 *
	 * 令牌ID
	 *
	 * 唯一标识
	 *
	 * Passed as the first argument to every UniTrustFunc call below. This field and the other str
	 * fields are read on the worker thread when it runs, not when the show method is called, so
	 * they must be set before calling.
	 *
	 * Sent as the first argument of every service call in this class.
	 *
	 * This is passed as the first argument to every uniTrustFunc call.
	 */
	String									strTokenID = "";			//TokenID
	/**
	 * 用户持有证书的姓名
	 *
	 * 用户名称
	 *
	 * 证书信息:名称
	 *
	 * 获取、删除指定单位信息，指定名称用
	 *
	 * This is passed as the third argument to getAccountAllCertByOrgName.
	 */
	private String							strCommonName = "";		//Common name
	/**
	 * 证件类型
	 *
	 * 证书信息:证件类型
	 *
	 * 单位证件类型
	 */
	private String							strPaperType = "";		//certType
	/**
	 * 证件号
	 *
	 * 证书信息:证件号码
	 *
	 * 单位证件号码
	 *
	 * 证件号码
	 */
	private String							strPaperNo = "";			//certNO
	/**
	 * 法人姓名
	 */
	private String							strLRName = "";				//Legal Representative Name
	/**
	 * 法人证件类型
	 */
	private String							strLRPaperType = "";		//Legal Representative certType
	/**
	 * 法人证件号码
	 */
	private String							strLRPaperNO = "";		//Legal Representative certNO
	private String							strLRMobile = "";			//Legal Representative mobile
	private String							strOrgType = "";			//orgType
	private String							strCreditNumber = "";	//creditNumber
	private String							strOrganizationCode = "";	//organizationCode
	private String							strIcRegistrationNumber = "";	//IC registration number
	private String							strTaxationNumber = "";	//taxationNumber
	private String							strInstitutionsNumber = "";	//institutionsNumber
	private String							strInsuranceNumber = "";	//insuranceNumber
	private String							strAgentName = "";			//Authorized person
	private String							strAgentMobile = "";		//Authorized person mobile
	private String							strAgentPaperType = "1";	//AgentPaperType
	private String							strAgentPaperNO = "";		//AgentPaperNO
	private String							strAgentEmail = "";			//Authorized person Email
	/**
	 * 证书有效期
	 *
	 * 用户证书有效期
	 *
	 * Passed as text to getApplyCertReq, and "3" unless changed first.
	 *
	 * Validity starts as "3" and goes unchanged to authorizeCertApplication unless it is set. The
	 * other string fields start empty and are sent as empty strings if never set.
	 */
	private String							strValidity = "3";		//certlife
	/**
	 * 密钥密码
	 *
	 * 用户证书保护口令
	 *
	 * 证书信息:保护口令
	 *
	 * 证书保护口令
	 */
	private String							strCertPwd = "";				//certPassword
	/**
	 * 设备类型
	 */
	private String							strDevType = "1";			//DevType
	/**
	 * The certificate ID is package-private and can be set from outside this class within the
	 * package.
	 *
	 * 用户证书ID
	 *
	 * 证书ID
	 *
	 * 证书序列号
	 *
	 * 证书唯一标识
	 */
	String									strCertID = "";					//certID
	private String							strOldCertPwd = "";			//Cert Old Pwd
	/**
	 * 证书信息:新保护口令
	 */
	private String							strNewCertPwd = "";		//Cert New Pwd
	private String							strItemNo = "";				//Item No
	private String							strCertChain = "";			//The return certchain value
	private String							strOCRFlag = "";				//ocrflag
	private String							strOCRKey = "";				//ocrkey
	private String							strAuthFlag = "true";	//Authentication mode
	private String							strCopyIDPhoto = "";		//IDPhoto
	private String							strPackageName = "";		
	/**
	 * 请求编号
	 */
	private String							strRequestNumber = "";
	/**
	 * 证书信息:扩展信息
	 */
	private String							strExtInfos = "";
	
	/**
	 * These Boolean fields are boxed. Testing one in a condition unboxes it, so assigning null
	 * would make that test throw a NullPointerException.
	 *
	 * Every branch of onCreate assigns this from the NeedTip extra. Bundle.getBoolean returns
	 * false when the key is absent, so a caller that omits NeedTip gets false, not this
	 * initializer.
	 *
	 * (当前项目属性)是否需要弹出相关提示框,默认为true
	 *
	 * Controls only whether the progress dialog is shown for certificate enumeration and lookup.
	 *
	 * 操作是否需要提示信息
	 *
	 * Also passed into renewCert, renewCertNew and revokeCert, not only used to decide whether the
	 * progress dialog is shown.
	 *
	 * 是否需要提示进度信息
	 *
	 * * 需要弹出界面
	 *
	 * This is unboxed outside each worker's try block, so it must not be null; a null would end
	 * the thread before any result is set or any dialog is closed.
	 *
	 * When false, no progress dialog is shown, but every path still posts closeProgDlg.
	 *
	 * When false, no progress dialog is shown, but closeProgDlg is still posted on every path.
	 * closeProgDlg must therefore cope with being called when no dialog is open.
	 *
	 * Shared by all operations; it only controls the progress dialog, never the result dialog.
	 *
	 * 判断是否需要显示状态框
	 *
	 * This is a Boolean, not a boolean. If it is null, the unboxing in "if (bNeedTip)" throws
	 * outside the try, so the worker ends without closing a dialog or reporting a result.
	 *
	 * 是否需要给用户友好提示
	 */
	Boolean										bNeedTip = true;
	/**
	 * 是否需要进行人脸识别
	 */
	private Boolean							bNeedFaceAuth = false;			//Whether facial authentication is needed
	private Boolean							bBOCRFlag = false;				//BOCR flag
	private Boolean							bIsDebug = false;					//If or not debug
	/**
	 * This flag is a primitive boolean, unlike the boxed flags above, so it can never hold null.
	 */
	private	boolean							isJSONDate = false;				//result data type
	
	private String							strBGColor = "";         //Background color setting
	private String							strTextColor = "";        //Text color Settings
	private String							strSignPri = "";
	private String              strPubKey = "";
	private String        	  	strCertification = ""; //Cert name
	private String         	  strCientName = "";			
	private String        	  strCurrentVersion = "";
	
	private	int									actionNumber = 3;	//route
	
	private	String							strUMSPServerUrl = "";				// UMSP Server URL
	private	String							strUCMServerUrl = "";					// UCBCM Service URL
	/**
	 * The old-version URLs are kept separately from the current ones, so each pair can be set on
	 * its own.
	 */
	private	String							strUMSPServerUrlOld = "";		// UMSP Server URL old version
	private	String							strUCMServerUrlOld = "";			// UCBCM Service URL old version
	
	private	String							strIssuerName = "";					// Issuer Name
	private String							strQRCodeSN = "";					// QR code serial number
	private String							strSignBizNO = "";					// Signing business number
	private String							strSignValue = "";					// Signature value
	
	private	String							strErrMsg = "";							//err message
	
	/**
	 * 密钥密码是否需要转换摘要
	 */
	private Boolean							bPwdHash = false;					// Whether the password is hashed
	
	private	String							strAuthType = "10";				// Authentication mode
	
	private String							strIsBar = "1";						// Barcode mode

	/**
	 * 用户类型
	 *
	 * * 签章参数信息:用户类型
	 */
	private String							strUserType = "";					// User Type
	/**
	 * * 签章参数信息:用户名称
	 */
	private String							strUserName = "";					// User Name
	/**
	 * * 签章参数信息:印章ID
	 *
	 * 印章ID
	 */
	private String              strSealID = "";						// Seal ID
	/**
	 * 制作印模图片的相关属性
	 *
	 * * 签章参数信息:印章名称
	 */
	private String              strSealName = "";					// Seal Name
	private String              strSealStatus = "";				// Seal state
	
	/**
	 * * 签章参数信息:图片数据
	 */
	private String              strPicData = "";					//BASE64 string of the image taken by the camera
	/**
	 * * 签章参数信息:图片类型
	 */
	private String			strPicType = "";						//bmp, jpg, etc., used in combination with BASE64String

	/**
	 * 商户订单号
	 */
	private String				strOutTradeNo = "";					//Out trade number

	/**
	 * One request payload shared by IFAA register, auth, deregister and status check. It must hold
	 * the right payload for whichever of these runs next.
	 */
	private String				strIFAAReq = "";						//IFAA request
	/**
	 * This is passed to the apply, renew and revoke calls as their third argument.
	 */
	private String				strAppOids = "";						//App OIDs
	
	/**
	 * 订单号
	 */
	private String				strOrderUid = "";						//The order id for payment
	/**
	 * 支付金额
	 */
	private String				strAmount = "";						//The order amount
	private String				strOrgUID = "";						//The orgnization ID 
	private String				strOrgBankName = "";				//The orgnization bank name
	/**
	 * strOrgBankNO and strOrgBankName are read only by showApplyOrgPayActivity.
	 */
	private String				strOrgBankNO = "";					//The orgnization bank Number
	/**
	 * 银行ID
	 */
	private String				strBankID = "";							//The bank ID
	
	/**
	 * This is passed to authOrgPay as the second argument.
	 */
	private String				strTxSN = "";								//The TXSN
	private String				strPartnerReqNO = "";				//partnerReqNO
	
	private String				strDelegateeName = "";			//The delegatee name
	private String				strDelegateePaperType = "";	//The delegatee paper type
	private String				strDelegateePaperNO = "";		//The delegatee paper NO
	private String				strDelegateeMobile = "";		//The delegatee mobile
	
	/**
	 * 证书等级
	 */
	private String				strCertLevel = "";
	/**
	 * 印章状态
	 */
	private String				strSealState = "";					//The seal status
	/**
	 * Algorithm code passed to ScanUtil. appAlg "SM2" gives "2" and "RSA" gives "1", compared
	 * after upper-casing. An empty, missing or any other value gives "0".
	 */
	private String				strScanAlgType = "0";				//Scan algorithm type
	
	private String				strBizType = "";						//Business type

	private String				strBizTime = ""; 						//Biztime
	
	/**
	 * * 签章参数信息:印章图片路径
	 */
	private String				strSealPicPath = ""; 				//SealPicPath
	
	private String				strSealType = ""; 					//SealType
	/**
	 * 订单号
	 *
	 * * 订单ID
	 */
	private String				strOrderId = ""; 						//OrderId
	/**
	 * 商户Id
	 *
	 * Sent together with strOrderId, and only to modifyCert and makeSeal.
	 */
	private String				strMerchId = ""; 						//MerchId
	
	private String				strPersonNameEditFlag = "true"; 	//PersonNameEditFlag
	private String				strPersonIDEditFlag = "true"; 	//PersonIDEditFlag
	private String				strPersonIDDisplayFlag = "false"; 	//PersonIDDisplayFlag
	
	/**
	 * This field is package-private and stays null until it is assigned, so check it before
	 * calling through it.
	 *
	 * 联动库接口类
	 *
	 * Stays null until assigned. Every show* method dereferences it inside its try block, so an
	 * unset instance ends up as that operation's failure code instead of crashing the thread.
	 *
	 * * 证书基础能力接口
	 *
	 * uniTrustFunc starts null. Every call on it sits inside a try, so a null here surfaces as a
	 * caught exception and is reported with that method's failure code.
	 *
	 * Stays null until assigned. If an operation runs while it is null, the call throws
	 * NullPointerException inside the try, and the operation reports the code from its catch
	 * block.
	 *
	 * ***************** 业务相关操作 *******************
	 *
	 * 统一功能调用对象
	 *
	 * UniTrust接口类
	 *
	 * Must be assigned before any show method runs. While it is null, the call inside the try
	 * throws a NullPointerException. That exception is caught and reported with the method's
	 * failure code and whatever message it carries.
	 */
	UniTrustFunc			uniTrustFunc = null;		//uniTrustFunc obj
	
	/**
	 * The dialog and the intent both stay null until they are created.
	 *
	 * 进度条
	 */
	private ProgressDialog	progDialog = null;		//ProgressDialog
	
	private Intent			intentAppService = null;	//App service intent
	
	//Constant definition
	private final int		LOG_TYPE_LOGIN = 11;								// login
	/**
	 * The log-type and request codes from 11 to 17 are all distinct, and 17 sits out of numeric
	 * order here. Give any new code a value not already used in this set or by the login sign
	 * results.
	 */
	private final int		LOG_TYPE_SIGN = 12;								// general signature
	private final int		LOG_TYPE_SIGNEX = 17;								// extend signature
	private final int		LOG_TYPE_SCAN = 13;								// scan code login
	private final int		SET_CERT_PWD_CODE = 14;						// setcertpwd
	private final int		GET_SMS_MSG_CODE = 15;							// Get verification code
	private final int		GET_CERT_BIZS_CODE = 16;						// Get certificate list
	
	/**
	 * Both class names below begin with this package name, so a component built from either must
	 * be paired with this package.
	 */
	private final String	UM_PACKAGE_NAME = "com.alderel.umandroid";
	private final String	UM_CLASS_NAME = "com.alderel.umandroid.DaoActivity";
	private final String	UM_SCAN_CLASS_NAME = "com.alderel.umandroid.DaoScanActivity";
	
	private final String	LOGIN_RESULT_OK_DESC = "数字证书登录成功";	
	private final String	SIGN_RESULT_OK_DESC = "数字证书签名成功";	
	
	private final String	SCAN_LOGIN_RESULT_OK_DESC = "扫码登录成功";
	private final String	SCAN_SIGN_RESULT_OK_DESC = "扫码签名成功";
	
	/**
	 * This field is package-private, and its value starts at 0.
	 *
	 * 操作方式状态
	 *
	 * Passed unchanged to ShowResultDlg on every success and failure path.
	 *
	 * Passed unchanged to every ShowResultDlg call. Nothing in these methods sets it.
	 *
	 * Passed unchanged to every ShowResultDlg call.
	 *
	 * Passed unchanged to every ShowResultDlg call, on success and failure paths alike.
	 *
	 * Passed unchanged to ShowResultDlg on success, empty result and exception alike.
	 *
	 * Passed unchanged to ShowResultDlg on every success, empty and failure path.
	 *
	 * Passed unchanged to ShowResultDlg by every operation.
	 *
	 * 操作类型
	 *
	 * Passed unchanged to ShowResultDlg after every reported result.
	 *
	 * 操作状态
	 */
	int						operateState = 0;						// operate solution code
	/**
	 * 返回状态码 0成功 1取消
	 */
	private int				resState = 1;							// Verification code response status
	private boolean			bLock = false;						// Lock for checking the UMSP & UCBCM URLs
	private boolean			isSealEx = false;					// Whether the SealEx plug-in is used

    /*
     * Entry activity that runs one operation per launch, picked by the integer "OperateState" extra.
     * Each branch copies its own extras into fields, shows the shared launch layout with a wait
     * message, and then starts the matching step. Fields are shared across operations, and several
     * hold values under another field's name (see the branches that read envSN, sealSN or certPWD).
     */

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
        } else if (operateState == 56) {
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

    /*
     * Runs one UniTrustFunc operation per call on a new worker thread. Each operation stores its
     * outcome as a JSON string {returnCode, returnMsg, optional result} through Result.setPayResult,
     * and then ShowResultDlg is called with operateState.
     */

    @Override
    public void onBackPressed() {
        if (this.bLock) {
            DoResultActivity();
        } else {
            showExitFrame();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key-down events for keyCode 4 with action 0 are consumed here and never reach the
        // superclass handler. All other keys and actions pass through.
        if (keyCode == 4 && event.getAction() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitFrame() {
        JSONObject json = new JSONObject();
        try {
            json.put("returnCode", 10030);
            json.put("returnMsg", "操作取消");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result must be stored before the notify, so the thread waiting on UniTrust.sLock can
        // read it once it wakes.
        this.strResult = json.toString();
        Result.setPayResult(this.strResult);
        // The notify is done while holding UniTrust.sLock, as Object.notify requires the monitor.
        synchronized (UniTrust.sLock) {
            try {
                UniTrust.sLock.notify();
            } catch (Exception e2) {
            }
        }
        finish();
    }

    /**
     * Stores the server URLs and public key, then obtains the app licence. It reports 0 with
     * hasLicense and property on success, and 10025 on any failure.
     */
    private void showGetAppLicenceActivity() {
        final Handler handler = new Handler(getMainLooper());
        String tmp_pkgName = "";
        try {
            // The calling package is taken from the top task. If that lookup throws, 10025 is
            // reported and the result dialog is shown here, but tmp_pkgName stays empty and the
            // worker thread below still starts.
            List<ActivityManager.RunningTaskInfo> runningTaskInfos = ((ActivityManager) getSystemService("activity")).getRunningTasks(1);
            tmp_pkgName = runningTaskInfos.get(0).topActivity.getPackageName();
        } catch (Exception e) {
            JSONObject json = new JSONObject();
            try {
                json.put("returnCode", 10025);
                json.put("returnMsg", "初始化应用失败:" + e.getMessage());
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            Result.setPayResult(json.toString());
            ShowResultDlg(this.operateState);
        }
        final String _pkgName = tmp_pkgName;
        new Thread() {
            @Override
            public void run() {
                // The progress dialog is skipped when bNeedTip is false or when the calling
                // package is the one excluded package. Dialog calls are posted through handler
                // because this code runs off the main thread.
                if (MainActivity.this.bNeedTip.booleanValue() && !"com.garlator.credit".equals(_pkgName)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.showProgDlg("正在获取应用授权许可中...");
                        }
                    });
                }
                try {
                    SharedPreferences.Editor spEditor = MainActivity.this.sharedPrefs.edit();
                    // With a UMSP URL given, only the UMSP keys are written: the old URL is set
                    // from the UMSP_Base_Service resource and the UCM keys keep their stored
                    // values. Without one, all four URL keys are overwritten from the fields.
                    if (!"".equals(MainActivity.this.strUMSPServerUrl)) {
                        spEditor.putString("UMSP_SERVER_URL", MainActivity.this.strUMSPServerUrl);
                        spEditor.putString("UMSP_SERVER_URL_OLD", MainActivity.this.getString(MResource.getIdByName(MainActivity.this, "string", "UMSP_Base_Service")));
                    } else {
                        spEditor.putString("UMSP_SERVER_URL", MainActivity.this.strUMSPServerUrl);
                        spEditor.putString("UCM_SERVER_URL", MainActivity.this.strUCMServerUrl);
                        spEditor.putString("UMSP_SERVER_URL_OLD", MainActivity.this.strUMSPServerUrlOld);
                        spEditor.putString("UCM_SERVER_URL_OLD", MainActivity.this.strUCMServerUrlOld);
                    }
                    // This commit has to come before the read below, since sharedPrefs only
                    // returns the new UMSP_SERVER_URL_OLD once the edit is committed.
                    spEditor.commit();
                    // SETTINGS_DB_CONFIG becomes false only when the given UMSP URL equals the
                    // stored old URL. For example, passing the UMSP_Base_Service resource value as
                    // the URL gives false, and any other non-empty URL gives true.
                    if (MainActivity.this.sharedPrefs.getString("UMSP_SERVER_URL_OLD", "").equals(MainActivity.this.strUMSPServerUrl)) {
                        spEditor.putBoolean("SETTINGS_DB_CONFIG", false);
                    } else {
                        spEditor.putBoolean("SETTINGS_DB_CONFIG", true);
                    }
                    spEditor.putString("PUBLIC_KEY", MainActivity.this.strPubKey);
                    spEditor.commit();
                    // uniTrustFunc is assigned here. The register, login-request, login, logout
                    // and certificate methods call it without creating it, so this licence step
                    // has to have run first on this instance. If it has not, their call throws and
                    // the failure is reported under that method's own return code.
                    MainActivity.this.uniTrustFunc = new UniTrustFunc(MainActivity.this, MainActivity.this);
                    int iRet = MainActivity.this.uniTrustFunc.getAppLicence(MainActivity.this.strAppName, MainActivity.this.strAuthKeyID, MainActivity.this.strPackageName, MainActivity.this.strSignAlg, MainActivity.this.strSignature, MainActivity.this.strSignPri);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The progress dialog is closed before any result is reported, on both
                            // the success path and the failure path.
                            MainActivity.this.closeProgDlg();
                        }
                    });
                    // Only a return value of 1 counts as success. Any other value reports 10025
                    // without an exception message.
                    if (1 == iRet) {
                        // Credentials are recorded and GET_APP_LICENCE_COUNT is raised only while
                        // GET_APP_LICENCE is still unset. The first success takes the count from 0
                        // to 1; later successes leave the count and the stored credentials
                        // unchanged for as long as the flag stays "1".
                        if ("".equals(MainActivity.this.sharedPrefs.getString("GET_APP_LICENCE", ""))) {
                            GetAppLicenceService.mActivity = MainActivity.this;
                            SharedPreferences.Editor spEditor2 = MainActivity.this.sharedPrefs.edit();
                            spEditor2.putString("GET_APP_LICENCE", "1");
                            spEditor2.putString("appID", MainActivity.this.strAppName);
                            spEditor2.putString("authKeyID", MainActivity.this.strAuthKeyID);
                            spEditor2.putString("appPackageName", MainActivity.this.strPackageName);
                            spEditor2.putString("signAlg", MainActivity.this.strSignAlg);
                            spEditor2.putString("signature", MainActivity.this.strSignature);
                            spEditor2.putInt("GET_APP_LICENCE_COUNT", MainActivity.this.sharedPrefs.getInt("GET_APP_LICENCE_COUNT", 0) + 1);
                            spEditor2.commit();
                            // m_Licence is reloaded from the "licence" preference only on this
                            // first-time path. Otherwise the existing static value decides
                            // hasLicense below.
                            UniTrustFunc.m_Licence = MainActivity.this.sharedPrefs.getString("licence", "");
                        }
                        Map tmpMap = new HashMap();
                        JSONObject resultObj = new JSONObject();
                        if (!"".equals(UniTrustFunc.m_Licence)) {
                            tmpMap.put("hasLicense", true);
                            resultObj = new JSONObject(tmpMap);
                            // property comes from the isLicenseProperty preference, which defaults
                            // to 0. When there is no licence, property is always 0.
                            resultObj.put("property", MainActivity.this.sharedPrefs.getInt("isLicenseProperty", 0));
                        } else {
                            tmpMap.put("hasLicense", false);
                            resultObj = new JSONObject(tmpMap);
                            resultObj.put("property", 0);
                        }
                        JSONObject json2 = new JSONObject();
                        json2.put("returnCode", 0);
                        json2.put("returnMsg", "获取应用授权许可成功");
                        json2.put("result", resultObj);
                        Result.setPayResult(json2.toString());
                        MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                        return;
                    }
                    JSONObject json3 = new JSONObject();
                    json3.put("returnCode", 10025);
                    json3.put("returnMsg", "初始化应用失败");
                    Result.setPayResult(json3.toString());
                    MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                } catch (Exception e3) {
                    e3.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.closeProgDlg();
                        }
                    });
                    JSONObject json4 = new JSONObject();
                    try {
                        json4.put("returnCode", 10025);
                        json4.put("returnMsg", "初始化应用失败:" + e3.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json4.toString());
                    MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                }
            }
        }.start();
    }

    /**
     * Registers an account through uniTrustFunc using the fields set on this instance. A non-empty
     * account UID is reported under result.accountUID.
     */
    private void showUserRegisterActivity() {
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (MainActivity.this.bNeedTip.booleanValue()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.showProgDlg("正在注册账户中...");
                        }
                    });
                }
                try {
                    String accountUID = MainActivity.this.uniTrustFunc.userRegisterFromTPA(MainActivity.this.strAccountType, MainActivity.this.strAccountName, MainActivity.this.strCommonName, MainActivity.this.strPaperType, MainActivity.this.strPaperNo, MainActivity.this.strAppName, MainActivity.this.strPwd, MainActivity.this.strPwdHash, MainActivity.this.strAuthKeyID, MainActivity.this.strSignAlg, MainActivity.this.strSignature, MainActivity.this.strLicence, MainActivity.this.strMobile, MainActivity.this.strEmail, MainActivity.this.strOrgName);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.closeProgDlg();
                        }
                    });
                    // An empty accountUID sets no result and shows no dialog. Only a non-empty
                    // value or an exception produces an outcome here.
                    if (!"".equals(accountUID)) {
                        Map tmpMap = new HashMap();
                        tmpMap.put("accountUID", accountUID);
                        JSONObject resultObj = new JSONObject(tmpMap);
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "注册账户成功");
                        json.put("result", resultObj);
                        Result.setPayResult(json.toString());
                        MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.closeProgDlg();
                        }
                    });
                    JSONObject json2 = new JSONObject();
                    try {
                        // Registration failures use code 10035, with the exception message
                        // appended.
                        json2.put("returnCode", 10035);
                        json2.put("returnMsg", "注册账户失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json2.toString());
                    MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                }
            }
        }.start();
    }

    /**
     * Fetches a login request for strAccountID and reports it under result.loginRequest.
     */
    private void showLoginRequestActivity() {
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (MainActivity.this.bNeedTip.booleanValue()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.showProgDlg("正在获取登录请求中...");
                        }
                    });
                }
                try {
                    String strLoginRequest = MainActivity.this.uniTrustFunc.getTPALoginRequest(MainActivity.this.strAccountID);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.closeProgDlg();
                        }
                    });
                    // An empty login request sets no result and shows no dialog.
                    if (!"".equals(strLoginRequest)) {
                        Map tmpMap = new HashMap();
                        tmpMap.put("loginRequest", strLoginRequest);
                        JSONObject resultObj = new JSONObject(tmpMap);
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "获取登录请求成功");
                        json.put("result", resultObj);
                        Result.setPayResult(json.toString());
                        MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.closeProgDlg();
                        }
                    });
                    JSONObject json2 = new JSONObject();
                    try {
                        // Login-request failures use code 10004.
                        json2.put("returnCode", 10004);
                        json2.put("returnMsg", "获取登录请求失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json2.toString());
                    MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                }
            }
        }.start();
    }

    /**
     * Logs strAccountID in with the stored login request and signing fields, and reports the token
     * under result.tokenID.
     */
    private void showUserLoginActivity() {
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (MainActivity.this.bNeedTip.booleanValue()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.showProgDlg("正在登录中...");
                        }
                    });
                }
                try {
                    String strToken = MainActivity.this.uniTrustFunc.loginFromTPA(MainActivity.this.strAccountID, MainActivity.this.strLoginRequest, MainActivity.this.strSignAlg, MainActivity.this.strSignature, MainActivity.this.strAuthKeyID, MainActivity.this.strSignPri, false);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.closeProgDlg();
                        }
                    });
                    // An empty token sets no result and shows no dialog.
                    if (!"".equals(strToken)) {
                        Map tmpMap = new HashMap();
                        tmpMap.put("tokenID", strToken);
                        JSONObject resultObj = new JSONObject(tmpMap);
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "用户登录成功");
                        json.put("result", resultObj);
                        Result.setPayResult(json.toString());
                        MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.closeProgDlg();
                        }
                    });
                    JSONObject json2 = new JSONObject();
                    try {
                        // Login failures use code 10005.
                        json2.put("returnCode", 10005);
                        json2.put("returnMsg", "用户登录失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json2.toString());
                    MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                }
            }
        }.start();
    }

    /**
     * Logs out the session identified by strTokenID.
     */
    private void showUserLogoutActivity() {
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (MainActivity.this.bNeedTip.booleanValue()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.showProgDlg("账户正在退出中...");
                        }
                    });
                }
                try {
                    String strResult = MainActivity.this.uniTrustFunc.userLogout(MainActivity.this.strTokenID);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.closeProgDlg();
                        }
                    });
                    // An empty logout reply sets no result and shows no dialog. A successful
                    // logout returns no result object.
                    if (!"".equals(strResult)) {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "用户退出成功");
                        Result.setPayResult(json.toString());
                        MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.this.closeProgDlg();
                        }
                    });
                    JSONObject json2 = new JSONObject();
                    try {
                        // Logout failures use code 10006.
                        json2.put("returnCode", 10006);
                        json2.put("returnMsg", "用户退出失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json2.toString());
                    MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                }
            }
        }.start();
    }

    /**
     * Requests a certificate for strTokenID. On success this method neither closes the progress
     * dialog nor sets a result; bNeedTip is passed into applyCertNew instead of a dialog being
     * shown here.
     */
    private void showApplyCertActivityNew() {
        String strOut = null;
        try {
            strOut = new String(new Base64Decoder().decode(this.strTokenID));
        } catch (IOException e) {
            e.printStackTrace();
        }
        strOut.substring(0, strOut.indexOf("&"));
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                try {
                    MainActivity.this.uniTrustFunc.applyCertNew(MainActivity.this.strTokenID, MainActivity.this.strAuthKeyID, MainActivity.this.strCommonName, MainActivity.this.strPaperType, MainActivity.this.strPaperNo, MainActivity.this.strCertType, MainActivity.this.strSignAlg, MainActivity.this.strSignature, MainActivity.this.strValidity, MainActivity.this.strCertPwd, MainActivity.this.strDevType, MainActivity.this.bNeedTip.booleanValue(), MainActivity.this.strExtInfos, MainActivity.this.strOrderId, MainActivity.this.strMerchId);
                } catch (Exception e1) {
                    // The outer catch reports 10024. The inner catch covers a failure while
                    // reporting and sends 10024 again with that second exception's message.
                    try {
                        e1.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.this.closeProgDlg();
                            }
                        });
                        JSONObject json = new JSONObject();
                        try {
                            json.put("returnCode", 10024);
                            json.put("returnMsg", "申请证书失败:" + e1.getMessage());
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                        Result.setPayResult(json.toString());
                        MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        MainActivity.this.closeProgDlg();
                        JSONObject json2 = new JSONObject();
                        try {
                            json2.put("returnCode", 10024);
                            json2.put("returnMsg", "申请证书失败:" + e2.getMessage());
                        } catch (JSONException e3) {
                            e3.printStackTrace();
                        }
                        Result.setPayResult(json2.toString());
                        MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                    }
                }
            }
        }.start();
    }

    /**
     * Requests an organisation certificate, passing the organisation identifiers and agent details
     * along with the token and signing fields. As with the personal certificate, success sets no
     * result here.
     */
    private void showApplyOrgCertActivity() {
        String strOut = null;
        try {
            strOut = new String(new Base64Decoder().decode(this.strTokenID));
        } catch (IOException e) {
            e.printStackTrace();
        }
        strOut.substring(0, strOut.indexOf("&"));
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                try {
                    // Any exception from applyOrgCert is reported as 10024, whatever its cause.
                    MainActivity.this.uniTrustFunc.applyOrgCert(MainActivity.this.strTokenID, MainActivity.this.strAuthKeyID, MainActivity.this.strCommonName, MainActivity.this.strPaperType, MainActivity.this.strPaperNo, MainActivity.this.strCertType, MainActivity.this.strCreditNumber, MainActivity.this.strOrganizationCode, MainActivity.this.strIcRegistrationNumber, MainActivity.this.strTaxationNumber, MainActivity.this.strInstitutionsNumber, MainActivity.this.strInsuranceNumber, MainActivity.this.strAgentPaperType, MainActivity.this.strAgentPaperNO, MainActivity.this.strAgentEmail, MainActivity.this.strAgentName, MainActivity.this.strAgentMobile, MainActivity.this.strSignAlg, MainActivity.this.strSignature, MainActivity.this.strValidity, MainActivity.this.strCertPwd, MainActivity.this.strDevType, MainActivity.this.bNeedTip.booleanValue(), MainActivity.this.strExtInfos, MainActivity.this.strPartnerReqNO, MainActivity.this.strCertLevel, MainActivity.this.strOrderId, MainActivity.this.strMerchId);
                } catch (Exception e1) {
                    try {
                        e1.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.this.closeProgDlg();
                            }
                        });
                        JSONObject json = new JSONObject();
                        try {
                            json.put("returnCode", 10024);
                            json.put("returnMsg", "申请证书失败:" + e1.getMessage());
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                        Result.setPayResult(json.toString());
                        MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.this.closeProgDlg();
                            }
                        });
                        JSONObject json2 = new JSONObject();
                        try {
                            json2.put("returnCode", 10024);
                            json2.put("returnMsg", "申请证书失败:" + e2.getMessage());
                        } catch (JSONException e3) {
                            e3.printStackTrace();
                        }
                        Result.setPayResult(json2.toString());
                        MainActivity.this.ShowResultDlg(MainActivity.this.operateState);
                    }
                }
            }
        }.start();
    }

    /*
     * Runs certificate operations through uniTrustFunc, mostly on worker threads, and reports every
     * outcome the same way: a JSON string with returnCode (0 on success) and returnMsg is stored with
     * Result.setPayResult before ShowResultDlg(operateState) is called.
     */

    /**
     * Applies for an organisation certificate from the collected fields. On success the result
     * JSON also carries the call's return string under "result"; on any exception it reports 10024
     * with the exception message.
     */
    private void showApplyOrgCertLiteActivity() {
        String InOriginInfo;
        try {
            // The token is Base64; its decoded form is expected to hold an account part before the
            // first '&'.
            InOriginInfo = new String(new Base64Decoder().decode(strTokenID));
        } catch (IOException e) {
            e.printStackTrace();
            InOriginInfo = null;
        }
        // Fails early when the decoded token has no account part
        InOriginInfo.substring(0, InOriginInfo.indexOf("&"));
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                try {
                    // The argument order must match applyOrgCertLite's parameter list exactly,
                    // since nearly all of these are Strings and a swap would still compile.
                    String jstUserData_apply = uniTrustFunc.applyOrgCertLite(strTokenID,
                            strAuthKeyID, strCommonName, strPaperType, strPaperNo,
                            strCertType, strCreditNumber, strOrganizationCode, strIcRegistrationNumber,
                            strTaxationNumber, strInstitutionsNumber,
                            strInsuranceNumber, strAgentPaperType, strAgentPaperNO,
                            strAgentEmail, strAgentName, strAgentMobile, strSignAlg, strSignature,
                            strValidity, strCertPwd, strDevType, bNeedTip, strExtInfos,
                            strPartnerReqNO, strCertLevel, strPicData);

                    JSONObject json = new JSONObject();
                    json.put("returnCode", 0);
                    json.put("returnMsg", "申请证书成功");
                    json.put("result", jstUserData_apply);
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                } catch (Exception e) {
                    // If building or storing the failure result throws, the outer catch reports
                    // again with the same code 10024, so the caller still gets one result.
                    try {
                        e.printStackTrace();
                        // The progress dialog is a view, so it is closed on the main thread
                        // through the handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                closeProgDlg();
                            }
                        });
                        JSONObject json = new JSONObject();
                        try {
                            json.put("returnCode", 10024);
                            json.put("returnMsg", "申请证书失败:" + e.getMessage());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                closeProgDlg();
                            }
                        });
                        JSONObject json = new JSONObject();
                        try {
                            json.put("returnCode", 10024);
                            json.put("returnMsg", "申请证书失败:" + e2.getMessage());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                }
            }
        }.start();
    }

    /**
     * Changes the certificate protection password. The call returns "" for a wrong old password
     * (10008), "2" for a missing certificate (10009), and anything else counts as success.
     * Exceptions report 10007.
     */
    private void showChangeCertPwdActivity() {
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                // The progress dialog only appears when bNeedTip is set, but it is closed on every
                // path afterwards.
                if (bNeedTip)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("修改证书口令中...");
                        }
                    });
                try {
                    String jstUserData_delete = uniTrustFunc.changeCertPwd(strTokenID, strCertID, strOldCertPwd, strNewCertPwd);
                    // Closing the dialog before the result is stored keeps it from lingering over
                    // the result dialog.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    if (!"".equals(jstUserData_delete)) {
                        if ("2".equals(jstUserData_delete)) {
                            JSONObject json = new JSONObject();
                            json.put("returnCode", 10009);
                            json.put("returnMsg", "证书不存在");
                            Result.setPayResult(json.toString());
                            ShowResultDlg(operateState);
                        } else {
                            JSONObject json = new JSONObject();
                            json.put("returnCode", 0);
                            json.put("returnMsg", "修改证书保护口令成功");
                            Result.setPayResult(json.toString());
                            ShowResultDlg(operateState);
                        }
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10008);
                        json.put("returnMsg", "证书保护口令错误");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10007);
                        json.put("returnMsg", "修改证书保护口令失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /**
     * Deletes the certificate with strCertPwd. The return values map as in
     * showChangeCertPwdActivity: "" is a wrong password, "2" is a missing certificate, anything
     * else is success. Exceptions report 10010.
     */
    private void showDeleteCertActivity() {
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (bNeedTip)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("删除证书中...");
                        }
                    });
                try {
                    String jstUserData_delete = uniTrustFunc.deleteCert(strTokenID, strCertID, strCertPwd);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    if (!"".equals(jstUserData_delete)) {
                        if ("2".equals(jstUserData_delete)) {
                            JSONObject json = new JSONObject();
                            json.put("returnCode", 10009);
                            json.put("returnMsg", "证书不存在");
                            Result.setPayResult(json.toString());
                            ShowResultDlg(operateState);
                        } else {
                            JSONObject json = new JSONObject();
                            json.put("returnCode", 0);
                            json.put("returnMsg", "删除证书成功");
                            Result.setPayResult(json.toString());
                            ShowResultDlg(operateState);
                        }
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10008);
                        json.put("returnMsg", "证书保护口令错误");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10010);
                        json.put("returnMsg", "删除证书失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /**
     * Asks for the certificate password, then stores it in strCertPwd and runs the step chosen by
     * type. Type 4 shows a second field that must match. Types 8, 9, 10, 34, 35, 150 and 152 pick
     * their own step. Any other type, 4 included, goes to certificate login.
     */
    private void showCertPwdActivity(final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, MResource.getIdByName(MainActivity.this, "style", "dialogNoBg"));
        builder.setTitle("请输入证书密码");
        builder.setCancelable(false);
        View extends_view = LayoutInflater.from(MainActivity.this).inflate(MResource.getIdByName(MainActivity.this, "layout", "set_prikey_pwd"), null);
        builder.setView(extends_view);
        final EditText mPasswordView = (EditText) extends_view.findViewById(MResource.getIdByName(MainActivity.this, "id", "et_prikey_password"));
        final EditText mPasswordView2 = (EditText) extends_view.findViewById(MResource.getIdByName(MainActivity.this, "id", "et_prikey_password2"));
        mPasswordView2.setText("");
        mPasswordView.setText("");
        SpannableString s_pwd = new SpannableString("请输入CA证书密码(6-16位数字或字母)");
        AbsoluteSizeSpan ass_pwd = new AbsoluteSizeSpan(12, true);
        s_pwd.setSpan(ass_pwd, 0, s_pwd.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPasswordView.setHint(new SpannedString(s_pwd));
        SpannableString s_pwd2 = new SpannableString("再次输入CA证书密码(6-16位数字或字母)");
        AbsoluteSizeSpan ass_pwd2 = new AbsoluteSizeSpan(12, true);
        s_pwd2.setSpan(ass_pwd2, 0, s_pwd2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPasswordView2.setHint(new SpannedString(s_pwd2));
        mPasswordView.requestFocus();
        mPasswordView.setFocusable(true);
        mPasswordView.setFocusableInTouchMode(true);
        // The confirmation field is hidden by default and shown only for type 4.
        mPasswordView2.setVisibility(View.GONE);
        if (type == 4) mPasswordView2.setVisibility(View.VISIBLE);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Keep the dialog open while the input is checked
                Field field = null;
                try {
                    // The dialog's class is AlertDialog and mShowing is declared on its
                    // superclass. While mShowing is false, the automatic dismiss after this click
                    // has no effect, so the dialog stays up after each rejected entry.
                    field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    field.set(dialog, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Length is checked after trimming. For example, " abc123 " becomes six characters
                // and passes; "abc12" is rejected.
                try {
                    String pwd = mPasswordView.getText().toString().trim();
                    if (TextUtils.isEmpty(pwd)) {
                        Toast.makeText(MainActivity.this, "证书密码不能为空", Toast.LENGTH_SHORT).show();
                    } else if (pwd.length() < 6) {
                        Toast.makeText(MainActivity.this, "证书密码不能小于6位", Toast.LENGTH_SHORT).show();
                    } else if (pwd.length() > 16) {
                        Toast.makeText(MainActivity.this, "证书密码不能大于16位", Toast.LENGTH_SHORT).show();
                    } else if (type == 4 && !pwd.equals(mPasswordView2.getText().toString().trim())) {
                        Toast.makeText(MainActivity.this, "2次输入的证书密码不一致", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // Only valid input resets mShowing to true, so the dialog closes
                            // normally after this click.
                            field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                            field.setAccessible(true);
                            field.set(dialog, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        strCertPwd = pwd;
                        if (type == 8) {
                            showCertLoginActivity();
                        } else if (type == 9) {
                            showSignActivity();
                        } else if (type == 10) {
                            showScanActivity();
                        } else if (type == 152) {
                            showApplyCertActivityNew();
                        } else if (type == 34) {
                            showRenewCertActivity();
                        } else if (type == 150) {
                            showRenewCertActivityNew();
                        } else if (type == 35) {
                            showRevokeCertActivity();
                        } else {
                            showCertLoginActivity();
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "无效的证书密码", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }
        });
        // Cancelling still produces a result (10402), so the caller is never left waiting.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JSONObject json = new JSONObject();
                try {
                    json.put("returnCode", 10402);
                    json.put("returnMsg", "取消输入证书保护口令");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Result.setPayResult(json.toString());
                ShowResultDlg(operateState);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Loads the certificate business list for the token. An empty list reports 10042 without
     * opening any screen. Otherwise the list opens in CertBizsListActivity and its result returns
     * under request code 16.
     */
    private void showGetCertBizs() {
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                try {
                    ArrayList<CertBizs> userCertBizsList = uniTrustFunc.getCertBizs(strTokenID);
                    if (userCertBizsList.size() <= 0) {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10042);
                        json.put("returnMsg", "撤销证书失败:无有效撤销证书列表数据");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    } else {
                        Intent toCertBizsList = new Intent(MainActivity.this, CertBizsListActivity.class);
                        // This resolves to the Serializable overload, so every CertBizs in the
                        // list must serialise for the extra to be delivered.
                        toCertBizsList.putExtra("CertBizsList", userCertBizsList);
                        toCertBizsList.putExtra("appid", strAppName);
                        startActivityForResult(toCertBizsList, 16);
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                closeProgDlg();
                            }
                        });
                        JSONObject json = new JSONObject();
                        try {
                            json.put("returnCode", 10042);
                            json.put("returnMsg", "撤销证书失败:" + e.getMessage());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                closeProgDlg();
                            }
                        });
                        JSONObject json = new JSONObject();
                        try {
                            json.put("returnCode", 10042);
                            json.put("returnMsg", "撤销证书失败:" + e2.getMessage());
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                }
            }
        }.start();
    }

    /**
     * The type goes through the bundle as a decimal string, and the result returns under request
     * code 14.
     */
    private void showSetCertPwdActivity(int type) {
        Intent toSetCertPwdAct = new Intent(MainActivity.this, SetCertPwdActivity.class);
        Bundle data = new Bundle();
        data.putString("type", type + "");
        toSetCertPwdAct.putExtras(data);
        startActivityForResult(toSetCertPwdAct, 14);
    }

    /**
     * The result returns under request code 15.
     */
    private void showGetMobileActivity() {
        Intent toGetSMSCodeAct = new Intent(MainActivity.this, GetSMSCodeActivity.class);
        Bundle data = new Bundle();
        data.putString("appid", strAppName);
        toGetSMSCodeAct.putExtras(data);
        startActivityForResult(toGetSMSCodeAct, 15);
    }

    /**
     * Opens DaoActivity for certificate login, and its result returns under request code 11. The
     * token and licence checks run only when a token is present. Any failure, including a decoded
     * token without '&', reports 10011 with the exception message.
     */
    private void showCertLoginActivity() {
        String InOriginInfo = "";
        if (!"".equals(strTokenID)) {
            try {
                InOriginInfo = new String(new Base64Decoder().decode(strTokenID));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            if (!"".equals(InOriginInfo)) {
                if (!uniTrustFunc.checkUserTokenIDValid(InOriginInfo))
                    throw new Exception("登录令牌非法,无法操作");
                // With no '&', this throws StringIndexOutOfBoundsException, which the catch
                // reports as a login failure before the licence check runs.
                InOriginInfo.substring(0, InOriginInfo.indexOf("&"));
                if (!uniTrustFunc.checkAppLicence())
                    throw new Exception("应用授权许可码非法或已过期，请联系商务重新申请");
            }
            Intent ToCertLogin;
            ToCertLogin = new Intent(MainActivity.this, DaoActivity.class);
            Bundle b = new Bundle();
            b.putString("OriginInfo", strResult);
            b.putString("ServiecNo", strServiecNo);
            b.putString("AppName", strAppName);
            // OperateState is always "1" here, whatever operateState holds.
            b.putString("OperateState", "1");
            b.putBoolean("NeedFaceAuth", bNeedFaceAuth);
            // Optional values are added only when non-empty, so DaoActivity sees the key as absent
            // rather than blank.
            if (!"".equals(strAccName)) b.putString("AccountName", strAccName);
            if (!"".equals(strAccPwd)) b.putString("AccountPwd", strAccPwd);
            if (!"".equals(strCertID)) b.putString("CertID", strCertID);
            if (!"".equals(strCertPwd)) b.putString("CertPwd", strCertPwd);
            ToCertLogin.putExtras(b);
            // The no-animation flag together with overridePendingTransition(0, 0) makes the switch
            // to DaoActivity happen without a visible transition.
            ToCertLogin.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(ToCertLogin, 11);
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject json = new JSONObject();
            try {
                json.put("returnCode", 10011);
                json.put("returnMsg", "证书登录失败:" + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            Result.setPayResult(json.toString());
            ShowResultDlg(operateState);
        }
    }

	private void showSignActivity()
	{
		String UserAccount = "";
		if (!"".equals(strTokenID)) {
			StringDecoder decoder = new StringDecoder();
			try {
				UserAccount = new String(decoder.decode(strTokenID));
			} catch (IOException e) {	
				e.printStackTrace();
			}
		}
		
		try {		
			if (!"".equals(strTokenID)) {
				if (!uniTrustFunc.checkUserTokenIDValid(UserAccount)) {
					throw new Exception("登录令牌非法,无法操作");
				}
				// 令牌中须含有 "&" 分隔的用户部分，否则抛出异常
				UserAccount.substring(0, UserAccount.indexOf("&"));
				
				if (!uniTrustFunc.checkAppLicence()) {
				    throw new Exception("应用授权许可码非法或已过期，请联系商务重新申请");
				}
			}

			Intent intent = new Intent(MainActivity.this, DaoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("OriginInfo", strResult);
			bundle.putString("ServiecNo", strServiecNo);
			bundle.putString("AppName", strAppName);
			bundle.putString("CertSN", strCertSN);
			bundle.putString("MsgWrapper", strMsgWrapper);
			bundle.putString("OperateState", "2");
			bundle.putBoolean("NeedFaceAuth", this.bNeedFaceAuth);
			if ("1".equals(strMsgWrapper)) {
				bundle.putString("IsJson", "IsJson");
			}
			if (!"".equals(strCertID)) {
				bundle.putString("CertID", strCertID);
			}
			if (!"".equals(strCertPwd)) {
				bundle.putString("CertPwd", strCertPwd);
			}
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult(intent, 12);
			overridePendingTransition(0, 0);		
		} catch (Exception e) {		
			e.printStackTrace();
			JSONObject jsResult = new JSONObject();
			try {
				jsResult.put("returnCode", 10012);
				jsResult.put("returnMsg", "数字签名失败:" + e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			Result.setPayResult(jsResult.toString());
			ShowResultDlg(operateState);
		}
	}

	private void showSignExActivity() {
		String UserAccount = null;
		StringDecoder decoder = new StringDecoder();
		try {
			UserAccount = new String(decoder.decode(strTokenID));
		} catch (IOException e) {		
			e.printStackTrace();
		}
		
		try {
			if (!uniTrustFunc.checkUserTokenIDValid(UserAccount)) {
				throw new Exception("登录令牌非法,无法操作");
			}			
			
			// 令牌中须含有 "&" 分隔的用户部分，否则抛出异常
			UserAccount.substring(0, UserAccount.indexOf("&"));
			
			if (!uniTrustFunc.checkAppLicence()) {
			    throw new Exception("应用授权许可码非法或已过期，请联系商务重新申请");
			}
			
			JSONObject objParaList = new JSONObject(strResult);
			if (objParaList.has("messages"))
			{
				JSONArray array = objParaList.getJSONArray("messages");
				String retValue = "";
				for (int i=0;i<array.length();i++)
				{
					retValue += array.getString(i) + ",";
				}
				strResult = retValue;
			}
						
			Intent intent = new Intent(MainActivity.this, DaoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("OriginInfo", strResult);
			bundle.putString("ServiecNo", strServiecNo);
			bundle.putString("AppName", strAppName);
			bundle.putString("CertSN", strCertSN);
			bundle.putString("MsgWrapper", strMsgWrapper);
			if ("1".equals(strMsgWrapper)) {
				bundle.putString("IsJson", "IsJson");
			}
			bundle.putString("OperateState", "3");
			bundle.putString("IsSignEx", "isSignEx");
			bundle.putBoolean("NeedFaceAuth", this.bNeedFaceAuth);
			if (!"".equals(strCertID)) {
				bundle.putString("CertID", strCertID);
			}
			if (!"".equals(strCertPwd)) {
				bundle.putString("CertPwd", strCertPwd);
			}
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivityForResult(intent, 17);
			overridePendingTransition(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
			JSONObject jsResult = new JSONObject();
			try {
				jsResult.put("returnCode", 10058);
				jsResult.put("returnMsg", "批量数字签名失败:" + e.getMessage());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			Result.setPayResult(jsResult.toString());
			ShowResultDlg(operateState);
		}
	}

	//申请证书精简接口方法
	private void showApplyCertLiteActivity()
	{
		String UserAccount = null;
		StringDecoder decoder = new StringDecoder();
		try {
			UserAccount = new String(decoder.decode(strTokenID));
		} catch (IOException e) {		
			e.printStackTrace();
		}
		
		// 令牌中须含有 "&" 分隔的用户部分，否则抛出异常
		UserAccount.substring(0, UserAccount.indexOf("&"));
		
		final Handler handler = new Handler(getMainLooper());		

		new Thread() {
			public void run() { // 子线程
				try {	
					
					String strCertInfos = uniTrustFunc.applyCertLite(strTokenID, strAuthKeyID, strCommonName, strPaperType, strPaperNo, strCertType, 
							strSignAlg, strSignature, strValidity, strCertPwd, strDevType, bNeedTip, strExtInfos);

					JSONObject jsResult = new JSONObject();
					jsResult.put("returnCode", 0);
					jsResult.put("returnMsg", "申请证书成功");				
					jsResult.put("result", strCertInfos);				
					Result.setPayResult(jsResult.toString());
					ShowResultDlg(operateState);
				} catch (final Exception e) {
					try {								
						e.printStackTrace();
						handler.post(new Runnable() {
							public void run() {
								closeProgDlg();
							}
						});					
						JSONObject jsResult = new JSONObject();
						try {
							jsResult.put("returnCode", 10024);
							jsResult.put("returnMsg", "申请证书失败:" + e.getMessage());
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						Result.setPayResult(jsResult.toString());
						ShowResultDlg(operateState);	
					} catch (Exception e2) {
						e2.printStackTrace();
						handler.post(new Runnable() {
							public void run() {
								closeProgDlg();
							}
						});						
						JSONObject jsResult = new JSONObject();
						try {
							jsResult.put("returnCode", 10024);
							jsResult.put("returnMsg", "申请证书失败:" + e2.getMessage());
						} catch (JSONException e3) {
							e3.printStackTrace();
						}
						Result.setPayResult(jsResult.toString());	
						ShowResultDlg(operateState);
					}
				}
			}
		}.start();
	}

	private void showMakeSealPicActivity()
	{
		String UserAccount = null;
		StringDecoder decoder = new StringDecoder();
		try {
			UserAccount = new String(decoder.decode(strTokenID));
		} catch (IOException e) {		
			e.printStackTrace();
		}
		
		// 令牌中须含有 "&" 分隔的用户部分，否则抛出异常
		UserAccount.substring(0, UserAccount.indexOf("&"));
		
		final Handler handler = new Handler(getMainLooper());		

		new Thread() {
			public void run() { // 子线程
				try {	
					String strSealPicInfo = uniTrustFunc.MakeSealPic(strTokenID, strSealType, strSealName, bNeedTip);

					JSONObject jsResult = new JSONObject();
					jsResult.put("returnCode", 0);
					jsResult.put("returnMsg", "获取印模图片成功");				
					jsResult.put("result", strSealPicInfo);
					Result.setPayResult(jsResult.toString());
					ShowResultDlg(operateState);
				} catch (final Exception e) {
					try {								
						e.printStackTrace();
						handler.post(new Runnable() {
							public void run() {
								closeProgDlg();
							}
						});						
						JSONObject jsResult = new JSONObject();			
						try {
							jsResult.put("returnCode", 10024);
							jsResult.put("returnMsg", "获取印模图片失败:" + e.getMessage());
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						Result.setPayResult(jsResult.toString());	
						ShowResultDlg(operateState);		
					} catch (Exception e2) {
						e2.printStackTrace();
						handler.post(new Runnable() {
							public void run() {
								closeProgDlg();
							}
						});						
						JSONObject jsResult = new JSONObject();
						try {
							jsResult.put("returnCode", 10024);
							jsResult.put("returnMsg", "申请证书失败:" + e2.getMessage());
						} catch (JSONException e3) {
							e3.printStackTrace();
						}
						Result.setPayResult(jsResult.toString());	
						ShowResultDlg(operateState);
					}
				}
			}
		}.start();
	}

    /**
     * Runs the scanned-QR action for the current token. The token is Base64-decoded and validated,
     * and the app licence is checked. strQRContent is then read as JSON: with qrCodeSN the real
     * action is fetched first, otherwise the content is used directly. Each outcome is sent as a
     * JSON string to Result.setPayResult, followed by ShowResultDlg(operateState).
     */
    private void showScanActivity() {
        String mScanQRTokenID = null;
        try {
            // 解码令牌ID
            byte[] bs = new Base64Decoder().decode(strTokenID);
            mScanQRTokenID = new String(bs);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // The token check comes before the licence check. Each failure throws, and the outer
            // catch turns the message into returnCode 10013.
            if (!uniTrustFunc.checkUserTokenIDValid(mScanQRTokenID)) {
                // 令牌非法
                throw new Exception("登录令牌非法,无法操作");
            }

            // The decoded token must contain '&'; the text before the first '&' is taken, so
            // "abc&def" gives "abc". With no '&', indexOf returns -1 and substring throws, which
            // the outer catch reports as 10013.
            String strMobileNo = mScanQRTokenID.substring(0, mScanQRTokenID.indexOf("&"));

            if (!uniTrustFunc.checkAppLicence()) {
                // 应用授权许可码非法或已过期，请联系商务重新申请
                throw new Exception("应用授权许可码非法或已过期，请联系商务重新申请");
            }

            // strQRContent must be a JSON object. A parse failure reaches the outer catch as
            // 10013.
            final JSONObject jbResult = new JSONObject(strQRContent);
            if (jbResult.has("qrCodeSN")) // 取出二维码序列号
            {
                // The serial-number lookup runs on a new thread so the calling thread is not held
                // while getQRCodeSN works. Results are reported from this thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Bound to the main looper so the progress dialog is shown and closed on
                        // the UI thread. Posts run in order, so the close always follows the show.
                        final Handler handler = new Handler(getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showProgDlg("请稍候...");
                            }
                        });

                        try {
                            // Kept in a field so it reaches scanUtil.setQrCodeSN below. The inline
                            // branch never sets it, so there it keeps its prior value, initially
                            // "".
                            strQRCodeSN = jbResult.optString("qrCodeSN");
                            // The still-encoded strTokenID is passed here, not the decoded
                            // mScanQRTokenID.
                            String result5 = uniTrustFunc.getQRCodeSN(strTokenID, strQRCodeSN); // 通过二维码序列号获取二维码内容

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    closeProgDlg();
                                }
                            });

                            JSONObject jbScan = new JSONObject(result5);
                            if (jbScan.has("actionInfo")) {
                                // Replacing strQRContent with actionInfo means every later
                                // getScanParam call reads the fetched action content, not the
                                // scanned code that only carried qrCodeSN.
                                strQRContent = jbScan.getString("actionInfo");

                                strAppName = getScanParam(strQRContent, "appID", false);

                                strScanType = getScanParam(strQRContent, "actionName", false);
                                // Underscores are stripped before matching, so "QR_Login" becomes
                                // "QRLogin". The comparisons lower-case both sides, so "qrlogin"
                                // matches as well.
                                strScanType = strScanType.replace("_", "");
                                strServiecNo = getScanParam(strQRContent, "bizSN", false);
                                strCallbackURL = getScanParam(strQRContent, "serviceUrl", false);
                                String appAlg = getScanParam(strQRContent, "appAlg", false);
                                if (!TextUtils.isEmpty(appAlg)) {
                                    if ("SM2".equals(appAlg.toUpperCase())) {
                                        strScanAlgType = "2";
                                    } else if ("RSA".equals(appAlg.toUpperCase())) {
                                        strScanAlgType = "1";
                                    } else {
                                        strScanAlgType = "0";
                                    }
                                } else {
                                    strScanAlgType = "0";
                                }

                                // operatorType stays 0 when actionName matches none of the six
                                // names. In that case, and in any branch that skips a field,
                                // strResult, strMsgWrapper and strCertSN keep whatever values the
                                // fields already held. Codes are Login 6, Sign 7, SignEx 9,
                                // EnvelopeDecrypt 10, Seal 11 and Encryption 13.
                                int operatorType = 0;
                                if ("QRLogin".toLowerCase().equals(strScanType.toLowerCase())) {
                                    operatorType = 6;
                                    strScanType = "Login";
                                    strResult = getScanParam(strQRContent, "randomNumber", false);
                                } else if ("QRSignEx".toLowerCase().equals(strScanType.toLowerCase())) {
                                    operatorType = 9;
                                    strScanType = "SignEx";
                                    // SignEx is the only action whose payload is read with the
                                    // last getScanParam argument set to true.
                                    strResult = getScanParam(strQRContent, "messages", true);
                                    strMsgWrapper = getScanParam(strQRContent, "msgWrapper", false);
                                } else if ("QREnvelopeDecrypt".toLowerCase().equals(strScanType.toLowerCase())) {
                                    operatorType = 10;
                                    strScanType = "EnvelopeDecrypt";
                                    strResult = getScanParam(strQRContent, "encryptData", false);
                                } else if ("QRSign".toLowerCase().equals(strScanType.toLowerCase())) {
                                    operatorType = 7;
                                    strScanType = "Sign";
                                    strResult = getScanParam(strQRContent, "message", false);
                                    strMsgWrapper = getScanParam(strQRContent, "msgWrapper", false);
                                } else if ("QREncryption".toLowerCase().equals(strScanType.toLowerCase())) {
                                    operatorType = 13;
                                    strScanType = "Encryption";
                                    strResult = getScanParam(strQRContent, "randomNumber", false);
                                    strMsgWrapper = getScanParam(strQRContent, "msgWrapper", false);
                                } else if ("QRSeal".toLowerCase().equals(strScanType.toLowerCase())) {
                                    operatorType = 11;
                                    strScanType = "Seal";
                                    // The content is parsed a second time only to test for
                                    // randomNumber. Without that key, strResult is not overwritten
                                    // for a seal request.
                                    JSONObject jbSeal = new JSONObject(strQRContent);
                                    if (jbSeal.has("randomNumber"))
                                        strResult = getScanParam(strQRContent,
                                                "randomNumber", false);
                                    strMsgWrapper = getScanParam(strQRContent,
                                            "msgWrapper", false);
                                    strCertSN = getScanParam(strQRContent,
                                            "certSN", false);
                                }
                                // ScanUtil receives every collected field and reports through the
                                // callbacks. A success wraps the result with returnCode 0, and a
                                // failure is reported as 10001 with the callback text appended.
                                ScanUtil scanUtil = new ScanUtil(MainActivity.this);
                                ScanResult scanResult = new ScanResult() {
                                    @Override
                                    public void qrCodeResult(final String result) {
                                        JSONObject jbSucc = new JSONObject();
                                        try {
                                            jbSucc.put("returnCode", 0);
                                            jbSucc.put("returnMsg", "请求成功");
                                            jbSucc.put("result", result);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Result.setPayResult(jbSucc.toString());
                                        ShowResultDlg(operateState);
                                    }

                                    @Override
                                    public void qrCodeFail(String result) {
                                        JSONObject jbFail = new JSONObject();
                                        try {
                                            jbFail.put("returnCode", 10001);
                                            jbFail.put("returnMsg", "扫一扫操作失败:" + result);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        Result.setPayResult(jbFail.toString());
                                        ShowResultDlg(operateState);
                                    }
                                };

                                scanUtil.setMsgWrapper(strMsgWrapper);
                                scanUtil.setCertSn(strCertSN);
                                scanUtil.setAlgType(strScanAlgType);
                                scanUtil.setScanResult(scanResult);
                                scanUtil.setQrCodeSN(strQRCodeSN);
                                scanUtil.setAppId(strAppName);
                                scanUtil.setBizSN(strServiecNo);
                                scanUtil.setCertId(strCertID);
                                scanUtil.setCertPwd(strCertPwd);
                                scanUtil.setServiceUrl(strCallbackURL);
                                scanUtil.setMessage(strResult);
                                scanUtil.setOperatorType(operatorType);
                                scanUtil.dealScan();
                            } else {
                                JSONObject jbFail = new JSONObject();
                                try {
                                    jbFail.put("returnCode", 10013);
                                    jbFail.put("returnMsg", "扫一扫操作失败:二维码无效");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    new JSONObject();
                                    try {
                                        jbFail.put("returnCode", 10013);
                                        jbFail.put("returnMsg", "扫一扫操作失败:" + e.toString());
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                        jbFail.put("returnCode", 10013);
                                        jbFail.put("returnMsg", "扫一扫操作失败:" + e1.toString());
                                    }
                                    Result.setPayResult(jbFail.toString());
                                    ShowResultDlg(operateState);
                                }
                                Result.setPayResult(jbFail.toString());
                                ShowResultDlg(operateState);
                            }
                        } catch (final Exception e) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    closeProgDlg();
                                }
                            });
                            e.printStackTrace();
                            JSONObject jbFail = new JSONObject();
                            try {
                                jbFail.put("returnCode", 10013);
                                jbFail.put("returnMsg", "扫一扫操作失败:" + e.toString());
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            Result.setPayResult(jbFail.toString());
                            ShowResultDlg(operateState);
                        }
                    }
                }).start();
            } else {
                // Inline path: the scanned content is itself the action. It is parsed on the
                // calling thread with no progress dialog, and this branch is otherwise identical
                // to the worker path.
                strScanType = getScanParam(strQRContent, "actionName", false);
                strScanType = strScanType.replace("_", "");

                strAppName = getScanParam(strQRContent, "appID", false);
                strServiecNo = getScanParam(strQRContent, "bizSN", false);
                strCallbackURL = getScanParam(strQRContent, "serviceUrl", false);
                String appAlg = getScanParam(strQRContent, "appAlg", false);

                if (!TextUtils.isEmpty(appAlg)) {
                    if ("SM2".equals(appAlg.toUpperCase())) {
                        strScanAlgType = "2";
                    } else if ("RSA".equals(appAlg.toUpperCase())) {
                        strScanAlgType = "1";
                    } else {
                        strScanAlgType = "0";
                    }
                } else {
                    strScanAlgType = "0";
                }

                // Same action table as the worker path, so the two must be changed together.
                int operatorType = 0;
                if ("QRLogin".toLowerCase().equals(strScanType.toLowerCase())) {
                    operatorType = 6;
                    strScanType = "Login";
                    strResult = getScanParam(strQRContent, "randomNumber", false);
                } else if ("QRSignEx".toLowerCase().equals(strScanType.toLowerCase())) {
                    operatorType = 9;
                    strScanType = "SignEx";
                    strResult = getScanParam(strQRContent, "messages", true);
                    strMsgWrapper = getScanParam(strQRContent, "msgWrapper", false);
                } else if ("QREnvelopeDecrypt".toLowerCase().equals(strScanType.toLowerCase())) {
                    operatorType = 10;
                    strScanType = "EnvelopeDecrypt";
                    strResult = getScanParam(strQRContent, "encryptData", false);
                } else if ("QRSign".toLowerCase().equals(strScanType.toLowerCase())) {
                    operatorType = 7;
                    strScanType = "Sign";
                    strResult = getScanParam(strQRContent, "message", false);
                    strMsgWrapper = getScanParam(strQRContent, "msgWrapper", false);
                } else if ("QREncryption".toLowerCase().equals(strScanType.toLowerCase())) {
                    operatorType = 13;
                    strScanType = "Encryption";
                    strResult = getScanParam(strQRContent, "randomNumber", false);
                    strMsgWrapper = getScanParam(strQRContent, "msgWrapper", false);
                } else if ("QRSeal".toLowerCase().equals(strScanType.toLowerCase())) {
                    operatorType = 11;
                    strScanType = "Seal";
                    JSONObject jbSeal = new JSONObject(strQRContent);
                    if (jbSeal.has("randomNumber"))
                        strResult = getScanParam(strQRContent, "randomNumber", false);
                    strMsgWrapper = getScanParam(strQRContent, "msgWrapper", false);
                    strCertSN = getScanParam(strQRContent, "certSN", false);
                }

                ScanUtil scanUtil = new ScanUtil(MainActivity.this);
                ScanResult scanResult = new ScanResult() {
                    @Override
                    public void qrCodeResult(final String result) {
                        JSONObject jbSucc = new JSONObject();
                        try {
                            jbSucc.put("returnCode", 0);
                            jbSucc.put("returnMsg", "请求成功");
                            jbSucc.put("result", result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Result.setPayResult(jbSucc.toString());
                        ShowResultDlg(operateState);
                    }

                    @Override
                    public void qrCodeFail(String result) {
                        JSONObject jbFail = new JSONObject();
                        try {
                            jbFail.put("returnCode", 10001);
                            jbFail.put("returnMsg", "扫一扫操作失败:" + result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Result.setPayResult(jbFail.toString());
                        ShowResultDlg(operateState);
                    }
                };

                scanUtil.setMsgWrapper(strMsgWrapper);
                scanUtil.setCertSn(strCertSN);
                scanUtil.setAlgType(strScanAlgType);
                scanUtil.setScanResult(scanResult);
                scanUtil.setQrCodeSN(strQRCodeSN);
                scanUtil.setAppId(strAppName);
                scanUtil.setBizSN(strServiecNo);
                scanUtil.setCertId(strCertID);
                scanUtil.setCertPwd(strCertPwd);
                scanUtil.setServiceUrl(strCallbackURL);
                scanUtil.setMessage(strResult);
                scanUtil.setOperatorType(operatorType);
                scanUtil.dealScan();
            }
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject jbFail = new JSONObject();
            try {
                jbFail.put("returnCode", 10013);
                jbFail.put("returnMsg", "扫一扫操作失败:" + e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            Result.setPayResult(jbFail.toString());
            ShowResultDlg(operateState);
        }
    }

    /**
     * Enumerates certificate IDs for strTokenID on a new thread. The progress dialog is shown only
     * when bNeedTip is true, but the close is posted either way.
     */
    private void showEnumCertIDsActivity() {
        final Handler handlerEnum = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (bNeedTip) {
                    handlerEnum.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("枚举证书中...");
                        }
                    });
                }

                try {
                    String certIDs = uniTrustFunc.enumCertIDs(strTokenID);

                    handlerEnum.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    // An empty string means no certificates and gives 10009. Otherwise the IDs are
                    // comma-separated, e.g. "a,b" gives {"certs":[{"certID":"a"},{"certID":"b"}]}.
                    // String.split drops trailing empty parts, so "a,b," also yields two entries,
                    // while ",a" yields an empty first ID.
                    if (!"".equals(certIDs)) {
                        JSONObject jbSucc = new JSONObject();
                        jbSucc.put("returnCode", 0);
                        jbSucc.put("returnMsg", "枚举证书成功");
                        ArrayList<String> certArrayList = new ArrayList<String>();
                        JSONArray jArray = new JSONArray();
                        for (int i = 0; i < certIDs.split(",").length; i++) {
                            certArrayList.add(i, certIDs.split(",")[i]);
                            JSONObject jb = new JSONObject();
                            jb.put("certID", certIDs.split(",")[i]);
                            jArray.put(jb);
                        }
                        JSONObject jbRst = new JSONObject();
                        jbRst.put("certs", jArray);

                        jbSucc.put("result", jbRst);

                        Result.setPayResult(jbSucc.toString());
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jbFail = new JSONObject();
                        jbFail.put("returnCode", 10009);
                        jbFail.put("returnMsg", "证书不存在");
                        Result.setPayResult(jbFail.toString());
                        ShowResultDlg(operateState);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    handlerEnum.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject jbFail = new JSONObject();
                    try {
                        jbFail.put("returnCode", 10017);
                        jbFail.put("returnMsg", "枚举证书失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(jbFail.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /**
     * Fetches the certificate for strCertID on a new thread. Non-empty text is returned as
     * {"cert": text}, empty text gives 10009 and an exception gives 10018.
     */
    private void showGetCertByIDActivity() {
        final Handler handlerEnum = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (bNeedTip) {
                    handlerEnum.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("获取证书中...");
                        }
                    });
                }

                try {
                    String certIDs = uniTrustFunc.getCertByID(strCertID);

                    handlerEnum.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    if (!"".equals(certIDs)) {
                        JSONObject jbSucc = new JSONObject();
                        jbSucc.put("returnCode", 0);
                        jbSucc.put("returnMsg", "获取证书成功");

                        // The single-entry map becomes the object {"cert": ...} nested under
                        // "result".
                        Map<String, String> reslutMap = new HashMap<>();
                        reslutMap.put("cert", certIDs);
                        JSONObject jsonResultObject = new JSONObject(reslutMap);
                        jbSucc.put("result", jsonResultObject);

                        Result.setPayResult(jbSucc.toString());
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jbFail = new JSONObject();
                        jbFail.put("returnCode", 10009);
                        jbFail.put("returnMsg", "证书不存在");
                        Result.setPayResult(jbFail.toString());
                        ShowResultDlg(operateState);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    handlerEnum.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject jbFail = new JSONObject();
                    try {
                        jbFail.put("returnCode", 10018);
                        jbFail.put("returnMsg", "获取证书失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(jbFail.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /*
     * Runs UniTrustFunc calls on worker threads and reports each outcome as a JSON string {returnCode,
     * returnMsg, optional result} through Result.setPayResult, then calls ShowResultDlg(operateState).
     * returnCode 0 means success, and each operation has its own nonzero failure code.
     */

	//验证证书或者有无
	private void showVerifyCertActivity() {
		// The handler is bound to the main looper so that progress-dialog calls made from the
		// worker thread run on the UI thread.
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("验证证书中...");
						}
					});
				}
				try {
					//调用联动库接口
					String result = uniTrustFunc.verifyCert(strCertID);
					// closeProgDlg is posted even when bNeedTip was false, so closeProgDlg must
					// tolerate having no dialog open.
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					// verifyCert codes: "-1" means not found (10009), "1" means valid (0), "0"
					// means expired (10021). Any other value, including null, gives 10022.
					if ("-1".equals(result)) {
						//保存结果
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 10009);
						jsonObject.put("returnMsg", "证书不存在");
						// setPayResult and ShowResultDlg are called directly on this worker thread
						// and are not posted. Only the dialog calls go through the main-looper
						// handler.
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					} else if ("1".equals(result)) {
						//保存结果
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 0);
						jsonObject.put("returnMsg", "验证证书成功");
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					} else if ("0".equals(result)) {
						//保存结果
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 10021);
						jsonObject.put("returnMsg", "证书已过期");
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					} else {
						//保存结果
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 10022);
						jsonObject.put("returnMsg", "验证证书失败");
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					JSONObject jsonObject = new JSONObject();
					// JSONObject.put declares the checked JSONException, which forces this inner
					// try. If e.getMessage() is null, the message reads "验证证书失败:null".
					try {
						jsonObject.put("returnCode", 10022);
						jsonObject.put("returnMsg", "验证证书失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonObject.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}

	//数据加密
	private void showEncryptActivity() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("数据加密中...");
						}
					});
				}
				try {
					//调用联动库接口
					String result = uniTrustFunc.encryptDate(strResult, strCertID);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					// An empty string counts as failure (10027). Comparing against the "" literal
					// avoids calling a method on result.
					if (!"".equals(result)) {
						//保存结果
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 0);
						jsonObject.put("returnMsg", "数据加密成功");
						Map<String, Object> map = new HashMap<String, Object>();
						// Success results are nested under "result", using the key "encryptData".
						map.put("encryptData", result);
						JSONObject jsonResultObject = new JSONObject(map);
						jsonObject.put("result", jsonResultObject);
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					} else {
						//保存结果
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 10027);
						jsonObject.put("returnMsg", "数据加密失败");
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("returnCode", 10027);
						jsonObject.put("returnMsg", "数据加密失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonObject.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}

	//数据加密（新接口）
	private void showEncryptActivityNew() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("数据加密中...");
						}
					});
				}
				try {
					//调用联动库接口
					String result = uniTrustFunc.encryptDateNew(strResult, strCertID);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					if (!"".equals(result)) {
						//保存结果
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 0);
						jsonObject.put("returnMsg", "数据加密成功");
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("encryptData", result);
						JSONObject jsonResultObject = new JSONObject(map);
						jsonObject.put("result", jsonResultObject);
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					} else {
						//保存结果
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 10027);
						jsonObject.put("returnMsg", "数据加密失败");
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("returnCode", 10027);
						jsonObject.put("returnMsg", "数据加密失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonObject.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}

	//解密要用证书对应的密钥密码
	private void showDecryptActivity() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("数据解密中...");
						}
					});
				}
				try {
					//调用联动库接口
					String result = uniTrustFunc.decryptDate(strResult, strCertID, strCertPwd);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					if (!"".equals(result)) {
						//保存结果
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 0);
						jsonObject.put("returnMsg", "数据解密成功");
						Map<String, Object> map = new HashMap<String, Object>();
						// Decrypted text is returned under the key "message", not "encryptData".
						map.put("message", result);
						JSONObject jsonResultObject = new JSONObject(map);
						jsonObject.put("result", jsonResultObject);
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					} else {
						//保存结果
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 10028);
						jsonObject.put("returnMsg", "数据解密失败");
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("returnCode", 10028);
						jsonObject.put("returnMsg", "数据解密失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonObject.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}

	//数据解密（新接口）
	private void showDecryptActivityNew() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("数据解密中...");
						}
					});
				}
				try {
					//调用联动库接口
					String result = uniTrustFunc.decryptDateNew(strResult, strCertID, strCertPwd);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					if (!"".equals(result)) {
						//保存结果
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 0);
						jsonObject.put("returnMsg", "数据解密成功");
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("message", result);
						JSONObject jsonResultObject = new JSONObject(map);
						jsonObject.put("result", jsonResultObject);
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					} else {
						//保存结果
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 10028);
						jsonObject.put("returnMsg", "数据解密失败");
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("returnCode", 10028);
						jsonObject.put("returnMsg", "数据解密失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonObject.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}

	private void showGetCertInfoListActivity() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("正在获取证书列表中...");
						}
					});
				}
				try {
					//调用联动库接口
					String result = uniTrustFunc.getCertInfoList(strTokenID);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					if (!"".equals(result)) {
						//保存结果
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 0);
						jsonObject.put("returnMsg", "获取证书下载列表成功");
						// The returned string must be a JSON object. If it is not, the
						// JSONException is caught below and reported as 10031 with the parser
						// message, after closeProgDlg has already been posted once.
						JSONObject jsonResultObject = new JSONObject(result);
						jsonObject.put("result", jsonResultObject);
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					} else {
						//保存结果
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 10031);
						jsonObject.put("returnMsg", "获取证书列表失败");
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("returnCode", 10031);
						jsonObject.put("returnMsg", "获取证书列表失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonObject.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}

	private void showDownloadCertActivityNew() {

		String decoded = null;
		try {
			//解码令牌
			decoded = new String(new Base64Decoder().decode(strTokenID));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Everything above the worker thread runs on the calling thread, so strTokenID must
		// Base64-decode to text containing "&". If decoding fails, decoded stays null and this
		// throws. If there is no "&", indexOf returns -1 and substring(0, -1) throws.
		String AppName = decoded.substring(0, decoded.indexOf("&"));

		final Handler handler = new Handler(getMainLooper());

		new Thread() {
			@Override
			public void run() {
				try {
					// No progress dialog is shown here. bNeedTip is passed to
					// downloadCertByListNew instead, and on success this method writes no result.
					// Only failures are reported below.
					uniTrustFunc.downloadCertByListNew(strTokenID, strCommonName, strRequestNumber, strCertType, strCertPwd, strDevType, bNeedTip, strCertLevel, strValidity, bPwdHash);
				} catch (Exception e1) {
					// Reporting is wrapped a second time, so a failure while building the first
					// report still gets a 10032 result.
					try {
						e1.printStackTrace();
						handler.post(new Runnable() {
							@Override
							public void run() {
								closeProgDlg();
							}
						});
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("returnCode", 10032);
							jsonObject.put("returnMsg", "下载证书失败:" + e1.getMessage());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Result.setPayResult(jsonObject.toString());
						ShowResultDlg(operateState);
					} catch (Exception e) {
						e.printStackTrace();
						handler.post(new Runnable() {
							@Override
							public void run() {
								closeProgDlg();
							}
						});
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("returnCode", 10032);
							jsonObject.put("returnMsg", "下载证书失败:" + e.getMessage());
						} catch (JSONException e3) {
							e3.printStackTrace();
						}
						Result.setPayResult(jsonObject.toString());
						ShowResultDlg(operateState);
					}
				}
			}
		}.start();
	}

	private void showGetLoginValidationCodeActivity() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("正在获取登录短信验证码中...");
						}
					});
				}
				try {
					//调用联动库接口
					String result = uniTrustFunc.getLoginValidationCode(strMobile, 2);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					// When the returned code is empty, nothing is written to Result and no result
					// dialog is shown, so the caller gets no outcome for that case.
					if (!"".equals(result)) {
						// The mobile number is saved only after the code request returns a
						// non-empty result. commit() writes synchronously, which is acceptable
						// here because this runs on the worker thread.
						SharedPreferences.Editor Edit = sharedPrefs.edit();
						Edit.putString("mobile", strMobile);
						Edit.commit();
						//保存结果
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("valiationCode", result);
						JSONObject jsonResultObject = new JSONObject(map);
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 0);
						jsonObject.put("returnMsg", "获取登录短信验证码成功");
						jsonObject.put("result", jsonResultObject);
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					}

				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("returnCode", 10033);
						jsonObject.put("returnMsg", "获取登录短信验证码失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonObject.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}

	private void showUserLoginByValidationCodeActivity() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("正在短信验证码登录中...");
						}
					});
				}
				try {
					//调用联动库接口
					String result = uniTrustFunc.userLoginByValidationCode(strAccName, strAppName, strValiationCode, strMobile);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					// As with the code request, an empty token gives no result and no dialog. Only
					// a non-empty token or an exception produces a report.
					if (!"".equals(result)) {
						//保存结果
						Map<String, Object> map = new HashMap<String, Object>();
						// The login token comes back under "tokenID". The download method later
						// expects a token in the "AppName&..." form after Base64 decoding.
						map.put("tokenID", result);
						JSONObject jsonResultObject = new JSONObject(map);
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("returnCode", 0);
						jsonObject.put("returnMsg", "用户短信验证码登录成功");
						jsonObject.put("result", jsonResultObject);
						Result.setPayResult(jsonObject.toString());
						//展示结果
						ShowResultDlg(operateState);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("returnCode", 10034);
						jsonObject.put("returnMsg", "短信验证码登录失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonObject.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}

    /*
     * Each show* method runs one blocking UniTrustFunc call on a new worker thread. It reports the
     * outcome as JSON through Result.setPayResult and then ShowResultDlg(operateState). A returnCode
     * of 0 means success, and each operation has its own failure code. The input fields are read on
     * the worker thread when the call runs, not when the method is called.
     */

    private void showGetMacActivity() {
        // Bound to the main looper so the dialog calls run on the UI thread while the network call
        // blocks this worker thread.
        final Handler sub_handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                // Both posts go to the same handler with no delay, so they run in order and the
                // close never overtakes the show. When bNeedTip is false, closeProgDlg is still
                // posted on every path, so it has to cope with no dialog being open.
                if (bNeedTip)
                    sub_handler.post(new Runnable(){
                        @Override
                        public void run() {
                            showProgDlg("正在获取短信验证码中...");
                        }
                    });
                try {
                    String res = uniTrustFunc.getMAC(strMobile, strMACType,strAppName);
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    // The mobile number is stored only after a non-empty reply, so a failed
                    // request keeps the previously saved number.
                    if ("".equals(res) == false) {
                        SharedPreferences.Editor editor = sharedPrefs.edit();
                        //立即提交刚才的数据

                        editor.putString("mobile", strMobile);
                        // commit writes synchronously. That is acceptable on this worker thread
                        // and ensures the value is saved before the result is reported.
                        editor.commit();

                        // The value is nested under "result", e.g.
                        // {"returnCode":0,"returnMsg":"获取短信验证码成功","result":{"MAC":"123456"}}.
                        Map map = new HashMap();
                        map.put("MAC", res);
                        JSONObject json1 = new JSONObject(map);
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "获取短信验证码成功");
                        json.put("result", json1);
                        // The result is stored before ShowResultDlg runs, so anything that reads
                        // it there sees this operation's outcome.
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10033);
                        json.put("returnMsg", "获取登录短信验证码失败");

                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    // put with a literal key and a String or int value does not throw in practice.
                    // This catch only satisfies the checked exception, and the object is reported
                    // either way.
                    try {
                        json.put("returnCode", 10033);
                        // The exception text is appended to the message, so callers should match
                        // on returnCode, not on returnMsg.
                        json.put("returnMsg", "获取登录短信验证码失败:"+e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    private void showLoginByMacActivity() {
        final Handler sub_handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run() {
                if (bNeedTip)
                    sub_handler.post(new Runnable(){
                        @Override
                        public void run() {
                            showProgDlg("正在短信验证码登录中...");
                        }
                    });
                try {
                    // An empty token means failure (10034), and exceptions use the same code. A
                    // token is returned as {"result":{"tokenID":...}}.
                    String tokenId = uniTrustFunc.loginByMAC(strAccName,strValiationCode,strAppName);
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    if("".equals(tokenId) == false){
                        Map map = new HashMap();
                        map.put("tokenID", tokenId);
                        JSONObject json1 = new JSONObject(map);
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "用户短信验证码登录成功");
                        json.put("result", json1);
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }else {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10034);
                        json.put("returnMsg", "短信验证码登录失败");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10034);
                        json.put("returnMsg", "短信验证码登录失败:"+e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    private void showLoginByMacActivityNew() {
        final Handler sub_handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run() {
                if (bNeedTip)
                    sub_handler.post(new Runnable(){
                        @Override
                        public void run() {
                            showProgDlg("正在短信验证码登录中...");
                        }
                    });
                try {
                    // Same codes and JSON shape as showLoginByMacActivity, but the certificate
                    // number strPaperNo is also sent with the request.
                    String tokenId = uniTrustFunc.loginByMACNew(strAccName,strValiationCode,strAppName,strPaperNo);
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    if("".equals(tokenId) == false){
                        Map map = new HashMap();
                        map.put("tokenID", tokenId);
                        JSONObject json1 = new JSONObject(map);
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "用户短信验证码登录成功");
                        json.put("result", json1);
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }else {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10034);
                        json.put("returnMsg", "短信验证码登录失败");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10034);
                        json.put("returnMsg", "短信验证码登录失败:"+e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    private void showUserLoginByPwdActivity() {
        final Handler sub_handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run() {
                if (bNeedTip)
                    sub_handler.post(new Runnable(){
                        @Override
                        public void run() {
                            showProgDlg("正在账户登录中...");
                        }
                    });
                try {
                    // On success the token is nested under "result" as "tokenID". 10005 is the
                    // code used when the call throws.
                    String tokenId = uniTrustFunc.userLoginByPwd(strAccName,strAppName,strPwd,false,strPaperType,strPaperNo);
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    if("".equals(tokenId) == false){
                        Map map = new HashMap();
                        map.put("tokenID", tokenId);
                        JSONObject json1 = new JSONObject(map);
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "用户登录成功");
                        json.put("result", json1);
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10005);
                        json.put("returnMsg", "用户登录失败:"+e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    private void showUserLoginByNoPwdActivity() {
        final Handler sub_handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run() {
                if (bNeedTip)
                    sub_handler.post(new Runnable(){
                        @Override
                        public void run() {
                            showProgDlg("正在账户登录中...");
                        }
                    });
                try {
                    // strCommonName takes the place of the password that
                    // showUserLoginByPwdActivity sends. The result shape and codes are the same.
                    String tokenId =  uniTrustFunc.userLoginByNoPwd(strAccName,strAppName,strCommonName,false,strPaperType,strPaperNo);
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    if("".equals(tokenId) == false) {
                        Map map = new HashMap();
                        map.put("tokenID", tokenId);
                        JSONObject json1 = new JSONObject(map);
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "用户登录成功");
                        json.put("result", json1);
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10005);
                        json.put("returnMsg", "用户登录失败:"+e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    private void showEblGetTokenActivity() {
        final Handler sub_handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run() {
                if (bNeedTip)
                    sub_handler.post(new Runnable(){
                        @Override
                        public void run() {
                            showProgDlg("正在账户登录中...");
                        }
                    });
                try {
                    // Reads strAccountName, not strAccName, so callers of this flow must set that
                    // field instead.
                    String tokenId =  uniTrustFunc.eblGetToken(strPaperNo,strAccountName);
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    if("".equals(tokenId) == false) {
                        Map map = new HashMap();
                        map.put("tokenID", tokenId);
                        JSONObject json1 = new JSONObject(map);
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "用户登录成功");
                        json.put("result", json1);
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10005);
                        json.put("returnMsg", "用户登录失败:"+e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    private void showRenewCertActivity() {
        final Handler sub_handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run() {
                if (bNeedTip)
                    sub_handler.post(new Runnable(){
                        @Override
                        public void run() {
                            showProgDlg("更新证书中...");
                        }
                    });
                try {
                    String strRet = uniTrustFunc.renewCert(strTokenID,strCertID,strCertPwd,strValidity,bNeedTip,strOrderId,strMerchId);
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    // The reported outcome is chosen from the renewal's answer: "2" gives 10009, any
                    // other non-empty value gives 0, and an empty value gives 10008. A thrown
                    // exception gives 10041.
                    if("".equals(strRet) == false){
                        if("2".equals(strRet)){
                            JSONObject json = new JSONObject();
                            json.put("returnCode", 10009);
                            json.put("returnMsg", "证书不存在");
                            Result.setPayResult(json.toString());
                            ShowResultDlg(operateState);
                        }else{
                            JSONObject json = new JSONObject();
                            json.put("returnCode", 0);
                            json.put("returnMsg", "更新证书成功");
                            Result.setPayResult(json.toString());
                            ShowResultDlg(operateState);
                        }
                    }else{
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10008);
                        json.put("returnMsg", "证书保护口令错误");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10041);
                        json.put("returnMsg", "更新证书失败:"+e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    private void showRenewCertActivityNew() {
        final Handler sub_handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (bNeedTip)
                    sub_handler.post(new Runnable(){
                        @Override
                        public void run() {
                            showProgDlg("更新证书中...");
                        }
                    });
                try {
                    // The new certificate ID comes back from the call.
                    String certId = uniTrustFunc.renewCertNew(strTokenID,strCertID,strCertPwd,strValidity,bNeedTip,strOrderId,strMerchId);
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    if("".equals(certId) == false){
                        JSONObject json = new JSONObject();
                        // certID sits at the top level of the JSON, not under "result" as in the
                        // login methods.
                        json.put("certID", certId);
                        json.put("returnCode", 0);
                        json.put("returnMsg", "更新证书成功");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10009);
                        json.put("returnMsg", "证书不存在");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10041);
                        json.put("returnMsg", "更新证书失败:"+e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    private void showRevokeCertActivity() {
        final Handler sub_handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run() {
                if (bNeedTip)
                    sub_handler.post(new Runnable(){
                        @Override
                        public void run() {
                            showProgDlg("撤销证书中...");
                        }
                    });
                try {
                    // The returned string selects the outcome: "2" gives 10009, any other
                    // non-empty value gives 0, and an empty string gives 10042, the same code used
                    // when the call throws.
                    String userType = uniTrustFunc.revokeCert(strTokenID,strCertID,strCertPwd,bNeedTip);
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    if ("".equals(userType) == false) {
                        if("2".equals(userType)){
                            JSONObject json = new JSONObject();
                            json.put("returnCode", 10009);
                            json.put("returnMsg", "证书不存在");
                            Result.setPayResult(json.toString());
                            ShowResultDlg(operateState);
                        }else{
                            JSONObject json = new JSONObject();
                            json.put("returnCode", 0);
                            json.put("returnMsg", "撤销证书成功");
                            Result.setPayResult(json.toString());
                            ShowResultDlg(operateState);
                        }
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10042);
                        json.put("returnMsg", "撤销证书失败");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sub_handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10042);
                        json.put("returnMsg", "撤销证书失败:"+e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            } //run end
        }.start();
    }

    /*
     * Each operation below starts its own worker thread and reads the fields when that thread runs,
     * not when the method is called. It calls uniTrustFunc and reports one JSON object with
     * returnCode, returnMsg and sometimes result. The report goes through Result.setPayResult,
     * followed by ShowResultDlg(operateState). returnCode 0 means success, and each operation has its
     * own non-zero codes.
     */

    /**
     * 证书撤销新接口
     */
    private void showRevokeCertActivityNew() {
        // 创建一个Handler实例，用来接收子线程的信息
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                // The progress dialog is shown only when bNeedTip is set. The same flag is also
                // passed to revokeCertNew.
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("撤销证书中...");
                        }
                    });
                }
                try {
                    String strRet = uniTrustFunc.revokeCertNew(strTokenID,
                            strCertID, strCertPwd, bNeedTip);
                    // Posts on this handler run on the main thread in the order they were queued,
                    // so this close runs after the showProgDlg post above. It is posted even when
                    // bNeedTip is false, so closeProgDlg has to cope with no dialog being shown.
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    // revokeCertNew reports its outcome through the string it returns. "" is a
                    // failure (10042), "2" means the certificate does not exist (10009), and any
                    // other value counts as success (0). The empty check must stay first, so "2"
                    // is only tested on a non-empty result.
                    if (!"".equals(strRet)) {
                        if ("2".equals(strRet)) {
                            JSONObject json = new JSONObject();
                            json.put("returnCode", 10009);
                            json.put("returnMsg", "证书不存在");
                            Result.setPayResult(json.toString());
                            ShowResultDlg(operateState);
                        } else {
                            JSONObject json = new JSONObject();
                            json.put("returnCode", 0);
                            json.put("returnMsg", "撤销证书成功");
                            Result.setPayResult(json.toString());
                            ShowResultDlg(operateState);
                        }
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10042);
                        json.put("returnMsg", "撤销证书失败");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    // Any exception ends here and is reported as 10042, including one caused by
                    // uniTrustFunc still being null. The message is joined by string
                    // concatenation, so an exception without a message shows as "撤销证书失败:null".
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10042);
                        json.put("returnMsg", "撤销证书失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /**
     * 证书变更
     */
    private void showModifyCertActivity() {
        // 创建一个Handler实例，用来接收子线程的信息
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("变更证书中...");
                        }
                    });
                }
                try {
                    // The identity fields and strExtInfos are sent as they stand. Any field the
                    // caller never set goes out as its empty-string default.
                    String strRet = uniTrustFunc.modifyCert(strTokenID, strCertID,
                            strCertPwd, strCommonName, strPaperType, strPaperNo, strExtInfos, strOrderId, strMerchId, bNeedTip);
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    // Any non-empty string from modifyCert counts as success, and its content is
                    // not put into the result.
                    if (!"".equals(strRet)) {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "变更证书成功");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10080);
                        json.put("returnMsg", "变更证书失败");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    // This outer try covers the reporting of the failure itself. If that throws,
                    // the second handler closes the dialog again and reports 10080 with the second
                    // exception's message.
                    try {
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            public void run() {
                                closeProgDlg();
                            }
                        });
                        JSONObject json = new JSONObject();
                        try {
                            json.put("returnCode", 10080);
                            json.put("returnMsg", "变更证书失败:" + e.getMessage());

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        handler.post(new Runnable() {
                            public void run() {
                                closeProgDlg();
                            }
                        });
                        JSONObject json = new JSONObject();
                        try {
                            json.put("returnCode", 10080);
                            json.put("returnMsg", "变更证书失败:" + e1.getMessage());
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                }
            }
        }.start();
    }

    /**
     * 证书重签
     */
    private void showReissueCertActivity() {
        // 创建一个Handler实例，用来接收子线程的信息
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("证书重签中...");
                        }
                    });
                }
                try {
                    // The dialog is closed on the main thread once reissueCert returns without
                    // throwing.
                    uniTrustFunc.reissueCert(strTokenID, strCertSN, strCommonName, strPaperType, strPaperNo, strCertType, strCertPwd, bNeedTip);
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                } catch (Exception e) {
                    // Failures here are reported as 10073, with the same two-level fallback as in
                    // certificate modification.
                    try {
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            public void run() {
                                closeProgDlg();
                            }
                        });
                        JSONObject json = new JSONObject();
                        try {
                            json.put("returnCode", 10073);
                            json.put("returnMsg", "证书重签失败:" + e.getMessage());

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        handler.post(new Runnable() {
                            public void run() {
                                closeProgDlg();
                            }
                        });
                        JSONObject json = new JSONObject();
                        try {
                            json.put("returnCode", 10073);
                            json.put("returnMsg", "证书重签失败:" + e1.getMessage());
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        }
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                }
            }
        }.start();
    }

    /**
     * 申请制章
     */
    private void showMakeSeal() {
        // 创建一个Handler实例，用来接收子线程的信息
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("申请制章中...");
                        }
                    });
                }
                try {
                    // A non-empty seal picture path replaces whatever strPicData held with the
                    // data read from that file before makeSeal is called. With an empty path,
                    // strPicData is sent as given.
                    if (!"".equals(strSealPicPath)) {
                        // 图片文件
                        strPicData = uniTrustFunc.getSealPicData(strSealPicPath);
                    }
                    String strRet = uniTrustFunc.makeSeal(strTokenID, strUserType, strUserName, strSealID, strSealName, strPicData, strPicType, strCertID, strCertPwd, strOrderId, strMerchId);
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    // On success the new seal ID is wrapped as {"sealID": id} and placed under
                    // "result".
                    if (!"".equals(strRet)) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("sealID", strRet);
                        JSONObject jsonArray = new JSONObject(map);
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "申请制章成功");
                        json.put("result", jsonArray);
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10051);
                        json.put("returnMsg", "申请制章失败");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10051);
                        json.put("returnMsg", "申请制章失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /**
     * 申请印章
     */
    private void showApplySeal() {
        // 创建一个Handler实例，用来接收子线程的信息
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("申请印章中...");
                        }
                    });
                }
                try {
                    // Unlike makeSeal, no picture path is read here, so strPicData must already
                    // hold the picture data. No order or merchant ID is passed either.
                    String strRet = uniTrustFunc.applySeal(strTokenID, strUserType, strUserName, strSealID, strSealName, strPicData, strPicType, strCertID, strCertPwd);
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    // Same result shape as seal making: {"sealID": id} under "result". Empty maps
                    // to 10038.
                    if (!"".equals(strRet)) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("sealID", strRet);
                        JSONObject jsonArray = new JSONObject(map);
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "申请印章成功");
                        json.put("result", jsonArray);
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10038);
                        json.put("returnMsg", "申请印章失败");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10038);
                        json.put("returnMsg", "申请印章失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /**
     * 枚举印章ID
     */
    private void showEnumSealIDsActivity() {
        // 创建一个Handler实例，用来接收子线程的信息
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("枚举印章中...");
                        }
                    });
                }
                try {
                    // strTokenID alone selects which seals are listed.
                    String strRet = uniTrustFunc.enumSealIDs(strTokenID);
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    // An empty string means no seals exist (10039). This is kept apart from an
                    // exception, which reports 10040.
                    if (!"".equals(strRet)) {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "枚举印章成功");

                        ArrayList<String> list = new ArrayList<String>();
                        JSONArray JSONArray = new JSONArray();
                        // strRet is a comma-separated list of seal IDs. "a,b" gives two entries.
                        // "a,b," also gives two, because String.split drops trailing empty
                        // strings. ",a" gives an empty first entry. Each entry goes into list, and
                        // list is what is stored under "sealInfos" in the result.
                        for (int i = 0; i < strRet.split(",").length; i++) {
                            list.add(i, strRet.split(",")[i]);
                            JSONObject jsonSign = new JSONObject();
                            jsonSign.put("sealID", strRet.split(",")[i]);
                            JSONArray.put(jsonSign);
                        }
                        JSONObject jsonFromList = new JSONObject();
                        jsonFromList.put("sealInfos", list);
                        json.put("result", jsonFromList);
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10039);
                        json.put("returnMsg", "印章不存在");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10040);
                        json.put("returnMsg", "枚举印章失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /**
     * 获取账户是否存在
     */
    private void showIsAccountExistedActivity() {
        // 创建一个Handler实例，用来接收子线程的信息
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("获取账户是否存在中...");
                        }
                    });
                }
                try {
                    String strRet = uniTrustFunc
                            .getIsAccountExisted(strAccountName, strAppName, strPaperType, strPaperNo);
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    // strRet is passed through unparsed as "result". Empty counts as a failure
                    // (10047), so any valid answer from getIsAccountExisted is a non-empty string.
                    if (!"".equals(strRet)) {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "获取账户是否存在成功");
                        json.put("result", strRet);
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10047);
                        json.put("returnMsg", "获取账户是否存在失败");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10047);
                        json.put("returnMsg",
                                "获取账户是否存在失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /**
     * 重置证书保护口令
     */
    private void showResetCertPwdActivity() {
        // 创建一个Handler实例，用来接收子线程的信息
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("重置证书口令中...");
                        }
                    });
                }
                try {
                    // Only the new password is sent; strCertPwd is not passed to resetCertPwd.
                    String strRet = uniTrustFunc.resetCertPwd(strTokenID, strCertID, strNewCertPwd);
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    // This uses the same return convention as certificate revocation, but the
                    // codes differ. Empty maps to 10008 (wrong protection password), "2" to 10009,
                    // any other value to success, and an exception to 10049.
                    if (!"".equals(strRet)) {
                        if ("2".equals(strRet)) {
                            JSONObject json = new JSONObject();
                            json.put("returnCode", 10009);
                            json.put("returnMsg", "证书不存在");
                            Result.setPayResult(json.toString());
                            ShowResultDlg(operateState);
                        } else {
                            JSONObject json = new JSONObject();
                            json.put("returnCode", 0);
                            json.put("returnMsg", "重置证书保护口令成功");
                            Result.setPayResult(json.toString());
                            ShowResultDlg(operateState);
                        }
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10008);
                        json.put("returnMsg", "证书保护口令错误");
                        Result.setPayResult(json.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10049);
                        json.put("returnMsg", "重置证书保护口令失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /*
     * Runs each UniTrustFunc operation on its own background thread. The outcome is published as a
     * JSON string through Result.setPayResult, and ShowResultDlg is then called with operateState.
     * returnCode is 0 for success and an operation-specific non-zero code for failure.
     */

    /**
     * Resets the account mobile number; failure code 10050.
     */
    private void showSetMobileActivity() {
    	// run() executes on a worker thread, so dialog calls are posted to a Handler on the main
    	// looper to run on the UI thread.
    	final Handler handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run(){
            	
            	// bNeedTip only decides whether the progress dialog is shown; the close is posted
            	// on every path regardless.
            	if(bNeedTip == true){
	            	handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	showProgDlg("正在重置手机号中...");
	                    }
	                });
            	}
	           
            	JSONObject jsonObj = null;
            	try {
            		String sResult = uniTrustFunc.setMobile(strTokenID, strMobile);
					// The dialog is closed before the result is built, so it goes away whether the
					// service returned text or an empty string.
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					// An empty string from setMobile counts as failure 10050; any other text
					// counts as success and is not copied into the result.
					if(!"".equals(sResult)){
						//进入账户结果页面
						jsonObj = new JSONObject();
						jsonObj.put("returnCode", 0);
						jsonObj.put("returnMsg", "重置账户手机号码成功");
						
						Result.setPayResult(jsonObj.toString());
                        
                        ShowResultDlg(operateState);
					}else{
						jsonObj = new JSONObject();
						jsonObj.put("returnCode", 10050);
						jsonObj.put("returnMsg", "重置账户手机号码失败");
					
						Result.setPayResult(jsonObj.toString());
                        
                        ShowResultDlg(operateState);
					}

				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					jsonObj = new JSONObject();
					// JSONObject.put declares the checked JSONException, so building the error
					// result needs its own try inside this catch.
					try {
						jsonObj.put("returnCode", 10050);
						// e.getMessage() may be null, in which case concatenation appends the text
						// "null".
						jsonObj.put("returnMsg", "重置账户手机号码失败:" + e.getMessage());
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
					
					Result.setPayResult(jsonObj.toString());
                    
                    ShowResultDlg(operateState);
				}
            }
        }.start();
    }

    /**
     * Queries a seal's status; failure code 10052.
     */
    private void showQuerySealStatusActivity() {
    	final Handler handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run(){
            	
            	if(bNeedTip == true){
	            	handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	showProgDlg("查询电子印章状态中...");
	                    }
	                });
            	}

            	JSONObject jsonObj = null;
            	try {
            		String sResult = uniTrustFunc.querySealStatus(strTokenID, strUserType, strSealID);
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					if(!"".equals(sResult)){
						//进入查询电子印章状态页面
						jsonObj = new JSONObject();
						jsonObj.put("returnCode", 0);
						jsonObj.put("returnMsg", "查询电子印章状态成功");
						
						// The status text is returned as the single entry result.sealStatus.
						Map<String, String> msg = new HashMap<String, String>();
						msg.put("sealStatus", sResult);
						
						JSONObject resultMsg = new JSONObject(msg);
						jsonObj.put("result", resultMsg);
                        
						Result.setPayResult(jsonObj.toString());

                        ShowResultDlg(operateState);
					}else{
						jsonObj = new JSONObject();
						jsonObj.put("returnCode", 10052);
						jsonObj.put("returnMsg", "查询电子印章状态失败");
						
						Result.setPayResult(jsonObj.toString());
                        
                        ShowResultDlg(operateState);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					jsonObj = new JSONObject();
					try {
						jsonObj.put("returnCode", 10052);
						jsonObj.put("returnMsg", "查询电子印章状态失败:" + e.getMessage());
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
					
					Result.setPayResult(jsonObj.toString());
                    
                    ShowResultDlg(operateState);
				}
            }
        }.start();
    }

    /**
     * Fetches a seal; failure code 10053, shared with showGetSealActivityNew.
     */
    private void showGetSealActivity() {
    	final Handler handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run(){
            	
            	if(bNeedTip == true){
	            	handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	showProgDlg("获取电子印章中...");
	                    }
	                });
            	}
            	
            	JSONObject jsonObj = null;
            	try {
            		String sResult = uniTrustFunc.getSeal(strTokenID, strUserType, strSealID, strCertID);
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					if(!"".equals(sResult)){
						//进入获取电子印章页面
						jsonObj = new JSONObject();
						jsonObj.put("returnCode", 0);
						jsonObj.put("returnMsg", "获取电子印章成功");

						// The seal result must parse as a JSON object. If it does not, the
						// JSONException is caught below and reported as 10053 with the parse
						// message, even though the service call returned.
						JSONObject resultMsg = new JSONObject(sResult);
						jsonObj.put("result", resultMsg);
                        
						Result.setPayResult(jsonObj.toString());

                        ShowResultDlg(operateState);
					}else{
						jsonObj = new JSONObject();
						// Both seal fetch methods report 10053 with the same messages, so the
						// result alone does not show which one ran.
						jsonObj.put("returnCode", 10053);
						jsonObj.put("returnMsg", "获取电子印章失败");
						
						Result.setPayResult(jsonObj.toString());
                        
                        ShowResultDlg(operateState);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					jsonObj = new JSONObject();
					try {
						jsonObj.put("returnCode", 10053);
						jsonObj.put("returnMsg", "获取电子印章失败:" + e.getMessage());
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
					
					Result.setPayResult(jsonObj.toString());
                    
                    ShowResultDlg(operateState);
				}
            }
        }.start();
    }

    /**
     * Fetches a seal with order and merchant identifiers; failure code 10053.
     */
    private void showGetSealActivityNew() {
    	final Handler handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run(){
            	
            	if(bNeedTip == true){
	            	handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	showProgDlg("获取电子印章中...");
	                    }
	                });
            	}
            	
            	JSONObject jsonObj = null;
            	try {
            		// Unlike getSeal, this call takes strCertID before strSealID, followed by
            		// strOrderId and strMerchId; keep that order when editing either call.
            		String sResult = uniTrustFunc.getSealNew(strTokenID, strUserType, strCertID, strSealID,strOrderId,strMerchId);
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					if(!"".equals(sResult)){
						//进入获取电子印章页面
						jsonObj = new JSONObject();
						jsonObj.put("returnCode", 0);
						jsonObj.put("returnMsg", "获取电子印章成功");

						// Same parsing rule as showGetSealActivity: non-object text ends in the
						// catch as 10053.
						JSONObject resultMsg = new JSONObject(sResult);
						jsonObj.put("result", resultMsg);
                        
						Result.setPayResult(jsonObj.toString());

                        ShowResultDlg(operateState);
					}else{
						jsonObj = new JSONObject();
						jsonObj.put("returnCode", 10053);
						jsonObj.put("returnMsg", "获取电子印章失败");
						
						Result.setPayResult(jsonObj.toString());
                        
                        ShowResultDlg(operateState);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					jsonObj = new JSONObject();
					try {
						jsonObj.put("returnCode", 10053);
						jsonObj.put("returnMsg", "获取电子印章失败:" + e.getMessage());
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
					
					Result.setPayResult(jsonObj.toString());
                    
                    ShowResultDlg(operateState);
				}
            }
        }.start();
    }

    /**
     * Resets the account password; failure code 10054, shared with showChangeUserPasswordActivity.
     */
    private void showResetUserPasswordActivity() {
    	final Handler handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run(){
            	
            	if(bNeedTip == true){
	            	handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	showProgDlg("重置账户密码中...");
	                    }
	                });
            	}
	           
            	JSONObject jsonObj = null;
            	try {
            		// Success is inferred only from the absence of an exception; nothing returned
            		// by the call is checked.
            		uniTrustFunc.setAccountPassword(strTokenID, strAccountName, strPwd, strAppName);
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					//进入重置账户密码成功页面
					jsonObj = new JSONObject();
					jsonObj.put("returnCode", 0);
					jsonObj.put("returnMsg", "重置账户密码成功");

					Result.setPayResult(jsonObj.toString());
                    
                    ShowResultDlg(operateState);
					
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					jsonObj = new JSONObject();
					try {
						// The returnMsg text is what separates this from a failed password change,
						// which uses the same code.
						jsonObj.put("returnCode", 10054);
						jsonObj.put("returnMsg", "重置账户密码失败:" + e.getMessage());
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
					
					Result.setPayResult(jsonObj.toString());
                     
                    ShowResultDlg(operateState);
				}
            }
        }.start();
    }

    /**
     * Changes the account password using strOldPwd and strPwd; failure code 10054.
     */
    private void showChangeUserPasswordActivity() {
    	final Handler handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run(){
            	
            	if(bNeedTip == true){
	            	handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	showProgDlg("修改账户密码中...");
	                    }
	                });
            	}
	           
            	JSONObject jsonObj = null;
            	try {
            		// As with the reset, success means only that no exception was thrown.
            		uniTrustFunc.changeAccountPassword(strTokenID, strAccountName, strOldPwd, strPwd, strAppName);
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					//进入修改账户密码成功页面
					jsonObj = new JSONObject();
					jsonObj.put("returnCode", 0);
					jsonObj.put("returnMsg", "修改账户密码成功");

					Result.setPayResult(jsonObj.toString());
                    
                    ShowResultDlg(operateState);
					
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					jsonObj = new JSONObject();
					try {
						jsonObj.put("returnCode", 10054);
						jsonObj.put("returnMsg", "修改账户密码失败:" + e.getMessage());
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
					
					Result.setPayResult(jsonObj.toString());
                     
                    ShowResultDlg(operateState);
				}
            }
        }.start();
    }

    /**
     * Registers a personal account with the SMS validation code; failure code 10035.
     */
    private void showRegisterPersonalAccountActivity() {
    	final Handler handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run(){
            	
            	if(bNeedTip == true){
	            	handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	showProgDlg("正在账户短信验证码注册中...");
	                    }
	                });
            	}
	           
            	JSONObject jsonObj = null;
            	try {
            		String strAccountUID = uniTrustFunc.userRegisterPersonalAccount(strAccountName, strAppName, strValiationCode, strMobile);
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					if(!"".equals(strAccountUID)){
						//进入账户结果页面
						
						Map<String, String> msg = new HashMap<String, String>();
						// The new account UID is returned to the caller as result.accountUID.
						msg.put("accountUID", strAccountUID);
						
						JSONObject resultMsg = new JSONObject(msg);
						JSONObject jsonObj1 = new JSONObject();
						jsonObj1.put("returnCode", 0);
						jsonObj1.put("returnMsg", "注册账户成功");
						jsonObj1.put("result", resultMsg);

						Result.setPayResult(jsonObj1.toString());
                        
                        ShowResultDlg(operateState);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					jsonObj = new JSONObject();
					try {
						jsonObj.put("returnCode", 10035);
						jsonObj.put("returnMsg", "注册账户失败:" + e.getMessage());
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
					
					Result.setPayResult(jsonObj.toString());
                    
                    ShowResultDlg(operateState);
				}
            }
        }.start();
    }

    /**
     * Reads the account certification level; failure code 10055.
     */
    private void showGetAccountCertificationActivity() {
    	final Handler handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run(){
            	
            	if(bNeedTip == true){
	            	handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	showProgDlg("正在获取账户认证等级中...");
	                    }
	                });
            	}
            	
            	JSONObject jsonObj = null;
            	try {
            		// String concatenation turns any return value into text, so a null return
            		// becomes "null" and still passes the non-empty check.
            		String sResult = "" + uniTrustFunc.getAccountCertification(strTokenID, strAccountName, strAppName);
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					if(!"".equals(sResult)){
						//进入获取账户认证等级页面
						Map<String, String> msg = new HashMap<String, String>();
						// The level is returned as text under result.certification.
						msg.put("certification", sResult);
						
						JSONObject resultMsg = new JSONObject(msg);
						JSONObject jsonObj1 = new JSONObject();
						jsonObj1.put("returnCode", 0);
						jsonObj1.put("returnMsg", "获取账户认证等级成功");
						jsonObj1.put("result", resultMsg);
						
						Result.setPayResult(jsonObj1.toString());
                        
                        ShowResultDlg(operateState);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					jsonObj = new JSONObject();
					try {
						jsonObj.put("returnCode", 10055);
						jsonObj.put("returnMsg", "获取账户认证等级失败:" + e.getMessage());
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
					
					Result.setPayResult(jsonObj.toString());
                    
                    ShowResultDlg(operateState);
				}
            }
        }.start();
    }

    /**
     * Sets the account certification level from name, paper type and paper number; failure code
     * 10056.
     */
    private void showSetAccountCertificationActivity() {
    	final Handler handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run(){
            	
            	if(bNeedTip == true){
	            	handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	showProgDlg("正在设置账户认证等级中...");
	                    }
	                });
            	}
	           
            	JSONObject jsonObj = null;
            	try {
            		// Integer.parseInt throws NumberFormatException on an empty or non-numeric
            		// strCertification, including the "" default. That case lands in the catch
            		// below and is reported as 10056.
            		uniTrustFunc.setAccountCertification(strTokenID, strCommonName, strPaperType, strPaperNo, Integer.parseInt(strCertification));
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					//进入设置账户认证等级成功页面
					jsonObj = new JSONObject();
					// Success means only that neither the parse nor the service call threw.
					jsonObj.put("returnCode", 0);
					jsonObj.put("returnMsg", "设置账户认证等级成功");
					
					Result.setPayResult(jsonObj.toString());
                    
                    ShowResultDlg(operateState);
					
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					jsonObj = new JSONObject();
					try {
						jsonObj.put("returnCode", 10056);
						jsonObj.put("returnMsg", "设置账户认证等级失败:" + e.getMessage());
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
					
					Result.setPayResult(jsonObj.toString());
                    
                    ShowResultDlg(operateState);
				}
            }
        }.start();
    }

    /**
     * Looks up the latest client info for strCientName and strCurrentVersion; failure code 10057.
     */
    private void showGetClientLatestInfoActivity() {
    	final Handler handler = new Handler(getMainLooper());
        new Thread(){
            @Override
            public void run(){
            	
            	if(bNeedTip == true){
	            	handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	showProgDlg("正在获取客户端最新信息中...");
	                    }
	                });
            	}
	           
            	JSONObject jsonObj = null;
            	try {
            		String strResult = uniTrustFunc.getClientLatestInfo(strCientName, strCurrentVersion);
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					if(!"".equals(strResult)){
						//进入获取客户端最新信息页面

						jsonObj = new JSONObject();
						jsonObj.put("returnCode", 0);
						jsonObj.put("returnMsg", "获取客户端最新信息成功");
						// The result is stored as a plain string, not parsed. Consumers get a JSON
						// string value here rather than a nested object as in the seal methods.
						jsonObj.put("result", strResult);
                        
						Result.setPayResult(jsonObj.toString());

                        ShowResultDlg(operateState);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					
					handler.post(new Runnable(){
	                    @Override
	                    public void run() {
	                    	closeProgDlg();
	                    }
	                });
					
					jsonObj = new JSONObject();
					try {
						jsonObj.put("returnCode", 10057);
						jsonObj.put("returnMsg", "获取客户端最新信息失败:" + e.getMessage());
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
					
					Result.setPayResult(jsonObj.toString());
                    
                    ShowResultDlg(operateState);
				}
            }
        }.start();
    }

    /*
     * Each query runs its blocking UniTrustFunc call on a new worker thread and reports through Result
     * and ShowResultDlg. The fields below are read by those threads when they run, not when the query
     * is started, so a change made in between affects the request.
     */

    /**
     * 获取账户个人信息
     */
    private void showGetPersonalInfoActivity() {
        // The handler is bound to the main looper rather than the caller's looper, so the method
        // can be started from any thread and the progress dialog is still shown and closed on the
        // UI thread.
        final Handler handler = new Handler(getMainLooper());
        Thread thread = new Thread() {
            @Override
            public void run() {
                // The show and close requests go through the same handler queue, so the close
                // always runs after the show, even when the call below returns at once.
                if (bNeedTip == true) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("获取账户信息中...");
                        }
                    });
                }
                try {
                    // This blocks the worker thread until the SDK returns. A null uniTrustFunc
                    // throws here and is reported through the catch block as code 10052.
                    final String strPersonInfo = uniTrustFunc.getPersonalInfo(strTokenID);
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    // Only the empty string counts as failure. A null reply passes this test and
                    // is reported with code 0, and org.json drops a "result" key whose value is
                    // null.
                    if (!"".equals(strPersonInfo)) {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 0);
                        jResult.put("returnMsg", "获取账户信息成功");
                        jResult.put("result", strPersonInfo);
                        // On every path Result is set before ShowResultDlg is called.
                        Result.setPayResult(jResult.toString());
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jResult = new JSONObject();
                        // 10052 is this query's failure code on both the empty-reply path and the
                        // exception path. The other queries use 10054 to 10057.
                        jResult.put("returnCode", 10052);
                        jResult.put("returnMsg", "查询电子印章状态失败");
                        Result.setPayResult(jResult.toString());
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    // Exceptions from the SDK call, the JSON puts and Result all land here. The
                    // close may already have been posted after the call, so closeProgDlg can run
                    // twice for one query.
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject jResult = new JSONObject();
                    // If the exception has no message, the text ends in ":null".
                    try {
                        jResult.put("returnCode", 10052);
                        jResult.put("returnMsg", "查询电子印章状态失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // This is reached even if a put above failed, in which case Result receives a
                    // partly filled object, or "{}" when nothing was added.
                    Result.setPayResult(jResult.toString());
                    ShowResultDlg(operateState);
                }
            }
        };

        // Nothing stops two queries from running at once; each posts its own show and close and
        // writes Result separately.
        thread.start();
    }

    /**
     * 获取账户信息
     */
    private void showGetAccountActivity() {
        final Handler handler = new Handler(getMainLooper());
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (bNeedTip == true) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("获取已登录账户信息中...");
                        }
                    });
                }
                try {
                    // A null account means the lookup found nothing. That case and a thrown
                    // exception both give Result a null account with the current account name.
                    final Account inputInfo = uniTrustFunc.getAccount(strTokenID);
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    // Only the returned Account and strAccountName reach Result here, on this path
                    // and on the failure paths below.
                    if (inputInfo != null) {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 0);
                        jResult.put("returnMsg", "设置账户实名认证成功");
                        String strSend = jResult.toString();
                        Log.d("umsdk", "GetAccount:" + inputInfo.toString());
                        Result.setPayResultAccount(inputInfo, strAccountName);
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 10054);
                        jResult.put("returnMsg", "重置账户密码失败");
                        Log.d("umsdk", "GetAccount:" + strAccountName + "账户不存在");
                        String strSend = jResult.toString();
                        Result.setPayResultAccount(null, strAccountName);
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject jResult = new JSONObject();
                    try {
                        jResult.put("returnCode", 10054);
                        jResult.put("returnMsg", "重置账户密码失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Log.d("umsdk", "GetAccount:" + e.getMessage());
                    String strSend = jResult.toString();
                    Result.setPayResultAccount(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }

    // 保存应用ID与证件号后，按账户名称获取账户信息
    private void showGetAccountExActivity() {
        final Handler handler = new Handler(getMainLooper());
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (bNeedTip == true) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("获取已登录账户信息中...");
                        }
                    });
                }
                try {
                    // The preferences are written first and committed synchronously on this worker
                    // thread, not the UI thread. They stay stored even if the lookup below returns
                    // null or throws. A null sharedPrefs throws here and is reported as 10054.
                    SharedPreferences.Editor ed = sharedPrefs.edit();
                    ed.putString("appID", strAppName);
                    ed.putString("SETTINGS_PAPER_NO", strPaperNo);
                    ed.commit();
                    // Unlike getAccount, this lookup takes the account name as well as the token.
                    final Account inputInfo = uniTrustFunc.getPersonalInfoEx(strTokenID, strAccountName);
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    if (inputInfo != null) {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 0);
                        jResult.put("returnMsg", "设置账户实名认证成功");
                        String strSend = jResult.toString();
                        Log.d("umsdk", "GetAccountEx:" + inputInfo.toString());
                        Result.setPayResultAccount(inputInfo, strAccountName);
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 10054);
                        jResult.put("returnMsg", "重置账户密码失败");
                        Log.d("umsdk", "GetAccountEx:账户不存在");
                        String strSend = jResult.toString();
                        Result.setPayResultAccount(null, strAccountName);
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject jResult = new JSONObject();
                    try {
                        jResult.put("returnCode", 10054);
                        jResult.put("returnMsg", "重置账户密码失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Log.d("umsdk", "GetAccountEx:" + e.getMessage());
                    String strSend = jResult.toString();
                    Result.setPayResultAccount(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }

    // 获取已登录账户信息
    private void showGetLoginAccountActivity() {
        final Handler handler = new Handler(getMainLooper());
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (bNeedTip == true) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("获取已登录账户信息中...");
                        }
                    });
                }
                try {

                    // This lookup takes only the token; strAccountName is used only to label the
                    // result.
                    final Account inputInfo = uniTrustFunc.getLoginAccount(strTokenID);
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    if (inputInfo != null) {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 0);
                        jResult.put("returnMsg", "设置账户实名认证成功");
                        String strSend = jResult.toString();
                        Log.d("umsdk", "GetAccountEx:" + inputInfo.toString());
                        Result.setPayResultAccount(inputInfo, strAccountName);
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 10054);
                        jResult.put("returnMsg", "重置账户密码失败");
                        Log.d("umsdk", "GetAccountEx:账户不存在");
                        String strSend = jResult.toString();
                        Result.setPayResultAccount(null, strAccountName);
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject jResult = new JSONObject();
                    try {
                        jResult.put("returnCode", 10054);
                        jResult.put("returnMsg", "重置账户密码失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Log.d("umsdk", "GetAccountEx:" + e.getMessage());
                    String strSend = jResult.toString();
                    Result.setPayResultAccount(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }

    /**
     * 根据"账户名称"、"用户编号(证件号)"获取账户下的所有证书
     */
    private void showGetAccountAllCertActivity() {
        final Handler handler = new Handler(getMainLooper());
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (bNeedTip == true) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("获取账户所有证书中...");
                        }
                    });
                }
                try {

                    // The lookup needs the token, account name and paper number together.
                    final List<Cert> certList = uniTrustFunc.getAccountAllCert(strTokenID, strAccountName, strPaperNo);
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    // An empty list counts as success and logs a count of 0; only a null list
                    // takes the failure branch.
                    if (certList != null) {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 0);
                        jResult.put("returnMsg", "设置账户实名认证成功");
                        Log.d("umsdk", "GetAccountAllCert:证书个数" + certList.size());
                        String strSend = jResult.toString();
                        Result.setPayResultCertList(certList, strAccountName);
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 10055);
                        jResult.put("returnMsg", "获取账户认证等级失败");
                        Log.d("umsdk", "GetAccountAllCert:无证书");
                        String strSend = jResult.toString();
                        Result.setPayResultCertList(null, strAccountName);
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject jResult = new JSONObject();
                    try {
                        jResult.put("returnCode", 10055);
                        jResult.put("returnMsg", "获取账户认证等级失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Log.d("umsdk", "GetAccountAllCert:" + e.getMessage());
                    String strSend = jResult.toString();
                    Result.setPayResultCertList(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }

    /**
     * 根据"账户名称"、"用户编号(证件号)"获取账户下的所有证书(无印章证书)
     */
    private void showGetAccountAllCertNoSealActivity() {
        final Handler handler = new Handler(getMainLooper());
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (bNeedTip == true) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("获取账户所有证书中...");
                        }
                    });

                }
                try {
                    // Same inputs and same null-versus-empty rule as the all-certificate query;
                    // only the SDK method differs.
                    final List<Cert> certList = uniTrustFunc.getAccountAllCertNoSeal(strTokenID, strAccountName, strPaperNo);

                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    if (certList != null) {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 0);
                        jResult.put("returnMsg", "设置账户实名认证成功");
                        Log.d("umsdk", "GetAccountAllCert:证书个数" + certList.size());
                        String strSend = jResult.toString();
                        Result.setPayResultCertList(certList, strAccountName);
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 10055);
                        jResult.put("returnMsg", "获取账户认证等级失败");
                        Log.d("umsdk", "GetAccountAllCert:无证书");
                        String strSend = jResult.toString();
                        Result.setPayResultCertList(null, strAccountName);
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject jResult = new JSONObject();
                    try {
                        jResult.put("returnCode", 10055);
                        jResult.put("returnMsg", "获取账户认证等级失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Log.d("umsdk", "GetAccountAllCert:" + e.getMessage());
                    String strSend = jResult.toString();
                    Result.setPayResultCertList(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }

    /**
     * 根据"账户名称"、"用户编号(证件号)"获取账户下的所有印章
     */
    private void showGetAccountAllSealActivity() {
        final Handler handler = new Handler(getMainLooper());
        Thread thread = new Thread() {
            public void run() {
                if (bNeedTip == true) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("获取账户所有印章中...");
                        }
                    });

                }
                try {
                    // This is a raw List, so Result receives whatever element type the SDK
                    // returns, as is.
                    final List sealList = uniTrustFunc.getAccountAllSealInfo(strTokenID, strAccountName, strPaperNo);
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    // An empty list counts as success; only null gives code 10056.
                    if (sealList != null) {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 0);
                        jResult.put("returnMsg", "设置账户实名认证成功");
                        Log.d("umsdk", "GetAccountAllSeal:印章个数" + sealList.size());
                        String strSend = jResult.toString();
                        Result.setPayResultSealInfoList(sealList, strAccountName);
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 10056);
                        jResult.put("returnMsg", "设置账户认证等级失败");
                        Log.d("umsdk", "GetAccountAllSeal:无印章");
                        String strSend = jResult.toString();
                        Result.setPayResultSealInfoList(null, strAccountName);
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject jResult = new JSONObject();
                    try {
                        jResult.put("returnCode", 10056);
                        jResult.put("returnMsg", "设置账户认证等级失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Log.d("umsdk", "GetAccountAllSeal:" + e.getMessage());
                    String strSend = jResult.toString();
                    Result.setPayResultSealInfoList(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }

    /**
     * 根据证书ID获取账户下的指定证书
     */
    private void showGetAccountCertByIDActivity() {
        final Handler handler = new Handler(getMainLooper());
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (bNeedTip == true) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("获取账户指定证书中...");
                        }
                    });

                }
                try {
                    // The certificate is looked up by token and certificate ID only.
                    // strAccountName only labels the result, and strPaperNo is not used.
                    final Cert cert = uniTrustFunc.getAccountCert(strTokenID, strCertID);

                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    // A null certificate and a thrown exception both give Result a null
                    // certificate and code 10057.
                    if (cert != null) {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 0);
                        jResult.put("returnMsg", "设置账户实名认证成功");
                        String strSend = jResult.toString();
                        Result.setPayResultCert(cert, strAccountName);
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 10057);
                        jResult.put("returnMsg", "获取客户端最新信息失败");
                        String strSend = jResult.toString();
                        Result.setPayResultCert(null, strAccountName);
                        ShowResultDlg(operateState);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject jResult = new JSONObject();
                    try {
                        jResult.put("returnCode", 10057);
                        jResult.put("returnMsg", "获取客户端最新信息失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    String strSend = jResult.toString();
                    Result.setPayResultCert(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }

    /**
     * 获取账户下面指定环境域名和SN的证书
     */
    private void showGetAccountCertByEnvSNActivity() {
        final Handler handler = new Handler(getMainLooper());
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (bNeedTip == true) {
                    handler.post(new Runnable() {
                        public void run() {
                            showProgDlg("获取账户指定环境域名和sn证书中...");
                        }

                    });
                }
                try {
                    // This takes the same token, account name and paper number as the
                    // all-certificate query; no separate domain or SN value is passed.
                    final List<Cert> certList = uniTrustFunc.getAccountAllCertForEnv(strTokenID, strAccountName, strPaperNo);

                    if (certList != null) {

                        // Here the close is posted inside each branch instead of once after the
                        // call. If the call throws, both branches are skipped and the catch block
                        // posts the close.
                        handler.post(new Runnable() {
                            public void run() {
                                closeProgDlg();
                            }
                        });
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 0);
                        jResult.put("returnMsg", "设置账户实名认证成功");
                        // certList is known to be non-null here, so size() cannot fail; an empty
                        // list logs 0 and still counts as success.
                        Log.d("umsdk", "GetAccountAllCert:证书个数" + certList.size());
                        String strSend = jResult.toString();
                        Result.setPayResultCertList(certList, strAccountName);
                        ShowResultDlg(operateState);
                    } else {
                        handler.post(new Runnable() {
                            public void run() {
                                closeProgDlg();
                            }
                        });
                        JSONObject jResult = new JSONObject();
                        jResult.put("returnCode", 10055);
                        jResult.put("returnMsg", "获取账户认证等级失败");
                        Log.d("umsdk", "GetAccountAllCert:无证书");
                        String strSend = jResult.toString();
                        Result.setPayResultCertList(null, strAccountName);
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject jResult = new JSONObject();
                    try {
                        jResult.put("returnCode", 10055);
                        jResult.put("returnMsg", "获取账户指定环境和sn证书失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Log.d("umsdk", "GetAccountAllCert:" + e.getMessage());
                    String strSend = jResult.toString();
                    Result.setPayResultCertList(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }

    /*
     * Each show...Activity method reads the str fields set beforehand and starts one new thread per
     * call. The thread calls UniTrustFunc, stores the outcome in Result and calls
     * ShowResultDlg(operateState) on every path.
     */

    //获取账户指定证书(根据证书序列号)
    private void showGetAccountCertByCertSNActivity(){

        // The handler is bound to the main looper, so progress dialog calls run on the UI thread
        // while the blocking service call runs on the worker thread.
        final Handler handler = new Handler(this.getMainLooper());
        Thread thread = new Thread(){
            public void run() {
                if(bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("获取账户指定证书中...");
                        }
                    });

                }

                try{
                    Cert cert = uniTrustFunc.getAccountCertByCertSN(strTokenID, strCertID);

                    // The close is posted after the show on the same handler, so the main thread
                    // runs them in that order even when the call returns at once. It is posted
                    // whether or not bNeedTip showed a dialog.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });
                    // A null cert and an exception both end with code 10057 and a null cert handed
                    // to Result.
                    if(cert != null) {

                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 0);
                        obRet.put("returnMsg", "设置账户实名认证成功");

                        obRet.toString();

                        // Result receives the cert together with strAccountName. The failure paths
                        // pass null in place of the cert.
                        Result.setPayResultCert(cert, strAccountName);

                        ShowResultDlg(operateState);
                    }else {

                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 10057);
                        obRet.put("returnMsg", "获取客户端最新信息失败");

                        obRet.toString();

                        Result.setPayResultCert(null, strAccountName);
                        ShowResultDlg(operateState);
                    }

                }catch (Exception exErr) {
                    exErr.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });

                    JSONObject obRet = new JSONObject();
                    // put declares the checked JSONException, so it needs its own try inside this
                    // catch block. If it throws, obRet keeps only the keys already put.
                    try {
                        obRet.put("returnCode", 10057);
                        // The exception message follows a colon, so the failure text differs from
                        // the null-result text only by that suffix.
                        obRet.put("returnMsg", "获取客户端最新信息失败:"+exErr.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    obRet.toString();

                    Result.setPayResultCert(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        };
        thread.start();
    }

    //获取账户指定证书(根据设备序列号)
    private void showGetAccountCertByDeviceSNActivity(){

        final Handler handler = new Handler(this.getMainLooper());
        Thread thread = new Thread(){
            public void run() {
                if(bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("获取账户指定证书中...");
                        }
                    });

                }

                try{
                    // strCertID carries the device serial number for this lookup, and strCertType
                    // is passed with it.
                    Cert cert = uniTrustFunc.getAccountCertByDeviceSN(strTokenID, strCertID,strCertType);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });
                    // A null cert and an exception both end with code 10057 and a null cert handed
                    // to Result.
                    if(cert != null) {

                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 0);
                        obRet.put("returnMsg", "设置账户实名认证成功");

                        obRet.toString();

                        Result.setPayResultCert(cert, strAccountName);

                        ShowResultDlg(operateState);
                    }else {

                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 10057);
                        obRet.put("returnMsg", "获取客户端最新信息失败");

                        obRet.toString();

                        Result.setPayResultCert(null, strAccountName);
                        ShowResultDlg(operateState);
                    }

                }catch (Exception exErr) {
                    exErr.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });

                    JSONObject obRet = new JSONObject();
                    try {
                        obRet.put("returnCode", 10057);
                        obRet.put("returnMsg", "获取客户端最新信息失败:"+exErr.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    obRet.toString();

                    Result.setPayResultCert(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        };
        thread.start();
    }

    //获取账户指定印章
    private void showGetAccountSealByIDActivity(){

        final Handler handler = new Handler(this.getMainLooper());
        Thread thread = new Thread(){
            public void run() {
                if(bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("获取账户指定印章中...");
                        }
                    });

                }

                try{
                    // The seal is looked up by strSealID as an ID.
                    SealInfo sealInfo = uniTrustFunc.getAccountSealInfo(strTokenID, strSealID);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });
                    // A null seal and an exception both end with code 10058 and a null SealInfo
                    // handed to Result.
                    if(sealInfo != null) {

                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 0);
                        obRet.put("returnMsg", "设置账户实名认证成功");

                        obRet.toString();

                        Result.setPayResultSealInfo(sealInfo, strAccountName);

                        ShowResultDlg(operateState);
                    }else {

                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 10058);
                        obRet.put("returnMsg", "批量数字签名失败");

                        obRet.toString();

                        Result.setPayResultSealInfo(null, strAccountName);
                        ShowResultDlg(operateState);
                    }

                }catch (Exception exErr) {
                    exErr.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });

                    JSONObject obRet = new JSONObject();
                    try {
                        obRet.put("returnCode", 10058);
                        obRet.put("returnMsg", "批量数字签名失败:"+exErr.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    obRet.toString();

                    Result.setPayResultSealInfo(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        };
        thread.start();
    }

    //获取账户指定印章
    private void showGetAccountSealBySealSNActivity(){

        final Handler handler = new Handler(this.getMainLooper());
        Thread thread = new Thread(){
            public void run() {
                if(bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("获取账户指定印章中...");
                        }
                    });

                }

                try{
                    // strSealID is passed here as the seal serial number.
                    SealInfo sealInfo = uniTrustFunc.getAccountSealInfoBySealSN(strTokenID, strSealID);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });
                    // A null seal and an exception both end with code 10058 and a null SealInfo
                    // handed to Result.
                    if(sealInfo != null) {

                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 0);
                        obRet.put("returnMsg", "设置账户实名认证成功");

                        obRet.toString();

                        Result.setPayResultSealInfo(sealInfo, strAccountName);
                        ShowResultDlg(operateState);
                    }else {

                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 10058);
                        obRet.put("returnMsg", "批量数字签名失败");

                        obRet.toString();

                        Result.setPayResultSealInfo(null, strAccountName);
                        ShowResultDlg(operateState);
                    }

                }catch (Exception exErr) {
                    exErr.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });

                    JSONObject obRet = new JSONObject();
                    try {
                        obRet.put("returnCode", 10058);
                        obRet.put("returnMsg", "批量数字签名失败:"+exErr.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    obRet.toString();

                    Result.setPayResultSealInfo(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        };
        thread.start();
    }

    //获取账户指定印章
    private void showGetAccountSealByCertSNActivity(){

        final Handler handler = new Handler(this.getMainLooper());
        Thread thread = new Thread(){
            public void run() {
                if(bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("获取账户指定印章中...");
                        }
                    });

                }

                try{
                    // strSealID is passed here as the certificate serial number.
                    SealInfo sealInfo = uniTrustFunc.getAccountSealInfoByCertSN(strTokenID, strSealID);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });
                    // A null seal and an exception both end with code 10058 and a null SealInfo
                    // handed to Result.
                    if(sealInfo != null) {

                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 0);
                        obRet.put("returnMsg", "设置账户实名认证成功");

                        obRet.toString();

                        Result.setPayResultSealInfo(sealInfo, strAccountName);
                        ShowResultDlg(operateState);
                    }else {

                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 10058);
                        obRet.put("returnMsg", "批量数字签名失败");

                        obRet.toString();

                        Result.setPayResultSealInfo(null, strAccountName);
                        ShowResultDlg(operateState);
                    }

                }catch (Exception exErr) {
                    exErr.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });

                    JSONObject obRet = new JSONObject();
                    try {
                        obRet.put("returnCode", 10058);
                        obRet.put("returnMsg", "批量数字签名失败:"+exErr.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    obRet.toString();

                    Result.setPayResultSealInfo(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        };
        thread.start();
    }

    private void showWeChatPayUnifiedorderActivity(){

        final Handler handler = new Handler(this.getMainLooper());
        Thread thread = new Thread(){
            public void run() {
                if(bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("微信支付统一下单中...");
                        }
                    });

                }

                try{
                    // Looks up the order by strRequestNumber. An empty result and an exception
                    // both give code 10059.
                    String strResultInfo = uniTrustFunc.weChatPayUnifiedorder(strTokenID, strRequestNumber);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });
                    // Only an empty string counts as failure. A null result is not equal to "", so
                    // it takes the success branch.
                    if(!"".equals(strResultInfo)) {

                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 0);
                        obRet.put("returnMsg", "微信支付统一下单成功");
                        // The service string is stored under "result" as plain text and is not
                        // parsed as JSON.
                        obRet.put("result", strResultInfo);

                        // The string result paths hand Result the whole JSON text, so returnCode
                        // travels with the data.
                        Result.setPayResult(obRet.toString());

                        ShowResultDlg(operateState);
                    }else {

                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 10059);
                        obRet.put("returnMsg", "证书批量签名操作取消");

                        Result.setPayResult(obRet.toString());
                        ShowResultDlg(operateState);
                    }

                }catch (Exception exErr) {
                    exErr.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });

                    JSONObject obRet = new JSONObject();
                    try {
                        obRet.put("returnCode", 10059);
                        obRet.put("returnMsg", "证书批量签名操作取消:"+ exErr.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The exception message is appended after a colon to the 10059 text.
                    Result.setPayResult(obRet.toString());
                    ShowResultDlg(operateState);
                }
            }
        };
        thread.start();
    }

    private void showWeChatPayQueryOrderActivity(){

        final Handler handler = new Handler(this.getMainLooper());
        Thread thread = new Thread(){
            public void run() {
                if(bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("微信支付查询订单中...");
                        }
                    });

                }

                try{
                    // Queries by strOutTradeNo. An empty result and an exception both give code
                    // 10060.
                    String strResultInfo = uniTrustFunc.weChatPayQueryOrder(strTokenID, strOutTradeNo);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });
                    // Only an empty string counts as failure. A null result takes the success
                    // branch.
                    if(!"".equals(strResultInfo)) {

                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 0);
                        obRet.put("returnMsg", "微信支付查询订单成功");
                        obRet.put("result", strResultInfo);

                        Result.setPayResult(obRet.toString());

                        ShowResultDlg(operateState);
                    }else {

                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 10060);
                        obRet.put("returnMsg", "获取账户信息失败");

                        Result.setPayResult(obRet.toString());
                        ShowResultDlg(operateState);
                    }

                }catch (Exception exErr) {
                    exErr.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });

                    JSONObject obRet = new JSONObject();
                    try {
                        obRet.put("returnCode", 10060);
                        obRet.put("returnMsg", "获取账户信息失败:"+ exErr.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The exception message is appended after a colon to the 10060 text.
                    Result.setPayResult(obRet.toString());
                    ShowResultDlg(operateState);
                }
            }
        };
        thread.start();
    }

    private void showGetApplyCertRequestActivity(){

        String strTempToken;
        try {
            // strTokenID is Base64 text. The decoded bytes become a String in the platform default
            // charset.
            strTempToken = new String(new Base64Decoder().decode(strTokenID));
        } catch (IOException e) {
            e.printStackTrace();
            strTempToken = null;
        }

        // The decoded token must contain "&". The text before the first "&" is kept, so a token
        // decoding to "acc01&x" gives "acc01".
        int nFlagIndex = strTempToken.indexOf("&");
        final String strAccountIDTemp = strTempToken.substring(0, nFlagIndex);

        final Handler handler = new Handler(this.getMainLooper());
        // Unlike the other methods, no progress dialog is posted before this call.
        Thread thread = new Thread(){
            public void run() {

                try{

                    // The fields strCommonName through strValidity and bIsDebug are read on the
                    // worker thread at call time, so they must be set before this method runs.
                    String strResultInfo = uniTrustFunc.getApplyCertReq(strTokenID, strCommonName, strPaperType,
                            strPaperNo, strCertType, strAuthKeyID, strValidity, bIsDebug);

                    // Only an empty string counts as failure. A null result is not equal to "", so
                    // it takes the success branch.
                    if(!"".equals(strResultInfo)) {
                        Map<String, String> hashMap = new HashMap();
                        hashMap.put("requestNumber", strResultInfo);

                        // The request number is nested, so the payload reads
                        // {"returnCode":0,"returnMsg":...,"result":{"requestNumber":...}}.
                        JSONObject jsonObjectData = new JSONObject(hashMap);

                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 0);
                        obRet.put("returnMsg", "获取申请证书请求成功");
                        obRet.put("result", jsonObjectData);

                        Result.setPayResult(obRet.toString());

                        ShowResultDlg(operateState);
                    }else {

                        // An empty request number and an exception both give code 10064.
                        JSONObject obRet = new JSONObject();
                        obRet.put("returnCode", 10064);
                        obRet.put("returnMsg", "获取账户指定证书失败,数据为空");

                        Result.setPayResult(obRet.toString());

                        ShowResultDlg(operateState);
                    }

                }catch (Exception exErr) {
                    exErr.printStackTrace();
                    // This close is posted on the exception path only. The success and empty paths
                    // post nothing to the handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            closeProgDlg();
                        }
                    });

                    JSONObject obRet = new JSONObject();
                    try {
                        // The exception message is appended after a colon to the 10064 text.
                        obRet.put("returnCode", 10064);
                        obRet.put("returnMsg", "获取账户指定证书失败:"+ exErr.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Result.setPayResult(obRet.toString());

                    ShowResultDlg(operateState);
                }
            }
        };
        thread.start();
    }

    /*
     * Each operation below runs its UniTrustFunc call on a new worker thread. It reports through
     * Result as a JSON string: returnCode 0 on success, and an operation-specific nonzero code on a
     * false, empty or null outcome or on an exception.
     */

	// 修改证书别名
	private void showChangeCertAliasActivity() {
		// Bound to the main looper so the progress dialog is shown and closed on the UI thread,
		// while the blocking call runs on the worker thread.
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if(bNeedTip){
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("修改证书别名中中...");

						}
					});
				}
				try {
					// The fields are read when the worker thread reaches this line, not when the
					// method was called. A change made in between is what gets sent.
					String strResult = uniTrustFunc.changeCertAlias(strTokenID,
							strCertID, strCertAlias);
					// The close is posted on every path, even when bNeedTip left the dialog
					// unshown.
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					// Any non-empty string counts as success and is returned under "MAC". Only an
					// empty string gives 10072.
					if (!"".equals(strResult)) {
						Map<String, Object> responseMap = new HashMap<String, Object>();
						responseMap.put("MAC", strResult);
						JSONObject jsonObject = new JSONObject(responseMap);
						JSONObject son = new JSONObject();
						son.put("returnCode",0);
						son.put("returnMsg","修改证书别名成功");
						son.put("result", jsonObject);
						Result.setPayResult(son.toString());
						ShowResultDlg(operateState);
					} else {
						JSONObject son = new JSONObject();
						son.put("returnCode",10072);
						son.put("returnMsg","修改证书别名失败");
						Result.setPayResult(son.toString());
						ShowResultDlg(operateState);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					// If a put below throws, the partly filled object is still stored and shown.
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("returnCode", 10033);
						jsonObject.put("returnMsg", "获取登录短信验证码失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					Result.setPayResult(jsonObject.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}

	// 账户自动登录
	private void showUserAutoLoginActivity() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if(bNeedTip){
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("账户自动登录中...");

						}
					});
				}

				try {
					// If this Boolean is null, unboxing throws at the if below. The catch then
					// reports 10074, the same code as a plain false.
					Boolean bResult = uniTrustFunc.userAutoLogin(strTokenID);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					if (bResult) {
						JSONObject son = new JSONObject();
						son.put("returnCode",0);
						son.put("returnMsg", "账户自动登录成功");
						// The token is read only after userAutoLogin has returned true.
						son.put("result",WebClientUtil.mAuthToken);
						Result.setPayResult(son.toString());
						ShowResultDlg(operateState);
					} else {
						JSONObject son = new JSONObject();
						son.put("returnCode",10074);
						son.put("returnMsg", "账户自动登录失败");
						Result.setPayResult(son.toString());
						ShowResultDlg(operateState);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					JSONObject son = new JSONObject();
					try {
						// Same code as the false branch. Only the message differs, by the appended
						// exception text, so callers can branch on the code alone.
						son.put("returnCode", 10074);
						son.put("returnMsg", "账户自动登录失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(son.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}

	// IFAA注册
	private void showIFAARegisterActivity() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if(bNeedTip){
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("ifaa注册中...");

						}
					});
				}
				try {
					// A false result and an exception both report 10075.
					Boolean bResult = uniTrustFunc.ifaaRegister(strTokenID, strIFAAReq);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					if (bResult) {
						JSONObject son = new JSONObject();
						son.put("returnCode", 0);
						son.put("returnMsg", "ifaa注册成功");
						Result.setPayResult(son.toString());
						ShowResultDlg(operateState);
					} else {
						JSONObject son = new JSONObject();
						son.put("returnCode", 10075);
						son.put("returnMsg", "ifaa注册失败");
						Result.setPayResult(son.toString());
						ShowResultDlg(operateState);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					JSONObject son = new JSONObject();
					try {
						son.put("returnCode", 10075);
						son.put("returnMsg", "ifaa注册失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(son.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}

	// IFAA认证
	private void showIFAAAuthActivity() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if(bNeedTip){
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("ifaa认证中...");

						}
					});
				}
				try {
					// A false result and an exception both report 10076.
					Boolean bResult = uniTrustFunc.ifaaAuth(strTokenID, strIFAAReq);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					if (bResult) {
						JSONObject son = new JSONObject();
						son.put("returnCode", 0);
						son.put("returnMsg", "ifaa认证成功");
						Result.setPayResult(son.toString());
						ShowResultDlg(operateState);
					} else {
						JSONObject son = new JSONObject();
						son.put("returnCode", 10076);
						son.put("returnMsg", "ifaa认证失败");
						Result.setPayResult(son.toString());
						ShowResultDlg(operateState);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					JSONObject son = new JSONObject();
					try {
						son.put("returnCode", 10076);
						son.put("returnMsg", "ifaa认证失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(son.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}

	// IFAA注销
	private void showIFAADeRegisterActivity() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if(bNeedTip){
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("ifaa注销中...");

						}
					});
				}
				try {
					// A false result and an exception both report 10077.
					Boolean bResult = uniTrustFunc.ifaaDeRegister(strTokenID, strIFAAReq);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					if (bResult) {
						JSONObject son = new JSONObject();
						son.put("returnCode", 0);
						son.put("returnMsg", "ifaa注销成功");
						Result.setPayResult(son.toString());
						ShowResultDlg(operateState);
					} else {
						JSONObject son = new JSONObject();
						son.put("returnCode", 10077);
						son.put("returnMsg", "ifaa注销失败");
						Result.setPayResult(son.toString());
						ShowResultDlg(operateState);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					JSONObject son = new JSONObject();
					try {
						son.put("returnCode", 10077);
						son.put("returnMsg", "ifaa注销失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(son.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}

	// 查询注册状态
	private void showCheckIFAAStatusActivity() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if(bNeedTip){
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("查询ifaa注册状态中...");

						}
					});
				}
				try {
					// Only a Boolean comes back, so the result carries success or failure and no
					// further status detail.
					Boolean bResult = uniTrustFunc.ifaaCheckStatus(strTokenID, strIFAAReq);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					if (bResult) {
						JSONObject son = new JSONObject();
						son.put("returnCode", 0);
						son.put("returnMsg", "查询ifaa注册状态成功");
						Result.setPayResult(son.toString());
						ShowResultDlg(operateState);
					} else {
						JSONObject son = new JSONObject();
						son.put("returnCode", 10078);
						son.put("returnMsg", "查询ifaa注册状态失败");
						Result.setPayResult(son.toString());
						ShowResultDlg(operateState);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					JSONObject son = new JSONObject();
					try {
						son.put("returnCode", 10078);
						son.put("returnMsg", "查询ifaa注册状态失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(son.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}

	// 检测设备是否支持ifaa
	private void showIsSupportIFAAActivity() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if(bNeedTip){
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("检测设备是否支持ifaa中...");

						}
					});
				}
				try {
					// A device without support is reported as failure 10079, not as success with a
					// flag.
					Boolean bResult = uniTrustFunc.isSupportIFAA();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					if (bResult) {
						JSONObject son = new JSONObject();
						son.put("returnCode", 0);
						son.put("returnMsg", "检测设备是否支持ifaa成功");
						Result.setPayResult(son.toString());
						ShowResultDlg(operateState);
					} else {
						JSONObject son = new JSONObject();
						son.put("returnCode", 10079);
						son.put("returnMsg", "检测设备是否支持ifaa失败");
						Result.setPayResult(son.toString());
						ShowResultDlg(operateState);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					JSONObject son = new JSONObject();
					try {
						son.put("returnCode", 10079);
						son.put("returnMsg", "检测设备是否支持ifaa失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(son.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}

	// 生物识别认证，结果沿用ifaa认证的返回码和提示
	private void showTouchIDAuthActivity() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if(bNeedTip){
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("生物识别中...");

						}
					});
				}

				try {
					// Takes no IFAA request payload, only the token.
					Boolean bResult = uniTrustFunc.touchIDAuth(strTokenID);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					if (bResult) {
						JSONObject son = new JSONObject();
						son.put("returnCode", 0);
						son.put("returnMsg", "ifaa认证成功");
						Result.setPayResult(son.toString());
						ShowResultDlg(operateState);
					} else {
						JSONObject son = new JSONObject();
						son.put("returnCode", 10076);
						son.put("returnMsg", "ifaa认证失败");
						Result.setPayResult(son.toString());
						ShowResultDlg(operateState);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					JSONObject son = new JSONObject();
					try {
						son.put("returnCode", 10076);
						son.put("returnMsg", "ifaa认证失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(son.toString());
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}

	// 获取账户所有单位信息
	private void showGetAccountAllOrgInfoActivity() {
		final Handler handler = new Handler(getMainLooper());
		new Thread() {
			@Override
			public void run() {
				if(bNeedTip){
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("获取账户所有单位信息中...");
						}
					});
				}
				List stOrgJsonStr;
				try {
					// A null list is the only failure signal. An empty list still returns code 0
					// and logs a count of 0.
					stOrgJsonStr = uniTrustFunc.getAccountAllOrgInfo(strTokenID, strAccountName);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					if (stOrgJsonStr != null) {
						JSONObject son = new JSONObject();
						son.put("returnCode", 0);
						son.put("returnMsg", "设置账户实名认证成功");
						Log.d("umsdk", "GetAccountAllOrgInfo:证书个数" + stOrgJsonStr.size());
						son.toString();
						// The list goes to Result on its own path instead of setPayResult. The
						// account name is passed along with it.
						Result.setPayResultOrgInfoList(stOrgJsonStr, strAccountName);
						ShowResultDlg(operateState);
					} else {
						JSONObject son = new JSONObject();
						son.put("returnCode", 10055);
						son.put("returnMsg", "获取账户认证等级失败");
						Log.d("umsdk", "GetAccountAllCert:无证书");
						son.toString();
						// Failure is passed as a null list, so Result gets the same call on the
						// else branch and in the catch.
						Result.setPayResultOrgInfoList(null, strAccountName);
						ShowResultDlg(operateState);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					JSONObject son = new JSONObject();
					try {
						son.put("returnCode", 10055);
						son.put("returnMsg", "获取账户认证等级失败:" + e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Log.d("umsdk", "GetAccountAllOrgInfo:" + e.getMessage());
					son.toString();
					Result.setPayResultOrgInfoList(null, strAccountName);
					ShowResultDlg(operateState);
				}
			}
		}.start();
	}

    /*
     * Screen-side wrapper around UniTrustFunc. Each show...Activity method runs one UniTrustFunc call
     * on a new worker thread and posts dialog changes to the main looper. It stores the outcome
     * through Result and then calls ShowResultDlg(operateState) on every path: a non-null or true
     * result, a null or false result, or an exception.
     */

    /**
     * 获取 账户所有单位 信息
     */
    private void showGetAccountAllAuthOrgInfoActivity() {
        // Bound to the main looper whatever thread calls this method. Posted Runnables can then
        // drive the dialog on the UI thread while the UniTrustFunc call stays on the worker.
        final Handler handler = new Handler(getMainLooper());

        Thread thread = new Thread(){
            public void run(){
                if (bNeedTip)
                {
                    // Posted rather than called directly, because this code runs on the worker
                    // thread.
                    handler.post(new Runnable() {
                        public void run() {
                            // 显示对话框
                            showProgDlg("获取账户所有单位信息中...");
                        }
                    });
                }

                // If uniTrustFunc is still null, the call below throws NullPointerException, and
                // the catch turns it into the failure result.
                try {
                    List<OrgInfo> orgInfos = uniTrustFunc.getAccountAllAuthOrgInfo(strTokenID, strAccountName);

                    // Main-looper posts run in posting order, so this close runs before any later
                    // post from this thread.
                    handler.post(new Runnable() {
                        public void run() {
                            // 关闭对话框
                            closeProgDlg();
                        }
                    });

                    // A null list still produces an answer: Result gets null and the caller is
                    // notified just as on success.
                    if (orgInfos != null) {
                        //console的日志代码
                        JSONObject jsonRet = new JSONObject();
                        jsonRet.put("returnCode", 0);
                        jsonRet.put("returnMsg", "设置账户实名认证成功");
                        // Example: with three orgs this logs "GetAccountAllOrgInfo:证书个数3".
                        String strInfo = "GetAccountAllOrgInfo:证书个数" + orgInfos.size();
                        Log.d("umsdk", strInfo);
                        // 设置返回给商户的Json字符串
                        Result.setPayResultOrgInfoList(orgInfos, strAccountName);
                        // 通知商户
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jsonRet = new JSONObject();
                        jsonRet.put("returnCode", 10055);
                        jsonRet.put("returnMsg", "获取账户认证等级失败");
                        String strInfo = "GetAccountAllCert:无证书";
                        Log.d("umsdk", strInfo);
                        // 设置返回给商户的Json字符串
                        Result.setPayResultOrgInfoList(null, strAccountName);
                        // 通知商户
                        ShowResultDlg(operateState);
                    }
                }catch (final Exception e) {
                    e.printStackTrace();

                    // This is also reached when a step after the first close throws, so
                    // closeProgDlg can be posted twice in one run.
                    handler.post(new Runnable() {
                        public void run() {
                            // 关闭对话框
                            closeProgDlg();
                        }
                    });

                    JSONObject jsonRet = new JSONObject();
                    // This has its own try so that a JSONException cannot escape run() and skip
                    // the notification below.
                    try {
                        jsonRet.put("returnCode", 10055);
                        // getMessage() may return null, and string concatenation then yields
                        // "获取账户认证等级失败:null".
                        jsonRet.put("returnMsg", "获取账户认证等级失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    String strInfo = "GetAccountAllOrgInfo:" + e.getMessage();
                    Log.d("umsdk", strInfo);

                    //调用商户通知接口
                    // 设置返回给商户的Json字符串
                    Result.setPayResultOrgInfoList(null, strAccountName);
                    // 通知商户
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }

    /**
     * 获取 账户指定单位 信息
     */
    private void showGetAccountOrgInfoByNameActivity() {
        final Handler handler = new Handler(getMainLooper());

        Thread thread = new Thread(){
            public void run(){
                if (bNeedTip)
                {
                    handler.post(new Runnable() {
                        public void run() {
                            // 显示对话框
                            showProgDlg("获取账户指定单位信息中...");
                        }
                    });
                }

                try {
                    // Looked up by strCommonName, not strOrgName, so that field must be set first.
                    OrgInfo orgInfo = uniTrustFunc.getAccountOrgInfoByCommonName(strTokenID, strCommonName);

                    handler.post(new Runnable() {
                        public void run() {
                            // 关闭对话框
                            closeProgDlg();
                        }
                    });

                    // Null from the lookup is passed on as a null OrgInfo, and the caller is still
                    // notified.
                    if (orgInfo != null) {
                        JSONObject jsonRet = new JSONObject();
                        jsonRet.put("returnCode", 0);
                        jsonRet.put("returnMsg", "设置账户实名认证成功");
                        String strInfo = jsonRet.toString();
                        // 设置返回给商户的Json字符串
                        Result.setPayResultOrgInfo(orgInfo, strAccountName);
                        // 通知商户
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jsonRet = new JSONObject();
                        jsonRet.put("returnCode", 10058);
                        jsonRet.put("returnMsg", "批量数字签名失败");
                        String strInfo = jsonRet.toString();
                        // 设置返回给商户的Json字符串
                        Result.setPayResultOrgInfo(null, strAccountName);
                        // 通知商户
                        ShowResultDlg(operateState);
                    }
                }catch (final Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            // 关闭对话框
                            closeProgDlg();
                        }
                    });

                    JSONObject jsonRet = new JSONObject();
                    // As above, this try keeps a JSONException from stopping the notification.
                    try {
                        jsonRet.put("returnCode", 10058);
                        jsonRet.put("returnMsg", "批量数字签名失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    String strInfo = jsonRet.toString();

                    //调用商户通知接口
                    // 设置返回给商户的Json字符串
                    Result.setPayResultOrgInfo(null, strAccountName);
                    // 通知商户
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }

    /**
     * 删除 账户指定单位 信息
     */
    private void showDeleteOrgInfoByNameActivity() {
        final Handler handler = new Handler(getMainLooper());

        Thread thread = new Thread(){
            public void run(){
                if (bNeedTip)
                {
                    handler.post(new Runnable() {
                        public void run() {
                            // 显示对话框
                            showProgDlg("删除账户指定单位信息中...");
                        }
                    });
                }

                try {
                    // The result is a plain boolean. Both outcomes are reported as JSON through
                    // setPayResult, unlike the lookups, which pass model objects.
                    boolean rv = uniTrustFunc.deleteOrgInfoByCommonName(strTokenID, strCommonName);

                    handler.post(new Runnable() {
                        public void run() {
                            // 关闭对话框
                            closeProgDlg();
                        }
                    });

                    // False is reported with returnCode 10058 rather than by throwing.
                    if (rv) {
                        JSONObject jsonRet = new JSONObject();
                        jsonRet.put("returnCode", 0);
                        jsonRet.put("returnMsg", "设置账户实名认证成功");
                        // 设置返回给商户的Json字符串
                        Result.setPayResult(jsonRet.toString());
                        // 通知商户
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jsonRet = new JSONObject();
                        jsonRet.put("returnCode", 10058);
                        jsonRet.put("returnMsg", "批量数字签名失败");
                        // 设置返回给商户的Json字符串
                        Result.setPayResult(jsonRet.toString());
                        // 通知商户
                        ShowResultDlg(operateState);
                    }
                }catch (final Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            // 关闭对话框
                            closeProgDlg();
                        }
                    });

                    JSONObject jsonRet = new JSONObject();
                    // The JSON built here is what the caller receives, so the message carries
                    // e.getMessage(), or "null" when the exception has none.
                    try {
                        jsonRet.put("returnCode", 10058);
                        jsonRet.put("returnMsg", "批量数字签名失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    //调用商户通知接口
                    // 设置返回给商户的Json字符串
                    Result.setPayResult(jsonRet.toString());
                    // 通知商户
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }

    // 演示：GetCertAppInfoByCertSN
    private void showGetCertAppInfoByCertSNActivity(){
        final Handler handler = new Handler(getMainLooper());
        Thread thread = new Thread(){
            public void run(){
                if (bNeedTip)
                {
                    handler.post(new Runnable() {
                        public void run() {
                            // 显示对话框
                            showProgDlg("获取证书对应的开通应用中...");
                        }
                    });
                }

                try {
                    // strCertSN selects the certificate and is also passed to Result with the
                    // answer.
                    CertAppInfo apps =  uniTrustFunc.getCertAppInfoByCertSN(strTokenID,strCertSN);
                    handler.post(new Runnable() {
                        public void run() {
                            // 关闭对话框
                            closeProgDlg();
                        }
                    });
                    // Null from the lookup is passed on as a null CertAppInfo, and the caller is
                    // still notified.
                    if (apps != null) {
                        JSONObject jsonRet = new JSONObject();
                        jsonRet.put("returnCode", 0);
                        jsonRet.put("returnMsg", "设置账户实名认证成功");
                        String strInfo = jsonRet.toString();

                        // 获取 证书对应的开通应用 成功
                        // 设置返回给商户的Json字符串
                        Result.setPayResultCertAppInfo(apps, strAccountName, strCertSN);

                        // 通知商户
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jsonRet = new JSONObject();
                        jsonRet.put("returnCode", 10058);
                        jsonRet.put("returnMsg", "批量数字签名失败");
                        String strInfo = jsonRet.toString();
                        // 获取 证书对应的开通应用 失败
                        // 设置返回给商户的Json字符串
                        Result.setPayResultCertAppInfo(null, strAccountName, strCertSN);

                        // 通知商户
                        ShowResultDlg(operateState);
                    }
                }catch (final Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            // 关闭对话框
                            closeProgDlg();
                        }
                    });

                    JSONObject jsonRet = new JSONObject();
                    try {
                        jsonRet.put("returnCode", 10058);
                        jsonRet.put("returnMsg", "批量数字签名失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    String strInfo = jsonRet.toString();
                    // 获取 证书对应的开通应用 失败
                    // 设置返回给商户的Json字符串
                    Result.setPayResultCertAppInfo(null, strAccountName, strCertSN);
                    // 通知商户
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }

    // 演示：GetCertAppInfoByCertID
    private void showGetCertAppInfoByCertIDActivity(){
        final Handler handler = new Handler(getMainLooper());
        Thread thread = new Thread(){
            public void run(){
                if (bNeedTip){
                    handler.post(new Runnable() {
                        public void run() {
                            // 显示对话框
                            showProgDlg("获取证书对应的开通应用中...");
                        }
                    });
                }

                try {
                    // Selected by strCertID, and strCertSN is what goes to Result with the answer.
                    CertAppInfo apps =  uniTrustFunc.getCertAppInfoByCertID(strTokenID, strCertID);
                    handler.post(new Runnable() {
                        public void run() {
                            // 关闭对话框
                            closeProgDlg();
                        }
                    });
                    // Null from the lookup is passed on as a null CertAppInfo, and the caller is
                    // still notified.
                    if (apps != null) {
                        JSONObject jsonRet = new JSONObject();
                        jsonRet.put("returnCode", 0);
                        jsonRet.put("returnMsg", "设置账户实名认证成功");
                        String strInfo = jsonRet.toString();

                        //获取 证书对应的开通应用 成功
                        //设置返回给商户的Json字符串
                        Result.setPayResultCertAppInfo(apps, strAccountName, strCertSN);

                        //通知商户
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jsonRet = new JSONObject();
                        jsonRet.put("returnCode", 10058);
                        jsonRet.put("returnMsg", "批量数字签名失败");
                        String strInfo = jsonRet.toString();
                        //获取 证书对应的开通应用 失败
                        //设置返回给商户的Json字符串
                        Result.setPayResultCertAppInfo(null, strAccountName, strCertSN);

                        //通知商户
                        ShowResultDlg(operateState);
                    }
                }catch (final Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            // 关闭对话框
                            closeProgDlg();
                        }
                    });

                    JSONObject jsonRet = new JSONObject();
                    try {
                        jsonRet.put("returnCode", 10058);
                        jsonRet.put("returnMsg", "批量数字签名失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    String strInfo = jsonRet.toString();
                    // 获取 证书对应的开通应用 失败
                    // 设置返回给商户的Json字符串
                    Result.setPayResultCertAppInfo(null, strAccountName, strCertSN);
                    // 通知商户
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }

    // 演示：GetAllCertAppInfo
    private void showGetAllCertAppInfoActivity(){
        final Handler handler = new Handler(getMainLooper());
        Thread thread = new Thread(){
            public void run(){
                if (bNeedTip)
                {
                    handler.post(new Runnable() {
                        public void run() {
                            // 显示对话框
                            showProgDlg("获取所有证书开通应用中...");
                        }
                    });
                }

                try {
                    // Only the token is needed, so no certificate or account field limits this
                    // query.
                    CertAppInfo apps =  uniTrustFunc.getAllCertAppInfo(strTokenID);
                    handler.post(new Runnable() {
                        public void run() {
                            // 关闭对话框
                            closeProgDlg();
                        }
                    });
                    // Null from the query is passed on as a null CertAppInfo, and the caller is
                    // still notified.
                    if (apps != null) {
                        JSONObject jsonRet = new JSONObject();
                        jsonRet.put("returnCode", 0);
                        jsonRet.put("returnMsg", "设置账户实名认证成功");
                        String strInfo = jsonRet.toString();

                        // 获取 所有证书开通应用信息 成功
                        // 设置返回给商户的Json字符串
                        Result.setPayResultCertAppInfo(apps, strAccountName, strCertSN);
                        // 通知商户
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject jsonRet = new JSONObject();
                        jsonRet.put("returnCode", 10058);
                        jsonRet.put("returnMsg", "批量数字签名失败");
                        String strInfo = jsonRet.toString();
                        // 获取 所有证书开通应用信息 失败
                        // 设置返回给商户的Json字符串
                        Result.setPayResultCertAppInfo(null, strAccountName, strCertSN);

                        // 通知商户
                        ShowResultDlg(operateState);
                    }
                }catch (final Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            // 关闭对话框
                            closeProgDlg();
                        }
                    });

                    JSONObject jsonRet = new JSONObject();
                    try {
                        jsonRet.put("returnCode", 10058);
                        jsonRet.put("returnMsg", "批量数字签名失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    String strInfo = jsonRet.toString();

                    //调用商户通知接口
                    Result.setPayResultCertAppInfo(null, strAccountName, strCertSN);
                    // 通知商户
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }

    // 演示：AuthOrg
    private void showAuthOrgActivity(){
        final Handler handler = new Handler(getMainLooper());
        Thread thread = new Thread(){
            public void run(){
                if (bNeedTip)
                {
                    handler.post(new Runnable() {
                        public void run() {
                            // 显示对话框
                            showProgDlg("单位信息认证中...");
                        }
                    });
                }

                try {
                    // Any exception from here on, including from addAuthOrg, ends in returnCode
                    // 10081.
                    boolean orginfo = uniTrustFunc.authOrg(strTokenID, strOrgName, strPaperType, strPaperNo,
                            strLRName, strLRPaperType, strLRPaperNO);

                    // The dialog is closed before the org is saved, so a failure while saving
                    // posts a second close from the catch.
                    handler.post(new Runnable() {
                        public void run() {
                            // 关闭对话框
                            closeProgDlg();
                        }
                    });

                    //保存该单位信息
                    uniTrustFunc.addAuthOrg(strOrgName, strPaperType, strPaperNo, orginfo, strLRName,
                            strLRPaperType, strLRPaperNO, "", "1");

                    // returnCode is 0 whenever authOrg and addAuthOrg return without throwing. A
                    // false from authOrg shows up only in "result", and the org is saved with that
                    // flag either way.
                    JSONObject jsonRet = new JSONObject();
                    jsonRet.put("returnCode", 0);
                    jsonRet.put("returnMsg", "单位信息认证成功");
                    jsonRet.put("result", orginfo);

                    // 设置返回给商户的Json字符串
                    Result.setPayResult(jsonRet.toString());

                    // 通知商户
                    ShowResultDlg(operateState);
                }catch (final Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        public void run() {
                            // 关闭对话框
                            closeProgDlg();
                        }
                    });

                    JSONObject jsonRet = new JSONObject();
                    try {
                        jsonRet.put("returnCode", 10081);
                        // If the exception has no message, this reads "单位信息认证失败:null".
                        jsonRet.put("returnMsg", "单位信息认证失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // Reached even if a put above failed; jsonRet then holds only the fields set
                    // before the failure.
                    Result.setPayResult(jsonRet.toString());

                    // 通知商户
                    ShowResultDlg(operateState);
                }
            }
        };

        thread.start();
    }

	/* Verify an organisation by token and record it as an authorised organisation. */
	private void showVerifyOrgActivity()
	{
		// The handler posts to the main looper so the progress dialog is only shown or closed on
		// the UI thread, while the service call runs on the worker thread.
		final Handler handler = new Handler(MainActivity.this.getMainLooper());

		Thread thread=  new Thread() {
			public void run()
			{
				// When bNeedTip is false no dialog is shown, but closeProgDlg is still posted on
				// every path.
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("单位信息认证中...");
						}
					});

				}

				try
				{
					String strResult = uniTrustFunc.verifyOrg(strTokenID, strOrgName, strPaperType, strPaperNo, strLRName, strLRPaperType, strLRPaperNO);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});

					JSONObject jsonObj =new JSONObject(strResult);
					// Each field is overwritten only when the response has its key, so a missing
					// key keeps whatever value the field held before this call.
					if(jsonObj.has("LRName"))
					{
						strLRName = jsonObj.getString("LRName");
					}
					if(jsonObj.has("LRPaperType"))
					{
						strLRPaperType = jsonObj.getString("LRPaperType");
					}
					if(jsonObj.has("LRPaperNO"))
					{
						strLRPaperNO = jsonObj.getString("LRPaperNO");
					}
					if(jsonObj.has("LRMobile"))
					{
						strLRMobile = jsonObj.getString("LRMobile");
					}
					if(jsonObj.has("orgType"))
					{
						strOrgType = jsonObj.getString("orgType");
					}
					else
					{
						// A missing orgType means type "1", not the previous value.
						strOrgType = "1";
					}

					if (strLRName == null) {strLRName = "";}
					if (strLRPaperNO == null) {strLRPaperNO = "";}
					if (strLRMobile == null) {strLRMobile = "";}
					if (strOrgType == null) {strOrgType = "1";}
					if (strLRPaperType == null) {strLRPaperType = "1";}
					// The literal "null" is caught because org.json's getString turns a JSON null
					// into the text "null"; both it and "" fall back to type "1".
					if ("".equals(strLRPaperType) || "null".equals(strLRPaperType)) {strLRPaperType = "1";}
					if ("".equals(strPaperType) || "null".equals(strPaperType)) {strPaperType = "1";}
					if ("".equals(strOrgType) || "null".equals(strOrgType)) {strOrgType = "1";}

					// Force the authorisation when the logged-in account is the legal representative
					int nForceSet = 0;
					String strActIDName = "";
					try {
						strActIDName = uniTrustFunc.getLoginActIDName();
						if (strActIDName.equals(strLRName))
						{
							nForceSet = 101;
						}
					}
					catch(Exception e)
					{
						nForceSet = 0;
					}

					Boolean bForceSet = false;
					if(nForceSet == 101)
					{
						bForceSet = true;
					}
					// Called after defaulting, so the stored record never has an empty or "null"
					// paper type or org type.
					uniTrustFunc.addAuthOrg(strOrgName, strPaperType, strPaperNo, bForceSet, strLRName, strLRPaperType, strLRPaperNO, strLRMobile, strOrgType);

					JSONObject jsonClientInfo = new JSONObject();
					jsonClientInfo.put("returnCode", 0);
					jsonClientInfo.put("returnMsg", "单位信息认证成功");
					jsonClientInfo.put("result", strResult);
					Result.setPayResult(jsonClientInfo.toString());
					// ShowResultDlg runs on the worker thread, after the payload is stored; the
					// success or failure code is taken from the payload, and operateState is
					// passed through unchanged.
					ShowResultDlg(operateState);

				}catch(Exception e){
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});

					JSONObject jsonClientInfo = new JSONObject();
					try {
						// 10081 marks organisation failures; the seal, revoke and application
						// paths use 10082, 10083 and 10084.
						jsonClientInfo.put("returnCode", 10081);
						jsonClientInfo.put("returnMsg", "单位信息认证失败:"+e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonClientInfo.toString());
					ShowResultDlg(operateState);

				}

			}
		};
		thread.start();
	}

	/* Fetch organisation information (getOrgInfo) and record it as an authorised organisation. */
	private void showGetOrgInfoActivity()
	{
		final Handler handler = new Handler(MainActivity.this.getMainLooper());

		Thread thread=  new Thread() {
			public void run()
			{
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("单位信息认证中...");
						}
					});

				}

				try
				{
					// Unlike verifyOrg, the organisation name comes from the response here and
					// falls back to a fixed name when it is absent, empty or "null".
					String strResult = uniTrustFunc.getOrgInfo(strTokenID, strPaperType, strPaperNo);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});

					JSONObject jsonObj =new JSONObject(strResult);
					if(jsonObj.has("orgName"))
					{
						strOrgName = jsonObj.getString("orgName");
					}
					if(jsonObj.has("LRName"))
					{
						strLRName = jsonObj.getString("LRName");
					}
					if(jsonObj.has("LRPaperType"))
					{
						strLRPaperType = jsonObj.getString("LRPaperType");
					}
					if(jsonObj.has("LRPaperNO"))
					{
						strLRPaperNO = jsonObj.getString("LRPaperNO");
					}
					if(jsonObj.has("LRMobile"))
					{
						strLRMobile = jsonObj.getString("LRMobile");
					}
					if(jsonObj.has("orgType"))
					{
						strOrgType = jsonObj.getString("orgType");
					}
					else
					{
						strOrgType = "1";
					}

					if (strOrgName == null) {strOrgName = "测试企业";}
					if (strLRName == null) {strLRName = "";}
					if (strLRPaperNO == null) {strLRPaperNO = "";}
					if (strLRMobile == null) {strLRMobile = "";}
					if (strOrgType == null) {strOrgType = "1";}
					if (strLRPaperType == null) {strLRPaperType = "1";}
					if ("".equals(strLRPaperType) || "null".equals(strLRPaperType)) {strLRPaperType = "1";}
					if ("".equals(strPaperType) || "null".equals(strPaperType)) {strPaperType = "1";}
					if ("".equals(strOrgType) || "null".equals(strOrgType)) {strOrgType = "1";}
					// Same defaulting as in verifyOrg, plus the organisation name, so addAuthOrg
					// always receives a non-empty name.
					if ("".equals(strOrgName) || "null".equals(strOrgName)) {strOrgName = "测试企业";}

					// Force the authorisation when the logged-in account is the legal representative
					int nForceSet = 0;
					String strActIDName = "";
					try {
						strActIDName = uniTrustFunc.getLoginActIDName();
						if (strActIDName.equals(strLRName))
						{
							nForceSet = 101;
						}
					}
					catch(Exception e)
					{
						nForceSet = 0;
					}

					Boolean bForceSet = false;
					if(nForceSet == 101)
					{
						bForceSet = true;
					}
					uniTrustFunc.addAuthOrg(strOrgName, strPaperType, strPaperNo, bForceSet, strLRName, strLRPaperType, strLRPaperNO, strLRMobile, strOrgType);

					JSONObject jsonClientInfo = new JSONObject();
					jsonClientInfo.put("returnCode", 0);
					jsonClientInfo.put("returnMsg", "单位信息认证成功");
					jsonClientInfo.put("result", strResult);
					Result.setPayResult(jsonClientInfo.toString());

					ShowResultDlg(operateState);

				}catch(Exception e){
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});

					JSONObject jsonClientInfo = new JSONObject();
					try {
						jsonClientInfo.put("returnCode", 10081);
						jsonClientInfo.put("returnMsg", "单位信息认证失败:"+e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonClientInfo.toString());
					ShowResultDlg(operateState);

				}

			}
		};
		thread.start();
	}

	/* Add organisation information (addOrgInfo). */
	private void showAddOrgInfoActivity()
	{
		final Handler handler = new Handler(MainActivity.this.getMainLooper());

		Thread thread=  new Thread() {
			public void run()
			{
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("添加单位信息中...");
						}
					});

				}

				try
				{
					// Only strCertification is sent beyond the identity fields; nothing comes
					// back, so the org fields stay as the caller set them.
					uniTrustFunc.addOrgInfo(strTokenID, strOrgName, strPaperType, strPaperNo, strCertification, strLRName, strLRPaperType, strLRPaperNO);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});

					JSONObject jsonClientInfo = new JSONObject();
					jsonClientInfo.put("returnCode", 0);
					jsonClientInfo.put("returnMsg", "单位信息认证成功");
					// With org.json, putting a null value removes the key, so this success payload
					// has no "result" key at all.
					jsonClientInfo.put("result", null);
					Result.setPayResult(jsonClientInfo.toString());
					ShowResultDlg(operateState);

				}catch(Exception e){
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					JSONObject jsonClientInfo = new JSONObject();
					try {
						jsonClientInfo.put("returnCode", 10081);
						jsonClientInfo.put("returnMsg", "单位信息认证失败:"+e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonClientInfo.toString());
					ShowResultDlg(operateState);

				}

			}
		};
		thread.start();
	}

	/* Set the seal status (setSealStatus). */
	private void showSetSealStatusActivity()
	{
		final Handler handler = new Handler(MainActivity.this.getMainLooper());

		Thread thread=  new Thread() {
			public void run()
			{
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("设置印章状态中...");
						}
					});

				}

				try
				{
					uniTrustFunc.setSealStatus(strTokenID, strUserType, strSealStatus, strSealID, strCertID);

					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});

					JSONObject jsonClientInfo = new JSONObject();
					jsonClientInfo.put("returnCode", 0);
					jsonClientInfo.put("returnMsg", "设置印章状态成功");
					jsonClientInfo.put("result", null);
					Result.setPayResult(jsonClientInfo.toString());
					ShowResultDlg(operateState);

				}catch(Exception e){
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					JSONObject jsonClientInfo = new JSONObject();
					try {
						jsonClientInfo.put("returnCode", 10082);
						jsonClientInfo.put("returnMsg", "设置印章状态失败:"+e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonClientInfo.toString());
					ShowResultDlg(operateState);

				}

			}
		};
		thread.start();
	}

	/* Revoke the electronic seal identified by strSealID (seal status "3"). */
	private void showRevokeSealActivity()
	{
		final Handler handler = new Handler(MainActivity.this.getMainLooper());

		Thread thread=  new Thread() {
			public void run()
			{
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("撤销电子印章中...");
						}
					});

				}

				try
				{
					uniTrustFunc.setSealStatus(strTokenID, strUserType, "3", strSealID, strCertID);

					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});

					JSONObject jsonClientInfo = new JSONObject();
					jsonClientInfo.put("returnCode", 0);
					jsonClientInfo.put("returnMsg", "撤销电子印章成功");
					jsonClientInfo.put("result", null);
					Result.setPayResult(jsonClientInfo.toString());
					ShowResultDlg(operateState);

				}catch(Exception e){
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});

					JSONObject jsonClientInfo = new JSONObject();
					try {
						jsonClientInfo.put("returnCode", 10083);
						jsonClientInfo.put("returnMsg", "撤销电子印章失败:"+e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonClientInfo.toString());
					ShowResultDlg(operateState);

				}

			}
		};
		thread.start();
	}

	/* Query all applications (queryAllCertApp) and store the list. */
	private void showQueryAllCertAppActivity()
	{
		final Handler handler = new Handler(MainActivity.this.getMainLooper());

		Thread thread=  new Thread() {
			public void run()
			{
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("查询所有应用列表中...");
						}
					});

				}

				try
				{
					String strResult = uniTrustFunc.queryAllCertApp(strTokenID);

					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					// An empty list is reported with the same code, 10084, as an exception, and
					// nothing is stored locally.
					if (!"".equals(strResult)) {
						// The raw list stays a string under "orgs", e.g. "[...]" becomes
						// {"orgs":"[...]"}, so readers must parse it a second time.
						Map<String, String> payResult = new HashMap<String, String>();
						payResult.put("orgs", strResult);
						JSONObject jsonClientInfo2 = new JSONObject(payResult);
						JSONObject jsonClientInfo = new JSONObject();
						jsonClientInfo.put("returnCode", 0);
						jsonClientInfo.put("returnMsg", "成功");
						jsonClientInfo.put("result", jsonClientInfo2);
						// Stored before the result is published; if storing throws, the catch
						// reports 10084 even though the query itself succeeded.
						uniTrustFunc.addCertAppInfo(strTokenID, jsonClientInfo2.toString());
						Result.setPayResult(jsonClientInfo.toString());
						ShowResultDlg(operateState);

					} else {
						JSONObject jsonClientInfo = new JSONObject();
						jsonClientInfo.put("returnCode", 10084);
						jsonClientInfo.put("returnMsg", "失败");
						Result.setPayResult(jsonClientInfo.toString());
						ShowResultDlg(operateState);
					}

				}catch(Exception e){
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});

					JSONObject jsonClientInfo = new JSONObject();
					try {
						jsonClientInfo.put("returnCode", 10084);
						jsonClientInfo.put("returnMsg", "失败:"+e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonClientInfo.toString());
					ShowResultDlg(operateState);

				}

			}
		};
		thread.start();
	}

	/* List applications opened for the given certificate ID (queryCertApp). */
	private void showQueryCertAppActivity()
	{
		final Handler handler = new Handler(MainActivity.this.getMainLooper());

		Thread thread=  new Thread() {
			public void run()
			{
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("查询已开通应用列表中...");
						}
					});

				}

				try
				{
					// Unlike queryAllCertApp there is no empty check, so an empty list is stored
					// against strCertID and reported as success.
					String strResult = uniTrustFunc.queryCertApp(strTokenID, strCertID);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});
					Map<String, String> payResult = new HashMap<String, String>();
					payResult.put("orgs", strResult);
					JSONObject jsonClientInfo2 = new JSONObject(payResult);

					JSONObject jsonClientInfo = new JSONObject();
					jsonClientInfo.put("returnCode", 0);
					jsonClientInfo.put("returnMsg", "成功");
					jsonClientInfo.put("result", jsonClientInfo2);
					// The row is keyed by strCertID here, while showSetCertAppInfoByCertSNActivity
					// keys by strCertSN.
					uniTrustFunc.updateCertAppInfoByCertID(strTokenID, jsonClientInfo2.toString(), strCertID);
					Result.setPayResult(jsonClientInfo.toString());
					ShowResultDlg(operateState);
				}catch(Exception e){
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});

					JSONObject jsonClientInfo = new JSONObject();
					try {
						jsonClientInfo.put("returnCode", 10084);
						jsonClientInfo.put("returnMsg", "失败:"+e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonClientInfo.toString());
					ShowResultDlg(operateState);

				}

			}
		};
		thread.start();
	}

	/* Set the opened applications of the certificate identified by strCertSN. */
	private void showSetCertAppInfoByCertSNActivity()
	{
		final Handler handler = new Handler(MainActivity.this.getMainLooper());

		Thread thread=  new Thread() {
			public void run()
			{
				if (bNeedTip) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							showProgDlg("设置指定证书的开通应用中...");
						}
					});

				}

				try
				{
					// strCertAppInfo is passed as given, with no wrapping under "orgs" and no
					// parsing.
					uniTrustFunc.updateCertAppInfoByCertSN(strTokenID, strCertAppInfo, strCertSN);
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});

					JSONObject jsonClientInfo = new JSONObject();
					jsonClientInfo.put("returnCode", 0);
					jsonClientInfo.put("returnMsg", "成功");
					jsonClientInfo.put("result", null);
					Result.setPayResult(jsonClientInfo.toString());
					ShowResultDlg(operateState);
				}catch(Exception e){
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							closeProgDlg();
						}
					});

					JSONObject jsonClientInfo = new JSONObject();
					try {
						jsonClientInfo.put("returnCode", 10084);
						jsonClientInfo.put("returnMsg", "失败:"+e.getMessage());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					Result.setPayResult(jsonClientInfo.toString());
					ShowResultDlg(operateState);

				}

			}
		};
		thread.start();
	}

    /*
     * Each show...Activity method runs one uniTrustFunc call on a new worker thread, taking its
     * arguments from the string fields below. It publishes a JSON result through Result and then calls
     * ShowResultDlg with operateState. returnCode 0 means success, and any other code means failure.
     */

    /**
     * 开启应用
     */
    private void showApplyCertAppActivity() {
        // The handler is bound to the main looper so the progress dialog is shown and closed on
        // the UI thread while the remote call runs on the worker. Posts to one looper run in the
        // order they were posted, so the close posted after the call cannot run before the show
        // posted ahead of it.
        final Handler handler = new Handler(getMainLooper());
        Thread t = new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("开通应用中...");

                        }
                    });
                }
                try {
                    // The fields are read here on the worker thread, so the call uses the values
                    // they hold when the thread reaches this line, not when the method was
                    // invoked. The fields start as empty strings, so an unassigned field is passed
                    // as "".
                    uniTrustFunc.applyCertApp(strTokenID, strCertID, strAppOids);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    json.put("returnCode", 0);
                    json.put("returnMsg", "成功");
                    // In org.json, put with a null value removes the key instead of storing null,
                    // so the published success object holds only returnCode 0 and returnMsg.
                    json.put("result", null);
                    // The result is stored and reported from the worker thread. Only the dialog
                    // calls go through the handler.
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                } catch (final Exception ex) {
                    // Every exception thrown after the call starts ends up here and is reported as
                    // code 10084. That includes a JSONException raised while building the success
                    // object after the first close was already posted.
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // This is posted even when bNeedTip is false and no show was posted.
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10084);
                        // If the exception message is null, the concatenation gives "失败:null".
                        json.put("returnMsg", "失败" + ":" + ex.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        };
        t.start();
    }

    /**
     * 更新应用
     */
    private void showRenewCertAppActivity() {
        // This follows the same flow as showApplyCertAppActivity but calls renewCertApp. Success
        // is reported as code 0 with no result key, and failure as 10084.
        final Handler handler = new Handler(getMainLooper());
        Thread t = new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("更新应用中...");

                        }
                    });
                }
                try {
                    uniTrustFunc.renewCertApp(strTokenID, strCertID, strAppOids);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    json.put("returnCode", 0);
                    json.put("returnMsg", "成功");
                    json.put("result", null);
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10084);
                        json.put("returnMsg", "失败" + ":" + ex.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        };
        t.start();
    }

    /**
     * 撤销应用
     */
    private void showRevokeCertAppActivity() {
        // This follows the same flow as showApplyCertAppActivity but calls revokeCertApp with the
        // same three fields.
        final Handler handler = new Handler(getMainLooper());
        Thread t = new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("撤销应用中...");

                        }
                    });
                }
                try {
                    uniTrustFunc.revokeCertApp(strTokenID, strCertID, strAppOids);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    json.put("returnCode", 0);
                    json.put("returnMsg", "成功");
                    json.put("result", null);
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10084);
                        json.put("returnMsg", "失败" + ":" + ex.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        };
        t.start();
    }

    /**
     * 获取账户所有证书
     */
    private void showGetAccountAllCertByOrgNameActivity() {
        // Unlike the other methods, this one publishes through Result.setPayResultCertList,
        // passing the certificate list and strAccountName instead of a JSON string.
        final Handler handler = new Handler(getMainLooper());
        Thread t = new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("获取账户所有证书中...");
                        }
                    });
                }
                try {
                    List listCertItem = uniTrustFunc.getAccountAllCertByOrgName(strTokenID, strAccountName, strCommonName);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    // Only a null list is treated as failure. An empty list takes the success
                    // branch and logs a count of 0.
                    if (listCertItem != null) {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 0);
                        json.put("returnMsg", "设置账户实名认证成功");
                        Log.d("umsdk", "GetAccountAllCert:证书个数" + listCertItem.size());
                        Result.setPayResultCertList(listCertItem, strAccountName);
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("returnCode", 10055);
                        json.put("returnMsg", "获取账户认证等级失败");
                        Log.d("umsdk", "GetAccountAllCert:无证书");
                        // The certificate-list result is set to null together with the account
                        // name, the same as on the exception path below.
                        Result.setPayResultCertList(null, strAccountName);
                        ShowResultDlg(operateState);
                    }
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        // Exceptions here share code 10055 with the null-list case, not the 10084
                        // used by the other operations.
                        json.put("returnCode", 10055);
                        json.put("returnMsg", "获取账户认证等级失败" + ":" + ex.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d("umsdk", "GetAccountAllCert:" + ex.getMessage());
                    Result.setPayResultCertList(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        };
        t.start();
    }

    /**
     * 支付宝支付
     */
    private void showAliPayActivity() {
        // The order id and amount are passed to aliPay as strings without any check here. The
        // returned pay info becomes the "result" value.
        final Handler handler = new Handler(getMainLooper());
        Thread t = new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("支付宝支付中...");
                        }
                    });
                }
                try {
                    String strPayInfo = uniTrustFunc.aliPay(strTokenID, strOrderUid, strAmount);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    json.put("returnCode", 0);
                    json.put("returnMsg", "成功");
                    // If aliPay returns null, put drops the key and the published JSON has no
                    // result field.
                    json.put("result", strPayInfo);
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10084);
                        json.put("returnMsg", "失败" + ":" + ex.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        };
        t.start();
    }

    /**
     * 微信支付
     */
    private void showWXPayActivity() {
        // This follows the same flow as showAliPayActivity but calls wxPay with the same token,
        // order id and amount.
        final Handler handler = new Handler(getMainLooper());
        Thread t = new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("微信支付中...");
                        }
                    });
                }
                try {
                    String strPayInfo = uniTrustFunc.wxPay(strTokenID, strOrderUid, strAmount);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    json.put("returnCode", 0);
                    json.put("returnMsg", "成功");
                    // A null return from wxPay leaves no result key, the same as in the Alipay
                    // path.
                    json.put("result", strPayInfo);
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10084);
                        json.put("returnMsg", "失败" + ":" + ex.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        };
        t.start();
    }

    /**
     * 查询支付结果
     */
    private void showQueryPayActivity() {
        // This queries by token and order id only. The raw string returned by queryPay is
        // published unparsed as "result".
        final Handler handler = new Handler(getMainLooper());
        Thread t = new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("查询支付结果中...");
                        }
                    });
                }
                try {
                    String strPayInfo = uniTrustFunc.queryPay(strTokenID, strOrderUid);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    json.put("returnCode", 0);
                    json.put("returnMsg", "成功");
                    json.put("result", strPayInfo);
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10084);
                        json.put("returnMsg", "失败" + ":" + ex.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        };
        t.start();
    }

    /**
     * 获取银行列表
     */
    private void showGetBankListActivity() {
        // Only the token is needed here. The bank list string is published unparsed as "result".
        final Handler handler = new Handler(getMainLooper());
        Thread t = new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("获取银行列表中...");
                        }
                    });
                }
                try {
                    String strBankList = uniTrustFunc.getBankList(strTokenID);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    json.put("returnCode", 0);
                    json.put("returnMsg", "成功");
                    json.put("result", strBankList);
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10084);
                        json.put("returnMsg", "失败" + ":" + ex.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        };
        t.start();
    }

    /**
     * 申请对公打款
     */
    private void showApplyOrgPayActivity() {
        // The paper type and number identify the organisation. The bank fields and strBankID
        // describe the account the payment goes to.
        final Handler handler = new Handler(getMainLooper());
        Thread t = new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("申请对公打款中...");
                        }
                    });
                }
                try {
                    // The bank name is passed before the bank number, which is the reverse of the
                    // order the fields are declared in.
                    String strApplyResult = uniTrustFunc.applyOrgPay(strTokenID, strPaperType, strPaperNo, strOrgBankName, strOrgBankNO, strBankID);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    json.put("returnCode", 0);
                    json.put("returnMsg", "成功");
                    json.put("result", strApplyResult);
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10084);
                        json.put("returnMsg", "失败" + ":" + ex.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        };
        t.start();
    }

    /**
     * 对公打款验证
     */
    private void showAuthOrgPayActivity() {
        // The payment is verified using the transaction serial in strTxSN together with strAmount.
        final Handler handler = new Handler(getMainLooper());
        Thread t = new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("查询支付结果中...");
                        }
                    });
                }
                try {
                    // strAmount is shared with the Alipay and WeChat paths, so it must hold the
                    // amount meant for this verification when the worker reaches this call.
                    String strAuthOrgPayResult = uniTrustFunc.authOrgPay(strTokenID, strTxSN, strAmount);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    json.put("returnCode", 0);
                    json.put("returnMsg", "成功");
                    json.put("result", strAuthOrgPayResult);
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10084);
                        json.put("returnMsg", "失败" + ":" + ex.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        };
        t.start();
    }

    /**
     * 查询对公打款结果
     */
    private void showQueryOrgPayActivity() {
        // The query uses the same paper type and number that showApplyOrgPayActivity submits.
        final Handler handler = new Handler(getMainLooper());
        Thread t = new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("查询支付结果中...");
                        }
                    });
                }
                try {
                    String strAuthOrgPayResult = uniTrustFunc.queryOrgPay(strTokenID, strPaperType, strPaperNo);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    json.put("returnCode", 0);
                    json.put("returnMsg", "成功");
                    json.put("result", strAuthOrgPayResult);
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10084);
                        json.put("returnMsg", "失败" + ":" + ex.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        };
        t.start();
    }

    /**
     * 验证法定代表人
     */
    private void showAuthLRByMACActivity() {
        // The paper type and number are checked together with strValiationCode. The raw response
        // from authLRByMAC is published as "result".
        final Handler handler = new Handler(getMainLooper());
        Thread t = new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证法定代表人中...");
                        }
                    });
                }
                try {
                    String strAuthMacByLRResult = uniTrustFunc.authLRByMAC(strTokenID, strPaperType, strPaperNo, strValiationCode);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    json.put("returnCode", 0);
                    json.put("returnMsg", "成功");
                    json.put("result", strAuthMacByLRResult);
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                } catch (final Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject json = new JSONObject();
                    try {
                        json.put("returnCode", 10084);
                        json.put("returnMsg", "失败" + ":" + ex.getMessage());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(json.toString());
                    ShowResultDlg(operateState);
                }
            }
        };
        t.start();
    }

    /*
     * Each show…Activity method runs one UniTrustFunc call on its own worker thread and shows and
     * closes the progress dialog through the main looper. It then reports a JSON object with
     * returnCode, returnMsg and, for most calls, result. The worker reads the fields below when it
     * runs, not when the method is entered.
     */

    /******************************************************************
     * 功能描述：验证印章
     ******************************************************************/
    private void showVerifySealActivity() {

        // Dialog calls have to run on the UI thread, so the worker posts them through a Handler
        // bound to the main looper instead of calling them directly.
        final Handler handler = new Handler(getMainLooper());
        // Every call starts a new thread. Overlapping calls each post their own dialogs and each
        // write their own result, in whichever order they finish.
        new Thread() {
            public void run() {
                // The close is posted on both paths, even when bNeedTip is false and no dialog was
                // shown. Both posts go to the same handler with no delay, so the show always runs
                // before the close.
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证法定代表人中...");
                        }
                    });
                }
                try {

                    // Blocking call, which is why it stays on the worker thread.
                    String strResult = uniTrustFunc.verifySeal(strTokenID, strSealID);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultObj = new JSONObject();
                    resultObj.put("returnCode", 0);
                    resultObj.put("returnMsg", "成功");
                    // JSONObject.put with a null value removes the key, so a null strResult gives
                    // an object with no "result". The string is stored as a JSON string, not
                    // parsed, so a JSON reply arrives escaped inside it.
                    resultObj.put("result", strResult);

                    // This is still inside the try. If setPayResult or ShowResultDlg throws here,
                    // the catch below also runs and writes a second result with the failure code.
                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultObj = new JSONObject();
                    // These puts only throw for a null key or a non-finite number, so with literal
                    // keys and a string message the inner catch does not fire.
                    try {
                        resultObj.put("returnCode", 10084);
                        // getMessage() can be null, which gives the text "失败:null".
                        resultObj.put("returnMsg", "失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /******************************************************************
     * 功能描述：查询机构证书是否免费
     * 参数
     TokenID：令牌ID
     PaperType：证件类型
     PaperNo：证件号
     ******************************************************************/
    private void showIsOrgCertFreeActivity() {

        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证法定代表人中...");
                        }
                    });
                }
                try {

                    // An unset paper type or number goes to the service as an empty string;
                    // nothing here checks for that.
                    String strResult = uniTrustFunc.isOrgCertFree(strTokenID, strPaperType, strPaperNo);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultObj = new JSONObject();
                    resultObj.put("returnCode", 0);
                    resultObj.put("returnMsg", "成功");
                    resultObj.put("result", strResult);

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultObj = new JSONObject();
                    try {
                        resultObj.put("returnCode", 10084);
                        resultObj.put("returnMsg", "失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /******************************************************************
     * 功能描述：查询机构证书是否可免费更新
     * 参数
     TokenID：令牌ID
     CertSN：证书sn号
     ******************************************************************/
    private void showIsOrgCertFreeUpdateActivity() {

        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证法定代表人中...");
                        }
                    });
                }
                try {

                    String strResult = uniTrustFunc.isOrgCertFreeUpdate(strTokenID, strCertSN);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultObj = new JSONObject();
                    resultObj.put("returnCode", 0);
                    resultObj.put("returnMsg", "成功");
                    resultObj.put("result", strResult);

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultObj = new JSONObject();
                    try {
                        resultObj.put("returnCode", 10084);
                        resultObj.put("returnMsg", "失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /******************************************************************
     * 功能描述：发送短信通知
     * 参数
     TokenID：令牌ID
     Mobile：手机号码
     NotifyMode：通知模式
     ******************************************************************/
    private void showSendSMSNotifyActivity() {

        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证法定代表人中...");
                        }
                    });
                }
                try {

                    // The mobile number and notify mode are passed as they are, with no format or
                    // empty check here.
                    String strResult = uniTrustFunc.sendSMSNotify(strTokenID, strMobile, strNotifyMode);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultObj = new JSONObject();
                    resultObj.put("returnCode", 0);
                    resultObj.put("returnMsg", "成功");
                    resultObj.put("result", strResult);

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultObj = new JSONObject();
                    try {
                        resultObj.put("returnCode", 10084);
                        resultObj.put("returnMsg", "失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /******************************************************************
     * 功能描述：更新证书申请
     * 参数
     TokenID：令牌ID
     CertSN：证书sn号
     ******************************************************************/
    private void showRenewCertApplyActivity() {

        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证法定代表人中...");
                        }
                    });
                }
                try {

                    String strResult = uniTrustFunc.renewCertApply(strTokenID, strCertSN);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultObj = new JSONObject();
                    resultObj.put("returnCode", 0);
                    resultObj.put("returnMsg", "成功");
                    resultObj.put("result", strResult);

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultObj = new JSONObject();
                    try {
                        resultObj.put("returnCode", 10084);
                        resultObj.put("returnMsg", "失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /******************************************************************
     * 功能描述：更新证书下载
     * 参数
     TokenID：令牌ID
     RequestNumber：请求编号
     CertSN：证书sn号
     Pwd：密码
     ****************************************************************/
    private void showRenewCertDownloadActivity() {

        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证法定代表人中...");
                        }
                    });
                }
                try {

                    // The return value of renewCertDownload is not kept.
                    uniTrustFunc.renewCertDownload(strTokenID, strRequestNumber, strCertSN, strPwd);

                    // 成功时只关闭进度框，不设置返回结果
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    // For this operation, only the failure path reaches setPayResult and
                    // ShowResultDlg.
                    JSONObject resultObj = new JSONObject();
                    try {
                        resultObj.put("returnCode", 10084);
                        resultObj.put("returnMsg", "失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /******************************************************************
     * 功能描述：授权证书申请
     ****************************************************************/
    private void showAuthorizeCertApplicationActivity() {

        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证法定代表人中...");
                        }
                    });
                }
                try {

                    // Fifteen positional strings. The order must match authorizeCertApplication's
                    // parameter order exactly, because a swapped pair still compiles.
                    String strResult = uniTrustFunc.authorizeCertApplication(strTokenID, strCertID, strPwd, strPartnerReqNO,
                            strDelegateeName, strDelegateePaperType, strDelegateePaperNO, strDelegateeMobile,
                            strCommonName, strPaperType, strPaperNo, strCertType, strCertLevel, strValidity, strExtInfos);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultObj = new JSONObject();
                    resultObj.put("returnCode", 0);
                    resultObj.put("returnMsg", "成功");
                    resultObj.put("result", strResult);

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultObj = new JSONObject();
                    try {
                        // Only this method reports 10085 and its own message prefix. The other
                        // single-result methods use 10084.
                        resultObj.put("returnCode", 10085);
                        resultObj.put("returnMsg", "授权证书申请失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /******************************************************************
     * 功能描述：获取授权信息
     * 参数
     TokenID：令牌ID
     CertID：证书唯一标识
     ****************************************************************/
    private void showGetAuthorizationsActivity() {

        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证法定代表人中...");
                        }
                    });
                }
                try {

                    String strResult = uniTrustFunc.getAuthorizations(strTokenID, strCertID);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultObj = new JSONObject();
                    resultObj.put("returnCode", 0);
                    resultObj.put("returnMsg", "成功");
                    resultObj.put("result", strResult);

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultObj = new JSONObject();
                    try {
                        resultObj.put("returnCode", 10084);
                        resultObj.put("returnMsg", "失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /******************************************************************
     * 功能描述：查询账户在应用内是否已设置密码
     ****************************************************************/
    private void showIsPwdSetActivity() {

        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证法定代表人中...");
                        }
                    });
                }
                try {

                    // This call takes the account name and app name and, unlike the others, no
                    // token.
                    String strResult = uniTrustFunc.isPwdSet(strAccountName, strAppName);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultObj = new JSONObject();
                    resultObj.put("returnCode", 0);
                    resultObj.put("returnMsg", "成功");
                    resultObj.put("result", strResult);

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultObj = new JSONObject();
                    try {
                        resultObj.put("returnCode", 10084);
                        resultObj.put("returnMsg", "失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /******************************************************************
     * 功能描述：按通用名获取账户证书列表
     *********************************************************/
    private void showGetAccountCertsByCommonNameActivity() {

        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only this method uses a different progress text; all the others show
                            // the same one.
                            showProgDlg("获取账户所有证书中...");
                        }
                    });
                }
                try {

                    // Raw List; the element type is whatever getAccountCertsByCommonName returns.
                    List list = uniTrustFunc.getAccountCertsByCommonName(strTokenID, strAccountName, strCommonName);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    // Only null takes the "no certificate" branch. An empty list takes the success
                    // branch and logs a count of 0.
                    if (list != null) {
                        JSONObject resultObj = new JSONObject();

                        resultObj.put("returnCode", 0);
                        resultObj.put("returnMsg", "设置账户实名认证成功");

                        // Logged under the "umsdk" tag, as are the two other outcomes of this
                        // lookup.
                        Log.d("umsdk", "GetAccountAllCert:" + "证书个数" + list.size());

                        resultObj.toString();
                        // On this path Result receives the list itself, together with the account
                        // name, through setPayResultCertList, not setPayResult.
                        Result.setPayResultCertList(list, strAccountName);
                        ShowResultDlg(operateState);
                    } else {
                        JSONObject resultObj = new JSONObject();

                        // 10055 is used both here and in the exception branch.
                        resultObj.put("returnCode", 10055);
                        resultObj.put("returnMsg", "获取账户认证等级失败");

                        Log.d("umsdk", "GetAccountAllCert:" + "无证书");

                        resultObj.toString();
                        // Null is reported both when the lookup returns null and when it throws,
                        // so the receiver sees the same list value for both.
                        Result.setPayResultCertList(null, strAccountName);
                        ShowResultDlg(operateState);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultObj = new JSONObject();
                    try {
                        resultObj.put("returnCode", 10055);
                        resultObj.put("returnMsg", "获取账户认证等级失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // The exception message is logged as well as put into resultObj. A null
                    // message logs as "GetAccountAllCert:null".
                    Log.d("umsdk", "GetAccountAllCert:" + e.getMessage());
                    resultObj.toString();
                    Result.setPayResultCertList(null, strAccountName);
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /******************************************************************
     * 功能描述：设置印章状态
     ******************************************************************/
    private void showSetSealStateActivity() {

        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证法定代表人中...");
                        }
                    });
                }
                try {

                    // The return value is not used, so success carries only returnCode and
                    // returnMsg, with no "result" key.
                    uniTrustFunc.setSealState(strTokenID, strCertID, strSealState);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultObj = new JSONObject();
                    resultObj.put("returnCode", 0);
                    resultObj.put("returnMsg", "成功");

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultObj = new JSONObject();
                    try {
                        resultObj.put("returnCode", 10084);
                        resultObj.put("returnMsg", "失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /******************************************************************
     * 功能描述：判断应用是否有效
     * 参数
     TokenID：令牌ID
     AppName：应用名称
     ******************************************************************/
    private void showIsValidApplicationActivity() {

        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证法定代表人中...");
                        }
                    });
                }
                try {

                    // An unset app name is sent as an empty string; the call's reply is wrapped as
                    // "result" like the other checks.
                    String strResult = uniTrustFunc.isValidApplication(strTokenID, strAppName);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultObj = new JSONObject();
                    resultObj.put("returnCode", 0);
                    resultObj.put("returnMsg", "成功");
                    resultObj.put("result", strResult);

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultObj = new JSONObject();
                    try {
                        resultObj.put("returnCode", 10084);
                        resultObj.put("returnMsg", "失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    Result.setPayResult(resultObj.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

	private void showUploadRecordActivity() {
        final Handler handler = new Handler(this.getMainLooper());
        (new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证法定代表人中...");
                        }
                    });
                }
                try {
                    uniTrustFunc.uploadRecord(strTokenID, strBizType, strBizTime, strResult, strAppName);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultJson = new JSONObject();
                    resultJson.put("returnCode", 0);
                    resultJson.put("returnMsg", "成功");

                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }catch (Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("returnCode", 10084);
                        resultJson.put("returnMsg", "失败:" +ex.getMessage()) ;
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }
            }
        }).start();
	}

    private void showGetSealPicsActivity() {
         final Handler handler = new Handler(this.getMainLooper());
        (new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证法定代表人中...");
                        }
                    });
                }
                try {
                    String result = uniTrustFunc.getSealPics(strTokenID, strPaperType, strPaperNo);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultJson = new JSONObject();
                    resultJson.put("returnCode", 0);
                    resultJson.put("returnMsg", "成功");
                    resultJson.put("result", result);

                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }catch (Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("returnCode", 10084);
                        resultJson.put("returnMsg", "失败:" +ex.getMessage()) ;
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }
            }
        }).start();
	}

    private void showGetCertChainActivity() {
        final Handler handler = new Handler(this.getMainLooper());
        (new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证法定代表人中...");
                        }
                    });
                }
                try {
                    String result = uniTrustFunc.getCertChain(strTokenID, strIssuerName);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultJson = new JSONObject();
                    resultJson.put("returnCode", 0);
                    resultJson.put("returnMsg", "成功");
                    resultJson.put("result", result);

                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }catch (Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("returnCode", 10084);
                        resultJson.put("returnMsg", "失败:" +ex.getMessage()) ;
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }
            }
        }).start();
	}

    private void showGetQRCodeSNActivity() {
        final Handler handler = new Handler(this.getMainLooper());
        (new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证法定代表人中...");
                        }
                    });
                }
                try {
                    String result = uniTrustFunc.getQRCodeSN(strTokenID, strQRCodeSN);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultJson = new JSONObject();
                    resultJson.put("returnCode", 0);
                    resultJson.put("returnMsg", "成功");
                    resultJson.put("result", result);

                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }catch (Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("returnCode", 10084);
                        resultJson.put("returnMsg", "失败:" +ex.getMessage()) ;
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }
            }
        }).start();
	}

    private void showGetSignBizDataActivity() {
        final Handler handler = new Handler(this.getMainLooper());
        (new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证法定代表人中...");
                        }
                    });
                }
                try {
                    String result = uniTrustFunc.getSignBizData(strTokenID, strSignBizNO);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultJson = new JSONObject();
                    resultJson.put("returnCode", 0);
                    resultJson.put("returnMsg", "成功");
                    resultJson.put("result", result);

                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }catch (Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("returnCode", 10084);
                        resultJson.put("returnMsg", "失败:" +ex.getMessage()) ;
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }
            }
        }).start();
	}

    private void showUploadSignValueActivity() {
        final Handler handler = new Handler(this.getMainLooper());
        (new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证法定代表人中...");
                        }
                    });
                }
                try {
                    String result = uniTrustFunc.uploadSignValue(strTokenID, strSignBizNO, strSignValue, strErrMsg);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultJson = new JSONObject();
                    resultJson.put("returnCode", 0);
                    resultJson.put("returnMsg", "成功");
                    resultJson.put("result", result);

                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }catch (Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("returnCode", 10084);
                        resultJson.put("returnMsg", "失败:" +ex.getMessage()) ;
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }
            }
        }).start();
	}

    private void showVerifyMACActivity() {
        final Handler handler = new Handler(this.getMainLooper());
        (new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("验证短信验证码中...");
                        }
                    });
                }
                try {
                    String result = uniTrustFunc.verifyMAC(strTokenID, strMobile, strMACType, strAppName, strValiationCode);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultJson = new JSONObject();
                    resultJson.put("returnCode", 0);
                    resultJson.put("returnMsg", "成功");
                    resultJson.put("result", result);

                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }catch (Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("returnCode", 10084);
                        resultJson.put("returnMsg", "失败:" +ex.getMessage()) ;
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }
            }
        }).start();
	}

    private void showSetNotLoginAccountPasswordActivity() {
        final Handler handler = new Handler(this.getMainLooper());
        (new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                           showProgDlg("设置账户口令中...");
                        }
                    });
                }
                try {
                    String result = uniTrustFunc.setNotLoginAccountPassword(strAccountName, strPwd, strAppName);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultJson = new JSONObject();
                    resultJson.put("returnCode", 0);
                    resultJson.put("returnMsg", "成功");
                    resultJson.put("result", result);

                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }catch (Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("returnCode", 10084);
                        resultJson.put("returnMsg", "失败:" +ex.getMessage()) ;
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }
            }
        }).start();
	}

    private void showGetPriKeyActivity() {
        final Handler handler = new Handler(this.getMainLooper());
        (new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("获取IFAA私钥中...");
                        }
                    });
                }
                try {
                    // 未保存私钥时返回默认私钥
                    String result = sharedPrefs.getString("SETTINGS_IFAA_PRIVATE_KEY", "YOUR_IFAA_PRIVATE_KEY");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultJson = new JSONObject();
                    resultJson.put("returnCode", 0);
                    resultJson.put("returnMsg", "成功");
                    resultJson.put("result", result);

                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }catch (Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("returnCode", 10084);
                        resultJson.put("returnMsg", "失败:" +ex.getMessage()) ;
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }
            }
        }).start();
	}

    private void showSetAccountIDCodeActivity() {
        final Handler handler = new Handler(this.getMainLooper());
        (new Thread() {
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("获取IFAA私钥中...");
                        }
                    });
                }
                try {
                    SharedPreferences.Editor preferencesEditor = sharedPrefs.edit();
                    preferencesEditor.putString("SETTINGS_PAPER_NO", strPaperNo);
                    preferencesEditor.commit();

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });

                    JSONObject resultJson = new JSONObject();
                    resultJson.put("returnCode", 0);
                    resultJson.put("returnMsg", "成功");

                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }catch (Exception ex) {
                    ex.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("returnCode", 10084);
                        resultJson.put("returnMsg", "失败:" +ex.getMessage()) ;
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(resultJson.toString());
                    ShowResultDlg(operateState);
                }
            }
        }).start();
	}

    /*
     * Hosts the certificate operations started by this SDK and turns each child activity's result into
     * a JSON string with returnCode, returnMsg and an optional result object. It hands that string to
     * Result.setPayResult and then wakes the caller waiting on UniTrust.sLock.
     */

    /**
     * Saves strAppName under "appID" on a worker thread and reports code 0, or 10084 with the
     * exception message. The progress dialog is shown and closed through the main-thread handler.
     */
    private void showSetAppIDActivity() {
        // This handler is bound to the main looper, so the progress dialog calls posted through it
        // run on the UI thread, not on the worker thread.
        final Handler handler = new Handler(getMainLooper());
        new Thread() {
            @Override
            public void run() {
                if (bNeedTip) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgDlg("获取IFAA私钥中...");
                        }
                    });
                }
                try {
                    // commit() writes synchronously and blocks, which is acceptable here because
                    // this runs off the UI thread.
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putString("appID", strAppName); //设置对应app名称
                    editor.commit();
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    //成功（调用类会在此返回）
                    JSONObject object = new JSONObject();
                    object.put("returnCode", 0);
                    object.put("returnMsg", "成功");
                    // The result must be stored before ShowResultDlg, because every path there
                    // ends in DoResultActivity, which wakes the caller that reads it.
                    Result.setPayResult(object.toString());
                    ShowResultDlg(operateState);
                } catch (final Exception e) {
                    e.printStackTrace();
                    //失败（调用类会在此返回）
                    handler.post(new Runnable() {
                        public void run() {
                            closeProgDlg();
                        }
                    });
                    //失败
                    JSONObject object = new JSONObject();
                    // JSONObject.put declares JSONException, so the failure branch needs its own
                    // try even though the keys are fixed.
                    try {
                        object.put("returnCode", 10084);
                        object.put("returnMsg", "失败:" + e.getMessage());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    Result.setPayResult(object.toString());
                    ShowResultDlg(operateState);
                }
            }
        }.start();
    }

    /**
     * Every operate type ends in DoResultActivity. Type 12 also reveals the signature and
     * certificate SN, hides the other rows, and turns btn_exit into a "完成" button that runs
     * DoResultActivity again.
     */
    final void ShowResultDlg(int operateType) {

        if (operateType == 12) {

            DoResultActivity();
            ((TextView) findViewById(MResource.getIdByName(this, "id", "textSignLabel"))).setVisibility(View.VISIBLE);
            ((TextView) findViewById(MResource.getIdByName(this, "id", "textSignView"))).setVisibility(View.VISIBLE);
            ((TextView) findViewById(MResource.getIdByName(this, "id", "textSignView"))).setText(strSign);
            ((TextView) findViewById(MResource.getIdByName(this, "id", "CertSnLabel"))).setVisibility(View.VISIBLE);
            ((TextView) findViewById(MResource.getIdByName(this, "id", "CertSnView"))).setVisibility(View.VISIBLE);
            ((TextView) findViewById(MResource.getIdByName(this, "id", "CertSnView"))).setText(strCertSN);
            ((TextView) findViewById(MResource.getIdByName(this, "id", "AppLabel"))).setVisibility(View.GONE);
            ((TextView) findViewById(MResource.getIdByName(this, "id", "AppView"))).setVisibility(View.GONE);

            ((TextView) findViewById(MResource.getIdByName(this, "id", "URLLabel"))).setVisibility(View.GONE);
            ((TextView) findViewById(MResource.getIdByName(this, "id", "URLView"))).setVisibility(View.GONE);

            ((TextView) findViewById(MResource.getIdByName(this, "id", "textOrgLabel"))).setVisibility(View.GONE);
            ((TextView) findViewById(MResource.getIdByName(this, "id", "textOrgView"))).setVisibility(View.GONE);

            ((Button) findViewById(MResource.getIdByName(this, "id", "btn_ok"))).setVisibility(View.GONE);
            ((Button) findViewById(MResource.getIdByName(this, "id", "btn_back"))).setVisibility(View.GONE);
            Button button = (Button) findViewById(MResource.getIdByName(this, "id", "btn_exit"));
            button.setVisibility(View.VISIBLE);
            button.setText("完成");
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    DoResultActivity();
                }
            });
        } else if (operateType == 13) {
            DoResultActivity();
        } else {
            DoResultActivity();
        }
    }

    /**
     * All three branches are identical, so any operate type closes the activity and wakes the
     * caller.
     */
    private void ShowCancelDlg(int operateType) {
        if (operateType == 12) {
            DoResultActivity();
        } else if (operateType == 13) {
            DoResultActivity();
        } else {
            DoResultActivity();
        }
    }

    /**
     * notify() is legal only while holding the monitor, hence the synchronized block. It wakes a
     * single thread waiting on UniTrust.sLock.
     */
    private void DoResultActivity() {
        // 唤醒等待结果的调用线程
        synchronized (UniTrust.sLock) {
            try {
                UniTrust.sLock.notify();
            } catch (Exception ex) {
            }
        }
        // finish() runs after the wake-up whether or not notify threw.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        JSONObject object;
        // Request codes: 11 login, 12 sign, 13 scan, 14 password entry, 15 SMS code, 16 revoke, 17
        // batch sign. Other codes are ignored.
        switch (requestCode) {
            case 11://证书登录
                if (resultCode == RESULT_OK) {
                    bLock = true;
                    Bundle bundle = data.getExtras();
                    String strack = bundle.getString("Sign");
                    strSign = strack;
                    strCert = bundle.getString("Cert");
                    strCertSN = bundle.getString("CertSN");
                    resState = bundle.getInt("Code");
                    strUniCode = bundle.getString("UniqueID");
                    strCertType = bundle.getString("CertType");
                    strContainerID = bundle.getString("ContainerID");

                    // The match is case-insensitive and by substring, so "sm2" and "SM2_xxx" both
                    // count as SM2. Any other type is reported as SHA256withRSA.
                    if (strCertType.toUpperCase().contains("SM2")) {
                        Map<String, String> map = new HashMap<>();
                        map.put("bizSN", strServiecNo);
                        // strResult still holds the random number passed in for login. It is
                        // replaced by the reply JSON below.
                        map.put("randomNumber", strResult);
                        map.put("IDNumber", strUniCode);
                        map.put("cert", strCert);
                        map.put("certSN", strCertSN);
                        map.put("sigAlg", "SM3WithSM2");
                        map.put("signature", strSign);// Base64(证书签名值)
                        JSONObject result = new JSONObject(map);
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("returnCode", 0);
                            obj.put("returnMsg", "数字证书登录成功");
                            obj.put("result", result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        strResult = obj.toString();
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("bizSN", strServiecNo);
                        map.put("randomNumber", strResult);
                        map.put("IDNumber", strUniCode);
                        map.put("cert", strCert);
                        map.put("certSN", strCertSN);
                        map.put("sigAlg", "SHA256withRSA");
                        map.put("signature", strSign);// Base64(证书签名值)
                        JSONObject result = new JSONObject(map);
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("returnCode", 0);
                            obj.put("returnMsg", "数字证书登录成功");
                            obj.put("result", result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        strResult = obj.toString();
                    }
                    Result.setPayResult(strResult);
                    ShowResultDlg(operateState);
                }
                // A cancel is reported only when Code is 1. Any other code returns without setting
                // a result, without waking the caller, and without finishing.
                if (resultCode == RESULT_CANCELED) {
                    //取消登录操作
                    Bundle bundle = data.getExtras();
                    resState = bundle.getInt("Code");
                    if (resState == 1) {
                        object = new JSONObject();
                        try {
                            object.put("returnCode", 10014);
                            // A null or empty errMsg falls back to the default cancel text.
                            // Otherwise the child's message is passed through unchanged.
                            if (null == bundle.getString("errMsg") || "".equals(bundle.getString("errMsg"))) {
                                object.put("returnMsg", "证书登录操作取消");
                            } else {
                                object.put("returnMsg", bundle.getString("errMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        strResult = object.toString();
                        Result.setPayResult(strResult);
                        ShowCancelDlg(operateState);
                    }
                }
                break;
            case 12://证书签名
                if (resultCode == RESULT_OK) {
                    bLock = true;
                    Bundle bundle = data.getExtras();
                    strSign = bundle.getString("Sign");
                    strCert = bundle.getString("Cert");
                    strCertSN = bundle.getString("CertSN");
                    resState = bundle.getInt("Code");
                    strUniCode = bundle.getString("UniqueID");
                    strCertType = bundle.getString("CertType");
                    strContainerID = bundle.getString("ContainerID");

                    Date dt = new Date();
                    SimpleDateFormat matter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                    String strTime = matter.format(dt);

                    // Same shape as login, except the signed input is returned under "message"
                    // instead of "randomNumber".
                    if (strCertType.toUpperCase().contains("SM2")) {
                        Map<String, String> map = new HashMap<>();
                        map.put("bizSN", strServiecNo);
                        // strResult here is the original text to sign, read before it is replaced
                        // by the reply.
                        map.put("message", strResult);
                        map.put("IDNumber", strUniCode);
                        map.put("cert", strCert);
                        map.put("certSN", strCertSN);
                        map.put("sigAlg", "SM3WithSM2");
                        map.put("signature", strSign);
                        JSONObject result = new JSONObject(map);
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("returnCode", 0);
                            obj.put("returnMsg", "数字证书签名成功");
                            obj.put("result", result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        strResult = obj.toString();
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("bizSN", strServiecNo);
                        map.put("message", strResult);
                        map.put("IDNumber", strUniCode);
                        map.put("cert", strCert);
                        map.put("certSN", strCertSN);
                        map.put("sigAlg", "SHA256withRSA");
                        map.put("signature", strSign);
                        JSONObject result = new JSONObject(map);
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("returnCode", 0);
                            obj.put("returnMsg", "数字证书签名成功");
                            obj.put("result", result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        strResult = obj.toString();
                    }
                    Result.setPayResult(strResult);
                    ShowResultDlg(operateState);
                }
                if (resultCode == RESULT_CANCELED) {
                    //取消签名操作
                    Bundle bundle = data.getExtras();
                    resState = bundle.getInt("Code");
                    if (resState == 1) {
                        object = new JSONObject();
                        try {
                            object.put("returnCode", 10015);
                            if (null == bundle.getString("errMsg") || "".equals(bundle.getString("errMsg"))) {
                                object.put("returnMsg", "证书签名操作取消");
                            } else {
                                object.put("returnMsg", bundle.getString("errMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        strResult = object.toString();
                        Result.setPayResult(strResult);
                        ShowCancelDlg(operateState);
                    }
                }
                break;
            case 13://扫一扫
                // The ScanNew flag is cleared for every scan result, success or cancel, before
                // resultCode is checked.
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putBoolean("ScanNew", false);
                editor.commit();
                if (resultCode == RESULT_OK) {
                    bLock = true;
                    Bundle bundle = data.getExtras();
                    resState = bundle.getInt("Code");
                    strCertSN = bundle.getString("CertSN");
                    Map<String, String> map = new HashMap<>();
                    map.put("bizSN", strServiecNo);
                    map.put("certSN", strCertSN);
                    map.put("message", bundle.getString("SignMsg"));
                    JSONObject result = new JSONObject(map);
                    JSONObject obj = new JSONObject();
                    try {
                        // A RESULT_OK with a non-zero Code is still reported as error 10016.
                        // Success needs both RESULT_OK and Code 0.
                        if (resState == 0) {
                            obj.put("returnCode", 0);
                            // Only these six scan types set a returnMsg. Any other strScanType
                            // gives returnCode 0 with no returnMsg key.
                            if ("Login".equals(strScanType)) {
                                obj.put("returnMsg", "扫码数据提交成功");
                            } else if ("Sign".equals(strScanType)) {
                                obj.put("returnMsg", "扫码数据提交成功");
                            } else if ("SignEx".equals(strScanType)) {
                                obj.put("returnMsg", "扫码数据提交成功");
                            } else if ("EnvelopeDecrypt".equals(strScanType)) {
                                obj.put("returnMsg", "扫码数据提交成功");
                            } else if ("Seal".equals(strScanType)) {
                                obj.put("returnMsg", "扫码数据提交成功");
                            } else if ("SealEx".equals(strScanType)) {
                                obj.put("returnMsg", "扫码数据提交成功");
                            }
                        } else {
                            obj.put("returnCode", 10016);
                            obj.put("returnMsg", "扫一扫操作异常");
                        }
                        obj.put("result", result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    strResult = obj.toString();
                    Result.setPayResult(strResult);
                    ShowResultDlg(operateState);
                }
                // The cancel reply carries only bizSN in its result, and like the other cancels it
                // is sent only when Code is 1.
                if (resultCode == RESULT_CANCELED) {
                    //取消扫一扫操作
                    Bundle bundle = data.getExtras();
                    resState = bundle.getInt("Code");
                    Map<String, String> map = new HashMap<>();
                    map.put("bizSN", strServiecNo);
                    JSONObject result = new JSONObject(map);
                    if (resState == 1) {
                        object = new JSONObject();
                        try {
                            object.put("returnCode", 10016);
                            if (null == bundle.getString("errMsg") || "".equals(bundle.getString("errMsg"))) {
                                object.put("returnMsg", "扫一扫操作异常");
                            } else {
                                object.put("returnMsg", bundle.getString("errMsg"));
                            }
                            object.put("result", result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        strResult = object.toString();
                        Result.setPayResult(strResult);
                        ShowCancelDlg(operateState);
                    }
                }
                break;
            case 14://输入证书保护口令
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // The password screen returns its originating operation as a string type, and
                    // the matching operation is relaunched with the entered password. Unknown
                    // types fall back to certificate login.
                    int type = Integer.parseInt(bundle.getString("type"));
                    strCertPwd = bundle.getString("pwd");
                    if (type == 8) {
                        showCertLoginActivity();
                    } else if (type == 9) {
                        showSignActivity();
                    } else if (type == 58) {
                        showSignExActivity();
                    } else if (type == 10) {
                        showScanActivity();
                    } else if (type == 152) {
                        showApplyCertActivityNew();
                    } else if (type == 34) {
                        showRenewCertActivity();
                    } else if (type == 150) {
                        showRenewCertActivityNew();
                    } else if (type == 79) {
                        showReissueCertActivity();
                    } else if (type == 82) {
                        showApplyOrgCertActivity();
                    } else if (type == 80) {
                        showModifyCertActivity();
                    } else if (type == 35) {
                        showRevokeCertActivity();
                    } else if (type == 46) {
                        // For reset (46), the entered password is also copied into strNewCertPwd
                        // before the reset activity starts.
                        strNewCertPwd = strCertPwd;
                        showResetCertPwdActivity();
                    } else {
                        showCertLoginActivity();
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    // Password-entry cancel uses code 10402 and always reports, with no check on
                    // Code.
                    object = new JSONObject();
                    try {
                        object.put("returnCode", 10402);
                        object.put("returnMsg", "取消输入证书保护口令");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(object.toString());
                    ShowResultDlg(operateState);
                }

                break;
            // On success only the account mobile number is returned. A cancel always reports
            // 10403.
            case 15://输入手机验证码
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String mobile = bundle.getString("mobile");
                    Map<String, String> map = new HashMap<>();
                    map.put("mobile", mobile);
                    JSONObject result = new JSONObject(map);
                    object = new JSONObject();
                    try {
                        object.put("returnCode", 0);
                        object.put("returnMsg", "获取账户手机号码成功");
                        object.put("result", result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(object.toString());
                    ShowResultDlg(operateState);
                }
                if (resultCode == RESULT_CANCELED) {
                    object = new JSONObject();
                    try {
                        object.put("returnCode", 10403);
                        object.put("returnMsg", "取消输入手机验证码");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(object.toString());
                    ShowResultDlg(operateState);
                }
                break;
            case 16://撤销证书
                // The extras are not read on success; the reply is a fixed code 0.
                if (resultCode == RESULT_OK) {
                    data.getExtras();
                    object = new JSONObject();
                    try {
                        object.put("returnCode", 0);
                        object.put("returnMsg", "撤销证书成功");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(object.toString());
                    ShowResultDlg(operateState);
                }
                // The revoke failure is reported for every RESULT_CANCELED, with no filter on
                // Code.
                if (resultCode == RESULT_CANCELED) {
                    Bundle bundle = data.getExtras();
                    // This key is lowercase "errmsg", unlike "errMsg" in the other cases. Only an
                    // empty string selects the default text.
                    String strmsg = bundle.getString("errmsg");
                    object = new JSONObject();
                    try {
                        object.put("returnCode", 10042);
                        if ("".equals(strmsg)) {
                            object.put("returnMsg", "撤销证书失败,撤销操作取消");
                        } else {
                            object.put("returnMsg", "撤销证书失败," + strmsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Result.setPayResult(object.toString());
                    ShowResultDlg(operateState);
                }
                break;
            case 17://批量证书签名

                if (resultCode == RESULT_OK) {

                    bLock = true;
                    Bundle bundle = data.getExtras();
                    strSign = bundle.getString("Sign");
                    strCert = bundle.getString("Cert");
                    strCertSN = bundle.getString("CertSN");
                    resState = bundle.getInt("Code");
                    strUniCode = bundle.getString("UniqueID");
                    strCertType = bundle.getString("CertType");
                    strContainerID = bundle.getString("ContainerID");

                    Date dt = new Date();
                    SimpleDateFormat matter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                    String strTime = matter.format(dt);

                    // "Sign" arrives as one comma-separated string, one signature per message. For
                    // example, "a,b,c" splits into [a,b,c].
                    String[] signStr = strSign.split(",");

                    strSign = "";
                    for (int i = 0; i < signStr.length; i++) {
                        String str = new String(signStr[i]);
                        strSign = strSign + str + ",";
                    }

                    // The loop leaves a trailing comma, which is cut here. "a,b,c" becomes
                    // "a,b,c," and then "a,b,c". Because split drops trailing empty strings,
                    // "a,b," ends as "a,b". An empty Sign gives [""], then ",", then "".
                    strSign = strSign.substring(0, strSign.lastIndexOf(","));

                    // Each signature becomes its own array element under "signatures" instead of
                    // the joined string.
                    JSONArray sign_json = new JSONArray();
                    for (int i = 0; i < signStr.length; i++) {
                        String str = new String(signStr[i]);
                        sign_json.put(str);
                    }

                    if (strCertType.toUpperCase().contains("SM2")) {
                        Map<String, String> map = new HashMap<>();
                        map.put("bizSN", strServiecNo);
                        // strResult holds the batch of input messages, returned as one string
                        // under "messages" before it is replaced by the reply.
                        map.put("messages", strResult);
                        map.put("IDNumber", strUniCode);
                        map.put("cert", strCert);
                        map.put("certSN", strCertSN);
                        map.put("sigAlg", "SM3WithSM2");
                        JSONObject result = new JSONObject(map);
                        try {
                            result.put("signatures", sign_json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("returnCode", 0);
                            obj.put("returnMsg", "批量数字证书签名成功");
                            obj.put("result", result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        strResult = obj.toString();
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("bizSN", strServiecNo);
                        map.put("messages", strResult);
                        map.put("IDNumber", strUniCode);
                        map.put("cert", strCert);
                        map.put("certSN", strCertSN);
                        map.put("sigAlg", "SHA256withRSA");
                        JSONObject result = new JSONObject(map);
                        try {
                            result.put("signatures", sign_json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("returnCode", 0);
                            obj.put("returnMsg", "批量数字证书签名成功");
                            obj.put("result", result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        strResult = obj.toString();
                    }

                    Result.setPayResult(strResult);
                    ShowResultDlg(operateState);
                }
                // Batch cancel uses 10058, and is reported only when Code is 1.
                if (resultCode == RESULT_CANCELED) {
                    //取消签名操作
                    Bundle bundle = data.getExtras();
                    resState = bundle.getInt("Code");
                    if (resState == 1) {
                        object = new JSONObject();
                        try {
                            object.put("returnCode", 10058);
                            if (null == bundle.getString("errMsg") || "".equals(bundle.getString("errMsg"))) {
                                object.put("returnMsg", "证书批量签名操作取消");
                            } else {
                                object.put("returnMsg", bundle.getString("errMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        strResult = object.toString();
                        Result.setPayResult(strResult);
                        ShowCancelDlg(operateState);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void getCertChain() {
        Properties prop = new Properties();
        InputStream in = null;
        try {
            // Cleared first so repeated loads replace the chain instead of appending to it.
            WebClientUtil.mCertChainList.clear();
            in = getAssets().open("CertChain.properties");
            prop.load(in);
            // Reads keys CertChain0 to CertChain(n-1). If the count is missing or not numeric, the
            // list stays empty.
            int CertChainNum = Integer.parseInt(prop.getProperty("CertChainNum"));
            for (int i = 0; i < CertChainNum; i++) {
                String keyName = String.format("CertChain%s", i + "");
                String keyValue = prop.getProperty(keyName);
                WebClientUtil.mCertChainList.add(keyValue);
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private String getScanParam(String scanParam, String paramType, boolean bArray) throws Exception {
        String paramWanted = "";
        if ("".equals(scanParam)) {
            throw new Exception("二维码格式错误");
        }
        // A '?' selects query-string parsing; any other non-empty payload is parsed as JSON, and
        // isJSONDate records which form was seen last.
        int pos = scanParam.indexOf("?");
        if (pos != -1) {
            isJSONDate = false;
            Map<String, String> paramsTmp = WebUtil.getParamURLRequest(scanParam);
            if (paramType.equals("serviceUrl")) {
                paramWanted = WebUtil.getUrlPath(scanParam);
                // One leading '{' and one trailing '}' are stripped independently, so "{path"
                // becomes "path".
                if (paramWanted.startsWith("{")) {
                    paramWanted = paramWanted.substring(1);
                }
                if (paramWanted.endsWith("}")) {
                    paramWanted = paramWanted.substring(0, paramWanted.length() - 1);
                }
            } else if (paramType.equals("actionName")) {
                String actionName = "";
                // QRLogin is tested first, so a payload naming both actions yields QRLogin; one
                // naming neither yields "".
                if (scanParam.indexOf("QRLogin") != -1) {
                    actionName = "QRLogin";
                } else if (scanParam.indexOf("QRSign") != -1) {
                    actionName = "QRSign";
                }
                paramWanted = actionName;
            } else if (paramType.equals("msgWrapper")) {
                // msgWrapper falls back to "0" when it is absent or empty.
                if (paramsTmp.get(paramType) != null && !"".equals(paramsTmp.get(paramType))) {
                    paramWanted = paramsTmp.get(paramType);
                } else {
                    paramWanted = "0";
                }
            } else {
                paramWanted = paramsTmp.get(paramType);
            }
        } else {
            isJSONDate = true;
            String jsonformatusrParam = scanParam;
            JSONObject jsonRoot = new JSONObject(jsonformatusrParam);
            // In JSON form, serviceUrl, actionName and bizSN must all be present, whichever key is
            // being asked for.
            if (!jsonRoot.has("serviceUrl") || !jsonRoot.has("actionName") || !jsonRoot.has("bizSN")) {
                throw new Exception("二维码格式错误");
            }
            if (paramType.equals("msgWrapper")) {
                if (jsonRoot.has(paramType)) {
                    paramWanted = jsonRoot.getString(paramType);
                } else {
                    paramWanted = "0";
                }
            } else {
                // A key that is missing from the JSON yields "" rather than an exception.
                if (jsonRoot.has(paramType) == false) {
                    return "";
                }
                // Array items are joined with a trailing comma, e.g. ["a","b"] gives "a,b,".
                if (bArray == true) {
                    JSONArray jsonArray = jsonRoot.getJSONArray(paramType);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        paramWanted = paramWanted + jsonArray.getString(i) + ",";
                    }
                } else {
                    paramWanted = jsonRoot.getString(paramType);
                }
            }
        }
        return paramWanted;
    }

    private void showApplyCertByFaceActivity() {
    }

    private void showLoadingView(String strShowText, boolean IsShow) {
    }

    private void showLoadingApplyCertView(String strShowText) {
        TextView loadTip = (TextView) findViewById(MResource.getIdByName(MainActivity.this, "id", "loading_txt"));
        loadTip.setText(strShowText);
    }

    private void showLoadingApplySealView(String strShowText) {
        TextView loadTip = (TextView) findViewById(MResource.getIdByName(MainActivity.this, "id", "loading_txt"));
        loadTip.setText("申请印章中,请耐心等待...");

    }

    @SuppressLint("NewApi")
    private void showLoadingViewDao(String strShowText) {
        TextView loadTip = (TextView) findViewById(MResource.getIdByName(MainActivity.this, "id", "loading_txt"));
        loadTip.setText("数据加载中,请耐心等待...");

        // When a token is present, the tip text is hidden and the bar background made fully
        // transparent.
        if (!"".equals(strTokenID)) {
            loadTip.setVisibility(View.GONE);
            LinearLayout bgBar = (LinearLayout) findViewById(MResource.getIdByName(MainActivity.this, "id", "bg_bar"));
            bgBar.setBackgroundColor(Color.TRANSPARENT);

            bgBar.getBackground().setAlpha(0);
        } else {
            loadTip.setVisibility(View.VISIBLE);
        }
    }

    private void showEBLManageActivity() {
    }

    // 显示进度条
    final void showProgDlg(String msg) {
        progDialog = new ProgressDialog(MainActivity.this);
        progDialog.setMessage(msg);
        // Not cancelable, so only closeProgDlg removes it.
        progDialog.setCancelable(false);
        progDialog.show();
    }

    // 关闭进度条
    final void closeProgDlg() {
        if (progDialog != null && progDialog.isShowing()) {
            progDialog.dismiss();
            // Cleared so later close calls do nothing.
            progDialog = null;
        }
    }
}
