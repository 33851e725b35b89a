/*
 * Bank card authentication screen that collects a name, ID number, mobile number and bank card
 * number, checks the input, and hands it to BankcardAuth.authenticate. The activity registers
 * itself with ActivityManager under its local class name and removes that entry in onPause once it
 * is finishing.
 */
package com.garlator.dyrz.ui;

import android.view.View;
import android.widget.EditText;

import com.garlator.dyrz.auth.BankcardAuth;
import com.garlator.dyrz.utils.ActivityManager;
import com.alderel.umplus.dao.MResource;
import cn.talrolor.lib.util.toast.ToastUtils;
import cn.talrolor.lib.util.text.ValidateUtils;

public class AuthBankActivity extends BaseActivity{
    private EditText                nameEdit;
    private EditText                idEdit;
    private EditText                mobileEdit;
    private EditText                bankEdit;

    @Override
    protected void initLayout()
    {
        setContentView(MResource.getIdByName(this, "layout", "activity_auth_bank"));
    }

    @Override
    protected void initViews()
    {
        showTitle("银行卡认证");
        nameEdit = findViewById(MResource.getIdByName(this, "id", "auth_id_name_et"));
        idEdit = findViewById(MResource.getIdByName(this, "id", "auth_id_id_et"));
        mobileEdit = findViewById(MResource.getIdByName(this, "id", "auth_id_mobile_et"));
        bankEdit = findViewById(MResource.getIdByName(this, "id", "auth_id_bank_et"));
    }

    @Override
    protected void registerActivity()
    {
        ActivityManager.getInstance().putActivity(getLocalClassName(), this);
    }

    /**
     * Reads all four fields and stops at the first failed check, showing a toast for it.
     * Authentication starts only after every check passes.
     */
    public void onClick(View v)
    {
        hideKeyBoard();

        String name = nameEdit.getText().toString();
        String id = idEdit.getText().toString();
        String mobile = mobileEdit.getText().toString();
        String bank = bankEdit.getText().toString();

        if(name.length() == 0) {
            ToastUtils.show(getApplicationContext(), "请输入真实姓名!");
            return;
        }

        if(id.length() == 0)
        {
            ToastUtils.show(getApplicationContext(), "请输入身份证号!");
            return;
        }

        if(bank.length() == 0)
        {
            ToastUtils.show(getApplicationContext(), "请输入银行卡号!");
            return;
        }

        //身份证校验
        if(!ValidateUtils.isIdCard(id)) {
            ToastUtils.show(getApplicationContext(), "身份证号有误!");
            return;
        }

        // Reached only when the name, ID and card number are non-empty and the ID passes
        // ValidateUtils.isIdCard. A new BankcardAuth is made for each accepted submission.
        BankcardAuth authMgr = new BankcardAuth();
        authMgr.authenticate(this, name, id, mobile, bank);
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // isFinishing separates a final close from a pause that keeps the activity. The removal
        // key must match the one used in registerActivity, which is getLocalClassName.
        if(isFinishing()) {
            ActivityManager.getInstance().closeActivity(getLocalClassName());
        }
    }
}
