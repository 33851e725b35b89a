/*
 * Singleton, reached through getInstance, that assembles analytics attributes for page views,
 * clicks, logins and share clicks. Every public method first reads the "policy" boolean
 * preference, which defaults to false, and returns early until it is true. It then builds a fresh
 * HashMap, adds the user's name and phone through isLogin, and for login and typed-click events
 * logs the map as JSON. No map is kept between calls.
 */
package cn.talrolor.lib.umeng;

import android.util.Log;

import androidx.annotation.Keep;

import cn.talrolor.lib.util.activity.ActivityStack;
import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.storage.PreferenceUtils;
import cn.talrolor.lib.util.utils.JsonUtil;
import cn.talrolor.lib.util.utils.UserSessionStore;
import cn.talrolor.lib.util.text.CharSequenceUtils;

import java.util.HashMap;

@Keep
public class UMengManager {

    private static final UMengManager INSTANCE = new UMengManager();

    private UMengManager() {
    }

    public static UMengManager getInstance() {
        return INSTANCE;
    }

    private boolean isLogin = false;

    /**
     * The map holds SourcePage plus the user fields and is not logged here.
     */
    public void addNewsSuccessNumber(String SourcePage) {
        if (!PreferenceUtils.getBoolean(AppContextHolder.getContext(), "policy", false)) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("SourcePage", SourcePage);
        isLogin(map);
        ActivityStack.getInstance().getCurrentActivity();
    }

    public void addClickSuccessNumber(String SourcePage) {
        if (!PreferenceUtils.getBoolean(AppContextHolder.getContext(), "policy", false)) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("SourcePage", SourcePage);
        isLogin(map);
        ActivityStack.getInstance().getCurrentActivity();
    }

    /**
     * The user fields go in first and SourceFunction after them; the keys differ, so all three
     * survive in the logged JSON.
     */
    public void addLoginSuccessNumber(String SourceFunction) {
        if (!PreferenceUtils.getBoolean(AppContextHolder.getContext(), "policy", false)) return;
        HashMap<String, String> map = new HashMap<>();
        isLogin(map);
        map.put("SourceFunction", SourceFunction);
        Log.d("友盟统计", JsonUtil.toJSONString(map));
        ActivityStack.getInstance().getCurrentActivity();
    }

    /**
     * map1 is copied over the user fields, so a caller key "name" or "tel" replaces the login
     * value. For example, map1 {ShareMedia: 微信好友} yields name, tel and ShareMedia. A null map1
     * makes putAll throw, and the catch only prints the stack trace.
     */
    public void addClickTypeSuccessNumber(String SourcePage, HashMap<String, String> map1) {
        try {
            if (!PreferenceUtils.getBoolean(AppContextHolder.getContext(), "policy", false)) return;
            HashMap<String, String> map = new HashMap<>();
            isLogin(map);
            map.putAll(map1);
            Log.d("友盟统计", JsonUtil.toJSONString(map));
            ActivityStack.getInstance().getCurrentActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills "name" and "tel". An empty auth token marks a guest, with 游客 in both. Otherwise name
     * is the stored user name, or 未实名用户 when that is empty, and tel is the stored phone. It
     * re-checks the policy flag, so it adds nothing when that flag is off.
     */
    private void isLogin(HashMap<String, String> map) {
        if (!PreferenceUtils.getBoolean(AppContextHolder.getContext(), "policy", false)) return;
        if (CharSequenceUtils.isEmpty((CharSequence) UserSessionStore.getAuthToken())) {
            map.put("name", "游客");
            map.put("tel", "游客");
        } else {
            map.put("name", CharSequenceUtils.isEmpty((CharSequence) UserSessionStore.getUserName()) ? "未实名用户" : UserSessionStore.getUserName());
            map.put("tel", UserSessionStore.getUserPhone());
        }
    }
}
