/*
 * Opens each dialog from util.dialog over a bare Robolectric activity, clicks its views by id and
 * compares what the listener received with the choices list. Each listener appends to that one
 * list, so the order of clicks maps directly onto the order of entries.
 */
package cn.talrolor.lib.util.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.talrolor.lib.util.R;

/**
 * Each util.dialog dialog opens with its layout and hands the user's choice to its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilDialogsTest {

    private Activity activity;
    /**
     * JUnit creates a new test instance for each test, so this list starts empty every time.
     */
    private final List<Object> choices = new ArrayList<>();

    @Before
    public void setUp() {
        // setup runs the activity through resume, giving the dialogs a live window to attach to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * performClick runs the view's click listener synchronously, so its entry is already in the
     * list when this returns.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    @Test
    public void loginDialogShowsTitleAndReportsConfirm() {
        LoginCenterDialog dialog = new LoginCenterDialog(activity, "请先登录", (d, confirm) -> choices.add(confirm));
        dialog.show();
        assertEquals("请先登录", ((TextView) dialog.findViewById(R.id.go_login_title)).getText().toString());
        click(dialog, R.id.ok_bt);
        click(dialog, R.id.cancel_bt);
        // Cancel closes without telling the listener.
        assertEquals(List.of(true), choices);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void outDialogReportsBothButtons() {
        OutCenterDialog dialog = new OutCenterDialog(activity, "退出", (d, confirm) -> choices.add(confirm));
        dialog.show();
        // Cancel is clicked before ok, so the list reads false then true.
        click(dialog, R.id.cancel_bt);
        click(dialog, R.id.ok_bt);
        assertEquals(List.of(false, true), choices);
    }

    @Test
    public void outDialogShowsTheCallersText() {
        OutCenterDialog dialog = new OutCenterDialog(activity, "确定要注销账号吗？", (d, confirm) -> choices.add(confirm));
        dialog.show();
        assertEquals("确定要注销账号吗？", ((TextView) dialog.findViewById(R.id.content_big_tv)).getText().toString());
    }

    @Test
    public void policyDialogReportsButtonsAndLink() {
        // This listener takes a plain string; it receives ok, cancel, then privacy from the
        // agreement link.
        PolicyCenterDialog dialog = new PolicyCenterDialog(activity, "t", "c", choices::add);
        dialog.show();
        click(dialog, R.id.ok_bt);
        click(dialog, R.id.cancel_bt);
        TextView label = dialog.findViewById(R.id.tv_agreement_policy_label);
        android.text.Spanned text = (android.text.Spanned) label.getText();
        // The link is a ClickableSpan rather than a view, so it is pulled from the label's Spanned
        // text and invoked directly.
        android.text.style.ClickableSpan[] links = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        links[0].onClick(label);
        assertEquals(List.of("ok", "cancel", "privacy"), choices);
    }

    @Test
    public void newsEditDialogRefusesEmptyTextAndReportsEnteredText() {
        NewsEditTextCenterDialog dialog = new NewsEditTextCenterDialog(activity, "公告",
                (d, confirm, text) -> choices.add(confirm + ":" + text));
        dialog.show();
        click(dialog, R.id.ok_bt);
        // Empty input only shows the hint.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lib_news_hint).getVisibility());
        ((TextView) dialog.findViewById(R.id.lib_news_ed)).setText("停电通知");
        // Once text is entered, ok reports true with the text, joined here by a colon.
        click(dialog, R.id.ok_bt);
        assertEquals(List.of("true:停电通知"), choices);
    }

    @Test
    public void verifyPersonalDialogHidesContentForErrorOneAndReturnsIt() {
        // An error number of "1" hides the content view, and the same string comes back through
        // the listener on ok.
        VerifyPersonalCenterDialog dialog = new VerifyPersonalCenterDialog(activity, "认证失败", "原因", "1",
                (d, errorNum) -> choices.add(errorNum));
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.lib_verify_dialog_content).getVisibility());
        click(dialog, R.id.lib_verify_dialog_ok);
        assertEquals(List.of("1"), choices);
    }

    @Test
    public void stampDialogGreysOwnedSealsAndReportsChoice() {
        // Type 1 with data [1] shows only the personal section and treats seal 1 as owned.
        StampCenterDialog dialog = new StampCenterDialog(activity, 1, "{\"data\":[1]}", null,
                (d, b, sealType) -> choices.add(b + ":" + sealType));
        dialog.show();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.personal_type).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.company_type).getVisibility());
        // Seal 1 is owned: its row no longer answers.
        assertFalse(dialog.findViewById(R.id.lib_personal_seal_ll).hasOnClickListeners());
        // The sign-seal row reports true with seal type 4.
        click(dialog, R.id.lib_sign_seal_ll);
        assertEquals(List.of("true:4"), choices);
    }

    @Test
    public void stampDialogWithoutOwnedSealsKeepsEveryChoice() {
        // With no data array no seal counts as owned, so the personal row reports false with type
        // 3 and the sign row reports true with 4.
        StampCenterDialog dialog = new StampCenterDialog(activity, 1, "{}", null,
                (d, b, sealType) -> choices.add(b + ":" + sealType));
        dialog.show();
        click(dialog, R.id.lib_personal_seal_ll);
        click(dialog, R.id.lib_sign_seal_ll);
        assertEquals(List.of("false:3", "true:4"), choices);
    }

    @Test
    public void shareDialogReportsEachOptionKey() {
        // Each option reports its key after the colon: lib_share_wx_shape gives true and copy
        // gives false.
        ShareBottomDialog dialog = new ShareBottomDialog(activity, (d, confirm, txt) -> choices.add(confirm + ":" + txt));
        dialog.show();
        click(dialog, R.id.lib_share_wx_shape);
        click(dialog, R.id.lib_share_copy);
        assertEquals(List.of("true:wx_shape", "false:copy"), choices);
    }

    @Test
    public void sharePdfDialogShowsFileAndReportsChoice() {
        // The size string is shown after the label prefix; the two true flags are passed as they
        // are.
        SharePdfBottomDialog dialog = new SharePdfBottomDialog(activity, "合同.pdf", "2MB", true, true,
                (d, confirm, txt) -> choices.add(confirm + ":" + txt));
        dialog.show();
        assertEquals("文件大小：2MB", ((TextView) dialog.findViewById(R.id.lib_share_size)).getText().toString());
        click(dialog, R.id.lib_share_qq);
        assertEquals(List.of("true:qq"), choices);
        // The cancel view closes the sheet.
        click(dialog, R.id.lib_share_cancle);
        assertTrue(!dialog.isShowing());
    }
}
