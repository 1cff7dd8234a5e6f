/*
 * Lists Dongfanghao accounts found by a user search, showing avatar, name, either the latest news
 * title or the subscriber count, a level icon and a subscribe button. setItems supplies the list.
 * getView binds each account, themes the row for day or night, and wires the subscribe button to
 * DongFangHaoSubscribeManager and the row to EastMarkNavigator. The static sourceId is shared by
 * all instances and decides whether a subscribe tap is reported to ClickLogger. The context is
 * cast to Activity in the click handlers, so it must be one.
 */
package com.cyralin.eastfirst.business.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.data.dongfanghao.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.eastmark.launch.EastMarkIconHelper;
import com.cyralin.eastfirst.business.eastmark.launch.EastMarkNavigator;
import com.cyralin.eastfirst.common.view.widget.EastMarkSubscribeView;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.nineoldandroids.view.ViewHelper;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户搜索结果适配器
 */

public class UserSearchAdapter extends BaseAdapter {

    private List<DongFangHaoSubscribeSecondLevelInfo> items = new ArrayList<>();
    private Context context;
    /**
     * When true the detail line shows the latest news title, otherwise the subscriber count; the
     * one-argument constructor leaves it false.
     */
    private boolean showLastNews;
    /**
     * Shared by every adapter instance; the value "0" turns off click reporting for subscribe
     * taps.
     */
    public static String sourceId = "";

    public UserSearchAdapter(Context context) {
        this.context = context;
    }

    public UserSearchAdapter(Context context, boolean showLastNews) {
        this.context = context;
        this.showLastNews = showLastNews;
    }

    public void setItems(List<DongFangHaoSubscribeSecondLevelInfo> items) {
        // Stores the caller's list itself, which getItems hands back; null is allowed and counts
        // as empty.
        this.items = items;
        notifyDataSetChanged();
    }

    public List<DongFangHaoSubscribeSecondLevelInfo> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new views are inflated and tagged; recycled views keep their holder, which is read
        // below in both cases.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_user_search, null
            );
            ViewHolder holder = new ViewHolder();
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_root);
            holder.avatarView = (ImageView) convertView.findViewById(
                    R.id.img_head
            );
            holder.titleView = (TextView) convertView.findViewById(
                    R.id.text_title
            );
            holder.detailView = (TextView) convertView.findViewById(
                    R.id.text_detail
            );
            holder.subscribeView = (EastMarkSubscribeView) convertView
                    .findViewById(R.id.text_sub);
            holder.dividerView = convertView.findViewById(R.id.line);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.iv_leve);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        final DongFangHaoSubscribeSecondLevelInfo info = items.get(
                position);
        // Loads the avatar center-cropped, with the default user image as placeholder.
        ImageLoader.loadImageCenterCropPlaceholder(
                context, holder.avatarView, info.getImg(),
                context.getResources().getDrawable(R.drawable.image_user_default));
        holder.titleView.setText(info.getName());
        if (showLastNews) {
            holder.detailView.setText(info.getLastnews_title());
        } else {
            // 订阅量
            int sumDyNum = info.getDycount();
            String numStr = sumDyNum + "";
            // 大于等于10000时以万为单位显示整数部分
            if (sumDyNum >= 10000) {
                // Integer division drops the remainder: 25300 shows "2" followed by the wan unit,
                // while 9999 shows "9999".
                numStr = (sumDyNum / 10000) + AppUtils.getString(R.string.money_wan);
            }
            holder.detailView.setText(numStr + "");
        }
        int isgov = info.getIsgov();
        int largev = info.getLargev();
        // The level icon is chosen from isgov and largev.
        EastMarkIconHelper.setIcon(holder.levelIcon, isgov, largev);

        if (AppState.isNightMode) {
            holder.rootLayout.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.night_listview_item_backgroud));
            holder.dividerView.setBackgroundColor(
                    AppUtils.getColor2(R.color.common_line_night));
            // The avatar dims to 0.8 at night and is set back to 1 by day, since a recycled row
            // keeps the alpha it had before.
            ViewHelper.setAlpha(holder.avatarView, (float) 0.8);
            holder.titleView.setTextColor(
                    AppUtils.getColor2(R.color.ranks_top_button_text_unselected_night)
            );
            holder.detailView.setTextColor(
                    AppUtils.getColor2(R.color.sub_catalog_detail_night)
            );
        } else {
            holder.rootLayout.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.listview_item_backgroud_day));
            holder.dividerView.setBackgroundColor(
                    AppUtils.getColor2(R.color.common_line_day));
            ViewHelper.setAlpha(holder.avatarView, 1);
            holder.titleView.setTextColor(
                    AppUtils.getColor2(R.color.main_red_night)
            );
            holder.detailView.setTextColor(
                    AppUtils.getColor2(R.color.font_list_item_title1_day)
            );
        }

        // While a subscribe or cancel request is running the button shows loading; otherwise it
        // shows subscribed when isdy is 1.
        if (info.isSubscribingOrCanceling()) {
            holder.subscribeView.subscribeLoading();
        } else {
            holder.subscribeView.setSubscribe(info.getIsdy() == 1);
        }

        // Final copy of the holder for the click handler; info is likewise captured at each bind,
        // so the handler acts on the account this row currently shows.
        final ViewHolder holderFinal = holder;
        holder.subscribeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSubscribe = info.getIsdy() == 1;
                // Only subscribing, not cancelling, is reported, and only when sourceId is not
                // "0".
                if (!isSubscribe) {
                    if (!sourceId.equals("0")) {
                        ClickLogger.reportClick(sourceId, null);
                    }
                }
                // isSubscribe gives the manager the current state; it also receives the button
                // view and this adapter along with the account.
                DongFangHaoSubscribeManager.getInstance()
                        .subscribeFromContext(info, (Activity) context, isSubscribe,
                                holderFinal.subscribeView, UserSearchAdapter.this,
                                context);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row opens the account's center page.
                EastMarkNavigator.openCenter((Activity) context, info);
            }
        });

        return convertView;
    }

    class ViewHolder {
        LinearLayout rootLayout;
        ImageView avatarView;
        TextView titleView;
        TextView detailView;
        EastMarkSubscribeView subscribeView;
        View dividerView;
        ImageView levelIcon;// 标识头像等级
    }

}
