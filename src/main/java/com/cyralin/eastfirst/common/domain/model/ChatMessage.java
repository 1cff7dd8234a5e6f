/*
 * Serializable record for one chat line in a feedback conversation. It holds the text, a column
 * value, a direction marker in info, image data both as a string and as a Bitmap, and a time.
 */
package com.cyralin.eastfirst.common.domain.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 聊天消息的实体类
 */
public class ChatMessage implements Serializable {

    private String question_answer;  // 问题的具体描述
    private String col;
    /**
     * FeedbackDetailListInfo.convertChatMessageType maps "question" to type 1 and "answer" to type
     * 0; any other value leaves the row type as it was.
     */
    private String info;  // "question" 表示自己的问题，"answer" 表示客服的回答
    private String imgs;   // 图片字符串
    private long time;
    private Bitmap bitmap;    //图片


    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getCol() {
        return col;
    }

    public void setCol(String col) {
        this.col = col;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getQuestion_answer() {
        return question_answer;
    }

    public void setQuestion_answer(String question_answer) {
        this.question_answer = question_answer;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
