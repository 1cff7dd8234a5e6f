/*
 * Feeds a ListView with the invite-friends screen: a bonus header row, a notice row with the
 * user's master, titled sections of friends, and a placeholder when a section is empty.
 * setHeaderInfo stores the header data, and setItems runs buildItems, which turns the friend list
 * into a flat row list in which each MyTuerInfo carries a localItemType from 0 to 5. getView picks
 * one of five static holder classes by that type. Each holder inflates its layout once, keeps
 * itself in the view's tag, rebinds on reuse and picks its colors from AppState.nightMode. Taps on
 * the urge button, friend rows and the rule link reach the FriendActionListener given at
 * construction, through objects stored in view tags. Status strings such as "100", "500" and "601"
 * decide a friend's section, layout and click behavior, and markRegistered can change a row's
 * status after the build.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.text.StringUtils;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.common.domain.model.FriendsBottomInfo;
import com.cyralin.eastfirst.common.domain.model.MasterInfo;
import com.cyralin.eastfirst.common.domain.model.MyTuerHeaderInfo;
import com.cyralin.eastfirst.common.domain.model.MyTuerInfo;
import com.cyralin.eastfirst.common.view.widget.CircularWithBoxImage;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.ActivityUrlBuilder;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ShareUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.nineoldandroids.view.ViewHelper;
import com.toutiao.yangtse.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的徒儿Adapter
 */
public class InviteFriendsAdapter extends BaseAdapter {
    /**
     * 点击事件回调：催促好友，好友条目点击，点击规则
     */
    public interface FriendActionListener {
        /**
         * Fired by the action button of a friend row whose status is "100"; the argument is the
         * FriendsBottomInfo stored in that button's tag.
         */
        void onUrgeClick(FriendsBottomInfo friendsBottomInfo);

        /**
         * Fired through FriendItemClickListener by the description area of a "601" row or the
         * action button of a "500" row, after hxflag on the passed object has been set to "1".
         */
        void onHxClick(FriendsBottomInfo friendsBottomInfo);

        /**
         * Fired by ReferralRuleSpan when the link part of the notice text in the master row is
         * tapped.
         */
        void onRuleClick();
    }

    /* 子item类型数量 */
    private static final int ITEM_TYPE_COUNT = 6;
    /**
     * 数据集合
     */
    List<MyTuerInfo> items = new ArrayList<>();
    /**
     * item 类型数量
     */
    private int viewTypeCount = ITEM_TYPE_COUNT;

    /**
     * LayoutInflater
     */
    private LayoutInflater inflater;

    /**
     * Held for the adapter's lifetime; it is the same context the inflater was created from.
     */
    Context context;

    /**
     * Null when the single-argument constructor is used; every callback path checks for null
     * first, so rows still render but taps do nothing.
     */
    private FriendActionListener actionListener;
    /**
     * Overwritten with a new listener each time a friend row is bound, so it only refers to the
     * most recently bound row; each row keeps its own instance through setOnClickListener.
     */
    private FriendItemClickListener itemListener;

    /**
     * Count of friends with status "100" and of all other friends, computed by buildItems on the
     * last setItems call; they drive title placement, title padding and hasFriends, and
     * markRegistered does not change them.
     */
    private int registeredCount = 0;
    private int unregisteredCount = 0;
    /**
     * Read in two ways: buildItems copies the current reference into the header and master rows,
     * while hasMasterInfo and getAppNums read this field at bind time. Call setHeaderInfo before
     * setItems so both agree; the master row casts and dereferences the stored object, so it must
     * be non-null when setItems runs.
     */
    private MyTuerHeaderInfo headerInfo;

    /**
     * Maps a friend's mobile string to a nickname that overrides the server nickname; when null,
     * the server nickname is used.
     */
    private Map<String, String> nicknameMap;

    /**
     * 构造方法
     */
    public InviteFriendsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Use this constructor when rows must react to taps; the one listener serves the urge button,
     * the friend click listener and the rule link span.
     */
    public InviteFriendsAdapter(Context context, FriendActionListener listener) {
        this(context);
        this.actionListener = listener;
    }

    /**
     * Only stores the reference; rows built earlier keep the old object until setItems runs again.
     */
    public void setHeaderInfo(MyTuerHeaderInfo headerInfo) {
        this.headerInfo = headerInfo;
    }

    /**
     * A null list is ignored and leaves the current rows unchanged; any non-null list, even an
     * empty one, rebuilds every row. notifyDataSetChanged is not called here, so the caller must
     * call it for a visible list to refresh.
     */
    public void setItems(List<MyTuerInfo> items) {
        if (items != null) {
            buildItems(items);
        }
    }

    /**
     * Rows are laid out as header (type 0), notice and master (type 3), then friend rows (type 1)
     * mixed with titles (types 2 and 4) and an optional placeholder (type 5). The caller's list is
     * copied so the inserted titles do not touch it, but the copy is shallow: the MyTuerInfo
     * objects are shared and get their localItemType, and possibly their status, changed in place.
     */
    private void buildItems(List<MyTuerInfo> tuerItems) {
        registeredCount = 0;
        unregisteredCount = 0;

        // Together with the count reset above, this keeps a second setItems call from stacking
        // rows or counts onto the previous build.
        items.clear();     // 如果已经有数据，则会先清除，再重新装载

        List<MyTuerInfo> tuerItemsClone = new ArrayList<MyTuerInfo>(tuerItems);

        MyTuerInfo headInfo = new MyTuerInfo();
        headInfo.localItemType = 0;
        // obj is loosely typed; HeaderHolder and MasterPostHolder cast it back to
        // MyTuerHeaderInfo.
        headInfo.obj = headerInfo;    // 头部数据塞到obj字段中
        items.add(headInfo);

        // 公告及师傅信息
        MyTuerInfo masterInfo = new MyTuerInfo();
        // Type 3 carries the same header object; MasterPostHolder reads masterInfo from it.
        masterInfo.localItemType = 3;
        masterInfo.obj = headerInfo;
        items.add(masterInfo);

        for (MyTuerInfo info : tuerItemsClone) {
            // Every friend becomes type 1 here, whatever type the caller had set.
            info.localItemType = 1;

            // Counting uses the status as received, before the "500" to "601" rewrite below, so a
            // rewritten friend still counts as not "100".
            if ("100".equals(info.getIsreg())) {
                registeredCount++;
            } else {
                unregisteredCount++;
            }

            // When ShareUtils.checkInviteAccid accepts the friend's invite account and the status
            // is "500", the status becomes "601". In FriendDetailHolder this moves the row from
            // the "500" button layout to the clickable description layout.
            if (ShareUtils.checkInviteAccid(null, info.getInviteaccid()) && "500".equals(info.getIsreg())) {
                info.setIsreg("601");
            }
        }

        // 存在状态为100的好友时，在最前面添加待登录好友标题
        if (registeredCount > 0) {
            // Added only when at least one "100" friend exists; with none, the friend part starts
            // directly with the type 4 title.
            MyTuerInfo loginTitleInfo = new MyTuerInfo();
            loginTitleInfo.localItemType = 2;
            tuerItemsClone.add(0, loginTitleInfo);
        }

        // 添加我的徒儿标题，位于上面的标题及其好友之后
        MyTuerInfo unLoginTitleInfo = new MyTuerInfo();
        unLoginTitleInfo.localItemType = 4;
        // The index assumes the "100" friends come first in the input list. Example: input [A100,
        // B100, C, D, E] gives registeredCount 2; after the insert at 0 the copy is [T2, A, B, C,
        // D, E], and index 3 places T4 between B and C. With no "100" friends the index is 0 and
        // T4 comes first.
        tuerItemsClone.add(registeredCount > 0 ? registeredCount + 1 : 0, unLoginTitleInfo);

        // 其余好友数量为0时，在末尾添加占位项
        if (unregisteredCount == 0) {
            // Added when no friend has a status other than "100", so the type 4 section never
            // shows empty. An empty input list yields the rows header, master, T4 and placeholder.
            MyTuerInfo emptyPlaceholder = new MyTuerInfo();
            emptyPlaceholder.localItemType = 5;
            tuerItemsClone.add(emptyPlaceholder);
        }

        // For the five-friend example the final size is 2 + 1 + 5 + 1 = 9 rows: header and master,
        // T2, the friends, and T4.
        items.addAll(tuerItemsClone);
    }

    /**
     * 获得长度
     */
    @Override
    public int getCount() {
        // Includes header, master, title and placeholder rows, so it is at least 4 after any
        // setItems call and 0 before the first one.
        return this.items.size();
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside 0 to getCount() - 1, as List.get
     * does.
     */
    public MyTuerInfo getItemInfo(int position) {
        return this.items.get(position);
    }

    /**
     * 获得对应position的item
     */
    @Override
    public Object getItem(int position) {
        return getItemInfo(position);
    }


    /**
     * 获得对应postion的id
     */
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across rebuilds.
        return position;
    }

    /**
     * 获得item类型数量
     */
    @Override
    public int getViewTypeCount() {
        // Six types, 0 through 5, matching the localItemType values buildItems assigns; ListView
        // requires every value from getItemViewType to be below this count.
        return viewTypeCount;
    }

    /**
     * 获得item类型
     */
    @Override
    public int getItemViewType(int position) {
        // Returns the type buildItems stored on the row. It also selects the holder in getView and
        // lets ListView recycle views only between rows of the same type.
        return getItemInfo(position).localItemType;
    }

    /**
     * 获得item视图
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each holder's bind inflates a layout only when convertView is null and otherwise reuses
        // the holder kept in the view's tag; ListView only hands back a view of the same type, so
        // the tag cast matches.
        switch (getItemViewType(position)) {
            case 0:
                convertView = HeaderHolder.bind(inflater, convertView, parent, getItemInfo(position));
                break;

            case 2:
            case 4:
                // Titles 2 and 4 share one layout; the counts and header values come from the
                // adapter's current state at bind time.
                convertView = TitleHolder.bind(inflater, convertView, parent, getItemInfo(position), hasMasterInfo(), registeredCount, getAppNums());
                break;

            case 3:
                convertView = MasterPostHolder.bind(inflater, convertView, parent, getItemInfo(position), actionListener);
                break;

            case 1:

                MyTuerInfo info = getItemInfo(position);
                // A fresh listener captures this row's status so the click handler can tell "400"
                // rows from "601" rows.
                itemListener = new FriendItemClickListener(info.getIsreg());
                // bottomClickListener serves the urge button of "100" rows, and itemListener
                // serves the "601" description area and the "500" button.
                convertView = FriendDetailHolder.bind(inflater, convertView, parent, info, nicknameMap, bottomClickListener, itemListener);

                break;
            case 5:

                convertView = EmptyStateHolder.bind(inflater, convertView, parent,
                        getItemInfo(position));

                break;
        }

        // A type outside 0 to 5 matches no case and returns convertView unchanged, which is null
        // for a row shown for the first time.
        return convertView;
    }

    /**
     * Finds the first row whose invite account equals phone, sets its status to "601" and
     * refreshes the list; later matches are left unchanged. phone must be non-null because equals
     * is called on it. Title and placeholder rows are scanned as well.
     */
    public void markRegistered(String phone) {
        int count = items.size();

        for (int i = 0; i < count; i++) {
            MyTuerInfo item = items.get(i);

            if (phone.equals(item.getInviteaccid())) {
                item.setIsreg("601");
                // The refresh happens before returning; with no match, nothing changes and no
                // refresh is made.
                notifyDataSetChanged();
                return;
            }
        }
    }

    private boolean hasMasterInfo() {
        // Decides title padding in TitleHolder and is read at bind time, not when the list was
        // built.
        return headerInfo != null && headerInfo.masterInfo != null;
    }

    private String getAppNums() {
        // Falls back to "0" when there is no header or its app_nums is empty, so TitleHolder
        // always gets a non-empty string from getView.
        return headerInfo != null && !TextUtils.isEmpty(headerInfo.app_nums)
                ? headerInfo.app_nums : "0";
    }

    public boolean hasFriends() {
        // True if the last build counted at least one friend of any status; false before any
        // setItems call.
        return registeredCount + unregisteredCount > 0;
    }

    /**
     * Binds the type 0 row, which shows three bonus figures: today, yesterday and total.
     */
    public static class HeaderHolder {
        public TextView todayBonusText;
        public TextView totalBonusText;
        public TextView yesterdayBonusText;
        public TextView todayBonusHint;
        public TextView totalBonusHint;
        public TextView yesterdayBonusHint;
        public ImageView bgImage;
        public View rootView;

        public static View bind(LayoutInflater inflater, View convertView, ViewGroup parent, MyTuerInfo itemInfo) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_my_invite_friends_first, parent, false);
                // The new holder is not kept in a variable; its constructor registers it as the
                // view's tag, and the next line reads it back.
                new HeaderHolder(convertView);
            }

            HeaderHolder holder = (HeaderHolder) convertView.getTag();
            holder.bindInfo(itemInfo);

            return convertView;
        }

        /**
         * Views are looked up once per inflated layout, and the holder stores itself as the tag so
         * later binds skip the lookups.
         */
        public HeaderHolder(View view) {
            rootView = view.findViewById(R.id.ll_root);

            todayBonusText = (TextView) view.findViewById(R.id.today_bonus);
            todayBonusHint = (TextView) view.findViewById(R.id.today_bonus_hint);
            totalBonusText = (TextView) view.findViewById(R.id.total_bonus);
            totalBonusHint = (TextView) view.findViewById(R.id.total_bonus_hint);
            yesterdayBonusText = (TextView) view.findViewById(R.id.yesterday_bonus);
            yesterdayBonusHint = (TextView) view.findViewById(R.id.yesterday_bonus_hint);
            bgImage = (ImageView) view.findViewById(R.id.my_invite_friends_bg);

            view.setTag(this);
        }

        /**
         * Does nothing when the row carries no header object, so a recycled view keeps showing its
         * earlier values.
         */
        public void bindInfo(MyTuerInfo itemInfo) {
            MyTuerHeaderInfo headerInfo = (MyTuerHeaderInfo) itemInfo.obj;

            if (headerInfo != null) {

                String todayBonus = headerInfo.today;         // 今日金币
                String yestodayBonus = headerInfo.yestoday;   // 昨日
                String historyBonus = headerInfo.history; // 累计

                // Each figure gets a third of the screen width minus 5 dp on each side. On a 1080
                // px screen where dpToPx(5) returns 15, allPadding is 30 and width is (1080 - 30)
                // / 3 = 350 px.
                int allPadding = AppUtils.dpToPx(5) * 2;
                int totalPadding = SystemUtils.getScreenWidth(AppUtils.getContext()) - allPadding;
                int width = totalPadding / 3;
                setBonusText(todayBonus, todayBonusText, width);
                setBonusText(yestodayBonus, yesterdayBonusText, width);
                setBonusText(historyBonus, totalBonusText, width);

                // Night mode hides the background image and uses greys; day mode shows a red
                // background with white figures.
                if (AppState.nightMode) {
                    rootView.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.bg_item_selector_night));

                    bgImage.setVisibility(View.GONE);

                    todayBonusText.setTextColor(Color.parseColor("#8F8F8F"));
                    totalBonusText.setTextColor(Color.parseColor("#8F8F8F"));
                    yesterdayBonusText.setTextColor(Color.parseColor("#8F8F8F"));

                    todayBonusHint.setTextColor(Color.parseColor("#6E6E6E"));
                    totalBonusHint.setTextColor(Color.parseColor("#6E6E6E"));
                    yesterdayBonusHint.setTextColor(Color.parseColor("#6E6E6E"));
                } else {
                    rootView.setBackgroundColor(AppUtils.getColor2(R.color.main_red_day));

                    todayBonusText.setTextColor(AppUtils.getColor2(R.color.white));
                    totalBonusText.setTextColor(AppUtils.getColor2(R.color.white));
                    yesterdayBonusText.setTextColor(AppUtils.getColor2(R.color.white));

                    todayBonusHint.setTextColor(Color.parseColor("#f6f6f6"));
                    totalBonusHint.setTextColor(Color.parseColor("#f6f6f6"));
                    yesterdayBonusHint.setTextColor(Color.parseColor("#f6f6f6"));
                }

            }
        }

        /**
         * A numeric string is rounded to a whole number with BigDecimal rounding mode 4
         * (ROUND_HALF_UP), so "12.5" becomes "13" and "12.4" becomes "12". A non-numeric string is
         * shown as received, and null as "--".
         */
        private void setBonusText(String content, TextView bonusTextView, int width) {
            if (content != null) {
                try {
                    BigDecimal bigDecimalCC = new BigDecimal(content);
                    String cmbTotalNum = bigDecimalCC.setScale(0, 4).toString();
                    bonusTextView.setText(cmbTotalNum);
                } catch (Exception e) {
                    bonusTextView.setText(content);
                    e.printStackTrace();
                }
            } else {
                bonusTextView.setText("--");
            }

            // Runs on every branch and reads back the text just set, so "--" and raw strings are
            // auto-sized to the width too.
            AppUtils.autoSizeText(bonusTextView, width, bonusTextView.getText().toString());
        }
    }

    /**
     * Binds both title rows: type 2 above the "100" friends and type 4 above the rest.
     */
    public static class TitleHolder {
        public TextView titleText;
        public TextView actionText;
        public View bottomLine;
        public RelativeLayout rootLayout;
        public RelativeLayout titleLayout;

        public static View bind(LayoutInflater inflater, View convertView, ViewGroup parent,
                                MyTuerInfo itemInfo, boolean hasMasterInfo, int registeredCount, String appNumStr
        ) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_my_invite_friends_title, parent, false);
                new TitleHolder(convertView);
            }

            TitleHolder holder = (TitleHolder) convertView.getTag();
            holder.bindInfo(itemInfo, hasMasterInfo, registeredCount, appNumStr);

            return convertView;
        }

        public TitleHolder(View view) {
            titleLayout = (RelativeLayout) view.findViewById(R.id.item_title_holder);
            rootLayout = (RelativeLayout) view.findViewById(R.id.ll_root);
            titleText = (TextView) view.findViewById(R.id.tv_item_name);
            actionText = (TextView) view.findViewById(R.id.tv_else_student);
            bottomLine = view.findViewById(R.id.line_setting_bottom);

            view.setTag(this);
        }

        /**
         * The row type decides the text and whether the action button shows; the padding depends
         * on master info and the "100" count, and the colors on night mode.
         */
        public void bindInfo(MyTuerInfo itemInfo, boolean hasMasterInfo, int registeredCount, String appNumStr) {


            if (2 == itemInfo.localItemType) { // 待登录好友
                // Without master info the type 2 title gets no top padding; with master info, the
                // padding is not touched here.
                if (!hasMasterInfo) {
                    titleLayout.setPadding(0, 0, 0, 0);
                }

                String titleName = AppUtils.getString4(R.string.app_name);
                // The app name is substituted into the format string resource.
                String wholeTitle = String.format(AppUtils.getString4(R.string.my_invite_friend_wait_for_login_title), titleName);

                titleText.setText(wholeTitle);
                actionText.setVisibility(View.GONE);
            } else {
                if (hasMasterInfo) {
                    int padding = AppUtils.dpToPx(10);
                    titleLayout.setPadding(0, padding, 0, 0);
                } else {
                    // A top padding of 10 dp separates this title from the "100" section above it;
                    // with no "100" friends and no master info it gets none.
                    int padding = registeredCount > 0 ? AppUtils.dpToPx(10) : 0;
                    titleLayout.setPadding(0, padding, 0, 0);
                }

                // The plain title without a count is used only when appNumStr is null or empty,
                // which getAppNums prevents for rows bound by getView.
                if (!StringUtils.isEmptyOrNull(appNumStr)) {
                    String titleStr = AppUtils.getString4(R.string.my_invite_friend);
                    String numberStr = String.format(AppUtils.getString4(R.string.my_invite_friend_num), appNumStr);
                    SpannableString wholeTitle = new SpannableString(titleStr + numberStr);

                    int numColor = 0;
                    if (AppState.nightMode) {
                        numColor = AppUtils.getColor2(R.color.ranks_top_button_text_unselected_night);
                    } else {
                        numColor = Color.parseColor("#999999");
                    }

                    // Only the count suffix is recolored: the span runs from the end of titleStr
                    // to the end of the whole string. For example, a 4-character title and a
                    // 3-character suffix give a span from 4 to 7.
                    wholeTitle.setSpan(new ForegroundColorSpan(numColor), titleStr.length(), titleStr.length() + numberStr.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                    titleText.setText(wholeTitle);
                } else {
                    titleText.setText(R.string.my_invite_friend);
                }

                actionText.setVisibility(View.VISIBLE);
                // A new listener is set on each bind. It logs the click, then starts an activity
                // with a URL built from ApiUrls.apprenticeBannerUrl, using the button's own
                // context.
                actionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClickLogger.reportClick("", null);
                        Intent intent = new Intent(actionText.getContext(), MallAndHuodongActivity.class);
                        intent.putExtra("url", ActivityUrlBuilder.buildActivityUrl(ApiUrls.apprenticeBannerUrl, actionText.getContext()));
                        actionText.getContext().startActivity(intent);
                    }
                });
            }

            // Applies to both title types.
            if (AppState.nightMode) {
                rootLayout.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.bg_item_selector_night));
                titleText.setTextColor(Color.parseColor("#8F8F8F"));
                bottomLine.setBackgroundColor(AppUtils.getColor2(R.color.common_line_night));

                actionText.setTextColor(AppUtils.getColor2(R.color.main_blue_night));
                actionText.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.bg_btn_my_invite_friend_operation_night));
            } else {
                rootLayout.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.listview_item_backgroud_day));
                titleText.setTextColor(Color.parseColor("#222222"));
                bottomLine.setBackgroundColor(AppUtils.getColor2(R.color.common_line_day));

                actionText.setTextColor(AppUtils.getColor2(R.color.main_red_day));
                actionText.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.bg_btn_my_invite_friend_operation));
            }
        }
    }

    /**
     * Binds the type 5 placeholder shown when no friend has a status other than "100".
     */
    public static class EmptyStateHolder {
        public TextView displayText;
        public ImageView displayIcon;

        public View titleView;

        public static View bind(LayoutInflater inflater, View convertView, ViewGroup parent,
                                MyTuerInfo info) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_my_invite_friends_nodisplice, parent, false);
                new EmptyStateHolder(convertView);
            }

            EmptyStateHolder holder = (EmptyStateHolder) convertView.getTag();
            holder.bindInfo(info);

            return convertView;
        }

        public EmptyStateHolder(View view) {
            titleView = view.findViewById(R.id.item_title_holder);
            displayText = (TextView) view.findViewById(R.id.tv_displice);
            displayIcon = (ImageView) view.findViewById(R.id.iv_displice);

            view.setTag(this);
        }

        /**
         * Only night mode selects the icon, the background and the text color.
         */
        public void bindInfo(MyTuerInfo info) {
            if (AppState.nightMode) {
                titleView.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.bg_item_selector_night));
                displayText.setTextColor(AppUtils.getColor2(R.color.color_3));
                displayIcon.setImageResource(R.drawable.invite_friend_none_night);
            } else {
                titleView.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.listview_item_backgroud_day));
                displayText.setTextColor(AppUtils.getColor2(R.color.color_7));
                displayIcon.setImageResource(R.drawable.invite_friend_none);
            }
        }
    }

    /**
     * 显示公告和师傅信息
     */
    public static class MasterPostHolder {
        /**
         * Mirrors FriendDetailHolder's fields for the master entry, plus the notice line and
         * master title views; urgeText is always hidden in this row.
         */
        public RelativeLayout rootLayout;
        public TextView nameText;
        public CircularWithBoxImage headIcon;
        public TextView rightText;
        public TextView yesterdayHint;
        public TextView phoneText;

        public View divider;
        public View twoLineLayout;
        public TextView singleLineName;
        public ImageView bonusIcon;

        public LinearLayout descLayout;
        public TextView urgeText;

        public View rootView;
        public View postLine;
        public TextView postText;
        public View masterLayout;
        public View masterTitleLayout;
        public ImageView crownIcon;
        public ImageView speakerIcon;
        public TextView masterTitleText;
        public View masterTitleLine;

        /**
         * Passes the listener on so that the rule link in the notice can call back.
         */
        public static View bind(LayoutInflater inflater, View convertView, ViewGroup parent,
                                MyTuerInfo info, FriendActionListener mActionListener) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_my_invite_friends_post, parent, false);
                new MasterPostHolder(convertView);
            }

            MasterPostHolder holder = (MasterPostHolder) convertView.getTag();
            holder.bindPost(info, mActionListener);

            return convertView;
        }

        /**
         * Views are looked up once per inflated layout; rootView is the whole row, so the
         * background color set on it covers notice and master alike.
         */
        public MasterPostHolder(View view) {
            rootView = view;
            speakerIcon = (ImageView) view.findViewById(R.id.iv_speaker);
            postText = (TextView) view.findViewById(R.id.tv_post);
            postLine = view.findViewById(R.id.post_line);

            masterLayout = view.findViewById(R.id.master_layout);
            crownIcon = (ImageView) view.findViewById(R.id.head_icon_crown);

            masterTitleLayout = view.findViewById(R.id.master_title_layout);
            masterTitleText = (TextView) view.findViewById(R.id.tv_my_master_title);
            masterTitleLine = view.findViewById(R.id.master_title_line);

            rootLayout = (RelativeLayout) view.findViewById(R.id.ll_root);
            nameText = (TextView) view.findViewById(R.id.name);
            headIcon = (CircularWithBoxImage) view.findViewById(R.id.head_icon);
            rightText = (TextView) view.findViewById(R.id.right_text);
            yesterdayHint = (TextView) view.findViewById(R.id.tv_yesterday_hint);
            phoneText = (TextView) view.findViewById(R.id.phone);

            divider = view.findViewById(R.id.line);

            twoLineLayout = view.findViewById(R.id.two_line_layout);
            singleLineName = (TextView) view.findViewById(R.id.single_line_name);
            bonusIcon = (ImageView) view.findViewById(R.id.bonus_img);

            descLayout = (LinearLayout) view.findViewById(R.id.desc_layout);
            urgeText = (TextView) view.findViewById(R.id.urge_friend);

            view.setTag(this);
        }

        /**
         * The notice text is rebuilt on each bind. The clickable span runs from where the link
         * text starts to the end, so the link must be the last part of the string. A null
         * mActionListener leaves the link inert.
         */
        public void bindPost(MyTuerInfo info, FriendActionListener mActionListener) {
            String testPost = String.format("%s%s", "什么是进贡？根据徒儿日常行为获得的金币，你也可以获得额外的金币奖励。", "查看进贡规则>");

            SpannableString spannableString = new SpannableString(testPost);
            spannableString.setSpan(new ReferralRuleSpan(postText.getContext(), mActionListener), testPost.indexOf("查看进贡规则>"), testPost.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            postText.setText(spannableString);
            // LinkMovementMethod routes taps to the ClickableSpan; without it the link would be
            // drawn but would not respond.
            postText.setMovementMethod(LinkMovementMethod.getInstance());

            if (AppState.nightMode) {
                crownIcon.setImageResource(R.drawable.master_crown_night);

                speakerIcon.setImageResource(R.drawable.img_bonus_notice_night);
                rootView.setBackgroundColor(Color.parseColor("#212121"));

                postText.setTextColor(Color.parseColor("#6E6E6E"));
                postLine.setBackgroundColor(AppUtils.getColor2(R.color.common_line_night));
            } else {
                crownIcon.setImageResource(R.drawable.master_crown);

                speakerIcon.setImageResource(R.drawable.img_bonus_notice);
                rootView.setBackgroundColor(Color.parseColor("#FFFFFF"));

                postText.setTextColor(Color.parseColor("#999999"));
                postLine.setBackgroundColor(AppUtils.getColor2(R.color.common_line_day));
            }

            // title的白天夜间切换背景色
            if (AppState.nightMode) {
                masterTitleLayout.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.bg_item_selector_night));
                masterTitleText.setTextColor(Color.parseColor("#8F8F8F"));
                masterTitleLine.setBackgroundColor(AppUtils.getColor2(R.color.common_line_night));
            } else {
                masterTitleLayout.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.listview_item_backgroud_day));
                masterTitleText.setTextColor(Color.parseColor("#222222"));
                masterTitleLine.setBackgroundColor(AppUtils.getColor2(R.color.common_line_day));
            }

            // The row's obj must be the MyTuerHeaderInfo set by buildItems; a null masterInfo
            // hides the master block.
            bindMaster(((MyTuerHeaderInfo) info.obj).masterInfo);
        }

        private void bindMaster(MasterInfo masterInfo) {
            if (masterInfo == null) {
                masterLayout.setVisibility(View.GONE);
                return;
            }
            masterLayout.setVisibility(View.VISIBLE);
            // The image loader falls back to the default avatar resource.
            ImageLoader.loadImageWithSizeCenter(headIcon.getContext(), headIcon, masterInfo.getHeadpic(), R.drawable.image_user_default);

            String nickname = masterInfo.getNickname();
            singleLineName.setText(nickname);
            // Master entries always use the single-line name layout.
            twoLineLayout.setVisibility(View.GONE);
            singleLineName.setVisibility(View.VISIBLE);
            // These three are made visible before the "0" check so that a recycled row shows them
            // again when the bonus is non-zero.
            descLayout.setVisibility(View.VISIBLE);
            bonusIcon.setVisibility(View.VISIBLE);
            yesterdayHint.setVisibility(View.VISIBLE);

            String bonus = masterInfo.getTotalbonus();
            if (TextUtils.isEmpty(bonus)) bonus = "0";
            // The check runs on the raw string before rounding, so "0" hides the bonus area, while
            // "0.2" keeps it and rounds to "+0".
            if ("0".equals(bonus)) {
                descLayout.setVisibility(View.GONE);
                bonusIcon.setVisibility(View.GONE);
                yesterdayHint.setVisibility(View.GONE);
                rightText.setVisibility(View.GONE);
            }

            try {
                BigDecimal bigDecimal = new BigDecimal(bonus);
                // Rounding mode 4 is ROUND_HALF_UP, so "7.5" becomes "8". A non-numeric bonus is
                // left as received and shown after the plus sign.
                bonus = bigDecimal.setScale(0, 4).toString();          // 四舍五入取整
            } catch (Exception e) {
                e.printStackTrace();
            }

            rightText.setText("+" + bonus);

            urgeText.setVisibility(View.GONE);

            if (AppState.nightMode) {
                rootLayout.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.bg_item_selector_night));
                nameText.setTextColor(Color.parseColor("#8F8F8F"));
                singleLineName.setTextColor(Color.parseColor("#8F8F8F"));
                divider.setBackgroundColor(AppUtils.getColor2(R.color.common_line_night));
                bonusIcon.setImageResource(R.drawable.invite_friend_bonus_night);
                yesterdayHint.setTextColor(Color.parseColor("#6E6E6E"));

                urgeText.setTextColor(AppUtils.getColor2(R.color.main_blue_night));
                urgeText.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.bg_btn_my_invite_friend_operation_night));

                ViewHelper.setAlpha(headIcon, 1.0f);
                headIcon.setCircleBox(Color.parseColor("#292929"));
                phoneText.setTextColor(AppUtils.getColor2(R.color.ranks_top_button_text_unselected_night));
                rightText.setTextColor(AppUtils.getColor2(R.color.ranks_top_button_text_unselected_night));
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            } else {
                rootLayout.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.listview_item_backgroud_day));
                nameText.setTextColor(Color.parseColor("#222222"));
                singleLineName.setTextColor(Color.parseColor("#222222"));
                yesterdayHint.setTextColor(Color.parseColor("#999999"));

                urgeText.setTextColor(AppUtils.getColor2(R.color.main_red_day));
                urgeText.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.bg_btn_my_invite_friend_operation));

                divider.setBackgroundColor(AppUtils.getColor2(R.color.common_line_day));
                bonusIcon.setImageResource(R.drawable.invite_friend_bonus_day);

                ViewHelper.setAlpha(headIcon, 1.0f);
                headIcon.setCircleBox(Color.parseColor("#FFFFFF"));
                phoneText.setTextColor(Color.parseColor("#999999"));
                rightText.setTextColor(AppUtils.getColor2(R.color.main_red_night));
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            }
        }
    }

    /**
     * Binds a type 1 friend row: the avatar, a one- or two-line name built from the nickname and
     * the masked mobile, and a right-hand area chosen by status.
     */
    public static class FriendDetailHolder {
        public RelativeLayout rootLayout;
        public TextView nameText;
        public CircularWithBoxImage headIcon;
        public TextView rightText;
        public TextView yesterdayHint;
        public TextView phoneText;

        public View divider;
        public View twoLineLayout;
        public TextView singleLineName;
        public ImageView bonusIcon;

        public LinearLayout descLayout;
        public TextView actionText;
        public View actionLayout;
        public TextView actionHint;

        /**
         * The info last bound to this holder; binding a recycled view overwrites it.
         */
        public MyTuerInfo info;

        /**
         * The nickname map and both listeners come from the adapter on every bind.
         */
        public static View bind(LayoutInflater inflater, View convertView, ViewGroup parent,
                                MyTuerInfo info, Map<String, String> requestedNickname, View.OnClickListener bottomClickListener, View.OnClickListener itemListener) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_my_invite_friends_detail, parent, false);
                new FriendDetailHolder(convertView);
            }

            FriendDetailHolder holder = (FriendDetailHolder) convertView.getTag();
            holder.bindInfo(info, requestedNickname, bottomClickListener, itemListener);

            return convertView;
        }

        /**
         * Views are looked up once per inflated layout, and the holder stores itself as the view's
         * tag.
         */
        public FriendDetailHolder(View view) {
            rootLayout = (RelativeLayout) view.findViewById(R.id.ll_root);
            nameText = (TextView) view.findViewById(R.id.name);
            headIcon = (CircularWithBoxImage) view.findViewById(R.id.head_icon);
            rightText = (TextView) view.findViewById(R.id.right_text);
            yesterdayHint = (TextView) view.findViewById(R.id.tv_yesterday_hint);
            phoneText = (TextView) view.findViewById(R.id.phone);

            divider = view.findViewById(R.id.line);

            twoLineLayout = view.findViewById(R.id.two_line_layout);
            singleLineName = (TextView) view.findViewById(R.id.single_line_name);
            bonusIcon = (ImageView) view.findViewById(R.id.bonus_img);

            descLayout = (LinearLayout) view.findViewById(R.id.desc_layout);
            actionText = (TextView) view.findViewById(R.id.tv_action);
            actionLayout = view.findViewById(R.id.layout_action);
            actionHint = (TextView) view.findViewById(R.id.tv_action_hint);

            view.setTag(this);
        }

        /**
         * A null info leaves the recycled view as it was.
         */
        public void bindInfo(MyTuerInfo info, Map<String, String> requestedNickname, View.OnClickListener bottomClickListener, View.OnClickListener itemListener) {
            if (info != null) {
                this.info = info;

                ImageLoader.loadImageWithSizeCenter(headIcon.getContext(), headIcon, info.getHeadpic(), R.drawable.image_user_default);


                String originalTel = info.getMobile();
                boolean isTwoLine = true;
                // tel starts as the nickname: the map entry for the mobile when one exists,
                // otherwise the server nickname; it may be null.
                String tel = resolveNickname(originalTel, info.getNickname(), requestedNickname);
                String temp = originalTel;
                String name = "";

                if (originalTel != null && originalTel.length() == 11) {
                    // An 11-character all-digit mobile has its middle four digits masked, so
                    // "12345678901" becomes "123****8901". A string that does not match the
                    // pattern stays the same, and other lengths are not masked.
                    temp = originalTel.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");

                    // When the resolved nickname is the mobile itself, the masked form is used
                    // instead.
                    if (originalTel.equals(tel)) {
                        tel = temp;
                    }
                }

                // A "100" row always uses one line: the nickname, unless it is empty or equals the
                // masked mobile, in which case the masked mobile is shown.
                if ("100".equals(info.getIsreg())) {
                    if (TextUtils.isEmpty(tel) || tel.equals(temp)) {
                        name = temp;
                    } else {
                        name = tel;
                    }
                    isTwoLine = false;
                } else {
                    // For other statuses, two lines need both texts. Example: nickname "Ann" and
                    // mobile "12345678901" give "Ann" over "123****8901". With no nickname the row
                    // has one line, showing "123****8901", because name takes the masked mobile
                    // whenever that is non-empty.
                    if (!TextUtils.isEmpty(tel)) {
                        name = tel;
                    } else {
                        isTwoLine = false;
                    }

                    if (!TextUtils.isEmpty(temp)) {
                        name = temp;
                    } else {
                        isTwoLine = false;
                    }
                }

                // 是否显示两行
                if (isTwoLine) {
                    twoLineLayout.setVisibility(View.VISIBLE);
                    singleLineName.setVisibility(View.GONE);

                    phoneText.setVisibility(View.VISIBLE);
                    nameText.setText(tel);    // 显示对方昵称

                    phoneText.setText(temp);
                } else {
                    singleLineName.setText(name);

                    twoLineLayout.setVisibility(View.GONE);
                    singleLineName.setVisibility(View.VISIBLE);
                }

                // 右侧区域按状态显示
                if ("100".equals(info.getIsreg())) {

                    // Each status branch sets which area shows and what listener it has, since a
                    // recycled view may still carry another status's state.
                    descLayout.setVisibility(View.GONE);
                    actionLayout.setVisibility(View.VISIBLE);
                    actionHint.setVisibility(View.GONE);

                    // The click handlers read their FriendsBottomInfo from the tag of the clicked
                    // view, so the tag and the listener are set on the same view.
                    actionText.setTag(info.toFriendBottomInfo());
                    actionText.setOnClickListener(bottomClickListener);

                    actionText.setText(R.string.my_invite_friend_urge_friend);
                } else if ("200".equals(info.getIsreg())) {
                    actionLayout.setVisibility(View.GONE);
                    descLayout.setVisibility(View.VISIBLE);
                    bonusIcon.setVisibility(View.GONE);
                    yesterdayHint.setVisibility(View.GONE);
                    // Clearing the listener keeps a handler left from a recycled "601" row from
                    // firing on this row.
                    descLayout.setOnClickListener(null);
                    rightText.setText(AppUtils.getString4(R.string.my_invite_friend_right_text));
                } else if ("400".equals(info.getIsreg())) {
                    actionLayout.setVisibility(View.GONE);
                    descLayout.setVisibility(View.VISIBLE);
                    bonusIcon.setVisibility(View.GONE);
                    yesterdayHint.setVisibility(View.GONE);
                    rightText.setText("");
                    descLayout.setOnClickListener(null);
                } else if ("601".equals(info.getIsreg())) {
                    actionLayout.setVisibility(View.GONE);
                    descLayout.setVisibility(View.VISIBLE);
                    bonusIcon.setVisibility(View.GONE);
                    yesterdayHint.setVisibility(View.GONE);
                    // Taps go to FriendItemClickListener, which logs the click for "601", sets
                    // hxflag and calls onHxClick.
                    descLayout.setOnClickListener(itemListener);
                    descLayout.setTag(info.toFriendBottomInfo());
                    rightText.setText("");
                } else if ("500".equals(info.getIsreg())) {

                    descLayout.setVisibility(View.GONE);
                    actionLayout.setVisibility(View.VISIBLE);
                    actionHint.setVisibility(View.VISIBLE);

                    // The button gets no text of its own here; the hint beside it holds the
                    // message.
                    actionText.setText("");
                    actionHint.setText("徒儿好久未进贡");
                    actionText.setTag(info.toFriendBottomInfo());
                    // Unlike for "100", this button routes to itemListener and so to onHxClick,
                    // not to onUrgeClick.
                    actionText.setOnClickListener(itemListener);

                } else {
                    // 其他状态
                    actionLayout.setVisibility(View.GONE);
                    descLayout.setVisibility(View.VISIBLE);
                    bonusIcon.setVisibility(View.VISIBLE);
                    yesterdayHint.setVisibility(View.VISIBLE);
                    descLayout.setOnClickListener(null);

                    // Any status not listed above, including null, shows the bonus rounded half
                    // up: "12.5" shows as "+13", and an empty bonus as "+0".
                    String bonus = info.getBonus();
                    if (TextUtils.isEmpty(bonus)) bonus = "0";

                    try {
                        BigDecimal bigDecimal = new BigDecimal(bonus);
                        bonus = bigDecimal.setScale(0, 4).toString();          // 四舍五入取整
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    rightText.setText("+" + bonus);
                }

                // Night mode dims the avatar to 0.8 alpha, and day mode restores 1.0, which
                // matters when a view is rebound after the mode changes.
                if (AppState.nightMode) {
                    rootLayout.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.bg_item_selector_night));
                    nameText.setTextColor(Color.parseColor("#8F8F8F"));
                    singleLineName.setTextColor(Color.parseColor("#8F8F8F"));

                    divider.setBackgroundColor(AppUtils.getColor2(R.color.common_line_night));
                    bonusIcon.setImageResource(R.drawable.invite_friend_bonus_night);
                    yesterdayHint.setTextColor(Color.parseColor("#6E6E6E"));

                    actionHint.setTextColor(Color.parseColor("#6E6E6E"));
                    actionText.setTextColor(AppUtils.getColor2(R.color.main_blue_night));
                    actionText.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.bg_btn_my_invite_friend_operation_night));

                    ViewHelper.setAlpha(headIcon, 0.8f);
                    headIcon.setCircleBox(AppUtils.getColor2(R.color.night_line));
                    phoneText.setTextColor(AppUtils.getColor2(R.color.ranks_top_button_text_unselected_night));

                    // The text size follows the status: 11 sp for "100" and "200", 13 sp for "400"
                    // and "601", and 17 sp for the bonus figure.
                    if ("100".equals(info.getIsreg())) {

                        rightText.setTextColor(AppUtils.getColor2(R.color.main_blue_night));
                        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    } else if ("200".equals(info.getIsreg())) {
                        rightText.setTextColor(AppUtils.getColor2(R.color.main_blue_night));
                        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    } else if ("400".equals(info.getIsreg())) {
                        rightText.setTextColor(AppUtils.getColor2(R.color.main_blue_night));
                        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    } else if ("601".equals(info.getIsreg())) {
                        rightText.setTextColor(AppUtils.getColor2(R.color.main_blue_night));
                        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    } else {
                        rightText.setTextColor(AppUtils.getColor2(R.color.ranks_top_button_text_unselected_night));
                        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    }


                } else {
                    rootLayout.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.listview_item_backgroud_day));
                    nameText.setTextColor(Color.parseColor("#222222"));
                    singleLineName.setTextColor(Color.parseColor("#222222"));

                    yesterdayHint.setTextColor(Color.parseColor("#999999"));
                    actionText.setTextColor(AppUtils.getColor2(R.color.main_red_day));
                    actionText.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.bg_btn_my_invite_friend_operation));

                    actionHint.setTextColor(Color.parseColor("#999999"));
                    divider.setBackgroundColor(AppUtils.getColor2(R.color.common_line_day));
                    bonusIcon.setImageResource(R.drawable.invite_friend_bonus_day);

                    ViewHelper.setAlpha(headIcon, 1.0f);
                    headIcon.setCircleBox(AppUtils.getColor2(R.color.color_20));
                    phoneText.setTextColor(Color.parseColor("#999999"));

                    if ("100".equals(info.getIsreg())) {

                        rightText.setTextColor(AppUtils.getColor2(R.color.main_red_day));
                        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    } else if ("200".equals(info.getIsreg())) {
                        rightText.setTextColor(Color.parseColor("#F44B50"));
                        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    } else if ("400".equals(info.getIsreg())) {
                        rightText.setTextColor(Color.parseColor("#F44B50"));
                        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    } else if ("601".equals(info.getIsreg())) {
                        rightText.setTextColor(Color.parseColor("#F44B50"));
                        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    } else {
                        rightText.setTextColor(AppUtils.getColor2(R.color.main_red_night));
                        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    }

                }

            }
        }
    }

    /**
     * Makes the tail of the notice text clickable and forwards taps to onRuleClick.
     */
    public static class ReferralRuleSpan extends ClickableSpan {
        private FriendActionListener listener;
        private Context context;

        public ReferralRuleSpan(Context context, FriendActionListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * A null listener makes the link inert.
         */
        @Override
        public void onClick(View view) {

            if (listener != null) {
                listener.onRuleClick();
            }

        }

        /**
         * Called when the span is drawn, so the color follows the night mode flag at draw time;
         * the underline is removed.
         */
        @Override
        public void updateDrawState(TextPaint textPaint) {
            super.updateDrawState(textPaint);
            textPaint.setColor(AppUtils.getColor2(AppState.nightMode ? R.color.main_blue_night : R.color.main_red_day));
            textPaint.setUnderlineText(false);
        }
    }

    //催促好友
    private View.OnClickListener bottomClickListener = new View.OnClickListener() {
        // Field initializers run at construction, so this listener exists before the first getView
        // call. It serves "100" rows and passes the view's tag object to onUrgeClick.
        @Override
        public void onClick(View v) {

            if (actionListener != null) {
                FriendsBottomInfo info = (FriendsBottomInfo) v.getTag();
                actionListener.onUrgeClick(info);
            }
        }
    };

    /**
     * An inner class so it can reach actionListener; there is one instance per bound row, holding
     * the status the row had when it was bound.
     */
    class FriendItemClickListener implements View.OnClickListener {
        String status;

        public FriendItemClickListener(String status) {
            this.status = status;
        }

        @Override
        public void onClick(View v) {
            if (actionListener != null) {

                // Both statuses report a click before the callback; a "500" row only calls back.
                if ("400".equals(status)) {
                    ClickLogger.reportClick("", null);
                } else if ("601".equals(status)) {
                    ClickLogger.reportClick("", null);
                }
                FriendsBottomInfo friendsBottomInfo = (FriendsBottomInfo) v.getTag();
                // hxflag is set on the tag object itself, so the value stays on it after the
                // callback.
                friendsBottomInfo.setHxflag("1");
                actionListener.onHxClick(friendsBottomInfo);
            }

        }
    }

    /**
     * Stored by reference and read when friend rows are next bound; call notifyDataSetChanged for
     * visible rows to pick it up.
     */
    public void setNicknameMap(Map<String, String> map) {
        nicknameMap = map;

    }

    /**
     * Returns the map's nickname for key when both the key and that nickname are non-empty,
     * otherwise serverNickname. Example: key "123", map {"123" to "Bo"} and serverNickname "Ann"
     * give "Bo"; an empty map entry gives "Ann".
     */
    private static String resolveNickname(String key, String serverNickname, Map<String, String> map) {
        String result = serverNickname;
        if (!TextUtils.isEmpty(key) && map != null) {
            String nickname = map.get(key);
            if (!TextUtils.isEmpty(nickname)) {
                result = nickname;
            }
        }
        return result;
    }


}
