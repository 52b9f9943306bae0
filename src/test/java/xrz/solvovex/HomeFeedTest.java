/*
 * Runs the home feed tab and a post's detail screen end to end under Robolectric. Most tests first
 * seed the server returned by AppRun.server() with accounts from newUser and with posts that
 * post() creates through the app's own HttpInterfaces upload and add_cenjoy calls. Only then do
 * they start the main activity with startMain, so the first page the feed loads already holds that
 * data. From there the tests work the screens the way a user would: plain clicks, adapter item
 * clicks, and synthetic touch pulls on PullToRefreshView. Results are read back from toasts, the
 * latest dialog, adapter counts, visible texts and the extras of activities that AppRun.next()
 * takes off the started queue.
 */
package xrz.solvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xrz.solvovex.AppRun.*;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huewu.pla.lib.view.PullToRefreshView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvovex.ShowPicActivity;
import com.solvovex.functions.FirstFragment;
import com.solvovex.functions.mainfirst.HotMoreContentActivity;
import com.solvovex.functions.mainfirst.HotMoreListActivity;
import com.solvovex.functions.mainfirst.MainDetailActivity;
import com.solvovex.functions.mainfirst.PinglunListActivity;
import com.solvovex.functions.mainfirst.SearchUserActivity;
import com.solvovex.functions.mainfirst.ZanListActivity;
import com.solvovex.functions.my.LoginAndRegisterActivity;
import com.solvovex.http.AppConstants;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.LoginObject;
import com.solvovex.http.model.ResultDataObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.vov.vitamio.demo.VideoViewBuffer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The home feed (tab 1) and a post's detail, from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * Password given to every account these tests create with newUser. username() logs in with it,
     * so an account made with any other password would make username() fail.
     */
    private static final String PWD = "abc123";
    /**
     * Compared with the class name of the next started activity to show that a guest was sent to
     * the login screen instead of getting the action.
     */
    private static final String LOGIN = LoginAndRegisterActivity.class.getName();

    @Test
    public void feedLoadsOnFirstShowAndPagesByCategoryToTheEnd() throws Exception {
        server();
        newUser("13070000001", PWD);
        // Twelve posts in one category are two more than the first page of ten the feed shows, so
        // a later pull-up has something left to load. The number in each title lets the test check
        // the order.
        for (int i = 1; i <= 12; i++) post("13070000001", "校园帖" + i, "第" + i + "条", "13", false);
        SolvovexMainActivity main = startMain();
        View feed = feed(main).getView();
        // Before any menu choice, the first load already fills one page of ten cards.
        assertEquals(10, titles(feed).size());
        List<String> strip = texts(feed.findViewById(R.id.grid_menu1));
        assertTrue(strip.toString(), strip.containsAll(List.of("美食", "旅行", "萌宠")));
        // adPictures cuts each ImageLoader key back to the plain URL, so the keys can be compared
        // with AD plus a file name.
        assertTrue(adPictures(feed).containsAll(List.of(AD + "ad-1.png", AD + "ad-2.png")));

        // Tapping a bottom-menu entry and then the top-menu entry moves the feed to the seeded
        // category. idle() lets each reload finish before the next step.
        menuItem(feed.findViewById(R.id.layout_menu_bottom), "美食").performClick();
        idle();
        menuItem(feed.findViewById(R.id.layout_menu_top), "校园").performClick();
        idle();
        // 校园帖12 was posted last, so seeing it first shows that the category list is newest-first.
        assertEquals("校园帖12", titles(feed).get(0));
        assertEquals(10, titles(feed).size());
        PullToRefreshView pull = (PullToRefreshView) feed.findViewById(R.id.pullToRefreshView);
        // A negative dy pulls up for more. The two leftover posts, 1 and 2, join the page.
        pull(pull, -400);
        assertTrue(titles(feed).containsAll(List.of("校园帖1", "校园帖2", "校园帖11")));
        int all = titles(feed).size();
        // With nothing left on the server, a second pull-up only toasts and leaves the list as
        // long as it was.
        pull(pull, -400);
        assertEquals("暂无更多数据", lastToast());
        assertEquals(all, titles(feed).size());
        // A pull down refreshes back to a single first page, led again by the newest post.
        pull(pull, 400);
        assertEquals(10, titles(feed).size());
        assertEquals("校园帖12", titles(feed).get(0));
    }

    @Test
    public void searchHandsTheKeywordBackToTheFeed() throws Exception {
        server();
        newUser("13070000002", PWD);
        // Both posts contain 寻宝 so the keyword search matches them. 乙 is posted after 甲, which
        // fixes the expected newest-first order.
        post("13070000002", "寻宝甲", "深山寻宝", "9", false);
        post("13070000002", "寻宝乙", "海边寻宝", "9", false);
        SolvovexMainActivity main = startMain();
        FirstFragment feed = feed(main);
        SearchUserActivity search = openSearch(main);
        List<String> hot = texts(search.findViewById(R.id.horFlow_hot));
        assertEquals(List.of("美食", "旅行", "健身"), hot);
        // Pressing search with an empty box shows a toast and keeps the screen open.
        click(search, R.id.tv_topbar_right);
        assertEquals("请输入关键字", lastToast());
        assertFalse(search.isFinishing());
        // Hot-tag chips are found by their tag. A tap copies the tag into the search box.
        search.findViewById(R.id.horFlow_hot).findViewWithTag("旅行").performClick();
        assertEquals("旅行", ((TextView) search.findViewById(R.id.et_topbar_title)).getText().toString());
        // type() replaces the chip text, so the keyword handed back is 寻宝 alone.
        type(search, R.id.et_topbar_title, "寻宝");
        handBack(main, search);
        assertEquals(List.of("寻宝乙", "寻宝甲"), titles(feed.getView()));

        search = openSearch(main);
        // The keyword just searched heads the history list.
        assertEquals(List.of("寻宝"), texts(search.findViewById(R.id.horFlow_history)).subList(0, 1));
        click(search, R.id.tv_clear);
        Dialog ask = lastDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("确定删除？"));
        // Clearing history takes a confirm step. Only after commit_btn are the history area hidden
        // and its chips removed.
        click(ask.getWindow().getDecorView(), R.id.commit_btn);
        assertEquals(View.GONE, search.findViewById(R.id.layout_hitstory).getVisibility());
        assertEquals(0, ((ViewGroup) search.findViewById(R.id.horFlow_history)).getChildCount());
    }

    @Test
    public void hotTagsListEveryTagAndOpenItsPosts() throws Exception {
        server();
        newUser("13070000003", PWD);
        // Only 萌宠日记 gets a praise. That makes 最热 and 最新 order the two posts in opposite ways,
        // which the asserts below check.
        String liked = post("13070000003", "萌宠日记", "我家的猫", "11", false);
        post("13070000003", "萌宠新帖", "我家的狗", "11", false);
        http().praise(liked, username("13070000003"), "1");
        SolvovexMainActivity main = startMain();
        View feed = feed(main).getView();
        click(feed, R.id.tv_hot_more);
        HotMoreListActivity list = next();
        AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.lv_hotmore);
        // One row for each tag the server lists.
        assertEquals(3, rows.getAdapter().getCount());
        itemClick(rows, 2);
        HotMoreContentActivity tag = next();
        assertTrue(describe(tag), texts(tag.getWindow().getDecorView()).contains("萌宠"));
        View menu = tag.findViewById(R.id.layout_menu3);
        menuItem(menu, "最热").performClick();
        idle();
        List<String> hot = titles(tag.getWindow().getDecorView());
        assertTrue(hot.toString(), hot.indexOf("萌宠日记") < hot.indexOf("萌宠新帖"));
        menuItem(menu, "最新").performClick();
        idle();
        List<String> newest = titles(tag.getWindow().getDecorView());
        assertTrue(newest.toString(), newest.indexOf("萌宠新帖") < newest.indexOf("萌宠日记"));

        // The category strip on the feed opens the same tag's post list without going through the
        // hot-tag list.
        itemClick((AdapterView<?>) feed.findViewById(R.id.grid_menu1), 2);
        tag = next();
        assertTrue(titles(tag.getWindow().getDecorView()).contains("萌宠日记"));
    }

    @Test
    public void detailShowsThePostAndOpensItsPicturesAndVideo() throws Exception {
        server();
        newUser("13070000004", PWD);
        newUser("13070000005", PWD);
        // media=true gives the post two pictures and one video.
        String id = post("13070000004", "细节帖", "这是正文", "12", true);
        HttpInterfaces http = http();
        // The like and the comment come from the second account, so the detail can show that user
        // among the likers and under the comment.
        http.praise(id, username("13070000005"), "1");
        http.comment(id, username("13070000005"), "拍得好", "2");
        SolvovexMainActivity main = startMain();
        MainDetailActivity detail = openDetail(main, "细节帖");
        List<String> seen = texts(detail.getWindow().getDecorView());
        assertTrue(seen.toString(), seen.containsAll(List.of("用户0004", "代言 0", "身价 ¥0.00", "细节帖", "这是正文", " 1", "拍得好", "用户0005")));
        AdapterView<?> strip = (AdapterView<?>) detail.findViewById(R.id.grid_menu1);
        // Three cells, matching the two pictures and the one video that post() uploaded.
        assertEquals(3, strip.getAdapter().getCount());
        assertTrue(((AdapterView<?>) detail.findViewById(R.id.nsgv_tuijian)).getAdapter().getCount() > 0);
        assertEquals(1, ((AdapterView<?>) detail.findViewById(R.id.nsgv_zan)).getAdapter().getCount());

        // Selecting cell 1 and then tapping the cover opens the picture viewer at index 1, with
        // both pictures passed in.
        itemClick(strip, 1);
        click(detail, R.id.iv_video_cover);
        ShowPicActivity pics = next();
        assertEquals(1, pics.getIntent().getIntExtra("index", -1));
        assertEquals(2, pics.getIntent().getStringArrayExtra("pics").length);

        itemClick(strip, 2);
        // Selecting the video cell and pressing play while logged out starts the login screen, not
        // the player.
        click(detail, R.id.iv_video_play);
        assertEquals(LOGIN, next().getClass().getName());
        login(main, "13070000004", PWD);
        // Takes one more started activity off the queue after login, so the next next() returns
        // what the retried play tap starts.
        next();
        click(detail, R.id.iv_video_play);
        VideoViewBuffer player = next();
        // The player receives the uploaded video's URL, which ends in the suffix upload() gave the
        // file.
        assertTrue(player.getIntent().getStringExtra("VideoPath").endsWith(".mp4"));
    }

    @Test
    public void likeShowsHeartsAndUpdatesLikers() throws Exception {
        server();
        newUser("13070000010", PWD);
        String id = post("13070000010", "点赞帖", "求赞", "12", false);
        // Six earlier likers, users 11 to 16, so the count after user 17's like is 7.
        for (int i = 11; i <= 16; i++) {
            newUser("130700000" + i, PWD);
            http().praise(id, username("130700000" + i), "1");
        }
        newUser("13070000017", PWD);
        SolvovexMainActivity main = startMain();
        login(main, "13070000017", PWD);
        MainDetailActivity detail = openDetail(main, "点赞帖");
        ViewGroup hearts = (ViewGroup) detail.findViewById(R.id.loveLayout);
        int before = hearts.getChildCount();
        bottomMenu(detail, 0);
        assertEquals("点赞成功", lastToast());
        // One like adds six heart views to loveLayout.
        assertEquals(before + 6, hearts.getChildCount());
        // The like count is shown with a leading space.
        assertEquals(" 7", ((TextView) detail.findViewById(R.id.tv_zan)).getText().toString());
        AdapterView<?> likers = (AdapterView<?>) detail.findViewById(R.id.nsgv_zan);
        assertEquals(7, likers.getAdapter().getCount());
        bottomMenu(detail, 0);
        // A second like from the same user is refused by message, not blocked in the UI.
        assertEquals("已经赞过了", lastToast());
        // Position 6 is the last cell of the seven likers. Clicking it opens the full likers list.
        itemClick(likers, 6);
        ZanListActivity all = next();
        assertEquals(7, ((AdapterView<?>) all.findViewById(R.id.gv_content)).getAdapter().getCount());
        assertTrue(texts(all.getWindow().getDecorView()).contains("用户0017"));
    }

    @Test
    public void commentSendsShowsOnReloadAndTheFullListPages() throws Exception {
        server();
        newUser("13070000020", PWD);
        String id = post("13070000020", "评论帖", "来评论", "12", false);
        // Twenty comments fill exactly one page of the full list. The new comment becomes the
        // 21st, which only a pull-up loads.
        for (int i = 1; i <= 20; i++) http().comment(id, username("13070000020"), "旧评论" + i, "2");
        SolvovexMainActivity main = startMain();
        login(main, "13070000020", PWD);
        MainDetailActivity detail = openDetail(main, "评论帖");
        bottomMenu(detail, 1);
        View dialog = lastDialog().getWindow().getDecorView();
        // Text made only of spaces counts as empty.
        typeIn(dialog, R.id.et_message, "   ");
        click(dialog, R.id.iv_fasong);
        assertEquals("内容不能为空", lastToast());
        typeIn(dialog, R.id.et_message, "新评论");
        click(dialog, R.id.iv_fasong);
        assertEquals("评论成功", lastToast());
        // The detail's count goes from 20 to 21 once the send succeeds.
        assertEquals(" 21", ((TextView) detail.findViewById(R.id.tv_pinglun)).getText().toString());
        assertTrue(texts(detail.findViewById(R.id.lv_pinglun)).contains("新评论"));

        click(detail, R.id.layout_more);
        PinglunListActivity list = next();
        AdapterView<?> rows = (AdapterView<?>) list.findViewById(R.id.lv_pinglun);
        // The header shows the total of 21 while the list holds only the first page of 20.
        assertEquals("21", ((TextView) list.findViewById(R.id.tv_num)).getText().toString());
        assertEquals(20, rows.getAdapter().getCount());
        PullToRefreshView pull = (PullToRefreshView) list.findViewById(R.id.pullToRefreshView);
        pull(pull, -400);
        assertEquals(21, rows.getAdapter().getCount());
        pull(pull, -400);
        assertEquals("暂无更多数据", lastToast());
    }

    @Test
    public void followAndCollectAreRecorded() throws Exception {
        server();
        newUser("13070000030", PWD);
        newUser("13070000031", PWD);
        post("13070000030", "关注帖", "关注我", "12", false);
        SolvovexMainActivity main = startMain();
        login(main, "13070000031", PWD);
        MainDetailActivity detail = openDetail(main, "关注帖");
        TextView follow = (TextView) detail.findViewById(R.id.tv_topbar_right);
        assertEquals("关注TA", follow.getText().toString());
        click(detail, R.id.tv_topbar_right);
        assertEquals("关注成功", lastToast());
        // Each second tap is answered with an "already" toast, so follow and collect are not
        // toggled off.
        click(detail, R.id.tv_topbar_right);
        assertEquals("已经关注过了", lastToast());
        bottomMenu(detail, 2);
        assertEquals("收藏成功", lastToast());
        bottomMenu(detail, 2);
        assertEquals("已经收藏过了", lastToast());
    }

    @Test
    public void aPostOpenedFromTheTuijianGridFollowsItsAuthor() throws Exception {
        server();
        newUser("13070000032", PWD);
        newUser("13070000033", PWD);
        post("13070000032", "推荐甲", "看我", "3", false);
        post("13070000032", "推荐乙", "也看我", "3", false);
        SolvovexMainActivity main = startMain();
        login(main, "13070000033", PWD);
        // Cell 0 of the recommended grid opens a post by the same author. The follow is made from
        // that second detail screen.
        itemClick((AdapterView<?>) openDetail(main, "推荐甲").findViewById(R.id.nsgv_tuijian), 0);
        MainDetailActivity picked = next();
        click(picked, R.id.tv_topbar_right);
        assertEquals("关注成功", lastToast());
        // The my() data for the follower shows one followed account, which confirms that the
        // follow reached the server.
        assertEquals("1", ((ResultDataObject) http().my(username("13070000033"))).getData().get(0).get("attention"));
    }

    @Test
    public void giftGridBuysWithPaywordAndBalanceAndSendsOwnedGifts() throws Exception {
        server();
        newUser("13070000040", PWD);
        post("13070000040", "礼物帖", "送我礼物", "12", false);
        SolvovexMainActivity main = startMain();
        login(main, "13070000099", PWD); // funded-seed.txt: 10.00, pay password 123456
        MainDetailActivity detail = openDetail(main, "礼物帖");
        // giftGrid reopens the gift dialog each time it is called. The grid is fetched again after
        // every purchase so the counts are fresh.
        AdapterView<?> gifts = giftGrid(detail);
        assertEquals(3, gifts.getAdapter().getCount());
        // A gift cell's texts are its name and the count owned, "x0" before any purchase.
        assertEquals(List.of("鲜花", "x0"), texts(gifts.getAdapter().getView(0, null, gifts)));
        View pay = buy(gifts, 0);
        // Confirming with the pay-password grid still empty is caught before any request is made.
        click(pay, R.id.commit_btn);
        assertEquals("支付密码不能为空", lastToast());
        payword(pay, "111111");
        assertEquals("支付密码错误", lastToast());
        // Gift 2 is expected to cost more than the funded account holds.
        payword(buy(giftGrid(detail), 2), "123456");
        assertEquals("余额不足", lastToast());
        payword(buy(giftGrid(detail), 0), "123456");
        assertEquals("购买成功", lastToast());

        gifts = giftGrid(detail);
        // A purchase raises the owned count to x1.
        assertEquals(List.of("鲜花", "x1"), texts(gifts.getAdapter().getView(0, null, gifts)));
        // Tapping a gift that is already owned sends it straight away without a buy dialog, and
        // the count goes back to x0.
        itemClick(gifts, 0);
        assertEquals("赠送成功", lastToast());
        gifts = giftGrid(detail);
        assertEquals(List.of("鲜花", "x0"), texts(gifts.getAdapter().getView(0, null, gifts)));
    }

    @Test
    public void shareGoesThroughTheShareStandInAndTheMenuAsksGuestsToLogIn() throws Exception {
        server();
        newUser("13070000050", PWD);
        String id = post("13070000050", "分享帖", "分享我", "12", false);
        MainDetailActivity detail = openDetail(startMain(), "分享帖");
        // A guest pressing like is sent to login.
        bottomMenu(detail, 0);
        assertEquals(LOGIN, next().getClass().getName());
        click(detail, R.id.iv_topbar_right);
        String shared = texts(lastDialog().getWindow().getDecorView()).toString();
        // The share text holds the link, built from URL_shenjia plus the item id, on a line of its
        // own.
        assertTrue(shared, shared.contains("\n链接: " + AppConstants.URL_shenjia + id + "\n"));
    }

    @Test
    public void versionCheckRunsOnceAndSaysWhenTheServerIsNewer() {
        // A server version above the app's makes the first start show the update toast.
        server().setVersion("1.1");
        try {
            SolvovexMainActivity main = startMain();
            assertEquals("发现新版本 1.1，请更新", lastToast());
            // Clears recorded toasts so that a null afterwards shows that switching back to the
            // home tab did not check again.
            ShadowToast.reset();
            click(main, R.id.home_btn_nav02);
            click(main, R.id.home_btn_nav01);
            assertNull(lastToast());
        } finally {
            // Put back in finally so the version is restored even when an assertion fails.
            server().setVersion("1.0");
        }
    }

    // ------------------------------------------------------------------ helpers

    private static HttpInterfaces http() {
        // A new client on each call, bound to the Robolectric application.
        return new HttpInterfaces(RuntimeEnvironment.getApplication());
    }

    private static String username(String mobile) {
        // Logs in with PWD and an empty third argument, then returns the username from the first
        // data row. That username is the id the server calls expect.
        return ((LoginObject) http().login(mobile, PWD, "")).getData().get(0).getUsername();
    }

    /** A post made through the app's own upload and add_cenjoy: one picture, or two and a video. */
    private static String post(String mobile, String title, String content, String catid, boolean media) throws Exception {
        // Always one picture. Media adds a second picture, joined by a comma, and one video.
        String pics = upload("1", ".png"), videos = "";
        if (media) {
            pics += "," + upload("1", ".png");
            videos = upload("2", ".mp4");
        }
        BaseDataObject r = http().add_cenjoy(username(mobile), title, content, pics, videos, "1", catid, "");
        // The server's message becomes the failure text if the status is not 1.
        assertEquals(r.getMessage(), 1, r.getStatus());
        return ((ResultDataObject) r).getData().get(0).get("itemid");
    }

    private static String upload(String type, String suffix) throws Exception {
        // The same few bytes are written whatever the suffix. Only the file name's suffix differs
        // between picture and video uploads.
        File file = File.createTempFile("feed", suffix);
        Files.write(file.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        // The returned URL is what add_cenjoy later receives in its pics or videos list.
        return ((ResultDataObject) http().upload(type, file)).getData().get(0).get("url");
    }

    private static final String AD = "http://www.app-host.example/img/";

    /** The pictures the ad carousel's pages are loading (the server's ad thumbs). */
    private static List<String> adPictures(View feed) {
        List<String> pictures = new ArrayList<String>();
        ViewGroup pages = (ViewGroup) feed.findViewById(R.id.viewflow);
        for (int i = 0; i < pages.getChildCount(); i++) {
            String key = ImageLoader.getInstance().getLoadingUriForView(
                    (ImageView) pages.getChildAt(i).findViewById(R.id.iv_viewflow_image));
            // Drops everything from the last underscore onward. A key with no underscore would
            // make substring throw, and a view with no loading key adds null.
            pictures.add(key == null ? null : key.substring(0, key.lastIndexOf('_')));
        }
        return pictures;
    }

    private static FirstFragment feed(SolvovexMainActivity main) {
        // Returns the first FirstFragment attached to the main activity. If none is attached the
        // test fails with an AssertionError.
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FirstFragment) return (FirstFragment) f;
        }
        throw new AssertionError("no home feed");
    }

    /** The titles of the waterfall cards under root, in the order the columns show them. */
    private static List<String> titles(View root) {
        List<String> titles = new ArrayList<String>();
        collectTitles(root.findViewById(R.id.waterFallListView), titles);
        return titles;
    }

    /**
     * Depth-first walk over children in index order. A matching tv_title ends its branch, so
     * titles come out in the order the cards' views are laid out.
     */
    private static void collectTitles(View view, List<String> titles) {
        if (view.getId() == R.id.tv_title && view instanceof TextView) {
            titles.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTitles(((ViewGroup) view).getChildAt(i), titles);
            }
        }
    }

    private static View menuItem(View menu, String name) {
        ArrayList<View> found = new ArrayList<View>();
        // findViewsWithText matches any view whose text contains name, ignoring case. found.get(0)
        // throws when nothing matches.
        menu.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** A finger pull on the pull-to-refresh view: dy > 0 pulls down (refresh), dy < 0 pulls up (more), the list first at that end. */
    private static void pull(PullToRefreshView view, int dy) {
        // Child 1 is the scrolling content. It is moved to the end the pull needs, because a pull
        // only counts when the content is already at that end.
        View content = view.getChildAt(1);
        if (content instanceof AbsListView) {
            ((AbsListView) content).setSelection(dy > 0 ? 0 : ((AbsListView) content).getCount() - 1);
        } else {
            // Content that is not a list is scrolled far past its end, to y 100000, for an upward
            // pull.
            content.scrollTo(0, dy > 0 ? 0 : 100000);
        }
        idle();
        long t = SystemClock.uptimeMillis();
        // DOWN at y 500, then MOVE and UP at 500 + dy. For dy -400 the finger ends at y 100.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 500, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 0, 500 + dy, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 0, 500 + dy, 0));
        idle();
    }

    private static void itemClick(AdapterView<?> view, int position) {
        // Builds a fresh item view for the click and passes the position as the row id as well.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        idle();
    }

    /**
     * Sets the text directly, without key events or focus.
     */
    private static void typeIn(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static SearchUserActivity openSearch(SolvovexMainActivity main) {
        click(main, R.id.tv_topbar_title);
        return next();
    }

    /** Taps 搜索 and hands the search screen's result back to the feed, as Android does. */
    private static void handBack(SolvovexMainActivity main, SearchUserActivity search) {
        // The pending request is taken before search is pressed, so its intent can be matched when
        // the result is handed back.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        click(search, R.id.tv_topbar_right);
        assertTrue(search.isFinishing());
        // Hands the search screen's own result code and intent to the main activity, then runs its
        // handling with idle().
        shadowOf(main).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        idle();
    }

    /** Opens the detail of the feed card with the given title (the card's own click). */
    private static MainDetailActivity openDetail(SolvovexMainActivity main, String title) {
        View feed = feed(main).getView();
        ArrayList<View> found = new ArrayList<View>();
        // Matches the first card whose text contains the title. A title that is also a substring
        // of an earlier card's text would pick that card.
        feed.findViewById(R.id.waterFallListView).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        View card = found.get(0);
        while (!card.hasOnClickListeners()) card = (View) card.getParent();
        card.performClick();
        return next();
    }

    private static void bottomMenu(MainDetailActivity detail, int cell) {
        // Bottom-menu cells as these tests use them: 0 like, 1 comment, 2 collect, 3 gifts.
        itemClick((AdapterView<?>) detail.findViewById(R.id.nsgv_menu_bottom), cell);
    }

    private static AdapterView<?> giftGrid(MainDetailActivity detail) {
        bottomMenu(detail, 3);
        return (AdapterView<?>) lastDialog().findViewById(R.id.grid_liwu);
    }

    /** Taps a gift the user has none of, says yes to buying, and returns the pay dialog. */
    private static View buy(AdapterView<?> gifts, int position) {
        itemClick(gifts, position);
        View ask = lastDialog().getWindow().getDecorView();
        // Only a gift with a count of zero shows this buy question. buy() fails for a gift that is
        // already owned.
        assertTrue(texts(ask).contains("数量不足,是否购买？"));
        click(ask, R.id.commit_btn);
        View pay = lastDialog().getWindow().getDecorView();
        assertTrue(texts(pay).contains("充值"));
        return pay;
    }

    /** Types the six digits into the pay password grid and confirms. */
    private static void payword(View pay, String digits) {
        ((TextView) pay.findViewById(R.id.gpv_normal)).setText(digits);
        click(pay, R.id.commit_btn);
    }
}
