/*
 * Keeps the list of Taobao item ads embedded in an article and reports their exposures and clicks.
 * parseTaobaoAds replaces the list from a JSON array. reportVisibleAds then reports each ad once
 * its scaled vertical offset comes within the visible height. onTaobaoAdClicked matches a clicked
 * ad by itemid, reports it and opens its URL. Reports carry the sourceId and channelId set through
 * setSourceInfo, which start as empty strings.
 */
package com.cyralin.eastfirst.business.ad.helper;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.cyralin.common.device.DeviceUtils;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.business.ad.bean.ContentTaobaoAdInfo;
import com.cyralin.eastfirst.business.eastlive.view.widge.ToastUtil;
import com.cyralin.eastfirst.common.domain.model.AdModel;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.JumpUtils;
import com.toutiao.yangtse.R;

import java.util.ArrayList;
import java.util.List;

public class TaobaoAdManager {
    private String sourceId = "";
    private String channelId = "";
    private final Context context;
    private AdModel adModel;
    private final int screenHeight;
    private final List<ContentTaobaoAdInfo> taobaoAds = new ArrayList<>();

    public TaobaoAdManager(Context context) {
        this.context = context;
        // Read once at construction; reportVisibleAds uses this value for every check.
        this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        this.adModel = new AdModel(context.getApplicationContext());
    }

    public void setSourceInfo(String str, String str2) {
        this.sourceId = str;
        this.channelId = str2;
    }

    public void parseTaobaoAds(String str) {
        // The old list is cleared first, so malformed JSON or a null result leaves no ads.
        if (!this.taobaoAds.isEmpty()) {
            this.taobaoAds.clear();
        }
        List list;
        try {
            list = (List) new Gson().fromJson(str, new TypeToken<List<ContentTaobaoAdInfo>>() {}.getType());
        } catch (JsonParseException e) {
            return;
        }
        if (list == null) {
            return;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ContentTaobaoAdInfo contentTaobaoAdInfo = (ContentTaobaoAdInfo) list.get(i);
            // Entries without an itemid are dropped, so local_index, the position in the parsed
            // array, can differ from the index in taobaoAds.
            if (contentTaobaoAdInfo != null && !TextUtils.isEmpty(contentTaobaoAdInfo.itemid)) {
                contentTaobaoAdInfo.local_index = i;
                contentTaobaoAdInfo.offsetY = (int) StringUtils.safeParseFloat(contentTaobaoAdInfo.offset);
                this.taobaoAds.add(contentTaobaoAdInfo);
            }
        }
    }

    public void onTaobaoAdClicked(String str) {
        // Without a network only a toast is shown and nothing is reported.
        if (DeviceUtils.isNetworkAvailable(AppUtils.getContext())) {
            ContentTaobaoAdInfo contentTaobaoAdInfo = new Gson().fromJson(str, ContentTaobaoAdInfo.class);
            if (contentTaobaoAdInfo != null && !TextUtils.isEmpty(contentTaobaoAdInfo.itemid)) {
                for (int i = 0; i < this.taobaoAds.size(); i++) {
                    ContentTaobaoAdInfo contentTaobaoAdInfo2 = this.taobaoAds.get(i);
                    // The first stored ad with the same itemid wins, and its report index is its
                    // position in taobaoAds, not local_index; a click with no match does nothing.
                    if (TextUtils.equals(contentTaobaoAdInfo2.itemid, contentTaobaoAdInfo.itemid)) {
                        this.adModel.taobaoAdReport(1, contentTaobaoAdInfo2.itemid, contentTaobaoAdInfo2.url, String.valueOf(i), "", this.sourceId, this.channelId);
                        JumpUtils.shareWithDefaults(this.context, contentTaobaoAdInfo2.url);
                        return;
                    }
                }
                return;
            }
            return;
        }
        ToastUtil.showResId(AppUtils.getContext(), R.string.net_error, 1);
    }

    public boolean hasTaobaoAds() {
        return !this.taobaoAds.isEmpty();
    }

    public void reportVisibleAds(int i, float f) {
        // An ad counts as visible when screenHeight minus i exceeds offsetY scaled by f. Example:
        // height 1920 and i 400 give 1520; offsetY 1000 with f 1.5 gives 1500, so the ad is
        // reported.
        int i2 = this.screenHeight - i;
        for (int i3 = 0; i3 < this.taobaoAds.size(); i3++) {
            ContentTaobaoAdInfo contentTaobaoAdInfo = this.taobaoAds.get(i3);
            // isShowReported limits each ad to one exposure report until the next parse replaces
            // the list.
            if (i2 > ((int) (((float) contentTaobaoAdInfo.offsetY) * f)) && !contentTaobaoAdInfo.isShowReported) {
                contentTaobaoAdInfo.isShowReported = true;
                this.adModel.taobaoAdReport(0, contentTaobaoAdInfo.itemid, contentTaobaoAdInfo.url, String.valueOf(i3), "", this.sourceId, this.channelId);
            }
        }
    }
}
