/*
 * Face identity verification screen that takes a real name and an ID number, checks both, and
 * starts verification through the TencentAuthManager singleton. Like the other authentication
 * screens, it registers with ActivityManager by its local class name and unregisters in onPause
 * when it is finishing.
 */
package com.garlator.dyrz.ui;

import android.view.View;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;

import com.garlator.dyrz.auth.TencentAuthManager;
import com.garlator.dyrz.utils.ActivityManager;
import com.alderel.umplus.dao.MResource;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.util.text.ValidateUtils;

public class AuthFaceIdActivity extends BaseActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback{
    private EditText                nameEdit;
    private EditText                idEdit;

    @Override
    protected void initLayout()
    {
        setContentView(MResource.getIdByName(this, "layout", "activity_auth_id"));
    }

    @Override
    protected void initViews()
    {
        showTitle("身份认证");
        nameEdit = findViewById(MResource.getIdByName(this, "id", "auth_id_name_et"));
        idEdit = findViewById(MResource.getIdByName(this, "id", "auth_id_id_et"));
    }

    @Override
    protected void registerActivity()
    {
        ActivityManager.getInstance().putActivity(getLocalClassName(), this);
    }

    @Override
    public void onClick(View v)
    {
        hideKeyBoard();
        submitVerification();
    }

    /**
     * Stops at the first failing check with a toast, in this order: empty name, empty ID, then an
     * ID rejected by ValidateUtils.isIdCard. No state is kept between taps, so each tap checks the
     * current field text again.
     */
    private void submitVerification()
    {
        String name = nameEdit.getText().toString();
        String id = idEdit.getText().toString();

        if(name.length() == 0) {
            ToastUtils.show(getApplicationContext(), "请输入真实姓名!");
            return;
        }

        if(id.length() == 0)
        {
            ToastUtils.show(getApplicationContext(), "请输入身份证号!");
            return;
        }

        //身份证校验
        if(!ValidateUtils.isIdCard(id)) {
            ToastUtils.show(getApplicationContext(), "身份证号有误!");
            return;
        }

        TencentAuthManager.getInstance().startVerify(this, name, id);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Unregisters only when the activity is really closing; a plain pause keeps the entry.
        if(isFinishing()) {
            ActivityManager.getInstance().closeActivity(getLocalClassName());
        }
    }
}
