/*
 * One row of the topic page list: an int type, an index and an untyped payload that a reader must
 * cast to the class that goes with the type.
 */
package com.cyralin.eastfirst.business.newstopic.bean;

import java.io.Serializable;

/**
 * 专题页列表中的一项：类型、序号和它携带的数据
 */
public class NewsTopicObjectInfo implements Serializable {
    private int type;
    private int index;
    private Object extraObj;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Object getExtraObj() {
        return extraObj;
    }

    public void setExtraObj(Object extraObj) {
        this.extraObj = extraObj;
    }
}
