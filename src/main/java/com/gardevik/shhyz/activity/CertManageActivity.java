/*
 * Shows the one stored certificate for the current phone, with its display name and the days left
 * until it expires, and opens the detail, password change, rename and revoke pages.
 * refreshCertInfo reloads the cert from the DAO in onCreate and again in every onResume, so
 * changes made on those pages show when the user returns. When no cert is found, the name and day
 * views keep whatever the layout gives them.
 */
package com.gardevik.shhyz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gardevik.shhyz.R;
import com.gardevik.shhyz.request.CertUtil;
import com.gardevik.shhyz.request.UserPrefs;
import com.gardevik.shhyz.dao.CertDao;
import com.gardevik.shhyz.model.Cert;
import com.alderel.scsk.EnumCertDetailNo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 证书管理
 *
 * */
public class CertManageActivity extends AppCompatActivity {

    private TextView titleText; // 标题
    private RelativeLayout backLayout; // 返回按钮
    private TextView nameText; // 证书名称

    private TextView dayText; // 剩余天数标签
    private TextView dayNumText; // 天数-数字

    private LinearLayout certDetailLayout; // 证书详情
    private LinearLayout changePwdLayout; // 修改口令
    private LinearLayout renameLayout; // 证书重命名
    private LinearLayout deleteLayout; // 删除证书

    private CertDao certDao;
    /**
     * Replaced on every refresh from the DAO rather than kept between visits.
     */
    private Cert cert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yct_activity_cert_manage);
        bindViews();
        // onResume also runs right after onCreate, so the cert is loaded twice on first display.
        refreshCertInfo();
        bindClickListeners();
    }

    private void bindViews() {
        titleText = findViewById(R.id.txt_title); // 标题
        backLayout = findViewById(R.id.rl_back); // 返回按钮
        nameText = findViewById(R.id.txt_name); // 证书名称

        dayText = findViewById(R.id.txt_day); // 剩余天数标签
        dayNumText = findViewById(R.id.txt_day_num); // 天数-数字

        certDetailLayout = findViewById(R.id.ll_cert_detail); // 证书详情
        changePwdLayout = findViewById(R.id.ll_cert_change_pwd); // 修改口令
        renameLayout = findViewById(R.id.ll_cert_rename); // 证书重命名
        deleteLayout = findViewById(R.id.ll_cert_delete); // 删除证书

        titleText.setText("证书管理");
        backLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here picks up a rename, password change or revocation done on a page opened
        // from this one.
        refreshCertInfo();
    }

    /**
     * 刷新证书信息
     *
     * */
    private void refreshCertInfo() {
        certDao = new CertDao(CertManageActivity.this);
        cert = certDao.getOnlyCert(UserPrefs.getPhone(this));

        if (cert != null) {
            String certTypeName = cert.getCertname();
            // With no stored name, the default is the user's name plus "SM2证书" for the two listed
            // SM2 cert types and "RSA证书" for any other type, null included.
            if(TextUtils.isEmpty(certTypeName)){
                // 证书默认名称为姓名+选择的证书名，如：张三RSA证书，张三SM2证书
                String name = UserPrefs.getName(this);
                if ("个人移动证书_ALDEREL_SM2".equals(cert.getCerttype())
                        || "单位移动证书_ALDEREL_SM2".equals(cert.getCerttype())) {
                    certTypeName = name + "SM2证书";
                } else {
                    certTypeName = name + "RSA证书";
                }
            }

            nameText.setText(certTypeName);

            // The certificate's notAfter is parsed in the yyyyMMddHHmmss pattern, e.g.
            // "20301231235959", then reformatted as "2030-12-31" for getDaysUntil.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

            TimeZone timeZone = TimeZone.getTimeZone("UTC+8");
            formatter.setTimeZone(timeZone);
            format.setTimeZone(timeZone);

            String notAfter = CertUtil.getCertDetail(cert.getCertificate(), EnumCertDetailNo.EnumCertDetailNoNotAfter);
            Date certEndTime = null;
            try {
                // When parsing fails, the stack trace is printed and both day views are left
                // unchanged, because the expiry check comes after the parse.
                certEndTime = formatter.parse(notAfter);
                int compare_date = CertUtil.compareNotAfterWithNow(cert.getCertificate());
                // A negative comparison means the cert has expired, so the label is hidden and the
                // number view shows the expired text instead.
                if (compare_date < 0) {
                    dayText.setVisibility(View.GONE);
                    dayNumText.setText("已过期");
                } else {
                    // The day count comes from the date-only string, so the time of day within the
                    // end date is not used.
                    long dayCount = CertUtil.getDaysUntil(format.format(certEndTime));
                    dayNumText.setText(String.valueOf(dayCount));
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }


        }
    }

    private void bindClickListeners() {

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        certDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // None of these four intents carries extras.
                Intent intent = new Intent(CertManageActivity.this, CertDetailActivity.class);
                startActivity(intent);
            }
        });

        changePwdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CertManageActivity.this, CertResetPwdActivity.class);
                startActivity(intent);
            }
        });

        renameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CertManageActivity.this, CertRenameActivity.class);
                startActivity(intent);
            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CertManageActivity.this, CertRevokeActivity.class);
                startActivity(intent);
            }
        });

    }

}
