/*
 * Lets the user edit a live-stream signature and returns it to the caller as an activity result.
 * onCreate applies the day or night theme, reads the starting text from the "sign" extra, and
 * builds the title bar, edit box and character counter. It then attaches a watcher that refreshes
 * the counter on every edit. Save returns the current text under "sign" with RESULT_OK only when
 * the text is non-empty. Back finishes with no result.
 */
package com.cyralin.eastfirst.business.live.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

/**
 * 修改签名页面
 */

public class LiveModifySignActivity extends BaseActivity {

    private TitleBar titleBar;
    /**
     * Defaults to an empty string, so sign.length() and setText in initViews still work when the
     * extra is missing.
     */
    private String sign = "";
    private TextView countText;
    private EditText editText;
    private RelativeLayout layoutEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the layout inflates with the matching day
        // or night styles.
        if (AppState.isNightMode) {
            setTheme(R.style.account_parent_night);
        } else {
            setTheme(R.style.account_parent_day);
        }
        setContentView(R.layout.activity_modify_sign);
        AppUtils.setupStatusBar(this);
        readIntent();
        initViews();
    }

    private void readIntent() {
        // finish() only schedules closing. onCreate still goes on to initViews with the empty
        // default sign.
        if (getIntent() == null) {
            finish();
        } else {
            String extra = getIntent().getStringExtra("sign");
            if (extra != null) {
                sign = extra;
            }
        }
    }

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.showLeftImgBtn(true);
        titleBar.setLeftBtnOnClickListener(new TitleBar.LeftBtnOnClickListener() {

            @Override
            public void onClick() {
                finish();
            }
        });
        titleBar.showTitelText(true);
        titleBar.setTitelText(getResources().getString(R.string.live_sign));

        titleBar.showRightBtn(true);
        titleBar.setRightBtnText(getResources().getString(R.string.live_save));
        titleBar.setRightBtnOnClickListener(new TitleBar.RightBtnOnClickListener() {
            @Override
            public void onClick() {
                // Only emptiness is checked, so text made only of spaces is saved as typed. An
                // empty box leaves the page open.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    Intent intent = new Intent();
                    intent.putExtra("sign", editText.getText().toString());
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }
        });
        // The second left button shows only when more than two activities are on ActivityStack2.
        if(ActivityStack2.getInstance().getActivityCount() > 2){
            titleBar.showLeftSecondBtn(true);
        }
    }

    private void initViews() {
        initTitleBar();
        countText = (TextView) findViewById(R.id.tv_number);
        // Set by hand because the setText below runs before the watcher is attached. For example,
        // a 12-character sign shows "12/40".
        countText.setText(sign.length() + "/40");
        editText = (EditText) findViewById(R.id.editText);
        editText.setText(sign);
        layoutEdit = (RelativeLayout) findViewById(R.id.layout_edit);
        applyThemeColors();

        // Attached after the initial setText, so the counter is already correct and is refreshed
        // on each later edit.
        bindListeners();
    }

    /**
     * 设置主题颜色
     */
    private void applyThemeColors() {
        if (AppState.isNightMode) {
            titleBar.setRightBtnTextColor(getResources().getColor(R.color.font_list_item_title_night));
            layoutEdit.setBackgroundColor(getResources().getColor(R.color.color_212121));
            editText.setTextColor(getResources().getColor(R.color.color_6));
            editText.setHintTextColor(getResources().getColor(R.color.color_3));
            countText.setTextColor(getResources().getColor(R.color.color_3));
        } else {
            titleBar.setRightBtnTextColor(getResources().getColor(R.color.color_1));
            layoutEdit.setBackgroundColor(getResources().getColor(R.color.white));
            editText.setTextColor(getResources().getColor(R.color.color_1));
            editText.setHintTextColor(getResources().getColor(R.color.color_7));
            countText.setTextColor(getResources().getColor(R.color.color_7));
        }
    }

    private void bindListeners() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against a fixed 40. For example, deleting all text
                // shows "0/40", and typing 41 characters shows "41/40".
                countText.setText(s.length()+"/40");
            }
        });
    }
}
