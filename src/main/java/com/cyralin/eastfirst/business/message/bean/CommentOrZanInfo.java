/*
 * Response model for a message-center list: a status flag and a list of entries. Each entry is a
 * flat set of strings about the acting account, the receiving account and its comment, and the
 * news item involved. There are no setters or constructors. Instances are filled only by whatever
 * builds the Retrofit response body that MessageActivity reads, and callers use the getters.
 */
package com.cyralin.eastfirst.business.message.bean;

import java.util.List;

/**
 * 消息中心：评论回复与点赞列表
 */
public class CommentOrZanInfo {

    private boolean status;
    /**
     * Can be null; MessageActivity checks it before copying entries into its own lists.
     */
    private List<Data> data;

    public boolean isStatus() {
        return status;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One list row. Every value, including time, is_real_user and news_type, is kept as a String,
     * so any caller needing a number or flag must parse it.
     */
    public static class Data {

        private String act_accid;
        private String act_name;
        private String act_img;
        private String act_pinglun_content;
        private String get_accid;
        private String get_name;
        private String get_img;
        private String get_pinglun_id;
        private String get_pinglun_content;
        /**
         * A String like every other field here, not a boolean.
         */
        private String is_real_user;
        private String time;
        private String news_type;
        private String news_key;
        private String news_url;
        private String news_content;
        private String news_img;
        private String ex_value;

        public String getAct_accid() {
            return act_accid;
        }

        public String getAct_name() {
            return act_name;
        }

        public String getAct_img() {
            return act_img;
        }

        public String getAct_pinglun_content() {
            return act_pinglun_content;
        }

        public String getGet_accid() {
            return get_accid;
        }

        public String getGet_name() {
            return get_name;
        }

        public String getGet_img() {
            return get_img;
        }

        public String getGet_pinglun_id() {
            return get_pinglun_id;
        }

        public String getGet_pinglun_content() {
            return get_pinglun_content;
        }

        public String getIs_real_user() {
            return is_real_user;
        }

        public String getTime() {
            return time;
        }

        public String getNews_type() {
            return news_type;
        }

        public String getNews_key() {
            return news_key;
        }

        public String getNews_url() {
            return news_url;
        }

        public String getNews_content() {
            return news_content;
        }

        public String getNews_img() {
            return news_img;
        }

        public String getEx_value() {
            return ex_value;
        }
    }
}
