/*
 * Singleton utilities for the channel whose type is exactly dongfanghao. They recognise that
 * channel, find its index in ChannelManager's local list, and remove it from a given list. A
 * pending flag is kept with a getter and setter, and nothing here reads it.
 */
package com.cyralin.eastfirst.business.channel.newschannel.manager;

import com.cyralin.eastfirst.common.domain.model.TitleInfo;

import java.util.List;

public class DongFangHaoHelper {

    private static DongFangHaoHelper instance;

    private boolean pending;

    private DongFangHaoHelper() {

    }

    public static DongFangHaoHelper getInstance() {
        if (instance == null) {
            synchronized (DongFangHaoHelper.class) {
                if (instance == null) {
                    instance = new DongFangHaoHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 是否为东方号频道
     *
     * @param titleInfo 频道信息
     * @return 是否为东方号频道
     */
    public boolean isDongFangHao(TitleInfo titleInfo) {
        return titleInfo != null && "dongfanghao".equals(titleInfo.getType());
    }

    /**
     * 寻找东方号频道位置
     */
    public int findDongFangHaoIndex() {
        // The loop does not stop at a match, so the index of the last matching channel is
        // returned. With no match or a null list the result is 0, the same value a match at the
        // first position gives.
        int result = 0;
        List<TitleInfo> channels = ChannelManager.getInstance().getLocalChannels();
        if (channels != null) {
            for (int i = 0; i < channels.size(); i++) {
                TitleInfo tmp = channels.get(i);
                if (isDongFangHao(tmp)) {
                    result = i;
                }
            }
        }
        return result;
    }

    /**
     * 去除频道列表中的东方号频道
     *
     * @param origin 源列表
     */
    public void removeDongFangHao(List<TitleInfo> origin) {
        // Changes the given list in place and removes only the first match. The break keeps the
        // loop from continuing over a list that has just shifted, so any later match stays.
        if (origin != null) {
            for (int i = 0; i < origin.size(); i++) {
                TitleInfo tmp = origin.get(i);
                if (isDongFangHao(tmp)) {
                    origin.remove(tmp);
                    break;
                }
            }
        }
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }
}
