/*
 * Lets the user turn a Base64 seal picture, passed in the launching intent, into a seal bound to
 * the account's only certificate. onCreate wires the views, reads the picture, shows a preview at
 * 30% size and a label for the certificate, and keeps the apply button tied to the password field.
 * Applying checks the password locally, then sends the seal request on a worker thread; on success
 * it saves a SealInfo and updates the Cert through the two DAOs before closing. The cert, sdkID,
 * sealPic, sealname and certPwd2 fields carry state from the UI thread to that worker.
 */
package com.gardevik.shhyz.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gardevik.shhyz.R;
import com.gardevik.shhyz.request.UserPrefs;
import com.gardevik.shhyz.request.CertUtil;
import com.gardevik.shhyz.request.RequestBodyBuilder;
import com.gardevik.shhyz.dao.CertDao;
import com.gardevik.shhyz.dao.SealInfoDao;
import com.gardevik.shhyz.model.APPResponse;
import com.gardevik.shhyz.model.Cert;
import com.gardevik.shhyz.model.SealInfo;
import com.alderel.scsk.EnumCertDetailNo;
import com.alderel.umplus.dao.UniTrust;

import org.json.JSONException;
import org.json.JSONObject;

public class SealPreviewActivity extends AppCompatActivity {
	private ProgressDialog progressDialog = null;
	/**
	 * Holds the scaled preview so onDestroy can recycle it.
	 */
	Bitmap bm = null;
	private TextView title;
	private RelativeLayout backImage;
	private TextView textCertView;
	/**
	 * Set by loadCert and stays null when the account has no certificate, which applySeal checks
	 * before anything else.
	 */
	private Cert cert;
	private CertDao certDao;
	private SealInfoDao sealInfoDao;
	private Button btnApplySeal;
	private EditText certPwd;
	/**
	 * Copied from the cert; stays 0 without one and is sent as text in the request.
	 */
	private int sdkID;
	private String sealPic = "";
	private EditText edtSealName;
	private String sealname = "";
	private String certPwd2 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yct_activity_seal_preview);
		// initView must run first because the listener, data and watcher setup all use the view
		// fields, and initData must precede loadSeal because it fills sealPic.
		initView();
		initListener();
		initData();
		setButtonEnabled();
		loadSeal();
		loadCert();
	}

	private void loadSeal() {
		// A null or undecodable picture gives null here; bitMapScale passes null through and the
		// image view is hidden.
		bm = stringtoBitmap(sealPic);
		bm = bitMapScale(bm, 0.3f);
		if (bm == null) {
			findViewById(R.id.list_image).setVisibility(View.GONE);
		} else {
			findViewById(R.id.list_image).setVisibility(View.VISIBLE);
			((ImageView) findViewById(R.id.list_image)).setImageBitmap(bm);
			((ImageView) findViewById(R.id.list_image)).invalidate();

		}
	}

	private void loadCert() {
		certDao = new CertDao(this);
		sealInfoDao = new SealInfoDao(this);
		cert = certDao.getOnlyCert(UserPrefs.getAccount(this));
		if (cert != null) {
			sdkID = cert.getSdkID();
		}
		EnumCertDetailNo certDetailType = EnumCertDetailNo.EnumCertDetailNoSubjectCN;
		if (cert != null) {
			String subjectCN = CertUtil
					.getCertDetail(cert.getCertificate(), certDetailType);
			String dxgat_android = "";
			String dxgat_ios = "";
			// Only the two SM2 type strings get the "SM2证书" suffix; any other type, null included,
			// gets "RSA证书", so a subject CN of "A" with an SM2 type shows "ASM2证书".
			if ("个人移动证书_ALDEREL_SM2".equals(cert.getCerttype())
					|| "单位移动证书_ALDEREL_SM2".equals(cert.getCerttype())) {
				dxgat_android = subjectCN + "SM2证书";
				dxgat_ios = subjectCN + "SM2证书";
			} else {
				dxgat_android = subjectCN + "RSA证书";
				dxgat_ios = subjectCN + "RSA证书";

			}
			String defaultSealName = dxgat_ios + "的印章";

			// A null or empty stored name falls back to the label built from the subject CN.
			if (cert.getCertname() == null) {
				((TextView) findViewById(R.id.textCertView))
						.setText(dxgat_android);
			} else if (cert.getCertname().isEmpty()) {
				((TextView) findViewById(R.id.textCertView))
						.setText(dxgat_android);
			} else {
				((TextView) findViewById(R.id.textCertView))
						.setText(cert.getCertname());
				defaultSealName = cert.getCertname() + "的印章";

			}
		} else {
			((TextView) findViewById(R.id.textCertView)).setText("无证书");
		}
		((TextView) findViewById(R.id.textCertView))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});

	}

	/**
	 * 将Base64转换成Bitmap图片
	 *
	 * @param string
	 *            Base64字符串
	 * @return bitmap
	 */
	public Bitmap stringtoBitmap(String string) {
		// 将字符串转换成Bitmap类型
		Bitmap bitmap = null;
		try {
			// Any exception, such as bad Base64, is caught and null returned; decodeByteArray also
			// returns null for bytes that are not an image.
			byte[] bitmapArray = CertUtil.base64Decode(string);
			bitmap = BitmapFactory
					.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// 缩放图片
	public Bitmap bitMapScale(Bitmap bitmap, float scale) {
		if (bitmap == null) {
			return bitmap;
		}

		// Scales both axes by the same factor, so a 400x200 picture at 0.3 becomes about 120x60.
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);

	}

	private void initListener() {
		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnApplySeal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				applySeal();

			}
		});
	}

	private void initView() {
		title = (TextView) findViewById(R.id.txt_title);
		backImage = (RelativeLayout) findViewById(R.id.rl_back);
		textCertView = (TextView) findViewById(R.id.textCertView);
		btnApplySeal = (Button) findViewById(R.id.apply_seal_button);
		certPwd = (EditText) findViewById(R.id.certPwd);
		edtSealName = (EditText) findViewById(R.id.sealName);

	}

	private void initData() {
		title.setText("申请印章");
		backImage.setVisibility(View.VISIBLE);

		Intent intent = getIntent();
		sealPic = intent.getStringExtra("SealPic");
	}

	private void setButtonEnabled() {
		certPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed text decides, so a password of only spaces keeps the button disabled.
				if (!TextUtils.isEmpty(certPwd.getText().toString().trim())) {
					btnApplySeal.setEnabled(true);
				} else {
					btnApplySeal.setEnabled(false);
				}
			}
		});
	}

	private void applySeal() {
		if (cert == null) {
			Toast.makeText(this, "无证书", Toast.LENGTH_SHORT).show();
			return;
		}
		sealname = edtSealName.getText().toString().trim();
		if (TextUtils.isEmpty(sealname)) {
			// With no seal name typed, the default is the user name plus the type suffix plus
			// "的印章"; a user "U" with an RSA cert gets "URSA证书的印章".
			String certName = UserPrefs.getUserName(this);
			if ("个人移动证书_ALDEREL_SM2".equals(cert.getCerttype())
					|| "单位移动证书_ALDEREL_SM2".equals(cert.getCerttype())) {
				certName += "SM2证书";
			} else {
				certName += "RSA证书";

			}
			sealname = certName + "的印章";
		}

		certPwd2 = certPwd.getText().toString().trim();
		// The password is checked against the stored private key before any network call, so a
		// wrong password never reaches the request.
		boolean PwdResult = CertUtil.verifyCertPassword(cert.getPrivatekey(), certPwd2, this);
		if (!PwdResult) {
			Toast.makeText(this, "证书保护口令错误", Toast.LENGTH_SHORT).show();
			return;
		}

		// The request runs off the main thread; every Toast and finish goes back through
		// runOnUiThread.
		new Thread(new Runnable() {

			@Override
			public void run() {

				String param = RequestBodyBuilder.buildMakeSealParams(
						getApplicationContext(), sealPic, "" + sdkID, certPwd2,
						sealname, UserPrefs.getUserName(SealPreviewActivity.this),
						UserPrefs.getIdNumber(SealPreviewActivity.this), "1");

				String resultJson = new UniTrust(SealPreviewActivity.this, false).MakeSeal(param);


				APPResponse result = new APPResponse(resultJson);
				final String returnMsg = result.getReturnMsg();
				final int returnCode = result.getReturnCode();
				if (returnCode == 0) {
					JSONObject resultObj = result.getResult();
					String sdkSID = "";
					try {
						// If the response lacks "sealID", sdkSID stays empty and the seal is still
						// saved with that serial.
						sdkSID = resultObj.getString("sealID");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 保存印章

					SealInfo seal = new SealInfo();
					seal.setSealsn(sdkSID);

					// The cert is marked sealed in memory here and only persisted by updateCert
					// after the seal row is added.
					cert.setSealsn(seal.getSealsn());
					cert.setSealstate(Cert.STATUS_IS_SEAL);
					seal.setCertsn(cert.getCertsn());
					seal.setCert(cert.getCertificate());
					seal.setSdkID(sdkID);
					seal.setSealname(sealname);
					seal.setPicdata(sealPic);
					sealInfoDao.addSeal(seal, UserPrefs.getAccount(SealPreviewActivity.this));
					cert.setSealsn(seal.getSealsn());
					certDao.updateCert(cert, UserPrefs.getAccount(SealPreviewActivity.this));
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "印章申请成功",
									Toast.LENGTH_SHORT).show();
							finish();
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(),
									"印章申请失败" + returnMsg, Toast.LENGTH_SHORT).show();
						}
					});

				}
			}
		}).start();

	}

	@Override
	protected void onDestroy() {
		// Releases the preview's pixel memory; the isRecycled check avoids recycling twice.
		if (bm != null && !bm.isRecycled()) {
            bm.recycle();
            bm = null;
        }
		super.onDestroy();
	}
}
