/*
 * Singleton that fetches task-center data from the server and turns it into one flat list for
 * display. loadTaskCenter sends the request on an IO thread, rebuilds the shared taskList as a
 * new-user header and its items followed by a daily header and its items, stores the cash, change
 * and slogan values, sets the coins tree countdown, and saves the list to preferences under
 * center_task_key. loadCachedTaskCenter reads that saved list back, or builds placeholder rows if
 * none exists, so the screen has something to show before the network answers. Both report to a
 * TaskRevisionListener on the main thread, while the two fetch methods pass Retrofit callbacks
 * straight through.
 */
package com.cyralin.eastfirst.business.taskcenter.action;

import com.cyralin.eastfirst.business.taskcenter.bean.NewTaskCenterListModel;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterGuidePopBean;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskCenterRevisionBean;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.model.DrawHistoryInfo;
import com.cyralin.eastfirst.config.ServerUrls;
import com.cyralin.eastfirst.config.UrlConfig;
import com.cyralin.eastfirst.utils.PreferenceHelper;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;
import com.toutiao.yangtse.R;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;

/**
 * 带有单例模式的任务管理器
 *
 */
public class TaskCenterManager {
    /**
     * Filled, together with changeNum and cashNum, only from a response that passes
     * isRevisionValid; null until the first such load, and left unchanged by a later invalid one.
     */
    private String slogan;

    private String changeNum;

    private String cashNum;

    /**
     * Reused for every network load: it is cleared and refilled inside the map step and then
     * handed to the listener as the same object, so a list a caller keeps will change on the next
     * load.
     */
    private List<TaskCenterRevisionBean.DataBean> taskList = new ArrayList<>();

    private Map<Integer, NewTaskCenterListModel.DataBean.EachInfoBean> eachInfoMap = new HashMap<>();

    /**
     * Backs loadCachedTaskCenter and keeps its contents between calls, which is why placeholders
     * are built only while it is still empty.
     */
    private List<TaskCenterRevisionBean.DataBean> cachedTaskList = new ArrayList<>();

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this one object.
     */
    private static final TaskCenterManager instance = new TaskCenterManager();

    private TaskCenterManager() {
    }

    public static TaskCenterManager getInstance() {
        return instance;
    }

    /**
     * Queues the draw-history request asynchronously; the caller's callback gets both success and
     * failure, and no manager state is read or changed.
     */
    public void fetchDrawHistory(Callback<DrawHistoryInfo> callback) {
        ApiService sApi = RetrofitFactory.createApi(ApiService.class);
        sApi.fetchDrawHistory(ServerUrls.drawHistoryUrl)
                .enqueue(callback);
    }

    /**
     * Sends the same device identifiers as loadTaskCenter, but to the guide pop URL, and hands the
     * result to the caller's callback.
     */
    public void fetchGuidePop(Callback<TaskCenterGuidePopBean> callback) {
        String userId = SystemInfoUtils.isLoggedIn() ? SystemInfoUtils.getUserId() : "";
        String url = ServerUrls.firstBemasterPopUrl;
        String imei = SystemInfoUtils.getImei();
        String qid = SystemInfoUtils.getQid();
        String devicetoken = SystemInfoUtils.getDeviceToken();
        String os = "android";
        String muid = SystemInfoUtils.getMuid();
        String imsi = SystemInfoUtils.getImsi();

        ApiService sApi = RetrofitFactory.createApi(ApiService.class);
        sApi.fetchTaskGuide(url, userId, qid, imei, devicetoken, os, muid, imsi)
                .enqueue(callback);
    }

    /**
     * 加载任务中心列表
     *
     * @param listener
     */
    public void loadTaskCenter(final TaskRevisionListener listener) {
        // A logged-out user sends an empty string as userId instead of a real id.
        String userId = SystemInfoUtils.isLoggedIn() ? SystemInfoUtils.getUserId() : "";
        String url = UrlConfig.taskCenterListUrl;
        String imei =SystemInfoUtils.getImei();
        String qid = SystemInfoUtils.getQid();
        String devicetoken = SystemInfoUtils.getDeviceToken();
        String os = "android";
        String muid = SystemInfoUtils.getMuid();
        String imsi = SystemInfoUtils.getImsi();

        ApiService sApi = RetrofitFactory.createApi(ApiService.class);
        Observable<TaskCenterRevisionBean> observable = sApi.fetchTaskRevision(url, userId, qid, imei, devicetoken,
                os, muid, imsi);
        Subscriber<List<TaskCenterRevisionBean.DataBean>> subscriber = new Subscriber<List<TaskCenterRevisionBean.DataBean>>() {

            @Override
            public void onCompleted() {
            }

            // Any failure, whether from the network, from parsing or from an exception thrown in
            // the map step, reaches the listener as onDataEmpty, and the throwable itself is
            // dropped.
            @Override
            public void onError(Throwable throwable) {
                if (listener != null) {
                    listener.onDataEmpty();
                }
            }

            @Override
            public void onNext(List<TaskCenterRevisionBean.DataBean> taskRevisionBean) {
                dispatchTaskList(taskRevisionBean);
            }

            // A null list means the response failed isRevisionValid or had no data block, and is
            // shown as empty; otherwise the list goes out with false, while the cache path passes
            // true.
            private void dispatchTaskList(List<TaskCenterRevisionBean.DataBean> taskList) {
                if (listener != null) {
                    if (taskList == null) {
                        listener.onDataEmpty();
                    } else {
                        listener.onRevisionLoaded(taskList, false);
                    }
                }
            }
        };

        // The request and the map step run on Schedulers.io and the subscriber runs on the Android
        // main thread, so listener callbacks may update views directly.
        observable
                .map(new Func1<TaskCenterRevisionBean, List<TaskCenterRevisionBean.DataBean>>() {
                    // Returns null for an invalid response, or else the rebuilt shared taskList;
                    // the list is cleared before anything is added, so rows from an earlier load
                    // never mix with new ones.
                    public List<TaskCenterRevisionBean.DataBean> toTaskList(TaskCenterRevisionBean taskRevisionBean) {
                        List<TaskCenterRevisionBean.DataBean> taskList = null;
                        if (isRevisionValid(taskRevisionBean)) {
                            TaskCenterRevisionBean.TaskData taskData = taskRevisionBean.getData();
                            if (taskData != null) {
                                taskList = TaskCenterManager.this.taskList;
                                taskList.clear();
                                TaskCenterManager.this.cashNum = taskData.getCash_num();
                                TaskCenterManager.this.changeNum = taskData.getChange_num();
                                TaskCenterManager.this.slogan = taskData.getSlogan();

                                //===================新手任务=============================
                                List<TaskCenterRevisionBean.DataBean> newTaskList = taskData.getNewuser_task();
                                // A group header is added only when its group has tasks: a
                                // synthetic row whose id and taskListType are -20, titled with the
                                // localized string, followed by the tasks, each tagged -20 so
                                // every row records which group it belongs to.
                                if (newTaskList != null && !newTaskList.isEmpty()) {
                                    TaskCenterRevisionBean.DataBean dataBean = new TaskCenterRevisionBean.DataBean();
                                    dataBean.setId(-20);
                                    dataBean.setName(AppUtils.getString(R.string.task_center_new));
                                    dataBean.setTaskListType(-20);
                                    taskList.add(dataBean);
                                    for (int i = 0; i < newTaskList.size(); i++) {
                                        TaskCenterRevisionBean.DataBean task = newTaskList.get(i);
                                        task.setTaskListType(-20);
                                    }
                                    taskList.addAll(newTaskList);
                                }
                                //===================每日任务=============================
                                List<TaskCenterRevisionBean.DataBean> dailyTaskList = taskData.getDaily_task();
                                if (dailyTaskList != null && !dailyTaskList.isEmpty()) {
                                    // size - 1 > 0 holds only when a header and at least one task
                                    // are already in the list, and the last of them is flagged as
                                    // closing the new-user group. Example: a header plus 3 new
                                    // tasks gives size 4, so index 3 is flagged; with no new tasks
                                    // the size is 0 and nothing is flagged.
                                    if (taskList.size() - 1 > 0) {
                                        TaskCenterRevisionBean.DataBean lastNewTaskItem = taskList.get(taskList.size() - 1);
                                        lastNewTaskItem.setLast(true);
                                    }

                                    // The daily header and its tasks follow the same pattern,
                                    // using -21 for both the id and the list type.
                                    TaskCenterRevisionBean.DataBean dataBean = new TaskCenterRevisionBean.DataBean();
                                    dataBean.setId(-21);
                                    dataBean.setName(AppUtils.getString(R.string.task_center_daily));
                                    dataBean.setTaskListType(-21);
                                    taskList.add(dataBean);

                                    for (int i = 0; i < dailyTaskList.size(); i++) {
                                        TaskCenterRevisionBean.DataBean task = dailyTaskList.get(i);
                                        task.setTaskListType(-21);
                                    }
                                    taskList.addAll(dailyTaskList);
                                }
                                //===================摇钱树任务=============================
                                TaskCenterRevisionBean.Bonus_tree yaoqianshu = taskData.getYaoqianshu();
                                // When the response has no countdown object, the static controller
                                // fields keep whatever values they held before.
                                if (yaoqianshu != null) {
                                    //获取时间戳
                                    try {
                                        // remaining_time is read as whole seconds and the end time
                                        // is that many milliseconds from now; for example, "90"
                                        // gives an endTimeMillis 90000 ms after the current clock.
                                        // A null or non-numeric value throws here, and the catch
                                        // sets both static fields to -1.
                                        CoinsTreeController.remainingSeconds = Long.parseLong(yaoqianshu.getRemaining_time());
                                        CoinsTreeController.endTimeMillis = CoinsTreeController.remainingSeconds * 1000 + System.currentTimeMillis();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        CoinsTreeController.remainingSeconds = -1;
                                        CoinsTreeController.endTimeMillis = -1;
                                    }
                                }
                                // The list, after it is passed to filterCoolingTasks, is saved
                                // under center_task_key, the same key loadCachedTaskCenter reads
                                // back.
                                TaskCenterHelper.filterCoolingTasks(taskList);
                                PreferenceHelper.putObject(AppUtils.getContext(), "center_task_key", taskList);
                                taskList = TaskCenterManager.this.taskList;
                            }
                        }
                        return taskList;
                    }

                    @Override
                    public List<TaskCenterRevisionBean.DataBean> call(TaskCenterRevisionBean taskRevisionBean) {
                        return toTaskList(taskRevisionBean);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 检测请求是否有效（非空，success 为true）
     *
     * @param revision
     * @return
     */
    public boolean isRevisionValid(TaskCenterRevisionBean revision) {
        // All three checks must pass, so a response with data but a false status still counts as
        // invalid and yields a null list in loadTaskCenter.
        return revision != null && revision.getData() != null && revision
                .isStatus();
    }

    /**
     * 加载缓存数据
     *
     * @param listener
     */
    public void loadCachedTaskCenter(final TaskRevisionListener listener) {
        // The map ignores the value passed to just: it reads preferences on the IO thread and
        // returns cachedTaskList itself.
        Observable.just(cachedTaskList)
                .map(new Func1<List<TaskCenterRevisionBean.DataBean>, List<TaskCenterRevisionBean.DataBean>>() {
                    @Override
                    public List<TaskCenterRevisionBean.DataBean> call(List<TaskCenterRevisionBean.DataBean> dataBeans) {
                        List<TaskCenterRevisionBean.DataBean> cachedTasks = (List<TaskCenterRevisionBean.DataBean>) PreferenceHelper.getObject(AppUtils.getContext(), "center_task_key");
                        // A saved non-empty list replaces the cache contents. Otherwise the cache
                        // is kept as it is, and placeholders are built only when it is empty.
                        if (cachedTasks != null && cachedTasks.size() > 0) {

                            cachedTaskList.clear();
                            cachedTaskList.addAll(cachedTasks);
                        } else {
                            if (cachedTaskList.size() == 0) {
                                // The placeholder layout mirrors the network list: a new-user
                                // header (-20), one row per new_task entry with "--" and hasData
                                // false, then the daily header (-21) and its rows. The name arrays
                                // must be at least as long as new_task and daily_task, or the
                                // indexing throws.
                                TaskCenterRevisionBean.DataBean dataBean = new TaskCenterRevisionBean.DataBean();
                                dataBean.setId(-20);
                                dataBean.setName(AppUtils.getString(R.string.task_center_new));
                                dataBean.setTaskListType(-20);
                                cachedTaskList.add(dataBean);
                                for (int i = 0; i < TaskCenterRevisionBean.new_task.length; i++) {
                                    TaskCenterRevisionBean.DataBean dataBean1 = new TaskCenterRevisionBean.DataBean();
                                    dataBean1.setDescript("--");
                                    dataBean1.setName(TaskCenterRevisionBean.new_task_name[i]);
                                    dataBean1.setHasData(false);
                                    dataBean1.setTaskListType(-20);
                                    cachedTaskList.add(dataBean1);
                                }
                                // Marks the final new-user placeholder as the end of its group; if
                                // new_task were empty, this would flag the header itself.
                                cachedTaskList.get(cachedTaskList.size() - 1).setLast(true);

                                TaskCenterRevisionBean.DataBean dataBean2 = new TaskCenterRevisionBean.DataBean();
                                dataBean2.setId(-21);
                                dataBean2.setName(AppUtils.getString(R.string.task_center_daily));
                                dataBean2.setTaskListType(-21);
                                cachedTaskList.add(dataBean2);
                                for (int i = 0; i < TaskCenterRevisionBean.daily_task.length; i++) {
                                    TaskCenterRevisionBean.DataBean dataBean1 = new TaskCenterRevisionBean.DataBean();
                                    dataBean1.setDescript("--");
                                    dataBean1.setHasData(false);
                                    dataBean1.setName(TaskCenterRevisionBean.daily_task_name[i]);
                                    dataBean1.setTaskListType(-21);
                                    cachedTaskList.add(dataBean1);
                                }
                                // Closes the daily placeholder group the same way.
                                cachedTaskList.get(cachedTaskList.size() - 1).setLast(true);
                            }
                        }
                        return cachedTaskList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TaskCenterRevisionBean.DataBean>>() {
                    @Override
                    public void call(List<TaskCenterRevisionBean.DataBean> dataBeans) {
                        // An empty or null result never reaches the listener, so the cache path
                        // raises no onDataEmpty.
                        if (dataBeans != null && dataBeans.size() > 0) {
                            if (listener != null) {
                                listener.onRevisionLoaded(dataBeans, true);
                            }
                        }
                    }
                });
    }

    public String getCashNum() {
        return cashNum;
    }

    public String getChangeNum() {
        return changeNum;
    }

    public String getSlogan() {
        return slogan;
    }
}
