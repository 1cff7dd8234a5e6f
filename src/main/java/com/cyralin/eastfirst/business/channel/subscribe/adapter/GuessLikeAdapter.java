/*
 * Binds a list of second-level subscription accounts to rows showing a circular head image, name,
 * description and a subscribe icon, restyling each row for night or day mode on every bind. Row
 * views are recycled through a ViewHolder stored in the view's tag. Clicks on the subscribe icon
 * are not handled here: the adapter is the icon's listener and forwards the click to the listener
 * given to setItemClickListener, and the icon's tag carries the row's info object so that listener
 * can tell which account was tapped.
 */
package com.cyralin.eastfirst.business.channel.subscribe.adapter;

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
import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoSubscribeSecondLevelInfo;
import com.cyralin.eastfirst.common.view.widget.CircularImage;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

public class GuessLikeAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The empty default is replaced by the constructor argument, which may be null; getCount
     * allows for null, while getItemAt and getView call items.get directly.
     */
    private List<DongFangHaoSubscribeSecondLevelInfo> items = new ArrayList<DongFangHaoSubscribeSecondLevelInfo>();
    private View.OnClickListener itemClickListener;

    public GuessLikeAdapter(Context context, List<DongFangHaoSubscribeSecondLevelInfo> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list and an empty list both yield 0 rows.
        return items == null || items.isEmpty() ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Typed access for callers; like List.get it throws for a position outside 0 to size minus
     * one.
     */
    public DongFangHaoSubscribeSecondLevelInfo getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The child views are looked up only when a new row is inflated; recycled rows get them
        // back from the tag, which saves the findViewById calls on every scroll.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_east_guess_like, null);
            holder = new ViewHolder();
            holder.rootView = convertView.findViewById(R.id.ll_root);
            holder.headImage = (CircularImage) convertView.findViewById(R.id.img_head);
            holder.levelImage = (ImageView) convertView.findViewById(R.id.iv_leve);
            holder.titleText = (TextView) convertView.findViewById(R.id.text_title);
            holder.detailText = (TextView) convertView.findViewById(R.id.text_detail);
            holder.divider = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DongFangHaoSubscribeSecondLevelInfo info = items.get(position);

        ImageLoader.loadImageWithSizeCenter(context, holder.headImage, info.getImg(), R.drawable.image_user_default);
        holder.titleText.setText(info.getName());
        holder.detailText.setText(info.getDfhdesc());

        // Each branch sets the background, divider, head alpha, both text colours and the icon, so
        // a recycled row never keeps styling from the other mode.
        if (AppState.nightMode) {
            holder.rootView.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.night_listview_item_backgroud));
            holder.divider.setBackgroundColor(AppUtils.getColor2(R.color.common_line_night));
            ViewHelper.setAlpha(holder.headImage, 0.8f);
            holder.titleText.setTextColor(AppUtils.getColor2(R.color.ranks_top_button_text_unselected_night));
            holder.detailText.setTextColor(AppUtils.getColor2(R.color.sub_catalog_detail_night));
            // The icon shows the subscribed or the not-subscribed drawable according to isSub,
            // with a separate pair for each mode.
            if (info.isSub()) {
                holder.levelImage.setImageResource(R.drawable.east_search_head_sub_already_night);
            } else {
                holder.levelImage.setImageResource(R.drawable.east_search_head_sub_night);
            }
        } else {
            holder.rootView.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.listview_item_backgroud_day));
            holder.divider.setBackgroundColor(AppUtils.getColor2(R.color.common_line_day));
            ViewHelper.setAlpha(holder.headImage, 1.0f);
            holder.titleText.setTextColor(AppUtils.getColor2(R.color.main_red_night));
            holder.detailText.setTextColor(AppUtils.getColor2(R.color.font_list_item_title1_day));
            if (info.isSub()) {
                holder.levelImage.setImageResource(R.drawable.east_search_head_sub_already);
            } else {
                holder.levelImage.setImageResource(R.drawable.east_search_head_sub);
            }
        }

        // Only the first three rows show a divider
        if (position < 3) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            // Both branches are needed because a recycled row may still be visible from an earlier
            // position; INVISIBLE keeps the divider's space, so rows stay the same height.
            holder.divider.setVisibility(View.INVISIBLE);
        }

        // The subscribe icon carries its item so the outer listener can find it
        holder.levelImage.setTag(info);
        // The adapter itself is the listener for every row's icon, so the row is identified only
        // by the tag set just above.
        holder.levelImage.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Until a listener is installed, icon clicks are ignored.
        if (itemClickListener != null) {
            itemClickListener.onClick(v);
        }
    }

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Caches a row's child views; it is stored as the row view's tag and read back when the view
     * is recycled.
     */
    class ViewHolder {
        View rootView;
        CircularImage headImage;
        ImageView levelImage;
        TextView titleText;
        TextView detailText;
        View divider;
    }
}
