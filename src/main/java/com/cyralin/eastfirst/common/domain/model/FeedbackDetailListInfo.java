/*
 * One row of the feedback conversation list. It pairs an int row type, chosen from the constants,
 * with the payload behind it, plus a markDirty flag that this class only stores.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * 意见反馈的列表model
 */
public class FeedbackDetailListInfo {

    public static final int TYPE_MESSAGE_FROM = 0;
    public static final int TYPE_MESSAGE_TO = 1;
    public static final int TYPE_TIME_LABEL = 2;
    public static final int TYPE_MOCK_LABEL = 3;
    public static final int TYPE_READY_TO_SENT_LABEL = 4;
    /**
     * TYPE_NUM is the count of the row types above, which run from 0 through 4.
     */
    public static final int TYPE_NUM = 5;

    private int type;//0代表是接收消息（From也就是客服），1代表是发送消息
    private Object extraObj;//服务端过来的消息 或者用户自己发的消息

    private boolean markDirty;

    public boolean isMarkDirty() {
        return markDirty;
    }

    public void setMarkDirty(boolean markDirty) {
        this.markDirty = markDirty;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public Object getExtraObj() {
        return extraObj;
    }

    public void setExtraObj(Object extraObj) {
        this.extraObj = extraObj;
    }

    /**
     * Reads the stored extraObj, not the parameter. Info "question" gives type 1 and "answer"
     * gives type 0; any other value, or a payload that is not a ChatMessage, keeps the current
     * type.
     */
    public void convertChatMessageType(Object extraObj) {
        if (getExtraObj() != null && getExtraObj() instanceof ChatMessage) {

            String info = ((ChatMessage) getExtraObj()).getInfo();
            if (null != info && info.equals("question")) {
                setType(1);

            } else if (null != info && info.equals("answer")) {
                setType(0);
            }

        }
    }
}
