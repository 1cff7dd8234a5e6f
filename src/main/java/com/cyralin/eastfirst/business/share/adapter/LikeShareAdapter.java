/*
 * Shows each share platform as an icon and label cell, just as PlatformAdapter does, but sends
 * taps to two listeners. Items whose platform id is R.id.iv_like or R.id.iv_step go to
 * likeClickListener, and all others go to the inherited clickListener. Both listeners must be set
 * before the views are bound, because getView attaches them at bind time.
 */
package com.cyralin.eastfirst.business.share.adapter;

import android.content.Context;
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

public class LikeShareAdapter extends PlatformAdapter {

    /**
     * Null until setLikeClickListener is called, so like and step cells bound earlier get a null
     * listener until they are bound again.
     */
    View.OnClickListener likeClickListener;

    public LikeShareAdapter(Context context, List<Platform> platforms) {
        super(context, platforms);
    }

    public void setLikeClickListener(View.OnClickListener likeClickListener) {
        this.likeClickListener = likeClickListener;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        final Platform platform = platforms.get(pos);
        ViewHolder holder;
        if (view == null) {
            // Unlike the parent, this passes the parent view with attachToRoot false, so the
            // layout params on the root of item_share are kept.
            view = inflater.inflate(R.layout.item_share, viewGroup,false);
            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.img_share);
            holder.title = (TextView) view.findViewById(R.id.tv_share);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        if (AppState.nightMode) {
            holder.title.setTextColor(AppUtils.getColor(R.color.tab_title_night));
            ViewHelper.setAlpha(holder.icon, 0.7f);
        } else {
            holder.title.setTextColor(AppUtils.getColor(R.color.font_list_item_title_day2));
            ViewHelper.setAlpha(holder.icon, 1.0f);
        }

        holder.icon.setImageResource(platform.getImage());
        holder.title.setText(platform.getTag());
        // Must run before the switch, which reads the id back to choose the listener; a recycled
        // view gets a new id on every bind.
        view.setId(platform.getId());

        // like and step items get their own listener
        switch(view.getId()) {
            case R.id.iv_like:
            case R.id.iv_step:
                view.setOnClickListener(likeClickListener);
                break;
            // Every other platform goes to the shared listener; the listener is reset on each bind
            // because recycled views may have held a like or step item before.
            default:
                view.setOnClickListener(clickListener);
                break;
        }

        return view;
    }
}
