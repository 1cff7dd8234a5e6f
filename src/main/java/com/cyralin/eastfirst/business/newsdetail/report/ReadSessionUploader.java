/*
 * Turns a finished ReadSession into report fields and sends them one of two ways. Times are
 * converted to whole seconds and the scrolled-item list to a comma-separated string. If
 * AppLogManager has reporting enabled, the fields are joined with "@#" and logged under
 * "detailop". Otherwise sendReadSession posts them, along with device and account fields, through
 * an RxJava-wrapped Retrofit call.
 */
package com.cyralin.eastfirst.business.newsdetail.report;

import android.text.TextUtils;

import com.cyralin.common.base.SimpleSubscriber;
import com.cyralin.common.storage.NewsPreferences;
import com.cyralin.common.util.SystemUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.applog.manager.AppLogManager;
import com.cyralin.eastfirst.common.api.ApiService;
import com.cyralin.eastfirst.common.api.RetrofitFactory;
import com.cyralin.eastfirst.common.domain.interactor.background.BonusInteractor;
import com.cyralin.eastfirst.config.ApiUrls;
import com.cyralin.eastfirst.config.AppConfig;
import com.cyralin.eastfirst.config.TabDefaults;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.SystemInfoUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 阅读会话的数据格式化上报
 */
public class ReadSessionUploader {
    public static void reportReadSession(ReadSession readSession) {
        String fr = readSession.getSourceFrom();
        String thisurl = readSession.getThisUrl();
        String startnum = String.valueOf(readSession.getStartPercent());
        // Millisecond times become whole seconds by integer division; for example, 1234567 ms
        // gives 1234.
        String entrytime = String.valueOf(readSession.getEntryTime() / 1000);
        String returntime = String.valueOf(readSession.getReturnTime() / 1000);
        String returntype = String.valueOf(readSession.getReturnType());
        // The difference is taken in milliseconds before dividing. So an entry at 1500 ms and a
        // return at 4400 ms give 2 seconds, not 4 - 1 = 3.
        String stayseconds = String.valueOf((readSession.getReturnTime() - readSession.getEntryTime()) / 1000);
        String accountedfor = String.valueOf(readSession.getAccountedPercent());
        String cnum = String.valueOf(readSession.getCnum());
        String listen = String.valueOf(readSession.getListenCount());
        String commen = String.valueOf(readSession.getCommentCount());
        String infoarrangement = readSession.getInfoArrangement().toString().replace(" ", "");//去除空格
        // Strips the brackets left by List.toString, so [1, 3, 2] becomes "1,3,2". An empty list
        // leaves an empty string, which is then replaced with "null".
        infoarrangement = infoarrangement.substring(1, infoarrangement.length() - 1);
        String sourceid = readSession.getSourceId();
        String channelid = readSession.getChannelId();
        String topicid = readSession.getTopicId();
        String subjectid = readSession.getSubjectId();
        String referrer = readSession.getReferrer();

        if (TextUtils.isEmpty(infoarrangement)) {
            infoarrangement = "null";
        }
        // Each report takes exactly one path: the app log when it is enabled, otherwise the direct
        // request.
        if (AppLogManager.getInstance(AppUtils.getContext()).isReportEnabled()) {
            // 通过applog记录
            StringBuilder args = new StringBuilder();
            // The 17 fields are in a fixed order with "@#" between them, so the receiver can split
            // on it. Null fields appear as the text "null" through StringBuilder.
            args.append(fr).append("@#");//数据来源
            args.append(thisurl).append("@#");//头条链接
            args.append(startnum).append("@#");//开始位置（百分比）
            args.append(entrytime).append("@#");//进入时间
            args.append(returntime).append("@#");//返回时间
            args.append(returntype).append("@#");//返回类型(类型标识)
            args.append(stayseconds).append("@#");//滞留时间s
            args.append(accountedfor).append("@#");//最大访问进度%
            args.append(cnum).append("@#");
            args.append(listen).append("@#");//滑过的头条
            args.append(commen).append("@#");//评论可能数量
            args.append(infoarrangement).append("@#");//头条序列
            args.append(sourceid).append("@#");
            args.append(channelid).append("@#");//所在栏目id
            args.append(topicid).append("@#");//所在话题id
            args.append(subjectid).append("@#");//所在主题id
            args.append(referrer).append("");

            String args_1 = args.toString();
            AppLogManager.getInstance(AppUtils.getContext()).reportLog("detailop", args_1);
        } else {
            sendReadSession(thisurl, startnum, entrytime, returntime, returntype, stayseconds, accountedfor, cnum, listen, commen, infoarrangement, sourceid, channelid, topicid, subjectid, referrer);
        }

    }

    /**
     * Adds device, app and account fields to the session values and posts them to
     * ApiUrls.detailOpUrl.
     */
    private static void sendReadSession(String thisurl, String startnum, String entrytime, String returntime, String returntype, String stayseconds, String accountedfor
            , String cnum, String listen, String commen, String infoarrangement, String sourceid, String channelid, String topicid, String subjectid, String referrer) {

        String api_operatorinfo = ApiUrls.detailOpUrl;
        ApiService apiService = RetrofitFactory.createStringApi(ApiService.class);
        // Called before the request fields are gathered; its result is not used here.
        BonusInteractor.getInstance().refresh();
        // qid comes from stored preferences and is null when nothing is stored.
        String qid = NewsPreferences.getString(AppUtils.getContext(), "app_qid", (String) null);
        String ime = SystemUtils.getImei(AppUtils.getContext());
        // The "ver" value sent is AppState.appQid.
        String ver = AppState.appQid;
        String subtype = TabDefaults.subtype;
        String type = TabDefaults.type;
        String apptypeid = AppConfig.appTypeId;
        String os = "Android" + SystemUtils.getOsVersion();
        String imeicolud = SystemUtils.getDeviceToken(AppUtils.getContext());
        String deviceid = SystemUtils.getAndroidId(AppUtils.getContext());
        // A logged-out user is sent with "0" as the login id.
        String ttloginid = SystemInfoUtils.isUserLoggedIn() ? SystemInfoUtils.getUserId() : "0";

        // The request runs on the IO scheduler and delivers its result on the main thread to a
        // SimpleSubscriber, so this method returns immediately.
        apiService.postReadSession(api_operatorinfo, qid, ime, deviceid, ttloginid,
                apptypeid, imeicolud, type, subtype, "Android",
                os, thisurl, startnum, entrytime, returntime, returntype, stayseconds, accountedfor, cnum,
                listen, commen, infoarrangement, ver, sourceid, channelid, topicid, subjectid, referrer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber());
    }

}
