/*
 * Lets the user edit a live-stream nickname and hands it back to the caller as an activity result.
 * onCreate picks the day or night theme, reads the starting nickname from the "nickname" extra,
 * then builds the title bar, edit box and delete icon before attaching listeners. One TextWatcher
 * keeps the delete icon in step with the text, and it swaps the text for
 * StringUtils.truncateByWidth's result whenever that result differs. The Save button returns the
 * text with RESULT_OK only when the text is non-empty and its display width is at least 2. Back
 * finishes without setting a result.
 */
package com.cyralin.eastfirst.business.live.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.common.view.widget.TitleBar;
import com.cyralin.eastfirst.utils.ActivityStack2;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

/**
 * Description：有头条直播的修改昵称页面
 */

public class LiveModifyNickNameActivity extends BaseActivity {

    private TitleBar titleBar;
    private EditText editText;
    private ImageView deleteIcon;

    /**
     * Starting value from the intent. It stays null when the extra is absent, and
     * TextUtils.isEmpty treats that as empty when choosing the delete icon's visibility.
     */
    private String nickname;
    private LinearLayout layoutEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView so the inflated views pick up the day or
        // night styles.
        if (AppState.isNightMode) {
            setTheme(R.style.account_parent_night);
        } else {
            setTheme(R.style.account_parent_day);
        }
        setContentView(R.layout.activity_modify_nick_name);
        AppUtils.setupStatusBar(this);
        // readIntent must run before initViews, because initViews fills the edit box from
        // nickname.
        readIntent();
        initViews();
    }

    private void readIntent() {
        if (getIntent() != null) {
            nickname = getIntent().getStringExtra("nickname");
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
        titleBar.setTitelText(getResources().getString(R.string.live_nickname));

        //点击保存关闭修改的页面
        titleBar.showRightBtn(true);
        titleBar.setRightBtnText(getResources().getString(R.string.live_save));
        titleBar.setRightBtnOnClickListener(new TitleBar.RightBtnOnClickListener() {
            @Override
            public void onClick() {
                // With a display width of 1 the click does nothing and the page stays open with no
                // feedback; a width of 2 or more saves. The empty check short-circuits, so
                // getDisplayWidth never receives an empty string.
                if (!TextUtils.isEmpty(editText.getText().toString()) && StringUtils.getDisplayWidth(editText.getText().toString()) >= 2) {
                    Intent intent = new Intent();
                    intent.putExtra("nickname", editText.getText().toString());
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }

            }
        });
        // The second left button appears only when ActivityStack2 reports more than two
        // activities.
        if(ActivityStack2.getInstance().getActivityCount() > 2){
            titleBar.showLeftSecondBtn(true);
        }
    }

    private void initViews() {
        initTitleBar();
        //初始化删除icon
        deleteIcon = (ImageView) findViewById(R.id.iv_delete);
        // Visibility is set by hand because the text is filled in below before the watcher is
        // attached, so afterTextChanged does not run for the initial nickname.
        deleteIcon.setVisibility(TextUtils.isEmpty(nickname) ? View.GONE : View.VISIBLE);

        editText = (EditText) findViewById(R.id.editText);
        editText.setText(nickname);

        layoutEdit = (LinearLayout) findViewById(R.id.layout_edit);
        applyThemeColors();

        // Listeners are bound last, so the initial setText does not go through truncation.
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
        } else {
            titleBar.setRightBtnTextColor(getResources().getColor(R.color.color_1));
            layoutEdit.setBackgroundColor(getResources().getColor(R.color.white));
            editText.setTextColor(getResources().getColor(R.color.color_1));
            editText.setHintTextColor(getResources().getColor(R.color.color_7));
        }
    }


    private void bindListeners() {
        // 删除
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with length 0, which hides this icon
                // again.
                editText.setText("");
            }
        });
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * Created by the field initializer before onCreate runs, and attached in bindListeners.
     * lastText carries the full text from onTextChanged into afterTextChanged.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private String lastText;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            lastText = s.toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() > 0) {
                deleteIcon.setVisibility(View.VISIBLE);
            } else {
                deleteIcon.setVisibility(View.GONE);
            }
            // The setText below re-enters this watcher. The nested pass refreshes lastText and
            // makes no further change once truncateByWidth returns the text unchanged.
            if (!TextUtils.isEmpty(lastText)) {
                String resultStr = StringUtils.truncateByWidth(lastText);
                if (!TextUtils.isEmpty(resultStr) && !resultStr.equals(lastText)) {
                    editText.setText(resultStr);
                    // setText moves the cursor to the start, so it is put back after the last
                    // character.
                    editText.setSelection(resultStr.length());
                }
            }
        }
    };
}
