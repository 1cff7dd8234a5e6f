/*
 * Builds the footer of a topic-subscription search result, either as a compact row with a round
 * avatar (viewType 2) or as a banner with a subscribe toggle. Each call inflates a new view, so
 * the passed convertView is never reused. The banner's toggle takes its starting state from
 * itemSubscribed and from a name match in subscribedChannels, and hides itself for early positions
 * or old data. On tap it saves or deletes a channel through ChannelManager and reports the action
 * through ClickLogger and ArrayReporter. The class-wide subscribed flag carries this state between
 * createSubscribeBottom, the click handler and removeSubscription.
 */
package com.cyralin.eastfirst.business.search.adapter2;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.image.ImageLoadHelper;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribtGetBonusModel;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.ArrayReporter;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.widget.CircularImage;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.LogUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 搜索结果中的主题订阅底部item
 */
public class SubscribeBottomView {
    /**
     * Shared by all rows; each createSubscribeBottom call overwrites it, so it holds the state of
     * the row built or toggled most recently.
     */
    private static boolean subscribed = false;

    /**
     * Only logs the outcome of the bonus request sent after a subscription with fromType 4 by a
     * logged-in user; the UI does not change on success or failure.
     */
    private static Callback<SimpleHttpResposeEntity> subscribeCallback = new Callback<SimpleHttpResposeEntity>() {
        @Override
        public void onResponse(Call<SimpleHttpResposeEntity> call, Response<SimpleHttpResposeEntity> response) {
            SimpleHttpResposeEntity basedData = null;
            if (response != null){
                basedData = response.body();
            }
            LogUtils.logMessage(basedData != null ? basedData.toString() : "");
        }

        @Override
        public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable t) {
            LogUtils.logException("", t);
        }
    };

    /**
     * 创建关注主题view
     *
     * @param activity
     * @param viewType           View的类型，为2时使用圆形头像布局
     * @param searchType         为19时按单独的类型上报关注行为
     * @param convertView
     * @param itemSubscribed
     * @param subscribedChannels
     * @param fromType           点击关注行为来源的item类型
     * @return
     */
    public static View createSubscribeBottom(Activity activity, int viewType, final int searchType, View convertView, final NewsSearchInfo.NewsData newsData, boolean itemSubscribed, List<TitleInfo> subscribedChannels,
                                             int position, final int fromType, Object object, final String sourceName) {
        // Seeds the shared flag from the caller before a list match can set it to true.
        SubscribeBottomView.subscribed = itemSubscribed;
        // 创建主题订阅底部View
        if (viewType == 2) {
            // Inflated with a null parent, so the layout root's own layout params are dropped and
            // the list supplies its own.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_subscribe_bottom_head, null);
            CircularImage imgHead = (CircularImage) convertView.findViewById(R.id.img_head);
            TextView txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
            txtTitle.setText(newsData.getTitle());
            if (AppState.isNightMode) {
                ViewHelper.setAlpha(imgHead, 0.9f);
            } else {
                ViewHelper.setAlpha(imgHead, 1.0f);
            }

            // Uses the first entry of imgstr, so the list must be non-empty and hold Image
            // objects; an empty list throws IndexOutOfBoundsException.
            String url = ((Image) newsData
                    .getImgstr().get(0)).getSrc();
            // 加载圆形图片
            ImageLoadHelper.loadImageWithSizeCenter(AppUtils.getContext(), imgHead, url, R.drawable.detail_backgroud_night);

        } else {
            convertView = AppUtils.inflate(R.layout.item_subscribe_head);

            ImageView rlHead = (ImageView) convertView.findViewById(R.id.rl_subscribe_head);
            final TextView txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
            final TextView btnSubscribt = (TextView) convertView.findViewById(R.id.btn_subscribe);

            final String title = newsData.getTitle();

            rlHead.setBackgroundResource(R.drawable.bg_subscribe_head);
            //按图片宽高比和屏幕宽度计算图片高度

            int screen = SystemUtils.getScreenWidth(AppUtils.getContext());
            ViewGroup.LayoutParams params = rlHead.getLayoutParams();
            Drawable nightDrawable = AppUtils.getContext().getResources().getDrawable(R.drawable.bg_subscribe_head);
            if (nightDrawable == null || nightDrawable.getIntrinsicHeight() == 0) {
            } else {
                // Sizes the banner to the full screen width at the drawable's aspect ratio: a 750
                // by 300 drawable gives rate 2.5, so a 1080 px screen yields a height of 432 px. A
                // null drawable or a zero intrinsic height skips this and keeps the layout's own
                // params.
                float rate = (nightDrawable.getIntrinsicWidth()) / (nightDrawable.getIntrinsicHeight() * 1.0f);
                float height = screen / rate;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = (int) height;
                rlHead.setLayoutParams(params);
            }
            rlHead.setMaxWidth(screen);
            rlHead.setMaxHeight(screen);

            txtTitle.setText(title);

            final String type = newsData.getType();

            if (AppState.isNightMode) {
                ViewHelper.setAlpha(rlHead, 0.7f);
            } else {
                ViewHelper.setAlpha(rlHead, 1.0f);
            }

            // object must be a NewsSearchInfo.NewsData whose ts is a decimal millisecond value;
            // Long.parseLong throws NumberFormatException otherwise.
            NewsSearchInfo.NewsData newsInfo = (NewsSearchInfo.NewsData) object;
            String timeTextToShow = AppUtils.getTimeText(Long
                    .parseLong(newsInfo.getTs()));
            // Hides the button for every position up to 20 (position 20 gives 19 < 20), and also
            // when the time text or the title is empty.
            if ((position - 1) < 20 || "".equals(timeTextToShow)
                    || "".equals(title) || "".equals(title)) {
                btnSubscribt.setVisibility(View.GONE);

            }
            long ts = Long.parseLong(newsInfo.getTs());
            // Three days in milliseconds, 3 * 24 * 3600 * 1000 = 259,200,000. The long suffix
            // makes the last multiply run in long. Data older than this hides the button.
            long weekTs = 3 * 24 * 3600 * 1000l;
            if (System.currentTimeMillis() - ts > weekTs) {//超过三天
                btnSubscribt.setVisibility(View.GONE);
            }

            // Marks the row subscribed when any saved channel's name equals the title exactly;
            // getName must not return null.
            if (subscribedChannels != null && subscribedChannels.size() > 0) {
                for (int i = 0; i < subscribedChannels.size(); i++) {
                    String name = subscribedChannels.get(i).getName();
                    if (name.equals(title)) {
                        SubscribeBottomView.subscribed = true;
                        btnSubscribt.setText("");
                        break;
                    }
                }
            }

            if (SubscribeBottomView.subscribed) {
                btnSubscribt.setText("");
                btnSubscribt.setBackgroundResource(R.drawable.bg_btn_subscribt_day);
            } else {
                btnSubscribt.setText("");
                btnSubscribt.setBackgroundResource(R.drawable.bg_btn_subscribt_day);
            }

            btnSubscribt.setOnClickListener(new View.OnClickListener() {
                // the state of this item, not of the item built last
                boolean subscribed = SubscribeBottomView.subscribed;

                @Override
                public void onClick(View arg0) {
                    // Reads the copy captured when this row was built and flips it after each
                    // completed action, so repeated taps alternate between remove and add.
                    if (subscribed) {
                        if (fromType == 1) {
                            ClickLogger.reportClick("", "");
                        } else if (fromType == 3) {
                            ClickLogger.reportClick("", "");
                        } else if (TextUtils.isEmpty(type)) {
                            ClickLogger.reportClick("", "");
                        } else {
                            ClickLogger.reportClick("", "");
                        }
                        removeSubscription(fromType, searchType, type, title, btnSubscribt, sourceName);
                        subscribed = false;
                    } else {
                        // Adding is refused with a toast once 200 or more channels are saved
                        // locally; the local flag then stays false.
                        List<TitleInfo> channels = ChannelManager.getInstance().getLocalChannels();
                        if (channels != null && channels.size() >= 200) {
                            AppUtils.showToast(AppUtils.getString(R.string.max_subscribe_number));
                        } else {
                            if (fromType == 1) {
                                ClickLogger.reportClick("", "");
                            } else if (fromType == 3) {
                                ClickLogger.reportClick("", "");
                            } else if (TextUtils.isEmpty(type)) {
                                ClickLogger.reportClick("", "");
                            } else {
                                ClickLogger.reportClick("", "");
                            }
                            subscribed = true;
                            addSubscription(newsData.getTitle(), type);
                            btnSubscribt.setText("");
                            btnSubscribt.setBackgroundResource(R.drawable.bg_btn_subscribt_day);
                            AppUtils.showToast("");

                            // The report code follows searchType first, then fromType. It is 19
                            // for searchType 19; otherwise 16 for fromType 3, 11 for 1, 15 for 4
                            // and 14 for anything else. removeSubscription uses the same mapping
                            // with "0" in place of "1".
                            if (searchType == 19) {
                                ArrayReporter.reportArrays(19, title, "1", "");
                            } else {
                                if (fromType == 3) {
                                    ArrayReporter.reportArrays(16, title, "1", "");
                                } else if (fromType == 1) {
                                    ArrayReporter.reportArrays(11, title, "1", "");
                                } else if (fromType == 4) {
                                    // The extra value for code 15 is sourceName, falling back to
                                    // type when sourceName is null or empty, and to an empty
                                    // string when type is also null. For example, an empty
                                    // sourceName and a null type give "".
                                    String mShowType = sourceName;
                                    if (StringUtils.isEmptyOrNull(sourceName)){
                                        mShowType = type;
                                    }
                                    if (mShowType == null){
                                        mShowType = "";
                                    }
                                    ArrayReporter.reportArrays(15, title, "1", mShowType);
                                    // Only a logged-in user on the fromType 4 path triggers the
                                    // bonus request.
                                    boolean isLogin = AccountManager.getInstance(AppUtils.getContext()).isOnLine();
                                    if (isLogin) {
                                        SubscribtGetBonusModel model = new SubscribtGetBonusModel();
                                        model.PostSubToGetBonus(AppUtils.getContext(), subscribeCallback);
                                    }
                                } else {
                                    ArrayReporter.reportArrays(14, title, "1", "");
                                }
                            }
                        }
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Saves a channel whose first field is the lowercased pinyin of the title, with the title as
     * name and the given type.
     */
    private static void addSubscription(String title, String type) {
        String pinyin = StringUtils.convertToPinyin(title).toLowerCase();
        TitleInfo channel = new TitleInfo(pinyin, title, "", 1, type);
        ChannelManager.getInstance().saveChannel(channel);
    }

    /**
     * Deletes by name only, since the TitleInfo passed to deleteChannel has just its name set.
     * This clears the shared flag, but the click listener resets its own copy after the call.
     */
    protected static void removeSubscription(int fromType, int searchType, String type, String title, TextView btnSubscribt, String sourceName) {
        subscribed = false;
        AppUtils.showToast("");
        TitleInfo channel = new TitleInfo();
        channel.setName(title);
        ChannelManager.getInstance().deleteChannel(channel);
        btnSubscribt.setText("");
        btnSubscribt.setBackgroundResource(R.drawable.bg_btn_subscribt_day);
        if (searchType == 19) {
            ArrayReporter.reportArrays(19, title, "0", "");
        } else {
            if (fromType == 3) {
                ArrayReporter.reportArrays(16, title, "0", "");
            } else if (fromType == 1) {
                ArrayReporter.reportArrays(11, title, "0", "");
            } else if (fromType == 4) {

                String mShowType = sourceName;
                if (StringUtils.isEmptyOrNull(sourceName)){
                    mShowType = type;
                }
                if (mShowType == null){
                    mShowType = "";
                }

                ArrayReporter.reportArrays(15, title, "0", mShowType);
            } else {
                ArrayReporter.reportArrays(14, title, "0", "");
            }
        }
    }


}
