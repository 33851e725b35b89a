/*
 * Starts NativeSplashActivity under Robolectric and answers the policy dialog it shows. Accepting
 * starts HomeActivity and finishes the splash. Refusing closes the dialog and finishes the splash
 * without starting anything. The intent the splash started is then used to build HomeActivity,
 * whose three tab fragments are counted.
 */
package com.gardevik.appproduct.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import cn.talrolor.lib.util.R;
import cn.talrolor.lib.util.dialog.PolicyCenterDialog;

import com.gardevik.appproduct.frament.HomeFrament;
import com.gardevik.appproduct.frament.MessageFrament;
import com.gardevik.appproduct.frament.MineFrament;
import com.gardevik.appproduct.main.HomeActivity;
import com.gardevik.appproduct.model.TabType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start: the splash waits for the web engine, asks for the policy, then opens home. */
@RunWith(RobolectricTestRunner.class)
public class NativeSplashActivityTest {

    private NativeSplashActivity startSplash() {
        NativeSplashActivity splash = Robolectric.buildActivity(NativeSplashActivity.class).setup().get();
        // Idling the main looper lets the splash run what it posted before the policy dialog is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /**
     * The latest dialog Robolectric recorded must be a showing PolicyCenterDialog. Its button ids
     * come from the library's R, which is imported here in place of the app's.
     */
    private static Dialog policyDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PolicyCenterDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void acceptingThePolicyOpensHomeWithItsThreeTabs() {
        NativeSplashActivity splash = startSplash();
        policyDialog().findViewById(R.id.ok_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building HomeActivity from the very intent the splash started keeps that intent's
        // extras.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        int tabs = 0;
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof HomeFrament || tab instanceof MessageFrament || tab instanceof MineFrament) {
                tabs++;
                // Each tab fragment must be visible exactly when it is the home one.
                assertEquals(tab instanceof HomeFrament, tab.isVisible());
            }
        }
        assertEquals(3, tabs);
        assertEquals(TabType.HOME, HomeActivity.currentTabType);
    }

    @Test
    public void refusingThePolicyClosesTheSplash() {
        NativeSplashActivity splash = startSplash();
        Dialog dialog = policyDialog();
        dialog.findViewById(R.id.cancel_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        // After a refusal the started-activity queue stays empty.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
