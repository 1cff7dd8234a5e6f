/*
 * Builds a parameter list holding a key from BonusInteractor plus device, app and tab identifiers.
 * The request can be sent once more with a replacement key through execute. The key pair is added
 * first, followed by the fixed identifiers in constructor order.
 */
package com.cyralin.eastfirst.common.http.request;

import android.content.Context;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.common.device.DeviceUtils;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AuthRequest extends BaseRequest {
    /**
     * Counts execute calls and is never reset.
     */
    private int requestCount = 0;
    /**
     * Field initialisers run before the constructor body, so the key is read once, when the
     * request is created.
     */
    private String key = BonusInteractor.getInstance().getKey();
    private NameValuePair keyPair = new BasicNameValuePair("key", key);

    public AuthRequest(Context context, String url, List<NameValuePair> params) {
        super(context, url, params);
        this.params.add(keyPair);
        String softID = TabDefaults.homeSubTab;
        String softName = TabDefaults.homeTab;
        this.params.add(new BasicNameValuePair("appver", SystemInfoUtils.getAppKey()));
        this.params.add(new BasicNameValuePair("Uid", SystemUtils.getImei(context)));
        this.params.add(new BasicNameValuePair("AndroidId", SystemUtils.getAndroidId(context)));
        this.params.add(new BasicNameValuePair("Appqid",
                NewsPreferences.getString(AppUtils.getContext(), "app_qid", (String) null)));
        this.params.add(new BasicNameValuePair("Softname", softName));
        this.params.add(new BasicNameValuePair("SoftID", softID));
        this.params.add(new BasicNameValuePair("SoftVer", SystemUtils.getDeviceToken(context)));
        this.params.add(new BasicNameValuePair("os", "Android"));
        this.params.add(new BasicNameValuePair("os_version", SystemUtils.getOsVersion()));
        // The model string is URL-encoded with the platform default charset.
        this.params.add(new BasicNameValuePair("Device", URLEncoder.encode(DeviceUtils.getDeviceModel())));
    }

    /**
     * The first call swaps in the given key and sends. Every later call sends nothing and hands
     * null content to the handler; a ResponseHandler then reports code -1.
     */
    public void execute(String key, TextResponseHandler handler) {
        requestCount++;
        // 只允许带新key重新请求一次
        if (requestCount > 1) {
            handler.onContent((String) null);
        } else {
            setKey(key);
            this.send(handler);
        }
    }

    /**
     * Removes the old key pair and appends the new one, so the key appears once, at the end of the
     * list.
     */
    private void setKey(String key) {
        this.key = key;
        params.remove(keyPair);
        keyPair = new BasicNameValuePair("key", key);
        params.add(keyPair);
    }
}
