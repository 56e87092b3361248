/*
 * Keeps one process-wide list of activities so that exit() can finish them together. getInstance
 * builds the shared instance on first call, under the class lock. Only activities that call
 * addActivity are covered.
 */
package com.torvivo.metalapp.activity;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的界面，退出时一起关闭（不结束进程）。
 */
public class ExitApplication {

    private static ExitApplication instance;

    private final List<Activity> activityList = new LinkedList<Activity>();

    public static synchronized ExitApplication getInstance() {
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /** 关闭所有已记录的界面 */
    public void exit() {
        // Activities that are already finishing are skipped, so finish is not called on them
        // again. The list is emptied afterwards, so a later exit starts from nothing.
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
