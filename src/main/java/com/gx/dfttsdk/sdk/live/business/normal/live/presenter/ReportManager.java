/*
 * Lets the user report a user or a live room. reportWithCallback checks its input, saves the
 * activity, report kind, target and callback on a process-wide singleton, and opens an action
 * sheet that lists report reasons. Choosing a reason calls submitReport, which works out the
 * target id and type and sends a request through LiveRoomApi. On success it shows a toast and
 * passes the boolean result to the saved callback. Because this state lives in singleton fields, a
 * later call replaces the activity and callback of an earlier one. reportedUser and reportedLive
 * are only ever assigned, never cleared.
 */
package com.gx.dfttsdk.sdk.live.business.normal.live.presenter;

import android.support.v4.app.FragmentActivity;

import com.gx.dfttsdk.live.core_framework.common.net.callback.ApiCallback;
import com.gx.dfttsdk.live.core_framework.utils.text.StringUtils;
import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.sdk.live.business.normal.live.request.LiveRoomApi;
import com.gx.dfttsdk.sdk.live.business.serverbean.Server;
import com.gx.dfttsdk.sdk.live.common.base.toast.ToastUtils;
import com.gx.dfttsdk.sdk.live.common.bean.Live;
import com.gx.dfttsdk.sdk.live.common.bean.Type;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.common.util.ReportTypes;
import com.gx.dfttsdk.sdk.live.common.util.UrlUtils;
import com.gx.dfttsdk.sdk.live.common.util.UserPrefs;
import com.gx.dfttsdk.sdk.live.common.widget.actionsheet.ActionSheet;

import okhttp3.Response;

import java.util.ArrayList;

/***
 * 举报管理类
 */
public class ReportManager {
    private FragmentActivity activity;
    /**
     * Loaded once in the constructor. Its order defines the order of the sheet items, so a tapped
     * index maps straight back to a Type.
     */
    private ArrayList<Type> reportTypes;

    private static ReportManager instance = null;

    private User reportedUser;
    private Live reportedLive;
    private String reportType;

    private ReportCallback callback;

    /**
     * success is the boolean returned by the request, and reportType is the reason the user chose.
     */
    public interface ReportCallback {
        void onResult(boolean success, Type reportType);
    }

    private ReportManager() {
        reportTypes = ReportTypes.getReportTypes();
    }

    /**
     * Lazily creates the single shared instance on the first call and returns that same instance
     * afterwards.
     */
    public synchronized static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    /**
     * Same as reportWithCallback with no callback, so the result is only shown as a toast.
     */
    public void report(FragmentActivity fragmentActivity, Object reported, String type) {
        reportWithCallback(fragmentActivity, reported, type, null);
    }

    /**
     * Returns silently when the activity, type or target is missing. The sheet opens only for
     * "REPORT_USER" with a User or "REPORT_LIVING_ROOM" with a Live. For any other combination
     * nothing is shown, although callback, activity and reportType have already been overwritten.
     */
    public void reportWithCallback(FragmentActivity fragmentActivity, Object reported, String type, ReportCallback simpleCallback) {

        if (UrlUtils.isNull(fragmentActivity) || UrlUtils.isEmpty(type) || UrlUtils.isNull(reported)) {
            return;
        }
        this.callback = simpleCallback;
        this.activity = fragmentActivity;
        this.reportType = type;

        switch (reportType) {


            case "REPORT_USER":
                if (reported instanceof User) {
                    reportedUser = (User) reported;
                    showReportTypes();
                }
                break;


            case "REPORT_LIVING_ROOM":
                if (reported instanceof Live) {
                    reportedLive = (Live) reported;
                    showReportTypes();
                }
                break;


        }


    }

    /**
     * 显示举报类型弹窗
     */
    private void showReportTypes() {
        // Rechecks that the target for the current report kind is set before showing anything.
        if (UrlUtils.isEmpty(reportType)) {
            return;
        }

        switch (reportType) {

            case "REPORT_USER":
                if (UrlUtils.isNull(reportedUser)) {
                    return;
                }
                break;

            case "REPORT_LIVING_ROOM":
                if (UrlUtils.isNull(reportedLive)) {
                    return;
                }
                break;

            default:
                break;
        }


        // Titles are copied in the same order as reportTypes so that onItemClick's index selects
        // the matching Type.
        String[] types = new String[reportTypes.size()];
        for (int i = 0; i < reportTypes.size(); i++) {
            Type type = reportTypes.get(i);
            types[i] = type.getTitle();
        }


        ActionSheet.createBuilder(activity, activity.getSupportFragmentManager())
                .setTitle("")
                .setCancelButtonTitle("")
                .setItems(types)
                .setTitleVisible(false)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onItemClick(ActionSheet actionSheet, int index) {
                        // The index is used directly on reportTypes, which relies on the item
                        // array built above having the same order.
                        Logger.debug(reportTypes.get(index));
                        submitReport(reportTypes.get(index));
                    }
                }).show();

    }

    /**
     * A stored user takes precedence over a stored live room when both are set. When the live room
     * is the target, its live type picks the reported type, and any type other than LIVING or
     * PLAYBACK leaves it null.
     */
    private void submitReport(final Type reportType) {
        if(UrlUtils.isNull(reportType)){
            return;
        }
        if(UrlUtils.isNull(reportedUser)&&UrlUtils.isNull(reportedLive)){
            return;
        }
        String reportedId=null;
        String reportedName="";
        String reportedType=null;

        if(!UrlUtils.isNull(reportedUser)){
           reportedId=reportedUser.getId();
           reportedType="";
        } else if(!UrlUtils.isNull(reportedLive)){
            reportedId=reportedLive.getRowId();
            switch (reportedLive.getLiveType()){


                case LIVING:
                    reportedType="";
                    break;
                case PLAYBACK:
                    reportedType="";
                    break;
                default:
                    break;


            }
        }

        // Stops without a request, toast or callback if the id, name or type is empty.
        if (StringUtils.isEmpty(reportedId) ||  StringUtils.isEmpty(reportedName)||StringUtils.isEmpty(reportedType)) {
            return;
        }

        // The current user's id is sent as the reporter together with the chosen reason's id and
        // the target details.
        User user=UserPrefs.getCurrentUser();
        LiveRoomApi.queryFollowStatus(activity,user.getId(),  reportType.getId(), reportedId, reportedName, reportedType, new ApiCallback<Server, Boolean>() {
            @Override
            public void onSuccess(Boolean data, Server object, Response response) {
                ToastUtils.show(activity, "");
                if (callback != null) {
                    callback.onResult(data, reportType);
                }
            }
        });

    }


}
