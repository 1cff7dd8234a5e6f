/*
 * Pages a ViewPager through a list of activity entries, one image per page. instantiateItem
 * inflates the item layout, loads the entry's image with a fallback drawable, sizes the image to a
 * fixed portrait box and adds the page to the container, while destroyItem removes that same view.
 * Each page's view is also its key object, so isViewFromObject compares by identity. Image taps
 * pass the tapped view and its entry to the listener from setOnItemClickListener, which is read at
 * tap time, so setting it later still reaches pages already built.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.common.util.screen.ScreenUtils;
import com.cyralin.eastfirst.common.domain.model.ActivityEntity;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.toutiao.yangtse.R;

import java.util.List;

public class ImageGalleryActivityAdapter extends PagerAdapter {

    Context context;
    List<ActivityEntity> activities;
    LayoutInflater inflater;

    private OnItemClickListener onItemClickListener;

    /**
     * The list is stored as given, so getCount and instantiateItem see later changes to it; the
     * inflater comes from the context's system service.
     */
    public ImageGalleryActivityAdapter(Context context, List<ActivityEntity> images) {
        this.activities = images;
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return activities.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Final so the page's click listener captures this entry; each page keeps its own entry.
        final ActivityEntity activity = activities.get(position);
        ImageHolder holder = new ImageHolder();

        // Inflated without a parent, so the root's own layout params are dropped; addView below
        // supplies match-parent width and wrap-content height.
        View view = inflater.inflate(R.layout.item_imggalleryactivity, null);
        holder.imageView = (ImageView) view.findViewById(R.id.img);

        String src = activity.getImg();
        ImageLoader.loadImageCenterCropSize(context, holder.imageView, src,R.drawable.defalut_act);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onClick(v, activity);
            }
        });

        // Width is 70% of the screen and height is width divided by 0.7, giving a taller-than-wide
        // box; a 1000-pixel-wide screen gives 700 wide by 1000 tall.
        int maxWidth = (int) (ScreenUtils.getScreenWidth(context) * 0.7f);
        int maxHeight = (int) (maxWidth / 0.7f);
        // The cast relies on the image's parent in the item layout being a RelativeLayout; the
        // params are changed in place before the page is attached.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imageView
                .getLayoutParams();
        layoutParams.height = maxHeight;
        layoutParams.width = maxWidth;

        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view returned by instantiateItem for this position.
        container.removeView((View) object);
    }

    public static class ImageHolder {
        public ImageView imageView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
