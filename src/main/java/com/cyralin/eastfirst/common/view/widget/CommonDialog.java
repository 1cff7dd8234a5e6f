/*
 * Wraps a Dialog with a title, a description and two text buttons in a chain-style builder. The
 * constructor only caches the default display, and builder() inflates the layout, applies day or
 * night colours and creates the Dialog. Every setter that touches mDialog or the views therefore
 * needs builder() called first. Button taps reach the DialogClickListener only after
 * setOnclickListener() has wired them, and the dismiss callback is hooked up by
 * setDialogDismissListener.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.toutiao.yangtse.R;

/**
 * @desc  公用Dialog
 */
public class CommonDialog {

    private Context mContext;
    private Dialog mDialog;

    /**
     * 布局控件
     */
    private LinearLayout mLayoutRoot;
    private View mLineHorizontal;
    private View mLineVertical;
    private TextView mTextTitle, mTextDescribe, mTextLeft, mTextRight;

    /**
     * Only its width is used, as the minimum width of the dialog content in builder().
     */
    private Display mDisplay;

    private DialogClickListener mDialogClickListener;
    private DialogDismissListener mDialogDisMissListener;

    public CommonDialog(Context context) {
        this.mContext = context;
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        mDisplay = display;
    }

    /**
     * Needs builder() to have run, since the dialog's dismiss listener is set right away. The
     * registered callback runs on every dismissal, whether by disMiss(), a cancel or an outside
     * tap.
     */
    public CommonDialog setDialogDismissListener(DialogDismissListener
            mDialogDisMissListener) {
        this.mDialogDisMissListener = mDialogDisMissListener;
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (CommonDialog.this.mDialogDisMissListener != null) {
                    CommonDialog.this.mDialogDisMissListener.onDialogDismissListener();
                }
            }
        });
        return this;
    }

    public CommonDialog setDialogClickListener(DialogClickListener mDialogClickListener) {
        this.mDialogClickListener = mDialogClickListener;
        return this;
    }

    /**
     * Each call inflates a new layout and creates a new Dialog, replacing the earlier views, so
     * any text or listeners set before it are lost.
     */
    public CommonDialog builder() {

        // 获取自定义布局view对象
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.common_dialog, null);
        mLayoutRoot = (LinearLayout) view.findViewById(R.id.layout_root);
        mLineHorizontal = view.findViewById(R.id.line_horizontal);
        mLineVertical = view.findViewById(R.id.line_vertical);
        mTextTitle = (TextView) view.findViewById(R.id.text_title);
        mTextDescribe = (TextView) view.findViewById(R.id.text_describe);
        mTextLeft = (TextView) view.findViewById(R.id.text_left);
        mTextRight = (TextView) view.findViewById(R.id.text_right);
        // Night mode is read here at build time, so the colours stay fixed for the life of this
        // dialog.
        updateNightView();

        // Gives the content a minimum width of the full display width; the final size still
        // depends on the ActionSheetDialogStyle theme.
        view.setMinimumWidth(mDisplay.getWidth());
        mDialog = new Dialog(mContext,
                R.style.ActionSheetDialogStyle);
        mDialog.setContentView(view);
        Window dialogWindow = mDialog.getWindow();
        // Centred with zero x and y offsets, so the window sits in the middle of the screen.
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);

        return this;
    }

    /**
     * 夜间模式处理渲染View
     */
    private void updateNightView() {

        if (AppState.isNightMode) {
            mLayoutRoot.setBackgroundResource(R.drawable.getidentifycode_btn_down_night);
            mLineHorizontal.setBackgroundColor(Color.parseColor("#292929"));
            mLineVertical.setBackgroundColor(Color.parseColor("#292929"));
            mTextTitle.setTextColor(Color.parseColor("#666666"));
            mTextDescribe.setTextColor(Color.parseColor("#666666"));
            mTextLeft.setTextColor(mContext.getResources().getColor(R.color.blue_night_dark));
            mTextRight.setTextColor(mContext.getResources().getColor(R.color.blue_night_dark));
        } else {
            mLayoutRoot.setBackgroundResource(R.drawable.getidentifycode_btn_down);
            mLineHorizontal.setBackgroundColor(Color.parseColor("#e1e1e1"));
            mLineVertical.setBackgroundColor(Color.parseColor("#e1e1e1"));
            mTextTitle.setTextColor(Color.parseColor("#333333"));
            mTextDescribe.setTextColor(Color.parseColor("#333333"));
            mTextLeft.setTextColor(mContext.getResources().getColor(R.color.blue_mockios_cancel));
            mTextRight.setTextColor(mContext.getResources().getColor(R.color.blue_mockios_cancel));
        }

    }

    /**
     * Controls whether the back key can cancel the dialog; the outside-touch rule is set
     * separately by setCanceledOnTouchOutside.
     */
    public CommonDialog setCancleable(boolean isCancleable) {
        mDialog.setCancelable(isCancleable);
        return this;
    }

    public CommonDialog setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
        mDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        return this;
    }

    /**
     * The visibility argument takes View.VISIBLE, View.INVISIBLE or View.GONE, and is applied as
     * given.
     */
    public CommonDialog setTopTextShow(int visibility) {
        mTextTitle.setVisibility(visibility);
        return this;
    }

    public CommonDialog setTopText(String pText) {
        mTextTitle.setText(pText);
        return this;
    }

    public CommonDialog setBottomTextShow(int visibility) {
        mTextDescribe.setVisibility(visibility);
        return this;
    }

    public CommonDialog setBottomText(String pText) {
        mTextDescribe.setText(pText);
        return this;
    }

    public CommonDialog setLeftText(String pText) {
        mTextLeft.setText(pText);
        return this;
    }

    public CommonDialog setRightText(String pText) {
        mTextRight.setText(pText);
        return this;
    }

    /**
     * Does nothing if builder() was never called.
     */
    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void disMiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Must be called for the buttons to report taps. Both buttons share one handler, which tells
     * them apart by view id.
     */
    public CommonDialog setOnclickListener() {
        mTextLeft.setOnClickListener(onClickListener);
        mTextRight.setOnClickListener(onClickListener);
        return this;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (mDialogClickListener != null) {
                // The listener gets the tapped view's id, such as R.id.text_left or
                // R.id.text_right, and must handle any dismissal itself, since a tap does not
                // close the dialog here.
                mDialogClickListener.onDialogClickListener(view.getId());
            }
        }
    };

    public interface DialogClickListener {
        public void onDialogClickListener(int viewId);
    }

    public interface DialogDismissListener {
        public void onDialogDismissListener();
    }

}
