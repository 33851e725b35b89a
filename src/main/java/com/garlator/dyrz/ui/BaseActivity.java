package com.garlator.dyrz.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garlator.dyrz.R;

import cn.talrolor.lib.util.system.KeyboardUtils;

/**
 * The SDK's screens: onCreate sets the layout (initLayout, which includes the title bar
 * dyrz_title_bar), then calls initViews, initView, initData and registerActivity in that order.
 * The title bar's back button (left_back_btn) stays hidden until a screen shows it.
 */
public class BaseActivity extends AppCompatActivity {

    protected View left_back_btn;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        left_back_btn = findViewById(R.id.left_back_btn);
        titleView = findViewById(R.id.dyrz_title_tv);
        initViews();
        initView();
        initData();
        registerActivity();
    }

    protected void initLayout() {
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void registerActivity() {
    }

    protected void showTitle(String title) {
        titleView.setText(title);
    }

    protected void hideKeyBoard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            KeyboardUtils.hideKeyboard(focus);
        }
    }
}
