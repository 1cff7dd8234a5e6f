/*
 * Creates MessageInfo objects whose concrete class is chosen at runtime from the message type
 * string, then fills in their fields.
 */
package com.cyralin.eastfirst.common.message;

import com.cyralin.eastfirst.common.domain.model.MessageInfo;

public class MessageInfoFactory {

    public static MessageInfo instantiate(String msgType)
            throws ClassNotFoundException, InstantiationException,
            IllegalAccessException {
        // The type is a simple class name in MessageInfo's own package: Foo loads that package
        // plus .Foo. An unknown name throws ClassNotFoundException, and the class needs an
        // accessible no-argument constructor.
        Class<?> mClazz = Class.forName(MessageInfo.class.getPackage().getName()
                + "." + msgType);
        // A loaded class that is not a MessageInfo fails this cast with ClassCastException, which
        // is unchecked and so not among the declared exceptions.
        MessageInfo messageInfo = (MessageInfo) mClazz.newInstance();
        return messageInfo;
    }

    public static MessageInfo create(String msgId, int category, String msgType,
                                     String title, String summary, boolean isReaded,
                                     String createDate, String readDate, String url,
                                     int needAddUserInfo)
            throws ClassNotFoundException, InstantiationException,
            IllegalAccessException {
        MessageInfo messageInfo = instantiate(msgType);
        messageInfo.setId(msgId);
        messageInfo.setCategory(category);
        messageInfo.setMsgType(msgType);
        messageInfo.setTitle(title);
        messageInfo.setSummary(summary);
        messageInfo.setReaded(isReaded);
        messageInfo.setCreateDate(createDate);
        messageInfo.setReadDate(readDate);
        messageInfo.setUrl(url);
        messageInfo.setNeedAddUserInfo(needAddUserInfo);
        messageInfo.bindEvent(null);
        return messageInfo;
    }

}
