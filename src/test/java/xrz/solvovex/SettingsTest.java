/*
 * Robolectric tests that drive the settings screens the way a user would. Each account test logs a
 * new account in through the main screen, opens settings from the me tab and taps through screens
 * with AppRun helpers. It then checks toasts, which screens opened or finished, and what the
 * server stored, by calling HttpInterfaces directly. The helpers chain: settings opens the
 * settings screen and keeps the main screen in a field, accountSafe goes one level deeper, and
 * passwordDialog fills in and submits the login-password dialog there. Tests that create accounts
 * each use their own phone number.
 */
package xrz.solvovex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import com.solvovex.CustomApplication;
import com.solvovex.CustomConstants;
import com.solvovex.MainWebActivity;
import com.solvovex.functions.my.LoginAndRegisterActivity;
import com.solvovex.functions.setting.*;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.LoginObject;

/** The settings screens, from the me tab's settings button. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Main screen of the current test, kept so later checks can assert it is still open. It is set
     * by settings, or directly in resetPayPasswordBySmsOrOldPayPassword.
     */
    private SolvovexMainActivity main;

    /** A new account logged in through the app; the me tab's settings button opens the settings. */
    private SettingActivity settings(String mobile) {
        main = AppRun.startMain();
        AppRun.newUser(mobile, "abc123");
        AppRun.login(main, mobile, "abc123");
        // Login closes a screen above main, so main is resumed the way it would be on a device
        // before its settings button is tapped.
        resume(main);
        AppRun.click(main, R.id.iv_setting);
        // AppRun.next gives back the screen that the click started, typed as the caller asks; here
        // that is the settings screen.
        return AppRun.next();
    }

    /** Back on a screen after the one above it closed. */
    private static void resume(Activity activity) {
        // onResume is called explicitly through the instrumentation, and AppRun.idle runs before
        // the test reads any views. Screens that refresh their flags on return, such as account
        // safety, are checked only after this.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        AppRun.idle();
    }

    private static AccountSafeActivity accountSafe(SettingActivity settings) {
        AppRun.click(settings, R.id.layout_safe);
        return AppRun.next();
    }

    /**
     * Opens the login-password dialog from account safety, types into its field and presses
     * commit. The dialog is returned so callers can inspect it after the submit.
     */
    private static Dialog passwordDialog(Activity safe, String password) {
        AppRun.click(safe, R.id.layout_pwd);
        Dialog dialog = AppRun.lastDialog();
        ((TextView) dialog.findViewById(R.id.et_zhichi_money)).setText(password);
        AppRun.click(dialog.getWindow().getDecorView(), R.id.commit_btn);
        return dialog;
    }

    private static HttpInterfaces http() {
        return new HttpInterfaces(RuntimeEnvironment.getApplication());
    }

    private static String username(String mobile) {
        // Logs in with the fixed password abc123 and reads the first data entry's user name, so it
        // only works while the account's login password is still abc123.
        return ((LoginObject) http().login(mobile, "abc123", "01")).getData().get(0).getUsername();
    }

    /** What the server stored: check_password (type 2) accepts this pay password. */
    private static boolean payPasswordIs(String mobile, String payword) {
        // A status of 1 means accepted, as in the other server checks in these tests.
        return http().check_password(username(mobile), "2", payword).getStatus() == 1;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void changeLoginPassword() {
        AccountSafeActivity safe = accountSafe(settings("13130000001"));
        // A wrong current password must be rejected with a toast before any screen opens, and the
        // field must mask what is typed.
        Dialog dialog = passwordDialog(safe, "wrong1");
        assertTrue(((TextView) dialog.findViewById(R.id.et_zhichi_money)).getTransformationMethod()
                instanceof PasswordTransformationMethod);
        assertEquals("密码错误", AppRun.lastToast());
        // Nothing was started, so AppRun.next is expected to give null here.
        assertNull(AppRun.next());

        // With the right current password the dialog moves on to the screen for choosing the new
        // password.
        passwordDialog(safe, "abc123");
        Activity pwd = AppRun.next();
        assertTrue(pwd instanceof SettingPwdActivity);
        AppRun.type(pwd, R.id.et_pwd, "newpw1");
        AppRun.type(pwd, R.id.et_pwd_confirm, "newpw1");
        AppRun.click(pwd, R.id.tv_topbar_right);
        assertEquals("密码修改成功", AppRun.lastToast());
        assertTrue(pwd.isFinishing());

        // Afterwards the server accepts only the new password, and the old one fails with any
        // status other than 1.
        assertEquals(1, http().login("13130000001", "newpw1", "01").getStatus());
        assertNotEquals(1, http().login("13130000001", "abc123", "01").getStatus());
    }

    @Test
    public void loginPasswordEntriesAreChecked() {
        AccountSafeActivity safe = accountSafe(settings("13130000002"));
        // A single space is reported as an empty password, not sent on as a wrong one.
        passwordDialog(safe, " ");
        assertEquals("密码不能为空", AppRun.lastToast());
        passwordDialog(safe, "abc123");
        Activity pwd = AppRun.next();
        // Each row holds the new password, its confirmation and the expected toast: both empty;
        // five characters, below the 6–20 range; and two seven-character entries that differ only
        // in the last character.
        String[][] cases = {{"", "", "请输入密码"}, {"abc12", "abc12", "请输入6-20位密码"},
                {"abc1234", "abc1235", "两次密码输入不一致"}};
        for (String[] c : cases) {
            AppRun.type(pwd, R.id.et_pwd, c[0]);
            AppRun.type(pwd, R.id.et_pwd_confirm, c[1]);
            AppRun.click(pwd, R.id.tv_topbar_right);
            assertEquals(c[2], AppRun.lastToast());
        }
        // None of the rejected cases may close the screen.
        assertFalse(pwd.isFinishing());
    }

    @Test
    public void setPayPassword() {
        AccountSafeActivity safe = accountSafe(settings("13130000003"));
        // A fresh account has no pay password, so the flag reads 未设置.
        assertEquals("未设置", text(safe, R.id.tv_zhifu_flag));
        AppRun.click(safe, R.id.layout_zhifu_pwd);
        Activity pay = AppRun.next();
        assertTrue(pay instanceof SettingPayPwdActivity);
        // The next button is hidden before any entry and is clicked only after the second entry.
        assertEquals(View.GONE, pay.findViewById(R.id.layout_next).getVisibility());
        // Six digits complete the first entry. The screen then asks for confirmation and clears
        // the field for the repeat.
        AppRun.type(pay, R.id.gpv_normal, "135790");
        assertEquals("请再次输入以确认", text(pay, R.id.tv_reminder1));
        assertEquals("", text(pay, R.id.gpv_normal));
        AppRun.type(pay, R.id.gpv_normal, "135790");
        AppRun.click(pay, R.id.layout_next);
        assertEquals("支付密码设置成功", AppRun.lastToast());
        assertTrue(pay.isFinishing());
        // Account safety must be resumed before its flag turns to 已设置.
        resume(safe);
        assertEquals("已设置", text(safe, R.id.tv_zhifu_flag));
        assertTrue(payPasswordIs("13130000003", "135790"));
    }

    @Test
    public void payPasswordEntriesAreChecked() {
        AccountSafeActivity safe = accountSafe(settings("13130000004"));
        AppRun.click(safe, R.id.layout_zhifu_pwd);
        Activity pay = AppRun.next();
        // The first entry is 111111. A four-digit confirmation is then rejected for its length
        // before the two entries are compared.
        AppRun.type(pay, R.id.gpv_normal, "111111");
        AppRun.type(pay, R.id.gpv_normal, "1111");
        AppRun.click(pay, R.id.layout_next);
        assertEquals("请输入6位数字支付密码", AppRun.lastToast());
        // A full six-digit confirmation that differs from the first entry is rejected as a
        // mismatch, and the screen stays open.
        AppRun.type(pay, R.id.gpv_normal, "222222");
        AppRun.click(pay, R.id.layout_next);
        assertEquals("两次密码输入不一致", AppRun.lastToast());
        assertFalse(pay.isFinishing());
        // both entries start again
        AppRun.type(pay, R.id.gpv_normal, "333333");
        AppRun.type(pay, R.id.gpv_normal, "333333");
        AppRun.click(pay, R.id.layout_next);
        // No toast is checked here; the server check alone shows that 333333 was saved.
        assertTrue(payPasswordIs("13130000004", "333333"));
    }

    @Test
    public void resetPayPasswordBySmsOrOldPayPassword() {
        // The account needs a pay password before the app ever sees it, so it is created and given
        // 111111 on the server first and only then logged in. That is why the settings helper,
        // which creates and logs in at once, is not used.
        AppRun.server();
        AppRun.newUser("13130000005", "abc123");
        assertEquals(1, http().edit_payword(username("13130000005"), "111111").getStatus());
        main = AppRun.startMain();
        AppRun.login(main, "13130000005", "abc123");
        resume(main);
        AppRun.click(main, R.id.iv_setting);
        AccountSafeActivity safe = accountSafe(AppRun.<SettingActivity>next());
        assertEquals("已设置", text(safe, R.id.tv_zhifu_flag));
        AppRun.click(safe, R.id.layout_zhifu_pwd);
        Activity reset = AppRun.next();
        // The number is masked as its first three digits, four stars and its last four:
        // 13130000005 shows as 131****0005.
        assertEquals("你正在为131****0005重置支付密码", text(reset, R.id.tv_reminder1));

        // By SMS: the code is sent on opening, the code field is the next step.
        AppRun.click(reset, R.id.layout_forget);
        // The SMS step opens with the code already sent: the server holds a code for this number,
        // the resend label counts down from 60 seconds, and the code field has focus with the soft
        // keyboard shown.
        Activity valid = AppRun.next();
        String code = AppRun.server().lastCode("13130000005");
        assertNotNull(code);
        assertEquals("60秒后重新获取", text(valid, R.id.tv_send_code));
        View etCode = valid.findViewById(R.id.et_code);
        assertTrue(etCode.isFocused());
        InputMethodManager imm = (InputMethodManager) valid.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        AppRun.click(valid, R.id.layout_btn_next);
        assertEquals("验证码不能为空", AppRun.lastToast());
        // The wrong code is chosen to differ from the real one: 000000, unless the real code is
        // 000000, in which case 000001.
        AppRun.type(valid, R.id.et_code, code.equals("000000") ? "000001" : "000000");
        AppRun.click(valid, R.id.layout_btn_next);
        assertEquals("验证码错误", AppRun.lastToast());
        AppRun.type(valid, R.id.et_code, code);
        AppRun.click(valid, R.id.layout_btn_next);
        // The correct code closes the verification screen and opens the pay-password screen for
        // the new entry.
        assertTrue(valid.isFinishing());
        Activity pay = AppRun.next();
        assertTrue(pay instanceof SettingPayPwdActivity);
        AppRun.type(pay, R.id.gpv_normal, "222222");
        AppRun.type(pay, R.id.gpv_normal, "222222");
        AppRun.click(pay, R.id.layout_next);
        assertTrue(payPasswordIs("13130000005", "222222"));

        // By the old pay password.
        AppRun.click(reset, R.id.layout_reminder);
        // The reset screen stayed open during the SMS flow, so the second route starts from it
        // again. The current pay password is now 222222.
        valid = AppRun.next();
        AppRun.type(valid, R.id.gpv_normal, "2222");
        AppRun.click(valid, R.id.layout_next);
        assertEquals("请输入6位数字支付密码", AppRun.lastToast());
        AppRun.type(valid, R.id.gpv_normal, "111111");
        AppRun.click(valid, R.id.layout_next);
        // 111111 was the first pay password, since replaced, so it is now rejected.
        assertEquals("支付密码错误", AppRun.lastToast());
        AppRun.type(valid, R.id.gpv_normal, "222222");
        AppRun.click(valid, R.id.layout_next);
        assertTrue(valid.isFinishing());
        pay = AppRun.next();
        AppRun.type(pay, R.id.gpv_normal, "333333");
        AppRun.type(pay, R.id.gpv_normal, "333333");
        AppRun.click(pay, R.id.layout_next);
        assertTrue(payPasswordIs("13130000005", "333333"));
    }

    @Test
    public void changeEmail() {
        AccountSafeActivity safe = accountSafe(settings("13130000006"));
        assertEquals("未设置", text(safe, R.id.tv_email_flag));
        AppRun.click(safe, R.id.layout_email);
        Activity email = AppRun.next();
        AppRun.click(email, R.id.tv_save);
        assertEquals("请输入邮箱", AppRun.lastToast());
        // A string without @ fails the format check; empty input has already failed with its own
        // message.
        AppRun.type(email, R.id.et_email, "me.example.cn");
        AppRun.click(email, R.id.tv_save);
        assertEquals("邮箱格式不正确", AppRun.lastToast());
        AppRun.type(email, R.id.et_email, "me@example.cn");
        AppRun.click(email, R.id.tv_save);
        assertEquals("邮箱绑定成功", AppRun.lastToast());
        assertTrue(email.isFinishing());
        resume(safe);
        assertEquals("me@example.cn", text(safe, R.id.tv_email));
        assertEquals("已设置", text(safe, R.id.tv_email_flag));
        // The server's login data now carries the bound email.
        LoginObject login = (LoginObject) http().login("13130000006", "abc123", "01");
        assertEquals("me@example.cn", login.getData().get(0).getEmail());
    }

    @Test
    public void sendFeedback() {
        SettingActivity settings = settings("13130000007");
        AppRun.click(settings, R.id.layout_feedback);
        Activity feedback = AppRun.next();
        // Content made only of spaces counts as empty and keeps the screen open.
        AppRun.type(feedback, R.id.et_content, "   ");
        AppRun.click(feedback, R.id.tv_send);
        assertEquals("请输入反馈内容", AppRun.lastToast());
        assertFalse(feedback.isFinishing());
        AppRun.type(feedback, R.id.et_content, "图片加载有点慢");
        AppRun.type(feedback, R.id.et_contact, "qq 12345");
        AppRun.click(feedback, R.id.tv_send);
        assertEquals("感谢您的反馈", AppRun.lastToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void reportHelpAndAboutOpenWebPages() {
        SettingActivity settings = settings("13130000008");
        // Report is reached through account safety, while help and about are clicked on the
        // settings screen itself, even though account safety was opened over it.
        AppRun.click(accountSafe(settings), R.id.layout_jubao);
        Activity report = AppRun.next();
        AppRun.click(settings, R.id.layout_help);
        Activity help = AppRun.next();
        AppRun.click(settings, R.id.layout_about);
        Activity about = AppRun.next();
        // Each row holds the title text shown on the page and the ending of its url extra. All
        // three screens are MainWebActivity with type 01.
        String[][] pages = {{"举报维权", "/extend/report.php"}, {"帮助", "/wap/?moduleid=21"}, {"关于", "/extend/aboutus.php"}};
        Activity[] screens = {report, help, about};
        for (int i = 0; i < 3; i++) {
            assertTrue(screens[i] instanceof MainWebActivity);
            assertTrue(AppRun.texts(screens[i].getWindow().getDecorView()).contains(pages[i][0]));
            assertTrue(screens[i].getIntent().getStringExtra("url").endsWith(pages[i][1]));
            assertEquals("01", screens[i].getIntent().getStringExtra("type"));
        }
    }

    @Test
    public void localSettingsScreens() throws Exception {
        SettingActivity settings = settings("13130000009");
        AppRun.click(settings, R.id.layout_newmessage);
        Activity message = AppRun.next();
        assertTrue(AppRun.texts(message.getWindow().getDecorView()).contains("新消息通知"));
        CheckBox sound = (CheckBox) message.findViewById(R.id.ck_sound);
        // Whatever the stored starting state is, one click must flip the sound checkbox.
        boolean checked = sound.isChecked();
        sound.performClick();
        assertEquals(!checked, sound.isChecked());

        // General: clean cache, then picture quality.
        AppRun.click(settings, R.id.layout_tongyong);
        Activity common = AppRun.next();
        // A file is placed under the cache dir first, so the clean step has something to delete.
        File cached = new File(common.getCacheDir(), "img/a.jpg");
        cached.getParentFile().mkdirs();
        new FileOutputStream(cached).close();
        AppRun.click(common, R.id.layout_clean_cache);
        assertTrue(AppRun.lastDialog().isShowing());
        // Cleaning runs behind a progress dialog. Idling 30 seconds of clock lets it finish; after
        // that the toast shows, the file is gone and the dialog has closed.
        AppRun.idleFor(30000);
        assertEquals("清理已完成", AppRun.lastToast());
        assertFalse(cached.exists());
        assertFalse(AppRun.lastDialog().isShowing());

        AppRun.click(common, R.id.layout_pic_intelligence);
        Activity pic = AppRun.next();
        // Low quality is flagged at the start. Clicking high sets the static
        // CustomConstants.IsPicHighQ and moves the flag, and clicking low clears it again, so the
        // test leaves it false.
        assertNotNull(((ImageView) pic.findViewById(R.id.iv_flag_l)).getDrawable());
        AppRun.click(pic, R.id.layout_pic_highq);
        assertTrue(CustomConstants.IsPicHighQ);
        assertNotNull(((ImageView) pic.findViewById(R.id.iv_flag_h)).getDrawable());
        AppRun.click(pic, R.id.layout_pic_lowq);
        assertFalse(CustomConstants.IsPicHighQ);

        // Privacy: who may see, the blacklist and the not-see list.
        AppRun.click(settings, R.id.layout_yinsi);
        Activity privacy = AppRun.next();
        AppRun.click(privacy, R.id.layout_guanzhu);
        // Choosing followers only clears the all-users flag image and sets the followers flag.
        assertNull(((ImageView) privacy.findViewById(R.id.iv_all)).getDrawable());
        assertNotNull(((ImageView) privacy.findViewById(R.id.iv_guanzhu)).getDrawable());
        AppRun.click(privacy, R.id.layout_blacklist);
        Activity blacklist = AppRun.next();
        // The blacklist shows section letters with entries under them, such as A with 黑名单 2 and B
        // with 黑名单 10.
        assertTrue(AppRun.texts(blacklist.getWindow().getDecorView()).containsAll(
                Arrays.asList("A", "黑名单 2", "B", "黑名单 10")));
        TextView search = (TextView) blacklist.findViewById(R.id.et_input);
        // Focus is set on the search field before the keyboard's search action is sent to it.
        shadowOf(blacklist).setCurrentFocus(search);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索成功！", AppRun.lastToast());
        AppRun.click(privacy, R.id.layout_not_see);
        Activity notSee = AppRun.next();
        GridView grid = (GridView) notSee.findViewById(R.id.gv_content);
        // The not-see grid is expected to hold 18 items.
        assertEquals(18, grid.getAdapter().getCount());
        // The first cell's view is built from the adapter directly and its delete icon is clicked.
        // This asks for confirmation in a dialog, and committing closes that dialog.
        AppRun.click(grid.getAdapter().getView(0, null, grid), R.id.iv_delete);
        Dialog confirm = AppRun.lastDialog();
        assertTrue(AppRun.texts(confirm.getWindow().getDecorView()).contains("确定删除？"));
        AppRun.click(confirm.getWindow().getDecorView(), R.id.commit_btn);
        assertFalse(confirm.isShowing());
    }

    @Test
    public void identityVerificationReturnsToPrivacy() {
        SettingActivity settings = settings("13130000010");
        AppRun.click(settings, R.id.layout_yinsi);
        Activity privacy = AppRun.next();
        AppRun.click(privacy, R.id.layout_renzheng);
        Activity step1 = AppRun.next();
        // Three verification steps in a row, each started from the previous step's next button.
        AppRun.click(step1, R.id.layout_btn_next);
        Activity step2 = AppRun.next();
        assertTrue(step2 instanceof SettingIdentify2Activity);
        AppRun.click(step2, R.id.layout_btn_next);
        Activity step3 = AppRun.next();
        AppRun.idleFor(1000);
        // After one second of the step-3 countdown the label reads 3 or 4 seconds left, which
        // allows for when the countdown ticks.
        assertTrue(text(step3, R.id.tv_next).matches("立即关闭（[34]秒后自动关闭）"));
        // Pressing close on step 3 finishes all three steps at once, while privacy, settings and
        // main stay open.
        AppRun.click(step3, R.id.layout_btn_next);
        for (Activity closed : new Activity[] {step1, step2, step3}) {
            assertTrue(closed.isFinishing());
        }
        for (Activity open : new Activity[] {privacy, settings, main}) {
            assertFalse(open.isFinishing());
        }

        // Left alone, step 3 closes itself after five seconds.
        AppRun.click(privacy, R.id.layout_renzheng);
        AppRun.click(AppRun.next(), R.id.layout_btn_next);
        AppRun.click(AppRun.next(), R.id.layout_btn_next);
        step3 = AppRun.next();
        // 5.1 seconds covers the five-second auto close with a small margin.
        AppRun.idleFor(5100);
        assertTrue(step3.isFinishing());
        assertFalse(privacy.isFinishing());
    }

    @Test
    public void logOut() {
        SettingActivity settings = settings("13130000011");
        AppRun.click(settings, R.id.layout_signout);
        // Signing out clears the login state on the shared CustomApplication.app and starts the
        // main screen again with FLAG_ACTIVITY_CLEAR_TOP.
        assertFalse(CustomApplication.app.isLogin);
        assertNull(CustomApplication.app.loginObj);
        // peekNextStartedActivity leaves the intent queued, so AppRun.next can still take it
        // afterwards.
        Intent started = shadowOf(settings).peekNextStartedActivity();
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        SolvovexMainActivity again = AppRun.next();
        assertNotNull(again);
        // On the new main screen, tabs four and five now open the login screen instead of their
        // content.
        for (int tab : new int[] {R.id.home_btn_nav04, R.id.home_btn_nav05}) {
            AppRun.click(again, tab);
            assertTrue(AppRun.next() instanceof LoginAndRegisterActivity);
        }
    }

    @Test
    public void screensNothingStartsOpenDirectly() {
        AppRun.server();
        // These two screens are not reached from the flows above, so they are built directly with
        // Robolectric.
        Activity reasons = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        assertTrue(AppRun.texts(reasons.getWindow().getDecorView()).containsAll(
                Arrays.asList("维权举报", "侵犯隐私", "欺诈骗钱", "色情暴力", "其他")));
        Activity about = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
        assertTrue(AppRun.texts(about.getWindow().getDecorView()).containsAll(
                Arrays.asList("关于身价", "去评分", "功能介绍", "使用说明", "服务条款")));
        // Clicking two cause rows and the rating row must neither start a screen nor close either
        // of the two.
        for (int id : new int[] {R.id.layout_cause01, R.id.layout_cause04}) {
            AppRun.click(reasons, id);
        }
        AppRun.click(about, R.id.layout_pingfen);
        assertNull(AppRun.next());
        assertFalse(reasons.isFinishing() || about.isFinishing());
    }
}
