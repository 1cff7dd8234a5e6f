/*
 * Decides whether the channel list should switch to a channel for the last located city, and
 * offers that switch in a dialog. updateNeedSwitch must run before showSwitchDialog, because the
 * dialog appears only while needSwitch is true. findColumnInfo builds the candidate channel: the
 * city if it is a default channel, else its province if that is one, else a non-default city
 * channel. On confirmation, the channel at the given position of ChannelManager's live local list
 * is replaced. Every dismissal clears the flag, so each positive check offers the dialog at most
 * once.
 */
package com.cyralin.eastfirst.business.channel.newschannel.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.cyralin.common.text.PinyinUtils;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.business.channel.newschannel.sync.LocalChannelSaver;
import com.cyralin.eastfirst.common.cache.db.CityDao;
import com.cyralin.eastfirst.common.domain.interactor.helper.ArrayReporter;
import com.cyralin.eastfirst.common.domain.model.TitleInfo;
import com.cyralin.eastfirst.common.view.widget.dialog.CommonHintDialog;
import com.cyralin.eastfirst.utils.AppUtils;
import com.toutiao.yangtse.R;

import java.util.List;

public class ColumnSwitchManager {

    private static ColumnSwitchManager instance;
    /**
     * Set only by updateNeedSwitch and cleared on every dismissal of the switch dialog.
     */
    private boolean needSwitch;
    /**
     * Static; holds the choice made in the current dialog and is cleared when that dialog is dismissed.
     */
    private static boolean confirmed;

    public static ColumnSwitchManager getInstance() {
        if (instance == null) {
            // Locks on ChannelManager.class, the same monitor ChannelManager and LocationChecker
            // use when creating their instances.
            synchronized (ChannelManager.class) {
                if (instance == null) {
                    instance = new ColumnSwitchManager();
                }
            }
        }
        return instance;
    }

    private ColumnSwitchManager() {

    }

    /**
     * needSwitch becomes true only when both cities are non-empty and differ, the last located
     * city resolves to a channel, and that channel is not already in the local list. For example,
     * last city X and result Y, with X's channel absent from the list, gives true. If Y equals X,
     * the result is false.
     */
    public void updateNeedSwitch(String locationRes) {
        if (TextUtils.isEmpty(AppState.lastLocationCity) || TextUtils.isEmpty(locationRes)) {
            needSwitch = false;
            return;
        }
        //城市未发生变化
        if (AppState.lastLocationCity.equals(locationRes)) {
            needSwitch = false;
            return;
        }

        TitleInfo local = findColumnInfo(AppState.lastLocationCity);
        List<TitleInfo> channelList = ChannelManager.getInstance().getLocalChannels();
        if (local == null || channelList == null) {
            needSwitch = false;
            return;
        }

        // Tested with TitleInfo.equals against the live local list.
        if (channelList.contains(local)) {  //频道已在列表中，无需切换
            needSwitch = false;
        } else {
            needSwitch = true;
        }
    }

    /**
     * 是否为地域性频道
     *
     * @param info
     * @return
     */
    public boolean isLocalColumn(TitleInfo info) {
        // Only the exact string 1 counts. null or any other value answers false. showSwitchDialog
        // marks replaced channels with 1.
        if (info == null) return false;
        return "1".equals(info.getLocalColumn());
    }

    /**
     * 添加本地频道
     *
     * @param titleInfo
     */
    public void addColumnAsync(final TitleInfo titleInfo) {
        // Saves on a new thread and returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new LocalChannelSaver().saveLocalChannel(titleInfo);
            }
        }).start();
    }

    public void showSwitchDialog(Activity activity, final int position) {
        // The channel is rebuilt here from lastLocationCity, so it reflects the city at the time
        // the dialog is shown rather than at the time of the check.
        if (!needSwitch) {
            return;
        }
        final TitleInfo columnInfo = findColumnInfo(AppState.lastLocationCity);
        if (columnInfo == null) {
            return;
        }

        final CommonHintDialog dialog = new CommonHintDialog(activity, R.style.WeslyDialog);
        String switch_city_dialog_content = AppUtils.getString(R.string.switch_city_dialog_content);
        // The format placeholder receives the channel name, which is the province name when
        // findColumnInfo fell back to it.
        switch_city_dialog_content = String.format(switch_city_dialog_content, columnInfo.getName());
        dialog.setContent(switch_city_dialog_content);
        dialog.setConfirmTxt(AppUtils.getString(R.string.switch_city));
        dialog.setCancelTxt(AppUtils.getString(R.string.cancel_btn));
        dialog.setOnButtonClickListener(new CommonHintDialog.OnButtonClickListener() {
            @Override
            public void confirm() {
                // Only records the choice. The decision is acted on in the dismiss listener, which
                // runs for both buttons and for any other dismissal.
                confirmed = true;
                dialog.dismiss();
            }

            @Override
            public void cancel() {
                confirmed = false;
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // confirmed is reset before the list is touched, so a later dialog starts from
                // false.
                needSwitch = false;
                if (confirmed) {
                    confirmed = false;
                    List<TitleInfo> channelList = ChannelManager.getInstance().getLocalChannels();
                    //移除原来位置的频道，插入新的频道
                    if (channelList != null && channelList.size() > position) {
                        channelList.remove(position);
                        columnInfo.setLocalColumn("1");
                        //上报地域性频道主动更换
                        ArrayReporter.reportArrays(21, columnInfo.getName(), "1", "");
                        ChannelManager.getInstance().insertChannel(columnInfo, position, false);
                    }
                }
            }
        });

        dialog.show();
    }


    /**
     * Returns null for an empty city or one CityDao does not know. The name and pinyin type are
     * set before each default-list lookup, so the comparison sees the current candidate. A default
     * match gets columntype 0 and the default list's type. For example, a city that is not a
     * default channel, whose province is one, yields the province channel with columntype 0.
     */
    private TitleInfo findColumnInfo(String city) {
        TitleInfo titleInfo = null;
        if (!TextUtils.isEmpty(city)) {
            if (CityDao.getInstance(AppUtils.getContext()).hasCity(city)) {
                titleInfo = new TitleInfo();
                titleInfo.setName(city);
                titleInfo.setType(PinyinUtils.toPinyin(city));
                if (ChannelManager.getInstance().isDefaultChannel(titleInfo)) {
                    titleInfo.setColumntype(0);
                    titleInfo.setType(ChannelManager.getInstance().getDefaultType(titleInfo));
                } else {
                    //查询是否有对应的省份频道
                    String province = CityDao.getInstance(AppUtils.getContext()).getProvince(city);
                    titleInfo.setName(province);
                    titleInfo.setType(PinyinUtils.toPinyin(province));
                    if (ChannelManager.getInstance().isDefaultChannel(titleInfo)) {
                        titleInfo.setColumntype(0);
                        titleInfo.setType(ChannelManager.getInstance().getDefaultType(titleInfo));
                    } else {
                        titleInfo.setName(city);
                        titleInfo.setType(PinyinUtils.toPinyin(city));
                        titleInfo.setColumntype(1);
                    }
                }
            }
        }

        return titleInfo;
    }
}
