/*
 * Keeps the in-memory list of video channels, filled first from a file cache and then from the
 * network. loadChannels runs on a new thread. A non-empty cache replaces the list and posts code
 * 62 at once, and the network fetch runs in either case. ChannelSubscriber replaces and persists
 * the list on a non-empty result and posts 62, or posts 65 on an empty result or an error; both
 * posts run on the UI thread.
 */
package com.cyralin.eastfirst.business.video.presenter;

import android.content.Context;

import com.cyralin.common.base.BaseSubscriber;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.storage.SerializableFileStore;
import com.cyralin.eastfirst.business.video.data.model.VideoChannelModel;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.NotifyHub;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表频道管理器
 */
public class ChannelManager {

    /**
     * Static; the constructor sets it to whatever context the first getInstance call passed,
     * without converting it to the application context.
     */
    private static Context context2;
    private static ChannelManager instance;
    /**
     * Passed with the name video_channel_list to both the SerializableFileStore read and write, so
     * the two always address the same stored list.
     */
    private String cacheKey;
    private ArrayList<TitleInfo> titles;

    public static ChannelManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager(context);
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
    }

    private ChannelManager(Context context) {
        context2 = context;
        titles = new ArrayList<>();
        cacheKey = SystemUtils.getCachePath(context2);
    }

    public void loadChannels() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both branches end in fetchChannelsFromNet, so a cache hit only gives an earlier
                // first display. A null result from a failed read takes the same path as an empty
                // cache.
                List<TitleInfo> cachedTitles = readCachedChannels(context2);
                if (cachedTitles != null && cachedTitles.size() > 0) {
                    titles.clear();
                    titles.addAll(cachedTitles);
                    notifyChannelsUpdated();
                    fetchChannelsFromNet();
                } else {
                    fetchChannelsFromNet();
                }
            }
        }).start();
    }

    /**
     * Returns the live list, not a copy. It is cleared and refilled in place when cache or network
     * data arrives, from the loader thread or the subscriber callbacks.
     */
    public List<TitleInfo> getTitles() {
        return titles;
    }

    /**
     * 从本地读取缓存的频道数据，旧版本缓存的频道对象会被转换为新的TitleInfo
     */
    private List<TitleInfo> readCachedChannels(Context context) {
        List<TitleInfo> cachedTitles;
        try {
            cachedTitles = new ArrayList<>();
            // Returns an empty list when nothing is stored, but null when reading or converting
            // throws.
            List loadTitles = (List) SerializableFileStore.readObject(cacheKey, "video_channel_list");
            if (loadTitles != null && loadTitles.size() > 0) {
                // Only the first element's type is checked. A legacy list is converted item by
                // item into the current TitleInfo, and a later element of another type throws
                // ClassCastException, which makes the method return null.
                if (loadTitles.get(0) instanceof com.oa.eastfirst.domain.TitleInfo) {
                    for (int i = 0; i < loadTitles.size(); i++) {
                        com.oa.eastfirst.domain.TitleInfo loadTitle = (com.oa.eastfirst.domain.TitleInfo) loadTitles.get(i);
                        TitleInfo newTitle = new TitleInfo(loadTitle.getType(), loadTitle.getName(),
                                loadTitle.getUrl(), loadTitle.getSelected(), loadTitle.getMaintype());
                        cachedTitles.add(newTitle);
                    }
                } else {
                    // A non-legacy list is used as is through an unchecked cast; its element types
                    // are not checked.
                    cachedTitles = loadTitles;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            cachedTitles = null;
        }
        return cachedTitles;
    }

    /**
     * 从网络拉取频道数据
     */
    private void fetchChannelsFromNet() {
        try {
            VideoChannelModel videoChannelModel = new VideoChannelModel();
            videoChannelModel.fetchVideoChannel(new ChannelSubscriber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the latest onResult list in its own titles field, which shadows the outer one. The
     * outer list is changed only in onCompleted, after the stream ends.
     */
    class ChannelSubscriber extends BaseSubscriber<List<TitleInfo>> {

        List<TitleInfo> titles;

        @Override
        public boolean onResult(List<TitleInfo> titleInfos) {
            return storeTitles(titleInfos);
        }

        public boolean storeTitles(List<TitleInfo> titleInfos) {
            titles = titleInfos;
            // Returns false after storing; the list is not applied at this point.
            return false;
        }

        @Override
        public void onCompleted() {
            if (titles != null && titles.size() > 0) {
                ChannelManager.this.titles.clear();
                ChannelManager.this.titles.addAll(titles);
                // The list is written to the file cache after it is copied into the outer list, so
                // the next loadChannels starts from this result.
                SerializableFileStore.writeObject(ChannelManager.this.titles, cacheKey, "video_channel_list");
                notifyChannelsUpdated();
            } else {
                notifyChannelsFailed();
            }
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            notifyChannelsFailed();
        }
    }

    private void notifyChannelsUpdated() {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NotifyHub.getInstance().postCode(62);
            }
        });
    }

    private void notifyChannelsFailed() {
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NotifyHub.getInstance().postCode(65);
            }
        });
    }
}
