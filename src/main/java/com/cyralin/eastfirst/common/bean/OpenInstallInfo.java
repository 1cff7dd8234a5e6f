/*
 * Read-only holder for install-source data: an invite code, a share platform, a source and a
 * channel id. Every field stays null unless something fills it.
 */
package com.cyralin.eastfirst.common.bean;

/**
 * 安装来源数据（邀请码、分享平台、来源、渠道号）
 */
public class OpenInstallInfo {

    private String invite_code;
    private String shareplat;
    private String from;
    private String qid;

    public String getInvite_code() {
        return invite_code;
    }

    public String getShareplat() {
        return shareplat;
    }

    public String getFrom() {
        return from;
    }

    public String getQid() {
        return qid;
    }
}
