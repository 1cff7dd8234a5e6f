/*
 * Edits the user's channel list held by ChannelManager. Each operation changes the list returned
 * by getLocalChannels in place, then writes the cache, saves the list through saveServerChannels
 * and posts message code 18, in that order. Insertions skip null input, a null or empty list, and
 * channels the list already contains. Removal also hands local columns back to
 * ColumnSwitchManager.
 */
package com.cyralin.eastfirst.business.channel.newschannel.sync;

import com.cyralin.common.text.PinyinUtils;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ChannelManager;
import com.cyralin.eastfirst.business.channel.newschannel.manager.ColumnSwitchManager;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * 频道编辑的独立功能封装
 */
public class ChannelEditor {

    /**
     * Inserts at position 2 with the badge shown; insertChannel appends instead when the list has
     * two or fewer entries.
     */
    public void addChannel(TitleInfo titleInfo) {
        insertChannel(titleInfo, 2, true);
    }

    public void insertChannelAt(TitleInfo info, int index) {
        List<TitleInfo> currentList = ChannelManager.getInstance().getLocalChannels();
        if (info == null || currentList == null || currentList.size() == 0 || currentList.contains(info)) {
            return;
        }

        // An index past the end appends: with 2 channels and index 5, the channel goes last.
        if (currentList.size() > index) {
            currentList.add(index, info);
        } else {
            currentList.add(info);
        }

        ChannelManager.getInstance().writeChannelCache(currentList);
        ChannelManager.getInstance().saveServerChannels(currentList);
        ChannelManager.getInstance().postMessageCode(18);
    }

    public void insertChannel(TitleInfo info, int index, boolean isShowBadge) {
        List<TitleInfo> currentList = ChannelManager.getInstance().getLocalChannels();
        if (info == null || currentList == null || currentList.size() == 0 || currentList.contains(info)) {
            return;
        }

        // A default channel gets columntype 0 and ChannelManager's default type. Any other channel
        // gets columntype 1 and the pinyin of its name as type, so its type follows the display
        // name.
        if (ChannelManager.getInstance().isDefaultChannel(info)) {
            info.setColumntype(0);
            info.setShowbadge(isShowBadge);
            info.setType(ChannelManager.getInstance().getDefaultType(info));
        } else {
            info.setColumntype(1);
            info.setShowbadge(isShowBadge);
            info.setType(PinyinUtils.toPinyin(info.getName()));
        }
        // A channel named after the channel_name_meinv resource overrides both branches with type
        // "meinv" and columntype 0.
        if(AppUtils.getString4(R.string.channel_name_meinv).equals(info.getName())){
            info.setType("meinv");
            info.setColumntype(0);
        }
        if (currentList.size() > index) {
            currentList.add(index, info);
        } else {
            currentList.add(info);
        }
        ChannelManager.getInstance().writeChannelCache(currentList);
        ChannelManager.getInstance().saveServerChannels(currentList);
        ChannelManager.getInstance().postMessageCode(18);
    }

    public void removeChannel(TitleInfo info) {
        List<TitleInfo> currentList = ChannelManager.getInstance().getLocalChannels();
        if (info == null || currentList == null || currentList.size() == 0) {
            return;
        }

        // A channel whose localColumn is "1" is passed to ColumnSwitchManager before it is
        // removed.
        if ("1".equals(info.getLocalColumn())) {
            ColumnSwitchManager.getInstance().addColumnAsync(info);
        }

        if (currentList.contains(info)) {
            currentList.remove(info);
        }

        // Persists the list and records the channel as subscribed even when it was not in the
        // list.
        ChannelManager.getInstance().writeChannelCache(currentList);
        ChannelManager.getInstance().saveServerChannels(currentList);
        ChannelManager.getInstance().addSubscribedChannel(info);
        ChannelManager.getInstance().postMessageCode(18);
    }
}
