/*
 * Caches the task-center sign-in info in memory and in a file, and calls the server to read it or
 * to sign in, parsing the string replies with Gson. getSignInfo validates the cache through
 * refreshIfExpired, which keeps it only for the logged-in account and the day it was saved. Server
 * reads are normalised by fixWeekInfo but not cached here; callers store them with saveSignInfo.
 * loadAsync can fill the cache from disk on a background thread.
 */
package com.cyralin.eastfirst.common.domain.interactor.background;

import android.content.Context;

import com.google.gson.Gson;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.file.FileUtils;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskSignBean;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskSignInfo;
import com.cyralin.eastfirst.business.taskcenter.bean.TaskSignWeekInfo;
import com.cyralin.eastfirst.business.taskcenter.presenter.TaskSignPresenter;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.SignHelper;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.UrlConfig;

import java.util.ArrayList;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskSignManager {
    private static TaskSignManager instance = new TaskSignManager();

    public static TaskSignManager getInstance() {
        return instance;
    }

    /**
     * Set while a sign-in request is in flight. signInOnServer ignores new calls until the
     * response or failure clears it.
     */
    private boolean requesting = false;

    private TaskSignManager() {
    }

    /**
     * Reads the file cache on a new thread and assigns the result, possibly null, to signInfo.
     */
    public void loadAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadSignInfo();
            }
        }).start();
    }

    private TaskSignInfo signInfo;

    /*获取签到信息*/
    public TaskSignInfo getSignInfo() {
        // May return null when nothing is cached, the user is logged out, or the copy was dropped
        // as stale or belonging to another account.
        refreshIfExpired(AppState.getContext());

        return signInfo;
    }

    private long lastUpdateTime = 0;

    /**
     * Unlike a server read, this both caches in memory and stamps and writes the file. A null
     * entity is ignored.
     */
    public void saveSignInfo(Context context, TaskSignInfo entity) {
        if(entity != null) {
            signInfo = entity;
            lastUpdateTime = System.currentTimeMillis();
            entity.setTimestamp(lastUpdateTime);
            FileUtils.saveObject(context, "data", "sign3", entity);
        }
    }

    private TaskSignInfo readSignInfo(Context context) {
        Object object = FileUtils.readObject(context, "type_open_app", "data", "sign3");
        TaskSignInfo entity = null;
        if (object instanceof TaskSignInfo) {
            entity = (TaskSignInfo) object;
        }
        return entity;
    }

    /**
     * Logged-out users still fetch, sending accid "0".
     */
    public void fetchSignInfo(Context context, final TaskSignPresenter.SignCallback callback) {
        AccountManager accountManager = AccountManager.getInstance(context);
        boolean flag = accountManager.isOnLine();
        String accid = "0";
        if (flag) {
            accid = accountManager.getAccid2();
        }

        fetchSignInfoFromServer(accid, callback);
    }

    /**
     * Does nothing for a logged-out user; the callback is not called.
     */
    public void signIn(Context context, TaskSignPresenter.SignCallback callback) {
        AccountManager accountManager = AccountManager.getInstance(context);
        boolean flag = accountManager.isOnLine();
        if(flag) {
            String accid = accountManager.getAccid2();
            signInOnServer(accid, callback);
        }
    }

    /**
     * The callback gets the parsed and fixed info, or null when parsing or the network fails. A
     * non-successful status or empty body calls nothing. accid is stored on the result so
     * refreshIfExpired can match it to the account later.
     */
    private void fetchSignInfoFromServer(final String accid, final TaskSignPresenter.SignCallback callback) {
        String url = UrlConfig.sign3InfoUrl;
        ApiService apiService = RetrofitFactory.createStringApi(ApiService.class);
        Call<String> call = apiService.fetchAccountInfo(url, accid);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        String resp = response.body().toString();

                        TaskSignInfo signInfo = parseSignInfo(resp);
                        fixWeekInfo(signInfo);

                        if(signInfo != null) {
                            signInfo.setAccid(accid);
                        }

                        if (callback != null) {
                            callback.onSignInfo(signInfo);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callback != null) {
                    callback.onSignInfo(null);
                }
            }
        });
    }

    /**
     * Returns without calling back while another sign-in is in flight. The timestamp is in whole
     * seconds, so 12345678 ms becomes "12345". It is sent with a signature that SignHelper
     * computes from the key-sorted parameters and that timestamp.
     */
    private void signInOnServer(String accid, final TaskSignPresenter.SignCallback callback) {
        if(requesting) return;
        requesting = true;

        String url = ApiUrls.sign3TakeUrl;

        TreeMap<String, String> params = new TreeMap<>();
        params.put("accid", accid);

        long currentTimeMillis = System.currentTimeMillis();
        String timestamp = String.valueOf(currentTimeMillis / 1000);

        SignHelper signHelper = new SignHelper();
        String sign = signHelper.computeSign(params, timestamp);

        ApiService apiService = RetrofitFactory.createStringApi(ApiService.class);
        Call<String> call = apiService.fetchSignedAccount(url, accid, timestamp, sign);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Cleared on every response, successful or not, so later sign-ins are not blocked.
                requesting = false;
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        String resp = response.body().toString();

                        TaskSignBean bean = parseSignBean(resp);
                        if (callback != null) {
                            callback.onSignResult(bean);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                requesting = false;
                if (callback != null) {
                    callback.onSignResult(null);
                }
            }
        });
    }

    /**
     * A Gson failure is printed and yields null, which the caller passes on.
     */
    private TaskSignInfo parseSignInfo(String body) {
        Gson gson = new Gson();
        TaskSignInfo signInfo = null;
        try {
            signInfo = gson.fromJson(body, TaskSignInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signInfo;
    }

    private TaskSignBean parseSignBean(String body) {
        Gson gson = new Gson();
        TaskSignBean bean = null;
        try {
            bean = gson.fromJson(body, TaskSignBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }

    /*修复特殊情况下的一周数据*/
    private void fixWeekInfo(TaskSignInfo signInfo) {
        // When this_week is empty or starts at day "1", only last_sign_day is recomputed.
        // Otherwise, if base_week is present, this_week is rebuilt around the first signed entry.
        if (signInfo == null) return;

        ArrayList<TaskSignWeekInfo> weekList = signInfo.getThis_week();
        if (weekList == null) return;

        boolean needFix = needsWeekPadding(weekList);
        //当本周数据往后移动时，去掉前面的N-1天，往基准日数据后填充
        if (needFix) {
            ArrayList<TaskSignWeekInfo> baseList = signInfo.getBase_week();
            if (baseList != null) {
                TaskSignWeekInfo weekInfo = findSignedWeekInfo(weekList);
                padWeek(signInfo, weekInfo);
            }
        } else {
            //从数据中计算出最后签到的那天
            int lastSignDay = computeLastSignDay(signInfo);
            signInfo.setLast_sign_day(lastSignDay);
        }
    }

    /*判断是否需要本周数据后移并往未来几天中填充数据*/
    private boolean needsWeekPadding(ArrayList<TaskSignWeekInfo> weekInfoList) {
        // The empty check comes first so get(0) is never called on an empty list.
        return !(weekInfoList.isEmpty() || "1".equals(weekInfoList.get(0).getDay()));
    }

    /**
     * Returns the first entry with sign_type "1" or "2". When none matches, the loop leaves the
     * last entry in place, and an empty list gives null.
     */
    private TaskSignWeekInfo findSignedWeekInfo(ArrayList<TaskSignWeekInfo> weekList) {
        TaskSignWeekInfo weekInfo = null;
        int size = weekList.size();
        for(int i = 0; i < size; i ++) {
            weekInfo = weekList.get(i);
            String signType = weekInfo.getSign_type(); //是否签到
            if("2".equals(signType) || "1".equals(signType)) {
                break;
            }
        }

        return weekInfo;
    }

    /**
     * The new week is the first min(size, 7) - 1 base_week entries, each reset to sign_type "0",
     * followed by weekInfo; 7 base entries give 6 + 1 = 7 days. These are the same objects, so
     * base_week changes too. last_sign_day becomes weekInfo's day, minus one when its type is "2",
     * so day "4" with type "2" gives 3.
     */
    private void padWeek(TaskSignInfo signInfo, TaskSignWeekInfo weekInfo) {
        //构造本周数据
        ArrayList<TaskSignWeekInfo> newWeek = new ArrayList<>();

        //从基准日数据里获取N-1天，最多取一周
        ArrayList<TaskSignWeekInfo> baseList = signInfo.getBase_week();
        int size = baseList.size();
        int len = size < 7 ? size : 7;

        //取前面的N-1天数据，并置为未签到
        for(int i = 0, end = len - 1; i < end; i ++) {
            TaskSignWeekInfo baseInfo = baseList.get(i);
            baseInfo.setSign_type("0");
            newWeek.add(baseInfo);
        }
        newWeek.add(weekInfo);

        //修改本周数据
        signInfo.setThis_week(newWeek);

        //从本周数据中获取签到天数
        String day = weekInfo.getDay(); //当前签到的日期
        int days = StringUtils.toInt(day);
        String signType = weekInfo.getSign_type();
        signInfo.setLast_sign_day("2".equals(signType) ? days - 1 : days);

    }

    /*从数据中计算出最后签到的那天*/
    private int computeLastSignDay(TaskSignInfo info) {
        // A "1" at index 2 gives 3, a "2" at index 1 gives 1, and no such entry gives 0. this_week
        // must be non-null, which fixWeekInfo checks first.
        int lastSignDay = 0;
        ArrayList<TaskSignWeekInfo> list = info.getThis_week();
        int size = list.size();
        for(int i = 0;i < size; i ++) {
            TaskSignWeekInfo ti = list.get(i);
            String signType = ti.getSign_type();
            if("1".equals(signType)) {
                lastSignDay = i + 1;
                break;
            }else if("2".equals(signType)) {
                lastSignDay = i;
                break;
            }
        }

        return lastSignDay;
    }

    private void loadSignInfo() {
        signInfo = readSignInfo(AppState.getContext().getApplicationContext());
    }

    private void clearSignCache(Context context) {
        signInfo = null;
        FileUtils.removeObject(context.getApplicationContext(), "data", "sign3");
    }

    /**
     * For a logged-in user, the first check rereads disk and deletes a copy whose accid or saved
     * day differs. Later checks drop a previous day's copy from memory only, and an account change
     * deletes both copies. For a logged-out user, only the memory copy is cleared; the file and
     * lastUpdateTime stay as they are.
     */
    private void refreshIfExpired(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        AccountManager accountManager = AccountManager.getInstance(context.getApplicationContext());
        boolean loggedIn = accountManager.isOnLine(); //登录与非登录操作是不同的
        if (loggedIn) {
            String accid = accountManager.getAccid2();
            if (0 == lastUpdateTime) {
                loadSignInfo();
                if (signInfo == null) {
                    return;
                } else {
                    if (!accid.equals(signInfo.getAccid())) {
                        clearSignCache(context.getApplicationContext());
                        return;
                    }
                    long timestamp = signInfo.getTimestamp();
                    if (!SystemUtils.isSameDay(context, currentTimeMillis, timestamp)) {
                        clearSignCache(context.getApplicationContext());
                        return;
                    }
                }
            } else {
                if (signInfo == null) {
                    return;
                } else {
                    //当数据过期时，清空内存中的数据，并不从磁盘里读取，由外界调用方真正需要的时候负责加载
                    if (!SystemUtils.isSameDay(context, currentTimeMillis, lastUpdateTime)) {
                        signInfo = null;
                        return;
                    }
                }
                if (!accid.equals(signInfo.getAccid())) {
                    clearSignCache(context.getApplicationContext());
                    return;
                }
            }
            lastUpdateTime = currentTimeMillis;
            return;
        } else {
            signInfo = null;
            return;
        }
    }
}
