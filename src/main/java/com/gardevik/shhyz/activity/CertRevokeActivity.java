/*
 * Revokes the account's single stored certificate after the user enters its protection password
 * and confirms in a dialog. onCreate loads the certificate, exiting with a toast if there is none,
 * then sets up the title bar and a watcher that enables the revoke button only for nonblank input.
 * Confirming checks the password against the stored key blob locally. Only then is the revoke
 * request sent to UniTrust.RevokeCert on a worker thread. On return code 0 the local record is
 * deleted and MainActivity is started in place of this screen.
 */
package com.gardevik.shhyz.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.gardevik.shhyz.request.CertUtil;
import com.gardevik.shhyz.request.RequestBodyBuilder;
import com.gardevik.shhyz.request.RevokeHelper;
import com.gardevik.shhyz.dao.CertDao;
import com.gardevik.shhyz.model.APPResponse;
import com.gardevik.shhyz.model.Cert;
import com.alderel.umplus.dao.UniTrust;

public class CertRevokeActivity extends AppCompatActivity {
    private EditText certPwdEdit;
    Button revokeButton;
    private TextView titleText;
    private RelativeLayout backLayout;
    RevokeHelper revokeHelper;
    private CertDao certDao = null;
    private Cert cert = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yct_activity_cert_revoke);
        certDao = new CertDao(this);
        cert = certDao.getOnlyCert(UserPrefs.getAccountName(this));
        if (cert == null) {
            Toast.makeText(this, "无证书", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        initTitleBar();
        certPwdEdit = (EditText) findViewById(R.id.textCertPwd);
        revokeButton = (Button) findViewById(R.id.btnRevoke);
        certPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Blank or whitespace-only input disables the button. The same trim is applied
                // when the dialog reads the password.
                if (certPwdEdit.getText().toString().trim().length() == 0) {
                    revokeButton.setEnabled(false);
                } else {
                    revokeButton.setEnabled(true);
                }
            }
        });
        revokeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRevokeConfirm();
            }
        });

    }
    private void initTitleBar() {
        titleText = (TextView) findViewById(R.id.txt_title);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        titleText.setText("撤销证书");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Revocation starts only from the dialog button labelled 确认, which is registered as the
     * negative button. The positive button, labelled 取消, just dismisses the dialog.
     */
    private void showRevokeConfirm(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认是否撤销证书？");
        builder.setTitle("提示");
        builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The password is read when the user confirms, not when the dialog opens.
                String pwd = certPwdEdit.getText().toString().trim();
                revokeCert(cert.getSdkID(),pwd);
            }
        });

        builder.setPositiveButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.show();
    }

    private void revokeCert(final int sdkId, final String pwd){
        // This local check runs on the UI thread before any request. A wrong password ends here
        // with a toast and no call to UniTrust.
        boolean b= CertUtil.verifyP12Password(cert.getPrivatekey(),pwd,this);
        if(b==false){
            Toast.makeText(this, "证书保护口令错误", Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request holds the stored request token, the SDK ID as a decimal string, and
                // the trimmed password.
                String requestStr = RequestBodyBuilder.buildCertPwdParams(UserPrefs.getRequestToken(CertRevokeActivity.this),sdkId+"",pwd);
                UniTrust uniTrust = new UniTrust(CertRevokeActivity.this,false);
                String response = uniTrust.RevokeCert(requestStr);
                APPResponse rs = new APPResponse(response);
                final int returnCode = rs.getReturnCode();
                final String returnMsg = rs.getReturnMsg();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only return code 0 deletes the local row by its id. Any other code shows
                        // both the code and the returned message, and leaves the screen open.
                        if(returnCode == 0){
                            Toast.makeText(CertRevokeActivity.this, "证书撤销成功", Toast.LENGTH_SHORT).show();
                            //删除本地证书
                            certDao.deleteCert(cert.getId());
                            // Starting MainActivity and then finishing replaces this screen, so
                            // pressing back does not return to a certificate whose local record is
                            // gone.
                            Intent intent = new Intent(CertRevokeActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }else{
                            Toast.makeText(CertRevokeActivity.this, "证书撤销失败:"+returnCode+","+returnMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
}
