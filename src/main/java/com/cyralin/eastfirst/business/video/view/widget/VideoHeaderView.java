/*
 * Builds the author header of a video detail page: avatar, name, title, date, an "original" badge,
 * two subscribe buttons, a reward button and the like/dislike bar. setData fills the text and
 * first syncs both subscribe buttons from the current flag. It then asks EastMarkDataProvider for
 * the author's info, and that answer sets the real subscribe state and shows or hides the reward
 * controls. A tap on either subscribe button sends a request through EastMarkDetailDataProvider,
 * and the result puts both buttons back in step from the single subscribe field. Avatar and name
 * taps open EastMarkCenterActivity with the author fields cached by setData.
 */
package com.cyralin.eastfirst.business.video.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentreInfo;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentreInfoData;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkSub;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDataProvider;
import com.cyralin.eastfirst.business.eastmark.data.provider.EastMarkDetailDataProvider;
import com.cyralin.eastfirst.business.eastmark.view.activity.EastMarkCenterActivity;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.common.view.widget.EastMarkSubscribeView;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

/**
 * 东方号视频详情页的头部：作者、标题、订阅、打赏和顶踩
 */
public class VideoHeaderView extends LinearLayout {

    private ImageView headImage;
    private TextView nameText;
    private TextView titleText;
    private TextView dateText;
    private TextView originText;
    private TextView rewardText;
    private TextView rewardNumsText;
    /**
     * The top and bottom subscribe buttons always receive the same state through setSubscribe, so
     * they never disagree after a request ends.
     */
    private EastMarkSubscribeView subscribeView;
    private EastMarkSubscribeView bottomSubscribeView;
    private VideoLikeAndStepView likeAndStepView;
    private View likeAndStepHelperView;

    /**
     * The fields uid, nickname and headpic are stored by setData and reused by the subscribe
     * request and by the intent for the author page; they are null before setData runs.
     */
    private String uid;
    private String nickname;
    private String headpic;
    /**
     * Set only by setShowOriginView and sent to the author page as "east_origin".
     */
    private boolean origin;
    /**
     * The last confirmed subscription state. A rejected or failed subscribe request falls back to
     * this value, so it changes only on confirmed success or when a setter is called.
     */
    private boolean subscribe;
    /**
     * Null until the info request completes with status 1 and data. It is passed as-is to the
     * reward listener, so that listener can receive null.
     */
    private EastMarkCentreInfoData eastMarkInfo;
    private RewardClickedListener rewardClickedListener;

    public interface RewardClickedListener {
        void onRewardClicked(EastMarkCentreInfoData eastMarkInfo, View view);
    }

    public VideoHeaderView(Context context) {
        this(context, null);
    }

    public VideoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_video_header, this, true);
        headImage = (ImageView) findViewById(R.id.iv_video_header_head);
        nameText = (TextView) findViewById(R.id.tv_video_header_name);
        titleText = (TextView) findViewById(R.id.tv_video_header_title);
        dateText = (TextView) findViewById(R.id.tv_video_header_date);
        originText = (TextView) findViewById(R.id.tv_video_header_origin);
        rewardText = (TextView) findViewById(R.id.tv_video_header_reward);
        rewardNumsText = (TextView) findViewById(R.id.tv_video_header_reward_nums);
        subscribeView = (EastMarkSubscribeView) findViewById(R.id.video_header_subscribe);
        bottomSubscribeView = (EastMarkSubscribeView) findViewById(R.id.video_header_subscribe_bottom);
        bottomSubscribeView.scrollBackgroundColor(true);
        likeAndStepView = (VideoLikeAndStepView) findViewById(R.id.vi_video_header_like);
        likeAndStepHelperView = findViewById(R.id.v_video_header_like_line);

        // A single listener is shared by the avatar and the name, so both open the same author
        // page.
        OnClickListener openCenter = new OnClickListener() {
            @Override
            public void onClick(View v) {
                openEastMarkCenter();
            }
        };
        headImage.setOnClickListener(openCenter);
        nameText.setOnClickListener(openCenter);
        // Shared by both subscribe buttons, so a tap on either goes through changeSubscribe, which
        // then updates both.
        EastMarkSubscribeView.EaseMarkClickListener subscribeClick = new EastMarkSubscribeView.EaseMarkClickListener() {
            @Override
            public void onMarkChange(View view, boolean subscribe) {
                changeSubscribe(subscribe);
            }
        };
        subscribeView.setEaseMarkClick(subscribeClick);
        bottomSubscribeView.setEaseMarkClick(subscribeClick);
        rewardText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardClickedListener != null) {
                    rewardClickedListener.onRewardClicked(eastMarkInfo, v);
                }
            }
        });
        // Colors are applied once here; applyTheme must be called again when night mode changes.
        applyTheme();
    }

    public void setData(String headpic, String nickname, String topic, String date, String uid, TopNewsInfo newsInfo) {
        this.headpic = headpic;
        this.nickname = nickname;
        this.uid = uid;
        ImageLoader.loadImageWithPlaceholder(getContext(), headImage, headpic, R.drawable.image_user_default);
        nameText.setText(nickname);
        titleText.setText(topic);
        dateText.setText(date);
        // The subscribe field still holds its earlier value here (false by default, or whatever
        // setIsSubscribe stored), and the buttons show that until loadEastMarkInfo completes.
        updateSubscribeView();
        updateBottomSubscribeView();
        // Runs after uid is stored above, because the request is keyed by uid.
        loadEastMarkInfo();
    }

    /**
     * 作者信息：订阅状态和是否可以打赏
     */
    private void loadEastMarkInfo() {
        // The result is kept in handleNext and used only in onCompleted. The last item received
        // counts, and nothing changes unless its status is 1 and its data is non-null.
        new EastMarkDataProvider().eastMarkInfo(getContext(), uid, new BaseSubscriber<EastMarkCentreInfo>() {
            EastMarkCentreInfo info;

            @Override
            public boolean handleNext(EastMarkCentreInfo centreInfo) {
                info = centreInfo;
                return true;
            }

            @Override
            public void onCompleted() {
                if (info != null && info.getStatus() == 1 && info.getData() != null) {
                    eastMarkInfo = info.getData();
                    setSubscribe(eastMarkInfo.getIsdy() == 1);
                    // isreward is compared as the string "1", while isdy above is compared as the
                    // int 1; the reward button and the count show and hide together.
                    boolean reward = "1".equals(eastMarkInfo.getIsreward());
                    rewardText.setVisibility(reward ? VISIBLE : GONE);
                    rewardNumsText.setVisibility(reward ? VISIBLE : GONE);
                }
            }

            // On error the subscribe state from setData stays, and the reward controls keep the
            // visibility they had.
            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private void changeSubscribe(final boolean subscribe) {
        // Both buttons show loading before the request is sent, so neither can be tapped as if the
        // old state were final.
        subscribeView.subscribeLoading();
        bottomSubscribeView.subscribeLoading();
        // "1" asks to subscribe and "0" asks to unsubscribe.
        new EastMarkDetailDataProvider().eastMarkSubscribe(getContext(), uid, subscribe ? "1" : "0", new BaseSubscriber<EastMarkSub>() {
            EastMarkSub sub;

            @Override
            public void onSuccess(EastMarkSub eastMarkSub) {
                sub = eastMarkSub;
            }

            @Override
            public void onCompleted() {
                // Example: the field is false and the user taps subscribe. Status 1 sets both
                // buttons and the field to true; a missing result or any other status sets both
                // back to false and clears the loading look.
                setSubscribe(sub != null && sub.getStatus() == 1 ? subscribe : VideoHeaderView.this.subscribe);
            }

            @Override
            public void onError(Throwable e) {
                // The previous confirmed state is restored on both buttons, which also ends their
                // loading look.
                setSubscribe(VideoHeaderView.this.subscribe);
            }
        });
    }

    private void openEastMarkCenter() {
        // startActivityForResult needs an Activity, so the tap does nothing when the view sits in
        // another kind of context.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        Intent intent = new Intent(getContext(), EastMarkCenterActivity.class);
        // Carries the values cached from setData, setShowOriginView and the current subscribe
        // flag; "east_from" is always true from this header.
        intent.putExtra("east_name", nickname);
        intent.putExtra("east_subscri_state", subscribe);
        intent.putExtra("east_url", headpic);
        intent.putExtra("east_id", uid);
        intent.putExtra("east_from", true);
        intent.putExtra("east_origin", origin);
        ((Activity) getContext()).startActivityForResult(intent, 4);
    }

    public void setShowOriginView(boolean show) {
        this.origin = show;
        originText.setVisibility(show ? VISIBLE : GONE);
    }

    public VideoLikeAndStepView getLikeAndStepView() {
        return likeAndStepView;
    }

    public View getLikaAndStepHelperView() {
        return likeAndStepHelperView;
    }

    public void setmListenerRewardNums(OnClickListener listener) {
        rewardNumsText.setOnClickListener(listener);
    }

    public void setRewardClickedListener(RewardClickedListener listener) {
        this.rewardClickedListener = listener;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    /**
     * Stores the flag without redrawing either button. Call updateSubscribeView and
     * updateBottomSubscribeView, or setData, to show it; setSubscribe does both steps at once.
     */
    public void setIsSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
        updateSubscribeView();
        updateBottomSubscribeView();
    }

    public void updateSubscribeView() {
        subscribeView.setSubscribe(subscribe);
    }

    public void updateBottomSubscribeView() {
        bottomSubscribeView.setSubscribe(subscribe);
    }

    public void applyTheme() {
        // Reads the global night flag at call time, so the colors match the mode at the moment of
        // the call.
        boolean night = AppState.isNightMode;
        setBackgroundColor(AppUtils.getColor2(night ? R.color.color_151515 : R.color.bg_news));
        titleText.setTextColor(AppUtils.getColor2(night ? R.color.color_6 : R.color.color_0));
        nameText.setTextColor(AppUtils.getColor2(night ? R.color.color_6 : R.color.color_0));
        dateText.setTextColor(AppUtils.getColor2(R.color.color_1));
        subscribeView.updateNightView();
        bottomSubscribeView.updateNightView();
        // The like/dislike bar is refreshed too, so one applyTheme call recolors the whole header.
        likeAndStepView.refreshState();
    }
}
