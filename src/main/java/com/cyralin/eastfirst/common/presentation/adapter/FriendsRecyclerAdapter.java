/*
 * Shows a RecyclerView list of Friend entries in which each entry's local item type picks the row:
 * 0 a loading layout, 1 a friend row, 2 an empty layout, 3 an error layout. getItemViewType reads
 * that type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills in data
 * only for friend rows. A friend row loads the head picture, masks the middle of long nicknames
 * and phone numbers, and restyles itself from AppState.flagM on every bind.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.model.Friend;
import com.cyralin.eastfirst.common.view.widget.CircularWithBoxImage;
import com.cyralin.eastfirst.utils.AppUtils;
import com.nineoldandroids.view.ViewHelper;
import com.toutiao.yangtse.R;

import java.util.List;

public class FriendsRecyclerAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    /**
     * The caller's list, kept by reference rather than copied, so the caller must notify the
     * adapter after changing it; placeholder entries and friend entries live in the same list.
     */
    private List<Friend> friends;
    private Activity activity;

    public FriendsRecyclerAdapter(Activity activity, List<Friend> friends) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.friends = friends;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Types 0 and 2 are static layouts with no data, so both use PlaceholderViewHolder; only
        // type 1 gets a holder that reads a Friend.
        switch (viewType) {
            case 0: {
                View convertView = inflater.inflate(R.layout.item_wake_up_friends_loading, parent, false);
                viewHolder = new PlaceholderViewHolder(convertView);
                break;
            }
            case 1: {
                View convertView = inflater.inflate(R.layout.item_wake_up_friend, parent, false);
                viewHolder = new FriendViewHolder(convertView);
                break;
            }
            case 2: {
                View convertView = inflater.inflate(R.layout.item_wake_up_friend_empty, parent, false);
                viewHolder = new PlaceholderViewHolder(convertView);
                break;
            }
            case 3: {
                View convertView = inflater.inflate(R.layout.item_wake_up_friend_error, parent, false);
                viewHolder = new ErrorViewHolder(convertView);
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Placeholder holders need no binding; the friend holder reads the entry at the same
        // position whose type chose it.
        if (holder instanceof ErrorViewHolder) {
            ((ErrorViewHolder) holder).bind();
        } else if (holder instanceof FriendViewHolder) {
            ((FriendViewHolder) holder).bind(friends.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type is a field on the model, not computed here, so whoever builds the list decides
        // what each entry becomes.
        return friends.get(position).getLocal_item_type();
    }

    class FriendViewHolder extends RecyclerView.ViewHolder {
        CircularWithBoxImage headIcon;
        TextView titleView;
        TextView detailView;
        View divider;

        public FriendViewHolder(View convertView) {
            super(convertView);
            headIcon = (CircularWithBoxImage) convertView.findViewById(R.id.head_icon);
            titleView = (TextView) convertView.findViewById(R.id.text_title);
            detailView = (TextView) convertView.findViewById(R.id.text_detail);
            divider = convertView.findViewById(R.id.line);
        }

        public void bind(Friend info) {
            ImageLoader.loadImageWithSizeCenter(activity,
                    headIcon, info.getHeadPic(), R.drawable.contact_default_icon);
            // A null nickname becomes empty, so the checks below never see null.
            String nickname = info.getNickname() == null ? "" : info.getNickname();
            // Only digit-only nicknames of 11 or more characters are masked: the first three
            // characters are kept, then four asterisks, then everything from index 7, e.g.
            // 13812345678 becomes 138****5678.
            if (TextUtils.isDigitsOnly(nickname) && nickname.length() >= 11) {
                nickname = String.format("%s%s%s",
                        nickname.substring(0, 3), "****", nickname.substring(7));
            }
            titleView.setText(nickname);
            String phoneNumber = info.getPhonenumber();
            // Empty numbers, or numbers shorter than 11 characters, are shown unchanged; longer
            // ones get the same three-prefix, four-asterisk, index-7 masking as the nickname.
            if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() < 11) {
                detailView.setText(info.getPhonenumber());
            } else {
                phoneNumber = String.format("%s%s%s",
                        phoneNumber.substring(0, 3), "****", phoneNumber.substring(7));
                detailView.setText(phoneNumber);
            }
            // When AppState.flagM is set, night-named resources are applied and the avatar drops
            // to 80% opacity; otherwise day-named ones and full opacity. Both branches set every
            // styled view, because a holder is reused for other rows and would otherwise keep the
            // previous style.
            if (AppState.flagM) {
                detailView.setTextColor(AppUtils.getColor2(R.color.sub_catalog_detail_night));
                itemView.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.night_listview_item_backgroud));
                ViewHelper.setAlpha(headIcon, 0.8f);
                headIcon.setCircleBox(AppUtils.getColor2(R.color.night_line));
                titleView.setTextColor(AppUtils.getColor2(R.color.ranks_top_button_text_unselected_night));
                divider.setBackgroundColor(AppUtils.getColor2(R.color.common_line_night));
            } else {
                itemView.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.listview_item_backgroud_day));
                detailView.setTextColor(AppUtils.getColor2(R.color.font_list_item_title1_day));
                ViewHelper.setAlpha(headIcon, 1f);
                headIcon.setCircleBox(AppUtils.getColor2(R.color.color_20));
                titleView.setTextColor(AppUtils.getColor2(R.color.main_red_night));
                divider.setBackgroundColor(AppUtils.getColor2(R.color.common_line_day));
            }
        }
    }

    class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(View convertView) {
            super(convertView);
        }
    }

    class ErrorViewHolder extends RecyclerView.ViewHolder {
        public ErrorViewHolder(View convertView) {
            super(convertView);
        }

        public void bind() {

        }
    }
}
