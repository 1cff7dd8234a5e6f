/*
 * Fetches the reward figures for an account and copies them onto its LoginInfo. requestBonusInfo
 * posts the account id through AuthRequest. The inner BonusCallback parses the reply, writes
 * bonus, yesterday's bonuses and integral into the LoginInfo, saves it through AccountManager and
 * notifies the listener. The fromAutoLogin flag is shared instance state: requestAutoBonusInfo
 * sets it before sending, and the callback reads it when the reply arrives to choose the code
 * passed to putLoginInfo.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.net.http.ActionListener;
import com.cyralin.eastfirst.common.http.request.AuthRequest;
import com.cyralin.eastfirst.common.http.request.ResponseHandler;
import com.cyralin.eastfirst.config.UrlConfig;
import com.cyralin.eastfirst.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class BonusHelper {
    /**
     * Keeps whatever requestAutoBonusInfo last set; a new instance starts false, so a plain
     * requestBonusInfo on a fresh helper saves with code 47.
     */
    private boolean fromAutoLogin;

    public BonusHelper() {
    }

    public void requestBonusInfo(Context context, LoginInfo loginInfo, ActionListener actionListener) {
        // "0" is sent when no LoginInfo is given; the callback then skips the update but still
        // reports completion.
        String accid = "0";
        if (loginInfo != null) {
            accid = loginInfo.getAccid();
        }
            //组装请求的参数
            List<NameValuePair> parameters = new ArrayList();
            parameters.add(new BasicNameValuePair("accid", accid));

            String url = UrlConfig.bonusReadUrl;

            //组装请求体
            AuthRequest request = new AuthRequest(context.getApplicationContext(), url, parameters);

            BonusCallback bonusCallback = new BonusCallback(context.getApplicationContext(), request, loginInfo, actionListener);

            request.send(bonusCallback);

    }

    class BonusCallback extends ResponseHandler {

        LoginInfo loginInfo;

        public BonusCallback(Context context, AuthRequest authRequest, LoginInfo loginInfo, ActionListener actionListener) {
            super(context, authRequest, actionListener);
            this.loginInfo = loginInfo;
        }

        @Override
        public void parseJson(JSONObject json) throws JSONException {

            int stat = json.getInt("stat");
            if (stat == 0) {
                if (loginInfo != null) {
                    // optDouble yields NaN for a missing key, so an absent float field is stored
                    // as NaN, while the int cast for integral turns NaN into 0.
                    loginInfo.setBonus((float) json.optDouble("bonus"));
                    loginInfo.setYesterdaybonus((float) json.optDouble("yesterdaybonus"));
                    loginInfo.setYesterdayreadbonus((float) json.optDouble("yesterdayreadbonus"));
                    loginInfo.setIntegral((int) json.optDouble("integral"));

                    if (fromAutoLogin) {
                        AccountManager.getInstance(AppUtils.getContext()).putLoginInfo(AppUtils.getContext(), loginInfo, 48);
                    } else {
                        AccountManager.getInstance(AppUtils.getContext()).putLoginInfo(AppUtils.getContext(), loginInfo, 47);
                    }
                }

                // Completion and data are both sent on success, even when loginInfo was null and
                // the data sent is null.
                sendComplete();
                sendData(loginInfo);

            } else {
                sendCode(stat);
            }
        }
    }

    public void requestAutoBonusInfo(Context context, LoginInfo loginInfo, boolean fromAutoLogin) {
        // The flag is set before sending because the callback reads it only when the reply
        // arrives; no listener is attached, so the result is only saved.
        this.fromAutoLogin = fromAutoLogin;
        requestBonusInfo(context, loginInfo, null);
    }

}
