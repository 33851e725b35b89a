package cn.talrolor.lib.util.compatible;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * DialogFragment that can be shown at any time (state loss allowed), takes its cancelable flag
 * from isDialogCancelable, and, unless useCustomDialog says the subclass builds its own, shows a
 * transparent full-screen dialog.
 */
public class SimpleDialogFragment extends DialogFragment {

    protected boolean isDialogCancelable() {
        return true;
    }

    protected boolean useCustomDialog() {
        return false;
    }

    @Nullable
    public FragmentActivity getSafeActivity() {
        return getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(isDialogCancelable());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (!useCustomDialog()) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        }
        return dialog;
    }

    /**
     * Shows the dialog even after the activity saved its state; does nothing when the manager is
     * gone or the fragment is already added.
     */
    public void safeShow(FragmentManager fm, String tag) {
        if (fm == null || fm.isDestroyed() || isAdded()) {
            return;
        }
        fm.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }
}
