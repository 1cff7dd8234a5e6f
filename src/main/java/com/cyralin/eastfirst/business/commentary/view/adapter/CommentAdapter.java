/*
 * Backs a sticky-header comment ListView by holding a list of CommentInfo, grouping rows by each
 * comment's commentFlag for the floating headers, and binding each row's avatar, name, time, text,
 * like count, reply count and nested replies. Callers change the shared list through
 * appendReviews, addTopComment, updateLikeCount and addReply, and each of these redraws the list;
 * topNewsInfo and reviewBan come from those loads and are passed on to the detail and feedback
 * screens. Row taps go through inner listener classes, either to replyTo, which scrolls the list
 * and fills the injected CommentInputController, or to activities for a user page, comment detail
 * or feedback. A like is applied locally first and then reported to the OnItemClickListener.
 */
package com.cyralin.eastfirst.business.commentary.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.common.util.time.TimeFormatter;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.commentary.bean.CommentAtInfo;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.bean.ReviewInfo;
import com.cyralin.eastfirst.business.commentary.request.CommentSender;
import com.cyralin.eastfirst.business.commentary.view.activity.CommentDetailActivity;
import com.cyralin.eastfirst.business.commentary.view.widget.CommentOneView;
import com.cyralin.eastfirst.business.commentary.view.widget.CommentSecondView;
import com.cyralin.eastfirst.business.commentary.view.widget.CustomEllipseEndTextView;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.presentation.bonus2.CommentInputController;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.common.view.activity.FeedBackErrorActivity;
import com.cyralin.eastfirst.common.view.activity.PersonageCentreActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.stickylistheaders.StickyListHeadersAdapter;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论adatper
 */
public class CommentAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * Used to inflate rows, load avatars, read display metrics, show toasts and start every
     * activity opened from a row.
     */
    private Context context;
    /**
     * The constructor copies the given elements into this list, so later changes to the caller's
     * list are not seen here; all mutators work on this list only.
     */
    private List<CommentInfo> comments = new ArrayList<>();

    /**
     * Stays null until appendReviews or addTopComment runs; it is handed to CommentSender in each
     * bind and to the detail and feedback screens.
     */
    private TopNewsInfo topNewsInfo;

    /**
     * Receives a like tap only after the count and liked flag have already been updated locally.
     */
    private OnItemClickListener clickListener;

    /**
     * May stay null, in which case replyTo only scrolls and no input panel opens.
     */
    private CommentInputController inputPanel;

    /**
     * Only used by replyTo to scroll the tapped row into view.
     */
    private ListView listView;

    /**
     * Ban value from the latest appendReviews, forwarded to the detail screen as
     * comment_review_ban; it stays 0 until the first load.
     */
    private int reviewBan = 0;

    /**
     * Forwarded to the input panel when replying and to the detail screen; setNewsType can replace
     * it after construction.
     */
    private String newsType;

    /**
     * Notified when the "more" text is tapped; the adapter itself does not call
     * notifyDataSetChanged there, so the listener decides how the list is redrawn.
     */
    private ExpandedListener expandListener;

    /**
     * When set, it takes over opening the detail screen from the built-in openCommentDetail.
     */
    private OpenDetailListener openDetailListener;

    /**
     * A null list leaves the adapter empty; listView must be non-null because replyTo scrolls it
     * without a check.
     */
    public CommentAdapter(Context context, List<CommentInfo> list, String newsType, ListView listView) {
        this.context = context;
        this.newsType = newsType;
        this.listView = listView;
        if (list != null) {
            comments.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when addTopComment or addReply-driven redraws insert
        // rows ahead of an item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindItemView(position, convertView, parent);
    }

    @Override
    public long getHeaderId(int position) {
        // The sticky header library groups adjacent rows with the same id under one header, so
        // flags 1,1,2,2 give two headers; the list must keep equal flags contiguous for that to
        // hold.
        return comments.get(position).getCommentFlag();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return bindHeaderView(position, convertView, parent);
    }

    /**
     * 绑定普通item视图
     */
    private View bindItemView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // Standard holder reuse: the view lookups run only when a row is first inflated, and
        // recycled rows read the holder back from their tag.
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_newsdetail_comment, parent, false);
            holder.lineView = convertView.findViewById(R.id.line);
            holder.backgroundLayout = (RelativeLayout) convertView.findViewById(R.id.layout_bg);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.commentIcon = (ImageView) convertView.findViewById(R.id.iv_comment);
            holder.zanIcon = (ImageView) convertView.findViewById(R.id.iv_zan);
            holder.usernameView = (TextView) convertView.findViewById(R.id.tv_username);
            holder.moreView = (TextView) convertView.findViewById(R.id.tv_more);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.commentCountView = (TextView) convertView.findViewById(R.id.tv_comment_number);
            holder.zanCountView = (TextView) convertView.findViewById(R.id.tv_zan_number);
            holder.addOneView = (TextView) convertView.findViewById(R.id.tv_add_one);
            holder.replyView = (TextView) convertView.findViewById(R.id.tv_comment_reply);
            holder.commentView = (CommentOneView) convertView.findViewById(R.id.commentOneView);
            holder.secondCommentView = (CommentSecondView) convertView.findViewById(R.id.commentSecondView);
            holder.labelIcon = (ImageView) convertView.findViewById(R.id.iv_lable);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }

        final CommentInfo comment = comments.get(position);
        ImageLoader.loadImage(context, holder.avatarView,
                comment.getUserpic(), R.drawable.image_user_default);
        holder.usernameView.setText(comment.getUsername());
        holder.timeView.setText(TimeFormatter.formatTime(comment.getCts()));
        holder.commentView.setCommentContent(comment);
        holder.commentView.setTextSize(15);
        // A count of zero shows an empty label instead of "0"; the reply count below follows the
        // same rule.
        if (comment.getDing() == 0) {
            holder.zanCountView.setText("");
        } else {
            holder.zanCountView.setText(comment.getDing() + "");
        }
        if (comment.getRev() > 0) {
            holder.commentCountView.setText(comment.getRev() + "");
        } else {
            holder.commentCountView.setText("");
        }
        // The position is passed on so the nested view can hand it back through ReplyClickListener
        // for scrolling.
        holder.secondCommentView.bindComment(comment, position);

        CustomEllipseEndTextView textView = holder.commentView.getTextView();
        // The line count is cached on the comment, and 0 means it has not been measured yet. It is
        // measured at the screen width minus 75dp, e.g. a 1080px screen at density 3 gives 1080 -
        // 225 = 855px AT_MOST, and is measured only once per comment.
        int commnetTextLine = comment.getCommnetTextLine();
        if (commnetTextLine == 0) {
            float density = context.getResources().getDisplayMetrics().density;
            int measuredWidth = ScreenUtils.getScreenWidth(context) - (int) (75 * density);
            textView.measure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            commnetTextLine = textView.getLineCount();
            comment.setCommnetTextLine(commnetTextLine);
        }
        // Collapsed comments longer than six lines are cut to six and show "more". For example, 9
        // lines gives 6 lines plus "more", 4 lines shows all 4 lines, and an expanded comment
        // always shows its full cached count.
        if (comment.isExpand()) {
            holder.moreView.setVisibility(View.GONE);
            textView.setMaxLines(commnetTextLine);
        } else {
            if (commnetTextLine > 6) {
                textView.setMaxLines(6);
                holder.moreView.setVisibility(View.VISIBLE);
            } else {
                textView.setMaxLines(commnetTextLine);
                holder.moreView.setVisibility(View.GONE);
            }
        }
        // The liked flag is recomputed on every bind as the inverse of
        // CommentSender.isIntervalExpired, so it replaces any value set earlier, including one set
        // by a like tap.
        CommentSender sender = new CommentSender(context, topNewsInfo, "0", null, null);
        boolean intervalExpired = sender.isIntervalExpired(comment);
        comment.setToped(!intervalExpired);

        // Only a quality value of exactly "1" shows the label icon; any other value, including
        // null, hides it.
        if ("1".equals(comment.getQuality())) {
            holder.labelIcon.setVisibility(View.VISIBLE);
        } else {
            holder.labelIcon.setVisibility(View.GONE);
        }

        // Listeners are rebuilt on every bind because rows are recycled, so each one must capture
        // the comment and position currently shown.
        holder.avatarView.setOnClickListener(new PersonalCentreClickListener(comment));
        holder.usernameView.setOnClickListener(new PersonalCentreClickListener(comment));
        holder.commentCountView.setOnClickListener(new CommentCountClickListener(comment, position));
        holder.zanIcon.setOnClickListener(new ZanClickListener(comment, holder.zanIcon, holder.zanCountView, holder.addOneView));
        holder.replyView.setOnClickListener(new FeedbackClickListener(comment));

        // Type 1 is a tap on the row background and type 2 a tap on the nested-reply block; both
        // reply to the top-level comment and differ only in the click report.
        holder.backgroundLayout.setOnClickListener(new CommentItemClickListener(comment, position, 1));
        holder.secondCommentView.setOnClickListener(new CommentItemClickListener(comment, position, 2));

        holder.secondCommentView.setNickNameClickListener(new NickNameClickListener());
        holder.secondCommentView.setCommentClickListener(new ReplyClickListener(comment));
        holder.secondCommentView.setExpandClickListener(new ExpandClickListener());
        holder.secondCommentView.setSkipToCommentDetailClickListener(new SkipToDetailClickListener());

        // The tap sets expand on the model, so the six-line cut is skipped on the next bind; the
        // click is reported only when an expandListener exists.
        holder.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comment.setExpand(true);
                if (expandListener != null) {
                    ClickLogger.reportClick("", null);
                    expandListener.onExpanded();
                }
            }
        });

        // Theming runs last because applyItemTheme reads isToped, which was set just above.
        holder.commentView.updateTextColor();
        holder.secondCommentView.applyTheme();
        applyItemTheme(comment, holder);

        return convertView;
    }

    /**
     * 绑定头item视图，悬浮用
     */
    private View bindHeaderView(int position, View convertView, ViewGroup parent) {
        // Same holder reuse as for items, applied to the floating group header.
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_newsdetail_comment_title_suspend, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.divider = convertView.findViewById(R.id.view_gap);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        // Header colours follow the global night-mode flag and are re-applied on every bind, so a
        // theme switch shows after the next redraw.
        if (AppState.nightMode) {
            holder.divider.setBackgroundColor(ResourceCache.getCachedColor(R.color.blue_night));
            holder.titleView.setTextColor(ResourceCache.getCachedColor(R.color.text_color6));
        } else {
            holder.divider.setBackgroundColor(ResourceCache.getCachedColor(R.color.main_red_day));
            holder.titleView.setTextColor(ResourceCache.getCachedColor(R.color.color_0));
        }

        int commentFlag = comments.get(position).getCommentFlag();
        if (commentFlag == 1) {
            holder.titleView.setText("");
        } else {
            holder.titleView.setText("");
        }
        return convertView;
    }

    /**
     * 设置点击事件（点赞）
     */
    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置新闻类型
     */
    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    /**
     * 设置评论输入面板
     */
    public void setInputPanel(CommentInputController inputPanel) {
        this.inputPanel = inputPanel;
    }

    /**
     * 应用item主题
     */
    private void applyItemTheme(CommentInfo comment, ItemHolder holder) {
        // Day and night palettes for a row; the like icon and count colour also depend on isToped,
        // so a liked comment shows the filled icon in the accent colour.
        if (AppState.nightMode) {
            holder.lineView.setBackgroundColor(ResourceCache.getCachedColor(R.color.color_292929));
            holder.backgroundLayout.setBackgroundColor(ResourceCache.getCachedColor(R.color.main_red_night));
            ViewHelper.setAlpha(holder.avatarView, 0.7f);
            holder.commentIcon.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.user_comment_write_night));
            if (comment.isToped()) {
                holder.zanIcon.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.user_comment_has_zan_night));
                holder.zanCountView.setTextColor(ResourceCache.getCachedColor(R.color.main_blue_night));
            } else {
                holder.zanIcon.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.user_comment_zan_night));
                holder.zanCountView.setTextColor(ResourceCache.getCachedColor(R.color.color_6a6a6a));
            }
            holder.moreView.setTextColor(ResourceCache.getCachedColor(R.color.main_blue_night));
            holder.usernameView.setTextColor(ResourceCache.getCachedColor(R.color.color_6a6a6a));
            holder.timeView.setTextColor(ResourceCache.getCachedColor(R.color.color_3));
            holder.replyView.setTextColor(ResourceCache.getCachedColor(R.color.color_3));
            holder.commentCountView.setTextColor(ResourceCache.getCachedColor(R.color.color_6a6a6a));
            holder.labelIcon.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.quality_comment_label_night));
        } else {
            holder.lineView.setBackgroundColor(ResourceCache.getCachedColor(R.color.day_line));
            holder.backgroundLayout.setBackgroundColor(ResourceCache.getCachedColor(R.color.bg_news));
            ViewHelper.setAlpha(holder.avatarView, 1f);
            holder.commentIcon.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.user_comment_write_day));
            if (comment.isToped()) {
                holder.zanIcon.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.user_comment_has_zan_day));
                holder.zanCountView.setTextColor(ResourceCache.getCachedColor(R.color.main_red_day));
            } else {
                holder.zanIcon.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.user_comment_zan_day));
                holder.zanCountView.setTextColor(ResourceCache.getCachedColor(R.color.color_9));
                holder.zanCountView.setTextColor(ResourceCache.getCachedColor(R.color.color_7));
            }
            holder.moreView.setTextColor(ResourceCache.getCachedColor(R.color.color_576b93));
            holder.usernameView.setTextColor(ResourceCache.getCachedColor(R.color.color_4));
            holder.timeView.setTextColor(ResourceCache.getCachedColor(R.color.color_7));
            holder.replyView.setTextColor(ResourceCache.getCachedColor(R.color.color_7));
            holder.commentCountView.setTextColor(ResourceCache.getCachedColor(R.color.color_7));
            holder.labelIcon.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.quality_comment_label));
        }
    }

    /**
     * 追加评论列表
     */
    public void appendReviews(ReviewInfo review, boolean needHot) {
        // A null review is ignored. Hot comments are appended before regular ones only when
        // needHot is set, e.g. 2 hot and 10 regular rows add 12 rows after the existing ones.
        // reviewBan and topNewsInfo are replaced by the new response.
        if (review != null && comments != null) {
            reviewBan = review.getIsban();
            if (needHot && review.getHotsdata() != null) {
                comments.addAll(review.getHotsdata());
            }
            if (review.getData() != null) {
                comments.addAll(review.getData());
            }
            topNewsInfo = review.getTopNewsInfo();
            super.notifyDataSetChanged();
        }
    }

    /**
     * 清空评论列表
     */
    public void clearComments() {
        // Only empties the list and triggers no redraw, so the ListView keeps its old rows until a
        // later notify.
        if (comments != null) {
            comments.clear();
        }
    }

    /**
     * 将评论插入到commentFlag为1的分组最前端
     */
    public void addTopComment(CommentInfo comment, TopNewsInfo news) {
        // Puts the new comment at the head of the flag-1 group. For flags [2,2,1,1] it is inserted
        // at index 2, giving [2,2,new,1,1]. An empty list makes it the only row. If no row has
        // flag 1, nothing is inserted, though topNewsInfo is still replaced and the list redrawn.
        if (comment != null && comments != null) {
            if (comments.size() == 0) {
                comment.setCommentFlag(1);
                comments.add(0, comment);
            } else {
                for (int i = 0; i < comments.size(); i++) {
                    if (comments.get(i).getCommentFlag() == 1) {
                        comment.setCommentFlag(1);
                        comments.add(i, comment);
                        break;
                    }
                }
            }
            topNewsInfo = news;
            super.notifyDataSetChanged();
        }
    }

    /**
     * 根据评论ID更新点赞个数
     */
    public void updateLikeCount(CommentInfo comment) {
        // Matches by rowkey and copies only the like count onto the first match; the redraw runs
        // even when no row matches.
        if (comments != null && comments.size() != 0 && comment != null && !TextUtils.isEmpty(comment.getRowkey())) {
            for (CommentInfo temp : comments) {
                if (comment.getRowkey().equals(temp.getRowkey())) {
                    temp.setDing(comment.getDing());
                    break;
                }
            }
            super.notifyDataSetChanged();
        }
    }

    /**
     * 根据评论ID插入二级回复
     *
     * @param rowKey  一级评论ID
     * @param comment 二级回复
     */
    public void addReply(String rowKey, CommentInfo comment) {
        // Finds the first top-level row with this rowkey, puts the reply at the front of its reply
        // list (creating the list when absent) and raises its reply count by one, e.g. 3 to 4.
        // Rows whose own rowkey does not match are not searched inside.
        if (comments != null && comments.size() != 0 && comment != null && !TextUtils.isEmpty(rowKey)) {
            for (CommentInfo temp : comments) {
                if (rowKey.equals(temp.getRowkey())) {
                    List<CommentInfo> reviews = temp.getReviews();

                    if (reviews == null) {
                        List<CommentInfo> reviewsList = new ArrayList<>();
                        reviewsList.add(comment);
                        temp.setReviews(reviewsList);
                    } else {
                        reviews.add(0, comment);//新回复插入列表最前端
                    }

                    int rev = temp.getRev();
                    temp.setRev(rev + 1);
                    break;
                }
            }
            super.notifyDataSetChanged();
        }
    }

    /**
     * 显示点赞后状态
     */
    private void showLikedState(CommentInfo comment, ImageView zanIcon, TextView zanCountView) {
        // Updates the tapped row's views directly so the like shows at once, without rebuilding
        // the whole list.
        if (AppState.nightMode) {
            zanIcon.setImageResource(R.drawable.user_comment_has_zan_night);
            zanCountView.setText(comment.getDing() + "");
            zanCountView.setTextColor(ResourceCache.getCachedColor(R.color.main_blue_night));
        } else {
            zanIcon.setImageResource(R.drawable.user_comment_has_zan_day);
            zanCountView.setText(comment.getDing() + "");
            zanCountView.setTextColor(ResourceCache.getCachedColor(R.color.main_red_day));
        }
    }

    /**
     * 回复某条评论
     *
     * @param comment  一级评论，如果是二级则向上级评论添加
     * @param reply    被回复N级评论，@
     * @param position 位置，用于ListView滚动
     * @param inner    该回复属于内部回复
     */
    private void replyTo(CommentInfo comment, CommentInfo reply, int position, boolean inner) {
        // Scrolls so the row at position + 1 is selected before the input opens. The @ target is
        // built from reply (the comment being answered), while comment stays the top-level owner
        // whose existing @ chain is passed along.
        listView.setSelection(position + 1);
        if (inputPanel != null) {
            CommentAtInfo at = new CommentAtInfo();
            at.setContent(reply.getContent());
            at.setRowkey(reply.getRowkey());
            at.setUserid(reply.getUserid());
            at.setUsername(reply.getUsername());
            at.setUserpic(reply.getUserpic());
            inputPanel.setReplyInfo(newsType, inner, comment.getAt(), at,
                    1, at.getUsername(), comment);
            inputPanel.onCommentClick();
        }
    }

    /**
     * 打开用户个人中心
     */
    private void openPersonalCentre(CommentInfo comment) {
        // The user page receives a LoginInfo filled only with the commenter's id, nickname and
        // avatar, stored under the key "loginInfo".
        Intent intent = new Intent();
        intent.setClass(context, PersonageCentreActivity.class);
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setAccid(comment.getUserid());
        loginInfo.setNickname(comment.getUsername());
        loginInfo.setFigureurl(comment.getUserpic());
        Bundle bundle = new Bundle();
        bundle.putSerializable("loginInfo", loginInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 打开评论详情
     */
    private void openCommentDetail(CommentInfo comment) {
        // The detail screen gets the comment, the current news item, the ban value and the news
        // type, with the comment body and message-centre flags both set to false.
        ClickLogger.reportClick("", comment.getRowkey());
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("comment_data_comment", comment);
        intent.putExtra("comment_data_newsinfo", topNewsInfo);
        intent.putExtra("comment_review_ban", reviewBan);
        intent.putExtra("comment_news_type", newsType);
        intent.putExtra("show_comment_body", false);
        intent.putExtra("from_message_center", false);
        context.startActivity(intent);
    }

    /**
     * 处理内部评论点击事件
     */
    private class CommentItemClickListener implements View.OnClickListener {

        private CommentInfo comment;
        private int position;
        /**
         * 1 means the row background and 2 means the nested-reply block; any other value skips the
         * click report but still replies.
         */
        private int clickType;

        CommentItemClickListener(CommentInfo comment, int pos, int type) {
            this.comment = comment;
            this.position = pos;
            this.clickType = type;
        }

        @Override
        public void onClick(View v) {
            if (1 == clickType) {
                ClickLogger.reportClick("", null);
            } else if (2 == clickType) {
                ClickLogger.reportClick("", null);
            }

            replyTo(comment, comment, position, false);
        }
    }

    /**
     * 处理评论具体内容点击事件
     */
    private class ReplyClickListener implements CommentSecondView.OnCommentClickListener {

        private CommentInfo comment;

        ReplyClickListener(CommentInfo comment) {
            this.comment = comment;
        }

        @Override
        public void onCommentClick(CommentInfo reply, int position) {
            // inner is true here because the tapped reply may be a nested reply rather than the
            // top-level comment held by this listener.
            replyTo(comment, reply, position, true);
        }
    }

    /**
     * 评论用户个人中心点击事件
     */
    private class PersonalCentreClickListener implements View.OnClickListener {

        private CommentInfo comment;

        PersonalCentreClickListener(CommentInfo comment) {
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            openPersonalCentre(comment);
        }
    }

    /**
     * 评论用户点击事件
     */
    private class NickNameClickListener implements CommentSecondView.OnNickNameClickListener {

        @Override
        public void onNickNameClick(CommentInfo reply) {
            // Opens the page of the nested reply's author, not the author of the top-level
            // comment.
            openPersonalCentre(reply);
        }
    }

    /**
     * 点赞点击事件
     */
    private class ZanClickListener implements View.OnClickListener {

        private CommentInfo comment;
        private ImageView zanIcon;
        private TextView zanCountView;

        ZanClickListener(CommentInfo comment, ImageView icon, TextView countView, TextView addTextView) {
            this.comment = comment;
            this.zanIcon = icon;
            this.zanCountView = countView;
        }

        @Override
        public void onClick(View v) {
            // An already liked comment only shows a toast, and a logged-out user is also only
            // shown a toast. Otherwise the count rises locally, e.g. 7 to 8, the comment is marked
            // liked, the views update and the outer listener is told.
            if (comment.isToped()) {
                MToast.showToast(context, R.string.you_have_toped, Toast.LENGTH_SHORT);
            } else {
                if (!AccountManager.getInstance(context).isOnLine()) {
                    MToast.showToast(context, R.string.zan_after_login, Toast.LENGTH_SHORT);
                } else {
                    comment.setDing(comment.getDing() + 1);
                    comment.setToped(true);
                    showLikedState(comment, zanIcon, zanCountView);
                    if (clickListener != null) {
                        clickListener.onClick(v, comment);
                    }
                }
            }
        }
    }

    /**
     * 处理评论点击事件
     */
    private class CommentCountClickListener implements View.OnClickListener {

        private CommentInfo comment;
        private int position;

        CommentCountClickListener(CommentInfo comment, int position) {
            this.comment = comment;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A tap on the reply count opens a reply to the top-level comment, the same as a tap
            // on the row.
            ClickLogger.reportClick("", null);
            replyTo(comment, comment, position, false);
        }
    }

    /**
     * 处理展开评论点击事件
     */
    private class ExpandClickListener implements CommentSecondView.OnExpandClickListener {

        @Override
        public void onExpand() {
            // Expanding nested replies redraws the whole list, so every row is rebound.
            notifyDataSetChanged();
        }
    }

    /**
     * 点击跳转评论详情页面事件
     */
    private class SkipToDetailClickListener implements CommentSecondView.OnSkipToDetailListener {

        @Override
        public void onSkipToDetail(CommentInfo comment) {
            // An external listener takes priority; only when none is set does the adapter start
            // the detail activity itself.
            if (openDetailListener != null) {
                openDetailListener.onOpenDetail(comment, topNewsInfo);
            } else {
                openCommentDetail(comment);
            }
        }
    }

    /**
     * 意见反馈
     */
    private class FeedbackClickListener implements View.OnClickListener {

        private CommentInfo comment;

        public FeedbackClickListener(CommentInfo comment) {
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            // The feedback screen is opened with the current news item and the tapped comment's
            // rowkey, with from_comment set so it can tell the report comes from a comment.
            ClickLogger.reportClick("", "");
            Intent intent = new Intent(context, FeedBackErrorActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("newsInfo", topNewsInfo);
            bundle.putString("type", "null");
            bundle.putString("index", "0");
            bundle.putBoolean("from_comment", true);
            bundle.putString("comment_rowkey", comment.getRowkey());
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * 展开评论点击回调
     */
    public interface ExpandedListener {
        /**
         * Called after a comment is marked expanded; the implementer is responsible for redrawing
         * the list.
         */
        void onExpanded();
    }

    /**
     * 跳转评论详情页面点击回调
     */
    public interface OpenDetailListener {
        /**
         * Receives the tapped comment and the adapter's current news item, which may be null
         * before any load.
         */
        void onOpenDetail(CommentInfo comment, TopNewsInfo news);
    }

    /**
     * 设置展开事件监听器
     */
    public void setExpandListener(ExpandedListener listener) {
        // Passing null makes "more" taps only mark the comment expanded, with no callback.
        expandListener = listener;
    }

    /**
     * 设置打开评论详情页面事件监听器
     */
    public void setOpenDetailListener(OpenDetailListener listener) {
        // Passing null restores the built-in detail activity launch.
        openDetailListener = listener;
    }

    /**
     * 评论列表悬浮头ViewHolder结构
     */
    static class HeaderHolder {
        /**
         * Coloured by night mode in bindHeaderView.
         */
        View divider;
        TextView titleView;
    }

    /**
     * 评论列表Item ViewHolder结构
     */
    static class ItemHolder {
        /**
         * Background colour changes with the theme in applyItemTheme.
         */
        View lineView;
        RelativeLayout backgroundLayout;
        ImageView avatarView;
        ImageView commentIcon;
        ImageView zanIcon;
        TextView moreView;
        TextView usernameView;
        TextView timeView;
        TextView commentCountView;
        TextView zanCountView;
        /**
         * Looked up and passed to ZanClickListener, but binding and theming never touch it.
         */
        TextView addOneView;
        TextView replyView;
        CommentOneView commentView;
        CommentSecondView secondCommentView;
        ImageView labelIcon;
    }
}
