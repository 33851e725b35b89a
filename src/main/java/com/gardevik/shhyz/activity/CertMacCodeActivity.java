/*
 * Lets the user set a new certificate protection password after verifying an SMS code sent to the
 * stored phone number. onCreate loads the one stored certificate for that phone, binds the views,
 * and attaches watchers that enable the reset button only while all three fields are non-blank.
 * The SMS button calls GetMAC on a worker thread and, on success, starts a one-second Timer whose
 * ticks reach the main thread through handler and count the button down. Reset runs validateInput,
 * then verifyMac and changePassword each on their own thread, with results handed back through
 * runOnUiThread; the last step re-encrypts the private key and saves the cert.
 */
package com.gardevik.shhyz.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.gardevik.shhyz.request.CertUtil;
import com.gardevik.shhyz.request.RequestBodyBuilder;
import com.gardevik.shhyz.request.UserPrefs;
import com.gardevik.shhyz.dao.CertDao;
import com.gardevik.shhyz.model.APPResponse;
import com.gardevik.shhyz.model.Cert;
import com.alderel.umplus.dao.UniTrust;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置证书口令-获取短信验证页面
 */
public class CertMacCodeActivity extends AppCompatActivity {

    private TextView titleText; // 标题
    private RelativeLayout backLayout; // 返回按钮
    private TextView accountText; // 账号

    private EditText smsCodeInput; // 短信验证码
    private EditText newPwdInput; // 新证书保护口令
    private EditText newPwdConfirmInput; // 再次输入新证书保护口令

    private Button smsButton; // 发送验证码按钮
    private Button resetButton; // 确定证书重置

    /**
     * Kept as a field so changePassword can write the updated cert back through the same DAO.
     */
    private CertDao certDao;

    private String phone = "";
    /**
     * Read by changePassword for its sdkID, certhash and private key, changed in place there, then
     * saved.
     */
    private Cert cert;

    // 定时器
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Each countdown runs from this value; countdown is reset to it when a countdown starts and
     * when one ends.
     */
    private final int timeoutSeconds = 60; // 倒计时秒数
    private int countdown = timeoutSeconds;

    /**
     * Each flag is true while its field is non-blank after trimming; every watcher reads the other
     * two to decide the reset button state.
     */
    private boolean smsFilled = false; // 短信验证码是否有输入
    private boolean newPwdFilled = false; // 新证书保护口令是否有输入
    private boolean confirmFilled = false; // 再次输入的证书保护口令是否有输入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yct_activity_cert_mac);

        loadCert();
        bindViews();
        addTextWatchers();
        bindClickListeners();
    }

    private void loadCert() {
        certDao = new CertDao(CertMacCodeActivity.this);
        // Looks up the single cert stored under the phone number saved in UserPrefs.
        cert = certDao.getOnlyCert(UserPrefs.getPhone(this));
        if (null == cert) {
            Toast.makeText(this, "无证书", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
    }

    private void bindViews() {
        titleText = findViewById(R.id.txt_title);
        backLayout = findViewById(R.id.rl_back);
        resetButton = findViewById(R.id.bt_reset);
        smsButton = findViewById(R.id.btn_sms);
        accountText = findViewById(R.id.tv_account);
        smsCodeInput = findViewById(R.id.et_sms_code);
        newPwdInput = findViewById(R.id.et_new_pwd);
        newPwdConfirmInput = findViewById(R.id.et_new_pwd2);

        titleText.setText("重置证书口令");
        // Kept in a field because both the SMS request and the code verification build their
        // params from it.
        phone = UserPrefs.getPhone(this);
        accountText.setText("手机号码："+phone);
        backLayout.setVisibility(View.VISIBLE);
    }

    private void addTextWatchers() {
        smsCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means a field holding only spaces counts as empty.
                String str = smsCodeInput.getText().toString().trim();
                if(str.length() == 0){
                    smsFilled = false;
                    // Clearing any one field disables reset at once, whatever the other two hold.
                    resetButton.setEnabled(false);
                } else {
                    smsFilled = true;
                    // Enabled only when the other two are also filled; e.g. typing a code while
                    // the confirm field is empty leaves the button disabled.
                    if (newPwdFilled && confirmFilled) {
                        resetButton.setEnabled(true);
                    } else {
                        resetButton.setEnabled(false);
                    }
                }
            }
        });

        newPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = newPwdInput.getText().toString().trim();
                if(str.length() == 0){
                    newPwdFilled = false;
                    resetButton.setEnabled(false);
                } else {
                    newPwdFilled = true;
                    if (smsFilled && confirmFilled) {
                        resetButton.setEnabled(true);
                    } else {
                        resetButton.setEnabled(false);
                    }
                }
            }
        });

        newPwdConfirmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = newPwdConfirmInput.getText().toString().trim();
                if(str.length() == 0){
                    confirmFilled = false;
                    resetButton.setEnabled(false);
                } else {
                    confirmFilled = true;
                    if (smsFilled && newPwdFilled) {
                        resetButton.setEnabled(true);
                    } else {
                        resetButton.setEnabled(false);
                    }
                }
            }
        });
    }

    private void bindClickListeners() {

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSmsCode();
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // submitReset runs only when the length and match checks pass; a failed check
                // shows its toast and sends nothing.
                if(validateInput()){
                    submitReset();
                }
            }
        });
    }

    /**
     * 验证输入
     */
    private boolean validateInput() {
        // The new password needs at least 8 characters after trimming; for example "  abc123 "
        // trims to 6 and is rejected.
        String str = newPwdInput.getText().toString().trim();
        if(str.length() < 8) {
            Toast.makeText(this, "新证书保护口令不能少于8位", Toast.LENGTH_SHORT).show();
            return false;
        }

        // The match check compares the untrimmed text, so "abcd1234" and "abcd1234 " count as
        // different.
        if(!newPwdInput.getText().toString().equals(newPwdConfirmInput.getText().toString())) {
            Toast.makeText(this, "两次输入的证书保护口令不一致", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * 重置证书口令
     */
    private void submitReset() {
        String smsCode = smsCodeInput.getText().toString().trim();
        String newPwd = newPwdInput.getText().toString().trim();

        // Only the trimmed code and new password go on; the confirm field is not read again.
        verifyMac(newPwd, smsCode);
    }

    /**
     * 短信验证码验证
     */
    private void verifyMac(String newPwd, final String smsCode) {
        // The VerifyMAC call runs off the main thread, and only its parsed code and message cross
        // back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String verifyParams = RequestBodyBuilder.buildMobileMacVerifyParams(phone, smsCode);
                String result = new UniTrust(CertMacCodeActivity.this, false).VerifyMAC(verifyParams);
                APPResponse appResopnse = new APPResponse(result);

                final int returnCode = appResopnse.getReturnCode();
                final String returnMsg = appResopnse.getReturnMsg();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 0 means the SMS code was accepted, and changePassword then starts
                        // its own worker thread; any other code shows the server's message and
                        // leaves every field as it is.
                        if (returnCode == 0) {
                            changePassword(newPwd, cert.getSdkID());
                        } else {
                            Toast.makeText(CertMacCodeActivity.this, returnMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    private void changePassword(final String newPwd, final int sdkId) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The request carries the access token, the cert's sdkID as a string, its current
                // certhash and the new password.
                String accessToken = UserPrefs.getAccessToken(CertMacCodeActivity.this);
                final String certhash = cert.getCerthash();
                String paramJson = RequestBodyBuilder.buildCertPwdChangeParams(accessToken, sdkId + "", certhash, newPwd);
                String resultJson = new UniTrust(CertMacCodeActivity.this, false).ChangeCertPWD(paramJson);
                final APPResponse appResopnse = new APPResponse(resultJson);

                final int returnCode = appResopnse.getReturnCode();
                final String returnMsg = appResopnse.getReturnMsg();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (returnCode == 0) {
                            // The stored private key is re-encrypted with the old certhash and the
                            // new password on the UI thread before anything is written.
                            String privatekey = CertUtil.reEncryptPrivateKey(cert.getPrivatekey(), certhash, newPwd, CertMacCodeActivity.this);
                            // An empty result leaves the stored cert untouched and keeps the page
                            // open, with a failure toast.
                            if (!TextUtils.isEmpty(privatekey)) {
                                cert.setPrivatekey(privatekey);
                                // The new password is stored as the certhash, so a later change
                                // passes it as the old value.
                                cert.setCerthash(newPwd);
                                // Saved under the phone number currently in UserPrefs, then the
                                // page closes.
                                certDao.updateCert(cert, UserPrefs.getPhone(CertMacCodeActivity.this));
                                Toast.makeText(CertMacCodeActivity.this, "证书修改口令成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(CertMacCodeActivity.this, "证书修改口令失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(CertMacCodeActivity.this, "证书修改口令失败:" + returnMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 发送验证码
     */
    private void requestSmsCode() {
        // The params are built once on the UI thread, before the worker starts, from the phone
        // field and the literal "5".
        String mobileMacParams = RequestBodyBuilder.buildMobileMacParams(phone, "5");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try{

                    // Any exception here (the call, JSON parsing, a missing returnCode or
                    // returnMsg) is logged and a failure toast is shown; the button stays enabled.
                    String result = new UniTrust(CertMacCodeActivity.this, false).GetMAC(mobileMacParams);
                    final JSONObject json = new JSONObject(result);
                    // getString throws when either key is missing, and the outer catch handles it.
                    final String returnCode = json.getString("returnCode");
                    final String returnMsg = json.getString("returnMsg");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // returnCode is compared as the string "0", not as a number.
                            if (returnCode.equals("0")) {

                                String certs = null;
                                try {
                                    certs = json.getString("result");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                JSONObject certJSON = null;
                                try {
                                    certJSON = new JSONObject(certs);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // The countdown starts only after a successful send, and it
                                // disables the button for its whole length.
                                startCountdown(60);
                                Toast.makeText(CertMacCodeActivity.this, "短信验证码发送成功", Toast.LENGTH_SHORT).show();

                            } else {
                                // On a rejected request the toast shows the code followed by the
                                // message, and the button keeps its enabled state.
                                Toast.makeText(CertMacCodeActivity.this, "" + returnCode + returnMsg, Toast.LENGTH_SHORT).show();
                                smsButton.setText("获取验证码");
                            }
                        }
                    });

                }catch(Exception e){
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CertMacCodeActivity.this, "短信验证码发送失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Created with the no-argument Handler constructor while the activity is being built on the
     * main thread, so Timer ticks are handled on the main thread, where they may touch views; what
     * == 1 marks a tick.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                onCountdownTick();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 启动倒计时
     *
     * */
    private void startCountdown(int timeout) {
        // The button is disabled and shows the full count before the first tick arrives.
        smsButton.setEnabled(false);
        smsButton.setText("等待" + timeoutSeconds + "秒");

        // A running timer is cancelled first so that two timers never decrement the same counter.
        if (timer != null) {
            timer.cancel();
        }
        countdown = timeoutSeconds;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // No delay and a 1000 ms period: the first tick comes at once, so the label goes from 60
        // to 59 right away, and the 60th tick, about 59 s later, brings countdown to 0 and
        // re-enables the button.
        timer.schedule(timerTask, 0, 1000);

    }

    private void onCountdownTick() {
        countdown--;
        // Any positive value is shown as the remaining seconds.
        if (countdown > 0) {
            smsButton.setText("等待" + countdown + "秒");
        } else {
            smsButton.setText("获取验证码");
            smsButton.setEnabled(true);

            // The timer and its task are cancelled and cleared, and countdown is reset so the next
            // send starts again from the full count.
            timer.cancel();
            timer = null;
            timerTask.cancel();
            timerTask = null;
            countdown = timeoutSeconds;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops new ticks; removing the handler's queued messages drops any
        // tick already posted so none reaches the views after destroy.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
