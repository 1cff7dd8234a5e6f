/*
 * Exposes native features to a web page through a JS bridge: registerHandlers binds each handler
 * name below to code that reads the page's JSON argument and answers through the bridge callback.
 * Device info, user info and read count answer at once. Other handlers start an activity or a
 * network call and keep the callback in a field, so sendLoginInfo, sendShareSuccess or the traffic
 * request can answer later. registerHandlers must run before any other instance method because it
 * sets the activity they all use.
 */
package com.cyralin.eastfirst.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.business.eastlive.view.widge.ToastUtil;
import com.cyralin.eastfirst.business.login.view.activity.LoginActivity;
import com.cyralin.eastfirst.business.newsdetail.view.activity.NewsDetailImageGalleryActivity;
import com.cyralin.eastfirst.business.ota.upgrade.UpgradeManager;
import com.cyralin.eastfirst.business.share.view.dialog.ShareDialog2;
import com.cyralin.eastfirst.common.cache.db.HistoryStore;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.common.domain.interactor.helper.SignHelper;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.ImeInfo;
import com.cyralin.eastfirst.common.domain.model.LoginInfo;
import com.cyralin.eastfirst.common.view.activity.H5JumpHandleActivity;
import com.cyralin.eastfirst.common.view.activity.SmsVerifyActivity;
import com.cyralin.eastfirst.common.view.activity.YangziActivity;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.config.TabState;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 桥接处理类.
 */

public class WebBridgeHandler {

    /**
     * The page url this handler was made for; it goes back to the page as "url" in the device
     * info.
     */
    private final String url;
    /**
     * Handler names the page calls through the bridge; each is bound in registerHandlers.
     */
    private String deviceInfoMethod = "getDeviceInfo";
    private String shareMethod = "shareWithWebdata";
    private String userInfoMethod = "getUserInfo";
    private String loginMethod = "goToViewLogin";
    private String openDetailMethod = "openDetail";
    private String showPicturesMethod = "showPictures";
    private String getParamsMethod = "getParams";
    private String readCountMethod = "getReadCount";
    private String newVersionMethod = "getNewVersion";
    private String readNewsMethod = "goReadNews";
    private String bindMethod = "goToBind";

    /**
     * Each object is shared across calls of its handler: parsing handlers replace theirs with the
     * page's JSON, and the others add keys to the same object, so keys from an earlier call stay
     * unless overwritten.
     */
    private JSONObject deviceJson = new JSONObject();
    private JSONObject userJson = new JSONObject();
    private JSONObject loginJson = new JSONObject();
    private JSONObject shareJson = new JSONObject();
    private JSONObject pictureJson = new JSONObject();
    private JSONObject openJson = new JSONObject();
    private JSONObject smsJson = new JSONObject();
    private ShareDialog2 shareDialog;
    private BaseActivity activity;
    /**
     * Kept so the reply can be sent after an activity result or network response; the next call of
     * the same handler overwrites it.
     */
    private CallBackFunction loginResponder;
    private CallBackFunction verifyResponder;
    private CallBackFunction shareResponder;

    public WebBridgeHandler(String url) {
        this.url = url;
    }

    public static String addCommonParams(String url) {
        // Plain substring checks: the url must contain the activity path fragment and must not
        // contain "ime" anywhere. The parameters are then appended, starting with "?", to the end
        // of the url as given.
        if (!TextUtils.isEmpty(url) && url.contains("m.portal.example/activity/") && !url.contains("ime")) {
            String commParams = "?apptypeid=" + SystemInfoUtils.getAppChannelCode() + "&ime=" + SystemUtils.getImei(AppUtils.getContext());
            url += commParams;
        }
        return url;
    }

    public void registerHandlers(final BaseActivity activity, BridgeWebView bridge) {

        this.activity = activity;

        bridge.registerHandler(deviceInfoMethod, new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callback) {
                callback.onCallBack(buildDeviceInfo());
            }
        });

        bridge.registerHandler(userInfoMethod, new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callback) {
                try {
                    // The reply's "status" is "1" when logged in with an entry under key 1 in the
                    // account map, "-1" when logged in without it, and "0" when logged out. A
                    // JSONException skips the reply.
                    if (SystemInfoUtils.isUserLoggedIn()) {
                        Map<Integer, LoginInfo> map = AccountManager.getInstance(activity).getAccountMap(activity);
                        if (map.containsKey(1)) {
                            final LoginInfo loginInfo = map.get(1);
                            userJson.put("accid", loginInfo.getAccid());
                            userJson.put("nickname", loginInfo.getNickname());
                            userJson.put("account", loginInfo.getAccount());
                            // The account value is sent both as account and as mobile.
                            userJson.put("mobile", loginInfo.getAccount());
                            userJson.put("image", loginInfo.getFigureurl());
                            userJson.put("status", "1");

                            // The picture and nickname come from the first of keys 4, 3 and 5 that
                            // is present; with none of them, these two fields keep whatever
                            // earlier calls set.
                            LoginInfo info = null;
                            if (map.containsKey(4)) {
                                info = map.get(4);
                            } else if (map.containsKey(3)) {
                                info = map.get(3);
                            } else if (map.containsKey(5)) {
                                info = map.get(5);
                            }
                            if (info != null) {
                                userJson.put("userFigure", info.getFigureurl());
                                userJson.put("userNickname", info.getAccount());
                            }
                        } else {
                            userJson.put("status", "-1");
                        }

                    } else {
                        userJson.put("status", "0");
                    }
                    callback.onCallBack(userJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        bridge.registerHandler(shareMethod, new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callback) {

                // Saved before parsing, so sendShareSuccess can still answer if parsing below
                // fails.
                shareResponder = callback;

                try {
                    shareJson = new JSONObject(s);
                    // Each key must be present and a string, or the call throws before the dialog
                    // is set up.
                    String title = (String) shareJson.get("title");
                    String shareUrl = (String) shareJson.get("shareUrl");
                    String imgUrl = (String) shareJson.get("imgUrl");
                    String content = (String) shareJson.get("content");
                    String channel = "";
                    String newsurl = "";
                    // Arguments go by position: the empty channel becomes the message text, the
                    // content becomes the image argument and the image url becomes the imageurl
                    // argument.
                    showShare(title, channel, content, imgUrl, shareUrl, newsurl, "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        bridge.registerHandler(loginMethod, new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callback) {

                loginResponder = callback;

                try {
                    // When logged out, this opens the login page for a result and the reply waits
                    // for sendLoginInfo. When logged in, the page's argument is not read and the
                    // reply goes out at once with status "1" and whatever loginJson already held.
                    if (!SystemInfoUtils.isUserLoggedIn()) {
                        loginJson = new JSONObject(s);
                        // getBoolean throws when the key is missing, and then no login page opens.
                        final boolean hideThirdLogin = loginJson.getBoolean("hideThirdLogin");
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.putExtra("from", 40);
                        intent.putExtra("hideThirdLogin", hideThirdLogin);
                        activity.startActivityForResult(intent, YangziActivity.REQUEST_CODE_LOGIN);
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        loginJson.put("status", "1");
                        callback.onCallBack(loginJson.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        bridge.registerHandler(openDetailMethod, new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callback) {

                try {
                    openJson = new JSONObject(s);
                    String url = (String) openJson.get("url");
                    // The cast requires preload to arrive as an integer JSON number.
                    int preload = (int) openJson.get("preload");
                    String jsnew = (String) openJson.get("jsnew");
                    Intent indent = new Intent(activity, H5JumpHandleActivity.class);
                    Uri.Builder builder = new Uri.Builder();
                    builder.appendQueryParameter("url", url);
                    builder.appendQueryParameter("preload", preload + "");
                    builder.appendQueryParameter("jsnew", jsnew);
                    // The intent is not started here; it goes to H5JumpHandleActivity.handleIntent
                    // with the current activity, and the page gets no reply.
                    indent.setData(builder.build());
                    H5JumpHandleActivity.handleIntent(indent, activity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        bridge.registerHandler(showPicturesMethod, new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callback) {

                try {
                    pictureJson = new JSONObject(s);
                    // index is the position to open in the list built from the string array under
                    // "pictures"; the page gets no reply.
                    int index = (int) pictureJson.get("index");

                    List<Image> list = new ArrayList<>();
                    JSONArray array = pictureJson.getJSONArray("pictures");
                    for (int i = 0; i < array.length(); i++) {
                        Image image = new Image();
                        image.setSrc((String) array.get(i));
                        list.add(image);
                    }

                    openImageGallery(index, list);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        bridge.registerHandler(getParamsMethod, new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callback) {

                // fetchTraffic's network callback sends the reply later.
                verifyResponder = callback;

                try {
                    smsJson = new JSONObject(s);
                    final String mobile = (String) smsJson.get("mobile");
                    final String code = (String) smsJson.get("code");
                    final String picCode = (String) smsJson.get("picCode");
                    final String deviceId = (String) smsJson.get("deviceId");
                    fetchTraffic(mobile, code, picCode, deviceId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        bridge.registerHandler(readCountMethod, new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callback) {
                // Answered at once with the count as a decimal string.
                long count = HistoryStore.getInstance(AppUtils.getContext()).countRecent();
                callback.onCallBack(count + "");
            }
        });

        bridge.registerHandler(readNewsMethod, new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callback) {
                // The flag is set before the post, and the page gets no reply.
                NotifyHub.enabled = true;
                NotifyHub.getInstance().postCode(201);
            }
        });

        bridge.registerHandler(newVersionMethod, new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callback) {
                // Re-enables tabs before starting the update check, and the page gets no reply.
                TabState.setEnabled(true);
                UpgradeManager upgradeManager = new UpgradeManager(activity, 1);
                upgradeManager.checkUpdate();
            }
        });

        bridge.registerHandler(bindMethod, new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callback) {
                openSmsVerify();
            }
        });

    }

    /**
     * Only fills in the dialog's fields. The dialog is created once per handler and reused with
     * the values of the latest call.
     */
    public void showShare(String msgTitle, String msgText, String image, String imageurl, String url,
                          String path, String copyUrl) {

        if (shareDialog == null) {
            shareDialog = new ShareDialog2(activity, "5");
        }

        shareDialog.setTitle(msgTitle);
        shareDialog.setText(msgText);
        shareDialog.setContent(image);
        shareDialog.setImageUrl(imageurl);
        shareDialog.prepare();
        shareDialog.setUrl(url);
        shareDialog.setShareType(0);
        shareDialog.setPath(path);
        shareDialog.setCopyUrl(copyUrl);
        shareDialog.setFrom("8");
    }

    /**
     * Rewrites the same keys into deviceJson on each call, and appqid and qid both carry the saved
     * qid. If a put throws, the keys written so far are still returned.
     */
    private String buildDeviceInfo() {

        try {
            deviceJson.put("ime", SystemInfoUtils.getDeviceId());
            deviceJson.put("appqid", SystemInfoUtils.getSavedQid());
            deviceJson.put("qid", SystemInfoUtils.getSavedQid());
            deviceJson.put("apptypeid", SystemInfoUtils.getAppChannelCode());
            deviceJson.put("ver", SystemInfoUtils.getDeviceToken());
            deviceJson.put("os", SystemInfoUtils.getOsVersion());
            deviceJson.put("appver", SystemInfoUtils.getAppKey());
            deviceJson.put("deviceid", SystemInfoUtils.getDeviceAndroidId());
            deviceJson.put("position", SystemInfoUtils.getAppTag());

            deviceJson.put("url", url);

            deviceJson.put("devicemodel", SystemInfoUtils.getDeviceModel());
            deviceJson.put("ttaccid", SystemInfoUtils.getUserId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return deviceJson.toString();
    }

    private void openImageGallery(int index, List<Image> imagelist) {

        // Opens the gallery only when ClickUtils.isFastClick returns true.
        if (ClickUtils.isFastClick()) {
            Intent intent = new Intent(activity, NewsDetailImageGalleryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("index", index);
            bundle.putSerializable("imagelist", (Serializable) imagelist);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }

    }

    /**
     * A goToViewLogin call must have stored loginResponder first; the reply reuses loginJson,
     * filled with the displayed account's details and status "1".
     */
    public void sendLoginInfo() {

        LoginInfo loginInfo = AccountManager.getInstance(activity).getDisplayLoginInfo(activity);
        try {
            loginJson.put("status", "1");
            loginJson.put("nickname", loginInfo.getNickname());
            loginJson.put("accid", loginInfo.getAccid());
            loginJson.put("account", loginInfo.getAccount());
            loginJson.put("mobile", loginInfo.getAccount());
            loginJson.put("image", loginInfo.getFigureurl());
            loginResponder.onCallBack(loginJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendShareSuccess() {

        try {
            // shareJson still holds the page's own share fields, so the reply echoes them with
            // status "1"; without a stored responder nothing is sent.
            shareJson.put("status", "1");
            if (null != shareResponder) {
                shareResponder.onCallBack(shareJson.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void fetchTraffic(String mobile, String code, String picCode, String deviceId) {

        // Seconds since the epoch, passed both to the signer and in the request.
        final String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        // TreeMap keeps the keys sorted, so the signed parameters are in key order whatever the
        // insertion order; deviceId and the timestamp are not in the map.
        TreeMap<String, String> allParams = new TreeMap<>();
        allParams.put("appTypeId", SystemInfoUtils.getAppChannelCode());
        allParams.put("ime", SystemInfoUtils.getDeviceId());
        allParams.put("mobile", mobile);
        allParams.put("code", code);
        allParams.put("picCode", picCode);
        allParams.put("tokenId", SystemInfoUtils.getUserId());

        String sign = new SignHelper().computeJsSign(allParams, timestamp);

        RetrofitFactory.createApi(ApiService.class)
                .bindMobile("https://traffic.portal.example/traffic/gettraffic", SystemInfoUtils.getAppChannelCode(), SystemInfoUtils.getDeviceId(),
                        mobile, code, picCode, SystemInfoUtils.getUserId(), deviceId, timestamp, sign)
                .enqueue(new Callback<ImeInfo>() {
                    @Override
                    public void onResponse(Call<ImeInfo> call, Response<ImeInfo> response) {

                        try {
                            // With no body, as Retrofit gives for an unsuccessful response, the
                            // code is "1001" with the HTTP status message; otherwise code, message
                            // and exchange come from the body.
                            ImeInfo body = response.body();
                            if (body != null) {
                                smsJson.put("code", body.getCode());
                                smsJson.put("message", body.getMessage());
                                smsJson.put("exchange", body.getExchange());
                            } else {
                                smsJson.put("code", "1001");
                                smsJson.put("message", response.message());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The reply is sent even when a put failed, carrying whatever smsJson
                        // holds at that point.
                        verifyResponder.onCallBack(smsJson.toString());
                    }

                    @Override
                    public void onFailure(Call<ImeInfo> call, Throwable t) {
                        try {
                            // A network failure is reported with the same "1001" code and the
                            // exception's message.
                            smsJson.put("code", "1001");
                            smsJson.put("message", t.getMessage());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        verifyResponder.onCallBack(smsJson.toString());
                    }
                });

    }

    /**
     * 打开短信验证界面
     */
    public void openSmsVerify() {
        // The result comes back to the activity under REQUEST_CODE_BIND, with a type extra of 9.
        Intent intent = new Intent();
        intent.putExtra("type", 9);
        intent.setClass(activity, SmsVerifyActivity.class);
        activity.startActivityForResult(intent, YangziActivity.REQUEST_CODE_BIND);
    }

    public void showBindSuccess() {
        ToastUtil.showShort(activity, "绑定成功");
    }


}
