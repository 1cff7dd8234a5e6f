/*
 * Builds the header row of a topic-subscription search result: avatar or initial, title, an
 * optional count line and an EastMarkSubscribeView toggle. createSubscribeHead inflates a new view
 * on every call and applies day or night styling. It hides the toggle for early positions or old
 * data and sets its starting state from itemSubscribed and from a name match in
 * subscribedChannels. A tap either calls removeSubscription or saves a channel through
 * addSubscription, then reports the action. The class-wide subscribed flag links these steps.
 */
package com.cyralin.eastfirst.business.search.adapter2;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.cyralin.common.image.ImageLoadHelper;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.search.data.NewsSearchInfo;
import com.cyralin.eastfirst.business.subscribe.data.model.SubscribtGetBonusModel;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.ArrayReporter;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.widget.EastMarkSubscribeView;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.LogUtils;
import com.cyralin.eastfirst.utils.helper.ClickLogger;
import com.toutiao.yangtse.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 搜索结果中的主题订阅头部item
 */
public class SubscribeHeadView {
    /**
     * Shared by every header row and read at click time, so a tap acts on the state left by the
     * latest build or toggle of any header row.
     */
    private static boolean subscribed = false;

    /**
     * Logs the body or the failure of the bonus request sent after a from 4 subscription by a
     * logged-in user; nothing else reacts to it.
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
     * activity is used only to inflate the layout and load the avatar; object must be a
     * NewsSearchInfo.NewsData.
     */
    public static View createSubscribeHead(Activity activity, final NewsSearchInfo.NewsData newsData, boolean itemSubscribed, List<TitleInfo> subscribedChannels,
                                           int position, final int from, Object object) {
        SubscribeHeadView.subscribed = itemSubscribed;
        // 创建主题订阅头部View
        View convertView = LayoutInflater.from(activity).inflate(R.layout.item_subscribe_composite_head, null);

        ImageView imgHead = (ImageView) convertView.findViewById(R.id.img_head);
        TextView txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
        TextView nameSingle = (TextView) convertView.findViewById(R.id.name_single);
        TextView textDetail = (TextView) convertView.findViewById(R.id.text_detail);
        final EastMarkSubscribeView btnSubscribe = (EastMarkSubscribeView) convertView.findViewById(R.id.text_sub);
        final View line = convertView.findViewById(R.id.line);

        final String title = newsData.getTitle();
        final String icon = newsData.getHeadUrl();
        ImageLoadHelper.postLoadImageCenterCrop(activity, imgHead, icon, R.drawable.head_composite_backgroud);
        txtTitle.setText(title);

        int order = newsData.getOrder();
        // A zero order hides the detail line. Values of 10000 or more are shown after integer
        // division by 10000, so 25000 shows 2 and 9999 shows 9999.
        if (order != 0) {
            String spa = "" + order;
            if (order >= 10000) {
                int s = order / 10000;
                spa = "" + s;
            }
            String content = spa + "";
            textDetail.setText(content);
            textDetail.setVisibility(View.VISIBLE);
        } else {
            textDetail.setVisibility(View.GONE);
        }

        // The initial shows only when there is no icon URL and the title is non-empty; it is the
        // title's first UTF-16 char.
        if (!TextUtils.isEmpty(icon) || TextUtils.isEmpty(title)) {
            nameSingle.setVisibility(View.GONE);
        } else {
            String sub = title.substring(0, 1);
            nameSingle.setText(sub);
            nameSingle.setVisibility(View.VISIBLE);
        }

        final String type = newsData.getType();

        if (AppState.isNightMode) {
            ViewHelper.setAlpha(imgHead, 0.7f);
            txtTitle.setTextColor(AppUtils.getContext()
                    .getResources().getColor(R.color.night_tv_topic));
            convertView.setBackgroundDrawable(AppUtils
                    .getDrawable(R.drawable.night_listview_item_backgroud));
            line.setBackgroundColor(AppUtils.getColor(R.color.common_line_night));
            textDetail.setTextColor(AppUtils.getColor(R.color.sub_catalog_detail_night));

        } else {

            ViewHelper.setAlpha(imgHead, 1.0f);
            txtTitle.setTextColor(Color.BLACK);
            convertView.setBackgroundDrawable(AppUtils
                    .getDrawable(R.drawable.listview_item_backgroud_day));
            line.setBackgroundColor(AppUtils.getColor(R.color.common_line_day));
            textDetail.setTextColor(AppUtils.getColor(R.color.font_list_item_title1_day));
        }

        NewsSearchInfo.NewsData newsInfo = (NewsSearchInfo.NewsData) object;
        // ts feeds both the time text and the age check. The age check uses Long.parseLong, which
        // throws NumberFormatException on non-numeric input, so ts must be a millisecond long.
        String timeTextToShow = AppUtils.getTimeText(StringUtils
                .safeParseLong(newsInfo.getTs()));
        // The toggle stays visible only from position 21 up; an empty time text or title also
        // hides it.
        if ((position - 1) < 20 || "".equals(timeTextToShow)
                || "".equals(title) || "".equals(title)) {
            btnSubscribe.setVisibility(View.GONE);

        }
        long ts = Long.parseLong(newsInfo.getTs());
        // 259,200,000 ms, which is three days; older data hides the toggle.
        long weekTs = 3 * 24 * 3600 * 1000L;
        if (System.currentTimeMillis() - ts > weekTs) {//超过三天
            btnSubscribe.setVisibility(View.GONE);
        }

        // Exact, case-sensitive match of each channel name against the title; getName must not
        // return null.
        if (subscribedChannels != null && subscribedChannels.size() > 0) {
            for (int i = 0; i < subscribedChannels.size(); i++) {
                String name = subscribedChannels.get(i).getName();
                if (name.equals(title)) {
                    SubscribeHeadView.subscribed = true;
                    btnSubscribe.setSubscribe(true);
                    break;
                }
            }
        }

        // Applied after the loop, so the toggle ends in the shared flag's final state whether or
        // not a match was found.
        btnSubscribe.setSubscribe(SubscribeHeadView.subscribed);
        btnSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subscribed) {
                    removeSubscription(from, type, title, btnSubscribe, newsData);
                } else {
                    // At 200 or more local channels, adding is refused with a toast and nothing is
                    // saved or reported.
                    List<TitleInfo> channels = ChannelManager.getInstance().getLocalChannels();
                    if (channels != null && channels.size() >= 200) {
                        AppUtils.showToast(AppUtils.getString(R.string.max_subscribe_number));
                    } else {
                        // Set before saving so removeSubscription can clear it later; ClickLogger
                        // is called only on this add path.
                        subscribed = true;
                        ClickLogger.reportClick("", null);
                        addSubscription(newsData.getTitle(), type);
                        btnSubscribe.setSubscribe(true);
                        AppUtils.showToast("");

                        // Report code by from: 16 for 3, 11 for 1, 15 for 4 with type as the
                        // extra, and otherwise 14 with the main type pinyin. removeSubscription
                        // mirrors this with "0" in place of "1".
                        if (from == 3) {
                            ArrayReporter.reportArrays(16, title, "1", "");
                        } else if (from == 1) {
                            ArrayReporter.reportArrays(11, title, "1", "");
                        } else if (from == 4) {
                            ArrayReporter.reportArrays(15, title, "1", type);
                            // The bonus request is sent only on the from 4 path, and only when the
                            // account is online.
                            boolean isLogin = AccountManager.getInstance(AppUtils.getContext()).isOnLine();
                            if (isLogin) {
                                SubscribtGetBonusModel model = new SubscribtGetBonusModel();
                                model.PostSubToGetBonus(AppUtils.getContext(), subscribeCallback);
                            }
                        } else {
                            ArrayReporter.reportArrays(14, title, "1", newsData.getMainTypePinYin());
                        }
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Builds the channel from the lowercased pinyin of the title as its first field, the title as
     * name, and type last.
     */
    private static void addSubscription(String title, String type) {
        String pinyin = StringUtils.convertToPinyin(title).toLowerCase();
        TitleInfo channel = new TitleInfo(pinyin, title, "", 1, type);
        ChannelManager.getInstance().saveChannel(channel);
    }

    /**
     * Clears the shared flag before updating the toggle, so the toggle always ends up
     * unsubscribed; the channel is deleted by name alone.
     */
    protected static void removeSubscription(int from, String type, String title, EastMarkSubscribeView btnSubscribe, NewsSearchInfo.NewsData newsData) {
        subscribed = false;
        AppUtils.showToast("");
        TitleInfo channel = new TitleInfo();
        channel.setName(title);
        ChannelManager.getInstance().deleteChannel(channel);
        btnSubscribe.setSubscribe(subscribed);
        if (from == 3) {
            ArrayReporter.reportArrays(16, title, "0", "");
        } else if (from == 1) {
            ArrayReporter.reportArrays(11, title, "0", "");
        } else if (from == 4) {
            ArrayReporter.reportArrays(15, title, "0", type);
        } else {
            ArrayReporter.reportArrays(14, title, "0", newsData.getMainTypePinYin());
        }
    }
}
