/*
 * Changes the protection password of the account's single stored certificate. onCreate loads the
 * certificate and exits with a toast when there is none, then finds the views and binds the back,
 * change and forgot-password clicks. It also attaches watchers that enable the change button only
 * while all three fields hold nonblank text. A click checks the new password locally, then checks
 * the old one against the stored private-key blob through CertUtil. Only if both pass does a
 * worker thread send the change to UniTrust.ChangeCertPWD; on success the stored blob is
 * re-encrypted with the new password and saved before the screen closes.
 */
package com.gardevik.shhyz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gardevik.shhyz.R;
import com.gardevik.shhyz.request.UserPrefs;
import com.gardevik.shhyz.request.CertUtil;
import com.gardevik.shhyz.request.RequestBodyBuilder;
import com.gardevik.shhyz.dao.CertDao;
import com.gardevik.shhyz.model.APPResponse;
import com.gardevik.shhyz.model.Cert;
import com.alderel.umplus.dao.UniTrust;

public class CertResetPwdActivity extends AppCompatActivity {
    private TextView titleText;
    private RelativeLayout backLayout;
    private EditText originalPwdEdit;
    private EditText newPwdEdit;
    private EditText newPwdAgainEdit;
    private Button changePwdButton;
    private TextView forgetPwdText;

    private CertDao certDao;
    private Cert cert;

    /**
     * These three flags track whether each field is nonblank after trim. Each watcher sets its own
     * flag and reads the other two, so the button is enabled only when all three are true. For
     * example, with the old and new fields filled, typing into the confirm field sets the last
     * flag and enables the button.
     */
    boolean originalPwdFilled = false;
    boolean newPwdFilled = false;
    boolean newPwdAgainFilled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yct_activity_cert_reset_pwd);
        certDao = new CertDao(this);
        cert = certDao.getOnlyCert(UserPrefs.getAccountName(this));
        if (cert == null) {
            Toast.makeText(this, "无证书", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // initViews must run first, because bindClickListeners and bindTextWatchers dereference
        // the view fields it assigns.
        initViews();
        bindClickListeners();
        bindTextWatchers();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.txt_title);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        originalPwdEdit = (EditText) findViewById(R.id.et_original_password);
        newPwdEdit = (EditText) findViewById(R.id.et_new_password);
        newPwdAgainEdit = (EditText) findViewById(R.id.et_new_password_again);
        changePwdButton = (Button) findViewById(R.id.btn_change_password);
        forgetPwdText = (TextView) findViewById(R.id.tv_forget_pwd);
        titleText.setText("修改证书口令");
        backLayout.setVisibility(View.VISIBLE);
    }

    private void bindTextWatchers() {
        originalPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing any one field disables the button at once, whatever the other two flags
                // say.
                if (originalPwdEdit.getText().toString().trim().length() == 0) {
                    originalPwdFilled = false;
                    changePwdButton.setEnabled(false);
                } else {
                    originalPwdFilled = true;
                    if (newPwdFilled == true && newPwdAgainFilled == true) {
                        changePwdButton.setEnabled(true);
                    } else {
                        changePwdButton.setEnabled(false);
                    }
                }
            }
        });
        newPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (newPwdEdit.getText().toString().trim().length() == 0) {
                    newPwdFilled = false;
                    changePwdButton.setEnabled(false);
                } else {
                    newPwdFilled = true;
                    if (originalPwdFilled == true && newPwdAgainFilled == true) {
                        changePwdButton.setEnabled(true);
                    } else {
                        changePwdButton.setEnabled(false);
                    }
                }
            }
        });


        newPwdAgainEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (newPwdAgainEdit.getText().toString().trim().length() == 0) {
                    newPwdAgainFilled = false;
                    changePwdButton.setEnabled(false);
                } else {
                    newPwdAgainFilled = true;
                    if (originalPwdFilled == true && newPwdFilled == true) {
                        changePwdButton.setEnabled(true);
                    } else {
                        changePwdButton.setEnabled(false);
                    }
                }
            }
        });
    }

    private void bindClickListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        changePwdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The && short-circuits, so the stored-key check runs and shows its toast only
                // after the new password passes. At most one error toast appears per click.
                if (validateNewPassword() && verifyOriginalPassword()) {
                    changeCertPassword(originalPwdEdit.getText().toString().trim(),
                            newPwdEdit.getText().toString().trim(), cert.getSdkID());
                }
            }
        });
        forgetPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens CertMacCodeActivity and finishes this screen, so pressing back from there
                // does not return here.
                Intent intent = new Intent(CertResetPwdActivity.this, CertMacCodeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 修改证书密码
     *
     * @param oldPin
     * @param newPin
     * @param sdkId
     */
    private void changeCertPassword(final String oldPin, final String newPin, final int sdkId) {
        // The request and the reply parsing run off the UI thread. The result code and message are
        // copied into finals, and the outcome is handled back on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request holds the stored request token, the SDK ID as a decimal string, and
                // the old and new PINs as passed in.
                String requestStr = RequestBodyBuilder.buildCertPwdChangeParams(UserPrefs.getRequestToken(CertResetPwdActivity.this), sdkId + "", oldPin, newPin);
                UniTrust uniTrust = new UniTrust(CertResetPwdActivity.this, false);
                String response = uniTrust.ChangeCertPWD(requestStr);
                APPResponse rs = new APPResponse(response);
                final int returnCode = rs.getReturnCode();
                final String returnMsg = rs.getReturnMsg();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On return code 0 the remote side has taken the new password, so the
                        // local key blob is re-encrypted to match. The old and new values are read
                        // again from the fields at this point.
                        if (returnCode == 0) {
                            //原证书口令
                            String tmpPrevCertP12Pwd = originalPwdEdit.getText().toString().trim();
                            //新证书口令
                            String tmpCurrentCertP12Pwd = newPwdEdit.getText().toString().trim();
                            // changeP12Password takes the current blob, the old password and the
                            // new password, and returns the re-encrypted blob as a string.
                            String newCertP12Base64 = CertUtil.changeP12Password(cert.getPrivatekey(), tmpPrevCertP12Pwd, tmpCurrentCertP12Pwd, CertResetPwdActivity.this);
                            // If re-encryption returns nothing, the local record is left
                            // untouched, a failure toast is shown, and the screen stays open.
                            if (TextUtils.isEmpty(newCertP12Base64)) {
                                Toast.makeText(CertResetPwdActivity.this, "证书修改口令失败", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The new blob and newPin (via setCerthash) are both set on the
                            // in-memory cert before updateCert saves it for the current account.
                            cert.setPrivatekey(newCertP12Base64);
                            cert.setCerthash(newPin);
                            certDao.updateCert(cert, UserPrefs.getAccountName(CertResetPwdActivity.this));
                            Toast.makeText(CertResetPwdActivity.this, "证书修改口令成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            // A nonzero code appends the returned message. The screen stays open
                            // with the fields intact, so the user can retry.
                            Toast.makeText(CertResetPwdActivity.this, "证书修改口令失败:" + returnMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 验证新密码
     *
     * @return
     */
    private boolean validateNewPassword() {
        // The length rule uses the trimmed text, but the match below compares raw text. For
        // example, "abcdefgh " and "abcdefgh" pass the length rule (8 after trim) yet fail the
        // match.
        if (newPwdEdit.getText().toString().trim().length() < 8) {
            Toast.makeText(this, "新证书保护口令不能少于8位", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (newPwdEdit.getText().toString().equals(newPwdAgainEdit.getText().toString()) == false) {
            Toast.makeText(this, "两次输入的证书保护口令不一致", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 验证原密码
     */
    private boolean verifyOriginalPassword() {
        // Checks the trimmed old password against the stored key blob. On false it shows the toast
        // itself, so the caller only needs the boolean.
        boolean resultFlag = CertUtil.verifyP12Password(cert.getPrivatekey(), originalPwdEdit.getText().toString().trim(), CertResetPwdActivity.this);
        if (resultFlag == false) {
            Toast.makeText(this, "原证书保护口令错误", Toast.LENGTH_SHORT).show();
        }
        return resultFlag;
    }
}
