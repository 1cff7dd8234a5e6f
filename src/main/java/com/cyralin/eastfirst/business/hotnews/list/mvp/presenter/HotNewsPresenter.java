/*
 * Loads hot-news pages through TopNewsRequest and pushes either the results or a load state to the
 * view. It also shares a chosen item by calling shareToWeChat on a ShareDispatcher. The page
 * counter, the hasLoaded flag and pendingNews are shared between the load path, the NewsSubscriber
 * callbacks and the login dialog listener. A logged-out user whose share flag is still set sees a
 * login tip once: choosing login opens LoginActivity, and cancelling shares the stored item.
 */
package com.cyralin.eastfirst.business.hotnews.list.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.business.hotnews.list.mvp.HotNewsCallbacks;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.hotnews.repository.remote.TopNewsRequest;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.share.data.model.ShareParams;
import com.cyralin.eastfirst.business.share.platform.action.ShareDispatcher;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.view.widget.dialog.ShareLoginTipDialog;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.preference.FirstRunPreference;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * Description: 实现进行相关业务的处理
 */

public class HotNewsPresenter implements HotNewsCallbacks.HotNewsActionListener {

    private ShareDispatcher shareHelper;
    private TopNewsInfo pendingNews;
    /**
     * Set true after the first result reaches showNews and never cleared here. From then on, empty
     * or failed loads show the no-more-data state instead of a load-state error, even after page
     * is reset to 1.
     */
    private boolean hasLoaded;
    private int page = 1;

    private TopNewsRequest newsRequest;


    private Context context;
    private HotNewsCallbacks.HotNewsViewCallbacks view;


    public HotNewsPresenter(HotNewsCallbacks.HotNewsViewCallbacks view, Context context) {
        this.view = view;
        this.context = context;
        newsRequest = new TopNewsRequest();
    }

    /**
     * true advances page before requesting (1 becomes 2), while false resets it to 1; the value is
     * sent as a string.
     */
    @Override
    public void loadNews(boolean isRefresh) {
        if (isRefresh) {
            page++;
        } else {
            page = 1;
        }
        newsRequest.loadTopNews(context, "" + page, new NewsSubscriber(isRefresh));
    }

    @Override
    public void onShareClick(TopNewsInfo info) {
        ClickLogger.reportClick("", null);
        FirstRunPreference preference = FirstRunPreference.getInstance(context.getApplicationContext());
        //是否为第一次分享
        boolean isShared = preference.isShared();
        // The dialog appears only while the preference flag is true and the user is logged out.
        // The flag is cleared right after, so later shares go straight to shareNews.
        if (!SystemInfoUtils.isUserLoggedIn() && isShared) {
            pendingNews = info;
            ShareLoginTipDialog dialog = new ShareLoginTipDialog(context);
            dialog.setOnDialogListener(loginListener);
            dialog.show();
            preference.setShared(false);
        } else {
            shareNews(info);
        }
    }

    /**
     * info must be non-null, since buildShareUrl calls getUrl on it without a check. The title
     * falls back to the app name when topic is empty, and without an image the local icon path is
     * used instead of a URL.
     */
    private void shareNews(TopNewsInfo info) {
        String appName = AppUtils.getString(R.string.app_name);
        String topic = info.getTopic();
        String image = getFirstImageUrl(info);
        String url = buildShareUrl(info);

        String title = appName;
        if (!TextUtils.isEmpty(topic)) {
            title = info.getTopic();
        }

        ShareParams sp = new ShareParams();
        sp.setTitle(title);
        sp.setSubTitle(topic);
        sp.setText(topic);
        sp.setUrl(url);
        if (TextUtils.isEmpty(image)) {
            sp.setImagePath(SystemUtils.getEastIconPath(context));
        } else {
            sp.setImageUrl(image);
        }

        shareHelper = new ShareDispatcher(context, sp);
        shareHelper.shareToWeChat(1);
    }

    /**
     * Returns "" when info is null or miniimg is null or empty; otherwise it returns the src of
     * the first mini image.
     */
    private String getFirstImageUrl(TopNewsInfo info) {
        String imageUrl = "";

        if (info != null) {
            List<Image> images = info.getMiniimg();
            if (images != null && images.size() > 0)
            {
                Image image = info.getMiniimg().get(0);
                imageUrl = image.getSrc();
            }
        }
        return imageUrl;
    }

    /**
     * Appends the user id (or "0" when logged out) and the app type id as query parameters. It
     * joins with "&" if the url already has a "?" and with "?" otherwise; an empty or null url is
     * returned unchanged.
     */
    private String buildShareUrl(TopNewsInfo info) {
        String originURL = info.getUrl();

        String urlParams = new StringBuilder()
                .append("ttaccid").append("=")
                .append(SystemInfoUtils.isUserLoggedIn() ? SystemInfoUtils.getUserId() : "0").append("&")
                .append("apptypeid").append("=")
                .append(AppConfig.appTypeId).append("#")
                .append((String) null).toString();

        if (!TextUtils.isEmpty(originURL)) {
            if (originURL.contains("?")) {
                originURL += "&" + urlParams;
            } else {
                originURL += "?" + urlParams;
            }
        }

        return originURL;
    }

    /**
     * context must be an Activity, since it is cast to one to start the login screen with its
     * slide animation.
     */
    private void launchLogin() {
        Activity activity = (Activity) context;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("from", 29);
        intent.putExtra("login_log_from", 6);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * OnLogin only opens the login screen and does not share, while OnCancel shares the item
     * stored by onShareClick.
     */
    private ShareLoginTipDialog.OnDialogListener loginListener = new ShareLoginTipDialog.OnDialogListener() {
        @Override
        public void OnLogin() {
            launchLogin();
        }

        @Override
        public void OnCancel() {
            shareNews(pendingNews);
        }
    };

    class NewsSubscriber extends BaseSubscriber<List<TopNewsInfo>> {

        private boolean refresh;

        public NewsSubscriber(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public void onCompleted() {

        }

        /**
         * Example: if loading page 3 fails, page drops back to 2, so the next advancing load asks
         * for 3 again; page 1 is never decremented.
         */
        @Override
        public void onError(Throwable e) {
            if (hasLoaded) {
                view.showNoMoreData();
            } else {
                view.showLoadState(0, refresh);
            }

            // 此时的页码是当前页码的下一页, 而此页数据不存在, 则对页码进行回退
            if (page > 1)
                page--;
        }

        @Override
        public void onNext(List<TopNewsInfo> infoList) {
            handleNews(infoList);
        }

        @Override
        public boolean intercept(List<TopNewsInfo> news) {
            return accepts(news);
        }

        /**
         * When refresh is true, an empty or null list is not treated as empty and is passed to
         * showNews as it is, which also sets hasLoaded.
         */
        public void handleNews(List<TopNewsInfo> infoList) {
            super.onNext(infoList);
            if ((infoList == null || infoList.isEmpty()) && !refresh) {
                if (hasLoaded) {
                    view.showNoMoreData();
                } else {
                    view.showLoadState(1, refresh);
                }
            } else {
                view.showNews(infoList, refresh);
                hasLoaded = true;
            }
        }

        /**
         * Always false, so intercept also returns false for every list this subscriber sees.
         */
        public boolean accepts(List<TopNewsInfo> news) {
            return false;
        }
    }
}
