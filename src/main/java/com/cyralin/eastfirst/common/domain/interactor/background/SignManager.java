/*
 * Keeps one process-wide copy of the current month's sign-in calendar, backed by a file cache and
 * refreshed from the server. Readers go through refreshIfExpired, which keeps the cached
 * SignEntity only for the account and the calendar day it belongs to. When nothing valid is
 * cached, or a server read is requested, SignModel fetches the calendar. SignCallback then
 * annotates the weekly gift days, marks the gift day and pads the month start with nulls. It
 * stores, saves and announces the result before handing it to the caller. Logged-out users get an
 * empty calendar built locally.
 */
package com.cyralin.eastfirst.common.domain.interactor.background;

import android.content.Context;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.file.FileUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.SignDayInfo;
import com.cyralin.eastfirst.common.domain.model.SignEntity;
import com.cyralin.eastfirst.common.domain.model.SignModel;
import com.cyralin.eastfirst.common.domain.model.WeekprensentEntity;
import com.cyralin.eastfirst.common.net.http.DataConsumer;
import com.cyralin.eastfirst.utils.helper.NotifyHub;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 签到信息后台缓存管理
 */
public class SignManager {
    private static final SignManager instance = new SignManager();

    public static SignManager getInstance() {
        return instance;
    }

    /**
     * In-memory calendar. Null means nothing is cached, or the cached copy was dropped as stale or
     * as belonging to another account.
     */
    private SignEntity signEntity;
    private AccountManager account;
    /**
     * Millis of the last successful check or save. The value 0 means nothing has been checked yet
     * in this process, so refreshIfExpired reads the disk cache.
     */
    private long lastUpdateTime = 0; //UTC时间
    private boolean loading = false;
    private final Lock lock = new ReentrantLock();
    boolean loaded = false;

    /**
     * Reads the disk cache while loaded is false, waiting up to one second for the lock. The lock
     * is reentrant, so loadFromDisk can take it again on the same thread. If the wait is
     * interrupted, the read is skipped.
     */
    protected void ensureLoaded() {
        if(!loaded) {
            boolean acquired = false;
            try {
                acquired = lock.tryLock(1000, TimeUnit.MILLISECONDS);
                if(!loaded) {
                    loadFromDisk(AppState.getContext());
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                if(acquired) {
                    lock.unlock();
                }
            }
        }
    }

    /**
     * Replaces signEntity with whatever readSignEntity returns, which may be null.
     */
    protected void loadFromDisk(Context context) {
        try {
            lock.lock();
            signEntity = readSignEntity(context.getApplicationContext());
        } finally {
            lock.unlock();
        }
    }

    public void initialize() {
        ensureLoaded();
    }

    /*考虑到这里会向外部提供数据，所以这里做一层过期数据过滤，外部能拿到的就只有有效数据了*/
    private void refreshIfExpired(Context context) {
        // On the first check (lastUpdateTime 0), this loads the disk copy and deletes it from
        // memory and disk if its accid differs or its timestamp falls on another day. A null
        // result leaves lastUpdateTime at 0, so the next call rereads disk. On later checks, a day
        // change only drops the memory copy, while an account change still deletes both copies. A
        // logged-out user compares as accid "0", so a copy saved for account "123" is deleted
        // after logout. lastUpdateTime moves to now only when the copy survives.
        long currentTimeMillis = System.currentTimeMillis();

        AccountManager accountManager = AccountManager.getInstance(context.getApplicationContext());
        String accid = "0";
        boolean loggedIn = accountManager.isOnLine(); //登录与非登录操作是不同的
        if (loggedIn) {
            accid = accountManager.getAccid2();
        }

        if (0 == lastUpdateTime) {
            ensureLoaded();
            if (signEntity == null) {
                return;
            } else {
                if (!accid.equals(signEntity.getAccid())) {
                    clearSignCache(context.getApplicationContext());
                    return;
                }
                long timestamp = signEntity.getTimestamp();
                if (!SystemUtils.isSameDay(context, currentTimeMillis, timestamp)) {
                    clearSignCache(context.getApplicationContext());
                    return;
                }
            }
        } else {
            if (signEntity == null) {
                return;
            } else {
                //当数据过期时，清空内存中的数据，并不从磁盘里读取，由外界调用方真正需要的时候负责加载
                if (!SystemUtils.isSameDay(context, currentTimeMillis, lastUpdateTime)) {
                    signEntity = null;
                    return;
                }
            }
            if (!accid.equals(signEntity.getAccid())) {
                clearSignCache(context.getApplicationContext());
                return;
            }
        }
        lastUpdateTime = currentTimeMillis;
    }

    /**
     * Stamps the entity with the current time and writes it to the file cache. It does not assign
     * signEntity; SignCallback does that before calling. A null entity is ignored.
     */
    public void saveSignEntity(Context context, SignEntity entity) {
        if(entity != null) {
            lastUpdateTime = System.currentTimeMillis();
            entity.setTimestamp(lastUpdateTime); //当前UTC时间
            FileUtils.saveObject(context, "data", "sign", entity);
        }
    }

    private void clearSignCache(Context context) {
        signEntity = null;
        FileUtils.removeObject(context.getApplicationContext(), "data", "sign");
    }

    /**
     * Returns the cached SignEntity, or null when nothing usable is stored. An object of the
     * com.oa.eastfirst.domain type is converted: its scalar fields are copied, and its day list
     * becomes blank SignDayInfo entries, one per original entry, dated with the current "yyyy-MM-"
     * prefix. If that object's day list is null or empty, the result is null.
     */
    private SignEntity readSignEntity(Context context) {
        account = AccountManager.getInstance(context.getApplicationContext());
        String uid = "";
        if(account.isOnLine()) {
            uid += account.getAccid2();
        }

        final Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String todayDate = sdf.format(date);

        Object object = FileUtils.readObject(context, "type_open_app", "data", "sign");
        SignEntity entity = null;
        if (object instanceof SignEntity) {
            entity = (SignEntity) object;
        } else if (object instanceof com.oa.eastfirst.domain.SignEntity) {
            com.oa.eastfirst.domain.SignEntity tmp = (com.oa.eastfirst.domain.SignEntity) object;
            List<SignDayInfo> dayInfo = new ArrayList<>();
            if (tmp.getData() != null && tmp.getData().size() > 0) {
                for (int i = 0; i < tmp.getData().size(); i++) {
                    SignDayInfo info = new SignDayInfo(
                            "",
                            todayDate.substring(0, 8) + "0" + i,
                            0, 0, 0, 0, 0, false, 0);
                    dayInfo.add(info);
                }
                entity = new SignEntity(
                        tmp.isStatus(), tmp.isToday_signed(),
                        tmp.getLast_sign_day(), tmp.getToday(),
                        tmp.getTimestamp(), tmp.getToday_get_bonus(),
                        tmp.getTomorrow_get_bonus(), dayInfo, tmp.getAccid()
                );
            }
        }

        return entity;
    }

    /*当前是否签到*/
    public int getSignState(Context context) {
        // Returns 2 for a logged-out user, 0 when nothing is cached, 1 when the cached calendar
        // has today signed, and -1 otherwise. It reads signEntity without calling
        // refreshIfExpired.
        AccountManager account = AccountManager.getInstance(context);
        boolean hasLoggedIn = account.isOnLine();
        if(!hasLoggedIn)
            return 2; //未登录用户，状态未知

        if(signEntity == null)
            return 0;
        else
            return signEntity.isToday_signed() ? 1 : -1;
    }

    /**
     * Fetches when fromServer is true or no valid copy remains after validation. Otherwise it
     * hands the cached entity to the callback on the calling thread.
     */
    public void getSignEntity(Context context, boolean fromServer, DataConsumer<SignEntity> callback) {
        refreshIfExpired(context);

        if(fromServer || signEntity == null) {
            fetchSignEntity(context.getApplicationContext(), callback);
        } else if(callback != null) {
            callback.accept(signEntity);
        }
    }

    /**
     * Logged-in users get a server request, and SignCallback caches its result. Logged-out users
     * get buildEmptyMonth, which is never cached.
     */
    private void fetchSignEntity(Context context, final DataConsumer<SignEntity> callback) {
        AccountManager accountManager = AccountManager.getInstance(context);
        boolean loggedIn = accountManager.isOnLine();
        if (loggedIn) {
            String accid = accountManager.getAccid2();

            SignModel model = new SignModel();
            model.getSignInfoFromServer(accid, new SignCallback(context, accid, callback));
        } else {
            //返回空数据
            SignEntity entity = buildEmptyMonth();
            callback.accept(entity);
        }
    }

    /**
     * The result is never null while the month can be built. A built empty month is returned but
     * not stored.
     */
    public SignEntity getCurrentSignEntity() {
        refreshIfExpired(AppState.getContext());

        if(signEntity != null) {
            return signEntity;
        }

        return buildEmptyMonth();
    }

    /**
     * Builds this month with no sign data: dayOfWeek(first day) - 1 leading nulls, then one blank
     * entry per day, with today flagged is_today 1. For a 30-day month starting on a Wednesday
     * (dayOfWeek 4), that gives 3 nulls followed by 30 entries. A parse failure returns null.
     */
    private SignEntity buildEmptyMonth() {
        SignEntity entity = null;

        Calendar aCal = Calendar.getInstance(Locale.CHINA);
        final Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String todayDate = sdf.format(date);
        aCal.setTime(date);
        int actualMaximum = aCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<SignDayInfo> dayInfos = new ArrayList<>();
        try {
            // substring(0, 8) keeps the "yyyy-MM-" prefix, so appending "01" names the first day
            // of this month.
            String dayOfMonth = todayDate.substring(0, 8) + "01";
            int dayOfWeek = dayOfWeek(dayOfMonth);

            //在月初的最前面填充空数据，如星期三开始显示则填充3个
            for (int i = 0, len = dayOfWeek - 1; i < len; i++) {
                dayInfos.add(i, null);
            }

            for (int i = 1; i <= actualMaximum; i++) {
                SignDayInfo signDayInfo;
                // Days below 10 get a leading zero so the string matches todayDate's yyyy-MM-dd
                // form in the equality check below.
                if (i < 10) {
                    signDayInfo = new SignDayInfo("", todayDate.substring(0, 8) + "0" + i, 0, 0, 0, 0, 0, false, 0);
                } else {
                    signDayInfo = new SignDayInfo("", todayDate.substring(0, 8) + i, 0, 0, 0, 0, 0, false, 0);
                }
                if (todayDate.equals(signDayInfo.getSign_date())) {
                    signDayInfo.setIs_today(1);
                }
                dayInfos.add(signDayInfo);
            }

            entity = new SignEntity();
            entity.setData(dayInfos);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return entity;
    }

    /**
     * Inserts dayOfWeek(this_month_first_day) - 1 nulls at the front of the server's day list, in
     * place, so day 1 sits in its weekday column with Sunday first. An unparsable first-day string
     * is printed and leaves the list unchanged.
     */
    private void padMonthStart(SignEntity entity) {
        if(entity != null) {
            try {
                String dayOfMonth = entity.getThis_month_first_day();
                int dayOfWeek = dayOfWeek(dayOfMonth);

                //在月初的最前面填充空数据，如星期三开始显示则填充3个
                List<SignDayInfo> dayInfos = entity.getData();
                if (dayInfos != null) {
                    for (int i = 0, len = dayOfWeek - 1; i < len; i++) {
                        dayInfos.add(i, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*返回星期日为一周的第一天*/
    private int dayOfWeek(String dateString) throws ParseException {
        // Calendar.DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7. A string not in yyyy-MM-dd
        // form throws ParseException.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = format.parse(dateString);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /*标记可以领取礼包的那一天*/
    private void markGiftDay(SignEntity entity) {
        // Takes the index of the last non-null day whose days value equals last_sign_day, and
        // marks the entry at round - last_sign_day + index with is_libao 1. With round 7,
        // last_sign_day 3 and a match at index 10, index 14 is marked. If no day matches, the
        // index stays 0. An out-of-range result marks nothing.
        if(entity != null) {
            int lastSignDay = entity.getLast_sign_day();
            //还没有签到
            if(lastSignDay == 0) {
                return;
            }

            int round = entity.getRound_num();
            List<SignDayInfo> dayInfos = entity.getData();
            if (dayInfos != null) {
                int maxDays = 0;
                int tmp = 0;
                for (int i = 0; i < dayInfos.size(); i++) {
                    SignDayInfo dayInfo = dayInfos.get(i);
                    if (dayInfo != null) {
                        if (dayInfo.getDays() == lastSignDay) {
                            maxDays = i;
                        }
                    }
                }

                //能够领取礼包的那一天的位置
                tmp = round - lastSignDay + maxDays;
                if (tmp >= 0 && tmp < dayInfos.size() && dayInfos.size() >= 0) {
                    dayInfos.get(tmp).setIs_libao(1);
                }
            }
        }
    }

    /**
     * Binds the server reply to the account it was requested for. It passes null to the callback
     * when the body is missing or the call fails.
     */
    class SignCallback implements Callback<SignEntity> {
        private DataConsumer<SignEntity> callback;
        private String accId;
        private Context context;

        SignCallback(Context context, String accid, final DataConsumer<SignEntity> callback) {
            this.callback = callback;
            this.accId = accid;
            this.context = context;
        }

        @Override
        public void onResponse(Call<SignEntity> call, Response<SignEntity> response) {
            if (response == null) {
                callback.accept(null);
                return;
            }

            SignEntity entity = response.body();
            if (entity == null) {
                callback.accept(null);
                return;
            }
            entity.setAccid(accId);
            WeekprensentEntity weekprensentEntity = entity.getWeekpresent(); //当周礼包集合
            List<SignDayInfo> dayInfos = entity.getData(); //当月的签到数据
            //设置礼包状态
            if (weekprensentEntity != null) {
                if (dayInfos != null && dayInfos.size() > 0) {
                    List<WeekprensentEntity.Week> list = weekprensentEntity.getWeek();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) { //遍历当周的礼包集合
                            WeekprensentEntity.Week week = list.get(i);
                            if (week != null) {
                                String date = week.getDate();
                                int size = dayInfos.size();
                                for(int k = 0; k < size; k ++) { //遍历当月的签到数据，是否签到
                                    SignDayInfo dayInfo = dayInfos.get(k);
                                    String date1 = dayInfo.getSign_date();
                                    if (date1.equals(date)) {
                                        int state = week.getTaked() == 1 ? 1 :
                                                (week.getIs_before() == 1 ? 2 : 3);
                                        dayInfo.setLucklyState(state);
                                        dayInfo.setIs_luckly(true);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Padding comes after the date-matching loop, which calls getSign_date on every
            // element and would fail on the inserted nulls.
            markGiftDay(entity); //标记某一天的礼包
            //本月1号是星期几，前面推后
            padMonthStart(entity);

            // saveSignEntity also resets lastUpdateTime, so the cache counts as checked today.
            // Code 16 is posted before the caller receives the entity.
            signEntity = entity;
            saveSignEntity(context, signEntity);
            //签到信息更新完毕
            NotifyHub.getInstance().postCode(16);
            callback.accept(entity);
        }

        @Override
        public void onFailure(Call<SignEntity> call, Throwable t) {
            callback.accept(null);
        }
    }

    public void checkSign(Context context, boolean fromServer, DataConsumer<SignEntity> callback) {
        getSignEntity(context, fromServer, callback);
    }
}
