/*
 * Fills a swipeable list with four kinds of rows taken from one list of accounts, choosing each
 * row's layout and holder from the account's local item type. Each row view keeps its holder in
 * its tag, so the holder is built on the first bind and reused after that. On subscribed rows the
 * swipe-menu buttons only set a pending flag, and the per-holder EastMarkSwipeListener calls the
 * matching EastMarkItemListener method in onClose. Every bind reapplies day or night colors from
 * AppState.isNightMode, and row clicks open other screens through EastMarkNavigator, which needs
 * the context to be an Activity.
 */
package com.cyralin.eastfirst.business.eastmark.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoOffitialAccountBO;
import com.cyralin.eastfirst.business.channel.view.widget.SubscribeMoreDongFangView;
import com.cyralin.eastfirst.business.eastmark.EastMarkItemListener;
import com.cyralin.eastfirst.business.eastmark.launch.EastMarkIconHelper;
import com.cyralin.eastfirst.business.eastmark.launch.EastMarkNavigator;
import com.cyralin.eastfirst.business.newsstream.view.badge.HiddenDateChecker;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.widget.CircularWithBoxImage;
import com.cyralin.eastfirst.common.view.widget.EastMarkSubscribeView;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.swipe.SwipeItemAdapter;
import com.cyralin.eastfirst.utils.swipe.SwipeLayout;
import com.cyralin.eastfirst.utils.swipe.SwipeStateListener;
import com.nineoldandroids.view.ViewHelper;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * Row count and row type come straight from items, with no extra header or footer positions, so
 * position i always maps to items.get(i).
 */
public class EastMarkAdapter extends SwipeItemAdapter {
    /**
     * Used for image loading, and cast to Activity when a row opens another screen, so it must be
     * an Activity by the time those clicks happen.
     */
    private Context context;
    /**
     * May be null; each call site checks it before invoking a callback.
     */
    private EastMarkItemListener listener;
    private ListView listView;
    private LayoutInflater inflater;

    /**
     * Holds the caller's list by reference, not a copy, so changes the caller makes to it change
     * what getCount and getAccount return.
     */
    List<DongFangHaoOffitialAccountBO> items;

    public EastMarkAdapter(Context context,
                           List<DongFangHaoOffitialAccountBO> items,
                           EastMarkItemListener listener,
                           ListView listView) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.listView = listView;
        inflater = LayoutInflater.from(context);
    }

    // View types: 0 subscribed, 1 recommend title, 2 recommend item, 3 subscribe more
    @Override
    public View createItemView(int position, ViewGroup parent) {
        View convertView;
        // Layouts for types 0 and 1 are cast to SwipeLayout, so their root element must be a
        // SwipeLayout or this throws ClassCastException. Any type other than 0, 1 or 2 gets the
        // subscribe-more layout.
        switch (getItemViewType(position)) {
            case 0:
                SwipeLayout swipeLayout;
                swipeLayout = (SwipeLayout) inflater.inflate(R.layout.item_subscribed_eastmark, parent, false);
                convertView = swipeLayout;
                break;
            case 1:
                SwipeLayout swipeLayout2;
                swipeLayout2 =(SwipeLayout)inflater.inflate(R.layout.item_eastmark_recommend_title, parent, false);
                convertView = swipeLayout2;
                break;
            case 2:
                convertView = inflater.inflate(R.layout.item_recommend_eastmark, parent, false);
                break;
            default:
                convertView = inflater.inflate(R.layout.item_subscribe_more_eastmark, parent, false);
                break;
        }
        return convertView;
    }

    /**
     * Reads the holder from the view's tag and creates one only when the tag is empty. Each holder
     * constructor stores itself in the tag, so later binds of a recycled view skip all the
     * findViewById calls. The cases here must match createItemView, because a view built for one
     * type is cast to that type's holder.
     */
    @Override
    public void bindItemView(int position, View convertView) {
        switch (getItemViewType(position)) {
            case 0:
                SubscribedViewHolder subscribedViewHolder = (SubscribedViewHolder) convertView.getTag();
                if (subscribedViewHolder == null) {
                    subscribedViewHolder = new SubscribedViewHolder(convertView);
                }
                subscribedViewHolder.bind(getAccount(position), position);
                break;
            case 1:
                RecommendTitleViewHolder recommendTitleViewHolder = (RecommendTitleViewHolder) convertView.getTag();
                if (recommendTitleViewHolder == null) {
                    recommendTitleViewHolder = new RecommendTitleViewHolder(convertView);
                }
                recommendTitleViewHolder.applyTheme();
                break;
            case 3:
                SubscribeMoreViewHolder subscribeMoreViewHolder = (SubscribeMoreViewHolder) convertView.getTag();
                if (subscribeMoreViewHolder == null) {
                    subscribeMoreViewHolder = new SubscribeMoreViewHolder(convertView);
                }
                subscribeMoreViewHolder.bind();
                break;
            case 2:
                RecommendViewHolder recommendViewHolder = (RecommendViewHolder) convertView.getTag();
                if (recommendViewHolder == null) {
                    recommendViewHolder = new RecommendViewHolder(convertView);
                }
                recommendViewHolder.bind(getAccount(position));
                break;
            default:
                break;
        }
    }

    @Override
    public int getSwipeLayoutId(int position) {
        return R.id.swipe;
    }

    @Override
    public int getCount() {
        // Title and subscribe-more rows are entries of the list with their own local types, so
        // they are counted like account rows.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getAccount(i);
    }

    /**
     * The position doubles as the id, so ids shift whenever entries are inserted or removed and do
     * not stay stable across data changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    public DongFangHaoOffitialAccountBO getAccount(int position){
        return items.get(position);
    }

    /**
     * The local item type must lie in 0..3, because getViewTypeCount reports exactly 4 types.
     */
    @Override
    public int getItemViewType(int position) {
        return getAccount(position).getItem_type_local();
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * The row root itself is the SwipeLayout. The holder keeps one swipe listener for its whole
     * life and points it at a new item on each bind.
     */
    class SubscribedViewHolder {
        SwipeLayout swipeLayout;
        View itemView;

        View contentLayout;
        CircularWithBoxImage headIcon;
        TextView titleText;
        TextView nameText;
        TextView timeText;
        View dividerLine;
        ImageView stickIcon;
        TextView leftOperation;
        TextView rightOperation;
        View updateIndicator;
        View rightLine;
        ImageView levelIcon;

        EastMarkSwipeListener swipeListener;

        public SubscribedViewHolder(View view) {
            itemView = view;
            swipeLayout = (SwipeLayout) itemView;
            contentLayout = view.findViewById(R.id.layout_content);
            headIcon = (CircularWithBoxImage) view.findViewById(R.id.head_icon);
            titleText = (TextView) view.findViewById(R.id.title);
            nameText = (TextView) view.findViewById(R.id.name);
            timeText = (TextView) view.findViewById(R.id.time);
            dividerLine = view.findViewById(R.id.line);
            stickIcon = (ImageView) view.findViewById(R.id.stick);
            leftOperation = (TextView) view.findViewById(R.id.operation_left);
            rightOperation = (TextView) view.findViewById(R.id.operation_right);
            updateIndicator = view.findViewById(R.id.img_indicator);
            rightLine = view.findViewById(R.id.line_right);
            levelIcon = (ImageView) view.findViewById(R.id.iv_leve);

            // Created once per holder; bind only retargets this instance, so no new listener
            // object is made per bind.
            swipeListener = new EastMarkSwipeListener();
            swipeLayout.a(swipeListener);
            view.setTag(this);
        }

        public void bind(final DongFangHaoOffitialAccountBO item, int position) {
            // Rebinding clears both pending flags, so a menu action chosen for the row's previous
            // item cannot fire for the new one.
            swipeListener.bind(item, position);
            if (item != null) {
                nameText.setText(item.getName());

                String time = item.getLastnews_data();// 新闻发布时间
                if (!TextUtils.isEmpty(time)) {
                    // The time must be a decimal string, or parseLong throws
                    // NumberFormatException. A value of 0 is treated like a missing time and shows
                    // no text.
                    long dftime = Long.parseLong(time);
                    if (dftime == 0) {
                        timeText.setText("");
                    } else {
                        String date = AppUtils.formatPublishTime(dftime);
                        timeText.setText(date);
                    }
                } else {
                    timeText.setText("");
                }

                leftOperation.setText("");
                // The click only marks a pending top action. EastMarkSwipeListener.onClose later
                // delivers onTopClick, so the callback runs when the swipe layout reports closing,
                // not during the click.
                leftOperation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickLogger.reportClick("", null);
                        swipeListener.topPending = true;
                        swipeLayout.j();
                    }
                });

                // The cast assumes rightOperation sits inside a LinearLayout. Rows whose iszhiding
                // is "1" get an 85dp right button and all others 60dp. The width is set on every
                // bind because a recycled view may still carry the other width.
                ViewGroup.LayoutParams params = rightOperation.getLayoutParams();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
                layoutParams.width = (
                        "1".equals(item.getIszhiding()) ? AppUtils.dpToPx(85) : AppUtils.dpToPx(60));
                layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                rightOperation.setLayoutParams(layoutParams);
                rightOperation.setText("1".equals(item.getIszhiding()) ? "" : "");
                rightOperation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if("1".equals(item.getIszhiding())){
                            ClickLogger.reportClick("", null);
                        }else{
                            ClickLogger.reportClick("", null);
                        }
                        // Uses the same deferral as the left button: onClose later calls
                        // onUnsubscribeClick with this row's item.
                        swipeListener.unsubscribePending = true;
                        swipeLayout.j();
                    }
                });

                stickIcon.setVisibility("1".equals(item.getIszhiding()) ? View.VISIBLE : View.GONE );

                dividerLine.setVisibility((item.isShow_bottom_divider()? View.VISIBLE : View.GONE));
                rightLine.setVisibility((item.isShow_bottom_divider()? View.VISIBLE : View.GONE));

                // A positive update count shows the indicator and prefixes the title, so 3 updates
                // on title T gives "[3] T". A count of zero or less shows the plain title with no
                // indicator.
                updateIndicator.setVisibility(item.getUpdatenum() > 0 ? View.VISIBLE : View.GONE);

                if (item.getUpdatenum() > 0) {
                    titleText.setText(String.format("[%d] %s", item.getUpdatenum(), item.getLastnews_title()));
                } else {
                    titleText.setText(item.getLastnews_title());
                }

                ImageLoader.loadImageWithSizeCenter(context, headIcon,
                        item.getImg(), R.drawable.image_user_default);

                EastMarkIconHelper.setIcon(levelIcon, item.getIsgov(), item.getLargev());

                // Tapping the row sets the update count to 0 on the item itself, so later rebinds
                // of this position also drop the indicator and prefix. The views are changed
                // directly here, without waiting for a rebind.
                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        item.setUpdatenum(0);
                        updateIndicator.setVisibility(View.GONE);
                        titleText.setText(item.getLastnews_title());

                        EastMarkNavigator.openCenterFromAccount((Activity) context, item);
                    }
                });
            }

            // 处理新闻日期的显示
            if (!HiddenDateChecker.getInstance().isHiddenDate(0) || TextUtils.isEmpty(item.getLastnews_title())) {
                // Reached when isHiddenDate(0) is false or the item has no latest title. The time
                // is shown only when both tests pass, and this overrides any text set above.
                timeText.setVisibility(View.GONE);
            } else {
                timeText.setVisibility(View.VISIBLE);
            }

            // Read state is looked up in NewsPreferences under DFH_READ_ID_KEY followed by the
            // account id and the item id, and an absent key counts as unread. When not online no
            // account id goes into the key, so read flags set while logged out are shared by all
            // logged-out use.
            AccountManager mAccountManager = AccountManager.getInstance(AppUtils.getContext());
            LoginInfo mCurrentLoginInfo = mAccountManager.getCurrentLoginInfo(AppUtils.getContext());
            String accid = (mAccountManager.isOnLine() ? mCurrentLoginInfo.getAccid() : "");
            boolean isRead = NewsPreferences.getBoolean(AppUtils.getContext(),
                    "DFH_READ_ID_KEY" + accid + item.getId(), false);

            // Colors are set again on every bind so a recycled row follows the current night-mode
            // flag. The name color chosen in this block is always replaced by the read-state block
            // below.
            if (AppState.isNightMode) {
                ViewHelper.setAlpha(headIcon, 0.8f);
                headIcon.setCircleBox(AppUtils.getColor2(R.color.night_line));
                nameText.setTextColor(AppUtils.getColor2(R.color.ranks_top_button_text_unselected_night));
                timeText.setTextColor(AppUtils.getColor2(R.color.sub_catalog_detail_night));
                titleText.setTextColor(AppUtils.getColor2(R.color.sub_catalog_detail_night));
                dividerLine.setBackgroundColor(AppUtils.getColor2(R.color.common_line_night));
                stickIcon.setImageResource(R.drawable.icon_stick_night);
                contentLayout.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.listview_item_backgroud_night));
                rightLine.setBackgroundColor(AppUtils.getColor2(R.color.common_line_night));
                leftOperation.setBackgroundColor(AppUtils.getColor2(R.color.beauty_item_divider_night));
                leftOperation.setTextColor(AppUtils.getColor2(R.color.color_4));
                rightOperation.setBackgroundColor(AppUtils.getColor2(R.color.common_text_red_night));
            } else{
                ViewHelper.setAlpha(headIcon, 1f);
                headIcon.setCircleBox(AppUtils.getColor2(R.color.color_20));
                nameText.setTextColor(AppUtils.getColor2(R.color.main_red_night));
                timeText.setTextColor(AppUtils.getColor2(R.color.font_list_item_title1_day));
                titleText.setTextColor(AppUtils.getColor2(R.color.font_list_item_title1_day));
                dividerLine.setBackgroundColor(AppUtils.getColor2(R.color.common_line_day));
                stickIcon.setImageResource(R.drawable.icon_stick);
                contentLayout.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.listview_item_backgroud_day));
                rightLine.setBackgroundColor(AppUtils.getColor2(R.color.common_line_day));
                leftOperation.setBackgroundColor(AppUtils.getColor2(R.color.color_f4f4f4));
                leftOperation.setTextColor(AppUtils.getColor2(R.color.color_4));
                rightOperation.setBackgroundColor(AppUtils.getColor2(R.color.main_red_day));
            }

            // Runs after the theme block, so the read or unread name color is the one that stays.
            // For example, a read item in day mode ends with item_selected, whatever color the
            // theme block set.
            if (isRead) {
                if (AppState.isNightMode) {
                    nameText.setTextColor(AppUtils.getColor2(R.color.item_selected_night));
                } else {
                    nameText.setTextColor(AppUtils.getColor2(R.color.item_selected));
                }
            } else {
                if (AppState.isNightMode) {
                    nameText.setTextColor(AppUtils.getColor2(R.color.night_tv_topic));
                } else {
                    nameText.setTextColor(AppUtils.getColor2(R.color.news_source_day));
                }
            }
        }
    }

    /**
     * Binds no account data; only the theme colors change between binds.
     */
    class RecommendTitleViewHolder {
        View itemView;

        View contentLayout;
        View leftLine;
        View rightLine;
        TextView titleText;

        public RecommendTitleViewHolder(View view) {
            itemView = view;
            contentLayout = view.findViewById(R.id.layout_content);
            leftLine = view.findViewById(R.id.line_left);
            rightLine = view.findViewById(R.id.line_right);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            view.setTag(this);
        }

        public void applyTheme() {
            if (AppState.isNightMode) {
                leftLine.setBackgroundColor(AppUtils.getColor2(R.color.common_line_night));
                titleText.setTextColor(AppUtils.getColor2(R.color.color_4));
                rightLine.setBackgroundColor(AppUtils.getColor2(R.color.common_line_night));
                contentLayout.setBackgroundColor(AppUtils.getColor2(R.color.color_151515));
            } else {
                leftLine.setBackgroundColor(AppUtils.getColor2(R.color.color_10));
                titleText.setTextColor(AppUtils.getColor2(R.color.color_4));
                rightLine.setBackgroundColor(AppUtils.getColor2(R.color.color_10));
                contentLayout.setBackgroundColor(AppUtils.getColor2(R.color.color_f4f4f4));
            }
        }
    }

    class SubscribeMoreViewHolder {
        View itemView;

        SubscribeMoreDongFangView subscribeMoreButton;

        public SubscribeMoreViewHolder(View view) {
            itemView = view;
            subscribeMoreButton = (SubscribeMoreDongFangView) view.findViewById(R.id.btn_subscribe_more);
            view.setTag(this);
        }

        public void bind() {
            subscribeMoreButton.setIcons(R.drawable.icon_subscribe_red, R.drawable.icon_subscribe_red_night);
            subscribeMoreButton.updateTheme();

            // The listener is replaced on every bind. The click logs, then opens the JingXuan
            // screen through EastMarkNavigator, which again needs the context to be an Activity.
            subscribeMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickLogger.reportClick("", null);
                    EastMarkNavigator.openJingXuan((Activity) context);
                }
            });
        }
    }

    /**
     * Unlike the other holders it keeps no root view, and bind reads all displayed state from the
     * item each time.
     */
    class RecommendViewHolder {
        View contentLayout;
        CircularWithBoxImage headIcon;
        TextView titleText;
        TextView detailText;
        EastMarkSubscribeView subscribeView;
        View divider;
        ImageView levelIcon;

        public RecommendViewHolder(View view) {
            contentLayout = view.findViewById(R.id.layout_content);
            headIcon = (CircularWithBoxImage) view.findViewById(R.id.head_icon);
            titleText = (TextView) view.findViewById(R.id.text_title);
            detailText = (TextView) view.findViewById(R.id.text_detail);
            subscribeView = (EastMarkSubscribeView) view.findViewById(R.id.text_sub);
            divider = view.findViewById(R.id.line);
            levelIcon = (ImageView) view.findViewById(R.id.iv_leve);
            view.setTag(this);
        }

        public void bind(final DongFangHaoOffitialAccountBO item) {
            ImageLoader.loadImageWithSizeCenter(context, headIcon,
                    item.getImg(), R.drawable.image_user_default);

            EastMarkIconHelper.setIcon(levelIcon, item.getIsgov(), item.getLargev());

            titleText.setText(item.getName());

            // Counts of 10000 or more are shown as whole ten-thousands, truncated by integer
            // division: 25300 becomes 2, while 9999 stays 9999.
            int dyNumInt = item.getDycount();
            String dyNumString = "" + dyNumInt;
            if (dyNumInt >= 10000) {
                int result = dyNumInt / 10000;
                dyNumString = result + "";
            }
            detailText.setText(dyNumString + "");

            if (AppState.isNightMode) {
                detailText.setTextColor(AppUtils.getColor2(R.color.sub_catalog_detail_night));
                contentLayout.setBackgroundDrawable(
                        AppUtils.getDrawable2(R.drawable.night_listview_item_backgroud));
                ViewHelper.setAlpha(headIcon, (float) 0.8);
                headIcon.setCircleBox(AppUtils.getColor2(R.color.night_line));
                titleText.setTextColor(AppUtils.getColor2(R.color.ranks_top_button_text_unselected_night));
                divider.setBackgroundColor(AppUtils.getColor2(R.color.common_line_night));
            } else {
                contentLayout.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.listview_item_backgroud_day));
                detailText.setTextColor(AppUtils.getColor2(R.color.font_list_item_title1_day));
                ViewHelper.setAlpha(headIcon, 1.0f);
                headIcon.setCircleBox(AppUtils.getColor2(R.color.color_20));
                titleText.setTextColor(AppUtils.getColor2(R.color.main_red_night));
                divider.setBackgroundColor(AppUtils.getColor2(R.color.common_line_day));
            }

            // While a subscribe or cancel request is marked on the item, the button shows loading.
            // Otherwise isdy equal to "1" shows the subscribed state. Because this is read from
            // the item, a change appears only when the row is bound again.
            if (item.isSubscribingOrCanceling()) {
                subscribeView.subscribeLoading();
            } else {
                subscribeView.setSubscribe("1".equals(item.getIsdy()));
            }
            subscribeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickLogger.reportClick("", null);
                    if (listener != null) {
                        listener.onTopClick(item);
                    }
                }
            });

            // Opens the account page for this row; the Activity cast has the same precondition as
            // the subscribed row's click.
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EastMarkNavigator.openCenterFromAccount(((Activity) context), item);
                }
            });
        }
    }

    // Runs the action chosen on the swipe menu once the swipe layout has closed
    class EastMarkSwipeListener extends SwipeStateListener {
        /**
         * Replaced by SubscribedViewHolder.bind, so these fields always refer to the data
         * currently shown in the row.
         */
        DongFangHaoOffitialAccountBO item;
        int position;
        /**
         * Set by the left and right menu buttons and consumed by onClose. One close delivers at
         * most one action.
         */
        boolean topPending = false;
        boolean unsubscribePending = false;

        public void bind(DongFangHaoOffitialAccountBO item, int position) {
            this.item = item;
            this.position = position;
            topPending = false;
            unsubscribePending = false;
        }

        @Override
        public void onClose(SwipeLayout layout) {
            // If both flags are set, the top action wins and unsubscribePending stays true. It is
            // then delivered on the next close unless a bind clears it first. A close with neither
            // flag set does nothing.
            if (topPending) {
                topPending = false;
                if (listener != null) {
                    listener.onTopClick(item);
                }
            } else if (unsubscribePending) {
                unsubscribePending = false;
                if (listener != null) {
                    listener.onUnsubscribeClick(item);
                }
            }
        }
    }
}
