/*
 * Process-wide singleton that holds the signed-in AccountInfo. On first use it loads that info
 * from file storage, turning two older stored shapes into the current model. saveAccount writes
 * the info back: it first fills in anchor user info and the authority flag, then posts a
 * NotifyMsgEntity carrying the caller's code. Most getters start from getCurrentLoginInfo, which
 * looks up the account map by curPlatform; isOnLine, getToken and getDisplayLoginInfo build on it.
 * A Retrofit callback for the blacklist poll logs the user out when the server returns a false
 * status. The methods at the end are alternate names that forward to the core getters.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.text.StringUtils;
import com.cyralin.common.file.FileUtils;
import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveUserInfo;
import com.cyralin.eastfirst.common.domain.model.AccountInfo;
import com.cyralin.eastfirst.common.domain.model.AccountPollingBlackListModel;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.SimpleHttpResposeEntity;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.NotifyHub;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 账户管理类
 */
public class AccountManager implements AccountHelper {

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static AccountManager instance;

    // 旧版本的账户数据
    private com.oa.eastfirst.domain.AccountInfo mAccountInfoOld;

    /**
     * Current account model. It is null when nothing was stored or could be converted, and most
     * readers check for null before using it.
     */
    private AccountInfo accountInfo;
    /**
     * Holds the application context, not the caller's, so the long-lived singleton does not keep
     * an Activity alive.
     */
    private Context context;
    private AccountPollingBlackListModel blackListModel;
    /**
     * Does the same call as pollBlackList. getAccid2 is read each time it runs, so a later login
     * is picked up.
     */
    private Runnable pollingRunnable=new Runnable() {
        @Override
        public void run() {
            blackListModel.pollingBlackList(getAccid2(),blackListCallback);
        }
    };

    /**
     * loadAccountInfo runs before blackListModel exists, which works because loading never touches
     * the model.
     */
    private AccountManager(Context context){
        this.context=context.getApplicationContext();
        loadAccountInfo(this.context);
        blackListModel=new AccountPollingBlackListModel();
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * 获取用户当前所用的登录平台
     * @return
     */
    public int getCurPlatform() {
        // Returns -1 when no account has been loaded.
        return accountInfo != null ? accountInfo.getCurPlatform() : -1;
    }

    /**
     * 获取编码后的accid
     * @return
     */
    public String getEncryptedAccid() {
        return StringUtils.mapDigitsToLetters(getAccid2());
    }

    /**
     * Tries the current "data_user" object first. If there is none, it reads the legacy "user"
     * object and deletes that stored copy at once, so from then on the data lives only in memory
     * until a later save. After that it branches on which of the three classes was stored.
     */
    private synchronized void loadAccountInfo(Context context) {
        Object accountInfo = FileUtils.readObject(context, "type_open_app", "data", "data_user");
        boolean fromLegacy = false;
        if (accountInfo == null) {
            Object oldInfo = FileUtils.readLegacyObject(context, "type_open_app", "data", "user");
            if (oldInfo != null) {
                accountInfo = oldInfo;
                fromLegacy = true;
                FileUtils.removeObject(context, "data", "user");
            }
        }
        if (accountInfo != null) {
            LogReporter.reportEvent("READ_ACCOUNT_INFO", "success", "");
            // Old single-login format. It is treated as a bound platform-1 login and wrapped in a
            // new AccountInfo. That info is saved with code 10 only when it has an accid;
            // otherwise accountInfo stays an empty, unsaved AccountInfo rather than null.
            if (accountInfo instanceof LoginInfo) {
                //旧的数据结构
                LoginInfo loginInfo = (LoginInfo) accountInfo;
                loginInfo.setPlatform(1);
                loginInfo.setBinding(true);
                this.accountInfo = new AccountInfo();
                if (!TextUtils.isEmpty(loginInfo.getAccid())) {
                    this.accountInfo.setAccid(loginInfo.getAccid());
                    this.accountInfo.setAccount(loginInfo.getAccount());
                    this.accountInfo.setOnLine(true);
                    this.accountInfo.setNeedAutoLogin(true);
                    this.accountInfo.setCurPlatform(1);
                    this.accountInfo.putLoginInfo(loginInfo);
                    saveAccountWithCode(context, this.accountInfo, 10);
                }
            } else if (accountInfo instanceof AccountInfo) {
                this.accountInfo = (AccountInfo) accountInfo;
                syncAnchorInfo();
                // Re-saved only when it came from the legacy location, which moves it under
                // "data_user".
                if (fromLegacy) {
                    FileUtils.saveObject(context, "data_user", this.accountInfo);
                }
            } else if (accountInfo instanceof com.oa.eastfirst.domain.AccountInfo) {
                // The old object is kept in mAccountInfoOld first. convertLegacyAccount calls
                // getCurrentLoginInfo while this.accountInfo is still null, so that call can only
                // resolve through the mAccountInfoOld fallback.
                mAccountInfoOld = (com.oa.eastfirst.domain.AccountInfo) accountInfo;
                convertLegacyAccount(accountInfo);
                FileUtils.removeObject(context, "data", "user");
                saveAccountWithCode(context, this.accountInfo, 3);
            }
        }
    }

    /**
     * 是否有可用的 dfh 信息
     *
     * @return
     */
    public boolean hasValidDfhId() {
        // True only when the user is online, dfhinfo exists and its id is neither empty nor "0".
        // For example, an id of "0" gives false even while online.
        return isOnLine() && accountInfo != null && accountInfo.getDfhinfo() != null && !TextUtils.isEmpty(accountInfo.getDfhinfo().getId()) && !"0".equals(accountInfo.getDfhinfo().getId());
    }

    /**
     * Makes sure the anchor info has a user entry seeded from the current login's accid and
     * account. It writes to disk only when it had to create that entry. The authority grant below
     * changes the map only in memory.
     */
    private synchronized void syncAnchorInfo() {

        LoginInfo mCurrentLoginInfo = getCurrentLoginInfo(AppUtils.getContext());
        if (mCurrentLoginInfo != null) {
            // 获取当前用户信息
            LiveCenterInfo anchorInfo = accountInfo.getAnchorInfo();
            if (anchorInfo == null) {
                anchorInfo = new LiveCenterInfo();
            }

            // 获取主播信息
            LiveUserInfo userinfo = anchorInfo.getUserinfo();
            if (userinfo == null) {
                userinfo = new LiveUserInfo();
                userinfo.setAccid(mCurrentLoginInfo.getAccid());
                userinfo.setAccountname(mCurrentLoginInfo.getAccount());
                anchorInfo.setUserinfo(userinfo);
                accountInfo.setAnchorInfo(anchorInfo);
                FileUtils.saveObject(AppUtils.getContext(), "data_user", accountInfo);
            }

            // A userflag of "3" marks the current login as having authority, and the updated
            // LoginInfo is put back under curPlatform.
            if (userinfo.getUserflag() != null && userinfo.getUserflag().equals("3") && context != null) {
                // 设置权限信息
                LoginInfo mCurLoginInfo = getCurrentLoginInfo(context);
                if (mCurLoginInfo != null) {
                    mCurLoginInfo.setHasAuthority(true);
                    int curPlatform = accountInfo.getCurPlatform();
                    accountInfo.getAccountMap().put(curPlatform, mCurLoginInfo);
                }
            }
        }
    }

    /**
     * Builds a current-format AccountInfo from the old class, but only when a current login can be
     * resolved; otherwise accountInfo is left unchanged.
     */
    private void convertLegacyAccount(Object accountOld) {

        com.oa.eastfirst.domain.AccountInfo info = (com.oa.eastfirst.domain.AccountInfo) accountOld;
        if (info != null) {
            LoginInfo mCurrentLoginInfo = getCurrentLoginInfo(context);
            if (mCurrentLoginInfo != null) {
                accountInfo = new AccountInfo();
                accountInfo.setAccid(info.getAccid());
                accountInfo.setOnLine(true);
                accountInfo.setNeedAutoLogin(true);

                int curPlatform = info.getCurPlatform();
                accountInfo.setCurPlatform(curPlatform);

                mCurrentLoginInfo.setPlatform(curPlatform);
                mCurrentLoginInfo.setBinding(true);
                // The map built below replaces the whole account map, so every entry that remains,
                // including the current platform's, is a fresh copy made from the old map.
                accountInfo.putLoginInfo(mCurrentLoginInfo);

                // Overwrites the true set above with the old online flag.
                accountInfo.setOnLine(info.isOnLine());

                Map<Integer, LoginInfo> accountMap = new HashMap<>();
                if (info.getAccountMap() != null) {
                    for (Map.Entry<Integer, com.oa.eastfirst.domain.LoginInfo> entry : info.getAccountMap().entrySet()) {
                        com.oa.eastfirst.domain.LoginInfo oldLoginInfo = entry.getValue();
                        LoginInfo newLoginInfo = new LoginInfo(
                                oldLoginInfo.getMsg(),
                                oldLoginInfo.getAccount(),
                                oldLoginInfo.getNickname(),
                                oldLoginInfo.getPassword(),
                                oldLoginInfo.isRemPwd(),
                                oldLoginInfo.getSex(),
                                oldLoginInfo.getEmail(),
                                oldLoginInfo.getFigureurl(),
                                oldLoginInfo.getStat(),
                                oldLoginInfo.getAccid(),
                                oldLoginInfo.getPlatform(),
                                oldLoginInfo.getToken(),
                                oldLoginInfo.getRegDate(),
                                oldLoginInfo.getBirthday(),
                                oldLoginInfo.getBonus());
                        // Every converted entry gets the current login's bonus instead of its own.
                        newLoginInfo.setBonus(mCurrentLoginInfo.getBonus());
                        accountMap.put(entry.getKey(), newLoginInfo);
                    }
                }
                accountInfo.setAccountMap(accountMap);
            }
        }
    }

    /**
     * The first call creates the instance and loads storage under a class lock. Later calls ignore
     * the context argument.
     */
    public static AccountManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 获得对应平台的 LoginInfo
     *
     * @param platform 平台
     * @return 对应的平台登录信息
     */
    public LoginInfo getLoginInfo(int platform) {
        // Logs a read-failure event before returning null.
        if (accountInfo == null) {
            LogReporter.reportEvent("READ_ACCOUNT_INFO", "fail", "mAccountInfo == null");
            return null;
        }

        // Returns null when that platform has no entry.
        return accountInfo.getAccountMap().get(platform);
    }

    /**
     * @return 相关主播信息
     */
    public LiveCenterInfo getAnchorInfo() {
        if (accountInfo == null) return null;
        return accountInfo.getAnchorInfo();
    }

    /**
     * 设置主播信息
     *
     * @param anchorInfo 主播信息
     */
    public synchronized void setAnchorInfo(LiveCenterInfo anchorInfo) {
        // Does nothing when there is no account, anchorInfo is null, or anchorInfo has no
        // userinfo. It fills in a missing account name and accid from the current login, grants
        // authority for userflag "3", then stores and saves the info without posting a
        // notification.
        if (accountInfo == null || anchorInfo == null) return;
        LiveUserInfo userinfo = anchorInfo.getUserinfo();
        if (userinfo != null) {
            LoginInfo mCurrentLoginInfo = getCurrentLoginInfo(AppUtils.getContext());
            if (TextUtils.isEmpty(userinfo.getAccountname()) && mCurrentLoginInfo != null) {
                userinfo.setAccountname(mCurrentLoginInfo.getAccount());
            }
            if (TextUtils.isEmpty(userinfo.getAccid()) && mCurrentLoginInfo != null) {
                userinfo.setAccid(mCurrentLoginInfo.getAccid());
            }
            // 设置权限信息
            if (userinfo.getUserflag() != null && userinfo.getUserflag().equals("3") && mCurrentLoginInfo != null) {
                mCurrentLoginInfo.setHasAuthority(true);
                int curPlatform = accountInfo.getCurPlatform();
                accountInfo.getAccountMap().put(curPlatform, mCurrentLoginInfo);
            }
            accountInfo.setAnchorInfo(anchorInfo);
            FileUtils.saveObject(AppUtils.getContext(), "data_user", accountInfo);
        }
    }

    /**
     * 根据给定的通知code保存信息
     *
     * @param context
     * @param accountInfo
     * @param code        通知NotifyMsgEntity code
     */
    public synchronized void saveAccountWithCode(Context context, AccountInfo accountInfo, int code) {
        // Wraps the bare code in a NotifyMsgEntity so callers that only have a code can use
        // saveAccount.
        NotifyMsgEntity notifyMsgEntity = new NotifyMsgEntity();
        notifyMsgEntity.setCode(code);
        saveAccount(context, accountInfo, notifyMsgEntity);
    }

    /**
     * 根据给定的通知msg保存信息
     *
     * @param context
     * @param accountInfo
     * @param notifyMsgEntity
     */
    public synchronized void saveAccount(Context context, AccountInfo accountInfo, NotifyMsgEntity notifyMsgEntity) {
        // 更新账户信息
        setAccountInfo(accountInfo);

        // The passed object has already become the singleton's state, so the anchor and authority
        // updates below also change the caller's object. The current login is resolved from the
        // new state.
        LoginInfo mCurrentLoginInfo = getCurrentLoginInfo(AppUtils.getContext());
        if (mCurrentLoginInfo != null) {
            // 获取当前用户信息
            LiveCenterInfo anchorInfo = this.accountInfo.getAnchorInfo();
            if (anchorInfo == null) {
                anchorInfo = new LiveCenterInfo();
            }

            // 获取主播信息
            LiveUserInfo userinfo = anchorInfo.getUserinfo();
            if (userinfo == null) {
                userinfo = new LiveUserInfo();
                userinfo.setAccid(mCurrentLoginInfo.getAccid());
                userinfo.setAccountname(mCurrentLoginInfo.getAccount());
                anchorInfo.setUserinfo(userinfo);
                this.accountInfo.setAnchorInfo(anchorInfo);
            }

            // 设置权限信息
            if (userinfo.getUserflag() != null && userinfo.getUserflag().equals("3")) {
                // getCurrentLoginInfo ignores its context, so this lookup gives the same result as
                // the one above.
                LoginInfo mCurLoginInfo = getCurrentLoginInfo(context);
                if (mCurLoginInfo != null) {
                    mCurLoginInfo.setHasAuthority(true);
                    int curPlatform = this.accountInfo.getCurPlatform();
                    this.accountInfo.getAccountMap().put(curPlatform, mCurLoginInfo);
                }
            }
        }
        // The write result is only logged, and the notification is posted whether or not the write
        // succeeded.
        boolean re = FileUtils.saveObject(AppUtils.getContext(), "data_user", accountInfo);
        LogReporter.reportEvent("SAVE_ACCOUNT_INFO", "" + re, "");
        NotifyHub.getInstance().post(notifyMsgEntity);
    }

    /**
     * Returns null when no account is loaded; every accid alias below inherits this.
     */
    public String getAccid2() {
        if (accountInfo == null)
            return null;
        return accountInfo.getAccid();
    }

    public boolean isNeedAutoLogin() {
        return accountInfo == null ? false : accountInfo.isNeedAutoLogin();
    }

    /**
     * Needs a loaded account. It saves with code -1.
     */
    public void setNeedAutoLogin(boolean needAutoLogin) {
        accountInfo.setNeedAutoLogin(needAutoLogin);
        saveAccountWithCode(context,accountInfo, -1);
    }

    /**
     * 放入登录信息
     */
    public void putLoginInfo(Context context, LoginInfo loginInfo, int notice) {
        // Creates an empty account when none exists, so a first login can be stored.
        if (accountInfo == null) {
            accountInfo = new AccountInfo();
        }
        accountInfo.putLoginInfo(loginInfo);
        // 通知码为 0 或 1 时同时切换当前平台
        if (notice == 1 || notice == 0) {
            // With any other notice value, for example 5, the login is stored without switching
            // platforms. Either way, notice becomes the posted code.
            accountInfo.setCurPlatform(loginInfo.getPlatform());
        }
        saveAccountWithCode(context,accountInfo, notice);
    }

    /**
     * Needs a loaded account. The unbind handler calls this after a successful server reply, and
     * it saves with code 9.
     */
    public void removeLoginInfo(Context context, int loginPlatform) {
        accountInfo.removeLoginInfo(loginPlatform);
        saveAccountWithCode(context, accountInfo, 9);
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        // Only replaces the in-memory state; nothing is saved or posted.
        this.accountInfo=accountInfo;
    }

    //判断是否在线
    public boolean isOnLine() {
        // True only when an account exists, the current platform has a login entry and the stored
        // online flag is set.
        return accountInfo != null && getCurrentLoginInfo(context) != null ? accountInfo.isOnLine() : false;
    }

    public boolean hasAccid() {
        // Only checks for null, so an empty accid still counts.
        return accountInfo != null && accountInfo.getAccid() != null;
    }

    /**
     * 登出账号，并发送登出通知
     *
     * @param context 上下文
     */
    public void logout(Context context) {
        // Code 13 is the variant that also turns off auto-login.
        logout(context,13);
    }

    /**
     * Does nothing when no account is loaded. Whatever code is passed, the save posts code 2; the
     * code only decides whether auto-login is cleared.
     */
    public void logout(Context context,int code) {
        if (accountInfo != null) {
            if (code==13){
                // Any other code leaves auto-login on.
                accountInfo.setNeedAutoLogin(false);
            }
            //清除直播SDK的用户信息缓存数据
            GXLiveManager.clearSdkUserInfoCache();
            //清除用户等级
            NewsPreferences.putString2(context, "userRank", "");
            LogReporter.reportEvent("LOGINE_OUT", "success", "loginOut");
            accountInfo.setOnLine(false);
            saveAccountWithCode(context, accountInfo, 2);
            onLogoutHook();
        }
    }

    /**
     * Picks the login to show. It returns null without an account or a current login. In test
     * mode, a platform-4 entry wins. If the current platform is not 1, the current login is shown.
     * Otherwise the loop below may swap in another platform's entry.
     */
    public LoginInfo getDisplayLoginInfo(Context context) {
        if (accountInfo == null)
            return null;

        int curPlatform = accountInfo.getCurPlatform();
        LoginInfo current = getCurrentLoginInfo(context);
        if (current == null)
            return null;
        Map<Integer, LoginInfo> map = accountInfo.getAccountMap();

        LoginInfo retInfo = current;
        if (ApiUrls.testMode && map.containsKey(4)) {
            retInfo = map.get(4);
            applyDfhInfo(retInfo);
            return retInfo;
        }

        if (curPlatform != 1) {
            applyDfhInfo(retInfo);
            return retInfo;
        }


        // Platform-1 entries are skipped. While the chosen login is still platform 1, test mode
        // switches to the first other entry and normal mode keeps the current login. So the
        // later-registration comparison only runs in test mode, with the greater regDate string
        // winning.
        for (Map.Entry<Integer, LoginInfo> entry : map.entrySet()) {
            LoginInfo it = entry.getValue();
            if (it.getPlatform() == 1) {
                continue;
            } else if (retInfo.getPlatform() == 1) {
                if (ApiUrls.testMode) {
                    retInfo = it;
                }
                continue;
            }

            // 取注册时间较晚的账号
            String ts1 = retInfo.getRegDate();
            String ts2 = it.getRegDate();
            retInfo = (ts2.compareTo(ts1) > 0 ? it : retInfo);
        }

        // The platform-1 avatar is replaced by a fixed image chosen by sex (1, 2, or anything
        // else). The change is made on the stored LoginInfo, not on a copy.
        if (retInfo.getPlatform() == 1) {
            int sex = retInfo.getSex();
            if (sex == 1) {
                retInfo.setFigureurl("https://img.example/app/boy.png");
            } else if (sex == 2) {
                retInfo.setFigureurl("https://img.example/app/girl.png");
            } else {
                //性别未知
                retInfo.setFigureurl("https://resources.example/default/img/avatar00000.jpg");
            }

            String nickName = retInfo.getNickname();
            String account = retInfo.getAccount();
            // A nickname that equals the account is masked as its first three characters, four
            // asterisks, then characters 7 to 10. For example, "12345678901" becomes
            // "123****8901".
            if (!TextUtils.isEmpty(account) && account.equals(nickName)) {
                String mobile = retInfo.getAccount();
                nickName = mobile.substring(0, 3) + "****" + mobile.substring(7, 11);
                retInfo.setNickname(nickName);
            }
        }

        // A valid dfh nick and image override whatever was chosen above.
        applyDfhInfo(retInfo);

        return retInfo;
    }

    /**
     * 覆盖昵称、头像
     *
     * @param loginInfo
     */
    private void applyDfhInfo(LoginInfo loginInfo) {
        // Does nothing when the login is null or there is no valid dfh id.
        if (loginInfo != null && hasValidDfhId()) {
            loginInfo.setNickname(accountInfo.getDfhinfo().getNick());
            loginInfo.setFigureurl(accountInfo.getDfhinfo().getImg());
        }
    }

    /**
     * @param context 上下文
     * @return 当前平台信息, 方便判断是否登入
     */
    public LoginInfo getCurrentLoginInfo(Context context) {
        // The context is not used. With the current model, the login is looked up by curPlatform.
        // With only the old model, a fresh copy of the old entry is returned, so changes made to
        // it are never stored.
        LoginInfo loginInfo = null;
        if (accountInfo != null) {
            int curPlatform = accountInfo.getCurPlatform();
            loginInfo = accountInfo.getAccountMap().get(curPlatform);
        } else if (mAccountInfoOld != null) {
            int curPlatform = mAccountInfoOld.getCurPlatform();
            if (mAccountInfoOld.getAccountMap().get(curPlatform) != null) {
                return new LoginInfo(mAccountInfoOld.getAccountMap().get(curPlatform).getMsg(), mAccountInfoOld.getAccountMap().get(curPlatform).getAccount(), mAccountInfoOld.getAccountMap().get(curPlatform).getNickname(), mAccountInfoOld.getAccountMap().get(curPlatform).getPassword(), mAccountInfoOld.getAccountMap().get(curPlatform).isRemPwd(),
                        mAccountInfoOld.getAccountMap().get(curPlatform).getSex(), mAccountInfoOld.getAccountMap().get(curPlatform).getEmail(), mAccountInfoOld.getAccountMap().get(curPlatform).getFigureurl(), mAccountInfoOld.getAccountMap().get(curPlatform).getStat(), mAccountInfoOld.getAccountMap().get(curPlatform).getAccid(),
                        mAccountInfoOld.getAccountMap().get(curPlatform).getPlatform(), mAccountInfoOld.getAccountMap().get(curPlatform).getToken(), mAccountInfoOld.getAccountMap().get(curPlatform).getRegDate(), mAccountInfoOld.getAccountMap().get(curPlatform).getBirthday(), mAccountInfoOld.getAccountMap().get(curPlatform).getBonus());
            }
        }
        return loginInfo;
    }

    public Map<Integer, LoginInfo> getAccountMap(Context context) {
        // The context is not used. Returns null when no account is loaded.
        return accountInfo == null ? null : accountInfo.getAccountMap();
    }

    public void pollBlackList(){
        // Sends the current accid, which may be null; the reply is handled by blackListCallback.
        blackListModel.pollingBlackList(getAccid2(),blackListCallback);
    }


    /**
     * Logs out with code 13, which also clears auto-login, only when a body arrives with a false
     * status. A null response, a null body and network failures are all ignored.
     */
    private Callback<SimpleHttpResposeEntity> blackListCallback=new Callback<SimpleHttpResposeEntity>() {
        @Override
        public void onResponse(Call<SimpleHttpResposeEntity> call, Response<SimpleHttpResposeEntity> response) {
            if (response!=null){
                SimpleHttpResposeEntity body = response.body();
                if(body!=null){
                    if (!body.isStatus()){
                        logout(context,13);
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<SimpleHttpResposeEntity> call, Throwable t) {

        }
    };

    /**
     * Runs at the end of every logout that found an account; it currently does nothing.
     */
    private void onLogoutHook() {
    }

    public String getMobileAccount(){
        // Returns the account of the first platform-1 entry that the iterator reaches. It returns
        // "" when no account or map exists or no such entry is found.
        if (accountInfo!=null&&accountInfo.getAccountMap()!=null){
            Iterator<LoginInfo> iterator = accountInfo.getAccountMap().values().iterator();
            LoginInfo loginInfo;
            while(iterator.hasNext()){
                loginInfo = iterator.next();
                if (loginInfo.getPlatform()==1){
                    return loginInfo.getAccount();
                }
            }
        }
        return "";
    }

    /**
     * 用来控制直播中评论提示
     * @return
     */
    public boolean needBindMobileForLive(){
        // True only when there is no platform-1 account and the stored live flag is on. The flag
        // defaults to true when it was never set.
        return TextUtils.isEmpty(getMobileAccount())&&NewsPreferences.getBoolean(AppUtils.getContext(), "live_comment_need_bind_mobile",true);
    }
    public boolean hasMobileAccount(){
        return !TextUtils.isEmpty(getMobileAccount());
    }
    /**
     * 用来控制新闻详情中评论提示
     * @return
     */
    public boolean needBindMobileForComment(){
        return TextUtils.isEmpty(getMobileAccount())&&NewsPreferences.getBoolean(AppUtils.getContext(), "comment_need_bind_mobile",true);
    }

    /**
     * True only for platform 1 when the nickname is at least 11 characters long and its characters
     * 0-2 and 7-10 match the account's. For example, "123****8901" against "12345678901" gives
     * true.
     */
    public boolean isNicknameMasked(Context context) {
        boolean isMasked = false;
        LoginInfo info = getCurrentLoginInfo(context);
        if (info != null && 1 == getCurPlatform()) {
            String nick = info.getNickname();
            String account = info.getAccount();
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(nick))
                return false;
            int len = nick.length();
            if (len < 11)
                return false;
            String nickPrefix = nick.substring(0, 3);
            String nickSuffix = nick.substring(7, 11);
            String accountPrefix = account.substring(0, 3);
            String accountSuffix = account.substring(7, 11);
            if (accountPrefix.equals(nickPrefix) && accountSuffix.equals(nickSuffix))
                isMasked = true;
        }
        return isMasked;
    }

    // ---- 调用方使用的其他名称 ----

    public String getAccid() {
        // These one-line methods forward to the core getters above, so any of the names gives the
        // same result.
        return getAccid2();
    }

    public String getAccountId() {
        return getAccid2();
    }

    public String getCurrentAccid() {
        return getAccid2();
    }

    public String getUserId() {
        return getAccid2();
    }

    public boolean isLogin() {
        return isOnLine();
    }

    public boolean isLoggedIn() {
        return isOnLine();
    }

    public String getPhone() {
        return getMobileAccount();
    }

    public LoginInfo getUserInfo(Activity activity) {
        return getDisplayLoginInfo(activity);
    }

    public AccountInfo getAccountInfo(Context context) {
        return getAccountInfo();
    }

    public LiveCenterInfo getLiveCenterInfo() {
        return getAnchorInfo();
    }

    public boolean needBindMobile() {
        return needBindMobileForComment();
    }

    /**
     * 当前登录的自动登录凭证，未登录时为 null
     */
    public String getToken() {
        LoginInfo loginInfo = getCurrentLoginInfo(context);
        return loginInfo == null ? null : loginInfo.getAutoLoginToken();
    }

    public LoginInfo getLastLoginInfo(Context context) {
        return getCurrentLoginInfo(context);
    }

    /**
     * 当前是否为验证码快捷登录（没有密码可记住）
     */
    public boolean isTrustLogin() {
        LoginInfo loginInfo = getCurrentLoginInfo(context);
        return loginInfo != null && loginInfo.isQuickkLogin();
    }

    public int getLoginPlatform() {
        return getCurPlatform();
    }

    public void saveLoginInfo(Context context, LoginInfo loginInfo, int notice) {
        // Same as putLoginInfo, including the platform switch for notice 0 or 1.
        putLoginInfo(context, loginInfo, notice);
    }

    /**
     * 未绑定手机号的账号提现、查看余额前需先短信验证
     */
    public boolean needVerifyWithdraw() {
        // Uses the same rule as needVerifyBalance: verification is needed exactly when there is no
        // platform-1 account.
        return !hasMobileAccount();
    }

    public boolean needVerifyBalance() {
        return !hasMobileAccount();
    }

    public LoginInfo getLoginInfo(Context context) {
        return getCurrentLoginInfo(context);
    }

    public Map<Integer, LoginInfo> getLoginAccounts(Context context) {
        return getAccountMap(context);
    }
}
