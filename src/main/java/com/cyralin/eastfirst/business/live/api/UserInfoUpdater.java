/*
 * Edits the anchor profile in two separate steps. uploadPortrait writes the image bytes to a cache
 * file, uploads it with PortraitUploader and hands the returned image URL to the presenter.
 * updateUserInfo sends the edited fields and, when the server accepts them, stores the returned
 * profile in AccountManager so other screens read the new data. updateUserInfo sends whatever
 * headpic the LiveUserInfo holds, so an uploaded picture is only saved once its URL has been set
 * there.
 */
package com.cyralin.eastfirst.business.live.api;

import android.content.Context;

import com.gx.dfttsdk.sdk.live.api.GXLiveManager;
import com.gx.dfttsdk.sdk.live.api.net.callback.StringCallback;
import com.cyralin.common.text.StringUtils;
import com.cyralin.eastfirst.business.live.data.model.LiveCenterInfo;
import com.cyralin.eastfirst.business.live.data.model.LiveUserInfo;
import com.cyralin.eastfirst.business.live.presenter.LiveUserPresenter;
import com.cyralin.eastfirst.common.domain.interactor.helper.AccountManager;
import com.cyralin.eastfirst.utils.AppUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Response;

/**
 * 修改主播资料：上传头像、保存资料
 */
public class UserInfoUpdater {

    private LiveUserPresenter presenter;

    public UserInfoUpdater(LiveUserPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 图片先写到缓存文件再上传；成功回调 showUserError(图片地址)，失败回调 showUserLoading()
     */
    public void uploadPortrait(byte[] image, String suffix, String accid) {
        Context context = AppUtils.getContext();
        // There is one fixed name per suffix, so each upload overwrites the previous cache file;
        // for example, the suffix ".jpg" always writes live_portrait.jpg.
        File file = new File(context.getCacheDir(), "live_portrait" + suffix);
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(image);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            presenter.showUserLoading();
            return;
        }
        new PortraitUploader(context).uploadPortrait(file.getAbsolutePath(), accid, new StringCallback() {
            @Override
            public void onError(Response call, Exception e) {
                presenter.showUserLoading();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // stat is compared as the string "0". A missing stat or src key throws and
                    // falls through to showUserLoading, and so does a body that is not JSON.
                    if ("0".equals(object.getString("stat"))) {
                        presenter.showUserError(object.getString("src"));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                presenter.showUserLoading();
            }
        });
    }

    /**
     * 保存资料；结果回调 showUserCenter，请求失败回调 hideUserLoading
     */
    public void updateUserInfo(LiveUserInfo user) {
        // getOrUpdateUserInfo sends these as visitor, ttaccid, accountname, nickname, headpic and sex
        GXLiveManager.getOrUpdateUserInfo(0, user.getAccid(), user.getAccountname(), user.getNickname(),
                user.getHeadpic(), StringUtils.safeParseInt(user.getSex()), new StringCallback() {
                    @Override
                    public void onError(Response call, Exception e) {
                        presenter.hideUserLoading();
                    }

                    @Override
                    public void onResponse(String response) {
                        LiveCenterInfo info = fromJson(response, LiveCenterInfo.class);
                        // The cache is replaced only when stat is the string "0" and userinfo is
                        // present, but showUserCenter receives the parsed result in every case,
                        // including null.
                        if (info != null && "0".equals(info.getStat()) && info.getUserinfo() != null) {
                            AccountManager.getInstance(AppUtils.getContext()).setAnchorInfo(info);
                        }
                        presenter.showUserCenter(info);
                    }
                });
    }
}
