/*
 * Full-screen image browser for a news detail page. It reads the starting index, the image list
 * and a source url from the launching intent's extras, then shows the images in a ViewPager with
 * an "n/total" counter. A tap on the save button hands the current image to an ImageSaver. Any
 * other click through the shared listener closes the screen, including taps on gallery pages. Each
 * page change updates currentIndex and the counter and posts a NotifyHub message with the new
 * position and the url.
 */
package com.cyralin.eastfirst.business.newsdetail.view.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.cyralin.eastfirst.business.newsdetail.presentation.detail.ImageSaver;
import com.cyralin.eastfirst.common.domain.model.Image;
import com.cyralin.eastfirst.common.domain.model.NotifyMsgEntity;
import com.cyralin.eastfirst.common.presentation.adapter.ImageGalleryAdapter;
import com.cyralin.eastfirst.common.view.activity.base.BaseActivity;
import com.cyralin.eastfirst.utils.AppUtils;
import com.cyralin.eastfirst.utils.helper.NotifyHub;
import com.toutiao.yangtse.R;

import java.util.List;

/**
 * 详情页大图浏览页
 */
public class NewsDetailImageGalleryActivity extends BaseActivity {

    /**
     * 当前是第index幅图
     */
    private int currentIndex = 0;
    private ViewPager imagePager;
    private ImageGalleryAdapter galleryAdapter;
    /**
     * Shared by the save button and the gallery adapter. A click on img_save saves the image at
     * currentIndex through presenter; a click from any other view finishes the activity.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_save:
                    Image image = images.get(currentIndex);
                    presenter.saveImage(image);
                    break;
                default:
                    finish();
            }
        }
    };
    ImageSaver presenter;
    private TextView indexText;
    private TextView saveButton;
    private List<Image> images;
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsdetailimagegallery);
        AppUtils.setupStatusBar(this);
        // Order matters. presenter must exist before any click can reach the listener.
        // showEmptyState must run before hideLoading4, because the adapter, pager position and
        // counter are built from the images and index it reads.
        presenter = new ImageSaver(this);
        showEmptyState();
        hideLoading4();
    }

    /**
     * With no extras, images stays null and currentIndex stays 0, so the adapter gets a null list
     * and no counter text is set.
     */
    private void showEmptyState() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            currentIndex = bundle.getInt("index");
            images = (List<Image>) bundle.getSerializable("imagelist");
            imageUrl = bundle.getString("url");
        }
    }

    private void hideLoading4() {
        saveButton = (TextView) findViewById(R.id.img_save);
        indexText = (TextView) findViewById(R.id.text_index);
        imagePager = (ViewPager) findViewById(R.id.imggallery);
        galleryAdapter = new ImageGalleryAdapter(this, images);
        imagePager.setAdapter(galleryAdapter);
        imagePager.setCurrentItem(currentIndex);
        saveButton.setOnClickListener(clickListener);
        galleryAdapter.setClickListener(clickListener);
        imagePager.setOnPageChangeListener(pageListener);
        // The counter is 1-based: index 2 in a list of 5 images shows "3/5".
        if (images != null && images.size() != 0) {
            indexText.setText((currentIndex + 1) + "/" + images.size());
        }
    }

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps currentIndex matched to the visible page, so a save acts on the image on
            // screen.
            currentIndex = position;
            if (images != null && images.size() != 0) {
                indexText.setText((currentIndex + 1) + "/" + images.size());
            }
            // Each selection posts a message with code 155, the new position as data and the
            // source url as content.
            NotifyMsgEntity msgEntity = new NotifyMsgEntity();
            msgEntity.setData(position);
            msgEntity.setContent(imageUrl);
            msgEntity.setCode(155);
            NotifyHub.getInstance().post(msgEntity);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the adapter is only assigned inside hideLoading4.
        if (galleryAdapter != null) {
            galleryAdapter.cancelAnimation();
        }
    }
}
