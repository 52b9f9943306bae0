package xrz.solvovex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;

import com.solvovex.http.HttpInterfaces;
import com.solvovex.http.model.BaseDataObject;

/**
 * Runs the app in Robolectric the way Android does: the application, then the launcher, with the
 * local server stand-in answering through the JVM's proxy setting. Server calls run at once on
 * execute(), so a click followed by {@link #idle()} has its reply on screen.
 */
public final class AppRun {

    private static AppServer server;

    private AppRun() {
    }

    /**
     * The server stand-in, started once per JVM on stubs/seed.txt plus the tests' accounts with money
     * (funded-seed.txt), and the proxy setting that points the app at it.
     */
    public static AppServer server() {
        if (server == null) {
            try {
                Path seed = Files.createTempFile("seed", ".txt");
                Files.write(seed, Files.readAllBytes(Paths.get("stubs/seed.txt")));
                try (InputStream funded = AppRun.class.getResourceAsStream("/funded-seed.txt")) {
                    Files.write(seed, funded.readAllBytes(), StandardOpenOption.APPEND);
                }
                System.setProperty("appserver.seed", seed.toString());
                server = AppServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return server;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the launcher activity. */
    public static SplashActivity launch() {
        server();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Opens the activity that the app asked to start last, or null when it asked for none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** From the launcher to the main screen: splash, its 2 s, then the guide's skip on a first run. */
    public static SolvovexMainActivity startMain() {
        launch();
        idleFor(2000);
        Activity activity = next();
        if (activity instanceof GuideActivity) {
            activity.findViewById(R.id.tv_skip).performClick();
            activity = next();
        }
        return (SolvovexMainActivity) activity;
    }

    /** Makes an account on the server through the app's own HttpInterfaces (send_msg, register). */
    public static void newUser(String mobile, String password) {
        AppServer server = server();
        HttpInterfaces interfaces = new HttpInterfaces(RuntimeEnvironment.getApplication());
        interfaces.sendCode(mobile, "0", "");
        BaseDataObject result = interfaces.register(mobile, server.lastCode(mobile), password, password, "");
        if (result == null || result.getStatus() != 1) {
            throw new IllegalStateException("register " + mobile + ": " + (result == null ? null : result.getMessage()));
        }
    }

    /**
     * From the main screen, the "me" tab opens the login screen; the given account logs in there,
     * and the main screen comes back on that tab. Returns the login screen.
     */
    public static Activity login(SolvovexMainActivity main, String mobile, String password) {
        click(main, R.id.home_btn_nav05);
        Activity login = next();
        type(login, R.id.edt_username, mobile);
        type(login, R.id.edt_pwd, password);
        click(login, R.id.btn_login);
        return login;
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Clicks the first visible view under root whose text is the given one. */
    public static void clickText(View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text + " in " + texts(root));
        }
        view.performClick();
        idle();
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The texts of the visible text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** One line that names the screen and shows its visible texts. */
    public static String describe(Activity activity) {
        return activity.getClass().getSimpleName() + ": " + texts(activity.getWindow().getDecorView());
    }
}
