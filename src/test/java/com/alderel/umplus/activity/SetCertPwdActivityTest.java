/*
 * Tests the certificate password screen's length check by typing a password and pressing its
 * button. Passwords of 6 and 16 characters must finish the screen with RESULT_OK, returning the
 * accepted one under the pwd extra. Passwords of 5 and 17 characters must keep it open and show a
 * toast.
 */
package com.alderel.umplus.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alderel.umplus.dao.MResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The certificate password screen takes 6 to 16 characters and hands the password back. */
@RunWith(RobolectricTestRunner.class)
public class SetCertPwdActivityTest {

    /**
     * Builds a new screen for each password and looks the views up by resource name through
     * MResource. It returns the screen so the caller can check whether the click finished it.
     */
    private static SetCertPwdActivity enter(String password) {
        Intent intent = new Intent().putExtra("type", "9");
        SetCertPwdActivity activity = Robolectric.buildActivity(SetCertPwdActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(MResource.getIdByName(activity, "id", "et_prikey_password"))).setText(password);
        activity.findViewById(MResource.getIdByName(activity, "id", "btn_set_password")).performClick();
        return activity;
    }

    @Test
    public void acceptsSixToSixteenCharacters() {
        // abc123 has 6 characters, the lower bound; the second case below has 16, the upper bound.
        SetCertPwdActivity activity = enter("abc123");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        assertEquals("abc123", org.robolectric.Shadows.shadowOf(activity).getResultIntent().getStringExtra("pwd"));
        assertTrue(enter("abcdefgh12345678").isFinishing());
    }

    @Test
    public void refusesShorterAndLongerPasswords() {
        // 5 and then 17 characters. Each toast is read right after its own attempt, since
        // getTextOfLatestToast reads only the newest one.
        assertFalse(enter("abc12").isFinishing());
        assertEquals("证书密码不能小于6位", ShadowToast.getTextOfLatestToast());
        assertFalse(enter("abcdefgh123456789").isFinishing());
        assertEquals("证书密码不能大于16位", ShadowToast.getTextOfLatestToast());
    }
}
