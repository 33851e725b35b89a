/*
 * Checks that the policy flag reads the same through every preference wrapper, whichever context
 * wrote it, and that UMengManager logs a report only once the flag is true.
 */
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
import org.robolectric.shadows.ShadowLog;

import cn.talrolor.lib.umeng.UMengManager;
import cn.talrolor.lib.util.context.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class PreferenceSharingTest {

    /**
     * The splash stores "policy" through an activity (SpUtils); UMengManager (prefs.PreferenceUtils)
     * reads it through the app context and only then reports; AppNode turns it off again.
     */
    @Test
    public void policyWrittenByOneNameReadsBackThroughTheOthers() {
        Application app = RuntimeEnvironment.getApplication();
        // AppContextHolder must hold the app before UMengManager runs and before getContext is
        // used for the write below.
        AppContextHolder.init(app);
        Activity splash = Robolectric.buildActivity(Activity.class).create().get();
        UMengManager.getInstance().addLoginSuccessNumber("home");
        // Without the policy flag, addLoginSuccessNumber logs nothing under its tag.
        assertTrue(ShadowLog.getLogsForTag("友盟统计").isEmpty());

        PreferenceUtils.putBoolean(splash, "policy", true);
        UMengManager.getInstance().addLoginSuccessNumber("home");
        // After the flag is written through the activity, exactly one report is logged, carrying
        // the source function; PreferenceHelper on the app context reads the same value.
        assertEquals(1, ShadowLog.getLogsForTag("友盟统计").size());
        assertTrue(ShadowLog.getLogsForTag("友盟统计").get(0).msg.contains("\"SourceFunction\":\"home\""));
        assertTrue(PreferenceHelper.getInstance(app).getBoolean("policy", false));

        // false written through the holder's context is read back through the activity. The
        // default of true means a missing value would fail the check.
        PreferenceUtils.putBoolean(AppContextHolder.getContext(), "policy", false);
        assertFalse(PreferenceUtils.getBoolean(splash, "policy", true));
    }
}
