/*
 * Holds the activity list fetched from the server in a process-wide singleton, checks whether it
 * differs from the list last shown, and shows it in an image gallery dialog. fetchActivities
 * replaces the list when its subscriber completes. If the new ids differ from those saved in
 * preferences, it posts code 63 through NotifyHub. showDialog then displays the list and saves the
 * joined ids so the same list is not reported again, and tabs stay disabled until the dialog is
 * dismissed. The remaining methods are one-step launchers that open in-app pages for a url.
 */
package com.cyralin.eastfirst.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.nativeh5.view.activity.AppRecommendActivity;
import com.cyralin.eastfirst.business.nativeh5.view.activity.CommonH5Activity;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.common.api.CallbackSubscriber;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.ActivityEntity;
import com.cyralin.eastfirst.common.domain.model.ActivityEntity1;
import com.cyralin.eastfirst.common.domain.model.ActivityModel;
import com.cyralin.eastfirst.common.view.activity.InviteShowRewardActivity;
import com.cyralin.eastfirst.common.view.widget.dialog.ImageGalleryActivityDialog;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.TabState;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理活动弹窗及相关页面跳转
 */

public class ActivityRewardManager {

    private static ActivityRewardManager instance;
    /**
     * Null until the first completed fetch that carried an entity, then replaced whole on each
     * such fetch; showDialog, hasNewActivities and buildActivityIds all read it.
     */
    private List<ActivityEntity> activities;

    /**
     * Built once and reused by showDialog until its own dismissal clears it, so the next show
     * after a dismissal builds a fresh dialog from the current list.
     */
    private ImageGalleryActivityDialog galleryDialog;


    private ActivityRewardManager() {

    }

    /**
     * Lazily creates the single instance; all state below, including the shown ids, lives as long
     * as the process.
     */
    public static ActivityRewardManager getInstance() {
        if (instance == null) {
            instance = new ActivityRewardManager();
        }
        return instance;
    }

    public void fetchActivities() {
        new ActivityModel().fetchActivityList(new ActivityListSubscriber());
    }


    public void postStatistics(String type, String activityId) {
        new ActivityModel().postActivityStastais(type, activityId);
    }

    /**
     * Posts the statistics call at most once per id per process, because the id is remembered
     * right after.
     */
    private void markShown(String id) {
        if (!isShown(id)) {
            postStatistics("0", "0");
            shownActivityIds.add(id);
        }
    }

    /**
     * Requires a non-empty list, because the first entry's id is read right after showing; call
     * hasNewActivities first.
     */
    public void showDialog(Context context) {
        if(galleryDialog==null){
            ImageGalleryActivityDialog.Builder builder= new ImageGalleryActivityDialog.Builder(context);
            builder.setImageData(activities);
            galleryDialog=builder.create();
        }
        galleryDialog.show();

        markShown(activities.get(0).getId());

        // Saving the current joined ids makes hasNewActivities return false until a later fetch
        // brings a different list.
        NewsPreferences.putString(context, "activity_ids", buildActivityIds());

        galleryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clears the field only if it still refers to this dialog, so a newer dialog
                // stored there is kept.
                if (galleryDialog == dialogInterface) {
                    galleryDialog = null;
                }
                TabState.setEnabled(true);
            }
        });
        TabState.setEnabled(false);
    }

    public boolean hasNewActivities(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return false;
        }

        if (activities == null || activities.size() == 0) {
            return false;
        }


        // The comparison uses the ordered joined ids, so a saved "a@b@" does not match a fetch
        // returning b then a ("b@a@"), and that counts as new.
        if (NewsPreferences.getString(context, "activity_ids", "").equals(buildActivityIds())) {
            return false;
        }

        return true;
    }

    /**
     * Joins every id with a trailing "@", e.g. ids 7 and 9 give "7@9@"; with no list it returns an
     * empty string.
     */
    private String buildActivityIds() {
        String ids = "";
        if (activities == null) {
            return ids;
        }

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < activities.size(); i++) {
            builder.append(activities.get(i).getId()).append("@");
        }
        ids = builder.toString();
        return ids;
    }

    /**
     * Kept in memory only, so after a restart every activity counts as not yet shown.
     */
    List<String> shownActivityIds = new ArrayList<>();

    class ActivityListSubscriber extends CallbackSubscriber {

        /**
         * onNext sets this and onCompleted reads it; each fetch uses a new subscriber, so a fetch
         * that emits nothing leaves the previous list in place.
         */
        ActivityEntity1 entity;

        @Override
        public void onNext(Object o) {
            this.setEntity((ActivityEntity1) o);
        }

        @Override
        public void onError(Throwable e) {

        }

        public void setEntity(ActivityEntity1 t) {
            this.entity = t;
        }

        @Override
        public void onCompleted() {
            if (entity != null) {
                activities = entity.getData();

                if (activities != null && activities.size() > 0) {
                    // Uses the application context because the subscriber has none of its own.
                    if (hasNewActivities(AppUtils.getContext()))
                        NotifyHub.getInstance().postCode(63);
                }
            }
        }
    }

    public void openMallUrl(Context context, String url) {
        Intent intent = new Intent(context, MallAndHuodongActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("from", "activity");
        context.startActivity(intent);
    }

    public void openMakeMoneyStrategy(Context context) {

        Bundle bundle = new Bundle();
        String url = AppUtils.getString(R.string.url_makemoney_strategy);
        bundle.putString("url", url);
        MallAndHuodongActivity.start(context, bundle);
    }

    public void openGoldMall(Context context) {

        // Opens nothing unless the account manager has a current login and the logged-in flag is
        // also set.
        if (AccountManager.getInstance(context).getCurrentLoginInfo(context) != null && SystemInfoUtils.isUserLoggedIn()) {

            String url = ApiUrls.moneyRankUrl + "?accid=" + SystemInfoUtils.getUserId();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            MallAndHuodongActivity.start(context, bundle);
        }
    }

    public void openH5(Context context, String url) {
        Intent intent = new Intent(context, CommonH5Activity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public void openAppRecommend(Context context, String url) {
        Intent i=new Intent(context, AppRecommendActivity.class);
        i.putExtra("url",url);
        context.startActivity(i);
    }

    public void openGoldExplain(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("url", ApiUrls.goldExplainUrl);
        bundle.putString("from", "goldExplain");
        MallAndHuodongActivity.start(context, bundle);
    }


    public void openUrl(Context context, String url) {
        openH5(context, url);
    }

    public void openWebPage(Context context, String url) {
        JumpUtils.shareWithDefaults(context, url);
    }

    public void openLogin(Context context, String url) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("from", 5);
        intent.putExtra("extra", url);
        context.startActivity(intent);
    }

    public void openInviteReward(Context context, String url) {
        Intent intent = new Intent(context, InviteShowRewardActivity.class);
        intent.putExtra("enter_showreward_key", url);
        context.startActivity(intent);
    }

    public boolean isShown(String id) {
        return shownActivityIds.contains(id);
    }

    /**
     * 打开带有标题的网页
     */
    public void openTitledWebPage(Context context, String title, String url) {
        JumpUtils.openYangzi(context, title, url);
    }


}
