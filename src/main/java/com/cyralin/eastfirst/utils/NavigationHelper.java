/*
 * Static entry points that forward activity bookkeeping to the ActivityStack2 singleton. They add
 * checks for specific screens by canonical class name, a way back to MainActivity, and a static
 * currentTab value that isMainWithStack reads. The open-screen checks only see activities
 * registered through addActivity and not yet removed.
 */
package com.cyralin.eastfirst.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkCenterActivity;
import com.cyralin.eastfirst.business.offdownload.view.activity.OffLineDownloadActivity;
import com.cyralin.eastfirst.common.view.activity.MainActivity;
import com.toutiao.yangtse.R;

public class NavigationHelper {

    /**
     * Set by callers; isMainWithStack treats the value 1 as the tab that uses the stacked
     * activities.
     */
    public static int currentTab;

    public static void addActivity(Activity activity) {
        ActivityStack2.getInstance().addActivity(activity);
    }

    public static void removeActivity(Activity activity) {
        ActivityStack2.getInstance().removeActivity(activity);
    }

    /**
     * Finishes every tracked activity whose canonical name is not MainActivity's, so MainActivity
     * stays open.
     */
    public static void finishActivitiesExceptMain() {
        ActivityStack2.getInstance().finishAllExcept(MainActivity.class.getCanonicalName());
    }

    /**
     * The context must be an Activity, because it is cast to one to set the slide transition after
     * the start.
     */
    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP finishes the activities above an existing MainActivity in the task, so
        // MainActivity becomes the top screen instead of a new copy being stacked above them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public static boolean isMainActivityOpen() {
        return ActivityStack2.getInstance()
                .hasActivity(MainActivity.class.getCanonicalName());
    }

    public static boolean isOffLineDownloadOpen() {
        return ActivityStack2.getInstance()
                .hasActivity(OffLineDownloadActivity.class.getCanonicalName());
    }

    public static boolean isEastMarkCenterOpen() {
        return ActivityStack2.getInstance()
                .hasActivity(EastMarkCenterActivity.class.getCanonicalName());
    }

    /**
     * 指定className的Activity是否已经被打开
     *
     * @param className 类的全路径
     * @return true 已打开，false 没有打开
     */
    public static boolean isActivityOpen(String className) {
        return ActivityStack2.getInstance().hasActivity(className);
    }

    /**
     * 添加一个被压栈的Activity
     * @param activity
     */
    public static void addStackedActivity(Activity activity){
        ActivityStack2.getInstance().addStackedActivity(activity);
    }

    /**
     * 移除一个被压栈的Activity
     * @param activity
     */
    public static void removeStackedActivity(Activity activity){
        ActivityStack2.getInstance().removeStackedActivity(activity);
    }

    /**
     * 结束压栈的Activity，只保留第一个在底部的被压栈的Activity
     */
    public static void finishStackedActivities(){
        ActivityStack2.getInstance().finishStackedActivities();
    }

    /**
     * 获取被压栈的Activity的数量
     * @return 压栈的Activity的数量
     */
    public static int getStackedActivityCount(){
        return ActivityStack2.getInstance().getStackedActivityCount();
    }

    /**
     * 当前tab为1且压栈的Activity多于一个
     * @return 满足时为true, 否则为false
     */
    public static boolean isMainWithStack(){
        // Example: currentTab 1 with two stacked activities gives true, while one stacked activity
        // or any other tab gives false.
        return currentTab == 1 && getStackedActivityCount() > 1;
    }
}
