/*
 * Robolectric tests that drive the app's third tab through its real activities against the server
 * reached by HttpInterfaces. Each test first seeds accounts, posts, likes, comments or payments
 * straight over HTTP with the helpers at the bottom (user, login, dao, upload, http). It then
 * starts the main activity, logs in or not, opens the tab and checks list rows, visibilities,
 * dialogs, toasts and the intents of the screens started from it. A started screen is either taken
 * with AppRun.next(), or read as an intent with nextIntent() and built separately with open().
 * Posts are found by feed position, newest at row 0.
 */
package xrz.solvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.huewu.pla.lib.view.PullToRefreshView;
import com.solvovex.functions.mainfirst.PinglunListActivity;
import com.solvovex.functions.mainfirst.PublishActivity;
import com.solvovex.functions.mainfirst.ZanListActivity;
import com.solvovex.functions.mainthree.DongtaiDetailActivity;
import com.solvovex.functions.mainthree.GuanzhuTuiJianActivity;
import com.solvovex.functions.mainthree.ZhichiListActivity;
import com.solvovex.functions.my.LoginAndRegisterActivity;
import com.solvovex.functions.my.PersonInfoActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.DaodaoItemListObject;
import com.solvovex.http.model.DaodaoItemObject;
import com.solvovex.http.model.LoginObject;
import com.solvovex.http.model.OrderObject;
import com.solvovex.http.model.ResultDataObject;
import com.solvovex.thread.TaskRunBackground;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.vov.vitamio.demo.VideoViewBuffer;

/** Tab 3: the 动态 / 我想要 feeds, following people and a dao post's detail. */
@RunWith(RobolectricTestRunner.class)
public class DongtaiTest {

    /** A test account with a balance (funded-seed.txt): the only way to own gifts or pay supports. */
    private static final String FUNDED = "13100000099";

    // ------------------------------------------------------------------ jobs

    @Test
    public void feedsArePagedWithTheLocationSent() {
        // A is the poster, and B (mobile 13100000002) is the account logged in below that only
        // browses.
        String a = user("13100000001");
        user("13100000002");
        // A browses from 1.1 km north of where B will be, so the server knows where A is.
        http().circle(a, "1", "1", "1", "10", "113.62", "34.76");
        // Eleven plain posts, then one post with an itemid. The feed lists newest first, so the
        // linked post is row 0 and 第11条 is row 1.
        for (int i = 1; i <= 11; i++) {
            dao("", "", a, "0", "第" + i + "条", "", "");
        }
        dao("1", "11", a, "3", "想要同行", "", "");
        SolvovexMainActivity main = AppRun.startMain();
        AppRun.login(main, "13100000002", "abc123");
        locate(113.62, 34.75);
        AppRun.click(main, R.id.iv_topbar_left); // the home tab's "nearby" button takes the location
        AppRun.click(main, R.id.home_btn_nav03);

        ListView feed = main.findViewById(R.id.lv_dongtai);
        List<String> page1 = rows(feed);
        // Page one holds 10 of the 12 posts: the linked post and 第11条 down to 第3条. That leaves 第2条
        // and 第1条 for a later page.
        assertEquals(10, page1.size());
        assertTrue(page1.get(0).contains("想要同行"));
        assertTrue(page1.get(1).contains("第11条"));
        // Each row string ends with a comma, so "第1条," matches only the post 第1条 and never 第10条 or
        // 第11条.
        assertTrue(!String.join("", page1).contains("第1条,"));
        pullUp(main.findViewById(R.id.pullToRefreshView_dongtai));
        // One pull-up appends the next page, which brings 第1条 in.
        assertTrue(rows(feed).size() > 10);
        assertTrue(String.join("", rows(feed)).contains("第1条,"));
        // Pulls stop after 20, so a feed that never reports its end fails the assertion below
        // instead of looping.
        for (int i = 0; i < 20 && !"暂无更多数据".equals(AppRun.lastToast()); i++) {
            pullUp(main.findViewById(R.id.pullToRefreshView_dongtai));
        }
        assertEquals("暂无更多数据", AppRun.lastToast());

        // Distance worked through: A was placed at latitude 34.76 and B at 34.75, on the same
        // longitude. 0.01 degree of latitude is about 1.11 km, which the row shows as 1.1KM.
        AppRun.click(main, R.id.tv_1fujin);
        String nearA = rows(feed).stream().filter(r -> r.contains("第11条")).findFirst().get();
        assertTrue(nearA, nearA.contains("1.1KM"));

        AppRun.click(main, R.id.tv_1guanzhu); // B follows nobody
        // With no follows, the empty view takes the place of the refresh frame.
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_no_watch).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.pullToRefreshView_dongtai).getVisibility());

        // The 我想要 tab lists only the post made with itemid 1, shown with its project name. None of
        // the plain posts appear there.
        AppRun.click(main, R.id.layout_iwant);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_iwant).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_dongtai).getVisibility());
        List<String> wants = rows(main.findViewById(R.id.lv_iwant));
        assertTrue(wants.get(0).contains("想要同行") && wants.get(0).contains("海岛摄影之旅"));
        assertTrue(!String.join("", wants).contains("第11条"));
        AppRun.click(main, R.id.layout_dongtai);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_dongtai).getVisibility());
    }

    @Test
    public void followSomeoneFromTheRecommendations() {
        // A posts, and B (mobile 13100000004) will follow A from the recommendations.
        String a = user("13100000003");
        user("13100000004");
        dao("", "", a, "0", "关注我吧", "", "");
        SolvovexMainActivity main = AppRun.startMain();
        AppRun.login(main, "13100000004", "abc123");
        AppRun.click(main, R.id.home_btn_nav03);
        AppRun.click(main, R.id.tv_1guanzhu);
        AppRun.click(main, R.id.tv_go_watch);
        // The recommendations screen is the activity that tv_go_watch started.
        Activity tuijian = AppRun.next();
        assertTrue(tuijian instanceof GuanzhuTuiJianActivity);

        ListView list = tuijian.findViewById(R.id.lv_tuijian);
        // A's row is found by its text rather than by a fixed position.
        int row = indexOf(rows(list), "用户0003");
        // A row view is bound afresh with no convertView, and its follow button is clicked. rows()
        // then rebinds every row, so the label read next comes from the adapter's data and not
        // from this detached view.
        View rowView = list.getAdapter().getView(row, null, list);
        AppRun.click(rowView, R.id.tv_watch);
        assertTrue(rows(list).get(row).contains("已关注"));

        // Reselecting the 关注 filter reloads it now that B follows A. The refresh frame is back,
        // with A's post first.
        AppRun.click(main, R.id.tv_1guanzhu);
        ListView feed = main.findViewById(R.id.lv_dongtai);
        assertEquals(View.VISIBLE, main.findViewById(R.id.pullToRefreshView_dongtai).getVisibility());
        assertTrue(rows(feed).get(0).contains("关注我吧"));
        // The avatar, not the row, opens the poster's profile, where the follower count of 1 is B.
        feed.getAdapter().getView(0, null, feed).findViewById(R.id.riv_head_pic).performClick();
        Activity profile = AppRun.next();
        assertTrue(profile instanceof PersonInfoActivity);
        assertEquals("1", ((TextView) profile.findViewById(R.id.tv_fensi)).getText().toString());
    }

    @Test
    public void detailShowsThePost() throws Exception {
        String a = user("13100000005");
        // Each upload returns the server's url. It is reused below as the post's thumb list or
        // video.
        String pic = upload("1", new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        String video = upload("2", new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Listing the same picture twice gives the detail's picture grid two items.
        String id = dao("1", "11", a, "3", "海边的明信片", pic + "," + pic, "");
        String liker = user("13100000006");
        // One like and one comment from the viewer give the like grid one cell and the comment
        // list one entry.
        http().praise(id, liker, "2");
        http().comment(id, liker, "真好看", "1");
        // Posted last, the video post is feed row 0 and the picture post is row 1.
        dao("", "", a, "0", "", "", video);
        SolvovexMainActivity main = AppRun.startMain();
        AppRun.login(main, "13100000006", "abc123");
        AppRun.click(main, R.id.home_btn_nav03);
        ListView feed = main.findViewById(R.id.lv_dongtai);

        Activity detail = openRow(feed, 1);
        // The detail screen gets the tapped row's object as the serializable extra "model".
        assertEquals(id, ((DaodaoItemObject) detail.getIntent().getSerializableExtra("model")).getDao_id());
        List<String> texts = AppRun.texts(detail.getWindow().getDecorView());
        // List.contains compares whole strings, so each entry must equal the full text of one
        // view.
        for (String t : new String[] {"用户0005", "海边的明信片", "海岛摄影之旅", "明信片一套", "已筹集：¥0.00", "待筹集：¥30.00",
                "用户0006", "真好看", "查看更多评论"}) {
            assertTrue(t + " in " + texts, texts.contains(t));
        }
        assertEquals(4, ((AdapterView<?>) detail.findViewById(R.id.nsgv_menu_bottom)).getCount()); // with 支持
        // Two pictures, one liker and no supports yet.
        assertEquals(2, ((AdapterView<?>) detail.findViewById(R.id.gv_content)).getAdapter().getCount());
        assertEquals(1, ((AdapterView<?>) detail.findViewById(R.id.nsgv_zan)).getAdapter().getCount());
        assertEquals(0, ((AdapterView<?>) detail.findViewById(R.id.nsgv_zhichi)).getAdapter().getCount());

        Activity videoDetail = openRow(feed, 0);
        assertEquals(View.VISIBLE, videoDetail.findViewById(R.id.iv_content).getVisibility());
        // The play button starts the video player with the uploaded url as VideoPath. Only the
        // intent is checked, and the player is never built.
        AppRun.click(videoDetail, R.id.iv_video_play);
        Intent play = nextIntent();
        assertEquals(VideoViewBuffer.class.getName(), play.getComponent().getClassName());
        assertEquals(video, play.getStringExtra("VideoPath"));
    }

    @Test
    public void likeAndCommentThenOpenTheirLists() throws Exception {
        String a = user("13100000007");
        String id = dao("", "", a, "0", "点个赞", "", "");
        // Six other users, mobiles 13100000040 to 13100000045, like the post before the viewer
        // does.
        for (int i = 0; i < 6; i++) {
            http().praise(id, user("1310000004" + i), "2");
        }
        user("13100000008");
        SolvovexMainActivity main = AppRun.startMain();
        AppRun.login(main, "13100000008", "abc123");
        AppRun.click(main, R.id.home_btn_nav03);
        Activity detail = openRow(main.findViewById(R.id.lv_dongtai), 0);

        // Position 0 of the bottom menu is 点赞. A second tap on it gives 已经赞过了.
        menu(detail, 0);
        assertEquals("点赞成功", AppRun.lastToast());
        // The 6 earlier likes plus this one make 7, and the count is written with a leading space.
        assertEquals(" 7", ((TextView) detail.findViewById(R.id.tv_ddzan)).getText().toString());
        menu(detail, 0);
        assertEquals("已经赞过了", AppRun.lastToast());

        // Position 1 opens the comment dialog. An empty send is refused with a toast, then a real
        // comment goes through.
        menu(detail, 1);
        View dialog = AppRun.lastDialog().getWindow().getDecorView();
        AppRun.click(dialog, R.id.iv_fasong);
        assertEquals("内容不能为空", AppRun.lastToast());
        ((TextView) dialog.findViewById(R.id.et_message)).setText("第一条评论");
        AppRun.click(dialog, R.id.iv_fasong);
        assertEquals("评论成功", AppRun.lastToast());
        assertTrue(AppRun.texts(detail.findViewById(R.id.lv_pinglun)).contains("第一条评论"));

        // 查看更多 starts PinglunListActivity with type 2. That screen is built from the intent to
        // check the new comment is listed.
        AppRun.click(detail, R.id.layout_more);
        Intent comments = nextIntent();
        assertEquals(PinglunListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("2", comments.getStringExtra("type"));
        assertTrue(AppRun.describe(open(comments)).contains("第一条评论"));

        AdapterView<?> likers = detail.findViewById(R.id.nsgv_zan);
        // Seven likers give seven cells. In the six-liker test below, the last cell opens a
        // profile instead.
        assertEquals(7, likers.getCount());
        likers.performItemClick(likers.getChildAt(6), 6, 6); // the last cell, drawn as "more"
        Intent zan = nextIntent();
        assertEquals(ZanListActivity.class.getName(), zan.getComponent().getClassName());
        assertEquals("1", zan.getStringExtra("type"));
        String shown = AppRun.describe(open(zan));
        // The full list shows the viewer (用户0008) and the first and last seeded likers, 0040 and
        // 0045.
        assertTrue(shown, shown.contains("用户0008") && shown.contains("用户0040") && shown.contains("用户0045"));
    }

    @Test
    public void supportMakesAnUnpaidOrder() {
        // B (mobile 13100000016) supports A's post. The post has an itemid, so menu position 2 is
        // 支持.
        String a = user("13100000015");
        String b = user("13100000016");
        String id = dao("2", "21", a, "3", "求一封感谢信", "", "");
        SolvovexMainActivity main = AppRun.startMain();
        AppRun.login(main, "13100000016", "abc123");
        AppRun.click(main, R.id.home_btn_nav03);
        DongtaiDetailActivity detail = openRow(main.findViewById(R.id.lv_dongtai), 0);

        menu(detail, 2);
        View dialog = AppRun.lastDialog().getWindow().getDecorView();
        assertTrue(AppRun.texts(dialog).contains("看，那个支持我的人好帅！"));
        ((TextView) dialog.findViewById(R.id.et_zhichi_money)).setText("5");
        // Committing amount 5 creates the order first; then the payment answer comes back
        // unfinished.
        AppRun.click(dialog, R.id.commit_btn);
        assertTrue(ShadowToast.showedToast("订单已生成"));
        assertEquals("支付未完成", AppRun.lastToast()); // the billing stand-in's answer
        // The supporters section stays visible, and the post's raised amount is still 0.00 because
        // the order was not paid.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_zhichi).getVisibility());
        assertEquals("0.00", detail(id).getWant_money());

        // Paying an order from the balance: B has a pay password but no money.
        http().edit_payword(b, "654321");
        // A second order is made straight over HTTP. Its order id feeds the activity's own pay
        // task.
        String order = ((OrderObject) http().support(id, b, "5")).getData().get(0).getOrderid();
        // DaoPaySupportTask is an inner class, so it is built on the detail instance with
        // detail.new. It runs through TaskRunBackground, and the toast is read only after
        // AppRun.idle().
        TaskRunBackground.RunTaskWithMsg(detail, detail.new DaoPaySupportTask(order, "654321"), "");
        AppRun.idle();
        assertEquals("余额不足", AppRun.lastToast());
        // The post's want_order is still 0 after the refused payment.
        assertEquals("0", detail(id).getWant_order());
    }

    @Test
    public void giveAGiftBuyingItWithThePayPassword() {
        String a = user("13100000017");
        dao("", "", a, "0", "送我花", "", "");
        SolvovexMainActivity main = AppRun.startMain();
        // FUNDED signs in with 123456, not with the abc123 that user() gives.
        AppRun.login(main, FUNDED, "123456");
        AppRun.click(main, R.id.home_btn_nav03);
        Activity detail = openRow(main.findViewById(R.id.lv_dongtai), 0);

        menu(detail, 2); // no linked project: 点赞, 评论, 打赏
        AdapterView<?> gifts = AppRun.lastDialog().findViewById(R.id.grid_liwu);
        assertTrue(AppRun.texts(gifts).contains("鲜花"));
        // Tapping the first gift with none owned asks whether to buy it. Confirming that opens the
        // pay dialog.
        gifts.performItemClick(gifts.getChildAt(0), 0, 0);
        View ask = AppRun.lastDialog().getWindow().getDecorView();
        assertTrue(AppRun.texts(ask).contains("数量不足,是否购买？"));
        AppRun.click(ask, R.id.commit_btn);
        View pay = AppRun.lastDialog().getWindow().getDecorView();
        assertTrue(AppRun.texts(pay).contains("充值"));
        AppRun.click(pay, R.id.commit_btn);
        // An empty pay password is refused by toast. The same dialog view is then filled and
        // committed again.
        assertEquals("支付密码不能为空", AppRun.lastToast());
        ((TextView) pay.findViewById(R.id.gpv_normal)).setText("123456");
        AppRun.click(pay, R.id.commit_btn);
        assertEquals("购买成功", AppRun.lastToast());

        // Reopening the gift menu shows the bought count x1, and tapping the gift now gives it
        // away.
        menu(detail, 2);
        gifts = AppRun.lastDialog().findViewById(R.id.grid_liwu);
        assertTrue(AppRun.texts(gifts).contains("x1"));
        gifts.performItemClick(gifts.getChildAt(0), 0, 0);
        AppRun.idle();
        assertEquals("赠送成功", AppRun.lastToast());
        // The receiver's userinfo counts one received gift.
        assertEquals("1", ((ResultDataObject) http().userinfo(a)).getData().get(0).get("receive_gift"));
    }

    @Test
    public void supportersListOpensFromTheGrid() throws Exception {
        String a = user("13100000018");
        String id = dao("1", "11", a, "3", "支持我六次", "", "");
        String funded = login(FUNDED, "123456");
        // Seven payments of 0.01 from FUNDED, each checked for status 1, give 0.07 raised and
        // seven supporters.
        for (int i = 0; i < 7; i++) {
            String order = ((OrderObject) http().support(id, funded, "0.01")).getData().get(0).getOrderid();
            assertEquals(1, http().pay_support(order, funded, "123456").getStatus());
        }
        user("13100000019");
        SolvovexMainActivity main = AppRun.startMain();
        AppRun.login(main, "13100000019", "abc123");
        AppRun.click(main, R.id.home_btn_nav03);
        Activity detail = openRow(main.findViewById(R.id.lv_dongtai), 0);
        assertTrue(AppRun.texts(detail.getWindow().getDecorView()).contains("已筹集：¥0.07"));

        AdapterView<?> supporters = detail.findViewById(R.id.nsgv_zhichi);
        assertEquals(7, supporters.getCount());
        // With seven supporters, the last cell starts ZhichiListActivity with the post's id as
        // itemid.
        supporters.performItemClick(supporters.getChildAt(6), 6, 6);
        Intent intent = nextIntent();
        assertEquals(ZhichiListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("itemid"));
        Activity list = open(intent);
        AdapterView<?> grid = list.findViewById(R.id.gv_content);
        assertEquals(7, grid.getCount());
        // Each supporter cell is one text holding a name, a newline and the amount.
        assertTrue(AppRun.texts(grid).contains("热心人\n支持了 ¥0.01"));
    }

    @Test
    public void shareThePostThroughTheShareStandIn() {
        String a = user("13100000020");
        // The expected link below uses the itemid given here, 3.
        dao("3", "31", a, "3", "想要T恤", "", "");
        SolvovexMainActivity main = AppRun.startMain();
        // No login happens: sharing is checked while logged out.
        AppRun.click(main, R.id.home_btn_nav03);
        Activity detail = openRow(main.findViewById(R.id.lv_dongtai), 0);
        AppRun.click(detail, R.id.iv_topbar_right);
        // The dialog's texts are joined by newlines, so startsWith checks the first text.
        String shown = String.join("\n", AppRun.texts(AppRun.lastDialog().getWindow().getDecorView()));
        assertTrue(shown, shown.startsWith("分享") && shown.contains("链接: " + HOST + "/mall/appshow.php?itemid=3"));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void loggedOutTheWriteActionsAskForLogin() {
        dao("", "", user("13100000021"), "0", "随便看看", "", "");
        SolvovexMainActivity main = AppRun.startMain();
        AppRun.click(main, R.id.home_btn_nav03);
        // The 关注 filter needs a session; logged out, it toasts and shows the empty view.
        AppRun.click(main, R.id.tv_1guanzhu);
        assertEquals("您尚未登录", AppRun.lastToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_no_watch).getVisibility());
        AppRun.click(main, R.id.tv_go_watch);
        assertLogin(nextIntent());
        // The search stays under the view pager's parent. findViewById returns the first match
        // depth-first, so this avoids a same-id button elsewhere in the window.
        AppRun.click((View) main.findViewById(R.id.viewpager_content).getParent(), R.id.iv_topbar_right);
        assertLogin(nextIntent());

        AppRun.click(main, R.id.tv_1fujin); // no location known: the server can't sort by distance
        assertEquals("无法获取当前位置", AppRun.lastToast());
        AppRun.click(main, R.id.tv_1dongtai);
        // The 动态 filter is reselected before opening the row, since the 附近 load was refused.
        Activity detail = openRow(main.findViewById(R.id.lv_dongtai), 0);
        // Even 点赞 needs a session, so it starts the login screen.
        menu(detail, 0);
        assertLogin(nextIntent());

        AppRun.login(main, "13100000021", "abc123");
        AppRun.click(main, R.id.home_btn_nav03);
        AppRun.click((View) main.findViewById(R.id.viewpager_content).getParent(), R.id.iv_topbar_right);
        // Once logged in, the same top-right button starts PublishActivity with inType 2.
        Intent publish = nextIntent();
        assertEquals(PublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("2", publish.getStringExtra("inType"));
    }

    @Test
    public void supportRefusesBadAmountsAndUnlinkedPosts() {
        String a = user("13100000022");
        // The author opens their own post. It has itemid 1, so 支持 is at position 2.
        dao("1", "12", a, "3", "同行名额", "", "");
        SolvovexMainActivity main = AppRun.startMain();
        AppRun.login(main, "13100000022", "abc123");
        AppRun.click(main, R.id.home_btn_nav03);
        Activity detail = openRow(main.findViewById(R.id.lv_dongtai), 0);
        menu(detail, 2);
        View dialog = AppRun.lastDialog().getWindow().getDecorView();
        AppRun.click(dialog, R.id.commit_btn);
        assertEquals("金额不能为空", AppRun.lastToast());
        // Zero, negative and non-numeric amounts all get the same toast, and the dialog is still
        // showing after all three.
        for (String bad : new String[] {"0", "-3", "abc"}) {
            ((TextView) dialog.findViewById(R.id.et_zhichi_money)).setText(bad);
            AppRun.click(dialog, R.id.commit_btn);
            assertEquals("请输入正确的金额", AppRun.lastToast());
        }
        assertTrue(AppRun.lastDialog().isShowing());
        // A post without a linked project shows no 支持 entry; the server refuses to support it too.
        String id = dao("", "", a, "0", "只是心情", "", "");
        assertEquals("该动态不支持打气", http().support(id, a, "1").getMessage());
    }

    @Test
    public void withSixLikersEveryCellOpensAProfile() {
        // Six likers use mobiles 13100000050 to 13100000055. The author views the post without
        // liking it, so the grid keeps six cells.
        String a = user("13100000023");
        String id = dao("", "", a, "0", "六个赞", "", "");
        for (int i = 0; i < 6; i++) {
            http().praise(id, user("1310000005" + i), "2");
        }
        SolvovexMainActivity main = AppRun.startMain();
        AppRun.login(main, "13100000023", "abc123");
        AppRun.click(main, R.id.home_btn_nav03);
        Activity detail = openRow(main.findViewById(R.id.lv_dongtai), 0);
        AdapterView<?> likers = detail.findViewById(R.id.nsgv_zan);
        assertEquals(6, likers.getCount());
        likers.performItemClick(likers.getChildAt(5), 5, 5); // the first liker, oldest, is last
        Intent intent = nextIntent();
        assertEquals(PersonInfoActivity.class.getName(), intent.getComponent().getClassName());
        // The intent carries the liker's username, read here by logging that liker in again.
        assertEquals(login("13100000050", "abc123"), intent.getStringExtra("username"));
    }

    // ------------------------------------------------------------------ helpers

    private static final String HOST = "http://www.app-host.example";

    /**
     * Each call gets a new HttpInterfaces on the Robolectric application, and no helper keeps one.
     */
    private static HttpInterfaces http() {
        return new HttpInterfaces(RuntimeEnvironment.getApplication());
    }

    /** Makes an account with password abc123 and returns its username. */
    private static String user(String mobile) {
        AppRun.server();
        AppRun.newUser(mobile, "abc123");
        // The server APIs take the username, so it is read back from a login response.
        return login(mobile, "abc123");
    }

    private static String login(String mobile, String password) {
        AppRun.server();
        // The result is the first data entry of the login answer, with the third argument left
        // empty.
        return ((LoginObject) http().login(mobile, password, "")).getData().get(0).getUsername();
    }

    private static String upload(String type, byte[] bytes) throws Exception {
        // The bytes go to a temp file because upload takes a File. The url is read from the first
        // data entry.
        File f = File.createTempFile("upload", null);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return ((ResultDataObject) http().upload(type, f)).getData().get(0).get("url");
    }

    /** Posts as the app does (add_dao) and returns the new post's dao_id, the newest in the feed. */
    private static String dao(String itemid, String repayid, String username, String type, String content,
            String thumb, String video) {
        BaseDataObject r = http().add_dao(itemid, repayid, username, type, content, thumb, video);
        // The test fails at once if the server answers the post with any status other than 1.
        assertEquals(1, r.getStatus());
        // Asks for a one-row page of the unfiltered feed with no location.
        return ((DaodaoItemListObject) http().circle("", "1", "1", "1", "1", "", "")).getData().get(0).getDao_id();
    }

    private static DaodaoItemObject detail(String id) {
        // The post is read fresh from the server, so its amounts can be checked after payments.
        return ((DaodaoItemListObject) http().dao_detail(id)).getData().get(0);
    }

    /**
     * Arguments are longitude then latitude. The GPS provider is enabled and given this as its
     * last known location, for the app to find when it asks.
     */
    private static void locate(double longitude, double latitude) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** The texts of each row of a list, bound by its adapter, one string a row. */
    private static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A row's texts are joined by commas, with a trailing comma, so matching text + "," is
            // exact at the end.
            rows.add(String.join(",", AppRun.texts(list.getAdapter().getView(i, null, list))) + ",");
        }
        return rows;
    }

    private static int indexOf(List<String> rows, String text) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) return i;
        }
        // Failing as AssertionError names the missing text and lists every row.
        throw new AssertionError(text + " not in " + rows);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T openRow(ListView list, int position) {
        // A fresh row view's click must start the detail screen. The cast happens at the caller's
        // assignment, so a wrong screen fails there with ClassCastException.
        list.getAdapter().getView(position, null, list).performClick();
        return (T) AppRun.next();
    }

    private static void menu(Activity detail, int position) {
        AdapterView<?> menu = detail.findViewById(R.id.nsgv_menu_bottom);
        // Position also serves as the item id. What a position means depends on the menu: 4
        // entries when the post has 支持, 3 otherwise.
        menu.performItemClick(menu.getChildAt(position), position, position);
        AppRun.idle();
    }

    private static Intent nextIntent() {
        // Removes and returns the oldest started intent, so successive calls see screens in start
        // order. Null means nothing was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** Opens the screen an intent taken with nextIntent() names, as AppRun.next() does. */
    private static Activity open(Intent intent) throws Exception {
        // The activity is built with the intent and run through Robolectric's setup: create, start
        // and resume.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        AppRun.idle();
        return activity;
    }

    private static void assertLogin(Intent intent) {
        assertEquals(LoginAndRegisterActivity.class.getName(), intent.getComponent().getClassName());
        // The default 0 makes a missing intType fail.
        assertEquals(5, intent.getIntExtra("intType", 0));
    }

    /** A pull-up gesture on the list's pull-to-refresh frame, the list first scrolled to its end. */
    private static void pullUp(PullToRefreshView view) {
        // The list is the frame's second child.
        AbsListView list = (AbsListView) view.getChildAt(1);
        // The first selection scrolls to the last row. The second puts that row's bottom on the
        // list's bottom, so the list rests at its end.
        list.setSelection(list.getCount() - 1);
        AppRun.idle();
        View last = list.getChildAt(list.getChildCount() - 1); // a row may be taller than the list
        list.setSelectionFromTop(list.getCount() - 1, list.getHeight() - last.getHeight());
        AppRun.idle();
        long t = SystemClock.uptimeMillis();
        // Down at y=400, move to 100, up at 100: a 300-pixel upward drag, all at one timestamp.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 400, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 100, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 100, 0));
        AppRun.idle();
    }
}
