/*
 * Shows the details of the one certificate stored for the logged-in account. onCreate sets up the
 * header, fills the detail rows and then wires the back button, in that order. loadCert reads the
 * account from UserPrefs and loads the certificate through CertDao. It then asks CertUtil for
 * standard fields and for extension values looked up by OID, and hides each optional row whose
 * value is null or empty. A missing certificate, or any exception while the rows are filled, ends
 * in a toast.
 */
package com.gardevik.shhyz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gardevik.shhyz.R;
import com.gardevik.shhyz.request.UserPrefs;
import com.gardevik.shhyz.request.CertUtil;
import com.gardevik.shhyz.dao.CertDao;
import com.gardevik.shhyz.model.Cert;
import com.alderel.scsk.EnumCertDetailNo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

// 证书详情页面
public class CertDetailActivity extends AppCompatActivity {
    /**
     * Header title and back-button container, both found in initViews and used again by
     * setListeners.
     */
    private TextView txt_title;
    private RelativeLayout rl_back;

    /**
     * initViews must run before setListeners, because setListeners uses rl_back, which only
     * initViews assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yct_activity_cert_detail);
        initViews();
        loadCert();
        setListeners();
    }

    private void initViews() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);

        // The header reads "Certificate details" and the back row, which setListeners binds to
        // finish, is made visible.
        txt_title.setText("证书详情");
        rl_back.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the account id from UserPrefs, loads that account's certificate, and copies its fields
     * into the layout row by row.
     */
    private void loadCert() {
        CertDao certDao = new CertDao(this);
        String accountId = UserPrefs.getAccount(this);

        // A null result skips all row filling and leads to the "certificate does not exist" toast
        // at the end.
        Cert cert = certDao.getOnlyCert(accountId);

        // 要将Cert的内容填入到页面中
        SimpleDateFormat sourceDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // Validity times come back as 14-digit yyyyMMddHHmmss strings and are shown in dashed date
        // form with a colon-separated time.
        SimpleDateFormat destDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Both formats share one zone, so the parse-then-format step keeps the same wall-clock
        // digits with no shift between them.
        TimeZone timeZone = TimeZone.getTimeZone("UTC+8");
        sourceDateFormat.setTimeZone(timeZone);
        destDateFormat.setTimeZone(timeZone);

        if (cert != null) {
            String certStr = cert.getCertificate();
            // One try covers every lookup, so the first failure skips all later rows and toasts
            // the exception's message. For example, a non-numeric version makes parseInt throw.
            // The version shown is the returned value plus one, so "2" displays as 3. The issuer
            // row joins CN, O and C with commas.
            try {
                ((TextView) findViewById(R.id.tvversion)).setText("" + (Integer.parseInt(CertUtil.getCertDetail(certStr, EnumCertDetailNo.EnumCertDetailNoVERSION)) + 1));
                ((TextView) findViewById(R.id.tvsignalg)).setText(CertUtil.getCertDetail(certStr, EnumCertDetailNo.EnumCertDetailNoSignAlgo));
                ((TextView) findViewById(R.id.tvcertsn)).setText(CertUtil.getCertDetail(certStr, EnumCertDetailNo.EnumCertDetailNoSN));
                ((TextView) findViewById(R.id.tvsubject)).setText(CertUtil.getCertDetail(certStr, EnumCertDetailNo.EnumCertDetailNoSubjectCN));
                ((TextView) findViewById(R.id.tvissue)).setText(CertUtil.getCertDetail(certStr, EnumCertDetailNo.EnumCertDetailNoIssuerCN) + "," + CertUtil.getCertDetail(certStr, EnumCertDetailNo.EnumCertDetailNoIssuerO) + "," + CertUtil.getCertDetail(certStr, EnumCertDetailNo.EnumCertDetailNoIssuerC));
                // A string that does not match the 14-digit pattern makes parse throw a
                // ParseException, which the catch below handles.
                String notBefore = CertUtil.getCertDetail(certStr, EnumCertDetailNo.EnumCertDetailNoNotBefore);
                String notAffter = CertUtil.getCertDetail(certStr, EnumCertDetailNo.EnumCertDetailNoNotAfter);
                Date beforeTime = sourceDateFormat.parse(notBefore);
                Date afterTime = sourceDateFormat.parse(notAffter);

                ((TextView) findViewById(R.id.tvaftertime)).setText(destDateFormat.format(afterTime));
                ((TextView) findViewById(R.id.tvbeforetime)).setText(destDateFormat.format(beforeTime));

                // 证书链相关
                RelativeLayout rl_certchainURL = (RelativeLayout) findViewById(R.id.rl_certchainURL);
                // The certificate-chain row shows only when this extension has a non-empty value.
                // The check behaves the same for null because "".equals(null) is false.
                String certchainpath = CertUtil.getCertExtInfo("1.2.156.1.8888.144", certStr);

                if ("".equals(certchainpath) || certchainpath == null) {
                    rl_certchainURL.setVisibility(View.GONE);
                } else {
                    rl_certchainURL.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tvcertchainpath)).setText(certchainpath);
                }

                // 介质信息相关
                if (2 == cert.getSavetype()) {
                    ((TextView) findViewById(R.id.tvsavetype)).setText("蓝牙KEY");
                    // Save types 2 (Bluetooth key) and 4 (Bluetooth SIM card) show the device
                    // serial row unless getDevicesn is the empty string.
                    if (!"".equals(cert.getDevicesn())) {
                        findViewById(R.id.relativeLayoutsn).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.tvdevicesn)).setText(cert.getDevicesn());
                    } else {
                        findViewById(R.id.relativeLayoutsn).setVisibility(View.GONE);
                    }
                } else if (4 == cert.getSavetype()) {
                    ((TextView) findViewById(R.id.tvsavetype)).setText("蓝牙SIM卡");
                    if (!"".equals(cert.getDevicesn())) {
                        findViewById(R.id.relativeLayoutsn).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.tvdevicesn)).setText(cert.getDevicesn());
                    } else {
                        findViewById(R.id.relativeLayoutsn).setVisibility(View.GONE);
                    }
                } else {
                    ((TextView) findViewById(R.id.tvsavetype)).setText("移动设备");
                    // Any other save type is labelled as a mobile device and never shows a device
                    // serial.
                    findViewById(R.id.relativeLayoutsn).setVisibility(View.GONE);
                }

                //subjectUID相关
                RelativeLayout rl_subjectUID = (RelativeLayout) findViewById(R.id.rl_subjectUID);

                // 密钥长度
                if ("个人移动证书_ALDEREL_SM2".equals(cert.getCerttype()) || "单位移动证书_ALDEREL_SM2".equals(cert.getCerttype()) || cert.getCerttype().contains("SM2")) {
                    // The two named types both contain "SM2", so the contains test alone decides
                    // this branch. If getCerttype returns null, the contains call throws and ends
                    // in the catch toast. Non-SM2 certificates show a fixed "2048-bit" label that
                    // is not read from the certificate.
                    findViewById(R.id.relativeLayoutKeySize).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.relativeLayoutKeySize).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tvcertKeySize)).setText("2048位");
                }

                //身份证号
                String IdentityCode = CertUtil.getCertExtInfo("1.2.156.10260.4.1.1", certStr);
                // The value from the first OID is used, and the second OID is tried only when the
                // first gives null or empty. The row is hidden when both are empty.
                if ("".equals(IdentityCode) || IdentityCode == null) {
                    IdentityCode = CertUtil.getCertExtInfo("1.2.156.1.8888.148", certStr);
                }
                if ("".equals(IdentityCode) || IdentityCode == null) {
                    rl_subjectUID.setVisibility(View.GONE);
                } else {
                    rl_subjectUID.setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tvcertunicode)).setText(IdentityCode);
                }

                // Each block from here to the end of the try looks up one extension OID and shows
                // its row with the value, or hides the row when the value is null or empty.
                String OrganizationCode = CertUtil.getCertExtInfo("1.2.156.10260.4.1.3", certStr);
                if ("".equals(OrganizationCode) || OrganizationCode == null) {
                    findViewById(R.id.relativeLayout12).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.relativeLayout12).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tvcerticnumber)).setText(OrganizationCode);
                }

                String taxNo = CertUtil.getCertExtInfo("1.2.156.10260.4.1.5", certStr);
                if ("".equals(taxNo) || taxNo == null) {
                    findViewById(R.id.relativeLayout13).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.relativeLayout13).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tvcerttaxnumber)).setText(taxNo);
                }

                String orgCode = CertUtil.getCertExtInfo("1.2.156.10260.4.1.4", certStr);
                if ("".equals(orgCode) || orgCode == null) {
                    findViewById(R.id.relativeLayout14).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.relativeLayout14).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tvcertorgcode)).setText(orgCode);
                }

                String instit_No = CertUtil.getCertExtInfo("1.2.156.10260.4.1.2", certStr);
                if ("".equals(instit_No) || instit_No == null) {
                    findViewById(R.id.relativeLayout15).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.relativeLayout15).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tvcertinsnumber)).setText(instit_No);
                }

                // These OIDs form a second family under the same prefix, and each one controls its
                // own row and TextView in the same way.
                String accessFundtNo = CertUtil.getCertExtInfo("1.2.156.112570.11.201", certStr);
                if ("".equals(accessFundtNo) || accessFundtNo == null) {
                    findViewById(R.id.relativeLayout16).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.relativeLayout16).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tvcertaccfundnumber)).setText(accessFundtNo);
                }

                String institutionNo = CertUtil.getCertExtInfo("1.2.156.112570.11.202", certStr);
                if ("".equals(institutionNo) || institutionNo == null) {
                    findViewById(R.id.relativeLayout17).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.relativeLayout17).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tvcertinstinumber)).setText(institutionNo);
                }

                String assessTakeNo = CertUtil.getCertExtInfo("1.2.156.112570.11.203", certStr);
                if ("".equals(assessTakeNo) || assessTakeNo == null) {
                    findViewById(R.id.relativeLayout18).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.relativeLayout18).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tvcertassnumber)).setText(assessTakeNo);
                }

                String govNo = CertUtil.getCertExtInfo("1.2.156.112570.11.204", certStr);
                if ("".equals(govNo) || govNo == null) {
                    findViewById(R.id.relativeLayout19).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.relativeLayout19).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tvcertgovnumber)).setText(govNo);
                }

                String legalPersonNo = CertUtil.getCertExtInfo("1.2.156.112570.11.207", certStr);
                if ("".equals(legalPersonNo) || legalPersonNo == null) {
                    findViewById(R.id.relativeLayout20).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.relativeLayout20).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tvcertlawlicence)).setText(legalPersonNo);
                }

                String personalNo = CertUtil.getCertExtInfo("1.2.156.112570.11.208", certStr);
                if ("".equals(personalNo) || personalNo == null) {
                    findViewById(R.id.relativeLayout21).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.relativeLayout21).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tvcertindilicence)).setText(personalNo);
                }

                String offcialNo = CertUtil.getCertExtInfo("1.2.156.112570.11.209", certStr);
                if ("".equals(offcialNo) || offcialNo == null) {
                    findViewById(R.id.relativeLayout22).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.relativeLayout22).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tvcertforeigncode)).setText(offcialNo);
                }

                String credentialNo = CertUtil.getCertExtInfo("1.2.156.112570.11.210", certStr);
                if ("".equals(credentialNo) || credentialNo == null) {
                    findViewById(R.id.relativeLayout23).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.relativeLayout23).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tvcertcrednumber)).setText(credentialNo);
                }
            } catch (Exception e) {
                // Any exception from the lookups, parsing or view casts lands here after whatever
                // rows were already filled.
                Toast.makeText(CertDetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Shown when no certificate is stored for the account; the detail rows keep their
            // layout defaults.
            Toast.makeText(this, "证书不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The back row closes this activity.
     */
    private void setListeners() {
        rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
