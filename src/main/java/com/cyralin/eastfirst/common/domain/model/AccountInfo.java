/*
 * Holds a user's account state as a serializable object: an account id and name, the currently
 * selected platform, a map from platform number to login record, online and auto-login flags, and
 * sign-in, monthly sign-in, anchor and Dfhinfo objects. The map is keyed by the platform each
 * LoginInfo reports. putLoginInfo replaces any earlier record for that platform. removeLoginInfo
 * only marks a record as unbound and leaves it in the map. The no-argument constructor starts with
 * an empty map and offline; the other constructors store the caller's map reference as given.
 */
package com.cyralin.eastfirst.common.domain.model;

import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AccountInfo implements Serializable {
    private boolean needAutoLogin = false;
    private String accid;
    private String account;
    private LiveCenterInfo anchorInfo;
    private int curPlatform;
    /**
     * Holds at most one record per platform key, and putLoginInfo and removeLoginInfo need it to
     * be non-null.
     */
    private Map<Integer, LoginInfo> accountMap;
    private boolean isOnLine;
    private SignInfo data;    //签到信息
    private boolean status = false;
    private SignMonthInfo signMonthInfo;
    private Dfhinfo dfhinfo;

    private static final long serialVersionUID = 512187945588849862L;

    public AccountInfo() {
        accountMap = new HashMap<>();
        isOnLine = false;
    }

    /**
     * The map reference is stored, not copied, so later putLoginInfo calls also change the
     * caller's map.
     */
    public AccountInfo(Map<Integer, LoginInfo> accountMap, boolean isOnLine, int curPlatform) {
        this.accountMap = accountMap;
        this.isOnLine = isOnLine;
        this.curPlatform = curPlatform;
    }

    public AccountInfo(Map<Integer, LoginInfo> accountMap, boolean isOnLine, int curPlatform, boolean needAutoLogin, String accid) {
        this.accountMap = accountMap;
        this.isOnLine = isOnLine;
        this.curPlatform = curPlatform;
        this.needAutoLogin = needAutoLogin;
        this.accid = accid;
    }

    public boolean isNeedAutoLogin() {
        return needAutoLogin;
    }

    public void setNeedAutoLogin(boolean needAutoLogin) {
        this.needAutoLogin = needAutoLogin;
    }

    public String getAccid() {
        return this.accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public LiveCenterInfo getAnchorInfo() {
        return anchorInfo;
    }

    public void setAnchorInfo(LiveCenterInfo anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public int getCurPlatform() {
        return curPlatform;
    }

    public void setCurPlatform(int curPlatform) {
        this.curPlatform = curPlatform;
    }

    /**
     * The key comes from the record itself, so a second record with the same platform replaces the
     * first; a null loginInfo throws a NullPointerException at getPlatform.
     */
    public void putLoginInfo(LoginInfo loginInfo) {
        int platform = loginInfo.getPlatform();
        if (accountMap.containsKey(platform)) {
            accountMap.remove(platform);
        }
        accountMap.put(platform, loginInfo);
    }

    /**
     * 将指定平台的登录信息标记为未绑定
     * @param platform 平台
     */
    public void removeLoginInfo(int platform) {
        // An unknown platform is ignored. A known one stays in the map with binding set to false,
        // so getAccountMap still returns it.
        if (accountMap.containsKey(platform)) {
            LoginInfo loginInfo = accountMap.get(platform);
            loginInfo.setBinding(false);
        }
    }

    public Map<Integer, LoginInfo> getAccountMap() {
        return accountMap;
    }

    public void setAccountMap(Map<Integer, LoginInfo> accountMap) {
        this.accountMap = accountMap;
    }

    public boolean isOnLine() {
        return isOnLine;
    }

    public void setOnLine(boolean mIsOnLine) {
        this.isOnLine = mIsOnLine;
    }

    public SignInfo getSignInfo() {
        return data;
    }

    public void setSignInfo(SignInfo signInfo) {
        this.data = signInfo;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public SignMonthInfo getSignMonthInfo() {
        return signMonthInfo;
    }

    public void setSignMonthInfo(SignMonthInfo signMonthInfo) {
        this.signMonthInfo = signMonthInfo;
    }

    public Dfhinfo getDfhinfo() {
        return dfhinfo;
    }

    public void setDfhinfo(Dfhinfo dfhinfo) {
        this.dfhinfo = dfhinfo;
    }
}
