/*
 * Contract for a screen that shows friend entries from RegisterFriendsInfo and a friend count.
 */
package com.cyralin.eastfirst.common.view;

import com.cyralin.eastfirst.common.bean.RegisterFriendsInfo;

import java.util.List;

public interface FriendsView {

    void showFriends(List<RegisterFriendsInfo.DataBean> data);

    void setFriendCount(int count);
}
