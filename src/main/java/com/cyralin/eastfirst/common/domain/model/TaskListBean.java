/*
 * Describes the shape of a task-list reply as a tree of plain Serializable holders: a code and
 * message, then a list of DataBean. Each DataBean carries a countdown, shared text styling and one
 * EachInfoBean per task with its nested two-level mission text. Nothing here parses or validates;
 * the classes only store what they are given. Every value, numbers included, is kept as a String,
 * so readers must convert values and handle null themselves. WakeUpFriendsConfigResponse builds
 * GlobalInfoBean and EachInfoBean instances of this tree by hand.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;
import java.util.List;

/**
 * Every nested class also implements Serializable. Java serialization of a whole TaskListBean
 * needs this, because each object it references must be serializable too, so a new nested type
 * added here needs the same.
 */
public class TaskListBean implements Serializable{



    /**
     * Status code and message are Strings, so any comparison with a number has to go through its
     * text form.
     */
    private String code;
    private String msg;
    /**
     * Null until set; callers iterating it must check for null as well as for an empty list.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable{

        private Bonus_tree bonus_tree;
        private GlobalInfoBean global_info;
        /**
         * Per-task entries; like the outer list, this stays null until set.
         */
        private List<EachInfoBean> each_info;

        public Bonus_tree getBonus_tree() {
            return bonus_tree;
        }

        public void setBonus_tree(Bonus_tree bonus_tree) {
            this.bonus_tree = bonus_tree;
        }

        public GlobalInfoBean getGlobal_info() {
            return global_info;
        }

        public void setGlobal_info(GlobalInfoBean global_info) {
            this.global_info = global_info;
        }

        public List<EachInfoBean> getEach_info() {
            return each_info;
        }

        public void setEach_info(List<EachInfoBean> each_info) {
            this.each_info = each_info;
        }

        public static class Bonus_tree implements Serializable{

            /**
             * Remaining time is kept as raw text; no unit or format is enforced here.
             */
            private String remaining_time;

            public String getRemaining_time() {
                return remaining_time;
            }

            public void setRemaining_time(String remaining_time) {
                this.remaining_time = remaining_time;
            }
        }

        /**
         * Colours and font sizes for two parts, each with a title and a content, plus a statement
         * text. All are Strings with no check, so a value that is not a valid colour or size
         * reaches whoever applies it unchanged. WakeUpFriendsConfigResponse.getGlobalInfoBean
         * fills all nine fields from its own mission detail.
         */
        public static class GlobalInfoBean implements Serializable{

            private String part1_title_color;
            private String part1_title_fontsize;
            private String part1_content_color;
            private String part1_content_fontsize;
            private String part2_title_color;
            private String part2_title_fontsize;
            private String part2_content_color;
            private String part2_content_fontsize;
            private String statement_text;

            public String getPart1_title_color() {
                return part1_title_color;
            }

            public void setPart1_title_color(String part1_title_color) {
                this.part1_title_color = part1_title_color;
            }

            public String getPart1_title_fontsize() {
                return part1_title_fontsize;
            }

            public void setPart1_title_fontsize(String part1_title_fontsize) {
                this.part1_title_fontsize = part1_title_fontsize;
            }

            public String getPart1_content_color() {
                return part1_content_color;
            }

            public void setPart1_content_color(String part1_content_color) {
                this.part1_content_color = part1_content_color;
            }

            public String getPart1_content_fontsize() {
                return part1_content_fontsize;
            }

            public void setPart1_content_fontsize(String part1_content_fontsize) {
                this.part1_content_fontsize = part1_content_fontsize;
            }

            public String getPart2_title_color() {
                return part2_title_color;
            }

            public void setPart2_title_color(String part2_title_color) {
                this.part2_title_color = part2_title_color;
            }

            public String getPart2_title_fontsize() {
                return part2_title_fontsize;
            }

            public void setPart2_title_fontsize(String part2_title_fontsize) {
                this.part2_title_fontsize = part2_title_fontsize;
            }

            public String getPart2_content_color() {
                return part2_content_color;
            }

            public void setPart2_content_color(String part2_content_color) {
                this.part2_content_color = part2_content_color;
            }

            public String getPart2_content_fontsize() {
                return part2_content_fontsize;
            }

            public void setPart2_content_fontsize(String part2_content_fontsize) {
                this.part2_content_fontsize = part2_content_fontsize;
            }

            public String getStatement_text() {
                return statement_text;
            }

            public void setStatement_text(String statement_text) {
                this.statement_text = statement_text;
            }
        }

        /**
         * One task row. TaskInfo stores id, max_times, finish_nums and bonus as ints, but here
         * they are Strings. Code moving data between the two must parse or format them, and a
         * non-numeric value only fails at that point.
         */
        public static class EachInfoBean implements Serializable{

            private String id;
            private String name;
            private String max_times;
            private String finish_nums;
            private String bonus;
            /**
             * Nested text for the task; when this is null, the row has no lv1 or lv2 text.
             */
            private MissionDetailBean mission_detail;
            /**
             * Kept as delivered; nothing here decodes it.
             */
            private String html_base64ed;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getMax_times() {
                return max_times;
            }

            public void setMax_times(String max_times) {
                this.max_times = max_times;
            }

            public String getFinish_nums() {
                return finish_nums;
            }

            public void setFinish_nums(String finish_nums) {
                this.finish_nums = finish_nums;
            }

            public String getBonus() {
                return bonus;
            }

            public void setBonus(String bonus) {
                this.bonus = bonus;
            }

            public MissionDetailBean getMission_detail() {
                return mission_detail;
            }

            public void setMission_detail(MissionDetailBean mission_detail) {
                this.mission_detail = mission_detail;
            }

            public String getHtml_base64ed() {
                return html_base64ed;
            }

            public void setHtml_base64ed(String html_base64ed) {
                this.html_base64ed = html_base64ed;
            }

            /**
             * Two levels of title and content text. The lv1 and lv2 pairs are independent fields,
             * so one level can be set while the other stays null.
             */
            public static class MissionDetailBean implements Serializable{

                private String lv1_title;
                private String lv1_content;
                private String lv2_title;
                private String lv2_content;

                public String getLv1_title() {
                    return lv1_title;
                }

                public void setLv1_title(String lv1_title) {
                    this.lv1_title = lv1_title;
                }

                public String getLv1_content() {
                    return lv1_content;
                }

                public void setLv1_content(String lv1_content) {
                    this.lv1_content = lv1_content;
                }

                public String getLv2_title() {
                    return lv2_title;
                }

                public void setLv2_title(String lv2_title) {
                    this.lv2_title = lv2_title;
                }

                public String getLv2_content() {
                    return lv2_content;
                }

                public void setLv2_content(String lv2_content) {
                    this.lv2_content = lv2_content;
                }
            }
        }
    }
}
