/*
 * Holds the int stat from a chat-send reply; an instance whose stat was never set reads 0, which
 * the field's comment lists as success.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.io.Serializable;

public class SendChatMessageResponse implements Serializable {
    private int stat;//    0：代表成功 1：代表被限流 2：代表意外错误

    public int getStat() {
        return stat;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }
}
