/*
 * Serializable model of a task-detail response: a code and a msg, plus a data block that holds a
 * countdown object and a list of per-task entries. Every field is a String mapped from a
 * snake_case key and has a plain getter and setter, so numeric-looking values such as max_times,
 * finish_nums or remaining_time arrive as text, and whoever reads them has to parse them. Each
 * nested class also implements Serializable, which Java serialization needs across the whole
 * object graph; a nested field of a non-serializable type would make serialization throw
 * NotSerializableException.
 */
package com.cyralin.eastfirst.business.taskcenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 任务详情
 *
 */
public class NewTaskCenterListModel implements Serializable {

    /**
     * code is a String rather than a number, so any check against it has to compare text.
     */
    private String code;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * Holds the countdown only as text; code that parses it has to handle null and non-numeric
     * values.
     */
    public static class Bonus_tree implements Serializable{
        private String remaining_time;

        public String getRemaining_time() {
            return remaining_time;
        }

        public void setRemaining_time(String remaining_time) {
            this.remaining_time = remaining_time;
        }
    }
    /**
     * A field that is never set stays null, so callers check it before reading the list or the
     * countdown.
     */
    public static class DataBean implements Serializable {

        private Bonus_tree bonus_tree;
        private List<EachInfoBean> each_info;

        public Bonus_tree getBonus_tree() {
            return bonus_tree;
        }

        public void setBonus_tree(Bonus_tree bonus_tree) {
            this.bonus_tree = bonus_tree;
        }

        public List<EachInfoBean> getEach_info() {
            return each_info;
        }

        public void setEach_info(List<EachInfoBean> each_info) {
            this.each_info = each_info;
        }

        /**
         * One entry per task. Every field, id included, is a String and stays null until set, so
         * any numeric use needs both a null check and a parse.
         */
        public static class EachInfoBean implements Serializable{

            private String id;
            private String name;
            /**
             * max_times and finish_nums are counts kept as text; compared as strings, "10" would
             * sort before "9", so they should be parsed before any comparison.
             */
            private String max_times;
            private String des;
            private String statement_text;
            /**
             * The title and content fields come in two numbered pairs, lv1 and lv2, and each one
             * is set on its own.
             */
            private String lv1_title;
            private String lv1_content;
            private String lv2_title;
            private String lv2_content;
            private String bonus;
            private String finish_nums;
            private String wjid;

            public String getWjid() {
                return wjid;
            }

            public void setWjid(String wjid) {
                this.wjid = wjid;
            }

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

            public String getDes() {
                return des;
            }

            public void setDes(String des) {
                this.des = des;
            }

            public String getStatement_text() {
                return statement_text;
            }

            public void setStatement_text(String statement_text) {
                this.statement_text = statement_text;
            }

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

            public String getBonus() {
                return bonus;
            }

            public void setBonus(String bonus) {
                this.bonus = bonus;
            }

            public String getFinish_nums() {
                return finish_nums;
            }

            public void setFinish_nums(String finish_nums) {
                this.finish_nums = finish_nums;
            }
        }
    }
}
