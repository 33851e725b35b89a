/*
 * Shows the account's seal and certificate name and, after a password check, submits a signing
 * request for the content passed in the "result" intent extra. onCreate finishes early when no
 * certificate exists; otherwise it sets up the views and loads the seal picture stored for that
 * certificate. Confirm is enabled only while the password is non-blank, and tapping it verifies
 * the password against the private key on the UI thread before signSeal runs. signSeal sends the
 * Scan request on a worker thread and reports the outcome to the caller through setResult, writing
 * the returned message back into the same "result" extra on success.
 */
package com.gardevik.shhyz.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.alderel.umplus.dao.UniTrust;

import org.json.JSONObject;

public class SealSignActivity extends AppCompatActivity {

	private SealInfoDao sealInfoDao;
	private CertDao certDao;
	private Cert cert;
	private RelativeLayout backImage;
	private EditText pwdEditText;
	private ImageView img_banner;
	private TextView txt_title, txt_cert_name, txt_confirm;
	private Bitmap sealBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yct_activity_deal_scan);
		certDao = new CertDao(this);
		sealInfoDao = new SealInfoDao(this);
		cert = certDao.getOnlyCert(UserPrefs
				.getAccount(this));
		// Returning right after finish skips view and listener setup, so nothing below runs
		// without a cert.
		if (cert == null) {
			Toast.makeText(this, "无证书", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		initViews();
		initListeners();
		setButtonEnabled();

		// The seal is found by the certificate's serial number within the current account.
		SealInfo seal = sealInfoDao.getSealByCertsn(cert.getCertsn(), UserPrefs
				.getAccount(this));
		sealBitmap = CertUtil.base64ToBitmap(seal.getPicdata());
		img_banner.setImageBitmap(sealBitmap);
		img_banner.invalidate();

		// Without a stored cert name, the label is the user name plus "SM2证书" for the two SM2
		// types or "RSA证书" for any other.
		if (!TextUtils.isEmpty(cert.getCertname())) {
			txt_cert_name.setText(cert.getCertname());
		} else {
			String certName = UserPrefs.getUserName(this);
			if ("个人移动证书_ALDEREL_SM2".equals(cert.getCerttype())
					|| "单位移动证书_ALDEREL_SM2".equals(cert.getCerttype())) {
				certName += "SM2证书";
			} else {
				certName += "RSA证书";
			}
			txt_cert_name.setText(certName);
		}
	}

	private void initViews() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		backImage = (RelativeLayout) findViewById(R.id.rl_back);
		pwdEditText = (EditText) findViewById(R.id.edt_pwd);
		txt_cert_name = (TextView) findViewById(R.id.txt_cert_name);
		txt_confirm = (TextView) findViewById(R.id.txt_confirm);
		img_banner = (ImageView) findViewById(R.id.img_banner);
		txt_title.setText("印章签署");
		backImage.setVisibility(View.VISIBLE);
	}

	private void setButtonEnabled() {
		pwdEditText.addTextChangedListener(new TextWatcher() {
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
				// Trimmed text decides, so only spaces leaves the confirm view disabled.
				String password = pwdEditText.getText().toString().trim();
				if (password.length() == 0) {
					txt_confirm.setEnabled(false);
				} else {
					txt_confirm.setEnabled(true);
				}
			}
		});
	}

	private void initListeners() {
		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		txt_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 1.验证私钥
				boolean verifyResult = checkPrivateKey();

				if (verifyResult) {
					// 签署印章
					signSeal();
				}
			}
		});
	}

	private void signSeal() {
		// The parameters are built on the UI thread, reading the "result" extra and the password
		// once before the worker starts.
		String param = RequestBodyBuilder.buildScanParams(this,
				getIntent().getStringExtra("result"), "" + cert.getSdkID(),
				pwdEditText.getText().toString().trim());
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					UniTrust net = new UniTrust(SealSignActivity.this, false);
					final APPResponse result = new APPResponse(net.Scan(param));


					final int errcode = result.getReturnCode();
					// The result is handled on the UI thread because Toast, setResult and finish
					// belong there.
					runOnUiThread(new Runnable() {
						@Override
                        public void run() {
                            if (errcode == 0) {
                                JSONObject resultObj = result.getResult();
                                Intent intent = getIntent();
								// 请求成功
                                intent.putExtra("result", resultObj.optString("message"));
                                Toast.makeText(SealSignActivity.this, "印章签署成功",
                                        Toast.LENGTH_LONG).show();
                                setResult(RESULT_OK, intent);
                            } else {
								// 请求失败
                                Toast.makeText(SealSignActivity.this, "印章签署失败",
                                        Toast.LENGTH_LONG).show();
                                // A non-zero code returns RESULT_CANCELED with the original
                                // intent, unchanged.
                                setResult(RESULT_CANCELED, getIntent());
                            }

							finish();
						}
					});
				} catch (Exception e) {
					// An exception only shows a toast; no result is set and the activity stays
					// open.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(SealSignActivity.this, "印章签署失败",
									Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}

	private boolean checkPrivateKey() {
		String privatekey = cert.getPrivatekey();
		String pwd = pwdEditText.getText().toString().trim();
		// Returns the same check applySeal uses in the preview screen, showing the wrong-password
		// toast itself when it fails.
		boolean verify = CertUtil.verifyCertPassword(privatekey, pwd, this);
		if (!verify) {
			// 证书保护口令错误
			Toast.makeText(this, "证书保护口令错误", Toast.LENGTH_SHORT).show();
		}
		return verify;
	}

	@Override
	protected void onDestroy() {
		// Frees the seal bitmap once the screen is gone; the isRecycled check prevents a second
		// recycle.
		if (sealBitmap != null && !sealBitmap.isRecycled()) {
			sealBitmap.recycle();
			sealBitmap = null;
		}
		super.onDestroy();
	}
}
