package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Stand-in for RongCloud's kit context: the application context, available after
 * {@link RongIM#init(Context)}.
 */
public class RongContext extends ContextWrapper {

    private static RongContext instance;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        instance = new RongContext(context.getApplicationContext());
    }

    /** The kit context, or null before RongIM.init. */
    public static RongContext getInstance() {
        return instance;
    }
}
