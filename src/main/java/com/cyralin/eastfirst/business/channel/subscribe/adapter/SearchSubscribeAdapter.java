/*
 * Shows account search results, each row with a head image, name, subscriber count, a level icon
 * chosen from isgov and largev, and a forward arrow, styled for day or night mode. The list starts
 * empty and is replaced as a whole by setItems, which also triggers the redraw. Tapping a row
 * opens that account's centre page through EastMarkNavigator, which is handed the context cast to
 * Activity, so the adapter must be created with an Activity.
 */
package com.cyralin.eastfirst.business.channel.subscribe.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.business.eastmark.launch.EastMarkIconHelper;
import com.cyralin.eastfirst.business.eastmark.launch.EastMarkNavigator;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

public class SearchSubscribeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so the count is 0 until setItems hands over the search results.
     */
    private List<DongFangHaoSubscribeSecondLevelInfo> items = new ArrayList<DongFangHaoSubscribeSecondLevelInfo>();

    public SearchSubscribeAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<DongFangHaoSubscribeSecondLevelInfo> items) {
        // The list is stored as given and redrawn at once; a null list is accepted and shows no
        // rows.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the info object and throws for a position outside the list.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder holder;
        // Child views are found once per inflated row and reused from the tag afterwards.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_dongfanghao, null);
            holder = new SearchViewHolder();
            holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_root);
            holder.headImage = (ImageView) convertView.findViewById(R.id.img_head);
            holder.arrowImage = (ImageView) convertView.findViewById(R.id.img_arrow);
            holder.titleText = (TextView) convertView.findViewById(R.id.text_title);
            holder.detailText = (TextView) convertView.findViewById(R.id.text_detail);
            holder.divider = convertView.findViewById(R.id.line);
            holder.levelImage = (ImageView) convertView.findViewById(R.id.iv_leve);
            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder) convertView.getTag();
        }
        final DongFangHaoSubscribeSecondLevelInfo info = items.get(position);

        ImageLoader.loadImageWithSizeCenter(context, holder.headImage, info.getImg(), R.drawable.detail_backgroud);
        holder.titleText.setText(info.getName());
        int dyCount = info.getDycount();
        String count = dyCount + "";
        // Counts of ten thousand or more are shown in units of ten thousand
        if (dyCount >= 10000) {
            // Integer division drops the remainder, so 25000 gives "2万+" and 9999 is shown as
            // "9999"; the suffix on the next line is appended in both cases.
            count = dyCount / 10000 + "万+";
        }
        holder.detailText.setText(count + "订阅");

        int isgov = info.getIsgov();
        int largev = info.getLargev();
        // EastMarkIconHelper chooses the level icon from the two flags read from the info.
        EastMarkIconHelper.setIcon(holder.levelImage, isgov, largev);

        // Both branches set the same six properties, so a recycled row takes on the current mode
        // fully.
        if (AppState.nightMode) {
            holder.rootLayout.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.night_listview_item_backgroud));
            holder.divider.setBackgroundColor(AppUtils.getColor2(R.color.common_line_night));
            ViewHelper.setAlpha(holder.headImage, 0.8f);
            holder.titleText.setTextColor(AppUtils.getColor2(R.color.ranks_top_button_text_unselected_night));
            holder.detailText.setTextColor(AppUtils.getColor2(R.color.sub_catalog_detail_night));
            holder.arrowImage.setImageResource(R.drawable.ic_usr_page_item_forward_night);
        } else {
            holder.rootLayout.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.listview_item_backgroud_day));
            holder.divider.setBackgroundColor(AppUtils.getColor2(R.color.common_line_day));
            ViewHelper.setAlpha(holder.headImage, 1.0f);
            holder.titleText.setTextColor(AppUtils.getColor2(R.color.main_red_night));
            holder.detailText.setTextColor(AppUtils.getColor2(R.color.font_list_item_title1_day));
            holder.arrowImage.setImageResource(R.drawable.ic_usr_page_item_forward);
        }

        // A new listener is set on each bind and captures this row's info, so a recycled view
        // opens the account it currently shows rather than the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast throws ClassCastException if the adapter was built with a context that
                // is not an Activity.
                EastMarkNavigator.openCenter((Activity) context, info);
            }
        });

        return convertView;
    }

    /**
     * Holds a row's child views; it is stored as the row's tag and reused when the row is
     * recycled.
     */
    class SearchViewHolder {
        LinearLayout rootLayout;
        ImageView headImage;
        ImageView arrowImage;
        TextView titleText;
        TextView detailText;
        View divider;
        ImageView levelImage;
    }
}
