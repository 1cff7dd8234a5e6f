/*
 * Fetches the bonus configuration and, when the user's balance passes a newly configured limit,
 * posts a reminder into the message centre. fetchBonusConfigWithPrice stores the balance in
 * priceText and then sends the request. The callback compares price_msg_limit from the response
 * with the limit saved under bonus_limit, and acts only when they differ and the balance exceeds
 * the new limit.
 */
package com.cyralin.eastfirst.common.domain.interactor.background;

import android.content.Context;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.common.net.http.ActionListener;
import com.cyralin.eastfirst.common.http.request.BaseRequest;
import com.cyralin.eastfirst.common.http.request.JsonResponseHandler;
import com.cyralin.eastfirst.common.message.MessageInfoFactory;
import com.cyralin.eastfirst.common.domain.model.MessageInfo;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.PageUrls;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收益配置拉取器
 */
public class BonusConfigFetcher {

    /**
     * Kept on the fetcher instance and read later by the response callback. A plain
     * fetchBonusConfig call uses whatever value was last set.
     */
    private String priceText;

    public void fetchBonusConfig(Context context, ActionListener listener) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        String url = ApiUrls.sendMsgConfigUrl;
        // The request carries no parameters; the response is handled by BonusConfigCallback with
        // the caller's listener.
        new BaseRequest(context, url, params).send(new BonusConfigCallback(context, listener));
    }

    public void fetchBonusConfigWithPrice(Context context, ActionListener listener, String price) {
        priceText = price;
        fetchBonusConfig(context, listener);
    }

    class BonusConfigCallback extends JsonResponseHandler {

        public BonusConfigCallback(Context context, ActionListener listener) {
            super(context, listener);
        }

        @Override
        public void onJsonObject(JSONObject jObject) throws JSONException {
            // Missing keys make the getters throw a JSONException, which propagates out of
            // onJsonObject.
            boolean status = jObject.getBoolean("status");
            if (status) {
                JSONObject config = jObject.getJSONObject("config");
                int priceMsgLimit = config.getInt("price_msg_limit");
                int bonusLimit = NewsPreferences.getInt(context, "bonus_limit", 0);
                String time = config.getString("time");
                if (bonusLimit != priceMsgLimit) {//上次拉取的收益配置和新拉取的不同
                    float priceFloat = 0f;
                    try {
                        // A null or non-numeric priceText throws, and the exception is caught, so
                        // the balance counts as 0 and no message is posted.
                        priceFloat = Float.valueOf(priceText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The new limit is saved only when a message is posted. For example, with a
                    // saved limit of 0, a server limit of 50 and a price of "60.5", it saves 50
                    // and posts once, and a later fetch returning 50 does nothing. With a price of
                    // "30" nothing is saved, so the same comparison repeats on the next fetch.
                    if (priceFloat > priceMsgLimit) {//大于收益配置，发通知
                        try {
                            String dateTime = MessageInfo.formatTime(System.currentTimeMillis());
                            NewsPreferences.putInt(context, "bonus_limit", priceMsgLimit);
                            // The message id combines "bonus_" with the server's time value, so
                            // each configuration time gives its own id.
                            MessageInfo messageInfo = MessageInfoFactory.create("bonus_" + time, 1, "BonusMessageInfo",
                                    "零钱兑换提醒", "您的零钱收入已达兑换标准，快去商城兑换礼品吧！", false, dateTime, "",
                                    PageUrls.autoLoginUrl, 0);
                            MessageCenter.getInstance(context).addMessage(messageInfo);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Reached for every response whose status is true, whether or not a message was
                // posted.
                onCancel();
            } else {
                // A false status hands the server's error_code to onCode instead of cancelling.
                int errCode = jObject.getInt("error_code");
                onCode(errCode);
            }
        }
    }

}
