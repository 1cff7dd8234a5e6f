/*
 * Builds a share sheet anchored at the bottom of the screen. Its grid lists the enabled share
 * targets plus optional collection, like and dislike items, and votes are recorded locally.
 * Callers switch features on with the enable and set methods and then call build. build assembles
 * the Platform list in a fixed order, inflates the layout, wires the LikeShareAdapter and applies
 * day or night colors. Like and dislike taps go through itemClickListener, which checks and stores
 * per-URL timestamps in LikePreferences, updates counts on the NewsEntity and redraws. The
 * collection item and the adapter are kept in static fields, so refreshCollection can restyle the
 * most recently built sheet from the static favorited flag.
 */
package com.cyralin.eastfirst.business.share.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.common.storage.LikePreferences;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.layout.ShareDialogAdView;
import com.cyralin.eastfirst.business.newsstream.util.NewsStatHelper;
import com.cyralin.eastfirst.business.share.adapter.LikeShareAdapter;
import com.cyralin.eastfirst.business.share.data.model.Platform;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.common.login.NewsReporter;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog4 extends Dialog {

    public static String shareStyle = "9";

    /**
     * true:已收藏    false:未收藏
     */
    public static boolean favorited = false;

    public ShareDialog4(Context context, int theme) {
        super(context, theme);
    }

    @SuppressLint("ResourceAsColor")
    public static class Builder {

        private ShareDialogAdView adView;
        private Context context;
        private View dialogView;
        private GridView gridView;
        private TextView cancelView;
        private LinearLayout giveLayout;//点赞/踩
        private View lineView;

        /**
         * These fields are static so refreshCollection can reach them without a Builder instance.
         * Each build overwrites them, so only the most recently built sheet can be refreshed.
         */
        private static Platform collectionPlatform;
        private static LikeShareAdapter platformAdapter;

        /**
         * 未收藏：false  已收藏：true
         */
        private boolean collected = false;

        /**
         * Each flag adds its item in build. All flags start false, so an item appears only if its
         * enable method was called before build.
         */
        boolean qzoneEnabled = false;
        boolean qqEnabled = false;
        boolean weixinEnabled = false;
        boolean momentsEnabled = false;
        boolean sinaEnabled = false;

        boolean copyEnabled = false;
        boolean extraEnabled = false;
        boolean collectionEnabled = false;

        /**
         * These are used only when enableAd was called; otherwise build never passes them on.
         */
        private String adTitle;
        private String adUrl;

        View.OnClickListener cancelListener;

        /**
         * 支持的平台
         */
        private List<Platform> platforms = new ArrayList<Platform>();

        /**
         * 是否打开广告
         */
        private boolean adEnabled = false;

        /**
         * Set from newsEntity during build, and used as the suffix of the "like#" and "dislike#"
         * preference keys.
         */
        private String newsUrl;//新闻链接
        private NewsEntity newsEntity;
        /**
         * Loaded during build from NewsStatHelper. A stored vote older than this many milliseconds
         * no longer counts as recent.
         */
        private long expireMillis;//可以点赞相隔的时间
        /*
         * 点赞和踩的值
         */
        private int likeCount;
        /**
         * Both counts stay 0 unless the entity allows that vote type. A count of 0 drops the
         * number from the label and clears the stored vote in clearVoteRecords.
         */
        private int stepCount;

        /**
         * 喜欢
         */
        private boolean liked;

        /**
         * 不喜欢
         */
        private boolean disliked;

        /**
         * collected sets the collection item's first label and icon. Only refreshCollection
         * changes that item after build.
         */
        public Builder(Context context, boolean collected) {
            this.context = context;
            this.collected = collected;
        }

        public Builder setAdParams(String adTitle, String adUrl) {
            this.adTitle = adTitle;
            this.adUrl = adUrl;
            return this;
        }

        public void enableQzone() {
            qzoneEnabled = true;
        }

        public void enableQq() {
            qqEnabled = true;
        }

        public void enableWeixin() {
            weixinEnabled = true;
        }

        public void enableMoments() {
            momentsEnabled = true;
        }

        public void enableSina() {
            sinaEnabled = true;
        }

        public void enableCopy() {
            copyEnabled = true;
        }

        public void enableExtra() {
            extraEnabled = true;
        }

        public void enableCollection() {
            collectionEnabled = true;
        }

        public void enableAd() {
            adEnabled = true;
        }

        public void setNewsEntity(NewsEntity newsEntity) {
            this.newsEntity = newsEntity;
        }

        public void setCancelListener(View.OnClickListener listener) {
            this.cancelListener = listener;
        }

        /**
         * Call this only after all enable and set calls, because it reads the flags here.
         * platforms is cleared first, so calling build again on the same Builder does not
         * duplicate items. The order of items in the grid follows the order of the add calls
         * below, with the vote items last.
         */
        public ShareDialog4 build(String channelName) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ShareDialog4 dialog = new ShareDialog4(context, R.style.WeslyDialog);
            dialogView = inflater.inflate(R.layout.news_share_like_style, null);

            // The ad view is looked up and given its parameters only here, so without enableAd it
            // is never configured.
            if (adEnabled) {
                adView = (ShareDialogAdView) dialogView.findViewById(R.id.share_dialog_ad_view);
                adView.setAdParams(adTitle, adUrl);
            }

            // The Weibo item appears only when enableSina was called and this stored flag is
            // false. The flag defaults to false when it has never been saved.
            boolean isCloseWeibo = NewsPreferences.getBoolean(context, "close_weibo_share", false);

            platforms.clear();

            if (momentsEnabled) {
                Platform platform = new Platform(R.id.iv_share_weixinpengyou, "朋友圈", "WechatMoments",
                        R.drawable.weixinpengyou_share_new);
                platforms.add(platform);
            }

            if (weixinEnabled) {
                Platform platform = new Platform(R.id.iv_share_weixin, "微信好友", "Wechat",
                        R.drawable.weixin_share_new);
                platforms.add(platform);
            }

            if (qqEnabled) {
                Platform platform = new Platform(R.id.iv_share_qq, "QQ好友", "QQ",
                        R.drawable.qq_share_new);
                platforms.add(platform);
            }

            if (qzoneEnabled) {
                Platform platform = new Platform(R.id.iv_share_qzone, "QQ空间", "QZONE",
                        R.drawable.qzone_share_new);
                platforms.add(platform);
            }

            if (!isCloseWeibo && sinaEnabled) {
                Platform platform = new Platform(R.id.iv_share_sina, "新浪微博", "SINA",
                        R.drawable.sina_share_new);
                platforms.add(platform);
            }

            if (copyEnabled) {
                Platform platform = new Platform(R.id.iv_share_clipboard, "复制链接", "COPY",
                        R.drawable.copy_share_new);
                platforms.add(platform);
            }

            // Every build replaces the static collection item with a new one.
            if (collectionEnabled) {
                if (!collected) {
                    collectionPlatform = new Platform(R.id.ll_collection, "收藏", "COLLECTION",
                            R.drawable.collection_share_no);
                } else {
                    collectionPlatform = new Platform(R.id.ll_collection, "已收藏", "COLLECTION",
                            R.drawable.collection_share);
                }
                platforms.add(collectionPlatform);
            }

            // This must be set before addVotePlatformsInternal runs, because its recent-vote
            // checks compare against expireMillis.
            expireMillis = NewsStatHelper.getSelectOnceTime(context);
            addVotePlatformsInternal();

            gridView = (GridView) dialogView.findViewById(R.id.gridview);
            giveLayout = (LinearLayout) dialogView.findViewById(R.id.ll_share_give);
            lineView = dialogView.findViewById(R.id.view_line);
            cancelView = (TextView) dialogView.findViewById(R.id.tv_cancel);

            platformAdapter = new LikeShareAdapter(context, platforms);

            // The same listener serves the adapter's click hook and the cancel text, and without
            // it neither is set here. The like listener below is attached in every case.
            if (cancelListener != null) {
                platformAdapter.setClickListener(cancelListener);
                cancelView.setOnClickListener(cancelListener);
            }
            platformAdapter.setLikeClickListener(itemClickListener);
            gridView.setAdapter(platformAdapter);
            dialog.addContentView(dialogView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // Depends on gridView and cancelView being found by the lookups above.
            applyTheme(channelName);

            // Anchors the sheet at the bottom at full width, with its height wrapped to the
            // content.
            final Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimBottom);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
            return dialog;
        }

        /**
         * Ids other than like and step do nothing, yet the adapter still redraws after every tap.
         */
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewId = view.getId();
                switch (viewId) {
                    case R.id.iv_like://点赞
                        like();
                        break;
                    case R.id.iv_step://踩
                        dislike();
                        break;
                    default:
                        break;
                }
                platformAdapter.notifyDataSetChanged();
            }
        };

        /**
         * Without a NewsEntity this does nothing, so no vote items appear and both counts stay 0.
         * Each vote item is added only when its no-vote flag is 0, and its count is parsed from
         * the entity's string with safeParseInt.
         */
        private void addVotePlatformsInternal() {
            if (newsEntity != null) {
                newsUrl = newsEntity.getUrl();
                //点赞
                if (newsEntity.getNoupvote() == 0) {
                    likeCount = StringUtils.safeParseInt(newsEntity.getPraisecnt());
                    Platform likePlatform = new Platform(R.id.iv_like, AppUtils.getString(R.string.video_like),
                            "like", R.drawable.share_like_day);
                    platforms.add(likePlatform);
                }
                //不喜欢
                if (newsEntity.getNodownvote() == 0) {
                    stepCount = StringUtils.safeParseInt(newsEntity.getTramplecnt());
                    Platform stepPlatform = new Platform(R.id.iv_step, AppUtils.getString(R.string.video_step),
                            "step", R.drawable.share_step_day);
                    platforms.add(stepPlatform);
                }

                // This runs before the recent-vote checks so that a zero count wipes a stale
                // stored vote. For example, likeCount 0 with a like stored one minute ago yields
                // liked false.
                clearVoteRecords();
                liked = isLikedRecently();
                disliked = isDislikedRecently();
                // These calls restyle only items that exist, because findPlatform returns null
                // when a vote type was not added.
                updateLikeState(liked);
                updateStepState(disliked);
            }
        }

        private void updateLikeState(boolean liked) {
            Platform platform = findPlatform(platforms, "like");
            if (platform != null) {
                if (liked) {
                    platform.setImage(R.drawable.share_like_already_day);
                    platform.setTag(AppUtils.getString(R.string.video_like_already) + formatCount(likeCount));
                } else {
                    platform.setImage(R.drawable.share_like_day);
                    platform.setTag(AppUtils.getString(R.string.video_like) + formatCount(likeCount));
                }
            }
        }

        private void updateStepState(boolean disliked) {
            Platform platform = findPlatform(platforms, "step");
            if (platform != null) {
                if (disliked) {
                    platform.setImage(R.drawable.share_step_already_day);
                    platform.setTag(AppUtils.getString(R.string.video_step_already) + formatCount(stepCount));
                } else {
                    platform.setImage(R.drawable.share_step_day);
                    platform.setTag(AppUtils.getString(R.string.video_step) + formatCount(stepCount));
                }
            }
        }

        /**
         * Returns the first item whose name equals target. It returns null when target is empty or
         * when no item matches.
         */
        private Platform findPlatform(List<Platform> platforms, String target) {
            Platform result = null;
            int size = platforms.size();
            for (int i = 0; i < size; ++i) {
                Platform platform = platforms.get(i);
                if (!TextUtils.isEmpty(target) && target.equals(platform.getName())) {
                    result = platform;
                    break;
                }
            }
            return result;
        }

        /**
         * For example, 0 gives "", so the label shows only the word, while 5 gives a space
         * followed by NewsStatHelper's formatting of 5.
         */
        private String formatCount(int count) {
            if (count == 0) {
                return "";
            }
            return " " + NewsStatHelper.formatCount(count);
        }

        private boolean isLikedRecently() {
            long now = System.currentTimeMillis();
            String key = "like#" + newsUrl;
            long lastTime = LikePreferences.getLong(context, key, 0L);
            // A stored value of 0 means no vote. For example, with expireMillis at 86400000, a
            // like stored 3600000 ms ago is still recent.
            return lastTime != 0 && (now - lastTime) < expireMillis;
        }

        private boolean isDislikedRecently() {
            long now = System.currentTimeMillis();
            String key = "dislike#" + newsUrl;
            long lastTime = LikePreferences.getLong(context, key, 0L);
            return lastTime != 0 && (now - lastTime) < expireMillis;
        }

        /**
         * Only one vote per URL is allowed within the window. A new like removes any dislike
         * record and restyles both items, so the two voted states never show at the same time.
         */
        private void like() {
            boolean alreadyVoted = checkAlreadyVoted();
            if (!alreadyVoted) {
                new NewsReporter().reportNewsClick(context, newsEntity, null);

                String key = "like#" + newsUrl;
                LikePreferences.putLong2(context, key, System.currentTimeMillis());
                clearDislikeRecord();
                // The count is incremented before updateLikeState so that the label shows the new
                // value.
                incrementLike();
                updateLikeState(true);
                updateStepState(false);
                liked = true;
                disliked = false;
            }
        }

        private void incrementLike() {
            AppUtils.showToast("+" + 1);
            likeCount++;
            newsEntity.setPraisecnt("" + likeCount);

            // Both counts are saved together under the news URL, so the unchanged count is written
            // again as well.
            NewsStatHelper.saveNewsCount(context, newsUrl, String.valueOf(likeCount), String.valueOf(stepCount));
        }

        /**
         * Works like like(), except that it reports through reportNewsDetail and clears the like
         * record.
         */
        private void dislike() {
            boolean alreadyVoted = checkAlreadyVoted();
            if (!alreadyVoted) {
                new NewsReporter().reportNewsDetail(context, newsEntity, null);

                String key = "dislike#" + newsUrl;
                LikePreferences.putLong2(context, key, System.currentTimeMillis());
                clearLikeRecord();
                incrementDislike();
                updateStepState(true);
                updateLikeState(false);
                liked = false;
                disliked = true;
            }
        }

        private void incrementDislike() {
            AppUtils.showToast("+" + 1);
            stepCount++;
            newsEntity.setTramplecnt("" + stepCount);

            NewsStatHelper.saveNewsCount(context, newsUrl, String.valueOf(likeCount), String.valueOf(stepCount));
        }

        private boolean checkAlreadyVoted() {
            boolean alreadyVoted = false;
            // When both records are recent, only the like message is shown, because the like check
            // runs first.
            if (isLikedRecently()) {
                AppUtils.showToast(AppUtils.getString(R.string.news_detail_like_already));
                alreadyVoted = true;
            } else if (isDislikedRecently()) {
                AppUtils.showToast(AppUtils.getString(R.string.news_detail_dislike_already));
                alreadyVoted = true;
            }
            return alreadyVoted;
        }

        //当点赞踩的次数为0时，清除理投票的记录
        private void clearVoteRecords() {
            if (likeCount == 0) {
                clearLikeRecord();
            }
            if (stepCount == 0) {
                clearDislikeRecord();
            }
        }

        private void clearLikeRecord() {
            String key = "like#" + newsUrl;
            // Once the key is removed, isLikedRecently returns false on its next check.
            LikePreferences.remove2(context, key);
        }

        private void clearDislikeRecord() {
            String key = "dislike#" + newsUrl;
            LikePreferences.remove2(context, key);
        }

        /**
         * 设置风格
         */
        private void applyTheme(String channelName) {
            // Only colors differ between the two modes, and the night-mode flag is read once, when
            // build calls this method.
            if (!AppState.isNightMode) {//日间模式
                gridView.setBackgroundResource(R.color.color_f4f4f4);
                cancelView.setBackgroundResource(R.color.common_bg_white_day);
                cancelView.setTextColor(
                        AppUtils.getColor2(R.color.font_list_item_title_day2));
            } else {//夜间模式
                gridView.setBackgroundResource(R.color.color_212121);
                cancelView.setBackgroundResource(R.color.color_151515);
                cancelView.setTextColor(AppUtils.getColor2(R.color.tab_title_night));
            }
        }

        /**
         * Does nothing before the first build. It follows the static favorited flag rather than
         * the Builder's collected value, so a sheet built as collected can be restyled as not
         * collected.
         */
        public static void refreshCollection() {
            if (collectionPlatform != null && platformAdapter != null) {
                if (!favorited) {
                    collectionPlatform.setImage(R.drawable.collection_share_no);
                    collectionPlatform.setTag(AppUtils.getString(R.string.left_drawer_item_favorite));
                } else {
                    collectionPlatform.setImage(R.drawable.collection_share);
                    collectionPlatform.setTag(AppUtils.getString(R.string.already_enshrine));
                }
                platformAdapter.notifyDataSetChanged();
            }
        }
    }
}
