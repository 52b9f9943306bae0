/*
 * Tests the me tab and what it opens: the summary, the wallet and top-up, profile editing, the
 * avatar change, tags, endorsements, gifts, favourites, addresses and the works under a tag. Each
 * test seeds the server through HttpInterfaces calls made by hi(), usually after
 * AppRun.startMain(), then logs in through the login screen and works the views. Screens started
 * for a result go through forResult. It peeks the request, works the new screen, and then hands
 * its result code and intent back to the opener. pull sends touch events to a refresh view, and
 * the cell helpers skip the header row of a HeaderGridView. Results are read from screen text,
 * toasts, dialogs, popups and later server queries.
 */
package xrz.solvovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.solvovex.MainWebActivity;
import com.solvovex.ShowPicActivity;
import com.solvovex.functions.mainfirst.MainDetailActivity;
import com.solvovex.functions.mainthree.DongtaiDetailActivity;
import com.solvovex.functions.maintwo.SecondDetailActivity;
import com.solvovex.functions.my.PersonInfoActivity;
import com.solvovex.functions.my.ZuopinContentActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.CenjoyObject;
import com.solvovex.http.model.DaodaoItemMyListObject;
import com.solvovex.http.model.DaodaoItemObject;
import com.solvovex.http.model.DiscoverItemObject;
import com.solvovex.http.model.LoginObject;
import com.solvovex.http.model.OrderObject;
import com.solvovex.http.model.ResultDataObject;
import com.solvovex.util.view.HeaderGridView;
import com.solvovex.util.view.wheel.WheelView;

/** The me tab, profiles, the wallet and the user's lists, run from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * Password for the accounts made by account(). The funded accounts log in with 123456 instead.
     */
    private static final String PWD = "abc123";
    /** Two test accounts with money (funded-seed.txt), pay password 123456. */
    private static final String RICH1 = "13120000098", RICH2 = "13120000099";
    /**
     * Prefix for the picture URLs given to posts and works in these tests.
     */
    private static final String IMG = "http://www.app-host.example/img/gift-";

    /**
     * A new client on each call, bound to the Robolectric application.
     */
    private static HttpInterfaces hi() {
        return new HttpInterfaces(RuntimeEnvironment.getApplication());
    }

    private static String login(String mobile, String pwd) {
        // The third argument here is "01". The username returned is the id that later server calls
        // take.
        return ((LoginObject) hi().login(mobile, pwd, "01")).getData().get(0).getUsername();
    }

    /** Makes an account and returns its username. */
    private static String account(String mobile) {
        AppRun.newUser(mobile, PWD);
        // Creates the account and logs in once through the client, so the caller gets the username
        // without opening any screen.
        return login(mobile, PWD);
    }

    /** Logs the account in through the login screen and opens the me tab. */
    private static SolvovexMainActivity me(SolvovexMainActivity main, String mobile, String pwd) {
        // Logs in through the app's own login screen, so the main activity sees the session, and
        // then switches to the me tab.
        AppRun.login(main, mobile, pwd);
        AppRun.click(main, R.id.home_btn_nav05);
        return main;
    }

    private static SolvovexMainActivity me(String mobile) {
        // The main activity is started before the account exists. The login afterwards is what
        // brings in its data.
        SolvovexMainActivity main = AppRun.startMain();
        account(mobile);
        return me(main, mobile, PWD);
    }

    private static Activity open(Activity from, int id) {
        AppRun.click(from, id);
        // Clicks the view with the given id on from and returns the next activity that was
        // started.
        return AppRun.next();
    }

    private static PersonInfoActivity ownProfile(String mobile) {
        return (PersonInfoActivity) open(me(mobile), R.id.layout_head);
    }

    private static String screen(Activity a) {
        // Joins every visible text into one string, so contains() can find a text anywhere on the
        // screen.
        return AppRun.texts(a.getWindow().getDecorView()).toString();
    }

    private static View item(ListView list, int i) {
        // Builds a fresh view for row i, which reflects the adapter's current data.
        return list.getAdapter().getView(i, null, list);
    }

    /** Item i of a header grid, after its header row. */
    private static View cell(HeaderGridView grid, int i) {
        // The header takes one full row, getNumColumns() positions. With 2 columns, item 0 is at
        // adapter position 2.
        return grid.getAdapter().getView(grid.getNumColumns() + i, null, grid);
    }

    private static int cells(HeaderGridView grid) {
        // The adapter count minus the header row gives the real number of items.
        return grid.getAdapter().getCount() - grid.getNumColumns();
    }

    private static void popup(int id) {
        // Clicks the view with the given id inside the content of the most recently shown popup
        // window.
        AppRun.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), id);
    }

    /** Pulls a refresh view down (header) or, with its list scrolled to the end, up (footer). */
    private static void pull(View view, boolean down) {
        // Child 1 is the scrolling content. Only an upward pull moves a list to its last row
        // first.
        View content = ((ViewGroup) view).getChildAt(1);
        if (!down && content instanceof AbsListView) {
            ((AbsListView) content).setSelection(((AbsListView) content).getCount() - 1);
            AppRun.idle();
        }
        long t = SystemClock.uptimeMillis();
        // From y 500, a down pull moves to 1000 and an up pull to 0, 500 px either way. All three
        // events share time t.
        float to = down ? 1000 : 0;
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 500, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, to, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, to, 0));
        AppRun.idle();
    }

    /** Opens the screen `from` started for a result, works it, and hands its result back as Android would. */
    private static void forResult(Activity from, Consumer<Activity> work) {
        // Peeks so the request stays queued for AppRun.next() to start it.
        ShadowActivity.IntentForResult request = shadowOf(from).peekNextStartedActivityForResult();
        Activity to = AppRun.next();
        work.accept(to);
        // work must end with the screen finishing. Otherwise there is no result to hand back.
        assertTrue(to.isFinishing());
        shadowOf(from).receiveResult(request.intent, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        AppRun.idle();
    }

    /**
     * Writes a 40x40 red JPEG at the file behind uri and creates missing parent folders, so the
     * app can read a real image.
     */
    private static void writeImage(Uri uri) throws Exception {
        File file = new File(uri.getPath());
        file.getParentFile().mkdirs();
        Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void meSummaryShowsMyNumbersAndFillsTheWallet() {
        SolvovexMainActivity main = AppRun.startMain();
        String m = account("13120000001"), rich = login(RICH1, "123456");
        // The new user follows one account and is followed by the funded one. That gives the "1
        // 关注" and "1 粉丝" shown on the me tab.
        hi().attention(m, "u10001");
        hi().attention(rich, m);
        hi().buy_gift(rich, "123456", "2");
        hi().send_gift(rich, m, "2");
        // A post by the new user, for the funded account to support later.
        hi().add_dao("1", "", m, "1", "my trip", "", "");
        me(main, "13120000001", PWD);
        // money arrives after login; the tab fetches `my` again when shown again
        String dao = ((DaodaoItemMyListObject) hi().userinfo_more(m, "1", "1", "1", "10")).getData().get(0).getList()
                .get(0).getDao_id();
        // Support of 8 by the funded account, paid with its pay password. It shows up as both
        // today's return and the wallet money, 8.00.
        String order = ((OrderObject) hi().support(dao, rich, "8")).getData().get(0).getOrderid();
        assertEquals(1, hi().pay_support(order, rich, "123456").getStatus());
        AppRun.click(main, R.id.home_btn_nav01);
        AppRun.click(main, R.id.home_btn_nav05);
        List<String> texts = AppRun.texts(main.findViewById(R.id.layout_main));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "用户0001", "¥5.00", "1 关注", "1 粉丝", "今日回报 ¥8.00")));
        Activity wallet = open(main, R.id.layout_qianbao);
        assertEquals("8.00", ((TextView) wallet.findViewById(R.id.tv_restmoney)).getText().toString());
        assertEquals("5.00", ((TextView) wallet.findViewById(R.id.tv_restgold)).getText().toString());
    }

    @Test
    public void signInAndRulesOpenInTheWebScreen() {
        SolvovexMainActivity main = me("13120000011");
        Activity web = open(main, R.id.iv_qiandao);
        assertTrue(web instanceof MainWebActivity);
        assertTrue(screen(web).contains("签到"));
        // The sign-in page URL is built from the logged-in user's username.
        assertEquals("http://www.app-host.example/member/sign.php?username=" + login("13120000011", PWD),
                shadowOf(((android.webkit.WebView) web.findViewById(R.id.web_main))).getLastLoadedUrl());
        web = open(main, R.id.layout_zongchou);
        assertTrue(screen(web).contains("身价玩法"));
        // The rules page is passed to the web screen as the "url" extra.
        assertTrue(web.getIntent().getStringExtra("url").endsWith("/about/6.html"));
    }

    @Test
    public void profileOfAnotherUserFromAnAvatar() {
        SolvovexMainActivity main = AppRun.startMain();
        String b = account("13120000031");
        // Ten ordinary posts, of which only the tenth carries two pictures. With the post added
        // next, the count is 11.
        for (int i = 1; i <= 10; i++) {
            hi().add_dao("", "", b, "1", "post " + i, i == 10 ? IMG + "1.png," + IMG + "2.png" : "", "");
        }
        hi().add_dao("1", "11", b, "1", "want postcard", "", "");
        hi().add_opus(b, "album one", "", "1");
        String opus = (String) ((ResultDataObject) hi().opus_list(b)).getData().get(0).get("itemid");
        hi().add_cenjoy(b, "work one", "text", IMG + "3.png", "", "1", "3", opus);
        account("13120000032");
        AppRun.login(main, "13120000032", PWD);
        AppRun.click(main, R.id.home_btn_nav03);
        ListView feed = (ListView) main.findViewById(R.id.lv_dongtai);
        // Tapping the avatar in the first item of tab 3's feed opens that author's profile.
        AppRun.click(item(feed, 0), R.id.riv_head_pic);
        PersonInfoActivity p = AppRun.next();
        assertEquals(b, p.getIntent().getStringExtra("username"));
        // A profile started with no username extra finishes itself straight away.
        assertTrue(Robolectric.buildActivity(PersonInfoActivity.class).create().get().isFinishing());
        assertTrue(screen(p), screen(p).contains("用户0031") && screen(p).contains("动态·11"));

        HeaderGridView grid = (HeaderGridView) p.findViewById(R.id.gv_zuopin);
        assertEquals(10, cells(grid));
        // The first page holds ten items and one pull-up loads the 11th. A second pull finds
        // nothing more.
        pull(p.findViewById(R.id.pullToRefreshView_info), false);
        assertEquals(11, cells(grid));
        pull(p.findViewById(R.id.pullToRefreshView_info), false);
        assertEquals("暂无更多数据", AppRun.lastToast());
        // The filter button sits in the grid's first cell and opens a popup. Choosing layout2
        // leaves only the one 要 post.
        cell(grid, 0).findViewById(R.id.iv_btn_shaixuan).performClick();
        popup(R.id.layout2); // 全部我"要"
        assertEquals(1, cells(grid));
        // Tapping that post opens the dynamic detail with the post object as the "model" extra.
        cell(grid, 0).performClick();
        Activity detail = AppRun.next();
        assertTrue(detail instanceof DongtaiDetailActivity);
        assertEquals("want postcard", ((DaodaoItemObject) detail.getIntent().getSerializableExtra("model")).getContent());

        cell(grid, 0).findViewById(R.id.iv_btn_shaixuan).performClick();
        popup(R.id.layout1); // 全部动态
        // After switching back to all posts, cell 1 holds the two-picture post. Picture 1 opens
        // the viewer at index 1.
        GridView pics = (GridView) cell(grid, 1).findViewById(R.id.gv_content);
        pics.getAdapter().getView(1, null, pics).findViewById(R.id.iv_item_pic).performClick();
        Activity viewer = AppRun.next();
        assertTrue(viewer instanceof ShowPicActivity);
        assertEquals(1, viewer.getIntent().getIntExtra("index", -1));
        assertEquals(IMG + "2.png", viewer.getIntent().getStringArrayExtra("pics")[1]);

        AppRun.click(p.findViewById(R.id.layout_zuopin), R.id.layout_zuopin);
        assertEquals(2, cells(grid)); // the album and the add tile
        assertTrue(AppRun.texts(cell(grid, 0)).containsAll(Arrays.asList("album one", "1作品")));

        AppRun.click(p.findViewById(R.id.tv_btn_guanzhu), R.id.tv_btn_guanzhu);
        // Following changes the button text. A second tap is refused by toast.
        assertEquals("已关注", ((TextView) p.findViewById(R.id.tv_btn_guanzhu)).getText().toString());
        AppRun.click(p.findViewById(R.id.tv_btn_guanzhu), R.id.tv_btn_guanzhu);
        assertEquals("已经关注过了", AppRun.lastToast());
        AppRun.click(p, R.id.iv_topbar_right);
        // The share dialog's message holds the profile link built from the author's username.
        assertTrue(shadowOf((android.app.AlertDialog) AppRun.lastDialog()).getMessage().toString()
                .contains("/member/userinfo.php?username=" + b));
    }

    @Test
    public void changeAvatarFromGalleryOrCameraThroughCrop() throws Exception {
        PersonInfoActivity p = ownProfile("13120000041");
        View avatar = p.findViewById(R.id.layout_tag).getRootView().findViewById(R.id.iv_head_pic);
        // Before any change, the avatar tag is not an uploaded file.
        assertFalse(((String) avatar.getTag()).contains("/upload/"));
        // gallery: the picked file goes to the crop step
        avatar.performClick();
        AppRun.click(AppRun.lastDialog().findViewById(R.id.tv_by_email), R.id.tv_by_email);
        ShadowActivity.IntentForResult gallery = shadowOf(p).getNextStartedActivityForResult();
        // The gallery choice starts a pick with request code 2. Handing back a picked file starts
        // a crop of that same URI.
        assertEquals(2, gallery.requestCode);
        Uri picked = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"));
        writeImage(picked);
        shadowOf(p).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, shadowOf(p).getNextStartedActivityForResult().intent.getData());
        // camera: the shot is cropped and uploaded with edit_avatar
        avatar.performClick();
        AppRun.click(AppRun.lastDialog().findViewById(R.id.tv_by_phone), R.id.tv_by_phone);
        ShadowActivity.IntentForResult camera = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The photo is written where the camera intent asked, so the app finds a file when the
        // capture result comes back.
        writeImage((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(p).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop's output file is written too. The app uploads it once the crop result arrives.
        writeImage((Uri) crop.intent.getParcelableExtra("output"));
        shadowOf(p).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        AppRun.idle();
        assertEquals("头像修改成功", AppRun.lastToast());
        String now = (String) avatar.getTag();
        assertTrue(now, now.contains("/upload/"));
        // The new avatar URL, shown as the view's tag, matches what the server now stores.
        assertEquals(now, ((ResultDataObject) hi().userinfo(login("13120000041", PWD))).getData().get(0).get("avatar"));
    }

    private static View infoRow(Activity base, int i) {
        // Each child of the outer layout_content has its own inner layout_content, and the click
        // target is that inner view.
        return ((ViewGroup) base.findViewById(R.id.layout_content)).getChildAt(i).findViewById(R.id.layout_content);
    }

    /** Taps a row, turns the picker's wheels (id, item, id, item...) and confirms. */
    private static void pick(Activity base, int row, int... wheelAndItem) {
        infoRow(base, row).performClick();
        Dialog picker = AppRun.lastDialog();
        // Pairs are read as wheel id, then item index. An odd-length array would read past its
        // end.
        for (int i = 0; i < wheelAndItem.length; i += 2) {
            ((WheelView) picker.findViewById(wheelAndItem[i])).setCurrentItem(wheelAndItem[i + 1]);
        }
        AppRun.click(picker.findViewById(R.id.tv_show_ok), R.id.tv_show_ok);
    }

    private static Activity baseInfo(PersonInfoActivity p) {
        // Tapping layout_tag on the profile opens the basic info screen.
        AppRun.click(p.findViewById(R.id.layout_tag), R.id.layout_tag);
        return AppRun.next();
    }

    @Test
    public void editBasicInfoThroughPickersAndTheTextScreen() {
        PersonInfoActivity p = ownProfile("13120000051");
        Activity base = baseInfo(p);
        infoRow(base, 0).performClick(); // 中文名
        forResult(base, edit -> {
            // Empty text on the name screen is refused, and the screen stays open for the second
            // try.
            AppRun.type(edit, R.id.et_content, "");
            AppRun.click(edit, R.id.tv_topbar_right);
            assertEquals("中文名不能为空", AppRun.lastToast());
            AppRun.type(edit, R.id.et_content, "小明");
            AppRun.click(edit, R.id.tv_topbar_right);
        });
        infoRow(base, 6).performClick(); // 三围/体重
        forResult(base, edit -> {
            // Each of the four measures is checked in turn. With only the first filled, the toast
            // names the waist.
            AppRun.type(edit, R.id.et_content, "88");
            AppRun.click(edit, R.id.tv_topbar_right);
            assertEquals("腰围不能为空", AppRun.lastToast());
            AppRun.type(edit, R.id.et_content2, "62");
            AppRun.type(edit, R.id.et_content3, "90");
            AppRun.type(edit, R.id.et_content4, "50");
            AppRun.click(edit, R.id.tv_topbar_right);
        });
        pick(base, 2, R.id.pv_target, 1); // 性别 女
        pick(base, 3, R.id.pv_target, 2); // 民族 from minorities.xml
        pick(base, 7, R.id.pv_target, 130); // 身高 180cm
        // Indexes start at zero. Month 4 and day 19 read back as 05 and 20, and year index 90 as
        // 1990.
        pick(base, 8, R.id.pv_year, 90, R.id.pv_month, 4, R.id.pv_day, 19);
        pick(base, 10, R.id.pv_parent, 1, R.id.pv_child, 2); // 现居 from citys.xml
        pick(base, 12, R.id.pv_target, 1); // 情感状态
        // The info screen is closed and opened again, so the checks read the saved values rather
        // than the fields on screen.
        base.finish();

        String again = screen(baseInfo(p));
        for (String shown : new String[] {"小明", "女", "回族", "88cm,62cm,90cm,50kg", "180cm", "1990年05月20日",
                "上海 浦东新区", "已婚"}) {
            assertTrue(shown + " in " + again, again.contains(shown));
        }
    }

    @Test
    public void chooseTagsSavesThemAsTheSignature() {
        SolvovexMainActivity main = me("13120000061");
        Activity base = baseInfo((PersonInfoActivity) open(main, R.id.layout_head));
        ((ViewGroup) base.findViewById(R.id.horFlow_tags)).getChildAt(0).performClick(); // 更多标签
        forResult(base, tags -> {
            ViewGroup chips = (ViewGroup) tags.findViewById(R.id.horFlow_history);
            assertEquals("[摄影, 旅行, 美食, 健身, 二次元]", AppRun.texts(chips).toString());
            AppRun.click(tags, R.id.tv_topbar_right);
            // Saving with no tag chosen is refused.
            assertEquals("请至少选择一个标签", AppRun.lastToast());
            // Chips toggle on each tap. Tapping 0, 1, 1 and 2 leaves 摄影 and 美食 selected.
            chips.getChildAt(0).performClick();
            chips.getChildAt(1).performClick();
            chips.getChildAt(1).performClick(); // toggled off again
            chips.getChildAt(2).performClick();
            AppRun.click(tags, R.id.tv_topbar_right);
        });
        assertEquals("[摄影, 美食]", AppRun.texts(base.findViewById(R.id.horFlow_tags)).toString());
        String me = login("13120000061", PWD);
        // The server stores the tags as the signature, joined by a full-width comma. The profile
        // shows them joined by a space.
        assertEquals("摄影，美食", ((ResultDataObject) hi().userinfo(me)).getData().get(0).get("signature"));
        assertTrue(screen(open(main, R.id.layout_head)).contains("摄影 美食"));
    }

    @Test
    public void myEndorsementsSortThreeWaysAndOpenTheProject() {
        SolvovexMainActivity main = AppRun.startMain();
        String u = account("13120000071");
        for (String itemid : new String[] {"1", "2", "3"}) {
            // The user endorses items 1, 2 and 3. The three sort menu entries are expected to
            // order these differently.
            hi().torepresent(u, itemid);
        }
        Activity list = open(me(main, "13120000071", PWD), R.id.layout_daiyan);
        ListView lv = (ListView) list.findViewById(R.id.lv_content_daiyan);
        String[][] orders = {{"原创服饰发布", "山区助学计划", "海岛摄影之旅"}, {"海岛摄影之旅", "原创服饰发布", "山区助学计划"},
                {"海岛摄影之旅", "山区助学计划", "原创服饰发布"}};
        int[] menu = {R.id.layout1, R.id.layout2, R.id.layout3};
        // Each pass opens the sort popup, picks one entry, and checks that all three titles are in
        // the order expected for it.
        for (int sort = 0; sort < 3; sort++) {
            AppRun.click(list, R.id.iv_topbar_right);
            popup(menu[sort]);
            assertEquals(3, lv.getAdapter().getCount());
            for (int i = 0; i < 3; i++) {
                assertEquals(orders[sort][i], ((TextView) item(lv, i).findViewById(R.id.tv_layout_title)).getText().toString());
            }
        }
        assertTrue(AppRun.texts(item(lv, 0)).contains("进度35%"));
        item(lv, 0).performClick();
        Activity project = AppRun.next();
        assertTrue(project instanceof SecondDetailActivity);
        // The first row opens the project detail with the endorsed item as the "model" extra.
        assertEquals("1", ((DiscoverItemObject) project.getIntent().getSerializableExtra("model")).getItemid());
    }

    @Test
    public void giftsReceivedAndSentWithCountsAndCredit() {
        SolvovexMainActivity main = AppRun.startMain();
        String a = login(RICH1, "123456"), b = login(RICH2, "123456");
        // The first funded account buys gifts 1 and 2 and sends both to the second. The second
        // sends one gift back.
        hi().buy_gift(a, "123456", "1");
        hi().buy_gift(a, "123456", "2");
        hi().send_gift(a, b, "1");
        hi().send_gift(a, b, "2");
        hi().buy_gift(b, "123456", "1");
        hi().send_gift(b, a, "1");
        Activity gifts = open(me(main, RICH2, "123456"), R.id.layout_gift);
        String received = screen(gifts);
        // The second account's received tab counts 2 gifts. tv_send switches to the sent tab,
        // which counts 1.
        assertTrue(received, received.contains("我收到的（2）") && received.contains("蛋糕") && received.contains("等1人赠送"));
        AppRun.click(gifts, R.id.tv_send);
        String sent = screen(gifts);
        assertTrue(sent, sent.contains("我送出的（1）") && sent.contains("等1人获赠") && !sent.contains("蛋糕"));
        String credit = ((ResultDataObject) hi().my(b)).getData().get(0).get("credit");
        // The credit shown matches the value my() reports for the same user.
        assertEquals(credit, ((TextView) gifts.findViewById(R.id.tv_shenjiabi)).getText().toString());
    }

    @Test
    public void favouritesOfBothKindsOpenAndDeleteAfterConfirming() {
        SolvovexMainActivity main = AppRun.startMain();
        String u = account("13120000091");
        String work = (String) ((ResultDataObject) hi().add_cenjoy(u, "fav work", "text", IMG + "3.png", "", "1", "3", ""))
                .getData().get(0).get("itemid");
        // One work favourite of kind 1 and one activity favourite of kind 2. The list starts on
        // kind 1, so it shows one row.
        hi().collect(u, work, "1");
        hi().collect(u, "2", "2");
        Activity favs = open(me(main, "13120000091", PWD), R.id.layout_collect);
        ListView lv = (ListView) favs.findViewById(R.id.lv_hotmore);
        assertEquals(1, lv.getAdapter().getCount());
        lv.performItemClick(item(lv, 0), 0, 0);
        Activity detail = AppRun.next();
        assertTrue(detail instanceof MainDetailActivity);
        assertEquals(work, ((CenjoyObject) detail.getIntent().getSerializableExtra("model")).getItemid());

        AppRun.click(favs, R.id.iv_topbar_right);
        popup(R.id.layout2); // 活动收藏
        lv.performItemClick(item(lv, 0), 0, 0);
        assertEquals("2", ((DiscoverItemObject) AppRun.next().getIntent().getSerializableExtra("model")).getItemid());
        // The long-click handler is called directly. Cancel leaves the row, while tv_btn02 deletes
        // it on screen and on the server.
        lv.getOnItemLongClickListener().onItemLongClick(lv, item(lv, 0), 0, 0);
        AppRun.click(AppRun.lastDialog().findViewById(R.id.tv_cancle), R.id.tv_cancle);
        assertEquals(1, lv.getAdapter().getCount());
        lv.getOnItemLongClickListener().onItemLongClick(lv, item(lv, 0), 0, 0);
        AppRun.click(AppRun.lastDialog().findViewById(R.id.tv_btn02), R.id.tv_btn02);
        assertEquals("删除成功", AppRun.lastToast());
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals(0, ((ResultDataObject) hi().my_collect(u, "2")).getData().size());
    }

    /** Opens the top-up amount dialog through the chooser (tv_btn01 with, tv_btn02 without the pay password). */
    private static Dialog topUp(Activity wallet, int choice) {
        // tv_charge opens a chooser. The button chosen there opens the amount dialog, which this
        // returns.
        AppRun.click(wallet, R.id.tv_charge);
        AppRun.click(AppRun.lastDialog().findViewById(choice), choice);
        return AppRun.lastDialog();
    }

    private static String submit(Dialog d, String payword, String amount) {
        ((TextView) d.findViewById(R.id.gpv_normal)).setText(payword);
        ((TextView) d.findViewById(R.id.et_zhichi_money)).setText(amount);
        AppRun.click(d.findViewById(R.id.commit_btn), R.id.commit_btn);
        return AppRun.lastToast();
    }

    @Test
    public void topUpMakesAnOrderThatTheBillingStandInLeavesUnpaid() {
        SolvovexMainActivity main = AppRun.startMain();
        // Sets a pay password first, which gives the pay-password path a known value.
        hi().edit_payword(account("13120000101"), "654321");
        Activity wallet = open(me(main, "13120000101", PWD), R.id.layout_qianbao);
        Dialog d = topUp(wallet, R.id.tv_btn01);
        assertEquals(View.VISIBLE, d.findViewById(R.id.layout_gpv).getVisibility());
        // The checks run in this order: pay password, empty amount, a non-numeric amount.
        assertEquals("支付密码不能为空", submit(d, "", "50"));
        assertEquals("金额不能为空", submit(d, "654321", ""));
        assertEquals("请输入正确的金额", submit(d, "654321", "abc"));
        // A valid amount creates an order, but the payment never completes, so the balance stays
        // 0.00.
        assertEquals("支付未完成", submit(d, "654321", "50"));
        assertTrue(screen(wallet).contains("0.00"));
        String record = screen(open(wallet, R.id.layout_charge_record));
        // The order still appears in the top-up record, marked as waiting for payment.
        assertTrue(record, record.contains("充值（待支付）") && record.contains("50.00"));
        assertEquals("0.00", ((ResultDataObject) hi().my(login("13120000101", PWD))).getData().get(0).get("money"));
    }

    @Test
    public void topUpWithoutPayPasswordAndTheServersRefusals() {
        SolvovexMainActivity main = AppRun.startMain();
        hi().edit_payword(account("13120000102"), "654321");
        Activity wallet = open(me(main, "13120000102", PWD), R.id.layout_qianbao);
        Dialog d = topUp(wallet, R.id.tv_btn01);
        assertEquals("支付密码错误", submit(d, "111111", "10"));
        // An amount of 0 is refused in the same way as a non-numeric one.
        assertEquals("请输入正确的金额", submit(d, "654321", "0"));
        d = topUp(wallet, R.id.tv_btn02);
        // The tv_btn02 path hides the password grid and accepts an empty password.
        assertEquals(View.GONE, d.findViewById(R.id.layout_gpv).getVisibility());
        assertEquals("支付未完成", submit(d, "", "30"));
        String record = screen(open(wallet, R.id.layout_charge_record));
        // Only the amount that got past validation, 30, left a record.
        assertTrue(record, record.contains("30.00") && !record.contains("10.00"));
    }

    @Test
    public void spendingAndTopUpHistory() {
        SolvovexMainActivity main = AppRun.startMain();
        String a = login(RICH1, "123456");
        // Gift 3 is expected in the spending record at 50.00. The charge of 20 is expected only in
        // the top-up record.
        hi().buy_gift(a, "123456", "3");
        hi().charge(a, "20.0", "1", "");
        Activity wallet = open(me(main, RICH1, "123456"), R.id.layout_qianbao);
        String spent = screen(open(wallet, R.id.layout_cost_record));
        assertTrue(spent, spent.contains("购买礼物：跑车") && spent.contains("50.00") && !spent.contains("充值"));
        String topUps = screen(open(wallet, R.id.layout_charge_record));
        assertTrue(topUps, topUps.contains("充值（待支付）") && topUps.contains("20.00") && !topUps.contains("购买"));
    }

    @Test
    public void deliveryAddressesAddEditDeleteAndOneDefault() {
        Activity wallet = open(me("13120000111"), R.id.layout_qianbao);
        Activity list = open(wallet, R.id.layout_address); // the row is hidden; its click still opens the screen
        ListView lv = (ListView) list.findViewById(R.id.lv_hotmore);
        // The sample rows come first. The add row is last, at position 15.
        assertEquals(16, lv.getAdapter().getCount()); // 15 sample rows and the add row
        item(lv, 15).findViewById(R.id.tv_add).performClick();
        forResult(list, add -> {
            AppRun.type(add, R.id.et_name, "张三");
            AppRun.click(add, R.id.tv_topbar_right);
            // Saving without a phone number is refused. The other fields are filled only after
            // that.
            assertEquals("联系电话不为空", AppRun.lastToast());
            AppRun.type(add, R.id.et_phone, "13100000000");
            AppRun.type(add, R.id.et_area, "北京");
            AppRun.type(add, R.id.et_street, "长安街");
            AppRun.type(add, R.id.et_address, "1号");
            AppRun.click(add, R.id.tv_topbar_right);
        });
        // The new address takes position 15, and the add row moves down.
        assertEquals("张三", AppRun.texts(item(lv, 15)).get(0));
        item(lv, 0).findViewById(R.id.tv_edit).performClick();
        forResult(list, edit -> {
            AppRun.type(edit, R.id.et_name, "李四");
            AppRun.click(edit, R.id.tv_topbar_right);
        });
        assertEquals("李四", AppRun.texts(item(lv, 0)).get(0));
        item(lv, 1).findViewById(R.id.tv_delete).performClick();
        // The row below a deleted one moves up into its place.
        assertEquals("地址2", AppRun.texts(item(lv, 1)).get(0));
        item(lv, 1).findViewById(R.id.tv_edit).performClick();
        // The edit screen's delete button also removes the row, once its result is handed back.
        forResult(list, edit -> AppRun.click(edit, R.id.layout_btn_shanchu));
        assertEquals("地址3", AppRun.texts(item(lv, 1)).get(0));
        // Checking row 2 and then row 3 leaves only row 3 checked among the first 15, so there is
        // a single default.
        item(lv, 2).findViewById(R.id.ck_moren).performClick();
        item(lv, 3).findViewById(R.id.ck_moren).performClick();
        for (int i = 0; i < 15; i++) {
            assertEquals(i == 3, ((CheckBox) item(lv, i).findViewById(R.id.ck_moren)).isChecked());
        }
    }

    @Test
    public void worksUnderATagLoadOnPullAndOpenTheirDetail() {
        // No main activity is started here. The works screen is built on its own against the
        // seeded server.
        AppRun.server();
        String u = account("13120000121");
        hi().add_cenjoy(u, "tag work A", "text", IMG + "1.png", "", "1", "3", "");
        hi().add_cenjoy(u, "tag work B", "text", IMG + "2.png", "", "1", "3", "");
        Activity works = Robolectric.buildActivity(ZuopinContentActivity.class).setup().get();
        ViewGroup list = (ViewGroup) works.findViewById(R.id.waterFallListView);
        // Before the refresh only B, the later work, has to be on screen. After a pull down both
        // are.
        assertTrue(screen(works).contains("tag work B"));
        pull(works.findViewById(R.id.pullToRefreshView), true);
        assertTrue(screen(works).contains("tag work A") && screen(works).contains("tag work B"));
        // the list's own item click, at the first position (no header)
        PLA_AdapterView.OnItemClickListener click = ReflectionHelpers.getField(list, "onItemClickListener");
        click.onItemClick((PLA_AdapterView<?>) list, null, 0, 0);
        Activity detail = AppRun.next();
        assertTrue(detail instanceof MainDetailActivity);
        assertEquals("tag work B", ((CenjoyObject) detail.getIntent().getSerializableExtra("model")).getTitle());
    }
}
