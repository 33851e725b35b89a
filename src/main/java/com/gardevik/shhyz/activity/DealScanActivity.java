/*
 * Lets the user unlock the one stored certificate of the current user with its protection
 * password, sign a scanned payload with it, and hand the signature back to the caller as the
 * activity result. onCreate loads the certificate, then readIntent fills the static operateState,
 * strCertSN and strMsgWrapper from the extras, and only then does initViews pick the title,
 * because the title depends on operateState. The confirm button checks the password and then signs
 * on a worker thread. That thread posts STATE_SIGN_CODE or STATE_LOGIN_CODE to resultHandler,
 * which on the main thread either shows an error toast or calls returnResult to build the result
 * bundle and finish.
 */
package com.gardevik.shhyz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gardevik.shhyz.R;
import com.gardevik.shhyz.request.CertUtil;
import com.gardevik.shhyz.request.UserPrefs;
import com.gardevik.shhyz.dao.CertDao;
import com.gardevik.shhyz.model.Cert;
import com.alderel.umplus.util.PKIUtil;

import java.net.URLDecoder;

public class DealScanActivity extends AppCompatActivity {

	private TextView titleView;
	private TextView confirmView;
	private TextView certNameView;
	private EditText pwdEdit;
	private ImageView bannerView;
	private RelativeLayout backLayout;
	
	private CertDao certDao = null;
	private Cert cert = null;
	
	//业务服务号
	private String serviceNo = "";
	/**
	 * The scanned payload: in login it is the randomNumber part of the signed string, in every
	 * other state it is the data that is signed.
	 */
	String originInfo = "";
	String appName = null;
	String appId = null;
	private String certificate = "";
	/**
	 * certificate and signature are written by the worker thread and read by returnResult only
	 * after the handler message arrives, so the message is what orders the write before the read.
	 */
	private String signature = "";
	
	//json格式参数
	private boolean isJson = false;
	
	//结果返回码
	int resultCode = 0;

	/**
	 * Every signing failure is reported with STATE_LOGIN_CODE, not only failures while logging in.
	 */
	private final static int STATE_LOGIN_CODE = 1;
	private final static int STATE_SIGN_CODE = 2;
	
	/**
	 * Built with the no-argument constructor while the activity is constructed, so it is bound to
	 * the main thread's looper and handleMessage runs there, where the toast and returnResult must
	 * run.
	 */
	private Handler resultHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
				case STATE_LOGIN_CODE:
					Toast.makeText(DealScanActivity.this, "数字签名错误或证书密码错误", Toast.LENGTH_SHORT).show();
					break;
				case STATE_SIGN_CODE:
					// In invalidState a successful signature is kept in the fields, but no result
					// is sent back.
					if (operateState!=invalidState)
					{
						returnResult();
					}
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Values of the OperateState extra. Only 1 to 4 keep the screen open, because initViews
	 * finishes on 5 and on any other number.
	 */
	private final int loginState = 1;
	private final int signState = 2;
	private final int batchSignState = 3;
	private final int decryptState = 4;
	private final int invalidState = 5;
	
	//操作类型
	public static int operateState = 0;
	//签名证书序列号、证书类型和消息包装方式
	public static String strCertSN= "";
	public static String strCertType = "";
	public static String strMsgWrapper = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yct_activity_deal_scan);
		
		certDao = new CertDao(this);
		String userid = UserPrefs.getUserId(this);
		cert = certDao.getOnlyCert(userid);
		// Without a certificate the method returns before readIntent, so no views are looked up
		// and no listeners are bound.
		if (cert == null) {
			Toast.makeText(this, "证书不存在", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		readIntent();
		initViews();
		bindListeners();
	}
	
	private void initViews() {
		//titlebar
		titleView = (TextView) findViewById(R.id.txt_title);
		backLayout = (RelativeLayout) findViewById(R.id.rl_back);
		//banner
		bannerView = (ImageView) findViewById(R.id.img_banner);
		//content
		pwdEdit = (EditText) findViewById(R.id.edt_pwd);
		confirmView = (TextView) findViewById(R.id.txt_confirm);
		certNameView = (TextView) findViewById(R.id.txt_cert_name);
		// An empty stored name falls back to the user name plus a suffix: a user name "abc" with
		// one of the two SM2 types gives "abcSM2证书", and any other type gives "abcRSA证书".
		if (!TextUtils.isEmpty(cert.getCertname())) {
			certNameView.setText(cert.getCertname());
		} else {
			String userid = UserPrefs.getUserName(this);
			String certName = null;
			if ("个人移动证书_ALDEREL_SM2".equals(cert.getCerttype()) ||"单位移动证书_ALDEREL_SM2".equals(cert.getCerttype())) {
				certName = userid + "SM2证书";
			} else {
				certName = userid + "RSA证书";
			}
			certNameView.setText(certName);
		}
		
		titleView.setText("扫码");
		backLayout.setVisibility(View.VISIBLE);
		if (operateState==signState)
		{
			bannerView.setImageResource(R.drawable.yct_banner_sign);
			titleView.setText("扫码签名");
		}
		else if (operateState==loginState)
		{
			bannerView.setImageResource(R.drawable.yct_banner_login);
			titleView.setText("扫码登录");
		}
		else if (operateState==batchSignState)
		{
			bannerView.setImageResource(R.drawable.yct_banner_sign);
			titleView.setText("批量签名");
		}
		else if (operateState==decryptState)
		{
			bannerView.setImageResource(R.drawable.yct_banner_decrypt);
			titleView.setText("扫码解密");
		}
		else if (operateState==invalidState)
		{
			
			Toast.makeText(this, "二维码无效", Toast.LENGTH_SHORT).show();
			finish();
		}
		else
		{
			Toast.makeText(this, "二维码无效", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	
	private void readIntent() {
		Intent intent = getIntent();
		// A missing or non-numeric OperateState makes parseInt throw. appName must also be
		// present, because equals is called on it below.
		operateState =Integer.parseInt(intent.getExtras().getString("OperateState"));
		originInfo =intent.getExtras().getString("OriginInfo");
		// The key ServiecNo is also the key returnResult writes the value back under.
		serviceNo =intent.getExtras().getString("ServiecNo");
		appName =intent.getExtras().getString("AppName");
		// Known app names map to fixed ids, the scan-type names map to an empty id, and any other
		// name passes through unchanged, so "UTest" gives "APP_ID_UTEST" and "Foo" gives "Foo".
		appId ="APP_ID_DEFAULT";
		if (appName.equals("上海市公共信用信息服务平台"))
		{
			appId="APP_ID_CREDIT_PLATFORM";
		}
		else if (appName.equals("UTest"))
		{
			appId="APP_ID_UTEST";

		}
		else if (appName.equals("AlderelUM"))
		{
			appId="APP_ID_SHECAUM";
		}
		else if (appName.equals("扫码登录"))
		{
			appId="";
		}
		else if (appName.equals("扫码签名"))
		{
			appId="";
		}
		else if (appName.equals("批量签名"))
		{
			appId="";
		}
		else if (appName.equals("扫码解密"))
		{
			appId="";
		}
		else if (appName.equals("扫码签章"))
		{
			appId="APP_ID_DEFAULT";
		}
		else
		{
			appId =appName;
		}
		
		//是否是json格式的消息
		if (intent.getExtras().getString("IsJson") != null)
		{
			isJson = true;
		}
		
		if (operateState==signState)
		{
			if (intent.getExtras().getString("CertSN") != null)
			{
				strCertSN = intent.getExtras().getString("CertSN");
			}
			// A null or empty wrapper becomes "0". signAsync then signs the payload's UTF-8 bytes,
			// while "1" means the payload is base64.
			strMsgWrapper = intent.getExtras().getString("MsgWrapper");
			if (strMsgWrapper==null)
			{
				strMsgWrapper = "0";
			}else if ("".equals(strMsgWrapper))
			{
				strMsgWrapper = "0";
			}
		}
		else if (operateState==batchSignState)
		{
			// The presence of IsSignEx turns on the comma-separated batch path in signAsync and
			// adds the IsSignEx marker to the result.
			if (intent.getExtras().getString("IsSignEx") != null)
			{
				isSignEx = true;
			}
			
			strMsgWrapper = intent.getExtras().getString("MsgWrapper");
			if (strMsgWrapper==null)
			{
				strMsgWrapper = "0";
			}else if ("".equals(strMsgWrapper))
			{
				strMsgWrapper = "0";
			}
		
		}
		else if (operateState==decryptState)
		{
			if (intent.getExtras().getString("CertSN") != null)
			{
				strCertSN = intent.getExtras().getString("CertSN");
			}
		}
		else if (operateState==invalidState)
		{
			if (intent.getExtras().getString("CertSN") != null)
			{
				strCertSN = intent.getExtras().getString("CertSN");
			}
			
			strMsgWrapper = intent.getExtras().getString("MsgWrapper");
			if (strMsgWrapper==null)
			{
				strMsgWrapper = "0";
			}else if ("".equals(strMsgWrapper))
			{
				strMsgWrapper = "0";
			}
		}
	}
	
	private void bindListeners() {	
		pwdEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Confirm is enabled only while the trimmed password is non-empty.
				String pwd = pwdEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(pwd)) {
					confirmView.setEnabled(true);
				} else {
					confirmView.setEnabled(false);
				}
			}
		});
		
		//返回action
		backLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//验证证书保护口令后登录或签名action
		confirmView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The password is checked against the stored private key on the main thread. If
				// the check fails, a toast is shown and no signing thread starts.
				boolean hasVerify = verifyPassword();
				if (hasVerify) {
					// Login signs a fixed key=value string. Sign, batch sign, decrypt and
					// invalidState all go through signAsync.
					if (operateState==loginState)
					{
						signLoginAsync();
					}
					else
					{
						signAsync();
					}
				}
			}
		});
	}
	
	private boolean verifyPassword() {
		boolean result = false;
		String priKey = cert.getPrivatekey();
		String keypwd = pwdEdit.getText().toString().trim();
		result = CertUtil.verifyPassword(priKey, keypwd, this);
		if(!result) {
			Toast.makeText(this, "证书保护口令错误", Toast.LENGTH_SHORT).show();
		}
		return result;
	}
	
	private void signLoginAsync() {
		// The certificate type returned is this fixed string, whatever the stored certificate's
		// own type is.
		strCertType = "个人移动证书_ALDEREL";
		// The password is read on the main thread before the thread starts, whereas signAsync
		// reads it inside its worker thread.
		final String password = pwdEdit.getText().toString().trim();
		Thread signThread = new Thread() {
			
			@Override
			public void run() {
				//数据串格式：bizSN=XXXXX&randomNumber=XXXXX
				String source = String.format("%s=%s&%s=%s", "bizSN", serviceNo, "randomNumber", originInfo);
				try {
					signature = PKIUtil.signRSA(source.getBytes("UTF-8"), cert.getPrivatekey(), password, DealScanActivity.this);
				} catch (Exception e) {
					resultHandler.sendEmptyMessage(STATE_LOGIN_CODE);
					return;
				}
				// signRSA answers "" when the crypto fails, which is no signature either.
				if (!TextUtils.isEmpty(signature)) {
					certificate = cert.getCertificate();
					strCertSN = cert.getCertsn();
					resultHandler.sendEmptyMessage(STATE_SIGN_CODE);
				} else {
					resultHandler.sendEmptyMessage(STATE_LOGIN_CODE);
				}
			}
		};
		signThread.start();
	}
	
	private void signAsync() {
		strCertType = "个人移动证书_ALDEREL";
		Thread signThread = new Thread() {
			
			@Override
			public void run() {
				String source = originInfo;
				String password = pwdEdit.getText().toString().trim();
				try {
					// Batch: a trailing comma is dropped, each comma-separated item is signed, and
					// the signatures are joined with commas. For example, "a,b," becomes "a,b" and
					// then sig(a)+","+sig(b).
					if (isSignEx)
					{
						if (source.endsWith(",")) {
							source = source.substring(0, source.lastIndexOf(","));
						}
						
						String tmpResult="";
						for (int i=0;i<source.split(",").length;i++)
						{
							// With wrapper "1" each item is base64. Outside JSON it is URL-decoded
							// first. Any wrapper other than "1" signs the item's raw UTF-8 bytes.
							if ("1".equals(strMsgWrapper))
							{
								//尝试是base64格式直接解析
								if (isJson)
								{
									tmpResult+=  PKIUtil.signRSA(Base64.decode(source.split(",")[i], Base64.NO_WRAP), cert.getPrivatekey(), password, DealScanActivity.this) + ",";
								}
								else
								{
									tmpResult+=  PKIUtil.signRSA(Base64.decode(URLDecoder.decode(source.split(",")[i],"UTF-8"), Base64.NO_WRAP), cert.getPrivatekey(), password, DealScanActivity.this) + ",";
								}

							}
							else if ("0".equals(strMsgWrapper))
							{
								tmpResult+=  PKIUtil.signRSA(source.split(",")[i].getBytes("UTF-8"), cert.getPrivatekey(), password, DealScanActivity.this) + ",";
							}
							else
							{
								tmpResult+=  PKIUtil.signRSA(source.split(",")[i].getBytes("UTF-8"), cert.getPrivatekey(), password, DealScanActivity.this) + ",";
							}
						}
						// split always yields at least one item, so at least one comma was
						// appended and lastIndexOf finds it.
						tmpResult = tmpResult.substring(0, tmpResult.lastIndexOf(","));
						signature = tmpResult;
						
					}
					else
					{
						
						if ("1".equals(strMsgWrapper))
						{
							//尝试是base64格式直接解析
							if (isJson)
							{
								signature = PKIUtil.signRSA(Base64.decode(source, Base64.NO_WRAP), cert.getPrivatekey(), password, DealScanActivity.this);
							}
							else
							{
								signature = PKIUtil.signRSA(Base64.decode(URLDecoder.decode(source,"UTF-8"), Base64.NO_WRAP), cert.getPrivatekey(), password, DealScanActivity.this);
							}

						}
						else if ("0".equals(strMsgWrapper))
						{
							// Only in invalidState is a payload with wrapper "0" or another value
							// treated as base64 rather than as raw text.
							if(operateState==invalidState){
								signature = PKIUtil.signRSA(Base64.decode(source, Base64.NO_WRAP), cert.getPrivatekey(), password, DealScanActivity.this);
							}else{
								signature = PKIUtil.signRSA(source.getBytes("UTF-8"), cert.getPrivatekey(), password, DealScanActivity.this);
							}
						}
						else
						{
							if(operateState==invalidState){
								signature = PKIUtil.signRSA(Base64.decode(source, Base64.NO_WRAP), cert.getPrivatekey(), password, DealScanActivity.this);
							}else{
								signature = PKIUtil.signRSA(source.getBytes("UTF-8"), cert.getPrivatekey(), password, DealScanActivity.this);
							}
						}
						
					}
					
				} catch (Exception e) {
					resultHandler.sendEmptyMessage(STATE_LOGIN_CODE);
					return;
				}
				
				// signRSA answers "" when the crypto fails, which is no signature either.
				if (!TextUtils.isEmpty(signature)) {
					certificate = cert.getCertificate();
					strCertSN = cert.getCertsn();
					resultHandler.sendEmptyMessage(STATE_SIGN_CODE);
				} else {
					resultHandler.sendEmptyMessage(STATE_LOGIN_CODE);
				}
			}
		};
		signThread.start();
	}
	
	/**
	 * Set only by readIntent in batchSignState, and read by signAsync and returnResult.
	 */
	private boolean isSignEx = false;
	
	//返回action
	private void returnResult() {
		// The returned Code is always 0 here. Success is signalled by RESULT_OK together with the
		// bundle.
		resultCode = 0;
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The bundle echoes the request fields under the same keys readIntent used, then adds the
		// signature, the certificate and the certificate's storage details.
		bundle.putString("ServiecNo", serviceNo);
		bundle.putString("OriginInfo", originInfo);
		if (isSignEx)
		{
			bundle.putString("IsSignEx", "isSignEx");
		}
		bundle.putString("Sign", signature);
		bundle.putString("Cert", certificate);
		bundle.putString("CertSN", strCertSN);
		bundle.putString("UniqueID", UserPrefs.getUniqueId(this));
		bundle.putString("CertType", strCertType);
		bundle.putString("SaveType", cert.getSavetype()+"");
		bundle.putString("ContainerID", cert.getContainerid());
		bundle.putString("AppID", appId);
		bundle.putString("MsgWrapper", strMsgWrapper);
		if (operateState==decryptState)
		{
			bundle.putString("IsDecrypt", "isDecrypt");
		}
		bundle.putInt("Code", resultCode);
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

}
