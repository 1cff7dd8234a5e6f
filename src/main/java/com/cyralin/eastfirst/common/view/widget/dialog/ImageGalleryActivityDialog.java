/*
 * Shows a list of activity entities as swipeable pages in a dialog. The Builder collects the list,
 * and create() builds the dialog, puts a pager adapter over the list and wires the close icon.
 * Tapping a page dismisses the dialog first and then starts the web page activity, passing that
 * entity's URL under the "url" extra. setImageData must be called before create(), because
 * create() hands the adapter whatever list the Builder holds at that moment.
 */
package com.cyralin.eastfirst.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyralin.eastfirst.business.nativeh5.view.activity.MallAndHuodongActivity;
import com.cyralin.eastfirst.common.domain.model.ActivityEntity;
import com.cyralin.eastfirst.common.presentation.adapter.ImageGalleryActivityAdapter;
import com.cyralin.eastfirst.common.view.OnItemClickListener;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * 新活动弹框：可左右滑动的活动图片，点击图片打开活动页
 */
public class ImageGalleryActivityDialog extends Dialog {

    public ImageGalleryActivityDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private List<ActivityEntity> activities;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setImageData(List<ActivityEntity> activities) {
            this.activities = activities;
            return this;
        }

        public ImageGalleryActivityDialog create() {
            // Declared final so the page and close listeners below can dismiss this same instance.
            final ImageGalleryActivityDialog dialog = new ImageGalleryActivityDialog(context, R.style.WeslyDialog);
            dialog.setContentView(R.layout.dialog_image_gallery_activity);
            ViewPager viewPager = (ViewPager) dialog.findViewById(R.id.vp_activity_gallery);
            ImageGalleryActivityAdapter adapter = new ImageGalleryActivityAdapter(context, activities);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onClick(View view, Object data) {
                    dialog.dismiss();
                    Intent intent = new Intent(context, MallAndHuodongActivity.class);
                    // The click data is cast to ActivityEntity, so the adapter must pass back the
                    // entity of the tapped page.
                    intent.putExtra("url", ((ActivityEntity) data).getUrl());
                    context.startActivity(intent);
                }
            });
            viewPager.setAdapter(adapter);
            // The close icon only dismisses; it starts no activity.
            dialog.findViewById(R.id.iv_activity_gallery_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }
}
