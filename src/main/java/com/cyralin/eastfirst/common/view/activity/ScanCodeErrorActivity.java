/*
 * Shows a fixed error page after a code scan, with a message and picture chosen by the integer
 * "type" extra. start() is the entry point that packs the type into the intent. onCreate sets the
 * day or night theme, binds the views, fills in the content for the type and then applies the text
 * and background colours.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.ClickUtils;
import com.toutiao.yangtse.R;

public class ScanCodeErrorActivity extends BaseActivity {

    private TitleBar titleBar;
    private ImageView errorImage;
    private TextView tipText;
    private LinearLayout errorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so the layout inflates with the matching style.
        if (AppState.nightMode) {
            setTheme(R.style.night_invite);
        } else {
            setTheme(R.style.day_invite);
        }
        setContentView(R.layout.activity_scan_code_error);
        AppUtils.setupStatusBar(this);
        showEmptyState();
        hideLoading4();
        applyTheme();
    }

    /**
     * Binds the views that the later steps use, so it has to run before hideLoading4 and
     * applyTheme. The back button only finishes this page; the second left button shows only when
     * more than two activities are on ActivityStack2.
     */
    private void showEmptyState() {
        titleBar = (TitleBar) findViewById(R.id.activity_scan_code_error_titleBar);
        errorImage = (ImageView) findViewById(R.id.activity_scan_code_error_iv_error);
        tipText = (TextView) findViewById(R.id.activity_scan_code_error_tv_error);
        errorLayout = (LinearLayout) findViewById(R.id.activity_scan_code_error_ll_error);

        titleBar.setTitelText(getString(R.string.dong_fang_tou_tiao));
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        if (ActivityStack2.getInstance().getActivityCount() > 2) {
            titleBar.showLeftSecondBtn(true);
        } else {
            titleBar.showLeftSecondBtn(false);
        }
    }

    /**
     * Returns without doing anything if context is null or ClickUtils does not allow the click, so
     * repeated taps open at most what it permits.
     */
    public static void start(Context context, int type){
        if (context == null || !ClickUtils.isClickAllowed()) {
            return;
        }
        Intent intent = new Intent(context, ScanCodeErrorActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private void hideLoading4() {
        // Each of types 1 to 3 sets its own tip text and a day or night image. Any other value,
        // including a missing extra that defaults to 0, leaves the layout's default content.
        switch (getIntent().getIntExtra("type", 0)) {
            case 1:
                tipText.setText(getString(R.string.you_cant_sign_up_for_a_time_later_than_your_own));
                if (AppState.nightMode) {
                    errorImage.setImageResource(R.drawable.after_accid_prompt_night);
                } else {
                    errorImage.setImageResource(R.drawable.after_accid_prompt_day);
                }

                break;
            case 2:
                tipText.setText(getString(R.string.you_cant_worship_yourself));
                if (AppState.nightMode) {
                    errorImage.setImageResource(R.drawable.eqauls_accid_prompt_night);
                } else {
                    errorImage.setImageResource(R.drawable.eqauls_accid_prompt_day);
                }
                break;
            case 3:
                tipText.setText(getString(R.string.you_has_connect));
                if (AppState.nightMode) {
                    errorImage.setImageResource(R.drawable.has_connect_night);
                } else {
                    errorImage.setImageResource(R.drawable.has_connect_day);
                }
                break;
        }
    }

    /**
     * Colours are chosen in code by reading nightMode again, and they rely on tipText and
     * errorLayout having been bound in showEmptyState.
     */
    private void applyTheme() {
        if (AppState.nightMode) {
            tipText.setTextColor(getResources().getColor(R.color.color_6));
            errorLayout.setBackgroundColor(getResources().getColor(R.color.color_212121));
        } else {
            tipText.setTextColor(getResources().getColor(R.color.color_7));
            errorLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }
}
