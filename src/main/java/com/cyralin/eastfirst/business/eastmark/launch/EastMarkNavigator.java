/*
 * Starts the account center, search and featured screens from an Activity, each only when
 * ClickUtils.isNotFastClick() returns true. The center screen receives the account's name,
 * subscription state, image URL, id and original flag as extras, built either from a second-level
 * subscribe info or from an official-account object.
 */
package com.cyralin.eastfirst.business.eastmark.launch;

import android.app.Activity;
import android.content.Intent;

import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoOffitialAccountBO;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.channel.view.activity.DongFangHaoJingXuanActivity;
import com.cyralin.eastfirst.business.channel.view.activity.DongFangHaoSearchActivity;
import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkCenterActivity;
import com.cyralin.eastfirst.utils.ClickUtils;

public class EastMarkNavigator {
    /**
     * String form of the page size 20, the same size the presenter compares page lengths against.
     */
    public static final String pageSize = String.valueOf(20);

    public static void openCenter(Activity activity, DongFangHaoSubscribeSecondLevelInfo info) {
        // Every open method checks the click guard before building anything, so a rejected click
        // starts no screen.
        if (ClickUtils.isNotFastClick()) {
            Intent intent = createCenterIntent(activity, info);
            activity.startActivity(intent);
        }
    }

    public static void openCenterForResult(Activity activity, DongFangHaoSubscribeSecondLevelInfo info, int reqCode) {
        if (ClickUtils.isNotFastClick()) {
            Intent intent = createCenterIntent(activity, info);
            activity.startActivityForResult(intent, reqCode);
        }
    }

    /**
     * Builds the intent without the click guard; callers using it directly must apply their own.
     */
    public static Intent createCenterIntent(Activity activity, DongFangHaoSubscribeSecondLevelInfo info) {
        Intent intent = new Intent(activity, EastMarkCenterActivity.class);
        intent.putExtra("east_name", info.getName());
        // Here the subscription state is an int and 1 means subscribed; the account-object variant
        // below compares the string "1" instead.
        intent.putExtra("east_subscri_state", info.getIsdy() == 1);
        intent.putExtra("east_url", info.getImg());
        intent.putExtra("east_id", info.getId());
        // Always true for every launch from this class.
        intent.putExtra("east_from", true);
        intent.putExtra("east_origin", info.getIsoriginal() == 1);
        return intent;
    }

    /**
     * Duplicates the extras of createCenterIntent but reads them from an official-account object,
     * whose isdy is a string.
     */
    public static void openCenterFromAccount(Activity activity, DongFangHaoOffitialAccountBO bo) {
        if (ClickUtils.isNotFastClick()) {
            Intent intent1 = new Intent(activity, EastMarkCenterActivity.class);
            intent1.putExtra("east_name", bo.getName());
            // A null or any value other than "1" yields false.
            intent1.putExtra("east_subscri_state", "1".equals(bo.getIsdy()));
            intent1.putExtra("east_url", bo.getImg());
            intent1.putExtra("east_id", bo.getId());
            intent1.putExtra("east_from", true);
            intent1.putExtra("east_origin", bo.getIsoriginal() == 1);
            activity.startActivity(intent1);
        }
    }

    /**
     * Search and featured screens are opened with no extras.
     */
    public static void openSearch(Activity activity) {
        if (ClickUtils.isNotFastClick()) {
            Intent intent = new Intent(activity, DongFangHaoSearchActivity.class);
            activity.startActivity(intent);
        }
    }

    public static void openJingXuan(Activity activity) {
        if (ClickUtils.isNotFastClick()) {
            Intent intent = new Intent(activity, DongFangHaoJingXuanActivity.class);
            activity.startActivity(intent);
        }
    }
}
