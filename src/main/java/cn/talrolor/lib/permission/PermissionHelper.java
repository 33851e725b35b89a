/*
 * Asks for runtime permissions for a FragmentActivity and reports the answer once to a
 * PermissionCallback through onResult. Every camera helper ends in the varargs request, which
 * reports false for a missing or finishing activity and true when everything is already granted.
 * Otherwise it adds a new RequestFragment holding the permissions and callback, and asks through
 * that fragment. The fragment's onRequestPermissionsResult turns the grant results into one flag,
 * removes itself and calls the callback.
 */
package cn.talrolor.lib.permission;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Asks for the platform's runtime permissions and reports granted (true) or denied (false) to a
 * PermissionCallback. Permissions already granted are reported at once; otherwise a headless
 * fragment asks and receives the answer.
 */
public class PermissionHelper {

    /**
     * Each request that reaches the platform adds a fresh fragment under this same tag.
     */
    private static final String FRAGMENT_TAG = "cn.talrolor.lib.permission.request";
    /**
     * RequestFragment compares the answer's code with this one and ignores answers with any other
     * code.
     */
    private static final int REQUEST_CODE = 0x5e;

    /** The camera, for taking photos and scanning. */
    public static void requestCamera(FragmentActivity activity, PermissionCallback callback) {
        request(activity, callback, Manifest.permission.CAMERA);
    }

    public static void requestCameraPermission(FragmentActivity activity, PermissionCallback callback) {
        requestCamera(activity, callback);
    }

    /** Scanning (QR codes, faces) needs the camera. */
    public static void checkScanPermission(FragmentActivity activity, PermissionCallback callback) {
        requestCamera(activity, callback);
    }

    /**
     * Java prefers this overload to the varargs one for two arguments, so request(activity,
     * callback) asks for the camera only.
     */
    public static void request(FragmentActivity activity, PermissionCallback callback) {
        requestCamera(activity, callback);
    }

    public static void requestPermission(FragmentActivity activity, PermissionCallback callback) {
        requestCamera(activity, callback);
    }

    public static void request(FragmentActivity activity, PermissionCallback callback, String... permissions) {
        // A finishing activity cannot usefully host the fragment, so it is reported as denied
        // without asking.
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onResult(false);
            }
            return;
        }
        // An empty permission list passes isGranted and is reported as granted without asking.
        if (isGranted(activity, permissions)) {
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        // commitNow attaches the fragment before the next line, because requestPermissions needs
        // an attached host; allowing state loss lets this run after the activity saved its state.
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    /**
     * Stops at the first permission not granted; an empty list returns true.
     */
    public static boolean isGranted(android.content.Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Receives the answer to one request, reports it and removes itself.
     */
    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // With any other code the fragment stays added and the callback is never called.
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty result means the request was interrupted: it counts as denied.
            boolean granted = grantResults.length > 0;
            // One denial is enough to deny, e.g. {GRANTED, DENIED} gives false.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            // The fragment removes itself once answered, so repeated requests do not pile up
            // fragments; the manager is null once the fragment is detached.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (callback != null) {
                callback.onResult(granted);
                // Cleared so the callback hears the answer at most once.
                callback = null;
            }
        }
    }
}
