/*
 * Binds a flat list of topic entries to a sticky-header ListView and picks one of eight row
 * layouts for each entry: a banner header, three kinds of news rows, comment rows, an
 * empty-comment prompt, a digest line and an image slideshow. getItemViewType turns each entry's
 * type code into a layout, using the thumbnail count and the image_mode preference for news
 * entries. getView then calls one builder per layout, and each builder reuses a view-holder stored
 * as the row's tag. Group headers come from getHeaderId and getHeaderView, keyed on the news group
 * id or on fixed ids for comment entries. Comment rows send taps to replies, profile, feedback and
 * detail screens, while updateDing and addReview patch comments in place and refresh. The
 * presenter, news info, listeners and review flag are read at bind or click time, so a setter
 * affects only binds and clicks that happen after it.
 */
package com.cyralin.eastfirst.business.newstopic.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.device.NetworkUtils;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.common.storage.DayPreferences;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.util.time.TimeFormatter;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.commentary.bean.CommentAtInfo;
import com.cyralin.eastfirst.business.commentary.bean.CommentInfo;
import com.cyralin.eastfirst.business.commentary.request.CommentSender;
import com.cyralin.eastfirst.business.commentary.view.activity.CommentDetailActivity;
import com.cyralin.eastfirst.business.commentary.view.adapter.CommentAdapter;
import com.cyralin.eastfirst.business.commentary.view.widget.CommentOneView;
import com.cyralin.eastfirst.business.commentary.view.widget.CommentSecondView;
import com.cyralin.eastfirst.business.commentary.view.widget.CustomEllipseEndTextView;
import com.cyralin.eastfirst.business.hotnews.data.model.TopNewsInfo;
import com.cyralin.eastfirst.business.newsdetail.view.widget.NewsDetailZeroCommentView;
import com.cyralin.eastfirst.business.newsstream.util.ResourceCache;
import com.cyralin.eastfirst.business.newsstream.view.badge.HiddenDateChecker;
import com.cyralin.eastfirst.business.newstopic.bean.NewsTopicInfos;
import com.cyralin.eastfirst.business.newstopic.bean.NewsTopicObjectInfo;
import com.cyralin.eastfirst.business.newstopic.model.TopicLoader;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.LivePushInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.presentation.bonus2.CommentInputController;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.cyralin.eastfirst.common.view.activity.FeedBackErrorActivity;
import com.cyralin.eastfirst.common.view.activity.PersonageCentreActivity;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.cycleViewPager.InitRecycleViewpager;
import com.cyralin.eastfirst.common.view.widget.stickylistheaders.StickyListHeadersAdapter;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.cyralin.eastfirst.utils.DensityUtils;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.NewsNavigator;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class TopicNewsAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Used for inflation, resource and preference lookups, and the startActivity calls made from
     * the click listeners.
     */
    private Context context;
    /**
     * The caller's list itself, since the constructor stores the reference. updateDing, addReview
     * and the slideshow page listener change its elements in place, and every position-based
     * method indexes it directly, so its size must not change without a refresh.
     */
    private List<NewsTopicObjectInfo> items;
    /**
     * When true, every news entry uses the text-only layout. It is recomputed in the constructor
     * and in each call to this adapter's notifyDataSetChanged override.
     */
    private boolean imageMode = false;

    /**
     * Scratch list shared by all rows. resetTags refills it for one entity right before
     * bindTimeAndTags reads it, so its contents are valid only inside that call.
     */
    private List<Boolean> tagFlags = new ArrayList<>();
    /**
     * Parallel to tagFlags. Each entry is the character position, 0 to 7, within the last eight
     * titledisplay characters that produced the tag, and it is passed to
     * AppUtils.setChannelButtonStyle to style the chip.
     */
    private List<Integer> tagIndexes = new ArrayList<>();
    /**
     * Forwarded unchanged to the comment detail screen; set through setReviewBan and 0 until then.
     */
    private int reviewBan = 0;

    /**
     * Passed to the comment input controller when replying and to the comment detail screen as the
     * news type.
     */
    private String newsType;
    /**
     * Scrolled by replyToComment so the row being answered is selected before the input opens.
     */
    private ListView listView;
    /**
     * Optional. While it is null, reply taps only scroll the list and the empty-comment prompt
     * ignores taps.
     */
    private CommentInputController presenter;
    /**
     * Switches several visual variants: the label drawn over titles, the live badge, banner sizing
     * by its own aspect ratio, and header colors and margins. It is also passed to
     * TopicLoader.toNewsEntity for slideshow items.
     */
    private boolean titleDisplay;
    /**
     * Called after a collapsed comment's more link sets the expand flag; this adapter does not
     * refresh itself on that path.
     */
    private CommentAdapter.ExpandedListener expandListener;
    /**
     * Receives the view and the comment after a like has been applied locally.
     */
    private OnItemClickListener itemClickListener;
    /**
     * The news the comments belong to. CommentSender uses it at bind time to derive the like
     * state, and the feedback and comment detail screens receive it on tap. It is null until
     * setNewsInfo.
     */
    private TopNewsInfo newsInfo;
    /**
     * Shared by the whole adapter, not kept per row. Only the first slideshow bind sets the
     * initial title and starts auto-scrolling; later binds, including rebinds of that same row,
     * skip that block.
     */
    private boolean autoScrollStarted;

    /**
     * Image mode is evaluated here so getItemViewType already answers correctly during the first
     * layout pass, before any refresh has happened.
     */
    public TopicNewsAdapter(Context context, List<NewsTopicObjectInfo> items, String newsType, ListView listView, boolean titleDisplay) {
        this.context = context;
        this.items = items;
        this.newsType = newsType;
        this.listView = listView;
        this.titleDisplay = titleDisplay;
        updateImageMode();
    }

    private void updateImageMode() {
        // Text-only mode needs both the stored image_mode preference and a NetworkUtils network
        // type of 0 or 2. Because of short-circuiting, the network is not queried when the
        // preference is off, and it may be queried twice otherwise.
        imageMode = NewsPreferences.getBoolean(context, "image_mode", false) && (NetworkUtils.getNetworkType(context) == 2 || NetworkUtils.getNetworkType(context) == 0);
    }

    @Override
    public void notifyDataSetChanged() {
        // Image mode is re-read before the list asks for view types again, so a changed preference
        // or network shows up on the next refresh. updateDing and addReview call the superclass
        // method directly and skip this step.
        updateImageMode();

        super.notifyDataSetChanged();


    }

    @Override
    public int getCount() {
        // A null list reports zero rows. getItem and the other position-based methods assume the
        // list is non-null, because they are only called for positions below this count.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id belongs to a row slot rather than to an entry, and it
        // changes when entries are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs this to exceed the highest value getItemViewType returns, which is 7, so
        // recycled views go back to matching layouts. A new layout type must keep that bound.
        return 9;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Maps the entry's type code to a layout. Code 0 and unknown codes give the banner header
        // (0). Codes 2 and 3 share the comment layout (4). Codes 4, 5 and 6 give the empty-comment
        // prompt, the digest and the slideshow (5, 6, 7). Code 1 is a news row whose layout
        // depends on its thumbnails.
        NewsTopicObjectInfo newsTopicObjectInfo = items.get(position);
        int paramInt = newsTopicObjectInfo.getType();
        switch (paramInt) {
            case 0:
                type = 0;
                break;
            case 1:
                // A code-1 entry without a NewsEntity falls back to the banner header layout,
                // whose builder then binds no image.
                if (newsTopicObjectInfo.getExtraObj() instanceof NewsEntity) {
                    NewsEntity newsEntity = (NewsEntity) newsTopicObjectInfo.getExtraObj();
                    // Image mode takes priority over the thumbnail count, so even an entry with
                    // three images gets the text-only row.
                    if (this.imageMode) {
                        type = 3;
                    } else {
                        List<Image> list = newsEntity.getMiniimg();
                        // For example, two thumbnails give layout 1, which shows only the first
                        // image. Three or more give layout 2. A null or empty list gives the
                        // text-only layout 3.
                        if (list != null && list.size() != 0) {
                            if (list.size() < 3) {
                                type = 1;
                            } else {
                                type = 2;
                            }
                        } else {
                            type = 3;
                        }
                    }
                } else {
                    type = 0;
                }
                break;
            case 2:
                type = 4;
                break;
            case 3:
                type = 4;
                break;
            case 4:
                type = 5;
                break;
            case 5:
                type = 6;
                break;
            case 6:
                type = 7;
                break;
            default:
                type = 0;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View viewOut;
        // Dispatches on the same view type ListView used to choose convertView, so each builder
        // can safely cast a recycled view's tag to its own holder class.
        switch (getItemViewType(position)) {
            case 0:
                viewOut = getDetailHeaderView(position, convertView, parent);
                break;
            case 1:
                viewOut = getTopNewsItemView(position, convertView, parent);
                break;
            case 2:
                viewOut = getTopNews3ItemView(position, convertView, parent);
                break;
            case 3:
                viewOut = getNoImgItemView(position, convertView, parent);
                break;
            case 4:
                viewOut = getCommentView(position, convertView, parent);
                break;
            case 5:
                viewOut = getZeroCommentView(position, convertView, parent);
                break;
            case 6:
                viewOut = getDigestView(position, convertView, parent);
                break;
            case 7:
                viewOut = getSlideshowView(position, convertView, parent);
                break;
            default:
                // Not reached with the mapping above, which only yields 0 to 7; an unmapped value
                // would pass through whatever view was recycled.
                viewOut = convertView;
                break;
        }

        return viewOut;
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Only news entries carry a group name. Comment entries and all other rows get an empty
        // name, and getGroupHeaderView then decides whether the header takes any height at all.
        String name = "";
        if (items.get(position).getExtraObj() instanceof NewsEntity) {
            name = ((NewsEntity) items.get(position).getExtraObj()).getGroupName();
        } else if (2 == items.get(position).getType()) {
            name = "";

        } else if (3 == items.get(position).getType()) {
            name = "";
        }
        convertView = getGroupHeaderView(position, name, convertView, parent);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Consecutive rows with the same id share one sticky header. News entries use their group
        // id, comment codes 2 and 3 get the fixed ids 10000 and 10001 so each kind gets its own
        // header, and all other rows get -1. The NewsEntity test runs first, so a code-2 or code-3
        // entry holding a NewsEntity would use its group id instead.
        long id = -1;
        if (items.get(position).getExtraObj() instanceof NewsEntity) {
            id = ((NewsEntity) items.get(position).getExtraObj()).getGroupId();
        } else if (2 == items.get(position).getType()) {
            id = 10000L;
        } else if (3 == items.get(position).getType()) {
            id = 10001L;
        }
        return id;
    }

    /**
     * Builds the single-thumbnail row. The layout holds two copies of the source, time, divider
     * and close views, one set per arrangement, and the title's measured line count decides which
     * set is shown.
     */
    private View getTopNewsItemView(int position, View convertView, ViewGroup parent) {
        TopNewsHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.layout_topnews_item, parent, false);
            holder = new TopNewsHolder();
            holder.topLayoutBox = (LinearLayout) convertView.findViewById(R.id.ll_top);
            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.ll_bottom);
            holder.item1Layout = (LinearLayout) convertView.findViewById(R.id.ll_item1);
            holder.topLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
            holder.timeLayout1 = (LinearLayout) convertView.findViewById(R.id.ll_time1);
            holder.sourceLayout = (LinearLayout) convertView.findViewById(R.id.ll_source);
            holder.sourceLayout1 = (LinearLayout) convertView.findViewById(R.id.ll_source1);
            holder.topicView = (TextView) convertView.findViewById(R.id.tv_topic);
            holder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
            holder.source1View = (TextView) convertView.findViewById(R.id.tv_source1);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.time1View = (TextView) convertView.findViewById(R.id.tv_time1);
            holder.newTimeView = (TextView) convertView.findViewById(R.id.tv_new_time);
            holder.newTime1View = (TextView) convertView.findViewById(R.id.tv_new_time1);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.iv);
            holder.lineView = convertView.findViewById(R.id.line);
            holder.line1View = convertView.findViewById(com.facebook.stetho.R.id.line1);
            holder.closeView = (ImageView) convertView.findViewById(R.id.iv_close);
            holder.close1View = (ImageView) convertView.findViewById(R.id.iv_close1);
            holder.thumbFrame = (RelativeLayout) convertView.findViewById(R.id.rl_iv);
            holder.labelView = (TextView) convertView.findViewById(R.id.tv_label);
            holder.liveRootLayout = (RelativeLayout) convertView.findViewById(R.id.live_play_root_layout);
            holder.livePlayView = (TextView) convertView.findViewById(R.id.tv_live_play);
            convertView.setTag(holder);
        } else {
            holder = (TopNewsHolder) convertView.getTag();
        }

        // Both close buttons start hidden. The line-count branch below switches one of them to
        // INVISIBLE so it keeps its space in the chosen arrangement.
        holder.closeView.setVisibility(View.GONE);
        holder.close1View.setVisibility(View.GONE);

        // Theme colors are reapplied on every bind because a recycled row may have been styled for
        // the other mode.
        if (AppState.nightMode) {
            holder.item1Layout.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.night_listview_item_backgroud));
            holder.sourceView.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
            holder.source1View.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
            holder.lineView.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.night_line_backgroud));
            holder.line1View.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.night_line_backgroud));
            holder.thumbFrame.setBackgroundResource(R.drawable.imageview_frame_shape_night);
        } else {
            holder.item1Layout.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.listview_item_backgroud_day));
            holder.sourceView.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
            holder.source1View.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
            holder.lineView.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.line_backgroud));
            holder.line1View.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.line_backgroud));
            holder.thumbFrame.setBackgroundResource(R.drawable.imageview_frame_shape_day);
        }

        // If the entry has no NewsEntity, the row is returned with only the theme applied: no
        // text, image or click listener is set, so the recycled content stays.
        if (items.get(position).getExtraObj() instanceof NewsEntity) {
            NewsEntity newsEntity = (NewsEntity) items.get(position).getExtraObj();
            float density = context.getResources().getDisplayMetrics().density;
            int screenWidth = ScreenUtils.getScreenWidth(context);
            ViewGroup.LayoutParams layoutParams = holder.thumbFrame.getLayoutParams();
            // The screen width minus 45dp is split 57:110 between thumbnail and title (57 + 110 =
            // 167). For example, a 1080px screen at density 3 gives (1080 - 135) * 57 / 167 =
            // 322px wide and 322 * 2 / 3 = 214px tall, with integer division truncating both.
            layoutParams.width = (screenWidth - (int) (45 * density)) * 57 / 167;
            layoutParams.height = (layoutParams.width * 2) / 3;
            holder.thumbFrame.setLayoutParams(layoutParams);


            // Live badge is only shown in title-display mode
            if (titleDisplay) {
                // Within that mode the badge also needs the entity URL to match isLiveUrl. Every
                // other case sets GONE explicitly, so a recycled row never keeps a stale badge.
                if (isLiveUrl(newsEntity)) {
                    holder.liveRootLayout.setVisibility(View.VISIBLE);

                } else {
                    holder.liveRootLayout.setVisibility(View.GONE);

                }
            } else {
                holder.liveRootLayout.setVisibility(View.GONE);

            }
            // Must run before the measurement below. It sets the title text, including the leading
            // spaces added when a label is shown, and that text decides the line count.
            bindTitleDisplay(holder.topicView, holder.labelView, newsEntity);
            // The title gets the other 110/167 share of the same space: with the figures above,
            // (1080 - 135) * 110 / 167 = 622px. Measuring with AT_MOST at that width gives a line
            // count before the row has been laid out.
            final int txtWidth = ((screenWidth - (int) (45 * density)) * 110) / 167;
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(txtWidth, View.MeasureSpec.AT_MOST);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(txtWidth, View.MeasureSpec.UNSPECIFIED);
            holder.topicView.measure(widthMeasureSpec, heightMeasureSpec);
            // The count uses whatever text size the view carries at this point, because the size
            // for this bind is only applied further down. Swapping those steps changes which size
            // the count is based on.
            int newsLines = holder.topicView.getLineCount();

            // With one or two lines, the top box beside the title is shown at wrap-content height
            // and the bottom box is collapsed to zero height. With three or more lines the two
            // boxes swap roles and the title is capped at three lines.
            if (newsLines < 3) {
                LinearLayout.LayoutParams linearLayoutParam = (LinearLayout.LayoutParams) holder.topLayoutBox.getLayoutParams();
                linearLayoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.topLayoutBox.setLayoutParams(linearLayoutParam);
                holder.topLayoutBox.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams relativeLayoutParam = (RelativeLayout.LayoutParams) holder.bottomLayout.getLayoutParams();
                relativeLayoutParam.height = 0;
                relativeLayoutParam.setMargins(0, 0, 0, 0);
                holder.bottomLayout.setLayoutParams(relativeLayoutParam);
                holder.bottomLayout.setVisibility(View.INVISIBLE);
            } else {
                LinearLayout.LayoutParams linearLayoutParam = (LinearLayout.LayoutParams) holder.topLayoutBox.getLayoutParams();
                linearLayoutParam.height = 0;
                linearLayoutParam.setMargins(0, 0, 0, 0);
                holder.topLayoutBox.setLayoutParams(linearLayoutParam);
                holder.topLayoutBox.setVisibility(View.INVISIBLE);

                RelativeLayout.LayoutParams relativeLayoutParam = (RelativeLayout.LayoutParams) holder.bottomLayout.getLayoutParams();
                relativeLayoutParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // The 6 is in raw pixels, since setMargins takes pixels and no dp conversion is
                // applied here.
                relativeLayoutParam.setMargins(0, 6, 0, 0);
                holder.bottomLayout.setLayoutParams(relativeLayoutParam);
                holder.bottomLayout.setVisibility(View.VISIBLE);

                holder.topicView.setMaxLines(3);
            }


            // Shows the divider and close button that belong to the arrangement chosen above and
            // hides the other pair's divider.
            if (newsLines < 3) {
                holder.lineView.setVisibility(View.VISIBLE);
                holder.line1View.setVisibility(View.GONE);
                holder.closeView.setVisibility(View.INVISIBLE);
            } else {
                holder.lineView.setVisibility(View.GONE);
                holder.line1View.setVisibility(View.VISIBLE);
                holder.close1View.setVisibility(View.INVISIBLE);
            }
            holder.sourceView.setText(newsEntity.getSource());
            holder.source1View.setText(newsEntity.getSource());

            // Colors the title as read or unread from the stored read list; NewsClickListener
            // recolors it as read immediately on tap.
            applyReadState(holder.topicView, newsEntity);

            // Called once for each arrangement so both time areas stay in step. Each call clears
            // and rebuilds the shared tag lists before using them.
            bindTimeAndTags(newsEntity, holder.topLayout, holder.newTimeView);
            bindTimeAndTags(newsEntity, holder.timeLayout1, holder.newTime1View);
            // The title size follows the app-wide AppUtils.currentTextSize, treated as dp and
            // converted to pixels.
            holder.topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, AppUtils.currentTextSize));

            //默认设置第一张封面
            String imgUrl = newsEntity.getMiniimg() != null && newsEntity.getMiniimg().size() > 0 ? newsEntity.getMiniimg().get(0).getSrc() : "";
            // Night mode dims the thumbnail to 70% opacity and uses the night placeholder. Day
            // mode sets full opacity again, because the view may be recycled from a night-mode
            // bind.
            if (AppState.nightMode) {
                ViewHelper.setAlpha(holder.thumbView, 0.7f);
                ImageLoader.postLoadImageDefault(context, holder.thumbView, imgUrl, ResourceCache.getCachedDrawable(R.drawable.detail_backgroud_night));
            } else {
                ViewHelper.setAlpha(holder.thumbView, 1.0f);
                ImageLoader.postLoadImageDefault(context, holder.thumbView, imgUrl, ResourceCache.getCachedDrawable(R.drawable.detail_backgroud));
            }

            // Makes the row visible again in case the recycled view was hidden. The new listener
            // captures this position and this title view.
            convertView.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(new NewsClickListener(position, holder.topicView));
        }
        return convertView;
    }

    /**
     * Sets the title text and, when allowed, shows the titledisplay value as a label over it. The
     * label needs titleDisplay on and a value that is neither empty nor the literal string false.
     * In that case ten spaces are prepended to the title so the label, at 70% of the title text
     * size on a rounded colored background, sits over blank space. Otherwise the label is hidden
     * and the title has no padding.
     */
    private void bindTitleDisplay(TextView topicView, TextView labelView, NewsEntity newsEntity) {
        topicView.setText(newsEntity.getTopic());
        String titledisplay = newsEntity.getTitledisplay();

        if (titleDisplay && !TextUtils.isEmpty(titledisplay) && !"false".equals(titledisplay)) {
            labelView.setVisibility(View.VISIBLE);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, AppUtils.currentTextSize) * 0.7f);
            labelView.setText(titledisplay);
            topicView.setText("          " + newsEntity.getTopic());
            labelView.setBackgroundDrawable(AppState.nightMode ? DrawableUtils.createRoundDrawable(AppUtils.getColor2(R.color.main_blue_night), 1) : DrawableUtils.createRoundDrawable(AppUtils.getColor2(R.color.main_red_day), 1));
        } else {
            labelView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses find, so the pattern may occur anywhere in the URL, with any prefix or query string.
     * Its dots are unescaped and match any character. A null entity or an empty URL counts as not
     * live, and the pattern is compiled on every call: once per bind and once per tap.
     */
    private boolean isLiveUrl(NewsEntity newsEntity) {
        String regex = "mini.livenews.example/liveh5/(\\w+)/live2-(\\w+).html";
        if (newsEntity != null) {
            String url = newsEntity.getUrl();
            if (!TextUtils.isEmpty(url) && Pattern.compile(regex).matcher(url).find()) {
                return true;
            }

        }

        return false;
    }

    /**
     * Builds the three-thumbnail row. Thumbnail sizes depend only on the screen width, so they are
     * computed once when the view is inflated rather than on every bind.
     */
    private View getTopNews3ItemView(int position, View convertView, ViewGroup parent) {
        Topnews3Holder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.layout_topnews3_item, parent, false);
            holder = new Topnews3Holder();
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.thumb3Container = (RelativeLayout) convertView.findViewById(R.id.rl_iv_three);
            holder.topicView = (TextView) convertView.findViewById(R.id.tv_topic);
            holder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.newTimeView = (TextView) convertView.findViewById(R.id.tv_new_time);
            holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
            holder.image1View = (ImageView) convertView.findViewById(R.id.iv1);
            holder.image2View = (ImageView) convertView.findViewById(R.id.iv2);
            holder.image3View = (ImageView) convertView.findViewById(R.id.iv3);
            holder.thumb1Frame = (RelativeLayout) convertView.findViewById(R.id.rl_iv_one);
            holder.thumb2Frame = (RelativeLayout) convertView.findViewById(R.id.rl_iv_two);
            holder.thumb3Frame = (RelativeLayout) convertView.findViewById(R.id.rl_iv_three);
            holder.closeView = (ImageView) convertView.findViewById(R.id.iv_close);
            holder.labelView = (TextView) convertView.findViewById(R.id.tv_label);
            float density = context.getResources().getDisplayMetrics().density;
            // For example, a 1080px screen at density 3 gives (1080 - 108) / 3 = 324px per
            // thumbnail and 324 * 2 / 3 = 216px height, a 3:2 box.
            int thumbWidth = (int) ((ScreenUtils.getScreenWidth(context) - (int) (36 * density)) / 3.0);
            int thumbHeight = (int) (thumbWidth * 2 / 3.0);
            ViewGroup.LayoutParams layoutParams1 = holder.thumb1Frame.getLayoutParams();
            layoutParams1.width = thumbWidth;
            layoutParams1.height = thumbHeight;
            holder.thumb1Frame.setLayoutParams(layoutParams1);

            ViewGroup.LayoutParams layoutParams2 = holder.thumb2Frame.getLayoutParams();
            layoutParams2.width = thumbWidth;
            layoutParams2.height = thumbHeight;
            holder.thumb2Frame.setLayoutParams(layoutParams1);

            ViewGroup.LayoutParams layoutParams3 = holder.thumb3Frame.getLayoutParams();
            layoutParams3.width = thumbWidth;
            layoutParams3.height = thumbHeight;
            holder.thumb3Frame.setLayoutParams(layoutParams3);
            holder.lineView = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (Topnews3Holder) convertView.getTag();
        }
        // The close button stays INVISIBLE so it still reserves its space in the row.
        holder.closeView.setVisibility(View.INVISIBLE);

        if (AppState.nightMode) {
            holder.itemLayout.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.night_listview_item_backgroud));
            holder.sourceView.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
            holder.lineView.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.night_line_backgroud));
            holder.thumb1Frame.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.imageview_frame_shape_night));
            holder.thumb2Frame.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.imageview_frame_shape_night));
            holder.thumb3Frame.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.imageview_frame_shape_night));

        } else {
            holder.itemLayout.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.listview_item_backgroud_day));
            holder.sourceView.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
            holder.lineView.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.line_backgroud));
            holder.thumb1Frame.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.imageview_frame_shape_day));
            holder.thumb2Frame.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.imageview_frame_shape_day));
            holder.thumb3Frame.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.imageview_frame_shape_day));

        }

        if (items.get(position).getExtraObj() instanceof NewsEntity) {
            NewsEntity newsEntity = (NewsEntity) items.get(position).getExtraObj();

            // Unlike the single-thumbnail row, this row does no line measurement, and its text
            // size is set before bindTitleDisplay.
            applyReadState(holder.topicView, newsEntity);
            bindTimeAndTags(newsEntity, holder.timeLayout, holder.newTimeView);
            // All three image views are made visible on every bind, whatever the thumbnail count
            // that follows.
            holder.image1View.setVisibility(View.VISIBLE);
            holder.image2View.setVisibility(View.VISIBLE);
            holder.image3View.setVisibility(View.VISIBLE);
            holder.topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, AppUtils.currentTextSize));
            holder.sourceView.setText(newsEntity.getSource());
            bindTitleDisplay(holder.topicView, holder.labelView, newsEntity);

            // getItemViewType sends entries here only when they have three or more thumbnails.
            // This check still guards the three get calls against an index error if the list has
            // changed since then.
            if (newsEntity.getMiniimg() != null && newsEntity.getMiniimg().size() >= 3) {
                if (AppState.nightMode) {
                    ViewHelper.setAlpha(holder.image1View, 0.7f);
                    ViewHelper.setAlpha(holder.image2View, 0.7f);
                    ViewHelper.setAlpha(holder.image3View, 0.7f);
                    ImageLoader.postLoadImageDefault(context, holder.image1View, newsEntity.getMiniimg().get(0).getSrc(), ResourceCache.getCachedDrawable(R.drawable.detail_backgroud_night));
                    ImageLoader.postLoadImageDefault(context, holder.image2View, newsEntity.getMiniimg().get(1).getSrc(), ResourceCache.getCachedDrawable(R.drawable.detail_backgroud_night));
                    ImageLoader.postLoadImageDefault(context, holder.image3View, newsEntity.getMiniimg().get(2).getSrc(), ResourceCache.getCachedDrawable(R.drawable.detail_backgroud_night));

                } else {
                    ViewHelper.setAlpha(holder.image1View, 1.0f);
                    ViewHelper.setAlpha(holder.image2View, 1.0f);
                    ViewHelper.setAlpha(holder.image3View, 1.0f);
                    ImageLoader.postLoadImageDefault(context, holder.image1View, newsEntity.getMiniimg().get(0).getSrc(), ResourceCache.getCachedDrawable(R.drawable.detail_backgroud));
                    ImageLoader.postLoadImageDefault(context, holder.image2View, newsEntity.getMiniimg().get(1).getSrc(), ResourceCache.getCachedDrawable(R.drawable.detail_backgroud));
                    ImageLoader.postLoadImageDefault(context, holder.image3View, newsEntity.getMiniimg().get(2).getSrc(), ResourceCache.getCachedDrawable(R.drawable.detail_backgroud));

                }
            }

            convertView.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(new NewsClickListener(position, holder.topicView));
        }
        return convertView;
    }


    /**
     * Builds the header for a sticky group, with colors that depend on both night mode and
     * titleDisplay. The header gets height only for entries whose type is not 0, 4, 5 or 6. The
     * banner, empty-comment prompt, digest and slideshow rows therefore sit under a zero-height
     * header, while news and comment rows show one.
     */
    private View getGroupHeaderView(int position, String groupName, View convertView, ViewGroup parent) {
        GroupHeaderHolder holder;
        if (convertView == null) {
            holder = new GroupHeaderHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.news_topic_group_name, parent, false);
            holder.groupNameView = (TextView) convertView.findViewById(R.id.tv_group_name);
            convertView.setTag(holder);
        } else {
            holder = (GroupHeaderHolder) convertView.getTag();
        }

        if (AppState.nightMode) {

            if (titleDisplay) {
                holder.groupNameView.setTextColor(ResourceCache.getCachedColor(R.color.main_blue_night));
                convertView.setBackgroundColor(AppUtils.getColor2(R.color.color_212121));

            } else {
                holder.groupNameView.setTextColor(ResourceCache.getCachedColor(R.color.night_tv_topic));
                convertView.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.night_listview_item_backgroud));

            }
        } else {
            if (titleDisplay) {
                holder.groupNameView.setTextColor(ResourceCache.getCachedColor(R.color.main_red_day));
                convertView.setBackgroundColor(AppUtils.getColor2(R.color.white));

            } else {
                holder.groupNameView.setTextColor(ResourceCache.getCachedColor(R.color.color_4));
                convertView.setBackgroundColor(ResourceCache.getCachedColor(R.color.common_big_line_day));

            }
        }
        holder.groupNameView.setText(groupName);
        // For example, a code-1 news entry with titleDisplay gets 15dp margins above and below and
        // wrap-content height, and without titleDisplay a fixed 30dp height. Margins are only
        // written in titleDisplay mode, so a header recycled across modes keeps its previous
        // margins.
        if (items.get(position).getType() != 0 && items.get(position).getType() != 4 &&
                items.get(position).getType() != 6 && items.get(position).getType() != 5) {
            if (titleDisplay) {
                RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) holder.groupNameView.getLayoutParams();
                relParams.topMargin = DensityUtils.dip2px(context, 15);
                relParams.bottomMargin = DensityUtils.dip2px(context, 15);
                holder.groupNameView.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            } else {
                holder.groupNameView.getLayoutParams().height = DensityUtils.dip2px(context, 30);
            }
        } else {
            holder.groupNameView.getLayoutParams().height = 0;
            if (titleDisplay) {
                RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) holder.groupNameView.getLayoutParams();
                relParams.topMargin = 0;
                relParams.bottomMargin = 0;
            }
        }
        return convertView;
    }

    /**
     * Builds the full-width banner. The default height is 16:9 of the screen width: a 1080px
     * screen gives 1080 * 9 / 16 = 607px. The size is written to the params before the entity
     * check, so rows without a NewsEntity get it too.
     */
    private View getDetailHeaderView(int position, View convertView, ViewGroup parent) {
        DetailHeaderHolder holder;

        if (convertView == null) {
            holder = new DetailHeaderHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.news_topic_detail_header, parent, false);
            holder.headerImage = (ImageView) convertView.findViewById(R.id.iv_header);
            convertView.setTag(holder);
        } else {
            holder = (DetailHeaderHolder) convertView.getTag();
        }

        ViewGroup.LayoutParams layoutParams = holder.headerImage.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(context);
        layoutParams.height = ScreenUtils.getScreenWidth(context) * 9 / 16;

        if (items.get(position).getExtraObj() instanceof NewsEntity) {
            NewsEntity newsEntity = (NewsEntity) items.get(position).getExtraObj();

            // The entity's url field is what gets loaded as the banner image.
            ImageLoader.loadImage(context, holder.headerImage, newsEntity.getUrl());

            if (titleDisplay) {
                // In titleDisplay mode the banner follows its own aspect ratio: width 750 and
                // height 200 on a 1080px screen give 200 / 750 * 1080 = 288px. A width of zero or
                // less falls back to 68dp, which also avoids a division by zero, and FIT_XY
                // stretches the image to that box. Otherwise the 16:9 box is kept and CENTER_CROP
                // trims the image.
                int bannerWidth = newsEntity.getBannerWidth();
                int bannerHeight = newsEntity.getBannerHeight();
                if (bannerWidth > 0) {
                    layoutParams.height = (int) (((float) bannerHeight / (float) bannerWidth) * layoutParams.width);
                } else {
                    layoutParams.height = AppUtils.dpToPx(68);
                }
                holder.headerImage.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                holder.headerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        return convertView;
    }


    /**
     * Builds the text-only news row, used for entries without thumbnails and for every news entry
     * in image mode. The close icon is themed but kept INVISIBLE, and the view is not forced
     * visible as the image rows are.
     */
    private View getNoImgItemView(int position, View convertView, ViewGroup parent) {
        NoImgHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.layout_topnews_item_noimg, parent, false);
            holder = new NoImgHolder();
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item1);
            holder.timeLayout = (LinearLayout) convertView.findViewById(R.id.ll_time);
            holder.sourceLayout = (LinearLayout) convertView.findViewById(R.id.ll_source);
            holder.topicView = (TextView) convertView.findViewById(R.id.tv_topic);
            holder.sourceView = (TextView) convertView.findViewById(R.id.tv_source);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.newTimeView = (TextView) convertView.findViewById(R.id.tv_new_time);
            holder.commentCountView = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.readCountView = (TextView) convertView.findViewById(R.id.tv_read);
            holder.dividerView = convertView.findViewById(R.id.line);
            holder.closeView = (ImageView) convertView.findViewById(R.id.iv_close);
            holder.labelView = (TextView) convertView.findViewById(R.id.tv_label);
            convertView.setTag(holder);
        } else {
            holder = (NoImgHolder) convertView.getTag();
        }

        if (AppState.nightMode) {
            holder.itemLayout.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.night_listview_item_backgroud));
            holder.sourceView.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
            holder.dividerView.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.night_line_backgroud));
            holder.closeView.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.news_close_night));
        } else {
            holder.itemLayout.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.listview_item_backgroud_day));
            holder.sourceView.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
            holder.dividerView.setBackgroundDrawable(ResourceCache.getCachedDrawable(R.drawable.line_backgroud));
            holder.closeView.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.news_close_day));
        }
        holder.closeView.setVisibility(View.INVISIBLE);
        // As in the other news rows, an entry without a NewsEntity gets neither content nor a
        // click listener.
        if (items.get(position).getExtraObj() instanceof NewsEntity) {
            NewsEntity newsEntity = (NewsEntity) items.get(position).getExtraObj();

            applyReadState(holder.topicView, newsEntity);

            bindTimeAndTags(newsEntity, holder.timeLayout, holder.newTimeView);

            holder.topicView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, AppUtils.currentTextSize));

            holder.sourceView.setText(newsEntity.getSource());

            bindTitleDisplay(holder.topicView, holder.labelView, newsEntity);

            convertView.setOnClickListener(new NewsClickListener(position, holder.topicView));
        }
        return convertView;
    }

    /**
     * Builds a comment row. It binds author, time, text, like and reply counts and the nested
     * replies, limits the text by a cached line count, derives the like state, and wires each tap
     * target to a listener that captures this comment and position.
     */
    private View getCommentView(int position, View convertView, ViewGroup parent) {
        final CommentInfo commentInfo;
        CommentHolder holder;
        if (convertView == null) {
            holder = new CommentHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_newsdetail_comment, parent, false);
            holder.dividerView = convertView.findViewById(R.id.line);
            holder.bgLayout = (RelativeLayout) convertView.findViewById(R.id.layout_bg);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.writeIcon = (ImageView) convertView.findViewById(R.id.iv_comment);
            holder.zanIcon = (ImageView) convertView.findViewById(R.id.iv_zan);
            holder.usernameView = (TextView) convertView.findViewById(R.id.tv_username);
            holder.moreView = (TextView) convertView.findViewById(R.id.tv_more);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.replyCountView = (TextView) convertView.findViewById(R.id.tv_comment_number);
            holder.zanCountView = (TextView) convertView.findViewById(R.id.tv_zan_number);
            holder.addOneView = (TextView) convertView.findViewById(R.id.tv_add_one);
            holder.replyView = (TextView) convertView.findViewById(R.id.tv_comment_reply);
            holder.commentOneView = (CommentOneView) convertView.findViewById(R.id.commentOneView);
            holder.commentSecondView = (CommentSecondView) convertView.findViewById(R.id.commentSecondView);
            holder.labelIcon = (ImageView) convertView.findViewById(R.id.iv_lable);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }


        if (items.get(position).getExtraObj() instanceof CommentInfo) {
            commentInfo = (CommentInfo) items.get(position).getExtraObj();

            ImageLoader.loadImageWithSizeCenter(context, holder.avatarView, commentInfo.getUserpic(), R.drawable.image_user_default);

            holder.usernameView.setText(commentInfo.getUsername());

            holder.timeView.setText(TimeFormatter.formatTime(commentInfo.getCts()));

            holder.commentOneView.setCommentContent(commentInfo);

            holder.commentOneView.setTextSize(15);

            // A like count of zero shows as empty text rather than 0, and the reply count does the
            // same for any value that is not positive.
            if (commentInfo.getDing() == 0) {
                holder.zanCountView.setText("");
            } else {
                holder.zanCountView.setText(commentInfo.getDing() + "");
            }

            if (commentInfo.getRev() > 0) {
                holder.replyCountView.setText(commentInfo.getRev() + "");
            } else {
                holder.replyCountView.setText("");
            }

            // The nested reply view receives the row position so its callbacks, such as
            // CommentReplyListener, can hand it to replyToComment.
            holder.commentSecondView.bindComment(commentInfo, position);

            CustomEllipseEndTextView commentTextView = holder.commentOneView.getTextView();
            // A stored line count of 0 means the text has not been measured yet. The text view is
            // then measured once, at the screen width minus 75dp (1080 - 225 = 855px at density
            // 3), and the result is cached on the CommentInfo so later binds skip the measurement.
            int totalLinesByStatus = commentInfo.getCommnetTextLine();
            if (totalLinesByStatus == 0) {
                float densityByStatus = context.getResources().getDisplayMetrics().density;
                int textViewWidth = ScreenUtils.getScreenWidth(context);
                textViewWidth = textViewWidth - (int) (75 * densityByStatus);
                int textWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(textViewWidth, View.MeasureSpec.AT_MOST);
                int textHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                commentTextView.measure(textWidthMeasureSpec, textHeightMeasureSpec);
                totalLinesByStatus = commentTextView.getLineCount();
                commentInfo.setCommnetTextLine(totalLinesByStatus);
            }
            // An expanded comment shows every line. A collapsed comment longer than six lines is
            // cut to six and shows the more link; a shorter one shows all its lines and hides the
            // link. For example, a 9-line comment shows 6 lines and the link until it is tapped.
            if (commentInfo.isExpand()) {
                holder.moreView.setVisibility(View.GONE);
                commentTextView.setMaxLines(totalLinesByStatus);
            } else if (totalLinesByStatus > 6) {
                commentTextView.setMaxLines(6);
                holder.moreView.setVisibility(View.VISIBLE);
            } else {
                commentTextView.setMaxLines(totalLinesByStatus);
                holder.moreView.setVisibility(View.GONE);
            }

            // The like state is recomputed through CommentSender on every bind and written back to
            // the comment. It replaces any earlier value, including the one ZanClickListener sets
            // after a tap, and it depends on newsInfo, which is null until setNewsInfo.
            CommentSender commentSender = new CommentSender(context, newsInfo, "0", null, null);
            boolean toped = !commentSender.isIntervalExpired(commentInfo);
            commentInfo.setToped(toped);

            // Only the exact string 1 shows the quality label; any other value, including null,
            // hides it.
            if ("1".equals(commentInfo.getQuality())) {
                holder.labelIcon.setVisibility(View.VISIBLE);
            } else {
                holder.labelIcon.setVisibility(View.GONE);
            }
            // New listener objects are created on each bind, so a recycled row never fires for the
            // comment it showed before.
            holder.avatarView.setOnClickListener(new CommentAvatarClickListener(commentInfo));
            holder.usernameView.setOnClickListener(new CommentAvatarClickListener(commentInfo));
            holder.replyCountView.setOnClickListener(new CommentNumberClickListener(commentInfo, position));
            holder.zanIcon.setOnClickListener(new ZanClickListener(commentInfo, holder.zanIcon, holder.zanCountView, holder.addOneView));
            holder.replyView.setOnClickListener(new FeedbackClickListener(commentInfo));
            holder.bgLayout.setOnClickListener(new CommentItemClickListener(commentInfo, position, 1));
            holder.commentSecondView.setOnClickListener(new CommentItemClickListener(commentInfo, position, 2));
            holder.commentSecondView.setNickNameClickListener(new NickNameClickListener());
            holder.commentSecondView.setCommentClickListener(new CommentReplyListener(commentInfo));
            holder.commentSecondView.setExpandClickListener(new ExpandClickListener());
            holder.commentSecondView.setSkipToCommentDetailClickListener(new SkipToDetailListener());
            // The more link only sets the expand flag. This adapter does not refresh here, so the
            // expansion appears on the next bind, which the expand listener may trigger; without a
            // listener, the click is not reported either.
            holder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commentInfo.setExpand(true);
                    if (expandListener != null) {
                        ClickLogger.reportClick("", null);
                        expandListener.onExpanded();
                    }
                }
            });

            // The theme calls run last so their colors override anything set above.
            // applyCommentTheme also picks the like icon from the toped flag computed just before.
            holder.commentOneView.updateTextColor();
            holder.commentSecondView.applyTheme();

            applyCommentTheme(commentInfo, holder);
        }
        return convertView;
    }

    /**
     * Builds the empty-comment prompt. A tap opens the comment input through the presenter and
     * does nothing when there is no presenter; the click listener is replaced on every bind.
     */
    private View getZeroCommentView(int position, View convertView, ViewGroup parent) {
        ZeroCommentHolder holder;
        if (convertView == null) {
            holder = new ZeroCommentHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.newstopic_item_no_comment, parent, false);
            holder.zeroCommentView = (NewsDetailZeroCommentView) convertView.findViewById(R.id.newsDetailZeroCommentView);

            convertView.setTag(holder);
        } else {
            holder = (ZeroCommentHolder) convertView.getTag();
        }
        holder.zeroCommentView.applyTheme();
        holder.zeroCommentView.setContentSofaLinearLayoutVisibility(View.VISIBLE);

        holder.zeroCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    ClickLogger.reportClick("", null);
                    presenter.onCommentClick();
                }
            }
        });

        return convertView;
    }

    /**
     * Builds the digest line: the localized digest label, three spaces, then the main news title,
     * with only the label styled by a text appearance. The entry's extra object is cast to
     * MainNewsInfo without a check, so code-5 entries must carry one, and a null one fails at
     * getTitle.
     */
    private View getDigestView(int position, View convertView, ViewGroup parent) {
        DigestHolder holder;
        if (convertView == null) {

            holder = new DigestHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_digest, parent, false);
            holder.digestView = (TextView) convertView.findViewById(R.id.tv_digest);
            convertView.setTag(holder);

        } else {
            holder = (DigestHolder) convertView.getTag();
        }
        NewsTopicInfos.MainNewsInfo mainNewsInfo = (NewsTopicInfos.MainNewsInfo) items.get(position).getExtraObj();
        int resId = 0;

        if (AppState.nightMode) {
            resId = R.style.main_blue_night;
            holder.digestView.setTextColor(AppUtils.getColor2(R.color.color_6));
        } else {
            resId = R.style.main_red_day;
            holder.digestView.setTextColor(AppUtils.getColor2(R.color.color_0));
        }
        SpannableString spannableString = new SpannableString(context.getString(R.string.digest) + "   " +
                mainNewsInfo.getTitle());
        // The span covers exactly the label's characters. For a label of length 2 the range is 0
        // to 2, so the spaces and the title keep the view's own color set just above.
        spannableString.setSpan(new TextAppearanceSpan(context, resId), 0, context.getString(R.string.digest).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.digestView.setText(spannableString);
        holder.digestView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, AppUtils.currentTextSize));
        return convertView;
    }

    /**
     * Builds the image slideshow for a list entry. It collects one URL per sub-news item and gives
     * them to the pager with a per-page binder. It keeps the counter and title in step with the
     * current page, and it stores that page on the list item so a rebind can restore it.
     */
    private View getSlideshowView(int position, View convertView, ViewGroup parent) {
        final SlideshowHolder holder;
        if (convertView == null) {
            holder = new SlideshowHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.topic_slideshow, parent, false);
            holder.viewPager = (InitRecycleViewpager) convertView.findViewById(R.id.viewpage_slideshow);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_number);
            holder.maskView = convertView.findViewById(R.id.v_mask);
            convertView.setTag(holder);
        } else {
            holder = (SlideshowHolder) convertView.getTag();
        }
        // Cast without a type check; a null value leaves the URL list empty, while the title code
        // below still reads from listInfo.
        final NewsTopicInfos.ListInfo listInfo = (NewsTopicInfos.ListInfo) items.get(position).getExtraObj();
        final List<String> imageUrls = new ArrayList<>();
        if (listInfo != null) {
            List<NewsTopicInfos.ListInfo.SNewsList> sNewsLists = listInfo.getS_news_list();
            if (sNewsLists != null && sNewsLists.size() > 0) {
                // Each sub-news item contributes its first non-empty image out of img1, img2 and
                // img3, or the no_img_news_tag marker when all three are empty, so pages and items
                // line up one to one. Null items are skipped, which shifts that alignment for
                // every later item.
                for (int i = 0; i < sNewsLists.size(); i++) {
                    NewsTopicInfos.ListInfo.SNewsList sNews = sNewsLists.get(i);
                    if (sNews != null) {
                        if (!TextUtils.isEmpty(sNews.getImg1())) {
                            imageUrls.add(sNews.getImg1());
                        } else if (!TextUtils.isEmpty(sNews.getImg2())) {
                            imageUrls.add(sNews.getImg2());
                        } else if (!TextUtils.isEmpty(sNews.getImg3())) {
                            imageUrls.add(sNews.getImg3());
                        } else {
                            imageUrls.add("no_img_news_tag");
                        }
                    }
                }
            }
        }
        // The binder runs for each page view the pager creates. The marker string shows the local
        // placeholder drawable instead of starting a network load.
        holder.viewPager.initData(R.layout.item_image_icon, imageUrls, new InitRecycleViewpager.BannerItemResponse() {
            @Override
            public void responseData(View view, final int index) {
                ImageView childAt = (ImageView) view.findViewById(R.id.image_banner);
                String imageUrl = imageUrls.get(index);
                if ("no_img_news_tag".equals(imageUrl)) {
                    childAt.setImageResource(R.drawable.detail_backgroud);
                } else {
                    ImageLoader.loadImageFitCenter(context, childAt, imageUrl);
                }
                // Both the tag and the captured index name the page's position inside sNewsLists,
                // which the click handler uses to find the tapped item.
                childAt.setTag(index);
                childAt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 点击后跳转详情
                        List<NewsTopicInfos.ListInfo.SNewsList> sNewsLists = listInfo.getS_news_list();
                        if (sNewsLists != null) {
                            // The sub-news item is converted to a NewsEntity on each tap. A null
                            // result ignores the tap, and navigation also needs
                            // ClickUtils.isClickAllowed to agree.
                            NewsEntity newsEntity = TopicLoader.toNewsEntity(sNewsLists.get(index), null, titleDisplay);
                            if (newsEntity != null) {
                                if (ClickUtils.isClickAllowed()) {
                                    int hotnews = 0;
                                    int isJian = 0;
                                    int isvideo = "1".equals(newsEntity.getVideonews()) ? 1 : 0;
                                    // The three numeric fields are parsed in order inside one try,
                                    // so a bad value keeps the default for itself and for every
                                    // field after it. For example, hotnews 1 with an unparsable
                                    // isJian gives hotnews 1, isJian 0 and the videonews-based
                                    // isvideo. When all three parse, isvideo is overwritten from
                                    // the isvideo field.
                                    try {
                                        hotnews = Integer.parseInt(newsEntity.getHotnews());
                                        isJian = Integer.parseInt(newsEntity.getIsJian());
                                        isvideo = Integer.parseInt(newsEntity.getIsvideo());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    int miniimgSize = newsEntity.getMiniimg() != null ? newsEntity.getMiniimg().size() : 0;
                                    // Built from the entity, with literal zeros and empty strings
                                    // in several argument positions; this local newsInfo shadows
                                    // the adapter's field of the same name.
                                    TopNewsInfo newsInfo = new TopNewsInfo(newsEntity.getDate(), 0, newsEntity.getLbimg(), newsEntity.getMiniimg(),
                                            miniimgSize, "", newsEntity.getSource(), "", newsEntity.getTopic(), newsEntity.getType(),
                                            newsEntity.getUrl(), hotnews, 0, isJian, isvideo, newsEntity.getRecommendtype(), "", newsEntity.getPreload());
                                    // Video entries open the video detail screen and all others
                                    // the news detail screen. Both receive the slideshow row's
                                    // list position as a string and the news_topic source tag.
                                    if (isvideo == 1) {
                                        NewsNavigator.startVideoDetailWithFlags(context, newsInfo, true, position + "", newsEntity.getType(), "news_topic", false);
                                    } else {
                                        NewsNavigator.startNewsDetailAuto(context, newsInfo, position + "", newsEntity.getType(), "news_topic");
                                    }
                                }
                            }
                        }

                    }
                });
            }
        });

        // The mask drawable is rebuilt on every bind, as a top-to-bottom gradient from the first
        // ARGB color to the second.
        GradientDrawable drawableMask = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0x00000000, 0x7D000000});
        holder.maskView.setBackgroundDrawable(drawableMask);

        holder.viewPager.setPageChangeListener(new InitRecycleViewpager.onCustomPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                // On page 0 of 5 this shows 1/5, because page + 1 is added as an int before the
                // string is joined. The page is then stored on the list item, and the title
                // follows that page's sub-news item, with get(page) indexing sNewsLists directly.
                holder.numberView.setText(page + 1 + "/" + imageUrls.size());
                items.get(position).setIndex(page);
                // 设置标题
                List<NewsTopicInfos.ListInfo.SNewsList> sNewsLists = listInfo.getS_news_list();
                if (sNewsLists != null) {
                    NewsEntity newsEntity = TopicLoader.toNewsEntity(sNewsLists.get(page), null, titleDisplay);
                    if (newsEntity != null) {
                        holder.titleView.setText(newsEntity.getTopic());
                    }
                }
            }
        });
        // The pager is moved to the stored page before the counter is written, so a rebound
        // slideshow resumes where its item left off instead of at page 0.
        holder.viewPager.setNeedReAutoScroll(true);
        holder.viewPager.getIvDian().setVisibility(View.GONE);
        holder.viewPager.setCurrentPosition(items.get(position).getIndex());
        holder.numberView.setText(items.get(position).getIndex() + 1 + "/" + imageUrls.size());
        if (!autoScrollStarted) {
            // 设置标题
            List<NewsTopicInfos.ListInfo.SNewsList> sNewsLists = listInfo.getS_news_list();
            // Runs only on the first slideshow bind in this adapter's lifetime: it sets the title
            // from the first sub-news item and starts auto-scrolling. After that, titles come only
            // from the page listener, so a second slideshow row would not start from this block.
            if (sNewsLists != null && sNewsLists.size() > 0) {
                NewsEntity newsEntity = TopicLoader.toNewsEntity(sNewsLists.get(0), null, titleDisplay);
                if (newsEntity != null) {
                    holder.titleView.setText(newsEntity.getTopic());
                }
            }
            autoScrollStarted = true;
            holder.viewPager.startAutoscrooll();
        }
        return convertView;
    }

    /**
     * View references for the three-thumbnail layout, stored as the row's tag so rebinding skips
     * findViewById.
     */
    class Topnews3Holder {
        LinearLayout itemLayout;
        RelativeLayout thumb3Container;

        TextView topicView;
        TextView sourceView;
        TextView timeView;
        TextView newTimeView;
        LinearLayout timeLayout;
        ImageView image1View;
        ImageView image2View;
        ImageView image3View;
        RelativeLayout thumb1Frame;
        RelativeLayout thumb2Frame;
        RelativeLayout thumb3Frame;
        ImageView closeView;
        TextView labelView;
        View lineView;
    }

    /**
     * Holds the views for both arrangements of the single-thumbnail row. Names ending in 1 are the
     * second copy of the source, time, line and close views, chosen when the title runs to three
     * or more lines.
     */
    class TopNewsHolder {
        LinearLayout topLayout;
        LinearLayout timeLayout1;
        LinearLayout sourceLayout;
        LinearLayout sourceLayout1;
        LinearLayout item1Layout;
        LinearLayout topLayoutBox;
        LinearLayout bottomLayout;
        View lineView;
        View line1View;
        TextView topicView;
        TextView sourceView;
        TextView source1View;
        TextView timeView;
        TextView time1View;
        TextView newTimeView;
        TextView newTime1View;
        ImageView thumbView;
        ImageView closeView;
        ImageView close1View;
        RelativeLayout thumbFrame;
        TextView labelView;

        RelativeLayout liveRootLayout;
        TextView livePlayView;
    }

    /**
     * View references for the text-only news row, stored as its tag by getNoImgItemView.
     */
    class NoImgHolder {
        public LinearLayout itemLayout;
        public LinearLayout timeLayout;
        public LinearLayout sourceLayout;
        public View dividerView;
        public TextView topicView;
        public TextView sourceView;
        public TextView timeView;
        public TextView newTimeView;
        public TextView commentCountView;
        public TextView readCountView;
        public ImageView closeView;
        public TextView labelView;
    }

    class DetailHeaderHolder {
        ImageView headerImage;
    }

    class GroupHeaderHolder {
        TextView groupNameView;
    }

    class ZeroCommentHolder {
        NewsDetailZeroCommentView zeroCommentView;
    }

    /**
     * View references for a comment row. Each bind attaches fresh listeners to these same views.
     */
    class CommentHolder {
        View dividerView;
        RelativeLayout bgLayout;
        ImageView avatarView;
        ImageView writeIcon;
        ImageView labelIcon;
        ImageView zanIcon;
        TextView moreView;
        TextView usernameView;
        TextView timeView;
        TextView replyCountView;       //评论数
        TextView zanCountView;
        TextView addOneView;
        TextView replyView;
        CommentOneView commentOneView;
        CommentSecondView commentSecondView;
    }

    class DigestHolder {
        TextView digestView;
    }

    /**
     * View references for the slideshow row. The page listener keeps using the title and counter
     * views captured from here.
     */
    class SlideshowHolder {
        InitRecycleViewpager viewPager;
        TextView titleView;
        TextView numberView;
        View maskView;
    }

    /**
     * Handles taps on news rows. It marks the title as read at once, then opens a live room for
     * live URLs, or, if ClickUtils allows the click, a video or news detail screen. The position
     * is captured at bind time and looked up in items again on tap, so the list must not have
     * shifted in between.
     */
    private class NewsClickListener implements View.OnClickListener {

        int position;
        TextView topicView;

        NewsClickListener(int position, TextView topicView) {
            this.position = position;
            this.topicView = topicView;
        }

        @Override
        public void onClick(View v) {
            if (AppState.nightMode) {
                topicView.setTextColor(ResourceCache.getCachedColor(R.color.item_selected_night));
            } else {
                topicView.setTextColor(ResourceCache.getCachedColor(R.color.item_selected));
            }

            if (items.get(position).getExtraObj() instanceof NewsEntity) {
                NewsEntity newsEntity = (NewsEntity) items.get(position).getExtraObj();
                // Live URLs skip the ClickUtils check and open straight away.
                if (isLiveUrl(newsEntity)) {
                    openLiveRoom(newsEntity);
                } else {
                    if (ClickUtils.isClickAllowed()) {
                        int hotnews = 0;
                        int isJian = 0;
                        // Here the video flag comes only from videonews being exactly 1. hotnews
                        // and isJian share one try, so a bad hotnews leaves both at 0, while a bad
                        // isJian keeps the parsed hotnews.
                        int isvideo = "1".equals(newsEntity.getVideonews()) ? 1 : 0;
                        try {
                            hotnews = Integer.parseInt(newsEntity.getHotnews());
                            isJian = Integer.parseInt(newsEntity.getIsJian());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        int miniimgSize = newsEntity.getMiniimg() != null ? newsEntity.getMiniimg().size() : 0;
                        TopNewsInfo newsInfo = new TopNewsInfo(newsEntity.getDate(), 0, newsEntity.getLbimg(), newsEntity.getMiniimg(),
                                miniimgSize, "", newsEntity.getSource(), "", newsEntity.getTopic(), newsEntity.getType(),
                                newsEntity.getUrl(), hotnews, 0, isJian, isvideo, newsEntity.getRecommendtype(), "", newsEntity.getPreload());
                        if (isvideo == 1) {
                            NewsNavigator.startVideoDetailWithFlags(context, newsInfo, true, position + "", newsEntity.getType(), "news_topic", false);
                        } else {
                            NewsNavigator.startNewsDetailAuto(context, newsInfo, position + "", newsEntity.getType(), "news_topic");
                        }
                    }
                }
            }
        }
    }

    /**
     * Given to the nested reply view. It answers a nested reply with the outer comment as parent
     * and replySecond set to true.
     */
    private class CommentReplyListener implements CommentSecondView.OnCommentClickListener {
        private CommentInfo commentInfo;

        CommentReplyListener(CommentInfo commentInfo) {
            this.commentInfo = commentInfo;
        }

        @Override
        public void onCommentClick(CommentInfo replyComment, int position) {
            replyToComment(commentInfo, replyComment, position, true);
        }
    }

    private class NickNameClickListener implements CommentSecondView.OnNickNameClickListener {

        @Override
        public void onNickNameClick(CommentInfo comment) {
            openUserCentre(comment);
        }
    }

    /**
     * Goes through this adapter's notifyDataSetChanged override, so image mode is re-evaluated
     * along with the refresh.
     */
    private class ExpandClickListener implements CommentSecondView.OnExpandClickListener {
        @Override
        public void onExpand() {
            notifyDataSetChanged();
        }
    }

    /**
     * Opens the comment detail screen for the tapped nested reply.
     */
    private class SkipToDetailListener implements CommentSecondView.OnSkipToDetailListener {

        @Override
        public void onSkipToDetail(CommentInfo replyComment) {
            openCommentDetail(replyComment);
        }
    }

    /**
     * Used for both the avatar and the username, so either tap opens the author's profile.
     */
    private class CommentAvatarClickListener implements View.OnClickListener {
        private CommentInfo commentInfo;

        CommentAvatarClickListener(CommentInfo commentInfo) {
            this.commentInfo = commentInfo;
        }

        @Override
        public void onClick(View v) {
            openUserCentre(commentInfo);
        }
    }


    /**
     * A tap on the comment body (type 1) or on the reply area (type 2) answers the comment itself
     * at top level. The type only chooses which click report runs, and both reports pass the same
     * empty arguments.
     */
    private class CommentItemClickListener implements View.OnClickListener {
        private CommentInfo commentInfo;
        private int position;
        private int clickType;

        CommentItemClickListener(CommentInfo commentInfo, int position, int clickType) {
            this.commentInfo = commentInfo;
            this.position = position;
            this.clickType = clickType;
        }

        @Override
        public void onClick(View v) {
            if (1 == clickType) {
                ClickLogger.reportClick("", null);
            } else if (2 == clickType) {
                ClickLogger.reportClick("", null);
            }
            replyToComment(commentInfo, commentInfo, position, false);
        }
    }

    private class ZanClickListener implements View.OnClickListener {
        private CommentInfo commentInfo;
        private ImageView zanIcon;
        private TextView zanCountView;

        ZanClickListener(CommentInfo commentInfo, ImageView zanIcon, TextView zanCountView, TextView addOneView) {
            this.commentInfo = commentInfo;
            this.zanIcon = zanIcon;
            this.zanCountView = zanCountView;
        }

        @Override
        public void onClick(View v) {
            // Checks run in order: an already liked comment shows one toast, and a user who is not
            // logged in shows another. Only after both pass is the like applied.
            if (commentInfo.isToped()) {
                MToast.showToast(context, R.string.you_have_toped, 0);
            } else if (!AccountManager.getInstance(context).isOnLine()) {
                MToast.showToast(context, R.string.zan_after_login, 0);
            } else {
                // The count goes up locally and shows at once. updateDing can later overwrite it,
                // matched by rowkey, and the next bind recomputes the toped flag through
                // CommentSender.
                commentInfo.setDing(commentInfo.getDing() + 1);
                commentInfo.setToped(true);
                applyZanState(commentInfo, zanIcon, zanCountView);

                if (itemClickListener != null) {
                    itemClickListener.onClick(v, commentInfo);
                }
            }
        }
    }

    /**
     * A tap on the reply count acts like a tap on the comment: a top-level reply to it.
     */
    private class CommentNumberClickListener implements View.OnClickListener {
        private CommentInfo commentInfo;
        private int position;

        CommentNumberClickListener(CommentInfo commentInfo, int position) {
            this.commentInfo = commentInfo;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            replyToComment(commentInfo, commentInfo, position, false);
        }
    }


    /**
     * Scrolls to position + 1, then, if a presenter exists, builds the @ target from the reply
     * being answered. It sets up the input with the parent comment, its existing @ info and the
     * replySecond flag. setReplyInfo must come before onCommentClick so the input opens already
     * addressed. For a top-level reply, parent and reply are the same comment.
     */
    private void replyToComment(CommentInfo parent, CommentInfo reply, int position, boolean replySecond) {
        listView.setSelection(position + 1);
        if (presenter != null) {
            CommentAtInfo commentAtInfo = new CommentAtInfo();
            commentAtInfo.setContent(reply.getContent());
            commentAtInfo.setRowkey(reply.getRowkey());
            commentAtInfo.setUserid(reply.getUserid());
            commentAtInfo.setUsername(reply.getUsername());
            commentAtInfo.setUserpic(reply.getUserpic());
            presenter.setReplyInfo(newsType, replySecond, parent.getAt(), commentAtInfo, 1, commentAtInfo.getUsername(), parent);
            presenter.onCommentClick();
        }
    }

    /**
     * Opens the error-feedback screen for one comment, passing the news info and the comment
     * rowkey along with fixed type, index and from_comment values.
     */
    private class FeedbackClickListener implements View.OnClickListener {
        private CommentInfo commentInfo;

        public FeedbackClickListener(CommentInfo commentInfo) {
            this.commentInfo = commentInfo;
        }

        @Override
        public void onClick(View v) {
            ClickLogger.reportClick("", "");
            Intent intent = new Intent(context, FeedBackErrorActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("newsInfo", newsInfo);
            bundle.putString("type", "null");
            bundle.putString("index", "0");
            bundle.putBoolean("from_comment", true);
            bundle.putString("comment_rowkey", commentInfo.getRowkey());
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }


    /**
     * Builds a small LoginInfo from the comment author (id, nickname and picture) so the profile
     * screen shows that user rather than the signed-in account.
     */
    private void openUserCentre(CommentInfo commentInfo) {
        Intent intent = new Intent();
        intent.setClass(context, PersonageCentreActivity.class);
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setAccid(commentInfo.getUserid());
        loginInfo.setNickname(commentInfo.getUsername());
        loginInfo.setFigureurl(commentInfo.getUserpic());
        Bundle bundle = new Bundle();
        bundle.putSerializable("loginInfo", loginInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Opens the comment detail screen with the reply, the news, the review ban flag and the news
     * type. show_comment_body and from_message_center are both false here, and the click report
     * carries the reply's rowkey.
     */
    private void openCommentDetail(CommentInfo replyComment) {
        ClickLogger.reportClick("", replyComment.getRowkey());
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("comment_data_comment", replyComment);
        intent.putExtra("comment_data_newsinfo", newsInfo);
        intent.putExtra("comment_review_ban", reviewBan);
        intent.putExtra("comment_news_type", newsType);
        intent.putExtra("show_comment_body", false);
        intent.putExtra("from_message_center", false);
        context.startActivity(intent);
    }

    public void setReviewBan(int reviewBan) {
        this.reviewBan = reviewBan;
    }

    /**
     * Takes effect at the next bind through CommentSender and at click time for the feedback and
     * detail screens. Rows already on screen keep their like state until they are rebound.
     */
    public void setNewsInfo(TopNewsInfo newsInfo) {
        this.newsInfo = newsInfo;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPresenter(CommentInputController presenter) {
        this.presenter = presenter;
    }

    /**
     * Copies the like count of the first comment whose rowkey matches, then refreshes. Null or
     * empty input, or a missing rowkey, returns without refreshing, while an unmatched rowkey
     * still refreshes. Image mode is not recomputed, because the superclass refresh is used.
     */
    public void updateDing(CommentInfo commentInfoLatest) {
        if (items == null || items.size() == 0 || commentInfoLatest == null || TextUtils.isEmpty(commentInfoLatest.getRowkey())) {
            return;
        }
        CommentInfo commentInfoDB;
        for (NewsTopicObjectInfo mData : items) {
            if (mData == null || !(mData.getExtraObj() instanceof CommentInfo)) {
                continue;
            }
            commentInfoDB = (CommentInfo) mData.getExtraObj();
            if (commentInfoLatest.getRowkey().equals(commentInfoDB.getRowkey())) {
                commentInfoDB.setDing(commentInfoLatest.getDing());
                break;
            }
        }
        super.notifyDataSetChanged();
    }

    /**
     * Adds a reply to the comment with the given rowkey. A missing list is replaced by a new one
     * holding just the reply; an existing list gets it at the front, so the newest shows first.
     * The reply count grows by one, and only the first match changes. For example, rev 3 with
     * reviews [a, b] becomes rev 4 with [new, a, b].
     */
    public void addReview(String replyRowKey, CommentInfo commentInfoReply) {
        if (items == null || items.size() == 0 || commentInfoReply == null || TextUtils.isEmpty(replyRowKey)) {
            return;
        }
        CommentInfo commentInfoDB;
        for (NewsTopicObjectInfo mData : items) {
            if (mData == null || !(mData.getExtraObj() instanceof CommentInfo)) {
                continue;
            }
            commentInfoDB = (CommentInfo) mData.getExtraObj();
            if (replyRowKey.equals(commentInfoDB.getRowkey())) {
                List<CommentInfo> reviewsList = commentInfoDB.getReviews();
                if (reviewsList == null) {
                    reviewsList = new ArrayList<>();
                    reviewsList.add(commentInfoReply);
                    commentInfoDB.setReviews(reviewsList);
                } else {
                    reviewsList.add(0, commentInfoReply);
                }
                commentInfoDB.setRev(commentInfoDB.getRev() + 1);
                break;
            }
        }
        super.notifyDataSetChanged();
    }

    /**
     * Colors a comment row for night or day mode. The like icon and count color also depend on
     * whether the comment is already liked. Night mode dims the avatar to 70% opacity, and day
     * mode restores full opacity for recycled rows.
     */
    private void applyCommentTheme(CommentInfo comment, CommentHolder holder) {
        if (AppState.nightMode) {
            holder.dividerView.setBackgroundColor(ResourceCache.getCachedColor(R.color.color_292929));
            holder.bgLayout.setBackgroundColor(ResourceCache.getCachedColor(R.color.main_red_night));
            ViewHelper.setAlpha(holder.avatarView, 0.7f);

            holder.writeIcon.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.user_comment_write_night));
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
            holder.replyCountView.setTextColor(ResourceCache.getCachedColor(R.color.color_6a6a6a));
        } else {
            holder.dividerView.setBackgroundColor(ResourceCache.getCachedColor(R.color.day_line));
            holder.bgLayout.setBackgroundColor(ResourceCache.getCachedColor(R.color.bg_news));
            ViewHelper.setAlpha(holder.avatarView, 1.0f);

            holder.writeIcon.setImageDrawable(ResourceCache.getCachedDrawable(R.drawable.user_comment_write_day));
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
            holder.replyCountView.setTextColor(ResourceCache.getCachedColor(R.color.color_7));
        }
    }

    /**
     * Shows the liked icon and the new count right after a tap, without waiting for a rebind.
     * Unlike the bind path, it writes the count even when it is zero.
     */
    private void applyZanState(CommentInfo comment, ImageView zanIcon, TextView zanCountView) {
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

    public void setExpandListener(CommentAdapter.ExpandedListener expandListener) {
        this.expandListener = expandListener;
    }

    /**
     * This setter and updateTitleDisplay only change the flag. Visible rows keep their old styling
     * until they are rebound, and autoScrollStarted is not reset.
     */
    public void setTitleDisplay(boolean titleDisplay) {
        this.titleDisplay = titleDisplay;
    }

    public void updateTitleDisplay(boolean titleDisplay) {
        this.titleDisplay = titleDisplay;
    }


    private void openLiveRoom(NewsEntity newsEntity) {
        if (newsEntity != null) {
            //直播视频的 roomkey
            Uri uri = Uri.parse(newsEntity.getUrl());
            // The room key comes from the id query parameter and the app type from apptypeid,
            // lowercased when present; both are null if the URL lacks them. Uri.parse does not
            // throw on malformed input, so a bad URL simply yields null parameters.
            String roomKey = uri.getQueryParameter("id");
            uri.getQueryParameter("vertical");
            String roomType = uri.getQueryParameter("roomtype");
            String apptypeid = uri.getQueryParameter("apptypeid");
            if (apptypeid != null) {
                apptypeid = apptypeid.toLowerCase();
            }
            LivePushInfo mLivePushInfo = new LivePushInfo();
            mLivePushInfo.setRoomkey(roomKey);

            mLivePushInfo.setApp_id(apptypeid);

            NewsNavigator.startLiveLoading(context, mLivePushInfo, true);
        }

    }

    /**
     * The read list is one stored string, and an entry counts as read when its origin URL occurs
     * anywhere in it. Because this is a substring match, a cache holding x/news12345 also marks
     * x/news123 as read. An empty URL or an empty cache means unread.
     */
    private void applyReadState(TextView topicView, NewsEntity newsEntity) {
        String readCache = DayPreferences.getString(AppUtils.getContext(), "news_ids_cache", "");
        String url = newsEntity.getOriginUrl();
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(readCache) && readCache.contains(url)) {
            if (AppState.nightMode) {
                topicView.setTextColor(ResourceCache.getCachedColor(R.color.item_selected_night));
            } else {
                topicView.setTextColor(ResourceCache.getCachedColor(R.color.item_selected));
            }
        } else {
            if (AppState.nightMode) {
                topicView.setTextColor(ResourceCache.getCachedColor(R.color.night_tv_topic));
            } else {
                topicView.setTextColor(ResourceCache.getCachedColor(R.color.news_source_day));
            }
        }
    }

    /**
     * Shows either tag chips or the publish time. With tags, the time layout is cleared and gets
     * one 9sp styled TextView per tag, 5dp apart, and the plain time view is hidden. Without tags,
     * the time is shown only when HiddenDateChecker reports true for hiddendate. Otherwise neither
     * view's visibility changes, so both keep the recycled row's state.
     */
    private void bindTimeAndTags(NewsEntity newsEntity, LinearLayout timeLayout, TextView newTimeView) {
        resetTags(newsEntity);
        if (tagFlags.size() > 0) {
            timeLayout.setVisibility(View.VISIBLE);
            newTimeView.setVisibility(View.GONE);

            timeLayout.removeAllViews();
            for (int i = 0; i < tagFlags.size(); i++) {
                if (!tagFlags.get(i)) {
                    continue;
                }
                TextView tagView = new TextView(AppUtils.getContext());
                tagView.setTextSize(9);
                AppUtils.setChannelButtonStyle(tagView, tagIndexes.get(i), AppState.nightMode);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, AppUtils.dpToPx(5), 0);
                timeLayout.addView(tagView, lp);
            }
        } else {

            //新闻发表时间
            String publishTime = "";
            // The time is formatted from ts when present and from date otherwise. ts must be
            // numeric: Long.parseLong throws NumberFormatException on anything else, and nothing
            // here catches it.
            if (!TextUtils.isEmpty(newsEntity.getTs())) {
                publishTime = AppUtils.formatPublishTime(Long.parseLong(newsEntity.getTs()));
            } else {
                publishTime = AppUtils.formatPublishTimeString(newsEntity.getDate());
            }
            boolean isHiddenDate = HiddenDateChecker.getInstance().isHiddenDate(newsEntity.getHiddendate());
            if (isHiddenDate) {
                if (AppState.nightMode) {
                    newTimeView.setTextColor(ResourceCache.getCachedColor(R.color.night_source));
                } else {
                    newTimeView.setTextColor(ResourceCache.getCachedColor(R.color.day_source));
                }
                timeLayout.setVisibility(View.GONE);
                newTimeView.setText(publishTime);
                newTimeView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The clear is needed because the lists are shared across rows; without it, tags from earlier
     * rows would pile up.
     */
    private void resetTags(NewsEntity newsEntity) {
        tagFlags.clear();
        tagIndexes.clear();
        parseTags(newsEntity);
    }

    private void parseTags(NewsEntity newsEntity) {
        // Each '1' among the last eight titledisplay characters marks a tag to show
        String tags = newsEntity.getTitledisplay();
        // Strings shorter than eight characters yield no tags. The loop walks from the end, so
        // indexes come out in descending order: a titledisplay ending in 10000001 gives tagIndexes
        // [7, 0] and two true flags. Only true is ever added, one flag per index. The same
        // titledisplay value also supplies the label text in bindTitleDisplay.
        if (!TextUtils.isEmpty(tags) && tags.length() >= 8) {
            tags = tags.substring(tags.length() - 8);
            char[] tagsArr = tags.toCharArray();
            for (int i = tagsArr.length - 1; i >= 0; i--) {
                if ('1' == tagsArr[i]) {
                    tagFlags.add(true);
                    tagIndexes.add(i);
                }
            }
        }
    }

}
