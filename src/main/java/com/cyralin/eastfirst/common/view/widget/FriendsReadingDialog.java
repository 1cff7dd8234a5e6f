/*
 * Wraps a Dialog that prompts the user about what friends are reading, in two layouts chosen by
 * setType. Callers chain builder() first, because it inflates the views and creates mDialog, which
 * the other setters use, then setType, the listener setters and show(). The invite type hides the
 * close icon and title and runs a Timer that counts down on the button and dismisses the dialog by
 * itself; any other type shows both, with no timer. Clicks on the button or close icon go to
 * DialogClickListener by view id, and disMiss stops the timer before dismissing.
 */
package com.cyralin.eastfirst.common.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * desc   :好友正在读
 */

public class FriendsReadingDialog {
    private Context mContext;
    private Display mDisplay;
    private Dialog mDialog;

    private ImageView mImageClose;
    private TextView mTextTitle;
    private TextView mTextDescribe;
    private Button mButtonOk;

    private DialogClickListener mDialogClickListener;
    private DialogDismissListener mDialogDisMissListener;

    /**
     * Created only for TYPE_INVITE_FRIEND; closeTimer cancels it and sets it back to null.
     */
    private Timer mTimer;

    /**
     * Instance constants, so callers need an instance to read them; any value other than
     * TYPE_INVITE_FRIEND takes the news-page branch in setType.
     */
    public final int TYPE_INVITE_FRIEND = 1;
    public final int TYPE_NEWS_PAGE = 2;

    private final int CLOSE_TIME = 5;
    /**
     * Counts down from 5 while the invite timer runs, and only closeTimer resets it.
     */
    private int mCloseTime = CLOSE_TIME;//出现n秒消失

    public FriendsReadingDialog(Context context) {
        mContext = context;
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The display's width is used later as the minimum width of the dialog content.
        mDisplay = windowManager.getDefaultDisplay();
    }

    public FriendsReadingDialog setDialogDismissListener(DialogDismissListener listener) {
        this.mDialogDisMissListener = listener;
        // Calls mDialog, so builder() must already have run.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mDialogDisMissListener != null) {
                    mDialogDisMissListener.onDialogDismissListener();
                }
            }
        });
        return this;
    }

    public FriendsReadingDialog setDialogClickListener(DialogClickListener listener) {
        this.mDialogClickListener = listener;
        return this;
    }

    public FriendsReadingDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.friends_are_reading_dialog, null);
        mImageClose = (ImageView) view.findViewById(R.id.image_close);
        mTextTitle = (TextView) view.findViewById(R.id.text_title);
        mTextDescribe = (TextView) view.findViewById(R.id.text_describe);
        mButtonOk = (Button) view.findViewById(R.id.button_ok);
        // Makes the content at least as wide as the screen.
        view.setMinimumWidth(mDisplay.getWidth());
        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(view);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        // Zero offsets keep the window placed exactly by the centered gravity above.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * Needs builder() first, because it changes the views found there; the margins 40 and 12 go to
     * setMargins as raw pixels.
     */
    public FriendsReadingDialog setType(final int type) {
        if (type == TYPE_INVITE_FRIEND) {
            mImageClose.setVisibility(View.INVISIBLE);
            mTextTitle.setVisibility(View.GONE);
            mTextDescribe.setText(AppUtils.getString(R.string.sync_success_go_see_friends_are_reading_what));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTextDescribe.getLayoutParams();
            layoutParams.setMargins(0, 40, 0, 0);
            mTextDescribe.setLayoutParams(layoutParams);
            mButtonOk.setText(AppUtils.getString(R.string.i_know));
            mTimer = new Timer();
            // Fires at once and then every 1000 ms, and posts its work to the UI thread because it
            // changes the button and may dismiss. The ticks show 5, 4, 3, 2, 1 and 0, and the
            // sixth tick drops mCloseTime to -1 and dismisses, about five seconds after setType.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mButtonOk.setText(AppUtils.getString(R.string.i_know) + "(" + mCloseTime + "");
                            mCloseTime--;
                            if (mCloseTime == -1) {
                                disMiss();
                            }
                        }
                    });
                }
            }, 0, 1000);
        } else {
            mImageClose.setVisibility(View.VISIBLE);
            mTextTitle.setVisibility(View.VISIBLE);
            mTextDescribe.setText(AppUtils.getString(R.string.see_friends_are_reading_what));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTextDescribe.getLayoutParams();
            layoutParams.setMargins(0, 12, 0, 0);
            mTextDescribe.setLayoutParams(layoutParams);
            mButtonOk.setText(AppUtils.getString(R.string.see_now));
        }
        return this;
    }

    /**
     * Does nothing when no timer exists; otherwise it cancels the timer and restores CLOSE_TIME so
     * a later setType counts from 5 again.
     */
    public void closeTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mCloseTime = CLOSE_TIME;
        }
    }

    public FriendsReadingDialog setCancleable(boolean cancel) {
        mDialog.setCancelable(cancel);
        return this;
    }

    public FriendsReadingDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        // show and disMiss skip the dialog call when builder() has not created mDialog.
        if (mDialog != null) {
            mDialog.show();
        }
    }

    public void disMiss() {
        closeTimer();
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Returns false before builder() has run.
     */
    public boolean isDialogShowing() {
        return mDialog == null ? false : mDialog.isShowing();
    }

    /**
     * Must be called explicitly after builder(); until then the button and close icon have no
     * click handling.
     */
    public FriendsReadingDialog setOnclickListener() {
        mButtonOk.setOnClickListener(onClickListener);
        mImageClose.setOnClickListener(onClickListener);
        return this;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The receiver tells the two controls apart by id; a click does not dismiss the dialog
            // by itself.
            if (mDialogClickListener != null) {
                mDialogClickListener.onDialogClickListener(view.getId());
            }
        }
    };

    public interface DialogClickListener {
        void onDialogClickListener(int id);
    }

    public interface DialogDismissListener {
        void onDialogDismissListener();
    }
}
