/*
 * Keeps like and dislike counts on news items in step with the values stored in LikeStore, and
 * formats counts for display. applyNewsCounts, also reached through refreshNewsCounts, reads the
 * stored pair for a news URL and raises each count on the entity only when the stored one is
 * larger. saveNewsCount and saveNewsList pass data on to LikeStore.
 */
package com.cyralin.eastfirst.business.newsstream.util;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.common.cache.db.LikeStore;
import com.cyralin.eastfirst.common.domain.model.NewsEntity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.List;

public class NewsStatHelper {

    public static long getSelectOnceTime(Context context){
        long selecteTime = NewsPreferences.getLong(context, "news_select_once_time", Long.MAX_VALUE);
        // A stored value below 1, zero included, is treated like the default and becomes
        // Long.MAX_VALUE.
        if(selecteTime < 1){
            selecteTime = Long.MAX_VALUE;
        }
        return selecteTime;
    }

    public static void refreshNewsCounts(Context context, NewsEntity news){
        applyNewsCounts(context,news);
    }

    public static void saveNewsList(Context context, List<NewsEntity> newsList){
        LikeStore likeStore = LikeStore.getInstance(context);
        likeStore.fillLikeCounts(newsList);
    }

    public static void saveNewsCount(Context context,String url,String likeCount, String dislikeCount){
        LikeStore likeStore = LikeStore.getInstance(context);
        likeStore.saveLikes(url,likeCount,dislikeCount);
    }

    public static void applyNewsCounts(Context context,NewsEntity news){
        if(news == null)
            return;
        String url = news.getUrl();
        LikeStore likeStore = LikeStore.getInstance(context);
        String[] likeInfos = likeStore.getLikeCounts(url);
        // The array is read with the like count at index 0 and the dislike count at index 1.
        String likeInfo = likeInfos[0];
        if(!TextUtils.isEmpty(likeInfo)){
            int tmp = StringUtils.safeParseInt(likeInfo);
            // Counts only go up: a stored 12 against an entity value of 15 leaves 15, while a
            // stored 20 replaces it.
            if(tmp > StringUtils.safeParseInt(news.getPraisecnt())){
                news.setPraisecnt(likeInfo);
            }
        }

        String dislikeInfo = likeInfos[1];
        if(!TextUtils.isEmpty(dislikeInfo)){
            int tmp = StringUtils.safeParseInt(dislikeInfo);
            if(tmp > StringUtils.safeParseInt(news.getTramplecnt())){
                news.setTramplecnt(dislikeInfo);
            }
        }
    }

    public static String formatCount(int count){
        if(count < 10 * 1000){
            return String.valueOf(count);
        }
        // Counts from 10000 up are shown in units of ten thousand with one decimal; for example,
        // 12345 becomes 1.2345, which is formatted as 1.2 and followed by the unit string.
        return formatWan((float)count / (10.0f * 1000)) + AppUtils.getString(R.string.money_wan);
    }

    private static String formatWan(float value) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(1);
        format.setMinimumFractionDigits(1);
        format.setRoundingMode(RoundingMode.FLOOR);
        format.setGroupingUsed(false);  // cancel thousand separator
        // Going through Float.toString and BigDecimal formats the printed decimal value, so FLOOR
        // truncates, and 1.99 gives 1.9 rather than 2.0.
        return format.format(new BigDecimal(Float.toString(value)));
    }





}
