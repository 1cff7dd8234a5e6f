/*
 * Holds one user's account state: a map from platform number to that platform's LoginInfo, plus an
 * online flag, the current platform, an auto-login flag, a status flag and sign data of the
 * imported SignInfo and SignMonthInfo types. putLoginInfo keys each LoginInfo by its own
 * getPlatform value, so there is at most one entry per platform. removeLoginInfo does not shrink
 * the map; it only clears that entry's binding flag.
 */
package com.oa.eastfirst.domain;

import com.cyralin.eastfirst.common.domain.model.SignInfo;
import com.cyralin.eastfirst.common.domain.model.SignMonthInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AccountInfo implements Serializable {
    private static final long serialVersionUID = 512187945588849862L;
    private String accid;
    /**
     * Key is LoginInfo.getPlatform(); a later put for the same platform replaces the earlier
     * object.
     */
    private Map<Integer, LoginInfo> accountMap;
    private boolean isOnLine;
    private int curPlatform;
    private SignInfo data;

    private boolean needAutoLogin=false;

    private boolean status = false;

    private SignMonthInfo signMonthInfo;

    /**
     * Starts with an empty map so putLoginInfo works at once; curPlatform stays 0 until set.
     */
    public AccountInfo() {
        accountMap = new HashMap<>();
        isOnLine = false;
    }

    /**
     * Keeps the given map itself, not a copy; a null map makes putLoginInfo and removeLoginInfo
     * throw NullPointerException.
     */
    public AccountInfo(Map<Integer, LoginInfo> accountMap, boolean isOnLine, int curPlatform) {
        this.accountMap = accountMap;
        this.isOnLine = isOnLine;
        this.curPlatform = curPlatform;
    }

    public boolean isNeedAutoLogin() {
        return needAutoLogin;
    }

    public void setNeedAutoLogin(boolean needAutoLogin) {
        this.needAutoLogin = needAutoLogin;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public int getCurPlatform() {
        return curPlatform;
    }

    public void setCurPlatform(int curPlatform) {
        this.curPlatform = curPlatform;
    }

    public void putLoginInfo(LoginInfo loginInfo) {
        // A null loginInfo throws NullPointerException here, before the map is touched.
        int platform = loginInfo.getPlatform();
        if (accountMap.containsKey(platform)) {
            accountMap.remove(platform);
        }
        accountMap.put(platform, loginInfo);

    }

    // 只标记为未绑定，不从表中移除
    public void removeLoginInfo(int loginInfo) {
        // The argument is a platform key; an absent key does nothing and the map size never
        // changes in this method.
        if (accountMap.containsKey(loginInfo)) {
            LoginInfo info = accountMap.get(loginInfo);
            info.setBinding(false);
        }
    }

    public Map<Integer, LoginInfo> getAccountMap() {
        // Returns the live map, so changes made by callers alter this account directly.
        return accountMap;
    }

    public void setAccountMap(Map<Integer, LoginInfo> accountMap) {
        this.accountMap = accountMap;
    }

    public boolean isOnLine() {
        return isOnLine;
    }

    public void setOnLine(boolean onLine) {
        isOnLine = onLine;
    }

    public SignInfo getSignInfo() {
        return data;
    }

    public void setSignInfo(SignInfo data) {
        this.data = data;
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
}
