package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK sign-in platform. Nothing is asked of any outside service: showing the
 * user signs in at once as this platform's one local identity (user id "&lt;name&gt;-local") and
 * reports it to the action listener.
 */
public class Platform {

    private static final int ACTION_SHOW_USER = 1;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public boolean isValid() {
        return isAuthValid();
    }

    public boolean isAuthValid() {
        return db.getToken() != null;
    }

    public void removeAccount() {
        db.clear();
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Single sign-on through an installed client; the stand-in has none, so this changes nothing. */
    public void SSOSetting(boolean disable) {
    }

    /** Signs in as the local identity and gives its fields to the listener. */
    public void showUser(String account) {
        db.put("userId", name + "-local");
        db.put("nickname", name + " user");
        db.put("icon", "");
        db.put("token", name + "-local-token");
        if (listener != null) {
            listener.onComplete(this, ACTION_SHOW_USER, new HashMap<String, Object>(db.fields));
        }
    }
}
