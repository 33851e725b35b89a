/*
 * Runs one certificate operation for the component that started it and hands the outcome back
 * through setResult: a login signature, a signature, a batch signature, envelope decryption, a
 * seal signature or encryption, chosen by the OperateState extra. onCreate copies the extras into
 * fields, many of them static, picks a layout and calls ShowInitDlg, ShowSignDlg or
 * ShowLoginInternetDlg. Those show the request content and pick a certificate through showCert or
 * showSignCert, which read getData. doSign then chooses sign, signSM2, loginSign or loginSignSM2
 * by operation and certificate type. Each checks the PIN on the UI thread, does the crypto on a
 * worker thread, stores the output in strSign and posts message 1 or 2 to handler, which builds
 * the result Intent and finishes.
 */
package com.alderel.umplus.activity;

import codec.Base64Decoder;
import codec.HexEncoder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alderel.scsk.EnumCertDetailNo;
import com.alderel.scsk.EnumGmAlgorithmID;
import com.alderel.scsk.ScskResultException;
import com.alderel.scsk.AlderelSecKit;
import com.alderel.umplus.adapter.CertAdapter;
import com.alderel.umplus.dao.AccountDao;
import com.alderel.umplus.dao.AppInfoDao;
import com.alderel.umplus.dao.CertDao;
import com.alderel.umplus.dao.LogDao;
import com.alderel.umplus.dao.MResource;
import com.alderel.umplus.model.Account;
import com.alderel.umplus.model.AppInfo;
import com.alderel.umplus.model.AppInfoEx;
import com.alderel.umplus.model.Cert;
import com.alderel.umplus.model.GeneralResponse;
import com.alderel.umplus.model.OperationLog;
import com.alderel.umplus.util.JsonUtil;
import com.alderel.umplus.util.PKIUtil;
import com.alderel.umplus.util.SealSignUtil;
import com.alderel.umplus.util.WebClientUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the request in fields that onCreate fills from the launching Intent. The static fields
 * outlive a single instance, so values such as strCertSN or strMsgWrapper stay from an earlier
 * launch unless the new Intent overwrites them. onCreate clears only strCertID and strPwd.
 */
public class DaoActivity extends Activity {

	/**
	 * Values of Message.what that handler understands. The sign methods send them as the literals
	 * 1 and 2, so changing either constant means changing those calls as well.
	 */
	private static final int LOGIN_SIGN_FAILURE = 1;
	private static final int LOGIN_SIGN_SUCCESS = 2;

	/**
	 * Output of the last operation. It holds a signature, a comma-joined list of signatures for a
	 * batch, or decrypted data, and is copied into the result bundle as "Sign", or as "Encryption"
	 * for LOG_TYPE_ENCRYPTION. On failure the SDK caller gets it as "ErrorMessage".
	 */
	String strSign = "";
	String strCert = "";
	/**
	 * Row id of the chosen certificate in certDao. The value -1 means none was chosen, and
	 * showSignCert checks for a negative value before it loads a certificate.
	 */
	private int mCertId = -1;
	private String strUniCodeID = "";
	/**
	 * True only after a certificate was found and its subject CN was shown. selectCert,
	 * viewCertDetail and doSign all refuse to act and show a toast while it is false.
	 */
	private boolean mIsViewCert = false;
	private boolean bScanNew = false;
	/**
	 * Rows built by getData with the keys id, commonname, validtime and certtype. The same list is
	 * given to CertAdapter, so a list click at position i maps straight to mData.get(i).
	 */
	private List<Map<String, String>> mData = null;
	private AlertDialog certListDialog = null;
	/**
	 * 证书库
	 */
	private CertDao certDao = null;
	private LogDao mLogDao = null;
	AccountDao mAccountDao = null;
	AppInfoDao mAppInfoDao = null;

	/**
	 * Values that the OperateState extra is compared against. The same number goes into saveLog,
	 * which maps 1 to a DAO login log, 2 to a DAO sign log and every other value to the
	 * internet-login log type.
	 */
	private final int LOG_TYPE_LOGIN = 1;
	private final int LOG_TYPE_SIGN = 2;
	private final int LOG_TYPE_SIGNEX = 3;
	private final int LOG_TYPE_ENVELOP_DECRYPT = 4;
	private final int LOG_TYPE_SEAL = 5;
	private final int LOG_TYPE_ENCRYPTION = 6;
	/**
	 * Request values copied from the Intent extras. Because they are public static, other classes
	 * can read them and they survive this instance. sign and signSM2 read strMsgWrapper, and the
	 * worker threads read strResult when they start.
	 */
	public static String strAccountPwd = "";
	public static String strAppName = "";
	public static String strAccountName = "";
	public static String strResult = "";
	public static String strServiecNo = "";
	public static String strAPPID = "";
	public static String strCertSN = "";
	public static String strCertType = "";
	public static String strContainerID = "";
	public static String strCertID = "";
	public static String strPwd = "";
	/**
	 * Payload format flag, normalised to "0" when the extra is missing or empty. In sign and
	 * signSM2, "1" means each item is Base64, and URL-decoded first unless isJSONDate is set. Any
	 * other value signs the UTF-8 bytes of the text, except for seals, which are always
	 * Base64-decoded.
	 */
	public static String strMsgWrapper = "";

	/**
	 * Parsed with Integer.parseInt, so a non-numeric OperateState extra throws
	 * NumberFormatException out of onCreate.
	 */
	public static int operateState;
	/**
	 * Goes back to the caller as "Code". It starts at 1, the failure paths set it to 1, the login
	 * failure branch of handler replaces it with -1, and onResume's manual-check path sets 2.
	 */
	int resState = 1;
	/**
	 * onCreate sets this to true. onResume rebuilds the screen only while it is false.
	 */
	public static boolean bCreated = false;
	/**
	 * Makes checkCert act at most once after it has found an empty certificate list.
	 */
	private boolean bChecked = false;
	/**
	 * When true at onResume, the activity returns RESULT_OK with Code 2 and the current result
	 * fields at once, without any further screen.
	 */
	public static boolean bManualChecked = false;
	/**
	 * Set only by the presence of the ScanDao extra. Together with bScanSDKDao it decides how the
	 * content is decoded for display, whether saveLog runs and which result bundle handler builds.
	 */
	private boolean bScanDao = false;
	private boolean bScanSDKDao = false;
	/**
	 * Set when the IsJson extra is present. Displayed content is then shown as it is, and signing
	 * with wrapper "1" Base64-decodes items without URL-decoding them first.
	 */
	private boolean isJSONDate = false;
	/**
	 * Batch mode: strResult is a comma-separated list of items, each signed on its own, and the
	 * signatures are joined with commas.
	 */
	boolean isSignEx = false;
	/**
	 * When true, checkCert does not close the activity even if no usable certificate exists.
	 */
	private boolean isFaceAuth = false;

	// 算法类型
	private String strScanAlgType = "0";
	/**
	 * Set when the AppName extra equals one fixed name. ShowInitDlg then shows the extra row
	 * relativelayoutPwdLabel2.
	 */
	public static boolean bCreditAPP = false;
	/**
	 * Gates the loop that uploads pending operation logs after a signature. onCreate assigns false
	 * in both of its branches.
	 */
	public static boolean bUploadRecord = false;

	/**
	 * Set by the presence of a SealType extra. It turns off the certificate algorithm check in
	 * onCreate.
	 */
	private boolean isSealExType = false;

    /**
     * True when both CertID and CertPwd were passed. The visible screen is then replaced by a
     * progress dialog, the app name is fixed, and PIN errors finish the activity through handler
     * instead of showing a toast.
     */
    boolean isLayoutInVisible = false;

	/**
	 * The only reference to the current progress dialog. showProgDlg replaces it and closeProgDlg
	 * dismisses it and sets it to null.
	 */
	private ProgressDialog progDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launch layout is set first so that loading_txt exists for the setText call below.
		// The operation layout replaces it later in this method.
		setContentView(MResource.getIdByName(
				DaoActivity.this, "layout", "alderel_launch_activity"));
		strCertID = "";
		strPwd = "";
		bCreated = true;
		bCreditAPP = false;
		bManualChecked = false;

		((TextView) findViewById(MResource.getIdByName(
				DaoActivity.this,
				"id", "loading_txt"))).setText("");
		Intent intent = DaoActivity.this.getIntent();

		// getExtras() is dereferenced without a check, so the launching Intent must carry extras.
		// With no CertID the theme is Theme.notAnimation. With both CertID and CertPwd it is
		// um_translucent and the screen is hidden. With CertID alone the theme is unchanged.
		if (intent.getExtras().getString("CertID") == null
				|| "".equals(intent.getExtras().getString("CertID"))) {
			setTheme(MResource.getIdByName(DaoActivity.this, "style", "Theme.notAnimation"));
            isLayoutInVisible = false;
		} else {
			// 同时传入证书和密码时，不显示界面
			if (intent.getExtras().getString("CertPwd") != null
					&& !"".equals(intent.getExtras().getString("CertPwd"))) {
                setTheme(MResource.getIdByName(DaoActivity.this, "style", "um_translucent"));
                isLayoutInVisible = true;
			}
		}


		// Mode 0 is Context.MODE_PRIVATE. The same SETTINGS_DB_CONFIG flag goes to all four DAOs
		// so that accounts, certificates, logs and app records come from the same store.
		sharedPrefs = getSharedPreferences("alderel_settings", 0);
		if (sharedPrefs.getBoolean("SETTINGS_DB_CONFIG", false)) {
			mAccountDao = new AccountDao(DaoActivity.this, Boolean.TRUE.booleanValue());
			certDao = new CertDao(DaoActivity.this, Boolean.TRUE.booleanValue());
			mLogDao = new LogDao(DaoActivity.this, Boolean.TRUE.booleanValue());
			mAppInfoDao = new AppInfoDao(DaoActivity.this, Boolean.TRUE.booleanValue());
		} else {
			mAccountDao = new AccountDao(DaoActivity.this, Boolean.FALSE.booleanValue());
			certDao = new CertDao(DaoActivity.this, Boolean.FALSE.booleanValue());
			mLogDao = new LogDao(DaoActivity.this, Boolean.FALSE.booleanValue());
			mAppInfoDao = new AppInfoDao(DaoActivity.this, Boolean.FALSE.booleanValue());
		}

		bScanNew = sharedPrefs.getBoolean("ScanNew", false);
		// 是否签名验证扫码签名
		if (intent.getExtras().getString("ScanDao") != null) {
			bScanDao = true;
		}
		// 是否签名验证扫码签名
		if (intent.getExtras().getString("ScanSDKDao") != null) {
			bScanSDKDao = true;
		}
		// 是否为JSON格式数据
		if (intent.getExtras().getString("IsJson") != null) {
			isJSONDate = true;
		}
		// 是否为批量签名
		if (intent.getExtras().getString("IsSignEx") != null) {
			isSignEx = true;
		}
		// 签名证书的算法类型
		if (intent.getExtras().getString("AlgType") != null) {
			strScanAlgType = intent.getExtras().getString("AlgType");
		}

		// Without an OperateState extra there is nothing to do, and the final else cancels through
		// onBackPressed.
		if (intent.getExtras().getString("OperateState") != null) {// 签名验证扫码签名
			operateState = Integer.parseInt(intent.getExtras().getString(
					"OperateState"));
			strResult = intent.getExtras().getString("OriginInfo");
			strServiecNo = intent.getExtras().getString("ServiecNo");
			strAppName = intent.getExtras().getString("AppName");
			// Maps the display name to strAPPID. Three known names get fixed identifiers, and any
			// other name is used as its own id. For example, AppName "UTest" gives the identifier
			// ending in 3, and AppName "Demo" gives strAPPID "Demo".
			if (strAppName.equals("上海市公共信用信息服务平台")) {
				bCreditAPP = true;
				strAPPID = "00000000-0000-0000-0000-000000000002";
			} else {
				bCreditAPP = false;
				if (strAppName.equals("UTest")) {
					strAPPID = "00000000-0000-0000-0000-000000000003";
				} else if(strAppName.equals("AlderelUM")){
					strAPPID = "00000000-0000-0000-0000-000000000004";
				} else {
					strAPPID = strAppName;
				}
			}
			// The name AlderelUM, or its identifier passed as the name, becomes
			// "AlderelNetAssistant". ShowInitDlg and ShowSignDlg give that name a local AppInfoEx
			// record instead of querying the server.
			if (strAppName.equals("AlderelUM") || strAppName.equals("00000000-0000-0000-0000-000000000004")) {
				strAppName = "AlderelNetAssistant";
				bUploadRecord = false;
			} else {
				bUploadRecord = false;
			}


			// 获取待签名扫码数据的所有信息
			if (operateState == LOG_TYPE_SIGN) {
				if (intent.getExtras().getString("CertSN") != null) {
					strCertSN = intent.getExtras().getString("CertSN");
				}
				strMsgWrapper = intent.getExtras().getString("MsgWrapper");
				if (strMsgWrapper == null) {
					strMsgWrapper = "0";
				}
				// 空字符串
				if ("".equals(strMsgWrapper)) {
					strMsgWrapper = "0";
				}
			} else if (operateState == LOG_TYPE_ENCRYPTION) {
				if (intent.getExtras().getString("CertSN") != null) {
					strCertSN = intent.getExtras().getString("CertSN");
				}
				strMsgWrapper = intent.getExtras().getString("MsgWrapper");
				if (strMsgWrapper == null) {
					strMsgWrapper = "0";
				}
				// 空字符串
				if ("".equals(strMsgWrapper)) {
					strMsgWrapper = "0";
				}
			} else if (operateState == LOG_TYPE_SIGNEX) {
				if (intent.getExtras().getString("IsSignEx") != null) {
					isSignEx = true;
				}
				strMsgWrapper = intent.getExtras().getString("MsgWrapper");
				if (strMsgWrapper == null) {
					strMsgWrapper = "0";
				}
				// 空字符串
				if ("".equals(strMsgWrapper)) {
					strMsgWrapper = "0";
				}
			} else if (operateState == LOG_TYPE_ENVELOP_DECRYPT) {
				if (intent.getExtras().getString("CertSN") != null) {
					strCertSN = intent.getExtras().getString(
							"CertSN");
				}
			} else if (operateState == LOG_TYPE_SEAL) {
				if (intent.getExtras().getString("CertSN") != null) {
					strCertSN = intent.getExtras().getString(
							"CertSN");
				}
				strMsgWrapper = intent.getExtras().getString("MsgWrapper");
				if (strMsgWrapper == null) {
					strMsgWrapper = "0";
				}
				// 空字符串
				if ("".equals(strMsgWrapper)) {
					strMsgWrapper = "0";
				}
			}
			// 扫码签名时，强制登录时的账号
			if (intent.getExtras().getString("AccountName") != null) {
				strAccountName = intent.getExtras().getString(
						"AccountName");
			}
			if (intent.getExtras().getString("AccountPwd") != null) {
				strAccountPwd = intent.getExtras().getString(
						"AccountPwd");
			}
			if (intent.getExtras().getString("CertID") != null) {
				strCertID = intent.getExtras().getString("CertID");
			}
			if (intent.getExtras().getString("CertPwd") != null) {
				strPwd = intent.getExtras().getString("CertPwd");
			}

			// containsKey is checked first because getBoolean would return false for a missing key
			// anyway, and that would overwrite nothing useful.
			if (intent.getExtras().containsKey("NeedFaceAuth")) {
				isFaceAuth = intent.getExtras().getBoolean("NeedFaceAuth");
			}

			if (intent.getExtras().getString("SealType") != null) {
				isSealExType = true;
			}

			// Checks that a certificate named by CertID matches AlgType before any UI is built.
			// For example, a certificate whose type contains "sm2" with AlgType "1" sets errorMsg
			// and cancels. A non-numeric CertID throws inside the try, and then the check is
			// skipped.
			try{
				if ((bScanDao || bScanSDKDao) && !"".equals(strCertID)) {
					Cert cert = certDao.getCertByID(Integer.parseInt(strCertID));
					if (cert != null) {
						if (cert.getCerttype().toUpperCase().contains("SM2")) {
							if (!isSealExType) {
								if (!"2".equals(strScanAlgType)) {
									// 指定证书与请求的算法类型不符
									errorMsg = "不存在指定证书";
									onBackPressed();
									return;
								}
							}
						} else {
							if (!isSealExType) {
								if (!"1".equals(strScanAlgType)) {
									// 指定证书与请求的算法类型不符
									errorMsg = "不存在指定证书";
									onBackPressed();
									return;
								}
							}
						}
					}
				}
			} catch(Exception e){
				e.printStackTrace();
			}

			// 是否有账户
			if (mAccountDao.count() == 0) {
				ShowLogin();
			} else {
				// 检查当前登录账户是否与指定账户一致
				if(ckeckLogin()){
					ShowLogin();
				} else {
					// Each operation gets its own layout and progress text. Decryption uses
					// activity_dao_decrypt, and any unknown OperateState gets the login layout
					// with ShowLoginInternetDlg.
					if (operateState == LOG_TYPE_SIGN) {
						setContentView(MResource.getIdByName(DaoActivity.this, "layout", "activity_dao_sign"));
						if (isLayoutInVisible) {
							setActivityInVisible("正在签名中...");
						}
						ShowSignDlg();
					} else if (operateState == LOG_TYPE_ENCRYPTION) {
						setContentView(MResource.getIdByName(DaoActivity.this, "layout", "activity_dao_sign"));
						if (isLayoutInVisible) {
							setActivityInVisible("正在加密中...");
						}
						ShowSignDlg();
					} else if (operateState == LOG_TYPE_LOGIN) {
						setContentView(MResource.getIdByName(DaoActivity.this, "layout", "activity_dao_login"));
						if (isLayoutInVisible) {
							setActivityInVisible("正在登录中...");
						}
						ShowInitDlg();
					} else if (operateState == LOG_TYPE_SIGNEX) {
						setContentView(MResource.getIdByName(DaoActivity.this, "layout", "activity_dao_sign"));
						if (isLayoutInVisible) {
							setActivityInVisible("正在批量签名中...");
						}
						ShowSignDlg();
					} else if (operateState == LOG_TYPE_ENVELOP_DECRYPT) {
						setContentView(MResource.getIdByName(DaoActivity.this, "layout", "activity_dao_decrypt"));
						if (isLayoutInVisible) {
							setActivityInVisible("正在扫码解密中...");
						}
						ShowSignDlg();
					}
					else if(operateState == LOG_TYPE_SEAL){
						setContentView(MResource.getIdByName(DaoActivity.this, "layout", "activity_dao_sign"));
						if (isLayoutInVisible) {
							setActivityInVisible("正在扫码签章中...");
						}
						ShowSignDlg();
					} else {
						setContentView(MResource.getIdByName(DaoActivity.this, "layout", "activity_dao_login"));
						if (isLayoutInVisible) {
							setActivityInVisible("正在登录中...");
						}
						ShowLoginInternetDlg();
					}
				}
			}
		} else {
			onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The manual-check path returns success with Code 2 and finishes before any screen is
		// rebuilt. overridePendingTransition(0, 0) removes the close animation.
		if (bManualChecked) {
			resState = 2;
			Intent intent = new Intent();
			Bundle b = new Bundle();

			b.putString("ServiecNo", strServiecNo);
			b.putString("OriginInfo", strResult);
			b.putString("Sign", strSign);
			b.putString("Cert", strCert);
			b.putString("CertSN", strCertSN);
			b.putString("CertType", strCertType);
			b.putString("ContainerID", strContainerID);
			b.putString("UniqueID", mAccountDao.getLoginAccount().getIdentityCode());
			b.putInt("Code", resState);
			intent.putExtras(b);
			this.setResult(RESULT_OK, intent);
			DaoActivity.this.finish();
			overridePendingTransition(0, 0);
			return;
		}
		// This block runs only while bCreated is false. It reloads mData and rebuilds the
		// operation screen the same way onCreate does.
		if (!bCreated) {
				if (mAccountDao.count() == 0) {
					ShowLogin();
					return;
				}
				try {
					// mData is refreshed here because checkCert, reached through ShowSignDlg or
					// ShowInitDlg, reads it. A failure leaves the previous list in place.
					mData = getData();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (operateState == LOG_TYPE_SIGN) {
					setContentView(MResource.getIdByName(DaoActivity.this, "layout", "activity_dao_sign"));
					if (isLayoutInVisible) {
                        setActivityInVisible("正在签名中...");
                    }
					ShowSignDlg();
				} else if (operateState == LOG_TYPE_LOGIN) {
					setContentView(MResource.getIdByName(DaoActivity.this, "layout", "activity_dao_login"));
					if (isLayoutInVisible) {
                        setActivityInVisible("正在登录中...");
                    }
					ShowInitDlg();
				} else if (operateState == LOG_TYPE_SIGNEX) {
					setContentView(MResource.getIdByName(DaoActivity.this, "layout", "activity_dao_sign"));
					if (isLayoutInVisible) {
                        setActivityInVisible("正在批量签名中...");
                    }
					ShowSignDlg();
				} else if (operateState == LOG_TYPE_ENVELOP_DECRYPT) {
					setContentView(MResource.getIdByName(DaoActivity.this, "layout", "activity_dao_decrypt"));
                    if (isLayoutInVisible) {
                        setActivityInVisible("正在扫码解密中...");
                    }
					ShowSignDlg();
				}
				else if(operateState == LOG_TYPE_SEAL){
					setContentView(MResource.getIdByName(DaoActivity.this, "layout", "activity_dao_sign"));
					if (isLayoutInVisible) {
                        setActivityInVisible("正在扫码签章中...");
                    }
					ShowSignDlg();
				}
		}
	}

	@Override
	public void onBackPressed() {
		// Back always ends the request as cancelled with Code 1, never as a return to an earlier
		// screen.
		showExitFrame();
	}

    /**
     * Reason for cancelling that showExitFrame sends as "errMsg". The algorithm check in onCreate
     * and the failure path of showCert set it.
     */
    String errorMsg = "";

	/**
	 * Cancels the request: RESULT_CANCELED with Code 1, plus errMsg only when errorMsg is
	 * non-empty. The activity then finishes without animation.
	 */
	final void showExitFrame() {
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putInt("Code", 1);
		if (!TextUtils.isEmpty(errorMsg))
			b.putString("errMsg", errorMsg);
		intent.putExtras(b);
		this.setResult(RESULT_CANCELED, intent);
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		DaoActivity.this.finish();
		overridePendingTransition(0, 0);
	}

	// 界面隐藏时仅显示进度框
	private void setActivityInVisible(String message) {
		showProgDlg(message);
	}

	/**
	 * Created on the thread that builds the activity, so messages sent by the worker threads in
	 * the sign methods are handled on the UI thread, where setResult and finish are called.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Failure result. A failed login reports Code -1, and other operations report the
				// current resState. ScanDao callers get strSign as "Sign", and SDK callers get
				// ErrorCode 3 with strSign as "ErrorMessage".
				case LOGIN_SIGN_FAILURE:
					if (operateState == LOG_TYPE_LOGIN) {
						resState = -1;
					}
					final Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putInt("Code", resState);
					if (bScanDao) {
						b.putString("Sign", strSign);
					} else if (bScanSDKDao) {
						b.putInt("ErrorCode", 3);
						b.putString("ErrorMessage", strSign);
					}
					intent.putExtras(b);
					DaoActivity.this.setResult(RESULT_CANCELED, intent);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					DaoActivity.this.finish();
					overridePendingTransition(0, 0);
					break;
				case LOGIN_SIGN_SUCCESS:

					// Each operation in scan mode returns its own bundle and finishes early.
					// Encryption uses the key "Encryption" instead of "Sign". Login returns only
					// Sign, Account and Code, batch signing leaves out CertSN and ContainerID, and
					// decryption returns early only for ScanDao callers.
					if (operateState == LOG_TYPE_SIGN) {
						if (bScanDao || bScanSDKDao) {
							final Intent intent_sign = new Intent();
							Bundle b_sign = new Bundle();

							b_sign.putString("ServiecNo", strServiecNo);
							b_sign.putString("OriginInfo", strResult);
							b_sign.putString("Sign", strSign);
							b_sign.putString("Cert", strCert);
							b_sign.putString("CertSN", strCertSN);
							b_sign.putString("CertType", strCertType);
							b_sign.putString("ContainerID", strContainerID);
							b_sign.putString("UniqueID", mAccountDao.getLoginAccount().getIdentityCode());
							b_sign.putInt("Code", resState);
							intent_sign.putExtras(b_sign);
							DaoActivity.this.setResult(RESULT_OK, intent_sign);
							DaoActivity.this.finish();
							overridePendingTransition(0, 0);
							return;
						}
					} else if (operateState == LOG_TYPE_ENCRYPTION) {
						if (bScanDao || bScanSDKDao) {
							final Intent intent_encrpt = new Intent();
							Bundle b_encrpt = new Bundle();

							b_encrpt.putString("ServiecNo", strServiecNo);
							b_encrpt.putString("OriginInfo", strResult);
							b_encrpt.putString("Encryption", strSign);
							b_encrpt.putString("Cert", strCert);
							b_encrpt.putString("CertSN", strCertSN);
							b_encrpt.putString("CertType", strCertType);
							b_encrpt.putString("ContainerID", strContainerID);
							b_encrpt.putString("UniqueID", mAccountDao.getLoginAccount().getIdentityCode());
							b_encrpt.putInt("Code", resState);
							intent_encrpt.putExtras(b_encrpt);
							DaoActivity.this.setResult(RESULT_OK, intent_encrpt);
							DaoActivity.this.finish();
							overridePendingTransition(0, 0);
							return;
						}
					} else if (operateState == LOG_TYPE_LOGIN) {
						if (bScanDao || bScanSDKDao) {
							final Intent intent_login = new Intent();
							Bundle b_login = new Bundle();

							b_login.putString("Sign", strSign);
							b_login.putString("Account", strAccountName);
							b_login.putInt("Code", resState);
							intent_login.putExtras(b_login);
							DaoActivity.this.setResult(RESULT_OK, intent_login);
							DaoActivity.this.finish();
							overridePendingTransition(0, 0);
							return;
						}
					} else if (operateState == LOG_TYPE_SIGNEX) {
						if (bScanDao || bScanSDKDao) {
							final Intent intent_sign_ex = new Intent();
							Bundle b_sign_ex = new Bundle();

							b_sign_ex.putString("ServiecNo", strServiecNo);
							b_sign_ex.putString("OriginInfo", strResult);
							b_sign_ex.putString("Sign", strSign);
							b_sign_ex.putString("Cert", strCert);
							b_sign_ex.putString("CertType", strCertType);
							b_sign_ex.putString("UniqueID", mAccountDao.getLoginAccount().getIdentityCode());
							b_sign_ex.putInt("Code", resState);
							intent_sign_ex.putExtras(b_sign_ex);
							DaoActivity.this.setResult(RESULT_OK, intent_sign_ex);
							DaoActivity.this.finish();
							overridePendingTransition(0, 0);
							return;
						}
					} else if (operateState == LOG_TYPE_ENVELOP_DECRYPT) {
						if (bScanDao) {
							final Intent intent_sign_decrypt = new Intent();
							Bundle b_sign_decrypt = new Bundle();

							b_sign_decrypt.putString("ServiecNo", strServiecNo);
							b_sign_decrypt.putString("OriginInfo", strResult);
							b_sign_decrypt.putString("Sign", strSign);
							b_sign_decrypt.putString("Cert", strCert);
							b_sign_decrypt.putString("CertType", strCertType);
							b_sign_decrypt.putString("ContainerID", strContainerID);
							b_sign_decrypt.putString("UniqueID", mAccountDao.getLoginAccount().getIdentityCode());
							b_sign_decrypt.putInt("Code", resState);

							intent_sign_decrypt.putExtras(b_sign_decrypt);
							DaoActivity.this.setResult(RESULT_OK, intent_sign_decrypt);
							DaoActivity.this.finish();
							overridePendingTransition(0, 0);
							return;
						}
					}
					else if(operateState == LOG_TYPE_SEAL){
						if (bScanDao || bScanSDKDao) {
							final Intent intentSeal = new Intent();
							Bundle bSeal = new Bundle();

							bSeal.putString("ServiecNo", strServiecNo);
							bSeal.putString("OriginInfo", strResult);
							bSeal.putString("Sign", strSign);
							bSeal.putString("Cert", strCert);
							bSeal.putString("CertType", strCertType);
							bSeal.putString("ContainerID", strContainerID);
							bSeal.putString("Account", strAccountName);
							bSeal.putString("UniqueID", mAccountDao.getLoginAccount().getIdentityCode());
							bSeal.putInt("Code", resState);

							intentSeal.putExtras(bSeal);
							DaoActivity.this.setResult(RESULT_OK, intentSeal);
							DaoActivity.this.finish();
							overridePendingTransition(0, 0);
							return;
						}
					}
					// 其余情况返回通用结果
					final Intent intent_result = new Intent();
					Bundle b_result = new Bundle();

					b_result.putString("ServiecNo", strServiecNo);
					b_result.putString("OriginInfo", strResult);
					b_result.putString("Sign", strSign);
					b_result.putString("Cert", strCert);
					b_result.putString("CertSN", strCertSN);
					b_result.putString("CertType", strCertType);
					b_result.putString("ContainerID", strContainerID);
					b_result.putString("UniqueID", mAccountDao.getLoginAccount().getIdentityCode());
					b_result.putInt("Code", resState);
					intent_result.putExtras(b_result);
					DaoActivity.this.setResult(RESULT_OK, intent_result);
					DaoActivity.this.finish();
					overridePendingTransition(0, 0);
					break;
			}
		}
	};

	/**
	 * The worker thread only posts a Runnable to the main looper, so the app-name lookup,
	 * certificate display and button setup all run on the UI thread after the current message
	 * finishes.
	 */
	private void ShowInitDlg() {
		findViewById(MResource.getIdByName(
				DaoActivity.this, "id",
				"textAppLabel")).setVisibility(View.VISIBLE);
		findViewById(MResource.getIdByName(
				DaoActivity.this, "id",
				"textAppView")).setVisibility(View.VISIBLE);

		final Handler handler = new Handler(this.getMainLooper());
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					handler.post(new Runnable() {

						@Override
						public void run() {
							// The app name is resolved in this order: getAppInfoName from the
							// built-in list or the local store, then a local AppInfoDao record
							// looked up by strAPPID without dashes, and only when both miss,
							// getAppValid on the server. AlderelNetAssistant instead gets a local
							// record created.
							if (!isLayoutInVisible) {
                                // 查询数据库，是否存在AppID
                                showProgDlg("获取数据中...");
                                if (!getAppInfoName(strAPPID)) {
                                    if (!strAppName.equals("AlderelNetAssistant")) {
                                        if (mAppInfoDao.getAppInfoByAppID(strAPPID.replace("-", "")) == null) {
                                            getAppValid(strAPPID);
                                        } else {
                                            closeProgDlg();
                                            strAppName = mAppInfoDao.getAppInfoByAppID(strAPPID.replace("-", ""))
                                                    .getName();
                                        }
                                    } else {
                                        AppInfoEx appInfo = null;
                                        if ((appInfo = mAppInfoDao.getAppInfoByAppID(strAPPID.replace("-", ""))) == null) {
                                            appInfo = new AppInfoEx();
                                            appInfo.setAppidinfo(strAPPID.replace("-", ""));
                                            appInfo.setName("AlderelNetAssistant");
                                            mAppInfoDao.addAPPInfo(appInfo);
                                        }
                                        closeProgDlg();
                                    }

                                }
                                closeProgDlg();
                            } else {
                                strAppName = "移证通";
                            }

							// showCert must run before doSign because doSign depends on
							// mIsViewCert and mCertId, which showCert sets. A CertPwd extra then
							// triggers signing without a tap.
							showCert();
							if (!"".equals(strPwd)) {
								doSign();
							}

							((ImageView) findViewById(MResource.getIdByName(DaoActivity.this,
									"id", "btn_loign_ok")))
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											doSign();
										}
									});

							((ImageView) findViewById(MResource.getIdByName(DaoActivity.this,
									"id", "btn_loign_back")))
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											showExitFrame();
										}
									});
							if (bCreditAPP) {
								findViewById(MResource.getIdByName(
										DaoActivity.this, "id",
										"relativelayoutPwdLabel2")).setVisibility(View.VISIBLE);
							} else {
								findViewById(MResource.getIdByName(
										DaoActivity.this, "id",
										"relativelayoutPwdLabel2")).setVisibility(View.GONE);
							}

							((TextView) findViewById(MResource.getIdByName(DaoActivity.this,
									"id", "textAppView"))).setText(strAppName);
							// checkCert comes after showCert because it reads the mData list that
							// showCert has just loaded.
							checkCert();
						}
					});
				} catch (Exception e) {
					e.getLocalizedMessage();
				}
			}
		}).start();

	}

	/**
	 * Builds the screen for every non-login operation. It resolves the app name, decodes and shows
	 * the request content, picks the certificate with showSignCert, and wires the buttons. Here
	 * getAppValid runs on a new thread, so the rest of the method goes on while the server
	 * answers.
	 */
	private void ShowSignDlg() {

		findViewById(MResource.getIdByName(
				DaoActivity.this, "id",
				"textAppLabel")).setVisibility(View.VISIBLE);
		findViewById(MResource.getIdByName(
				DaoActivity.this, "id",
				"textAppView")).setVisibility(View.VISIBLE);

        if (!isLayoutInVisible) {
            // 查询数据库，是否存在AppID
            showProgDlg("获取数据中...");
            if (!getAppInfoName(strAPPID)) {
                if (!strAppName.equals("AlderelNetAssistant")) {
                    if (mAppInfoDao.getAppInfoByAppID(strAPPID.replace("-", "")) == null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getAppValid(strAPPID);
                            }
                        }).start();
                    } else {
                        closeProgDlg();
                        strAppName = mAppInfoDao.getAppInfoByAppID(strAPPID.replace("-", ""))
                                .getName();
                    }
                } else {
                    AppInfoEx appInfo = null;
                    if ((appInfo = mAppInfoDao.getAppInfoByAppID(strAPPID.replace("-", ""))) == null) {
                        appInfo = new AppInfoEx();
                        appInfo.setAppidinfo(strAPPID.replace("-", ""));
                        appInfo.setName("AlderelNetAssistant");
                        mAppInfoDao.addAPPInfo(appInfo);
                    }
                    closeProgDlg();
                }

            }
            closeProgDlg();
        } else {
            strAppName = "移证通";
        }

		TextView textOrgView = ((TextView) findViewById(MResource.getIdByName(
				DaoActivity.this, "id", "textOrgView")));

		boolean contentShown = true;
		// Scan content arrives encoded. Each item is URL-decoded and then Base64-decoded unless it
		// is JSON. For example, the batch "YQ%3D%3D,Yg==," becomes "YQ==" and "Yg==", which decode
		// to "a" and "b", shown as two lines.
		if (bScanDao || bScanSDKDao) {
			try {
				if (isSignEx) {
					// As doSign does: only a trailing comma is dropped, so a one-item list needs none.
					if (strResult.endsWith(",")) {
						strResult = strResult.substring(0, strResult.lastIndexOf(","));
					}

					String data = "";
					for (int i = 0; i < strResult.split(",").length; i++) {
						if (isJSONDate) {
							data += new String(strResult.split(",")[i]) + "\n";
						} else {
							data += new String(new Base64Decoder().decode(
									URLDecoder.decode(strResult.split(",")[i], "UTF-8")))
									+ "\n";
						}
					}

					// Drops the newline added after the last item, so "a\nb\n" is shown as "a\nb".
					data = data.substring(0, data.lastIndexOf("\n"));
					textOrgView.setText(data);
				} else {
					if (isJSONDate) {
						textOrgView.setText(new String(strResult));
					} else {
						textOrgView.setText(new String(new Base64Decoder().decode(
								URLDecoder.decode(strResult, "UTF-8"))));
					}
				}
			} catch (Exception e) {
				// A decoding failure marks the content as not shown. The visible screen then gets
				// no OK listener and no automatic signing.
				contentShown = false;
				e.printStackTrace();
			}
		} else {
			// Content from non-scan callers is shown exactly as received.
			textOrgView.setText(strResult);
		}
		// showSignCert must come before doSign and checkCert, since those read mCertId,
		// mIsViewCert and mData.
		showSignCert();
		// Content that could not be shown is not signed on the visible screen; the hidden screen
		// (certificate and password passed) shows nothing anyway and signs as before.
		boolean canSign = contentShown || isLayoutInVisible;
		if (canSign && !"".equals(strPwd)) {
			doSign();
		}
		if (canSign) {
			((ImageView) findViewById(MResource.getIdByName(DaoActivity.this,
					"id", "btn_ok")))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							doSign();
						}
					});
		}

		((ImageView) findViewById(MResource.getIdByName(DaoActivity.this,
				"id", "btn_back")))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showExitFrame();
					}
				});

		((TextView) findViewById(MResource.getIdByName(DaoActivity.this,
				"id", "textAppView"))).setText(strAppName);
		checkCert();

	}

	/**
	 * The internet-login layout only waits for its button, which loads the certificate display
	 * through showCert.
	 */
	private void ShowLoginInternetDlg() {

		((Button) findViewById(MResource.getIdByName(DaoActivity.this,
				"id", "btn_loign_internet_ok")))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showCert();
					}
				});
	}

	/**
	 * Fills textCertView for the login screen. It uses the CertID extra if one was given,
	 * otherwise the first usable certificate from getData, and wires the certificate button and
	 * label to selectCert and viewCertDetail.
	 */
	private void showCert() {
		try {
			ImageView btnCertView = (ImageView) findViewById(MResource.getIdByName(
					DaoActivity.this, "id", "btnCertView"));
			btnCertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectCert();
				}
			});

			// getData can throw on a date or Base64 failure. The catch below then sets errorMsg so
			// that a later cancel explains itself.
			mData = getData();
			if (mData.size() == 0) {
				((TextView) findViewById(MResource.getIdByName(DaoActivity.this,
						"id", "textCertView"))).setText("无证书");
				mIsViewCert = false;
				return;
			} else {
				btnCertView.setVisibility(View.VISIBLE);
				// 优先使用指定的证书，否则使用列表中的第一张
				if (!"".equals(strCertID)) {
					mCertId = Integer.parseInt(strCertID);
				} else {
					mCertId = Integer.valueOf(mData.get(0).get("id"));
				}

			}
			Cert cert = certDao.getCertByID(mCertId);
			if (cert != null) {
				mIsViewCert = true;
				String cert64 = cert.getCertificate();
				byte[] cert_decode = null;
				// The stored certificate is Base64 DER text. Only its subject CN is shown, and
				// viewCertDetail can show more.
				cert_decode = new Base64Decoder().decode(cert64);

				((TextView) findViewById(MResource.getIdByName(DaoActivity.this,
						"id", "textCertView"))).setText(new String(AlderelSecKit.certDetailWithCert(cert_decode,
						EnumCertDetailNo.EnumCertDetailNoSubjectCN)));
			} else {
				((TextView) findViewById(MResource.getIdByName(DaoActivity.this,
						"id", "textCertView"))).setText("无证书");
				mIsViewCert = false;
			}

			((TextView) findViewById(MResource.getIdByName(DaoActivity.this,
					"id", "textCertView")))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							viewCertDetail();
						}
					});

            // In visible mode the password field gets focus so the user can type the PIN straight
            // away.
            if (!isLayoutInVisible) {
                ((EditText) findViewById(MResource.getIdByName(
                        DaoActivity.this, "id",
                        "textPwd"))).requestFocus();
                ((EditText) findViewById(MResource.getIdByName(
                        DaoActivity.this, "id",
                        "textPwd"))).setFocusable(true);
                ((EditText) findViewById(MResource.getIdByName(
                        DaoActivity.this, "id",
                        "textPwd"))).setFocusableInTouchMode(true);
            }
		} catch (Exception e) {
			errorMsg = "获取证书错误";
			Toast.makeText(DaoActivity.this, "获取证书错误！",
					Toast.LENGTH_SHORT).show();
			((TextView) findViewById(MResource.getIdByName(DaoActivity.this,
					"id", "textCertView"))).setText("无证书");
			mIsViewCert = false;
		}
	}

	/**
	 * Picks the certificate for a non-login operation. Decryption and sealing must use the
	 * certificate whose serial number the request names, while the other operations use CertID or
	 * the first usable row. Any exception in these lookups lands in the catch and shows "no
	 * certificate".
	 */
	private void showSignCert() {
		try {
			ImageView btnCertView = (ImageView) findViewById(MResource.getIdByName(
					DaoActivity.this, "id", "btnCertView"));
			btnCertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectCert();
				}
			});

			mData = getData();
			if (mData.size() == 0) {
				((TextView) findViewById(MResource.getIdByName(DaoActivity.this,
						"id", "textCertView"))).setText("无证书");
				mIsViewCert = false;
				return;
			} else {
				btnCertView.setVisibility(View.VISIBLE);
				// Decryption needs a CertSN. With a CertID as well, that certificate's serial must
				// match, ignoring case, so "AB12" matches "ab12". Without a CertID, the serial is
				// looked up for the logged-in account.
				if (operateState == LOG_TYPE_ENVELOP_DECRYPT) {
					if ("".equals(strCertSN)) {
						((TextView) findViewById(MResource.getIdByName(DaoActivity.this,
								"id", "textCertView"))).setText("无证书");
						mIsViewCert = false;
						return;
					}

					// 加密时的证书
					if (!"".equals(strCertID)) {
						mCertId = Integer.parseInt(strCertID);

						Cert cert = certDao.getCertByID(mCertId);

						String sn = cert.getCertsn().toLowerCase();

						if (!strCertSN.toLowerCase().equals(sn)) {
							((TextView) findViewById(MResource.getIdByName(DaoActivity.this,
									"id", "textCertView"))).setText("无证书");
							mIsViewCert = false;
							return;
						}
					} else {
						String sn = strCertSN.toLowerCase();
						Cert cert_sel = certDao
								.getCertByCertsn(sn, mAccountDao.getLoginAccount()
										.getName());

						// When no certificate has the serial, mCertId keeps its earlier value, -1
						// on a fresh instance, which the negative check below turns into "no
						// certificate".
						if (cert_sel != null) {
							mCertId = cert_sel.getId();
						}
					}

				} else if (operateState == LOG_TYPE_SEAL) {
					// For a seal the serial is looked up exactly as given. Unlike decryption it is
					// not lowercased, so the stored serial must match its case.
					if ("".equals(strCertSN)) {
						((TextView) findViewById(MResource.getIdByName(DaoActivity.this,
								"id", "textCertView"))).setText("无证书");
						mIsViewCert = false;
						return;
					}

					String sn = strCertSN;
					Cert cert_sel = certDao
							.getCertByCertsn(sn, mAccountDao.getLoginAccount()
									.getName());

					if (cert_sel != null) {
						mCertId = cert_sel.getId();
					}
				} else {
					// 优先使用指定的证书，否则使用列表中的第一张
					if (!"".equals(strCertID)) {
						mCertId = Integer.parseInt(strCertID);
					} else {
						mCertId = Integer.valueOf(mData.get(0).get("id"));
					}
				}
			}

			// A negative id means no certificate could be matched. This is checked before
			// getCertByID, which would otherwise be asked for id -1.
			if (mCertId < 0) {
				((TextView) findViewById(MResource.getIdByName(DaoActivity.this,
						"id", "textCertView"))).setText("无证书");
				mIsViewCert = false;
				return;
			}

			Cert cert = certDao.getCertByID(mCertId);
			if (cert != null) {
				mIsViewCert = true;
				String cert64 = cert.getCertificate();
				byte[] cert_decode = null;
				cert_decode = new Base64Decoder().decode(cert64);

				((TextView) findViewById(MResource.getIdByName(DaoActivity.this,
						"id", "textCertView"))).setText(new String(AlderelSecKit.certDetailWithCert(cert_decode,
						EnumCertDetailNo.EnumCertDetailNoSubjectCN)));
			} else {
				((TextView) findViewById(MResource.getIdByName(DaoActivity.this,
						"id", "textCertView"))).setText("无证书");
				mIsViewCert = false;
			}

			((TextView) findViewById(MResource.getIdByName(DaoActivity.this,
					"id", "textCertView")))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							viewCertDetail();
						}
					});

            if (!isLayoutInVisible) {
                ((EditText) findViewById(MResource.getIdByName(
                        DaoActivity.this, "id",
                        "textPwd"))).requestFocus();
                ((EditText) findViewById(MResource.getIdByName(
                        DaoActivity.this, "id",
                        "textPwd"))).setFocusable(true);
                ((EditText) findViewById(MResource.getIdByName(
                        DaoActivity.this, "id",
                        "textPwd"))).setFocusableInTouchMode(true);
            }
		} catch (Exception e) {
			((TextView) findViewById(MResource.getIdByName(DaoActivity.this,
					"id", "textCertView"))).setText("无证书");
			mIsViewCert = false;
		}
	}

	/**
	 * Switching certificates is offered only when one is already shown, so an empty list never
	 * opens the chooser dialog.
	 */
	private void selectCert() {
		if (!mIsViewCert) {
			Toast.makeText(DaoActivity.this, "不存在证书",
					Toast.LENGTH_SHORT).show();
			return;
		}
		changeCert();
	}

	/**
	 * Shows mData in a dialog. A tap sets mCertId from that row and shows the new CN. The item
	 * listener is attached after the try, so it is set even when building the dialog failed.
	 */
	private void changeCert() {
		View dialogView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(MResource.getIdByName(DaoActivity.this,
						"layout", "certlist"), null);
		ListView mListView = (ListView) dialogView
				.findViewById(MResource.getIdByName(DaoActivity.this,
						"id", "certlist"));

		try {
			mListView.setAdapter(new CertAdapter(DaoActivity.this, mData));
			AlertDialog.Builder builder = new AlertDialog.Builder(DaoActivity.this);
			builder.setIcon(MResource.getIdByName(DaoActivity.this,
					"drawable", "view"));
			builder.setTitle("请选择证书");
			builder.setView(dialogView);
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			certListDialog = builder.create();
			certListDialog.show();
		} catch (Exception e) {
			Toast.makeText(DaoActivity.this, "获取证书错误！",
					Toast.LENGTH_SHORT).show();
		}

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
				// The position i indexes mData directly, which works because the adapter was built
				// from that same list.
				mCertId = Integer.valueOf(mData.get(i).get("id"));
				Cert cert = certDao.getCertByID(mCertId);

				try {
					String cert64 = cert.getCertificate();
					byte[] cert_decode = null;
					cert_decode = new Base64Decoder().decode(cert64);
					((TextView) findViewById(MResource.getIdByName(
							DaoActivity.this, "id",
							"textCertView"))).setText(new String(AlderelSecKit.certDetailWithCert(
							cert_decode,
							EnumCertDetailNo.EnumCertDetailNoSubjectCN)));

				} catch (Exception e) {
					e.printStackTrace();
				}
				certListDialog.dismiss();
			}

		});
	}

	/**
	 * Details are shown by key type. The SM2 test, a case-insensitive "SM2" in the certificate
	 * type, is the same one doSign and getData use.
	 */
	private void viewCertDetail() {
		if (!mIsViewCert) {
			Toast.makeText(DaoActivity.this, "不存在证书",
					Toast.LENGTH_SHORT).show();
			return;
		}
		Cert cert = certDao.getCertByID(mCertId);
		if (!cert.getCerttype().toUpperCase().contains("SM2")) {
			viewCert(mCertId);
		} else {
			viewSM2Cert(mCertId);
		}
	}

	/**
	 * Sends the request to one of four signing routines. Only login uses loginSign or
	 * loginSignSM2, and every other operation uses sign or signSM2, which branch on operateState
	 * themselves. strCertType is set first so the label reaches the result bundle. An unknown
	 * operateState does nothing.
	 */
	final void doSign() {
		if (!mIsViewCert) {
			Toast.makeText(DaoActivity.this, "不存在证书",
					Toast.LENGTH_SHORT).show();
			return;
		}
		Cert cert = certDao.getCertByID(mCertId);
		if (operateState == LOG_TYPE_SIGN) {
			if (cert.getCerttype().toUpperCase().contains("SM2")) {
				strCertType = "个人移动证书_ALDEREL_SM2";
				signSM2(cert);
			} else {
				strCertType = "个人移动证书_ALDEREL";
				sign(cert);
			}
		} else if (operateState == LOG_TYPE_ENCRYPTION) {
			if (cert.getCerttype().toUpperCase().contains("SM2")) {
				strCertType = "个人移动证书_ALDEREL_SM2";
				signSM2(cert);
			} else {
				strCertType = "个人移动证书_ALDEREL";
				sign(cert);
			}
		} else if (operateState == LOG_TYPE_LOGIN) {
			if (cert.getCerttype().toUpperCase().contains("SM2")) {
				strCertType = "个人移动证书_ALDEREL_SM2";
				loginSignSM2(cert);
			} else {
				strCertType = "个人移动证书_ALDEREL";
				loginSign(cert);
			}
		} else if (operateState == LOG_TYPE_SIGNEX) {
			if (cert.getCerttype().toUpperCase().contains("SM2")) {
				strCertType = "个人移动证书_ALDEREL_SM2";
				signSM2(cert);
			} else {
				strCertType = "个人移动证书_ALDEREL";
				sign(cert);
			}
		} else if (operateState == LOG_TYPE_ENVELOP_DECRYPT) {
			if (cert.getCerttype().toUpperCase().contains("SM2")) {
				strCertType = "个人移动证书_ALDEREL_SM2";
				signSM2(cert);
			} else {
				strCertType = "个人移动证书_ALDEREL";
				sign(cert);
			}
		}
		else if(operateState == LOG_TYPE_SEAL){
			if(!cert.getCerttype().toUpperCase().contains("SM2")){
				strCertType = "个人移动证书_ALDEREL";
				sign(cert);
			} else {
				strCertType = "个人移动证书_ALDEREL_SM2";
				signSM2(cert);
			}
		}
	}

	/**
	 * Returns the logged-in account's certificates that pass verifyCert and verifyDevice and have
	 * download or renew status, with display fields added. Validity dates come from the
	 * certificate as yyyyMMddHHmmss and are shown as "yyyy-MM-dd HH:mm:ss ~ yyyy-MM-dd HH:mm:ss".
	 * A ParseException propagates to the caller.
	 */
	private List<Map<String, String>> getData() throws Exception {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// 移动证书列表
		List<Cert> cert_list = new ArrayList<Cert>();
		String formatStr = "yyyyMMddHHmmss";
		SimpleDateFormat formatter = new SimpleDateFormat(formatStr);
		String formatStrend = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat formatter_end = new SimpleDateFormat(formatStrend);
		// 设定时区
		TimeZone timeZone = TimeZone.getTimeZone("UTC+8");
		formatter.setTimeZone(timeZone);
		Account account = mAccountDao.getLoginAccount();
		cert_list = certDao.getAllCerts(account.getName());
		for (Cert cert : cert_list) {
			// 验证证书
			if (!verifyCert(cert, false)) {
				continue;
			}
			// 验证设备
			if (!verifyDevice(cert, false)) {
				continue;
			}
			// 非下载和更新的证书，过滤掉
			if (cert.getStatus() != Cert.STATUS_DOWNLOAD_CERT
					&& cert.getStatus() != Cert.STATUS_RENEW_CERT) {
				continue;
			}
			Map<String, String> item = new HashMap<String, String>();
			item.put("id", String.valueOf(cert.getId()));
			byte[] cert_decode = null;
			cert_decode = new Base64Decoder().decode(cert
					.getCertificate());
			String subjectCN = new String(AlderelSecKit.certDetailWithCert(cert_decode,
					EnumCertDetailNo.EnumCertDetailNoSubjectCN));
			String notBefore = new String(AlderelSecKit.certDetailWithCert(cert_decode,
					EnumCertDetailNo.EnumCertDetailNoNotBefore));
			String notAfter = new String(AlderelSecKit.certDetailWithCert(cert_decode,
					EnumCertDetailNo.EnumCertDetailNoNotAfter));
			Date not_before_date = formatter.parse(notBefore);
			Date not_after_date = formatter.parse(notAfter);
			item.put("commonname", subjectCN);
			item.put("validtime",
					formatter_end.format(not_before_date)
							+ " ~ "
							+ formatter_end.format(not_after_date));

			// The label uses the same SM2 test as the signing code. Any other key type is shown as
			// RSA.
			if (cert.getCerttype().toUpperCase().contains("SM2")) {
				item.put("certtype", "SM2");
			} else {
				item.put("certtype", "RSA");
			}
			list.add(item);
		}

		return list;
	}

	/**
	 * Decryption accepts every certificate without checking it. For the other operations, a
	 * PKIUtil result of 0 means valid, 1 is shown as expired and anything else as failed. The
	 * toast appears only when isShowToast is set.
	 */
	private boolean verifyCert(Cert cert, boolean isShowToast) {
		if (operateState == LOG_TYPE_ENVELOP_DECRYPT) {
			return true;
		}
		if (!cert.getCerttype().toUpperCase().contains("SM2")) {
			// 验证证书
			int ret = PKIUtil.verifyCertificate(cert.getCertificate(),
					cert.getCertchain());
			if (ret == 0) {
				return true;
			} else if (ret == 1) {
				if (isShowToast) {
					Toast.makeText(DaoActivity.this, "证书过期",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				if (isShowToast) {
					Toast.makeText(DaoActivity.this, "验证证书失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// SM2 certificates whose envsn contains "-e" are left out of every operation that
			// reaches this check.
			if (cert.getEnvsn().indexOf("-e") != -1) {
				if (operateState != LOG_TYPE_ENVELOP_DECRYPT) {
					return false;
				}
			}
			// 验证证书
			int ret = -1;
			try {
				ret = PKIUtil.verifySM2Certificate(cert.getCertificate(),
						cert.getCertchain());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (ret == 0) {
				return true;
			} else if (ret == 1) {
				if (isShowToast) {
					Toast.makeText(DaoActivity.this, "证书过期",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				if (isShowToast) {
					Toast.makeText(DaoActivity.this, "验证证书失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
		return false;
	}

	/**
	 * Binds a certificate to a device through an extension read by OID. A missing, empty or "null"
	 * extension accepts the certificate on any device. Otherwise the value must equal
	 * PKIUtil.getDeviceID for this device.
	 */
	private boolean verifyDevice(Cert cert, boolean isShowToast) {
		String cert64 = cert.getCertificate();
		byte[] certBytes = new byte[0];
		try {
			// If Base64 decoding fails, the empty array is passed on. What happens next depends on
			// certExtensionByOidWithCert.
			certBytes = new Base64Decoder().decode(cert64);
		} catch (IOException e) {
			e.printStackTrace();
		}
		String deviceId = null;
		try {
			deviceId = new String(AlderelSecKit.certExtensionByOidWithCert(certBytes, "1.2.156.112570.12.102"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ScskResultException e) {
			e.printStackTrace();
		}
		if (deviceId == null || "".equals(deviceId) || "null".equals(deviceId)) {
			return true;
		}
		if (deviceId.equals(PKIUtil.getDeviceID(DaoActivity.this))) {
			return true;
		} else {
			if (isShowToast) {
				Toast.makeText(DaoActivity.this, "用户证书与当前设备不匹配",
						Toast.LENGTH_SHORT).show();
			}
		}

		return false;
	}

	/**
	 * Settings store opened in onCreate. sign and signSM2 write the password and wrapper to it,
	 * and getAppInfoName reads the app list from it.
	 */
	private SharedPreferences sharedPrefs;

	/**
	 * Signs the UTF-8 bytes of strResult with RSA for a login. The PIN comes from textPwd,
	 * trimmed, or from the CertPwd extra, which wins. An empty or wrong PIN keeps a visible screen
	 * open with a toast so the user can retry, and ends a hidden screen through handler.
	 */
	private void loginSign(final Cert cert) {

		final Handler handlerLogin = new Handler(DaoActivity.this.getMainLooper());

		String pwd = ((EditText) findViewById(MResource.getIdByName(
				DaoActivity.this, "id",
				"textPwd"))).getText().toString().trim();
		if (!"".equals(strPwd)) {
			pwd = strPwd;
		}
		if (pwd == null || "".equals(pwd)) {
			resState = 1;
			if (!isLayoutInVisible){
                Toast.makeText(DaoActivity.this, "证书密码错误", Toast.LENGTH_SHORT).show();
            }
            else{
                handler.sendEmptyMessage(1);
            }
			return;
		}
		if (!PKIUtil.verifyPin(cert.getPrivatekey(), pwd, DaoActivity.this)) {
			resState = 1;
            if (!isLayoutInVisible){
                Toast.makeText(DaoActivity.this, "证书密码错误", Toast.LENGTH_SHORT)
                        .show();
            }
            else{
                handler.sendEmptyMessage(1);
            }
			return;
		}

		// A final copy is needed because the anonymous Thread reads it. The thread also takes a
		// local copy of strResult when it starts running.
		final String sPwd = pwd;
		Thread thread = new Thread() {
			@Override
			public void run() {
				final String strResult = DaoActivity.strResult;
				try {
					strSign = PKIUtil.signRSA(strResult.getBytes("UTF-8"),
							cert.getPrivatekey(), sPwd, DaoActivity.this);

				} catch (Exception e) {
					Log.e("DaoActivity", e.getMessage(), e);
					handlerLogin.post(new Runnable() {

						@Override
						public void run() {
							closeProgDlg();
						}
					});
					resState = 1;
					handler.sendEmptyMessage(1);
				}
				// On success it records the certificate and serial for the result bundle. It logs
				// the operation locally only for non-scan callers, runs the optional upload,
				// closes the progress dialog and reports success.
				if (strSign != null) {
					strCert = cert.getCertificate();
					strCertSN = cert.getCertsn();
					if (!bScanDao && !bScanSDKDao) {
						saveLog(operateState, strCertSN, strResult, strAppName,
								strSign, 1);
					}
					// 合作伙伴记录
					if (bUploadRecord) {
						List<OperationLog> logs = mLogDao
								.getAllLogs(mAccountDao
										.getLoginAccount().getName());
						// 遍历日志，上传未上传过的记录
						for (OperationLog log : logs) {
							try {
								if (log.getIsupload() == 0) {
									String bizType = "1";
									if (log.getType() == OperationLog.LOG_TYPE_DAO_LOGIN) {
										bizType = "1";
									} else if (log.getType() == OperationLog.LOG_TYPE_DAO_SIGN) {
										bizType = "2";
									} else if (log.getType() == OperationLog.LOG_TYPE_LOGIN) {
										bizType = "1";
									} else if (log.getType() == OperationLog.LOG_TYPE_SIGN) {
										bizType = "2";
									} else {
										continue;
									}
									String invokerid = log.getInvokerid();
									if(invokerid == null){
										continue;
									}
									// Logs saved with an empty invoker id get one from the invoker
									// name. For example, invoker "UTest" is sent with the
									// identifier ending in 3, and any unmatched name falls back to
									// the one ending in 1.
									if("".equals(invokerid)){
										if("上海市公共信用信息服务平台".equals(log.getInvoker())){
											invokerid = "00000000-0000-0000-0000-000000000002";
										} else if("UTest".equals(log.getInvoker())) {
											invokerid = "00000000-0000-0000-0000-000000000003";
										} else if("AlderelUM".equals(log.getInvoker())) {
											invokerid = "00000000-0000-0000-0000-000000000004";
										} else if("扫码签名".equals(log.getInvoker())) {
											invokerid = "00000000-0000-0000-0000-000000000001";
										} else if("扫码登录".equals(log.getInvoker())) {
											invokerid = "00000000-0000-0000-0000-000000000001";
										} else {
											invokerid = "00000000-0000-0000-0000-000000000001";
										}
									}
									String result = uploadCertRecord(
											invokerid,
											log.getCertsn(),
											bizType,
											log.getCreatetime(),
											log.getMessage(),
											log.getSign(),
											""
													+ log.getSignalg());
									GeneralResponse g = JsonUtil.parseJson(result, GeneralResponse.class);
									String Result = g.getResult();
									g.getReturn();
									if ("0".equals(Result)) {
										log.setIsupload(1);
										mLogDao.updateLog(
												log,
												mAccountDao
														.getLoginAccount()
														.getName());
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								handlerLogin.post(new Runnable() {

									@Override
									public void run() {
										closeProgDlg();

									}
								});
								break;
							}
						}
					}
					handlerLogin.post(new Runnable() {

						@Override
						public void run() {
							closeProgDlg();
						}
					});
					handler.sendEmptyMessage(2);
				}
			}
		};
		thread.start();

	}

	/**
	 * Login signing with an SM2 key. It works like loginSign, but a verifyPin exception also
	 * counts as a wrong PIN, an empty signature is a failure, and the container id is kept for the
	 * result.
	 */
	private void loginSignSM2(final Cert cert) {
		String pwd = ((EditText) findViewById(MResource.getIdByName(
				DaoActivity.this, "id",
				"textPwd"))).getText().toString().trim();
		if (!"".equals(strPwd)) {
			pwd = strPwd;
		}
		final Handler handlerSign = new Handler(DaoActivity.this.getMainLooper());
		if (pwd == null || "".equals(pwd)) {
			resState = 1;
			if (!isLayoutInVisible){
                Toast.makeText(DaoActivity.this, "证书密码错误", Toast.LENGTH_SHORT).show();
            }
            else{
                handler.sendEmptyMessage(1);
            }
			return;
		}
		try {
			if (!PKIUtil.verifyPin(cert.getPrivatekey(), pwd,
					DaoActivity.this)) {
				resState = 1;
                if (!isLayoutInVisible){
                    Toast.makeText(DaoActivity.this, "证书密码错误", Toast.LENGTH_SHORT)
                            .show();
                }
                else{
                    handler.sendEmptyMessage(1);
                }
				return;
			}
		} catch (Exception e1) {
			resState = 1;
            if (!isLayoutInVisible){
                Toast.makeText(DaoActivity.this, "证书密码错误", Toast.LENGTH_SHORT)
                        .show();
            }
            else{
                handler.sendEmptyMessage(1);
            }
			return;
		}


		final String sPwd = pwd;
		Thread thread = new Thread() {
			@Override
			public void run() {
				final String strResult = DaoActivity.strResult;
				try {
					String signResult = PKIUtil.signSM2(strResult.getBytes("UTF-8"),
							cert.getPrivatekey(), sPwd,
							DaoActivity.this);
					// An empty signature is treated as a wrong PIN. On a visible screen only a
					// toast is shown and the activity stays open. A hidden screen finishes through
					// handler.
					if (signResult == null || "".equals(signResult)) {
						resState = 1;
                        if (!isLayoutInVisible){
                            handlerSign.post(new Runnable() {

                                @Override
                                public void run() {
                                    closeProgDlg();
                                    Toast.makeText(DaoActivity.this, "证书密码错误",
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        else{
                            handler.sendEmptyMessage(1);
                        }
						return;
					}
					strSign = signResult;
				} catch (Exception e) {
					resState = 1;
					handlerSign.post(new Runnable() {

						@Override
						public void run() {
							closeProgDlg();
						}
					});
					handler.sendEmptyMessage(1);
				}
				if (strSign != null) {
					strCert = cert.getCertificate();
					strCertSN = cert.getCertsn();
					strContainerID = cert.getContainerid();
					if (!bScanDao && !bScanSDKDao) {
						// The final argument 2 records the SM2 signature algorithm in the log,
						// where loginSign and sign pass 1.
						saveLog(operateState, strCertSN, strResult, strAppName,
								strSign, 2);
					}
					// 合作伙伴记录
					if (bUploadRecord) {
						List<OperationLog> logs = mLogDao
								.getAllLogs(mAccountDao
										.getLoginAccount().getName());
						// 遍历日志，上传未上传过的记录
						for (OperationLog log : logs) {
							try {
								if (log.getIsupload() == 0) {
									String bizType = "1";
									if (log.getType() == OperationLog.LOG_TYPE_DAO_LOGIN) {
										bizType = "1";
									} else if (log.getType() == OperationLog.LOG_TYPE_DAO_SIGN) {
										bizType = "2";
									} else if (log.getType() == OperationLog.LOG_TYPE_LOGIN) {
										bizType = "1";
									} else if (log.getType() == OperationLog.LOG_TYPE_SIGN) {
										bizType = "2";
									} else {
										continue;
									}
									String invokerid = log.getInvokerid();
									if(invokerid == null){
										continue;
									}
									if("".equals(invokerid)){
										if("上海市公共信用信息服务平台".equals(log.getInvoker())){
											invokerid = "00000000-0000-0000-0000-000000000002";
										} else if("UTest".equals(log.getInvoker())) {
											invokerid = "00000000-0000-0000-0000-000000000003";
										} else if("AlderelUM".equals(log.getInvoker())) {
											invokerid = "00000000-0000-0000-0000-000000000004";
										} else if("扫码签名".equals(log.getInvoker())) {
											invokerid = "00000000-0000-0000-0000-000000000001";
										} else if("扫码登录".equals(log.getInvoker())) {
											invokerid = "00000000-0000-0000-0000-000000000001";
										} else {
											invokerid = "00000000-0000-0000-0000-000000000001";
										}
									}
									String result = uploadCertRecord(
											invokerid,
											log.getCertsn(),
											bizType,
											log.getCreatetime(),
											log.getMessage(),
											log.getSign(),
											""
													+ log.getSignalg());
									GeneralResponse g = JsonUtil.parseJson(result, GeneralResponse.class);
									String Result = g.getResult();
									g.getReturn();
									if ("0".equals(Result)) {
										log.setIsupload(1);
										mLogDao.updateLog(
												log,
												mAccountDao
														.getLoginAccount()
														.getName());
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								handlerSign.post(new Runnable() {

									@Override
									public void run() {
										closeProgDlg();
									}
								});
								break;
							}
						}
					}
					handlerSign.post(new Runnable() {

						@Override
						public void run() {
							closeProgDlg();
						}
					});
					handler.sendEmptyMessage(2);
				}
			}
		};
		thread.start();

	}

	/**
	 * Signs, batch-signs, seals or decrypts with an RSA certificate on a worker thread. The PIN
	 * rules are the same as in loginSign. Decryption returns plaintext in strSign, a batch returns
	 * comma-joined signatures, and a single item is signed according to strMsgWrapper and the
	 * operation.
	 */
	private void sign(final Cert cert) {

		final Handler handlerSign = new Handler(DaoActivity.this.getMainLooper());
		String pwd = ((EditText) findViewById(MResource.getIdByName(
				DaoActivity.this, "id",
				"textPwd"))).getText().toString().trim();
		if (!"".equals(strPwd)) {
			pwd = strPwd;
		}
		if (pwd == null || "".equals(pwd)) {
			resState = 1;
            if (!isLayoutInVisible){
                Toast.makeText(DaoActivity.this, "证书密码错误", Toast.LENGTH_SHORT).show();
            }
            else{
                handler.sendEmptyMessage(1);
            }
			return;
		}
		if (!PKIUtil.verifyPin(cert.getPrivatekey(), pwd, DaoActivity.this)) {
			resState = 1;
            if (!isLayoutInVisible){
                Toast.makeText(DaoActivity.this, "证书密码错误", Toast.LENGTH_SHORT)
                        .show();
            }
            else{
                handler.sendEmptyMessage(1);
            }
			return;
		}

		final String sPwd = pwd;
		Thread thread = new Thread() {
			@Override
			public void run() {
				// Local copy of the static request. Trimming a trailing comma for a batch changes
				// only this copy, and that trimmed text is what saveLog stores.
				String strResult = DaoActivity.strResult;
				try {
					if (operateState == LOG_TYPE_ENVELOP_DECRYPT) {
						try {
							// Decryption uses the certificate's separate encryption keystore as
							// well as its private key. strResult is passed through unchanged as
							// the envelope.
							strSign = PKIUtil.envelopeDecrypt(
									cert.getPrivatekey(), strResult,
									cert.getEnckeystore(), sPwd,
									DaoActivity.this);
						} catch (Exception e) {
							strSign = "";
						}
					} else if (isSignEx) {

						// A trailing comma is dropped so that split(",") does not leave the batch
						// off by one item. "a,b," gives the two items "a" and "b".
						if (strResult.endsWith(",")) {
							strResult = strResult.substring(0,
									strResult.lastIndexOf(","));
						}
						String str = "";
						for (int i = 0; i < strResult.split(",").length; i++) {
							if ("1".equals(strMsgWrapper)) {
								if (isJSONDate) {
									str += PKIUtil.signRSA(
											new Base64Decoder().decode(strResult
													.split(",")[i]),
											cert.getPrivatekey(), sPwd,
											DaoActivity.this)
											+ ",";
								} else {
									str += PKIUtil.signRSA(
											new Base64Decoder().decode(URLDecoder
													.decode(strResult
																	.split(",")[i],
															"UTF-8")),
											cert.getPrivatekey(), sPwd,
											DaoActivity.this)
											+ ",";
								}
							} else if ("0".equals(strMsgWrapper)) {
								str += PKIUtil.signRSA(
										strResult.split(",")[i].getBytes("UTF-8"),
										cert.getPrivatekey(), sPwd,
										DaoActivity.this)
										+ ",";
							} else {
								str += PKIUtil.signRSA(
										strResult.split(",")[i].getBytes("UTF-8"),
										cert.getPrivatekey(), sPwd,
										DaoActivity.this)
										+ ",";
							}
						}

						// Removes the comma after the last signature, so two items give "s1,s2" in
						// the same order as the input.
						str = str.substring(0, str.lastIndexOf(","));
						strSign = str;
					}
					else {
						// Before single signing, the wrapper is published to SealSignUtil and the
						// PIN and wrapper are saved in settings. commit() writes them
						// synchronously, before signing starts.
						SealSignUtil.strMsgWrapper = strMsgWrapper;
						SharedPreferences.Editor editor = sharedPrefs.edit();
						editor.putString("SETTINGS_CERT_PWD", sPwd);
						editor.putString("SETTINGS_MSG_WRAPPER", strMsgWrapper);
						editor.commit();
						// Wrapper "1": a seal or JSON payload is Base64-decoded, and any other
						// payload is URL-decoded first. A seal also leaves the PIN in
						// SealSignUtil.strCertPwd.
						if ("1".equals(strMsgWrapper)) {
							if (operateState == LOG_TYPE_SEAL) {
								strSign = PKIUtil.signRSA(
										new Base64Decoder().decode(strResult),
										cert.getPrivatekey(), sPwd,
										DaoActivity.this);
								SealSignUtil.strCertPwd = sPwd;
							} else if (isJSONDate) {
								strSign = PKIUtil.signRSA(
										new Base64Decoder().decode(strResult),
										cert.getPrivatekey(), sPwd,
										DaoActivity.this);
							} else {
								strSign = PKIUtil
										.signRSA(new Base64Decoder()
														.decode(URLDecoder.decode(
																strResult,
																"UTF-8")), cert.getPrivatekey(),
												sPwd, DaoActivity.this);
							}

						} else if ("0".equals(strMsgWrapper)) {
							if (operateState == LOG_TYPE_SEAL) {
								strSign = PKIUtil.signRSA(new Base64Decoder().decode(strResult),
										cert.getPrivatekey(), sPwd, DaoActivity.this);
							} else{
								strSign = PKIUtil.signRSA(strResult.getBytes("UTF-8"),
										cert.getPrivatekey(), sPwd, DaoActivity.this);
							}
						} else {
							if (operateState == LOG_TYPE_SEAL) {
								strSign = PKIUtil.signRSA(
										new Base64Decoder().decode(strResult),
										cert.getPrivatekey(), sPwd,
										DaoActivity.this);
							} else{
								strSign = PKIUtil.signRSA(strResult.getBytes("UTF-8"),
										cert.getPrivatekey(), sPwd, DaoActivity.this);
							}
						}
					}
				} catch (Exception e) {
					resState = 1;
					handlerSign.post(new Runnable() {

						@Override
						public void run() {
							closeProgDlg();
						}
					});
					Log.e("DaoActivity", e.getMessage(), e);
					handler.sendEmptyMessage(1);
				}
				if (strSign != null) {
					strCert = cert.getCertificate();
					strCertSN = cert.getCertsn();
					if (!bScanDao && !bScanSDKDao) {
						saveLog(operateState, strCertSN, strResult, strAppName,
								strSign, 1);
					}
					// 合作伙伴记录
					if (bUploadRecord) {
						List<OperationLog> logs = mLogDao
								.getAllLogs(mAccountDao
										.getLoginAccount().getName());
						// 遍历日志，上传未上传过的记录
						for (OperationLog log : logs) {
							try {
								if (log.getIsupload() == 0) {
									String bizType = "1";
									if (log.getType() == OperationLog.LOG_TYPE_DAO_LOGIN) {
										bizType = "1";
									} else if (log.getType() == OperationLog.LOG_TYPE_DAO_SIGN) {
										bizType = "2";
									} else if (log.getType() == OperationLog.LOG_TYPE_LOGIN) {
										bizType = "1";
									} else if (log.getType() == OperationLog.LOG_TYPE_SIGN) {
										bizType = "2";
									} else {
										continue;
									}
									String invokerid = log.getInvokerid();
									if("".equals(invokerid)){
										if("上海市公共信用信息服务平台".equals(log.getInvoker())){
											invokerid = "00000000-0000-0000-0000-000000000002";
										} else if("UTest".equals(log.getInvoker())) {
											invokerid = "00000000-0000-0000-0000-000000000003";
										} else if("AlderelUM".equals(log.getInvoker())) {
											invokerid = "00000000-0000-0000-0000-000000000004";
										} else if("扫码签名".equals(log.getInvoker())) {
											invokerid = "00000000-0000-0000-0000-000000000001";
										} else if("扫码登录".equals(log.getInvoker())) {
											invokerid = "00000000-0000-0000-0000-000000000001";
										} else {
											invokerid = "00000000-0000-0000-0000-000000000001";
										}
									}
									String result = uploadCertRecord(
											invokerid,
											log.getCertsn(),
											bizType,
											log.getCreatetime(),
											log.getMessage(),
											log.getSign(),
											""
													+ log.getSignalg());
									GeneralResponse g = JsonUtil.parseJson(result, GeneralResponse.class);
									String Result = g.getResult();
									g.getReturn();
									if ("0".equals(Result)) {
										log.setIsupload(1);
										mLogDao.updateLog(
												log,
												mAccountDao
														.getLoginAccount()
														.getName());
									}
								}
							} catch (Exception e) {
								handlerSign.post(new Runnable() {

									@Override
									public void run() {
										closeProgDlg();
									}
								});
								e.printStackTrace();
								break;
							}
						}
					}
					handlerSign.post(new Runnable() {

						@Override
						public void run() {
							closeProgDlg();
						}
					});
					handler.sendEmptyMessage(2);
				}
			}
		};
		thread.start();

	}

	/**
	 * SM2 version of sign with the same branches. It also treats an empty signature, even for a
	 * single batch item, as a wrong PIN and stops the whole batch, and it keeps the container id
	 * for the result.
	 */
	private void signSM2(final Cert cert) {

		String pwd = ((EditText) findViewById(MResource.getIdByName(
				DaoActivity.this, "id",
				"textPwd"))).getText().toString().trim();
		if (!"".equals(strPwd)) {
			pwd = strPwd;
		}
		final Handler handlerSign = new Handler(DaoActivity.this.getMainLooper());
		if (pwd == null || "".equals(pwd)) {
			resState = 1;
            if (!isLayoutInVisible){
                Toast.makeText(DaoActivity.this, "证书密码错误", Toast.LENGTH_SHORT).show();
            }
            else{
                handler.sendEmptyMessage(1);
            }
			return;
		}
		try {
			if (!PKIUtil.verifyPin(cert.getPrivatekey(), pwd,
					DaoActivity.this)) {
				resState = 1;
                if (!isLayoutInVisible){
                    Toast.makeText(DaoActivity.this, "证书密码错误", Toast.LENGTH_SHORT)
                            .show();
                }
                else{
                    handler.sendEmptyMessage(1);
                }
				return;
			}
		} catch (Exception e1) {
			resState = 1;
            if (!isLayoutInVisible){
                Toast.makeText(DaoActivity.this, "证书密码错误", Toast.LENGTH_SHORT)
                        .show();
            }
            else{
                handler.sendEmptyMessage(1);
            }
			return;
		}

		final String sPwd = pwd;
		Thread thread = new Thread() {
			@Override
			public void run() {
				String strResult = DaoActivity.strResult;
				try {
					if (operateState == LOG_TYPE_ENVELOP_DECRYPT) {
						try {
							strSign = PKIUtil.envelopeDecrypt(
									cert.getPrivatekey(), strResult,
									cert.getEnckeystore(), sPwd,
									DaoActivity.this);
						} catch (Exception e) {
							strSign = "";
						}
					} else if (isSignEx) {

						if (strResult.endsWith(",")) {
							strResult = strResult.substring(0,
									strResult.lastIndexOf(","));
						}

						String strSign_temp = "";

						for (int i = 0; i < strResult.split(",").length; i++) {

							String strSign_temp_t = "";
							if ("1".equals(strMsgWrapper)) {
								if (isJSONDate) {
									strSign_temp_t = PKIUtil.signSM2(
											new Base64Decoder().decode(strResult
													.split(",")[i]),
											cert.getPrivatekey(), sPwd,
											DaoActivity.this);
								} else {
									strSign_temp_t = PKIUtil.signSM2(
											new Base64Decoder().decode(URLDecoder
													.decode(strResult
																	.split(",")[i],
															"UTF-8")),
											cert.getPrivatekey(), sPwd,
											DaoActivity.this);
								}
							} else if ("0".equals(strMsgWrapper)) {
								strSign_temp_t = PKIUtil
										.signSM2(strResult
														.split(",")[i]
														.getBytes("UTF-8"),
												cert.getPrivatekey(), sPwd,
												DaoActivity.this);
							} else {
								strSign_temp_t = PKIUtil
										.signSM2(strResult
														.split(",")[i]
														.getBytes("UTF-8"),
												cert.getPrivatekey(), sPwd,
												DaoActivity.this);
							}

							// One empty signature cancels the whole batch. With "a,b", if "b"
							// fails then no partial "s1" is returned.
							if (strSign_temp_t == null
									|| "".equals(strSign_temp_t)) {
								resState = 1;
                                if (!isLayoutInVisible){
                                    handlerSign.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            closeProgDlg();
                                            Toast.makeText(DaoActivity.this, "证书密码错误",
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                                else{
                                    handler.sendEmptyMessage(1);
                                }
								return;
							}

							strSign_temp = strSign_temp + strSign_temp_t + ",";
						}

						strSign_temp = strSign_temp.substring(0,
								strSign_temp.lastIndexOf(","));
						strSign = strSign_temp;
					} else {
						SealSignUtil.strMsgWrapper = strMsgWrapper;
						SharedPreferences.Editor editor = sharedPrefs.edit();
						editor.putString("SETTINGS_CERT_PWD", sPwd);
						editor.putString("SETTINGS_MSG_WRAPPER", strMsgWrapper);
						editor.commit();
						String signResult;
						if ("1".equals(strMsgWrapper)) {
							if (operateState == LOG_TYPE_SEAL) {
								signResult = PKIUtil.signSM2(
										new Base64Decoder().decode(strResult), cert.getPrivatekey(),
										sPwd,DaoActivity.this);
								SealSignUtil.strCertPwd = sPwd;
							}else if (isJSONDate) {
								signResult = PKIUtil.signSM2(
										new Base64Decoder().decode(strResult), cert.getPrivatekey(),
										sPwd,DaoActivity.this);
							} else {
								signResult = PKIUtil
										.signSM2(new Base64Decoder()
														.decode(URLDecoder.decode(
																strResult,
																"UTF-8")), cert.getPrivatekey(),
												sPwd, DaoActivity.this);
							}

						} else if ("0".equals(strMsgWrapper)) {
							if (operateState == LOG_TYPE_SEAL) {
								signResult = PKIUtil.signSM2(
										new Base64Decoder().decode(strResult), cert.getPrivatekey(),
										sPwd, DaoActivity.this);
							} else{
								signResult = PKIUtil
										.signSM2(strResult.getBytes("UTF-8"),
												cert.getPrivatekey(), sPwd,
												DaoActivity.this);
							}
						} else {
							if (operateState == LOG_TYPE_SEAL) {
								signResult = PKIUtil.signSM2(new Base64Decoder().decode(strResult),
										cert.getPrivatekey(),sPwd, DaoActivity.this);
							} else{
								signResult = PKIUtil
										.signSM2(strResult.getBytes("UTF-8"),
												cert.getPrivatekey(), sPwd,
												DaoActivity.this);
							}
						}

						// Checked after every single-item branch. An empty SM2 signature means
						// failure rather than a result.
						if (signResult == null || "".equals(signResult)) {
							resState = 1;
                            if (!isLayoutInVisible){
                                handlerSign.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        closeProgDlg();
                                        Toast.makeText(DaoActivity.this, "证书密码错误",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            else{
                                handler.sendEmptyMessage(1);
                            }
							return;
						}
						strSign = signResult;
					}
				} catch (Exception e) {
					handlerSign.post(new Runnable() {

						@Override
						public void run() {
							closeProgDlg();
						}
					});
					resState = 1;
					Log.e("DaoActivity", e.getMessage(), e);
					handler.sendEmptyMessage(1);
				}
				if (strSign != null) {
					strCert = cert.getCertificate();
					strCertSN = cert.getCertsn();
					strContainerID = cert.getContainerid();
					if (!bScanDao && !bScanSDKDao) {
						saveLog(operateState, strCertSN, strResult, strAppName,
								strSign, 2);
					}
					// 合作伙伴记录
					if (bUploadRecord) {
						List<OperationLog> logs = mLogDao
								.getAllLogs(mAccountDao
										.getLoginAccount().getName());
						// 遍历日志，上传未上传过的记录
						for (OperationLog log : logs) {
							try {
								if (log.getIsupload() == 0) {
									String bizType = "1";
									if (log.getType() == OperationLog.LOG_TYPE_DAO_LOGIN) {
										bizType = "1";
									} else if (log.getType() == OperationLog.LOG_TYPE_DAO_SIGN) {
										bizType = "2";
									} else if (log.getType() == OperationLog.LOG_TYPE_LOGIN) {
										bizType = "1";
									} else if (log.getType() == OperationLog.LOG_TYPE_SIGN) {
										bizType = "2";
									} else {
										continue;
									}
									String invokerid = log.getInvokerid();
									if("".equals(invokerid)){
										if("上海市公共信用信息服务平台".equals(log.getInvoker())){
											invokerid = "00000000-0000-0000-0000-000000000002";
										} else if("UTest".equals(log.getInvoker())) {
											invokerid = "00000000-0000-0000-0000-000000000003";
										} else if("AlderelUM".equals(log.getInvoker())) {
											invokerid = "00000000-0000-0000-0000-000000000004";
										} else if("扫码签名".equals(log.getInvoker())) {
											invokerid = "00000000-0000-0000-0000-000000000001";
										} else if("扫码登录".equals(log.getInvoker())) {
											invokerid = "00000000-0000-0000-0000-000000000001";
										} else {
											invokerid = "00000000-0000-0000-0000-000000000001";
										}
									}
									String result = uploadCertRecord(
											invokerid,
											log.getCertsn(),
											bizType,
											log.getCreatetime(),
											log.getMessage(),
											log.getSign(),
											""
													+ log.getSignalg());
									GeneralResponse g = JsonUtil.parseJson(result, GeneralResponse.class);
									String Result = g.getResult();
									g.getReturn();
									if ("0".equals(Result)) {
										log.setIsupload(1);
										mLogDao.updateLog(
												log,
												mAccountDao
														.getLoginAccount()
														.getName());
									}
								}
							} catch (Exception e) {
								handlerSign.post(new Runnable() {

									@Override
									public void run() {
										closeProgDlg();
									}
								});
								e.printStackTrace();
								break;
							}
						}
					}
					handlerSign.post(new Runnable() {

						@Override
						public void run() {
							closeProgDlg();
						}
					});
					handler.sendEmptyMessage(2);
				}
			}
		};
		thread.start();

	}

	/**
	 * Stores one operation as a local log that is waiting for upload. type 1 becomes a DAO login
	 * log, type 2 a DAO sign log, and anything else the internet-login type. The time is the local
	 * clock as yyyy-MM-dd HH:mm:ss, and the invoker id is the current strAPPID.
	 */
	private void saveLog(int type, String certsn, String message, String invoker,
			String sign, int signalg) {
		OperationLog log = new OperationLog();
		if (type == 1) {
			log.setType(OperationLog.LOG_TYPE_DAO_LOGIN);
		} else if (type == 2) {
			log.setType(OperationLog.LOG_TYPE_DAO_SIGN);
		} else {
			log.setType(OperationLog.LOG_TYPE_DAO_LOGIN_INTERNET);
		}
		log.setCertsn(certsn);
		log.setMessage(message);
		log.setSign(sign);
		java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		log.setCreatetime(sdf.format(new Date()));
		log.setInvoker(invoker);
		log.setSignalg(signalg);
		// isupload 0 is the marker the upload loops look for. They set it to 1 only after the
		// server answers "0".
		log.setIsupload(0);
		log.setInvokerid(strAPPID);
		mLogDao.addLog(log, mAccountDao.getLoginAccount().getName());
	}

	/**
	 * When the certificate list is empty it says so once and cancels, unless face authentication
	 * was requested. With certificates present bChecked stays false, so a later call checks again.
	 */
	final void checkCert() {
		if (bChecked) {
			return;
		}
		if (mData.size() == 0) {
			bChecked = true;
			if (!isFaceAuth) {
				Toast.makeText(this, "无有效证书", Toast.LENGTH_SHORT).show();
				onBackPressed();
			}
		}
	}

	/**
	 * Returns true only when an AccountName extra was given and differs from the logged-in
	 * account's name, in which case that account is logged out first. With no forced name, the
	 * current login is kept.
	 */
	private boolean ckeckLogin() {
		if (!"".equals(strAccountName)) {
			if (!strAccountName.equals(mAccountDao.getLoginAccount().getName())) {
				logoutAccount();
				return true;
			}
		} else {
			return false;
		}

		return false;
	}

	/**
	 * Posts an empty body to the logout service. The timeout string resource must parse as an int.
	 * The login account is marked with status -1 whatever the server returns, and also when the
	 * call throws.
	 */
	private void logoutAccount() {
		String WebService_Timeout = getString(MResource.getIdByName(
				DaoActivity.this, "string",
				"WebService_Timeout"));
		String Service_URL = getString(MResource.getIdByName(
				DaoActivity.this, "string",
				"UMSP_Service_LogoutEx"));

		Map<String, String> jsonMap = new HashMap<String, String>();

		try {
			String result = WebClientUtil.getHttpClientPost(Service_URL, "",
					Integer.parseInt(WebService_Timeout));
			GeneralResponse g = JsonUtil.parseJson(result, GeneralResponse.class);
			String Result = g.getResult();
			g.getReturn();
			if (Result.equals("0")) {
				Account account = mAccountDao.getLoginAccount();
				account.setStatus(-1);
				mAccountDao.update(account);
			} else if (Result.equals("1016")) {
				Account account = mAccountDao.getLoginAccount();
				account.setStatus(-1);
				mAccountDao.update(account);
			} else {
				Account account = mAccountDao.getLoginAccount();
				account.setStatus(-1);
				mAccountDao.update(account);
			}

		} catch (Exception e) {
			Account account = mAccountDao.getLoginAccount();
			account.setStatus(-1);
			mAccountDao.update(account);
		}
	}

	/**
	 * Sends one log as a form-encoded POST, each value URL-encoded in UTF-8. For example, the
	 * message "a b" is sent as "message=a+b". Prefixing certSN with "" turns a null serial into
	 * the text "null". Network errors propagate to the calling loop.
	 */
	private String uploadCertRecord(String reqAppID, String certSN, String bizType,
			String bizTime, String message, String msgSignature,
			String msgSignatureAlgorithm) throws Exception {

		String WebService_Timeout = getString(MResource.getIdByName(
				DaoActivity.this, "string",
				"WebService_Timeout"));
		String Service_URL = getString(MResource.getIdByName(
				DaoActivity.this, "string",
				"UMSP_Service_UploadCertRecord"));

		Map<String, String> jsonMap = new HashMap<String, String>();
		jsonMap.put("reqAppID", reqAppID);
		jsonMap.put("certSN", certSN);
		jsonMap.put("bizType", bizType);
		jsonMap.put("bizTime", bizTime);
		jsonMap.put("message", message);
		jsonMap.put("msgSignature", msgSignature);
		jsonMap.put("msgSignatureAlgorithm", msgSignatureAlgorithm);
		String param = "reqAppID=" + URLEncoder.encode(reqAppID, "UTF-8");
		param += "&certSN=" + URLEncoder.encode("" + certSN, "UTF-8");
		param += "&bizType=" + URLEncoder.encode(bizType, "UTF-8");
		param += "&bizTime=" + URLEncoder.encode(bizTime, "UTF-8");
		param += "&message=" + URLEncoder.encode(message, "UTF-8");
		param += "&msgSignature=" + URLEncoder.encode(msgSignature, "UTF-8");
		param += "&msgSignatureAlgorithm=" + URLEncoder.encode(msgSignatureAlgorithm, "UTF-8");

		return WebClientUtil.getHttpClientPost(Service_URL, param,
				Integer.parseInt(WebService_Timeout));
	}

	/**
	 * Posts the account name and a hash of the stored password. Every failure, including the
	 * rewrapped network error, is caught by the outer catch, which closes the progress dialog and
	 * returns false. The method returns true once the response parses.
	 */
	private Boolean loginUMSPService(String strAccountName) throws Exception {
		try {
			String WebService_Timeout = getString(MResource.getIdByName(this, "string", "WebService_Timeout"));
			String Service_URL = getString(MResource.getIdByName(this, "string", "UMSP_Service_LoginEx"));

			String strPwdHash = getPWDHash(mAccountDao.getLoginAccount().getPassword());
			Map<String, String> jsonMap = new HashMap<String, String>();
			jsonMap.put("AccountName", strAccountName);
			jsonMap.put("PwdHash", strPwdHash);
			String param = "";

			String result;
			try {
				param = "AccountName=" + URLEncoder.encode(strAccountName, "UTF-8") + "&PwdHash=" + URLEncoder.encode(""
						+ strPwdHash, "UTF-8");

				result = WebClientUtil.getHttpClientPost(Service_URL, param, Integer.parseInt(WebService_Timeout));
			} catch (Exception e) {
				if (e.getMessage() == null) {
					throw new Exception("用户登录失败：连接服务异常,请重新点击登录");
				} else {
					throw new Exception("用户登录失败：" + e.getMessage() + " 请重新点击登录");
				}

			}

			GeneralResponse g = JsonUtil.parseJson(result, GeneralResponse.class);
			g.getResult();
			g.getReturn();

		} catch (Exception e) {
			closeProgDlg();
			return false;
		}
		closeProgDlg();
		return true;

	}

	/**
	 * SHA-256 of the password's default-charset bytes from AlderelSecKit, as hex. A digest
	 * failure, or a null digest, gives "".
	 */
	private String getPWDHash(String Pwd) {
		String result = "";
		try {
			byte[] resultTemp = AlderelSecKit.digestWithRawData(Pwd.getBytes(), EnumGmAlgorithmID.SHA256);
			if (resultTemp != null) {
				result = HexEncoder.encode(resultTemp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ScskResultException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Fetches an app's details by id. returnCode must be "0", and the nested "result" JSON must
	 * contain every key read below, because JSONObject.getString throws on a missing key. The name
	 * is then shown and saved locally under strAPPID without dashes. Any failure returns false
	 * after closing the progress dialog.
	 */
	final Boolean getAppValid(String appID) {
		try {
			String json_content = "";

			String WebService_Timeout = getString(MResource.getIdByName(this, "string", "WebService_Timeout"));
			String Service_URL = getString(MResource.getIdByName(this, "string", "UMSP_Service_GetAppInfo"));

			Map<String, String> jsonMap = new HashMap<String, String>();
			jsonMap.put("appID", appID);

			String param = "";

			try {
				param = "appID=" + URLEncoder.encode(appID, "UTF-8");
				json_content = WebClientUtil.getHttpClientPost(Service_URL, param, Integer.parseInt(WebService_Timeout));
			} catch (Exception e) {
				return false;
			}

			JSONObject JsonDefault = new JSONObject(json_content);
			String name = "";
			String value = "";

			name = "returnCode";
			value = JsonDefault.getString(name);
			String Result = value;

			name = "returnMsg";
			value = JsonDefault.getString(name);
			String Return = value;
			// A non-"0" code returns at once. The progress dialog stays open on this path.
			if (!Result.equals("0")) {
				return false;
			}

			JSONObject resultJson;

			name = "result";
			value = JsonDefault.getString(name);
			resultJson = new JSONObject(value);
			AppInfo model = new AppInfo();
			model.setResult(Result);
			model.setReturn(Return);

			name = "appID";
			value = resultJson.getString(name);
			model.setAppID(value);

			name = "name";
			value = resultJson.getString(name);
			model.setName(value);

			name = "visibility";
			value = resultJson.getString(name);
			// visibility arrives as a string and must parse as an int, or the outer catch returns
			// false.
			model.setVisibility(Integer.parseInt(value));

			name = "description";
			value = resultJson.getString(name);
			if (value != null) {
				model.setDescription(value);
			} else {
				model.setDescription("");
			}

			name = "contactPerson";
			value = resultJson.getString(name);
			if (value != null) {
				model.setContactPerson(value);
			} else {
				model.setContactPerson("");
			}

			name = "contactPhone";
			value = resultJson.getString(name);
			if (value != null) {
				model.setContactPhone(value);
			} else {
				model.setContactPhone("");
			}

			name = "contactEmail";
			value = resultJson.getString(name);
			if (value != null) {
				model.setContactEmail(value);
			} else {
				model.setContactEmail("");
			}

			name = "assignTime";
			value = resultJson.getString(name);
			if (value != null) {
				model.setAssignTime(value);
			} else {
				model.setAssignTime("");
			}

			strAppName = model.getName();

			((TextView) findViewById(MResource.getIdByName(
					DaoActivity.this, "id",
					"textAppView"))).setText(strAppName);

			// The local record is keyed by strAPPID without dashes, not by the appID argument, so
			// "12-34" is stored as "1234". Only the id and name are kept, and the other fields are
			// left empty.
			AppInfoEx appInfo = new AppInfoEx();
			appInfo.setAppidinfo(strAPPID.replace("-", ""));
			appInfo.setName(strAppName);
			appInfo.setAssigntime("");
			appInfo.setContactemail("");
			appInfo.setContactperson("");
			appInfo.setContactphone("");
			appInfo.setDescription("");
			mAppInfoDao.addAPPInfo(appInfo);

			try {
				// The two-second pause comes before the progress dialog is closed, so it stays
				// visible for at least that long after a successful lookup.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				closeProgDlg();
				e.printStackTrace();
			}

		} catch (Exception e) {
			closeProgDlg();
			e.getLocalizedMessage();
			return false;
		}

		closeProgDlg();
		return true;

	}

	/**
	 * Splits the stored ALDEREL_SETTINGS_ALL_APP_INFO value on "-", or a built-in list when
	 * nothing is stored, and looks for the id without dashes among its entries.
	 */
	private Boolean getAppInfo(String appID) {
		appID = appID.replace("-", "");
		String[] appInfos;
		if ("".equals(sharedPrefs.getString("ALDEREL_SETTINGS_ALL_APP_INFO", ""))) {
			String appInfo = "00000000000000000000000000000001-00000000000000000000000000000002-00000000000000000000000000000003-00000000000000000000000000000004-00000000000000000000000000000005-00000000000000000000000000000006-00000000000000000000000000000007-00000000000000000000000000000008-00000000000000000000000000000009-00000000000000000000000000000010-00000000000000000000000000000011-00000000000000000000000000000012-00000000000000000000000000000002-00000000000000000000000000000012-00000000000000000000000000000013-00000000000000000000000000000014";

			appInfos = appInfo.split("-");
		} else {
			appInfos = sharedPrefs.getString("ALDEREL_SETTINGS_ALL_APP_INFO", "").split("-");
		}
		for (int i = 0; i < appInfos.length; i++) {
			if (appID.equals(appInfos[i])) {
				return true;
			}
		}
		return true;
	}

	/**
	 * Tries to name the app without the network. The two scan ids get a fixed name. With no stored
	 * app list, only the first five entries of the built-in list are matched to fixed names, so
	 * the dashless id ending in 3 gives "UTest". With a stored list, the local AppInfoDao decides.
	 * False makes the callers look further.
	 */
	final Boolean getAppInfoName(String appID) {
		if (appID.equals("扫码签名")||appID.equals("扫码登录")) {
			strAppName = "移证通";
			return true;
		}
		appID = appID.replace("-", "");
		if ("".equals(sharedPrefs.getString("ALDEREL_SETTINGS_ALL_APP_INFO", ""))) {
			String appInfo = "00000000000000000000000000000001-00000000000000000000000000000002-00000000000000000000000000000003-00000000000000000000000000000004-00000000000000000000000000000005-00000000000000000000000000000006-00000000000000000000000000000007-00000000000000000000000000000008-00000000000000000000000000000009-00000000000000000000000000000010-00000000000000000000000000000011-00000000000000000000000000000012-00000000000000000000000000000002-00000000000000000000000000000012-00000000000000000000000000000013-00000000000000000000000000000014";

			String[] appInfos = appInfo.split("-");
			for (int i = 0; i < appInfos.length; i++) {
				if (appID.equals(appInfos[0])) {
					strAppName = "移证通";
					return true;
				} else if (appID.equals(appInfos[1])) {
					strAppName = "上海诚信网";
					return true;
				} else if (appID.equals(appInfos[2])) {
					strAppName = "UTest";
					return true;
				} else if (appID.equals(appInfos[3])) {
					strAppName = "AlderelNetAssistant";
					return true;
				} else if (appID.equals(appInfos[4])) {
					strAppName = "扫一扫";
					return true;
				}
			}
		} else {

			AppInfoEx appInfoEx = null;
			if ((appInfoEx = mAppInfoDao.getAppInfoByAppID(appID)) != null) {
				strAppName = appInfoEx.getName();
				return true;
			}
		}

		return false;
	}

	/**
	 * Builds a "C=..,O=..,CN=.." string from the issuer's country, organisation and common name,
	 * skipping empty parts. For example, "x", "" and "z" give "C=x,CN=z". A decoding failure
	 * returns whatever was built so far.
	 */
	private String getSM2CertSubjectInfo(Cert cert) {

		String subjectInfo = "";

		String cert64 = cert.getCertificate();
		byte[] certBytes = new byte[0];
		try {
			certBytes = new Base64Decoder().decode(cert64);
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			// 证书C
			String countryName = "";
			countryName = new String(AlderelSecKit.certDetailWithCert(certBytes,
					EnumCertDetailNo.EnumCertDetailNoIssuerC));
			if (!"".equals(countryName))
				subjectInfo += ("C=" + countryName + ",");
			// 证书O
			String organizationName = "";
			organizationName = new String(AlderelSecKit.certDetailWithCert(certBytes,
					EnumCertDetailNo.EnumCertDetailNoIssuerO));
			if (!"".equals(organizationName))
				subjectInfo += ("O=" + organizationName + ",");
			// 证书CN
			String commonName = "";
			commonName = new String(AlderelSecKit.certDetailWithCert(certBytes,
					EnumCertDetailNo.EnumCertDetailNoIssuerCN));
			if (!"".equals(commonName))
				subjectInfo += ("CN=" + commonName + ",");

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Removes the comma after the last present part. When no part is present the string is
		// empty and is left as it is.
		if (subjectInfo.length() > 0) {
			subjectInfo = subjectInfo.substring(0, subjectInfo.length() - 1);
		}

		return subjectInfo;
	}

	/**
	 * Builds a comma-joined distinguished name from the issuer's country followed by the subject's
	 * ST, L, E and CN, each only when non-empty. For example, C "x" and CN "y" give "C=x,CN=y".
	 */
	private String getSM2CertIssueInfo(Cert cert) {

		String subjectInfo = "";

		String cert64 = cert.getCertificate();
		byte[] certBytes = new byte[0];
		try {
			certBytes = new Base64Decoder().decode(cert64);
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			// 证书C
			String countryName = "";
			countryName = new String(AlderelSecKit.certDetailWithCert(certBytes,
					EnumCertDetailNo.EnumCertDetailNoIssuerC));
			if (!"".equals(countryName))
				subjectInfo += ("C=" + countryName + ",");
			// 证书ST
			String stateOrProvinceName = "";
			stateOrProvinceName = new String(AlderelSecKit.certDetailWithCert(certBytes,
					EnumCertDetailNo.EnumCertDetailNoSubjectST));
			if (!"".equals(stateOrProvinceName))
				subjectInfo += ("ST=" + stateOrProvinceName + ",");
			// 证书L
			String localityName = "";
			localityName = new String(AlderelSecKit.certDetailWithCert(certBytes,
					EnumCertDetailNo.EnumCertDetailNoSubjectL));
			if (!"".equals(localityName))
				subjectInfo += ("L=" + localityName + ",");
			// 证书email
			String sefEmail = "";
			sefEmail = new String(AlderelSecKit.certDetailWithCert(certBytes,
					EnumCertDetailNo.EnumCertDetailNoSubjectE));
			if (!"".equals(sefEmail))
				subjectInfo += ("E=" + sefEmail + ",");
			// 证书CN
			String commonName = "";
			commonName = new String(AlderelSecKit.certDetailWithCert(certBytes,
					EnumCertDetailNo.EnumCertDetailNoSubjectCN));
			if (!"".equals(commonName))
				subjectInfo += ("CN=" + commonName + ",");

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (subjectInfo.length() > 0) {
			subjectInfo = subjectInfo.substring(0, subjectInfo.length() - 1);
		}

		return subjectInfo;
	}

	// 隐藏输入法并取消密码框焦点
	private void inVisibleInputView() {
		EditText v = (EditText)findViewById(MResource.getIdByName(DaoActivity.this, "id", "textPwd"));
		v.clearFocus();
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/**
	 * True only when there is an active network and it reports itself available. No active network
	 * or any exception gives false.
	 */
	private boolean isNetworkAvailable(Context context) {
		boolean available = false;
		try {
			NetworkInfo networkInfo = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable()) {
				available = true;
			}
			return available;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Each call creates a new non-cancelable dialog and keeps only the newest in progDialog, so
	 * every show needs a matching closeProgDlg.
	 */
	final void showProgDlg(String message) {
		progDialog = new ProgressDialog(DaoActivity.this);
		progDialog.setMessage(message);
		progDialog.setCancelable(false);
		progDialog.show();
	}

	/**
	 * Does nothing when no dialog is showing, which lets the sign flows call it more than once on
	 * the same path.
	 */
	final void closeProgDlg() {
		if (progDialog != null && progDialog.isShowing()) {
			progDialog.dismiss();
			progDialog = null;
		}
	}

	private void ShowLogin() {
	}

	private void viewCert(int certId) {
	}

	private void viewSM2Cert(int certId) {
	}
}
