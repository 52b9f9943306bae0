/*
 * Drives the discover tab end to end under Robolectric: each test boots the app through
 * AppRun.startMain, sometimes registers and logs in a fresh account, then clicks, types and drags
 * through the screens. It checks two things, the texts the screens draw and the form fields of the
 * last request the server recorded for each action. Because AppRun.server() starts the server once
 * per JVM, accounts and claims made by one test stay there for later ones, so every logged-in test
 * registers its own mobile number. The helpers at the end read list rows by having the adapter
 * draw them, find popups and dialogs through the latest shadow, and build touch sequences for
 * pull-to-refresh.
 */
package xrz.solvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import com.solvovex.ShowPicActivity;
import com.solvovex.functions.maintwo.DiscoverListActivity;
import com.solvovex.functions.maintwo.SecondDetailActivity;
import com.solvovex.functions.my.CollectedListActivity;
import com.solvovex.functions.my.LoginAndRegisterActivity;
import com.solvovex.http.model.DiscoverItemObject;

/**
 * The discover tab (发现): project lists, search, one category with filters, a project's
 * detail, endorsements, favourites, rewards and sharing, run from the app's start against the
 * server stand-in and its seed projects (1 海岛摄影之旅 旅游 3 km, 2 山区助学计划 公益 8 km,
 * 3 原创服饰发布 时尚 15 km; lists show the newest first).
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    /**
     * The 海岛摄影之旅 row's visible texts in layout order; index 8 is the claim button's label, which
     * other tests read as rows(list).get(i).get(8).
     */
    private static final List<String> ISLAND = Arrays.asList("海岛摄影之旅", "旅游", "筹集 ", "¥3500.00", "回报 ",
            "¥50.00", "12", " 人参与", "抢代言");

    // ------------------------------------------------------------------ jobs

    @Test
    public void browseProjects() {
        View tab = discover(AppRun.startMain());
        ListView list = tab.findViewById(R.id.listView2);
        // Newest first, so item 3 is data row 0 and item 1 (the island trip) is data row 2.
        assertEquals(Arrays.asList("原创服饰发布", "山区助学计划", "海岛摄影之旅"), titles(list));
        assertEquals(ISLAND, rows(list).get(2));
        FancyCoverFlow strip = tab.findViewById(R.id.fancyCoverFlow);
        assertEquals(Arrays.asList("原创服饰发布", "山区助学计划", "海岛摄影之旅"), AppRun.texts(strip));
        // Child 0 at position 0 is the first cover, item 3; the started intent is read directly,
        // so no detail activity is built.
        strip.performItemClick(strip.getChildAt(0), 0, 0);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("3", ((DiscoverItemObject) detail.getSerializableExtra("model")).getItemid());
        Map<String, String> first = sent("discover");
        // The first load of the tab: no category, area or sort, an empty username while logged
        // out, page 1 of 20.
        assertEquals(Arrays.asList("0", "0", "0", "", "1", "20"), fields(first, "catid", "areaid", "orderid",
                "username", "page", "pagesize"));

        pull(tab.findViewById(R.id.pullToRefreshView2), 500);
        // A different map object from sent() means a new discover request went out; the tests use
        // identity this way throughout.
        assertFalse(first == sent("discover"));
        // Still 3 rows, not 6: the pull-down reload replaces the list rather than appending to it.
        assertEquals(3, rows(list).size());

        // three rows are fewer than a page of 20: that was the last page
        pullUp(tab.findViewById(R.id.pullToRefreshView2), list);
        assertEquals("暂无更多数据", AppRun.lastToast());

        Map<String, String> before = sent("discover");
        // tv_change reloads too, and the request starts again at page 1.
        AppRun.click(tab, R.id.tv_change);
        assertFalse(before == sent("discover"));
        assertEquals("1", sent("discover").get("page"));
        assertEquals(Arrays.asList("原创服饰发布", "山区助学计划", "海岛摄影之旅"), titles(list));
    }

    @Test
    public void searchProjects() {
        SolvovexMainActivity main = AppRun.startMain();
        View tab = discover(main);
        ListView list = tab.findViewById(R.id.listView2);
        // The title bar opens the search screen with type "2", which lists suggestions including
        // 海岛 and 助学.
        tab.findViewById(R.id.tv_topbar_title).performClick();
        Activity search = AppRun.next();
        assertEquals("2", search.getIntent().getStringExtra("type"));
        assertTrue(AppRun.texts(search.getWindow().getDecorView()).containsAll(Arrays.asList("海岛", "助学")));

        AppRun.type(search, R.id.et_topbar_title, "助学");
        AppRun.click(search, R.id.tv_topbar_right);
        // Robolectric does not hand results back on its own, so the request main made is taken and
        // the search screen's result code and intent are fed back into main with receiveResult.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        ShadowActivity done = shadowOf(search);
        assertTrue(search.isFinishing());
        shadowOf(main).receiveResult(request.intent, done.getResultCode(), done.getResultIntent());
        AppRun.idle();
        // The query goes out as a search request for page 1 with type 2, and only the matching
        // project stays in the list.
        assertEquals(Arrays.asList("助学", "2", "1"), fields(sent("search"), "name", "type", "page"));
        assertEquals(Arrays.asList("山区助学计划"), titles(list));

        pull(tab.findViewById(R.id.pullToRefreshView2), 500);
        // A pull-down drops the search and shows the full newest-first list again.
        assertEquals(Arrays.asList("原创服饰发布", "山区助学计划", "海岛摄影之旅"), titles(list));
    }

    @Test
    public void categoryWithFilters() {
        View tab = discover(AppRun.startMain());
        AppRun.click(tab, R.id.iv_gongyi);
        DiscoverListActivity category = AppRun.next();
        ListView list = category.findViewById(R.id.listView3);
        assertEquals(Arrays.asList("发现", "附近", "公益", "智能排序"),
                AppRun.texts(category.getWindow().getDecorView()).subList(0, 4));
        // The 公益 tile opens the category screen, and its requests carry catid 8.
        assertEquals("8", sent("discover").get("catid"));
        assertEquals(Arrays.asList("山区助学计划"), titles(list));

        // 山区助学计划 is 8 km away
        String[] distances = {"1千米", "3千米", "5千米", "10千米", "全城"};
        String[] areaids = {"1", "3", "5", "10", "0"};
        // Rows expected per radius: project 2 is 8 km away, so radii 1, 3 and 5 find none, while
        // 10 km and 全城 (areaid 0) find it; for example i = 3 clicks layout5, shows "10千米", sends
        // areaid 10 and gets one row.
        int[] found = {0, 0, 0, 1, 1};
        for (int i = 0; i < distances.length; i++) {
            AppRun.click(category, R.id.tv_address);
            View popup = popup();
            assertEquals(Arrays.asList(distances), AppRun.texts(popup));
            // The popup's five choices are layout1, 2, 3, 5 and 6, in the order of distances.
            AppRun.click(popup, new int[] {R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout5, R.id.layout6}[i]);
            assertEquals(distances[i], text(category, R.id.tv_address));
            assertEquals(Arrays.asList("8", areaids[i], "1"), fields(sent("discover"), "catid", "areaid", "page"));
            assertEquals(found[i], rows(list).size());
        }

        String[] sorts = {"高", "低", "智能排序"};
        String[] orderids = {"1", "2", "0"};
        for (int i = 0; i < sorts.length; i++) {
            AppRun.click(category, R.id.tv_sort);
            View popup = popup();
            assertEquals(Arrays.asList("智能排序", "高", "低"), AppRun.texts(popup));
            // The popup lists 智能排序, 高, 低 as layout1, 2, 3; the loop picks 高 (orderid 1), then 低
            // (orderid 2), then back to 智能排序 (orderid 0).
            AppRun.click(popup, new int[] {R.id.layout2, R.id.layout3, R.id.layout1}[i]);
            assertEquals(sorts[i], text(category, R.id.tv_sort));
            // areaid is 0 here because the distance loop ended on 全城.
            assertEquals(Arrays.asList("8", "0", orderids[i]), fields(sent("discover"), "catid", "areaid", "orderid"));
            assertEquals(Arrays.asList("山区助学计划"), titles(list));
        }
    }

    @Test
    public void projectDetail() {
        ListView list = discover(AppRun.startMain()).findViewById(R.id.listView2);
        SecondDetailActivity detail = open(list, 2);
        // The first seven texts of the island trip's detail: title bar, owner, title, tagline,
        // then the raised amount and its ratio.
        assertEquals(Arrays.asList("海岛摄影之旅", "小达人", "海岛摄影之旅", "一起去看最蓝的海", "累计筹集：", "3500.00", "0.35"),
                AppRun.texts(detail.getWindow().getDecorView()).subList(0, 7));
        assertTrue(text(detail, R.id.tv_daiyan).endsWith("已代言"));
        // The ratio 0.35 shows on the bar as 35.
        assertEquals(35, ((ProgressBar) detail.findViewById(R.id.pb_chouji)).getProgress());

        // no video: the play button is hidden and the cover opens full screen
        assertEquals(View.GONE, detail.findViewById(R.id.iv_video_play).getVisibility());
        AppRun.click(detail, R.id.iv_video_cover);
        Intent cover = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShowPicActivity.class.getName(), cover.getComponent().getClassName());
        // The cover opens the picture viewer with the project image first in its pics array.
        assertTrue(cover.getStringArrayExtra("pics")[0].endsWith("/img/project-1.png"));

        ListView tabList = detail.findViewById(R.id.lv_detail);
        assertEquals(2, tabList.getAdapter().getCount());
        // tv_huibao switches the same ListView from the two detail rows to the reward rows; row 0
        // is the 30.00 reward with 5 backers and 95 places left.
        AppRun.click(detail, R.id.tv_huibao);
        assertEquals(Arrays.asList("支持 ¥30.00", "5人参与/剩余95名额", "明信片一套", "旅途中寄出的手写明信片", "回报时间：30天",
                "支持 ¥30.00", "我想要"), rows(tabList).get(0));
        assertEquals("同行名额", rows(tabList).get(1).get(2));
        AppRun.click(detail, R.id.tv_detail);
        // Switching back to the detail tab shows its two rows again.
        assertEquals(2, tabList.getAdapter().getCount());
    }

    @Test
    public void claimEndorsement() {
        SolvovexMainActivity main = loggedIn("13090000001");
        View tab = discover(main);
        ListView list = tab.findViewById(R.id.listView2);
        // Data row 2 is item 1, so the claim request must carry itemid 1.
        row(list, 2).findViewById(R.id.tv_qiang).performClick();
        AppRun.idle();
        assertEquals("代言成功", AppRun.lastToast());
        assertEquals("1", sent("to_represent").get("itemid"));
        // The row's label changes to 不可代言 straight after the success reply, before any reload.
        assertEquals("不可代言", rows(list).get(2).get(8));

        // the server keeps it: a reload still shows the row as taken
        pull(tab.findViewById(R.id.pullToRefreshView2), 500);
        assertEquals("不可代言", rows(list).get(2).get(8));
        // Row 0 (item 3) was not claimed and still offers 抢代言.
        assertEquals("抢代言", rows(list).get(0).get(8));

        // from the detail
        SecondDetailActivity detail = open(list, 0);
        AppRun.click(detail, R.id.tv_daiyan);
        assertEquals("代言成功", AppRun.lastToast());
        assertEquals("3", sent("to_represent").get("itemid"));
    }

    @Test
    public void favouriteProject() {
        SolvovexMainActivity main = loggedIn("13090000002");
        // Data row 1 is item 2, 山区助学计划.
        SecondDetailActivity detail = open(discover(main).findViewById(R.id.listView2), 1);
        AppRun.click(detail, R.id.tv_collect);
        assertEquals("收藏成功", AppRun.lastToast());
        assertEquals(Arrays.asList("2", "2"), fields(sent("collect"), "itemid", "type"));

        AppRun.click(main, R.id.home_btn_nav05);
        // The "me" tab's content lives in container4; layout_collect opens the favourites list.
        AppRun.click(main.findViewById(R.id.container4), R.id.layout_collect);
        CollectedListActivity favourites = AppRun.next();
        favourites.findViewById(R.id.iv_topbar_right).performClick();
        // The favourites list filters through a top-right popup; its second choice shows the one
        // saved project.
        AppRun.click(popup(), R.id.layout2);
        ListView list = favourites.findViewById(R.id.lv_hotmore);
        assertEquals(1, list.getAdapter().getCount());
        // Tapping the saved entry opens the same project's detail again.
        list.performItemClick(list, 0, 0);
        SecondDetailActivity again = AppRun.next();
        assertEquals("山区助学计划", text(again, R.id.tv_desc_title));
    }

    @Test
    public void supportReward() {
        SolvovexMainActivity main = loggedIn("13090000003");
        // Row 2 is item 1, whose first reward has repayid 11.
        SecondDetailActivity detail = open(discover(main).findViewById(R.id.listView2), 2);
        AppRun.click(detail, R.id.tv_huibao);
        ListView rewards = detail.findViewById(R.id.lv_detail);
        AppRun.click(row(rewards, 0), R.id.tv_btn_zhichi);
        assertEquals(Arrays.asList("1", "11"), fields(sent("buy"), "itemid", "repayid"));
        // showedToast looks through every toast shown so far, since the payment outcome's toast
        // comes later and is the latest one.
        assertTrue(ShadowToast.showedToast("订单已生成"));
        // the billing stand-in leaves the order unpaid, and the app ignores the outcome
        assertEquals("支付未完成", AppRun.lastToast());
        // An unpaid order still leaves the detail screen open.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void askForReward() {
        SolvovexMainActivity main = loggedIn("13090000004");
        // Row 1 is item 2, whose first reward has repayid 21 and whose 我想要 button opens the
        // request dialog.
        SecondDetailActivity detail = open(discover(main).findViewById(R.id.listView2), 1);
        AppRun.click(detail, R.id.tv_huibao);
        AppRun.click(row(detail.findViewById(R.id.lv_detail), 0), R.id.tv_btn_want);
        Dialog dialog = AppRun.lastDialog();
        View view = dialog.getWindow().getDecorView();
        assertEquals(Arrays.asList("我要…", "感谢信", "确定"), AppRun.texts(view));

        Map<String, String> before = sent("add_dao");
        ((TextView) view.findViewById(R.id.et_say)).setText("  ");
        AppRun.click(view, R.id.commit_btn);
        assertEquals("内容不能为空", AppRun.lastToast());
        assertTrue(dialog.isShowing());
        // Text of only spaces is refused: a toast, the dialog stays open, and the same map object
        // shows no add_dao request went out.
        assertSame(before, sent("add_dao"));

        ((TextView) view.findViewById(R.id.et_say)).setText("想要孩子们的感谢信");
        AppRun.click(view, R.id.commit_btn);
        assertFalse(dialog.isShowing());
        assertEquals("发布成功", AppRun.lastToast());
        // A valid request closes the dialog and is sent with type 3 and the typed text.
        assertEquals(Arrays.asList("2", "21", "3", "想要孩子们的感谢信"),
                fields(sent("add_dao"), "itemid", "repayid", "type", "content"));
    }

    @Test
    public void shareProject() {
        // Row 0 is item 3, so the share text must carry itemid=3.
        SecondDetailActivity detail = open(discover(AppRun.startMain()).findViewById(R.id.listView2), 0);
        AppRun.click(detail, R.id.iv_topbar_right);
        List<String> share = AppRun.texts(AppRun.lastDialog().getWindow().getDecorView());
        assertEquals("分享", share.get(0));
        assertTrue(share.get(1).contains("链接: http://www.app-host.example/mall/appshow.php?itemid=3"));
    }

    // ------------------------------------------------------------------ rules

    /** A claim the server refuses leaves the row claimable; a taken row sends nothing when tapped. */
    @Test
    public void claimRowFollowsTheServer() {
        // Account 13090000005 claims item 2 from its detail, while the list behind it still shows
        // what it loaded before.
        SolvovexMainActivity main = loggedIn("13090000005");
        View tab = discover(main);
        ListView list = tab.findViewById(R.id.listView2);
        SecondDetailActivity detail = open(list, 1);
        AppRun.click(detail, R.id.tv_daiyan);
        assertEquals("代言成功", AppRun.lastToast());

        // the list has not reloaded yet: it still offers the claim, and the server refuses it
        row(list, 1).findViewById(R.id.tv_qiang).performClick();
        AppRun.idle();
        // The list still offered the claim, so it sent one; the server refused, and the row keeps
        // 抢代言 because only a success reply changes it.
        assertEquals("已经代言过了", AppRun.lastToast());
        assertEquals("抢代言", rows(list).get(1).get(8));

        pull(tab.findViewById(R.id.pullToRefreshView2), 500);
        assertEquals("不可代言", rows(list).get(1).get(8));
        Map<String, String> last = sent("to_represent");
        row(list, 1).findViewById(R.id.tv_qiang).performClick();
        AppRun.idle();
        // After a reload the row shows 不可代言, and tapping it records no new request.
        assertSame(last, sent("to_represent"));
    }

    /** In a category the last page ends paging until a filter or a pull-down starts again from page 1. */
    @Test
    public void categoryPagingEnd() {
        View tab = discover(AppRun.startMain());
        // The 旅游 tile opens a category holding only the island trip.
        AppRun.click(tab, R.id.iv_lvyou);
        DiscoverListActivity category = AppRun.next();
        ListView list = category.findViewById(R.id.listView3);
        View pull = category.findViewById(R.id.pullToRefreshView3);
        assertEquals(Arrays.asList(ISLAND), rows(list));

        Map<String, String> last = sent("discover");
        pullUp(pull, list);
        assertEquals("暂无更多数据", AppRun.lastToast());
        // One row is fewer than a page of 20, so pulling up shows the end toast without sending
        // anything.
        assertSame(last, sent("discover"));

        pull(pull, 500);
        assertFalse(last == sent("discover"));
        // A pull-down starts over at page 1 of the same category.
        assertEquals(Arrays.asList("1", "1"), fields(sent("discover"), "catid", "page"));
        assertEquals(Arrays.asList(ISLAND), rows(list));

        list.performItemClick(list, 0, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Position 0 of this list opens item 1, the only row.
        assertEquals("1", ((DiscoverItemObject) next.getSerializableExtra("model")).getItemid());
    }

    /** Logged out, the detail's writes open the login screen and send nothing; the list's claim sends nothing. */
    @Test
    public void detailWritesNeedLogin() {
        ListView list = discover(AppRun.startMain()).findViewById(R.id.listView2);
        SecondDetailActivity detail = open(list, 2);
        AppRun.click(detail, R.id.tv_huibao);
        ListView rewards = detail.findViewById(R.id.lv_detail);
        // The last recorded requests for the three write actions, compared with the later ones to
        // show nothing was sent.
        List<Map<String, String>> before = Arrays.asList(sent("collect"), sent("to_represent"), sent("buy"));
        View[] controls = {detail.findViewById(R.id.tv_collect), detail.findViewById(R.id.tv_daiyan),
                row(rewards, 0).findViewById(R.id.tv_btn_zhichi), row(rewards, 0).findViewById(R.id.tv_btn_want)};
        // Each of the four controls opens the login screen with intType 5 and fromTo 0;
        // getNextStartedActivity takes each intent off the queue, so each pass sees the one its
        // own click started.
        for (View control : controls) {
            control.performClick();
            AppRun.idle();
            Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(LoginAndRegisterActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(5, login.getIntExtra("intType", 0));
            assertEquals(0, login.getIntExtra("fromTo", -1));
        }
        row(list, 0).findViewById(R.id.tv_qiang).performClick();
        AppRun.idle();
        // The list's claim while logged out only shows 请求失败.
        assertEquals("请求失败", AppRun.lastToast());
        // The recorded requests for the three actions must be equal in content to the ones taken
        // before the clicks.
        assertEquals(before, Arrays.asList(sent("collect"), sent("to_represent"), sent("buy")));
        // The reward's 我想要 button opened the login screen and not its request dialog.
        assertFalse(AppRun.texts(AppRun.lastDialog().getWindow().getDecorView()).contains("我要…"));
    }

    /** A project the server does not know closes the detail with the server's message. */
    @Test
    public void unknownProjectClosesDetail() {
        // The app and server must be up before the detail is built directly with itemid 999, which
        // the seed lacks.
        AppRun.startMain();
        DiscoverItemObject model = new DiscoverItemObject();
        model.setItemid("999");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SecondDetailActivity.class)
                .putExtra("model", model);
        SecondDetailActivity detail = Robolectric.buildActivity(SecondDetailActivity.class, intent).setup().get();
        // Idling lets the detail load's reply arrive, which shows the server's message and
        // finishes the screen.
        AppRun.idle();
        assertEquals("项目不存在", AppRun.lastToast());
        assertTrue(detail.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    private static SolvovexMainActivity loggedIn(String mobile) {
        SolvovexMainActivity main = AppRun.startMain();
        // Registers through the app's own HTTP calls, then logs in with the same password.
        AppRun.newUser(mobile, "123456");
        AppRun.login(main, mobile, "123456");
        return main;
    }

    /** Opens the discover tab and returns its view. */
    private static View discover(SolvovexMainActivity main) {
        // home_btn_nav02 is the discover tab; its content lives in container1.
        AppRun.click(main, R.id.home_btn_nav02);
        return main.findViewById(R.id.container1);
    }

    private static Map<String, String> sent(String action) {
        // The fields of the last request the server recorded for that action.
        return AppRun.server().lastRequest(action);
    }

    private static List<String> fields(Map<String, String> request, String... keys) {
        // Values in the order of keys, with null for a key the request lacks.
        List<String> values = new ArrayList<String>();
        for (String key : keys) {
            values.add(request.get(key));
        }
        return values;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View popup() {
        // The latest popup the app showed; it fails if none was shown.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(window);
        return window.getContentView();
    }

    /** Data row i (after any header rows) as the list's adapter draws it. */
    private static View row(ListView list, int i) {
        // Skips the header views and passes no view to reuse, so each call draws the row from the
        // adapter's current data.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<List<String>>();
        // Adapter count minus headers gives the number of data rows.
        for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount(); i++) {
            rows.add(AppRun.texts(row(list, i)));
        }
        return rows;
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (List<String> row : rows(list)) {
            // A row's first text is its project title.
            titles.add(row.get(0));
        }
        return titles;
    }

    /** Taps data row i and opens the detail it asks for. */
    private static SecondDetailActivity open(ListView list, int i) {
        int position = list.getHeaderViewsCount() + i;
        // The position is also passed as the id; next() then builds and returns the activity the
        // tap started.
        list.performItemClick(list, position, position);
        return AppRun.next();
    }

    /** A finger drag of dy pixels on a pull-to-refresh view (down positive). */
    private static void pull(View view, float dy) {
        // Sends DOWN at y 500, four MOVE steps of dy/4 and UP, all with the same timestamp; with
        // dy 500 the moves reach 625, 750, 875 and 1000.
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        for (int i = 1; i <= 4; i++) {
            view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 500 + dy * i / 4, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 500 + dy, 0));
        AppRun.idle();
    }

    /** Scrolls the list to its end, then drags up. */
    private static void pullUp(View view, ListView list) {
        // Selecting the last item puts the list at its end, so the upward drag (500 down to 0)
        // reads as pull-up paging.
        list.setSelection(list.getCount() - 1);
        AppRun.idle();
        pull(view, -500);
    }
}
