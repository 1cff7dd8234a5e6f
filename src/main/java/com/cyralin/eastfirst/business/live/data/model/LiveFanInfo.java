/*
 * One parsed page of a fan list or followed-anchor list, shared by FansListLoader and
 * FollowListLoader. The loaders advance their page cursor only when data is non-null and
 * non-empty. Each Data row carries the account and display fields plus a hasCancel flag.
 */
package com.cyralin.eastfirst.business.live.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * 关注列表/粉丝列表的一页
 */
public class LiveFanInfo implements Serializable {

    private int stat;
    private List<Data> data;

    public int getStat() {
        return stat;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String hostid;
        private String nickname;
        private String headpic;
        private String introduce;
        /**
         * 列表里已取消关注（本地状态）
         */
        private boolean hasCancel;

        public String getHostid() {
            return hostid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadpic() {
            return headpic;
        }

        public String getIntroduce() {
            return introduce;
        }

        public boolean isHasCancel() {
            return hasCancel;
        }

        /**
         * The only setter in this class; every other field keeps the value it got from parsing.
         */
        public void setHasCancel(boolean hasCancel) {
            this.hasCancel = hasCancel;
        }
    }
}
