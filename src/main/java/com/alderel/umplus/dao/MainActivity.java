package com.alderel.umplus.dao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import com.alderel.umplus.func.UniTrustFunc;

/**
 * The string state below starts as empty strings, not null, so reading a field before it has been
 * assigned yields "".
 */
public class MainActivity extends Activity {
	
	/**
	 * Being static, this flag is shared by every instance of this activity and survives the
	 * activity being recreated. It goes back to false only when the process restarts.
	 */
	public	static		boolean						m_bIsInited = false;		// The flag indicate if the umplus libs is initialized.
	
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
	 */
	String									strAccountName = "";		// The account Name;
	/**
	 * Several settings hold numbers or flags as strings ("1", "2", "3", "10", "0", "true",
	 * "false"). They must be compared with equals(), because == compares references, not text.
	 */
	private String							strAccountType = "1";	// The account type;
	private String							strResult = "";        		// The return results of signatures.
	private String							strSign = "";        		// The return signature result.
	private String							strServiecNo = "";		// The return value of the solution number.
	private String							strCertSN = "";					// certSN
	private String							strCertType = "";			// certType
	private String							strContainerID = "";		// containerId
	private String							strCert = "";
	private String							strAppName = "";
	private String							strAppURL = "";		
	private String							strSource = "";
	private String							strUniCode = "";			//signature data
	private String							strAccName = "";			//account
	private String							strAccPwd = "";				//password
	private String							strMsgWrapper = "";		//Message wrapper
	private String							strCallbackURL = "";		//APP Callback URL
	private String							strScanMode = "";			//Scan code mode
	private String							strScanType = "";
	private String							strDecryptMsg = "";		//APP ciphertext data
	private String							strQRContent = "";
	private String							strMobile = "";
	private String							strValiationCode = "";
	private String							strPwdHash = "";
	private String							strPwd = "";
	private String							strOldPwd = "";				//The original password of the changed password
	private String							strEmail = "";
	private String							strOrgName = "";
	private String							strNotifyMode = "";
	private String							strMACType = "2";
	private String							strCertAlias = "";			//certalias
	private String							strCertAppInfo = "";		//certAppInfo
	private String							strLicence = "";
	private String							strLoginRequest = "";	//Unified login data
	private String							strAuthKeyID = "";			//Public key ID
	private String							strSignAlg = "";
	private String							strSignature = "";		//Cert Signature
	/**
	 * This field is package-private like the account name, so it is shared with other classes in
	 * this package.
	 */
	String									strTokenID = "";			//TokenID
	private String							strCommonName = "";		//Common name
	private String							strPaperType = "";		//certType
	private String							strPaperNo = "";			//certNO
	private String							strLRName = "";				//Legal Representative Name
	private String							strLRPaperType = "";		//Legal Representative certType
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
	private String							strValidity = "3";		//certlife
	private String							strCertPwd = "";				//certPassword
	private String							strDevType = "1";			//DevType
	/**
	 * The certificate ID is package-private and can be set from outside this class within the
	 * package.
	 */
	String									strCertID = "";					//certID
	private String							strOldCertPwd = "";			//Cert Old Pwd
	private String							strNewCertPwd = "";		//Cert New Pwd
	private String							strItemNo = "";				//Item No
	private String							strCertChain = "";			//The return certchain value
	private String							strOCRFlag = "";				//ocrflag
	private String							strOCRKey = "";				//ocrkey
	private String							strAuthFlag = "true";	//Authentication mode
	private String							strCopyIDPhoto = "";		//IDPhoto
	private String							strPackageName = "";		
	private String							strRequestNumber = "";
	private String							strExtInfos = "";
	
	/**
	 * These Boolean fields are boxed. Testing one in a condition unboxes it, so assigning null
	 * would make that test throw a NullPointerException.
	 */
	Boolean										bNeedTip = true;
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
	
	private Boolean							bPwdHash = false;					// Whether the password is hashed
	
	private	String							strAuthType = "10";				// Authentication mode
	
	private String							strIsBar = "1";						// Barcode mode

	private String							strUserType = "";					// User Type
	private String							strUserName = "";					// User Name
	private String              strSealID = "";						// Seal ID
	private String              strSealName = "";					// Seal Name
	private String              strSealStatus = "";				// Seal state
	
	private String              strPicData = "";					//BASE64 string of the image taken by the camera
	private String			strPicType = "";						//bmp, jpg, etc., used in combination with BASE64String

	private String				strOutTradeNo = "";					//Out trade number

	private String				strIFAAReq = "";						//IFAA request
	private String				strAppOids = "";						//App OIDs
	
	private String				strOrderUid = "";						//The order id for payment
	private String				strAmount = "";						//The order amount
	private String				strOrgUID = "";						//The orgnization ID 
	private String				strOrgBankName = "";				//The orgnization bank name
	private String				strOrgBankNO = "";					//The orgnization bank Number
	private String				strBankID = "";							//The bank ID
	
	private String				strTxSN = "";								//The TXSN
	private String				strPartnerReqNO = "";				//partnerReqNO
	
	private String				strDelegateeName = "";			//The delegatee name
	private String				strDelegateePaperType = "";	//The delegatee paper type
	private String				strDelegateePaperNO = "";		//The delegatee paper NO
	private String				strDelegateeMobile = "";		//The delegatee mobile
	
	private String				strCertLevel = "";
	private String				strSealState = "";					//The seal status
	private String				strScanAlgType = "0";				//Scan algorithm type
	
	private String				strBizType = "";						//Business type

	private String				strBizTime = ""; 						//Biztime
	
	private String				strSealPicPath = ""; 				//SealPicPath
	
	private String				strSealType = ""; 					//SealType
	private String				strOrderId = ""; 						//OrderId
	private String				strMerchId = ""; 						//MerchId
	
	private String				strPersonNameEditFlag = "true"; 	//PersonNameEditFlag
	private String				strPersonIDEditFlag = "true"; 	//PersonIDEditFlag
	private String				strPersonIDDisplayFlag = "false"; 	//PersonIDDisplayFlag
	
	/**
	 * This field is package-private and stays null until it is assigned, so check it before
	 * calling through it.
	 */
	UniTrustFunc			uniTrustFunc = null;		//uniTrustFunc obj
	
	/**
	 * The dialog and the intent both stay null until they are created.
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
	 */
	int						operateState = 0;						// operate solution code
	private int				resState = 1;							// Verification code response status
	private boolean			bLock = false;						// Lock for checking the UMSP & UCBCM URLs
	private boolean			isSealEx = false;					// Whether the SealEx plug-in is used
}
