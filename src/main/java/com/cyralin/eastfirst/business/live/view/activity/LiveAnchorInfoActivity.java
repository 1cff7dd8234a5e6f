/*
 * Shows a live-stream host's profile screen with a header, a home tab and a replay-room grid, and
 * lets the viewer follow or unfollow that host. onCreate reads the host accid from the intent,
 * builds the views and asks two presenters for data: one for the profile and one for the room
 * list. Their results come back through the LiveAnchorView and LiveHistoryView callbacks, which
 * fill the header and append to the shared rooms list. Follow state lives in userInfo's
 * followstatus string, where "1" means followed. It drives the title-bar icon, the value passed to
 * the presenter, the toast text and a NotifyHub broadcast.
 */
package com.cyralin.eastfirst.business.live.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.chatlive.bean.LogParamsInfo;
import com.cyralin.eastfirst.business.chatlive.view.activity.LiveChatActivity;
import com.cyralin.eastfirst.business.eastlive.data.EastLiveBean;
import com.cyralin.eastfirst.business.live.data.model.LiveAnchorInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveHistoryInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveUserInfo;
import com.cyralin.eastfirst.business.live.helper.LiveRoomConverter;
import com.cyralin.eastfirst.business.live.presenter.LiveAnchorPresenter;
import com.cyralin.eastfirst.business.live.presenter.LiveHistoryPresenter;
import com.cyralin.eastfirst.business.live.adapter.PlaybackAdapter;
import com.cyralin.eastfirst.business.live.view.LiveAnchorView;
import com.cyralin.eastfirst.business.live.view.LiveHistoryView;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.OtherGridView;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.common.view.widget.xlistview.XScrollView;
import com.cyralin.eastfirst.utils.ActivityCountManager;
import com.cyralin.eastfirst.utils.ActivityStack;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Description:主播信息
 */
public class LiveAnchorInfoActivity extends BaseActivity implements LiveAnchorView, LiveHistoryView {
    private TitleBar titleBar;
    private ImageView avatarView;
    private TextView nicknameView, authenticationView, headerSignView, followView, fansView;//用户名 、 用户认证下标签 、 用户简介、 关注 、 粉丝
    private TextView ageView, signView; //生日、签名
    private TextView emptyView;//空布局
    private View zhuyeLineView,zhiboLineView,spaceView; //切换选择竖线，占位线
    private ImageView liveGifView;

    /**
     * Assigned only in showAnchorInfo; the follow button, onFollowSuccess and showEmpty read its
     * followstatus, so they depend on a profile having arrived first.
     */
    private LiveUserInfo userInfo;
    private RelativeLayout zhuyeLayout, zhiboLayout;
    private LinearLayout contentZhuyeLayout, rootLayout, bottomLayout,topLayout; //主页布局
    private OtherGridView gridView; // 直播回放列表
    private XScrollView scrollView; // 可上拉下拉的Scrollview

    /**
     * The same list object is given to PlaybackAdapter and then changed in place before each
     * notifyDataSetChanged, so the grid and the click handler index the same order.
     */
    private List<LiveRoomInfo.Rooms> rooms = new ArrayList<>();
    private PlaybackAdapter roomAdapter; // 直播房间列表适配器

    /**
     * Starts as "" and is then replaced by the intent extra, which is null when the extra is
     * absent; showAnchorInfo guards it with TextUtils.isEmpty before comparing.
     */
    private String accid = ""; //主播的accid
    private LiveAnchorPresenter anchorPresenter;
    private LiveHistoryPresenter historyPresenter;
    private WProgressDialogWithNoBg progressDialog;

    /**
     * The theme is picked before setContentView so the layout inflates with day or night styling.
     * The views must exist before either presenter is created, because their callbacks write
     * straight into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppState.isNightMode) {
            setTheme(R.style.account_parent_night);
        } else {
            setTheme(R.style.account_parent_day);
        }
        setContentView(R.layout.activity_live_anchor_info);
        AppUtils.setupStatusBar(this);
        // Registers this screen in ActivityStack; onDestroy removes it again, so the two calls
        // stay paired.
        ActivityStack.push(this, 0);
        initIntentData();
        initViews();

        anchorPresenter = new LiveAnchorPresenter(this);
        anchorPresenter.sendComment(accid); //获取用户信息
        historyPresenter = new LiveHistoryPresenter(this);
        historyPresenter.loadRooms(1, accid, false); //获取用户直播间列表
    }

    private void initIntentData() {
        // With no intent, finish() is only scheduled and onCreate keeps going, so the presenters
        // are then asked for data with the empty default accid.
        if (getIntent() == null) {
            finish();
        } else {
            accid = getIntent().getStringExtra("accid");
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // Left button closes the screen. The right button follows or unfollows for a signed-in
        // user, and sends anyone else to login.
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.showLeftImgBtn(true);
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.setRightBtnOnClickListener(new TitleBar.RightBtnOnClickListener() {
            @Override
            public void onClick() {
                // The presenter gets 0 when followstatus is "1" and 1 otherwise, so the argument
                // is the opposite of the current state. A signed-out user is sent to LoginActivity
                // with request code 0, which onActivityResult matches.
                ClickLogger.reportClick("", null);
                if(AccountManager.getInstance(LiveAnchorInfoActivity.this).isOnLine()){
                    if ("1".equals(userInfo.getFollowstatus())) {
                        anchorPresenter.sendGift(0, userInfo.getAccid());
                    } else {
                        anchorPresenter.sendGift(1, userInfo.getAccid());
                    }
                }else{
                    Intent it = new Intent(LiveAnchorInfoActivity.this, LoginActivity.class);
                    startActivityForResult(it, 0);
                }
            }
        });
        // A second left button appears only when more than two activities are counted; with
        // exactly two it stays hidden.
        if (ActivityCountManager.getInstance().getActivityCount() > 2) {
            /*显示左二按钮*/
            titleBar.showLeftSecondBtn(true);
        }
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // The title bar is set up first because applyDayNightTheme later sets its right icon. All
        // profile widgets live in a separately inflated layout that is placed inside the
        // XScrollView by setView.
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);

        initTitleBar();

        scrollView = (XScrollView) findViewById(R.id.scrollView);
        // All pull gestures start off; only the live tab's click handler turns pull-to-load back
        // on.
        scrollView.setPullRefreshEnable(false);
        scrollView.setPullLoadEnable(false);
        scrollView.setAutoLoadEnable(false);
        View view = LayoutInflater.from(this).inflate(R.layout.scrollview_live_anchor_info, null);
        avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        nicknameView = (TextView) view.findViewById(R.id.tv_nickname);
        authenticationView = (TextView) view.findViewById(R.id.tv_authentication);
        headerSignView = (TextView) view.findViewById(R.id.tv_header_sign);
        followView = (TextView) view.findViewById(R.id.tv_follow);
        fansView = (TextView) view.findViewById(R.id.tv_fans);
        ageView = (TextView) view.findViewById(R.id.tv_age);
        signView = (TextView) view.findViewById(R.id.tv_sign);
        emptyView = (TextView) view.findViewById(R.id.tv_empty);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout);
        topLayout = (LinearLayout) view.findViewById(R.id.top_layout);
        spaceView = view.findViewById(R.id.view_space);

        zhuyeLineView = view.findViewById(R.id.view_line_zhuye);
        zhiboLineView = view.findViewById(R.id.view_line_zhibo);
        liveGifView = (ImageView) view.findViewById(R.id.iv_live_gif);
        zhuyeLayout = (RelativeLayout) view.findViewById(R.id.layout_zhuye);
        zhiboLayout = (RelativeLayout) view.findViewById(R.id.layout_zhibo);
        contentZhuyeLayout = (LinearLayout) view.findViewById(R.id.layout_content_zhuye);

        gridView = (OtherGridView) view.findViewById(R.id.gridView);
        roomAdapter = new PlaybackAdapter(this, rooms);
        gridView.setAdapter(roomAdapter);

        scrollView.setView(view);

        applyDayNightTheme();

        bindListeners();
    }

    /**
     * 应用夜间模式
     */
    private void applyDayNightTheme() {
        // Sets the initial right icon to the follow variant; updateFollowButton replaces it once
        // the profile says the host is already followed.
        if (AppState.isNightMode) {
            titleBar.setRightImgBtn(R.drawable.live_zhubo_guanzhu_night);
            authenticationView.setTextColor(getResources().getColor(R.color.live_authentication_night));
            authenticationView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.live_authentication_night), null, null, null);
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_151515));
            spaceView.setBackgroundColor(getResources().getColor(R.color.color_151515));
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.color_212121));
        } else {
            titleBar.setRightImgBtn(R.drawable.live_zhubo_guanzhu);
            authenticationView.setTextColor(getResources().getColor(R.color.live_authentication_day));
            authenticationView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.live_authentication_day), null, null, null);
            rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
            spaceView.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    private void bindListeners() {
        // The following and fans counters open their list screens for this host's accid, not the
        // signed-in user's. Only the following list also gets "from" set to false.
        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LiveAnchorInfoActivity.this, LiveGuanZhuActivity.class);
                intent.putExtra("title", getResources().getString(R.string.live_guanzhu_list));
                intent.putExtra("accid", accid);
                intent.putExtra("from", false);
                startActivity(intent);
            }
        });

        fansView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LiveAnchorInfoActivity.this, LiveFansActivity.class);
                intent.putExtra("title", getResources().getString(R.string.live_my_fans_list));
                intent.putExtra("accid", accid);
                startActivity(intent);
            }
        });

        // Home tab: shows the home content and hides the grid and empty view. The
        // contentZhuyeLayout visibility then acts as the "which tab" flag checked by showHistory
        // and showError.
        zhuyeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zhuyeLineView.setVisibility(View.VISIBLE);
                zhiboLineView.setVisibility(View.GONE);
                contentZhuyeLayout.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                scrollView.setPullLoadEnable(false);
            }
        });

        zhiboLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                zhuyeLineView.setVisibility(View.GONE);
                zhiboLineView.setVisibility(View.VISIBLE);
                contentZhuyeLayout.setVisibility(View.GONE);

                // Pull-to-load depends on the current room count: 15 rooms leave it off, 20 or
                // more turn it on.
                if (rooms.size() < 20) {
                    scrollView.setPullLoadEnable(false);
                } else {
                    scrollView.setPullLoadEnable(true);
                }

                // The grid or empty view choice and the scroll to top are posted to the main
                // thread's queue, so they run after this click handling returns, using the room
                // count at that moment.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (rooms.size() > 0) {
                            gridView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            gridView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        scrollView.scrollTo(0, 0);
                    }
                });
            }
        });

        // onRefresh is a no-op because pull-refresh is disabled. onLoadMore asks for the same
        // arguments as the first load, and any result is appended by showHistory.
        scrollView.setIXScrollViewListener(new XScrollView.IXScrollViewListener() {
            @Override
            public void onRefresh() {
                //不执行
            }

            @Override
            public void onLoadMore() {
                // 更新直播间列表
                historyPresenter.loadRooms(1, accid, false);
            }
        });

        // Positions map straight into rooms, which moveLivingRoomsToFront may have reordered.
        // Valid rooms open by type: 1 becomes an EastLiveBean for the live player, 2 opens
        // LiveChatActivity, and any other type does nothing.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                LiveRoomInfo.Rooms room = rooms.get(position);
                LogParamsInfo logParamsInfo = new LogParamsInfo();
                logParamsInfo.setFrom("center");
                if (room.checkValid()) {
                    if (room.getRoomtype() == 1) {
                        // A null conversion result gets the same error toast as an invalid room.
                        EastLiveBean bean = LiveRoomConverter.convertLiveRoom(room);
                        if (bean == null) {
                            MToast.showToast(LiveAnchorInfoActivity.this, R.string.live_video_error, 0);
                        } else {
                            NewsNavigator.startLiveWithLog(LiveAnchorInfoActivity.this, bean, logParamsInfo);
                        }
                    } else if (room.getRoomtype() == 2) {
                        LiveChatActivity.start(LiveAnchorInfoActivity.this, room, logParamsInfo);
                    }
                } else {
                    MToast.showToast(LiveAnchorInfoActivity.this, R.string.live_video_error, 0);
                }
            }
        });
    }

    /**
     * 关注状态改变后，对应更新标题栏关注的图标
     */
    private void updateFollowButton() {
        // Picks one of four icons from followstatus and night mode: the cancel icon when the
        // status is "1", the follow icon for any other value, including null.
        if ("1".equals(userInfo.getFollowstatus())) {
            if (AppState.isNightMode) {
                titleBar.setRightImgBtn(R.drawable.live_zhubo_cancel_night);
            } else {
                titleBar.setRightImgBtn(R.drawable.live_zhubo_cancel);
            }
        } else {
            if (AppState.isNightMode) {
                titleBar.setRightImgBtn(R.drawable.live_zhubo_guanzhu_night);
            } else {
                titleBar.setRightImgBtn(R.drawable.live_zhubo_guanzhu);
            }
        }
    }

    //有正在直播的房间时显示直播动画
    private void updateLiveIndicator() {
        // A room counts as live when its livestatus is "0". The GIF is only ever shown here, never
        // hidden, so once visible it stays visible for the life of the screen.
        boolean isLive = false;
        for (LiveRoomInfo.Rooms room : rooms) {
            if ("0".equals(room.getLivestatus())) {
                isLive = true;
                break;
            }
        }

        if (isLive) {
            ImageLoader.loadResourceImageNoCache(this, liveGifView, R.drawable.live_anim);
            liveGifView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 将正在直播的房间排在前面
     */
    private void moveLivingRoomsToFront() {
        // Stable partition by livestatus "0". For example, [A:1, B:0, C:1, D:0] becomes [B, D, A,
        // C], keeping the original relative order within each group. removeAll drops every element
        // equal to a collected one before they are reinserted at index 0.
        List<LiveRoomInfo.Rooms> livingRooms = new ArrayList<>();
        for (LiveRoomInfo.Rooms room : rooms) {
            if ("0".equals(room.getLivestatus())) {
                livingRooms.add(room);
            }
        }

        // Skipped when nothing is live, which leaves the list untouched.
        if (livingRooms.size() > 0) {
            rooms.removeAll(livingRooms);
            rooms.addAll(0, livingRooms);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.remove(this);
    }

    @Override
    public void onRefresh() {
        // The dialog is built once on first use and reused by later shows. onClose only dismisses
        // it, so it is safe to call before any onRefresh.
        if (progressDialog == null) {
            progressDialog = WProgressDialogWithNoBg.createDialog(this);
        }
        progressDialog.show();
    }

    @Override
    public void onClose() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showHistory(LiveHistoryInfo historyInfo) {
        // Each call ends any pending load-more animation first.
        scrollView.stopLoadMore();
        if (historyInfo == null || historyInfo.getData() == null || historyInfo.getData().size() == 0) {
            // An empty page shows the empty view only when no rooms are held and the live tab is
            // active (home content gone). Otherwise the empty page just sets the "no more data"
            // hint on the load-more footer.
            if (rooms.size() == 0 && contentZhuyeLayout.getVisibility() == View.GONE) {
                gridView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                scrollView.setLoadMoreHint("没有更多数据啦");
            }
        } else {
            // Non-empty pages are appended, not replaced, and the whole list is re-sorted with
            // live rooms first. Then the adapter is refreshed and the live indicator is rechecked.
            rooms.addAll(historyInfo.getData());
            moveLivingRoomsToFront();
            roomAdapter.notifyDataSetChanged();
            updateLiveIndicator();

            // The grid is made visible only if the live tab is showing; on the home tab it stays
            // hidden until the tab is clicked.
            if (contentZhuyeLayout.getVisibility() == View.GONE) {
                gridView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showError() {
        scrollView.stopLoadMore();
        // On failure, rooms already loaded stay on screen. The empty view appears only under the
        // same no-rooms, live-tab condition as an empty page.
        if (rooms.size() == 0 && contentZhuyeLayout.getVisibility() == View.GONE) {
            gridView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showAnchorInfo(LiveAnchorInfo anchorInfo) {
        // A null response or missing userinfo leaves the header unfilled and only shows a
        // data-error toast.
        if (anchorInfo != null && anchorInfo.getUserinfo() != null) {
            scrollView.setVisibility(View.VISIBLE);

            if(AccountManager.getInstance(this).isOnLine()){
                // When signed in, the follow button is hidden only when the host's accid is
                // non-empty and equals the current account's accid, so you cannot follow yourself.
                // When signed out it is always shown, and clicking it leads to login.
                boolean showRightBtn = !TextUtils.isEmpty(accid)
                        && accid.equals(AccountManager.getInstance(this).getCurrentAccid()) ? false : true;
                titleBar.showRightImgBtn(showRightBtn);
            }else{
                titleBar.showRightImgBtn(true);
            }

            userInfo = anchorInfo.getUserinfo();
            if (AppState.isNightMode) {
                ImageLoader.loadImageWithSize(this, avatarView, userInfo.getHeadpic(), R.drawable.live_default_avatar_night);
            } else {
                ImageLoader.loadImageWithSize(this, avatarView, userInfo.getHeadpic(), R.drawable.live_default_avatar_day);
            }
            updateFollowButton();

            // An empty nickname falls back to the app name plus a generic user label. An empty
            // introduction puts the same prompt text in both the header and the sign field.
            if (TextUtils.isEmpty(userInfo.getNickname())) {
                nicknameView.setText(getResources().getString(R.string.app_name) + getResources().getString(R.string.live_user));
            } else {
                nicknameView.setText(userInfo.getNickname());
            }

            if (TextUtils.isEmpty(userInfo.getIntroduce())) {
                headerSignView.setText(getResources().getString(R.string.live_write_sign));
                signView.setText(getResources().getString(R.string.live_write_sign));
            } else {
                headerSignView.setText(userInfo.getIntroduce());
                signView.setText(userInfo.getIntroduce());
            }

            // The age is the difference of calendar years only. A value parsed from yyyyMMdd whose
            // year is 20 below the current year shows "20", even if that birthday has not yet come
            // this year. If parsing fails, the view keeps its layout text.
            if (TextUtils.isEmpty(userInfo.getAge())) {
                ageView.setText(getResources().getString(R.string.live_secret));
            } else {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                Calendar cal = Calendar.getInstance();
                try {
                    cal.setTime(format.parse(userInfo.getAge()));
                    ageView.setText(Calendar.getInstance().get(Calendar.YEAR) - cal.get(Calendar.YEAR) + "");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Sex "1" and "2" each put an icon to the right of the nickname. Any other value
            // leaves whatever compound drawable the view already had.
            if ("1".equals(userInfo.getSex())) {
                if (AppState.isNightMode) {
                    nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.man_night), null);
                } else {
                    nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.man_day), null);
                }
            } else if ("2".equals(userInfo.getSex())) {
                if (AppState.isNightMode) {
                    nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.women_night), null);
                } else {
                    nicknameView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.women_day), null);
                }
            }

            // The authentication label is shown only for userflag "3".
            if ("3".equals(userInfo.getUserflag())) {
                authenticationView.setVisibility(View.VISIBLE);
            } else {
                authenticationView.setVisibility(View.GONE);
            }

            followView.setText(getResources().getString(R.string.live_follow) + " " + userInfo.getFollowcnt());

            fansView.setText(getResources().getString(R.string.live_fans) + " " + userInfo.getFollowedcnt());
        } else {
            AppUtils.showToast(getResources().getString(R.string.live_data_error));
        }
    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public void onFollowSuccess() {
        // On success the local status is flipped ("1" becomes "0", anything else becomes "1"), and
        // the toast matches the action just done. The icon is then redrawn from the new value.
        if ("1".equals(userInfo.getFollowstatus())) {
            AppUtils.showToast(getResources().getString(R.string.live_cancel_success));
            userInfo.setFollowstatus("0");
        } else {
            AppUtils.showToast(getResources().getString(R.string.live_follow_success));
            userInfo.setFollowstatus("1");
        }
        updateFollowButton();

        //关注/取消关注成功，通知其他界面同步刷新
        NotifyMsgEntity msgEntity = new NotifyMsgEntity();
        // The broadcast carries true when the host is now followed and false otherwise, so other
        // screens can sync their own follow state.
        msgEntity.setCode(180);
        msgEntity.setData("1".equals(userInfo.getFollowstatus()));
        NotifyHub.getInstance().post(msgEntity);
    }

    @Override
    public void showEmpty() {
        // Because failure does not flip the status, a current "1" means an unfollow attempt
        // failed, and any other value means a follow attempt failed.
        if ("1".equals(userInfo.getFollowstatus())) {
            AppUtils.showToast(getResources().getString(R.string.live_cancel_failure));
        } else {
            AppUtils.showToast(getResources().getString(R.string.live_follow_failure));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the login launched from the follow button. The profile is refetched
        // whatever the result code, so the follow button's visibility and icon reflect the account
        // now signed in.
        if (requestCode == 0) {
            //登陆返回
            anchorPresenter.sendComment(accid);
        }
    }
}
