package xrz.solvovex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;

import appserver.AppServer;

import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;
import com.solvovex.http.model.CenjoyDataDetailObject;
import com.solvovex.http.model.CenjoyDataListObject;
import com.solvovex.http.model.CenjoyObject;
import com.solvovex.http.model.DaodaoItemListObject;
import com.solvovex.http.model.DaodaoItemObject;
import com.solvovex.http.model.DiscoverItemObject;
import com.solvovex.http.model.DiscoverListObject;
import com.solvovex.http.model.LoginBaseObject;
import com.solvovex.http.model.LoginObject;
import com.solvovex.http.model.MessageBaseObject;
import com.solvovex.http.model.MessageListObject;
import com.solvovex.http.model.OrderObject;
import com.solvovex.http.model.RegisterObject;
import com.solvovex.http.model.ResultDataObject;
import com.solvovex.http.model.ZuopinObject;

/**
 * The rules each server action keeps, driven through the app's own HttpInterfaces against the
 * server stand-in, one test per area; what the screen tests already reach is left to them.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

    private static final String PW = "pw1234";
    private static final String PIC = "http://www.app-host.example/img/hot-1.png";

    private final AppServer server = AppRun.server();
    private final HttpInterfaces http = new HttpInterfaces(RuntimeEnvironment.getApplication());

    @Test
    public void accounts() {
        String m = "13050001001";
        ok(http.sendCode(m, "0", ""));
        String code = server.lastCode(m);
        assertTrue(code.matches("\\d{6}"));
        refused("验证码错误", http.checkCode(m, wrong(code), ""));
        ok(http.checkCode(m, code, ""));
        refused("验证码错误", http.register(m, wrong(code), PW, PW, ""));
        refused("两次密码输入不一致", http.register(m, code, PW, "pw9999", ""));
        LoginBaseObject made = ((RegisterObject) ok(http.register(m, code, PW, PW, ""))).getData().get(0);
        assertEquals(m, made.getMobile());
        assertEquals("0", made.getIs_payword());
        assertEquals("0.00", made.getMoney());
        refused("该手机号已注册", http.register(m, code, PW, PW, ""));

        refused("密码错误", http.login(m, "pw0000", ""));
        refused("用户不存在", http.login("13050001099", PW, ""));
        LoginBaseObject in = ((LoginObject) ok(http.login(m, PW, ""))).getData().get(0);
        assertEquals(made.getUserid(), in.getUserid());
        assertFalse(in.getToken().isEmpty());
        assertEquals(made.getUsername(), row(http.get_user(in.getUserid())).get("username"));
        refused("用户不存在", http.get_user("99999"));
        ok(http.forget_password(m));
        refused("验证码错误", http.change_password(m, wrong(server.lastCode(m)), "pw5678", "pw5678"));

        // an unbound identity answers 2; type 1 binds it to an existing account, then it logs in
        BaseDataObject unbound = http.third_login("qq-1001", "Qi", "", "QQ", "");
        assertEquals(2, unbound.getStatus());
        assertFalse(unbound instanceof LoginObject);
        refused("密码错误", http.third_register("qq-1001", "Qi", "", "QQ", "1", m, "pw0000", "", "", ""));
        ok(http.third_register("qq-1001", "Qi", "", "QQ", "1", m, PW, "", "", ""));
        assertEquals(in.getUserid(), loginId(http.third_login("qq-1001", "Qi", "", "QQ", "")));
        refused("该账号已绑定", http.third_register("qq-1001", "Qi", "", "QQ", "1", m, PW, "", "", ""));
        // type 2 makes a new account with the identity's nickname
        String m2 = "13050001002";
        ok(http.sendCode(m2, "0", ""));
        refused("绑定类型错误",
                http.third_register("wx-1002", "Wei", "", "Wechat", "3", m2, PW, PW, server.lastCode(m2), ""));
        String id2 = ((RegisterObject) ok(http.third_register("wx-1002", "Wei", "", "Wechat", "2", m2, PW, PW,
                server.lastCode(m2), ""))).getData().get(0).getUserid();
        assertEquals("Wei", row(http.get_user(id2)).get("nickname"));
        assertEquals(id2, loginId(http.third_login("wx-1002", "Wei", "", "Wechat", "")));
        assertEquals(2, http.third_login("wx-1002", "Wei", "", "QQ", "").getStatus());
    }

    @Test
    public void homeFeed() {
        String a = user("13050002001"), b = user("13050002002");
        for (int i = 1; i <= 3; i++) publish(a, "Zq7 page " + i, "10");
        CenjoyDataListObject first = (CenjoyDataListObject) ok(http.cenjoy("10", "1", "2"));
        assertEquals(List.of("Zq7 page 3", "Zq7 page 2"), each(first.getData().get(0).getCenjoy(), CenjoyObject::getTitle));
        int total = feed("10", "1", "1000").size();
        assertEquals(1, feed("10", String.valueOf(total), "1").size());
        assertTrue(feed("10", String.valueOf(total + 1), "1").isEmpty());

        List<CenjoyObject> posts = ((CenjoyDataDetailObject) ok(http.search("zq7", "1", "1", "10"))).getData();
        assertEquals(List.of("Zq7 page 3", "Zq7 page 2", "Zq7 page 1"), each(posts, CenjoyObject::getTitle));
        List<DiscoverItemObject> found = ((DiscoverListObject) ok(http.search("海岛", "2", "1", "10"))).getData();
        assertEquals("海岛摄影之旅", found.get(0).getTitle());
        assertEquals(1, found.size());
        refused("搜索类型错误", http.search("海岛", "3", "1", "10"));
        refused("关键字不能为空", http.search("", "1", "1", "10"));
        assertEquals("海岛", row(http.keyword("2")).get("name"));
        refused("标签不存在", http.tag_detail("99", "1", "10"));
        refused("内容不存在", http.cenjoy_detail("99999"));

        String item = posts.get(0).getItemid();
        refused("收藏类型错误", http.collect(b, item, "3"));
        refused("内容不存在", http.collect(b, "99999", "1"));
        refused("不能关注自己", http.attention(b, b));
        refused("请先设置支付密码", http.buy_gift(b, "", "1"));
        refused("礼物数量不足", http.send_gift(b, a, "1"));
        refused("不能送给自己", http.send_gift(b, b, "1"));
    }

    @Test
    public void publishing() throws IOException {
        String a = user("13050003001"), b = user("13050003002");
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        File file = File.createTempFile("pic", ".png");
        Files.write(file.toPath(), png);
        String url = row(http.upload("1", file)).get("url");
        assertTrue(url, url.startsWith("http://www.app-host.example/upload/") && url.endsWith(".png"));
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(png, in.readAllBytes());
        }
        refused("文件类型错误", http.upload("3", file));

        String album = row(http.add_opus(a, "Album", "Mine", "1")).get("itemid");
        assertEquals("Album", row(http.opus_list(a)).get("title"));
        assertTrue(((ResultDataObject) ok(http.opus_list(b))).getData().isEmpty());
        refused("专辑不存在", http.opus_detail(b, album));
        refused("专辑不存在", http.edit_opus(b, album, "Theirs", "", "1"));
        refused("专辑不存在", http.add_cenjoy(b, "T", "C", url, "", "1", "10", album));
        refused("专辑名称不能为空", http.edit_opus(a, album, "", "", "1"));
        ok(http.edit_opus(a, album, "Album 2", "Still mine", "0"));
        assertEquals("Still mine", ((ZuopinObject) ok(http.opus_detail(a, album))).getData().get(0).getContent());

        refused("分类不存在", http.add_cenjoy(a, "T", "C", url, "", "1", "99", ""));
        refused("请上传图片或视频", http.add_cenjoy(a, "T", "C", "", "", "1", "10", ""));
        ok(http.add_cenjoy(a, "In album", "C", url, "", "1", "10", album));
        assertEquals(url, row(http.opus_list(a)).get("thumb"));
        refused("专辑不存在", http.delete_opus(b, album, ""));
        ok(http.delete_opus(a, album, ""));
        refused("专辑不存在", http.opus_detail(a, album));

        refused("项目不存在", http.add_dao("99", "", a, "1", "Want", "", ""));
        refused("回报不存在", http.add_dao("1", "99", a, "1", "Want", "", ""));
    }

    @Test
    public void discover() {
        String a = user("13050004001");
        assertEquals(List.of("原创服饰发布", "山区助学计划"), projectTitles("0", "1", "2"));
        assertEquals(1, projectList("0", a, "2", "2").size());
        assertTrue(projectList("0", a, "3", "2").isEmpty());
        assertEquals(List.of("海岛摄影之旅", "原创服饰发布", "山区助学计划"), projectTitles("1", "1", "10"));
        assertEquals(List.of("山区助学计划", "原创服饰发布", "海岛摄影之旅"), projectTitles("2", "1", "10"));

        assertEquals("1", projectList("1", a, "1", "10").get(0).getIs_represent());
        ok(http.torepresent(a, "1"));
        refused("已经代言过了", http.torepresent(a, "1"));
        refused("项目不存在", http.torepresent(a, "99"));
        assertEquals("0", projectList("1", a, "1", "10").get(0).getIs_represent());
        assertEquals("1", row(http.my_represent(a, "1")).get("itemid"));

        OrderObject order = (OrderObject) ok(http.buy("1", "12", a));
        assertTrue(order.getData().get(0).getOrderid().startsWith("O"));
        assertEquals("2000.00", order.getData().get(0).getMoney());
        assertEquals("0.00", money(a));
        refused("回报不存在", http.buy("1", "21", a));
    }

    @Test
    public void dongtai() {
        String a = user("13050005001"), b = user("13050005002");
        ok(http.attention(a, b));
        for (int i = 1; i <= 3; i++) ok(http.add_dao("", "", b, "1", "Dao " + i, "", ""));
        assertEquals(List.of("Dao 3", "Dao 2"), each(circle(a, "1", "3", "1"), DaodaoItemObject::getContent));
        assertEquals(List.of("Dao 1"), each(circle(a, "1", "3", "2"), DaodaoItemObject::getContent));
        assertTrue(circle(a, "1", "3", "3").isEmpty());
        refused("请先登录", http.circle("", "1", "3", "1", "2", "", ""));
        refused("无法获取当前位置", http.circle(a, "1", "2", "1", "2", "", ""));

        ok(http.add_dao("1", "11", b, "1", "Want a postcard", "", ""));
        DaodaoItemObject want = circle(a, "2", "1", "1").get(0);
        assertEquals("Want a postcard", want.getContent());
        assertEquals("30.00", want.getWant_limit());
        OrderObject order = (OrderObject) ok(http.support(want.getDao_id(), a, "5"));
        assertEquals("5.00", order.getData().get(0).getMoney());
        assertTrue(((ResultDataObject) ok(http.want_list(want.getDao_id(), "1", "10"))).getData().isEmpty());
        assertEquals("0.00", money(a));
        refused("订单不存在", http.pay_support(order.getData().get(0).getOrderid(), b, "123456"));
        refused("请先设置支付密码", http.pay_support(order.getData().get(0).getOrderid(), a, "123456"));
        refused("金额不正确", http.support(want.getDao_id(), a, "-1"));
        refused("内容不存在", http.dao_detail("99999"));
    }

    @Test
    public void messages() {
        String a = user("13050006001"), b = user("13050006002");
        String item = publish(a, "Noticed", "11");
        ok(http.comment(item, b, "Nice one", "2"));
        ok(http.comment(item, b, "Again", "2"));
        ok(http.praise(item, b, "1"));
        ok(http.praise(item, a, "1")); // one's own like is no notice
        ok(http.attention(b, a));
        MessageBaseObject box = inbox(a);
        assertEquals(List.of("Again", "Nice one"), List.of(box.getComment().get(0).get("content"),
                box.getComment().get(1).get("content")));
        assertEquals(item, box.getComment().get(0).get("postid"));
        assertEquals(1, box.getPraise().size());
        assertEquals("新粉丝", box.getMsg().get(0).get("title"));
        assertTrue(inbox(b).getComment().isEmpty());

        String one = box.getComment().get(0).get("itemid");
        refused("消息不存在", http.mark(b, "1", "1", one));
        refused("消息不存在", http.mark(a, "2", "1", one));
        ok(http.mark(a, "1", "1", one));
        refused("消息不存在", http.mark(a, "1", "1", one));
        assertEquals(1, inbox(a).getComment().size());
        ok(http.mark(a, "2", "2", ""));
        box = inbox(a);
        assertTrue(box.getPraise().isEmpty());
        assertEquals(1, box.getComment().size());
        assertEquals(1, box.getMsg().size());
    }

    @Test
    public void me() {
        String a = user("13050007001"), b = user("13050007002");
        ok(http.attention(b, a));
        HashMap<String, String> my = row(http.my(a));
        assertEquals(List.of("0", "1", "0.00"), List.of(my.get("attention"), my.get("fans"), my.get("money")));

        ok(http.edit_user(a, "signature", "Hello there"));
        ok(http.edit_user(a, "nickname", "Neo"));
        refused("昵称不能为空", http.edit_user(a, "nickname", ""));
        refused("资料项不存在", http.edit_user(a, "password", "x"));
        HashMap<String, String> basic = row(http.basicinfo(a));
        assertEquals(List.of("Neo", "Hello there"), List.of(basic.get("nickname"), basic.get("signature")));
        HashMap<String, String> info = row(http.userinfo(a));
        assertEquals(List.of("Neo", "Hello there", "1"),
                List.of(info.get("nickname"), info.get("signature"), info.get("fans_num")));

        BaseDataObject sign = ok(http.sign_in(a));
        assertEquals("签到成功", sign.getMessage());
        assertTrue(((ResultDataObject) sign).getData().get(0).get("url").endsWith("/member/sign.php?username=" + a));
        assertEquals("今天已签到", ok(http.sign_in(a)).getMessage());
        assertEquals(5, ((ResultDataObject) ok(http.member_tags())).getData().size());

        OrderObject charge = (OrderObject) ok(http.charge(a, "50", "1", ""));
        assertEquals("50.00", charge.getData().get(0).getMoney());
        assertEquals("0.00", money(a));
        assertEquals("充值（待支付）", row(http.trading_record(a, "3")).get("title"));
        refused("请先设置支付密码", http.charge(a, "50", "2", "123456"));
        refused("充值类型错误", http.charge(a, "50", "9", ""));
        refused("金额不正确", http.charge(a, "0", "1", ""));

        ok(http.collect(a, "2", "2"));
        String collect = row(http.my_collect(a, "2")).get("collect_id");
        refused("收藏不存在", http.delete_collect(b, collect));
        ok(http.delete_collect(a, collect));
        assertTrue(((ResultDataObject) ok(http.my_collect(a, "2"))).getData().isEmpty());
    }

    @Test
    public void settings() {
        String m = "13050008001", a = user(m);
        ok(http.check_password(a, "1", PW));
        refused("密码错误", http.check_password(a, "1", "pw0000"));
        refused("请先设置支付密码", http.check_password(a, "2", "123456"));
        refused("支付密码须为6位数字", http.edit_payword(a, "12ab56"));
        ok(http.edit_payword(a, "246810"));
        ok(http.check_password(a, "2", "246810"));
        refused("支付密码错误", http.check_password(a, "2", "123456"));
        assertEquals("1", ((LoginObject) http.login(m, PW, "")).getData().get(0).getIs_payword());

        refused("两次密码输入不一致", http.edit_password(a, "pw5678", "pw8765"));
        refused("反馈内容不能为空", http.feedback(a, "", "me@example.cn"));
        refused("邮箱不能为空", http.edit_email(a, ""));
        HashMap<String, String> version = row(http.version("1.0"));
        assertEquals("android", version.get("typer"));
        assertNotEquals("", version.get("version"));
    }

    // ------------------------------------------------------------------ helpers

    /** Registers the number with the app's own calls and returns its username. */
    private String user(String mobile) {
        AppRun.newUser(mobile, PW);
        return ((LoginObject) http.login(mobile, PW, "")).getData().get(0).getUsername();
    }

    private static HashMap<String, String> row(BaseDataObject r) {
        return ((ResultDataObject) ok(r)).getData().get(0);
    }

    private static String loginId(BaseDataObject r) {
        return ((LoginObject) ok(r)).getData().get(0).getUserid();
    }

    private String money(String username) {
        return row(http.my(username)).get("money");
    }

    private String publish(String username, String title, String catid) {
        return row(http.add_cenjoy(username, title, "Text", PIC, "", "1", catid, "")).get("itemid");
    }

    private List<CenjoyObject> feed(String catid, String page, String pagesize) {
        return ((CenjoyDataListObject) ok(http.cenjoy(catid, page, pagesize))).getData().get(0).getCenjoy();
    }

    private List<String> projectTitles(String orderid, String page, String size) {
        return each(projectList(orderid, "", page, size), DiscoverItemObject::getTitle);
    }

    private List<DiscoverItemObject> projectList(String orderid, String username, String page, String size) {
        return ((DiscoverListObject) ok(http.discover("0", "0", orderid, username, page, size))).getData();
    }

    private List<DaodaoItemObject> circle(String username, String type, String option, String page) {
        return ((DaodaoItemListObject) ok(http.circle(username, type, option, page, "2", "", ""))).getData();
    }

    private MessageBaseObject inbox(String username) {
        return ((MessageListObject) ok(http.message(username))).getData().get(0);
    }

    private static <T> List<String> each(List<T> items, Function<T, String> field) {
        List<String> l = new ArrayList<>();
        for (T t : items) l.add(field.apply(t));
        return l;
    }

    private static String wrong(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    private static BaseDataObject ok(BaseDataObject r) {
        assertNotNull("no reply", r);
        assertEquals(r.getMessage(), 1, r.getStatus());
        return r;
    }

    private static void refused(String message, BaseDataObject r) {
        assertEquals(0, r.getStatus());
        assertEquals(message, r.getMessage());
    }
}
