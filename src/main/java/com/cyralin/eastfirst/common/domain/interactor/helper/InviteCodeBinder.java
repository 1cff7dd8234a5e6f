/*
 * On bind, this class starts an upload of the install-source invite code through InviteCodeModel.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.app.Activity;

import com.cyralin.eastfirst.common.domain.model.InviteCodeModel;

/**
 * 用户登录后，把安装来源带来的邀请码提交给服务端
 */
public class InviteCodeBinder {

    public void bind(Activity activity, String userId) {
        new InviteCodeModel().uploadOpenInstallInviteCode();
    }
}
