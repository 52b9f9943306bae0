package xrz.solvovex;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the app in Robolectric from its launcher against the local server stand-in. It lets
 * the splash timer run and prints each screen it reaches until the main screen. Run it with
 * {@code mvn -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity activity = AppRun.launch();
        System.out.println(AppRun.describe(activity));
        AppRun.idleFor(2000);
        while ((activity = AppRun.next()) != null) {
            System.out.println(AppRun.describe(activity));
            if (activity instanceof GuideActivity) {
                ViewPager pages = (ViewPager) activity.findViewById(R.id.guidePages);
                for (int page = 1; page < 3; page++) {
                    pages.setCurrentItem(page, false);
                    AppRun.idle();
                }
                System.out.println(AppRun.describe(activity));
                AppRun.click(pages.getChildAt(pages.getChildCount() - 1), R.id.btn_start);
            }
        }
    }
}
