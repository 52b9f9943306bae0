package io.vov.vitamio;

import android.app.Activity;

/**
 * Stand-in for Vitamio's native-library check. No native player is used, so there is nothing to
 * install and the check always passes.
 */
public class LibsChecker {

    public static boolean checkVitamioLibs(Activity activity, boolean unused) {
        return true;
    }
}
