/*
 * Turns a list of Platform entries into icon and label cells for an AdapterView, with night-mode
 * colours. Each cell's view id is set to the platform id, and every cell gets the same click
 * listener. getItem returns null and getItemId returns 0, so callers can tell items apart only by
 * the view id. LikeShareAdapter reuses the package-private fields and ViewHolder.
 */
package com.cyralin.eastfirst.business.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.share.data.model.Platform;
import com.cyralin.eastfirst.utils.AppUtils;
import com.nineoldandroids.view.ViewHelper;
import com.toutiao.yangtse.R;

import java.util.List;

public class PlatformAdapter extends BaseAdapter {

    /**
     * Fields are package-private so the subclass in this package can read platforms, inflater and
     * clickListener directly.
     */
    Context context;
    List<Platform> platforms;
    LayoutInflater inflater;
    /**
     * Read at bind time, so views bound before setClickListener keep a null listener until they
     * are bound again.
     */
    View.OnClickListener clickListener;

    public PlatformAdapter(Context context, List<Platform> platforms) {
        this.context = context;
        this.platforms = platforms;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must be non-null; there is no null guard here, unlike
        // PlatformRecyclerAdapter.getItemCount.
        return platforms.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        final Platform platform = platforms.get(pos);
        ViewHolder holder;
        if (view == null) {
            // Inflated with a null root, so the root layout params of item_share are dropped.
            view = inflater.inflate(R.layout.item_share, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.img_share);
            holder.title = (TextView) view.findViewById(R.id.tv_share);
            // The holder is cached as the tag, so a recycled view skips the findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both branches set colour and alpha, because a recycled view may still carry the other
        // mode's values; icons are dimmed to 0.7 alpha at night.
        if (AppState.nightMode) {
            holder.title.setTextColor(AppUtils.getColor(R.color.tab_title_night));
            ViewHelper.setAlpha(holder.icon, 0.7f);
        } else {
            holder.title.setTextColor(AppUtils.getColor(R.color.font_list_item_title_day2));
            ViewHelper.setAlpha(holder.icon, 1.0f);
        }

        holder.icon.setImageResource(platform.getImage());
        holder.title.setText(platform.getTag());
        view.setId(platform.getId());
        view.setOnClickListener(clickListener);

        return view;
    }

    /**
     * Holds the two child views of one cell; it is used by both this adapter and LikeShareAdapter.
     */
    class ViewHolder {
        ImageView icon;
        TextView title;
    }
}
