package com.solvovex;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Keeps the open activities (the base activities add themselves in onCreate and remove
 * themselves in onDestroy) so that they can be finished together.
 */
public class ExitApplication {
	private static ExitApplication instance;
	private final LinkedList<Activity> activities = new LinkedList<Activity>();

	private ExitApplication() {
	}

	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes every tracked activity. */
	public void exitAndFinishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	/** Finishes every tracked activity, then ends the process (not under Robolectric). */
	public void exitAndKillProcess(Context context) {
		exitAndFinishAllActivity();
		if (!"robolectric".equals(Build.FINGERPRINT)) {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	/** Finishes the tracked activities from the newest down to the newest instance of cls, which stays. */
	public void popAllActivityToExpectOne(Class<?> cls) {
		while (!activities.isEmpty() && !cls.isInstance(activities.getLast())) {
			activities.removeLast().finish();
		}
	}
}
