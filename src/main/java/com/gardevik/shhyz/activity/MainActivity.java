/*
 * Home screen activity that shows whether the signed-in user holds a certificate and a seal,
 * routes taps to the certificate and seal screens, and runs QR-driven login, signing, batch
 * signing, decryption and sealing. A scan tap checks the stored certificate, asks for the camera
 * permission and opens CaptureActivity; the scanned JSON either goes to the SDK scan call in
 * signJson, or, through checkSign and normal_string, becomes a URL whose path picks a mode in
 * handleQR. handleQR stores that mode in operateState and opens DealScanActivity, whose result
 * reaches onActivityResult and then submit_info, which posts the signature to the service on a
 * worker thread. Worker threads report back through the handler or runOnUiThread, and the fields
 * set while parsing the QR code (operateState, QR_Url, sealurl, isScanSignEx, isBatchSign, Appid)
 * must be in place before submit_info reads them.
 */
package com.gardevik.shhyz.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.gardevik.shhyz.R;
import com.alderel.umplus.util.WebClientUtil;
import com.gardevik.shhyz.request.UserPrefs;
import com.gardevik.shhyz.request.CertUtil;
import com.gardevik.shhyz.request.RequestBodyBuilder;
import com.alderel.umplus.util.WebUtil;
import com.gardevik.shhyz.request.RevokeHelper;
import com.gardevik.shhyz.dao.AccountDao;
import com.gardevik.shhyz.dao.CertDao;
import com.gardevik.shhyz.dao.SealInfoDao;
import com.gardevik.shhyz.model.APPResponse;
import com.gardevik.shhyz.model.Cert;
import com.alderel.scsk.EnumCertDetailNo;
import com.alderel.umplus.activity.CaptureActivity;
import com.alderel.umplus.dao.UniTrust;
import com.alderel.umplus.util.CheckPermServer;
import com.alderel.umplus.util.PKIUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

	private static final int	ACTION_CODE_2				= 2;

	private static final int	ACTION_CODE_3				= 3;

	/**
	 * Used both as the request code for CaptureActivity and as the "none" value of certCount and
	 * sealCount.
	 */
	private static final int	RESULT_ZERO					= 0;

	/**
	 * Serves as the request code for DealScanActivity, as the "one" value of certCount and
	 * sealCount, and as the handler message for a signature-building error.
	 */
	private static final int	RESULT_ONE					= 1;

	private static final int	STATE_TWO					= 2;

	private static final int	STATE_THREE					= 3;

	/**
	 * Compared against resultCode in onActivityResult; -1 is the value Android uses for
	 * Activity.RESULT_OK, so this branch runs when the started screen reports success. It is also
	 * a handler message id that shows the "result" string from the message bundle.
	 */
	private static final int	RESULT_CANCELED_CODE		= -1;

	private static final int	MSG_UPLOAD_P10				= 4;

	private static final int	MSG_DOWNLOAD_CERT			= 5;

	/**
	 * The OP_ values are stored in operateState by handleQR to pick the request built in
	 * submit_info, and some are reused as handler message ids for the success toasts.
	 */
	private static final int	OP_LOGIN					= 6;

	private static final int	OP_SIGN						= 7;

	private static final int	OP_SIGN_EXTRA				= 8;

	private static final int	OP_BATCH_SIGN				= 9;

	private static final int	OP_DECRYPT					= 10;

	private static final int	OP_SEAL						= 11;

	private static final int	MSG_SIGN_SUCCESS_EXTRA		= 12;

	private static final int	MSG_SEAL_EXTRA				= 13;

	private static final int	REQUEST_SEAL_SIGN			= 14;

	private static final int	MSG_SEAL_NOTICE				= 15;

	private static final int	REQUEST_SEAL_APPLY			= 16;

	private static final int	FLAG_ZERO					= 0;

	private static final int	FLAG_ONE					= 1;

	private CheckPermServer		permissionChecker;

	private RelativeLayout		scanLayout;

	private LinearLayout		certLayout;

	private LinearLayout		sealLayout;

	private TextView			certCountView;

	private TextView			sealCountView;

	private ImageView			addCertIcon;

	private ImageView			addSealIcon;

	private AccountDao			accountDao;

	private CertDao				certDao;

	private SealInfoDao			sealInfoDao;

	/**
	 * SDK object created in onCreate; signJson and checkSign each build their own instance instead
	 * of using this one.
	 */
	UniTrust					uniTrust					= null;

	/**
	 * Only ever 0 or 1, set by initData from whether a certificate exists for the current user;
	 * the click listeners read it to choose between management and application screens.
	 */
	private int					certCount					= 0;

	/**
	 * 1 only when a certificate exists and a seal is stored under that certificate's serial
	 * number; handleDigest refuses to open the seal screen while this is 0.
	 */
	private int					sealCount					= 0;

	/**
	 * Filled by checkSign from the action info's randomNumber, message or messages field, in that
	 * order of preference.
	 */
	String						Origin						= "";

	/**
	 * Service base address captured by normal_string for QR_SEAL codes; submit_info posts seal
	 * requests here instead of to the address derived from QR_Url.
	 */
	private String				sealurl						= "";

	/**
	 * Algorithm chosen by checkSign from appAlg: 1 for "SM2", 2 for "RSA", 0 when the field is
	 * absent or reading it throws. Any other appAlg value leaves the previous value in place.
	 */
	int							alg							= 0;

	/**
	 * Created anew on each submit_info call; the handler and worker code dismiss it, so it must
	 * exist before any message that touches it is sent.
	 */
	private ProgressDialog		progressDialog				= null;

	boolean						isQRCodeInfo				= false;

	/**
	 * True when the QR action info was JSON rebuilt into a URL by normal_string, false when it
	 * already carried a query string. submit_info uses it to pick the algorithm name spelling, for
	 * example "SM2WithSM3" when true and "SM3withSM2" when false.
	 */
	private boolean				isScanSignEx				= false;

	/**
	 * Set by handleQR before DealScanActivity starts and read later by submit_info when its result
	 * comes back, so that order must hold for the right request to be built.
	 */
	private int					operateState				= 0;

	/**
	 * Reset to false at the start of normal_string and set true only for QRSignEx codes; handleQR
	 * only fills the batch fields when it is true.
	 */
	private boolean				isBatchSign					= false;

	/**
	 * Holds the URL form of the last scanned code; submit_info derives the post address from it.
	 */
	private String				QR_Url						= "";

	/**
	 * Set by normal_string from the code's appID: an empty value gives "", a missing key gives a
	 * fixed default id. handleQR shows it as the app name unless it is "", in which case a default
	 * label for the action is shown.
	 */
	private String				Appid						= "";

	/**
	 * Created during activity construction on the main thread, so messages sent from submit_info's
	 * worker are handled on the UI thread where toasts and the dialog can be touched. Each case
	 * maps a message id to a toast, dismissing progressDialog first except for the two that only
	 * change its text.
	 */
	private Handler				handler						= new Handler() {

																@Override
																public void handleMessage(Message msg) {
																	switch (msg.what) {
																		// submit_info sends OP_SIGN after a successful login
																		// post, so this case shows the login success text.
																		case OP_SIGN:
																			progressDialog.dismiss();
																			Toast.makeText(MainActivity.this, "扫码登录成功", Toast.LENGTH_LONG).show();
																			break;
																		// Sent after a successful single-signature post in
																		// the OP_SIGN state.
																		case OP_SIGN_EXTRA:
																			progressDialog.dismiss();
																			Toast.makeText(MainActivity.this, "扫码签名成功", Toast.LENGTH_LONG).show();
																			break;
																		case OP_BATCH_SIGN:
																			progressDialog.dismiss();
																			Toast.makeText(MainActivity.this, "批量签名成功", Toast.LENGTH_LONG).show();
																			break;
																		case OP_DECRYPT:
																			progressDialog.dismiss();
																			Toast.makeText(MainActivity.this, "扫码解密成功", Toast.LENGTH_LONG).show();
																			break;

																		case RESULT_CANCELED_CODE:
																			progressDialog.dismiss();
																			Bundle b = msg.getData();
																			Toast.makeText(MainActivity.this, b.getString("result"), Toast.LENGTH_LONG).show();
																			break;
																		// Progress-only updates: the dialog stays open and
																		// only its text changes.
																		case MSG_DOWNLOAD_CERT:
																			progressDialog.setMessage("正在下载证书...");
																			break;
																		case MSG_UPLOAD_P10:
																			progressDialog.setMessage("正在上传P10...");
																			break;
																		// Sent when building the signing request throws
																		// inside submit_info's worker.
																		case RESULT_ONE:
																			progressDialog.dismiss();
																			Toast.makeText(MainActivity.this, "数字签名错误", Toast.LENGTH_LONG).show();
																			break;
																		// Sent when the post or address derivation throws,
																		// for example on a network failure.
																		case STATE_THREE:
																			progressDialog.dismiss();
																			Toast.makeText(MainActivity.this, "上传签名日志错误,网络连接异常或无法访问更新服务", Toast.LENGTH_LONG).show();
																			break;
																		default:
																			break;
																	}
																};
															};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The dao, view, listener and permission setup must run before onResume, because initData
		// reads the daos and views it fills.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yct_activity_main);
		initDao();
		initView();
		initListener();
		initCheckPerm();
		uniTrust = new UniTrust(this, false);
	}

	@Override
	protected void onDestroy() {
		// Releases the shared RevokeHelper instance before the activity is torn down.
		RevokeHelper re = RevokeHelper.getInstance();
		re.release();
		super.onDestroy();
	}

	/**
	 * Creates the permission helper once; its dialog listener sets a result and shows a toast
	 * asking the user to enable the camera permission.
	 */
	private void initCheckPerm() {
		if (permissionChecker == null) {
			permissionChecker = new CheckPermServer(this, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					setResult(RESULT_ONE);
					Toast.makeText(MainActivity.this, "请先开启相机权限", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	private void toCheckCameraPermission() {
		// When permissionSet returns true the code waits for onRequestPermissionsResult to
		// continue; only when it returns false does the scanner open here.
		boolean isShowAlert = permissionChecker.permissionSet(this, CheckPermServer.PERMISSION_BODY);
		if (!isShowAlert) {
			Intent i = new Intent(this, CaptureActivity.class);
			// Request code 0 routes the scanner result to the first case of onActivityResult.
			startActivityForResult(i, RESULT_ZERO);
		}
	}

	private void initDao() {
		accountDao = new AccountDao(this);
		certDao = new CertDao(this);
		sealInfoDao = new SealInfoDao(this);
	}

	@Override
	protected void onResume() {
		// Refreshes the counts each time the screen returns to the front, so a certificate or seal
		// added on another screen shows up.
		super.onResume();
		initData();
	}

	/**
	 * Reads the stored user id; with no user id nothing is refreshed and the views keep what they
	 * last showed.
	 */
	private void initData() {
		String uid = UserPrefs.getUserId(this);
		if (!TextUtils.isEmpty(uid)) {
			// Only one certificate per user is looked up, so certCount is 1 or 0 and never larger.
			Cert cert = certDao.getOnlyCert(uid);
			if (cert != null) {
				certCount = RESULT_ONE;
				// A seal counts only when it is bound to this certificate's serial number and to
				// the same user id.
				if (sealInfoDao.getSealByCertsn(cert.getCertsn(), UserPrefs.getUserId(this)) != null) {
					sealCount = RESULT_ONE;
				} else {
					sealCount = RESULT_ZERO;
				}
			} else {
				certCount = RESULT_ZERO;
				sealCount = RESULT_ZERO;
			}
			// Shows the add icon when nothing exists and hides it otherwise, for example certCount
			// 1 hides the certificate add icon and shows "1".
			if (certCount > RESULT_ZERO) {
				addCertIcon.setVisibility(View.GONE);
			} else {
				addCertIcon.setVisibility(View.VISIBLE);
			}
			certCountView.setText(certCount + "");
			if (sealCount > RESULT_ZERO) {
				addSealIcon.setVisibility(View.GONE);
			} else {
				addSealIcon.setVisibility(View.VISIBLE);
			}
			sealCountView.setText(sealCount + "");
		}
	}

	private void initView() {
		certLayout = (LinearLayout) findViewById(R.id.ll_cert);
		sealLayout = (LinearLayout) findViewById(R.id.ll_seal);
		certCountView = (TextView) findViewById(R.id.txt_num_cert);
		sealCountView = (TextView) findViewById(R.id.txt_num_seal);
		addCertIcon = (ImageView) findViewById(R.id.img_add_cert);
		addSealIcon = (ImageView) findViewById(R.id.img_add_seal);
		scanLayout = (RelativeLayout) findViewById(R.id.rl_scan);
	}

	private void initListener() {
		certLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a certificate the tile opens management; without one it opens the password
				// screen used to apply for a certificate.
				if (certCount > RESULT_ZERO) {
					Intent intent = new Intent(MainActivity.this, CertManageActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(MainActivity.this, CertPasswordActivity.class);
					startActivity(intent);
				}
			}
		});

		sealLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A seal needs a certificate first: with a seal go to management, with only a
				// certificate go to seal application, otherwise show the "apply for a certificate
				// first" toast.
				if (sealCount > RESULT_ZERO) {
					Intent intent = new Intent(MainActivity.this, SealManageActivity.class);
					startActivity(intent);
				} else {
					if (certCount > RESULT_ZERO) {
						Intent intent = new Intent(MainActivity.this, SealApplyActivity.class);
						startActivity(intent);
					} else {
						Toast.makeText(MainActivity.this, "请先申请证书", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		addCertIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, CertPasswordActivity.class);
				startActivity(intent);
			}
		});

		addSealIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same three-way choice as the seal tile, so the add icon and the tile behave
				// alike.
				if (sealCount > RESULT_ZERO) {
					Intent intent = new Intent(MainActivity.this, SealManageActivity.class);
					startActivity(intent);
				} else {
					if (certCount > RESULT_ZERO) {
						Intent intent = new Intent(MainActivity.this, SealApplyActivity.class);
						startActivity(intent);
					} else {
						Toast.makeText(MainActivity.this, "请先申请证书", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		scanLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Scanning needs the user's stored certificate; without it only the "no
				// certificate" toast is shown.
				Cert cert = certDao.getOnlyCert(UserPrefs.getUserId(MainActivity.this));
				if (cert != null) {
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
					SimpleDateFormat nowdateFormat = new SimpleDateFormat("yyyy-MM-dd");
					TimeZone gmtZone = TimeZone.getTimeZone("UTC+8");
					dateFormat.setTimeZone(gmtZone);
					nowdateFormat.setTimeZone(gmtZone);
					String certInfo = CertUtil.getCertDetail(cert.getCertificate(), EnumCertDetailNo.EnumCertDetailNoNotAfter);
					try {
						// A flag of zero or more lets the camera check run; a negative flag or any
						// exception from the check is reported as an expired certificate.
						int flag = CertUtil.checkValidity(cert.getCertificate());
						if (flag >= 0) {
							toCheckCameraPermission();
						} else {
							Toast.makeText(MainActivity.this, "证书已过期", Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(MainActivity.this, "证书已过期", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(MainActivity.this, "无证书", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@SuppressLint("Override")
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] paramArrayOfInt) {
		// Only request code 0 with every permission granted opens the scanner; any other code or a
		// denied permission shows a toast and closes this activity.
		if (requestCode == RESULT_ZERO && permissionChecker.hasAllPermissionGranted(paramArrayOfInt)) {
			Intent i = new Intent(this, CaptureActivity.class);
			startActivityForResult(i, RESULT_ZERO);
		} else {
			Toast.makeText(this, "请先开启相机权限", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * Builds the scan request from the scanned JSON, the SDK id of the user's only certificate and
	 * a fixed string, then calls the SDK on a new thread so the UI is not blocked. Both success
	 * and failure return codes show the SDK's returnMsg; any exception on the worker shows a fixed
	 * failure toast on the UI thread.
	 */
	private void signJson(String json) {
		String req = RequestBodyBuilder.buildQrCertScanParams(this, json, "" + certDao.getOnlyCert(UserPrefs.getUserId(this)).getSdkID(), "11111111");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// A fresh SDK instance is made on the worker thread instead of reusing the
					// field.
					UniTrust uniTrust = new UniTrust(MainActivity.this, false);
					String result = uniTrust.Scan(req);
					final APPResponse response = new APPResponse(result);
					final int returnCode = response.getReturnCode();
					final String returnMsg = response.getReturnMsg();
					// Toasts must run on the UI thread, so the outcome is posted back with
					// runOnUiThread.
					MainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (returnCode == 0) {
								Toast.makeText(MainActivity.this, returnMsg, Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(MainActivity.this, returnMsg, Toast.LENGTH_LONG).show();
							}
						}
					});
				} catch (Exception e) {
					MainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// 印章签署失败
							Toast.makeText(MainActivity.this, "印章签署失败", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 comes from CaptureActivity, request code 1 from DealScanActivity started
		// in handleQR; any other code goes to the superclass.
		switch (requestCode) {
			case RESULT_ZERO:
				if (resultCode == RESULT_CANCELED_CODE) {
					// The scanner returns its text under "result"; an empty string stops here with
					// a "scan failed, restart and try again" toast.
					String json = data.getExtras().getString("result");
					if (json.length() == 0) {
						Toast.makeText(this, "扫码失败，请重启后再试", Toast.LENGTH_SHORT).show();
						return;
					}

					// Anything that does not parse as a JSON object is rejected before it reaches
					// signJson.
					try {
						new JSONObject(json);
					} catch (Exception e) {
						Toast.makeText(this, "扫码失败，请重启后再试", Toast.LENGTH_SHORT).show();
						return;
					}

					try {
						new JSONObject(json);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					signJson(json);
				}

				break;
			case RESULT_ONE:
				if (resultCode == RESULT_CANCELED_CODE) {

					// The keys are read exactly as DealScanActivity writes them, including the
					// "ServiecNo" spelling; each value may be null when absent.
					Bundle b = data.getExtras();
					String ServiceNO = b.getString("ServiecNo");
					String OriginData = b.getString("OriginInfo");
					String Signdata = b.getString("Sign");
					String Cert = b.getString("Cert");
					String CertSN = b.getString("CertSN");
					String UserID = b.getString("UniqueID");
					String CertType = b.getString("CertType");
					String SaveType = b.getString("SaveType");
					String AppID = b.getString("AppID");
					String source = b.getString("MsgWrapper");

					// submit_info builds the request kind stored earlier in operateState, so
					// handleQR must have set it for this result.
					submit_info(ServiceNO, OriginData, Signdata, Cert, CertSN, UserID, CertType, SaveType, AppID, source);

				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}

	}

	/**
	 * Shows a non-cancellable progress dialog whose text follows operateState, then on a worker
	 * thread builds a request body for that state and posts it. Login, single-sign, decrypt and
	 * seal build a URL-encoded form string in content; batch sign builds a JSON object in jsonObj
	 * instead. Success and failure reach the UI through handler messages; with a null Sign nothing
	 * is posted and the dialog is just closed.
	 */
	private void submit_info(final String serviceno, final String OriginData, final String Sign, final String cert, final String certSN, final String userID, final String CertType, final String SaveType, final String AppID, final String MsgWrapper) {
		progressDialog = new ProgressDialog(this);
		if (operateState == OP_SIGN) {
			progressDialog.setMessage("正在签名...");
		} else if (operateState == OP_LOGIN) {
			progressDialog.setMessage("正在登录...");
		} else if (operateState == OP_DECRYPT) {
			progressDialog.setMessage("正在解密...");
		} else if (operateState == OP_BATCH_SIGN) {
			progressDialog.setMessage("正在批量签名...");
		} else if (operateState == OP_SEAL) {
			progressDialog.setMessage("正在签章...");
		}
		// Not cancellable, so the user stays on this screen until the worker dismisses the dialog.
		progressDialog.setCancelable(false);
		progressDialog.show();

		new Thread() {
			@Override
			public void run() {
				if (Sign != null) {
					String content = "";
					JSONObject jsonObj = null;
					try {
						if (operateState == OP_SIGN) {
							Map<String, String> paramMap = new HashMap<String, String>();
							paramMap.put("bizSN", serviceno);
							paramMap.put("appID", AppID);
							try {
								// The user id is enveloped with the fixed public key; an empty
								// result or an exception falls back to the plain user id.
								String Rsa_Encryptdata = PKIUtil.envelopeByPublicKey(userID, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCrr9k9KHb4yYkdFDR4HL4NoXE3Spgm8zOkf8N3iWJyyP33S4lH9OoejaL3pEUIJMJ6gY710Env3ylX8nZLmfmhF5hdPFO62gK+dWlLE3uVG7geppa2nrtF5Qz4tvGJErvLtAwKPvCdM7Spvbv4RpQEO/A+HPNdGcP2XBNak0cPvQIDAQAB");
								Rsa_Encryptdata = (Rsa_Encryptdata.length() == 0 ? userID : Rsa_Encryptdata);
								paramMap.put("idNumber", Rsa_Encryptdata);
							} catch (Exception e1) {
								paramMap.put("idNumber", userID);
							}
							paramMap.put("cert", cert);
							paramMap.put("message", OriginData);
							paramMap.put("signature", Sign);
							paramMap.put("msgWrapper", MsgWrapper);
							paramMap.put("certSN", certSN);
							paramMap.put("signatureValue", Sign);
							// Every value is URL-encoded with UTF-8 before being joined with "&",
							// so commas, plus signs and equals signs inside signatures or
							// certificates survive the form body.
							content = "bizSN=" + URLEncoder.encode(serviceno, "UTF-8") + "&appID=" + URLEncoder.encode(AppID, "UTF-8") + "&idNumber=" + URLEncoder.encode(userID, "UTF-8") + "&cert=" + URLEncoder.encode(cert, "UTF-8") + "&message=" + URLEncoder.encode(OriginData, "UTF-8") + "&signature="
									+ URLEncoder.encode(Sign, "UTF-8") + "&signatureValue=" + URLEncoder.encode(Sign, "UTF-8") + "&msgWrapper=" + URLEncoder.encode(MsgWrapper, "UTF-8") + "&certSN=" + URLEncoder.encode(certSN, "UTF-8");
							// The algorithm fields depend on the certificate type and on
							// isScanSignEx. SM2 types give an SM2/SM3 name, RSA types give SHA1
							// when SaveType is "2" or "4" and SHA256 otherwise; personal types
							// send certType "1", organisation types "2". For a personal RSA
							// certificate with SaveType "4" and isScanSignEx true the body gains
							// "&sigAlg=SHA1WithRSA&signatureAlgorithm=SHA1WithRSA&certType=1". A
							// CertType that matches none of the four adds no algorithm fields.
							if (isScanSignEx == true) {
								if ("个人移动证书_ALDEREL_SM2".equals(CertType)) {
									paramMap.put("sigAlg", "SM2WithSM3");
									paramMap.put("certType", "1");
									paramMap.put("signatureAlgorithm", "SM2WithSM3");
									content = content + "&sigAlg=" + URLEncoder.encode("SM2WithSM3", "UTF-8") + "&certType=" + URLEncoder.encode("1", "UTF-8") + "&signatureAlgorithm=" + URLEncoder.encode("SM2WithSM3", "UTF-8");
								} else if ("个人移动证书_ALDEREL".equals(CertType)) {
									if ("2".equals(SaveType) || "4".equals(SaveType)) {
										paramMap.put("sigAlg", "SHA1WithRSA");
										paramMap.put("signatureAlgorithm", "SHA1WithRSA");
										content = content + "&sigAlg=" + URLEncoder.encode("SHA1WithRSA", "UTF-8") + "&signatureAlgorithm=" + URLEncoder.encode("SHA1WithRSA", "UTF-8");
									} else {
										paramMap.put("sigAlg", "SHA256WithRSA");
										paramMap.put("signatureAlgorithm", "SHA256WithRSA");
										content = content + "&sigAlg=" + URLEncoder.encode("SHA256WithRSA", "UTF-8") + "&signatureAlgorithm=" + URLEncoder.encode("SHA256WithRSA", "UTF-8");
									}
									paramMap.put("certType", "1");
									content = content + "&certType=" + URLEncoder.encode("1", "UTF-8");
								} else if ("单位移动证书_ALDEREL".equals(CertType)) {
									if ("2".equals(SaveType) || "4".equals(SaveType)) {
										paramMap.put("sigAlg", "SHA1WithRSA");
										paramMap.put("signatureAlgorithm", "SHA1WithRSA");
										content = content + "&sigAlg=" + URLEncoder.encode("SHA1WithRSA", "UTF-8") + "&signatureAlgorithm=" + URLEncoder.encode("SHA1WithRSA", "UTF-8");
									} else {
										paramMap.put("sigAlg", "SHA256WithRSA");
										paramMap.put("signatureAlgorithm", "SHA256WithRSA");
										content = content + "&sigAlg=" + URLEncoder.encode("SHA256WithRSA", "UTF-8") + "&signatureAlgorithm=" + URLEncoder.encode("SHA256WithRSA", "UTF-8");
									}
									paramMap.put("certType", "2");
									content = content + "&certType=" + URLEncoder.encode("2", "UTF-8");
								} else if ("单位移动证书_ALDEREL_SM2".equals(CertType)) {
									paramMap.put("sigAlg", "SM2WithSM3");
									paramMap.put("certType", "2");
									paramMap.put("signatureAlgorithm", "SM2WithSM3");
									content = content + "&sigAlg=" + URLEncoder.encode("SM2WithSM3", "UTF-8") + "&certType=" + URLEncoder.encode("2", "UTF-8") + "&signatureAlgorithm=" + URLEncoder.encode("SM2WithSM3", "UTF-8");
								}
							} else {
								if ("个人移动证书_ALDEREL_SM2".equals(CertType)) {
									paramMap.put("sigAlg", "SM3withSM2");
									paramMap.put("certType", "1");
									paramMap.put("signatureAlgorithm", "SM3withSM2");
									content = content + "&sigAlg=" + URLEncoder.encode("SM3withSM2", "UTF-8") + "&certType=" + URLEncoder.encode("1", "UTF-8") + "&signatureAlgorithm=" + URLEncoder.encode("SM3withSM2", "UTF-8");
								} else if ("个人移动证书_ALDEREL".equals(CertType)) {
									if ("2".equals(SaveType) || "4".equals(SaveType)) {
										paramMap.put("sigAlg", "SHA1withRSA");
										paramMap.put("signatureAlgorithm", "SHA1withRSA");
										content = content + "&sigAlg=" + URLEncoder.encode("SHA1withRSA", "UTF-8") + "&signatureAlgorithm=" + URLEncoder.encode("SHA1withRSA", "UTF-8");
									} else {
										paramMap.put("sigAlg", "SHA256withRSA");
										paramMap.put("signatureAlgorithm", "SHA256withRSA");
										content = content + "&sigAlg=" + URLEncoder.encode("SHA256withRSA", "UTF-8") + "&signatureAlgorithm=" + URLEncoder.encode("SHA256withRSA", "UTF-8");
									}
									paramMap.put("certType", "1");
									content = content + "&certType=" + URLEncoder.encode("1", "UTF-8");
								} else if ("单位移动证书_ALDEREL".equals(CertType)) {
									if ("2".equals(SaveType) || "4".equals(SaveType)) {
										paramMap.put("sigAlg", "SHA1withRSA");
										paramMap.put("signatureAlgorithm", "SHA1withRSA");
										content = content + "&sigAlg=" + URLEncoder.encode("SHA1withRSA", "UTF-8") + "&signatureAlgorithm=" + URLEncoder.encode("SHA1withRSA", "UTF-8");
									} else {
										paramMap.put("sigAlg", "SHA256withRSA");
										paramMap.put("signatureAlgorithm", "SHA256withRSA");
										content = content + "&sigAlg=" + URLEncoder.encode("SHA256withRSA", "UTF-8") + "&signatureAlgorithm=" + URLEncoder.encode("SHA256withRSA", "UTF-8");
									}
									paramMap.put("certType", "2");
									content = content + "&certType=" + URLEncoder.encode("2", "UTF-8");
								} else if ("单位移动证书_ALDEREL_SM2".equals(CertType)) {
									paramMap.put("sigAlg", "SM3withSM2");
									paramMap.put("certType", "2");
									paramMap.put("signatureAlgorithm", "SM3withSM2");
									content = content + "&sigAlg=" + URLEncoder.encode("SM3withSM2", "UTF-8") + "&certType=" + URLEncoder.encode("2", "UTF-8") + "&signatureAlgorithm=" + URLEncoder.encode("SM3withSM2", "UTF-8");
								}
							}

						} else if (operateState == OP_LOGIN) {
							Map<String, String> paramMap = new HashMap<String, String>();
							paramMap.put("bizSN", serviceno);
							paramMap.put("appID", AppID);
							try {
								String Rsa_Encryptdata = PKIUtil.envelopeByPublicKey(userID, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCrr9k9KHb4yYkdFDR4HL4NoXE3Spgm8zOkf8N3iWJyyP33S4lH9OoejaL3pEUIJMJ6gY710Env3ylX8nZLmfmhF5hdPFO62gK+dWlLE3uVG7geppa2nrtF5Qz4tvGJErvLtAwKPvCdM7Spvbv4RpQEO/A+HPNdGcP2XBNak0cPvQIDAQAB");
								Rsa_Encryptdata = (Rsa_Encryptdata.length() == 0 ? userID : Rsa_Encryptdata);
								paramMap.put("idNumber", Rsa_Encryptdata);
							} catch (Exception e2) {
								paramMap.put("idNumber", userID);
							}
							// Login adds the account uid from preferences and sends OriginData
							// both as randomNumber and as message.
							String accontuid = UserPrefs.getAccountUid(MainActivity.this);
							paramMap.put("randomNumber", OriginData);
							paramMap.put("message", OriginData);
							paramMap.put("cert", cert);
							paramMap.put("signature", Sign);
							paramMap.put("signatureValue", Sign);
							paramMap.put("certSN", certSN);
							paramMap.put("accountUID", accontuid);
							content = "bizSN=" + URLEncoder.encode(serviceno, "UTF-8") + "&appID=" + URLEncoder.encode(AppID, "UTF-8") + "&idNumber=" + URLEncoder.encode(userID, "UTF-8") + "&randomNumber=" + URLEncoder.encode(OriginData, "UTF-8") + "&message=" + URLEncoder.encode(OriginData, "UTF-8") + "&cert="
									+ URLEncoder.encode(cert, "UTF-8") + "&signature=" + URLEncoder.encode(Sign, "UTF-8") + "&certSN=" + URLEncoder.encode(certSN, "UTF-8") + "&accountUID=" + URLEncoder.encode(accontuid, "UTF-8") + "&signatureValue=" + URLEncoder.encode(Sign, "UTF-8");

							// Uses the same certificate-type and SaveType table as the single-sign
							// branch.
							if (isScanSignEx == true) {
								if ("个人移动证书_ALDEREL_SM2".equals(CertType)) {
									paramMap.put("sigAlg", "SM2WithSM3");
									paramMap.put("certType", "1");
									paramMap.put("signatureAlgorithm", "SM2WithSM3");
									content = content + "&sigAlg=" + URLEncoder.encode("SM2WithSM3", "UTF-8") + "&certType=" + URLEncoder.encode("1", "UTF-8") + "&signatureAlgorithm=" + URLEncoder.encode("SM2WithSM3", "UTF-8");
								} else if ("个人移动证书_ALDEREL".equals(CertType)) {
									if ("2".equals(SaveType) || "4".equals(SaveType)) {
										paramMap.put("sigAlg", "SHA1WithRSA");
										paramMap.put("signatureAlgorithm", "SHA1WithRSA");
										content = content + "&sigAlg=" + URLEncoder.encode("SHA1WithRSA", "UTF-8") + "&signatureAlgorithm=" + URLEncoder.encode("SHA1WithRSA", "UTF-8");
									} else {
										paramMap.put("sigAlg", "SHA256WithRSA");
										paramMap.put("signatureAlgorithm", "SHA256WithRSA");
										content = content + "&sigAlg=" + URLEncoder.encode("SHA256WithRSA", "UTF-8") + "&signatureAlgorithm=" + URLEncoder.encode("SHA256WithRSA", "UTF-8");
									}
									paramMap.put("certType", "1");
									content = content + "&certType=" + URLEncoder.encode("1", "UTF-8");
								} else if ("单位移动证书_ALDEREL".equals(CertType)) {
									if ("2".equals(SaveType) || "4".equals(SaveType)) {
										paramMap.put("sigAlg", "SHA1WithRSA");
										paramMap.put("signatureAlgorithm", "SHA1WithRSA");
										content = content + "&sigAlg=" + URLEncoder.encode("SHA1WithRSA", "UTF-8") + "&signatureAlgorithm=" + URLEncoder.encode("SHA1WithRSA", "UTF-8");
									} else {
										paramMap.put("sigAlg", "SHA256WithRSA");
										paramMap.put("signatureAlgorithm", "SHA256WithRSA");
										content = content + "&sigAlg=" + URLEncoder.encode("SHA256WithRSA", "UTF-8") + "&signatureAlgorithm=" + URLEncoder.encode("SHA256WithRSA", "UTF-8");
									}
									paramMap.put("certType", "2");
									content = content + "&certType=" + URLEncoder.encode("2", "UTF-8");
								} else if ("单位移动证书_ALDEREL_SM2".equals(CertType)) {
									paramMap.put("sigAlg", "SM2WithSM3");
									paramMap.put("certType", "2");
									paramMap.put("signatureAlgorithm", "SM2WithSM3");
									content = content + "&sigAlg=" + URLEncoder.encode("SM2WithSM3", "UTF-8") + "&certType=" + URLEncoder.encode("2", "UTF-8") + "&signatureAlgorithm=" + URLEncoder.encode("SM2WithSM3", "UTF-8");
								}
							} else {
								if ("个人移动证书_ALDEREL_SM2".equals(CertType)) {
									paramMap.put("sigAlg", "SM3withSM2");
									paramMap.put("certType", "1");
									paramMap.put("signatureAlgorithm", "SM3withSM2");
									content = content + "&sigAlg=" + URLEncoder.encode("SM3withSM2", "UTF-8") + "&certType=" + URLEncoder.encode("1", "UTF-8") + "&signatureAlgorithm=" + URLEncoder.encode("SM3withSM2", "UTF-8");
								} else if ("个人移动证书_ALDEREL".equals(CertType)) {
									if ("2".equals(SaveType) || "4".equals(SaveType)) {
										paramMap.put("sigAlg", "SHA1withRSA");
										paramMap.put("signatureAlgorithm", "SHA1withRSA");
										content = content + "&sigAlg=" + URLEncoder.encode("SHA1withRSA", "UTF-8") + "&signatureAlgorithm=" + URLEncoder.encode("SHA1withRSA", "UTF-8");
									} else {
										paramMap.put("sigAlg", "SHA256withRSA");
										paramMap.put("signatureAlgorithm", "SHA256withRSA");
										content = content + "&sigAlg=" + URLEncoder.encode("SHA256withRSA", "UTF-8") + "&signatureAlgorithm=" + URLEncoder.encode("SHA256withRSA", "UTF-8");
									}
									paramMap.put("certType", "1");
									content = content + "&certType=" + URLEncoder.encode("1", "UTF-8");
								} else if ("单位移动证书_ALDEREL".equals(CertType)) {
									if ("2".equals(SaveType) || "4".equals(SaveType)) {
										paramMap.put("sigAlg", "SHA1withRSA");
										paramMap.put("signatureAlgorithm", "SHA1withRSA");
										content = content + "&sigAlg=" + URLEncoder.encode("SHA1withRSA", "UTF-8") + "&signatureAlgorithm=" + URLEncoder.encode("SHA1withRSA", "UTF-8");
									} else {
										paramMap.put("sigAlg", "SHA256withRSA");
										paramMap.put("signatureAlgorithm", "SHA256withRSA");
										content = content + "&sigAlg=" + URLEncoder.encode("SHA256withRSA", "UTF-8") + "&signatureAlgorithm=" + URLEncoder.encode("SHA256withRSA", "UTF-8");
									}
									paramMap.put("certType", "2");
									content = content + "&certType=" + URLEncoder.encode("2", "UTF-8");
								} else if ("单位移动证书_ALDEREL_SM2".equals(CertType)) {
									paramMap.put("sigAlg", "SM3withSM2");
									paramMap.put("certType", "2");
									paramMap.put("signatureAlgorithm", "SM3withSM2");
									content = content + "&sigAlg=" + URLEncoder.encode("SM3withSM2", "UTF-8") + "&certType=" + URLEncoder.encode("2", "UTF-8") + "&signatureAlgorithm=" + URLEncoder.encode("SM3withSM2", "UTF-8");
								}
							}

						} else if (operateState == OP_BATCH_SIGN) {
							// Batch signing builds a JSON object instead of a form string; each
							// value is URL-encoded before being stored.
							jsonObj = new JSONObject();
							try {
								jsonObj.put("bizSN", URLEncoder.encode(serviceno, "UTF-8"));
								jsonObj.put("appID", URLEncoder.encode(AppID, "UTF-8"));

								try {
									String Rsa_Encryptdata = PKIUtil.envelopeByPublicKey(userID, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCrr9k9KHb4yYkdFDR4HL4NoXE3Spgm8zOkf8N3iWJyyP33S4lH9OoejaL3pEUIJMJ6gY710Env3ylX8nZLmfmhF5hdPFO62gK+dWlLE3uVG7geppa2nrtF5Qz4tvGJErvLtAwKPvCdM7Spvbv4RpQEO/A+HPNdGcP2XBNak0cPvQIDAQAB");
									Rsa_Encryptdata = (Rsa_Encryptdata.length() == 0 ? userID : Rsa_Encryptdata);
									jsonObj.put("idNumber", URLEncoder.encode(Rsa_Encryptdata, "UTF-8"));
								} catch (Exception e3) {
									jsonObj.put("idNumber", URLEncoder.encode(userID, "UTF-8"));
								}

								jsonObj.put("cert", URLEncoder.encode(cert, "UTF-8"));
								jsonObj.put("msgWrapper", URLEncoder.encode(MsgWrapper, "UTF-8"));
								jsonObj.put("certSN", URLEncoder.encode(certSN, "UTF-8"));

								// normal_string joins messages with a trailing comma, so one
								// trailing comma is dropped before splitting; "a,b," gives the
								// list ["a","b"].
								String Messages = OriginData;
								if (Messages.endsWith(",")) {
									Messages = Messages.substring(0, Messages.lastIndexOf(","));
								}
								ArrayList<String> listmessage = new ArrayList<String>();
								for (int i = 0; i < Messages.split(",").length; i++) {
									listmessage.add(i, URLEncoder.encode(Messages.split(",")[i], "UTF-8"));
								}
								jsonObj.put("messages", listmessage);

								// Signatures are split on commas the same way and the same list is
								// stored under both signature and signatureValues.
								String signatures = Sign;
								ArrayList<String> listsignature = new ArrayList<String>();
								for (int i = 0; i < signatures.split(",").length; i++) {
									listsignature.add(i, URLEncoder.encode(signatures.split(",")[i], "UTF-8"));
								}
								jsonObj.put("signature", listsignature);
								jsonObj.put("signatureValues", listsignature);

								// Same algorithm and certType table as the form requests, written
								// as URL-encoded JSON values.
								if (isScanSignEx == true) {
									if ("个人移动证书_ALDEREL_SM2".equals(CertType)) {
										jsonObj.put("sigAlg", URLEncoder.encode("SM2WithSM3", "UTF-8"));
										jsonObj.put("signatureAlgorithm", URLEncoder.encode("SM2WithSM3", "UTF-8"));
										jsonObj.put("certType", URLEncoder.encode("1", "UTF-8"));
									} else if ("个人移动证书_ALDEREL".equals(CertType)) {
										if ("2".equals(SaveType) || "4".equals(SaveType)) {
											jsonObj.put("sigAlg", URLEncoder.encode("SHA1WithRSA", "UTF-8"));
											jsonObj.put("signatureAlgorithm", URLEncoder.encode("SHA1WithRSA", "UTF-8"));
										} else {
											jsonObj.put("sigAlg", URLEncoder.encode("SHA256WithRSA", "UTF-8"));
											jsonObj.put("signatureAlgorithm", URLEncoder.encode("SHA256WithRSA", "UTF-8"));
										}
										jsonObj.put("certType", URLEncoder.encode("1", "UTF-8"));
									} else if ("单位移动证书_ALDEREL".equals(CertType)) {
										if ("2".equals(SaveType) || "4".equals(SaveType)) {
											jsonObj.put("sigAlg", URLEncoder.encode("SHA1WithRSA", "UTF-8"));
											jsonObj.put("signatureAlgorithm", URLEncoder.encode("SHA1WithRSA", "UTF-8"));
										} else {
											jsonObj.put("sigAlg", URLEncoder.encode("SHA256WithRSA", "UTF-8"));
											jsonObj.put("signatureAlgorithm", URLEncoder.encode("SHA256WithRSA", "UTF-8"));
										}
										jsonObj.put("certType", URLEncoder.encode("2", "UTF-8"));
									} else if ("单位移动证书_ALDEREL_SM2".equals(CertType)) {
										jsonObj.put("sigAlg", URLEncoder.encode("SM2WithSM3", "UTF-8"));
										jsonObj.put("signatureAlgorithm", URLEncoder.encode("SM2WithSM3", "UTF-8"));
										jsonObj.put("certType", URLEncoder.encode("2", "UTF-8"));
									}
								} else {

									if ("个人移动证书_ALDEREL_SM2".equals(CertType)) {
										jsonObj.put("sigAlg", URLEncoder.encode("SM3withSM2", "UTF-8"));
										jsonObj.put("signatureAlgorithm", URLEncoder.encode("SM3withSM2", "UTF-8"));
										jsonObj.put("certType", URLEncoder.encode("1", "UTF-8"));
									} else if ("个人移动证书_ALDEREL".equals(CertType)) {
										if ("2".equals(SaveType) || "4".equals(SaveType)) {
											jsonObj.put("sigAlg", URLEncoder.encode("SHA1withRSA", "UTF-8"));
											jsonObj.put("signatureAlgorithm", URLEncoder.encode("SHA1withRSA", "UTF-8"));
										} else {
											jsonObj.put("sigAlg", URLEncoder.encode("SHA256withRSA", "UTF-8"));
											jsonObj.put("signatureAlgorithm", URLEncoder.encode("SHA256withRSA", "UTF-8"));
										}
										jsonObj.put("certType", URLEncoder.encode("1", "UTF-8"));
									} else if ("单位移动证书_ALDEREL".equals(CertType)) {
										if ("2".equals(SaveType) || "4".equals(SaveType)) {
											jsonObj.put("sigAlg", URLEncoder.encode("SHA1withRSA", "UTF-8"));
											jsonObj.put("signatureAlgorithm", URLEncoder.encode("SHA1withRSA", "UTF-8"));
										} else {
											jsonObj.put("sigAlg", URLEncoder.encode("SHA256withRSA", "UTF-8"));
											jsonObj.put("signatureAlgorithm", URLEncoder.encode("SHA256withRSA", "UTF-8"));
										}
										jsonObj.put("certType", URLEncoder.encode("2", "UTF-8"));
									} else if ("单位移动证书_ALDEREL_SM2".equals(CertType)) {
										jsonObj.put("sigAlg", URLEncoder.encode("SM3withSM2", "UTF-8"));
										jsonObj.put("signatureAlgorithm", URLEncoder.encode("SM3withSM2", "UTF-8"));
										jsonObj.put("certType", URLEncoder.encode("2", "UTF-8"));
									}

								}
							} catch (Exception e) {
								Log.e("UniTrustMobile", e.getMessage(), e);
								handler.sendEmptyMessage(RESULT_ONE);
								return;
							}
						} else if (operateState == OP_DECRYPT) {
							Map<String, String> paramMap = new HashMap<String, String>();
							paramMap.put("bizSN", serviceno);
							paramMap.put("appID", AppID);
							paramMap.put("encryptData", Sign);
							paramMap.put("message", OriginData);
							try {
								// For decryption the enveloped value is the original data, not the
								// user id; on an empty result or an exception the plain OriginData
								// is sent as message.
								String Rsa_Encryptdata = PKIUtil.envelopeByPublicKey(OriginData, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCrr9k9KHb4yYkdFDR4HL4NoXE3Spgm8zOkf8N3iWJyyP33S4lH9OoejaL3pEUIJMJ6gY710Env3ylX8nZLmfmhF5hdPFO62gK+dWlLE3uVG7geppa2nrtF5Qz4tvGJErvLtAwKPvCdM7Spvbv4RpQEO/A+HPNdGcP2XBNak0cPvQIDAQAB");
								Rsa_Encryptdata = (Rsa_Encryptdata.length() == 0 ? OriginData : Rsa_Encryptdata);
								content = "bizSN=" + URLEncoder.encode(serviceno, "UTF-8") + "&appID=" + URLEncoder.encode(AppID, "UTF-8") + "&encryptData=" + URLEncoder.encode(Sign, "UTF-8") + "&message=" + URLEncoder.encode(Rsa_Encryptdata, "UTF-8");
							} catch (Exception e4) {
								content = "bizSN=" + URLEncoder.encode(serviceno, "UTF-8") + "&appID=" + URLEncoder.encode(AppID, "UTF-8") + "&encryptData=" + URLEncoder.encode(Sign, "UTF-8") + "&message=" + URLEncoder.encode(OriginData, "UTF-8");
							}
						} else if (operateState == OP_SEAL) {
							// The five values are joined with "&" in this fixed order and hashed
							// with SHA-256 through the "SUN" provider; the hash goes out as
							// SignatureValue next to the individual fields.
							String sealStr = String.format("%s&%s&%s&%s&%s", "YOUR_APP_CODE", serviceno, Sign, certSN, "YOUR_SEAL_SECRET");
							String signatureValue = PKIUtil.getSHADigest(sealStr, "SHA-256", "SUN");
							content = "AppCode=" + URLEncoder.encode("YOUR_APP_CODE", "UTF-8") + "&BizSN=" + URLEncoder.encode(serviceno, "UTF-8") + "&HashSign=" + URLEncoder.encode(Sign, "UTF-8") + "&CertSN=" + URLEncoder.encode(certSN, "UTF-8") + "&SignatureValue=" + URLEncoder.encode(signatureValue, "UTF-8");
						}
					} catch (Exception e5) {
						Log.e("UniTrustMobile", e5.getMessage(), e5);
						handler.sendEmptyMessage(RESULT_ONE);
						return;
					}

					try {
						// If the path has no "/", lastIndexOf gives -1 and substring throws; the
						// catch below then sends STATE_THREE. For a path ending ".../svc/QRSign"
						// the post goes to ".../svc".
						String urlstring = WebUtil.getUrlPath(QR_Url);
						// the service base address is the action URL without its last path segment
						String new_urlstring = urlstring.substring(0, urlstring.lastIndexOf("/"));
						// Seal requests ignore the derived address and use the base address
						// captured by normal_string.
						if (operateState == OP_SEAL) {
							new_urlstring = sealurl;
						}
						String postResult = "";
						// Only batch signing sends JSON; every other state sends the form string.
						// Both calls are passed 30000 as their timeout.
						if (operateState == OP_BATCH_SIGN) {
							// The mBScanPost flag on WebClientUtil is set just before the post and
							// cleared again after a non-empty reply.
							WebClientUtil.mBScanPost = true;
							postResult = WebClientUtil.postJsonArray(new_urlstring, jsonObj.toString(), 30000, null);
						} else {
							WebClientUtil.mBScanPost = true;
							postResult = WebClientUtil.getHttpClientPost(new_urlstring, content, 30000);
						}
						// An empty reply is reported as a timeout on the UI thread and ends the
						// worker without any handler message.
						if (TextUtils.isEmpty(postResult)) {
							MainActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									progressDialog.dismiss();
									Toast.makeText(MainActivity.this, "请求超时", Toast.LENGTH_SHORT).show();
								}
							});
							return;
						}
						if ("个人移动证书_ALDEREL_SM2".equals(CertType) || "单位移动证书_ALDEREL_SM2".equals(CertType)) {
							WebClientUtil.mBScanPost = false;
						} else {
							WebClientUtil.mBScanPost = false;
						}
						// Each state posts its success message; note the mapping is shifted,
						// OP_SIGN posts OP_SIGN_EXTRA and OP_LOGIN posts OP_SIGN, matching the
						// texts in the handler.
						if (operateState == OP_SIGN) {
							handler.sendEmptyMessage(OP_SIGN_EXTRA);
						} else if (operateState == OP_LOGIN) {
							handler.sendEmptyMessage(OP_SIGN);
						} else if (operateState == OP_BATCH_SIGN) {
							handler.sendEmptyMessage(OP_BATCH_SIGN);
						} else if (operateState == OP_DECRYPT) {
							handler.sendEmptyMessage(OP_DECRYPT);
						} else if (operateState == OP_SEAL) {
							handler.sendEmptyMessage(REQUEST_SEAL_SIGN);
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(STATE_THREE);
					}
				}
				// Runs whatever the outcome that reached here, including a null Sign, so the
				// dialog does not stay open.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

		}.start();
	}

	/**
	 * Turns a QR URL into the bundle for DealScanActivity and records the mode in operateState for
	 * submit_info. The branch order matters because the path is matched by substring: "qrsignex"
	 * also contains "qrsign", so QRSignEx must be tested before QRSign. The result returns under
	 * request code 1 to onActivityResult.
	 */
	private void handleQR(final String QRUrl) {
		Map<String, String> map = WebUtil.getParamURLRequest(QRUrl);
		String action = WebUtil.getUrlPath(QRUrl);
		String certSN = "";
		// A "certSN" parameter overrides "certsn" when both are present; with neither, an empty
		// serial is sent.
		if (map.get("certsn") != null) {
			certSN = map.get("certsn");
		}
		if (map.get("certSN") != null) {
			certSN = map.get("certSN");
		}

		Intent intent = new Intent(this, DealScanActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("ScanDao", "scan");

		bundle.putString("ServiecNo", map.get("bizSN"));

		if (isScanSignEx == true) {
			bundle.putString("IsJson", "isJson");
		}
		// Login sends the random number as OriginInfo and OperateState "1"; the other actions use
		// "2" for sign, "3" for batch, "4" for decrypt and "5" for seal.
		if (action.toLowerCase().indexOf("QRLogin".toLowerCase()) != -1) {
			bundle.putString("OriginInfo", map.get("randomNumber"));
			if ("".equals(Appid)) {
				bundle.putString("AppName", "扫码登录");
			} else {
				bundle.putString("AppName", Appid);
			}
			bundle.putString("OperateState", "1");
			operateState = OP_LOGIN;
		} else if (action.toLowerCase().indexOf("QRSignEx".toLowerCase()) != -1) {
			// The batch fields are filled only when normal_string flagged a batch code; without
			// the flag the bundle carries no OriginInfo for this action, yet operateState is still
			// set to OP_BATCH_SIGN.
			if (isBatchSign) {
				try {
					bundle.putString("OriginInfo", map.get("messages"));
				} catch (Exception e) {
					bundle.putString("OriginInfo", map.get("messages"));
				}

				if ("".equals(Appid)) {
					bundle.putString("AppName", "批量签名");
				} else {
					bundle.putString("AppName", Appid);
				}
				bundle.putString("OperateState", "3");
				// A missing msgWrapper parameter is passed on as "0".
				if (map.get("msgWrapper") != null) {
					bundle.putString("MsgWrapper", map.get("msgWrapper"));
				} else {
					bundle.putString("MsgWrapper", "0");
				}

			}
			if (isBatchSign) {
				bundle.putString("IsSignEx", "isSignEx");
			}

			operateState = OP_BATCH_SIGN;
		} else if (action.toLowerCase().indexOf("QREnvelopeDecrypt".toLowerCase()) != -1) {
			// Decryption passes the encrypted data as OriginInfo together with the certificate
			// serial from the URL.
			try {
				bundle.putString("OriginInfo", map.get("encryptData"));
			} catch (Exception e) {
				bundle.putString("OriginInfo", map.get("encryptData"));
			}
			bundle.putString("CertSN", certSN);
			if ("".equals(Appid)) {
				bundle.putString("AppName", "扫码解密");
			} else {
				bundle.putString("AppName", Appid);
			}
			bundle.putString("OperateState", "4");
			operateState = OP_DECRYPT;
		} else if (action.toLowerCase().indexOf("QRSign".toLowerCase()) != -1) {
			try {
				bundle.putString("OriginInfo", map.get("message"));
			} catch (Exception e) {
				bundle.putString("OriginInfo", map.get("message"));
			}
			bundle.putString("CertSN", certSN);
			if ("".equals(Appid)) {
				bundle.putString("AppName", "扫码签名");
			} else {
				bundle.putString("AppName", Appid);
			}
			bundle.putString("OperateState", "2");
			if (map.get("msgWrapper") != null) {
				bundle.putString("MsgWrapper", map.get("msgWrapper"));
			} else {
				bundle.putString("MsgWrapper", "0");
			}
			operateState = OP_SIGN;

		} else if (action.toLowerCase().indexOf("QR_SEAL".toLowerCase()) != -1) {
			// Seal codes use the message parameter, which normal_string filled from randomNumber
			// when building the URL.
			bundle.putString("OriginInfo", map.get("message"));
			if ("".equals(Appid)) {
				bundle.putString("AppName", "扫码签章");
			} else {
				bundle.putString("AppName", Appid);
			}
			bundle.putString("OperateState", "5");
			bundle.putString("CertSN", certSN);
			if (map.get("msgWrapper") != null) {
				bundle.putString("MsgWrapper", map.get("msgWrapper"));
			} else {
				bundle.putString("MsgWrapper", "0");
			}
			operateState = OP_SEAL;

		}
		intent.putExtras(bundle);
		startActivityForResult(intent, RESULT_ONE);
	}

	/**
	 * Asks the SDK on a worker thread what a scanned code means, then on the UI thread reads
	 * actionInfo from the result. Digest codes go to handleDigest; other codes are rewritten into
	 * a URL if needed and routed to handleQR by the action in the URL path. Every failure ends
	 * with a toast and no further step.
	 */
	private void checkSign(final String jsonStr) {
		final UniTrust uniTrust = new UniTrust(this, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String req = RequestBodyBuilder.buildQrCodeParams(MainActivity.this, jsonStr);

				String result = uniTrust.GetQRCodeInfo(req);
				final APPResponse response = new APPResponse(result);
				final int returnCode = response.getReturnCode();
				final String returnMsg = response.getReturnMsg();
				MainActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						String qrCodeInfo = "";
						// A non-zero SDK return code stops here and shows the SDK's message.
						if (returnCode != 0) {
							Toast.makeText(MainActivity.this, returnMsg, Toast.LENGTH_SHORT).show();
							return;
						}

						try {
							String resultStr = response.getResultStr();
							JSONObject jsonObject = new JSONObject(resultStr);
							String actionInfo = jsonObject.getString("actionInfo");
							JSONObject actionInfoObject = new JSONObject(actionInfo);

							isQRCodeInfo = true;
							// The first present key wins: randomNumber, then message, then
							// messages.
							if (actionInfoObject.has("randomNumber")) {
								Origin = actionInfoObject.optString("randomNumber");
							} else if (actionInfoObject.has("message")) {
								Origin = actionInfoObject.optString("message");
							} else if (actionInfoObject.has("messages")) {
								Origin = actionInfoObject.optString("messages");
							}

							// A DIGEST type skips the URL routing and goes straight to the seal
							// signing path.
							if (actionInfoObject.has("type") && actionInfoObject.optString("type").equals("DIGEST")) {
								handleDigest(actionInfo);
								return;
							}
							String signAlgorithmStr = "";
							qrCodeInfo = actionInfoObject.toString();
							try {
								if (actionInfoObject.has("appAlg")) {
									signAlgorithmStr = actionInfoObject.optString("appAlg");
									if (signAlgorithmStr.equals("SM2")) {
										alg = 1;
									} else if (signAlgorithmStr.equals("RSA")) {
										alg = 2;
									}
								} else {
									alg = 0;
								}
							} catch (Exception e) {
								alg = 0;
							}
							// alg 1 (SM2 requested) stops with a "no certificate for the requested
							// algorithm" toast; 0 and 2 continue.
							if (alg == 1) {
								Toast.makeText(MainActivity.this, "未找到二维码中指定算法的证书", Toast.LENGTH_SHORT).show();
								return;
							}
						} catch (Exception e) {
							e.getMessage();
							Toast.makeText(MainActivity.this, returnMsg, Toast.LENGTH_LONG).show();
							return;
						}

						// Action info without a "?" is JSON and is rebuilt into a URL by
						// normal_string, which sets isScanSignEx true; info that already has a
						// query string is used as is with isScanSignEx false.
						if (qrCodeInfo.indexOf("?") == -1) {
							qrCodeInfo = normal_string(qrCodeInfo);
						} else {
							isScanSignEx = false;
						}

						final String QRUrl_Json = qrCodeInfo;
						// QR_Url must hold the URL form before handleQR runs, because submit_info
						// later derives the post address from it.
						QR_Url = "";
						QR_Url = QRUrl_Json;
						try {
							// normal_string returns "-1" when it cannot parse the JSON, so that
							// value is turned into the parse-error path.
							if ("-1".equals(QRUrl_Json)) {
								throw new Exception("二维码格式解析异常");
							}
							String action = WebUtil.getUrlPath(QRUrl_Json);
							if ("".equals(action)) {
								throw new Exception("二维码格式错误");
							}
							Map<String, String> map = WebUtil.getParamURLRequest(QRUrl_Json);
							String type = map.get("type");
							// QRSignEx is tested before QRSign for the same substring reason as in
							// handleQR; a path matching none of the five actions is rejected.
							if (action.toLowerCase().indexOf("QRLogin".toLowerCase()) != -1) {
								handleQR(QRUrl_Json);
							} else if (action.toLowerCase().indexOf("QRSignEx".toLowerCase()) != -1) {
								handleQR(QRUrl_Json);
							} else if (action.toLowerCase().indexOf("QREnvelopeDecrypt".toLowerCase()) != -1) {
								handleQR(QRUrl_Json);
							} else if (action.toLowerCase().indexOf("QRSign".toLowerCase()) != -1) {
								handleQR(QRUrl_Json);
							} else if (action.toLowerCase().indexOf("QR_SEAL".toLowerCase()) != -1) {
								// QR_SEAL codes are handled here
								handleQR(QRUrl_Json);
							} else {
								throw new Exception("二维码内容错误");
							}
						} catch (Exception e) {
							Toast.makeText(MainActivity.this, "扫码失败，请重启后再试", Toast.LENGTH_LONG).show();
							return;
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Looks up the certificate named in the digest action info, checks it with verifyCert and,
	 * when it is valid and a seal exists, opens SealSignActivity with the raw action info under
	 * "result". Any lookup or validity failure ends with a toast.
	 */
	private void handleDigest(String actionInfo) {
		JSONObject actionInfoObject = null;
		try {
			actionInfoObject = new JSONObject(actionInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The serial may come as "certSn" or "certSN"; the first spelling wins when it is
		// non-empty.
		String certSN = actionInfoObject.optString("certSn");
		if (TextUtils.isEmpty(certSN)) {
			certSN = actionInfoObject.optString("certSN");
		}
		Cert cert = certDao.getCertByCertsn(certSN, UserPrefs.getUserId(MainActivity.this));
		if (cert == null) {
			Toast.makeText(MainActivity.this, "证书不存在", Toast.LENGTH_LONG).show();
		} else {
			int certOK = certDao.verifyCert(cert);
			// A verifyCert result of 0 means usable; any other value is reported as an expired
			// certificate.
			if (certOK == 0) {
				if (sealCount == 0) {
					Toast.makeText(MainActivity.this, "无印章，请先申请印章", Toast.LENGTH_LONG).show();
				} else {
					Intent dealTxIntent = new Intent(MainActivity.this, SealSignActivity.class);
					dealTxIntent.putExtra("result", actionInfo);
					startActivityForResult(dealTxIntent, REQUEST_SEAL_APPLY);
				}
			} else {
				Toast.makeText(MainActivity.this, "证书已过期,无法使用", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Turns JSON action info into a query URL of the form
	 * "<gsyct_serviceUrl>/<action>?bizSN=...&...". Missing braces are added first, so
	 * '"bizSN":"1"' is parsed as '{"bizSN":"1"}'. Any missing required key or non-integer
	 * msgWrapper makes it return "-1". It also sets Appid, isBatchSign, sealurl and isScanSignEx
	 * as side effects that handleQR and submit_info read later.
	 */
	private String normal_string(String json) {
		String str = json;
		String SignUrl = "";
		isBatchSign = false;
		if (!str.startsWith("{"))
			str = "{" + str;
		if (!str.endsWith("}"))
			str = str + "}";

		try {
			JSONObject obj = new JSONObject(str);

			String gsyct_serviceUrl = obj.getString("gsyct_serviceUrl");

			// Underscores are removed before matching, so "QR_SEAL" becomes "QRSEAL" and is
			// compared against "QR_SEAL" with its underscore stripped too.
			String actionName = obj.getString("actionName").replace("_", "");
			String bizSN = obj.getString("bizSN");

			String message = "";
			int msgWrapper = 0;
			String certSN = "";

			// A present but empty appID gives "", which handleQR treats as "use the default
			// label"; a missing appID gives the fixed default id instead.
			if (obj.has("appID")) {
				if (obj.getString("appID") == null || "".equals(obj.getString("appID"))) {
					Appid = "";
				} else {
					Appid = obj.getString("appID");
				}
			} else {
				Appid = "YOUR_APP_ID";
			}

			if (actionName.toLowerCase().equals("QRLogin".toLowerCase())) {
				message = obj.getString("randomNumber");
			} else if (actionName.toLowerCase().equals("QRSignEx".toLowerCase())) {
				// Messages are joined with a comma after each item, so ["a","b"] becomes "a,b,";
				// submit_info strips that last comma before splitting again.
				JSONArray messagesarry = obj.getJSONArray("messages");
				for (int i = 0; i < messagesarry.length(); i++) {
					String m = messagesarry.getString(i);
					message = message + m + ",";
				}

				// Only a msgWrapper value that parses to 1 adds the wrapper flag; any other
				// integer leaves it 0, and a non-integer throws and yields "-1".
				if (obj.has("msgWrapper") && Integer.parseInt(obj.getString("msgWrapper")) == 1) {
					msgWrapper = 1;
				}
				isBatchSign = true;
			} else if (actionName.toLowerCase().equals("QREnvelopeDecrypt".toLowerCase())) {
				message = obj.getString("encryptData");
				certSN = obj.getString("certSN");
			} else if (actionName.toLowerCase().equals("QRSign".toLowerCase())) {
				// isBatchSign was reset at entry and only the QRSignEx branch sets it, so in this
				// branch the test passes and message is read.
				if (!isBatchSign) {
					message = obj.getString("message");
				}
				if (obj.has("msgWrapper") && Integer.parseInt(obj.getString("msgWrapper")) == 1) {
					msgWrapper = 1;
				}
			} else if (actionName.toLowerCase().equals("QR_SEAL".replace("_", "").toLowerCase())) {
				// Seal codes take their message from randomNumber and an optional certSN; both
				// stay empty when absent.
				if (obj.has("randomNumber")) {
					message = obj.getString("randomNumber");
				}
				if (obj.has("msgWrapper") && Integer.parseInt(obj.getString("msgWrapper")) == 1) {
					msgWrapper = 1;
				}
				if (obj.has("certSN")) {
					certSN = obj.getString("certSN");
				}
			}

			if (actionName.toLowerCase().equals("QRLogin".toLowerCase())) {
				SignUrl = String.format("%s/%s?bizSN=%s&randomNumber=%s", gsyct_serviceUrl, "QRLogin", bizSN, message);
			} else if (actionName.toLowerCase().equals("QRSignEx".toLowerCase())) {
				if (msgWrapper != 0) {
					// The values are placed into the URL as read, without extra encoding.
					SignUrl = String.format("%s/%s?bizSN=%s&messages=%s&msgWrapper=%s", gsyct_serviceUrl, "QRSignEx", bizSN, message, "1");
				} else {
					SignUrl = String.format("%s/%s?bizSN=%s&messages=%s", gsyct_serviceUrl, "QRSignEx", bizSN, message);
				}
			} else if (actionName.toLowerCase().equals("QREnvelopeDecrypt".toLowerCase())) {
				SignUrl = String.format("%s/%s?bizSN=%s&encryptData=%s&certSN=%s", gsyct_serviceUrl, "QREnvelopeDecrypt", bizSN, message, certSN);
			} else if (actionName.toLowerCase().equals("QRSign".toLowerCase())) {
				if (!isBatchSign) {
					if (msgWrapper != 0) {
						SignUrl = String.format("%s/%s?bizSN=%s&message=%s&msgWrapper=%s", gsyct_serviceUrl, "QRSign", bizSN, message, "1");
					} else {
						SignUrl = String.format("%s/%s?bizSN=%s&message=%s", gsyct_serviceUrl, "QRSign", bizSN, message);
					}
				}
			} else if (actionName.toLowerCase().equals("QR_SEAL".replace("_", "").toLowerCase())) {
				if (!isBatchSign) {
					if (msgWrapper != 0) {
						SignUrl = String.format("%s/%s?bizSN=%s&message=%s&msgWrapper=%s&certSN=%s", gsyct_serviceUrl, "QR_SEAL", bizSN, message, "1", certSN);
					} else {
						SignUrl = String.format("%s/%s?bizSN=%s&message=%s&certSN=%s", gsyct_serviceUrl, "QR_SEAL", bizSN, message, certSN);
					}
				}
				// The seal branch also keeps the service base address so submit_info can post the
				// seal request there.
				sealurl = gsyct_serviceUrl;
			}
			// Reached only after parsing succeeded, so isScanSignEx true always pairs with a URL
			// built here.
			isScanSignEx = true;
			str = SignUrl;
		} catch (Exception e) {
			// Any parse failure gives "-1", which checkSign turns into a scan-failed toast.
			str = "-1";
		}

		return str;
	}
}
