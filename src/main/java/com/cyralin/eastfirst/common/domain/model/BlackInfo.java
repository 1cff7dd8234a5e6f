/*
 * Nests the response as data, then blacklist, then entries with a news id and a status.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.util.List;

/**
 * 新闻黑名单应答
 */
public class BlackInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<BlacklistBean> blacklist;

        public List<BlacklistBean> getBlacklist() {
            return blacklist;
        }

        /**
         * 一条黑名单：新闻 ID 及状态（1 为屏蔽）
         */
        public static class BlacklistBean {

            private String newsId;
            /**
             * The status is a String, so comparisons must use its text, for example "1".
             */
            private String newsStatus;

            public String getNewsId() {
                return newsId;
            }

            public String getNewsStatus() {
                return newsStatus;
            }
        }
    }
}
