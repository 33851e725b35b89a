/*
 * Provides an abstract fragment base that inflates its layout once and keeps that root view until
 * the fragment is destroyed. On first creation it calls the subclass hooks in a fixed order:
 * initView, then initData, then initListener. The user-info getters parse the JSON string held by
 * UserSessionStore. A static click throttle is shared by every fragment and by any caller of
 * isFastDoubleClick.
 */
package com.gardevik.appproduct.frament;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.util.text.CharSequenceUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

@Keep
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
	/**
	 * This field survives view recreation and is cleared only in onDestroy, so later onCreateView
	 * calls return the same view and skip the init hooks.
	 */
	private View rootView;
    protected FragmentActivity mContext;
	
	/**
	 * Mirrors the last setUserVisibleHint value and stays false unless the host calls that method.
	 */
	protected boolean isShowToUser = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only on the first call. Passing false keeps the inflater from
        // adding it to the container, because the fragment machinery adds the returned view
        // itself.
        if (rootView == null) {
            rootView = inflater.inflate(getContentView(), container, false);
            initView(rootView);
            initData();
            initListener();
			// Returning true consumes every touch that reaches the root's own area, so views
			// stacked underneath never receive it. Child views still get their touches first.
			rootView.setOnTouchListener(new View.OnTouchListener() { // 防点击穿透
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					return true;
				}
			});
        } else {
            // A reused view may still be attached to its previous container. Adding a view that
            // already has a parent throws IllegalStateException, so it is detached first.
            ViewGroup mGroup = (ViewGroup) rootView.getParent();
            if (mGroup != null) {
                mGroup.removeView(rootView);
            }
        }
        return rootView;
    }

	public View getStateViewRoot() {
		return rootView;
	}

    protected abstract void initView(View rootView);

    protected abstract int getContentView();

	protected void initListener() {
	}

    protected abstract void initData();

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isShowToUser = isVisibleToUser;
	}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host context is not a FragmentActivity.
        mContext = (FragmentActivity) context;
    }

    @Override
    public void onClick(View v) {
        // Calling isFastDoubleClick records the click time whenever it returns false.
        if (isFastDoubleClick()) {
            return;
        }
    }

	public String getUserRealName() {
		try {
			String strUserInfo = UserSessionStore.getUserInfo();
			if (!CharSequenceUtils.isEmpty(strUserInfo)) {
				JSONObject object = JSON.parseObject(strUserInfo);
				if (object != null) {
					return object.getString("realName");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public Integer getUserRoleType() {
		try {
			String strUserInfo = UserSessionStore.getUserInfo();
			if (!CharSequenceUtils.isEmpty(strUserInfo)) {
				JSONObject object = JSON.parseObject(strUserInfo);
				if (object != null) {
					// fastjson's getInteger returns null when the key is absent, so callers must
					// handle null even when parsing succeeds.
					return object.getInteger("roleType");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public Integer getUserAccountType() {
		try {
			String strUserInfo = UserSessionStore.getUserInfo();
			if (!CharSequenceUtils.isEmpty(strUserInfo)) {
				JSONObject object = JSON.parseObject(strUserInfo);
				if (object != null) {
					return object.getInteger("accountType");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public Integer getUserRole() {
		try {
			String strUserInfo = UserSessionStore.getUserInfo();
			if (!CharSequenceUtils.isEmpty(strUserInfo)) {
				JSONObject object = JSON.parseObject(strUserInfo);
				if (object != null) {
					return object.getInteger("subType");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getUserCompanyName() {
		try {
			String strUserInfo = UserSessionStore.getUserInfo();
			if (!CharSequenceUtils.isEmpty(strUserInfo)) {
				JSONObject object = JSON.parseObject(strUserInfo);
				if (object != null) {
					// Each getter reparses the stored JSON on every call and falls back to "" or
					// null when the data is empty or unparsable.
					return object.getString("companyName");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

    // 两次点击按钮之间的点击间隔不能少于300毫秒
    private static final int TIME = 300;
    /**
     * Because this field is static, a tap in one fragment can throttle a tap in another made
     * within 300 ms.
     */
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Example: with lastClickTime 1000, a click at 1200 gives 200 and returns true, leaving
        // 1000 stored. A click at 1350 gives 350, returns false and stores 1350. A difference of
        // zero or less also counts as not fast.
        if (0 < timeD && timeD < TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the cached view makes the next onCreateView inflate a fresh layout and run the
        // init hooks again.
        rootView = null;
    }
}
