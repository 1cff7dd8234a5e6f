/*
 * Pages through invite pictures as small thumbnails, with several sharing the pager's width, and
 * marks the selected one with overlays. Each page shows a loaded background image in night mode or
 * a bundled drawable otherwise, and a thumbnail tap reports the picture and its position to the
 * optional listener. getItemPosition answers POSITION_NONE for every page, so after
 * notifyDataSetChanged the pager rebuilds all pages and changed selection flags show up.
 */
package com.cyralin.eastfirst.common.presentation.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyralin.common.image.ImageLoader;
import com.cyralin.eastfirst.AppState;
import com.cyralin.eastfirst.common.bean.InvitePictureInfo;
import com.cyralin.eastfirst.common.view.activity.InviteShowRewardActivity;
import com.toutiao.yangtse.R;

import java.util.List;

public class PictPageAda extends PagerAdapter {

    private List<InvitePictureInfo> pictures;
    private LayoutInflater inflater;
    private InviteShowRewardActivity activity;
    private boolean nightMode;

    private OnPictureSelectListener listener;

    public PictPageAda(InviteShowRewardActivity activity, List<InvitePictureInfo> pictures) {
        this.pictures = pictures;
        this.activity = activity;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Night mode is read once here; a later change takes effect only in a new adapter.
        nightMode = AppState.isNightMode;
    }

    public void setListener(OnPictureSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return pictures == null? 0:pictures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated against the container without attaching, so the root keeps its layout params;
        // addView below attaches it.
        View view = inflater.inflate(R.layout.item_invite_view, container, false);
        ImageView ivPicture = (ImageView) view.findViewById(R.id.iv_picture);
        ImageView ivSelected = (ImageView) view.findViewById(R.id.iv_picture_select);
        ImageView ivPicture2 = (ImageView) view.findViewById(R.id.iv_picture2);

        final InvitePictureInfo picture = pictures.get(position);

        //加载图片
        if (nightMode) {
            String url = picture.getBg2();
            ImageLoader.loadImageWithSizeCenter(activity, ivPicture, url, R.drawable.invite_picture_small);
        } else {
            ivPicture.setImageResource(picture.getResDrawableSmall());
        }

        // Selected pages show both the check mark and the second picture; otherwise the check is
        // GONE but the second picture is INVISIBLE, keeping its space.
        if (picture.isSelect()) {
            ivSelected.setVisibility(View.VISIBLE);
            ivPicture2.setVisibility(View.VISIBLE);
        } else {
            ivSelected.setVisibility(View.GONE);
            ivPicture2.setVisibility(View.INVISIBLE);
        }

        // position is final so the listener reports the page it was built for.
        ivPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPictureSelected(picture,position);
                }
            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Returns a fraction of the pager's width: one picture fills it, two or three split it evenly,
     * and any other count, such as five, gives 0.3 each, so about three and a third pages show at
     * once.
     */
    @Override
    public float getPageWidth(int position) {
        float result = 0.3f;
        switch (pictures.size()) {
            case 1 : result = 1; break;
            case 2 : result = 1f / 2f; break;
            case 3 : result = 1f / 3f; break;
            default: break;
        }
        return result;
    }

    /**
     * Receives the tapped picture and its page position.
     */
    public interface OnPictureSelectListener {
        void onPictureSelected(InvitePictureInfo picture, int pos);
    }
}
