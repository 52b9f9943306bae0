/*
 * Runs each account flow through AppRun, which starts the main screen, clicks and types into
 * views, follows the next started activity, reads toasts and dialogs, and exposes the server so
 * tests can read the verification codes it issued. Each test reaches its screen as a user would,
 * mostly from the main screen's bottom tabs, and checks toasts, finishing screens and the login
 * state kept on CustomApplication. Third-party sign-in goes through an ActivityController so the
 * screen can be paused and resumed, and RongIM's chat listener is read and cleared by reflection.
 * The shared navigation and state steps sit in the helpers at the end.
 */
package xrz.solvovex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.solvovex.CustomApplication;
import com.solvovex.functions.mainfour.chat.NewConnectionStatusListener;
import com.solvovex.functions.my.LoginActivity;
import com.solvovex.functions.my.LoginAndRegisterActivity;
import com.solvovex.functions.my.RegisterActivity;
import com.solvovex.functions.my.fragment.RegisterFragment;

import io.rong.imkit.RongIM;

/**
 * Log in, register, reset a password and third-party login, each from the app's start
 * against the server stand-in. Numbers 1306000xxxx are this class's own.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    // ------------------------------------------------------------------ jobs

    @Test
    public void logInFromMessagesTabReturnsToThatTab() throws Exception {
        // Starts from the main screen so the login screen is opened through its tabs rather than
        // built directly.
        SolvovexMainActivity main = AppRun.startMain();
        // The account exists on the server beforehand, so only the login path is under test.
        AppRun.newUser("13060000001", "secret1");
        // Clears RongIM's static listener so the later check proves this login set it, not an
        // earlier test.
        setChatListener(null);
        // The messages tab needs a login, so tapping it while logged out opens the login screen.
        AppRun.click(main, R.id.home_btn_nav04);
        Activity login = AppRun.next();
        assertTrue(login instanceof LoginAndRegisterActivity);
        // This entry passes intType 5; register and reset below carry 6 and 7.
        assertEquals(5, login.getIntent().getIntExtra("intType", 0));

        AppRun.type(login, R.id.edt_username, "13060000001");
        AppRun.type(login, R.id.edt_pwd, "secret1");
        AppRun.click(login, R.id.btn_login);
        assertEquals("登录成功", AppRun.lastToast());
        assertTrue(login.isFinishing());
        assertEquals("13060000001", CustomApplication.app.loginObj.getMobile());
        // Login leaves no password in preferences; the read falls back to the empty default.
        assertEquals("", CustomApplication.app.preferencesUtil.getValue("PASSWORD", ""));
        // A successful login must leave a NewConnectionStatusListener installed on RongIM.
        assertTrue(getChatListener() instanceof NewConnectionStatusListener);

        // The main screen sees the login only when it resumes, so it is paused and resumed as
        // Android would after the login screen finishes.
        backTo(main);
        assertTrue(((CompoundButton) main.findViewById(R.id.home_btn_nav04)).isChecked());
        assertEquals(View.VISIBLE, main.findViewById(R.id.container3).getVisibility());
        // After resuming, the messages tab is checked, container3 shows and the home container is
        // hidden.
        assertEquals(View.GONE, main.findViewById(R.id.container).getVisibility());

        // A fresh login screen from the same intent shows the last user name, so the name is
        // stored even though the password is not.
        Activity again = Robolectric.buildActivity(LoginAndRegisterActivity.class, login.getIntent()).setup().get();
        assertEquals("13060000001", text(again, R.id.edt_username));
    }

    @Test
    public void registerInThreeStepsLogsIn() {
        Activity register = registerScreen();
        AppRun.type(register, R.id.et_username, "13060000002");
        AppRun.click(register, R.id.btn_next);
        // Next asks the server for a code; lastCode reads the newest code issued for that number.
        String first = AppRun.server().lastCode("13060000002");
        assertNotNull(first);
        // The code page shows the number with a leading space and the +86 prefix.
        assertEquals(" +8613060000002", text(register, R.id.tv_desc));
        TextView resend = (TextView) register.findViewById(R.id.tv_send_code);
        // One second into the 60-second countdown the resend link reads 59 seconds and is
        // disabled.
        AppRun.idleFor(1000);
        assertEquals("59秒后重新获取", resend.getText().toString());
        assertFalse(resend.isEnabled());
        // After another 60 seconds the countdown has ended and the link is enabled again.
        AppRun.idleFor(60000);
        assertEquals("重新获取验证码", resend.getText().toString());
        assertTrue(resend.isEnabled());

        // Resending restarts the countdown at 60 and issues a new code, so the code is read only
        // after this.
        AppRun.click(register, R.id.tv_send_code);
        assertEquals("60秒后重新获取", resend.getText().toString());
        AppRun.type(register, R.id.et_code, AppRun.server().lastCode("13060000002"));
        AppRun.click(register, R.id.btn_next);
        AppRun.type(register, R.id.et_pwd, "newpass1");
        AppRun.type(register, R.id.et_pwd_again, "newpass1");
        // The third Next registers the number with the new password and logs in.
        AppRun.click(register, R.id.btn_next);

        assertEquals("注册成功", AppRun.lastToast());
        assertTrue(CustomApplication.app.isLogin);
        assertEquals("13060000002", CustomApplication.app.loginObj.getMobile());
        assertEquals("", CustomApplication.app.preferencesUtil.getValue("PASSWORD", ""));
        assertTrue(register.isFinishing());
        // Registering finishes this screen and starts the main screen.
        assertTrue(AppRun.next() instanceof SolvovexMainActivity);
    }

    @Test
    public void resetForgottenPassword() {
        SolvovexMainActivity main = AppRun.startMain();
        AppRun.newUser("13060000003", "oldpass");
        AppRun.click(main, R.id.home_btn_nav05);
        Activity login = AppRun.next();
        // Goes from the login screen through the chooser dialog to the reset screen, keeping the
        // login screen for the checks that follow.
        Activity reset = resetScreen(login);

        AppRun.type(reset, R.id.et_username, "13060000003");
        AppRun.click(reset, R.id.btn_next);
        AppRun.click(reset, R.id.tv_send_code);
        AppRun.type(reset, R.id.et_code, AppRun.server().lastCode("13060000003"));
        AppRun.click(reset, R.id.btn_next);
        AppRun.type(reset, R.id.et_pwd, "newpass");
        AppRun.type(reset, R.id.et_pwd_again, "newpass");
        AppRun.click(reset, R.id.btn_next);
        assertEquals("修改成功，请登录~", AppRun.lastToast());
        // A successful reset finishes the reset screen and returns to the login screen below it.
        assertTrue(reset.isFinishing());

        AppRun.type(login, R.id.edt_username, "13060000003");
        // The old password must now be refused by the server and the new one accepted.
        AppRun.type(login, R.id.edt_pwd, "oldpass");
        AppRun.click(login, R.id.btn_login);
        assertEquals("密码错误", AppRun.lastToast());
        AppRun.type(login, R.id.edt_pwd, "newpass");
        AppRun.click(login, R.id.btn_login);
        assertEquals("登录成功", AppRun.lastToast());
    }

    @Test
    public void qqIdentityBoundToExistingAccountThenGoesStraightIn() throws Exception {
        SolvovexMainActivity main = AppRun.startMain();
        AppRun.newUser("13060000004", "qqpass");
        AppRun.click(main, R.id.home_btn_nav05);
        // open() keeps the controller so signIn can pause and resume the login screen.
        ActivityController<Activity> login = open();
        signIn(login, R.id.btn_loginQQ);
        // A QQ identity with no linked account brings up a dialog offering to bind it.
        Dialog bind = AppRun.lastDialog();
        assertTrue(AppRun.texts(bind.getWindow().getDecorView()).contains("尚未绑定身价账号，确定绑定？"));

        // Binding by phone opens a login screen for an existing account.
        AppRun.click(bind.getWindow().getDecorView(), R.id.tv_by_phone);
        Activity bindLogin = AppRun.next();
        // On this bind login screen the QQ button is INVISIBLE, so a second third-party sign-in
        // cannot be started from it.
        assertEquals(View.INVISIBLE, bindLogin.findViewById(R.id.btn_loginQQ).getVisibility());
        AppRun.type(bindLogin, R.id.edt_username, "13060000004");
        AppRun.type(bindLogin, R.id.edt_pwd, "qqpass");
        AppRun.click(bindLogin, R.id.btn_login);
        assertEquals("登录成功", AppRun.lastToast());
        // Logging in here links the QQ identity to this account on the server.
        assertEquals("13060000004", CustomApplication.app.loginObj.getMobile());
        assertTrue(AppRun.next() instanceof SolvovexMainActivity);

        // Clears only the in-memory login; the binding kept on the server is what the second
        // sign-in relies on.
        logOut();
        AppRun.click(main, R.id.home_btn_nav04);
        ActivityController<Activity> again = open();
        // Now bound, the same QQ sign-in logs straight in with no dialog and closes the login
        // screen.
        signIn(again, R.id.btn_loginQQ);
        assertEquals("登录成功", AppRun.lastToast());
        assertTrue(again.get().isFinishing());
        assertEquals("13060000004", CustomApplication.app.loginObj.getMobile());
    }

    @Test
    public void wechatIdentityBoundToNewAccountThenGoesStraightIn() throws Exception {
        SolvovexMainActivity main = AppRun.startMain();
        AppRun.click(main, R.id.home_btn_nav05);
        // WeChat with no linked account shows the same bind dialog.
        signIn(open(), R.id.btn_loginMM);
        // Here tv_by_email opens registration for a new account.
        AppRun.click(AppRun.lastDialog().getWindow().getDecorView(), R.id.tv_by_email);
        Activity register = AppRun.next();
        AppRun.type(register, R.id.et_username, "13060000005");
        AppRun.click(register, R.id.btn_next);
        AppRun.type(register, R.id.et_code, AppRun.server().lastCode("13060000005"));
        AppRun.click(register, R.id.btn_next);
        AppRun.type(register, R.id.et_pwd, "wxpass");
        AppRun.type(register, R.id.et_pwd_again, "wxpass");
        AppRun.click(register, R.id.btn_next);
        // A registration that binds a third-party identity reports 登录成功 rather than 注册成功.
        assertEquals("登录成功", AppRun.lastToast());
        assertEquals("13060000005", CustomApplication.app.loginObj.getMobile());
        assertTrue(AppRun.next() instanceof SolvovexMainActivity);

        logOut();
        AppRun.click(main, R.id.home_btn_nav04);
        ActivityController<Activity> again = open();
        // The second WeChat sign-in finds the new account bound and goes straight in.
        signIn(again, R.id.btn_loginMM);
        assertEquals("登录成功", AppRun.lastToast());
        assertTrue(again.get().isFinishing());
        assertEquals("13060000005", CustomApplication.app.loginObj.getMobile());
    }

    @Test
    public void olderLoginAndRegisterScreens() {
        SolvovexMainActivity main = AppRun.startMain();
        AppRun.newUser("13060000006", "oldlogin");
        // LoginActivity is started directly; no tab is used to reach it in this test.
        main.startActivity(new Intent(main, LoginActivity.class));
        Activity login = AppRun.next();
        // Each third-party button on this screen shows a not-yet-built toast instead of signing
        // in.
        AppRun.click(login, R.id.btn_loginQQ);
        assertEquals("QQ登录功能正在建设…", AppRun.lastToast());
        AppRun.click(login, R.id.btn_loginMM);
        assertEquals("微信登录功能正在建设…", AppRun.lastToast());
        AppRun.click(login, R.id.btn_loginWeibo);
        assertEquals("微博功能正在建设…", AppRun.lastToast());
        AppRun.type(login, R.id.edt_username, "13060000006");
        AppRun.type(login, R.id.edt_pwd, "oldlogin");
        AppRun.click(login, R.id.btn_login);
        // Password login on this screen works as on the newer one and finishes it.
        assertEquals("登录成功", AppRun.lastToast());
        assertTrue(login.isFinishing());
        assertEquals("13060000006", CustomApplication.app.loginObj.getMobile());

        logOut();
        main.startActivity(new Intent(main, LoginActivity.class));
        login = AppRun.next();
        // The register link finishes this login screen before opening RegisterActivity.
        AppRun.click(login, R.id.tv_register);
        assertTrue(login.isFinishing());
        Activity register = AppRun.next();
        assertTrue(register instanceof RegisterActivity);
        AppRun.type(register, R.id.et_username, "13060000007");
        AppRun.click(register, R.id.btn_next);
        AppRun.type(register, R.id.et_code, AppRun.server().lastCode("13060000007"));
        AppRun.click(register, R.id.btn_next);
        AppRun.type(register, R.id.et_pwd, "regpass");
        AppRun.type(register, R.id.et_pwd_again, "regpass");
        AppRun.click(register, R.id.btn_next);
        // This older register screen reports 注册成功, logs in and closes itself.
        assertEquals("注册成功", AppRun.lastToast());
        assertTrue(register.isFinishing());
        assertEquals("13060000007", CustomApplication.app.loginObj.getMobile());
    }

    // ------------------------------------------------------------------ rules and refusals

    @Test
    public void loginChecksAndServerRefusal() {
        SolvovexMainActivity main = AppRun.startMain();
        AppRun.click(main, R.id.home_btn_nav05);
        Activity login = AppRun.next();
        // An empty user name is refused with a toast.
        AppRun.type(login, R.id.edt_username, "");
        AppRun.click(login, R.id.btn_login);
        assertEquals("请输入用户名", AppRun.lastToast());
        AppRun.type(login, R.id.edt_username, "13800000001");
        // A single space counts as no password, so the entry is trimmed before the check.
        AppRun.type(login, R.id.edt_pwd, " ");
        AppRun.click(login, R.id.btn_login);
        assertEquals("请输入密码", AppRun.lastToast());
        AppRun.type(login, R.id.edt_pwd, "wrong1");
        AppRun.click(login, R.id.btn_login);
        // 13800000001 exists on the server, so a wrong password gets the server's refusal; the
        // screen stays open and nobody is logged in.
        assertEquals("密码错误", AppRun.lastToast());
        assertFalse(login.isFinishing());
        assertFalse(CustomApplication.app.isLogin);
    }

    @Test
    public void registerStepChecksAndRefusals() {
        Activity register = registerScreen();
        AppRun.click(register, R.id.btn_next);
        // Next with an empty number is refused with a toast.
        assertEquals("请输入手机号", AppRun.lastToast());
        AppRun.type(register, R.id.et_username, "12345678901");
        AppRun.click(register, R.id.btn_next);
        // 12345678901 fails the mobile-number rule in the app.
        assertEquals("请输入正确的手机号", AppRun.lastToast());
        AppRun.type(register, R.id.et_username, "13800000001");
        AppRun.click(register, R.id.btn_next);
        // 13800000001 is already registered on the server.
        assertEquals("该手机号已注册", AppRun.lastToast());

        AppRun.type(register, R.id.et_username, "13060000008");
        AppRun.click(register, R.id.btn_next);
        // A second Next with no code typed is refused on the code page.
        AppRun.click(register, R.id.btn_next);
        assertEquals("请输入验证码", AppRun.lastToast());
        // A valid code with an extra leading character is refused as wrong.
        AppRun.type(register, R.id.et_code, "x" + AppRun.server().lastCode("13060000008"));
        AppRun.click(register, R.id.btn_next);
        assertEquals("验证码错误", AppRun.lastToast());

        AppRun.type(register, R.id.et_code, AppRun.server().lastCode("13060000008"));
        AppRun.click(register, R.id.btn_next);
        // Each row is a password, its repeat and the expected toast; 5 and 21 characters fall
        // outside the 6-to-20 range.
        String[][] refused = {{"", "", "请输入密码"}, {"12345", "12345", "请输入6-20位密码"},
                {"123456789012345678901", "123456789012345678901", "请输入6-20位密码"},
                {"abcdef", "abcdeg", "两次密码输入不一致"}};
        for (String[] r : refused) {
            AppRun.type(register, R.id.et_pwd, r[0]);
            AppRun.type(register, R.id.et_pwd_again, r[1]);
            AppRun.click(register, R.id.btn_next);
            assertEquals(r[2], AppRun.lastToast());
        }
        assertFalse(CustomApplication.app.isLogin);
        // back steps to the code page instead of closing the screen
        register.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(register.isFinishing());
        // fragment_index is static, so the current step is read from the class rather than from
        // this screen.
        assertEquals(1, RegisterFragment.fragment_index);

        // turning the device rebuilds the register screen and its steps
        Activity turned = Robolectric.buildActivity(LoginAndRegisterActivity.class, register.getIntent())
                .setup().recreate().get();
        // The rebuilt screen answers at the phone step, so the number check works right after
        // recreate.
        AppRun.type(turned, R.id.et_username, "12345678901");
        AppRun.click(turned, R.id.btn_next);
        assertEquals("请输入正确的手机号", AppRun.lastToast());
    }

    @Test
    public void resetRefusesUnknownNumber() {
        SolvovexMainActivity main = AppRun.startMain();
        AppRun.click(main, R.id.home_btn_nav05);
        Activity reset = resetScreen(AppRun.next());
        AppRun.type(reset, R.id.et_username, "13060000099");
        AppRun.click(reset, R.id.btn_next);
        // A number unknown to the server is refused at the first step.
        assertEquals("用户不存在", AppRun.lastToast());
    }

    // ------------------------------------------------------------------ helpers

    /** From the main screen's "me" tab to the login screen, then its register link. */
    private static Activity registerScreen() {
        SolvovexMainActivity main = AppRun.startMain();
        AppRun.click(main, R.id.home_btn_nav05);
        Activity login = AppRun.next();
        AppRun.click(login, R.id.tv_register);
        Activity register = AppRun.next();
        // intType 6 marks registration reached from the login screen.
        assertEquals(6, register.getIntent().getIntExtra("intType", 0));
        return register;
    }

    /** The login screen's forgotten-password chooser, by phone. */
    private static Activity resetScreen(Activity login) {
        // The forget button opens a chooser dialog whose phone option starts the reset screen.
        AppRun.click(login, R.id.btn_wangji);
        AppRun.click(AppRun.lastDialog().getWindow().getDecorView(), R.id.tv_by_phone);
        Activity reset = AppRun.next();
        // intType 7 marks the password reset.
        assertEquals(7, reset.getIntent().getIntExtra("intType", 0));
        return reset;
    }

    /** As AppRun.next(), keeping the controller so the screen can be paused and resumed. */
    @SuppressWarnings("unchecked")
    private static ActivityController<Activity> open() throws Exception {
        // getNextStartedActivity takes the intent off Robolectric's queue, so AppRun.next() will
        // not see this screen afterwards.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class name comes from the intent's component, hence the unchecked cast.
        Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        // Runs posted main-thread work so the new screen's start-up tasks have finished before
        // returning.
        AppRun.idle();
        return controller;
    }

    /**
     * Taps a third-party button on the login screen. The platform's sign-in page covers the
     * screen and closes, so Android pauses and resumes it; the screen then waits on its 3 s timer
     * (a real thread), reads the sign-in and goes on with third_login.
     */
    private static void signIn(ActivityController<Activity> login, int button) throws Exception {
        AppRun.click(login.get(), button);
        // Pause then resume plays the part of the sign-in page covering the screen and closing.
        login.pause().resume();
        Dialog waiting = AppRun.lastDialog();
        assertTrue(AppRun.texts(waiting.getWindow().getDecorView()).contains("正在获取授权信息，请稍后~"));
        // Polls at most 100 times, 100 ms apart, so about 10 s, running posted work each time so
        // the timer thread's result is handled on the main thread.
        for (int i = 0; i < 100 && waiting.isShowing(); i++) {
            Thread.sleep(100);
            AppRun.idle();
        }
    }

    /** The main screen as Android shows it again when the screen above it finishes. */
    private static void backTo(Activity main) {
        // Goes through Instrumentation so the activity's own onPause and onResume run, as when the
        // screen above it finishes.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppRun.idle();
    }

    /** Forgets the login in memory, as a restart of the app would. */
    private static void logOut() {
        // Only memory is cleared; preferences and the server's accounts and bindings stay.
        CustomApplication.app.isLogin = false;
        CustomApplication.app.loginObj = null;
        // Clears recorded toasts so the next lastToast() cannot return the 登录成功 of the earlier
        // login.
        ShadowToast.reset();
    }

    private static String text(Activity activity, int id) {
        // Reads a view's current text as a plain String.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Object getChatListener() throws Exception {
        // connectionStatusListener is a private static field of RongIM, hence reflection and the
        // null target.
        java.lang.reflect.Field f = RongIM.class.getDeclaredField("connectionStatusListener");
        f.setAccessible(true);
        return f.get(null);
    }

    private static void setChatListener(Object value) throws Exception {
        java.lang.reflect.Field f = RongIM.class.getDeclaredField("connectionStatusListener");
        f.setAccessible(true);
        // A static value survives from one test to the next unless set back like this.
        f.set(null, value);
    }
}
