/*
 * Holds one task-center response in memory. A status flag and info text wrap a TaskData, which
 * carries two lists of DataBean task rows plus amount strings, a slogan and a Bonus_tree. Every
 * class is a plain Serializable holder with getters and setters and no logic, so no call order is
 * required, and fields stay null, false or 0 until set, except DataBean.hasData, which starts
 * true. The static tail pairs task-id arrays with name arrays of the same length for the two task
 * groups.
 */
package com.cyralin.eastfirst.business.taskcenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so the runtime derives one from
 * each class's members; adding, removing or retyping a member changes it, and an instance
 * serialized before that change then fails to read back with InvalidClassException.
 */
public class TaskCenterRevisionBean implements Serializable {
    /**
     * These keys mean nothing in this class beyond their text; anything that stores or compares by
     * them must match the literal exactly, so refer to the constant instead of retyping it.
     */
    public static final String NEW_ANSWER_KEY = "new_answer_key";
    public static final String NEW_SHOU_TU_KEY = "new_shou_tu_key";
    public static final String NEW_SHARE_WECHAT_KEY = "new_share_wechat_key";
    public static final String NEW_SHARE_FRIENDS_KEY = "new_share_friends_key";
    public static final String NEW_QUALITY_KEY = "new_quality_key";
    public static final String CENTER_TASK_DATA = "center_task_key";
    public static final String LAST_SHARE_TIME = "last_share_time";
    /**
     * Both item ids are negative, so they can never equal any task id declared below, all of which
     * lie between 21 and 46.
     */
    public static final int ITEM_ID_DAILY=-21;
    public static final int ITEM_ID_NEW_USER=-20;
    /**
     * Envelope fields: status and info sit beside the payload in data, which stays null until
     * setData runs, so a caller of getData() must check for null first.
     */
    private String info;
    private boolean status;

    private TaskData data;

    public String getInfo() {
        return this.info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public boolean isStatus() {
        return this.status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public TaskData getData() {
        return this.data;
    }

    public void setData(TaskData data) {
        this.data = data;
    }

    public static class TaskData implements Serializable {

        /**
         * Either list is null until set, and a row's position in its list is the only order kept;
         * nothing here sorts or removes duplicates by id.
         */
        private List<DataBean> newuser_task;
        private List<DataBean> daily_task;
        /**
         * Amounts are held as text, so any arithmetic needs the caller to parse them, and a null
         * or non-numeric value fails at that parse, not here.
         */
        private String cash_num;
        private String change_num;

        private String slogan;
        private Bonus_tree yaoqianshu;

        public Bonus_tree getYaoqianshu() {
            return yaoqianshu;
        }

        public void setYaoqianshu(Bonus_tree yaoqianshu) {
            this.yaoqianshu = yaoqianshu;
        }

        public List<DataBean> getNewuser_task() {
            return newuser_task;
        }

        public void setNewuser_task(List<DataBean> newuser_task) {
            this.newuser_task = newuser_task;
        }

        public List<DataBean> getDaily_task() {
            return daily_task;
        }

        public void setDaily_task(List<DataBean> daily_task) {
            this.daily_task = daily_task;
        }

        public String getCash_num() {
            return cash_num;
        }

        public void setCash_num(String cash_num) {
            this.cash_num = cash_num;
        }

        public String getChange_num() {
            return change_num;
        }

        public void setChange_num(String change_num) {
            this.change_num = change_num;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

    }

    /**
     * Single-value holder reached through TaskData.yaoqianshu; remaining_time is a String, so its
     * unit and format are whatever the setter was given.
     */
    public static class Bonus_tree implements Serializable {
        private String remaining_time;

        public String getRemaining_time() {
            return remaining_time;
        }

        public void setRemaining_time(String remaining_time) {
            this.remaining_time = remaining_time;
        }
    }
    /**
     * One task row. hasData starts true, while every other boolean starts false and both ints
     * start at 0; an id of 0 matches none of the task-id constants, so a row whose id was never
     * set pairs with no name.
     */
    public static class DataBean implements Serializable {
        private boolean hasData = true;
        private boolean btnShow;
        private String btnDsc;
        private int taskListType;
        private int id;
        private boolean taskOpen;

        /**
         * Counts such as finished_nums and num are strings, while is_finished alone is an int;
         * is_open, is_enter, is_login and is_shop are strings too, so checking one of them means
         * comparing text, not testing a boolean.
         */
        private String finished_nums;
        private String finished_desc;
        private String wjid;
        private String show_finish;


        private String is_shop;
        private String is_enter;
        private String is_login;
        private String info_url;

        private boolean isLast;

        public int getTaskListType() {
            return taskListType;
        }

        public void setTaskListType(int taskListType) {
            this.taskListType = taskListType;
        }

        public String getShow_finish() {
            return show_finish;
        }

        public void setShow_finish(String show_finish) {
            this.show_finish = show_finish;
        }

        public String getWjid() {
            return wjid;
        }

        public void setWjid(String wjid) {
            this.wjid = wjid;
        }

        public boolean isHasData() {
            return hasData;
        }

        public void setHasData(boolean hasData) {
            this.hasData = hasData;
        }

        public boolean isBtnShow() {
            return btnShow;
        }

        public void setBtnShow(boolean btnShow) {
            this.btnShow = btnShow;
        }

        public String getBtnDsc() {
            return btnDsc;
        }

        public void setBtnDsc(String btnDsc) {
            this.btnDsc = btnDsc;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isTaskOpen() {
            return taskOpen;
        }

        public void setTaskOpen(boolean taskOpen) {
            this.taskOpen = taskOpen;
        }

        public String getFinished_nums() {
            return finished_nums;
        }

        public void setFinished_nums(String finished_nums) {
            this.finished_nums = finished_nums;
        }

        public String getFinished_desc() {
            return finished_desc;
        }

        public void setFinished_desc(String finished_desc) {
            this.finished_desc = finished_desc;
        }

        /**
         * Because the getter is isLast() and the setter is setLast(boolean), bean introspection
         * sees a boolean property named last, not isLast, so anything that binds by property name
         * must use last.
         */
        public boolean isLast() {
            return isLast;
        }

        public void setLast(boolean last) {
            isLast = last;
        }

        private String name;
        private String money_mark;
        private String hot_mark;
        private String descript;
        private String is_open;
        private int is_finished;
        private String rule;
        private String task_type;
        private String num;
        private String develop;
        private String time;
        private String profit_type;
        private String profit;
        private String finish_show;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMoney_mark() {
            return money_mark;
        }

        public void setMoney_mark(String money_mark) {
            this.money_mark = money_mark;
        }

        public String getHot_mark() {
            return hot_mark;
        }

        public void setHot_mark(String hot_mark) {
            this.hot_mark = hot_mark;
        }

        public String getDescript() {
            return descript;
        }

        public void setDescript(String descript) {
            this.descript = descript;
        }

        public String getIs_open() {
            return is_open;
        }

        public void setIs_open(String is_open) {
            this.is_open = is_open;
        }

        public int getIs_finished() {
            return is_finished;
        }

        public void setIs_finished(int is_finished) {
            this.is_finished = is_finished;
        }

        public String getRule() {
            return rule;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }

        public String getTask_type() {
            return task_type;
        }

        public void setTask_type(String task_type) {
            this.task_type = task_type;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getDevelop() {
            return develop;
        }

        public void setDevelop(String develop) {
            this.develop = develop;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getProfit_type() {
            return profit_type;
        }

        public void setProfit_type(String profit_type) {
            this.profit_type = profit_type;
        }

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }

        public String getFinish_show() {
            return finish_show;
        }

        public void setFinish_show(String finish_show) {
            this.finish_show = finish_show;
        }

        public String getIs_enter() {
            return is_enter;
        }

        public void setIs_enter(String is_enter) {
            this.is_enter = is_enter;
        }

        public String getInfo_url() {
            return info_url;
        }

        public void setInfo_url(String info_url) {
            this.info_url = info_url;
        }

        public String getIs_login() {
            return is_login;
        }

        public void setIs_login(String is_login) {
            this.is_login = is_login;
        }

        public String getIs_shop() {
            return is_shop;
        }

        public void setIs_shop(String is_shop) {
            this.is_shop = is_shop;
        }

    }

    /************************** 新手任务 S *****************************/
    public static final int TASK_ID_BIND_MOBILE = 22;
    public static final int TASK_ID_BIND_WX = 23;
    public static final int TASK_ID_NEW_ANSWER = 21;

    public static final int TASK_ID_SHOU_TU = 24;
    public static final int TASK_ID_CODE = 25;
    public static final int TASK_ID_FIRST_SHARE = 26;
    /**
     * new_task and new_task_name are parallel arrays: the name at index i labels the id at index
     * i, so index 0 pairs id 21 with the first name. Both hold six entries, and adding a task
     * means inserting into both at the same index.
     */
    public static final int[] new_task = {TASK_ID_NEW_ANSWER, TASK_ID_BIND_MOBILE, TASK_ID_BIND_WX, TASK_ID_SHOU_TU, TASK_ID_CODE, TASK_ID_FIRST_SHARE};

    public static final String[] new_task_name = {"新手答题奖励", "绑定手机号", "绑定微信", "首次收徒", "输入邀请码", "首次分享"};

    /************************** 新手任务 E *****************************/

    /************************** 每日任务 S *****************************/
    public static final int TASK_ID_INVITE = 27;//邀请收徒
    public static final int TASK_ID_SHAREBYREAD = 28;//分享被阅读
    public static final int TASK_ID_SHOW_REWARD = 29;//晒收入
    /**
     * 43 is out of numeric order with its neighbours, and daily_task places it fourth, right after
     * 29.
     */
    public static final int TASK_ID_WAKE_UP = 43;//唤醒徒儿

    public static final int TASK_ID_WAKE_UP_FRIENDS = 30;//唤醒好友
    public static final int TASK_ID_SHARE_FRIENDS = 31;//分享到朋友圈
    public static final int TASK_ID_SHARE_WECHAT = 32;//分享微信群

    public static final int TASK_ID_READNEWS = 33;//阅读文章
    public static final int TASK_ID_PUSH_NEWS = 34;//阅读推送文章
    public static final int TASK_ID_SHARENEWS = 35;//文章分享
    public static final int TASK_ID_QUALITY = 36;//优质评论
    public static final int TASK_ID_PUBLISH = 37;//发布
    public static final int TASK_ID_COMMENT_BE_ZAN = 38;//评论被赞
    public static final int TASK_ID_COMMENT_BE_REPLY = 39;//评论被回复

    public static final int TASK_ID_QUESTIONNAIRE = 40;//问卷调查

    public static final int TASK_ID_SUBSCRIBT = 41;//订阅

    public static final int TASK_ID_FEEDBACK = 42;//用户反馈

    public static final int TASK_ID_SNAP_ACTIVITY = 44;

    public static final int TASK_ID_SYN_CONTACTS = 45;//同步通讯录

    public static final int TASK_ID_OPEN_PUSH = 46;//开启推送

    /**
     * Same pairing as new_task, with twelve entries in each array. The ids are not sorted (43
     * comes before 30), so a lookup must scan linearly, and Arrays.binarySearch would return wrong
     * results. Ids 35, 37, 38, 39, 41, 44, 45 and 46 are declared above but appear in neither
     * array, so they get no name from here.
     */
    public static final int[] daily_task = {TASK_ID_INVITE, TASK_ID_SHAREBYREAD, TASK_ID_SHOW_REWARD,
            TASK_ID_WAKE_UP, TASK_ID_WAKE_UP_FRIENDS, TASK_ID_SHARE_FRIENDS, TASK_ID_SHARE_WECHAT, TASK_ID_READNEWS,
            TASK_ID_PUSH_NEWS, TASK_ID_QUALITY,
            TASK_ID_QUESTIONNAIRE,TASK_ID_FEEDBACK};

    public static final String[] daily_task_name = {"邀请收徒", "分享被阅读", "晒收入", "唤醒徒儿", "唤醒好友", "分享到朋友圈收徒",
            "分享到微信群收徒", "阅读文章", "阅读推送文章", "优质评论", "有奖问卷", "优质反馈"};

    /************************** 每日任务 E *****************************/

}
