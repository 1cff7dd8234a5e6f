package com.cyralin.eastfirst.business.eastlive.data.model;

import java.util.List;

/**
 * 直播间贡献榜（GXLiveManager.getRoomContributionRank 的返回）
 */
public class FansContentBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String nickname;
        private String headpic;
        private int score;

        public String getNickname() {
            return nickname;
        }

        public String getHeadpic() {
            return headpic;
        }

        public int getScore() {
            return score;
        }
    }
}
