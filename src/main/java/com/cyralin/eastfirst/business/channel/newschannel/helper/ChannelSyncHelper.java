/*
 * Rebuilds the current account's channel list from stored data and writes it back, and also saves
 * a fresh server channel list. loadChannels reads the account list from the database, falling back
 * to the logged-out account's list and then to a serialized map file. It then swaps in matching
 * default channel objects, removes channels the manager marks hidden, inserts server-forced
 * channels at their requested indexes and drops duplicates. The result is saved under the account
 * key and copied into the caller's lists, along with the last cached server list. The account key
 * is the user id when logged in, otherwise "default_accid".
 */
package com.cyralin.eastfirst.business.channel.newschannel.helper;

import android.text.TextUtils;

import com.cyralin.common.storage.ObjectFileReader;
import com.cyralin.common.file.FileUtils;
import com.cyralin.eastfirst.business.channel.data.model.ServerAddChannelInfo;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.common.cache.db.ChannelCacheStore;
import com.cyralin.eastfirst.common.cache.db.LocalChannelStore;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 服务器频道同步助手
 */
public class ChannelSyncHelper {


    /**
     * 读取默认频道
     */
    public static void loadChannels(List<TitleInfo> allChannels,
                                    List<TitleInfo> serverChannels) {
        // Both lists are outputs filled in place, so if either is null the method does nothing.
        if (allChannels == null || serverChannels == null) {
            return;
        }
        try {
            //读取账号频道
            List<TitleInfo> channels = loadAccountChannels();
            // With no stored account channels, the method returns before loading the server list,
            // so both caller lists keep their old contents.
            if (channels == null || channels.size() == 0) {
                return;
            }
            //合并本地默认频道
            channels = mergeLocalColumns(channels);
            //移除本次新增的隐藏频道
            removeDeletedChannels(channels);
            //插入本次新增的强制频道
            insertForceAddChannels(channels);
            //移除重复频道
            channels = removeDuplicates(channels);

            // The processed list is saved under the current account key before it replaces the
            // caller's list, so the next load starts from this merged result.
            saveAccountChannels(channels);

            //更新allChannels通道
            if (channels != null) {
                allChannels.clear();
                allChannels.addAll(channels);
            }

            //读取serverchannels
            List<TitleInfo> servers = loadServerChannels();
            if (servers != null) {
                serverChannels.clear();
                serverChannels.addAll(servers);
            }
        } catch (Exception e) {
            // An exception stops the sequence where it happens; a list that was already replaced
            // stays replaced, and the others keep their old contents.
            e.printStackTrace();
        }
    }

    /**
     * 读取账号频道
     */
    private static List<TitleInfo> loadAccountChannels() {
        // The same key rule is used by saveAccountChannels, so loading and saving always address
        // the same account entry.
        String accid = "default_accid";
        if (SystemInfoUtils.isUserLoggedIn()) {
            //使用登录用户的账号
            accid = SystemInfoUtils.getUserId();
        }
        //首先读取账号频道
        List<TitleInfo> channels = LocalChannelStore.getInstance(AppUtils.getContext())
                .load(accid);
        //登录用户没有频道时，读取未登录时的频道
        if (!"default_accid".equals(accid) &&
                (channels == null || channels.size() == 0)) {
            // A signed-in user with nothing stored falls back to the channels kept under "default_accid".
            channels = LocalChannelStore.getInstance(AppUtils.getContext())
                    .load("default_accid");
        }
        //如果数据库里面没有 就读一遍缓存文件
        if (channels == null || channels.size() <= 0) {
            // The file fallback uses a different key scheme: "accid-" plus the user id, or bare
            // "accid-" when logged out. For example, user id 42 looks up "accid-42" first and then
            // "accid-".
            try {
                String accounId = "accid-";
                if (SystemInfoUtils.isUserLoggedIn()) {
                    accounId = "accid-" + SystemInfoUtils.getUserId();
                }
                // The unchecked cast means a file holding another type throws here; the catch
                // below keeps channels as the earlier null or empty result.
                HashMap<String, List<TitleInfo>> mapChannels = (HashMap<String, List<TitleInfo>>)
                        ObjectFileReader.readObject(
                                FileUtils.getFileDir(AppUtils.getContext(), "data"), "channel_sync");
                if (mapChannels != null) {
                    channels = mapChannels.get(accounId);
                    if (!"accid-".equals(accounId) && (channels == null || channels.size() == 0)) {
                        channels = mapChannels.get("accid-");
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // May return null or an empty list, which loadChannels treats as "nothing stored".
        return channels;
    }

    /**
     * 读取上次从服务器返回的频道列表
     */
    private static List<TitleInfo> loadServerChannels() {
        //首先从数据库获取频道
        List<TitleInfo> channels =
                ChannelCacheStore.getInstance(AppUtils.getContext())
                        .load("server");

        //如果数据库里面没有 就读一遍缓存文件
        if (channels == null || channels.size() <= 0) {
            try {
                File cacheDir = AppUtils.getContext().getFilesDir();
                if (cacheDir != null) {
                    // Second fallback reads a serialized list from the "channeldata" folder under
                    // the app files directory; any failure is caught and leaves the database
                    // result in place.
                    channels = (List<TitleInfo>) ObjectFileReader.readObject(
                            cacheDir.getAbsolutePath() + "/channeldata", "serverchannel");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return channels;
    }

    /**
     * 保存服务器频道，同时也是临时频道
     */
    public static void saveServerChannels(
            List<TitleInfo> serverChannels,
            List<TitleInfo> cachedChannels,
            List<TitleInfo> localChannels) {
        // If any of the three lists is null, nothing is cached or saved.
        if (serverChannels == null ||
                cachedChannels == null ||
                localChannels == null) {
            return;
        }
        //服务器返回的频道时可显示的，添加到本地频道
        for (TitleInfo channel : serverChannels) {
            // Only channels with isup equal to 1 are appended to the local list, after its
            // existing entries, while every server channel goes into the cache below.
            if (channel.getIsup() == 1) {
                localChannels.add(channel);
            }
        }
        //服务器返回的频道都做缓存
        cachedChannels.addAll(serverChannels);
        // If the server cache save throws, the account save is skipped as well.
        try {
            //缓存服务器返回的频道
            ChannelCacheStore.getInstance(AppUtils.getContext())
                    .save("server", cachedChannels);
            //保存账号频道
            saveAccountChannels(localChannels);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存账号频道
     */
    public static void saveAccountChannels(List<TitleInfo> channels) {
        // A null list is ignored, but an empty list is still saved and replaces the stored one.
        if (channels == null) {
            return;
        }
        String accid = "default_accid";
        if (SystemInfoUtils.isUserLoggedIn()) {
            //保存登录用户的频道
            accid = SystemInfoUtils.getUserId();
        }
        LocalChannelStore.getInstance(AppUtils.getContext())
                .save(accid, channels);
    }

    /**
     * 移除重复频道
     */
    private static List<TitleInfo> removeDuplicates(List<TitleInfo> channels) {
        if (channels == null) {
            return null;
        }
        // Keeps the first occurrence of each channel in its original order, comparing with
        // TitleInfo.equals; for example [A, B, A] becomes [A, B].
        List<TitleInfo> list = new ArrayList<>();
        for (TitleInfo item : channels) {
            if (!list.contains(item)) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 是否是组图频道
     */
    public static boolean isPictureChannel(TitleInfo position) {
        if (position == null) {
            return false;
        }
        // A channel with a null type is not a picture channel.
        return "tupian".equals(position.getType());
    }

    /**
     * 合并本地默认频道
     */
    private static List<TitleInfo> mergeLocalColumns(List<TitleInfo> channels) {
        if (channels == null) {
            return null;
        }
        List<TitleInfo> defaultChannels =
                ChannelManager.getInstance().getDefaultChannels();
        // Each stored channel equal to a default channel is replaced in place by the default
        // object itself, keeping only the stored localColumn value; that default object is
        // modified too. The same list instance is returned.
        int size = channels.size();
        TitleInfo channel;
        for (int i = 0; i < size; i++) {
            channel = channels.get(i);
            // When there are no defaults the loop still runs but changes nothing.
            if (defaultChannels == null) {
                continue;
            }
            if (defaultChannels.contains(channel)) {
                TitleInfo defaultChannel =
                        defaultChannels.get(defaultChannels.indexOf(channel));
                defaultChannel.setLocalColumn(channel.getLocalColumn());
                channels.set(i, defaultChannel);
            }
        }
        return channels;
    }

    /**
     * 插入强制添加的频道
     */
    private static void insertForceAddChannels(List<TitleInfo> channels) {
        if (channels == null) {
            return;
        }
        List<ServerAddChannelInfo> infos =
                ChannelManager.getInstance().getServerAddChannels();
        if (infos == null) {
            return;
        }
        // Matching scans a copy taken before the loop, so channels inserted for earlier forced
        // entries are not seen when later entries are matched.
        List<TitleInfo> list = new ArrayList<>();
        list.addAll(channels);
        TitleInfo remoteChannel;
        //本地保存的频道
        List<TitleInfo> localChannels =
                ChannelManager.getInstance().loadSavedChannels();

        for (ServerAddChannelInfo info : infos) {
            remoteChannel = toTitleInfo(info);
            TitleInfo local = null;
            boolean isIn = false;
            boolean isLocalIn = false;
            boolean isDeletable = false;

            // The first matching element in list order decides the outcome; channels whose
            // columntype is neither 0 nor 1 never match.
            for (TitleInfo localChannel : list) {
                String name = localChannel.getName();
                String type = localChannel.getType();
                if (localChannel.getColumntype() == 0) {
                    //名称或类型相同即视为已存在
                    if (!TextUtils.isEmpty(name) && name.equals(remoteChannel.getName())) {
                        local = localChannel;
                        isIn = true;
                        break;
                    } else if (!TextUtils.isEmpty(type) && type.equals(remoteChannel.getType())) {
                        local = localChannel;
                        isIn = true;
                        break;
                    }
                } else if (localChannel.getColumntype() == 1) {
                    //名称相同视为已存在，仅类型相同则不视为存在
                    if (!TextUtils.isEmpty(name) && name.equals(remoteChannel.getName())) {
                        local = localChannel;
                        isIn = true;
                        break;
                    } else if (!TextUtils.isEmpty(type) && type.equals(remoteChannel.getType())) {
                        // A type-only hit on a columntype 1 channel ends the scan as "not
                        // present", so later entries with the same name are never checked.
                        local = null;
                        isIn = false;
                        break;
                    }
                }
            }

            try {
                //判断是否在本地保存的频道里面
                if (localChannels != null) {
                    // Presence among saved channels is checked by type only; isDeletable is set
                    // when the entry's delable is "0".
                    for (TitleInfo temp : localChannels) {
                        String type = temp.getType();
                        if (!TextUtils.isEmpty(type) && type.equals(remoteChannel.getType())) {
                            isLocalIn = true;
                            isDeletable = "0".equals(info.getDelable());
                            break;
                        }
                    }
                }

                // An unparseable idx stays -1; any idx of 0 or below skips this entry entirely, so
                // nothing is ever forced into position 0.
                int idx = -1;
                try {
                    idx = Integer.parseInt(info.getIdx());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (idx > 0) {
                    if (isIn) {
                        //重置强制添加频道的“新”标记
                        if (isLocalIn) {
                            remoteChannel.setShowbadge(false);
                        } else {
                            // local is non-null here, because isIn is only set to true together
                            // with local.
                            remoteChannel.setShowbadge(local.isShowbadge());
                        }
                        // The match is replaced in place only when its index is above 0, so the
                        // first channel is never overwritten.
                        int index = channels.indexOf(local);
                        if (index > 0) {
                            channels.set(index, remoteChannel);
                        }
                    } else {
                        // A forced channel already in the saved channels is inserted only when
                        // isDeletable is true; otherwise it is always inserted. It goes at idx
                        // when the list is longer than idx, otherwise at the end. For example,
                        // with 5 channels idx 3 inserts at 3, while idx 5 or 8 appends.
                        if (isLocalIn) {//本地原有RemoteChannel
                            if (isDeletable) {
                                remoteChannel.setShowbadge(false);
                                if (channels.size() > idx) {
                                    channels.add(idx, remoteChannel);
                                } else {
                                    channels.add(remoteChannel);
                                }
                            }
                        } else {
                            if (channels.size() > idx) {
                                channels.add(idx, remoteChannel);
                            } else {
                                channels.add(remoteChannel);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A failure affects only the current forced entry; the loop continues with the
                // next one.
                e.printStackTrace();
            }
        }
    }

    /**
     * 移除本次要隐藏的频道
     */
    private static void removeDeletedChannels(List<TitleInfo> channels) {
        if (channels == null) {
            return;
        }
        List<TitleInfo> infos =
                ChannelManager.getInstance().getHiddenChannels();
        if (infos == null) {
            return;
        }

        // Removal iterates over a copy so that removing from channels does not break the
        // iteration. Each hidden entry removes only the first columntype 0 channel with the same
        // type; channels of other column types are never removed.
        List<TitleInfo> list = new ArrayList<>();
        list.addAll(channels);

        for (TitleInfo info : infos) {
            for (TitleInfo channel : list) {
                if (channel.getColumntype() == 0) {
                    String type = channel.getType();
                    if (!TextUtils.isEmpty(type) && type.equals(info.getType())) {
                        //删除频道
                        channels.remove(channel);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 根据ServerAddChannelInfo创建对应的TitleInfo
     */
    private static TitleInfo toTitleInfo(ServerAddChannelInfo info) {
        if (info == null) {
            return null;
        }
        //转化为TitleInfo
        TitleInfo titleInfo = new TitleInfo();
        // Every converted channel is a columntype 0 channel with its badge shown and the forced
        // flag set; it is deletable only when delable is "1".
        titleInfo.setType(info.getType());
        titleInfo.setName(info.getName());
        titleInfo.setUrl(info.getUrl());
        titleInfo.setColumntype(0);
        titleInfo.setShowbadge(true);
        titleInfo.setThisForceAddChannel(true);//设置是一个刚刚强制添加的频道
        titleInfo.setThisForceAddChannelDeleteble("1".equals(info.getDelable()));//是否可被删除
        return titleInfo;
    }
}
