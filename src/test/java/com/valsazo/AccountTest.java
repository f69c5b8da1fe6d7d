/*
 * Robolectric tests of the account screens against the stub server. Each test builds activities,
 * types into fields and taps views as a user would, then uses waitFor until replies delivered on
 * the main looper have taken effect. Results are read back from PreferenceUtils, toasts and
 * started intents. setUp resets the app's static fields, so no test sees state left by another.
 */
package com.valsazo;

import static com.valsazo.AppTestSupport.login;
import static com.valsazo.AppTestSupport.smsCode;
import static com.valsazo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.valsazo.activity.LoginActivity;
import com.valsazo.activity.MainActivity;
import com.valsazo.activity.RegisterOrForgetPasswordActivity;
import com.valsazo.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J8 log in, J9 register, J10 forgot password, J11 the course tab after a login, J58 the agreement. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test; without it, statics such as LoginActivity's instance and the
        // cached toasts from the previous test's screens would carry over.
        AppTestSupport.freshStart();
    }

    /**
     * setText fires the field's TextWatchers, so submit buttons and clear icons react as they
     * would to typing.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static RegisterOrForgetPasswordActivity openRegister(String action) {
        // The action extra picks the screen's mode, and the tests pass "actionRegister" or
        // "actionForgetPassword"; setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(RegisterOrForgetPasswordActivity.class,
                new Intent().putExtra("action", action)).setup().get();
    }

    /** Types the phone and asks for a code, as the user does; gives the code the server sent. */
    private static String requestCode(RegisterOrForgetPasswordActivity screen, String phone) throws Exception {
        type(screen, R.id.et_account, phone);
        View send = screen.findViewById(R.id.tv_get_phoneCode);
        // Send must start enabled and be disabled once the success toast shows; that pair is how
        // the test knows the request went through.
        assertTrue(send.isEnabled());
        send.performClick();
        waitFor(() -> "验证码获取成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(send.isEnabled());
        // The code is read from the stub server's log, and this gives null if no SMS line for the
        // phone exists.
        return smsCode(phone);
    }

    @Test
    public void loginSavesTheSessionAndReturnsOk() throws Exception {
        // login waits until LoginActivity finishes, so a failed login makes this test fail by
        // timing out after 15 s.
        LoginActivity login = login(new Intent(), "13800000000", "123456");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The saved ids are those the stub server holds for this account; signCode and sign are
        // only checked to be non-empty.
        assertEquals("10001", PreferenceUtils.getString("memberId", ""));
        assertEquals("13800000000", PreferenceUtils.getString("userPhoneNum", ""));
        assertFalse(PreferenceUtils.getString("signCode", "").isEmpty());
        assertFalse(PreferenceUtils.getString("sign", "").isEmpty());
    }

    @Test
    public void aShortPhoneSendsNothingAndAWrongPasswordShowsTheServersMsg() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Ten digits: the screen rejects the phone locally, so the error layout shows and the
        // loading layer never appears, meaning no request was started.
        type(login, R.id.input_phone, "1380000000");
        type(login, R.id.input_password, "123456");
        login.findViewById(R.id.bt_login).performClick();
        assertTrue(login.findViewById(R.id.layout_error).isShown());
        assertFalse(login.findViewById(R.id.layer_loading).isShown());

        type(login, R.id.input_phone, "13800000000");
        type(login, R.id.input_password, "654321");
        login.findViewById(R.id.bt_login).performClick();
        // The second attempt reaches the server. The test waits for the server's message as a
        // toast, then checks that the screen stays open and no memberId was saved.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", PreferenceUtils.getString("memberId", ""));
    }

    /** Text input, so that the keyboard still types into the field. */
    private static boolean typesText(Activity activity, int id) {
        // Example: TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_VISIBLE_PASSWORD passes because the mask
        // keeps only the class bits, while TYPE_CLASS_NUMBER fails.
        return (((EditText) activity.findViewById(id)).getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT;
    }

    @Test
    public void aShownPasswordStaysTextInput() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.show_password)).setChecked(true);
        // Checking the show box may change the variation but must keep the class as text; the
        // register screen's own checkbox is held to the same rule.
        assertTrue(typesText(login, R.id.input_password));
        RegisterOrForgetPasswordActivity register = openRegister("actionRegister");
        ((CheckBox) register.findViewById(R.id.cb_show_password)).setChecked(true);
        assertTrue(typesText(register, R.id.et_password));
    }

    @Test
    public void registeringFromTheCourseTabsLoginOpensTheCourseTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without a login, tapping the course tab starts LoginActivity for a result, and the test
        // builds the login screen from that very intent.
        main.findViewById(R.id.tabCart).performClick();
        ShadowActivity.IntentForResult forLogin = shadowOf(main).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, forLogin.intent).setup().get();
        // The register link's started intent becomes the register screen, while login stays open
        // behind it.
        login.findViewById(R.id.register).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        RegisterOrForgetPasswordActivity register = Robolectric.buildActivity(
                RegisterOrForgetPasswordActivity.class, next).setup().get();

        // J58: the agreement opens in a popup whose title bar closes it.
        register.findViewById(R.id.tv_agreement).performClick();
        // The test holds no reference to the popup, so it is found through the application's
        // shadow.
        PopupWindow agreement = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(agreement.isShowing());
        WebView page = (WebView) agreement.getContentView().findViewById(R.id.webview);
        // Only the end of the loaded address is compared, which leaves the server host out.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/app/account/agreement/registyAgreement.jspa"));
        agreement.getContentView().findViewById(R.id.layout_titlebac).performClick();
        assertFalse(agreement.isShowing());

        String phone = AppTestSupport.newPhone();
        String code = requestCode(register, phone);
        CheckBox agree = (CheckBox) register.findViewById(R.id.cb_agree);
        agree.setChecked(true);
        type(register, R.id.et_phoneCode, code);
        type(register, R.id.et_password, "abcd1234");
        View submit = register.findViewById(R.id.btn_complete);
        assertTrue(submit.isEnabled());
        agree.setChecked(false);
        // Unchecking the box after submit was enabled shows that the click itself checks the
        // agreement and answers with a toast.
        submit.performClick();
        assertEquals("请点击同意星课平台用户协议", ShadowToast.getTextOfLatestToast());

        agree.setChecked(true);
        submit.performClick();
        // Finishing register also finishes LoginActivity with RESULT_OK and stores the new phone,
        // so a registration counts as a login.
        waitFor(register::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(phone, PreferenceUtils.getString("userPhoneNum", ""));

        // The result has to be fed back into MainActivity by hand, because Robolectric does not
        // pass it between separately built activities; the course fragment then appears under its
        // class-name tag.
        shadowOf(main).receiveResult(forLogin.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("com.valsazo.fragment.CourseListFragment") != null);
    }

    @Test
    public void aForgottenPasswordIsReplacedThroughAnSmsCode() throws Exception {
        // newMember registers directly with the server, so this test starts from an existing
        // account with its own unused phone.
        String phone = AppTestSupport.newMember();
        RegisterOrForgetPasswordActivity forget = openRegister("actionForgetPassword");
        assertFalse(forget.findViewById(R.id.layout_recommend_code).isShown());
        String code = requestCode(forget, phone);
        type(forget, R.id.et_phoneCode, code);
        type(forget, R.id.et_password, "newpass99");
        forget.findViewById(R.id.btn_complete).performClick();
        // The activity finishing is the success signal; the toast is only checked after that.
        waitFor(forget::isFinishing);
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());

        // Logging in with the new password shows that the server replaced the old one.
        LoginActivity login = login(new Intent(), phone, "newpass99");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void theCourseTabOpensWithTheMembersCoursesAfterALogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tabCart).performClick();
        ShadowActivity.IntentForResult forLogin = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1001, forLogin.requestCode);
        LoginActivity login = login(forLogin.intent, "13800000000", "123456");
        // Passes login's actual result code and intent back, then waits until a course title from
        // the stub server's data is among the visible texts.
        shadowOf(main).receiveResult(forLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        waitFor(() -> AppTestSupport.visibleTexts(main.getWindow().getDecorView()).contains("一对一英语"));
    }
}
