/*
 * Checks that the fragment manager does not bring back an action sheet when its activity is
 * recreated. The sheet is shown with one item and a cancel title before the recreation.
 */
package cn.talrolor.lib.widget.actionsheet;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActionSheetTest {

    @Test
    public void aSheetOpenWhenTheScreenIsRecreatedIsNotLeftEmpty() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        ActionSheet.createBuilder(activity, activity.getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setActionItems(new ActionItem[]{new ActionItem(0, "拍照")})
                .show();
        // Idles the main looper so the sheet's fragment transaction is committed before the
        // fragment is looked up by its "ActionSheet" tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ActionSheet"));

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate, the new activity's fragment manager holds nothing under that tag.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("ActionSheet"));
    }
}
