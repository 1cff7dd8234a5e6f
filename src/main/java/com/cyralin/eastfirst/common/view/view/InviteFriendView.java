/*
 * Shows the signed-in user's invite code with a copy button and a rules dialog. getInviteCode is
 * read once for the label at construction and again on each copy, so the copied text follows the
 * current login even when the label does not. The rules dialog is built on first use and reused
 * afterwards.
 */
package com.cyralin.eastfirst.common.view.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.LoginHelper;
import com.cyralin.eastfirst.common.view.widget.MToast;
import com.cyralin.eastfirst.common.view.widget.dialog.CommonHintDialog;
import com.toutiao.yangtse.R;

/**
 * 收徒页：我的邀请码(可复制)和收徒规则
 */
public class InviteFriendView extends LinearLayout {
    private final TextView codeText;
    private CommonHintDialog ruleDialog;

    public InviteFriendView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_invite_friend, this, true);
        codeText = (TextView) findViewById(R.id.tv_invite_code);
        // Set only here; nothing in this class updates the label after a later login or logout.
        codeText.setText(getInviteCode());
        findViewById(R.id.tv_invite_copy).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies a plain-text clip labelled "invite_code", replacing whatever the
                // clipboard held, then confirms with a short toast.
                clipboard.setPrimaryClip(ClipData.newPlainText("invite_code", getInviteCode()));
                MToast.showToast(getContext(), R.string.invite_code_copied, Toast.LENGTH_SHORT);
            }
        });
        findViewById(R.id.tv_invite_rule).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showRuleDialog();
            }
        });
        applyTheme();
    }

    /**
     * 邀请码即登录用户的id，未登录时为空
     */
    public String getInviteCode() {
        LoginHelper loginHelper = LoginHelper.getInstance(getContext());
        // A logged-in user gets AccountManager's getEncryptedAccid; a logged-out user gets an
        // empty string.
        return loginHelper.isLogin() ? AccountManager.getInstance(getContext()).getEncryptedAccid() : "";
    }

    private void showRuleDialog() {
        // Built lazily with the shared title, content and button texts, then reused for every
        // later tap.
        if (ruleDialog == null) {
            ruleDialog = new CommonHintDialog(getContext(), R.style.WeslyDialog);
            ruleDialog.setTitle(getContext().getString(R.string.invite_rule_title));
            ruleDialog.setContent(getContext().getString(R.string.invite_rule_content));
            ruleDialog.setCancelTxt(getContext().getString(R.string.cancel));
            ruleDialog.setConfirmTxt(getContext().getString(R.string.confirm));
        }
        ruleDialog.show();
    }

    public void dismissRuleDialog() {
        // Dismisses only a dialog that exists and is showing, so a host may call it at any time,
        // for example on teardown.
        if (ruleDialog != null && ruleDialog.isShowing()) {
            ruleDialog.dismiss();
        }
    }

    public void applyTheme() {
        setBackgroundColor(AppState.isNightMode ? 0xff1e1e1e : 0xffffffff);
        codeText.setTextColor(AppState.isNightMode ? 0xff8c2a2d : 0xfff44b50);
    }
}
