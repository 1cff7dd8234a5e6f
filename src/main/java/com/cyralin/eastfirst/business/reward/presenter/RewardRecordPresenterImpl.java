/*
 * Loads the user's reward records page by page and turns a tapped record into a news or video
 * detail screen. showRewardRecordCount hands a RewardRecordSubscriber to RewardRequest. The
 * subscriber either delivers the page to the RewardRecordView, replacing or appending by type, or,
 * when keystatus is 0, asks BonusInteractor for a new key and refetches the same page once through
 * itself. showRewardRecord builds a TopNewsInfo from a RewardRecordInfo and picks one of three
 * NewsNavigator entry points. The payment dialog is delegated to a RewardPresenter kept in
 * dialogPresenter.
 */
package com.cyralin.eastfirst.business.reward.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.ContextHolder;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.reward.bean.ResponseData;
import com.cyralin.eastfirst.business.reward.bean.RewardRecordInfo;
import com.cyralin.eastfirst.business.reward.model2.RewardRequest;
import com.cyralin.eastfirst.business.reward.view.RewardPayView;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the reward record list; it also owns the payment dialog presenter, which it
 * creates lazily the first time it is needed.
 */
public class RewardRecordPresenterImpl implements RewardRecordPresenter {

    /**
     * Written with its full package name because the implemented interface extends a
     * RewardRecordView from the presenter package, so the simple name would resolve to that type
     * instead.
     */
    private com.cyralin.eastfirst.business.reward.view.RewardRecordView view;
    /**
     * Shared by every page request and by the refetch after a key refresh.
     */
    private RewardRequest interactor;
    private Context context;
    /**
     * Null until the first showRewardDialog call that has all arguments present.
     */
    private RewardPresenter dialogPresenter;


    public RewardRecordPresenterImpl(com.cyralin.eastfirst.business.reward.view.RewardRecordView view) {
        this.view = view;
        this.interactor = new RewardRequest();
        // The application context is used instead of the view, so requests never hold on to an
        // Activity.
        this.context = ContextHolder.getInstance().getContext();

    }


    /**
     * 分页获取赞赏内容
     */
    @Override
    public void showRewardRecordCount(int size, int page, final int type) {
        // Each call gets a fresh subscriber that carries type, page and size, so a retry after a
        // key refresh re-requests the same page and delivers it to the same list mode.
        RewardRecordSubscriber subscriber = new RewardRecordSubscriber(type, page, size);
        // page and size go into the request. type is not sent; it only decides, in the subscriber,
        // whether results replace or extend the list.
        interactor.fetchRewardRecords(context, page, size, subscriber);
    }


    @Override
    public void showRewardDialog(RewardPayView rewardPayView,
                                 Activity activity, TopNewsInfo data, String channelId, int resainfo, int eprviate) {
        // With any argument missing the dialog is skipped silently; nothing is reported to the
        // caller.
        if (rewardPayView == null || activity == null || data == null || channelId == null) {
            return;
        }
        // The first RewardPayView and Activity are kept for every later call, so passing a
        // different view or activity afterwards has no effect.
        if (dialogPresenter == null) {
            dialogPresenter = new RewardPresenter(rewardPayView, activity);
        }

        // The news item, channel, resainfo and eprviate come fresh from each call and are
        // forwarded unchanged.
        dialogPresenter.requestReward(data, channelId, resainfo, eprviate);
    }


    /**
     * 赞赏收入明细 跳转显示
     */
    @Override
    public void showRewardRecord(Context context, RewardRecordInfo info) {
        // Navigation only runs when ClickUtils.isFastClick() returns true and info is present;
        // otherwise the tap is dropped.
        if (ClickUtils.isFastClick() && info != null) {
            int videoNews = 0;
            // Only the exact string "1" marks a video; null or any other value counts as a
            // non-video.
            if ("1".equals(info.getVideonews())) {//视频新闻
                videoNews = 1;
            }
            int istuji = 0;
            // A malformed istuji is logged and left at 0, so the record opens as an ordinary
            // article instead of crashing.
            try {
                if (info.getIstuji() != null) {
                    istuji = Integer.valueOf(info.getIstuji());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // This broader catch swallows any other runtime exception from the istuji parse;
                // the miniimg_size and videoalltime blocks below catch only NumberFormatException.
                e.printStackTrace();
            }
            int miniimg_size = 0;
            try {
                if (info.getMiniimg_size() != null) {
                    // Like istuji, a malformed miniimg_size or videoalltime is logged and left
                    // at 0.
                    miniimg_size = Integer.valueOf(info.getMiniimg_size());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            long videoAllTime = 0;
            try {
                if (info.getVideoalltime() != null) {
                    // Parsed as a long to match the long duration that TopNewsInfo receives, both
                    // in the constructor and in setVideoalltime.
                    videoAllTime = Long.valueOf(info.getVideoalltime());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The timestamp is formatted here because TopNewsInfo takes a display date string
            // rather than the raw ts.
            String date = AppUtils.formatDefaultTime(info.getTs());
            // The zeros, empty strings, "-1" and 2 are the same for every record. Only the date,
            // images, image size, source, title, type, url, video flag, duration and video link
            // come from info.
            TopNewsInfo topNewsInfo = new TopNewsInfo(
                    date,
                    0,
                    null,
                    info.getMiniimg(),
                    miniimg_size,
                    "",
                    info.getSource(),
                    "",
                    info.getTitle(),
                    info.getType(),
                    info.getUrl(),
                    0, 0, 0, videoNews,
                    "-1", "", 2, videoAllTime, info.getVideo_link(), 0);
            // istuji is set after construction; it is read below to choose the image-news screen.
            topNewsInfo.setIstuji(istuji);
            //东方号 中用到的数据
            topNewsInfo.setPicnums(info.getPicnums());
            // Page number 0 and east flag 1 are set the same way for every record opened from this
            // list.
            topNewsInfo.setPgnum(0);
            topNewsInfo.setEast(1);

            // The author id, name and avatar are copied here for all record kinds; the video
            // branch copies them again into the dfh_ fields.
            topNewsInfo.setmUserId(info.getDfhid());
            topNewsInfo.setmUserName(info.getDfhname());
            topNewsInfo.setmUserAvaUrl(info.getDfhimg());

            // Read back from topNewsInfo, so it equals info.getType() as passed to the
            // constructor.
            String type = topNewsInfo.getType();
            if (videoNews == 1) {
                topNewsInfo.setVideo_link(info.getVideo_link());
                // Here this is always "1", because the branch runs only when videonews equalled
                // "1".
                topNewsInfo.setVideonews("" + info.getVideonews());
                topNewsInfo.setIsvideo(1);
                topNewsInfo.setVideoalltime(videoAllTime);
                topNewsInfo.setComment_count(0);

                // Only the first mini image becomes the video cover; an empty or null list leaves
                // lbimg unset.
                if (info.getMiniimg() != null && info.getMiniimg().size() > 0) {
                    List<Image> lbimg = new ArrayList<>();
                    // A new Image that copies only src, so the cover does not share the Image
                    // object held in info's list.
                    Image image = new Image();
                    image.setSrc(info.getMiniimg().get(0).getSrc());
                    lbimg.add(image);
                    topNewsInfo.setLbimg(lbimg);
                }
                topNewsInfo.setPreload(1);

                //视频主页头像信息
                topNewsInfo.setDfh_headpic(info.getDfhimg());
                topNewsInfo.setDfh_nickname(info.getDfhname());
                topNewsInfo.setDfh_uid(info.getDfhid());
                // The literal string "null" is passed, not a null reference; the same literal and
                // "dongfanghao" go to all three navigators.
                NewsNavigator.startVideoDetailWithFlags(context, topNewsInfo, true,
                        "null", type, "dongfanghao", false);

            } else {
                // Non-video records open the image gallery when istuji is 1 and the regular
                // article page otherwise.
                if (istuji == 1) {
                    NewsNavigator.startImageNewsDetail(context, topNewsInfo, "null", type, "dongfanghao");
                } else {
                    NewsNavigator.startEastMarkDetailDefault(
                            context, topNewsInfo, "null", type, "dongfanghao");
                }
            }
        }

    }


    /**
     * 加载赞赏收入明细
     */
    class RewardRecordSubscriber extends BaseSubscriber<ResponseData<List<RewardRecordInfo>>> {
        /**
         * Limits this subscriber to one key refresh, so a server that keeps returning keystatus 0
         * cannot cause endless refetches.
         */
        private int retryCount = 0;
        /**
         * type selects showRecords or appendRecords and is passed to showError; page and size are
         * reused only for the refetch.
         */
        int type;
        int page;
        int size;
        /**
         * Overwritten on every delivery, including the refetched one.
         */
        ResponseData<List<RewardRecordInfo>> response;

        /**
         * Always true, so every response is eligible for retry; the actual limit is retryCount.
         */
        @Override
        public boolean shouldRetry(ResponseData<List<RewardRecordInfo>> data) {
            return true;
        }

        @Override
        public void onNext(ResponseData<List<RewardRecordInfo>> data) {
            // Every emitted item, whether from the first request or from the refetch, goes through
            // the same showResponse logic.
            showResponse(data);
        }

        public RewardRecordSubscriber(int type, int page, int size) {
            this.type = type;
            this.page = page;
            this.size = size;

        }

        public void showResponse(ResponseData<List<RewardRecordInfo>> response) {
            // The response is stored before the null check, so a null result also clears the
            // previous one.
            this.response = response;
            if (response == null) {
                return;
            }

            // keystatus 0 means the key needs refreshing; the page is then fetched again through
            // this same subscriber rather than shown.
            if (this.response.getKeystatus() == 0 && retryCount < 1) {
                // Only onNext acts, forwarding the key to onKeyRefreshed.
                Subscriber<String> keyRefreshSubscriber = new Subscriber<String>() {


                    @Override
                    public void onNext(String key) {
                        onKeyRefreshed(key);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    public void onKeyRefreshed(String key) {
                        // An empty key does not refetch, and refresh errors are ignored, so in
                        // that case the view gets no response and no error.
                        if (!TextUtils.isEmpty(key)) {
                            // Passing this same subscriber sends the refetched page back into
                            // showResponse, where retryCount is already 1. A second keystatus 0
                            // then falls through to the status check instead of refreshing again.
                            interactor.fetchRewardRecords(context, page, size, RewardRecordSubscriber.this);
                        }
                    }
                };
                BonusInteractor.getInstance().refreshKey(keyRefreshSubscriber);
                // Counted as soon as the refresh starts, whether or not a key ever comes back.
                retryCount++;
            } else {
                // Needs status 1 and non-null data. An empty list still reaches the view; any
                // other status leaves the view untouched.
                if (this.response.getStatus() == 1 && this.response.getData() != null) {
                    // Types 0 and 1 replace the list and type 2 appends a page; any other type
                    // drops the data without notice.
                    switch (type) {
                        case 0:
                            view.showRecords(this.response.getData());
                            break;
                        case 1:
                            view.showRecords(this.response.getData());
                            break;
                        case 2:
                            view.appendRecords(this.response.getData());
                            break;
                    }
                }
            }
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // The type is passed so the view can tell which load mode failed.
            view.showError(type);
        }
    }





}
