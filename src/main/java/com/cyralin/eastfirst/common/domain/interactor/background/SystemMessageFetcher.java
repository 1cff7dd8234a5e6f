/*
 * Requests the message list from the server and turns the reply into system messages. The request
 * carries the device token, the stored "app_qid", the app type id, the platform, the account id
 * when logged in (empty otherwise) and need_sys_info=1, and is sent through BaseRequest.
 * SystemMessageResponse turns each entry of a successful reply into a SystemMessageInfo, replaces
 * the polling manager's messages and records the refresh time that
 * MessagePollingManager.scheduleRefresh reads.
 */
package com.cyralin.eastfirst.common.domain.interactor.background;

import android.content.Context;
import android.util.Log;

import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.common.net.http.ActionListener;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.model.MessageInfo;
import com.cyralin.eastfirst.common.domain.model.SystemMessageInfo;
import com.cyralin.eastfirst.common.http.request.BaseRequest;
import com.cyralin.eastfirst.common.http.request.JsonResponseHandler;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.NotifyHub;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemMessageFetcher {

    /**
     * 获取消息
     */
    public void fetchSystemMessages(Context context, ActionListener listener) {
        // The value sent under the "appver" parameter is the device token.
        String appver = SystemUtils.getDeviceToken(context);

        // Null when no "app_qid" value has been stored yet.
        String storedValue = NewsPreferences.getString(AppUtils.getContext(), "app_qid", null);
        String appTypeId = AppConfig.appTypeId;

        //  请求参数
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("appver", appver));
        params.add(new BasicNameValuePair("appqid", storedValue));
        params.add(new BasicNameValuePair("apptypeid", appTypeId));
        //平台
        params.add(new BasicNameValuePair("plantform", "Android"));
        // The account id is sent as an empty string when the user is offline, so the parameter is
        // always present.
        if (AccountManager.getInstance(context).isOnLine()) {
            //添加账号 id
            params.add(new BasicNameValuePair("accid", AccountManager.getInstance(context).getAccid()));
        } else {
            params.add(new BasicNameValuePair("accid", ""));
        }

        //是否需要系统消息
        params.add(new BasicNameValuePair("need_sys_info", "1"));

        String url = ApiUrls.blendMessageListUrl;
        BaseRequest request = new BaseRequest(context, url, params);
        request.send(new SystemMessageResponse(context, listener));
    }

    class SystemMessageResponse extends JsonResponseHandler {

        public SystemMessageResponse(Context context, ActionListener listener) {
            super(context, listener);
        }

        @Override
        public void onJsonObject(JSONObject jsonObject) throws JSONException {
            // org.json getBoolean throws JSONException when "status" is missing or not a boolean,
            // ending the handler before any message is built.
            boolean status = jsonObject.getBoolean("status");
            Log.e("tag", "message==>" + jsonObject);

            if (status) {
                List<MessageInfo> list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("msg_list");
                // The fields read with getString or getInt are required, so one entry missing any
                // of them throws and drops the whole list.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    String label = jsonObj.getString("id");
                    String url = jsonObj.getString("url");
                    String title = jsonObj.getString("title");
                    String content = jsonObj.getString("content");
                    String time = jsonObj.getString("show_time");
                    int show_detail = jsonObj.getInt("show_detail");
                    int needAddUserInfo = 0;
                    // Optional field; it stays 0 when missing or not an int.
                    if (jsonObj.has("need_add_userinfo")) {
                        try {
                            needAddUserInfo = jsonObj.getInt("need_add_userinfo");
                        } catch (Exception e) {
                            needAddUserInfo = 0;
                            e.printStackTrace();
                        }
                    }
                    // When show_detail is 0 the URL is cleared, so the message carries no link.
                    if (show_detail == 0) {
                        url = "";
                    }
                    MessageInfo item = new SystemMessageInfo(label, 0, title, content, false, time, "", url);
                    item.setNeedAddUserInfo(needAddUserInfo);
                    list.add(item);
                }
                // The whole fetched list goes to the singleton, which then posts its own count
                // update; NotifyHub code 152 follows.
                MessagePollingManager.getInstance(context).replaceMessages(list);
                NotifyHub.getInstance().postCode(152);
                long time = System.currentTimeMillis();
                // This time is what the next scheduleRefresh measures its interval from.
                NewsPreferences.putLong(context, "message_refresh_time", time);
                // A successful parse ends with onCancel and a false status ends with onFinish; the
                // callback each one reaches depends on JsonResponseHandler.
                onCancel();
            } else {
                onFinish();
            }
        }
    }
}
