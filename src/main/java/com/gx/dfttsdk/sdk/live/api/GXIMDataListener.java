/*
 * Receives chat events for a room through overridable methods, all with empty bodies, so a
 * subclass implements only the ones it needs and the rest do nothing. The three connection
 * callbacks take no argument; every other callback receives its data as a JSONObject. Being
 * abstract, it is only used through a subclass.
 */
package com.gx.dfttsdk.sdk.live.api;

import org.json.JSONObject;

/**
 * What the chat server pushes to a room (see GXIMManager.initEvent); a listener overrides the
 * messages it cares about.
 */
public abstract class GXIMDataListener {

    public void onConnected() {
    }

    public void onDisconnected() {
    }

    public void onDisconnectedOther() {
    }

    public void onMessage(JSONObject data) {
    }

    public void onLikeData(JSONObject data) {
    }

    public void onClickLike(JSONObject data) {
    }

    public void onRoomDisband(JSONObject data) {
    }

    public void onRoomUserLeave(JSONObject data) {
    }

    public void onRoomUserEnter(JSONObject data) {
    }

    public void onRoomUserList(JSONObject data) {
    }

    public void onRoomUserNum(JSONObject data) {
    }

    public void onKicked(JSONObject data) {
    }

    public void onRoomHostLeave(JSONObject data) {
    }

    public void onRoomHostComeback(JSONObject data) {
    }

    public void onRoomHostIncome(JSONObject data) {
    }

    public void onDeleteMsg(JSONObject data) {
    }

    public void onAddAdmin(JSONObject data) {
    }

    public void onRemoveAdmin(JSONObject data) {
    }

    public void onForbidden(JSONObject data) {
    }

    public void onCancelForbidden(JSONObject data) {
    }

    public void onAddBlack(JSONObject data) {
    }

    public void onRemoveBlack(JSONObject data) {
    }
}
