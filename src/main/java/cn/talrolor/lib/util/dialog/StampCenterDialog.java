/*
 * Shows a full-screen seal-type picker and reports the tapped row to a StampSelectListener.
 * initView picks one of two setups: with no sealTypeList the role decides whether the personal or
 * the company group shows, otherwise each code "1" to "5" in the list reveals one row and its
 * group. Both paths end in initData, which wires every row and the close icon to onClick, then
 * greys out and unclicks rows whose codes appear in the JSON "data" array. onClick maps the tapped
 * row to a flag and a seal-type string for the listener.
 */
package cn.talrolor.lib.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * <p>
 * 印章中心弹框
 * 需传入 role 角色
 * ！！！==[0:企业 1:个人]==!!!
 * </p>
 *
 */
@Keep
public class StampCenterDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    /**
     * Only a value of 1 counts as personal; null or any other value takes the company branch in
     * both oldBusinessLogic and initData.
     */
    private Integer role;

    /**
     * JSON object text whose "data" array lists the seal codes to disable; it is read only in
     * initData.
     */
    private String json;

    private TextView go_login_title;

    private StampCenterDialog.StampSelectListener listener;

    /** 新增印章种类 */
    private List<String> sealTypeList;

    /**
     * sealTypeList may be null, which selects the role-based setup; any non-null list, even an
     * empty one, selects the list-driven setup.
     */
    public StampCenterDialog(Context context, Integer role, String json, List<String> sealTypeList, StampCenterDialog.StampSelectListener listener) {
        super(context, R.style.Theme_Light_Dialog);
        mContext = context;
        this.listener = listener;
        this.role = role;
        this.json = json;
        this.sealTypeList = sealTypeList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_go_stamp_dialog);
        // Only outside touches are blocked here; back-press cancelling stays enabled, unlike
        // VerifyPersonalCenterDialog.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        go_login_title = findViewById(R.id.go_login_title);
        if (sealTypeList == null) {
            oldBusinessLogic();
        } else {
            newBusinessLogic();
        }
    }

    /**
     * Both groups start hidden so that a group appears only when at least one of its rows is
     * requested: codes 1 and 2 belong to the personal group, 3, 4 and 5 to the company group.
     * Example: ["2", "5"] shows the sign-seal row under personal and the make row under company,
     * with both groups visible.
     */
    private void newBusinessLogic() {
        ImageView lib_stamp_close_iv = findViewById(R.id.lib_stamp_close_iv);
        LinearLayout companyType = findViewById(R.id.company_type);
        LinearLayout personalType = findViewById(R.id.personal_type);
        companyType.setVisibility(View.GONE);
        personalType.setVisibility(View.GONE);

        LinearLayout lib_personal_seal_ll = findViewById(R.id.lib_personal_seal_ll);
        if (sealTypeList.contains("1")) {
            lib_personal_seal_ll.setVisibility(View.VISIBLE);
            personalType.setVisibility(View.VISIBLE);
        } else {
            lib_personal_seal_ll.setVisibility(View.GONE);
        }
        LinearLayout lib_sign_seal_ll = findViewById(R.id.lib_sign_seal_ll);
        if (sealTypeList.contains("2")) {
            lib_sign_seal_ll.setVisibility(View.VISIBLE);
            personalType.setVisibility(View.VISIBLE);
        } else {
            lib_sign_seal_ll.setVisibility(View.GONE);
        }
        LinearLayout lib_company_public_seal_ll = findViewById(R.id.lib_company_public_seal_ll);
        if (sealTypeList.contains("3")) {
            lib_company_public_seal_ll.setVisibility(View.VISIBLE);
            companyType.setVisibility(View.VISIBLE);
        } else {
            lib_company_public_seal_ll.setVisibility(View.GONE);
        }
        LinearLayout company_personal_type = findViewById(R.id.company_personal_type_ll);
        if (sealTypeList.contains("4")) {
            company_personal_type.setVisibility(View.VISIBLE);
            companyType.setVisibility(View.VISIBLE);
        } else {
            company_personal_type.setVisibility(View.GONE);
        }
        LinearLayout company_make_type = findViewById(R.id.company_make_type_ll);
        if (sealTypeList.contains("5")) {
            company_make_type.setVisibility(View.VISIBLE);
            companyType.setVisibility(View.VISIBLE);
        } else {
            company_make_type.setVisibility(View.GONE);
        }
        // Disabling in initData follows role rather than sealTypeList: with role 1 only rows 1 and
        // 2 can be greyed out, whichever rows are shown here.
        initData(lib_personal_seal_ll, lib_sign_seal_ll, lib_stamp_close_iv, lib_company_public_seal_ll, company_personal_type, company_make_type);
    }

    private void oldBusinessLogic() {
        LinearLayout lib_personal_seal_ll = findViewById(R.id.lib_personal_seal_ll);
        LinearLayout lib_sign_seal_ll = findViewById(R.id.lib_sign_seal_ll);
        ImageView lib_stamp_close_iv = findViewById(R.id.lib_stamp_close_iv);
        LinearLayout companyType = findViewById(R.id.company_type);
        LinearLayout personalType = findViewById(R.id.personal_type);
        LinearLayout lib_company_public_seal_ll = findViewById(R.id.lib_company_public_seal_ll);
        LinearLayout company_personal_type = findViewById(R.id.company_personal_type_ll);
        LinearLayout company_make_type = findViewById(R.id.company_make_type_ll);
        // Only the group is chosen here; rows inside it keep the visibility set by the layout.
        if (role != null && role == 1) {
            personalType.setVisibility(View.VISIBLE);
            companyType.setVisibility(View.GONE);
        } else {
            personalType.setVisibility(View.GONE);
            companyType.setVisibility(View.VISIBLE);
        }
        initData(lib_personal_seal_ll, lib_sign_seal_ll, lib_stamp_close_iv, lib_company_public_seal_ll, company_personal_type, company_make_type);
    }

    /**
     * Listeners are attached first so the later setOnClickListener(null) calls can detach them
     * from disabled rows; reversing the order would make those rows clickable again.
     */
    private void initData(LinearLayout lib_personal_seal_ll, LinearLayout lib_sign_seal_ll, ImageView lib_stamp_close_iv, LinearLayout lib_company_public_seal_ll, LinearLayout company_personal_type, LinearLayout company_make_type) {
        lib_personal_seal_ll.setOnClickListener(this);
        lib_sign_seal_ll.setOnClickListener(this);
        lib_stamp_close_iv.setOnClickListener(this);
        lib_company_public_seal_ll.setOnClickListener(this);
        company_personal_type.setOnClickListener(this);
        company_make_type.setOnClickListener(this);
        // If parsing yields null, every row stays clickable with its default background; a missing
        // "data" array becomes an empty one, which disables nothing.
        JSONObject jsonObject = JSON.parseObject(json);
        if (jsonObject != null) {
            JSONArray data = jsonObject.getJSONArray("data");
            if (data == null) {
                data = new JSONArray();
            }
            Resources resources = mContext.getResources();
            // Example: role 1 with data [1] swaps the personal-seal row to its alpha drawable and
            // drops its listener, while the sign row stays active.
            if (role != null && role == 1) {
                //个人
                if (data.contains(1)) {
                    lib_personal_seal_ll.setBackground(resources.getDrawable(R.drawable.lib_seal_info_alpha));
                    lib_personal_seal_ll.setOnClickListener(null);
                }
                if (data.contains(2)) {
                    lib_sign_seal_ll.setBackground(resources.getDrawable(R.drawable.lib_seal_make_alpha));
                    lib_sign_seal_ll.setOnClickListener(null);
                }
            } else {
                //企业
                if (data.contains(4)) {
                    company_personal_type.setBackground(resources.getDrawable(R.drawable.lib_seal_info_alpha));
                    company_personal_type.setOnClickListener(null);
                }
                if (data.contains(5)) {
                    company_make_type.setBackground(resources.getDrawable(R.drawable.lib_seal_make_alpha));
                    company_make_type.setOnClickListener(null);
                }
                if (data.contains(3)) {
                    lib_company_public_seal_ll.setBackground(resources.getDrawable(R.drawable.lib_seal_company_alpha));
                    lib_company_public_seal_ll.setOnClickListener(null);
                }
            }
        }
    }

    /**
     * Rows map to (flag, sealType): personal seal and company personal both send (false, "3"),
     * sign seal and company make both send (true, "4"), company public seal sends (false, "0").
     * The dialog does not dismiss itself after a row tap; the listener receives it and decides.
     * With a null listener row taps do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lib_personal_seal_ll) {
            // 个人
            if (listener != null) {
                listener.onClick(this, false, "3");
            }
        } else if (id == R.id.lib_sign_seal_ll) {
            if (listener != null) {
                listener.onClick(this, true, "4");
            }
        } else if (id == R.id.lib_company_public_seal_ll) {
            if (listener != null) {
                listener.onClick(this, false, "0");
            }
        } else if (id == R.id.lib_stamp_close_iv) {
            dismiss();
        } else if (id == R.id.company_personal_type_ll) {
            if (listener != null) {
                listener.onClick(this, false, "3");
            }
        } else if (id == R.id.company_make_type_ll) {
            if (listener != null) {
                listener.onClick(this, true, "4");
            }
        }
    }

    /**
     * Window attributes are applied on each show: centred, with the dialogStyle animation, a
     * transparent background and zero decor padding, and stretched to match the screen in both
     * directions.
     */
    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialogStyle);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * b is true for the sign and make rows and false for the others; sealType is the string chosen
     * in onClick, not a code from sealTypeList.
     */
    public interface StampSelectListener {
        void onClick(Dialog dialog, boolean b, String sealType);
    }
}
