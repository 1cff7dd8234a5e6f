/*
 * Lists accounts with a subscribe toggle on each row, along with head image, name, subscriber
 * count and level icon, styled for day or night mode. On every bind the toggle shows a loading
 * state while a subscribe or cancel request is in progress, otherwise the state given by isdy.
 * Tapping the toggle passes the info, the activity, the current state, the row's toggle view and
 * this adapter to DongFangHaoSubscribeManager, which carries out the change; tapping elsewhere on
 * the row opens the account's centre page. setItems only swaps the list, so a redraw must be
 * triggered separately.
 */
package com.cyralin.eastfirst.business.channel.subscribe.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.data.dongfanghao.DongFangHaoSubscribeManager;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.eastmark.launch.EastMarkIconHelper;
import com.cyralin.eastfirst.business.eastmark.launch.EastMarkNavigator;
import com.cyralin.eastfirst.common.view.widget.CircularImage;
import com.cyralin.eastfirst.common.view.widget.EastMarkSubscribeView;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.List;

public class SubscribeAdapter extends BaseAdapter {

    Context context;

    /**
     * May be null; getCount then reports no rows.
     */
    List<DongFangHaoSubscribeSecondLevelInfo> items;

    LayoutInflater inflater;

    public void setItems(List<DongFangHaoSubscribeSecondLevelInfo> items) {
        // Does not redraw; call notifyDataSetChanged afterwards.
        this.items = items;
    }

    public SubscribeAdapter(Context context, List<DongFangHaoSubscribeSecondLevelInfo> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so row data is reached only through items.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are found once per inflated row and kept in the tag for reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_subscribt_dongfanghao, null);
            holder = new ViewHolder();
            holder.headImage = (CircularImage) convertView.findViewById(R.id.img_head);
            holder.titleText = (TextView) convertView.findViewById(R.id.text_title);
            holder.detailText = (TextView) convertView.findViewById(R.id.text_detail);
            holder.subscribeView = (EastMarkSubscribeView) convertView.findViewById(R.id.text_sub);
            holder.divider = convertView.findViewById(R.id.line);
            holder.levelImage = (ImageView) convertView.findViewById(R.id.iv_leve);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DongFangHaoSubscribeSecondLevelInfo info = items.get(position);

        ImageLoader.loadImageWithSizeCenter(context, holder.headImage, info.getImg(), R.drawable.detail_backgroud);
        holder.titleText.setText(info.getName());
        int dyCount = info.getDycount();
        String count = dyCount + "";
        // Counts of ten thousand or more are shown in units of ten thousand
        if(dyCount >= 10000){
            // Integer division drops the remainder, so 153000 gives "15万+" and 9999 is shown as
            // "9999".
            count = dyCount/10000 + "万+";
        }
        holder.detailText.setText(count + "订阅");

        int isgov = info.getIsgov();
        int largev = info.getLargev();
        EastMarkIconHelper.setIcon(holder.levelImage, isgov, largev);

        // Both branches set the background, text colours, head alpha and divider, so a recycled
        // row does not keep the other mode's look.
        if (AppState.nightMode) {
            holder.detailText.setTextColor(AppUtils.getColor2(R.color.sub_catalog_detail_night));
            convertView.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.night_listview_item_backgroud));
            ViewHelper.setAlpha(holder.headImage, 0.8f);
            holder.titleText.setTextColor(AppUtils.getColor2(R.color.ranks_top_button_text_unselected_night));
            holder.divider.setBackgroundColor(AppUtils.getColor2(R.color.common_line_night));
        } else {
            convertView.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.listview_item_backgroud_day));
            holder.detailText.setTextColor(AppUtils.getColor2(R.color.font_list_item_title1_day));
            ViewHelper.setAlpha(holder.headImage, 1.0f);
            holder.titleText.setTextColor(AppUtils.getColor2(R.color.main_red_night));
            holder.divider.setBackgroundColor(AppUtils.getColor2(R.color.common_line_day));
        }

        // A final copy lets the listener below reach this row's toggle view; the holder stays with
        // the row view, so the click acts on the toggle it was set on.
        final ViewHolder capturedHolder = holder;
        // The in-progress check comes first so a pending request shows the loading state instead
        // of the isdy value, which may not yet reflect the request.
        if(info.isSubscribingOrCanceling()){
            holder.subscribeView.subscribeLoading();
        } else {
            holder.subscribeView.setSubscribe(info.getIsdy() == 1);
        }
        holder.subscribeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read when the toggle is tapped, not when the row was bound, so any
                // change to the info after binding is taken into account.
                boolean isSubscribed = info.getIsdy() == 1;
                DongFangHaoSubscribeManager.getInstance().subscribeFromActivity(info,(Activity) context, isSubscribed, capturedHolder.subscribeView, SubscribeAdapter.this);
            }
        });

        // Clicks on the rest of the row open the account page; the toggle has its own listener
        // above.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail(info);
            }
        });

        return convertView;
    }

    /**
     * The context is cast to Activity, so the adapter must be built with an Activity or this
     * throws ClassCastException.
     */
    private void openDetail(final DongFangHaoSubscribeSecondLevelInfo info) {
        EastMarkNavigator.openCenter((Activity) context, info);
    }

    /**
     * Caches a row's child views, including the subscribe toggle that the click handler passes to
     * the manager.
     */
    class ViewHolder {
        CircularImage headImage;
        TextView titleText;
        TextView detailText;
        EastMarkSubscribeView subscribeView;
        View divider;
        ImageView levelImage;
    }
}
