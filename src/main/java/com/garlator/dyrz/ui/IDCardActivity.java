/*
 * Collects a name and an ID card number and returns them to the caller with RESULT_OK in the
 * extras "name" and "idcard". Cancel goes back without setting a result.
 */
package com.garlator.dyrz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alderel.umplus.dao.MResource;

public class IDCardActivity extends BaseActivity {

	private EditText nameEdit;
	private EditText idCardEdit;

	@Override
	protected void initLayout() {
		setContentView(MResource.getIdByName(this, "layout", "activity_idcard"));
	}

	@Override
	protected void initView() {
		showTitle("输入身份信息");

		nameEdit = (EditText) findViewById(MResource.getIdByName(this, "id", "id_et_name"));
		idCardEdit = (EditText) findViewById(MResource.getIdByName(this, "id", "id_et_idcard"));
	}

	@Override
	protected void initData() {

	}

	/**
	 * The text is returned exactly as entered, with no checks, so empty fields come back as empty
	 * strings.
	 */
	public void onClickOK(View view) {
		String username = nameEdit.getText().toString();
		String idcard = idCardEdit.getText().toString();

		// 关闭当前页面
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("name", username);
		bundle.putString("idcard", idcard);
		data.putExtras(bundle);
		setResult(RESULT_OK, data);
		finish();
	}

	public void onClickCancel(View view) {
		// No result is set, so the caller receives RESULT_CANCELED.
		super.onBackPressed();
	}

}
