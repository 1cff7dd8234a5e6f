/*
 * Holds a list of pushed news items, each a flat record of strings, two image lists and a few
 * flags. Nearly every field is read-only. Only the read flag and showTitle can be changed after an
 * item exists, so they are the place for per-item display state.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.util.List;

/**
 * 推送过的新闻列表
 */
public class PushNewsListBean {

    private List<PushNewsItemBean> data;

    /**
     * Returns the list as held, which is null when nothing was ever assigned, so callers should
     * check before iterating.
     */
    public List<PushNewsItemBean> getData() {
        return data;
    }

    /**
     * 一条推送过的新闻
     */
    public static class PushNewsItemBean {

        private String url;
        private String date;
        private String pushdate;
        private String topic;
        private String type;
        private String titledisplay;
        private String source;
        private String rowkey;
        private String videonews;
        private String video_link;
        private String videoalltime;
        /**
         * lbimg and miniimg are two independent image lists; either may be null or empty.
         * miniimg_size is kept as a separate string rather than derived from miniimg.
         */
        private List<Image> lbimg;
        private List<Image> miniimg;
        private String miniimg_size;
        private String picnums;
        private String istuji;
        private String issptopic;
        private String filesize;
        private String preload;
        private String quality;
        private String dfh_headpic;
        private String dfh_nickname;
        private String dfh_uid;
        /**
         * east is the only int field among these members; it reads 0 when never set.
         */
        private int east;
        /**
         * read and showTitle are the only fields with setters. read starts false and showTitle
         * starts null.
         */
        private boolean read;
        /**
         * showTitle is independent of titledisplay; nothing here copies one into the other, so a
         * caller wanting a fallback must apply it itself.
         */
        private String showTitle;

        public String getUrl() {
            return url;
        }

        public String getDate() {
            return date;
        }

        public String getPushdate() {
            return pushdate;
        }

        public String getTopic() {
            return topic;
        }

        public String getType() {
            return type;
        }

        public String getTitledisplay() {
            return titledisplay;
        }

        public String getSource() {
            return source;
        }

        public String getRowkey() {
            return rowkey;
        }

        public String getVideonews() {
            return videonews;
        }

        public String getVideo_link() {
            return video_link;
        }

        public String getVideoalltime() {
            return videoalltime;
        }

        public List<Image> getLbimg() {
            return lbimg;
        }

        public List<Image> getMiniimg() {
            return miniimg;
        }

        public String getMiniimg_size() {
            return miniimg_size;
        }

        public String getPicnums() {
            return picnums;
        }

        public String getIstuji() {
            return istuji;
        }

        public String getIssptopic() {
            return issptopic;
        }

        public String getFilesize() {
            return filesize;
        }

        public String getPreload() {
            return preload;
        }

        public String getQuality() {
            return quality;
        }

        public String getDfh_headpic() {
            return dfh_headpic;
        }

        public String getDfh_nickname() {
            return dfh_nickname;
        }

        public String getDfh_uid() {
            return dfh_uid;
        }

        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        public String getShowTitle() {
            return showTitle;
        }

        public void setShowTitle(String showTitle) {
            this.showTitle = showTitle;
        }

        public int getEast() {
            return east;
        }
    }
}
