/*
 * Bottom sheet whose dialog is built in code from the fields a Builder filled in before show added
 * it to the fragment manager. The rows are plain TextViews on a grey column. isCancel starts true
 * and turns false only on a choice tap, and onDismiss reports it to the listener. The fields are
 * not kept in a saved-state bundle, so a recreated sheet dismisses itself.
 */
package cn.talrolor.lib.widget.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import cn.talrolor.lib.util.utils.ScreenUtils;
import cn.talrolor.lib.widget.R;

/**
 * A sheet of choices at the bottom of the screen, built with createBuilder(...).show(). A tap on
 * a choice reports its ActionItem id, then the sheet closes with onDismiss(isCancel false); the
 * cancel button, the back key or (if allowed) an outside tap close it with isCancel true.
 */
public class ActionSheet extends DialogFragment {

    private String title;
    private String message;
    private String cancelButtonTitle;
    /**
     * Starts empty, so a sheet built without items shows only its title, message and cancel rows.
     */
    private ActionItem[] items = new ActionItem[0];
    private boolean cancelableOnTouchOutside = true;
    private ActionSheetListener listener;
    /**
     * Set false by a choice tap before dismissing, so onDismiss can tell a choice from a cancel.
     */
    private boolean isCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt after the screen was recreated: its choices and listener stayed with the old
        // screen, so the sheet closes instead of showing empty.
        if (savedInstanceState != null) {
            // Turning the dialog off keeps a recreated sheet from building an empty dialog while
            // it is dismissed.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        Dialog dialog = new Dialog(context, R.style.Theme_Light_Dialog);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The grey background shows through the 1 px bottom margin of each row and through the
        // cancel row's top gap, drawing separators between the white rows.
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));
        if (!TextUtils.isEmpty(title)) {
            root.addView(row(context, title, "#999999", 13, false));
        }
        if (!TextUtils.isEmpty(message)) {
            root.addView(row(context, message, "#999999", 13, false));
        }
        // Choice rows appear in array order; a tap reports the item's own id, not its position in
        // the array.
        for (final ActionItem item : items) {
            TextView itemView = row(context, item.getTitle(), "#333333", 16, true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before the listener runs and before the dismiss, because onDismiss
                    // reads it.
                    isCancel = false;
                    if (listener != null) {
                        listener.onActionButtonClick(ActionSheet.this, item.getId());
                    }
                    // Dismissed after the listener returns. Allowing state loss lets the dismiss
                    // go through even when the tap comes after the activity saved its state.
                    dismissAllowingStateLoss();
                }
            });
            root.addView(itemView);
        }
        if (!TextUtils.isEmpty(cancelButtonTitle)) {
            TextView cancelView = row(context, cancelButtonTitle, "#333333", 16, true);
            ((LinearLayout.LayoutParams) cancelView.getLayoutParams()).topMargin = ScreenUtils.dpToPxForContext(context, 8);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isCancel stays true here, so the listener is told the sheet was cancelled.
                    dismissAllowingStateLoss();
                }
            });
            root.addView(cancelView);
        }
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full width, only as tall as its rows, anchored to the bottom edge.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    /**
     * Builds one full-width row, 50 dp tall, with centered text. sp is the text size in scaled
     * pixels; clickable only marks the view, and the caller sets any listener.
     */
    private static TextView row(Context context, String text, String color, int sp, boolean clickable) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor(color));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        view.setClickable(clickable);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxForContext(context, 50));
        params.bottomMargin = 1;
        view.setLayoutParams(params);
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            // Reached on every close: a choice, the cancel button, the back key or an outside tap.
            // After a choice, onActionButtonClick has already run.
            listener.onDismiss(this, isCancel);
        }
    }

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onActionButtonClick(ActionSheet actionSheet, int index);
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        /**
         * The sheet is created at once and each setter writes straight into its fields, so show
         * returns the same instance that was configured.
         */
        private final ActionSheet sheet = new ActionSheet();

        Builder(Context context, FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setTitle(String title) {
            sheet.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            sheet.message = message;
            return this;
        }

        public Builder setCancelButtonTitle(String cancelButtonTitle) {
            sheet.cancelButtonTitle = cancelButtonTitle;
            return this;
        }

        public Builder setActionItems(ActionItem[] items) {
            sheet.items = items;
            return this;
        }

        public Builder setItems(ActionItem[] items) {
            return setActionItems(items);
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            sheet.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            sheet.listener = listener;
            return this;
        }

        public ActionSheet show() {
            // Added by tag with no container, which shows it as a dialog. Allowing state loss lets
            // show run even after the activity has saved its state.
            fragmentManager.beginTransaction().add(sheet, "ActionSheet").commitAllowingStateLoss();
            return sheet;
        }
    }
}
