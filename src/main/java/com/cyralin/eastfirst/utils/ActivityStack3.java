package com.cyralin.eastfirst.utils;

import android.app.Activity;

import com.cyralin.eastfirst.business.offdownload.view.activity.OffLineDownloadActivity;
import com.cyralin.eastfirst.business.offdownload.view.activity.OffLineReadActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack3 {
    /**
     * 记录Activity路由栈
     */
    private static List<Activity> activityStack = new ArrayList<>();


    public static void push(Activity activity){
        if (activityStack != null) {
            activityStack.add(activity);
        }
    }

    public static boolean hasOffLineDownloadActivity(){
        boolean isExist = false;
        if(activityStack != null){
            for(Activity activity : activityStack){
                if(activity instanceof OffLineDownloadActivity){
                    return true;
                }
            }
        }
        return isExist;
    }

    public static boolean hasOffLineReadActivity(){
        boolean isExist = false;
        if(activityStack != null){
            for(Activity activity : activityStack){
                if(activity instanceof OffLineReadActivity){
                    return true;
                }
            }
        }
        return isExist;
    }

}
