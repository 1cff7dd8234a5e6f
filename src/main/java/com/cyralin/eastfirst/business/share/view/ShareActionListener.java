/*
 * Implements ShareCallback by overload. The two-argument call reports a cancel, the map call
 * counts a success and reports it, and the Throwable call reports a failure. None of them reads
 * platform, action, the result map or the error.
 */
package com.cyralin.eastfirst.business.share.view;

import android.app.Activity;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.share.platform.action.ShareCallback;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.HashMap;

/**
 * Tells the user how a share ended and counts successful shares ("share_success_count", read by
 * ShareRewardPresenter).
 */
public class ShareActionListener implements ShareCallback {
    private Activity activity;

    public ShareActionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareResult(String platform, int action) {
        AppUtils.showToast(activity.getString(R.string.detail_share_cancel));
    }

    @Override
    public void onShareResult(String platform, int action, HashMap<String, Object> result) {
        // The counter is read, incremented and written back: a stored 2 becomes 3, and a missing
        // key counts from 0. The counter uses the application context, while the toast texts come
        // from the activity.
        int count = NewsPreferences.getInt(AppUtils.getContext(), "share_success_count", 0);
        NewsPreferences.putInt(AppUtils.getContext(), "share_success_count", count + 1);
        AppUtils.showToast(activity.getString(R.string.detail_share_success));
    }

    @Override
    public void onShareResult(String platform, int action, Throwable error) {
        AppUtils.showToast(activity.getString(R.string.detail_share_failed));
    }
}
