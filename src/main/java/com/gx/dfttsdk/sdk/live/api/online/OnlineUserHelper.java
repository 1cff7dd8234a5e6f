/*
 * Fills the process-wide GXOnlineUser singleton with the room being joined and the current user's
 * profile from UserPrefs, then logs the result. setRoom is an alias that forwards the same three
 * arguments.
 */
package com.gx.dfttsdk.sdk.live.api.online;

import com.gx.dfttsdk.live.core_framework.log.Logger;
import com.gx.dfttsdk.live.core_framework.utils.lang.NumberUtils;
import com.gx.dfttsdk.sdk.live.api.bean.GXOnlineUser;
import com.gx.dfttsdk.sdk.live.common.bean.User;
import com.gx.dfttsdk.sdk.live.common.util.UserPrefs;

public class OnlineUserHelper {

    public static void fillOnlineUser(String roomId,String rowKey,boolean isRoomOwner) {
        // The singleton is changed in place, so every holder of it sees the latest room and user
        // values.
        GXOnlineUser _onlineUser = GXOnlineUser.getSingleton();
        _onlineUser.setRoomId(roomId);
        _onlineUser.setRowKey(rowKey);
        // The boolean is stored as an int flag: true becomes 1 and false becomes 0.
        _onlineUser.setRoomOwner(isRoomOwner?1:0);

        // _user is dereferenced without a check, so a current user must already be stored in
        // UserPrefs.
        User _user = UserPrefs.getCurrentUser();
        _onlineUser.setAccid(_user.getAccid());
        _onlineUser.setSex(_user.getSex());
        _onlineUser.setAccountname(_user.getAccountName());
        _onlineUser.setNickname(_user.getNickname());
        _onlineUser.setHeadpic(_user.getHeadpic());
        // User holds the level as a string, and NumberUtils converts it to the int the online-user
        // bean expects.
        _onlineUser.setLevel(NumberUtils.toInt(_user.getLevel()));
        _onlineUser.setSex(_user.getSex());

        Logger.info("_onlineUser>>" + _onlineUser);
    }

    public static void setRoom(String roomId, String rowKey, boolean isRoomOwner) {
        fillOnlineUser(roomId, rowKey, isRoomOwner);
    }
}
