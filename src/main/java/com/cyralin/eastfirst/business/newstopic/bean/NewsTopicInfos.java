/*
 * Plain Serializable model of a topic answer in three levels: the topic with its main news, its
 * groups, and each group's news items. There are only getters, so the values are set without them.
 * Every value is a string or a list except news_load_key, and each field keeps Java's default,
 * null or 0, until it is set.
 */
package com.cyralin.eastfirst.business.newstopic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 专题接口的返回结果：专题名、模板、banner尺寸、主新闻和分组的新闻列表
 */
public class NewsTopicInfos implements Serializable {
    private String name;
    private String theme_template_id;
    /**
     * Banner width and height are strings, so a caller that needs numbers must parse them and
     * handle null or non-numeric text.
     */
    private String banner_w;
    private String banner_h;
    /**
     * Both lists are null until set, not empty, so callers check them before iterating.
     */
    private List<MainNewsInfo> main_news_info;
    private List<ListInfo> list_info;

    public String getName() {
        return name;
    }

    public String getTheme_template_id() {
        return theme_template_id;
    }

    public String getBanner_w() {
        return banner_w;
    }

    public String getBanner_h() {
        return banner_h;
    }

    public List<MainNewsInfo> getMain_news_info() {
        return main_news_info;
    }

    public List<ListInfo> getList_info() {
        return list_info;
    }

    /**
     * 专题的主新闻
     */
    public static class MainNewsInfo implements Serializable {
        private String title;
        private String img1;

        public String getTitle() {
            return title;
        }

        public String getImg1() {
            return img1;
        }
    }

    /**
     * 专题中的一组新闻
     */
    public static class ListInfo implements Serializable {
        private String id;
        private String name;
        private String is_lbt;
        /**
         * A group's news items; null until set, like the lists above.
         */
        private List<SNewsList> s_news_list;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIs_lbt() {
            return is_lbt;
        }

        public List<SNewsList> getS_news_list() {
            return s_news_list;
        }

        /**
         * 组中的一条新闻
         */
        public static class SNewsList implements Serializable {
            private String url;
            private String title;
            private String source;
            private String time;
            private String videonews;
            private String preload;
            private String news_tag;
            private String img1;
            private String img2;
            private String img3;
            /**
             * The only int here, so it reads 0 rather than null when not set.
             */
            private int news_load_key;

            public String getUrl() {
                return url;
            }

            public String getTitle() {
                return title;
            }

            public String getSource() {
                return source;
            }

            public String getTime() {
                return time;
            }

            public String getVideonews() {
                return videonews;
            }

            public String getPreload() {
                return preload;
            }

            public String getNews_tag() {
                return news_tag;
            }

            public String getImg1() {
                return img1;
            }

            public String getImg2() {
                return img2;
            }

            public String getImg3() {
                return img3;
            }

            public int getNews_load_key() {
                return news_load_key;
            }
        }
    }
}
