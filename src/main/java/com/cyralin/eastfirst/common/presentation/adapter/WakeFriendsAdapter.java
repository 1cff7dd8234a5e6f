/*
 * Feeds a ListView with one header row followed by one row per WakeTuerInfo. setItems rebuilds the
 * rows: it inserts a synthetic header entry of type 0, marks every given entry as type 1, and
 * counts them for the header text. getView inflates or reuses a view per type, and its holder
 * binds it. Detail rows mask 11-character mobiles, label their button from the entry's tag, and on
 * click turn the entry into a FriendsBottomInfo for the listener. friendMode picks the header
 * wording and the hxflag sent, and markInvited retags one entry and refreshes.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.model.FriendsBottomInfo;
import com.cyralin.eastfirst.common.domain.model.WakeTuerInfo;
import com.cyralin.eastfirst.common.view.widget.CircularWithBoxImage;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.nineoldandroids.view.ViewHelper;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

public class WakeFriendsAdapter extends BaseAdapter {

    /**
     * Index 0 is the header entry created in updateItems; the rest are the caller's own entries.
     */
    private List<WakeTuerInfo> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Receives the info built on a button click; it stays null with the one-argument constructor,
     * and then clicks do nothing.
     */
    private OnInviteSelectedListener listener;
    /**
     * Number of detail rows from the last update, shown in the header; the header entry is not
     * counted.
     */
    private int friendCount;
    /**
     * False unless setFriendMode is called.
     */
    private boolean friendMode;
    private InviteClickListener clickListener;

    public WakeFriendsAdapter(Context context) {
        super();
        items = new ArrayList<>();
        friendCount = 0;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public WakeFriendsAdapter(Context context, OnInviteSelectedListener listener) {
        this(context);
        this.listener = listener;
    }

    public void setItems(List<WakeTuerInfo> result) {
        if (result != null) {
            updateItems(result);
        }
    }

    /**
     * A null or empty list returns early and leaves the current rows in place, so rows cannot be
     * cleared through setItems.
     */
    private void updateItems(List<WakeTuerInfo> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        friendCount = 0;
        this.items.clear();
        // The first row is the title header (type 0), the rest are detail rows (type 1).
        WakeTuerInfo title = new WakeTuerInfo();
        title.setLocal_item_type(0);
        this.items.add(title);
        // This mutates the caller's objects, which are then added by reference, so markInvited
        // later edits those same objects. For three inputs, items ends up as header plus three and
        // friendCount is 3.
        for (WakeTuerInfo item : items) {
            item.setLocal_item_type(1);
            friendCount++;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getInfo(position);
    }

    public WakeTuerInfo getInfo(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover types 0 and 1 from updateItems, so that ListView only hands a recycled view
        // to a row of the same type and the holder cast below matches.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getInfo(position).getLocal_item_type();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view carries the holder its constructor stored as the tag, so the view
        // lookups run once per inflated view.
        switch (getItemViewType(position)) {
            case 0: {
                TitleViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_wake_invite_friends_title,
                            parent, false);
                    holder = new TitleViewHolder(convertView);
                } else {
                    holder = (TitleViewHolder) convertView.getTag();
                }
                holder.bind();
                break;
            }
            case 1: {
                DetailViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(
                            R.layout.item_wake_invite_friends_detail, parent, false);
                    holder = new DetailViewHolder(convertView);
                } else {
                    holder = (DetailViewHolder) convertView.getTag();
                }
                holder.bind(getInfo(position));
                break;
            }
        }
        return convertView;
    }

    /**
     * Takes effect at the next bind; no refresh is triggered here.
     */
    public void setFriendMode(boolean friendMode) {
        this.friendMode = friendMode;
    }

    public interface OnInviteSelectedListener {
        void onFriendSelected(FriendsBottomInfo friendsBottomInfo);
    }

    /**
     * Created per bind with the row's tag as it was at that moment.
     */
    class InviteClickListener implements View.OnClickListener {
        String type;

        public InviteClickListener(String type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // Clicks on rows tagged 200 are dropped; rows tagged 100 or 1 report a click first,
            // and any other tag is forwarded without a report.
            if (listener != null && !"200".equals(type)) {
                if ("100".equals(type)) {
                    ClickLogger.reportClick("", null);
                } else if ("1".equals(type)) {
                    ClickLogger.reportClick("", null);
                }
                // DetailViewHolder.bind stored the row's WakeTuerInfo on the button, which is how
                // the click finds its entry.
                WakeTuerInfo tuerInfo = (WakeTuerInfo) v.getTag();
                FriendsBottomInfo info = new FriendsBottomInfo();
                info.setApprentice(tuerInfo.getAccid());
                info.setMobile(tuerInfo.getMobile());
                info.setImageurl(tuerInfo.getHeadpic());
                info.setNick(tuerInfo.getNickname());
                info.setBonus(tuerInfo.getBonus());
                // hxflag is 0 in friend mode and 1 otherwise.
                if (friendMode) {
                    info.setHxflag("0");
                } else {
                    info.setHxflag("1");
                }
                listener.onFriendSelected(info);
            }
        }
    }

    class TitleViewHolder {
        View titleHolder;
        TextView nameView;
        TextView numView;

        public TitleViewHolder(View convertView) {
            titleHolder = convertView.findViewById(R.id.item_title_holder);
            nameView = (TextView) convertView.findViewById(R.id.tv_item_name);
            numView = (TextView) convertView.findViewById(R.id.tv_item_num);
            // Stored so getView can recover this holder from a recycled view.
            convertView.setTag(this);
        }

        public void bind() {
            if (friendMode) {
                nameView.setText(AppUtils.getString4(R.string.wait_wake_friends));
            } else {
                nameView.setText(AppUtils.getString4(R.string.wait_wake_disciple));
            }
            String count = String.valueOf(friendCount);
            // friendCount is formatted into the string resource, e.g. three detail rows fill in
            // "3".
            String num = String.format(AppUtils.getString4(R.string.my_invite_friend_num), count);
            numView.setText(num);
            if (AppState.flagM) {
                titleHolder.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.bg_item_selector_night));
                nameView.setTextColor(AppUtils.getColor2(R.color.color_6));
                numView.setTextColor(AppUtils.getColor2(R.color.color_5));
            } else {
                titleHolder.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.listview_item_backgroud_day));
                nameView.setTextColor(AppUtils.getColor2(R.color.color_0));
                numView.setTextColor(AppUtils.getColor2(R.color.color_7));
            }

        }
    }

    class DetailViewHolder {
        RelativeLayout root;

        CircularWithBoxImage headIcon;
        TextView nameView;
        TextView phoneView;
        View divider;
        View twoLineLayout;
        TextView urgeButton;

        WakeTuerInfo info;

        public DetailViewHolder(View convertView) {
            root = (RelativeLayout) convertView.findViewById(R.id.ll_root);
            nameView = (TextView) convertView.findViewById(R.id.name);
            headIcon = (CircularWithBoxImage) convertView.findViewById(R.id.head_icon);
            phoneView = (TextView) convertView.findViewById(R.id.phone);
            divider = convertView.findViewById(R.id.line);
            twoLineLayout = convertView.findViewById(R.id.two_line_layout);
            urgeButton = (TextView) convertView.findViewById(R.id.urge_friend);

            convertView.setTag(this);
        }

        public void bind(WakeTuerInfo info) {
            // A null entry skips everything, leaving the view as it was last bound.
            if (info != null) {
                this.info = info;

                ImageLoader.loadImageWithSizeCenter(context, headIcon, info.getHeadpic(), R.drawable.image_user_default);
                String name = info.getNickname();
                String mobile = info.getMobile();
                // Only an 11-character mobile of digits matches the pattern, e.g. 13812345678
                // becomes 138****5678; other 11-character values pass through unchanged. A
                // nickname equal to the raw mobile is masked too.
                if (mobile != null && mobile.length() == 11) {
                    String regMobile = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                    if (mobile.equals(name)) {
                        name = regMobile;
                    }
                    mobile = regMobile;
                }

                // An empty value hides its view; a non-empty one makes it visible again, which
                // matters when the view was hidden for a previous row.
                setTextOrHide(nameView, name);
                setTextOrHide(phoneView, mobile);

                // The click listener reads the entry back from this tag.
                urgeButton.setTag(info);
                String tag = info.getTag();
                setActionText(urgeButton, tag);
                // Each bind replaces the button's listener, so a reused view fires for its current
                // row; the field keeps only the most recent one.
                clickListener = new InviteClickListener(tag);
                urgeButton.setOnClickListener(clickListener);

                if (AppState.flagM) {
                    root.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.bg_item_selector_night));
                    nameView.setTextColor(AppUtils.getColor2(R.color.color_6));
                    phoneView.setTextColor(AppUtils.getColor2(R.color.color_5));
                    divider.setBackgroundColor(AppUtils.getColor2(R.color.common_line_night));
                    ViewHelper.setAlpha(headIcon, 0.8f);
                    headIcon.setCircleBox(AppUtils.getColor2(R.color.night_line));
                    // Only tag 100 gets the highlighted text color and button background; any
                    // other tag shows plain text with no background, in both branches.
                    if ("100".equals(tag)) {
                        urgeButton.setTextColor(AppUtils.getColor2(R.color.main_blue_night));
                        urgeButton.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.bg_btn_my_invite_friend_operation_night));
                    } else {
                        urgeButton.setTextColor(AppUtils.getColor2(R.color.color_5));
                        urgeButton.setBackgroundDrawable(null);
                    }
                } else {
                    root.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.listview_item_backgroud_day));
                    nameView.setTextColor(AppUtils.getColor2(R.color.color_0));
                    phoneView.setTextColor(AppUtils.getColor2(R.color.color_7));
                    divider.setBackgroundColor(AppUtils.getColor2(R.color.common_line_day));
                    ViewHelper.setAlpha(headIcon, 1f);
                    headIcon.setCircleBox(AppUtils.getColor2(R.color.color_20));
                    if ("100".equals(tag)) {
                        urgeButton.setTextColor(AppUtils.getColor2(R.color.main_red_day));
                        urgeButton.setBackgroundDrawable(AppUtils.getDrawable2(R.drawable.bg_btn_my_invite_friend_operation));
                    } else {
                        urgeButton.setTextColor(AppUtils.getColor2(R.color.color_7));
                        urgeButton.setBackgroundDrawable(null);
                    }
                }
            }
        }
    }

    private void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * accid must be non-null. Only the first entry with that accid gets tag 1, which switches its
     * button to the sent text and its clicks to the tag-1 report; nothing is refreshed when no
     * entry matches.
     */
    public void markInvited(String accid) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            WakeTuerInfo info = items.get(i);
            if (accid.equals(info.getAccid())) {
                info.setTag("1");
                notifyDataSetChanged();
                break;
            }
        }
    }

    private void setActionText(TextView urgeButton, String tag) {
        // tag must be non-null, since a switch on a null String throws NullPointerException. Tag 1
        // and any unlisted tag show the same text.
        switch (tag) {
            case "1":
                urgeButton.setText(AppUtils.getString4(R.string.already_wake_disciple_send));
                break;
            case "100":
                urgeButton.setText(AppUtils.getString4(R.string.my_invite_friend_wake_up_friend));
                break;
            case "200":
                urgeButton.setText(AppUtils.getString4(R.string.already_wake_disciple));
                break;
            default:
                urgeButton.setText(AppUtils.getString4(R.string.already_wake_disciple_send));
                break;
        }
    }
}
