package com.lanvevan.android.tools;

import android.app.Activity;
import android.content.Intent;

import java.util.Stack;

/**
 * The app's open activities, oldest at the bottom: BaseActivity adds each one on create and
 * removes it on destroy.
 */
public class ActivityManagerTool {
	/** 首页, where back from a screen at the bottom of the stack leads */
	public static Class<?> indexActivity;

	private static ActivityManagerTool manager;
	private final Stack<Activity> activities = new Stack<Activity>();

	private ActivityManagerTool() {
	}

	public static synchronized ActivityManagerTool getActivityManager() {
		if (manager == null) {
			manager = new ActivityManagerTool();
		}
		return manager;
	}

	public void add(Activity activity) {
		activities.remove(activity);
		activities.push(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** Whether nothing of the app lies under this activity. */
	public boolean isBottomActivity(Activity activity) {
		return !activities.isEmpty() && activities.firstElement() == activity;
	}

	/** Opens the index screen and closes this one. */
	public void backIndex(Activity activity) {
		if (indexActivity != null) {
			activity.startActivity(new Intent(activity, indexActivity));
		}
		activity.finish();
	}

	/** Finishes every open activity. */
	public void exit() {
		while (!activities.isEmpty()) {
			Activity activity = activities.pop();
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
