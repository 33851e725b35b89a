/*
 * Lets the user pick one of the certificate business records passed in by the caller, revokes its
 * certificate, and reports the outcome back through setResult. The records arrive as a serialized
 * list extra, are turned into string maps on a worker thread and are shown in a list; tapping a
 * row asks for confirmation. If the certificate is stored locally for the logged-in account, a
 * password screen is started and UniTrustFunc.revokeCert runs on its result. Otherwise an SMS-code
 * screen is started and revokeCertByMobile runs instead. Fields such as mApplications, mCertID,
 * strCertSN and strCertPwd carry state from one step to the next.
 */
package com.alderel.umplus.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alderel.umplus.adapter.ApplicationAdapter;
import com.alderel.umplus.dao.AccountDao;
import com.alderel.umplus.dao.CertDao;
import com.alderel.umplus.dao.MResource;
import com.alderel.umplus.func.UniTrustFunc;
import com.alderel.umplus.model.Cert;
import com.alderel.umplus.model.CertBizs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CertBizsListActivity extends Activity {

    /**
     * Stays empty if the intent has no "CertBizsList" extra, in which case an empty list is shown.
     */
    private ArrayList<CertBizs> list = new ArrayList<CertBizs>();
    private List<Map<String, String>> mApplications;
    private ListView mApplicationsView;
    /**
     * Comes from the "appid" extra, falls back to the "appID" setting, and is passed on to the
     * SMS-code screen.
     */
    private String strAppName = "";
    private SharedPreferences sharedPrefs;
    /**
     * Error text handed back by cancelInputPwd. It stays empty unless a revoke call returned "-1"
     * or "2", so most cancel paths report an empty message.
     */
    private String strErr = "";
    private CertDao mCertDao = null;
    private AccountDao mAccountDao = null;
    /**
     * Filled from the "pwd" extra returned by the password screen and passed to revokeCert.
     */
    private String strCertPwd = "";
    /**
     * Stays -1 until a locally stored certificate matches the chosen serial number. It is sent to
     * revokeCert as text, so id 7 becomes "7".
     */
    private int mCertID = -1;
    /**
     * Set only by a row tap and read by the mobile revoke path.
     */
    private String strCertSN = "";

    /**
     * The two request codes tell onActivityResult which child screen is returning.
     */
    private final int SET_CERT_PWD_CODE = 14;
    private final int GET_SMS_MSG_CODE = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(MResource.getIdByName(this, "layout", "revokecertlist"));
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, MResource.getIdByName(this, "layout", "alderel_pwd_title"));

        TextView textViewTitle = (TextView) findViewById(MResource.getIdByName(this, "id", "header_text"));
        textViewTitle.setText("撤销证书");

        ImageButton button = (ImageButton) findViewById(MResource.getIdByName(this, "id", "btn_goback"));
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancelInputPwd();
            }
        });

        // Both DAOs get the same flag, read from SETTINGS_DB_CONFIG, which defaults to false when
        // it is unset.
        sharedPrefs = getSharedPreferences("alderel_settings", 0);
        boolean bValue = sharedPrefs.getBoolean("SETTINGS_DB_CONFIG", false);

        if (bValue) {
            mAccountDao = new AccountDao(this, Boolean.TRUE);
            mCertDao = new CertDao(this, Boolean.TRUE);
        } else {

            mAccountDao = new AccountDao(this, Boolean.FALSE);
            mCertDao = new CertDao(this, Boolean.FALSE);

        }

        Intent intent = this.getIntent();
        if (intent.getExtras().containsKey("CertBizsList")) {
            list = (ArrayList<CertBizs>) intent.getExtras().getSerializable("CertBizsList");
        }
        if (intent.getExtras().containsKey("appid")) {
            strAppName = intent.getExtras().getString("appid");
        }

        mApplicationsView = (ListView) findViewById(MResource.getIdByName(this, "id", "revokecertlist"));

        // An empty app id from the intent is replaced by the stored "appID", or stays "" if that
        // is unset too.
        if ("".equals(strAppName)) {
            sharedPrefs = getSharedPreferences("alderel_settings", 0);
            strAppName = sharedPrefs.getString("appID", "");
        }

        showCertBizsList();

    }

    /**
     * Builds the rows off the main thread and posts only the adapter update through a handler on
     * the main looper. If there is exactly one record and its certificate is found locally for the
     * logged-in account's name, the list is skipped and the password screen opens at once. The
     * early return means no adapter or click listener is ever set in that case.
     */
    private void showCertBizsList() {
        final Handler handler = new Handler(getMainLooper());

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    mApplications = getData(list);

                    if (mApplications.size() == 1) {
                        // This local variable hides the field of the same name, so the field stays
                        // "" on this shortcut. Only mCertID is needed later here.
                        String strCertSN = mApplications.get(0).get("certSN");
                        Cert cert = mCertDao.getCertByCertsn(strCertSN, mAccountDao.getLoginAccount().getName());
                        if (cert != null) {
                            mCertID = cert.getId();
                            Intent intent = new Intent(CertBizsListActivity.this, SetCertPwdActivity.class);

                            Bundle bundle = new Bundle();
                            bundle.putString("type", "35");
                            intent.putExtras(bundle);
                            CertBizsListActivity.this.startActivityForResult(intent, SET_CERT_PWD_CODE);
                            return;
                        }
                    }

                    final ApplicationAdapter adapter = new ApplicationAdapter(CertBizsListActivity.this, mApplications);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mApplicationsView.setAdapter(adapter);
                        }
                    });

                    // Each tap passes the row position and the shared handler on to the
                    // confirmation dialog.
                    mApplicationsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            showDeleteCert(handler, position);
                        }
                    });


                } catch (final Exception exc) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null message is checked first. A message containing "peer" gets
                            // the invalid-request toast; anything else gets the generic network
                            // toast.
                            if (exc.getMessage() != null && exc.getMessage().indexOf("peer") != -1) {
                                Toast.makeText(CertBizsListActivity.this, "无效的服务器请求", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CertBizsListActivity.this, "网络连接或访问服务异常", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }

        });
        thread.start();

    }

    /**
     * Confirmation dialog. The button labelled 确定 (confirm) starts doApplyCertByCertList for the
     * tapped row, and any exception it throws is shown as a toast; 取消 (cancel) only dismisses the
     * dialog.
     */
    private void showDeleteCert(final Handler handler, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(CertBizsListActivity.this);
        builder.setMessage("是否确定撤销证书？");
        builder.setIcon(MResource.getIdByName(CertBizsListActivity.this, "drawable", "alert"));
        builder.setTitle("提示");

        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    doApplyCertByCertList(handler, position);
                } catch (Exception e) {
                    Toast.makeText(CertBizsListActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Turns each record into a map keyed by field name; the "certSN" key is read back by the
     * single-row shortcut and by the tap handler. Non-string getters are joined with "" to become
     * text, so an applyStatus of 2 is stored as "2". An empty input gives an empty list.
     */
    private List<Map<String, String>> getData(List<CertBizs> list) {
        List<Map<String, String>> myData = new ArrayList<Map<String, String>>();

        for (CertBizs certBizs : list) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("requestNumber", certBizs.getRequestNumber());
            map.put("certSN", certBizs.getCertSN());
            map.put("commonName", certBizs.getCommonName());
            map.put("applyTime", certBizs.getApplyTime());
            map.put("applyStatus", "" + certBizs.getApplyStatus());
            map.put("certType", certBizs.getCertType());
            map.put("deviceUID", "" + certBizs.getDeviceUID());
            map.put("orderUID", "" + certBizs.getOrderUID());
            map.put("deviceNumber", certBizs.getDeviceNumber());
            map.put("deviceType", "" + certBizs.getDeviceType());
            map.put("deviceSys", "" + certBizs.getDeviceSys());
            map.put("deviceSysDes", certBizs.getDeviceSysDes());
            map.put("deviceStatus", "" + certBizs.getDeviceStatus());
            myData.add(map);
        }
        return myData;
    }

    /**
     * Runs on the main thread through the handler. It records the tapped row's serial number, then
     * chooses the password path when a local certificate exists and the SMS path otherwise.
     */
    private void doApplyCertByCertList(final Handler handler, final int position) {

        handler.post(new Runnable() {
            public void run() {

                strCertSN = mApplications.get(position).get("certSN");

                Cert cert = mCertDao.getCertByCertsn(strCertSN, mAccountDao.getLoginAccount().getName());
                if (cert != null) {
                    mCertID = cert.getId();
                    Intent intent = new Intent(CertBizsListActivity.this, SetCertPwdActivity.class);
                    Bundle bundle = new Bundle();
                    // Type "35" marks the request as a revocation, and onActivityResult checks for
                    // it when the password screen returns.
                    bundle.putString("type", "35");
                    intent.putExtras(bundle);
                    CertBizsListActivity.this.startActivityForResult(intent, SET_CERT_PWD_CODE);
                } else {
                    Intent intent = new Intent(CertBizsListActivity.this, GetSMSCodeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("appid", strAppName);
                    intent.putExtras(bundle);
                    CertBizsListActivity.this.startActivityForResult(intent, GET_SMS_MSG_CODE);
                }
            }
        });
    }

    /**
     * Password result: the returned "type" must be 35 and "pwd" holds the password; an OK result
     * with any other type leaves this screen open. SMS result: an OK result starts the mobile
     * revoke. A canceled result from either child ends this screen as canceled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case SET_CERT_PWD_CODE:

                if (resultCode == RESULT_OK) {
                    Bundle bundle = intent.getExtras();
                    int type = Integer.parseInt(bundle.getString("type"));
                    strCertPwd = bundle.getString("pwd");

                    if (type == 35) {
                        showRevokeCertActivity();
                        return;
                    }
                }
                if (resultCode == RESULT_CANCELED) {
                    cancelInputPwd();
                }

                break;

            case GET_SMS_MSG_CODE:
                if (resultCode == RESULT_OK) {

                    Bundle bundle = intent.getExtras();
                    String mobile = bundle.getString("mobile");
                    showRevokeCertByMobileActivity();

                }
                if (resultCode == RESULT_CANCELED) {
                    cancelInputPwd();
                }

            default:
                break;
        }

    }

    /**
     * Maps the revokeCert reply to an outcome. "1" finishes with RESULT_OK, "-1" means a wrong
     * password, "2" means the certificate does not exist, and any other reply, an empty string or
     * an exception ends as canceled with whatever strErr holds.
     */
    private void showRevokeCertActivity() {
        UniTrustFunc uniTrustFunc = new UniTrustFunc(this, this);
        try {
            String ret = uniTrustFunc.revokeCert(mAccountDao.getLoginAccount().getOrgName(), mCertID + "", strCertPwd, Boolean.FALSE);
            if (!"".equals(ret)) {
                if ("1".equals(ret)) {
                    Intent intent1 = new Intent();
                    this.setResult(RESULT_OK, intent1);
                    finish();
                } else if ("-1".equals(ret)) {
                    strErr = "证书密码错误";
                    cancelInputPwd();
                } else if ("2".equals(ret)) {
                    strErr = "指定证书不存在";
                    cancelInputPwd();
                } else {
                    cancelInputPwd();
                }
            } else {
                cancelInputPwd();
            }
        } catch (Exception e) {
            e.printStackTrace();
            cancelInputPwd();
        }
    }

    /**
     * Same outcome mapping for revocation by mobile, keyed on strCertSN. "1" succeeds and "-1"
     * sets a revoke-failed message; anything else ends as canceled.
     */
    private void showRevokeCertByMobileActivity() {
        UniTrustFunc uniTrustFunc = new UniTrustFunc(this, this);
        try {
            String ret = uniTrustFunc.revokeCertByMobile(mAccountDao.getLoginAccount().getOrgName(), strCertSN);
            if (!"".equals(ret)) {
                if ("1".equals(ret)) {
                    Intent intent1 = new Intent();
                    this.setResult(RESULT_OK, intent1);
                    finish();
                } else if ("-1".equals(ret)) {
                    strErr = "撤销证书失败";
                    cancelInputPwd();
                } else {
                    cancelInputPwd();
                }
            } else {
                cancelInputPwd();
            }
        } catch (Exception e) {
            e.printStackTrace();
            cancelInputPwd();
        }
    }

    /**
     * Back is handled here so the caller always gets a canceled result carrying type "35" and
     * strErr, instead of the default finish with no data.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            cancelInputPwd();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Every failure and cancel path ends here, returning RESULT_CANCELED with type "35" and the
     * current error text before finishing.
     */
    private void cancelInputPwd() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("type", "35");
        bundle.putString("errmsg", strErr);
        intent.putExtras(bundle);
        this.setResult(RESULT_CANCELED, intent);
        finish();
    }

}
