/*
 * Backs a ListView of account rows from one list of DongFangHaoOffitialAccountBO and picks one of
 * four row layouts from each item's local type. setAccounts replaces the list and appendAccounts
 * adds to it, and both refresh the view. getView sends each position to the builder for its type.
 * Account rows and search rows reuse recycled views through holders stored as tags, while banner
 * and recommend rows are inflated again each time. Colors follow the global night-mode flag, and
 * tapping a search row's subscribe control passes that row's account to the click listener.
 */
package com.cyralin.eastfirst.business.channel.subscribe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoOffitialAccountBO;
import com.cyralin.eastfirst.business.eastlive.view.widge.EastNewsPrefs;
import com.cyralin.eastfirst.business.eastmark.launch.EastMarkIconHelper;
import com.cyralin.eastfirst.business.newsstream.view.badge.HiddenDateChecker;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.widget.CircularImage;
import com.cyralin.eastfirst.common.view.widget.EastMarkSubscribeView;
import com.cyralin.eastfirst.utils.AppUtils;
import com.nineoldandroids.view.ViewHelper;
import com.toutiao.yangtse.R;

import java.util.List;

public class SubscribeAccountAdapter extends BaseAdapter {

    /**
     * Obtained from the context's system service in the constructor and used to inflate the
     * banner, recommend and account rows.
     */
    private LayoutInflater inflater;
    private Context context;
    /**
     * Null until setAccounts is called. The adapter keeps the caller's list object itself, so
     * appendAccounts adds into that same list.
     */
    private List<DongFangHaoOffitialAccountBO> accounts;
    /**
     * May be null; the search row's click handler checks for null before calling it.
     */
    private OnAccountClickListener listener;

    public interface OnAccountClickListener {
        void onAccountClick(DongFangHaoOffitialAccountBO account);
    }

    /**
     * Delegates to getAccount, which indexes accounts directly, so position must lie in 0 to
     * getCount()-1.
     */
    @Override
    public Object getItem(int i) {
        return getAccount(i);
    }

    public SubscribeAccountAdapter(Context context, OnAccountClickListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the backing list by reference and redraws; a null or empty list makes getCount
     * return 0.
     */
    public void setAccounts(List<DongFangHaoOffitialAccountBO> accounts) {
        this.accounts = accounts;
        notifyDataSetChanged();
    }

    /**
     * Adds into the list given to setAccounts, so that list must already be set and must support
     * addAll. A null argument leaves the list as it is and skips the redraw.
     */
    public void appendAccounts(List<DongFangHaoOffitialAccountBO> list) {
        if (list != null) {
            accounts.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return (accounts == null || accounts.isEmpty()) ? 0 : accounts.size();
    }

    public DongFangHaoOffitialAccountBO getAccount(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reads the item's local type directly. ListView requires the value to lie in 0 to
     * getViewTypeCount()-1 so that recycled views are only handed back to rows of the same type.
     */
    @Override
    public int getItemViewType(int position) {
        return getAccount(position).getItem_type_local();
    }

    /**
     * Four, matching the type codes 0 to 3 that getView handles.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For any type outside 0 to 3, getView returns convertView exactly as it was passed in.
        int type = getItemViewType(position);
        // 0: banner, 1: subscribed account, 2: recommend header, 3: search result
        if (type == 0) {
            convertView = createBannerView(position, convertView, parent);
        } else if (type == 1) {
            convertView = createAccountView(position, convertView, parent);
        } else if (type == 2) {
            convertView = createRecommendView(position, convertView, parent);
        } else if (type == 3) {
            convertView = createSearchView(position, convertView, parent);
        }
        return convertView;
    }

    /**
     * Inflates a new banner row on every call and ignores convertView and position, so it needs no
     * holder; only the theme colors and the icon are set.
     */
    private View createBannerView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.subscribe_dongfang_hao_banner_layout, parent, false);
        View rootView = convertView.findViewById(R.id.root_view);
        ImageView iv = (ImageView) convertView.findViewById(R.id.location_img);
        View line = convertView.findViewById(R.id.line);
        TextView textView = (TextView) convertView.findViewById(R.id.text);

        if (AppState.isNightMode) {
            rootView.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.night_listview_item_backgroud));
            line.setBackgroundColor(Color.parseColor("#292929"));
            iv.setImageResource(R.drawable.icon_subscribe_red_night);
            textView.setTextColor(context.getResources().getColor(R.color.common_text_red_night));
        } else {
            rootView.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.listview_item_backgroud_day));
            line.setBackgroundColor(Color.parseColor("#e3e3e3"));
            iv.setImageResource(R.drawable.icon_subscribe_red);
            textView.setTextColor(Color.parseColor("#f44b50"));
        }

        return convertView;
    }

    /**
     * Like the banner, builds a fresh row on each call and sets only theme colors; the title gets
     * color_4 in both modes.
     */
    private View createRecommendView(int position, View convertView, ViewGroup parent) {
        convertView = inflater.inflate(R.layout.item_east_recomment, parent, false);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        View bottom = convertView.findViewById(R.id.bottom);
        View leftLine = convertView.findViewById(R.id.left_line);
        View rightLine = convertView.findViewById(R.id.right_line);

        if (AppState.isNightMode) {
            leftLine.setBackgroundColor(AppUtils.getColor2(R.color.line_night_color));
            rightLine.setBackgroundColor(AppUtils.getColor2(R.color.line_night_color));
            title.setTextColor(AppUtils.getColor2(R.color.color_4));
            bottom.setBackgroundColor(AppUtils.getColor2(R.color.sub_catagory_night));
        } else {
            leftLine.setBackgroundColor(AppUtils.getColor2(R.color.get_rewards));
            rightLine.setBackgroundColor(AppUtils.getColor2(R.color.get_rewards));
            title.setTextColor(AppUtils.getColor2(R.color.color_4));
            bottom.setBackgroundColor(AppUtils.getColor2(R.color.color_f4f4f4));
        }

        return convertView;
    }

    /**
     * Caches the child views of an account row so a recycled row can skip findViewById.
     */
    class AccountViewHolder {

        CircularImage headIcon;
        TextView nameView;
        TextView timeView;
        TextView titleView;
        View line;
        RelativeLayout root;
        ImageView levelIcon;
        View updateIndicator;
        ImageView stickIcon;
    }

    /**
     * Builds or rebinds a subscribed-account row. Every field is set again on each bind because a
     * recycled view still shows the previous row's values.
     */
    private View createAccountView(int position, View convertView, ViewGroup parent) {
        final AccountViewHolder holder;
        if (convertView == null) {

            holder = new AccountViewHolder();

            convertView = inflater.inflate(R.layout.subscribe_dongfang_hao_list_item, null);

            holder.root = (RelativeLayout) convertView.findViewById(R.id.ll_root);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.headIcon = (CircularImage) convertView.findViewById(R.id.head_icon);

            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.line = convertView.findViewById(R.id.line);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.iv_leve);
            holder.updateIndicator = convertView.findViewById(R.id.img_indicator);
            holder.stickIcon = (ImageView) convertView.findViewById(R.id.stick);

            convertView.setTag(holder);
        } else {
            holder = (AccountViewHolder) convertView.getTag();
        }

        // If the item is null, the text fields keep their old values and the level icon is set
        // from flags 0 and 0.
        DongFangHaoOffitialAccountBO mOffitialAccountBO = accounts.get(position);
        int levelIsgov = 0;
        int levelLargev = 0;
        if (mOffitialAccountBO != null) {
            holder.nameView.setText(mOffitialAccountBO.getName());

            if (!TextUtils.isEmpty(mOffitialAccountBO.getLastnews_data())) {
                // lastnews_data must be a decimal number, because Long.parseLong throws otherwise.
                // A value of 0 is shown as empty text rather than being formatted as a time.
                long time = Long.parseLong(mOffitialAccountBO.getLastnews_data());
                if (time == 0) {
                    holder.timeView.setText("");
                } else {
                    String strTime = AppUtils.formatPublishTime(time);
                    holder.timeView.setText(strTime);
                }
            } else {
                holder.timeView.setText("");
            }

            // The update dot shows only when updatenum is above zero: 3 shows it and 0 hides it.
            holder.updateIndicator.setVisibility(mOffitialAccountBO.getUpdatenum() > 0 ? View.VISIBLE : View.GONE);

            holder.titleView.setText(mOffitialAccountBO.getLastnews_title());

            // Shows image_user_default as the placeholder while the avatar at getImg() loads.
            ImageLoader.loadImageWithSizeCenter(context, holder.headIcon, mOffitialAccountBO.getImg(), R.drawable.image_user_default);

            // The stick icon shows only when iszhiding is exactly the string "1".
            holder.stickIcon.setVisibility("1".equals(mOffitialAccountBO.getIszhiding()) ? View.VISIBLE : View.GONE);

            levelIsgov = mOffitialAccountBO.getIsgov();
            levelLargev = mOffitialAccountBO.getLargev();
        }

        EastMarkIconHelper.setIcon(holder.levelIcon, levelIsgov, levelLargev);

        // The time text is visible only when the checker returns true for 0; otherwise it is
        // hidden even though text was set above.
        if (HiddenDateChecker.getInstance().isHiddenDate(0)) {
            holder.timeView.setVisibility(View.VISIBLE);
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        AccountManager accountManager = AccountManager.getInstance(AppUtils.getContext());
        LoginInfo loginInfo = accountManager.getCurrentLoginInfo(AppUtils.getContext());
        // A user who is not online gets an empty account id, so read flags saved in that state
        // share one key per item.
        String accid = accountManager.isOnLine() ? loginInfo.getAccid() : "";
        // The key joins the fixed prefix, the account id and the item id with no separator: accid
        // "a1" and id "42" give "DFH_READ_ID_KEYa142".
        boolean isFileRead = EastNewsPrefs.loadBoolean(
                AppUtils.getContext(), "DFH_READ_ID_KEY" + accid + mOffitialAccountBO.getId(), false);// 是否已阅读过，true为阅读过

        if (AppState.isNightMode) {

            holder.root.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.night_listview_item_backgroud));
            holder.nameView.setTextColor(AppUtils.getColor2(R.color.ranks_top_button_text_unselected_night));
            holder.timeView.setTextColor(AppUtils.getColor2(R.color.sub_catalog_detail_night));
            holder.titleView.setTextColor(AppUtils.getColor2(R.color.sub_catalog_detail_night));
            holder.line.setBackgroundColor(AppUtils.getColor2(R.color.common_line_night));
            holder.stickIcon.setImageResource(R.drawable.icon_stick_night);


        } else {
            holder.root.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.listview_item_backgroud_day));
            holder.nameView.setTextColor(AppUtils.getColor2(R.color.main_red_night));
            holder.timeView.setTextColor(AppUtils.getColor2(R.color.font_list_item_title1_day));
            holder.titleView.setTextColor(AppUtils.getColor2(R.color.font_list_item_title1_day));
            holder.line.setBackgroundColor(AppUtils.getColor2(R.color.common_line_day));
            holder.stickIcon.setImageResource(R.drawable.icon_stick);
        }

        // Runs after the theme block, so the read state sets the final name color in each mode.
        if (isFileRead) {
            if (AppState.isNightMode) {

                holder.nameView.setTextColor(AppUtils.getColor2(R.color.item_selected_night));

            } else {
                holder.nameView.setTextColor(AppUtils.getColor2(R.color.item_selected));
            }
        } else {
            if (AppState.isNightMode) {
                holder.nameView.setTextColor(AppUtils.getColor2(R.color.night_tv_topic));
            } else {
                holder.nameView.setTextColor(AppUtils.getColor2(R.color.news_source_day));
            }
        }

        return convertView;
    }

    /**
     * Caches the child views of a search-result row so a recycled row can be rebound directly.
     */
    class SearchViewHolder {
        LinearLayout root;
        ImageView avatar;
        TextView titleText;
        TextView detailText;
        EastMarkSubscribeView subscribeView;
        View line;
        ImageView levelIcon;
    }

    /**
     * Builds or rebinds a search-result row with the avatar, name, subscriber count, level icon
     * and subscribe control, reusing convertView when one is given.
     */
    private View createSearchView(int position, View convertView, ViewGroup parent) {

        final SearchViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_search, null);

            holder = new SearchViewHolder();
            holder.root = (LinearLayout) convertView.findViewById(R.id.ll_root);
            holder.avatar = (ImageView) convertView.findViewById(R.id.img_head);
            holder.titleText = (TextView) convertView.findViewById(R.id.text_title);
            holder.detailText = (TextView) convertView.findViewById(R.id.text_detail);
            holder.subscribeView = (EastMarkSubscribeView) convertView.findViewById(R.id.text_sub);
            holder.line = convertView.findViewById(R.id.line);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.iv_leve);

            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder) convertView.getTag();
        }


        final DongFangHaoOffitialAccountBO account = accounts.get(position);

        ImageLoader.loadImageWithSizeCenter(context, holder.avatar, account.getImg(), R.drawable.image_user_default);
        holder.titleText.setText(account.getName());

        // Counts of 10000 or more are shown in whole units of 10000 using integer division: 25431
        // gives "2万+订阅", while 9999 gives "9999订阅".
        int subscribeCount = account.getDycount();
        String detailText = String.valueOf(subscribeCount);
        if (subscribeCount >= 10000) {
            detailText = (subscribeCount / 10000) + "万+";
        }
        detailText += "订阅";
        holder.detailText.setText(detailText);

        int levelIsgov = account.getIsgov();
        int levelLargev = account.getLargev();
        EastMarkIconHelper.setIcon(holder.levelIcon, levelIsgov, levelLargev);

        if (AppState.isNightMode) {
            holder.root.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.night_listview_item_backgroud));
            holder.line.setBackgroundColor(AppUtils.getColor2(R.color.common_line_night));
            ViewHelper.setAlpha(holder.avatar, 0.8f);
            holder.titleText.setTextColor(AppUtils.getColor2(R.color.ranks_top_button_text_unselected_night));
            holder.detailText.setTextColor(AppUtils.getColor2(R.color.sub_catalog_detail_night));
        } else {
            holder.root.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.listview_item_backgroud_day));
            holder.line.setBackgroundColor(AppUtils.getColor2(R.color.common_line_day));
            // Alpha is reset to 1 in day mode because a recycled view may still have the night
            // value of 0.8.
            ViewHelper.setAlpha(holder.avatar, 1f);
            holder.titleText.setTextColor(AppUtils.getColor2(R.color.main_red_night));
            holder.detailText.setTextColor(AppUtils.getColor2(R.color.font_list_item_title1_day));
        }

        // While the account is flagged as subscribing or canceling, the control shows loading.
        // Otherwise it shows as subscribed only when isdy is "1".
        if (account.isSubscribingOrCanceling()) {
            holder.subscribeView.subscribeLoading();
        } else {
            holder.subscribeView.setSubscribe("1".equals(account.getIsdy()));
        }

        // The listener is set again on every bind so that a click reports this row's account, not
        // the one the recycled view showed before.
        holder.subscribeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAccountClick(account);
                }
            }
        });

        return convertView;
    }
}
