/*
 * Task-center row model. It defines numeric task ids, negative category label ids, task type codes
 * and a refresh code, plus per-row fields for icon, name, points and button state. Each row can
 * carry detail from one of two server beans. Each bean is set by its own constructor, and the
 * other bean field stays null. name is an int, not text.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.eastfirst.business.taskcenter.bean.NewTaskCenterListModel;

public class TaskEntity {

    /**
     * Task ids run from 1 to 20 with no gaps.
     */
    public final static int TASK_ID_SIGN = 1;//签到id
    public final static int TASK_ID_SHARENEWS = 2;// 分享资讯
    public final static int TASK_ID_SHAREBYREAD = 3;// 阅读后分享
    public final static int TASK_ID_FIRSTSHARE = 4;// 首次分享
    public final static int TASK_ID_REGISTER = 5;// 注册
    public final static int TASK_ID_INVITE = 6;// 邀请好友
    public final static int TASK_ID_READNEWS = 7;
    public final static int TASK_ID_FEEDBACK = 8;// 反馈
    public final static int TASK_ID_BINDACCOUNT = 9;// 绑定账户
    public final static int TASK_ID_SUBSCRIBT = 10;// 订阅
    public final static int TASK_ID_REVIEWNEWS = 11;// 评价资讯
    public final static int TASK_ID_HOT_COMMENT = 12;// 资讯热评
    public final static int TASK_ID_COMMENT_BE_ZAN = 13;// 评论被点赞
    public final static int TASK_ID_COMMENT_BE_REPLY = 14;// 评论被回复
    public final static int TASK_ID_PUSH_NEWS = 15;// 推送资讯
    public final static int TASK_ID_APPRECIATE_AD = 16;//查看广告
    public final static int TASK_ID_ADVANCED_READING = 17;
    public final static int TASK_ID_WAKE_UP_FRIENDS = 18;//唤醒好友
    public final static int TASK_ID_SHOW_REWARD = 19;//秀红包
    public final static int TASK_ID_QUESTIONNAIRE = 20;//调查问卷

    /**
     * Static accessor that returns the same value as TASK_ID_SIGN.
     */
    public static int getTaskIdSign() {
        return TASK_ID_SIGN;
    }


    /**
     * Category label ids are negative and so never equal any task id above.
     */
    public final static int TASK_ID_EVERY_TASK_LABELE = -50;//每日任务分类
    public final static int TASK_ID_EXPERT_TASK_LABELE = -51;//专家任务分类
    public final static  int TASK_ID_NEW_USER_TASK_LABELE = -52;//新手任务分类

    public final static int REFRESH_TASK = 2001;

    /**
     * Type codes 20 to 22 overlap the task id range, since 20 is also TASK_ID_QUESTIONNAIRE.
     * Compare them only with taskType, never with id.
     */
    public final static int TASK_TYPE_DAILY_TASK = 20;//每日任务
    public final static int TASK_TYPE_EXPERT_TASK = 21;//专家任务
    public final static int TASK_TYPE_NEW_TASK = 22;//新手任务

    public static final String GLOBALINFO = "globalinfo";
    public static final String EACHINFO = "eachinfo";

    private int id;
    private int icon;

    /**
     * Holds an int, and the constructors store their pNameId argument in it.
     */
    private int name;
    private int point;
    private boolean taskOpen;//任务开关
    /**
     * Starts as an empty string, unlike btnDsc, which is null until it is set.
     */
    private String taskDsc = "";//任务描述
    private int detail;

    private boolean isActTask;
    private String btnDsc;
    private int taskType;//任务类型
    private boolean btnShow;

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

    public String getTaskDsc() {
        return taskDsc;
    }

    public void setTaskDsc(String taskDsc) {
        this.taskDsc = taskDsc;
    }

    public boolean isTaskOpen() {
        return taskOpen;
    }

    public void setTaskOpen(boolean taskOpen) {
        this.taskOpen = taskOpen;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public boolean isActTask() {
        return isActTask;
    }

    public void setActTask(boolean isActTask) {
        this.isActTask = isActTask;
    }

    public int getDetail() {
        return detail;
    }

    public void setDetail(int detail) {
        this.detail = detail;
    }


    /**
     * Leaves ids and counts at 0, both info beans null and taskOpen and btnShow false.
     */
    public TaskEntity() {
    }

    /**
     * Stores the new task center bean in newTaskInfo and leaves info null. taskOpen, taskType,
     * taskDsc and btnShow keep their defaults.
     */
    public TaskEntity(int pId, int pIcon, int pNameId, int pPoint,
                      int pDetail, boolean actTask, NewTaskCenterListModel.DataBean.EachInfoBean info) {
        this.id = pId;
        this.icon = pIcon;
        this.name = pNameId;
        this.point = pPoint;
        this.detail = pDetail;
        this.newTaskInfo = info;
        isActTask = actTask;
    }

    /**
     * Sets the same fields as the other constructor, but the bean goes into info and newTaskInfo
     * stays null. Which getter is non-null tells which source a row came from.
     */
    public TaskEntity(int pId, int pIcon, int pNameId, int pPoint,
                      int pDetail, boolean actTask, TaskListBean.DataBean.EachInfoBean info) {
        this.id = pId;
        this.icon = pIcon;
        this.name = pNameId;
        this.point = pPoint;
        this.detail = pDetail;
        this.info = info;
        isActTask = actTask;
    }

    public int getId() {
        return id;
    }

    public void setId(int pId) {
        this.id = pId;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int pIcon) {
        this.icon = pIcon;
    }

    public int getName() {
        return name;
    }

    public void setName(int pName) {
        this.name = pName;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int pPoint) {
        this.point = pPoint;
    }

    public TaskListBean.DataBean.EachInfoBean getInfo() {
        return info;
    }

    public void setInfo(TaskListBean.DataBean.EachInfoBean info) {
        this.info = info;
    }

    /**
     * A constructor sets at most one of info and newTaskInfo, but the setters can fill either one
     * afterward.
     */
    private TaskListBean.DataBean.EachInfoBean info;
    private NewTaskCenterListModel.DataBean.EachInfoBean newTaskInfo;

    public void setNewTaskInfo(NewTaskCenterListModel.DataBean.EachInfoBean newTaskInfo) {
        this.newTaskInfo = newTaskInfo;
    }

    public NewTaskCenterListModel.DataBean.EachInfoBean getNewTaskInfo() {
        return newTaskInfo;
    }

}
