/*
 * Sorts messages newest first by parsing both createDate strings as yyyy-MM-dd HH:mm and comparing
 * them in reverse. An unparseable or null date makes the pair compare equal. A new formatter is
 * built on each call, so no SimpleDateFormat instance is shared.
 */
package com.cyralin.eastfirst.common.domain.model;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * 消息列表排序：时间靠后
 */
public class MessageComparator implements Comparator<MessageInfo> {
    @Override
    public int compare(MessageInfo one, MessageInfo two) {
        int result = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date1 = sdf.parse(one.getCreateDate());
            Date date2 = sdf.parse(two.getCreateDate());
            result = date2.compareTo(date1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
