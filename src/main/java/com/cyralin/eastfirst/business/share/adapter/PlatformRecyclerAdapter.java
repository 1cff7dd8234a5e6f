/*
 * Binds share platforms into RecyclerView rows that use the item_live_share layout.
 * onCreateViewHolder and onBindViewHolder only delegate to the public createPlatformHolder and
 * bindPlatformHolder. The platform id and the shared click listener go on the inner iv_share_sina
 * view, not the row root. Night mode changes the text colour, icon alpha and the inner view's
 * background.
 */
package com.cyralin.eastfirst.business.share.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.share.data.model.Platform;
import com.cyralin.eastfirst.utils.AppUtils;
import com.nineoldandroids.view.ViewHelper;
import com.toutiao.yangtse.R;

import java.util.List;

public class PlatformRecyclerAdapter extends RecyclerView.Adapter {

    Context context;
    List<Platform> platforms;
    LayoutInflater inflater;
    /**
     * Read on every bind, so it should be set before rows are bound.
     */
    View.OnClickListener clickListener;

    public PlatformRecyclerAdapter(Context context, List<Platform> platforms) {
        this.context = context;
        this.platforms = platforms;
        this.inflater = LayoutInflater.from(context);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives a count of 0, so bindPlatformHolder is never called with a
        // null list.
        if (platforms != null && !platforms.isEmpty()) {
            return platforms.size();
        }
        return 0;
    }

    /**
     * viewType is ignored; every row uses the same layout.
     */
    public PlatformHolder createPlatformHolder(ViewGroup parent, int viewType){
        // The parent is passed with attachToRoot false because RecyclerView adds the row itself;
        // this keeps the root layout params.
        View view = inflater.inflate(R.layout.item_live_share, parent, false);
        return new PlatformHolder(view);
    }

    /**
     * pos must be below getItemCount; it indexes platforms directly.
     */
    public void bindPlatformHolder(PlatformHolder holder, final int pos){
        Platform platform = platforms.get(pos);
        holder.icon.setImageResource(platform.getImage());
        holder.title.setText(platform.getTag());
        // The id goes on the clickable inner view, so onClick gets a view whose id is the platform
        // id.
        holder.shareSinaView.setId(platform.getId());
        holder.shareSinaView.setOnClickListener(clickListener);

        if (AppState.nightMode) {
            holder.title.setTextColor(AppUtils.getColor(R.color.tab_title_night));
            ViewHelper.setAlpha(holder.icon, 0.7f);
            // The background is set in both branches, because recycled holders keep whatever
            // background they last had.
            holder.shareSinaView.setBackgroundResource(R.color.color_151515);
        } else {
            holder.title.setTextColor(AppUtils.getColor(R.color.font_list_item_title_day2));
            ViewHelper.setAlpha(holder.icon, 1.0f);
            holder.shareSinaView.setBackgroundResource(R.color.common_bg_white_day);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns PlatformHolder instances.
        bindPlatformHolder((PlatformHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlatformHolder(parent, viewType);
    }

    class PlatformHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;
        /**
         * Finds the inner view once per holder; it carries the id, the click listener and the
         * mode-specific background.
         */
        View shareSinaView;

        public PlatformHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.img_share);
            title = (TextView) itemView.findViewById(R.id.tv_share);
            shareSinaView = itemView.findViewById(R.id.iv_share_sina);
        }
    }
}
