/*
 * Shows a pull-to-refresh list of live rooms whose data comes from a LiveRoomPresenter, which
 * calls back through the LiveRoomView methods: showRoom replaces the list, updateRoom appends a
 * page, and showLoading and hideLoading report failures. The inflated view is cached and reused
 * across onCreateView calls, and a refresh starts either when the fragment becomes visible after
 * its view exists or when the view is first built while already visible. A floating button opens a
 * menu. Its first item checks login, authority and mic/camera permission off the main thread, then
 * either asks the server for the anchor's room (offering a continue-or-close dialog) or routes to
 * another screen. The fragment also observes NotifyHub to reapply night mode or redraw the list.
 */
package com.cyralin.eastfirst.business.live.view.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nineoldandroids.view.ViewHelper;
import com.google.gson.Gson;
import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.bean.GXOnlineUser;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.cyralin.common.base.BaseFragment;
import com.cyralin.common.util.CameraPermissionChecker;
import com.cyralin.common.util.MicPermissionChecker;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.chatlive.bean.LogParamsInfo;
import com.cyralin.eastfirst.business.chatlive.view.activity.LiveChatActivity;
import com.cyralin.eastfirst.business.eastlive.data.EastLiveBean;
import com.cyralin.eastfirst.business.live.api.LivePersonInfoLauncher;
import com.cyralin.eastfirst.business.live.data.model.AnchorRoomInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveContinueInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveUserInfo;
import com.cyralin.eastfirst.business.live.helper.LiveConfigFactory;
import com.cyralin.eastfirst.business.live.helper.LiveRoomConverter;
import com.cyralin.eastfirst.business.live.launch.LiveNavigator;
import com.cyralin.eastfirst.business.live.presenter.LiveRoomPresenter;
import com.cyralin.eastfirst.business.live.adapter.ZhiboListAdapter;
import com.cyralin.eastfirst.business.live.view.LiveRoomView;
import com.cyralin.eastfirst.business.live.view.activity.LiveCenterActivity;
import com.cyralin.eastfirst.business.live.view.activity.LiveGuanZhuActivity;
import com.cyralin.eastfirst.business.live.view.activity.LiveHistoryActivity;
import com.cyralin.eastfirst.business.live.view.dialog.ContinueLiveDialog;
import com.cyralin.eastfirst.business.live.view.widget.FloatingActionDialog;
import com.cyralin.eastfirst.business.live.view.widget.LiveFloatingImageView;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.widget.LoadingView;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.WProgressDialogWithNoBg;
import com.cyralin.eastfirst.common.view.widget.xlistview.XListView;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import okhttp3.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lint's check for fragments without a default constructor is suppressed because the only
 * constructor takes the host Activity and TitleInfo directly.
 */
@SuppressLint("ValidFragment")
    public class ZhiBoFragment extends BaseFragment implements View.OnClickListener, LiveRoomView, Observer {

    private RelativeLayout rootLayout;
    private XListView listView;
    private LoadingView loadingView;
    private ZhiboListAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is only ever mutated in place
     * (clear/addAll) and then followed by notifyDataSetChanged.
     */
    private List<LiveRoomInfo.Rooms> rooms;
    /**
     * Remembers the last visibility hint so that onCreateView can start the first refresh if the
     * fragment became visible before its view existed.
     */
    private boolean userVisible;
    private LiveRoomPresenter presenter;
    private Activity activity;
    private TitleInfo titleInfo;
    private RelativeLayout notifyLayout;
    private AnimatorSet animatorSet;
    private TextView notifyText;
    private LiveFloatingImageView floatingButton;
    private FloatingActionDialog floatingMenu;
    /**
     * Guards the first menu item against starting a second account check while one is in flight;
     * every end of that check (error, completion, missing permission) sets it back to false.
     */
    private boolean menuBusy = false;
    private AccountManager userHelper;
    private ContinueLiveDialog optionsDialog;
    /**
     * Latest room info passed to showOptionsDialog; the dialog's click listener is created once
     * and reads this field, so a reused dialog always acts on the most recent room.
     */
    private LiveContinueInfo continueInfo;
    /**
     * Set to null on hide, so the next showProgress builds a fresh dialog against the current
     * getActivity().
     */
    private WProgressDialogWithNoBg progressDialog;

    /**
     * Cached root view; keeping it means the list, adapter and listeners survive when the
     * fragment's view is torn down and requested again.
     */
    private View fragmentView;

    /**
     * The presenter is created here with this fragment as its view, and rooms exists before
     * bindViews hands it to the adapter.
     */
    public ZhiBoFragment(Activity activity, TitleInfo titleInfo) {
        this.titleInfo = titleInfo;
        this.activity = activity;
        rooms = new ArrayList<>();
        presenter = new LiveRoomPresenter(this);
    }

    /**
     * When shown, the title type is pushed into AppState first; the refresh only runs if the view
     * already exists, otherwise onCreateView picks it up through userVisible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        if (isVisible) {
            syncTitleType();
            if (fragmentView != null) {
                autoRefresh();
            }
            userVisible = true;
        } else {
            userVisible = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, binds and registers with NotifyHub, so the observer is
        // added once per fragment instance.
        if (fragmentView == null) {
            NotifyHub.getInstance().addObserver(this);
            fragmentView = inflater.inflate(R.layout.fragment_live, container, false);
            bindViews(fragmentView);
            if (userVisible) {
                autoRefresh();
            }
        } else {
            // A reused view may still be attached to its previous container, and an Android view
            // can have only one parent, so it is detached before being returned.
            ViewGroup mainView = (ViewGroup) fragmentView.getParent();
            if (mainView != null) {
                mainView.removeView(fragmentView);
            }
        }
        // Reapplied on every call so a cached view matches the current AppState.nightMode.
        applyNightMode();
        return fragmentView;
    }

    @Override
    public void refreshVideos() {
        autoRefresh();
    }

    /**
     * Must run before applyNightMode or autoRefresh, since both use the fields assigned here;
     * tapping the loading view retries the refresh.
     */
    public void bindViews(View contentView) {
        notifyLayout = contentView.findViewById(R.id.layout_video_notify);
        notifyText = contentView.findViewById(R.id.tv_video_notify);
        rootLayout = contentView.findViewById(R.id.video_fragment_root);
        listView = contentView.findViewById(R.id.videolistView);
        loadingView = contentView.findViewById(R.id.videoloadingView);
        floatingButton = contentView.findViewById(R.id.iv_floating_add);
        loadingView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                autoRefresh();
            }
        });
        floatingButton.setOnClickListener(this);
        setupListView();
        applyNightMode();
    }

    /**
     * Switches the root background and the floating button icon between day and night resources
     * and lets the list restyle itself.
     */
    private void applyNightMode() {
        if (AppState.nightMode) {
            rootLayout.setBackgroundColor(AppUtils.getColor(R.color.common_bg_white_night));
            floatingButton.setImageResource(R.drawable.fab_add_night);
        } else {
            rootLayout.setBackgroundColor(AppUtils.getColor(R.color.white));
            floatingButton.setImageResource(R.drawable.fab_add);
        }
        listView.updateNightView();
    }

    /**
     * Load-more starts disabled and is enabled only by showRoom after a non-empty first page; the
     * floating button is attached to the list's scrolling after the adapter is set.
     */
    private void setupListView() {
        listView.setPullRefreshEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setPullLoadEnable(false);
        setupListeners();

        adapter = new ZhiboListAdapter(activity, rooms);
        listView.setAdapter(adapter);
        floatingButton.attachScrollListener(listView);
    }

    /**
     * Pull-to-refresh and load-more are passed straight to the presenter as enableAutoRefresh and
     * disableAutoRefresh.
     */
    private void setupListeners() {
        listView.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() {
                presenter.enableAutoRefresh();
            }

            public void onLoadMore() {
                presenter.disableAutoRefresh();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int positon, long id) {
                // Item positions run one past the room list, so position 0 is ignored and, for
                // example, position 3 opens rooms.get(2) and is logged with index "2".
                if (positon >= 1) {
                    LiveRoomInfo.Rooms liveRoom = rooms.get(positon - 1);
                    // Rooms failing checkValid only get an error toast and are not opened.
                    if (liveRoom.checkValid()) {
                        LogParamsInfo logParamsInfo = new LogParamsInfo();
                        logParamsInfo.setFrom(titleInfo.getFrom());
                        logParamsInfo.setIndex(String.valueOf(positon - 1));
                        // Type 1 is converted to an EastLiveBean and opened through NewsNavigator,
                        // with a toast if conversion returns null; type 2 opens the chat activity;
                        // any other type does nothing.
                        if (liveRoom.getRoomtype() == 1) {
                            EastLiveBean eastLiveBean = LiveRoomConverter.convertLiveRoom(liveRoom);
                            if (eastLiveBean == null) {
                                MToast.showToast(activity, R.string.live_video_error, Toast.LENGTH_SHORT);
                            } else {
                                NewsNavigator.startLiveWithLog(activity, eastLiveBean, logParamsInfo);
                            }
                        } else if (liveRoom.getRoomtype() == 2) {
                            LiveChatActivity.start(activity, liveRoom, logParamsInfo);
                        }
                    } else {
                        MToast.showToast(activity, R.string.live_video_error, Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * Runs only when the launcher does not redirect to the profile screen. It stores the anchor's
     * accid on the GXOnlineUser singleton, which startLive reads later, and then queries the
     * server for a room under that accid.
     */
    private void requestLiveRoom() {
        if (!LivePersonInfoLauncher.redirectToPersonInfoIfNeeded(activity, 8)) {
            showProgress();
            LiveUserInfo userInfo = AccountManager.getInstance(AppUtils.getContext())
                    .getAnchorInfo().getUserinfo();
            GXOnlineUser.getSingleton().setAccid(userInfo.getAccid());
            GXLiveManager.roominfobyaccid(userInfo.getAccid(), new StringCallback() {
                @Override
                public void onError(Response call, Exception e) {
                    MToast.showToast(getActivity(), getActivity().getString(R.string.footer_hint_load_error), Toast.LENGTH_SHORT);
                    hideProgress();
                }

                @Override
                public void onResponse(String response) {
                    hideProgress();
                    Gson gson = new Gson();
                    LiveContinueInfo liveContinueInfo = gson.fromJson(response, LiveContinueInfo.class);

                    // A stat of 0 means a room can be continued and the dialog is offered; a null
                    // parse result (for instance an empty response) or any other stat opens a
                    // fresh live intent with no room.
                    if (liveContinueInfo != null && liveContinueInfo.getStat() == 0) {
                        //有可以继续播的房间
                        showOptionsDialog(liveContinueInfo);

                    } else {
                        //没有可以继续播的房间
                        LivePersonInfoLauncher.openLiveIntent(activity, 8, null);
                    }
                }
            });
        }
    }

    /**
     * Both AppState.userId and AppState.sessionId receive the same title type value.
     */
    private void syncTitleType() {
        AppState.userId = titleInfo.getType();
        AppState.sessionId = AppState.userId;
    }

    /**
     * Slides the notify banner down over 300 ms, holds it for 600 ms and slides it back up over
     * 300 ms, so one message is visible for about 1.2 seconds in all.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void showNotify(String message) {
        notifyText.setText(message);
        if (AppState.nightMode) {
            notifyLayout.setBackgroundColor(AppUtils.getColor(R.color.dragdown_bg_night));
            notifyText.setTextColor(AppUtils.getColor(R.color.dragdown_font_night));
        } else {
            notifyLayout.setBackgroundColor(AppUtils.getColor(R.color.dragdown_bg_yellow_day));
            notifyText.setTextColor(AppUtils.getColor(R.color.dragdown_font_yellow_day));
        }
        // The banner is drawn at 90% opacity in both themes.
        ViewHelper.setAlpha(notifyLayout, 0.9F);

        // A running set is cancelled so two sets do not drive translationY at once; its cancel
        // callback hides the layout, and the new set's start callback shows it again.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }

        animatorSet = new AnimatorSet();
        // Offsets use the banner's current height, so it starts and ends one full height above its
        // resting place.
        PropertyValuesHolder pvhTranslateDown = PropertyValuesHolder.ofFloat("translationY",
                new float[]{-notifyLayout.getHeight(), 0F});
        PropertyValuesHolder pvhTranslateStay = PropertyValuesHolder.ofFloat("translationY",
                new float[]{0F, 0F});
        PropertyValuesHolder pvhTranslateUp = PropertyValuesHolder.ofFloat("translationY",
                new float[]{0F, -notifyLayout.getHeight()});

        ObjectAnimator translateDown = ObjectAnimator
                .ofPropertyValuesHolder(notifyLayout, new PropertyValuesHolder[]{pvhTranslateDown});
        ObjectAnimator stay = ObjectAnimator
                .ofPropertyValuesHolder(notifyLayout, new PropertyValuesHolder[]{pvhTranslateStay});
        ObjectAnimator translateUp = ObjectAnimator
                .ofPropertyValuesHolder(notifyLayout, new PropertyValuesHolder[]{pvhTranslateUp});

        translateDown.setDuration(300);
        stay.setDuration(600);
        translateUp.setDuration(300);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                notifyLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                notifyLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                notifyLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        // Chaining stay after translateDown and translateUp after stay gives the strict order
        // down, hold, up.
        animatorSet.play(stay).after(translateDown);
        animatorSet.play(translateUp).after(stay);
        animatorSet.start();
    }

    /**
     * Counts incoming rooms not already in rooms, using equals through contains, so it must run
     * before showRoom replaces the list. Example: rooms holds A and B, the new page is A, C, D, so
     * count is 2 and the result is the app name followed by the update pattern filled with "2"; a
     * count of 0 returns the have-a-rest text instead.
     */
    public String buildNotifyMessage(List<LiveRoomInfo.Rooms> newVideos) {
        String messageFormat = activity.getResources().getString(R.string.ss_pattern_update);
        String appName = activity.getResources().getString(R.string.app_name);
        int count = 0;
        for (LiveRoomInfo.Rooms video : newVideos) {
            if (!rooms.contains(video)) {
                count++;
            }
        }
        if (count == 0) {
            return activity.getResources().getString(R.string.ss_have_a_rest);
        }
        return appName + String.format(messageFormat, count + "");
    }

    /**
     * Does nothing while a pull-refresh is already running. Otherwise it shows the loading view
     * and posts the list's refresh animation and the presenter's page load to the calling thread's
     * looper, so they run after the current call, including after onCreateView has returned the
     * view.
     */
    public void autoRefresh() {
        if (!listView.isPullRefreshing()) {
            loadingView.onLoading();
            new Handler().post(new Runnable() {
                public void run() {
                    listView.autoRefresh();
                    presenter.loadNextPage();
                }
            });
        }
    }

    /**
     * Ends a pull-refresh by showing the network-failure text in the list's notify area.
     */
    @Override
    public void showLoading() {
        listView.showNotifyText(true, AppUtils.getString(R.string.net_connect_failed_news));
        listView.stopRefresh();
    }

    /**
     * A non-empty result replaces the whole list and enables load-more; the notify text is built
     * before rooms is cleared so the new-room count compares against the old contents. A null or
     * empty result keeps the current rooms and shows the have-a-rest text.
     */
    @Override
    public void showRoom(LiveRoomInfo liveRoomInfo) {
        if (liveRoomInfo != null && liveRoomInfo.getRooms() != null
                && liveRoomInfo.getRooms().size() != 0) {
            listView.showNotifyText(true, buildNotifyMessage(liveRoomInfo.getRooms()));
            listView.stopRefresh();
            rooms.clear();
            rooms.addAll(liveRoomInfo.getRooms());
            adapter.notifyDataSetChanged();
            listView.setPullLoadEnable(true);
        } else {
            listView.showNotifyText(true, AppUtils.getString(R.string.ss_have_a_rest));
            listView.stopRefresh();
        }
    }

    /**
     * Ends a load-more and reports the failure through the sliding banner instead of the list
     * header.
     */
    @Override
    public void hideLoading() {
        listView.stopLoadMore();

        showNotify(AppUtils.getString(R.string.net_connect_failed));
    }

    /**
     * Appends a further page to rooms; an empty or null page leaves the list unchanged and sets
     * the no-more-data hint, while load-more stays enabled.
     */
    @Override
    public void updateRoom(LiveRoomInfo liveRoomInfo) {
        listView.stopLoadMore();
        if (liveRoomInfo != null && liveRoomInfo.getRooms() != null
                && liveRoomInfo.getRooms().size() != 0) {
            rooms.addAll(liveRoomInfo.getRooms());
            adapter.notifyDataSetChanged();
        } else {
            listView.setLoadMoreHint("没有更多数据啦");
        }
    }

    /**
     * arg is cast to NotifyMsgEntity without a check, so any other payload makes the cast throw;
     * code 17 reapplies night mode, 168 redraws the list, and other codes are ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
        int eventId = ((NotifyMsgEntity) arg).getCode();
        if (eventId == 17) {
            applyNightMode();
        } else if (eventId == 168) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The dialog is built lazily on the first call and reused afterwards; it is dismissed before
     * show so a dialog already on screen is not shown twice.
     */
    public void showOptionsDialog(final LiveContinueInfo anchorInfo) {
        continueInfo = anchorInfo;
        if (optionsDialog == null) {
            ContinueLiveDialog.Builder builder = new ContinueLiveDialog.Builder(getActivity());
            builder.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For either button, the room fields are copied from continueInfo and the
                    // GXOnlineUser singleton is marked as this room's owner before the branch
                    // runs.
                    final AnchorRoomInfo anchorRoomInfo = new AnchorRoomInfo();
                    anchorRoomInfo.setRoomTitle(continueInfo.getRoom().getTitle());
                    anchorRoomInfo.setRoomId(continueInfo.getRoom().getRoomid());
                    anchorRoomInfo.setRoomkey(continueInfo.getRoom().getRoomkey());
                    anchorRoomInfo.setPushurl(continueInfo.getRoom().getPushurl());
                    anchorRoomInfo.setVertical(continueInfo.getRoom().getVertical());
                    final GXOnlineUser user = GXOnlineUser.getSingleton();
                    user.setRoomId(anchorRoomInfo.getRoomId());
                    user.setRowKey(anchorRoomInfo.getRoomkey());
                    user.setRoomOwner(1);
                    switch (view.getId()) {
                        // The dialog is dismissed right away without waiting for the disband call.
                        // stopLive runs on every failure path: callback error, null response,
                        // missing or non-"0" stat, bad JSON, or an exception thrown synchronously.
                        // Because getString coerces values, both {"stat":"0"} and {"stat":0} count
                        // as success.
                        case R.id.btn_cancel:
                            ClickLogger.reportClick("", null);
                            try {
                                GXLiveManager.disbandSocketRoom(user.getAccid(), anchorRoomInfo.getRoomId(), new StringCallback() {
                                    @Override
                                    public void onError(Response call, Exception e) {
                                        stopLive();
                                    }

                                    @Override
                                    public void onResponse(String response) {

                                        if (response != null) {
                                            try {
                                                JSONObject jobj = new JSONObject(response);
                                                if (!(jobj.has("stat") && jobj.getString("stat").equals("0"))) {
                                                    stopLive();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                stopLive();
                                            }
                                        } else {
                                            stopLive();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                stopLive();
                            }
                            dismissOptionsDialog();
                            break;
                        // Closes the dialog and re-checks the room on the server before pushing.
                        case R.id.btn_ok:
                            dismissOptionsDialog();
                            startLive(anchorRoomInfo);
                            break;
                    }

                }
            });
            optionsDialog = builder.create();
        }
        dismissOptionsDialog();
        optionsDialog.show();
    }

    /**
     * Sends the stop request and ignores both the response and any error.
     */
    public void stopLive() {

        GXLiveManager.stopLive(new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
            }
        });
    }

    /**
     * Queries the room again under the singleton's accid and, on stat 0, pushes with the room key
     * from this fresh response rather than the one in anchorRoomInfo; any other stat shows a
     * toast. Parse exceptions are caught and only printed, which still leaves the progress dialog
     * closed because hideProgress runs first.
     */
    public void startLive(final AnchorRoomInfo anchorRoomInfo) {
        showProgress();
        GXOnlineUser user = GXOnlineUser.getSingleton();
        GXLiveManager.roominfobyaccid(user.getAccid(), new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
                MToast.showToast(getActivity(), getActivity().getString(R.string.footer_hint_load_error), Toast.LENGTH_SHORT);
                hideProgress();
            }

            @Override
            public void onResponse(String response) {
                hideProgress();
                Gson gson = new Gson();
                try {
                    LiveContinueInfo anchorInfo = gson.fromJson(response, LiveContinueInfo.class);

                    // 用可以播的roomkey开播
                    if (anchorInfo != null && anchorInfo.getStat() == 0) {
                        ClickLogger.reportClick("", null);
                        openLiveRoom(anchorRoomInfo, anchorInfo.getRoom().getLiveintroduce(), anchorInfo.getRoom().getRoomkey());
                    } else {
                        MToast.showToast(getActivity(), getActivity().getString(R.string.live_leave_ten), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void dismissOptionsDialog() {
        if (optionsDialog != null && optionsDialog.isShowing()) {
            optionsDialog.dismiss();
        }
    }

    /**
     * Builds a push configuration from roomKey alone and starts pushing through LiveNavigator.
     */
    public void openLiveRoom(AnchorRoomInfo anchorRoomInfo, String title, String roomKey) {
        LiveNavigator.startLivePush(activity, LiveConfigFactory.createPushConfig(activity, roomKey));
    }

    /**
     * Shows the existing dialog or creates a new one for the current host activity.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = WProgressDialogWithNoBg.createDialog(getActivity());
        }
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Closes both dialogs so they are not left showing after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissOptionsDialog();
        hideProgress();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_floating_add:
                ClickLogger.reportClick("", null);
                // The menu's bottom offset is the distance from the button's bottom edge to the
                // screen bottom; for example, a 1920 px screen with the button's top at 1700 px
                // and a height of 150 px gives 70.
                int[] location = new int[2];
                floatingButton.getLocationOnScreen(location);
                int bottom = ScreenUtils.getScreenHeight(activity) - location[1]
                        - floatingButton.getMeasuredHeight();
                // A new menu is built on every tap; the button is hidden while it is shown and
                // becomes visible again through the dismiss listener.
                floatingMenu = new FloatingActionDialog(getActivity(), bottom).build();
                floatingMenu.setDismissListener(new FloatingActionDialog.DismissListener() {
                    @Override
                    public void onDismiss() {
                        floatingButton.setVisibility(View.VISIBLE);
                    }
                });
                floatingButton.setVisibility(View.GONE);
                floatingMenu.setOnItemClickListener(new MenuClickListener());
                floatingMenu.show();
                break;
        }
    }

    /**
     * Handles the floating menu's two items: the first item leads to going live and the second
     * opens an activity chosen by account state.
     */
    private class MenuClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_first:
                    if (!menuBusy) {
                        // The account and permission check runs on the io scheduler and its
                        // results arrive on the main thread. onNext fires only for a logged-in,
                        // authorized user missing mic or camera permission, and in that case
                        // onCompleted is not called, so the menu stays open.
                        rx.Observable.create(new rx.Observable.OnSubscribe<String>() {
                            public void call(Subscriber<? super String> subscriber) {
                                // menuBusy is set when this body runs on the io thread, not when
                                // the item is clicked.
                                menuBusy = true;
                                userHelper = AccountManager.getInstance(activity);
                                if (userHelper.isOnLine()) {
                                    if (userHelper.getCurrentLoginInfo(activity).isHasAuthority()) {
                                        // 已经登录并有权限
                                        if (!MicPermissionChecker.hasMicPermission(activity)
                                                || !CameraPermissionChecker
                                                .hasCameraPermission(activity)) {
                                            subscriber.onNext(null);
                                            return;
                                        }
                                        subscriber.onCompleted();
                                    } else {
                                        // 已经登录并没有权限
                                        subscriber.onCompleted();
                                    }
                                } else {
                                    // 没有登录
                                    subscriber.onCompleted();
                                }
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<String>() {
                                    @Override
                                    public void onNext(String s) {
                                        showOpenCameraError(s);
                                    }

                                    public void showOpenCameraError(String error) {
                                        MToast.showToast(activity,activity.getResources().getString(R.string.live_open_camera),Toast.LENGTH_SHORT);
                                        menuBusy = false;
                                    }

                                    @Override
                                    public void onCompleted() {
                                        // Account state is read again here on the main thread
                                        // instead of being passed from the background check. An
                                        // authorized user goes on to requestLiveRoom, a logged-in
                                        // user without authority goes to LiveGuanZhuActivity with
                                        // accid, title and a true from flag, and a logged-out user
                                        // goes to login with from 7.
                                        if (userHelper.isOnLine()) {
                                            if (userHelper.getCurrentLoginInfo(activity).isHasAuthority()) {
                                                // 已经登录并有权限
                                                ClickLogger.reportClick("", null);
                                                requestLiveRoom();
                                            } else {
                                                // 已经登录并没有权限
                                                ClickLogger.reportClick("", null);
                                                Intent intent = new Intent(activity,
                                                        LiveGuanZhuActivity.class);
                                                intent.putExtra(
                                                        "accid",
                                                        userHelper.getAccid());
                                                intent.putExtra(
                                                        "title",
                                                        getResources().getString(R.string.live_guanzhu));
                                                intent.putExtra("from",
                                                        true);
                                                startActivity(intent);
                                            }
                                        } else {
                                            // 没有登录
                                            ClickLogger.reportClick("", null);
                                            Intent mIntent = new Intent(activity,
                                                    LoginActivity.class);
                                            mIntent.putExtra("from", 7);
                                            startActivity(mIntent);
                                        }
                                        menuBusy = false;
                                        floatingMenu.dismiss();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        menuBusy = false;
                                    }
                                });
                    }
                    break;
                // Runs synchronously on the main thread: an authorized user opens
                // LiveCenterActivity, other logged-in users open LiveHistoryActivity, and
                // logged-out users go to login with from 9. The menu is dismissed in every case.
                case R.id.ll_second:
                    userHelper = AccountManager.getInstance(activity);
                    if (userHelper.isOnLine()) {
                        if (userHelper.getCurrentLoginInfo(activity).isHasAuthority()) {
                            ClickLogger.reportClick("", null);
                            Intent intent = new Intent(activity,LiveCenterActivity.class);
                            startActivity(intent);
                        } else {
                            ClickLogger.reportClick("", null);
                            Intent intent1 = new Intent(activity,LiveHistoryActivity.class);
                            startActivity(intent1);
                        }
                    } else {
                        ClickLogger.reportClick("", null);
                        Intent mIntent = new Intent(activity,LoginActivity.class);
                        mIntent.putExtra("from",9);
                        startActivity(mIntent);
                    }
                    floatingMenu.dismiss();
                    break;
            }
        }
    }

}
