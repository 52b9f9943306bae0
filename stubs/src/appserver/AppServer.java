// Replacement for the app's server (http://www.app-host.example/app/android.php), which cannot be had:
// a small working stand-in, JDK only, with state kept in memory and seeded from stubs/seed.txt.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import javax.imageio.ImageIO;

/**
 * Local stand-in for the app's one server. Clients reach it as an HTTP proxy
 * ({@code -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT}), so requests name the absolute URI; it answers by
 * the URI's path: {@code /app/android.php} runs the form field {@code action}, {@code /img/...} and
 * {@code /upload/...} serve pictures and uploads, and the web pages the app opens get a small HTML page.
 * The seed file is the system property {@code appserver.seed}, else the first {@code stubs/seed.txt} found
 * from the working directory upwards.
 */
public class AppServer {

    static final String BASE = "http://www.app-host.example";
    private static final List<String> INFO_KEYS = Arrays.asList("nickname", "english", "gender", "nation",
            "constellation", "blood", "bwh", "height", "birthday", "career", "live", "school", "marry", "hobby",
            "signature");

    private HttpServer server;
    private final Random random = new Random();
    private final Map<String, Integer> counters = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String[]> pages = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Map<String, String>> lastRequests = new HashMap<>();
    private String version, defaultAvatar, videoCover;

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> bindings = new HashMap<>();
    private final List<Named> cenjoyCats = new ArrayList<>(), discoverCats = new ArrayList<>();
    private final List<Named> ads = new ArrayList<>(), hots = new ArrayList<>();
    private final List<String[]> keywords = new ArrayList<>(), feedbacks = new ArrayList<>();
    private final List<String> memberTags = new ArrayList<>();
    private final Map<String, Project> projects = new LinkedHashMap<>();
    private final Map<String, Gift> gifts = new LinkedHashMap<>();
    private final Map<String, Post> cenjoys = new LinkedHashMap<>(), daos = new LinkedHashMap<>();
    private final Map<String, Opus> opuses = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Collect> collects = new ArrayList<>();
    private final List<GiftEvent> giftEvents = new ArrayList<>();
    private final List<Trade> trades = new ArrayList<>();
    private final List<Notice> notices = new ArrayList<>();

    static class User {
        String id, username, mobile, password, payword = "", email = "", nickname, avatar, gender = "0", token;
        BigDecimal money = BigDecimal.ZERO, credit = BigDecimal.ZERO, worth = BigDecimal.ZERO;
        Double lon, lat;
        final Map<String, String> info = new LinkedHashMap<>();
        final Map<Gift, Integer> gifts = new HashMap<>();
        final Set<User> follows = new LinkedHashSet<>();
        final Set<String> signDays = new TreeSet<>();
    }

    /** A category, ad or hot tag. */
    static class Named {
        final String id, name, thumb, link;
        Named(String id, String name, String thumb, String link) {
            this.id = id; this.name = name; this.thumb = thumb; this.link = link;
        }
    }

    /** A like (no content) or a comment. */
    static class Act {
        final User user;
        final String content;
        final long time = now();
        Act(User user, String content) {
            this.user = user; this.content = content;
        }
    }

    /** A home feed post ("cenjoy") or a dongtai post ("dao"). */
    static class Post {
        boolean dao;
        String id, title = "", content, type = "", catid = "", opusid = "", style = "";
        User user;
        List<String> pics, videos;
        Project project;
        Reward reward;
        final long time = now();
        final List<Act> likes = new ArrayList<>(), comments = new ArrayList<>();
        final List<Order> supports = new ArrayList<>();
    }

    static class Project {
        final String id, catid, title, adword;
        final User owner;
        final BigDecimal goal, raised, representMoney;
        final int orders;
        final double distance;
        String thumb;
        final List<String> pics = new ArrayList<>();
        final List<Reward> rewards = new ArrayList<>();
        final Map<User, Long> endorsers = new LinkedHashMap<>();
        Project(String[] f, User owner) {
            id = f[1]; catid = f[2]; this.owner = owner; title = f[4]; adword = f[5]; goal = new BigDecimal(f[6]);
            raised = new BigDecimal(f[7]); orders = Integer.parseInt(f[8]); representMoney = new BigDecimal(f[9]);
            distance = Double.parseDouble(f[10]);
        }
    }

    static class Reward {
        final String id, title, content, days, thumb;
        final BigDecimal amount;
        final int total, remain;
        Reward(String[] f, String thumb) {
            id = f[2]; title = f[3]; content = f[4]; amount = new BigDecimal(f[5]); total = Integer.parseInt(f[6]);
            remain = Integer.parseInt(f[7]); days = f[8]; this.thumb = thumb;
        }
    }

    static class Gift {
        final String id, title, thumb;
        final BigDecimal credit, price;
        Gift(String[] f, String thumb) {
            id = f[1]; title = f[2]; credit = new BigDecimal(f[3]); price = new BigDecimal(f[4]); this.thumb = thumb;
        }
    }

    static class GiftEvent {
        final User from, to;
        final Gift gift;
        GiftEvent(User from, User to, Gift gift) {
            this.from = from; this.to = to; this.gift = gift;
        }
    }

    static class Order {
        final String id, kind;
        final User user;
        final BigDecimal money;
        final Post post;
        boolean paid;
        Order(String id, String kind, User user, BigDecimal money, Post post) {
            this.id = id; this.kind = kind; this.user = user; this.money = money; this.post = post;
        }
    }

    /** A trade record: type 1 spending, 2 income, 3 top-up. */
    static class Trade {
        final User user;
        final String type, title, amount;
        final long time = now();
        Trade(User user, String type, String title, BigDecimal amount) {
            this.user = user; this.type = type; this.title = title; this.amount = fmt(amount);
        }
    }

    /** A notice to a user: kind 1 comment, 2 like, 3 system message. Reading one removes it. */
    static class Notice {
        final String id, nickname, postType, postId, title, content;
        final User to;
        final int kind;
        final long time = now();
        Notice(String id, User to, int kind, String nickname, Post post, String title, String content) {
            this.id = id; this.to = to; this.kind = kind; this.nickname = nickname; this.title = title;
            this.content = content; postType = post == null ? "" : post.dao ? "2" : "1"; postId = post == null ? "" : post.id;
        }
    }

    static class Collect {
        final String id, type, itemid;
        final User user;
        Collect(String id, User user, String type, String itemid) {
            this.id = id; this.user = user; this.type = type; this.itemid = itemid;
        }
    }

    static class Opus {
        String id, title, content, status;
        User user;
    }

    /** A refusal: the reply gets status 0 and this message. */
    static class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        Refusal(String message) {
            super(message, null, false, false);
        }
    }

    // ------------------------------------------------------------------ running

    public static AppServer start(int port) throws IOException {
        AppServer s = new AppServer();
        s.load(seedFile());
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The version name the "version" action answers from now on (the seed file's at start). */
    public synchronized void setVersion(String version) {
        this.version = version;
    }

    /** The last code "sent" by SMS to this number, or null. */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** The form fields of the last request for this action, or null. */
    public synchronized Map<String, String> lastRequest(String action) {
        return lastRequests.get(action);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8090).port());
    }

    private static Path seedFile() {
        String prop = System.getProperty("appserver.seed");
        if (prop != null) return Paths.get(prop);
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            if (Files.isRegularFile(d.resolve("stubs/seed.txt"))) return d.resolve("stubs/seed.txt");
        }
        throw new IllegalStateException("stubs/seed.txt not found; set -Dappserver.seed=PATH");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            if ("/app/android.php".equals(path)) {
                form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
                String json;
                synchronized (this) {
                    json = Json.write(dispatch(p));
                }
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] file;
            String html;
            synchronized (this) {
                file = files.get(path);
                html = file == null ? page(path, p) : null;
            }
            if (file != null) {
                send(ex, 200, contentType(path), file);
            } else {
                int code = html == null ? 404 : 200;
                send(ex, code, "text/html; charset=utf-8",
                        (html == null ? htmlPage("未找到", "") : html).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static void form(String raw, Map<String, String> p) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1);
        switch (ext) {
            case "png": case "gif": return "image/" + ext;
            case "jpg": return "image/jpeg";
            case "mp4": return "video/mp4";
            default: return "application/octet-stream";
        }
    }

    // ------------------------------------------------------------------ seed

    private void load(Path seed) throws IOException {
        defaultAvatar = image("avatar", "#b7b7b7");
        videoCover = image("video", "#434343");
        for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "version": version = f[1]; break;
                case "page": pages.put(f[1], new String[] {f[2], f[3]}); break;
                case "user": {
                    User u = newUser(f[1], f[2], f[4]);
                    u.payword = f[3]; u.gender = f[5]; u.avatar = image("user-" + u.id, f[9]);
                    u.money = new BigDecimal(f[6]); u.credit = new BigDecimal(f[7]); u.worth = new BigDecimal(f[8]);
                    break;
                }
                case "category":
                    ("discover".equals(f[1]) ? discoverCats : cenjoyCats)
                            .add(new Named(f[2], f[3], f.length > 4 ? image("category-" + f[2], f[4]) : "", ""));
                    break;
                case "ad": {
                    String id = next("ad");
                    ads.add(new Named(id, f[1], image("ad-" + id, f[2]), f[3]));
                    break;
                }
                case "hot": hots.add(new Named(f[1], f[2], image("hot-" + f[1], f[3]), "")); break;
                case "keyword": keywords.add(new String[] {f[1], f[2]}); break;
                case "tag": memberTags.add(f[1]); break;
                case "project": {
                    Project pr = new Project(f, byMobile(f[3]));
                    pr.thumb = image("project-" + pr.id, f[11]);
                    String[] colours = f[12].split(",");
                    for (int i = 0; i < colours.length; i++) pr.pics.add(image("project-" + pr.id + "-" + (i + 1), colours[i]));
                    projects.put(pr.id, pr);
                    break;
                }
                case "reward": projects.get(f[1]).rewards.add(new Reward(f, image("reward-" + f[2], f[9]))); break;
                case "gift": gifts.put(f[1], new Gift(f, image("gift-" + f[1], f[5]))); break;
                default: throw new IllegalStateException("unknown seed record: " + line);
            }
        }
    }

    /** Makes a small solid-colour PNG, serves it under /img/NAME.png and returns its URL. */
    private String image(String name, String colour) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(colour).getRGB();
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        files.put("/img/" + name + ".png", out.toByteArray());
        return BASE + "/img/" + name + ".png";
    }

    // ------------------------------------------------------------------ helpers

    private String next(String kind) {
        return String.valueOf(counters.merge(kind, 1, Integer::sum));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A time in seconds as the message and post-detail screens show it as is, e.g. "06-01 12:30". */
    private static String clock(long seconds) {
        return new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(seconds * 1000));
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    private static <T> List<Object> map(Collection<T> items, Function<T, Object> f) {
        List<Object> l = new ArrayList<>();
        for (T t : items) l.add(f.apply(t));
        return l;
    }

    private static List<Object> one(Object o) {
        return new ArrayList<>(Collections.singletonList(o));
    }

    private static Map<String, Object> reply(int status, String message, List<?> data, List<?> more) {
        return m("status", status, "message", message, "data", data, "more", more);
    }

    /** A status 1 reply with optional data and more lists. */
    private static Map<String, Object> ok(String message, List<?>... dataAndMore) {
        return reply(1, message, dataAndMore.length > 0 ? dataAndMore[0] : new ArrayList<>(),
                dataAndMore.length > 1 ? dataAndMore[1] : new ArrayList<>());
    }

    private static String s(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static String need(Map<String, String> p, String key, String what) {
        String v = s(p, key);
        if (v.isEmpty()) throw new Refusal(what + "不能为空");
        return v;
    }

    private User user(Map<String, String> p, String key) {
        if (s(p, key).isEmpty()) throw new Refusal("请先登录");
        return found(users.get(s(p, key)), "用户");
    }

    private static <T> T first(Collection<T> items, Predicate<T> match) {
        for (T t : items) {
            if (match.test(t)) return t;
        }
        return null;
    }

    private User byMobile(String mobile) {
        return first(users.values(), u -> u.mobile.equals(mobile));
    }

    private static <T> T found(T o, String what) {
        if (o == null) throw new Refusal(what + "不存在");
        return o;
    }

    private static String str(int n) {
        return String.valueOf(n);
    }

    private static String fmt(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal amount(String v) {
        try {
            BigDecimal b = new BigDecimal(v);
            if (b.signum() > 0) return b;
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refusal("金额不正确");
    }

    private static Double coord(String v) {
        try {
            return Double.valueOf(v);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int num(String v, int def) {
        Double d = coord(v);
        return d == null ? def : d.intValue();
    }

    /** One 1-based page of a list; pagesize defaults to 10. */
    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int size = Math.max(1, num(s(p, "pagesize"), 10));
        int from = (Math.max(1, num(s(p, "page"), 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static <T> List<T> filter(Collection<T> items, Predicate<T> keep) {
        List<T> l = new ArrayList<>();
        for (T t : items) {
            if (keep.test(t)) l.add(t);
        }
        return l;
    }

    /** The kept items, newest (last added) first. */
    private static <T> List<T> newest(Collection<T> items, Predicate<T> keep) {
        List<T> l = filter(items, keep);
        Collections.reverse(l);
        return l;
    }

    private static List<String> split(String joined) {
        List<String> l = new ArrayList<>();
        for (String x : joined.split(",")) {
            if (!x.trim().isEmpty()) l.add(x.trim());
        }
        return l;
    }

    private static boolean contains(String text, String word) {
        return text != null && text.toLowerCase().contains(word.toLowerCase());
    }

    private static void checkPayword(User u, String payword) {
        if (u.payword.isEmpty()) throw new Refusal("请先设置支付密码");
        if (!u.payword.equals(payword)) throw new Refusal("支付密码错误");
    }

    private void notice(User to, int kind, User from, Post post, String title, String content) {
        if (to != from) notices.add(new Notice(next("notice"), to, kind, from.nickname, post, title, content));
    }

    private List<Object> order(String kind, User u, BigDecimal money, Post post) {
        Order o = new Order("O" + (now() * 1000 + Integer.parseInt(next("order"))), kind, u, money, post);
        orders.put(o.id, o);
        return one(m("orderid", o.id, "call_back", BASE + "/app/notify.php", "money", fmt(o.money)));
    }

    private int representNum(User u) {
        return (int) projects.values().stream().filter(pr -> pr.endorsers.containsKey(u)).count();
    }

    private int likesReceived(User u) {
        int n = 0;
        for (Map<String, Post> posts : Arrays.asList(cenjoys, daos)) {
            for (Post x : posts.values()) {
                if (x.user == u) n += x.likes.size();
            }
        }
        return n;
    }

    private int fans(User u) {
        return (int) users.values().stream().filter(x -> x.follows.contains(u)).count();
    }

    private Post post(boolean dao, String id) {
        return found((dao ? daos : cenjoys).get(id), "内容");
    }

    private Project project(Map<String, String> p) {
        return found(projects.get(s(p, "itemid")), "项目");
    }

    private Reward reward(Project pr, String repayid) {
        return found(first(pr.rewards, r -> r.id.equals(repayid)), "回报");
    }

    // ------------------------------------------------------------------ reply objects

    private static Map<String, Object> loginData(User u) {
        return m("username", u.username, "userid", u.id, "token", u.token, "mobile", u.mobile, "email", u.email,
                "is_payword", u.payword.isEmpty() ? "0" : "1", "money", fmt(u.money), "credit", fmt(u.credit));
    }

    private String cover(Post c) {
        return !c.pics.isEmpty() ? c.pics.get(0) : c.videos.isEmpty() ? "" : videoCover;
    }

    private static List<Object> likers(Post x) {
        return map(newest(x.likes, k -> true), k -> m("avatar", k.user.avatar, "username", k.user.username));
    }

    private static Map<String, Object> commentMap(Act c) {
        return m("nickname", c.user.nickname, "addtime", String.valueOf(c.time), "content", c.content,
                "avatar", c.user.avatar, "username", c.user.username);
    }

    /** A CenjoyObject. */
    private Map<String, Object> cenjoyMap(Post c) {
        return m("itemid", c.id, "username", c.user.username, "nickname", c.user.nickname, "avatar", c.user.avatar,
                "worth", fmt(c.user.worth), "title", c.title, "content", c.content, "thumb", cover(c),
                "praise", str(c.likes.size()), "praise_num", str(c.likes.size()),
                "comment_num", str(c.comments.size()), "represent_num", str(representNum(c.user)),
                "addtime", clock(c.time), "catid", c.catid, "type", c.type,
                "picture_list", map(c.pics, u -> m("thumb", u, "middle_thumb", u, "big_thumb", u)),
                "video", map(c.videos, u -> m("thumb", videoCover, "video", u)), "praise_list", likers(c),
                "comment_list", map(newest(c.comments, x -> true), AppServer::commentMap));
    }

    /** A DaodaoItemObject; distance is filled when both the viewer's and the author's places are known. */
    private Map<String, Object> daoMap(Post d, Double lon, Double lat) {
        boolean text = !d.content.isEmpty(), pics = !d.pics.isEmpty(), video = !d.videos.isEmpty();
        String type = pics ? (text ? "2" : "4") : video ? (text ? "3" : "5") : "1";
        BigDecimal supported = BigDecimal.ZERO;
        for (Order o : d.supports) supported = supported.add(o.money);
        List<String> represent = new ArrayList<>();
        for (Project pr : projects.values()) {
            if (pr.endorsers.containsKey(d.user)) represent.add(pr.thumb);
        }
        String distance = "";
        if (lon != null && lat != null && d.user.lon != null && d.user.lat != null) {
            distance = String.format("%.1f", km(lon, lat, d.user.lon, d.user.lat));
        }
        Project pr = d.project;
        return m("want_limit", d.reward != null ? fmt(d.reward.amount) : "0.00", "want_money", fmt(supported),
                "want_order", str(d.supports.size()), "dao_id", d.id, "username", d.user.username,
                "nickname", d.user.nickname, "content", d.content, "worth", fmt(d.user.worth), "avatar", d.user.avatar,
                "represent_num", str(representNum(d.user)), "video", video ? d.videos.get(0) : "",
                "type", type, "style", d.style, "itemid", pr != null ? pr.id : "",
                "item_title", pr != null ? pr.title : "",
                "item_intro", pr == null ? "" : d.reward != null ? d.reward.title : pr.adword,
                "item_thumb", pr != null ? pr.thumb : "", "comment_num", str(d.comments.size()),
                "comment", map(newest(d.comments, x -> true), AppServer::commentMap),
                "praise_num", str(d.likes.size()), "praise", likers(d),
                "default_pic", video ? videoCover : "", "addtime", String.valueOf(d.time), "distance", distance,
                "thumb", map(d.pics, u -> m("thumb", u)),
                "want", map(newest(d.supports, o -> true), o -> m("avatar", o.user.avatar, "username", o.user.username)),
                "represent", represent);
    }

    private static double km(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A DiscoverItemObject; is_represent "1" while the viewer has not endorsed the project. */
    private Map<String, Object> projectItem(Project pr, User viewer) {
        Named cat = first(discoverCats, c -> c.id.equals(pr.catid));
        return m("thumb", pr.thumb, "title", pr.title, "itemid", pr.id, "represent_money", fmt(pr.representMoney),
                "catname", cat == null ? "" : cat.name, "collect_money", fmt(pr.raised), "orders", str(pr.orders),
                "is_represent", viewer != null && pr.endorsers.containsKey(viewer) ? "0" : "1");
    }

    private List<Object> discoverCategories() {
        return map(discoverCats, c -> m("itemid", c.id, "title", c.name, "thumb", c.thumb));
    }

    /** The discover tab's strip: the projects, newest first, each opened by its itemid. */
    private List<Object> featuredProjects() {
        return map(newest(projects.values(), x -> true), pr -> m("itemid", pr.id, "title", pr.title, "thumb", pr.thumb));
    }

    private List<Object> hotTags() {
        return map(hots, h -> m("tid", h.id, "name", h.name, "thumb", h.thumb));
    }

    // ------------------------------------------------------------------ dispatch

    private Map<String, Object> dispatch(Map<String, String> p) {
        String action = s(p, "action");
        lastRequests.put(action, new HashMap<>(p));
        try {
            switch (action) {
                case "send_msg": return sendMsg(p, "1".equals(s(p, "type")));
                case "check_code": checkCode(mobile(p, "name"), s(p, "code")); return ok("验证成功");
                case "register": return ok("注册成功", one(loginData(registerNew(p, ""))));
                case "login": return ok("登录成功", one(loginData(account(p))));
                case "forget_password": return sendMsg(p, true);
                case "change_password": return changePassword(p);
                case "third_login": return thirdLogin(p);
                case "third_register": return thirdRegister(p);
                case "get_user": return getUser(p);
                case "cenjoy": return cenjoy(p);
                case "search": return search(p);
                case "keyword": return keyword(p);
                case "hot_more": return ok("", hotTags());
                case "tag_detail": return tagDetail(p);
                case "cenjoy_detail": return cenjoyDetail(p);
                case "praise": return praise(p);
                case "praise_list": return praiseList(p);
                case "comment": return comment(p);
                case "comment_list": return commentList(p);
                case "collect": return collect(p);
                case "attention": return attention(p);
                case "gift": return gift(p);
                case "send_gift": return sendGift(p);
                case "buy_gift": return buyGift(p);
                case "upload": return ok("上传成功", one(m("url", store(need(p, "value", "文件"), s(p, "type")))));
                case "add_cenjoy": return addCenjoy(p);
                case "add_dao": return addDao(p);
                case "opus_list": return opusList(p);
                case "add_opus": return saveOpus(p, true);
                case "opus_detail": return opusDetail(p);
                case "edit_opus": return saveOpus(p, false);
                case "delete_opus": return deleteOpus(p);
                case "cuan_cate": return ok("", discoverCategories());
                case "discover": return discover(p);
                case "show": return show(p);
                case "to_represent": return toRepresent(p);
                case "buy": return buy(p);
                case "circle": return circle(p);
                case "dao_detail": return ok("", one(daoMap(post(true, need(p, "dao_id", "动态ID")), null, null)));
                case "to_attention": return toAttention();
                case "want_list": return wantList(p);
                case "support": return support(p);
                case "pay_support": return paySupport(p);
                case "message": return message(p);
                case "mark": return mark(p);
                case "my": return my(p);
                case "sign_in": return signIn(p);
                case "userinfo": return userinfo(p);
                case "userinfo_more": return userinfoMore(p);
                case "edit_avatar": return editAvatar(p);
                case "basicinfo": return basicinfo(p);
                case "edit_user": return editUser(p);
                case "member_tags": return ok("", map(memberTags, t -> m("title", t)));
                case "my_represent": return myRepresent(p);
                case "my_gift": return myGift(p);
                case "my_collect": return myCollect(p);
                case "delete_collect": return deleteCollect(p);
                case "charge": return charge(p);
                case "trading_record": return tradingRecord(p);
                case "check_password": return checkPassword(p);
                case "edit_password": user(p, "username").password = passwords(p); return ok("密码修改成功");
                case "edit_payword": return editPayword(p);
                case "edit_email": return editEmail(p);
                case "feedback": return feedback(p);
                case "version": return ok("当前版本 " + version, one(m("version", version, "typer", "android")));
                default: throw new Refusal("未知操作: " + action);
            }
        } catch (Refusal r) {
            return reply(0, r.getMessage(), new ArrayList<>(), new ArrayList<>());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return reply(0, "服务器错误: " + e, new ArrayList<>(), new ArrayList<>());
        }
    }

    // ------------------------------------------------------------------ accounts

    private static String mobile(Map<String, String> p, String key) {
        String m = need(p, key, "手机号");
        if (!m.matches("1\\d{10}")) throw new Refusal("手机号格式不正确");
        return m;
    }

    private void sms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
    }

    private void checkCode(String mobile, String code) {
        if (code.isEmpty()) throw new Refusal("验证码不能为空");
        if (!code.equals(codes.get(mobile))) throw new Refusal("验证码错误");
    }

    private static String passwords(Map<String, String> p) {
        String pwd = need(p, "password", "密码");
        if (!pwd.equals(s(p, "cpassword"))) throw new Refusal("两次密码输入不一致");
        return pwd;
    }

    private User newUser(String mobile, String password, String nickname) {
        User u = new User();
        u.id = String.valueOf(10000 + Integer.parseInt(next("user")));
        u.username = "u" + u.id;
        u.mobile = mobile;
        u.password = password;
        u.nickname = nickname.isEmpty() ? "用户" + mobile.substring(mobile.length() - 4) : nickname;
        u.avatar = defaultAvatar;
        u.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        users.put(u.username, u);
        return u;
    }

    /** Sends a code to a new number, or (forAccount) to the number of an account. */
    private Map<String, Object> sendMsg(Map<String, String> p, boolean forAccount) {
        String mobile = mobile(p, "name");
        boolean taken = byMobile(mobile) != null;
        if (forAccount && !taken) throw new Refusal("用户不存在");
        if (!forAccount && taken) throw new Refusal("该手机号已注册");
        sms(mobile);
        return ok("验证码已发送");
    }

    private User registerNew(Map<String, String> p, String nickname) {
        String mobile = mobile(p, "mobile");
        if (byMobile(mobile) != null) throw new Refusal("该手机号已注册");
        checkCode(mobile, s(p, "code"));
        String pwd = passwords(p);
        codes.remove(mobile);
        return newUser(mobile, pwd, nickname);
    }

    private User account(Map<String, String> p) {
        User u = found(byMobile(mobile(p, "mobile")), "用户");
        if (!u.password.equals(s(p, "password"))) throw new Refusal("密码错误");
        return u;
    }

    private Map<String, Object> changePassword(Map<String, String> p) {
        String mobile = mobile(p, "name");
        User u = found(byMobile(mobile), "用户");
        checkCode(mobile, s(p, "code"));
        u.password = passwords(p);
        codes.remove(mobile);
        return ok("修改成功");
    }

    private static String binding(Map<String, String> p) {
        return need(p, "site", "第三方平台") + ":" + need(p, "openid", "openid");
    }

    private Map<String, Object> thirdLogin(Map<String, String> p) {
        User u = bindings.get(binding(p));
        if (u == null) return reply(2, "该账号尚未绑定", new ArrayList<>(), new ArrayList<>());
        return ok("登录成功", one(loginData(u)));
    }

    private Map<String, Object> thirdRegister(Map<String, String> p) {
        String key = binding(p);
        if (bindings.containsKey(key)) throw new Refusal("该账号已绑定");
        User u;
        if ("1".equals(s(p, "type"))) {
            u = account(p);
        } else if ("2".equals(s(p, "type"))) {
            u = registerNew(p, s(p, "nickname"));
            if (!s(p, "avatar").isEmpty()) u.avatar = s(p, "avatar");
        } else {
            throw new Refusal("绑定类型错误");
        }
        bindings.put(key, u);
        return ok("绑定成功", one(loginData(u)));
    }

    private Map<String, Object> getUser(Map<String, String> p) {
        String id = need(p, "userid", "用户ID");
        User u = found(first(users.values(), x -> x.id.equals(id)), "用户");
        return ok("", one(m("userid", u.id, "username", u.username, "nickname", u.nickname, "avatar", u.avatar)));
    }

    // ------------------------------------------------------------------ home feed

    private Map<String, Object> cenjoy(Map<String, String> p) {
        String catid = s(p, "catid");
        List<Post> posts = newest(cenjoys.values(), c -> catid.isEmpty() || "0".equals(catid) || catid.equals(c.catid));
        return ok("", one(m("hot", hotTags(), "cenjoy", map(page(posts, p), this::cenjoyMap))),
                map(ads, a -> m("itemid", a.id, "title", a.name, "thumb", a.thumb, "url", a.link)));
    }

    private Map<String, Object> search(Map<String, String> p) {
        String word = need(p, "name", "关键字");
        if ("1".equals(s(p, "type"))) {
            return ok("", map(page(newest(cenjoys.values(), c -> contains(c.title, word) || contains(c.content, word)), p),
                    this::cenjoyMap));
        }
        if (!"2".equals(s(p, "type"))) throw new Refusal("搜索类型错误");
        User viewer = users.get(s(p, "username"));
        List<Project> found = newest(projects.values(), x -> contains(x.title, word) || contains(x.adword, word));
        return ok("", map(page(found, p), pr -> projectItem(pr, viewer)), featuredProjects());
    }

    private Map<String, Object> keyword(Map<String, String> p) {
        return ok("", map(filter(keywords, k -> k[0].equals(s(p, "type"))), k -> m("name", k[1])));
    }

    private Map<String, Object> tagDetail(Map<String, String> p) {
        String tid = need(p, "tid", "标签");
        String word = "0".equals(tid) ? "" : found(first(hots, h -> h.id.equals(tid)), "标签").name;
        List<Post> list = newest(cenjoys.values(), c -> contains(c.title, word) || contains(c.content, word));
        // type 1 (排行榜) ranks by the author's worth, 2 (最热) by likes; 3 (最新) keeps the newest first
        if ("1".equals(s(p, "type"))) list.sort(Comparator.comparing((Post c) -> c.user.worth).reversed());
        if ("2".equals(s(p, "type"))) list.sort(Comparator.comparing((Post c) -> c.likes.size()).reversed());
        return ok("", map(page(list, p), this::cenjoyMap));
    }

    private Map<String, Object> cenjoyDetail(Map<String, String> p) {
        Post c = post(false, need(p, "itemid", "内容ID"));
        List<Post> others = newest(cenjoys.values(), x -> x != c);
        others.sort(Comparator.comparing(x -> !x.catid.equals(c.catid)));
        return ok("", one(cenjoyMap(c)), map(others.subList(0, Math.min(6, others.size())),
                x -> m("itemid", x.id, "avatar", x.user.avatar, "title", x.title, "thumb", cover(x))));
    }

    // Type codes as the app sends them: MainDetail (cenjoy) likes with "1", comments with "2", lists likers
    // with "2" and comments with "1"; DongtaiDetail (dao) sends the mirrored codes.

    private Map<String, Object> praise(Map<String, String> p) {
        Post x = post("2".equals(s(p, "type")), need(p, "itemid", "内容ID"));
        User u = user(p, "username");
        if (x.likes.stream().anyMatch(k -> k.user == u)) throw new Refusal("已经赞过了");
        x.likes.add(new Act(u, ""));
        notice(x.user, 2, u, x, "", "");
        return ok("点赞成功");
    }

    private Map<String, Object> praiseList(Map<String, String> p) {
        Post x = post("1".equals(s(p, "type")), need(p, "itemid", "内容ID"));
        return ok("", map(page(newest(x.likes, k -> true), p), k -> m("username", k.user.username,
                "nickname", k.user.nickname, "praise_num", str(likesReceived(k.user)), "avatar", k.user.avatar)));
    }

    private Map<String, Object> comment(Map<String, String> p) {
        Post x = post("1".equals(s(p, "type")), need(p, "itemid", "内容ID"));
        User u = user(p, "username");
        Act c = new Act(u, need(p, "content", "评论内容"));
        x.comments.add(c);
        notice(x.user, 1, u, x, "", c.content);
        return ok("评论成功");
    }

    private Map<String, Object> commentList(Map<String, String> p) {
        Post x = post("2".equals(s(p, "type")), need(p, "itemid", "内容ID"));
        return ok("", one(m("comment_num", str(x.comments.size()),
                "comment_list", map(page(newest(x.comments, c -> true), p), AppServer::commentMap))));
    }

    private Map<String, Object> collect(Map<String, String> p) {
        User u = user(p, "username");
        String itemid = need(p, "itemid", "内容ID"), type = s(p, "type");
        if ("1".equals(type)) {
            post(false, itemid);
        } else if ("2".equals(type)) {
            project(p);
        } else {
            throw new Refusal("收藏类型错误");
        }
        if (collects.stream().anyMatch(c -> c.user == u && c.type.equals(type) && c.itemid.equals(itemid))) {
            throw new Refusal("已经收藏过了");
        }
        collects.add(new Collect(next("collect"), u, type, itemid));
        return ok("收藏成功");
    }

    private Map<String, Object> attention(Map<String, String> p) {
        User from = user(p, "fuser"), to = user(p, "tuser");
        if (from == to) throw new Refusal("不能关注自己");
        if (!from.follows.add(to)) throw new Refusal("已经关注过了");
        notice(to, 3, from, null, "新粉丝", from.nickname + "关注了你");
        return ok("关注成功");
    }

    private Map<String, Object> gift(Map<String, String> p) {
        User u = user(p, "username");
        return ok("", map(gifts.values(), g -> m("itemid", g.id, "title", g.title, "thumb", g.thumb,
                "credit", fmt(g.credit), "price", fmt(g.price), "number", str(u.gifts.getOrDefault(g, 0)))));
    }

    private Map<String, Object> sendGift(Map<String, String> p) {
        User from = user(p, "fuser"), to = user(p, "tuser");
        Gift g = found(gifts.get(s(p, "itemid")), "礼物");
        if (from == to) throw new Refusal("不能送给自己");
        int n = from.gifts.getOrDefault(g, 0);
        if (n <= 0) throw new Refusal("礼物数量不足");
        from.gifts.put(g, n - 1);
        giftEvents.add(new GiftEvent(from, to, g));
        to.credit = to.credit.add(g.credit);
        to.worth = to.worth.add(g.credit);
        notice(to, 3, from, null, "收到礼物", from.nickname + "送给你" + g.title);
        return ok("赠送成功");
    }

    private Map<String, Object> buyGift(Map<String, String> p) {
        User u = user(p, "username");
        Gift g = found(gifts.get(s(p, "itemid")), "礼物");
        checkPayword(u, s(p, "payword"));
        if (u.money.compareTo(g.price) < 0) throw new Refusal("余额不足");
        u.money = u.money.subtract(g.price);
        u.gifts.merge(g, 1, Integer::sum);
        trades.add(new Trade(u, "1", "购买礼物：" + g.title, g.price));
        return ok("购买成功");
    }

    // ------------------------------------------------------------------ publishing

    /** Keeps an uploaded file (Base64, type 1 image / 2 video) and returns the URL it is served at. */
    private String store(String base64, String type) {
        byte[] b = Base64.getMimeDecoder().decode(base64);
        if (b.length == 0) throw new Refusal("文件为空");
        String ext;
        if ("2".equals(type)) {
            ext = "mp4";
        } else if (!"1".equals(type)) {
            throw new Refusal("文件类型错误");
        } else {
            ext = b.length > 3 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G' ? "png"
                    : b.length > 2 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F' ? "gif" : "jpg";
        }
        String path = "/upload/" + next("upload") + "." + ext;
        files.put(path, b);
        return BASE + path;
    }

    private Opus opus(User u, String id) {
        Opus o = opuses.get(id);
        if (o == null || o.user != u) throw new Refusal("专辑不存在");
        return o;
    }

    private Map<String, Object> addCenjoy(Map<String, String> p) {
        User u = user(p, "username");
        Post c = new Post();
        c.title = need(p, "title", "标题");
        c.content = need(p, "content", "内容");
        c.catid = need(p, "catid", "分类");
        if (cenjoyCats.stream().noneMatch(x -> x.id.equals(c.catid))) throw new Refusal("分类不存在");
        c.pics = split(s(p, "thumb"));
        c.videos = split(s(p, "video"));
        if (c.pics.isEmpty() && c.videos.isEmpty()) throw new Refusal("请上传图片或视频");
        if (!s(p, "opusid").isEmpty()) c.opusid = opus(u, s(p, "opusid")).id;
        c.type = s(p, "type");
        c.user = u;
        c.id = next("cenjoy");
        cenjoys.put(c.id, c);
        return ok("发布成功", one(m("itemid", c.id)));
    }

    private Map<String, Object> addDao(Map<String, String> p) {
        Post d = new Post();
        d.dao = true;
        d.user = user(p, "username");
        if (!s(p, "itemid").isEmpty()) {
            d.project = project(p);
            if (!s(p, "repayid").isEmpty()) d.reward = reward(d.project, s(p, "repayid"));
        }
        d.style = s(p, "type");
        d.content = s(p, "content");
        d.pics = split(s(p, "thumb"));
        d.videos = split(s(p, "video"));
        if (d.content.isEmpty() && d.pics.isEmpty() && d.videos.isEmpty()) throw new Refusal("内容不能为空");
        d.id = next("dao");
        daos.put(d.id, d);
        return ok("发布成功", one(m("dao_id", d.id)));
    }

    private Map<String, Object> opusList(Map<String, String> p) {
        User u = user(p, "username");
        return ok("", map(filter(opuses.values(), o -> o.user == u), o -> {
            List<Post> in = newest(cenjoys.values(), c -> c.opusid.equals(o.id));
            return m("itemid", o.id, "title", o.title, "thumb", in.isEmpty() ? "" : cover(in.get(0)),
                    "content", o.content, "status", o.status);
        }));
    }

    /** Adds (no itemid) or edits one of the user's albums. */
    private Map<String, Object> saveOpus(Map<String, String> p, boolean add) {
        User u = user(p, "username");
        Opus o = add ? new Opus() : opus(u, s(p, "itemid"));
        o.title = need(p, "title", "专辑名称");
        o.content = s(p, "content");
        o.status = s(p, "status");
        if (add) {
            o.user = u;
            o.id = next("opus");
            opuses.put(o.id, o);
        }
        return ok(add ? "添加成功" : "修改成功", one(m("itemid", o.id)));
    }

    private Map<String, Object> opusDetail(Map<String, String> p) {
        Opus o = opus(user(p, "username"), s(p, "itemid"));
        return ok("", one(m("itemid", o.id, "title", o.title, "content", o.content, "status", o.status)));
    }

    private Map<String, Object> deleteOpus(Map<String, String> p) {
        Opus o = opus(user(p, "username"), s(p, "itemid"));
        opuses.remove(o.id);
        for (Post c : cenjoys.values()) {
            if (c.opusid.equals(o.id)) c.opusid = "";
        }
        return ok("删除成功");
    }

    // ------------------------------------------------------------------ discover

    private Map<String, Object> discover(Map<String, String> p) {
        String catid = s(p, "catid"), order = s(p, "orderid");
        int area = num(s(p, "areaid"), 0);
        List<Project> list = newest(projects.values(), x -> (catid.isEmpty() || "0".equals(catid)
                || catid.equals(x.catid)) && (area <= 0 || x.distance <= area));
        if ("1".equals(order)) list.sort(Comparator.comparing((Project x) -> x.representMoney).reversed());
        if ("2".equals(order)) list.sort(Comparator.comparing((Project x) -> x.representMoney));
        User viewer = users.get(s(p, "username"));
        return ok("", map(page(list, p), pr -> projectItem(pr, viewer)), featuredProjects());
    }

    private Map<String, Object> show(Map<String, String> p) {
        Project pr = project(p);
        List<Object> repay = map(pr.rewards, r -> m("repayid", r.id, "repaytitle", r.title, "repaycontent", r.content,
                "MAmount", fmt(r.amount), "total_order", str(r.total), "remain", str(r.remain), "repayDays", r.days,
                "thumb", r.thumb, "thumb1", r.thumb, "thumb2", r.thumb));
        return ok("", one(m("itemid", pr.id, "title", pr.title, "video", "", "thumb", pr.thumb,
                "total_money", fmt(pr.raised), "nickname", pr.owner.nickname,
                "percent", pr.raised.divide(pr.goal, 2, RoundingMode.HALF_UP).toPlainString(), "avatar", pr.owner.avatar,
                "represent_num", str(pr.endorsers.size()), "projectAdWord", pr.adword,
                "content", map(pr.pics, u -> m("thumb", u)), "repay", repay)));
    }

    private Map<String, Object> toRepresent(Map<String, String> p) {
        User u = user(p, "username");
        Project pr = project(p);
        if (pr.endorsers.containsKey(u)) throw new Refusal("已经代言过了");
        pr.endorsers.put(u, now());
        return ok("代言成功");
    }

    private Map<String, Object> buy(Map<String, String> p) {
        User u = user(p, "username");
        Reward r = reward(project(p), s(p, "repayid"));
        if (r.remain <= 0) throw new Refusal("该回报已售罄");
        return ok("订单已生成", order("buy", u, r.amount, null));
    }

    // ------------------------------------------------------------------ dongtai

    private Map<String, Object> circle(Map<String, String> p) {
        User viewer = users.get(s(p, "username"));
        Double lon = coord(s(p, "longitude")), lat = coord(s(p, "latitude"));
        if (viewer != null && lon != null && lat != null) {
            viewer.lon = lon;
            viewer.lat = lat;
        }
        List<Post> list;
        if ("2".equals(s(p, "type"))) {
            list = newest(daos.values(), d -> d.project != null);
        } else if ("2".equals(s(p, "option"))) {
            if (lon == null || lat == null) throw new Refusal("无法获取当前位置");
            list = newest(daos.values(), d -> d.user.lon != null && d.user.lat != null);
            list.sort(Comparator.comparingDouble(d -> km(lon, lat, d.user.lon, d.user.lat)));
        } else if ("3".equals(s(p, "option"))) {
            if (viewer == null) throw new Refusal("请先登录");
            list = newest(daos.values(), d -> viewer.follows.contains(d.user));
        } else {
            list = newest(daos.values(), d -> true);
        }
        return ok("", map(page(list, p), d -> daoMap(d, lon, lat)));
    }

    private Map<String, Object> toAttention() {
        List<User> list = new ArrayList<>(users.values());
        list.sort(Comparator.comparing((User u) -> u.worth).reversed());
        return ok("", map(list, u -> {
            List<Post> own = newest(daos.values(), d -> d.user == u), works = newest(cenjoys.values(), c -> c.user == u);
            return m("dao_id", own.isEmpty() ? "" : own.get(0).id, "username", u.username, "nickname", u.nickname,
                    "worth", fmt(u.worth), "represent_num", str(representNum(u)), "avatar", u.avatar,
                    "isattention", false, "thumb", map(works.subList(0, Math.min(3, works.size())),
                            c -> m("title", c.title, "large", cover(c), "small", cover(c))));
        }));
    }

    private Map<String, Object> wantList(Map<String, String> p) {
        Post d = post(true, need(p, "dao_id", "动态ID"));
        return ok("", map(page(newest(d.supports, o -> true), p), o -> m("username", o.user.username,
                "nickname", o.user.nickname, "money", fmt(o.money), "praise_num", str(likesReceived(o.user)),
                "avatar", o.user.avatar)));
    }

    private Map<String, Object> support(Map<String, String> p) {
        Post d = post(true, need(p, "dao_id", "动态ID"));
        User u = user(p, "username");
        if (d.project == null) throw new Refusal("该动态不支持打气");
        return ok("订单已生成", order("support", u, amount(s(p, "money")), d));
    }

    private Map<String, Object> paySupport(Map<String, String> p) {
        User u = user(p, "username");
        Order o = orders.get(s(p, "orderid"));
        if (o == null || o.user != u || !"support".equals(o.kind)) throw new Refusal("订单不存在");
        if (o.paid) throw new Refusal("订单已支付");
        checkPayword(u, s(p, "payword"));
        if (u.money.compareTo(o.money) < 0) throw new Refusal("余额不足");
        o.paid = true;
        u.money = u.money.subtract(o.money);
        o.post.user.money = o.post.user.money.add(o.money);
        o.post.supports.add(o);
        trades.add(new Trade(u, "1", "支持动态", o.money));
        trades.add(new Trade(o.post.user, "2", "收到支持", o.money));
        notice(o.post.user, 3, u, o.post, "收到支持", u.nickname + "支持了你 ¥" + fmt(o.money));
        return ok("支付成功");
    }

    // ------------------------------------------------------------------ messages

    private Map<String, Object> message(Map<String, String> p) {
        User u = user(p, "username");
        List<Notice> mine = newest(notices, n -> n.to == u);
        return ok("", one(m("comment", map(filter(mine, n -> n.kind == 1), n -> m("itemid", n.id, "nickname", n.nickname,
                        "type", n.postType, "addtime", clock(n.time), "postid", n.postId, "content", n.content)),
                "praise", map(filter(mine, n -> n.kind == 2), n -> m("itemid", n.id, "nickname", n.nickname,
                        "addtime", clock(n.time), "type", n.postType, "postid", n.postId)),
                "msg", map(filter(mine, n -> n.kind == 3), n -> m("itemid", n.id, "title", n.title,
                        "content", n.content, "addtime", clock(n.time))))));
    }

    private Map<String, Object> mark(Map<String, String> p) {
        User u = user(p, "username");
        int kind = num(s(p, "type"), 0);
        if ("2".equals(s(p, "option"))) {
            notices.removeIf(n -> n.to == u && n.kind == kind);
            return ok("已全部标记为已读");
        }
        if (!notices.removeIf(n -> n.to == u && n.kind == kind && n.id.equals(s(p, "itemid")))) {
            throw new Refusal("消息不存在");
        }
        return ok("已标记为已读");
    }

    // ------------------------------------------------------------------ me

    private Map<String, Object> my(Map<String, String> p) {
        User u = user(p, "username");
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        BigDecimal repay = BigDecimal.ZERO;
        for (Trade t : trades) {
            if (t.user == u && "2".equals(t.type) && t.time >= today) repay = repay.add(new BigDecimal(t.amount));
        }
        return ok("", one(m("avatar", u.avatar, "gender", u.gender, "nickname", u.nickname, "repay", fmt(repay),
                "worth", fmt(u.worth), "attention", str(u.follows.size()), "fans", str(fans(u)),
                "money", fmt(u.money), "credit", fmt(u.credit))));
    }

    private Map<String, Object> signIn(Map<String, String> p) {
        User u = user(p, "username");
        boolean first = u.signDays.add(LocalDate.now().toString());
        return ok(first ? "签到成功" : "今天已签到", one(m("url", BASE + "/member/sign.php?username=" + u.username)));
    }

    private Map<String, Object> userinfo(Map<String, String> p) {
        User u = user(p, "username");
        List<GiftEvent> received = newest(giftEvents, e -> e.to == u), sent = newest(giftEvents, e -> e.from == u);
        Set<User> givers = new LinkedHashSet<>();
        for (GiftEvent e : received) givers.add(e.from);
        return ok("", one(m("userid", u.id, "username", u.username, "nickname", u.nickname, "avatar", u.avatar,
                "worth", fmt(u.worth), "attention_num", str(u.follows.size()), "fans_num", str(fans(u)),
                "praise_num", str(likesReceived(u)), "total_gift", str(received.size() + sent.size()),
                "gender", u.gender, "receive_gift", str(received.size()), "receive_num", str(givers.size()),
                "send_gift", str(sent.size()), "vtruename", "0", "signature", u.info.getOrDefault("signature", ""))));
    }

    private Map<String, Object> userinfoMore(Map<String, String> p) {
        User u = user(p, "username");
        if ("2".equals(s(p, "type"))) {
            List<Opus> mine = filter(opuses.values(), o -> o.user == u);
            return ok("", one(m("num", str(mine.size()), "list", map(page(mine, p), o -> {
                List<Post> in = newest(cenjoys.values(), c -> c.opusid.equals(o.id));
                return m("itemid", o.id, "title", o.title, "total_opus", str(in.size()),
                        "opus_list", map(in, c -> m("thumb", cover(c), "itemid", c.id)));
            }))));
        }
        // option 1 all posts, 2 posts asking for a reward, 3 posts on projects the user endorses
        String option = s(p, "option");
        List<Post> list = newest(daos.values(), d -> d.user == u && ("2".equals(option) ? d.project != null
                : !"3".equals(option) || d.project != null && d.project.endorsers.containsKey(u)));
        return ok("", one(m("num", str(list.size()), "list", map(page(list, p), d -> daoMap(d, null, null)))));
    }

    private Map<String, Object> editAvatar(Map<String, String> p) {
        User u = user(p, "username");
        u.avatar = store(need(p, "avatar", "头像"), "1");
        return ok("头像修改成功", one(m("url", u.avatar)));
    }

    private Map<String, Object> basicinfo(Map<String, String> p) {
        User u = user(p, "username");
        Map<String, Object> info = new LinkedHashMap<>();
        for (String k : INFO_KEYS) {
            info.put(k, "nickname".equals(k) ? u.nickname : "gender".equals(k) ? u.gender : u.info.getOrDefault(k, ""));
        }
        return ok("", one(info));
    }

    private Map<String, Object> editUser(Map<String, String> p) {
        User u = user(p, "username");
        String key = s(p, "key");
        if (!INFO_KEYS.contains(key)) throw new Refusal("资料项不存在");
        if ("nickname".equals(key)) {
            u.nickname = need(p, "value", "昵称");
        } else if ("gender".equals(key)) {
            u.gender = s(p, "value");
        } else {
            u.info.put(key, s(p, "value"));
        }
        return ok("修改成功");
    }

    private Map<String, Object> myRepresent(Map<String, String> p) {
        User u = user(p, "username");
        List<Project> list = newest(projects.values(), x -> x.endorsers.containsKey(u));
        Function<Project, BigDecimal> progress = x -> x.raised.multiply(BigDecimal.valueOf(100))
                .divide(x.goal, 0, RoundingMode.HALF_UP);
        if ("2".equals(s(p, "type"))) {
            list.sort(Comparator.comparing((Project x) -> x.representMoney).reversed());
        } else if ("3".equals(s(p, "type"))) {
            list.sort(Comparator.comparing(progress).reversed());
        } else {
            list.sort(Comparator.comparing((Project x) -> x.endorsers.get(u)).reversed());
        }
        return ok("", map(list, pr -> {
            int likes = 0, comments = 0;
            for (Post d : daos.values()) {
                if (d.project == pr) {
                    likes += d.likes.size();
                    comments += d.comments.size();
                }
            }
            // DaiyanListActivity shows "进度" + percent + "%", so this percent is in whole percent.
            return m("itemid", pr.id, "title", pr.title, "intro", pr.adword, "thumb", pr.thumb,
                    "percent", progress.apply(pr).toPlainString(), "distance", String.format("%.1fKM", pr.distance),
                    "total_praise", str(likes), "total_comment", str(comments));
        }));
    }

    private Map<String, Object> myGift(Map<String, String> p) {
        User u = user(p, "username");
        boolean received = !"2".equals(s(p, "type"));
        List<GiftEvent> mine = newest(giftEvents, e -> (received ? e.to : e.from) == u);
        Map<Gift, Set<User>> byGift = new LinkedHashMap<>();
        for (GiftEvent e : mine) byGift.computeIfAbsent(e.gift, g -> new LinkedHashSet<>()).add(received ? e.from : e.to);
        return ok("", map(byGift.entrySet(), e -> m("itemid", e.getKey().id, "title", e.getKey().title,
                        "credit", fmt(e.getKey().credit), "thumb", e.getKey().thumb,
                        "list", map(e.getValue(), x -> m("avatar", x.avatar, "username", x.username)))),
                one(m("credit", fmt(u.credit), "total_num", str(mine.size()))));
    }

    private Map<String, Object> myCollect(Map<String, String> p) {
        User u = user(p, "username");
        String type = s(p, "type");
        return ok("", map(newest(collects, c -> c.user == u && (type.isEmpty() || c.type.equals(type))), c -> {
            Post x = "1".equals(c.type) ? cenjoys.get(c.itemid) : null;
            Project pr = x == null ? projects.get(c.itemid) : null;
            return m("collect_id", c.id, "itemid", c.itemid, "type", c.type,
                    "thumb", x != null ? cover(x) : pr.thumb, "title", x != null ? x.title : pr.title);
        }));
    }

    private Map<String, Object> deleteCollect(Map<String, String> p) {
        User u = user(p, "username");
        if (!collects.removeIf(c -> c.user == u && c.id.equals(s(p, "collect_id")))) throw new Refusal("收藏不存在");
        return ok("删除成功");
    }

    private Map<String, Object> charge(Map<String, String> p) {
        User u = user(p, "username");
        BigDecimal money = amount(s(p, "amount"));
        if ("2".equals(s(p, "type"))) {
            checkPayword(u, s(p, "payword"));
        } else if (!"1".equals(s(p, "type"))) {
            throw new Refusal("充值类型错误");
        }
        trades.add(new Trade(u, "3", "充值（待支付）", money));
        return ok("订单已生成", order("charge", u, money, null));
    }

    private Map<String, Object> tradingRecord(Map<String, String> p) {
        User u = user(p, "username");
        String type = s(p, "type");
        return ok("", map(newest(trades, t -> t.user == u && (type.isEmpty() || t.type.equals(type))),
                t -> m("addtime", String.valueOf(t.time), "title", t.title, "amount", t.amount, "type", t.type)));
    }

    // ------------------------------------------------------------------ settings

    private Map<String, Object> checkPassword(Map<String, String> p) {
        User u = user(p, "username");
        String value = need(p, "value", "密码");
        if ("2".equals(s(p, "type"))) {
            checkPayword(u, value);
        } else if (!u.password.equals(value)) {
            throw new Refusal("密码错误");
        }
        return ok("验证通过");
    }

    private Map<String, Object> editPayword(Map<String, String> p) {
        User u = user(p, "username");
        String pay = need(p, "payword", "支付密码");
        if (!pay.matches("\\d{6}")) throw new Refusal("支付密码须为6位数字");
        u.payword = pay;
        return ok("支付密码设置成功");
    }

    private Map<String, Object> editEmail(Map<String, String> p) {
        User u = user(p, "username");
        String email = need(p, "email", "邮箱");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Refusal("邮箱格式不正确");
        u.email = email;
        return ok("邮箱绑定成功");
    }

    private Map<String, Object> feedback(Map<String, String> p) {
        feedbacks.add(new String[] {user(p, "username").username, need(p, "content", "反馈内容"), s(p, "contact")});
        return ok("感谢您的反馈");
    }

    // ------------------------------------------------------------------ web pages

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String htmlPage(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String img(String url) {
        return "<img src=\"" + esc(url) + "\">";
    }

    /** The HTML page at a path (seeded pages, post, project, user and sign-in pages), or null. */
    private String page(String path, Map<String, String> q) {
        String[] fixed = pages.get(path);
        if (fixed != null) return htmlPage(fixed[0], "<p>" + esc(fixed[1]) + "</p>");
        Post c = cenjoys.get(s(q, "itemid"));
        Project pr = projects.get(s(q, "itemid"));
        User u = users.get(s(q, "username"));
        if ("/photo/appshow.php".equals(path) && c != null) {
            StringBuilder b = new StringBuilder("<p>" + esc(c.user.nickname) + "</p><p>" + esc(c.content) + "</p>");
            for (String url : c.pics) b.append(img(url));
            return htmlPage(c.title, b.toString());
        }
        if ("/mall/appshow.php".equals(path) && pr != null) {
            return htmlPage(pr.title, img(pr.thumb) + "<p>" + esc(pr.adword) + "</p><p>累计筹集 ¥" + fmt(pr.raised)
                    + " / ¥" + fmt(pr.goal) + "</p>");
        }
        if ("/member/userinfo.php".equals(path) && u != null) {
            return htmlPage(u.nickname, img(u.avatar) + "<p>身价 ¥" + fmt(u.worth) + "</p><p>"
                    + esc(u.info.getOrDefault("signature", "")) + "</p>");
        }
        if ("/member/sign.php".equals(path) && u != null) {
            StringBuilder b = new StringBuilder("<p>" + esc(u.nickname) + " 已签到 " + u.signDays.size() + " 天</p><ul>");
            for (String d : u.signDays) b.append("<li>").append(d).append("</li>");
            return htmlPage("签到", b.append("</ul>").toString());
        }
        return null;
    }
}
