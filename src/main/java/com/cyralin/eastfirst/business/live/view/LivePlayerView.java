/*
 * Declares the callbacks a player screen implements so a presenter can drive its loading
 * indicator, cover, controls, progress and error state during live or replay playback.
 */
package com.cyralin.eastfirst.business.live.view;

/**
 * 看直播/回放页，由 LivePlayerPresenter 回调播放状态
 */
public interface LivePlayerView {

    void showLoading();

    void hideLoading();

    void showUserTop();

    void hideCover();

    /**
     * 开始播放后按直播/回放设置底部控件
     */
    void setupPlaybackUi();

    /**
     * @param state 0 播放出错，1 播放结束
     */
    void onPlayError(int state);

    /**
     * @param pos      当前位置（秒）
     * @param duration 总时长（秒）
     */
    void updateProgress(int pos, int duration);

    void setPlayButtonStatus(boolean playing);
}
