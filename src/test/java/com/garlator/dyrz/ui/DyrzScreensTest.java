/*
 * Builds each SDK screen under Robolectric and checks its title, its views and what it hands back:
 * a listener result through DYRZSDK or an activity result. setUp registers a listener that keeps
 * the token exactly as given, so consent-page tests can check a token passed in by extra. No
 * server is started, and the tests only drive the UI up to the point where a result is reported or
 * an activity is started.
 */
package com.garlator.dyrz.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlator.dyrz.DYRZSDK;
import com.garlator.dyrz.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The SDK's screens open with their layouts and hand their results back. */
@RunWith(RobolectricTestRunner.class)
public class DyrzScreensTest {

    /**
     * Each listener call as code, message, token and auth type as text, in call order.
     */
    private final List<String[]> results = new ArrayList<>();

    @Before
    public void setUp() {
        DYRZSDK.getInstance().init("app-1", "", DYRZSDK.BUILD_RELEASE,
                (code, message, token, authType, photoData) ->
                        results.add(new String[]{code, message, token, String.valueOf(authType)}));
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.dyrz_title_tv)).getText().toString();
    }

    @Test
    public void homeMenuListsServicesOpensTheirFormsAndCancels() {
        // Four entries are given, but the list shows three, and its third row (index 2) is the
        // id-7 bankcard entry. So ids 1, 6 and 7 are shown and the id-10 entry is not.
        Intent intent = new Intent().putExtra("items",
                "[{\"id\":1,\"name\":\"刷脸\"},{\"id\":6,\"name\":\"手机号\"},{\"id\":7,\"name\":\"银行卡\"},{\"id\":10,\"name\":\"其他\"}]");
        intent.setClassName("com.gardevik.shhyz", DyrzHomeActivity.class.getName());
        DyrzHomeActivity home = Robolectric.buildActivity(DyrzHomeActivity.class, intent).setup().get();
        assertEquals("多源认证", title(home));
        RecyclerView list = home.findViewById(R.id.dyrz_recycle_view);
        assertEquals(3, list.getAdapter().getItemCount());
        View bank = list.getChildAt(2);
        assertEquals("银行卡", ((TextView) bank.findViewById(R.id.id_tv_item)).getText().toString());
        assertNotNull(((ImageView) bank.findViewById(R.id.id_iv_item)).getDrawable());
        // Clicking the bankcard row starts AuthBankActivity. The started intent is read from the
        // shadow.
        bank.performClick();
        assertEquals(AuthBankActivity.class.getName(),
                Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The back button reports cancel with auth type 0 and finishes the menu.
        home.findViewById(R.id.left_back_btn).performClick();
        assertArrayEquals(new String[]{"1", "认证取消", null, "0"}, results.get(0));
        assertTrue(home.isFinishing());
    }

    @Test
    public void bankFormRefusesAWrongIdNumber() {
        AuthBankActivity form = Robolectric.buildActivity(AuthBankActivity.class).setup().get();
        assertEquals("银行卡认证", title(form));
        ((EditText) form.findViewById(R.id.auth_id_name_et)).setText("Li");
        ((EditText) form.findViewById(R.id.auth_id_id_et)).setText("110101199003070012");
        ((EditText) form.findViewById(R.id.auth_id_bank_et)).setText("6222");
        // Submits the form. The idle lets the toast show, and the refusal must not reach the
        // listener.
        form.onClick(null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("身份证号有误!", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
    }

    @Test
    public void consentPageReturnsTheTokenItWasGiven() {
        // Extras: the token to return, auth type 6, and api_auth set to true.
        Intent intent = new Intent().putExtra("token", "t-9").putExtra("auth_type", 6).putExtra("api_auth", true);
        intent.setClassName("com.gardevik.shhyz", AuthorityActivity.class.getName());
        AuthorityActivity page = Robolectric.buildActivity(AuthorityActivity.class, intent).setup().get();
        assertEquals("认证授权", title(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.left_back_btn).getVisibility());
        // The second click must not report again: only one result is recorded, and the page
        // finishes.
        page.authBtnClick(null);
        page.authBtnClick(null);
        assertEquals(1, results.size());
        assertArrayEquals(new String[]{"0", "认证成功", "t-9", "6"}, results.get(0));
        assertTrue(page.isFinishing());
    }

    @Test
    public void idCardScreenHandsBackNameAndNumber() {
        IDCardActivity screen = Robolectric.buildActivity(IDCardActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.id_et_name)).setText("Li");
        ((EditText) screen.findViewById(R.id.id_et_idcard)).setText("110101199003070011");
        // onClickOK returns RESULT_OK with the typed name and number as the extras "name" and
        // "idcard".
        screen.onClickOK(null);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        Intent data = Shadows.shadowOf(screen).getResultIntent();
        assertEquals("Li", data.getStringExtra("name"));
        assertEquals("110101199003070011", data.getStringExtra("idcard"));
    }

    @Test
    public void photoScreenShowsItsFrameAndCancelsOnBack() {
        DYTakePhotoActivity screen = Robolectric.buildActivity(DYTakePhotoActivity.class).setup().get();
        ImageView frame = screen.findViewById(R.id.take_photo_frame);
        // The cast requires the frame to hold a BitmapDrawable with a bitmap behind it.
        assertNotNull(((BitmapDrawable) frame.getDrawable()).getBitmap());
        // Tapping the photo button reports nothing to the listener by itself.
        screen.findViewById(R.id.take_photo_btn).performClick();
        assertTrue(results.isEmpty());
        // The back key reports code 1 with auth type 10, the face-photo type.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertArrayEquals(new String[]{"1", "取消操作", null, "10"}, results.get(0));
    }
}
