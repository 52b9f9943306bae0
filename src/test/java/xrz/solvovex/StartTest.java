/*
 * Drives the app's start-up under Robolectric through the AppRun helper and checks each place it
 * reaches: the splash timing, the guide, the no-network dialog, the main screen's tabs, its
 * back-key exit, and three screens that no start-up flow opens. Each test launches the app anew,
 * sometimes more than once, and asserts only on what AppRun reports, the activities' views, and
 * Robolectric's record of started activities, dialogs and toasts. Later launches within one test
 * see what earlier ones left behind.
 */
package xrz.solvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.solvovex.CustomApplication;
import com.solvovex.functions.my.LoginAndRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: splash, guide, network dialog, the main screen's tabs and its exit. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsTheGuideThenTheMainScreenAndALaterStartGoesStraightIn() {
        AppRun.launch();
        AppRun.idleFor(1000);
        // Two 1 s waits pin the splash delay from both sides: nothing has been started after 1 s,
        // and the guide has been started after 2 s.
        assertNull("the splash waits 2 s", AppRun.next());
        AppRun.idleFor(1000);
        GuideActivity guide = AppRun.next();
        assertNotNull(guide);
        ViewPager pages = (ViewPager) guide.findViewById(R.id.guidePages);
        // The guide is moved to its third page without animation; three children are then expected
        // in the viewGroup.
        pages.setCurrentItem(2, false);
        AppRun.idle();
        assertEquals(3, ((android.view.ViewGroup) guide.findViewById(R.id.viewGroup)).getChildCount());
        // The click finds its target by the text "立即体验" inside the pager, not by an id.
        AppRun.clickText(pages, "立即体验");
        SolvovexMainActivity main = AppRun.next();
        assertNotNull(main);
        // The main screen must open on its first tab, with that tab's fragment already added under
        // the tag Fragment1.
        assertTrue(((RadioButton) main.findViewById(R.id.home_btn_nav01)).isChecked());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("Fragment1"));

        // A second launch in the same test, after the guide was passed, must go from the splash
        // straight to the main screen.
        AppRun.launch();
        AppRun.idleFor(2000);
        assertTrue(AppRun.next() instanceof SolvovexMainActivity);
    }

    @Test
    public void theGuideSkipAndBackEachGoOn() {
        AppRun.launch();
        AppRun.idleFor(2000);
        Activity guide = AppRun.next();
        AppRun.click(guide, R.id.tv_skip);
        assertTrue(AppRun.next() instanceof SolvovexMainActivity);

        // The "GuideActivity" preference is emptied, and then the guide is built directly, without
        // the splash.
        CustomApplication.app.preferencesUtil.setValue("GuideActivity", "");
        guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // Back on the guide must finish it and open the main screen, just as the skip button does.
        guide.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(guide.isFinishing());
        assertTrue(AppRun.next() instanceof SolvovexMainActivity);
    }

    @Test
    public void withoutANetworkTheDialogOffersSettingsAndWarnsOnReturn() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a dialog must be up within 1 s, before the splash's 2 s timer
        // would run out.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = AppRun.launch();
        AppRun.idleFor(1000);
        Dialog dialog = AppRun.lastDialog();
        assertTrue(AppRun.texts(dialog.getWindow().getDecorView()).contains("请打开网络连接"));
        AppRun.clickText(dialog.getWindow().getDecorView(), "设置");
        // The settings button must start the wireless settings screen for a result. A cancelled
        // return while still offline must give the warning toast and then carry on to the guide.
        Intent settings = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        AppRun.idle();
        assertEquals("网络连接仍不可用，无法访问服务器数据！", AppRun.lastToast());
        assertTrue(AppRun.next() instanceof GuideActivity);

        splash = AppRun.launch();
        AppRun.idleFor(1000);
        // Cancelling the dialog on a later launch in the same test must lead to the main screen.
        AppRun.clickText(AppRun.lastDialog().getWindow().getDecorView(), "取消");
        assertTrue(AppRun.next() instanceof SolvovexMainActivity);

        AppRun.launch();
        AppRun.idleFor(1000);
        // A dialog cancels on the back key's up event after a tracked down event, so both events
        // are sent.
        AppRun.lastDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRun.lastDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppRun.idle();
        assertTrue(AppRun.next() instanceof SolvovexMainActivity);
    }

    @Test
    public void tabsAreMadeOnFirstVisitAndTheLoggedInTabsAskForALogin() {
        SolvovexMainActivity main = AppRun.startMain();
        // Tab fragments are added only on a tab's first visit, so Fragment2 is absent until its
        // button is clicked.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("Fragment2"));
        AppRun.click(main, R.id.home_btn_nav02);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("Fragment2"));
        AppRun.click(main, R.id.home_btn_nav03);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("Fragment3"));

        // While logged out, tabs 4 and 5 must start the login screen instead: intType 5, the
        // previous tab left checked, and no fragment added.
        AppRun.click(main, R.id.home_btn_nav04);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(5, login.getIntExtra("intType", 0));
        assertTrue(((RadioButton) main.findViewById(R.id.home_btn_nav03)).isChecked());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("Fragment4"));
        AppRun.click(main, R.id.home_btn_nav05);
        assertNotNull(shadowOf(main).getNextStartedActivity());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("Fragment5"));
    }

    @Test
    public void backGoesHomeThenASecondBackWithinTwoSecondsClosesEverything() {
        SolvovexMainActivity main = AppRun.startMain();
        AppRun.click(main, R.id.home_btn_nav02);
        // The first back from tab 2 only returns to tab 1. The second gives the toast and leaves
        // the activity open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRun.idle();
        assertTrue(((RadioButton) main.findViewById(R.id.home_btn_nav01)).isChecked());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再次点击返回退出", AppRun.lastToast());
        assertFalse(main.isFinishing());
        // No time passes between the second and third back, so the third falls within the 2 s
        // window and must finish the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void screensThatNothingStartsDoWhatTheirCodeDoes() {
        AppRun.server();
        GotoActivity go = Robolectric.buildActivity(GotoActivity.class).setup().get();
        AppRun.click(go, R.id.btn_register);
        // GotoActivity's buttons: register sends intType 4, login sends 3, and try finishes the
        // screen and opens the main screen.
        assertEquals(4, shadowOf(go).getNextStartedActivity().getIntExtra("intType", 0));
        AppRun.click(go, R.id.btn_login);
        assertEquals(3, shadowOf(go).getNextStartedActivity().getIntExtra("intType", 0));
        AppRun.click(go, R.id.btn_try);
        assertTrue(go.isFinishing());
        assertTrue(AppRun.next() instanceof SolvovexMainActivity);

        SolvovexActivity shell = Robolectric.buildActivity(SolvovexActivity.class).setup().get();
        AppRun.click(shell, R.id.nav_rb04);
        // On the SolvovexActivity screen, the fourth nav button must only show a fixed toast.
        assertEquals("This is a test toast3!!!", AppRun.lastToast());

        // The demo blurs again on every pre-draw pass, so its frames never settle: it is read unshown.
        ActivityController<AppGuideActivity> demo = Robolectric.buildActivity(AppGuideActivity.class).create().start().resume();
        String md5 = ((android.widget.TextView) demo.get().findViewById(R.id.tv_content)).getText().toString();
        // The third and fourth lines of tv_content are expected to be the same hex digest,
        // lowercase and then uppercase.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", md5.split("\n")[2]);
        assertEquals("D41D8CD98F00B204E9800998ECF8427E", md5.split("\n")[3]);
        // The controller was driven by hand without setup(), so it is taken down by hand as well.
        demo.pause().stop().destroy();
    }
}
