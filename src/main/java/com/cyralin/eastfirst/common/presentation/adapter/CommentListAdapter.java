/*
 * Shows a list of comments that each point to a news article, followed by one extra footer row for
 * loading more. getCount adds that footer after the comments, and getItemViewType sends the footer
 * position to type 0 and all other positions to type 1. getView fills comment rows from the shared
 * comments list. It wires taps that open the commented article, open the comment detail screen, or
 * send a like. The footer reads the hasMore and loadError flags that setComments sets, and asks
 * the LoadMoreListener for the next page. addReview changes one comment in place and refreshes,
 * and the optional user name and avatar overrides replace the values each comment carries.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.util.time.TimeFormatter;
import com.cyralin.eastfirst.AppGlobals;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.request.CommentSender;
import com.cyralin.eastfirst.business.commentary.view.activity.CommentDetailActivity;
import com.cyralin.eastfirst.business.commentary.view.widget.CommentOneView;
import com.cyralin.eastfirst.business.commentary.view.widget.CommentSecondView;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsstream.util.DrawableCache;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.Pageret;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.utils.ClickBlockUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference from the constructor and read by getCount, getItemViewType and getView;
     * after changing its contents a caller must trigger a notify so the rows are rebuilt.
     */
    private List<CommentInfo> comments;

    /**
     * True when the last batch given to setComments had 10 or more entries; the footer then shows
     * the loading layout and requests the next page while it is being bound.
     */
    private boolean hasMore = false;
    /**
     * Set when setComments receives null and cleared by any non-null batch; in the footer it is
     * checked before hasMore, so an error hides the loading state whatever hasMore holds.
     */
    private boolean loadError = false;

    /**
     * Called from footer binding and from a tap on the error footer with no null check, so it must
     * be set before a footer with more data or an error can appear.
     */
    private LoadMoreListener loadMoreListener;

    /**
     * Invoked from the comment entry of each row with no null check, so it must be set before rows
     * can be tapped.
     */
    OnItemClickListener commentClickListener;

    /**
     * When non-empty, these replace the per-comment user name and avatar in every row, for example
     * when all the comments belong to one known user.
     */
    private String userNameOverride;
    private String userPicOverride;

    public CommentListAdapter(Context context, List<CommentInfo> list) {
        this.context = context;
        this.comments = list;

    }

    public void setCommentClickListener(OnItemClickListener onItemClickListener) {
        this.commentClickListener = onItemClickListener;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 覆盖用户名和图标
     *
     * @param usrNameOverride 用户名
     * @param picOverride     图标地址
     */
    public void setUserInfoOverride(String usrNameOverride, String picOverride) {
        this.userNameOverride = usrNameOverride;
        this.userPicOverride = picOverride;
    }

    /**
     * Uses the batch only for its null state and size, not as row data. A batch of 10 gives
     * hasMore true, so the footer asks for more. A batch of 7 gives hasMore false and shows the
     * no-more-data text. A null batch sets loadError and keeps hasMore as it was.
     */
    public void setComments(List<CommentInfo> commentInfoList) {
        if (commentInfoList == null) {
            loadError = true;
        } else {
            loadError = false;
            if (commentInfoList.size() >= 10) {
                hasMore = true;
            } else {
                hasMore = false;
            }
        }
        // Refreshes the rows in every case, so the footer picks up the new flags at once.
        super.notifyDataSetChanged();
    }

    /**
     * Looks for the first comment whose rowkey matches, puts the new reply at the front of its
     * replies, and raises its reply count. If the list is empty, info is null or rowkey is empty,
     * nothing changes and nothing is refreshed. If no row matches, the list is still refreshed.
     */
    public void addReview(String rowkey, CommentInfo info) {
        if (comments != null && comments.size() != 0 && info != null && !TextUtils.isEmpty(rowkey)) {
            for (CommentInfo comment : comments) {
                if (rowkey.equals(comment.getRowkey())) {
                    List<CommentInfo> reviews = comment.getReviews();
                    // A comment with no reply list gets a new one-item list; an existing list gets
                    // the reply at index 0 so the newest is shown first.
                    if (reviews == null) {
                        reviews = new ArrayList<>();
                        reviews.add(info);

                        comment.setReviews(reviews);
                    } else {
                        reviews.add(0, info);
                    }

                    // rev is the count shown in commentNumberText, so 3 becomes 4 and the row
                    // shows 4 after the refresh.
                    comment.setRev(comment.getRev() + 1);

                    // Only the first comment with this rowkey is updated.
                    break;
                }
            }

            super.notifyDataSetChanged();
        }
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is the load-more footer and type 1 is a comment row; ListView keeps a separate
        // recycle pool for each.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the position just past the last comment. With 5 comments, positions 0 to 4
        // are type 1 and position 5 is type 0.
        if (position == comments.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so the footer only appears when at least one
        // comment is present.
        if (comments != null && comments.size() > 0) {
            return comments.size() + 1;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Rows are never looked up through this; getView reads comments by position directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int rowType = getItemViewType(position);
        if (rowType == 0) {//上拉更多
            // A footer view is inflated and its holder attached once; recycled footers reuse the
            // holder from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.load_more, null);

                LoadMoreHolder holder = new LoadMoreHolder();
                holder.loadMoreLayout = convertView.findViewById(R.id.ll_load_more);
                holder.loadMoreErrorText = (TextView) convertView.findViewById(R.id.load_more_error_tv);
                convertView.setTag(holder);
            }

            LoadMoreHolder holder = (LoadMoreHolder) convertView.getTag();
            if (AppGlobals.isNightMode) {
                convertView.setBackgroundResource(R.color.bg_news_night);
                holder.loadMoreErrorText.setTextColor(AppUtils.getColor(R.color.font_list_item_title_night));
            } else {
                convertView.setBackgroundResource(R.color.bg_news_day);
                holder.loadMoreErrorText.setTextColor(AppUtils.getColor(R.color.font_list_item_title_night));
            }

            // In the error state the footer is made clickable, and a tap starts a retry through
            // LoadMoreClickListener.
            if (loadError) {
                holder.loadMoreLayout.setVisibility(View.GONE);
                holder.loadMoreErrorText.setVisibility(View.VISIBLE);
                holder.loadMoreErrorText.setText("");

                convertView.setClickable(true);
                convertView.setEnabled(true);

                convertView.setOnClickListener(new LoadMoreClickListener(holder));
            } else {
                if (hasMore) {
                    holder.loadMoreLayout.setVisibility(View.VISIBLE);
                    holder.loadMoreErrorText.setVisibility(View.GONE);

                    // This runs each time the footer is bound while hasMore is true, not once per
                    // page, until setComments changes the flags.
                    loadMoreListener.onLoadMore();
                } else {
                    holder.loadMoreLayout.setVisibility(View.GONE);
                    holder.loadMoreErrorText.setVisibility(View.VISIBLE);

                    holder.loadMoreErrorText.setText("没有更多数据");
                }

                // Outside the error state the footer is disabled, so taps on the loading or
                // no-more-data footer do nothing.
                convertView.setClickable(false);
                convertView.setEnabled(false);
            }
        } else if (rowType == 1) {
            CommentViewHolder holder;
            // Comment rows inflate their layout and look up every child once; recycled rows get
            // the same holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_personal_dynamic, null);
                holder = new CommentViewHolder();

                holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.root_layout);
                holder.userImage = (ImageView) convertView.findViewById(R.id.iv_usr_images);
                holder.commentImage = (ImageView) convertView.findViewById(R.id.iv_comment_image);
                holder.praiseIcon = (ImageView) convertView.findViewById(R.id.iv_click_praise);
                holder.nickText = (TextView) convertView.findViewById(R.id.tv_nick);
                holder.commentTitleText = (TextView) convertView.findViewById(R.id.tv_comment_title);
                holder.commentTimeText = (TextView) convertView.findViewById(R.id.tv_comment_time);
                holder.praiseNumberText = (TextView) convertView.findViewById(R.id.tv_praise_number);
                holder.commentNumberText = (TextView) convertView.findViewById(R.id.tv_comment_number);

                holder.essayLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment_essay);
                holder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.ll_click_praise);
                holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.ll_click_comment);

                holder.commentOneView = (CommentOneView) convertView.findViewById(R.id.commentOneView);
                holder.commentSecondView = (CommentSecondView) convertView.findViewById(R.id.commentSecondView);

                holder.labelImage = (ImageView) convertView.findViewById(R.id.iv_lable);

                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder) convertView.getTag();
            }

            // Safe by index because type 1 is only returned for positions below comments.size().
            final CommentInfo comment = comments.get(position);
            if (comment != null) {
                final CommentViewHolder finalHolder = holder;
                // This news info is built only to create the CommentSender below, which drives
                // like handling for this row.
                TopNewsInfo newsInfo = new TopNewsInfo();
                newsInfo.setUrl(comment.getPageret().getUrl());
                newsInfo.setTopic(comment.getPageret().getTopic());
                newsInfo.setMiniimg(comment.getPageret().getMiniimg());
                newsInfo.setPreload(comment.getPageret().getPreload());

                // An override avatar wins whenever it is non-empty; otherwise the comment's own
                // picture is loaded, with a default head icon as placeholder.
                String userPic = TextUtils.isEmpty(userPicOverride) ? comment.getUserpic() : userPicOverride;
                ImageLoader.loadImageWithSizeCenter(context, finalHolder.userImage,
                        userPic, R.drawable.headicon_default);

                String nickInfo;
                if (TextUtils.isEmpty(userNameOverride)) {
                    nickInfo = comment.getUsername();
                } else {
                    nickInfo = userNameOverride;
                }
                holder.nickText.setText(nickInfo);

                // These settings are applied on every bind because a recycled row may have been
                // set up for another comment.
                holder.commentOneView.getTextView().setNeedReOnDraw(true);
                holder.commentOneView.getTextView().setMaxLines(6);
                holder.commentOneView.updateTextColor();
                holder.commentOneView.setCommentContent(comment);
                holder.commentOneView.setTextSize(15);
                // The first-level view, the reply view and the root layout all open the comment
                // detail screen through CommentItemClickListener.
                holder.commentOneView.setOnClickListener(new CommentItemClickListener(comment));

                holder.commentSecondView.bindComment(comment, position);
                holder.commentSecondView.setOnClickListener(new CommentItemClickListener(comment));
                holder.commentSecondView.setCommentClickListener(new CommentReplyListener(comment));
                // Expanding replies refreshes the whole list so rows are bound again with the new
                // content.
                holder.commentSecondView.setExpandClickListener(new ExpandRefreshListener());
                holder.commentSecondView.setSkipToCommentDetailClickListener(new SkipToDetailListener());

                holder.rootLayout.setOnClickListener(new CommentItemClickListener(comment));

                // One sender is created per bind and captured by the like handler. When
                // isIntervalExpired is false the comment is marked as liked, so the row shows the
                // liked icon and a further tap only shows a toast.
                final CommentSender sender = new CommentSender(context, newsInfo, "0", null, null);
                boolean canPined = sender.isIntervalExpired(comment);
                if (!canPined) {
                    comment.setToped(true);
                }

                // A zero like count shows no number rather than 0.
                if (comment.getDing() == 0) {
                    finalHolder.praiseNumberText.setText("");
                } else {
                    finalHolder.praiseNumberText
                            .setText(comment.getDing() + "");
                }
                // Four styles come from liked state and night mode: liked rows use the liked icon
                // and a red count, and other rows use the plain icon and a grey count.
                if (comment.isToped()) {
                    if (AppGlobals.isNightMode) {
                        finalHolder.praiseIcon
                                .setImageResource(R.drawable.user_comment_has_zan_night);
                        finalHolder.praiseNumberText.setTextColor(Color
                                .parseColor("#B03A3E"));
                    } else {
                        finalHolder.praiseIcon
                                .setImageResource(R.drawable.user_comment_has_zan_day);
                        finalHolder.praiseNumberText.setTextColor(Color
                                .parseColor("#F44B50"));
                    }
                } else {
                    if (AppGlobals.isNightMode) {
                        finalHolder.praiseIcon
                                .setImageResource(R.drawable.user_comment_zan_night);
                        finalHolder.praiseNumberText.setTextColor(Color
                                .parseColor("#6E6E6E"));
                    } else {
                        finalHolder.praiseIcon.setImageResource(R.drawable.user_comment_zan_day);
                        finalHolder.praiseNumberText.setTextColor(Color
                                .parseColor("#999999"));
                    }
                }

                // The first thumbnail of the commented article is shown. The image view is hidden
                // when the list is missing or empty, or when the first src is empty.
                String temp = null;
                List<Image> imagesList = comment.getPageret()
                        .getMiniimg();

                if (imagesList != null && imagesList.size() > 0) {
                    temp = imagesList.get(0).getSrc();
                }
                if (!TextUtils.isEmpty(temp)) {
                    ImageLoader.loadImageFitCenter(context, finalHolder.commentImage, temp);
                    finalHolder.commentImage.setVisibility(View.VISIBLE);
                } else {
                    finalHolder.commentImage.setVisibility(View.GONE);
                }
                finalHolder.commentTitleText.setText(comment.getPageret()
                        .getTopic());
                finalHolder.commentTimeText.setText(TimeFormatter.formatTime(comment
                        .getCts()));

                // As with likes, zero replies shows no number.
                if (comment.getRev() == 0) {
                    finalHolder.commentNumberText.setText("");
                } else {
                    finalHolder.commentNumberText.setText(comment.getRev()
                            + "");
                }

                // Only a quality value of exactly "1" shows the label; any other value, including
                // null, hides it.
                String temp2 = comment.getQuality();
                if ("1".equals(temp2)) {
                    holder.labelImage.setVisibility(View.VISIBLE);
                } else {
                    holder.labelImage.setVisibility(View.GONE);
                }

                // Opens the commented article when taps are not rate-limited and its URL is not
                // blocked. The target screen is chosen in order: isvideo 1 gives video, then
                // istopic 1 a special topic, then istuji 1 a gallery, then news_type "5" the
                // type-5 page, and otherwise plain news. An article that is both video and topic
                // therefore opens as video.
                holder.essayLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isClickAllowed() && !ClickBlockUtils.isNewsClickBlocked(comment.getPageret().getUrl())) {
                            ClickLogger.reportClick("", "");
                            // The full news info is rebuilt from the comment's page data because
                            // the one built during binding holds only a few fields.
                            TopNewsInfo topNewsInfo = new TopNewsInfo(
                                    comment.getPageret().getDate(), 0,
                                    comment.getPageret().getLbimg(), comment
                                    .getPageret().getMiniimg(), comment
                                    .getPageret().getMiniimg().size(), "",
                                    comment.getPageret().getSource(), "", comment
                                    .getPageret().getTopic(), comment
                                    .getPageret().getType(), comment
                                    .getPageret().getUrl(), 0, 0,
                                    0, 0, "-1", "", 2);
                            topNewsInfo.setVideo_link(comment.getPageret().getVideo_link());
                            topNewsInfo.setVideonews(comment.getPageret().getVideonews() + "");
                            topNewsInfo.setVideoalltime(comment.getPageret().getVideoalltime());
                            topNewsInfo.setComment_count(comment.getPageret().getComment_count());
                            topNewsInfo.setIssptopic(comment.getPageret().getIstopic());
                            topNewsInfo.setIstuji(comment.getPageret().getIstuji());
                            topNewsInfo.setPicnums(comment.getPageret().getPicnums());
                            topNewsInfo.setIsoriginal(comment.getPageret().getIsoriginal());

                            int videoNews = comment.getPageret().getIsvideo();
                            String temp = comment.getPageret().getDfh_id();
                            // A non-empty dfh_id marks the news with east 1 and copies the author
                            // name, avatar and id.
                            if (!TextUtils.isEmpty(temp)) {
                                topNewsInfo.setEast(1);
                                topNewsInfo.setDfh_nickname(comment.pageret.getDfh_name());
                                topNewsInfo.setDfh_headpic(comment.pageret.getDfh_img());
                                topNewsInfo.setDfh_uid(temp);
                            }
                            if (1 == videoNews) {
                                topNewsInfo.setFilesize(comment.getPageret().getFilesize());
                                NewsNavigator.openVideoNews(context, topNewsInfo, true, position + "", topNewsInfo.getType(), "person_center", false);
                            } else if (topNewsInfo.getIssptopic() == 1) {
                                NewsNavigator.openSpecialTopic(context, topNewsInfo, position + "", topNewsInfo.getType(), "person_center");
                            } else if (1 == comment.getPageret().getIstuji()) {
                                NewsNavigator.openGallery(context, topNewsInfo, position + "", topNewsInfo.getType(), "person_center");
                            } else {
                                if ("5".equals(comment.getNews_type())) {
                                    NewsNavigator.openNewsOfType5(context, topNewsInfo, topNewsInfo.getType(), "person_center");
                                } else {
                                    NewsNavigator.openNews(context, topNewsInfo, topNewsInfo.getType(), "person_center");
                                }
                            }
                        }
                    }
                });

                // Likes run through checks in order. A blocked aid does nothing. An already liked
                // comment shows a toast, and a logged-out user is told to log in. Otherwise the
                // like is recorded.
                finalHolder.praiseLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ClickLogger.reportClick("", "");
                        if (!ClickBlockUtils.isNewsLinkBlocked(comment.getAid())) {
                            if (comment.isToped()) {
                                MToast.showToast(context,
                                        R.string.you_have_toped,
                                        Toast.LENGTH_SHORT);
                            } else if (!AccountManager.getInstance(context).isOnLine()) {
                                MToast.showToast(context,
                                        R.string.zan_after_login,
                                        Toast.LENGTH_SHORT);
                            } else {
                                // The count and icon change in this row before the request is
                                // sent, without a list refresh. A comment at 0 likes shows 1 at
                                // once and is marked liked, so a second tap hits the already-liked
                                // toast.
                                comment.setDing(comment.getDing() + 1);
                                comment.setToped(true);
                                if (AppGlobals.isNightMode) {
                                    finalHolder.praiseIcon
                                            .setImageResource(R.drawable.user_comment_has_zan_night);
                                    finalHolder.praiseNumberText.setText(comment
                                            .getDing() + "");
                                    finalHolder.praiseNumberText.setTextColor(Color
                                            .parseColor("#B03A3E"));
                                } else {
                                    finalHolder.praiseIcon
                                            .setImageResource(R.drawable.user_comment_has_zan_day);
                                    finalHolder.praiseNumberText.setText(comment
                                            .getDing() + "");
                                    finalHolder.praiseNumberText
                                            .setTextColor(Color.parseColor("#F44B50"));
                                }
                                // After sending, a message with code -5 carrying the changed
                                // comment is posted on NotifyHub for other subscribers.
                                sender.send(context, comment, comment.getNews_type(), null);
                                NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
                                notifyMsgEntity.setCode(-5);
                                notifyMsgEntity.setData(comment);
                                NotifyHub.getInstance().post(notifyMsgEntity);
                            }
                        }
                    }

                });

                holder.commentLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The host decides what a tap on the comment entry does and gets the view
                        // and this row's comment.
                        commentClickListener.onClick(v, comment);

                        ClickLogger.reportClick("", "");
                    }
                });



                // Night mode dims both images to 0.8 alpha, and day mode resets them to 1.0
                // because the view may be recycled. The quality label drawable comes from the
                // shared cache.
                if (AppGlobals.isNightMode) {
                    ViewHelper.setAlpha(holder.userImage, 0.8f);
                    ViewHelper.setAlpha(holder.commentImage, 0.8f);

                    holder.labelImage.setImageDrawable(DrawableCache.getCachedDrawable(R.drawable.quality_comment_label_night));
                } else {
                    ViewHelper.setAlpha(holder.userImage,
                            1.0f);
                    ViewHelper.setAlpha(holder.commentImage,
                            1.0f);
                    holder.labelImage.setImageDrawable(DrawableCache.getCachedDrawable(R.drawable.quality_comment_label));
                }
            }
        } else {
            convertView = null;
        }
        return convertView;
    }

    /**
     * Builds a cut-down news info with topic, URL, video link, picture count, preload 2 and at
     * most one thumbnail. It starts CommentDetailActivity with the comment, that info, replies
     * allowed (ban 0), the news type and display flags. If the page data is null, the news info is
     * sent with no fields set.
     */
    private void openCommentDetail(CommentInfo comment) {
        ClickLogger.reportClick("", "");
        TopNewsInfo newsInfo = new TopNewsInfo();
        Pageret pageret = comment.getPageret();
        if (pageret != null) {
            newsInfo.setTopic(pageret.getTopic());
            newsInfo.setUrl(pageret.getUrl());
            newsInfo.setVideo_link(pageret.getVideo_link());
            newsInfo.setPicnums(pageret.getPicnums());
            newsInfo.setPreload(2);

            List<Image> minimgs = comment.getPageret().getMiniimg();
            if (minimgs != null && minimgs.size() > 0) {
                // A new Image copies only the src of the first thumbnail, so the detail screen
                // gets a one-item list whatever the source holds.
                List<Image> listImage = new ArrayList<>();
                Image image = new Image();
                image.setSrc(minimgs.get(0).getSrc());
                listImage.add(image);
                newsInfo.setMiniimg(listImage);
            }
        }

        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("comment_data_comment", comment);
        intent.putExtra("comment_data_newsinfo", newsInfo);
        intent.putExtra("comment_review_ban", 0);
        intent.putExtra("comment_news_type", comment.getNews_type());
        intent.putExtra("show_comment_body", true);
        intent.putExtra("from_message_center", false);

        context.startActivity(intent);
    }


    /**
     * Rebinds the whole list when a reply view is expanded or collapsed.
     */
    private class ExpandRefreshListener implements CommentSecondView.OnExpandClickListener {
        @Override
        public void onExpand() {
            notifyDataSetChanged();
        }
    }

    /**
     * Opens the detail screen for the comment given by the reply view, not one captured at bind
     * time.
     */
    private class SkipToDetailListener implements CommentSecondView.OnSkipToDetailListener {
        @Override
        public void onSkipToDetail(CommentInfo commentInfo) {
            openCommentDetail(commentInfo);
        }
    }

    /**
     * Ignores the comment and position passed by the reply view and always opens the top-level
     * comment captured when the row was bound.
     */
    private class CommentReplyListener implements CommentSecondView.OnCommentClickListener {
        private CommentInfo commentInfo;

        CommentReplyListener(final CommentInfo commentInfo) {
            this.commentInfo = commentInfo;
        }

        @Override
        public void onCommentClick(CommentInfo comment, int pos) {
            openCommentDetail(commentInfo);
        }
    }

    /**
     * Opens comment detail unless the commented article's URL is on the click block list.
     */
    private class CommentItemClickListener implements View.OnClickListener {
        private CommentInfo commentInfo;

        CommentItemClickListener(final CommentInfo commentInfo) {
            this.commentInfo = commentInfo;
        }

        @Override
        public void onClick(View v) {
            if (!ClickBlockUtils.isNewsClickBlocked(commentInfo.getPageret().getUrl())) {
                openCommentDetail(commentInfo);
            }
        }
    }

    /**
     * Holds each comment row's child views, looked up once at inflation and reused on every later
     * bind of that view.
     */
    public class CommentViewHolder {
        LinearLayout rootLayout; // 根布局
        CommentOneView commentOneView; // 评论1
        CommentSecondView commentSecondView; // 评论2

        LinearLayout commentLayout, essayLayout, praiseLayout; // 评论入口， 文章入口,点赞入口
        TextView nickText; // 昵称
        ImageView userImage; // 用户头像
        TextView commentTitleText; // 所评论的新闻标题
        TextView commentTimeText; // 评论时间
        ImageView commentImage; // 所评论的新闻标题图片
        ImageView praiseIcon; // 点赞图标
        TextView praiseNumberText; // 点赞数
        TextView commentNumberText; // 评论数
        ImageView labelImage; // 精品标签
    }

    /**
     * The footer's way to request the next page; the footer state only changes when setComments is
     * called again.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * Footer child views: the loading layout and the text used for both the error and no-more-data
     * states.
     */
    class LoadMoreHolder {
        View loadMoreLayout;
        TextView loadMoreErrorText;
    }

    /**
     * On tap the footer switches to the loading layout and requests the page again. loadError
     * stays set until setComments clears it, so a rebind before then shows the error footer again.
     */
    class LoadMoreClickListener implements View.OnClickListener {
        LoadMoreHolder holder;

        LoadMoreClickListener(LoadMoreHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            holder.loadMoreLayout.setVisibility(View.VISIBLE);
            holder.loadMoreErrorText.setVisibility(View.GONE);

            loadMoreListener.onLoadMore();
        }
    }

}
