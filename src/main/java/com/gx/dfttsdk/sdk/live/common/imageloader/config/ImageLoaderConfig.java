/*
 * Holds display options for an image load: placeholder and error drawable resource ids, whether to
 * show the placeholder, blur settings and maximum width and height. Instances are made only
 * through the nested Builder. Its setters each store one value and return the builder so calls can
 * be chained, and build() hands the builder to the private constructor. Fields on the built object
 * are public and stay writable after construction.
 */
package com.gx.dfttsdk.sdk.live.common.imageloader.config;

import com.gx.dfttsdk.sdk.live.R;

public class ImageLoaderConfig {
    //占位图
    public int placeHolder;
    //加载失败图
    public int error;
    //是否显示占位图
    public boolean isShowPlace;
    //是否模糊
    public boolean isBlur;
    public int blurScale = 1;
    public int blurProgress;
    //最大宽
    public int maxWidth = -1;
    public int maxHeight = -1;
    
    /**
     * Private, so build() on the Builder is the only way to create a config; it reads the
     * builder's private fields directly.
     */
    private ImageLoaderConfig(Builder builder) {
        placeHolder = builder.placeHolder;
        error = builder.error;
        isShowPlace = builder.isShowPlace;
        isBlur = builder.isBlur;
        blurScale = builder.blurScale;
        blurProgress = builder.blurProgress;
    }
    
    /**
     * Formats the placeholder, error and blur values for logging.
     */
    @Override
    public String toString() {
        return "ImageLoaderConfiguration{" +
                "placeHolder=" + placeHolder +
                ", error=" + error +
                ", isShowPlace=" + isShowPlace +
                ", isBlur=" + isBlur +
                ", blurScale=" + blurScale +
                ", blurProgress=" + blurProgress +
                '}';
    }

    public static class Builder{
        /**
         * Placeholder and error default to the same drawable, so a config built without calling
         * either setter shows one image in both cases.
         */
        private int placeHolder = R.drawable.shdsl_ic_default_pic_bg;
        private int error = R.drawable.shdsl_ic_default_pic_bg;
        private boolean isShowPlace;
        private boolean isBlur;
        private int blurScale = 1;
        private int blurProgress;
        //最大宽
        private int maxWidth = -1;
        private int maxHeight = -1;
        
        public Builder placeHolder(int placeHolder){
            this.placeHolder = placeHolder;
            return this;
        }
        public Builder error(int error){
            this.error = error;
            return this;
        }
        public Builder isShowPlace(boolean isShowPlace){
            this.isShowPlace = isShowPlace;
            return this;
        }
        
        /**设置最大宽度**/
        public Builder maxWidth(int maxWidth){
            this.maxWidth = maxWidth;
            return this;
        }
        /**设置最大高度**/
        public Builder maxHeight(int maxHeight){
            this.maxHeight = maxHeight;
            return this;
        }

        public ImageLoaderConfig build() {
            return new ImageLoaderConfig(this);
        }
    }


}
