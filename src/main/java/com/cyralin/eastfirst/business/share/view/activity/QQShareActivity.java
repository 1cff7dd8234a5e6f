/*
 * Runs a QQ or QZone share described by the intent extras, and closes itself after the QQ SDK
 * returns. onCreate calls initShare, which picks the target from the "type" extra, passes the
 * extras to QQShareHelper and starts the share with a ShareListener. onActivityResult hands the
 * result to Tencent, which invokes that listener, and then schedules finish through the handler.
 * ShareListener turns the SDK callbacks into ShareCallback results tagged with the platform name.
 */
package com.cyralin.eastfirst.business.share.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cyralin.eastfirst.business.eastlive.view.widge.DeviceUtils;
import com.cyralin.eastfirst.business.share.platform.action.QQShareHelper;
import com.cyralin.eastfirst.business.share.platform.action.ShareCallback;
import com.cyralin.eastfirst.business.share.view.ShareActionListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import org.json.JSONObject;

public class QQShareActivity extends Activity {

    Bundle extras;
    ShareListener shareListener;
    private QQShareHelper shareHelper;
    /**
     * Any value other than 0 goes to QZone, not just 1.
     */
    int shareType = 0;//0：QQ  1：QQZONE
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initShare();

        // Every message ends the activity, because its code is never checked.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                finish();
            }
        };
    }

    private void initShare() {
        extras = getIntent().getExtras();
        // With no extras there is nothing to share, but onCreate still goes on to create the
        // handler after finish is requested.
        if (extras == null) {
            finish();
        } else {
            if(getIntent().getBooleanExtra("isLandPreen", false)){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            // A missing "type" key reads as 0, so the share goes to QQ.
            shareType = extras.getInt("type");
            shareHelper = new QQShareHelper(this);

            if (shareType == 0) {

                shareListener = new ShareListener("QQ", new ShareActionListener(this));
                shareHelper.setBundle(extras);
                shareHelper.shareToQq(shareListener);

            } else {

                shareListener = new ShareListener("QZONE", new ShareActionListener(this));
                shareHelper.useBundle(extras);
                shareHelper.shareToQzone(shareListener);

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sends the SDK result to shareListener, so one of its callbacks fires before the delayed
        // close.
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);

        // handleMessage ignores the message code 500, so the only effect is that finish runs 1000
        // ms after the result arrives.
        handler.sendEmptyMessageDelayed(500, 1000);
    }

    class ShareListener implements IUiListener {
        ShareCallback shareCallback;
        String platformName;

        public ShareListener(String platformName, ShareCallback callback) {
            this.shareCallback = callback;
            this.platformName = platformName;
        }

        @Override
        public void onCancel() {
            // A cancel is reported on every device model except the one named here, which gets no
            // result at all.
            if(!"Redmi Note 3".equals(DeviceUtils.getModel())){
                shareCallback.onShareResult(platformName,0);
            }
        }

        @Override
        public void onComplete(Object responds) {
            String jsonObj = responds.toString();
            try {
                JSONObject jsonObject = new JSONObject(jsonObj);
                // A response without an integer "ret" throws and is reported as a failure in the
                // catch block, the same as any nonzero code.
                int ret = jsonObject.getInt("ret");
                if(ret == 0){
                    // The null cast to HashMap selects the success overload, while the Throwable
                    // casts select the failure overload.
                    shareCallback.onShareResult(platformName,0, (HashMap)null);
                }else {
                    shareCallback.onShareResult(platformName,0, (Throwable) null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                shareCallback.onShareResult(platformName,0, (Throwable) null);
            }
        }

        @Override
        public void onError(UiError uiError) {
            shareCallback.onShareResult(platformName,0, (Throwable) null);
        }
    }
}
