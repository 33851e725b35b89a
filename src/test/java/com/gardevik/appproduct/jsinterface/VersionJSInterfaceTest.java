/*
 * Calls VersionJSInterface as a page would, after setting up an activity to host its dialog or
 * toast. With the installed version code lowered to 64, a dialog offers 1.12.13, and the unread
 * flag turns from 0 to 1 once that version is marked read. With the installed version left as it
 * is, no dialog appears and a toast says the app is current.
 */
package com.gardevik.appproduct.jsinterface;

import static org.junit.Assert.assertEquals;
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

/** The version check a page asks for: the version config against the installed version. */
@RunWith(RobolectricTestRunner.class)
public class VersionJSInterfaceTest {

    @Test
    public void olderAppIsOfferedTheConfiguredVersionUntilItIsRead() {
        Application app = RuntimeEnvironment.getApplication();
        // Changing the package manager's own package info makes the app read version code 64 as
        // the installed one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 64;
        Robolectric.buildActivity(Activity.class).setup();
        VersionJSInterface version = new VersionJSInterface();

        version.updateVersion("");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getTitle().toString().contains("1.12.13"));
        assertEquals("0", version.canShowUnreadVersion());
        version.updateUnreadVersion("1.12.13");
        assertEquals("1", version.canShowUnreadVersion());
    }

    @Test
    public void currentAppIsToldItIsUpToDate() {
        Robolectric.buildActivity(Activity.class).setup();

        new VersionJSInterface().updateVersion("");

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
