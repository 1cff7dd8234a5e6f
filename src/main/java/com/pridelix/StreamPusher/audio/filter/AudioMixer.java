package com.pridelix.StreamPusher.audio.filter;

import com.pridelix.StreamPusher.buffer.AudioBuffer;

/**
 * @file AudioMixer.java
 * @brief audio mixer 的抽象定义
 */
public abstract class AudioMixer extends FilterDispatcher<AudioFormat, AudioBuffer> {
    /**
     * mixer 支持的模式
     */
    public enum MixMode {
        /**
         * NONE marks a mode that is not in use.
         */
        NONE, // 没使用
        MIC_ONLY, // 仅mic
        BGM_ONLY, // 仅bgm
        MIXED, // 混合
    }

    /**
     * 设置模式
     */
    abstract void setMode(MixMode mode);
}
