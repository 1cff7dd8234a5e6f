/*
 * Builds the rows of a news detail list: the article body, a bottom ad slot, a comment-count
 * header, individual comments and related-news items in several layouts. Each NewsDetailListInfo
 * carries an integer type and an extra object. getItemViewType turns these into one of eight view
 * types, and getView hands each type to a matching holder class, passing the adapter's context and
 * top-news data. The image mode flag is read in the constructor and again on every
 * notifyDataSetChanged, so row layout follows the current preference and network.
 * updateCommentDing and addReview change comment objects in place and then redraw.
 */
package com.cyralin.eastfirst.business.newsdetail.presentation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyralin.common.device.NetworkUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.ad.NewsAdHelper;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.view.holder.CommentTitleItem;
import com.cyralin.eastfirst.business.newsdetail.view.holder.CommentViewHolder;
import com.cyralin.eastfirst.business.newsdetail.view.holder.HotNoImageViewHolder;
import com.cyralin.eastfirst.business.newsdetail.view.holder.HotspotOneItem;
import com.cyralin.eastfirst.business.newsdetail.view.holder.HotspotThreeItem;
import com.cyralin.eastfirst.business.newsdetail.view.holder.NoImageNewsViewHolder;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailAdView;
import com.cyralin.eastfirst.business.newsstream.data.model.NewsDetailListInfo;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.business.eastmark.newsdetail.NewsDetailPresenter;
import com.cyralin.eastfirst.common.view.ViewContainer;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailAdapter extends BaseAdapter {

    private final Context context;
    private List<NewsDetailListInfo> items;
    private ListView listView;
    private TopNewsInfo topNews;
    private NewsDetailPresenter readingHistory;
    private String channel;
    private int fontSize = 0;               //字体
    /**
     * True only when the "image_mode" preference is on and NetworkUtils reports network type 2 or
     * 0; it turns non-ad related news into the no-image layout.
     */
    private boolean imageMode;
    /**
     * Set the first time a related-news item with newsstyle "0" is typed and never cleared, then
     * passed to the comment-count header, so it only affects headers built after that item has
     * been typed.
     */
    private boolean hasSpecialStyle = false;

    private ViewContainer container;

    public NewsDetailAdapter(Context context, List<NewsDetailListInfo> items,
                             TopNewsInfo topNews, String channel, NewsDetailPresenter readingHistory, ListView listView) {
        this.context = context;
        this.items = items;
        this.topNews = topNews;
        this.channel = channel;
        this.readingHistory = readingHistory;
        this.listView = listView;

        // Must run before the first getItemViewType call, which reads imageMode.
        updateImageMode();
    }

    @Override
    public void notifyDataSetChanged() {
        // Refreshed before super so the redraw that super triggers already uses the current mode.
        updateImageMode();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows; getItem, getItemViewType and getView index the list
        // directly and assume it is non-null and the position is in range.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //0-正文，1-底部广告，2-评论数量，3-评论内容，4-单大图，5-三小图，6-无图，7-热点无图
    @Override
    public int getItemViewType(int position) {
        // Item types 0 to 3 map straight to view types; type 4 is split by its NewsEntity into 4,
        // 5, 6 or 7, and anything else gives -1.
        int type;
        NewsDetailListInfo item = items.get(position);
        switch (item.getType()) {
            case 0:
                type = 0;
                break;
            case 1:
                type = 1;
                break;
            case 2:
                type = 2;
                break;
            case 3:
                type = 3;
                break;
            case 4:
                // Example: newsstyle "1", bigpic not "-1", two mini images, imageMode false gives
                // 4; with three images it gives 5; with imageMode true and a non-ad entity either
                // case gives 6.
                Object obj = item.getExtraObj();
                if (obj instanceof NewsEntity) {
                    NewsEntity news = (NewsEntity) obj;
                    boolean mode = imageMode;
                    // Newsstyle "0" is checked before any image field, so it yields 7 whatever the
                    // images are.
                    if ("0".equals(news.getNewsstyle())) {
                        type = 7;
                        hasSpecialStyle = true;
                    } else if (!"-1".equals(news.getBigpic())) {
                        List<Image> minImage = news.getMiniimg();
                        if (minImage == null || minImage.size() == 0) {
                            type = 6;
                        } else {
                            if (minImage.size() < 3) {
                                // Ads keep their image layout even in image mode.
                                if (mode && !NewsAdHelper.isAd(news)) {
                                    type = 6;
                                } else {
                                    type = 4;
                                }
                            } else {
                                if (mode && !NewsAdHelper.isAd(news)) {
                                    type = 6;
                                } else {
                                    type = 5;
                                }
                            }
                        }
                    } else {
                        type = 6;
                    }
                } else {
                    // -1 matches AdapterView's ignore type, so such rows are not recycled.
                    type = -1;
                }
                break;
            default:
                type = -1;
                break;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Covers view types 0 to 7; -1 lies outside this range.
        return 8;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsDetailListInfo item = items.get(position);
        int itemType = getItemViewType(position);
        switch (itemType) {
            case 0:        //正文
                // The body view comes from the item only when there is no recycled view.
                convertView = resolveView(item, convertView);
                break;
            case 1:        //底部广告位
                // Ignores convertView and always returns the item's own view or a new empty
                // layout.
                convertView = getExtraView(item);
                break;
            case 2:        //评论数量
                convertView = CommentTitleItem.buildView(context, item, convertView, parent, hasSpecialStyle);
                break;
            case 3:        //评论内容
                // Passes the adapter itself so the holder can read its getters.
                convertView = CommentViewHolder.getCommentView(context, position, item, this, convertView, parent);
                break;
            case 4:        //单大图
                convertView = HotspotOneItem.buildView(context, item, topNews, convertView, parent);
                break;
            case 5:        //三小图
                convertView = HotspotThreeItem.buildView(context, item, topNews, convertView, parent);
                break;
            case 6:        //无图
                convertView = NoImageNewsViewHolder.getNoImageNewsView(context, item, topNews, convertView, parent);
                break;
            case 7:        //热点无图
                convertView = HotNoImageViewHolder.getHotNoImageView(context, item, topNews, convertView, parent);
                break;
            // For -1 the convertView is returned unchanged.
            default:
                break;
        }
        return convertView;
    }

    /**
     * 获取view从缓存或实例化方式
     */
    private View getExtraView(NewsDetailListInfo item) {
        if (item != null) {
            Object object = item.getExtraObj();
            if (object instanceof View) {
                if (object instanceof NewsDetailAdView) {
                    NewsDetailAdView adView = (NewsDetailAdView) object;
                    // An ad view is given itself as its container before it is returned.
                    adView.setContainer(adView);
                }
                return (View) object;
            }
        }
        // A missing item or a non-View extra object gives an empty LinearLayout, so the list
        // always gets a view.
        return new LinearLayout(context);
    }

    /**
     * 判断view从缓存或实例化方式
     */
    private View resolveView(NewsDetailListInfo item, View convertView) {
        View view;
        // A recycled view is reused as is. Otherwise the item's View is used when it carries one.
        if (convertView == null) {
            if (item != null) {
                Object object = item.getExtraObj();
                if (object instanceof View) {
                    view = (View) object;
                } else {
                    view = new LinearLayout(context);
                }
            } else {
                view = new LinearLayout(context);
            }
        } else {
            view = convertView;
        }
        return view;
    }

    /**
     * 更新无图模式
     */
    private void updateImageMode() {
        // NetworkUtils.getNetworkType is called twice, once per accepted value.
        imageMode = NewsPreferences.getBoolean(context, "image_mode", false)
                && (NetworkUtils.getNetworkType(context) == 2 || NetworkUtils.getNetworkType(context) == 0);
    }

    public void setContainer(ViewContainer container) {
        this.container = container;
    }

    public ViewContainer getContainer() {
        return container;
    }

    public void updateCommentDing(CommentInfo commentInfo) {
        // Returns without redrawing on an empty list, a null comment or a blank rowkey.
        if (this.items == null || this.items.size() == 0 || commentInfo == null || TextUtils.isEmpty(commentInfo.getRowkey())) {
            return;
        }
        // Only the first comment with the same rowkey is updated.
        for (NewsDetailListInfo item : this.items) {
            if (item != null && item.getExtraObj() instanceof CommentInfo) {
                CommentInfo oldComment = (CommentInfo) item.getExtraObj();
                if (commentInfo.getRowkey().equals(oldComment.getRowkey())) {
                    oldComment.setDing(commentInfo.getDing());
                    break;
                }
            }
        }
        // Redraws even when no comment matched.
        notifyDataSetChanged();
    }

    public void addReview(String rowkey, CommentInfo review) {
        if (this.items == null || this.items.size() == 0 || review == null || TextUtils.isEmpty(rowkey)) {
            return;
        }
        // Finds the first comment whose rowkey equals the given one and adds the reply to it.
        for (NewsDetailListInfo item : this.items) {
            if (item != null && item.getExtraObj() instanceof CommentInfo) {
                CommentInfo oldComment = (CommentInfo) item.getExtraObj();
                if (rowkey.equals(oldComment.getRowkey())) {
                    List<CommentInfo> reviews = oldComment.getReviews();
                    // A comment with no reply list gets a new one holding the reply; an existing
                    // list gets the reply at index 0, so the newest reply comes first.
                    if (reviews == null) {
                        reviews = new ArrayList<>();
                        reviews.add(review);
                        oldComment.setReviews(reviews);
                    } else {
                        reviews.add(0, review);
                    }
                    // The reply count goes up by one for each added reply, e.g. 3 becomes 4.
                    oldComment.setRev(oldComment.getRev() + 1);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setFontSize(int fontSize) {
        // Only stored here and read back through getFontSize.
        this.fontSize = fontSize;
    }

    public Context getContext() {
        return context;
    }

    public NewsDetailPresenter getReadingHistory() {
        return readingHistory;
    }

    public ListView getListView() {
        return listView;
    }

    public TopNewsInfo getTopNews() {
        return topNews;
    }

    public int getFontSize() {
        return fontSize;
    }

    public String getChannel() {
        return channel;
    }
}
