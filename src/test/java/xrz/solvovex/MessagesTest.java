/*
 * Robolectric tests that drive the messages tab and chat entry end to end. Each test creates
 * accounts and a work with direct HttpInterfaces calls, logs in through the UI, and checks what
 * the overview rows, lists and dialogs show. Server state is read back through the same calls
 * (message, userinfo, get_user), so what is on screen can be compared with stored values such as
 * an item's addtime. Overview rows are found by a view tag equal to their title. Every confirm or
 * cancel acts on AppRun.lastDialog, the dialog shown most recently.
 */
package xrz.solvovex;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.solvovex.functions.mainfour.MessageListActivity;
import com.solvovex.functions.mainfour.chat.NewConnectionStatusListener;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.LoginObject;
import com.solvovex.http.model.MessageBaseObject;
import com.solvovex.http.model.MessageListObject;
import com.solvovex.http.model.ResultDataObject;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    // ------------------------------------------------------------------ jobs

    /** Job 1: the three rows show the newest item, its time and the count of what others did. */
    @Test
    public void overviewShowsNewestItemTimeAndCount() {
        // Called before any HttpInterfaces call below makes accounts or posts.
        AppRun.server();
        String me = account("13110000011"), other = account("13110000012");
        String work = work(me);
        http().comment(work, other, "第一条", "2");
        http().comment(work, other, "第二条", "2");
        http().praise(work, other, "1");
        SolvovexMainActivity main = messagesTab("13110000011");

        // The count is 2 because both comments came from the other user. The expected time is read
        // from index 0 of the server's comment list, which must match the newest item the row
        // shows.
        assertEquals(List.of("评论", "用户0012评论了你的作品", time(me, "comment"), "2"), texts(main, "评论"));
        assertEquals(List.of("赞", "用户0012赞了你", time(me, "praise"), "1"), texts(main, "赞"));
        // Pins the shown format to two digits, dash, two digits, space, then hours and minutes.
        assertTrue(time(me, "comment").matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // With no notice, only two texts appear: texts() collects only views that show text, so
        // the time and count views add nothing.
        assertEquals(List.of("系统通知", "暂无通知"), texts(main, "系统通知"));
        row(main, "系统通知").performClick();
        assertEquals("暂无系统通知消息", AppRun.lastToast());
        // Tapping the empty row only toasts and starts no screen.
        assertNull(AppRun.next());
    }

    /** Job 2: a row opens its list; an item tapped and confirmed is read on the server and leaves the list. */
    @Test
    public void markingOneItemReadRemovesIt() {
        AppRun.server();
        String me = account("13110000021"), other = account("13110000022");
        String work = work(me);
        http().comment(work, other, "旧的", "2");
        http().comment(work, other, "新的", "2");
        MessageListActivity list = open(messagesTab("13110000021"), "评论");
        assertEquals("评论", ((TextView) list.findViewById(R.id.tv_topbar_title)).getText().toString());
        assertEquals(2, rows(list).getCount());

        // Row 0 is the newer comment, so after confirming, the server keeps only the older one.
        tapRow(list, 0);
        assertEquals("确定标记已读？", dialogText(R.id.dialog_title));
        confirm();
        assertEquals(1, rows(list).getCount());
        assertEquals(List.of("旧的"), contents(messages(me).getComment()));
    }

    /** Job 3: 清除 marks the whole category read on the server and empties the list. */
    @Test
    public void clearingEmptiesTheCategory() {
        AppRun.server();
        String me = account("13110000031");
        String work = work(me);
        http().praise(work, account("13110000032"), "1");
        http().praise(work, account("13110000033"), "1");
        http().praise(work, account("13110000034"), "1");
        MessageListActivity list = open(messagesTab("13110000031"), "赞");
        assertEquals(3, rows(list).getCount());
        // the last row marked read first, so the remembered index is past the end afterwards
        tapRow(list, 2);
        confirm();
        assertEquals(2, rows(list).getCount());

        // The top bar's right-hand view triggers the clear-all confirmation.
        AppRun.click(list, R.id.tv_topbar_right);
        assertEquals("确定清除？", dialogText(R.id.dialog_title));
        confirm();
        assertEquals(0, rows(list).getCount());
        // The list is emptied on the server too, not only in the adapter.
        assertTrue(messages(me).getPraise().isEmpty());
    }

    /** Job 4: 聊天 on another user's profile starts a chat named from get_user; the messages tab lists it. */
    @Test
    public void chatFromProfileShowsInConversationList() throws Exception {
        AppRun.server();
        account("13110000041");
        String other = account("13110000042");
        work(other);
        // The main activity must exist before login, because AppRun.login drives its UI.
        SolvovexMainActivity main = AppRun.startMain();
        // the chat stand-in outlives a test: forget what an earlier login registered
        chatStatic("connectionStatusListener", true);
        chatStatic("userInfoProvider", true);
        AppRun.login(main, "13110000041", "123456");
        // Login registers a fresh NewConnectionStatusListener in the static field cleared just
        // above, so this instance can only come from this login.
        assertTrue(chatStatic("connectionStatusListener", false) instanceof NewConnectionStatusListener);
        Activity profile = profileFromFeed(main, other);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tv_gochatting).getVisibility());

        AppRun.click(profile, R.id.tv_gochatting);
        assertEquals("正在和用户0042聊天", AppRun.lastToast());
        // The user record from get_user, row 0, supplies the avatar the conversation portrait is
        // compared with.
        HashMap<?, ?> user = (HashMap<?, ?>) ((ResultDataObject) http().get_user(userid(other))).getData().get(0);
        // The first conversation is taken to be the one just started.
        Conversation chat = RongIM.getInstance().getConversationList().get(0);
        // Polls up to 50 times, 100 ms apart (about five seconds), running queued work each time,
        // because the title is filled in only after the click returns.
        for (int i = 0; i < 50 && !"用户0042".equals(chat.getConversationTitle()); i++) {
            Thread.sleep(100);
            AppRun.idle();
        }
        assertEquals(userid(other), chat.getTargetId());
        assertEquals("用户0042", chat.getConversationTitle());
        // The portrait Uri must equal the avatar string from get_user exactly.
        assertEquals(user.get("avatar"), chat.getPortraitUri().toString());

        // The fourth nav button is the messages tab, the same one messagesTab() opens; container5
        // holds the conversation list.
        AppRun.click(main, R.id.home_btn_nav04);
        assertTrue(AppRun.texts(main.findViewById(R.id.container5)).contains("用户0042"));
    }

    // ------------------------------------------------------------------ rules

    /** Over 99 items the badge shows 99+; a notice from a follow fills 系统通知 with its title. */
    @Test
    public void badgeCapsAndSystemNoticeTitle() {
        AppRun.server();
        String me = account("13110000051"), other = account("13110000052");
        String work = work(me);
        // 100 comments, one more than 99, so the count shows "99+" rather than "100".
        for (int i = 0; i < 100; i++) {
            http().comment(work, other, "评论" + i, "2");
        }
        // A follow creates a msg item whose title, not its content, fills the 系统通知 row.
        http().attention(other, me);
        SolvovexMainActivity main = messagesTab("13110000051");
        assertEquals("99+", texts(main, "评论").get(3));
        assertEquals(List.of("系统通知", "新粉丝", time(me, "msg"), "1"), texts(main, "系统通知"));
        // With no praise, the row shows its placeholder and no time or count.
        assertEquals(List.of("赞", "暂无赞消息"), texts(main, "赞"));

        MessageListActivity list = open(main, "系统通知");
        // A list row shows title, time, then the content text.
        assertEquals(List.of("新粉丝", time(me, "msg"), "用户0052关注了你"), AppRun.texts(rows(list).getAdapter().getView(0, null, rows(list))));
    }

    /** Cancel keeps the item; an item the server no longer holds shows its refusal and stays. */
    @Test
    public void cancelKeepsAndGoneItemIsRefused() {
        AppRun.server();
        String me = account("13110000061"), other = account("13110000062");
        http().comment(work(me), other, "一条", "2");
        MessageListActivity list = open(messagesTab("13110000061"), "评论");
        tapRow(list, 0);
        // Cancel, then run queued work so that any server call would already have happened before
        // the checks.
        AppRun.lastDialog().findViewById(R.id.cancel_btn).performClick();
        AppRun.idle();
        assertEquals(1, rows(list).getCount());
        assertEquals(1, messages(me).getComment().size());

        // Marks the item read directly on the server while the open list still shows it, so the
        // next confirm asks about an item that is gone.
        http().mark(me, "1", "2", "");
        tapRow(list, 0);
        confirm();
        assertEquals("消息不存在", AppRun.lastToast());
        // The refusal leaves the row in the list.
        assertEquals(1, rows(list).getCount());
    }

    /** On one's own profile there is no 聊天 to start. */
    @Test
    public void noChatWithSelf() {
        AppRun.server();
        String me = account("13110000071");
        work(me);
        SolvovexMainActivity main = AppRun.startMain();
        AppRun.login(main, "13110000071", "123456");
        Activity profile = profileFromFeed(main, me);
        // The chat entry is hidden, not merely disabled, when the profile is the viewer's own.
        assertEquals(View.GONE, profile.findViewById(R.id.tv_gochatting).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    private static HttpInterfaces http() {
        // A new instance per call, bound to the Robolectric application; callers cast each return
        // value to a model type, so results come back directly rather than through callbacks.
        return new HttpInterfaces(RuntimeEnvironment.getApplication());
    }

    /** A new account; its username. */
    private static String account(String mobile) {
        AppRun.newUser(mobile, "123456");
        // Logs in once over HTTP only to read the username from the first data entry.
        return ((LoginObject) http().login(mobile, "123456", "01")).getData().get(0).getUsername();
    }

    private static String userid(String username) {
        // The userid is read from the first record userinfo returns.
        return (String) ((HashMap<?, ?>) ((ResultDataObject) http().userinfo(username)).getData().get(0)).get("userid");
    }

    /** A work (picture post) of the user, made through the app's own call; its id. */
    private static String work(String username) {
        ResultDataObject r = (ResultDataObject) http().add_cenjoy(username, "作品", "内容", "http://www.app-host.example/a.png", "", "1", "3", "");
        // The new work's id is the "itemid" of the first data entry.
        return (String) ((HashMap<?, ?>) r.getData().get(0)).get("itemid");
    }

    private static MessageBaseObject messages(String username) {
        // The first data entry holds three lists: comment, praise and msg.
        return (MessageBaseObject) ((MessageListObject) http().message(username)).getData().get(0);
    }

    private static String time(String username, String kind) {
        MessageBaseObject m = messages(username);
        // Any kind other than "comment" or "praise" reads the msg list, as the "msg" callers do.
        ArrayList<HashMap<String, String>> l = "comment".equals(kind) ? m.getComment() : "praise".equals(kind) ? m.getPraise() : m.getMsg();
        // Index 0 is the item the overview row shows; an empty list throws here.
        return l.get(0).get("addtime");
    }

    private static List<String> contents(ArrayList<HashMap<String, String>> items) {
        List<String> l = new ArrayList<String>();
        for (HashMap<String, String> item : items) {
            l.add(item.get("content"));
        }
        return l;
    }

    /** From the start, logged in with the mobile, on the messages tab. */
    private static SolvovexMainActivity messagesTab(String mobile) {
        SolvovexMainActivity main = AppRun.startMain();
        AppRun.login(main, mobile, "123456");
        // The fourth nav button opens the messages tab.
        AppRun.click(main, R.id.home_btn_nav04);
        return main;
    }

    /** The home feed's 男神 category, whose newest post is the user's: its avatar opens the user's profile. */
    private static Activity profileFromFeed(SolvovexMainActivity main, String username) {
        AppRun.click(main, R.id.home_btn_nav01);
        ViewGroup menu = (ViewGroup) main.findViewById(R.id.layout_menu_bottom);
        ArrayList<View> found = new ArrayList<View>();
        // FIND_VIEWS_WITH_TEXT matches text that contains "男神", ignoring case; the first match is
        // taken.
        menu.findViewsWithText(found, "男神", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        AppRun.idle();
        AppRun.click(main.findViewById(R.id.waterFallListView), R.id.riv_head_pic);
        Activity profile = AppRun.next();
        // The helper relies on the user's post being the first avatar in the feed; this check
        // fails otherwise.
        assertEquals(username, profile.getIntent().getStringExtra("username"));
        return profile;
    }

    /** The chat stand-in's static field of that name; when clear, it is then set to null. */
    private static Object chatStatic(String name, boolean clear) throws Exception {
        // RongIM's field is not public, so reflection and setAccessible are needed; get(null)
        // reads the static value.
        Field f = RongIM.class.getDeclaredField(name);
        f.setAccessible(true);
        Object value = f.get(null);
        if (clear) {
            f.set(null, null);
        }
        // The value from before any clearing is returned.
        return value;
    }

    private static View row(Activity main, String title) {
        // Searches the whole window for the first view whose tag equals the title; null if none
        // matches, so callers then throw.
        return main.getWindow().getDecorView().findViewWithTag(title);
    }

    /** A row's title, text, time and count, as far as they show. */
    private static List<String> texts(Activity main, String title) {
        List<String> l = new ArrayList<String>();
        // Order is title, content, time, unread count; views without shown text add nothing, so an
        // empty category yields two entries.
        for (int id : new int[] {R.id.message_title, R.id.message_content, R.id.message_time, R.id.rc_unread_message}) {
            l.addAll(AppRun.texts(row(main, title).findViewById(id)));
        }
        return l;
    }

    private static MessageListActivity open(Activity main, String title) {
        row(main, title).performClick();
        return AppRun.next();
    }

    private static ListView rows(Activity list) {
        return (ListView) list.findViewById(R.id.listView3);
    }

    private static void tapRow(Activity list, int position) {
        ListView view = rows(list);
        // Builds a fresh row view and passes the position as both position and id, then runs
        // queued work so the confirmation dialog is up.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        AppRun.idle();
    }

    private static String dialogText(int id) {
        return ((TextView) AppRun.lastDialog().findViewById(id)).getText().toString();
    }

    private static void confirm() {
        // Runs queued work after confirming so the server call and list refresh finish before the
        // next assertion.
        AppRun.lastDialog().findViewById(R.id.commit_btn).performClick();
        AppRun.idle();
    }
}
