/*
 * Holds the press and release points of a touch, as down and up x and y, plus a width and height,
 * all plain ints with paired getters and setters and no checks; every field is 0 until set.
 */
package com.cyralin.eastfirst.business.ad.bean;

public class AdLocationInfo {
    private int mDownX;
    private int mUpX;
    private int mDownY;
    private int mUpY;
    /**
     * The size fields are kept apart from the points, and nothing here ties them to each other.
     */
    private int mHeight;
    private int mWidth;

    public int getDownX() {
        return mDownX;
    }

    public void setDownX(int downX) {
        mDownX = downX;
    }

    public int getDownY() {
        return mDownY;
    }

    public void setDownY(int downY) {
        mDownY = downY;
    }

    public int getUpX() {
        return mUpX;
    }

    public int getUpY() {
        return mUpY;
    }

    public void setUpX(int upX) {
        mUpX = upX;
    }

    public void setUpY(int upY) {
        mUpY = upY;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }
}
