/*
 * Process-wide singleton that keeps the channel lists in memory and coordinates the loaders,
 * editors and caches that fill and persist them. refreshChannels runs the startup sequence on a
 * worker thread. loadChannels, reloadFromServer and loadCurrentChannels replace localChannels and
 * serverChannels by reference from loader callbacks, so callers holding an earlier list keep the
 * old one. The edit methods pass single changes to a fresh ChannelEditor. As a NotifyHub observer,
 * it answers code 0 with an account sync followed by a reload, and code 2 with a reload; a reload
 * posts code 25 when it gets data.
 */
package com.cyralin.eastfirst.business.channel.newschannel.manager;

import android.text.TextUtils;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.file.FileUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.ad.AdManager;
import com.cyralin.eastfirst.business.channel.data.model.ServerAddChannelInfo;
import com.cyralin.eastfirst.business.channel.newschannel.callback.ChannelListCallback;
import com.cyralin.eastfirst.business.channel.newschannel.callback.ChannelStateCallback;
import com.cyralin.eastfirst.business.channel.newschannel.callback.ChannelsLoadedCallback;
import com.cyralin.eastfirst.business.channel.newschannel.helper.ChannelSyncHelper;
import com.cyralin.eastfirst.business.channel.newschannel.sync.ChannelEditor;
import com.cyralin.eastfirst.business.channel.newschannel.sync.ChannelSyncer;
import com.cyralin.eastfirst.business.channel.newschannel.sync.ForceChannelCache;
import com.cyralin.eastfirst.business.channel.newschannel.sync.ServerChannelLoader;
import com.cyralin.eastfirst.business.channel.newschannel.sync.VerticalChannelLoader;
import com.cyralin.eastfirst.common.domain.interactor.helper.AppConfigLoader;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.NotifyHub;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 频道管理相关
 */
public class ChannelManager implements Observer {

    private List<TitleInfo> serverChannels = new ArrayList<>();     //远程数据
    private List<TitleInfo> localChannels = new ArrayList<>();      //本地频道
    private List<TitleInfo> defaultChannels = new ArrayList<>();    //默认频道数据
    /**
     * Matched by name in isServerChannel, which decides whether addSubscribedChannel records a
     * channel.
     */
    private List<ServerAddChannelInfo> addChannelInfos = new ArrayList<>();     //服务器控制频道
    private List<TitleInfo> rankChannels = new ArrayList<>();       //服务器排名控制频道
    /**
     * Passed with addChannelInfos and rankChannels to ForceChannelCache.restoreChannels. None of
     * these three fields is ever reassigned in this class.
     */
    private List<TitleInfo> hiddenChannels = new ArrayList<>();

    private static ChannelManager instance;

    /**
     * Registers with NotifyHub so that update receives messages. lastLocationCity is restored from
     * preferences only when AppState has no value yet, and it defaults to an empty string.
     */
    private ChannelManager() {
        NotifyHub.getInstance().addObserver(this);

        if (TextUtils.isEmpty(AppState.lastLocationCity)) {
            AppState.lastLocationCity = NewsPreferences.getString(AppUtils.getContext(), "last_location_city", "");
        }
    }

    /**
     * Lazily creates the instance on the first call. The second null check inside the lock stops a
     * thread that waited on the lock from building another instance.
     */
    public static ChannelManager getInstance() {
        if (instance == null) {
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * 批量更新频道
     */
    public void refreshChannels() {
        // All steps run one after another on a single new thread, so refreshChannels returns at
        // once with none of its results ready. loadChannels is given a null callback here, so it
        // does not change the in-memory lists on this path; loadCurrentChannels sets them at the
        // end.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //数据迁移
                migrateOldData();
                //加载默认频道
                loadDefaultChannels();
                //加载服务器频道
                loadChannels(null, false);
                //缓存默认频道数据
                saveDefaultChannels();
                //缓存服务器控制频道数据
                saveAddChannels();
                //加载本地化频道
                loadCurrentChannels();
            }
        }).start();
    }

    /**
     * 加载频道
     *
     * @param callback
     * @param isAccountSync
     */
    public void loadChannels(final ChannelsLoadedCallback callback, boolean isAccountSync) {
        // The loader is chosen by LocationChecker. With a province name configured, special-area
        // channels are loaded. Otherwise server channels are loaded, and only that branch also
        // refreshes app config and flushes ad statistics when they arrive. In both branches,
        // localChannels and serverChannels are replaced only when callback is non-null.
        ServerChannelLoader channelLoader = new ServerChannelLoader();
        if (LocationChecker.getInstance().hasProvinceName()) {
            channelLoader.loadSpecialAreaChannels(new ChannelsLoadedCallback() {
                @Override
                public void onChannelsLoaded(List<TitleInfo> loadedChannels, List<TitleInfo> serverChannels) {
                    if (callback != null) {
                        ChannelManager.this.localChannels = loadedChannels;
                        ChannelManager.this.serverChannels = serverChannels;
                        callback.onChannelsLoaded(localChannels, serverChannels);
                    }
                }
            }, isAccountSync);
        } else {
            channelLoader.loadServerChannels(new ChannelsLoadedCallback() {
                @Override
                public void onChannelsLoaded(List<TitleInfo> loadedChannels, List<TitleInfo> serverChannels) {
                    //配置信息和广告数据
                    new AppConfigLoader(null).fetchConfig();
                    AdManager.getInstance(AppUtils.getContext()).flushStatistics();
                    if (callback != null) {
                        ChannelManager.this.localChannels = loadedChannels;
                        ChannelManager.this.serverChannels = serverChannels;
                        callback.onChannelsLoaded(localChannels, serverChannels);
                    }
                }
            }, isAccountSync);
        }
    }

    /**
     * 设置频道缓存
     */
    public void writeChannelCache(final List<TitleInfo> channels) {
        // A null list is ignored. Otherwise it is saved as the account channel list on a new
        // thread. The list is captured by reference, so whatever it holds when the thread reads it
        // is what gets saved.
        if (channels != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ChannelSyncHelper.saveAccountChannels(channels);
                }
            }).start();
        }
    }

    /**
     * 保存频道到缓存
     *
     * @param tempColumnInfo
     */
    public void saveChannel(TitleInfo tempColumnInfo) {
        // Runs on the calling thread through a new ChannelEditor. A null channel is ignored.
        if (tempColumnInfo != null) {
            new ChannelEditor().addChannel(tempColumnInfo);
        }
    }


    /**
     * 保存频道到缓存
     *
     * @param tempColumnInfo
     */
    public void insertChannel(TitleInfo tempColumnInfo, int index, boolean saveAccount) {
        // Passes index and saveAccount unchanged to ChannelEditor.insertChannel.
        // ColumnSwitchManager calls this with false after it removes the old channel at the same
        // position.
        if (tempColumnInfo != null) {
            new ChannelEditor().insertChannel(tempColumnInfo, index, saveAccount);
        }
    }

    /**
     * @param tempColumnInfo
     */
    public void insertChannel(TitleInfo tempColumnInfo, int index) {
        // This two-argument form calls a different editor method, insertChannelAt, rather than the
        // three-argument form with a default saveAccount.
        if (tempColumnInfo != null) {
            new ChannelEditor().insertChannelAt(tempColumnInfo, index);
        }
    }

    /**
     * 从频道列表中删除频道
     *
     * @param tempColumnInfo
     */
    public void deleteChannel(TitleInfo tempColumnInfo) {
        if (tempColumnInfo != null) {
            new ChannelEditor().removeChannel(tempColumnInfo);
        }
    }

    public void saveServerChannels(final List<TitleInfo> channelList) {
        if (channelList != null) {
            new ChannelSyncer().uploadChannels(channelList);
        }
    }

    /**
     * 加载已保存的频道列表
     *
     * @return
     */
    public List<TitleInfo> loadSavedChannels() {
        // Reads the force-delete records, the same store that addSubscribedChannel and
        // saveNewChannels write to.
        List<TitleInfo> savedChannels = new ForceChannelCache().loadForceDeleteRecords();
        return savedChannels;
    }

    /**
     * 添加被订阅的频道到列表中
     *
     * @param infoDongFangHao
     */
    public void addSubscribedChannel(TitleInfo infoDongFangHao) {
        if (infoDongFangHao == null) return;
        // A channel is recorded only when its name matches a server-controlled entry. It is then
        // written to the force-delete records as a one-element list.
        if (!isServerChannel(infoDongFangHao)) return;
        List<TitleInfo> cacheList = new ArrayList<>();
        cacheList.add(infoDongFangHao);
        new ForceChannelCache().saveForceDeleteRecords(cacheList);
    }

    /**
     * 更新记录跟随服务器数据
     *
     * @param pastChannels
     * @param currentChannels
     */
    public void saveNewChannels(List<TitleInfo> pastChannels, List<TitleInfo> currentChannels) {
        // Collects the channels in pastChannels that are absent from currentChannels, using
        // TitleInfo.equals, and writes them to the force-delete records. For example, past [A, B,
        // C] and current [A, C] writes [B]. An empty result is still written.
        if (pastChannels == null || currentChannels == null) return;
        List<TitleInfo> verticalChannels = new ArrayList<>();
        for (TitleInfo channel : pastChannels) {
            if (!currentChannels.contains(channel)) {
                verticalChannels.add(channel);
            }
        }

        new ForceChannelCache().saveForceDeleteRecords(verticalChannels);
    }

    /**
     * 更新频道徽标
     */
    public void updateBadge(final TitleInfo channel) {
        // Returns early when the argument or the local list is empty. Otherwise a new thread
        // copies the badge flag onto the first local channel equal to the argument, then saves and
        // uploads the whole local list even if nothing matched.
        if (channel == null || localChannels == null || localChannels.size() == 0) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // localChannels is read when the thread runs, which may be a different list from
                // the one checked before the thread started.
                for (TitleInfo titleInfo : ChannelManager.this.localChannels) {
                    if (titleInfo.equals(channel)) {
                        titleInfo.setShowbadge(channel.isShowbadge());
                        break;
                    }
                }
                ChannelSyncHelper.saveAccountChannels(localChannels);
                new ChannelSyncer().uploadChannels(localChannels);
            }
        }).start();
    }

    /**
     * 是否为默认的频道
     *
     * @param titleInfo
     * @return
     */
    public boolean isDefaultChannel(TitleInfo titleInfo) {
        // Membership is tested with TitleInfo.equals. A null or empty default list answers false.
        if (defaultChannels == null || defaultChannels.size() == 0) return false;
        return defaultChannels.contains(titleInfo);
    }

    /**
     * 获取默认频道的类型
     *
     * @param titleInfo
     * @return
     */
    public String getDefaultType(TitleInfo titleInfo) {
        // Returns the type of the stored default entry equal to the argument, not the argument's
        // own type, or an empty string when nothing matches. ColumnSwitchManager uses this to
        // replace a pinyin-derived type with the type from the default list.
        String type = "";
        if (defaultChannels.contains(titleInfo)) {
            int index = defaultChannels.indexOf(titleInfo);
            type = defaultChannels.get(index).getType();
        }
        return type;
    }

    /**
     * 从服务器重新获取频道数据
     */
    private void reloadFromServer() {
        // Both lists are replaced, and code 25 is posted with true, only when both results are
        // non-empty. A null or empty result keeps the current lists and posts nothing.
        new ServerChannelLoader().loadDefaultChannels(new ChannelsLoadedCallback() {
            @Override
            public void onChannelsLoaded(List<TitleInfo> loadedChannels, List<TitleInfo> serverChannels) {
                if (loadedChannels != null && loadedChannels.size() > 0
                        && serverChannels != null && serverChannels.size() > 0) {
                    ChannelManager.this.localChannels = loadedChannels;
                    ChannelManager.this.serverChannels = serverChannels;
                    postMessage(25, true);
                }
            }
        });
    }

    /**
     * 登录后同步频道，完成后重新获取频道
     */
    private void loadAndSync(boolean isAutoLogin) {
        // reloadFromServer runs on success and on failure alike, so the lists are refreshed
        // whatever the sync outcome. isAutoLogin is passed through unchanged.
        new ChannelSyncer().fetchChannelsFromServer(new ChannelStateCallback() {
            @Override
            public void onSuccess() {
                reloadFromServer();
            }

            @Override
            public void onFailure() {
                reloadFromServer();
            }
        }, isAutoLogin);
    }

    private void saveAddChannels() {
        // Within refreshChannels this runs after loadChannels and before loadCurrentChannels. The
        // list objects held by this class are the ones handed over.
        new ForceChannelCache().restoreChannels(addChannelInfos, rankChannels, hiddenChannels);
    }

    private void saveDefaultChannels() {
        // Hands over defaultChannels as loadDefaultChannels left them earlier in refreshChannels.
        new VerticalChannelLoader().loadVerticalChannels(defaultChannels);
    }

    private void loadDefaultChannels() {
        // The fetched list is adopted only while defaultChannels is null or empty. Once filled, it
        // is not replaced by later fetches.
        new VerticalChannelLoader().fetchVerticalChannels(new ChannelListCallback() {
            @Override
            public void onListLoaded(List<TitleInfo> channelList) {
                if (ChannelManager.this.defaultChannels == null || ChannelManager.this.defaultChannels.size() == 0) {
                    ChannelManager.this.defaultChannels = channelList;
                }
            }
        });
    }

    /**
     * 加载当前可用的频道信息
     */
    private void loadCurrentChannels() {
        // Unlike reloadFromServer, both lists are assigned unconditionally, so a null or empty
        // result replaces the current lists. No message is posted.
        new ServerChannelLoader().loadDefaultChannels(new ChannelsLoadedCallback() {
            @Override
            public void onChannelsLoaded(List<TitleInfo> loadedChannels, List<TitleInfo> serverChannels) {
                localChannels = loadedChannels;
                ChannelManager.this.serverChannels = serverChannels;
            }
        });
    }

    /**
     * 是否在从服务器获取到的控制列表中
     *
     * @param channel
     * @return
     */
    private boolean isServerChannel(TitleInfo channel) {
        // Linear scan comparing each server entry's name with the channel's name. Entries with an
        // empty name never match, and a null or empty server list answers false.
        if (channel == null || addChannelInfos == null || addChannelInfos.size() == 0) return false;
        for (ServerAddChannelInfo info : addChannelInfos) {
            String name = info.getName();
            if (!TextUtils.isEmpty(name) && name.equals(channel.getName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * 加载旧版本数据调整数据
     */
    private void migrateOldData() {
        // A stored value of 2 clears the data directory and resets the flag to 1, so the wipe
        // happens once each time the flag is set to 2. The default of 1 does nothing.
        int typeOpenApp = NewsPreferences.getInt(AppUtils.getContext(), "type_open_app", 1);
        if (typeOpenApp == 2) {
            FileUtils.clearDirectory(AppUtils.getContext(), "data");
            NewsPreferences.putInt(AppUtils.getContext(), "type_open_app", 1);
        }
    }

    /**
     * Returns the live list rather than a copy. ColumnSwitchManager removes entries from it
     * directly, and DongFangHaoHelper scans it.
     */
    public List<TitleInfo> getLocalChannels() {
        return this.localChannels;
    }

    public List<TitleInfo> getDefaultChannels() {
        return defaultChannels;
    }

    public List<ServerAddChannelInfo> getServerAddChannels() {
        return addChannelInfos;
    }

    public List<TitleInfo> getRankChannels() {
        return rankChannels;
    }

    public List<TitleInfo> getHiddenChannels() {
        return hiddenChannels;
    }

    /**
     * Returns null, not an empty list, when either list is null or empty. Otherwise it returns the
     * server channels missing from the local list; for example, server [A, B, C] and local [A, C]
     * gives [B].
     */
    public List<TitleInfo> getNewChannels() {
        List<TitleInfo> newChannels = null;
        if (localChannels != null && localChannels.size() != 0
                && serverChannels != null && serverChannels.size() != 0) {
            newChannels = new ArrayList<>();
            for (TitleInfo channel : serverChannels) {
                if (!localChannels.contains(channel)) {
                    newChannels.add(channel);
                }
            }
        }
        return newChannels;
    }

    /**
     * 发出消息
     *
     * @param code
     * @param object
     */
    public void postMessage(int code, Object object) {
        // Wraps the code and data in a NotifyMsgEntity and posts it through NotifyHub.
        NotifyHub notifyHub = NotifyHub.getInstance();
        NotifyMsgEntity msgEntity = new NotifyMsgEntity();
        msgEntity.setCode(code);
        msgEntity.setData(object);
        notifyHub.post(msgEntity);
    }

    /**
     * 发出消息码
     *
     * @param code
     */
    public void postMessageCode(int code) {
        NotifyHub notifyHub = NotifyHub.getInstance();
        notifyHub.postCode(code);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Anything that is not a NotifyMsgEntity, including null, is ignored. Codes other than 0
        // and 2 are also ignored.
        if (arg == null || !(arg instanceof NotifyMsgEntity)) return;
        NotifyMsgEntity msgEntity = (NotifyMsgEntity) arg;
        int code = msgEntity.getCode();
        // Auto-login sync is chosen only when the content is exactly the string auto_login. Null
        // content or any other string syncs without it, and content of any other type does
        // nothing.
        if (code == 0) {  //更新登录的状态频道
            Object object = msgEntity.getContent();
            if (object == null) {
                loadAndSync(false);
            } else if (object instanceof String) {
                if ("auto_login".equals((String) object)) {
                    loadAndSync(true);
                } else {
                    loadAndSync(false);
                }
            }
        } else if (code == 2) {
            reloadFromServer();
        }
    }
}
