/*
 * Handles a live-page deep link the same way as the other jump activities: onCreate unregisters
 * the activity from NavigationHelper, routes its intent and finishes at once. Every query
 * parameter goes into DeviceReporter, and reporting is always enabled. Only the custom scheme with
 * the live-chat-detail path sets AppState.launchedFromScheme and calls
 * JumpUtils.handleDefaultWakeUp, which is given only the context and no link parameters.
 */
package com.cyralin.eastfirst.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.domain.interactor.helper.DeviceReporter;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.utils.NavigationHelper;
import com.cyralin.eastfirst.utils.JumpUtils;
import com.toutiao.yangtse.R;

import java.util.HashMap;
import java.util.Map;

public class H5JumpLivePageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavigationHelper.removeActivity(this);
        handleIntent(getIntent(), this);
        finish();
    }

    public static void handleIntent(Intent intent, Context context) {

        if (intent != null) {
            String myscheme = intent.getScheme();
            Uri myuri = intent.getData();

            if (myuri != null) {
                String roomkey = myuri.getQueryParameter("roomkey");
                String header = myuri.getQueryParameter("app_id");

                // The previous link's extra params are cleared before this link's parameters are
                // stored.
                DeviceReporter.setExtraParams(null);
                Map<String, String> parameters = new HashMap<>();
                for (String paraName : myuri.getQueryParameterNames()) {
                    parameters.put(paraName, myuri.getQueryParameter(paraName));
                }
                DeviceReporter.setExtraParams(parameters);

                DeviceReporter.setEnabled(true);

                String base64Encode = myuri.getEncodedPath();
                // The encoded path must equal live_chat_detail_path exactly; any other path or
                // scheme leaves the app untouched apart from the reporter settings.
                if (context.getString(R.string.custom_h5_scheme).equals(myscheme)) {// 自定义的scheme
                    if (context.getString(R.string.live_chat_detail_path).equals(base64Encode)) {
                        AppState.launchedFromScheme = true;
                        JumpUtils.handleDefaultWakeUp(context);
                    }
                }
            }
        }

    }
}
