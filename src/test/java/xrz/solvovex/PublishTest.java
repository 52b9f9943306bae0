/*
 * Robolectric tests that publish posts through PublishActivity the way a user would: attach
 * pictures and videos by camera, gallery or media store, fill in title, text and category, choose
 * or manage a collection, and send. The Media provider, registered before each test, answers the
 * app's video queries from a static list of files, so helpers that add a video put its file there
 * first. Camera and gallery returns are simulated by taking the started-for-result intent from the
 * activity's shadow and feeding a result back. Results from AddZuopinjiActivity go back the same
 * way through giveBack. Outcomes are checked on screen and on the server, through
 * HttpInterfaces.search and by downloading the stored files.
 */
package xrz.solvovex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import com.solvovex.functions.mainfirst.AddZuopinjiActivity;
import com.solvovex.functions.mainfirst.PublishActivity;
import com.solvovex.functions.my.PersonInfoActivity;
import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.CenjoyDataDetailObject;
import com.solvovex.http.model.CenjoyObject;
import com.solvovex.util.view.wheel.WheelView;

/** Publishing showcase and "dao" posts, and the collections chosen for them. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * Used both to create each account and to log in with it.
     */
    private static final String PASSWORD = "abc123";
    /** A real 1x1 PNG picture. */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);
    /** A real 1x1 GIF picture. */
    private static final byte[] GIF = Base64.decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7", 0);
    /** The start of an MP4 file. */
    private static final byte[] MP4 = {0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};

    /** The device's media store: its videos, with _id = index + 1. */
    public static class Media extends ContentProvider {
        /**
         * Static, so it outlives each test and is shared by the provider and the helpers; a file's
         * position i gives it _id i + 1.
         */
        static final List<File> videos = new ArrayList<File>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Four columns per video: id, display name, absolute path and length in bytes.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE});
            for (int i = 0; i < videos.size(); i++) {
                String id = String.valueOf(i + 1);
                // A Uri ending in "media" (the whole table) returns every video; one ending in an
                // id returns just that row. With two files, a Uri ending in "2" yields only the
                // second. Selection, arguments and order are ignored.
                if ("media".equals(uri.getLastPathSegment()) || id.equals(uri.getLastPathSegment())) {
                    File f = videos.get(i);
                    cursor.addRow(new Object[] {id, f.getName(), f.getAbsolutePath(), f.length()});
                }
            }
            return cursor;
        }

        /**
         * Returning true marks the provider as loaded; every write method does nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Before
    public void media() {
        // Cleared first because the static list would otherwise carry videos over from an earlier
        // test.
        Media.videos.clear();
        // Registered under the authority "media", which MediaStore Uris use, so the app's media
        // queries reach this class.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    @Test
    public void showcasePostShowsInItsCategoryFeedAndInTheAuthorsCollections() throws IOException {
        SolvovexMainActivity main = loggedIn("13080000001");
        PublishActivity publish = openFromHome(main);
        // The home entry shows the showcase form, with a category row and a 20-picture limit.
        assertTrue(AppRun.texts(window(publish)).containsAll(Arrays.asList("可添加图片（20张）", "分类", "推荐")));

        // This post carries two pictures and a video together; the dao form in a later test
        // refuses a picture once a video is present.
        takePhoto(publish, PNG);
        pickPicture(publish, file("gallery.png", PNG));
        chooseLocalVideo(publish, file("clip.mp4", MP4));
        newCollection(publish, "Soups 0001", "Everything with broth");
        // Row 0 is the collection just created; choosing it syncs the post into it.
        collections(publish).performItemClick(null, 0, 0);
        AppRun.idle();
        AppRun.type(publish, R.id.et_name, "Tomato soup 0001");
        AppRun.type(publish, R.id.et_message, "Red and hot");
        chooseCategory(publish, "美食");
        // The top bar's right icon sends the post; success toasts and finishes the screen.
        AppRun.click(publish, R.id.iv_topbar_right);
        assertEquals("发布成功", AppRun.lastToast());
        assertTrue(publish.isFinishing());

        AppRun.click(main, R.id.home_btn_nav01);
        View home = main.findViewById(R.id.container);
        // The category strip is the first child of the bottom menu.
        ViewGroup categories = (ViewGroup) ((ViewGroup) home.findViewById(R.id.layout_menu_bottom)).getChildAt(0);
        // 美食 is child 3 here but index 2 in chooseCategory's wheel list, so the strip holds one
        // entry before the wheel's first.
        assertEquals("美食", ((TextView) categories.getChildAt(3)).getText().toString());
        categories.getChildAt(3).performClick();
        AppRun.idle();
        List<String> feed = AppRun.texts(home);
        assertTrue(feed.toString(), feed.containsAll(Arrays.asList("Tomato soup 0001", "Red and hot", "用户0001")));

        // The author's avatar in the feed opens the author's profile.
        AppRun.click(home, R.id.riv_head_pic);
        PersonInfoActivity person = AppRun.next();
        AppRun.click(person, R.id.layout_zuopin);
        // The count after the dot is the number of collections, one here.
        assertTrue(AppRun.texts(window(person)).contains("作品集·1"));
        GridView works = (GridView) person.findViewById(R.id.gv_zuopin);
        // The header fills the first row; the last cell is the add tile, the one before it the collection.
        View card = works.getAdapter().getView(works.getAdapter().getCount() - 2, null, works);
        // The card shows the collection name and a work count of 1, proving the post was synced
        // into it.
        assertEquals(Arrays.asList("Soups 0001", "1作品"), AppRun.texts(card));
    }

    @Test
    public void daoPostWithARecordedVideoShowsInTabThreesFeed() throws Exception {
        SolvovexMainActivity main = loggedIn("13080000002");
        // The third nav tab holds the dao feed in container2.
        AppRun.click(main, R.id.home_btn_nav03);
        AppRun.click(main.findViewById(R.id.container2), R.id.iv_topbar_right);
        PublishActivity publish = AppRun.next();
        // An inType of "2" selects the dao form: a 6-picture limit and no category row.
        assertEquals("2", publish.getIntent().getStringExtra("inType"));
        assertTrue(AppRun.texts(window(publish)).contains("可添加图片（6张）"));
        assertFalse(AppRun.texts(window(publish)).contains("分类"));

        recordVideo(publish, file("run.mp4", MP4));
        addTile(publish, R.id.grid_pics);
        // Once a video is attached, adding a picture is refused with a toast.
        assertEquals("不能同时发布图片和视频", AppRun.lastToast());
        tapTile(publish, R.id.grid_videos, 0);
        assertTrue(AppRun.texts(dialog()).contains("确定删除？"));
        // Cancelling the delete prompt keeps the video, so the post is sent with it.
        AppRun.click(dialog(), R.id.cancel_btn);
        AppRun.type(publish, R.id.et_message, "Morning run 0002");
        // The dao form sends with only text: no title or category is asked for.
        AppRun.click(publish, R.id.iv_topbar_right);
        assertEquals("发布成功", AppRun.lastToast());
        assertTrue(publish.isFinishing());

        // The feed reloads on a later show only once its 600 ms reload lock has opened again.
        Thread.sleep(700);
        AppRun.idle();
        // Leaving the tab and coming back is what triggers the reload.
        AppRun.click(main, R.id.home_btn_nav01);
        AppRun.click(main, R.id.home_btn_nav03);
        List<String> feed = AppRun.texts(main.findViewById(R.id.container2));
        assertTrue(feed.toString(), feed.containsAll(Arrays.asList("用户0002", "Morning run 0002")));
    }

    @Test
    public void collectionsAreListedPickedCreatedEditedAndDeleted() {
        SolvovexMainActivity main = loggedIn("13080000003");
        PublishActivity publish = openFromHome(main);
        // A new account starts with no collections.
        assertEquals(0, collections(publish).getCount());
        newCollection(publish, "Trips", "Where I went");
        newCollection(publish, "Food", "What I ate");
        // Collections are listed in the order they were created.
        assertEquals(Arrays.asList("Trips", "Food"), names(collections(publish)));

        collections(publish).performItemClick(null, 0, 0);
        AppRun.idle();
        // Choosing a collection reveals the chosen-collection row with its name.
        assertEquals(View.VISIBLE, publish.findViewById(R.id.layout_zuopinji1).getVisibility());
        assertTrue(AppRun.texts(window(publish)).contains("Trips"));

        AppRun.click(publish, R.id.layout_zuopinji);
        // Peeking leaves the started intent in place for AppRun.next, while the record keeps the
        // request for giveBack.
        IntentForResult edit = shadowOf(publish).peekNextStartedActivityForResult();
        AddZuopinjiActivity screen = AppRun.next();
        assertEquals(Arrays.asList("编辑专辑", "保存", "Trips", "Where I went"),
                AppRun.texts(window(screen)).subList(0, 4));
        AppRun.type(screen, R.id.et_name, "Trips 2026");
        AppRun.type(screen, R.id.et_jianjie, "Three weeks in the hills");
        AppRun.click(screen, R.id.tv_topbar_right);
        assertEquals("修改成功", AppRun.lastToast());
        // Handing the result back makes the publish screen reload its list, which now shows the
        // new name.
        giveBack(publish, edit, screen);
        assertEquals(Arrays.asList("Trips 2026", "Food"), names(collections(publish)));

        // Picked again so that tapping the row opens the editor for this collection.
        collections(publish).performItemClick(null, 0, 0);
        AppRun.idle();
        AppRun.click(publish, R.id.layout_zuopinji);
        IntentForResult delete = shadowOf(publish).peekNextStartedActivityForResult();
        screen = AppRun.next();
        // The fourth text holds the edited introduction, so the earlier edit reached the server.
        assertEquals("Three weeks in the hills", AppRun.texts(window(screen)).get(3));
        AppRun.click(screen, R.id.layout_btn_shanchu);
        assertTrue(screen.isFinishing());
        giveBack(publish, delete, screen);
        // After the delete, the chosen-collection row is hidden and only the other collection
        // remains.
        assertEquals(View.GONE, publish.findViewById(R.id.layout_zuopinji1).getVisibility());
        assertEquals(Arrays.asList("Food"), names(collections(publish)));
    }

    @Test
    public void publishScreenAsksForFilesTextCategoryAndTitleInTurn() throws IOException {
        SolvovexMainActivity main = loggedIn("13080000004");
        PublishActivity publish = openFromHome(main);
        // Sending checks, in turn: files, text, category, title; each press shows the first check
        // that fails.
        AppRun.click(publish, R.id.iv_topbar_right);
        assertEquals("请上传图片或视频", AppRun.lastToast());
        pickPicture(publish, file("check.png", PNG));
        AppRun.click(publish, R.id.iv_topbar_right);
        assertEquals("请填写内容", AppRun.lastToast());
        AppRun.type(publish, R.id.et_message, "Some text");
        AppRun.click(publish, R.id.iv_topbar_right);
        assertEquals("请选择分类", AppRun.lastToast());
        chooseCategory(publish, "旅行");
        AppRun.click(publish, R.id.iv_topbar_right);
        assertEquals("请填写标题", AppRun.lastToast());
        assertFalse(publish.isFinishing());
        // No post with that text was stored.
        assertTrue(posts("Some text").isEmpty());
        // PublishActivity started with no intent extras finishes itself at once.
        assertTrue(Robolectric.buildActivity(PublishActivity.class).create().get().isFinishing());

        // A collection needs a title and a text.
        AppRun.click(publish, R.id.tv_sync);
        AppRun.click(dialog(), R.id.tv_create);
        AddZuopinjiActivity screen = AppRun.next();
        // The add screen hides the delete button that the edit screen shows.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_btn_shanchu).getVisibility());
        AppRun.click(screen, R.id.tv_topbar_right);
        assertEquals("标题不能为空", AppRun.lastToast());
        AppRun.type(screen, R.id.et_name, "Untitled");
        AppRun.click(screen, R.id.tv_topbar_right);
        assertEquals("内容不能为空", AppRun.lastToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void everyFileIsUploadedAsAddedAndOnlyUploadedOnesAreSent() throws IOException {
        SolvovexMainActivity main = loggedIn("13080000005");
        PublishActivity publish = openFromHome(main);
        takePhoto(publish, PNG);
        // A zero-byte file fails to upload and shows 文件不能为空.
        File broken = file("broken.png", new byte[0]);
        pickPicture(publish, broken);
        assertEquals("文件不能为空", AppRun.lastToast());

        // The file that failed offers retry or delete; once it can be read, retry uploads it.
        tapTile(publish, R.id.grid_pics, 1);
        assertTrue(AppRun.texts(dialog()).contains("文件未上传，重新上传或删除？"));
        // The same path now holds a GIF, so the retry uploads it and it is kept with a .gif name.
        write(broken, GIF);
        AppRun.click(dialog(), R.id.commit_btn);

        // This empty file fails and is never retried, so it is left out of the post.
        pickPicture(publish, file("empty.png", new byte[0]));
        chooseLocalVideo(publish, file("clip5.mp4", MP4));
        AppRun.type(publish, R.id.et_name, "Order 0005");
        AppRun.type(publish, R.id.et_message, "Files in order");
        chooseCategory(publish, "萌宠");
        AppRun.click(publish, R.id.iv_topbar_right);
        // A failed file prompts for confirmation before sending.
        assertTrue(AppRun.texts(dialog()).contains("有文件未上传成功，确定发布？"));
        AppRun.click(dialog(), R.id.commit_btn);
        assertEquals("发布成功", AppRun.lastToast());

        List<CenjoyObject> posts = posts("Order 0005");
        assertEquals(1, posts.size());
        List<HashMap<String, String>> pictures = posts.get(0).getPicture_list();
        // Two pictures: the photo and the retried file; the empty one is not sent.
        assertEquals(2, pictures.size());
        // Pictures go up as type 1 (kept by their content), videos as type 2 (kept as mp4).
        String photo = pictures.get(0).get("big_thumb"), retried = pictures.get(1).get("big_thumb");
        assertTrue(photo.endsWith(".png") && retried.endsWith(".gif"));
        // Each stored file is downloaded and compared byte for byte with what was written.
        assertArrayEquals(PNG, fetch(photo));
        assertArrayEquals(GIF, fetch(retried));
        assertEquals(1, posts.get(0).getVideo().size());
        String video = posts.get(0).getVideo().get(0).get("video");
        assertTrue(video.endsWith(".mp4"));
        assertArrayEquals(MP4, fetch(video));
    }

    // ---------------------------------------------------------------- the user's steps

    private static SolvovexMainActivity loggedIn(String mobile) {
        SolvovexMainActivity main = AppRun.startMain();
        // The account is created after the main activity starts and before logging in through its
        // UI.
        AppRun.newUser(mobile, PASSWORD);
        AppRun.login(main, mobile, PASSWORD);
        return main;
    }

    /** The home tab's camera button. */
    private static PublishActivity openFromHome(SolvovexMainActivity main) {
        AppRun.click(main, R.id.home_btn_nav01);
        AppRun.click(main.findViewById(R.id.container), R.id.iv_topbar_right);
        // The top bar's right icon on the home container starts PublishActivity.
        return AppRun.next();
    }

    private static void tapTile(PublishActivity publish, int grid, int position) {
        ((GridView) publish.findViewById(grid)).performItemClick(null, position, position);
        AppRun.idle();
    }

    private static void addTile(PublishActivity publish, int grid) {
        // The add tile is taken to be the last cell, so its index is the count minus one.
        tapTile(publish, grid, ((GridView) publish.findViewById(grid)).getCount() - 1);
    }

    /** 拍照: the camera writes the picture to the file the app named and returns. */
    private static File takePhoto(PublishActivity publish, byte[] picture) throws IOException {
        addTile(publish, R.id.grid_pics);
        AppRun.click(dialog(), R.id.tv_by_phone);
        // get, unlike peek, consumes the started intent.
        IntentForResult camera = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The app names the output file through EXTRA_OUTPUT; its bytes are written before
        // RESULT_OK is delivered, with no result data, because the app reads that file.
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        write(photo, picture);
        shadowOf(publish).receiveResult(camera.intent, Activity.RESULT_OK, null);
        AppRun.idle();
        return photo;
    }

    /** 从相册选取: the gallery returns the chosen picture's Uri. */
    private static void pickPicture(PublishActivity publish, File picture) {
        addTile(publish, R.id.grid_pics);
        AppRun.click(dialog(), R.id.tv_by_email);
        IntentForResult gallery = shadowOf(publish).getNextStartedActivityForResult();
        // The gallery is opened through a chooser; the result returns a file Uri.
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        shadowOf(publish).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AppRun.idle();
    }

    /** 录制视频: the camera keeps the video in the media store and returns its content Uri. */
    private static void recordVideo(PublishActivity publish, File video) {
        addTile(publish, R.id.grid_videos);
        AppRun.click(dialog(), R.id.tv_by_phone);
        IntentForResult camera = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        // Added before building the Uri, so the id equals the list size, for example "1" for the
        // first video, which the provider answers with that row.
        Media.videos.add(video);
        Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + Media.videos.size());
        shadowOf(publish).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(uri));
        AppRun.idle();
    }

    /** 从本地获取视频: the app lists the media store's videos and the user taps one. */
    private static void chooseLocalVideo(PublishActivity publish, File video) {
        // Added before the picker opens so its list includes the file; the last position is the
        // file just added, since the provider lists videos in order.
        Media.videos.add(video);
        addTile(publish, R.id.grid_videos);
        AppRun.click(dialog(), R.id.tv_by_email);
        ListView list = (ListView) dialog().findViewById(R.id.lv_zhuanji);
        list.performItemClick(null, Media.videos.size() - 1, 0);
        AppRun.idle();
    }

    private static void chooseCategory(PublishActivity publish, String name) {
        AppRun.click(publish.findViewById(R.id.layout_category), R.id.layout_content);
        // The order of the category wheel; an unknown name gives indexOf -1.
        List<String> names = Arrays.asList("女神", "男神", "美食", "二次元", "萌宠", "健身", "校园", "旅行");
        ((WheelView) dialog().findViewById(R.id.pv_target)).setCurrentItem(names.indexOf(name));
        AppRun.click(dialog(), R.id.tv_show_ok);
    }

    /** 同步至我的作品集: the collection list. */
    private static ListView collections(PublishActivity publish) {
        // Each call taps the sync row again, opening a new dialog whose list is returned.
        AppRun.click(publish, R.id.tv_sync);
        return (ListView) dialog().findViewById(R.id.lv_zhuanji);
    }

    /** 新建专辑 in the collection list. */
    private static void newCollection(PublishActivity publish, String title, String text) {
        collections(publish);
        AppRun.click(dialog(), R.id.tv_create);
        AddZuopinjiActivity screen = AppRun.next();
        assertTrue(AppRun.texts(window(screen)).contains("添加专辑"));
        AppRun.type(screen, R.id.et_name, title);
        AppRun.type(screen, R.id.et_jianjie, text);
        AppRun.click(screen, R.id.tv_topbar_right);
        // Saving toasts and finishes the add screen.
        assertEquals("添加成功", AppRun.lastToast());
        assertTrue(screen.isFinishing());
    }

    /** Android hands the finished screen's result back to the one that asked for it. */
    private static void giveBack(Activity to, IntentForResult asked, Activity finished) {
        // Delivers the finished screen's result code and data for the recorded request, then runs
        // queued work so the list refreshes.
        shadowOf(to).receiveResult(asked.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        AppRun.idle();
    }

    // ---------------------------------------------------------------- what is seen and stored

    private static View window(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static View dialog() {
        return AppRun.lastDialog().getWindow().getDecorView();
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            // The first text of each row is the collection name.
            names.add(AppRun.texts(list.getAdapter().getView(i, null, list)).get(0));
        }
        return names;
    }

    /** The server's showcase posts found by a word of their title or text. */
    private static List<CenjoyObject> posts(String word) {
        HttpInterfaces interfaces = new HttpInterfaces(RuntimeEnvironment.getApplication());
        // The posts are the data list of the search result.
        return ((CenjoyDataDetailObject) interfaces.search(word, "1", "1", "10")).getData();
    }

    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static File file(String name, byte[] content) throws IOException {
        // Files live in the app's cache directory.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        write(f, content);
        return f;
    }

    private static void write(File f, byte[] content) throws IOException {
        // Parent folders are created first; FileOutputStream truncates the file, so a later write
        // replaces the earlier content.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content);
        }
    }
}
