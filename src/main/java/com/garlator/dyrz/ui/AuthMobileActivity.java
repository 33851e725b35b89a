/*
 * Mobile number authentication screen that requires a name, ID number and mobile number, checks
 * them, and starts MobileVerifier.startMobileVerify with the activity as context. It registers
 * itself with ActivityManager under its local class name and removes that entry in onPause once it
 * is finishing.
 */
package com.garlator.dyrz.ui;

import android.view.View;
import android.widget.EditText;

import com.garlator.dyrz.auth.MobileVerifier;
import com.garlator.dyrz.utils.ActivityManager;
import com.alderel.umplus.dao.MResource;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.util.text.ValidateUtils;

public class AuthMobileActivity extends BaseActivity{
    private EditText                nameEdit;
    private EditText                idEdit;
    private EditText                mobileEdit;

    @Override
    protected void initLayout()
    {
        setContentView(MResource.getIdByName(this, "layout", "activity_auth_mobile"));
    }

    @Override
    protected void initViews()
    {
        showTitle("手机号认证");
        nameEdit = findViewById(MResource.getIdByName(this, "id", "auth_id_name_et"));
        idEdit = findViewById(MResource.getIdByName(this, "id", "auth_id_id_et"));
        mobileEdit = findViewById(MResource.getIdByName(this, "id", "auth_id_mobile_et"));
    }

    @Override
    protected void registerActivity()
    {
        ActivityManager.getInstance().putActivity(getLocalClassName(), this);
    }

    /**
     * All three fields must be non-empty, and the ID must also pass ValidateUtils.isIdCard. The
     * first failing check shows its toast and returns. The mobile number gets only the emptiness
     * check here.
     */
    public void onClick(View v)
    {
        hideKeyBoard();
        String name = nameEdit.getText().toString();
        String id = idEdit.getText().toString();
        String mobile = mobileEdit.getText().toString();

        if(name.length() == 0) {
            ToastUtils.show(getApplicationContext(), "请输入真实姓名!");
            return;
        }

        if(id.length() == 0)
        {
            ToastUtils.show(getApplicationContext(), "请输入身份证号!");
            return;
        }

        if(mobile.length() == 0)
        {
            ToastUtils.show(getApplicationContext(), "请输入手机号!");
            return;
        }

        //身份证校验
        if(!ValidateUtils.isIdCard(id)) {
            ToastUtils.show(getApplicationContext(), "身份证号有误!");
            return;
        }

        // A fresh MobileVerifier is created for each accepted submission.
        MobileVerifier mgr = new MobileVerifier();
        mgr.startMobileVerify(this, name, id, mobile);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // This check keeps the entry registered when the activity is paused but not finishing.
        if(isFinishing()) {
            ActivityManager.getInstance().closeActivity(getLocalClassName());
        }
    }
}
