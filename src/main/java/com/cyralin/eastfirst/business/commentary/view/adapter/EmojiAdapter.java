/*
 * Supplies one image cell per EmojiInfo for an emoji picker, loading each image from its resource
 * id through ImageLoader. Cells are recycled through a holder stored in the view's tag, and
 * entries named "empty_name" are drawn as blank cells.
 */
package com.cyralin.eastfirst.business.commentary.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.business.commentary.bean.EmojiInfo;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * Description: 表情列表adapter
 */
public class EmojiAdapter extends BaseAdapter {

    private List<EmojiInfo> emojis;
    private Context context;

    public EmojiAdapter(Context context, List<EmojiInfo> emojis) {
        this.context = context;
        this.emojis = emojis;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells; getItem and getView assume a non-null list.
        return emojis == null ? 0 : emojis.size();
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmojiViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new EmojiViewHolder();
            // Inflated against the parent without attaching, so the parent's layout parameters
            // apply to the cell.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_emoji, parent, false);

            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_emoji);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EmojiViewHolder) convertView.getTag();
        }
        if ("empty_name".equals(emojis.get(position).getName())) {
            // Resource id 0 clears any image left in a recycled cell, leaving the slot blank.
            viewHolder.imageView.setImageResource(0);
        } else {
            // The image is loaded on every bind so that a reused cell shows the emoji for its new
            // position.
            ImageLoader.loadResourceImage(context, viewHolder.imageView, emojis.get(position).getResID());
        }

        return convertView;
    }

    static class EmojiViewHolder {
        ImageView imageView;
    }
}
