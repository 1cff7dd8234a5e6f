/*
 * Shows a row of user avatars from JSON maps. An item's "headpic" URL is loaded when present. When
 * it is missing, one of seven built-in default avatars is picked at random. setData replaces the
 * list and refreshes the view.
 */
package com.cyralin.eastfirst.business.eastlive.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyralin.common.image.ImageLoader;
import com.toutiao.yangtse.R;

import de.hdodenhof.circleimageview.CircleImageView;

import aym.util.json.JsonMap;

import java.util.List;

public class PeopleListAdapter extends BaseListAdapter<JsonMap<String, Object>> {

    /**
     * Seven default avatars, indexed 0 to 6.
     */
    private int[] avatarResIds = {R.drawable.live_user_default1, R.drawable.live_user_default2,
            R.drawable.live_user_default3, R.drawable.live_user_default4,
            R.drawable.live_user_default5, R.drawable.live_user_default6,
            R.drawable.live_user_default7};

    public PeopleListAdapter(Context context, List<JsonMap<String, Object>> items) {
        super(context, items);
    }

    /**
     * Replaces the list and calls notifyDataSetChanged, unlike assigning items directly.
     */
    public void setData(List<JsonMap<String, Object>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row and ignores convertView, so no views are reused.
        View itemView = inflater.inflate(R.layout.peoplelist_item, null);
        ViewHolder holder = new ViewHolder(itemView);
        itemView.setTag(holder);
        JsonMap<String, Object> data = items.get(position);

        String headpic = data.getString("headpic");
        if (TextUtils.isEmpty(headpic)) {
            // randomNum is in [1, 8). The int cast comes before the modulo, so the values 1 to 7
            // map to indices 1 to 6 and then 0, for example 7.3 gives 7 and 7 % 7 is 0. A new pick
            // is made on each bind, so a row's default avatar can change when it is redrawn.
            double randomNum = Math.random() * 7 + 1;
            int avatarIndex = (int) randomNum % avatarResIds.length;
            holder.ivUserPhoto.setImageResource(avatarResIds[avatarIndex]);
        } else {
            ImageLoader.postLoadImageCenterCrop(context, holder.ivUserPhoto, headpic, R.drawable.image_user_default);
        }
        return itemView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_user_photo)
        CircleImageView ivUserPhoto;

        /**
         * ButterKnife fills ivUserPhoto from the given row view at construction time.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
