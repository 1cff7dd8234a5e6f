/*
 * Feeds a row of visitor avatars, each bound from a visitor record and clickable. getView loads
 * the visitor's head picture when there is one, or else shows one of seven bundled default
 * avatars. Clicks go to the listener given through setListener, which is read only when a click
 * happens, so it may be set or replaced after the adapter is built.
 */
package com.cyralin.eastfirst.business.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.business.live.data.model.LiveVisiterInfo;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.toutiao.yangtse.R;

import java.util.List;
import java.util.Random;

/**
 * 直播浏览者
 */
public class VisitorAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    private List<LiveVisiterInfo.VisiterInfo> visitors;

    /**
     * Seven default avatar drawables; the random pick in getView relies on this length matching
     * its bound of 7.
     */
    private int[] defaultAvatars = {R.drawable.live_user_default1, R.drawable.live_user_default2,
            R.drawable.live_user_default3, R.drawable.live_user_default4, R.drawable.live_user_default5,
            R.drawable.live_user_default6, R.drawable.live_user_default7};

    public VisitorAdapter(Context context, List<LiveVisiterInfo.VisiterInfo> visitors) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.visitors = visitors;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return visitors == null ? 0 : visitors.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null entry in the list is tolerated: headpic stays null and the row falls back to a
        // default avatar, while a click still passes the null visitor to the listener.
        final LiveVisiterInfo.VisiterInfo visitor = visitors.get(position);
        String headpic = null;
        if (visitor != null) {
            headpic = visitor.getHeadpic();
        }

        VisitorViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_liveplay_users, null);
            holder = new VisitorViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.civ_user_icon);
            convertView.setTag(holder);
        } else {
            holder = (VisitorViewHolder) convertView.getTag();
        }

        if (!TextUtils.isEmpty(headpic)) {
            ImageLoader.loadImageFitCenter(context.getApplicationContext(), holder.avatar, headpic);
        } else {
            // nextInt(7) yields 0 to 6, one of the defaults, and is drawn afresh on each bind, so
            // the same visitor may show a different default after scrolling.
            int index = new Random().nextInt(7);
            holder.avatar.setImageResource(defaultAvatars[index]);
        }

        // A new click listener is attached on every bind, so a recycled row reports the visitor it
        // currently shows, not the one it was inflated for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, visitor);
                }
            }
        });
        return convertView;
    }

    class VisitorViewHolder {
        ImageView avatar;
    }

}
