/*
 * Shows participating users' avatars in a HorizontalListView. It loads each user's avatar URL into
 * a CircleImageView with the base adapter's avatar options, and reuses rows through a holder kept
 * in the view tag.
 */
package com.gx.dfttsdk.sdk.live.business.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.gx.dfttsdk.sdk.live.R;
import com.gx.dfttsdk.sdk.live.common.base.BaseListAdapter;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.common.imageloader.ImageLoaderHelper;
import com.gx.dfttsdk.sdk.live.common.widget.CircleImageView;
import com.gx.dfttsdk.sdk.live.common.widget.HorizontalListView;

import java.util.List;

/**
 * 用户头像适配器
 * 
 */
public class UserAvatarAdapter extends BaseListAdapter<User, HorizontalListView> {

    public UserAvatarAdapter(Context context, List<User> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder viewHolder;
        // A holder is built and tagged only when a row is inflated. Recycled rows reuse that tag,
        // so the lookup by id runs once per row view.
        if (convertView == null) {
            viewHolder = new UserViewHolder();
            convertView = View.inflate(context, R.layout.shdsw_live_item_live_participate_user, null);
            viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.civ_avatar);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UserViewHolder) convertView.getTag();
        }

        User user = items.get(position);
        // The image loader is a process-wide singleton. It loads the URL into the avatar view with
        // avatarOptions from BaseListAdapter.
        ImageLoaderHelper.getInstance().displayImage(user.getAvatarUrl(), viewHolder.avatar, avatarOptions);
        return convertView;
    }

    class UserViewHolder {
        CircleImageView avatar;
    }

}
