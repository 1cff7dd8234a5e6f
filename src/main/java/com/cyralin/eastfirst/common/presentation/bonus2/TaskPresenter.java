/*
 * Loads the task center list. requestTasks asks BonusTaskModel for the server's task data, and
 * TaskCallback turns the reply into eachInfoMap, a map from task id to its server info, before
 * building the displayed list of TaskEntity rows. Parsing also updates CoinsTreeController's
 * static countdown fields and, through the optional GlobalInfoListener, passes on the first data
 * entry's global info. The list has three headed sections whose rows depend on preference flags
 * and ApiUrls.testMode, and each row takes its info from eachInfoMap. Every failure path hands
 * null to the DataConsumer instead of a list.
 */
package com.cyralin.eastfirst.common.presentation.bonus2;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.business.taskcenter.action.CoinsTreeController;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.BonusTaskModel;
import com.cyralin.eastfirst.common.domain.model.TaskEntity;
import com.cyralin.eastfirst.common.domain.model.TaskListBean;
import com.cyralin.eastfirst.common.net.http.DataConsumer;
import com.cyralin.eastfirst.config.ApiUrls;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskPresenter {

    private Context context;
    /**
     * Replaced on every server reply, possibly with null. getEachInfoMap returns this live field,
     * so callers see the latest reply.
     */
    private Map<Integer, TaskListBean.DataBean.EachInfoBean> eachInfoMap;
    private List<TaskEntity> taskList;
    private GlobalInfoListener globalInfoListener;
    private boolean loggedIn = false;

    public TaskPresenter(Context context) {
        this.context = context;
        this.eachInfoMap = new HashMap<>();
        this.taskList = new ArrayList<>();
    }


    public void setGlobalInfoListener(GlobalInfoListener globalInfoListener) {
        this.globalInfoListener = globalInfoListener;
    }

    public Map<Integer, TaskListBean.DataBean.EachInfoBean> getEachInfoMap() {
        return eachInfoMap;
    }

    /**
     * A null callback makes this a no-op, and no request is sent.
     */
    public void loadTasks(final DataConsumer<List<TaskEntity>> callback) {
        if (callback != null) {
            requestTasks(callback);
        }
    }


    /**
     * Builds rows in display order, a header row and then its tasks. Each task's info is
     * eachInfoMap.get(id), which is null when the server sent no entry for that id.
     */
    private void buildTaskList(DataConsumer<List<TaskEntity>> callback) {
        if (callback != null && eachInfoMap != null) {
            List<TaskEntity> mTaskEntities = new ArrayList<TaskEntity>();
            // Header rows use negative ids (-50, -51, -52) and carry only a name in an otherwise
            // empty EachInfoBean, which keeps them apart from the positive task ids.
            TaskEntity title = new TaskEntity();
            title.setId(-50);
            TaskListBean.DataBean.EachInfoBean info = new TaskListBean.DataBean.EachInfoBean();
            info.setName("每日任务");
            title.setInfo(info);
            mTaskEntities.add(title);
            mTaskEntities.add(new TaskEntity(7, R.drawable.task_center_task2, R.string.task_read_article, 1, R.string.unlimit, loggedIn, eachInfoMap.get(7)));
            mTaskEntities.add(new TaskEntity(2, R.drawable.task_center_task3, R.string.task_center_task3, 1, R.string.unlimit, loggedIn, eachInfoMap.get(2)));
            // Optional rows appear only when their NewsPreferences flag is true. Every flag
            // defaults to false, so an unset preference hides its row.
            boolean isReviewConfig = NewsPreferences.getBoolean(context, "reviewConfig", false);
            if (isReviewConfig) {
                mTaskEntities.add(new TaskEntity(11, R.drawable.task_center_task11, R.string.task_center_task11, 1, R.string.unlimit, false, eachInfoMap.get(11)));
            }
            if (NewsPreferences.getBoolean(context, "read_push_news", false)) {
                mTaskEntities.add(new TaskEntity(15, R.drawable.task_center_task3, R.string.push_news, 1, R.string.unlimit, false, eachInfoMap.get(15)));
            }
            if (NewsPreferences.getBoolean(context, "read_adv", false)) {
                mTaskEntities.add(new TaskEntity(16, R.drawable.task_center_task3, R.string.read_advertising, 1, R.string.unlimit, false, eachInfoMap.get(16)));
            }
            if (NewsPreferences.getBoolean(context, "zhuangbility", false)) {
                mTaskEntities.add(new TaskEntity(19, R.drawable.task_center_task3, R.string.show_reward, 1, R.string.unlimit, false, eachInfoMap.get(19)));
            }
            TaskEntity huoyue = new TaskEntity();
            huoyue.setId(-51);
            TaskListBean.DataBean.EachInfoBean info2 = new TaskListBean.DataBean.EachInfoBean();
            info2.setName("达人奖励");
            huoyue.setInfo(info2);
            mTaskEntities.add(huoyue);
            if (NewsPreferences.getBoolean(context, "rouse_friends", false)) {
                mTaskEntities.add(new TaskEntity(18, R.drawable.task_center_task3, R.string.task_center_task18, 1, R.string.unlimit, loggedIn, eachInfoMap.get(18)));
            }
            if (NewsPreferences.getBoolean(context, "advance_read", false)) {
                mTaskEntities.add(new TaskEntity(17, R.drawable.task_center_task1, R.string.advanced_reading, 200, R.string.unlimit, false, eachInfoMap.get(17)));
            }
            // Rows inside this block need both ApiUrls.testMode and their own preference flag.
            if (ApiUrls.testMode) {
                if (NewsPreferences.getBoolean(context, "invite_friend_v_money", false)) {
                    mTaskEntities.add(new TaskEntity(6, R.drawable.task_center_task1, R.string.invite_sutdent, 200, R.string.unlimit, false, eachInfoMap.get(6)));
                }
            }
            // Unconditional rows: tasks 7 and 2 in the first section, 3 in the second, and 4 and 8
            // in the third.
            mTaskEntities.add(new TaskEntity(3, R.drawable.task_center_task4, R.string.task_center_task4, 1, R.string.unlimit, false, eachInfoMap.get(3)));
            if (NewsPreferences.getBoolean(context, "comment_be_zan", false)) {
                mTaskEntities.add(new TaskEntity(13, R.drawable.task_center_task4, R.string.task_center_task13, 1, R.string.unlimit, false, eachInfoMap.get(13)));
            }
            if (NewsPreferences.getBoolean(context, "comment_be_reply", false)) {
                mTaskEntities.add(new TaskEntity(14, R.drawable.task_center_task4, R.string.task_center_task14, 1, R.string.unlimit, false, eachInfoMap.get(14)));
            }
            TaskEntity newUserVip = new TaskEntity();
            newUserVip.setId(-52);
            TaskListBean.DataBean.EachInfoBean info3 = new TaskListBean.DataBean.EachInfoBean();
            info3.setName("新人专享");
            newUserVip.setInfo(info3);
            mTaskEntities.add(newUserVip);
            if (NewsPreferences.getBoolean(context, "accurate_order", false)) {
                mTaskEntities.add(new TaskEntity(10, R.drawable.task_center_task10, R.string.task_center_task10, 30, R.string.unlimit, false, eachInfoMap.get(10)));
            }
            if (ApiUrls.testMode) {
                if (NewsPreferences.getBoolean(context, "the_account_bind", false)) {
                    mTaskEntities.add(new TaskEntity(9, R.drawable.task_center_task6, R.string.task_center_task6, 50, R.string.unlimit, false, eachInfoMap.get(9)));
                } //账号绑定
                if (NewsPreferences.getBoolean(context, "reg_present", false)) {
                    mTaskEntities.add(new TaskEntity(5, R.drawable.task_center_task5, R.string.task_center_task5, 200, R.string.only_new_user_register, false, eachInfoMap.get(5)));
                }//注册有礼
            }
            mTaskEntities.add(new TaskEntity(4, R.drawable.task_center_task7, R.string.task_center_task7, 30, R.string.only_new_user, false, eachInfoMap.get(4)));
            mTaskEntities.add(new TaskEntity(8, R.drawable.task_center_task8, R.string.task_center_task8, 30, R.string.unlimit, false, eachInfoMap.get(8)));

            // The consumer receives a newly built list on each successful reply. Nothing is cached
            // in taskList.
            callback.accept(mTaskEntities);
        }
    }


    /**
     * An offline account sends an empty user id; otherwise getAccid2 supplies it.
     */
    private void requestTasks(final DataConsumer<List<TaskEntity>> callback) {
        if (callback != null) {
            AccountManager accountManager = AccountManager.getInstance(context);
            String userId = accountManager.isOnLine() ? accountManager.getAccid2() : "";
            TaskCallback taskCallback = new TaskCallback(callback);
            BonusTaskModel bonusTaskModel = new BonusTaskModel();
            bonusTaskModel.getTaskMapFromServer(userId, taskCallback);
        }
    }


    /**
     * An inner class, so it can write the presenter's eachInfoMap and read globalInfoListener.
     */
    class TaskCallback implements Callback<TaskListBean> {
        private DataConsumer<List<TaskEntity>> callback;

        TaskCallback(DataConsumer<List<TaskEntity>> callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(Call<TaskListBean> call, Response<TaskListBean> response) {
            if (callback != null) {
                TaskListBean taskListBean;
                if (response == null) {
                    callback.accept(null);
                    return;
                } else {
                    taskListBean = response.body();
                }
                // Assigned before the null checks, so an empty or unparsable reply clears the map
                // left by an earlier reply.
                eachInfoMap = parseEachInfoMap(taskListBean);
                // A null body or null data is reported to the consumer as a null list.
                if (taskListBean == null || taskListBean.getData() == null) {
                    callback.accept(null);
                    return;
                }
                if (taskListBean != null) {
                    if (taskListBean.getData() != null) {
                        List<TaskListBean.DataBean> dataList = taskListBean.getData();
                        // The first data entry's global info goes to the listener even when
                        // eachInfoMap turns out to be null below.
                        if (!dataList.isEmpty() && dataList.size() > 0) {
                            if (globalInfoListener != null) {
                                globalInfoListener.onGlobalInfo(dataList.get(0).getGlobal_info());
                            }
                        }
                        // Null here means the first data entry had no each_info items.
                        if (eachInfoMap == null) {
                            callback.accept(null);
                            return;
                        }
                        buildTaskList(callback);
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<TaskListBean> call, Throwable t) {
            if (callback != null) {
                // A network failure gives null, the same signal as an empty reply.
                callback.accept(null);
            }
        }
    }


    /**
     * 解析 每日任务接口返回值 响应
     *
     * @return
     */
    private Map<Integer, TaskListBean.DataBean.EachInfoBean> parseEachInfoMap(TaskListBean taskListBean) {
        // Returns null, not an empty map, for a null bean, an empty data list or an empty
        // each_info list. Only the first data entry is read.
        Map<Integer, TaskListBean.DataBean.EachInfoBean> map = null;
        if (taskListBean == null) {
            return map;
        }
        List<TaskListBean.DataBean> dataList = taskListBean.getData();
        if (dataList == null || dataList.isEmpty() || dataList.size() == 0) {
            return map;
        }
        List<TaskListBean.DataBean.EachInfoBean> eachInfoList = dataList.get(0).getEach_info();
        if (eachInfoList == null || eachInfoList.size() == 0) {
            return map;
        }
        TaskListBean.DataBean.Bonus_tree bonus_tree = dataList.get(0).getBonus_tree();
        // The countdown is updated as a side effect, but only when each_info was non-empty. For
        // remaining_time "90", remainingSeconds becomes 90 and endTimeMillis becomes the current
        // time plus 90000 ms. A missing or non-numeric value sets both to -1.
        if (bonus_tree != null) {
            try {
                CoinsTreeController.remainingSeconds = Long.parseLong(bonus_tree.getRemaining_time());
                CoinsTreeController.endTimeMillis = CoinsTreeController.remainingSeconds * 1000L + System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
                CoinsTreeController.remainingSeconds = -1L;
                CoinsTreeController.endTimeMillis = -1L;
            }
        }

        map = new HashMap<>();
        for (int i = 0; i < eachInfoList.size(); i++) {
            TaskListBean.DataBean.EachInfoBean eachInfoBean = eachInfoList.get(i);

            // The exact string "12" is compared before any trimming. Empty or null ids are skipped
            // by the next check.
            if ("12".equals(eachInfoBean.getId())) {
                continue;
            }

            if (TextUtils.isEmpty(eachInfoBean.getId())) {
                continue;
            }

            // Ids are trimmed and parsed as int, and a non-numeric id throws
            // NumberFormatException, which is not caught here. A repeated id keeps the later
            // entry.
            map.put(Integer.parseInt(eachInfoBean.getId().trim()), eachInfoBean);

        }
        return map;
    }

    /**
     * Optional receiver for the first data entry's global info. It is set through
     * setGlobalInfoListener and called from onResponse when the reply has at least one data entry.
     */
    public interface GlobalInfoListener {
        void onGlobalInfo(TaskListBean.DataBean.GlobalInfoBean globalInfoBean);
    }

}
