/*
 * Lets the user give the account's single stored certificate an alias. onCreate loads that
 * certificate through CertDao for the current account name and closes at once when there is none.
 * Otherwise it wires the alias field and button, prefills the field, and sets up the title bar.
 * Pressing the button sends the trimmed alias and the certificate's SDK ID to
 * UniTrust.ChangeCertAlias on a worker thread. On a zero return code the alias is written back to
 * the local record and the screen closes.
 */
package com.gardevik.shhyz.activity;

import android.os.Bundle;
import android.text.Editable;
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
import com.gardevik.shhyz.request.RequestBodyBuilder;
import com.gardevik.shhyz.dao.CertDao;
import com.gardevik.shhyz.model.APPResponse;
import com.gardevik.shhyz.model.Cert;
import com.alderel.umplus.dao.SealInfoDao;
import com.alderel.umplus.dao.UniTrust;

public class CertRenameActivity extends AppCompatActivity {
    Button renameButton;
    private TextView titleText;
    private RelativeLayout backLayout;
    private CertDao certDao = null;
    private SealInfoDao sealInfoDao = null;
    /**
     * Loaded once in onCreate. The click handler and the success callback both read and update
     * this same object, so it must be non-null before any listener can fire.
     */
    private Cert cert = null;
    private EditText certPwdEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yct_activity_cert_rename);
        renameButton = (Button) findViewById(R.id.btnRename);
        certDao = new CertDao(this);
        sealInfoDao = new SealInfoDao(this);
        cert = certDao.getOnlyCert(UserPrefs.getAccountName(this));
        // Returning here skips every listener setup, so none of the handlers below can run with a
        // null cert.
        if (cert == null) {
            finish();
            return;
        }
        //设置别名按钮
        findViewById(R.id.btnRename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeCertAlias(cert.getSdkID());
            }
        });

        //设置别名输入框
        certPwdEdit = (EditText) findViewById(R.id.textCertPwd);
        // The watcher is attached before initCertNameField runs. The setText there fires
        // afterTextChanged, so the button is enabled as soon as a nonblank alias is prefilled.
        certPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only input counts as empty: "  " trims to length 0 and disables the
                // button. This matches the trim applied to the alias in changeCertAlias.
                if (certPwdEdit.getText().toString().trim().length() == 0) {
                    renameButton.setEnabled(false);
                } else {
                    renameButton.setEnabled(true);
                }
            }
        });
        findViewById(R.id.relativeLayout0).setVisibility(View.VISIBLE);
        findViewById(R.id.relativeLayout1).setVisibility(View.VISIBLE);
        initCertNameField();
        initTitleBar();
    }
    private void initTitleBar() {
        titleText = (TextView) findViewById(R.id.txt_title);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        titleText.setText("设置别名");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Prefills the alias field with the stored name. If that name is null or empty, it uses the
     * user name plus a type suffix. For example, user name "abc" with type "单位移动证书_ALDEREL_SM2"
     * gives "abcSM2证书", and any other type gives "abcRSA证书".
     */
    private void initCertNameField() {
        String userName = UserPrefs.getUserName(this);
        String tmpCertName = "";
        // Only the two named SM2 type strings take the SM2 suffix. Any other value, including
        // null, falls to the RSA branch, because equals is called on the literal rather than on
        // the type.
        if ("个人移动证书_ALDEREL_SM2".equals(cert.getCerttype()) || "单位移动证书_ALDEREL_SM2".equals(cert.getCerttype())) {
            //SM2证书
            tmpCertName = userName + "SM2证书";

        } else {
            tmpCertName = userName + "RSA证书";
        }
        if (1 != cert.getSavetype()) {
            cert.getSavetype();
        }
        if (cert.getCertname() == null) {
            ((EditText) findViewById(R.id.textCertPwd)).setText(tmpCertName);
        } else {
            if (cert.getCertname().isEmpty() == true) {
                ((EditText) findViewById(R.id.textCertPwd)).setText(tmpCertName);
            } else {
                ((EditText) findViewById(R.id.textCertPwd)).setText(cert.getCertname());
            }

        }
        ((EditText) findViewById(R.id.textCertPwd)).setSelectAllOnFocus(true);
        ((EditText) findViewById(R.id.textCertPwd)).setSelection(((EditText) findViewById(R.id.textCertPwd)).getText().toString().length());
    }

    /**
     * Reads the alias on the calling UI thread, then builds the request and parses the reply on a
     * new thread. It hops back with runOnUiThread for all view, toast and database work.
     */
    private void changeCertAlias(final int sdkId) {
        final String pwd = certPwdEdit.getText().toString().trim();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request carries the stored request token, the SDK ID as a decimal string,
                // and the trimmed alias.
                String requestStr = RequestBodyBuilder.buildCertAliasParams(UserPrefs.getRequestToken(CertRenameActivity.this), sdkId + "", pwd);
                UniTrust uniTrust = new UniTrust(CertRenameActivity.this, false);
                String response = uniTrust.ChangeCertAlias(requestStr);
                APPResponse rs = new APPResponse(response);
                // Return code and message are copied into final locals so the UI-thread Runnable
                // can capture them.
                final int returnCode = rs.getReturnCode();
                final String returnMsg = rs.getReturnMsg();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only return code 0 counts as success. Any other code leaves the local
                        // record unchanged and keeps the screen open, so the user can edit the
                        // alias and press again.
                        if (returnCode == 0) {
                            // The in-memory cert gets the new name first, so that updateCert
                            // persists it for the current account.
                            cert.setCertname(pwd);
                            certDao.updateCert(cert, UserPrefs.getAccountName(CertRenameActivity.this));
                            finish();
                            Toast.makeText(CertRenameActivity.this, "证书别名修改成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CertRenameActivity.this, "证书别名失败" + returnMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
}
