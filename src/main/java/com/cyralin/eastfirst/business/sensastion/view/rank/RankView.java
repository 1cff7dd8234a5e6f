/*
 * Ranking screen. A radio group picks the rank type (1 to 3) and a date popup picks the date type,
 * and each change calls loadRank, which shows the loading state and asks RankPresenter to load.
 * Results arrive through showRank or showError, which refill the rankData list shared with
 * UserRankAdapter and switch among the loaded, loading, error and no-data states through setState.
 * init must run after construction and before refresh or applyTheme. It creates the presenter and
 * the list before findViews builds the adapter on that list, and before the listeners and popup
 * are wired.
 */
package com.cyralin.eastfirst.business.sensastion.view.rank;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.sensastion.data.model.RankInfo;
import com.cyralin.eastfirst.business.sensastion.data.model.UserRankInfo;
import com.cyralin.eastfirst.business.sensastion.rank.adapter.UserRankAdapter;
import com.cyralin.eastfirst.business.sensastion.rank.presenter.RankContract;
import com.cyralin.eastfirst.business.sensastion.rank.presenter.RankPresenter;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.common.view.widget.MultiLayoutRadioGroup;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

public class RankView extends LinearLayout implements RankContract.View {

    private LinearLayout loadingLayout;

    private LinearLayout menuBar;

    /**
     * Acts only when the popup exists and is showing, and passes false to dismissWithAnimation,
     * whereas the date-text click passes true.
     */
    public void dismissDatePopup() {
        if (datePopup != null && datePopup.isShowing())
            datePopup.dismissWithAnimation(false);
    }

    private ImageView loadingIcon;

    private AnimationDrawable loadingAnimation;

    /**
     * This only inflates the layout into this view; child views are not looked up until init runs
     * findViews.
     */
    public RankView(Context context) {
        super(context);
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_rank_user, this, true);
    }

    TextView selfRankText;

    MultiLayoutRadioGroup radioGroup;

    TextView dateText;

    RadioButton shareRadio;

    RadioButton readRadio;

    RadioButton incomeRadio;

    ListView rankListView;

    View loadingContent;

    ImageView loadingImage;

    TextView loadingText;

    UserRankAdapter adapter;

    /**
     * Shared with the adapter by reference. showRank clears and refills it in place, so it must
     * remain the same instance after findViews.
     */
    List<UserRankInfo> rankData;

    RankDatePopup datePopup;

    Drawable arrowUp;

    Drawable arrowDown;

    Drawable arrowUpNight;

    Drawable arrowDownNight;
    /**
     * rankType is set from the share, read and income radios, and dateType from the popup item
     * tag. Both start at 1 and are sent with every load.
     */
    int rankType = 1;
    int dateType = 1;
    /**
     * loading is true while the date popup is open: showDatePopup sets it and the dismiss listener
     * clears it. pendingRefresh marks that a date was picked, so the dismiss handler reloads once.
     */
    public boolean loading = false;
    boolean pendingRefresh = false;
    private RankContract.Presenter presenter;

    /**
     * Order matters. rankData must exist before findViews builds the adapter on it, and findViews
     * must run before bindListeners and initDatePopup, which use radioGroup and dateText.
     */
    public void init() {
        presenter = new RankPresenter(this);
        initData();
        findViews();
        bindListeners();
        initDatePopup();
    }

    public void findViews() {
        selfRankText = (TextView) findViewById(R.id.text_showself);
        menuBar = (LinearLayout) findViewById(R.id.menu_bar);
        rootView = findViewById(R.id.root_view);
        line = findViewById(R.id.line);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        radioGroup = (MultiLayoutRadioGroup) findViewById(R.id.radiogroup_bar);
        dateText = (TextView) findViewById(R.id.txt_date);
        shareRadio = (RadioButton) findViewById(R.id.radio_share);
        readRadio = (RadioButton) findViewById(R.id.radio_read);
        incomeRadio = (RadioButton) findViewById(R.id.radio_income);
        loadingContent = findViewById(R.id.content_onLoading);
        loadingImage = (ImageView) findViewById(R.id.img_onLoading);
        loadingText = (TextView) findViewById(R.id.text_onLoading);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        loadingIcon = (ImageView) findViewById(R.id.iv_loading);
        // The icon's background must be an AnimationDrawable, or this cast throws; setLoadingState
        // starts and stops it.
        loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
        rankListView = (ListView) findViewById(R.id.listview_rank);
        // The adapter wraps rankData itself, so refilling the list and then calling
        // adapter.setType is enough to redraw it.
        adapter = new UserRankAdapter(getContext(), rankData, rankType);
        rankListView.setAdapter(adapter);

        // The arrow drawables are loaded once here and reused by applyTheme and setDateArrow.
        arrowDown = (getResources().getDrawable(R.drawable.rank_arrow_down));
        arrowUp = (getResources().getDrawable(R.drawable.rank_arrow_up));
        arrowDownNight = (getResources().getDrawable(R.drawable.rank_arrow_down_night));
        arrowUpNight = (getResources().getDrawable(R.drawable.rank_arrow_up_night));
    }

    @Override
    public void setPresenter(RankContract.Presenter presenter) {

    }

    /**
     * Recolours every themed child for the current AppState.nightMode. It then rebuilds the
     * self-rank HTML, whose highlight colour also depends on the mode. Last, it calls
     * adapter.setType so the rows redraw in the new mode's colours.
     */
    public void applyTheme() {
        if (AppState.nightMode) {
            loadingText.setTextColor(AppUtils.getColor(R.color.color_3));
            menuBar.setBackgroundColor(AppUtils.getColor(R.color.bg_news_night));
            loadingLayout.setBackgroundResource(R.drawable.sharp_toast_night);

            selfRankText.setBackgroundResource(R.color.main_red_night);
            selfRankText
                    .setTextColor(getContext().getResources().getColor(R.color.ranks_top_button_text_unselected_night));
            rootView.setBackgroundResource(R.color.bg_news_night);
            rankListView.setDivider(new ColorDrawable(
                    getContext().getResources().getColor(R.color.mine_line_night)));
            rankListView.setDividerHeight(1);
            line.setBackgroundResource(R.color.mine_line_night);
            line1.setBackgroundResource(R.color.mine_line_night);
            line2.setBackgroundResource(R.color.mine_line_night);
            line3.setBackgroundResource(R.color.mine_line_night);
            incomeRadio.setTextColor(AppUtils.getColorStateList(R.drawable.radio_rank_text_color_night));
            shareRadio.setTextColor(AppUtils.getColorStateList(R.drawable.radio_rank_text_color_night));
            readRadio.setTextColor(AppUtils.getColorStateList(R.drawable.radio_rank_text_color_night));

            dateText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDownNight, null);

        } else {
            loadingText.setTextColor(AppUtils.getColor(R.color.color_7));
            menuBar.setBackgroundColor(AppUtils.getColor(R.color.common_bg_white_day));
            loadingLayout.setBackgroundResource(R.drawable.sharp_toast_day);

            selfRankText.setBackgroundResource(R.color.bg_news_focus);
            selfRankText
                    .setTextColor(getContext().getResources().getColor(R.color.ranks_top_button_text_unselected_night));

            rootView.setBackgroundResource(R.color.white);
            rankListView.setDivider(new ColorDrawable(
                    getContext().getResources().getColor(R.color.split_line)));
            rankListView.setDividerHeight(1);

            line.setBackgroundResource(R.color.split_line);
            line1.setBackgroundResource(R.color.split_line);
            line2.setBackgroundResource(R.color.split_line);
            line3.setBackgroundResource(R.color.split_line);

            incomeRadio.setTextColor(AppUtils.getColorStateList(R.drawable.radio_rank_text_color_day));
            shareRadio.setTextColor(AppUtils.getColorStateList(R.drawable.radio_rank_text_color_day));
            readRadio.setTextColor(AppUtils.getColorStateList(R.drawable.radio_rank_text_color_day));

            dateText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
        }
        selfRankText.setText(Html.fromHtml(getSelfRank()));
        adapter.setType(rankType);

    }

    public void initData() {
        rankData = new ArrayList<>();
    }

    /**
     * Both flags are false, so the loading state is shown before the request.
     */
    public void refresh() {
        loadRank(false, false);
    }

    /**
     * The popup is anchored to dateText and measured against the screen size once, with
     * Integer.MIN_VALUE passed for its two int arguments.
     */
    public void initDatePopup() {
        int screenWidth = SystemUtils.getScreenWidth(getContext());
        int screenHeight = SystemUtils.getScreenHeight(getContext());
        datePopup = new RankDatePopup(getContext(), dateText, Integer.MIN_VALUE,
                Integer.MIN_VALUE, new RankView.TabClickListener());
        datePopup.measureContent(screenWidth, screenHeight);
        datePopup.setDismissListener(new RankDatePopup.DismissListener() {

            @Override
            public void onDismiss() {
                // Brings back the radio group that showDatePopup hid, and resets loading and the
                // arrow.
                radioGroup.setVisibility(View.VISIBLE);
                loading = false;
                setDateArrow(false);
                // The reload runs 500 ms after dismiss, and only if a date was picked.
                // TabClickListener sets pendingRefresh before dismissing, so closing the popup
                // without a choice loads nothing.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (pendingRefresh) {
                            loadRank(false, false);
                            pendingRefresh = false;
                        }
                    }
                }, 500);
            }
        });
    }

    /**
     * up is true while the popup is open. In day mode it switches between the up arrow with a
     * highlight colour and the down arrow with grey text. Night mode swaps only the arrow and
     * keeps one text colour.
     */
    public void setDateArrow(boolean up) {
        if (up) {

            if (!AppState.nightMode) {
                dateText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowUp, null);
                dateText.setTextColor(getResources().getColor(R.color.bg_titlebar));
            } else {
                dateText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowUpNight, null);
                dateText.setTextColor(getResources().getColor(R.color.font_list_item_title_night));
            }

        } else {

            if (!AppState.nightMode) {
                dateText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
                dateText.setTextColor(getResources().getColor(R.color.font_login_gray));
            } else {
                dateText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDownNight, null);
                dateText.setTextColor(getResources().getColor(R.color.font_list_item_title_night));
            }

        }
    }

    /**
     * States passed to setState; NETWORK_ERROR (5) matches the code RankPresenter sends to
     * showError.
     */
    public static final int LOAD = 1;
    /* 成功状态 */
    public static final int LOADED = 3;
    /* 加载loading状态 */
    public static final int LOADING = 4;
    /* 网络异常状态 */
    public static final int NETWORK_ERROR = 5;
    /* 无数据状态 */
    public static final int NO_DATA_STATE = 6;

    /**
     * Both are copied from the last non-empty RankInfo in showRank. setState(LOADED) reads
     * showSelf and getSelfRank reads selfRank.
     */
    boolean showSelf = false;

    String selfRank = "";

    /**
     * LOAD opens the date popup. Each of the other known states sets the self-rank line, the
     * overlay and the list together, so either the list or the overlay is visible, never both.
     * Unknown values do nothing.
     */
    public void setState(int state) {
        switch (state) {
            default:
                break;
            case LOAD:
                showDatePopup(true, false);
                break;
            case LOADED:
                setSelfRankVisible(showSelf);
                setLoadingState(false, LOADING);
                setListVisible(true);
                break;
            case LOADING:// 加载中
                setSelfRankVisible(false);
                setLoadingState(true, LOADING);
                setListVisible(false);
                break;
            case NETWORK_ERROR:
                setSelfRankVisible(false);
                setLoadingState(true, NETWORK_ERROR);
                setListVisible(false);
                break;
            case NO_DATA_STATE:

                setSelfRankVisible(false);
                setLoadingState(true, NO_DATA_STATE);
                setListVisible(false);
                break;
        }
    }

    public void setSelfRankVisible(boolean visible) {
        if (!visible) {
            selfRankText.setVisibility(View.GONE);
        } else {
            selfRankText.setVisibility(View.VISIBLE);
            if (AppState.nightMode) {
                selfRankText.setBackgroundResource(R.color.bg_news_night);
                selfRankText
                        .setTextColor(getContext().getResources().getColor(R.color.ranks_top_button_text_unselected_night));
            } else {
                selfRankText.setBackgroundResource(R.color.bg_news_focus);
                selfRankText
                        .setTextColor(getContext().getResources().getColor(R.color.ranks_top_button_text_unselected_night));
            }

            // Rebuilt on every show so it reflects the current rankType and selfRank.
            selfRankText.setText(Html.fromHtml(getSelfRank()));
        }
    }

    /**
     * Builds HTML for Html.fromHtml: a label chosen by rankType, then selfRank inside a font tag
     * coloured for the current mode. default falls through into case 1, so unknown types get the
     * first label. For example, rankType 2 and selfRank "12" give the second label with 12
     * highlighted.
     */
    public String getSelfRank() {
        String typeStr = "分享";

        switch (rankType) {
            default:
            case 1:
                typeStr = "分享";
                break;
            case 2:
                typeStr = "阅读";
                break;
            case 3:
                typeStr = "收入";
                break;
        }

        if (!AppState.nightMode) {
            return "您当前" + typeStr + "榜排行为<font color='#f44b50'>" + selfRank + "</font>名";
        } else {
            return "您当前" + typeStr + "榜排行为<font color='#55A9EA'>" + selfRank + "</font>名";
        }
    }

    /**
     * Opening hides the radio group, turns the arrow up and sets loading. Closing dismisses with
     * animation and shows the radio group again.
     */
    public void showDatePopup(boolean show, boolean isActionOutside) {
        if (!show) {
            datePopup.dismissWithAnimation(true);
            radioGroup.setVisibility(View.VISIBLE);
        } else {
            radioGroup.setVisibility(View.GONE);
            setDateArrow(true);
            datePopup.showDelayed(0, new int[]{0, 0});
            loading = true;
        }
    }

    /**
     * With show false, both the retry content and the spinner are hidden and the animation stops,
     * whatever the state. With show true, LOADING shows only the spinner, while the two error
     * states show loadingContent with an image and text. Any other state with show true changes
     * nothing.
     */
    public void setLoadingState(boolean show, int state) {

        if (!show) {
            loadingContent.setVisibility(View.GONE);
            loadingLayout.setVisibility(GONE);
            loadingAnimation.stop();
        } else {

            {
                switch (state) {
                    case LOADING:
                        loadingContent.setVisibility(View.GONE);
                        loadingLayout.setVisibility(VISIBLE);
                        loadingAnimation.start();
                        break;
                    case NETWORK_ERROR:
                        loadingContent.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(GONE);
                        loadingAnimation.stop();
                        loadingImage.setBackgroundResource(R.drawable.load_network_error);
                        loadingText.setText(AppUtils.getString(R.string.load_network_error));
                        break;
                    case NO_DATA_STATE:
                        loadingContent.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(GONE);
                        loadingAnimation.stop();
                        loadingImage.setBackgroundResource(R.drawable.load_network_error);
                        loadingText.setText(AppUtils.getString(R.string.load_network_error));
                        break;
                }
            }
        }
    }

    /**
     * adapter.setType also calls notifyDataSetChanged, which is how a refilled rankData reaches
     * the screen.
     */
    public void setListVisible(boolean visible) {
        if (!visible) {
            rankListView.setVisibility(View.GONE);
        } else {
            rankListView.setVisibility(View.VISIBLE);
            adapter.setType(rankType);
        }
    }

    public void bindListeners() {
        // Every checked change reloads with the current dateType, even for an id outside the three
        // radios; only the three known ids change rankType.
        radioGroup.setOnCheckedChangeListener(new MultiLayoutRadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(MultiLayoutRadioGroup group, int checkedId) {

                switch (checkedId) {
                    default:
                        break;
                    case R.id.radio_share:

                        // Each radio reports its own click code before rankType changes.
                        ClickLogger.reportClick("55", null);

                        rankType = 1;
                        break;
                    case R.id.radio_read:

                        ClickLogger.reportClick("56", null);

                        rankType = 2;
                        break;
                    case R.id.radio_income:

                        ClickLogger.reportClick("57", null);

                        rankType = 3;
                        break;
                }
                loadRank(false, false);
            }
        });

        // Tapping the date text toggles the popup: it closes it if showing, otherwise opens it
        // through showDatePopup.
        dateText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (datePopup != null && datePopup.isShowing())
                    datePopup.dismissWithAnimation(true);
                else
                    showDatePopup(true, false);
            }
        });

        // loadingContent is the panel shown in the error and no-data states, so tapping it retries
        // the load.
        loadingContent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                loadRank(false, false);
            }
        });
    }

    /**
     * Becomes true on the first loadRank; until then showRank drops any result.
     */
    boolean requested = false;

    /**
     * flush or silent would skip the loading state and keep the current content visible. Every
     * shown caller passes false for both, so each load shows the spinner first. Calls are not
     * merged: quick successive calls each reach the presenter.
     */
    private void loadRank(boolean flush, boolean silent) {

        if (!flush && !silent) {
            setState(LOADING);
        }
        requested = true;
        presenter.load(dateType, rankType);
    }

    View line;

    View line1;

    View line2;

    View line3;

    View rootView;

    /**
     * Replaces the list contents in place, and info.getData() must be non-null for addAll. An
     * empty list shows no-data and keeps the previous showSelf and selfRank. Otherwise both are
     * updated before LOADED, so setState and getSelfRank read the new values.
     */
    @Override
    public void showRank(RankInfo info) {
        if (requested) {
            rankData.clear();
            rankData.addAll(info.getData());
            if (rankData.size() == 0)
                setState(NO_DATA_STATE);
            else {
                showSelf = info.isShow_self();
                selfRank = info.getRank();
                setState(LOADED);
            }
        }
    }

    /**
     * Only 6 maps to no-data; any other code, including the 5 RankPresenter sends, shows the
     * network-error state.
     */
    @Override
    public void showError(int error) {
        if (error == NO_DATA_STATE)
            setState(NO_DATA_STATE);
        else
            setState(NETWORK_ERROR);
    }

    /**
     * Handles a popup item. The tag is the date type: 1, 2 or 3 picks the label shown in dateText,
     * and any other value sets an empty label but still becomes dateType. pendingRefresh is set
     * first so the dismiss listener reloads with the new date after its 500 ms delay.
     */
    class TabClickListener implements OnItemClickListener {

        @Override
        public void onClick(View v, Object tag) {// 结果回调

            pendingRefresh = true;
            // Throws ClassCastException if the tag is not an Integer, and NullPointerException on
            // unboxing if it is null.
            int selected = (Integer) tag;
            String title = "";

            switch (selected) {
                case 1:

                    ClickLogger.reportClick("54", "yestoday");

                    title = "昨日";
                    break;
                case 2:

                    ClickLogger.reportClick("54", "thisweek");

                    title = "本周";
                    break;
                case 3:

                    ClickLogger.reportClick("54", "totallist");

                    title = "总榜";
                    break;
                default:

                    break;
            }
            dateText.setText(title);
            dateType = selected;
            datePopup.dismissWithAnimation(true);
        }
    }

}
