/*
 * Binds LiveRoomInfo.Rooms entries to item_live_house rows that show the host avatar, cover,
 * nickname, viewer count, like count and start date of a room. getView reuses rows through a
 * LiveHouseViewHolder kept in the view tag. It applies day or night styling first, then fills in
 * the data and sizes the cover to the screen width. The delete button in each row opens a
 * confirmation dialog, and only a confirm passes the position to the DeleteClickListener. The
 * share button builds a share link for the room and opens a ShareDialog2. The adapter never
 * removes entries itself; removal is left to the listener.
 */
package com.cyralin.eastfirst.business.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.util.time.TimeFormatter;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.business.live.data.model.LiveRoomInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.widget.dialog.CommonHintDialog;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog2;
import com.cyralin.eastfirst.config.AppConfig;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * 直播间适配器
 */
public class LiveHouseAdapter extends BaseAdapter {

    private Context context;

    /**
     * Held by reference; a null list yields zero rows.
     */
    private List<LiveRoomInfo.Rooms> rooms;

    /**
     * Optional, and checked for null only when the dialog is confirmed, so it can be set through
     * setOnDeleteListener at any point before that.
     */
    private DeleteClickListener deleteListener;

    public interface DeleteClickListener {
        void onDeleteConfirmed(int position);
    }

    class LiveHouseViewHolder {
        RelativeLayout topLayout;
        RelativeLayout bottomLayout;
        ImageView avatar;
        ImageView cover;
        ImageView shareButton;
        ImageView deleteButton;
        TextView nickname;
        TextView date;
        TextView number;
        TextView zanNumber;
        View spaceView;
    }

    public LiveHouseAdapter(Context context, List<LiveRoomInfo.Rooms> rooms) {
        this.context = context;
        this.rooms = rooms;
    }

    @Override
    public int getCount() {
        return rooms == null ? 0 : rooms.size();
    }

    @Override
    public Object getItem(int position) {
        // Not null-guarded; getCount is 0 when rooms is null, so no valid position reaches this
        // then.
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the index rather than the room when the
        // list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LiveHouseViewHolder viewHolder;
        // A null convertView means a new row is inflated and its views are cached in a holder;
        // otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            viewHolder = new LiveHouseViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_live_house, parent, false);

            viewHolder.topLayout = (RelativeLayout) convertView.findViewById(R.id.top_layout);
            viewHolder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.bottom_layout);
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_person_image);
            viewHolder.cover = (ImageView) convertView.findViewById(R.id.iv_thumb);
            viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete);
            viewHolder.shareButton = (ImageView) convertView.findViewById(R.id.iv_share);
            viewHolder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            viewHolder.date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.number = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.zanNumber = (TextView) convertView.findViewById(R.id.tv_zan_number);
            viewHolder.spaceView = convertView.findViewById(R.id.view_space);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LiveHouseViewHolder) convertView.getTag();
        }

        // Styling touches only colours and alpha, so running it before the data binding does not
        // interfere with the text set below.
        applyTheme(convertView, viewHolder);

        final LiveRoomInfo.Rooms room = rooms.get(position);
        viewHolder.nickname.setText(room.getNickname());
        // Appending an empty string turns the numeric counts into text; a getAll() of 12 shows
        // "12".
        viewHolder.number.setText(room.getAll() + "");
        viewHolder.zanNumber.setText(room.getClicklike() + "");
        // The like count is shown only when it is positive, so 0 or a negative value hides it;
        // both branches set visibility because the row may be reused.
        if (room.getClicklike() > 0) {
            viewHolder.zanNumber.setVisibility(View.VISIBLE);
        } else {
            viewHolder.zanNumber.setVisibility(View.GONE);
        }

        // starttime is parsed as a long for TimeFormatter.format; a non-numeric or overflowing
        // string throws NumberFormatException, which is caught and printed, and the date text is
        // not set on this bind.
        try {
            String time = TimeFormatter.format(Long.parseLong(room.getStarttime()));
            viewHolder.date.setText(time);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Only the placeholder drawables differ between modes: night variants for avatar and cover
        // when AppState.nightMode is set.
        if (AppState.nightMode) {
            ImageLoader.loadImageWithSize(context, viewHolder.avatar, room.getHeadpic(), R.drawable.live_default_avatar_night);
            ImageLoader.loadImageWithSize(context, viewHolder.cover, room.getCoverpic(), R.drawable.video_detail_backgroud_night);
        } else {
            ImageLoader.loadImageWithSize(context, viewHolder.avatar, room.getHeadpic(), R.drawable.live_default_avatar_day);
            ImageLoader.loadImageWithSize(context, viewHolder.cover, room.getCoverpic(), R.drawable.video_detail_backgroud);
        }

        // The cover is resized on every bind to the full screen width, with height width*340/720,
        // multiplying before dividing; a 1080-pixel screen gives 1080*340/720 = 510.
        ViewGroup.LayoutParams params = viewHolder.cover.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(context);
        params.height = ScreenUtils.getScreenWidth(context) * 340 / 720;
        viewHolder.cover.setLayoutParams(params);

        // Both click handlers are replaced on each bind so a reused row acts on its current data;
        // delete captures the position, and share captures the room object itself.
        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(position);
            }
        });

        viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareRoom(room);
            }
        });

        return convertView;
    }

    /**
     * 夜间模式，设置颜色，透明度
     */
    private void applyTheme(View convertView, LiveHouseViewHolder viewHolder) {
        // Both branches set the same backgrounds, alphas and text colours, so a reused row takes
        // on the current mode; night mode dims the avatar, cover and both buttons to 0.7 alpha.
        if (AppState.nightMode) {

            viewHolder.topLayout.setBackgroundColor(context.getResources().getColor(R.color.color_292929));
            viewHolder.bottomLayout.setBackgroundColor(context.getResources().getColor(R.color.color_292929));

            //设置头像透明度
            ViewHelper.setAlpha(viewHolder.avatar, 0.7f);

            //设置封面图透明度
            ViewHelper.setAlpha(viewHolder.cover, 0.7f);

            //设置分享按钮透明度
            ViewHelper.setAlpha(viewHolder.shareButton, 0.7f);

            //设置删除按钮透明度
            ViewHelper.setAlpha(viewHolder.deleteButton, 0.7f);

            viewHolder.nickname.setTextColor(context.getResources().getColor(R.color.color_6));
            viewHolder.number.setTextColor(context.getResources().getColor(R.color.color_3));
            viewHolder.zanNumber.setTextColor(context.getResources().getColor(R.color.color_3));
            viewHolder.date.setTextColor(context.getResources().getColor(R.color.color_3));

            viewHolder.spaceView.setBackgroundColor(context.getResources().getColor(R.color.color_151515));

        } else {

            viewHolder.topLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.bottomLayout.setBackgroundColor(context.getResources().getColor(R.color.white));

            //设置普通模式透明度
            ViewHelper.setAlpha(viewHolder.avatar, 1.0f);

            //设置封面图透明度
            ViewHelper.setAlpha(viewHolder.cover, 1.0f);

            //设置分享按钮透明度
            ViewHelper.setAlpha(viewHolder.shareButton, 1.0f);

            //设置删除按钮透明度
            ViewHelper.setAlpha(viewHolder.deleteButton, 1.0f);

            viewHolder.nickname.setTextColor(context.getResources().getColor(R.color.color_1));
            viewHolder.number.setTextColor(context.getResources().getColor(R.color.color_7));
            viewHolder.zanNumber.setTextColor(context.getResources().getColor(R.color.color_7));
            viewHolder.date.setTextColor(context.getResources().getColor(R.color.color_7));

            viewHolder.spaceView.setBackgroundColor(context.getResources().getColor(R.color.color_f4f4f4));
        }
    }

    /**
     * Builds a CommonHintDialog with delete-record text and cancel and delete buttons; cancel only
     * dismisses, while confirm dismisses first and then reports the position captured when the row
     * was bound.
     */
    private void showDeleteDialog(final int position) {
        final CommonHintDialog dialog = new CommonHintDialog(context, R.style.WeslyDialog);
        dialog.setContent(context.getResources().getString(R.string.live_delete_record));
        dialog.setCancelTxt(context.getResources().getString(R.string.live_cancel));
        dialog.setConfirmTxt(context.getResources().getString(R.string.live_delete));

        dialog.setOnButtonClickListener(new CommonHintDialog.OnButtonClickListener() {
            @Override
            public void confirm() {
                dialog.dismiss();
                // With no listener set, confirming only closes the dialog and nothing is deleted.
                if (deleteListener != null) {
                    deleteListener.onDeleteConfirmed(position);
                }
            }

            @Override
            public void cancel() {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 分享直播间
     */
    private void shareRoom(LiveRoomInfo.Rooms room) {
        // The account id goes into the link only when the account manager reports the user online;
        // otherwise accid is empty.
        AccountManager accountManager = AccountManager.getInstance(context);
        LoginInfo loginInfo = accountManager.getCurrentLoginInfo(context);
        String accid = accountManager.isOnLine() ? loginInfo.getAccid() : "";

        // The share link carries accid, the room key and AppConfig.appTypeId as query parameters.
        String shareUrl = "https://mini.eastday.com/newsliveplay/share/index.html?accid=" + accid + "&roomkey=" +
                room.getRoomkey() + "&apptypeid=" + AppConfig.appTypeId;

        // The title fills live_publish_share_title with the nickname; the content is the nickname
        // followed by live_publish_share filled with the room title.
        String title = String.format(context.getResources().getString(R.string.live_publish_share_title), room.getNickname());
        String content = room.getNickname() + String.format(context.getResources().getString(R.string.live_publish_share), room.getTitle());

        final ShareDialog2 shareDialog = new ShareDialog2(context, "176");
        shareDialog.setTitle(title);
        shareDialog.setContent(content);
        // The same text serves as both content and description, and the room cover is used as the
        // share image.
        shareDialog.setDescription(content);
        shareDialog.setImageUrl(room.getCoverpic());
        shareDialog.prepare();
        shareDialog.setUrl(shareUrl);
        shareDialog.setShareType(2);
        shareDialog.setFrom("live");
        shareDialog.show();
    }

    /**
     * Replaces any earlier listener; passing null makes a confirmed delete only close the dialog.
     */
    public void setOnDeleteListener(DeleteClickListener listener) {
        this.deleteListener = listener;
    }
}
