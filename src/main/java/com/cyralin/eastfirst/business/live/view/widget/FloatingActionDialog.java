/*
 * Builds and shows a full-width, centered dialog with two action items and a close icon, whose
 * icons and labels depend on login state and night mode. The constructor only captures the
 * context, bottom margin and default display. build() inflates the layout, binds the state and
 * creates the Dialog, so it must run before show(), setDismissListener() or
 * setOnItemClickListener(), which all use the dialog or views created there. Tapping any part of
 * the root view that no item handles dismisses the dialog.
 */
package com.cyralin.eastfirst.business.live.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

/**
 * 直播中心浮窗
 */

public class FloatingActionDialog {

    private Context context;
    private DismissListener dismissListener;
    /**
     * Bottom margin, in pixels, set on ll_bottom in build(). It is read only there, so changing it
     * afterwards would have no effect.
     */
    private int bottomMargin;
    private Dialog dialog;
    /**
     * Default display, used to size both the root view's minimum width and the dialog window's
     * width to the screen width.
     */
    private Display display;
    private View.OnClickListener clickListener;

    private ImageView ivFirst;
    private TextView tvFirst;
    private ImageView ivSecond;
    private TextView tvSecond;
    private ImageView ivClose;
    private LinearLayout llFirst;
    private LinearLayout llSecond;
    private LinearLayout llBottom;

    public FloatingActionDialog(Context context, int bottomMargin) {
        this.context = context;
        this.bottomMargin = bottomMargin;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Needs build() to have run, since it registers on the dialog created there. The listener is
     * kept in a field that is read at dismiss time, so a later call replaces it and a null
     * listener makes dismissals silent.
     */
    public FloatingActionDialog setDismissListener(DismissListener listener) {
        dismissListener = listener;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        return this;
    }

    public FloatingActionDialog build() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_floating, null);
        // Clicks on the root background close the dialog. Clicks on ll_first and ll_second go to
        // their own listener instead, once one is set.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        view.setMinimumWidth(display.getWidth());
        ivFirst = (ImageView) view.findViewById(R.id.iv_first);
        tvFirst = (TextView) view.findViewById(R.id.tv_first);
        ivSecond = (ImageView) view.findViewById(R.id.iv_second);
        tvSecond = (TextView) view.findViewById(R.id.tv_second);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        llFirst = (LinearLayout) view.findViewById(R.id.ll_first);
        llSecond = (LinearLayout) view.findViewById(R.id.ll_second);
        llBottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        // The cast assumes ll_bottom sits in a LinearLayout. The existing params are changed and
        // set back so the layout picks up the new bottom margin.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llBottom.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, bottomMargin);
        llBottom.setLayoutParams(layoutParams);


        // Binding happens before the dialog exists, so icons and labels are correct on first show.
        // Nothing rebinds them if login state or night mode later changes.
        bindLoginState();

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Zero x/y offsets and a window width forced to the display width make the dialog span the
        // screen horizontally.
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = display.getWidth();
        dialogWindow.setAttributes(lp);

        return this;
    }

    /**
     * Picks one of two sets of icons and labels. An online user whose LoginInfo has authority gets
     * the live set. An offline user, a missing LoginInfo or one without authority falls through to
     * bindDefaultState(). Night mode only swaps drawables; the labels are the same in both modes.
     */
    private void bindLoginState() {
        AccountManager accoutManager = AccountManager.getInstance(AppUtils.getContext());

        if (accoutManager.isOnLine()) {
            LoginInfo loginInfo = accoutManager
                    .getCurrentLoginInfo(AppUtils.getContext());
            if (loginInfo != null && loginInfo.isHasAuthority()) {
                //主播登录
                if (AppState.nightMode) {
                    ivFirst.setImageResource(R.drawable.fab_i_want_to_live_night);
                    ivSecond.setImageResource(R.drawable.fab_live_center_night);
                    ivClose.setImageResource(R.drawable.add_clopse_night);
                } else {
                    ivFirst.setImageResource(R.drawable.fab_i_want_to_live);
                    ivSecond.setImageResource(R.drawable.fab_live_center);
                    ivClose.setImageResource(R.drawable.add_clopse);
                }

                tvFirst.setText(AppUtils.getString(R.string.i_want_to_live));
                tvSecond.setText(AppUtils.getString(R.string.live_center));

            } else {
                //普通用户登录
                bindDefaultState();
            }
        } else {
            //未登录状态
            bindDefaultState();
        }
    }

    private void bindDefaultState() {

        if (AppState.nightMode) {
            ivFirst.setImageResource(R.drawable.focus_on_the_host_night);
            ivSecond.setImageResource(R.drawable.watch_the_record_night);
            ivClose.setImageResource(R.drawable.add_clopse_night);
        } else {
            ivFirst.setImageResource(R.drawable.focus_on_the_host);
            ivSecond.setImageResource(R.drawable.watch_the_record);
            ivClose.setImageResource(R.drawable.add_clopse);
        }

        tvFirst.setText(AppUtils.getString(R.string.live_guanzhu));
        tvSecond.setText(AppUtils.getString(R.string.live_history));
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * A null listener is ignored, leaving any earlier one in place. One listener serves both
     * items, so it must tell them apart by the clicked view. Requires build() first, because
     * llFirst and llSecond are found there.
     */
    public void setOnItemClickListener(View.OnClickListener listener) {
        if (listener != null) {
            clickListener = listener;
            llFirst.setOnClickListener(clickListener);
            llSecond.setOnClickListener(clickListener);
        }
    }

    public interface DismissListener {
        public void onDismiss();
    }

}
