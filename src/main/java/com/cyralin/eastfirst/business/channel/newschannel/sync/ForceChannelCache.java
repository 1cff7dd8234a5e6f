/*
 * Restores three channel groups from ChannelCacheStore, under the keys "force_add", "force_delete"
 * and "hot", and keeps a per-user force-delete history. restoreChannels refills caller-owned lists
 * in place, loadForceDeleteRecords reads the history synchronously, and saveForceDeleteRecords
 * merges new entries into it on an io thread. The history key is the user id, or "default_accid"
 * when logged out, followed by "_force_delete_record", so each account keeps its own history.
 */
package com.cyralin.eastfirst.business.channel.newschannel.sync;

import android.text.TextUtils;

import com.cyralin.eastfirst.business.channel.data.model.ForceAddChannelLocalHistory;
import com.cyralin.eastfirst.business.channel.data.model.ServerAddChannelInfo;
import com.cyralin.eastfirst.common.cache.db.ChannelCacheStore;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.toutiao.yangtse.R;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 管控频道和热门频道的缓存管理
 */
public class ForceChannelCache {

    /**
     * 管控添加、管控删除、热门推荐三类频道的缓存恢复
     */
    public void restoreChannels(List<ServerAddChannelInfo> mForceAddList, List<TitleInfo> mForceDeleteList,
                           List<TitleInfo> mHotList) {
        List<ServerAddChannelInfo> forceAddChannels = ChannelCacheStore.getInstance(AppUtils.getContext()).loadAddChannels(
                "force_add");

        List<TitleInfo> forceDeleteChannels = ChannelCacheStore.getInstance(AppUtils.getContext()).loadChannelList(
                "force_delete");

        List<TitleInfo> hotChannels = ChannelCacheStore.getInstance(AppUtils.getContext()).loadChannelList(
                "hot");

        // A list is replaced only when both the cached copy and the target exist; otherwise the
        // target keeps its old contents.
        if (forceAddChannels != null && mForceAddList != null) {
            mForceAddList.clear();
            mForceAddList.addAll(forceAddChannels);
        }

        if (forceDeleteChannels != null && mForceDeleteList != null) {
            mForceDeleteList.clear();
            mForceDeleteList.addAll(forceDeleteChannels);
        }

        if (hotChannels != null && mHotList != null) {
            mHotList.clear();
            mHotList.addAll(hotChannels);

            // The hot list gains a first entry of type "all", named from the channel_name_quanbu
            // resource, so three cached hot channels give four entries with "all" at index 0. This
            // entry is added only when the hot cache was found.
            TitleInfo allChannel = new TitleInfo();
            allChannel.setName(AppUtils.getString4(R.string.channel_name_quanbu));
            allChannel.setType("all");
            mHotList.add(0, allChannel);
        }
    }

    /**
     * Unwraps each history record's TitleInfo and returns an empty list, not null, when nothing is
     * stored.
     */
    public List<TitleInfo> loadForceDeleteRecords() {
        List<TitleInfo> forceDeleteChannels = new ArrayList<>();
        String accid = "default_accid";
        if (SystemInfoUtils.isUserLoggedIn()) {
            accid = SystemInfoUtils.getUserId();
        }
        String historyKey = accid + "_force_delete_record";
        List<ForceAddChannelLocalHistory> histories = ChannelCacheStore.getInstance(AppUtils.getContext())
                .loadHistory(historyKey);
        if (histories != null) {
            for (ForceAddChannelLocalHistory history : histories) {
                forceDeleteChannels.add(history.getTitleInfo());
            }
        }
        return forceDeleteChannels;
    }

    public void saveForceDeleteRecords(final List<TitleInfo> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        // Reads, merges and writes the history on an io thread. The Subscriber ignores completion
        // and errors, so callers get no result.
        Observable.create(new Observable.OnSubscribe() {

            @Override
            public void call(Object o) {
                subscribe((Subscriber) o);
            }

            public void subscribe(Subscriber subscriber) {
                String accid = "default_accid";
                if (SystemInfoUtils.isUserLoggedIn()) {
                    accid = SystemInfoUtils.getUserId();
                }

                String historyKey = accid + "_force_delete_record";
                List<ForceAddChannelLocalHistory> histories = ChannelCacheStore.getInstance(AppUtils.getContext())
                        .loadHistory(historyKey);
                if (histories == null) {
                    histories = new ArrayList<>();
                }

                // Merges by type. With stored types [a, b] and input [b, c, c], only one c is
                // added, because entries added earlier in this loop are matched too. Stored
                // entries with an empty type match nothing.
                for (TitleInfo titleInfo : list) {
                    boolean isNew = true;
                    for (ForceAddChannelLocalHistory history : histories) {
                        String type = history.getTitleInfo().getType();
                        if (!TextUtils.isEmpty(type) && type.equals(titleInfo.getType())){
                            isNew = false;
                            break;
                        }
                    }

                    if (isNew) {
                        ForceAddChannelLocalHistory history = new ForceAddChannelLocalHistory();
                        history.setTitleInfo(titleInfo);
                        histories.add(history);
                    }
                }
                // Saves the whole merged list back under the same key, replacing what was there.
                ChannelCacheStore.getInstance(AppUtils.getContext()).saveList(historyKey, histories);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }
}
