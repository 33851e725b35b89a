package cn.talrolor.lib.util.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.talrolor.lib.util.context.AppContextHolder;
import cn.talrolor.lib.util.utils.UserSessionStore;

@RunWith(RobolectricTestRunner.class)
public class PreferenceSharingTest {

    /** The splash stores "policy" through an activity; the SDK nodes read it through the app. */
    @Test
    public void policyWrittenByOneNameReadsBackThroughTheOthers() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        Activity splash = Robolectric.buildActivity(Activity.class).create().get();
        assertFalse(PreferenceUtils.getBoolean(app, "policy", false));

        PreferenceUtils.putBoolean(splash, "policy", true);          // NativeSplashActivity (SpUtils)
        assertTrue(PreferenceUtils.getBoolean(app, "policy", false)); // UMengNode, PushNode, TbsInitModule
        assertTrue(PreferenceHelper.getInstance(app).getBoolean("policy", false));

        PreferenceUtils.putBoolean(AppContextHolder.getContext(), "policy", false); // AppNode
        assertFalse(PreferenceUtils.getBoolean(splash, "policy", true));
    }

    /** The signature saved under the user id (SignatureStore) is what SealDialog reads (SpUtils). */
    @Test
    public void perUserValueIsKeyedByTheSessionUserId() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        UserSessionStore.setUserId("u42");
        PreferenceUtils.putString(app, UserSessionStore.getUserId(), "c2lnbg==");
        assertEquals("c2lnbg==", PreferenceUtils.getString(app, "u42", ""));
    }
}
