/*
 * Shows a banner carousel whose settings come from a stored MySpeBannerBottom object, and sends
 * banner taps to a web activity, the login screen or the invite screen. loadBanner decides whether
 * the banner is visible and starts auto-scrolling. The start, stop and reset methods act only
 * after loadBanner has found an open banner. The pager calls responseData for each page to load
 * its image and tag it with its position, and onClick reads that tag back to pick the entry from
 * bannerData. The login and invite paths cast the context to Activity, so the view must live
 * inside an Activity.
 */
package com.cyralin.eastfirst.business.taskcenter.view.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.common.domain.model.MySpeBannerBottom;
import com.cyralin.eastfirst.common.view.activity.InviteFriendActivity;
import com.cyralin.eastfirst.common.view.widget.cycleViewPager.InitRecycleViewpager;
import com.cyralin.eastfirst.utils.ActivityUrlBuilder;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.PreferenceHelper;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

public class TaskCenterBannerView extends LinearLayout implements View.OnClickListener, InitRecycleViewpager.BannerItemResponse {

    private Context context;
    private InitRecycleViewpager bannerViewPager;
    private MySpeBannerBottom bannerData;
    /**
     * Set only by loadBanner; it keeps the scroll methods from driving a pager that is hidden or
     * has no data.
     */
    private boolean hasBanner = false;
    private LinearLayout bannerContainer;

    public TaskCenterBannerView(Context context) {
        super(context);
        initView(context);
    }

    public TaskCenterBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TaskCenterBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public TaskCenterBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // The null context check makes the inflation run only once per instance.
        if (this.context == null) {
            this.context = context;
            inflate(context, R.layout.task_center_banner, this);
            bannerViewPager = (InitRecycleViewpager) findViewById(R.id.initRecycleView);
            bannerContainer = (LinearLayout) findViewById(R.id.ll_banner);
            // Night mode is read once at inflation and dims the container to 70% opacity; a later
            // mode change does not update it.
            if (AppState.nightMode) {
                ViewHelper.setAlpha(bannerContainer, 0.7f);
            }
        }
    }

    /**
     * 加载任务中心banner栏
     */
    public void loadBanner() {
        // A missing stored object or is_open being false hides the whole container and leaves
        // hasBanner false.
        bannerData = (MySpeBannerBottom) PreferenceHelper.getObject(AppUtils.getContext(), "my_spe_banner_3");
        if (bannerData == null || !bannerData.isIs_open()) {
            hasBanner = false;
            bannerContainer.setVisibility(GONE);
        } else {
            hasBanner = true;
            bannerContainer.setVisibility(VISIBLE);
            bannerViewPager.initData(R.layout.item_image_icon, bannerData.getList(), this);
            // Pages advance every 5000 ms.
            bannerViewPager.setAutoscroollTime(5000);
            bannerViewPager.startAutoscrooll();
        }
    }


    public void startAutoScroll() {
        if (bannerViewPager != null && hasBanner) {
            bannerViewPager.startAutoscrooll();

        }
    }

    public void stopAutoScroll() {
        if (bannerViewPager != null && hasBanner) {
            bannerViewPager.stopAutoScroll();
        }
    }

    @Override
    public void responseData(View view, int position) {
        // The position indexes bannerData's list directly, so bannerData must already be set by
        // loadBanner.
        MySpeBannerBottom.ListBean bannerBean = bannerData.getList().get(position);
        ImageView imageview = (ImageView) view.findViewById(R.id.image_banner);
        if (bannerBean != null) {
            ImageLoader.loadImageFitCenter(context, imageview, bannerBean.getImg());
        }
        // The position is stored as the tag even when the entry is null, so onClick can map the
        // tap back to an index.
        imageview.setTag(position);
        imageview.setOnClickListener(this);
    }

    /**
     * 运营位点击转向
     */
    @Override
    public void onClick(View view) {
        // The tap continues only when ClickUtils.isFastClick() returns true.
        if (!ClickUtils.isFastClick()) {
            return;
        }
        ClickLogger.reportClick("",null);
        // This reads the position stored by responseData.
        int position = (int) view.getTag();

        MySpeBannerBottom.ListBean bannerBean = bannerData.getList().get(position);
        if (bannerBean != null) {
            // When is_ori is false the entry opens a page in MallAndHuodongActivity; when it is
            // true it opens the invite screen.
            if (!bannerBean.isIs_ori()) {
                String remoteURL = bannerBean.getUrl();
                // localURL is built from the entry URL; gowhere "2" then replaces it with the raw
                // URL.
                String localURL = ActivityUrlBuilder.buildActivityUrl(bannerBean.getUrl(), this.context);
                Intent intent = new Intent(this.context, MallAndHuodongActivity.class);
                if ("2".equals(bannerBean.getGowhere())) {//如果是外部页面,不匹配原生
                    localURL = remoteURL;
                }
                // need_login "1" requires a logged-in user; otherwise the login screen opens and
                // this code does not open the banner target afterwards.
                if (bannerBean.getNeed_login() != null && bannerBean.getNeed_login().equals("1")) { // 需要登录
                    //如果登陆了
                    if (SystemInfoUtils.isUserLoggedIn()) {
                        if (localURL.equals(remoteURL)) {
                            intent.putExtra("url", localURL);
                            intent.putExtra("from", "activity");
                        } else {
                            intent.putExtra("url", localURL);
                        }
                        // When localURL equals the raw URL, the intent also carries from=activity;
                        // otherwise it carries only the built URL.
                        context.startActivity(intent);
                        //登陆
                    } else {
                        ((Activity) context).startActivity(new Intent(context, LoginActivity.class));
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                } else { // 无需登录
                    // This is the same choice of extras as in the login branch, without the login
                    // check.
                    if (localURL.equals(remoteURL)) {
                        intent.putExtra("url", localURL);
                        intent.putExtra("from", "activity");

                    } else {
                        intent.putExtra("url", localURL);
                    }
                    context.startActivity(intent);
                }

            } else {
                // 邀请好友是本地页面
                if (SystemInfoUtils.isUserLoggedIn()) {
                    ((Activity) context).startActivity(new Intent(context, InviteFriendActivity.class));

                } else {
                    // The login screen gets from=3 on this path, unlike the banner login path,
                    // which passes no extra.
                    Intent intentLogin = new Intent(context, LoginActivity.class);
                    ((Activity) context).startActivity(intentLogin.putExtra("from", 3));
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                }
            }
        }

    }


    /**
     * 重置自动滚动时间
     */
    public void resetAutoScroll() {
        // Like start and stop, this does nothing unless loadBanner found an open banner.
        if (bannerViewPager != null && hasBanner) {
            bannerViewPager.resetAutoScroll();
        }
    }
}
