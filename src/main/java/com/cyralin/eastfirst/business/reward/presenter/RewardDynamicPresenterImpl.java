/*
 * Presenter that loads reward dynamics into a RewardDynamicView, toggles an author subscription
 * and opens a tapped item's detail screen. Each load gets its own RewardDynamicSubscriber that
 * remembers the request and its state. That lets a response be retried once after a key refresh
 * and then routed to show or append. showRewardDynamic converts the string fields of a
 * RewardDynamicInfo into a TopNewsInfo and chooses between the video, image-set and article
 * screens.
 */
package com.cyralin.eastfirst.business.reward.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.eastfirst.ContextHolder;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkSub;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDetailDataProvider;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.reward.bean.ResponseData;
import com.cyralin.eastfirst.business.reward.bean.RewardDynamicInfo;
import com.cyralin.eastfirst.business.reward.model2.RewardRequest;
import com.cyralin.eastfirst.business.reward.view.RewardDynamicView;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

public class RewardDynamicPresenterImpl implements RewardDynamicPresenter {

    /**
     * Created on the first subscribeEastMark call and reused afterwards.
     */
    private EastMarkDetailDataProvider detailProvider;
    /**
     * Application-wide context from ContextHolder, used for the network calls; showRewardDynamic
     * navigates with its own context parameter instead.
     */
    private Context context;
    private RewardRequest rewardModel;
    private RewardDynamicView view;

    public RewardDynamicPresenterImpl(RewardDynamicView view){
        this.view  = view;
        rewardModel = new RewardRequest();
        context = ContextHolder.getInstance().getContext();
    }

    /**
     * state is stored in the subscriber as its type and later decides how results reach the view.
     */
    @Override
    public void loadRewardRecords(String id, int pageSize, int page, int state) {
        RewardDynamicSubscriber subscriber = new RewardDynamicSubscriber(id, state,
                page, pageSize);
        rewardModel.fetchRewardDynamics(context, id, page, pageSize, subscriber);
    }

    /**
     * Does nothing if either id is null. On a non-null result the view is told the new state
     * subCribe for dfhId; errors are ignored and the view is left unchanged.
     */
    @Override
    public void subscribeEastMark(String id, final String dfhId, final int subCribe) {
        if (id != null && dfhId != null) {
            if(detailProvider == null){
                detailProvider = new EastMarkDetailDataProvider();
            }
            EastMarkSubscriber subscriber = new EastMarkSubscriber(subCribe, dfhId);
            detailProvider.eastMarkSubscribe(context, id, dfhId, subscriber);
        }
    }

    @Override
    public void showRewardDynamic(Context context, RewardDynamicInfo info) {

        // Returns early, opening nothing, when ClickUtils.isClickAllowed refuses the click or info
        // is null.
        if (!ClickUtils.isClickAllowed() || info == null) {
            return;
        }
        int videonews = 0;
        boolean hasvideo = false;
        // Only the exact string "1" marks a video; any other value, including null, takes the
        // image-set or article path.
        if ("1".equals(info.getVideonews())) {
            hasvideo = true;
            videonews = 1;
        }
        int istuji = 0;
        // A missing or non-numeric istuji stays 0, which later selects the article screen rather
        // than the image set.
        try {
            if (info.getIstuji() != null) {
                istuji = Integer.valueOf(info.getIstuji());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        int miniimg_size = 0;
        try {
            if (info.getMiniimg_size() != null) {
                // Like istuji, a non-numeric size or duration is left at 0.
                miniimg_size = Integer.valueOf(info.getMiniimg_size());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        long videoalltime = 0l;
        try {
            if (info.getVideoalltime() != null) {
                videoalltime = Long.valueOf(info.getVideoalltime());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        String time = AppUtils.formatDefaultTime(info.getTs());
        TopNewsInfo topNewsInfo = new TopNewsInfo(time, 0, null, info.getMiniimg(),miniimg_size, "", info
                .getSource(), "", info.getTitle(), info.getType(), info.getUrl(), 0, 0, 0, videonews,
                "", "", 2, videoalltime, info.getVideo_link(), 0);
        topNewsInfo.setIstuji(istuji);
        topNewsInfo.setPicnums(info.getPicnums());
        topNewsInfo.setPgnum(0);
        topNewsInfo.setEast(1);
        topNewsInfo.setmUserId(info.getDfhid());
        topNewsInfo.setmUserName(info.getDfhname());
        topNewsInfo.setmUserAvaUrl(info.getDfhimg());
        // The item type doubles as the from argument for whichever detail screen is opened.
        String from = topNewsInfo.getType();
        if (hasvideo) {
            // Video extras are set only here, after construction. Only the first mini image
            // becomes the single-entry lbimg list, and a null or empty mini image list leaves
            // lbimg unset.
            topNewsInfo.setVideo_link(info.getVideo_link());
            topNewsInfo.setVideonews(info.getVideonews() + "");
            topNewsInfo.setIsvideo(1);
            topNewsInfo.setVideoalltime(videoalltime);
            topNewsInfo.setComment_count(0);
            //添加缩略图
            if (info.getMiniimg() != null && info.getMiniimg().size() > 0) {
                List<Image> lbimgs = new ArrayList<>();
                Image image = new Image();
                image.setSrc(info.getMiniimg().get(0).getSrc());
                lbimgs.add(image);
                topNewsInfo.setLbimg(lbimgs);
            }
            topNewsInfo.setPreload(1);
            topNewsInfo.setDfh_headpic(info.getDfhimg());
            topNewsInfo.setDfh_nickname(info.getDfhname());
            topNewsInfo.setDfh_uid(info.getDfhid());
            NewsNavigator.startVideoDetailWithFlags(context, topNewsInfo, true, "", from,
                    "dongfanghao", false);
        } else {
            //打开图集或者文章
            if (istuji == 1) {
                NewsNavigator.startImageNewsDetail(context, topNewsInfo, "", from,
                        "dongfanghao");
            } else
                NewsNavigator.startEastMarkDetailDefault(context, topNewsInfo, "", from,
                        "dongfanghao");
        }
    }

    /**
     * Handles the reply to a subscription toggle. It keeps the requested state and author id so
     * that a non-null reply can update the view; completion and errors are ignored.
     */
    class EastMarkSubscriber extends BaseSubscriber<EastMarkSub>{
        private int type;
        private String id;
        public EastMarkSubscriber(int type, String id) {
            this.type = type;
            this.id = id;
        }

        @Override
        public void onNext(EastMarkSub sub) {
            onSubscribed(sub);
        }

        public void onSubscribed(EastMarkSub sub) {
            if(sub != null){
                view.updateDynamicStatus(type, id);
            }
        }

        @Override
        public boolean preprocess(EastMarkSub eastMarkSub) {
            return true;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }
    }

    /**
     * One instance per load request. It keeps the request's id, page and pageSize so the same
     * instance can be resubmitted after a key refresh, which means its retryCount carries across
     * that retry.
     */
    class RewardDynamicSubscriber extends BaseSubscriber<ResponseData<List<RewardDynamicInfo>>> {

        private ResponseData<List<RewardDynamicInfo>> data;
        private int type;
        private int retryCount = 0;
        private String dynamicId;
        private int page;
        private int pageSize;

        public RewardDynamicSubscriber(String dynamicId, int type, int page, int pageSize) {
            this.dynamicId = dynamicId;
            this.type = type;
            this.page = page;
            this.pageSize = pageSize;
        }

        @Override
        public void onNext(ResponseData<List<RewardDynamicInfo>> listResponseData) {
            onSubscribed(listResponseData);
        }

        public void onSubscribed(ResponseData<List<RewardDynamicInfo>> listResponseData) {
            // 将数据处理放在回调里
            data = listResponseData;
            if (data != null) {
                // With keystatus 0 and no earlier retry, refreshKey is asked for a new key. If it
                // delivers a non-empty one, the same request is sent again with this subscriber.
                // retryCount limits this to one refresh per load, and a later keystatus 0 reply
                // goes straight to the status check like any other reply.
                if (data.getKeystatus() == 0 && retryCount < 1) {
                    Subscriber accountCallBack = new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Object s) {
                            retryIfKeyValid((String) s);
                        }

                        public void retryIfKeyValid(String sharekey) {
                            if (!TextUtils.isEmpty(sharekey)) {
                                rewardModel.fetchRewardDynamics(context, dynamicId, page, pageSize,
                                        RewardDynamicSubscriber.this);
                            }
                        }
                    };

                    BonusInteractor.getInstance().refreshKey(accountCallBack);
                    // Incremented right after the refresh is requested, not when the retried call
                    // is sent, so an empty key still uses up the one retry.
                    retryCount++;
                } else if (data.getStatus() == 1) {
                    if (data.getData() != null) {
                        // States 0 and 1 replace the list and 2 appends to it; any other state
                        // drops the data.
                        switch (type) {
                            case 0:
                                view.showDynamics(data.getData());
                                break;
                            case 1:
                                view.showDynamics(data.getData());
                                break;
                            case 2:
                                view.appendDynamics(data.getData());
                                break;
                        }
                    }
                }
            }
        }

        @Override
        public boolean preprocess(ResponseData<List<RewardDynamicInfo>> listResponseData) {
            return true;
        }

        @Override
        public void onCompleted() {

        }

        /**
         * Errors pass the request's state to showError, while replies with a failing status never
         * reach the view.
         */
        @Override
        public void onError(Throwable e) {
            view.showError(type);
        }
    }
}
