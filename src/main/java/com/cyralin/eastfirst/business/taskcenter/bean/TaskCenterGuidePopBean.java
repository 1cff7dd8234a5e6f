/*
 * Read-only response for the task-center guide pop-up: a status flag and a nested DataBean with
 * the pop-up's settings, exposed through getters only.
 */
package com.cyralin.eastfirst.business.taskcenter.bean;

/**
 * 任务中心引导弹窗配置
 */
public class TaskCenterGuidePopBean {

    private boolean status;
    private DataBean data;

    public boolean isStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Every setting is kept as a String, including counts such as apprentice_nums and flags such
     * as need_login and is_mall, so callers compare or parse the text themselves. getData returns
     * null when the response carries no data.
     */
    public static class DataBean {

        private String pop_type;
        private String noapprentice_pop;
        private String apprentice_nums;
        private String img;
        private String need_login;
        private String skip_type;
        private String skip_rule;
        private String url;
        private String is_mall;

        public String getPop_type() {
            return pop_type;
        }

        public String getNoapprentice_pop() {
            return noapprentice_pop;
        }

        public String getApprentice_nums() {
            return apprentice_nums;
        }

        public String getImg() {
            return img;
        }

        public String getNeed_login() {
            return need_login;
        }

        public String getSkip_type() {
            return skip_type;
        }

        public String getSkip_rule() {
            return skip_rule;
        }

        public String getUrl() {
            return url;
        }

        public String getIs_mall() {
            return is_mall;
        }
    }
}
