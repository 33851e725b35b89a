/*
 * Verifies a mobile number by SMS code before returning it to the caller. Requesting a code
 * validates the number, calls UniTrustFunc.getMobileMac, stores the returned value in txtMac and
 * starts a 60-second countdown on the request button. A Timer thread posts a what=1 message each
 * second, and the handler runs update on the main thread to relabel or re-enable the button. OK
 * compares the typed code with txtMac's text and, on a match, finishes with result -1 and the
 * number. The back key and back button finish with result 0.
 */
package com.alderel.umplus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alderel.umplus.dao.MResource;
import com.alderel.umplus.func.UniTrustFunc;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetSMSCodeActivity extends Activity {
    private Button btnCode;
    private EditText etAccount;
    private EditText etSMSCode;
    private ImageView okBtn;
    private TextView txtMac;

    private String strAppID = "";

    private UniTrustFunc uniTrustFunc = null;

    private final int COUNT_DOWN_NUM = 60;
    /**
     * Seconds left on the countdown. update decrements before displaying, so the first tick shows
     * 59, and it is reset to 60 when it reaches zero.
     */
    private int count = 60;

    /**
     * Replaced by showCountDown, and set to null in update at zero and in onDestroy.
     */
    private Timer timer = new Timer();
    private TimerTask task = null;

    /**
     * Built on the thread creating the activity, so update runs where the button may be changed;
     * messages other than what=1 only reach the base handler.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                GetSMSCodeActivity.this.update();
            }

            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(MResource.getIdByName(this, "layout", "alderel_smslogin_activity"));
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, MResource.getIdByName(this, "layout", "alderel_pwd_title"));
        ((TextView) findViewById(MResource.getIdByName(this, "id", "header_text"))).setText("短信验证码验证");
        ((ImageButton) findViewById(MResource.getIdByName(this, "id", "btn_goback"))).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GetSMSCodeActivity.this.cancelInputSMSCode();
            }
        });
        Intent intent = getIntent();
        // getExtras must be non-null here; a missing "appid" leaves strAppID empty.
        if (intent.getExtras().getString("appid") != null) {
            this.strAppID = intent.getExtras().getString("appid");
        }
        this.uniTrustFunc = new UniTrustFunc(this, this);
        this.etAccount = (EditText) findViewById(MResource.getIdByName(this, "id", "et_account"));
        this.etSMSCode = (EditText) findViewById(MResource.getIdByName(this, "id", "et_sms"));
        this.txtMac = (TextView) findViewById(MResource.getIdByName(this, "id", "text_mac"));
        this.etAccount.setText("");
        this.etSMSCode.setText("");
        SpannableString ss1 = new SpannableString("手机号码");
        // Size 15 in dip units (true), with flag 33 = SPAN_EXCLUSIVE_INCLUSIVE, over the whole
        // hint text.
        ss1.setSpan(new AbsoluteSizeSpan(15, true), 0, ss1.length(), 33);
        this.etAccount.setHint(new SpannedString(ss1));
        SpannableString ss2 = new SpannableString("短信验证码");
        ss2.setSpan(new AbsoluteSizeSpan(15, true), 0, ss2.length(), 33);
        this.etSMSCode.setHint(new SpannedString(ss2));
        this.etAccount.requestFocus();
        this.etAccount.setFocusable(true);
        this.etAccount.setFocusableInTouchMode(true);
        this.btnCode = (Button) findViewById(MResource.getIdByName(this, "id", "btn_sms"));
        this.btnCode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The sending label shows until getMsgCode either starts the countdown or puts
                // back the request label on failure.
                GetSMSCodeActivity.this.btnCode.setText("正在发送...");
                GetSMSCodeActivity.this.getMsgCode();
            }
        });
        this.okBtn = (ImageView) findViewById(MResource.getIdByName(this, "id", "btn_set_password"));
        this.okBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                GetSMSCodeActivity.this.checkSMSCode();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        // Removes queued what=1 messages so update cannot touch the button after destroy.
        this.handler.removeMessages(1);
        super.onDestroy();
    }

    private void checkSMSCode() {
        String strAccount = this.etAccount.getText().toString().trim();
        String strSMSCode = this.etSMSCode.getText().toString().trim();
        if (TextUtils.isEmpty(strAccount)) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(strSMSCode)) {
            Toast.makeText(this, "短信验证码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!this.txtMac.getText().toString().trim().equals(strSMSCode)) {
            Toast.makeText(this, "短信验证码错误", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("type", "");
            bundle.putString("mobile", "" + strAccount);
            intent.putExtras(bundle);
            // -1 is RESULT_OK; "mobile" carries the trimmed number, while the code request used
            // the untrimmed text.
            setResult(-1, intent);
            finish();
        }
    }

    private void getMsgCode() {
        // Main-looper handler local to this call; it shadows the countdown handler field.
        final Handler handler = new Handler(getMainLooper());
        final String account = this.etAccount.getText().toString();
        if (TextUtils.isEmpty(account)) {
            this.btnCode.setText("获取验证码");
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else if (isAccountValid(account)) {
            new Thread() {
                public void run() {
                    try {
                        // The worker thread only posts this block, so getMobileMac and the view
                        // updates run on the main thread; the outer catch covers only the posting.
                        handler.post(new Runnable() {
                            public void run() {
                                try {
                                    String modile = GetSMSCodeActivity.this.uniTrustFunc.getMobileMac(account, "2", GetSMSCodeActivity.this.strAppID);
                                    GetSMSCodeActivity.this.txtMac.setText(modile);
                                    Toast.makeText(GetSMSCodeActivity.this, "短信已发送，请等待", Toast.LENGTH_SHORT).show();
                                    // The countdown length comes from the count field and fixed
                                    // label text, not from this argument.
                                    GetSMSCodeActivity.this.showCountDown(60);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    GetSMSCodeActivity.this.btnCode.setText("获取验证码");
                                    Toast.makeText(GetSMSCodeActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } catch (Exception e) {
                        final Exception e2 = e;
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            public void run() {
                                GetSMSCodeActivity.this.btnCode.setText("获取验证码");
                                Toast.makeText(GetSMSCodeActivity.this, e2.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }.start();
        } else {
            this.btnCode.setText("获取验证码");
            Toast.makeText(this, "请输入有效手机号码", Toast.LENGTH_SHORT).show();
        }
    }

    private void showCountDown(int second) {
        this.btnCode.setEnabled(false);
        this.btnCode.setText("等待60秒");
        // Cancelling any earlier timer keeps two timers from ticking the same counter.
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = new Timer();
        this.task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 1;
                GetSMSCodeActivity.this.handler.sendMessage(message);
            }
        };
        // Delay 0 and period 1000 ms: the first tick comes at once, then one per second.
        this.timer.schedule(this.task, 0, 1000);
    }

    private void update() {
        // Example: count 60 becomes 59 and shows "等待59秒". On the 60th tick it reaches 0, the
        // button is re-enabled, and the timer and task are dropped.
        this.count--;
        if (this.count > 0) {
            this.btnCode.setText("等待" + this.count + "秒");
            return;
        }
        this.btnCode.setText("获取验证码");
        this.btnCode.setEnabled(true);
        this.timer.cancel();
        this.timer = null;
        this.task.cancel();
        this.task = null;
        // Restored so the next request counts a full 60 seconds again.
        this.count = 60;
    }

    private boolean isAccountValid(String account) {
        Matcher mobileMatcher = Pattern.compile("^((1[3,5,8][0-9])|(14[5,7])|(17[0,6,7,8]))\\d{8}$").matcher(account);
        Matcher emailMatcher = Pattern.compile("\\p{Alpha}\\w{2,15}[@][a-z0-9]{3,}[.]\\p{Lower}{2,}").matcher(account);
        // These results are not used; only the 11-digit mobile check below decides.
        if (!mobileMatcher.matches()) {
            emailMatcher.matches();
        }
        // Only 11-character input can pass. "13812345678" passes through 13[0-9] plus eight
        // digits, and "16612345678" through 166.
        if (account.length() != 11) {
            return false;
        }
        return Pattern.compile("^((13[0-9])|(14[5,7,9])|(15([0-3]|[5-9]))|(166)|(17[0,1,3,5,6,7,8])|(18[0-9])|(19[8|9]))\\d{8}$").matcher(account).matches();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KEYCODE_BACK and 0 is ACTION_DOWN; all other keys and actions go to the default
        // handling.
        if (keyCode != 4 || event.getAction() != 0) {
            return super.onKeyDown(keyCode, event);
        }
        cancelInputSMSCode();
        return true;
    }

    private void cancelInputSMSCode() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("type", "");
        intent.putExtras(bundle);
        // 0 is RESULT_CANCELED; the result carries only an empty "type", with no number.
        setResult(0, intent);
        finish();
    }
}
