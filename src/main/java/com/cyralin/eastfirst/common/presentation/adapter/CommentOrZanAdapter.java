/*
 * Fills a ListView with entries built from CommentOrZanInfo.Data. Each row shows who acted, the
 * comment text, a date, and either a reply text or a zan icon depending on showReply. getView
 * recycles rows through a CommentViewHolder kept in the view's tag, reapplies the day or night
 * theme from AppState.flagM, and binds new CommentClickListener objects that carry the row
 * position. Those listeners route by view id to one of two screens. openUserProfile starts
 * PersonageCentreActivity with the acting user. openCommentDetail starts CommentDetailActivity
 * with the received comment and a TopNewsInfo made by buildNewsInfo.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.util.EmojiTextHelper;
import com.cyralin.eastfirst.business.commentary.view.activity.CommentDetailActivity;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.message.bean.CommentOrZanInfo;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.view.activity.PersonageCentreActivity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.nineoldandroids.view.ViewHelper;
import com.toutiao.yangtse.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommentOrZanAdapter extends BaseAdapter {

    private Context context;
    private List<CommentOrZanInfo.Data> items;
    /**
     * Chooses between the reply text and the zan icon; it is false until setShowReply is called,
     * and it is read in getView, so a change reaches a row only when that row is next bound.
     */
    private boolean showReply;

    public CommentOrZanAdapter(Context context, List<CommentOrZanInfo.Data> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null rather than the entry, so row data is read from items directly inside
        // getView and the click listener.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row shares id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // Views are looked up only when a row is first inflated; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_or_zan_item, parent, false);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.zanView = (ImageView) convertView.findViewById(R.id.iv_zan);
            holder.nicknameView = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.commentView = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.replyView = (TextView) convertView.findViewById(R.id.tv_comment_reply);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            holder.spaceView = convertView.findViewById(R.id.view_space);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // The theme is applied on every call, not only on inflation, so recycled rows pick up a
        // theme switch.
        applyTheme(holder, convertView);
        CommentOrZanInfo.Data item = items.get(position);
        EmojiTextHelper.showEmojiEllipsized(holder.commentView, item.getGet_pinglun_content(), context);
        // An is_real_user of "0" shows the app's generic user name and the default avatar instead
        // of the acting user's own; the same check further down removes profile clicks from such
        // rows.
        if ("0".equals(item.getIs_real_user())) {
            holder.nicknameView.setText(context.getString(R.string.app_user));
            holder.avatarView.setImageResource(R.drawable.image_user_default);
        } else {
            holder.nicknameView.setText(item.getAct_name());
            ImageLoader.loadImageWithSize(context, holder.avatarView, item.getAct_img(), R.drawable.image_user_default);
        }
        // Each branch sets the visibility of both views, so a recycled row never shows both of
        // them or neither.
        if (showReply) {
            holder.replyView.setVisibility(View.VISIBLE);
            holder.zanView.setVisibility(View.GONE);
            EmojiTextHelper.showEmojiEllipsized(holder.replyView, item.getAct_pinglun_content(), AppUtils.getContext());
        } else {
            holder.replyView.setVisibility(View.GONE);
            holder.zanView.setVisibility(View.VISIBLE);
        }
        // Only the current year is needed, to compare it with the first four characters of the
        // entry's time.
        String curDate = new SimpleDateFormat("yyyy").format(new Date());
        String formatDate = item.getTime();
        // Times shorter than 16 characters are shown unchanged. Longer ones are cut to 16
        // characters, and the first five are also dropped when they begin with the current year. A
        // value shaped like yyyy-MM-dd HH:mm:ss becomes MM-dd HH:mm for this year and yyyy-MM-dd
        // HH:mm otherwise.
        if (formatDate.length() >= 16) {
            if (curDate.equals(formatDate.substring(0, 4))) {
                formatDate = formatDate.substring(5, 16);
            } else {
                formatDate = formatDate.substring(0, 16);
            }
        }
        holder.dateView.setText(formatDate);
        // Passing null clears any listener left over from a recycled row of a real user, so rows
        // with is_real_user "0" cannot open a profile.
        if ("0".equals(item.getIs_real_user())) {
            holder.avatarView.setOnClickListener(null);
            holder.nicknameView.setOnClickListener(null);
        } else {
            holder.avatarView.setOnClickListener(new CommentClickListener(position));
            holder.nicknameView.setOnClickListener(new CommentClickListener(position));
        }
        // New listeners are made on every bind so that they carry this row's position rather than
        // the one the recycled view last showed.
        holder.commentView.setOnClickListener(new CommentClickListener(position));
        holder.replyView.setOnClickListener(new CommentClickListener(position));
        holder.dateView.setOnClickListener(new CommentClickListener(position));
        return convertView;
    }

    private void applyTheme(CommentViewHolder holder, View convertView) {
        if (AppState.flagM) {
            holder.nicknameView.setTextColor(context.getResources()
                    .getColor(R.color.color_3));
            holder.commentView.setTextColor(context.getResources()
                    .getColor(R.color.color_3));
            holder.replyView.setTextColor(context.getResources()
                    .getColor(R.color.color_6));
            holder.dateView.setTextColor(context.getResources()
                    .getColor(R.color.color_3));
            holder.zanView.setImageResource(R.drawable.user_comment_has_zan_night);
            holder.spaceView.setBackgroundColor(context.getResources()
                    .getColor(R.color.common_line_night));
            // The avatar is dimmed in night mode and set back to full alpha in day mode, since a
            // recycled view keeps whatever alpha it last had.
            ViewHelper.setAlpha(holder.avatarView, 0.7f);
            convertView.setBackgroundColor(context.getResources()
                    .getColor(R.color.color_212121));
        } else {
            holder.nicknameView.setTextColor(context.getResources()
                    .getColor(R.color.color_4));
            holder.commentView.setTextColor(context.getResources()
                    .getColor(R.color.color_7));
            holder.replyView.setTextColor(context.getResources()
                    .getColor(R.color.color_0));
            holder.dateView.setTextColor(context.getResources()
                    .getColor(R.color.color_7));
            holder.zanView.setImageResource(R.drawable.user_comment_has_zan_day);
            holder.spaceView.setBackgroundColor(context.getResources()
                    .getColor(R.color.common_line_day));
            ViewHelper.setAlpha(holder.avatarView, 1f);
            convertView.setBackgroundColor(context.getResources()
                    .getColor(R.color.white));
        }
    }

    /**
     * Opens the acting user's profile from the act_ fields, passed as a serializable LoginInfo
     * under the key "loginInfo"; nothing happens when ClickUtils.canClick() returns false.
     */
    private void openUserProfile(CommentOrZanInfo.Data data) {
        if (ClickUtils.canClick()) {
            Intent intent = new Intent(context, PersonageCentreActivity.class);
            LoginInfo loginInfo = new LoginInfo();
            loginInfo.setAccid(data.getAct_accid());
            loginInfo.setNickname(data.getAct_name());
            loginInfo.setFigureurl(data.getAct_img());
            Bundle bundle = new Bundle();
            bundle.putSerializable("loginInfo", loginInfo);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the received comment, built from the get_ fields, together with its news item.
     * CommentDetailActivity is given exactly these extra keys and values, so it must read the same
     * names. Like the profile path, this is skipped when ClickUtils.canClick() returns false.
     */
    private void openCommentDetail(CommentOrZanInfo.Data data) {
        if (ClickUtils.canClick()) {
            CommentInfo comment = new CommentInfo();
            comment.setRowkey(data.getGet_pinglun_id());
            comment.setUserid(data.getGet_accid());
            comment.setUsername(data.getGet_name());
            comment.setUserpic(data.getGet_img());
            comment.setContent(data.getGet_pinglun_content());
            comment.setNews_type(data.getNews_type());
            Intent intent = new Intent(context, CommentDetailActivity.class);
            intent.putExtra("comment_data_comment", comment);
            intent.putExtra("comment_data_newsinfo", buildNewsInfo(data));
            intent.putExtra("comment_review_ban", false);
            intent.putExtra("comment_news_type", comment.getNews_type());
            intent.putExtra("show_comment_body", true);
            intent.putExtra("from_message_center", true);
            context.startActivity(intent);
        }
    }

    /**
     * Builds the news item for the detail screen. Without ex_value, only topic, url, rowkey and a
     * single-image list come from the entry's news_ fields. With ex_value, the text is parsed as
     * NewsEntity JSON and its fields are copied.
     */
    private TopNewsInfo buildNewsInfo(CommentOrZanInfo.Data data) {
        TopNewsInfo topNewsInfo = new TopNewsInfo();
        if (TextUtils.isEmpty(data.getEx_value())) {
            topNewsInfo.setTopic(data.getNews_content());
            topNewsInfo.setUrl(data.getNews_url());
            topNewsInfo.setRowkey(data.getNews_key());
            List<Image> list = new ArrayList<>();
            Image image = new Image();
            image.setSrc(data.getNews_img());
            list.add(image);
            topNewsInfo.setMiniimg(list);
        } else {
            try {
                NewsEntity newsDetail = new Gson().fromJson(data.getEx_value(), NewsEntity.class);
                topNewsInfo.setUrl(newsDetail.getUrl());
                topNewsInfo.setTopic(newsDetail.getTopic());
                topNewsInfo.setPreload(newsDetail.getPreload());
                topNewsInfo.setIsadv(newsDetail.getIsadv());
                topNewsInfo.setIstuji(newsDetail.getIstuji());
                topNewsInfo.setPicnums(newsDetail.getPicnums());
                topNewsInfo.setComment_count(newsDetail.getComment_count());
                topNewsInfo.setEast(newsDetail.getEast());
                topNewsInfo.setVideo_link(newsDetail.getVideo_link());
                topNewsInfo.setVideonews(newsDetail.getVideonews());
                // isvideo arrives as text; a non-numeric value throws here, and the catch below
                // then leaves every field after this one unset.
                topNewsInfo.setIsvideo(Integer.parseInt(newsDetail.getIsvideo()));
                topNewsInfo.setVideoalltime(newsDetail.getVideoalltime());
                topNewsInfo.setComment_count(newsDetail.getComment_count());
                topNewsInfo.setRecommendtype(newsDetail.getRecommendtype());
                topNewsInfo.setRowkey(newsDetail.getRowkey());
                topNewsInfo.setMiniimg(newsDetail.getMiniimg());
                topNewsInfo.setLbimg(newsDetail.getLbimg());
                String uId = newsDetail.getDfh_uid();
                // When the news has a dfh_uid, the author fields are copied and east is forced to
                // 1, overriding the value copied earlier.
                if (!TextUtils.isEmpty(uId)) {
                    topNewsInfo.setDfh_uid(uId);
                    topNewsInfo.setDfh_nickname(newsDetail.getDfh_nickname());
                    topNewsInfo.setDfh_headpic(newsDetail.getDfh_headpic());
                    topNewsInfo.setDate(newsDetail.getDate());
                    topNewsInfo.setEast(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return topNewsInfo;
    }

    public void setShowReply(boolean showReply) {
        this.showReply = showReply;
    }

    class CommentViewHolder {
        ImageView avatarView;
        ImageView zanView;
        TextView nicknameView;
        TextView commentView;
        TextView replyView;
        TextView dateView;
        View spaceView;
    }

    /**
     * Captures the row position at bind time but reads items at click time, so the list must still
     * hold that position when the tap arrives.
     */
    private class CommentClickListener implements View.OnClickListener {
        private int position;

        CommentClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Ids not listed here are ignored; every view given this listener in getView has one
            // of these five ids.
            switch (v.getId()) {
                case R.id.tv_nickname:
                case R.id.iv_avatar:
                    openUserProfile(items.get(position));
                    break;
                case R.id.tv_comment:
                case R.id.tv_comment_reply:
                case R.id.tv_date:
                    openCommentDetail(items.get(position));
                    break;
            }
        }
    }
}
