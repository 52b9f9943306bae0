package xrz.solvovex;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
