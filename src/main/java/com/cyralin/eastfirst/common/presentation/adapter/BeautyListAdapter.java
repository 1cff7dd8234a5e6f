/*
 * Feeds a ListView with picture-gallery entries (BeautyInfo) plus one trailing footer row, and
 * wires each row's praise, trample, favorite and share buttons. The constructor and appendData
 * fill one shared list and set the hasMore and noMoreData flags. getView reads those flags to draw
 * the footer, which asks the OnLoadMoreListener for the next page. Rows read and write three
 * stores: the ReportManager caches for praise and trample, the DayPreferences list of opened URLs,
 * and FavoritesManager. Sharing runs prepareShare, then shareOrLogin, then either the share dialog
 * or a one-time login tip whose cancel button falls through to the same dialog.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.device.DeviceUtils;
import com.cyralin.common.storage.DayPreferences;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.ContextHolder;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog2;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog3;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.BeautyInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.net.report.ReportManager;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.common.view.activity.BeautyWebActivity;
import com.cyralin.eastfirst.common.view.widget.CircularImage;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.dialog.ShareLoginTipDialog;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.preference.FirstRunPreference;
import com.cyralin.eastfirst.utils.ActivityStack;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.cyralin.eastfirst.utils.helper.FavoritesManager;
import com.nineoldandroids.view.ViewHelper;
import com.toutiao.yangtse.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 美女栏目列表适配器
 */
public class BeautyListAdapter extends BaseAdapter {

    /**
     * Backing list, held by reference: appendData adds into this same list, so the list the caller
     * passed to the constructor grows as well.
     */
    private List<BeautyInfo> beauties;

    /**
     * Both are built in prepareShare and read later by showShareDialog. accid changes only when a
     * user is online, so otherwise it keeps whatever value it held before.
     */
    private String shareUrl, accid;

    /**
     * Records which URLs were praised ("zan_url_cache") or trampled ("cai_url_cache") and posts
     * those votes to the server. bindStats and the click handlers both consult it.
     */
    private ReportManager favoriteCache;

    /**
     * True when the last page held at least 10 entries, taken as a full page. While it is true and
     * noMoreData is false, drawing the footer shows the loading container and calls onLoadMore.
     */
    private boolean hasMore = false;

    /**
     * Set when appendData receives a null or empty page. The footer then becomes a tappable retry
     * row, and this takes priority over hasMore.
     */
    private boolean noMoreData = false;

    private LayoutInflater inflater;
    private Context context;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Stored only to pick the "type" extra sent to BeautyWebActivity: 2 sends "subscribe", and any
     * other value sends "search".
     */
    private int listType;

    /**
     * The context must be an Activity, because bindImage, openLogin and ItemClickListener cast it
     * to one. The beauties list must not be null here, since its size is read right away: with 10
     * or more entries the first page counts as full.
     */
    public BeautyListAdapter(Context context, List<BeautyInfo> beauties, int type) {
        this.listType = type;
        this.beauties = beauties;
        this.context = context;
        inflater = LayoutInflater.from(context);
        favoriteCache = new ReportManager();
        if (beauties.size() >= 10) {
            hasMore = true;
        }
    }

    /**
     * Handles the next page from the load-more request. A null or empty page sets noMoreData and
     * only refreshes the list. A page with 10 or more entries keeps hasMore true, and a shorter
     * page (for example 6) turns it off, so the footer then shows its end text.
     */
    public void appendData(List<BeautyInfo> beauties) {
        if (beauties == null || beauties.size() == 0) {
            noMoreData = true;
            notifyDataSetChanged();
            return;
        } else {
            noMoreData = false;
        }

        if (beauties.size() >= 10) {
            hasMore = true;
        } else {
            hasMore = false;
        }
        this.beauties.addAll(beauties);
        notifyDataSetChanged();
    }

    /**
     * Callback the footer row invokes to request the next page. It is called both when the footer
     * is drawn with hasMore set and when the retry footer is tapped.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Returns one of three view types: 1 for the footer or a null entry, 2 for an entry whose type
     * is "head", and 0 for a normal gallery row. The footer test runs first because the footer
     * position equals beauties.size(), which must never be passed to beauties.get. For example,
     * with 10 entries getCount is 11, so position 10 returns 1 before any get call.
     */
    @Override
    public int getItemViewType(int position) {
        if ((getCount() - 1) == position) {
            return 1;
        }
        if (beauties != null) {
            String type = beauties.get(position).getType();
            if ("head".equals(type)) {
                return 2;
            }
        }
        if (beauties == null || beauties.get(position) == null) {
            return 1;
        }
        return 0;
    }

    /**
     * Must match the three values getItemViewType can return, so that ListView keeps a separate
     * recycling pool for each type.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Adds one extra position for the footer, but only when the list has entries. An empty list
     * gives 0 rows, so no footer is shown and no load-more request fires.
     */
    @Override
    public int getCount() {
        if (beauties == null) {
            return 0;
        }
        if (beauties.size() > 0) {
            return beauties.size() + 1;
        }
        return beauties.size();
    }

    /**
     * Returns null for the footer position and for any position out of range. getView relies on
     * this null to skip binding.
     */
    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < beauties.size()) {
            return beauties.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Builds a view for one of the three view types. Footer and normal rows reuse convertView
     * through holders stored with setTag. The header row inflates a new layout on every call and
     * sets no tag.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        LoadMoreHolder loadMoreHolder;
        BeautyItemHolder holder;
        final int itemViewType = getItemViewType(position);
        // Footer row: its state comes only from the noMoreData and hasMore flags, not from any
        // list entry.
        if (itemViewType == 1) {
            if (convertView == null) {
                view = AppUtils.inflateView(R.layout.load_more);
                loadMoreHolder = new LoadMoreHolder();
                loadMoreHolder.container = view.findViewById(R.id.ll_load_more);
                loadMoreHolder.errorText = (TextView) view.findViewById(R.id.load_more_error_tv);
                view.setTag(loadMoreHolder);
            } else {
                view = convertView;
                loadMoreHolder = (LoadMoreHolder) view.getTag();
            }
            if (AppState.flagM) {
                view.setBackgroundResource(R.color.bg_news_night);
                loadMoreHolder.errorText.setTextColor(AppUtils.getColor2(R.color.font_list_item_title_night));
            } else {
                view.setBackgroundResource(R.color.bg_news_day);
                loadMoreHolder.errorText.setTextColor(AppUtils.getColor2(R.color.font_list_item_title_night));
            }

            // The last page came back empty, so the footer becomes a tap target.
            // LoadMoreClickListener shows the loading container again and repeats the request.
            if (noMoreData) {
                loadMoreHolder.container.setVisibility(View.GONE);
                loadMoreHolder.errorText.setVisibility(View.VISIBLE);
                loadMoreHolder.errorText.setText("");

                view.setClickable(true);
                view.setEnabled(true);
                view.setOnClickListener(new LoadMoreClickListener(loadMoreHolder));
            } else {
                // Binding the footer while more pages are expected triggers the next request
                // directly, so scrolling to the end loads more without a tap.
                if (hasMore) {
                    loadMoreHolder.container.setVisibility(View.VISIBLE);
                    loadMoreHolder.errorText.setVisibility(View.GONE);
                    loadMoreListener.onLoadMore();
                } else {
                    loadMoreHolder.container.setVisibility(View.GONE);
                    loadMoreHolder.errorText.setVisibility(View.VISIBLE);
                    loadMoreHolder.errorText.setText("\u6ca1\u6709\u66f4\u591a\u6570\u636e");
                }
                // In both of these states the footer must not respond to taps. This undoes the
                // clickable state left over from a recycled retry footer.
                view.setClickable(false);
                view.setEnabled(false);
            }
        } else if (itemViewType == 2) {
            BeautyInfo beautyInfo = (BeautyInfo) getItem(position);
            view = AppUtils.inflateView(R.layout.item_subscribe_bottom_head);
            final CircularImage mImgHead = (CircularImage) view.findViewById(R.id.img_head);
            TextView txtTile = (TextView) view.findViewById(R.id.txt_title);
            txtTile.setText(beautyInfo.getTopic());
            if (AppState.flagM) {
                ViewHelper.setAlpha(mImgHead, 0.7f);
            } else {
                ViewHelper.setAlpha(mImgHead, 1.0f);
            }
            // Stays empty when there is no miniimg, and ImageLoader is then given an empty URL
            // along with the placeholder drawable.
            String url = "";
            if (beautyInfo.getMiniimg() != null && beautyInfo.getMiniimg().size() > 0) {
                url = beautyInfo.getMiniimg().get(0).getSrc();
            }
            ImageLoader.loadImageWithSize(context, mImgHead, url, R.drawable.detail_backgroud_night);
        } else if (itemViewType == 0) {
            if (convertView == null) {
                view = inflater.inflate(R.layout.layout_beauty_item, null);
                holder = new BeautyItemHolder();
                holder.itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
                holder.caiLayout = (LinearLayout) view.findViewById(R.id.ll_cai);
                holder.zanLayout = (LinearLayout) view.findViewById(R.id.ll_zan);
                holder.bottomLayout = (LinearLayout) view.findViewById(R.id.rl_bottom);
                holder.topic = (TextView) view.findViewById(R.id.tv_topic);
                holder.beautyImage = (ImageView) view.findViewById(R.id.iv_beauty);
                holder.seeIcon = (ImageView) view.findViewById(R.id.iv_kan);
                holder.picNums = (TextView) view.findViewById(R.id.tv_picnums);
                holder.seeTimes = (TextView) view.findViewById(R.id.tv_kan_times);
                holder.zanTimes = (TextView) view.findViewById(R.id.tv_zan_times);
                holder.caiTimes = (TextView) view.findViewById(R.id.tv_cai_times);
                holder.beautyLayout = (RelativeLayout) view.findViewById(R.id.rl_beauty);
                holder.zanIcon = (ImageView) view.findViewById(R.id.iv_zan);
                holder.caiIcon = (ImageView) view.findViewById(R.id.iv_cai);
                holder.shareIcon = (ImageView) view.findViewById(R.id.iv_share);
                holder.favoriteIcon = (ImageView) view.findViewById(R.id.iv_favorite);
                holder.topLine = view.findViewById(R.id.top_line);
                holder.bottomLine = view.findViewById(R.id.bottom_line);
                holder.divider = view.findViewById(R.id.divider);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (BeautyItemHolder) view.getTag();
            }

            // For a type-0 row this is a real list entry, and the null check guards getItem's
            // out-of-range case.
            final BeautyInfo info = (BeautyInfo) getItem(position);
            if (info == null) {
                return null;
            }
            // The share button is hidden whenever AppConfig.appTypeId is non-empty.
            if (!"".equals(AppConfig.appTypeId)) {
                holder.shareIcon.setVisibility(View.GONE);
            }
            // The binding order matters: bindStats sets the praise and trample icons, bindActions
            // then attaches listeners to those same views, and setFavoriteIcon sets the favorite
            // icon last.
            bindTitle(info, holder);
            bindStats(info, holder);

            Log.e("tag","beautyType==>"+info.getType());

            bindActions(info, holder.zanIcon, holder.caiIcon, holder.zanTimes, holder.caiTimes, holder.shareIcon, holder.favoriteIcon, holder.zanLayout, holder.caiLayout);
            bindImage(info, holder);
            // A new TopNewsInfo is built only so FavoritesManager can check it. Its date field is
            // the current time, so it carries no meaning for this lookup.
            setFavoriteIcon(holder.favoriteIcon, FavoritesManager.getInstance().isFavorite(toTopNewsInfo(info)));
            // A new listener is created on each bind, so a recycled view always opens the entry at
            // its current position.
            view.setOnClickListener(new ItemClickListener(position, info));

        }
        return view;
    }

    /**
     * Sets the topic text size from the user's stored "text_size" preference. A topic whose URL
     * appears in the DayPreferences "news_ids_cache" string gets the read color. The check is a
     * plain substring match on the comma-separated list that ItemClickListener writes.
     */
    private void bindTitle(final BeautyInfo info, BeautyItemHolder holder) {
        holder.topic.setTextSize(NewsPreferences.getInt(AppUtils.getContext(), "text_size", AppUtils.textSizeNormal));
        holder.topic.setText(info.getTopic());
        String newsIdsCache = DayPreferences.getString(AppUtils.getContext(), "news_ids_cache", "");
        String newsId = info.getUrl();
        if (TextUtils.isEmpty(newsId) || TextUtils.isEmpty(newsIdsCache) || !newsIdsCache.contains(newsId)) {
            if (AppState.flagM) {
                holder.topic.setTextColor(context.getResources().getColor(R.color.night_tv_topic));
            } else {
                holder.topic.setTextColor(context.getResources().getColor(R.color.news_source_day));
            }
        } else {
            if (AppState.flagM) {
                holder.topic.setTextColor(context.getResources().getColor(R.color.item_selected_night));
            } else {
                holder.topic.setTextColor(context.getResources().getColor(R.color.item_selected));
            }
        }
    }

    /**
     * Fills the view, praise and trample counts, then picks the normal or marked icon for each
     * from the ReportManager caches. The night or day drawables and text colors are chosen by
     * AppState.flagM.
     */
    private void bindStats(final BeautyInfo info, BeautyItemHolder holder) {
        String pv = formatCount(info.getUrlpv());
        String zan = formatCount(info.getPraisecnt());
        String cai = formatCount(info.getTramplecnt());

        holder.seeTimes.setText(pv);
        holder.zanTimes.setText(zan);
        holder.caiTimes.setText(cai);

        boolean zaned = favoriteCache.containsValue(info.getUrl(), "zan_url_cache");
        boolean caied = favoriteCache.containsValue(info.getUrl(), "cai_url_cache");

        if (AppState.flagM) {
            holder.seeTimes.setTextColor(AppUtils.getColor2(R.color.beauty_item_bottom_text_night));
            holder.zanTimes.setTextColor(AppUtils.getColor2(R.color.beauty_item_bottom_text_night));
            holder.caiTimes.setTextColor(AppUtils.getColor2(R.color.beauty_item_bottom_text_night));
            holder.seeIcon.setImageResource(R.drawable.beauty_item_see_night);
            holder.shareIcon.setImageResource(R.drawable.beauty_item_share_night);
            if (zaned) {
                holder.zanIcon.setImageResource(R.drawable.beauty_item_parised_night);
            } else {
                holder.zanIcon.setImageResource(R.drawable.beauty_item_parise_night);
            }
            if (caied) {
                holder.caiIcon.setImageResource(R.drawable.beauty_item_trampled_night);
            } else {
                holder.caiIcon.setImageResource(R.drawable.beauty_item_trample_night);
            }
        } else {
            holder.seeTimes.setTextColor(AppUtils.getColor2(R.color.beauty_item_bottom_text));
            holder.zanTimes.setTextColor(AppUtils.getColor2(R.color.beauty_item_bottom_text));
            holder.caiTimes.setTextColor(AppUtils.getColor2(R.color.beauty_item_bottom_text));
            holder.seeIcon.setImageResource(R.drawable.beauty_item_see);
            holder.shareIcon.setImageResource(R.drawable.beauty_item_share);
            if (zaned) {
                holder.zanIcon.setImageResource(R.drawable.beauty_item_parised);
            } else {
                holder.zanIcon.setImageResource(R.drawable.beauty_item_parise);
            }
            if (caied) {
                holder.caiIcon.setImageResource(R.drawable.beauty_item_trampled);
            } else {
                holder.caiIcon.setImageResource(R.drawable.beauty_item_trample);
            }

        }
    }

    /**
     * Sizes the picture to the screen width minus 24dp and keeps the first lbimg aspect ratio. For
     * example, with a 1080px screen and density 3.0 the width is 1080 - 72 = 1008. A 600x400 image
     * then gives a height of 1008 * 400 / 600 = 672 in integer math. With no lbimg, or an image
     * width of 0, the height is left as it was, which also avoids dividing by zero.
     */
    private void bindImage(final BeautyInfo info, BeautyItemHolder holder) {
        holder.picNums.setText(info.getPicnums() + "");

        ViewGroup.LayoutParams layoutParams = holder.beautyImage.getLayoutParams();
        float density = context.getResources().getDisplayMetrics().density;
        layoutParams.width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - (int) (24 * density);
        if (info.getLbimg().size() != 0 && info.getLbimg().get(0).getImgwidth() != 0) {
            layoutParams.height = layoutParams.width * info.getLbimg().get(0).getImgheight() / info.getLbimg().get(0).getImgwidth();
        }
        holder.beautyImage.setLayoutParams(layoutParams);
        // Stays null when there is no lbimg, and the image load is then skipped in both branches.
        String url = null;
        if (info.getLbimg().size() != 0) {
            url = info.getLbimg().get(0).getSrc();
        }
        if (AppState.flagM) {
            holder.picNums.setTextColor(AppUtils.getColor2(R.color.beauty_item_picnums_text_night));
            holder.beautyLayout.setBackgroundResource(R.color.beauty_item_bg_night);
            holder.itemLayout.setBackgroundResource(R.drawable.night_listview_item_backgroud);
            holder.topLine.setBackgroundResource(R.drawable.night_line_backgroud);
            holder.bottomLine.setBackgroundResource(R.drawable.night_line_backgroud);
            holder.divider.setBackgroundResource(R.color.beauty_item_divider_night);

            if (!TextUtils.isEmpty(url)) {
                ViewHelper.setAlpha(holder.beautyImage, 0.7f);
                ImageLoader.loadImage(context, holder.beautyImage, url);
            }
        } else {
            holder.picNums.setTextColor(AppUtils.getColor2(R.color.beauty_item_picnums_text));
            holder.beautyLayout.setBackgroundResource(R.color.beauty_item_bg_day);
            holder.itemLayout.setBackgroundResource(R.drawable.listview_item_backgroud_day);
            holder.topLine.setBackgroundResource(R.drawable.line_backgroud);
            holder.bottomLine.setBackgroundResource(R.drawable.line_backgroud);
            holder.divider.setBackgroundResource(R.color.beauty_item_divider_day);
            if (!TextUtils.isEmpty(url)) {
                ViewHelper.setAlpha(holder.beautyImage, 1.0f);
                ImageLoader.loadImage(context, holder.beautyImage, url);
            }
        }
    }

    /**
     * Counts of 10000 or more are shown in units of ten thousand, using integer division plus a
     * unit string. For example, 25000 becomes "2" followed by the unit, and 19999 becomes "1".
     * Smaller counts are shown as plain digits.
     */
    private String formatCount(int count) {
        if (count >= 10000) {
            return count / 10000 + AppUtils.getString4(R.string.beauty_item_ten_thousand);
        }
        return count + "";
    }

    /**
     * 绑定动作（赞，踩，分享，收藏）
     */
    private void bindActions(final BeautyInfo info, final ImageView zanIcon, final ImageView caiIcon, final TextView zanTimes, final TextView caiTimes, final ImageView shareIcon, final ImageView favoriteIcon, LinearLayout zan, LinearLayout cai) {

        // Praise and trample exclude each other: once a URL is in either cache, both buttons only
        // show a toast. A first praise records the URL and bumps the count on the model, so later
        // binds stay consistent. It then updates the text and icon in place and posts the entry's
        // rowkey to the praise endpoint.
        zan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean zaned = favoriteCache.containsValue(info.getUrl(), "zan_url_cache");
                boolean caied = favoriteCache.containsValue(info.getUrl(), "cai_url_cache");
                if (zaned) {
                    AppUtils.showToast(AppUtils.getString4(R.string.you_have_prarised));
                } else if (caied) {
                    AppUtils.showToast(AppUtils.getString4(R.string.you_have_trampled));
                } else {
                    favoriteCache.appendValue(info.getUrl(), "zan_url_cache");
                    int zanCount = info.getPraisecnt();
                    zanCount += 1;
                    info.setPraisecnt(zanCount);
                    zanTimes.setText(String.valueOf(zanCount));
                    if (AppState.flagM) {
                        zanIcon.setImageResource(R.drawable.beauty_item_parised_night);
                    } else {
                        zanIcon.setImageResource(R.drawable.beauty_item_parised);
                    }
                    favoriteCache.postReport(ApiUrls.praiseUrl, info.getRowkey());
                }
            }
        });
        // Mirrors the praise handler, but writes "cai_url_cache", increments the trample count and
        // posts to the trample endpoint.
        cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean zaned = favoriteCache.containsValue(info.getUrl(), "zan_url_cache");
                boolean caied = favoriteCache.containsValue(info.getUrl(), "cai_url_cache");

                if (zaned) {
                    AppUtils.showToast(AppUtils.getString4(R.string.you_have_prarised));
                } else if (caied) {
                    AppUtils.showToast(AppUtils.getString4(R.string.you_have_trampled));
                } else {
                    favoriteCache.appendValue(info.getUrl(), "cai_url_cache");
                    int caiCount = info.getTramplecnt();
                    caiCount += 1;
                    info.setTramplecnt(caiCount);
                    caiTimes.setText(String.valueOf(caiCount));
                    if (AppState.flagM) {
                        caiIcon.setImageResource(R.drawable.beauty_item_trampled_night);
                    } else {
                        caiIcon.setImageResource(R.drawable.beauty_item_trampled);
                    }
                    favoriteCache.postReport(ApiUrls.trampleUrl, info.getRowkey());
                }
            }
        });
        favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite(info, favoriteIcon);
            }
        });
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the favorite icon too, because the share dialog has a collection
                // item that toggles the favorite through ShareCallback.
                prepareShare(info, favoriteIcon);
            }
        });
    }

    /**
     * Adapts a BeautyInfo to the TopNewsInfo shape FavoritesManager works with. Only type, url,
     * rowkey, lbimg and topic are copied, and the date is stamped with the current time in
     * "yyyy-MM-dd HH:mm" form.
     */
    private TopNewsInfo toTopNewsInfo(BeautyInfo info) {
        TopNewsInfo topNewsInfo = new TopNewsInfo();
        topNewsInfo.setType(info.getType());
        topNewsInfo.setUrl(info.getUrl());
        topNewsInfo.setRowkey(info.getRowkey());
        topNewsInfo.setLbimg(info.getLbimg());
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        topNewsInfo.setDate(sdf.format(new Date(currentTime)));
        topNewsInfo.setTopic(info.getTopic());
        return topNewsInfo;
    }

    protected void prepareShare(final BeautyInfo info, final ImageView favoriteIcon) {
        shareUrl = info.getUrl();
        AccountManager accountManager = AccountManager.getInstance(context);
        LoginInfo loginInfo = accountManager.getCurrentLoginInfo(context);
        if (accountManager.isOnLine()) {
            accid = loginInfo.getAccid();
        }
        String anchor = null;
        if (!TextUtils.isEmpty(shareUrl) && shareUrl.contains("?")) {
             shareUrl = shareUrl.substring(0, shareUrl.indexOf("?"));
        }
        shareUrl += "?ttaccid=" + accid + "&apptypeid=" + AppConfig.appTypeId+ "#" + anchor;
        shareOrLogin(info, favoriteIcon);
    }

    /**
     * The share dialog opens here only when no login tip was shown. If the tip was shown, its
     * cancel callback opens the dialog instead.
     */
    private void shareOrLogin(final BeautyInfo info, final ImageView favoriteIcon) {
        if (!needLoginForShare(info, favoriteIcon)) {
            showShareDialog(info, favoriteIcon);
        }
    }

    /**
     * Evaluation short-circuits, so the tip is considered only for users who are offline. Users
     * who are online always go straight to sharing.
     */
    private boolean needLoginForShare(final BeautyInfo info, final ImageView favoriteIcon) {
        return !AccountManager.getInstance(context).isOnLine() && showLoginTip(info, favoriteIcon);

    }

    /**
     * Passes the favorite state, the topic, the first lbimg as the image, and the prepared
     * shareUrl to ShareDialog2. Taps inside the dialog are routed to ShareCallback.
     */
    private void showShareDialog(final BeautyInfo info, final ImageView favoriteIcon) {
        boolean favorite = FavoritesManager.getInstance().isFavorite(toTopNewsInfo(info));
        ShareDialog2 shareDialog = new ShareDialog2(context, "5");
        shareDialog.setTitle(context.getString(R.string.app_name));
        shareDialog.setText(info.getTopic());
        shareDialog.setSummary(info.getTopic());
        shareDialog.setImageUrl(info.getLbimg().size() != 0 ? info.getLbimg().get(0).getSrc() : null);
        shareDialog.prepare();
        shareDialog.setUrl(shareUrl);
        shareDialog.setFromType(0);
        shareDialog.setNewsType("meinv");
        shareDialog.setNewsUrl(info.getUrl());
        shareDialog.setCollected(favorite);
        shareDialog
                .setOnItemClickListener(new ShareCallback(info, favoriteIcon));
        shareDialog.showShare("2");
    }

    /**
     * Shows the login tip only while FirstRunPreference.isShared() is true, and clears that flag
     * before showing it. Returns true when the tip was shown, so the caller leaves it to open the
     * share dialog.
     */
    private boolean showLoginTip(final BeautyInfo info, final ImageView favoriteIcon) {
        FirstRunPreference firstRunPreference = FirstRunPreference.getInstance(this.context.getApplicationContext());
        // 分享后仅登录提示一次
        if (firstRunPreference.isShared()) {
            firstRunPreference.setShared(false);
            ShareLoginTipDialog dialog = new ShareLoginTipDialog(this.context);
            dialog.setOnDialogListener(new ShareLoginTipDialog.OnDialogListener() {
                @Override
                public void OnLogin() {
                    openLogin();
                }

                @Override
                public void OnCancel() {
                    showShareDialog(info, favoriteIcon);
                }
            });
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * Starts LoginActivity with request code 1, so the result is delivered to the hosting
     * Activity's onActivityResult.
     */
    private void openLogin() {
        ((Activity) context).startActivityForResult(new Intent(context, LoginActivity.class), 1);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Does nothing beyond a toast when the network is unavailable. Otherwise it checks the current
     * favorite state and saves or removes the entry. It sets the static ShareDialog3.collected
     * flag to the new state first. The FavoriteCallback type (0 for saved, 1 for removed) decides
     * the icon and message shown later.
     */
    private void toggleFavorite(final BeautyInfo info, final ImageView iconImg) {
        Context context = AppUtils.getContext();
        if (!DeviceUtils.isNetworkAvailable(context)) {
            AppUtils.showToast(AppUtils.getString4(R.string.net_not_connect));
        } else {
            TopNewsInfo topNewsInfo = toTopNewsInfo(info);
            boolean isFavorite = FavoritesManager.getInstance().isFavorite(topNewsInfo);
            if (!isFavorite) {
                  ShareDialog3.collected = true;
                ClickLogger.reportClick("", null);
                FavoritesManager.getInstance().saveFavorite(topNewsInfo,
                        new FavoriteCallback(0, iconImg));
            } else {
                  ShareDialog3.collected = false;
                ClickLogger.reportClick("", null);
                FavoritesManager.getInstance().removeFavorite(topNewsInfo,
                        new FavoriteCallback(1, iconImg));
            }
        }
    }

    /**
     * Opens a gallery entry and records it as read.
     */
    class ItemClickListener implements View.OnClickListener {
        BeautyInfo info;
        int position;

        public ItemClickListener(int position, BeautyInfo mlist) {
            super();
            this.info = mlist;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Adds this URL to the comma-separated read list only once. The first entry is written
            // without a leading comma, and later ones are appended as ",url". bindTitle reads the
            // same list to color the title.
            String newsIdsCache = DayPreferences.getString(AppUtils.getContext(), "news_ids_cache", "");
            String newsId = info.getUrl();
            if (TextUtils.isEmpty(newsIdsCache)) {
                DayPreferences.putString3(AppUtils.getContext(), "news_ids_cache", newsId);
            } else if (!newsIdsCache.contains(newsId)) {
                newsIdsCache += "," + newsId;
                DayPreferences.putString3(AppUtils.getContext(), "news_ids_cache", newsIdsCache);
            }

            // The view count is raised on the model right away. The list is refreshed 300 ms later
            // so the new count and read color appear, while this click goes on to start the
            // activity.
            increasePv(position);
            AppUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            }, 300);
            // All extras go into one Bundle stored under "topnewsinfo", so BeautyWebActivity must
            // read them from that bundle rather than from top-level extras.
            Intent intent = new Intent(AppUtils.getContext(), BeautyWebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("ver", SystemUtils.getDeviceToken(context));
            bundle.putString("idx", String.valueOf(position));
            bundle.putString("imei", SystemUtils.getImei(ContextHolder.getInstance().getContext()));
            bundle.putString("url", info.getUrl());
            bundle.putString("topic", info.getTopic());
            bundle.putString("date", info.getDate());
            if (listType == 2) {
                bundle.putString("type", "subscribe");
            } else {
                bundle.putString("type", "search");
            }
            bundle.putString("recommendtype", "-1");
            bundle.putString("imageurl", info.getLbimg().size() != 0 ? info.getLbimg().get(0).getSrc() : null);
            intent.putExtra("topnewsinfo", bundle);
            // The activity stack is cleared before the new screen starts. The enter and exit
            // animations are then applied to the hosting Activity.
            ActivityStack.clear();
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Views of the footer row, cached with setTag so a recycled footer is not looked up again.
     */
    public class LoadMoreHolder {
        public View container;
        public TextView errorText;
    }

    /**
     * Views of a normal gallery row, cached with setTag. bindTitle, bindStats, bindImage and
     * bindActions all work only through this holder.
     */
    class BeautyItemHolder {
        LinearLayout itemLayout, zanLayout, caiLayout, bottomLayout;
        RelativeLayout beautyLayout;
        TextView topic;
        ImageView beautyImage;
        ImageView seeIcon, zanIcon, caiIcon, shareIcon, favoriteIcon;
        TextView picNums, seeTimes, zanTimes, caiTimes;
        View topLine, bottomLine, divider;
    }

    /**
     * Retry tap on the footer after an empty page. It switches the footer back to the loading
     * container and asks the listener again. noMoreData stays set until appendData receives a
     * non-empty page.
     */
    class LoadMoreClickListener implements View.OnClickListener {
        LoadMoreHolder holder;

        public LoadMoreClickListener(LoadMoreHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            holder.container.setVisibility(View.VISIBLE);
            holder.errorText.setVisibility(View.GONE);
            loadMoreListener.onLoadMore();
        }
    }

    /**
     * Receives the outcome of saving or removing a favorite. The result value is only passed to
     * setResult. The icon and toast in onCompleted depend on type alone: 0 shows the favorited
     * icon and the success text, and 1 shows the plain icon and the cancel text.
     */
    class FavoriteCallback extends BaseSubscriber {
        private int type;
        private ImageView imageView;

        @Override
        public boolean onNextResult(Object result) {
            return onResult((Boolean) result);
        }

        public FavoriteCallback(int type, ImageView iconImg) {
            this.type = type;
            this.imageView = iconImg;
        }

        public boolean onResult(final Boolean result) {
            setResult(result.booleanValue());
            return true;
        }

        @Override
        public void onCompleted() {
            String successMsg = context.getResources()
                    .getString(R.string.favorites_cancel_success);
            if (type == 0) {
                successMsg = context.getResources().getString(R.string.favorites_success);
            }
            setFavoriteIcon(imageView, type == 0);
            MToast.showToast(AppUtils.getContext(), successMsg, Toast.LENGTH_SHORT);

        }

        @Override
        public void onError(Throwable e) {
        }
    }

    /**
     * Picks one of four drawables from two flags: whether the entry is a favorite and whether
     * AppState.flagM is set.
     */
    private void setFavoriteIcon(ImageView favoriteIcon, boolean isFavorite) {
        if (isFavorite) {
            if (AppState.flagM) {
                favoriteIcon.setImageResource(R.drawable.beauty_item_favorited_night);
            } else {
                favoriteIcon.setImageResource(R.drawable.beauty_item_favorited);
            }
        } else {
            if (AppState.flagM) {
                favoriteIcon.setImageResource(R.drawable.beauty_item_favorite_night);
            } else {
                favoriteIcon.setImageResource(R.drawable.beauty_item_favorite);
            }
        }
    }

    /**
     * The size check keeps an out-of-range position, such as the footer's, from reaching
     * beauties.get.
     */
    private void increasePv(int position) {
        if (beauties != null && beauties.size() > position) {
            BeautyInfo beauty = beauties.get(position);
            beauty.setUrlpv(beauty.getUrlpv() + 1);
        }
    }

    /**
     * Handles taps inside the share dialog. Only the collection item (ll_collection) is acted on,
     * by toggling the favorite and updating the row's favorite icon; any other id is ignored.
     */
    class ShareCallback implements OnItemClickListener {

        private BeautyInfo info;
        private ImageView image;

        public ShareCallback(BeautyInfo info, ImageView favoriteIcon) {
            this.info = info;
            this.image = favoriteIcon;
        }

        @Override
        public void onClick(View v, Object data) {
            switch (v.getId()) {

                case R.id.ll_collection:
                    toggleFavorite(info, image);
                    break;
            }
        }

    }
}
