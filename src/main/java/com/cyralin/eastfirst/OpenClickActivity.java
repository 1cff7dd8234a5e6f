/*
 * Handles a tapped notification delivered as the Intent's data URI: the URI text is parsed as
 * JSON, its n_extras string is handed to PushPayload to parse and act on, and the activity
 * finishes in onCreate so no screen stays open.
 */
package com.cyralin.eastfirst;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cyralin.eastfirst.utils.helper.PushPayload;
import com.toutiao.yangtse.R;

import org.json.JSONObject;

public class OpenClickActivity extends Activity {

    private PushPayload pushHelper = new PushPayload();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.empty_live_item);
        handleClickIntent();
        finish();
    }

    /**
     * 处理打开
     */
    private void handleClickIntent() {
        Log.d("OpenClickActivity", "华为用户点击打开了通知");
        if (!(getIntent().getData() == null)) {
            String msg = getIntent().getData().toString();
            Log.w("OpenClickActivity", "msg content is " + msg);
            if (!TextUtils.isEmpty(msg)) {
                try {
                    // The data URI text must itself be JSON; optString gives an empty string when
                    // n_extras is absent, and any exception is only printed, so the activity still
                    // finishes.
                    JSONObject jsonObject = new JSONObject(msg);
                    msg = jsonObject.optString("n_extras");
                    pushHelper.parsePushJson(OpenClickActivity.this, msg);
                    pushHelper.handlePush();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
