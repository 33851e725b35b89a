/*
 * Collects a certificate password and returns it to the caller together with the "type" extra it
 * was started with. The type, parsed as an int, chooses the mode. 4 (set) and 46 (reset) show a
 * confirmation field and change the header. 35 asks for confirmation in a dialog before returning.
 * Other values return after the length checks alone. A password is accepted at 6 to 16 characters
 * after trimming, and finishes with result -1, "type" and "pwd". Back finishes with result 0 and
 * only "type".
 */
package com.alderel.umplus.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alderel.umplus.dao.MResource;

public class SetCertPwdActivity extends Activity {
    private String strType = "";
    private EditText mNewPasswordView;
    private EditText mNewPassword2View;
    private String prikeyPassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(MResource.getIdByName(this, "layout", "set_prikey_pwd"));
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, MResource.getIdByName(this, "layout", "alderel_pwd_title"));
        ((TextView) findViewById(MResource.getIdByName(this, "id", "header_text"))).setText("输入证书密码");
        ((ImageButton) findViewById(MResource.getIdByName(this, "id", "btn_goback"))).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SetCertPwdActivity.this.cancelInputPwd();
            }
        });
        Intent intent = getIntent();
        // The extras must exist, and "type" must be numeric, since parseInt below throws on the
        // empty default or non-digits.
        if (intent.getExtras().getString("type") != null) {
            this.strType = intent.getExtras().getString("type");
        }
        this.mNewPasswordView = (EditText) findViewById(MResource.getIdByName(this, "id", "et_prikey_password"));
        this.mNewPassword2View = (EditText) findViewById(MResource.getIdByName(this, "id", "et_prikey_password2"));
        this.mNewPasswordView.setText("");
        this.mNewPassword2View.setText("");
        SpannableString ss = new SpannableString("请输入CA证书密码(6-16位数字或字母)");
        ss.setSpan(new AbsoluteSizeSpan(15, true), 0, ss.length(), 33);
        this.mNewPasswordView.setHint(new SpannedString(ss));
        ss = new SpannableString("再次输入CA证书密码(6-16位数字或字母)");
        ss.setSpan(new AbsoluteSizeSpan(15, true), 0, ss.length(), 33);
        this.mNewPassword2View.setHint(new SpannedString(ss));
        this.mNewPasswordView.requestFocus();
        this.mNewPasswordView.setFocusable(true);
        this.mNewPasswordView.setFocusableInTouchMode(true);
        // Hidden by default; only types 4 and 46 show the confirmation field.
        this.mNewPassword2View.setVisibility(View.GONE);
        if (Integer.parseInt(this.strType) == 4) {
            this.mNewPassword2View.setVisibility(View.VISIBLE);
            ((TextView) findViewById(MResource.getIdByName(this, "id", "header_text"))).setText("设置证书密码");
        } else if (Integer.parseInt(this.strType) == 46) {
            this.mNewPassword2View.setVisibility(View.VISIBLE);
            ((TextView) findViewById(MResource.getIdByName(this, "id", "header_text"))).setText("重置证书密码");
        }
        ((ImageView) findViewById(MResource.getIdByName(this, "id", "btn_set_password"))).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SetCertPwdActivity.this.checkCertPwd();
            }
        });
    }

    private void checkCertPwd() {
        // Trimmed before the checks, so "  abc123  " counts as six characters and is accepted.
        this.prikeyPassword = this.mNewPasswordView.getText().toString().trim();
        if (TextUtils.isEmpty(this.prikeyPassword)) {
            Toast.makeText(this, "证书密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (this.prikeyPassword.length() < 6) {
            Toast.makeText(this, "证书密码不能小于6位", Toast.LENGTH_SHORT).show();
        } else if (this.prikeyPassword.length() > 16) {
            Toast.makeText(this, "证书密码不能大于16位", Toast.LENGTH_SHORT).show();
        } else {
            // Confirmation is compared only in the modes where its field is visible; other types
            // ignore it.
            if (Integer.parseInt(this.strType) == 4 || Integer.parseInt(this.strType) == 46) {
                String confirmPassword = this.mNewPassword2View.getText().toString().trim();
                if (!this.prikeyPassword.equals(confirmPassword)) {
                    Toast.makeText(this, "2次输入的证书密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Type 35 returns nothing until the user confirms in the dialog.
            if (Integer.parseInt(this.strType) == 35) {
                showDeleteCert();
            } else {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("type", this.strType);
                bundle.putString("pwd", "" + this.prikeyPassword);
                intent.putExtras(bundle);
                setResult(-1, intent);
                finish();
            }
        }
    }

    private void showDeleteCert() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("是否确定撤销证书？");
        dialog.setIcon(MResource.getIdByName(this, "drawable", "alert"));
        dialog.setTitle("提示");
        // The negative-slot button carries the confirm label and performs the return; the positive
        // slot, labelled cancel, just closes the dialog.
        dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", SetCertPwdActivity.this.strType);
                    bundle.putString("pwd", "" + SetCertPwdActivity.this.prikeyPassword);
                    intent.putExtras(bundle);
                    SetCertPwdActivity.this.setResult(-1, intent);
                    SetCertPwdActivity.this.finish();
                } catch (Exception e) {
                    Toast.makeText(SetCertPwdActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KEYCODE_BACK and 0 is ACTION_DOWN; anything else keeps default key handling.
        if (keyCode != 4 || event.getAction() != 0) {
            return super.onKeyDown(keyCode, event);
        }
        cancelInputPwd();
        return true;
    }

    private void cancelInputPwd() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The type is returned even on cancel, so the caller can tell which mode was abandoned;
        // result 0 is RESULT_CANCELED.
        bundle.putString("type", this.strType);
        intent.putExtras(bundle);
        setResult(0, intent);
        finish();
    }
}
