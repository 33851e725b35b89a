/*
 * Shows the current user's seal image. loadSeal finds the user's only certificate, uses its serial
 * number to fetch the seal record, decodes the record's base64 picture with CertUtil and puts it
 * in the ImageView. initViews must run first, because loadSeal writes into sealImage. The bitmap
 * is kept in a field so onDestroy can recycle it.
 */
package com.gardevik.shhyz.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gardevik.shhyz.R;
import com.gardevik.shhyz.request.CertUtil;
import com.gardevik.shhyz.request.UserPrefs;
import com.gardevik.shhyz.dao.CertDao;
import com.gardevik.shhyz.dao.SealInfoDao;

public class SealManageActivity extends AppCompatActivity {

    private TextView titleView;
    private RelativeLayout backLayout;

    private ImageView sealImage;
    private Bitmap sealBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yct_activity_seal_manage);

        initViews();
        loadSeal();
        bindListeners();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.txt_title);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);

        sealImage = (ImageView) findViewById(R.id.img_seal);

        titleView.setText("电子印章");
        backLayout.setVisibility(View.VISIBLE);
    }

    //加载印章信息
    private void loadSeal() {
        CertDao certDao = new CertDao(this);
        String userid = UserPrefs.getUserId(this);
        // Both lookups are dereferenced directly, so a certificate and a seal record for it must
        // exist before this screen opens, or onCreate throws.
        String certSn = certDao.getOnlyCert(userid).getCertsn();

        SealInfoDao sealInfoDao = new SealInfoDao(this);
        String base64Str = sealInfoDao.getSealByCertsn(certSn, userid).getPicdata();
        sealBitmap = CertUtil.decodeBitmap(base64Str);

        sealImage.setImageBitmap(sealBitmap);
        sealImage.invalidate();
    }

    private void bindListeners() {
        backLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Recycling frees the pixel memory at once. The isRecycled check and setting the field to
        // null keep it from being recycled twice.
        if (sealBitmap != null && !sealBitmap.isRecycled()) {
            sealBitmap.recycle();
            sealBitmap = null;
        }

        super.onDestroy();
    }
}
