/*
 * Callback through which list rows report the account whose top or unsubscribe action was chosen.
 */
package com.cyralin.eastfirst.business.eastmark;

import com.cyralin.eastfirst.business.channel.data.model.DongFangHaoOffitialAccountBO;

public interface EastMarkItemListener {
    void onTopClick(DongFangHaoOffitialAccountBO account);

    void onUnsubscribeClick(DongFangHaoOffitialAccountBO account);
}
