/*
 * Turns a list of UserRankInfo into ListView rows. Each row shows a top-three image or a numeric
 * rank taken from its list position, the user's name, the bonus text with a label chosen by the
 * current type, and an avatar loaded through ImageLoader. The list is held by reference, so the
 * owner refills it and calls setType, which calls notifyDataSetChanged, to redraw. Day or night
 * colours are reapplied from AppState.nightMode on every bind.
 */
package com.cyralin.eastfirst.business.sensastion.rank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.sensastion.data.model.UserRankInfo;
import com.cyralin.eastfirst.common.view.widget.CircularImage;
import com.cyralin.eastfirst.utils.AppUtils;
import com.nineoldandroids.view.ViewHelper;
import com.toutiao.yangtse.R;

import java.util.List;

public class UserRankAdapter extends BaseAdapter {

    Context context;
    List<UserRankInfo> rankList;
    LayoutInflater inflater;
    /**
     * Type code: 1, 2 and 3 each pick a suffix label in appendTypeSuffix, and any other value adds
     * no suffix.
     */
    int type;

    /**
     * rankList is kept by reference, not copied, and must be non-null because getCount reads its
     * size.
     */
    public UserRankAdapter(Context context, List<UserRankInfo> rankList, int type) {
        this.context = context;
        this.rankList = rankList;
        inflater = LayoutInflater.from(context);
        this.type = type;
    }

    @Override
    public int getCount() {
        return rankList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A type change alters only the suffix text, so every row is redrawn through
     * notifyDataSetChanged. RankView calls this after each load, which also pushes its refilled
     * list to the screen.
     */
    public void setType(int type) {
        this.type = type;
        super.notifyDataSetChanged();
    }

    /**
     * Example: with type 3 and num "120" the result is "120" followed by the third label; with
     * type 0 it is "120" unchanged.
     */
    private String appendTypeSuffix(String num) {
        String suffix = "";
        switch (this.type) {
            case 1:
                suffix = "分享";
                break;
            case 2:
                suffix = "被阅读";
                break;
            case 3:
                suffix = "金币";
                break;
            default:
                break;
        }

        return num + suffix;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // View-holder recycling: a row is inflated and its children cached in the tag only when
        // convertView is null, and recycled rows reuse that holder.
        ViewHolder holder = null;
        if (convertView == null) {

            // With a null parent, the layout params on the row's XML root are not applied against
            // the ListView.
            convertView = inflater.inflate(R.layout.item_userrank, null);

            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.text_username);
            holder.rankView = (TextView) convertView.findViewById(R.id.text_rank);
            holder.detailView = (TextView) convertView.findViewById(R.id.text_detail);
            holder.headView = (CircularImage) convertView.findViewById(R.id.img_head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Colours are set on every bind, not only on inflate, because a recycled row may have been
        // drawn in the other mode.
        if (AppState.nightMode) {
            holder.detailView.setTextColor(AppUtils.getColor(R.color.blue_night));
            convertView.setBackgroundDrawable(AppUtils.getDrawable(R.drawable.unselected_night));
            ViewHelper.setAlpha(holder.headView, 0.7f);
            holder.nameView.setTextColor(AppUtils.getColor(R.color.ranks_top_button_text_unselected_night));
        } else {
            convertView.setBackgroundDrawable(AppUtils.getDrawable(R.drawable.unselected_day));
            holder.detailView.setTextColor(AppUtils.getColor(R.color.main_red_day));
            ViewHelper.setAlpha(holder.headView, 1.0f);
            holder.nameView.setTextColor(AppUtils.getColor(R.color.ranks_top_button_text_unselected_night));
        }

        // Positions 0 to 2 get top-three images with empty text. Later rows show position + 1, so
        // position 3 shows "4". Setting the background to 0 clears the image a recycled top-three
        // row may still carry.
        if (position == 0) {
            holder.rankView.setText("");
            holder.rankView.setBackgroundResource(R.drawable.hot_top1);
        } else if (position == 1) {
            holder.rankView.setText("");
            holder.rankView.setBackgroundResource(R.drawable.hot_top2);
        } else if (position == 2) {
            holder.rankView.setText("");
            holder.rankView.setBackgroundResource(R.drawable.hot_top3);
        } else {
            holder.rankView.setTextColor(AppUtils.getColor(R.color.rank_4));
            holder.rankView.setBackgroundResource(0);
            holder.rankView.setText((position + 1) + "");
        }
        holder.nameView.setText(rankList.get(position).getUserName());
        holder.detailView.setText(appendTypeSuffix(rankList.get(position).getUserbonus()));

        ImageLoader.loadImageWithSizeCenter(context, holder.headView, rankList.get(position).getUserface(),
                R.drawable.detail_backgroud);
        return convertView;
    }

    /**
     * Caches a row's four child views so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView rankView;
        TextView nameView;
        TextView detailView;
        CircularImage headView;
    }


}
