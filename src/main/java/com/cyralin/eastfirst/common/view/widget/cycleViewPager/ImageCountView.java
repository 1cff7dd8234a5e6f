/*
 * Shows a horizontal row of dot images that works as a page indicator. setCountNum rebuilds one
 * ImageView per page, each drawn with the unselected drawable, and setSelectOrder then marks one
 * index with the selected drawable. Drawables passed to setImageResourse affect only dots drawn
 * after the call. setCountNum must run before setSelectOrder, which reads the array it creates.
 */
package com.cyralin.eastfirst.common.view.widget.cycleViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.toutiao.yangtse.R;

public class ImageCountView extends LinearLayout {

    private ImageView[] images;

    private int round_select = R.drawable.pull_down_1;

    private int round_unselect = R.drawable.white_trans_30;

    public void setImageResourse(int round_select,int round_unselect){
        this.round_select = round_select;
        this.round_unselect = round_unselect;
    }

    public ImageCountView(Context context) {
        this(context, null);
    }

    public ImageCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setOrientation(HORIZONTAL);
    }

    public void setCountNum(int count) {
        // Removes only the dots this view added earlier, leaving any other children in place.
        if (images != null) {
            for (int i = 0; i < images.length; i++) {
                removeView(images[i]);
            }
        }
        images = new ImageView[count];
        for (int i = 0; i < count; i++) {
            images[i] = new ImageView(getContext());
            images[i].setImageResource(round_unselect);
            images[i].setPadding(4, 0, 4, 0);
            addView(images[i]);
        }
    }

    public void setSelectOrder(int order) {
        // An order past the last dot leaves every dot unchanged; a negative order, e.g. -1,
        // matches no j and so unselects every dot.
        if (order < images.length) {

            for (int i = 0, j = 0; i < images.length; i++, j++) {

                if (j == order) images[i].setImageResource(round_select);
                else
                    images[i].setImageResource(round_unselect);

            }
        }
    }

}
