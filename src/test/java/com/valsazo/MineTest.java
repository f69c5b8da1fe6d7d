/*
 * Tests the Mine home and the account, settings and feedback screens reached from it under
 * Robolectric, against a stub server. Each test logs in a seed member or one made by newMember,
 * opens a screen with an Intent whose "action" extra picks what it shows, then checks texts,
 * toasts and the intents the screen starts, and often checks the server's state again through
 * postAsApp. Shadows supply the gallery cursor, the dialogs and the activity results, so the pick,
 * crop and login-for-result round trips are replayed by hand with receiveResult.
 */
package com.valsazo;

import static com.valsazo.AppTestSupport.NEW_MEMBER_PASSWORD;
import static com.valsazo.AppTestSupport.login;
import static com.valsazo.AppTestSupport.newMember;
import static com.valsazo.AppTestSupport.visibleTexts;
import static com.valsazo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.valsazo.activity.ClipImageActivity;
import com.valsazo.activity.LoginActivity;
import com.valsazo.activity.MainActivity;
import com.valsazo.activity.MineAccountSettingActivity;
import com.valsazo.activity.MineMemberPrivilegeActivity;
import com.valsazo.activity.MineMyCouponActivity;
import com.valsazo.activity.MineMyOrderActivity;
import com.valsazo.activity.MineNewsActivity;
import com.valsazo.activity.MineSettingActivity;
import com.valsazo.activity.MineSettingDetailsActivity;
import com.valsazo.fragment.ConfirmDialogFragment;
import com.valsazo.util.PreferenceUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

/**
 * J40 the Mine home, J46 account settings with J57 the crop, J47 nickname, J48 password, J50
 * settings with J52 about and agreement, J51 feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test so none inherits another's login or screens.
        AppTestSupport.freshStart();
    }

    private static String text(Activity screen, int id) {
        // The cast assumes a TextView; a wrong id fails with a NullPointerException, and a view of
        // another type fails with a ClassCastException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void tapAndSee(Activity screen, int id, String toast) throws Exception {
        screen.findViewById(id).performClick();
        // Passes at once if the latest toast already has this text, which is why loops that expect
        // the same toast again call ShadowToast.reset first.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static <T extends Activity> T open(Class<T> type, String action) {
        // A null action still puts the "action" key, holding null, into the extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("action", action);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Account settings as the Mine home's avatar opens it, once the member's page (its name) is in. */
    private static MineAccountSettingActivity openAccount(String name) throws Exception {
        // The name view starts out without the member's name and is filled only when the member's
        // page arrives, so this waits for it; a new member's name equals the phone number.
        MineAccountSettingActivity account = open(MineAccountSettingActivity.class, null);
        waitFor(() -> text(account, R.id.name).equals(name));
        return account;
    }

    @Test
    public void homeShowsTheMembersCountsAndEachRowOpensItsScreen() throws Exception {
        // No login has happened since freshStart, so this is a visitor.
        MainActivity visitor = Robolectric.buildActivity(MainActivity.class).setup().get();
        visitor.findViewById(R.id.tabMine).performClick();
        waitFor(() -> visitor.findViewById(R.id.coupon_row) != null);
        visitor.findViewById(R.id.order_all_row).performClick();
        // For a visitor, an order row leads to the login screen instead of the orders.
        assertEquals(LoginActivity.class.getName(), shadowOf(visitor).getNextStartedActivity().getComponent().getClassName());

        // Seed member 13717000001: orders of every status, two usable coupons, one used, one expired.
        login("13717000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tabMine).performClick();
        waitFor(() -> visibleTexts(main.getWindow().getDecorView()).contains("小华爸爸"));
        // Only the two usable coupons are counted, not the used one or the expired one.
        assertEquals("2", text(main, R.id.coupon_count));
        int[] icons = {R.id.order_pending_icon, R.id.order_shipped_icon, R.id.order_done_icon, R.id.order_refund_icon};
        String[] counts = {"1", "2", "1", "2"};
        for (int i = 0; i < 4; i++) {
            // Each badge is the second child of its icon's parent, so moving views in that layout
            // breaks this lookup.
            TextView badge = (TextView) ((ViewGroup) main.findViewById(icons[i]).getParent()).getChildAt(1);
            assertEquals(counts[i], badge.getText().toString());
        }

        // Each row lists the view to tap, the screen it must start and the orderState extra it
        // must carry: "20" for all orders, "0" to "3" for each status, and null for rows that are
        // not order rows.
        Object[][] rows = {{R.id.order_all_row, MineMyOrderActivity.class, "20"},
                {R.id.order_pending_row, MineMyOrderActivity.class, "0"}, {R.id.order_shipped_row, MineMyOrderActivity.class, "1"},
                {R.id.order_done_row, MineMyOrderActivity.class, "2"}, {R.id.order_refund_row, MineMyOrderActivity.class, "3"},
                {R.id.coupon_row, MineMyCouponActivity.class, null}, {R.id.settings_row, MineSettingActivity.class, null},
                {R.id.promotion_row, MineMemberPrivilegeActivity.class, null}, {R.id.message_icon, MineNewsActivity.class, null},
                {R.id.avatar_view, MineAccountSettingActivity.class, null}};
        for (Object[] row : rows) {
            main.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each row's check sees only
            // the intent that row's tap started.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            assertEquals(row[2], next.getStringExtra("orderState"));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAvatarFromTheGalleryIsCroppedAndUploadedAndTheSexChanged() throws Exception {
        // Real pixels for the crop (native graphics); seed member 13717000002 is this test's own.
        login("13717000002", "123456");
        MineAccountSettingActivity account = openAccount("小华妈妈");

        account.findViewById(R.id.sex_layout).performClick();
        // The sex choice is made in a popup window, reached through the latest popup the
        // application shadow recorded.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sex_female).performClick();
        waitFor(() -> "修改性别成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("女", text(account, R.id.sex));

        // The gallery hands back a photo of the device's.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
        // An 800 by 600 blue PNG written to the device gives the crop a real file to load.
        Bitmap picture = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.parse("content://com.example.gallery/images/7");
        // The resolver answers a query on the gallery uri with a cursor whose DATA column holds
        // the photo's file path.
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][] {{photo.getPath()}});
        shadowOf(account.getContentResolver()).setCursor(uri, cursor);

        account.findViewById(R.id.head_image_layout).performClick();
        // Item 1 of the chooser dialog must be the gallery, which the ACTION_PICK check below
        // confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(account).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        // After the pick, the account screen starts the crop for a result; the test builds
        // ClipImageActivity itself from that intent and feeds its result back.
        ShadowActivity.IntentForResult crop = shadowOf(account).getNextStartedActivityForResult();
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, crop.intent).setup().get();
        clip.findViewById(R.id.btnOk_clipImageActivity).performClick();
        waitFor(clip::isFinishing);
        shadowOf(account).receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        waitFor(() -> "修改头像成功".equals(ShadowToast.getTextOfLatestToast()));

        // The server keeps the image and serves it back as the member's head image.
        JSONObject center = AppTestSupport.postAsApp("https://api.shop.example/app/account/member/memberCenter.jspa",
                new JSONObject()).getJSONObject("data");
        // After choosing female, the member centre reports isex as "0".
        assertEquals("0", center.getString("isex"));
        byte[] image;
        try (InputStream in = new URL(center.getString("headImage")).openStream()) {
            image = AppTestSupport.readAll(in);
        }
        // The bytes 0xFF 0xD8 open every JPEG file, so the served avatar is stored as JPEG even
        // though the photo was a PNG.
        assertEquals((byte) 0xFF, image[0]);
        assertEquals((byte) 0xD8, image[1]);
    }

    @Test
    public void aMissingPictureIsNotCropped() {
        // The path names no existing file, so loading fails while the activity is being set up.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClipImageActivity.class).putExtra("path", "/nowhere/temp.jpg");
        Robolectric.buildActivity(ClipImageActivity.class, intent).setup();
        assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNicknameMustFitItsPatternBeforeItIsChanged() throws Exception {
        String phone = newMember();
        login(phone, NEW_MEMBER_PASSWORD);
        MineAccountSettingActivity account = openAccount(phone);
        account.findViewById(R.id.nickname_layout).performClick();
        // The nickname editor needs a short idle before its views can be typed into.
        AppTestSupport.idleFor(100);

        // Spaces alone count as an empty nickname.
        type(account, R.id.nickname_input, "   ");
        tapAndSee(account, R.id.choose_in, "请输入昵称");
        // 4 to 20 of Chinese letters, Latin letters, digits, "_" and "-".
        for (String wrong : new String[] {"小明妈", "abcdefghij0123456789x", "小明 妈妈", "小明妈妈!"}) {
            type(account, R.id.nickname_input, wrong);
            // The same toast is expected each time, so it is cleared first; otherwise the wait
            // would pass on the previous one.
            ShadowToast.reset();
            tapAndSee(account, R.id.choose_in, "昵称不符合规则，请重新输入");
        }
        // Ten characters mixing Chinese letters, Latin letters, digits, "_" and "-" fit the
        // pattern.
        type(account, R.id.nickname_input, "小华_Mom-2");
        tapAndSee(account, R.id.choose_in, "昵称修改成功！");
        assertEquals("小华_Mom-2", text(account, R.id.name));
        assertTrue(account.findViewById(R.id.name).isShown());
    }

    @Test
    public void thePasswordChangesWithTheSmsCodeOnceBothEntriesFit() throws Exception {
        String phone = newMember();
        login(phone, NEW_MEMBER_PASSWORD);
        MineAccountSettingActivity account = openAccount(phone);
        account.findViewById(R.id.password_layout).performClick();
        AppTestSupport.idleFor(100);
        assertEquals(phone, text(account, R.id.mine_modify_password_phone));

        tapAndSee(account, R.id.get_validate_code, "验证码获取成功！");
        // Once a code has been requested, the button stays disabled.
        assertFalse(account.findViewById(R.id.get_validate_code).isEnabled());
        // The code is read from the stub server, not from the screen.
        String code = AppTestSupport.smsCode(phone);
        type(account, R.id.validate_code_input, code);
        // Five characters is too short, twenty-one too long, and the third pair fits the length
        // but does not match.
        String[][] wrong = {{"abc12", "abc12", "密码长度必须为6到20位"}, {"abcdefghij0123456789x", "abcdefghij0123456789x", "密码长度必须为6到20位"},
                {"abc123", "abc124", "两次输入的密码不一致！"}};
        for (String[] entry : wrong) {
            type(account, R.id.passworld_input_new, entry[0]);
            type(account, R.id.passworld_input_confirm, entry[1]);
            ShadowToast.reset();
            tapAndSee(account, R.id.change_confirm, entry[2]);
        }
        type(account, R.id.passworld_input_new, "abc123");
        type(account, R.id.passworld_input_confirm, "abc123");
        // Picks a code certain to differ from the real one, whatever the real one is.
        type(account, R.id.validate_code_input, code.equals("000000") ? "111111" : "000000");
        tapAndSee(account, R.id.change_confirm, "验证码错误");
        type(account, R.id.validate_code_input, code);
        tapAndSee(account, R.id.change_confirm, "密码修改成功！");
        assertTrue(account.isFinishing());
        // Logging in afresh with the new password proves the server stored it.
        assertEquals(Activity.RESULT_OK, shadowOf(login(new Intent(), phone, "abc123")).getResultCode());
    }

    @Test
    public void settingsOpenTheirPagesAndLogoutEndsTheSession() throws Exception {
        // The member is created but not logged in, so settings open as a visitor with logout
        // hidden.
        String phone = newMember();
        MineSettingActivity settings = open(MineSettingActivity.class, null);
        assertFalse(settings.findViewById(R.id.button_logout).isShown());
        assertEquals("V1.0", text(settings, R.id.tv_setting_version));
        tapAndSee(settings, R.id.layout_update, "您已是最新版本！");

        settings.findViewById(R.id.layout_hand_user_protocol).performClick();
        MineSettingDetailsActivity protocol = AppTestSupport.startNext(settings, MineSettingDetailsActivity.class);
        WebView page = (WebView) protocol.findViewById(R.id.wv_user_agreement);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/app/account/agreement/registyAgreement.jspa"));
        // The title bar's left button closes the agreement page.
        protocol.findViewById(R.id.ib_titlebar_left).performClick();
        assertTrue(protocol.isFinishing());

        settings.findViewById(R.id.layout_about_us).performClick();
        MineSettingDetailsActivity about = AppTestSupport.startNext(settings, MineSettingDetailsActivity.class);
        assertTrue(visibleTexts(about.getWindow().getDecorView()).contains("V1.0"));

        // Feedback asks a visitor to log in first, then opens.
        settings.findViewById(R.id.layout_feedback).performClick();
        ShadowActivity.IntentForResult forLogin = shadowOf(settings).getNextStartedActivityForResult();
        // Only the low 16 bits hold the request code, since the support FragmentActivity puts a
        // fragment index above them when a fragment starts the request.
        assertEquals(4000, forLogin.requestCode & 0xffff);
        LoginActivity login = login(forLogin.intent, phone, NEW_MEMBER_PASSWORD);
        // Feeding the login's result back lets settings carry on to feedback and show logout.
        shadowOf(settings).receiveResult(forLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        Intent feedback = shadowOf(settings).getNextStartedActivity();
        assertEquals("actionSettingFeedback", feedback.getStringExtra("action"));
        assertTrue(settings.findViewById(R.id.button_logout).isShown());

        // A logout left before its reply is dropped with the screen.
        ActivityController<MineSettingActivity> left = Robolectric.buildActivity(MineSettingActivity.class).setup();
        AppTestSupport.leaveBeforeTheReply(left, () -> left.get().findViewById(R.id.button_logout).performClick(), "loginOut");

        MineSettingActivity again = open(MineSettingActivity.class, null);
        // The signCode stored at login identifies the session on the server.
        JSONObject check = new JSONObject().put("signCode", PreferenceUtils.getString("signCode", ""));
        String status = "https://api.tutorhub.example/app/account/member/loginStatusMember.jspa";
        // isLogin is still "1": the logout abandoned with its screen ended nothing on the server.
        assertEquals("1", AppTestSupport.postAsApp(status, check).getJSONObject("data").getString("isLogin"));
        tapAndSee(again, R.id.button_logout, "成功退出登录");
        assertTrue(again.isFinishing());
        // Logging out clears all three stored values as well as ending the session on the server.
        for (String pref : new String[] {"memberId", "signCode", "sign"}) {
            assertEquals("", PreferenceUtils.getString(pref, ""));
        }
        assertEquals("0", AppTestSupport.postAsApp(status, check).getJSONObject("data").getString("isLogin"));
    }

    @Test
    public void feedbackIsSentWithinTwoHundredCharactersAndServiceIsDialled() throws Exception {
        String phone = newMember();
        login(phone, NEW_MEMBER_PASSWORD);
        MineSettingDetailsActivity feedback = open(MineSettingDetailsActivity.class, "actionSettingFeedback");

        // The title button asks before dialling the service; the dialog is a ConfirmDialogFragment
        // tagged with its class name.
        feedback.findViewById(R.id.tv_common_head_title_txt_btn).performClick();
        AppTestSupport.idleFor(100);
        DialogFragment dialog = (DialogFragment) feedback.getSupportFragmentManager().findFragmentByTag(ConfirmDialogFragment.class.getName());
        dialog.getDialog().findViewById(R.id.confirm_dialog_ok).performClick();
        Intent dial = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // This number is dialled without dashes, unlike the one on the radio page.
        assertEquals("tel:4001234567", dial.getDataString());

        type(feedback, R.id.et_feedback, "   ");
        // Whitespace alone counts as empty and leaves submit disabled.
        assertFalse(feedback.findViewById(R.id.btn_submit).isEnabled());
        StringBuilder text = new StringBuilder();
        // 201 characters, one over the limit; dropping one below gives exactly 200, which is
        // accepted.
        for (int i = 0; i < 201; i++) {
            text.append('好');
        }
        type(feedback, R.id.et_feedback, text.toString());
        tapAndSee(feedback, R.id.btn_submit, "意见反馈仅限200字");
        type(feedback, R.id.et_feedback, text.substring(1));
        tapAndSee(feedback, R.id.btn_submit, "感谢您宝贵的意见与建议");
        assertTrue(feedback.isFinishing());
    }
}
