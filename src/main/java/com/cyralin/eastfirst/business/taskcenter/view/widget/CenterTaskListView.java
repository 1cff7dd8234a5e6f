/*
 * Shows the daily task entries in a vertical RecyclerView whose adapter shares the list held in
 * taskList, so every change is made in place and then announced with notifyDataSetChanged.
 * setupRecyclerView creates the adapter and must run before setTaskList, which notifies that
 * adapter without a null check. setTaskList copies the incoming entries, drops the ones hidden by
 * login state, stored preferences or system settings, and then drops a lone entry tied to list
 * type -20. removeTaskAndRefresh later removes one entry by id and applies the same lone-type rule
 * again.
 */
package com.cyralin.eastfirst.business.taskcenter.view.widget;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterRevisionBean;
import com.cyralin.eastfirst.business.taskcenter.view.adapter.TaskCenterAdapter;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务描述 ： 每日任务列表
 */

public class CenterTaskListView extends LinearLayout {

    private RecyclerView recyclerView;
    /**
     * The same list instance is handed to TaskCenterAdapter, so it must be cleared and refilled
     * rather than replaced, or the adapter would keep showing the old list.
     */
    private List<TaskCenterRevisionBean.DataBean> taskList;
    private TaskCenterAdapter taskAdapter;
    private Context context;

    private boolean showWenjuan;
    private boolean contactsPermissionGranted;
    private boolean notificationEnabled;
    private boolean inviteFriendVMoney;

    public CenterTaskListView(Context context) {
        super(context);
        initView(context);
    }

    public CenterTaskListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CenterTaskListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The null context check makes the setup run only once per instance, whichever constructor
        // is used.
        if (this.context == null) {
            taskList = new ArrayList<>();
            setOrientation(LinearLayout.VERTICAL);
            this.context = context;
            inflate(context, R.layout.center_task_daily_task_view, this);
            recyclerView = (RecyclerView) findViewById(R.id.daily_task_recycleView);
            // With nested scrolling off, the list does not take part in nested scrolling with an
            // enclosing scrolling parent.
            recyclerView.setNestedScrollingEnabled(false);
            // Both flags are read only once here, so later preference changes reach
            // filterHiddenTasks only in a newly built view.
            showWenjuan = NewsPreferences.getBoolean(context, "show_wenjuan", false);
            inviteFriendVMoney = NewsPreferences.getBoolean(AppUtils.getContext(), "invite_friend_v_money", true);
        }
    }


    /**
     * 初始化任务列表
     */
    public void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        taskAdapter = new TaskCenterAdapter(taskList, context);
        recyclerView.setAdapter(taskAdapter);
    }


    /**
     * 刷新任务列表
     */
    public void setTaskList(List<TaskCenterRevisionBean.DataBean> list) {
        // A null or empty list keeps the current entries and skips the refresh.
        if (list != null && !list.isEmpty()) {
            taskList.clear();
            taskList.addAll(list);
            // Filtering runs first so that the lone-type count in removeLoneTaskType sees only the
            // entries that remain.
            filterHiddenTasks();
            removeLoneTaskType();
            taskAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 过滤不显示的任务
     */
    public void filterHiddenTasks() {
        // When logged out, curPlatform stays 0 and firendInviteInfo stays null, so entries with id
        // 22 and 23 are always kept.
        boolean logined = SystemInfoUtils.isUserLoggedIn();
        int curPlatform = 0;
        LoginInfo firendInviteInfo = null;
        if (logined) {
            curPlatform = AccountManager.getInstance(context).getCurPlatform();
            firendInviteInfo = AccountManager.getInstance(context).getLoginInfo(4);
        }
        // Walking backwards keeps remove(i) from shifting entries not yet visited; with three
        // entries, removing index 2 leaves indexes 1 and 0 still valid.
        for (int i = taskList.size() - 1; i >= 0; i--) {
            TaskCenterRevisionBean.DataBean data = taskList.get(i);
            if (data != null && data.getId() == 22) {
                if (logined && curPlatform == 1) {
                    taskList.remove(i);
                }
            } else if (data != null && data.getId() == 23) {
                if (logined && firendInviteInfo != null) {
                    taskList.remove(i);
                }
            } else if (data != null && data.getId() == 40) {
                if (!showWenjuan) {
                    taskList.remove(i);
                }
            } else if (data != null && data.getId() == 45) {
                // Unlike the flags read in initView, this preference is read again each time an
                // entry with id 45 is met.
                contactsPermissionGranted = NewsPreferences.getBoolean(context, "contactsPermission", false);
                if (contactsPermissionGranted) {//如果获取到了通信录权限
                    taskList.remove(i);//移除该任务
                }
            } else if (data != null && data.getId() == 46) {
                // Below KITKAT, notifications count as enabled, so the entry with id 46 is always
                // removed there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    notificationEnabled =
                            SystemUtils.isNotificationEnabled(context.getApplicationContext());
                } else {
                    notificationEnabled = true;
                }
                if (notificationEnabled) {//如果打开了通知
                    taskList.remove(i);//移除该任务
                }
            } else if (data != null && data.getId() == 25) {
                // Ids 25 and 27 both depend on the same invite_friend_v_money flag, which defaults
                // to true.
                if (!inviteFriendVMoney) {
                    taskList.remove(i);
                }
            } else if (data != null && data.getId() == 27) {
                if (!inviteFriendVMoney) {
                    taskList.remove(i);
                }
            }
        }

    }

    /**
     * Removes only the first entry with the id and does not refresh; an id that is absent leaves
     * the list unchanged.
     */
    public void removeTaskById(int id) {
        for (int i = 0; i < taskList.size(); i++) {
            TaskCenterRevisionBean.DataBean data = taskList.get(i);
            if (data != null && data.getId() == id) {
                taskList.remove(i);
                break;
            }
        }
    }

    /**
     * Refreshes only after both removals, so the adapter is notified once.
     */
    public void removeTaskAndRefresh(int id) {
        removeTaskById(id);
        removeLoneTaskType();
        refreshAdapter();
    }

    /**
     * Counts entries whose list type is -20 and stops at two. For types [-20, 5, 7] the count is
     * 1, so removeTaskById(-20) removes the first entry whose id, not list type, is -20. For [-20,
     * -20] the count is 2 and nothing is removed.
     */
    public void removeLoneTaskType() {
        int count = 0;
        for (int i = 0; i < taskList.size(); i++) {
            TaskCenterRevisionBean.DataBean data = taskList.get(i);
            if (data != null && data.getTaskListType() == -20) {
                count++;
                if (count >= 2) {
                    break;
                }
            }
        }
        if (count == 1) {
            removeTaskById(-20);
        }
    }

    public void refreshAdapter() {
        // The null check lets this run before setupRecyclerView without failing.
        if (taskAdapter != null) {
            taskAdapter.notifyDataSetChanged();
        }
    }
}
