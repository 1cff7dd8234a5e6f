/*
 * Shows a themed confirmation dialog with a title, a congratulation line, an amount set through
 * setText(), and a hint. The content view is inflated and wired in the constructor, so the dialog
 * is ready once built. The confirm button forwards taps to an OnButtonClickListener and does not
 * dismiss the dialog itself. Text and button colors are applied once at construction from
 * AppConfig.nightMode.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppConfig;
import com.cyralin.eastfirst.utils.DrawableUtils;
import com.cyralin.eastfirst.utils.UiUtils;
import com.toutiao.yangtse.R;

@SuppressLint("InflateParams")
public class InputInviteCodeTipDialog extends Dialog {
    private Context mContext;
    private TextView mTvForceConfirm;//确定按钮
    private LinearLayout mLayoutRoot;
    private TextView mTitle;
    private TextView mCongraduation;
    private TextView mMoney;
    private TextView mMoneyHint;

    private OnButtonClickListener mOnButtonClickListener;

    public InputInviteCodeTipDialog(Context context) {
        // The single-argument form uses the WeslyDialog style.
        this(context, R.style.WeslyDialog);
    }

    public InputInviteCodeTipDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        // Runs after super so findViewById searches the content view set inside initView().
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_input_invite_code, null);
        setContentView(contentView);

        mLayoutRoot = (LinearLayout) findViewById(R.id.layout_root);
        mTitle = (TextView) findViewById(R.id.title);
        mCongraduation = (TextView) findViewById(R.id.congraduation);
        mMoney = (TextView) findViewById(R.id.money);
        mMoneyHint = (TextView) findViewById(R.id.money_hint);
        mTvForceConfirm = (TextView) findViewById(R.id.tv_force_confirm);

        mTvForceConfirm.setText(mContext.getResources().getString(R.string.confirm));
        mTvForceConfirm.setOnClickListener(new MyOnClickListener());
        // Colors depend on AppConfig.nightMode at construction time; a later mode change is not
        // applied to an existing dialog.
        updateNightView();
    }

    public void setText(String text) {
        // Replaces only the amount line; the title, congratulation and hint keep their layout
        // text.
        mMoney.setText(text);
    }

    private void updateNightView() {
        if (AppConfig.nightMode) {
            mTitle.setTextColor(Color.parseColor("#ffffff"));
            mCongraduation.setTextColor(Color.parseColor("#dc3545"));
            mMoney.setTextColor(Color.parseColor("#333333"));
            mMoneyHint.setTextColor(Color.parseColor("#999999"));
            mTvForceConfirm.setBackgroundDrawable(DrawableUtils.createShapeDrawable(Color.parseColor("#f3494f"), Color.parseColor("#f3494f"), UiUtils.dp2px(22), 1));
        } else {
            mTitle.setTextColor(Color.parseColor("#ffffff"));
            mCongraduation.setTextColor(Color.parseColor("#dc3545"));
            mMoney.setTextColor(Color.parseColor("#333333"));
            mMoneyHint.setTextColor(Color.parseColor("#999999"));
            mTvForceConfirm.setBackgroundDrawable(DrawableUtils.createShapeDrawable(Color.parseColor("#f3494f"), Color.parseColor("#f3494f"), UiUtils.dp2px(22), 1));
        }
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_force_confirm:
                    // With no listener set, a tap does nothing and the dialog stays open.
                    if (mOnButtonClickListener != null) {
                        mOnButtonClickListener.confirm();
                    }
                    break;
            }
        }

    }

    public interface OnButtonClickListener {
        void confirm();
    }

    /**
     * May be set at any time after construction, since the field is read on each tap.
     */
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.mOnButtonClickListener = onButtonClickListener;
    }
}
