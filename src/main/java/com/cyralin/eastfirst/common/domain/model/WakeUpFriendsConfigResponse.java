/*
 * Holds a configuration reply with a per-friend bonus text and a flat mission detail. It converts
 * that detail into the TaskListBean types so it can be shown like an ordinary task. Each converter
 * returns null when mission_detail is absent and otherwise builds a fresh object on every call.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.io.Serializable;

public class WakeUpFriendsConfigResponse implements Serializable {
    /**
     * Flat holder with no accessors; the outer class reads its private fields directly, which Java
     * allows between a nested class and its enclosing class.
     */
    public static class MissionDetail implements Serializable {
        private String part1_title_color;
        private String part1_title_fontsize;
        private String part1_content_color;
        private String part1_content_fontsize;
        private String part2_title_color;
        private String part2_title_fontsize;
        private String part2_content_color;
        private String part2_content_fontsize;
        private String statement_text;
        private String lv1_title;
        private String lv1_content;
        private String lv2_title;
        private String lv2_content;
    }

    private String one_friend_bonus;

    public String getOne_friend_bonus() {
        return one_friend_bonus;
    }

    public void setOne_friend_bonus(String one_friend_bonus) {
        this.one_friend_bonus = one_friend_bonus;
    }

    private MissionDetail mission_detail;

    /**
     * Copies the nine styling and statement fields as they are; the lv fields are left to
     * getEachInfoBean.
     */
    public TaskListBean.DataBean.GlobalInfoBean getGlobalInfoBean() {
        if (mission_detail == null) {
            return null;
        }
        TaskListBean.DataBean.GlobalInfoBean global =
                new TaskListBean.DataBean.GlobalInfoBean();
        global.setPart1_title_color(mission_detail.part1_title_color);
        global.setPart1_title_fontsize(mission_detail.part1_title_fontsize);
        global.setPart1_content_color(mission_detail.part1_content_color);
        global.setPart1_content_fontsize(mission_detail.part1_content_fontsize);
        global.setPart2_title_color(mission_detail.part2_title_color);
        global.setPart2_title_fontsize(mission_detail.part2_title_fontsize);
        global.setPart2_content_color(mission_detail.part2_content_color);
        global.setPart2_content_fontsize(mission_detail.part2_content_fontsize);
        global.setStatement_text(mission_detail.statement_text);
        return global;
    }

    public TaskListBean.DataBean.EachInfoBean getEachInfoBean() {
        if (mission_detail == null) {
            return null;
        }
        // Id, limit, progress and bonus are fixed strings here rather than taken from the reply,
        // so every row built here has finish 0 of max 1.
        TaskListBean.DataBean.EachInfoBean eachInfo = new TaskListBean.DataBean.EachInfoBean();
        eachInfo.setId("18");
        eachInfo.setName(AppUtils.getString(R.string.wake_up_friend));
        eachInfo.setMax_times("1");
        eachInfo.setFinish_nums("0");
        eachInfo.setBonus("1");
        TaskListBean.DataBean.EachInfoBean.MissionDetailBean mission =
                new TaskListBean.DataBean.EachInfoBean.MissionDetailBean();
        // Only the four lv fields are copied into the nested mission detail.
        mission.setLv1_title(mission_detail.lv1_title);
        mission.setLv1_content(mission_detail.lv1_content);
        mission.setLv2_title(mission_detail.lv2_title);
        mission.setLv2_content(mission_detail.lv2_content);
        eachInfo.setMission_detail(mission);
        return eachInfo;
    }
}
