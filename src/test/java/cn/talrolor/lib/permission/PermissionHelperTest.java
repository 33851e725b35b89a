/*
 * Checks PermissionHelper against Robolectric's permission shadows. Each test grants or denies
 * CAMERA on the application before building an activity, then calls a helper entry point with the
 * shared recording callback. It then reads the activity shadow's last permission request and the
 * recorded results. The granted path must answer at once without a request, while the denied path
 * answers only after the request's result is fed back to the activity.
 */
package cn.talrolor.lib.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    /**
     * Holds every onResult outcome in call order; JUnit makes a new test instance per method, so
     * each test starts with an empty list.
     */
    private final List<Boolean> results = new ArrayList<>();

    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onResult(boolean success) {
            super.onResult(success);
            results.add(success);
        }
    };

    private FragmentActivity activity() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void grantedPermissionIsReportedWithoutAsking() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity activity = activity();
        PermissionHelper.requestCamera(activity, callback);
        assertEquals(List.of(true), results);
        // A null last request means the helper reported the grant without prompting the user.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void deniedPermissionIsAskedForAndRefusalReported() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        FragmentActivity activity = activity();
        PermissionHelper.checkScanPermission(activity, callback);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // Nothing is reported yet, because the answer waits for the permission result.
        assertEquals(List.of(), results);

        // Feeding back the recorded request code and permissions routes the denial to the helper's
        // pending request, which then reports false exactly once.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(false), results);
    }
}
