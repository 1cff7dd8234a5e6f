/*
 * Static payment helpers that share no state. Three of them post PayEventType flags on the default
 * EventBus: 1 for success, 2 for failure, and 3 after an activity result with request code 999.
 * PayFlowController consumes flags 3 and 1. The others parse an "a=b&c=d" string into a map and
 * check whether any activity can handle the alipays URI scheme.
 */
package com.cyralin.eastfirst.business.eastlive.pay;

import android.content.Intent;
import android.net.Uri;

import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.business.eastlive.pay.bean.PayEventType;
import com.cyralin.eastfirst.utils.AppUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class PayHelper {

    public static void postPaySuccess() {
        EventBus.getDefault().post(new PayEventType(1));
    }

    public static void postPayFailure() {
        EventBus.getDefault().post(new PayEventType(2));
    }

    /**
     * Only request code 999, the code PayFlowController.openRecharge uses, posts flag 3 and
     * returns true. resultCode and data are not examined, so flag 3 is posted however the recharge
     * screen closed.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        boolean success = false;

        switch (requestCode) {
            case 999: // 充值
                EventBus.getDefault().post(new PayEventType(3));
                success = true;
                break;
            default:
                break;
        }

        return success;
    }

    /**
     * Returns null for a null or empty input. "a=1&b=x=y" gives {a=1, b=x=y}, and a repeated key
     * keeps its last value. A segment without "=" throws when reading paramArray[1]; the catch
     * prints the error and returns the map holding only the pairs before it.
     */
    public static HashMap<String, String> parseUrlParams(String params) {
        if (StringUtils.isEmptyOrNull(params)) {
            return null;
        }
        HashMap<String, String> map = null;
        try {
            String[] paramsArray = params.split("&");
            if (paramsArray != null && paramsArray.length > 0) {
                map = new HashMap<String, String>();
                for (int i = 0; i < paramsArray.length; i++) {
                    if (paramsArray[i] != null) {
                        String[] paramArray = paramsArray[i].split("=", 2);
                        // Splitting only on the first "=" keeps any later "=" in the value.
                        map.put(paramArray[0], paramArray[1]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Reports true when some installed activity resolves a VIEW intent for the alipays scheme; no
     * activity is started.
     */
    public static boolean isAlipayInstalled() {
        boolean hasInstalledAlipay = false;
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(AppUtils.getContext().getPackageManager()) != null) {
            hasInstalledAlipay = true;
        }
        return hasInstalledAlipay;
    }
}
