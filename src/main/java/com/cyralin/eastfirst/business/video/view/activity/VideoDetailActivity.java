/*
 * Runs the video detail screen: a player in a 16:9 slot at the top, a list of related videos under
 * a header, and a comment panel that slides over them. onCreate reads the launch extras into
 * fields through showEmptyState, builds the views in initViews, then creates VideoDetailPresenter
 * and calls loadVideoData. Related videos come back through showNewsList, and comments come back
 * through the commentLoadListener callbacks. Tapping a related item rebinds every per-video field
 * to the new entry and repeats the load. onPause and onResume pause and resume playback and report
 * time on the page. onConfigurationChanged moves the player between the small and full-screen
 * containers, and onActivityResult resumes flows that first needed a login.
 */
package com.cyralin.eastfirst.business.video.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.ad.VideoPlayAdManager;
import com.cyralin.eastfirst.business.ad.layout.ShareDialogAdView;
import com.cyralin.eastfirst.business.applog.bean.AppDetailOpInfo;
import com.cyralin.eastfirst.business.applog.manager.AppLogManager;
import com.cyralin.eastfirst.business.commentary.bean.CommentAtInfo;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.commentary.presenter.CommentPresenter;
import com.cyralin.eastfirst.business.commentary.view.CommentView;
import com.cyralin.eastfirst.business.commentary.view.adapter.CommentAdapter;
import com.cyralin.eastfirst.business.commentary.view.widget.CommentBottomView;
import com.cyralin.eastfirst.business.eastmark.data.model.EastMarkCentreInfoData;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.newsdetail.presentation.adapter.NewsDetailAdapter2;
import com.cyralin.eastfirst.business.newsdetail.view.NewsDetailView;
import com.cyralin.eastfirst.business.newsstream.view.widget.SyncFavoriteGuideView;
import com.cyralin.eastfirst.business.newstopic.bean.NewsCommentHolderInfo;
import com.cyralin.eastfirst.business.reward.view.RewardActivity;
import com.cyralin.eastfirst.business.reward.view.readers.RewardReadersPopup;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog2;
import com.cyralin.eastfirst.business.video.callback.VideoCallback;
import com.cyralin.eastfirst.business.video.presenter.VideoLogReporter;
import com.cyralin.eastfirst.business.video.presenter.VideoPlayManager;
import com.cyralin.eastfirst.business.video.presentation.detail.VideoContract;
import com.cyralin.eastfirst.business.video.presentation.detail.impl.VideoDetailPresenter;
import com.cyralin.eastfirst.business.video.view.widget.VideoCommentDetailView;
import com.cyralin.eastfirst.business.video.view.widget.VideoHeaderView;
import com.cyralin.eastfirst.business.video.view.widget.VideoLikeAndStepView;
import com.cyralin.eastfirst.business.video.view.widget.VideoPlayerView;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.presentation.bonus2.CommentInputController;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.common.view.activity.base.BaseXINActivity;
import com.cyralin.eastfirst.common.view.fragemnt.ShareDialogView;
import com.cyralin.eastfirst.common.view.widget.BindMonbileDiaFactory;
import com.cyralin.eastfirst.common.view.widget.CommentDialogHolderView;
import com.cyralin.eastfirst.common.view.widget.CommonDialog;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.RemindLoginDiaFactory;
import com.cyralin.eastfirst.common.view.widget.RemindLoginDialog;
import com.cyralin.eastfirst.common.view.widget.dialog.ConfigDialog;
import com.cyralin.eastfirst.common.view.widget.stickylistheaders.XStickyListHeadersView;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.config.TabState;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.FavoritesManager;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoDetailActivity extends BaseXINActivity implements CommentAdapter.OpenDetailListener, NewsDetailView, VideoContract.View2, CommentInputController.VoiceInputCallback, ShareDialogView, CommentDialogHolderView {

    /**
     * Static, so one field is shared by every instance of this activity. Each onCreate replaces it
     * with a new Timer, and onDestroy cancels whatever Timer is stored at that moment and sets the
     * field to null.
     */
    private static Timer refreshTimer;
    /**
     * Backing list of newsDetailAdapter. showNewsList replaces its contents in place, so the
     * adapter keeps the same list reference. itemClickListener reads it at position minus one to
     * skip the list header.
     */
    private List<NewsEntity> relatedNews = new ArrayList<>();

    /**
     * Shown on the bottom bar. It is set from getTotalrev on the first comment load and raised by
     * one on each successful review or reply.
     */
    private int commentCount = 0;
    /**
     * Taken from ReviewInfo.getIsban on each load. Any value above zero makes onReviewArticleClick
     * refuse a new comment.
     */
    private int banLevel = 0;
    /**
     * Set to true only when pauseVideoForBackground paused a video that was playing. onResume
     * reads it to decide whether to resume playback.
     */
    private boolean resumeOnResume = false;

    private TopNewsInfo topNewsInfo;
    /**
     * Launch extra. When true, initViews creates its own VideoPlayerView and starts playback
     * through VideoPlayManager. When false, it reuses the player held by VideoPlayManager.
     */
    private boolean restart = false;
    /**
     * One-shot launch flag. It opens the comment panel once, either right away or from the
     * playback callback, and is then cleared.
     */
    private boolean showCommentDialog;
    private boolean openCommentKey;
    /**
     * Source URL sent in the stay report in onPause. After a related item is tapped, it holds the
     * URL of the video that was showing before the tap.
     */
    private String from;
    private LinearLayout loadingLayout;
    private AnimationDrawable animationDrawable;
    private ImageView loadingImageView;
    private RelativeLayout reviewLayout;
    private ListView videoListView;
    private ImageView videoThumbView;
    private ImageView videoPlayButton;
    private LinearLayout mainLayout;
    private ImageView backButtonView;
    private LinearLayout titleLayout;
    private TextView titleTextView;
    private TextView sourceTextView;
    private TextView dateTextView;
    private ImageView sofaImageView;
    private LinearLayout sofaLayout;
    private TextView sofaTextView;
    private ImageView closeCommentButtonView;
    private String thumbUrl;
    private FrameLayout smallContainer;
    private FrameLayout fullContainer;
    private String source;
    private String topic;
    private String date;
    private String type;
    private String url;
    private VideoPlayerView videoPlayer;
    private String index;
    /**
     * Built in showEmptyState only when topNewsInfo is present. It carries only the duration and
     * file size, and it is passed to VideoPlayManager.playVideo and read by warnMobileNetwork.
     */
    private NewsEntity videoEntity;
    /**
     * entryTime is stamped in onResume and returnTime in onPause. Their difference is the stay
     * value reported in onPause.
     */
    private long entryTime;
    private long returnTime;
    private CommentPresenter commentaryPresenter;
    private View headerView;
    private ShareDialog2 shareDialog;
    private CommentBottomView commentBottomView;
    private XStickyListHeadersView commentListView;
    /**
     * True between onPause and onResume. The player's prepared callback checks it so that a video
     * which finishes preparing while the screen is hidden is paused straight away.
     */
    private boolean inBackground;
    private RelativeLayout rootLayout;
    private View statusBarView;
    private RelativeLayout playerLayout;
    private VideoCommentDetailView detailCommentView;
    /**
     * Set when onShowDialog pauses a playing video. onAppendText resumes playback only if this is
     * set, then clears it.
     */
    private boolean playingBeforePause;
    private RemindLoginDialog remindLoginDialog;


    private ConfigDialog configDialog;



    private CommentAdapter commentAdapter;
    private View headBottomLine;
    private NewsDetailAdapter2 newsDetailAdapter;
    private CommentInputController commentHelper;
    private CommonDialog bindMobileDialog;
    private VideoDetailPresenter videoPresenter;


    private android.view.View popBgView;
    private RewardReadersPopup rewardPopup;
    private VideoLikeAndStepView likeAndStepView;
    private View likeAndStepHelperView;
    private VideoHeaderView videoHeaderView;
    private EastMarkCentreInfoData eastMarkInfo;
    /**
     * Makes the swipe-up click report fire only on the first swipe that opens the comment panel.
     */
    private boolean firstBottomHint = true;
    private SyncFavoriteGuideView syncFavoriteGuideView;

    /**
     * The order matters. showEmptyState fills topNewsInfo, restart and the other flags that
     * initViews and updateHeaderView read. applyTheme needs the header views that initViews
     * creates. videoPresenter must exist before loadVideoData calls it. The refresh timer starts
     * last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.activity_video_detail, null);
        setContentView(view);

        AppUtils.setupPlainStatusBar(this);

        setSwipeEnabled(true);


        showEmptyState();


        initViews();

        applyTheme();

        videoPresenter = new VideoDetailPresenter(this, this, this, commentLoadListener, from);
        videoPresenter.bindTopNews(topNewsInfo);
        videoPresenter.setFrom(index);

        loadVideoData(index);
        startRefreshTimer();
    }

    /**
     * Copies the intent extras into fields. Without extras, every field keeps its default. The
     * thumbnail is the src of the first lbimg entry, and only when that list is non-empty.
     */
    public void showEmptyState() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            topNewsInfo = (TopNewsInfo) bundle.getSerializable("topNewsInfo");

            index = bundle.getString("index");
            restart = bundle.getBoolean("restart");
            showCommentDialog = bundle.getBoolean("show_comment_dialog");
            from = bundle.getString("from");
            openCommentKey = bundle.getBoolean("OPEN_COMMENT_KEY");
            if (topNewsInfo != null) {
                url = topNewsInfo.getUrl();
                topic = topNewsInfo.getTopic();
                source = topNewsInfo.getSource();
                date = topNewsInfo.getDate();
                type = topNewsInfo.getType();
                if (topNewsInfo.getLbimg() != null && topNewsInfo.getLbimg().size() > 0) {
                    thumbUrl = topNewsInfo.getLbimg().get(0).getSrc();
                }
                videoEntity = new NewsEntity();
                videoEntity.setVideoalltime(topNewsInfo.getVideoalltime());
                videoEntity.setFilesize(topNewsInfo.getFilesize());
            }
        }
    }



    public void initViews() {
        // Sizes the status-bar placeholder to the full screen width and the system status bar
        // height, so content sits below the status bar.
        statusBarView = this.findViewById(R.id.status_bar);
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth(this);
        lp.height = ScreenUtils.getStatusBarHeight(this);
        statusBarView.setLayoutParams(lp);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        mainLayout = (LinearLayout) findViewById(R.id.layout_main);

        popBgView = findViewById(R.id.activity_vedo_detail_v_pop_bg);

        backButtonView = (ImageView) findViewById(R.id.iv_back);
        backButtonView.setOnClickListener(toolbarClickListener);
        videoThumbView = (ImageView) findViewById(R.id.iv_video_thumb);
        videoThumbView.setOnClickListener(toolbarClickListener);
        videoPlayButton = (ImageView) findViewById(R.id.iv_video_play);
        videoPlayButton.setOnClickListener(toolbarClickListener);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        loadingImageView = (ImageView) findViewById(R.id.iv_loading);
        animationDrawable = (AnimationDrawable) loadingImageView.getBackground();
        reviewLayout = (RelativeLayout) findViewById(R.id.review_layout);
        closeCommentButtonView = (ImageView) findViewById(R.id.iv_close_comment);
        closeCommentButtonView.setOnClickListener(toolbarClickListener);
        sofaLayout = (LinearLayout) findViewById(R.id.content_sofa);
        sofaLayout.setOnClickListener(toolbarClickListener);
        sofaImageView = (ImageView) findViewById(R.id.iv_sofa);
        sofaTextView = (TextView) findViewById(R.id.tv_sofa);
        detailCommentView = (VideoCommentDetailView) findViewById(R.id.detail_comment);
        detailCommentView.setClickListener(new VideoCommentDetailView.ClickListener() {
            @Override
            public void onCommentChanged() {
                if (commentAdapter != null) {
                    commentAdapter.notifyDataSetChanged();
                }
            }
        });

        videoListView = (ListView) findViewById(R.id.video_listView);
        videoListView.setOnItemClickListener(itemClickListener);
        commentListView = (XStickyListHeadersView) findViewById(R.id.review_listView);

        commentBottomView = (CommentBottomView) this.findViewById(R.id.fab);
        commentHelper = new CommentInputController(this, this, commentBottomView, 0);
        commentHelper.setReplyInfo(getCommentNewsType(), false, null, null, 0, "", null);
        commentHelper.onResult(this);

        syncFavoriteGuideView=(SyncFavoriteGuideView)findViewById(R.id.sync_favorite_guide_view);

        playerLayout = (RelativeLayout) findViewById(R.id.layout_video_player);
        // The player slot takes the screen width and a 16:9 height using integer division. For
        // example, a width of 1080 gives 1080 * 9 / 16 = 607. The values are written into the
        // existing params object.
        ViewGroup.LayoutParams layoutParams = playerLayout.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(this);
        layoutParams.height = layoutParams.width * 9 / 16;

        fullContainer = (FrameLayout) findViewById(R.id.layout_video_full_container);
        smallContainer = (FrameLayout) findViewById(R.id.layout_video_small_container);
        // With restart set, a new player is created. Otherwise the shared player from
        // VideoPlayManager is taken over, and a pending comment dialog opens immediately because
        // no playback callback will follow.
        if (restart) {
            videoPlayer = new VideoPlayerView(this);
        } else {
            videoPlayer = VideoPlayManager.getInstance(this).getPlayerView();
            if (showCommentDialog) {
                showCommentPanel();
                showCommentDialog = false;
            }
        }
        // The player is tied to this activity. Its share button routes to onShareClick, and its
        // prepared event goes to the background check.
        videoPlayer.setLocalActivityContext(this);
        videoPlayer.setOnShareListener(new VideoPlayerView.ShareCallback() {
            @Override
            public void onShare() {
                onShareClick();
            }
        });
        videoPlayer.setOnPreparedListener(new VideoPlayerView.PreparedCallback() {
            @Override
            public void onPrepared() {
                if (inBackground) {
                    pauseVideoForBackground();
                }
            }
        });
        videoPlayer.setVideoTitle("");
        // A View can have only one parent, and a reused player may still be attached elsewhere.
        // removeAllViews clears every child of that old parent before the player is added to the
        // small container.
        ViewGroup viewGroup = (ViewGroup) videoPlayer.getParent();
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        smallContainer.removeAllViews();
        smallContainer.addView(videoPlayer);
        // On the restart path, VideoPlayManager decides through the callback. onConfirm plays from
        // topNewsInfo, and onCancel leaves the thumbnail and play button showing. Both branches
        // first open the comment panel if it was requested.
        if (restart) {
            VideoPlayManager.getInstance(this).playVideo(2, videoEntity, videoPlayer, new VideoCallback() {
                @Override
                public void onConfirm() {
                    if (showCommentDialog) {
                        showCommentPanel();
                        showCommentDialog = false;
                    }
                    playVideo();
                }

                @Override
                public void onCancel() {
                    if (showCommentDialog) {
                        showCommentPanel();
                        showCommentDialog = false;
                    }
                    ImageLoader.loadImage(VideoDetailActivity.this, videoThumbView, thumbUrl);
                    videoPlayButton.setVisibility(View.VISIBLE);
                    videoThumbView.setVisibility(View.VISIBLE);
                }
            });
        }

        // The header and related-list adapter are built before initCommentList. Both depend on
        // topNewsInfo, which showEmptyState filled.
        updateHeaderView();

        initCommentList();

        if (openCommentKey) {
            showCommentPanel();
        }

        setOnSwipeListener(new BaseXINActivity.OnSwipeListener() {

            @Override
            public void onSwipeLeft() {
            }

            @Override
            public void onSwipeRight() {
            }

            // The header sits at list position 0, so the last related row is at position getCount.
            // For example, with 5 related items the rows are 0 to 5, and a last visible position
            // of 5 equals the count of 5.
            @Override
            public void onSwipeUp() {
                // Swiping up at the end of the related list opens the comment panel
                if (videoListView.getLastVisiblePosition() == newsDetailAdapter.getCount() && reviewLayout.getVisibility() == View.GONE) {
                    showCommentPanel();
                    if (firstBottomHint) {
                        firstBottomHint = false;
                        ClickLogger.reportClick("", "");
                    }
                }
            }

            @Override
            public void onSwipeDown() {
                // Acts only when the comment list is scrolled to its top and the panel is open. An
                // open comment detail view closes first, and a second swipe is then needed to hide
                // the panel.
                if (commentListView.getFirstVisiblePosition() == 0 && reviewLayout.getVisibility() == View.VISIBLE) {
                    if (detailCommentView != null && detailCommentView.isShowing()) {
                        detailCommentView.dismiss();
                    } else {
                        hideCommentPanel();
                    }
                }
            }
        });


    }

    public void setPresenter(VideoContract.Presenter presenter) {
    }

    /**
     * The previous header is removed first so that rebinding after a related-item tap never stacks
     * headers. The adapter is rebuilt each time over the same relatedNews list and the current
     * topNewsInfo.
     */
    public void updateHeaderView() {
        if (headerView != null) {
            videoListView.removeHeaderView(headerView);
        }
        // An east value of 1 with a non-empty dfh uid builds a VideoHeaderView with the like/step
        // and helper views. An east value of 1 with an empty uid builds nothing, and the previous
        // headerView, if any, is added back. Any other east value inflates the plain
        // title/source/date header.
        if (topNewsInfo.getEast() == 1) {
            if (!TextUtils.isEmpty(topNewsInfo.getDfh_uid())) {
                VideoHeaderView videoHeaderView = new VideoHeaderView(this);
                videoHeaderView.setData(topNewsInfo.getDfh_headpic(), topNewsInfo.getDfh_nickname(), topic, date, topNewsInfo.getDfh_uid(), topNewsInfo);
                videoHeaderView.setShowOriginView(topNewsInfo.getIsoriginal() == 1);
                likeAndStepView = videoHeaderView.getLikeAndStepView();
                likeAndStepHelperView = videoHeaderView.getLikaAndStepHelperView();
                headerView = videoHeaderView;
                this.videoHeaderView = videoHeaderView;
                this.videoHeaderView.setmListenerRewardNums(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        ClickLogger.reportClick("", null);

                        // The readers popup is created once and reused, so the dismiss listener is
                        // attached only at creation. popBgView is shown while the popup is up and
                        // hidden by that listener.
                        if (rewardPopup == null) {
                            rewardPopup = new RewardReadersPopup(VideoDetailActivity.this, topNewsInfo.getUrl());

                            popBgView.setVisibility(View.VISIBLE);
                            rewardPopup.showAtLocation((View) findViewById(R.id.root_layout), Gravity.BOTTOM, 0, 0);
                            rewardPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    popBgView.setVisibility(android.view.View.GONE);
                                }
                            });

                        } else {
                            if (!rewardPopup.isShowing()) {
                                popBgView.setVisibility(View.VISIBLE);
                                rewardPopup.showAtLocation((View) findViewById(R.id.root_layout), Gravity.BOTTOM, 0, 0);
                            }
                        }
                    }
                });

                videoHeaderView.setRewardClickedListener(new VideoHeaderView.RewardClickedListener() {
                    @Override
                    public void onRewardClicked(EastMarkCentreInfoData eastMarkInfo, android.view.View view) {
                        // Keeps the mark info for openRewardActivity. When the user is not logged
                        // in, login starts with request code 5, and onActivityResult opens the
                        // reward page if the user is logged in afterwards.
                        VideoDetailActivity.this.eastMarkInfo = eastMarkInfo;

                        ClickLogger.reportClick("", null);

                        if (AccountManager.getInstance(AppUtils.getContext()).isLogin()) {
                            openRewardActivity();
                        } else {
                            Intent intent = new Intent(activityContext, LoginActivity.class);
                            intent.putExtra("from", 19);//未登录状态进入打赏，登录成功后跳转到打赏页面
                            ((Activity) activityContext).startActivityForResult(intent, 5);

                        }
                    }
                });


            }
        } else {
            headerView = LayoutInflater.from(this).inflate(R.layout.relevant_video_headerview, null);
            titleLayout = (LinearLayout) headerView.findViewById(R.id.layout_title);
            titleTextView = (TextView) headerView.findViewById(R.id.tv_video_title);
            titleTextView.setText(topic);
            sourceTextView = (TextView) headerView.findViewById(R.id.tv_video_source);
            sourceTextView.setText(source);
            dateTextView = (TextView) headerView.findViewById(R.id.tv_video_date);
            dateTextView.setText(date);


            headBottomLine = headerView.findViewById(R.id.head_bottom_line);

            likeAndStepView = (VideoLikeAndStepView) headerView.findViewById(R.id.vi_like_andr_dislike);
        }

        if (headerView != null) {
            videoListView.addHeaderView(headerView);
        }

        newsDetailAdapter = new NewsDetailAdapter2(this, relatedNews, topNewsInfo);
        videoListView.setAdapter(newsDetailAdapter);
    }

    /**
     * Pull-to-refresh stays off. Pull-to-load starts off and is turned on by onLoadSuccess only
     * when comments exist. onLoadMore relies on commentaryPresenter, which is first created in
     * loadVideoData, after initViews.
     */
    public void initCommentList() {
        commentListView.setPullRefreshEnable(false);
        commentListView.setPullLoadEnable(false);
        commentListView.setAutoLoadEnable(true);
        commentListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                commentaryPresenter.loadComments();
            }
        });

        // The adapter starts without data. Tapping an item passes that CommentInfo to
        // videoPresenter.submitComment, and expanding an item redraws the whole list.
        commentAdapter = new CommentAdapter(this, null, getCommentNewsType(),commentListView);
        commentAdapter.setOpenDetailListener(this);
        commentAdapter.setInputPanel(commentHelper);
        commentAdapter.setClickListener(new OnItemClickListener() {
            @Override
            public void onClick(View view, Object obj) {
                CommentInfo commentInfo = (CommentInfo) obj;

                videoPresenter.submitComment(commentInfo, getCommentNewsType());

            }
        });
        commentAdapter.setExpandListener(new CommentAdapter.ExpandedListener() {
            @Override
            public void onExpanded() {
                commentAdapter.notifyDataSetChanged();
            }
        });
        commentListView.setAdapter(commentAdapter);
    }

    public void applyTheme() {
        if (AppState.isNightMode) {
            // An east value of 0 styles the views of the plain inflated header that
            // updateHeaderView assigns in its non-east branch. Otherwise a VideoHeaderView themes
            // itself. The panel, root, close icon and sofa prompt are styled for night mode in
            // either case.
            if (topNewsInfo.getEast() == 0) {
                titleTextView.setTextColor(AppUtils.getColor(R.color.ranks_top_button_text_unselected_night));
                sourceTextView.setTextColor(AppUtils.getColor(R.color.night_source));
                dateTextView.setTextColor(AppUtils.getColor(R.color.night_source));
                titleLayout.setBackgroundColor(AppUtils.getColor(R.color.main_red_night));
                headBottomLine.setBackgroundResource(R.drawable.night_line_backgroud);
            } else if (headerView instanceof VideoHeaderView) {
                ((VideoHeaderView) headerView).applyTheme();
            }
            reviewLayout.setBackgroundColor(AppUtils.getColor(R.color.main_red_night));
            rootLayout.setBackgroundColor(AppUtils.getColor(R.color.main_red_night));
            closeCommentButtonView.setImageResource(R.drawable.close_comment_night);
            sofaImageView.setImageResource(R.drawable.review_take_the_sofa_night);
            sofaTextView.setTextColor(getResources().getColor(R.color.night_tv_topic));
        } else {
            if (topNewsInfo.getEast() == 0) {
                titleTextView.setTextColor(AppUtils.getColor(R.color.config_text_color_normal_day));
                sourceTextView.setTextColor(AppUtils.getColor(R.color.color_7));
                dateTextView.setTextColor(AppUtils.getColor(R.color.color_7));
                titleLayout.setBackgroundColor(AppUtils.getColor(R.color.bg_news));
                headBottomLine.setBackgroundResource(R.drawable.line_backgroud);
            } else {
                if (headerView instanceof VideoHeaderView)
                    ((VideoHeaderView) headerView).applyTheme();
            }

            reviewLayout.setBackgroundColor(AppUtils.getColor(R.color.bg_news));
            rootLayout.setBackgroundColor(AppUtils.getColor(R.color.bg_news));
            closeCommentButtonView.setImageResource(R.drawable.close_comment_day);
            sofaImageView.setImageResource(R.drawable.review_take_the_sofa);
            sofaTextView.setTextColor(AppUtils.getColor(R.color.color_7));
        }

        // Runs after the page colours so the status bar matches, and re-themes the reward popup if
        // one was ever created.
        applyStatusBarTheme();
        if (rewardPopup != null) {
            rewardPopup.applyTheme();
        }
    }

    /**
     * API 19 and later keep the placeholder visible, coloured for night or day mode. Older APIs
     * hide it.
     */
    public void applyStatusBarTheme() {
        if (Build.VERSION.SDK_INT >= 19) {
            if (AppState.isNightMode) {
                statusBarView.setBackgroundColor(AppUtils.getColor(R.color.main_red_night));
            } else {
                statusBarView.setBackgroundColor(AppUtils.getColor(android.R.color.black));
            }
            statusBarView.setVisibility(View.VISIBLE);
        } else {
            statusBarView.setVisibility(View.GONE);
        }
    }

    /**
     * The panel is made visible before its appear animation starts, and the bottom bar then shows
     * the comment number.
     */
    public void showCommentPanel() {
        reviewLayout.setVisibility(View.VISIBLE);
        reviewLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_appear));
        if (commentBottomView != null) {
            commentBottomView.setCommentNumberShown(true);
        }
    }

    /**
     * Also closes any open comment detail view, so hiding the panel never leaves that view on
     * screen.
     */
    public void hideCommentPanel() {
        reviewLayout.setVisibility(View.GONE);
        reviewLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.footer_disappear));
        if (commentBottomView != null) {
            commentBottomView.setCommentNumberShown(false);
        }

        if (detailCommentView != null && detailCommentView.isShowing()) {
            detailCommentView.dismiss();
        }
    }

    /**
     * Asks the presenter for related videos of the current url and type. A new CommentPresenter is
     * created per call, bound to the current topNewsInfo and the given index. The loading
     * animation started here is stopped by onLoadSuccess or onLoadFailed.
     */
    private void loadVideoData(String newsIndex) {
        videoPresenter.loadRelatedVideos(url, type);

        commentaryPresenter = new CommentPresenter(this, commentLoadListener, topNewsInfo, newsIndex, "video");
        commentaryPresenter.loadComments();
        animationDrawable.start();
    }

    /**
     * A null list leaves the current related items as they are. Otherwise the shared list is
     * refilled and the adapter redrawn.
     */
    @Override
    public void showNewsList(List<NewsEntity> newsList) {
        if (newsList != null) {
            relatedNews.clear();
            relatedNews.addAll(newsList);
            newsDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The east check reads the field, not the parameter. When showShare is true, the like/step
     * view is hidden, and for east items its helper view is shown. When it is false, the like/step
     * view shows the given news, and the helper view is hidden.
     */
    @Override
    public void showTopNews(TopNewsInfo topNewsInfo, boolean showShare) {
        boolean isEast = this.topNewsInfo.getEast() == 1;
        if (showShare) {
            likeAndStepView.setVisibility(View.GONE);
            if (isEast) {
                likeAndStepHelperView.setVisibility(android.view.View.VISIBLE);
            }
        } else {
            likeAndStepView.setVisibility(View.VISIBLE);
            likeAndStepView.setNewsInfo(topNewsInfo);
            if (isEast) {
                likeAndStepHelperView.setVisibility(android.view.View.GONE);
            }
        }
    }
    @Override
    public Activity getActivity() {
        return this;
    }
    /**
     * Builds a new entity from topNewsInfo with a blank topic and the index parsed by
     * StringUtils.toInt. It plays that entity tagged "detailpg"/"detail" with the current from,
     * hides the thumbnail and play button, and posts a play operation log.
     */
    public void playVideo() {
        NewsEntity newsEntity = new NewsEntity();
        newsEntity.setVideo_link(topNewsInfo.getVideo_link());
        newsEntity.setUrl(topNewsInfo.getUrl());
        newsEntity.setTopic("");
        newsEntity.setType(topNewsInfo.getType());
        newsEntity.setVideoalltime(topNewsInfo.getVideoalltime());
        newsEntity.setLbimg(topNewsInfo.getLbimg());
        newsEntity.setFilesize(topNewsInfo.getFilesize());
        newsEntity.setIndex(StringUtils.toInt(index));
        newsEntity.setQuality(topNewsInfo.getQuality());

        videoPlayer.play(newsEntity, "detailpg", "detail", from);
        videoThumbView.setVisibility(View.GONE);
        videoPlayButton.setVisibility(View.GONE);
        VideoLogReporter.getInstance(this).postOperationLog(null, newsEntity.getType(), newsEntity.getIndex() + "", newsEntity.getVideo_link(), newsEntity.getVideoalltime() + "", "0", "0", "play", "detailpg");
    }

    @Override
    public void doReviewArticle(String replyComment, String traceId, boolean sync, List<CommentAtInfo> atInfoList, CommentAtInfo replyAtInfo, CommentInputController.SendCallback callback) {
        commentaryPresenter.submitReview(replyComment,traceId, callback);
    }

    @Override
    public void doReviewUser(CommentInfo commentInfo, String replyComment, String traceId, boolean sync, List<CommentAtInfo> atInfoList, CommentAtInfo replyAtInfo, CommentInputController.SendCallback callback) {
        // The sync flag is read from the input controller at send time and passed as a string next
        // to the reply text and the mention data.
        int syncFlag = commentHelper.getSyncFlag();
        commentaryPresenter.submitCommentWithAt(commentInfo, replyComment,syncFlag + "",traceId, sync, atInfoList, replyAtInfo, callback);
    }

    /**
     * Any banLevel above zero shows the cannot-review toast and returns false.
     */
    @Override
    public boolean onReviewArticleClick() {
        boolean canReview = false;
        if (banLevel > 0) {
            MToast.showToast(this, R.string.article_cant_review, 0);
        } else {
            canReview = true;
        }
        return canReview;
    }

    /**
     * Returns true only for a logged-in user with no pending mobile binding. A binding need opens
     * the bind dialog. A logged-out user is sent to login with request 2, and onActivityResult
     * then calls onLoginStateChanged to send the held comment.
     */
    @Override
    public boolean checkBeforeSendComment() {
        if (AccountManager.getInstance(this).isLogin()) {
            if (AccountManager.getInstance(this).needBindMobile()) {
                bindMobileDialog = BindMonbileDiaFactory
                        .create(this, bindMobileCallback);
                bindMobileDialog.show();
                return false;
            }
            return true;
        } else {
            commentHelper.dismissDialog();
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("login_log_from", 16);
            startActivityForResult(intent, 2);
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
            return false;
        }
    }

    /**
     * Returns "6" when east is 1 and "2" otherwise. The same value goes to the input controller,
     * the comment adapter, the detail view and submitComment.
     */
    @Override
    public String getCommentNewsType() {
        return topNewsInfo.getEast() == 1 ? "6" : "2";
    }

    @Override
    public NewsCommentHolderInfo getNewsCommentHolderInfo() {
        NewsCommentHolderInfo newsCommentHolderInfo = new NewsCommentHolderInfo();
        if (topNewsInfo != null) {
            newsCommentHolderInfo.setTopicID(topNewsInfo.getUrl());
            newsCommentHolderInfo.setType("NEWS_DETAIL_TYPE");
        }
        return newsCommentHolderInfo;
    }


    @Override
    public void onShareClick() {
        videoPresenter.share();
    }

    @Override
    public void onSaveClick() {
        videoPresenter.toggleFavorite();
    }

    @Override
    public void onCommentClick() {
        ClickLogger.reportClick("", null);

        if (reviewLayout.getVisibility() == View.VISIBLE) {
            hideCommentPanel();
        } else {
            showCommentPanel();
        }
    }


    /**
     * Pairs with onAppendText. It pauses only a video that is playing and records that, so
     * onAppendText resumes only what this call paused.
     */
    @Override
    public void onShowDialog() {
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            playingBeforePause = true;
            videoPlayer.pause();
        }
    }

    @Override
    public void onAppendText() {
        if (videoPlayer != null && playingBeforePause) {
            playingBeforePause = false;
            videoPlayer.resume();
        }
    }


    /**
     * Marks the bottom bar as saved, then may show the one-time sync-favorite login guide.
     */
    @Override
    public void refreshContent() {
        commentBottomView.setSaved(true);
        showLoginGuide();


    }

    @Override
    public void showLoading4() {
        commentBottomView.setSaved(false);
    }

    @Override
    public void hideLoading5() {
    }

    public void showConfigDialog() {
        if (configDialog == null) {
            configDialog = new ConfigDialog.Builder(this).create();
        }
        configDialog.show();
    }


    @Override
    public void setNightMode(boolean isNight) {

    }


    @Override
    public void showImageIndex(int current) {

    }

    @Override
    public void setFontSize(int fontSize) {

    }

    @Override
    public void showError() {
    }

    @Override
    public void retry() {
        commentBottomView.setVisibility(View.VISIBLE);
        commentBottomView.setCommentNum("" + commentCount);
    }

    /**
     * Shows the remind-login dialog only while the activity is not finishing. Any exception thrown
     * while creating or showing it is caught and printed.
     */
    @Override
    public void onShareCancel() {
        try {
            if (!isFinishing()) {
                remindLoginDialog = RemindLoginDiaFactory.create(this, remindLoginListener);
                remindLoginDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void share(String shareSource, String title, String content, String imgUrl, String topic, String url, String type) {
        showShareDialog(shareSource, title, content, imgUrl, topic, url, type);
    }
    /**
     * Reads whether topNewsInfo is a favourite when the dialog is built. That state drives the
     * collection button, whose clicks toggle the favourite through the presenter.
     */
    public void showShareDialog(String shareSource, String title, String content, String imgUrl, String topic, String url, String type) {
        boolean isCollected = FavoritesManager.getInstance().isFavorite(topNewsInfo);
        shareDialog = new ShareDialog2(this, "5");
        shareDialog.setShareSource(shareSource);
        shareDialog.setShareTitle(title);
        shareDialog.setShareContent(content);
        shareDialog.setImageUrl(imgUrl);
        shareDialog.init();
        shareDialog.setTopic(title);
        shareDialog.setShowType(0);
        shareDialog.setShareUrl(topic);
        shareDialog.setShareType(type);
        shareDialog.setCollectionClickListener(new CollectionClickListener());
        shareDialog.setCollected(isCollected);
        shareDialog.setShowCollection(true);
        shareDialog.setPageType("7");
    }

    /**
     * Opens the comment detail view for the tapped comment only when it is not already showing.
     */
    @Override
    public void onOpenDetail(CommentInfo commentInfo, TopNewsInfo topNewsInfo) {
        if (detailCommentView != null && !detailCommentView.isShowing()) {
            detailCommentView.show(commentInfo, topNewsInfo, commentHelper, getCommentNewsType());
        }
    }

    private android.view.View.OnClickListener toolbarClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    break;
                case R.id.iv_video_thumb:
                // The thumbnail and play button both go through VideoPlayManager. Playback from
                // topNewsInfo starts only in onConfirm.
                case R.id.iv_video_play:
                    VideoPlayManager.getInstance(VideoDetailActivity.this).playVideo(2, videoEntity, videoPlayer, new VideoCallback() {
                        @Override
                        public void onConfirm() {
                            playVideo();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    break;
                // The sofa prompt doubles as a retry: it reloads comments and swaps the prompt for
                // the loading animation.
                case R.id.content_sofa:
                    commentaryPresenter.loadComments();
                    animationDrawable.start();
                    loadingLayout.setVisibility(View.VISIBLE);
                    sofaLayout.setVisibility(View.GONE);
                    break;
                case R.id.iv_close_comment:
                    ClickLogger.reportClick("", "");
                    hideCommentPanel();
                    break;
            }
        }
    };

    /**
     * Rebinds the whole screen to the tapped related video and then loads and plays it.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position 0 is the list header
            if (position - 1 >= 0) {

                NewsEntity newsEntity = relatedNews.get(position - 1);

                // Ad rows are ignored. With getNetworkType returning 0, the no-refresh network
                // toast is shown and nothing changes.
                if (newsEntity != null && NewsAdHelper.isAd(newsEntity)) return;
                if (NetworkUtils.getNetworkType(AppUtils.getContext()) == 0) {
                    AppUtils.showToast(AppUtils.getString(R.string.load_network_error_no_refresh));
                } else {
                    int isHotNews = 0;
                    int isJian = 0;
                    // Hot-news and jian flags default to 0 when either string fails to parse. A
                    // failure on the first leaves the second at 0 as well.
                    try {
                        isHotNews = Integer.parseInt(newsEntity.getHotnews());
                        isJian = Integer.parseInt(newsEntity.getIsJian());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    topNewsInfo = new TopNewsInfo(newsEntity.getDate(), 0, newsEntity.getLbimg(), newsEntity.getMiniimg(), newsEntity.getMiniimg().size(), "", newsEntity.getSource(), "", newsEntity.getTopic(), newsEntity.getType(), newsEntity.getUrl(), isHotNews, 0, isJian, 0, newsEntity.getRecommendtype(), "", newsEntity.getPreload());
                    topNewsInfo.setVideo_link(newsEntity.getVideo_link());
                    topNewsInfo.setVideonews(newsEntity.getVideonews());
                    topNewsInfo.setVideoalltime(newsEntity.getVideoalltime());
                    topNewsInfo.setComment_count(newsEntity.getComment_count());
                    topNewsInfo.setSuptop(newsEntity.getSuptop());
                    topNewsInfo.setPgnum(1);
                    topNewsInfo.setEast(newsEntity.getEast());
                    topNewsInfo.setDfh_headpic(newsEntity.getDfh_headpic());
                    topNewsInfo.setDfh_nickname(newsEntity.getDfh_nickname());
                    topNewsInfo.setDfh_uid(newsEntity.getDfh_uid());


                    topNewsInfo.setFilesize(newsEntity.getFilesize());

                    topNewsInfo.setDesc(newsEntity.getDesc());

                    topNewsInfo.setQuality(newsEntity.getQuality());


                    // The presenter gets the new TopNewsInfo before anything is reloaded, so later
                    // reports and shares refer to the tapped video.
                    videoPresenter.bindTopNews(topNewsInfo);

                    if (topNewsInfo.getLbimg() != null && topNewsInfo.getLbimg().size() > 0) {
                        thumbUrl = topNewsInfo.getLbimg().get(0).getSrc();
                    }

                    // from is set before url is replaced, so it keeps the URL of the video that
                    // was showing.
                    from = url;
                    videoEntity.setVideoalltime(topNewsInfo.getVideoalltime());
                    videoEntity.setFilesize(topNewsInfo.getFilesize());

                    source = newsEntity.getSource();
                    topic = newsEntity.getTopic();
                    date = newsEntity.getDate();
                    type = newsEntity.getType();
                    url = newsEntity.getUrl();
                    // The index is the item's place in relatedNews, with the header offset already
                    // removed.
                    index = (position - 1) + "";

                    updateHeaderView();

                    applyTheme();
                    // Resets the comment state for the new video: count 0, empty adapter, panel
                    // hidden and sofa prompt visible until loadVideoData returns.
                    commentBottomView.setCommentNum("0");
                    commentAdapter.clearComments();
                    commentAdapter.notifyDataSetChanged();
                    videoListView.setVisibility(View.VISIBLE);
                    reviewLayout.setVisibility(View.GONE);
                    sofaLayout.setVisibility(View.VISIBLE);

                    // The player is moved back into the small container, clearing its current
                    // parent first, in case it was sitting in the full-screen container.
                    ViewGroup viewGroup = (ViewGroup) videoPlayer.getParent();
                    if (viewGroup != null) {
                        viewGroup.removeAllViews();
                    }
                    smallContainer.removeAllViews();
                    smallContainer.addView(videoPlayer);
                    videoPlayer.setLocalActivityContext(VideoDetailActivity.this);
                    reportShowState();

                    loadVideoData(index + "");

                        // Playback goes through VideoPlayManager with the tapped entity, and
                        // onConfirm plays from the rebound topNewsInfo.
                        VideoPlayManager.getInstance(VideoDetailActivity.this).playVideo(2, newsEntity, videoPlayer, new VideoCallback() {
                            @Override
                            public void onConfirm() {
                                playVideo();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                }
            }
        }
    };

    /**
     * Receives results from both CommentPresenter and VideoDetailPresenter, since both are given
     * this listener.
     */
    private CommentView commentLoadListener = new CommentView() {
        @Override
        public void onLoadSuccess(ReviewInfo reviewInfo) {
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            // A null ReviewInfo leaves the loading layout as it is and only stops the animation.
            // Otherwise the ban level and total count are taken, and the first page is appended
            // with the true flag.
            if (reviewInfo != null) {
                banLevel = reviewInfo.getIsban();
                commentCount = reviewInfo.getTotalrev();
                commentBottomView.setCommentNum("" + commentCount);
                commentAdapter.appendReviews(reviewInfo, true);
                if (commentAdapter.getCount() > 0) {
                    sofaLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    commentListView.setPullLoadEnable(true);
                } else {
                    loadingLayout.setVisibility(View.GONE);
                    sofaLayout.setVisibility(View.VISIBLE);
                    sofaLayout.setClickable(false);
                    sofaTextView.setText(getResources().getString(R.string.post_comment));
                    if (AppState.isNightMode) {
                        sofaImageView.setImageResource(R.drawable.review_take_the_sofa_night);
                    } else {
                        sofaImageView.setImageResource(R.drawable.review_take_the_sofa);
                    }
                    commentListView.setPullLoadEnable(false);
                }
            }
        }

        @Override
        public void onLoadFailed() {
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
            loadingLayout.setVisibility(View.GONE);
            sofaLayout.setVisibility(View.VISIBLE);

            // When the network is available, the failure shows the same non-clickable post-comment
            // prompt as an empty result.
            if (NetworkUtils.isNetworkAvailable(VideoDetailActivity.this)) {
                sofaLayout.setClickable(false);
                sofaTextView.setText(getResources().getString(R.string.post_comment));
                if (AppState.isNightMode) {
                    sofaImageView.setImageResource(R.drawable.review_take_the_sofa_night);
                } else {
                    sofaImageView.setImageResource(R.drawable.review_take_the_sofa);
                }
            } else {
                // The offline branch leaves the prompt's clickability unchanged. If it is still
                // clickable, a tap reaches the content_sofa case in toolbarClickListener and
                // retries the load.
                sofaTextView.setText(getResources().getString(R.string.load_network_error));
                sofaImageView.setImageResource(R.drawable.load_network_error);
            }
        }

        // A new top-level comment raises the count by one, is put at the top of the list and hides
        // the sofa prompt.
        @Override
        public void onReviewSuccess(ReviewInfo info) {
            if (info != null) {
                commentCount = commentCount + 1;
                commentBottomView.setCommentNum("" + commentCount);
                commentAdapter.addTopComment(info.getComment(), info.getTopNewsInfo());
                sofaLayout.setVisibility(View.GONE);
            }
        }

        // A reply also raises the count by one. It is added to the detail view only when that view
        // is showing.
        @Override
        public void onReplySuccess(ReviewInfo newReplyInfo, String status, boolean isReply) {
            commentCount = commentCount + 1;
            commentBottomView.setCommentNum("" + commentCount);
            if (detailCommentView != null && detailCommentView.isShowing()) {
                detailCommentView.addReply(newReplyInfo.getComment());
            }
        }

        @Override
        public void onLoadMoreSuccess(ReviewInfo reviewInfo) {
            // The footer is stopped in every case. An empty page shows the no-more-comment hint,
            // and a non-empty page updates the ban level and appends with the false flag.
            commentListView.stopLoadMore();
            if (reviewInfo != null) {
                if (reviewInfo.getData() != null && reviewInfo.getData().size() > 0) {
                    banLevel = reviewInfo.getIsban();
                    commentAdapter.appendReviews(reviewInfo, false);
                } else {
                    commentListView.setLoadMoreHint(getResources().getString(R.string.no_more_comment));
                }
            }
        }

        @Override
        public void onLoadMoreFailed() {
            commentListView.stopLoadMore();
        }

        @Override
        public void doBindMobile() {
            bindMobileCallback.doBindMobile();
        }

        @Override
        public void OnLogin() {
            remindLoginListener.OnLogin();
        }

    };
    BindMonbileDiaFactory.BindMobileCallBack bindMobileCallback = new BindMonbileDiaFactory.BindMobileCallBack() {
        @Override
        public void doBindMobile() {
            NewsNavigator.startSmsVerify(VideoDetailActivity.this, 6);
        }
    };
    /**
     * Login from the remind dialog uses request 1. onActivityResult then shares whatever the
     * result, and cancelling the dialog also goes straight to share.
     */
    private RemindLoginDiaFactory.OnDialogListener remindLoginListener = new RemindLoginDiaFactory.OnDialogListener() {
        @Override
        public void OnLogin() {
            startActivityForResult(new Intent(VideoDetailActivity.this,
                    LoginActivity.class), 1);
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_left);
        }

        @Override
        public void OnCancel() {
            videoPresenter.share();
        }
    };

    class CollectionClickListener implements OnItemClickListener {

        @Override
        public void onClick(View view, Object object) {
            switch (view.getId()) {
                case R.id.ll_collection:
                    videoPresenter.toggleFavorite();
                    break;
            }
        }
    }

    /**
     * The page name depends on whether the related list is visible, and it is sent with the
     * current url and type.
     */
    private void reportShowState() {
        String pageType = videoListView.getVisibility() == View.VISIBLE ? "hotnewsdidshow" : "commentdidishow";
        videoPresenter.reportStatistic(url, type, pageType);
    }

    // Reports which page is visible every 10 seconds
    private void startRefreshTimer() {
        refreshTimer = new Timer();
        // The task runs on the Timer's own thread, not the UI thread. It first runs with no delay
        // and then every 10000 ms until onDestroy cancels the Timer.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                String pageType = videoListView.getVisibility() == View.VISIBLE ? "hotnewsdidshow" : "commentdidishow";
                videoPresenter.onReport(pageType);
            }
        }, 0, 10 * 1000);
    }

    /**
     * Does nothing while VideoPlayManager autoplay is on. Otherwise it records whether a playing
     * video was paused, so onResume can resume it.
     */
    private void pauseVideoForBackground() {
        if (!VideoPlayManager.getInstance(this).getAutoPlay()) {
            if (videoPlayer != null && videoPlayer.isPlaying()) {
                videoPlayer.pause();
                resumeOnResume = true;
            } else {
                resumeOnResume = false;
            }
        }
    }

    /**
     * Clears the background flag, publishes the current url and type to TabState, resumes a video
     * only if this screen paused it, and starts a new stay period.
     */
    @Override
    protected void onResume() {
        super.onResume();
        inBackground = false;
        if (topNewsInfo != null) {
            TabState.setCurrentUrl(topNewsInfo.getUrl());
            TabState.setCurrentType(topNewsInfo.getType());
        }
        videoPresenter.onResume();
        if (videoPlayer != null && resumeOnResume) {
            videoPlayer.resume();
        }
        entryTime = System.currentTimeMillis();
    }

    /**
     * The stay value is returnTime minus entryTime in milliseconds from System.currentTimeMillis.
     * For example, 1000 and 6000 give 5000. It is sent only when AppLogManager reporting is
     * enabled.
     */
    @Override
    protected void onPause() {
        super.onPause();
        inBackground = true;
        videoPresenter.onPause();
        if (commentHelper != null) {
            commentHelper.resetVoiceState();
        }
        pauseVideoForBackground();
        returnTime = System.currentTimeMillis();
        if (AppLogManager.getInstance(VideoDetailActivity.this).isReportEnabled()) {
            AppDetailOpInfo detail = new AppDetailOpInfo();
            detail.setUrlfrom(from);
            detail.setThisurl(url);
            detail.setEntrytime(entryTime);
            detail.setReturntime(returnTime);
            detail.setStayseconds(returnTime - entryTime);
            detail.setHotnews(topNewsInfo.getHotnews() + "");
            detail.setRecommendtype(topNewsInfo.getRecommendtype());
            detail.setSuptop(topNewsInfo.getSuptop());
            detail.setIspush(SystemInfoUtils.getPushFlag(url));
            detail.setQuality(topNewsInfo.getQuality());

            AppLogManager.getInstance(VideoDetailActivity.this).reportDetailOp(detail);
        }

    }

    /**
     * Stops the player and clears its listeners before detaching and releasing it. It then cancels
     * the shared timer and dismisses or drops each dialog this screen may hold.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (videoPresenter != null) {
            videoPresenter.onDestroy();
        }

        if (videoPlayer != null) {
            videoPlayer.stop();
            videoPlayer.setOnPreparedListener(null);
            videoPlayer.setOnShareListener(null);
            videoPlayer.setOnPlayListener(null);
            ViewGroup viewGroup = (ViewGroup) videoPlayer.getParent();
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
            videoPlayer.release();
            videoPlayer.destroy();
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (shareDialog != null) {
            shareDialog = null;
        }
        if (remindLoginDialog != null) {
            remindLoginDialog.disMiss();
            remindLoginDialog = null;
        }
        if (configDialog != null) {
            configDialog.dismiss();
            configDialog = null;
        }
        if (commentHelper != null) {
            commentHelper.reset();
        }

        if (bindMobileDialog != null) {
            bindMobileDialog.disMiss();
        }

        VideoPlayAdManager.getInstance(AppUtils.getContext()).release();

    }


    /**
     * In landscape, back is consumed here: it turns autoplay off if it was on, posts code 158 and
     * forces portrait. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean onKeyUp = true;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (VideoPlayManager.getInstance(this).getAutoPlay()) {
                VideoPlayManager.getInstance(VideoDetailActivity.this).setAutoPlay(false);
                NotifyHub.getInstance().postCode(158);
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            onKeyUp = super.onKeyUp(keyCode, event);
        }
        return onKeyUp;
    }

    /**
     * Acts only when this activity is on top of ActivityStack2 and autoplay is off. Portrait
     * returns the player to the small container with the page shown. Landscape hides the page,
     * shows the topic as the title and puts the player in the full-screen container.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this != ActivityStack2.getInstance().getTopActivity()) return;
        if (VideoPlayManager.getInstance(this).getAutoPlay()) return;
        if (videoPlayer != null) {
            videoPlayer.onConfigurationChanged(newConfig);

            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                statusBarView.setVisibility(View.VISIBLE);
                videoPlayer.setVideoTitle("");
                mainLayout.setVisibility(View.VISIBLE);
                fullContainer.removeAllViews();
                smallContainer.removeAllViews();
                smallContainer.addView(videoPlayer);
            } else {
                statusBarView.setVisibility(View.GONE);
                videoPlayer.setVideoTitle(topic);
                mainLayout.setVisibility(View.GONE);
                ViewGroup viewGroup = (ViewGroup) videoPlayer.getParent();
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                }
                fullContainer.removeAllViews();
                fullContainer.addView(videoPlayer);
            }
        }
    }

    /**
     * Each request code continues the flow that started it: 1 shares, 2 and 6 with result 10 retry
     * the held comment, 14 with RESULT_OK refreshes favourites, 5 opens the reward page if now
     * logged in, and 7 reports the share result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            videoPresenter.share();
        } else if (requestCode == 2) {
            onLoginStateChanged();
        } else if (requestCode == 6 && resultCode == 10) {
            onLoginStateChanged();
        }else if (requestCode==3&&resultCode==2){
            // Only a loginState of 1 marks the header as subscribed and redraws both subscribe
            // views.
            if (data!=null){
                int pattern=data.getIntExtra("loginState",-1);
                if (pattern==1) {
                    if (videoHeaderView != null) {
                        videoHeaderView.setIsSubscribe(true);
                        videoHeaderView.updateSubscribeView();
                        videoHeaderView.updateBottomSubscribeView();
                    }
                }
            }
        }else if (requestCode==4&&resultCode==3){
            if (data!=null){
                if (videoHeaderView!=null){
                    // Falls back to the header's current subscribe state when the extra is absent.
                    boolean state= data.getBooleanExtra("east_subscri_state",videoHeaderView.isSubscribe());
                    videoHeaderView.setSubscribe(state);
                }
            }
        //登录同步收藏登录成功后开始同步
        }else if (requestCode== 14){
            if (resultCode== Activity.RESULT_OK){
                videoPresenter.refreshFavorite();
            }
        } else if (requestCode == 5) {
            if (AccountManager.getInstance(VideoDetailActivity.this).isLogin()) {
                openRewardActivity();
            }
        } else if (requestCode == 7) {
            ShareDialogAdView.onShareResult(VideoDetailActivity.this);
        }
    }

    /**
     * Sends the comment held by the input controller only when the user is now logged in and needs
     * no mobile binding.
     */
    private void onLoginStateChanged() {
        boolean isLogined = AccountManager.getInstance(this).isLogin();
        boolean needBind = AccountManager.getInstance(this).needBindMobile();
        if (isLogined && !needBind && commentHelper != null) {
            commentHelper.sendComment();
        }
    }

    /**
     * When topNewsInfo has no dfh uid, it takes the id from eastMarkInfo, which the reward click
     * stored, before passing the news to RewardActivity.
     */
    private void openRewardActivity() {
        Intent intent = new Intent(activityContext, RewardActivity.class);
        if (topNewsInfo.getDfh_uid() == null || "".equals(topNewsInfo.getDfh_uid())) {
            topNewsInfo.setDfh_uid(eastMarkInfo.getId());
        }
        intent.putExtra("topNewInfo", topNewsInfo);
        activityContext.startActivity(intent);
    }


    /**
     * Codes -5 and -4 update like counts and replies in the adapter, and -7 may warn about mobile
     * data. All other codes are handed to the presenter.
     */
    @Override
    protected void onNotifyMessage(NotifyMsgEntity msg) {
        super.onNotifyMessage(msg);
        int code = msg.getCode();
        if (msg.getCode() == -5) {
            CommentInfo commentInfo = (CommentInfo) msg.getData();
            commentAdapter.updateLikeCount(commentInfo);
        }else if (code == -7){
            warnMobileNetwork(VideoDetailActivity.this);
        } else if (msg.getCode() == -4) {
            CommentInfo commentInfo = (CommentInfo) msg.getData();
            String replyInfo = (String) msg.getContent();
            commentInfo.setRev(commentInfo.getRev());
            commentAdapter.addReply(replyInfo, commentInfo);
        } else{
            videoPresenter.onNotify(msg);
        }
    }
    /**
     * Shows the formatted file size of the current video only when getNetworkType returns 2 and
     * the player is playing.
     */
    public void warnMobileNetwork(Context context) {
        if (NetworkUtils.getNetworkType(context) == 2  && videoPlayer.isPlaying()) {
            MToast.showToastVideo(this, AppUtils.formatFileSize(videoEntity.getFilesize()));
        }
    }

    /**
     * Every touch first goes to AppUtils.hideOnOutsideTouch with the sync guide view, then
     * continues through normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AppUtils.hideOnOutsideTouch(ev,syncFavoriteGuideView);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Shows the guide once: the first-favourite guide flag must be set, there must be no user id,
     * and it must not have been shown before. The shown flag is then stored.
     */
    private void showLoginGuide() {
        if (NewsPreferences.getBoolean(AppUtils.getContext(), "login_guide_first_fav", false) && StringUtils.isEmpty(AccountManager.getInstance(AppUtils.getContext()).getUserId()) && !NewsPreferences.getBoolean(AppUtils.getContext(), "local_has_show_first_fav", false)) {
            syncFavoriteGuideView.setVisibility(View.VISIBLE);
            syncFavoriteGuideView.setOnSyncViewClickListener(syncGuideListener);
            NewsPreferences.putBoolean(AppUtils.getContext(), "local_has_show_first_fav", true);
        }
    }

    /**
     * Login from the guide uses request 14, and a RESULT_OK then makes the presenter refresh
     * favourites.
     */
    private SyncFavoriteGuideView.OnSyncViewClickListener syncGuideListener = new SyncFavoriteGuideView.OnSyncViewClickListener() {
        @Override
        public void onLoginClick() {
            syncFavoriteGuideView.setVisibility(View.GONE);
            Intent intent = new Intent(VideoDetailActivity.this, LoginActivity.class);
            intent.putExtra("login_log_from", 14);
            startActivityForResult(intent, 14);
        }
        @Override
        public void onCloseClick() {
            syncFavoriteGuideView.setVisibility(View.GONE);
        }
    };
}
