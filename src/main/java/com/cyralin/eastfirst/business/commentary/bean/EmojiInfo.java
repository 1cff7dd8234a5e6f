/*
 * Pairs an emoji's text code, the form written into comment text, with the drawable resource id
 * used to show it in the panel.
 */
package com.cyralin.eastfirst.business.commentary.bean;

/**
 * One emoji of the panel: its code as written in a comment (e.g. "[微笑]") and its drawable.
 */
public class EmojiInfo {
    private String name;
    /**
     * An Android drawable resource id. It is 0 when the no-argument constructor is used and no
     * setter is called.
     */
    private int resID;

    public EmojiInfo() {
    }

    public EmojiInfo(String name, int resID) {
        this.name = name;
        this.resID = resID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResID() {
        return resID;
    }

    public void setResID(int resID) {
        this.resID = resID;
    }
}
