/*
 * Sends a statistics report to a fixed endpoint as three parallel JSON arrays of names, values and
 * types, along with device, account and app identifiers. Both public entry points only turn their
 * input into JSON array text and hand it to sendReport. sendReport collects the identifiers and
 * starts an asynchronous Retrofit call whose response and failure are ignored.
 */
package com.cyralin.eastfirst.common.domain.interactor.helper;

import android.content.Context;

import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import java.util.ArrayList;

import org.json.JSONArray;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArrayReporter {

    /**
     * Wraps each single argument in a one-element JSON array, so names "click" becomes the text
     * ["click"]. This keeps the payload shape the same as the one reportLists produces.
     */
    public static void reportArrays(int isPush, String names, String values, String type) {
        JSONArray jsonNames = new JSONArray();
        JSONArray jsonValues = new JSONArray();
        JSONArray jsonTypes = new JSONArray();
        jsonNames.put(names);
        jsonValues.put(values);
        jsonTypes.put(type);
        sendReport(isPush, jsonNames.toString(), jsonValues.toString(), jsonTypes.toString());
    }

    public static void reportLists(int isPush, ArrayList<String> names, ArrayList<Integer> values, ArrayList<String> types) {
        // If any list is null, the whole report is dropped without notice.
        if (names == null || values == null || types == null) {
            return;
        }

        JSONArray jsonNames = new JSONArray();
        JSONArray jsonValues = new JSONArray();
        JSONArray jsonTypes = new JSONArray();

        // Loops by the size of names and reads values and types at the same index, so the three
        // lists are meant to be equally long. Integer values are sent as strings, so 5 becomes
        // "5".
        for (int i = 0; i < names.size(); i++) {
            jsonNames.put(names.get(i));
            jsonValues.put(String.valueOf(values.get(i)));
            jsonTypes.put(types.get(i));
        }

        sendReport(isPush, jsonNames.toString(), jsonValues.toString(), jsonTypes.toString());
    }

    /**
     * Every identifier is read fresh on each call and none is cached between reports.
     */
    private static void sendReport(int isPush, String names, String values, String types) {
        Context context = AppUtils.getContext();
        String url = ApiUrls.orderStatAltUrl;
        AccountManager accountManager = AccountManager.getInstance(context);
        // Stays null when no account is logged in, so the request then goes out without a user id.
        String userid = null;
        if (accountManager.isOnLine()) {
            userid = accountManager.getAccid();
        }
        String qid = SystemInfoUtils.getSavedQid();
        String tabName = TabDefaults.secondarySubTab;
        String subTabName = TabDefaults.homeSubTab;
        String appkey = SystemInfoUtils.getDeviceToken();
        String channelCode = SystemInfoUtils.getOsVersion();
        String osAVersion = SystemUtils.getOsVersion();
        String oemChildChannelCode = SystemUtils.getAndroidId(context);
        String ime = SystemUtils.getImei(context);
        String appVersion = AppConfig.appVer;
        String appTypeId = AppConfig.appTypeId;
        String sFrom = AppState.sFrom;
        String appPhoneModel = SystemUtils.getModel();

        // enqueue returns at once and runs the request in the background. The empty callbacks mean
        // neither a server answer nor a network error reaches the caller.
        RetrofitFactory.createApi(ApiService.class)
                .reportDeviceModel(url, null, qid, tabName, subTabName, appkey, channelCode, osAVersion, oemChildChannelCode, ime, appVersion, userid, appTypeId, sFrom, appPhoneModel, String.valueOf(isPush), names, values, types)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
    }
}
