package cn.talrolor.lib.version.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VersionManagerTest {

    private static final String CONFIG = "huijiaoyi/version.config";

    @Test
    public void olderAppIsOfferedTheConfiguredVersion() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 64;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        VersionManager.getInstance().checkUpdate(activity, CONFIG, 1);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getTitle().toString().contains("1.12.13"));
        assertTrue(VersionManager.getInstance().hasUnreadVersion());
        VersionManager.getInstance().addReadVersion("1.12.13");
        assertFalse(VersionManager.getInstance().hasUnreadVersion());
    }

    @Test
    public void currentAppIsToldItIsUpToDate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        VersionManager.getInstance().checkUpdate(activity, CONFIG, 1);

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
