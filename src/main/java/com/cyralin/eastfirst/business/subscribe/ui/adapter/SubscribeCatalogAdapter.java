/*
 * Adapts a list of second-level subscription columns for a `ListView`. Each row shows an icon, a
 * title, a count, and a subscribe toggle, all colored by the night-mode flag read at bind time.
 * Tapping the toggle either saves a channel through `ChannelManager`, refused once 200 local
 * channels exist, or deletes the channel and resets its offline-download preferences. Either way
 * it flips the row's `isSubscribt` flag, repaints only that button in place, and reports the
 * action. Tapping the row opens `SubScribtActivity` with a catalog entry built from the row's
 * data.
 */
package com.cyralin.eastfirst.business.subscribe.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.offdownload.manager.OffLineDownLoadManager;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribtCatalogInfo;
import com.cyralin.eastfirst.business.subscribe.view.activity.SubScribtActivity;
import com.cyralin.eastfirst.common.domain.interactor.helper.SubscribeReportHelper;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.List;

public class SubscribeCatalogAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;

    private List<TitleInfo> subscribedTitles;

    List<SubscribeSecondLevelInfo> infos;
    private int fromType;

    public SubscribeCatalogAdapter(Context context, List<SubscribeSecondLevelInfo> infos,
                                   List<TitleInfo> subscribedTitles, int fromType) {
        this.context = context;
        this.infos = infos;
        this.fromType = fromType;
        this.subscribedTitles = subscribedTitles;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Always null, so callers must work from the position and the list they passed in.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        // The row id is simply its position.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ViewHolder vh;
        // Standard view recycling: child views are looked up once and kept in a `ViewHolder`
        // stored as the row's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_subscribt_catalog, null);
            vh = new ViewHolder();
            vh.icon = (ImageView) convertView.findViewById(R.id.img_head);
            vh.titleView = (TextView) convertView.findViewById(R.id.text_title);
            vh.detailView = (TextView) convertView.findViewById(R.id.text_detail);
            vh.subscribeView = (TextView) convertView.findViewById(R.id.text_sub);
            vh.divider = convertView.findViewById(R.id.line);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // A final reference lets the click listeners reach this row's views.
        final ViewHolder itemHolder = vh;

        // Listeners are set again on every bind, so a recycled row always acts on the info for its
        // current position.
        final SubscribeSecondLevelInfo info = infos.get(position);
        // 加载栏目图标
        ImageLoader.loadImageWithSizeCenter(context, vh.icon, info.getImg(), R.drawable.detail_backgroud);

        vh.titleView.setText(info.getTitle());

        // Counts of 10000 or more are shown in units of ten thousand with the remainder dropped.
        // For example, 25000 shows "2", while 9999 shows "9999".
        int flow = info.getOrder_num();
        String people = flow + "";
        if (flow >= 10000){
            people = flow / 10000 + "";
        }
        vh.detailView.setText(people +"");

        final String title = info.getTitle();
        if (AppState.isNightMode) {
            vh.detailView.setTextColor(AppUtils.getColor2(R.color.sub_catalog_detail_night));
            convertView.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.night_listview_item_backgroud));
            ViewHelper.setAlpha(vh.icon, 0.8f);
            vh.titleView.setTextColor(AppUtils.getColor2(R.color.ranks_top_button_text_unselected_night));
            vh.divider.setBackgroundColor(AppUtils.getColor2(R.color.common_line_night));
            // Only 0 draws the add icon; any other value draws the cancel icon.
            if (info.getIsSubscribt() == 0) {
                vh.subscribeView.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getDrawable2(R.drawable.subscribt_add_night), null, null, null);
                vh.subscribeView.setTextColor(AppUtils.getColor2(R.color.blue_night));
                vh.subscribeView.setText("");
            } else {
                vh.subscribeView.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getDrawable2(R.drawable.subscribt_cancel_night), null, null, null);
                vh.subscribeView.setText("");
                vh.subscribeView.setTextColor(AppUtils.getColor2(R.color.sub_catalog_detail_night));
            }
        } else {
            convertView.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.listview_item_backgroud_day));
            vh.detailView.setTextColor(AppUtils.getColor2(R.color.font_list_item_title1_day));
            ViewHelper.setAlpha(vh.icon, 1.0f);
            vh.titleView.setTextColor(AppUtils.getColor2(R.color.main_red_night));
            vh.divider.setBackgroundColor(AppUtils.getColor2(R.color.common_line_day));
            if (info.getIsSubscribt() == 0) {
                vh.subscribeView.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getDrawable2(R.drawable.subscribt_add_day), null, null, null);
                vh.subscribeView.setText("");
                vh.subscribeView.setTextColor(AppUtils.getColor2(R.color.main_red_day));
            } else {
                vh.subscribeView.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getDrawable2(R.drawable.subscribt_cancel_day), null, null, null);
                vh.subscribeView.setText("");
                vh.subscribeView.setTextColor(AppUtils.getColor2(R.color.sub_catalog_detail_day));
            }
        }

        // 判断是否已经被订阅
        vh.subscribeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click treats only exactly 1 as subscribed; any other value takes the
                // subscribe path.
                if (info.getIsSubscribt() == 1) {
                    unsubscribe(info, itemHolder.subscribeView);
                    ClickLogger.reportClick("", "");
                } else {
                    List<TitleInfo> channelList = ChannelManager.getInstance()
                            .getLocalChannels();
                    // With 200 or more local channels, a toast is shown and nothing about the row
                    // changes.
                    if (channelList != null && channelList.size() >= 200) {
                        AppUtils.showToast(AppUtils
                                .getString4(R.string.max_subscribe_number));
                        return;
                    }

                    ClickLogger.reportClick("", "");
                    // The flag is set on the shared info object, so later binds of this row draw
                    // the cancel icon without a data refresh. The button here is repainted
                    // directly.
                    info.setIsSubscribt(1);
                    subscribe(info);

                    itemHolder.subscribeView.setText("");
                    if (AppState.isNightMode) {
                        itemHolder.subscribeView.setTextColor(AppUtils.getColor2(R.color.sub_catalog_detail_night));
                        itemHolder.subscribeView.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getDrawable2(R.drawable.subscribt_cancel_night), null, null, null);
                    } else {
                        itemHolder.subscribeView.setTextColor(AppUtils.getColor2(R.color.sub_catalog_detail_day));
                        itemHolder.subscribeView.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getDrawable2(R.drawable.subscribt_cancel_day), null, null, null);
                    }

                    AppUtils.showToast("");

                    String maintype = info.getMaintype();
                    // "1" marks a subscribe in the report, matching the "0" sent by `unsubscribe`.
                    SubscribeReportHelper.report(fromType, title, "1",
                            maintype);
                }
            }
        });

        // 点击某一行item
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When `ClickUtils.canClick` returns false, the tap is dropped and no detail
                // screen opens.
                if (ClickUtils.canClick()) {
                    openDetail(info);
                }

            }
        });

        return convertView;
    }

    /**
     * Caches a row's child views so recycled rows skip repeated `findViewById` calls.
     */
    class ViewHolder {
        ImageView icon;
        TextView titleView;
        TextView detailView;
        TextView subscribeView;
        View divider;
    }

    /**
     * Protected so subclasses can change unsubscribe behavior. It resets the offline-download
     * preferences keyed by title and main-type pinyin, clears the flag, and restores the add icon
     * for the current mode.
     */
    protected void unsubscribe(SubscribeSecondLevelInfo info,
                               TextView subscribeView) {
        OffLineDownLoadManager.getInstance().resetChannelPrefs(info.getTitle(),
                info.getMaintype_pinyin());
        info.setIsSubscribt(0);

        subscribeView.setText("");
        if (AppState.isNightMode) {
            subscribeView.setTextColor(AppUtils.getColor2(R.color.blue_night));
            subscribeView.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getDrawable2(R.drawable.subscribt_add_night), null, null, null);
        } else {
            subscribeView.setTextColor(AppUtils.getColor2(R.color.main_red_day));
            subscribeView.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getDrawable2(R.drawable.subscribt_add_day), null, null, null);
        }

        // The channel to delete is described only by its name.
        TitleInfo titleinfo = new TitleInfo();
        titleinfo.setName(info.getTitle());
        ChannelManager.getInstance().deleteChannel(titleinfo);

        AppUtils.showToast("");

        String maintype = info.getMaintype();
        SubscribeReportHelper.report(fromType, info.getTitle(), "0", maintype);
    }

    /**
     * The channel key is the pinyin of the lowercased title, while the catalog entry built for the
     * detail screen uses the title as it is. For example, a title "NBA" is keyed from "nba" here.
     */
    private void subscribe(SubscribeSecondLevelInfo info) {
        TitleInfo title =
                new TitleInfo(StringUtils.convertToPinyin(info.getTitle().toLowerCase()),
                        info.getTitle(), "", 1, info.getMaintype_pinyin());
        ChannelManager.getInstance().saveChannel(title);

    }

    /**
     * 启动详情
     */
    private void openDetail(SubscribeSecondLevelInfo info) {
        // The detail screen receives `from` = 2 and the catalog entry as a serializable extra
        // named "subcatalog".
        SubscribtCatalogInfo catalogInfo = this.toCatalogInfo(info);
        Intent i = new Intent(context, SubScribtActivity.class);
        i.putExtra("from", 2);
        Bundle bundle = new Bundle();
        bundle.putSerializable("subcatalog", catalogInfo);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    /**
     * Builds the same kind of entry as the cache's catalog builder, except that no parent category
     * is set.
     */
    private SubscribtCatalogInfo toCatalogInfo(SubscribeSecondLevelInfo subInfo) {
        SubscribtCatalogInfo catalogInfo = new SubscribtCatalogInfo();
        catalogInfo.setTitle(subInfo.getTitle());
        catalogInfo.setImg(subInfo.getImg());
        catalogInfo.setType(StringUtils.convertToPinyin(subInfo.getTitle()));
        catalogInfo.setOrder(subInfo.getOrder_num());
        catalogInfo.setMaintype(subInfo.getMaintype_pinyin());
        catalogInfo.setIsSearch(0);
        catalogInfo.setIsSearch(1);
        return catalogInfo;
    }

}
