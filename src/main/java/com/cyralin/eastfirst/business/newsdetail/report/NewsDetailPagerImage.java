/*
 * Holds an image URL together with the ImageView meant to show it and a LinearLayout placeholder,
 * all set through the three-argument constructor. The no-argument constructor leaves all three
 * null, and toString labels the placeholder as noImage.
 */
package com.cyralin.eastfirst.business.newsdetail.report;

import android.widget.ImageView;
import android.widget.LinearLayout;

public class NewsDetailPagerImage {
    private String imageUrl;
    private ImageView imageView;
    private LinearLayout placeholder;

    public NewsDetailPagerImage(){

    }

    public NewsDetailPagerImage(String imageUrl, ImageView imageView,LinearLayout noImage){
        this.imageUrl = imageUrl;
        this.imageView = imageView;
        this.placeholder = noImage;
    }

    public LinearLayout getPlaceholder() {
        return placeholder;
    }

    public String getImageUrl(){
        return imageUrl;
    }

    public ImageView getImageView(){
        return imageView;
    }

    @Override
    public String toString() {
        return "NewsDetailPagerImage{" +
                "imageUrl='" + imageUrl + '\'' +
                ", imageView=" + imageView +
                ", noImage=" + placeholder +
                '}';
    }
}
