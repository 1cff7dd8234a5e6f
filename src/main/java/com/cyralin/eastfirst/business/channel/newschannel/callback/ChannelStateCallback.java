/*
 * Callback reporting only whether a channel operation succeeded or failed.
 */
package com.cyralin.eastfirst.business.channel.newschannel.callback;

public interface ChannelStateCallback {

    void onSuccess();

    void onFailure();

}
