/*
 * Shows a subscribe-task guide image with one button that sends the user to login or to the
 * subscription menu, depending on login state. onCreate picks a day or night theme, and initView
 * reads the task entry from the "eachinfo" extra before wiring the title bar, the night mask, the
 * scaled guide image and the button. Both targets are started with request code 2001. When 2001
 * returns, whatever the result code, a progress dialog shows and TaskPresenter reloads tasks.
 * TaskInfoCallback then swaps eachInfo for the refreshed entry and runs updateButton again. Notify
 * code 17 recreates the activity so the theme is chosen again.
 */
package com.cyralin.eastfirst.business.subscribe.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.common.net.http.DataConsumer;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.domain.model.TaskListBean;
import com.cyralin.eastfirst.common.presentation.bonus2.TaskPresenter;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.common.view.widget.WProgressDialog;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.toutiao.yangtse.R;

import java.util.Map;

public class SubscribtTastGuideActivity extends BaseActivity {

    private TitleBar titleBar;

    private ImageView img_guide;

    private Button btn_toSubscribt;

    private TaskListBean.DataBean.EachInfoBean eachInfo;

    private View mask;

    private TaskPresenter taskListPresenter;
    private TaskInfoCallback taskCallback;

    private WProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme runs before setContentView so the inflated layout picks up the chosen night or
        // day style.
        if (AppState.nightMode) {
            setTheme(R.style.night_sub_task_guide);
        } else {
            setTheme(R.style.day_sub_task_guide);
        }
        AppUtils.setupStatusBar(this);
        setContentView(R.layout.activity_subscribt_taskguide);
        initView();
    }

    private void initView() {
        try {
            // A missing extra yields null, and an extra of another type throws a
            // ClassCastException that is caught here. Either way eachInfo stays null, and a
            // logged-in user then keeps the layout's default button.
            eachInfo = (TaskListBean.DataBean.EachInfoBean) getIntent().getSerializableExtra("eachinfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        initTitleBar();
        taskCallback = new TaskInfoCallback();
        taskListPresenter = new TaskPresenter(getApplicationContext());

        btn_toSubscribt = (Button) findViewById(R.id.btn_toSubscribt);
        btn_toSubscribt.setOnClickListener(clickListener);
        img_guide = (ImageView) findViewById(R.id.img_guide);

        mask = findViewById(R.id.mask);
        // Must run after mask is looked up; the mask is visible only in night mode.
        updateMask();
        setGuideImage(img_guide, R.drawable.sub_guide1);

        updateButton();
    }

    private void updateButton() {
        if (AccountManager.getInstance(this).isOnLine()) {
            if (eachInfo != null) {
                // Both counts are parsed as decimal ints. With finish 2 and max 3 the button shows
                // the task text; with 3 and 3 it is hidden.
                if (Integer.parseInt(eachInfo.getFinish_nums()) < Integer.parseInt(eachInfo.getMax_times())) {
                    btn_toSubscribt.setVisibility(View.VISIBLE);
                    btn_toSubscribt.setText(AppUtils.getString(R.string.go_to_do_task));
                } else {
                    btn_toSubscribt.setVisibility(View.GONE);
                }
            }
        } else {
            // Logged out only changes the text; visibility is left as it was.
            btn_toSubscribt.setText(AppUtils.getString(R.string.login_to_get_point));
        }
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.showTitelText(false);
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                SubscribtTastGuideActivity.this.onBackPressed();
            }
        });
        titleBar.showLeftSecondBtn(true);
    }

    private void updateMask() {
        if (AppState.nightMode) {
            mask.setVisibility(View.VISIBLE);
        } else {
            mask.setVisibility(View.GONE);
        }
    }

    class TaskInfoCallback implements DataConsumer {
        @Override
        public void accept(Object data) {
            // The presenter's map is keyed by integer task id, so the current entry's string id is
            // parsed to look it up.
            Map<Integer, TaskListBean.DataBean.EachInfoBean> eachInfoMap = taskListPresenter.getEachInfoMap();
            hideProgress();
            if (eachInfoMap!=null && eachInfo != null){
                // eachInfo is refreshed only when it is set, which needs the activity to have
                // started with a valid "eachinfo" extra. A missing id in the map
                // leaves eachInfo null and the button unchanged.
                eachInfo = eachInfoMap.get(Integer.parseInt(eachInfo.getId()));
                updateButton();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    @Override
    @SuppressLint("NewApi")
    protected void onNotifyMessage(NotifyMsgEntity nme) {
        super.onNotifyMessage(nme);
        int code = nme.getCode();
        switch (code) {
            case 17:
                // recreate() exists from API 11; on older devices code 17 is ignored here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    recreate();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so returning from either login or the menu triggers a
        // reload.
        if (requestCode == 2001) {
            showProgress();
            taskListPresenter.loadTasks(taskCallback);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (taskCallback!=null) taskCallback = null;
    }

    /**
     * Scales the bitmap down to the screen width, keeping its aspect ratio, and never scales it
     * up.
     */
    private void setGuideImage(ImageView img_bg, int resId) {
        Bitmap bp = BitmapFactory.decodeResource(getResources(), resId);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;

        if (bp.getWidth() <= width) { //bp.getWidth()不超过屏幕宽度，直接设置
            img_bg.setImageBitmap(bp);
        } else {//大于屏幕宽度，需要进行压缩
            // Multiplying before dividing keeps precision. For a 1080 px screen and a 1440x2560
            // bitmap, smallH = 2560*1080/1440 = 1920.
            int smallH = bp.getHeight() * width / bp.getWidth();
            Bitmap compBmp = Bitmap.createScaledBitmap(bp, width, smallH, true);
            img_bg.setImageBitmap(compBmp);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The click is acted on only when ClickUtils.isFastClick() returns true.
            if (ClickUtils.isFastClick()) {
                boolean isLogin = AccountManager.getInstance(SubscribtTastGuideActivity.this).isOnLine();
                if (isLogin) {
                    Intent intent = new Intent();
                    intent.putExtra("from", 12);
                    intent.setClass(SubscribtTastGuideActivity.this, SubScribtMenuActivity.class);
                    SubscribtTastGuideActivity.this.startActivityForResult(intent, 2001);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("from", 4);
                    intent.setClass(SubscribtTastGuideActivity.this, LoginActivity.class);
                    SubscribtTastGuideActivity.this.startActivityForResult(intent, 2001);
                }
            }
        }
    };

    private void showProgress() {
        // The dialog is created once on first use and reused by later reloads.
        if (progressDialog == null) {
            progressDialog = WProgressDialog.createDialog(this);
        }
        progressDialog.show();
    }

    private void hideProgress() {
        // Does nothing if the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
