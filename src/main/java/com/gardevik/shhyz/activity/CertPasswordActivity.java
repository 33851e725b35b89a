/*
 * Collects a protection password for a new certificate, entered twice, and applies for the
 * certificate. Watchers enable the apply button only while both fields are non-blank. A click
 * checks that the two entries match and are long enough, then builds the request from the user's
 * name, token, a fixed SM2 type and the password. On a worker thread it calls ApplyCertNew and, on
 * success, fetches the issued cert by its ID, stores it under the user's phone, and closes the
 * page.
 */
package com.gardevik.shhyz.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gardevik.shhyz.R;
import com.gardevik.shhyz.cert.AccountCertFetcher;
import com.gardevik.shhyz.request.UserPrefs;
import com.gardevik.shhyz.request.RequestBodyBuilder;
import com.gardevik.shhyz.dao.CertDao;
import com.gardevik.shhyz.model.APPResponse;
import com.gardevik.shhyz.model.Cert;
import com.alderel.umplus.dao.UniTrust;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请证书页面
 *
 * */
public class CertPasswordActivity extends AppCompatActivity {

    private TextView titleText; // 标题
    private RelativeLayout backLayout; // 返回按钮
    private TextView applyButton; // 申请证书按钮

    private EditText pwdInput; // 证书保护口令输入框
    private EditText pwdConfirmInput; // 证书保护口令再次输入框

    /**
     * Each flag is true while its field is non-blank after trimming; each watcher reads the other
     * flag.
     */
    boolean pwdFilled = false; // 是否有输入
    boolean confirmFilled = false; // 是否有输入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yct_activity_cert_password);

        bindViews();
        bindClickListeners();
        addTextWatchers();
    }

    private void bindViews() {
        titleText = findViewById(R.id.txt_title);
        backLayout = findViewById(R.id.rl_back);

        pwdInput = findViewById(R.id.et_input_pwd);
        pwdConfirmInput = findViewById(R.id.et_input_pwd_again);
        applyButton = findViewById(R.id.tv_cert_pwd_ok);

        titleText.setText("申请证书");
        backLayout.setVisibility(View.VISIBLE);
    }

    private void bindClickListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validatePassword()) {

                    String password = pwdInput.getText().toString().trim();

                    String certName = UserPrefs.getName(CertPasswordActivity.this);
                    String token = UserPrefs.getToken(CertPasswordActivity.this);
                    // The cert type is fixed; CertManageActivity gives certs of this type an SM2
                    // default name.
                    String certType = "个人移动证书_ALDEREL_SM2";

                    applyCert(certName, token, certType, password);
                }
            }
        });
    }

    private boolean validatePassword() {
        // Both entries are trimmed before comparing, so "abcd1234 " matches "abcd1234".
        String mStrPassWord = pwdInput.getText().toString().trim();
        String mStrPassWord2 = pwdConfirmInput.getText().toString().trim();
        // The match check runs first, so a short password that also differs from the confirm entry
        // gets the mismatch message.
        if (!mStrPassWord.equals(mStrPassWord2)) {
            Toast.makeText(CertPasswordActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return false;
        }

        // At least 8 characters are needed after trimming.
        if (mStrPassWord.length() < 8) {
            Toast.makeText(CertPasswordActivity.this, "密码位数不足", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private void addTextWatchers() {
        pwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = pwdInput.getText().toString().trim();
                // A field holding only spaces counts as empty and disables the button.
                if (!TextUtils.isEmpty(pwd)) {
                    pwdFilled = true;
                    if (confirmFilled) {
                        applyButton.setEnabled(true);
                    } else {
                        applyButton.setEnabled(false);
                    }
                } else {
                    pwdFilled = false;
                    applyButton.setEnabled(false);
                }
            }
        });

        pwdConfirmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String mStrpassWord2 = pwdConfirmInput.getText().toString().trim();
                if (!TextUtils.isEmpty(mStrpassWord2)) {
                    confirmFilled = true;
                    if (pwdFilled) {
                        applyButton.setEnabled(true);
                    } else {
                        applyButton.setEnabled(false);
                    }
                } else {
                    confirmFilled = false;
                    applyButton.setEnabled(false);
                }
            }
        });
    }

    /**
     * 申请证书
     */
    public void applyCert(String certName, final String token,
                          final String certType, final String password) {

        // The UniTrust instance is created on the UI thread and only used inside the worker
        // thread.
        final UniTrust uniTrust = new UniTrust(this, false);
        // The params are built on the UI thread before the worker starts.
        String arg = RequestBodyBuilder.buildCertApplyWithTokenParams(CertPasswordActivity.this, certType, certName, token, password);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 申请证书
                String applyResult = uniTrust.ApplyCertNew(arg);
                final APPResponse appResopnse = new APPResponse(applyResult);

                // Code 0 means the application succeeded, and the response's result object should
                // then hold the new certID.
                if (appResopnse.getReturnCode() == 0) {
                    JSONObject result = appResopnse.getResult();
                    String certId = null;
                    try {
                        // When certID is absent, the stack trace is printed and certId stays null
                        // as it is passed on.
                        certId = result.getString("certID");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    AccountCertFetcher fetcher = new AccountCertFetcher();
                    // Fetching, converting and the database insert all run on this worker thread,
                    // off the main thread.
                    Cert certEntity = fetcher.convertCert(fetcher.fetchAccountCert(CertPasswordActivity.this, certId));
                    // 申请证书之后存到数据库
                    new CertDao(CertPasswordActivity.this).addCert(certEntity, UserPrefs.getPhone(CertPasswordActivity.this));

                    // The success toast and finish are posted only after the cert has been stored.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CertPasswordActivity.this, "申请证书成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The failure toast uses the application context and shows the message
                            // followed by the numeric code.
                            Toast.makeText(CertPasswordActivity.this.getApplicationContext(),
                                    appResopnse.getReturnMsg() + appResopnse.getReturnCode(), Toast.LENGTH_SHORT).show();
                        }
                    });

                }

            }
        }).start();

    }
}
