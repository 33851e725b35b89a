/*
 * Shows a three-column grid of authentication service tiles built from a JSON array passed in the
 * intent extra "items". Tapping a tile opens the matching authentication screen. Layout, view and
 * icon ids are looked up by name through MResource. Each entry's id and name pass through
 * addServiceItem, which keeps only ids that have an icon. Parse errors and the back button are
 * reported through ResultCallBack. The activity registers itself with ActivityManager under its
 * local class name and is removed when it finishes.
 */
package com.garlator.dyrz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlator.dyrz.adapter.ServiceAdapter;
import com.garlator.dyrz.listener.ItemClickListener;
import com.garlator.dyrz.bean.ServiceItemBean;
import com.garlator.dyrz.utils.ActivityManager;
import com.alderel.umplus.dao.MResource;
import com.garlator.dyrz.utils.ResultCallBack;
import cn.talrolor.lib.util.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DyrzHomeActivity extends BaseActivity implements ItemClickListener {

	private List<ServiceItemBean> serviceItems;
	private ServiceAdapter adapter;
	private RecyclerView recyclerView;

	/**
	 * Passed as the type argument of every ResultCallBack call in this class.
	 */
	private Integer cancelCode = 0;

	@Override
	protected void initLayout() {
		setContentView(MResource.getIdByName(this, "layout", "activity_dyrz_home"));
	}

	@Override
	protected void initView() {
		showTitle("多源认证");
		left_back_btn.setVisibility(View.VISIBLE);
		left_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back button only reports the cancellation; nothing here finishes the
				// activity.
				ResultCallBack.resultCallBack("1", "认证取消", cancelCode);
			}
		});

		recyclerView = findViewById(MResource.getIdByName(this, "id", "dyrz_recycle_view"));
		GridLayoutManager manager = new GridLayoutManager(this, 3);
		recyclerView.setLayoutManager(manager);
	}

	@Override
	protected void initData() {
		ActivityManager.getInstance().putActivity(getLocalClassName(), this);

		serviceItems = new ArrayList<>();
		try {
			// A malformed items string, or an entry with no id or name, throws JSONException. That
			// is reported as 3003 with the parser message, and the adapter is then not attached.
			Bundle bundle = getIntent().getExtras();
			String strJsonArray = bundle.getString("items");
			JSONArray jsonArray = new JSONArray(strJsonArray);
			for (int i=0; i<jsonArray.length(); i++) {
				// Example: [{"id":1,"name":"A"},{"id":10,"name":"B"}] yields one tile, for id 1.
				// Id 10 is dropped by addServiceItem.
				addServiceItem(jsonArray.getJSONObject(i).getInt("id"), jsonArray.getJSONObject(i).getString("name"));
			}
			adapter = new ServiceAdapter(serviceItems);
			recyclerView.setAdapter(adapter);
			adapter.setListener(this);

		} catch (JSONException e) {
			ResultCallBack.resultCallBack("3003", e.getLocalizedMessage(), cancelCode);
		}

	}

	@Override
	public void onItemClick(View view, int position) {
		// The position indexes the same list that was handed to the adapter, so tile positions and
		// list entries line up.
		ServiceItemBean item = serviceItems.get(position);
		if (item == null)
			return;
		// Ids 1, 6 and 7 open their auth screens, and ids 8, 9 and 15 do nothing on tap.
		switch (item.getId()) {
			case 1:
				startActivity(new Intent(this, AuthFaceIdActivity.class));
				break;

			case 6:
				startActivity(new Intent(this, AuthMobileActivity.class));
				break;
			case 7:
				startActivity(new Intent(this, AuthBankActivity.class));
				break;

			case 103:
			case 102:
			case 101:
			case 100:
			case 13:
			case 10:
				ToastUtils.show(this, "敬请期待!");
				break;

			case 15:
			case 8:
			case 9:
				break;
		}
	}

	/**
	 * Only ids 1, 6, 7, 8, 9 and 15 are added, each with an icon resource found by name. Other ids
	 * are skipped without notice, and a duplicate id adds a second tile.
	 */
	private void addServiceItem(int itemId, String itemName) {
		switch (itemId) {
			case 1:
				serviceItems.add(new ServiceItemBean(itemId, itemName, MResource.getIdByName(this, "mipmap", "ico_face")));
				break;

			case 6:
				serviceItems.add(new ServiceItemBean(itemId, itemName, MResource.getIdByName(this, "mipmap", "ico_yys")));
				break;
			case 7:
				serviceItems.add(new ServiceItemBean(itemId, itemName, MResource.getIdByName(this, "mipmap", "ico_yhk")));
				break;

			case 8:
				serviceItems.add(new ServiceItemBean(itemId, itemName, MResource.getIdByName(this, "mipmap", "ico_alipay")));
				break;
			case 9:
				serviceItems.add(new ServiceItemBean(itemId, itemName, MResource.getIdByName(this, "mipmap", "ico_eid")));
				break;
			case 10:
				break;
			case 13:
				break;
			case 15:
				serviceItems.add(new ServiceItemBean(itemId, itemName, MResource.getIdByName(this, "mipmap", "ico_eshimin")));
				break;
			case 100:
				break;
			case 101:
				break;
			case 102:
				break;
			case 103:
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering only when finishing keeps the entry while a child authentication screen is
		// on top.
		if (isFinishing()) {
			ActivityManager.getInstance().closeActivity(getLocalClassName());
		}
	}
}
